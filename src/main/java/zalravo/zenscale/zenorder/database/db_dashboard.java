/*
 * Builds dashboard figures from document headers. get_posting_group_by_date picks one of three
 * header tables and sums open documents' value per dateinms. It places those sums into 30 daily
 * slots that follow get_last_month_data(), so the list it returns always has 30 entries and slots
 * with no match are 0. get_delivery_data takes open bookings whose delivery date is in a range and
 * groups them by formatted date, then by customer name, listing each booking's document number,
 * quantity and value. Both methods swallow query errors and return whatever they collected before
 * the error.
 */
package zalravo.zenscale.zenorder.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.dashboard.struct_calender_key;
import zalravo.zenscale.zenorder.dashboard.struct_date_dashboard_log;
import zalravo.zenscale.zenorder.utility.utils;

public class db_dashboard {
    String table_item;
    /**
     * Set on each call from type and then joined into the SQL text; a type other than 1, 2 or 3
     * leaves the value from an earlier call.
     */
    String table_header;
    dbhelper d;
    Context c;

    public db_dashboard(dbhelper d) {
        this.d=d;
    }

    public ArrayList<struct_date_dashboard_log> get_posting_group_by_date(int type){
        // 1 = bookings, 2 = sales orders, 3 = sales invoices
        if (type==1) {
            table_header="booking_header";
        } else if (type==2) {
            table_header="sales_order_header";
        }  else if (type==3) {
            table_header="sales_invoice_header";
        }
        ArrayList<struct_date_dashboard_log> log_date= new ArrayList<>();
        long minms=0;
        long maxms=0;
        // Slot i is the base plus i days. With base B, the slots run from B plus one day (minms)
        // to B plus 30 days (maxms), and those two values bound the query.
        long todayd = new utils().get_last_month_data();
        for(int i=1;i<=30;i++){
            todayd+=24*60*60*1000;
            if(i==1){
                minms=todayd;
            }
            if(i==30){
                maxms=todayd;
            }
            struct_date_dashboard_log ssl= new struct_date_dashboard_log();
            ssl.setDateinms(todayd);
            log_date.add(ssl);
        }
        ArrayList<struct_date_dashboard_log> date_log= new ArrayList<>();
        try {
            SQLiteDatabase db=   d.getReadableDatabase();
            // Grouping is by exact dateinms, so a sum reaches a slot only when the stored value
            // equals that slot's millisecond value.
            Cursor cx= db.rawQuery("select dateinms, sum(value) from "+
                    table_header+
                    " where state = 'O' "+
                    "and dateinms between "+minms+" and "+maxms+" group by dateinms",null);
            while (cx.moveToNext()){
                struct_date_dashboard_log ssl= new struct_date_dashboard_log();
                ssl.setDateinms(cx.getLong(0));
                ssl.setValue(cx.getFloat(1));
                date_log.add(ssl);
            }
            cx.close();
            db.close();
        } catch (Exception e) {
        }
        ArrayList<struct_date_dashboard_log> return_log_list= new ArrayList<>();
        // Each slot starts at 0 and takes the value of the grouped row with an equal dateinms; if
        // the query failed, all 30 slots stay 0.
        for (int i=0;i<log_date.size();i++){
            struct_date_dashboard_log ssl= new struct_date_dashboard_log();
            struct_date_dashboard_log ssl1=log_date.get(i);
            ssl.setDateinms(ssl1.getDateinms());
            ssl.setValue(0);
            for (int j=0;j<date_log.size();j++){
                struct_date_dashboard_log ssl2=date_log.get(j);
                if (ssl1.getDateinms()==ssl2.getDateinms()){
                    ssl.setValue(ssl2.getValue());
                }
            }
            return_log_list.add(ssl);
        }
        return return_log_list;


    }

    public HashMap<String, HashMap<String, ArrayList<struct_booking_h>>> get_delivery_data(long minms, long maxms) {
        HashMap<String, HashMap<String, ArrayList<struct_booking_h>>> return_data_hashmap=new HashMap<>();
        SQLiteDatabase pd;

            // The database opened here is closed at the end of the method, after both phases.
            pd = d.getReadableDatabase();
        ArrayList<struct_calender_key> struct_calender_keyArrayList= new ArrayList<>();
        ArrayList<Long> date_list= new ArrayList<>();
        try {
            String pd_query="select delivery_date_ms , customer_id , fire_doc , qty,value  , name from booking_header " +
                    "left join customer on booking_header.customer_id  = customer.id " +
                    " where booking_header.state='O' and delivery_date_ms between "+minms+" and "+maxms+" ;";
            Cursor c=pd.rawQuery(pd_query,null);

            while (c.moveToNext()) {
                struct_calender_key sck= new struct_calender_key();
                sck.setDate_in_ms(c.getLong(0));
                sck.setCustomer_id(c.getInt(1));
                // fire_doc is parsed as an int; a non-numeric value throws, and the empty catch
                // ends the reading of rows at that point.
                sck.setHead_id(Integer.parseInt(c.getString(2)));
                sck.setQty(c.getFloat(3));
                sck.setValue(c.getFloat(4));
                // A booking with no matching customer in the left join gets an empty name, so the
                // equals checks below never see null.
                sck.setName(c.isNull(5) ? "" : c.getString(5));
                if (!date_list.contains(String.valueOf(sck.getDate_in_ms()))){
                    date_list.add(sck.getDate_in_ms());
                }
                struct_calender_keyArrayList.add(sck);
            }
            c.close();
        } catch (Exception e) {
        }
        // For each date, all collected rows are scanned in their query order, and only rows with
        // that exact delivery date are added.
        for (int i=0;i<date_list.size();i++) {
            Long dms=date_list.get(i);
            HashMap<String,ArrayList<struct_booking_h>> customer_hashmap= new HashMap<>();
            ArrayList<struct_booking_h> sbhArrayList= new ArrayList<>();
            String last_pd_name="";
            for(int j=0;j<struct_calender_keyArrayList.size();j++){

                struct_calender_key sck= struct_calender_keyArrayList.get(j);
                // Grouping follows row order: each change of name switches to that name's list.
                if (j==0){
                    last_pd_name=sck.getName();
                }
                // If one customer's rows are not together, a later group adds to the earlier list
                // under the same name key.
                if (!last_pd_name.equals(sck.getName())){
                    sbhArrayList= customer_hashmap.containsKey(sck.getName()) ? customer_hashmap.get(sck.getName()) : new ArrayList<struct_booking_h>();
                    last_pd_name=sck.getName();
                }
                if (sck.getDate_in_ms()==dms) {
                    if(sck.getName().equals(last_pd_name)) {
                        struct_booking_h sbh = new struct_booking_h();
                        sbh.setDocument(String.valueOf(sck.getHead_id()));
                        sbh.setQty(sck.getQty());
                        sbh.setValue(sck.getValue());
                        sbhArrayList.add(sbh);
                        customer_hashmap.put(sck.getName(),sbhArrayList);
                    }
                }
            }
            String s= new utils().get_date_from_ms(dms);

            // The outer key is the date text from get_date_from_ms passed through
            // parseDateToddMMyyyy, and its value is that date's map of customer name to bookings.
            return_data_hashmap.put(new utils().parseDateToddMMyyyy(s),customer_hashmap);
        }
        pd.close();
        return return_data_hashmap;
    }
}
