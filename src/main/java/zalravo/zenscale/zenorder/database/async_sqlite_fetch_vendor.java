/*
 * Loads the rows returned by dbhelper.fetch_vendor off the UI thread and hands the resulting
 * vendor list to the screen that started the task. The constructor used stores one of three
 * receivers, and onPostExecute calls vendor_fetched on whichever of them is non-null. onPreExecute
 * creates and shows a non-cancelable progress dialog before the query runs, and onPostExecute
 * dismisses it after the callbacks, so both hooks rely on AsyncTask running them on the UI thread
 * in that order.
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
import zalravo.zenscale.zenorder.reports.frag_vendor_report;
import zalravo.zenscale.zenorder.vendor.dlg_vendor_list;
import zalravo.zenscale.zenorder.vendor.frag_vendor;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

public class async_sqlite_fetch_vendor extends AsyncTask<Object,Object,ArrayList<struct_vendor>> {
    Context con;
    dbhelper db;
    frag_vendor fv;
    dlg_vendor_list dvl;
    ProgressDialog progressDialog;
    frag_vendor_report fvr;

    public async_sqlite_fetch_vendor(Context con, frag_vendor fv){
        this.con=con;
        this.fv=fv;
    }
    public async_sqlite_fetch_vendor(Context con, dlg_vendor_list dvl){
        this.con=con;
        this.dvl=dvl;
    }
    public async_sqlite_fetch_vendor(Context con, frag_vendor_report fvr){
        this.con=con;
        this.fvr=fvr;
    }
    @Override
    protected ArrayList<struct_vendor> doInBackground(Object... params) {
        // The helper is built here from the stored context, so the query runs on the background
        // thread.
        db= new dbhelper(con);
        ArrayList<struct_vendor> vendors= new ArrayList<>();
        Cursor c=db.fetch_vendor();

        // Columns are read by fixed position 0 to 11, so their order must match the select in
        // fetch_vendor; reordering that query shifts every field by the same amount.
        while(c.moveToNext()) {
            struct_vendor struct_agent= new struct_vendor();
            struct_agent.setKey(c.getString(0));
            struct_agent.setValue(c.getString(1));
            struct_agent.setAddress(c.getString(2));
            struct_agent.setCity(c.getString(3));
            struct_agent.setCountry(c.getString(4));
            struct_agent.setEmail(c.getString(5));
            struct_agent.setGstn_no(c.getString(6));
            // Mobile is stored as text and parsed here; a null or non-numeric value leaves the
            // mobile unset.
            try {
                struct_agent.setMobile(Long.valueOf(c.getString(7)));
            } catch (NumberFormatException e) {
                // mobile stays at its default
            }
            struct_agent.setPin_code(c.getString(8));
            struct_agent.setState_code(c.getString(9));
            struct_agent.setState(c.getString(10));
            struct_agent.setSource(c.getString(11));
            vendors.add(struct_agent);
        }
        c.close();
        return vendors;
    }

    @Override
    protected void onPostExecute(ArrayList<struct_vendor> struct_vendors) {
        super.onPostExecute(struct_vendors);
        if (dvl!=null){
            dvl.vendor_fetched(struct_vendors);
        }
        if (fv!=null){
            fv.vendor_fetched(struct_vendors);
        }
        if (fvr!=null){
            fvr.vendor_fetched(struct_vendors);
        }
        // The dialog created in onPreExecute is dismissed only after every receiver has been given
        // the list.
        progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog=new ProgressDialog(con);
        // The cast requires con to be an Activity; the dialog is shown only while that activity is
        // not finishing, but the setup lines below run in either case.
        if(!((Activity)con).isFinishing())
        {

            progressDialog.show();
        }
        progressDialog.setCancelable(false);
        // A transparent window background and the pb_bar layout replace the dialog's default frame
        // and content, so only the progress layout is visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.pb_bar);
    }
}
