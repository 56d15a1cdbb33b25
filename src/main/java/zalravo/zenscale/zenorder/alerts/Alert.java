package zalravo.zenscale.zenorder.alerts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

/** The app's message boxes. */
public class Alert {

    // A short note that needs no answer.
    public static void show(Context c, String message) {
        Toast.makeText(c, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancelable by default: Back or a tap outside closes it as OK does.
     */
    public static void showAlert1(Context c, String message) {
        new AlertDialog.Builder(c).setMessage(message).setPositiveButton("OK", null).show();
    }

    // OK moves on to the target's screen and closes this one.
    public static void alert_callactivity(final Activity a, String message, final Activity target) {
        new AlertDialog.Builder(a).setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the class of target is used; the passed instance itself is never
                        // shown.
                        a.startActivity(new Intent(a, target.getClass()));
                        // Finished after the start, so Back from the target does not return here.
                        a.finish();
                    }
                }).show();
    }

    // Blocks the screen: the only way on is paying, which opens billing (by name: it waits on its
    // own helpers) and closes this screen.
    public static void payAlert2(final Activity a, String title, String message) {
        new AlertDialog.Builder(a).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("Pay now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Looked up by name at run time, so a renamed billing class still compiles
                        // and fails only on the tap.
                        a.startActivity(new Intent().setClassName(a, "zalravo.zenscale.zenorder.billing.billing"));
                        a.finish();
                    }
                }).show();
    }
}
