/*
 * Builds one line item of a booking or sale return. The user picks a material by list, keyed scan,
 * two-step scan or mobile scan, and the dialog fills quantity, price, discount, tax and net value
 * into a struct_booking_i. It then hands the item to whichever of booking_listener or sr was
 * supplied, or passes null when nothing valid was chosen. When inventory is kept and the pricing
 * method or mode calls for it, a pick first goes through a fire_material inventory lookup, whose
 * outcomes are handled in inventory_fetched, none_fetched and cp_selected. The quantity and price
 * watchers, discount_fetched and calculate_tax all rewrite the shared bs and the derived value,
 * tax and net fields, so each edit recomputes the whole line. The two-step scan keeps its partial
 * input in static fields that outlive one dialog instance, and onCreate fills the material lookup
 * lists before any key is resolved.
 */
package zalravo.zenscale.zenorder.booking;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.agent.struct_agent;
import zalravo.zenscale.zenorder.alerts.Alert;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.discount.dlg_discount_list;
import zalravo.zenscale.zenorder.discount.struct_discount;
import zalravo.zenscale.zenorder.discount_coupon.struct_discount_coupon;
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.material.dlg_material_inventory_detail;
import zalravo.zenscale.zenorder.material.dlg_material_list;
import zalravo.zenscale.zenorder.material.fire_material;
import zalravo.zenscale.zenorder.material.i_cp_list;
import zalravo.zenscale.zenorder.pricing.fire_pricing;
import zalravo.zenscale.zenorder.pricing.pricing_param_struct;
import zalravo.zenscale.zenorder.pricing.struct_price_slab;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.setting.dlg_pick_selection;
import zalravo.zenscale.zenorder.status.struct_stages;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.tax_code.struct_tax_allocation;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

/**
 * Acts as the listener for the helper dialogs it opens and for fire_material, so it implements
 * several callback interfaces. Most of their methods are empty; only selection, discount,
 * inventory, settings and batch results do work here.
 */
public class dlg_add_material extends Dialog implements i_booking, i_pricing_fetched, i_cp_list, i_discount, TextWatcher, i_multibatch {

    Context context;
    booking booking_listener;
    sale_return sr;
    Activity activity;
    /**
     * mode drives behaviour by number. 1 and 2 hide the IMEI field and skip the negative-inventory
     * rule in none_fetched. 3 (with item-wise discount on), 10 and 13 show the discount field, and
     * 3, 10 and 13 trigger the inventory lookup. 10 also prices the item at its map value.
     */
    int mode;
    struct_booking_h sbh;
    /**
     * The constructors that take a bs argument replace this default; it only remains when the
     * Context-only constructor is used.
     */
    struct_booking_i bs = new struct_booking_i();
    Button add_item;
    /**
     * Static, so it points to the material field of the dialog whose onCreate ran last. The
     * mobile-scan watcher reacts to any text written into that field.
     */
    public static EditText material;
    EditText qty,
            edit_price,
            edit_discount,
            edit_item_remarks,
            value,
            tax, unit, base_price, value_included_tax,hsn_code,edt_imei;
    /**
     * Read in onCreate from the product-selection preference, or forced to single select while
     * booking.temp_selection_mode is set; it picks which of the scan or list input paths is wired.
     */
    int selection_mode;
    /**
     * mat_keys, mat_names, mat_price, mat_mrp, mat_ptype, mat_hsn and mat_map are parallel lists
     * filled in the order of Dashboard.materiallist. One index from mat_keys.indexOf reads every
     * attribute of a material and also addresses the same entry in Dashboard.materiallist.
     */
    ArrayList<String> mat_keys = new ArrayList<String>();
    ArrayList<String> mat_names = new ArrayList<String>();
    ArrayList<String> mat_price = new ArrayList<String>();
    ArrayList<Float> mat_map = new ArrayList<Float>();
    ArrayList<Float> mat_mrp = new ArrayList<Float>();
    ArrayList<Float> mat_sp = new ArrayList<Float>();
    ArrayList<String> mat_ptype = new ArrayList<String>();
    public static ArrayList<String> sizes = new ArrayList<>();
    /**
     * scan_step counts scans in two-step mode, and scanned_data joins them with '#'. Both are
     * static because each scan dismisses the dialog, so the first scan must survive until a later
     * dialog receives the second one.
     */
    static int scan_step = 0;
    static String scanned_data = "";
    ArrayList<String> mat_hsn = new ArrayList<String>();
    boolean scan_start = false;
    SharedPreferences sp;
    ImageView edit_mode;
    Button bt_batch;
    TextInputLayout price_layout, base_price_layout, value_layout, remarks_layout, discount_layout, imei_layout;
    TextInputLayout qty_layout,hsn_code_layout;
    TextView stock;
    ProgressDialog myloader;
    fire_pricing fp;
    /**
     * Quantity of the line when an existing item is opened for editing. The add-time stock check
     * adds it back to the available stock before comparing.
     */
    Float old_qty;
    boolean is_maintain_inventory;
    ImageView add_qty, minus_qty,settings;
    boolean restrict_executive_price_change = false;
    boolean restrict_executive_discount = false;
    boolean default_qty, isMaterial;
    LinearLayout netvaluelayout;
    boolean sp_discount, edit_remarks,negative_inventory;
    /**
     * Lines already on the document. The add button looks in it for the same material to pick up
     * the quantity already present and to refuse the same material at a different price.
     */
    ArrayList<struct_booking_i> sbi_arr;
    /**
     * When true, onCreate disables the entry fields, and the add button refuses to save in modes
     * 3, 10 and 13 on its validating path.
     */
    boolean editing_disallowed;

    /**
     * Booking form: sbh supplies the customer whose country and state decide tax, sbi_arr the
     * existing lines for the duplicate check, and editing_disallowed locks the form.
     */
    public dlg_add_material(booking booking_listener, Context context, Activity activity, struct_booking_h sbh, struct_booking_i bs, int mode, boolean editing_disallowed, ArrayList<struct_booking_i> sbi_arr) {
        super(context);
        this.context = context;
        this.booking_listener = booking_listener;
        this.activity = activity;
        this.sbh = sbh;
        this.bs = bs;
        this.mode = mode;
        this.editing_disallowed = editing_disallowed;
        this.sbi_arr = sbi_arr;
    }

    /**
     * Sets only the listener, context, activity, bs and mode; sbh, sbi_arr and editing_disallowed
     * keep their field defaults.
     */
    public dlg_add_material(booking booking_listener, Context context, Activity activity, struct_booking_i bs, int mode) {
        super(context);
        this.context = context;
        this.booking_listener = booking_listener;
        this.activity = activity;
        this.bs = bs;
        this.mode = mode;
    }

    /**
     * Same as the booking constructor but reports to a sale_return. booking_listener stays null,
     * so the sr branches deliver results.
     */
    public dlg_add_material(sale_return sr, Context context, Activity activity, struct_booking_h sbh, struct_booking_i bs, int mode, boolean editing_disallowed, ArrayList<struct_booking_i> sbi_arr) {
        super(context);
        this.context = context;
        this.sr = sr;
        this.activity = activity;
        this.sbh = sbh;
        this.bs = bs;
        this.mode = mode;
        this.editing_disallowed = editing_disallowed;
        this.sbi_arr = sbi_arr;
    }

    /**
     * Context-only form: no listener or header is set, and bs stays the default empty instance.
     */
    public dlg_add_material(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Builds the form and wires one input path per selection mode. Preferences are read first
     * because later visibility and enablement decisions depend on them. Existing-item prefill runs
     * before the scan modes so those modes can tell editing from a new pick by the material text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.booking_add_material);
        // Back and outside taps cannot close the dialog; Cancel is the exit path, and it also
        // resets the two-step scan state.
        setCancelable(false);
        sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        // inclusive_tax decides later whether calculate_tax treats the entered price as including
        // tax and whether the base-price field is shown.
        inclusive_tax = sp.getBoolean(context.getResources().getString(R.string.key_sales_inclusive_tax), false);
        // The price and discount restrictions apply only to the role "E"; other roles keep both
        // flags false.
        if (constants.const_sa.getRole().equals("E")) {
            restrict_executive_price_change = sp.getBoolean(context.getResources().getString(R.string.key_disallow_price_change), false);
            restrict_executive_discount = sp.getBoolean(context.getResources().getString(R.string.key_disallow_discount), false);
        }
        // temp_selection_mode is set by the edit_mode buttons below, so a user who leaves a scan
        // mode gets single select on the next dialog regardless of the preference.
        if (booking.temp_selection_mode) {
            selection_mode = constants.single_select_mode;
        } else {
            // The preference is stored as a string and parsed here, defaulting to "0" when unset.
            selection_mode = Integer.parseInt(sp.getString(getContext().getResources().getString(R.string.key_product_selection), "0"));
        }
        default_qty = sp.getBoolean(context.getString(R.string.key_booking_default_qty), true);
        edit_remarks = sp.getBoolean(getContext().getResources().getString(R.string.key_booking_item_remarks), false);
        sp_discount = sp.getBoolean(getContext().getResources().getString(R.string.key_sales_discount_itemwise), false);
        negative_inventory = sp.getBoolean(getContext().getResources().getString(R.string.key_inventory_negative), false);

        is_maintain_inventory = new utils().getBoolean(constants.const_maintain_inventory, false);
        add_qty = (ImageView) findViewById(R.id.add_quantity);
        minus_qty = (ImageView) findViewById(R.id.minus_quantity);
        isMaterial = sp.getBoolean(context.getResources().getString(R.string.key_sync_material), false);
        material = (EditText) findViewById(R.id.material);
        // Clearing and then requesting focus puts the cursor in the material field so scanner
        // input lands there.
        material.clearFocus();
        material.requestFocus();
        bt_batch = (Button) findViewById(R.id.bt_batch);
        // Hidden until an existing line with batch splits is opened further down.
        bt_batch.setVisibility(View.GONE);
        qty = (EditText) findViewById(R.id.qty);
        // The dialog itself is the quantity watcher; see onTextChanged at the end of the class.
        qty.addTextChangedListener(this);
        unit = (EditText) findViewById(R.id.unit_book);
        edit_price = (EditText) findViewById(R.id.price);
        // Recomputes the line on every price edit. base_price is looked up further below, but this
        // watcher first fires on the later prefill or typing, by which time that field is
        // assigned.
        edit_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Needs both price and quantity. Otherwise the derived fields are blanked to a
                // single space, which the add button's length check treats as non-empty.
                if (s.length() > 0 && qty.getText().length() > 0) {
                    try {
                        // Gross value before discount, e.g. price 12.5 and qty 4 give 50.0. A bare
                        // "." in either field throws here and falls into the catch.
                        Float value_local = Float.valueOf(edit_price.getText().toString()) * Float.valueOf(qty.getText().toString());


                        // The typed price becomes both price and base price; in inclusive mode
                        // calculate_tax overwrites the base price with the tax-stripped amount.
                        bs.setPrice(Float.valueOf(edit_price.getText().toString()));
                        bs.setBase_price(Float.parseFloat(edit_price.getText().toString()));
                        base_price.setText(edit_price.getText().toString());
                        // When a discount is already applied, discount_fetched reruns so the
                        // discount follows the new price; its own call to calculate_tax finishes
                        // the line.
                        if (edit_discount.getText().length() > 0 && bs.getDiscount_value() > 0 && bs.getDiscount() != null) {
                            try {
                                discount_fetched(bs.getDiscount());

                            } catch (Exception ignored) {

                            }
                        } else {
                            // Without a discount the gross value is the line value, and
                            // calculate_tax adds tax and net value from it.
                            value.setText(String.valueOf(value_local));
                            bs.setValue(value_local);
                            calculate_tax();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    value.setText(" ");
                    tax.setText(" ");
                    value_included_tax.setText(" ");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        base_price = (EditText) findViewById(R.id.base_price);
        add_item = (Button) findViewById(R.id.add);
        Button cancel = (Button) findViewById(R.id.cancel);
        edit_item_remarks = (EditText) findViewById(R.id.item_remarks);
        edt_imei=(EditText)findViewById(R.id.item_imei);
        edit_discount = (EditText) findViewById(R.id.discount);
        value = (EditText) findViewById(R.id.value);
        tax = (EditText) findViewById(R.id.tax);
        edit_mode = (ImageView) findViewById(R.id.edit_mode);
        settings = (ImageView) findViewById(R.id.setting);
        edit_mode.setVisibility(View.GONE);
        value_included_tax = (EditText) findViewById(R.id.value_included_tax);
        hsn_code = (EditText) findViewById(R.id.hsn_code);
        hsn_code_layout = (TextInputLayout) findViewById(R.id.hsn_code_layout);
        hsn_code_layout.setVisibility(View.GONE);
        stock = (TextView) findViewById(R.id.txtstock);
        qty_layout = (TextInputLayout) findViewById(R.id.qty_layout);
        price_layout = (TextInputLayout) findViewById(R.id.price_layout);
        base_price_layout = (TextInputLayout) findViewById(R.id.base_price_layout);
        value_layout = (TextInputLayout) findViewById(R.id.value_layout);
        remarks_layout = (TextInputLayout) findViewById(R.id.remarks_layout);
        discount_layout = (TextInputLayout) findViewById(R.id.discount_layout);
        netvaluelayout = (LinearLayout) findViewById(R.id.netvalue_layout);
        stock.setVisibility(View.GONE);
        // Value, net value and base price are derived, so they are read-only.
        value.setEnabled(false);
        value_included_tax.setEnabled(false);
        base_price.setEnabled(false);
        // A company type of "C", a restricted executive, or (below) a synced material list
        // disables price entry.
        boolean is_manufacturer = sp.getString(context.getResources().getString(R.string.key_company_type), "").equals("C");
        if (!is_manufacturer && !restrict_executive_price_change) {
            edit_price.setEnabled(true);
        } else {
            edit_price.setEnabled(false);
        }

        if (inclusive_tax) {
            base_price_layout.setVisibility(View.VISIBLE);
        } else {
            base_price_layout.setVisibility(View.GONE);
        }
        add_qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The "." guard avoids a parse failure on a lone decimal point. Setting the text
                // fires onTextChanged, which recomputes the line, and the selection moves the
                // cursor to the end.
                if (qty.getText().toString().length() > 0 && !qty.getText().toString().equals(".")) {
                    qty_value = Float.parseFloat(qty.getText().toString()) + 1;
                    qty.setText(String.valueOf(qty_value));
                    qty.setSelection(qty.getText().toString().length());
                }
            }
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg_pick_selection dlg=new dlg_pick_selection(context,dlg_add_material.this,mode);
                dlg.show();

            }
        });
        minus_qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (qty.getText().toString().length() > 0 && !qty.getText().toString().equals(".")) {
                    // Refuses a step whose result would be exactly 0, e.g. from qty 1; other
                    // decrements proceed.
                    if ((Float.parseFloat(qty.getText().toString()) - 1) == 0) {
                        Toast.makeText(context, "Quantity cannot be less than 1 ", Toast.LENGTH_SHORT).show();
                    } else {
                        qty_value = Float.parseFloat(qty.getText().toString()) - 1;
                        qty.setText(String.valueOf(qty_value));
                        qty.setSelection(qty.getText().toString().length());

                    }

                }
            }
        });
        bt_batch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the batch split list for this line; an edited result comes back through
                // batch_edited.
                new dlg_list_batches(context, bs.getSm_arr(), dlg_add_material.this, bs).show();
            }
        });
        // Created once and shown while fire_material looks up inventory; inventory_fetched and
        // none_fetched dismiss it.
        myloader = new ProgressDialog(context);

        // A dashboard-wide switch hides all price fields; otherwise the base-price field follows
        // the inclusive-tax setting.
        if (Dashboard.key_hide_price) {
            edit_price.setVisibility(View.GONE);
            price_layout.setVisibility(View.GONE);
            base_price_layout.setVisibility(View.GONE);
        } else {
            edit_price.setVisibility(View.VISIBLE);
            price_layout.setVisibility(View.VISIBLE);
            if (inclusive_tax) {
                base_price_layout.setVisibility(View.VISIBLE);
            } else {
                base_price_layout.setVisibility(View.GONE);
            }
        }
        // Applied after the earlier enable, so a synced material list always leaves price entry
        // disabled.
        if (isMaterial) {
            edit_price.setEnabled(false);
        }
        if (edit_remarks) {
            edit_item_remarks.setVisibility(View.VISIBLE);
            remarks_layout.setVisibility(View.VISIBLE);
        } else {
            edit_item_remarks.setVisibility(View.GONE);
            remarks_layout.setVisibility(View.GONE);
        }
        // A non-null id means an existing line is being edited, so the form is prefilled from bs.
        if (bs != null) {
            if (bs.getId() != null) {
                material.setText(bs.getName());
                unit.setText(bs.getUnit());
                old_qty = bs.getQty();
                if (bs.getBase_price() > 0) {
                    base_price.setText(String.valueOf(bs.getBase_price()));
                }
                // The discount text uses the form "rate% [value]", the same as discount_fetched
                // writes.
                if (sp_discount) {
                    edit_discount.setText(String.valueOf(bs.getDiscount_rate()) + "%" + " [" + bs.getDiscount_value() + "]");
                }
                value.setText(String.valueOf(bs.getValue()));
                // The tax field shows tax and cess together.
                tax.setText(String.valueOf(bs.getTax() + bs.getCess()));
                value_included_tax.setText(String.valueOf(bs.getNet_value()));
                // A line split across batches gets its quantity from the batch dialog, so direct
                // quantity entry and the +/- buttons are disabled.
                if (bs.getSm_arr() != null && bs.getSm_arr().size() > 0) {
                    qty.setEnabled(false);
                    add_qty.setClickable(false);
                    minus_qty.setClickable(false);
                    bt_batch.setVisibility(View.VISIBLE);
                } else {
                    qty.setEnabled(true);
                    add_qty.setClickable(true);
                    minus_qty.setClickable(true);
                    bt_batch.setVisibility(View.GONE);
                }
                // Order matters: when quantity is set the price field is still empty, so its
                // watcher blanks the totals. Setting the price afterwards fires the price watcher,
                // which recomputes them from both fields.
                qty.setText(String.valueOf(bs.getQty()));
                edit_price.setText(String.valueOf(bs.getPrice()));
                // The HSN field with its rate is shown only when the line already carries a tax
                // structure and a code longer than one character.
                if (bs.getHsn_code() != null && bs.getHsn_code().length() > 1 && bs.getTax_struct() != null) {
                    hsn_code_layout.setVisibility(View.VISIBLE);
                    hsn_code.setText(bs.getHsn_code() + " [" + bs.getTax_struct().getRate() + "%]");
                }
                if (bs.getItem_remarks() != null) {
                    edit_item_remarks.setText(bs.getItem_remarks());
                }
                if (bs.getItem_imei() != null) {
                    edt_imei.setText(bs.getItem_imei());
                }
                // The material of an existing line is locked so the edit cannot swap it for
                // another item.
                if (bs.getId()!=null){
                    material.setEnabled(false);
                }
            }
        }
        if (mode==1||mode==2){
            edt_imei.setVisibility(View.GONE);
        }else {
            edt_imei.setVisibility(View.VISIBLE);
        }
        // Discount entry appears only with item-wise discount in mode 3, or in modes 10 and 13;
        // restricted executives see it disabled.
        if ((sp_discount && mode == 3)||mode==10||mode==13) {
            edit_discount.setVisibility(View.VISIBLE);
            discount_layout.setVisibility(View.VISIBLE);
            if (restrict_executive_discount) {
                edit_discount.setEnabled(false);
                discount_layout.setEnabled(false);
            }
        } else {
            edit_discount.setVisibility(View.GONE);
            discount_layout.setVisibility(View.GONE);
        }
        // The lists start empty for each new dialog, so they are rebuilt from
        // Dashboard.materiallist here, keeping index i aligned across all of them. The price is
        // stored as text and parsed back with Float.valueOf wherever it is used.
        if (mat_keys.size() <= 0) {
            for (int i = 0; i < Dashboard.materiallist.size(); i++) {
                mat_keys.add(Dashboard.materiallist.get(i).getKey());
                mat_names.add(Dashboard.materiallist.get(i).getValue());
                mat_mrp.add(Dashboard.materiallist.get(i).getMrp());
                mat_price.add(String.valueOf(Dashboard.materiallist.get(i).getSp()));
                mat_ptype.add(Dashboard.materiallist.get(i).getPtype());
                mat_hsn.add(Dashboard.materiallist.get(i).getHsn_code());
                mat_map.add(Dashboard.materiallist.get(i).getMap());
            }
        }
        // Not focusable, so it cannot be typed into; a tap opens the discount list, which needs a
        // value to discount.
        edit_discount.setFocusable(false);
        edit_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (value.getText().length() > 0) {
                    new dlg_discount_list(dlg_add_material.this, context).show();
                } else {
                    Toast.makeText(context, "Please enter material value first", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A tap shows the tax breakdown of this line, but only when tax is above zero.
        tax.setFocusable(false);
        tax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bs.getTax() > 0) {
                    new dlg_gst_details(context, bs).show();
                }
            }
        });
        // Keyed-scan mode: for a new line every price and quantity control is hidden and quantity
        // defaults to 1, because the scan itself completes the pick.
        if (selection_mode == constants.scan_select_mode) {
            if (!bs.isIs_editing()) {
                qty.setVisibility(View.GONE);
                edit_price.setVisibility(View.GONE);
                value.setVisibility(View.GONE);
                edit_item_remarks.setVisibility(View.GONE);

                price_layout.setVisibility(View.GONE);
                base_price_layout.setVisibility(View.GONE);
                value_layout.setVisibility(View.GONE);
                remarks_layout.setVisibility(View.GONE);
                discount_layout.setVisibility(View.GONE);
                edit_mode.setVisibility(View.GONE);
                add_qty.setVisibility(View.GONE);
                minus_qty.setVisibility(View.GONE);
                netvaluelayout.setVisibility(View.GONE);
                tax.setVisibility(View.GONE);
                qty.setText(String.valueOf(1));
            }
            // Non-empty material text here means an existing line was prefilled, so quantity and
            // price are shown again for editing.
            if (material.getText().length() > 0) {
                qty.setEnabled(true);
                qty.setVisibility(View.VISIBLE);
                edit_price.setVisibility(View.VISIBLE);
                qty.setText(String.valueOf(bs.getQty()));
                edit_price.setText(String.valueOf(bs.getPrice()));
            } else {
                qty.setEnabled(false);
            }
            // Switches the next dialog to single select through booking.temp_selection_mode, tells
            // the listener, and closes this dialog.
            edit_mode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    booking.temp_selection_mode = true;
                    if (booking_listener != null) {
                        booking_listener.edit_selection_mode();
                    }
                    if (sr != null) {
                        sr.edit_selection_mode();
                    }
                    dismiss();
                }
            });


            material.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    // && binds tighter than ||, so Enter counts only on key-up while Tab matches
                    // on any key action.
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_ENTER || i == KeyEvent.KEYCODE_TAB) {
                        // The key is normalised before lookup, e.g. " ab 12 " becomes "AB12", so
                        // spaces and letter case in the scanned text do not matter.
                        String temp_key = material.getText().toString().trim();
                        temp_key = temp_key.replace(" ", "");
                        String key = temp_key.toUpperCase();
                        if (mat_keys.contains(key)) {
                            int idx = mat_keys.indexOf(key);
                            bs.setName(mat_names.get(idx));
                            bs.setId(key);
                            bs.setQty(1);
                            bs.setMrp(mat_mrp.get(idx));
                            bs.setPrice(Float.valueOf(mat_price.get(idx)));
                            bs.setBase_price(Float.valueOf(mat_price.get(idx)));
                            bs.setPtype(mat_ptype.get(idx));
                            bs.setHsn_code(mat_hsn.get(idx));
                            bs.setMap(mat_map.get(idx));
                            // The pricing method defaults to manual when the preference is unset.
                            String pricing_method = sp.getString(context.getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_manual);

                            if (is_maintain_inventory) {
                                // With inventory kept, a cost-price slab method or mode 3, 10 or
                                // 13 needs batch data first, so the loader is shown and the pick
                                // waits for the fire_material result. Any other case returns the
                                // line at once.
                                if (pricing_method.equals(constants.const_pricing_app_cp_slab) || mode == 3||mode == 10||mode==13) {
                                    myloader.show();
                                    myloader.setCancelable(false);
                                    myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    myloader.setContentView(R.layout.pb_bar);
                                    // The current calendar year is passed as text to the inventory
                                    // lookup.
                                    int year = Calendar.getInstance().get(Calendar.YEAR);
                                    // Dashboard.materiallist.get(idx) is valid because mat_keys
                                    // was built in the same order.
                                    new fire_material(dlg_add_material.this).get_material_inventory(String.valueOf(year), Dashboard.materiallist.get(idx), bs);
                                } else {
                                    if (booking_listener != null) {
                                        booking_listener.material_selected(bs);
                                    }
                                    if (sr != null) {
                                        sr.material_selected(bs);
                                    }
                                    dismiss();
                                }
                            } else {

                                if (booking_listener != null) {
                                    booking_listener.material_selected(bs);
                                }
                                if (sr != null) {
                                    sr.material_selected(bs);
                                }
                                dismiss();
                            }
                        } else {
                            if (booking_listener != null) {
                                booking_listener.material_selected(null);
                            }
                            if (sr != null) {
                                sr.material_selected(null);
                            }
                            dismiss();
                        }
                        // Returning true consumes the key, so Enter or Tab does not also move
                        // focus.
                        return true;
                    }
                    return false;
                }
            });
        } else if (selection_mode == constants.scan_select_two_step) {
            if (!bs.isIs_editing()) {
                qty.setVisibility(View.GONE);
                edit_price.setVisibility(View.GONE);
                value.setVisibility(View.GONE);
                edit_item_remarks.setVisibility(View.GONE);

                price_layout.setVisibility(View.GONE);
                base_price_layout.setVisibility(View.GONE);
                value_layout.setVisibility(View.GONE);
                remarks_layout.setVisibility(View.GONE);
                discount_layout.setVisibility(View.GONE);
                edit_mode.setVisibility(View.GONE);
                add_qty.setVisibility(View.GONE);
                minus_qty.setVisibility(View.GONE);
                netvaluelayout.setVisibility(View.GONE);
                tax.setVisibility(View.GONE);
            }

            material.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_ENTER || i == KeyEvent.KEYCODE_TAB) {
                        // Each accepted key appends to scanned_data and clears the field, so the
                        // next scan starts empty.
                        scan_step++;
                        if (scanned_data.length() > 0) {
                            scanned_data = scanned_data + "#" + material.getText().toString().trim();
                        } else {
                            scanned_data = material.getText().toString().trim();
                        }
                        material.setText("");
                        Log.e("xxxx", scanned_data + "/" + scan_step);
                        // On the second scan the counter resets and the joined text is split on
                        // '#'.
                        if (scan_step == 2) {
                            scan_step = 0;

                            // Fewer than two parts means there is no category. Example: "C1#3-7"
                            // gives category "C1" and items "3" and "7", looked up as "C1-3" and
                            // "C1-7".
                            String category_index = scanned_data.split("#").length < 2 ? null : scanned_data.split("#")[0];
                            if (category_index != null) {
                                String[] items_index = scanned_data.split("#")[1].split("-");
                                ArrayList<String> items = new ArrayList<>();
                                ArrayList<String> id_arr = new ArrayList<>();
                                dbhelper db = new dbhelper(context);
                                // This local list shadows the field of the same name; it only
                                // collects the lines built from this scan.
                                ArrayList<struct_booking_i> sbi_arr = new ArrayList<>();
                                for (int k = 0; k < items_index.length; k++) {
                                    items.add(items_index[k]);
                                    id_arr.add(db.get_id(category_index + "-" + items_index[k]));
                                }
                                // Keys missing from mat_keys are skipped without notice, so the
                                // result can hold fewer lines than were scanned.
                                for (String id : id_arr) {
                                    if (mat_keys.contains(id)) {
                                        struct_booking_i bi = new struct_booking_i();
                                        int idx = mat_keys.indexOf(id);
                                        bi.setName(mat_names.get(idx));
                                        bi.setId(id);
                                        bi.setQty(1);
                                        bi.setMrp(mat_mrp.get(idx));
                                        bi.setPrice(Float.valueOf(mat_price.get(idx)));
                                        bi.setBase_price(Float.valueOf(mat_price.get(idx)));
                                        bi.setPtype(mat_ptype.get(idx));
                                        bi.setHsn_code(mat_hsn.get(idx));
                                        bi.setMap(mat_map.get(idx));
                                        sbi_arr.add(bi);
                                    }
                                }
                                // Only booking_listener receives the multiple result here, and the
                                // static scan state is cleared before it is called.
                                if (booking_listener != null) {
                                    scanned_data = "";
                                    scan_step = 0;
                                    booking_listener.multiple_material_selected(sbi_arr);
                                    dismiss();
                                }
                            } else {
                                // Data without a category resets the scan state and reports null.
                                scanned_data = "";
                                scan_step = 0;
                                booking_listener.material_selected(null);
                                dismiss();
                                return false;
                            }
                            return true;
                        } else {
                            // After the first scan this branch reports null and closes the dialog;
                            // the static scan state keeps the first part for the next dialog.
                            booking_listener.material_selected(null);
                            dismiss();
                            return false;
                        }
                    }
                    return false;

                }
            });
        } else if (selection_mode == constants.scan_select_mode_mobile) {
            if (!bs.isIs_editing()) {
                qty.setVisibility(View.GONE);
                edit_price.setVisibility(View.GONE);
                value.setVisibility(View.GONE);
                edit_item_remarks.setVisibility(View.GONE);

                price_layout.setVisibility(View.GONE);
                base_price_layout.setVisibility(View.GONE);
                value_layout.setVisibility(View.GONE);
                remarks_layout.setVisibility(View.GONE);
                discount_layout.setVisibility(View.GONE);
                edit_mode.setVisibility(View.GONE);
                add_qty.setVisibility(View.GONE);
                minus_qty.setVisibility(View.GONE);
                netvaluelayout.setVisibility(View.GONE);
                tax.setVisibility(View.GONE);
                qty.setText(String.valueOf(1));
            }
            if (material.getText().length() > 0) {
                qty.setEnabled(true);
                qty.setVisibility(View.VISIBLE);
                edit_price.setVisibility(View.VISIBLE);
                qty.setText(String.valueOf(bs.getQty()));
                edit_price.setText(String.valueOf(bs.getPrice()));
            } else {
                qty.setEnabled(false);
            }
            edit_mode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    booking.temp_selection_mode = true;
                    if (booking_listener != null) {
                        booking_listener.edit_selection_mode();
                    }
                    if (sr != null) {
                        sr.edit_selection_mode();
                    }
                    dismiss();
                }
            });

            // Not focusable, so keyboard typing is blocked; text reaches the field through
            // setText, including from outside this instance since the field is public static.
            material.setFocusable(false);
            material.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, scan_activity.class);
                    context.startActivity(intent);
                }
            });
            material.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Resolves whatever text lands in the field with the same normalisation as the
                    // keyed scan. Text that matches no key, including a cleared field, reports
                    // null and dismisses.
                    String temp_key = s.toString().trim();
                    temp_key = temp_key.replace(" ", "");
                    String key = temp_key.toUpperCase();
                    if (mat_keys.contains(key)) {
                        int idx = mat_keys.indexOf(key);
                        bs.setName(mat_names.get(idx));
                        bs.setId(key);
                        bs.setQty(1);
                        bs.setMrp(mat_mrp.get(idx));
                        bs.setPrice(Float.valueOf(mat_price.get(idx)));
                        bs.setPtype(mat_ptype.get(idx));
                        bs.setHsn_code(mat_hsn.get(idx));
                        bs.setMap(mat_map.get(idx));
                        if (is_maintain_inventory) {
                            String pricing_method = sp.getString(context.getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_manual);
                            // Same rule as the keyed scan for when an inventory lookup must come
                            // first.
                            if (mode == 3 ||mode == 10||pricing_method.equals(constants.const_pricing_app_cp_slab)||mode==13) {
                                myloader.show();
                                myloader.setCancelable(false);
                                myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                myloader.setContentView(R.layout.pb_bar);
                                int year = Calendar.getInstance().get(Calendar.YEAR);
                                new fire_material(dlg_add_material.this).get_material_inventory(String.valueOf(year), Dashboard.materiallist.get(idx), bs);
                            } else {
                                if (booking_listener != null) {
                                    booking_listener.material_selected(bs);
                                }
                                if (sr != null) {
                                    sr.material_selected(bs);
                                }
                                dismiss();
                            }
                        } else {
                            if (booking_listener != null) {
                                booking_listener.material_selected(bs);
                            }
                            if (sr != null) {
                                sr.material_selected(bs);
                            }
                            dismiss();
                        }
                    } else {
                        if (booking_listener != null) {
                            booking_listener.material_selected(null);
                        }
                        if (sr != null) {
                            sr.material_selected(null);
                        }
                        dismiss();
                    }
                }
            });
        } else {
            // List mode: tapping the field opens the material list with this dialog as its
            // listener.
            material.setFocusable(false);
            material.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new dlg_material_list(dlg_add_material.this, context, activity, mode).show();
                }
            });
        }
        default_qty = sp.getBoolean(context.getString(R.string.key_booking_default_qty), true);
        // For a new line with default quantity on and no quantity yet, the stored default is
        // filled in, but only when it is above zero. Setting the text fires the quantity watcher.
        if (bs != null && !bs.isIs_editing() && default_qty && bs.getQty() <= 0) {
            float input_qty = sp.getFloat(context.getString(R.string.key_booking_default_qty_input), 0);

            if (input_qty > 0) {
                qty.setText(String.valueOf(input_qty));
            }
        }

        // The dialog is stretched to full width and sized in height to its content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // Validates and hands bs to the listener. A line without a name reports null instead of
        // saving.
        add_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quantity of the same material already on the document; if several lines match,
                // the last one found is used.
                Float qty_present=0.0f;
                // Duplicate checks run only for new lines; an edit compares against nothing.
                if (!bs.isIs_editing()){
                    for (int i=0;i<sbi_arr.size();i++){
                        struct_booking_i bi=sbi_arr.get(i);
                        if (bi.getId().equals(bs.getId())){
                            qty_present=bi.getQty();
                        }
                        // The same material at a different price cannot be added, and the form
                        // stays open.
                        if (bi.getId().equals(bs.getId())&&bi.getPrice()!=bs.getPrice()){
                            Alert.show(context,"You can't add same material with different prices...");
                            return;
                        }
                    }
                }

                if (bs.getName() == null) {
                    if (booking_listener != null) {
                        booking_listener.material_selected(null);
                    }
                    if (sr != null) {
                        sr.material_selected(null);
                    }
                    dismiss();
                } else {
                    // Field validation and the stock check apply only in single-select mode or
                    // while editing; other modes pass straight through to saving.
                    if (selection_mode == constants.single_select_mode || bs.isIs_editing()) {
                        boolean maintain_inventory = new utils().getBoolean(constants.const_maintain_inventory, false);
                        // Reports the inventory setting the header was saved with against the
                        // current one, and refuses the save.
                        if (editing_disallowed && (mode == 3 ||mode == 13||mode==10)) {
                            String old_inventory = "false";
                            if (sbh.getInventory_state().equals(constants.const_update_inventory)) {
                                old_inventory = "true";
                            }
                            String e_message = "Document generated with inventory setting " + old_inventory + " but current inventory setting is " + maintain_inventory + ", Editting disallowed.";
                            Toast.makeText(context, e_message, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Each of quantity, price and value must be present and not a bare ".";
                        // the first failure shows a message and keeps the dialog open.
                        if (qty.getText().length() <= 0 || qty.getText().toString().equals(".")) {
                            Toast.makeText(context, "Quantity not specified!", Toast.LENGTH_SHORT).show();

                            return;

                        }
                        if (edit_price.getText().length() <= 0 || edit_price.getText().toString().equals(".")) {
                            Toast.makeText(context, "Price not specified!", Toast.LENGTH_SHORT).show();

                            return;

                        }
                        if (value.getText().length() <= 0 || value.getText().toString().equals(".")) {
                            Toast.makeText(context, "Value not specified!", Toast.LENGTH_SHORT).show();

                            return;

                        }
                        // Stock is enforced only with inventory kept, a batch chosen, negative
                        // inventory off, and mode 3 or 10. Example: stock 10 with 8 already on the
                        // document refuses a new qty 3 (11 > 10). Editing a line of 4 raises the
                        // limit to 14.
                        if (maintain_inventory && bs.getBatch() != null && !negative_inventory && (mode == 3 ||mode == 10)) {
                            float stock = bs.getStock();
                            if (bs.isIs_editing()) {
                                stock += old_qty;
                            }
                            if ((Float.valueOf(qty.getText().toString())+qty_present) > stock) {
                                Toast.makeText(context, "Quantity cannot be more than stock: " + stock, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                    }
                    // Parse failures are ignored, so any field that fails keeps the value bs
                    // already had.
                    try {
                        if (qty.getText().length() > 0) {
                            bs.setQty(Float.valueOf(qty.getText().toString()));
                        }
                        if (edit_price.getText().length() > 0) {

                            bs.setPrice(Float.valueOf(edit_price.getText().toString()));
                        }
                        bs.setItem_remarks(edit_item_remarks.getText().toString());
                        bs.setItem_imei(edt_imei.getText().toString());

                        bs.setValue(Float.valueOf(value.getText().toString()));
                    } catch (NumberFormatException ignored) {

                    }
                    if (booking_listener != null) {
                        booking_listener.material_selected(bs);
                    }
                    if (sr != null) {
                        sr.material_selected(bs);
                    }
                    dismiss();

                }
            }
        });
        // Cancel also clears the static two-step scan state so a half-finished scan does not carry
        // into the next dialog.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scan_step = 0;
                scanned_data = "";
                dismiss();
            }
        });
        // Multi-select hides every entry control of a new line, leaving only the material pick.
        if (selection_mode == constants.multi_select_mode) {
            if (!bs.isIs_editing()){
                edit_price.setVisibility(View.GONE);
                value.setVisibility(View.GONE);
                qty.setVisibility(View.GONE);
                edit_item_remarks.setVisibility(View.GONE);
                price_layout.setVisibility(View.GONE);
                base_price_layout.setVisibility(View.GONE);
                value_layout.setVisibility(View.GONE);
                qty_layout.setVisibility(View.GONE);
                remarks_layout.setVisibility(View.GONE);
                discount_layout.setVisibility(View.GONE);
                netvaluelayout.setVisibility(View.GONE);
                tax.setVisibility(View.GONE);
                add_qty.setVisibility(View.GONE);
                minus_qty.setVisibility(View.GONE);
            }

        }
        // Locks every entry field of a document whose inventory setting no longer matches; the add
        // button does its own check as well.
        if (editing_disallowed){
            material.setEnabled(false);
            material.setClickable(false);
            unit.setEnabled(false);
            qty.setEnabled(false);
            add_qty.setClickable(false);
            minus_qty.setClickable(false);
            edit_price.setEnabled(false);
            base_price.setEnabled(false);
            edit_discount.setEnabled(false);
            edit_discount.setClickable(false);
            hsn_code.setEnabled(false);
            value.setEnabled(false);
            tax.setEnabled(false);
            edit_item_remarks.setEnabled(false);
            value_included_tax.setEnabled(false);
        }

    }

    /**
     * Pricing callbacks that need no action in this dialog.
     */
    @Override
    public void param_fetched(pricing_param_struct param) {

    }

    @Override
    public void slab_fetched(ArrayList<struct_price_slab> sps) {

    }

    /**
     * Receives the item picked from the material list. bs is replaced by it, the discount text is
     * cleared, and the line is priced and taxed from the form's current quantity.
     */
    @Override
    public void material_selected(struct_booking_i bs) {
        String pricing_method = sp.getString(context.getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_manual);
        this.bs = bs;
        material.setText(bs.getName());
        unit.setText(bs.getUnit());
        edit_discount.setText("");

        // An empty quantity defaults to 1 so value and tax can be computed.
        if (qty.length() <= 0) {
            qty.setText(String.valueOf(1));
        }

        // && binds tighter than ||, so this is true for the cost-price slab method in mode 3, or
        // in mode 10 or 13 under any method.
        if (pricing_method.equals(constants.const_pricing_app_cp_slab) && mode == 3 || mode == 10||mode==13) {
            stock.setVisibility(View.VISIBLE);
            stock.setText(bs.getStock() + " " + bs.getUnit() + " in stock");
        }

        // Mode 10 prices the item at its map value.
        if (mode == 10) {
            bs.setPrice(bs.getMap());
        }
        // Setting the price fires the price watcher, which computes once; the explicit steps below
        // then set quantity and value and compute again.
        edit_price.setText(String.valueOf(bs.getPrice()));
        bs.setQty(Float.valueOf(qty.getText().toString()));
        bs.setValue(bs.getQty() * bs.getPrice());
        if (pricing_method.equals(constants.const_pricing_app_cp_slab) && mode == 3 || mode == 10||mode==13) {
            // The header rounding step is stored for discount_fetched, and a default discount from
            // booking.pps is applied when there is one; otherwise tax is computed directly.
            bs.setRoundoff(booking.pps.getRounding_sp());
            if (booking.pps.getSd_struct() != null) {
                discount_fetched(booking.pps.getSd_struct());
            } else {
                calculate_tax();
            }

        } else {
            calculate_tax();
        }

    }

    /**
     * Passes a multi-item pick straight through to whichever listener exists and closes.
     */
    @Override
    public void multiple_material_selected(ArrayList<struct_booking_i> sbi_arr) {
        if (booking_listener != null) {
            booking_listener.multiple_material_selected(sbi_arr);
        }
        if (sr != null) {
            sr.multiple_material_selected(sbi_arr);
        }
        dismiss();
    }

    /**
     * Set in onCreate; when true, calculate_tax treats the price as including tax.
     */
    boolean inclusive_tax;
    /**
     * Scratch value used by the +/- buttons before it is written back into the quantity field.
     */
    float qty_value;

    /**
     * Computes tax only when both the party and the company are in "India" and the line has an HSN
     * code longer than one character; any other case gives zero tax shown and net value equal to
     * the discounted value. The HSN entry picks the tax code, the tax code gives rate and cess,
     * and the state codes decide which allocation rows split the tax.
     */
    public void calculate_tax() {
        sp.getString(context.getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_manual);
        String country = sp.getString(context.getResources().getString(R.string.key_sync_country), "");
        String state_code = sp.getString(context.getResources().getString(R.string.key_sync_state_code), "");
        // sbh must carry a customer, since its country and state code are read without a null
        // check.
        String party_country = sbh.getCustomer().getCountry();
        String party_state_code = sbh.getCustomer().getState_code();
        // Both countries must match "India"; a party in any other country falls to the untaxed
        // branch at the end.
        if (party_country.equals("India") && country.equals("India")) {
            if (bs.getHsn_code() != null && bs.getHsn_code().length() > 1) {
                // Every HSN entry is checked, so if several share the key, the last match sets the
                // tax code.
                for (struct_hsn_code shc : Dashboard.hsnlist) {

                    if (bs.getHsn_code().equals(shc.getKey())) {
                        // Type "S" is a slab with a lower and an upper tax code. Inclusive pricing
                        // decides through choose_upper_slab; exclusive pricing compares price
                        // minus per-unit discount with the slab value, e.g. 1050 against 1000
                        // takes the upper code. Any other type uses its single code.
                        if (shc.getType().equals("S")) {
                            if (inclusive_tax) {
                                if (choose_upper_slab(shc)) {
                                    bs.setTax_code(shc.getSlab_upper());
                                } else {
                                    bs.setTax_code(shc.getSlab_lower());
                                }
                            } else {
                                if (bs.getPrice() - bs.getDiscount_value() > shc.getSlab_value()) {
                                    bs.setTax_code(shc.getSlab_upper());
                                } else {
                                    bs.setTax_code(shc.getSlab_lower());
                                }
                            }
                        } else {
                            bs.setTax_code(shc.getValue());
                        }
                    }
                }
                utils u2 = new utils();
                for (struct_tax_code stc : Dashboard.taxlist) {

                    // Only the tax code that matches the one just chosen produces amounts; with no
                    // match bs keeps its earlier value and tax.
                    if (bs.getTax_code() != null && bs.getTax_code().length() > 0 && bs.getTax_code().equals(stc.getKey())) {

                        if (inclusive_tax) {
                            // Inclusive: the per-unit price minus discount is divided back into
                            // base and tax. Example: price 118 at rate 18 and no cess gives base
                            // 100 and tax 18.
                            bs.setValue(0);
                            Float price = bs.getPrice() - bs.getDiscount_value();
                            Float base_amount = 0.0f;
                            if (stc.getCess() > 0) {
                                base_amount = ((price * 100) / ((100 + stc.getRate() + stc.getCess())));
                            } else {
                                base_amount = ((price * 100) / ((100 + stc.getRate())));
                            }
                            Float tax_amount = base_amount * stc.getRate() / 100;
                            String tax_str = u2.get_currency_format_new(tax_amount);
                            String cess = "0";
                            if (stc.getCess() > 0) {
                                cess = u2.get_currency_format_new(Float.valueOf(u2.get_currency_format_new(base_amount * stc.getCess() / 100)));
                            }

                            bs.setTax_struct(stc);

                            // Base price is the tax-inclusive price minus tax and cess, so tax,
                            // cess and base add back up to the price.
                            String b_price = u2.get_currency_format_new(price - tax_amount - Float.valueOf(cess));
                            base_price.setText(b_price);
                            bs.setBase_price(Float.parseFloat(b_price));
                            // Line value is base price times quantity; tax and cess are also
                            // per-unit amounts multiplied by quantity.
                            String value_str = u2.get_currency_format_new(Float.valueOf(b_price) * bs.getQty());
                            bs.setValue(Float.parseFloat(value_str));
                            value.setText(String.valueOf(bs.getValue()));
                            bs.setTax(Float.valueOf(u2.get_currency_format_new(Float.valueOf(tax_str) * bs.getQty())));
                            bs.setCess(Float.valueOf(cess) * bs.getQty());
                            // The stored discount is per unit on entry and becomes the line total
                            // here, e.g. 5 per unit at qty 3 gives 15.
                            bs.setDiscount_value(bs.getDiscount_value() * bs.getQty());
                            tax.setText(String.valueOf(u2.get_currency_format(bs.getTax() + bs.getCess())));
                            Float net_value = (bs.getValue() + bs.getTax() + bs.getCess());
                            bs.setNet_value(Float.valueOf(u2.get_currency_format_new(net_value)));
                            value_included_tax.setText(String.valueOf(bs.getNet_value()));

                        } else {
                            // Exclusive: value is qty times price less the line discount, and tax
                            // and cess are percentages of that value. Example: qty 2 at 50 with 5
                            // off per unit gives value 90, and rate 12 adds tax 10.8.
                            bs.setValue(Float.valueOf(new utils().get_currency_format_new(bs.getQty() * bs.getPrice())));
                            bs.setDiscount_value(bs.getDiscount_value() * bs.getQty());
                            bs.setValue(bs.getValue() - bs.getDiscount_value());
                            Float tax_amount = bs.getValue() * stc.getRate() / 100;
                            bs.setTax(Float.valueOf(u2.get_currency_format_new(tax_amount)));
                            if (stc.getCess() > 0) {
                                Float cess = bs.getValue() * stc.getCess() / 100;
                                bs.setCess(Float.valueOf(u2.get_currency_format_new(cess)));
                            }
                            bs.setTax_struct(stc);
                            tax.setText(String.valueOf(u2.get_currency_format(bs.getTax() + bs.getCess())));
                            Float net_value = bs.getValue() + bs.getTax() + bs.getCess();
                            bs.setNet_value(Float.valueOf(u2.get_currency_format_new(net_value)));
                            value_included_tax.setText(String.valueOf(bs.getNet_value()));

                        }
                    }
                }
                // Splits the line tax into allocation rows: within-state rows when party and
                // company state codes are equal, otherwise interstate rows. Each row's rate is its
                // share of the tax, e.g. tax 18 with two 50 rows gives 9 each.
                ArrayList<struct_tax_entries> stc_arr = new ArrayList<>();
                for (struct_tax_allocation tal : booking.tax_allocation_array) {
                    if (party_state_code.equals(state_code)) {
                        if (tal.getType().equals(constants.const_WithinState)) {
                            struct_tax_entries ste = new struct_tax_entries();
                            ste.setType(tal.getValue());
                            ste.setRate(tal.getRate());
                            ste.setValue(bs.getTax() * ste.getRate() / 100);
                            stc_arr.add(ste);

                        }
                    } else {
                        if (tal.getType().equals(constants.const_interstate)) {
                            struct_tax_entries ste = new struct_tax_entries();
                            ste.setType(tal.getValue());
                            ste.setRate(tal.getRate());
                            ste.setValue(bs.getTax() * ste.getRate() / 100);
                            stc_arr.add(ste);
                        }
                    }
                }
                bs.setTax_entries(stc_arr);
                hsn_code_layout.setVisibility(View.VISIBLE);
                // getTax_struct() is set only when a matching tax code was found above or on an
                // earlier call; without one only the HSN code is shown.
                hsn_code.setText(bs.getTax_struct() != null ? bs.getHsn_code() + " [" + bs.getTax_struct().getRate() + "%]" : bs.getHsn_code());

            } else {
                // An HSN code that is missing or one character long means no tax: value is gross
                // less line discount and net value equals value.
                bs.setValue(Float.valueOf(new utils().get_currency_format_new(bs.getQty() * bs.getPrice())));
                bs.setDiscount_value(bs.getDiscount_value() * bs.getQty());
                bs.setValue(bs.getValue() - bs.getDiscount_value());
                tax.setText(String.valueOf(0));
                bs.setNet_value(Float.valueOf(new utils().get_currency_format_new(bs.getValue())));
                value_included_tax.setText(String.valueOf(bs.getNet_value()));
                hsn_code_layout.setVisibility(View.VISIBLE);
                hsn_code.setText(bs.getHsn_code());
            }

        } else {
            // Either country outside "India" gives the same untaxed result as a missing HSN code.
            bs.setValue(Float.valueOf(new utils().get_currency_format_new(bs.getQty() * bs.getPrice())));
            bs.setDiscount_value(bs.getDiscount_value() * bs.getQty());
            bs.setValue(bs.getValue() - bs.getDiscount_value());
            tax.setText(String.valueOf(0));
            bs.setNet_value(Float.valueOf(new utils().get_currency_format_new(bs.getValue())));
            value_included_tax.setText(String.valueOf(bs.getNet_value()));
            hsn_code_layout.setVisibility(View.VISIBLE);
            hsn_code.setText(bs.getHsn_code());
        }
    }

    /**
     * Forwards the settings change to booking_listener, or to sr only if there is no booking
     * listener, then closes so the form can be rebuilt with the new settings.
     */
    @Override
    public void settings_updated() {

        if (booking_listener != null) {
            booking_listener.settings_updated();
        } else if (sr != null) {
            sr.settings_updated();
        }
        dismiss();


    }

    /**
     * Clearing these fields fires their watchers, which blank the derived totals.
     */
    public void refresh_data() {
        material.setText("");
        qty.setText("");
        edit_price.setText("");


    }

    /**
     * i_booking callbacks that carry no work for this dialog.
     */
    @Override
    public void head_saved() {

    }

    @Override
    public void head_saved(String header_id) {

    }

    @Override
    public void only_head_saved() {

    }

    @Override
    public void sync_pending(boolean isPending) {

    }

    @Override
    public void item_saved(String item_id) {

    }

    @Override
    public void item_saved(struct_booking_i bs) {

    }

    @Override
    public void vendor_selected(struct_vendor sv) {

    }

    @Override
    public void customer_selected(struct_customer sc) {

    }

    @Override
    public void customer_updated(struct_customer sc) {

    }

    @Override
    public void customer_pricing_fetched() {

    }

    @Override
    public void converted_to_salesorder(long doc_id) {
    }

    @Override
    public void doc_generated(String doc_id) {

    }

    @Override
    public void send_doc_zenscale(String doc_id) {

    }

    @Override
    public void form_refreshed() {

    }

    @Override
    public void delete_tansfer_doc(boolean is_delete, String doc_no) {

    }

    @Override
    public void item_deleted(int pos) {

    }

    @Override
    public void none_created() {

    }

    /**
     * Applies a percentage discount from the discount list or from booking.pps. Example: price 200
     * at 10% and qty 3 gives 20 per unit and 60 for the line, so value becomes 600 - 60 = 540. A
     * discount reaching the full gross value is refused with a message, and bs keeps the new
     * discount object and rate.
     */
    @Override
    public void discount_fetched(final struct_discount sd) {
        if (qty.getText().length() > 0 && edit_price.length() > 0) {
            utils u = new utils();


            bs.setDiscount(sd);
            // A discount without a key keeps whatever key bs already had.
            if (sd.getKey() != null) {
                bs.setDiscount_key(sd.getKey());
            }
            bs.setDiscount_rate(sd.getRate());
            // The per-unit discount is a percentage of the price in the form, not of bs.getPrice.
            Float d_value = bs.getDiscount().getRate() / 100 * Float.valueOf(edit_price.getText().toString());
            String d_value_str = u.get_currency_format_new(d_value);
            Float d_value_final = Float.valueOf(d_value_str) * bs.getQty();
            if (d_value_final >= (Float.valueOf(qty.getText().toString()) * Float.valueOf(edit_price.getText().toString()))) {
                Toast.makeText(context, "Discount can't be more than the value", Toast.LENGTH_SHORT).show();
                return;
            }
            if (bs.getRoundoff() > 0)

            {
                d_value = (float) Math.floor((double) (d_value / bs.getRoundoff()) * bs.getRoundoff());
            }

            d_value = Float.valueOf(u.get_currency_format_new(Float.valueOf(qty.getText().toString()) * Float.valueOf(edit_price.getText().toString()) - d_value_final));
            edit_discount.setText(String.valueOf(sd.getRate()) + "%" + " [" + d_value_final + "]");
            bs.setValue(d_value);
            value.setText(String.valueOf(d_value));
            // bs keeps the per-unit discount, because calculate_tax multiplies it by quantity;
            // value and net value are provisional until that call replaces them.
            bs.setDiscount_value(Float.valueOf(d_value_str));
            bs.setNet_value(bs.getValue());
            value_included_tax.setText(String.valueOf(bs.getNet_value()));
            calculate_tax();
        } else {
            // Reached when quantity or price is empty, for instance when a default discount
            // arrives before the form has both.
            new utils().alert_dialog(context, "Either quantity or price is missing!", "Info!");
        }
    }

    /**
     * Discount, tax and agent callbacks that this dialog does not act on.
     */
    @Override
    public void discount_removed(struct_discount sd) {

    }

    /**
     * Handles batch listings from fire_material. Each listing gets a selling price and MRP, either
     * from the cost-price slabs or copied from bs. After the last listing, several batches open a
     * chooser that reports back through cp_selected, and a single batch is applied directly. An
     * empty result only closes the loader and leaves the dialog open.
     */
    @Override
    public void inventory_fetched(ArrayList<struct_inventory_listing> alsi, struct_product product, struct_booking_i bs) {
        myloader.dismiss();
        String pricing_method = sp.getString(context.getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_manual);
        ArrayList<struct_inventory_listing> sil = new ArrayList<struct_inventory_listing>();
        for (int i = 0; i < alsi.size(); i++) {
            struct_inventory_listing si = alsi.get(i);
            if (pricing_method.equals(constants.const_pricing_app_cp_slab)) {
                Float cp = si.getMap();
                int pos = -1;
                for (int j = 0; j < booking.d1.size(); j++) {
                    struct_price_slab sps = booking.d1.get(j);
                    // Takes the first slab whose from..to range contains the batch cost; with
                    // none, the selling price is left as the listing had it.
                    if (cp >= sps.getFrom() && (cp <= sps.getTo())) {
                        pos = j;
                        break;
                    }
                }

                if (pos >= 0) {
                    Float sp_p = booking.d1.get(pos).getMargin();
                    // Selling price is cost plus margin, grossed up for the pricing discount, then
                    // rounded up to the rounding step. Example: cost 100, margin 20, discount 4
                    // gives 12000 / 96 = 125, and a step of 10 makes it 130.
                    sp_p = ((100 + sp_p) * cp) / (100 - booking.pps.getDiscount_sp());
                    if (booking.pps.getRounding_sp() > 0) {
                        sp_p = (float) (Math.ceil(sp_p / booking.pps.getRounding_sp()) * booking.pps.getRounding_sp());
                    }
                    si.setSp(sp_p);
                }
                // MRP is map times the ratio as a percentage, e.g. 100 at 150 gives 150, rounded
                // up in the same way.
                Float mrp_p = si.getMap() * booking.pps.getMrp_ratio() / 100;
                if (booking.pps.getRounding_sp() > 0) {
                    mrp_p = (float) (Math.ceil(mrp_p / booking.pps.getRounding_sp()) * booking.pps.getRounding_sp());
                }
                si.setMrp(mrp_p);
            } else {
                // Outside slab pricing each batch takes the price and MRP of the bs passed to the
                // callback.
                si.setSp(bs.getPrice());
                si.setMrp(bs.getMrp());
            }
            sil.add(si);
            // True only on the final pass, so the choice below runs once after every listing is
            // priced.
            if (sil.size() == alsi.size()) {
                if (alsi.size() > 1) {
                    new dlg_material_inventory_detail(context, alsi, this.bs, product, this).show();

                } else if (alsi.size() == 1) {
                    // The single batch's cost, batch, closing stock, MRP and selling price go onto
                    // this dialog's bs.
                    this.bs.setMap(alsi.get(0).getMap());
                    this.bs.setBatch(alsi.get(0).getBatch());
                    this.bs.setStock(alsi.get(0).getClosing());

                    this.bs.setMrp(alsi.get(0).getMrp());
                    this.bs.setPrice(alsi.get(0).getSp());
                    // With inventory kept and negative stock off, a quantity above the batch's
                    // closing stock is refused and the dialog stays open.
                    if (new utils().getBoolean(constants.const_maintain_inventory, false) && this.bs.getBatch() != null && !negative_inventory) {
                        if (this.bs.getQty() > this.bs.getStock()) {
                            Toast.makeText(context, "Quantity cannot be more than stock: " + this.bs.getStock(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    if (booking_listener != null) {
                        booking_listener.material_selected(this.bs);
                    }
                    if (sr != null) {
                        sr.material_selected(this.bs);
                    }
                    dismiss();
                }
            }
        }
    }

    /**
     * No inventory was found for the item. Modes 1 and 2 proceed with the given price and MRP.
     * Other modes proceed only when negative inventory is allowed, tagging the line with a fixed
     * batch string; otherwise a message is shown. The dialog closes in every case.
     */
    @Override
    public void none_fetched(struct_product product, struct_booking_i bs) {
        myloader.dismiss();
        sp.getString(context.getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_manual);
        if (mode == 1 || mode == 2) {
            this.bs.setPrice(bs.getPrice());
            this.bs.setMrp(bs.getMrp());
            if (booking_listener != null) {
                booking_listener.material_selected(this.bs);
            }
            if (sr != null) {
                sr.material_selected(this.bs);
            }
        } else {
            if (negative_inventory) {
                this.bs.setBatch("B0000000000000");
                this.bs.setPrice(bs.getPrice());
                this.bs.setMrp(bs.getMrp());
                if (booking_listener != null) {
                    booking_listener.material_selected(this.bs);
                }
                if (sr != null) {
                    sr.material_selected(this.bs);
                }
            } else {
                Toast.makeText(context, "You are not authorised to create sales without inventory", Toast.LENGTH_SHORT).show();
            }

        }

        dismiss();
    }

    /**
     * A batch chosen from the inventory chooser; the quantity is checked against that batch's
     * closing stock before its cost and batch are copied onto bs and the line is returned.
     */
    @Override
    public void cp_selected(struct_inventory_listing si, struct_booking_i bs) {
        if (new utils().getBoolean(constants.const_maintain_inventory, false) && bs.getBatch() != null&&!negative_inventory) {
            if (this.bs.getQty() > si.getClosing()) {

                Toast.makeText(context, "Quantity cannot be more than stock: " + si.getClosing(), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        this.bs.setMap(si.getMap());
        this.bs.setBatch(si.getBatch());
        if (booking_listener != null) {
            booking_listener.material_selected(this.bs);
        }
        if (sr != null) {
            sr.material_selected(this.bs);
        }
        dismiss();

    }

    /**
     * Discount-coupon, tax-lookup and other callbacks left empty in this dialog.
     */
    @Override
    public void same_discount(struct_discount sd) {

    }

    @Override
    public void discount_coupon_fetched(struct_discount_coupon sdc) {

    }

    @Override
    public void discount_value_fetched(String discount_value) {

    }

    @Override
    public void discount_coupon_removed(struct_discount_coupon sdc) {

    }

    @Override
    public void hsn_detail_fetched(ArrayList<struct_hsn_code> slab) {

    }

    @Override
    public void tax_detail_fetched(ArrayList<struct_tax_code> tax_arr) {

    }

    @Override
    public void tax_allocation_fetched(ArrayList<struct_tax_allocation> tal_arr) {

    }

    @Override
    public void agent_selected(struct_agent sa) {

    }

    @Override
    public void roundoff_fetched(float ro) {

    }

    @Override
    public void edit_selection_mode() {

    }

    @Override
    public void stock_fetched(struct_booking_i bs) {

    }

    @Override
    public void stage_selected(struct_stages ss) {

    }

    @Override
    public void batches_updated(ArrayList<struct_booking_i> sm_arr) {


    }

    /**
     * Decides the slab for tax-inclusive prices. The price less per-unit discount is stripped of
     * tax at the lower code's rate and compared with the slab value. Example: 1120 at a lower rate
     * of 12 gives base 1000, which is not above a slab value of 1000, so the lower code is kept.
     * If the lower code is not in Dashboard.taxlist the result is false.
     */
    public boolean choose_upper_slab(struct_hsn_code slab) {
        Float amount = bs.getPrice() - bs.getDiscount_value();
        for (struct_tax_code tax_code : Dashboard.taxlist) {
            if (tax_code.getKey().equals(slab.getSlab_lower())) {
                // Zeroes the line value as a side effect; calculate_tax sets it again right after
                // this call.
                bs.setValue(0);
                Float base_price = 0.0f;
                if (tax_code.getCess() > 0) {
                    base_price = ((amount * 100) / ((100 + tax_code.getRate() + tax_code.getCess())));
                } else {
                    base_price = ((amount * 100) / ((100 + tax_code.getRate())));
                }
                if (base_price > slab.getSlab_value()) {
                    return true;
                } else {
                    return false;
                }
            }

        }
        return false;
    }

    /**
     * Unused TextWatcher hooks of the quantity watcher; the work is done in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Save and inventory callbacks that this dialog does not use.
     */
    @Override
    public void data_saved() {

    }

    @Override
    public void inventory_updated() {

    }

    /**
     * Quantity watcher, the counterpart of the price watcher. With both fields filled it stores
     * the new quantity and reruns the discount when one is applied, or sets the gross value and
     * computes tax. Parse errors such as a lone "." are swallowed, leaving the previous totals.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0 && edit_price.getText().length() > 0) {
            try {
                Float value_local = Float.valueOf(edit_price.getText().toString()) * Float.valueOf(qty.getText().toString());


                if (edit_discount.getText().length() > 0 && bs.getDiscount_value() > 0 && bs.getDiscount() != null) {
                    bs.setQty(Float.valueOf(qty.getText().toString()));
                    discount_fetched(bs.getDiscount());
                } else {
                    value.setText(String.valueOf(value_local));
                    bs.setValue(value_local);
                    bs.setQty(Float.valueOf(qty.getText().toString()));
                    calculate_tax();
                }
            } catch (Exception ignored) {

            }
        } else {
            value.setText(" ");
            tax.setText(" ");
            value_included_tax.setText(" ");
        }

    }

    /**
     * The batch dialog returns an updated line; it replaces bs, and setting the quantity text
     * fires the quantity watcher to recompute the totals.
     */
    @Override
    public void batch_edited(struct_booking_i bs) {
        this.bs = bs;
        qty.setText(String.valueOf(bs.getQty()));
    }
}
