/*
 * Seeds three heads dated today straight into SQLite through db_posting: two of type 1 and one of
 * type 3 paid 80 in cash and 20 by card. It then checks that the dashboard page's boxes and
 * payments block reflect them once the page reloads after a trip to the module page. Next it
 * follows a box and the payments block to their frag_activity intents. Finally it moves
 * constants.const_current_date to the trial's end day and to the day after, signing in again each
 * time, and checks the days-left preference, the banner and the blocking pay dialog. The helpers
 * find boxes by type rather than grid position.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.database.db_posting;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The dashboard page. Documents of today saved to SQLite (two bookings, an invoice paid in
 * cash and card) show in the boxes' count, quantity and value and in the payments block after a
 * posting; a box opens its list for the period, the payments their details. The subscription
 * stays in force: a trial on its last day shows the banner and "Pay now", one that ended
 * yesterday the blocking "Payment pending".
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardBoxesTest {

    @Test
    public void boxes_payments_and_trial_banner() {
        Dashboard d = dash_run.signed_in();
        db_posting dp = new db_posting(new dbhelper(d));
        // The second argument is the document type: 1 for the two bookings and 3 for the invoice,
        // matching the box types read below.
        dp.insert_booking_head(doc("1", 2, 100, 0, 0), 1);
        dp.insert_booking_head(doc("2", 3, 50, 0, 0), 1);
        // The invoice is worth 100, paid 80 in cash and 20 by card, so the payments total 100,
        // cash shows and cheque stays hidden.
        dp.insert_booking_head(doc("3", 1, 100, 80, 20), 3);

        // A posting from the module page, then back to the dashboard page: it loads again.
        dash_run.grid(dash_run.page(d, 2).getView(), R.id.grid_view_exp, constants.const_title_booking);
        // Takes the intent the booking cell started, so the next started call below returns the
        // box's list intent.
        dash_run.started(d);
        View page = dash_run.page(d, 1).getView();
        GridView boxes = page.findViewById(R.id.grid_view_chart);
        struct_dashboard_boxes booking = box(boxes, 1), invoice = box(boxes, 3);
        // The booking box sums the two type-1 heads: count 2, qty 2 + 3 = 5, value 100 + 50 = 150.
        assertEquals(2, booking.getCount());
        assertEquals(5f, booking.getQty(), 0.001);
        assertEquals(150f, booking.getValue(), 0.001);
        assertEquals(1, invoice.getCount());
        // No type-2 document was saved, yet its box still exists, with a count of 0.
        assertEquals(0, box(boxes, 2).getCount());
        // The bookings carry no payments, so the total is the invoice's cash plus card, 80 + 20 =
        // 100, shown as "100.0".
        assertEquals("100.0", ((TextView) page.findViewById(R.id.textView_payment)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.textView_cash).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.textView_cheque).getVisibility());

        // position turns box type 1 into its grid index. A null view still reaches the grid's
        // item-click listener through performItemClick.
        boxes.performItemClick(null, position(boxes, 1), 0);
        Intent list = dash_run.started(d);
        assertEquals(frag_activity.class.getName(), dash_run.screen(list));
        assertEquals(1, list.getIntExtra("mode", 0));
        // The boxes cover today's period, so the list is asked for with searchtype "Today".
        assertEquals("Today", list.getStringExtra("searchtype"));
        // The click goes to the inner layout of ll_invoicing, which starts frag_activity in mode
        // 9.
        page.findViewById(R.id.ll_invoicing).findViewById(R.id.layout).performClick();
        Intent payments = dash_run.started(d);
        assertEquals(9, payments.getIntExtra("mode", 0));
        // Starting the host with that intent shows frag_payment_details in content_frame.
        assertEquals(frag_payment_details.class, app_run.start(frag_activity.class, payments)
                .getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());

        // The trial in calendar days, counted at sign-in from the day the app is opened: 30 after
        // the sign-up; on its end day 0, the banner with "Pay now" to billing; the day after, the
        // pay alert, which can't be dismissed, however few hours have passed since the end.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(d);
        assertEquals(30, prefs.getLong(d.getString(R.string.key_sync_days_left), 0));
        long end = prefs.getLong(d.getString(R.string.key_sync_end_date), 0);
        // Truncates end to local midnight of its own day. For example, an end at 15:00 gives
        // end_day at 00:00 of the same day, so end - end_day is 15 hours.
        long end_day = LocalDate.ofInstant(Instant.ofEpochMilli(end), ZoneId.systemDefault()).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        String cc = constants.const_sa.getCompany_code();
        // const_current_date is a shared static clock. Its value is saved here and restored in
        // finally, so a failed assertion cannot leave the moved date behind.
        long opened = constants.const_current_date;
        try {
            constants.const_current_date = end_day;
            // A fresh sign-in recomputes the days left from the moved clock.
            Dashboard last_day = app_run.sign_in(dash_run.EMAIL, dash_run.PASSWORD, cc);
            page = dash_run.page(last_day, 1).getView();
            // The default of 1 keeps a missing key from passing as 0.
            assertEquals(0, prefs.getLong(d.getString(R.string.key_sync_days_left), 1));
            assertEquals("Trail mode will expire Today ", ((TextView) page.findViewById(R.id.tdetail)).getText().toString());
            page.findViewById(R.id.paynow).performClick();
            assertEquals("zalravo.zenscale.zenorder.billing.billing", dash_run.screen(dash_run.started(last_day)));

            // One day after end_day plus half the gap to the end time. With a 15:00 end this is
            // 07:30 the next day, under 24 hours after the end, and still counts as expired.
            constants.const_current_date = end_day + 86400000L + (end - end_day) / 2;
            dash_run.page(app_run.sign_in(dash_run.EMAIL, dash_run.PASSWORD, cc), 1);
            // The default of 0 means -1 can only come from a stored value.
            assertEquals(-1, prefs.getLong(d.getString(R.string.key_sync_days_left), 0));
            AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(pay.isShowing());
            assertEquals("Payment pending", String.valueOf(Shadows.shadowOf(pay).getTitle()));
            // The pay dialog cannot be cancelled, so the user cannot dismiss it.
            assertFalse(Shadows.shadowOf(pay).isCancelable());
        } finally {
            constants.const_current_date = opened;
        }
    }

    /**
     * Builds an open head dated today for the signed-in user. cash and card are the payments the
     * payments block adds up.
     */
    private static struct_booking_h doc(String nr, float qty, float value, float cash, float card) {
        struct_booking_h h = new struct_booking_h();
        h.setFire_doc(nr);
        h.setDateinms(new utils().get_current_day_millis());
        h.setState(constants.const_state_open);
        h.setUid(constants.const_sa.getUid());
        h.setQty(qty);
        h.setValue(value);
        h.setCash_payment(cash);
        h.setCard_payment(card);
        return h;
    }

    /**
     * Searches the adapter's items linearly by getType and returns the first match. It throws an
     * AssertionError naming the type when no box has it, instead of failing later with a bad
     * index.
     */
    private static int position(GridView boxes, int type) {
        for (int i = 0; i < boxes.getAdapter().getCount(); i++) {
            if (((struct_dashboard_boxes) boxes.getAdapter().getItem(i)).getType() == type) return i;
        }
        throw new AssertionError("no box of type " + type);
    }

    /**
     * Returns the box of the given type, located through position, so it shares the same failure
     * when the type is absent.
     */
    private static struct_dashboard_boxes box(GridView boxes, int type) {
        return (struct_dashboard_boxes) boxes.getAdapter().getItem(position(boxes, type));
    }
}
