package zalravo.zenscale.zenorder.booking;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import java.io.IOException;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.adapters.adp_booking_material_list;
import zalravo.zenscale.zenorder.agent.struct_agent;
import zalravo.zenscale.zenorder.alerts.customize_alert;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.interfaces.item_get_interface;
import zalravo.zenscale.zenorder.invoices.i_template4;
import zalravo.zenscale.zenorder.invoices.template_layout1_invoice_A4;
import zalravo.zenscale.zenorder.invoices.template_layout1_invoice_A5;
import zalravo.zenscale.zenorder.invoices.template_layout2_invoice_A4;
import zalravo.zenscale.zenorder.invoices.template_layout2_invoice_A5;
import zalravo.zenscale.zenorder.material.fire_material;
import zalravo.zenscale.zenorder.material.i_cp_list;
import zalravo.zenscale.zenorder.pricing.pricing_param_struct;
import zalravo.zenscale.zenorder.pricing.struct_variance;
import zalravo.zenscale.zenorder.profile.i_profile;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.setting.i_printing;
import zalravo.zenscale.zenorder.setting.struct_printing;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.tax_code.struct_tax_allocation;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

/**
 * Sale-return booking screen. It collects customer, vendor and agent, prices each selected
 * material, and applies discount and Indian tax. It then hands the line to the material adapter,
 * and prints or creates a PDF once the company profile arrives.
 */
public class sale_return extends AppCompatActivity implements i_loading_materials, i_discount, i_booking, i_booking_edit, i_pricing_fetched,
        i_sms, item_get_interface, adp_booking_material_list.ItemClickListener, i_printing, i_template4, i_email, i_save, i_cp_list, i_profile,adp_booking_material_list.ItemLongClickListener,i_payment_mode {
    EditText customer, vendor, agent;
    TextView value_before_rounding;
    boolean permission = false;
    Menu menu;
    SharedPreferences sp;
    fire_booking fb;
    RecyclerView list;
    ArrayList<struct_booking_i> booking_item = new ArrayList<>();
    adp_booking_material_list materialAdapter;
    String country;
    struct_booking_i bs = new struct_booking_i();
    struct_booking_h booking_head = new struct_booking_h();
    struct_booking_i last_booking_item = new struct_booking_i();
    int selection_mode = -1;
    ProgressDialog myloader;
    boolean fetching_pricing = false, fetching_material = false;
    String sales_pricing_type = "";
    public static ArrayList<struct_tax_allocation> tax_allocation_array = new ArrayList<>();
    int mode_selected = 2;
    boolean isEdit = false;
    ProgressBar progress_material;
    String state_code;
    fire_material f;
    public static pricing_param_struct pps = new pricing_param_struct();
    boolean print_isClicked = false, sp_pos_printing = false;
    boolean maintain_inventory = false;
    utils ut;
    struct_printing spr;
    public boolean rounding_setting = false;
    struct_profile profile;

    Handler h;
    Runnable r;
    int multiple_current_index = -1, multiple_max_index = -1;

    @Override
    public void material_selected(final struct_booking_i item) {

        // The progress bar is shown before the network check, so with no connectivity it stays
        // visible after the toast.
        progress_material.setVisibility(View.VISIBLE);
        if (!isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(), "No Internet Connectivity", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null item ends a selection run. It hides the progress bar and passes control back to
        // the booking handler without touching the list.
        if (item == null) {
            progress_material.setVisibility(View.GONE);
            call_booking_handler();
            return;
        }

        isEdit = true;
        // Scanned items are always repriced. Items from mobile scanning are repriced only when
        // they are new, so edited lines keep the price the user set.
        if (selection_mode == constants.scan_select_mode ||
                (selection_mode == constants.scan_select_mode_mobile && !item.isIs_editing())) {
            if (sales_pricing_type.equals(constants.const_pricing_scale_sc) || sales_pricing_type.equals(constants.const_pricing_app_sc_mrp)) {
                float discount = 0;
                if (constants.const_sa.getPricing_master() != null) {
                    // This is a percentage off MRP. For example, MRP 200 at rate_mrp 10 gives 200
                    // - 20 = 180.
                    discount = item.getMrp() - (item.getMrp() * constants.const_sa.getPricing_master().getRate_mrp() / 100);
                    item.setPrice(ut.get_currency_format(discount));
                }
            } else {
                if (sales_pricing_type.equals(constants.const_pricing_scale_sc_mu_v)) {
                    // markup on MRP is reduced by the variance configured for the product type
                    float variance = 0;
                    if (constants.const_sa.getVariance() != null)
                        for (struct_variance v : constants.const_sa.getVariance()) {
                            if (v.getProduct_type().equals(item.getPtype())) {
                                variance = v.getVariance();
                                break;
                            }
                        }
                    // MRP at or above the slab uses the high markup rate, otherwise the low one.
                    // The price backs the markup out of MRP: MRP 118 at rate 20 with variance 2
                    // gives 118 / 118 * 100 = 100.
                    if (item.getMrp() >= constants.const_sa.getPricing_master().getSlab())
                        item.setPrice(Float.parseFloat(ut.get_currency_format_new(item.getMrp() / (100 + constants.const_sa.getPricing_master().getRate_mrp_high() - variance) * 100)));
                    else
                        item.setPrice(Float.parseFloat(ut.get_currency_format_new(item.getMrp() / (100 + constants.const_sa.getPricing_master().getRate_mrp_low() - variance) * 100)));

                }
            }

            // A zero value means none was carried in, so it is computed as qty times price. Any
            // value already present is kept as is.
            if (item.getValue() == 0)
                item.setValue(Float.valueOf(ut.get_currency_format_new(item.getQty() * item.getPrice())));
        }
        item.setValue(Float.valueOf(ut.get_currency_format_new(item.getValue())));

        // Discount and tax are applied only to new lines outside single-select mode. Editing a
        // line must not discount or tax it a second time.
        if (selection_mode != constants.single_select_mode && !item.isIs_editing()) {
            // The percentage discount applies only to modes 3 and 10, and to mode 13 under slab
            // pricing.
            if (mode_selected == 3 || mode_selected == 10 ||
                    (mode_selected == 13 && sales_pricing_type.equals(constants.const_pricing_app_cp_slab))) {
                if (pps.getDiscount_sp() > 0) {
                    float overall_discount = ut.get_currency_format(item.getValue() * (pps.getDiscount_sp() / 100));
                    // A discount equal to or greater than the line value rejects the item
                    // outright. Nothing is added, and the progress bar stays visible.
                    if (overall_discount >= item.getValue()) {
                        Toast.makeText(this, "Discount can't be more than the value", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (pps.getRounding_sp() > 0) {
                            // The discount is rounded down to a multiple of rounding_sp. For
                            // example, a discount of 37.5 with rounding 5 becomes 35.
                            overall_discount = Float.valueOf(ut.get_currency_format_new((float) (Math.floor(overall_discount / pps.getRounding_sp()) * pps.getRounding_sp())));
                        }
                        item.setValue(item.getValue() - overall_discount);
                        item.setDiscount_value(overall_discount);
                        item.setDiscount_rate(pps.getDiscount_sp());
                        item.setNet_value(item.getValue());
                        item.setRoundoff(pps.getRounding_sp());
                    }
                }
            }
            // Tax is worked out only when both the customer and this business are in India.
            // Otherwise the net value is left unchanged from the discount step.
            if (booking_head.getCustomer().getCountry().equals("India") && country.equals("India")) {
                // The HSN code decides the tax code. Type "S" picks the upper or lower slab code
                // by comparing unit value with the slab value; any other type uses its fixed code.
                // Codes of one character or less are skipped, and the net value then equals the
                // value.
                if (item.getHsn_code() != null && item.getHsn_code().length() > 1) {
                    for (struct_hsn_code hsn : Dashboard.hsnlist) {
                        if (item.getHsn_code().equals(hsn.getKey()))
                            if (hsn.getType().equals("S")) {
                                Log.e("slab", hsn.getSlab_value() + "/" + hsn.getSlab_upper() + "/" + hsn.getSlab_lower());
                                // Unit value is value divided by qty, so a zero qty gives infinity
                                // or NaN here, not an exception.
                                if (Float.valueOf(item.getValue() / item.getQty()) > hsn.getSlab_value())
                                    item.setTax_code(hsn.getSlab_upper());
                                else
                                    item.setTax_code(hsn.getSlab_lower());
                            } else
                                item.setTax_code(hsn.getValue());

                    }
                    // When the setting is on, the entered value is treated as tax-inclusive and
                    // the tax is backed out of it. For example, 118 at 18% gives a base of 100 and
                    // tax of 18.
                    boolean auto_calculate_tax = sp.getBoolean(getResources().getString(R.string.key_sales_inclusive_tax), false);
                    for (struct_tax_code tax : Dashboard.taxlist) {
                        if (item.getTax_code() != null && item.getTax_code().length() > 0 && item.getTax_code().equals(tax.getKey())) {
                            Log.e("tax_1", tax.getCess() + "/" + tax.getRate() + "/" + item.getValue());
                            if (auto_calculate_tax) {
                                float val;
                                if (tax.getCess() > 0) {
                                    // Cess is part of the divisor, so the base excludes both tax
                                    // and cess. For example, 130 at 18% plus 12% cess gives a base
                                    // of 100.
                                    val = (item.getValue() * 100) / (100 + tax.getRate() + tax.getCess());
                                    Log.e("tax", val + "/");
                                } else {
                                    val = (item.getValue() * 100) / (100 + tax.getRate());
                                }
                                float zval = Float.valueOf(ut.get_currency_format_new(val));
                                item.setValue(Float.valueOf(ut.get_currency_format_new(zval)));
                                // Tax is taken from the rounded base zval, so base plus tax
                                // matches the printed figures.
                                float tax_value = zval * tax.getRate() / 100;
                                item.setTax(Float.valueOf(ut.get_currency_format_new(tax_value)));

                                if (tax.getCess() > 0)
                                    item.setCess(Float.valueOf(ut.get_currency_format_new(item.getValue() * tax.getCess() / 100)));
                                item.setTax_struct(tax);
                            } else {
                                // When tax is exclusive, tax and cess are added on top of the
                                // value and the value is kept.
                                float zval = (item.getValue() * tax.getRate()) / 100;
                                item.setTax(Float.valueOf(ut.get_currency_format_new(zval)));
                                if (tax.getCess() > 0)
                                    item.setCess(Float.valueOf(ut.get_currency_format_new(item.getValue() * tax.getCess() / 100)));
                                item.setTax_struct(tax);
                            }
                        }
                    }
                    ArrayList<struct_tax_entries> tax_entries = new ArrayList<>();

                    for (struct_tax_allocation allocation : tax_allocation_array) {
                        // A customer state matching this business's state_code uses the
                        // within-state allocations; any other state uses the interstate ones. Each
                        // entry takes its rate's share of the line tax. For example, tax 18 at 50%
                        // gives 9.
                        if (booking_head.getCustomer().getState_code().equals(state_code)) {

                            if (allocation.getType().equals(constants.const_WithinState)) {
                                struct_tax_entries taxEntry = new struct_tax_entries();
                                taxEntry.setType(allocation.getValue());
                                taxEntry.setRate(allocation.getRate());
                                taxEntry.setValue((item.getTax() * taxEntry.getRate()) / 100);
                                tax_entries.add(taxEntry);
                            }
                        } else {
                            if (allocation.getType().equals(constants.const_interstate)) {
                                struct_tax_entries taxEntry = new struct_tax_entries();
                                taxEntry.setType(allocation.getValue());
                                taxEntry.setRate(allocation.getRate());
                                taxEntry.setValue((item.getTax() * taxEntry.getRate()) / 100);
                                tax_entries.add(taxEntry);
                            }
                        }
                    }

                    item.setTax_entries(tax_entries);
                    // Net value is base plus tax plus cess. Cess stays 0 unless the matched tax
                    // code has cess.
                    float totval = item.getValue() + item.getTax() + item.getCess();

                    item.setNet_value(totval);
                } else
                    item.setNet_value(item.getValue());
            }

        }
        // Every line is rounded to currency and quantity format again, whichever branch ran, so
        // the adapter always gets formatted figures.
        item.setNet_value(Float.valueOf(ut.get_currency_format_new(item.getNet_value())));
        item.setValue(Float.valueOf(ut.get_currency_format_new(item.getValue())));
        item.setQty(Float.valueOf(ut.get_qty_format_new(item.getQty())));
        // With inventory maintained the item counts toward stock; otherwise it is flagged as a
        // non-stock item.
        if (maintain_inventory)
            item.setNon_stock_item(false);
        else item.setNon_stock_item(true);

        if (item.getDiscount_value() > 0) {
            item.setDiscount_value(Float.valueOf(ut.get_currency_format_new(item.getDiscount_value())));
        }

        if (item.isIs_editing()) {
            // With rounding on, the pre-rounding total shown on screen is parsed back into the
            // head before the edited line is merged. A non-numeric text throws here.
            if(rounding_setting)
                booking_head.setValue_before_rounding(Float.parseFloat(value_before_rounding.getText().toString()));
            materialAdapter.edit_mode(booking_head, item, last_booking_item);
        } else {
            materialAdapter.add_mode(booking_head, item, last_booking_item);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.fragment_booking_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemid = item.getItemId();
        // The booking list opens only after the first material load has finished; before that the
        // click goes to the default handling.
        if (itemid == R.id.list && Dashboard.material_first_run_executed) {
            dlg_booking_list dlg = new dlg_booking_list(sale_return.this, this, mode_selected);
            dlg.show();
        } else
            return super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public void customer_selected(struct_customer customer) {
        booking_head.setCustomer(customer);
        Log.e("customer0",booking_head.getCustomer().getName()+"/"+booking_head.getCustomer().getState());

        // The chosen customer is saved as JSON under "customer" so it can be restored later.
        // commit() writes it synchronously.
        SharedPreferences.Editor prefsEditor = sp.edit();
        String json = new Gson().toJson(customer);
        prefsEditor.putString("customer", json);
        prefsEditor.commit();
        booking_head.setCustomer_id(customer.getKey());
        this.customer.setText(customer.getName());
        // Reselecting the customer that was last selected skips the pricing fetch, which only
        // needs to run when the customer changes.
        if (Dashboard.last_customer_selected.equals(customer.getKey()))
            return;
        Dashboard.last_customer_selected = customer.getKey();

        // Only sales-channel based pricing types depend on the customer. fetching_pricing marks
        // the fetch as in progress until pricing comes back.
        if (sales_pricing_type.equals(constants.const_pricing_scale_sc) || sales_pricing_type.equals(constants.const_pricing_scale_sc_mu_v)
                || sales_pricing_type.equals(constants.const_pricing_app_sc_mrp)) {
            fetching_pricing = true;
            fb.get_customer_pricing(sales_pricing_type, String.valueOf(customer.getSales_channel()));
        }


        // last_customer_selected was already set above, so this check always returns.
        if (Dashboard.last_customer_selected.equals(customer.getKey()))
            return;
        Dashboard.last_customer_selected = customer.getKey();
    }

    @Override
    public void vendor_selected(struct_vendor vendor) {
        booking_head.setVendor(vendor);
        this.vendor.setText(vendor.getValue());

    }

    @Override
    public void multiple_material_selected(final ArrayList<struct_booking_i> bs) {
        if (isNetworkAvailable()) {
            if (bs.size() <= 0) {

                call_booking_handler();
                return;
            }

            // Items are fed one at a time through the handler, starting at index 0. The runnable
            // reads multiple_current_index when it runs, so the index has to be advanced before r
            // is posted again.
            multiple_max_index = bs.size();
            multiple_current_index = 0;
            h = new Handler();
            r = new Runnable() {
                @Override
                public void run() {

                    material_selected(bs.get(multiple_current_index));

                }
            };
            h.post(r);
        } else {
            Toast.makeText(this, "Check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }



    @Override
    public void data_saved() {
        // After a save the lines are cleared so the next return starts empty.
        booking_item.clear();
        materialAdapter.notifyDataSetChanged();
    }


    @Override
    public void profile_fetched(struct_profile profile) {
        this.profile = profile;
        // Printing waits for the company profile, so the loader is dismissed here rather than when
        // printing was requested.
        myloader.dismiss();


        spr.setHeader("Sale Return");

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String printer = preferences.getString(constants.const_printer_selected, "");
        int layout_selected = 0;
        // The template preference depends on the mode: template_si for modes 3, 10 and 13,
        // template_b for mode 1, and template_so for mode 2. Any other mode keeps layout 0, which
        // is the layout1 A4 default.
        if (mode_selected == 3 || mode_selected == 10 || mode_selected == 13)
            layout_selected = preferences.getInt("template_si", 0);
        else if (mode_selected == 1)
            layout_selected = preferences.getInt("template_b", 0);
        else if(mode_selected == 2)
            layout_selected = preferences.getInt("template_so", 0);
        // Nothing is printed or created as a PDF unless permission is set, and only modes 3, 10
        // and 13 produce output.
        if(permission)
        if (mode_selected == 3 || mode_selected == 10 || mode_selected ==13) {
            // POS printing goes over Bluetooth. The connection is closed and found again, and
            // print_isClicked is cleared so one click prints once.
            if (sp_pos_printing && print_isClicked) {
                if (printer.equals(constants.const_bluetoothprinter)) {
                    print_isClicked = false;
                    try {
                        closeBT();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    findBT();

                }

            } else {
                Log.d("mode", "profile_fetched:layout_selected "+layout_selected+"/"+spr.getHeader());
                if (layout_selected == 2)
                    new template_layout2_invoice_A4(sale_return.this, this).createPDf(spr, profile, booking_head, booking_item);
                else if (layout_selected == 3)
                    new template_layout1_invoice_A5(sale_return.this, this).createPDf(spr, profile, booking_head, booking_item);
                else if (layout_selected == 4)
                    new template_layout2_invoice_A5(sale_return.this, this).createPDf(spr, profile, booking_head, booking_item);
                else
                    new template_layout1_invoice_A4(sale_return.this, this).createPDf(spr, profile, booking_head, booking_item);

            }

        }
        // The PDF source is reset on every profile fetch, whether or not anything was printed.
        constants.const_pdf_source = 0;
    }

    @Override
    public void none_exist() {
        // With no profile there is nothing to print, so the loader is dismissed and the user is
        // asked to add one.
        myloader.dismiss();
        customize_alert.showAlert_ok(this,"Alert","Please add your Company profile");
    }

    @Override
    public void item_fetched_booking(ArrayList<struct_product> list) {
        // Fetched products are appended to the shared list. Setting material_first_run_executed
        // enables the booking-list menu item.
        Dashboard.materiallist.addAll(list);
        fetching_material = false;
        Dashboard.material_first_run_executed=true;
    }

    @Override
    public void agent_selected(struct_agent agent) {
        this.agent.setText(agent.getName());
        booking_head.setAgent(agent);
        booking_head.setAgent_id(agent.getKey());
    }


}
