package zalravo.zenscale.zenorder.booking;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Calendar;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.adapters.adp_booking_material_list;
import zalravo.zenscale.zenorder.agent.dlg_agent_list;
import zalravo.zenscale.zenorder.common_fire.fire_number_range;
import zalravo.zenscale.zenorder.customer.dlg_customer_create;
import zalravo.zenscale.zenorder.customer.dlg_customer_list;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.database.async_sqlite_fetch;
import zalravo.zenscale.zenorder.database.db_posting;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.discount.dlg_discount_list;
import zalravo.zenscale.zenorder.discount_coupon.dlg_discount_coupon_list;
import zalravo.zenscale.zenorder.interfaces.item_get_interface;
import zalravo.zenscale.zenorder.inventory.fire_inventory;
import zalravo.zenscale.zenorder.invoices.i_template4;
import zalravo.zenscale.zenorder.material.fire_material;
import zalravo.zenscale.zenorder.material.i_cp_list;
import zalravo.zenscale.zenorder.pricing.fire_pricing;
import zalravo.zenscale.zenorder.profile.i_profile;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.setting.dlg_pick_selection;
import zalravo.zenscale.zenorder.setting.i_printing;
import zalravo.zenscale.zenorder.status.dlg_stages_list;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Activity for a sale-return document (mode 13). It holds one header (booking_head) and its item
 * rows (booking_item) and implements the callback interfaces of the dialogs and remote helpers it
 * opens, so their results come back here.
 */
public class sale_return extends AppCompatActivity implements i_loading_materials,i_discount,i_booking,
        i_booking_edit,i_pricing_fetched,i_sms,item_get_interface, adp_booking_material_list.ItemClickListener, i_printing, i_template4,i_email,i_save, i_cp_list, i_profile, adp_booking_material_list.ItemLongClickListener, i_payment_mode{
    ArrayList<struct_booking_i> booking_item = new ArrayList<>();
    public  static boolean temp_selection_mode = false;
    RelativeLayout payment_tab;
    LinearLayout ll_frame;
    boolean default_qty = false;
    boolean delivery_date = false;
    String title = "";
    int mode_selected = 2;
    struct_item_log sbh_booking = new struct_item_log();
    boolean param_fetched =false;
    boolean slab_fetched = false;
    boolean only_print = true;
    boolean remarks_head = false;
    long customer_number = 0;

    static EditText date;
    ImageView add;
    ImageView add_discount;
    ImageView add_discount_coupon;
    ImageView add_payment;
    EditText agent;
    LinearLayout agent_layout;
    LinearLayout bank_mode_layout;
    EditText bank_payment;
    RelativeLayout cancel_booking;
    LinearLayout card_mode_layout;
    EditText card_payment;
    LinearLayout cash_mode_layout;
    EditText cash_payment;
    LinearLayout cheque_mode_layout;
    EditText cheque_payment;
    Button conversion;
    String country;
    EditText customer;
    LinearLayout customer_layout;
    dbhelper db;
    LinearLayout delete_layout;
    LinearLayout delivery_date_frame;
    private DatePickerDialog deliverydatedialog;
    TextView discount_coupon_code;
    LinearLayout discount_coupon_layout;
    TextView discount_coupon_rate;
    TextView discount_coupon_value;
    LinearLayout discount_layout;
    TextView discount_rate;
    RelativeLayout discount_tab;
    TextView discount_value;
    EditText document_no;
    EditText edit_delivery_date;
    EditText edit_remarks_head;
    LinearLayout email_layout;
    private DatePickerDialog entrydatedialog;
    fire_material f;
    FrameLayout fabFrame;
    private LinearLayout fabSettings;
    fire_booking fb;
    LinearLayout finance_mode_layout;
    EditText finance_payment;
    fire_number_range fnr;
    fire_pricing fp;
    RelativeLayout frame_layout;
    FrameLayout frameitem;
    ImageView img_cross;
    ImageView info;
    LinearLayout layout;
    RecyclerView list;
    Button list_sales;
    RelativeLayout ll_addmaterial;
    LinearLayout ll_default_qty;
    private LinearLayout ll_fabsettings;
    private LinearLayout ll_savebooking;
    LinearLayout loading_layout;
    TextView loading_num;
    adp_booking_material_list materialAdapter;
    ProgressDialog myloader;
    TextView netdiscount;
    LinearLayout netdiscount_layout;
    TextView netqty;
    TextView netvalue;
    LinearLayout print_layout;
    ImageView print_settings;
    LinearLayout product_selection;
    struct_profile profile;
    ProgressBar progress_material;
    LinearLayout remarks_head_layout;
    RelativeLayout rl_headeraction;
    RelativeLayout rl_headeroption;
    RelativeLayout rl_headershare;
    LinearLayout save_booking;
    LinearLayout save_cancel;
    TextView selected_stage;
    String sms_text;
    SharedPreferences sp;
    LinearLayout stages_layout;
    String state_code;
    TabLayout tabLayout;
    LinearLayout text_layout;
    utils ut;
    TextView value_header;
    EditText vendor;
    LinearLayout vendor_layout;
    LinearLayout whatsapp_layout;
    struct_booking_h booking_head = new struct_booking_h();
    boolean delivery_date_mandatory = false;
    boolean sp_discount = false;
    boolean sp_discount_value = false;
    boolean sp_discount_coupon = false;
    boolean add_stages = false;
    int selection_mode = -1;
    int creation = 1;
    int editing = 2;
    int form_mode = creation;
    boolean fetching_material = false;
    boolean agent_activated = false;
    String sales_pricing_type = "";
    boolean tax_detail_fetching = false;
    boolean hsn_detail_fetching = false;
    boolean tax_allocation_fetching = false;
    float total_amount = 0.0F;
    boolean print_isClicked = false;
    boolean sp_pos_printing = false;
    boolean sale_return_initiate = false;
    boolean maintain_inventory = false;
    String editing_disallow_toast = "";

    public boolean rounding_setting = false;
    LinearLayout rounding_layout,value_layout;
    TextView rounding_value,value_before_rounding;

    boolean sales_invoice_fetched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_fragment);
        // This static flag is shared with other classes and is reset every time the screen opens.
        temp_selection_mode = false;

        fabFrame = (FrameLayout)findViewById(R.id.fabFrame);

        if(getIntent().hasExtra(constants.const_mode_active)) {
            mode_selected = getIntent().getIntExtra(constants.const_mode_active,1);
        }

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        tabLayout = (TabLayout)findViewById(R.id.tabs);
        customer = (EditText)findViewById(R.id.customer);
        vendor = (EditText)findViewById(R.id.vendor);
        customer_layout = (LinearLayout) findViewById(R.id.customer_layout);
        vendor_layout = (LinearLayout) findViewById(R.id.vendor_layout);

        list_sales = (Button) findViewById(R.id.list_purchase);

        fb = new fire_booking(mode_selected,this);
        fb.fetch_global_sms_variable();
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ImageView image_purchase = (ImageView)findViewById(R.id.image_purchase);
        image_purchase.setVisibility(View.GONE);

        db = new dbhelper(this);
        fnr = new fire_number_range(mode_selected,this);

        form_mode = creation;
        LinearLayout same_discount = (LinearLayout) findViewById(R.id.same_discount);
        same_discount.setVisibility(View.GONE);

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

        // The Discount tab exists only when at least one discount option is enabled. That shifts
        // the Payment tab index, which the tab listener handles.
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
            // Dividers are 3 by 1 pixels with padding 10. The cast is guarded because TabLayout's
            // first child is expected, but not certain, to be a LinearLayout.
            drawable.setSize(3, 1);
            ((LinearLayout) root).setDividerPadding(10);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }

        Gson gson = new Gson();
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
        // The product-selection preference is stored as a string and parsed here. Text that is not
        // numeric throws.
        selection_mode = Integer.parseInt(sp.getString(getResources().getString(R.string.key_product_selection),"0"));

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

        cash_mode_layout.setVisibility(View.GONE);
        card_mode_layout.setVisibility(View.GONE);

        bank_mode_layout = (LinearLayout)findViewById(R.id.bank_mode_layout);
        finance_mode_layout = (LinearLayout)findViewById(R.id.finance_mode_layout);

        add_payment = (ImageView)findViewById(R.id.add_payment);
        card_payment = (EditText)findViewById(R.id.card_payment);
        cash_payment = (EditText)findViewById(R.id.cash_payment);
        cheque_payment = (EditText)findViewById(R.id.cheque_payment);
        // This reads the initial text of netvalue from the layout. It throws NumberFormatException
        // if that text is empty or not a number.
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

        if(rounding_setting) {
            rounding_layout.setVisibility(View.VISIBLE);
            value_layout.setVisibility(View.VISIBLE);
        } else {
            rounding_layout.setVisibility(View.GONE);
            value_layout.setVisibility(View.GONE);
        }

        if(mode_selected == 13) {
            title = constants.const_title_sale_return;
            tabLayout.setVisibility(View.VISIBLE);
            sms_text = sp.getString(getResources().getString(R.string.key_salesinvoice_sms),"");

            customer_layout.setVisibility(View.VISIBLE);
            vendor_layout.setVisibility(View.GONE);
            list_sales.setVisibility(View.VISIBLE);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);

        product_selection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_pick_selection(sale_return.this,sale_return.this).show();
            }
        });

        fabSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sharing and settings menu needs a saved document, because each of its
                // actions reuses the save path for a document number that already exists.
                if(booking_head.getDocument() == null) {
                    Toast.makeText(sale_return.this,"Please save your document first.",Toast.LENGTH_SHORT).show();
                }else {
                    openSubMenusFab();
                }
            }
        });

        print_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(sale_return.this,print_settings.class);
                intent.putExtra("mode",mode_selected);
                startActivity(intent);
            }
        });

        closeSubMenusFab();

        card_payment.setFocusable(false);
        cheque_payment.setFocusable(false);

        card_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty amount becomes "0" before the dialog opens, so the dialog always
                // receives a number. The cheque, bank and finance fields below follow the same
                // rule.
                if(card_payment.getText().length() <= 0) {
                    card_payment.setText("0");
                }
                new dlg_card_payment(sale_return.this,sale_return.this,card_payment.getText().
                        toString(),constants.const_payment_card).show();
            }
        });

        cheque_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cheque_payment.getText().length() <= 0) {
                    cheque_payment.setText("0");
                }
                new dlg_card_payment(sale_return.this,sale_return.this,cheque_payment.getText().
                        toString(),constants.const_payment_cheque).show();
            }
        });

        bank_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bank_payment.getText().length() <= 0) {
                    bank_payment.setText("0");
                }
                new dlg_card_payment(sale_return.this,sale_return.this,bank_payment.getText().
                        toString(),constants.const_payment_bank).show();
            }
        });

        finance_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(finance_payment.getText().length() <= 0) {
                    finance_payment.setText("0");
                }
                new dlg_card_payment(sale_return.this,sale_return.this,finance_payment.getText().
                        toString(),constants.const_payment_finamce).show();
            }
        });


        img_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSubMenusFab();
            }
        });

        list_sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This flag is set before the invoice list dialog opens, so the callback knows the
                // chosen booking is the source invoice. It is cleared when the return document
                // number is requested.
                sales_invoice_fetched = true;
                new dlg_booking_list(sale_return.this,sale_return.this,
                        3).show();
            }
        });

        if(agent_activated) {
            agent.setVisibility(View.VISIBLE);
            agent_layout.setVisibility(View.VISIBLE);
        }else {
            agent.setVisibility(View.GONE);
            agent_layout.setVisibility(View.GONE);
        }

        add_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_payment_mode(sale_return.this, sale_return.this).show();
            }
        });

        add_discount_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_discount_coupon_list(sale_return.this,sale_return.this,booking_head,
                        booking_head.getDiscount_coupon_struct()).show();
            }
        });

        stages_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSubMenusFab();
                // Stages can be opened as long as there are items or a saved document. Only the
                // case with neither is rejected.
                if(booking_item.size() <= 0 && booking_head.getDocument() == null) {
                    Toast.makeText(sale_return.this, "No Item Added", Toast.LENGTH_SHORT).show();
                }else {
                    if(booking_head.getStage() != null) {
                        new dlg_stages_list(sale_return.this, sale_return.this,mode_selected, booking_head.getStage()).show();
                    }else {
                        // The stage dialog receives the literal string "null" when no stage is
                        // set, not a Java null.
                        new dlg_stages_list(sale_return.this, sale_return.this,mode_selected, "null").show();
                    }
                }
            }
        });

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

        add_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(netvalue.getText().length() <= 0) {
                    Toast.makeText(sale_return.this, "Please add materials first", Toast.LENGTH_SHORT).show();
                }else {

                    if(sp_discount_value) {
                        new dlg_discount_value(sale_return.this, sale_return.this,
                                booking_head).show();
                    }else {
                        new dlg_discount_list(sale_return.this, sale_return.this,
                                booking_head.getDiscount_struct()).show();
                    }
                }
            }
        });

        Log.e("payment_mode0",booking_head.getPayment_mode()+"/");

        int payment_mode_def = sp.getInt(constants.key_payment_mode,1);

        // The default payment mode is applied only when it is 0 or more. A negative value leaves
        // the mode to be chosen on the Payment tab.
        if(payment_mode_def > -1) {
            default_payment_mode(payment_mode_def);
        }

        Log.e("payment_mode1",payment_mode_def+"/");

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions depend on whether the Discount tab was added in onCreate. Without
                // any discount setting, Payment is at index 1, and discount_position is set to 2,
                // which does not exist and so never matches.
                int discount_position =1,payment_position = 2;

                if(sp_discount || sp_discount_coupon || sp_discount_value) {
                    discount_position = 1;
                    payment_position = 2;
                }else {
                    discount_position = 2;
                    payment_position = 1;
                }

                // Whatever amounts are typed in the payment fields are copied into the header
                // every time a tab changes. The header values greater than zero are then written
                // back, so the fields and the header stay in step across tab switches.
                // Float.valueOf throws on text that is not numeric.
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

                if (tabLayout.getSelectedTabPosition() == 0) {
                    frame_layout.setVisibility(View.VISIBLE);
                    discount_tab.setVisibility(View.GONE);
                    payment_tab.setVisibility(View.GONE);
                }else if(tabLayout.getSelectedTabPosition() == payment_position) {

                    // An existing document cannot have its payment changed. Every field is
                    // disabled, and only the layout for the stored mode is shown. An unknown
                    // stored mode shows every layout with its stored amount and re-enables card
                    // and cheque.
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

                        // A new document follows the saved default payment mode whenever that mode
                        // is 0 or more. The per-mode branches below only run when the preference
                        // is negative. In both cases the header mode is then overwritten with the
                        // preference value.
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
                                // Unlike the other modes, this branch makes the field visible, not
                                // finance_mode_layout.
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

                            // payment_mode is negative on this path, so this test can only pass if
                            // const_payment_partial is itself negative.
                            if(payment_mode == constants.const_payment_partial) {
                                card_payment.setEnabled(true);
                            }
                        }

                        booking_head.setPayment_mode(payment_mode);

                    }
                    frame_layout.setVisibility(View.GONE);
                    discount_tab.setVisibility(View.GONE);
                    payment_tab.setVisibility(View.VISIBLE);

                }else if(tabLayout.getSelectedTabPosition() == discount_position) {
                    frame_layout.setVisibility(View.GONE);
                    discount_tab.setVisibility(View.VISIBLE);
                    payment_tab.setVisibility(View.GONE);
                }


                if(form_mode == editing) {
                    // In edit mode, a discount without a rate shows only its value, in the rate
                    // field, and clears the value field.
                    if(booking_head.getDiscount_value() > 0) {
                        if(booking_head.getDiscount_rate() > 0) {
                            discount_rate.setText("Discount Rate: " + String.valueOf(booking_head.getDiscount_rate()));
                            discount_value.setText("Discount Value: " + String.valueOf(booking_head.getDiscount_value()));
                        }else {
                            discount_value.setText("");
                            discount_rate.setText("Discount Value: " + String.valueOf(booking_head.getDiscount_value()));
                        }

                    }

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

        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialoginfo = new Dialog(sale_return.this);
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

        // Delivery date is never shown for modes 3, 10 and 13, even when the setting is on.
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

        conversion.setText("Convert to " + title);
        netdiscount_layout.setVisibility(View.GONE);
        loading_layout.setVisibility(View.GONE);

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

        constants.const_sa.setCompany_code(sp.getString("company_code",""));
        constants.const_sa.setRole(sp.getString(getResources().getString(R.string.key_sync_role),""));

        // Slab pricing needs its parameters and slabs loaded, but only for modes 3, 10 and 13.
        // Every other case marks both as already fetched so nothing waits on them.
        if(sales_pricing_type.equals(constants.const_pricing_app_cp_slab)) {
            if(mode_selected != 3 &&
                    mode_selected != 10 &&
                    mode_selected != 13) {
                slab_fetched = true;
                param_fetched = true;
            }else {
                fp = new fire_pricing(this);
                slab_fetched = false;
                param_fetched = false;

                fp.get_price_param(sales_pricing_type);
                fp.get_slab();
            }

        }else {
            slab_fetched = true;
            param_fetched = true;
        }

        email_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSubMenusFab();
                if(booking_item.size() <= 0) {
                    Toast.makeText(sale_return.this, "No Item Added", Toast.LENGTH_SHORT).show();
                }else {
                    constants.const_pdf_source = constants.const_pdf_to_email;
                    save_booking.performClick();
                }
            }
        });

        agent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_agent_list(sale_return.this, sale_return.this).show();
            }
        });

        cancel_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A saved document with every item removed cannot simply be cancelled. The user
                // has to add an item or delete the document.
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

                                                fire_inventory invHepler = new fire_inventory(sale_return.this, mode_selected);
                                                invHepler.inventory_salesinvoice_deletion(booking_head, new dbhelper(sale_return.this), false);
                                            }else {
                                                new fire_booking(mode_selected, sale_return.this).check_last_docnr(booking_head.getDocument());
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

                        AlertDialog.Builder builder = new AlertDialog.Builder(sale_return.this);
                        builder.setMessage("Do you want to Cancel Document ?").setPositiveButton("Yes", dialogClickListener)
                                .setNegativeButton("No", dialogClickListener).show();
                    }
                }
            }
        });

        delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSubMenusFab();
                if(booking_item.size() <= 0 && booking_head.getDocument() == null) {
                    Toast.makeText(sale_return.this, "No Item Added", Toast.LENGTH_SHORT).show();
                }else {

                    // When prepare_doc_save returns true, deletion is refused and
                    // editing_disallow_toast is shown as the reason.
                    if(prepare_doc_save()) {
                        Toast.makeText(sale_return.this, editing_disallow_toast, Toast.LENGTH_SHORT).show();
                    }else {
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    case DialogInterface.BUTTON_POSITIVE:
                                        //Yes button clicked
                                        progress_material.setVisibility(View.VISIBLE);

                                        fire_booking fire_booking = new fire_booking(mode_selected,sale_return.this);
                                        fire_booking.check_last_docnr(booking_head.getDocument());
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        //No button clicked
                                        dialog.cancel();
                                        break;
                                }
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(sale_return.this);
                        builder.setMessage("Do you want to Delete Document ?").setPositiveButton("Yes", dialogClickListener)
                                .setNegativeButton("No", dialogClickListener).show();
                    }
                }
            }
        });

        if(remarks_head) {
            edit_remarks_head.setVisibility(View.VISIBLE);
            remarks_head_layout.setVisibility(View.VISIBLE);
        }else {
            edit_remarks_head.setVisibility(View.GONE);
            remarks_head_layout.setVisibility(View.GONE);
        }

        save_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSubMenusFab();

                if(!isNetworkAvailable()) {
                    Toast.makeText(sale_return.this, "No Internet Connectivity", Toast.LENGTH_SHORT).show();
                }else {
                    if (booking_item.size() <= 0) {
                        Toast.makeText(sale_return.this, "No Item Added", Toast.LENGTH_SHORT).show();
                    } else {
                        // The mode clause is true for every mode, because no value equals 3, 10
                        // and 13 at once. So only delivery_date_mandatory and an empty delivery
                        // date decide this branch. For modes 3, 10 and 13 the flag is never set,
                        // because the delivery frame is hidden for them further up.
                        if (delivery_date_mandatory && edit_delivery_date.getText().toString().length() <= 0 &&
                                (mode_selected != 3 ||
                                        mode_selected != 10 ||
                                        mode_selected != 13)) {
                            Toast.makeText(sale_return.this, "Delivery Date Required", Toast.LENGTH_SHORT).show();

                        } else {
                            booking_head.setDelivery_date(edit_delivery_date.getText().toString());
                            booking_head.setRemarks(edit_remarks_head.getText().toString());

                            // The creator uid is filled in only when it is missing, so an existing
                            // document keeps its original owner.
                            if(booking_head.getUid() == null || booking_head.getUid().length() <= 0) {
                                booking_head.setUid(constants.const_sa.getUid());
                            }

                            booking_head.setState(constants.const_state_open);
                            // The value is rounded through the currency formatter and parsed back
                            // into a float, so the payment check below compares against the
                            // formatted amount and not the raw sum.
                            booking_head.setValue(Float.valueOf(ut.get_currency_format_new(booking_head.getValue())));

                            if(mode_selected == 3 ||
                                    mode_selected == 10 ||
                                    mode_selected == 13) {
                                save_payment();
                                // The five payment amounts must add up exactly to the header
                                // value. This is an exact float comparison, so a split such as 0.1
                                // + 0.2 against 0.3 can fail even when it looks balanced. On a
                                // mismatch the pending PDF source and the print flag are cleared
                                // so that no share or print action goes ahead.
                                if((booking_head.getCard_payment() + booking_head.getCash_payment() + booking_head.getCheque_payment() + booking_head.getBank_payment() + booking_head.getFinance_payment()) != booking_head.getValue()) {
                                    Toast.makeText(sale_return.this,"Payment mismatch,Please check your Payment!",Toast.LENGTH_SHORT).show();
                                    constants.const_pdf_source = 0;
                                    print_isClicked = false;

                                    return;
                                }
                            }

                            progress_material.setVisibility(View.VISIBLE);

                            // A sale return without a document number first asks fire_number_range
                            // for a new number. The save itself happens in that callback, and
                            // sale_return_initiate tells the callback where the request came from.
                            // A document that already has a number is posted and its header is
                            // saved directly.
                            if (mode_selected == 13 && booking_head.getDocument() == null) {
                                sales_invoice_fetched = false;
                                sale_return_initiate = true;
                                fnr.generate_doc();
                            }else {
                                if(booking_head.getDocument() != null) {
                                    dbhelper db = new dbhelper(sale_return.this);
                                    db_posting db_posting = new db_posting(db);

                                    // The posting table is updated before the header is saved,
                                    // with null item lists and a trailing 0, so only header data
                                    // is posted.
                                    db_posting.update_posting_table(null,booking_head,null,mode_selected,0);
                                    fb.save_head(booking_head,null);
                                }else {
                                    // The header has no document number yet because generation is
                                    // still pending, so the save is skipped here and the user is
                                    // asked to wait.
                                    Toast.makeText(sale_return.this, "Please Wait..", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            }
        });

        print_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSubMenusFab();
                if(booking_item.size() <= 0) {
                    Toast.makeText(sale_return.this, "No Item Added", Toast.LENGTH_SHORT).show();
                }else {

                    if(sp_pos_printing) {
                        // POS printing is requested only when the preference is on. Print, email,
                        // SMS and WhatsApp all go through save_booking.performClick, and
                        // const_pdf_source tells the post-save step which output to produce.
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

        text_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSubMenusFab();
                if(booking_item.size() <= 0) {
                    Toast.makeText(sale_return.this, "No Item Added", Toast.LENGTH_SHORT).show();
                }else {
                    constants.const_pdf_source = constants.const_text_sms;

                    // SMS needs a customer mobile number other than 0. Without one, the customer
                    // dialog opens instead of saving.
                    if(booking_head.getCustomer().getMobile() != 0) {
                        customer_number = booking_head.getCustomer().getMobile();

                        // The SMS template is filled in only when one is configured. An empty
                        // template is passed on as it is.
                        if(sms_text.length() > 0) {
                            sms_text = get_sms_body(sms_text);
                        }

                        save_booking.performClick();
                    }else {
                        new dlg_customer_create(sale_return.this, booking_head.getCustomer(),sale_return.this).show();
                    }
                }
            }
        });

        whatsapp_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSubMenusFab();
                if(booking_item.size() <= 0) {
                    Toast.makeText(sale_return.this, "No Item Added", Toast.LENGTH_SHORT).show();
                }else {

                    PackageManager pm = getPackageManager();

                    // WhatsApp sharing is offered only when the package com.whatsapp is installed.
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

        list.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this,1);
        list.addItemDecoration(decoration);
        list.setAdapter(materialAdapter);
        materialAdapter.setClickListener(this);
        materialAdapter.setLongClickListener(this);

        // fire_booking is created a second time here, so the instance from the top of onCreate,
        // whose SMS-variable fetch has already started, is replaced in this field.
        fb = new fire_booking(mode_selected,this);

        // ut is assigned only at this point. Any listener registered above that uses ut works
        // because it runs after onCreate has finished.
        ut = new utils();
        // The entry date starts from the helper using month -1 and zero for the other fields. The
        // text field shows the same value formatted back.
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

        deliverydatedialog = new DatePickerDialog(sale_return.this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                long date_inms = ut.get_date_in_ms(year, monthOfYear, dayOfMonth,0,0,0,0);

                // The previous delivery date is kept only when the picked date actually differs,
                // so picking the same day again does not overwrite it.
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

                // The mode test checks 10 twice and never 13, so a sale return dated in the future
                // always takes the else branch and shows the date. For modes 3 and 10, a future
                // date in the current year is accepted. A future date in another year only shows a
                // toast, but booking_head has already been given the new date at this point.
                if((booking_head.getDateinms() > System.currentTimeMillis()) && (mode_selected == 3 ||
                        mode_selected == 10 || mode_selected == 10)) {
                    if (year != Calendar.getInstance().get(Calendar.YEAR)) {
                        Toast.makeText(sale_return.this, "Sales invoice creation in future date is disallowed!", Toast.LENGTH_SHORT).show();
                    } else {
                        date.setText(ut.get_date_from_ms(booking_head.getDateinms()));
                    }
                }else {
                    date.setText(ut.get_date_from_ms(booking_head.getDateinms()));
                }

            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        ll_default_qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new booking_default_qty(sale_return.this,sale_return.this,sale_return.this).show();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initial_checks_creation();
            }
        });

        customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_customer_list(sale_return.this, sale_return.this).show();
            }
        });

        vendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fb.check_sync_pendency();
            }
        });

        f = new fire_material(this);



        // Modes 4 and 5 come from a conversion. They take the header and items from the intent
        // extras, which must be present, and hide the FAB menu. Every other mode loads the
        // material list from SQLite when the shared list is empty.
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
            ArrayList<struct_booking_i> sbl = (ArrayList<struct_booking_i>)bundle.getSerializable("sbi");
            struct_booking_h sbh = (struct_booking_h)bundle.getSerializable("sbh");
            booking_conversion(sbh,sbl);
            sbh_booking.setDateinms(sbh.getDateinms());
            sbh_booking.setBooking_id(sbh.getDocument());
        }

        // The three fetching flags are set before the fetches start, so callbacks can tell when
        // each result has arrived.
        tax_allocation_fetching = true;
        tax_detail_fetching = true;
        hsn_detail_fetching = true;

        f.get_tax_detail();
        f.get_hsn_detail();
        f.get_gst_allocation();

        conversion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Conversion is blocked while any row still needs a batch to be chosen. Only then
                // is a document number requested.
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
}
