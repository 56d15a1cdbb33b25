/*
 * Loads delivery bookings and single-booking details from Firebase Realtime Database for a
 * calendar view. get_deliveries builds a month key, reads all bookings filed under that month's
 * delivery-date folders, groups them by date and then customer id into hashmap, and after the last
 * record passes the map to get_payment_details_deliveries_del. That method reads each booking's
 * head to add qty and value and attach the locally stored customer. get_booking_header_data chains
 * reads for one booking's head, item names, customer and optional agent, then notifies cv. Every
 * read is a single-shot listener, so shared fields and counters are written from asynchronous
 * callbacks.
 */
package zalravo.zenscale.zenorder.calender_view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import zalravo.zenscale.zenorder.agent.struct_agent;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.common_ui.dlg_date_dashboard;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.dashboard.dlg_payment_list;
import zalravo.zenscale.zenorder.dashboard.frag_customer_details;
import zalravo.zenscale.zenorder.dashboard.frag_customer_summary;
import zalravo.zenscale.zenorder.dashboard.frag_transaction_menu;
import zalravo.zenscale.zenorder.dashboard.struct_date_dashboard_log;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.home.Home;
import zalravo.zenscale.zenorder.reports.booking.date_report.frag_date_report;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Each call to get_deliveries replaces hashmap, so an earlier call's grouping no longer sits in
 * the field once a new one starts.
 */
public class fire_calender {

     /**
      * Query references that are reassigned each time a read is built, so after a call they point
      * at the last path queried.
      */
     DatabaseReference def1, def2, def3, def5, def6, def4;
     /**
      * Delivery results keyed by the date string from parseDateToddMMyyyy, then by customer id,
      * mapping to that customer's bookings on that date.
      */
     HashMap<String, HashMap<String, ArrayList<struct_booking_h>>> hashmap;
     /**
      * Grouping for the delivery folder currently being walked; a new map is made per folder, and
      * the finished one is stored in hashmap.
      */
     HashMap <String, ArrayList<struct_booking_h>> customer_hashmap;
     dlg_payment_list dpl;
     Dashboard fc;
     frag_customer_details fcd;
     frag_customer_summary fcs;
     Home fd;
     frag_date_report fdr;
     frag_transaction_menu ftm;
     dlg_date_dashboard ddd;
     CalendarView cv;

     /**
      * Progress counters for the asynchronous head reads: counterdeli counts bookings finished for
      * one customer, counter_cust counts customers finished for one date, and counter_test counts
      * dates finished.
      */
     private int counterdeli = 0, counter_cust = 0, counter_test = 0;
     ArrayList<struct_booking_h> sbh_list = new ArrayList<>();
    /**
     * Set while scanning customer_hashmap to record whether the booking's customer already has a
     * list.
     */
    boolean is_cust_present = false;
    ArrayList<struct_date_dashboard_log> sddl_list = new ArrayList<>();
    ArrayList<struct_booking_h> sbh_list_cust = new ArrayList<>();
    /**
     * Reset to zero qty and value at the start of get_payment_details_deliveries_del.
     */
    struct_booking_h final_data = new struct_booking_h();

        private boolean by_day;
    boolean is_next = false;



    /**
     * Leaves cv null, so get_booking_header_data and the head reads, which call into cv, need an
     * instance built with the CalendarView constructor.
     */
    public fire_calender(Context context) {

    }


    /**
     * cv receives boking_data_fetched and is passed to dbhelper when customers are looked up.
     */
    public fire_calender (CalendarView cv) {
        this.cv = cv;
    }

    /**
     * Parses doc as dd/MM/yyyy with an English locale and returns its calendar year in the default
     * time zone; for example, "05/11/2023" gives 2023. The input must match that pattern.
     */
    public int getYearfromDate(String doc) {
        String date_str = doc;
        Date d =null;
        try {
            d =new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH).parse(date_str);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar now = Calendar.getInstance();
        now.setTime(d);
        int year = now.get(Calendar.YEAR);
        return year;
    }



    /**
     * Works out the month key for "Today", "Yesterday" or a picked "Date" given as dateLong in
     * milliseconds, then reads every booking under that month in the delivery-date index. Any
     * other selectedListItem2 keeps the caller's dateString as the key. Nothing is returned;
     * results flow into hashmap and on to get_payment_details_deliveries_del.
     */
    public void get_deliveries(String selectedListItem2, long dateLong, String dateString) {
        if (selectedListItem2.equals("Today")) {
                String curent_date =new utils().get_current_date_dlg_string();
                int mon = new utils().getMonthfromDate(curent_date);
                String lastDigitsmonth = String.valueOf(new utils().getMonthfromDate(curent_date));
            String last2Digitsyear = null;
            try {
                last2Digitsyear = String.valueOf(new utils().getYearfromDate(curent_date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Pads single-digit months so the key always starts with two month digits followed by
            // the year string; for example, month 3 becomes "03".
            if(mon < 10){
                lastDigitsmonth = "0" + lastDigitsmonth;
            }
            dateString = lastDigitsmonth + last2Digitsyear;

        } else if (selectedListItem2.equals("Yesterday")) {
                Calendar yesterday = Calendar.getInstance();
                // Subtracting a day also rolls back the month and year, so on the first of a month
                // the previous month's key is built.
                yesterday.add(Calendar.DAY_OF_MONTH, -1);
                String curent_date =new utils().get_date_from_ms(yesterday.getTimeInMillis());
            String lastDigitsmonth = String.valueOf(new utils().getMonthfromDate(curent_date));
            int mon = new utils().getMonthfromDate(curent_date);
            String last2Digitsyear = null;
            try {
                last2Digitsyear = String.valueOf(new utils().getYearfromDate(curent_date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if(mon < 10){
                lastDigitsmonth = "0" + lastDigitsmonth;
            }

            dateString = lastDigitsmonth + last2Digitsyear;
        } else if (selectedListItem2.equals("Date")) {
            // Only the month and year of the picked time reach the key; the day is dropped.
            String curent_date =new utils().get_date_from_ms(dateLong);
            String lastDigitsmonth = String.valueOf(new utils().getMonthfromDate(curent_date));
            int mon = new utils().getMonthfromDate(curent_date);
            Log.d("calenderview22","mon: " + mon);
            if(mon < 10){
                lastDigitsmonth = "0" + lastDigitsmonth;
            }
                Log.d("calenderview33","month: " + lastDigitsmonth);
            String last2Digitsyear = null;
            try {
                last2Digitsyear = String.valueOf(new utils().getYearfromDate(curent_date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
           dateString = lastDigitsmonth + last2Digitsyear;

           }


        // Path is company code / booking / by-delivery-date / month key; each child under it is a
        // folder named by a millisecond timestamp that holds booking records.
        def1 = FirebaseDatabase.getInstance().getReference()
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_booking)
                .child(constants.const_booking_by_delivery_date)
                .child(dateString); //mmyyyy

        // Replaced before the read, so only this month's results end up in hashmap.
        hashmap = new HashMap<>();

        Log.d("calenderview11","setDayToday: " + def1);


        def1.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                long folder_date = 0;
                if (dataSnapshot.exists()) {
                    // main_count ends up as the total number of booking records: each folder adds
                    // its child count, and the -1 cancels that folder's own entry in folderChild.
                    // For example, folders with 3 and 2 bookings give 2 + (3-1) + (2-1) = 5.
                    long main_count = 0;
                    long count = 0;
                    long folderChild = dataSnapshot.getChildrenCount();
                    main_count = main_count + folderChild;
                    for (DataSnapshot folderItem : dataSnapshot.getChildren()) {
                        folder_date = folderItem.getChildrenCount();
                        main_count = main_count + folder_date;
                        main_count = main_count - 1;
                    }
                    // Second pass groups the bookings; main_count drops by one per record, so it
                    // reaches 0 exactly on the last booking of the last folder.
                    for (DataSnapshot folderItem : dataSnapshot.getChildren()) {

                        customer_hashmap = new HashMap<>();
                        // count tracks bookings grouped in this folder; when it equals the
                        // folder's child count, the folder's map is stored under its date.
                        count = 0;
                        for (DataSnapshot data : folderItem.getChildren()) {
                            main_count = main_count - 1;
                            // The folder key is a millisecond timestamp; it is converted to the
                            // date string that becomes the outer key of hashmap.
                            String unixtime = folderItem.getKey();
                            String date = new utils().get_date_from_ms(Long.parseLong(unixtime));
                            String date_new = new utils().parseDateToddMMyyyy(date);
                            // The record key is kept as the document id, which later locates the
                            // booking's head.
                            struct_booking_h sbh = data.getValue(struct_booking_h.class);
                            sbh.setDocument(data.getKey());
                            // Looks for an existing list for this customer id; a match appends to
                            // it, otherwise a new single-item list is added. Either way count
                            // rises by one per booking.
                            if (customer_hashmap.size() > 0) {
                                is_cust_present = false;
                                for (Map.Entry<String, ArrayList<struct_booking_h>> entry : customer_hashmap.entrySet()) {
                                    if (entry.getKey().equals(sbh.getCustomer_id())) {
                                        ArrayList<struct_booking_h> array_sbh = customer_hashmap.get(sbh.getCustomer_id());
                                        sbh.setDocument(data.getKey());
                                        array_sbh.add(sbh);
                                        customer_hashmap.put(sbh.getCustomer_id(), array_sbh);
                                        count = count + 1;
                                        is_cust_present = true;
                                        break;
                                    }
                                }
                                if (!is_cust_present) {
                                    ArrayList<struct_booking_h> array_sbh = new ArrayList<>();
                                    array_sbh.add(sbh);
                                    customer_hashmap.put(sbh.getCustomer_id(), array_sbh);
                                    count = count + 1;
                                }
                            } else {
                                ArrayList<struct_booking_h> array_sbh = new ArrayList<>();
                                array_sbh.add(sbh);
                                customer_hashmap.put(sbh.getCustomer_id(), array_sbh);
                                count = count + 1;
                            }
                            // Stored only once the whole folder is grouped, so hashmap never holds
                            // a partial folder.
                            if (count == folderItem.getChildrenCount()) {
                                hashmap.put(date_new, customer_hashmap);
                            }
                            // At this point every record in every folder is grouped; the maps are
                            // logged and then handed on for head reads.
                            if (main_count == 0) {
                                for (Map.Entry<String, ArrayList<struct_booking_h>> entry : customer_hashmap.entrySet()) {
                                    Log.d("cv 44",  "date : " + entry.getKey() +  " / " + sbh.getCustomer_id());
                                }
                                for (Map.Entry<String, HashMap<String, ArrayList<struct_booking_h>>> entry : hashmap.entrySet()) {
                                    Log.d("cv 441111",  "date : " + entry.getKey() + " / " + entry.getValue().size());
                                    for (Map.Entry<String, ArrayList<struct_booking_h>> entry2 : entry.getValue().entrySet()) {
                                        for (struct_booking_h sbh1 : entry2.getValue()) {
                                            Log.d("cv2",  "date : " + entry.getKey() + "/" + entry2.getKey() +  " / "+sbh1.getDocument());

                                        }
                                    }
                                }
                                get_payment_details_deliveries_del(hashmap);
                            }
                        }
                    }
                } else {
                    Log.e("get_deliveries", "not exists: ");
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }

        });
    }

    /**
     * For every date, customer and booking in hashmap_main, reads the booking's head under booking
     * list / document / head. A found head adds its qty and value onto the booking's own values,
     * replaces customer_id with the head's, and attaches the customer from the local dbhelper
     * database. A missing head zeroes qty and value and blanks customer_id and document. The
     * bookings inside hashmap_main are updated in place as callbacks arrive.
     */
    private void get_payment_details_deliveries_del(HashMap<String, HashMap<String, ArrayList<struct_booking_h>>> hashmap_main) {
        Log.d("hashentry", "6 hashmap_main.size() : " + hashmap_main.size());
        // Clears the shared totals and counters before any read is started.
        final_data = new struct_booking_h();
        sbh_list_cust = new ArrayList<>();
        final_data.setQty(0);
        final_data.setValue(0);
        if (hashmap_main.size() > 0) {
            counter_cust = 0;
            counterdeli = 0;
            for (Map.Entry<String, HashMap<String, ArrayList<struct_booking_h>>> entry : hashmap_main.entrySet()) {
                String date = entry.getKey();
                HashMap<String, ArrayList<struct_booking_h>> hashmap_cust = entry.getValue();
                Log.d("hashentry", "hashmap_cust.size() : " + hashmap_cust.size());

                for (Map.Entry<String, ArrayList<struct_booking_h>> entry2 : hashmap_cust.entrySet()) {
                    String cust_key = entry2.getKey();
                    sbh_list_cust = new ArrayList<>();
                    for (struct_booking_h sbh : entry2.getValue()) {
                        def1 = FirebaseDatabase.getInstance().getReference()
                                .child(constants.const_sa.getCompany_code())
                                .child(constants.const_booking)
                                .child(constants.const_booking_list)
                                .child(String.valueOf(sbh.getDocument()))
                                .child(constants.const_head);
                        Log.d("hashentry", "7: " + def1.toString());
                        def1.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // A missing head is not counted in counterdeli.
                                if (!dataSnapshot.exists()) {
                                    sbh.setQty(0);
                                    sbh.setValue(0);
                                    sbh.setCustomer_id("");
                                    sbh.setDocument("");
                                } else {
                                    // Head qty and value are added to what the booking already
                                    // held, and both children must be present for the Float sums.
                                    // For example, a head qty of 4 on a booking holding 1 gives 5.
                                    float qty = dataSnapshot.child("qty").getValue(Float.class) + sbh.getQty();
                                    float value = dataSnapshot.child("value").getValue(Float.class) + sbh.getValue();
                                    sbh.setQty(qty);
                                    sbh.setValue(value);
                                    sbh.setCustomer_id(dataSnapshot.child("customer_id").getValue(String.class));
                                    sbh.setDocument(sbh.getDocument());
                                    // Customer details come from the local database through
                                    // dbhelper, with cv passed as its argument.
                                    struct_customer customer = new dbhelper(cv).getCustomer(String.valueOf(sbh.getCustomer_id()));
                                    sbh.setCustomer(customer);
                                    counterdeli++;
                                    Log.d("hashentry", "9: " + counterdeli + " / " + entry2.getValue().size() + customer.getName() + " / " + "date " + date);
                                    // counterdeli is compared with the size of this callback's
                                    // customer list. For example, a customer with 2 bookings
                                    // reaches 2 on the second head, which counts that customer as
                                    // done and resets counterdeli.
                                    if (counterdeli == entry2.getValue().size()) {
                                        counter_cust++;
                                        Log.d("hashentry", "10: " + counter_test + " / " + counter_cust + " / " + hashmap_cust.size());
                                        // When every customer of this date is done, counter_test
                                        // counts the date and counter_cust starts over.
                                        if (counter_cust == hashmap_cust.size()) {
                                            Log.d("hashentry", "12: ");
                                            counter_test++;
                                            counter_cust = 0;
                                        }
                                        counterdeli = 0;
                                        hashmap_main.put(date, hashmap_cust);
                                        sbh_list_cust = new ArrayList<>();
                                        // counter_test matching the number of dates means every
                                        // date has been processed, and it is reset for the next
                                        // run.
                                        if (counter_test == hashmap_main.size()) {
                                            Log.d("hashentry", "11:  " + counter_test + " / " + hashmap_main.size());
                                            counter_test = 0;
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
        }
    }

    /**
     * Reads one booking by document_no, then reads each item's name, then the customer and, if
     * set, the agent. It finally calls cv.boking_data_fetched with the head and the named items.
     * That call is reached only when the booking has at least one item, because the customer read
     * starts from an item callback.
     */
    public void get_booking_header_data(String document_no) {
        ArrayList<struct_booking_i> sbi_array = new ArrayList<>();

        def3 =  FirebaseDatabase.getInstance().getReference()
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_booking)
                .child(constants.const_booking_list)
                .child(String.valueOf(document_no));

        Log.d("booking_head"," onClick: 11 " + def3.toString());
        def3.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {
                Log.d("booking_head"," onClick: 22 " + def3.toString() + " / " + dataSnapshot.child(constants.const_head).getValue(struct_booking_h.class) + " / " + dataSnapshot.child(constants.const_item).getValue());

                // The head must exist at booking list / document_no / head; document_no is set as
                // its document.
                final struct_booking_h sbh = dataSnapshot.child(constants.const_head).getValue(struct_booking_h.class);
                sbh.setDocument(document_no);
                for (DataSnapshot folderItem : dataSnapshot.child(constants.const_item).getChildren()) {
                    final struct_booking_i sbi = folderItem.getValue(struct_booking_i.class);
                    // The item key doubles as the product id looked up under product / used list.
                    sbi.setId(folderItem.getKey());
                    def6 = FirebaseDatabase.getInstance().getReference()
                            .child(constants.const_sa.getCompany_code())
                            .child(constants.const_product)
                            .child(constants.const_booking_used_list)
                            .child(sbi.getId());
                    Log.d("booking_head"," onClick: 22 " + def3.toString());
                    def6.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot productSnapshot) {
                            // The product's value child supplies the item name; items join
                            // sbi_array in the order their reads complete.
                            sbi.setName(productSnapshot.child("value").getValue(String.class));
                            sbi_array.add(sbi);
                            // all items named once the list matches the booking's item count
                            if (sbi_array.size() == dataSnapshot.child(constants.const_item).getChildrenCount()) {
                                //get customer name
                                def4 = FirebaseDatabase.getInstance().getReference()
                                        .child(constants.const_sa.getCompany_code())
                                        .child(constants.const_customer)
                                        .child(constants.const_booking_used_list)
                                        .child(sbh.getCustomer_id());
                                def4.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        // The customer node must exist under customer / used list
                                        // / customer id, and its key is set from the booking's
                                        // customer_id.
                                        struct_customer customer = dataSnapshot.getValue(struct_customer.class);
                                        customer.setKey(sbh.getCustomer_id());

                                        sbh.setCustomer(customer);
                                        if (sbh.getAgent_id() != null) {//get agent name
                                            def5 = FirebaseDatabase.getInstance().getReference()
                                                    .child(constants.const_sa.getCompany_code())
                                                    .child(constants.const_agent)
                                                    .child(constants.const_booking_used_list)
                                                    .child(sbh.getAgent_id());
                                            def5.addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                    // The agent node must exist under agent / used list
                                                    // / agent id; the agent is attached before cv is
                                                    // notified.
                                                    struct_agent agent = dataSnapshot.getValue(struct_agent.class);
                                                    agent.setKey(sbh.getAgent_id());
                                                    sbh.setAgent(agent);

                                                    cv.boking_data_fetched(sbh, sbi_array);

                                                }

                                                @Override
                                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                                }
                                            });
                                        } else {
                                           cv.boking_data_fetched(sbh, sbi_array);

                                        }
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                    }
                                });

                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }


}
