package zalravo.zenscale.zenorder.material;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import zalravo.zenscale.zenorder.R;

/**
 * Full view of a material image: the saved file named by "imagepath", or when that is empty the
 * bytes of the image being created (item_add_new_dialog.byteArray). Opened from the creation
 * dialog it offers "Change", which answers RESULT_CANCELED so the caller picks a new image; back
 * answers RESULT_OK.
 */
public class display_image extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_image);
        ImageView image = findViewById(R.id.image);
        String path = getIntent().getStringExtra("imagepath");
        // A saved file wins; the creation dialog's bytes are used only when no path is given.
        if (path != null && path.length() > 0) {
            // path is a bare name, and the folder and .jpg are added here. decodeFile returns null
            // for a missing file, which leaves the view empty.
            image.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Zenscale/Main/" + path + ".jpg"));
        } else if (item_add_new_dialog.byteArray != null) {
            image.setImageBitmap(BitmapFactory.decodeByteArray(item_add_new_dialog.byteArray, 0, item_add_new_dialog.byteArray.length));
        }
        // Set before any tap, so back answers RESULT_OK; Change replaces it with RESULT_CANCELED.
        setResult(RESULT_OK, new Intent().putExtra("result", "ok"));
        View change = findViewById(R.id.change);
        // Only the exact string "false" hides Change; an absent extra leaves it shown.
        if ("false".equals(getIntent().getStringExtra("fromadapter"))) {
            change.setVisibility(View.GONE);
        }
        change.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }
}
