/*
 * Month-grid activity that shows delivery bookings loaded from the local database. onCreate reads
 * the search type, month and date from the launching Intent, puts a first CalendarAdapter on the
 * grid and calls setDayToday. setDayToday picks the month to show and passes it to get_log_list,
 * which queries db_dashboard for that month and swaps in a new adapter when any data comes back.
 * The previous and next buttons, and taps on out-of-month cells, shift gre_calender, rerun
 * setDayToday and then call refreshCalendar, so gre_calender is the state every step reads.
 * Booking details open in the booking activity through boking_data_fetched.
 */
package zalravo.zenscale.zenorder.calender_view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.database.db_dashboard;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class CalendarView extends Activity implements customer_booking_list.ItemClickListener{
    /**
     * Month currently on screen. The navigation methods move it, and setDayToday, refreshCalendar
     * and get_log_list all read it. Calendar months are 0-based here, so January is 0.
     */
    public GregorianCalendar gre_calender;
    private TextView month_txt, sun_day, mon_day, tue_day, wed_day, thu_day, fri_day, sat_day,nextMonth_txt, preMonth_txt;
    public ArrayList<String> items;
    /**
     * Bookings for the loaded month, grouped under two levels of string keys. get_log_list
     * replaces the whole map on each load.
     */
    public HashMap<String, HashMap<String,ArrayList<struct_booking_h>>> monthData = new HashMap<>();
    public CalendarAdapter adapter;
    public Handler handler;
    public Context context = this;
    /**
     * Grid position of the previously tapped cell, or -1 before any tap. It is used to clear that
     * cell's highlight on the next tap.
     */
    int backposition = -1;
    public GregorianCalendar itemmonth;
    View back_selected_view,selected_view;
    /**
     * Millisecond time from the "date" extra, or 0 when the Intent has none. The Date search type
     * opens on the month of this time.
     */
    long date_to_search = 0;
    private Dialog detail_dialog;
    String search_type,month_to_search;
    private fire_calender fireCalendar;
    private GridView gridview;
    ArrayList<struct_booking_h> mlist;
    /**
     * Set by setNextMonth and setPreviousMonth and never cleared. After the first navigation,
     * setDayToday therefore reads the month from gre_calender instead of from the Intent extras.
     */
    private boolean fromNext = false,fromPrevious = false;
    ProgressBar pb_calender;

    // fills the adapter with a fixed set of sample dates
    public Runnable calendarUpdater = new Runnable() {
        @Override
        public void run() {
            items.clear();
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // Seven passes each append the same six strings, leaving 42 entries, while itemmonth
            // moves forward one day per pass.
            for (int i = 0; i < 7; i++) {
                String itemvalue = df.format(itemmonth.getTime());
                itemmonth.add(GregorianCalendar.DATE, 1);
                items.add("2012-09-12");
                items.add("2012-10-07");
                items.add("2012-10-15");
                items.add("2012-10-20");
                items.add("2012-11-30");
                items.add("2012-11-28");
            }
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Wires the views, reads the launch extras and loads the first month before attaching the
     * navigation and grid listeners.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_view_new);
        nextMonth_txt = findViewById(R.id.txt_nxt_month_acbar);
        preMonth_txt = findViewById(R.id.txt_pre_month_acbar);
        ImageView mLogo_acbar = findViewById(R.id.img_logo_acbar);
        ImageView imageView_back = findViewById(R.id.img_back);
        pb_calender = findViewById(R.id.pb_calender);
        mLogo_acbar.setVisibility(View.GONE);
        nextMonth_txt.setVisibility(View.VISIBLE);
        preMonth_txt.setVisibility(View.VISIBLE);
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search_type = getIntent().getStringExtra("searchtype");
        month_to_search = getIntent().getStringExtra("month");
        date_to_search = getIntent().getLongExtra("date",0);
        items = new ArrayList<String>();
        handler = new Handler();
        month_txt = findViewById(R.id.txt_month_acbar);
        month_txt.setVisibility(View.VISIBLE);
        sun_day = findViewById(R.id.txt_sun_cal);
        mon_day = findViewById(R.id.txt_mon_cal);
        tue_day = findViewById(R.id.txt_tue_cal);
        wed_day = findViewById(R.id.txt_wed_cal);
        thu_day = findViewById(R.id.txt_thu_cal);
        fri_day = findViewById(R.id.txt_fri_cal);
        sat_day = findViewById(R.id.txt_sat_cal);

        // Sets the process-wide default locale to US before any formatting, so month names from
        // DateFormat.format come out in English.
        Locale.setDefault(Locale.US);
        gre_calender = (GregorianCalendar) GregorianCalendar.getInstance();
        // itemmonth starts as a separate copy of today, so calendarUpdater can step it forward
        // without moving gre_calender.
        itemmonth = (GregorianCalendar) gre_calender.clone();
        String sDate = android.text.format.DateFormat.format(
                "MMMM yyyy", gre_calender).toString();
        pb_calender.setVisibility(View.VISIBLE);
        fireCalendar = new fire_calender(this);
        // A first adapter is set before any data loads, so the grid always has one. get_log_list
        // replaces it once rows for the month come back.
        adapter = new CalendarAdapter(CalendarView.this, gre_calender, monthData,"Month",12,2018,fireCalendar,date_to_search,this);
        gridview = findViewById(R.id.gridview_cal);
        gridview.setAdapter(adapter);
        // Must run after gridview is found, because it reaches get_log_list, which calls
        // gridview.setAdapter.
        setDayToday();

        preMonth_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pb_calender.setVisibility(View.VISIBLE);
                // The month is shifted before refreshCalendar runs, so the adapter rebuilds its
                // days and the title from the new gre_calender.
                setPreviousMonth();
                refreshCalendar();
            }
        });
        nextMonth_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pb_calender.setVisibility(View.VISIBLE);
                setNextMonth();
                refreshCalendar();
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                selected_view = v;
                selected_view.setBackgroundResource(R.drawable.round_bckground_cal_item_grey);
                // getChildAt takes an index among the visible children, so the adapter position is
                // offset by the first visible position. The result is null when that cell has
                // scrolled off, and the guard below then skips it.
                back_selected_view = gridview.getChildAt(backposition - gridview.getFirstVisiblePosition());
                if (backposition != -1 && back_selected_view != null){
                    back_selected_view.setSelected(false);
                    back_selected_view.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                backposition = position;
                String selectedGridDate = CalendarAdapter.dayString
                        .get(position);
                Log.d("aaaa", "onItemClick: "+selectedGridDate);
                String[] separatedTime = selectedGridDate.split("-");
                String gridvalueString = separatedTime[2].replaceFirst("^0*","");// taking last part of date. ie; 2 from 2012-12-02.
                int gridvalue = Integer.parseInt(gridvalueString);
                // A large day number in the first row belongs to the previous month, and a small
                // one past position 28 belongs to the next. Tapping such a cell switches months:
                // day 28 at position 3 goes back, and day 4 at position 33 goes forward.
                if ((gridvalue > 10) && (position < 8)) {
                    setPreviousMonth();
                    refreshCalendar();
                } else if ((gridvalue < 7) && (position > 28)) {
                    setNextMonth();
                    refreshCalendar();
                }
            }
        });
    }

    /**
     * Chooses the month to show from search_type and loads its bookings through get_log_list. It
     * then colours the weekday headers depending on whether the current month and year match month
     * and year.
     */
    private void setDayToday() {

        Calendar calender = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, matching the switch cases below.
        int selected_day = calender.get(Calendar.DAY_OF_WEEK);
        int month_number = 0, year_number = 0;
        int monthnumber_object = calender.get(Calendar.MONTH);
        int yearnumber_object = calender.get(Calendar.YEAR);
        int month = 0,year = 0;
        String month_number_string;
        // search_type comes from the "searchtype" extra and must not be null here, since equals is
        // called on it.
        if (search_type.equals("Month")){
            // After navigation, gre_calender already holds the target month, so it is only read.
            // MONTH is 0-based and gets 1 added before loading.
            if (fromNext || fromPrevious){
                month = gre_calender.get(GregorianCalendar.MONTH);
                year = gre_calender.get(GregorianCalendar.YEAR);
                month = (month+1);
                if (month>=0 && month>=10){
                    month_number_string = String.valueOf(month)+String.valueOf(year);
                }else {
                    month_number_string = "0"+String.valueOf(month)+String.valueOf(year);
                }
                get_log_list(null,month,year);
            }else {
                // Before any navigation, the month and year come from the "month" extra, parsed by
                // utils. Calendar months are 0-based, so month 3 is set as 2.
                month_number = new utils().get_month_number(month_to_search);
                year_number = new utils().get_year_number(month_to_search);

                gre_calender.set(Calendar.MONTH, month_number-1);
                gre_calender.set(Calendar.YEAR, year_number);

                month = gre_calender.get(GregorianCalendar.MONTH);
                year = gre_calender.get(GregorianCalendar.YEAR);
                month = (month+1);
                if (month>=0 && month>=10){
                    month_number_string = String.valueOf(month)+String.valueOf(year);
                }else {
                    month_number_string = "0"+String.valueOf(month)+String.valueOf(year);
                }
                month_txt.setText(new utils().getmonth_text_complete(month_to_search));
                get_log_list(null,month,year);
            }
        }else if (search_type.equals("Date")){
            if (fromNext || fromPrevious){
                month = gre_calender.get(GregorianCalendar.MONTH);
                year = gre_calender.get(GregorianCalendar.YEAR);
                month = (month+1);
                get_log_list(null,month,year);
            }else {
                // Only the month and year of date_to_search are copied into gre_calender; its day
                // of month is not applied.
                calender = Calendar.getInstance();
                calender.setTimeInMillis(date_to_search);
                int day = calender.get(Calendar.DAY_OF_WEEK);
                int month_desired = calender.get(Calendar.MONTH);
                int year_desired = calender.get(Calendar.YEAR);
                gre_calender.set(Calendar.MONTH, month_desired);
                gre_calender.set(Calendar.YEAR, year_desired);
                month = gre_calender.get(GregorianCalendar.MONTH);
                year = gre_calender.get(GregorianCalendar.YEAR);
                month = (month+1);
                month_desired = month_desired+1;
                // month_number_string is MM followed by yyyy, with a leading zero below 10: month
                // 3 of 2019 gives 032019, and month 11 gives 112019.
                if (month_desired >= 0 && month_desired >= 10){
                    month_number_string = String.valueOf(month_desired)+String.valueOf(year_desired);
                }else {
                    month_number_string = "0"+String.valueOf(month_desired)+String.valueOf(year_desired);
                }
                // The title is built from the padded MMyyyy string rather than from the "month"
                // extra.
                month_txt.setText(new utils().getmonth_text_complete(month_number_string));
                get_log_list(null,month,year);
            }
        }else if (search_type.equals("Today") || search_type.equals("Yesterday")){
            if (fromNext || fromPrevious){
                month = gre_calender.get(GregorianCalendar.MONTH);
                year = gre_calender.get(GregorianCalendar.YEAR);
                month = (month+1);
                get_log_list(null,month,year);
            }else {
                month = gre_calender.get(GregorianCalendar.MONTH);
                year = gre_calender.get(GregorianCalendar.YEAR);
                month = (month+1);
                get_log_list(null,month,year);
            }
        }else {
            month = gre_calender.get(GregorianCalendar.MONTH);
            year = gre_calender.get(GregorianCalendar.YEAR);
            get_log_list(null,month,year);
        }
        Date cur_date = new Date(calender.getTimeInMillis());
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // monthnumber_object and yearnumber_object are read from the current time. The colouring
        // below runs only when both equal month and year.
        if ((monthnumber_object == month) && (yearnumber_object == year)) {
            // Exactly one column gets the accent colour and the rest are reset to black, so an
            // earlier highlight never lingers.
            switch (selected_day) {
                case 1:
                    sun_day.setTextColor(Color.parseColor("#1C64AD"));
                    mon_day.setTextColor(Color.parseColor("#000000"));
                    tue_day.setTextColor(Color.parseColor("#000000"));
                    wed_day.setTextColor(Color.parseColor("#000000"));
                    thu_day.setTextColor(Color.parseColor("#000000"));
                    fri_day.setTextColor(Color.parseColor("#000000"));
                    sat_day.setTextColor(Color.parseColor("#000000"));
                    break;
                case 2:
                    sun_day.setTextColor(Color.parseColor("#000000"));
                    mon_day.setTextColor(Color.parseColor("#1C64AD"));
                    tue_day.setTextColor(Color.parseColor("#000000"));
                    wed_day.setTextColor(Color.parseColor("#000000"));
                    thu_day.setTextColor(Color.parseColor("#000000"));
                    fri_day.setTextColor(Color.parseColor("#000000"));
                    sat_day.setTextColor(Color.parseColor("#000000"));
                    break;
                case 3:
                    sun_day.setTextColor(Color.parseColor("#000000"));
                    mon_day.setTextColor(Color.parseColor("#000000"));
                    tue_day.setTextColor(Color.parseColor("#1C64AD"));
                    wed_day.setTextColor(Color.parseColor("#000000"));
                    thu_day.setTextColor(Color.parseColor("#000000"));
                    fri_day.setTextColor(Color.parseColor("#000000"));
                    sat_day.setTextColor(Color.parseColor("#000000"));
                    break;
                case 4:
                    sun_day.setTextColor(Color.parseColor("#000000"));
                    mon_day.setTextColor(Color.parseColor("#000000"));
                    tue_day.setTextColor(Color.parseColor("#000000"));
                    wed_day.setTextColor(Color.parseColor("#1C64AD"));
                    thu_day.setTextColor(Color.parseColor("#000000"));
                    fri_day.setTextColor(Color.parseColor("#000000"));
                    sat_day.setTextColor(Color.parseColor("#000000"));
                    break;
                case 5:
                    sun_day.setTextColor(Color.parseColor("#000000"));
                    mon_day.setTextColor(Color.parseColor("#000000"));
                    tue_day.setTextColor(Color.parseColor("#000000"));
                    wed_day.setTextColor(Color.parseColor("#000000"));
                    thu_day.setTextColor(Color.parseColor("#1C64AD"));
                    fri_day.setTextColor(Color.parseColor("#000000"));
                    sat_day.setTextColor(Color.parseColor("#000000"));
                    break;
                case 6:
                    sun_day.setTextColor(Color.parseColor("#000000"));
                    mon_day.setTextColor(Color.parseColor("#000000"));
                    tue_day.setTextColor(Color.parseColor("#000000"));
                    wed_day.setTextColor(Color.parseColor("#000000"));
                    thu_day.setTextColor(Color.parseColor("#000000"));
                    fri_day.setTextColor(Color.parseColor("#1C64AD"));
                    sat_day.setTextColor(Color.parseColor("#000000"));
                    break;
                case 7:
                    sun_day.setTextColor(Color.parseColor("#000000"));
                    mon_day.setTextColor(Color.parseColor("#000000"));
                    tue_day.setTextColor(Color.parseColor("#000000"));
                    wed_day.setTextColor(Color.parseColor("#000000"));
                    thu_day.setTextColor(Color.parseColor("#000000"));
                    fri_day.setTextColor(Color.parseColor("#000000"));
                    sat_day.setTextColor(Color.parseColor("#1C64AD"));
                    break;
            }
        }else{
            sun_day.setTextColor(Color.parseColor("#000000"));
            mon_day.setTextColor(Color.parseColor("#000000"));
            tue_day.setTextColor(Color.parseColor("#000000"));
            wed_day.setTextColor(Color.parseColor("#000000"));
            thu_day.setTextColor(Color.parseColor("#000000"));
            fri_day.setTextColor(Color.parseColor("#000000"));
            sat_day.setTextColor(Color.parseColor("#000000"));
        }
    }

    /**
     * Moves gre_calender forward one month, rolling December over to January 1 of the next year,
     * then reloads through setDayToday. Callers run refreshCalendar afterwards to redraw.
     */
    protected void setNextMonth() {
        fromNext =  true;
        int month_add = gre_calender.get(GregorianCalendar.MONTH);
        if (gre_calender.get(GregorianCalendar.MONTH) == gre_calender
                .getActualMaximum(GregorianCalendar.MONTH)) {
            gre_calender.set((gre_calender.get(GregorianCalendar.YEAR) + 1),
                    gre_calender.getActualMinimum(GregorianCalendar.MONTH), 1);
        } else {
            gre_calender.set(GregorianCalendar.MONTH,
                    month_add + 1);
        }
        setDayToday();
    }

    /**
     * Moves gre_calender back one month, with January going to December 1 of the previous year,
     * then reloads through setDayToday.
     */
    protected void setPreviousMonth() {
        fromPrevious = true;
        int month_add = 0;
        if (gre_calender.get(GregorianCalendar.MONTH) == gre_calender
                .getActualMinimum(GregorianCalendar.MONTH)) {
            gre_calender.set((gre_calender.get(GregorianCalendar.YEAR) - 1),
                    gre_calender.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            gre_calender.set(GregorianCalendar.MONTH,
                    gre_calender.get(GregorianCalendar.MONTH) - 1);
        }
        month_add = gre_calender.get(GregorianCalendar.MONTH);
        int year_add = gre_calender.get(GregorianCalendar.YEAR);
        setDayToday();
    }

    protected void showToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds the adapter's day cells and redraws the grid. It also sets the title to the month
     * name and year, for example March 2019.
     */
    public void refreshCalendar() {
        adapter.refreshDays();
        adapter.notifyDataSetChanged();
        month_txt.setText(android.text.format.DateFormat.format("MMMM yyyy",
                gre_calender));
    }

    /**
     * Loads one month of delivery bookings. utils turns the 1-based month and year into the first
     * and last dates, db_dashboard returns the rows between them, and the progress bar is hidden.
     * The query runs on the calling thread.
     */
    public void get_log_list(HashMap<String, HashMap<String, ArrayList<struct_booking_h>>> delivery_data_local, int month, int year){
        long start_date = new utils().get_month_last_date(String.valueOf(year), String.valueOf(month)).getTime();
        long end_date = new utils().get_month_first_date(String.valueOf(year), String.valueOf(month)).getTime();
        dbhelper dbhm = new dbhelper(CalendarView.this);
        db_dashboard dbm = new db_dashboard(dbhm);
        HashMap<String, HashMap<String, ArrayList<struct_booking_h>>> delivery_data = dbm.get_delivery_data(end_date,start_date);
        pb_calender.setVisibility(View.GONE);
        monthData = delivery_data;
        // With an empty result the grid keeps its current adapter; only monthData changes.
        if (monthData.size()>0){
            // The new adapter receives search_type where onCreate passed the fixed "Month" value.
            adapter = new CalendarAdapter(CalendarView.this, gre_calender, monthData,search_type,0,0,fireCalendar,date_to_search,this);
            gridview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            refreshCalendar();
        }
    }

    /**
     * Opens the booking screen for one booking, passing the header under sbh, its line items under
     * sbi and mode 14 under constants.const_mode_active. Both objects travel as Intent extras, so
     * their types must be serializable or parcelable.
     */
    public void boking_data_fetched(struct_booking_h sbh, ArrayList<struct_booking_i> booking_list){
        Intent intent = new Intent(CalendarView.this,booking.class);
        intent.putExtra("sbh",sbh);
        intent.putExtra("sbi",booking_list);
        intent.putExtra(constants.const_mode_active,14);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(View view, int position) {
        Toast.makeText(context, ""+mlist.get(position).getDocument(), Toast.LENGTH_SHORT).show();
        fireCalendar.get_booking_header_data(mlist.get(position).getDocument());
        detail_dialog.dismiss();
    }
}
