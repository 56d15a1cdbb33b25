/*
 * Reads and writes customer, unit, category and agent records in the Firebase Realtime Database
 * under the signed-in company's node, for many screens at once. Each non-empty constructor stores
 * its caller in one or two fields, and the asynchronous callbacks later test which of those fields
 * are non-null to decide whom to notify and which context to build a dbhelper with. Saves write a
 * record under its booking-list node and then tell the company's other users about the change
 * under sync/change_record/<uid>, either with the full record or with just its key. Deletes first
 * look for the key in the matching used-list node and remove only records not found there. Reads
 * either hand records to an interface one at a time or gather a whole list for a report screen.
 */
package zalravo.zenscale.zenorder.utility;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Button;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.agent.frag_agent;
import zalravo.zenscale.zenorder.agent.struct_agent;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.category.category_add_new;
import zalravo.zenscale.zenorder.category.frag_category;
import zalravo.zenscale.zenorder.customer.customer_add_new;
import zalravo.zenscale.zenorder.customer.dlg_customer_create;
import zalravo.zenscale.zenorder.customer.dlg_customer_list;
import zalravo.zenscale.zenorder.customer.i_customer;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.dashboard.frag_dashboard;
import zalravo.zenscale.zenorder.database.db_startup;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.details.dlg_details;
import zalravo.zenscale.zenorder.details.struct_detail;
import zalravo.zenscale.zenorder.interfaces.cat_interface;
import zalravo.zenscale.zenorder.interfaces.item_dialog_interface;
import zalravo.zenscale.zenorder.interfaces.unit_interface;
import zalravo.zenscale.zenorder.listings.cat_dialog;
import zalravo.zenscale.zenorder.listings.unit_dialog;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;
import zalravo.zenscale.zenorder.registration.struct_register;
import zalravo.zenscale.zenorder.reports.frag_cat_report;
import zalravo.zenscale.zenorder.reports.frag_customer_report;
import zalravo.zenscale.zenorder.reports.frag_unit_report;
import zalravo.zenscale.zenorder.structures.cat_struct;
import zalravo.zenscale.zenorder.transfer.transfer_docs;
import zalravo.zenscale.zenorder.unit.unit_add_new;
import zalravo.zenscale.zenorder.unit.unit_fragment;
import zalravo.zenscale.zenorder.unit.unit_struct;

public class firebase_2 {
    /**
     * dbRef is reassigned at the start of almost every method, and the used-list methods read it
     * again inside their callbacks; teamRef and syncRef are only set by save_userwise.
     */
    DatabaseReference dbRef, salesChannelRef, teamRef, syncRef;
    unit_add_new unitAddNew;
    /**
     * Caller references; each stays null unless the matching constructor set it, and the callbacks
     * below rely on those null checks.
     */
    category_add_new can;
    customer_add_new cust;
    dlg_customer_create customerDialog;
    dlg_details detailDialog;
    frag_dashboard dashboardFragment;
    item_dialog_interface itemDialogListener;
    booking bookingFragment;
    frag_category categoryFragment;
    cat_interface catInterface;
    i_customer cust_i;
    frag_agent agentFragment;
    unit_interface unitInterface;
    unit_fragment unitFragment;
    unit_fragment unit_frag;
    frag_cat_report fc_report;
    frag_unit_report unitReport;
    frag_customer_report customerReport;
    boolean exist;
    /**
     * Set by save_userwise just before its team read, so that read's callback builds the sync path
     * from it.
     */
    String list_type = "";
    transfer_docs transferDocs;

    /**
     * With the no-argument constructor every caller field is null, so the methods here still write
     * to the database but notify no screen.
     */
    public firebase_2() {

    }

    public firebase_2(frag_unit_report fur){
        unitReport = fur;
    }
    public firebase_2(frag_cat_report fcs){
        fc_report = fcs;
    }
    public firebase_2(customer_add_new addNewCustomer) {
        cust = addNewCustomer;
    }

    public firebase_2(frag_dashboard dash) {
        dashboardFragment = dash;
    }

    /**
     * The report screen is kept both as the i_customer listener used by get_customer and get_sc
     * and as the report target used by get_customer_info.
     */
    public firebase_2(frag_customer_report boookingFragment) {
        cust_i = boookingFragment;
        customerReport = boookingFragment;
    }

    public firebase_2(dlg_customer_create customerDialog) {
        this.customerDialog = customerDialog;
    }

    public firebase_2(transfer_docs transferDocs) {
        this.transferDocs = transferDocs;
    }

    public firebase_2(dlg_details unitDialogInterface) {
        this.detailDialog = unitDialogInterface;
    }

    public firebase_2(unit_dialog unitDialogInterface) {
        unitInterface = unitDialogInterface;
    }

    public firebase_2(frag_agent agentFragment) {
        this.agentFragment = agentFragment;
    }

    public firebase_2(dlg_customer_list custDialogInterface) {
        cust_i = custDialogInterface;
    }

    /**
     * Stored twice: as the unit_interface that get_unit delivers to, and as the fragment told
     * about in-use checks and deletes.
     */
    public firebase_2(unit_fragment uf) {
        unitInterface = uf;
        unitFragment = uf;
    }

    /**
     * Stored twice: as the cat_interface that get_category delivers to, and as the fragment told
     * about in-use checks and deletes.
     */
    public firebase_2(frag_category fc) {
        catInterface = fc;
        categoryFragment = fc;
    }

    public firebase_2(cat_dialog catDialog) {
        catInterface = catDialog;
    }

    public firebase_2(category_add_new catDialog) {
        can = catDialog;
    }

    public firebase_2(unit_add_new catDialog) {
        unitAddNew = catDialog;
    }

    /**
     * Creates or overwrites a customer at customer/booking_list/<key>, notifies the caller once
     * the write succeeds, then copies the record to every other locally known user's sync area.
     */
    public void save_customer(struct_customer cs) {
        // A key is generated only when none is set, so an existing customer keeps its key and
        // source and the write overwrites the same node; a new key is "C" followed by the current
        // time in milliseconds, and its source is marked "MB".
        if (cs.getKey() == null) {
            cs.setKey("C" + System.currentTimeMillis());
            cs.setSource("MB");
        }
        dbRef = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_customer).child(constants.const_booking_list).child(String.valueOf(cs.getKey()));
        dbRef.setValue(cs).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                // Only the first non-null caller in this order is told about the saved customer
                // and has its local row checked.
                if (customerDialog != null) {
                    customerDialog.customer_created(cs);
                } else if (transferDocs != null) {
                    transferDocs.customer_synced();
                    new dbhelper(transferDocs).check_existing_customer(cs);
                } else if (bookingFragment != null) {
                    bookingFragment.customer_updated(cs);
                    new dbhelper(bookingFragment).check_existing_customer(cs);
                }

                // The context comes from the first caller that is set, in a slightly different
                // order than above, because cust only supplies a context here and gets no
                // callback.
                dbhelper helper1 = null;
                if (customerDialog != null) {
                    helper1 = new dbhelper(customerDialog.getContext());
                } else if (transferDocs != null) {
                    helper1 = new dbhelper(transferDocs);
                } else if (cust != null) {
                    helper1 = new dbhelper(cust.getContext());
                } else if (bookingFragment != null) {
                    helper1 = new dbhelper(bookingFragment);
                }
                ArrayList<struct_register> dbuser_list = new db_startup(helper1).get_users();
                // A user list of one or fewer entries leaves no other user to copy the record to.
                if (dbuser_list.size() <= 1) return;
                for (struct_register map1 : dbuser_list) {
                    // The current user is skipped because the change came from this device.
                    if (map1.getUid().equals(constants.const_sa.getUid())) continue;
                    // The whole customer record is copied, so each other user's sync area holds a
                    // full copy under customer/booking_list/<key>.
                    FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code())
                            .child(constants.const_sync)
                            .child(constants.const_change_record)
                            .child(map1.getUid()).child(constants.const_customer).child(constants.const_booking_list).child(cs.getKey()).setValue(cs);
                }

            }
        });

        // This runs right after the write is started, without waiting for it to succeed; it
        // records only a timestamp per customer key, and only when the stored company type is "C",
        // so a missing preference (default "") skips it.
        if (new utils().getString("key_company_type", "").equals("C")) {
            FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_zenscale_change).child(constants.const_customer).child(cs.getKey()).setValue(System.currentTimeMillis());
        }
    }

    /**
     * Writes a customer whose key is already set, with no key generation and no copies for other
     * users; String.valueOf turns a null key into the child name "null", and d must be non-null
     * because it is called on success.
     */
    public void save_customer_final(struct_customer sc, final dlg_customer_create d) {
        dbRef = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_customer).child(constants.const_booking_list).child(String.valueOf(sc.getKey()));
        dbRef.setValue(sc).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                d.customer_created(sc);
            }
        });
    }

    /**
     * Rewrites a customer only if its node in the used list already exists, then refreshes the
     * local row and flags the key for the other team members; customerDialog must have been set,
     * since its context builds the dbhelper.
     */
    public void save_used_customer_list(final struct_customer sc) {
        dbRef = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_customer).child(constants.const_booking_used_list).child(String.valueOf(sc.getKey()));
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    dbRef.setValue(sc);
                    new dbhelper(customerDialog.getContext()).check_existing_customer(sc);
                    save_userwise(sc.getKey(), constants.const_customer);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Reads only the last key of the unit list and then saves the unit; d and btn are not touched
     * here, and unitAddNew is passed on to receive the success callback.
     */
    public void save_unit(unit_struct us, final Dialog d, final Button btn, unit_add_new unitAddNew) {

        dbRef = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_unit).child(constants.const_booking_list);

        dbRef.orderByKey().limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // Both branches end in save_unit_final, so an empty list and a non-empty one save
                // the same way; the key read in the loop must parse as an integer for the second
                // call to be reached.
                if (!snapshot.hasChildren()) {
                    save_unit_final(us, unitAddNew);
                } else {
                    for (DataSnapshot s : snapshot.getChildren()) {
                        Integer inv = Integer.parseInt(s.getKey());
                    }
                    save_unit_final(us, unitAddNew);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Writes the unit at unit/booking_list/<key>; the dialog and transferDocs callbacks wait for
     * the write to succeed.
     */
    public void save_unit_final(final unit_struct sc, final unit_add_new d) {
        dbRef = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_unit).child(constants.const_booking_list).child(sc.getKey());
        dbRef.setValue(sc).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                if (d != null) {
                    d.unit_created();
                }
                unit_fragment u = unitFragment;
                if (transferDocs != null) {
                    transferDocs.unit_synced();
                    new dbhelper(transferDocs).check_existing_unit(null, sc);
                }
            }

        });

        // Unlike the customer and category saves, the copies for other users are made right away
        // on the calling thread, not after the write succeeds.
        dbhelper helper = null;

        // The dbhelper context comes from the dialog first, then the unit fragment, then the
        // transfer screen.
        if (d != null) {
            helper = new dbhelper(d.getContext());
        } else if (unitFragment != null) {
            helper = new dbhelper(unitFragment.getContext());
        } else if (transferDocs != null) {
            helper = new dbhelper(transferDocs);
        }

        ArrayList<struct_register> dbuser_list = new db_startup(helper).get_users();
        // With one or fewer local users there is nobody else to copy to; the current user's own
        // entry is skipped in the loop.
        if (dbuser_list.size() <= 1) return;
        for (struct_register map1 : dbuser_list) {
            if (map1.getUid().equals(constants.const_sa.getUid())) continue;

            FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code())
                    .child(constants.const_sync)
                    .child(constants.const_change_record)
                    .child(map1.getUid()).child(constants.const_unit).child(constants.const_booking_list).child(sc.getKey()).setValue(sc);

        }

    }


    /**
     * Same flow as save_unit, for categories: reads the last key, then always calls
     * save_cat_final; d and btn are not used.
     */
    public void save_category(cat_struct us, final Dialog d, final Button btn, category_add_new cat) {

        dbRef = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_category).child(constants.const_booking_list);

        dbRef.orderByKey().limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (!snapshot.hasChildren()) {
                    save_cat_final(us, cat);
                } else {
                    for (DataSnapshot s : snapshot.getChildren()) {
                        // The key must parse as an integer for save_cat_final to be reached on
                        // this branch.
                        Integer inv = Integer.parseInt(s.getKey());
                    }
                    save_cat_final(us, cat);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Writes the category, and only after the write succeeds closes the dialog, notifies it and
     * the transfer screen, then copies the record to the other local users.
     */
    public void save_cat_final(final cat_struct sc, final category_add_new d) {
        dbRef = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_category).child(constants.const_booking_list).child(String.valueOf(sc.getKey()));
        dbRef.setValue(sc).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                if (d != null) {
                    // The dialog is dismissed before cat_created is called, so that callback runs
                    // on a dismissed dialog.
                    d.dismiss();
                    d.cat_created(sc);
                }
                if (transferDocs != null) {
                    transferDocs.category_synced();
                    new dbhelper(transferDocs).check_existing_category(null, sc);
                }

                dbhelper helper = null;

                if (d != null) {
                    helper = new dbhelper(d.getContext());
                } else if (categoryFragment != null) {
                    helper = new dbhelper(categoryFragment.getContext());
                } else {
                    helper = new dbhelper(transferDocs);
                }

                ArrayList<struct_register> dbuser_list = new db_startup(helper).get_users();
                if (dbuser_list.size() <= 1) return;
                for (struct_register map1 : dbuser_list) {
                    if (map1.getUid().equals(constants.const_sa.getUid())) continue;

                    FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code())
                            .child(constants.const_sync)
                            .child(constants.const_change_record)
                            .child(map1.getUid()).child(constants.const_category).child(constants.const_booking_list).child(sc.getKey()).setValue(sc);

                }

            }
        });
    }

    /**
     * Rewrites a category only if it already exists in category/booking_list, then refreshes the
     * local row through the category_add_new context and flags the key for the team; that
     * constructor must have been used.
     */
    public void save_cat_used_list_final(final cat_struct sc) {
        dbRef = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_category).child(constants.const_booking_list).child(String.valueOf(sc.getKey()));
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    dbRef.setValue(sc);
                    new dbhelper(can.getContext()).check_existing_category(null, sc);
                    save_userwise(sc.getKey(), constants.const_category);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Rewrites a unit only if it already exists in unit/booking_list, then updates the local unit
     * row through unitAddNew's context and flags the key for the team; that constructor must have
     * been used.
     */
    public void save_unit_used_list_final(final unit_struct us) {
        dbRef = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_unit).child(constants.const_booking_list).child(String.valueOf(us.getKey()));
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (snapshot.exists()) {
                    dbRef.setValue(us);
                    new dbhelper(unitAddNew.getContext()).update_unit_row(us);
                    save_userwise(us.getKey(), constants.const_unit);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    public void get_category() {
        dbRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_category).child(constants.const_booking_list);

        dbRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                long cnt = snapshot.getChildrenCount();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });

        // A one-time read hands each category to catInterface in key order, one call per record,
        // or calls none_created once when the list is empty; if catInterface is null the data is
        // read but nobody is told.
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (!snapshot.hasChildren()) {
                    if (catInterface != null)
                        catInterface.none_created();
                } else {
                    for (DataSnapshot s : snapshot.getChildren()) {
                        cat_struct cs = s.getValue(cat_struct.class);
                        // The record's key is taken from the node name, so callers can later
                        // address the same node for edits or deletes.
                        cs.setKey(s.getKey());
                        if (catInterface != null)
                            catInterface.cateory_fetched(cs);
                    }


                }


            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    /**
     * Loads the whole category used list and checks it for this key: a used category only triggers
     * cat_in_use, and an unused one is deleted.
     */
    public void check_usage_category(final cat_struct cs) {
        dbRef = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_category).child(constants.const_booking_used_list);
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.hasChild(cs.getKey())) {
                    if (categoryFragment != null)
                        categoryFragment.cat_in_use();
                } else {
                    delete_category(cs);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * onComplete also runs when removal fails, so cat_deleted is called either way;
     * categoryFragment must be set, and the edit position tells it which row to drop.
     */
    public void delete_category(final cat_struct cs) {
        dbRef = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_category).child(constants.const_booking_list).child(cs.getKey());

        dbRef.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                categoryFragment.cat_deleted(cs.getEdit_position());
            }
        });
    }

    /**
     * Removes the unit node; unit_delete is called whether or not the removal succeeded, so
     * unitFragment must be set.
     */
    public void delete_unit(final unit_struct cs) {
        dbRef = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_unit).child(constants.const_booking_list).child(cs.getKey());

        dbRef.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                unitFragment.unit_delete(cs.getEdit_position());

            }
        });
    }

    /**
     * Loads every customer once and then starts one sales-channel read per customer; the list is
     * built across those separate callbacks and reported only when it is complete.
     */
    public void get_customer_info() {
        dbRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_customer).child(constants.const_booking_list);

        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                ArrayList<struct_customer> list = new ArrayList<>();


                // On an empty list none_created fires and the loop below never runs, so
                // customer_list_fetched is not called.
                if (dataSnapshot.getChildrenCount() <= 0) {
                    customerReport.none_created();
                }

                for (DataSnapshot s : dataSnapshot.getChildren()) {
                    struct_customer sc = s.getValue(struct_customer.class);
                    sc.setKey(s.getKey());

                    // Each customer gets its own reference held in the shared salesChannelRef
                    // field, but each listener is attached to the reference object that existed at
                    // that moment.
                    salesChannelRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_sales_channel).child(String.valueOf(sc.getSales_channel()));
                    Log.e("sales_Channel0", salesChannelRef + "/");
                    salesChannelRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            final struct_customer sc = new struct_customer();
                            // The customer is decoded again from the outer snapshot s, so each
                            // callback builds its own copy instead of sharing one object across
                            // callbacks.
                            struct_customer sc1 = s.getValue(struct_customer.class);
                            sc1.setKey(s.getKey());

                            // A missing sales channel node gives null; the customer is still listed.
                            struct_sales_channel ssc = snapshot.getValue(struct_sales_channel.class);
                            if (ssc != null)
                                ssc.setKey(snapshot.getKey());

                            sc1.setSales_channel_struct(ssc);

                            // Example: with 3 customers, 3 channel reads finish in any order; the
                            // third one to add its customer brings the list size to 3 and triggers
                            // the report, and if a read is cancelled the size never reaches 3 and
                            // no report is sent.
                            list.add(sc1);

                            // report the list once every customer's sales channel has been loaded
                            if (list.size() == dataSnapshot.getChildrenCount())
                                customerReport.customer_list_fetched(list);
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                }


            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


    }

    /**
     * Tells cust_i about every customer, existing and added later, one at a time through get_sc,
     * after a one-time read whose only job is to report an empty list.
     */
    public void get_customer() {
        dbRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_customer).child(constants.const_booking_list);

        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (!snapshot.hasChildren()) {
                    if (cust_i != null)
                        cust_i.none_created();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // onChildAdded fires once for each existing customer and again for each one added later;
        // changes and removals are ignored, so the listener only ever reports new customers.
        dbRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, String previousChildName) {

                if (cust_i != null) {
                    struct_customer sc = snapshot.getValue(struct_customer.class);
                    sc.setKey(snapshot.getKey());

                    // get_sc reassigns dbRef, but this child listener stays attached to the
                    // reference it was added to.
                    get_sc(sc);

                }
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, String previousChildName) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, String previousChildName) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Attaches the customer's sales channel if that node exists and passes the customer on either
     * way, so a customer whose channel is missing is still delivered, without channel data; cust_i
     * must be set.
     */
    public void get_sc(final struct_customer sc) {
        dbRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_sales_channel).child(String.valueOf(sc.getSales_channel()));

        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    struct_sales_channel sss = snapshot.getValue(struct_sales_channel.class);
                    sss.setKey(snapshot.getKey());
                    sc.setSales_channel_struct(sss);
                    cust_i.customer_fetched(sc);
                } else {
                    cust_i.customer_fetched(sc);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * A persistent listener rebuilds the full unit list on each change and sends it to unitReport;
     * an empty list calls none_created and then also unit_fetched with the empty list.
     */
    public void get_unit_info() {
        dbRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_unit).child(constants.const_booking_list);

        dbRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                ArrayList<unit_struct> list = new ArrayList<>();
                if (snapshot.getChildrenCount() == 0) {
                    unitReport.none_created();
                }
                for (DataSnapshot s : snapshot.getChildren()) {
                    unit_struct sc = s.getValue(unit_struct.class);
                    sc.setKey(s.getKey());

                    list.add(sc);
                }
                unitReport.unit_fetched(list);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * A persistent listener rebuilds the full category list on each change; with no categories
     * fc_report gets none_created and then category_fetched with an empty list.
     */
    public void get_cat_info() {
        dbRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_category).child(constants.const_booking_list);

        dbRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                ArrayList<cat_struct> list = new ArrayList<>();

                if (snapshot.getChildrenCount() <= 0) {
                    fc_report.none_created();
                }
                for (DataSnapshot s : snapshot.getChildren()) {
                    cat_struct cs = s.getValue(cat_struct.class);
                    cs.setKey(s.getKey());

                    list.add(cs);
                    Log.e("category", cs.getValue());
                }
                fc_report.category_fetched(list);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    public void get_unit() {
        dbRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_unit).child(constants.const_booking_list);

        dbRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                long cnt = snapshot.getChildrenCount();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });

        // A one-time read sends each unit to unitInterface, or none_created when there are none;
        // with unitInterface null nothing is sent.
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (unitInterface != null) {
                    if (snapshot.getChildrenCount() <= 0) {
                        unitInterface.none_created();
                    } else {
                        for (DataSnapshot s : snapshot.getChildren()) {
                            unit_struct cs = s.getValue(unit_struct.class);
                            cs.setKey(s.getKey());
                            unitInterface.unit_fetched(cs);
                        }
                    }
                }


            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        dbRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, String previousChildName) {

                unit_interface unit_interface = unitInterface;
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, String previousChildName) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, String previousChildName) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * cat_unit names the top-level node the record lives under, and value_key is the record's key;
     * each field of the record arrives as its own onChildAdded call.
     */
    public void get_details(String cat_unit, String value_key) {
        dbRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(cat_unit).child(constants.const_booking_list).child(value_key);

        dbRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, String previousChildName) {
                Log.e("dlg", snapshot.getKey() + "/" + snapshot.getValue());
                struct_detail sd = new struct_detail();
                sd.setKey(snapshot.getKey());
                // A nested field arrives as a Map, so its text here is that map's toString form;
                // detailDialog must have been set.
                sd.setValue(snapshot.getValue().toString());
                detailDialog.data_fetched(sd);
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, String previousChildName) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, String previousChildName) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    /**
     * Loads the unit used list and either reports the unit as in use, only when unitFragment is
     * set, or deletes it.
     */
    public void check_usage_unit(final unit_struct us) {
        dbRef = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_unit).child(constants.const_booking_used_list);
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.hasChild(us.getKey())) {
                    if (unitFragment != null)
                        unitFragment.unit_in_use();
                } else {
                    delete_unit(us);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Loads the agent used list; an agent found there only triggers agent_in_use, otherwise it is
     * deleted.
     */
    public void check_usage_agent(final struct_agent cs) {
        dbRef = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_agent).child(constants.const_booking_used_list);
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.hasChild(cs.getKey())) {
                    if (agentFragment != null)
                        agentFragment.agent_in_use();
                } else {
                    delete_agent(cs);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Removes the agent node; agent_deleted runs on completion whether or not the removal
     * succeeded, so agentFragment must be set.
     */
    private void delete_agent(final struct_agent cs) {
        dbRef = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_agent).child(constants.const_booking_list).child(cs.getKey());

        dbRef.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                agentFragment.agent_deleted(cs.getEdit_position());
            }
        });
    }

    /**
     * Flags a changed record for each other team member by writing its key as both name and value
     * under sync/change_record/<uid>/<obj_type>/booking_list; the member list comes from the
     * remote team node, not the local users table.
     */
    public void save_userwise(final String object_key, final String obj_type){
        list_type = constants.const_booking_list;
        teamRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_account).child(constants.const_team);
        teamRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists()){
                    for(DataSnapshot ss:snapshot.getChildren()){
                        // The current user is skipped, so with a team of only this user nothing is
                        // written.
                        if(!ss.getKey().equals(constants.const_sa.getUid())) {
                            syncRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_sync).child(constants.const_change_record).child(ss.getKey()).child(obj_type).child(list_type);
                            syncRef.child(object_key).setValue(object_key);
                        }
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

}
