/*
 * Drives a ProgressBar and a status text over a list of customers: onPreExecute opens a dbhelper
 * and sizes and shows the bar, doInBackground publishes counts, onProgressUpdate writes "Syncing i
 * of N customers", and onPostExecute hides the bar and calls db_updated_customers on the material
 * when present.
 */
package zalravo.zenscale.zenorder.database;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.sync.material;

public class async_sqlite_customer_update extends AsyncTask<Integer, Integer, String> {
    Context con;
    dbhelper db;
    material m;
    ArrayList<struct_customer> sc_arr;

    ProgressBar loader;
    TextView loading_text;
    public async_sqlite_customer_update(Context con, material m, ArrayList<struct_customer> sc_arr, ProgressBar loader, TextView loading_text) {
        this.con = con;
        this.m = m;
        this.sc_arr = sc_arr;
        this.loader = loader;
        this.loading_text=loading_text;
    }

    @Override
    protected String doInBackground(Integer... params) {
        int i;
        for (i = 0; i < sc_arr.size(); i++) {
            // Publishing i+1 makes the final count equal sc_arr.size(), the bar's maximum; an
            // empty list publishes nothing and leaves the text at 0.
            publishProgress(i+1);
        }

        return "Task Completed.";
    }

    @Override
    protected void onPostExecute(String result) {
        loader.setVisibility(View.GONE);
        if (m != null) {
            m.db_updated_customers();
        }
    }

    @Override
    protected void onPreExecute() {


        db=new dbhelper(con,m);
        loader.setMax(sc_arr.size());
        loader.setVisibility(View.VISIBLE);
        loading_text.setText("Syncing 0 of " + sc_arr.size() + " customers");
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        loader.setProgress(values[0]);
        loading_text.setText("Syncing " + values[0] + " of " + sc_arr.size() + " customers");
            // Logs every progress step at error level under the tag "PRogress ".
            Log.e("PRogress ", values[0] + "/");
    }

}
