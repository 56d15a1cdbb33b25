/*
 * Loads the purchase-invoicing documents recorded under one date from Firebase Realtime Database
 * and hands them, with their items, to a dlg_purchase_ref_list. fetch_purchase_ref_docs reads the
 * date node, filters its entries by role, vendor, status and stage against a template header, and
 * collects the keys that pass. A countdown over all nested entries starts start_fetching_data once
 * the last entry is handled. That method reads each document's head, items, vendor and stage, and
 * when every document is assembled it calls get_material_info, which issues product and unit
 * lookups and passes the list to data_fetched.
 */
package zalravo.zenscale.zenorder.booking;

import android.support.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.purchase.struct_purchase_item_log;
import zalravo.zenscale.zenorder.reports.booking.date_report.struct_booking_info;
import zalravo.zenscale.zenorder.status.struct_stages;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

public class fire_purchase_ref {
    /**
     * Each field is overwritten on every lookup; the listeners work from their own snapshots, so
     * these fields hold only the most recent reference.
     */
    DatabaseReference ref,ref3,ref2,ref4,ref5,ref6,ref7;
    dlg_purchase_ref_list dprl;
    /**
     * Item total for whichever document's vendor callback ran last; it is shared by all documents
     * rather than kept per document.
     */
    long count = 0;

    public fire_purchase_ref(dlg_purchase_ref_list dprl) {
        this.dprl=dprl;
    }
    public void fetch_purchase_ref_docs(String date, struct_booking_h sbh)
    {

        ref= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_pur_invoicing).
                child(constants.const_booking_by_date).child(date);
        // Filled inside the listener; only documents that pass every filter are added.
        ArrayList<struct_booking_h>sbh_arr=new ArrayList<>();
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // An empty date node never reaches start_fetching_data, so the list gets no
                // callback.
                if(!snapshot.exists()) {
                    // nothing recorded for this date
                }
                else {
                    // data_available ends as the total number of grandchildren: it starts at the
                    // child count and each child adds its own count minus one. For example, two
                    // children holding 3 and 2 entries give 2 + (3-1) + (2-1) = 5.
                    long data_available = snapshot.getChildrenCount();
                    for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                        data_available += dataSnapshot.getChildrenCount();
                        data_available--;
                    }
                    for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                        for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {

                            // Each grandchild is one logged entry, and its key becomes the
                            // document id used to read the full invoice.
                            struct_purchase_item_log spil = dataSnapshot1.getValue(struct_purchase_item_log.class);
                            // employees only see their own entries
                            if(constants.const_sa.getRole().equals("E")&&!spil.getUid().equals(constants.const_sa.getUid())) {
                                // Every skip path also decrements the counter, so the last entry,
                                // whether kept or skipped, starts the next stage exactly once.
                                data_available--;
                                if (data_available == 0)
                                    start_fetching_data(sbh_arr,sbh.getState());
                                continue;
                            }
                            // A null vendor in the template lets every vendor through.
                            if (sbh.getVendor_id() != null && !spil.getVendor_id().equals(sbh.getVendor_id())) {
                                data_available--;
                                if (data_available == 0)
                                    start_fetching_data(sbh_arr,sbh.getState());
                                continue;
                            }
                            // When both the template state and the entry status are set, they must
                            // match; when the template state is null, only entries whose status
                            // equals const_state_open are kept.
                            if (sbh.getState() != null  && spil.getStatus() != null) {
                                if (!spil.getStatus().equals(sbh.getState())) {
                                    data_available--;
                                    if (data_available == 0)
                                        start_fetching_data(sbh_arr,sbh.getState());
                                    continue;
                                }
                            } else if(!spil.getStatus().equals(constants.const_state_open)) {
                                data_available--;
                                if (data_available == 0)
                                    start_fetching_data(sbh_arr,sbh.getState());
                                continue;
                            }
                            // A stage filter applies only when the template has a stage: entries
                            // with a different stage or no stage are skipped, and with no template
                            // stage every entry passes.
                            if (sbh.getStage() != null  && spil.getStage() != null) {
                                if (!spil.getStage().equals(sbh.getStage())) {
                                    data_available--;
                                    if (data_available == 0)
                                        start_fetching_data(sbh_arr,sbh.getState());
                                    continue;
                                }
                            } else if(sbh.getStage()!=null&&spil.getStage()==null){
                                data_available--;
                                if (data_available == 0)
                                    start_fetching_data(sbh_arr,sbh.getState());
                                continue;
                            }
                            // Only the document key is kept here; the full header is read later
                            // from the booking list node.
                            struct_booking_h sbh2=new struct_booking_h();
                            sbh2.setDocument(dataSnapshot1.getKey());
                            sbh_arr.add(sbh2);
                            data_available--;
                            if (data_available == 0)
                                start_fetching_data(sbh_arr,sbh.getState());
                        }
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
    public void start_fetching_data(ArrayList<struct_booking_h> sbh_arr,String state) {
        ArrayList<struct_booking_info> sbi_info_new = new ArrayList<>();
        // An empty result ends here without calling data_fetched, whether or not dprl is set.
        if(sbh_arr.size()==0) {
            if(dprl!=null)
                return;
        }
        else {
            // Cancelled documents are stored under a separate cancel branch, so the state chooses
            // which node holds the full invoice.
            if(!state.equals(constants.const_state_cancel)) {
                ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_pur_invoicing)
                        .child(constants.const_booking_list);
            }
            else {
                ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_pur_invoicing)
                        .child(constants.const_cancel).child(constants.const_booking_list);
            }
            for (struct_booking_h sbh2 : sbh_arr) {
                ref3 = ref2.child(sbh2.getDocument());
                ref3.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot_main) {
                        // The head child holds the header; the document key is set on it so that
                        // later steps can identify it.
                        struct_booking_h sbh = dataSnapshot_main.child(constants.const_head).getValue(struct_booking_h.class);
                        sbh.setDocument(dataSnapshot_main.getKey());
                        utils utils=new utils();
                        // A delivery date text is set only when a positive timestamp exists, while
                        // the booking date is always converted.
                        if (sbh.getDelivery_date_ms() > 0) {

                            sbh.setDelivery_date(utils.get_date_from_ms(sbh.getDelivery_date_ms()));
                        }
                        sbh.setDate(utils.get_date_from_ms(sbh.getDateinms()));
                        ref4=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_vendor).
                                child(constants.const_booking_used_list).child(String.valueOf(sbh.getVendor_id()));
                        // addValueEventListener keeps listening, so this callback runs again on
                        // every change to the vendor node.
                        ref4.addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot snapshot) {

                                struct_vendor vendor=snapshot.getValue(struct_vendor.class);

                                vendor.setKey(snapshot.getKey());
                                sbh.setVendor(vendor);
                                // The stage description comes from a separate asynchronous read
                                // that is not awaited, so it may arrive after the document has
                                // been handed on.
                                if(sbh.getStage_key()!=null)
                                {
                                ref5 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_fb_status)
                                        .child(constants.const_booking_list).child(String.valueOf(sbh.getStage_key()));
                                ref5.addValueEventListener(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot snapshot3) {
                                        struct_stages stages=snapshot3.getValue(struct_stages.class);
                                        sbh.setStage(stages.getDesc());
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });}


                                ArrayList<struct_booking_i> sbi_arr = new ArrayList<>();
                                DataSnapshot dataSnapshot = dataSnapshot_main.child(constants.const_item);


                                // count is computed the same way as data_available: the total
                                // number of grandchildren under the item node. For example, item
                                // groups of 2 and 1 entries give 2 + (2-1) + (1-1) = 3.
                                count = dataSnapshot.getChildrenCount();

                                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                    count += ds.getChildrenCount();
                                    count--;
                                }

                                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                    for (DataSnapshot ds2 : ds.getChildren()) {
                                        struct_booking_i sbi = ds2.getValue(struct_booking_i.class);
                                        sbi.setItem_id(ds2.getKey());
                                        sbi_arr.add(sbi);
                                        // A document is complete once all of its items are
                                        // collected, and the batch is complete once sbi_info_new
                                        // holds one entry per matched document.
                                        if (sbi_arr.size() == count) {
                                            struct_booking_info sbi_info = new struct_booking_info();
                                            sbi_info.setSbh(sbh);
                                            sbi_info.setSbi(sbi_arr);
                                            sbi_info_new.add(sbi_info);
                                            if (sbi_info_new.size() == sbh_arr.size()) {
                                                get_material_info(sbi_info_new);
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

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }
        }
    }
    public void get_material_info(ArrayList<struct_booking_info> sbi_info_new)
    {
        // Product and unit reads are started for every item but not awaited; each item is filled
        // in place when its reply arrives.
        for (struct_booking_info sbi_i_arr : sbi_info_new) {
            for (struct_booking_i item : sbi_i_arr.getSbi()) {

                ref6= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_product)
                        .child(constants.const_booking_used_list).child(String.valueOf(item.getId()));
                ref6.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        struct_product sp=snapshot.getValue(struct_product.class);
                            // The product's value field becomes the item name, and its unit key
                            // selects the unit record that is read next.
                            item.setName(sp.getValue());
                        ref7=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).
                                child(constants.const_unit)
                                .child(constants.const_booking_list).child(String.valueOf(sp.getUnit_key()));
                        ref7.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot snapshot) {
                                String unit=snapshot.child("value").getValue(String.class);
                                item.setUnit(unit);
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });


                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });


            }
        }
        // data_fetched runs right after the reads are issued, so names and units may still be
        // unset when the list first receives the items.
        if(dprl!=null)
            dprl.data_fetched(sbi_info_new);
    }

}
