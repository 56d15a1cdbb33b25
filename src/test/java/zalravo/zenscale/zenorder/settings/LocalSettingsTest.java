/*
 * Checks settings kept on the device in default SharedPreferences rather than in the company's
 * database. The first part reaches Additional Settings through the user settings list on the
 * assistance page and toggles two options. The second part picks a Bluetooth receipt printer by
 * name from the settings hub. Both parts assert the preferences directly, with no new sign-in,
 * since nothing is read back from the company.
 */
package zalravo.zenscale.zenorder.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zalravo.zenscale.zenorder.settings.settings_run.*;

/** This device's settings: the user settings tab of the assistance page; the receipt printer. */
@RunWith(RobolectricTestRunner.class)
public class LocalSettingsTest {

    @Test
    public void additional_settings_are_kept_on_the_device() {
        Dashboard d = admin();
        View assistance = page(d, 0);
        assistance.findViewById(R.id.ll_usersettings).performClick();
        ShadowLooper.idleMainLooper();
        View list = assistance.findViewById(R.id.rec_user_settings);
        // The list fills after the click, so the row is polled for before its edit button is
        // pressed.
        app_run.until("the user settings", () -> row(list, R.id.txt_heading, "Additional Settings") != null);
        row(list, R.id.txt_heading, "Additional Settings").findViewById(R.id.edit).performClick();
        ShadowLooper.idleMainLooper();
        Activity a = app_run.next(d);
        // Each tap flips a preference whose default here is false, so both must read true
        // afterwards.
        tap(a, "Search material by id");
        tap(a, "Crop images");
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean(a.getString(R.string.key_search_mat_id), false));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean(a.getString(R.string.key_cropping_image), false));

        // The receipt printer, from the settings hub: a Bluetooth printer by its name.
        Activity hub = menu(d, R.id.settings);
        tap(hub, "Printer");
        // Choosing Bluetooth opens a further dialog for the printer name, so the latest dialog is
        // fetched again.
        ShadowDialog.getLatestDialog().findViewById(R.id.bluetooth).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.qty)).setText("BT-58");
        // Adding the name stores three values: the name itself, the Bluetooth printer type under
        // const_printer_selected, and POS printing switched on.
        name.findViewById(R.id.add).performClick();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(hub);
        assertEquals("BT-58", sp.getString(hub.getString(R.string.key_pos_printer_name), ""));
        assertEquals(constants.const_bluetoothprinter, sp.getString(constants.const_printer_selected, ""));
        assertTrue(sp.getBoolean(hub.getString(R.string.key_pos_printing), false));
    }
}
