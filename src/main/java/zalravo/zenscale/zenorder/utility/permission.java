/*
 * check returns true when the permission is held; otherwise it starts the system request and
 * returns false before the user answers, so the caller must act again once the result arrives.
 */
package zalravo.zenscale.zenorder.utility;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/** Storage permissions: true when granted, else asks for it and answers false. */
public class permission {
    public static boolean checkPermission_read_storage(Activity a) {
        return check(a, android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean checkPermission_write_storage(Activity a) {
        return check(a, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static boolean check(Activity a, String p) {
        if (ContextCompat.checkSelfPermission(a, p) == PackageManager.PERMISSION_GRANTED) return true;
        // Both permissions use request code 100, so a result cannot be told apart by its code.
        ActivityCompat.requestPermissions(a, new String[]{p}, 100);
        return false;
    }
}
