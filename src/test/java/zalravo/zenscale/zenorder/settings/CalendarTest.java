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
 * Job 6: the delivery calendar. A booking delivered today (the sales settings' delivery date on)
 * shows as its customer's chip on today's cell; the customer's bookings open the booking.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    @Test
    public void todays_delivery_in_the_calendar() {
        Dashboard d = shop();
        tap(company_setting(d, "Sales Settings"), "Delivery date");
        booking b = sale(d, constants.const_title_booking, "Asha Traders");
        String doc = doc(b);
        b.findViewById(R.id.delivery_date).performClick();
        ShadowLooper.idleMainLooper();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app_run.until("the delivery date", () -> ((TextView) b.findViewById(R.id.delivery_date)).getText().length() > 0);
        b.findViewById(R.id.ll_save_booking).performClick();
        app_run.next(b);

        try (android.database.Cursor cur = new zalravo.zenscale.zenorder.database.dbhelper(d).getReadableDatabase().rawQuery("select delivery_date_ms, state from booking_header", null)) {
            while (cur.moveToNext()) System.out.println("ROW " + cur.getString(0) + " " + cur.getString(1));
        }
        zalravo.zenscale.zenorder.utility.utils u = new zalravo.zenscale.zenorder.utility.utils();
        System.out.println("TODAY " + u.get_current_date_dlg_string() + " " + u.date_to_millis_slashes_DDMMYYYY(u.get_current_date_dlg_string()) + " " + ((TextView) b.findViewById(R.id.delivery_date)).getText());
        d = sign_in(EMAIL, PASSWORD);
        View box = page(d, 1);
        try { app_run.until("x", () -> false); } catch (AssertionError e) {}
        System.out.println("COUNT " + ((TextView) box.findViewById(R.id.delivery_count)).getText() + " pref " + android.preference.PreferenceManager.getDefaultSharedPreferences(d).getBoolean(d.getString(R.string.key_booking_delivery_date), false));
        try (android.database.Cursor cur = new zalravo.zenscale.zenorder.database.dbhelper(d).getReadableDatabase().rawQuery("select delivery_date_ms, state from booking_header", null)) {
            while (cur.moveToNext()) System.out.println("ROW2 " + cur.getString(0) + " " + cur.getString(1));
        }
        app_run.until("today's delivery", () -> "1".equals(((TextView) box.findViewById(R.id.delivery_count)).getText().toString()));
        box.findViewById(R.id.delivery_calender).performClick();
        ShadowLooper.idleMainLooper();
        CalendarView c = (CalendarView) app_run.next(d);
        View grid = c.findViewById(R.id.gridview_cal);
        app_run.until("the chip", () -> text(grid, "Asha Traders") != null);
        View cell = text(grid, "Asha Traders");
        while (cell.getId() != R.id.main_layout) cell = (View) cell.getParent();
        cell.performClick();
        ShadowLooper.idleMainLooper();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rec_customerlist), R.id.customer_name, "Asha Traders");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rec_cust_bookinglist), R.id.customer_id, "Document no: " + doc);
        Activity opened = app_run.next(c);
        assertEquals(14, opened.getIntent().getIntExtra(constants.const_mode_active, 0));
        assertEquals(doc, ((struct_booking_h) opened.getIntent().getSerializableExtra("sbh")).getDocument());
    }

    /** The first text view under v (laid out in full) whose text starts with text. */
    static View text(View v, String text) {
        if (v.getParent() == null || v instanceof android.widget.GridView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 8000);
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View t = text(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
