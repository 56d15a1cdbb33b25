/*
 * Lists purchase reference documents, starting with the current month, and lets the user filter
 * and pick one. onCreate asks fire_purchase_ref for the current period, and the results come back
 * through data_fetched, which appends each document header to materiallist. The Search button
 * opens dlg_date. That dialog calls back search_with_customer_agent, which clears the list and
 * shows the loader. Rows then arrive one at a time through search_data_fetched, or
 * search_none_exists hides the loader. Typing in search_doc shows a filtered copy through a
 * separate adapter without changing materiallist.
 */
package zalravo.zenscale.zenorder.booking;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.common_ui.dlg_date;
import zalravo.zenscale.zenorder.common_ui.i_search;
import zalravo.zenscale.zenorder.database.struct_search;
import zalravo.zenscale.zenorder.reports.booking.date_report.struct_booking_info;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_purchase_ref_list extends Dialog implements i_search, i_dlg_purchase_ref_list, adapter_booking_list.ItemClickListener {
    utils u;
    /**
     * The master list behind the main adapter; text filtering only reads it, and the date
     * callbacks clear and refill it.
     */
    ArrayList<struct_booking_h> materiallist = new ArrayList<>();

    Context con;
    String title;
    RecyclerView list;

    adapter_booking_list adapter;

    /**
     * Holds the header of the row the user last tapped.
     */
    struct_booking_h sbh = new struct_booking_h();
    ArrayList<struct_booking_h> tempdata = new ArrayList<>();
    ArrayList<struct_booking_i> item_data = new ArrayList<>();
    ProgressBar progress_dialog;
    /**
     * Keeps the full info records from data_fetched, in step with the headers added to
     * materiallist.
     */
    ArrayList<struct_booking_info> data = new ArrayList<>();
    fire_purchase_ref fr;
    booking b;

    TextView label;
    EditText search_doc;

    public dlg_purchase_ref_list(Context c, booking b,int info) {
        super(c);
        con=c;
        this.b=b;
    }

    @Override
    public void bookings_fetched(ArrayList<struct_booking_h> shb) {

    }

    @Override
    protected void onCreate(Bundle data)
    {
        super.onCreate(data);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_booking_list);
            // The label uses the booking title constant followed by the formatted period.
            title=constants.const_title_booking+" list";
        u= new utils();
        Window window = getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        label=(TextView)findViewById(R.id.label_head);
        progress_dialog=(ProgressBar)findViewById(R.id.progress_dialog);
        Button search=(Button)findViewById(R.id.search);

        // The opening period is derived from the current time, and the same period string is
        // formatted for the label.
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        String current_period=u.get_month_year_from_ms(now);
        fr= new fire_purchase_ref(this);
        // The lookup is given an empty header as its filter; its results reach this dialog through
        // data_fetched.
        fr.fetch_purchase_ref_docs(current_period,new struct_booking_h());

        String period_formatted=u.format_period(current_period);
        label.setText(title+" "+period_formatted);

        list=(RecyclerView)findViewById(R.id.list);
        search_doc = (EditText) findViewById(R.id.search_doc);
        // The text filter stays hidden until a date search or a search result makes it visible.
        search_doc.setVisibility(View.GONE);
        list.setLayoutManager(new LinearLayoutManager(con));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(con,
                DividerItemDecoration.VERTICAL);
        list.addItemDecoration(dividerItemDecoration);
        adapter = new adapter_booking_list(con,materiallist);
        list.setAdapter(adapter);
        adapter.setClickListener(this);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reattaching the main adapter undoes a filtered adapter left by text search and
                // restores the click listener that onItemClick clears.
                list.setAdapter(adapter);
                adapter.setClickListener(dlg_purchase_ref_list.this);
                dlg_date dd=new dlg_date(con,dlg_purchase_ref_list.this);
                dd.show();
            }
        });
        search_doc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A document is kept only if it is at least as long as the typed text and contains
                // it, ignoring case. Example: "po1" keeps "PO123" and drops "P1".
                int textlength=charSequence.length();
                ArrayList<struct_booking_h> tempdata = new ArrayList<>();
                for (struct_booking_h shb : materiallist){
                    if (textlength <= shb.getDocument().length()){
                        if(shb.getDocument().toLowerCase().contains(charSequence.toString().toLowerCase())){
                            tempdata.add(shb);
                        }
                    }
                }
                // A new adapter is built on each keystroke over the filtered copy. Deleting the
                // text rebuilds it from materiallist, so all rows come back.
                adapter_booking_list filtered = new adapter_booking_list(con,tempdata);
                list.setAdapter(filtered);
                filtered.setClickListener(dlg_purchase_ref_list.this);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    @Override
    public void onItemClick(View view, int position) {
        // The adapter is read from the list, so when a filter is active the position indexes the
        // filtered rows, not materiallist.
        adapter_booking_list shown = (adapter_booking_list) list.getAdapter();
        sbh = shown.getItem(position);
        // Removing the listener ignores further taps on this adapter; the Search button sets it
        // again.
        shown.setClickListener(null);
        progress_dialog.setVisibility(View.VISIBLE);
        Log.d("booking", "onItemClick: "+sbh.getDocument());
    }



    @Override
    public void search_with_customer_agent(String period, struct_booking_h sbh_filter, String customer, long agent_id, final struct_search search) {
        // A new date search clears the earlier rows and shows the loader, and the label switches
        // to the chosen period.
        search_doc.setVisibility(View.VISIBLE);
        materiallist.clear();
        adapter.notifyDataSetChanged();
        progress_dialog.setVisibility(View.VISIBLE);
        String period_formatted=u.format_period(period);
        label.setText(title+" "+period_formatted);
    }


    @Override
    public void search_data_fetched(struct_booking_h sbh) {
        search_doc.setVisibility(View.VISIBLE);
        utils utils = new utils();
        // The display date is filled in from the millisecond timestamp before the row is shown.
        sbh.setDate(utils.get_date_from_ms(sbh.getDateinms()));
        materiallist.add(sbh);
        adapter.notifyDataSetChanged();
        // The loader is hidden as soon as the first matching row arrives.
        progress_dialog.setVisibility(View.GONE);
    }

    @Override
    public void search_none_exists() {
        progress_dialog.setVisibility(View.GONE);
    }

    @Override
    public void data_fetched(ArrayList<struct_booking_info> sbi_arr) {
        // Results are appended without clearing, so repeated callbacks add to the rows already
        // shown.
        data.addAll(sbi_arr);
        for (struct_booking_info sbi:sbi_arr){
            materiallist.add(sbi.getSbh());
        }
        adapter.notifyDataSetChanged();
    }
}
