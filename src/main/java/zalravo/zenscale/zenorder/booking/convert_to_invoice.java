/*
 * Lists open sales orders, for the current month by default, and turns a tapped order into a new
 * booking screen prefilled for invoicing. onCreate starts an async SQLite header fetch and, for
 * CP-slab pricing, asks fire_pricing for price parameters and slabs; headers come back through
 * data_fetched, agent_fetched and customer_fetched into booking_list, which the adapter shows and
 * the text filter narrows into shown_list. Tapping an order loads its items locally, sets count
 * and requests inventory per item; each inventory_fetched or none_fetched result reaches
 * batch_fetched, which collects items in sbi_arr until count is met and then item_arr_fetched
 * launches booking. sbh carries the selected order from onItemClick to that launch.
 */
package zalravo.zenscale.zenorder.booking;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.common_ui.dlg_date;
import zalravo.zenscale.zenorder.database.async_sqlite_fetch_posting_header;
import zalravo.zenscale.zenorder.database.db_posting;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.database.struct_search;
import zalravo.zenscale.zenorder.material.fire_material;
import zalravo.zenscale.zenorder.material.i_cp_list;
import zalravo.zenscale.zenorder.pricing.fire_pricing;
import zalravo.zenscale.zenorder.pricing.pricing_param_struct;
import zalravo.zenscale.zenorder.pricing.struct_price_slab;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.reports.booking.fire_booking_get;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class convert_to_invoice extends AppCompatActivity implements i_convert_to_invoice,i_cp_list,i_pricing_fetched,adapter_booking_list.ItemClickListener
{
    RecyclerView list;
    /**
     * Every header loaded for the current search; the first adapter is bound to this same list, so
     * appending and calling notifyDataSetChanged is enough to show new rows.
     */
    ArrayList<struct_booking_h> booking_list = new ArrayList<>();
    /**
     * Starts as the same object as booking_list; the text filter replaces it so click positions
     * always index the list the current adapter displays.
     */
    ArrayList<struct_booking_h> shown_list = booking_list;
    /**
     * Items of the selected order with batch and price resolved, gathered until their number
     * equals count.
     */
    ArrayList<struct_booking_i> sbi_arr = new ArrayList<>();
    /**
     * The order picked in onItemClick, kept here until item_arr_fetched sends it on.
     */
    struct_booking_h sbh = new struct_booking_h();
    struct_booking_i sbi = new struct_booking_i();
    adapter_booking_list adapter;
    ProgressBar progressBar;
    EditText search_doc;
    /**
     * Number of items expected for the selected order; batch_fetched compares sbi_arr's size with
     * it to know when every inventory lookup has answered.
     */
    long count = 0;
    TextView label;
    /**
     * Static handle to the running instance, assigned in onCreate.
     */
    public static Activity cti;
    utils util;
    SharedPreferences pref;
    boolean param_fetched = false;
    boolean slab_fetched = false;
    String sales_pricing_type;
    /**
     * Static slab table and pricing parameters filled by slab_fetched and param_fetched and read
     * by inventory_fetched when pricing is CP-slab.
     */
    public static ArrayList<struct_price_slab> d1 = new ArrayList<>();
    public static pricing_param_struct pps = new pricing_param_struct();
    fire_pricing firePricing;
    /**
     * Passed to async_sqlite_fetch_posting_header for every header load; onItemClick uses the same
     * value 2 as a literal for the item lookup.
     */
    int mode = 2;
    String list_label = "Sales Order List : ";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_sales_order);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        cti = this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        list = (RecyclerView) findViewById(R.id.booking_list);

        progressBar = (ProgressBar) findViewById(R.id.progress_dialog);
        progressBar.setVisibility(View.GONE);
        label = (TextView) findViewById(R.id.label_head);

        Button search_by_date = (Button)findViewById(R.id.search);
        search_doc = (EditText) findViewById(R.id.search_doc);
        search_doc.setVisibility(View.GONE);

        util = new utils();
        pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Calendar cal = Calendar.getInstance();

        //get shared preference for sales pricing type
        sales_pricing_type = pref.getString(getResources().getString(R.string.key_sales_pricing_type),constants.const_pricing_app_manual);
        // Only CP-slab pricing needs the parameter and slab callbacks, so both flags start false
        // and are raised by param_fetched, slab_fetched or none_created.
        if (sales_pricing_type.equals(constants.const_pricing_app_cp_slab))
        {
            firePricing = new fire_pricing(this);
            slab_fetched = false;
            param_fetched = false;
            firePricing.get_price_param(sales_pricing_type);
            firePricing.get_slab();
        }
        else
        {
            // Other pricing types take each item's stored price and MRP, so there is nothing to
            // wait for.
            slab_fetched = true;
            param_fetched = true;
        }


        // The default search is the current month and year with open status; the label shows the
        // same period.
        String period = (util.get_month_year_from_ms(cal.getTimeInMillis()));
        String month = new utils().get_month_from_ms(cal.getTimeInMillis());
        String year = new utils().get_year_from_ms(cal.getTimeInMillis());
        struct_search search = new struct_search();
        search.setMonth(month);
        search.setYear(year);
        search.setStatus(constants.const_state_open);
        //get the sales order list
        async_sqlite_fetch_posting_header aspfh = new async_sqlite_fetch_posting_header(this,mode,this,search);
        aspfh.execute();

        label.setText(list_label+util.format_period(period));


        list.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        list.addItemDecoration(dividerItemDecoration);
        // Bound to booking_list, not to a copy, so the async results appended later appear without
        // a new adapter.
        adapter = new adapter_booking_list(this, booking_list,this);

        list.setAdapter(adapter);
        adapter.setClickListener(this);
        search_by_date.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The date dialog is given this activity as its listener.
                dlg_date ddt = new dlg_date(convert_to_invoice.this,convert_to_invoice.this);
                ddt.show();
            }
        });
        //filter the data to show based on search condition
        //search can be based on document, qty, value, customer name,agent name,date
        search_doc.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int before, int i1, int i2) {
                // An order is kept if the typed text, ignoring case, occurs in its document,
                // customer name, agent name, quantity, value or date; for example typing "12"
                // keeps an order with quantity 120 or value 12.5. The length checks skip fields
                // shorter than the text.
                int textlength = charSequence.length();
                ArrayList<struct_booking_h> tempArrayList = new ArrayList<>();
                for (struct_booking_h item : booking_list)
                {
                    boolean select = false;
                    // Document and customer name are used without a null check, so every loaded
                    // header must carry them.
                    if (textlength <= item.getDocument().length()) {
                        if (item.getDocument().toLowerCase().contains(charSequence.toString().toLowerCase()))
                            select = true;
                    }
                    if (textlength <= item.getCustomer().getName().length()) {
                        if (item.getCustomer().getName().toLowerCase().contains(charSequence.toString().toLowerCase()))
                            select = true;
                    }
                    // Agent name may be null for orders booked without an agent.
                    if (item.getAgent().getName() != null) {
                        if (textlength <= item.getAgent().getName().length()) {
                            if (item.getAgent().getName().toLowerCase().contains(charSequence.toString().toLowerCase()))
                                select = true;
                        }
                    }
                    String qty = String.valueOf(item.getQty());
                    if (qty != null) {
                        if (textlength <= qty.length()) {
                            if (qty.toLowerCase().contains(charSequence.toString().toLowerCase()))
                                select = true;
                        }
                    }
                    String value = String.valueOf(item.getValue());
                    if (value != null) {
                        if (textlength <= value.length()) {
                            if (value.toLowerCase().contains(charSequence.toString().toLowerCase()))
                                select = true;
                        }
                    }
                    if (item.getDate() != null) {
                        if (textlength <= item.getDate().length()) {
                            if (item.getDate().toLowerCase().contains(charSequence.toString().toLowerCase()))
                                select = true;
                        }
                    }
                    if (select)
                        tempArrayList.add(item);
                }
                // booking_list is left untouched, so clearing the box rebuilds the full list;
                // shown_list is swapped so onItemClick reads from the filtered rows.
                shown_list = tempArrayList;
                adapter = new adapter_booking_list(convert_to_invoice.this, tempArrayList, convert_to_invoice.this);
                list.setAdapter(adapter);
                adapter.setClickListener(convert_to_invoice.this);

            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // The toolbar up arrow acts like the back button.
        onBackPressed();
        return true;
    }



    @Override
    public void data_fetched(ArrayList<struct_booking_h> list)
    {
        // The search box stays hidden until the first data arrives.
        search_doc.setVisibility(View.VISIBLE);
        booking_list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    //add a sales order found by search to the list
    @Override
    public void search_data_fetched(struct_booking_h h)
    {
        search_doc.setVisibility(View.VISIBLE);
        // The display date is derived from the stored milliseconds before the row is added.
        h.setDate(new utils().get_date_from_ms(h.getDateinms()));
        booking_list.add(h);
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void search_none_exists()
    {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * A single header is not listed yet: with no agent the customer lookup starts at once,
     * otherwise agent_fetched runs first and then asks for the customer, and only customer_fetched
     * adds the row.
     */
    @Override
    public void data_fetched(struct_booking_h h)
    {

        Log.e("data_fetched",h.getDocument());
        String s = util.get_date_from_ms(h.getDateinms());
        h.setDate(s);

        fire_booking_get fire = new fire_booking_get(this);
        if (h.getAgent_id() == null)
        {
            fire.get_customer_data(h);
        }
        else {
            fire.get_agent_data(h);
        }

    }

    //customer details are known, add the sales order to the list
    @Override
    public void customer_fetched(struct_booking_h sbh)
    {
        this.search_doc.setVisibility(View.VISIBLE);
        booking_list.add(sbh);
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }
    //agent details are known, fetch the customer details next
    @Override
    public void agent_fetched(struct_booking_h sbh)
    {
        fire_booking_get fbc = new fire_booking_get(this);
        fbc.get_customer_data(sbh);
    }

    @Override
    public void item_fetched(struct_booking_i i)
    {
        // Inventory is looked up for the current calendar year; results return through
        // inventory_fetched or none_fetched.
        Calendar cal = Calendar.getInstance();
        String year = String.valueOf(cal.get(Calendar.YEAR));
        struct_product p = i.getMat_struct();
        fire_material fmaterial = new fire_material(convert_to_invoice.this);
        fmaterial.get_material_inventory(year,p,i);
    }

    @Override
    public void item_arr_fetched_without_batch(ArrayList<struct_booking_i> arr)
    {

    }


    //if batch is fetched, check if for all items fetch is completed
    @Override
    public void batch_fetched(struct_booking_i sbi)
    {
        // Example: for an order of three items, the third completed item makes the size equal
        // count and hands the whole set on. An order with no items starts no lookups, so this is
        // never reached.
        sbi_arr.add(sbi);
        Log.e("value_batch",sbi.getBatch()+"/");
        if (count == sbi_arr.size())
        {
            item_arr_fetched(sbi_arr);
        }
    }
    //set the total count of items fetched for a selected sales order
    @Override
    public void item_count_fetched(long count)
    {
        this.count = count;
    }

    @Override
    public void item_arr_fetched(ArrayList<struct_booking_i> arr)
    {
        progressBar.setVisibility(View.GONE);
        // The booking screen gets the source order's own document as its sales-order reference,
        // and mode 5 under const_mode_active.
        sbh.setSalesorder_ref(sbh.getDocument());
        Intent intent = new Intent(this,booking.class);
        intent.putExtra("sbh",sbh);
        intent.putExtra("sbi",arr);
        intent.putExtra(constants.const_mode_active,5);
        startActivity(intent);
    }



    @Override
    public void initialise_search(String ymm)
    {
    }

    @Override
    public void onItemClick(View view, int position)
    {
        // The header object in the list itself is changed, so clearing its stage fields also
        // affects the displayed row.
        sbh = shown_list.get(position);
        sbh.setStage_key(null);
        sbh.setStage(null);
        sbh.setStage_desc(null);
        if (sbh.getState() != null)
        {
            // Orders already converted to an invoice or deleted ignore the tap.
            if (sbh.getState().equals(constants.const_state_SO_converted_invoice) || sbh.getState().equals(constants.const_state_deleted))
                return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // Items from an earlier selection are dropped so the count check starts from zero.
        sbi_arr.clear();
        dbhelper db = new dbhelper(this);
        ArrayList<struct_booking_i> arr = new db_posting(db).fetch_posting_item_direct(2,sbh.getFire_doc());
        // count must be set before the lookups start, since any of them may answer and call
        // batch_fetched.
        count = arr.size();
        Calendar cal = Calendar.getInstance();
        String year = String.valueOf(cal.get(Calendar.YEAR));
        for (struct_booking_i i : arr)
        {
            struct_product p = i.getMat_struct();

            fire_material fmaterial = new fire_material(this);
            fmaterial.get_material_inventory(year,p,i);
        }
    }

    //reload the sales order list for the given search criteria
    @Override
    public void search_with_customer_agent(String md,struct_booking_h sbh,struct_search st)
    {
        Log.e("vcerify",sbh.getState()+"/");
        search_doc.setVisibility(View.VISIBLE);
        // The list is emptied and reloaded for the new criteria; md is shown as the period in the
        // label.
        booking_list.clear();
        adapter.notifyDataSetChanged();
        label.setText(list_label+util.format_period(md));
        async_sqlite_fetch_posting_header aspfh = new async_sqlite_fetch_posting_header(this,mode,this, st);
        aspfh.execute();
    }

    @Override
    public void cp_selected(struct_inventory_listing listing, struct_booking_i item)
    {

    }

    @Override
    public void inventory_fetched(ArrayList<struct_inventory_listing> arr, struct_product p, struct_booking_i sbi)
    {
        ArrayList<struct_inventory_listing> temp_arr = new ArrayList<>();
        //fetch the map, margin and discount, rounding for SP arrived and get the set the price
        float sp = 0.0f;
        for (int i=0; i<arr.size(); i++)
        {
            struct_inventory_listing temp = arr.get(i);
            // CP-slab price: the first slab whose inclusive from-to range holds the MAP gives the
            // margin, sp = MAP × (100 + margin) / (100 − SP discount), rounded up to a multiple of
            // the SP rounding step. Example: MAP 100, margin 20, discount 10 gives 12000 / 90 =
            // 133.33, and with step 5 becomes ceil(26.67) × 5 = 135.
            if (sales_pricing_type.equals(constants.const_pricing_app_cp_slab))
            {
                sp=0.0f;
                float map = temp.getMap();
                int selection_index = -1;
                // Slabs and parameters are read from this activity's own d1 and pps, which are
                // filled by slab_fetched and param_fetched.
                for (int j = 0; j< d1.size(); j++)
                {
                    struct_price_slab slab = d1.get(j);
                    if ((map >= slab.getFrom()) && (map <= slab.getTo()))
                    {
                        selection_index = j;
                        break;
                    }
                }

                // With no matching slab the listing keeps whatever SP it already had.
                if (selection_index >= 0)
                {
                    struct_price_slab slab = d1.get(selection_index);
                    sp = (100 + slab.getMargin()) * map;
                    sp = sp/(100-pps.getDiscount_sp());
                    //to get SP rounding
                    if (pps.getRounding_sp() > 0.0f)
                    {
                        sp = (float) (Math.ceil(sp/pps.getRounding_sp())*pps.getRounding_sp());
                    }
                    temp.setSp(sp);
                }
                // MRP is the MAP times the MRP ratio percent, rounded up with the same SP rounding
                // step; MAP 100 with ratio 150 gives 150.
                float mrp1 = (map*pps.getMrp_ratio()/100);
                //to get MRP rounding
                if (pps.getRounding_sp() > 0.0f)
                {
                    mrp1 = (float) (Math.ceil(mrp1/pps.getRounding_sp()) *pps.getRounding_sp());
                }
                temp.setMrp(mrp1);
            }
            else
            {
                // Without slab pricing every batch simply takes the order item's own price and
                // MRP.
                temp.setSp(sbi.getPrice());
                temp.setMrp(sbi.getMrp());
            }
            temp_arr.add(temp);
            // True only on the last pass, so the item is handed on once after all batches are
            // priced; an empty array never gets here.
            if (temp_arr.size() == arr.size())
            {
                if (arr.size() > 1)
                {
                    // Several batches leave the choice to the booking screen through the select
                    // flag and the priced list.
                    sbi.setSelect_batch(true);
                    sbi.setBatch_list(temp_arr);
                    batch_fetched(sbi);
                }
                else if (arr.size() == 1)
                {
                    // A single batch is assigned directly, and under slab pricing its MAP, closing
                    // stock, MRP and computed SP replace the item's values.
                    sbi.setBatch(arr.get(0).getBatch());
                    if (sales_pricing_type.equals(constants.const_pricing_app_cp_slab))
                    {
                        sbi.setMap(arr.get(0).getMap());
                        sbi.setStock(arr.get(0).getClosing());
                        sbi.setMrp(arr.get(0).getMrp());
                        sbi.setPrice(arr.get(0).getSp());
                    }
                    batch_fetched(sbi);
                }

            }
        }
    }

    @Override
    public void none_fetched(struct_product p, struct_booking_i i)
    {

        progressBar.setVisibility(View.GONE);
        // Without the negative-inventory preference the item is never counted, so count is not
        // reached and the booking screen is not opened.
        if (! pref.getBoolean(getResources().getString(R.string.key_inventory_negative),false))
        {
            Toast.makeText(getApplicationContext(), "You are not authorised to create sales without inventory", Toast.LENGTH_SHORT).show();
        }
        else if (pref.getBoolean(getResources().getString(R.string.key_inventory_negative),true))
        {
            // With negative inventory allowed the item gets a placeholder batch and counts toward
            // completion.
            i.setBatch("B0000000000000");

            batch_fetched(i);
        }
    }

    @Override
    public void param_fetched(pricing_param_struct p)
    {
        param_fetched = true;
        pps = p;
    }

    @Override
    public void slab_fetched(ArrayList<struct_price_slab> arr)
    {
        slab_fetched = true;
        // Appends to the static table shared across instances.
        d1.addAll(arr);
    }


    @Override
    public void roundoff_fetched(float sp)
    {

    }

    @Override
    public void stock_fetched(struct_booking_i sb )
    {

    }

    @Override
    public void none_created()
    {
        Log.e("msg","none/");
        progressBar.setVisibility(View.GONE);
        // When no pricing data exists the flags are raised anyway so pricing is treated as
        // finished.
        param_fetched = true;
        slab_fetched = true;
    }

}
