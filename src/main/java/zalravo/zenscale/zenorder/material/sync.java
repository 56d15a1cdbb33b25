/*
 * An Activity that shows a single status line and runs a background task. The task downloads the
 * main image and the thumbnail of each product in the "sp_arr" extra whose fetch flags are set,
 * from Storage under const_product and the company code, into /Zenscale/Main and /Zenscale/Thumb
 * on external storage. At first the line shows the number to fetch against the count_images extra.
 * When the task ends, it shows how many downloads succeeded.
 */
package zalravo.zenscale.zenorder.material;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * Image sync from the materials list: downloads the stored main images and thumbnails that are
 * missing in /Zenscale/Main and /Zenscale/Thumb (flagged by frag_material in "sp_arr").
 */
public class sync extends AppCompatActivity {
    TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = new TextView(this);
        setContentView(status);
        final ArrayList<struct_product> sp_arr = (ArrayList<struct_product>) getIntent().getSerializableExtra("sp_arr");
        // total is the sum of the two missing counts the caller passed, not a count taken from
        // sp_arr. An absent extra counts as 0, so 3 missing main images and 2 missing thumbnails
        // give 5.
        final int total = getIntent().getIntExtra("count_mainmissing", 0) + getIntent().getIntExtra("count_thumbmissing", 0);
        status.setText("Downloading " + total + " of " + getIntent().getIntExtra("count_images", 0) + " images...");
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... v) {
                int done = 0;
                StorageReference ref = FirebaseStorage.getInstance().getReference().child(constants.const_product).child(constants.const_sa.getCompany_code());
                String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Zenscale/";
                for (struct_product sp : sp_arr) {
                    // Each product can add up to 2 to done, one per flag. A failed fetch only
                    // skips that increment and does not stop the loop.
                    if (sp.isFetch_main() && fetch(ref.child("main"), dir + "Main", sp.getImage_name())) done++;
                    if (sp.isFetch_thumb() && fetch(ref.child(constants.const_thumbnail), dir + "Thumb", sp.getImage_name())) done++;
                }
                return done;
            }

            @Override
            protected void onPostExecute(Integer done) {
                // onPostExecute runs on the main thread, so updating the TextView here is allowed.
                status.setText(done + " of " + total + " images downloaded");
            }
        }.execute();
    }

    /**
     * This method blocks on the download-URL task with Tasks.await, so it must run off the main
     * thread, as it does in doInBackground. The file name is image_name plus .jpg, both in Storage
     * and locally.
     */
    static boolean fetch(StorageReference folder, String dir, String name) {
        try (InputStream in = new URL(Tasks.await(folder.child(name + ".jpg").getDownloadUrl()).toString()).openStream()) {
            // mkdirs creates the Main or Thumb folder on first use and does nothing if the folder
            // already exists.
            new File(dir).mkdirs();
            // REPLACE_EXISTING overwrites any local copy that is already there instead of failing.
            Files.copy(in, new File(dir, name + ".jpg").toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
