/*
 * Opens the settings hub from the drawer, picks an industry type, and confirms it. The test then
 * waits for that type's codes to be copied into the company's data. After that, the hub's Company
 * settings row must open the dashboard on its first page and finish the hub. The copy runs after
 * the dialog closes, so both are polled together.
 */
package zalravo.zenscale.zenorder.settings;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.setting.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zalravo.zenscale.zenorder.settings.settings_run.*;

/** The settings hub from the drawer; the industry type's codes copied; on to the company settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {

    @Test
    public void industry_type_and_company_settings() {
        setting s = (setting) menu(admin(), R.id.settings);
        tap(s, "Industry type (pick one)");
        Dialog types = ShadowDialog.getLatestDialog();
        tap(types.findViewById(R.id.list), R.id.roletv, "Apparel");
        ShadowDialog.getLatestDialog().findViewById(R.id.info_ok).performClick();
        // The type dialog closing and an entry appearing under hsncode are polled together, since
        // the copy completes after the confirmation.
        app_run.until("the codes copied", () -> !types.isShowing() && app_run.read(cc + "/hsncode/booking_list/6203").exists());
        // The type is stored as the string "2", not a number.
        assertEquals("2", app_run.read(cc + "/industry_type/type").getValue());
        assertTrue(app_run.read(cc + "/tax_code/booking_list/2").exists());
        // Once a type is set, the hub's first row reads "Industry type (change)" instead of "(pick
        // one)".
        app_run.until("the type shown", () -> row(s.findViewById(R.id.rows), 0, "Industry type (change)") != null);

        tap(s, "Company settings");
        Dashboard d = (Dashboard) app_run.next(s);
        assertEquals(0, ((ViewPager) d.findViewById(R.id.view_pager)).getCurrentItem());
        // Opening company settings also finishes the hub, so back does not return to it.
        assertTrue(s.isFinishing());
    }
}
