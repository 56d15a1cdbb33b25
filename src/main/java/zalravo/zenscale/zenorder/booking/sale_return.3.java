package zalravo.zenscale.zenorder.booking;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.adapters.adp_booking_material_list;
import zalravo.zenscale.zenorder.alerts.Alert;
import zalravo.zenscale.zenorder.common_fire.fire_number_range;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.database.db_posting;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.interfaces.item_get_interface;
import zalravo.zenscale.zenorder.invoices.i_template4;
import zalravo.zenscale.zenorder.material.fire_material;
import zalravo.zenscale.zenorder.material.i_cp_list;
import zalravo.zenscale.zenorder.pricing.struct_price_slab;
import zalravo.zenscale.zenorder.profile.i_profile;
import zalravo.zenscale.zenorder.profile.profile;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.setting.i_printing;
import zalravo.zenscale.zenorder.status.struct_stages;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.sync.material;
import zalravo.zenscale.zenorder.tax_code.struct_tax_allocation;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;
import zalravo.zenscale.zenorder.vendor.dlg_vendor_list;

public class sale_return extends AppCompatActivity implements i_loading_materials, i_discount, i_booking,
        i_booking_edit, i_pricing_fetched, i_sms, item_get_interface, adp_booking_material_list.ItemClickListener,
        i_printing, i_template4, i_email, i_save, i_cp_list, i_profile, adp_booking_material_list.ItemLongClickListener,
        i_payment_mode {

    public static ArrayList<struct_tax_allocation> tax_allocation_array = new ArrayList<>();
    public static ArrayList<struct_price_slab> d1 = new ArrayList<>();
    EditText customer;
    LinearLayout whatsapp_layout;
    static EditText date;
    EditText document_no, edit_delivery_date, edit_remarks_head;

    ImageView add;
    RecyclerView list;
    SharedPreferences sp;

    TextView netvalue, netqty;

    adp_booking_material_list materialAdapter;
    ArrayList<struct_booking_i> booking_item = new ArrayList<>();
    struct_booking_i current_booking_item;

    fire_booking fb;
    fire_number_range fnr;

    struct_booking_h booking_head = new struct_booking_h();
    int editing = 2;

    int mode_selected = 2;
    int form_mode = creation;
    int selection_mode = -1;
    public static boolean temp_selection_mode = false;

    String sms_text;

    TextView selected_stage;

    TextView rounding_value, value_before_rounding;

    boolean permission = false;
    ProgressDialog myloader;
    struct_profile profile;

    boolean fetching_pricing = false;
    boolean tax_detail_fetching = false;
    boolean hsn_detail_fetching = false;
    String country;
    String state_code;
    fire_material f;
    ProgressBar progress_material;
    boolean tax_allocation_fetching = false;
    String title = "";
    Handler h;
    Runnable r;

    boolean itemPressed = false;
    int pos = -1;
    struct_item_log sbh_booking = new struct_item_log();
    boolean param_fetched = false;
    boolean slab_fetched = false;
    long customer_number = 0;
    boolean sale_return_initiate = false;
    boolean maintain_inventory = false;
    String editing_disallow_toast = "";
    public boolean rounding_setting = false;
    int multiple_current_index = -1;
    int multiple_max_index = -1;


    public void call_booking_handler() {

        // The click is posted with zero delay so it runs after the current callback returns, not
        // inside it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                add.performClick();
            }
        }, 0);

    }

    @Override
    public void doc_generated(String s) {
        date.setEnabled(false);
        booking_head.setDocument(s);
        booking_head.setFire_doc(s);
        booking_head.setLocal_doc(s);

        // An original document reference plus sale_return_initiate means an existing bill is being
        // converted into a sale return. Any other combination saves a new head and line through
        // the normal path.
        if (booking_head.getOriginal_doc() != null && sale_return_initiate) {
            save_payment();
            fb.convert_to_sale_return(sbh_booking, booking_head, booking_item);
        } else {
            save_payment();
            // The inventory state is set only when the form is not in edit mode, so editing keeps
            // the head's existing inventory state.
            if (form_mode != editing) {
                if (maintain_inventory)
                    booking_head.setInventory_state(constants.const_update_inventory);
                else
                    booking_head.setInventory_state(constants.const_not_to_update_inventory);
            }


            dbhelper db_mat = new dbhelper(this);
            db_posting posting = new db_posting(db_mat);
            posting.update_posting_table(null, booking_head,
                    current_booking_item, mode_selected, 0);

            fb.save_head(booking_head, current_booking_item);
            progress_material.setVisibility(View.GONE);

            // In multi-select mode each generated document advances to the next selected item. The
            // runnable is posted again until multiple_current_index reaches multiple_max_index.
            if (selection_mode == constants.multi_select_mode) {
                multiple_current_index++;
                if (multiple_current_index < multiple_max_index) {
                    h.post(r);
                }
            }

            // The && binds tighter than ||. The mode and editing checks therefore apply only to
            // scan_select_mode_mobile, and plain scan_select_mode always reopens the add dialog.
            if (selection_mode == constants.scan_select_mode || selection_mode == constants.scan_select_mode_mobile
                    && mode_selected != 4 && !current_booking_item.isIs_editing()) {
                call_booking_handler();
                temp_selection_mode = false;
            }

        }
    }

    @Override
    public void head_saved() {
        document_no.setText(booking_head.getDocument());
    }

    @Override
    public void head_saved(String doc) {
        booking_head.setDocument(doc);
        document_no.setText(booking_head.getDocument());
    }

    @Override
    public void customer_pricing_fetched() {
        fetching_pricing = false;
        if (constants.const_sa.getPricing_master() == null) {
            Toast.makeText(this, "Price master not set!", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Adds tax and cess to one line item, folds its net value into booking_head's running total
     * and saves both. Tax is computed only when both the customer's country and the synced country
     * are "India" and the item has an HSN code. In every other case the item's value goes into the
     * head total without tax.
     */
    public void calculate_tax(struct_booking_i current_booking_item) {
        String pricing_type = sp.getString(getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_manual);
        String ctry = sp.getString(getResources().getString(R.string.key_sync_country), "");
        String s_code = sp.getString(getResources().getString(R.string.key_sync_state_code), "");
        if (booking_head.getCustomer().getCountry().equals("India") && ctry.equals("India")) {
            if (current_booking_item.getHsn_code() != null && current_booking_item.getHsn_code().length() > 0) {


                // The loop does not break on a match, so if hsnlist holds the same key twice, the
                // last matching entry decides the tax code.
                for (struct_hsn_code hsn_code : Dashboard.hsnlist) {
                    if (current_booking_item.getHsn_code().equals(hsn_code.getKey())) {
                        if (hsn_code.getType().equals("S")) {
                            Log.e("slab", hsn_code.getSlab_value() + "/" + hsn_code.getSlab_upper() + "/" + hsn_code.getSlab_lower());
                            // For slab-type HSN codes the unit price (value / qty) selects the tax
                            // code. With value 1200 and qty 2 the unit price is 600, so a
                            // slab_value of 500 picks slab_upper and a slab_value of 1000 picks
                            // slab_lower. A qty of 0 makes the float division give Infinity or
                            // NaN, not an exception.
                            if (current_booking_item.getValue() / current_booking_item.getQty() > hsn_code.getSlab_value())
                                current_booking_item.setTax_code(hsn_code.getSlab_upper());
                            else
                                current_booking_item.setTax_code(hsn_code.getSlab_lower());
                        } else {
                            current_booking_item.setTax_code(hsn_code.getValue());
                        }
                    }
                }


                utils utils = new utils();

                boolean incoming_tax_setting = sp.getBoolean(getResources().getString(R.string.key_sales_inclusive_tax), false);
                for (struct_tax_code tax_code : Dashboard.taxlist) {
                    if (current_booking_item.getTax_code() != null && current_booking_item.getTax_code().length() > 0 && current_booking_item.getTax_code().equals(tax_code.getKey())) {
                        float price_to_be_calculated = 0;

                        // In inclusive mode the entered value already contains tax and cess, so it
                        // is split back out before the tax is computed. With value 118 and rate 18
                        // and no cess, the net is 118*100/118 = 100 and the tax is 18.
                        if (incoming_tax_setting) {
                            // value excluding tax and cess
                            float tax_value;
                            if (tax_code.getCess() > 0) {
                                tax_value = (current_booking_item.getValue() * 100) / (tax_code.getRate() + 100 + tax_code.getCess());
                            } else {
                                tax_value = (current_booking_item.getValue() * 100) / (tax_code.getRate() + 100);
                            }
                            // The item value is overwritten with the net amount. Running this
                            // method twice on the same item would strip the tax a second time.
                            current_booking_item.setValue(utils.get_currency_format(tax_value));
                            price_to_be_calculated = tax_value;
                            float taxed_value = tax_value * tax_code.getRate();
                            current_booking_item.setTax(Float.valueOf(utils.get_currency_format_new(taxed_value / 100)));
                            if (tax_code.getCess() > 0) {
                                current_booking_item.setCess(Float.valueOf(utils.get_currency_format_new(price_to_be_calculated * tax_code.getCess() / 100)));
                            }
                            current_booking_item.setTax_struct(tax_code);
                        } else {
                            float taxed_value = current_booking_item.getValue() * tax_code.getRate();
                            current_booking_item.setTax(Float.valueOf(utils.get_currency_format_new(taxed_value / 100)));
                            if (tax_code.getCess() > 0) {
                                current_booking_item.setCess(Float.valueOf(utils.get_currency_format_new(current_booking_item.getValue() * tax_code.getCess() / 100)));
                            }
                            current_booking_item.setTax_struct(tax_code);

                        }

                    }
                }

                // Allocations are filtered by whether the customer's state code equals the synced
                // state code. Matching states take only within-state entries and different states
                // take only interstate entries. Each entry's value is its rate percent of the item
                // tax, so rate 50 on a tax of 18 gives 9.
                ArrayList<struct_tax_entries> tax_entries_list = new ArrayList<>();
                for (struct_tax_allocation tax_allocation : tax_allocation_array) {

                    if (booking_head.getCustomer().getState_code().equals(s_code)) {
                        if (tax_allocation.getType().equals(constants.const_WithinState)) {
                            struct_tax_entries tax_entry = new struct_tax_entries();
                            tax_entry.setType(tax_allocation.getValue());
                            tax_entry.setRate(tax_allocation.getRate());
                            tax_entry.setValue(current_booking_item.getTax() * tax_entry.getRate() / 100);
                            tax_entries_list.add(tax_entry);
                        }
                    } else {
                        if (tax_allocation.getType().equals(constants.const_interstate)) {
                            struct_tax_entries tax_entry = new struct_tax_entries();
                            tax_entry.setType(tax_allocation.getValue());
                            tax_entry.setRate(tax_allocation.getRate());
                            tax_entry.setValue(current_booking_item.getTax() * tax_entry.getRate() / 100);
                            tax_entries_list.add(tax_entry);
                        }
                    }


                }
                current_booking_item.setTax_entries(tax_entries_list);
                Log.e("values", current_booking_item.getTax() + "/" + current_booking_item.getCess() + "/" + current_booking_item.getValue());
                // The net value is value plus tax plus cess. It must be set before it is added
                // into the head total on the next line.
                current_booking_item.setNet_value(current_booking_item.getValue() + current_booking_item.getTax() + current_booking_item.getCess());
                float total_stock = booking_head.getValue() + current_booking_item.getNet_value();

                booking_head.setValue(total_stock);
                Log.e("sbi", current_booking_item + "/" + current_booking_item.getId());
                fb.save_head(booking_head, current_booking_item);
            } else {
                current_booking_item.setNet_value(current_booking_item.getValue());
                float total_stock = booking_head.getValue() + current_booking_item.getNet_value();
                booking_head.setValue(total_stock);
                // When the item has no HSN code, the card payment on the head is reset to 0.
                booking_head.setCard_payment(0.0F);
                Log.e("sbi", current_booking_item + "/" + current_booking_item.getId());
                fb.save_head(booking_head, current_booking_item);
            }

        } else {
            // In the non-India branch the head total uses the item's existing net value. The net
            // value is reassigned to the plain value only after the head is saved, so the saved
            // total may not match the item's new net value.
            float total_stock = booking_head.getValue() + current_booking_item.getNet_value();
            booking_head.setValue(total_stock);
            Log.e("sbi", current_booking_item + "/" + current_booking_item.getId());
            fb.save_head(booking_head, current_booking_item);
            current_booking_item.setNet_value(current_booking_item.getValue());
        }
    }

    @Override
    public void tax_detail_fetched(ArrayList<struct_tax_code> list) {
        Dashboard.taxlist.clear();
        Dashboard.taxlist.addAll(list);
        tax_detail_fetching = false;
    }

    @Override
    public void hsn_detail_fetched(ArrayList<struct_hsn_code> list) {
        Dashboard.hsnlist.clear();
        Dashboard.hsnlist.addAll(list);
        hsn_detail_fetching = false;
    }

    @Override
    public void tax_allocation_fetched(ArrayList<struct_tax_allocation> list) {
        tax_allocation_array.clear();
        tax_allocation_array.addAll(list);
        tax_allocation_fetching = false;
    }


    @Override
    public void converted_to_salesorder(long sbh_number) {
        progress_material.setVisibility(View.GONE);
        conversion_confirmation(sbh_number);
    }

    @Override
    public void inventory_updated() {
        // After inventory is updated, the pressed item is deleted only when a long press set
        // itemPressed and pos.
        if (itemPressed)
            fb.delete_item(booking_head, materialAdapter.get_item(pos));

    }

    @Override
    public void stage_selected(struct_stages s) {
        if (s != null) {
            booking_head.setStage(s.getCode());
            booking_head.setStage_key(s.getKey());
            booking_head.setStage_desc(s.getDesc());
        } else {
            booking_head.setStage("");
            booking_head.setStage_key("");
            booking_head.setStage_desc("");
        }

        // This condition checks getStage_desc for null but then reads getStage's length. Both are
        // set to "" when no stage is given, which hides the label.
        if (booking_head.getStage_desc() != null && booking_head.getStage().length() > 0) {
            selected_stage.setVisibility(View.VISIBLE);
            selected_stage.setText(booking_head.getStage_desc());
        } else {
            selected_stage.setVisibility(View.GONE);
        }
    }

    /**
     * Items whose batch is null are counted and flagged as batch-assigned. The document number is
     * generated only when no batch is missing; otherwise the list is redrawn for the user.
     */
    @Override
    public void batches_updated(ArrayList<struct_booking_i> list) {
        booking_item = new ArrayList<>();
        booking_item.addAll(list);
        int not_fetched_batch_flag = 0;
        for (struct_booking_i booking_item : booking_item) {
            if (booking_item.getBatch() == null) {
                not_fetched_batch_flag++;
                booking_item.setIs_batch_assigned(true);
            }
        }
        if (not_fetched_batch_flag <= 0) {
            fnr.generate_doc();
        } else {
            materialAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void edit_selection_mode() {
        add.performClick();
    }

    @Override
    public void settings_updated() {
        add.performClick();
    }

    @Override
    public void sync_pending(boolean synced) {
        if (synced) {
            Intent intent = new Intent(this, material.class);
            intent.putExtra("from_salereturn", true);
            startActivity(intent);
            finish();
        } else {
            dlg_vendor_list dlg_vendor_list = new dlg_vendor_list(this, this);
            dlg_vendor_list.show();
        }
    }


    /**
     * The checks run in a fixed order and only the first failing one shows a message. These checks
     * are: the restriction setting, prepare_doc_save, the customer, pending pricing, parameter,
     * slab, HSN and tax fetches, the profile state code, and the date.
     */
    public void initial_checks_creation() {
        utils utils = new utils();
        boolean restricted = utils.getBoolean(getResources().getString(R.string.key_restrict_sale_return), false);
        if (restricted)
            Toast.makeText(this, "Sale Return creation without Sale Bill reference is disallowed!", Toast.LENGTH_SHORT).show();
        else if (prepare_doc_save()) {
            Toast.makeText(this, editing_disallow_toast, Toast.LENGTH_SHORT).show();
        } else {
            country = sp.getString(getResources().getString(R.string.key_sync_country), "");
            state_code = sp.getString(getResources().getString(R.string.key_sync_state_code), "");
            Log.e("state", state_code + "/" + d1.size() + "/" + param_fetched + "/" + slab_fetched);
            if (customer.getText().length() <= 0) {
                Toast.makeText(sale_return.this, "Select Customer First", Toast.LENGTH_SHORT).show();
            } else if (fetching_pricing) {
                Toast.makeText(sale_return.this, "Please Wait, Fetching Pricing Data", Toast.LENGTH_SHORT).show();
            } else if (!param_fetched) {
                Toast.makeText(sale_return.this, "Please Wait, Fetching Pricing parameters", Toast.LENGTH_SHORT).show();
            } else if (!slab_fetched) {
                Toast.makeText(sale_return.this, "Please Wait, Fetching Pricing slabs", Toast.LENGTH_SHORT).show();
            } else if (hsn_detail_fetching) {
                Toast.makeText(sale_return.this, "Please Wait, Fetching HSN Detail", Toast.LENGTH_SHORT).show();
            } else if (tax_detail_fetching) {
                Toast.makeText(sale_return.this, "Please Wait, Fetching Tax Detail", Toast.LENGTH_SHORT).show();
            } else if (tax_allocation_fetching) {
                Toast.makeText(sale_return.this, "Please Wait, Fetching Tax Detail", Toast.LENGTH_SHORT).show();
            } else if (state_code.length() <= 0) {
                Alert.alert_callactivity(this, "Please update your country and state in profile", new profile());
            } else if (date.getText().length() <= 0) {
                Toast.makeText(sale_return.this, "Select Date First", Toast.LENGTH_SHORT).show();
            } else {
                // Selections left over from an earlier multi-select are cleared before the add
                // dialog opens.
                if (selection_mode == constants.multi_select_mode) {
                    for (struct_product temp_material : Dashboard.materiallist) {
                        if (temp_material.isIs_selected()) {
                            temp_material.setIs_selected(false);
                        }
                    }
                }

                dlg_add_material add_material = new dlg_add_material(this, this, this,
                        booking_head, new struct_booking_i(), mode_selected, prepare_doc_save(),
                        booking_item);
                add_material.show();


            }

        }
    }

    /**
     * Refreshes the totals and rounding display after an item is removed, then reapplies any
     * head-level discount or coupon so it is recalculated against the reduced value.
     */
    @Override
    public void item_deleted(int index) {
        progress_material.setVisibility(View.GONE);

        myloader.dismiss();
        if (rounding_setting) {
            rounding_value.setText(String.valueOf(booking_head.getRounding_value()));
            float value = booking_head.getValue() - booking_head.getRounding_value();
            value_before_rounding.setText(String.valueOf(value));
        }

        netqty.setText(String.valueOf(booking_head.getQty()));
        netvalue.setText(String.valueOf(booking_head.getValue()));
        materialAdapter.delete_item(index);
        itemPressed = false;
        pos = -1;
        if (booking_head.getDiscount_struct() != null)
            discount_fetched(booking_head.getDiscount_struct());
        else if (booking_head.getDiscount_value() > 0) {
            discount_value_fetched(String.valueOf(booking_head.getDiscount_value()));
        }

        if (booking_head.getDiscount_coupon_struct() != null)
            discount_coupon_fetched(booking_head.getDiscount_coupon_struct());
    }

    @Override
    public void only_head_saved() {

        myloader.dismiss();

        progress_material.setVisibility(View.GONE);
        // The print and WhatsApp sources both go to PDF generation here, so the WhatsApp-only
        // branch below is never reached.
        if (constants.const_pdf_source == constants.const_pdf_to_print || constants.const_pdf_source == constants.const_pdf_to_whatsapp) {
            get_data_to_write_pdf();
        } else if (constants.const_pdf_source == constants.const_pdf_to_email) {
            get_permission();
            if (permission) {
                dlg_send_email send_email = new dlg_send_email(this, this, booking_head.getCustomer());
                send_email.show();
            }

        } else if (constants.const_pdf_source == constants.const_pdf_to_whatsapp) {
            whatsapp_layout.performClick();
        } else if (constants.const_pdf_source == constants.const_text_sms) {
            if (isSmsPermissionGranted()) {
                Log.d("customernumber", "only_head_saved: ");
                Log.e("number", "only_head_saved: " + booking_head.getCustomer().getMobile());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("sms:" + customer_number));
                // An empty sms_text falls back to a template chosen by mode_selected. For modes
                // not listed, no sms_body is set.
                if (sms_text.length() <= 0) {
                    if (mode_selected == 2 || mode_selected == 1) {
                        intent.putExtra("sms_body", "Dear " + booking_head.getCustomer().getName() + "," + "\n" + "Your " + title + " " + booking_head.getDocument() + " is confirmed. " + "\n" + profile.getCompanyName());
                    } else if (mode_selected == 3 || mode_selected == 10 || mode_selected == 13) {
                        intent.putExtra("sms_body", "Dear " + booking_head.getCustomer().getName() + "," + "\nThank you for shopping with us, we appreciate your patronage.  \n" + profile.getCompanyName());
                    }
                } else {
                    intent.putExtra("sms_body", sms_text + "\n" + profile.getCompanyName());
                }
                startActivity(intent);
                // The source is reset so the next head save does not open the SMS app again.
                constants.const_pdf_source = 0;

            } else {
                requestReadAndSendSmsPermission();
            }
        } else {
            // With no pending share action, the form is cleared and the activity restarts itself
            // to begin a new document.
            booking_item.clear();
            materialAdapter.notifyDataSetChanged();
            document_no.setText("");
            edit_delivery_date.setText("");
            edit_remarks_head.setText("");
            startActivity(getIntent());
            finish();
        }
    }


    @Override
    public void form_refreshed() {

        myloader.dismiss();
        progress_material.setVisibility(View.GONE);
        booking_item.clear();
        materialAdapter.notifyDataSetChanged();
        document_no.setText("");
        edit_delivery_date.setText("");
        edit_remarks_head.setText("");
        finish();
        startActivity(getIntent());
    }

}
