/*
 * Shows one year's inventory in an expandable list, together with the totals of closing quantity
 * and closing value. Loading runs in two stages: the SQLite fetch started when the view is created
 * delivers a list to data_fetched. If the first entry of that list has no batch list, the year
 * query of fire_inventory_report is started. Its result comes back through data_fetched again and
 * is displayed. For the email export, the chosen struct_email is stored in se and the current data
 * is written by async_sqlite_send_inventory. When file_generated arrives, the multipart send
 * dialog opens with that file and the stored email.
 */
package zalravo.zenscale.zenorder.reports.inventory.date_report;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.dlg_send_email;
import zalravo.zenscale.zenorder.booking.i_email;
import zalravo.zenscale.zenorder.booking.struct_email;
import zalravo.zenscale.zenorder.database.async_sqlite_fetch_inventory;
import zalravo.zenscale.zenorder.database.async_sqlite_send_inventory;
import zalravo.zenscale.zenorder.dlg_send_email_multipart;
import zalravo.zenscale.zenorder.reports.frag_list_report;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Inventory report of a year: each material's closing stock, its batches below it
 * (ExpandListAdapter). Menu: year search (dlg_inventory_search) and the Excel export with its mail.
 */
public class frag_inventory_report extends Fragment implements i_email {
    ExpandableListView exp_list;
    TextView period, total_qty, total_value, none;
    ArrayList<struct_inventory_report> data = new ArrayList<>();
    struct_email se;
    /** The year the inventory writers and async_sqlite_fetch_inventory use. */
    public String year = "2018";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_inventory_report, container, false);
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (ab != null) ab.setTitle(constants.const_menu_inventory_list);
        exp_list = v.findViewById(R.id.exp_list);
        period = v.findViewById(R.id.period);
        total_qty = v.findViewById(R.id.total_qty);
        total_value = v.findViewById(R.id.total_value);
        none = v.findViewById(R.id.none);
        // The label shows the default year until a search changes it.
        period.setText(year);
        // Fills in the purchase lines' batches first, then lists the materials.
        new async_sqlite_fetch_inventory(getActivity(), this).execute();
        return v;
    }

    public void search_initiate(String y) {
        year = y;
        period.setText(y);
        // Every search starts a new query, and its result replaces the list in data_fetched.
        new fire_inventory_report(this).get_year_inventory(y);
    }

    public void data_fetched(ArrayList<struct_inventory_report> list) {
        // The first list (async_sqlite_fetch_inventory) has no batches: the year search adds them.
        if (list.size() > 0 && list.get(0).getSil_arr() == null) {
            // The year query is started with the current year field, so a search made earlier is
            // not undone.
            search_initiate(year);
            return;
        }
        // Only the first entry decides the route above. An empty list is displayed directly, so
        // none becomes visible and both totals are computed from nothing.
        data = list;
        exp_list.setAdapter(new ExpandListAdapter(getActivity(), data));
        // Sums in float. For example, closings of 10 and 5.5 give a total quantity of 15.5.
        float qty = 0, value = 0;
        for (struct_inventory_report r : data) {
            qty += r.getClosing();
            value += r.getClosing_value();
        }
        total_qty.setText(new utils().get_qty_format_new(qty));
        total_value.setText(new utils().get_currency_format_new(value));
        none.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.report, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            new dlg_inventory_search(getActivity(), this).show();
        } else if (item.getItemId() == R.id.action_email_excel) {
            frag_list_report.get_permission(getActivity());
            // The email dialog reports back through send_email_initiated or send_email_canceled.
            new dlg_send_email(getActivity(), this).show();
        } else return super.onOptionsItemSelected(item);
        // True is returned only for the two handled items; all other items go to the superclass.
        return true;
    }

    @Override
    public void send_email_initiated(struct_email email) {
        // Kept so that file_generated, which arrives after the export file is written, can attach
        // the same email.
        se = email;
        // The export always uses the most recently displayed list and year, for example the title
        // "Inventory report 2019" after a 2019 search.
        new async_sqlite_send_inventory(getActivity(), this, data, "Inventory report " + year).execute();
    }

    /**
     * Cancelling leaves se and data unchanged, so nothing needs undoing.
     */
    @Override
    public void send_email_canceled() {
    }

    @Override
    public void email_sent(String s) {
        Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void file_generated(Uri uri, File file) {
        // Relies on se having been set by send_email_initiated, which starts the export that leads
        // here.
        new dlg_send_email_multipart(getActivity(), this, se, file, uri).show();
    }
}
