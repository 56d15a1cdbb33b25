/*
 * Dialog that lets a booking or a sale return pick a discount coupon from the locally stored
 * coupons still valid on the booking date. A search box narrows the rows by code, and an add
 * button opens dlg_add_discount_coupon with this dialog as its owner. Tapping a row either applies
 * that coupon to the owner and closes, or, for the coupon already applied, removes it and stays
 * open. The full list starts out shared with the adapter, and the added and fetched callbacks edit
 * it in place before asking the current adapter to redraw.
 */
package zalravo.zenscale.zenorder.discount_coupon;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.sale_return;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;

public class dlg_discount_coupon_list extends Dialog implements i_discount_coupon, adp_discount_coupon.ItemClickListener {

    /**
     * Coupons valid on or after the booking date. Search builds its own subsets and never changes
     * this list.
     */
    ArrayList<struct_discount_coupon> discount_coupon_list = new ArrayList<struct_discount_coupon>();
    Button add;
    Context c;
    SharedPreferences sp;
    EditText search;
    ProgressBar progress_dialog;
    RecyclerView rv;
    adp_discount_coupon adapter;
    struct_booking_h bookinghead;
    /**
     * Each constructor sets one of b or sr and leaves the other null. Every selection and removal
     * is reported to whichever one is set.
     */
    booking b;
    sale_return sr;
    /**
     * Coupon the owner has already applied, or null. It is passed to the adapter for highlighting
     * and compared on each tap.
     */
    struct_discount_coupon discount_coupon;


    public dlg_discount_coupon_list(Context context, booking bkg, struct_booking_h sbh, struct_discount_coupon s) {
        super(context);
        c = context;
        b = bkg;
        bookinghead = sbh;
        discount_coupon = s;
    }

    public dlg_discount_coupon_list(Context context, sale_return sale_return, struct_booking_h sbh, struct_discount_coupon s) {
        super(context);
        c = context;
        sr = sale_return;
        bookinghead = sbh;
        discount_coupon = s;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_discount_coupon_list);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        search = findViewById(R.id.search);
        progress_dialog = findViewById(R.id.progress_dialog);
        add = findViewById(R.id.add);
        sp = PreferenceManager.getDefaultSharedPreferences(c);

        rv = findViewById(R.id.list);
        rv.setLayoutManager(new LinearLayoutManager(c.getApplicationContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(c.getApplicationContext(),
                LinearLayoutManager.VERTICAL);
        rv.addItemDecoration(dividerItemDecoration);
        progress_dialog.setVisibility(View.GONE);
        search.setVisibility(View.VISIBLE);
        dbhelper dh = new dbhelper(c);
        // The list is loaded from the local database and, like discount_coupon_fetched, keeps only
        // coupons valid on or after the booking date.
        for (struct_discount_coupon coupon : dh.fetch_discount_coupon()) {
            if (coupon.getValidity_date_ms() >= bookinghead.getDateinms())
                discount_coupon_list.add(coupon);
        }

        // The selected coupon is passed along so its row shows grey while it is selected.
        adapter = new adp_discount_coupon(c.getApplicationContext(), discount_coupon_list, discount_coupon);
        rv.setAdapter(adapter);
        adapter.setClickListener(this);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A row is kept when the typed text is no longer than its code and appears in it,
                // ignoring case. For example, "ve1" keeps "SAVE10", while text longer than a code
                // skips that code at once.
                int len = charSequence.length();
                ArrayList<struct_discount_coupon> tmp_user_list = new ArrayList<struct_discount_coupon>();

                for (struct_discount_coupon sdc : discount_coupon_list) {
                    if (len <= sdc.getCode().length()) {
                        if (sdc.getCode().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            tmp_user_list.add(sdc);

                        }
                    }
                }

                // A new adapter replaces the old one on every keystroke. The adapter field
                // therefore always holds the list now shown, and onItemClick positions index into
                // that filtered list.
                adapter = new adp_discount_coupon(c, tmp_user_list, discount_coupon);
                rv.setAdapter(adapter);
                adapter.setClickListener(dlg_discount_coupon_list.this);


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full list is passed so the add dialog can reject duplicate codes. Once the
                // coupon is saved, that dialog calls discount_coupon_added here.
                dlg_add_discount_coupon daur = new dlg_add_discount_coupon(c, dlg_discount_coupon_list.this, discount_coupon_list);
                daur.show();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Reads from the current adapter, which after a search holds the filtered list, so the
        // position matches the tapped row.
        struct_discount_coupon user = adapter.getItem(position);

        // When a coupon is already applied, tapping a row with a different description selects and
        // reports that row, then closes. A row with the same description counts as the applied
        // coupon. If its key matches and it is still selected, it is unselected, reported as
        // removed, and the dialog stays open. Any other same-description tap closes without
        // reporting anything.
        if (discount_coupon != null) {
            if (!(user.getDesc().equals(discount_coupon.getDesc()))) {
                if (b != null) {
                    user.setSelected(true);
                    b.discount_coupon_fetched(user);
                }
                if (sr != null) {
                    user.setSelected(true);
                    sr.discount_coupon_fetched(user);
                }
            } else if (user.getKey().equals(discount_coupon.getKey()) && discount_coupon.isSelected()) {
                discount_coupon.setSelected(false);
                // Redraws so the applied coupon loses its highlight, since the adapter checks
                // isSelected on each bind.
                adapter.notifyDataSetChanged();
                if (b != null) {
                    b.discount_coupon_removed(user);
                    discount_coupon = null;
                }
                if (sr != null) {
                    sr.discount_coupon_removed(user);
                    discount_coupon = null;
                }
                // deselecting keeps the dialog open
                return;
            }
        } else {
            // With nothing applied, the tapped row is marked selected and reported to the owner,
            // then the dialog closes.
            if (b != null) {
                user.setSelected(true);
                b.discount_coupon_fetched(user);
            }
            if (sr != null) {
                user.setSelected(true);
                sr.discount_coupon_fetched(user);
            }
        }
        this.dismiss();
    }

    @Override
    public void discount_coupon_added(struct_discount_coupon sdc) {
        // New coupons are inserted at the top of the full list rather than appended.
        discount_coupon_list.add(0, sdc);
        adapter.notifyDataSetChanged();
        Toast.makeText(c, "Discount Coupon added Sucessfully", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void discount_coupon_deleted(int position) {

    }

    @Override
    public void discount_coupon_fetched(ArrayList<struct_discount_coupon> sdc) {
        // Replaces the list's contents rather than the list object, because the first adapter
        // holds this same instance. The same validity filter as onCreate applies.
        discount_coupon_list.clear();
        for (struct_discount_coupon coupon : sdc) {
            if (coupon.getValidity_date_ms() >= bookinghead.getDateinms())
                discount_coupon_list.add(coupon);
        }
        adapter.notifyDataSetChanged();
        search.setVisibility(View.VISIBLE);
        progress_dialog.setVisibility(View.GONE);
    }

    @Override
    public void discount_coupon_in_use() {

    }

    @Override
    public void none_created() {
        // Only hides the spinner; the list and search box are left as they are.
        progress_dialog.setVisibility(View.GONE);

    }


}
