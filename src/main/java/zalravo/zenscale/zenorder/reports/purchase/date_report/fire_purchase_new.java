/*
 * Builds a purchase date report from Firebase in four chained asynchronous stages. get_purchase or
 * get_purchase_cancelled reads the by-date log, either for one day or for a vendor, and filters
 * each entry against a header used as a filter. Once every entry has been counted, it hands the
 * kept document keys to fetchingdata. fetchingdata requests each document's head node, and
 * get_vendor_data attaches the vendor and collects the headers in the shared data list; the header
 * flagged as last then starts get_item_info or get_item_info_cancelled. Items are loaded per
 * document, and the fragment receives the full list through data_array_fetched, or none_created
 * when nothing matched.
 */
package zalravo.zenscale.zenorder.reports.purchase.date_report;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.dashboard.struct_sum_qty;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.purchase.dlg_purchase_list;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.purchase.struct_purchase_h;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;
import zalravo.zenscale.zenorder.purchase.struct_purchase_item_log;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.transfer.transfer_docs;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

public class fire_purchase_new {
    transfer_docs td;
    /**
     * Shared query references. Each query method below overwrites one of them before attaching its
     * listener, so a field only holds the most recently requested path.
     */
    DatabaseReference ref1,ref2,ref3,ref4,ref5,ref6,ref7;
    /**
     * Headers that have completed the vendor stage; get_vendor_data inserts into it and the item
     * stage reads it to know how many headers to wait for.
     */
    ArrayList<struct_purchase_h> data=new ArrayList<>();
    dlg_purchase_list dpl;
    dlg_purchase_list_mat_info dplm;
    purchase pi;

    /**
     * Path segment under the company node that selects which purchase collection every query
     * reads; it is set once by the constructor.
     */
    String const_type="";
    frag_date_report_purchase fdrp;
    /**
     * Only which_purchase values 6 and 11 (const_pur_invoicing) and 12 (const_fb_purchase_return)
     * assign const_type; every other value keeps the field's initial value. The fragment is kept
     * for the empty-result and completed-result callbacks.
     */
    public fire_purchase_new(int which_purchase, frag_date_report_purchase f) {
        this.fdrp=f;
        switch (which_purchase){
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                const_type=constants.const_pur_invoicing;
                break;
            case 7:
                break;
            case 8:
                break;
            case 9:
                break;
            case 10:
                break;
            case 11:
                const_type=constants.const_pur_invoicing;
                break;
            case 12:
                const_type=constants.const_fb_purchase_return;
                break;
            case 13:
                break;
        }
    }

    /**
     * Starts a report for non-cancelled bookings. A type of "Today", "Yesterday" or "Date" selects
     * one day, read from booking_by_date/<month-year>/<day millis>; any other type reads
     * booking_by_date/<vendor_id>, whose children are day keys holding entries. vendor_id is used
     * only in that second case, and date_to_search only when type is "Date". sph carries the
     * vendor, state and stage filters, and results arrive later through fdrp callbacks rather than
     * as a return value.
     */
    public void get_purchase(String vendor_id, struct_purchase_h sph, String type, long date_to_search) {
        // Resetting data discards headers from a previous run, because get_vendor_data inserts
        // into this list.
        data=new ArrayList<>();
        // Collects one stub header (document key and day) per accepted log entry; fetchingdata
        // later expands each stub into a full header.
        ArrayList<struct_purchase_h> sph_temp=new ArrayList<>();

        long today=0;String temp="";
        boolean selection_by_day=false;

        // type must be non-null since equals is called on it; the month-year string from utils
        // names the month bucket that holds the day nodes.
        if (type.equals("Today")) {
            today=new utils().get_current_day_millis();
            temp=new utils().get_month_year_from_ms(today);
            selection_by_day=true;
        }else if (type.equals("Yesterday")) {
            // one day in milliseconds
            today=new utils().get_current_day_millis() - 86400000L;
            temp=new utils().get_month_year_from_ms(today);
            selection_by_day=true;
        } else if (type.equals("Date")) {
            today=date_to_search;
            temp=new utils().get_month_year_from_ms(today);
            selection_by_day=true;
        }

        // In the by-day branch the path ends at one day's key, so its direct children are log
        // entries; otherwise the path ends at a vendor and one extra level of day keys sits
        // between it and the entries.
        if(selection_by_day==true){
            ref1 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_by_date).child(temp).child(String.valueOf(today));
        }else
            ref1 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_by_date).child(vendor_id);

        // Copies are needed because today and selection_by_day are reassigned above, and the
        // anonymous listener may only capture effectively final locals.
        long finalToday = today;
        boolean finalBy_day=selection_by_day;

        // Single-value listener: the callback runs once with the current data and is then removed.
        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node means no bookings for the chosen day or vendor; the fragment is
                // told directly and fetchingdata is never reached.
                if (dataSnapshot.exists() == false) {
                    if (fdrp != null)
                        fdrp.none_created();
                } else {
                    if(finalBy_day==true) {
                        // count starts at the number of entries and every branch below decrements
                        // it, so fetchingdata runs once, after the last entry, whether that entry
                        // was kept or skipped. With 3 entries, the third decrement brings count to
                        // 0 and triggers it.
                        long count = dataSnapshot.getChildrenCount();
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            struct_purchase_item_log spi = snapshot.getValue(struct_purchase_item_log.class);
                            // Filter chain, first failing test skips the entry: employees (role
                            // "E") see only their own entries, then vendor, state, a fallback
                            // state test and stage are checked in that order.
                            if (constants.const_sa.getRole().equals("E") && spi.getUid().equals(constants.const_sa.getUid()) == false) {
                                if ((count = count - 1) == 0)
                                    fetchingdata(sph_temp, sph);
                            } else if (sph.getVendor_id() != null && spi.getVendor_id().equals(sph.getVendor_id()) == false) {
                                if ((count = count - 1) == 0)
                                    fetchingdata(sph_temp, sph);
                            } else if (sph.getState() != null && spi.getStatus() != null && spi.getStatus().equals(sph.getState()) == false) {
                                if ((count = count - 1) == 0)
                                    fetchingdata(sph_temp, sph);
                            } else if ((sph.getState() == null || spi.getStatus() == null) && spi.getStatus().equals(constants.const_state_open) == false) {
                                if ((count = count - 1) == 0)
                                    fetchingdata(sph_temp, sph);
                            } else if (sph.getStage() != null && spi.getStage() != null && spi.getStage().equals(sph.getStage()) == false) {
                                if ((count = count - 1) == 0)
                                    fetchingdata(sph_temp, sph);
                            } else if (sph.getStage() != null && spi.getStage() == null) {
                                if ((count = count - 1) == 0)
                                    fetchingdata(sph_temp, sph);
                            } else {
                                // Accepted entry: the snapshot key is the booking document id, and
                                // the day is the selected day because entries under one day node
                                // carry no day key of their own.
                                struct_purchase_h sph1 = new struct_purchase_h();
                                sph1.setDocument(snapshot.getKey());
                                sph1.setDateinms(Long.parseLong(String.valueOf(finalToday)));
                                sph_temp.add(sph1);
                                if ((count = count - 1) == 0) {
                                    fetchingdata(sph_temp, sph);
                                }
                            }
                        }
                    }else{
                        // Total entries across all day nodes: start with the number of days and
                        // add each day's entry count minus one. For two days holding 3 and 1
                        // entries, 2 + 2 + 0 = 4, so the fourth processed entry triggers
                        // fetchingdata.
                        long count = dataSnapshot.getChildrenCount();
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            count=count+snapshot.getChildrenCount()-1;
                        }
                        Log.d("count", "onDataChange: "+count);
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            struct_sum_qty ssq=new struct_sum_qty();
                            ssq.setDateinms(Long.parseLong(snapshot.getKey()));
                            for (DataSnapshot snapshot1 : snapshot.getChildren()) {
                                struct_purchase_item_log spi = snapshot1.getValue(struct_purchase_item_log.class);
                                // Same filter chain as the by-day branch, applied one level deeper
                                // under each day key.
                                if (constants.const_sa.getRole().equals("E") && spi.getUid().equals(constants.const_sa.getUid()) == false) {
                                    if ((count = count - 1) == 0) {
                                        fetchingdata(sph_temp, sph);
                                    }
                                } else if (sph.getVendor_id() != null && spi.getVendor_id().equals(sph.getVendor_id()) == false) {
                                    if ((count = count - 1) == 0) {
                                        fetchingdata(sph_temp, sph);
                                    }
                                }else if (sph.getState() != null && spi.getStatus() != null && spi.getStatus().equals(sph.getState()) == false) {
                                    if ((count = count - 1) == 0)
                                        fetchingdata(sph_temp, sph);
                                } else if ((sph.getState()==null || spi.getStatus() == null) && spi.getStatus().equals(constants.const_state_open) == false) {
                                    if ((count = count - 1) == 0)
                                        fetchingdata(sph_temp, sph);
                                }else if (sph.getStage() != null && spi.getStage() != null && spi.getStage().equals(sph.getStage()) == false) {
                                    if ((count = count - 1) == 0)
                                        fetchingdata(sph_temp, sph);
                                } else if (sph.getStage() != null && spi.getStage() == null) {
                                    if ((count = count - 1) == 0)
                                        fetchingdata(sph_temp, sph);
                                }else {
                                    struct_purchase_h sph1 = new struct_purchase_h();
                                    sph1.setDocument(snapshot1.getKey());
                                    // The day comes from the parent day key; that key must parse
                                    // as a long or Long.parseLong throws NumberFormatException.
                                    sph1.setDateinms(Long.parseLong(snapshot.getKey()));
                                    sph_temp.add(sph1);
                                    if ((count = count - 1) == 0) {
                                        fetchingdata(sph_temp, sph);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // A read error or permission denial ends the request without any fragment callback.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

    }
    /**
     * Cancelled-booking counterpart of get_purchase, reading under const_cancel. For a single day
     * the path is booking_by_date/<month-year>/<vendor_id>, so vendor_id is needed in both cases
     * and the day millis are not part of the path. Without a day type the path is
     * booking_by_date/<vendor_id> with day keys below it. The filters keep the role, vendor and
     * stage tests but have no state tests.
     */
    public void get_purchase_cancelled(String vendor_id, struct_purchase_h sph, String type, long date_to_search){
        data=new ArrayList<>();
        ArrayList<struct_purchase_h> sph_temp=new ArrayList<>();

        long today=0;String temp="";
        boolean selection_by_day=false;

        if (type.equals("Today")) {
            today=new utils().get_current_day_millis();
            temp=new utils().get_month_year_from_ms(today);
            selection_by_day=true;
        }else if (type.equals("Yesterday")) {
            // one day in milliseconds
            today=new utils().get_current_day_millis() - 86400000L;
            temp=new utils().get_month_year_from_ms(today);

            selection_by_day=true;
        } else if (type.equals("Date")) {
            today=date_to_search;
            temp=new utils().get_month_year_from_ms(today);
            selection_by_day=true;
        }

        if(selection_by_day==true)
            ref1=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_cancel).child(constants.const_booking_by_date).child(String.valueOf(temp)).child(vendor_id);
        else
            ref1=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_cancel).child(constants.const_booking_by_date).child(vendor_id);


        Log.d("count121", "onDataChange in for : "+ref1.toString()+"/"+sph.getState());
        // Copied for capture by the anonymous listener, as in get_purchase.
        boolean finalSelection_by_day = selection_by_day;
        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists() == false) {
                    if (fdrp != null)
                        fdrp.none_created();
                } else {
                    if(finalSelection_by_day==true) {
                        // Same countdown as get_purchase: fetchingdata runs when the last direct
                        // entry has been examined.
                        long count = dataSnapshot.getChildrenCount();
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            struct_purchase_item_log spi = snapshot.getValue(struct_purchase_item_log.class);
                            if (constants.const_sa.getRole().equals("E") && spi.getUid().equals(constants.const_sa.getUid()) == false) {
                                if ((count = count - 1) == 0)
                                    fetchingdata(sph_temp, sph);
                            } else if (sph.getVendor_id() != null && spi.getVendor_id().equals(sph.getVendor_id()) == false) {
                                if ((count = count - 1) == 0)
                                    fetchingdata(sph_temp, sph);
                            } else if (sph.getStage() != null && spi.getStage() != null && spi.getStage().equals(sph.getStage()) == false) {
                                if ((count = count - 1) == 0)
                                    fetchingdata(sph_temp, sph);
                            } else if (sph.getStage() != null && spi.getStage() == null) {
                                if ((count = count - 1) == 0)
                                    fetchingdata(sph_temp, sph);
                            } else {
                                struct_purchase_h sph1 = new struct_purchase_h();
                                sph1.setDocument(snapshot.getKey());
                                // Kept entries take the date_to_search argument as their day,
                                // whatever type was given.
                                sph1.setDateinms(date_to_search);
                                sph_temp.add(sph1);
                                if ((count = count - 1) == 0) {
                                    fetchingdata(sph_temp, sph);
                                }
                            }
                        }
                    }else{
                        // Same counting across day keys as in get_purchase: number of days plus
                        // each day's entry count minus one.
                        long count = dataSnapshot.getChildrenCount();
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            count=count+snapshot.getChildrenCount()-1;
                        }
                        Log.d("count", "onDataChange: "+count);
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            struct_sum_qty ssq=new struct_sum_qty();
                            ssq.setDateinms(Long.parseLong(snapshot.getKey()));
                            for (DataSnapshot snapshot1 : snapshot.getChildren()) {
                                struct_purchase_item_log spi = snapshot1.getValue(struct_purchase_item_log.class);
                                if (constants.const_sa.getRole().equals("E") && spi.getUid().equals(constants.const_sa.getUid()) == false) {
                                    if ((count = count - 1) == 0)
                                        fetchingdata(sph_temp, sph);
                                } else if (sph.getVendor_id() != null && spi.getVendor_id().equals(sph.getVendor_id()) == false) {
                                    if ((count = count - 1) == 0)
                                        fetchingdata(sph_temp, sph);
                                } else if (sph.getStage()!=null && spi.getStage() != null && spi.getStage().equals(sph.getStage()) == false) {
                                    if ((count = count - 1) == 0)
                                        fetchingdata(sph_temp, sph);
                                } else if (sph.getStage()!=null && spi.getStage() == null) {
                                    if ((count = count - 1) == 0)
                                        fetchingdata(sph_temp, sph);
                                } else {
                                    struct_purchase_h sph1 = new struct_purchase_h();
                                    sph1.setDocument(snapshot1.getKey());
                                    // The day comes from the parent day key, which must parse as a
                                    // long.
                                    sph1.setDateinms(Long.parseLong(snapshot.getKey()));
                                    sph_temp.add(sph1);
                                    if ((count = count - 1) == 0) {
                                        fetchingdata(sph_temp, sph);
                                    }
                                }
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
     * Second stage, called once per search when the entry countdown reaches zero. Each stub is
     * expanded by its own head request, and only the final stub in the list is flagged islast,
     * which later tells get_vendor_data to start loading items. sph.getState() is dereferenced
     * here, so the filter header must carry a state whenever at least one entry was kept.
     */
    private void fetchingdata(ArrayList<struct_purchase_h> sph_temp, struct_purchase_h sph) {
        // Empty when every entry was filtered out by the chain above.
        if (sph_temp.size() == 0) {
            if (fdrp != null)
                fdrp.none_created();
        }else {
            Log.d("count111", "onDataChange in for : "+sph_temp.size());
            // A cancel filter state reads heads from the cancel subtree; any other state reads
            // from the regular booking list.
            if(sph.getState().equals(constants.const_state_cancel)==false){
                for (int i = 0; i < sph_temp.size(); i++) {
                    if(i==sph_temp.size()-1)
                        get_purchase_array(sph_temp.get(i),true);
                    else
                        get_purchase_array(sph_temp.get(i),false);
                }
            }else{
                for (int i = 0; i < sph_temp.size(); i++) {
                    if(i==sph_temp.size()-1)
                        get_purchase_array_cancelled(sph_temp.get(i),true);
                    else
                        get_purchase_array_cancelled(sph_temp.get(i),false);
                }
            }

        }
    }
    /**
     * Loads the head node of one booking document and fills the fields the head does not hold: the
     * document id, the day in milliseconds and a date string formatted from that day. The
     * completed header then goes to get_vendor_data with the islast flag unchanged.
     */
    public void get_purchase_array(struct_purchase_h sph,boolean islast) {
        ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_list).child(sph.getDocument()).child(constants.const_head);
        ref2.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e("values",ref2.toString());
                // getValue returns null when the head node is absent, and the setter calls that
                // follow dereference the result.
                struct_purchase_h sbh1 = dataSnapshot.getValue(struct_purchase_h.class);
                sbh1.setDocument(sph.getDocument());
                sbh1.setDateinms(sph.getDateinms());
                sbh1.setDate(new utils().get_date_from_ms(sbh1.getDateinms()));
                get_vendor_data(sbh1,islast);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }
    /**
     * Same as get_purchase_array, but reads the head from the const_cancel subtree.
     */
    public void get_purchase_array_cancelled(struct_purchase_h sph,boolean islast) {
        ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_cancel).child(constants.const_booking_list).child(sph.getDocument()).child(constants.const_head);
        ref2.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e("values",ref2.toString());
                struct_purchase_h sbh1 = dataSnapshot.getValue(struct_purchase_h.class);
                sbh1.setDocument(sph.getDocument());
                sbh1.setDateinms(sph.getDateinms());
                sbh1.setDate(new utils().get_date_from_ms(sbh1.getDateinms()));
                get_vendor_data(sbh1,islast);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Third stage: reads the vendor record named by the header's vendor id, attaches it together
     * with its key, and inserts the header at index 0 of data, so data ends up in reverse order of
     * arrival.
     */
    public void get_vendor_data(struct_purchase_h sbh, boolean islast){
        ref3=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_vendor).child(constants.const_booking_used_list).child(String.valueOf(sbh.getVendor_id()));
        Log.e("xxxx_0090",ref3.toString());
        // addValueEventListener stays registered, so each later change to this vendor node runs
        // onDataChange again and inserts the header again.
        ref3.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                struct_vendor sp=dataSnapshot.getValue(struct_vendor.class);
                sp.setKey(dataSnapshot.getKey());
                sbh.setVendor(sp);
                data.add(0,sbh);

                // islast marks the header that was last in the stub list; when its vendor callback
                // runs, the item stage starts with whatever headers data holds at that moment. The
                // header's own state picks the branch, and a state that is neither open nor cancel
                // starts no item load.
                if(islast==true) {
                    if(sbh.getState().equals(constants.const_state_open)) {
                        get_item_info(data);
                    }else if(sbh.getState().equals(constants.const_state_cancel)) {
                        get_item_info_cancelled(data);
                    }
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }
    /**
     * Final stage for cancelled bookings. For each header it reads document/item under
     * const_cancel, where each child key is a product id and each grandchild is one item entry,
     * then looks up the product name before collecting the item. A header counts as complete when
     * its collected item count equals the number of product nodes, and the fragment receives data1
     * once it holds as many headers as data.
     */
    public void get_item_info_cancelled(ArrayList<struct_purchase_h> data){
        // data1 and each per-header spi_arr are shared by all callbacks of this call, so
        // completion order decides the order of their elements.
        ArrayList<struct_purchase_info> data1=new ArrayList<>();
        for(struct_purchase_h sph:data){
            struct_purchase_info sp=new struct_purchase_info();
            ArrayList<struct_purchase_i> spi_arr=new ArrayList<>();
            sp.setSbh(sph);
            ref1=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_cancel).child(constants.const_booking_list).child(sph.getDocument()).child(constants.const_item);
            ref1.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for(DataSnapshot dataSnapshot1:dataSnapshot.getChildren()) {
                        for (DataSnapshot dataSnapshot2 : dataSnapshot1.getChildren()) {
                            struct_purchase_i spi = dataSnapshot2.getValue(struct_purchase_i.class);
                            Log.e("doc",sph.getDocument() + "/" + dataSnapshot2.getValue().toString() + "/" + spi.getQty());
                            if (spi.getItem_remarks() != null)
                                Log.e("spi", spi.getItem_remarks());

                            // The item id is the product key of its parent node, which the product
                            // lookup below uses.
                            spi.setId(dataSnapshot1.getKey());

                            // ref2 is reassigned for each item, so the field holds the last
                            // product path requested.
                            ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_product).child(constants.const_booking_used_list).child(String.valueOf(spi.getId()));
                            ref2.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot snapshot) {
                                    struct_product product = snapshot.getValue(struct_product.class);
                                    // The product's value supplies the item name; getValue returns
                                    // null when the product node is missing.
                                    spi.setName(product.getValue());
                                    spi_arr.add(spi);
                                    // Compares against the product-node count, not the entry
                                    // count. With products A and B holding one entry each, the
                                    // second name lookup makes the size 2 and completes the
                                    // header.
                                    if (spi_arr.size() == dataSnapshot.getChildrenCount()) {
                                        sp.setSpi_list(spi_arr);
                                        data1.add(sp);
                                        Log.e("sbi size",sph.getDocument() + "/" + spi_arr.size() + "/" + dataSnapshot.getChildrenCount()+"/"+data1.size()+"/"+data.size());
                                        // When fdrp is null the list is still built but never
                                        // delivered.
                                        if(data.size()==data1.size() && fdrp!=null)
                                            fdrp.data_array_fetched(data1);
                                    }
                                }
                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                }
                            });

                        }
                    }
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        }
    }
    /**
     * Final stage for open bookings. It walks the document/item nodes the same way as
     * get_item_info_cancelled, but material details come synchronously from the local database
     * through dbhelper.fetch_material_info, so no further network request runs per item.
     */
    public void get_item_info(ArrayList<struct_purchase_h> data){
        ArrayList<struct_purchase_info> data1=new ArrayList<>();
        for(struct_purchase_h sph:data){
            struct_purchase_info sp=new struct_purchase_info();
            ArrayList<struct_purchase_i> spi_arr=new ArrayList<>();
            sp.setSbh(sph);
            ref1=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_list).child(sph.getDocument()).child(constants.const_item);
            ref1.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for(DataSnapshot dataSnapshot1:dataSnapshot.getChildren()) {
                        for (DataSnapshot dataSnapshot2 : dataSnapshot1.getChildren()) {
                            struct_purchase_i spi = dataSnapshot2.getValue(struct_purchase_i.class);
                            Log.e("doc",sph.getDocument() + "/" + dataSnapshot2.getValue().toString() + "/" + spi.getQty());
                            if (spi.getItem_remarks() != null)
                                Log.e("spi", spi.getItem_remarks());

                            spi.setId(dataSnapshot1.getKey());

                            // fdrp.getActivity() is dereferenced before any null check on fdrp, so
                            // this path needs a fragment; the returned item replaces spi.
                            spi=new dbhelper(fdrp.getActivity()).fetch_material_info(spi);
                            spi_arr.add(spi);

                            // Checked right after each add, so the header completes as soon as the
                            // collected count equals the number of product nodes under item.
                            if (spi_arr.size() == dataSnapshot.getChildrenCount()) {
                                sp.setSpi_list(spi_arr);
                                data1.add(sp);
                                Log.e("sbi size",sph.getDocument() + "/" + spi_arr.size() + "/" + dataSnapshot.getChildrenCount()+"/"+data1.size()+"/"+data.size());
                                // The fragment gets the list once every header in data has
                                // completed its items.
                                if(data.size()==data1.size() && fdrp!=null)
                                    fdrp.data_array_fetched(data1);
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

}
