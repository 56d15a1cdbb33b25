/*
 * Loads the line items of one posting document, chosen by head_id and mode, on a background thread
 * and hands them to a booking list dialog. onPreExecute runs first on the UI thread and shows a
 * non-cancelable progress dialog. doInBackground then opens a dbhelper and runs every query
 * through one db_posting. For each item row it builds a struct_booking_i with its product, tax
 * entries, optional multibatch entries and tax structure. onPostExecute dismisses the dialog and
 * passes the list to dlg_booking_list.item_arr_fetched. The Context must be an Activity, since
 * onPreExecute casts it to one.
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
import zalravo.zenscale.zenorder.booking.dlg_booking_list;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.booking.struct_multibatch;
import zalravo.zenscale.zenorder.booking.struct_tax_entries;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class async_sqlite_fetch_posting_item extends AsyncTask<Object, Object, ArrayList<struct_booking_i>>{

    Context con;
    ProgressDialog progressDialog;
    /**
     * Passed unchanged to every db_posting query; the values 3, 10 and 13 also turn on multibatch
     * loading below.
     */
    int mode;
    dlg_booking_list dbl;
    /**
     * Stays null until doInBackground creates it, so it is not available before the task runs.
     */
    dbhelper db;
    /**
     * Key of the document whose items are read; it also narrows each per-item tax and multibatch
     * query.
     */
    String head_id;

    public async_sqlite_fetch_posting_item(Context con, int mode, dlg_booking_list dbl, String head_id) {
        this.con = con;
        this.mode = mode;
        this.dbl = dbl;
        this.head_id = head_id;
    }

    @Override
    protected ArrayList<struct_booking_i> doInBackground(Object... objects) {

        ArrayList<struct_booking_i> sbi_list = new ArrayList<>();

        // Created here rather than in the constructor, so the database is opened on the worker
        // thread.
        db = new dbhelper(con);

        db_posting db_posting = new db_posting(db);

        Cursor res = db_posting.fetch_posting_item(mode, head_id);


        // Each item row becomes one struct_booking_i. Columns are read by position, from 1 to 33,
        // so the select list of fetch_posting_item must keep this order, and column 0 is not read.
        while (res.moveToNext()) {

            struct_booking_i sbi = new struct_booking_i();

            sbi.setId(res.getString(1));
            sbi.setItem_id(res.getString(2));
            sbi.setBase_price(res.getFloat(3));
            sbi.setCess(res.getFloat(4));
            sbi.setDiscount_rate(res.getFloat(5));
            sbi.setDiscount_value(res.getFloat(6));
            sbi.setHsn_code(res.getString(7));
            sbi.setItem_remarks(res.getString(8));
            sbi.setItem_imei(res.getString(9));
            sbi.setMap(res.getFloat(10));
            sbi.setMrp(res.getFloat(11));
            sbi.setNet_value(res.getFloat(12));

            // The flag is stored as text; only the exact string "true" gives a non-stock item, so
            // "TRUE" or "1" give false.
            if(res.getString(13).equals("true")) {
                sbi.setNon_stock_item(true);
            }
            else{
                sbi.setNon_stock_item(false);
            }

            sbi.setPrice(res.getFloat(14));
            sbi.setQty(res.getFloat(15));
            sbi.setRoundoff(res.getFloat(16));
            sbi.setTax(res.getFloat(17));
            sbi.setTax_code(res.getString(18));
            sbi.setValue(res.getFloat(19));
            sbi.setBatch(res.getString(20));

            // Columns 21 to 33 of the same row hold the product master fields for this item.
            struct_product mat_h = new struct_product();
            mat_h.setKey(res.getString(21));
            mat_h.setValue(res.getString(22));
            mat_h.setMrp(res.getFloat(23));
            mat_h.setSp(res.getFloat(24));
            mat_h.setUnit_key(res.getString(25));
            mat_h.setUnit_value(res.getString(26));
            mat_h.setCat_key(res.getString(27));
            mat_h.setHsn_code(res.getString(28));
            mat_h.setFb_image_pending(res.getInt(29));
            mat_h.setPtype(res.getString(30));
            mat_h.setCreon_dateinms(res.getLong(31));
            mat_h.setImage_counter(res.getInt(32));
            mat_h.setCat_value(res.getString(33));

            sbi.setMat_struct(mat_h);

            // Name and unit come from the product columns, not from the item columns.
            sbi.setName(mat_h.getValue());
            sbi.setUnit(mat_h.getUnit_value());

            // The query is per item and keyed by both id and item_id; columns 4, 5 and 6 give
            // rate, type and value. If there are no rows, the item gets an empty list, not null.
            Cursor tax_entries_res = db_posting.fetch_posting_tax_entries(mode, head_id, sbi.getId(), sbi.getItem_id());
            ArrayList<struct_tax_entries> tax_entries_list = new ArrayList<>();

            while(tax_entries_res.moveToNext()){

                struct_tax_entries ste = new struct_tax_entries();
                ste.setRate(tax_entries_res.getFloat(4));
                ste.setType(tax_entries_res.getString(5));
                ste.setValue(tax_entries_res.getFloat(6));

                tax_entries_list.add(ste);
            }

            sbi.setTax_entries(tax_entries_list);
            tax_entries_res.close();

            // Multibatch rows are read only in modes 3, 10 and 13, and only for an item without a
            // batch while inventory is maintained. An unset setting counts as false.
            if(mode==3 || mode==10 || mode==13) {

                if (sbi.getBatch() == null && new utils().getBoolean(constants.const_maintain_inventory, false)) {
                    Cursor sm_res = db_posting.fetch_posting_multibatch_entries(mode, head_id, sbi.getId());

                    ArrayList<struct_multibatch> sm_list = new ArrayList<>();
                    while (sm_res.moveToNext()) {
                        struct_multibatch sm = new struct_multibatch();
                        sm.setBatch(sm_res.getString(2));
                        sm.setQty(sm_res.getFloat(3));
                        sm_list.add(sm);
                    }
                    sbi.setSm_arr(sm_list);
                    sm_res.close();
                }
            }

            // If several rows come back, each pass overwrites the last, so the last row wins. Its
            // cess replaces the value from column 4 and sets tax_rate. With no rows, the item
            // keeps the column 4 cess and gets no tax structure.
            Cursor tax_struct_res = db_posting.fetch_posting_tax_structure(mode, head_id, sbi.getId(), sbi.getItem_id());

            while(tax_struct_res.moveToNext()){

                struct_tax_code tc = new struct_tax_code();
                tc.setCess(tax_struct_res.getFloat(3));
                tc.setRate(tax_struct_res.getFloat(4));
                tc.setValue(tax_struct_res.getString(5));
                tc.setKey(sbi.getTax_code());
                sbi.setTax_struct(tc);

                sbi.setCess(tax_struct_res.getFloat(3));
                sbi.setTax_rate(tax_struct_res.getFloat(4));

            }
            tax_struct_res.close();
            sbi_list.add(sbi);

        }

        // The item cursor is closed only after all per-item queries have finished with it.
        res.close();

        return sbi_list;

    }

    @Override
    protected void onPostExecute(ArrayList<struct_booking_i> sbi_list) {
        super.onPostExecute(sbi_list);

        // The dialog was created in onPreExecute, which AsyncTask always runs before this method
        // on the UI thread.
        progressDialog.dismiss();

        // A null dialog just drops the fetched list.
        if (dbl!=null) {
            dbl.item_arr_fetched(sbi_list);
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(con);

        // The dialog is always created, but it is shown only while the Activity is not finishing.
        // The calls below still run on it when it is not shown.
        if(!((Activity)con).isFinishing()) progressDialog.show();

        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The custom spinner layout is set after show(), and the transparent background keeps only
        // the pb_bar content visible.
        progressDialog.setContentView(R.layout.pb_bar);

    }
}
