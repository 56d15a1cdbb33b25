/*
 * Stores and reads purchase, purchase-return and sale-return documents in the Firebase Realtime
 * Database under the signed-in company's code, and reports results to whichever screen or helper
 * built the object. Each constructor stores one caller and picks the top-level node from the mode,
 * and later steps branch on which caller field is non-null. Writes go head first: the document
 * head is written, and its completion callback then writes the items, updates inventory and the
 * local posting tables, and copies change records for the other users. Reads start at a by-date
 * index, then fetch each document head or its items, then product, vendor or customer records, and
 * deliver every result through asynchronous callbacks. The DatabaseReference fields are shared by
 * all methods, and a callback that reads one gets whatever the field holds when the callback runs.
 */
package zalravo.zenscale.zenorder.purchase;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import zalravo.zenscale.zenorder.booking.struct_temp_qty;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.database.db_posting;
import zalravo.zenscale.zenorder.database.db_startup;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.inventory.fire_inventory;
import zalravo.zenscale.zenorder.registration.struct_register;
import zalravo.zenscale.zenorder.reports.purchase.date_report.dlg_purchase_list_mat_info;
import zalravo.zenscale.zenorder.reports.purchase.date_report.frag_date_report_purchase;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.transfer.transfer_docs;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

/**
 * Routes results by caller: only the caller field passed to the constructor is set, and every
 * method checks these fields for null before calling back.
 */
public class fire_purchase {
    /**
     * Name of the top-level node for the document type, set by the constructors. It stays "" when
     * the mode matches none of their cases.
     */
    String const_type = "";
    /**
     * Scratch references reassigned by many methods. Anonymous listeners read the field itself
     * rather than a captured copy.
     */
    DatabaseReference ref1, ref2, ref3, ref4, ref5, ref6, ref7;
    dlg_purchase_list dpl;
    /**
     * Mode code: 6 maps to purchase invoicing, 12 to purchase return and 13 to sale return. It is
     * passed on to fire_inventory and db_posting. It stays 0 when the constructor does not assign
     * it.
     */
    int mode;
    float map = 0, closing = 0;
    int count_delete_doc = -1;
    /**
     * Collects items in get_material_info_onClick. It is recreated on each call to that method.
     */
    ArrayList<struct_purchase_i> sbi_list;
    purchase pi;
    purchase_return pr;
    dlg_purchase_list_mat_info dplm;
    frag_date_report_purchase fdrp;
    transfer_docs td;
    /**
     * Used by remove_booking to build the month-year key of the by-date index.
     */
    utils u = new utils();
    private String key;

    /**
     * For the purchase list dialog, which may show any of the three document types, so all three
     * modes are mapped here.
     */
    public fire_purchase(int mode, dlg_purchase_list dpl) {
        this.dpl = dpl;
        this.mode = mode;
        switch (mode) {
            case 6:
                const_type = constants.const_pur_invoicing;
                break;
            case 12:
                const_type = constants.const_fb_purchase_return;
                break;
            case 13:
                const_type = constants.const_fb_sale_return;
                break;
        }
    }

    /**
     * For the purchase entry screen; mode 12 sets no node here and leaves const_type as "".
     */
    public fire_purchase(int mode, purchase pi) {
        this.pi = pi;
        this.mode = mode;
        switch (mode) {
            case 6:
                const_type = constants.const_pur_invoicing;
                break;
            case 13:
                const_type = constants.const_fb_sale_return;
                break;
        }
    }

    /**
     * For the purchase-return screen; only mode 12 sets the node.
     */
    public fire_purchase(int mode, purchase_return pr) {
        this.pr = pr;
        this.mode = mode;
        if (mode == 12) {
            const_type = constants.const_fb_purchase_return;
        }
    }

    /**
     * Stores the caller but not the mode, so mode stays 0. Only mode 6 sets the node.
     */
    public fire_purchase(int mode, dlg_purchase_list_mat_info dplm) {
        this.dplm = dplm;
        if (mode == 6)
            const_type = constants.const_pur_invoicing;
    }

    /**
     * Stores the report fragment but not the mode, so mode stays 0. Only mode 6 sets the node.
     */
    public fire_purchase(int mode, frag_date_report_purchase fdrp) {
        this.fdrp = fdrp;
        if (mode == 6)
            const_type = constants.const_pur_invoicing;
    }

    /**
     * Document transfer always works on purchase invoices. Mode stays 0, so save_item takes the
     * non-return inventory path.
     */
    public fire_purchase(transfer_docs td) {
        this.td = td;
        const_type = constants.const_pur_invoicing;
    }

    public void save_purchase(struct_purchase_h sbh, struct_purchase_i sbi) {
        ref5 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_list);
        ref5.child(String.valueOf(sbh.getDocument())).child(constants.const_head).setValue(sbh, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {

                // Runs after the head write completes, so the snapshot it copies for other users
                // already holds the new head.
                save_user_change_log(sbh, sbi);

                // Hands the document number to the screen before any item is written.
                if (pr != null) {
                    pr.head_saved(sbh.getDocument());
                }
                if (pi != null) {
                    pi.head_saved(sbh.getDocument());
                }
                // A null item means a head-only save. save_item gets islast false, so
                // purchase_created is not raised from this path.
                if (sbi != null)
                    save_item(sbh, sbi, false);
                else {
                    if (pr != null)
                        pr.only_head_saved();
                    if (pi != null)
                        pi.only_head_saved();
                }

            }
        });
        sbh.getVendor();


    }

    /**
     * Copies the current document into each other user's change-record node so their devices can
     * sync it. The user list comes from the local database through db_startup.
     */
    public void save_user_change_log(struct_purchase_h sbh, struct_purchase_i sbi) {
        dbhelper db = null;

        // These are separate ifs, so when several callers are set the last one wins: td, then pr,
        // then pi.
        if (pi != null)
            db = new dbhelper(pi);
        if (pr != null)
            db = new dbhelper(pr);
        if (td != null)
            db = new dbhelper(td);

        db_startup ds = new db_startup(db);
        for (struct_register sr : ds.get_users()) {
            // Skips the signed-in user, who already has the change locally.
            if (sr.getUid().equals(constants.const_sa.getUid())) {
                continue;
            }
            DatabaseReference changeRecordRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_sync).child(constants.const_change_record).child(sr.getUid()).child(const_type).child(constants.const_booking_list).child(sbh.getDocument());
            // Reads the whole document node instead of using the passed head, so items already
            // written are copied too. One read is made per other user.
            FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_list).child(sbh.getDocument()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    struct_purchase_h sbh = dataSnapshot.child(constants.const_head).getValue(struct_purchase_h.class);

                    changeRecordRef.child(constants.const_head).setValue(sbh);
                    // Items are copied as the raw value tree, keeping the product-id and item-id
                    // nesting.
                    changeRecordRef.child(constants.const_item).setValue(dataSnapshot.child(constants.const_item).getValue());

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }

        utils u = new utils();
        String company_type = u.getString("key_company_type", "");
        // For company type "C" only, stamps the document under the zenscale change node with the
        // current time in milliseconds.
        if (company_type.equals("C")) {
            FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_zenscale_change).child(const_type).child(sbh.getDocument()).setValue(System.currentTimeMillis());
        }
    }

    /**
     * Writes the return head, then processes each item in its completion callback.
     */
    public void save_purchase_return(struct_purchase_h sbh, ArrayList<struct_purchase_i> spi) {
        ref1 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_list);
        ref1.child(String.valueOf(sbh.getDocument())).child(constants.const_head).setValue(sbh, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                // Marks the last index so that purchase_created fires once. With 3 items, i = 0
                // and 1 pass false and i = 2 passes true. An empty list writes only the head and
                // never calls purchase_created.
                boolean isLast = false;
                dbhelper db = new dbhelper(pr);
                db_posting dp = new db_posting(db);

                for (int i = 0; i < spi.size(); i++) {
                    if (i == spi.size() - 1) {
                        isLast = true;
                    }
                    save_item(sbh, spi.get(i), isLast);
                    // Sets the local posting head to open on every iteration with the same
                    // arguments.
                    dp.update_posting_head_state(sbh.getDocument(), 12, constants.const_state_open);
                    // Mode 12 and the index i tell the local purchase table which return row to
                    // update.
                    dp.update_purchase_table(null, sbh, spi.get(i), 12, i);
                    save_user_change_log(sbh, spi.get(i));
                }

            }
        });
    }

    /**
     * Stores one item and adjusts inventory for it. The inventory update starts at once and does
     * not wait for the remote write.
     */
    public void save_item(struct_purchase_h sbh, struct_purchase_i sbi, boolean islast) {
        ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_list).child(String.valueOf(sbh.getDocument())).child(constants.const_item).child(String.valueOf(sbi.getId())).child(sbi.getItem_id());
        Log.e("ref2", ref2.toString());
        ref2.setValue(sbi).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // Only the last item of a batch reports purchase_created. The else-if chain picks
                // one caller in the order td, pi, pr.
                if (islast) {
                    if (td != null)
                        td.purchase_created(sbh);
                    else if (pi != null)
                        pi.purchase_created(sbh);
                    else if (pr != null)
                        pr.purchase_created(sbh);
                }
            }
        });

        // Chooses the local helper in the order pi, pr, td, which differs from the order used in
        // save_user_change_log.
        dbhelper db = null;

        if (pi != null)
            db = new dbhelper(pi);
        else if (pr != null)
            db = new dbhelper(pr);
        else if (td != null)
            db = new dbhelper(td);


        // A fresh struct_temp_qty is created for each item.
        fire_inventory fi = new fire_inventory(mode);
        struct_temp_qty stq = new struct_temp_qty();
        // Mode 12 reverses stock for a purchase return; every other mode, including 0 from the
        // transfer constructor, books stock in.
        if (mode == 12)
            fi.save_inventory_purchase_return(sbh, sbi, false, stq, db);
        else
            fi.save_inventory_purchase(sbh, sbi, false, stq, db);


    }

    public void save_index_head(struct_purchase_h sbh) {
        // Two-digit month followed by four-digit year. Calendar uses the device's default time
        // zone, so a timestamp near midnight at a month's end can land in a different month key on
        // devices set to other zones.
        SimpleDateFormat formatter = new SimpleDateFormat("MMyyyy");
        long now = sbh.getDateinms();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        String strDate = formatter.format(cal.getTime());

        ref3 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_by_date).child(strDate).child(String.valueOf(sbh.getDateinms())).child(sbh.getDocument());
        // The summary holds what the list filters need (uid, vendor, status, stage) plus qty,
        // value and customer, so entries can be filtered without loading each head.
        struct_purchase_item_log spil = new struct_purchase_item_log();
        spil.setDateinms(sbh.getDateinms());
        spil.setQty(sbh.getQty());
        spil.setValue(sbh.getValue());
        spil.setUid(sbh.getUid());
        spil.setVendor_id(sbh.getVendor_id());
        spil.setCustomer_id(sbh.getCutomer_id());
        spil.setStatus(sbh.getState());
        spil.setStage(sbh.getStage());


        ref3.setValue(spil);
    }

    /**
     * "Today", "Yesterday" and "Date" query a single day node. Any other option reads the node
     * named by key, holding the day nodes of one month-year, and walks all of them.
     */
    public void get_purchase(String key, struct_purchase_h sph, String opt, long custom_date) {
        // A one-element array so the anonymous listeners can read the chosen day.
        final long[] today = {0};
        String month_year = "";
        boolean original_query = false;
        if (opt.equals("Today")) {
            today[0] = new utils().get_current_day_millis();
            month_year = new utils().get_month_year_from_ms(today[0]);
            original_query = true;
        } else if (opt.equals("Yesterday")) {
            // One day earlier: 86,400,000 ms is 24 × 60 × 60 × 1000.
            today[0] = new utils().get_current_day_millis() - 86400000L;
            month_year = new utils().get_month_year_from_ms(today[0]);
            original_query = true;
        } else if (opt.equals("Date")) {
            today[0] = custom_date;
            month_year = new utils().get_month_year_from_ms(today[0]);
            original_query = true;
        }

        // A single-day read gives document children directly. The month read gives day children,
        // each holding documents.
        if (original_query)
            ref1 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_by_date).child(String.valueOf(month_year)).child(String.valueOf(today[0]));
        else
            ref1 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_by_date).child(key);
        Log.d("get_purchase", "get_purchase: " + ref1.toString());


        // Copied into a final local so the anonymous class can use it.
        boolean finalOriginal_query = original_query;
        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // An absent node tells both kinds of caller that there is nothing to show.
                if (!dataSnapshot.exists()) {
                    if (dpl != null)
                        dpl.none_created();
                    if (fdrp != null)
                        fdrp.none_created();

                } else {
                    // Single-day branch: each child key is a document key.
                    if (finalOriginal_query) {
                        for (DataSnapshot d2 : dataSnapshot.getChildren()) {
                            struct_purchase_item_log puhi = d2.getValue(struct_purchase_item_log.class);
                            struct_purchase_h puh = dataSnapshot.getValue(struct_purchase_h.class);
                            puh.setDateinms(Long.parseLong(d2.getKey()));
                            // Role "E" sees only entries whose uid is the signed-in user's.
                            if (constants.const_sa.getRole().equals("E")) {
                                if (!puhi.getUid().equals(constants.const_sa.getUid())) {
                                    if (dpl != null)
                                        dpl.none_created();
                                    if (fdrp != null)
                                        fdrp.none_created();
                                    continue;
                                }
                            }
                            // A vendor filter is applied only when the template head names a
                            // vendor.
                            if (sph.getVendor_id() != null) {
                                if (!puhi.getVendor_id().equals(sph.getVendor_id())) {
                                    if (dpl != null)
                                        dpl.none_created();
                                    if (fdrp != null)
                                        fdrp.none_created();
                                    continue;
                                }
                            }
                            // When both template and entry carry a status they must be equal.
                            // Otherwise the entry must have the open state, so with no requested
                            // state only open documents are listed.
                            if (sph.getState() != null && puhi.getStatus() != null) {
                                if (!puhi.getStatus().equals(sph.getState())) {
                                    if (dpl != null)
                                        dpl.none_created();
                                    if (fdrp != null)
                                        fdrp.none_created();
                                    continue;
                                }
                            } else {
                                if (!puhi.getStatus().equals(constants.const_state_open)) {
                                    if (dpl != null)
                                        dpl.none_created();
                                    if (fdrp != null)
                                        fdrp.none_created();
                                    continue;
                                }

                            }
                            // A requested stage must be matched exactly, and an entry without a
                            // stage is then dropped. With no requested stage, entries pass
                            // whatever their stage. Every dropped entry raises none_created, so a
                            // caller can receive it several times, including when other entries
                            // pass.
                            if (sph.getStage() != null && puhi.getStage() != null) {
                                if (!puhi.getStage().equals(sph.getStage())) {
                                    if (dpl != null)
                                        dpl.none_created();
                                    if (fdrp != null)
                                        fdrp.none_created();
                                    continue;
                                }
                            }
                            else if(sph.getStage()!=null && puhi.getStage()==null){
                                if (dpl != null)
                                    dpl.none_created();
                                if (fdrp != null)
                                    fdrp.none_created();
                                continue;
                            }

                            Log.d("get_purchase", ": d2.getKey()" + d2.getKey());

                            // Each surviving entry loads its head with its own read, so heads can
                            // arrive in any order.
                            ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_list).child(d2.getKey()).child(constants.const_head);
                            Log.d("get_purchase", ": ref2" + ref2.toString());
                            ref2.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    Log.e("values", ref2.toString());
                                    struct_purchase_h sbh = dataSnapshot.getValue(struct_purchase_h.class);
                                    // The head gets its document key and the template's vendor,
                                    // and its date is set to the queried day.
                                    sbh.setDocument(d2.getKey());
                                    sbh.setVendor(sph.getVendor());
                                    sbh.setDateinms(today[0]);

                                    if (dpl != null)
                                        dpl.data_fetched(sbh);
                                    if (fdrp != null)
                                        fdrp.data_fetched(sbh);
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });
                        }

                    } else {
                        // Month branch: d1 keys are day timestamps in milliseconds and d2 keys are
                        // documents. The same filters as above apply.
                        for (DataSnapshot d1 : dataSnapshot.getChildren()) {
                            for (DataSnapshot d2 : d1.getChildren()) {
                                struct_purchase_item_log puhi = d2.getValue(struct_purchase_item_log.class);
                                if (constants.const_sa.getRole().equals("E")) {
                                    if (!puhi.getUid().equals(constants.const_sa.getUid())) {
                                        if (dpl != null)
                                            dpl.none_created();
                                        if (fdrp != null)
                                            fdrp.none_created();
                                        continue;
                                    }
                                }
                                if (sph.getVendor_id() != null) {
                                    if (!puhi.getVendor_id().equals(sph.getVendor_id())) {
                                        if (dpl != null)
                                            dpl.none_created();
                                        if (fdrp != null)
                                            fdrp.none_created();
                                        continue;
                                    }
                                }
                                if (sph.getState() != null && puhi.getStatus() != null) {
                                    if (!puhi.getStatus().equals(sph.getState())) {
                                        if (dpl != null)
                                            dpl.none_created();
                                        if (fdrp != null)
                                            fdrp.none_created();
                                        continue;
                                    }
                                } else {
                                    if (!puhi.getStatus().equals(constants.const_state_open)) {
                                        if (dpl != null)
                                            dpl.none_created();
                                        if (fdrp != null)
                                            fdrp.none_created();
                                        continue;
                                    }

                                }
                                if (sph.getStage() != null && puhi.getStage() != null) {
                                    if (!puhi.getStage().equals(sph.getStage())) {
                                        if (dpl != null)
                                            dpl.none_created();
                                        if (fdrp != null)
                                            fdrp.none_created();
                                        continue;
                                    }
                                }
                                else if(sph.getStage()!=null && puhi.getStage()==null){
                                    if (dpl != null)
                                        dpl.none_created();
                                    if (fdrp != null)
                                        fdrp.none_created();
                                    continue;
                                }
                                ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_list).child(d2.getKey()).child(constants.const_head);
                                ref2.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        Log.e("values", ref2.toString());
                                        struct_purchase_h sbh = dataSnapshot.getValue(struct_purchase_h.class);
                                        sbh.setDocument(d2.getKey());
                                        sbh.setVendor(sph.getVendor());
                                        // The date comes from the day node's key, since a month
                                        // read spans many days.
                                        sbh.setDateinms(Long.parseLong(d1.getKey()));

                                        if (dpl != null)
                                            dpl.data_fetched(sbh);
                                        if (fdrp != null)
                                            fdrp.data_fetched(sbh);
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });
                            }
                        }

                    }


                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Loads the vendor record named by the head's vendor id and attaches it to the head.
     */
    public void get_vendor_data(struct_purchase_h sph) {
        ref3 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_vendor).child(constants.const_booking_used_list).child(String.valueOf(sph.getVendor_id()));

        Log.e("xxxx_0090", ref3.toString());
        // A persistent listener: it fires now and again on each later change to that vendor
        // record, repeating vendor_data_fetched. It is not removed in this method.
        ref3.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                struct_vendor sv = dataSnapshot.getValue(struct_vendor.class);
                sv.setKey(dataSnapshot.getKey());
                sph.setVendor(sv);
                if (dpl != null)
                    dpl.vendor_data_fetched(sph);
                if (fdrp != null)
                    fdrp.vendor_data_fetched(sph);


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Loads the customer record named by the head's customer id, also through a persistent
     * listener.
     */
    public void get_customer_data(struct_purchase_h sph) {
        ref3 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_customer).child(constants.const_booking_used_list).child(String.valueOf(sph.getCutomer_id()));

        Log.d("values", "data_fetched:2" + sph.getVendor_id());
        Log.e("xxxx_0090", ref3.toString());
        ref3.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                struct_customer sc = dataSnapshot.getValue(struct_customer.class);
                sc.setKey(dataSnapshot.getKey());
                sph.setCustomer(sc);
                // Only the list dialog is told; the report fragment gets no customer callback.
                if (dpl != null)
                    dpl.customer_data_fetched(sph);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Loads a document's items, reports their total count, then resolves each product name.
     */
    public void get_purchase_item(String id) {
        ref4 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_list).child(id).child(constants.const_item);

        ref4.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Counts the entries across all ids: the number of id nodes plus, for each, its
                // entry count minus one. Example: ids holding 1 and 3 entries give 2 + 0 + 2 = 4.
                long count = 0;
                count = dataSnapshot.getChildrenCount();

                for (DataSnapshot d1 : dataSnapshot.getChildren()) {
                    count = count + d1.getChildrenCount() - 1;
                }

                if (dpl != null)
                    dpl.item_count(count);

                // id comes from the outer key, and item_id and batch both come from the inner key.
                for (DataSnapshot d1 : dataSnapshot.getChildren()) {

                    for (DataSnapshot d2 : d1.getChildren()) {


                        struct_purchase_i puhi = d2.getValue(struct_purchase_i.class);
                        // The stored value does not carry these keys, so they are restored from
                        // the path.
                        puhi.setId(d1.getKey());
                        puhi.setItem_id(d2.getKey());
                        puhi.setBatch(d2.getKey());

                        if (dpl != null) {
                            get_material_info(puhi);
                        }
                        if (dplm != null) {
                            get_material_info(puhi);
                        }

                    }

                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Reads items from the cancel subtree and resolves names the same way, with no count reported.
     */
    public void get_purchase_item_cancelled(String id) {
        ref4 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_cancel).child(constants.const_booking_list).child(id).child(constants.const_item);


        ref4.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                for (DataSnapshot d1 : dataSnapshot.getChildren()) {

                    for (DataSnapshot d2 : d1.getChildren()) {


                        struct_purchase_i puhi = d2.getValue(struct_purchase_i.class);
                        Log.d("values", "get_purchase_item_cancelled: " + d1.getKey());
                        puhi.setId(d1.getKey());
                        puhi.setItem_id(d2.getKey());
                        puhi.setBatch(d2.getKey());

                        if (dpl != null) {
                            get_material_info(puhi);
                        }
                        if (dplm != null) {
                            get_material_info(puhi);
                        }
                    }

                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Loads items for the report fragment, which expects one list once all names are resolved.
     */
    public void get_purchase_item_onClick(String id) {
        ref4 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_list).child(id).child(constants.const_item);

        ref4.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This counts id nodes, not entries, and is the target size for the list.
                long childcount = dataSnapshot.getChildrenCount();
                for (DataSnapshot d1 : dataSnapshot.getChildren()) {
                    for (DataSnapshot d2 : d1.getChildren()) {
                        struct_purchase_i puhi = d2.getValue(struct_purchase_i.class);
                        puhi.setId(d1.getKey());
                        puhi.setItem_id(d2.getKey());
                        puhi.setBatch(d2.getKey());
                        // All calls run in this loop before any name read returns, so the list is
                        // reset on each call and every callback adds to the one from the last
                        // call.
                        get_material_info_onClick(puhi, childcount);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Adds the item to sbi_list once its name is known and hands over the list when it reaches
     * child_count.
     */
    public void get_material_info_onClick(struct_purchase_i puhi, long child_count) {
        ref5 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_product).child(constants.const_booking_used_list).child(String.valueOf(puhi.getId()));
        sbi_list = new ArrayList<>();
        ref5.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                struct_product sm = dataSnapshot.getValue(struct_product.class);
                puhi.setName(sm.getValue());
                sbi_list.add(puhi);
                // Example: three ids with one entry each start three reads, and the third callback
                // brings the size to 3 and delivers the list.
                if (sbi_list.size() == child_count) {
                    if (fdrp != null)
                        fdrp.item_array_fetched(sbi_list);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Resolves the product record for one item. The dialog gets the name and the full record; the
     * material-info dialog gets the name.
     */
    public void get_material_info(struct_purchase_i puhi) {
        Log.d("values", "get_material_info: " + puhi.getId());

        // The product is looked up by the item's id, the outer key of the item path.
        ref5 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_product).child(constants.const_booking_used_list).child(String.valueOf(puhi.getId()));
        ref5.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                struct_product sm = dataSnapshot.getValue(struct_product.class);
                sm.setKey(dataSnapshot.getKey());
                if (dpl != null) {

                    puhi.setName(sm.getValue());
                    puhi.setMat_struct(sm);
                    dpl.item_fetched(puhi);
                }
                if (dplm != null) {
                    puhi.setName(sm.getValue());
                    dplm.item_fetched(puhi);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Marks a purchase deleted in the by-date index, then in its head, then reverses inventory.
     * Each step waits for the previous write to finish.
     */
    public void convert_to_deleted(struct_purchase_h sbh) {
        utils u = new utils();
        // Rebuilds the index path from the head's timestamp with the same month-year key used when
        // it was written.
        ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_by_date).child(u.get_month_year_from_ms(sbh.getDateinms())).child(String.valueOf(sbh.getDateinms())).child(sbh.getDocument());

        ref3 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_list).child(sbh.getDocument()).child(constants.const_head);

        //update value on by/date
        ref2.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                Log.e("status0", ref2.toString() + "/" + dataSnapshot.getValue());
                struct_purchase_item_log spil = dataSnapshot.getValue(struct_purchase_item_log.class);
                spil.setStatus(constants.const_state_deleted);
                // The head is read only after the index write completes, so the index shows
                // deleted before the head does.
                ref2.setValue(spil).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                        ref3.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                Log.e("status", ref3.toString() + "/" + dataSnapshot.getValue());
                                struct_purchase_h sbh1 = dataSnapshot.getValue(struct_purchase_h.class);
                                sbh1.setState(constants.const_state_deleted);
                                ref3.setValue(sbh1).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        dbhelper db = null;

                                        if (pi != null)
                                            db = new dbhelper(pi);

                                        // Uses the purchase screen as context; db stays null when
                                        // no purchase screen is set.
                                        fire_inventory fi = new fire_inventory(pi, mode);
                                        fi.inventory_purchaseinvoice_deletion(sbh, db);
                                    }
                                });
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


    }

    /**
     * Rewrites the head first, then removes the item node.
     */
    public void delete_item(struct_purchase_h sph, struct_purchase_i spi) {
        ref1 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_list);


        ref1.child(String.valueOf(sph.getDocument())).child(constants.const_head).setValue(sph, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {


                // Removes the node under the item's id, together with every item_id entry grouped
                // under it.
                ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_list).child(sph.getDocument()).child(constants.const_item).child(String.valueOf(spi.getId()));
                ref2.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                        // The screen removes its row by edit position only after the remote delete
                        // completes.
                        dbhelper db = null;
                        if (pi != null) {
                            db = new dbhelper(pi);
                            pi.item_deleted(spi.getEdit_position());
                        }
                        if (pr != null) {
                            db = new dbhelper(pr);
                            pr.item_deleted(spi.getEdit_position());
                        }

                        // The head id is set before the local remove so db_posting can find the
                        // row.
                        db_posting db_posting = new db_posting(db);
                        spi.setHead_id(sph.getDocument());
                        db_posting.remove_purchase_item(spi, mode);
                    }
                });


            }
        });
    }

    /**
     * Soft-deletes a document: the head stays in place with the deleted state.
     */
    public void delete_doc(String id) {
        ref1 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_list).child(id).child(constants.const_head);
        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dbhelper db = null;
                if (pi != null)
                    db = new dbhelper(pi);
                if (pr != null)
                    db = new dbhelper(pr);

                db_posting db_posting = new db_posting(db);

                // The head value does not carry its own key, so the document id is set back before
                // reuse.
                struct_purchase_h sph1 = dataSnapshot.getValue(struct_purchase_h.class);
                sph1.setState(constants.const_state_deleted);
                sph1.setDocument(id);
                // Not awaited: the change-log copy, local posting update and inventory reversal
                // start straight after it.
                ref1.setValue(sph1);
                // A null item is passed, since only the head changed.
                save_user_change_log(sph1, null);
                //save posting status as deleted
                db_posting.update_posting_head_state(sph1.getDocument(), mode, constants.const_state_deleted);
                //qty returned to inventory
                if (pi != null) {
                    fire_inventory fi = new fire_inventory(pi, mode);
                    fi.inventory_purchaseinvoice_deletion(sph1, db);
                }
                if (pr != null) {
                    // The return screen gets its own helper and inventory object for the reversal.
                    dbhelper db_r = new dbhelper(pr);
                    fire_inventory fi_r = new fire_inventory(pr, mode);
                    fi_r.inventory_purchaseinvoice_deletion(sph1, db_r);
                }


                // The form refresh is requested after the local and inventory steps have been
                // started.
                if (pi != null)
                    pi.form_refreshed();
                if (pr != null)
                    pr.form_refreshed();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Hard-removes a booking and moves its index entry to the cancel subtree with the cancel
     * status.
     */
    public void remove_booking(struct_purchase_h sph) {


        //remove the booking and move its by/date entry to the cancel node

        ref4 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_list).child(sph.getDocument());
        // The booking data goes first; the index is read only once that removal completes.
        ref4.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // Same month-year key derivation as save_index_head, so the path points at the
                // stored entry.
                String month_year = u.get_month_year_from_ms(sph.getDateinms());
                ref3 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_by_date).child(month_year).child(String.valueOf(sph.getDateinms())).child(sph.getDocument());

                //update value on by/date
                ref3.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {


                        struct_purchase_item_log spil = dataSnapshot.getValue(struct_purchase_item_log.class);
                        spil.setStatus(constants.const_state_cancel);

                        // The cancel copy keeps the same month-year, day and document keys under
                        // const_cancel.
                        ref4 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_cancel).child(constants.const_booking_by_date).child(month_year).child(String.valueOf(sph.getDateinms())).child(sph.getDocument());
                        ref4.setValue(spil).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                // The original entry is removed only after the copy is written, so
                                // the entry is never absent from both places.
                                ref3.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {

                                        // Refreshes one screen, the return screen first.
                                        if (pr != null)
                                            pr.form_refreshed();
                                        else if (pi != null)
                                            pi.form_refreshed();

                                    }
                                });


                            }
                        });

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });


            }
        });

    }

    /**
     * Turns a scale document into a purchase: writes the head, links the scale document, then
     * stores the items.
     */
    public void convert_to_purchase(struct_purchase_h sph, ArrayList<struct_purchase_i> spi) {
        ref1 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_list);

        ref1.child(String.valueOf(sph.getDocument())).child(constants.const_head).setValue(sph, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {

                boolean isLast = false;
                DatabaseReference ref21;
                // scale_check/<company>/<scale document> stores the new purchase number, linking
                // the two.
                ref21 = FirebaseDatabase.getInstance().getReference().child(constants.const_scale_check).child(constants.const_sa.getCompany_code()).child(sph.getScale_doc());
                ref21.setValue(sph.getDocument());
                Log.e("ref1", spi.size() + "/");

                // Same last-item rule as save_purchase_return, so purchase_created fires once
                // after the final item write.
                for (int i = 0; i < spi.size(); i++) {
                    if (i == spi.size() - 1) {
                        isLast = true;
                    }
                    save_item(sph, spi.get(i), isLast);
                    // The local purchase table is updated only for the transfer caller, with mode
                    // 6 and the item's index.
                    if (td != null) {
                        dbhelper db = new dbhelper(td);
                        db_posting db_posting = new db_posting(db);
                        db_posting.update_purchase_table(null, sph, spi.get(i), 6, i);
                    }

                    save_user_change_log(sph, spi.get(i));

                }


            }
        });


    }

    /**
     * Lists cancelled documents for the month-year node named by key, using the same filters as
     * get_purchase minus the status check.
     */
    public void get_purchase_cancelled(String key, struct_purchase_h sph) {
        ArrayList<struct_purchase_h> puh_list = new ArrayList<>();
        ref1 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_cancel).child(constants.const_booking_by_date).child(key);

        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // An empty month yields a single none_created.
                if (!dataSnapshot.exists()) {
                    if (dpl != null)
                        dpl.none_created();
                    if (fdrp != null)
                        fdrp.none_created();
                } else {

                    // d1 keys are day timestamps and d2 keys are document ids.
                    for (DataSnapshot d1 : dataSnapshot.getChildren()) {
                        for (DataSnapshot d2 : d1.getChildren()) {

                            struct_purchase_item_log puhi = d2.getValue(struct_purchase_item_log.class);
                            Log.d("sdl", d2.getKey());
                            // Role "E" sees only its own cancelled entries.
                            if (constants.const_sa.getRole().equals("E")) {
                                if (!puhi.getUid().equals(constants.const_sa.getUid())) {
                                    if (dpl != null)
                                        dpl.none_created();
                                    if (fdrp != null)
                                        fdrp.none_created();
                                    continue;
                                }
                            }
                            if (sph.getVendor_id() != null) {
                                if (!puhi.getVendor_id().equals(sph.getVendor_id())) {
                                    if (dpl != null)
                                        dpl.none_created();
                                    if (fdrp != null)
                                        fdrp.none_created();
                                    continue;
                                }
                            }
                            // Same stage rule as in get_purchase: a requested stage must be
                            // present on the entry and equal to it.
                            if (sph.getStage() != null && puhi.getStage() != null) {
                                if (!puhi.getStage().equals(sph.getStage())) {
                                    if (dpl != null)
                                        dpl.none_created();
                                    if (fdrp != null)
                                        fdrp.none_created();
                                    continue;
                                }
                            }
                            else if(sph.getStage()!=null && puhi.getStage()==null){
                                if (dpl != null)
                                    dpl.none_created();
                                if (fdrp != null)
                                    fdrp.none_created();
                                continue;
                            }

                            Log.d("sdl", d2.getKey());
                            // Heads come from the cancel subtree's booking_list, not the live one.
                            ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_cancel).child(constants.const_booking_list).child(d2.getKey()).child(constants.const_head);
                            ref2.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    Log.d("values", d2.getKey());
                                    Log.e("values", ref2.toString());
                                    struct_purchase_h sbh = dataSnapshot.getValue(struct_purchase_h.class);
                                    sbh.setDocument(d2.getKey());
                                    sbh.setVendor(sph.getVendor());
                                    // The date comes from the day key, as in the month branch of
                                    // get_purchase.
                                    sbh.setDateinms(Long.parseLong(d1.getKey()));

                                    if (dpl != null)
                                        dpl.data_fetched(sbh);
                                    if (fdrp != null)
                                        fdrp.data_fetched(sbh);
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });
                        }
                    }

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


}
