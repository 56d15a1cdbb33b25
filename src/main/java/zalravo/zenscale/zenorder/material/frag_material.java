/*
 * Shows a searchable list of product records (materials) and opens item_add_new_dialog to create
 * or edit one. onCreateView builds the list and search box, then asks for storage permission; once
 * granted, or below Android M, async_sqlite_fetch loads the records, and item_fetched_booking
 * copies them into material_arr and checks image files. A click fetches the item's opening stock
 * before the edit dialog opens, and a long press starts a confirmed soft delete through
 * fire_material. Saved records come back through material_created and image_uploaded, which write
 * to dbhelper, material_arr and the shared Dashboard.materiallist. The static
 * item_add_new_dialog.is holds the product being edited across camera and gallery round trips, and
 * pos tells edit (0 or more) from create (-1).
 */
package zalravo.zenscale.zenorder.material;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.dashboard.frag_activity;
import zalravo.zenscale.zenorder.database.async_sqlite_fetch;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.interfaces.item_get_interface;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class frag_material extends Fragment implements item_get_interface, i_mat_inventory, material_list, adapter_material.ItemClickListener, adapter_material.ItemLongClickListener {

    /**
     * Products with an image counter above zero whose main or thumbnail file is absent;
     * check_image_sync_status rebuilds it and onOptionsItemSelected hands it to the sync activity.
     */
    ArrayList<struct_product> missing;

    /**
     * The full unfiltered list, shared by reference with the unfiltered adapter; while a search is
     * active the adapter holds a filtered copy, so adapter positions do not index into this list.
     */
    ArrayList<struct_product> material_arr;
    SharedPreferences sp;
    /**
     * Read from the sync-material preference; when true, long-press deletion is refused.
     */
    boolean isMaterial;
    /**
     * -1 while creating; otherwise the adapter position of the item being edited, and
     * material_created uses it to choose update over insert.
     */
    int pos = -1;
    long material_count = 0;
    RecyclerView material_list;
    adapter_material materialAdapter;
    FloatingActionButton create_material;
    EditText search;
    item_add_new_dialog customer;
    dbhelper db;
    private boolean permission = false;
    LinearLayout progressLayout;


    /**
     * navi=true makes onCreateView click the create button at once, opening the new-item dialog
     * before any data is loaded; getArguments is only filled when the fragment is built here.
     */
    public static frag_material newInstance(boolean navi) {
        frag_material selectDialogFragment = new frag_material();
        Bundle args = new Bundle();
        args.putBoolean("navi", navi);
        selectDialogFragment.setArguments(args);
        return selectDialogFragment;
    }

    /**
     * These three counts are sent as extras to the sync activity; count_images is only ever
     * incremented, while the two missing counts are reset on each scan.
     */
    int count_thumbmissing = 0;
    int count_mainmissing = 0;
    int count_images = 0;
    /**
     * True when the material module preference is set or the company type is "C"; it blocks both
     * the create button and the long-press delete.
     */
    boolean revoke_editing = false;
    /**
     * Filled only by fetched_tax_arr, which appends without clearing.
     */
    ArrayList<struct_tax_code> tax_arr = new ArrayList<>();

    /**
     * Steps run in a fixed order: revoke_editing is settled before the navi auto-click, so that
     * click also respects it, and the adapter is attached to material_arr before any load can fill
     * that list.
     */
    @Override

    public android.view.View onCreateView(android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup container, @android.support.annotation.Nullable android.os.Bundle savedInstanceState) {

        android.view.View view = inflater.inflate(R.layout.material_fragment, container, false);
        progressLayout = view.findViewById(R.id.item_progress_bar);
        sp = android.preference.PreferenceManager.getDefaultSharedPreferences(getActivity());
        isMaterial = sp.getBoolean(getActivity().getResources().getString(R.string.key_sync_material), false);
        db = new dbhelper(getActivity(), this);
        create_material = view.findViewById(R.id.create_material);
        search = view.findViewById(R.id.search);
        new utils().hidekeyboard_focus(getActivity());
        missing = new ArrayList<>();
        material_arr = new ArrayList<>();
        revoke_editing = new utils().getBoolean(getActivity().getResources().getString(R.string.key_module_material), false);
        String company_type = sp.getString(getActivity().getResources().getString(R.string.key_company_type), "");
        if (company_type.equals("C")) {
            revoke_editing = true;
        }
        create_material.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (revoke_editing) {
                    Toast.makeText(getActivity(), "Creation Disallowed", Toast.LENGTH_SHORT).show();
                } else {
                    pos = -1;
                    // A fresh product goes into the static slot that the dialog and
                    // onActivityResult share, and iscreation stops the next onResume from scanning
                    // image files.
                    item_add_new_dialog.is = new struct_product();
                    iscreation = true;
                    customer = new item_add_new_dialog(getActivity(), true, frag_material.this, material_arr);
                    customer.show();
                }
            }
        });

        ((frag_activity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((frag_activity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((frag_activity) getActivity()).getSupportActionBar().setTitle("Material");
        Bundle bundle = getArguments();
        // bundle is null unless the fragment came from newInstance.
        if (bundle.getBoolean("navi")) {
            create_material.performClick();
        }
        // On Android M and up, data is loaded only after the permission result arrives; below M it
        // loads here.
        requestPermission();
        material_list = view.findViewById(R.id.material_list);
        material_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), android.support.v7.widget.DividerItemDecoration.VERTICAL);
        material_list.addItemDecoration(decoration);
        materialAdapter = new adapter_material(getActivity(), material_arr);
        material_list.setAdapter(materialAdapter);
        materialAdapter.setClickListener(this);
        materialAdapter.setLongClickListener(frag_material.this);
        // Read once when the view is created, so a later change to the preference takes effect
        // only when the view is rebuilt.
        final boolean search_by_id = new utils().getBoolean(getActivity().getResources().getString(R.string.key_search_mat_id), false);

        search.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Keeps a product if the typed text appears, ignoring case, in its name value, its key
            // (only when search by id is on), its category value, its unit value or its HSN key.
            // For example, "kg" matches an item whose unit value is "KG". The length checks only
            // skip fields shorter than the query.
            @Override
            public void afterTextChanged(android.text.Editable s) {
                ArrayList<struct_product> filtered_arr = new ArrayList<>();
                if (s.length() > 0) {
                    int texlength = s.length();
                    for (struct_product ds : material_arr) {
                        boolean successful = false;
                        if (texlength <= ds.getValue().length()) {
                            if (ds.getValue().toLowerCase().contains(s.toString().toLowerCase())) {
                                successful = true;
                            }
                        }
                        if (search_by_id && ds.getKey() != null) {

                            if (texlength <= ds.getKey().length()) {
                                if (ds.getKey().toLowerCase().contains(s.toString().toLowerCase())) {
                                    successful = true;
                                }
                            }
                        }
                        if (texlength <= ds.getCat_value().length()) {
                            if (ds.getCat_value().toLowerCase().contains(s.toString().toLowerCase())) {
                                successful = true;
                            }
                        }
                        if (texlength <= ds.getUnit_value().length()) {
                            if (ds.getUnit_value().toLowerCase().contains(s.toString().toLowerCase())) {
                                successful = true;
                            }
                        }
                        if (ds.getHsn_struct() != null) {
                            // String.valueOf turns the HSN key into text so numeric codes can be
                            // searched.
                            String code = String.valueOf(ds.getHsn_struct().getKey());
                            if (texlength <= code.length()) {
                                if (code.toLowerCase().contains(s.toString().toLowerCase())) {
                                    successful = true;
                                }
                            }
                        }
                        if (successful) {
                            filtered_arr.add(ds);
                        }
                    }
                    // A new adapter replaces the old one, so both listeners must be attached
                    // again, and click positions from then on refer to filtered_arr.
                    materialAdapter = new adapter_material(getActivity(), filtered_arr);
                    material_list.setAdapter(materialAdapter);
                    materialAdapter.setClickListener(frag_material.this);
                    materialAdapter.setLongClickListener(frag_material.this);
                } else {
                    // Clearing the box puts back an adapter over material_arr itself, so changes
                    // to that list show again.
                    materialAdapter = new adapter_material(getActivity(), material_arr);
                    material_list.setAdapter(materialAdapter);
                    materialAdapter.setClickListener(frag_material.this);
                    materialAdapter.setLongClickListener(frag_material.this);
                }
            }
        });

        return view;
    }

    /**
     * The menu appears only after check_image_sync_status has called setHasOptionsMenu(true),
     * which it does when at least one image file is missing.
     */
    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, android.view.MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.home, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final android.view.MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            getActivity().finish();
        } else if (id == R.id.sync) {
            // Sync starts only when at least one main or thumbnail file is missing; missing goes
            // as an ArrayList extra.
            if (count_thumbmissing > 0 || count_mainmissing > 0) {
                Intent i = new Intent(getActivity(), sync.class);
                i.putExtra("sp_arr", missing);
                i.putExtra("count_thumbmissing", count_thumbmissing);
                i.putExtra("count_mainmissing", count_mainmissing);
                i.putExtra("count_images", count_images);

                startActivity(i);
            }
        }

        // Returns true for every item, handled or not.
        return true;
    }

    /**
     * Called when no records exist; hides the spinner and opens the create dialog.
     */
    @Override
    public void item_none_created() {
        progressLayout.setVisibility(View.GONE);
        create_material.performClick();


    }

    /**
     * Opens the dialog with the given product filled in, instead of the blank one the create
     * button uses.
     */
    @Override
    public void cat_unit_hsn_fetched(struct_product struct) {
        customer = new item_add_new_dialog(getActivity(), true, this, struct, material_arr);
        customer.show();

    }

    /**
     * The list is refilled in place with clear and addAll, so the adapter that holds material_arr
     * sees the new data. An empty result opens the create dialog instead.
     */
    @Override
    public void item_fetched_booking(ArrayList<struct_product> structs) {
        progressLayout.setVisibility(View.GONE);
        if (structs.size() > 0) {
            material_arr.clear();
            material_arr.addAll(structs);
            materialAdapter.notifyDataSetChanged();
            check_image_sync_status();
        } else {
            create_material.performClick();

        }
    }

    @Override
    public void item_added(struct_product struct) {
        materialAdapter.notifyDataSetChanged();
    }

    @Override
    public void item_updated(struct_product struct) {

    }

    @Override
    public void item_fetched(struct_product struct) {

    }

    @Override
    public void multiple_qty_entered(float sum, int position) {

    }

    @Override
    public void multiple_qty_edit_entered(struct_product struct, int quantity) {

    }

    @Override
    public void fetch_opening_stock(struct_product ds) {

    }

    @Override
    public void stop_loading() {

        setMaterialProgress(View.GONE);
    }

    /**
     * position comes from the current adapter, which may be filtered. It is kept in pos so that
     * fetched_stock_arr can read the same item once the stock fetch replies.
     */
    @Override
    public void onItemClick(View view, int position) {
        struct_product selected_item = materialAdapter.getItem(position);
        int actual_position = material_arr.indexOf(selected_item);
        pos = position;
        progressLayout.setVisibility(View.VISIBLE);
        db.fetch_stock(selected_item.getKey());

    }

    /**
     * Cleared on each onActivityResult.
     */
    ArrayList<String> mylist = new ArrayList<>();
    ArrayList<String> mylist_text = new ArrayList<>();


    /**
     * Handles three request codes: 122 (crop), 203 (gallery pick through the cropper) and
     * item_add_new_dialog.REQUEST_IMAGE_CAPTURE. A cancelled crop clears the image on the static
     * product and opens the cropper again. A successful pick or capture stores the image's uri and
     * bitmap on item_add_new_dialog.is, then rebuilds the dialog so it shows them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mylist.clear();
        final int CROP_PIC_REQUEST_CODE = 122;
        final int PICK_IMAGE_REQUEST = 203;
        com.theartofdev.edmodo.cropper.CropImage.ActivityResult result = null;
        if (requestCode != PICK_IMAGE_REQUEST && requestCode != item_add_new_dialog.REQUEST_IMAGE_CAPTURE) {
            if (requestCode == CROP_PIC_REQUEST_CODE) {
                if (resultCode == android.app.Activity.RESULT_OK) {
                    String result_message_ok = data.getStringExtra("result");
                }
                if (resultCode == android.app.Activity.RESULT_CANCELED) {
                    Log.d("cccc", "onActivityResult: in RESULT_CANCELED");
                    item_add_new_dialog.is.setImage(false);
                    item_add_new_dialog.is.setImage_counter(0);
                    item_add_new_dialog.is.setImageuri(null);
                    com.theartofdev.edmodo.cropper.CropImage.activity()
                            .setGuidelines(com.theartofdev.edmodo.cropper.CropImageView.Guidelines.ON)
                            .start(getActivity());


                }
            }
        }


        if (requestCode == PICK_IMAGE_REQUEST || requestCode == item_add_new_dialog.REQUEST_IMAGE_CAPTURE) {
            if (requestCode == PICK_IMAGE_REQUEST && resultCode == android.app.Activity.RESULT_OK) {
                // For the pick code, the uri comes from the cropper's result in data, not from
                // data's own uri.
                result = com.theartofdev.edmodo.cropper.CropImage.getActivityResult(data);

                android.os.Bundle extras = data.getExtras();
                android.graphics.Bitmap selectedImage = null;
                try {
                    selectedImage = android.provider.MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), result.getUri());
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
                // The bitmap is inserted into the MediaStore.
                String url_image = android.provider.MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), selectedImage, "Title", null);

                item_add_new_dialog.is.setImageuri(result.getUri());
                item_add_new_dialog.is.setImage_bitmap(selectedImage);
            }
            if (requestCode == item_add_new_dialog.REQUEST_IMAGE_CAPTURE && resultCode == android.app.Activity.RESULT_OK) {
                Log.d("cccc", "onActivityResult: in REQUEST_IMAGE_CAPTURE");
                android.os.Bundle extras = data.getExtras();
                // The camera returns only the "data" bitmap, so a uri is made by inserting it into
                // the MediaStore and parsing the returned string.
                android.graphics.Bitmap imageBitmap = (android.graphics.Bitmap) extras.get("data");
                String url_image = android.provider.MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), imageBitmap, "Title", null);
                item_add_new_dialog.is.setImageuri(android.net.Uri.parse(url_image));
                item_add_new_dialog.is.setImage_bitmap(imageBitmap);
            }

            // This check covers both the pick and the capture codes. The image counter goes up by
            // one on each new image, for example 2 to 3, and image_uploaded later builds the file
            // name from it.
            if (resultCode == android.app.Activity.RESULT_OK) {
                Log.d("cccc", "onActivityResult: in RESULT_OK");
                item_add_new_dialog.is.setImage_edit(true);
                item_add_new_dialog.is.setImage(true);
                // The open dialog is dismissed and rebuilt from the same static product so that it
                // shows the new image.
                if (customer != null) {
                    customer.dismiss();
                }
                if (pos >= 0) {
                    item_add_new_dialog.is.setImage_counter(item_add_new_dialog.is.getImage_counter() + 1);
                    customer = new item_add_new_dialog(getActivity(), true, this, item_add_new_dialog.is, material_arr);
                    customer.show();
                } else {
                    item_add_new_dialog.is.setImage_counter(item_add_new_dialog.is.getImage_counter() + 1);
                    customer = new item_add_new_dialog(getActivity(), true, this, item_add_new_dialog.is, material_arr);
                    customer.show();
                }
            } else if (resultCode == com.theartofdev.edmodo.cropper.CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                item_add_new_dialog.is.setImage(false);
                result = com.theartofdev.edmodo.cropper.CropImage.getActivityResult(data);
                Exception error = result != null ? result.getError() : null;
            }
        }
    }

    /**
     * Set when creation starts; onResume reads it once and resets it, so the scan is skipped only
     * on the first resume after a create click.
     */
    boolean iscreation = false;

    /**
     * Refreshes the adapter and rescans image files, except on the first resume after a create
     * click.
     */
    @Override
    public void onResume() {
        super.onResume();
        materialAdapter.notifyDataSetChanged();
        if (!iscreation) {
            check_image_sync_status();
        }
        iscreation = false;
    }

    /**
     * Builds the image name as company code, key and counter joined by "_", so company "AB", key
     * "M7" and counter 3 give "AB_M7_3". The record is saved through material_created before the
     * files are written.
     */
    public void image_uploaded(struct_product ds) {
        ds.setImage_name(constants.const_sa.getCompany_code() + "_" + ds.getKey() + "_" + ds.getImage_counter());
        ds.setImage_edit(false);
        material_created(ds);
        File fc = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/Zenscale" + "/Thumb");
        if (!fc.exists()) {
            fc.mkdirs();
        }
        File fi = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/Zenscale" + "/Main");
        if (!fi.exists()) {
            fi.mkdirs();
        }

        File ff = null;
        try {
            // The main image is read from getImageuri and saved as a JPEG at quality 100 under
            // Zenscale/Main on external storage, replacing any file with the same name.
            android.graphics.Bitmap bp = android.graphics.BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(ds.getImageuri()));
            ff = new File(fi, ds.getImage_name() + ".jpg");
            if (ff.exists()) {
                ff.delete();
            }

            java.io.OutputStream fOutt = new java.io.FileOutputStream(ff);
            bp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, fOutt);
            fOutt.flush();
            fOutt.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The thumbnail comes from getThumb_uri and goes to Zenscale/Thumb under the same
            // name. A failure here is caught on its own and does not stop the main upload.
            android.graphics.Bitmap bp = android.graphics.BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(ds.getThumb_uri()));
            File ff1 = new File(fc, ds.getImage_name() + ".jpg");
            if (ff1.exists()) {
                ff1.delete();
            }

            java.io.OutputStream fOutt = new java.io.FileOutputStream(ff1);
            bp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, fOutt);
            fOutt.flush();
            fOutt.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // ff stays null when the main image cannot be opened, and then no upload is started.
        if (ff != null) {
            Intent intent = new Intent(getActivity(), upload_image_service.class);
            intent.putExtra("image_path_main", ff.getAbsolutePath());
            // The upload name is built from the static item_add_new_dialog.is key and counter, not
            // from ds.
            intent.putExtra("image_fb_name", item_add_new_dialog.is.getKey() + "_" + item_add_new_dialog.is.getImage_counter());
            getActivity().startService(intent);
        }

    }

    /**
     * When pos is 0 or more the row is updated, and ds must already be in material_arr by equals,
     * because set at indexOf's result needs an index of 0 or more. Otherwise the row is inserted,
     * added at the top of the list and the material count goes up through fire_material.
     * Dashboard.materiallist changes only while its size matches material_arr, so it is kept as a
     * mirror.
     */
    @Override
    public void material_created(struct_product ds) {
        dbhelper db = new dbhelper(getActivity());
        if (pos >= 0) {
            db.UpdateData(ds);
            material_list.smoothScrollToPosition(pos);
            int index = material_arr.indexOf(ds);
            material_arr.set(index, ds);
            int shared_index = shared_index_of(ds);
            // On update, the shared list is only changed when shared_index_of finds the same item
            // there.
            if (Dashboard.materiallist.size() == material_arr.size() && shared_index >= 0) {
                Dashboard.materiallist.set(shared_index, ds);
            }
        } else {
            db.InsertData(ds);
            if (Dashboard.materiallist.size() == material_arr.size()) {
                Dashboard.materiallist.add(ds);
            }
            material_list.smoothScrollToPosition(0);
            material_arr.add(0, ds);
            new fire_material(this).update_material_count(true);
        }
        materialAdapter.notifyDataSetChanged();
    }

    /**
     * pos is an adapter position. The record, already flagged as deleted in onItemLongClicked, is
     * written back with UpdateData instead of being removed from the table, then taken out of the
     * adapter and material_arr.
     */
    @Override
    public void material_deleted(int pos) {
        progressLayout.setVisibility(View.GONE);
        struct_product ds = materialAdapter.getItem(pos);
        dbhelper db = new dbhelper(getActivity());
        db.UpdateData(ds);
        materialAdapter.delete_material(pos);
        material_arr.remove(ds);
    }

    /**
     * Asks the user to confirm deleting a material that already has transactions; Yes shows the
     * spinner and calls delete_material with false. The parameter sp hides the SharedPreferences
     * field of the same name.
     */
    @Override
    public void material_transaction_exists(struct_product sp) {
        progressLayout.setVisibility(View.GONE);
        final Dialog dialoginfo = new Dialog(getActivity());
        dialoginfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialoginfo.setContentView(R.layout.infodlg);
        TextView infomsg = (TextView) dialoginfo.findViewById(R.id.infomsg);
        infomsg.setText("Transaction Posting exits, opening inventory will be affected, material will not be use further, Do you want to continue?");
        TextView info_ok = (TextView) dialoginfo.findViewById(R.id.info_ok);
        info_ok.setText("Yes");
        dialoginfo.show();
        info_ok.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                progressLayout.setVisibility(View.VISIBLE);
                fire_material db = new fire_material(frag_material.this);
                db.delete_material(sp, false);
                dialoginfo.dismiss();
            }
        });
        TextView info_cancel = (TextView) dialoginfo.findViewById(R.id.info_cancel);
        info_cancel.setText("No");
        dialoginfo.show();
        info_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                dialoginfo.dismiss();
            }
        });
        
    }

    @Override
    public void key_fetched(struct_product struct) {

    }

    /**
     * Called when inventory exists for the chosen material; only a toast is shown and nothing is
     * deleted.
     */
    @Override
    public void material_in_use() {
        Toast.makeText(getActivity(), "Inventory exists for this material, Deletion Disallowed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void fetched_tax_arr(ArrayList<struct_tax_code> tax_arr_temp) {
        tax_arr.addAll(tax_arr_temp);
    }

    /**
     * Reads the item at the pos saved in onItemClick from the current adapter, attaches the
     * fetched opening stock list and opens the edit dialog.
     */
    @Override
    public void fetched_stock_arr(ArrayList<struct_opening_stock> arrtemp) {
        progressLayout.setVisibility(View.GONE);
        struct_product struct_edit = materialAdapter.getItem(pos);
        struct_edit.setSos_arr(arrtemp);
        customer = new item_add_new_dialog(getActivity(), true, this, struct_edit, material_arr);
        customer.show();

    }

    /**
     * Shows or hides the progress layout; stop_loading uses it to hide it.
     */
    private void setMaterialProgress(int i) {
        progressLayout.setVisibility(i);
    }

    /**
     * Finds a match by the same object or, when ds has a key, by an equal key; returns -1 when
     * none matches. For example, a copy of a product with key "M7" still matches the shared entry
     * with key "M7".
     */
    private int shared_index_of(struct_product ds) {
        for (int i = 0; i < Dashboard.materiallist.size(); i++) {
            struct_product item = Dashboard.materiallist.get(i);
            if (item == ds || (ds.getKey() != null && ds.getKey().equals(item.getKey()))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns false without a dialog when editing is revoked or materials are already synced. On
     * Yes, the item at this adapter position gets its position and the deletion flag set, then
     * fire_material.check_inventory decides the outcome, which comes back through this class's
     * callbacks.
     */
    @Override
    public boolean onItemLongClicked(final int position) {
        if (revoke_editing) {
            Toast.makeText(getActivity(), "Editing disallowed", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (isMaterial) {
            Toast.makeText(getActivity(), "Materials Already Synced With Scale, Deletion Disallowed!", Toast.LENGTH_SHORT).show();
            return false;
        }

        android.content.DialogInterface.OnClickListener dialogClickListener = new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                switch (which) {
                    case android.content.DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        struct_product ds = materialAdapter.getItem(position);
                        ds.setEdit_position(position);
                        ds.setIsdeleted(constants.const_key_deletion);
                        new fire_material(frag_material.this).check_inventory(ds);
                        break;

                    case android.content.DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        dialog.cancel();
                        break;
                }
            }
        };

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setMessage("Do you want to Remove Material ?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();

        return true;

    }


    /**
     * Shows the fetched inventory listings in a batch detail dialog.
     */
    @Override
    public void inventory_fetched(ArrayList<struct_inventory_listing> inv) {
        dlg_material_batch_detail cc = new dlg_material_batch_detail(getActivity(), inv);
        cc.show();
    }

    public void material_count_fetched(int count) {
        this.material_count = count;
    }

    /**
     * For each product with an image counter above zero, checks that image_name.jpg exists in both
     * Zenscale/Main and Zenscale/Thumb, creating the folders if needed. Each absent file sets its
     * fetch flag and bumps its count, and a product goes into missing once if either file is
     * absent. For example, three imaged products where one lacks only its thumbnail give a
     * thumbnail count of 1, a main count of 0 and one entry in missing, so the sync menu shows.
     * With an empty list the menu state is left unchanged.
     */
    public void check_image_sync_status() {
        count_mainmissing = 0;
        count_thumbmissing = 0;
        missing = new ArrayList<>();
        for (struct_product struct : material_arr) {
            if (struct.getImage_counter() > 0) {
                count_images++;
                File fc = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/Zenscale" + "/Thumb");
                File fi = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/Zenscale" + "/Main");

                if (!fc.exists()) {
                    fc.mkdirs();
                }
                if (!fi.exists()) {
                    fi.mkdirs();
                }
                File fct = new File(fc, struct.getImage_name() + ".jpg");
                File fit = new File(fi, struct.getImage_name() + ".jpg");
                if (!fit.exists()) {
                    struct.setFetch_main(true);
                    count_mainmissing++;
                }

                if (!fct.exists()) {
                    struct.setFetch_thumb(true);
                    count_thumbmissing++;
                }
                if (!fct.exists() || !fit.exists()) {
                    missing.add(struct);
                }
            }
            if (missing.size() > 0) {
                setHasOptionsMenu(true);
            } else {
                setHasOptionsMenu(false);

            }
        }
    }

    /**
     * Uses request code 100, which onRequestPermissionsResult checks; below Android M the load
     * runs at once, but only while material_arr is empty.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(PERMISSIONS, 100);
        } else {
            if (material_arr.size() <= 0) {
                async_sqlite_fetch task = new async_sqlite_fetch(getActivity(), this);
                task.execute();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a granted storage request with code 100 loads data; a denial shows a message.
        if (requestCode == 100) {
            // The load runs only while material_arr is empty; a grant with data already present
            // just shows a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && material_arr.size() <= 0) {
                async_sqlite_fetch task = new async_sqlite_fetch(getActivity(), this);
                task.execute();
            } else {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "Permission Granted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_SHORT).show();
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // After a denial, the re-ask prompt appears only while CAMERA is also not
                        // granted, and its OK button calls requestPermission again.
                        if (ContextCompat.checkSelfPermission(getActivity(),
                                android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            showMessageOKCancel("You need to allow access permissions",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                requestPermission();
                                            }
                                        }
                                    });
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancel has no listener, so it only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new android.app.AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }
}
