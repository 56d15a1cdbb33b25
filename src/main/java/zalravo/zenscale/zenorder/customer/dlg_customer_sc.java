/*
 * Lists sales channels from the local database in a full-width, searchable dialog and returns the
 * tapped one to the dialog that opened it: customer creation, MRP or SMS sending. Channels are
 * loaded synchronously in onCreate and passed through sc_fetched. The search box replaces the
 * adapter with a filtered one on every keystroke. The add button opens dlg_create_sc, whose result
 * comes back through sc_created.
 */
package zalravo.zenscale.zenorder.customer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.bulk_sms.dlg_send_sms;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.pricing.dlg_mrp_sc;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;

public class dlg_customer_sc extends Dialog implements i_sales_channel, adapter_sc.ItemClickListener{

    EditText search;

    RecyclerView listView;
    ProgressBar progress_dialog;
    Button add;

    /**
     * Holds every channel loaded or created; filtered lists are built separately, so this list
     * stays complete.
     */
    ArrayList<struct_sales_channel> arraylist = new ArrayList<>();
    /**
     * Replaced on each keystroke; onItemClick reads from this field, so a position matches the row
     * on screen.
     */
    adapter_sc adapter;
    Context c;
    booking b;
    dlg_send_sms dss;
    dlg_customer_create dcc;
    dlg_mrp_sc dms;

    public dlg_customer_sc(Context a, dlg_send_sms cx) {
        super(a);
        this.c = a;
        this.dss = cx;
    }

    public dlg_customer_sc(Context a, dlg_customer_create cx) {
        super(a);
        this.c = a;
        this.dcc = cx;
    }

    public dlg_customer_sc(Context a, dlg_mrp_sc cx) {
        super(a);
        this.c = a;
        this.dms = cx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.sc_list);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window w = this.getWindow();
        params.copyFrom(w.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        search = (EditText)findViewById(R.id.search);
        progress_dialog = (ProgressBar)findViewById(R.id.progress_dialog);
        add = (Button)findViewById(R.id.add);

        listView = (RecyclerView) findViewById(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(c));
        DividerItemDecoration di = new DividerItemDecoration(c, 1);
        listView.addItemDecoration(di);

        adapter = new adapter_sc(c, arraylist);
        listView.setAdapter(adapter);
        adapter.setClickListener(this);

        dbhelper db = new dbhelper(c);
        ArrayList<struct_sales_channel> arr_sales_channel = db.fetch_sales_channel();

        // Goes through sc_fetched, the same method fire_customer calls, so the list is filled the
        // same way whatever the source.
        sc_fetched(arr_sales_channel);

        // Has to run after sc_fetched, which makes the add button visible; in the other order the
        // button would also show in the SMS flow.
        if (dss!=null) {
            add.setVisibility(View.GONE);
        } else {
            add.setVisibility(View.VISIBLE);
        }

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

                // Case-insensitive substring filter on the channel value, run on every change. An
                // empty box has length 0 and every string contains "", so all channels come back.
                // For example, "ret" keeps "Retail".
                int textlength = cs.length();
                ArrayList<struct_sales_channel> tmplist = new ArrayList<>();
                for (struct_sales_channel x : arraylist) {
                    if (textlength <= x.getValue().length()) {
                        if (x.getValue().toLowerCase().contains(cs.toString().toLowerCase())) {
                            tmplist.add(x);
                        }
                    }
                }
                // The click listener is reattached because a new adapter starts without one.
                adapter = new adapter_sc(c, tmplist);
                listView.setAdapter(adapter);
                adapter.setClickListener(dlg_customer_sc.this);
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The creation dialog gets the full list and reports the new channel back through
                // sc_created.
                dlg_create_sc cs = new dlg_create_sc(c, dlg_customer_sc.this, arraylist);
                cs.show();
            }
        });
    }

    public void onItemClick(View view, int position) {
        struct_sales_channel sc = adapter.getItem(position);

        // Checks the customer creation dialog first, then MRP, then SMS; each constructor sets
        // only one of them.
        if (dcc!=null) {
            dcc.sales_channel_fetched(sc);
        } else if (dms!=null) {
            dms.sales_channel_fetched(sc);
        } else if (dss!=null) {
            dss.sales_channel_fetched(sc);
        }

        dismiss();
    }

    @Override
    public void none_created() {
        // With no channels to show, opens the creation dialog straight away.
        progress_dialog.setVisibility(View.GONE);
        add.performClick();
    }

    @Override
    public void sc_fetched(ArrayList<struct_sales_channel> sales_channel) {
        progress_dialog.setVisibility(View.GONE);
        search.setVisibility(View.VISIBLE);
        add.setVisibility(View.VISIBLE);

        arraylist.addAll(sales_channel);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void sc_created(struct_sales_channel sales_channel) {
        // The channel is appended at the end; the initial adapter wraps arraylist, so notifying it
        // redraws the list when no filter is active.
        arraylist.add(sales_channel);
        adapter.notifyDataSetChanged();
    }
}
