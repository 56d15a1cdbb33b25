/*
 * Loads the line items of one purchase document, given by head_id and mode, on a background
 * thread. fetch_purchase_item supplies item rows with product columns joined in, read partly by
 * name and partly by position. For each item, the posting tax entry and tax structure queries fill
 * in its taxes. onPreExecute shows a non-cancelable progress dialog, and onPostExecute dismisses
 * it once the list is built.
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
import zalravo.zenscale.zenorder.booking.struct_tax_entries;
import zalravo.zenscale.zenorder.purchase.dlg_purchase_list;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;

public class async_sqlite_fetch_purchase_item extends AsyncTask<Object, Object, ArrayList<struct_purchase_i>>{

    Context con;
    ProgressDialog progressDialog;
    int mode;
    dlg_purchase_list dpl;
    dbhelper db;
    /**
     * Document key used both for the item query and for each per-item tax query.
     */
    String head_id;

    public async_sqlite_fetch_purchase_item(Context con, int mode, dlg_purchase_list dpl, String head_id) {
        this.con = con;
        this.mode = mode;
        this.dpl = dpl;
        this.head_id = head_id;

    }

    @Override
    protected ArrayList<struct_purchase_i> doInBackground(Object... objects) {

        ArrayList<struct_purchase_i> sbi_list = new ArrayList<>();

        db = new dbhelper(con);

        db_posting db_posting = new db_posting(db);
        // Item fields are read by column name; product fields from 21 to 32 are read by position.
        Cursor res = db_posting.fetch_purchase_item(mode, head_id);

        while (res.moveToNext()) {

            struct_purchase_i bpi = new struct_purchase_i();
            bpi.setHead_id(res.getString(res.getColumnIndex("head_id")));
            // The item id comes from the mat_id column, and this id is what the tax queries below
            // get.
            bpi.setId(res.getString(res.getColumnIndex("mat_id")));
            bpi.setItem_id(res.getString(res.getColumnIndex("item_id")));
            bpi.setCess(res.getFloat(res.getColumnIndex("cess")));
            bpi.setHsn_code(res.getString(res.getColumnIndex("hsn_code")));
            bpi.setItem_remarks(res.getString(res.getColumnIndex("remarks")));
            bpi.setItem_imei(res.getString(res.getColumnIndex("item_imei")));

            bpi.setMap(res.getFloat(res.getColumnIndex("map")));
            bpi.setMrp(res.getFloat(res.getColumnIndex("mrp")));
            bpi.setNet_value(res.getFloat(res.getColumnIndex("net_value")));

            bpi.setPrice(res.getFloat(res.getColumnIndex("price")));
            bpi.setQty(res.getFloat(res.getColumnIndex("qty")));
            bpi.setRoundoff(res.getFloat(res.getColumnIndex("roundoff")));
            bpi.setTax(res.getFloat(res.getColumnIndex("tax")));
            bpi.setTax_code(res.getString(res.getColumnIndex("tax_code")));
            bpi.setValue(res.getFloat(res.getColumnIndex("value")));

            // This tax_rate is replaced if the tax structure query below returns a row.
            bpi.setTax_rate(res.getFloat(res.getColumnIndex("tax_rate")));

            bpi.setSp(res.getFloat(res.getColumnIndex("sp")));
            bpi.setUnit(res.getString(res.getColumnIndex("unit")));
            // Batch is read as text and may be null; this task does no multibatch lookup.
            bpi.setBatch(res.getString(res.getColumnIndex("batch")));
            struct_product mat_h = new struct_product();
            mat_h.setKey(res.getString(res.getColumnIndex("id")));
            // The next line replaces this value with column 21, so the positional read decides the
            // product name.
            mat_h.setValue(res.getString(res.getColumnIndex("value")));
            mat_h.setValue(res.getString(21));
            mat_h.setMrp(res.getInt(22));
            mat_h.setSp(res.getInt(23));
            mat_h.setUnit_key(res.getString(24));
            mat_h.setUnit_value(res.getString(25));
            mat_h.setCat_key(res.getString(26));
            mat_h.setHsn_code(res.getString(27));
            mat_h.setFb_image_pending(res.getInt(28));
            mat_h.setPtype(res.getString(29));
            // Read as long so that epoch milliseconds come through intact.
            mat_h.setCreon_dateinms(res.getLong(30));
            mat_h.setImage_counter(res.getInt(31));
            mat_h.setCat_value(res.getString(32));

            bpi.setMat_struct(mat_h);

            bpi.setName(mat_h.getValue());
            // Replaces the unit read from the unit column with the product's unit text.
            bpi.setUnit(mat_h.getUnit_value());

            // The tax tables are shared with postings, keyed here by head_id, mat_id and item_id.
            // Columns 4, 5 and 6 give rate, type and value, and no rows give an empty list.
            Cursor tax_entries_res = db_posting.fetch_posting_tax_entries(mode, head_id, bpi.getId(), bpi.getItem_id());
            ArrayList<struct_tax_entries> tax_entries_list = new ArrayList<>();

            while(tax_entries_res.moveToNext()){

                struct_tax_entries ste = new struct_tax_entries();
                ste.setRate(tax_entries_res.getFloat(4));
                ste.setType(tax_entries_res.getString(5));
                ste.setValue(tax_entries_res.getFloat(6));

                tax_entries_list.add(ste);
            }

            bpi.setTax_entries(tax_entries_list);
            tax_entries_res.close();


            // With several rows, the last one sets tax_struct, cess and tax_rate. With none, cess
            // and tax_rate keep the values read from the item row.
            Cursor tax_struct_res = db_posting.fetch_posting_tax_structure(mode, head_id, bpi.getId(), bpi.getItem_id());

            while(tax_struct_res.moveToNext()){

                struct_tax_code tc = new struct_tax_code();
                tc.setCess(tax_struct_res.getFloat(3));
                tc.setRate(tax_struct_res.getFloat(4));
                tc.setValue(tax_struct_res.getString(5));
                tc.setKey(bpi.getTax_code());
                bpi.setTax_struct(tc);

                bpi.setCess(tax_struct_res.getFloat(3));
                bpi.setTax_rate(tax_struct_res.getFloat(4));

            }
            // Closed before the item joins the list, so each pass releases its two per-item
            // cursors.
            tax_struct_res.close();
            sbi_list.add(bpi);

        }

        // Closed after every per-item query has run.
        res.close();

        return sbi_list;

    }

    @Override
    protected void onPostExecute(ArrayList<struct_purchase_i> sbi_list) {
        super.onPostExecute(sbi_list);

        // Dismissed on the UI thread once the background query has returned.
        progressDialog.dismiss();

        if (dpl!=null) {
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(con);

        // The dialog is created even when the Activity is finishing, but show() is skipped in that
        // case.
        if(!((Activity)con).isFinishing()) progressDialog.show();

        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.pb_bar);

    }
}
