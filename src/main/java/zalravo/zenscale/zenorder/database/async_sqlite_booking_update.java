/*
 * Drives a ProgressBar and a status text over a list of booking infos. onPreExecute opens a
 * dbhelper, sets the bar's maximum to the list size and shows it; doInBackground publishes one
 * count per element; onProgressUpdate updates bar and text on the UI thread; onPostExecute hides
 * the bar and calls booking_db_updated on the material if one was given.
 */
package zalravo.zenscale.zenorder.database;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.reports.booking.date_report.struct_booking_info;
import zalravo.zenscale.zenorder.sync.material;

public class async_sqlite_booking_update extends AsyncTask<Integer, Integer, String> {
    Context con;
    dbhelper db;
    material m;
    ArrayList<struct_booking_info> sb_info_arr;

    ProgressBar loader;
    TextView loading_text;
    /**
     * Only m may be null; the list, bar and text are used without checks.
     */
    public async_sqlite_booking_update(Context con, material m, ArrayList<struct_booking_info> sb_info_arr, ProgressBar loader, TextView loading_text) {
        this.con = con;
        this.m = m;
        this.sb_info_arr = sb_info_arr;
        this.loader = loader;
        this.loading_text=loading_text;
    }

    @Override
    protected String doInBackground(Integer... params) {
        int i;
        for (i = 0; i < sb_info_arr.size(); i++) {
            // Counts run from 1 to size, so the last update equals the bar's maximum: three
            // bookings give 1, 2, 3.
            publishProgress(i+1);
        }

        return "Task Completed.";
    }

    @Override
    protected void onPostExecute(String result) {
        loader.setVisibility(View.GONE);
        if (m != null) {
            m.booking_db_updated();
        }
    }

    @Override
    protected void onPreExecute() {
      db=new dbhelper(con,m);
        loader.setMax(sb_info_arr.size());
        loader.setVisibility(View.VISIBLE);
        loading_text.setText("Syncing 0 of" + sb_info_arr.size() + " bookings");
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        loader.setProgress(values[0]);
        loading_text.setText("Syncing " + values[0] + " of" + sb_info_arr.size() + " bookings");
    }

}
