package zalravo.zenscale.zenorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import zalravo.zenscale.zenorder.stubs.backend_server;
import java.io.FileOutputStream;

/**
 * The start (README): does the host's part and no more. It launches the manifest's launcher
 * activity under Robolectric, idles the main looper, prints the texts on screen and saves a
 * screenshot. Run by `mvn -q test-compile exec:exec@start`; not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // Unchecked cast: the launcher named in the manifest must be an Activity.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // Started before any activity is built, because setup() runs onCreate right away.
        backend_server.start();
        // A device has an id; Robolectric's has none until it is given one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "start-device");
        // setup() takes the activity through create, start and resume, so its window is laid out.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs posted main-thread work, so a screen that finishes itself shows up as finishing
        // before the check below.
        ShadowLooper.idleMainLooper();
        // As the host does: a screen that finishes at once hands over to the one it started.
        Intent next;
        // Follows a chain of screens that each finish at once. It stops at the first one that
        // stays, or one that started nothing.
        while (activity.isFinishing() && (next = Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
            launcher = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(launcher, next).setup().get();
            ShadowLooper.idleMainLooper();
        }

        View root = activity.getWindow().getDecorView().getRootView();
        System.out.println("Screen: " + launcher.getName());
        printTexts(root);

        // The root has a size only after layout. A zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
