/*
 * A dialog that lists the shared product list in Dashboard.materiallist, filters it as the user
 * types, and hands the chosen product back to whichever caller opened it: a booking add-material
 * dialog, a purchase dialog, a product report fragment or an inventory search dialog. Each
 * constructor stores one caller, and onItemClick picks the route by testing which of them is
 * non-null. On the booking route the price is derived from the configured pricing type. When
 * inventory is kept, a fire_material fetch answers through inventory_fetched or none_fetched, and
 * cp_selected finishes a pick once a batch is chosen. In multi-select mode, quantities and
 * selection flags are written onto the shared product objects, and fabDone or setdata turn them
 * into booking items in booked_mat for multiple_material_selected.
 */
package zalravo.zenscale.zenorder.material;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.adapters.booking_mat_selection;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.dlg_add_material;
import zalravo.zenscale.zenorder.booking.dlg_enter_qty;
import zalravo.zenscale.zenorder.booking.i_qty;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.interfaces.item_get_interface;
import zalravo.zenscale.zenorder.pricing.struct_price_slab;
import zalravo.zenscale.zenorder.pricing.struct_variance;
import zalravo.zenscale.zenorder.purchase.dlg_purchase_add_material;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.reports.booking.product_wise.frag_product_report;
import zalravo.zenscale.zenorder.reports.inventory.date_report.dlg_inventory_search;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Implements several callback interfaces so that fire_material, the quantity dialog, the adapter
 * and the batch and size dialogs can all call back into this one dialog. Many of the interface
 * methods are left empty here.
 */
public class dlg_material_list extends Dialog implements item_get_interface, material_list, booking_mat_selection.ItemClickListener, i_qty ,i_cp_list{
    Context context;
    Activity activity;
    /**
     * Only the booking constructor assigns this field. The code below reads temp_selection_mode,
     * priceSlabs, pricingParams and item_dialog through it.
     */
    booking booking;
    /**
     * On the booking route, single picks go to material_selected with bookingItem and multi picks
     * go to multiple_material_selected with booked_mat.
     */
    dlg_add_material addMaterialDialog;
    /**
     * When set, marks the purchase route: picks are passed as struct_product to material_selected,
     * and the adapter is built with report_data true.
     */
    dlg_purchase_add_material dpam;
    frag_product_report productReport;
    dlg_inventory_search inventorySearchDialog;

    RecyclerView material_list;
    EditText search;
    ProgressBar progress_dialog;
    Button search_refresh;
    LinearLayout add_layout;
    Button add;
    SharedPreferences preferences;
    utils utilities;
    booking_mat_selection materialAdapter;
    /**
     * When the preference is on, search matches against the product key instead of the name, and
     * the keyboard is switched to numeric.
     */
    boolean search_mat_id;

    /**
     * One reusable booking item. onItemClick fills it, and inventory_fetched, none_fetched or
     * cp_selected complete it. It is never recreated between clicks, so any field a later click
     * does not overwrite keeps its earlier value.
     */
    struct_booking_i bookingItem= new struct_booking_i();
    /**
     * The filtered view shown while searching. It is rebuilt from the shared list on every text
     * change.
     */
    ArrayList<struct_product> tempdata=new ArrayList<>();
    FloatingActionButton refresh;
    /**
     * Stays -1 until onCreate sets it. It is then either forced to single select or parsed from a
     * preference string.
     */
    int selection_mode= -1;
    dlg_enter_qty qtyDialog;

    /**
     * Passed to the adapter. It is true for the purchase, product report and inventory search
     * constructors and false otherwise.
     */
    boolean report_data=false;
    /**
     * Index in Dashboard.materiallist of the last clicked product, found with indexOf. The
     * callbacks that arrive later (inventory_fetched, none_fetched, cp_selected,
     * multiple_qty_entered) read the product back through it. It holds -1 until the first click.
     */
    int pos=-1;

    /**
     * When default_qty is on and default_qty_value is above 0, a multi-select click selects the
     * product at that quantity without asking. Otherwise dlg_enter_qty is shown.
     */
    boolean default_qty;
    float default_qty_value;
    /**
     * Numeric code from the caller, compared below against 1, 2, 3, 10, 12 and 13 and forwarded to
     * the adapter. The report constructors leave it at 0.
     */
    int mode;
    /**
     * When false, multi-select quantities above closing stock are refused, and products without
     * inventory cannot be booked except in modes 1 and 2.
     */
    boolean negative_inventory;

    /**
     * Modal spinner shown while fire_material fetches inventory. It is dismissed in
     * inventory_fetched and none_fetched.
     */
    ProgressDialog myloader;


    /**
     * Collects the booking items built by fabDone or by setdata(struct_size_qty). It is created in
     * onCreate and emptied by the refresh button.
     */
    ArrayList<struct_booking_i> booked_mat;


    /**
     * Sets no caller, so mode stays 0 and report_data stays false.
     */
    public dlg_material_list(Context context) {
        super(context);
        this.context=context;
    }

    /**
     * Registers the booking screen as the caller. addMaterialDialog stays null in this case.
     */
    public dlg_material_list(booking booking, Context context, Activity activity, int mode) {
        super(context);
        this.context=context;
        this.booking=booking;
        this.activity=activity;
        this.mode=mode;
    }


    /**
     * Booking add-material route. Single picks end in addMaterialDialog.material_selected, and
     * multi picks end in multiple_material_selected.
     */
    public dlg_material_list(dlg_add_material addMaterialDialog, Context context, Activity activity, int mode) {
        super(context);
        this.context=context;
        this.addMaterialDialog=addMaterialDialog;
        this.activity=activity;
        this.mode=mode;
    }

    /**
     * Purchase route. report_data is set so the adapter is built in its report form.
     */
    public dlg_material_list(dlg_purchase_add_material dpam, Context context, Activity activity, int mode) {
        super(context);
        this.context=context;
        this.dpam=dpam;
        this.activity=activity;
        report_data=true;
        this.mode=mode;
    }

    /**
     * Report route with no activity, and mode left at 0. A click passes the product to
     * product_fetched.
     */
    public dlg_material_list(frag_product_report productReport, Context context) {
        super(context);
        this.context=context;
        this.productReport=productReport;
        report_data=true;
    }

    /**
     * Inventory search route. A click passes the product to material_fetched and closes the
     * dialog.
     */
    public dlg_material_list(dlg_inventory_search inventorySearchDialog, Context context) {
        super(context);
        this.context=context;
        this.inventorySearchDialog=inventorySearchDialog;
        report_data=true;
    }

    /**
     * Builds the view and reads the selection, search, quantity and negative-inventory
     * preferences. It shows the shared list through the adapter and wires the clear-search,
     * refresh, done, search and add controls. When the shared list is empty, it starts a
     * fire_material fetch and shows the progress bar; the fetched rows arrive in
     * item_fetched_booking.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, because Android refuses
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.material_list);

        utilities= new utils();
        preferences= PreferenceManager.getDefaultSharedPreferences(getContext());
        FloatingActionButton fabDone=(FloatingActionButton)findViewById(R.id.search_done);

        Log.e("materiallist",Dashboard.materiallist.size()+"/");

        myloader= new ProgressDialog(context);

        search_refresh=(Button)findViewById(R.id.refresh_search);
        // Selection mode is forced to single when booking.temp_selection_mode is set. Otherwise
        // the preference string is parsed with "0" as the default, and a stored value that is not
        // numeric would throw NumberFormatException here.
        if (booking.temp_selection_mode){
            selection_mode=constants.single_select_mode;
        }
        else {
            selection_mode = Integer.parseInt(preferences.getString(getContext().getResources().getString(R.string.key_product_selection), "0"));
        }
        search_mat_id=preferences.getBoolean(getContext().getResources().getString(R.string.key_search_mat_id),false);
        search=(EditText)findViewById(R.id.search);
        // A numeric keyboard fits key search, because parts of the typed text are matched against
        // getKey.
        if (search_mat_id){
            search.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        progress_dialog=(ProgressBar)findViewById(R.id.progress_dialog);
        add_layout=(LinearLayout)findViewById(R.id.add_layout);
        add=(Button)findViewById(R.id.add);
        refresh=(FloatingActionButton)findViewById(R.id.refresh);

        booked_mat=new ArrayList<>();

        default_qty=preferences.getBoolean(context.getString(R.string.key_booking_default_qty),true);
        negative_inventory=preferences.getBoolean(getContext().getResources().getString(R.string.key_inventory_negative),false);

        search_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setText("");
            }
        });

        progress_dialog.setVisibility(View.GONE);

        // The done button appears only in multi-select mode opened from the add-material dialog,
        // since fabDone reports only to that dialog. The refresh button starts hidden in every
        // case and is shown once a product gets a quantity.
        if (selection_mode== constants.multi_select_mode){
            if (addMaterialDialog!=null) {
                fabDone.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
            }
            else {
                fabDone.setVisibility(View.GONE);
                refresh.setVisibility(View.GONE);
            }
        }
        else {
            fabDone.setVisibility(View.GONE);
            refresh.setVisibility(View.GONE);
        }

        // Copies the current window attributes so only the size changes: full width, with the
        // height wrapping the list.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dlg_material_list.this.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        // With the default of 0, the default-quantity shortcut never applies and a multi-select
        // click always asks for a quantity.
        default_qty_value=preferences.getFloat(getContext().getResources().getString(R.string.key_booking_default_qty_input),0);

        material_list=(RecyclerView)findViewById(R.id.list);
        material_list.setLayoutManager(new LinearLayoutManager(context));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        material_list.addItemDecoration(dividerItemDecoration);

        // The adapter is first built over the shared list object itself. Selection flags and
        // quantities set on its rows therefore land on the shared products that fabDone later
        // reads.
        materialAdapter =new booking_mat_selection(context, Dashboard.materiallist,dlg_material_list.this,report_data,mode);
        material_list.setAdapter(materialAdapter);
        materialAdapter.setClickListener(dlg_material_list.this);

        // An empty shared list triggers a fetch. item_fetched_booking later appends the results
        // and hides the bar only when productReport is set, and item_none_created hides it when
        // nothing exists.
        if (Dashboard.materiallist.size()<=0) {
            progress_dialog.setVisibility(View.VISIBLE);
            fire_material fireMaterial = new fire_material(this);
            fireMaterial.get_material();
        }

        // Clearing the search text fires afterTextChanged, which already rebuilds the adapter.
        // This handler then zeroes the quantity and selection of every shared product, rebuilds
        // the adapter over the full list and empties booked_mat, so earlier picks are discarded.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setText("");
                for (int i = 0; i < Dashboard.materiallist.size(); i++) {
                    struct_product temp = Dashboard.materiallist.get(i);
                    refresh.setVisibility(View.VISIBLE);
                    temp.setQty(0);
                    temp.setIs_selected(false);
                }
                materialAdapter = new booking_mat_selection(context, Dashboard.materiallist, dlg_material_list.this, report_data,mode);
                material_list.setAdapter(materialAdapter);
                materialAdapter.setClickListener(dlg_material_list.this);

                booked_mat.clear();

            }
        });
        // booked_mat is appended to, not cleared, before the loop. Items it already holds are
        // therefore handed over together with the newly selected ones.
        fabDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only selected rows become booking items. Their quantity and selection are cleared
                // afterwards so the shared list starts clean the next time it is shown.
                for (struct_product temp : Dashboard.materiallist){
                    if (temp.isIs_selected()){
                        struct_booking_i item=new struct_booking_i();
                        item.setName(temp.getValue());
                        item.setId(temp.getKey());
                        item.setQty(temp.getQty());
                        item.setMap(temp.getMap());
                        item.setBatch(temp.getBatch());
                        // Mode 10 books at the product's map value. Every other mode books at wsp,
                        // which onItemClick, multiple_qty_edit_entered and cp_selected fill with
                        // the working sale price.
                        if (mode== 10){
                            item.setPrice(temp.getMap());
                        }
                        else {
                            item.setPrice(temp.getWsp());
                        }

                        item.setHsn_code(temp.getHsn_code());
                        // Line value is quantity times price; for example 3 at a price of 50 gives
                        // 150.
                        item.setValue(item.getQty()*item.getPrice());
                        booked_mat.add(item);
                        temp.setQty(0);
                        temp.setIs_selected(false);
                    }
                }

                if (addMaterialDialog!=null) {
                    addMaterialDialog.multiple_material_selected(booked_mat);
                }

                // The dialog closes even when addMaterialDialog is null, in which case the
                // collected items go nowhere.
                dismiss();
            }
        });



        // Only afterTextChanged does any work. It runs after every edit, including the
        // programmatic setText("") calls.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // tempdata is reset to the whole shared list first. That is what gets shown when
                // the text is empty, and also after the colour-size branch.
                tempdata.clear();
                tempdata.addAll(Dashboard.materiallist);
                boolean color_size= new utils().getBoolean(context.getResources().getString(R.string.key_mat_color_size),
                        false);
                if (s.length()>0) {
                    // The colour-size grouping runs only when its preference is on, mode is 1 and
                    // the text ends with a space. For example, typing an article code followed by
                    // a space opens the size and colour chooser instead of filtering the list.
                    String last_character= String.valueOf(s.toString().charAt(s.length() - 1));
                    if (color_size && mode==1 && last_character.equals(" ")) {
                        // Rows are grouped by comparing each colour with the previous row's
                        // colour. Rows of one colour must therefore arrive next to each other; a
                        // colour that reappears later starts a second group.
                        ArrayList<struct_product> local=new dbhelper(context).get_list_article(s.toString().trim());

                        ArrayList<struct_size_color> size_color=new ArrayList<>();

                        ArrayList<String> default_sizes=new ArrayList<>();
                        ArrayList<String> product_size_names=new ArrayList<>();
                        ArrayList<struct_size_qty> product_sizes=null;


                        // Each default entry is a hyphen-joined set of sizes. It is offered as a
                        // combined option for a colour only when every size in the set exists for
                        // that colour.
                        default_sizes.add("M-L-XL");
                        default_sizes.add("L-XL-2XL");
                        default_sizes.add("M-L-XL-2XL");
                        default_sizes.add("38-40-42");
                        default_sizes.add("40-42-44");
                        default_sizes.add("38-40-42-44");

                        // temp_size_color is the open colour group, and product_size_names and
                        // product_sizes belong to it. counter counts processed rows so the last
                        // row can close the final group.
                        struct_size_color temp_size_color=null;
                        int counter=0;
                        for (struct_product temp_size : local){
                            counter+=1;
                            String temp_data_text=temp_size.getValue();
                            // The product name is split on hyphens, taking the third part as
                            // colour and the fourth as size. For example, "ART-X-RED-M" gives
                            // colour RED and size M. A name with fewer than four parts throws
                            // ArrayIndexOutOfBoundsException.
                            String[] data=temp_data_text.split("-");
                            String product_color=data[2];
                            String product_size=data[3];

                            // A new colour, or the first row, closes the previous group if one is
                            // open before starting a new group from this row.
                            if (temp_size_color==null || !temp_size_color.getColor().equals(product_color)) {
                                if (temp_size_color != null) {
                                    struct_size_qty size_qty = new struct_size_qty();
                                    // offer each default size set whose sizes all exist for this color
                                    for (String temp_default_size : default_sizes) {
                                        String[] default_size_array = temp_default_size.split("-");
                                        // missing_field stays true only when every size of the set
                                        // is present; the first absent size sets it false and
                                        // stops the scan. With sizes M, L, XL and 2XL, "M-L-XL" is
                                        // kept and "38-40-42" is dropped at 38.
                                        boolean missing_field=true;
                                        for (String temp_default_size_item:default_size_array){
                                            if (!product_size_names.contains(temp_default_size_item)){
                                                missing_field=false;
                                                break;
                                            }
                                        }
                                        if (missing_field){
                                            size_qty = new struct_size_qty();
                                            size_qty.setSize(temp_default_size);
                                            product_sizes.add(size_qty);
                                        }
                                    }

                                    // "All" is always the last option of a group, and
                                    // setdata(ArrayList) skips it.
                                    size_qty = new struct_size_qty();
                                    size_qty.setSize("All");
                                    product_sizes.add(size_qty);

                                    // size_arr begins with one entry per size in the same order as
                                    // product_size_names, followed by the combined sets and "All".
                                    // setdata relies on index i in the names matching index i in
                                    // size_arr.
                                    temp_size_color.setSizes(product_size_names);
                                    temp_size_color.setSize_arr(product_sizes);
                                    size_color.add(temp_size_color);
                                }

                                // The new group starts with this row's size as both its first name
                                // and its first priced entry, with the price taken from getSp.
                                temp_size_color = new struct_size_color();
                                product_sizes = new ArrayList<>();
                                product_size_names = new ArrayList<>();
                                product_size_names.add(product_size);
                                temp_size_color.setColor(product_color);

                                struct_size_qty temp=new struct_size_qty();
                                temp.setSize(product_size);
                                temp.setHsn_code(temp_size.getHsn_code());
                                temp.setKey(temp_size.getKey());
                                temp.setName(temp_size.getValue());
                                temp.setMrp(temp_size.getMrp());
                                temp.setPrice(temp_size.getSp());
                                product_sizes.add(temp);

                            } else {
                                // A row of the same colour adds its size to the open group.
                                product_size_names.add(product_size);
                                struct_size_qty temp=new struct_size_qty();
                                temp.setSize(product_size);

                                temp.setHsn_code(temp_size.getHsn_code());
                                temp.setKey(temp_size.getKey());
                                temp.setName(temp_size.getValue());
                                temp.setMrp(temp_size.getMrp());
                                temp.setPrice(temp_size.getSp());
                                product_sizes.add(temp);
                            }

                                // The last row closes the final group, because no later colour
                                // change will. If the query returns no rows, the loop never runs
                                // and the chooser receives an empty list.
                                if (counter==(local.size())){
                                    if (temp_size_color != null) {
                                        struct_size_qty size_qty = null;
                                        for (String temp_default_size : default_sizes) {
                                            String[] default_size_array = temp_default_size.split("-");
                                            boolean missing_field=true;
                                            for (String temp_default_size_item:default_size_array){
                                                if (!product_size_names.contains(temp_default_size_item)){
                                                    missing_field=false;
                                                    break;
                                                }
                                            }
                                            if (missing_field){
                                                size_qty = new struct_size_qty();
                                                size_qty.setSize(temp_default_size);
                                                product_sizes.add(size_qty);
                                            }
                                        }
                                        size_qty = new struct_size_qty();
                                        size_qty.setSize("All");
                                        product_sizes.add(size_qty);

                                        temp_size_color.setSizes(product_size_names);
                                        temp_size_color.setSize_arr(product_sizes);
                                        size_color.add(temp_size_color);
                                    }
                                }
                        }

                        // The chooser receives the groups, this dialog and the trimmed text. The
                        // list behind it is then reset to the full tempdata by the code after this
                        // branch.
                        new dlg_choose_material_new(context,size_color,dlg_material_list.this, s.toString().trim()).show();
                    }
                    else {
                        // The text is split on single spaces, and a product is kept only when
                        // every part occurs in its lowercased name (default locale), or in its key
                        // when search_mat_id is on. For example, "red shirt" matches "Shirt Red L"
                        // in any order. A text made only of spaces splits into no parts, so the
                        // full list stays.
                        String[] parts = s.toString().split(" ");
                        if (parts.length > 0) {
                            tempdata.clear();
                            for (struct_product temp : Dashboard.materiallist) {
                                int filter_counter = 0;
                                for (int i = 0; i < parts.length; i++) {
                                    if (search_mat_id) {
                                        if (temp.getKey().contains(parts[i].toLowerCase()))
                                            filter_counter += 1;
                                    }
                                    else {
                                        if (temp.getValue().toLowerCase(Locale.getDefault()).contains(parts[i].toLowerCase()))
                                            filter_counter += 1;
                                    }
                                }
                                if (filter_counter == parts.length) {
                                    tempdata.add(temp);
                                }
                            }
                        }
                    }
                }
                // The adapter is rebuilt on each edit over tempdata. Its positions index tempdata,
                // not the shared list, which is why onItemClick maps back through indexOf.
                materialAdapter = new booking_mat_selection(context, tempdata,dlg_material_list.this,report_data,mode);
                material_list.setAdapter(materialAdapter);
                materialAdapter.setClickListener(dlg_material_list.this);
            }
        });

        // The clear-search button is hidden in multi-select mode and shown otherwise.
        if (selection_mode== constants.multi_select_mode){
            search_refresh.setVisibility(View.GONE);
        }
        else {
            search_refresh.setVisibility(View.VISIBLE);
        }

        // Product creation is refused when the key_module_material preference is on. Otherwise the
        // shared item_add_new_dialog.is is reset to an empty product and a new item dialog is
        // stored on booking.item_dialog, with this dialog passed as its listener.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean scanner_device= new utils().getBoolean(context.getResources().getString(R.string.key_module_material),false);
                if (!scanner_device) {
                    item_add_new_dialog.is=new struct_product();
                    booking.item_dialog = new item_add_new_dialog(activity, true, dlg_material_list.this, Dashboard.materiallist);
                    booking.item_dialog.show();
                }
                else {
                    Toast.makeText(context,"Creation Disallowed",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Saves the new product in the local database and puts it at the head of the shared list, so
     * it becomes the first row. It rebuilds the adapter over the full list, dropping any filter,
     * and updates the material count through fire_material. On the purchase route the new product
     * is picked at once and the dialog closes.
     */
    @Override
    public void material_created(struct_product temp) {
        //manage material locally
        new dbhelper(context).InsertData(temp);
        Dashboard.materiallist.add(0, temp);

        materialAdapter = new booking_mat_selection(context,Dashboard.materiallist,dlg_material_list.this,report_data,mode);
        material_list.setAdapter(materialAdapter);
        materialAdapter.setClickListener(dlg_material_list.this);

        fire_material fm=new fire_material(this);
        fm.update_material_count(true);

        if (dpam!=null){
            dpam.material_selected(temp);
            dismiss();
        }
    }

    /**
     * The image name joins the company code, the product key and the image counter with
     * underscores; for key P7 and counter 2 it ends in "_P7_2". material_created runs before any
     * file is written, so the product is listed even if saving the images fails.
     */
    @Override
    public void image_uploaded(struct_product temp) {
            temp.setImage_name(constants.const_sa.getCompany_code()+"_"+temp.getKey()+"_"+temp.getImage_counter());
            temp.setImage_edit(false);

            material_created(temp);

        // Both folders under external storage are created if absent. The result of mkdirs is not
        // checked.
        File main_dir=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Zenscale/Thumb");
            if (!main_dir.exists()){
                main_dir.mkdirs();
            }
            File thumb_dir=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Zenscale/Main");
            if (!thumb_dir.exists()){
                thumb_dir.mkdirs();
            }


            // Decodes the picture at getImageuri and writes it as a quality-100 JPEG named after
            // the image into the folder held by thumb_dir, replacing any existing file. Any
            // failure sets main_file to null, which stops the upload below.
            File main_file=null;
            try {
                Bitmap bitmap_source= BitmapFactory.decodeStream(context.getContentResolver().openInputStream(temp.getImageuri()));
                main_file= new File(thumb_dir, temp.getImage_name()+".jpg");
                if (main_file.exists()){
                    main_file.delete();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(main_file);
                bitmap_source.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                main_file=null;
            }

            // Writes the picture at getThumb_uri into the folder held by main_dir. A failure here
            // is only logged and does not stop the upload.
            try {
                Bitmap bitmap_source= BitmapFactory.decodeStream(context.getContentResolver().openInputStream(temp.getThumb_uri()));
                File thumb_file= new File(main_dir, temp.getImage_name()+".jpg");
                if (thumb_file.exists()){
                    thumb_file.delete();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(thumb_file);
                bitmap_source.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The upload service gets the absolute path of the first file and a remote name built
            // from the key and image counter of item_add_new_dialog.is.
            if (main_file==null) return;
            Intent uploadIntent= new Intent(context, upload_image_service.class);
            uploadIntent.putExtra("image_path_main",main_file.getAbsolutePath());
            uploadIntent.putExtra("image_fb_name",
                    item_add_new_dialog.is.getKey()+"_"+item_add_new_dialog.is.getImage_counter());
            context.startService(uploadIntent);
    }


    @Override
    public void item_fetched(struct_product temp) {
    }

    @Override
    public void item_added(struct_product temp) {
    }

    /**
     * Appends the fetched rows to the shared list and notifies the current adapter. A second call
     * would add the rows again, because nothing is cleared first.
     */
    @Override
    public void item_fetched_booking(ArrayList<struct_product> list) {
        if (productReport!=null){
            progress_dialog.setVisibility(View.GONE);
        }
        search.setVisibility(View.VISIBLE);

        Dashboard.materiallist.addAll(list);
        materialAdapter.notifyDataSetChanged();

    }

    @Override
    public void item_updated(struct_product temp) {

    }

    @Override
    public void fetch_opening_stock(struct_product product) {

    }

    @Override
    public void cat_unit_hsn_fetched(struct_product name) {

    }

    /**
     * Reached when no products exist. It hides the progress bar and opens the create-product flow
     * by clicking add, so the key_module_material check still applies.
     */
    @Override
    public void item_none_created() {
        progress_dialog.setVisibility(View.GONE);
        add.performClick();
    }

    @Override
    public void key_fetched(struct_product product) {
    }

    @Override
    public void material_deleted(int pos) {
    }

    @Override
    public void material_in_use() {
    }

    @Override
    public void material_transaction_exists(struct_product item) {

    }

    @Override
    public void qty_entered() {

    }

    /**
     * Shows the search box again, since a multi-select click hides it while a quantity is being
     * asked for.
     */
    @Override
    public void qty_skipped() {
        search.setVisibility(View.VISIBLE);

    }











    /**
     * Resolves the adapter position to its product, then to that product's index in the shared
     * list. The routing order is dpam first, then inventorySearchDialog, productReport and finally
     * the booking path. The current calendar year is passed to every inventory fetch.
     */
    @Override
    public void onItemClick(View view, int position) {
        String pricing_type= preferences.getString(context.getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_manual);
        struct_product item=materialAdapter.get_item(position);
        pos=Dashboard.materiallist.indexOf(item);
        boolean inventory = new utils().getBoolean(constants.const_maintain_inventory, false);
        String year=String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        if (dpam!=null) {
            bookingItem.setPrice(item.getSp());
            bookingItem.setMrp(item.getMrp());
            // Mode 12 on the purchase route fetches purchase-return inventory behind the modal
            // loader. Every other purchase click passes the product straight back and closes the
            // dialog.
            if (mode == 12) {
                myloader.show();
                myloader.setCancelable(false);
                myloader.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                myloader.setContentView(R.layout.pb_bar);
                fire_material fireMaterial= new fire_material(this);
                fireMaterial.get_mat_inventory_purchase_return(year,item,bookingItem);
            }
            else {
                dpam.material_selected(item);
                dismiss();
            }

        }
        else if (inventorySearchDialog!=null){
            inventorySearchDialog.material_fetched(item);
            dismiss();
        }
        else if (productReport!=null){
            productReport.product_fetched(item);
            dismiss();
        }
        else {
            // The booking route copies unit, sale price, MRP, HSN and map into the reused
            // bookingItem. The pricing type may then replace the price.
            bookingItem.setUnit(item.getUnit_value());
            bookingItem.setPrice(item.getSp());
            bookingItem.setMrp(item.getMrp());
            bookingItem.setHsn_code(item.getHsn_code());
            bookingItem.setMap(item.getMap());
            // MRP-discount pricing: price = mrp - mrp * rate / 100, so an MRP of 200 at rate 25
            // gives 150. Without a pricing master, the product's sp is kept.
            if (pricing_type.equals(constants.const_pricing_scale_sc) || pricing_type.equals(constants.const_pricing_app_sc_mrp)) {
                if (constants.const_sa.getPricing_master()!=null){
                    float price=bookingItem.getMrp()-(bookingItem.getMrp()*constants.const_sa.getPricing_master().getRate_mrp()/100);
                    bookingItem.setPrice(price);
                }
            } else if (pricing_type.equals(constants.const_pricing_scale_sc_mu_v)) {
                float variance=0.0f;
                if (constants.const_sa.getVariance()!=null){
                    for (struct_variance variance_temp:constants.const_sa.getVariance()){
                        if (variance_temp.getProduct_type().equals(item.getPtype())){
                            variance=variance_temp.getVariance();
                            break;
                        }
                    }
                }
                float sale_price=0.0f;
                if (bookingItem.getMrp()>=constants.const_sa.getPricing_master().getSlab()){
                    sale_price=bookingItem.getMrp()/(constants.const_sa.getPricing_master().getRate_mrp_high()+100-variance)*100;
                }
                else {
                    sale_price=bookingItem.getMrp()/(constants.const_sa.getPricing_master().getRate_mrp_low()+100-variance)*100;
                }

                // The price is formatted as currency text and parsed back, which trims it to the
                // precision of get_currency_format_new.
                sale_price=Float.valueOf(new utils().get_currency_format_new(sale_price));

                bookingItem.setPrice(sale_price);
            }


            if (selection_mode == constants.single_select_mode) {
                String temp_value = item.getValue();
                bookingItem.setHsn_code(item.getHsn_code());
                bookingItem.setName(temp_value);
                bookingItem.setMap(item.getMap());
                bookingItem.setId(item.getKey());

                if (inventory) {
                    // Inventory has to be fetched first when pricing is cp_slab or mode is 3, 10
                    // or 13. Otherwise the item is handed over at once.
                    if (pricing_type.equals(constants.const_pricing_app_cp_slab) || mode == 3 || mode == 10 || mode==13){
                        myloader.show();
                        myloader.setCancelable(false);
                        myloader.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        myloader.setContentView(R.layout.pb_bar);
                        fire_material fireMaterial= new fire_material(this);
                        fireMaterial.get_material_inventory(year,item, bookingItem);
                    }
                    else {
                        addMaterialDialog.material_selected(bookingItem);
                        dismiss();
                    }

                } else {
                    addMaterialDialog.material_selected(bookingItem);
                    dismiss();
                }

            } else if (selection_mode == constants.multi_select_mode) {
                search.setVisibility(View.GONE);
                if (item.isIs_selected()){
                    item.setIs_selected(false);
                    materialAdapter.notifyDataSetChanged();
                }
                else {
                    // The derived price is stored in wsp, because fabDone builds booking items
                    // from wsp outside mode 10.
                    item.setWsp(bookingItem.getPrice());


                    if (inventory){

                        if (pricing_type.equals(constants.const_pricing_app_cp_slab) || mode == 3 || mode == 10 || mode==13) {
                            myloader.show();
                            myloader.setCancelable(false);
                            myloader.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            myloader.setContentView(R.layout.pb_bar);
                            fire_material fireMaterial = new fire_material(this);
                            fireMaterial.get_material_inventory(year, item, bookingItem);
                        }
                        else {
                            if (default_qty && default_qty_value>0){
                                item.setQty(default_qty_value);
                                refresh.setVisibility(View.VISIBLE);
                                item.setIs_selected(true);
                                materialAdapter.notifyDataSetChanged();
                            }
                            else {
                                // The quantity dialog gets the shared-list index pos, which
                                // multiple_qty_entered and multiple_qty_edit_entered also take.
                                new dlg_enter_qty(getContext(),this,pos,0).show();
                            }
                        }
                    }
                    else {
                        if (default_qty && default_qty_value>0){
                            item.setQty(default_qty_value);
                            refresh.setVisibility(View.VISIBLE);
                            item.setIs_selected(true);
                            materialAdapter.notifyDataSetChanged();
                        }
                        else {
                            new dlg_enter_qty(getContext(),this,pos,0).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * For modes 3, 10 and 13 with negative inventory off, a quantity above closing stock is
     * refused with a toast and the product stays unselected. With a closing stock of 5, an entry
     * of 6 is refused and 5 is accepted. Other modes accept any quantity.
     */
    @Override
    public void multiple_qty_entered(float qty, int pos) {
        struct_product temp=Dashboard.materiallist.get(pos);
        if ((mode== 3||mode== 10||mode==13) && !negative_inventory)
        {
            if (qty>temp.getClosing_qty()){
                Toast.makeText(context,"Quantity cannot be more than stock: "+temp.getClosing_qty(),
                        Toast.LENGTH_SHORT).show();
            }
            else {
                refresh.setVisibility(View.VISIBLE);
                temp.setQty(qty);
                temp.setIs_selected(true);
                materialAdapter.notifyDataSetChanged();
            }
        }
        else {
            refresh.setVisibility(View.VISIBLE);
            temp.setQty(qty);
            temp.setIs_selected(true);
            materialAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike multiple_qty_entered, the stock check applies in every mode whenever negative
     * inventory is off. The edited price is copied into wsp together with the quantity.
     */
    @Override
    public void multiple_qty_edit_entered(struct_product item, int pos) {
        struct_product temp=Dashboard.materiallist.get(pos);
        if (!negative_inventory)
        {
            if (item.getQty()>temp.getClosing_qty()){
                Toast.makeText(context,"Quantity cannot be more than stock: "+temp.getClosing_qty(),
                        Toast.LENGTH_SHORT).show();
            }
            else {
                refresh.setVisibility(View.VISIBLE);
                temp.setQty(item.getQty());
                temp.setWsp(item.getWsp());
                temp.setIs_selected(true);
                materialAdapter.notifyDataSetChanged();
            }
        }
        else {
            refresh.setVisibility(View.VISIBLE);
            temp.setQty(item.getQty());
            temp.setWsp(item.getWsp());
            temp.setIs_selected(true);
            materialAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Prices each fetched batch, then acts once the last batch has been added, which is when
     * temp_list reaches the size of list. More than one batch opens the batch detail dialog;
     * exactly one batch is applied directly. An empty list only dismisses the loader.
     */
    @Override
    public void inventory_fetched(ArrayList<struct_inventory_listing> list, struct_product item, struct_booking_i temp) {
        myloader.dismiss();
        String temp_pricing = preferences.getString(context.getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_manual);
        ArrayList<struct_inventory_listing> temp_list= new ArrayList<>();
        for (int i=0;i<list.size();i++){
            struct_inventory_listing inventory_listing= list.get(i);
            // Uses the first slab whose inclusive from-to range contains the batch cost. wsp =
            // (100 + margin) * cp / (100 - discount), rounded up to a multiple of the rounding
            // step. With cp 81, margin 25, discount 0 and step 5: 101.25 becomes 105. When no slab
            // matches, the fetched sp is kept.
            if (temp_pricing.equals(constants.const_pricing_app_cp_slab)) {
                float cp = inventory_listing.getMap();
                int slab_pos=-1;
                for (int ii=0;ii<booking.priceSlabs.size();ii++){
                    struct_price_slab slab=booking.priceSlabs.get(ii);
                    if (cp>=slab.getFrom()&&cp<=slab.getTo()){
                        slab_pos=ii;
                        break;
                    }
                }

                if (slab_pos>=0) {
                    struct_price_slab slab = booking.priceSlabs.get(slab_pos);

                    float wsp = ((100 + slab.getMargin()) * cp / (100 - booking.pricingParams.getDiscount_sp()));

                    // Rounding happens only when the step is positive, which avoids dividing by
                    // zero.
                    if (booking.pricingParams.getRounding_sp() > 0)
                        wsp = (float) (Math.ceil(wsp / booking.pricingParams.getRounding_sp()) * (booking.pricingParams.getRounding_sp()));
                    inventory_listing.setSp(wsp);
                }

                // MRP = cp * ratio / 100, so a cost of 80 at ratio 150 gives 120 before rounding.
                float mrp = (cp * booking.pricingParams.getMrp_ratio()) / 100;
                if (booking.pricingParams.getRounding_sp() > 0)
                    mrp = (float) (Math.ceil(mrp / booking.pricingParams.getRounding_sp()) * (booking.pricingParams.getRounding_sp()));
                inventory_listing.setMrp(mrp);
            }
            else {
                // Outside cp_slab pricing, every batch takes the price and MRP already worked out
                // for the booking item.
                inventory_listing.setSp(temp.getPrice());
                inventory_listing.setMrp(temp.getMrp());
            }
            temp_list.add(inventory_listing);
            if (temp_list.size()==list.size()) {
                if (dpam != null) {
                    if (list.size() > 1) {
                        new dlg_material_inventory_detail(context, temp_list, temp, item, this).show();
                    } else if (list.size() == 1) {
                        // With a single batch on the purchase route, its batch code and listing
                        // are attached to the product before handing it back.
                        item.setBatch(list.get(0).getBatch());
                        item.setSil_struct(list.get(0));
                        dpam.material_selected(item);
                        dismiss();
                    }
                } else {
                    if (selection_mode == constants.multi_select_mode) {
                        if (list.size() > 1) {
                            new dlg_material_inventory_detail(context, temp_list, temp, item, this).show();
                        } else if (list.size() == 1) {
                            // The product is reloaded by pos so the batch values land on the
                            // shared object the adapter shows. The default quantity must not
                            // exceed closing stock when negative inventory is off; an equal
                            // quantity is allowed.
                            item = Dashboard.materiallist.get(pos);
                            item.setMap(list.get(0).getMap());
                            item.setBatch(list.get(0).getBatch());
                            item.setClosing_qty(list.get(0).getClosing());
                            if (default_qty && default_qty_value>0){
                                if (!negative_inventory && default_qty_value>item.getClosing_qty()){
                                    Toast.makeText(context,"Quantity cannot be more than stock: "+item.getClosing_qty(),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                item.setQty(default_qty_value);
                                refresh.setVisibility(View.VISIBLE);
                                item.setIs_selected(true);
                                materialAdapter.notifyDataSetChanged();
                            }
                            else {
                                new dlg_enter_qty(getContext(),this,pos,0).show();
                            }
                        }

                    } else if (selection_mode == constants.single_select_mode) {
                        if (list.size() > 1) {
                            new dlg_material_inventory_detail(context, temp_list, temp, item, this).show();
                        } else if (list.size() == 1) {
                            // A single batch overwrites the booking item's map, batch, stock, MRP
                            // and price. The batch's pricing therefore replaces the price derived
                            // in onItemClick.
                            bookingItem.setMap(list.get(0).getMap());
                            bookingItem.setBatch(list.get(0).getBatch());
                            bookingItem.setStock(list.get(0).getClosing());
                            bookingItem.setMrp(list.get(0).getMrp());
                            bookingItem.setPrice(list.get(0).getSp());
                            addMaterialDialog.material_selected(bookingItem);
                            dismiss();
                        }
                    }
                }
            }
        }

    }

    /**
     * Applies the same slab and MRP pricing as inventory_fetched, but always rounds. It changes
     * the listings in place and returns a new list holding the same objects.
     */
    public ArrayList<struct_inventory_listing> calculate_cp(ArrayList<struct_inventory_listing> list) {
        ArrayList<struct_inventory_listing> temp_list= new ArrayList<>();
        for (int i=0;i<list.size();i++){
            struct_inventory_listing inventory_listing=list.get(i);
            float cp = inventory_listing.getMap();
            int slab_pos=-1;
            for (int ii=0;ii<booking.priceSlabs.size();ii++){
                struct_price_slab slab=booking.priceSlabs.get(ii);
                if (cp>=slab.getFrom()&&cp<=slab.getTo()){
                    slab_pos=ii;
                    break;
                }
            }

            if (slab_pos>=0) {
                struct_price_slab slab = booking.priceSlabs.get(slab_pos);

                float wsp = ((100 + slab.getMargin()) * cp / (100 - booking.pricingParams.getDiscount_sp()));
                wsp = (float) (Math.ceil(wsp / booking.pricingParams.getRounding_sp()) * (booking.pricingParams.getRounding_sp()));
                inventory_listing.setSp(wsp);
            }

            float mrp = (cp * booking.pricingParams.getMrp_ratio()) / 100;
            mrp = (float) (Math.ceil(mrp / booking.pricingParams.getRounding_sp()) * (booking.pricingParams.getRounding_sp()));
            inventory_listing.setMrp(mrp);
            temp_list.add(inventory_listing);
            Log.e("cp_mrp", list.get(i).getSp() + "/" + list.get(i).getSp());
        }
        return temp_list;
    }

    /**
     * Handles a fetch that found no inventory. In single-select mode, modes 1 and 2 book without
     * stock; other modes need negative inventory, which assigns a fixed batch code. Otherwise a
     * toast refuses the product, and the dialog closes in both cases.
     */
    @Override
    public void none_fetched(struct_product item, struct_booking_i temp) {
        myloader.dismiss();
        String temp_pricing = preferences.getString(context.getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_manual);

        if (selection_mode== constants.single_select_mode){
            if (mode==1 || mode==2) {
                addMaterialDialog.material_selected(bookingItem);
                dismiss();
            }
            else {
                if (negative_inventory) {
                    bookingItem.setBatch("B0000000000000");
                    addMaterialDialog.material_selected(bookingItem);
                }
                else {
                    Toast.makeText(context,"You are not authorised to create sales without inventory",Toast.LENGTH_SHORT).show();
                }
                dismiss();
            }
        }
        else if (selection_mode== constants.multi_select_mode){
            struct_product temp_product = Dashboard.materiallist.get(pos);
            if (mode!=1 && mode!=2) {
                addMaterialDialog.material_selected(bookingItem);
                if (!negative_inventory) {
                    Toast.makeText(context,"You are not authorised to create sales without inventory",Toast.LENGTH_SHORT).show();
                    return;
                }
                else {
                    temp_product.setBatch("B0000000000000");
                }
            }
            if (default_qty && default_qty_value>0){
                temp_product.setQty(default_qty_value);
                refresh.setVisibility(View.VISIBLE);
                temp_product.setIs_selected(true);
                materialAdapter.notifyDataSetChanged();
            }
            else {
                new dlg_enter_qty(getContext(), this, pos, 0).show();
            }
        }
    }

    @Override
    public void stock_fetched(struct_booking_i temp) {
    }

    @Override
    public void fetched_stock_arr(ArrayList<struct_opening_stock> stock_list) {
    }

    @Override
    public void stop_loading() {
    }

    @Override
    public void fetched_tax_arr(ArrayList<struct_tax_code> list) {
    }

    /**
     * Applies a batch picked by the user to the product at pos. On the purchase route the batch is
     * attached and the dialog closes. In single-select mode the batch values replace those in
     * bookingItem. In multi-select mode, the default quantity is checked against the batch's
     * closing stock before the values are copied onto the shared product.
     */
    @Override
    public void cp_selected(struct_inventory_listing temp, struct_booking_i temp_booking) {
        String temp_pricing = preferences.getString(context.getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_manual);
        struct_product item = Dashboard.materiallist.get(pos);
        if (dpam != null) {
            item.setBatch(temp.getBatch());
            item.setSil_struct(temp);
            dpam.material_selected(item);
            dismiss();
        } else {
            if (selection_mode == constants.single_select_mode) {
                bookingItem.setMap(temp.getMap());
                bookingItem.setBatch(temp.getBatch());
                bookingItem.setPrice(temp.getSp());
                bookingItem.setMrp(temp.getMrp());
                bookingItem.setStock(temp.getClosing());
                addMaterialDialog.material_selected(bookingItem);
                dismiss();
            } else if (selection_mode == constants.multi_select_mode) {
                if (!negative_inventory && default_qty_value > temp.getClosing()) {
                    Toast.makeText(context, "Quantity cannot be more than stock: " + temp.getClosing(),
                            Toast.LENGTH_SHORT).show();
                } else {
                    item.setMap(temp.getMap());
                    item.setBatch(temp.getBatch());
                    item.setMrp(temp.getMrp());
                    // The batch sale price goes into wsp, because fabDone prices booking items
                    // from wsp.
                    item.setWsp(temp.getSp());
                    item.setClosing_qty(temp.getClosing());
                    if (default_qty && default_qty_value > 0) {
                        item.setQty(default_qty_value);
                        refresh.setVisibility(View.VISIBLE);
                        item.setIs_selected(true);
                        materialAdapter.notifyDataSetChanged();
                    } else {
                        new dlg_enter_qty(getContext(), this, pos, 0).show();
                    }
                }
            }
        }

    }

    /**
     * Books every size entry with a quantity, skipping "All". A combined set such as "M-L-XL" with
     * quantity 2 is split, and each single size is found by index and booked at 2. A size may
     * therefore be booked for its own entry and again for each set containing it. The collected
     * items are then handed over and the dialog closes.
     */
    public void setdata(ArrayList<struct_size_color> size_array) {

        for (struct_size_color temp_color:size_array){
            for (struct_size_qty temp_size:temp_color.getSize_arr()){
                if (!temp_size.getSize().equals("All") && temp_size.getQty()>0) {
                    String[] sizes=temp_size.getSize().split("-");
                    if (sizes.length>1){
                        Log.e("size_value",temp_color.getSizes().size()+"/"+sizes.length+"/");
                        for (int i=0;i<sizes.length;i++){
                            int size_pos=temp_color.getSizes().indexOf(sizes[i]);
                            struct_size_qty size_qty=temp_color.getSize_arr().get(size_pos);
                            size_qty.setQty(temp_size.getQty());
                            setdata(size_qty);
                        }
                    }
                    else {
                        setdata(temp_size);
                    }
                }
            }
        }

        if (addMaterialDialog!=null) {
            addMaterialDialog.multiple_material_selected(booked_mat);
        }

        dismiss();
    }

    /**
     * Prices one size entry with the same MRP-discount or variance formulas used in onItemClick,
     * then appends a booking item for it to booked_mat. In mode 10 the item is priced at map
     * instead.
     */
    public void setdata(struct_size_qty temp_size) {
        String pricing_type= preferences.getString(context.getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_manual);

        if (pricing_type.equals(constants.const_pricing_scale_sc) || pricing_type.equals(constants.const_pricing_app_sc_mrp)) {
            if (constants.const_sa.getPricing_master()!=null){
                float sale_price=temp_size.getMrp()-(temp_size.getMrp()*constants.const_sa.getPricing_master().getRate_mrp()/100);
                temp_size.setPrice(sale_price);
            }
        } else if (pricing_type.equals(constants.const_pricing_scale_sc_mu_v)) {

            float variance=0.0f;
            if (constants.const_sa.getVariance()!=null){
                for (struct_variance variance_temp:constants.const_sa.getVariance()){
                    if (variance_temp.getProduct_type().equals(temp_size.getPtype())){
                        variance=variance_temp.getVariance();
                        break;
                    }
                }
            }
            float sale_price=0.0f;
            if (temp_size.getMrp()>=constants.const_sa.getPricing_master().getSlab()){
                sale_price=temp_size.getMrp()/(constants.const_sa.getPricing_master().getRate_mrp_high()+100-variance)*100;
            }
            else {
                sale_price=temp_size.getMrp()/(constants.const_sa.getPricing_master().getRate_mrp_low()+100-variance)*100;
            }

            sale_price=Float.valueOf(new utils().get_currency_format_new(sale_price));
            temp_size.setPrice(sale_price);
        }

            // Line value is quantity times price; for example 4 at 25 gives 100.
            struct_booking_i item=new struct_booking_i();
            item.setName(temp_size.getName());
            item.setId(temp_size.getKey());
            item.setQty(temp_size.getQty());
            item.setMap(temp_size.getMap());
            item.setBatch(temp_size.getBatch());
            if (mode== 10){
                item.setPrice(temp_size.getMap());
            }
            else {
                item.setPrice(temp_size.getPrice());
            }
            item.setHsn_code(temp_size.getHsn_code());
            item.setValue(item.getQty()*item.getPrice());
            booked_mat.add(item);
    }
}
