/*
 * Loads posting headers that match a struct_search and mode, loads each header's line items, and
 * delivers struct_booking_info objects to a frag_date_report. doInBackground reads every row from
 * fetch_posting_header into a struct_booking_h with a nested customer and agent. It then calls
 * fetch_posting_item_direct for each row, keyed by that header's fire_doc. The same mode value
 * filters both the header query and every item query. onPreExecute shows a blocking spinner, and
 * onPostExecute dismisses it and hands over the list.
 */
package zalravo.zenscale.zenorder.database;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.agent.struct_agent;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.reports.booking.date_report.frag_date_report;
import zalravo.zenscale.zenorder.reports.booking.date_report.struct_booking_info;
import zalravo.zenscale.zenorder.utility.utils;

public class async_sqlite_fetch_posting extends AsyncTask<Object, Object, ArrayList<struct_booking_info>> {

    Context con;
    int mode;
    frag_date_report fdr;
    ProgressDialog progressDialog;
    dbhelper db;
    struct_search default_ss;

    public async_sqlite_fetch_posting(Context con, int mode, frag_date_report fdr, struct_search default_ss) {
        this.con = con;
        this.mode = mode;
        this.fdr = fdr;
        this.default_ss = default_ss;
    }

    @Override
    protected ArrayList<struct_booking_info> doInBackground(Object... objects) {
        ArrayList<struct_booking_info> bookings=new ArrayList<>();
        db=new dbhelper(con);
        db_posting dp=new db_posting(db);
        Cursor cursor=dp.fetch_posting_header(default_ss,mode);
        while (cursor.moveToNext()){
            struct_booking_info sbi=new struct_booking_info();
            struct_booking_h sbh=new struct_booking_h();

            // Header fields start at column 3, and columns 0 to 2 of the row are not read; these
            // positions must match the select in fetch_posting_header.
            sbh.setCard_payment(cursor.getFloat(3));
            sbh.setCash_payment(cursor.getFloat(4));
            sbh.setCheque_payment(cursor.getFloat(5));
            sbh.setBank_payment(cursor.getFloat(6));
            sbh.setFinance_payment(cursor.getFloat(7));
            sbh.setCustomer_id(cursor.getString(8));
            sbh.setDateinms(cursor.getLong(9));
            sbh.setDelivery_date_ms(cursor.getLong(10));
            sbh.setDiscount_coupon_rate(cursor.getFloat(11));
            sbh.setDiscount_coupon_value(cursor.getFloat(12));
            sbh.setDiscount_rate(cursor.getFloat(13));
            sbh.setDiscount_value(cursor.getFloat(14));
            sbh.setInventory_state(cursor.getString(15));
            sbh.setIs_image(cursor.getString(16));
            sbh.setPayment_mode(cursor.getInt(17));
            sbh.setQty(cursor.getFloat(18));
            sbh.setRemarks(cursor.getString(19));
            sbh.setState(cursor.getString(20));
            sbh.setStatus(cursor.getInt(21));
            sbh.setUid(cursor.getString(22));
            sbh.setValue(cursor.getFloat(23));
            sbh.setAgent_id(cursor.getString(24));
            sbh.setLocal_doc(cursor.getString(25));
            sbh.setFire_doc(cursor.getString(26));
            // Column 26 feeds both fire_doc and document, so the two fields always start out
            // equal.
            sbh.setDocument(cursor.getString(26));
            sbh.setScale_doc(cursor.getString(27));
            sbh.setStage(cursor.getString(28));
            sbh.setStage_desc(cursor.getString(29));
            sbh.setStage_key(cursor.getString(30));
            sbh.setOriginal_doc(cursor.getString(31));
            sbh.setRounding_value(cursor.getFloat(32));
            sbh.setBooking_ref(cursor.getString(33));
            sbh.setSalesorder_ref(cursor.getString(34));

            //init others
            utils u=new utils();
            // Dates are formatted from the stored milliseconds. A delivery time of 0 or less
            // leaves delivery_date unset rather than formatting it as a date.
            sbh.setDate(u.get_date_from_ms(sbh.getDateinms()));
            if(sbh.getDelivery_date_ms()>0){
                sbh.setDelivery_date(u.get_date_from_ms(sbh.getDelivery_date_ms()));
            }

            //customer
            struct_customer customer=new struct_customer();
            // Columns 35 to 50 hold the customer in the same field order as the customer fetch
            // task, offset by 35 (key at 35, isdeleted at 50). Here the mobile is read directly
            // with getLong instead of being parsed from text.
            customer.setKey(cursor.getString(35));
            customer.setName(cursor.getString(36));
            customer.setAddress(cursor.getString(37));
            customer.setCity(cursor.getString(38));
            customer.setCountry(cursor.getString(39));
            customer.setDobmls(cursor.getLong(40));
            customer.setEmail(cursor.getString(41));
            customer.setGstn_no(cursor.getString(42));
            customer.setMobile(cursor.getLong(43));
            customer.setPin_code(cursor.getString(44));
            customer.setSales_channel(cursor.getString(45));
            customer.setState_code(cursor.getString(46));
            customer.setState(cursor.getString(47));
            customer.setScale_id(cursor.getString(48));
            customer.setSource(cursor.getString(49));
            customer.setIsdeleted(cursor.getString(50));
            Log.e("gst in async", "doInBackground: "+cursor.getString(40));
            sbh.setCustomer(customer);


            struct_agent agent=new struct_agent();
            agent.setKey(cursor.getString(51));
            agent.setMobile(cursor.getLong(52));
            agent.setName(cursor.getString(53));
            agent.setIsdeleted(cursor.getString(54));
            sbh.setAgent(agent);
            // sbh is attached to sbi before its items are loaded, and the items come from a
            // separate query rather than the header cursor.
            sbi.setSbh(sbh);

            // String concatenation turns a null fire_doc into the text "null", so the item lookup
            // always receives a non-null key.
            String doc=sbh.getFire_doc()+"";
            // One item query runs per header row while the header cursor is still open, so N
            // headers cost N+1 queries.
            sbi.setSbi(dp.fetch_posting_item_direct(mode,doc));
            bookings.add(sbi);
        }
        cursor.close();
        return bookings;
    }

    @Override
    protected void onPostExecute(ArrayList<struct_booking_info> struct_booking_infos) {
        super.onPostExecute(struct_booking_infos);
        // The spinner is dismissed before the callback, unlike in the customer task, so the
        // fragment's handler runs with it already gone.
        progressDialog.dismiss();
        if(fdr!=null){
            fdr.data_array_fetched(struct_booking_infos);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog=new ProgressDialog(con);
        // con must be an Activity for this cast; while it is finishing, the dialog is built but
        // never shown.
        if (!((Activity) con).isFinishing()) {
            progressDialog.show();
        }
        progressDialog.setCancelable(false);

        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.pb_bar);
    }
}
