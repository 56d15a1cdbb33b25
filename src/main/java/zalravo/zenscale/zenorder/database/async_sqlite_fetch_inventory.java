/*
 * Builds the inventory report list off the UI thread and delivers it to a frag_inventory_report.
 * doInBackground creates its own dbhelper and runs check_purchase_item for "P" and then "PR". Only
 * after both checks does it query distinct materials, so they complete before the report is read.
 * onPreExecute shows the same non-cancelable pb_bar spinner as the other fetch tasks, and
 * onPostExecute dismisses it before passing the list on.
 */
package zalravo.zenscale.zenorder.database;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.reports.inventory.date_report.frag_inventory_report;
import zalravo.zenscale.zenorder.reports.inventory.date_report.struct_inventory_report;

public class async_sqlite_fetch_inventory extends AsyncTask<Object, Object, ArrayList<struct_inventory_report>> {

    Context con;
    frag_inventory_report fir;
    ProgressDialog progressDialog;

    dbhelper db;
    public async_sqlite_fetch_inventory(Context con, frag_inventory_report fir) {
        this.con = con;
        this.fir = fir;
    }


    @Override
    protected ArrayList<struct_inventory_report> doInBackground(Object... objects) {
        ArrayList<struct_inventory_report> inventories=new ArrayList<>();
        db=new dbhelper(con);
        db.check_purchase_item("P");
        db.check_purchase_item("PR");
        // The year argument is a fixed literal, so the query does not depend on any caller input.
        return db.get_inventory_distinct_material("2018");
    }

    @Override
    protected void onPostExecute(ArrayList<struct_inventory_report> inventories) {
        super.onPostExecute(inventories);
        progressDialog.dismiss();
        if(fir!=null){
            fir.data_fetched(inventories);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog=new ProgressDialog(con);
        if (!((Activity) con).isFinishing()) {
            progressDialog.show();
        }
        progressDialog.setCancelable(false);

        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.pb_bar);
    }
}
