/*
 * Reads and writes sales channels and customer records in Firebase Realtime Database under the
 * company code held in constants.const_sa, and reports results to the dialog or screen passed to
 * the constructor. Each read uses a single-value listener, so it fetches once and stops listening.
 * Channel creation runs generate_key, which picks the next numeric key and calls
 * save_sales_channel. That method notifies the caller and, for dlg_create_sc, writes change
 * records for the rest of the team through save_userwise_sc. Customer deletion starts with
 * check_usage, which calls delete_customer only when the key is missing from the booking used
 * list.
 */
package zalravo.zenscale.zenorder.customer;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.bulk_sms.dlg_campaign_sales_channel;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;
import zalravo.zenscale.zenorder.transfer.transfer_docs;
import zalravo.zenscale.zenorder.utility.constants;

public class fire_customer {

    /**
     * Reassigned by every call; def holds the last path used, and def4 is rebuilt for each team
     * member in turn.
     */
    DatabaseReference def, def3, def4;

    /**
     * Each constructor sets one of these fields. Methods call the field they need without checking
     * for the others: check_usage and delete_customer use can, and get_customer_sc uses dcc.
     */
    customer_add_new can;
    dlg_customer_create dcc;
    dlg_customer_sc dsc;
    dlg_create_sc dc;
    dlg_campaign_sales_channel dcsc;
    transfer_docs td;

    /**
     * Path segment assigned by save_userwise and also read by save_userwise_sc.
     */
    String list_type = "";

    public fire_customer() {

    }

    public fire_customer(transfer_docs td) {
        this.td = td;
    }

    public fire_customer(dlg_customer_sc dsc) {
        this.dsc = dsc;
    }

    public fire_customer(dlg_create_sc dc) {
        this.dc = dc;
    }

    public fire_customer(customer_add_new can) {
        this.can = can;
    }

    public fire_customer(dlg_customer_create dcc) {
        this.dcc = dcc;
    }

    public fire_customer(dlg_campaign_sales_channel dcsc) {
        this.dcsc = dcsc;
    }

    public void get_sc() {
        def = FirebaseDatabase.getInstance().getReference()
                .child(constants.const_sa.getCompany_code()).child(constants.const_sales_channel);

        def.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // A missing or empty node has no children, so both cases take this branch.
                if (!dataSnapshot.hasChildren()) {
                    Log.e("dataSnapShot", dataSnapshot.hasChildren()+"/");
                    // Only dsc is told that no channels exist.
                    if (dsc != null) {
                        dsc.none_created();
                    }
                } else {
                    ArrayList<struct_sales_channel> tmp_list = new ArrayList<>();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        // The key is not part of the stored value, so it is copied from the
                        // snapshot key onto each object.
                        struct_sales_channel ssc = snapshot.getValue(struct_sales_channel.class);
                        ssc.setKey(snapshot.getKey());
                        tmp_list.add(ssc);
                    }

                    // The campaign dialog takes precedence when both receivers are set.
                    if (dcsc!=null) {
                        dcsc.sc_fetched(tmp_list);
                    } else if (dsc!=null){
                        dsc.sc_fetched(tmp_list);
                    }
                }
            }

            // If the read is cancelled, no callback is made to the caller.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public void get_customer_sc(String key){
        def = FirebaseDatabase.getInstance().getReference()
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_sales_channel).child(key);

        def.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Reads one channel by its key and passes it to dlg_customer_create.
                struct_sales_channel ssc = dataSnapshot.getValue(struct_sales_channel.class);
                // A missing node gives a null value; the dialog is told, so its loader closes.
                if (ssc == null) {
                    dcc.none_created();
                    return;
                }
                ssc.setKey(dataSnapshot.getKey());
                dcc.sales_channel_fetched(ssc);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });
    }

    public void generate_key(final struct_sales_channel ssc) {
        def = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_sales_channel);

        // Firebase sorts keys that parse as 32-bit integers numerically, ahead of other keys, so
        // limitToLast(1) returns the largest numeric key; of "1", "2" and "10" it returns "10".
        def.orderByKey().limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The company's first channel gets key "1".
                if (!dataSnapshot.hasChildren()) {
                    ssc.setKey("1");
                    save_sales_channel(ssc);
                } else {
                    int key = 0;

                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        // limitToLast(1) leaves at most one child, so key ends up as that child's
                        // number; with a last key of "10", the new key becomes "11".
                        key = Integer.parseInt(snapshot.getKey());
                    }

                    key = key + 1;
                    ssc.setKey(String.valueOf(key));
                    save_sales_channel(ssc);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public void save_sales_channel(final struct_sales_channel ssc) {
        // Writes the whole object under its key, replacing any channel already stored at that
        // path.
        def = FirebaseDatabase.getInstance().getReference()
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_sales_channel)
                .child(ssc.getKey());

        def.setValue(ssc).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

                // onComplete runs whether the write succeeded or failed, so callers are notified
                // in both cases.
                if (dc!=null) {
                    dc.sc_created(ssc);
                    // After the creating dialog is told, every other team member gets a change
                    // record for this key.
                    save_userwise_sc(ssc.getKey());

                } else if (td!=null) {
                    td.sc_synced();
                    // For a transfer, the saved channel is also checked against the local
                    // database.
                    dbhelper db = new dbhelper(td);
                    db.check_existing_sales_channel(null, ssc);
                }
            }
        });
    }

    public void check_usage(final struct_customer sc) {
        def = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_customer).child(constants.const_booking_used_list);

        def.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // A customer key listed under the booking used list counts as in use, and that
                // customer is not deleted.
                if (dataSnapshot.hasChild(sc.getKey())) {
                    can.customer_in_use();
                } else {
                    delete_customer(sc);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public void delete_customer(final struct_customer sc) {

        def = FirebaseDatabase.getInstance().getReference()
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_customer)
                .child(constants.const_booking_list)
                .child(sc.getKey());

        def.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // Reports the row index stored on the customer so the screen can drop that row;
                // this runs on completion whether or not the removal succeeded.
                can.customer_deleted(sc.getEdit_position());
            }
        });
    }

    public void get_sync() {

    }

    public void save_userwise(final String key) {

        // Set before the read, because the listener that builds the path with it runs later.
        list_type = constants.const_booking_list;

        def3 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_account).child(constants.const_team);

        def3.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {
                    for (DataSnapshot shot : dataSnapshot.getChildren()) {

                        // The current user is skipped, so only other team members receive a change
                        // record.
                        if (!shot.getKey().equals(constants.const_sa.getUid())) {

                            def4 = FirebaseDatabase.getInstance().getReference()
                                    .child(constants.const_sa.getCompany_code())
                                    .child(constants.const_sync)
                                    .child(constants.const_change_record)
                                    .child(shot.getKey())
                                    .child(constants.const_customer)
                                    .child(list_type);

                            // The key is written as both the child name and its value, so writing
                            // the same key twice leaves a single entry.
                            def4.child(key).setValue(key);

                        }
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    public void save_userwise_sc(final String key) {

        def3 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_account).child(constants.const_team);

        def3.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {
                    for (DataSnapshot shot : dataSnapshot.getChildren()) {

                        if (!shot.getKey().equals(constants.const_sa.getUid())) {

                            // Uses the same layout as save_userwise, but under the sales channel
                            // branch, with list_type read from the field.
                            def4 = FirebaseDatabase.getInstance().getReference()
                                    .child(constants.const_sa.getCompany_code())
                                    .child(constants.const_sync)
                                    .child(constants.const_change_record)
                                    .child(shot.getKey())
                                    .child(constants.const_sales_channel)
                                    .child(list_type);

                            def4.child(key).setValue(key);

                        }
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
}
