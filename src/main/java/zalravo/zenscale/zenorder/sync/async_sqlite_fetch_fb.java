/*
 * Reads product records from the Firebase Realtime Database under the current company code and
 * passes them to mat as a list of struct_product. With full_fetch set it reads the company's whole
 * product node. Otherwise it reads only this user's product change record under the sync node,
 * then deletes the entries it read. doInBackground only registers a one-shot listener and returns
 * at once, so the results arrive later in onDataChange, which calls mat.total_materials, then
 * mat.material_fetched and mat.values_fetched. onPreExecute shows a progress dialog that
 * onPostExecute dismisses.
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
import zalravo.zenscale.zenorder.material.frag_material;
import zalravo.zenscale.zenorder.material.struct_opening_stock;
import zalravo.zenscale.zenorder.structures.struct_product;

import static zalravo.zenscale.zenorder.utility.constants.*;

public class async_sqlite_fetch_fb extends AsyncTask<Object, Object, String> {

    Context con;
    frag_material fm;
    ProgressDialog progressDialog;
    material mat;
    DatabaseReference def2;
    DataSnapshot data;
    boolean full_fetch;

    public async_sqlite_fetch_fb(Context con,material mat, boolean full_fetch){
        this.con = con;
        this.mat = mat;
        this.full_fetch = full_fetch;
    }

    @Override
    protected String doInBackground(Object[] params) {

        // The same parsing below applies to whichever node is chosen; full_fetch also decides
        // later whether the entries read are removed.
        if(full_fetch){
            def2 = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code()).child(const_product);
        }else{
            def2 = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code()).child(const_sync).child(const_change_record).child(const_sa.getUid()).child(const_product);
        }

        // Shared with the listener, which fills it with one struct_product per booking list child;
        // it must be effectively final to be captured by the anonymous class.
        final ArrayList sp_arr = new ArrayList();
        def2.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // Products sit under the booking list child of the chosen node, keyed by product
                // key.
                DataSnapshot bookingSnapshot = snapshot.child(const_booking_list);
                if(bookingSnapshot.exists()) {
                    long count = bookingSnapshot.getChildrenCount();
                    mat.total_materials(count);//for number of time loop will run to get all the children value of the booking list.
                    for (final DataSnapshot child : bookingSnapshot.getChildren()) {
                        //child is containing product(child1) under the booking(parent) node
                        final struct_product p = child.getValue(struct_product.class);
                        // The Firebase key is not part of the mapped value, so it is copied in
                        // before the image name is built from it; company code C1, key k7 and
                        // image counter 3 give C1_k7_3.
                        p.setKey(child.getKey());
                        p.setImage_name(const_sa.getCompany_code()+"_"+p.getKey()+"_"+p.getImage_counter());
                        DataSnapshot openingStockSnapshot = child.child(const_opening_Stock);
                        if (openingStockSnapshot.exists()){
                            //if opeing list node exists for product will be added in this array i.e. sos_arr.
                            final ArrayList<struct_opening_stock> sos_arr = new ArrayList<struct_opening_stock>();
                            for (DataSnapshot child_OS : openingStockSnapshot.getChildren()){
                                //child_OS is containing all the struct_opening_stock(child2) under the Opening_Stock(parent) node
                                final struct_opening_stock p2 = child_OS.getValue(struct_opening_stock.class);
                                p2.setKey(child_OS.getKey());
                                sos_arr.add(p2);
                                // The list is attached once it holds every opening stock child;
                                // with 3 children this happens on the third pass.
                                if (sos_arr.size() == child.child(const_opening_Stock).getChildrenCount()){
                                    p.setSos_arr(sos_arr);
                                }
                            }
                        }
                        sp_arr.add(p);
                        // The loop is synchronous, so this is true only after the last product is
                        // added, and the removal and mat callbacks run once; with count 4 it fires
                        // on the fourth add.
                        if (sp_arr.size() == count) {
                            if(!full_fetch) {
                                // The changes just read are removed only after a partial fetch, so
                                // the next partial sync sees only newer changes.
                                for (DataSnapshot read : bookingSnapshot.getChildren()) {
                                    def2.child(const_booking_list).child(read.getKey()).removeValue();
                                }
                            }
                            mat.material_fetched(sp_arr);
                            mat.values_fetched(const_menu_material);
                        }
                    }
                } else {
                    //if booking list node not exists then only empty array will be send.
                    mat.material_fetched(sp_arr);
                    mat.values_fetched(const_menu_material);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // The return value carries no data; it only lets onPostExecute run, which can happen
        // before the listener above has fired.
        return "d";
    }

    @Override
    protected void onPostExecute(String value) {
        super.onPostExecute(value);

        // progressDialog is set here because AsyncTask runs onPreExecute before doInBackground and
        // onPostExecute.
        progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        //create and show progress dialog
        progressDialog = new ProgressDialog(con);
        progressDialog.show();
        // Not cancelable, so the back key cannot close it; only onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The pb_bar layout replaces the dialog's content after show, on the transparent window
        // background set just above.
        progressDialog.setContentView(R.layout.pb_bar);

    }
}
