/*
 * Lists documents of one kind (booking, sale order, invoice, delivery pending, transfer out,
 * purchase or sale return, chosen by mode) for a chosen period, with quantity and value totals, a
 * text filter and export to an emailed Excel file. Period and mode come from a constructor or the
 * arguments, and onCreateView either builds a struct_search and starts async_sqlite_fetch_posting,
 * or opens dlg_date to ask for one. Rows arrive through db_fetch_mat_info and data_array_fetched
 * into booking_info, which the adapter, the filter and the export all read, while value_ttl and
 * qty_ttl accumulate the totals. Export runs from dlg_send_email through send_email_initiated,
 * create_excel_booking, file_generated and upload_file to send_email_async, ending in email_sent.
 */
package zalravo.zenscale.zenorder.reports.booking.date_report;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.dlg_send_email;
import zalravo.zenscale.zenorder.booking.i_email;
import zalravo.zenscale.zenorder.booking.send_email_async;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.booking.struct_delivery_log;
import zalravo.zenscale.zenorder.booking.struct_email;
import zalravo.zenscale.zenorder.common_ui.dlg_date;
import zalravo.zenscale.zenorder.dashboard.frag_activity;
import zalravo.zenscale.zenorder.database.async_sqlite_fetch_posting;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.database.struct_search;
import zalravo.zenscale.zenorder.dlg_send_email_multipart;
import zalravo.zenscale.zenorder.excel_generation.create_excel_booking;
import zalravo.zenscale.zenorder.excel_generation.excel_generation;
import zalravo.zenscale.zenorder.home.Home;
import zalravo.zenscale.zenorder.reports.booking.fire_booking_get;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Receives both the report callbacks (fetch results, lookups) and the email callbacks, so every
 * step of fetching and exporting comes back to this one object and its shared fields.
 */
public class frag_date_report extends Fragment implements i_email, i_report {
    View root;
    EditText search;
    TextView total_val, total_qty, txt_period, txt_status, txt_customer, txt_agent, txt_delivery_date, txt_stage,
            delivery_date, bill_reference_heading, agent;
    ExpandableListView ExpandList;
    private ExpandListAdapter_booking ExpAdapter;
    /**
     * Headers completed by customer_fetched or stage_fetched, inserted at the front so the newest
     * is first; initialise_search clears it, and onCreateView opens the date dialog only while it
     * is empty.
     */
    ArrayList<struct_booking_h> data = new ArrayList<>();
    SharedPreferences sp;
    /**
     * period is compared against "Month", "Date", "Today" and "Yesterday" in onCreateView,
     * send_email_initiated and search_data_list; any other value matches no branch, so no period
     * label is set and no file is exported.
     */
    String period, month, year;
    /**
     * Milliseconds of the chosen day, read only when period is "Date".
     */
    long date;
    /**
     * Base name of the exported file: the document number for a long-press export, otherwise the
     * period text; upload_file turns spaces and slashes into underscores.
     */
    String file_name;
    ProgressBar progress_dialog;
    boolean long_click = false;
    ArrayList<struct_booking_info> long_click_sel = new ArrayList<>();
    /**
     * Created only in upload_file once the download URL is known and dismissed in email_sent, so
     * email_sent expects upload_file to have run first.
     */
    ProgressDialog myloader;
    MenuItem item;
    String title = "", title1 = "";
    /**
     * Zero means not yet known; onCreateView then takes it from the arguments, or 1 when there are
     * none.
     */
    int mode_selected = 0;
    /**
     * Running totals: zeroed before each fetch, added to by customer_fetched, stage_fetched and
     * data_array_fetched, and overwritten with subset sums by the filter.
     */
    float value_ttl = 0, qty_ttl = 0;
    LinearLayout ll_p, ll_c, ll_a, ll_dd, ll_status, ll_stage;
    /**
     * Criteria of the last search; its state, customer, agent, stage and delivery date decide
     * which labels search_data_list shows.
     */
    struct_booking_h sbh_search = new struct_booking_h();
    ArrayList<struct_booking_i> materiallist_onclick = new ArrayList<>();
    boolean sp_delivery_date = false;
    boolean sp_agent = false;
    /**
     * Full unfiltered result list. The filter builds new lists from it without changing it,
     * data_array_fetched appends to it and search_data_list replaces it with a fresh list.
     */
    ArrayList<struct_booking_info> booking_info = new ArrayList<>();
    LinearLayout search_details;
    /**
     * Non-null only through the second constructor; it hides the email export item and makes the
     * search dialog open with days.
     */
    ArrayList<struct_delivery_log> sdl_list;
    int days;
    /**
     * Email details from the send dialog, kept so file_generated and upload_file can pass them on
     * and add the file name and download URL.
     */
    struct_email se = new struct_email();
    /**
     * Public no-argument constructor that newInstance uses and that the framework needs to
     * recreate the fragment; mode and period then start unset.
     */
    public frag_date_report() {
    }

    @SuppressLint("ValidFragment")
    public frag_date_report(int mode_selected, String period, String month, long date, String year) {
        this.mode_selected = mode_selected;
        this.period = period;
        this.month = month;
        this.date = date;
        this.year = year;
    }

    @SuppressLint("ValidFragment")
    public frag_date_report(int mode_selected, ArrayList<struct_delivery_log> sdl_list, int days) {
        this.mode_selected = mode_selected;
        this.sdl_list = sdl_list;
        this.days = days;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
    }

    /**
     * Only the mode goes into the arguments; with period null, onCreateView opens the date dialog.
     */
    public static frag_date_report newInstance(int vl) {
        frag_date_report fragment = new frag_date_report();
        Bundle args = new Bundle();
        args.putInt(constants.const_mode_active, vl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.frag_datereport, container, false);
        
        // A mode given to a constructor wins; only zero falls back to the arguments, e.g.
        // newInstance(3) gives 3 and no arguments gives 1.
        if (mode_selected == 0) {
            Bundle args = getArguments();
            mode_selected = args != null ? args.getInt(constants.const_mode_active, 1) : 1;
        }
        
        // Modes without a case keep empty titles, so the action bar and the Excel sheet get an
        // empty title.
        switch (mode_selected) {
            case 1:
                title = constants.const_title_booking + " List";
                title1 = constants.const_title_booking;
                break;
            case 2:
                title = constants.const_title_saleorder + " List";
                title1 = constants.const_title_saleorder;
                break;
            case 3:
                title = constants.const_title_invoicing + " List";
                title1 = constants.const_title_invoicing;
                break;
            case 7:
                title = constants.const_title_delivery_pending + " List";
                title1 = constants.const_title_delivery_pending;
                break;
            case 10:
                title = constants.const_title_transfer_out + " List";
                title1 = constants.const_title_transfer_out;
                break;
            case 12:
                title = constants.const_title_purchase_return + " List";
                title1 = constants.const_title_purchase_return;
                break;
            case 13:
                title = constants.const_title_sale_return + " List";
                title1 = constants.const_title_sale_return;
                break;
        }
        ExpandList = root.findViewById(R.id.exp_list);
        search = root.findViewById(R.id.monthyear);
        search_details = root.findViewById(R.id.search_details);
        total_val = root.findViewById(R.id.total_value);
        total_qty = root.findViewById(R.id.total_qty);
        txt_period = root.findViewById(R.id.period);
        txt_status = root.findViewById(R.id.status);
        txt_customer = root.findViewById(R.id.customer);
        txt_agent = root.findViewById(R.id.agent);
        txt_delivery_date = root.findViewById(R.id.delivery_date);
        txt_stage = root.findViewById(R.id.stage);
        delivery_date = root.findViewById(R.id.delivery_date_heading);
        bill_reference_heading = root.findViewById(R.id.bill_reference_heading);
        bill_reference_heading.setVisibility(View.GONE);
        agent = root.findViewById(R.id.agent_heading);
        // Keeps the keyboard from opening over the list when the screen appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        txt_customer.setVisibility(View.GONE);
        txt_agent.setVisibility(View.GONE);
        txt_delivery_date.setVisibility(View.GONE);
        txt_stage.setVisibility(View.GONE);
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Flags from the default shared preferences decide whether the agent and delivery-date
        // columns are shown.
        sp_agent = sp.getBoolean(getActivity().getResources().getString(R.string.key_booking_agent), false);
        sp_delivery_date = sp.getBoolean(getActivity().getResources().getString(R.string.key_booking_delivery_date), false);

        // Bound to booking_info, which is still empty here; the fetch callbacks fill it and
        // rebuild the adapter.
        ExpAdapter = new ExpandListAdapter_booking(getActivity(), booking_info, mode_selected);
        ExpandList.setAdapter(ExpAdapter);
        ExpAdapter.notifyDataSetChanged();
        // A long press asks for confirmation and then exports just the pressed document by email.
        ExpandList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // long_click tells send_email_initiated to export only
                                // long_click_sel instead of the whole list. Both are reset after
                                // each send; the email dialog's Cancel reports nothing here, so a
                                // new long press and the menu export start a fresh selection.
                                long_click = true;
                                long_click_sel = new ArrayList<>();

                                // Asks for storage permission when needed; the email dialog is
                                // shown in any case right after.
                                get_permission();
                                new dlg_send_email(getActivity(), frag_date_report.this).show();
                                // The flat list view position is turned into its group index
                                // before it is passed to the adapter.
                                struct_booking_info sbi = ExpAdapter.get_item(ExpandableListView.getPackedPositionGroup(ExpandList.getExpandableListPosition(position)));
                                long_click_sel.add(sbi);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                //Cancel button clicked
                                dialog.cancel();
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Do you want Send this Document ?").setPositiveButton("Send", dialogClickListener)
                        .setNegativeButton("Cancel", dialogClickListener).show();
                // Returning true consumes the long press so no ordinary click handling follows it.
                return true;
            }
        });
        ll_p = root.findViewById(R.id.ll_period);
        ll_c = root.findViewById(R.id.ll_customer);
        ll_dd = root.findViewById(R.id.ll_deldate);
        ll_a = root.findViewById(R.id.ll_agent);
        ll_status = root.findViewById(R.id.ll_status);
        ll_stage = root.findViewById(R.id.ll_stage);

        ll_c.setVisibility(View.GONE);
        ll_a.setVisibility(View.GONE);
        ll_stage.setVisibility(View.GONE);

        // Agent heading and row follow the preference; search_data_list may later hide or show the
        // row again.
        if (sp_agent) {
            agent.setVisibility(View.VISIBLE);
            ll_a.setVisibility(View.VISIBLE);
        } else {
            agent.setVisibility(View.GONE);
            ll_a.setVisibility(View.GONE);
        }

        if (sp_delivery_date) {
            {
                delivery_date.setVisibility(View.VISIBLE);
                ll_dd.setVisibility(View.VISIBLE);
            }
        } else {
            delivery_date.setVisibility(View.GONE);
            ll_dd.setVisibility(View.GONE);
        }
        // This runs after the preference check, so for every mode it decides the delivery-date
        // visibility: hidden for modes 3 and 13, shown for all others.
        if (mode_selected == 3 || mode_selected == 13) {
            delivery_date.setVisibility(View.GONE);
            ll_dd.setVisibility(View.GONE);
        } else {
            delivery_date.setVisibility(View.VISIBLE);
            ll_dd.setVisibility(View.VISIBLE);
        }

        progress_dialog = root.findViewById(R.id.progress_dialog);
        // The action bar is set up by the host activity's simple class name; any other host keeps
        // its bar unchanged.
        String mActivityName = getActivity().getClass().getSimpleName();
        if (mActivityName.equals("frag_activity")) {
            ((frag_activity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((frag_activity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
            ((frag_activity) getActivity()).getSupportActionBar().setTitle(title);
        } else if (mActivityName.equals("excel_generation")) {
            ((excel_generation) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((excel_generation) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
            ((excel_generation) getActivity()).getSupportActionBar().setTitle(title);
        } else if (mActivityName.equals("Home")) {
            ((Home) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((Home) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
            ((Home) getActivity()).getSupportActionBar().setTitle(title);
        }

        // Live filter over booking_info: each change rebuilds the adapter and totals from the rows
        // that match.
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Case-insensitive substring match over document, fire and local document numbers,
                // customer and agent names, quantity, value, date and delivery date; one matching
                // field is enough, e.g. typing "inv" keeps a row whose document is "INV-12".
                if (s.length() > 0) {
                    int textlength = s.length();
                    ArrayList<struct_booking_info> tempArrayList = new ArrayList<>();
                    for (struct_booking_info sbi : booking_info) {
                        boolean add = false;
                        // The length check only skips fields too short to hold the typed text.
                        if (textlength <= sbi.getSbh().getDocument().length()) {
                            if (sbi.getSbh().getDocument().toLowerCase().contains(s.toString().toLowerCase())) {
                                add = true;
                            }
                        }
                        // Fire and local document numbers may be null and are checked; document
                        // and customer name are used without a check, so they must be set.
                        if (sbi.getSbh().getFire_doc() != null) {
                            if (textlength <= sbi.getSbh().getFire_doc().length()) {
                                if (sbi.getSbh().getFire_doc().toLowerCase().contains(s.toString().toLowerCase())) {
                                    add = true;
                                }
                            }
                        }
                        if (sbi.getSbh().getLocal_doc() != null) {
                            if (textlength <= sbi.getSbh().getLocal_doc().length()) {
                                if (sbi.getSbh().getLocal_doc().toLowerCase().contains(s.toString().toLowerCase())) {
                                    add = true;
                                }
                            }
                        }
                        if (textlength <= sbi.getSbh().getCustomer().getName().length()) {
                            if (sbi.getSbh().getCustomer().getName().toLowerCase().contains(s.toString().toLowerCase())) {
                                add = true;
                            }
                        }
                        if (sbi.getSbh().getAgent().getName() != null) {
                            if (textlength <= sbi.getSbh().getAgent().getName().length()) {
                                if (sbi.getSbh().getAgent().getName().toLowerCase().contains(s.toString().toLowerCase())) {
                                    add = true;
                                }
                            }
                        }
                        // Numbers are matched through their String.valueOf text, so a value
                        // printed as 1500.0 is found by typing 150 or 1500.
                        String qty = String.valueOf(sbi.getSbh().getQty());
                        if (qty != null) {
                            if (textlength <= qty.length()) {
                                if (qty.toLowerCase().contains(s.toString().toLowerCase())) {
                                    add = true;
                                }
                            }
                        }
                        String value = String.valueOf(sbi.getSbh().getValue());
                        if (value != null) {
                            if (textlength <= value.length()) {
                                if (value.toLowerCase().contains(s.toString().toLowerCase())) {
                                    add = true;
                                }
                            }
                        }
                        String date = sbi.getSbh().getDate();
                        if (date != null) {
                            if (textlength <= date.length()) {
                                if (date.toLowerCase().contains(s.toString().toLowerCase())) {
                                    add = true;
                                }
                            }
                        }
                        // The delivery date is stored in milliseconds and formatted by utils
                        // before matching.
                        String delivery = new utils().get_date_from_ms(sbi.getSbh().getDelivery_date_ms());
                        if (delivery != null) {
                            if (textlength <= delivery.length()) {
                                if (delivery.toLowerCase().contains(s.toString().toLowerCase())) {
                                    add = true;
                                }
                            }
                        }
                        if (add) {
                            tempArrayList.add(sbi);
                            value_ttl = 0f;
                            qty_ttl = 0f;
                        }
                    }

                    // Totals are taken from the matches only, e.g. two matching rows with
                    // quantities 2 and 3 show 5.
                    value_ttl = 0f;
                    qty_ttl = 0f;
                    for (int j = 0; j < tempArrayList.size(); j++) {
                        qty_ttl = qty_ttl + tempArrayList.get(j).getSbh().getQty();
                        value_ttl = value_ttl + tempArrayList.get(j).getSbh().getValue();
                    }
                    total_qty.setText(new utils().get_qty_format_new(qty_ttl));
                    total_val.setText(new utils().get_currency_format_new(value_ttl));
                    // A new adapter over the subset replaces the old one; a long press then takes
                    // its row from this filtered adapter, while booking_info is untouched.
                    ExpAdapter = new ExpandListAdapter_booking(getActivity(), tempArrayList, mode_selected);
                    ExpandList.setAdapter(ExpAdapter);
                    ExpAdapter.notifyDataSetChanged();

                } else {
                    // Empty text restores the full list and its totals.
                    value_ttl = 0f;
                    qty_ttl = 0f;
                    for (int i = 0; i < booking_info.size(); i++) {
                        qty_ttl = qty_ttl + booking_info.get(i).getSbh().getQty();
                        value_ttl = value_ttl + booking_info.get(i).getSbh().getValue();
                    }
                    total_qty.setText(new utils().get_qty_format_new(qty_ttl));
                    total_val.setText(new utils().get_currency_format_new(value_ttl));
                    ExpAdapter = new ExpandListAdapter_booking(getActivity(), booking_info, mode_selected);
                    ExpandList.setAdapter(ExpAdapter);
                    ExpAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        progress_dialog.setVisibility(View.GONE);
        // This local struct_search hides the EditText field of the same name for the rest of the
        // method.
        struct_search search = new struct_search();
        // A period given to the constructor starts a fetch at once, with the state fixed to open.
        if (period != null) {
            sbh_search.setState(constants.const_state_open);
            utils u = new utils();
            if (period.equals("Month")) {
                search.setMonth(month);
                txt_period.setText(new utils().getmonth_text(month + year));
                // Mode 7 searches by delivery date: for a month it sets the flag, and for a day it
                // fills the delivery date instead of the date and leaves month and year unset.
                if (mode_selected == 7) {
                    search.setSearching_delivery_date(true);
                } else {
                    search.setSearching_delivery_date(false);
                }
                search.setMonth(String.valueOf(month));
                search.setYear(year);
            } else if (period.equals("Date")) {
                txt_period.setText(u.get_date_from_ms(date));
                if (mode_selected == 7) {
                    search.setDelivery_date(u.get_date_from_ms(date));
                } else {
                    search.setDate(u.get_date_from_ms(date));

                    search.setMonth(String.valueOf(u.get_month_from_ms(date)));
                    search.setYear(String.valueOf(u.get_year_from_ms(date)));
                }
            } else if (period.equals("Today")) {
                txt_period.setText(u.get_current_date_dlg_string());
                if (mode_selected == 7) {
                    search.setDelivery_date(u.get_current_date_dlg_string());
                } else {
                    search.setDate(u.get_current_date_dlg_string());
                    long timemillis = new utils().get_current_day_millis();
                    search.setMonth(String.valueOf(u.get_month_from_ms(timemillis)));
                    search.setYear(String.valueOf(u.get_year_from_ms(timemillis)));
                }
            } else if (period.equals("Yesterday")) {
                txt_period.setText(u.get_yesterday_date_dlg_string());
                if (mode_selected == 7) {
                    search.setDelivery_date(u.get_yesterday_date_dlg_string());
                } else {
                    search.setDate(u.get_yesterday_date_dlg_string());
                    long timemillis = new utils().get_current_day_millis();
                    // Yesterday is the current day's milliseconds minus 86,400,000; month and year
                    // come from that instant, so on the first of a month they belong to the
                    // previous month.
                    timemillis = timemillis - (1000 * 60 * 60 * 24);
                    search.setMonth(String.valueOf(u.get_month_from_ms(timemillis)));
                    search.setYear(String.valueOf(u.get_year_from_ms(timemillis)));
                }
            }
            search.setStatus(constants.const_state_open);
            txt_status.setText("Open");

            progress_dialog.setVisibility(View.VISIBLE);
            // Totals start from zero because the fetch callbacks only add to them.
            total_qty.setText("0.000");
            total_val.setText("0.00");
            value_ttl = 0;
            qty_ttl = 0;
            // This fragment is passed as the callback receiver for the fetched rows.
            new async_sqlite_fetch_posting(getActivity(), mode_selected, this, search).execute();
        } else {
            // With no period nothing can be fetched, so the date dialog is opened unless headers
            // are already collected.
            if (data.size() > 0) {
            } else {
                new dlg_date(getActivity(), this, mode_selected).show();
            }
        }

        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.report, menu);
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.action_email_excel);
        // The delivery-log variant offers no email export.
        if (sdl_list != null) {
            item.setVisible(false);
        } else {
            item.setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem it) {
        Log.e("called", "called");
        switch (it.getItemId()) {
            case R.id.action_email_excel:
                item = it;
                // Export needs rows; clearing the long-press selection makes send_email_initiated
                // export the whole list. Returning false on an empty list reports the item as not
                // handled.
                if (booking_info.size() > 0) {
                    long_click = false;
                    long_click_sel = new ArrayList<>();
                    get_permission();
                    new dlg_send_email(getActivity(), this).show();
                } else {
                    Toast.makeText(getActivity(), "No data found", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            case R.id.action_search:
                item = it;
                // The delivery-log variant passes days on to the search dialog.
                if (sdl_list != null) {
                    new dlg_date(getActivity(), this, mode_selected, true, days).show();
                } else {
                    new dlg_date(getActivity(), this, mode_selected).show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(it);
        }
    }

    @Override
    public void data_fetched(struct_booking_h sbh) {
        utils u = new utils();
        sbh.setDate(u.get_date_from_ms(sbh.getDateinms()));

        fire_booking_get vm_get = new fire_booking_get(this, mode_selected);
        String agent_id = sbh.getAgent_id();
        if (sbh.getAgent_id() == null) {
            vm_get.get_customer_data(sbh);
        } else {
            vm_get.get_agent_data(sbh);
        }
    }

    @Override
    public void none_created() {
        // Ends the wait when the fetch produced nothing.
        progress_dialog.setVisibility(View.GONE);
    }

    @Override
    public void initialise_search(String s) {
        search_details.setVisibility(View.VISIBLE);
        data.clear();
        period = s;
        progress_dialog.setVisibility(View.VISIBLE);
    }

    @Override
    public void customer_fetched(struct_booking_h sbh) {

        // Without a stage key the header is complete and is stored with its totals, e.g. totals of
        // 5 plus a header quantity of 2 show 7; with one, stage_fetched does this after the stage
        // lookup.
        String key = sbh.getStage_key();
        if (key == null) {
            txt_stage.setVisibility(View.GONE);
            data.add(0, sbh);
            progress_dialog.setVisibility(View.GONE);
            qty_ttl = qty_ttl + sbh.getQty();
            value_ttl = value_ttl + sbh.getValue();
            total_qty.setText(new utils().get_qty_format_new(qty_ttl));
            total_val.setText(new utils().get_currency_format_new(value_ttl));
        } else {
            fire_booking_get vm_get = new fire_booking_get(this, mode_selected);
            vm_get.get_stage(sbh);
        }
    }

    @Override
    public void item_fetched(struct_booking_i sbi) {

    }

    /**
     * Appends the document's items; the list is never cleared here, so items pile up across calls.
     */
    public void item_array_fetched(ArrayList<struct_booking_i> list) {
        progress_dialog.setVisibility(View.GONE);
        materiallist_onclick.addAll(list);
        root.invalidate();

    }

    @Override
    public void product_fetched(struct_product sp) {

    }

    @Override
    public void vendor_fetched(struct_booking_h sbh) {

    }

    @Override
    public void get_date_array(ArrayList<String> itemdates) {

    }

    @Override
    public void agent_fetched(struct_booking_h sbh) {
        fire_booking_get vm_get = new fire_booking_get(this, mode_selected);
        vm_get.get_customer_data(sbh);
    }

    @Override
    public void stage_fetched(struct_booking_h sbh) {

        data.add(0, sbh);

        progress_dialog.setVisibility(View.GONE);
        qty_ttl = qty_ttl + sbh.getQty();
        value_ttl = value_ttl + sbh.getValue();
        total_qty.setText(new utils().get_qty_format_new(qty_ttl));
        total_val.setText(new utils().get_currency_format_new(value_ttl));
    }

    @Override
    public void db_fetch_mat_info(ArrayList<struct_booking_info> sbi_array_fetched) {
        for (struct_booking_info sbi : sbi_array_fetched) {
            ArrayList<struct_booking_i> sbi_item = sbi.getSbi();
            for (struct_booking_i sm : sbi_item) {
                dbhelper db = new dbhelper(getActivity());
                struct_product sp = db.fetch_material(sm.getId());
                sm.setName(sp.getValue());
                sm.setUnit(sp.getUnit_value());
            }
        }
        data_array_fetched(sbi_array_fetched);
    }

    @Override
    public void send_email_initiated(struct_email se) {
        this.se = se;
        if (long_click) {
            file_name = long_click_sel.get(0).getSbh().getDocument();
            create_excel_booking ce = new create_excel_booking(getActivity(), this);
            if (period.equals("Month")) {
                // A month of one or two characters such as "04" is joined with the year before
                // formatting; a longer month value is passed on by itself.
                if (month.length() < 3) {
                    ce.createxls(long_click_sel, new utils().getmonth_text(month + year), title);
                } else {
                    ce.createxls(long_click_sel, new utils().getmonth_text(month), title);
                }
            }
            if (period.equals("Date")) {
                ce.createxls(long_click_sel, new utils().get_date_from_ms(date), title);
            }
            if (period.equals("Today")) {
                ce.createxls(long_click_sel, new utils().get_current_date_dlg_string(), title);
            }
            if (period.equals("Yesterday")) {
                ce.createxls(long_click_sel, new utils().get_yesterday_date_dlg_string(), title);
            }
        } else {
            create_excel_booking ce = new create_excel_booking(getActivity(), this);
            if (period.equals("Month")) {
                if (month.length() < 3) {
                    file_name = new utils().getmonth_text(month + year);
                    ce.createxls(booking_info, new utils().getmonth_text(month + year), title);
                } else {
                    file_name = new utils().getmonth_text(month);
                    ce.createxls(booking_info, new utils().getmonth_text(month), title);
                }
            }
            if (period.equals("Date")) {
                file_name = new utils().get_date_from_ms(date);
                ce.createxls(booking_info, new utils().get_date_from_ms(date), title);
            }
            if (period.equals("Today")) {
                file_name = new utils().get_current_date_dlg_string();
                ce.createxls(booking_info, new utils().get_current_date_dlg_string(), title);
            }
            if (period.equals("Yesterday")) {
                file_name = new utils().get_yesterday_date_dlg_string();
                ce.createxls(booking_info, new utils().get_yesterday_date_dlg_string(), title);
            }
        }
        // Both modes end here, so the next export starts from the whole list unless a new long
        // press chooses a row.
        long_click = false;
        long_click_sel = new ArrayList<>();
    }

    @Override
    public void email_sent(String body) {
        progress_dialog.setVisibility(View.GONE);
        myloader.dismiss();
        Toast.makeText(getActivity(), body, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void file_generated(Uri uri, File output) {
        new dlg_send_email_multipart(getActivity(), this, se, output, uri).show();
    }

    @Override
    public void send_email_canceled() {
        long_click = false;
        long_click_sel = new ArrayList<>();
    }

    /**
     * Uploads the generated file to Firebase Storage under excel_invoice, named after the company
     * code and file_name, then emails its download URL. Spaces and slashes become underscores,
     * e.g. "INV 12/3" becomes "INV_12_3", keeping the name a single path segment.
     */
    public void upload_file(Uri file) {
        if (file_name.contains("")) {
            file_name = file_name.replace(" ", "_");
        }
        if (file_name.contains("/")) {
            file_name = file_name.replace("/", "_");
        }
        final StorageReference riversRef = FirebaseStorage.getInstance().getReference().child("excel_invoice/" + constants.const_sa.getCompany_code() + "_" + file_name + ".xls");
        riversRef.putFile(file)
                .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                        double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        // The download URL can only be requested once the upload has succeeded;
                        // the email goes out after it arrives.
                        final Task<Uri> firebaseUri = riversRef.getDownloadUrl();
                        firebaseUri.addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                // The same company-prefixed name used for the storage path is set
                                // on the email, together with the download URL.
                                se.setFilename(constants.const_sa.getCompany_code() + "_" + file_name + ".xls");
                                se.setDownload_url(uri.toString());
                                myloader = new ProgressDialog(getActivity());
                                myloader.setMessage("Sending email....");
                                myloader.show();
                                // The fragment is the callback, so email_sent runs when sending
                                // finishes.
                                new send_email_async(getActivity(), frag_date_report.this, se).execute(constants.backend("https://mailer.example/mm/invoice_mail_send"));
                            }
                        });

                    }

                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(getActivity(), e.getMessage() + "File not Uploaded, Try again Later", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Does nothing when write storage permission is granted; otherwise asks for it, first with an
     * explanation dialog when the system says one should be shown. Request code 100 is what
     * onRequestPermissionsResult checks.
     */
    public void get_permission() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCodel, @NonNull String[] permission, @NonNull int[] grantresult) {
        super.onRequestPermissionsResult(requestCodel, permission, grantresult);
        if (requestCodel == 100) {
            if (grantresult.length > 0 && grantresult[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "We got the Storage Permission", Toast.LENGTH_LONG).show();
                new dlg_send_email(getActivity(), this).show();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                        new dlg_send_email(getActivity(), frag_date_report.this).show();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });
                builder.show();
            } else {
                Toast.makeText(getActivity(), "Unable to get Permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Appends to booking_info instead of replacing it and adds only the new rows to the totals,
     * which stay right because the totals are zeroed before each fetch. The adapter is rebuilt
     * over the full list whatever the search field holds.
     */
    public void data_array_fetched(ArrayList<struct_booking_info> itemdates) {
        booking_info.addAll(itemdates);

        progress_dialog.setVisibility(View.GONE);
        ExpAdapter = new ExpandListAdapter_booking(getActivity(), booking_info, mode_selected);
        ExpandList.setAdapter(ExpAdapter);
        ExpAdapter.notifyDataSetChanged();
        struct_booking_h sbh = new struct_booking_h();
        for (int i = 0; i < itemdates.size(); i++) {
            sbh = itemdates.get(i).getSbh();
            qty_ttl = qty_ttl + sbh.getQty();
            value_ttl = value_ttl + sbh.getValue();
        }
        total_qty.setText(new utils().get_qty_format_new(qty_ttl));
        total_val.setText(new utils().get_currency_format_new(value_ttl));
    }


    public void search_data_list(String month, struct_booking_h sbh, String period, long date, struct_search search) {
        // A fresh list empties the screen before the new fetch; the old list object is left to
        // anyone still holding it.
        booking_info = new ArrayList<>();
        ExpAdapter = new ExpandListAdapter_booking(getActivity(), booking_info, mode_selected);
        ExpandList.setAdapter(ExpAdapter);
        ExpAdapter.notifyDataSetChanged();
        sbh_search = sbh;
        this.period = period;
        this.date = date;
        this.month = month;

        utils u = new utils();
        if (this.period.equals("Month")) {
            // The first two characters must be digits, or parseInt throws. Below 13 they are a
            // month and the whole value goes to getmonth_text; 13 or more shows the value from its
            // third character on.
            String month_year = this.month.substring(0, 2);
            int month_check = Integer.parseInt(month_year);
            if (month_check < 13) {
                txt_period.setText(new utils().getmonth_text(this.month));
            } else {
                String year_month = String.valueOf(this.month).substring(2, String.valueOf(this.month).length());
                txt_period.setText(String.valueOf(year_month));
            }
        } else if (this.period.equals("Date")) {
            txt_period.setText(u.get_date_from_ms(this.date));
        } else if (this.period.equals("Today")) {
            txt_period.setText(u.get_current_date_dlg_string());
        } else if (this.period.equals("Yesterday")) {
            txt_period.setText(u.get_yesterday_date_dlg_string());
        }

        // A state matching none of these leaves the previous status text; the state must not be
        // null.
        if (this.sbh_search.getState().equals(constants.const_state_open)) {
            txt_status.setText("Open");
        } else if (this.sbh_search.getState().equals(constants.const_state_cancel)) {
            txt_status.setText("Cancelled");
        } else if (this.sbh_search.getState().equals(constants.const_state_SO_converted_invoice)) {
            txt_status.setText("Converted to Invoice");
        } else if (this.sbh_search.getState().equals(constants.const_state_booking_converted_SO)) {
            txt_status.setText("Converted to Sales order");
        }
        // Customer and agent objects must be non-null; only their names are checked.
        if (this.sbh_search.getCustomer().getName() != null) {
            txt_customer.setText(this.sbh_search.getCustomer().getName());
            txt_customer.setVisibility(View.VISIBLE);
            ll_c.setVisibility(View.VISIBLE);
        } else {
            txt_customer.setVisibility(View.GONE);
            ll_c.setVisibility(View.GONE);
        }
        if (this.sbh_search.getAgent().getName() != null) {
            txt_agent.setText(this.sbh_search.getAgent().getName());
            ll_a.setVisibility(View.VISIBLE);
            txt_agent.setVisibility(View.VISIBLE);
        } else {
            txt_agent.setVisibility(View.GONE);
            ll_a.setVisibility(View.GONE);
        }
        if (this.sbh_search.getStruct_stages() != null) {
            txt_stage.setText(this.sbh_search.getStruct_stages().getDesc());
            txt_stage.setVisibility(View.VISIBLE);
            ll_stage.setVisibility(View.VISIBLE);
        } else {
            txt_stage.setVisibility(View.GONE);
            ll_stage.setVisibility(View.GONE);
        }
        // A delivery date of zero or less means none was chosen, so its row is hidden.
        if (this.sbh_search.getDelivery_date_ms() > 0) {
            txt_delivery_date.setText(u.get_date_from_ms(this.sbh_search.getDelivery_date_ms()));
            ll_dd.setVisibility(View.VISIBLE);
            txt_delivery_date.setVisibility(View.VISIBLE);
        } else {
            txt_delivery_date.setVisibility(View.GONE);
            ll_dd.setVisibility(View.GONE);
        }
        progress_dialog.setVisibility(View.GONE);
        total_qty.setText("0.000");
        total_val.setText("0.00");
        // Totals start from zero because the fetch callbacks only add to them.
        value_ttl = 0;
        qty_ttl = 0;
        // Fetches with the criteria the search dialog built, with this fragment as the callback
        // receiver.
        new async_sqlite_fetch_posting(getActivity(),
                mode_selected, this, search).execute();
    }
}
