package zalravo.zenscale.zenorder.material;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;

import zalravo.zenscale.zenorder.utility.constants;

/**
 * Started service that uploads a material's main image and its thumbnail (same name in the
 * sibling Thumb folder) to Storage product/company/main|thumbnail/company_name.jpg, the path
 * item_add_new_dialog loads from. Product counterpart of booking/upload_image_service_booking.
 */
public class upload_image_service extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        File main = new File(intent.getStringExtra("image_path_main"));
        // Two levels up, then Thumb: /Zenscale/Main/a.jpg gives /Zenscale/Thumb/a.jpg.
        File thumb = new File(main.getParentFile().getParentFile(), "Thumb/" + main.getName());
        // The Storage name is company code, underscore, image_fb_name, so code C1 and name 42 give
        // C1_42.jpg.
        String name = constants.const_sa.getCompany_code() + "_" + intent.getStringExtra("image_fb_name") + ".jpg";
        StorageReference ref = FirebaseStorage.getInstance().getReference().child(constants.const_product).child(constants.const_sa.getCompany_code());
        // A missing thumbnail is skipped, and the main image is uploaded regardless.
        if (thumb.exists()) {
            ref.child(constants.const_thumbnail).child(name).putFile(Uri.fromFile(thumb));
        }
        Log.d("image_uploaded", "onStartCommand: " + name);
        ref.child("main").child(name).putFile(Uri.fromFile(main));
        // The uploads run in their own tasks. START_NOT_STICKY means a killed service is not
        // restarted with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
