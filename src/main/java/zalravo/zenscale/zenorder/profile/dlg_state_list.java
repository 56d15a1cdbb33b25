/*
 * Shows a full-width dialog with no title that lists states loaded from the database, narrows the
 * list as the user types, and passes the tapped state to whichever caller was given to the
 * constructor. onCreate builds the views and starts the fetch through fire_profile.
 * state_master_fetched later fills state_arr and refreshes the adapter. Each keystroke swaps in a
 * filtered adapter, and onItemClick reads from whichever adapter is current before dismissing.
 */
package zalravo.zenscale.zenorder.profile;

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
import android.widget.EditText;
import android.widget.ProgressBar;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.customer.dlg_customer_create;
import zalravo.zenscale.zenorder.registration.register;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.vendor.dlg_add_vendor;

public class dlg_state_list extends Dialog implements i_state_master,adp_state_list.ItemClickListener {
    Context c;
    EditText search;
    RecyclerView list;
    adp_state_list adapter;
    register r;
    ArrayList<struct_state_master> state_arr = new ArrayList<>();
    ProgressBar loader;
    struct_state_master ssm = new struct_state_master();
    dlg_customer_create dcc;
    profile p;
    dlg_add_vendor dav;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.state_list);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        Window window = getWindow();

        // Copying the window's current attributes keeps its other settings, so only width and
        // height are overridden, stretching the dialog across the screen.
        wmlp.copyFrom(window.getAttributes());

        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wmlp);

        search = (EditText) findViewById(R.id.search);
        list = (RecyclerView) findViewById(R.id.list);
        loader = (ProgressBar) findViewById(R.id.loader);


        fire_profile fp = new fire_profile(this);
        // The result arrives through state_master_fetched after onCreate has returned, because
        // Firebase delivers listener callbacks on the main thread, so the adapter below already
        // exists by then.
        fp.get_state_master();


        list.setLayoutManager(new LinearLayoutManager(c.getApplicationContext()));
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(c.getApplicationContext(),
                LinearLayoutManager.VERTICAL);
        list.addItemDecoration(mDividerItemDecoration);


        // The adapter wraps state_arr itself, so appending to that list and calling
        // notifyDataSetChanged shows the new rows without building a new adapter.
        adapter = new adp_state_list(c.getApplicationContext(), state_arr);
        list.setAdapter(adapter);
        adapter.setClickListener(this);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int textlength = charSequence.length();
                ArrayList<struct_state_master> filteredArrayNames = new ArrayList<>();
                for (struct_state_master s : state_arr) {
                    // The length check skips names shorter than the query, which could not contain
                    // it anyway. Matching is a case-insensitive substring test, so "nad" matches
                    // "Tamil Nadu".
                    if (textlength <= s.getValue().length()) {
                        if (s.getValue().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            filteredArrayNames.add(s);
                        }
                    }
                }

                // A new adapter over the filtered list replaces the old one. The click listener
                // has to be set again because the new adapter starts without one.
                adapter = new adp_state_list(c, filteredArrayNames);
                list.setAdapter(adapter);
                adapter.setClickListener(dlg_state_list.this);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * No receiver is stored with this constructor, so a tap only dismisses the dialog.
     */
    public dlg_state_list(Context c) {
        super(c);
        this.c = c;
    }

    public dlg_state_list(Context c,register r) {
        super(c);
        this.c = c;
        this.r = r;
    }


    public dlg_state_list(dlg_customer_create dcc,Context c) {
        super(c);
        this.c = c;
        this.dcc = dcc;
    }

    public dlg_state_list(profile p,Context c) {
        super(c);
        this.c = c;
        this.p = p;
    }

    public dlg_state_list(dlg_add_vendor dav,Context c) {
        super(c);
        this.c = c;
        this.dav = dav;
    }


    @Override
    public void onItemClick(View view, int position) {
        // Positions index the current adapter, which after filtering holds the filtered list, so
        // the item has to come from the adapter and not from state_arr.
        struct_state_master ssm = adapter.getItem(position);
        Log.e("state_selected", ssm.getKey());
        // Only the first non-null receiver in the order p, dcc, dav, r is told. Each constructor
        // sets at most one of them.
        if(p!=null){

            p.state_selected(ssm);
        }
        else if(dcc!=null){
            dcc.state_selected(ssm);
        }
        else if(dav!=null){
            dav.state_selected(ssm);
        }
        else if(r!=null){
            r.state_selected(ssm);
        }


        dlg_state_list.this.dismiss();

    }

    @Override
    public void state_master_fetched(ArrayList<struct_state_master> state_arr) {
        loader.setVisibility(View.GONE);
        this.state_arr.addAll(state_arr);
        adapter.notifyDataSetChanged();
    }
}
