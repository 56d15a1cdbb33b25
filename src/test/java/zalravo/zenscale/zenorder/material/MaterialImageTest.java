/*
 * Drives a new material's image from pick to display. The content resolver is set to serve a
 * generated PNG for the picked URI and to back media store inserts with buffers. The cropper
 * activity is driven by hand, and its result is passed back to the materials activity, which
 * reopens the new material dialog. After the save, the test checks the file under Zenscale/Main.
 * It then runs the upload service by hand and waits for the storage URL, and finally opens
 * dlg_showimage on the saved name.
 */
package zalravo.zenscale.zenorder.material;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.firebase.storage.FirebaseStorage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.dashboard.frag_activity;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static zalravo.zenscale.zenorder.material.material_run.*;

/**
 * A new material's image picked through the cropper, saved under /Zenscale/Main, uploaded to
 * the storage stand-in and shown by dlg_showimage from the saved file.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialImageTest {
    @Test
    public void image() {
        frag_activity m = materials(company());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The URI the picker result will carry as the chosen image.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 40 by 40 bitmap encoded as PNG gives the cropper real image bytes to decode.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ShadowContentResolver r = Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        r.registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        // The device's media store, for the code's MediaStore.Images.Media.insertImage.
        for (int i = 1; i < 9; i++) {
            // A fresh buffer on each pass, shared by that id's output and input suppliers.
            ByteArrayOutputStream stored = new ByteArrayOutputStream();
            Uri u = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i);
            r.registerOutputStreamSupplier(u, () -> stored);
            r.registerInputStreamSupplier(u, () -> new ByteArrayInputStream(stored.toByteArray()));
        }

        click(m.findViewById(R.id.create_material));
        Dialog n = dialog();
        ((EditText) n.findViewById(R.id.create_desc)).setText("Saffron");
        pick(n, R.id.create_cat, "Spices");
        pick(n, R.id.create_unit, "Kg");
        // Tapping the image slot starts the crop activity for a result, which the shadow records
        // instead of launching.
        click(n.findViewById(R.id.item_img));
        ShadowActivity.IntentForResult crop = Shadows.shadowOf(m).getNextStartedActivityForResult();
        // Built from the recorded intent; setting it up makes the cropper start its own image
        // picker.
        Activity c = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // Answers that picker with picked and RESULT_OK, so the cropper processes the PNG and sets
        // its own result.
        Shadows.shadowOf(c).receiveResult(Shadows.shadowOf(c).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Passes the cropper's result code and intent back to the materials activity, as the
        // system would when the cropper finishes.
        Shadows.shadowOf(m).receiveResult(crop.intent, Shadows.shadowOf(c).getResultCode(), Shadows.shadowOf(c).getResultIntent());
        // The result reopens the new material dialog as a new instance, so the test waits for a
        // showing dialog other than n.
        app_run.until("the dialog again", () -> dialog() != n && dialog().isShowing());
        Dialog e = dialog();
        click(e.findViewById(R.id.add_material));
        app_run.until("the material saved", () -> !e.isShowing());

        // The file name joins the company code, the new material's key and 1 for its first image.
        String name = cc + "_" + product("Saffron").getKey() + "_1";
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Zenscale/Main/" + name + ".jpg").isFile());
        // Saving only records the upload service's start intent, so the service is built and
        // started by hand.
        Intent up = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(upload_image_service.class, up).create().startCommand(0, 1);
        // A successful download URL means the file reached the main folder.
        app_run.until("the upload", () -> FirebaseStorage.getInstance().getReference().child(constants.const_product).child(cc).child("main").child(name + ".jpg").getDownloadUrl().isSuccessful());

        // dlg_showimage is given the name without its extension; a non-null drawable shows the
        // saved file was read and decoded.
        dlg_showimage shown = new dlg_showimage(m, name);
        shown.show();
        assertNotNull(((ImageView) shown.findViewById(R.id.image)).getDrawable());
    }
}
