/*
 * Exercises the discount coupon master: a dialog that includes a date picker, the stored coupon
 * records, the discount_coupon table, and the booking screen's coupon picker after a resync.
 * Unlike agents and categories, a removed coupon's record disappears entirely, while SQLite keeps
 * its copy until the next sync. That is why the list and the picker are checked only after resync.
 */
package zalravo.zenscale.zenorder.master_data;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.dashboard.frag_activity;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zalravo.zenscale.zenorder.master_data.masters_run.*;

/**
 * Discount coupons (shown with the coupon setting on, added by the admin). Two saved with
 * a validity date, one's rate edited, one removed; after a new sync the list and the booking
 * screen's coupon picker show the kept one only.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Test
    public void discount_coupons() {
        Dashboard d = signed_in(0);
        frag_activity a = master(d, constants.const_menu_discount_coupon);
        View list = a.findViewById(R.id.list);
        String[][] coupons = {{"FEST10", "Festival week", "10"}, {"NEW5", "New customers", "5"}};
        for (String[] c : coupons) {
            click(a, R.id.add);
            Dialog g = dialog();
            type(g, R.id.code, c[0]);
            type(g, R.id.desc, c[1]);
            type(g, R.id.rate, c[2]);
            // Tapping valid opens a DatePickerDialog as the newest dialog. Its positive button
            // confirms the preset date, and idleMainLooper runs the queued callback that writes
            // the date into the field before the field is checked.
            click(g, R.id.valid);
            ((DatePickerDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(text(g, R.id.valid).isEmpty());
            save(g, R.id.add_discount);
            shows(list, R.id.code, c[0]);
        }
        tap(list, R.id.code, "FEST10");
        Dialog edit = dialog();
        type(edit, R.id.rate, "15");
        save(edit, R.id.add_discount);
        remove(list, R.id.code, "NEW5");
        // The row leaves the list asynchronously, so the test polls instead of asserting once.
        app_run.until("the row removed", () -> !texts(list, R.id.code).contains("NEW5"));

        // rate is stored as a number and compared as a double with a tolerance of 0.001. 15
        // replaced the 10 saved first.
        assertEquals(15.0, ((Number) record(constants.const_fb_discount_coupon, "code", "FEST10").child("rate").getValue()).doubleValue(), 0.001);
        // A positive validity_date_ms shows that the picked date was saved in milliseconds.
        assertTrue(((Number) record(constants.const_fb_discount_coupon, "code", "FEST10").child("validity_date_ms").getValue()).longValue() > 0);
        assertFalse(has(constants.const_fb_discount_coupon, "code", "NEW5"));
        // Only FEST10 has rate 15. NEW5 had rate 5, so this query does not show whether NEW5's row
        // is still present.
        assertEquals(List.of("FEST10"), sql("SELECT code FROM discount_coupon WHERE rate = 15"));

        // A removal leaves SQLite's copy (which the picker reads) until a sync.
        d = resync(d);
        View again = master(d, constants.const_menu_discount_coupon).findViewById(R.id.list);
        shows(again, R.id.code, "FEST10");
        assertEquals(List.of("FEST10"), texts(again, R.id.code));
        // The booking screen is opened from the sales grid. Its add_dicount_coupon button shows
        // the coupon picker dialog.
        android.app.Activity booking = open(d, R.id.grid_view_exp, constants.const_title_booking);
        click(booking, R.id.add_dicount_coupon);
        View rows = dialog().findViewById(R.id.list);
        shows(rows, R.id.code, "FEST10");
        assertEquals(List.of("FEST10"), texts(rows, R.id.code));
    }
}
