/*
 * Seeds booking heads on several days relative to today, one of them cancelled ("C"), plus one
 * invoice of type 3. It then reopens the dashboard and reads the bar chart's first data set and
 * the first grid box. The chart test checks that each of the 30 bars holds that day's open value,
 * with today last, and that a series chosen through iv_chart carries over into a new Dashboard.
 * The period test drives the choices behind tv_calender, through the month dialog and a date
 * picker, and checks the booking box after each. Both tests share dashboard(), which stores the
 * Dashboard in field d for the started-intent checks.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.common_ui.dlg_date_dashboard;
import zalravo.zenscale.zenorder.database.db_posting;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The 30-day chart and the boxes' period. Open bookings of today, yesterday, 3 and 40 days
 * ago (a cancelled one today) and an invoice of today: the chart shows each day's open value on
 * its day, the picked series is kept; the period picker's Yesterday, Month and Custom date refill
 * the boxes, and a box opens its list for that period.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardChartTest {
    /**
     * DAY is one day in milliseconds. TODAY is the day value utils returns, fixed when the class
     * initialises, and every seeded date is an offset from it.
     */
    static final long DAY = 86400000L, TODAY = new utils().get_current_day_millis();
    /**
     * Set by dashboard() to the reopened Dashboard, so intents started from its boxes can be read
     * back.
     */
    Dashboard d;

    @Test
    public void thirty_day_chart_and_its_series() {
        View page = dashboard();
        // Index 29 is today and index 0 is 29 days ago. Today is 100 + 50 = 150, yesterday 20 at
        // index 28 and three days ago 70 at index 26; the 40-day-old 500 lies outside the 30 bars.
        float[] bars = new float[30];
        bars[29] = 150;
        bars[28] = 20;
        bars[26] = 70;
        assertArrayEquals(bars, bars(page), 0.001f);
        // The booking series is the one shown before anything is picked.
        assertEquals(constants.const_title_booking, text(page, R.id.txt_view_data));

        app_run.click(page.findViewById(R.id.iv_chart));
        dash_run.choose(constants.const_title_invoicing);
        bars = new float[30];
        // In the invoicing series only the type-3 head of 30, dated today, appears, at index 29.
        bars[29] = 30;
        assertArrayEquals(bars, bars(page), 0.001f);
        // The pick is kept: the next dashboard charts the invoices.
        page = dash_run.page(app_run.start(Dashboard.class, new Intent()), 1).getView();
        // The new Dashboard draws its chart after a 2 s delay, so the looper is advanced by that
        // much before the bars are read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(constants.const_title_invoicing, text(page, R.id.txt_view_data));
        assertArrayEquals(bars, bars(page), 0.001f);
    }

    @Test
    public void boxes_by_period() {
        View page = dashboard();
        GridView boxes = page.findViewById(R.id.grid_view_chart);
        // Yesterday holds only doc 4: 1 booking, qty 4, value 20.
        period(page, "Yesterday");
        box(boxes, 1, 4, 20);
        assertEquals(new utils().get_yesterday_date_dlg_string(), text(page, R.id.txt_monthtext));

        // Forty days back lies outside the chart but is reachable through the month dialog. The
        // month and year strings come from utils, so they match what the dialog expects.
        long old = TODAY - 40 * DAY;
        String mm = new utils().get_month_from_ms(old), yyyy = new utils().get_year_from_ms(old);
        period(page, "Month");
        dlg_date_dashboard month = (dlg_date_dashboard) ShadowDialog.getLatestDialog();
        ((Spinner) month.findViewById(R.id.month)).setSelection(Integer.parseInt(mm) - 1);
        ((EditText) month.findViewById(R.id.year)).setText(yyyy);
        app_run.click(month.findViewById(R.id.search));
        // Doc 5 (three days back) and doc 6 (forty days back) are 37 days apart, so they can never
        // share a calendar month. The month therefore holds only doc 6: 1 booking, qty 5, value
        // 500.
        box(boxes, 1, 5, 500);
        // Position 0 is the booking box, as box() asserts.
        boxes.performItemClick(null, 0, 0);
        Intent list = dash_run.started(d);
        assertEquals("Month", list.getStringExtra("searchtype"));
        // The month and year extras, joined in that order, must equal the picked mm followed by
        // yyyy.
        assertEquals(mm + yyyy, list.getStringExtra("searchmonth") + list.getStringExtra("searchyear"));

        period(page, "Custom");
        DatePickerDialog pick = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(TODAY - 3 * DAY);
        // Calendar.MONTH counts from 0, which is the same base updateDate takes, so it is passed
        // unchanged.
        pick.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        app_run.click(pick.getButton(DialogInterface.BUTTON_POSITIVE));
        // The custom date of three days ago catches doc 5 alone: 1 booking, qty 1, value 70.
        box(boxes, 1, 1, 70);
    }

    /** Documents saved, then the dashboard opened anew: its page after the chart's 2 s delay. */
    private View dashboard() {
        d = dash_run.signed_in();
        db_posting dp = new db_posting(new dbhelper(d));
        dp.insert_booking_head(doc("1", TODAY, 2, 100, "O"), 1);
        dp.insert_booking_head(doc("2", TODAY, 3, 50, "O"), 1);
        // A cancelled booking of 999 today, left out of the 150 on today's bar.
        dp.insert_booking_head(doc("3", TODAY, 9, 999, "C"), 1);
        dp.insert_booking_head(doc("4", TODAY - DAY, 4, 20, "O"), 1);
        dp.insert_booking_head(doc("5", TODAY - 3 * DAY, 1, 70, "O"), 1);
        dp.insert_booking_head(doc("6", TODAY - 40 * DAY, 5, 500, "O"), 1);
        dp.insert_booking_head(doc("7", TODAY, 1, 30, "O"), 3);
        // A new Dashboard is started after the inserts so its page loads them, because the
        // signed-in one was opened before they existed.
        d = app_run.start(Dashboard.class, new Intent());
        View page = dash_run.page(d, 1).getView();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return page;
    }

    /**
     * Builds a head dated on the given day with the given state and no payments, owned by the
     * signed-in user.
     */
    private static struct_booking_h doc(String nr, long day, float qty, float value, String state) {
        struct_booking_h h = new struct_booking_h();
        h.setFire_doc(nr);
        h.setDateinms(day);
        h.setState(state);
        h.setUid(constants.const_sa.getUid());
        h.setQty(qty);
        h.setValue(value);
        return h;
    }

    /**
     * Copies the y values of data set 0 in entry order, so index i is the i-th bar from the left.
     */
    private static float[] bars(View page) {
        IBarDataSet set = ((BarChart) page.findViewById(R.id.bar_chart)).getData().getDataSetByIndex(0);
        float[] y = new float[set.getEntryCount()];
        for (int i = 0; i < y.length; i++) y[i] = set.getEntryForIndex(i).getY();
        return y;
    }

    /**
     * Opens the period chooser from tv_calender and picks the entry whose text is pick.
     */
    private static void period(View page, String pick) {
        app_run.click(page.findViewById(R.id.tv_calender));
        dash_run.choose(pick);
    }

    /** The booking box (first) holds count bookings of qty and value. */
    private static void box(GridView boxes, int count, float qty, float value) {
        // Item 0 must be of type 1, so a change in the box order fails here and not on the sums.
        struct_dashboard_boxes b = (struct_dashboard_boxes) boxes.getAdapter().getItem(0);
        assertEquals(1, b.getType());
        assertEquals(count, b.getCount());
        assertEquals(qty, b.getQty(), 0.001);
        assertEquals(value, b.getValue(), 0.001);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
