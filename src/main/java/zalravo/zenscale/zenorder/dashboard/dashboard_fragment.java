/*
 * Builds the home dashboard, which shows one of two screens depending on the application package
 * name. One is a bulk SMS summary with campaign and customer counts and a campaign list. The other
 * is a business dashboard with a grid of totals per enabled module, an invoicing payment block, a
 * deliveries block, and bar and stacked charts. Module switches and the chosen bar chart are read
 * from default SharedPreferences on every load. data_fetching resets the lists, rebuilds the grid
 * adapter and issues queries per module type code through dp, while public callbacks such as
 * get_dash_data_from_db, get_delivery_data_fetched and get_invoicing_details_from_db merge results
 * into the boxes and text views. Date, month and day pickers store the chosen filter in fields and
 * static search-type strings, then run the matching queries again.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.alerts.Alert;
import zalravo.zenscale.zenorder.billing.billing;
import zalravo.zenscale.zenorder.booking.struct_delivery_log;
import zalravo.zenscale.zenorder.bulk_sms.bulk_sms_campaign;
import zalravo.zenscale.zenorder.bulk_sms.campaign_list_activity;
import zalravo.zenscale.zenorder.bulk_sms.i_bulk_sms;
import zalravo.zenscale.zenorder.bulk_sms.struct_campaign_head;
import zalravo.zenscale.zenorder.calender_view.CalendarView;
import zalravo.zenscale.zenorder.common_ui.dlg_date_dashboard;
import zalravo.zenscale.zenorder.database.async_sqlite_fetch_campaign_header;
import zalravo.zenscale.zenorder.database.db_campaign;
import zalravo.zenscale.zenorder.database.db_dashboard;
import zalravo.zenscale.zenorder.database.db_posting;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.database.struct_search;
import zalravo.zenscale.zenorder.home.ExpandedMenuModel;
import zalravo.zenscale.zenorder.home.Home;
import zalravo.zenscale.zenorder.utility.ExpandableHeightGridView;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class dashboard_fragment extends Fragment implements i_chart_dashboard, i_dashboard_details, i_bulk_sms, adapter_campaign_list.ItemClickListener {


    /**
     * Colors for the stacked chart; getColors copies the first three, so the array needs at least
     * three entries.
     */
    public static final int[] PIE_COLORS = {
            Color.rgb(51, 153, 51), Color.rgb(51, 204, 51),
            Color.rgb(102, 255, 26), Color.rgb(0, 204, 102)
    };
    private static String const_reset_password = "Reset Password";
    private static String const_logout = "Logout";
    /**
     * Filter of the invoicing block: "Today", "Yesterday", "Date" or "Month"; the header click
     * picks its toast and the mode 9 search_type extra from it.
     */
    private static String search_type_inv = "Today";
    /**
     * Static filters of the module grid and of the deliveries block, kept apart so that picking a
     * delivery period leaves the grid filter as it was; onCreateView sets both to "Today" for each
     * new view.
     */
    public static String search_type = "Today";
    public static String del_search_type = "Today";
    public static String last_customer_selected = "";
    public static String last_vendor_selected = "";
    /**
     * Flags read in setUserVisibleHint: a set transaction_posted reloads the business dashboard,
     * and data_fetching clears it; a set campaign_posted reloads the campaign list.
     */
    public static boolean transaction_posted = false, campaign_posted = false;
    public static boolean key_hide_price = false;
    /**
     * One box per enabled module, in the order initialize_adapter adds them; adapter_chart wraps
     * this same list, so the list must be changed in place, or the adapter rebuilt whenever the
     * list object is replaced.
     */
    ArrayList<struct_dashboard_boxes> box_data = new ArrayList<>();
    ArrayList<struct_delivery_log> sdl_list = new ArrayList<>();
    /**
     * After get_invoicing_details_from_db this holds exactly one aggregated entry; the invoicing
     * header click checks its size and passes it to the details screen.
     */
    ArrayList<struct_payment_dashboard_log> payment_list = new ArrayList<>();
    String TAG = "dashboard";
    String title = "";
    /**
     * The single bar color of the main bar chart.
     */
    int holo_dark = Color.rgb(0, 102, 00);
    ArrayList<Float> list_sales = new ArrayList<>();
    ArrayList<struct_dashboard_info> data = new ArrayList<>();
    /**
     * 2 × 24 × 60 × 60 × 1000 = 172800000 ms, two days; the next field is one day, 86400000 ms;
     * both are subtracted from the trial end date in payment_status_update_ui.
     */
    long twodaysmills = 172800000;
    long onedaysmills = 86400000;
    TextView delivery_date;
    ImageView delivery_search;
    ProgressBar pb_chart, pb_payment, pb_deli, pb_bar;
    /**
     * Last delivery summary stored by get_delivery_data_fetched.
     */
    struct_dashboard_boxes sdb = new struct_dashboard_boxes();
    /**
     * Day offset and the resulting midnight timestamp computed by days_fetched.
     */
    int next_days_to_search;
    Long next_search_days;
    String currentdate;
    private String setting_text;
    /**
     * Filters of the grid: search_date is set by ondate_picked, search_month and search_year by
     * onmonth_pickted, and all three go to the detail screens as extras.
     */
    private long search_date = 0;
    private String search_month = "";
    private String search_month_year_inv = "";
    private String search_year = "";
    private LinearLayout ll_invoicing_header;
    /**
     * Delivery block filters sent to CalendarView: month_to_search is month and year joined with
     * no separator, date_to_search is the picked date in ms.
     */
    private String month_to_search = "";
    private long date_to_search = 0;
    private String type;
    private String searched_month_inv = "";
    private long date_fetched_inv = 0;
    /**
     * Filter for the invoicing details fetch on header click; each invoicing picker replaces it so
     * that it matches search_type_inv.
     */
    struct_search invoice_struct = new struct_search();
    private DrawerLayout mDrawerLayout;
    private BarChart mChart;
    private PieChart pChart;
    CombinedChart lChart;
    private BarChart sChart;
    private TextView textView_payment, textView_card, textView_cash, textView_cheque, paynow;
    private LinearLayout textView_calender, del_calender, layoutt;
    LinearLayout invoicing_layout, ll_delivery_blo;
    private db_posting dp;
    private boolean is_need_sync = false;
    private boolean is_show_sync = false;
    fire_dashboard fd;
    private dbhelper database_helper;
    LinearLayout ll_bar, main_layout;
    RelativeLayout rel_grid, rel_dashboard, rel_bulk_dashboard;
    boolean booking_enabled, salesorder, salesinvoice, purchase_enabled, delivery;
    ImageView small_dash, small_mod, iv_payment, iv_chart, img_cust_add, img_camp_add;
    long days_left, end_date_ms;
    String oneday, twodays, end_date, enddate;
    ScrollView scrollview;
    TextView txt_dashboard, txt_viewdata, txt_payment, del_count, del_qty, del_value, txt_camp_count, txt_cust_count;
    adp_chart_grid adapter_chart;
    ExpandableHeightGridView gridView;
    String booking_period, sale_order_period, sales_invoice_period, purchase_period;
    SharedPreferences sp;
    HashMap<ExpandedMenuModel, List<String>> listDataChild;
    List<ExpandedMenuModel> listDataHeader;
    String status;
    private Calendar calendar;
    RecyclerView rec_sms;
    ArrayList<struct_campaign_head> arr_list = new ArrayList<>();
    private adapter_campaign_list adapter;
    /**
     * Created with the fragment, so the delayed chart fill posted on it runs on the thread that
     * built the fragment.
     */
    private final Handler mHandler = new Handler();

    public dashboard_fragment() {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root_view = inflater.inflate(R.layout.frag_chart_dashboard_frag, container, false);
        del_search_type = "Today";
        search_type = "Today";
        rel_dashboard = root_view.findViewById(R.id.rel_dashboard);
        rel_bulk_dashboard = root_view.findViewById(R.id.rel_bulk_dashboard);

        // The two modes exclude each other: the SMS package sets up only the bulk views, leaving
        // business fields such as gridView and dp null, and the other branch leaves the SMS views
        // unset.
        if (getActivity().getApplication().getPackageName().equals(constants.const_package_sms)) {
            rel_dashboard.setVisibility(View.GONE);
            rel_bulk_dashboard.setVisibility(View.VISIBLE);
            pb_bar = root_view.findViewById(R.id.pb_bar);
            pb_bar.setVisibility(View.VISIBLE);
            bulk_sms_settings(root_view);
        } else {
            rel_bulk_dashboard.setVisibility(View.GONE);
            rel_dashboard.setVisibility(View.VISIBLE);
            dashboard_setting(root_view);

            // Runs after dashboard_setting; its early return after the payment alert does not undo
            // the dashboard that is already set up.
            payment_status_update_ui(root_view);
        }
        return root_view;
    }

    /**
     * Counts are read straight from SQLite through dbhelper and db_campaign when the view is
     * built, and again in onResume. Taps on the counts open the campaign list or frag_activity
     * with the customer type, the add icons open bulk_sms_campaign or frag_activity with
     * const_menu_customer_bulk, and the campaign list load starts last.
     */
    private void bulk_sms_settings(View root_view) {

        rec_sms = root_view.findViewById(R.id.rec_sms);
        txt_cust_count = root_view.findViewById(R.id.txt_dashsms_cust);
        txt_camp_count = root_view.findViewById(R.id.txt_dashsms_camp);
        img_cust_add = root_view.findViewById(R.id.img_dashsms_cust);
        img_camp_add = root_view.findViewById(R.id.img_dashsms_camp);
        dbhelper dbHelper = new dbhelper(getActivity());
        db_campaign db_campaign = new db_campaign(dbHelper);
        txt_camp_count.setText(String.valueOf(db_campaign.get_campaign_count_total()));
        txt_cust_count.setText(String.valueOf(dbHelper.get_customer_count_total()));


        txt_camp_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), campaign_list_activity.class);
                startActivity(intent);
            }
        });


        txt_cust_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), frag_activity.class);
                intent.putExtra("type", constants.const_menu_customer);
                startActivity(intent);
            }
        });


        img_camp_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), bulk_sms_campaign.class);
                startActivity(intent);
            }
        });

        img_cust_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), frag_activity.class);
                intent.putExtra("type", constants.const_menu_customer_bulk);
                startActivity(intent);

            }
        });

        fetch_campaign();
    }

    /**
     * The async header load starts before the adapter is set; camgaign_head_fetched refills
     * arr_list in place and notifies, so the adapter must keep holding that same list object. Each
     * call replaces both the adapter and the layout manager.
     */
    private void fetch_campaign() {
        new async_sqlite_fetch_campaign_header(getActivity(), this).execute();
        adapter = new adapter_campaign_list(this, getActivity(), arr_list);
        adapter.setClickListener(this);
        rec_sms.setLayoutManager(new LinearLayoutManager(getActivity()));
        rec_sms.setAdapter(adapter);


    }

    /**
     * Refreshes the counts only in SMS mode; the package check matters because txt_camp_count and
     * txt_cust_count are looked up only in bulk_sms_settings and stay null in the business
     * dashboard.
     */
    @Override
    public void onResume() {
        super.onResume();
        dbhelper dbHelper = new dbhelper(getActivity());
        db_campaign db_campaign = new db_campaign(dbHelper);
        if (getActivity().getApplication().getPackageName().equals(constants.const_package_sms)) {
            txt_camp_count.setText(String.valueOf(db_campaign.get_campaign_count_total()));
            txt_cust_count.setText(String.valueOf(dbHelper.get_customer_count_total()));
        }
    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending callback and message, so a chart fill queued by
        // data_fetching never runs after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // getActivity returns null while the fragment is not attached, and a visibility hint
            // can arrive then, so nothing is reloaded in that case.
            if (getActivity() != null) {
                if (!getActivity().getApplication().getPackageName().equals(constants.const_package_sms)) {
                    if (transaction_posted) {
                        // All search types go back to "Today" so the reload matches the freshly
                        // posted data and not an earlier date or month filter.
                        del_search_type = "Today";
                        search_type = "Today";
                        search_type_inv = "Today";
                        data_fetching();
                    }
                } else {
                    if (campaign_posted) {
                        fetch_campaign();
                    }
                }
            }
        }
    }


    /**
     * Reads the sync status (default "T"), days left (default 0) and end date in ms (default 0),
     * then compares formatted date strings rather than millis, so the banner follows calendar
     * days. Example: an end date on day 10 gives twodays on day 8, oneday on day 9 and enddate on
     * day 10; a current date equal to any of these shows paynow and the trial text, and any other
     * day hides both.
     */
    public void payment_status_update_ui(View view) {
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        status = sp.getString(getResources().getString(R.string.key_sync_payment_status), "T");
        days_left = sp.getLong(getResources().getString(R.string.key_sync_days_left), 0);
        end_date_ms = sp.getLong(getResources().getString(R.string.key_sync_end_date), 0);

        end_date = new utils().get_date_from_ms(end_date_ms);
        long current_millis = constants.const_current_date;
        long twodays_millis = end_date_ms - twodaysmills;
        long onedays_millis = end_date_ms - onedaysmills;

        enddate = new utils().get_date_from_ms(end_date_ms);
        twodays = new utils().get_date_from_ms(twodays_millis);
        oneday = new utils().get_date_from_ms(onedays_millis);
        currentdate = new utils().get_date_from_ms(current_millis);

        // A negative days_left shows the payment alert and returns before paynow and layoutt are
        // looked up, so the banner views keep their layout state.
        if (days_left < 0) {
            Alert.payAlert2(getActivity(), "Payment pending", "Click on 'Pay now' to continue using this app");
            return;
        }

        paynow = (TextView) view.findViewById(R.id.paynow);
        layoutt = view.findViewById(R.id.trailText);
        // Any status other than "T" hides the banner whatever the dates are.
        if (status.equals("T")) {

            paynow.setVisibility(View.GONE);
            layoutt.setVisibility(View.VISIBLE);

            if (currentdate.equals(oneday) || currentdate.equals(twodays) || currentdate.equals(enddate)) {

                paynow.setVisibility(View.VISIBLE);
                layoutt.setVisibility(View.VISIBLE);

                paynow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), billing.class);
                        startActivity(intent);


                    }
                });
                TextView tdetail = view.findViewById(R.id.tdetail);
                // days_left is at least 0 here, since negative values returned above; exactly 0
                // gives the expiring-today text.
                if (days_left > 0) {

                    tdetail.setText("Trial mode On: '" + days_left + "' days pending, It will expire on '" + end_date + "'");
                } else if (days_left == 0) {

                    tdetail.setText("Trail mode will expire Today ");
                }
            } else {
                Log.d("millis 2", "else: ");

                paynow.setVisibility(View.GONE);
                layoutt.setVisibility(View.GONE);
            }
        } else {

            paynow.setVisibility(View.GONE);
            layoutt.setVisibility(View.GONE);
        }
    }

    /**
     * Binds every business view and wires the click handlers, then loads data with data_fetching
     * and fills the stacked chart; main_layout stays hidden until data_fetching shows it.
     */
    private void dashboard_setting(View root_view) {
        textView_payment = root_view.findViewById(R.id.textView_payment);
        textView_card = root_view.findViewById(R.id.textView_card);
        textView_cash = root_view.findViewById(R.id.textView_cash);
        textView_cheque = root_view.findViewById(R.id.textView_cheque);
        textView_calender = root_view.findViewById(R.id.tv_calender);
        small_dash = root_view.findViewById(R.id.img_dashboard);
        small_mod = root_view.findViewById(R.id.img_add_modules);
        txt_dashboard = root_view.findViewById(R.id.txt_monthtext);
        pb_chart = root_view.findViewById(R.id.pb_chart);
        mChart = root_view.findViewById(R.id.bar_chart);
        pChart = root_view.findViewById(R.id.pie_chart);
        lChart = root_view.findViewById(R.id.line_chart);
        sChart = root_view.findViewById(R.id.stack_chart);
        txt_viewdata = root_view.findViewById(R.id.txt_view_data);
        txt_payment = root_view.findViewById(R.id.txt_payment);
        iv_payment = root_view.findViewById(R.id.iv_payment);
        iv_chart = root_view.findViewById(R.id.iv_chart);
        scrollview = root_view.findViewById(R.id.scrollview);
        pb_payment = root_view.findViewById(R.id.pb_paymentcd);
        pb_deli = root_view.findViewById(R.id.pb_paymentdel);
        ll_invoicing_header = root_view.findViewById(R.id.layout);
        ll_bar = root_view.findViewById(R.id.ll_bar_chart);
        main_layout = root_view.findViewById(R.id.main_layout);
        invoicing_layout = root_view.findViewById(R.id.ll_invoicing);
        ll_delivery_blo = root_view.findViewById(R.id.ll_delivery_block);
        rel_grid = root_view.findViewById(R.id.rel_grid);
        delivery_date = root_view.findViewById(R.id.txt_date_deliveries);
        delivery_search = root_view.findViewById(R.id.imgchange_deliveries);
        main_layout.setVisibility(View.GONE);
        gridView = root_view.findViewById(R.id.grid_view_chart);
        gridView.setNumColumns(2);
        // This adapter only lasts until data_fetching calls initialize_adapter, which replaces
        // box_data and builds a new adapter over it.
        adapter_chart = new adp_chart_grid(getActivity(), box_data);
        gridView.setAdapter(adapter_chart);
        gridView.setExpanded(true);


        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        setting_text = sp.getString(getString(R.string.key_bar_chart), "");
        booking_enabled = sp.getBoolean(getResources().getString(R.string.key_module_booking), true);
        salesorder = sp.getBoolean(getResources().getString(R.string.key_module_salesorder), true);
        salesinvoice = sp.getBoolean(getResources().getString(R.string.key_module_salesinvoice), true);
        del_count = root_view.findViewById(R.id.delivery_count);
        del_value = root_view.findViewById(R.id.delivery_value);
        del_qty = root_view.findViewById(R.id.delivery_qty);
        del_calender = root_view.findViewById(R.id.delivery_calender);

        del_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A delivery count showing "0" blocks the calendar; otherwise CalendarView
                // receives the delivery filter type and the date or month last stored by
                // ondate_picked_del or onmonth_pickted_del.
                if (del_count.getText().equals("0")) {
                    Toast.makeText(getActivity(), "No Deliveries to View", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), CalendarView.class);
                    intent.putExtra("searchtype", del_search_type);
                    intent.putExtra("date", date_to_search);
                    intent.putExtra("month", month_to_search);
                    startActivity(intent);
                }

            }
        });


        fd = new fire_dashboard(this);

        textView_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_calendar(0, "");
            }
        });
        // The picker dialogs are told apart by their extra arguments: "" with "Today" for
        // invoicing, "del" for deliveries, and "chart" from open_calendar.
        iv_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_payment_list(getActivity(), dashboard_fragment.this, "", "Today").show();
            }
        });

        delivery_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_payment_list(getActivity(), dashboard_fragment.this, "del").show();
            }
        });

        iv_chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_chart_list(getActivity(), dashboard_fragment.this).show();

            }
        });


        data_fetching();

        stackchartsetting();
    }

    /**
     * Multiplies by the display density and adds 0.5 before the int cast, rounding to the nearest
     * whole value; for example 11 at density 1.5 gives 16.5 + 0.5 = 17.
     */
    public int getDipsFromPixel(float pixels) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (pixels * scale + 0.5f);
    }

    /**
     * Called from data_fetching on each load while invoicing is enabled, so the listener is set
     * again each time. A click first calls fetch_invoicing_data_details on dp with invoice_struct
     * and search_type_inv, then reads payment_list. An empty list under Today, Yesterday, Date or
     * Month, or an empty search type, shows a toast and stops; otherwise frag_activity opens in
     * mode 9 with the list in a Bundle.
     */
    private void invoicing_header_sestting() {
        ll_invoicing_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dp.fetch_invoicing_data_details(invoice_struct, 3, search_type_inv);
                if (search_type_inv.equals("Today")) {
                    if (payment_list.size() > 0) {
                    } else {
                        Toast.makeText(getActivity(), "No Sales for Today", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (search_type_inv.equals("Yesterday")) {
                    if (payment_list.size() > 0) {
                    } else {
                        Toast.makeText(getActivity(), "No Sales for Yesterday", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (search_type_inv.equals("Date")) {
                    if (payment_list.size() > 0) {
                    } else {
                        Toast.makeText(getActivity(), "No Sales for This Date", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (search_type_inv.equals("Month")) {
                    if (payment_list.size() > 0) {
                    } else {
                        Toast.makeText(getActivity(), "No Sales for Month", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (search_type_inv.equals("")) {
                    Toast.makeText(getActivity(), "No Sales For Search", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent(getActivity(), frag_activity.class);
                intent.putExtra("mode", 9);
                intent.putExtra("search_type", search_type_inv);
                final Bundle b = new Bundle();
                // The list travels as a Serializable, so every entry in it has to be serializable
                // for the Intent to be delivered.
                b.putSerializable("payment_list", payment_list);
                intent.putExtra("bundle", b);
                startActivity(intent);
            }
        });

    }

    /**
     * Full reload of the business dashboard, run by dashboard_setting on first build and by
     * setUserVisibleHint after a posting. Module flags are read again, so switches changed
     * elsewhere take effect on the next load.
     */
    private void data_fetching() {

        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        booking_enabled = sp.getBoolean(getResources().getString(R.string.key_module_booking), true);
        salesorder = sp.getBoolean(getResources().getString(R.string.key_module_salesorder), true);
        salesinvoice = sp.getBoolean(getResources().getString(R.string.key_module_salesinvoice), true);
        purchase_enabled = sp.getBoolean(getResources().getString(R.string.key_module_purchase), true);
        delivery = sp.getBoolean(getResources().getString(R.string.key_booking_delivery_date), true);
        fd = new fire_dashboard(this);
        // Cleared here so that a later visibility change does not reload again until
        // transaction_posted is set anew.
        transaction_posted = false;
        pb_payment.setVisibility(View.GONE);
        // Both lists become new objects; initialize_adapter must follow so that adapter_chart
        // wraps the new box_data and not the old one.
        payment_list = new ArrayList<>();
        box_data = new ArrayList<>();
        initialize_adapter();


        Calendar cal = Calendar.getInstance();
        new utils().get_month_from_ms(cal.getTimeInMillis());
        new utils().get_year_from_ms(cal.getTimeInMillis());

        // Shared filter for every first-load query: open status, with today's date as both order
        // date and delivery date.
        final struct_search so_search = new struct_search();
        so_search.setStatus(constants.const_state_open);
        so_search.setDate(new utils().get_current_date_dlg_string());
        so_search.setDelivery_date(new utils().get_current_date_dlg_string());

        invoice_struct = new struct_search();
        invoice_struct.setDate(new utils().get_current_date_dlg_string());
        invoice_struct.setStatus(constants.const_state_open);
        // search_type_inv is static, so it goes back to "Today" with invoice_struct, on a new
        // dashboard as well as on a reload after posting.
        search_type_inv = "Today";
        database_helper = new dbhelper(getActivity());
        // dp is rebuilt on every load with the current search_type and this fragment.
        dp = new db_posting(database_helper, this, search_type);


        // Type codes used throughout: 1 booking, 2 sales order, 3 sales invoice, 6 purchase
        // invoice, 7 delivery, as the grid click toasts show. Purchase is queried whenever
        // purchase_enabled is set, while initialize_adapter adds its box only under extra
        // conditions; without a type 6 box, get_dash_data_from_db finds no match for that result.
        if (booking_enabled) {
            dp.fetch_sum_header(so_search, 1);
        }

        if (salesorder) {
            dp.fetch_sum_header(so_search, 2);
        }

        if (salesinvoice) {
            dp.fetch_sum_header(so_search, 3);
        }

        if (purchase_enabled) {
            dp.fetch_sum_header(so_search, 6);
        }

        // The delivery block needs both the delivery-date setting and the booking module.
        if (delivery && booking_enabled) {
            pb_deli.setVisibility(View.VISIBLE);
            dp.fetch_sum_header_delivery(so_search, 7);
            ll_delivery_blo.setVisibility(View.VISIBLE);
        } else ll_delivery_blo.setVisibility(View.GONE);

        // Invoicing totals use the same today filter; the header click listener is attached only
        // while invoicing is enabled.
        if (salesinvoice) {
            dp.fetch_invoicing_header(so_search, 3);
            invoicing_layout.setVisibility(View.VISIBLE);
            invoicing_header_sestting();
        } else invoicing_layout.setVisibility(View.GONE);

        if (delivery && booking_enabled) {
            dp.fetch_sum_delivery(so_search, 7);
            delivery_date.setText(new utils().get_current_date_dlg_string());
            ll_delivery_blo.setVisibility(View.VISIBLE);
        } else ll_delivery_blo.setVisibility(View.GONE);

        // The Handler is bound to the thread that created the fragment, normally the main thread.
        // The chart query and the chart update therefore run there after the delay.


        // The bar chart is filled 2000 ms after the fetch starts. A pending fill is removed in
        // onDestroyView, since getString in setdata needs an attached fragment.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The saved key_bar_chart module wins if that module is enabled; otherwise the
                // first enabled of booking, sales order and invoicing is drawn. Example: a saved
                // invoicing choice with invoicing off and booking on draws type 1. With all three
                // off nothing is drawn and pb_chart stays visible, since only bardatasetting hides
                // it.
                db_dashboard db = new db_dashboard(database_helper);
                if (booking_enabled && setting_text.equals(constants.const_title_booking)) {
                    title = constants.const_title_booking;
                    ArrayList<struct_date_dashboard_log> data = db.get_posting_group_by_date(1);
                    get_booking_chart_data(data);

                } else if (salesorder && setting_text.equals(constants.const_title_saleorder)) {
                    title = constants.const_title_saleorder;
                    ArrayList<struct_date_dashboard_log> data = db.get_posting_group_by_date(2);
                    get_booking_chart_data(data);

                } else if (salesinvoice && setting_text.equals(constants.const_title_invoicing)) {
                    title = constants.const_title_invoicing;
                    ArrayList<struct_date_dashboard_log> data = db.get_posting_group_by_date(3);
                    get_booking_chart_data(data);
                } else if (booking_enabled) {
                    title = constants.const_title_booking;
                    ArrayList<struct_date_dashboard_log> data = db.get_posting_group_by_date(1);
                    get_booking_chart_data(data);
                } else if (salesorder) {
                    title = constants.const_title_saleorder;
                    ArrayList<struct_date_dashboard_log> data = db.get_posting_group_by_date(2);
                    get_booking_chart_data(data);
                } else if (salesinvoice) {
                    title = constants.const_title_invoicing;
                    ArrayList<struct_date_dashboard_log> data = db.get_posting_group_by_date(3);
                    get_booking_chart_data(data);
                }
            }
        }, 2000);

        // Grid and main layout appear now, before any box result arrives; the boxes start at zero
        // with visible true from generate_data.
        rel_grid.setVisibility(View.VISIBLE);
        main_layout.setVisibility(View.VISIBLE);

        new utils();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A box with count 0 shows a toast; otherwise frag_activity opens with the box
                // type as mode plus the grid filter (search_type, month, date and year), and for
                // types 1, 2, 3 and 6 a period extra. Other types do nothing.
                struct_dashboard_boxes item = adapter_chart.getItem(position);
                if (item.getType() == 7) {
                    if (item.getCount() == 0) {
                        Toast.makeText(getActivity(), "No Deliveries to show", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), frag_activity.class);
                        intent.putExtra("mode", 7);
                        intent.putExtra("searchtype", search_type);
                        intent.putExtra("searchmonth", search_month);
                        intent.putExtra("searchdate", search_date);
                        intent.putExtra("searchyear", search_year);
                        startActivity(intent);
                    }

                } else if (item.getType() == 1) {

                    if (item.getCount() == 0) {
                        Toast.makeText(getActivity(), "No Booking to view", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), frag_activity.class);
                        intent.putExtra("mode", 1);
                        intent.putExtra("period", booking_period);
                        intent.putExtra("searchtype", search_type);
                        intent.putExtra("searchmonth", search_month);
                        intent.putExtra("searchdate", search_date);
                        intent.putExtra("searchyear", search_year);
                        startActivity(intent);
                    }

                } else if (item.getType() == 2) {
                    if (item.getCount() == 0) {
                        Toast.makeText(getActivity(), "No Sales Order to view", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), frag_activity.class);
                        intent.putExtra("mode", 2);
                        intent.putExtra("period", sale_order_period);
                        intent.putExtra("searchtype", search_type);
                        intent.putExtra("searchmonth", search_month);
                        intent.putExtra("searchdate", search_date);
                        intent.putExtra("searchyear", search_year);
                        startActivity(intent);
                    }

                } else if (item.getType() == 3) {
                    if (item.getCount() == 0) {
                        Toast.makeText(getActivity(), "No Sales Invoice to view", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), frag_activity.class);
                        intent.putExtra("mode", 3);
                        intent.putExtra("period", sales_invoice_period);
                        intent.putExtra("searchtype", search_type);
                        intent.putExtra("searchmonth", search_month);
                        intent.putExtra("searchdate", search_date);
                        intent.putExtra("searchyear", search_year);
                        startActivity(intent);
                    }

                } else if (item.getType() == 6) {
                    if (item.getCount() == 0) {
                        Toast.makeText(getActivity(), "No Purchase Invoice to view", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), frag_activity.class);
                        intent.putExtra("mode", 6);
                        intent.putExtra("period", purchase_period);
                        intent.putExtra("searchtype", search_type);
                        intent.putExtra("searchmonth", search_month);
                        intent.putExtra("searchdate", search_date);
                        intent.putExtra("searchyear", search_year);
                        startActivity(intent);
                    }

                }

            }
        });


    }

    /**
     * Home clears the task and starts Home; every item returns true, so any menu item reaching
     * this fragment counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent myIntent = new Intent(getActivity(), Home.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().startActivity(myIntent);
                return true;
        }
        return true;
    }

    /**
     * Sets sChart up with no description, a left axis starting at 0, no right axis and labels at
     * the bottom, then fills it with twelve entries through setstackdata.
     */
    private void stackchartsetting() {

        sChart.getDescription().setEnabled(false);
        sChart.setMaxVisibleValueCount(40);
        sChart.setPinchZoom(false);
        sChart.setDrawGridBackground(false);
        sChart.setDrawBarShadow(false);
        sChart.setDrawValueAboveBar(false);
        sChart.setHighlightFullBarEnabled(false);

        YAxis leftAxis = sChart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        YAxis rightAxis = sChart.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xLabels = sChart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);

        Legend l = lChart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);

        setstackdata(12);
    }

    /**
     * Each entry is a stacked bar of three values from Math.random, so values lie in [0, 1) and
     * change on every call. An existing data set is updated in place and the chart notified;
     * otherwise a new set gets three colors from getColors and three stack labels, one per value.
     */
    private void setstackdata(int count) {
        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            float val1 = (float) Math.random();
            float val2 = (float) Math.random();
            float val3 = (float) Math.random();

            values.add(new BarEntry(
                    i,
                    new float[]{val1, val2, val3}));
        }
        BarDataSet set1;

        if (sChart.getData() != null &&
                ((BarData) sChart.getData()).getDataSetCount() > 0) {
            set1 = (BarDataSet) ((BarData) sChart.getData()).getDataSetByIndex(0);
            set1.setValues(values);
            ((BarData) sChart.getData()).notifyDataChanged();
            sChart.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(values, "Statistics India 2018");
            set1.setDrawIcons(false);
            set1.setColors(getColors());
            set1.setStackLabels(new String[]{
                    "Births", "Divorces", "Marriages"
            });

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextColor(Color.WHITE);

            sChart.setData(data);
        }
        sChart.setFitBars(true);
        sChart.invalidate();
    }

    /**
     * Copies PIE_COLORS[0..2]; colors.length must not exceed PIE_COLORS.length, or arraycopy
     * throws.
     */
    private int[] getColors() {

        // have as many colors as stack-values per entry
        int[] colors = new int[3];

        System.arraycopy(PIE_COLORS, 0, colors, 0, colors.length);

        return colors;
    }

    /**
     * Builds 30 day labels starting one day after the value from get_last_month_data, adding
     * 86400000 ms (one day) per step.
     */
    private ArrayList<String> getXaxis_labels() {
        ArrayList<String> name = new ArrayList<String>();
        long month_ms = new utils().get_last_month_data();
        for (int i = 1; i <= 30; i++) {
            month_ms += 86400000;
            String day = new utils().get_day_from_ms(month_ms);
            Log.d("labels", "getXaxis_labels: " + day);
            name.add(day);
        }
        return name;
    }

    /**
     * Hides the chart spinner, sets the axes, grid lines and animation of mChart, then builds the
     * bars in setdata; callers pass values already sorted by date.
     */
    private void bardatasetting(ArrayList<Float> list_sales) {

        pb_chart.setVisibility(View.GONE);
        mChart.getDescription().setEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setDrawBarShadow(false);
        mChart.setDrawGridBackground(false);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        final ArrayList<String> labels = getXaxis_labels();
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The bar index wraps with % labels.size(), so index 31 gets label 1; labels
                // always has 30 entries, so the modulo never divides by zero.
                return labels.get((int) value % labels.size());
            }
        });

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.setDrawGridLines(false);
        mChart.animateY(1500);
        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        setdata(list_sales);
    }

    /**
     * Bar i gets the i-th value, so the x position is the list index, not a day. The title choice
     * repeats the one in data_fetching because charts_fetched may have changed key_bar_chart
     * since; getString needs the fragment attached. A new BarData always replaces the old one.
     */
    private void setdata(ArrayList<Float> list_sales) {
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        for (int i = 0; i < list_sales.size(); i++) {
            float val = (float) (list_sales.get(i));
            Log.d("value", "setdata: " + val);
            yVals1.add(new BarEntry(i, val));
        }

        setting_text = sp.getString(getString(R.string.key_bar_chart), "");

        if (booking_enabled && setting_text.equals(constants.const_title_booking)) {
            title = constants.const_title_booking;
        } else if (salesorder && setting_text.equals(constants.const_title_saleorder)) {
            title = constants.const_title_saleorder;
        } else if (salesinvoice && setting_text.equals(constants.const_title_invoicing)) {
            title = constants.const_title_invoicing;
        } else if (booking_enabled) {
            title = constants.const_title_booking;
        } else if (salesorder) {
            title = constants.const_title_saleorder;
        } else if (salesinvoice) {
            title = constants.const_title_invoicing;
        }

        txt_viewdata.setText(title);

        BarDataSet set1;

        set1 = new BarDataSet(yVals1, title);

        set1.setColors(new int[]{holo_dark});
        set1.notifyDataSetChanged();
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        mChart.setData(data);
        mChart.setFitBars(true);
        mChart.notifyDataSetChanged();
        mChart.invalidate();
        mChart.postInvalidate();
    }

    @Override
    public void get_booking_chart_data(ArrayList<struct_date_dashboard_log> sales_log_list_dashboard) {

        Collections.sort(sales_log_list_dashboard, new Comparator<struct_date_dashboard_log>() {
            @Override
            public int compare(struct_date_dashboard_log s1, struct_date_dashboard_log s2) {

                return Long.compare(s1.getDateinms(), s2.getDateinms());
            }
        });


        ArrayList<Float> sales_list = new ArrayList<>();

        for (int i = 0; i < sales_log_list_dashboard.size(); i++) {
            sales_list.add(sales_log_list_dashboard.get(i).getValue());
            Log.d(TAG, "settingd: " + sales_log_list_dashboard.get(i).getDateinms() + " --- " + sales_log_list_dashboard.get(i).getValue());
        }
        bardatasetting(sales_list);
        mChart.notifyDataSetChanged();
        mChart.postInvalidate();
        ll_bar.postInvalidate();
        mChart.refreshDrawableState();
    }


    /**
     * Adds a zeroed box of the given type with visible true; results for that type are later
     * merged into it by matching type.
     */
    private void generate_data(int sales) {
        struct_dashboard_boxes sdb = new struct_dashboard_boxes();
        sdb.setType(sales);
        sdb.setCount(0);
        sdb.setValue(0);
        sdb.setQty(0);
        sdb.setVisible(true);
        box_data.add(sdb);

    }

    /**
     * Box order follows the checks: booking, sales order, invoicing, purchase, delivery. Purchase
     * needs purchase_enabled, a company type other than "C" and const_maintain_inventory; delivery
     * needs the delivery setting and booking. It reads sp, so sp must be set before the call.
     */
    private void initialize_adapter() {

        if (booking_enabled) {
            generate_data(1);
        }
        if (salesorder) {
            generate_data(2);
        }
        if (salesinvoice) {
            generate_data(3);
        }

        String company_type = sp.getString(getResources().getString(R.string.key_company_type), "");
        boolean maintain_inventory = new utils().getBoolean(constants.const_maintain_inventory, false);
        if (purchase_enabled && !company_type.equals("C") && maintain_inventory) {
            generate_data(6);
        }

        if (delivery && booking_enabled) {
            generate_data(7);

        }
        gridView.setNumColumns(2);
        adapter_chart = new adp_chart_grid(getActivity(), box_data);
        gridView.setAdapter(adapter_chart);
        gridView.setExpanded(true);
        // Scrolls to the top so that the rebuilt grid starts in view.
        scrollview.fullScroll(ScrollView.FOCUS_UP);
    }

    @Override
    public void open_calendar(int position, String type) {
        Log.d("position :", "open_calendar: " + position);
        this.type = type;
        new dlg_payment_list(getActivity(), dashboard_fragment.this, "chart").show();


    }

    @Override
    public void days_fetched(float fixed_amount_deposited, int position) {
        next_days_to_search = (int) fixed_amount_deposited;
        this.calendar = Calendar.getInstance();
        this.calendar.set(Calendar.SECOND, 0);
        this.calendar.set(Calendar.MINUTE, 0);
        this.calendar.set(Calendar.MILLISECOND, 0);
        this.calendar.set(Calendar.HOUR, 0);
        this.calendar.set(Calendar.HOUR_OF_DAY, 0);
        this.calendar.add(Calendar.DAY_OF_MONTH, next_days_to_search);
        this.next_search_days = calendar.getTimeInMillis();
        Log.d("date", "days_fetched: 5");
    }


    /**
     * commit writes synchronously, so setdata, which reads key_bar_chart again, sees the new type.
     * Only the three chart titles draw; any other type is saved but leaves the chart as it was.
     */
    public void charts_fetched(String type) {

        SharedPreferences.Editor editor = sp.edit();
        editor.putString(getString(R.string.key_bar_chart), type);
        editor.commit();
        Log.d("charts_fetched", "charts_fetched: " + type);
        db_dashboard db_dashboard = new db_dashboard(database_helper);
        if (type.equals(constants.const_title_booking)) {
            ArrayList<struct_date_dashboard_log> arr = db_dashboard.get_posting_group_by_date(1);
            get_booking_chart_data(arr);
        } else if (type.equals(constants.const_title_saleorder)) {
            ArrayList<struct_date_dashboard_log> arr = db_dashboard.get_posting_group_by_date(2);
            get_booking_chart_data(arr);
        } else if (type.equals(constants.const_title_invoicing)) {
            ArrayList<struct_date_dashboard_log> arr = db_dashboard.get_posting_group_by_date(3);
            get_booking_chart_data(arr);
        }
    }

    /**
     * "Month" only opens the month dialog with an empty tag, and search_type_inv stays unchanged
     * until onmonth_pickted_inv. Today and Yesterday set both so_search and invoice_struct to that
     * day; for any other type so_search carries no date and invoice_struct keeps its previous
     * filter. The spinner shown here is hidden by get_invoicing_details_from_db.
     */
    public void day_picked_invoice(String type) {

        if (type.equals("Month")) {
            new dlg_date_dashboard(getActivity(), dashboard_fragment.this, "").show();
        } else {
            search_type_inv = type;
            final struct_search so_search = new struct_search();
            if (type.equals("Today")) {
                so_search.setDate(new utils().get_current_date_dlg_string());
                so_search.setDelivery_date(new utils().get_current_date_dlg_string());

                invoice_struct = new struct_search();
                invoice_struct.setDate(new utils().get_current_date_dlg_string());
                invoice_struct.setDelivery_date(new utils().get_current_date_dlg_string());

            }

            if (type.equals("Yesterday")) {
                so_search.setDate(new utils().get_yesterday_date_dlg_string());
                so_search.setDelivery_date(new utils().get_yesterday_date_dlg_string());

                invoice_struct = new struct_search();
                invoice_struct.setDate(new utils().get_yesterday_date_dlg_string());
                invoice_struct.setDelivery_date(new utils().get_yesterday_date_dlg_string());

            }
            pb_payment.setVisibility(View.VISIBLE);
            dp.fetch_invoicing_header(so_search, 3);
        }
    }

    /**
     * Copies qty, value and count into each box of the same type and clears its visible flag; a
     * result with no matching box changes nothing. box_data.set writes back the same object the
     * setters already changed.
     */
    public void payment_details_fetched_purchase(struct_dashboard_boxes sdb) {
        for (int i = 0; i < box_data.size(); i++) {
            final struct_dashboard_boxes db = box_data.get(i);
            if (db.getType() == sdb.getType()) {
                db.setQty(sdb.getQty());
                db.setValue(sdb.getValue());
                db.setCount(sdb.getCount());
                db.setVisible(false);
                box_data.set(i, db);
            }
        }
        adapter_chart.notifyDataSetChanged();
        scrollview.fullScroll(ScrollView.FOCUS_UP);

    }

    /**
     * Switches the grid to month mode, with a label built from getmonth_text2 and the year. The
     * month and year go into so_search and into search_month and search_year, which the grid click
     * passes on.
     */
    public void onmonth_pickted(String tag, String period, String year) {
        search_type = "Month";
        search_month = period;

        txt_dashboard.setText(new utils().getmonth_text2(period) + " " + year);
        final struct_search so_search = new struct_search();
        so_search.setMonth(period);

        search_year = year;
        search_month = period;
        so_search.setYear(year);
        Log.d("bookingdatabase", "onmonth_pickted: " + search_year + " / " + search_month);
        set_loader_visible(period, search_type, so_search);
    }

    /**
     * The tag string is both the grid label and the date filter; the date in ms is kept in
     * search_date for the detail screens.
     */
    public void ondate_picked(String tag, long date) {
        txt_dashboard.setText(tag);
        search_type = "Date";
        search_date = date;

        final struct_search so_search = new struct_search();
        so_search.setDate(tag);
        so_search.setStatus(constants.const_state_open);
        so_search.setDelivery_date(tag);

        set_loader_visible(String.valueOf(date), search_type, so_search);
    }

    /**
     * "Month" defers to the month dialog opened with "month"; Today or Yesterday set both dates on
     * so_search, and every box is queried again.
     */
    public void on_day_picked(String type) {
        if (type.equals("Month")) {
            new dlg_date_dashboard(getActivity(), dashboard_fragment.this, "month").show();
        } else {
            final struct_search so_search = new struct_search();
            search_type = type;

            if (type.equals("Today")) {
                so_search.setDate(new utils().get_current_date_dlg_string());
                so_search.setDelivery_date(new utils().get_current_date_dlg_string());

            } else if (type.equals("Yesterday")) {
                so_search.setDate(new utils().get_yesterday_date_dlg_string());
                so_search.setDelivery_date(new utils().get_yesterday_date_dlg_string());
            }

            set_loader_visible("", search_type, so_search);

        }
    }

    /**
     * Resets every box to zero with visible true and redraws before issuing the queries, so
     * earlier numbers do not stay on screen while results are pending. The queries mirror
     * data_fetching for types 1, 2, 3, 6 and 7, using so_search.
     */
    public void set_loader_visible(String tag, String type, struct_search so_search) {
        for (int i = 0; i < box_data.size(); i++) {
            final struct_dashboard_boxes db = box_data.get(i);
            db.setCount(0);
            db.setQty(0);
            db.setValue(0);
            db.setVisible(true);
            box_data.set(i, db);
        }
        adapter_chart.notifyDataSetChanged();
        if (booking_enabled) {
            dp.fetch_sum_header(so_search, 1);
        }

        if (salesorder) {
            dp.fetch_sum_header(so_search, 2);
        }

        if (salesinvoice) {
            dp.fetch_sum_header(so_search, 3);
        }

        if (purchase_enabled) {
            dp.fetch_sum_header(so_search, 6);
        }

        if (delivery && booking_enabled) {
            dp.fetch_sum_header_delivery(so_search, 7);
        }
    }

    /**
     * Switches the invoicing filter to the picked date string; invoice_struct gets the same date,
     * so the header click fetches details for that day.
     */
    public void ondate_picked_inv(String tag, long date) {
        Log.d("xxx", "ondate_picked11: " + tag);
        Log.d("xxx", "ondate_picked22: " + date);
        pb_payment.setVisibility(View.VISIBLE);
        search_type_inv = "Date";
        date_fetched_inv = date;
        final struct_search so_search = new struct_search();
        so_search.setDate(tag);
        so_search.setDelivery_date(tag);

        invoice_struct = new struct_search();
        invoice_struct.setDate(tag);
        invoice_struct.setDelivery_date(tag);

        dp.fetch_invoicing_header(so_search, 3);
    }

    /**
     * search_month_year_inv joins period and year with no separator. invoice_struct carries month
     * and year but no status, unlike so_search.
     */
    public void onmonth_pickted_inv(String tag, String period, String year) {

        Log.d("xxx", "period: " + period);
        pb_payment.setVisibility(View.VISIBLE);
        search_type_inv = "Month";
        searched_month_inv = period;
        search_month_year_inv = period + "" + year;

        txt_payment.setText(new utils().getmonth_text2(period) + " " + year);
        final struct_search so_search = new struct_search();
        so_search.setStatus(constants.const_state_open);
        so_search.setMonth(period);
        so_search.setYear(year);

        invoice_struct = new struct_search();
        invoice_struct.setMonth(period);
        invoice_struct.setYear(year);
        dp.fetch_invoicing_header(so_search, 3);


    }

    /**
     * The order date is set to empty so that only the delivery date filters; the picked ms value
     * is kept in date_to_search for CalendarView.
     */
    public void ondate_picked_del(String tag, long date) {
        del_search_type = "Date";
        date_to_search = date;
        final struct_search so_search = new struct_search();
        so_search.setDate("");
        so_search.setStatus(constants.const_state_open);
        so_search.setDelivery_date(tag);
        pb_deli.setVisibility(View.VISIBLE);
        dp.fetch_sum_delivery(so_search, 7);

    }

    /**
     * The type is stored before branching. "Month" opens the picker and finishes in
     * onmonth_pickted_del. Only the delivery block changes; the grid keeps its own search_type.
     */
    public void onday_picked_del(String type) {
        del_search_type = type;
        if (type.equals("Month")) {
            new dlg_date_dashboard(getActivity(), dashboard_fragment.this, "del").show();
        } else {
            // Types other than Today and Yesterday leave so_search without dates.
            pb_deli.setVisibility(View.VISIBLE);
            final struct_search so_search = new struct_search();
            if (type.equals("Today")) {
                so_search.setDate(new utils().get_current_date_dlg_string());
                so_search.setDelivery_date(new utils().get_current_date_dlg_string());
            }
            if (type.equals("Yesterday")) {
                so_search.setDate(new utils().get_yesterday_date_dlg_string());
                so_search.setDelivery_date(new utils().get_yesterday_date_dlg_string());
            }
            dp.fetch_sum_delivery(so_search, 7);
        }
    }

    /**
     * tag is the month; month_to_search is the tag followed by the year with no separator, the
     * form CalendarView receives.
     */
    public void onmonth_pickted_del(String tag, String year) {
        pb_deli.setVisibility(View.VISIBLE);
        Log.d("qqq", "fewf: " + tag);
        del_search_type = "Month";
        month_to_search = tag + year;
        delivery_date.setText(new utils().getmonth_text2(tag) + " " + year);
        final struct_search so_search = new struct_search();
        so_search.setStatus(constants.const_state_open);
        so_search.setMonth(tag);
        so_search.setYear(year);
        pb_deli.setVisibility(View.VISIBLE);
        dp.fetch_sum_delivery(so_search, 7);
    }

    /**
     * In month mode the label set by onmonth_pickted stays; otherwise it shows the result's
     * date_from. The result is then merged into the box of the same type, and the grid redraws.
     */
    public void get_dash_data_from_db(struct_dashboard_boxes sdb) {
        if (sdb.getSearchtype().equals("Month")) {
            Log.d("xxpayment", "sdb.getPeriod(): " + sdb.getPeriod());
        } else {
            txt_dashboard.setText(new utils().get_date_from_ms(sdb.getDate_from()));
        }

        for (int i = 0; i < box_data.size(); i++) {
            final struct_dashboard_boxes db = box_data.get(i);
            if (db.getType() == sdb.getType()) {
                Log.d("bookingdatabase", "112233 " + db.getType() + " / " + sdb.getQty());
                db.setQty(sdb.getQty());
                db.setValue(sdb.getValue());
                db.setCount(sdb.getCount());
                db.setVisible(false);
                box_data.set(i, db);
            }
        }
        adapter_chart.notifyDataSetChanged();

    }

    /**
     * Keeps the result in sdb and hides pb_deli; in month mode delivery_date keeps the month label
     * from onmonth_pickted_del. The count text set here is what the del_calender click compares
     * with "0".
     */
    public void get_delivery_data_fetched(struct_dashboard_boxes sdb) {
        this.sdb = sdb;
        pb_deli.setVisibility(View.GONE);
        if (sdb.getSearchtype().equals("Month")) {
            Log.d("xxpayment", "sdb.getPeriod(): " + sdb.getPeriod());
        } else {
            delivery_date.setText(new utils().get_date_from_ms(sdb.getDate_from()));
        }
        del_count.setText(String.valueOf(sdb.getCount()));
        del_qty.setText(String.valueOf(sdb.getQty()) + " pieces");
        del_value.setText(String.valueOf(sdb.getValue()));

    }

    /**
     * Each payment label shows only when its amount is positive, and the total is the sum of all
     * three; for example card 100, cash 0 and cheque 50 show the card and cheque labels with a
     * total of 150. In month mode txt_payment keeps the month label.
     */
    public void get_invoicing_data_from_db(struct_payment_dashboard_log spl) {
        if (spl.getSearchtype().equals("Month")) {
        } else {
            txt_payment.setText(new utils().get_date_from_ms(spl.getDate_from()));
        }
        if (spl.getPay_card() > 0) {
            textView_card.setVisibility(View.VISIBLE);
        } else textView_card.setVisibility(View.GONE);

        if (spl.getPay_cash() > 0) {
            textView_cash.setVisibility(View.VISIBLE);
        } else textView_cash.setVisibility(View.GONE);

        if (spl.getPay_cheque() > 0) {
            textView_cheque.setVisibility(View.VISIBLE);
        } else textView_cheque.setVisibility(View.GONE);

        textView_payment.setText(String.valueOf(spl.getPay_card() + spl.getPay_cash() + spl.getPay_cheque()));
    }

    /**
     * Sums card, cash and cheque over all entries into one new entry, taking search type, date and
     * day from the last entry; the parameter shadows the field, hence this.payment_list. An empty
     * input still stores one entry with zero amounts and an empty search type, so payment_list
     * then has size 1.
     */
    public void get_invoicing_details_from_db(ArrayList<struct_payment_dashboard_log> payment_list) {
        pb_payment.setVisibility(View.GONE);
        this.payment_list.clear();

        ArrayList<struct_payment_dashboard_log> arr = new ArrayList<>();
        arr.addAll(payment_list);

        float card = 0;
        float cash = 0;
        float cheque = 0;
        String search_type = "";
        long milis = 0;
        String day = "";

        for (struct_payment_dashboard_log log : arr) {
            card = card + log.getPay_card();
            cash = cash + log.getPay_cash();
            cheque = cheque + log.getPay_cheque();
            search_type = log.getSearchtype();
            milis = log.getDate();
            day = log.getDay();
        }

        struct_payment_dashboard_log sdb = new struct_payment_dashboard_log();
        sdb.setPay_card(card);
        sdb.setPay_cash(cash);
        sdb.setPay_cheque(cheque);
        sdb.setSearchtype(search_type);
        sdb.setDate(milis);
        sdb.setDay(day);

        this.payment_list.add(sdb);
    }

    @Override
    public void camgaign_head_fetched(ArrayList<struct_campaign_head> arr) {
        arr_list.clear();
        arr_list.addAll(arr);
        adapter.notifyDataSetChanged();
        pb_bar.setVisibility(View.GONE);

    }

    /**
     * Edit and remove requests from the campaign list have no effect on the dashboard.
     */
    @Override
    public void initiate_edit_campaign(struct_campaign_head item) {

    }

    @Override
    public void initiate_remove_campaign(struct_campaign_head item) {

    }

    /**
     * Row clicks from adapter_campaign_list do nothing here.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * The send and cancel callbacks of i_bulk_sms are empty on the dashboard.
     */
    @Override
    public void initiate_sms_send() {

    }

    @Override
    public void cancel_sms_send() {

    }
}
