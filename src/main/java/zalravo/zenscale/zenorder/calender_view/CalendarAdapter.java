/*
 * Backs a month grid in which each cell is a yyyy-MM-dd date string, with chips drawn from a map
 * of bookings keyed by date and then by customer key. The constructor pins the month to its 1st
 * and calls refreshDays, which builds a whole-week list of dates so that the 1st lands at index
 * firstDay - 1. getView then greys the cells outside the month, highlights today and the searched
 * day, and rebuilds that cell's chips through add_event_View. Tapping a cell opens a customer-list
 * dialog, and a row there opens that customer's bookings. A tapped booking is loaded from the
 * local database and passed to the CalendarView, then both dialogs close. getView and
 * add_event_View share the current cell's views through fields, so chips must be added during the
 * same bind.
 */
package zalravo.zenscale.zenorder.calender_view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.database.db_posting;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.utility.utils;

public class CalendarAdapter extends BaseAdapter {
    private final String yesterday_date;
    private final int current_month;
    private final int yes_month;
    private final String search_date_str;
    private final int date_mont;
    int leftDays;
    int mnthlength;
    String itemvalue;
    DateFormat df;
    String curentDateString;
    int maxP;
    int calMaxP;
    int lastWeekDay;
    int maxWeeknumber;
    public GregorianCalendar pmonth;
    public GregorianCalendar pmonthmaxset;
    /**
     * DAY_OF_WEEK of the month's 1st (1 for Sunday to 7 for Saturday); the grid puts firstDay - 1
     * previous-month cells before the 1st, and getView uses it to spot them.
     */
    int firstDay;
    protected Integer selectedNbr = 1;
    private GregorianCalendar selectedDate;
    /**
     * Keyed by yyyy-MM-dd date, then by customer key; each inner list holds that customer's
     * bookings for the day. The constructor replaces this initial map with the one passed in.
     */
    HashMap<String, HashMap<String, ArrayList<struct_booking_h>>> hashdata = new HashMap<String, HashMap<String, ArrayList<struct_booking_h>>>();
    /**
     * Static, so every adapter reads the same list and each constructor call swaps in a new one;
     * getCount, getItem and getView all index into it.
     */
    public static List<String> dayString;
    /**
     * These cell views are reassigned on every getView call and read by add_event_View, so they
     * always point at the cell being bound at that moment.
     */
    private TextView dayView;
    private Calendar gre_calender;
    private TextView dattext;
    private View previousView;
    private ArrayList<String> items;
    public boolean isBooked = false;
    private Activity mContext;

    private LinearLayout container_event;
    private LinearLayout main_event;
    private Dialog detail_dialog;
    private Dialog detail_dialog_list;
    MultiAutoCompleteTextView departAddress;
    MultiAutoCompleteTextView destinationAddress;
    protected String departStr;
    protected String destinationStr;
    private ArrayList<CalendarBean> eventArray;
    /**
     * viewArry and containArry are parallel: entry i is a chip and the container it was added to,
     * which refreshDays uses to detach every chip before rebuilding.
     */
    private ArrayList<View> viewArry = new ArrayList<>();
    private ArrayList<LinearLayout> containArry = new ArrayList<>();
    /**
     * Dates that currently hold named chips; getView drops a date from it before rebinding that
     * cell.
     */
    private ArrayList<String> addedViews = new ArrayList<>();
    fire_calender fc;
    HashMap<String, ArrayList<struct_booking_h>> dummy_map = new HashMap<>();
    ArrayList<String> customerlist = new ArrayList<>();
    CalendarView cv;
    String search_type;
    long date_to_search;
    private final int TRIGGER_SERACH = 1;
    private final long SEARCH_TRIGGER_DELAY_IN_MS_Place = (600);
    private SharedPreferences sharedpreferences;

    /**
     * gridate is kept, not copied, and set to the 1st of its month, so the caller's calendar
     * changes too; selectedDate is a copy taken before that. refreshDays runs last because it
     * needs gre_calender, df and hashdata to be set.
     */
    public CalendarAdapter(Activity a, GregorianCalendar gridate, HashMap<String, HashMap<String, ArrayList<struct_booking_h>>> datamap, String search_type, int type, int position, fire_calender firecalender, long date_to_search, CalendarView calendarView) {
        dayString = new ArrayList<>();
        this.search_type = search_type;
        this.date_to_search = date_to_search;
        Calendar rightNow = Calendar.getInstance();
        // Sets the JVM-wide default locale, which affects every later formatter in the process
        // that relies on the default.
        Locale.setDefault(Locale.US);
        mContext = a;
        this.fc = firecalender;
        this.cv = calendarView;
        detail_dialog_list = new Dialog(mContext);
        dummy_map = new HashMap<>();
        customerlist = new ArrayList<>();
        Locale.setDefault(Locale.US);
        gre_calender = gridate;
        selectedDate = (GregorianCalendar) gridate.clone();
        gre_calender.set(GregorianCalendar.DAY_OF_MONTH, 1);
        Log.d("rrr", "CalendarAdapter: " + search_type + " / " + type);
        items = new ArrayList<>();
        df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        curentDateString = df.format(rightNow.getTime());

        // Today, yesterday and the searched day become yyyy-MM-dd strings and month numbers once
        // here, so getView only compares strings and ints; they are not recomputed if the grid
        // stays alive past midnight.
        yesterday_date = new utils().get_yesterday_date_cal();
        Log.d("rrr", "CalendarAdapter: " + search_type + " / " + curentDateString);
        current_month = new utils().getMonthfromDate_cal(curentDateString);
        yes_month = new utils().getMonthfromDate_cal(yesterday_date);
        search_date_str = new utils().get_date_from_ms_cal(date_to_search);
        date_mont = new utils().getMonthfromDate_cal(search_date_str);

        hashdata = datamap;
        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        refreshDays();
    }

    /**
     * Pads each one-character entry with a leading zero in place, so "7" becomes "07"; the list
     * itself is stored, so the caller sees the change and refreshDays later empties it.
     */
    public void setItems(ArrayList<String> items) {
        for (int i = 0; i != items.size(); i++) {
            if (items.get(i).length() == 1) {
                items.set(i, "0" + items.get(i));
            }
        }
        this.items = items;
    }

    /**
     * One cell per grid date, a whole number of weeks, for example 35 for a month spanning five
     * week rows.
     */
    public int getCount() {
        return dayString.size();
    }

    public Object getItem(int position) {
        return dayString.get(position);
    }


    public long getItemId(int position) {
        return 0;
    }

    /**
     * convertView is reused when given, so each visual property set in one branch has to be reset
     * in the others; the text color and background steps below do this for recycled cells.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.calendar_item, null);
        }
        dayView = (TextView) v.findViewById(R.id.date_calItem);
        dattext = (TextView) v.findViewById(R.id.date_text);
        container_event = (LinearLayout) v.findViewById(R.id.ll_event_layout);
        main_event = (LinearLayout) v.findViewById(R.id.main_layout);
        // Entries are yyyy-MM-dd, so index 2 is the day; stripping leading zeros turns "05" into
        // "5" for both the parse and the label.
        String[] separatedTime = dayString.get(position).split("-");
        String day = separatedTime[2];
        day = day.replaceFirst("^0*", "");
        // Only the first firstDay - 1 cells come from the previous month, and all of their day
        // numbers are above 1. With the 1st on a Wednesday (firstDay 4) and a 30-day previous
        // month, cells 0 to 2 show 28, 29, 30, while cell 3 is the 1st and fails the day > 1 test.
        if (((Integer.parseInt(day) > 1) && (position < firstDay))) {
            // trailing days of the previous month
            dayView.setTextColor(Color.LTGRAY);
            dayView.setClickable(false);
            dayView.setFocusable(false);
        } else if (((Integer.parseInt(day) < 7) && (position > 28))) {
            // leading days of the next month
            dayView.setTextColor(Color.LTGRAY);
            // The test above treats a cell past index 28 whose day is below 7 as next month: a
            // 31-day month starting on a Sunday fills cells 0 to 30, leaving cells 31 to 34
            // showing 1 to 4.
            dayView.setClickable(false);
            dayView.setFocusable(false);
        } else {
            // Inside the month, today uses the primary color and every other day black, which also
            // undoes grey left on a recycled view.
            if (dayString.get(position).equals(curentDateString)) {
                dayView.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            } else {
                dayView.setTextColor(Color.BLACK);
            }
        }
        // Resets the background first, so a recycled cell that was highlighted loses its rounded
        // drawable unless a rule below applies it again.
        v.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // search_type picks which extra day, if any, gets the rounded highlight; the three checks
        // are separate string matches, so any other value leaves only today highlighted.
        if (search_type.equals("Today")) {
            if (dayString.get(position).equals(curentDateString)) {
                dayView.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                v.setBackgroundResource(R.drawable.round_bckground_cal_item);
                previousView = v;
            } else {
                v.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }
        if (search_type.equals("Yesterday")) {
            // This compares today's month with yesterday's, not the shown month: on the 1st of a
            // month they differ, so no yesterday cell is highlighted.
            if (current_month == yes_month) {
                if (dayString.get(position).equals(yesterday_date)) {
                    setSelected(v);
                    previousView = v;
                }
            } else {
                v.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }
        if (search_type.equals("Date")) {
            // The month of each cell is checked against the searched date's month, then the
            // searched millisecond value is formatted again and compared as a yyyy-MM-dd string.
            int calmonth = new utils().getMonthfromDate_cal(dayString.get(position));
            Log.d("calmonth", "getView: " + calmonth + " / " + date_mont);
            if (date_mont == calmonth) {
                if (dayString.get(position).equals(new utils().get_date_from_ms_cal(date_to_search))) {
                    setSelected(v);
                    previousView = v;
                }
            } else {
                {
                    v.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
            }
        }
        // Today's cell is highlighted whatever search_type says, so with "Yesterday" or "Date" two
        // cells can carry the rounded background.
        if (dayString.get(position).equals(curentDateString)) {
            setSelected(v);
            previousView = v;
        }

        // The cell's container is cleared on every bind, so its chips always match the date it
        // shows and a rebind never adds them a second time.
        container_event.removeAllViews();
        // Removing the date makes the contains check below pass for this cell, so a rebind redraws
        // its chips instead of skipping them.
        addedViews.removeAll(Collections.singletonList(dayString.get(position)));
        if (hashdata.containsKey(dayString.get(position))) {
            if (!addedViews.contains(dayString.get(position))) {
                HashMap<String, ArrayList<struct_booking_h>> eventMap = hashdata.get(dayString.get(position));
                int k = 0;

                // customer_id collects the first three customer keys in iteration order; HashMap
                // order is unspecified, so which customers get named chips is not fixed.
                String[] customer_id = new String[3];
                for (Map.Entry<String, ArrayList<struct_booking_h>> entry : eventMap.entrySet()) {
                    ArrayList<struct_booking_h> mlist = entry.getValue();

                    // The first three entries get named chips with k from 0 to 2. A fourth entry
                    // instead passes eventMap.size() as k, which add_event_View turns into a count
                    // chip, and the loop stops. With 5 customers that gives three names, then k =
                    // 5 gives "+2More".
                    if (k <= 2) {
                        customer_id[k] = entry.getKey();
                        Log.d("hashadapterxxx--44", k + " : " + dayString.get(position) + " / " + entry.getKey());
                        add_event_View(mContext, dayString.get(position), k, mlist, eventMap, entry.getKey(), customer_id);
                        k++;
                    } else {
                        Log.d("hashadapterxxx--55", eventMap.size() + "/" + mlist.size() + " : " + dayString.get(position) + "/" + k);
                        add_event_View(mContext, dayString.get(position), eventMap.size(), mlist, eventMap, entry.getKey(), customer_id);
                        break;
                    }
                }
            }
        }

        dayView.setText(day);
        String sDay = dayString.get(position);
        if (sDay.length() == 1) {
            sDay = "0" + sDay;
        }
        String sMonth = "" + (gre_calender.get(GregorianCalendar.MONTH) + 1);
        if (sMonth.length() == 1) {
            sMonth = "0" + sMonth;
        }

        return v;
    }


    /**
     * Only the background changes; the text color stays as getView set it, and the same view is
     * returned.
     */
    public View setSelected(View view) {
        view.setBackgroundResource(R.drawable.round_bckground_cal_item);
        return view;
    }


    /**
     * Detaches every chip recorded by add_event_View and clears the tracking lists. It then
     * rebuilds dayString as whole weeks, starting with the cell in the first column before the
     * 1st.
     */
    public void refreshDays() {
        Log.d("--size of", "contain array size=" + containArry.size());
        for (int i = 0; i < containArry.size(); i++) {

            containArry.get(i).removeView(viewArry.get(i));
            Log.d("--size contain arry=", "removed=" + i + "  size=" + containArry.size());
        }
        addedViews.clear();
        containArry.clear();
        viewArry.clear();

        refresh_events();


        // After setItems this is the caller's own list, so clearing it empties that list too.
        items.clear();

        dayString.clear();
        Locale.setDefault(Locale.US);
        // pmonth has to be cloned here before getMaxP, which moves it to the previous month in
        // place.
        pmonth = (GregorianCalendar) gre_calender.clone();
        firstDay = gre_calender.get(GregorianCalendar.DAY_OF_WEEK);

        // The week count follows the calendar's first-day-of-week rule; a month spanning five week
        // rows gives mnthlength 35.
        maxWeeknumber = gre_calender.getActualMaximum(GregorianCalendar.WEEK_OF_MONTH);
        mnthlength = maxWeeknumber * 7;
        maxP = getMaxP();
        // calMaxP + 1 is the previous-month day shown in cell 0. With a 31-day previous month and
        // the 1st on a Friday (firstDay 6), calMaxP = 26 and the grid starts on the 27th. When
        // firstDay is 1, day maxP + 1 rolls over to the 1st of this month because
        // GregorianCalendar is lenient.
        calMaxP = maxP - (firstDay - 1);
        pmonthmaxset = (GregorianCalendar) pmonth.clone();
        pmonthmaxset.set(GregorianCalendar.DAY_OF_MONTH, calMaxP + 1);
        // Each cell is formatted and then the calendar advances one day, so month and year
        // boundaries are crossed by the calendar itself.
        for (int n = 0; n < mnthlength; n++) {
            itemvalue = df.format(pmonthmaxset.getTime());
            Log.d("itemvalue", "refreshDays: " + itemvalue);
            pmonthmaxset.add(GregorianCalendar.DATE, 1);
            dayString.add(itemvalue);

        }

    }

    /**
     * In January the previous month is set explicitly to December of the prior year; otherwise
     * MONTH drops by one. pmonth is on day 1 here, so the change cannot spill into another month.
     * Returns that month's day count, e.g. 29 for a leap February.
     */
    private int getMaxP() {
        int maxP;
        if (gre_calender.get(GregorianCalendar.MONTH) == gre_calender.getActualMinimum(GregorianCalendar.MONTH)) {
            pmonth.set((gre_calender.get(GregorianCalendar.YEAR) - 1), gre_calender.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            pmonth.set(GregorianCalendar.MONTH,
                    gre_calender.get(GregorianCalendar.MONTH) - 1);
        }
        maxP = pmonth.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);

        return maxP;
    }


    /**
     * Only the container from the most recent getView call is cleared; other cells rely on the
     * tracked removals in refreshDays and on getView clearing its own container.
     */
    public void refresh_events() {
        if (container_event != null) {
            container_event.removeAllViews();
        }
    }

    /**
     * Must run while container_event and main_event still refer to the cell being bound, since it
     * adds to them and sets a listener on them. A k up to 3 draws a named chip; a larger k draws
     * "+(k-3)More".
     */
    private void add_event_View(Context context, final String date, int k, ArrayList<struct_booking_h> mlist, final HashMap<String, ArrayList<struct_booking_h>> eventMap, String cust_id, String[] customer_id) {
        Log.d("xxxcal", k + " : " + date + " / mlist = " + mlist.size() + " / cust_id = " + customer_id);
        if (k <= 3) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.event_layout, null);
            TextView txt_event = (TextView) view.findViewById(R.id.txt_event);
            // When the customer has more than k bookings, a key longer than 12 characters is cut
            // to its first 8; otherwise the full key is shown, so at k = 0 with one booking a
            // 15-character key shows as 8 characters.
            if (mlist.size() > k) {
                Log.d("xxxcal 33", k + " : " + mlist.get(k).getCustomer().getName());
                try {
                    if (cust_id.length() > 12) {
                        txt_event.setText(cust_id.substring(0, 8));
                    } else {
                        txt_event.setText(cust_id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    txt_event.setText(cust_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Each chip resets the same cell listener, so a tap anywhere on the cell opens the
            // list for every customer of that date, not just this one.
            main_event.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    show_customer_list(date, eventMap);
                }
            });

            // Chip and container are both recorded so refreshDays can detach the chip later; the
            // date goes into addedViews only for named chips.
            container_event.addView(view);
            containArry.add(container_event);
            viewArry.add(view);
            addedViews.add(date);
        } else {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.event_layout, null);
            TextView txt_event = (TextView) view.findViewById(R.id.txt_event);
            // For 6 customers k is 6, giving "+3More", matching the three named chips already
            // shown.
            int extra = k - 3;
            txt_event.setText("+" + extra + "More");
            main_event.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    show_customer_list(date, eventMap);
                }
            });
            container_event.addView(view);
            containArry.add(container_event);
            viewArry.add(view);
        }
    }


    /**
     * Opens a second dialog over the customer list; mlist must be non-empty, since the title reads
     * its first booking's customer name.
     */
    public void show_customer_detail(ArrayList<struct_booking_h> mlist) {
        Log.d("mlistsize", "show_customer_detail: " + mlist.size());
        detail_dialog = new Dialog(mContext);
        detail_dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        detail_dialog.setContentView(R.layout.customer_detail_cal);

        Window window = detail_dialog.getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;

        window.setAttributes(wlp);
        detail_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView date = (TextView) detail_dialog.findViewById(R.id.date_title);
        date.setText(mlist.get(0).getCustomer().getName());
        detail_dialog.show();


        RecyclerView recyclerView = (RecyclerView) detail_dialog.findViewById(R.id.rec_cust_bookinglist);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        customer_booking_list c_cust_adapter = new customer_booking_list(mContext, this, mlist, cv, new customer_booking_list.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped booking is reloaded from the local database by its document, header
                // and items fetched separately with 1 as the first argument, and passed to the
                // CalendarView; then both dialogs close.
                Log.d("cbl", "onClick: " + mlist.get(position).getDocument());
                String doc = mlist.get(position).getDocument();
                dbhelper dbhelper = new dbhelper(mContext);
                db_posting db = new db_posting(dbhelper);
                ArrayList<struct_booking_i> booking_item = db.fetch_posting_item_direct(1, doc);
                struct_booking_h booking = db.fetch_posting_header_direct(1, doc);
                cv.boking_data_fetched(booking, booking_item);
                dismis_dialogs();
            }
        });

        // set up the RecyclerView
        recyclerView.setAdapter(c_cust_adapter);

    }

    /**
     * Builds one row per customer key of the date's map, in HashMap order, and shows the rows in a
     * dialog titled with the date.
     */
    private void show_customer_list(String date, HashMap<String, ArrayList<struct_booking_h>> eventMap) {
        final ArrayList<struct_calender> custlist = new ArrayList<>();
        detail_dialog_list = new Dialog(mContext);
        detail_dialog_list.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        detail_dialog_list.setContentView(R.layout.dlg_show_customer_list);
        Window window = detail_dialog_list.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        detail_dialog_list.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        detail_dialog_list.show();
        RecyclerView recyclerView = (RecyclerView) detail_dialog_list.findViewById(R.id.rec_customerlist);
        TextView tv_date = (TextView) detail_dialog_list.findViewById(R.id.date_title);
        // Reorders yyyy-MM-dd into dd-MM-yyyy, so day and year swap places; on a parse failure the
        // title keeps its layout text.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = sdf1.parse(date);
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
            tv_date.setText("Customer List for: " + sdf2.format(date1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        for (Map.Entry<String, ArrayList<struct_booking_h>> entry : eventMap.entrySet()) {
            ArrayList<struct_booking_h> mlist = entry.getValue();
            struct_calender calender = new struct_calender();
            calender.setCustomer_name(entry.getKey());
            calender.setSbh_array(mlist);
            custlist.add(calender);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        customer_adapter customer_list = new customer_adapter(mContext, custlist, eventMap);
        // Tapping a row opens that customer's bookings on top of this dialog, which stays open
        // until dismis_dialogs runs.
        customer_list.setClickListener(new customer_adapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                show_customer_detail(custlist.get(position).getSbh_array());
            }
        });

        // set up the RecyclerView
        recyclerView.setAdapter(customer_list);
    }

    /**
     * Splits a total evenly: "90" over 3 gives 30.0. A size of 0 gives Infinity (NaN for a zero
     * total) because this is double division, and a non-numeric string throws
     * NumberFormatException.
     */
    private double get_price(String totalStr, int size) {
        double total = Double.parseDouble(totalStr);
        return total / size;
    }

    /**
     * Closes whichever of the two dialogs exist; detail_dialog stays null until a customer's
     * bookings are first opened.
     */
    public void dismis_dialogs() {
        if (detail_dialog != null) {
            detail_dialog.dismiss();
        }
        if (detail_dialog_list != null) {
            detail_dialog_list.dismiss();
        }
    }
}
