/*
 * Loads every customer row from the local database off the UI thread and hands the list to
 * whichever screen created the task. onPreExecute opens the dbhelper and shows a blocking spinner.
 * doInBackground walks the fetch_customers cursor into struct_customer objects. onPostExecute
 * passes the list to the registered receiver and then dismisses the spinner. The db field is only
 * set in onPreExecute, so the task must be started with execute() rather than by calling
 * doInBackground directly.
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
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.customer.customer_add_new;
import zalravo.zenscale.zenorder.customer.dlg_customer_list;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;
import zalravo.zenscale.zenorder.reports.frag_customer_report;

public class async_sqlite_fetch_customer extends AsyncTask<Object, Object, ArrayList<struct_customer>> {

    Context con;
    frag_customer_report fcr;
    customer_add_new can;
    ProgressDialog progressDialog;
    dlg_customer_list dcl;
    dbhelper db;
    booking booking;

    /**
     * Each constructor sets exactly one of fcr, can or dcl, so onPostExecute delivers the result
     * to a single receiver.
     */
    public async_sqlite_fetch_customer(Context con, frag_customer_report fcr) {
        this.con = con;
        this.fcr = fcr;
    }

    public async_sqlite_fetch_customer(Context con, customer_add_new can) {
        this.con = con;
        this.can = can;
    }

    public async_sqlite_fetch_customer(Context con, dlg_customer_list dcl) {
        this.con = con;
        this.dcl = dcl;
    }

    @Override
    protected ArrayList<struct_customer> doInBackground(Object... objects) {
        // Rows map to customers by fixed column position, 0 to 16, so the select in
        // fetch_customers has to keep this column order.
        ArrayList<struct_customer> customers=new ArrayList<struct_customer>();
        Cursor cursor=db.fetch_customers();
        while(cursor.moveToNext()){
            struct_customer customer=new struct_customer();
            customer.setKey(cursor.getString(0));
            customer.setName(cursor.getString(1));
            customer.setAddress(cursor.getString(2));
            customer.setCity(cursor.getString(3));
            customer.setCountry(cursor.getString(4));
            customer.setDobmls(cursor.getLong(5));
            customer.setEmail(cursor.getString(6));
            customer.setGstn_no(cursor.getString(7));
            // Column 8 is read as a string and parsed; a null or non-numeric mobile leaves the
            // mobile unset for this customer.
            try {
                customer.setMobile(Long.valueOf(cursor.getString(8)));
            } catch (NumberFormatException e) {
                // mobile stays at its default
            }
            customer.setPin_code(cursor.getString(9));
            customer.setSales_channel(cursor.getString(10));
            customer.setState_code(cursor.getString(11));
            customer.setState(cursor.getString(12));
            customer.setScale_id(cursor.getString(13));
            customer.setSource(cursor.getString(14));
            customer.setIsdeleted(cursor.getString(15));
            // Column 16 becomes the channel's value, and its key is copied from the customer's
            // column 10, so each customer carries a filled key/value pair.
            struct_sales_channel channel=new struct_sales_channel();
            channel.setKey(customer.getSales_channel());
            channel.setValue(cursor.getString(16));
            customer.setSales_channel_struct(channel);
            customers.add(customer);
        }
        cursor.close();
        return customers;
    }

    @Override
    protected void onPostExecute(ArrayList<struct_customer> customers) {
        super.onPostExecute(customers);
        // These are separate ifs rather than else-if, but the constructors leave only one receiver
        // non-null, so only one handler runs.
        if(dcl!=null){
            dcl.customer_list_fetched(customers);
        }if(can!=null){
            can.customer_list_fetched(customers);
        }if(fcr!=null){
            fcr.customer_list_fetched(customers);
        }
        // The spinner is dismissed after the callback returns, so whatever the callback does runs
        // while it is still on screen.
        progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // dbhelper is built here on the UI thread and used by doInBackground, which AsyncTask
        // always runs after onPreExecute.
        db=new dbhelper(con);
        progressDialog=new ProgressDialog(con);
        // The cast requires con to be an Activity; while it is finishing, the dialog is created
        // but not shown, and it is still dismissed later.
        if(!((Activity)con).isFinishing()){
            progressDialog.show();
        }
        progressDialog.setCancelable(false);
        // The background and pb_bar layout are applied after show() so they replace the default
        // progress layout instead of being overwritten when the dialog first builds its content.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.pb_bar);
    }
}
