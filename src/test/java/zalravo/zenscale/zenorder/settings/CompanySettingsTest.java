/*
 * Writes company settings through their editor screens, then checks their effect after a new
 * sign-in. Each test polls the database until the written value appears before signing in again,
 * so the read-back never races the write. Integral values come back as Long, which is why the
 * polls compare with Long.valueOf. The cases cover a module switched off, a booking number range,
 * and a booking SMS template with an inserted field.
 */
package zalravo.zenscale.zenorder.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zalravo.zenscale.zenorder.settings.settings_run.*;

/**
 * The company settings editors, written to the company and read back at the next sign-in:
 * a module off leaves the menus; a booking is numbered from the booking range; the booking SMS
 * text with its fields filled in.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanySettingsTest {

    @Test
    public void module_off_leaves_the_grid_after_the_next_sign_in() {
        Dashboard d = admin();
        // Baseline: Booking must be in the grid before the module is switched off, so its absence
        // later is caused by the change.
        assertTrue(sales_grid(d).contains(constants.const_title_booking));
        Activity modules = company_setting(d, "Modules");
        // Tapping the Booking row unticks its checkbox, which is then stored as 0.
        tap(modules, "Booking");
        assertFalse(((CheckBox) row(modules.findViewById(R.id.rows), 0, "Booking")).isChecked());
        app_run.until("the module written", () -> Long.valueOf(0).equals(app_run.read(cc + "/global_settings/module_settings/booking").getValue()));

        d = sign_in(EMAIL, PASSWORD);
        // Only the dashboard of the new sign-in is checked, since the setting is read back at
        // sign-in.
        assertFalse(sales_grid(d).contains(constants.const_title_booking));
        // Sale order staying shows that only the switched-off module left the grid.
        assertTrue(sales_grid(d).contains(constants.const_title_saleorder));
    }

    @Test
    public void booking_numbered_from_its_range() {
        Dashboard d = shop();
        Activity range = company_setting(d, "Number Range");
        ((EditText) ((ViewGroup) range.findViewById(R.id.rows)).getChildAt(0)).setText("50000");
        range.findViewById(R.id.save).performClick();
        app_run.until("the range written", () -> Long.valueOf(50000).equals(app_run.read(cc + "/global_settings/number_range/booking/range").getValue()));

        d = sign_in(EMAIL, PASSWORD);
        // The first booking after the change takes the range value itself, "50000", as its
        // document number.
        assertEquals("50000", doc(sale(d, constants.const_title_booking, "Asha Traders")));
    }

    @Test
    public void sms_template_in_the_booking_sms() {
        Dashboard d = shop();
        Activity list = company_setting(d, "SMS Settings");
        tap(list, "Booking");
        Activity editor = app_run.next(list);
        ((EditText) editor.findViewById(R.id.sms_text)).setText("Dear ");
        ((EditText) editor.findViewById(R.id.sms_text)).setSelection(5);
        // The cursor was put after "Dear " (5 characters), so the inserted field lands at the end
        // and the stored text becomes "Dear <<customer name>>".
        editor.findViewById(R.id.add_field).performClick();
        ShadowLooper.idleMainLooper();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rc_smstypes), 0, "Customer name");
        editor.findViewById(R.id.save).performClick();
        // Saving finishes the editor; waiting for isFinishing makes the stored text available to
        // the read below.
        app_run.until("the template saved", () -> editor.isFinishing());
        assertEquals("Dear <<customer name>>", app_run.read(cc + "/global_settings/sms_settings/booking/text").getValue());

        d = sign_in(EMAIL, PASSWORD);
        // READ_SMS is granted before the booking opens so the SMS button goes on to start the SMS
        // intent.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        booking b = sale(d, constants.const_title_booking, "Asha Traders");
        b.findViewById(R.id.layoutFabSMS).performClick();
        app_run.until("the SMS", () -> Shadows.shadowOf(b).peekNextStartedActivity() != null);
        Intent sms = Shadows.shadowOf(b).getNextStartedActivity();
        assertEquals("sms:9812345678", sms.getDataString());
        // The field is filled with the customer's name, and the company name "Settings Shop"
        // follows on its own line; the number comes from the customer Asha Traders.
        assertEquals("Dear Asha Traders\nSettings Shop", sms.getStringExtra("sms_body"));
    }
}
