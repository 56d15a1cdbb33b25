/*
 * Reads campaign header rows from the local SQLite database on a background thread and returns
 * them as struct_campaign_head objects to the screen given in the constructor. The dashboard
 * fragment gets the dashboard query, and every other caller gets the header query filtered by
 * status. A transparent, non-cancelable progress dialog is shown in onPreExecute and dismissed in
 * onPostExecute before the result is handed over.
 */
package zalravo.zenscale.zenorder.database;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.bulk_sms.bulk_sms_campaign;
import zalravo.zenscale.zenorder.bulk_sms.campaign_list_activity;
import zalravo.zenscale.zenorder.bulk_sms.dlg_campaign_edit_list;
import zalravo.zenscale.zenorder.bulk_sms.dlg_campaign_list;
import zalravo.zenscale.zenorder.bulk_sms.dlg_pick_list;
import zalravo.zenscale.zenorder.bulk_sms.dlg_previous_campaign;
import zalravo.zenscale.zenorder.bulk_sms.struct_campaign_head;
import zalravo.zenscale.zenorder.dashboard.dashboard_fragment;
import zalravo.zenscale.zenorder.utility.constants;

public class async_sqlite_fetch_campaign_header extends AsyncTask<Object, Object, ArrayList<struct_campaign_head>> {
    Context con;
    dbhelper db;
    struct_search default_ss;

    dashboard_fragment df;
    bulk_sms_campaign bsc;
    dlg_campaign_edit_list dcel;
    dlg_campaign_list dcl;
    dlg_previous_campaign dpc;
    dlg_pick_list dpl;
    campaign_list_activity dcld;

    ProgressDialog progressDialog;
    /**
     * Status filter for the header query; only the dlg_campaign_edit_list constructor replaces
     * this default.
     */
    String status = constants.const_campaign_status_processed;


    public async_sqlite_fetch_campaign_header(Context con, bulk_sms_campaign bsc) {
        this.con = con;
        this.bsc = bsc;
    }
    public async_sqlite_fetch_campaign_header(Context con, campaign_list_activity dcld) {
        this.con = con;
        this.dcld = dcld;
    }

    public async_sqlite_fetch_campaign_header(Context con, dlg_campaign_edit_list dcel, String status) {
        this.con = con;
        this.dcel = dcel;
        this.status = status;
    }

    public async_sqlite_fetch_campaign_header(Context con, dlg_campaign_list dcl) {
        this.con = con;
        this.dcl = dcl;
    }

    public async_sqlite_fetch_campaign_header(Context con, dlg_pick_list dpl) {
        this.con = con;
        this.dpl = dpl;
    }

    public async_sqlite_fetch_campaign_header(Context con, dlg_previous_campaign dpc) {
        this.con = con;
        this.dpc = dpc;
    }

    public async_sqlite_fetch_campaign_header(Context con, dashboard_fragment df) {
        this.con = con;
        this.df = df;
    }


    @Override
    protected ArrayList<struct_campaign_head> doInBackground(Object... params) {
        ArrayList<struct_campaign_head> sc_arr = new ArrayList<>();
        // The helper is created inside doInBackground, on the background thread, and wrapped by
        // db_campaign for the campaign queries.
        db = new dbhelper(con);
        db_campaign fdc = new db_campaign(db);
        Cursor cur_campaign_header;
        // A set dashboard fragment picks the dashboard query and ignores status.
        if (df != null) {
            cur_campaign_header = fdc.fetch_campaign_header_dash();
        } else {
            cur_campaign_header = fdc.fetch_campaign_header(status);
        }

        while (cur_campaign_header.moveToNext()) {
            struct_campaign_head s = new struct_campaign_head();

            // Columns are read by position 0 to 7 as id, name, message, status, total, success
            // count, failure count and timestamp.
            s.setId(cur_campaign_header.getString(0));
            s.setName(cur_campaign_header.getString(1));
            s.setMessage(cur_campaign_header.getString(2));
            s.setStatus(cur_campaign_header.getString(3));
            s.setTotal(cur_campaign_header.getInt(4));
            s.setSucess(cur_campaign_header.getInt(5));
            s.setFailure(cur_campaign_header.getInt(6));
            s.setDateinms(cur_campaign_header.getLong(7));

            sc_arr.add(s);
        }
        cur_campaign_header.close();

        return sc_arr;
    }

    @Override
    protected void onPostExecute(ArrayList<struct_campaign_head> sc_arr) {
        super.onPostExecute(sc_arr);
        // Dismissed before dispatch, so the dialog closes even if a callback throws.
        progressDialog.dismiss();
        // The else-if chain calls only the first non-null target, in the order bsc, dcl, dpc, dpl,
        // df, dcel, dcld; each constructor sets one, so one screen is notified.
        if (bsc != null) {
            bsc.camgaign_head_fetched(sc_arr);
        } else if (dcl != null) {
            dcl.camgaign_head_fetched(sc_arr);
        } else if (dpc != null) {
            dpc.camgaign_head_fetched(sc_arr);
        } else if (dpl != null) {
            dpl.camgaign_head_fetched(sc_arr);
        } else if (df != null) {
            df.camgaign_head_fetched(sc_arr);
        } else if (dcel != null) {
            dcel.camgaign_head_fetched(sc_arr);
        }
        else if (dcld != null) {
            dcld.camgaign_head_fetched(sc_arr);
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(con);
        // Shown before the background work starts; setContentView comes after show() so pb_bar
        // replaces the layout ProgressDialog creates when shown.
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.pb_bar);
    }
}
