/*
 * Shows a full-width, non-cancelable dialog for creating or editing one material: description,
 * category, unit, MRP, selling price, HSN code, an image, and a second tab of opening-stock
 * entries. Every input ends up in the static struct_product `is`. update_value copies the text
 * fields into it, and the picker callbacks (category_selected, unit_selected, hsn_selected,
 * stock_created) fill in their own parts. The save button validates the fields and checks the name
 * against material_arr, then passes `is` to fire_material.sub_save_item and shows a loader.
 * item_created or item_edited later either runs upload_firebase or dismisses the loader and the
 * dialog. Because `is` and byteArray are static, every instance of this dialog shares them, and
 * their values stay after the dialog closes.
 */
package zalravo.zenscale.zenorder.material;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.hsn_code.dlg_hsncode_list;
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.interfaces.cat_interface;
import zalravo.zenscale.zenorder.interfaces.item_image_interface;
import zalravo.zenscale.zenorder.interfaces.unit_interface;
import zalravo.zenscale.zenorder.listings.cat_dialog;
import zalravo.zenscale.zenorder.listings.unit_dialog;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.structures.cat_struct;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.unit.unit_struct;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.permission;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Besides being a Dialog, the class implements several listener interfaces. The pickers, the stock
 * list adapter and fire_material call back into the methods below with this dialog as their
 * target.
 */
public class item_add_new_dialog extends Dialog implements item_image_interface, adp_material_stock_list.ItemLongClickListener, cat_interface, i_opening_stock, unit_interface, i_hsncode, adp_material_stock_list.ItemClickListener,recall_after_creation, recall_after_image_selection {
    ImageView item_img;
    /**
     * Set to true after a new material is handed to fire_material. This class only ever sets it to
     * true and never clears it.
     */
    public static boolean newentry;
    EditText item, category, unit, edit_sp, mrp, hsn_code;
    TextView title;
    TextView cp_header, sp_header, mrp_header, net_qty, net_value, net_text_mrp, net_text_sp;
    View cp_view, sp_view, mrp_view;
    /**
     * True when the material-module preference is set or the company type is "C". It locks the
     * fields of an existing material, blocks saving, and blocks editing or deleting stock entries.
     */
    boolean revoke_Editing = false;
    TextInputLayout mrp_layout;
    LinearLayout basic, stock, price_layout;
    RecyclerView stock_list;
    adp_material_stock_list amsl;
    Button add_stock, cancel;
    /**
     * Index in stock_arr of the stock entry being edited, or -1 when the next stock_created should
     * append. onItemClick sets it, and the add-stock button and stock_created reset it.
     */
    int edit_pos = -1;
    /**
     * The last HSN code chosen in hsn_selected. It reaches `is` only through update_value or the
     * save button.
     */
    struct_hsn_code shc;
    /**
     * Static, so every dialog instance and every constructor works on the same product object. The
     * first three constructors keep whatever product is already stored here, and the fourth
     * replaces it.
     */
    public static struct_product is = new struct_product();
    /**
     * The list shown in the stock tab. The adapter receives this same list, so any change to it
     * must be followed by notifyDataSetChanged. On save it is also stored into `is`.
     */
    ArrayList<struct_opening_stock> stock_arr = new ArrayList<>();
    public static int REQUEST_IMAGE_CAPTURE_BOK = 103;
    /**
     * Request code for the camera intent. The result is delivered to the host activity `a`, not to
     * this dialog.
     */
    public static int REQUEST_IMAGE_CAPTURE = 102;
    TabLayout tabLayout;

    ProgressDialog myloader;
    /**
     * Sales pricing mode read from preferences. The CP-slab mode hides the single MRP and price
     * inputs and shows per-entry cost, sale and MRP columns instead.
     */
    String pricing_type;
    ProgressBar pb;
    Activity a;
    /**
     * JPEG bytes of the current image. Filled from the product bitmap in onCreate, or from the
     * picked file when the image is tapped, just before display_image is started.
     */
    public static byte[] byteArray;
    SharedPreferences sp;

    /**
     * The owner to notify after a save. Depending on the constructor, either dml or fm is set.
     * material_arr holds the existing materials that the save button checks names against.
     */
    dlg_material_list dml;
    frag_material fm;
    ArrayList<struct_product> material_arr;
    boolean maintain_inventory = false;


    /**
     * Keeps the product already in the static field. It only marks that product with the given
     * creation flag and clears its data-edit flag.
     */
    public item_add_new_dialog(@NonNull Activity context, boolean create) {
        super(context);
        a = context;
        is.setCreation(create);
        is.setData_edit(false);
    }


    public item_add_new_dialog(@NonNull Activity context, boolean create, dlg_material_list dml, ArrayList<struct_product> material_arr) {
        super(context);
        a = context;
        is.setCreation(create);
        is.setData_edit(false);
        this.dml = dml;
        this.material_arr = material_arr;
    }

    public item_add_new_dialog(@NonNull Activity context, boolean create, frag_material fm, ArrayList<struct_product> material_arr) {
        super(context);
        a = context;
        is.setCreation(create);
        is.setData_edit(false);
        this.fm = fm;
        this.material_arr = material_arr;
    }

    /**
     * Sets the flags on the passed product and then stores it into the static field, so it becomes
     * the product every instance sees.
     */
    public item_add_new_dialog(@NonNull Activity context, boolean create, frag_material fm, struct_product is1, ArrayList<struct_product> material_arr) {
        super(context);
        a = context;
        is1.setCreation(create);
        is1.setData_edit(false);
        this.fm = fm;
        this.is = is1;
        this.material_arr = material_arr;
    }

    /**
     * Builds the whole form. It binds the views, sets up the stock list and tabs, applies the
     * pricing mode, fills the fields from `is`, locks them where editing is not allowed, loads the
     * image, and attaches the click handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.item_new);
        // Back presses and outside touches do not close the dialog. It closes only through the
        // cancel button, the save callbacks, or upload_firebase.
        setCancelable(false);
        category = findViewById(R.id.create_cat);
        sp = PreferenceManager.getDefaultSharedPreferences(a);
        title = findViewById(R.id.title);
        item = findViewById(R.id.create_desc);
        pb = findViewById(R.id.pb);
        item_img = findViewById(R.id.item_img);
        unit = findViewById(R.id.create_unit);
        final Button add_item = findViewById(R.id.add_material);
        cancel = findViewById(R.id.cancel);
        hsn_code = findViewById(R.id.hsn_code);
        mrp = findViewById(R.id.mrp);
        mrp_layout = findViewById(R.id.mrp_layout);
        edit_sp = findViewById(R.id.edit_sp);
        price_layout = findViewById(R.id.price_layout);

        tabLayout = findViewById(R.id.tabs);
        basic = findViewById(R.id.basic);
        stock = findViewById(R.id.stock);
        stock_list = findViewById(R.id.stock_view);
        add_stock = findViewById(R.id.add_stock);

        cp_header = findViewById(R.id.cp);
        sp_header = findViewById(R.id.sp);
        mrp_header = findViewById(R.id.mrp_header);
        cp_view = findViewById(R.id.cp_view);
        sp_view = findViewById(R.id.sp_view);
        mrp_view = findViewById(R.id.mrp_view);

        net_qty = findViewById(R.id.net_qty);
        net_value = findViewById(R.id.net_value);
        net_text_mrp = findViewById(R.id.net_text_mrp);
        net_text_sp = findViewById(R.id.net_text_sp);


        stock_list.setLayoutManager(new LinearLayoutManager(a));
        DividerItemDecoration divider = new DividerItemDecoration(a, LinearLayoutManager.VERTICAL);
        stock_list.addItemDecoration(divider);
        // The adapter is built on stock_arr itself, so this dialog and the list view always show
        // the same entries.
        amsl = new adp_material_stock_list(a, stock_arr);
        stock_list.setAdapter(amsl);
        amsl.setClickListener(this);
        amsl.setLongClickListener(this);

        // Tab position 0 is the basic form and position 1 is the stock tab. The selection listener
        // below depends on this order.
        tabLayout.addTab(tabLayout.newTab().setText("Basic"));
        tabLayout.addTab(tabLayout.newTab().setText("Opening Stock"));


        // Falls back to manual pricing when no pricing type has been stored.
        pricing_type = sp.getString(a.getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_manual);
        // New stock entries can be added only when the inventory option is on. Locking an existing
        // material may turn the button off again further down.
        maintain_inventory = new utils().getBoolean(constants.const_maintain_inventory, false);
        if (maintain_inventory) {
            add_stock.setEnabled(true);
        } else {
            add_stock.setEnabled(false);
        }
        // Stores the sync creation date from preferences on the product. It is 0 when that
        // preference was never written.
        is.setCreon_dateinms(sp.getLong(a.getResources().getString(R.string.key_sync_creation_date), 0));
        if (pricing_type.equals(constants.const_pricing_app_cp_slab)) {
            mrp_layout.setVisibility(View.GONE);
            price_layout.setVisibility(View.GONE);

            net_text_sp.setVisibility(View.VISIBLE);
            net_text_mrp.setVisibility(View.VISIBLE);

            cp_header.setVisibility(View.VISIBLE);
            sp_header.setVisibility(View.VISIBLE);
            mrp_header.setVisibility(View.VISIBLE);
            cp_view.setVisibility(View.VISIBLE);
            sp_view.setVisibility(View.VISIBLE);
            mrp_view.setVisibility(View.VISIBLE);

        } else {
            mrp_layout.setVisibility(View.VISIBLE);
            price_layout.setVisibility(View.VISIBLE);

            cp_header.setVisibility(View.VISIBLE);
            sp_header.setVisibility(View.GONE);
            mrp_header.setVisibility(View.GONE);
            sp_view.setVisibility(View.GONE);
            mrp_view.setVisibility(View.GONE);

            net_text_sp.setVisibility(View.GONE);
            net_text_mrp.setVisibility(View.GONE);

        }

        // In the support TabLayout the first child is the strip of tab views. The instanceof check
        // keeps this step harmless if the child is something else. It draws a 3-pixel-wide
        // accent-coloured divider between tabs, with 10 pixels of padding.
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) tabStrip;
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(a.getResources().getColor(R.color.colorAccent));
            drawable.setSize(3, 1);
            linearLayout.setDividerPadding(10);
            linearLayout.setDividerDrawable(drawable);
        }


        // Resets edit_pos, so the entry returned through stock_created is appended instead of
        // replacing an existing one.
        add_stock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_pos = -1;
                dlg_add_stock das = new dlg_add_stock(a, is, item_add_new_dialog.this);
                das.show();

            }
        });

        // Only the basic tab shows at first. Switching to the stock tab calls update_value, so
        // `is` holds the typed prices while the stock dialogs work with it.
        stock.setVisibility(View.GONE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tabLayout.getSelectedTabPosition() == 0) {
                    basic.setVisibility(View.VISIBLE);
                    stock.setVisibility(View.GONE);
                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    basic.setVisibility(View.GONE);
                    stock.setVisibility(View.VISIBLE);
                    update_value();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Makes the dialog as wide as the screen and only as tall as its content. The keyboard
        // stays hidden on open, and the layout resizes when the keyboard appears.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes((android.view.WindowManager.LayoutParams) params);
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The fields start empty and are then refilled from `is`.
        item.setText("");


        unit.setText("");
        category.setText("");
        item_img.setImageResource(R.drawable.placeholder);

        // new material: preselect the last used category and unit
        if (is.getKey() == null) {
            // Reads the last picked category and unit, which category_selected and unit_selected
            // save as JSON. Calling those methods again also copies the picks into `is` and
            // rewrites the same preference. An entry with an empty value is ignored.
            Gson gson = new Gson();
            String json = sp.getString("category", null);
            if (json != null) {
                cat_struct type = gson.fromJson(json, cat_struct.class);
                if (type.getValue().length() > 0) {
                    category_selected(type);
                }
            }

            String json1 = sp.getString("unit", null);
            if (json1 != null) {
                unit_struct type = gson.fromJson(json1, unit_struct.class);
                if (type.getValue().length() > 0) {
                    unit_selected(type);
                }
            }

        }

        // A locally picked image is loaded from its URI with both Glide caches skipped, so a file
        // replaced at the same URI is not served from a stale cache.
        if (is.getImageuri() != null) {
            Glide.with(a).load(is.getImageuri()).placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(item_img);
            pb.setVisibility(View.GONE);
        } else {
            item_img.performClick();
        }


        // The category text is set only when the stored value is non-empty.
        if (is.getCat_value() != null) {
            if (is.getCat_value().length() > 0) {
                category.setText(is.getCat_value());
            }
        }

        item.setText(is.getValue());

        if (is.getUnit_value() != null) {
            if (unit.getText().length() > 0) {
                unit.setText(is.getUnit_value());
            }

        }
        // The prices are shown with String.valueOf, so a price of 0 appears as "0.0".
        mrp.setText(String.valueOf(is.getMrp()));
        edit_sp.setText(String.valueOf(is.getSp()));


        if (is.getHsn_code() != null) {
            hsn_code.setText(is.getHsn_code());
        }

        // Copies only entries with a positive opening quantity into the list and adds up their
        // totals. For example, entries with quantities 5, 0 and 3 and values 50, 0 and 30 leave
        // two rows and show 8.0 and 80.0. The totals are written only when the summed quantity is
        // above zero.
        if (is.getSos_arr() != null) {
            if (is.getSos_arr().size() > 0) {
                float qty = 0;
                float val = 0;
                for (int i = 0; i < is.getSos_arr().size(); i++) {

                    struct_opening_stock sos = is.getSos_arr().get(i);
                    if (sos.getOpening_qty() > 0) {
                        stock_arr.add(sos);
                        amsl.notifyDataSetChanged();
                        qty = qty + sos.getOpening_qty();
                        val = val + sos.getOpening_val();

                    }
                }
                if (qty > 0) {
                    net_qty.setText(String.valueOf(qty));
                    net_value.setText(String.valueOf(val));
                }
            }
        }


        // Editing is revoked by the material-module preference, or whenever the stored company
        // type is "C".
        revoke_Editing = new utils().getBoolean(a.getResources().getString(R.string.key_module_material), false);
        String company_type = sp.getString(a.getResources().getString(R.string.key_company_type), "");
        if (company_type.equals("C")) {
            revoke_Editing = true;
        }




        // A key means the material already exists. Its fields are reloaded from `is`, and they may
        // be locked.
        if (is.getKey() != null) {

            // When the source is set and differs from "MB", or editing is revoked, every input is
            // disabled, including the image and add-stock button.
            if ((is.getSource() != null && !is.getSource().equals("MB")) || revoke_Editing) {
                item.setEnabled(false);
                mrp.setEnabled(false);
                edit_sp.setEnabled(false);
                unit.setEnabled(false);
                category.setEnabled(false);
                hsn_code.setEnabled(false);
                item_img.setEnabled(false);
                add_stock.setEnabled(false);
                item_img.setEnabled(false);

            }


            title.setText("Material: " + is.getKey());
            item.setText(is.getValue());
            mrp.setText(String.valueOf(is.getMrp()));
            edit_sp.setText(String.valueOf(is.getSp()));
            unit.setText(is.getUnit_value());
            category.setText(is.getCat_value());
            // Shows the HSN code with its tax. Type "V" shows one rate in brackets; any other type
            // shows a lower-to-upper range. This path expects hsn_struct to be set whenever the
            // stored code is longer than one character.
            if (is.getHsn_code() != null) {
                if (is.getHsn_code().length() > 1) {
                    if (is.getHsn_struct().getType().equals("V")) {
                        hsn_code.setText(is.getHsn_code() + " [ " + is.getHsn_struct().getValue_tax().getRate() + "% ]");
                    } else {
                        hsn_code.setText(is.getHsn_code() + " [ " + is.getHsn_struct().getSlab_lower_tax().getRate() + "% - " + is.getHsn_struct().getSlab_upper_tax().getRate() + "% ]");
                    }
                }

            }

            // For a saved image with no local URI, the file named image_name.jpg in the local
            // image folder is used first. Only when that file is missing is the image fetched from
            // Firebase Storage, under the product folder for the company code and "main".
            if (is.getImage_counter() > 0) {

                if (is.getImageuri() == null) {

                    Log.e("image_0", is.getImage_counter() + "/" + is.getImage_name());

                    // use the locally cached image if present, otherwise load it from storage and cache it
                    File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Zenscale/Main");
                    File myFile = new File(directory, is.getImage_name() + ".jpg");
                    if (myFile.exists()) {
                        Bitmap myBitmap = BitmapFactory.decodeFile(myFile.getAbsolutePath());
                        item_img.setImageBitmap(myBitmap);

                    } else {
                        pb.setVisibility(View.VISIBLE);
                        StorageReference spaceRef = FirebaseStorage.getInstance().getReference().child(constants.const_product).child(constants.const_sa.getCompany_code()).child("main").child(is.getImage_name() + ".jpg");
                        Glide.with(a)
                                .using(new FirebaseImageLoader())
                                .load(spaceRef)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .placeholder(R.drawable.placeholder)
                                .listener(new RequestListener<StorageReference, GlideDrawable>() {
                                    // Returning false lets Glide handle the failure itself, so the
                                    // placeholder remains.
                                    @Override
                                    public boolean onException(Exception e, StorageReference model, Target<GlideDrawable> target, boolean isFirstResource) {

                                        return false;
                                    }

                                    // After the image arrives, it is written to the local folder
                                    // so the next opening reads the file instead of storage.
                                    // Returning false lets Glide still put the drawable into
                                    // item_img.
                                    @Override
                                    public boolean onResourceReady(GlideDrawable resource, StorageReference model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {


                                        pb.setVisibility(View.GONE);

                                        File direct = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Zenscale/Main");

                                        if (!direct.exists()) {
                                            direct.mkdirs();
                                        }

                                        try {
                                            // The cast assumes Glide produced a bitmap drawable.
                                            // Any other drawable type throws here, and the catch
                                            // below absorbs it, so nothing is cached. An existing
                                            // file is deleted first, then rewritten at JPEG
                                            // quality 100.
                                            Bitmap b = ((GlideBitmapDrawable) resource).getBitmap();
                                            File c = new File(direct, is.getImage_name() + ".jpg");
                                            if (c.exists())
                                                c.delete();

                                            FileOutputStream fos = new FileOutputStream(c);
                                            b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                            fos.flush();
                                            fos.close();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        return false;
                                    }
                                })
                                .into(item_img);
                    }
                }
            }

            // A second lock applies when the source differs from constants.const_source. Unlike
            // the lock above, it leaves the add-stock button alone.
            if (is.getSource() != null) {
                if (!is.getSource().equals(constants.const_source)) {
                    item.setEnabled(false);
                    mrp.setEnabled(false);
                    edit_sp.setEnabled(false);
                    unit.setEnabled(false);
                    category.setEnabled(false);
                    item_img.setEnabled(false);
                    hsn_code.setEnabled(false);

                }
            }
        } else {
            title.setText("Add Material");
        }

        // Turns the product's bitmap into JPEG bytes in the shared byteArray.
        if (is.getImage_bitmap() != null) {
            Bitmap photo = is.getImage_bitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byteArray = stream.toByteArray();
        }


        // With an image counter of 1, tapping shows the existing image in display_image with
        // request code 122. A stored image name with no bitmap is passed as "imagepath". Otherwise
        // the picked file's bytes are loaded into byteArray first. With any other counter, tapping
        // picks a new image.
        item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is.getImage_counter() == 1) {
                    if (is.getImage_bitmap() == null && is.getImage_name() != null && is.getImage_name().length() > 0)
                    {
                        Intent i = new Intent(a, display_image.class);
                        i.putExtra("imagepath", is.getImage_name());
                        i.putExtra("fromadapter", "");
                        a.startActivityForResult(i, 122);
                    }
                    else {
                        if (is.getImageuri() != null) {
                            Uri uri_from_temp = is.getImageuri();
                            ByteArrayOutputStream size_stream = new ByteArrayOutputStream();
                            try {
                                FileInputStream fis = new FileInputStream(new File(uri_from_temp.getPath()));

                                byte[] buf = new byte[1024];
                                int n;
                                // Copies the file 1024 bytes at a time until read returns -1. A
                                // failed read leaves byteArray holding whatever bytes were copied.
                                while (-1 != (n = fis.read(buf)))
                                    size_stream.write(buf, 0, n);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            byte[] imageBytes = size_stream.toByteArray();
                            byteArray = imageBytes;
                        }

                        Log.d("cccc", "onClick:2222 " + byteArray);
                        Intent i = new Intent(a, display_image.class);
                        i.putExtra("image", "");
                        i.putExtra("imagepath", "");
                        i.putExtra("fromadapter", "");
                        i.putExtra("fromso", "false");
                        a.startActivityForResult(i, 122);

                    }
                } else {
                    // Saves the typed fields into `is` before leaving for the crop or camera
                    // screen. The pick starts only when either permission helper returns true.
                    update_value();
                    boolean dont_access_r_storage = permission.checkPermission_read_storage(a);
                    boolean dont_access_w_storage = permission.checkPermission_write_storage(a);

                    boolean useCrop = new utils().getBoolean(a.getResources().getString(R.string.key_cropping_image), true);
                    if (dont_access_r_storage || dont_access_w_storage) {

                        // CropImage is started on the host activity, so the crop result arrives in
                        // that activity's onActivityResult. The camera path first needs the CAMERA
                        // permission; if it is missing, the permission is only requested and no
                        // photo is taken.
                        if (useCrop) {
                            CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(a);
                        } else {
                            if (checkPermission()) {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                a.startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
                            } else {
                                requestPermission();
                            }

                        }
                    }
                }
            }
        });

        pb.setVisibility(View.GONE);

        // Each picker receives this dialog as its listener, and the picks return through
        // category_selected, unit_selected and hsn_selected.
        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new cat_dialog(item_add_new_dialog.this).show();
            }
        });
        unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unit_dialog ud = new unit_dialog(item_add_new_dialog.this);
                ud.show();
            }
        });
        hsn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg_hsncode_list dil = new dlg_hsncode_list(a, item_add_new_dialog.this);
                dil.show();
            }
        });
        // The checks run in order: revoked editing, description, unit, MRP, selling price,
        // category, then duplicate name. Each failure shows a toast and returns, except the
        // duplicate check, which works through the found and issue flags.
        add_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean issue = false;

                if (revoke_Editing) {
                    Toast.makeText(a, "Editing Disallowed!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (item.getText().toString().trim().length() == 0) {
                    issue = true;
                    Toast.makeText(a, "Material Description Not Specified", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (item.getText().toString() == "") {
                    issue = true;
                    Toast.makeText(a, "Material Description Not Specified", Toast.LENGTH_LONG).show();
                    return;
                }
                if (unit.getText().toString().trim().length() <= 0) {
                    issue = true;

                    Toast.makeText(a, "Unit Not Specified", Toast.LENGTH_LONG).show();
                    return;
                }

                if (mrp.getText().length() > 0) {
                    // Non-numeric text shows a toast and stops the save.
                    // Empty text saves as 0.
                    try {
                        is.setMrp(Float.parseFloat(mrp.getText().toString()));
                    } catch (NumberFormatException e) {
                        Toast.makeText(a, "Invalid MRP", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    is.setMrp(0);
                }
                // Follows the same rule as the MRP: non-numeric text stops the save, and empty
                // text becomes 0.
                if (edit_sp.getText().length() > 0) {
                    try {
                        is.setSp(Float.parseFloat(edit_sp.getText().toString()));
                    } catch (NumberFormatException e) {
                        Toast.makeText(a, "Invalid Selling Price", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    is.setSp(0);
                }

                if (category.getText().toString().trim().length() <= 0) {
                    issue = true;

                    Toast.makeText(a, "Category Not Specified", Toast.LENGTH_LONG).show();
                    return;
                }

                // reject a name already used by another material
                boolean found = false;
                // For an existing material, name_used_by_other skips the material's own entry. For
                // example, renaming key K1 from "Rice" to "rice" passes when only K1 carries that
                // name. If the name is used by another entry, or the material has no key, any
                // case-insensitive match in material_arr blocks the save.
                if (is.getValue() != null) {
                    if (is.getKey() != null && !name_used_by_other(item.getText().toString().trim())) {
                        found = false;
                    } else {

                        for (int j = 0; j < material_arr.size(); j++) {
                            if (material_arr.get(j).getValue().equalsIgnoreCase(item.getText().toString().trim())) {
                                Toast.makeText(a, "Material name already exists", Toast.LENGTH_LONG).show();
                                found = true;
                                break;
                            }
                        }
                    }
                } else {
                    for (int j = 0; j < material_arr.size(); j++) {
                        if (material_arr.get(j).getValue().equalsIgnoreCase(item.getText().toString().trim())) {
                            Toast.makeText(a, "Material name already exists", Toast.LENGTH_LONG).show();
                            found = true;
                            break;
                        }
                    }
                }

                boolean wehave = found == true;
                if (wehave) {
                    issue = true;
                }
                if (!issue) {

                    // The save button is disabled while the save is in progress, so it cannot be
                    // tapped again.
                    update_value();
                    pb.setVisibility(View.VISIBLE);
                    add_item.setEnabled(false);
                    is.setValue(item.getText().toString());
                    // `is` receives the stock_arr list itself, so later changes to the list also
                    // show up in the product.
                    is.setSos_arr(stock_arr);
                    if (shc != null) {
                        is.setHsn_code(shc.getKey());
                        is.setHsn_struct(shc);
                    }
                    try {

                        // Records the current opening quantity and value as the old ones before
                        // saving. A NumberFormatException from these getters is ignored.
                        is.setOld_opening_qty(is.getOpening_qty());
                        is.setOld_opening_val(is.getOpening_val());
                    } catch (NumberFormatException e) {

                    }

                    // setContentView is called after show(), because the progress dialog installs
                    // its own layout on first show, which would replace an earlier custom layout.
                    // The loader stays up until a callback below dismisses it.
                    myloader = new ProgressDialog(a);
                    myloader.show();
                    myloader.setCancelable(false);
                    myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    myloader.setContentView(R.layout.pb_bar);

                    // New and existing materials use the same save call. A new material
                    // additionally sets newentry.
                    fire_material fp = new fire_material(item_add_new_dialog.this);

                    if (is.getKey() != null) {
                        fp.sub_save_item(is, is.isImage_edit(), false);
                    } else

                    {
                        fp.sub_save_item(is, is.isImage_edit(), false);
                        newentry = true;
                    }
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


    /**
     * Copies only non-empty fields into `is`. A lone "." is skipped because Float.parseFloat(".")
     * throws, so typing "." keeps the previous price. Being synchronized, it runs one call at a
     * time on this dialog.
     */
    public synchronized void update_value() {

        if (item.getText().length() > 0) {
            is.setValue(item.getText().toString());
        }

        if (mrp.getText().length() > 0 && !mrp.getText().toString().equals(".")) {
            is.setMrp(Float.parseFloat(mrp.getText().toString()));
        }
        if (edit_sp.getText().length() > 0 && !edit_sp.getText().toString().equals(".")) {
            is.setSp(Float.parseFloat(edit_sp.getText().toString()));
        }

        if (shc != null) {
            is.setHsn_code(shc.getKey());
            is.setHsn_struct(shc);
        }


    }


    /**
     * Returns true only when some other material, one with a different key, has the same name
     * ignoring case. For example, with list entries (K1, "Rice") and (K2, "Wheat"), editing K1 to
     * "wheat" returns true. The method expects is.getKey() to be non-null, and the caller checks
     * this.
     */
    private boolean name_used_by_other(String name) {
        for (int j = 0; j < material_arr.size(); j++) {
            struct_product p = material_arr.get(j);
            if (p.getValue().equalsIgnoreCase(name) && !is.getKey().equals(p.getKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns empty text into 0 and, for example, "12.5" into 12.5f. Non-numeric text makes
     * Float.valueOf throw NumberFormatException.
     */
    public float check_set_float(String value) {
        if (value.length() > 0) {
            float val = Float.valueOf(value);
            return val;
        }
        return 0;
    }


    //separate function for storing image ..

    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Asks for the CAMERA permission with request code 1. The answer goes to the host activity's
     * permission callback.
     */
    private void requestPermission() {
        int m_activity_sn_counter = 1;
        ActivityCompat.requestPermissions(a,
                new String[]{Manifest.permission.CAMERA},
                m_activity_sn_counter);

    }

    private boolean checkPermission() {
        int permissionResult = ContextCompat.checkSelfPermission(a, Manifest.permission.CAMERA);
        if (permissionResult == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Reads the stream to its end in 1024-byte chunks and returns all the bytes read. Read
     * failures propagate as IOException.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Shows the picked category, stores its struct, key and value on `is`, and saves it as JSON
     * under "category", which onCreate reads to preselect it for the next new material. commit
     * writes the preference synchronously.
     */
    @Override
    public void category_selected(cat_struct pass) {
        category.setText(pass.getValue());
        is.setCat_struct(pass);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        String json = gson.toJson(pass);
        editor.putString("category", json);
        editor.commit();
        is.setCat_key(pass.getKey());
        is.setCat_value(pass.getValue());
        update_value();
    }

    @Override
    public void cateory_fetched(cat_struct cs) {

    }

    @Override
    public void cat_created(cat_struct cs) {

    }


    @Override
    public void none_created() {

    }

    /**
     * Stores the key assigned by the save. The image is processed only for a new material that has
     * both an image and a picked URI and is marked as image-edited; then the counter becomes 1. In
     * every other case the loader closes and dml is notified, or fm if dml is null, before the
     * dialog closes.
     */
    @Override
    public void item_created(String new_key) {

        is.setKey(new_key);

        if (is.getImage() != null && is.getImageuri() != null) {
            if (is.isImage_edit() && is.isCreation()) {
                is.setImage_counter(1);
                upload_firebase();
            } else {
                myloader.dismiss();
                Toast.makeText(a, "Material Saved", Toast.LENGTH_SHORT).show();
                if (dml != null) {
                    dml.material_created(is);
                } else if (fm != null) {
                    fm.material_created(is);
                }
                dismiss();

            }
        } else {
            myloader.dismiss();
            Toast.makeText(a, "Material Saved", Toast.LENGTH_SHORT).show();
            if (dml != null) {
                dml.material_created(is);
            } else if (fm != null) {
                fm.material_created(is);
            }
            dismiss();
        }
    }

    /**
     * After editing an existing material, a changed image goes through upload_firebase. Otherwise
     * the dialog closes after a toast, without notifying dml or fm.
     */
    @Override
    public void item_edited() {


        if (is.isImage_edit()) {
            upload_firebase();
        } else {
            myloader.dismiss();
            Toast.makeText(a, "Material Saved", Toast.LENGTH_SHORT).show();

            dismiss();
        }


    }

    @Override
    public void unit_fetched(unit_struct us) {

    }

    @Override
    public void unit_created() {

    }

    /**
     * Works like category_selected, but for the unit. It saves under the "unit" preference key and
     * updates the unit fields of `is`.
     */
    @Override
    public void unit_selected(unit_struct pass) {
        unit.setText(pass.getValue());
        is.setUnit_struct(pass);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        String json = gson.toJson(pass);
        editor.putString("unit", json);
        editor.commit();
        is.setUnit_key(pass.getKey());
        is.setUnit_value(pass.getValue());
        update_value();
    }

    @Override
    public void all_units_fetched(ArrayList<unit_struct> arr) {

    }

    /**
     * Shows the code with a single rate for type "V", or a lower-to-upper rate range otherwise.
     * The pick only reaches `is` when update_value runs or the material is saved.
     */
    @Override
    public void hsn_selected(struct_hsn_code shc) {



        if (shc.getType().equals("V")) {
            hsn_code.setText(shc.getKey() + " [ " + shc.getValue_tax().getRate() + "% ]");
        } else {
            hsn_code.setText(shc.getKey() + " [ " + shc.getSlab_lower_tax().getRate() + "% - " + shc.getSlab_upper_tax().getRate() + "% ]");
        }
        this.shc = shc;

    }

    /**
     * An edit replaces the entry at edit_pos and resets it, and the price fields are refreshed
     * from `is`. A new entry is appended. The totals are then summed over every entry, including
     * those with zero quantity. For example, with an existing entry of 2 and 20 and a new one of 3
     * and 45, the totals become 5.0 and 65.0.
     */
    @Override
    public void stock_created(struct_opening_stock sos) {
        float val = 0, qty = 0;
        String pricing_sales = sp.getString(a.getResources().getString(R.string.key_sales_pricing_type), "");

        Log.e("print", sos.getMrp() + "/" + sos.getCp() + "/" + sos.getSp() + "/" + edit_pos);

        if (edit_pos > -1) {
            stock_arr.set(edit_pos, sos);
            is.setSos_arr(stock_arr);
            edit_pos = -1;
            struct_opening_stock so = stock_arr.get(0);
            mrp.setText(String.valueOf(is.getMrp()));
            edit_sp.setText(String.valueOf(is.getSp()));


        } else {
            stock_arr.add(sos);
            is.setSos_arr(stock_arr);
        }
        amsl.notifyDataSetChanged();

        for (int i = 0; i < stock_arr.size(); i++) {
            struct_opening_stock so = stock_arr.get(i);
            qty = qty + so.getOpening_qty();
            val = val + so.getOpening_val();
        }

        net_qty.setText(String.valueOf(qty));
        net_value.setText(String.valueOf(val));

    }

    /**
     * Closes the loader opened by onItemClick. Any recorded purchase or sale blocks the edit.
     * Otherwise the stock dialog opens with the fetched listing, and edit_pos still points at the
     * row, so stock_created replaces that row.
     */
    @Override
    public void inventory_txn_fetched(struct_product ps, struct_opening_stock susos, struct_inventory_listing sil) {
        myloader.dismiss();
        if (sil.getPurchase() > 0 || sil.getSales() > 0) {
            Toast.makeText(a, "Sales or Purchase exists, editing disallowed ", Toast.LENGTH_SHORT).show();
        } else {
            dlg_add_stock das = new dlg_add_stock(a, is, susos, this, sil);
            das.show();
        }

    }


    /**
     * Stock rows can be edited only for an editable material with the inventory option on. A
     * missing year is filled with a fixed default, and the current cost is kept as the old cost.
     */
    @Override
    public void onItemClick(View view, int position) {

        if ((is.getSource() != null && !is.getSource().equals("MB")) || revoke_Editing || !maintain_inventory) {
            Toast.makeText(a, "Editing disallowed ", Toast.LENGTH_SHORT).show();
            return;
        }

        edit_pos = position;
        struct_opening_stock sos = amsl.get_item(position);
        if (sos.getYear() == null) {
            sos.setYear("2018");
        }
        sos.setOld_cp(sos.getCp());
        // An entry with a quantity that has already been saved, meaning both the entry and the
        // material have keys, first needs an asynchronous check for purchases or sales. Other
        // entries open the stock dialog directly.
        if (sos.getOpening_qty() > 0 && sos.getKey() != null && is.getKey() != null) {

            // stock already saved: check for purchase or sales before allowing an edit
            myloader = new ProgressDialog(a);
            myloader.show();
            myloader.setCancelable(false);
            myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            myloader.setContentView(R.layout.pb_bar);

            fire_material fp = new fire_material(this);
            fp.get_inventory_txn(is, sos);
        } else {
            dlg_add_stock das = new dlg_add_stock(a, is, sos, this);
            das.show();
        }


    }

    /**
     * Uses the same editability rule as onItemClick. Returning true consumes the long click.
     * Confirming marks the entry for deletion and asks the adapter to remove the row. The totals
     * are not recalculated here.
     */
    @Override
    public boolean onItemLongClicked(View view, int position) {

        if ((is.getSource() != null && !is.getSource().equals("MB")) || revoke_Editing || !maintain_inventory) {
            Toast.makeText(a, "Editing disallowed ", Toast.LENGTH_SHORT).show();
            return false;
        }

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        struct_opening_stock sos = amsl.get_item(position);
                        sos.setDeletion(true);
                        amsl.delete(view, position);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        dialog.cancel();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(a);
        builder.setMessage("Do you want to Remove Material ?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
        return true;

    }

    /**
     * Reads the picked image, scales it to exactly 128 by 128 pixels without keeping the aspect
     * ratio, and stores a media-store URI for the thumbnail. For a new material it passes the
     * product to fm, or to dml if fm is null. It then closes the loader and the dialog.
     */
    private void upload_firebase() {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(a.getContentResolver(), is.getImageuri());
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap compressed = Bitmap.createScaledBitmap(bitmap, 128, 128, true);
        is.setThumb_uri(getImageUri(a, compressed));
        if (is.isCreation()) {
            if (fm != null) {
                fm.image_uploaded(is);
            } else if (dml != null) {
                dml.image_uploaded(is);
            }
        }

        myloader.dismiss();

        dismiss();

    }

    /**
     * Reloads the image from the URI stored on `is`. The product passed in is not used.
     */
    @Override
    public void recalled(struct_product product) {
        Glide.with(a).load(is.getImageuri()).placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(item_img);
    }

    /**
     * Puts the received download URL into the description field.
     */
    @Override
    public void image_selected(String download_url) {
        item.setText(download_url);
    }
}
