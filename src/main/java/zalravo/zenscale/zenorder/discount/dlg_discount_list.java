/*
 * Picker dialog that lists the discounts stored locally by dbhelper. A search box filters them by
 * description, and an add button opens dlg_add_discount. Each constructor records one caller (a
 * booking, sale_return, dlg_add_material or frag_pricing_cp_slab) and sometimes the currently
 * selected discount. onItemClick sends the tapped discount to that caller, or deselects it, and
 * then usually closes the dialog. As an i_discount it also receives discount_added from the add
 * dialog and several list callbacks, some of which do nothing.
 */
package zalravo.zenscale.zenorder.discount;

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

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.dlg_add_material;
import zalravo.zenscale.zenorder.booking.sale_return;
import zalravo.zenscale.zenorder.common_ui.dlg_date;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.pricing.frag_pricing_cp_slab;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;

public class dlg_discount_list extends Dialog implements i_discount, adp_discount.ItemClickListener{

    Context c;
    booking b;
    EditText search;
    ProgressBar progress_dialog;
    Button add;
    SharedPreferences sp;
    RecyclerView list;
    adp_discount adapter;
    /**
     * The full, unfiltered list; searches filter from it, and the add dialog checks duplicates
     * against it.
     */
    ArrayList<struct_discount> sd_arr = new ArrayList<>();
    dlg_date dd;
    dlg_add_material bad;
    sale_return sr;
    /**
     * Discount the caller already picked; it drives row highlighting and the deselect branch of
     * onItemClick, and is cleared after deselection.
     */
    struct_discount discount_sel;
    frag_pricing_cp_slab fpc;
    /**
     * When true, a tap goes only to booking.same_discount and skips selection handling.
     */
    boolean same_discount;
    /**
     * Only c is set here, so a tap reaches no caller and just closes the dialog.
     */
    public dlg_discount_list(Context context) {
        super(context);
        this.c = context;
    }
    public dlg_discount_list(booking bookin, Context context, struct_discount sd) {
        super(context);
        this.c = context;
        this.b = bookin;
        this.discount_sel = sd;
    }
    public dlg_discount_list(booking bookin, Context context, boolean same_discount) {
        super(context);
        this.c = context;
        this.b = bookin;
        this.same_discount = same_discount;
    }
    public dlg_discount_list(dlg_add_material bookin, Context context) {
        super(context);
        this.c = context;
        this.bad = bookin;
    }
    public dlg_discount_list(sale_return bookin, Context context, struct_discount sd) {
        super(context);
        this.c = context;
        this.sr = bookin;
        this.discount_sel = sd;
    }
    public dlg_discount_list(frag_pricing_cp_slab fpc, Context context) {
        super(context);
        this.c = context;
        this.fpc = fpc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dlg_discount_list);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        search = (EditText) findViewById(R.id.search);
        progress_dialog = (ProgressBar) findViewById(R.id.progress_dialog);
        add = (Button) findViewById(R.id.add);
        sp = PreferenceManager.getDefaultSharedPreferences(c);

        list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(c.getApplicationContext()));
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(c.getApplicationContext(), 1);
        list.addItemDecoration(mDividerItemDecoration);
        progress_dialog.setVisibility(View.GONE);
        search.setVisibility(View.VISIBLE);


        // The list is read synchronously from the local database, which is why the progress bar is
        // hidden and search shown straight away.
        dbhelper db = new dbhelper(c);
        sd_arr = db.fetch_discount();
        // The adapter shares sd_arr itself, so adding to sd_arr and notifying the adapter updates
        // the rows.
        adapter = new adp_discount(c.getApplicationContext(), sd_arr, discount_sel);
        list.setAdapter(adapter);
        adapter.setClickListener(this);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // rebuild the list with the discounts whose description contains the typed text
                int textlength = charSequence.length();
                ArrayList<struct_discount> new_arr = new ArrayList<>();

                for (struct_discount ss : sd_arr) {
                    // A description shorter than the query cannot contain it, so the length test
                    // skips it. An empty query keeps every item, while "fe" keeps "Festive" and
                    // drops "Flat".
                    if (textlength <= ss.getDesc().length()) {
                        if (ss.getDesc().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            new_arr.add(ss);
                        }
                    }


                }
                // A fresh adapter over the filtered copy replaces the old one, so the click
                // listener has to be attached again; clicks then index into new_arr, not sd_arr.
                adapter = new adp_discount(c, new_arr, discount_sel);
                list.setAdapter(adapter);
                adapter.setClickListener(dlg_discount_list.this);



            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full sd_arr is passed so the duplicate check covers every discount, not only
                // those matching the search.
                new dlg_add_discount(c, dlg_discount_list.this, sd_arr).show();
            }
        });

    }

    @Override
    public void discount_deleted(int position) {

    }

    @Override
    public void discount_added(struct_discount sd) {
        // Inserted at index 0 so the newest discount is listed first.
        sd_arr.add(0, sd);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void discount_fetched(struct_discount sd, Long time_stamp) {

    }

    @Override
    public void discount_list_fetched(ArrayList<struct_discount> sd) {

        progress_dialog.setVisibility(View.GONE);
        search.setVisibility(View.VISIBLE);
            // Appends to the rows already listed rather than replacing them.
            sd_arr.addAll(sd);
            adapter.notifyDataSetChanged();
        Log.e("discount", sd.get(0).getDesc());
    }

    @Override
    public void none_created() {
        progress_dialog.setVisibility(View.GONE);
        add.setVisibility(View.VISIBLE);
        // With nothing to pick, the add button is shown and clicked at once, which opens the add
        // dialog.
        add.performClick();
    }

    @Override
    public void discount_in_use() {

    }

    @Override
    public void onItemClick(View view, int position) {
        // The position belongs to the adapter currently attached, which after a search is the
        // filtered list.
        struct_discount tempsd = adapter.getItem(position);
        if (same_discount)
        {
            // In same_discount mode the booking gets the tap without any selection state, and the
            // dialog then closes.
            b.same_discount(tempsd);
        }
        else if (discount_sel !=null){
            // Descriptions are compared first. Tapping a different description selects it. Tapping
            // the same one deselects it only if the key also matches and it is still flagged
            // selected; otherwise nothing is sent and the dialog just closes.
            if (tempsd.getDesc().equals(discount_sel.getDesc()))
            {
                // clicking the already selected discount deselects it
                if (tempsd.getKey().equals(discount_sel.getKey()))
                {
                    if (discount_sel.isIs_selected()){
                        // The adapter holds this same object, so flipping the flag and notifying
                        // removes the grey row. b or sr is told, and the early return keeps the
                        // dialog open for another choice.
                        discount_sel.setIs_selected(false);
                        adapter.notifyDataSetChanged();
                        if (b != null) {
                            b.discount_removed(tempsd);
                            discount_sel = null;
                        }
                        if (sr != null) {
                            sr.discount_removed(tempsd);
                            discount_sel = null;
                        }

                        return;
                    }
                }
            }

            else {
                // b and sr are tested separately and both receive the discount flagged selected,
                // while bad and fpc get it unflagged. Each constructor sets only one caller, so
                // only one branch runs.
                if (b != null) {
                    tempsd.setIs_selected(true);
                    b.discount_fetched(tempsd);
                }
                if (sr != null) {
                    tempsd.setIs_selected(true);
                    sr.discount_fetched(tempsd);
                }
                else if (bad != null) {
                    bad.discount_fetched(tempsd);
                } else if (fpc != null)
                    fpc.discount_fetched(tempsd);
            }
        }

        else {
            // With no prior selection the same routing applies; a booking opened without a
            // discount receives the tapped one flagged selected.
            if (b != null) {
                tempsd.setIs_selected(true);
                b.discount_fetched(tempsd);
            }
            if (sr != null) {
                tempsd.setIs_selected(true);
                sr.discount_fetched(tempsd);
            }
            else if (bad != null) {
                bad.discount_fetched(tempsd);
            } else if (fpc != null)
                fpc.discount_fetched(tempsd);
        }

        // Every path except deselection ends by closing the dialog here.
        dismiss();
    }
}
