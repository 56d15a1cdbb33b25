/*
 * Shows, in a dialog, the purchase-side documents of one period and hands a picked one back to the
 * screen that opened it. mode_selected decides whether these are purchase invoices, purchase
 * returns or sale returns. onCreate starts an asynchronous header fetch for the current month,
 * limited to open documents. Headers arrive through data_fetched, purchases_fetched and the vendor
 * and customer callbacks, each of which adds to materiallist, the list the adapter shows. Typing
 * filters that list, and search_initiate clears it and refetches for a chosen period. Tapping an
 * open document loads its lines from SQLite and routes them to the purchase or purchase_return
 * owner, while the inventory callbacks price batches and collect them for the booking owner until
 * item_count's total is reached.
 */
package zalravo.zenscale.zenorder.purchase;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.common_ui.dlg_date;
import zalravo.zenscale.zenorder.database.async_sqlite_fetch_purchase_header;
import zalravo.zenscale.zenorder.database.db_posting;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.database.struct_search;
import zalravo.zenscale.zenorder.material.i_cp_list;
import zalravo.zenscale.zenorder.pricing.struct_price_slab;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_purchase_list extends Dialog implements i_cp_list, i_dlg_booking_list, adapter_purchase_list.ItemClickListener {

    utils utilities;
    private long date;
    private String period, month;
    EditText search_doc;
    String title;
    TextView label;
    adapter_purchase_list adapter;
    RecyclerView list;
    ProgressBar progress_dialog;
    /**
     * Shared with the adapter made in onCreate and search_initiate, so adding here and calling
     * notifyDataSetChanged updates the rows; the text filter shows a separate list and leaves this
     * one whole.
     */
    ArrayList<struct_purchase_h> materiallist = new ArrayList<>();
    /**
     * Header last tapped; onItemClick sets it before its lines are loaded.
     */
    struct_purchase_h p_m = new struct_purchase_h();
    ArrayList<struct_purchase_i> item_data = new ArrayList<>();
    ArrayList<struct_booking_i> sbi_arr = new ArrayList<>();
    /**
     * Picks the title and is passed on to the header fetch, the item fetch and the date dialog: 6
     * purchase invoice, 12 purchase return, 13 sale return; 5 sets no title.
     */
    int mode_selected = 6;
    struct_booking_h sbh=new struct_booking_h();
    /**
     * Expected number of items or batches, set by item_count; send_info_fetched and batch_fetched
     * act only when their collected size equals it.
     */
    long count=0;
    Context con;

    /**
     * Each constructor fills exactly one of b, p or pr and leaves the others null; onItemClick and
     * send_info_fetched route results by which one is set.
     */
    public dlg_purchase_list(Context con, booking b, int mode_selected) {
        super(con);
        this.con = con;
        this.b = b;
        this.mode_selected = mode_selected;
    }

    public dlg_purchase_list(Context con, purchase p, int mode_selected) {
        super(con);
        this.con = con;
        this.p = p;
        this.mode_selected = mode_selected;
    }

    public dlg_purchase_list(Context con, purchase_return pr, int mode_selected) {
        super(con);
        this.con = con;
        this.pr = pr;
        this.mode_selected = mode_selected;
    }
    public dlg_purchase_list(Context con, purchase_return pr, int mode_selected,boolean fetch_purchase) {
        super(con);
        this.con = con;
        this.pr = pr;
        this.mode_selected = mode_selected;
        this.fetch_purchase = fetch_purchase;
    }

    booking b;
    purchase p;
    purchase_return pr;
    fire_purchase firePurchase;
    boolean fetch_purchase;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the booking list layout, so the view ids below come from dlg_booking_list.
        setContentView(R.layout.dlg_booking_list);
        switch (mode_selected) {
            case 5:
                break;
            case 6:
                title = constants.const_title_purchase_invoice + " List";
                break;
            case 12:
                title = constants.const_title_purchase_return + " List";
                break;
            case 13:
                title = constants.const_title_sale_return + " List";
                break;

        }
        utilities = new utils();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = this.getWindow();
        lp.copyFrom(window.getAttributes());
        // Stretches the dialog to the screen width while its height follows the content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        label = (TextView) findViewById(R.id.label_head);
        progress_dialog = (ProgressBar) findViewById(R.id.progress_dialog);
        Button search = (Button) findViewById(R.id.search);
        search_doc = (EditText) findViewById(R.id.search_doc);
        // Hidden until the first header arrives; each callback that adds rows makes it visible.
        search_doc.setVisibility(View.GONE);
        Calendar c = Calendar.getInstance();
        String period = utilities.get_month_year_from_ms(c.getTimeInMillis());
        String month = new utils().get_month_from_ms(c.getTimeInMillis());
        String year = new utils().get_year_from_ms(c.getTimeInMillis());
        struct_search st=new struct_search();
        st.setMonth(month);
        st.setYear(year);
        st.setStatus(constants.const_state_open);
        // Started before adapter is created below; its callbacks call
        // adapter.notifyDataSetChanged, so they depend on reaching the dialog only after onCreate
        // returns.
        new  async_sqlite_fetch_purchase_header(con, mode_selected, this, st).execute();
        progress_dialog.setVisibility(View.GONE);
        label.setText(title + ": " + utilities.format_period(period));
        list = (RecyclerView) findViewById(R.id.list);
        final RecyclerView.LayoutManager recyclerLayoutManager = new LinearLayoutManager(con);
        list.setLayoutManager(recyclerLayoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(con, LinearLayoutManager.VERTICAL);
        list.addItemDecoration(divider);
        // Clicks on rows arrive in onItemClick.
        adapter = new adapter_purchase_list(con, materiallist, this);
        list.setAdapter(adapter);
        adapter.setClickListener(this);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the date picker with this dialog and the current mode.
                new dlg_date(con, dlg_purchase_list.this, mode_selected).show();
            }
        });
        search_doc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A header is kept if any of its document, vendor, bill reference, date, value or
                // quantity contains the typed text, ignoring case; fields shorter than the text
                // are skipped because they cannot contain it. Every string contains the empty
                // text, so clearing the box brings back every row.
                int str_length = s.length();
                ArrayList<struct_purchase_h> invoice_filter = new ArrayList<struct_purchase_h>();
                for (struct_purchase_h cus : materiallist) {
                    boolean add = false;
                    if (str_length <= cus.getDocument().length())
                        if (cus.getDocument().toLowerCase().contains(s.toString().toLowerCase()))
                            add = true;
                    if (cus.getVendor().getValue() != null && str_length <= cus.getVendor().getValue().length())
                        if (cus.getVendor().getValue().toLowerCase().contains(s.toString().toLowerCase()))
                            add = true;
                    // Bill reference and date may be null, so they are checked first; the
                    // document is read without a check.
                    if (cus.getBill_reference() != null) {
                        if (str_length <= cus.getBill_reference().length())
                            if (cus.getBill_reference().toLowerCase().contains(s.toString().toLowerCase()))
                                add = true;
                    }
                    if (cus.getDate() != null) {
                        if (str_length <= cus.getDate().length())
                            if (cus.getDate().toLowerCase().contains(s.toString().toLowerCase()))
                                add = true;
                    }
                    // Value and quantity are matched on their printed text, so typing 12 matches
                    // any value whose string form contains 12.
                    String value=""+cus.getValue();
                    if (value != null) {
                        if (str_length <= value.length())
                            if (value.toLowerCase().contains(s.toString().toLowerCase()))
                                add = true;
                    }
                    String qty=""+cus.getQty();
                    if (qty != null) {
                        if (str_length <= qty.length())
                            if (qty.toLowerCase().contains(s.toString().toLowerCase()))
                                add = true;
                    }
                    if (add) invoice_filter.add(cus);
                }
                // The filtered rows get a new adapter; onItemClick reads from the current adapter,
                // so a tapped position maps to the filtered row, not to materiallist.
                adapter = new adapter_purchase_list(con, invoice_filter, dlg_purchase_list.this);
                list.setAdapter(adapter);
                adapter.setClickListener(dlg_purchase_list.this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void data_fetched(struct_purchase_h p_m) {
        // Fills the display date from the millisecond timestamp before the row is shown.
        p_m.setDate(new utils().get_date_from_ms(p_m.getDateinms()));
        // Sale returns (mode 13) need a customer name, other modes a vendor value; a header
        // lacking it is handed to firePurchase instead of being listed.
        if (mode_selected == 13) {
            if (p_m.getCustomer().getName() != null && p_m.getCustomer().getName().length() > 0) {
                search_doc.setVisibility(View.VISIBLE);
                // Inserted at index 0, so the latest header delivered is shown first.
                materiallist.add(0, p_m);
                adapter.notifyDataSetChanged();
                progress_dialog.setVisibility(View.GONE);
            } else {
                firePurchase.get_customer_data(p_m);
            }
        } else {
            if (p_m.getVendor().getValue() != null && p_m.getVendor().getValue().length() > 0) {
                search_doc.setVisibility(View.VISIBLE);
                materiallist.add(0, p_m);
                adapter.notifyDataSetChanged();
                progress_dialog.setVisibility(View.GONE);
            } else {
                Log.e("values", "data_fetched: 1 " + p_m.getVendor().getValue());
                firePurchase.get_vendor_data(p_m);
            }
        }
    }

    @Override
    public void purchases_fetched(ArrayList<struct_purchase_h> p_m_arr) {
        // Unlike data_fetched, a batch of headers is appended at the end, in the order delivered.
        search_doc.setVisibility(View.VISIBLE);
        materiallist.addAll(p_m_arr);
        adapter.notifyDataSetChanged();
        progress_dialog.setVisibility(View.GONE);
    }

    @Override
    public void vendor_data_fetched(struct_purchase_h p_m) {
        // Lists a header whose party was filled in, the same way data_fetched lists a complete
        // one.
        search_doc.setVisibility(View.VISIBLE);
        materiallist.add(0, p_m);
        adapter.notifyDataSetChanged();
        progress_dialog.setVisibility(View.GONE);

    }

    @Override
    public void customer_data_fetched(struct_purchase_h p_m) {
        search_doc.setVisibility(View.VISIBLE);
        materiallist.add(0, p_m);
        adapter.notifyDataSetChanged();
        progress_dialog.setVisibility(View.GONE);

    }

    @Override
    public void search_initiate(String month, struct_purchase_h sr, String period, long dateinms, struct_search st) {
        // period decides the label: Month, Date, Today or Yesterday; any other value leaves the
        // previous label.
        this.period = period;
        this.date = dateinms;
        this.month = month;
        Log.e("reports if", "search_with_customer_agent: " + sbh.getState() + "/" );
        utils u = new utils();
        if (this.period.equals("Month")) {
            label.setText(title + " " + new utils().getmonth_text(this.month));
        } else if (this.period.equals("Date")) {
            label.setText(title + " " + u.get_date_from_ms(this.date));
        } else if (this.period.equals("Today")) {
            label.setText(title + " " + u.get_current_date_dlg_string());
        } else if (this.period.equals("Yesterday")) {
            label.setText(title + " " + u.get_yesterday_date_dlg_string());
        }
        // Rebinds to materiallist in case the filter swapped in an adapter on a filtered list,
        // then empties it so the new fetch starts from no rows.
        adapter = new adapter_purchase_list(con, materiallist, this);
        list.setAdapter(adapter);
        adapter.setClickListener(this);
        materiallist.clear();
        adapter.notifyDataSetChanged();
        progress_dialog.setVisibility(View.VISIBLE);
        // Only an open search state refetches; otherwise a toast is shown and nothing is loaded.
        // The fetch uses st, not the month passed in.
        if (sr.getState().equals(constants.const_state_open)) {
            new async_sqlite_fetch_purchase_header(con, mode_selected, this, st).execute();
        } else {
            Toast.makeText(con, "Document is either converted or cancelled, editing disallowed!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void none_created() {
        progress_dialog.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Read from the adapter in use, which after typing holds the filtered rows.
        p_m = adapter.getItem(position);
        item_data.clear();
        // Any state but open is refused with a toast.
        if (p_m.getState().equals(constants.const_state_open)) {
            dbhelper dbh = new dbhelper(con);
            db_posting dp = new db_posting(dbh);
            // db_posting returns the document's lines for this mode directly, without a callback.
            item_data = dp.fetch_purchase_item_direct(mode_selected, p_m.getDocument());
            // A purchase return opened on purchase invoices (mode 6) first shows
            // dlg_pur_intermediate_list with the lines and this dialog; other owners get all lines
            // at once. This dialog closes in every branch.
            if (pr != null && mode_selected == 6) {
                dlg_pur_intermediate_list dpl = new dlg_pur_intermediate_list(con, this, item_data, p_m);
                dpl.show();

            } else if (pr != null) {
                pr.display_info_fetched(item_data, p_m);
            } else if (p != null) {
                p.display_info_fetched(item_data, p_m);
            }
            dismiss();
        } else {
            Toast.makeText(con, "Document is either converted or cancelled, editing disallowed!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void item_fetched(struct_purchase_i pi) {
        // Each item appends and re-runs send_info_fetched with the growing list.
        item_data.add(pi);
        send_info_fetched(item_data, p_m);
    }

    @Override
    public void send_info_fetched(ArrayList<struct_purchase_i> items, struct_purchase_h p_m) {
        // In the mode-6 return case the intermediate list opens only when the list size reaches
        // count: with count 3, calls at sizes 1 and 2 show nothing and the third shows it. dismiss
        // runs on every call in every branch.
        if (pr != null && mode_selected == 6) {
            Log.d("xxxx", "send_info_fetched: "+ count + " / "+items.size());
            if(count==items.size()) {
                dlg_pur_intermediate_list dpl = new dlg_pur_intermediate_list(con, this, items, p_m);
                dpl.show();
            }
        } else if (pr != null) {
            pr.display_info_fetched(items, p_m);
        } else if (p != null) {
            p.display_info_fetched(items, p_m);
        }
        dismiss();
    }

    @Override
    public void batch_fetched(struct_booking_i sbi) {
        sbi_arr.add(sbi);
        // With count batches collected, the whole list goes to the booking owner with sbh; b is
        // set only by the booking constructor.
        if(count==sbi_arr.size()) {
            b.info_display_edit(sbi_arr, sbh);
        }
    }

    /**
     * Only a purchase_return owner is notified; otherwise the dialog stays open.
     */
    public void item_fetched_invoicing_intermediate(ArrayList<struct_purchase_i> items, struct_purchase_h p_m){
        if (pr != null) {
            pr.display_info_fetched(items, p_m);
            dismiss();
        }
    }


    @Override
    public void item_count(long count) {
        // Must arrive before the item or batch callbacks, since their equality checks read it.
        this.count=count;
    }

    @Override
    public void inventory_fetched(ArrayList<struct_inventory_listing> arr, struct_product sp, struct_booking_i sbi_one) {
        ArrayList<struct_inventory_listing> arr_i = new ArrayList<>();
        SharedPreferences shrd_pref = PreferenceManager.getDefaultSharedPreferences(con);
        // The pricing type comes from default shared preferences and is manual if unset; only
        // const_pricing_app_cp_slab recomputes prices from the batch's map value.
        String const_pricing = shrd_pref.getString(con.getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_manual);
        for (int i = 0; i < arr.size(); i++) {
            struct_inventory_listing sil = arr.get(i);
            if (const_pricing.equals(constants.const_pricing_app_cp_slab)) {
                float final_map = sil.getMap();
                int slab_selected = -1;
                // Picks the first slab in booking.d1 whose from..to range, both ends inclusive,
                // holds map; with no match the sale price is left unchanged.
                for (int i1 = 0; i1 < booking.d1.size(); i1++) {
                    struct_price_slab dps = booking.d1.get(i1);
                    if (final_map >= dps.getFrom() && final_map <= dps.getTo()) {
                        slab_selected = i1;
                        break;
                    }
                }
                if (slab_selected >= 0) {
                    // Marks map up by the slab margin, grosses it up for the discount, then rounds
                    // up to a multiple of the rounding step: map 81, margin 25, discount 0 gives
                    // 125*81/100 = 101.25, and step 5 gives ceil(20.25)*5 = 105.
                    float final_sp = (((booking.d1.get(slab_selected).getMargin() + 100) * final_map) / (100 - booking.pps.getDiscount_sp()));
                    if (booking.pps.getRounding_sp() > 0) {
                        double normal = Math.ceil(final_sp / booking.pps.getRounding_sp());
                        normal *= booking.pps.getRounding_sp();
                        final_sp = (float) normal;
                    }
                    sil.setSp(final_sp);
                }
                // MRP is map scaled by mrp_ratio percent and rounded up with the same step: map 80
                // and ratio 150 give 120.
                float mrp = final_map * booking.pps.getMrp_ratio() / 100;
                if (booking.pps.getRounding_sp() > 0) {
                    double normal = Math.ceil(mrp / booking.pps.getRounding_sp());
                    normal *= booking.pps.getRounding_sp();
                    mrp = (float) normal;
                }
                sil.setMrp(mrp);
            } else {
                // Other pricing types give every batch the booking item's own price and MRP.
                sil.setSp(sbi_one.getPrice());
                sil.setMrp(sbi_one.getMrp());
            }
            arr_i.add(sil);
            // True only on the last pass, so the result is sent once, after all batches are
            // priced; an empty arr sends nothing.
            if (arr_i.size() == arr.size()) {
                // Several batches are flagged with select_batch and attached as a list; a single
                // batch is copied into the item, with map, stock and prices copied only in slab
                // mode.
                if (arr.size() > 1) {
                    sbi_one.setSelect_batch(true);
                    sbi_one.setBatch_list(arr_i);
                    batch_fetched(sbi_one);
                } else if (arr.size() == 1) {
                    sbi_one.setBatch(arr.get(0).getBatch());
                    if (const_pricing.equals(constants.const_pricing_app_cp_slab)) {
                        sbi_one.setMap(arr.get(0).getMap());
                        sbi_one.setStock(arr.get(0).getClosing());
                        sbi_one.setMrp(arr.get(0).getMrp());
                        sbi_one.setPrice(arr.get(0).getSp());
                    }
                    batch_fetched(sbi_one);
                }
            }
        }
    }

    @Override
    public void cp_selected(struct_inventory_listing sil, struct_booking_i sbi_one) {

    }

    @Override
    public void none_fetched(struct_product sp, struct_booking_i sbi_one) {
        // The negative-inventory setting lets an item without stock through on a placeholder
        // batch; without it the item is dropped with a toast, so batch_fetched never reaches count
        // for this load.
        boolean inventory_negative = new utils().getBoolean(con.getResources().getString(R.string.key_inventory_negative), false);
        if (inventory_negative) {
            sbi_one.setBatch("B0000000000000");
            batch_fetched(sbi_one);
        } else {
            Toast.makeText(con, "You are not authorised to create sales without inventory", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void stock_fetched(struct_booking_i sbi_one) {

    }



}
