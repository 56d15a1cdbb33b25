/*
 * Builds date-based reports of bookings and related documents from Firebase Realtime Database and
 * delivers them to a frag_date_report. A search step reads a date index, either for one day or for
 * a subtree named by the caller, and filters each entry by the signed-in user's role, customer,
 * agent, stage, delivery date and state. It keeps the document keys that match and passes them to
 * start_fetching_data_new. That method reads each document's head and items, then runs customer,
 * agent and material lookups before calling data_array_fetched. The other path,
 * start_fetching_data, resolves agent, customer and stage for each head, then loads product and
 * unit names for every item. Each asynchronous stage starts the next one only from the callback
 * that completes it, decided by comparing sizes or counting down the shared count field.
 */
package zalravo.zenscale.zenorder.reports.booking.date_report;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.agent.struct_agent;
import zalravo.zenscale.zenorder.booking.booking_list;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.booking.struct_item_log;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.dashboard.struct_sum_qty;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.status.struct_stages;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Instances keep per-run state in fields: the collected headers, a shared counter and the most
 * recently built references. A search call clears data but leaves count alone, and every stage
 * sets count again before reading it.
 */
public class fire_date_report_new {
    /**
     * Receives results through none_created and data_array_fetched. It is null when the
     * booking_list constructor is used. start_fetching_data_new, fetch_customers and
     * get_material_info call fdr.getActivity(), so they need it set.
     */
    frag_date_report fdr;
    booking_list bl;
    /**
     * Report kind from the caller, or -1 from the booking_list constructor. Besides choosing
     * const_type, kind 7 switches the search to the delivery-date index. Kinds 3, 10 and 13 select
     * the item layout where each item key holds several entries.
     */
    int selected=-1;
    /**
     * Top-level node under the company code that every path here is built on. It defaults to the
     * booking node, so an instance built from booking_list reads bookings.
     */
    String const_type= constants.const_fb_booking;
    /**
     * Headers collected by the customer and stage callbacks of the start_fetching_data path. Each
     * of those callbacks compares its size with count to tell when every head has arrived.
     */
    ArrayList<struct_booking_h> data=new ArrayList<>();
    /**
     * Each reference field is reassigned for every query and so holds only the latest path built.
     * Reassigning one does not detach or affect a listener already added to the earlier reference.
     */
    DatabaseReference searchRef, documentRef, relatedRef,bookingListRef,cancelListRef,stageRef,unitRef,productRef;
    /**
     * Shared counter, set by each stage before use. It means the number of heads expected in
     * start_fetching_data, the number of item entries per document in start_fetching_data_new, and
     * the entries still pending in fetch_customers and fetch_agents.
     */
    long count=0;
    /**
     * Reassigned with each head read in start_fetching_data_new. The two search methods take their
     * own sbh parameter, which shadows this field inside them.
     */
    struct_booking_h sbh=new struct_booking_h();

    /**
     * Builds an instance without a fragment: fdr stays null, selected stays -1 and const_type
     * stays the booking node. Every result callback guarded by fdr!=null therefore does nothing.
     */
    public fire_date_report_new(booking_list bl){
       this.bl=bl;
    }

    /**
     * Keeps the fragment and report kind, then fixes const_type once. Every path built later
     * starts from that node.
     */
    public fire_date_report_new(frag_date_report fag,int selected) {
        this.fdr = fag;
        this.selected=selected;

        // Mapping of kind to node: 1 and 7 go to booking, 2 to sale order, 3 to invoicing, 10 to
        // transfer out, 13 to sale return, and anything else to booking. For example, selected=10
        // makes every later path begin at company/transfer-out.
        switch (selected){
            case 1:
                const_type=constants.const_fb_booking;
                break;
            case 2:
                const_type=constants.const_fb_saleorder;
                break;
            // Kind 7 shares the booking node with kind 1. It differs only in reading the
            // delivery-date index during the search.
            case 7:
                const_type=constants.const_fb_booking;
                break;
            case 3:
                const_type=constants.const_fb_invoicing;
                break;
            case 10:
                const_type=constants.const_fb_transfer_out;
                break;
            case 13:
                const_type=constants.const_fb_sale_return;
                break;
            default:
                const_type=constants.const_fb_booking;
                break;
        }
    }

    /**
     * Searches the date index of const_type for entries matching the filter in sbh, then passes
     * the matching document keys to start_fetching_data_new. date_type chooses the key. Today and
     * Yesterday compute a day in milliseconds, Date uses time_in_ms as given, and any other value
     * reads the child named str. The result comes asynchronously. When nothing exists at the path,
     * only fdr.none_created is called.
     */
    public void get_booking_search_array(String str,struct_booking_h sbh,String date_type,long time_in_ms){
        // Drops headers left from an earlier run. filter_data is local, so each call collects its
        // own matches and its callback alone fills it.
        data=new ArrayList<>();
        ArrayList<struct_booking_h> filter_data=new ArrayList<>();

        // Stays empty unless one of the three day choices is taken, because the str path does not
        // use it.
        String monthYear="";
        boolean boo_check_date;
        if(date_type.equals("Today")){
            boo_check_date=true;
            // Day nodes are stored under a month-year node, so both keys are derived from the same
            // millis value through utils.
            time_in_ms=new utils().get_current_day_millis();
            monthYear = new utils().get_month_year_from_ms(time_in_ms);
        }else if(date_type.equals("Yesterday")){
            boo_check_date=true;
            // Yesterday subtracts 1000*60*60*24 = 86,400,000 ms, one day, from today's value. The
            // product fits in an int and is widened to long in the subtraction.
            time_in_ms=new utils().get_current_day_millis()-(1000*60*60*24);
            monthYear = new utils().get_month_year_from_ms(time_in_ms);
        }else if(date_type.equals("Date")){
            boo_check_date=true;
            // Date uses the caller's millis unchanged. A Firebase child lookup matches keys
            // exactly, so the value must equal a stored day key or the node will not exist.
            monthYear = new utils().get_month_year_from_ms(time_in_ms);
        }else {
            boo_check_date=false;
            // Any other date_type reads the subtree named str. Its children are day nodes that
            // hold document entries, not document entries themselves.
            time_in_ms=0;
        }
        if(boo_check_date){
            // Kind 7 searches by delivery date and reads that index. Every other kind reads the
            // booking-date index. The path is company/const_type/index/monthYear/day.
            if(selected==7) {
                // Both keys are passed through String.valueOf. The day is the decimal text of the
                // millis value.
                searchRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type)
                        .child(constants.const_booking_by_delivery_date).child(String.valueOf(monthYear)).child(String.valueOf(time_in_ms));
            }else{
                searchRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type)
                        .child(constants.const_booking_by_date).child(String.valueOf(monthYear)).child(String.valueOf(time_in_ms));
            }
        }else {
            // Without a day, the str child of the chosen index is read. The else branch of the
            // callback then walks it two levels deep: day, then document.
            if(selected==7) {
                searchRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type)
                        .child(constants.const_booking_by_delivery_date).child(str);
            }else{
                searchRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type)
                        .child(constants.const_booking_by_date).child(str);
            }
        }
        Log.d("fdr",": "+searchRef);

        // A single-value read delivers the whole subtree once. All filtering and counting below
        // runs synchronously inside this one callback.
        searchRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // An absent node means there is nothing to report. With no fragment set, the call
                // ends silently.
                if(!dataSnapshot.exists()){
                    if(fdr!=null){
                        fdr.none_created();
                    }

                }else{
                    // The single-day branch sees document entries directly. The other branch has
                    // to go through day nodes first.
                    if(boo_check_date){

                        Log.d("fdr",":else ");
                        // This local count shadows the field count. Each child of the day node is
                        // one document entry, so the child count is the number of entries to
                        // visit.
                        long count=  dataSnapshot.getChildrenCount();

                        Log.d("fdr",":count "+count);
                        // Every entry, kept or dropped, decrements count. Whichever entry brings
                        // it to 0 calls start_fetching_data_new with the matches gathered so far.
                        // With 3 entries where only the first passes, count goes 3→2 (kept), then
                        // 1, then 0, and the call carries one key.
                        for(DataSnapshot data_d:dataSnapshot.getChildren()){
                            // The child key is parsed as a long, and a non-numeric key makes
                            // Long.parseLong throw NumberFormatException. The struct_sum_qty built
                            // here is not stored anywhere.
                            new struct_sum_qty().setDateinms(Long.parseLong(data_d.getKey()));

                                // Each entry is deserialised as struct_item_log, which carries the
                                // uid, customer, agent, stage, delivery date and status that the
                                // filters compare.
                                struct_item_log sil = data_d.getValue(struct_item_log.class);
                                // For role E, only the signed-in user's own entries pass. An entry
                                // whose uid differs from constants.const_sa's uid is dropped.
                                if (constants.const_sa.getRole().equals("E") && !sil.getUid().equals(constants.const_sa.getUid())) {
                                    count--;
                                    // A dropped entry still counts toward completion. Without this
                                    // check, a search whose last entry is filtered out would never
                                    // reach start_fetching_data_new.
                                    if (count == 0) {
                                        //send data to next function
                                        start_fetching_data_new(filter_data, sbh.getState());
                                    }
                                    continue;
                                }
                                //check for customer
                                if (sbh.getCustomer_id() != null && !sil.getCustomer_id().equals(sbh.getCustomer_id())) {
                                    // Reached when a customer filter is set and the entry's
                                    // customer id differs. A null filter customer lets every entry
                                    // through.
                                    count--;
                                    if (count == 0) {
                                        //send data to next function
                                        start_fetching_data_new(filter_data, sbh.getState());
                                    }
                                    continue;
                                }
                                //check for agent
                                if (sbh.getAgent_id()!=null && sil.getAgent_id()!=null){
                                    // The agent filter compares ids only when both sides have one.
                                    // A differing id drops the entry.
                                    if(!sil.getAgent_id().equals(sbh.getAgent_id())) {
                                        count--;
                                        if (count == 0) {
                                            //send data to next function
                                            start_fetching_data_new(filter_data, sbh.getState());
                                        }
                                        continue;
                                    }
                                }else if (sbh.getAgent_id()!= null && sil.getAgent_id()==null){
                                    // A filter agent paired with an entry that has none also drops
                                    // the entry. A null filter agent passes every entry.
                                    count--;
                                    if (count == 0) {
                                        //send data to next function
                                        start_fetching_data_new(filter_data, sbh.getState());
                                    }
                                    continue;
                                }
                                //check for stage
                                if (sbh.getStage()!=null && sil.getStage()!=null){
                                    // The stage filter mirrors the agent filter. A mismatch drops
                                    // the entry, a filter stage against an entry with no stage
                                    // drops it, and a null filter stage passes all.
                                    if(!sil.getStage().equals(sbh.getStage())) {
                                        count--;
                                        if (count == 0) {
                                            //send data to next function
                                            start_fetching_data_new(filter_data, sbh.getState());
                                        }
                                        continue;
                                    }
                                }else if (sbh.getStage() != null && sil.getStage()==null){
                                    count--;
                                    if (count == 0) {
                                        //send data to next function
                                        start_fetching_data_new(filter_data, sbh.getState());
                                    }
                                    continue;
                                }

                                //check for delivery date
                                if (sbh.getDelivery_date_ms()>0){
                                    // The delivery-date filter is active only for a positive value
                                    // and needs an exact millisecond match. A value of 0 turns it
                                    // off.
                                    if(sil.getDelivery_date_ms()!=(sbh.getDelivery_date_ms())) {
                                        count--;
                                        if (count == 0) {
                                            //send data to next function
                                            start_fetching_data_new(filter_data, sbh.getState());
                                        }
                                        continue;
                                    }
                                }

                                //check for state
                                if (sbh.getState()!=null && sil.getStatus()!=null){
                                    // Compares the entry's status with the filter's state. The
                                    // check is skipped when either one is null.
                                    if(!sil.getStatus().equals(sbh.getState())) {
                                        count--;
                                        if (count == 0) {
                                            //send data to next function
                                            start_fetching_data_new(filter_data, sbh.getState());
                                        }
                                        continue;
                                    }
                                }


                                // Only the document key is kept. start_fetching_data_new later
                                // reads the full head and items from the booking list under that
                                // key.
                                struct_booking_h sbh_temp = new struct_booking_h();
                                sbh_temp.setDocument(data_d.getKey());
                                filter_data.add(sbh_temp);
                                // The kept path decrements count as well, so the hand-off happens
                                // at the last entry visited whether or not it matched.
                                count--;
                                Log.d("fdr",":count last "+count);
                                if (count == 0) {
                                    //send data to next function
                                    start_fetching_data_new(filter_data, sbh.getState());
                                }
                        }

                    }else{

                        Log.d("fdr",":else ");
                        //date loop
                        long count=  dataSnapshot.getChildrenCount();
                        // Two passes are needed: the first totals the documents, the second
                        // filters them.
                        for(DataSnapshot data_d:dataSnapshot.getChildren()){
                            // count starts at the number of day nodes and adds each day's document
                            // count minus one, which gives the total number of documents. For days
                            // holding 3 and 1 documents: 2 + (3-1) + (1-1) = 4.
                            count=count+data_d.getChildrenCount()-1;
                            }
                        // The second pass walks day, then document, and applies the same filters
                        // as the single-day branch to each document entry.
                        for(DataSnapshot data_d:dataSnapshot.getChildren()){
                            // Here the parsed key is a day key, not a document key.
                            new struct_sum_qty().setDateinms(Long.parseLong(data_d.getKey()));

                            //document loop
                            for(DataSnapshot data_document:data_d.getChildren()){
                                // Entries sit one level deeper than in the single-day branch.
                                // count is still decremented once per document, matching the total
                                // above, so the last document of the last day triggers the
                                // hand-off.
                                struct_item_log sil = data_document.getValue(struct_item_log.class);
                                // Same role rule: for role E, entries created under another uid
                                // are dropped and still counted.
                                if (constants.const_sa.getRole().equals("E") && !sil.getUid().equals(constants.const_sa.getUid())) {
                                    count--;
                                    if (count == 0) {
                                        //send data to next function
                                        start_fetching_data_new(filter_data, sbh.getState());
                                    }
                                    continue;
                                }
                                //check for customer
                                if (sbh.getCustomer_id() != null && !sil.getCustomer_id().equals(sbh.getCustomer_id())) {
                                    count--;
                                    if (count == 0) {
                                        //send data to next function
                                        start_fetching_data_new(filter_data, sbh.getState());
                                    }
                                    continue;
                                }
                                //check for agent
                                if (sbh.getAgent_id()!=null && sil.getAgent_id()!=null){
                                    if(!sil.getAgent_id().equals(sbh.getAgent_id())) {
                                        count--;
                                        if (count == 0) {
                                            //send data to next function
                                            start_fetching_data_new(filter_data, sbh.getState());
                                        }
                                        continue;
                                    }
                                }else if (sbh.getAgent_id()!= null && sil.getAgent_id()==null){
                                    count--;
                                    if (count == 0) {
                                        //send data to next function
                                        start_fetching_data_new(filter_data, sbh.getState());
                                    }
                                    continue;
                                }
                                //check for stage
                                if (sbh.getStage()!=null && sil.getStage()!=null){
                                    if(!sil.getStage().equals(sbh.getStage())) {
                                        count--;
                                        if (count == 0) {
                                            //send data to next function
                                            start_fetching_data_new(filter_data, sbh.getState());
                                        }
                                        continue;
                                    }
                                }else if (sbh.getStage() != null && sil.getStage()==null){
                                    count--;
                                    if (count == 0) {
                                        //send data to next function
                                        start_fetching_data_new(filter_data, sbh.getState());
                                    }
                                    continue;
                                }

                                //check for delivery date
                                if (sbh.getDelivery_date_ms()>0){
                                    if(sil.getDelivery_date_ms()!=(sbh.getDelivery_date_ms())) {
                                        count--;
                                        if (count == 0) {
                                            //send data to next function
                                            start_fetching_data_new(filter_data, sbh.getState());
                                        }
                                        continue;
                                    }
                                }

                                //check for state
                                if (sbh.getState()!=null && sil.getStatus()!=null){
                                    // Same state filter as the single-day branch. The cancelled
                                    // search has no state filter.
                                    if(!sil.getStatus().equals(sbh.getState())) {
                                        count--;
                                        if (count == 0) {
                                            //send data to next function
                                            start_fetching_data_new(filter_data, sbh.getState());
                                        }
                                        continue;
                                    }
                                }

                                // Kept document keys are added in traversal order, day by day.
                                struct_booking_h sbh_temp = new struct_booking_h();
                                sbh_temp.setDocument(data_document.getKey());
                                filter_data.add(sbh_temp);
                                count--;
                                if (count == 0) {
                                    //send data to next function
                                    start_fetching_data_new(filter_data, sbh.getState());
                                }
                            }
                        }
                    }

                }
            }

            // A failed read, such as one denied by database rules, lands here. The empty body
            // reports nothing, so the fragment receives neither none_created nor data.
            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Cancelled counterpart of get_booking_search_array. It reads the date index under the cancel
     * subtree. Kind 7 has no delivery-date variant here, and there is no state filter. The state
     * in sbh only chooses, in start_fetching_data_new, whether documents come from the cancel
     * subtree.
     */
    public void get_booking_search_array_cancelled(String str,struct_booking_h sbh,String date_type,long time_in_ms){
        Log.d("reports", "get_booking_search_array_cancelled: "+str);
        data=new ArrayList<>();
        ArrayList<struct_booking_h> filter_data=new ArrayList<>();
        String monthYear="";
        boolean boo_check_date;
        // Day selection is the same as in the open search: Today, Yesterday (minus 86,400,000 ms)
        // or Date with the given millis. Anything else reads the str child.
        if(date_type.equals("Today")){
            boo_check_date=true;
            time_in_ms=new utils().get_current_day_millis();
            monthYear = new utils().get_month_year_from_ms(time_in_ms);
        }else if(date_type.equals("Yesterday")){
            boo_check_date=true;
            time_in_ms=new utils().get_current_day_millis()-(1000*60*60*24);
            monthYear = new utils().get_month_year_from_ms(time_in_ms);
        }else if(date_type.equals("Date")){
            boo_check_date=true;
            monthYear = new utils().get_month_year_from_ms(time_in_ms);
        }else {
            boo_check_date=false;
            time_in_ms=0;
        }
        if(boo_check_date){
            // The path is company/const_type/cancel/date index/monthYear/day.
            searchRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type)
                    .child(constants.const_cancel).child(constants.const_booking_by_date).child(String.valueOf(monthYear)).child(String.valueOf(time_in_ms));
        }else {
            // Without a day, str names a subtree of day nodes under the cancelled date index.
            searchRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type)
                    .child(constants.const_cancel).child(constants.const_booking_by_date).child(str);
        }
        Log.d("fdr",": "+searchRef);

        // A single read: counting and filtering complete inside this one callback.
        searchRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(!dataSnapshot.exists()){
                    if(fdr!=null){
                        fdr.none_created();
                    }
                }else{
                    if(boo_check_date){
                        // In the single-day case each child is one cancelled document entry. This
                        // local count shadows the field.
                        long count=  dataSnapshot.getChildrenCount();

                        Log.d("fdr",":count "+count);
                        for(DataSnapshot data_d:dataSnapshot.getChildren()){
                            new struct_sum_qty().setDateinms(Long.parseLong(data_d.getKey()));

                            // The entry is read as struct_item_log, the same shape as open
                            // entries, so the same filter getters apply.
                            struct_item_log sil = data_d.getValue(struct_item_log.class);
                            Log.d("fdr",":else22 "+data_d.getKey()+" / "+sil.getUid()+" / "+constants.const_sa.getUid()+" / "+constants.const_sa.getRole());
                            // For role E, cancelled entries belonging to other users are dropped
                            // but still counted down.
                            if (constants.const_sa.getRole().equals("E") && !sil.getUid().equals(constants.const_sa.getUid())) {
                                count--;
                                if (count == 0) {
                                    //send data to next function
                                    start_fetching_data_new(filter_data, sbh.getState());
                                }
                                continue;
                            }
                            //check for customer
                            if (sbh.getCustomer_id() != null && !sil.getCustomer_id().equals(sbh.getCustomer_id())) {
                                // Customer mismatch with a customer filter set. The countdown
                                // still runs so the last entry can trigger the hand-off.
                                count--;
                                if (count == 0) {
                                    //send data to next function
                                    start_fetching_data_new(filter_data, sbh.getState());
                                }
                                continue;
                            }
                            //check for agent
                            if (sbh.getAgent_id()!=null && sil.getAgent_id()!=null){
                                // Agent ids are compared only when both are present. A missing
                                // agent on the entry drops it only if the filter names one.
                                if(!sil.getAgent_id().equals(sbh.getAgent_id())) {
                                    count--;
                                    if (count == 0) {
                                        //send data to next function
                                        start_fetching_data_new(filter_data, sbh.getState());
                                    }
                                    continue;
                                }
                            }else if (sbh.getAgent_id()!= null && sil.getAgent_id()==null){
                                count--;
                                if (count == 0) {
                                    //send data to next function
                                    start_fetching_data_new(filter_data, sbh.getState());
                                }
                                continue;
                            }
                            //check for stage
                            if (sbh.getStage()!=null && sil.getStage()!=null){
                                // The stage rule is the same as the agent rule: mismatch or a
                                // missing entry stage drops the entry when a filter stage is set.
                                if(!sil.getStage().equals(sbh.getStage())) {
                                    count--;
                                    if (count == 0) {
                                        //send data to next function
                                        start_fetching_data_new(filter_data, sbh.getState());
                                    }
                                    continue;
                                }
                            }else if (sbh.getStage() != null && sil.getStage()==null){
                                count--;
                                if (count == 0) {
                                    //send data to next function
                                    start_fetching_data_new(filter_data, sbh.getState());
                                }
                                continue;
                            }

                            //check for delivery date
                            if (sbh.getDelivery_date_ms()>0){
                                // Exact delivery-date match, active only for a positive filter
                                // value.
                                if(sil.getDelivery_date_ms()!=(sbh.getDelivery_date_ms())) {
                                    count--;
                                    if (count == 0) {
                                        //send data to next function
                                        start_fetching_data_new(filter_data, sbh.getState());
                                    }
                                    continue;
                                }
                            }


                            // Kept keys go to start_fetching_data_new. It reads them from the
                            // cancel subtree only if the state passed along is the cancel state.
                            struct_booking_h sbh_temp = new struct_booking_h();
                            sbh_temp.setDocument(data_d.getKey());
                            filter_data.add(sbh_temp);
                            count--;
                            if (count == 0) {
                                //send data to next function
                                start_fetching_data_new(filter_data, sbh.getState());
                            }
                        }
                    }else{

                        //date loop
                        long count=  dataSnapshot.getChildrenCount();
                        for(DataSnapshot data_d:dataSnapshot.getChildren()){
                            // Same total as the open search: day count plus each day's documents
                            // minus one. For days with 2, 2 and 1 documents: 3 + 1 + 1 + 0 = 5.
                            count=count+data_d.getChildrenCount()-1;
                        }

                        Log.d("count", "onDataChange: "+count);
                        // Walks day, then document, decrementing once per document so the final
                        // one hands off the matches.
                        for(DataSnapshot data_d:dataSnapshot.getChildren()){
                            new struct_sum_qty().setDateinms(Long.parseLong(data_d.getKey()));

                            //document loop
                            for(DataSnapshot data_document:data_d.getChildren()){
                                // Cancelled entries under a day node are read as struct_item_log,
                                // as in the single-day branch.
                                struct_item_log sil = data_document.getValue(struct_item_log.class);
                                if (constants.const_sa.getRole().equals("E") && !sil.getUid().equals(constants.const_sa.getUid())) {
                                    count--;
                                    if (count == 0) {
                                        //send data to next function
                                        start_fetching_data_new(filter_data, sbh.getState());
                                    }
                                    continue;
                                }
                                //check for customer
                                if (sbh.getCustomer_id() != null && !sil.getCustomer_id().equals(sbh.getCustomer_id())) {
                                    count--;
                                    if (count == 0) {
                                        //send data to next function
                                        start_fetching_data_new(filter_data, sbh.getState());
                                    }
                                    continue;
                                }
                                //check for agent
                                if (sbh.getAgent_id()!=null && sil.getAgent_id()!=null){
                                    if(!sil.getAgent_id().equals(sbh.getAgent_id())) {
                                        count--;
                                        if (count == 0) {
                                            //send data to next function
                                            start_fetching_data_new(filter_data, sbh.getState());
                                        }
                                        continue;
                                    }
                                }else if (sbh.getAgent_id()!= null && sil.getAgent_id()==null){
                                    count--;
                                    if (count == 0) {
                                        //send data to next function
                                        start_fetching_data_new(filter_data, sbh.getState());
                                    }
                                    continue;
                                }
                                //check for stage
                                if (sbh.getStage()!=null && sil.getStage()!=null){
                                    if(!sil.getStage().equals(sbh.getStage())) {
                                        count--;
                                        if (count == 0) {
                                            //send data to next function
                                            start_fetching_data_new(filter_data, sbh.getState());
                                        }
                                        continue;
                                    }
                                }else if (sbh.getStage() != null && sil.getStage()==null){
                                    count--;
                                    if (count == 0) {
                                        //send data to next function
                                        start_fetching_data_new(filter_data, sbh.getState());
                                    }
                                    continue;
                                }

                                //check for delivery date
                                if (sbh.getDelivery_date_ms()>0){
                                    if(sil.getDelivery_date_ms()!=(sbh.getDelivery_date_ms())) {
                                        count--;
                                        if (count == 0) {
                                            //send data to next function
                                            start_fetching_data_new(filter_data, sbh.getState());
                                        }
                                        continue;
                                    }
                                }


                                // Only the document key is stored, as in the open search.
                                struct_booking_h sbh_temp = new struct_booking_h();
                                sbh_temp.setDocument(data_document.getKey());
                                filter_data.add(sbh_temp);
                                count--;
                                if (count == 0) {
                                    //send data to next function
                                    start_fetching_data_new(filter_data, sbh.getState());
                                }
                            }
                        }
                    }

                }
            }

            // A failed cancelled read also leaves the fragment without a callback.
            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Loads each document's head in turn. Item loading starts once, from the callback that brings
     * the last of the documents in, whichever that is. sbh.getState() must be non-null; a state
     * that is neither open nor cancel loads nothing.
     */
    public void start_fetching_data(long count, ArrayList<struct_booking_h> data, struct_booking_h sbh) {
        // An empty list ends the run at once with none_created.
        if(data.size()==0){
            if(fdr!=null){
                fdr.none_created();
            }
        }else {
            // The parameter data shadows the field. This sets count to the number of heads
            // expected. get_customer_data_array and get_stage_array compare the field data's size
            // with it.
            this.count=data.size();
            if(sbh.getState().equals(constants.const_state_open)){
                for (int i = 0; i < data.size(); i++) {
                    // The last key is flagged islast. The flag is passed through the agent,
                    // customer and stage lookups, while completion is decided by comparing data's
                    // size with count.
                    if(i==(data.size()-1)) {
                        get_booking_array(data.get(i).getDocument(),true);
                    }else{
                        get_booking_array(data.get(i).getDocument(),false);
                    }
                    Log.e("doc_0",data.get(i).getDocument()+"/");
                }
            }else if(sbh.getState().equals(constants.const_state_cancel)){
                // In the cancel state, heads are read from the cancel subtree, one read per key.
                for (int i = 0; i < data.size(); i++) {
                    if(i==(data.size()-1)) {
                        get_booking_array_cancelled(data.get(i).getDocument(), true);
                    }else{
                        get_booking_array_cancelled(data.get(i).getDocument(), false);
                    }
                }
            }
        }
    }

    /**
     * Reads a cancelled document head, formats its dates, and then resolves its agent or customer.
     * A missing head is skipped silently, so the item step may never be reached.
     */
    public void get_booking_array_cancelled(String document, boolean islast) {

            Log.d("count111", "sbh.getState() in for : " + document);
            // The path is company/const_type/cancel/booking list/document/head.
            bookingListRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type)
                    .child(constants.const_cancel).child(constants.const_booking_list).child(document).child(constants.const_head);
        bookingListRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(!dataSnapshot.exists()){
                    return;
                }else{
                    // The document key is not part of the head, so it is set from the key that was
                    // read.
                    struct_booking_h sbh=dataSnapshot.getValue(struct_booking_h.class);
                    sbh.setDocument(document);
                    // The delivery date is formatted only when positive. The booking date is
                    // always formatted from dateinms.
                    if(sbh.getDelivery_date_ms()>0){
                        sbh.setDelivery_date(new utils().get_date_from_ms(sbh.getDelivery_date_ms()));
                    }
                    sbh.setDate(new utils().get_date_from_ms(sbh.getDateinms()));
                    sbh.getAgent_id();

                    // Heads without an agent go straight to the customer lookup. Heads with one
                    // first resolve the agent, which then chains to the customer lookup.
                    if(sbh.getAgent_id()==null){
                        get_customer_data_array(sbh,islast);
                    }else{
                        get_agent_data_array(sbh,islast);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Open counterpart of get_booking_array_cancelled. It reads company/const_type/booking
     * list/document/head and follows the same agent and customer chain.
     */
    public void get_booking_array(String document, boolean islast) {

            bookingListRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type)
                    .child(constants.const_booking_list).child(document).child(constants.const_head);
        bookingListRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing head adds nothing to data, so data's size can stay below count.
                if(!dataSnapshot.exists()){
                    return;
                }else{
                    struct_booking_h sbh=dataSnapshot.getValue(struct_booking_h.class);
                    sbh.setDocument(document);
                    if(sbh.getDelivery_date_ms()>0){
                        sbh.setDelivery_date(new utils().get_date_from_ms(sbh.getDelivery_date_ms()));
                    }
                    // Dates are formatted to text here so that later steps and the fragment read
                    // ready strings.
                    sbh.setDate(new utils().get_date_from_ms(sbh.getDateinms()));
                    Log.e("doc_1",sbh.getDocument()+"/");

                    // Same branch as in the cancelled read: the agent lookup runs only when the
                    // head names an agent.
                    if(sbh.getAgent_id()==null){
                        get_customer_data_array(sbh,islast);
                    }else{
                        get_agent_data_array(sbh,islast);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Looks up the head's customer in the customer list by id and attaches it. Heads without a
     * stage key are then added to data. Heads with one go on to get_stage_array, which adds them
     * after resolving the stage. This uses addValueEventListener, which stays attached after its
     * first result, unlike the single reads used elsewhere.
     */
    public void get_customer_data_array(struct_booking_h sbh,boolean islast){
        relatedRef=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_customer).child(constants.const_booking_used_list).child(String.valueOf(sbh.getCustomer_id()));
        relatedRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                struct_customer sc=dataSnapshot.getValue(struct_customer.class);
                // The snapshot key is the customer id. It is copied onto the customer object
                // because the stored value does not carry it.
                sc.setKey(dataSnapshot.getKey());
                sbh.setCustomer(sc);
                Log.e("doc_2",sbh.getDocument()+"/");
                // Without a fragment nothing is collected, so an instance built from booking_list
                // stops here.
                if(fdr!=null) {
                    if(sbh.getStage_key() == null){
                        // Inserting at index 0 reverses arrival order. Heads arriving A, B, C end
                        // up as C, B, A.
                        data.add(0, sbh);
                        // Item loading starts from the callback that brings the last document
                        // in, so the list passed on holds every document.
                        if(data.size()==count){
                            // Kinds 3, 10 and 13 store items as item key to several entries and so
                            // use the invoice loaders. The completing head's state then picks the
                            // open or cancelled loader. The plain branch tests for cancel rather
                            // than open, so a state that is neither goes to the open plain loader
                            // but to the cancelled invoice loader.
                            if(selected==3 || selected == 10 || selected == 13){
                                if(sbh.getState().equals(constants.const_state_open)) {
                                    get_item_info_invoice_array(data);
                                }else{
                                    get_item_info_invoice_array_cancelled(data);
                                }
                            }else{
                                if(!sbh.getState().equals(constants.const_state_cancel)) {
                                    get_item_info_array(data);
                                }else{
                                    get_item_info_array_cancelled(data);
                                }
                            }
                        }
                    }else{
                        // The stage lookup adds the head to data itself, so this branch does not
                        // add it here.
                        get_stage_array(sbh,islast);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Replaces the head's stage with the description from the status list entry for its stage key.
     * It then adds the head to data and runs the completion check used in get_customer_data_array.
     */
    public void get_stage_array(struct_booking_h sbh,boolean islast){
        relatedRef=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_fb_status).child(constants.const_booking_list).child(String.valueOf(sbh.getStage_key()));
        relatedRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                struct_stages ss=dataSnapshot.getValue(struct_stages.class);
                // The stage field receives the readable description, not the key.
                sbh.setStage(ss.getDesc());

                if(fdr!=null) {
                    data.add(0, sbh);
                    Log.e("doc_3",sbh.getDocument()+"/");
                    // Whichever head brings data's size to count starts item loading. For 4
                    // expected heads, that is the fourth head added, whichever lookup added it.
                    if(data.size()==count){
                        if(selected==3 || selected == 10 || selected == 13){
                            if(sbh.getState().equals(constants.const_state_open)) {
                                get_item_info_invoice_array(data);
                            }else{
                                get_item_info_invoice_array_cancelled(data);
                            }
                        }else{
                            // Only the open state goes to the open loaders here. Any other state
                            // goes to the cancelled ones.
                            if(sbh.getState().equals(constants.const_state_open)) {
                                get_item_info_array(data);
                            }else{
                                get_item_info_array_cancelled(data);
                            }
                        }
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Reads the agent by id and attaches it with its key, then calls get_customer_data_array.
     * Heads with an agent therefore reach data only after both lookups.
     */
    public void get_agent_data_array(struct_booking_h sbh,boolean islast){
        relatedRef=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_agent).child(constants.const_booking_list).child(String.valueOf(sbh.getAgent_id()));
        relatedRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                struct_agent sa=dataSnapshot.getValue(struct_agent.class);
                sa.setKey(dataSnapshot.getKey());
                sbh.setAgent(sa);


                if(fdr!=null) {
                    // The customer lookup runs only with a fragment set, matching the guard on
                    // collection.
                    get_customer_data_array(sbh,islast);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * For each head, reads its items from the cancel subtree, then each item's product by the item
     * key, then that product's unit, and builds one struct_booking_info per head. An item joins
     * its head's list only after its unit read returns, so completion is checked in the innermost
     * callback.
     */
    public void get_item_info_array_cancelled(ArrayList<struct_booking_h> data){
        // Shared by all heads' callbacks in this call. When its size reaches data's size, the
        // whole report is done.
        ArrayList<struct_booking_info> struct_booking_infos = new ArrayList<>();

        for (struct_booking_h sbh : data) {
            struct_booking_info sb=new struct_booking_info();
            // Each head gets its own item list, captured by that head's callbacks, so items cannot
            // mix across heads.
            ArrayList<struct_booking_i> sbi_arr=new ArrayList<>();
            sb.setSbh(sbh);

            // The path is company/const_type/cancel/booking list/document/item.
            searchRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type)
                    .child(constants.const_cancel).child(constants.const_booking_list).child(sbh.getDocument()).child(constants.const_item);
            Log.e("def", "" + searchRef.toString());

            searchRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot itemsSnapshot) {
                    // In this layout each child is one item, and its key doubles as the product
                    // id.
                    for (DataSnapshot data_i:itemsSnapshot.getChildren()){
                        final struct_booking_i sbi=data_i.getValue(struct_booking_i.class);

                        Log.e("doc",sbh.getDocument());

                        sbi.setId(data_i.getKey());
                        // Products are looked up in the company product list by item id.
                        bookingListRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                .child(constants.const_product).child(constants.const_booking_used_list).child(String.valueOf(sbi.getId()));


                        //product name
                        bookingListRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {

                                Log.e("value",dataSnapshot.getValue()+"/"+dataSnapshot.getKey());
                                struct_product product = dataSnapshot.getValue(struct_product.class);
                                // The product's value is used as the item's display name, and its
                                // unit key drives the next lookup.
                                sbi.setName(product.getValue());


                                //unit name
                                relatedRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                        .child(constants.const_unit).child(constants.const_booking_list).child(String.valueOf(product.getUnit_key()));
                                relatedRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        // Reads the value child of the unit node as a String. A
                                        // missing child yields null.
                                        String unit = dataSnapshot.child("value").getValue(String.class);
                                        sbi.setUnit(unit);

                                        //add data to arrays
                                        sbi_arr.add(sbi);
                                        Log.e("arr size",struct_booking_infos.size()+"/"+data.size());

                                        // A head is complete when its list holds as many items as
                                        // the items node has children. For a head with 3 items,
                                        // the third unit callback completes it, in whatever order
                                        // they return.
                                        if(sbi_arr.size()==itemsSnapshot.getChildrenCount()){
                                            sb.setSbi(sbi_arr);
                                            struct_booking_infos.add(sb);


                                            Log.e("sbi size",sbh.getDocument()+"/"+sbi_arr.size()+"/"+itemsSnapshot.getChildrenCount()+"/"+struct_booking_infos.size()+"/"+data.size());

                                            // When every head has completed, the collected list
                                            // goes to the fragment. Heads enter in completion
                                            // order, not in data's order.
                                            if(data.size()==struct_booking_infos.size()){
                                                Log.e("xxxx","all done");
                                                if(fdr!=null){
                                                    fdr.data_array_fetched(struct_booking_infos);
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
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });

                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }

    /**
     * Open counterpart of get_item_info_array_cancelled. It reads items from the booking list
     * instead of the cancel subtree, with the same completion rule.
     */
    public void get_item_info_array(ArrayList<struct_booking_h> data){
        ArrayList<struct_booking_info> struct_booking_infos = new ArrayList<>();

        for (struct_booking_h sbh : data) {
            struct_booking_info sb=new struct_booking_info();
            ArrayList<struct_booking_i> sbi_arr=new ArrayList<>();
            sb.setSbh(sbh);

            // The path is company/const_type/booking list/document/item.
            searchRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type)
                    .child(constants.const_booking_list).child(sbh.getDocument()).child(constants.const_item);
            Log.e("def", "" + searchRef.toString());

            searchRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot itemsSnapshot) {
                    for (DataSnapshot data_i:itemsSnapshot.getChildren()){
                        final struct_booking_i sbi=data_i.getValue(struct_booking_i.class);

                        Log.e("doc",sbh.getDocument());

                        sbi.setId(data_i.getKey());
                        bookingListRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                .child(constants.const_product).child(constants.const_booking_used_list).child(String.valueOf(sbi.getId()));


                        //product name
                        bookingListRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {

                                Log.e("value",dataSnapshot.getValue()+"/"+dataSnapshot.getKey());
                                struct_product product = dataSnapshot.getValue(struct_product.class);
                                sbi.setName(product.getValue());


                                //unit name
                                relatedRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                        .child(constants.const_unit).child(constants.const_booking_list).child(String.valueOf(product.getUnit_key()));
                                relatedRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        String unit = dataSnapshot.child("value").getValue(String.class);
                                        sbi.setUnit(unit);

                                        //add data to arrays
                                        sbi_arr.add(sbi);
                                        Log.e("arr size",struct_booking_infos.size()+"/"+data.size());

                                        // Same per-head completion test as the cancelled loader:
                                        // item count against the children of the items node.
                                        if(sbi_arr.size()==itemsSnapshot.getChildrenCount()){
                                            sb.setSbi(sbi_arr);
                                            struct_booking_infos.add(sb);


                                            Log.e("sbi size",sbh.getDocument()+"/"+sbi_arr.size()+"/"+itemsSnapshot.getChildrenCount()+"/"+struct_booking_infos.size()+"/"+data.size());

                                            // The last head to complete hands the full list to the
                                            // fragment.
                                            if(data.size()==struct_booking_infos.size()){
                                                Log.e("xxxx","all done");
                                                if(fdr!=null){
                                                    fdr.data_array_fetched(struct_booking_infos);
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
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });

                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }

    /**
     * Invoice-layout loader for the cancel subtree. Each item key holds several entries, and each
     * entry becomes its own struct_booking_i. Product and unit are therefore looked up once per
     * entry.
     */
    public void get_item_info_invoice_array_cancelled(ArrayList<struct_booking_h> data){
        ArrayList<struct_booking_info> struct_booking_infos = new ArrayList<>();

        for (struct_booking_h sbh : data) {
            struct_booking_info sb=new struct_booking_info();
            ArrayList<struct_booking_i> sbi_arr=new ArrayList<>();
            sb.setSbh(sbh);

            searchRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type)
                    .child(constants.const_cancel).child(constants.const_booking_list).child(sbh.getDocument()).child(constants.const_item);
            Log.e("def", "" + searchRef.toString());

            searchRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot itemsSnapshot) {
                    for (DataSnapshot data_item:itemsSnapshot.getChildren()){
                        // Each inner child is one entry under the item key.
                        for(DataSnapshot data_i_child:data_item.getChildren()) {
                            final struct_booking_i sbi = data_i_child.getValue(struct_booking_i.class);

                            Log.e("doc", sbh.getDocument());

                            // The id comes from the outer item key, so all entries under one key
                            // share a product and a unit.
                            sbi.setId(data_item.getKey());
                            bookingListRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                    .child(constants.const_product).child(constants.const_booking_used_list).child(String.valueOf(sbi.getId()));


                            //product name
                            bookingListRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    Log.e("value", dataSnapshot.getValue() + "/" + dataSnapshot.getKey());
                                    struct_product product = dataSnapshot.getValue(struct_product.class);
                                    sbi.setName(product.getValue());


                                    //unit name
                                    relatedRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                            .child(constants.const_unit).child(constants.const_booking_list).child(String.valueOf(product.getUnit_key()));
                                    relatedRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            String unit = dataSnapshot.child("value").getValue(String.class);
                                            sbi.setUnit(unit);

                                            //add data to arrays
                                            sbi_arr.add(sbi);
                                            Log.e("arr size", struct_booking_infos.size() + "/" + data.size());

                                            // Compared against the number of inner entries across
                                            // all item keys.
                                            if (sbi_arr.size() == count_entries(itemsSnapshot)) {
                                                // For item keys holding 2 and 1 entries,
                                                // count_entries gives 3. The head completes on the
                                                // third entry's unit callback.
                                                sb.setSbi(sbi_arr);
                                                struct_booking_infos.add(sb);


                                                Log.e("sbi size", sbh.getDocument() + "/" + sbi_arr.size() + "/" + itemsSnapshot.getChildrenCount() + "/" + struct_booking_infos.size() + "/" + data.size());

                                                // The report is handed over once every head has one
                                                // struct_booking_info.
                                                if (data.size() == struct_booking_infos.size()) {
                                                    Log.e("xxxx", "all done");
                                                    if (fdr != null) {
                                                        fdr.data_array_fetched(struct_booking_infos);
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
     * Open counterpart of get_item_info_invoice_array_cancelled. It reads entries from the booking
     * list and completes by the same entry total.
     */
    public void get_item_info_invoice_array(ArrayList<struct_booking_h> data){
        ArrayList<struct_booking_info> struct_booking_infos = new ArrayList<>();

        for (struct_booking_h sbh : data) {
            struct_booking_info sb=new struct_booking_info();
            ArrayList<struct_booking_i> sbi_arr=new ArrayList<>();
            sb.setSbh(sbh);

            searchRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type)
                    .child(constants.const_booking_list).child(sbh.getDocument()).child(constants.const_item);
            Log.e("doc_4",sbh.getDocument()+"/");
            searchRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot itemsSnapshot) {
                    for (DataSnapshot data_item:itemsSnapshot.getChildren()){
                        for(DataSnapshot data_i_child:data_item.getChildren()) {
                            final struct_booking_i sbi = data_i_child.getValue(struct_booking_i.class);

                            Log.e("doc", sbh.getDocument());

                            // The outer key is used as the product id, as in the cancelled invoice
                            // loader.
                            sbi.setId(data_item.getKey());
                            bookingListRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                    .child(constants.const_product).child(constants.const_booking_used_list).child(String.valueOf(sbi.getId()));


                            //product name
                            bookingListRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    Log.e("value", dataSnapshot.getValue() + "/" + dataSnapshot.getKey());
                                    struct_product product = dataSnapshot.getValue(struct_product.class);
                                    sbi.setName(product.getValue());


                                    //unit name
                                    relatedRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                            .child(constants.const_unit).child(constants.const_booking_list).child(String.valueOf(product.getUnit_key()));
                                    relatedRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            String unit = dataSnapshot.child("value").getValue(String.class);
                                            sbi.setUnit(unit);

                                            //add data to arrays
                                            sbi_arr.add(sbi);
                                            Log.e("arr size", struct_booking_infos.size() + "/" + data.size()+"/"+sbh.getDocument());

                                            // count_entries is recomputed from the snapshot on
                                            // each call, so every entry's callback compares
                                            // against the same total.
                                            if (sbi_arr.size() == count_entries(itemsSnapshot)) {
                                                sb.setSbi(sbi_arr);
                                                struct_booking_infos.add(sb);


                                                Log.e("sbi size", sbh.getDocument() + "/" + sbi_arr.size() + "/" + itemsSnapshot.getChildrenCount() + "/" + struct_booking_infos.size() + "/" + data.size());

                                                if (data.size() == struct_booking_infos.size()) {
                                                    Log.e("xxxx", "all done");
                                                    if (fdr != null) {
                                                        fdr.data_array_fetched(struct_booking_infos);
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
     * Second stage of both search methods. It reads each matched document whole, head and items
     * together, builds one struct_booking_info per document, and calls fetch_customers once every
     * document is in. A state other than cancel reads the open booking list.
     */
    public void start_fetching_data_new(ArrayList<struct_booking_h> data,String state) {
        // Needs fdr set, because fdr.getActivity() is called here without a guard.
        new dbhelper(fdr.getActivity());
        // Collects one entry per document across callbacks. When its size reaches data's size,
        // fetch_customers is triggered.
        ArrayList<struct_booking_info> struct_booking_infos = new ArrayList<>();
        if (data.size() == 0) {
            if (fdr != null) {
                fdr.none_created();
            }
        } else {
            if (!state.equals(constants.const_state_cancel)) {
                bookingListRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                        .child(const_type).child(constants.const_booking_list);
            }else {
                // The cancel state reads from company/const_type/cancel/booking list.
                bookingListRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                        .child(const_type).child(constants.const_cancel).child(constants.const_booking_list);
            }

            for (final struct_booking_h sbh_ : data) {
                // documentRef is reassigned per key. Each listener is attached to its own
                // reference as it is built.
                documentRef = bookingListRef.child(sbh_.getDocument());
                Log.e("sizes0", sbh_.getDocument());
                documentRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // The head sits under the document's head child and the items under its
                        // item child, so one read serves both.
                        DataSnapshot dataHead=dataSnapshot.child(constants.const_head);
                        // Assigns the field sbh, which the rest of this callback reads. Realtime
                        // Database delivers callbacks on the main thread one at a time, so the
                        // field holds this document's head until the callback returns.
                        sbh = dataHead.getValue(struct_booking_h.class);
                        sbh.setDocument(dataSnapshot.getKey());
                        utils util = new utils();
                        if (sbh.getDelivery_date_ms()>0) {
                            sbh.setDelivery_date(util.get_date_from_ms(sbh.getDelivery_date_ms()));
                        }
                        sbh.setDate(util.get_date_from_ms(sbh.getDateinms()));

                        if(sbh.getStage_key()!=null){
                            // The stage read returns after this callback has finished, when the
                            // field may already hold another document's head. The head is
                            // therefore captured in a final local first.
                            final struct_booking_h sbh_stage=sbh;
                            stageRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                    .child(constants.const_fb_status).child(constants.const_booking_list).child(String.valueOf(sbh.getStage_key()));
                            // Nothing waits on this read. It only updates the stage text on the
                            // captured head object.
                            stageRef.addValueEventListener(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    struct_stages ss=dataSnapshot.getValue(struct_stages.class);
                                    sbh_stage.setStage(ss.getDesc());
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                }
                            });
                        }


                        //Now getting all item of booking
                        DataSnapshot dataItem=dataSnapshot.child(constants.const_item);
                        final ArrayList<struct_booking_i> sbi_arr = new ArrayList<>();
                        // count starts as the number of item children. For kinds 3, 10 and 13 it
                        // becomes the total number of entries: keys holding 3 and 2 entries give 2
                        // + (3-1) + (2-1) = 5.
                        count=dataItem.getChildrenCount();
                        if(selected==3 || selected == 10 || selected == 13){
                            for(DataSnapshot dataIdoc:dataItem.getChildren()){
                                count=count+dataIdoc.getChildrenCount()-1;
                            }
                        }
                        // A document without items is added at once with an empty list. Otherwise
                        // the loop below, which never runs for it, would be the only place it
                        // could be added.
                        if (count == 0) {
                            struct_booking_info sbi_send = new struct_booking_info();
                            sbi_send.setSbh(sbh);
                            sbi_send.setSbi(sbi_arr);

                            struct_booking_infos.add(sbi_send);

                            if (struct_booking_infos.size() == data.size()) {
                                fetch_customers(struct_booking_infos);
                            }
                        }
                        // Plain kinds treat each item child as one entry. Invoice kinds treat
                        // every entry under each item key as one.
                        for(DataSnapshot dataIdoc:dataItem.getChildren()){
                            if(selected == 3 || selected == 10 || selected == 13) {
                                for (DataSnapshot did : dataIdoc.getChildren()) {
                                    final struct_booking_i sbi = did.getValue(struct_booking_i.class);
                                    // The entry's own key is stored as item_id.
                                    sbi.setItem_id(did.getKey());

                                    sbi_arr.add(sbi);
                                    // The document completes on the entry that brings its list to
                                    // count. Its struct_booking_info then joins the shared list.
                                    if (sbi_arr.size() == count) {
                                        //send all items to their respective booking
                                        struct_booking_info sbi_send = new struct_booking_info();
                                        sbi_send.setSbh(sbh);
                                        sbi_send.setSbi(sbi_arr);

                                        struct_booking_infos.add(sbi_send);

                                        // The document that completes last passes the full list
                                        // on.
                                        if (struct_booking_infos.size() == data.size()) {
                                            fetch_customers(struct_booking_infos);
                                        }
                                    }
                                }
                            }else{
                                struct_booking_i sbi = dataIdoc.getValue(struct_booking_i.class);

                                sbi_arr.add(sbi);
                                // With plain items, count equals the number of item children, so
                                // the last child completes the document.
                                if (sbi_arr.size() == count) {
                                    struct_booking_info sbi_send = new struct_booking_info();
                                    sbi_send.setSbh(sbh);
                                    sbi_send.setSbi(sbi_arr);

                                    struct_booking_infos.add(sbi_send);

                                    Log.e("sizes", sbh.getDocument() + "/" + data.size() + "/" + struct_booking_infos.size());
                                    // With 3 documents, the callback that adds the third entry
                                    // calls fetch_customers.
                                    if (struct_booking_infos.size() == data.size()) {
                                        fetch_customers(struct_booking_infos);
                                    }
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
    }

    /**
     * Passes each head to dbhelper.fetch_single_customer, then calls fetch_agents. count counts
     * down from the list size and reaches 0 on the final iteration, so fetch_agents runs once,
     * after the last helper call. An empty list never reaches it.
     */
    public void fetch_customers(ArrayList<struct_booking_info> data) {
        dbhelper db=new dbhelper(fdr.getActivity());
        count=data.size();
        for(struct_booking_info sbi:data){
            count=count-1;
            db.fetch_single_customer(sbi.getSbh());
            if(count<=0){
                fetch_agents(data);
            }
        }
    }

    /**
     * Resolves agents for the heads that name one, then calls get_material_info when count reaches
     * 0. Heads without an agent decrement at once, and heads with one decrement in their callback.
     * For 3 entries with the second lacking an agent, the loop takes count from 3 to 2, the two
     * agent callbacks take it to 1 and 0, and the later one calls get_material_info.
     */
    public void fetch_agents(ArrayList<struct_booking_info> data){
        count=data.size();
        for(final struct_booking_info sbi:data){
            if(sbi.getSbh().getAgent_id()!=null){
                relatedRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                        .child(constants.const_agent).child(constants.const_booking_list)
                        .child(String.valueOf(sbi.getSbh().getAgent_id()));
                // Like the other agent and customer lookups, this listener stays attached after
                // its first result.
                relatedRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        count=count-1;
                        struct_agent sa = dataSnapshot.getValue(struct_agent.class);
                        // The agent's key is copied from the snapshot key before the agent is
                        // attached to the head.
                        sa.setKey(dataSnapshot.getKey());
                        sbi.getSbh().setAgent(sa);

                        if(count<=0){
                            get_material_info(data);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }else {
                // A head without an agent counts as resolved immediately. If every head lacks one,
                // get_material_info runs within this loop.
                count=count-1;
                if(count<=0){
                    get_material_info(data);
                }
            }
        }
    }

    /**
     * Final step of the start_fetching_data_new path. It calls dbhelper.fetch_material_info on
     * each item of each document, then hands the list to the fragment. fdr.getActivity() is called
     * first, so fdr must be set.
     */
    public void get_material_info(ArrayList<struct_booking_info> sbi) {
        dbhelper db=new dbhelper(fdr.getActivity());
        for (struct_booking_info sbih : sbi) {
            for (struct_booking_i sb : sbih.getSbi()) {
                db.fetch_material_info(sb);
            }
        }
        if (fdr != null) {
            fdr.data_array_fetched(sbi);
        }
    }

    /**
     * Sums the children of each child. For an items node whose keys hold 2 and 1 entries it
     * returns 3, and an empty node returns 0.
     */
    private long count_entries(DataSnapshot itemsSnapshot){
        long total=0;
        for(DataSnapshot data_item:itemsSnapshot.getChildren()){
            total=total+data_item.getChildrenCount();
        }
        return total;
    }
}
