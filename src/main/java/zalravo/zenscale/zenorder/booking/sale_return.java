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

/**
 * Sale-return screen; it implements each listed callback interface itself, so the loaders,
 * dialogs, adapters and printers it starts report back to this activity.
 */
public class sale_return extends AppCompatActivity implements i_loading_materials, i_discount, i_booking, i_booking_edit, i_pricing_fetched, i_sms, item_get_interface, adp_booking_material_list.ItemClickListener, i_printing, i_template4, i_email, i_save, i_cp_list, i_profile, adp_booking_material_list.ItemLongClickListener, i_payment_mode {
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
     * Static, so one date field is shared by every instance of this activity; a new instance
     * replaces the reference seen by the others.
     */
    static EditText date;
    TextView rounding_value;
    RelativeLayout cancel_booking;
    ImageView add_discount;
    ImageView add_discount_coupon;
    ImageView add_payment;
    ImageView info;

    TextView netdiscount;
    LinearLayout delivery_date_frame;
    LinearLayout remarks_head_layout;
    long material_count=0;
    boolean default_qty=false;
    boolean delivery_date=false;
    boolean remarks_head=false;
    boolean delivery_date_mandatory=false;
    boolean sp_discount=false;
    boolean sp_discount_value=false;
    boolean sp_discount_coupon=false;
    private boolean fabExpanded = false;
    boolean remarks_item=false;
    boolean add_stages=false;
    boolean print_isClicked=false;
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
    ArrayList<struct_booking_i> booking_item=new ArrayList<struct_booking_i>();
    struct_booking_i bs = new struct_booking_i();
    struct_booking_h booking_head=new struct_booking_h();
    struct_booking_i last_booking_item=new struct_booking_i();

    utils ut;
    dbhelper db;
    fire_material f;
    ProgressDialog myloader;
    Handler h;
    Runnable r;
    /**
     * Static and public, so the dialog is reachable from other classes without holding this
     * activity, and survives this instance.
     */
    public static item_add_new_dialog item_dialog;
    /**
     * Static list shared across instances; contents left by an earlier screen stay until they are
     * replaced or cleared.
     */
    public static ArrayList<struct_tax_allocation> tax_allocation_array=new ArrayList<>();
    /**
     * -1 means no selection mode has been chosen yet; any valid mode is a different value.
     */
    int selection_mode=-1;
    /**
     * The creation and editing values act as mode constants compared against form_mode; they must
     * stay distinct.
     */
    int creation=1;
    int editing=2;
    /**
     * A new screen starts in creation mode until it is switched to editing.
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

    String state_code;
    String country;
    String sales_pricing_type="";
    /**
     * Static pricing parameters shared across instances; a later instance overwrites what an
     * earlier one loaded.
     */
    public static pricing_param_struct pps=new pricing_param_struct();
    /**
     * Static price slab list, shared across instances like the pricing parameters.
     */
    public static ArrayList<struct_price_slab> d1=new ArrayList<>();
    fire_pricing fp;
    ImageView print_settings;
    struct_email se=new struct_email();
    boolean tax_detail_fetching=false;
    boolean hsn_detail_fetching=false;
    boolean tax_allocation_fetching=false;
    struct_booking_i current_booking_item;
    String title="";
    ImageView img_cross;
    TextView loading_num;
    ImageView add;
    Button list_sales;
    /**
     * Static flag, so one instance setting it is visible to every other instance.
     */
    public static boolean temp_selection_mode=false;
    Menu menu;
    int mode_selected=2;
    String sms_text;
    boolean itemClicked=false;
    boolean itemPressed=false;
    /**
     * -1 marks that no list position is held; valid positions start at 0.
     */
    int pos=-1;
    struct_item_log sbh_booking=new struct_item_log();
    boolean isEdit=false;
    SharedPreferences sp;
    boolean param_fetched=false;
    boolean slab_fetched=false;
    struct_printing spr;
    boolean only_print=true;
    long customer_number=0;
    boolean sp_pos_printing=false;
    public boolean rounding_setting=false;
    /**
     * Float total, so large or many-decimal amounts can lose precision.
     */
    float total_amount=0;
    ProgressBar progress_material;
    private LinearLayout ll_fabsettings;
    private LinearLayout ll_savebooking;
    boolean sale_return_initiate=false;
    boolean sales_invoice_fetched=false;
    long count=0;
    /**
     * Both indices start at -1, meaning no multi-step run is in progress; a run sets them to 0 or
     * higher.
     */
    int multiple_current_index=-1;
    int multiple_max_index=-1;
    boolean maintain_inventory=false;
    boolean editing_disallowed=false;
    String editing_disallow_toast="";
    String bill="";

    // printing
    byte[] readBuffer;
    /**
     * Index of the next free slot in readBuffer; it must stay below readBuffer.length.
     */
    int readBufferPosition;

    BluetoothSocket mmSocket;
    BluetoothDevice mmDevice;
    OutputStream mmOutputStream;
    InputStream mmInputStream;
    Thread workerThread;
    /**
     * Volatile so a stop request written on one thread is seen by workerThread without other
     * synchronisation.
     */
    volatile boolean stopWorker;
    BluetoothAdapter mBluetoothAdapter;
}
