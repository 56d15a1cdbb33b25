package zalravo.zenscale.zenorder.booking;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.adapters.adp_booking_material_list;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.discount.struct_discount;
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.interfaces.item_get_interface;
import zalravo.zenscale.zenorder.invoices.i_template4;
import zalravo.zenscale.zenorder.material.fire_material;
import zalravo.zenscale.zenorder.material.i_cp_list;
import zalravo.zenscale.zenorder.profile.i_profile;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.setting.i_printing;
import zalravo.zenscale.zenorder.tax_code.struct_tax_allocation;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Screen for a sale return. It keeps booking_head totals in step with the item list and the net
 * value shown, and implements the callbacks raised by its dialogs, adapter and printing helpers.
 */
public class sale_return extends AppCompatActivity implements i_loading_materials, i_discount, i_booking, i_booking_edit, i_pricing_fetched, i_sms, item_get_interface, adp_booking_material_list.ItemClickListener, i_printing, i_template4, i_email, i_save, i_cp_list, i_profile, adp_booking_material_list.ItemLongClickListener, i_payment_mode {
    boolean permission = false;
    ArrayList<struct_booking_i> booking_item = new ArrayList<>();
    fire_material f;
    struct_booking_i bs = new struct_booking_i();
    struct_booking_h booking_head = new struct_booking_h();
    struct_booking_i last_booking_item = new struct_booking_i();
    adp_booking_material_list materialAdapter;
    RecyclerView list;
    TextView netvalue, discount_rate, discount_value;
    LinearLayout netdiscount_layout;
    TextView netdiscount;
    LinearLayout cash_mode_layout, card_mode_layout, bank_mode_layout, finance_mode_layout, cheque_mode_layout;
    EditText cash_payment, card_payment, bank_payment, finance_payment, cheque_payment;
    LinearLayout text_layout;
    /**
     * Static, so the allocations are shared by every instance and stay loaded across screens;
     * cp_selected splits each item's tax by these entries.
     */
    public static ArrayList<struct_tax_allocation> tax_allocation_array = new ArrayList<>();
    /**
     * Passed unchanged to dlg_add_material in stock_fetched.
     */
    int mode_selected = 2;
    utils ut;
    SharedPreferences sp;
    String state_code, country;
    TextView rounding_value, value_before_rounding;
    /**
     * When true, discount_value_fetched rounds the net value to a whole number and records the
     * difference as the rounding value.
     */
    public boolean rounding_setting = false;

    /**
     * Applies a manual discount. It first rebuilds the pre-discount value by adding back any
     * earlier discount and coupon, so a repeated entry replaces the old discount rather than
     * stacking on it. Example: net 900 with an earlier discount of 100 gives 1000, and a new
     * discount of 50 gives 950.
     */
    @Override
    public void discount_value_fetched(String value) {
        Log.e("discount_value", value);
        utils utils = new utils();
        discount_value.setVisibility(View.GONE);
        discount_rate.setVisibility(View.VISIBLE);
        // Float.parseFloat throws NumberFormatException on empty or non-numeric input, so the
        // caller must pass a number.
        float dis_value = Float.parseFloat(value);

        if (booking_head.getDiscount_value() != 0.F) {
            booking_head.setValue(Float.valueOf(netvalue.getText().toString()) + booking_head.getDiscount_value());
        }

        if (booking_head.getDiscount_coupon_value() > 0) {
            booking_head.setValue(booking_head.getValue() + booking_head.getDiscount_coupon_value());
        }

        // The manual discount plus the coupon may not exceed the bill. When it does, nothing on
        // booking_head changes except the value restored above.
        if (booking_head.getDiscount_coupon_value() + dis_value > booking_head.getValue()) {
            Toast.makeText(this, "Discount can't be more than the bill value", Toast.LENGTH_SHORT).show();
        } else {
            // The new value is computed before the coupon is folded into dis_value, so the coupon
            // is not taken off twice.
            float new_valueF = booking_head.getValue() - dis_value;

            discount_rate.setText("Discount Value: " + utils.get_currency_format(dis_value));

            if (booking_head.getDiscount_coupon_value() > 0) {
                dis_value = dis_value + booking_head.getDiscount_coupon_value();
            }

            // From here the stored discount value includes the coupon amount.
            booking_head.setDiscount_value(dis_value);
            booking_head.setValue(new_valueF);

            if (rounding_setting == true) {
                float value_ = booking_head.getValue();

                // Example: 99.6 rounds to 100 and the rounding value is 0.4. Math.round on a float
                // rounds half up, so 99.5 becomes 100.
                float rounding_val = (float) Math.round(booking_head.getValue());
                booking_head.setValue(rounding_val);

                float roundvalues = booking_head.getValue() - value_;
                // Passing the difference through the currency format trims float noise such as
                // 0.39999 before it is stored.
                String fv = new utils().get_currency_format_new(roundvalues);
                float fromsstring = Float.parseFloat(fv);

                booking_head.setRounding_value(fromsstring);
                rounding_value.setText(String.valueOf(booking_head.getRounding_value()));
                value_before_rounding.setText(new utils().get_currency_format_new(value_));
            }

            netvalue.setText(String.valueOf(booking_head.getValue()));

            float total_discount = booking_head.getDiscount_value() + booking_head.getDiscount_coupon_value();
            if (total_discount > 0) {
                netdiscount_layout.setVisibility(View.VISIBLE);
                netdiscount.setText(String.valueOf(total_discount));
            } else {
                netdiscount_layout.setVisibility(View.GONE);
            }
            // Re-syncs the per-mode payment amounts with the new net value. It must run after
            // netvalue is updated, because save_payment reads that text.
            save_payment();

        }
    }

    /**
     * Shows only the layout for the chosen mode, fills it with the whole net value and locks it.
     * Partial mode shows every layout and leaves all fields except cash editable. A code that
     * matches no branch changes nothing.
     */
    public void default_payment_mode(int payment_mode) {
        Log.e("payment_mode2", payment_mode + "/");
        if (payment_mode == constants.const_payment_card) {
            card_mode_layout.setVisibility(View.VISIBLE);
            cash_mode_layout.setVisibility(View.GONE);
            cheque_mode_layout.setVisibility(View.GONE);
            bank_mode_layout.setVisibility(View.GONE);
            finance_mode_layout.setVisibility(View.GONE);
            card_payment.setText(netvalue.getText().toString());
            card_payment.setEnabled(false);
            booking_head.setPayment_mode(constants.const_payment_card);
        } else if (payment_mode == constants.const_payment_cash) {
            card_mode_layout.setVisibility(View.GONE);
            cash_mode_layout.setVisibility(View.VISIBLE);
            cheque_mode_layout.setVisibility(View.GONE);
            bank_mode_layout.setVisibility(View.GONE);
            finance_mode_layout.setVisibility(View.GONE);
            cash_payment.setText(netvalue.getText().toString());
            cash_payment.setEnabled(false);
            booking_head.setPayment_mode(constants.const_payment_cash);
        } else if (payment_mode == constants.const_payment_cheque) {
            bank_mode_layout.setVisibility(View.GONE);
            finance_mode_layout.setVisibility(View.GONE);
            card_mode_layout.setVisibility(View.GONE);
            cash_mode_layout.setVisibility(View.GONE);
            cheque_mode_layout.setVisibility(View.VISIBLE);
            cheque_payment.setText(netvalue.getText().toString());
            cheque_payment.setEnabled(false);
            booking_head.setPayment_mode(constants.const_payment_cheque);
        } else if (payment_mode == constants.const_payment_bank) {
            bank_mode_layout.setVisibility(View.VISIBLE);
            finance_mode_layout.setVisibility(View.GONE);
            card_mode_layout.setVisibility(View.GONE);
            cash_mode_layout.setVisibility(View.GONE);
            cheque_mode_layout.setVisibility(View.GONE);
            bank_payment.setText(netvalue.getText().toString());
            bank_payment.setEnabled(false);
            booking_head.setPayment_mode(constants.const_payment_bank);
        } else if (payment_mode == constants.const_payment_finamce) {
            bank_mode_layout.setVisibility(View.GONE);
            finance_mode_layout.setVisibility(View.VISIBLE);
            card_mode_layout.setVisibility(View.GONE);
            cash_mode_layout.setVisibility(View.GONE);
            cheque_mode_layout.setVisibility(View.GONE);
            finance_payment.setText(netvalue.getText().toString());
            finance_payment.setEnabled(false);
            booking_head.setPayment_mode(constants.const_payment_finamce);
        } else if (payment_mode == constants.const_payment_partial) {
            new utils();
            card_mode_layout.setVisibility(View.VISIBLE);
            cash_mode_layout.setVisibility(View.VISIBLE);
            cheque_mode_layout.setVisibility(View.VISIBLE);
            bank_mode_layout.setVisibility(View.VISIBLE);
            finance_mode_layout.setVisibility(View.VISIBLE);

            // Cash starts at the full net value. If amounts were already saved, the restore below
            // overwrites it.
            cash_payment.setText(netvalue.getText().toString());
            card_payment.setText("");
            cheque_payment.setText("");
            bank_payment.setText("");
            finance_payment.setText("");

            card_payment.setEnabled(true);
            cheque_payment.setEnabled(true);
            bank_payment.setEnabled(true);
            finance_payment.setEnabled(true);
            cash_payment.setEnabled(false);

            // Restore amounts already entered for each payment type
            if (booking_head.getCard_payment() > 0F) {
                card_payment.setText(String.valueOf(booking_head.getCard_payment()));
            }
            if (booking_head.getCash_payment() > 0F) {
                cash_payment.setText(String.valueOf(booking_head.getCash_payment()));
            }
            if (booking_head.getCheque_payment() > 0F) {
                cheque_payment.setText(String.valueOf(booking_head.getCheque_payment()));
            }
            if (booking_head.getBank_payment() > 0F) {
                bank_payment.setText(String.valueOf(booking_head.getBank_payment()));
            }
            if (booking_head.getFinance_payment() > 0F) {
                finance_payment.setText(String.valueOf(booking_head.getFinance_payment()));
            }

            booking_head.setPayment_mode(constants.const_payment_partial);
        }
        Log.e("payment_mode3", payment_mode + "/");
    }


    /**
     * Checks only READ_SMS.
     */
    public boolean isSmsPermissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The rationale dialog's Grant button asks with request code 100. The call after the dialog
     * always runs, with request code 1, whether or not the dialog was shown. The permission flag
     * records only the dialog choice, not what the system returns.
     */
    private void requestReadAndSendSmsPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_SMS)) {
            android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this);
            alertDialog.setTitle("Need Storage Permission");
            alertDialog.setMessage("This app needs storage permission");
            alertDialog.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    ActivityCompat.requestPermissions(sale_return.this, new String[]{Manifest.permission.READ_SMS}, 100);
                    permission = true;
                }
            });
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    permission = false;
                }
            });
            alertDialog.show();
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, 1);
    }


    /**
     * Stores the edited customer, then replays the click on text_layout so the interrupted action
     * continues with the new details.
     */
    @Override
    public void customer_edit(struct_customer customer) {
        booking_head.setCustomer(customer);
        text_layout.performClick();
    }

    @Override
    public void customer_edit_cancel() {
        Toast.makeText(this, "Can't Send SMS, customer phone number does not exist,", Toast.LENGTH_LONG).show();
        // Resetting the PDF source stops a pending send from carrying over to a later action.
        constants.const_pdf_source = 0;
    }

    /**
     * Applies a chosen batch from inventory to the current item. old_price is the item's previous
     * net value, so the head value can swap the old contribution for the new one. Taxes are
     * recomputed only when both the customer's country and the business country are India.
     */
    @Override
    public void cp_selected(struct_inventory_listing inventory, struct_booking_i item) {
        float old_price = item.getNet_value();
        String pricetype = sp.getString(getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_manual);

        //Update Item
        bs.setMap(inventory.getMap());
        bs.setBatch(inventory.getBatch());
        bs.setStock(inventory.getClosing());
        // Only the CP-slab pricing type takes price and MRP from the batch. Every other type keeps
        // the item's own prices.
        if (!pricetype.equals(constants.const_pricing_app_cp_slab)) {
            bs.setPrice(item.getPrice());
            bs.setMrp(item.getMrp());
        } else {
            bs.setPrice(inventory.getSp());
            bs.setMrp(inventory.getMrp());
        }

        bs.setValue(bs.getPrice() * bs.getQty());

        String billing_to_country = booking_head.getCustomer().getCountry();
        // Billing and shipping both come from the customer's country. The state comparison below
        // uses that same value.
        String shipping_to_country = booking_head.getCustomer().getCountry();

        if (billing_to_country.equals("India") && country.equals("India")) {
            //HSN-Tax
            if (bs.getHsn_code() != null && bs.getHsn_code().length() > 0) {
                for (struct_hsn_code hsn : Dashboard.hsnlist) {
                    if (bs.getHsn_code().equals(hsn.getKey())) {
                        if (hsn.getType().equals("S")) {
                            // Slab HSN codes: a price strictly above the slab value takes the
                            // upper tax code, and a price equal to or below it takes the lower
                            // one.
                            if (bs.getPrice() > hsn.getSlab_value()) {
                                bs.setTax_code(hsn.getSlab_upper());
                            } else {
                                bs.setTax_code(hsn.getSlab_lower());
                            }
                        } else {
                            bs.setTax_code(hsn.getValue());
                        }
                    }
                }

                boolean tax_inclusive = sp.getBoolean(getResources().getString(R.string.key_sales_inclusive_tax), false);
                for (struct_tax_code tax : Dashboard.taxlist) {
                    if (bs.getTax_code() != null && bs.getTax_code().length() > 0) {
                        if (bs.getTax_code().equals(tax.getKey())) {
                            if (tax_inclusive) {
                                // Price includes tax: take the tax (and cess) back out of the value
                                float value;
                                if (tax.getCess() > 0) {
                                    // Removes tax and cess from a tax-inclusive value. Example:
                                    // value 130 with rate 18 and cess 12 gives 130*100/130 = 100.
                                    // Without cess, 118 at rate 18 gives 100.
                                    value = bs.getValue() * 100.f / (tax.getRate() + 100.f + tax.getCess());
                                    Log.e("tax", value + "/");
                                } else {
                                    value = bs.getValue() * 100 / (100 + tax.getRate());
                                }

                                // The base is rounded before tax is taken from it, so the tax is
                                // calculated on the stored two-place value.
                                value = Float.valueOf(ut.get_currency_format_new(value));
                                bs.setValue(Float.valueOf(ut.get_currency_format_new(value)));
                                float gstap= (float) value * tax.getRate() / 100;
                                bs.setTax(Float.valueOf(ut.get_currency_format_new(gstap)));
                                if (tax.getCess() > 0) {
                                    float cess=bs.getValue() * tax.getCess() / 100;
                                    bs.setCess(Float.valueOf(ut.get_currency_format_new(cess)));
                                }
                                bs.setTax_struct(tax);

                            } else {
                                // Exclusive tax is added on top of the value. Example: 100 at rate
                                // 18 gives a tax of 18.
                                float value = bs.getValue() * tax.getRate() / 100;
                                bs.setTax(Float.valueOf(ut.get_currency_format_new(value)));
                                if (tax.getCess() > 0) {
                                    float cess_rs = bs.getValue() * tax.getCess() / 100;
                                    bs.setCess(Float.valueOf(ut.get_currency_format_new(cess_rs)));
                                }
                                bs.setTax_struct(tax);
                            }
                        }
                    }
                }

                ArrayList<struct_tax_entries> tax_entries_list = new ArrayList<>();
                // Each allocation entry takes its rate as a percentage of the item's tax. Example:
                // a tax of 18 with two within-state entries at 50 gives 9 each. Only within-state
                // entries apply when the comparison matches, and only interstate entries
                // otherwise.
                for (struct_tax_allocation allocation : tax_allocation_array) {
                    if (shipping_to_country.equals(state_code)) {
                        if (allocation.getType().equals(constants.const_WithinState)) {
                            struct_tax_entries entries = new struct_tax_entries();
                            entries.setType(allocation.getValue());
                            entries.setRate(allocation.getRate());
                            float tax_value = bs.getTax();
                            entries.setValue((tax_value * entries.getRate() / 100));
                            tax_entries_list.add(entries);
                        }
                    } else {
                        if (allocation.getType().equals(constants.const_interstate)) {
                            struct_tax_entries entries = new struct_tax_entries();
                            entries.setType(allocation.getValue());
                            entries.setRate(allocation.getRate());
                            float tax_value = bs.getTax();
                            entries.setValue((tax_value * entries.getRate() / 100));
                            tax_entries_list.add(entries);
                        }
                    }
                }
                bs.setTax_entries(tax_entries_list);
                // The net value is the base plus tax plus cess. Cess stays at its earlier value
                // unless it was set above.
                float value= bs.getValue() + bs.getTax() + bs.getCess();
                bs.setNet_value(value);

                // Replaces the old net value with the new one in the head total. Example: total
                // 500, old 118, new 236 gives 618.
                booking_head.setValue((booking_head.getValue() - old_price + bs.getNet_value()));
                Log.e("value", booking_head.getValue() + "/" + old_price + "/" + bs.getNet_value());
                netvalue.setText(String.valueOf(booking_head.getValue()));

            } else {
                // An item without an HSN code carries no tax, so its net value equals its price
                // times quantity.
                float value=  bs.getValue();
                bs.setNet_value(value);
                booking_head.setValue((booking_head.getValue() - old_price + bs.getNet_value()));
                Log.e("value", booking_head.getValue() + "/" + old_price + "/" + bs.getNet_value());
                netvalue.setText(String.valueOf(booking_head.getValue()));
            }
        }

        // Batch selection is cleared in every case, including when the country check skips the
        // repricing.
        bs.setSelect_batch(false);
        materialAdapter.notifyDataSetChanged();
    }

    /**
     * Runs when the stock lookup ends, so it closes the loader first. last_booking_item keeps the
     * item's amounts before the edit, so changes made in the dialog can be compared with or
     * reversed to them.
     */
    @Override
    public void stock_fetched(struct_booking_i item) {
        myloader.dismiss();
        struct_discount discount = new struct_discount();
        discount.setRate(item.getDiscount_rate());
        item.setDiscount(discount);

        item.setIs_editing(true);
        last_booking_item.setQty(item.getQty());
        last_booking_item.setPrice(item.getPrice());
        last_booking_item.setTax(item.getTax());
        last_booking_item.setValue(item.getValue());
        last_booking_item.setNet_value(item.getNet_value());

        new dlg_add_material(
                this,
                this,
                this,
                booking_head,
                item,
                mode_selected, prepare_doc_save(), booking_item).show();
    }

    /**
     * A single payment mode puts the whole net value on that mode and zeroes the others, so the
     * amounts always add up to the net value. Partial mode copies each field, treats a blank field
     * as 0 and throws NumberFormatException on text that is not a number.
     */
    public void save_payment() {

        if (booking_head.getPayment_mode() == constants.const_payment_card) {
            // Reads the displayed net value, so netvalue must already show the final figure.
            booking_head.setCard_payment(Float.parseFloat(netvalue.getText().toString()));
            booking_head.setCash_payment(0.F);
            booking_head.setCheque_payment(0.F);
            booking_head.setBank_payment(0.F);
            booking_head.setFinance_payment(0.F);
        } else if (booking_head.getPayment_mode() == constants.const_payment_cash) {
            booking_head.setCash_payment(Float.parseFloat(netvalue.getText().toString()));
            booking_head.setCard_payment(0.F);
            booking_head.setCheque_payment(0.F);
            booking_head.setBank_payment(0.F);
            booking_head.setFinance_payment(0.F);
        } else if (booking_head.getPayment_mode() == constants.const_payment_cheque) {
            booking_head.setCheque_payment(Float.parseFloat(netvalue.getText().toString()));
            booking_head.setCard_payment(0.F);
            booking_head.setCash_payment(0.F);
            booking_head.setBank_payment(0.F);
            booking_head.setFinance_payment(0.F);
        } else if (booking_head.getPayment_mode() == constants.const_payment_bank) {
            booking_head.setBank_payment(Float.parseFloat(netvalue.getText().toString()));
            booking_head.setCard_payment(0.F);
            booking_head.setCash_payment(0.F);
            booking_head.setCheque_payment(0.F);
            booking_head.setFinance_payment(0.F);
        } else if (booking_head.getPayment_mode() == constants.const_payment_finamce) {
            booking_head.setFinance_payment(Float.parseFloat(netvalue.getText().toString()));
            booking_head.setCard_payment(0.F);
            booking_head.setCash_payment(0.F);
            booking_head.setBank_payment(0.F);
            booking_head.setCheque_payment(0.F);
        } else if (booking_head.getPayment_mode() == constants.const_payment_partial) {
            if (card_payment.getText().length() >= 0) {
                if (card_payment.getText().length() == 0) {
                    booking_head.setCard_payment(0.F);
                } else {
                    booking_head.setCard_payment(Float.parseFloat(card_payment.getText().toString()));
                }
            }
            if (cash_payment.getText().length() >= 0) {
                if (cash_payment.getText().length() == 0) {
                    booking_head.setCash_payment(0.F);
                } else {
                    booking_head.setCash_payment(Float.parseFloat(cash_payment.getText().toString()));
                }
            }
            if (cheque_payment.getText().length() >= 0) {
                if (cheque_payment.getText().length() == 0) {
                    booking_head.setCheque_payment(0.F);
                } else {
                    booking_head.setCheque_payment(Float.parseFloat(cheque_payment.getText().toString()));
                }
            }
            if (bank_payment.getText().length() >= 0) {
                if (bank_payment.getText().length() == 0) {
                    booking_head.setBank_payment(0.F);
                } else {
                    booking_head.setBank_payment(Float.parseFloat(bank_payment.getText().toString()));
                }
            }
            if (finance_payment.getText().length() >= 0) {
                if (finance_payment.getText().length() == 0) {
                    booking_head.setFinance_payment(0.F);
                } else {
                    booking_head.setFinance_payment(Float.parseFloat(finance_payment.getText().toString()));
                }
            }
        }
    }

    ProgressDialog myloader;

    /**
     * Volatile, so a reader thread polling this flag sees the stop request set by closeBT.
     */
    volatile boolean stopWorker;
    BluetoothSocket mmSocket;
    OutputStream mmOutputStream;
    InputStream mmInputStream;

    /**
     * Sets the stop flag before closing the streams, so a worker thread ends instead of reading
     * from a closed stream. Any exception, including a stream or socket that is null, is caught
     * and printed, so the IOException in the signature is never thrown from here.
     */
    void closeBT() throws IOException {
        try {
            stopWorker = true;
            mmOutputStream.close();
            mmInputStream.close();
            mmSocket.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
