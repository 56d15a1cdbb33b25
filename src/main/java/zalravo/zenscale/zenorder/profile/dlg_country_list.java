/*
 * A dialog that lists every country code Locale knows, with its English name. On each keystroke it
 * narrows the list with a case-insensitive substring match. When a name is tapped, it hands the
 * name to whichever of four owners created the dialog, then closes. It reuses the state-list
 * layout and adapter, with the ISO code as key and the name as value.
 */
package zalravo.zenscale.zenorder.profile;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Locale;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.customer.dlg_customer_create;
import zalravo.zenscale.zenorder.registration.register;
import zalravo.zenscale.zenorder.vendor.dlg_add_vendor;

/**
 * The country picker beside dlg_state_list: the ISO countries by their English names, filtered
 * as the user types; the name picked goes to the register or profile screen that opened it.
 */
public class dlg_country_list extends Dialog implements adp_state_list.ItemClickListener {
    /**
     * Each constructor sets exactly one of these owners. onItemClick checks p, dcc and dav in that
     * order and falls back to r.
     */
    register r;
    profile p;
    dlg_customer_create dcc;
    dlg_add_vendor dav;
    RecyclerView list;
    adp_state_list adapter;
    /**
     * countries is built once in onCreate and never changes. Filtering creates new lists instead
     * of editing this one.
     */
    ArrayList<struct_state_master> countries = new ArrayList<>();

    public dlg_country_list(Context c, register r) {
        super(c);
        this.r = r;
    }

    public dlg_country_list(Context c, profile p) {
        super(c);
        this.p = p;
    }

    public dlg_country_list(dlg_customer_create dcc, Context c) {
        super(c);
        this.dcc = dcc;
    }

    public dlg_country_list(dlg_add_vendor dav, Context c) {
        super(c);
        this.dav = dav;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.state_list);
        // The loader is hidden at once because the country list is built synchronously, with
        // nothing to wait for.
        findViewById(R.id.loader).setVisibility(View.GONE);
        for (String code : Locale.getISOCountries()) {
            struct_state_master country = new struct_state_master();
            country.setKey(code);
            // An empty language code gives a locale for the country alone, so code DE displays as
            // "Germany".
            country.setValue(new Locale("", code).getDisplayCountry(Locale.ENGLISH));
            countries.add(country);
        }
        list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The full list is shown first. Typing only replaces it with subsets of countries.
        show(countries);
        ((EditText) findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ArrayList<struct_state_master> found = new ArrayList<>();
                for (struct_state_master c : countries) {
                    // Each keystroke re-scans all countries, so "land" matches, for example,
                    // Finland and Iceland. An empty query matches every country, because
                    // contains("") is true.
                    if (c.getValue().toLowerCase().contains(s.toString().toLowerCase())) found.add(c);
                }
                show(found);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * A new adapter is created on each call, so adapter always matches the list on screen, which
     * onItemClick relies on.
     */
    void show(ArrayList<struct_state_master> shown) {
        adapter = new adp_state_list(getContext(), shown);
        adapter.setClickListener(this);
        list.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the filtered list held by the current adapter, not countries.
        String name = adapter.getItem(position).getValue();
        if (p != null) p.country_selected(name);
        else if (dcc != null) dcc.country_selected(name);
        else if (dav != null) dav.country_selected(name);
        else r.country_selected(name);
        // The dialog is dismissed after the owner's callback has run.
        dismiss();
    }
}
