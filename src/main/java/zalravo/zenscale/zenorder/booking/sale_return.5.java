package zalravo.zenscale.zenorder.booking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.adapters.adp_booking_material_list;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.discount.struct_discount;
import zalravo.zenscale.zenorder.interfaces.item_get_interface;
import zalravo.zenscale.zenorder.inventory.fire_inventory;
import zalravo.zenscale.zenorder.invoices.i_template4;
import zalravo.zenscale.zenorder.material.dlg_material_inventory_detail;
import zalravo.zenscale.zenorder.material.fire_material;
import zalravo.zenscale.zenorder.material.i_cp_list;
import zalravo.zenscale.zenorder.profile.i_profile;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.setting.i_printing;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class sale_return extends AppCompatActivity implements i_loading_materials,i_discount,i_booking,
        i_booking_edit, i_pricing_fetched, i_sms,item_get_interface,adp_booking_material_list.ItemClickListener,
        i_printing ,i_template4,i_email,i_save,i_cp_list,i_profile, adp_booking_material_list.ItemLongClickListener,
        i_payment_mode{
    EditText agent;
    EditText customer;
    static EditText date;
    EditText document_no;
    TextView netqty, netvalue, netdiscount,
            discount_value, discount_coupon_code, discount_coupon_value,discount_coupon_rate,discount_rate;
    TextView selected_stage;
    TextView rounding_value, value_before_rounding;
    RecyclerView list;
    adp_booking_material_list materialAdapter;
    LinearLayout netdiscount_layout;
    LinearLayout rounding_layout, value_layout;
    dbhelper db;
    utils ut;
    LinearLayout layout;
    struct_profile profile;
    String sms_text;
    LinearLayout cash_mode_layout, card_mode_layout,cheque_mode_layout, finance_mode_layout, bank_mode_layout;
    EditText cash_payment, card_payment, cheque_payment,finance_payment, bank_payment;
    boolean permission = false; // false means not given, true means granted
    boolean first_time_permission = false;
    ImageView info;
    ProgressDialog myloader;
    EditText edit_remarks_head,edit_delivery_date;
    ArrayList<struct_booking_i> booking_item = new ArrayList<>();
    struct_booking_i bs= new struct_booking_i();
    struct_booking_h booking_head = new struct_booking_h();
    struct_booking_i last_booking_item= new struct_booking_i();
    fire_booking fb;
    fire_material f;
    int editing=2;
    int form_mode=creation;
    String title ="";
    int mode_selected =2;
    boolean itemPressed = false;
    int pos = -1;
    long customer_number=0;
    float total_amount = 0;
    boolean maintain_inventory = false,editing_disallowed= false;
    String editing_disallow_toast = "";
    public boolean rounding_setting=false;

    boolean sales_invoice_fetched = false;

    @Override
    public void info_display_edit(ArrayList<struct_booking_i> list, struct_booking_h booking_head) {
        // Loads a saved return, or a fetched sales invoice that becomes a new return, into the
        // form. Runs as the fetch callback, so every view field must already be bound.
        form_mode = editing;
        this.booking_head = booking_head;
        String str="";
        // Editing is allowed only when the document's stored inventory state matches the current
        // maintain_inventory setting. A mismatch shows the info icon and sets editing_disallowed,
        // which the item click handlers check through prepare_doc_save().
        if (maintain_inventory){
            if (this.booking_head.getInventory_state().equals(constants.const_not_to_update_inventory)){
                info.setVisibility(View.VISIBLE);
                str = "false";
                editing_disallowed= true;
            }else{
                info.setVisibility(View.GONE);
                str = "false";
                editing_disallowed= false;
            }
        }else{
            if (this.booking_head.getInventory_state().equals(constants.const_update_inventory)){
                info.setVisibility(View.VISIBLE);
                str = "true";
                editing_disallowed= true;
            }else{
                info.setVisibility(View.GONE);
                str = "false";
                editing_disallowed= false;
            }
        }
        editing_disallow_toast = ("Document generated with inventory setting "+str+" but current inventory setting is "+maintain_inventory+", Editting/Deletion disallowed.");

        booking_item.clear();
        booking_item.addAll(list);
        materialAdapter.notifyDataSetChanged();
        agent.setText(booking_head.getAgent().getName());
        if (rounding_setting){
            rounding_layout.setVisibility(View.VISIBLE);
            value_layout.setVisibility(View.VISIBLE);
            // The stored value already includes rounding. For example, a value of 100.00 with a
            // rounding of 0.30 shows 99.70 before rounding.
            float before_rounding = booking_head.getValue() - booking_head.getRounding_value();
            value_before_rounding.setText(new utils().get_currency_format_new(before_rounding));
            rounding_value.setText(String.valueOf(booking_head.getRounding_value()));
        }else{
            rounding_layout.setVisibility(View.GONE);
            value_layout.setVisibility(View.GONE);
        }
        netqty.setText(String.valueOf(booking_head.getQty()));
        netvalue.setText(String.valueOf(booking_head.getValue()));

        // total_amount is read back from the text just set, so it holds the head value before the
        // discount is subtracted further down.
        total_amount = Float.valueOf(netvalue.getText().toString());

        edit_delivery_date.setText(booking_head.getDelivery_date());
        if (!sales_invoice_fetched){
            document_no.setText(booking_head.getDocument());
            date.setClickable(false);
            date.setEnabled(false);
            date.setText(booking_head.getDate());
        }else{
            // the fetched invoice becomes the original document of a new return
            booking_head.setOriginal_doc(booking_head.getDocument());
            booking_head.setDocument(null);
            date.setClickable(true);
            date.setEnabled(true);
            // Dates the new return from the current clock, not the invoice date. The displayed
            // text is written back so the head and the field agree.
            booking_head.setDateinms(ut.get_date_in_ms(0,-1,0,0,0,0,0));
            date.setText(ut.get_date_from_ms(booking_head.getDateinms()));
            booking_head.setDate(date.getText().toString());

            // The flag is reset so that a later load of a saved return takes the first branch
            // again.
            sales_invoice_fetched = false;

        }

        document_no.setText(booking_head.getDocument());
        document_no.setText(booking_head.getDocument());
        customer.setClickable(false);
        customer.setEnabled(false);
        customer.setText(booking_head.getCustomer().getName());
        // The customer is locked once a document is loaded, because its items and prices belong to
        // that customer.
        customer_selected(booking_head.getCustomer());
        edit_remarks_head.setText(booking_head.getRemarks());

        edit_delivery_date.setText(booking_head.getDelivery_date());

        if (booking_head.getStage_desc()!=null && booking_head.getStage_desc().length() > 0){
            selected_stage.setVisibility(View.VISIBLE);
            selected_stage.setText(booking_head.getStage_desc());
        }else{
            selected_stage.setVisibility(View.GONE);
        }
        // All payment fields start disabled. Only the mixed-mode branch below re-enables card and
        // cheque, so a single-mode document shows its amount read-only.
        card_payment.setEnabled(false);
        cash_payment.setEnabled(false);
        cheque_payment.setEnabled(false);
        bank_payment.setEnabled(false);
        finance_payment.setEnabled(false);
        if (booking_head.getPayment_mode() == constants.const_payment_card) {
            card_mode_layout.setVisibility(View.VISIBLE);
            cash_mode_layout.setVisibility(View.GONE);
            bank_mode_layout.setVisibility(View.GONE);
            finance_mode_layout.setVisibility(View.GONE);
            card_payment.setText(String.valueOf(booking_head.getCard_payment()));
        } else if (booking_head.getPayment_mode() == constants.const_payment_cash){
            cash_mode_layout.setVisibility(View.VISIBLE);
            card_mode_layout.setVisibility(View.GONE);
            bank_mode_layout.setVisibility(View.GONE);
            finance_mode_layout.setVisibility(View.GONE);
            cash_payment.setText(String.valueOf(booking_head.getCash_payment()));
        } else if (booking_head.getPayment_mode() == constants.const_payment_cheque){
            cheque_mode_layout.setVisibility(View.VISIBLE);
            card_mode_layout.setVisibility(View.GONE);
            cash_mode_layout.setVisibility(View.GONE);
            bank_mode_layout.setVisibility(View.GONE);
            finance_mode_layout.setVisibility(View.GONE);
            cheque_payment.setText(String.valueOf(booking_head.getCheque_payment()));
        } else if (booking_head.getPayment_mode() == constants.const_payment_bank){
            bank_mode_layout.setVisibility(View.VISIBLE);
            card_mode_layout.setVisibility(View.GONE);
            cash_mode_layout.setVisibility(View.GONE);
            finance_mode_layout.setVisibility(View.GONE);
            bank_payment.setText(String.valueOf(booking_head.getBank_payment()));
        } else if (booking_head.getPayment_mode() == constants.const_payment_finamce){
            cheque_mode_layout.setVisibility(View.GONE);
            card_mode_layout.setVisibility(View.GONE);
            cash_mode_layout.setVisibility(View.GONE);
            bank_mode_layout.setVisibility(View.GONE);
            finance_mode_layout.setVisibility(View.VISIBLE);
            finance_payment.setText(String.valueOf(booking_head.getFinance_payment()));
        }
        else{
            utils utils = new utils();

            card_payment.setEnabled(true);
            cheque_payment.setEnabled(true);

            cash_mode_layout.setVisibility(View.VISIBLE);
            card_mode_layout.setVisibility(View.VISIBLE);

             bank_mode_layout.setVisibility(View.VISIBLE);
                finance_mode_layout.setVisibility(View.VISIBLE);
            cash_payment.setText(String.valueOf(booking_head.getCash_payment()));
            card_payment.setText(String.valueOf(booking_head.getCard_payment()));
            cheque_payment.setText(String.valueOf(booking_head.getCheque_payment()));
            bank_payment.setText(String.valueOf(booking_head.getBank_payment()));
                finance_payment.setText(String.valueOf(booking_head.getFinance_payment()));
            float totalValue = Float.valueOf(netvalue.getText().toString());
        }


        if (booking_head.getDiscount_value() > 0) {
            // With no rate, the flat amount is shown in the rate field and the value field is
            // blanked, so only one line appears.
            if (booking_head.getDiscount_rate() > 0) {
                discount_rate.setText("Discount Rate: " + String.valueOf(booking_head.getDiscount_rate()));
                discount_value.setText("Discount Value: " + String.valueOf(booking_head.getDiscount_value()));
            } else {
                discount_value.setText("");
                discount_rate.setText("Discount Value: " + String.valueOf(booking_head.getDiscount_value()));
            }
        }

        if (booking_head.getDiscount_coupon_key() != null) {
            discount_coupon_code.setText("Coupon Code: " + booking_head.getDiscount_coupon_code());
            discount_coupon_rate.setText("Coupon Rate: " + String.valueOf(booking_head.getDiscount_coupon_rate()));
            discount_coupon_value.setText("Value: " + String.valueOf(booking_head.getDiscount_coupon_value()));
        }

        // Only the head discount is taken off the value here, not the coupon. For example, a value
        // of 500 with a discount of 50 shows 450, while the coupon value only adds to the net
        // discount shown.
        float discount=0;
        if (booking_head.getDiscount_value()>0){
            discount = discount + booking_head.getDiscount_value();
        }

        float temp_value= booking_head.getValue()-discount;
        booking_head.setValue(temp_value);
        netvalue.setText(String.valueOf(booking_head.getValue()));
        float total_discount = booking_head.getDiscount_value()+booking_head.getDiscount_coupon_value();
        if (total_discount>0){
            netdiscount_layout.setVisibility(View.VISIBLE);
            netdiscount.setText(String.valueOf(total_discount));
        }else{
            netdiscount_layout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(View view, final int position) {
        if (booking_head.getDocument() == null) {
            Toast.makeText(this, "Editing Disallowed!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The returned boolean is discarded, so this call does not affect the flow.
        new utils().getBoolean(getResources().getString(R.string.key_inventory_negative),false);
        bs = materialAdapter.get_item(position);
        bs.setEdit_position(position);
        if (bs.isSelect_batch()){
            last_booking_item = materialAdapter.get_item(position);
            dlg_material_inventory_detail adjust = new dlg_material_inventory_detail(this,bs.getBatch_list(),bs,bs.getMat_struct(),this);
            adjust.show();
        } else  if (!prepare_doc_save()){
            if (bs.getBatch() != null){
                bs.setStock(db.fetch_stock(bs.getId(),bs.getBatch()));
            }
            struct_booking_i ditem = materialAdapter.get_item(position);
            struct_discount str = new struct_discount();
            str.setRate(ditem.getDiscount_rate());
            ditem.setDiscount(str);
            ditem.setIs_editing(true);
            // Snapshots the line's quantity, price, tax and values before editing, so the totals
            // can be adjusted by the difference afterwards.
            last_booking_item.setQty(ditem.getQty());
            last_booking_item.setPrice(ditem.getPrice());
            last_booking_item.setTax(ditem.getTax());
            last_booking_item.setValue(ditem.getValue());
            last_booking_item.setNet_value(ditem.getNet_value());
            dlg_add_material material = new dlg_add_material(this,this,this,booking_head,ditem,mode_selected,prepare_doc_save(),booking_item);
            material.show();
        }else{
            struct_booking_i ditem = materialAdapter.get_item(position);
            struct_discount str = new struct_discount();
            str.setRate(ditem.getDiscount_rate());
            ditem.setDiscount(str);
            ditem.setIs_editing(true);
            last_booking_item.setQty(ditem.getQty());
            last_booking_item.setPrice(ditem.getPrice());
            last_booking_item.setTax(ditem.getTax());
            last_booking_item.setValue(ditem.getValue());
            last_booking_item.setNet_value(ditem.getNet_value());
            dlg_add_material material = new dlg_add_material(this,this,this,booking_head,ditem,mode_selected,prepare_doc_save(),booking_item);
            material.show();
        }
    }

    @Override
    public boolean onItemLongClicked(final int position) {
        if (booking_head.getDocument() == null) {
            Toast.makeText(this, "Editing Disallowed!", Toast.LENGTH_SHORT).show();
            return false;
        }else if (prepare_doc_save()){

            Toast.makeText(this, editing_disallow_toast, Toast.LENGTH_SHORT).show();
            return false;
        }else {

            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            itemPressed = true;
                            pos = position;
                            myloader = new ProgressDialog(sale_return.this);
                            myloader.show();
                            myloader.setCancelable(false);
                            myloader.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                            myloader.setContentView(R.layout.pb_bar);
                            // The line is looked up by position when Yes is pressed, so the list
                            // must not change while the dialog is open.
                            final struct_booking_i item = booking_item.get(position);
                            item.setEdit_position(position);
                            // The head totals are reduced before the remove is persisted, so the
                            // save paths receive the new totals.
                            booking_head.setQty(booking_head.getQty() - item.getQty());
                            booking_head.setValue(booking_head.getValue() - item.getNet_value());
                            if (rounding_setting) {
                                float value_before_rounding = booking_head.getValue();
                                // The head value is rounded to a whole number and the difference
                                // is kept as the rounding value. For example, 249.60 becomes 250,
                                // with a rounding value of 0.40.
                                double roundedValue = Math.round(booking_head.getValue());
                                booking_head.setValue((float) roundedValue);
                                float rounding_value = booking_head.getValue() - value_before_rounding;
                                float rounding_val = Float.parseFloat(new utils().get_currency_format_new(rounding_value));
                                booking_head.setRounding_value(rounding_val);
                            }
                            // Removing the last remaining line does not delete an item. Instead it
                            // goes to check_last_docnr for the whole document, and itemPressed is
                            // cleared.
                            if (booking_item.size() > 1) {
                                if (maintain_inventory) {
                                    // When inventory is tracked and the document updated it, the
                                    // removal goes through the inventory save paths, so stock is
                                    // reversed as well as the line removed. Lines with an sm_arr
                                    // list use the single-item update.
                                    if (booking_head.getInventory_state().equals(constants.const_update_inventory)) {
                                        dbhelper db = new dbhelper(sale_return.this);

                                        fire_inventory inventory_fetcher = new fire_inventory(sale_return.this, mode_selected);
                                        if (item.getSm_arr() != null && item.getSm_arr().size() > 0) {
                                            inventory_fetcher.salesreturn_inventory_single_update(booking_head, item, true, new struct_temp_qty(), db);
                                        } else {
                                            inventory_fetcher.save_inventory_sale_return(booking_head, item, true, new struct_temp_qty(), db);
                                        }
                                    } else {
                                        fb.delete_item(booking_head, item);
                                    }

                                } else {
                                    fb.delete_item(booking_head, item);
                                }

                            } else {

                                // itemPressed and pos are left set on the item paths so the
                                // completion callback knows which line to drop.
                                itemPressed = false;

                                fire_booking booking_saver = new fire_booking(mode_selected, sale_return.this);
                                booking_saver.check_last_docnr(booking_head.getDocument());

                            }
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.cancel();
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Do you want to Remove Item ?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show();

            return true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if( requestCode == 100 ) {

            if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "We got the Storage Permission", Toast.LENGTH_LONG).show();
                permission = true;
                first_time_permission = true;
                // On a first grant, the pending save continues straight away.
                only_head_saved();
            } else {

                // A rationale dialog is shown only when the platform allows asking again.
                // Otherwise the denial is final and permission stays false.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder( this);
                    alertBuilder.setTitle("Need Storage Permission");
                    alertBuilder.setMessage( "This app needs storage permission" );
                    alertBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.cancel();
                            ActivityCompat.requestPermissions(sale_return.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                            // Permission is set true before the user answers the new request. It
                            // is updated again when the result callback runs.
                            permission = true;
                        }
                    });
                    alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            permission = false;
                        }
                    });
                    alertBuilder.show();

                } else {
                    Toast.makeText(this, "Unable to get Permission", Toast.LENGTH_LONG).show();
                    permission = false;
                }
            }
        }

        if( requestCode == 1 ) {

            if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "We got the Storage Permission", Toast.LENGTH_LONG).show();
                // permission is granted, so open the sms app with the message
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("sms:" + customer_number));
                // An empty custom text falls back to a template chosen by mode. Modes 1 and 2
                // mention the document number, while 3, 10 and 13 use a thank-you message. Any
                // other mode sends no body. sms_text must not be null here.
                if (sms_text.length()<=0){
                    if (mode_selected == 2 || mode_selected == 1) {
                        sendIntent.putExtra("sms_body", "Dear " + booking_head.getCustomer().getName() + ",\nYour "+title+" " + booking_head.getDocument() + " is confirmed. \n" + profile.getCompanyName());
                    } else if (mode_selected == 3 || mode_selected == 10 || mode_selected == 13) {
                        sendIntent.putExtra("sms_body", "Dear " + booking_head.getCustomer().getName() + ",\nThank you for shopping with us, we appreciate your patronage. \n" + profile.getCompanyName());
                    }
                }else {
                    sendIntent.putExtra("sms_body", sms_text+"\n"+profile.getCompanyName());

                }
                startActivity(sendIntent);
                // The PDF source is reset after the message is sent.
                constants.const_pdf_source = 0;
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder( this);
                    alertBuilder.setTitle("Need Storage Permission");
                    alertBuilder.setMessage( "This app needs storage permission" );
                    alertBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.cancel();
                            // This path asks with code 100, not 1, and opens the SMS app straight
                            // away without waiting for the new result.
                            ActivityCompat.requestPermissions(sale_return.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                            permission = true;

                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                            sendIntent.setData(Uri.parse("sms:" + customer_number));
                            if (sms_text.length()<=0){
                                if (mode_selected == 2 || mode_selected == 1) {
                                    sendIntent.putExtra("sms_body", "Dear " + booking_head.getCustomer().getName() + ",\nYour " +title+" "+ booking_head.getDocument() + " is confirmed. \n" + profile.getCompanyName());
                                } else if (mode_selected == 3 || mode_selected == 10 || mode_selected == 13) {
                                    sendIntent.putExtra("sms_body", "Dear " + booking_head.getCustomer().getName() + ",\nThank you for shopping with us, we appreciate your patronage. \n" + profile.getCompanyName());
                                }
                            }else {
                                sendIntent.putExtra("sms_body", sms_text+"\n"+profile.getCompanyName());
                            }
                            startActivity(sendIntent);
                            constants.const_pdf_source = 0;
                        }
                    });
                    alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            permission = false;
                        }
                    });
                    alertBuilder.show();

                } else {
                    Toast.makeText(this, "Unable to get Permission", Toast.LENGTH_LONG).show();
                    permission = false;
                }
            }
        }

    }



}
