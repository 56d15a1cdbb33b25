/*
 * Creates one booking with a delivery date, then checks that it appears in the delivery calendar
 * and opens from there. The date is set by accepting the date picker, and the booking is saved. A
 * fresh sign-in then checks the dashboard's delivery count and opens the calendar. The test climbs
 * from the customer's chip to its day cell and follows the customer and document dialogs to the
 * booking screen. Each click that posts work is followed by idleMainLooper or a polling until, so
 * the next lookup finds its view or dialog.
 */
package zalravo.zenscale.zenorder.settings;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.calender_view.CalendarView;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static zalravo.zenscale.zenorder.settings.settings_run.*;

/**
 * The delivery calendar. A booking delivered today (a new company's bookings have a delivery
 * date) shows as its customer's chip on today's cell; the customer's bookings open the booking.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    @Test
    public void todays_delivery_in_the_calendar() {
        Dashboard d = shop();
        booking b = sale(d, constants.const_title_booking, "Asha Traders");
        // The document number is taken before saving so the dialog row and the opened intent can
        // later be matched against it.
        String doc = doc(b);
        b.findViewById(R.id.delivery_date).performClick();
        ShadowLooper.idleMainLooper();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app_run.until("the delivery date", () -> ((TextView) b.findViewById(R.id.delivery_date)).getText().length() > 0);
        b.findViewById(R.id.ll_save_booking).performClick();
        app_run.next(b);

        // The count and calendar are checked on the dashboard of a new sign-in, not on the first
        // dashboard d.
        d = sign_in(EMAIL, PASSWORD);
        View box = page(d, 1);
        app_run.until("today's delivery", () -> "1".equals(((TextView) box.findViewById(R.id.delivery_count)).getText().toString()));
        box.findViewById(R.id.delivery_calender).performClick();
        ShadowLooper.idleMainLooper();
        CalendarView c = (CalendarView) app_run.next(d);
        View grid = c.findViewById(R.id.gridview_cal);
        app_run.until("the chip", () -> find(grid, "Asha Traders") != null);
        View cell = find(grid, "Asha Traders");
        while (cell.getId() != R.id.main_layout) cell = (View) cell.getParent();
        cell.performClick();
        ShadowLooper.idleMainLooper();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rec_customerlist), R.id.customer_name, "Asha Traders");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rec_cust_bookinglist), R.id.customer_id, "Document no: " + doc);
        Activity opened = app_run.next(c);
        // Both extras must match: mode 14 and the same document under "sbh", so the row opened
        // this booking and not another.
        assertEquals(14, opened.getIntent().getIntExtra(constants.const_mode_active, 0));
        assertEquals(doc, ((struct_booking_h) opened.getIntent().getSerializableExtra("sbh")).getDocument());
    }
}
