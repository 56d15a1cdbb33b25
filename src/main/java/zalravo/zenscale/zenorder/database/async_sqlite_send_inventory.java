/*
 * Prepares inventory report rows for a spreadsheet export in the background. A first pass fills
 * six value fields on each report as quantity times getMap(), then loads that report's inventory
 * listings by product key and the fragment's year. A second pass flattens each listing, with its
 * document info, into the list field. onPostExecute dismisses the progress dialog and passes that
 * list, the title and the reports to create_excel_inventory.createxls. The data list passed in is
 * changed in place and is also returned as the task result.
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
import zalravo.zenscale.zenorder.excel_generation.create_excel_inventory;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.reports.inventory.date_report.frag_inventory_report;
import zalravo.zenscale.zenorder.reports.inventory.date_report.struct_inventory_info;
import zalravo.zenscale.zenorder.reports.inventory.date_report.struct_inventory_report;
import zalravo.zenscale.zenorder.structures.struct_product;

public class async_sqlite_send_inventory extends AsyncTask<Object,Object,ArrayList<struct_inventory_report>> {
    dbhelper db;
    ArrayList<struct_inventory_report> data;
    /**
     * Filled only by the second pass of doInBackground and read by the export in onPostExecute,
     * after the background work has finished.
     */
    ArrayList<struct_inventory_info> list= new ArrayList<>();
    frag_inventory_report inventoryReportFragment;
    Context con;
    String title;
    ProgressDialog progressDialog;

    public async_sqlite_send_inventory(Context con, frag_inventory_report inventoryReportFragment,ArrayList<struct_inventory_report> data,String title){
        this.con=con;
        this.inventoryReportFragment = inventoryReportFragment;
        this.data=data;
        this.title=title;
    }

    @Override
    protected ArrayList<struct_inventory_report> doInBackground(Object... params) {
        db= new dbhelper(con);
        for (int i=0; i< data.size();i++){
            struct_inventory_report report=data.get(i);
            // Each value is quantity times map; for example, transfer_in 5 with map 12.5 gives
            // 62.5, and the other five fields follow the same formula.
            report.setTransfer_in_value(report.getTransfer_in()*report.getMap());
            report.setPurchase_value(report.getPurchase()*report.getMap());
            report.setPurchase_r_value(report.getPurchase_r_qty()*report.getMap());
            report.setSale_value(report.getSales()*report.getMap());
            report.setTransfer_out_value(report.getTransfer_out()*report.getMap());
            report.setSales_r_value(report.getSales_r_qty()*report.getMap());
            struct_product product= new struct_product();
            product.setKey(report.getId());
            // Only the key is set on this product, so the lookup depends on that field and the
            // report's year alone.
            report.setSil_arr(db.get_inventory_material(product,inventoryReportFragment.year));
        }
        // This pass relies on setSil_arr from the first loop having run for every report, because
        // it walks getSil_arr on each one.
        for (struct_inventory_report report:data){
            String name= report.getName();
            for (struct_inventory_listing listing: report.getSil_arr()){
                // The listing takes its report's name so that each export row carries the product
                // name.
                listing.setName(name);
                struct_inventory_info info= new struct_inventory_info();
                info.setSi(listing);
                // Document info is looked up per listing by report id, batch, year and map, so one
                // report yields as many entries as it has listings.
                info.setSidr_list(db.get_doc_info(report.getId(),listing.getBatch(),listing.getYear(),listing.getMap()));
                list.add(info);
            }
        }
        return data;
    }

    @Override
    protected void onPostExecute(ArrayList<struct_inventory_report> struct_opening_stocks) {
        super.onPostExecute(struct_opening_stocks);
        progressDialog.dismiss();

        // The export runs on the UI thread after the dialog is gone, using the fragment's activity
        // as its context.
        new create_excel_inventory(inventoryReportFragment.getActivity(),inventoryReportFragment).createxls(list,title,struct_opening_stocks);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog=new ProgressDialog(con);
        // The cast requires con to be an Activity; the dialog is shown only while that activity is
        // not finishing.
        if(!((Activity)con).isFinishing())
        {

            progressDialog.show();
        }
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.pb_bar);
    }
}
