/*
 * Builds the landing dashboard. It inflates the layout, links the tab strip to the view pager and
 * shows the current month. It also computes a search window that runs from today's midnight to
 * midnight ten days later, and reads which modules are switched on from the default shared
 * preferences. Tapping the grid opens frag_activity only when the tapped item equals the view-more
 * title constant. Pulling to refresh rebuilds the window and clears the count lists. The host
 * activity must be Home, because the action bar title is set through a cast to it.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.struct_delivery_log;
import zalravo.zenscale.zenorder.home.Home;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Landing Page
 * Contains:
 * Count grid view
 */

public class frag_dashboard extends Fragment {

    /**
     * Looked up from the layout; this fragment never changes its visibility.
     */
    ProgressBar pb_bar;

    private ViewPager viewPager;

    GridView gridView;
    adp_count_grid adapter;
    ArrayList<struct_dashboard_info> data = new ArrayList<>();
    /**
     * Parallel lists for the grid's counts, months and types; a refresh swaps in new empty lists
     * rather than clearing the old ones.
     */
    ArrayList<String> text_count, text_month, text_type;
    Calendar c;
    /**
     * Epoch milliseconds of today's midnight in the default time zone.
     */
    Long current_day;
    /**
     * Epoch milliseconds of the midnight that is next_days_to_search days after current_day.
     */
    Long next_search_days;
    int next_days_to_search;
    /**
     * Starts at -1 and is set back to -1 on every refresh.
     */
    int position = -1;
    ArrayList<struct_delivery_log> sdl_list = new ArrayList<>();
    SharedPreferences sp;
    TextView monthyear;
    String current_month, month_selected;
    String formatted_month;

    String formatted_year;
    /**
     * Module switches read from preferences; each one is true unless the user has saved false.
     */
    boolean booking, delivery, salesorder, salesinvoice, purchase;
    /**
     * Each period starts as the current month string.
     */
    String booking_period, sale_order_period, sales_invoice_period, purchase_period;
    String type;
    SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    fire_dashboard fd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_dashboard, container, false);

        pb_bar = v.findViewById(R.id.pb_bar);
        viewPager = v.findViewById(R.id.viewpager);
        TabLayout tabLayout = v.findViewById(R.id.sliding_tabs);
        gridView = v.findViewById(R.id.grid_view_count);
        swipeRefreshLayout = v.findViewById(R.id.swiperefresh);
        text_count = new ArrayList<>();
        text_month = new ArrayList<>();
        text_type = new ArrayList<>();


        tabLayout.setupWithViewPager(viewPager);

        utils ut = new utils();


        c = Calendar.getInstance();
        // Read before the calendar is cut to midnight, so it is taken from the full current time.
        current_month = ut.get_month_year_from_ms(c.getTimeInMillis());
        // All four module periods start on the same current month, so the dashboard opens on this
        // month for every module.
        booking_period = current_month;
        sale_order_period = current_month;
        sales_invoice_period = current_month;
        purchase_period = current_month;

        formatted_year = String.valueOf(c.get(Calendar.YEAR));
        // The text shown in the month header comes from format_period, not from the raw month
        // string.
        formatted_month = ut.format_period(current_month);

        monthyear = v.findViewById(R.id.month_year);
        monthyear.setText(formatted_month);

        // Cutting the time to 00:00:00.000 makes the window start at the beginning of the day,
        // whatever the time the screen opened.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);
        // This must be read before the add below, because the add changes c in place.
        current_day = c.getTimeInMillis();
        next_days_to_search = 10;
        // Calendar.add rolls over month and year ends; for example, the 25th of a 31-day month
        // plus 10 gives the 4th of the next month.
        c.add(Calendar.DATE, next_days_to_search);
        next_search_days = c.getTimeInMillis();


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the view-more item reacts to a tap; every other grid cell does nothing.
                if (
                        adapter.getItem(position).equals(constants.const_title_view_more)
                        ) {
                    Intent i = new Intent(getActivity(), frag_activity.class);
                    i.putExtra("mode", 8);
                    startActivity(i);
                }
            }
        });


        // getActivity() must be non-null here, which holds during onCreateView.
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        booking = sp.getBoolean(getResources()
                        .getString(R.string.key_module_booking),
                true);
        salesorder = sp.getBoolean(getResources()
                        .getString(R.string.key_module_salesorder),
                true);
        salesinvoice = sp.getBoolean(getResources()
                        .getString(R.string.key_module_salesinvoice),
                true);
        purchase = sp.getBoolean(getResources()
                        .getString(R.string.key_module_purchase),
                true);
        // Read from the booking delivery date key, not from a module key.
        delivery = sp.getBoolean(getResources()
                        .getString(R.string.key_booking_delivery_date),
                true);

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        text_count = new ArrayList<>();
                        text_month = new ArrayList<>();
                        text_type = new ArrayList<>();
                        position = -1;
                        // A new Calendar means a refresh done after midnight moves the window to
                        // the new day.
                        c = Calendar.getInstance();
                        c.set(Calendar.SECOND, 0);
                        c.set(Calendar.MINUTE, 0);
                        c.set(Calendar.MILLISECOND, 0);
                        // Both HOUR and HOUR_OF_DAY are set to zero, so the time ends at midnight
                        // either way.
                        c.set(Calendar.HOUR, 0);
                        c.set(Calendar.HOUR_OF_DAY, 0);
                        current_day = c.getTimeInMillis();
                        next_days_to_search = 10;
                        c.add(Calendar.DATE, next_days_to_search);
                        next_search_days = c.getTimeInMillis();
                        // Refresh resets state only; no data is reloaded, then the spinner is
                        // stopped here.
                        type = "";
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
        ((Home) getActivity()).getSupportActionBar().setTitle(constants.const_menu_home);
        return v;
    }

}
