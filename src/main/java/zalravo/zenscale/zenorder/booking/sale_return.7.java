package zalravo.zenscale.zenorder.booking;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import zalravo.zenscale.zenorder.adapters.adp_booking_material_list;
import zalravo.zenscale.zenorder.discount.struct_discount;
import zalravo.zenscale.zenorder.discount_coupon.struct_discount_coupon;
import zalravo.zenscale.zenorder.interfaces.item_get_interface;
import zalravo.zenscale.zenorder.invoices.i_template4;
import zalravo.zenscale.zenorder.material.fire_material;
import zalravo.zenscale.zenorder.material.i_cp_list;
import zalravo.zenscale.zenorder.profile.i_profile;
import zalravo.zenscale.zenorder.setting.i_printing;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Activity for a sale return. It keeps booking_head in step with the net value shown on screen and
 * splits that net value across five payment modes.
 */
public class sale_return extends AppCompatActivity implements i_loading_materials, i_discount, i_booking, i_booking_edit, i_pricing_fetched, i_sms, item_get_interface, adp_booking_material_list.ItemClickListener, i_printing, i_template4, i_email, i_save, i_cp_list, i_profile, adp_booking_material_list.ItemLongClickListener, i_payment_mode {
    utils ut;

    LinearLayout cash_mode_layout;
    EditText cash_payment;
    LinearLayout card_mode_layout;
    EditText card_payment;
    LinearLayout cheque_mode_layout;
    EditText cheque_payment;
    LinearLayout bank_mode_layout;
    EditText bank_payment;
    LinearLayout finance_mode_layout;
    EditText finance_payment;
    SharedPreferences sp;

    /**
     * Persists the chosen mode before changing the UI. A single mode shows only its own field,
     * locked and filled with the full net value. Partial shows all five fields.
     */
    @Override
    public  void payment_mode_selected(String mode, int mode_id){
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(constants.key_payment_mode, mode_id);
        // commit() writes synchronously, so the stored mode is on disk before the layouts change.
        editor.commit();
        if(mode_id == constants.const_payment_card){
            card_mode_layout.setVisibility(View.VISIBLE);
            cash_mode_layout.setVisibility(View.GONE);
            bank_mode_layout.setVisibility(View.GONE);
            finance_mode_layout.setVisibility(View.GONE);
            card_payment.setText(netvalue.getText().toString());
            card_payment.setEnabled(false);
            cheque_mode_layout.setVisibility(View.GONE);
            booking_head.setPayment_mode(constants.const_payment_card);
        }
        else if(mode_id == constants.const_payment_cash){
            bank_mode_layout.setVisibility(View.GONE);
            finance_mode_layout.setVisibility(View.GONE);
            card_mode_layout.setVisibility(View.GONE);
            cash_mode_layout.setVisibility(View.VISIBLE);
            cash_payment.setText(netvalue.getText().toString());
            cash_payment.setEnabled(false);
            cheque_mode_layout.setVisibility(View.GONE);
            booking_head.setPayment_mode(constants.const_payment_cash);
        }
        else if(mode_id == constants.const_payment_cheque){
            bank_mode_layout.setVisibility(View.GONE);
            finance_mode_layout.setVisibility(View.GONE);
            card_mode_layout.setVisibility(View.GONE);
            cash_mode_layout.setVisibility(View.GONE);
            cheque_mode_layout.setVisibility(View.VISIBLE);
            cheque_payment.setText(netvalue.getText().toString());
            cheque_payment.setEnabled(false);
            booking_head.setPayment_mode(constants.const_payment_cheque);
        }
        else if(mode_id == constants.const_payment_bank){
            bank_mode_layout.setVisibility(View.VISIBLE);
            finance_mode_layout.setVisibility(View.GONE);
            card_mode_layout.setVisibility(View.GONE);
            cash_mode_layout.setVisibility(View.GONE);
            cheque_mode_layout.setVisibility(View.GONE);
            bank_payment.setText(netvalue.getText().toString());
            bank_payment.setEnabled(false);
            booking_head.setPayment_mode(constants.const_payment_bank);
        }
        else if(mode_id == constants.const_payment_finamce){
            bank_mode_layout.setVisibility(View.GONE);
            finance_mode_layout.setVisibility(View.VISIBLE);
            card_mode_layout.setVisibility(View.GONE);
            cash_mode_layout.setVisibility(View.GONE);
            cheque_mode_layout.setVisibility(View.GONE);
            finance_payment.setText(netvalue.getText().toString());
            finance_payment.setEnabled(false);
            booking_head.setPayment_mode(constants.const_payment_finamce);
        }
        else if(mode_id == constants.const_payment_partial){
            card_mode_layout.setVisibility(View.VISIBLE);
            cash_mode_layout.setVisibility(View.VISIBLE);
            cheque_mode_layout.setVisibility(View.VISIBLE);
            bank_mode_layout.setVisibility(View.VISIBLE);
            finance_mode_layout.setVisibility(View.VISIBLE);
            cash_payment.setText(netvalue.getText().toString());
            card_payment.setText("");
            cheque_payment.setText("");
            bank_payment.setText("");
            finance_payment.setText("");

            card_payment.setEnabled(true);
            cash_payment.setEnabled(false);
            cheque_payment.setEnabled(true);
            bank_payment.setEnabled(true);
            finance_payment.setEnabled(true);

            booking_head.setPayment_mode(constants.const_payment_partial);
        }
    }

    @Override
    public void card_payment_entered(String amount_str, int mode) {
        utils mutil = new utils();
        if (mode == constants.const_payment_card){
            // Float.valueOf throws NumberFormatException on empty or non-numeric text. Only the
            // other fields get an empty-text guard here; amount_str gets none.
            String card = mutil.get_currency_format_new(Float.valueOf(amount_str));
            String cash = "0";
            // An empty field counts as "0", so a partial split with blank modes still adds up.
            if (cash_payment.getText().length() > 0) {
                cash = mutil.get_currency_format_new(Float.valueOf(cash_payment.getText().toString()));
            }
            String cheque = "0";
            if (cheque_payment.getText().length() > 0) {
                cheque = mutil.get_currency_format_new(Float.valueOf(cheque_payment.getText().toString()));
            }
            String bank = "0";
            if (bank_payment.getText().length() > 0) {
                bank = mutil.get_currency_format_new(Float.valueOf(bank_payment.getText().toString()));
            }
            String finance = "0";
            if (finance_payment.getText().length() > 0) {
                finance = mutil.get_currency_format_new(Float.valueOf(finance_payment.getText().toString()));
            }
            // If any other non-cash field already holds an amount, cash becomes net minus every
            // non-cash amount. For example, net 1000, card 300 and bank 200 give cash 500.
            if (Float.valueOf(cheque) > 0 || Float.valueOf(bank) > 0 || Float.valueOf(finance) > 0) {
                float cash_final = (Float.valueOf(netvalue.getText().toString())) - (Float.valueOf(cheque)) - (Float.valueOf(bank)) - (Float.valueOf(finance)) - (Float.valueOf(card));
                // A negative balance leaves every field unchanged and only shows a toast. The
                // entered amount is not written back in that case.
                if (cash_final < 0) {
                    Toast.makeText(this, "Payment Amount Mismatch!", Toast.LENGTH_SHORT).show();
                } else {
                    bank_payment.setText(bank);
                    finance_payment.setText(finance);
                    cheque_payment.setText(cheque);
                    card_payment.setText(card);
                    cash_payment.setText(String.valueOf(cash_final));

                }
            } else {
                // With no other non-cash amounts, cash is net minus card. Bank and finance are "0"
                // on this path, so subtracting them has no effect.
                cash_payment.setText(String.valueOf((Float.valueOf(netvalue.getText().toString())) - (Float.valueOf(card)) - (Float.valueOf(bank)) - (Float.valueOf(finance))));
                card_payment.setText(card);
            }
        }
        else if (mode == constants.const_payment_cheque){
            String cheque = mutil.get_currency_format_new(Float.valueOf(amount_str));
            String cash = "0";
            if (cash_payment.getText().length() > 0) {
                cash = mutil.get_currency_format_new(Float.valueOf(cash_payment.getText().toString()));
            }
            String card = "0";
            if (card_payment.getText().length() > 0) {
                card = mutil.get_currency_format_new(Float.valueOf(card_payment.getText().toString()));
            }
            String bank = "0";
            if (bank_payment.getText().length() > 0) {
                bank = mutil.get_currency_format_new(Float.valueOf(bank_payment.getText().toString()));
            }
            String finance = "0";
            if (finance_payment.getText().length() > 0) {
                finance = mutil.get_currency_format_new(Float.valueOf(finance_payment.getText().toString()));
            }
            // Same balancing rule as the card branch, with cheque as the edited field.
            if (Float.valueOf(card) > 0 || Float.valueOf(bank) > 0 || Float.valueOf(finance) > 0) {
                float cash_final = (Float.valueOf(netvalue.getText().toString())) - (Float.valueOf(card)) - (Float.valueOf(bank)) - (Float.valueOf(finance)) - (Float.valueOf(cheque));
                if (cash_final < 0) {
                    Toast.makeText(this, "Payment Amount Mismatch!", Toast.LENGTH_SHORT).show();
                } else {
                    cheque_payment.setText(cheque);
                    card_payment.setText(card);
                    cash_payment.setText(String.valueOf(cash_final));
                    bank_payment.setText(bank);
                    finance_payment.setText(finance);

                }
            } else {
                // Only the cheque is subtracted here, because the condition above guarantees that
                // card, bank and finance are all zero.
                cash_payment.setText(String.valueOf((Float.valueOf(netvalue.getText().toString())) - (Float.valueOf(cheque))));
                cheque_payment.setText(cheque);
            }
        }else if (mode == constants.const_payment_bank){
            String bank = mutil.get_currency_format_new(Float.valueOf(amount_str));
            Log.e("123", "card_payment_entered: "+bank);
            String cash = "0";
            if (cash_payment.getText().length() > 0) {
                cash = mutil.get_currency_format_new(Float.valueOf(cash_payment.getText().toString()));
            }
            String card = "0";
            if (card_payment.getText().length() > 0) {
                card = mutil.get_currency_format_new(Float.valueOf(card_payment.getText().toString()));
            }
            String cheque = "0";
            if (cheque_payment.getText().length() > 0) {
                cheque = mutil.get_currency_format_new(Float.valueOf(cheque_payment.getText().toString()));
            }
            String finance = "0";
            if (finance_payment.getText().length() > 0) {
                finance = mutil.get_currency_format_new(Float.valueOf(finance_payment.getText().toString()));
            }
            // Same check as the other branches. The remainder is kept in bank_final, and the block
            // below writes it into cash_payment.
            if (Float.valueOf(card) > 0 || Float.valueOf(cheque) > 0|| Float.valueOf(finance) > 0) {
                float bank_final;
                Log.e("123", "11 : "+Float.valueOf(card));
                Log.e("123", "11 : "+Float.valueOf(cheque));
                Log.e("123", "11 : "+Float.valueOf(finance));
                // sum includes the newly entered bank amount, so the remainder is net minus all
                // four non-cash modes. For example, net 1000, card 100 and bank 250 give 650.
                float sum = (Float.valueOf(card)) + (Float.valueOf(cheque)) + (Float.valueOf(finance)) + (Float.valueOf(bank));
                bank_final = (Float.valueOf(netvalue.getText().toString())) - sum;
                Log.e("123", "22 : "+Float.valueOf(sum));
                Log.e("123", "22 : "+Float.valueOf(bank_final));
                if (bank_final < 0) {
                    Toast.makeText(this, "Payment Amount Mismatch!", Toast.LENGTH_SHORT).show();
                } else {
                    cheque_payment.setText(cheque);
                    card_payment.setText(card);
                    cash_payment.setText(String.valueOf(bank_final));
                    bank_payment.setText(bank);
                    finance_payment.setText(finance);

                }
            } else {
                cash_payment.setText(String.valueOf((Float.valueOf(netvalue.getText().toString())) - (Float.valueOf(bank))));
                bank_payment.setText(bank);
            }
        }
        else if (mode == constants.const_payment_finamce){
            String finance = mutil.get_currency_format_new(Float.valueOf(amount_str));
            String cash = "0";
            if (cash_payment.getText().length() > 0) {
                cash = mutil.get_currency_format_new(Float.valueOf(cash_payment.getText().toString()));
            }
            String card = "0";
            if (card_payment.getText().length() > 0) {
                card = mutil.get_currency_format_new(Float.valueOf(card_payment.getText().toString()));
            }
            String cheque = "0";
            if (cheque_payment.getText().length() > 0) {
                cheque = mutil.get_currency_format_new(Float.valueOf(cheque_payment.getText().toString()));
            }
            String bank = "0";
            if (bank_payment.getText().length() > 0) {
                bank = mutil.get_currency_format_new(Float.valueOf(bank_payment.getText().toString()));
            }
            // Finance branch, following the same rule: a non-negative remainder goes to cash, and
            // a negative one only shows a toast.
            if (Float.valueOf(card) > 0 || Float.valueOf(cheque) > 0 || Float.valueOf(bank) > 0) {
                float cash_final = (Float.valueOf(netvalue.getText().toString())) - (Float.valueOf(card)) - (Float.valueOf(cheque))  - (Float.valueOf(bank)) - (Float.valueOf(finance));
                if (cash_final < 0) {
                    Toast.makeText(this, "Payment Amount Mismatch!", Toast.LENGTH_SHORT).show();
                } else {
                    cheque_payment.setText(cheque);
                    card_payment.setText(card);
                    cash_payment.setText(String.valueOf(cash_final));
                    bank_payment.setText(bank);
                    finance_payment.setText(finance);
                }
            } else {
                cash_payment.setText(String.valueOf((Float.valueOf(netvalue.getText().toString())) - (Float.valueOf(finance))));
                finance_payment.setText(finance);
            }
        }
    }

    TextView discount_rate, discount_value, discount_coupon_rate, discount_coupon_value, discount_coupon_code, netvalue, rounding_value, value_before_rounding, netdiscount;
    LinearLayout netdiscount_layout;
    fire_material f;
    /**
     * Header of the booking being built. Its value always holds the net after discount, coupon and
     * rounding.
     */
    struct_booking_h booking_head = new struct_booking_h();
    /**
     * When true, every discount change rounds the net value to a whole number and records the
     * difference as the rounding value.
     */
    public boolean rounding_setting = false;

    @Override
    public void discount_fetched(struct_discount struct_discount) {
        utils mutil = new utils();
        discount_rate.setVisibility(View.VISIBLE);
        discount_value.setVisibility(View.VISIBLE);
        //disocunt chesck
        if(booking_head.getDiscount_value()>0){
            booking_head.setValue(booking_head.getValue()+booking_head.getDiscount_value());
        }
        if(booking_head.getDiscount_coupon_value()>0){
            booking_head.setValue(booking_head.getValue()+booking_head.getDiscount_coupon_value());
        }

        // For example, a gross of 2000 at rate 10 gives 200.
        float disc = (struct_discount.getRate()/100.0F)*booking_head.getValue();
        // The discount plus the existing coupon may not exceed the gross value. When rejected, the
        // method returns early. booking_head.value then stays at the restored gross while the old
        // discount fields are kept.
        if((disc+booking_head.getDiscount_coupon_value())>booking_head.getValue()){
            Toast.makeText(this, "Discount can't be more than the bill value", Toast.LENGTH_SHORT).show();
            return;
        }
        discount_rate.setText("Discount Rate: "+struct_discount.getRate());
        discount_value.setText("Discount Value: "+mutil.get_currency_format(disc));
        booking_head.setDiscount_key(struct_discount.getKey());
        booking_head.setDiscount_rate(struct_discount.getRate());
        booking_head.setDiscount_value(disc);
        float total_disc=disc;
        if(booking_head.getDiscount_coupon_value()>0){
            total_disc = total_disc+booking_head.getDiscount_coupon_value();
        }
        // The net value subtracts both the new discount and the coupon kept from before.
        float neat_val_after_disc = booking_head.getValue()-total_disc;
        booking_head.setDiscount_struct(struct_discount);
        booking_head.setValue(neat_val_after_disc);

        // For example, 1799.6 rounds to 1800 and the rounding value is 0.4. Math.round(float)
        // rounds half up, so 1799.5 also gives 1800.
        if(rounding_setting){
            float initial_val =  booking_head.getValue();
            double rounded = Math.round(booking_head.getValue());
            booking_head.setValue((float) rounded);
            float new_value = booking_head.getValue()-initial_val;
            // The difference is parsed back through the currency format so that the stored
            // rounding value carries the display precision.
            float round_float_total2 = Float.parseFloat((new utils().get_currency_format_new(new_value)));
            booking_head.setRounding_value(round_float_total2);
            rounding_value.setText(String.valueOf(booking_head.getRounding_value()));
            value_before_rounding.setText(new utils().get_currency_format_new(initial_val));
        }
        // netvalue is the source that the later remove handlers read, so it must show the final
        // net value after rounding.
        netvalue.setText(String.valueOf(ut.get_currency_format_new(booking_head.getValue())));
        float net_discount = booking_head.getDiscount_value()+booking_head.getDiscount_coupon_value();
        if(net_discount>0){
            netdiscount_layout.setVisibility(View.VISIBLE);
            netdiscount.setText(String.valueOf(net_discount));
        }else{
            netdiscount_layout.setVisibility(View.GONE);
        }
        // Saves the payment after every discount change, so the stored payment follows the new net
        // value.
        save_payment();
    }

    @Override
    public void discount_removed(struct_discount struct_discount) {
        // This reads the net value from the screen rather than from booking_head, so netvalue must
        // always hold the last computed net.
        booking_head.setValue((Float.valueOf(netvalue.getText().toString()))+booking_head.getDiscount_value());
        booking_head.setDiscount_key(null);
        booking_head.setDiscount_rate(0);
        booking_head.setDiscount_value(0);
        booking_head.setDiscount_struct(null);

        if(rounding_setting){
            float initial_val =  booking_head.getValue();
            double rounded = Math.round(booking_head.getValue());
            booking_head.setValue((float) rounded);
            float new_value = booking_head.getValue()-initial_val;
            float round_float_total2 = Float.parseFloat((new utils().get_currency_format_new(new_value)));
            booking_head.setRounding_value(round_float_total2);
            rounding_value.setText(String.valueOf(booking_head.getRounding_value()));
            value_before_rounding.setText(new utils().get_currency_format_new(initial_val));
        }
        // This text is overwritten four lines below. The final text is coupon plus discount, and
        // the discount is zero at that point.
        netdiscount.setText(String.valueOf(booking_head.getDiscount_coupon_value()));

        discount_rate.setVisibility(View.GONE);
        discount_value.setVisibility(View.GONE);
        netdiscount.setText(String.valueOf(booking_head.getDiscount_coupon_value()+booking_head.getDiscount_value()));
        netvalue.setText(ut.get_currency_format_new(booking_head.getValue()));

        save_payment();
    }

    @Override
    public void discount_coupon_removed(struct_discount_coupon struct_discount_coupon) {
        booking_head.setValue((Float.valueOf(netvalue.getText().toString()))+booking_head.getDiscount_coupon_value());
        booking_head.setDiscount_coupon_key(null);
        booking_head.setDiscount_coupon_rate(0);
        booking_head.setDiscount_coupon_value(0);
        booking_head.setDiscount_coupon_struct(null);
        discount_coupon_code.setVisibility(View.GONE);
        discount_coupon_rate.setVisibility(View.GONE);
        discount_coupon_value.setVisibility(View.GONE);

        if(rounding_setting){
            float initial_val =  booking_head.getValue();
            double rounded = Math.round(booking_head.getValue());
            booking_head.setValue((float) rounded);
            float new_value = booking_head.getValue()-initial_val;
            float round_float_total2 = Float.parseFloat((new utils().get_currency_format_new(new_value)));
            booking_head.setRounding_value(round_float_total2);
            rounding_value.setText(String.valueOf(booking_head.getRounding_value()));
            value_before_rounding.setText(new utils().get_currency_format_new(initial_val));
        }
        // Unlike the discount handlers, this writes the raw float text without the currency
        // format.
        netvalue.setText(String.valueOf(booking_head.getValue()));
        netdiscount.setText(String.valueOf(booking_head.getDiscount_value()));

        save_payment();
    }

    @Override
    public void discount_coupon_fetched(struct_discount_coupon struct_discount_coupon) {
        utils mutil = new utils();
        Log.e("discount_coupon_fetched", "discount_coupon_fetched: "+(struct_discount_coupon.getValidity_date_ms())+"/"+(booking_head.getDateinms()));
        // Validity is compared in milliseconds. A booking made at exactly the validity instant is
        // still accepted.
        if(booking_head.getDateinms()>(struct_discount_coupon.getValidity_date_ms())){
            Toast.makeText(this, "Applied coupon is already expired!", Toast.LENGTH_SHORT).show();
            return;
        }
        discount_coupon_code.setVisibility(View.VISIBLE);
        discount_coupon_rate.setVisibility(View.VISIBLE);
        discount_coupon_value.setVisibility(View.VISIBLE);
        //disocunt chesck
        if(booking_head.getDiscount_coupon_value()>0){
            booking_head.setValue(booking_head.getValue()+booking_head.getDiscount_coupon_value());
        }
        if(booking_head.getDiscount_value()>0){
            booking_head.setValue(booking_head.getValue()+booking_head.getDiscount_value());
        }
        // For example, a gross of 2000 at coupon rate 5 gives 100.
        float disc = (struct_discount_coupon.getRate()/100.0F)*booking_head.getValue();
        // The coupon plus the existing discount may not exceed the gross value. As in
        // discount_fetched, an early return leaves booking_head.value at the gross.
        if((disc+booking_head.getDiscount_value())>booking_head.getValue()){
            Toast.makeText(this, "Discount can't be more than the bill value", Toast.LENGTH_SHORT).show();
            return;
        }
        discount_coupon_code.setText("Coupon Code: "+struct_discount_coupon.getCode());
        discount_coupon_rate.setText("Coupon Rate: "+struct_discount_coupon.getRate());
        discount_coupon_value.setText("Value: "+mutil.get_currency_format(disc));
        booking_head.setDiscount_coupon_key(struct_discount_coupon.getKey());
        booking_head.setDiscount_coupon_rate(struct_discount_coupon.getRate());
        // The coupon value is stored through get_currency_format, while disc itself stays
        // unformatted and is used in the subtraction below.
        booking_head.setDiscount_coupon_value(ut.get_currency_format(disc));
        booking_head.setDiscount_coupon_code(struct_discount_coupon.getCode());
        booking_head.setDiscount_coupon_struct(struct_discount_coupon);
        float total_disc = disc;
        if(booking_head.getDiscount_value()>0){
            total_disc = total_disc+booking_head.getDiscount_value();
        }
        float value_after_disc = booking_head.getValue()-total_disc;
        booking_head.setValue(value_after_disc);

        // The net discount label is updated before rounding because rounding does not change
        // either discount amount.
        float net_discount = booking_head.getDiscount_value()+booking_head.getDiscount_coupon_value();
        if(net_discount>0){
            netdiscount_layout.setVisibility(View.VISIBLE);
            netdiscount.setText(String.valueOf(net_discount));
        }else{
            netdiscount_layout.setVisibility(View.GONE);
        }

        if(rounding_setting){
            float initial_val =  booking_head.getValue();
            double rounded = Math.round(booking_head.getValue());
            booking_head.setValue((float) rounded);
            float new_value = booking_head.getValue()-initial_val;
            float round_float_total2 = Float.parseFloat((new utils().get_currency_format_new(new_value)));
            booking_head.setRounding_value(round_float_total2);
            rounding_value.setText(String.valueOf(booking_head.getRounding_value()));
            value_before_rounding.setText(new utils().get_currency_format_new(initial_val));
        }
        // Written unformatted, the same way as in discount_coupon_removed.
        netvalue.setText(String.valueOf(booking_head.getValue()));
        save_payment();
    }


}
