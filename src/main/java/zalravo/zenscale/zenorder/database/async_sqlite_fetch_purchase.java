/*
 * Builds purchase report data for a date report fragment on a background thread. Purchase headers
 * matching default_ss and mode come from fetch_purchase_header. Each row becomes a
 * struct_purchase_h with its vendor in a struct_vendor. Its items are then loaded with
 * fetch_purchase_item_direct, and both are wrapped in a struct_purchase_info. Progress dialog
 * handling matches the other fetch tasks: shown in onPreExecute, dismissed in onPostExecute, which
 * then calls frag_date_report_purchase.data_array_fetched.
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
import zalravo.zenscale.zenorder.purchase.struct_purchase_h;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;
import zalravo.zenscale.zenorder.reports.purchase.date_report.frag_date_report_purchase;
import zalravo.zenscale.zenorder.reports.purchase.date_report.struct_purchase_info;
import zalravo.zenscale.zenorder.utility.utils;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

public class async_sqlite_fetch_purchase extends AsyncTask<Object, Object, ArrayList<struct_purchase_info>> {

    Context con;
    ProgressDialog progressDialog;
    int mode;
    dbhelper db;
    frag_date_report_purchase fdrp;
    /**
     * The search criteria handed straight to fetch_purchase_header; this task does not read or
     * change them.
     */
    struct_search default_ss;

    public async_sqlite_fetch_purchase(Context con, int mode, frag_date_report_purchase fdrp, struct_search default_ss) {
        this.con = con;
        this.mode = mode;
        this.fdrp = fdrp;
        this.default_ss = default_ss;
    }

    @Override
    protected ArrayList<struct_purchase_info> doInBackground(Object... objects) {

        ArrayList<struct_purchase_info> account_list = new ArrayList<>();

        db = new dbhelper(con);

        db_posting dbp = new db_posting(db);

        // The cursor joins header and vendor columns. Most are read by name, but document, header
        // state, header value and vendor state use positions 0, 7, 11 and 22. Both parts carry
        // state and value, so reordering the select list changes what these reads return.
        Cursor header_res = dbp.fetch_purchase_header(default_ss, mode);

        while (header_res.moveToNext()) {

            struct_purchase_info accountheader = new struct_purchase_info();

           struct_purchase_h sb = new struct_purchase_h();
            sb.setDocument((header_res.getString(0)));
            // getColumnIndex returns -1 for a missing name, and reading index -1 throws, so each
            // name read here must exist in the query.
            sb.setVendor_id((header_res.getString(header_res.getColumnIndex("vendor_id"))));
            sb.setDateinms(header_res.getLong(header_res.getColumnIndex("dateinms")));
            sb.setQty(header_res.getFloat(header_res.getColumnIndex("qty")));
            sb.setRemarks(header_res.getString(header_res.getColumnIndex("remarks")));
            sb.setState(header_res.getString(7));
            sb.setUid(header_res.getString(header_res.getColumnIndex("uid")));
            sb.setOriginal_doc(header_res.getString(header_res.getColumnIndex("original_doc")));
            sb.setBill_reference((header_res.getString(header_res.getColumnIndex("bill_ref"))));
            sb.setValue(header_res.getFloat(11));


            // The display date is worked out from the stored milliseconds, so it always follows
            // dateinms.
            sb.setDate(new utils().get_date_from_ms(sb.getDateinms()));

            struct_vendor cst = new struct_vendor();
            // The vendor key is copied from the header's vendor_id rather than read again from the
            // vendor columns.
            cst.setKey(sb.getVendor_id());
            cst.setValue((header_res.getString(header_res.getColumnIndex("value"))));
            cst.setAddress((header_res.getString(header_res.getColumnIndex("address"))));
            cst.setCity((header_res.getString(header_res.getColumnIndex("city"))));
            cst.setCountry((header_res.getString(header_res.getColumnIndex("country"))));
            cst.setEmail((header_res.getString(header_res.getColumnIndex("email"))));
            cst.setGstn_no((header_res.getString(header_res.getColumnIndex("gst_no"))));
            // Long.parseLong throws on a null, empty or non-numeric mobile; such a mobile is left
            // unset.
            try {
                cst.setMobile(Long.parseLong((header_res.getString(header_res.getColumnIndex("mobile")))));
            } catch (NumberFormatException e) {
                // mobile stays unset
            }
            cst.setPin_code((header_res.getString(header_res.getColumnIndex("pin_code"))));
            cst.setState_code((header_res.getString(header_res.getColumnIndex("state_code"))));
            cst.setState((header_res.getString(22)));
            cst.setSource((header_res.getString(header_res.getColumnIndex("source"))));

            sb.setVendor(cst);

            accountheader.setSbh(sb);

            ArrayList<struct_purchase_i> item_list = new ArrayList<>();

            // String.valueOf turns a null document into the text "null" instead of throwing.
            String document = String.valueOf(sb.getDocument());

            // One extra query runs per header row, so the work grows with the number of purchases
            // found.
            accountheader.setSpi_list(dbp.fetch_purchase_item_direct(mode, document));

            account_list.add(accountheader);
        }

        // Closed once every header row has been turned into a report entry.
        header_res.close();

        return account_list;
    }

    @Override
    protected void onPostExecute(ArrayList<struct_purchase_info> account_list) {
        super.onPostExecute(account_list);

        // Dismissed whether or not the fragment is still there to take the result.
        progressDialog.dismiss();

        if (fdrp!=null) {
            fdrp.data_array_fetched(account_list);
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(con);

        // If the Activity is finishing, the dialog is created but not shown; the rest of the setup
        // still runs.
        if(!((Activity)con).isFinishing()) progressDialog.show();

        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.pb_bar);
    }
}
