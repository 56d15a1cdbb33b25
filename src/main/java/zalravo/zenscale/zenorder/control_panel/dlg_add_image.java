/*
 * Dialog that adds an image to a help entry. Tapping the preview starts the system picker on the
 * host activity, and the chosen image comes back through image_clicked. Add checks the form, then
 * either saves a keyless help entry first and continues in key_generated, or uploads at once. The
 * upload writes to the help folder in Firebase Storage under the help key and sequence. On success
 * it records the image through fire_help; image_saved then hands the image to the host and closes
 * the dialog.
 */
package zalravo.zenscale.zenorder.control_panel;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.help_feedback.struct_help;
import zalravo.zenscale.zenorder.material.dlg_material_list;
import zalravo.zenscale.zenorder.utility.constants;

public class dlg_add_image extends Dialog implements i_add_image{

    Activity activity;
    ImageView item_img;
    TextView desc;
    Button add;
    TextView order;
    Button cancel;
    dlg_material_list dml;
    help helper;
    /**
     * Holds the chosen image; its uri stays null until image_clicked runs, and the add handler
     * checks it before saving.
     */
    struct_visuals sv=new struct_visuals();
    /**
     * The help entry the image belongs to; the constructor replaces this default.
     */
    struct_help sh=new struct_help();
    ProgressBar loader;
    public static boolean newentry;

    public dlg_add_image(Activity activity, help helper, struct_help sh) {
        super(activity);
        this.activity=activity;
        this.helper=helper;
        this.sh=sh;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_new);

        loader=(ProgressBar)findViewById(R.id.loader);

        item_img=(ImageView)findViewById(R.id.item_img);
        desc=(TextView) findViewById(R.id.desc);
        add=(Button)findViewById(R.id.add);
        order=(TextView)findViewById(R.id.order);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in this order and stop at the first failure: description, then
                // sequence, then a picked image.
                if(desc.getText().toString().trim().length()==0){
                    Toast.makeText(activity, "Please enter description", Toast.LENGTH_SHORT).show();
                }else if(order.getText().toString().trim().length()==0){
                    Toast.makeText(activity, "Please enter sequence", Toast.LENGTH_SHORT).show();
                }else if(sv.getImageuri()==null){
                    Toast.makeText(activity, "Please select image", Toast.LENGTH_SHORT).show();
                }else {

                    // Disabled so a second tap cannot start a second save or upload; a failed
                    // upload enables it again.
                    add.setEnabled(false);

                  // A help entry without a key is saved first; the upload then runs from
                  // key_generated once fire_help reports the key, so the storage name can include
                  // it.
                  if(sh.getKey()==null) {

                      fire_help fh = new fire_help(dlg_add_image.this);
                      fh.save_help(sh);

                }else {
                      upload_image(sh);
                  }

                }
            }
        });

        item_img.setImageResource(R.drawable.placeholder);

        cancel=findViewById(R.id.cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
            }
        });
        item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The picker result goes to the activity, not to this dialog; the chosen image
                // reaches this dialog through image_clicked.
                activity.startActivityForResult(intent, help.PHOTO_PICK);
            }
        });

    }

    /**
     * Stores the picked image and previews it; the stored uri is what the add check and the upload
     * read.
     */
    public void image_clicked(struct_visuals sv) {
        this.sv=sv;
        item_img.setImageURI(sv.getImageuri());
    }

    public void upload_image(struct_help sh){

        // Storage name is the help key, an underscore and the parsed sequence, e.g. key K with
        // sequence text "07" gives K_7. The sequence text must parse as an int, both here and
        // again on success.
        final String item_key = sh.getKey() + "_"+ Integer.parseInt(order.getText().toString());

        // Not cancelable, so it stays up until the success or failure handler dismisses it.
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setMessage("Uploading Image");
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setIndeterminate(false);
        progress.setCancelable(false);
        progress.setProgress(0);
        progress.show();

        //img upload
        final StorageReference ref = FirebaseStorage.getInstance().getReference().child(constants.const_help+"/"
                +item_key+".jpg");

        UploadTask uploadTask = ref.putFile(sv.getImageuri());

        uploadTask.addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                // Percent done from bytes: 512 of 2048 bytes gives 25.0, shown as 25.
                double progressy = (100.0 * taskSnapshot.getBytesTransferred())/taskSnapshot.getTotalByteCount();
                progress.setProgress((int)progressy);
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                progress.dismiss();

                sv.setDesc(desc.getText().toString());
                sv.setOrder(Integer.parseInt(order.getText().toString()));
                // Uses the key of the help entry passed to this method, which on the key_generated
                // path is the newly keyed entry.
                sv.setKey(sh.getKey());

                fire_help fh = new fire_help(dlg_add_image.this);
                // Records the image against the help entry; fire_help reports completion through
                // image_saved.
                fh.update_help_images(sh, sv);

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

                // On failure the progress dialog is closed and the add button can be used again.
                Log.e("ggg",e.getMessage());
                progress.dismiss();
                add.setEnabled(true);
                Toast.makeText(activity, "Image upload failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void key_generated (struct_help help) {
        upload_image(help);
    }

    @Override
    public void image_saved(struct_visuals sv) {

        helper.image_captured(sv,sh);
        dismiss();

    }

}
