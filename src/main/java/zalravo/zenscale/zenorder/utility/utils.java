/*
 * Gathers preference access, number and date formatting, keyboard and dialog helpers, and a few
 * screen lookups behind a type with no instance state. The only shared state is the static context
 * that preferences read, and it must be set before any preference call. Dates go through Calendar
 * and SimpleDateFormat in the device's default time zone, with an English or US locale so digits
 * and month names do not follow the device language. Day arithmetic builds local midnight through
 * get_date_in_ms and steps by DAY.
 */
package zalravo.zenscale.zenorder.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.RequestBody;
import okio.Buffer;

import zalravo.zenscale.zenorder.bulk_sms.bulk_sms_campaign;

/**
 * Formats, dates and the app's default preferences. Built as new utils() anywhere; the
 * application context comes from app_context before any screen runs.
 */
public class utils {

    public static Context context;
    static final long DAY = 86400000L;

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void setBoolean(String key, boolean value) {
        // apply writes to disk in the background; the new value is readable through these getters
        // at once.
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public void setLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    // Amounts with 2 decimals, quantities with 3; the strings parse back with Float.valueOf.
    public String get_currency_format_new(float value) {
        // Locale.US keeps the decimal point a dot, so Float.parseFloat can read the text back in
        // any device language; 12.5f becomes "12.50".
        return String.format(Locale.US, "%.2f", value);
    }

    public float get_currency_format(float value) {
        // Rounds by formatting and then parsing, so the result is still a float and may not hold
        // exactly two decimals.
        return Float.parseFloat(get_currency_format_new(value));
    }

    public String get_qty_format_new(float value) {
        return String.format(Locale.US, "%.3f", value);
    }

    public float get_qty_format(float value) {
        return Float.parseFloat(get_qty_format_new(value));
    }

    String format(String pattern, long ms) {
        // A new formatter on each call, since SimpleDateFormat keeps internal state while it
        // formats.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(ms));
    }

    // dd/MM/yyyy, the date text of the date dialogs and searches.
    public String get_date_from_ms(long ms) {
        return format("dd/MM/yyyy", ms);
    }

    public String get_date_from_ms_new(long ms) {
        return format("yyyy-MM-dd", ms);
    }

    // yyyy-MM-dd, the day keys of the calendar.
    public String get_date_from_ms_cal(long ms) {
        return format("yyyy-MM-dd", ms);
    }

    public String get_date_month_from_ms(long ms) {
        return format("dd MMM", ms);
    }

    public String get_day_from_ms(long ms) {
        return format("dd", ms);
    }

    public String get_month_from_ms(long ms) {
        return format("MM", ms);
    }

    public String get_year_from_ms(long ms) {
        return format("yyyy", ms);
    }

    // Month buckets: MMyyyy, e.g. "032024".
    public String get_month_year_from_ms(long ms) {
        return format("MMyyyy", ms);
    }

    public String get_current_date() {
        return get_date_from_ms(System.currentTimeMillis());
    }

    public String get_current_date_dlg_string() {
        return get_date_from_ms(get_current_day_millis());
    }

    public String get_yesterday_date_dlg_string() {
        return get_date_from_ms(get_current_day_millis() - DAY);
    }

    public String get_yesterday_date_cal() {
        return get_date_from_ms_cal(get_current_day_millis() - DAY);
    }

    // Month -1 means today; otherwise year, 0-based month and day as a date picker gives them.
    public long get_date_in_ms(int year, int month, int day, int hour, int minute, int second, int milli) {
        Calendar c = Calendar.getInstance();
        // Only the date is set here; month -1 keeps today's date, and the time fields below are
        // set in either case.
        if (month >= 0) c.set(year, month, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, milli);
        return c.getTimeInMillis();
    }

    // Start of today.
    public long get_current_day_millis() {
        // Month -1 keeps today's date and the zero time fields make it local midnight.
        return get_date_in_ms(0, -1, 0, 0, 0, 0, 0);
    }

    // 30 days before today: adding 1 to 30 days gives the last 30 days up to today.
    public long get_last_month_data() {
        return get_current_day_millis() - 30 * DAY;
    }

    // Calendar days from the day of from to the day of to: later today is 0, yesterday -1.
    public long calculate_days(long from, long to) {
        // Both ends are moved to midnight first. Dividing as a double and rounding absorbs a 23-
        // or 25-hour day across a daylight-saving shift: 82800000 / 86400000 is about 0.96 and
        // rounds to 1.
        return Math.round((day_start(to) - day_start(from)) / (double) DAY);
    }

    long day_start(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        // Keeps the date of ms and zeroes the time through get_date_in_ms.
        return get_date_in_ms(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0, 0);
    }

    long parse(String pattern, String date) {
        // A string that does not parse gives 0, the same as the epoch. Default lenient parsing
        // rolls an out-of-range day or month into the next month or year instead of failing.
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public long date_to_millis_slashes_DDMMYYYY(String date) {
        return parse("dd/MM/yyyy", date);
    }

    public long date_to_millis(String date) {
        return parse("yyyy-MM-dd", date);
    }

    // dd/MM/yyyy to the delivery calendar's day keys, yyyy-MM-dd.
    public String parseDateToddMMyyyy(String date) {
        // Cuts fixed positions of dd/MM/yyyy: the year from index 6, the month from 3 to 5 and the
        // day from 0 to 2. A shorter string throws StringIndexOutOfBoundsException.
        return date.substring(6) + "-" + date.substring(3, 5) + "-" + date.substring(0, 2);
    }

    public int getMonthfromDate(String date) {
        // Takes indexes 3 and 4 of dd/MM/yyyy, so the month comes back 1-based.
        return Integer.parseInt(date.substring(3, 5));
    }

    /**
     * Unlike the parse helpers, this passes a ParseException to the caller instead of returning 0.
     */
    public int getYearfromDate(String date) throws ParseException {
        Calendar c = Calendar.getInstance();
        c.setTime(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(date));
        return c.get(Calendar.YEAR);
    }

    public int getMonthfromDate_cal(String date) {
        // Indexes 5 and 6 of yyyy-MM-dd, 1-based.
        return Integer.parseInt(date.substring(5, 7));
    }

    // Periods are month followed by a 4-digit year: "032024" or "32024".
    public int get_month_number(String period) {
        // Everything before the last four characters is the month: "032024" gives "03", which is
        // 3, and "32024" gives "3".
        return Integer.parseInt(period.substring(0, period.length() - 4));
    }

    public int get_year_number(String period) {
        return Integer.parseInt(period.substring(period.length() - 4));
    }

    public Date get_month_first_date(String year, String month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() first zeroes the time and the other fields, so the result is local midnight of
        // day 1. The month text is 1-based while Calendar months are 0-based.
        c.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
        return c.getTime();
    }

    public Date get_month_last_date(String year, String month) {
        // Takes the first instant of the next month and steps back 1 ms. For December the month
        // passed is 13, which the lenient Calendar rolls into January of the next year.
        return new Date(get_month_first_date(year, String.valueOf(Integer.parseInt(month) + 1)).getTime() - 1);
    }

    String month_text(String period, String pattern) {
        // Splits the period into year and month, builds that month's first day and formats it with
        // pattern.
        return format(pattern, get_month_first_date(String.valueOf(get_year_number(period)), String.valueOf(get_month_number(period))).getTime());
    }

    public String getmonth_text(String period) {
        return month_text(period, "MMM yyyy");
    }

    public String format_period(String period) {
        return getmonth_text(period);
    }

    public String getmonth_text_complete(String period) {
        return month_text(period, "MMMM yyyy");
    }

    public String getmonth_text2(String month) {
        // Appends year 2000 only to form a valid period, so just the month name comes out: "3"
        // becomes "32000" and formats as "Mar".
        return month_text(month + "2000", "MMM");
    }

    public void hideKeyboard(Activity activity, View view) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void hidekeyboard_focus(Activity activity) {
        // Sets the window to keep the keyboard hidden on later focus, then hides it for the view
        // that has focus now, if any.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (activity.getCurrentFocus() != null) hideKeyboard(activity, activity.getCurrentFocus());
    }

    public void alert_dialog(Context c, String message, String title) {
        new AlertDialog.Builder(c).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }

    public void alert_dialog_sms_bulk(Context c, String message, String title) {
        alert_dialog(c, message, title);
    }

    // Redraws the campaign screen's list of chosen recipients.
    public void camp_adapter_changes(String s) {
        // Writes straight into static views of bulk_sms_campaign, so those fields must already
        // hold that screen's views.
        bulk_sms_campaign.txtheading.setText("Customer Selected: (" + bulk_sms_campaign.count_list.size() + ")");
        bulk_sms_campaign.txt_selected_customer.setText(s);
        bulk_sms_campaign.txt_selected_customer.setVisibility(View.VISIBLE);
        bulk_sms_campaign.edt_add_customer.setVisibility(View.GONE);
    }

    public boolean isPackageInstalled(String package_name, PackageManager pm) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which gives
            // the false result.
            pm.getPackageInfo(package_name, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Grid columns of about 100dp across the screen.
    public int calculateNoOfColumns(Context c) {
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        // Converts the width to dp and integer-divides by 100. For example, 1080 px at density
        // 2.75 is about 392 dp, which gives 3; a screen under 100 dp wide gives 0.
        return (int) (dm.widthPixels / dm.density / 100);
    }

    public static String bodyToString(RequestBody body) {
        try {
            Buffer buffer = new Buffer();
            // Writes the whole body into an okio buffer and reads it back as UTF-8; an IOException
            // yields an empty string.
            body.writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            return "";
        }
    }
}
