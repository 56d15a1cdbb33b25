/*
 * Full-width dialog that shows one help image with its description and sequence. The image comes
 * from Firebase Storage through Glide and FirebaseImageLoader, under the help folder named by key
 * and sequence. The progress bar hides once loading ends either way, and the delete button is made
 * visible only after a successful load. Delete removes the stored file, tells the host the item
 * position and closes. A failed delete leaves the dialog open with an error toast.
 */
package zalravo.zenscale.zenorder.control_panel;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.constants;

public class dlg_image_show extends Dialog {

    ImageView image;
    TextView desc, order;
    ProgressBar pb;
    Button delete;
    Button cancel;
    Context context;
    struct_visuals visuals;
    help helper;
    int pos;

    /**
     * Sets none of the fields onCreate reads, so the dialog needs the four-argument constructor
     * before it is shown.
     */
    public dlg_image_show(@NonNull Context context) {
        super(context);
    }

    /**
     * pos is the item position handed back to the host after a successful delete.
     */
    public dlg_image_show(@NonNull Context context, struct_visuals visuals, int pos, help helper) {
        super(context);
        this.context=context;
        this.pos = pos;
        this.visuals = visuals;
        this.helper = helper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.show_help_image);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        desc = (TextView)findViewById(R.id.desc);
        order = (TextView)findViewById(R.id.order);
        pb =(ProgressBar)findViewById(R.id.progressis);
        image = (ImageView)findViewById(R.id.showImage);
        delete = findViewById(R.id.delete);
        // Same path scheme as the upload in dlg_add_image: the help folder, then key, underscore,
        // sequence and .jpg.
        final StorageReference photoRef = FirebaseStorage.getInstance().getReference()
                .child(constants.const_help)
                .child(visuals.getKey() + "_"+ visuals.getOrder() +".jpg");

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Blocks the screen while the storage delete runs; it is closed on either outcome.
                ProgressDialog dialog = new ProgressDialog(context);
                dialog.setCancelable(false);
                dialog.setMessage("Deleting Image..");
                dialog.setContentView(R.layout.loader);
                dialog.show();
                photoRef.delete().addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // The host is told only after the stored file is gone, so a failed delete
                        // leaves the host's list and this dialog unchanged.
                        helper.image_deletion_initiate(pos);
                        dialog.dismiss();
                        Toast.makeText(context, "Image Deleted successfully", Toast.LENGTH_LONG).show();

                        dismiss();
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        dialog.dismiss();
                        Toast.makeText(context, "Error while deleting Image", Toast.LENGTH_LONG).show();
                    }
                });


            }
        });

        desc.setText("Description: "+ visuals.getDesc());
        order.setText("Sequence: " + String.valueOf(visuals.getOrder()));

        Glide.with(context)
                .using(new FirebaseImageLoader())
                .load(photoRef)
                .listener(new RequestListener<StorageReference, GlideDrawable>() {
                    // A failed load only hides the spinner; the delete button is not made visible.
                    @Override
                    public boolean onException(Exception e, StorageReference model, Target<GlideDrawable> target, boolean isFirstResource) {
                        pb.setVisibility(View.GONE);
                        // Returning false lets Glide go on with its default handling of the
                        // failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, StorageReference model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        pb.setVisibility(View.GONE);
                        // Delete is offered only once the image has loaded.
                        delete.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).into(image);



    }
}
