/*
 * Reads purchase-type documents for mode 12 or 6 from Firebase Realtime Database and passes them
 * as struct_purchase_info objects to mat.purchase_fetched_fb. The constructor maps mode to a node
 * name, doInBackground picks the full or per-user change-record path and attaches a single-value
 * listener, and the listener calls back once after the last document, deleting the change-record
 * node first on an incremental fetch. Every item here sits under a group node, and the item total
 * is worked out before any item is read.
 */
package zalravo.zenscale.zenorder.sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.purchase.struct_purchase_h;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;
import zalravo.zenscale.zenorder.reports.purchase.date_report.struct_purchase_info;
import zalravo.zenscale.zenorder.utility.constants;

public class async_sqlite_fetch_fb_purchase extends AsyncTask<Object, Object, String> {

    Context con;
    ProgressDialog progressDialog;

    boolean full_fetch;
    int mode;
    material mat;
    /**
     * Stays null for modes other than 12 and 6.
     */
    String const_type;

    public async_sqlite_fetch_fb_purchase(Context con, material mat_call, boolean full_fetch, int mode) {
        this.con = con;
        mat = mat_call;
        this.full_fetch = full_fetch;
        this.mode = mode;

        if (mode == 12)
            const_type = constants.const_fb_purchase_return;
        else if (mode == 6)
            const_type = constants.const_pur_invoicing;
    }

    @Override
    protected String doInBackground(Object... objects) {

        DatabaseReference ref;

        // Either the company's full list for the type, or the change-record list under the
        // signed-in user's uid.
        if (full_fetch)
            ref = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_list);
        else
            ref = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_sync).child(constants.const_change_record).child(constants.const_sa.getUid()).child(const_type).child(constants.const_booking_list);

        Log.e("xxxx_purchase", String.valueOf(ref));

        // Final copy so the listener can remove the node it read.
        final DatabaseReference ref_copy = ref;
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                ArrayList<struct_purchase_info> list_data = new ArrayList<>();
                if (dataSnapshot.exists()) {

                    // One per document; the callback fires when the last document completes. A
                    // document with no items completes at once with an empty item list.
                    long send = dataSnapshot.getChildrenCount();
                    for (final DataSnapshot snapshot1 : dataSnapshot.getChildren()) {

                        final struct_purchase_info info = new struct_purchase_info();
                        // Only the document key is copied onto the header; no local-document
                        // fallback is applied here.
                        struct_purchase_h sph = snapshot1.child(constants.const_head).getValue(struct_purchase_h.class);
                        sph.setDocument(snapshot1.getKey());
                        info.setSbh(sph);


                        DataSnapshot items = snapshot1.child(constants.const_item);
                        // Starts as the group count; after the loop below adds each group's size
                        // minus one, it equals the total of nested items, e.g. groups of 2 and 3
                        // items give 2+1+2=5.
                        long item_child = items.getChildrenCount();

                        // Count every nested item so the callback fires after the last one
                        for (final DataSnapshot snapshot2 : items.getChildren()) {

                            item_child = item_child + (snapshot2.getChildrenCount() - 1);
                        }

                        final ArrayList<struct_purchase_i> list_items = new ArrayList<>();
                        // A document with no groups, or only empty groups, totals zero and
                        // completes here.
                        if (item_child == 0) {
                            info.setSpi_list(list_items);
                            list_data.add(info);
                            --send;
                            if (send == 0) {
                                if (!full_fetch)
                                    ref_copy.removeValue();
                                mat.purchase_fetched_fb(list_data, mode);
                            }
                        }
                        for (final DataSnapshot snapshot2 : items.getChildren()) {

                            for (final DataSnapshot snap_x : snapshot2.getChildren()) {
                                struct_purchase_i spi = snap_x.getValue(struct_purchase_i.class);

                                // The nested key becomes the item id; the group key is not stored
                                // on the item.
                                spi.setItem_id(snap_x.getKey());
                                list_items.add(spi);
                                // Reaches zero on the document's last nested item, whichever group
                                // it sits in.
                                item_child -= 1;

                                if (item_child == 0) {
                                    info.setSpi_list(list_items);
                                    list_data.add(info);
                                    --send;
                                    if (send == 0) {
                                        // Removal happens only on an incremental fetch, and before
                                        // the callback.
                                        if (!full_fetch)
                                            ref_copy.removeValue();
                                        mat.purchase_fetched_fb(list_data, mode);
                                    }
                                }
                            }


                        }
                    }
                } else {
                    // An empty or missing path still calls back, with an empty list.
                    mat.purchase_fetched_fb(list_data, mode);
                }
            }

            // Read errors are ignored; no callback follows.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        return "d";
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Dismissed as soon as the listener is attached, not when the data arrives.
        progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.e("data_PRe execute", "Onpreexecurte");
        // Same non-cancelable spinner with a transparent window as the posting fetch.
        progressDialog = new ProgressDialog(con);
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.pb_bar);
    }
}
