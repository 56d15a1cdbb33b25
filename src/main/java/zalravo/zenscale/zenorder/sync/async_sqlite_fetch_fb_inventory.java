/*
 * Reads the 2018 inventory year log from Firebase and passes mat a flat list of
 * struct_inventory_listing, one per batch of each item. With full_fetch set it reads the company's
 * inventory log. Otherwise it reads this user's change record for that log and deletes it after
 * reading. Items are children of the year node and batches are their children.
 * mat.inventory_fetched and mat.values_fetched are called once, after the last batch or at once
 * when the node is missing.
 */
package zalravo.zenscale.zenorder.sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;

import static zalravo.zenscale.zenorder.utility.constants.*;

public class async_sqlite_fetch_fb_inventory extends AsyncTask<Object, Object, String> {

    Context con;
    ProgressDialog progressDialog;
    material mat;
    DatabaseReference def2;
    boolean full_fetch;

    public async_sqlite_fetch_fb_inventory(Context con,material mat, boolean full_fetch){
        this.con = con;
        this.mat = mat;
        this.full_fetch = full_fetch;
    }

    @Override
    protected String doInBackground(Object[] params) {

        if(full_fetch){
            def2 = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code()).child(const_inventory).child(const_inventory_year_log).child("2018");
        }else{
            def2 = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code()).child(const_sync).child(const_change_record).child(const_sa.getUid()).child(const_inventory).child(const_inventory_year_log).child("2018");
        }

        // Captured by the listener; it stays empty and is still passed to mat when the year node
        // does not exist.
        final ArrayList sil_arr = new ArrayList();
        def2.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists()) {
                    long count = snapshot.getChildrenCount();
                    for (DataSnapshot child : snapshot.getChildren()) {
                        // Turns the item count into the total batch count; for items with 3 and 1
                        // batches, count is 2 + (3-1) + (1-1) = 4.
                        count = count + child.getChildrenCount() - 1;
                    }
                    for (DataSnapshot child : snapshot.getChildren()){
                        for (DataSnapshot c_child : child.getChildren()){
                            struct_inventory_listing sil = c_child.getValue(struct_inventory_listing.class);
                            // The item key becomes the id and the batch key the batch, since
                            // neither is part of the stored value.
                            sil.setId(child.getKey());
                            sil.setBatch(c_child.getKey());
                            sil.setYear("2018");
                            sil_arr.add(sil);
                            // Reached only on the last batch, so the removal and mat callbacks run
                            // once.
                            if (sil_arr.size() == count) {
                                if (!full_fetch) {
                                    // Deletes the whole year node of the change record.
                                    def2.removeValue();
                                }
                                mat.inventory_fetched(sil_arr);
                                mat.values_fetched(const_menu_inventory_list);
                            }
                        }
                    }
                } else {
                    mat.inventory_fetched(sil_arr);
                    mat.values_fetched(const_menu_inventory_list);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // The listener is only registered here; results reach mat from its callback.
        return "d";
    }

    @Override
    protected void onPostExecute(String value) {
        super.onPostExecute(value);
        progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        //create and show progress dialog
        progressDialog = new ProgressDialog(con);
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.pb_bar);
    }

}
