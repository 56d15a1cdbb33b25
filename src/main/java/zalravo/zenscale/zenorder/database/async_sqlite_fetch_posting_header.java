/*
 * Loads posting headers that match a struct_search and mode into struct_booking_h objects, each
 * with a nested customer and agent but no line items. Each of the three constructors binds one
 * receiver: a booking list dialog, a sales order conversion or an invoice conversion.
 * onPostExecute passes the list to whichever receiver was set. onPreExecute shows a blocking
 * spinner before doInBackground opens its own dbhelper and walks the fetch_posting_header cursor,
 * which is closed once every row is read.
 */
package zalravo.zenscale.zenorder.database;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.agent.struct_agent;
import zalravo.zenscale.zenorder.booking.convert_to_invoice;
import zalravo.zenscale.zenorder.booking.convert_to_sales_order;
import zalravo.zenscale.zenorder.booking.dlg_booking_list;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.utility.utils;

public class async_sqlite_fetch_posting_header extends AsyncTask<Object, Object, ArrayList<struct_booking_h>> {

    Context con;
    /**
     * The chosen constructor sets exactly one of dbl, cso and csi, and the other two stay null.
     */
    dlg_booking_list dbl;
    ProgressDialog progressDialog;
    /**
     * Forwarded to fetch_posting_header together with default_ss to choose which postings are
     * read.
     */
    int mode;
    convert_to_sales_order cso;

    convert_to_invoice csi;

    dbhelper db;
    struct_search default_ss;

    public async_sqlite_fetch_posting_header(Context con, int mode, dlg_booking_list dbl, struct_search default_ss) {
        this.con = con;
        this.mode = mode;
        this.dbl = dbl;
        this.default_ss = default_ss;
    }

    public async_sqlite_fetch_posting_header(Context con, int mode, convert_to_sales_order cso, struct_search default_ss) {
        this.con = con;
        this.mode = mode;
        this.cso = cso;
        this.default_ss = default_ss;
    }

    public async_sqlite_fetch_posting_header(Context con, int mode, convert_to_invoice csi, struct_search default_ss) {
        this.con = con;
        this.mode = mode;
        this.csi = csi;
        this.default_ss = default_ss;
    }

    @Override
    protected ArrayList<struct_booking_h> doInBackground(Object... objects) {
        ArrayList<struct_booking_h> bookings=new ArrayList<>();
        db=new dbhelper(con);
        db_posting dp=new db_posting(db);
        Cursor cursor=dp.fetch_posting_header(default_ss,mode);
        while (cursor.moveToNext()){
            struct_booking_h sbh=new struct_booking_h();
            // The header mapping matches the posting report task column for column: fields start
            // at column 3, and columns 0 to 2 are skipped.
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
            // Both fields come from column 26, so code reading either one sees the same value.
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
            // The booking date is always formatted, even when it is 0. A delivery time of 0 or
            // less counts as no delivery date and leaves delivery_date unset.
            sbh.setDate(u.get_date_from_ms(sbh.getDateinms()));
            if(sbh.getDelivery_date_ms()>0){
                sbh.setDelivery_date(u.get_date_from_ms(sbh.getDelivery_date_ms()));
            }

            //customer
            struct_customer customer=new struct_customer();
            // Customer fields occupy columns 35 to 50 in the customer fetch task's order, offset
            // by 35. Here the mobile is read with getLong rather than parsed.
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
            sbh.setCustomer(customer);


            // Columns 51 to 54 give the agent, which is attached to every header whether or not
            // agent_id is set.
            struct_agent agent=new struct_agent();
            agent.setKey(cursor.getString(51));
            agent.setMobile(cursor.getLong(52));
            agent.setName(cursor.getString(53));
            agent.setIsdeleted(cursor.getString(54));
            sbh.setAgent(agent);
            // No item query runs here, so each header carries no line items; the posting report
            // task adds them with a per-row lookup.
            bookings.add(sbh);
        }
        cursor.close();
        return bookings;
    }

    @Override
    protected void onPostExecute(ArrayList<struct_booking_h> struct_booking_hs) {
        super.onPostExecute(struct_booking_hs);
        // The spinner is closed before dispatch, so the receiver's handler runs with it already
        // gone.
        progressDialog.dismiss();
        // These are separate ifs rather than else-if, but the constructors leave only one receiver
        // non-null, so only one handler runs.
        if(dbl!=null){
            dbl.bookings_fetched(struct_booking_hs);
        }if(cso!=null){
            cso.data_fetched(struct_booking_hs);
        }if(csi!=null){
            csi.data_fetched(struct_booking_hs);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog=new ProgressDialog(con);
        // The cast requires con to be an Activity; while it is finishing, the dialog is created
        // but not shown, and dismiss still runs later.
        if (!((Activity) con).isFinishing()) {
            progressDialog.show();
        }
        progressDialog.setCancelable(false);

        // Applied after show() so the transparent background and pb_bar layout replace the default
        // progress view.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.pb_bar);
    }
}
