/*
 * Dialog that lets the user set the default quantity for adding booking items, kept in the app's
 * default SharedPreferences. onCreate reads whether a default quantity is enabled and what value
 * was last saved. It hides the input when the feature is off and pre-fills it when the saved value
 * is above zero. Pressing add checks the input, writes it back under the same preference key and
 * closes the dialog, and cancel closes without saving. The class also implements i_booking, but
 * every callback except material_selected is empty.
 */
package zalravo.zenscale.zenorder.booking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.agent.struct_agent;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.status.struct_stages;
import zalravo.zenscale.zenorder.tax_code.struct_tax_allocation;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

public class booking_default_qty extends Dialog implements i_booking
{
    struct_booking_i bookingItem = new struct_booking_i();
    EditText material;
    EditText qty;
    EditText price;
    EditText qty_default;
    Context context;
    Activity activity;

    int scan_length_val;
    /**
     * Value read from the default-qty input preference. It is 0 when nothing has been saved.
     */
    float default_qty_val;
    /**
     * Copy of the enable preference. The add handler reads it through booking_default_qty.this
     * because a local variable with the same name hides it.
     */
    boolean default_qty = false;

    /**
     * Product selection mode read from a string preference in onCreate; it stays -1 until then.
     */
    int selection_mode = -1;
    sale_return saleReturn;
    booking booking;

    public booking_default_qty(Context context)
    {
        super(context);
        this.context = context;
    }

    /**
     * Each constructor sets at most one of booking and saleReturn, and the single-argument
     * constructor sets neither.
     */
    public booking_default_qty(booking booking, Context context, Activity activity) {
        super(context);
        this.context = context;
        this.booking = booking;
        this.activity = activity;
    }

    public booking_default_qty(sale_return saleReturn, Context context, Activity activity) {
        super(context);
        this.context = context;
        this.saleReturn = saleReturn;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.booking_add_default_qty);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        qty_default = (EditText) findViewById(R.id.qty_default);

        // This setting is stored as a string, so it is parsed. When the key is absent the string
        // "0" is used.
        selection_mode = Integer.parseInt(sharedPreferences.getString(getContext().getResources().getString(R.string.key_product_selection), "0"));
        // Defaults to true, so the input is shown until the setting is turned off.
        default_qty = sharedPreferences.getBoolean(getContext().getResources().getString(R.string.key_booking_default_qty), true);

        if(default_qty==false)
            qty_default.setVisibility(View.GONE);
        else
        {
            default_qty_val = sharedPreferences.getFloat(getContext().getResources().getString(R.string.key_booking_default_qty_input), 0);
            // Only a positive saved value is shown. A saved 0 leaves the field empty, so the user
            // has to type a value before add will accept it.
            if(default_qty_val>0)
                qty_default.setText(String.valueOf(default_qty_val));
        }

        Button add = (Button) findViewById(R.id.add);
        Button cancel = (Button) findViewById(R.id.cancel);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        final ArrayList<struct_booking_i> items = new ArrayList<>();

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Starts at 0 so that 0 is the value saved when the feature is off.
                float default_qty = 0;

                if(booking_default_qty.this.default_qty)
                {
                    // Empty input shows a toast and returns, which leaves the dialog open with
                    // nothing saved.
                    if(qty_default.getText().length()<=0)
                    {
                        Toast.makeText(getContext(), "Default Qty Missing", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else
                    {
                        default_qty = Float.valueOf(qty_default.getText().toString());
                        // Negative values are rejected as well, but 0 passes. For example, 2.5 is
                        // saved and shown again the next time, while -1 only shows the toast.
                        if(default_qty<0)
                        {
                            Toast.makeText(getContext(), "Default Qty Missing", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                // stored even when the default qty is disabled (then as 0)
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putFloat(getContext().getResources().getString(R.string.key_booking_default_qty_input), default_qty);
                // commit writes synchronously, so the value is stored before the dialog closes.
                editor.commit();

                dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Like every other i_booking callback here except material_selected, this one does nothing.
     */
    @Override
    public void item_deleted(int pos)
    {

    }

    @Override
    public void settings_updated()
    {

    }

    @Override
    public void customer_selected(struct_customer customer)
    {

    }

    @Override
    public void customer_updated(struct_customer customer)
    {

    }

    @Override
    public void head_saved() {

    }

    @Override
    public void head_saved(String doc_id) {

    }

    @Override
    public void only_head_saved()
    {

    }

    @Override
    public void material_selected(struct_booking_i bookingItem)
    {
        material.setText(bookingItem.getName());
    }

    @Override
    public void form_refreshed() {

    }

    @Override
    public void sync_pending(boolean pending)
    {

    }

    @Override
    public void hsn_detail_fetched(ArrayList<struct_hsn_code> hsn_code) {

    }

    @Override
    public void tax_detail_fetched(ArrayList<struct_tax_code> tax_code) {

    }

    @Override
    public void customer_pricing_fetched() {

    }

    @Override
    public void item_saved(String item_id) {

    }

    @Override
    public void multiple_material_selected(ArrayList<struct_booking_i> booking_list)
    {

    }

    @Override
    public void tax_allocation_fetched(ArrayList<struct_tax_allocation> allocation) {

    }

    @Override
    public void vendor_selected(struct_vendor vendor) {

    }

    @Override
    public void agent_selected(struct_agent agent) {

    }

    @Override
    public void data_saved()
    {

    }

    @Override
    public void item_saved(struct_booking_i bookingItem) {

    }

    @Override
    public void edit_selection_mode() {

    }

    @Override
    public void stage_selected(struct_stages stage) {

    }

    @Override
    public void batches_updated(ArrayList<struct_booking_i> items) {

    }

    @Override
    public void converted_to_salesorder(long reference_id) {

    }

    @Override
    public void doc_generated(String path) {

    }

    @Override
    public void inventory_updated() {

    }

    @Override
    public void send_doc_zenscale(String id) {

    }

    @Override
    public void delete_tansfer_doc(boolean success, String data) {

    }
}
