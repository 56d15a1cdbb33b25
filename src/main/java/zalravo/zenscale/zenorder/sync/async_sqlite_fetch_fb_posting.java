/*
 * Reads one of several booking-style document types, chosen by mode, from Firebase Realtime
 * Database and hands them as struct_booking_info objects to mat.posting_fetched_fb. The
 * constructor maps mode to a node name. doInBackground builds the path, either the company's full
 * list or this user's change-record list, and attaches a single-value listener. The listener turns
 * each child into a header plus an item list and counts finished documents, calling back once
 * after the last one; on an incremental fetch it first deletes the change-record node it read.
 * onPreExecute shows a blocking dialog and onPostExecute dismisses it.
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
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.reports.booking.date_report.struct_booking_info;
import zalravo.zenscale.zenorder.utility.constants;

public class async_sqlite_fetch_fb_posting extends AsyncTask<Object, Object, String> {

    Context con;
    ProgressDialog progressDialog;
    /**
     * True reads the company's whole list for the type; false reads only this user's change-record
     * list and deletes it before the callback.
     */
    boolean full_fetch;
    /**
     * Type selector, also passed back unchanged with the result; only 1, 2, 3, 13 and 10 are
     * mapped to node names in the constructor.
     */
    int mode;
    material mat;
    /**
     * Firebase node name for the document type; stays null for any mode the constructor does not
     * map.
     */
    String const_type;

    public async_sqlite_fetch_fb_posting(Context con, material mat_call, boolean full_fetch, int mode) {
        this.con = con;
        mat = mat_call;
        this.full_fetch = full_fetch;
        this.mode = mode;
        // Modes 3, 13 and 10 also switch item parsing to the grouped format handled in
        // doInBackground, since that check compares against const_type.
        if (mode == 1)
            const_type = constants.const_fb_booking;
        else if (mode == 2)
            const_type = constants.const_fb_saleorder;
        else if (mode == 3)
            const_type = constants.const_fb_invoicing;
        else if (mode == 13)
            const_type = constants.const_fb_sale_return;
        else if (mode == 10)
            const_type = constants.const_fb_transfer_out;
    }

    @Override
    protected String doInBackground(Object... objects) {

        DatabaseReference ref;

        // The full path is company/type/list; the incremental path is
        // company/sync/change-record/uid/type/list, keyed by the signed-in user's uid.
        if (full_fetch)
            ref = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_list);
        else
            ref = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_sync).child(constants.const_change_record).child(constants.const_sa.getUid()).child(const_type).child(constants.const_booking_list);

        // Final copy so the anonymous listener can delete the node it read.
        final DatabaseReference ref_copy = ref;
        // The listener fires later, after doInBackground has already returned, so results reach
        // mat through the callback rather than through the task's return value.
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                ArrayList<struct_booking_info> list_data = new ArrayList<>();
                if (dataSnapshot.exists()) {

                    // Documents still pending; the callback runs when this reaches zero, which
                    // needs every document's item count to reach zero.
                    long send = dataSnapshot.getChildrenCount();
                    for (final DataSnapshot snapshot1 : dataSnapshot.getChildren()) {

                        final struct_booking_info info = new struct_booking_info();
                        // Each document child holds a head node and an item node; its key is used
                        // as both the document id and the Firebase document id.
                        struct_booking_h shh = snapshot1.child(constants.const_head).getValue(struct_booking_h.class);
                        shh.setDocument(snapshot1.getKey());
                        shh.setFire_doc(snapshot1.getKey());
                        // A missing or empty local document id falls back to the Firebase key.
                        if (shh.getLocal_doc() == null || shh.getLocal_doc().length() <= 0)
                            shh.setLocal_doc(shh.getFire_doc());
                        info.setSbh(shh);


                        DataSnapshot items = snapshot1.child(constants.const_item);
                        // Counts down one per item; the document is added to list_data when it
                        // reaches zero. A document with no items is added at once with an empty
                        // item list.
                        long item_child = items.getChildrenCount();
                        final ArrayList<struct_booking_i> list_items = new ArrayList<>();
                        if (item_child == 0) {
                            info.setSbi(list_items);
                            list_data.add(info);
                            --send;
                            if (send == 0) {
                                // Only the incremental fetch removes its change-record node, and
                                // it does so before handing over the list.
                                if (!full_fetch)
                                    ref_copy.removeValue();
                                mat.posting_fetched_fb(list_data, mode);
                            }
                        }

                        for (final DataSnapshot snap_x : items.getChildren()) {

                            // Invoicing, sale-return and transfer-out items may be nested one
                            // level deeper, so their count is adjusted as they are read.
                            if (const_type.equals(constants.const_fb_invoicing) || const_type.equals(constants.const_fb_sale_return) || const_type.equals(constants.const_fb_transfer_out)) {

                                // Without an "id" child the node groups several items under one id
                                if (!snap_x.hasChild("id")) {
                                    // Replaces the single count for this node with its child
                                    // count. Example: items A (with id) and B (no id, three
                                    // children) start the count at 2; A brings it to 1, B raises
                                    // it to 1+3-1=3, and B's three children bring it to 0, so the
                                    // document is added.
                                    item_child = item_child + snap_x.getChildrenCount() - 1;
                                    for (DataSnapshot snap_x_x : snap_x.getChildren()) {
                                        Log.e("data_ref", shh.getFire_doc() + "/" + snap_x_x.getValue() + "/" + ref_copy);
                                        struct_booking_i sbi = snap_x_x.getValue(struct_booking_i.class);
                                        // Grouped items take the inner key as item id and the
                                        // group key as id.
                                        sbi.setItem_id(snap_x_x.getKey());
                                        sbi.setId(snap_x.getKey());
                                        list_items.add(sbi);
                                        item_child -= 1;
                                        if (item_child == 0) {
                                            info.setSbi(list_items);
                                            list_data.add(info);
                                            --send;
                                            if (send == 0) {
                                                if (!full_fetch)
                                                    ref_copy.removeValue();
                                                mat.posting_fetched_fb(list_data, mode);
                                            }
                                        }
                                    }
                                } else {
                                    // A flat item takes its own key as id and takes one off the
                                    // count directly.
                                    struct_booking_i sbi = snap_x.getValue(struct_booking_i.class);
                                    sbi.setId(snap_x.getKey());
                                    list_items.add(sbi);
                                    item_child -= 1;
                                    if (item_child == 0) {
                                        info.setSbi(list_items);
                                        list_data.add(info);
                                        --send;
                                        if (send == 0) {
                                            if (!full_fetch)
                                                ref_copy.removeValue();
                                            mat.posting_fetched_fb(list_data, mode);
                                        }
                                    }

                                }
                            } else {
                                // Other types read every item flat from the item node.
                                struct_booking_i sbi = snap_x.getValue(struct_booking_i.class);
                                sbi.setId(snap_x.getKey());
                                list_items.add(sbi);
                                item_child -= 1;
                                if (item_child == 0) {
                                    info.setSbi(list_items);
                                    list_data.add(info);
                                    --send;
                                    if (send == 0) {
                                        if (!full_fetch)
                                            ref_copy.removeValue();
                                        mat.posting_fetched_fb(list_data, mode);
                                    }
                                }
                            }

                        }
                    }
                } else {
                    // No data at the path: the callback still runs, with an empty list, and
                    // nothing is removed.
                    mat.posting_fetched_fb(list_data, mode);
                }
            }

            // A cancelled read is ignored, so mat receives no callback in that case.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // The returned string is only passed on to super in onPostExecute.
        return "d";
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Runs once doInBackground returns, which is right after the listener is attached, not
        // when the data arrives; the dialog exists because onPreExecute always runs before this.
        progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.e("data_PRe execute", "Onpreexecurte");
        // Modal spinner that cannot be cancelled, with a transparent window and content from the
        // pb_bar layout, set after show.
        progressDialog = new ProgressDialog(con);
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.pb_bar);
    }
}
