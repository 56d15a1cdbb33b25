package zalravo.zenscale.zenorder.alerts;

import android.app.Activity;
import android.app.AlertDialog;

/** A titled message with an OK button. */
public class customize_alert {
    public static void showAlert_ok(Activity a, String title, String message) {
        // Cancelable by default, and OK only dismisses.
        new AlertDialog.Builder(a).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }
}
