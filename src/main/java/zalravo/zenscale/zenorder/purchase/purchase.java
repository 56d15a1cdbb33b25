/*
 * Drives one purchase document, either an invoice or, in mode 12, a return, from choosing the
 * vendor to saving lines and printing barcode labels. Each line passes through
 * dlg_purchase_add_material, then material_selected, which works out GST from the shared HSN, tax
 * and allocation lists, then the adapter, and then item_added. The first line draws a number from
 * fire_number_range, and doc_generated writes head and line to SQLite and through fire_purchase.
 * Helpers answer through the callback methods below, so state lives in fields such as
 * purchase_head, the shared line list and the label queue.
 */
package zalravo.zenscale.zenorder.purchase;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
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
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.alerts.Alert;
import zalravo.zenscale.zenorder.barcode.dlg_select_printer;
import zalravo.zenscale.zenorder.barcode.fire_barcode;
import zalravo.zenscale.zenorder.barcode.struct_margin;
import zalravo.zenscale.zenorder.booking.struct_tax_entries;
import zalravo.zenscale.zenorder.booking.struct_temp_qty;
import zalravo.zenscale.zenorder.common_fire.fire_number_range;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.database.async_sqlite_fetch;
import zalravo.zenscale.zenorder.database.db_posting;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.inventory.fire_inventory;
import zalravo.zenscale.zenorder.invoices.template_layout1_purchase;
import zalravo.zenscale.zenorder.material.fire_material;
import zalravo.zenscale.zenorder.profile.fire_profile;
import zalravo.zenscale.zenorder.profile.profile;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.setting.purchase_setting;
import zalravo.zenscale.zenorder.status.dlg_stages_list;
import zalravo.zenscale.zenorder.status.struct_stages;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.tax_code.struct_tax_allocation;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;
import zalravo.zenscale.zenorder.vendor.dlg_vendor_list;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

/**
 * purchase_return is a subclass. Wherever a helper takes the activity, the code casts to
 * purchase_return when it is one, so that the helper's return-specific constructor is picked.
 */
public class purchase extends AppCompatActivity implements i_purchase_invoice, i_purchase_barcode, adp_purchase_invoice_material.ItemClickListener, adp_purchase_invoice_material.ItemLongClickListener {
    /**
     * The adapter is built over this same list object, so the class clears and refills it in
     * place.
     */
    ArrayList<struct_purchase_i> purchase_item = new ArrayList<>();
    /**
     * Replaced by the adapter's head in item_added and by the fetched head in
     * display_info_fetched.
     */
    struct_purchase_h purchase_head = new struct_purchase_h();
    RecyclerView list;
    /**
     * Static, so it refers to the date field of the most recently created instance.
     */
    static EditText date;
    EditText vendor;
    EditText customer;
    fire_purchase fpi;
    fire_number_range fnr;
    dbhelper db;
    fire_material f;
    ImageView add;
    ProgressBar progress_material;
    ImageView info;
    ImageView delete;
    EditText document_no;
    LinearLayout editing_block;
    LinearLayout save_purchase;
    LinearLayout delete_purchase;
    adp_purchase_invoice_material itemAdapter;
    private DatePickerDialog entrydatedialog;
    struct_purchase_i current_purchase_item;
    utils ut;
    TextView netqty;
    TextView netvalue;
    TextView selected_stage;
    View stages_view;
    String title = constants.const_title_purchase_invoice;
    EditText bill_reference;
    LinearLayout bill_reference_layout;
    TextView value_header;
    struct_purchase_i last_purchase_item = new struct_purchase_i();
    /**
     * form_mode holds either the creation or the editing value; display_info_fetched switches it
     * to editing.
     */
    int creation = 1, editing = 2, form_mode = creation;
    boolean fetching_material = false;
    /**
     * Total reported by total_materials. Loading ends when the shared material list reaches this
     * size.
     */
    long material_count;
    ProgressDialog myloader;
    LinearLayout loading_layout;
    TextView loading_num;
    /**
     * 6 applies when no mode extra is passed; 12 turns the form into a purchase return.
     */
    int mode = 6;
    LinearLayout vendor_layout,customer_layout;
    boolean permission = false;
    /**
     * Set for a long-press removal so that inventory_updated deletes the line; item_deleted clears
     * it.
     */
    boolean itemPressed = false;
    LinearLayout remarks_head_layout;
    EditText edit_remarks_head;
    boolean header_remarks;
    SharedPreferences sp;
    ImageView print_barcode,list_purchases;
    private LinearLayout ll_barcode, ll_header_setting;
    /**
     * generate_barcode turns label printing on; generate_barcode_posting also queues labels as
     * each line is posted.
     */
    boolean generate_barcode = false, generate_barcode_posting = false;
    /**
     * Row waiting for removal, or -1 when there is none.
     */
    int pos = -1;
    /**
     * Printer margins and paper layout. It is null until active_printer_fetched, and while it is
     * null with labels on, the add button asks for a printer.
     */
    struct_margin sm;
    /**
     * The batch being printed now; bitmap holds its barcode images in the same order.
     */
    ArrayList<struct_purchase_i> material_to_print = new ArrayList<>();
    ArrayList<Bitmap> bitmap = new ArrayList<>();
    /**
     * Label queue with one entry per unit of each posted line.
     */
    ArrayList<struct_purchase_i> material_selected = new ArrayList<>();
    int page_no = 0;
    /**
     * count is the part of the queue held back and to_print the part sent; print_barcode sets both
     * and pdf_generated resets them.
     */
    int count = 0, to_print = 0;
    /**
     * Set by the save button, after which print_barcode sends the whole queue instead of full
     * batches.
     */
    boolean saving_purchase = false;
    String country;
    String state_code;
    /**
     * Company profile set by profile_fetched, used for the company name on labels and for the
     * invoice PDF.
     */
    struct_profile profile = new struct_profile();
    LinearLayout stages_layout;
    private LinearLayout fabSettings, ll_fabsettings, ll_savebooking;
    Button print_settings;
    boolean edit_mode = false;
    boolean stages;
    FrameLayout frameitem;
    LinearLayout ll_frame, ll_headerpur;
    ImageView img_cross, print;
    private RelativeLayout ll_addmaterial;
    /**
     * Set once a line is selected; onBackPressed then asks for save or cancel.
     */
    boolean isEdit = false;
    boolean tax_detail_fetching = false, hsn_detail_fetching = false;
    ArrayList<struct_tax_allocation> tax_allocation_array = new ArrayList<>();
    private boolean fabExpanded = false;
    private boolean add_stages = false;
    /**
     * Set when a return without a number is saved, so that doc_generated saves the whole return.
     */
    boolean purchase_return_initiate = false;
    /**
     * Set by the list button, so that the next display_info_fetched treats the fetched invoice as
     * a template.
     */
    boolean purchase_invoice_fetched = false;
    boolean maintain_inventory = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(zalravo.zenscale.zenorder.R.layout.purchase_invoice);
        // The default 1 applies only if the extra exists with another type; with no extra at all,
        // mode stays 6.
        if (getIntent().hasExtra(constants.const_mode_active)) {
            mode = getIntent().getIntExtra(constants.const_mode_active, 1);
        }
        db = new dbhelper(this);
        // The cast selects the fire_purchase and fire_number_range constructors that take
        // purchase_return.
        fpi = this instanceof purchase_return ? new fire_purchase(mode, (purchase_return)this) : new fire_purchase(mode, this);
        fnr = this instanceof purchase_return ? new fire_number_range(mode, (purchase_return)this) : new fire_number_range(mode, this);
        form_mode = creation;
        frameitem = findViewById(zalravo.zenscale.zenorder.R.id.ll_fab_menu);
        Toolbar toolbar = findViewById(zalravo.zenscale.zenorder.R.id.toolbar);
        setSupportActionBar(toolbar);
        ll_header_setting = findViewById(zalravo.zenscale.zenorder.R.id.header_settings);
        ll_barcode = findViewById(zalravo.zenscale.zenorder.R.id.layout_barcode);
        ll_barcode.setVisibility(View.GONE);
        ll_header_setting.setVisibility(View.GONE);

        ll_frame = findViewById(zalravo.zenscale.zenorder.R.id.ll_frame);
        ll_headerpur = findViewById(zalravo.zenscale.zenorder.R.id.header_purchase);
        editing_block = findViewById(zalravo.zenscale.zenorder.R.id.editing_block);
        print = findViewById(zalravo.zenscale.zenorder.R.id.print);
        delete = findViewById(zalravo.zenscale.zenorder.R.id.delete);
        editing_block.setVisibility(View.GONE);
        date = findViewById(zalravo.zenscale.zenorder.R.id.date);
        vendor = findViewById(zalravo.zenscale.zenorder.R.id.vendor);
        customer = findViewById(zalravo.zenscale.zenorder.R.id.customer);
        vendor_layout = findViewById(zalravo.zenscale.zenorder.R.id.vendor_layout);
        customer_layout = findViewById(zalravo.zenscale.zenorder.R.id.customer_layout);
        list = findViewById(zalravo.zenscale.zenorder.R.id.list);
        add = findViewById(zalravo.zenscale.zenorder.R.id.add_material);
        progress_material = findViewById(zalravo.zenscale.zenorder.R.id.progress_dialog_item);
        document_no = findViewById(zalravo.zenscale.zenorder.R.id.doc);
        edit_remarks_head = findViewById(zalravo.zenscale.zenorder.R.id.remarks_head);
        remarks_head_layout = findViewById(zalravo.zenscale.zenorder.R.id.remarks_head_layout);
        progress_material.setVisibility(View.GONE);
        save_purchase = findViewById(zalravo.zenscale.zenorder.R.id.ll_save_booking);
        delete_purchase = findViewById(zalravo.zenscale.zenorder.R.id.delete_layout);
        stages_layout = findViewById(zalravo.zenscale.zenorder.R.id.stages_layout);
        bill_reference = findViewById(zalravo.zenscale.zenorder.R.id.bill_reference);
        bill_reference_layout = findViewById(zalravo.zenscale.zenorder.R.id.bill_reference_layout);
        ll_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The barcode entry of the action menu opens the purchase settings screen.
                startActivity(new Intent(purchase.this, purchase_setting.class));
            }
        });
        stages_view = findViewById(zalravo.zenscale.zenorder.R.id.view_stages);
        netqty = findViewById(zalravo.zenscale.zenorder.R.id.netqty);
        netvalue = findViewById(zalravo.zenscale.zenorder.R.id.netvalue);
        value_header = findViewById(zalravo.zenscale.zenorder.R.id.value_header);
        selected_stage = findViewById(zalravo.zenscale.zenorder.R.id.stages_selected);
        loading_layout = findViewById(zalravo.zenscale.zenorder.R.id.loading_layout);
        loading_num = findViewById(zalravo.zenscale.zenorder.R.id.loading_number);
        print_barcode = (ImageView) findViewById(zalravo.zenscale.zenorder.R.id.print_barcode);
        print_settings = findViewById(zalravo.zenscale.zenorder.R.id.print_setting);
        print_settings.setVisibility(View.GONE);
        img_cross = findViewById(zalravo.zenscale.zenorder.R.id.img_cross);
        fabSettings = findViewById(zalravo.zenscale.zenorder.R.id.fabSetting);
        list_purchases = findViewById(R.id.list_sales);

        img_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSubMenusFab();
            }
        });

        fabSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action menu opens only for a document that already has a number.
                if (purchase_head.getDocument() == null) {
                    Toast.makeText(purchase.this, "Please save your document first.", Toast.LENGTH_SHORT).show();
                } else {
                    openSubMenusFab();

                }
            }
        });
        // The action menu starts collapsed.
        closeSubMenusFab();


        Window w = getWindow();
        // Lets the window draw the status bar background instead of a translucent status bar.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // A return shows the vendor, hides the customer and shows the list button, so an existing
        // invoice can be picked as its base. In other modes these views keep the visibility set in
        // the layout.
        if (mode == 12) {
            title = constants.const_title_purchase_return;
            vendor_layout.setVisibility(View.VISIBLE);
            customer_layout.setVisibility(View.GONE);
            list_purchases.setVisibility(View.VISIBLE);
        }
        // Up navigation runs onSupportNavigateUp, which goes through onBackPressed and its save
        // check.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);

        utils obj_utils = new utils();
        maintain_inventory = obj_utils.getBoolean(constants.const_maintain_inventory, false);
        sp = PreferenceManager.getDefaultSharedPreferences(this);

        // The bill reference field appears only when its setting is on.
        if (sp.getBoolean(getResources().getString(zalravo.zenscale.zenorder.R.string.key_purchase_bill_reference), false) == true) {
            bill_reference_layout.setVisibility(View.VISIBLE);
        } else {
            bill_reference_layout.setVisibility(View.GONE);
        }
        Gson gson = new Gson();
        String json = sp.getString("vendor", null);
        // The last chosen vendor is stored as JSON under "vendor" and restored here.
        // vendor_selected runs only when that vendor has a non-empty name.
        if (vendor != null) {
            // Gson returns null for a null string, so with nothing stored, the head's vendor is
            // set to null.
            struct_vendor vendor = gson.fromJson(json, struct_vendor.class);
            purchase_head.setVendor(vendor);
            if (vendor != null && vendor.getValue().length() > 0) {
                vendor_selected(vendor);
            }
        }
        // Label settings read from the default shared preferences, false when unset.
        generate_barcode = sp.getBoolean(getResources().getString(R.string.key_generate_barcode), false);
        generate_barcode_posting = sp.getBoolean(getResources().getString(R.string.key_generate_barcode_while_posting), false);
        add_stages = sp.getBoolean(getResources().getString(zalravo.zenscale.zenorder.R.string.key_sales_stages), false);
        // Fetching the active printer leads to active_printer_fetched, which sets sm. Until sm is
        // set, adding an item asks for a printer.
        if (generate_barcode == true) {
            fire_barcode fb = new fire_barcode(this);
            fb.get_active_printer();
            print_settings.setVisibility(View.GONE);
        } else {
            print_barcode.setVisibility(View.GONE);
            print_settings.setVisibility(View.GONE);
        }
        // The head remarks field shows only when its setting is on.
        header_remarks = sp.getBoolean(getResources().getString(zalravo.zenscale.zenorder.R.string.key_purchase_head_remarks), false);
        stages = sp.getBoolean(getResources().getString(zalravo.zenscale.zenorder.R.string.key_purchase_stages), false);
        // edit_mode is always false inside onCreate, so the stage views start hidden.
        // display_info_fetched shows them again when an existing document is loaded.
        if (edit_mode == true) {
            if (stages == true) {
                if (purchase_head.getStage_desc() != null && purchase_head.getStage_desc().length() > 0) {
                    selected_stage.setVisibility(View.VISIBLE);
                    selected_stage.setText(purchase_head.getStage_desc());
                } else {
                    selected_stage.setVisibility(View.GONE);
                }
            } else {
                stages_view.setVisibility(View.GONE);
                selected_stage.setVisibility(View.GONE);
                stages_layout.setVisibility(View.GONE);
            }
        } else {
            stages_layout.setVisibility(View.GONE);
            selected_stage.setVisibility(View.GONE);
            stages_view.setVisibility(View.GONE);
        }
        if (header_remarks == true) {
            remarks_head_layout.setVisibility(View.VISIBLE);
        } else {
            remarks_head_layout.setVisibility(View.GONE);
        }
        loading_layout.setVisibility(View.GONE);
        // Built here, shown by get_data_to_write_pdf and dismissed in profile_fetched.
        myloader = new ProgressDialog(purchase.this);
        info = (ImageView) findViewById(zalravo.zenscale.zenorder.R.id.info);
        info.setVisibility(View.GONE);

        print_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lines already printed go to print_again and the rest to barcode_print, so the
                // dialog can handle reprints apart. sm and profile may still be null if the
                // printer or profile has not arrived.
                ArrayList<struct_purchase_i> barcode_print = new ArrayList<>(), print_again = new ArrayList<>();
                struct_purchase_i purchase_i;
                for (int i = 0; i < itemAdapter.getItemCount(); i++) {
                    purchase_i = itemAdapter.get_item(i);
                    if (purchase_i.isIs_printed() == true) {
                        print_again.add(purchase_i);
                    } else {
                        barcode_print.add(purchase_i);
                    }
                }
                dlg_print_barcode dlg_pb = new dlg_print_barcode(purchase.this, purchase.this, barcode_print, sm, print_again, profile);
                dlg_pb.show();
            }
        });
        print_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg_select_printer dlg_sp = new dlg_select_printer(purchase.this, purchase.this);
                dlg_sp.show();
            }
        });
        list_purchases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flagged before the list opens so that display_info_fetched treats the chosen
                // invoice as a template. The list opens with mode 6, this form's default, whatever
                // this form's own mode is.
                purchase_invoice_fetched = true;
                dlg_purchase_list dlg_pl = purchase.this instanceof purchase_return ? new dlg_purchase_list(purchase.this, (purchase_return)purchase.this, 6) : new dlg_purchase_list(purchase.this, purchase.this, 6);
                dlg_pl.show();

            }

        });
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a fixed "Non Stock item" notice with a single OK button; the cancel button
                // is made invisible.
                final Dialog dialoginfo = new Dialog(purchase.this);
                dialoginfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialoginfo.setContentView(R.layout.infodlg);
                TextView infomsg = (TextView) dialoginfo.findViewById(R.id.infomsg);
                infomsg.setText("Non Stock item");
                TextView info_ok = (TextView) dialoginfo.findViewById(R.id.info_ok);
                info_ok.setText("OK");
                dialoginfo.show();
                info_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialoginfo.dismiss();
                    }
                });
                TextView cancel = (TextView) dialoginfo.findViewById(R.id.info_cancel);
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
        stages_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSubMenusFab();
                // Stages can be set only once the document has lines. The current stage code, or
                // null when none is set, goes to the dialog.
                if (purchase_item.size() > 0) {
                    if (purchase_head.getStage() != null) {
                        dlg_stages_list dlg_sl = new dlg_stages_list(purchase.this, purchase.this, purchase_head.getStage());
                        dlg_sl.show();
                    } else {
                        dlg_stages_list dlg_sl = new dlg_stages_list(purchase.this, purchase.this, null);
                        dlg_sl.show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No Item Added", Toast.LENGTH_SHORT).show();
                }
            }
        });
        delete_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSubMenusFab();
                // Cancelling needs lines, and the line count is checked again when Yes is pressed.
                if (purchase_item.size() > 0) {
                    DialogInterface.OnClickListener dialogClickListener1 = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    if (purchase_item.size() > 0) {
                                        progress_material.setVisibility(View.VISIBLE);
                                        // A new fire_purchase is built for the delete, with the
                                        // same mode and subclass cast as fpi.
                                        fire_purchase fire_purchase = purchase.this instanceof purchase_return ? new fire_purchase(mode, (purchase_return)purchase.this) : new fire_purchase(mode, purchase.this);
                                        fire_purchase.delete_doc(purchase_head.getDocument());
                                    } else {
                                        dialog.cancel();
                                    }
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.cancel();
                                    break;
                            }
                        }
                    };
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(purchase.this);
                    // Yes starts the delete and No closes the dialog.
                    builder1.setMessage("Do you want to Cancel Document ?").setPositiveButton("Yes",
                            dialogClickListener1).setNegativeButton("No",
                            dialogClickListener1).show();
                } else {
                    Toast.makeText(getApplicationContext(), "No Item Added", Toast.LENGTH_SHORT).show();
                }
            }
        });
        save_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSubMenusFab();
                saving_purchase = true;
                // Saving needs a network connection; with none, this handler stores nothing.
                if (isNetworkAvailable() == true) {
                    // With barcodes queued for posting and a layout other than "1", the print
                    // dialog is shown first. The save itself runs on a later press of this button.
                    if (material_selected.size() > 0 && generate_barcode_posting == true && sm != null && !sm.getPaper_layout().getKey().equals("1")) {
                        // saving_purchase was set just above, so print_barcode offers the whole
                        // queue at once instead of full batches of 24.
                        print_barcode();
                    } else if (purchase_item.size() > 0) {
                        progress_material.setVisibility(View.VISIBLE);
                        // Remarks and bill reference are copied from their fields onto the head
                        // before it is saved.
                        purchase_head.setRemarks(edit_remarks_head.getText().toString());
                        purchase_head.setBill_reference(bill_reference.getText().toString());
                        // Keeps an existing uid so that saving an edited document does not change
                        // its owner.
                        if (purchase_head.getUid() == null || purchase_head.getUid().length() <= 0) {
                            purchase_head.setUid(constants.const_sa.getUid());
                        }
                        purchase_head.setState(constants.const_state_open);
                        // A return with no number of its own yet gets one from fnr.generate_doc.
                        // doc_generated then saves the head and every item.
                        if (mode == 12 && purchase_head.getDocument() == null) {
                            // Clearing the template flag keeps a later pick from the list working.
                            // purchase_return_initiate tells doc_generated to save every line.
                            purchase_invoice_fetched = false;
                            purchase_return_initiate = true;
                            fnr.generate_doc();
                        } else if (purchase_head.getDocument() != null) {
                            dbhelper db = new dbhelper(purchase.this);
                            db_posting dp = new db_posting((db));
                            dp.update_purchase_table(null, purchase_head, null, mode, 0);
                            fpi.save_purchase(purchase_head, null);
                        } else {
                            // Reached when lines exist but their number has not come back yet, for
                            // example just after the first line of an invoice was added.
                            Toast.makeText(purchase.this, "Please Wait..", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(purchase.this, "No Item Added", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(purchase.this, "No Internet Connectivity", Toast.LENGTH_SHORT).show();
                }
            }
        });
        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the request as a print so that a later permission grant can repeat it.
                constants.const_pdf_source = constants.const_pdf_to_print;
                get_data_to_write_pdf();
            }
        });
        list.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, 1);
        list.addItemDecoration(itemDecoration);
        // The adapter reports taps and long presses back here through onItemClick and
        // onItemLongClicked.
        itemAdapter = new adp_purchase_invoice_material(this, this, purchase_item);
        list.setAdapter(itemAdapter);
        itemAdapter.setClickListener(this);
        itemAdapter.setLongClickListener(this);

        ut = new utils();
        // Starts the date at today. The month argument of -1 appears to stand for the current date
        // in utils.
        purchase_head.setDateinms(ut.get_date_in_ms(0, -1, 0, 0, 0, 0, 0));
        // The date field shows today's date at start.
        date.setText(ut.get_date_from_ms(purchase_head.getDateinms()));
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entrydatedialog.show();
            }
        });
        // The picker opens on today's date, not on the document's current date.
        final Calendar cal = Calendar.getInstance();
        entrydatedialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayofmonth) {
                // DatePicker's month is zero-based and is passed to get_date_in_ms unchanged, with
                // every time part set to zero.
                purchase_head.setDateinms(ut.get_date_in_ms(year, month, dayofmonth, 0, 0, 0, 0));
                date.setText(ut.get_date_from_ms(purchase_head.getDateinms()));
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Country and state are read again on every press; material_selected later uses
                // the values from the last press.
                country = sp.getString(getResources().getString(R.string.key_sync_country), "");
                state_code = sp.getString(getResources().getString(R.string.key_sync_state_code), "");
                // Items can be added only after a vendor and date are chosen, a printer is picked
                // when barcodes are on, tax and HSN data have loaded, and the state code is in the
                // profile.
                if ((vendor.getText().length() > 0)) {
                    if ((date.getText().length() > 0)) {
                        if (sm == null && generate_barcode == true) {
                            Toast.makeText(purchase.this, "Please Select Printer", Toast.LENGTH_SHORT).show();
                            // select_printer opens the printer dialog; settings_updated later
                            // repeats this press.
                            select_printer();
                        } else {
                            if (hsn_detail_fetching == true) {
                                Toast.makeText(purchase.this, "Please Wait, Fetching HSN Detail", Toast.LENGTH_SHORT).show();
                            } else {
                                if (tax_detail_fetching == true) {
                                    Toast.makeText(purchase.this, "Please Wait, Fetching Tax Detail", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (state_code.length() > 0) {
                                        // The dialog gets a blank line, the current head and the
                                        // mode.
                                        dlg_purchase_add_material nf = new dlg_purchase_add_material(purchase.this, purchase.this, purchase.this, purchase_head, new struct_purchase_i(), mode);
                                        nf.show();
                                    } else {
                                        // Sends the user to the profile screen so the state can be
                                        // filled in.
                                        Alert.alert_callactivity(purchase.this, "Please update your country and state in profile", new profile());
                                    }
                                }
                            }
                        }
                    } else {
                        Toast.makeText(purchase.this, "Select Date First", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(purchase.this, "Select Vendor First", Toast.LENGTH_SHORT).show();
                }
            }
        });
        vendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg_vendor_list ab = new dlg_vendor_list(purchase.this, purchase.this);
                ab.show();
            }
        });
        // This local helper makes the tax, HSN and allocation requests; the field f is not
        // assigned by this class.
        fire_material f = new fire_material(this);
        // Materials load from the local database only when the shared list is empty.
        // async_sqlite_fetch then feeds total_materials and fetching_materials.
        if (Dashboard.materiallist.size() <= 0) {
            fetching_material = true;
            Toast.makeText(getApplicationContext(), "Material Fetch in Process", Toast.LENGTH_SHORT).show();
            new async_sqlite_fetch(this, this).execute();
            Log.e("materials_fetched", String.valueOf(Dashboard.material_first_run_executed));
            db.SelectData();
        }
        // These flags block the add button until the tax and HSN lists arrive in
        // tax_detail_fetched and hsn_detail_fetched.
        tax_detail_fetching = true;
        hsn_detail_fetching = true;
        f.get_tax_detail();
        f.get_hsn_detail();
        // No flag waits for the allocations. Until tax_allocation_fetched fills the array,
        // material_selected builds an empty list of tax entries.
        f.get_gst_allocation();
    }

    /**
     * Hides every action entry, shows the menu button again and clears the backdrop; fabExpanded
     * records the closed state.
     */
    private void closeSubMenusFab() {
        delete_purchase.setVisibility(View.GONE);
        stages_layout.setVisibility(View.GONE);
        ll_headerpur.setVisibility(View.GONE);
        fabSettings.setVisibility(View.VISIBLE);
        img_cross.setVisibility(View.GONE);
        ll_barcode.setVisibility(View.GONE);
        ll_header_setting.setVisibility(View.GONE);
        RotateAnimation r = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        r.setDuration(180);
        r.setInterpolator(new LinearInterpolator());

        ll_frame.setBackground(new ColorDrawable(getResources().getColor(R.color.transparent)));
        fabExpanded = false;
    }

    /**
     * Shows the action entries over a semi-transparent black backdrop, swaps the menu button for
     * the close cross and shakes the menu frame.
     */
    private void openSubMenusFab() {
        RotateAnimation r = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        r.setDuration(180);
        r.setInterpolator(new LinearInterpolator());
        ll_frame.setBackgroundColor(Color.parseColor("#CC000000"));
        ll_headerpur.setVisibility(View.VISIBLE);
        ll_barcode.setVisibility(View.VISIBLE);
        ll_header_setting.setVisibility(View.VISIBLE);
        delete_purchase.setVisibility(View.VISIBLE);
        // The stages entry appears only when the stages setting is on.
        if (stages == true) {
            stages_layout.setVisibility(View.VISIBLE);
        } else {
            stages_layout.setVisibility(View.GONE);
        }
        fabSettings.setVisibility(View.GONE);
        img_cross.setVisibility(View.VISIBLE);
        // The shake animation runs for 100 ms on the menu frame.
        final Animation animShake = AnimationUtils.loadAnimation(frameitem.getContext(), R.anim.shake);
        animShake.setDuration(100);
        frameitem.startAnimation(animShake);
        fabExpanded = true;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(zalravo.zenscale.zenorder.R.menu.fragment_booking_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The list menu opens only once the first material load has finished; before that the
        // press goes to the default handling.
        if (id == zalravo.zenscale.zenorder.R.id.list) {
            if (Dashboard.material_first_run_executed == true) {
                dlg_purchase_list ab = new dlg_purchase_list(purchase.this, purchase.this, mode);
                ab.show();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation follows the same rules as the back button.
        onBackPressed();
        return true;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        // isEdit turns true once an item is added. After that the user cannot leave while items
        // remain and must save or cancel the document.
        if (isEdit == false) {
            super.onBackPressed();
        } else {
            if (purchase_head.getDocument() != null) {
                // The document already has a number but no items are left. The user must add an
                // item or delete the document before leaving.
                if (purchase_item.size() <= 0) {
                    Toast.makeText(getApplicationContext(), "Either add a new item or delete this document to exit", Toast.LENGTH_SHORT).show();
                } else {
                    if (purchase_item.size() > 0) {
                        Alert.show(this, "Either Save or Cancel your document before exist");
                    } else if (purchase_item.size() >= 0 || document_no.getText().length() <= 0) {
                        super.onBackPressed();
                    }
                }
            } else if (purchase_item.size() > 0) {
                Alert.show(this, "Either Save or Cancel your document before exist");
            } else if (purchase_item.size() >= 0 || document_no.getText().length() <= 0) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void vendor_selected(struct_vendor item) {
        // The vendor's key goes into vendor_id and the full record onto the head.
        vendor.setText(item.getValue());
        purchase_head.setVendor_id(item.getKey());
        purchase_head.setVendor(item);
        SharedPreferences.Editor prefsEditor = sp.edit();
        Gson gson = new Gson();
        String json = gson.toJson(item);
        // Stored as JSON so that the next onCreate can restore this vendor.
        prefsEditor.putString("vendor", json);
        prefsEditor.commit();
    }

    @Override
    public void customer_selected(struct_customer item) {
        customer.setText(item.getName());
        purchase_head.setCutomer_id(item.getKey());
        purchase_head.setCustomer(item);
        SharedPreferences.Editor prefsEditor = sp.edit();
        Gson gson = new Gson();
        String json = gson.toJson(item);
        // The customer is stored the same way under "customer", though onCreate restores only the
        // vendor.
        prefsEditor.putString("customer", json);
        prefsEditor.commit();
    }

    @Override
    public void materials_fetched_db(ArrayList<struct_product> array) {
        // Loading from the database marks the material run as done. The list menu in
        // onOptionsItemSelected checks this flag before it opens.
        Dashboard.material_first_run_executed = true;
        // Appended without clearing the shared list.
        Dashboard.materiallist.addAll(array);
    }

    @Override
    public void total_materials(long material_counts) {
        this.material_count = material_counts;
        // Clears any earlier list so that the size check in fetching_materials starts from zero.
        Dashboard.materiallist.clear();
        Log.e("l_total1", material_count + "/");
    }

    @Override
    public void none_material_created() {
        // With no materials at all, the first run still counts as done, so the list menu can open.
        progress_material.setVisibility(View.GONE);
        Dashboard.material_first_run_executed = true;
    }

    @Override
    public void fetching_materials(ArrayList<struct_product> array) {
        // For example, a count of 250 arriving as chunks of 100, 100 and 50 shows 100, then 200,
        // then 250 of 250, at which point loading ends.
        Log.e("l_total1", "Loading: " + Dashboard.materiallist.size() + " of " + material_count + " materials.../");
        loading_layout.setVisibility(View.VISIBLE);
        progress_material.setVisibility(View.GONE);
        // Each chunk is appended to the shared material list.
        Dashboard.materiallist.addAll(array);
        loading_num.setText("Loading: " + Dashboard.materiallist.size() + " of " + material_count + " materials...");
        // The vendor field stays locked while materials are still loading.
        vendor.setEnabled(false);
        // Loading ends only when the list size equals the count reported by total_materials. That
        // is why total_materials clears the list before the first chunk arrives.
        if (Dashboard.materiallist.size() == material_count) {
            loading_layout.setVisibility(View.GONE);
            Dashboard.material_first_run_executed = true;
            vendor.setEnabled(true);
        }
    }

    /**
     * Posting with no delay runs the add press on a later turn of this thread's message loop,
     * after the current callback has returned.
     */
    public void call_booking_handler() {
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                add.performClick();
            }
        };

        handler.postDelayed(r, 0);
    }

    @Override
    public void db_update(struct_product product) {
        // Writes the product into the local material table.
        db.InsertData(product);
    }

    @Override
    public void material_selected(struct_purchase_i item) {
        // Shown while the line is processed; the single-line save in doc_generated hides it again.
        progress_material.setVisibility(View.VISIBLE);
        if (isNetworkAvailable()) {
            if (item != null) {
                // Tax is worked out only when the product selection setting is not single-select
                // mode and both the vendor and the profile country are India. In every other case
                // the item goes through with the tax it already carries.
                if ((Integer.parseInt(sp.getString(getResources().getString(R.string.key_product_selection_purchase), "0")) != constants.single_select_mode)) {
                    // country is set only when the add button is pressed, so this check relies on
                    // that press having happened first.
                    if (purchase_head.getVendor().getCountry() != null && purchase_head.getVendor().getCountry().equals("India") && country.equals("India")) {
                        // Tax is set only for lines that carry an HSN code.
                        if (item.getHsn_code() != null && item.getHsn_code().length() > 0) {
                            // Each matching HSN entry is applied with no break, so the last match
                            // in the shared list wins.
                            for (struct_hsn_code hsn : Dashboard.hsnlist) {
                                if (item.getHsn_code().equals(hsn.getKey())) {
                                    if (hsn.getType().equals("S")) {
                                        // Slab HSN codes pick a tax code by unit price. The upper
                                        // slab applies only when the price is strictly above
                                        // slab_value, and a price equal to the slab value takes
                                        // the lower one.
                                        if (item.getPrice() > hsn.getSlab_value()) {
                                            item.setTax_code(hsn.getSlab_upper());
                                        } else {
                                            item.setTax_code(hsn.getSlab_lower());
                                        }
                                    } else {
                                        // Non-slab HSN entries carry a single tax code in their
                                        // value.
                                        item.setTax_code(hsn.getValue());
                                    }
                                }
                            }
                            for (struct_tax_code tax_code : Dashboard.taxlist) {
                                // A line whose HSN gave no tax code matches no entry here and
                                // keeps the tax it had.
                                if (item.getTax_code() != null && item.getTax_code().length() > 0) {
                                    if (item.getTax_code().equals(tax_code.getKey())) {
                                        // Tax is line value times rate over 100. For example, qty
                                        // 2 at price 50 with rate 18 gives 100 * 18 / 100 = 18.
                                        float tax_valueF = ((item.getQty() * item.getPrice()) * tax_code.getRate()) / 100;
                                        // The tax is rounded through get_currency_format before it
                                        // is stored, and the allocation split below starts from
                                        // this rounded value.
                                        item.setTax(ut.get_currency_format(tax_valueF));
                                        float cess_valueF = 0;
                                        if (tax_code.getCess() > 0) {
                                            // Cess uses the same base as tax: qty 2 at price 50
                                            // with cess 12 gives 12. The item's cess is left as it
                                            // was when the rate is zero.
                                            cess_valueF = ((item.getQty() * item.getPrice()) * tax_code.getCess()) / 100;
                                            item.setCess(ut.get_currency_format(cess_valueF));
                                        }
                                        // The whole tax code record travels with the line.
                                        item.setTax_struct(tax_code);
                                    }
                                }
                            }
                            // Rebuilt on every selection, so an edited line loses its earlier
                            // entries; with no allocations loaded the list stays empty.
                            ArrayList<struct_tax_entries> tax_entries = new ArrayList<>();
                            struct_tax_entries tax_e;
                            for (struct_tax_allocation tax_a : tax_allocation_array) {
                                // A vendor in the same state as the profile takes the within-state
                                // allocations. Any other vendor takes the interstate ones. Each
                                // entry is a share of the item's tax, so tax 18 at an entry rate
                                // of 50 gives 9.
                                if (purchase_head.getVendor().getState_code().equals(state_code)) {
                                    if (tax_a.getType().equals(constants.const_WithinState)) {
                                        tax_e = new struct_tax_entries();
                                        tax_e.setType(tax_a.getValue());
                                        tax_e.setRate(tax_a.getRate());
                                        tax_e.setValue((item.getTax() * tax_e.getRate()) / 100);
                                        tax_entries.add(tax_e);
                                    }
                                } else {
                                    if (tax_a.getType().equals(constants.const_interstate)) {
                                        tax_e = new struct_tax_entries();
                                        tax_e.setType(tax_a.getValue());
                                        tax_e.setRate(tax_a.getRate());
                                        tax_e.setValue((item.getTax() * tax_e.getRate()) / 100);
                                        tax_entries.add(tax_e);
                                    }
                                }
                            }
                            // Set only inside the HSN branch, so lines without an HSN code keep
                            // whatever entries they already had.
                            item.setTax_entries(tax_entries);
                        }
                    }
                }
                Log.e("tax", purchase_head.getVendor().getCountry() + "/" + country + "/" + item.getHsn_code() + "/" + item.getTax());
                // From here on, the back button asks for save or cancel.
                isEdit = true;
                if (item.isIs_editing() == true) {
                    // last_purchase_item holds the line's values from before the edit, copied in
                    // onItemClick, and goes to the adapter beside the changed line.
                    itemAdapter.edit_mode(purchase_head, item, last_purchase_item);
                } else {
                    // New lines go to the adapter's add_mode with the same three arguments.
                    itemAdapter.add_mode(purchase_head, item, last_purchase_item);
                }
            } else {
                // A null item means the selection dialog was closed empty. It reopens the
                // add-material flow through the add button.
                progress_material.setVisibility(View.GONE);
                call_booking_handler();
            }
        } else {
            // Offline, the line is not processed at all.
            Toast.makeText(getApplicationContext(), "No Internet Connectivity", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void item_added(struct_purchase_h head, struct_purchase_i item, struct_purchase_i last_purchase_item) {
        Log.e("xxxx", "item added" + "/" + item.getBatch());
        this.last_purchase_item = last_purchase_item;
        // The adapter's head, carrying the updated totals, becomes the form's head.
        purchase_head = head;
        // Head remarks are read from the field again on every line.
        purchase_head.setRemarks(edit_remarks_head.getText().toString());
        current_purchase_item = item;
        // The totals shown come from that head.
        netvalue.setText(String.valueOf(ut.get_currency_format(purchase_head.getValue())));
        netqty.setText(String.valueOf(purchase_head.getQty()));
        // The vendor can no longer change once the document has a line.
        vendor.setClickable(false);
        vendor.setEnabled(false);
        list.smoothScrollToPosition(item.getPosition());
        // The first item added to a new document draws a number. Later items reuse the existing
        // number and go straight to doc_generated.
        if (purchase_head.getDocument() == null) {
            fnr.generate_doc();
        } else {
            doc_generated(Long.parseLong(purchase_head.getDocument()));
        }
    }

    private void GenerateBarcode(struct_purchase_i obj) {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            // Each label encodes the item id as a CODE_128 barcode. page_no counts the bitmaps,
            // and a failed encode adds no bitmap.
            BitMatrix bitMatrix = multiFormatWriter.encode(String.valueOf(obj.getId()), BarcodeFormat.CODE_128, 90, 90);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            // The bitmaps keep the same order as the entries of material_to_print.
            bitmap.add(barcodeEncoder.createBitmap(bitMatrix));
            page_no++;
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * The loader stays up until the profile arrives. The storage permission request runs at the
     * same time.
     */
    public void get_data_to_write_pdf() {
        // The permission request does not hold back the PDF; the profile fetch starts at once.
        get_permission();
        myloader.show();
        // The user cannot dismiss the loader; profile_fetched closes it.
        myloader.setCancelable(false);
        myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myloader.setContentView(R.layout.pb_bar);
        // Same subclass cast as the other helpers, so the profile reaches the matching callback.
        fire_profile obj_fp = this instanceof purchase_return ? new fire_profile((purchase_return)this) : new fire_profile(this);
        obj_fp.get_profile();
    }

    public void get_permission() {
        // Request code 100 ties this request to onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final android.support.v7.app.AlertDialog.Builder alertBox = new android.support.v7.app.AlertDialog.Builder(this);
                alertBox.setTitle("Need Storage Permission");
                alertBox.setMessage("This app needs storage permission.");
                alertBox.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // permission becomes true as soon as Grant is pressed, before the system
                        // answers.
                        permission = true;
                        ActivityCompat.requestPermissions(
                                purchase.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                100
                        );

                    }
                });
                alertBox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Cancel leaves permission false and does not repeat the print.
                        permission = false;
                    }
                });

                alertBox.show();
            } else {
                // permission stays false until the result comes back granted.
                permission = false;
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        100
                );
            }
        } else {
            permission = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled here; other codes go just to super.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "We got the Storage Permission",
                        Toast.LENGTH_LONG).show();
                permission = true;
                // Once permission is granted, the print click runs again so the pending print
                // carries on.
                if (constants.const_pdf_source == constants.const_pdf_to_print) {
                    // Repeating the press runs get_data_to_write_pdf again, this time with
                    // permission.
                    print.performClick();
                }
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final android.support.v7.app.AlertDialog.Builder alertBox = new android.support.v7.app.AlertDialog.Builder(this);
                alertBox.setTitle("Need Storage Permission");
                alertBox.setMessage("This app needs storage permission");
                alertBox.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(
                                purchase.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                100
                        );
                        // Sets the flag and repeats the print at once, without waiting for the
                        // answer to the new request.
                        permission = true;
                        if (constants.const_pdf_source == constants.const_pdf_to_print) {
                            print.performClick();
                        }
                    }
                });
                alertBox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        permission = false;
                    }
                });
                alertBox.show();
            } else {
                Toast.makeText(this, "Unable to get Permission",
                        Toast.LENGTH_LONG).show();
                // Any other refusal ends with a toast and permission false.
                permission = false;
            }
        }
    }

    @Override
    public void doc_generated(long doc_no) {
        // The number is kept on the head as text.
        purchase_head.setDocument(String.valueOf(doc_no));
        // A return is saved with all its items in one call, and only when it was started from an
        // existing invoice (original_doc is set) and the user pressed save. Every other case saves
        // only the item that was just added, both locally and through fpi.
        if (purchase_head.getOriginal_doc() != null && purchase_return_initiate == true) {
            // The return goes to save_purchase_return together with every line of the form.
            fpi.save_purchase_return(purchase_head, purchase_item);
        } else {
            // Single-line path: progress ends, and the newest line is written to the local posting
            // table and through fpi.
            progress_material.setVisibility(View.GONE);
            dbhelper db = new dbhelper(this);
            db_posting dp = new db_posting((db));
            dp.update_purchase_table(null, purchase_head, current_purchase_item, mode, 0);
            fpi.save_purchase(purchase_head, current_purchase_item);
        }
        // Lines added with the add button already required sm while labels are on, since the add
        // press stops until a printer is chosen.
        if (generate_barcode == true && generate_barcode_posting == true) {
            // Adds the item once per unit of quantity so that each unit gets its own label. A
            // quantity of 3 adds the same item three times, and a fractional part of the quantity
            // adds one more entry.
            for (int counter = 0; counter < current_purchase_item.getQty(); counter++) {
                // The same object is added once per unit.
                material_selected.add(current_purchase_item);
            }
            // Layout "1" prints this item's labels at once. Other layouts wait until at least 24
            // labels are queued, which fills one batch in print_barcode.
            if (sm.getPaper_layout().getKey().equals("1")) {
                // Layout "1" sends this line straight to the print framework.
                printpdf(current_purchase_item);
            } else if (material_selected.size() >= 24) {
                print_barcode();
            }
        }
    }

    @Override
    public void head_saved(String document) {
        // The saved number is shown in the document field.
        purchase_head.setDocument(document);
        document_no.setText(purchase_head.getDocument());
    }

    @Override
    public void only_head_saved() {
        myloader.dismiss();
        progress_material.setVisibility(View.GONE);
        // The form is emptied and then the activity restarts as a new one.
        purchase_item.clear();
        itemAdapter.notifyDataSetChanged();
        document_no.setText("");
        edit_remarks_head.setText("");
        vendor.setText("");
        // Restarting the activity gives an empty form for the next document.
        startActivity(getIntent());
        finish();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The tapped line is edited in place, because the dialog receives the object itself.
        struct_purchase_i purchase_i = itemAdapter.get_item(position);
        // Records the row and the editing flag; material_selected then routes an editing line to
        // the adapter's edit_mode.
        purchase_i.setEdit_position(position);
        purchase_i.setIs_editing(true);
        // Quantity, price, selling price, MRP and net value from before the edit are copied into
        // last_purchase_item.
        last_purchase_item.setQty(purchase_i.getQty());
        last_purchase_item.setPrice(purchase_i.getPrice());
        last_purchase_item.setSp(purchase_i.getSp());
        last_purchase_item.setMrp(purchase_i.getMrp());
        last_purchase_item.setNet_value(purchase_i.getNet_value());
        // Same dialog as for adding, opened on the existing line.
        dlg_purchase_add_material bm = new dlg_purchase_add_material(purchase.this, purchase.this, purchase.this, purchase_head, purchase_i, mode);
        bm.show();
    }

    @Override
    public boolean onItemLongClicked(int position) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Remembered for inventory_updated and item_deleted.
                        pos = position;
                        progress_material.setVisibility(View.VISIBLE);
                        // Removing an item updates inventory first, then deletes it in
                        // inventory_updated. Removing the last item cancels the whole document
                        // instead, so no document is left without items.
                        if (purchase_item.size() > 1) {
                            itemPressed = true;
                            struct_purchase_i purchase_i = purchase_item.get(position);
                            fire_inventory fi = purchase.this instanceof purchase_return ? new fire_inventory((purchase_return)purchase.this, mode) : new fire_inventory(purchase.this, mode);
                            // Returns and invoices use their own inventory method with the same
                            // arguments.
                            if (purchase.this instanceof purchase_return) fi.save_inventory_purchase_return(purchase_head, purchase_i, true, new struct_temp_qty(), new dbhelper(purchase.this));
                            else fi.save_inventory_purchase(purchase_head, purchase_i, true, new struct_temp_qty(), new dbhelper(purchase.this));
                        } else if (purchase_item.size() <= 1) {
                            itemPressed = false;
                            // For the last line, the whole document is deleted.
                            fpi.delete_doc(purchase_head.getDocument());
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.cancel();
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to Remove Item ?").setPositiveButton("Yes",
                dialogClickListener).setNegativeButton("No",
                dialogClickListener).show();
        // true marks the long press as consumed.
        return true;
    }

    @Override
    public void form_refreshed() {
        // Same reset as only_head_saved, but the activity finishes before it restarts.
        myloader.dismiss();
        progress_material.setVisibility(View.GONE);
        purchase_item.clear();
        itemAdapter.notifyDataSetChanged();
        document_no.setText("");
        edit_remarks_head.setText("");
        finish();
        startActivity(getIntent());
    }

    @Override
    public void profile_fetched(struct_profile profile) {
        this.profile = profile;
        // The loader shows only while a PDF is requested, so a profile fetched for labels is just
        // stored.
        if (myloader.isShowing()) {
            myloader.dismiss();
            // The PDF is built from the profile, the head and the current lines.
            new template_layout1_purchase(this, this).createPDf(profile, purchase_head, purchase_item);
        }
    }

    @Override
    public void display_info_fetched(ArrayList<struct_purchase_i> purchase_item, struct_purchase_h head) {
        form_mode = editing;
        // head and purchase_head are now the same object, so a change to either one below affects
        // both.
        this.purchase_head = head;
        // Refilled in place so the adapter keeps seeing the same list.
        this.purchase_item.clear();
        this.purchase_item.addAll(purchase_item);
        itemAdapter.notifyDataSetChanged();
        netqty.setText(String.valueOf(head.getQty()));
        netvalue.setText(String.valueOf(ut.get_currency_format(head.getValue())));
        // purchase_invoice_fetched is set only by the list_purchases button. A document opened
        // from the options menu is shown as it is, with its own number and a locked date.
        if (purchase_invoice_fetched == false) {
            document_no.setText(head.getDocument());
            // The date of an opened document is shown as stored and cannot be changed.
            date.setClickable(false);
            date.setEnabled(false);
            date.setText(head.getDate());
        } else {
            // The fetched invoice only serves as a template. Its number is kept as original_doc
            // and the document is set to null so that saving draws a fresh number for the return,
            // and the date goes back to today and can be edited.
            purchase_head.setOriginal_doc(head.getDocument());
            purchase_head.setDocument(null);
            date.setClickable(true);
            date.setEnabled(true);
            this.ut = new utils();
            purchase_invoice_fetched = false;
            // Because head is purchase_head, this reset date is the date saved with the return.
            head.setDateinms(ut.get_date_in_ms(0, -1, 0, 0, 0, 0, 0));
            date.setText(ut.get_date_from_ms(head.getDateinms()));
        }
        vendor.setClickable(false);
        vendor.setEnabled(false);
        // The vendor comes from the fetched document and stays locked.
        vendor.setText(head.getVendor().getValue());
        edit_remarks_head.setText(head.getRemarks());
        // A missing bill reference clears the field.
        if (head.getBill_reference() != null) {
            bill_reference.setText(head.getBill_reference());
        } else {
            bill_reference.setText("");
        }
        // Marks the form as holding an existing document.
        edit_mode = true;
        // The stage label shows with stages on and a description present; stages_layout itself
        // appears only when the action menu opens.
        if (stages == true) {
            if (purchase_head.getStage_desc() != null && purchase_head.getStage_desc().length() > 0) {
                selected_stage.setVisibility(View.VISIBLE);
                selected_stage.setText(purchase_head.getStage_desc());
            } else {
                selected_stage.setVisibility(View.GONE);
            }
        } else {
            selected_stage.setVisibility(View.GONE);
            stages_view.setVisibility(View.GONE);
            stages_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void inventory_updated() {
        int i;
        // Only removal started by a long press sets itemPressed. The head's quantity and value are
        // reduced by the removed line before the item is deleted remotely.
        if (itemPressed) {
            // The line at pos, still in the adapter, is the one confirmed for removal.
            struct_purchase_i item = itemAdapter.get_item(pos);
            item.setEdit_position(pos);
            item.setIs_editing(true);
            // For example, a head of qty 10 and value 500 with a removed line of qty 2 and net
            // value 100 becomes qty 8 and value 400.
            purchase_head.setQty((purchase_head.getQty() - item.getQty()));
            purchase_head.setValue((purchase_head.getValue() - item.getNet_value()));
            // Deleted remotely along with the head, whose totals are already lowered.
            fpi.delete_item(purchase_head, itemAdapter.get_item(pos));
            // Removes every queued barcode entry for this item, and there may be one per unit. The
            // index steps back after each removal so the entry that shifts into the freed slot is
            // still checked.
            for (i = 0; i < material_selected.size(); i++) {
                if (item.getId() == material_selected.get(i).getId()) {
                    material_selected.remove(i);
                    i = i - 1;
                }
            }
        }
    }

    @Override
    public void item_deleted(int position) {
        progress_material.setVisibility(View.GONE);
        // The totals were lowered in inventory_updated, so only the display is refreshed here.
        netqty.setText(String.valueOf(purchase_head.getQty()));
        netvalue.setText(String.valueOf(ut.get_currency_format(purchase_head.getValue())));
        // The adapter removes the row at the position reported back.
        itemAdapter.delete_item(position);
        // Clears the pending removal.
        itemPressed = false;
        pos = -1;
    }

    @Override
    public void stage_selected(struct_stages stage) {
        if (stage != null) {
            purchase_head.setStage(stage.getCode());
            purchase_head.setStage_key(stage.getKey());
            purchase_head.setStage_desc(stage.getDesc());
        } else {
            // With no stage chosen, code, key and description become empty strings rather than
            // null.
            purchase_head.setStage("");
            purchase_head.setStage_key("");
            purchase_head.setStage_desc("");
        }
        // Stage codes come back empty when no stage is picked. The label is hidden when the code
        // is empty.
        if (purchase_head.getStage_desc() != null && purchase_head.getStage().length() > 0) {
            selected_stage.setVisibility(View.VISIBLE);
            selected_stage.setText(purchase_head.getStage_desc());
        } else {
            selected_stage.setVisibility(View.GONE);
        }
    }

    @Override
    public void pdf_generated() {
        ArrayList<struct_purchase_i> temp_material_selected = new ArrayList<>();
        // Keeps only the entries past to_print, the ones that were queued but not in this batch.
        // With 50 queued and to_print 48, the two last entries carry over to the next batch.
        for (int counter = to_print; counter < material_selected.size(); counter++) {
            temp_material_selected.add(material_selected.get(counter));
        }
        // The queue is replaced by a new list holding only the carried-over entries.
        material_selected = new ArrayList<>();
        material_selected.addAll(temp_material_selected);
        // New bitmap and batch lists for the next print.
        bitmap = new ArrayList<>();
        material_to_print = new ArrayList<>();
        // Both counters reset, so print_barcode works them out again from what remains.
        count = 0;
        to_print = 0;
        if (generate_barcode == true && generate_barcode_posting == true) {
            // Paper layout "1" prints one label per page through the print framework, so nothing
            // stays queued for a later batch.
            if (sm.getPaper_layout().getKey().equals("1")) {
                material_selected.clear();
            }
        }
    }

    @Override
    public void none_exist() {

    }

    @Override
    public void active_printer_fetched(struct_margin pr) {
        // Stores the printer and then fetches the profile. With the loader hidden, profile_fetched
        // only keeps the profile for labels.
        this.sm = pr;
        fire_profile obj_fp = this instanceof purchase_return ? new fire_profile((purchase_return)this) : new fire_profile(this);
        obj_fp.get_profile();
    }

    @Override
    public void select_printer() {
        // Same dialog as the print settings button.
        dlg_select_printer dlg_sp = new dlg_select_printer(purchase.this, purchase.this);
        dlg_sp.show();
    }

    @Override
    public void update_printed(ArrayList<struct_purchase_i> print_array) {
        struct_purchase_i temp;
        // Each printed entry is compared against every line, so all matching lines, duplicates
        // included, are marked.
        for (int i = 0; i < print_array.size(); i++) {
            temp = print_array.get(i);
            for (struct_purchase_i print : purchase_item) {
                // An item counts as printed only when its id, price, sp and mrp all match, so the
                // same product at different prices keeps a separate printed flag.
                if (print.getId() == temp.getId() && print.getPrice() == temp.getPrice() && print.getSp() == temp.getSp() && print.getMrp() == temp.getMrp()) {
                    print.setIs_printed(true);
                }
            }
        }
    }

    private void printpdf(struct_purchase_i p) {
        PrintManager printManager = (PrintManager) this
                .getSystemService(Context.PRINT_SERVICE);
        // The job is named after the app; the adapter lays out one page per unit of the line's
        // quantity.
        String jobName = this.getString(R.string.app_name) + " Document";
        printManager.print(jobName, new MyPrintDocumentAdapter(this, p),
                null);
    }

    public void print_barcode() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(zalravo.zenscale.zenorder.R.layout.dlg_print, null);
        TextView txt1 = (TextView) view.findViewById(R.id.txt1);
        TextView txt2 = (TextView) view.findViewById(R.id.txt2);
        TextView txt3 = (TextView) view.findViewById(R.id.txt3);
        Button cont = (Button) view.findViewById(R.id.continue1);
        Button print = (Button) view.findViewById(R.id.print);
        Button sett = (Button) view.findViewById(R.id.settings);
        builder.setView(view);
        final android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // Barcodes go out in batches of 24: with 50 queued, count = 50 % 24 = 2 stays in the queue
        // and to_print = 48 is sent now. When saving, the whole queue is printed instead and
        // nothing is held back.
        count = material_selected.size() % 24;
        to_print = material_selected.size() - count;
        // For example, saving with 50 queued gives to_print 50 and count 0.
        if (saving_purchase == true) {
            to_print = material_selected.size();
            count = 0;
        }
        txt1.setText("Barcodes ready to Print: " + String.valueOf(material_selected.size()));
        txt2.setText(" Current Print: " + String.valueOf(to_print));
        txt3.setText("Print in Queue: " + String.valueOf(count));
        dialog.show();
        cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue while saving drops the whole queue unprinted; otherwise the queue stays
                // for a later batch.
                if (saving_purchase == true) {
                    material_selected.clear();
                }
                dialog.dismiss();
            }
        });
        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                material_to_print = new ArrayList<>();
                // The first to_print entries form the batch, in queue order.
                for (int counter = 0; counter < to_print; counter++) {
                    material_to_print.add(material_selected.get(counter));
                }
                for (struct_purchase_i obj : material_to_print) {
                    // Each entry gets its own barcode bitmap.
                    GenerateBarcode(obj);
                }
                // The batch, its bitmaps, the printer settings and the profile go to
                // create_barcode_pdf.
                create_barcode_pdf obj_cb_pdf = new create_barcode_pdf(purchase.this, bitmap, material_to_print, purchase.this, sm, profile);
                obj_cb_pdf.createPdf_purchase();
                dialog.dismiss();
            }
        });
    }

    public class MyPrintDocumentAdapter extends PrintDocumentAdapter {
        Context context;

        struct_purchase_i p;
        /**
         * Built fresh in each onLayout, and closed and cleared after each write.
         */
        public PdfDocument myPdfDocument;
        public int totalpages = 1;
        private int pageHeight;
        private int pageWidth;

        public MyPrintDocumentAdapter(Context context, struct_purchase_i p) {
            this.context = context;
            this.p = p;
            // One page per unit of quantity, truncated to an integer. A quantity below 1 leads to
            // a failed layout.
            totalpages = (int) p.getQty();
        }

        @Override
        public void onLayout(PrintAttributes oldPrintAttributes,
                             PrintAttributes newPrintAttributes,
                             CancellationSignal cancellationSignal,
                             LayoutResultCallback callback,
                             Bundle metadata) {

            // A new document for every layout pass, using the attributes the print system reports
            // now.
            myPdfDocument = new PrintedPdfDocument(context, newPrintAttributes);
            // The page is a fixed 99 x 99 point label, whatever the printer reports.
            pageHeight = 99;
            pageWidth = 99;

            // A cancelled layout reports cancellation and gives no page count.
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }

            if (totalpages > 0) {
                PrintDocumentInfo.Builder builder = new PrintDocumentInfo
                        .Builder("print_output.pdf")
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .setPageCount(totalpages);

                PrintDocumentInfo info = builder.build();
                // true tells the print system the layout changed, so it asks for the pages again.
                callback.onLayoutFinished(info, true);
            } else {
                callback.onLayoutFailed("Page count is zero.");
            }

        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onWrite(PageRange[] pageRanges,
                            ParcelFileDescriptor destination,
                            CancellationSignal cancellationSignal,
                            WriteResultCallback callback) {


            // Only pages inside the requested ranges are drawn. Cancellation is checked before a
            // page is started, so the document is closed with no page open.
            for (int i = 0; i < totalpages; i++) {
                if (pageInRange(pageRanges, i)) {

                    // Page i is set to the fixed label size.
                    PdfDocument.PageInfo newPage = new PdfDocument.PageInfo.Builder(pageWidth,
                            pageHeight, i).create();

                    if (cancellationSignal.isCanceled()) {
                        callback.onWriteCancelled();
                        myPdfDocument.close();
                        myPdfDocument = null;
                        return;
                    }
                    // Each page is started, drawn and finished before the next one begins.
                    PdfDocument.Page page = myPdfDocument.startPage(newPage);
                    drawPage(page, i, p);
                    myPdfDocument.finishPage(page);
                }
            }


            // Writes to the descriptor the print system supplies; the finally block closes the
            // document whether the write works or fails.
            try {
                myPdfDocument.writeTo(new FileOutputStream(
                        destination.getFileDescriptor()));
            } catch (IOException e) {
                // A failed write returns before onWriteFinished.
                callback.onWriteFailed(e.toString());
                return;
            } finally {
                myPdfDocument.close();
                myPdfDocument = null;
            }

            // Reports the requested ranges as written.
            callback.onWriteFinished(pageRanges);
        }
    }

    /**
     * PageRange bounds are inclusive, so a page equal to the start or the end counts as in range.
     */
    private boolean pageInRange(PageRange[] pageRanges, int page) {
        // For example, with one range from 0 to 2, pages 0, 1 and 2 are in range and page 3 is
        // not.
        for (int i = 0; i < pageRanges.length; i++) {
            if ((page >= pageRanges[i].getStart()) &&
                    (page <= pageRanges[i].getEnd()))
                return true;
        }
        return false;
    }

    private void drawPage(PdfDocument.Page page,
                          int pagenumber, struct_purchase_i p) {
        // Text runs down the label 5 points from the left: company name at y 15, product name at
        // 25, MRP at 38 and SP at 50.
        Canvas canvas = page.getCanvas();

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(10);
        // Both fonts are loaded from the assets again for every page.
        Typeface myriad_condensed = Typeface.createFromAsset(getAssets(), "LondonTwo.ttf");
        paint.setTypeface(myriad_condensed);
        int xpos = 5;
        int ypos = 15;

        // The company name comes from the profile field that profile_fetched fills.
        canvas.drawText(profile.getCompanyName(), xpos, ypos, paint);

        ypos = ypos + 10;
        canvas.drawText(p.getName(), xpos, ypos, paint);
        ypos = ypos + 10;
        // The rupee font stays set for the rest of the label.
        myriad_condensed = Typeface.createFromAsset(getAssets(), "Rupee_Foradian.ttf");
        paint.setTypeface(myriad_condensed);
        // Drawn in the rupee font, where the backtick character shows as the currency sign.
        canvas.drawText("MRP : `", xpos, ypos + 3, paint);
        // Prices are drawn at size 12, larger than their size-10 labels.
        paint.setTextSize(12);
        // The MRP value starts 38 points right of the label's left edge, and the SP value below
        // starts 30 points right of it.
        canvas.drawText(String.valueOf(ut.get_currency_format(p.getMrp())), xpos + 38, ypos + 3, paint);
        paint.setTextSize(10);
        ypos = ypos + 15;
        canvas.drawText("SP : `", xpos, ypos, paint);
        paint.setTextSize(12);
        canvas.drawText(String.valueOf(ut.get_currency_format(p.getSp())), xpos + 30, ypos, paint);

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();

        try {
            // The barcode encodes the line's id at 100 by 80.
            BitMatrix bitMatrix = multiFormatWriter.encode(String.valueOf(p.getId()),
                    BarcodeFormat.CODE_128, 100, 80);
            // Copies the whole barcode matrix into a bitmap, which is then scaled to fit below the
            // text.
            Bitmap bmp = Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(), Bitmap.Config.ARGB_8888);

            for (int j = 0; j < bitMatrix.getWidth(); j++) {
                for (int k = 0; k < bitMatrix.getHeight(); k++) {
                    // Set cells become black pixels and clear ones white.
                    bmp.setPixel(j, k, bitMatrix.get(j, k) ? Color.BLACK : Color.WHITE);
                }
            }

            // On the 99 x 99 page with ypos 50, the barcode fills from (5, 55) to (89, 89).
            RectF mRectF = new RectF(5, ypos + 5, canvas.getWidth() - 10, (canvas.getHeight() - 10));
            // A null source rectangle draws the whole bitmap, scaled into the target.
            canvas.drawBitmap(bmp, null, mRectF, null);
        } catch (WriterException e) {
            // If encoding fails, the label keeps its text without a barcode.
            e.printStackTrace();
        }

    }

    @Override
    public void tax_detail_fetched(ArrayList<struct_tax_code> taxlist) {
        // Replaces the shared tax list in place, then unlocks the add button.
        Dashboard.taxlist.clear();
        Dashboard.taxlist.addAll(taxlist);
        tax_detail_fetching = false;
    }

    @Override
    public void hsn_detail_fetched(ArrayList<struct_hsn_code> hsnlist) {
        // Replaces the shared HSN list in place, then unlocks the add button.
        Dashboard.hsnlist.clear();
        Dashboard.hsnlist.addAll(hsnlist);
        hsn_detail_fetching = false;
    }

    @Override
    public void tax_allocation_fetched(ArrayList<struct_tax_allocation> tax_allocation_array) {
        // Replaced in place; material_selected reads it when it splits tax.
        this.tax_allocation_array.clear();
        this.tax_allocation_array.addAll(tax_allocation_array);
    }

    @Override
    public void purchase_created(struct_purchase_h purchase_head) {
        final Dialog dialoginfo = new Dialog(purchase.this);
        dialoginfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialoginfo.setContentView(R.layout.infodlg);
        TextView infomsg = (TextView) dialoginfo.findViewById(R.id.infomsg);

        TextView titl = (TextView) dialoginfo.findViewById(R.id.title);
        titl.setText("Alert!");

        // Shows the number of the document just created.
        infomsg.setText("Document no. " + purchase_head.getDocument() + " generated.");
        TextView info_ok = (TextView) dialoginfo.findViewById(R.id.info_ok);
        TextView cancel = (TextView) dialoginfo.findViewById(R.id.info_cancel);
        // Only an OK button is offered.
        cancel.setVisibility(View.GONE);
        info_ok.setText("OK");
        dialoginfo.show();
        info_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a fresh form after the user confirms the new document number.
                startActivity(getIntent());
                finish();
                // The dialog is dismissed after the restart has been requested.
                dialoginfo.dismiss();
            }
        });
    }

    @Override
    public void settings_updated() {
        // Opens the add flow again once the printer settings have been saved.
        add.performClick();
    }
}
