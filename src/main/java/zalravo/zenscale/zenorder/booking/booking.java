/*
 * Builds, edits, prints and shares one sales-side document, held in booking_head (totals,
 * discounts, payments, rounding) and booking_item (the lines materialAdapter shows). onCreate
 * reads the mode extra and preferences, wires the views and starts the material, tax, HSN,
 * allocation and pricing loads whose callbacks clear the flags initial_checks_creation waits on.
 * material_selected prices and taxes a line for materialAdapter; item_added adopts the head and
 * line it receives, gets a number through fnr when none exists, and doc_generated saves through
 * fb.save_head. Print, e-mail, SMS and share actions save first, then only_head_saved branches on
 * constants.const_pdf_source.
 */
package zalravo.zenscale.zenorder.booking;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import zalravo.zenscale.zenorder.adapters.adp_booking_material_list;
import zalravo.zenscale.zenorder.common_fire.fire_number_range;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.interfaces.item_get_interface;
import zalravo.zenscale.zenorder.invoices.i_template4;
import zalravo.zenscale.zenorder.material.fire_material;
import zalravo.zenscale.zenorder.material.i_cp_list;
import zalravo.zenscale.zenorder.material.item_add_new_dialog;
import zalravo.zenscale.zenorder.pricing.fire_pricing;
import zalravo.zenscale.zenorder.pricing.pricing_param_struct;
import zalravo.zenscale.zenorder.pricing.struct_price_slab;
import zalravo.zenscale.zenorder.profile.i_profile;
import zalravo.zenscale.zenorder.profile.profile;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.setting.i_printing;
import zalravo.zenscale.zenorder.setting.struct_printing;
import zalravo.zenscale.zenorder.tax_code.struct_tax_allocation;
import zalravo.zenscale.zenorder.utility.utils;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.Toast;
import com.google.gson.Gson;
import java.util.Calendar;
import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.agent.dlg_agent_list;
import zalravo.zenscale.zenorder.customer.dlg_customer_create;
import zalravo.zenscale.zenorder.customer.dlg_customer_list;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.database.async_sqlite_fetch;
import zalravo.zenscale.zenorder.database.db_posting;
import zalravo.zenscale.zenorder.discount.dlg_discount_list;
import zalravo.zenscale.zenorder.discount_coupon.dlg_discount_coupon_list;
import zalravo.zenscale.zenorder.inventory.fire_inventory;
import zalravo.zenscale.zenorder.setting.dlg_pick_selection;
import zalravo.zenscale.zenorder.status.dlg_stages_list;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;
import android.net.Uri;
import zalravo.zenscale.zenorder.alerts.Alert;
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.status.struct_stages;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.sync.material;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.vendor.dlg_vendor_list;
import android.view.MenuItem;
import java.io.IOException;
import zalravo.zenscale.zenorder.agent.struct_agent;
import zalravo.zenscale.zenorder.alerts.customize_alert;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.invoices.template_layout1_invoice_A4;
import zalravo.zenscale.zenorder.invoices.template_layout1_invoice_A5;
import zalravo.zenscale.zenorder.invoices.template_layout2_invoice_A4;
import zalravo.zenscale.zenorder.invoices.template_layout2_invoice_A5;
import zalravo.zenscale.zenorder.invoices.template_layout1_book_so;
import zalravo.zenscale.zenorder.invoices.template_layout2_book_so;
import zalravo.zenscale.zenorder.invoices.template_layout3_book_so;
import zalravo.zenscale.zenorder.invoices.template_layout4_book_so;
import zalravo.zenscale.zenorder.pricing.struct_variance;
import zalravo.zenscale.zenorder.vendor.struct_vendor;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.ActivityCompat;
import zalravo.zenscale.zenorder.discount.struct_discount;
import zalravo.zenscale.zenorder.material.dlg_material_inventory_detail;
import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import zalravo.zenscale.zenorder.dlg_send_email_multipart;
import zalravo.zenscale.zenorder.invoices.struct_temp;
import zalravo.zenscale.zenorder.invoices.template_layout4;
import zalravo.zenscale.zenorder.profile.fire_profile;
import zalravo.zenscale.zenorder.discount_coupon.struct_discount_coupon;
import android.support.v4.content.ContextCompat;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import java.util.Set;
import java.util.UUID;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;
import zalravo.zenscale.zenorder.profile.struct_state_master;
import zalravo.zenscale.zenorder.structures.cat_struct;
import zalravo.zenscale.zenorder.unit.unit_struct;

/**
 * The sales document screen (mode extra: 1 booking, 2 sales order, 3 invoice, 4/5 conversions,
 * 10 transfer out, 12 purchase return, 14 booking from the calendar; sale_return runs it for 13);
 * it implements each listed callback interface itself, so the loaders, dialogs, adapters and
 * printers it starts report back to this activity.
 */
public class booking extends AppCompatActivity implements i_loading_materials, i_discount, i_booking, i_booking_edit, i_pricing_fetched, i_sms, item_get_interface, adp_booking_material_list.ItemClickListener, i_printing, i_template4, i_email, i_save, i_cp_list, i_profile, adp_booking_material_list.ItemLongClickListener, i_payment_mode {
    /**
     * Holds the document total as text. onCreate, save_payment, card_payment_entered,
     * discount_removed, discount_coupon_removed and discount_value_fetched parse it back with
     * Float.valueOf or parseFloat, so its text has to stay a plain number or those calls throw
     * NumberFormatException.
     */
    TextView netvalue;
    TextView value_header;
    TextView netqty;

    LinearLayout layout;
    RecyclerView list;
    adp_booking_material_list materialAdapter;

    RelativeLayout discount_tab;
    RelativeLayout payment_tab;
    TabLayout tabLayout;
    TextView selected_stage;
    TextView discount_value;
    TextView discount_rate;
    TextView discount_coupon_code;
    TextView discount_coupon_value;
    TextView discount_coupon_rate;
    /**
     * Shows the head value before rounding. When rounding is on, material_selected parses this
     * label back into the head before an edit, so it must hold a number then.
     */
    TextView value_before_rounding;
    EditText cash_payment;
    EditText card_payment;
    EditText bank_payment;
    EditText cheque_payment;
    EditText finance_payment;
    EditText agent;
    EditText document_no;
    EditText customer;
    EditText vendor;
    EditText edit_delivery_date;
    EditText edit_remarks_head;
    /**
     * Static, so every instance of this screen shares one reference. onCreate binds it to the
     * current layout each time, which leaves it pointing at the newest screen's view.
     */
    static EditText date;
    TextView rounding_value;
    RelativeLayout cancel_booking;
    ImageView add_discount;
    ImageView add_discount_coupon;
    ImageView add_payment;
    ImageView info;

    /**
     * Sum of the plain discount and the coupon value. Its layout is hidden whenever that sum is 0.
     */
    TextView netdiscount;
    LinearLayout delivery_date_frame;
    LinearLayout remarks_head_layout;
    /**
     * Total reported by total_materials. fetching_materials compares the growing shared material
     * list with it to know when loading is done and the customer field can be used again.
     */
    long material_count=0;
    /**
     * From key_booking_default_qty, true when unset. openSubMenusFab reads it, together with the
     * selection mode, to decide whether the default-qty entry appears in the action menu.
     */
    boolean default_qty=false;
    boolean delivery_date=false;
    boolean remarks_head=false;
    boolean delivery_date_mandatory=false;
    /**
     * Three discount preferences: a percentage picked from a list, a typed amount, and a coupon.
     * Any of them adds the Discount tab. When both the amount and the percentage preference are
     * on, the add_discount click asks for an amount.
     */
    boolean sp_discount=false;
    boolean sp_discount_value=false;
    boolean sp_discount_coupon=false;
    private boolean fabExpanded = false;
    boolean remarks_item=false;
    /**
     * From key_sales_stages. When false, the stage label and the stage action stay hidden, and
     * openSubMenusFab never shows that action.
     */
    boolean add_stages=false;
    /**
     * True only while a POS print is waiting. The print action sets it when POS printing is on,
     * and profile_fetched clears it before printing over Bluetooth. A payment mismatch on save
     * also clears it.
     */
    boolean print_isClicked=false;
    /**
     * Last known state of the storage permission, as set by get_permission, the permission dialogs
     * and onRequestPermissionsResult. get_data_to_write_pdf, only_head_saved and profile_fetched
     * go ahead only when it is true.
     */
    boolean permission=false;
    boolean first_time_permission=false;
    LinearLayout discount_layout ;
    LinearLayout discount_coupon_layout;
    LinearLayout delete_layout;
    LinearLayout email_layout;
    LinearLayout whatsapp_layout;
    LinearLayout print_layout;
    LinearLayout customer_layout;
    LinearLayout agent_layout;
    LinearLayout vendor_layout;
    LinearLayout stages_layout;
    LinearLayout value_layout;
    LinearLayout text_layout;
    LinearLayout rounding_layout;
    LinearLayout loading_layout;
    LinearLayout cash_mode_layout;
    LinearLayout card_mode_layout;
    LinearLayout bank_mode_layout;
    LinearLayout cheque_mode_layout;
    LinearLayout finance_mode_layout;
    RelativeLayout frame_layout;
    FrameLayout frameitem;
    RelativeLayout ll_addmaterial;
    LinearLayout save_booking; //bottom save layout,
    LinearLayout save_cancel; //layout containing save or cancel option after keyboard is opened.
    LinearLayout netdiscount_layout;
    LinearLayout ll_frame,ll_default_qty;
    LinearLayout product_selection;
    RelativeLayout rl_headershare, rl_headeraction, rl_headeroption;
    FrameLayout fabFrame;
    private LinearLayout fabSettings;

    ArrayList<String> sms_variable_arr=new ArrayList<String>();
    /**
     * The document's lines. onCreate hands this same list to materialAdapter, so the clear and
     * addAll calls made elsewhere reach the list once notifyDataSetChanged runs.
     */
    ArrayList<struct_booking_i> booking_item=new ArrayList<struct_booking_i>();
    /**
     * The line last tapped in onItemClick. cp_selected writes the chosen batch, stock and prices
     * into this object and recalculates it.
     */
    struct_booking_i bs = new struct_booking_i();
    /**
     * The document head: customer, dates, number, totals, discounts, payment split and rounding.
     * item_added and info_display_edit replace it with the object they receive, and most callbacks
     * change its value before copying it into netvalue.
     */
    struct_booking_h booking_head=new struct_booking_h();
    /**
     * Qty, price, tax, value and net value of a line as they stood before an edit, passed to
     * materialAdapter.edit_mode and add_mode. onItemClick and stock_fetched fill it, and
     * item_added replaces it with the object reported back.
     */
    struct_booking_i last_booking_item=new struct_booking_i();

    /**
     * Assigned in onCreate after the listeners are created. The listeners use it only when
     * clicked, which happens after onCreate has returned, so it is set by then.
     */
    utils ut;
    /**
     * Local database helper. onItemClick uses it to read a batch line's stock, and db_update uses
     * it to insert a product.
     */
    dbhelper db;
    fire_material f;
    /**
     * Progress dialog shared by the print, profile and removal paths. onItemLongClicked replaces
     * it with a new dialog, which item_deleted later dismisses.
     */
    ProgressDialog myloader;
    /**
     * Handler and runnable of the current multi-select batch. multiple_material_selected creates
     * both, and doc_generated posts r again until the batch is done.
     */
    Handler h;
    Runnable r;
    public static item_add_new_dialog item_dialog;
    public static ArrayList<struct_tax_allocation> tax_allocation_array=new ArrayList<>();
    /**
     * Product selection style, parsed from the key_product_selection preference, which stores an
     * int as a string. It is compared with constants.multi_select_mode, scan_select_mode,
     * scan_select_mode_mobile and single_select_mode to decide how lines are added and whether the
     * add dialog reopens itself.
     */
    int selection_mode=-1;
    int creation=1;
    int editing=2;
    /**
     * Starts as creation. info_display_edit switches it to editing; after that the payment tab
     * keeps the amount fields locked, doc_generated leaves inventory_state alone, and the cancel
     * action reloads the screen instead of handing the document on.
     */
    int form_mode=creation;
    boolean size_attribute_get=false;
    Button conversion;

    fire_number_range fnr;
    fire_booking fb;
    struct_profile profile;
    boolean fetching_pricing=false;
    boolean fetching_material=false;
    boolean agent_activated=false;
    private DatePickerDialog entrydatedialog,deliverydatedialog;

    /**
     * Company country and state code from the sync preferences, read again in
     * initial_checks_creation. An empty state code blocks new lines. Tax is applied only when
     * country and the customer's country are both "India".
     */
    String state_code;
    String country;
    String sales_pricing_type="";
    /**
     * Static pricing parameters. material_selected reads discount_sp and rounding_sp from it to
     * discount new lines in invoice-type modes.
     */
    public static pricing_param_struct pps=new pricing_param_struct();
    /**
     * Static price slabs. slab_fetched appends each fetched list to it, and
     * initial_checks_creation only logs its size.
     */
    public static ArrayList<struct_price_slab> d1=new ArrayList<>();
    /**
     * The same slabs and parameters under the names the material list reads.
     */
    public static ArrayList<struct_price_slab> priceSlabs=d1;
    public static pricing_param_struct pricingParams=pps;
    fire_pricing fp;
    ImageView print_settings;
    /**
     * E-mail details. send_email_initiated fills it, and upload_pdf adds the file name and
     * download URL before sending.
     */
    struct_email se=new struct_email();
    boolean tax_detail_fetching=false;
    boolean hsn_detail_fetching=false;
    boolean tax_allocation_fetching=false;
    /**
     * The line most recently reported to item_added, or the first source line in
     * booking_conversion. doc_generated saves it together with the head.
     */
    struct_booking_i current_booking_item;
    String title="";
    ImageView img_cross;
    TextView loading_num;
    ImageView add;
    Button list_sales;
    /**
     * Static flag, cleared in onCreate and again after doc_generated reopens the add dialog for a
     * scan.
     */
    public static boolean temp_selection_mode=false;
    Menu menu;
    /**
     * Defaults to 2. The getIntExtra fallback of 1 in onCreate never applies, because the extra is
     * read only after hasExtra confirms it exists.
     */
    int mode_selected=2;
    /**
     * SMS template for the current mode. The text action replaces it with its filled-in form, so
     * later sends reuse that text.
     */
    String sms_text;
    boolean itemClicked=false;
    /**
     * Set only after a confirmed long-press removal, so inventory_updated knows a deletion is
     * waiting. item_deleted clears it again.
     */
    boolean itemPressed=false;
    /**
     * Index of the line confirmed for removal in onItemLongClicked. inventory_updated deletes
     * materialAdapter's item at this index, and item_deleted resets it to -1.
     */
    int pos=-1;
    /**
     * Date and document id of the source document in modes 4 and 5, filled in onCreate from the
     * "sbh" extra. It is passed to fb.convert_to_salesorder, convert_to_invoice and
     * convert_to_sale_return.
     */
    struct_item_log sbh_booking=new struct_item_log();
    /**
     * Set once material_selected runs. Until then, onBackPressed leaves the screen without any of
     * its checks.
     */
    boolean isEdit=false;
    SharedPreferences sp;
    /**
     * Both flags stay false only while cp_slab pricing loads for modes 3, 10 and 13.
     * param_fetched, slab_fetched or none_created set them, and initial_checks_creation refuses to
     * open the add dialog until then.
     */
    boolean param_fetched=false;
    boolean slab_fetched=false;
    /**
     * Printing configuration from printing_config_fetched. profile_fetched sets its header to the
     * mode title, and findBT reads its title and footers.
     */
    struct_printing spr;
    boolean only_print=true;
    /**
     * Mobile number the SMS intent is addressed to. The text action copies it from the customer
     * when the customer's mobile is not 0.
     */
    long customer_number=0;
    boolean sp_pos_printing=false;
    /**
     * From the key_rounding_nearest preference. When true, the head value is rounded to a whole
     * number after each change, and the difference is kept as rounding_value and shown beside
     * value_before_rounding.
     */
    public boolean rounding_setting=false;
    float total_amount=0;
    ProgressBar progress_material;
    private LinearLayout ll_fabsettings;
    private LinearLayout ll_savebooking;
    /**
     * Set by save_booking when a return without a number is first saved. If the head also has an
     * original document, doc_generated then converts through fb.convert_to_sale_return instead of
     * the usual save.
     */
    boolean sale_return_initiate=false;
    /**
     * Set when the list_sales picker opens. info_display_edit then treats the loaded document as
     * the source of a new return and clears the flag. save_booking also clears it before numbering
     * a return.
     */
    boolean sales_invoice_fetched=false;
    long count=0;
    /**
     * Progress through a multi-select batch. multiple_material_selected sets the current index to
     * 0 and the max to the batch size, and doc_generated advances the current index and posts r
     * until it reaches the max.
     */
    int multiple_current_index=-1;
    int multiple_max_index=-1;
    /**
     * From const_maintain_inventory. It decides whether new documents are stamped to update
     * inventory and whether lines are non-stock items. prepare_doc_save compares it with a saved
     * document's inventory_state to decide whether editing is blocked.
     */
    boolean maintain_inventory=false;
    boolean editing_disallowed=false;
    /**
     * Message built by prepare_doc_save and info_display_edit from the saved and current inventory
     * settings. It is shown whenever editing or deletion is refused, and by the info icon.
     */
    String editing_disallow_toast="";
    /**
     * Receipt text built by findBT and written whole to the printer by sendData.
     */
    String bill="";

    // printing
    byte[] readBuffer;
    /**
     * Number of bytes received from the printer since the last delimiter byte. The listener thread
     * writes readBuffer at this index.
     */
    int readBufferPosition;

    /**
     * Connection state for POS printing. findBT picks mmDevice, openBT fills the socket and
     * streams, and closeBT closes them before the next print.
     */
    BluetoothSocket mmSocket;
    BluetoothDevice mmDevice;
    OutputStream mmOutputStream;
    InputStream mmInputStream;
    Thread workerThread;
    /**
     * volatile because closeBT sets it on the UI thread while the listener thread reads it in its
     * loop condition. Without volatile, the loop need not see the change.
     */
    volatile boolean stopWorker;
    BluetoothAdapter mBluetoothAdapter;


    /**
     * Setup order matters. The mode extra is read first, because the title, tabs, SMS template,
     * visible fields and pricing loads depend on it. Each asynchronous load (materials, tax, HSN,
     * GST allocation, pricing params and slabs) clears a *_fetching flag or sets a *_fetched flag
     * in its callback, and initial_checks_creation refuses to add lines until all have. Modes 4
     * and 5 skip the material load and show the source document from the "sbh" and "sbi" extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_fragment);
        // Cleared on every start, because the static value can carry over from an earlier screen.
        temp_selection_mode = false;

        fabFrame = (FrameLayout)findViewById(R.id.fabFrame);

        if(getIntent().hasExtra(constants.const_mode_active)) {
            mode_selected = getIntent().getIntExtra(constants.const_mode_active,1);
        }

        // Lets the window draw the status bar background itself rather than using a translucent
        // status bar.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        tabLayout = (TabLayout)findViewById(R.id.tabs);
        customer = (EditText)findViewById(R.id.customer);
        vendor = (EditText)findViewById(R.id.vendor);
        customer_layout = (LinearLayout) findViewById(R.id.customer_layout);
        vendor_layout = (LinearLayout) findViewById(R.id.vendor_layout);

        list_sales = (Button) findViewById(R.id.list_purchase);

        // The sale_return cast picks fire_booking's sale_return constructor when this screen is
        // one. fetch_global_sms_variable fills sms_variable_arr through fetched_sms_variables,
        // which get_sms_body needs. fb is built again further down with the same mode.
        fb = this instanceof sale_return ? new fire_booking(mode_selected,(sale_return)this) : new fire_booking(mode_selected,this);
        fb.fetch_global_sms_variable();
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ImageView image_purchase = (ImageView)findViewById(R.id.image_purchase);
        image_purchase.setVisibility(View.GONE);

        db = new dbhelper(this);
        // fnr answers generate_doc with doc_generated, which carries the new document number. It
        // is built with the same mode and the same sale_return choice as fb.
        fnr = this instanceof sale_return ? new fire_number_range(mode_selected,(sale_return)this) : new fire_number_range(mode_selected,this);

        form_mode = creation;
        // The same-discount option is never offered on this screen, and its same_discount callback
        // does nothing.
        LinearLayout same_discount = (LinearLayout) findViewById(R.id.same_discount);
        same_discount.setVisibility(View.GONE);

        // Pricing scheme from preferences, defaulting to const_pricing_app_manual. cp_slab loads
        // params and slabs below. The scale_sc, scale_sc_mu_v and app_sc_mrp schemes fetch
        // customer pricing in customer_selected, and material_selected uses them to price scanned
        // lines from MRP.
        sales_pricing_type = sp.getString(getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_manual);
        add_stages = sp.getBoolean(getResources().getString(R.string.key_sales_stages),false);
        agent_activated = sp.getBoolean(getResources().getString(R.string.key_booking_agent), false);

        fabFrame = (FrameLayout)findViewById(R.id.fabFrame);
        frameitem = (FrameLayout)findViewById(R.id.ll_fab_menu);

        sp_discount = sp.getBoolean(getResources().getString(R.string.key_sales_discount),false);
        sp_discount_value = sp.getBoolean(getResources().getString(R.string.key_sales_discount_value),false);
        sp_discount_coupon = sp.getBoolean(getResources().getString(R.string.key_sales_discount_coupon),false);

        sp_pos_printing = sp.getBoolean(getResources().getString(R.string.key_pos_printing),false);

        tabLayout.addTab(tabLayout.newTab().setText("Item"));

        // The Discount tab exists only when one of the three discount preferences is on, and the
        // tab listener repeats the same test to map positions. With the tab: Item 0, Discount 1,
        // Payment 2. Without it: Item 0, Payment 1. The two tests have to change together, or the
        // wrong pane opens.
        if(sp_discount || sp_discount_coupon || sp_discount_value) {
            tabLayout.addTab(tabLayout.newTab().setText("Discount"));
        }

        tabLayout.addTab(tabLayout.newTab().setText("Payment"));

        // Draw dividers between the tabs
        View root = tabLayout.getChildAt(0);
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.colorAccent));
            drawable.setSize(3, 1);
            ((LinearLayout) root).setDividerPadding(10);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }

        Gson gson = new Gson();
        // Company profile cached as JSON under "profile". When the entry is absent, profile stays
        // null until profile_fetched supplies one; the SMS texts and findBT read its company name.
        String json = sp.getString("profile", null);
        if (json != null) {
            profile = gson.fromJson(json, struct_profile.class);
        }

        agent = (EditText)findViewById(R.id.agent);
        delivery_date_frame = (LinearLayout)findViewById(R.id.delivery_date_frame);
        date = (EditText) findViewById(R.id.date);
        maintain_inventory = new utils().getBoolean(constants.const_maintain_inventory,false);
        list = (RecyclerView) findViewById(R.id.list);
        add = (ImageView) findViewById(R.id.add_material);
        progress_material = (ProgressBar)findViewById(R.id.progress_dialog_item);
        document_no = (EditText)findViewById(R.id.doc);
        edit_remarks_head = (EditText)findViewById(R.id.remarks_head);
        remarks_head_layout = (LinearLayout)findViewById(R.id.remarks_head_layout);
        edit_delivery_date = (EditText)findViewById(R.id.delivery_date);
        progress_material.setVisibility(View.GONE);
        // The preference is stored as a string, so a value that is not an integer makes parseInt
        // throw here.
        selection_mode = Integer.parseInt(sp.getString(getResources().getString(R.string.key_product_selection),"0"));

        // The default-qty, head-remarks and delivery-date preferences decide which optional fields
        // and menu entries appear. Default qty is on when unset; the other two are off.
        default_qty = sp.getBoolean(getResources().getString(R.string.key_booking_default_qty),true);
        remarks_head = sp.getBoolean(getString(R.string.key_booking_head_remarks),false);
        delivery_date = sp.getBoolean(getString(R.string.key_booking_delivery_date),false);

        save_booking = (LinearLayout) findViewById(R.id.ll_save_booking);
        cancel_booking = (RelativeLayout)findViewById(R.id.cancel_booking);
        save_cancel = (LinearLayout)findViewById(R.id.save_cancel);
        print_layout = (LinearLayout) findViewById(R.id.layoutFabPrint);
        email_layout = (LinearLayout)findViewById(R.id.layoutFabEmail);
        whatsapp_layout = (LinearLayout)findViewById(R.id.layoutFabWhatsapp);
        stages_layout = (LinearLayout)findViewById(R.id.layoutFabStage);
        delete_layout = (LinearLayout)findViewById(R.id.layoutFabDelete);
        text_layout = (LinearLayout)findViewById(R.id.layoutFabSMS);

        // Hidden at start. openSubMenusFab shows the stage action only when add_stages is on.
        stages_layout.setVisibility(View.GONE);

        ll_frame = (LinearLayout)findViewById(R.id.ll_frame);
        agent_layout = (LinearLayout)findViewById(R.id.agent_layout);

        selected_stage = (TextView)findViewById(R.id.stages_selected);
        netqty = (TextView) findViewById(R.id.netqty);
        netvalue = (TextView) findViewById(R.id.netvalue);
        netdiscount = (TextView)findViewById(R.id.netdiscount);
        netdiscount_layout = (LinearLayout)findViewById(R.id.netdiscount_layout);
        value_header = (TextView)findViewById(R.id.value_header);
        conversion = (Button)findViewById(R.id.conversion);
        // Hidden until booking_conversion shows it for modes 4 and 5.
        conversion.setVisibility(View.GONE);

        frame_layout = (RelativeLayout) findViewById(R.id.frame_layout);
        frame_layout.setVisibility(View.VISIBLE);

        add_discount = (ImageView)findViewById(R.id.add_dicount);
        add_discount_coupon = (ImageView)findViewById(R.id.add_dicount_coupon);

        discount_tab = (RelativeLayout) findViewById(R.id.discount_tab);
        payment_tab =(RelativeLayout)findViewById(R.id.payment_layout);

        discount_rate = (TextView)findViewById(R.id.rate);
        discount_layout = (LinearLayout)findViewById(R.id.discount_layout);

        discount_coupon_rate = (TextView)findViewById(R.id.coupon_rate);
        discount_value = (TextView)findViewById(R.id.value);
        discount_coupon_code = (TextView)findViewById(R.id.code);
        discount_coupon_value = (TextView)findViewById(R.id.coupon_value);
        discount_coupon_layout = (LinearLayout)findViewById(R.id.discount_coupon_layout);

        info = (ImageView)findViewById(R.id.info);
        info.setVisibility(View.GONE);

        cash_mode_layout = (LinearLayout)findViewById(R.id.cash_mode_layout);
        card_mode_layout = (LinearLayout)findViewById(R.id.card_mode_layout);
        cheque_mode_layout = (LinearLayout)findViewById(R.id.cheque_mode_layout);

        // Cash and card fields start hidden. default_payment_mode, called further down with the
        // stored mode, decides which payment fields appear.
        cash_mode_layout.setVisibility(View.GONE);
        card_mode_layout.setVisibility(View.GONE);

        bank_mode_layout = (LinearLayout)findViewById(R.id.bank_mode_layout);
        finance_mode_layout = (LinearLayout)findViewById(R.id.finance_mode_layout);

        add_payment = (ImageView)findViewById(R.id.add_payment);
        card_payment = (EditText)findViewById(R.id.card_payment);
        cash_payment = (EditText)findViewById(R.id.cash_payment);
        cheque_payment = (EditText)findViewById(R.id.cheque_payment);
        // Parses the layout's initial netvalue text, so that text has to be a number.
        total_amount= Float.valueOf(netvalue.getText().toString());

        bank_payment= (EditText)findViewById(R.id.bank_payment);
        finance_payment= (EditText)findViewById(R.id.finance_payment);

        ll_addmaterial = (RelativeLayout)findViewById(R.id.ll_add_material);
        rl_headeraction = (RelativeLayout) findViewById(R.id.header_action);
        rl_headeroption = (RelativeLayout) findViewById(R.id.header_options);
        rl_headershare = (RelativeLayout) findViewById(R.id.header_sharing);
        ll_savebooking = (LinearLayout)findViewById(R.id.ll_save_booking);
        ll_fabsettings = (LinearLayout)findViewById(R.id.layoutFabSettings);

        product_selection = (LinearLayout)findViewById(R.id.save_selction);
        ll_default_qty = (LinearLayout)findViewById(R.id.default_qty);

        // The adapter receives booking_item itself. This activity becomes its click and long-click
        // listener further down.
        materialAdapter = new adp_booking_material_list(this, this, booking_item);
        img_cross = (ImageView)findViewById(R.id.img_cross);
        new utils();

        fabSettings = (LinearLayout) findViewById(R.id.fabSetting);
        print_settings = (ImageView) findViewById(R.id.print_settings);
        rounding_layout = (LinearLayout)findViewById(R.id.rounding_layout);
        rounding_value = (TextView)findViewById(R.id.rounding);
        value_layout = (LinearLayout)findViewById(R.id.value_layout);
        value_before_rounding = (TextView)findViewById(R.id.value_before_rounding);
        rounding_setting = new utils().getBoolean(getResources().getString(R.string.key_rounding_nearest),false);

        // The rounding rows show only when rounding is on. item_added, the discount callbacks and
        // onItemLongClicked fill them with the rounding amount and the value before rounding.
        if(rounding_setting) {
            rounding_layout.setVisibility(View.VISIBLE);
            value_layout.setVisibility(View.VISIBLE);
        } else {
            rounding_layout.setVisibility(View.GONE);
            value_layout.setVisibility(View.GONE);
        }

        // Mode 13 always shows the tab strip, the customer field and the invoice list button, and
        // uses the sales-invoice SMS template.
        if(mode_selected == 13) {
            title = constants.const_title_sale_return;
            tabLayout.setVisibility(View.VISIBLE);
            sms_text = sp.getString(getResources().getString(R.string.key_salesinvoice_sms),"");

            customer_layout.setVisibility(View.VISIBLE);
            vendor_layout.setVisibility(View.GONE);
            list_sales.setVisibility(View.VISIBLE);
        } else {
            // sales covers modes 3, 5 and 10. Titles: mode 10 transfer out, 3 or 5 invoicing, 12
            // purchase return, 2 or 4 sales order, any other mode booking. For example, mode 5
            // gets the invoicing title, a visible tab strip and the sales-invoice SMS key, while
            // mode 12 shows the vendor field and the purchase reference list button.
            boolean sales = mode_selected == 3 || mode_selected == 5 || mode_selected == 10;
            title = mode_selected == 10 ? constants.const_title_transfer_out : sales ? constants.const_title_invoicing : mode_selected == 12 ? constants.const_title_purchase_return
                    : mode_selected == 2 || mode_selected == 4 ? constants.const_title_saleorder : constants.const_title_booking;
            tabLayout.setVisibility(sales ? View.VISIBLE : View.GONE);
            sms_text = sp.getString(getString(sales ? R.string.key_salesinvoice_sms : mode_selected == 2 || mode_selected == 4 ? R.string.key_salesorder_sms : R.string.key_booking_sms), "");
            vendor_layout.setVisibility(mode_selected == 12 ? View.VISIBLE : View.GONE);
            list_sales.setVisibility(mode_selected == 12 ? View.VISIBLE : View.GONE);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);

        product_selection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_pick_selection(booking.this,booking.this).show();
            }
        });

        // The share and action menu opens only after the document has a number; its print, e-mail,
        // SMS and share entries click save, which needs a numbered head to write.
        fabSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(booking_head.getDocument() == null) {
                    Toast.makeText(booking.this,"Please save your document first.",Toast.LENGTH_SHORT).show();
                }else {
                    openSubMenusFab();
                }
            }
        });

        // Opens print_settings for the current mode, passed as the int extra "mode".
        print_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(booking.this,print_settings.class);
                intent.putExtra("mode",mode_selected);
                startActivity(intent);
            }
        });

        // The screen starts with the action menu collapsed, which also attaches this activity as
        // materialAdapter's row click listener.
        closeSubMenusFab();

        // Card and cheque amounts cannot be typed into the fields directly. A tap opens
        // dlg_card_payment with this activity as listener, and card_payment_entered recomputes the
        // split from an entered amount.
        card_payment.setFocusable(false);
        cheque_payment.setFocusable(false);

        // An empty field is first set to "0", so the dialog always gets a numeric starting amount.
        // The cheque, bank and finance handlers below repeat this with their own payment
        // constants.
        card_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(card_payment.getText().length() <= 0) {
                    card_payment.setText("0");
                }
                new dlg_card_payment(booking.this,booking.this,card_payment.getText().
                        toString(),constants.const_payment_card).show();
            }
        });

        cheque_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cheque_payment.getText().length() <= 0) {
                    cheque_payment.setText("0");
                }
                new dlg_card_payment(booking.this,booking.this,cheque_payment.getText().
                        toString(),constants.const_payment_cheque).show();
            }
        });

        bank_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bank_payment.getText().length() <= 0) {
                    bank_payment.setText("0");
                }
                new dlg_card_payment(booking.this,booking.this,bank_payment.getText().
                        toString(),constants.const_payment_bank).show();
            }
        });

        finance_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(finance_payment.getText().length() <= 0) {
                    finance_payment.setText("0");
                }
                new dlg_card_payment(booking.this,booking.this,finance_payment.getText().
                        toString(),constants.const_payment_finamce).show();
            }
        });


        // The cross icon is the collapse control of the expanded action menu.
        img_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSubMenusFab();
            }
        });

        // Marks the next loaded document as a source to copy from (see info_display_edit). In mode
        // 12 the purchase references are listed; otherwise the invoice list opens with mode 3 and
        // this activity cast to sale_return.
        list_sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sales_invoice_fetched = true;
                if (mode_selected == 12) new dlg_purchase_ref_list(booking.this, booking.this, mode_selected).show();
                else new dlg_booking_list(booking.this,(sale_return)booking.this,
                        3).show();
            }
        });

        // The agent field shows only when key_booking_agent is on. Its click opens dlg_agent_list,
        // and agent_selected stores the choice on the head.
        if(agent_activated) {
            agent.setVisibility(View.VISIBLE);
            agent_layout.setVisibility(View.VISIBLE);
        }else {
            agent.setVisibility(View.GONE);
            agent_layout.setVisibility(View.GONE);
        }

        // dlg_payment_mode lets the user pick a payment mode. payment_mode_selected stores it as
        // the new default and lays out the fields.
        add_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_payment_mode(booking.this, booking.this).show();
            }
        });

        // The coupon dialog gets the head and its current coupon. discount_coupon_fetched and
        // discount_coupon_removed apply the outcome.
        add_discount_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_discount_coupon_list(booking.this,booking.this,booking_head,
                        booking_head.getDiscount_coupon_struct()).show();
            }
        });

        // Stages need lines or a numbered document. With no stage set, the text "null" is passed
        // to the stages dialog in place of a stage code.
        stages_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSubMenusFab();
                if(booking_item.size() <= 0 && booking_head.getDocument() == null) {
                    Toast.makeText(booking.this, "No Item Added", Toast.LENGTH_SHORT).show();
                }else {
                    if(booking_head.getStage() != null) {
                        new dlg_stages_list(booking.this, booking.this,mode_selected, booking_head.getStage()).show();
                    }else {
                        new dlg_stages_list(booking.this, booking.this,mode_selected, "null").show();
                    }
                }
            }
        });

        // booking_head is new at this point, so the label stays hidden unless stages are on and a
        // description exists. stage_selected and info_display_edit update it later.
        if(add_stages) {
            if(booking_head.getStage_desc() != null) {
                if(booking_head.getStage_desc().length() > 0) {
                    selected_stage.setVisibility(View.VISIBLE);
                    selected_stage.setText(booking_head.getStage_desc());
                }else {
                    selected_stage.setVisibility(View.GONE);
                }
            }else {
                selected_stage.setVisibility(View.GONE);
            }

        }else {
            selected_stage.setVisibility(View.GONE);
            stages_layout.setVisibility(View.GONE);
        }

        if(sp_discount_coupon) {
            discount_coupon_layout.setVisibility(View.VISIBLE);
        }else {
            discount_coupon_layout.setVisibility(View.GONE);
        }

        if(sp_discount || sp_discount_value){
            discount_layout.setVisibility(View.VISIBLE);
        }else {
            discount_layout.setVisibility(View.GONE);
        }

        // An empty net value means there are no lines yet. The typed-amount preference wins over
        // the percentage one: dlg_discount_value asks for an amount; otherwise dlg_discount_list
        // offers discount rates.
        add_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(netvalue.getText().length() <= 0) {
                    Toast.makeText(booking.this, "Please add materials first", Toast.LENGTH_SHORT).show();
                }else {

                    if(sp_discount_value) {
                        new dlg_discount_value(booking.this, booking.this,
                                booking_head).show();
                    }else {
                        new dlg_discount_list(booking.this, booking.this,
                                booking_head.getDiscount_struct()).show();
                    }
                }
            }
        });

        Log.e("payment_mode0",booking_head.getPayment_mode()+"/");

        // Default payment mode stored by payment_mode_selected, 1 when nothing was stored. A
        // negative value means no default, and the payment fields keep their layout state.
        int payment_mode_def = sp.getInt(constants.key_payment_mode,1);

        if(payment_mode_def > -1) {
            default_payment_mode(payment_mode_def);
        }

        Log.e("payment_mode1",payment_mode_def+"/");

        // On every tab change, the typed payment amounts are first copied into booking_head and
        // written back, so no entry is lost between panes. Then the selected pane is shown, and
        // when a saved document is being edited, the discount labels are refilled.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The same positions as the tab creation in onCreate: the Discount tab takes
                // position 1 only when a discount preference is on; otherwise Payment moves to 1.
                int discount_position =1,payment_position = 2;

                if(sp_discount || sp_discount_coupon || sp_discount_value) {
                    discount_position = 1;
                    payment_position = 2;
                }else {
                    discount_position = 2;
                    payment_position = 1;
                }

                // Float.valueOf throws NumberFormatException on text that is not a number, such as
                // a lone decimal point. Only non-empty fields are copied and only positive head
                // amounts are written back, so a field the user emptied is refilled with the
                // head's earlier amount.
                if(card_payment.getText().length() > 0) {
                    booking_head.setCard_payment(Float.valueOf(card_payment.getText().toString().trim()));
                }
                if(cash_payment.getText().length() > 0) {
                    booking_head.setCash_payment(Float.valueOf(cash_payment.getText().toString().trim()));
                }
                if(bank_payment.getText().length() > 0) {
                    booking_head.setBank_payment(Float.valueOf(bank_payment.getText().toString().trim()));
                }
                if(finance_payment.getText().length() > 0) {
                    booking_head.setFinance_payment(Float.valueOf(finance_payment.getText().toString().trim()));
                }
                if(cheque_payment.getText().length() > 0 ) {
                    booking_head.setCheque_payment(Float.valueOf(cheque_payment.getText().toString().trim()));
                }

                if(booking_head.getCheque_payment() > 0) {
                    cheque_payment.setText(String.valueOf(booking_head.getCheque_payment()));
                }
                if(booking_head.getCard_payment() > 0) {
                    card_payment.setText(String.valueOf(booking_head.getCard_payment()));
                }
                if(booking_head.getCash_payment() > 0) {
                    cash_payment.setText(String.valueOf(booking_head.getCash_payment()));
                }

                if(booking_head.getBank_payment() > 0) {
                    bank_payment.setText(String.valueOf(booking_head.getBank_payment()));
                }

                if(booking_head.getFinance_payment() > 0) {
                    finance_payment.setText(String.valueOf(booking_head.getFinance_payment()));
                }

                // Position 0 is always the item list. The payment and discount panes are matched
                // against the positions worked out above.
                if (tabLayout.getSelectedTabPosition() == 0) {
                    frame_layout.setVisibility(View.VISIBLE);
                    discount_tab.setVisibility(View.GONE);
                    payment_tab.setVisibility(View.GONE);
                }else if(tabLayout.getSelectedTabPosition() == payment_position) {

                    // A saved document's payment cannot change. Every field is disabled and only
                    // the saved mode's field is shown with its amount. An unrecognised mode shows
                    // all five fields with their stored amounts and re-enables card and cheque.
                    if(form_mode == editing) {
                        card_payment.setEnabled(false);
                        cash_payment.setEnabled(false);
                        cheque_payment.setEnabled(false);
                        bank_payment.setEnabled(false);
                        finance_payment.setEnabled(false);

                        if(booking_head.getPayment_mode() == constants.const_payment_card) {
                            card_mode_layout.setVisibility(View.VISIBLE);
                            cash_mode_layout.setVisibility(View.GONE);
                            cheque_mode_layout.setVisibility(View.GONE);

                            bank_mode_layout.setVisibility(View.GONE);
                            finance_mode_layout.setVisibility(View.GONE);

                            card_payment.setText(String.valueOf(booking_head.getCard_payment()));
                        }else if(booking_head.getPayment_mode() == constants.const_payment_cash) {
                            cash_mode_layout.setVisibility(View.VISIBLE);
                            card_mode_layout.setVisibility(View.GONE);
                            cheque_mode_layout.setVisibility(View.GONE);

                            bank_mode_layout.setVisibility(View.GONE);
                            finance_mode_layout.setVisibility(View.GONE);

                            cash_payment.setText(String.valueOf(booking_head.getCash_payment()));
                        }else if(booking_head.getPayment_mode() == constants.const_payment_cheque) {
                            cash_mode_layout.setVisibility(View.GONE);
                            card_mode_layout.setVisibility(View.GONE);
                            cheque_mode_layout.setVisibility(View.VISIBLE);

                            bank_mode_layout.setVisibility(View.GONE);
                            finance_mode_layout.setVisibility(View.GONE);

                            cheque_payment.setText(String.valueOf(booking_head.getCheque_payment()));
                        }else if(booking_head.getPayment_mode() == constants.const_payment_bank) {
                            cash_mode_layout.setVisibility(View.GONE);
                            card_mode_layout.setVisibility(View.GONE);
                            bank_mode_layout.setVisibility(View.VISIBLE);

                            finance_mode_layout.setVisibility(View.GONE);
                            cheque_mode_layout.setVisibility(View.GONE);

                            bank_payment.setText(String.valueOf(booking_head.getBank_payment()));
                        }else if(booking_head.getPayment_mode() == constants.const_payment_finamce) {
                            cash_mode_layout.setVisibility(View.GONE);
                            card_mode_layout.setVisibility(View.GONE);
                            bank_mode_layout.setVisibility(View.GONE);

                            finance_mode_layout.setVisibility(View.VISIBLE);
                            cheque_mode_layout.setVisibility(View.GONE);

                            finance_payment.setText(String.valueOf(booking_head.getFinance_payment()));
                        }else {
                            card_payment.setEnabled(true);
                            cheque_payment.setEnabled(true);

                            cash_mode_layout.setVisibility(View.VISIBLE);
                            card_mode_layout.setVisibility(View.VISIBLE);
                            cheque_mode_layout.setVisibility(View.VISIBLE);

                            bank_mode_layout.setVisibility(View.VISIBLE);
                            finance_mode_layout.setVisibility(View.VISIBLE);

                            card_payment.setText(String.valueOf(booking_head.getCard_payment()));
                            cash_payment.setText(String.valueOf(booking_head.getCash_payment()));
                            cheque_payment.setText(String.valueOf(booking_head.getCheque_payment()));

                            bank_payment.setText(String.valueOf(booking_head.getBank_payment()));
                            finance_payment.setText(String.valueOf(booking_head.getFinance_payment()));
                        }

                    }else {

                        // For a new document the stored default is applied again whenever it is
                        // zero or more. Only a negative default falls back to showing
                        // booking_head's own mode; in partial mode that leaves cash locked and the
                        // other four editable.
                        int payment_mode = sp.getInt(constants.key_payment_mode,1);
                        Log.e("payment_0",payment_mode+"/");

                        if(payment_mode > -1) {
                            default_payment_mode(payment_mode);
                        }else {
                            if(booking_head.getPayment_mode() == constants.const_payment_card) {
                                card_payment.setText(String.valueOf(booking_head.getValue()));
                                card_mode_layout.setVisibility(View.VISIBLE);
                                card_payment.setEnabled(false);
                            }else if(booking_head.getPayment_mode() == constants.const_payment_cash) {
                                cash_payment.setText(String.valueOf(booking_head.getValue()));
                                cash_mode_layout.setVisibility(View.VISIBLE);
                                cash_payment.setEnabled(false);
                            }else if(booking_head.getPayment_mode() == constants.const_payment_cheque) {
                                cheque_payment.setText(String.valueOf(booking_head.getValue()));
                                cheque_mode_layout.setVisibility(View.VISIBLE);
                                cheque_payment.setEnabled(false);
                            }else if(booking_head.getPayment_mode() == constants.const_payment_bank) {
                                bank_payment.setText(String.valueOf(booking_head.getValue()));
                                bank_mode_layout.setVisibility(View.VISIBLE);
                                bank_payment.setEnabled(false);
                            }else if(booking_head.getPayment_mode() == constants.const_payment_finamce) {
                                finance_payment.setText(String.valueOf(booking_head.getValue()));
                                finance_payment.setVisibility(View.VISIBLE);
                                finance_payment.setEnabled(false);
                            }else if(booking_head.getPayment_mode() == constants.const_payment_partial) {
                                card_mode_layout.setVisibility(View.VISIBLE);
                                cash_mode_layout.setVisibility(View.VISIBLE);
                                cheque_mode_layout.setVisibility(View.VISIBLE);

                                bank_mode_layout.setVisibility(View.VISIBLE);
                                finance_mode_layout.setVisibility(View.VISIBLE);

                                cash_payment.setText(String.valueOf(booking_head.getValue()));
                                card_payment.setEnabled(true);
                                cheque_payment.setEnabled(true);

                                bank_payment.setEnabled(true);
                                finance_payment.setEnabled(true);

                                cash_payment.setEnabled(false);

                                if(booking_head.getCard_payment() > 0) {
                                    card_payment.setText(String.valueOf(booking_head.getCard_payment()));
                                }
                                if(booking_head.getCash_payment() > 0) {
                                    cash_payment.setText(String.valueOf(booking_head.getCash_payment()));
                                }
                                if(booking_head.getCheque_payment() > 0 ) {
                                    cheque_payment.setText(String.valueOf(booking_head.getCheque_payment()));
                                }
                                if(booking_head.getBank_payment() > 0 ) {
                                    bank_payment.setText(String.valueOf(booking_head.getBank_payment()));
                                }
                                if(booking_head.getFinance_payment() > 0 ) {
                                    finance_payment.setText(String.valueOf(booking_head.getFinance_payment()));
                                }
                            }else {
                                cash_payment.setText(String.valueOf(booking_head.getValue()));
                                cash_mode_layout.setVisibility(View.VISIBLE);
                                cash_payment.setEnabled(false);
                            }

                            if(payment_mode == constants.const_payment_partial) {
                                card_payment.setEnabled(true);
                            }
                        }

                        // booking_head ends up with the preference's mode, even a negative one.
                        // save_payment uses this mode to decide which field takes the full net
                        // value.
                        booking_head.setPayment_mode(payment_mode);

                    }
                    frame_layout.setVisibility(View.GONE);
                    discount_tab.setVisibility(View.GONE);
                    payment_tab.setVisibility(View.VISIBLE);

                }else if(tabLayout.getSelectedTabPosition() == discount_position) {
                    // The discount pane shows the labels the discount callbacks fill. Its add
                    // buttons open the dialogs wired above.
                    frame_layout.setVisibility(View.GONE);
                    discount_tab.setVisibility(View.VISIBLE);
                    payment_tab.setVisibility(View.GONE);
                }


                if(form_mode == editing) {
                    if(booking_head.getDiscount_value() > 0) {
                        // A positive rate means a percentage discount, and both labels are filled.
                        // A rate of 0 means a typed amount, shown on the rate label, the same way
                        // discount_value_fetched shows it.
                        if(booking_head.getDiscount_rate() > 0) {
                            discount_rate.setText("Discount Rate: " + String.valueOf(booking_head.getDiscount_rate()));
                            discount_value.setText("Discount Value: " + String.valueOf(booking_head.getDiscount_value()));
                        }else {
                            discount_value.setText("");
                            discount_rate.setText("Discount Value: " + String.valueOf(booking_head.getDiscount_value()));
                        }

                    }

                    // A coupon is shown only when the head holds a coupon key.
                    if(booking_head.getDiscount_coupon_key() != null) {
                        discount_coupon_code.setText("Coupon Code: " + booking_head.getDiscount_coupon_code());
                        discount_coupon_rate.setText("Coupon Rate: " + String.valueOf(booking_head.getDiscount_coupon_rate()));
                        discount_coupon_value.setText("Value: " + String.valueOf(booking_head.getDiscount_coupon_value()));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The info icon is shown only when info_display_edit finds that the document's inventory
        // setting differs from the current one; tapping it explains why editing is refused.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialoginfo = new Dialog(booking.this);
                dialoginfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialoginfo.setContentView(R.layout.infodlg);
                TextView message = (TextView)dialoginfo.findViewById(R.id.infomsg);
                message.setText(editing_disallow_toast);

                TextView ok = (TextView)dialoginfo.findViewById(R.id.info_ok);
                ok.setText("OK");
                dialoginfo.show();

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialoginfo.dismiss();
                    }
                });

                TextView cancel = (TextView)dialoginfo.findViewById(R.id.info_cancel);
                cancel.setVisibility(View.INVISIBLE);
                cancel.setText("No");
                dialoginfo.show();
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialoginfo.dismiss();
                    }
                });
            }
        });

        loading_layout = (LinearLayout)findViewById(R.id.loading_layout);
        loading_num = (TextView)findViewById(R.id.loading_number);

        // The delivery date never shows in modes 3, 10 and 13. In other modes the preference
        // decides, and the mandatory flag is read only when the field is shown, so it stays false
        // when the field is hidden.
        if(delivery_date) {
            if(mode_selected == 3 ||
                    mode_selected == 10 ||
                    mode_selected == 13) {
                delivery_date_frame.setVisibility(View.GONE);
            } else {
                delivery_date_frame.setVisibility(View.VISIBLE);
                delivery_date_mandatory = sp.getBoolean(getResources().getString(R.string.key_booking_delivery_date_mandatory),false);
            }
        }else {
            delivery_date_frame.setVisibility(View.GONE);
        }

        // The button reads "Convert to " plus the mode title, for example the sales-order title in
        // mode 4.
        conversion.setText("Convert to " + title);
        netdiscount_layout.setVisibility(View.GONE);
        loading_layout.setVisibility(View.GONE);

        // Dashboard.key_hide_price is static and set elsewhere. When true, the total, its header
        // and the net discount stay hidden on this screen.
        if(Dashboard.key_hide_price) {
            netvalue.setVisibility(View.GONE);
            value_header.setVisibility(View.GONE);
            netdiscount_layout.setVisibility(View.GONE);
        }else {
            netvalue.setVisibility(View.VISIBLE);
            value_header.setVisibility(View.VISIBLE);
        }

        myloader = new ProgressDialog(this);
        country = sp.getString(getResources().getString(R.string.key_sync_country),"");
        state_code = sp.getString(getResources().getString(R.string.key_sync_state_code),"");

        // The company code and role in the shared const_sa object are refreshed from preferences
        // each time this screen opens.
        constants.const_sa.setCompany_code(sp.getString("company_code",""));
        constants.const_sa.setRole(sp.getString(getResources().getString(R.string.key_sync_role),""));

        // Only cp_slab pricing in modes 3, 10 and 13 loads price parameters and slabs here; both
        // flags stay false until slab_fetched, param_fetched or none_created arrive. Every other
        // case marks them loaded at once.
        if(sales_pricing_type.equals(constants.const_pricing_app_cp_slab)) {
            if(mode_selected != 3 &&
                    mode_selected != 10 &&
                    mode_selected != 13) {
                slab_fetched = true;
                param_fetched = true;
            }else {
                fp = this instanceof sale_return ? new fire_pricing((sale_return)this) : new fire_pricing(this);
                slab_fetched = false;
                param_fetched = false;

                fp.get_price_param(sales_pricing_type);
                fp.get_slab();
            }

        }else {
            slab_fetched = true;
            param_fetched = true;
        }

        // E-mail, print, SMS and share all set constants.const_pdf_source and then click save.
        // only_head_saved reads that static value to decide what follows, and each path resets it
        // to 0.
        email_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSubMenusFab();
                if(booking_item.size() <= 0) {
                    Toast.makeText(booking.this, "No Item Added", Toast.LENGTH_SHORT).show();
                }else {
                    constants.const_pdf_source = constants.const_pdf_to_email;
                    save_booking.performClick();
                }
            }
        });

        agent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_agent_list(booking.this, booking.this).show();
            }
        });

        // A numbered document with no lines cannot be cancelled; with no lines at all nothing
        // happens. Otherwise, after confirmation, an edited document is only reloaded. A new
        // document in modes 3, 10 and 13 goes to fire_inventory.inventory_salesinvoice_deletion
        // with a flag of false, and other new documents go to fire_booking.check_last_docnr.
        cancel_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(booking_head.getDocument() != null && booking_item.size() <= 0) {
                    Toast.makeText(getApplicationContext(),"Either add a new item or delete this document to exit", Toast.LENGTH_SHORT).show();
                }else {
                    if(booking_item.size() <= 0) {
                        Toast.makeText(getApplicationContext(),"No Item Added", Toast.LENGTH_SHORT).show();
                    }else {
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    case DialogInterface.BUTTON_POSITIVE:
                                        //Yes button clicked
                                        if(form_mode == editing) {
                                            form_refreshed();
                                        }else {
                                            progress_material.setVisibility(View.VISIBLE);
                                            if(mode_selected == 3 ||
                                                    mode_selected == 10 ||
                                                    mode_selected == 13) {

                                                fire_inventory invHepler = booking.this instanceof sale_return ? new fire_inventory((sale_return)booking.this, mode_selected) : new fire_inventory(booking.this, mode_selected);
                                                invHepler.inventory_salesinvoice_deletion(booking_head, new dbhelper(booking.this), false);
                                            }else {
                                                (booking.this instanceof sale_return ? new fire_booking(mode_selected,(sale_return)booking.this) : new fire_booking(mode_selected, booking.this)).check_last_docnr(booking_head.getDocument());
                                            }

                                        }
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        //No button clicked
                                        dialog.cancel();
                                        break;
                                }
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(booking.this);
                        builder.setMessage("Do you want to Cancel Document ?").setPositiveButton("Yes", dialogClickListener)
                                .setNegativeButton("No", dialogClickListener).show();
                    }
                }
            }
        });

        // Removal needs lines or a numbered document. The archive copy receives a new list holding
        // the current lines, then check_last_docnr runs for the head's number.
        delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSubMenusFab();
                if(booking_item.size() <= 0 && booking_head.getDocument() == null) {
                    Toast.makeText(booking.this, "No Item Added", Toast.LENGTH_SHORT).show();
                }else {

                    // prepare_doc_save only tests for an inventory-setting conflict here; true
                    // refuses deletion and shows its message.
                    if(prepare_doc_save()) {
                        Toast.makeText(booking.this, editing_disallow_toast, Toast.LENGTH_SHORT).show();
                    }else {
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    case DialogInterface.BUTTON_POSITIVE:
                                        //Yes button clicked
                                        progress_material.setVisibility(View.VISIBLE);

                                        fire_booking fire_booking = booking.this instanceof sale_return ? new fire_booking(mode_selected,(sale_return)booking.this) : new fire_booking(mode_selected,booking.this);
                                        // A copy goes to the deleted documents (reports); built without the screen, so only the deletion refreshes the form.
                                        (booking.this instanceof sale_return ? new fire_booking(mode_selected,(sale_return)null) : new fire_booking(mode_selected,(booking)null)).push_to_archive(booking_head, new ArrayList<>(booking_item));
                                        fire_booking.check_last_docnr(booking_head.getDocument());
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        //No button clicked
                                        dialog.cancel();
                                        break;
                                }
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(booking.this);
                        builder.setMessage("Do you want to Delete Document ?").setPositiveButton("Yes", dialogClickListener)
                                .setNegativeButton("No", dialogClickListener).show();
                    }
                }
            }
        });

        // The head remarks field shows only when key_booking_head_remarks is on. save_booking and
        // item_added copy its text into the head either way.
        if(remarks_head) {
            edit_remarks_head.setVisibility(View.VISIBLE);
            remarks_head_layout.setVisibility(View.VISIBLE);
        }else {
            edit_remarks_head.setVisibility(View.GONE);
            remarks_head_layout.setVisibility(View.GONE);
        }

        // Print, e-mail, SMS and share all click this. It checks network, lines and the delivery
        // date, then fills remarks, delivery date, uid (the signed-in user when empty), open state
        // and a currency-formatted value. For modes 3, 10 and 13 the payment split must equal that
        // value. A return without a number gets one through fnr.generate_doc; a numbered document
        // updates the posting table and goes to fb.save_head; an unnumbered one only shows a wait
        // message.
        save_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSubMenusFab();

                if(!isNetworkAvailable()) {
                    Toast.makeText(booking.this, "No Internet Connectivity", Toast.LENGTH_SHORT).show();
                }else {
                    if (booking_item.size() <= 0) {
                        Toast.makeText(booking.this, "No Item Added", Toast.LENGTH_SHORT).show();
                    } else {
                        if (delivery_date_mandatory && edit_delivery_date.getText().toString().length() <= 0 &&
                                (mode_selected != 3 ||
                                        mode_selected != 10 ||
                                        mode_selected != 13)) {
                            Toast.makeText(booking.this, "Delivery Date Required", Toast.LENGTH_SHORT).show();

                        } else {
                            booking_head.setDelivery_date(edit_delivery_date.getText().toString());
                            booking_head.setRemarks(edit_remarks_head.getText().toString());

                            if(booking_head.getUid() == null || booking_head.getUid().length() <= 0) {
                                booking_head.setUid(constants.const_sa.getUid());
                            }

                            booking_head.setState(constants.const_state_open);
                            // Passes the value through the currency formatter and back, so the
                            // stored total has the precision used by the payment amounts compared
                            // with it below.
                            booking_head.setValue(Float.valueOf(ut.get_currency_format_new(booking_head.getValue())));

                            if(mode_selected == 3 ||
                                    mode_selected == 10 ||
                                    mode_selected == 13) {
                                save_payment();
                                // Exact float comparison after save_payment has refreshed the
                                // amounts: cash 60 plus card 40 passes for a value of 100.0, cash
                                // 60 plus card 39.5 does not. On a mismatch, const_pdf_source and
                                // print_isClicked are reset, so no pending print, e-mail or share
                                // runs.
                                if((booking_head.getCard_payment() + booking_head.getCash_payment() + booking_head.getCheque_payment() + booking_head.getBank_payment() + booking_head.getFinance_payment()) != booking_head.getValue()) {
                                    Toast.makeText(booking.this,"Payment mismatch,Please check your Payment!",Toast.LENGTH_SHORT).show();
                                    constants.const_pdf_source = 0;
                                    print_isClicked = false;

                                    return;
                                }
                            }

                            progress_material.setVisibility(View.VISIBLE);

                            // A return gets its number from fnr here. With sale_return_initiate
                            // set, doc_generated then converts it against its original invoice.
                            if (mode_selected == 13 && booking_head.getDocument() == null) {
                                sales_invoice_fetched = false;
                                sale_return_initiate = true;
                                fnr.generate_doc();
                            }else {
                                // A document that already has a number saves its head alone: the
                                // posting table gets the head without a line, and save_head gets
                                // no line.
                                if(booking_head.getDocument() != null) {
                                    dbhelper db = new dbhelper(booking.this);
                                    db_posting db_posting = new db_posting(db);

                                    db_posting.update_posting_table(null,booking_head,null,mode_selected,0);
                                    fb.save_head(booking_head,null);
                                }else {
                                    Toast.makeText(booking.this, "Please Wait..", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            }
        });

        // print_isClicked follows the POS printing preference, so profile_fetched prints over
        // Bluetooth only when both are true and builds a PDF otherwise.
        print_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSubMenusFab();
                if(booking_item.size() <= 0) {
                    Toast.makeText(booking.this, "No Item Added", Toast.LENGTH_SHORT).show();
                }else {

                    if(sp_pos_printing) {
                        print_isClicked = true;
                    }else {
                        print_isClicked = false;
                    }

                    constants.const_pdf_source = constants.const_pdf_to_print;
                    save_booking.performClick();

                    only_print = true;
                }

            }
        });

        // A customer whose mobile is 0 has no number: dlg_customer_create asks for one,
        // customer_edit repeats this action, and customer_edit_cancel gives up. Placeholders in
        // the SMS template are filled before saving, and sms_text keeps the filled-in text.
        text_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSubMenusFab();
                if(booking_item.size() <= 0) {
                    Toast.makeText(booking.this, "No Item Added", Toast.LENGTH_SHORT).show();
                }else {
                    constants.const_pdf_source = constants.const_text_sms;

                    if(booking_head.getCustomer().getMobile() != 0) {
                        customer_number = booking_head.getCustomer().getMobile();

                        if(sms_text.length() > 0) {
                            sms_text = get_sms_body(sms_text);
                        }

                        save_booking.performClick();
                    }else {
                        new dlg_customer_create(booking.this, booking_head.getCustomer(),booking.this).show();
                    }
                }
            }
        });

        whatsapp_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSubMenusFab();
                if(booking_item.size() <= 0) {
                    Toast.makeText(booking.this, "No Item Added", Toast.LENGTH_SHORT).show();
                }else {

                    PackageManager pm = getPackageManager();

                    // Sharing needs the messaging app whose package name is checked here. Without
                    // that app, nothing is saved.
                    if (!ut.isPackageInstalled("com.whatsapp", pm))
                    {
                        Toast.makeText(getApplicationContext(), "Whatsapp Not Installed", Toast.LENGTH_SHORT).show();
                    }else {
                        constants.const_pdf_source = constants.const_pdf_to_whatsapp;
                        save_booking.performClick();
                    }
                }
            }
        });

        // The list shows booking_item through materialAdapter, with this activity handling taps
        // and long presses.
        list.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this,1);
        list.addItemDecoration(decoration);
        list.setAdapter(materialAdapter);
        materialAdapter.setClickListener(this);
        materialAdapter.setLongClickListener(this);

        fb = this instanceof sale_return ? new fire_booking(mode_selected,(sale_return)this) : new fire_booking(mode_selected,this);

        ut = new utils();
        // The entry date starts from ut.get_date_in_ms with these arguments and is shown through
        // get_date_from_ms. info_display_edit uses the same call when a fetched invoice starts a
        // new return.
        booking_head.setDateinms(ut.get_date_in_ms(0,-1,0,0,0,0,0));
        date.setText(ut.get_date_from_ms(booking_head.getDateinms()));

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entrydatedialog.show();
            }
        });

        edit_delivery_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliverydatedialog.show();
            }
        });

        final Calendar newCalendar = Calendar.getInstance();

        // Both pickers open at today's date. When the picked delivery date differs from the stored
        // one, the old value is kept in last_delivery_date_ms before it is overwritten.
        deliverydatedialog = new DatePickerDialog(booking.this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                long date_inms = ut.get_date_in_ms(year, monthOfYear, dayOfMonth,0,0,0,0);

                if(booking_head.getDelivery_date_ms() != date_inms) {
                    booking_head.setLast_delivery_date_ms(booking_head.getDelivery_date_ms());
                }

                booking_head.setDelivery_date_ms(date_inms);
                edit_delivery_date.setText(ut.get_date_from_ms(booking_head.getDelivery_date_ms()));
            }
        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        entrydatedialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                booking_head.setDateinms(ut.get_date_in_ms(year, monthOfYear, dayOfMonth, 0, 0, 0, 0));

                // dateinms is set before this check. In modes 3 and 10 a future date within the
                // current year is shown; a future date in another year only raises a toast, and
                // the field keeps its previous text.
                if((booking_head.getDateinms() > System.currentTimeMillis()) && (mode_selected == 3 ||
                        mode_selected == 10 || mode_selected == 10)) {
                    if (year != Calendar.getInstance().get(Calendar.YEAR)) {
                        Toast.makeText(booking.this, "Sales invoice creation in future date is disallowed!", Toast.LENGTH_SHORT).show();
                    } else {
                        date.setText(ut.get_date_from_ms(booking_head.getDateinms()));
                    }
                }else {
                    date.setText(ut.get_date_from_ms(booking_head.getDateinms()));
                }

            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // The default-qty dialog gets this activity in three listener roles.
        ll_default_qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new booking_default_qty(booking.this,booking.this,booking.this).show();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initial_checks_creation();
            }
        });

        // dlg_customer_list answers through customer_selected, which may also start a customer
        // pricing fetch.
        customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_customer_list(booking.this, booking.this).show();
            }
        });

        // fb.check_sync_pendency answers through sync_pending, which opens either the material
        // sync screen or the vendor list.
        vendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fb.check_sync_pendency();
            }
        });

        // f answers get_tax_detail, get_hsn_detail and get_gst_allocation through
        // tax_detail_fetched, hsn_detail_fetched and tax_allocation_fetched.
        f = new fire_material(this);



        // Dashboard.materiallist is static and shared, so materials are read from SQLite only when
        // it is empty; async_sqlite_fetch reports back through this activity's loading callbacks.
        // Modes 4 and 5 hide the menu and show the source document instead.
        if(mode_selected != 4 && mode_selected != 5) {
            fabSettings.setVisibility(View.VISIBLE);

            Log.e("materials",Dashboard.materiallist.size()+"/");

            if(Dashboard.materiallist.size() <= 0) {
                fetching_material = true;
                Toast.makeText(getApplicationContext(),"Material Fetch in Process", Toast.LENGTH_SHORT).show();
                Log.e("materials_fetched",Dashboard.material_first_run_executed+"/"+Dashboard.materiallist.size());
                new async_sqlite_fetch(this, this).execute();
            }

        }else {
            fabSettings.setVisibility(View.GONE);

            Bundle bundle = this.getIntent().getExtras();
            // The caller of a conversion must put both extras: "sbi" with the lines and "sbh" with
            // the head. booking_conversion then needs at least one line.
            ArrayList<struct_booking_i> sbl = (ArrayList<struct_booking_i>)bundle.getSerializable("sbi");
            struct_booking_h sbh = (struct_booking_h)bundle.getSerializable("sbh");
            booking_conversion(sbh,sbl);
            sbh_booking.setDateinms(sbh.getDateinms());
            sbh_booking.setBooking_id(sbh.getDocument());
        }

        // The three flags are set before the requests start, so initial_checks_creation waits
        // until tax_detail_fetched, hsn_detail_fetched and tax_allocation_fetched have each run.
        tax_allocation_fetching = true;
        tax_detail_fetching = true;
        hsn_detail_fetching = true;

        f.get_tax_detail();
        f.get_hsn_detail();
        f.get_gst_allocation();

        // Any line still marked select_batch blocks the conversion. Otherwise a new number is
        // requested, and doc_generated calls convert_to_salesorder in mode 4 or convert_to_invoice
        // in mode 5.
        conversion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for(struct_booking_i bi: booking_item) {
                    if(bi.isSelect_batch()) {
                        Toast.makeText(getApplicationContext(),"Please select batches for highligthed materials",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                progress_material.setVisibility(View.VISIBLE);
                fnr.generate_doc();
            }
        });
    }


    /**
     * Posts the add button's click with no delay, so it runs after the current callback returns.
     * Scan and multi-select flows use it to reopen the add dialog for the next line.
     */
    public void call_booking_handler() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                add.performClick();
            }
        }, 0);

    }

    /**
     * Receives a new or existing number and copies it into document, fire_doc and local_doc; the
     * entry date then locks. A return started from an invoice goes to convert_to_sale_return.
     * Otherwise a new document gets its inventory_state from maintain_inventory, conversions copy
     * their source, and normal documents update the posting table and save the head with the
     * current line.
     */
    @Override
    public void doc_generated(String s) {
        date.setEnabled(false);
        booking_head.setDocument(s);
        booking_head.setFire_doc(s);
        booking_head.setLocal_doc(s);

        if (booking_head.getOriginal_doc() != null && sale_return_initiate) {
            save_payment();
            fb.convert_to_sale_return(sbh_booking, booking_head, booking_item);
        } else {
            save_payment();
            // inventory_state records the setting a document was created with, which
            // prepare_doc_save later compares with the current setting. An edited document keeps
            // the state it was loaded with.
            if (form_mode != editing) {
                if (maintain_inventory)
                    booking_head.setInventory_state(constants.const_update_inventory);
                else
                    booking_head.setInventory_state(constants.const_not_to_update_inventory);
            }


            // A conversion copies the source document: booking to sales order, sales order to invoice.
            if (mode_selected == 4) { fb.convert_to_salesorder(sbh_booking, booking_head, booking_item); return; }
            // Conversions return here without the posting update, the multi-select step and the
            // scan reopen that follow.
            if (mode_selected == 5) { fb.convert_to_invoice(sbh_booking, booking_head, booking_item); return; }
            dbhelper db_mat = new dbhelper(this);
            db_posting posting = new db_posting(db_mat);
            posting.update_posting_table(null, booking_head,
                    current_booking_item, mode_selected, 0);

            fb.save_head(booking_head, current_booking_item);
            progress_material.setVisibility(View.GONE);

            // Multi-select walks the batch one line per save. With 3 lines, index 0 is handled
            // first; after each save the index becomes 1, then 2, and r runs again; at 3 the walk
            // stops.
            if (selection_mode == constants.multi_select_mode) {
                multiple_current_index++;
                if (multiple_current_index < multiple_max_index) {
                    h.post(r);
                }
            }

            // && binds tighter than ||, so this reads: scan_select_mode, or
            // (scan_select_mode_mobile and mode not 4 and line not being edited). When it holds,
            // the add dialog reopens for the next scan.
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

    /**
     * Adopts the number reported with the saved head and shows it.
     */
    @Override
    public void head_saved(String doc) {
        booking_head.setDocument(doc);
        document_no.setText(booking_head.getDocument());
    }

    /**
     * Clears the pricing wait flag even when const_sa has no pricing master. In that case the sc
     * and app_sc_mrp scan pricing in material_selected leaves the price as it came, and only this
     * toast reports it.
     */
    @Override
    public void customer_pricing_fetched() {
        fetching_pricing = false;
        if (constants.const_sa.getPricing_master() == null) {
            Toast.makeText(this, "Price master not set!", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Taxes one line, adds its net value to the head and saves both. For an India-to-India sale
     * with an HSN code, the HSN picks the tax code, the tax code gives tax and cess, and the
     * allocations split the tax by state; without an HSN code, net value equals value.
     * Tax-inclusive pricing backs the tax out first: value 118 at 18% gives 118*100/118 = 100 and
     * tax 18.
     */
    public void calculate_tax(struct_booking_i current_booking_item) {
        String pricing_type = sp.getString(getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_manual);
        String ctry = sp.getString(getResources().getString(R.string.key_sync_country), "");
        String s_code = sp.getString(getResources().getString(R.string.key_sync_state_code), "");
        // Both the customer's country and the company's sync country must be "India" for any tax
        // to be applied.
        if (booking_head.getCustomer().getCountry().equals("India") && ctry.equals("India")) {
            if (current_booking_item.getHsn_code() != null && current_booking_item.getHsn_code().length() > 0) {


                // The loop does not stop at a match, so if a key repeats, the last matching entry
                // decides the tax code.
                for (struct_hsn_code hsn_code : Dashboard.hsnlist) {
                    if (current_booking_item.getHsn_code().equals(hsn_code.getKey())) {
                        if (hsn_code.getType().equals("S")) {
                            Log.e("slab", hsn_code.getSlab_value() + "/" + hsn_code.getSlab_upper() + "/" + hsn_code.getSlab_lower());
                            // Slab HSN codes choose by unit value. With slab_value 1000, 2 units
                            // worth 2400 (1200 each) take slab_upper and 2 units worth 1800 take
                            // slab_lower. A qty of 0 gives Infinity under float division, so the
                            // upper code; a value and qty both 0 gives NaN, which compares false,
                            // so the lower.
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

                        if (incoming_tax_setting) {
                            // value excluding tax and cess
                            float tax_value;
                            // With cess, the divisor also includes the cess rate: value 130 at 18%
                            // with 12% cess gives 130*100/130 = 100, then tax 18 and cess 12 on
                            // that 100.
                            if (tax_code.getCess() > 0) {
                                tax_value = (current_booking_item.getValue() * 100) / (tax_code.getRate() + 100 + tax_code.getCess());
                            } else {
                                tax_value = (current_booking_item.getValue() * 100) / (tax_code.getRate() + 100);
                            }
                            current_booking_item.setValue(utils.get_currency_format(tax_value));
                            price_to_be_calculated = tax_value;
                            float taxed_value = tax_value * tax_code.getRate();
                            current_booking_item.setTax(Float.valueOf(utils.get_currency_format_new(taxed_value / 100)));
                            if (tax_code.getCess() > 0) {
                                current_booking_item.setCess(Float.valueOf(utils.get_currency_format_new(price_to_be_calculated * tax_code.getCess() / 100)));
                            }
                            current_booking_item.setTax_struct(tax_code);
                        } else {
                            // Tax-exclusive pricing keeps the value and adds tax on top: value 100
                            // at 18% gives tax 18.
                            float taxed_value = current_booking_item.getValue() * tax_code.getRate();
                            current_booking_item.setTax(Float.valueOf(utils.get_currency_format_new(taxed_value / 100)));
                            if (tax_code.getCess() > 0) {
                                current_booking_item.setCess(Float.valueOf(utils.get_currency_format_new(current_booking_item.getValue() * tax_code.getCess() / 100)));
                            }
                            current_booking_item.setTax_struct(tax_code);

                        }

                    }
                }

                ArrayList<struct_tax_entries> tax_entries_list = new ArrayList<>();
                for (struct_tax_allocation tax_allocation : tax_allocation_array) {

                    // When the customer is in the company's state, within-state allocations apply;
                    // otherwise interstate ones. Each entry's value is the line's tax times the
                    // allocation rate over 100, so tax 18 with two within-state allocations at 50
                    // gives 9 and 9.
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
                // Net value is value plus tax plus cess, 100 + 18 + 12 = 130 in the cess example,
                // and it is added to the head's running total.
                current_booking_item.setNet_value(current_booking_item.getValue() + current_booking_item.getTax() + current_booking_item.getCess());
                float total_stock = booking_head.getValue() + current_booking_item.getNet_value();

                booking_head.setValue(total_stock);
                Log.e("sbi", current_booking_item + "/" + current_booking_item.getId());
                fb.save_head(booking_head, current_booking_item);
            } else {
                current_booking_item.setNet_value(current_booking_item.getValue());
                float total_stock = booking_head.getValue() + current_booking_item.getNet_value();
                booking_head.setValue(total_stock);
                booking_head.setCard_payment(0.0F);
                Log.e("sbi", current_booking_item + "/" + current_booking_item.getId());
                fb.save_head(booking_head, current_booking_item);
            }

        } else {
            float total_stock = booking_head.getValue() + current_booking_item.getNet_value();
            booking_head.setValue(total_stock);
            Log.e("sbi", current_booking_item + "/" + current_booking_item.getId());
            fb.save_head(booking_head, current_booking_item);
            current_booking_item.setNet_value(current_booking_item.getValue());
        }
    }

    /**
     * Replaces the shared static tax list and clears its wait flag. The HSN and allocation
     * callbacks below do the same for their lists.
     */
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


    /**
     * The conversion call reports the new document number, which conversion_confirmation offers to
     * open.
     */
    @Override
    public void converted_to_salesorder(long sbh_number) {
        progress_material.setVisibility(View.GONE);
        conversion_confirmation(sbh_number);
    }

    /**
     * Only a confirmed long-press removal sets itemPressed. Once the inventory update started in
     * onItemLongClicked reports back, the line at pos goes to fire_booking.delete_item.
     */
    @Override
    public void inventory_updated() {
        if (itemPressed)
            fb.delete_item(booking_head, materialAdapter.get_item(pos));

    }

    /**
     * A null stage clears all three stage fields to empty strings. The label shows when the stage
     * code is non-empty, and its text is the description.
     */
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

        if (booking_head.getStage_desc() != null && booking_head.getStage().length() > 0) {
            selected_stage.setVisibility(View.VISIBLE);
            selected_stage.setText(booking_head.getStage_desc());
        } else {
            selected_stage.setVisibility(View.GONE);
        }
    }

    /**
     * booking_item becomes a new list holding the reported lines. Lines still without a batch are
     * counted and get is_batch_assigned set. A document number is requested only when none remain;
     * otherwise materialAdapter is told to redraw.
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
        // The selection mode follows the settings just saved, as onCreate reads it.
        selection_mode = Integer.parseInt(sp.getString(getResources().getString(R.string.key_product_selection),"0"));
        add.performClick();
    }

    /**
     * true opens the material screen from the sync package, flagged with from_salereturn, and
     * closes this one. false lets the user pick from dlg_vendor_list, answered by vendor_selected.
     */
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
     * Checks run in a fixed order, and the first failure shows its message: a restricted return
     * without a reference, an inventory-setting conflict, no customer, pricing, params, slabs,
     * HSN, tax or allocation still loading, no company state (the profile screen is offered), no
     * date. Only then does dlg_add_material open with a fresh line.
     */
    public void initial_checks_creation() {
        utils utils = new utils();
        boolean restricted = utils.getBoolean(getResources().getString(R.string.key_restrict_sale_return), false);
        if (restricted && mode_selected == 13)
            Toast.makeText(this, "Sale Return creation without Sale Bill reference is disallowed!", Toast.LENGTH_SHORT).show();
        else if (prepare_doc_save()) {
            Toast.makeText(this, editing_disallow_toast, Toast.LENGTH_SHORT).show();
        } else {
            country = sp.getString(getResources().getString(R.string.key_sync_country), "");
            state_code = sp.getString(getResources().getString(R.string.key_sync_state_code), "");
            Log.e("state", state_code + "/" + d1.size() + "/" + param_fetched + "/" + slab_fetched);
            if (customer.getText().length() <= 0) {
                Toast.makeText(booking.this, "Select Customer First", Toast.LENGTH_SHORT).show();
            } else if (fetching_pricing) {
                Toast.makeText(booking.this, "Please Wait, Fetching Pricing Data", Toast.LENGTH_SHORT).show();
            } else if (!param_fetched) {
                Toast.makeText(booking.this, "Please Wait, Fetching Pricing parameters", Toast.LENGTH_SHORT).show();
            } else if (!slab_fetched) {
                Toast.makeText(booking.this, "Please Wait, Fetching Pricing slabs", Toast.LENGTH_SHORT).show();
            } else if (hsn_detail_fetching) {
                Toast.makeText(booking.this, "Please Wait, Fetching HSN Detail", Toast.LENGTH_SHORT).show();
            } else if (tax_detail_fetching) {
                Toast.makeText(booking.this, "Please Wait, Fetching Tax Detail", Toast.LENGTH_SHORT).show();
            } else if (tax_allocation_fetching) {
                Toast.makeText(booking.this, "Please Wait, Fetching Tax Detail", Toast.LENGTH_SHORT).show();
            } else if (state_code.length() <= 0) {
                Alert.alert_callactivity(this, "Please update your country and state in profile", new profile());
            } else if (date.getText().length() <= 0) {
                Toast.makeText(booking.this, "Select Date First", Toast.LENGTH_SHORT).show();
            } else {
                // Multi-select marks on the shared material list are cleared first, so picks from
                // an earlier batch do not show as selected again.
                if (selection_mode == constants.multi_select_mode) {
                    for (struct_product temp_material : Dashboard.materiallist) {
                        if (temp_material.isIs_selected()) {
                            temp_material.setIs_selected(false);
                        }
                    }
                }

                // The dialog gets the head, a fresh line, the mode, the inventory-conflict answer
                // and the current lines.
                dlg_add_material add_material = new dlg_add_material(this, this, this,
                        booking_head, new struct_booking_i(), mode_selected, prepare_doc_save(),
                        booking_item);
                add_material.show();


            }

        }
    }

    /**
     * Callback for a deleted line. onItemLongClicked has already reduced the head totals, so only
     * the labels are refreshed here, the adapter drops the row, and any discount and coupon are
     * applied again to the smaller value.
     */
    @Override
    public void item_deleted(int index) {
        progress_material.setVisibility(View.GONE);

        myloader.dismiss();
        // Value before rounding is shown as the head value minus the stored rounding amount: 150
        // with rounding -0.4 shows 150.4.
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

    /**
     * Routes the pending action once the head is reported saved, going by const_pdf_source. Print
     * or share fetch the printing data; e-mail checks storage permission and opens dlg_send_email;
     * SMS opens the messaging app with the filled template or a default text. With no pending
     * action, the screen restarts with the same intent for a fresh document.
     */
    @Override
    public void only_head_saved() {

        myloader.dismiss();

        progress_material.setVisibility(View.GONE);
        if (constants.const_pdf_source == constants.const_pdf_to_print || constants.const_pdf_source == constants.const_pdf_to_whatsapp) {
            get_data_to_write_pdf();
        } else if (constants.const_pdf_source == constants.const_pdf_to_email) {
            // If the permission is not yet granted, nothing opens now. onRequestPermissionsResult
            // calls this method again after a grant for request code 100.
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
                // Without a template, modes 1 and 2 confirm the document number, and modes 3, 10
                // and 13 send a thank-you; other modes get no body. The company name from profile
                // ends each text.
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
                constants.const_pdf_source = 0;

            } else {
                requestReadAndSendSmsPermission();
            }
        } else {
            // No pending action: the form is emptied and this activity restarts with its own
            // intent, so the mode extra carries over.
            booking_item.clear();
            materialAdapter.notifyDataSetChanged();
            document_no.setText("");
            edit_delivery_date.setText("");
            edit_remarks_head.setText("");
            startActivity(getIntent());
            finish();
        }
    }


    /**
     * Clears the form and restarts this activity with its own intent, so the mode extra and any
     * conversion extras carry over.
     */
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

    /**
     * Prices, discounts and taxes one line, then hands it to materialAdapter. A null line means
     * the scan or pick ended empty, and the method only reopens the add dialog. Scan modes derive
     * the price from MRP; in non-single modes new lines also get the automatic invoice discount
     * and tax. Every line's value, net value and qty are then normalised through the formatters.
     */
    @Override
    public void material_selected(final struct_booking_i item) {

        progress_material.setVisibility(View.VISIBLE);
        if (!isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(), "No Internet Connectivity", Toast.LENGTH_SHORT).show();
            return;
        }
        if (item == null) {
            progress_material.setVisibility(View.GONE);
            call_booking_handler();
            return;
        }

        isEdit = true;
        if (selection_mode == constants.scan_select_mode ||
                (selection_mode == constants.scan_select_mode_mobile && !item.isIs_editing())) {
            // MRP less the pricing master's rate: MRP 200 at rate_mrp 10 gives 200 - 20 = 180 as
            // the price. Without a pricing master, the price is left as it came.
            if (sales_pricing_type.equals(constants.const_pricing_scale_sc) || sales_pricing_type.equals(constants.const_pricing_app_sc_mrp)) {
                float discount = 0;
                if (constants.const_sa.getPricing_master() != null) {
                    discount = item.getMrp() - (item.getMrp() * constants.const_sa.getPricing_master().getRate_mrp() / 100);
                    item.setPrice(ut.get_currency_format(discount));
                }
            } else {
                // Markup pricing: price = MRP / (100 + rate - variance) * 100, using the high rate
                // at or above the master's slab and the low rate below it. MRP 220 with high rate
                // 12 and variance 2 gives 220 / 110 * 100 = 200. The first variance entry whose
                // product type matches the line's is used, or 0 if none matches.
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
                    if (item.getMrp() >= constants.const_sa.getPricing_master().getSlab())
                        item.setPrice(Float.parseFloat(ut.get_currency_format_new(item.getMrp() / (100 + constants.const_sa.getPricing_master().getRate_mrp_high() - variance) * 100)));
                    else
                        item.setPrice(Float.parseFloat(ut.get_currency_format_new(item.getMrp() / (100 + constants.const_sa.getPricing_master().getRate_mrp_low() - variance) * 100)));

                }
            }

            // A scanned line without a value gets qty times price: 3 units at 180 give 540.
            if (item.getValue() == 0)
                item.setValue(Float.valueOf(ut.get_currency_format_new(item.getQty() * item.getPrice())));
        }
        item.setValue(Float.valueOf(ut.get_currency_format_new(item.getValue())));

        // Single-select lines and edited lines keep the discount and tax they already carry. Only
        // new lines from scan or multi-select are priced further here.
        if (selection_mode != constants.single_select_mode && !item.isIs_editing()) {
            if (mode_selected == 3 || mode_selected == 10 ||
                    (mode_selected == 13 && sales_pricing_type.equals(constants.const_pricing_app_cp_slab))) {
                // Automatic discount from the pricing parameters, in modes 3 and 10, and in 13
                // under cp_slab. Value 500 at discount_sp 10 gives 50; with rounding_sp 20 it is
                // floored to 40, leaving 460. A discount at or above the value stops the line with
                // a toast.
                if (pps.getDiscount_sp() > 0) {
                    float overall_discount = ut.get_currency_format(item.getValue() * (pps.getDiscount_sp() / 100));
                    if (overall_discount >= item.getValue()) {
                        Toast.makeText(this, "Discount can't be more than the value", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (pps.getRounding_sp() > 0) {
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
            if (booking_head.getCustomer().getCountry().equals("India") && country.equals("India")) {
                // Here an HSN code needs at least two characters. The chosen tax code then drives
                // tax and cess in the same way as calculate_tax.
                if (item.getHsn_code() != null && item.getHsn_code().length() > 1) {
                    for (struct_hsn_code hsn : Dashboard.hsnlist) {
                        if (item.getHsn_code().equals(hsn.getKey()))
                            if (hsn.getType().equals("S")) {
                                Log.e("slab", hsn.getSlab_value() + "/" + hsn.getSlab_upper() + "/" + hsn.getSlab_lower());
                                if (Float.valueOf(item.getValue() / item.getQty()) > hsn.getSlab_value())
                                    item.setTax_code(hsn.getSlab_upper());
                                else
                                    item.setTax_code(hsn.getSlab_lower());
                            } else
                                item.setTax_code(hsn.getValue());

                    }
                    boolean auto_calculate_tax = sp.getBoolean(getResources().getString(R.string.key_sales_inclusive_tax), false);
                    for (struct_tax_code tax : Dashboard.taxlist) {
                        if (item.getTax_code() != null && item.getTax_code().length() > 0 && item.getTax_code().equals(tax.getKey())) {
                            Log.e("tax_1", tax.getCess() + "/" + tax.getRate() + "/" + item.getValue());
                            // Tax-inclusive: value 112 at 12% becomes 100 with tax 12. The cess is
                            // taken on the reduced value.
                            if (auto_calculate_tax) {
                                float val;
                                if (tax.getCess() > 0) {
                                    val = (item.getValue() * 100) / (100 + tax.getRate() + tax.getCess());
                                    Log.e("tax", val + "/");
                                } else {
                                    val = (item.getValue() * 100) / (100 + tax.getRate());
                                }
                                float zval = Float.valueOf(ut.get_currency_format_new(val));
                                item.setValue(Float.valueOf(ut.get_currency_format_new(zval)));
                                float tax_value = zval * tax.getRate() / 100;
                                item.setTax(Float.valueOf(ut.get_currency_format_new(tax_value)));

                                if (tax.getCess() > 0)
                                    item.setCess(Float.valueOf(ut.get_currency_format_new(item.getValue() * tax.getCess() / 100)));
                                item.setTax_struct(tax);
                            } else {
                                // Tax-exclusive: value 100 at 12% keeps its value and gets tax 12.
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
                        // The split compares the customer's state code with the company state_code
                        // read in initial_checks_creation.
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
                    // Net value is value plus tax plus cess, 100 + 12 + 0 = 112 in the example
                    // above.
                    float totval = item.getValue() + item.getTax() + item.getCess();

                    item.setNet_value(totval);
                } else
                    item.setNet_value(item.getValue());
            }

        }
        // Formatter round-trips fix value, net value and qty to the formats used in the list and
        // totals.
        item.setNet_value(Float.valueOf(ut.get_currency_format_new(item.getNet_value())));
        item.setValue(Float.valueOf(ut.get_currency_format_new(item.getValue())));
        item.setQty(Float.valueOf(ut.get_qty_format_new(item.getQty())));
        // A line is a non-stock item whenever inventory is not maintained.
        if (maintain_inventory)
            item.setNon_stock_item(false);
        else item.setNon_stock_item(true);

        if (item.getDiscount_value() > 0) {
            item.setDiscount_value(Float.valueOf(ut.get_currency_format_new(item.getDiscount_value())));
        }

        // An edit hands the adapter the label's pre-rounding value as the head's starting point; a
        // new line goes through add_mode. Both receive last_booking_item with the line's earlier
        // figures.
        if (item.isIs_editing()) {
            if(rounding_setting)
                booking_head.setValue_before_rounding(Float.parseFloat(value_before_rounding.getText().toString()));
            materialAdapter.edit_mode(booking_head, item, last_booking_item);
        } else {
            materialAdapter.add_mode(booking_head, item, last_booking_item);
        }

    }

    /**
     * menu is kept so that conversion_confirmation can call this again after switching modes.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.fragment_booking_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemid = item.getItemId();
        // The document list opens only after the first material load has finished; before that,
        // the item falls through to the default handling.
        if (itemid == R.id.list && Dashboard.material_first_run_executed) {
            dlg_booking_list dlg = new dlg_booking_list(booking.this, this, mode_selected);
            dlg.show();
        } else
            return super.onOptionsItemSelected(item);
        return true;
    }

    /**
     * Stores the customer on the head and as JSON under "customer"; commit writes synchronously.
     * Customer pricing is fetched only when the customer differs from
     * Dashboard.last_customer_selected, a static value shared across screens, and the scheme is
     * sc, sc_mu_v or app_sc_mrp. fetching_pricing then blocks new lines until
     * customer_pricing_fetched.
     */
    @Override
    public void customer_selected(struct_customer customer) {
        booking_head.setCustomer(customer);
        Log.e("customer0",booking_head.getCustomer().getName()+"/"+booking_head.getCustomer().getState());

        SharedPreferences.Editor prefsEditor = sp.edit();
        String json = new Gson().toJson(customer);
        prefsEditor.putString("customer", json);
        prefsEditor.commit();
        booking_head.setCustomer_id(customer.getKey());
        this.customer.setText(customer.getName());
        // Choosing the same customer again keeps the pricing already fetched and returns here.
        if (Dashboard.last_customer_selected.equals(customer.getKey()))
            return;
        Dashboard.last_customer_selected = customer.getKey();

        if (sales_pricing_type.equals(constants.const_pricing_scale_sc) || sales_pricing_type.equals(constants.const_pricing_scale_sc_mu_v)
                || sales_pricing_type.equals(constants.const_pricing_app_sc_mrp)) {
            fetching_pricing = true;
            fb.get_customer_pricing(sales_pricing_type, String.valueOf(customer.getSales_channel()));
        }


        if (Dashboard.last_customer_selected.equals(customer.getKey()))
            return;
        Dashboard.last_customer_selected = customer.getKey();
    }

    /**
     * The vendor is stored on the head, and its value text is shown in the vendor field.
     */
    @Override
    public void vendor_selected(struct_vendor vendor) {
        booking_head.setVendor(vendor);
        this.vendor.setText(vendor.getValue());

    }

    /**
     * Lines are processed one at a time: r runs material_selected for the current index, and
     * doc_generated posts r again after each save. An empty batch only reopens the add dialog;
     * without network nothing starts.
     */
    @Override
    public void multiple_material_selected(final ArrayList<struct_booking_i> bs) {
        if (isNetworkAvailable()) {
            if (bs.size() <= 0) {

                call_booking_handler();
                return;
            }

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
        booking_item.clear();
        materialAdapter.notifyDataSetChanged();
    }


    /**
     * Last step of the PDF chain (get_data_to_write_pdf, printing_config_fetched, get_profile), so
     * spr is already set. The template number comes from template_si, template_b or template_so by
     * mode: 2, 3 and 4 pick those layouts, anything else layout 1. Modes other than 1, 2, 3, 10
     * and 13 produce nothing, and const_pdf_source is reset either way.
     */
    @Override
    public void profile_fetched(struct_profile profile) {
        this.profile = profile;
        myloader.dismiss();


        spr.setHeader(title);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String printer = preferences.getString(constants.const_printer_selected, "");
        int layout_selected = 0;
        if (mode_selected == 3 || mode_selected == 10 || mode_selected == 13)
            layout_selected = preferences.getInt("template_si", 0);
        else if (mode_selected == 1)
            layout_selected = preferences.getInt("template_b", 0);
        else if(mode_selected == 2)
            layout_selected = preferences.getInt("template_so", 0);
        // Both template branches below sit inside this permission test.
        if(permission)
        if (mode_selected == 3 || mode_selected == 10 || mode_selected ==13) {
            // POS printing to a Bluetooth printer closes any earlier connection first. closeBT
            // catches every exception, so null streams on the first print do not stop it.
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
                    new template_layout2_invoice_A4(booking.this, this).createPDf(spr, profile, booking_head, booking_item);
                else if (layout_selected == 3)
                    new template_layout1_invoice_A5(booking.this, this).createPDf(spr, profile, booking_head, booking_item);
                else if (layout_selected == 4)
                    new template_layout2_invoice_A5(booking.this, this).createPDf(spr, profile, booking_head, booking_item);
                else
                    new template_layout1_invoice_A4(booking.this, this).createPDf(spr, profile, booking_head, booking_item);

            }

        } else if (mode_selected == 1 || mode_selected == 2) {
            if (layout_selected == 2)
                new template_layout2_book_so(booking.this, this).createPDf(spr, profile, booking_head, booking_item);
            else if (layout_selected == 3)
                new template_layout3_book_so(booking.this, this).createPDf(spr, profile, booking_head, booking_item);
            else if (layout_selected == 4)
                new template_layout4_book_so(booking.this, this).createPDf(spr, profile, booking_head, booking_item);
            else
                new template_layout1_book_so(booking.this, this).createPDf(spr, profile, booking_head, booking_item);
        }
        constants.const_pdf_source = 0;
    }

    /**
     * The profile lookup found nothing: the loader closes and the user is asked to add a company
     * profile, so nothing is printed.
     */
    @Override
    public void none_exist() {
        myloader.dismiss();
        customize_alert.showAlert_ok(this,"Alert","Please add your Company profile");
    }

    /**
     * Appends a loaded batch to the shared material list and marks the first run as done.
     */
    @Override
    public void item_fetched_booking(ArrayList<struct_product> list) {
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

    /**
     * Loads a saved document into the form in editing mode. The inventory check mirrors
     * prepare_doc_save: a document stamped not-to-update while inventory is maintained, or stamped
     * to update while it is not, shows the info icon and blocks editing. When the document was
     * opened from list_sales, it instead becomes the original of a new return, with no number and
     * a freshly set, editable date.
     */
    @Override
    public void info_display_edit(ArrayList<struct_booking_i> list, struct_booking_h booking_head) {
        form_mode = editing;
        this.booking_head = booking_head;
        String str="";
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
            float before_rounding = booking_head.getValue() - booking_head.getRounding_value();
            value_before_rounding.setText(new utils().get_currency_format_new(before_rounding));
            rounding_value.setText(String.valueOf(booking_head.getRounding_value()));
        }else{
            rounding_layout.setVisibility(View.GONE);
            value_layout.setVisibility(View.GONE);
        }
        netqty.setText(String.valueOf(booking_head.getQty()));
        netvalue.setText(String.valueOf(booking_head.getValue()));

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
            booking_head.setDateinms(ut.get_date_in_ms(0,-1,0,0,0,0,0));
            date.setText(ut.get_date_from_ms(booking_head.getDateinms()));
            booking_head.setDate(date.getText().toString());

            sales_invoice_fetched = false;

        }

        document_no.setText(booking_head.getDocument());
        document_no.setText(booking_head.getDocument());
        customer.setClickable(false);
        customer.setEnabled(false);
        customer.setText(booking_head.getCustomer().getName());
        // customer_selected also fetches customer pricing when this customer differs from the last
        // one.
        customer_selected(booking_head.getCustomer());
        edit_remarks_head.setText(booking_head.getRemarks());

        edit_delivery_date.setText(booking_head.getDelivery_date());

        if (booking_head.getStage_desc()!=null && booking_head.getStage_desc().length() > 0){
            selected_stage.setVisibility(View.VISIBLE);
            selected_stage.setText(booking_head.getStage_desc());
        }else{
            selected_stage.setVisibility(View.GONE);
        }
        // Payment fields are locked and only the saved mode's field is shown. An unrecognised mode
        // shows cash, card, bank and finance (cheque keeps its earlier visibility) and re-enables
        // card and cheque.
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

        // Only the plain discount is subtracted from the loaded value here; the net discount label
        // adds the coupon value as well. Example: value 1000 with discount 50 and coupon 20 shows
        // 950 and a net discount of 70.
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

    /**
     * Row taps need a numbered document. Lines waiting for a batch open
     * dlg_material_inventory_detail, which cp_selected answers. Other lines open dlg_add_material
     * in edit mode, with the line's discount rate wrapped as a struct_discount and its earlier
     * figures in last_booking_item; a batch line first refreshes its stock from the local
     * database.
     */
    @Override
    public void onItemClick(View view, final int position) {
        if (booking_head.getDocument() == null) {
            Toast.makeText(this, "Editing Disallowed!", Toast.LENGTH_SHORT).show();
            return;
        }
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

    /**
     * Removal needs a numbered document and no inventory conflict. On confirmation the head loses
     * the line's qty and net value and is rounded again: 250.40 minus 100.00 gives 150.40, rounded
     * to 150 with rounding -0.4. If other lines remain, invoice-type modes with maintained,
     * inventory-stamped documents update stock first, and inventory_updated then deletes;
     * otherwise the line is deleted at once. The last line hands the document to check_last_docnr.
     */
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
                            // A new ProgressDialog replaces myloader each time; item_deleted
                            // dismisses it.
                            myloader = new ProgressDialog(booking.this);
                            myloader.show();
                            myloader.setCancelable(false);
                            myloader.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                            myloader.setContentView(R.layout.pb_bar);
                            final struct_booking_i item = booking_item.get(position);
                            item.setEdit_position(position);
                            booking_head.setQty(booking_head.getQty() - item.getQty());
                            booking_head.setValue(booking_head.getValue() - item.getNet_value());
                            if (rounding_setting) {
                                float value_before_rounding = booking_head.getValue();
                                double roundedValue = Math.round(booking_head.getValue());
                                booking_head.setValue((float) roundedValue);
                                float rounding_value = booking_head.getValue() - value_before_rounding;
                                float rounding_val = Float.parseFloat(new utils().get_currency_format_new(rounding_value));
                                booking_head.setRounding_value(rounding_val);
                            }
                            // More than one line left: delete just this line. It is the only line:
                            // the whole document goes to check_last_docnr.
                            if (booking_item.size() > 1) {
                                if (maintain_inventory && (mode_selected == 3 || mode_selected == 10 || mode_selected == 13)) {
                                    if (booking_head.getInventory_state().equals(constants.const_update_inventory)) {
                                        dbhelper db = new dbhelper(booking.this);

                                        fire_inventory inventory_fetcher = booking.this instanceof sale_return ? new fire_inventory((sale_return)booking.this, mode_selected) : new fire_inventory(booking.this, mode_selected);
                                        // A sales line gives its stock back; a sale-return line takes it out again.
                                        if (item.getSm_arr() != null && item.getSm_arr().size() > 0) {
                                            if (mode_selected == 13) inventory_fetcher.salesreturn_inventory_single_update(booking_head, item, true, new struct_temp_qty(), db);
                                            else inventory_fetcher.update_multiple_batches_sales(booking_head, item, true, new struct_temp_qty(), db);
                                        } else {
                                            if (mode_selected == 13) inventory_fetcher.save_inventory_sale_return(booking_head, item, true, new struct_temp_qty(), db);
                                            else inventory_fetcher.save_inventory_sales(booking_head, item, true, new struct_temp_qty(), db);
                                        }
                                    } else {
                                        fb.delete_item(booking_head, item);
                                    }

                                } else {
                                    fb.delete_item(booking_head, item);
                                }

                            } else {

                                itemPressed = false;

                                fire_booking booking_saver = booking.this instanceof sale_return ? new fire_booking(mode_selected,(sale_return)booking.this) : new fire_booking(mode_selected, booking.this);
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


    /**
     * Code 100 is the storage request: a grant runs only_head_saved again, so the pending e-mail
     * or print continues. Code 1 is the SMS request from requestReadAndSendSmsPermission: a grant
     * opens the messaging app with the same body only_head_saved would have used.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if( requestCode == 100 ) {

            if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "We got the Storage Permission", Toast.LENGTH_LONG).show();
                permission = true;
                first_time_permission = true;
                only_head_saved();
            } else {

                // After a refusal with rationale, a dialog offers to ask again with code 100;
                // after a permanent refusal only a toast shows.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder( this);
                    alertBuilder.setTitle("Need Storage Permission");
                    alertBuilder.setMessage( "This app needs storage permission" );
                    alertBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.cancel();
                            ActivityCompat.requestPermissions(booking.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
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
                            ActivityCompat.requestPermissions(booking.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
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


    /**
     * Starts the PDF chain only when storage permission is already granted: printing config, then
     * profile, then profile_fetched picks the template. While permission is still being asked for,
     * nothing happens until onRequestPermissionsResult.
     */
    public void get_data_to_write_pdf() {
        get_permission();
        if (permission) {
            myloader.show();
            myloader.setCancelable(false);
            myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            myloader.setContentView(R.layout.pb_bar);
            fire_profile fProfile = this instanceof sale_return ? new fire_profile((sale_return)this) : new fire_profile(this);
            fProfile.get_printing_config(mode_selected);
        }
    }

    /**
     * permission becomes true at once only when already granted. Otherwise it is false, and a
     * rationale dialog or a direct request with code 100 follows; the dialog's Grant button sets
     * it true before the user has answered the system prompt.
     */
    public void get_permission() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        permission = true;
                        ActivityCompat.requestPermissions(booking.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        permission = false;
                    }
                });
                builder.show();
            } else {
                permission = false;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }
        } else {
            permission = true;
        }
    }

    /**
     * Reports only whether the active network says it is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Second link of the PDF chain: keeps the printing configuration for profile_fetched and
     * findBT, then requests the company profile.
     */
    @Override
    public void printing_config_fetched(struct_printing spr) {
        this.spr = spr;
        fire_profile fProfile = this instanceof sale_return ? new fire_profile((sale_return)this) : new fire_profile(this);
        fProfile.get_profile();
    }

    /**
     * Appends to the static d1 list rather than replacing it, then unblocks line creation.
     */
    @Override
    public void slab_fetched(ArrayList<struct_price_slab> list) {
        slab_fetched = true;
        d1.addAll(list);
        Log.e("xx_state",d1.size()+"/"+param_fetched+"/"+slab_fetched);
    }

    /**
     * Stores the fetched parameters in sale_return.pps and pricingParams, and unblocks line
     * creation.
     */
    @Override
    public void param_fetched(pricing_param_struct pps) {
        param_fetched = true;
        sale_return.pps = pps;
        pricingParams = pps;
        Log.e("xxx_state",d1.size()+"/"+param_fetched+"/"+slab_fetched);
    }

    /**
     * No parameters or slabs exist for this scheme, so line creation is unblocked with the empty
     * defaults.
     */
    @Override
    public void none_created() {
        param_fetched = true;
        slab_fetched = true;
        Log.e("xxxx_state",d1.size()+"/"+param_fetched+"/"+slab_fetched);
    }



    /**
     * Size-wise quantities go straight to template_layout4, together with the current printing
     * config and profile.
     */
    @Override
    public void size_qty_fetched(ArrayList<struct_temp> list) {
        template_layout4 layout = new template_layout4(this, this);
        layout.createPDf(spr, profile, booking_head, list);

    }

    public void upload_pdf(Uri file) {
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Generating PDF");
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setIndeterminate(false);
        progress.setCancelable(false);
        progress.setProgress(0);
        progress.show();
        StorageReference storageRef = FirebaseStorage.getInstance().getReference();
        final StorageReference riversRef = storageRef.child("invoice/" + constants.const_sa.getCompany_code() + "_" + booking_head.getDocument() + ".pdf");
        UploadTask uploadTask = riversRef.putFile(file);
        // Listen for state changes, errors, and completion of the upload.
        uploadTask.addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                double progress1 = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                progress.setProgress((int) progress1);
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                riversRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        se.setFilename(constants.const_sa.getCompany_code() + "_" + booking_head.getDocument() + ".pdf");
                        se.setDownload_url(uri.toString());
                        send_email_async email_async = new send_email_async(booking.this, booking.this, se, progress);
                        email_async.execute(constants.backend("https://www.invoicing.example/mm/invoice_mail_send"));
                    }
                });

                progress.dismiss();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                Toast.makeText(booking.this, exception.getMessage() + "pdf not Uploaded, Try again Later", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Keeps the e-mail details in se and starts the PDF chain.
     */
    @Override
    public void send_email_initiated(struct_email semail) {
        se = semail;
        get_data_to_write_pdf();
    }

    /**
     * Clearing const_pdf_source keeps a later save from repeating the e-mail step.
     */
    @Override
    public void send_email_canceled() {
        constants.const_pdf_source = 0;
    }

    @Override
    public void email_sent(String ftp_file) {
        myloader.dismiss();
        Toast.makeText(this, ftp_file, Toast.LENGTH_SHORT).show();
        constants.const_pdf_source = 0;
    }

    /**
     * Receives a generated PDF file and opens dlg_send_email_multipart with the stored e-mail
     * details and that file.
     */
    @Override
    public void file_generated(Uri file, File filePDF) {
        Log.e("sale_return","coming: "+filePDF);
        dlg_send_email_multipart email = new dlg_send_email_multipart(this, this, se, filePDF);
        email.show();

    }

    /**
     * Adopts the head and lines reported to it and copies the current remarks and delivery date
     * in. It rounds the total again (249.6 becomes 250, rounding 0.4, 249.6 shown before rounding)
     * and re-applies any discount and coupon to the new total. A document without a number gets
     * one from fnr; otherwise doc_generated runs directly with the existing number.
     */
    @Override
    public void item_added(struct_booking_h heads,
                           struct_booking_i last,
                           struct_booking_i head) {
        Log.e("xxxx", "item added");
        list.smoothScrollToPosition(last.getPosition());
        last_booking_item = head;
        booking_head = heads;
        booking_head.setDelivery_date(edit_delivery_date.getText().toString());
        booking_head.setRemarks(edit_remarks_head.getText().toString());
        current_booking_item = last;

        if(rounding_setting){
            float value_old=booking_head.getValue();
            double value_round=Math.round(booking_head.getValue());
            booking_head.setValue((float)value_round);
            float rf=booking_head.getValue()-value_old;
            float roundingValue= Float.parseFloat(new utils().get_currency_format_new(rf));
            booking_head.setRounding_value(roundingValue);
            rounding_value.setText(String.valueOf(booking_head.getRounding_value()));
            value_before_rounding.setText(new utils().get_currency_format_new(value_old));
        }

        netvalue.setText(String.valueOf(ut.get_currency_format(booking_head.getValue())));
        netqty.setText(String.valueOf(booking_head.getQty()));
        // After the first line, the customer can no longer be changed from this field.
        customer.setClickable(false);
        customer.setEnabled(false);
        if ((booking_head.getDiscount_struct() != null)) {
            discount_fetched(booking_head.getDiscount_struct());
        } else if (booking_head.getDiscount_value() > 0) {
            discount_value_fetched(String.valueOf(booking_head.getDiscount_value()));
        }
        if (booking_head.getDiscount_coupon_struct() != null) {
            discount_coupon_fetched(booking_head.getDiscount_coupon_struct());
        }

        if (booking_head.getDocument() == null) {
            fnr.generate_doc();
        } else {
            doc_generated(booking_head.getDocument());
        }

    }

    /**
     * Before any line has been processed, back simply leaves. After that: remaining lines (outside
     * modes 4 and 5) must be saved or cancelled; a numbered document with no lines must get a line
     * or be deleted; an unnumbered form whose number field still shows text runs the cancel
     * action; otherwise the screen is left.
     */
    @Override
    public void onBackPressed() {
        if (!isEdit) {
            super.onBackPressed();
        } else {
            if ((booking_item.size() > 0) && (mode_selected != 4) && (mode_selected != 5)) {
                Alert.show(this, "Either Save or Cancel your document before exist");
            }else if((booking_head.getDocument()!=null)&&(booking_item.size()<=0)){
                Toast.makeText(getApplicationContext(), "Either add a new item or delete this document to exit", Toast.LENGTH_SHORT).show();
            } else if ((booking_item.size() <= 0) && (document_no.getText().length() > 0)) {
                cancel_booking.performClick();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * No materials exist in the local store: loading ends and the first run is marked done, so the
     * document list menu works.
     */
    @Override
    public void none_material_created() {
        progress_material.setVisibility(View.GONE);
        Dashboard.material_first_run_executed = true;
    }

    /**
     * Appends one loaded batch and keeps the customer field disabled until the shared list reaches
     * material_count. With 1200 expected, batches of 500, 500 and 200 reach it on the third.
     */
    @Override
    public void fetching_materials(ArrayList<struct_product> questioner) {
        Alert.show(this, "Loading: " + Dashboard.materiallist.size() + " of " + material_count + " materials...");
        Dashboard.materiallist.addAll(questioner);
        customer.setEnabled(false);
        if (Dashboard.materiallist.size() == material_count) {
            loading_layout.setVisibility(View.GONE);
            Dashboard.material_first_run_executed = true;
            customer.setEnabled(true);
        }
    }

    /**
     * Clears the shared list before batches arrive, so fetching_materials counts from zero.
     */
    @Override
    public void total_materials(long material_count) {
        this.material_count = material_count;
        Dashboard.materiallist.clear();
    }

    @Override
    public void db_update(struct_product product) {
        db.InsertData(product);
    }

    @Override
    public void materials_fetched_db(ArrayList<struct_product> questioner) {
        Dashboard.material_first_run_executed = true;
        progress_material.setVisibility(View.GONE);
        Dashboard.materiallist.addAll(questioner);
    }

    /**
     * Finishes picture capture for the item creation dialog. A crop result, or the bitmap in the
     * camera's "data" extra, is stored on the static item_add_new_dialog.is with its counter
     * raised and passed to item_dialog when one is open. A cancel clears the picture and starts
     * the cropper again with guidelines.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("xxxx_on_activit", requestCode + "/" + resultCode + "/" + CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE || (requestCode == item_add_new_dialog.REQUEST_IMAGE_CAPTURE)) {
            if ((requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) && (resultCode == RESULT_OK)) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                item_add_new_dialog.is.setImageuri(result.getUri());
                item_add_new_dialog.is.setImage_counter(item_add_new_dialog.is.getImage_counter() + 1);
                item_add_new_dialog.is.setCreation(true);
                item_add_new_dialog.is.setImage_edit(true);
                item_add_new_dialog.is.setImage(true);
                if (item_dialog != null) {
                    item_dialog.recalled(item_add_new_dialog.is);
                }
            } else if ((requestCode == item_add_new_dialog.REQUEST_IMAGE_CAPTURE) && (resultCode == RESULT_OK)) {
                Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                // insertImage saves the bitmap to the device's image store and returns its content
                // URI as a string, which becomes the picture's URI.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), imageBitmap, "Title", null);
                item_add_new_dialog.is.setImageuri(Uri.parse(path));
                if (item_add_new_dialog.is != null) {
                    item_add_new_dialog.is.setImageuri(Uri.parse(path));
                    item_add_new_dialog.is.setImage_bitmap(imageBitmap);
                    item_add_new_dialog.is.setImage_edit(true);
                    item_add_new_dialog.is.setImage(true);
                    item_add_new_dialog.is.setImage_counter(item_add_new_dialog.is.getImage_counter() + 1);
                    if (item_dialog != null) {
                        item_dialog.recalled(item_add_new_dialog.is);
                    }
                }

            } else if (resultCode == RESULT_CANCELED) {
                Log.d("cccc", "onActivityResult: in RESULT_CANCELED");
                item_add_new_dialog.is.setImage(false);
                item_add_new_dialog.is.setImage_counter(0);
                item_add_new_dialog.is.setImageuri(null);
                CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(this);
            }
        }
    }

    /**
     * Fills the form from the source document for modes 4 and 5 and makes it read-only except for
     * the conversion button. items must not be empty, because its first line becomes
     * current_booking_item.
     */
    public void booking_conversion(struct_booking_h head, ArrayList<struct_booking_i> items) {
        booking_head = head;
        booking_item.clear();
        booking_item.addAll(items);
        current_booking_item = booking_item.get(0);
        materialAdapter.notifyDataSetChanged();
        agent.setText(head.getAgent().getName());
        netqty.setText(String.valueOf(head.getQty()));
        netvalue.setText(String.valueOf(ut.get_currency_format(head.getValue())));
        date.setText(head.getDate());
        edit_delivery_date.setText(head.getDelivery_date());
        customer.setClickable(false);
        customer.setEnabled(false);
        date.setClickable(false);
        date.setEnabled(false);
        customer.setText(head.getCustomer().getName());
        customer_selected(head.getCustomer());
        edit_remarks_head.setText(head.getRemarks());
        edit_delivery_date.setText(head.getDelivery_date());
        add.setVisibility(View.GONE);
        conversion.setVisibility(View.VISIBLE);
        save_cancel.setVisibility(View.GONE);
    }

    /**
     * Outside mode 13 the dialog offers to open the converted document. Yes turns mode 4 into 2,
     * or 5 into 3, updating title, tabs, SMS template and the intent extra so a restart keeps the
     * new mode; it calls finish on the static cto or cti reference and reloads materials and
     * customer pricing by clearing the shared list and last customer. No returns to the conversion
     * list; in mode 13 both buttons only restart.
     */
    public void conversion_confirmation(long doc_new) {
        Dialog confirmation = new Dialog(this);
        confirmation.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmation.setContentView(R.layout.infodlg);
        confirmation.setCancelable(false);
        TextView message = confirmation.findViewById(R.id.infomsg);

        TextView title = confirmation.findViewById(R.id.title);
        title.setText("Alert!");
        TextView ok = confirmation.findViewById(R.id.info_ok);
        TextView cancel = confirmation.findViewById(R.id.info_cancel);
        if (mode_selected != 13) {
            message.setText("Converted to " + this.title + " ,document no. " + doc_new + " generated. Do you want to open it?");
            ok.setText("Yes");
            cancel.setText("No");
        } else {
            ok.setText("OK");
            cancel.setVisibility(View.GONE);
            message.setText("Converted to " + this.title + " ,document no. " + doc_new + " generated.");
        }
        confirmation.show();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmation.dismiss();
                if (mode_selected == 13) {
                    startActivity(getIntent());
                    finish();
                } else {

                    document_no.setText(booking_head.getDocument());
                    materialAdapter.notifyDataSetChanged();
                    add.setVisibility(View.VISIBLE);
                    conversion.setVisibility(View.GONE);
                    fabSettings.setVisibility(View.VISIBLE);
                    if (mode_selected == 4) {
                        mode_selected = 2;
                        booking.this.title = constants.const_title_saleorder;
                        tabLayout.setVisibility(View.GONE);
                        sms_text = sp.getString(getResources().getString(R.string.key_salesorder_sms), "");
                        customer_layout.setVisibility(View.VISIBLE);
                        vendor_layout.setVisibility(View.GONE);
                        list_sales.setVisibility(View.GONE);
                        save_booking.setVisibility(View.VISIBLE);
                        onCreateOptionsMenu(menu);
                        convert_to_sales_order.cto.finish();
                        Dashboard.materiallist.clear();
                        Dashboard.last_customer_selected = "";
                        getIntent().putExtra(constants.const_mode_active, 2);
                        fetching_material = true;
                        Toast.makeText(getApplicationContext(), "Material Fetch in Process", Toast.LENGTH_SHORT).show();
                        new async_sqlite_fetch(booking.this, booking.this).execute();
                    } else if (mode_selected == 5) {
                        mode_selected = 3;
                        booking.this.title = constants.const_title_invoicing;
                        tabLayout.setVisibility(View.VISIBLE);
                        sms_text = sp.getString(getResources().getString(R.string.key_salesinvoice_sms), "");
                        customer_layout.setVisibility(View.VISIBLE);
                        vendor_layout.setVisibility(View.GONE);
                        list_sales.setVisibility(View.GONE);
                        save_booking.setVisibility(View.VISIBLE);
                        onCreateOptionsMenu(menu);
                        convert_to_invoice.cti.finish();
                        Dashboard.materiallist.clear();
                        Dashboard.last_customer_selected = "";
                        getIntent().putExtra(constants.const_mode_active, 3);
                        fetching_material = true;
                        Toast.makeText(getApplicationContext(), "Material Fetch in Process", Toast.LENGTH_SHORT).show();
                        new async_sqlite_fetch(booking.this, booking.this).execute();
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode_selected == 4) {
                    Intent goToMainActivity = new Intent(booking.this, convert_to_sales_order.class);
                    convert_to_sales_order.cto.finish();
                    startActivity(goToMainActivity);
                    finish();
                } else if (mode_selected == 5) {
                    Intent goToMainActivity = new Intent(booking.this, convert_to_invoice.class);
                    convert_to_invoice.cti.finish();
                    startActivity(goToMainActivity);
                    finish();
                }else if(mode_selected==13){
                    startActivity(getIntent());
                    finish();
                }
            }
        });
    }

    /**
     * Stores the chosen mode as the default for later documents, then shows only that mode's
     * field, filled with the whole net value and locked. Partial shows all five, with the whole
     * value in locked cash and the others empty, so card_payment_entered can move amounts out of
     * cash.
     */
    @Override
    public  void payment_mode_selected(String mode, int mode_id){
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(constants.key_payment_mode, mode_id);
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

    /**
     * Recomputes the split after one amount is entered. That amount is formatted, the others are
     * read from their fields (empty as 0), and cash takes the rest. Net 1000 with card 300 leaves
     * cash 700; with cheque 200 already entered, card 300 leaves cash 500. A negative rest in the
     * multi-amount case shows a mismatch toast and leaves the fields as they were.
     */
    @Override
    public void card_payment_entered(String amount_str, int mode) {
        utils mutil = new utils();
        if (mode == constants.const_payment_card){
            String card = mutil.get_currency_format_new(Float.valueOf(amount_str));
            String cash = "0";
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
            if (Float.valueOf(cheque) > 0 || Float.valueOf(bank) > 0 || Float.valueOf(finance) > 0) {
                float cash_final = (Float.valueOf(netvalue.getText().toString())) - (Float.valueOf(cheque)) - (Float.valueOf(bank)) - (Float.valueOf(finance)) - (Float.valueOf(card));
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
            // In the bank branch the remainder is also written to the cash field: net 1000 with
            // card 200 and bank 300 leaves 500 in cash.
            if (Float.valueOf(card) > 0 || Float.valueOf(cheque) > 0|| Float.valueOf(finance) > 0) {
                float bank_final;
                Log.e("123", "11 : "+Float.valueOf(card));
                Log.e("123", "11 : "+Float.valueOf(cheque));
                Log.e("123", "11 : "+Float.valueOf(finance));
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

    /**
     * Applies a percentage discount to the gross total: earlier discount and coupon values are
     * added back first, then both are taken off again. A net of 900 after a coupon of 100 gives
     * gross 1000; at 5% the discount is 50 and the net becomes 850. A discount plus coupon above
     * the gross is refused. Rounding follows, and save_payment refreshes the amounts for the new
     * net value.
     */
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

        float disc = (struct_discount.getRate()/100.0F)*booking_head.getValue();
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
        float neat_val_after_disc = booking_head.getValue()-total_disc;
        booking_head.setDiscount_struct(struct_discount);
        booking_head.setValue(neat_val_after_disc);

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
        netvalue.setText(String.valueOf(ut.get_currency_format_new(booking_head.getValue())));
        float net_discount = booking_head.getDiscount_value()+booking_head.getDiscount_coupon_value();
        if(net_discount>0){
            netdiscount_layout.setVisibility(View.VISIBLE);
            netdiscount.setText(String.valueOf(net_discount));
        }else{
            netdiscount_layout.setVisibility(View.GONE);
        }
        // Single payment modes take the new net value as their amount.
        save_payment();
    }

    /**
     * Adds the removed discount back onto the displayed net, clears every discount field and
     * rounds again. Any coupon stays applied.
     */
    @Override
    public void discount_removed(struct_discount struct_discount) {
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
        netdiscount.setText(String.valueOf(booking_head.getDiscount_coupon_value()));

        discount_rate.setVisibility(View.GONE);
        discount_value.setVisibility(View.GONE);
        netdiscount.setText(String.valueOf(booking_head.getDiscount_coupon_value()+booking_head.getDiscount_value()));
        netvalue.setText(ut.get_currency_format_new(booking_head.getValue()));

        save_payment();
    }

    /**
     * Same as discount_removed, for the coupon: its value goes back onto the displayed net, its
     * fields and labels are cleared, and the total is rounded again.
     */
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
        netvalue.setText(String.valueOf(booking_head.getValue()));
        netdiscount.setText(String.valueOf(booking_head.getDiscount_value()));

        save_payment();
    }

    /**
     * A coupon whose validity date is earlier than the document date is refused. Otherwise the
     * gross is rebuilt by adding back both earlier discounts, the coupon rate applies to it, and
     * both discounts come off again: gross 1000 with a 50 discount and a 10% coupon gives coupon
     * 100 and net 850.
     */
    @Override
    public void discount_coupon_fetched(struct_discount_coupon struct_discount_coupon) {
        utils mutil = new utils();
        Log.e("discount_coupon_fetched", "discount_coupon_fetched: "+(struct_discount_coupon.getValidity_date_ms())+"/"+(booking_head.getDateinms()));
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
        float disc = (struct_discount_coupon.getRate()/100.0F)*booking_head.getValue();
        if((disc+booking_head.getDiscount_value())>booking_head.getValue()){
            Toast.makeText(this, "Discount can't be more than the bill value", Toast.LENGTH_SHORT).show();
            return;
        }
        discount_coupon_code.setText("Coupon Code: "+struct_discount_coupon.getCode());
        discount_coupon_rate.setText("Coupon Rate: "+struct_discount_coupon.getRate());
        discount_coupon_value.setText("Value: "+mutil.get_currency_format(disc));
        booking_head.setDiscount_coupon_key(struct_discount_coupon.getKey());
        booking_head.setDiscount_coupon_rate(struct_discount_coupon.getRate());
        booking_head.setDiscount_coupon_value(ut.get_currency_format(disc));
        booking_head.setDiscount_coupon_code(struct_discount_coupon.getCode());
        booking_head.setDiscount_coupon_struct(struct_discount_coupon);
        float total_disc = disc;
        if(booking_head.getDiscount_value()>0){
            total_disc = total_disc+booking_head.getDiscount_value();
        }
        float value_after_disc = booking_head.getValue()-total_disc;
        booking_head.setValue(value_after_disc);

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
        netvalue.setText(String.valueOf(booking_head.getValue()));
        save_payment();
    }

    /**
     * Applies a typed discount amount. The gross is rebuilt from the displayed net plus the
     * earlier discount and coupon: 940 shown with earlier discount 40 and coupon 20 gives 1000,
     * and a new discount of 100 then leaves 880. The amount shows on the rate label while the
     * value label is hidden.
     */
    @Override
    public void discount_value_fetched(String value) {
        Log.e("discount_value", value);
        utils utils = new utils();
        discount_value.setVisibility(View.GONE);
        discount_rate.setVisibility(View.VISIBLE);
        float dis_value = Float.parseFloat(value);

        if (booking_head.getDiscount_value() != 0.F) {
            booking_head.setValue(Float.valueOf(netvalue.getText().toString()) + booking_head.getDiscount_value());
        }

        if (booking_head.getDiscount_coupon_value() > 0) {
            booking_head.setValue(booking_head.getValue() + booking_head.getDiscount_coupon_value());
        }

        if (booking_head.getDiscount_coupon_value() + dis_value > booking_head.getValue()) {
            Toast.makeText(this, "Discount can't be more than the bill value", Toast.LENGTH_SHORT).show();
        } else {
            discount_rate.setText("Discount Value: " + utils.get_currency_format(dis_value));
            // The stored discount is the typed value alone; the coupon kept from before is folded
            // into dis_value only for the new net value, as in discount_fetched.
            booking_head.setDiscount_value(dis_value);

            if (booking_head.getDiscount_coupon_value() > 0) {
                dis_value = dis_value + booking_head.getDiscount_coupon_value();
            }

            float new_valueF = booking_head.getValue() - dis_value;
            booking_head.setValue(new_valueF);

            if (rounding_setting == true) {
                float value_ = booking_head.getValue();

                float rounding_val = (float) Math.round(booking_head.getValue());
                booking_head.setValue(rounding_val);

                float roundvalues = booking_head.getValue() - value_;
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
            save_payment();

        }
    }

    /**
     * Same layouts as payment_mode_selected, without storing the choice. In partial mode, amounts
     * already on booking_head replace the blanks and the full value in cash.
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
     * Only READ_SMS is checked before the messaging app is opened.
     */
    public boolean isSmsPermissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Always ends with a request using code 1, which onRequestPermissionsResult answers by opening
     * the messaging app. The rationale dialog's Grant asks with code 100, which that method
     * handles as the storage request.
     */
    private void requestReadAndSendSmsPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_SMS)) {
            android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this);
            alertDialog.setTitle("Need Storage Permission");
            alertDialog.setMessage("This app needs storage permission");
            alertDialog.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    ActivityCompat.requestPermissions(booking.this, new String[]{Manifest.permission.READ_SMS}, 100);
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
     * The customer edited in dlg_customer_create replaces the head's customer, and the SMS action
     * runs again.
     */
    @Override
    public void customer_edit(struct_customer customer) {
        booking_head.setCustomer(customer);
        text_layout.performClick();
    }

    @Override
    public void customer_edit_cancel() {
        Toast.makeText(this, "Can't Send SMS, customer phone number does not exist,", Toast.LENGTH_LONG).show();
        constants.const_pdf_source = 0;
    }

    /**
     * Applies a chosen inventory batch to the tapped line bs: map, batch and stock come from the
     * listing; prices come from the line, or from the batch under cp_slab pricing; the value is
     * price times qty. For India-to-India sales the tax is recalculated and the head total moves
     * by the difference: old net 100 and new net 118 add 18. The line's batch prompt is then
     * cleared.
     */
    @Override
    public void cp_selected(struct_inventory_listing inventory, struct_booking_i item) {
        float old_price = item.getNet_value();
        String pricetype = sp.getString(getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_manual);

        //Update Item
        bs.setMap(inventory.getMap());
        bs.setBatch(inventory.getBatch());
        bs.setStock(inventory.getClosing());
        if (!pricetype.equals(constants.const_pricing_app_cp_slab)) {
            bs.setPrice(item.getPrice());
            bs.setMrp(item.getMrp());
        } else {
            bs.setPrice(inventory.getSp());
            bs.setMrp(inventory.getMrp());
        }

        bs.setValue(bs.getPrice() * bs.getQty());

        String billing_to_country = booking_head.getCustomer().getCountry();
        String shipping_to_country = booking_head.getCustomer().getCountry();

        if (billing_to_country.equals("India") && country.equals("India")) {
            //HSN-Tax
            if (bs.getHsn_code() != null && bs.getHsn_code().length() > 0) {
                for (struct_hsn_code hsn : Dashboard.hsnlist) {
                    if (bs.getHsn_code().equals(hsn.getKey())) {
                        // This slab check compares the unit price itself rather than value divided
                        // by qty.
                        if (hsn.getType().equals("S")) {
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
                                    value = bs.getValue() * 100.f / (tax.getRate() + 100.f + tax.getCess());
                                    Log.e("tax", value + "/");
                                } else {
                                    value = bs.getValue() * 100 / (100 + tax.getRate());
                                }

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
                float value= bs.getValue() + bs.getTax() + bs.getCess();
                bs.setNet_value(value);

                booking_head.setValue((booking_head.getValue() - old_price + bs.getNet_value()));
                Log.e("value", booking_head.getValue() + "/" + old_price + "/" + bs.getNet_value());
                netvalue.setText(String.valueOf(booking_head.getValue()));

            } else {
                float value=  bs.getValue();
                bs.setNet_value(value);
                booking_head.setValue((booking_head.getValue() - old_price + bs.getNet_value()));
                Log.e("value", booking_head.getValue() + "/" + old_price + "/" + bs.getNet_value());
                netvalue.setText(String.valueOf(booking_head.getValue()));
            }
        }

        bs.setSelect_batch(false);
        materialAdapter.notifyDataSetChanged();
    }

    /**
     * Answer to a stock lookup: the line opens in dlg_add_material in edit mode with its earlier
     * figures saved, as in onItemClick.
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
     * Turns the payment mode into amounts. A single mode takes the whole displayed net value and
     * the other four become 0; partial reads each field, with empty fields counting as 0, so card
     * "300" and cash "700" become 300 and 700. Any field text that is not a number throws
     * NumberFormatException.
     */
    public void save_payment() {

        if (booking_head.getPayment_mode() == constants.const_payment_card) {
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

    /**
     * stopWorker is raised first so the listener thread ends its loop. Any failure while closing
     * the streams or socket, including null ones before a first connection, is caught and only
     * printed.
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

    /**
     * Builds a 40-column text receipt from profile, spr, booking_head and booking_item, repeats it
     * for the copies preference, then looks for the paired device named in key_pos_printer_name
     * and opens it. A disabled adapter only starts the enable request; the search continues at
     * once.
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
        // A head without a date string gets one from dateinms, so the receipt always shows a date.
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
            // Line row: 5 columns for the index, 15 for the id, 10 for the qty and 10 for the
            // value before the line discount (value plus discount_value).
            bill += mask(String.valueOf(++index) + ".", 5) + mask(i.getId(), 15) + mask(currencyUtils.get_qty_format_new(i.getQty()), 10) + mask(currencyUtils.get_currency_format_new(i.getValue() + i.getDiscount_value()), 10) + "\n";
            bill += mask(i.getName(), 40) + "\n";
            if (i.getTax() > 0) {
                String str = "";
                for (struct_tax_entries j : i.getTax_entries()) {
                    // Entries other than IGST show half the tax code's rate, and IGST the full
                    // rate: at 18% that is 9% each, or 18%. The rate is written into the entry
                    // objects themselves, so the lines keep it after printing.
                    if (!j.getType().equals("IGST")) {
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
            bill += place_holder(" ", 30) + mask(currencyUtils.get_currency_format_new(i.getNet_value()), 10);
            bill += place_holder(" ", 20) + place_holder("-", 20) + "\n";
        }
        bill += place_holder("-", 40) + "\n";
        // With rounding on, the value before rounding and the rounding amount are printed above
        // the total.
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
        // Double appends the text once more; triple appends two more copies, giving three in all.
        if (copies_defined.equals(constants.const_double)) {
            bill += bill;
        } else if (copies_defined.equals(constants.const_triple)) {
            bill += bill + bill;
        }
        try {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBluetooth, 0);
            }
            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    // The device is matched by its exact name; mmDevice keeps its earlier value
                    // when no name matches.
                    String pos_device_name = sp.getString(getResources().getString(R.string.key_pos_printer_name), "");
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
     * Returns n + 1 copies of str, because m already starts with one: place_holder("-", 40) gives
     * 41 dashes.
     */
    public String place_holder(String str, int n) {
        String m = str;
        for (int i = 0; i < n; i++)
            m += str;
        return m;
    }

    /**
     * Pads str with spaces to n characters. A longer string is cut to n - 2 characters plus "...",
     * so mask("ABCDEFGHIJKL", 10) gives "ABCDEFGH...", 11 characters.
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
     * Opens an RFCOMM socket to mmDevice with a fixed service UUID, connects if needed, starts the
     * listener and writes the receipt. connect blocks the calling thread until it succeeds or
     * fails. Every failure is caught and logged.
     */
    void openBT() throws IOException {
        try {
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
     * A background thread polls the input stream and collects bytes in the 1024-byte readBuffer.
     * At each delimiter byte it decodes the bytes so far and resets the position; the decoded text
     * is not kept, and the posted runnable is empty. The loop ends on interruption, on stopWorker,
     * or after an IOException.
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

    /**
     * Writes the whole receipt at once, encoded with the platform default charset.
     */
    void sendData() throws IOException {
        mmOutputStream.write(bill.getBytes());
    }

    /**
     * Collapses the action menu: hides its items, enables the header fields and the list again,
     * makes this activity the row click listener again and clears ll_frame's background colour.
     */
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
        RotateAnimation rotate = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(180);
        materialAdapter.setClickListener(this);
        rotate.setInterpolator(new LinearInterpolator());
        ll_frame.setBackground(new ColorDrawable(getResources().getColor(R.color.transparent)));
        fabExpanded = false;
    }

    /**
     * Expands the action menu, sets ll_frame's background colour, disables the header fields and
     * the list, and removes the row click listener, so taps on lines do nothing while the menu is
     * open. Stages show only when enabled; the default-qty entry depends on default_qty and the
     * selection mode.
     */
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
        materialAdapter.setClickListener(null);
        fabExpanded = true;
    }

    /**
     * Placeholders recognised in SMS templates, requested in onCreate through
     * fb.fetch_global_sms_variable.
     */
    @Override
    public void fetched_sms_variables(ArrayList<String> arr) {
        sms_variable_arr = arr;
    }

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

    /**
     * Lets a layout or other caller collapse the action menu.
     */
    public void onClickbtn() {
        closeSubMenusFab();
    }

    /**
     * Saves nothing. Returns true when the document's stored inventory_state conflicts with the
     * current maintain_inventory setting, and rebuilds editing_disallow_toast either way. A new
     * document, whose state is null, never conflicts. Example: a document stamped
     * const_not_to_update_inventory while inventory is now maintained returns true.
     */
    public boolean prepare_doc_save() {
        String doc_inventory_setting = "";
        editing_disallowed = false;
        if (booking_head.getInventory_state() != null) {
            if (maintain_inventory) {
                if (booking_head.getInventory_state().equals(constants.const_not_to_update_inventory)) {
                    editing_disallowed = true;
                    doc_inventory_setting = "false";
                } else {
                    doc_inventory_setting = "true";
                }
            } else {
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

    /**
     * From here on, the overrides exist to satisfy the implemented interfaces and do nothing, so
     * those events are ignored on this screen.
     */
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

    /**
     * Loading a saved document into the form is done by info_display_edit, not here.
     */
    @Override
    public void info_fetched_edit(ArrayList<struct_booking_i> booking_item2, struct_booking_h booking_head2, boolean default_qty) {


    }

    @Override
    public void inventory_fetched(ArrayList<struct_inventory_listing> inventory_arr, struct_product product, struct_booking_i book_item) {

    }

    @Override
    public void inventory_state_fetched(struct_booking_h head) {
    }

    /**
     * Only the three-argument item_added above changes the document.
     */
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

    /**
     * The same_discount panel is hidden in onCreate, and this callback does nothing.
     */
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
}
