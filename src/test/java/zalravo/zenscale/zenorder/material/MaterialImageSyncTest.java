/*
 * Checks that the materials list's sync item fetches a material's images from Firebase Storage
 * when they are not on the device. A material with an image counter of 1 is seeded, and one small
 * file is uploaded to both its main and thumbnail storage folders. The storage permission is
 * granted and the activity's pending request is answered. The sync item then opens a status
 * screen, and the test waits for its count. Both files must arrive under Zenscale/Main and
 * Zenscale/Thumb with the uploaded bytes.
 */
package zalravo.zenscale.zenorder.material;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.storage.FirebaseStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.dashboard.frag_activity;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static zalravo.zenscale.zenorder.material.material_run.*;

/**
 * A material's stored image and thumbnail, missing on this device, downloaded into
 * /Zenscale/Main and /Zenscale/Thumb by the materials list's sync item.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialImageSyncTest {
    @Test
    public void missing_images_downloaded() throws Exception {
        frag_activity m = materials(company(c -> material(c, "M1", "Saffron", 1)));
        // Built from the company code, the material key M1 and the same 1 passed as its image
        // counter.
        String name = cc + "_M1_1.jpg";
        File jpg = File.createTempFile("saffron", ".jpg");
        // The content is a short text, not a real JPEG; the test only checks that the bytes are
        // copied unchanged.
        Files.write(jpg.toPath(), "jpeg".getBytes());
        for (String folder : new String[]{"main", constants.const_thumbnail}) {
            // Remote folders are main and the thumbnail constant, while the local folders checked
            // below are Main and Thumb.
            FirebaseStorage.getInstance().getReference().child(constants.const_product).child(cc).child(folder).child(name).putFile(Uri.fromFile(jpg));
        }
        // Storage access allowed.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The activity asked for a permission when it opened; that request is answered as granted
        // with its own request code.
        ShadowActivity.PermissionsRequest p = Shadows.shadowOf(m).getLastRequestedPermission();
        m.onRequestPermissionsResult(p.requestCode, p.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Waits for the Saffron row, so the sync acts on a loaded list.
        row(m.findViewById(R.id.material_list), R.id.customer_name, "Saffron");

        Shadows.shadowOf(m).clickMenuItem(R.id.sync);
        // The sync item starts another activity, and the first child of its content view is the
        // status TextView.
        TextView status = (TextView) ((ViewGroup) app_run.next(m).findViewById(android.R.id.content)).getChildAt(0);
        // Polls the status text until both the main image and the thumbnail are reported.
        app_run.until("the downloads", () -> status.getText().toString().equals("2 of 2 images downloaded"));
        for (String folder : new String[]{"Main", "Thumb"}) {
            File got = new File(Environment.getExternalStorageDirectory(), "Zenscale/" + folder + "/" + name);
            assertEquals("jpeg", new String(Files.readAllBytes(got.toPath())));
        }
    }
}
