/*
 * Dialog for picking a vendor from a list. The constructor used decides which screen gets the
 * selection. onCreate binds adp_vendor to list_arr and starts async_sqlite_fetch_vendor with this
 * dialog as its i_vendor target; vendor_fetched fills the list and none_created opens the add
 * form. Typing in search swaps in an adapter over the matching vendors. Add opens dlg_add_vendor
 * with list_arr for the duplicate name check. A tap hands the vendor to the caller and closes the
 * dialog.
 */
package zalravo.zenscale.zenorder.vendor;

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
import zalravo.zenscale.zenorder.booking.sale_return;
import zalravo.zenscale.zenorder.common_ui.dlg_date;
import zalravo.zenscale.zenorder.database.async_sqlite_fetch_vendor;
import zalravo.zenscale.zenorder.profile.struct_state_master;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.purchase.purchase_return;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;

public class dlg_vendor_list extends Dialog implements i_vendor,adp_vendor.ItemClickListener{
    Context c;
    EditText search;
    ProgressBar progress_dialog;
    RecyclerView list;
    adp_vendor adapter;
    Button add_new;
    dlg_add_vendor           dav;
    /**
     * Holds every loaded vendor. Filtering never changes this list; it only builds new lists from
     * it.
     */
    ArrayList<struct_vendor> list_arr = new ArrayList<>();
    booking b;
    sale_return sr;
    purchase pi;
    purchase_return pr;
    dlg_date           dd;

    public dlg_vendor_list(Context context) {
        super(context);
        this.c = context;
    }
    public dlg_vendor_list(Context context, booking b) {
        super(context);
        this.c = context;
        this.b=b;
    }
    public dlg_vendor_list(Context context, sale_return sr) {
        super(context);
        this.c = context;
        this.sr=sr;
    }
    public dlg_vendor_list(Context context, purchase pi) {
        super(context);
        this.c = context;
        this.pi=pi;
    }
    public dlg_vendor_list(Context context, purchase_return pr) {
        super(context);
        this.c = context;
        this.pr=pr;
    }
    public dlg_vendor_list(dlg_date dlg_date, Context context) {
        super(context);
        this.c = context;
        this.dd=dlg_date;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_vendor_list);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);


        search                   = (EditText) findViewById(R.id.search);
        progress_dialog          = (ProgressBar) findViewById(R.id.progress_dialog);
        add_new                  = (Button) findViewById(R.id.add);
        list                     = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(c.getApplicationContext()));
        DividerItemDecoration decoration = new DividerItemDecoration(c.getApplicationContext(), 1);
        list.addItemDecoration(decoration);
        // The first adapter uses the full list and the application context.
        adapter = new adp_vendor(c.getApplicationContext(), list_arr);
        list.setAdapter(adapter);
        adapter.setClickListener(this);
        progress_dialog.setVisibility(View.GONE);
        // The fetch is given this dialog, so its results arrive through the i_vendor callbacks
        // below.
        new async_sqlite_fetch_vendor(c,this).execute();
        add_new.setVisibility(View.VISIBLE);

        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
                // A vendor matches when its name contains the typed text, ignoring case. For
                // example, "ac" matches both "Acme" and "Zodiac". Empty text matches every name
                // and gives a new list of all vendors.
                int textlength = str.length();
                ArrayList<struct_vendor> filteredarray_list = new ArrayList<>();

                for (struct_vendor us : list_arr) {
                    if (textlength <= us.getValue().length()) {
                        if (us.getValue().toLowerCase().contains(str.toString().toLowerCase())) {
                            filteredarray_list.add(us);
                        }
                    }

                }
                // Each change replaces the adapter field with one over the filtered list.
                // onItemClick therefore reads the tapped position from the list that is on screen.
                // The click listener must be attached again each time.
                adapter = new adp_vendor(c, filteredarray_list);
                list.setAdapter(adapter);
                adapter.setClickListener(dlg_vendor_list.this);


            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_add_vendor(c,dlg_vendor_list.this,list_arr).show();
            }
        });


    }

    @Override
    public void vendor_fetched(ArrayList<struct_vendor> vendor_list) {
        // Fetched vendors are appended to the full list and then the current adapter is refreshed.
        list_arr.addAll(vendor_list);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void none_created() {
        // When no vendors exist, the add form opens at once through performClick.
        progress_dialog.setVisibility(View.GONE);
        add_new.setVisibility(View.VISIBLE);
        add_new.performClick();

    }

    @Override
    public void vendor_created(struct_vendor vendor) {
        // The flag is set before the vendor is inserted at index 0, so the next bind of row 0
        // greys the new vendor.
        dlg_add_vendor.newentry=true;
        list_arr.add(0,vendor);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void country_selected(String country) {
        // NOT REQUIRED
    }

    @Override
    public void state_selected(struct_state_master v) {
        // NOT REQUIRED
    }

    @Override
    public void vendor_deleted(int position) {
        // NOT REQUIRED
    }

    @Override
    public void vendor_in_use() {
        // NOT REQUIRED
    }

    @Override
    public void onItemClick(View view, int position) {
        // Each constructor sets at most one receiver, so at most one of them gets the vendor. pi
        // is checked on its own; then pr, dd and b are tried in that order. The dialog closes even
        // when no receiver is set.
        struct_vendor us = adapter.getItem(position);
        if(pi!=null) pi.vendor_selected(us);
        if(pr!=null) pr.vendor_selected(us);
        else if(dd!=null) {dd.vendor_fetched(us);}
        else if(b!=null) b.vendor_selected(us);
        dismiss();

    }
}
