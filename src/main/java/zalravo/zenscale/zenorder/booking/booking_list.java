/*
 * Lists one month's open bookings and lets the user pick one to change its status.
 * initialise_search empties the shared data list and asks fire_report_date for the month's
 * bookings with open status. Each booking returns through data_fetched, which sets its display
 * date. When the booking has an agent id, fire_booking_get is asked first and calls agent_fetched
 * back. agent_fetched reads the customer from SQLite and hands the result to customer_fetched,
 * which adds it to the list. The adapter holds this same list, so every change to data is followed
 * by notifyDataSetChanged.
 */
package zalravo.zenscale.zenorder.booking;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.common_ui.dlg_date;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.reports.booking.date_report.fire_report_date;
import zalravo.zenscale.zenorder.reports.booking.fire_booking_get;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Set booking status: the open bookings of a month (fire_report_date, fire_booking_get); a tap
 * opens dlg_status to close one with a closure remark, and the closed booking leaves the list.
 */
public class booking_list extends AppCompatActivity implements adapter_booking_list.ItemClickListener {
    /**
     * Shared with the adapter by reference; adds and clears here are what the list shows once the
     * adapter is notified.
     */
    ArrayList<struct_booking_h> data = new ArrayList<>();
    adapter_booking_list adapter;
    TextView label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_sales_order);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.progress_dialog).setVisibility(View.GONE);
        findViewById(R.id.search_doc).setVisibility(View.GONE);
        label = (TextView) findViewById(R.id.label_head);
        RecyclerView list = (RecyclerView) findViewById(R.id.booking_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new adapter_booking_list(this, data, this);
        adapter.setClickListener(this);
        list.setAdapter(adapter);
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_date(booking_list.this, booking_list.this).show();
            }
        });
        // The first search is for the current month, taken from the system clock.
        initialise_search(new utils().get_month_year_from_ms(System.currentTimeMillis()));
    }

    public void initialise_search(String month_year) {
        // The old month's rows are dropped before the new fetch, so results from two months never
        // mix in the list.
        data.clear();
        adapter.notifyDataSetChanged();
        label.setText(constants.const_title_booking + " : " + new utils().format_period(month_year));
        new fire_report_date(this).get_booking_list(month_year, constants.const_status_open);
    }

    public void data_fetched(struct_booking_h sbh) {
        sbh.setDate(new utils().get_date_from_ms(sbh.getDateinms()));
        // A booking with no agent id skips the agent lookup and goes straight to the customer
        // read.
        if (sbh.getAgent_id() == null)
            agent_fetched(sbh);
        else
            new fire_booking_get(this).get_agent_data(sbh);
    }

    /** The customer from SQLite, as the document list takes it. */
    public void agent_fetched(struct_booking_h sbh) {
        customer_fetched(new dbhelper(this).fetch_single_customer(sbh));
    }

    public void customer_fetched(struct_booking_h sbh) {
        // A booking already in the list, judged by struct_booking_h's equals, is not added a
        // second time.
        if (!data.contains(sbh))
            data.add(sbh);
        adapter.notifyDataSetChanged();
    }

    /**
     * Nothing is done when no bookings exist, so the list stays empty under the month label.
     */
    public void none_created() {
    }

    /**
     * pos is the position that onItemClick handed to dlg_status, so it is the tapped row that
     * leaves the list.
     */
    public void status_changed(int pos) {
        adapter.delete(pos);
    }

    @Override
    public void onItemClick(View view, int position) {
        struct_booking_h sbh = data.get(position);
        // Passes whether the booking's status matches the open status, and passes the row position
        // so status_changed can remove that row later.
        new dlg_status(this, this, sbh, sbh.getStatus() == constants.const_status_open, position).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
