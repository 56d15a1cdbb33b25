package zalravo.zenscale.zenorder.booking;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.adapters.adp_booking_material_list;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.discount.struct_discount;
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.interfaces.item_get_interface;
import zalravo.zenscale.zenorder.invoices.i_template4;
import zalravo.zenscale.zenorder.material.i_cp_list;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;
import zalravo.zenscale.zenorder.profile.i_profile;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.profile.struct_state_master;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.setting.i_printing;
import zalravo.zenscale.zenorder.setting.struct_printing;
import zalravo.zenscale.zenorder.structures.cat_struct;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.unit.unit_struct;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class sale_return extends AppCompatActivity implements i_loading_materials, i_discount, i_booking, i_booking_edit, i_pricing_fetched, i_sms, item_get_interface, adp_booking_material_list.ItemClickListener, i_printing, i_template4, i_email, i_save, i_cp_list, i_profile, adp_booking_material_list.ItemLongClickListener,i_payment_mode {
    utils ut;
    byte readBuffer[];
    ArrayList<String> sms_variable_arr = new ArrayList<>();
    String bill = "";
    int readBufferPosition;
    volatile boolean stopWorker;
    ImageView img_cross, print_settings;
    LinearLayout print_layout, whatsapp_layout, email_layout, delete_layout, product_selection,stages_layout,text_layout;
    FrameLayout frameitem;
    ArrayList<struct_booking_i> booking_item = new ArrayList<>();
    struct_booking_i bs = new struct_booking_i();
    struct_booking_h booking_head = new struct_booking_h();
    EditText customer, agent, edit_remarks_head, edit_delivery_date;
    boolean default_qty = false, delivery_date = false,add_stages = false;
    int selection_mode = -1;
    Thread workerThread;
    LinearLayout ll_default_qty;
    RelativeLayout rl_headeraction, rl_headeroption, rl_headershare;
    BluetoothAdapter mBluetoothAdapter;
    BluetoothSocket mmSocket;
    BluetoothDevice mmDevice;
    OutputStream mmOutputStream;
    InputStream mmInputStream;
    adp_booking_material_list materialAdapter;
    RecyclerView list;
    LinearLayout ll_frame;
    private LinearLayout fabSettings;
    SharedPreferences sp;
    struct_printing spr;
    struct_profile profile;
    boolean maintain_inventory = false;
    boolean editing_disallowed = false;
    String editing_disallow_toast = "";

    /**
     * Builds the plain-text receipt in bill, then finds the paired printer whose name matches the
     * saved setting and opens the connection, which sends the bill. Most profile lines are skipped
     * when empty, but getters returning null throw. Any exception while connecting is only
     * printed, so a failed print stays silent.
     */
    void findBT() {
        bill = "";
        if (spr.getHeader() != null) {
            bill += spr.getHeader() + "\n";
        }
        bill += profile.getCompanyName() + "\n";
        utils currencyUtils = new utils();
        if (profile.getAddLine1().length() > 0)
            bill += profile.getAddLine1() + "\n";
        if (profile.getAddLine2().length() > 0)
            bill += profile.getAddLine2() + "\n";
        if (profile.getAddLine3().length() > 0)
            bill += profile.getAddLine3() + "\n";
        if (profile.getGstin().length() > 0)
            bill += "GSTIN: " + profile.getGstin() + "\n";
        if (profile.getPhone().length() > 0)
            bill += "Phone: " + profile.getPhone() + "\n";
        if (profile.getCity().length() > 0)
            bill += profile.getCity() + ",";
        if (profile.getState().length() > 0)
            bill += profile.getState() + ",";
        if (profile.getCountry().length() > 0)
            bill += profile.getCountry() + "\n\n";
        // The date string is filled from the millisecond value when missing, so the bill and SMS
        // placeholders have a date to print. This changes booking_head itself.
        if (booking_head.getDate() == null) {
            booking_head.setDate(ut.get_date_from_ms(booking_head.getDateinms()));
        }
        if (spr.getTitle() != null) {
            bill += spr.getTitle() + " - " + booking_head.getDocument() + "\n\n";
        } else {
            bill += "Invoice No. - " + booking_head.getDocument() + "\n\n";
        }
        bill += "Date - " + booking_head.getDate() + "\n\n";
        bill += booking_head.getCustomer().getName() + "\n";
        if (booking_head.getCustomer().getAddress().length() > 0)
            bill += booking_head.getCustomer().getAddress() + "\n";
        if (booking_head.getCustomer().getCity().length() > 0)
            bill += booking_head.getCustomer().getCity() + ",";
        bill += booking_head.getCustomer().getState() + "," + booking_head.getCustomer().getCountry() + "\n";
        bill += place_holder("-", 40) + "\n";
        int index = 0;
        for (struct_booking_i i : booking_item) {
            // Each item header row is 5+15+10+10 = 40 columns, matching the 40-dash separators.
            // The shown amount is value plus discount, so it is the gross before the line
            // discount.
            bill += mask(String.valueOf(++index) + ".", 5) + mask(i.getId(), 15) + mask(currencyUtils.get_qty_format_new(i.getQty()), 10) + mask(currencyUtils.get_currency_format_new(i.getValue() + i.getDiscount_value()), 10) + "\n";
            bill += mask(i.getName(), 40) + "\n";
            if (i.getTax() > 0) {
                String str = "";
                for (struct_tax_entries j : i.getTax_entries()) {
                    if (!j.getType().equals("IGST")) {
                        // Any tax entry other than IGST gets half the item's tax rate, since the
                        // two halves of a split tax add to the full rate. For example, an 18% rate
                        // shows as 9% on each half. This overwrites the rate stored on the entry
                        // each time the bill is built.
                        j.setRate(i.getTax_struct().getRate() / 2f);
                    } else {
                        j.setRate(i.getTax_struct().getRate());
                    }
                    str += place_holder(" ", 10) + mask(j.getType() + ":" + String.valueOf(j.getRate()) + "%", 20) + mask(String.valueOf(currencyUtils.get_currency_format_new(j.getValue())), 10) + "\n";
                }
                bill += str;
            }
            if (i.getDiscount_value() > 0)
                bill += place_holder(" ", 10) + mask("Discount : " + String.valueOf(i.getDiscount_rate()) + "%", 20) + mask(String.valueOf(currencyUtils.get_currency_format_new(i.getDiscount_value())), 10) + "\n";
            bill += place_holder(" ", 20) + place_holder("-", 20) + "\n";
            // No newline here, so the net-value line runs straight on into the spacer and dashes
            // of the next line.
            bill += place_holder(" ", 30) + mask(currencyUtils.get_currency_format_new(i.getNet_value()), 10);
            bill += place_holder(" ", 20) + place_holder("-", 20) + "\n";
        }
        bill += place_holder("-", 40) + "\n";
        // With rounding on, Net Value is shown as total minus rounding, so the three printed lines
        // add up. For example, 100.40 with rounding -0.40 prints a net of 100.40 and a total of
        // 100.0.
        if (rounding_setting) {
            bill += place_holder(" ", 20) + mask("Net Value", 10) + mask(String.valueOf(booking_head.getValue() - booking_head.getRounding_value()), 10) + "\n";
            bill += place_holder(" ", 20) + mask("Rounding", 10) + mask(String.valueOf(booking_head.getRounding_value()), 10) + "\n";
        }
        bill += place_holder(" ", 20) + mask("Total", 10) + mask(String.valueOf(booking_head.getValue()), 10) + "\n";
        bill += place_holder("-", 40) + "\n";
        bill += "**Thank you ** Please Visit Again\n";
        if (profile.getHttp() != null)
            bill += profile.getHttp() + "\n";
        bill += new utils().get_current_date() + "\n";
        if (spr.getFooter_title() != null)
            bill += spr.getFooter_title() + "\n";
        if (spr.getFooter_note() != null)
            bill += spr.getFooter_note() + "\n";
        bill += place_holder("_", 40) + "\n";
        bill += "\n\n";
        String copies_defined = new utils().getString(constants.printer_copies, "");
        if (copies_defined.equals(constants.const_double)) {
            // Doubling appends the header, items and footer once more, so the printer gets two
            // identical receipts in one write. If copies is neither double nor triple, the bill is
            // sent once.
            bill += bill;
        } else if (copies_defined.equals(constants.const_triple)) {
            // The right side is evaluated before the append, so this yields three copies of the
            // bill as it stood, not four.
            bill += bill + bill;
        }
        try {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // The enable request is asynchronous. The code goes on at once to read bonded devices,
            // so the first attempt may find none while the prompt is open.
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBluetooth, 0);
            }
            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    String pos_device_name = sp.getString(getResources().getString(R.string.key_pos_printer_name), "");
                    // Only the first paired device whose name equals the saved name is used. If
                    // none matches, mmDevice keeps its previous value, which may be null, and
                    // openBT then fails inside its own catch.
                    if (device.getName().equals(pos_device_name)) {
                        mmDevice = device;
                        break;
                    }
                }
            }
            openBT();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns str repeated n+1 times, not n, because m already holds one copy before the loop. So
     * place_holder("-", 40) gives 41 dashes, and place_holder(" ", 20) gives 21 spaces.
     */
    public String place_holder(String str, int n) {
        String m = str;
        for (int i = 0; i < n; i++)
            m += str;
        return m;
    }

    /**
     * Pads str with spaces to exactly n characters, or cuts it to n-2 characters and adds "...".
     * So a long string ends up n+1 characters long, not n; for example, mask of "ABCDEFGHIJKL" at
     * 10 gives "ABCDEFGH..." at 11. n must be at least 2, or substring throws. A null str throws.
     */
    public String mask(String str, int n) {
        int length = str.length();
        if (length < n) {
            int index = n - str.length();
            for (int i = 0; i < index; i++) {
                str = str + " ";
            }
        } else if (str.length() > n) {
            str = str.substring(0, n - 2) + "...";
        }
        return str;
    }

    /**
     * Connects if needed, starts the reader thread, then writes bill once. The reader must start
     * before sending so printer replies are drained. All failures are caught here; getMessage may
     * be null, and then the log line itself throws inside the catch.
     */
    void openBT() throws IOException {
        try {
            // This is the standard Serial Port Profile UUID, used for RFCOMM links to serial
            // printers.
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
            mmSocket = mmDevice.createRfcommSocketToServiceRecord(uuid);
            Log.e("xxxx1", mmSocket.isConnected() + "/");
            if (!mmSocket.isConnected()) {
                mmSocket.connect();
            }
            mmOutputStream = mmSocket.getOutputStream();
            mmInputStream = mmSocket.getInputStream();
            beginListenForData();
            try {
                sendData();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("xxx", e.getMessage().toString());
        }
    }

    /**
     * Starts a background poller that collects incoming bytes until a newline (byte 10), then
     * clears the buffer. Decoded lines are not used and the posted runnable is empty, so this only
     * drains the printer's input. The 1024-byte buffer is not bounds-checked, so a line longer
     * than 1024 bytes throws ArrayIndexOutOfBounds in the worker thread.
     */
    void beginListenForData() {
        try {
            final Handler handler = new Handler();
            final byte delimiter = 10;
            stopWorker = false;
            readBufferPosition = 0;
            readBuffer = new byte[1024];
            workerThread = new Thread(new Runnable() {
                public void run() {
                    // This is a busy poll on available() with no sleep. It ends only on interrupt,
                    // on stopWorker, or on an IOException, which sets stopWorker.
                    while (!Thread.currentThread().isInterrupted() && !stopWorker) {
                        try {
                            int bytesAvailable = mmInputStream.available();
                            if (bytesAvailable > 0) {
                                byte[] packetBytes = new byte[bytesAvailable];
                                mmInputStream.read(packetBytes);
                                for (int i = 0; i < bytesAvailable; i++) {
                                    byte b = packetBytes[i];
                                    if (b == delimiter) {
                                        byte[] encodedBytes = new byte[readBufferPosition];
                                        System.arraycopy(readBuffer, 0, encodedBytes, 0,
                                                encodedBytes.length);
                                        new String(encodedBytes, "US-ASCII");
                                        readBufferPosition = 0;
                                        handler.post(new Runnable() {
                                            public void run() {
                                            }
                                        });
                                    } else {
                                        readBuffer[readBufferPosition++] = b;
                                    }
                                }
                            }
                        } catch (IOException ex) {
                            stopWorker = true;
                        }
                    }
                }
            });
            workerThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void sendData() throws IOException {
        // Uses the platform default charset. Characters outside what the printer accepts may print
        // as garbage.
        mmOutputStream.write(bill.getBytes());
    }

    private void closeSubMenusFab() {
        print_settings.setVisibility(View.GONE);
        print_layout.setVisibility(View.GONE);
        product_selection.setVisibility(View.GONE);
        email_layout.setVisibility(View.GONE);
        whatsapp_layout.setVisibility(View.GONE);
        stages_layout.setVisibility(View.GONE);
        delete_layout.setVisibility(View.GONE);
        text_layout.setVisibility(View.GONE);
        fabSettings.setVisibility(View.VISIBLE);
        img_cross.setVisibility(View.GONE);
        rl_headershare.setVisibility(View.GONE);
        rl_headeraction.setVisibility(View.GONE);
        rl_headeroption.setVisibility(View.GONE);
        ll_default_qty.setVisibility(View.GONE);
        customer.setEnabled(true);
        agent.setEnabled(true);
        edit_remarks_head.setEnabled(true);
        edit_delivery_date.setEnabled(true);
        list.setEnabled(true);
        // The rotation is configured but never started, so it has no visible effect.
        RotateAnimation rotate = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(180);
        // Putting the click listener back re-enables item taps, which openSubMenusFab turns off
        // while the menu overlay is shown.
        materialAdapter.setClickListener(this);
        rotate.setInterpolator(new LinearInterpolator());
        ll_frame.setBackground(new ColorDrawable(getResources().getColor(R.color.transparent)));
        fabExpanded = false;
    }

    private void openSubMenusFab() {
        RotateAnimation rotate = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(180);
        rotate.setInterpolator(new LinearInterpolator());
        ll_frame.setBackgroundColor(Color.parseColor("#CC000000"));
        fabSettings.setVisibility(View.GONE);
        img_cross.setVisibility(View.VISIBLE);
        product_selection.setVisibility(View.GONE);
        print_layout.setVisibility(View.VISIBLE);
        email_layout.setVisibility(View.VISIBLE);
        whatsapp_layout.setVisibility(View.VISIBLE);
        rl_headershare.setVisibility(View.VISIBLE);
        rl_headeraction.setVisibility(View.VISIBLE);
        rl_headeroption.setVisibility(View.VISIBLE);
        customer.setEnabled(false);
        agent.setEnabled(false);
        edit_remarks_head.setEnabled(false);
        edit_delivery_date.setEnabled(false);
        list.setEnabled(false);
        print_settings.setVisibility(View.VISIBLE);
        if(add_stages){
            stages_layout.setVisibility(View.VISIBLE);
        }
        delete_layout.setVisibility(View.VISIBLE);
        text_layout.setVisibility(View.VISIBLE);
        if (default_qty) {
            // A mode cannot equal both constants at once, so this branch only runs if the two
            // constants share a value. Otherwise, with default_qty on, the default-qty row is
            // always shown.
            if (selection_mode == constants.scan_select_mode && selection_mode == constants.scan_select_mode_mobile) {
                ll_default_qty.setVisibility(View.GONE);
            } else {
                ll_default_qty.setVisibility(View.VISIBLE);
            }
        } else {
            ll_default_qty.setVisibility(View.GONE);
        }
        Animation shake = AnimationUtils.loadAnimation(frameitem.getContext(), R.anim.shake);
        shake.setDuration(100);
        frameitem.startAnimation(shake);
        // Item clicks are disabled while the menu is open, so taps through the dim overlay do not
        // open items.
        materialAdapter.setClickListener(null);
        fabExpanded = true;
    }

    private boolean fabExpanded = false;

    @Override
    public void fetched_sms_variables(ArrayList<String> arr) {
        sms_variable_arr = arr;
    }

    /**
     * Replaces each known <<...>> variable found in the template with the booking's values. A
     * delivery date is filled in only when that feature is on and a date is set; otherwise the
     * literal words "delivery date" are used. If a needed value is null, replace throws. An empty
     * template only shows a toast and returns the empty string.
     */
    private String get_sms_body(String s) {
        Log.e("size", s + "/" + sms_variable_arr.size());
        if (s.length() > 0) {
            for (int i = 0; i < sms_variable_arr.size(); i++) {
                if (s.contains(sms_variable_arr.get(i))) {
                    if (sms_variable_arr.get(i).equals("<<document no>>")) {
                        s = s.replace("<<document no>>", booking_head.getDocument());
                    } else if (sms_variable_arr.get(i).equals("<<date>>")) {
                        s = s.replace("<<date>>", booking_head.getDate());
                    } else if (sms_variable_arr.get(i).equals("<<delivery date>>")) {
                        if (delivery_date && booking_head.getDelivery_date() != null) {
                            s = s.replace("<<delivery date>>", booking_head.getDelivery_date());
                        } else
                            s = s.replace("<<delivery date>>", "delivery date");
                    } else if (sms_variable_arr.get(i).equals("<<customer name>>")) {
                        s = s.replace("<<customer name>>", booking_head.getCustomer().getName());
                    } else if (sms_variable_arr.get(i).equals("<<value>>")) {
                        s = s.replace("<<value>>", String.valueOf(booking_head.getValue()));
                    } else if (sms_variable_arr.get(i).equals("<<quantity>>")) {
                        s = s.replace("<<quantity>>", String.valueOf(booking_head.getQty()));
                    }
                }
            }
        } else {
            Toast.makeText(this, "No message added for Booking", Toast.LENGTH_SHORT).show();
        }
        return s;
    }

    public void onClickbtn() {
        closeSubMenusFab();
    }

    /**
     * Returns true, meaning edit and delete are blocked, when the document's saved inventory state
     * differs from the current maintain_inventory setting. A document with no inventory state is
     * never blocked. The toast text is rebuilt on every call; doc_inventory_setting stays empty
     * when the state is null.
     */
    public boolean prepare_doc_save() {
        String doc_inventory_setting = "";
        editing_disallowed = false;
        if (booking_head.getInventory_state() != null) {
            if (maintain_inventory) {
                // With inventory on, only documents saved as not updating inventory conflict.
                if (booking_head.getInventory_state().equals(constants.const_not_to_update_inventory)) {
                    editing_disallowed = true;
                    doc_inventory_setting = "false";
                } else {
                    doc_inventory_setting = "true";
                }
            } else {
                // With inventory off, only documents saved as updating inventory conflict, because
                // editing them would leave stock changes that can no longer be reversed
                // consistently.
                if (booking_head.getInventory_state().equals(constants.const_update_inventory)) {
                    editing_disallowed = true;
                    doc_inventory_setting = "true";
                } else {
                    doc_inventory_setting = "false";
                }
            }
        } else {
            editing_disallowed = false;
        }
        editing_disallow_toast = "Document generated with inventory setting " + doc_inventory_setting + " but current inventory setting is " + maintain_inventory + ", Editting/Deletion disallowed.";
        if (editing_disallowed) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void country_selected(String c) {

    }

    @Override
    public void customer_updated(struct_customer c) {

    }

    @Override
    public void data_saved(struct_profile p) {

    }

    @Override
    public void db_delete_category(String c) {

    }

    @Override
    public void db_delete_customer(String c) {

    }

    @Override
    public void db_delete_hsn(String c) {

    }

    @Override
    public void db_delete_material(String c) {

    }

    @Override
    public void db_delete_sc(String s) {

    }

    @Override
    public void db_delete_tax(String tax_code) {

    }

    @Override
    public void db_delete_unit(String u) {

    }

    @Override
    public void db_update_category(cat_struct category) {

    }

    @Override
    public void db_update_customer(struct_customer customer) {

    }

    @Override
    public void db_update_hsn(struct_hsn_code hsn_struct) {

    }

    @Override
    public void db_update_sc(struct_sales_channel sc) {

    }

    @Override
    public void db_update_tax(struct_tax_code tax_struct) {

    }

    @Override
    public void db_update_unit(unit_struct u) {

    }

    @Override
    public void delete_tansfer_doc(boolean success, String doc_id) {

    }

    @Override
    public void edit_click_end() {

    }

    @Override
    public void edit_click_start() {

    }

    @Override
    public void fetch_opening_stock(struct_product selected_product) {

    }

    @Override
    public void fetching_customers(struct_customer customer2) {

    }

    @Override
    public void info_fetched_edit(ArrayList<struct_booking_i> booking_item2, struct_booking_h booking_head2, boolean default_qty) {


    }

    @Override
    public void inventory_fetched(ArrayList<struct_inventory_listing> inventory_arr, struct_product product, struct_booking_i book_item) {

    }

    @Override
    public void inventory_state_fetched(struct_booking_h head) {
    }

    @Override
    public void item_added(struct_product material) {

    }

    @Override
    public void item_arr_fetched(ArrayList<struct_booking_i> booking_item) {

    }

    @Override
    public void item_fetched(struct_product product) {

    }

    @Override
    public void item_fetched_delete(ArrayList<struct_booking_i> booking_item) {

    }

    @Override
    public void item_fetched_edit(struct_booking_i item, boolean editing_allowed) {

    }

    @Override
    public void item_fetched_invoicing_intermediate(ArrayList<struct_booking_i> items, struct_booking_h head) {

    }

    @Override
    public void item_none_created() {

    }

    @Override
    public void item_saved(String id) {

    }

    @Override
    public void item_saved(struct_booking_i booking_item) {

    }

    @Override
    public void item_updated(struct_product material) {

    }

    @Override
    public void key_fetched(struct_product product) {

    }

    @Override
    public void material_fetching_done() {

    }

    @Override
    public void multiple_qty_edit_entered(struct_product selected_product, int position) {

    }

    @Override
    public void multiple_qty_entered(float qty, int position) {

    }

    @Override
    public void none_fetched(struct_product selected_product, struct_booking_i booking_item) {

    }

    @Override
    public void printing_config_saved(struct_printing printing_setting) {
    }

    @Override
    public void roundoff_fetched(float roundoff) {

    }

    @Override
    public void same_discount(struct_discount discount) {
    }

    @Override
    public void send_doc_zenscale(String document) {

    }

    @Override
    public void state_selected(struct_state_master state) {

    }

    @Override
    public void stop_loading() {

    }

    @Override
    public void values_fetched(String country_code) {

    }

    public boolean rounding_setting = false;
}
