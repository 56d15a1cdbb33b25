package zalravo.zenscale.zenorder.booking;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.adapters.adp_booking_material_list;
import zalravo.zenscale.zenorder.alerts.Alert;
import zalravo.zenscale.zenorder.common_fire.fire_number_range;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.database.async_sqlite_fetch;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.dlg_send_email_multipart;
import zalravo.zenscale.zenorder.interfaces.item_get_interface;
import zalravo.zenscale.zenorder.invoices.i_template4;
import zalravo.zenscale.zenorder.invoices.struct_temp;
import zalravo.zenscale.zenorder.invoices.template_layout4;
import zalravo.zenscale.zenorder.material.fire_material;
import zalravo.zenscale.zenorder.material.i_cp_list;
import zalravo.zenscale.zenorder.material.item_add_new_dialog;
import zalravo.zenscale.zenorder.pricing.pricing_param_struct;
import zalravo.zenscale.zenorder.pricing.struct_price_slab;
import zalravo.zenscale.zenorder.profile.fire_profile;
import zalravo.zenscale.zenorder.profile.i_profile;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.setting.i_printing;
import zalravo.zenscale.zenorder.setting.struct_printing;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Screen for entering and editing a sale-return style booking document. It also handles converting
 * one document mode into another: mode 4 becomes 2 and mode 5 becomes 3, while mode 13 restarts
 * the screen. The many interfaces are callbacks from helpers that fetch materials, pricing,
 * numbering, profile, printing setup and e-mail, so most state changes arrive asynchronously
 * through these methods.
 */
public class sale_return extends AppCompatActivity implements i_loading_materials, i_discount, i_booking, i_booking_edit, i_pricing_fetched, i_sms, item_get_interface, adp_booking_material_list.ItemClickListener,i_printing,i_template4,i_email, i_save, i_cp_list, i_profile, adp_booking_material_list.ItemLongClickListener, i_payment_mode{
    ImageView add;
    LinearLayout save_booking, save_cancel, layout,loading_layout,vendor_layout,customer_layout;
    static EditText date;
    Button conversion, list_sales;
    RecyclerView list;
    EditText customer;
    dbhelper db;
    struct_booking_i current_booking_item;
    TextView netqty, netvalue,rounding_value,value_before_rounding;
    fire_number_range fnr;
    EditText edit_remarks_head,edit_delivery_date;
    fire_material f;
    long material_count;
    RelativeLayout cancel_booking;
    private LinearLayout fabSettings;
    public static item_add_new_dialog item_dialog;
    adp_booking_material_list materialAdapter;
    SharedPreferences sp;
    EditText agent, document_no;
    Menu menu;
    ProgressDialog myloader;
    struct_printing spr;
    struct_profile profile;
    utils ut;
    String sms_text;
    TabLayout tabLayout;
    boolean permission = false;
    ProgressBar progress_material;
    ArrayList<struct_booking_i> booking_item = new ArrayList<>();
    struct_booking_h booking_head = new struct_booking_h();
    struct_booking_i last_booking_item = new struct_booking_i();
    public static ArrayList<struct_price_slab> d1 = new ArrayList<>();
    public static pricing_param_struct pps = new pricing_param_struct();
    boolean fetching_material = false;
    struct_email se = new struct_email();
    String title = "";
    /**
     * Active document mode. It decides which buttons, titles and SMS templates apply, and
     * conversions rewrite it at runtime.
     */
    int mode_selected = 2;
    boolean isEdit = false;
    /**
     * Together with slab_fetched, records that both pricing fetches have reported. none_created
     * sets both when no pricing exists.
     */
    boolean param_fetched = false;
    boolean slab_fetched = false;
    public boolean rounding_setting = false;


    /**
     * Start of the PDF and e-mail chain: printing config, then profile, then size/qty data, then
     * the PDF file, then the e-mail dialog. It proceeds only if storage permission is already
     * granted at this moment. On the first request the system prompt is asynchronous, so this call
     * does nothing and the user must trigger it again.
     */
    public void get_data_to_write_pdf() {
        get_permission();
        if (permission) {
            myloader.show();
            // The loader cannot be dismissed by the user. It stays up until email_sent closes it.
            myloader.setCancelable(false);
            myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            myloader.setContentView(R.layout.pb_bar);
            fire_profile fProfile = new fire_profile(this);
            fProfile.get_printing_config(mode_selected);
        }
    }

    /**
     * Sets the permission flag instead of returning it. The flag becomes true immediately on
     * "Grant" in the rationale dialog, before the system has actually answered the request with
     * code 100.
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
                        ActivityCompat.requestPermissions(sale_return.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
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
     * A null active network means no connection at all, so it counts as unavailable.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void printing_config_fetched(struct_printing spr) {
        this.spr = spr;
        fire_profile fProfile = new fire_profile(this);
        fProfile.get_profile();
    }

    @Override
    public void slab_fetched(ArrayList<struct_price_slab> list) {
        slab_fetched = true;
        d1.addAll(list);
        Log.e("xx_state",d1.size()+"/"+param_fetched+"/"+slab_fetched);
    }

    @Override
    public void param_fetched(pricing_param_struct pps) {
        param_fetched = true;
        // Stored statically so other classes can read the current pricing parameters.
        sale_return.pps = pps;
        Log.e("xxx_state",d1.size()+"/"+param_fetched+"/"+slab_fetched);
    }

    @Override
    public void none_created() {
        param_fetched = true;
        slab_fetched = true;
        Log.e("xxxx_state",d1.size()+"/"+param_fetched+"/"+slab_fetched);
    }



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
                // Percentage of bytes sent. For example, 512 of 2048 bytes gives 25.0, shown as
                // 25.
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
                        send_email_async email_async = new send_email_async(sale_return.this, sale_return.this, se, progress);
                        email_async.execute(constants.backend("https://www.invoicing.example/mm/invoice_mail_send"));
                    }
                });

                // Runs right after the download URL is requested, not after it arrives. The same
                // dialog object is also handed to the e-mail task.
                progress.dismiss();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                // The exception message is joined directly to the text, with no separator.
                Toast.makeText(sale_return.this, exception.getMessage() + "pdf not Uploaded, Try again Later", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void send_email_initiated(struct_email semail) {
        // Keeps the e-mail details the user entered, so the later upload and send steps use them.
        se = semail;
        get_data_to_write_pdf();
    }

    @Override
    public void send_email_canceled() {
        // Resetting the PDF source to 0 also happens after a successful send, so both endings
        // leave the same state.
        constants.const_pdf_source = 0;
    }

    @Override
    public void email_sent(String ftp_file) {
        myloader.dismiss();
        Toast.makeText(this, ftp_file, Toast.LENGTH_SHORT).show();
        constants.const_pdf_source = 0;
    }

    @Override
    public void file_generated(Uri file, File filePDF) {
        Log.e("sale_return","coming: "+filePDF);
        dlg_send_email_multipart email = new dlg_send_email_multipart(this, this, se, filePDF);
        email.show();

    }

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

        // Rounds the net value to a whole number and keeps the difference. For example, 123.45
        // becomes 123.0 with rounding -0.45, and 99.60 becomes 100.0 with +0.40.
        if(rounding_setting){
            float value_old=booking_head.getValue();
            double value_round=Math.round(booking_head.getValue());
            booking_head.setValue((float)value_round);
            float rf=booking_head.getValue()-value_old;
            // The difference goes through the currency formatter and back to float, so the stored
            // rounding carries the formatter's precision.
            float roundingValue= Float.parseFloat(new utils().get_currency_format_new(rf));
            booking_head.setRounding_value(roundingValue);
            rounding_value.setText(String.valueOf(booking_head.getRounding_value()));
            value_before_rounding.setText(new utils().get_currency_format_new(value_old));
        }

        netvalue.setText(String.valueOf(ut.get_currency_format(booking_head.getValue())));
        netqty.setText(String.valueOf(booking_head.getQty()));
        // Once a line exists, the customer is locked, so items cannot end up under a different
        // customer.
        customer.setClickable(false);
        customer.setEnabled(false);
        // A discount structure takes priority. A plain discount value is applied only when there
        // is no structure and the value is above zero.
        if ((booking_head.getDiscount_struct() != null)) {
            discount_fetched(booking_head.getDiscount_struct());
        } else if (booking_head.getDiscount_value() > 0) {
            discount_value_fetched(String.valueOf(booking_head.getDiscount_value()));
        }
        if (booking_head.getDiscount_coupon_struct() != null) {
            discount_coupon_fetched(booking_head.getDiscount_coupon_struct());
        }

        // A head without a document number asks for a new number. Otherwise the existing number is
        // re-applied through the same callback.
        if (booking_head.getDocument() == null) {
            fnr.generate_doc();
        } else {
            doc_generated(booking_head.getDocument());
        }

    }

    @Override
    public void onBackPressed() {
        // Outside edit mode, back always leaves the screen.
        if (!isEdit) {
            super.onBackPressed();
        } else {
            // Unsaved lines block exit, except in conversion modes 4 and 5.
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

    @Override
    public void none_material_created() {
        progress_material.setVisibility(View.GONE);
        Dashboard.material_first_run_executed = true;
    }

    @Override
    public void fetching_materials(ArrayList<struct_product> questioner) {
        // The count shown is taken before this batch is added, so it lags by one batch.
        Alert.show(this, "Loading: " + Dashboard.materiallist.size() + " of " + material_count + " materials...");
        Dashboard.materiallist.addAll(questioner);
        // The customer stays disabled until every expected material has arrived. Completion needs
        // an exact count match, so a total that is never reached leaves the customer disabled.
        customer.setEnabled(false);
        if (Dashboard.materiallist.size() == material_count) {
            loading_layout.setVisibility(View.GONE);
            Dashboard.material_first_run_executed = true;
            customer.setEnabled(true);
        }
    }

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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("xxxx_on_activit", requestCode + "/" + resultCode + "/" + CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE || (requestCode == item_add_new_dialog.REQUEST_IMAGE_CAPTURE)) {
            if ((requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) && (resultCode == RESULT_OK)) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                item_add_new_dialog.is.setImageuri(result.getUri());
                // Each new image raises the counter by one.
                item_add_new_dialog.is.setImage_counter(item_add_new_dialog.is.getImage_counter() + 1);
                item_add_new_dialog.is.setCreation(true);
                item_add_new_dialog.is.setImage_edit(true);
                item_add_new_dialog.is.setImage(true);
                if (item_dialog != null) {
                    item_dialog.recalled(item_add_new_dialog.is);
                }
            } else if ((requestCode == item_add_new_dialog.REQUEST_IMAGE_CAPTURE) && (resultCode == RESULT_OK)) {
                // The camera returns a bitmap in the "data" extra. It is inserted into the media
                // store to get a URI for the item.
                Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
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
     * Loads a source document for conversion. Items must be non-empty, because the first one
     * becomes the current item. Customer and date are locked, and adding lines is hidden in favour
     * of the conversion button.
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
     * Asks what to do after a conversion produces doc_new. Mode 13 only acknowledges, then
     * restarts the screen with its original intent.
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
                    // The converted document continues as a new mode, 4 to 2 or 5 to 3. The title,
                    // SMS template and visible views switch over, the source conversion screen is
                    // closed, and the intent extra is updated so a restart keeps the new mode.
                    if (mode_selected == 4) {
                        mode_selected = 2;
                        sale_return.this.title = constants.const_title_saleorder;
                        tabLayout.setVisibility(View.GONE);
                        sms_text = sp.getString(getResources().getString(R.string.key_salesorder_sms), "");
                        customer_layout.setVisibility(View.VISIBLE);
                        vendor_layout.setVisibility(View.GONE);
                        list_sales.setVisibility(View.GONE);
                        save_booking.setVisibility(View.VISIBLE);
                        onCreateOptionsMenu(menu);
                        convert_to_sales_order.cto.finish();
                        // The material list and last customer are cleared so materials are fetched
                        // again for the new mode.
                        Dashboard.materiallist.clear();
                        Dashboard.last_customer_selected = "";
                        getIntent().putExtra(constants.const_mode_active, 2);
                        fetching_material = true;
                        Toast.makeText(getApplicationContext(), "Material Fetch in Process", Toast.LENGTH_SHORT).show();
                        new async_sqlite_fetch(sale_return.this, sale_return.this).execute();
                    } else if (mode_selected == 5) {
                        mode_selected = 3;
                        sale_return.this.title = constants.const_title_invoicing;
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
                        new async_sqlite_fetch(sale_return.this, sale_return.this).execute();
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining returns to the matching conversion list. The earlier list screen is
                // closed first so only one copy remains.
                if (mode_selected == 4) {
                    Intent goToMainActivity = new Intent(sale_return.this, convert_to_sales_order.class);
                    convert_to_sales_order.cto.finish();
                    startActivity(goToMainActivity);
                    finish();
                } else if (mode_selected == 5) {
                    Intent goToMainActivity = new Intent(sale_return.this, convert_to_invoice.class);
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

}
