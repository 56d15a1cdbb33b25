/*
 * Dialog that shows a material image by name. It prefers the local JPEG under the external storage
 * directory and falls back to Firebase Storage through Glide. The name is given at construction
 * and read in onCreate.
 */
package zalravo.zenscale.zenorder.material;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.FirebaseStorage;

import java.io.File;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * Shows a material's image: the local copy in /Zenscale/Main, else the stored one.
 */
public class dlg_showimage extends Dialog {
    String image_name;

    public dlg_showimage(Context context, String image_name) {
        super(context);
        this.image_name = image_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, after which window features are fixed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.show_image);
        // The layout is shared with display_image; its Change button has no use here.
        findViewById(R.id.change).setVisibility(View.GONE);
        ImageView image = findViewById(R.id.image);
        // A name "chair" is looked for as <external storage>/Zenscale/Main/chair.jpg.
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Zenscale/Main", image_name + ".jpg");
        if (f.exists()) {
            image.setImageBitmap(BitmapFactory.decodeFile(f.getAbsolutePath()));
        } else {
            // The remote path is const_product / company code / main / name.jpg; the placeholder
            // shows until loading ends.
            Glide.with(getContext()).using(new FirebaseImageLoader()).load(FirebaseStorage.getInstance().getReference()
                    .child(constants.const_product).child(constants.const_sa.getCompany_code()).child("main").child(image_name + ".jpg"))
                    .placeholder(R.drawable.placeholder).into(image);
        }
    }
}
