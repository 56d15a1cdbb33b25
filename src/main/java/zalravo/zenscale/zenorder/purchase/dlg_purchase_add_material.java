/*
 * Collects one line item for a purchase or a purchase return in a full-width dialog and hands the
 * filled item back to whichever parent screen opened it. The user picks a material, either by
 * typing or scanning its key, or through a list dialog that calls back into material_selected.
 * Editing cost price or quantity recomputes the item value and then runs calculate_tax, which
 * reads the shared Dashboard HSN and tax lists and the booking allocation table. In cost-price
 * slab pricing mode, fire_pricing delivers pricing parameters and slabs asynchronously through
 * callbacks, and the calculate button then derives selling price and MRP from them. The listeners,
 * the callbacks and calculate_tax all mutate the single purchase_item object, which the add button
 * finally passes to the parent.
 */
package zalravo.zenscale.zenorder.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.dlg_gst_details;
import zalravo.zenscale.zenorder.booking.struct_tax_entries;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.discount.struct_discount;
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.material.dlg_material_list;
import zalravo.zenscale.zenorder.material.struct_opening_stock;
import zalravo.zenscale.zenorder.pricing.fire_pricing;
import zalravo.zenscale.zenorder.pricing.i_price_slab;
import zalravo.zenscale.zenorder.pricing.pricing_param_struct;
import zalravo.zenscale.zenorder.pricing.struct_price_slab;
import zalravo.zenscale.zenorder.setting.dlg_product_selection_purchase;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.tax_code.struct_tax_allocation;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_purchase_add_material extends Dialog implements i_add_material, i_price_slab {
    /**
     * value shows cost price times quantity, tax shows tax plus cess, and value_included_tax shows
     * the item's net value.
     */
    EditText material, unit, qty, cp, value, sp_edit, mrp, tax, value_included_tax, edt_imei;
    /**
     * The constructors set at most one of these two screens; the add, scan-miss and settings paths
     * notify whichever one is non-null.
     */
    purchase_return purchase_return_screen;
    purchase purchase_screen;
    ImageView add_qty, minus_qty, settings;
    SharedPreferences prefs;
    Context context;
    boolean edit_remarks;
    EditText edit_item_remarks;
    /**
     * Constructors that take an item keep the caller's reference, so every setter call in this
     * dialog changes the caller's object directly.
     */
    struct_purchase_i purchase_item = new struct_purchase_i();
    Button add_item, refresh, calculate;
    Activity activity;
    /**
     * Holds the last quantity written by the plus and minus buttons.
     */
    float qty_value;
    /**
     * Passed on to the material list dialog; when it equals 12, the refresh button is hidden.
     */
    int mode;
    struct_purchase_h purchase_header;
    /**
     * Filled by the slab_fetched and param_fetched callbacks that fire_pricing triggers.
     */
    ArrayList<struct_price_slab> price_slabs = new ArrayList<>();
    pricing_param_struct pricing_params = new pricing_param_struct();
    fire_pricing pricing;
    TextInputLayout sp_layout;
    /**
     * Both flags must be true before the calculate button will compute prices.
     */
    boolean param_fetched = false, slab_fetched = false;
    String sales_pricing_type;
    boolean material_sync = false;
    /**
     * Parsed from preferences in onCreate and compared with the scan-select constant to choose how
     * the material is entered.
     */
    int selection_mode;

    /**
     * mat_keys, mat_names, mat_unit, mat_map and mat_hsn are filled in step from
     * Dashboard.materiallist, and the scan handler reads them all at the index that indexOf
     * returns on mat_keys.
     */
    ArrayList<String> mat_keys = new ArrayList<>();
    ArrayList<String> mat_names = new ArrayList<>();
    ArrayList<String> mat_unit = new ArrayList<>();
    ArrayList<String> mat_price = new ArrayList<>();
    ArrayList<Float> mat_map = new ArrayList<>();
    ArrayList<Float> mat_mrp = new ArrayList<>();
    ArrayList<String> mat_ptype = new ArrayList<>();
    ArrayList<String> mat_hsn = new ArrayList<>();

    /**
     * Used from the purchase return screen; the header is stored because calculate_tax reads the
     * vendor's country and state code from it.
     */
    public dlg_purchase_add_material(purchase_return purchase_return_screen, Context context, Activity activity, struct_purchase_h purchase_header, struct_purchase_i purchase_item, int mode) {
        super(context);
        this.context = context;
        this.context = context;
        this.purchase_return_screen = purchase_return_screen;
        this.activity = activity;
        this.purchase_item = purchase_item;
        this.purchase_header = purchase_header;
        this.mode = mode;
    }

    public dlg_purchase_add_material(purchase purchase_screen, Context context, Activity activity, struct_purchase_h purchase_header, struct_purchase_i purchase_item, int mode) {
        super(context);
        this.context = context;
        this.context = context;
        this.purchase_screen = purchase_screen;
        this.activity = activity;
        this.purchase_item = purchase_item;
        this.purchase_header = purchase_header;
        this.mode = mode;
    }

    /**
     * Leaves purchase_header null and mode at 0.
     */
    public dlg_purchase_add_material(purchase purchase_screen, Context context, Activity activity, struct_purchase_i purchase_item) {
        super(context);
        this.context = context;
        this.purchase_screen = purchase_screen;
        this.activity = activity;
        this.purchase_item = purchase_item;
    }

    /**
     * Keeps the default empty purchase_item created by the field initializer.
     */
    public dlg_purchase_add_material(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Runs in a fixed order: read preferences, bind views, set enabled and visible states, start
     * the pricing fetch, prefill from an existing item, build the key lists, and finally attach
     * listeners. The text watchers come last, so the prefilled cost price and quantity do not
     * trigger a tax recalculation on open.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_purchase_add_material);
        // Back and outside touches do nothing; the dialog closes only through cancel, add, a
        // settings update or an unmatched scanned key.
        setCancelable(false);

        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        edit_remarks = prefs.getBoolean(getContext().getString(R.string.key_purchase_item_remarks), false);
        material_sync = prefs.getBoolean(context.getString(R.string.key_sync_material), false);
        // The preference is stored as a string, so a non-numeric value would throw
        // NumberFormatException here; it defaults to "0".
        selection_mode = Integer.parseInt(prefs.getString(getContext().getString(R.string.key_product_selection_purchase), "0"));
        sales_pricing_type = prefs.getString(context.getString(R.string.key_sales_pricing_type), constants.const_pricing_app_manual);

        add_qty = findViewById(R.id.add_quantity);
        minus_qty = findViewById(R.id.minus_quantity);
        settings = findViewById(R.id.settings);

        material = findViewById(R.id.material);
        unit = findViewById(R.id.unit);
        material.clearFocus();
        material.requestFocus();
        qty = findViewById(R.id.qty);
        cp = findViewById(R.id.cp);
        value = findViewById(R.id.value);
        sp_edit = findViewById(R.id.sp);
        refresh = findViewById(R.id.refresh);
        calculate = findViewById(R.id.calculate);
        mrp = findViewById(R.id.price);
        add_item = findViewById(R.id.add);
        tax = findViewById(R.id.tax);
        value_included_tax = findViewById(R.id.value_included_tax);
        Button cancel = findViewById(R.id.cancel);
        edit_item_remarks = findViewById(R.id.item_remarks);
        edt_imei = findViewById(R.id.item_imei);

        sp_layout = findViewById(R.id.sp_layout);

        // Selling price and MRP are editable only in cost-price slab mode; in other modes the add
        // button writes 0.00 into both.
        if (sales_pricing_type.equals(constants.const_pricing_app_cp_slab)) {
            sp_edit.setEnabled(true);
            mrp.setEnabled(true);
        } else {
            sp_edit.setEnabled(false);
            mrp.setEnabled(false);
        }

        add_qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text and a lone "." are ignored. Other non-numeric text would throw.
                if (qty.getText().toString().length() > 0 && !qty.getText().toString().equals(".")) {
                    // Adds one to the typed value, for example "2.5" becomes 3.5, then moves the
                    // cursor to the end of the text.
                    qty_value = Float.parseFloat(qty.getText().toString()) + 1;
                    qty.setText(String.valueOf(qty_value));
                    qty.setSelection(qty.getText().toString().length());
                }
            }
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings dialog reports back through settings_updated.
                dlg_product_selection_purchase purchase_product_selection = new dlg_product_selection_purchase(context, dlg_purchase_add_material.this);
                purchase_product_selection.show();
            }
        });

        minus_qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qty.getText().toString().length() > 0 && !qty.getText().toString().equals(".")) {
                    // Blocks only an exact result of zero: "1" shows the toast, while "1.5" is
                    // accepted and becomes 0.5.
                    if (Float.parseFloat(qty.getText().toString()) - 1 == 0) {
                        Toast.makeText(context, "Quantity cannot be less than 1 ", Toast.LENGTH_SHORT).show();
                    } else {
                        qty_value = Float.parseFloat(qty.getText().toString()) - 1;
                        qty.setText(String.valueOf(qty_value));
                        qty.setSelection(qty.getText().toString().length());
                    }
                }
            }
        });

        if (edit_remarks)
            edit_item_remarks.setVisibility(View.VISIBLE);
        else
            edit_item_remarks.setVisibility(View.GONE);

        // Material sync hides the selling price field, refresh and calculate; the pricing-type
        // check below can still make calculate visible again, because it runs afterwards.
        if (material_sync) {
            sp_layout.setVisibility(View.GONE);
            refresh.setVisibility(View.GONE);
            calculate.setVisibility(View.GONE);
        } else {
            sp_layout.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.VISIBLE);
            calculate.setVisibility(View.VISIBLE);
        }

        // Reads the same preference as sales_pricing_type but with an empty default. In slab mode
        // it requests both pricing parameters and slabs, and each result arrives through its own
        // callback.
        String pricing_type = prefs.getString(context.getString(R.string.key_sales_pricing_type), "");
        if (pricing_type.equals(constants.const_pricing_app_cp_slab)) {
            pricing = new fire_pricing(dlg_purchase_add_material.this);
            // The flags are cleared before the requests, so calculate waits until both callbacks
            // have run.
            slab_fetched = false;
            param_fetched = false;
            pricing.get_price_param(pricing_type);
            pricing.get_slab();
            calculate.setVisibility(View.VISIBLE);
        } else
            calculate.setVisibility(View.GONE);

        // A non-null id marks an existing item being edited. Its stored figures are shown as they
        // are, with value rebuilt as qty times price, and both cost price and material are locked.
        if (purchase_item != null && purchase_item.getId() != null) {
            material.setText(purchase_item.getName());
            unit.setText(purchase_item.getUnit());
            qty.setText(String.valueOf(purchase_item.getQty()));
            cp.setText(String.valueOf(purchase_item.getPrice()));
            sp_edit.setText(String.valueOf(purchase_item.getSp()));
            mrp.setText(String.valueOf(purchase_item.getMrp()));
            edt_imei.setText(String.valueOf(purchase_item.getItem_imei()));
            edit_item_remarks.setText(String.valueOf(purchase_item.getItem_remarks()));
            value.setText(String.valueOf(purchase_item.getQty() * purchase_item.getPrice()));
            tax.setText(String.valueOf(purchase_item.getTax() + purchase_item.getCess()));
            value_included_tax.setText(String.valueOf(purchase_item.getNet_value()));
            cp.setEnabled(false);
            if (purchase_item.getId() != null)
                material.setEnabled(false);
        }

        // The lists start empty for a new dialog instance, so this copies the global material list
        // once.
        if (mat_keys.size() <= 0) {
            for (int i = 0; i < Dashboard.materiallist.size(); i++) {
                mat_keys.add(Dashboard.materiallist.get(i).getKey());
                mat_names.add(Dashboard.materiallist.get(i).getValue());
                mat_unit.add(Dashboard.materiallist.get(i).getUnit_value());
                mat_price.add(String.valueOf(Dashboard.materiallist.get(i).getWsp()));
                // An MRP is recorded only for materials that have opening stock entries, and it is
                // taken from the first entry.
                if (Dashboard.materiallist.get(i).getSos_arr() != null && Dashboard.materiallist.get(i).getSos_arr().size() > 0)
                    mat_mrp.add(((struct_opening_stock) Dashboard.materiallist.get(i).getSos_arr().get(0)).getMrp());
                mat_ptype.add(Dashboard.materiallist.get(i).getPtype());
                mat_hsn.add(Dashboard.materiallist.get(i).getHsn_code());
                mat_map.add(Dashboard.materiallist.get(i).getMap());
            }
        }

        // In scan mode the field accepts typed or scanned keys; otherwise it is not focusable, and
        // a tap opens the material list dialog.
        if (selection_mode == constants.scan_select_mode_purchase) {
            material.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Enter released, or Tab, confirms the scanned key
                    if ((event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER)
                            || keyCode == KeyEvent.KEYCODE_TAB) {
                        String new_key = material.getText().toString().trim();
                        new_key.replace(" ", "");
                        // Requires an exact match against a material key after trimming, so "
                        // ABC12 " is looked up as "ABC12".
                        if (mat_keys.contains(new_key)) {
                            int index = mat_keys.indexOf(new_key);
                            purchase_item.setName(mat_names.get(index));
                            purchase_item.setUnit(mat_unit.get(index));

                            purchase_item.setId(new_key);
                            purchase_item.setMap(mat_map.get(index));
                            purchase_item.setHsn_code(mat_hsn.get(index));

                            material.setText(purchase_item.getName());
                            unit.setText(purchase_item.getUnit());
                        } else {
                            if (purchase_return_screen != null)
                                purchase_return_screen.material_selected(null);
                            if (purchase_screen != null)
                                purchase_screen.material_selected(null);
                            dismiss();
                        }
                        return true;
                    }
                    return false;
                }
            });
        } else {
            material.setFocusable(false);
            material.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg_material_list materialList = new dlg_material_list(dlg_purchase_add_material.this, context, activity, mode);
                    materialList.show();
                }
            });
        }

        // The tax field is display-only; tapping it opens the GST breakdown only when the item has
        // tax greater than zero.
        tax.setFocusable(false);
        tax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (purchase_item.getTax() > 0) {
                    dlg_gst_details details = new dlg_gst_details(context, purchase_item);
                    details.show();
                }
            }
        });

        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Only the width changes; the height stays sized to the content.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates cost price and quantity, then looks up the slab for the cost price and
                // computes both prices.
                if (param_fetched && slab_fetched) {
                    if (cp.getText().length() <= 0) {
                        Toast.makeText(getContext(), "Purchase Price Not Entered", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (qty.getText().length() <= 0) {
                        Toast.makeText(getContext(), "Quantity Not Entered", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    float pur_price = Float.parseFloat(cp.getText().toString());

                    // A linear search picks the first slab whose inclusive from–to range contains
                    // the price, so when ranges overlap the earlier slab wins.
                    int idx = -1;
                    for (int i = 0; i < price_slabs.size(); i++) {
                        struct_price_slab slab = price_slabs.get(i);
                        if ((pur_price >= slab.getFrom()) && (pur_price <= slab.getTo())) {
                            idx = i;
                            break;
                        }
                    }
                    float sp = 0;
                    if (idx >= 0) {
                        Log.e("calculate0", price_slabs.get(idx).getMargin() + "/" + pur_price + "/" + pricing_params.getDiscount_sp());
                        // The margin is added to the cost, the result is grossed up for the
                        // selling discount, and it is then rounded up to a multiple of
                        // rounding_sp. For example, cost 100, margin 20 and discount 10 give
                        // 120*100/90 = 133.33, which rounds up to 135 with a step of 5.
                        sp = (price_slabs.get(idx).getMargin() + 100) * pur_price / (100 - pricing_params.getDiscount_sp());
                        Log.e("calculate1", sp + "/" + pricing_params.getRounding_sp());
                        sp = (float) (Math.ceil(sp / pricing_params.getRounding_sp()) * pricing_params.getRounding_sp());
                        sp_edit.setText(String.valueOf(sp));
                    } else {
                        Toast.makeText(context, "No slab is created for the entered cost price.", Toast.LENGTH_SHORT).show();
                    }

                    // MRP is computed even when no slab matched. For example, cost 100, mrp_ratio
                    // 145 and rounding 10 give 145, and ceil(14.5) times 10 makes 150.
                    float mrp_value = (float) (Math.ceil(pur_price * pricing_params.getMrp_ratio() / 100 / pricing_params.getRounding_sp())
                            * pricing_params.getRounding_sp());
                    mrp.setText(String.valueOf(mrp_value));
                    Log.e("calculate2", pur_price + "/" + pricing_params.getMrp_ratio());
                } else {
                    Toast.makeText(getContext(), "Price Master Not Fetched", Toast.LENGTH_SHORT).show();
                }
            }
        });

        add_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, and the first missing field shows a toast and stops the
                // add.
                if (material.getText().length() <= 0) {
                    Toast.makeText(context, "Material is missing!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (qty.getText().length() <= 0) {
                    Toast.makeText(context, "Quantity is missing!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (cp.getText().length() <= 0) {
                    Toast.makeText(context, "Cost Price is missing!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Slab mode requires the computed or typed prices to be present.
                if (sales_pricing_type.equals(constants.const_pricing_app_cp_slab)) {
                    if (sp_edit.getText().length() <= 0) {
                        Toast.makeText(context, "Selling Price is missing!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mrp.getText().length() <= 0) {
                        Toast.makeText(context, "MRP is missing!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // Other modes write zeros so that the parse calls below succeed.
                    sp_edit.setText("0.00");
                    mrp.setText("0.00");
                }

                if (qty.getText().length() > 0)
                    purchase_item.setQty(Float.valueOf(qty.getText().toString()));

                purchase_item.setItem_remarks(edit_item_remarks.getText().toString());
                purchase_item.setItem_imei(edt_imei.getText().toString());

                // Cost price, selling price and MRP are copied from the fields only at this point;
                // value, tax and net value were already set by the watchers.
                purchase_item.setPrice(Float.parseFloat(cp.getText().toString()));
                purchase_item.setSp(Float.parseFloat(sp_edit.getText().toString()));
                purchase_item.setMrp(Float.parseFloat(mrp.getText().toString()));

                // The same item object goes to the parent, and the dialog then closes.
                if (purchase_screen != null)
                    purchase_screen.material_selected(purchase_item);
                if (purchase_return_screen != null)
                    purchase_return_screen.material_selected(purchase_item);
                dismiss();
            }
        });

        if (mode == 12)
            refresh.setVisibility(View.GONE);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the price and remarks fields; the item's stored value and tax are
                // left unchanged.
                refresh_data();
            }
        });

        cp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs only when both fields have text. For example, cost 12.5 and quantity 4 set
                // value to 50.0 and then recalculate tax; clearing either field leaves the
                // previous value in place.
                if (s.length() > 0 && qty.getText().length() > 0) {
                    float value_value = Float.valueOf(cp.getText().toString()) * Float.valueOf(qty.getText().toString());
                    value.setText(String.valueOf(value_value));
                    purchase_item.setValue(value_value);

                    calculate_tax();
                }
            }
        });

        qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the cost price watcher so that a change in either field updates value
                // and tax.
                if (s.length() > 0 && cp.getText().length() > 0) {
                    float value_value = Float.valueOf(cp.getText().toString()) * Float.valueOf(qty.getText().toString());
                    value.setText(String.valueOf(value_value));
                    purchase_item.setValue(value_value);

                    calculate_tax();
                }
            }
        });
    }

    /**
     * Clearing the cost price fires its watcher, but the empty text skips the recalculation.
     */
    public void refresh_data() {
        cp.setText("");
        sp_edit.setText("");
        mrp.setText("");
        edit_item_remarks.setText("");
    }

    /**
     * Callback from the material list dialog. It copies the material's identity onto the item and,
     * when sil_struct is present, also copies MRP, selling price and map as the cost price.
     * Setting the cost price text fires the watcher, which recomputes value and tax if a quantity
     * is already entered, and the cost price is then locked.
     */
    @Override
    public void material_selected(struct_product selected_item) {
        material.setText(selected_item.getValue());
        unit.setText(selected_item.getUnit_value());

        purchase_item.setName(selected_item.getValue());
        purchase_item.setId(selected_item.getKey());
        purchase_item.setMap(selected_item.getMap());
        purchase_item.setUnit(selected_item.getUnit_value());
        purchase_item.setHsn_code(selected_item.getHsn_code());
        purchase_item.setBatch(selected_item.getBatch());

        if (selected_item.getSil_struct() != null) {
            purchase_item.setMrp(selected_item.getSil_struct().getMrp());
            purchase_item.setSp(selected_item.getSil_struct().getSp());
            purchase_item.setPrice(selected_item.getSil_struct().getMap());

            cp.setText(String.valueOf(purchase_item.getPrice()));
            sp_edit.setText(String.valueOf(purchase_item.getSp()));
            mrp.setText(String.valueOf(purchase_item.getMrp()));
            cp.setEnabled(false);
        }
    }

    /**
     * The discount callbacks and the slab create and delete callbacks are part of the interfaces
     * and do nothing here.
     */
    @Override
    public void discount_fetched(struct_discount discount) {

    }

    /**
     * Selection mode is read only in onCreate, so this instance forwards the change to its parent
     * and closes instead of rebuilding itself.
     */
    @Override
    public void settings_updated() {
        if (purchase_screen != null)
            purchase_screen.settings_updated();
        else if (purchase_return_screen != null)
            purchase_return_screen.settings_updated();
        dismiss();
    }

    @Override
    public void discount_saved() {

    }

    @Override
    public void none_created() {

    }

    @Override
    public void price_slab_created(struct_price_slab slab) {

    }

    @Override
    public void slab_deleted(struct_price_slab slab) {

    }

    /**
     * Appends the slabs, so a repeated callback adds to the list instead of replacing it.
     */
    @Override
    public void slab_fetched(ArrayList<struct_price_slab> slabs) {
        slab_fetched = true;
        price_slabs.addAll(slabs);
    }

    /**
     * Replaces the parameter set with the one just fetched.
     */
    @Override
    public void param_fetched(pricing_param_struct params) {
        param_fetched = true;
        pricing_params = params;
    }

    /**
     * Computes tax only when both the vendor's country and the synced app country are "India" and
     * the item has an HSN code; in every other case it shows tax 0 and sets net value equal to
     * value. It first resolves a tax code from the HSN list, then tax and cess from the tax list,
     * then the state-based split, and finally the net value.
     */
    public void calculate_tax() {
        String country = prefs.getString(context.getString(R.string.key_sync_country), "");
        String state_code = prefs.getString(context.getString(R.string.key_sync_state_code), "");

        if (purchase_header.getVendor().getCountry() != null) {
            if (purchase_header.getVendor().getCountry().equals("India") && country.equals("India")) {
                if (purchase_item.getHsn_code() != null && purchase_item.getHsn_code().length() > 0) {
                    // The loop does not break, so the last matching HSN entry wins. Type "S" picks
                    // the upper or lower tax code by comparing the cost price with slab_value; for
                    // example, a price of 1200 against 1000 gives the upper code. Other types use
                    // one fixed code.
                    for (struct_hsn_code hc : Dashboard.hsnlist) {
                        if (purchase_item.getHsn_code().equals(hc.getKey())) {
                            if (hc.getType().equals("S")) {
                                Log.e("slab", hc.getSlab_value() + "/" + hc.getSlab_upper() + "/" + hc.getSlab_lower());
                                if (purchase_item.getPrice() > hc.getSlab_value())
                                    purchase_item.setTax_code(hc.getSlab_upper());
                                else
                                    purchase_item.setTax_code(hc.getSlab_lower());
                            } else
                                purchase_item.setTax_code(hc.getValue());
                        }
                    }

                    float amt, amt_g;
                    utils ut = new utils();
                    boolean tax_included = prefs.getBoolean(context.getString(R.string.key_sales_inclusive_tax), false);
                    for (struct_tax_code tc : Dashboard.taxlist) {
                        if (purchase_item.getTax_code() != null && purchase_item.getTax_code().length() > 0 &&
                                purchase_item.getTax_code().equals(tc.getKey())) {
                            Log.e("tax0", purchase_item.getValue() + "/" + purchase_item.getTax() + "/" + purchase_item.getCess() + "/" + purchase_item.getHsn_code() + "/" + purchase_item.getTax_code() + "/" + Dashboard.hsnlist.size() + "/" + Dashboard.taxlist.size());
                            // In inclusive mode value is treated as a gross amount and reduced to
                            // its base, for example 118 at 18% with no cess gives 100 and tax 18.
                            // Each watcher run resets value to cost times quantity first, so the
                            // reduction is applied once per edit.
                            if (tax_included) {
                                if (tc.getCess() > 0)
                                    amt = 100 * purchase_item.getValue() / (100 + tc.getRate() + tc.getCess());
                                else
                                    amt = (100 * purchase_item.getValue()) / (100 + tc.getRate());

                                purchase_item.setValue(ut.get_currency_format(amt));
                                value.setText(String.valueOf(purchase_item.getValue()));

                                amt_g = (amt * tc.getRate()) / 100;
                                purchase_item.setTax(ut.get_currency_format(amt_g));
                                // Cess is computed only when the tax code carries a cess rate.
                                if (tc.getCess() > 0) {
                                    amt_g = (amt * tc.getCess()) / 100;
                                    purchase_item.setCess(ut.get_currency_format(amt_g));
                                }
                                purchase_item.setTax_struct(tc);
                            } else {
                                // In exclusive mode tax is a percentage of value, for example 200
                                // at 12% gives 24.
                                amt_g = (purchase_item.getValue() * tc.getRate()) / 100;
                                purchase_item.setTax(ut.get_currency_format(amt_g));
                                if (tc.getCess() > 0) {
                                    amt_g = (purchase_item.getValue() * tc.getCess()) / 100;
                                    purchase_item.setCess(ut.get_currency_format(amt_g));
                                }
                                purchase_item.setTax_struct(tc);
                            }
                        }
                    }

                    // A vendor in the same state as the app gets the within-state allocations, and
                    // any other vendor gets the interstate ones. Each entry is tax times its
                    // allocation rate over 100, so tax 18 split into two entries at 50 gives 9
                    // each.
                    ArrayList<struct_tax_entries> tax_entries = new ArrayList<>();
                    for (struct_tax_allocation tx : booking.tax_allocation_array) {
                        if (purchase_header.getVendor().getState_code().equals(state_code)) {
                            if (tx.getType().equals(constants.const_WithinState)) {
                                struct_tax_entries tax_entry = new struct_tax_entries();
                                tax_entry.setType(tx.getValue());
                                tax_entry.setRate(tx.getRate());
                                tax_entry.setValue((purchase_item.getTax() * tax_entry.getRate()) / 100);
                                tax_entries.add(tax_entry);
                            }
                        } else {
                            if (tx.getType().equals(constants.const_interstate)) {
                                struct_tax_entries tax_entry = new struct_tax_entries();
                                tax_entry.setType(tx.getValue());
                                tax_entry.setRate(tx.getRate());
                                tax_entry.setValue((purchase_item.getTax() * tax_entry.getRate()) / 100);
                                tax_entries.add(tax_entry);
                            }
                        }
                    }
                    purchase_item.setTax_entries(tax_entries);

                    Log.e("values", purchase_item.getTax() + "/" + purchase_item.getCess() + "/" + purchase_item.getValue());
                    tax.setText(String.valueOf(ut.get_currency_format(purchase_item.getTax() + purchase_item.getCess())));
                    // Net value is value plus tax plus cess, for example 100 + 18 + 0 = 118.
                    amt = purchase_item.getValue() + purchase_item.getTax() + purchase_item.getCess();
                    purchase_item.setNet_value(amt);
                    value_included_tax.setText(String.valueOf(purchase_item.getNet_value()));
                } else {
                    tax.setText(String.valueOf(0));
                    purchase_item.setNet_value(purchase_item.getValue());
                    value_included_tax.setText(String.valueOf(purchase_item.getNet_value()));
                }
            } else {
                tax.setText(String.valueOf(0));
                purchase_item.setNet_value(purchase_item.getValue());
                value_included_tax.setText(String.valueOf(purchase_item.getNet_value()));
            }
        } else {
            tax.setText(String.valueOf(0));
            purchase_item.setNet_value(purchase_item.getValue());
            value_included_tax.setText(String.valueOf(purchase_item.getNet_value()));
        }
    }
}
