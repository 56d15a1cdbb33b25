/*
 * Loads every tax code and material row from the local SQLite database on a background thread,
 * builds struct_product objects with nested struct_hsn_code data, and links each product's HSN
 * entry to its tax codes by key. The list then goes back to the screen passed to the constructor.
 * onPreExecute runs first: it creates the dbhelper that doInBackground reads and shows a
 * transparent progress dialog, which onPostExecute dismisses after delivering the result.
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
import zalravo.zenscale.zenorder.barcode.barcode;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.sale_return;
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.material.frag_material;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.purchase.purchase_return;
import zalravo.zenscale.zenorder.reports.frag_material_report;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.utility.constants;

public class async_sqlite_fetch extends AsyncTask<Object, Object, ArrayList<struct_product>> {
    Context con;
    dbhelper db;
    frag_material fm;
    barcode bar;
    booking b;
    sale_return sr;
    purchase p;
    purchase_return pr;
    frag_material_report fmr;
/**
 * Filled once per task run; AsyncTask lets each instance execute only once, so entries are not
 * duplicated.
 */
ArrayList<struct_tax_code> tax_arr=new ArrayList<>();
    ProgressDialog progressDialog;

    /**
     * Each constructor stores the context and a single result target, leaving the other targets
     * null.
     */
    public async_sqlite_fetch(Context con, barcode bar) {
        this.con = con;
        this.bar = bar;
    }

    public async_sqlite_fetch(Context con, booking b) {
        this.con = con;
        this.b = b;
    }

    public async_sqlite_fetch(Context con, sale_return sr) {
        this.con = con;
        this.sr = sr;
    }

    public async_sqlite_fetch(Context con, frag_material fm) {
        this.con = con;
        this.fm = fm;
    }

    public async_sqlite_fetch(Context con, purchase p) {
        this.con = con;
        this.p = p;
    }

    public async_sqlite_fetch(Context con, purchase_return pr) {
        this.con = con;
        this.pr = pr;
    }

    public async_sqlite_fetch(Context con, frag_material_report fmr) {
        this.con = con;
        fm = fm;
        this.fmr = fmr;
    }

    @Override
    protected ArrayList<struct_product> doInBackground(Object... params) {
        ArrayList<struct_product> sh_arr = new ArrayList<>();

       // Tax columns are read by position 0 to 3 as key, cess, rate and value, so the query's
       // column order must match.
       Cursor cur_tax=db.fetch_taxes();
        while (cur_tax.moveToNext()) {
            struct_tax_code stc=new struct_tax_code();
            stc.setKey(cur_tax.getString(0));
            stc.setCess(cur_tax.getInt(1));
            stc.setRate(cur_tax.getInt(2));
            stc.setValue(cur_tax.getString(3));
            tax_arr.add(stc);
        }
        cur_tax.close();
        Cursor cur_materials = db.fetch_materials();
        Log.e("cursoer", cur_materials.getCount() + "/");


        // Positions 0 to 13 fill product fields, 14 and 15 the unit and category names, and 16 to
        // 23 the HSN record.
        while (cur_materials.moveToNext()) {
            struct_product ss = new struct_product();
            ss.setKey(cur_materials.getString(0));
            ss.setValue(cur_materials.getString(1));
            ss.setMrp(cur_materials.getInt(2));
            ss.setSp(cur_materials.getInt(3));
            ss.setUnit_key(cur_materials.getString(4));
            ss.setUnit_value(cur_materials.getString(5));
            ss.setCat_key(cur_materials.getString(6));
            ss.setHsn_code(cur_materials.getString(7));
            ss.setFb_image_pending(cur_materials.getInt(8));
            ss.setPtype(cur_materials.getString(9));
            ss.setCreon_dateinms(cur_materials.getLong(10));
            ss.setImage_counter(cur_materials.getInt(11));
            ss.setSource(cur_materials.getString(12));
            ss.setIsdeleted(cur_materials.getString(13));

            // This second setUnit_value call overwrites the value read from column 5, so the
            // product keeps column 14.
            ss.setUnit_value(cur_materials.getString(14));
            ss.setCat_value(cur_materials.getString(15));

            struct_hsn_code struct_hsn= new struct_hsn_code();
            struct_hsn.setKey(cur_materials.getString(16));
            struct_hsn.setDesc(cur_materials.getString(17));
            struct_hsn.setSlab_lower(cur_materials.getString(18));
            struct_hsn.setSlab_upper(cur_materials.getString(19));
            struct_hsn.setSlab_value(cur_materials.getInt(20));
            struct_hsn.setType(cur_materials.getString(21));
            struct_hsn.setValue(cur_materials.getString(22));
            struct_hsn.setIsdeleted(cur_materials.getString(23));

            ss.setHsn_struct(struct_hsn);
            Log.e("xxx091", ss.getCat_value()+"?" + ss.getValue());
            // The image name is company code, key and counter joined by underscores: key K1 with
            // counter 2 ends in _K1_2. constants.const_sa must be set before this runs.
            ss.setImage_name(constants.const_sa.getCompany_code() + "_" + ss.getKey() + "_" + ss.getImage_counter());

            sh_arr.add(ss);
        }
        cur_materials.close();


        // Linking pass: products whose HSN code is null or at most one character long get no tax
        // attached; the rest are checked against every tax code.
        for (struct_product sp:sh_arr
                ) {
            if(sp.getHsn_code()!=null){
                if(sp.getHsn_code().length()>1){

                    for (struct_tax_code stc:tax_arr
                         ) {
                        Log.e("xxx090", sp.getHsn_code()+"/"+sp.getKey()+"/"+sp.getHsn_struct().getType());

                        // Type "V" means a single tax referenced by the HSN value; any other type
                        // is a slab with separate lower and upper tax keys. The type must be
                        // non-null here. If several taxes share a key the last match wins, and
                        // with no match the tax stays unset.
                        if(sp.getHsn_struct().getType().equals("V")){

                            if(stc.getKey().equals(sp.getHsn_struct().getValue())){
                                sp.getHsn_struct().setValue_tax(stc);
                            }
                        }
                        else{
                            if(stc.getKey().equals(sp.getHsn_struct().getSlab_upper())){
                                sp.getHsn_struct().setSlab_upper_tax(stc);
                            }
                            if(stc.getKey().equals(sp.getHsn_struct().getSlab_lower())){
                                sp.getHsn_struct().setSlab_lower_tax(stc);
                            }
                        }
                    }
                }
            }
        }

        return sh_arr;
    }

    @Override
    protected void onPostExecute(ArrayList<struct_product> sh_arr) {
        super.onPostExecute(sh_arr);
        // The checks are independent, but every constructor sets one target, so one callback
        // receives the list.
        if (fm != null) {
            fm.item_fetched_booking(sh_arr);
        }
        if (b != null) {
            b.item_fetched_booking(sh_arr);
        }
        if (sr != null) {
            sr.item_fetched_booking(sh_arr);
        }
        if (p != null) {
            p.materials_fetched_db(sh_arr);
        }
        if (pr != null) {
            pr.materials_fetched_db(sh_arr);
        }
        if (bar != null) {
            bar.materials_fetched(sh_arr);
        }
        if (fmr != null) {
            fmr.item_fetched_booking(sh_arr);
        }
        progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created here on the UI thread so the db is ready before doInBackground; fm is null
        // unless the frag_material constructor was used.
        db = new dbhelper(con, fm);
        progressDialog = new ProgressDialog(con);
        // con is cast to Activity, so it must be one; the dialog is shown only while the activity
        // is not finishing, since adding a window for a closing activity can fail.
        if (!((Activity) con).isFinishing()) {
            progressDialog.show();
        }
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set after show() because ProgressDialog builds its own layout when first shown, which
        // would replace an earlier content view.
        progressDialog.setContentView(R.layout.pb_bar);
    }
}
