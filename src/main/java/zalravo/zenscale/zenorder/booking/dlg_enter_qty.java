/*
 * Collects a quantity for a product and routes it back to the barcode screen or the material list
 * that opened it. A new entry just returns the parsed number with its row position. An edit writes
 * the number into sp, and calculatePrice then derives a wholesale price (wsp) from the sales
 * pricing preference and the shared settings in const_sa. When type is 3, pricing continues with a
 * fetch of this year's inventory through fire_material. The i_cp_list callbacks then copy batch,
 * cost and prices onto Dashboard.materiallist at pos before reporting the edit to dml. pos
 * therefore indexes both the caller's rows and Dashboard.materiallist.
 */
package zalravo.zenscale.zenorder.booking;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.barcode.barcode;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.material.dlg_material_inventory_detail;
import zalravo.zenscale.zenorder.material.dlg_material_list;
import zalravo.zenscale.zenorder.material.fire_material;
import zalravo.zenscale.zenorder.material.i_cp_list;
import zalravo.zenscale.zenorder.pricing.struct_price_slab;
import zalravo.zenscale.zenorder.pricing.struct_variance;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.utils;

import static zalravo.zenscale.zenorder.utility.constants.const_pricing_app_cp_slab;
import static zalravo.zenscale.zenorder.utility.constants.const_pricing_app_manual;
import static zalravo.zenscale.zenorder.utility.constants.const_pricing_app_sc_mrp;
import static zalravo.zenscale.zenorder.utility.constants.const_pricing_scale_sc;
import static zalravo.zenscale.zenorder.utility.constants.const_pricing_scale_sc_mu_v;
import static zalravo.zenscale.zenorder.utility.constants.const_sa;

public class dlg_enter_qty extends Dialog implements i_cp_list {
    Context c;
    dlg_material_list dml;
    EditText qty;
    boolean default_qty = false;
    int selection_mode = -1;
    SharedPreferences pref;
    ProgressDialog myloader;
    barcode bar;
    /**
     * Row position returned to the caller and used as the Dashboard.materiallist index. It stays
     * -1 when the first constructor is used.
     */
    int pos = -1;
    /**
     * Only the value 3 is tested, and it sends an edit through the inventory lookup. It is set
     * only by the dml edit constructor, so every other path keeps 0.
     */
    int type;
    float current_qty;
    struct_product sp;
    /**
     * True only for the constructors that take a struct_product. It decides whether add prices an
     * edit or just returns the number.
     */
    boolean isedit = false;
    /**
     * Scratch item that carries unit, price and MRP from sp into the pricing math and on to
     * fire_material.
     */
    struct_booking_i bs = new struct_booking_i();

    public dlg_enter_qty(Context context) {
        super(context);
    }

    public dlg_enter_qty(Context context, barcode bar, int position, float current_qty) {
        super(context);
        this.c = context;
        this.bar = bar;
        this.pos = position;
        this.current_qty = current_qty;

    }

    /**
     * Even though isedit is set here, add checks bar first, so this edit form still just returns
     * the number through qty_entered.
     */
    public dlg_enter_qty(Context context, barcode bar, int position, struct_product sp) {
        super(context);
        this.c = context;
        this.bar = bar;
        this.pos = position;
        this.sp = sp;
        this.current_qty = sp.getQty();
        isedit = true;
    }

    public dlg_enter_qty(Context context, dlg_material_list dml, int position, float current_qty) {
        super(context);
        this.c = context;
        this.dml = dml;
        this.pos = position;
        this.current_qty = current_qty;
    }

    public dlg_enter_qty(Context context, dlg_material_list dml, int position, struct_product sp, int type) {
        super(context);
        this.c = context;
        this.dml = dml;
        this.pos = position;
        this.sp = sp;
        this.current_qty = sp.getQty();
        isedit = true;
        this.type = type;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.enterqty_dialog);
        qty = (EditText) findViewById(R.id.qty);

        // A zero quantity leaves the field empty. Because the value is a float, 2 shows as "2.0".
        if (current_qty > 0) {
            qty.setText("" + current_qty);
        }
        Button add = (Button) findViewById(R.id.add);
        Button cancel = (Button) findViewById(R.id.cancel);
        // Created up front because calculatePrice shows it and the inventory callbacks dismiss it
        // later.
        myloader = new ProgressDialog(c);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = this.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        pref = PreferenceManager.getDefaultSharedPreferences(c);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A lone "." is rejected here. Other unparsable text makes parseFloat throw, which
                // the empty catch absorbs, so the dialog stays open with no message.
                if (qty.getText().toString().length() > 0 && !qty.getText().toString().equals(".")) {
                    try {
                        if (bar != null) {
                            bar.qty_entered(Float.parseFloat(qty.getText().toString()), pos);
                            dismiss();
                        } else {
                            if (isedit) {

                                // No dismiss here: calculatePrice decides whether to close now or
                                // after the inventory lookup.
                                sp.setQty(Float.parseFloat(qty.getText().toString()));
                                calculatePrice();


                            } else {
                                dml.multiple_qty_entered(Float.parseFloat(qty.getText().toString()), pos);
                                dismiss();
                            }
                        }
                    } catch (Exception e) {

                    }
                } else {
                    Toast.makeText(getContext(), "Enter Qty", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the material list is told the quantity was skipped; a barcode caller gets
                // no notice.
                if (dml != null) {
                    dml.qty_skipped();
                }
                dismiss();
            }
        });
    }

    /**
     * When the preference is unset it falls back to manual mode, which matches none of the
     * branches below and so leaves wsp equal to sp's selling price.
     */
    public void calculatePrice() {
        utils u = new utils();
        String pref_sales_pricing = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(getContext().getResources().getString(R.string.key_sales_pricing_type), const_pricing_app_manual);
        bs.setUnit(sp.getUnit_value());
        bs.setPrice(sp.getSp());
        bs.setMrp(sp.getMrp());
        // This is the baseline wsp, kept as is for any pricing mode not handled below.
        sp.setWsp(bs.getPrice());
        if (pref_sales_pricing.equals(const_pricing_scale_sc) || pref_sales_pricing.equals(const_pricing_app_sc_mrp)) {
            if (const_sa.getPricing_master() != null) {
                Log.e("xxxx_", bs.getPrice() + "/" + const_sa.getPricing_master().getRate_mrp());
                // Takes the MRP rate off as a percentage. For example, price 200 with rate 10
                // gives 200 - 20 = 180, which is then put into currency format.
                float price = bs.getPrice() - ((bs.getPrice() * const_sa.getPricing_master().getRate_mrp()) / 100);

                price = u.get_currency_format(price);
                sp.setWsp(price);
            }
        } else if (pref_sales_pricing.equals(const_pricing_scale_sc_mu_v)) {
            // Variance for sp's product type, where the first match wins. It stays 0 when nothing
            // matches or no variance list is set.
            float variance = 0;
            if (const_sa.getVariance() != null) {
                for (struct_variance sv : const_sa.getVariance()) {
                    if (sv.getProduct_type().equals(sp.getPtype())) {
                        variance = sv.getVariance();
                        break;
                    }
                }

            }
            // Prices at or above the slab use the high rate; prices below it use the low rate.
            if (bs.getPrice() >= const_sa.getPricing_master().getSlab()) {
                // Backs the price out of a markup. For example, price 220 with rate 10 and
                // variance 0 gives 220 / 110 * 100 = 200.
                float n = bs.getPrice() / (const_sa.getPricing_master().getRate_mrp_high() + 100 - variance);
                n = n * 100;

                // The formatted string is parsed back to a float, so wsp keeps the rounded value.
                n = Float.parseFloat(u.get_currency_format_new(n));

                sp.setWsp(n);
            } else {
                float n = bs.getPrice() / (const_sa.getPricing_master().getRate_mrp_low() + 100 - variance);
                n = n * 100;

                n = Float.parseFloat(u.get_currency_format_new(n));

                sp.setWsp(n);

            }

        }
        // Type 3 delays the result until fire_material answers through inventory_fetched or
        // none_fetched, and the loader stays up until then. Other types report the edited sp at
        // once and close.
        if (type == 3) {
            myloader.show();

            myloader.setCancelable(false);
            myloader.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            myloader.setContentView(R.layout.pb_bar);
            Calendar cal = Calendar.getInstance();
            // The current calendar year selects which inventory is read.
            String year = String.valueOf(cal.get(Calendar.YEAR));
            fire_material fm = new fire_material(this);
            fm.get_material_inventory(year, sp, bs);
        } else {
            dml.multiple_qty_edit_entered(sp, pos);
            dismiss();
        }

    }

    @Override
    public void inventory_fetched(ArrayList<struct_inventory_listing> sil_arr, struct_product sp, struct_booking_i sbi) {
        myloader.dismiss();
        ArrayList<struct_inventory_listing> sil_arr2 = new ArrayList<>();


        String pref_sales_pricing = pref.getString(c.getResources().getString(R.string.key_sales_pricing_type), const_pricing_app_manual);
        // Each batch is priced in turn. An empty list skips the loop, leaving the loader closed,
        // nothing applied and the dialog open.
        for (int i = 0; i < sil_arr.size(); i++) {
            struct_inventory_listing sil = sil_arr.get(i);
            // Cost-price slab mode uses the batch cost (getMap) to pick the first slab in
            // booking.d1 whose inclusive from..to range holds it. A cost outside every slab keeps
            // the batch's existing selling price.
            if (pref_sales_pricing.equals(const_pricing_app_cp_slab)) {
                float cp = sil.getMap();
                int selectedIndex = -1;
                for (int p = 0; p < booking.d1.size(); p++) {
                    struct_price_slab pslab = booking.d1.get(p);
                    if (cp >= pslab.getFrom() && cp <= pslab.getTo()) {
                        selectedIndex = p;
                        break;
                    }
                }
                if (selectedIndex >= 0) {
                    struct_price_slab pslab = booking.d1.get(selectedIndex);


                    // Adds the slab margin, then grosses up for the selling discount. For example,
                    // cost 100 with margin 20 and discount 4 gives 100*120/96 = 125, and rounding
                    // 10 raises that to ceil(12.5)*10 = 130.
                    float sellingPrice = (cp * (100 + pslab.getMargin())) / (100 - booking.pps.getDiscount_sp());
                    if (booking.pps.getRounding_sp() > 0) {
                        sellingPrice = (float) (Math.ceil(sellingPrice / booking.pps.getRounding_sp()) * booking.pps.getRounding_sp());

                    }

                    sil.setSp(sellingPrice);


                }
                // MRP is cost times the MRP ratio as a percentage, rounded up in the same way. It
                // is set even when no slab matched.
                float mrp = (cp * booking.pps.getMrp_ratio()) / 100;
                if (booking.pps.getRounding_sp() > 0) {
                    mrp = (float) (Math.ceil(mrp / booking.pps.getRounding_sp()) * booking.pps.getRounding_sp());

                }
                sil.setMrp(mrp);


            } else {
                // Other modes give every batch the price and MRP carried in sbi.
                sil.setSp(sbi.getPrice());
                sil.setMrp(sbi.getMrp());

            }
            sil_arr2.add(sil);
            // sil_arr2 grows by one each pass, so this holds only on the last iteration and the
            // choice below runs once.
            if (sil_arr2.size() == sil_arr.size()) {
                if (sil_arr.size() > 1) {

                    // With several batches, this dialog is passed as the listener, and cp_selected
                    // handles the batch the user picks.
                    new dlg_material_inventory_detail(c, sil_arr2, new struct_booking_i(), sp, this).show();
                } else if (sil_arr.size() == 1) {
                    // A single batch is copied onto the Dashboard row at pos without a selection
                    // step.
                    struct_product sp2 = Dashboard.materiallist.get(pos);
                    sp2.setMap(sil_arr.get(0).getMap());
                    sp2.setBatch(sil_arr.get(0).getBatch());
                    sp2.setClosing_qty(sil_arr.get(0).getClosing());
                    sp2.setWsp(sil_arr.get(0).getSp());
                    sp2.setMrp(sil_arr.get(0).getMrp());
                    dml.multiple_qty_edit_entered(sp, pos);
                    dismiss();
                }
            }
        }

    }

    @Override
    public void stock_fetched(struct_booking_i sbi) {

    }

    @Override
    public void none_fetched(struct_product sp, struct_booking_i sbi) {
        // Reached when fire_material finds no inventory for the product.
        myloader.dismiss();
        boolean inventory_negative = pref.getBoolean(getContext().getResources()
                .getString(R.string.key_inventory_negative), false);
        struct_product sp2 = Dashboard.materiallist.get(pos);

        String pref_sales_pricing = pref.getString(c.getResources().getString(R.string.key_sales_pricing_type), const_pricing_app_manual);
        // With negative inventory allowed, the row gets a placeholder batch and sbi's prices and
        // the edit is reported. Otherwise the sale is refused and the dialog stays open.
        if (inventory_negative) {
            sp2.setBatch("B0000000000000");

            sp2.setWsp(sbi.getPrice());
            sp2.setMrp(sbi.getMrp());

            dml.multiple_qty_edit_entered(sp, pos);

            dismiss();

        } else {
            Toast.makeText(c, "You are not authorised to create sales without inventory", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void cp_selected(struct_inventory_listing sil, struct_booking_i sbi) {
        String pref_sales_pricing = pref.getString(c.getResources().getString(R.string.key_sales_pricing_type), const_pricing_app_manual);
        struct_product sp2 = Dashboard.materiallist.get(pos);
        boolean inventory_negative = pref.getBoolean(getContext().getResources()
                .getString(R.string.key_inventory_negative), false);

        // When negative inventory is off, the edited quantity may not exceed the chosen batch's
        // closing stock. For example, qty 5 against closing 3 shows the toast and keeps this
        // dialog open for another choice.
        if (!inventory_negative && sp.getQty() > sil.getClosing()) {
            Toast.makeText(c, "Quantity cannot be more than stock: " + sil.getClosing(), Toast.LENGTH_SHORT).show();
        } else {
            sp2.setMap(sil.getMap());
            sp2.setBatch(sil.getBatch());
            sp2.setMrp(sil.getMrp());
            sp2.setWsp(sil.getSp());
            // Outside cost-slab mode, the batch price is replaced by the first sos entry's MRP
            // when sos entries exist, or else by sbi's price.
            if (!pref_sales_pricing.equals(const_pricing_app_cp_slab)) {
                if (sp2.getSos_arr() != null && sp2.getSos_arr().size() > 0) {
                    sp2.setWsp(sp2.getSos_arr().get(0).getMrp());

                } else {
                    sp2.setWsp(sbi.getPrice());
                }
            }
            dml.multiple_qty_edit_entered(sp, pos);

            dismiss();
        }
    }
}
