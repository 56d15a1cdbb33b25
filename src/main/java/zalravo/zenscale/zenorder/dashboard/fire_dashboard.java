/*
 * Reads dashboard figures from the Firebase Realtime Database under the signed-in company's code
 * and reports them to the screen object that created the instance. Most constructors store one
 * such object, one stores two and the no-argument one stores none; methods that report results
 * call fc, fcs or fcd, so the instance must be built with the matching constructor. Every read is
 * asynchronous: a method points def1 at a node, attaches a listener and returns, and totals are
 * built in the callbacks. Fields such as by_day, counterpur, sbh and sddl_list carry state into
 * those callbacks, so one instance should run one load of each kind at a time.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_item_log;
import zalravo.zenscale.zenorder.booking.struct_status_log;
import zalravo.zenscale.zenorder.common_ui.dlg_date_dashboard;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.home.Home;
import zalravo.zenscale.zenorder.reports.booking.date_report.frag_date_report;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class fire_dashboard {
    dashboard_fragment fc;
    dlg_payment_list dpl;
    dlg_date_dashboard ddd;
    frag_transaction_menu ftm;
    Home fd;
    frag_customer_details fcd;
    frag_customer_summary fcs;
    module_fragment mf;
    frag_date_report fdr;
    FragmentActivity activity;


    /**
     * def1 is reassigned by every fetch, even once per document in a loop, so it only points at
     * the latest reference; the callbacks never read it.
     */
    DatabaseReference def1,def2,def3,update_hits;
    int i=0,size;
    struct_booking_h sbh;
    ArrayList<struct_booking_h> sbh_list=new ArrayList<>();
    /**
     * Set by get_purchase_invoice and read again inside its callback to choose how the result is
     * parsed.
     */
    boolean by_day=false;
    /**
     * Counts finished head reads in get_payment_details_purchase, so the fragment is told only
     * after the last one.
     */
    int counterpur=0;

    /**
     * Filled by the chart callbacks; each chart method replaces it before starting its 30 reads.
     */
    ArrayList<struct_date_dashboard_log> sddl_list=new ArrayList<>();

    /**
     * Each constructor sets only its own collaborator and leaves the rest null; of these, the
     * methods here call back only fc, fcs and fcd.
     */
    public fire_dashboard(dashboard_fragment _fc){
        fc=_fc;
    }

    public fire_dashboard(dlg_payment_list _dpl){
        dpl=_dpl;
    }

    /**
     * Sets both the dialog and fc, so the purchase and chart callbacks can reach the fragment.
     */
    public fire_dashboard(dlg_payment_list _dpl, dashboard_fragment _fc){
        fc=_fc;
        dpl=_dpl;
    }

    public fire_dashboard(dlg_date_dashboard _ddd){
        ddd=_ddd;
    }

    public fire_dashboard(frag_transaction_menu _ftm){
        ftm=_ftm;
    }

    public fire_dashboard(frag_date_report _fdr){
        fdr=_fdr;
    }

    public fire_dashboard(Home _fd){
        fd=_fd;
    }

    public fire_dashboard(frag_customer_summary _fcs){
        fcs=_fcs;
    }

    public fire_dashboard(frag_customer_details _fcd){
        fcd=_fcd;
    }

    public fire_dashboard(){

    }

    public fire_dashboard(module_fragment _mf){
        mf=_mf;
    }


    /**
     * Reads one month's by-date booking node, whose children are days keyed in milliseconds, and
     * makes one struct_sum_qty per day. Type "Q" sums the items' qty, "V" sums their value, and
     * any other type leaves both at their defaults. The per-day results are kept in the local ssq
     * list.
     */
    public void get_booking(String monthyear, String type){
        ArrayList<struct_sum_qty> ssq=new ArrayList<>();
        def1= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_booking).child(constants.const_booking_by_date).child(monthyear);
        def1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    for(DataSnapshot ds:dataSnapshot.getChildren()){
                        struct_sum_qty temp_ssq=new struct_sum_qty();
                        // Day keys must be numeric strings, because Long.parseLong throws on
                        // anything else.
                        temp_ssq.setDateinms(Long.parseLong(ds.getKey()));
                        for(DataSnapshot ds1:ds.getChildren()){
                            struct_item_log sbl=ds1.getValue(struct_item_log.class);
                            if(type.equals("Q")){
                                temp_ssq.setQty(temp_ssq.getQty()+sbl.getQty());
                            }else if(type.equals("V")) {
                                temp_ssq.setValue(temp_ssq.getValue() + sbl.getValue());
                            }
                        }
                        ssq.add(temp_ssq);
                    }
                    int size=ssq.size();

                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });


    }

    /**
     * Loads every log under the open-status node into the local ssl_list.
     */
    public void get_booking(){
        ArrayList<struct_status_log> ssl_list=new ArrayList<>();
        def1= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_booking).child(constants.const_booking_by_status).child(String.valueOf(constants.const_status_open));
        new utils();
        def1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                struct_status_log ssl=new struct_status_log();
                for(DataSnapshot ds:dataSnapshot.getChildren()){
                    ssl=ds.getValue(struct_status_log.class);
                    // getValue fills only the stored fields, so the node key is copied in
                    // separately as the booking id.
                    ssl.setBooking_id(ds.getKey());
                    ssl_list.add(ssl);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

    }

    /**
     * Looks up in two steps: the booking head gives the customer id, which selects the customer
     * node. The customer and the booking id are then set on the head, and the head is passed to
     * fcs and/or fcd, whichever is set.
     */
    public void get_booking_customer(final String booking_id){
        def1= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_booking).child(constants.const_booking_list).child(booking_id).child(constants.const_head);

        def1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Kept in the sbh field because the inner customer callback reads it after this
                // callback has returned.
                sbh=dataSnapshot.getValue(struct_booking_h.class);

                def2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_customer).child(constants.const_booking_list).child(String.valueOf(sbh.getCustomer_id()));

                // Unlike the other reads, this listener stays attached, so fcs/fcd are called
                // again each time that customer node changes.
                def2.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        struct_customer sc=dataSnapshot.getValue(struct_customer.class);
                        sbh.setCustomer(sc);
                        sbh.setDocument(booking_id);
                        if (fcs != null) {
                            fcs.customer_fetched(sbh);
                        }
                        if (fcd != null) {
                            fcd.customer_fetched(sbh);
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

    /**
     * searchtype picks the node. "Today", "Yesterday" and "Date" each read a single day under its
     * month key. Any other value reads period directly as a node whose children are days. For
     * example, Yesterday takes the current day's milliseconds minus 86400000 (24 hours) and the
     * month key of that time, so the path ends in <month>/<that millis>.
     */
    public void get_purchase_invoice(final String period, final String searchtype){
        String mm=""; long today_date=0l;
        by_day=false;
        if(searchtype.equals("Today")) {
            today_date = new utils().get_current_day_millis();
            mm=new utils().get_month_year_from_ms(today_date);
            by_day=true;
        }else if(searchtype.equals("Yesterday")){
            today_date = new utils().get_current_day_millis();
            today_date=today_date-86400000;
            mm=new utils().get_month_year_from_ms(today_date);
            by_day=true;
        }else if(searchtype.equals("Date")) {
            // For "Date", period holds the day in milliseconds; an empty period leaves today_date
            // at 0, and both the month key and the day key are built from 0.
            if(period.length()>0){
                today_date = Long.parseLong(period);
            }
            mm=new utils().get_month_year_from_ms(today_date);
            by_day=true;
        }
        // by_day is an instance field read again inside the callback, so the callback uses the
        // mode of the most recent call on this instance.
        if(by_day){
            def1 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_pur_invoicing).child(constants.const_booking_by_date).child(String.valueOf(mm)).child(String.valueOf(today_date));
        }else{
            def1 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_pur_invoicing).child(constants.const_booking_by_date).child(period);
        }

        final long finalToday_date = today_date;
        final ArrayList<struct_payment_dashboard_log> spdl_list=new ArrayList<>();
        def1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                long l=0l;

                // Only open items count, and for role "E" only items whose uid matches the
                // signed-in user. Each kept item becomes one log whose count is its 1-based
                // position; for example, three kept items get counts 1, 2 and 3.
                if(dataSnapshot.exists()){
                    for(DataSnapshot ds:dataSnapshot.getChildren()){
                        // In day mode the children are the items themselves; in period mode they
                        // are days that each hold items, hence the nested loop.
                        if(by_day){
                            struct_item_log sbl=ds.getValue(struct_item_log.class);
                            if(sbl.getStatus().equals(constants.const_state_open)){
                                Log.d("xx","123: "+sbl.getStatus());
                                if(constants.const_sa.getRole().equals("E")) {
                                    if (constants.const_sa.getUid().equals(sbl.getUid())) {
                                        l++;
                                        struct_payment_dashboard_log spdl = new struct_payment_dashboard_log();
                                        spdl.setDocument_no(ds.getKey());
                                        // day records the period argument as passed, not
                                        // today_date.
                                        spdl.setDay(period);
                                        spdl.setCount(l);
                                        spdl_list.add(spdl);
                                    }
                                }else{
                                    l++;
                                    struct_payment_dashboard_log spdl = new struct_payment_dashboard_log();
                                    spdl.setDocument_no(ds.getKey());
                                    spdl.setDay(period);
                                    spdl.setCount(l);
                                    spdl_list.add(spdl);
                                }
                            }
                        }else{
                            for(DataSnapshot ds2:ds.getChildren()) {
                                struct_item_log sbl=ds2.getValue(struct_item_log.class);
                                if(sbl.getStatus().equals(constants.const_state_open)){
                                    Log.d("xx","123: "+sbl.getStatus());

                                    if(constants.const_sa.getRole().equals("E")) {
                                        if (constants.const_sa.getUid().equals(sbl.getUid())) {
                                            l++;
                                            struct_payment_dashboard_log spdl = new struct_payment_dashboard_log();
                                            spdl.setDocument_no(ds2.getKey());
                                            spdl.setDay(period);
                                            spdl.setCount(l);
                                            spdl_list.add(spdl);
                                        }
                                    }else{
                                        l++;
                                        struct_payment_dashboard_log spdl = new struct_payment_dashboard_log();
                                        spdl.setDocument_no(ds2.getKey());
                                        spdl.setDay(period);
                                        spdl.setCount(l);
                                        spdl_list.add(spdl);
                                    }
                                }
                            }
                        }
                    }

                }
                // Runs whether or not the node exists, so an empty result still reaches the next
                // step as an empty list.
                get_payment_details_purchase(spdl_list, searchtype, finalToday_date,period);

            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

    }


    /**
     * Builds a type-6 box whose count is the number of documents, then reads each document's head
     * and adds its qty and value to the box. The reads finish in any order, so counterpur counts
     * them and fc is called once, after the last. For example, heads with values 100, 50 and 25
     * leave value 175 and count 3 when counterpur reaches 3. fc must be set.
     */
    private void get_payment_details_purchase(ArrayList<struct_payment_dashboard_log> spdl_list, final String searchtype, long dateFrom,String day) {
        final struct_dashboard_boxes final_data=new struct_dashboard_boxes();
        final_data.setType(6);
        final_data.setPeriod(day);
        final_data.setDate_from(dateFrom);
        final_data.setSearchtype(searchtype);
        final_data.setCount(spdl_list.size());
        final_data.setQty(0f);
        final_data.setValue(0f);
        if(spdl_list.size()>0) {
            // Reset here because it is an instance field that overlapping calls on one instance
            // would share.
            counterpur=0;
            for (struct_payment_dashboard_log spdl : spdl_list) {
                def1 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_pur_invoicing).child(constants.const_booking_list).child(String.valueOf(spdl.getDocument_no())).child(constants.const_head);
                def1.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        struct_payment_dashboard_log sbh=new struct_payment_dashboard_log();

                        if(dataSnapshot.exists()) {
                            float qty =0f;
                            float value = 0f;
                            // The head needs numeric qty and value children; otherwise getValue
                            // returns null and the cast to float throws.
                            qty = (float) dataSnapshot.child("qty").getValue(Float.class);
                            value = (float) dataSnapshot.child("value").getValue(Float.class);

                            // Adds to the box's running totals, since each document's callback
                            // updates the same final_data.
                            qty=qty + final_data.getQty();
                            value=value+final_data.getValue();
                            final_data.setQty(qty);
                            final_data.setValue(value);

                        }else{
                            final_data.setQty(0f);
                            final_data.setValue(0f);
                        }
                        counterpur=counterpur+1;

                        // Compares with the list size, not a fixed number, so the call fires on
                        // the last callback whatever order the callbacks arrive in.
                        if(spdl_list.size()==counterpur){
                            fc.payment_details_fetched_purchase(final_data);
                        }

                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });





            }
        }else{
            // With no documents, no callback would ever run, so fc gets the zero box right away.
            fc.payment_details_fetched_purchase(final_data);
        }
    }

    /**
     * Fetches the 30 days after get_last_month_data(): the date moves forward 86400000 ms before
     * each read, so with base B the keys run from B+86400000 to B+30*86400000. Each day is read
     * under its own month key, so a range that crosses a month boundary reads from two month
     * nodes.
     */
    public void get_chart_booking_data(){

        ArrayList<String> month_list=new ArrayList<>();
        long date_30days_back=new utils().get_last_month_data();
        sddl_list=new ArrayList<>();
        for(int i=1;i<=30;i++) {


            date_30days_back=date_30days_back+86400000;
            String chart_month=new utils().get_month_year_from_ms(date_30days_back);
            def1= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_booking).child(constants.const_booking_by_date).child(chart_month).child(String.valueOf(date_30days_back));
            def1.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    struct_date_dashboard_log sbl=new struct_date_dashboard_log();
                    // The snapshot key is the day in milliseconds used in the path, so each entry
                    // carries its own date; entries are added in the order the reads finish, not
                    // in date order.
                    sbl.setDateinms(Long.parseLong(dataSnapshot.getKey()));
                    float total=0f;
                    for(DataSnapshot ds:dataSnapshot.getChildren()){

                        String status=ds.child("status").getValue(String.class);
                        // Only open items add to the day's total; a day with no items still adds
                        // an entry of 0, so the list can reach 30.
                        if(status.equals(constants.const_state_open)){
                            float item_value=(float)ds.child("value").getValue(Float.class);
                            total=total+item_value;
                        }

                    }
                    sbl.setValue(total);
                    sddl_list.add(sbl);
                    // Fires when the 30th day arrives, if fc is set. Because sddl_list is a field
                    // that each chart method replaces, a second chart load started before this one
                    // finishes sends the remaining days into the new list.
                    if(sddl_list.size()==30 && fc !=null){
                        fc.get_booking_chart_data(sddl_list);
                    }

                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });



        }

    }

    /**
     * Uses the same 30-day scheme as get_chart_booking_data over the order node, and reports to
     * the same fc.get_booking_chart_data callback.
     */
    public void get_chart_sales_order_data(){

        long date_30days_back=new utils().get_last_month_data();
        sddl_list=new ArrayList<>();
        for(int i=1;i<=30;i++) {


            date_30days_back=date_30days_back+86400000;
            String chart_month=new utils().get_month_year_from_ms(date_30days_back);
            def1= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_order).child(constants.const_booking_by_date).child(chart_month).child(String.valueOf(date_30days_back));
            def1.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    struct_date_dashboard_log sbl=new struct_date_dashboard_log();
                    sbl.setDateinms(Long.parseLong(dataSnapshot.getKey()));
                    float total=0f;
                    for(DataSnapshot ds:dataSnapshot.getChildren()){
                        String status=ds.child("status").getValue(String.class);
                        if(status.equals(constants.const_state_open)){
                            float item_value=(float)ds.child("value").getValue(Float.class);
                            total=total+item_value;
                        }

                    }
                    sbl.setValue(total);
                    sddl_list.add(sbl);
                    if(sddl_list.size()==30 && fc !=null){
                        fc.get_booking_chart_data(sddl_list);
                    }

                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });



        }

    }

    /**
     * Uses the same 30-day scheme over the sales invoicing node, with the same callback and the
     * same 30-entry trigger.
     */
    public void get_chart_sales_invoice_data(){

        ArrayList<String> month_list=new ArrayList<>();
        long date_30days_back=new utils().get_last_month_data();
        sddl_list=new ArrayList<>();
        for(int i=1;i<=30;i++) {


            date_30days_back=date_30days_back+86400000;
            String chart_month=new utils().get_month_year_from_ms(date_30days_back);
            def1= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_fb_invoicing).child(constants.const_booking_by_date).child(chart_month).child(String.valueOf(date_30days_back));
            def1.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    struct_date_dashboard_log sbl=new struct_date_dashboard_log();
                    sbl.setDateinms(Long.parseLong(dataSnapshot.getKey()));
                    float total=0f;
                    for(DataSnapshot ds:dataSnapshot.getChildren()){
                        String status=ds.child("status").getValue(String.class);
                        if(status.equals(constants.const_state_open)){
                            float item_value=(float)ds.child("value").getValue(Float.class);
                            total=total+item_value;
                        }

                    }
                    sbl.setValue(total);
                    sddl_list.add(sbl);
                    if(sddl_list.size()==30 && fc !=null){
                        fc.get_booking_chart_data(sddl_list);
                    }

                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });



        }

    }

    /**
     * Counts one visit to page. It reads the counter at client_log / the value of
     * get_date_in_ms(0, -1, 0, 0, 0, 0, 0) / company / hits / page, then writes back that count
     * plus one, or 1 when the node is missing.
     */
    public void update_hits(String page){
        utils utils_obj=new utils();
        update_hits= FirebaseDatabase.getInstance().getReference().child(constants.const_client_log).child(String.valueOf(utils_obj.get_date_in_ms(0, -1, 0, 0, 0, 0, 0))).child(constants.const_sa.getCompany_code()).child(constants.const_hits).child(page);
        update_hits.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                long hits=0l;

                if(dataSnapshot.exists()){
                    // The read and the write are separate operations on the same reference; the
                    // write replaces the value with hits+1.
                    hits=dataSnapshot.getValue(long.class);
                    update_hits.setValue(hits+1);

                }else {
                    update_hits.setValue(1);
                }

            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }


    public void onmonth_fetched(String mm) {
    }
}
