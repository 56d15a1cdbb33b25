/*
 * Reads bulk SMS campaigns from Firebase and passes them to mat as a list of struct_campaign_info,
 * each holding a campaign head and its items. With full_fetch set it reads the company's whole
 * campaign node under customer. Otherwise it reads this user's campaign change record and then
 * deletes that whole node. The one-shot listener registered in doInBackground does all the work:
 * it counts campaigns and items down, and once the last campaign is complete it calls
 * mat.campaign_fetched and mat.values_fetched. A progress dialog is shown before the task and
 * dismissed after doInBackground returns.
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
import zalravo.zenscale.zenorder.bulk_sms.struct_campaign_head;
import zalravo.zenscale.zenorder.bulk_sms.struct_campaign_info;
import zalravo.zenscale.zenorder.bulk_sms.struct_campaign_item;

import static zalravo.zenscale.zenorder.utility.constants.*;

public class async_sqlite_fetch_fb_camapign extends AsyncTask<Object, Object, String> {

    Context con;
    ProgressDialog progressDialog;
    material mat;
    boolean full_fetch;

    public async_sqlite_fetch_fb_camapign(Context con, material mat, boolean full_fetch) {
        this.con = con;
        this.mat = mat;
        this.full_fetch = full_fetch;
    }

    @Override
    protected String doInBackground(Object[] params) {

        // Final so the listener can call removeValue on the same reference after a partial fetch.
        final DatabaseReference def2;

        if(full_fetch){
            def2 = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code()).child(const_customer).child(const_campaign);
        }else{
            def2 = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code()).child(const_sync).child(const_change_record).child(const_sa.getUid()).child(const_customer).child(const_campaign);
        }

        def2.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Created per callback, so an empty list is what mat receives when the node does
                // not exist.
                final ArrayList<struct_campaign_info> bcp_info_arr = new ArrayList<>();
                if(snapshot.exists()){

                    // Campaigns still to finish; it is decremented once per campaign by whichever
                    // branch below completes it.
                    long count = snapshot.getChildrenCount();
                    for (DataSnapshot child : snapshot.getChildren()){
                        final struct_campaign_info b_info = new struct_campaign_info();

                        final struct_campaign_head bh = child.child(const_head).getValue(struct_campaign_head.class);
                        // The campaign id is the child's key, not a field of the head value.
                        bh.setId(child.getKey());
                        b_info.setSch(bh);

                        final DataSnapshot i_snapshot = child.child(const_item);
                        // Counts down items; the campaign is added only after its last item is
                        // read. A campaign with no items is added at once with an empty item list.
                        long cus_count = i_snapshot.getChildrenCount();
                        final ArrayList<struct_campaign_item> bi_arr = new ArrayList<>();
                        if(cus_count == 0){
                            b_info.setSci_arr(bi_arr);
                            bcp_info_arr.add(b_info);
                            // With 2 campaigns where the first has no items, count goes from 2 to
                            // 1 here, and the second campaign's last item takes it to 0.
                            count--;
                            if(count == 0){
                                if(!full_fetch) {
                                    // removeValue deletes the whole campaign change record, not
                                    // only the entries read.
                                    def2.removeValue();
                                }
                                mat.campaign_fetched(bcp_info_arr);
                                mat.values_fetched(const_campaign);
                            }
                        }
                        for(DataSnapshot i_child : i_snapshot.getChildren()){
                            struct_campaign_item bi = i_child.getValue(struct_campaign_item.class);
                            // Items are keyed by customer id, so the key is copied into the item.
                            bi.setCustomer_id(i_child.getKey());
                            bi_arr.add(bi);
                            cus_count--;
                            // Only this campaign's last item reaches zero, so b_info is added once
                            // with its full item list; 3 items count down 2, 1, 0.
                            if(cus_count == 0){
                                b_info.setSci_arr(bi_arr);
                                bcp_info_arr.add(b_info);
                                count--;
                                if(count == 0){
                                    if(!full_fetch) {
                                        def2.removeValue();
                                    }
                                    mat.campaign_fetched(bcp_info_arr);
                                    mat.values_fetched(const_campaign);
                                }
                            }
                        }
                    }
                } else {
                    // Missing node: mat gets the empty list and the completion call straight away.
                    mat.campaign_fetched(bcp_info_arr);
                    mat.values_fetched(const_campaign);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // Returned right after the listener is registered; the campaign data reaches mat only
        // through the callbacks.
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
        // Not cancelable; it closes only through onPostExecute.
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.pb_bar);
    }

}
