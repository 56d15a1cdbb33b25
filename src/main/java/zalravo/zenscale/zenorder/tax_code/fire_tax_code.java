/*
 * Reads and writes tax codes in the Firebase Realtime Database under the current company's node,
 * and reports the results to whichever screen built the instance. Each constructor sets at most
 * one owner field, and the callbacks call each owner that is non-null. New codes get the next
 * integer key after the last existing one and are written by sub_add_code. When the local user
 * list has more than one user, each other user then gets a copy in their sync change record.
 * check_usage removes a code only when it is absent from the used list.
 */
package zalravo.zenscale.zenorder.tax_code;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.booking.dlg_gst_details;
import zalravo.zenscale.zenorder.database.db_startup;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.hsn_code.dlg_add_hsncode;
import zalravo.zenscale.zenorder.hsn_code.dlg_taxcode_list;
import zalravo.zenscale.zenorder.registration.struct_register;
import zalravo.zenscale.zenorder.reports.frag_tax_report;
import zalravo.zenscale.zenorder.transfer.transfer_docs;
import zalravo.zenscale.zenorder.utility.constants;

public class fire_tax_code {
    String list_type = "";
    /**
     * These references are shared and reassigned by each method. save_used_tax_list reads ref1
     * again inside its callback, so calls on one instance that reassign ref1 must not overlap with
     * it.
     */
    DatabaseReference ref1, ref2, ref3, ref4, ref5;
    frag_tax_code ftc;
    transfer_docs td;
    dlg_taxcode_list dtl;
    dlg_add_hsncode dah;
    Context con;
    dlg_add_code dac;
    dlg_gst_details dgd;
    frag_tax_report ftr;

    public fire_tax_code(frag_tax_code ft) {
        this.ftc = ft;
    }

    public fire_tax_code(dlg_taxcode_list dhc) {
        this.dtl = dhc;
    }

    public fire_tax_code(dlg_add_hsncode dah, Context con) {
        this.dah = dah;
        this.con = con;
    }

    public fire_tax_code(dlg_add_code dhc) {
        this.dac = dhc;
    }

    public fire_tax_code(dlg_gst_details dhc) {
        this.dgd = dhc;
    }

    public fire_tax_code() {

    }

    public fire_tax_code(transfer_docs td) {
        this.td = td;
    }

    public fire_tax_code(frag_tax_report ft) {
        this.ftr = ft;
    }

    /**
     * Reads the whole booking list once. When it is empty, owners get none_created and then also
     * tax_code_fetched with an empty list, because the loop below runs on any snapshot.
     */
    public void get_tax_code() {
        ref1 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_tax_code)
                .child(constants.const_booking_list);

        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (!dataSnapshot.exists()) {
                    if (ftc != null)
                        ftc.none_created();
                    if (dtl != null)
                        dtl.none_created();
                    if (ftr != null)
                        ftr.none_created();
                }
                ArrayList<struct_tax_code> cl = new ArrayList<>();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    struct_tax_code scl = ds.getValue(struct_tax_code.class);
                    // The database key is not part of the stored value, so it is copied into the
                    // struct for later edits and deletes.
                    scl.setKey(ds.getKey());
                    cl.add(scl);
                }
                if (ftc != null)
                    ftc.tax_code_fetched(cl);
                if (dtl != null)
                    dtl.tax_code_fetched(cl);
                if (ftr != null)
                    ftr.tax_code_fetched(cl);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public void add_code(final struct_tax_code stc) {
        ref1 = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code())
                .child(constants.const_tax_code)
                .child(constants.const_booking_list);
        // orderByKey with limitToLast(1) returns only the highest key; Firebase orders
        // integer-like keys numerically, so with keys "9" and "10" it returns "10".
        ref1.orderByKey().limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Starts at 0, so an empty list gives the first code the key 1, and after "10" the
                // next key is 11. Keys are assumed to be integer strings, since parseInt throws on
                // anything else.
                int key = 0;
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    key = Integer.parseInt(ds.getKey());
                }
                key = key + 1;
                stc.setKey(String.valueOf(key));
                sub_add_code(stc);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Writes stc at its own key and replaces any value already there, so it serves both edits and
     * new codes once add_code has set the key; stc must already have a key.
     */
    public void sub_add_code(final struct_tax_code stc) {
        ref1 = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code())
                .child(constants.const_tax_code)
                .child(constants.const_booking_list)
                .child(stc.getKey());

        // When the write failed, the add dialog's loader closes (the dialog stays open for another
        // try) and nothing is reported or copied.
        ref1.setValue(stc, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null) {
                    Log.e("xxxcff", databaseError.getMessage());
                    if (dac != null) {
                        dac.myloader.dismiss();
                        Toast.makeText(dac.getContext(), "Tax code could not be saved", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                Log.e("xxxcff", "Done");
                dbhelper dbh = null;
                // The owner that started the write decides the follow-up. transfer_docs is told
                // the sync finished and checks the local copy, the add dialog gets tax_code_added,
                // and the fragment only supplies a context for the user lookup.
                if (td != null) {
                    td.tax_synced();
                    new dbhelper(td).check_existing_tax(null, stc);
                } else if (dac != null) {
                    dbh = new dbhelper(dac.getContext());
                    dac.tax_code_added(stc);
                } else if (ftc != null) {
                    dbh = new dbhelper(ftc.getContext());
                }
                // The local user list decides who else is notified; with one user or none there is
                // nobody else, so the method stops.
                db_startup dbs = new db_startup(dbh);
                ArrayList<struct_register> all_users = dbs.get_users();
                if (all_users.size() <= 1) {
                    return;
                }
                for (struct_register it : all_users) {
                    // The current user is skipped, and every other user gets the full struct in
                    // their change record at the same key.
                    if (it.getUid().equals(constants.const_sa.getUid())) {

                    } else {
                        FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code())
                                .child(constants.const_sync)
                                .child(constants.const_change_record)
                                .child(it.getUid())
                                .child(constants.const_tax_code)
                                .child(constants.const_booking_list)
                                .child(stc.getKey())
                                .setValue(stc);
                    }
                }
            }
        });
    }

    /**
     * Writes a code into the used list. With the add dialog as owner, it only refreshes an entry
     * that already exists there, both in Firebase and in the local table. Otherwise it always
     * writes, inserts a local row, and records the key for the team.
     */
    public void save_used_tax_list(final struct_tax_code stc) {
        ref1 = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code())
                .child(constants.const_tax_code)
                .child(constants.const_booking_used_list)
                .child(String.valueOf(stc.getKey()));
        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dac != null) {
                    if (dataSnapshot.exists()) {
                        ref1.setValue(stc);
                        dbhelper dbh = new dbhelper(dac.getContext());
                        dbh.update_tax_row(stc);
                    }

                } else {
                    ref1.setValue(stc);
                    dbhelper dbh = new dbhelper(con);
                    dbh.insert_tax(stc);

                    save_userwise(stc.getKey());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Reads the whole used list and looks for this key. A used code makes the fragment show
     * tax_in_use and nothing is deleted; otherwise delete_tax removes it. Needs an instance built
     * with frag_tax_code.
     */
    public void check_usage(final struct_tax_code stc) {
        ref1 = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code())
                .child(constants.const_tax_code)
                .child(constants.const_booking_used_list);
        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.hasChild(stc.getKey())) {
                    ftc.tax_in_use();
                } else {
                    delete_tax(stc);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Removes the code from the booking list only. The completion callback passes the struct's
     * edit position so the fragment can drop that row.
     */
    public void delete_tax(final struct_tax_code stc) {
        ref2 = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code())
                .child(constants.const_tax_code)
                .child(constants.const_booking_list)
                .child(stc.getKey());

        ref2.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                ftc.tax_deleted(stc.getEdit_position());
            }
        });
    }

    /**
     * Reads one code by key, sets its key, and passes it only to the GST details dialog.
     */
    public void get_tax_detail(String key) {
        ref1 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_tax_code)
                .child(constants.const_booking_list)
                .child(key);
        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot ds) {
                struct_tax_code scl = ds.getValue(struct_tax_code.class);
                scl.setKey(ds.getKey());
                if (dgd != null) {
                    dgd.tax_details_fetched(scl);
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Takes the team from account/team in the database rather than from the local user list. It
     * writes just the key, as both name and value, into each other member's booking-list change
     * record.
     */
    public void save_userwise(final String value) {
        list_type = constants.const_booking_list;
        ref4 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_account)
                .child(constants.const_team);
        ref4.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    for (DataSnapshot dschild : dataSnapshot.getChildren()) {
                        if (!dschild.getKey().equals(constants.const_sa.getUid())) {
                            ref5 = FirebaseDatabase.getInstance().getReference()
                                    .child(constants.const_sa.getCompany_code())
                                    .child(constants.const_sync)
                                    .child(constants.const_change_record)
                                    .child(dschild.getKey())
                                    .child(constants.const_tax_code)
                                    .child(list_type);
                            ref5.child(value).setValue(value);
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
