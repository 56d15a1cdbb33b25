/*
 * Fetches purchase headers that match a search for a purchase list dialog, without their items.
 * fetch_purchase_header runs on the worker thread. Each row becomes a struct_purchase_h holding a
 * struct_vendor built from the joined vendor columns, including the vendor's isdeleted flag. A
 * non-cancelable progress dialog covers the fetch, and the result goes to
 * dlg_purchase_list.purchases_fetched.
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
import zalravo.zenscale.zenorder.purchase.dlg_purchase_list;
import zalravo.zenscale.zenorder.purchase.struct_purchase_h;
import zalravo.zenscale.zenorder.utility.utils;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

public class async_sqlite_fetch_purchase_header extends AsyncTask<Object, Object, ArrayList<struct_purchase_h>>{

    Context con;
    ProgressDialog progressDialog;
    int mode;
    dlg_purchase_list dpl;
    dbhelper db;
    /**
     * The filter passed to fetch_purchase_header together with mode.
     */
    struct_search default_ss;

    public async_sqlite_fetch_purchase_header(Context con, int mode, dlg_purchase_list dpl, struct_search default_ss) {
        this.con = con;
        this.mode = mode;
        this.dpl = dpl;
        this.default_ss = default_ss;

    }

    @Override
    protected ArrayList<struct_purchase_h> doInBackground(Object... objects) {

        ArrayList<struct_purchase_h> sb_list = new ArrayList<>();

        db = new dbhelper(con);

        db_posting cdb = new db_posting(db);

        // The first column holds the document key, and positions 7, 11 and 22 hold header state,
        // header value and vendor state; the rest are read by column name.
        Cursor res = cdb.fetch_purchase_header(default_ss, mode);

        while (res.moveToNext()) {

            struct_purchase_h sb = new struct_purchase_h();
            sb.setDocument((res.getString(0)));
            sb.setVendor_id((res.getString(res.getColumnIndex("vendor_id"))));
            sb.setDateinms(res.getLong(res.getColumnIndex("dateinms")));
            sb.setQty(res.getFloat(res.getColumnIndex("qty")));
            sb.setRemarks(res.getString(res.getColumnIndex("remarks")));
            sb.setState(res.getString(7));
            sb.setUid(res.getString(res.getColumnIndex("uid")));
            sb.setOriginal_doc(res.getString(res.getColumnIndex("original_doc")));
            sb.setBill_reference(res.getString(res.getColumnIndex("bill_ref")));
            sb.setValue(res.getFloat(11));

            // Derived from dateinms after it is set, so this line must stay after setDateinms.
            sb.setDate(new utils().get_date_from_ms(sb.getDateinms()));

            struct_vendor cst = new struct_vendor();
            // The vendor key reuses the header's vendor_id.
            cst.setKey(sb.getVendor_id());
            cst.setValue(res.getString(res.getColumnIndex("value")));
            cst.setAddress(res.getString(res.getColumnIndex("address")));
            cst.setCity(res.getString(res.getColumnIndex("city")));
            cst.setCountry(res.getString(res.getColumnIndex("country")));
            cst.setEmail(res.getString(res.getColumnIndex("email")));
            cst.setGstn_no(res.getString(res.getColumnIndex("gst_no")));
            // A mobile that is not a whole number is left unset.
            try {
                cst.setMobile(Long.parseLong(res.getString(res.getColumnIndex("mobile"))));
            } catch (NumberFormatException e) {
                // keep the default mobile
            }
            cst.setPin_code(res.getString(res.getColumnIndex("pin_code")));
            cst.setState_code(res.getString(res.getColumnIndex("state_code")));
            cst.setState(res.getString(22));
            cst.setSource(res.getString(res.getColumnIndex("source")));
            // Kept as the raw string from the row; it is not turned into a boolean here.
            cst.setIsdeleted(res.getString(res.getColumnIndex("isdeleted")));

            sb.setVendor(cst);

            sb_list.add(sb);

        }

        // Closed after the last row, before the list goes back to the UI thread.
        res.close();

        return sb_list;

    }

    @Override
    protected void onPostExecute(ArrayList<struct_purchase_h> sb_list) {
        super.onPostExecute(sb_list);

        progressDialog.dismiss();

        // With no dialog, the fetched headers are discarded, though the progress dialog is still
        // dismissed.
        if (dpl!=null) {
            dpl.purchases_fetched(sb_list);
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(con);

        // Shown only if the Activity is not finishing, which keeps show() from running on a
        // closing window.
        if(!((Activity)con).isFinishing()) progressDialog.show();

        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.pb_bar);

    }
}
