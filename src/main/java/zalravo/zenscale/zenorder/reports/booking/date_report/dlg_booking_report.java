/*
 * Shows a month's bookings in a dialog and lets the user pick one to load for editing. onCreate
 * starts a fire_report_date query for the current month. Each booking header then passes from
 * data_fetched through agent_fetched, when it has an agent id, to customer_fetched, which appends
 * it to materiallist and refreshes the adapter. A click loads that booking's items, and once
 * item_count of them have arrived through item_fetched_edit they are handed to the booking screen
 * b and the dialog closes. The search button opens a date dialog, and initialise_search clears the
 * list and queries the given period.
 */
package zalravo.zenscale.zenorder.reports.booking.date_report;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.i_booking_edit;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.common_ui.dlg_date;
import zalravo.zenscale.zenorder.reports.booking.fire_booking_get;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_booking_report extends Dialog implements i_report, i_booking_edit, adapter_booking_report.ItemClickListener {
    adapter_booking_report adapter;
    /**
     * Despite its name, materiallist holds booking headers, in the order their customer lookups
     * finish.
     */
    ArrayList<struct_booking_h> materiallist = new ArrayList<>();
    Context con;
    /**
     * Replaced by the clicked booking in onItemClick; this header is the one passed on with the
     * gathered items.
     */
    struct_booking_h sbh = new struct_booking_h();
    ArrayList<struct_booking_h> tempdata = new ArrayList<>();
    RecyclerView list ;
    fire_report_date fr;
    ProgressBar progress_dialog;
    TextView label ;
    /**
     * Gathers the clicked booking's items until their number equals item_count.
     */
    ArrayList<struct_booking_i> item_data = new ArrayList<>();
    long item_count;
    /**
     * The booking screen that receives the chosen booking and its items for editing.
     */
    booking b;
    public dlg_booking_report(Context c, booking b) {
        super(c);
        con= c;
        this.b = b;
    }
    utils u ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_booking_list);


        u = new utils();

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = this.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);
        label=(TextView)findViewById(R.id.label_head);
        progress_dialog = (ProgressBar)findViewById(R.id.progress_dialog);
        Button search = (Button)findViewById(R.id.search) ;

        Calendar c = Calendar.getInstance();

        // The month-year string of the current time is both the query key and, once formatted, the
        // heading.
        String date = u.get_month_year_from_ms(c.getTimeInMillis());
        fr = new fire_report_date(this);
        fr.get_booking(date);
        label.setText("Booking List : "+u.format_period(date));
        list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(con));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(con, 1);
        list.addItemDecoration(dividerItemDecoration);
        //Default list population

        adapter = new adapter_booking_report(con,materiallist,this) ;
        list.setAdapter(adapter);
        adapter.setClickListener(this);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Hands this dialog to dlg_date as its callback target.
                dlg_date dd = new dlg_date(getContext(),dlg_booking_report.this);
                dd.show();

            }
        });
    }
    @Override
    public void customer_fetched(struct_booking_h sbh) {
        // This is the last step of the lookup chain and the only place a header joins the list;
        // the progress bar hides once the first one arrives.
        materiallist.add(sbh);
        adapter.notifyDataSetChanged();
        progress_dialog.setVisibility(View.GONE);
    }
    @Override
    public void agent_fetched(struct_booking_h sbh) {
        // After the agent lookup, the customer lookup always follows for the same header.
        fire_booking_get fd = new fire_booking_get(this);
        fd.get_customer_data(sbh);
    }
    @Override
    public void data_fetched(struct_booking_h sbh) {

        utils u = new utils();
        // Converts the stored milliseconds into a display date on the header before the lookups
        // that pass it along.
        sbh.setDate(u.get_date_from_ms(sbh.getDateinms()));

        fire_booking_get fd = new fire_booking_get(this);
        String agent_id = sbh.getAgent_id();
        Log.e("agent",agent_id+"/");
        // An empty agent id skips the agent lookup and goes straight to the customer. agent_id
        // must be non-null, because equals is called on it.
        if (agent_id.equals("")) {
            fd.get_customer_data(sbh);
        }else{
            fd.get_agent_data(sbh);
        }

    }
    @Override
    public void initialise_search(String search) {
        //Default list population
        materiallist.clear();
        // Clearing the list and notifying the adapter before the new query removes the old
        // period's rows at once; new rows refill it through the data_fetched chain.
        label.setText("Booking List : "+u.format_period(search));
        progress_dialog.setVisibility(View.VISIBLE);

        adapter.notifyDataSetChanged();
        fr.get_booking(search);
    }

    @Override
    public void none_created() {

        progress_dialog.setVisibility(View.GONE);

    }
    @Override
    protected void onStop() {
        super.onStop();
        // Removing the query listener on stop keeps results from being delivered after the dialog
        // is gone.
        fr.remove_listener();
    }

    @Override
    public void get_date_array(ArrayList<String> dates) {
        fr.get_data_datewise(dates);
    }
    @Override
    public void product_fetched(struct_product product) {
    }
    @Override
    public void db_fetch_mat_info(ArrayList<struct_booking_info> materiallist) {
    }
    @Override
    public void item_fetched(struct_booking_i item) {


    }
    @Override
    public void vendor_fetched(struct_booking_h sbh) {
    }
    @Override
    public void stage_fetched(struct_booking_h sbh) {
    }



    @Override
    public void onItemClick(View view, int position) {
        progress_dialog.setVisibility(View.VISIBLE);
        // sbh is set before the request, so item_fetched_edit passes the clicked header along with
        // its items.
        sbh = materiallist.get(position);
        fire_booking_get fd = new fire_booking_get(this);
        fd.get_booking_item(sbh.getDocument());
    }

    @Override
    public void info_fetched_edit(ArrayList<struct_booking_i> materiallist, struct_booking_h sbh, boolean inv) {
        //For materials
        b.info_display_edit(materiallist, sbh);
        this.dismiss();
    }


    @Override
    public void item_arr_fetched(ArrayList<struct_booking_i> materiallist) {

    }
    @Override
    public void info_display_edit(ArrayList<struct_booking_i> materiallist, struct_booking_h sbh) {

    }
    @Override
    public void inventory_state_fetched(struct_booking_h sbh) {

    }
    // The booking's item count, read before its items arrive one by one.
    public void item_count_fetched(long size) {
        item_count = size;
    }

    /**
     * Passes the items on once the last one has arrived; info_fetched_edit dismisses the dialog.
     */
    @Override
    public void item_fetched_edit(struct_booking_i item,boolean inv) {
        item_data.add(item);
        // With item_count 3, the first two calls only add items, and the third makes the size 3
        // and passes the full list on.
        if (item_data.size() == item_count)
            info_fetched_edit(item_data,sbh,false);

    }
    @Override
    public void item_fetched_invoicing_intermediate(ArrayList<struct_booking_i> materiallist, struct_booking_h sbh) {

    }
    @Override
    public void edit_click_start() {
        progress_dialog.setVisibility(View.VISIBLE);
    }

    @Override
    public void edit_click_end() {
        progress_dialog.setVisibility(View.GONE);
        // Ends the edit flow by hiding the progress bar and closing the dialog.
        this.dismiss();
    }

    @Override
    public void item_fetched_delete(ArrayList<struct_booking_i> materiallist) {
    }

}
