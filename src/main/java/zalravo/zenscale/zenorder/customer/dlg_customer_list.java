/*
 * Shows a searchable, full-width list of customers loaded from local storage and hands back the
 * one the user taps, or a newly created one, to the screen that opened the dialog. Each
 * constructor stores one caller: a booking, sale return, date dialog or purchase. onItemClick and
 * customer_created report to the first non-null caller in a fixed order and then dismiss. The
 * fetch task fills custlist through customer_list_fetched, the search box swaps in filtered
 * adapters, and the add button opens dlg_customer_create unless saved preferences forbid creation.
 */
package zalravo.zenscale.zenorder.customer;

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
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.adapters.adp_cust_list;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.sale_return;
import zalravo.zenscale.zenorder.common_ui.dlg_date;
import zalravo.zenscale.zenorder.database.async_sqlite_fetch_customer;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;
import zalravo.zenscale.zenorder.profile.struct_state_master;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * Serves as the i_customer callback target for both the fetch task and the creation dialog, and as
 * the click listener of whichever adapter is current.
 */
public class dlg_customer_list extends Dialog implements i_customer, adp_cust_list.ItemClickListener{

    EditText search;
    RecyclerView cust_list;
    ProgressBar progress_dialog;
    Button add;
    /**
     * Unfiltered list holding every customer delivered by customer_list_fetched and
     * customer_fetched; search results are built as separate lists, so filtering never removes
     * entries from here.
     */
    ArrayList<struct_customer> custlist = new ArrayList<>();
    /**
     * Replaced on each search change; onItemClick reads from this field, so positions refer to the
     * rows currently shown, filtered or not.
     */
    adp_cust_list custAdapter;
    Context c;
    booking b;
    sale_return sr;
    SharedPreferences sp;
    /**
     * Can become true only for the "E" role; when true, the add button shows a toast instead of
     * opening creation.
     */
    boolean restrict_executive_creation = false;

    dlg_date dd;
    purchase p;


    /**
     * With no caller stored, a tap still dismisses the dialog, but no screen is told which
     * customer was chosen.
     */
    public dlg_customer_list(Context a) {
        super(a);
        this.c = a;
    }

    public dlg_customer_list(booking cx, Context a) {
        super(a);
        this.c = a;
        this.b = cx;
    }

    public dlg_customer_list(sale_return cx, Context a) {
        super(a);
        this.c = a;
        this.sr = cx;
    }

    public dlg_customer_list(dlg_date cx, Context a) {
        super(a);
        this.c = a;
        this.dd = cx;
    }

    public dlg_customer_list(purchase cx, Context a) {
        super(a);
        this.c = a;
        this.p = cx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.customer_list);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window w = this.getWindow();
        params.copyFrom(w.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        search = (EditText)findViewById(R.id.search);
        progress_dialog = (ProgressBar)findViewById(R.id.progress_dialog);
        add = (Button)findViewById(R.id.add);

        sp = PreferenceManager.getDefaultSharedPreferences(c);
        // The role is copied from preferences into the shared constants every time the dialog is
        // created; an unset value becomes the empty string, which does not equal "E".
        constants.const_sa.setRole(sp.getString(c.getResources().getString(R.string.key_sync_role), ""));
        if (constants.const_sa.getRole().equals("E")) {
            restrict_executive_creation = sp.getBoolean(c.getResources().getString(R.string.key_disallow_customer_creation),false);
        }


        progress_dialog.setVisibility(View.GONE);
        // The fetch reports back through this dialog's i_customer methods; its results are
        // appended to custlist, the same list the first adapter below wraps.
        async_sqlite_fetch_customer fc = new async_sqlite_fetch_customer(c, dlg_customer_list.this);
        fc.execute();

        cust_list = (RecyclerView) findViewById(R.id.list);
        cust_list.setLayoutManager(new LinearLayoutManager(c.getApplicationContext()));
        DividerItemDecoration di = new DividerItemDecoration(c.getApplicationContext(), 1);
        cust_list.addItemDecoration(di);

        custAdapter = new adp_cust_list(c.getApplicationContext(), custlist);
        cust_list.setAdapter(custAdapter);
        custAdapter.setClickListener(this);

        // In the date dialog flow only existing customers can be picked, so the add button is
        // hidden.
        if (dd!=null) {
            add.setVisibility(View.GONE);
        } else {
            add.setVisibility(View.VISIBLE);
        }

        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable cs) {

                ArrayList<struct_customer> tmplist = new ArrayList<>();

                // Matching is a case-insensitive substring test on the name or on the mobile
                // number as text. For example, typing "98" keeps a customer whose mobile is
                // 9876543210 even if the name has no "98". A field shorter than the query is
                // skipped, since it cannot contain it.
                if (cs.length() > 0) {
                    int textlength = cs.length();

                    for (struct_customer x : custlist) {
                        boolean flag = false;

                        if(textlength <= x.getName().length()){
                            flag = x.getName().toLowerCase().contains(cs.toString().toLowerCase());
                        }

                        String mob = String.valueOf(x.getMobile());
                        Log.e("search1", mob+"/"+cs);
                        if(textlength <= mob.length()) {
                            if (mob.toLowerCase().contains(cs.toString().toLowerCase())) {
                                Log.e("search0", mob+"/"+cs);
                                flag = true;
                            }else{
                                Log.e("search3", mob+"/"+cs);
                            }
                        }

                        if(flag){
                            tmplist.add(x);
                        }
                    }

                    // A new adapter over the matches replaces the old one, and the click listener
                    // has to be set again, or taps on filtered rows would not reach onItemClick.
                    custAdapter = new adp_cust_list(c, tmplist);
                    cust_list.setAdapter(custAdapter);
                    custAdapter.setClickListener(dlg_customer_list.this);

                } else {

                    // Clearing the box returns to an adapter over the full list.
                    custAdapter = new adp_cust_list(c, custlist);
                    cust_list.setAdapter(custAdapter);
                    custAdapter.setClickListener(dlg_customer_list.this);
                }
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read on each click, so a preference change made while the dialog is open takes
                // effect at the next tap.
                boolean sync_customer = sp.getBoolean(c.getResources().getString(R.string.key_sync_customer),false);

                // The executive restriction is checked before the sync setting, so when both apply
                // only the "Creation Disallowed" toast appears.
                if (restrict_executive_creation) {
                    Toast.makeText(c, "Creation Disallowed", Toast.LENGTH_SHORT).show();
                } else if (sync_customer) {
                    Toast.makeText(c, "Customers Already Synced With Scale, Creation Disallowed", Toast.LENGTH_SHORT).show();
                } else {
                    // The creation dialog gets this dialog and custlist, and reports the new
                    // customer back through customer_created.
                    dlg_customer_create dc = new dlg_customer_create(dlg_customer_list.this, c, custlist);
                    dc.show();
                }
            }
        });
    }

    /**
     * getItem resolves the position against the current adapter, so after a search, position 0 is
     * the first match rather than the first customer overall.
     */
    public void onItemClick(View view, int position) {
        struct_customer sc = custAdapter.getItem(position);
        sc.getName();

        // The order of checks is date dialog, booking, sale return, purchase; each constructor
        // sets at most one of these fields.
        if (dd!=null) {
            dd.customer_fetched(sc);
        } else if (b!=null) {
            b.customer_selected(sc);
        } else if (sr!=null) {
            sr.customer_selected(sc);
        } else if (p!=null) {
            p.customer_selected(sc);
        }
        dismiss();
    }

    @Override
    public void country_selected(String country) {

    }

    @Override
    public void state_selected(struct_state_master s) {

    }

    /**
     * Inserts the customer at the top and scrolls there so it is visible; also ends the loading
     * state and restores the search box and add button.
     */
    @Override
    public void customer_fetched(struct_customer sc) {
        progress_dialog.setVisibility(View.GONE);
        search.setVisibility(View.VISIBLE);

        if (dd!=null) {
            add.setVisibility(View.GONE);
        } else {
            add.setVisibility(View.VISIBLE);
        }

        custlist.add(0, sc);
        cust_list.smoothScrollToPosition(0);
        custAdapter.notifyDataSetChanged();
    }

    @Override
    public void customer_list_fetched(ArrayList<struct_customer> customer_list) {
        search.setVisibility(View.VISIBLE);

        // Appends to whatever custlist already holds; the initial adapter wraps this same list, so
        // notifying it shows the new rows.
        custlist.addAll(customer_list);
        custAdapter.notifyDataSetChanged();
    }

    @Override
    public void none_created() {
        progress_dialog.setVisibility(View.GONE);

        if (dd!=null) {
            add.setVisibility(View.GONE);
        } else {
            add.setVisibility(View.VISIBLE);
            add.performClick();
        }
    }

    @Override
    public void customer_created(struct_customer sc) {

        if (dd!=null) {
            dd.customer_fetched(sc);
        } else if (b!=null) {
            b.customer_selected(sc);
        } else if (sr!=null) {
            sr.customer_selected(sc);
        } else if (p!=null) {
            p.customer_selected(sc);
        }

        dismiss();
    }

    @Override
    public void customer_edited(struct_customer customer) {

    }

    @Override
    public void customer_deleted(int index) {

    }

    @Override
    public void customer_in_use() {

    }

    @Override
    public void sales_channel_fetched(struct_sales_channel ssc) {

    }
}
