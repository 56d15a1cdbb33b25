/*
 * Shows a list of stored posting headers for one document kind (mode_selected) and hands the items
 * of a tapped open document to the booking or sale_return screen that opened it. onCreate starts
 * an asynchronous header fetch for the current month. Each header reaching data_fetched is
 * completed by an optional agent lookup and then a vendor (mode 12) or local customer lookup, and
 * customer_fetched or vendor_fetched finally adds it to materiallist, which the adapter shows. The
 * search button opens dlg_date for a new period, and the text box filters the loaded rows in
 * memory. A row tap loads that document's items, which info_fetched_edit or item_arr_fetched route
 * to the caller or to dlg_intermediate_list.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.common_ui.dlg_date;
import zalravo.zenscale.zenorder.common_ui.i_search;
import zalravo.zenscale.zenorder.database.async_sqlite_fetch_posting_header;
import zalravo.zenscale.zenorder.database.async_sqlite_fetch_posting_item;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.database.struct_search;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.reports.booking.date_report.fire_report_date;
import zalravo.zenscale.zenorder.reports.booking.date_report.i_report;
import zalravo.zenscale.zenorder.reports.booking.date_report.struct_booking_info;
import zalravo.zenscale.zenorder.reports.booking.fire_booking_get;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_booking_list extends Dialog implements i_search, i_report, i_booking_edit, adapter_booking_list.ItemClickListener{
    RecyclerView list;
    Context con;
    fire_booking_get fbg;
    fire_report_date fr;
    utils u;
    /**
     * The adapter shows this list directly, so fetch callbacks mutate it and call
     * notifyDataSetChanged; the text filter reads it to build its filtered copies.
     */
    ArrayList<struct_booking_h> materiallist = new ArrayList<>();
    adapter_booking_list adapter;
    /**
     * Header of the row last tapped, or the one passed to inventory_state_fetched; later item
     * callbacks send it to the receiver along with the items.
     */
    struct_booking_h sbh = new struct_booking_h();
    /**
     * item_fetched_edit appends to this list one item per call, and each call forwards the whole
     * list collected so far.
     */
    ArrayList<struct_booking_i> item_data = new ArrayList<>();
    /**
     * Selects the title, what gets fetched, and whether a vendor (12) or a local customer
     * completes a header; every constructor overwrites the 2.
     */
    int mode_selected = 2;
    booking b;
    sale_return sr;
    TextView label;
    String title,month;
    ProgressBar progress_dialog;
    EditText search_doc;
    long date;
    private String period;
    purchase p;

    /**
     * The constructors differ only in which receiver they store, and that receiver decides where
     * picked items go; with the purchase constructor neither b nor sr is set, so the item handoffs
     * deliver nothing.
     */
    public dlg_booking_list(Context con, booking b, int mode_selected) {
        super(con);
        this.con = con;
        this.b = b;
        this.mode_selected = mode_selected;
    }

    public dlg_booking_list(Context con, sale_return sr, int mode_selected) {
        super(con);
        this.con = con;
        this.sr = sr;
        this.mode_selected = mode_selected;
    }

    public dlg_booking_list(Context con, purchase p, int mode_selected) {
        super(con);
        this.con = con;
        this.p = p;
        this.mode_selected = mode_selected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_booking_list);

        // Modes 1 and 14 share the booking title; a mode with no case here leaves title unset.
        switch (mode_selected){
            case 1:
                title = constants.const_title_booking +" List";
                break;

            case 2:
                title = constants.const_title_saleorder +" List";
                break;

            case 3:
                title = constants.const_title_invoicing +" List";
                break;

            case 12:
                title = constants.const_title_purchase_return +" List";
                break;

            case 13:
                title = constants.const_title_sale_return +" List";
                break;

            case 14:
                title = constants.const_title_booking +" List";
                break;

            case 10:
                title = constants.const_title_transfer_out +" List";
                break;
        }

        u = new utils();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
//This makes the dialog take up the full width
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        label = findViewById(R.id.label_head);
        progress_dialog  = findViewById(R.id.progress_dialog);
        Button search = findViewById(R.id.search);

        // The first load is limited to open documents of the current month and year, the same
        // period shown in the label.
        Calendar calendar = Calendar.getInstance();
        String period = u.get_month_year_from_ms(calendar.getTimeInMillis());

        String month = new utils().get_month_from_ms(calendar.getTimeInMillis());
        String year = new utils().get_year_from_ms(calendar.getTimeInMillis());

        struct_search ss = new struct_search();
        ss.setMonth(month);
        ss.setYear(year);
        ss.setStatus(constants.const_state_open);

        // Headers arrive asynchronously, so the list starts empty and search_doc stays hidden
        // until a fetch callback shows it.
        new async_sqlite_fetch_posting_header(con,mode_selected,this,ss).execute();
        fr = new fire_report_date(mode_selected,this);

        // The spinner starts hidden; initialise_search, edit_click_start and
        // inventory_state_fetched turn it on, and the fetch callbacks turn it off.
        progress_dialog.setVisibility(View.GONE);
        label.setText(title +" "+ u.format_period(period));

        list = findViewById(R.id.list);
        search_doc = findViewById(R.id.search_doc);
        search_doc.setVisibility(View.GONE);
        list.setLayoutManager(new LinearLayoutManager(con));
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(con, LinearLayoutManager.VERTICAL);
        list.addItemDecoration(dividerItemDecoration);
        adapter = new adapter_booking_list(con,materiallist,this);
        list.setAdapter(adapter);
        adapter.setClickListener(this);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reattaches the adapter that wraps materiallist, since typing may have installed
                // a filtered copy that later results would not reach.
                list.setAdapter(adapter);
                adapter.setClickListener(dlg_booking_list.this);

                new dlg_date(con,dlg_booking_list.this,mode_selected).show();
            }
        });

        search_doc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A row matches if any field contains the query, ignoring case; the length checks
                // only skip fields too short to contain it. For example, the query "12" matches a
                // row whose value is 1200, because value and qty are compared in their
                // String.valueOf form.
                int textlength = s.length();
                ArrayList<struct_booking_h> arraylist = new ArrayList<>();


                for (struct_booking_h sm : materiallist) {
                    boolean match = false;
                    if (textlength <= sm.getDocument().length())
                        if (sm.getDocument().toLowerCase().contains(s.toString().toLowerCase()))
                            match = true;

                    // The fire and local document ids and the agent name are checked for null
                    // before they are matched.
                    if (sm.getFire_doc() != null){
                        if (textlength <= sm.getFire_doc().length())
                            if (sm.getFire_doc().toLowerCase().contains(s.toString().toLowerCase()))
                                match = true;
                    }
                    if (sm.getLocal_doc() != null){
                        if (textlength <= sm.getLocal_doc().length())
                            if (sm.getLocal_doc().toLowerCase().contains(s.toString().toLowerCase()))
                                match = true;
                    }
                        if (textlength <= sm.getCustomer().getName().length())
                            if (sm.getCustomer().getName().toLowerCase().contains(s.toString().toLowerCase()))
                                match = true;

                        if (textlength <= sm.getDate().length())
                            if (sm.getDate().toLowerCase().contains(s.toString().toLowerCase()))
                                match = true;

                    if (sm.getAgent().getName() != null)
                        if (textlength <= sm.getAgent().getName().length())
                            if (sm.getAgent().getName().toLowerCase().contains(s.toString().toLowerCase()))
                                match = true;

                    String value_update= String.valueOf(sm.getValue());
                    if (textlength <= value_update.length())
                        if (value_update.toLowerCase().contains(s.toString().toLowerCase()))
                            match = true;

                    String qty_String = String.valueOf(sm.getQty());
                    if (textlength <= qty_String.length())
                        if (qty_String.toLowerCase().contains(s.toString().toLowerCase()))
                            match = true;


                    if(match)
                        arraylist.add(sm);
                }

                // The filtered rows go into a new adapter. Later fetches still update materiallist
                // through the adapter field, so the filtered view does not refresh on its own.
                adapter_booking_list filtered = new adapter_booking_list(con,arraylist,dlg_booking_list.this);
                list.setAdapter(filtered);
                filtered.setClickListener(dlg_booking_list.this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void data_fetched(struct_booking_h sbh) {
        // Turns the stored millisecond timestamp into the display date before the row goes on to
        // its lookups.
        sbh.setDate(new utils().get_date_from_ms(sbh.getDateinms()));
        fire_booking_get fbg = new fire_booking_get(this,mode_selected);
        // Rows without an agent go straight to the vendor or local customer lookup. Otherwise the
        // agent is fetched first and agent_fetched continues the chain.
        if(sbh.getAgent_id() == null){

            // Mode 12 rows name a vendor and all other modes a local customer; agent_fetched makes
            // the same choice once the agent is known.
            if(mode_selected == 12){
                fbg.get_vendor_data(sbh);
            }else {
                dbhelper db = new dbhelper(con,this);
                db.fetch_single_customer(sbh);
            }

        }else {
            fbg.get_agent_data(sbh);
        }
    }

    @Override
    public void db_fetch_mat_info(ArrayList<struct_booking_info> data) {

    }

    @Override
    public void none_created() {
        progress_dialog.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaches the report listener, so fr delivers no more results after the dialog stops.
        fr.remove_listener();
    }

    @Override
    public void get_date_array(ArrayList<String> date_selected) {
        // Forwards the dates chosen in the date dialog unchanged to fr.
        fr.get_data_datewise(date_selected);
    }

    @Override
    public void initialise_search(String value) {
        // Empties the rows behind a fresh adapter, clears the search text, shows the spinner, then
        // asks fr for the bookings of the given period.
        materiallist.clear();
        adapter = new adapter_booking_list(con,materiallist,this);
        list.setAdapter(adapter);
        search_doc.setText("");
        label.setText("Booking List : "+u.format_period(value));
        progress_dialog.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        fr.get_booking(value);
    }

    @Override
    public void item_fetched(struct_booking_i st) {

    }

    @Override
    public void product_fetched(struct_product st) {

    }

    @Override
    public void customer_fetched(struct_booking_h sbh) {
        // Last step of the header chain outside mode 12: the row goes to the top, so later
        // arrivals are listed above earlier ones.
        search_doc.setVisibility(View.VISIBLE);
        materiallist.add(0,sbh);
        progress_dialog.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void vendor_fetched(struct_booking_h sbh) {
        // Mode 12 counterpart of customer_fetched, likewise inserting at the top.
        search_doc.setVisibility(View.VISIBLE);
        materiallist.add(0,sbh);
        adapter.notifyDataSetChanged();
        progress_dialog.setVisibility(View.GONE);
    }

    @Override
    public void agent_fetched(struct_booking_h sbh) {
        fire_booking_get fbg = new fire_booking_get(this,mode_selected);
        if(mode_selected == 12){
            fbg.get_vendor_data(sbh);
        }else {
            dbhelper db = new dbhelper(con,this);
            db.fetch_single_customer(sbh);
        }

    }

    @Override
    public void item_fetched_edit(struct_booking_i st, boolean k) {
        // Fills in material details such as tax from the local database before the item is kept,
        // then sends the accumulated list with the tapped row's header.
        dbhelper db = new dbhelper(con,this);
        st = db.fetch_material_info(st);
        Log.e("values0",st.getTax()+"/"+st.getTax_code());
        item_data.add(st);
        info_fetched_edit(item_data,sbh,k);
    }

    @Override
    public void item_fetched_delete(ArrayList<struct_booking_i> item_info) {

    }

    @Override
    public void info_display_edit(ArrayList<struct_booking_i> item_data, struct_booking_h sbh) {

    }

    @Override
    public void item_fetched_invoicing_intermediate(ArrayList<struct_booking_i> item_data, struct_booking_h sbh) {
        if(sr != null){
            sr.info_display_edit(item_data,sbh);
            dismiss();
        }
    }

    @Override
    public void info_fetched_edit(ArrayList<struct_booking_i> item_data, struct_booking_h sbh, boolean k) {
        // A booking receives the items and the dialog closes. With a sale_return in mode 3, the
        // dialog stays open and dlg_intermediate_list opens over it when k is true. In any other
        // mode, the sale_return gets the items and the dialog closes.
        if(b != null){
            b.info_display_edit(item_data,sbh);
            dismiss();
        }
        if(sr != null && mode_selected == 3){
            progress_dialog.setVisibility(View.GONE);
            if(k)
                new dlg_intermediate_list(con, this,item_data,sbh).show();
        }else if(sr != null){
            sr.info_display_edit(item_data,sbh);
            dismiss();
        }
    }

    @Override
    public void edit_click_start() {
        progress_dialog.setVisibility(View.VISIBLE);
    }

    @Override
    public void stage_fetched(struct_booking_h sbh) {

    }

    @Override
    public void edit_click_end() {
        progress_dialog.setVisibility(View.GONE);
        // Closes the dialog once the receiver signals that its edit setup has finished.
        dismiss();
    }

    @Override
    public void inventory_state_fetched(struct_booking_h sbh) {
        progress_dialog.setVisibility(View.VISIBLE);
        // Keeps the header so item_arr_fetched can pass it on, then asks for the items of its
        // document.
        this.sbh = sbh;
        fbg.get_booking_item(sbh.getDocument());
    }

    @Override
    public void item_arr_fetched(ArrayList<struct_booking_i> item_data) {

        // In modes 3, 10 and 13 a missing inventory state is filled from the first item only,
        // because the loop breaks after one pass. A batch selects const_update_inventory and no
        // batch selects const_not_to_update_inventory; an empty item list leaves the state unset.
        if(mode_selected == 3
                || mode_selected == 10
                || mode_selected == 13){
            if(sbh.getInventory_state() == null || sbh.getInventory_state().isEmpty()) {
                // the first item decides whether inventory gets updated
                for (struct_booking_i info : item_data) {
                    if(info.getBatch() != null) {
                        sbh.setInventory_state(constants.const_update_inventory);
                    }else{
                        sbh.setInventory_state(constants.const_not_to_update_inventory);
                    }
                    break;
                }
            }
        }
        // Same routing as info_fetched_edit, except that mode 3 with a sale_return always opens
        // dlg_intermediate_list.
        if(b != null){
            b.info_display_edit(item_data,sbh);
            dismiss();
        }
        if(sr != null && mode_selected == 3){
            progress_dialog.setVisibility(View.GONE);
            new dlg_intermediate_list(con, this,item_data,sbh).show();
        }else if(sr != null){
            sr.info_display_edit(item_data,sbh);
            dismiss();
        }


    }

    @Override
    public void onItemClick(View view, int position) {
        // Reads the row from whichever adapter is attached, so the position is right whether or
        // not the filter is active.
        sbh = ((adapter_booking_list) list.getAdapter()).getItem(position);

        // Only open documents load their items, looked up by fire document id; converted or
        // cancelled ones only show a toast.
        if(sbh.getState().equals(constants.const_state_open)) {
            new async_sqlite_fetch_posting_item(con,mode_selected,dlg_booking_list.this,String.valueOf(sbh.getFire_doc())).execute();
        }else{
            Toast.makeText(con,"Document is either converted or cancelled, editing disallowed!",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void bookings_fetched(ArrayList<struct_booking_h> sbh) {
        search_doc.setVisibility(View.VISIBLE);
        // Replaces all rows at once, unlike the per-row callbacks, which insert one row each.
        materiallist.clear();
        materiallist.addAll(sbh);
        adapter.notifyDataSetChanged();
        progress_dialog.setVisibility(View.GONE);
    }

    /**
     * Stores period, date and stage, clears the rows, retitles the label, then reruns the header
     * fetch with the search struct s, as onCreate does.
     */
    @Override
    public void search_with_customer_agent(String stage, struct_booking_h sbh, String period, long date, struct_search s) {
        search_doc.setVisibility(View.VISIBLE);
        materiallist.clear();
        adapter.notifyDataSetChanged();
        this.period = period;
        this.date = date;
        this.month = stage;
        Log.e("reports if","search_with_customer_agent: "+sbh.getState()+"/");
        utils u = new utils();
        Log.e("month",this.month);
        // Month uses the stage string, Date formats the given milliseconds, and Today and
        // Yesterday use current dates; any other period leaves the label unchanged.
        if(this.period.equals("Month")){
            // stage must begin with two digits: 01 to 12 are shown as a month name, and a higher
            // prefix shows the text after the first two characters instead.
            if(Integer.parseInt(this.month.substring(0,2)) < 13){
                label.setText(title +" "+ new utils().getmonth_text(this.month));
            }else {
                label.setText(title +" "+ this.month.substring(2, String.valueOf(this.month).length()));
            }
        }else if(this.period.equals("Date")){
            label.setText(title +" "+ u.get_date_from_ms(this.date));
        }else if(this.period.equals("Today")){
            label.setText(title +" "+ u.get_current_date_dlg_string());
        }else if(this.period.equals("Yesterday")){
            label.setText(title +" "+ u.get_yesterday_date_dlg_string());
        }
        new async_sqlite_fetch_posting_header(con,mode_selected,this,s).execute();
        Log.e("Called",stage+"/"+sbh.getCustomer().getKey());
    }

    @Override
    public void search_data_fetched(struct_booking_h sbh) {
        search_doc.setVisibility(View.VISIBLE);
        sbh.setDate(new utils().get_date_from_ms(sbh.getDateinms()));
        materiallist.add(sbh);
        adapter.notifyDataSetChanged();
        progress_dialog.setVisibility(View.GONE);
    }

    @Override
    public void search_none_exists() {
        progress_dialog.setVisibility(View.GONE);
    }
}
