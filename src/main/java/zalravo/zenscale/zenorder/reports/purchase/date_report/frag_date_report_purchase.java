/*
 * Shows a purchase report for one period (a month, a picked date, today or yesterday) as an
 * expandable list of purchase documents, with running quantity and value totals and a text filter.
 * When the constructor supplies a period, onCreateView builds a struct_search and starts an SQLite
 * fetch at once; otherwise it opens dlg_date, and initialise_search later resets the screen and
 * fetches with the chosen criteria. Fetched rows arrive through data_array_fetched into
 * purchase_info, which the filter, the totals and the spreadsheet export all read. Export runs
 * from the menu or a long-press: dlg_send_email returns the mail details to send_email_initiated,
 * create_excel_purchase builds the file, file_generated opens dlg_send_email_multipart, and
 * upload_file stores the file in Firebase Storage before send_email_async sends the mail with its
 * download URL. The shared fields period, month, date, year, long_click, long_click_sel, file_name
 * and se carry state between these steps.
 */
package zalravo.zenscale.zenorder.reports.purchase.date_report;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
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
import zalravo.zenscale.zenorder.booking.struct_email;
import zalravo.zenscale.zenorder.common_ui.dlg_date;
import zalravo.zenscale.zenorder.dashboard.frag_activity;
import zalravo.zenscale.zenorder.database.async_sqlite_fetch_purchase;
import zalravo.zenscale.zenorder.database.struct_search;
import zalravo.zenscale.zenorder.dlg_send_email_multipart;
import zalravo.zenscale.zenorder.excel_generation.create_excel_purchase;
import zalravo.zenscale.zenorder.excel_generation.excel_generation;
import zalravo.zenscale.zenorder.purchase.fire_purchase;
import zalravo.zenscale.zenorder.purchase.struct_purchase_h;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class frag_date_report_purchase extends Fragment implements i_report_purchase, i_email {

    private View root;
    EditText search;
    private RecyclerView list_onclick;
    fire_purchase fp;
    TextView agent_heading,delivery_date_heading,bill_reference_heading;
    TextView txt_period, txt_status, txt_customer,txt_agent, txt_delivery_date,txt_stage, total_val, total_qty,title_del,heading_cv;
    fire_puchase_report fpr;
    fire_purchase_new fpn;
    LinearLayout ll_a,ll_c,ll_dd,ll_p,ll_status,ll_stage;
    /**
     * Purchase headers collected by data_fetched, vendor_data_fetched and stages_fetched;
     * onCreateView opens the date dialog only while this list is empty and no period is set.
     */
    ArrayList<struct_purchase_h> data = new ArrayList<>();
    MenuItem item;
    struct_email se=new struct_email();
    adapter_purchase_list_mat_info adapter_onclick;
    utils u=new utils();
    ProgressDialog myloader;
    String title="";
    ProgressBar progress_dialog;
    RecyclerView.ItemDecoration itemDecoration;
    /**
     * Zero means no mode came through the constructor, so onCreateView falls back to the fragment
     * arguments; values 6, 11 and 12 choose the screen titles.
     */
    int mode_selected=0;
    /**
     * True when the export was started by a long-press on one row, so send_email_initiated exports
     * only long_click_sel instead of the whole list; send_email_initiated resets it to false.
     */
    boolean long_click=false;
    /**
     * Holds the single row picked by a long-press; send_email_initiated reads element 0 for both
     * the export data and the file name.
     */
    ArrayList<struct_purchase_info> long_click_sel=new ArrayList<>();
    /**
     * Base name for the exported spreadsheet, set in send_email_initiated and cleaned of spaces
     * and slashes in upload_file before the upload.
     */
    String file_name="";
    String title1="";
    /**
     * Search header whose state, stage and vendor drive the status, stage and vendor labels shown
     * in initialise_search.
     */
    struct_purchase_h sph_search = new struct_purchase_h();
    /**
     * Running totals shown under the list; each fetch path adds onto them, so they are zeroed
     * before every new fetch.
     */
    float value_ttl = 0;
    float qty_ttl = 0;
    /**
     * One of "Month", "Date", "Today" or "Yesterday"; null means no period has been chosen yet,
     * which makes onCreateView show the date dialog instead of fetching.
     */
    String period;
    String month;
    long date;
    private ExpandableListView ExpandList;
    private ExpandListAdapter_purchase ExpAdapter;
    String year;
    /**
     * No-argument constructor used by newInstance; with it, period stays null.
     */
    public frag_date_report_purchase() {
    }

    /**
     * Passes the period straight into the fields so onCreateView can fetch immediately without
     * asking for a date.
     */
    @SuppressLint("ValidFragment")
    public frag_date_report_purchase(int mode_selected,String period,String month,long date,String year) {
        this.mode_selected=mode_selected;
        this.period=period;
        this.month=month;
        this.date=date;
        this.year=year;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Stores the mode in the arguments under const_mode_active; onCreateView reads it back when
     * mode_selected is still 0.
     */
    public static frag_date_report_purchase newInstance(int mode) {

        frag_date_report_purchase fragment = new frag_date_report_purchase();
        Bundle args = new Bundle();
        args.putInt(constants.const_mode_active, mode);
        fragment.setArguments(args);
        return fragment;
    }
    private int pos=-1;

    /**
     * Item rows appended by item_array_fetched.
     */
    private ArrayList<struct_purchase_i> materiallist_onclick = new ArrayList<>();
    private int lastExpandedPosition = -1;
    /**
     * Full, unfiltered result of the current fetch; the search filter builds separate lists and
     * never changes this one, and the menu export always uses it.
     */
    private ArrayList<struct_purchase_info> purchase_info = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.frag_datereport, container, false);
        // Mode resolution: a non-zero constructor value wins, otherwise the argument is used, and
        // with no arguments (or no stored key) the mode becomes 1.
        if(mode_selected==0){
            mode_selected=getArguments()!=null ? getArguments().getInt(constants.const_mode_active,1) : 1;
        }

        Log.e("mode",String.valueOf(mode_selected));
        // Only modes 11, 12 and 6 set a title; any other mode leaves both titles empty, so the
        // action bar title and the export title are blank.
        switch (mode_selected) {
            case 11:
                title = constants.const_menu_transfer_in_list;
                title1=constants.const_title_transfer_in;
                break;
            case 12:
                title = constants.const_menu_purchase_return_list;
                title1=constants.const_title_purchase_return;
                break;
            case 6:
                title=constants.const_menu_purchase_list;
                title1=constants.const_title_purchase_invoice;
                break;
        }
        delivery_date_heading = (TextView) root.findViewById(R.id.delivery_date_heading);
        bill_reference_heading= (TextView) root.findViewById(R.id.bill_reference_heading);
        agent_heading= (TextView) root.findViewById(R.id.agent_heading);
        // Hides the delivery-date, agent, customer and stage columns, which this report does not
        // fill; initialise_search may show the stage and vendor rows again later.
        delivery_date_heading.setVisibility(View.GONE);
        agent_heading.setVisibility(View.GONE);
        txt_period = (TextView) root.findViewById(R.id.period);
        txt_status = (TextView) root.findViewById(R.id.status);
        txt_customer = (TextView) root.findViewById(R.id.customer);
        txt_agent = (TextView) root.findViewById(R.id.agent);
        txt_delivery_date = (TextView) root.findViewById(R.id.delivery_date);
        txt_stage = (TextView) root.findViewById(R.id.stage);
        total_val = (TextView) root.findViewById(R.id.total_value);
        total_qty = (TextView) root.findViewById(R.id.total_qty);
         heading_cv = (TextView) root.findViewById(R.id.heading_cv);
        heading_cv.setText("Vendor");
        title_del = (TextView) root.findViewById(R.id.title_del);
        title_del.setVisibility(View.GONE);
        txt_customer.setVisibility(View.GONE);
        txt_agent.setVisibility(View.GONE);
        txt_delivery_date.setVisibility(View.GONE);
        txt_stage.setVisibility(View.GONE);


        // Each helper gets the mode and this fragment as its callback; vendor_data_fetched and
        // data_fetched use fpr and fp again later.
        fpr = new fire_puchase_report(mode_selected, this);
        fpn = new fire_purchase_new(mode_selected, this);
        fp = new fire_purchase(mode_selected, this);

        search= (EditText) root.findViewById(R.id.monthyear);
        search.clearFocus();

        ll_p= (LinearLayout) root.findViewById(R.id.ll_period);
        ll_c= (LinearLayout) root.findViewById(R.id.ll_customer);
       ll_dd= (LinearLayout) root.findViewById(R.id.ll_deldate);
       ll_a= (LinearLayout) root.findViewById(R.id.ll_agent);
        ll_status= (LinearLayout) root.findViewById(R.id.ll_status);
        ll_stage= (LinearLayout) root.findViewById(R.id.ll_stage);
        ll_c.setVisibility(View.GONE);
        ll_a.setVisibility(View.GONE);
        ll_stage.setVisibility(View.GONE);
        // Keeps the soft keyboard hidden when the screen opens, even though the search box is
        // present.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        progress_dialog = (ProgressBar) root.findViewById(R.id.progress_dialog);

        // The host is identified by its simple class name so the right cast can reach its action
        // bar; any other host keeps its existing title and has no up button enabled here.
        String s = getActivity().getClass().getSimpleName();
        if (s.equals("frag_activity")) {
            ((frag_activity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            ((frag_activity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
            ((frag_activity) getActivity()).getSupportActionBar().setTitle(title);
        } else if (s.equals("excel_generation")) {
            ((excel_generation) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((excel_generation) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
            ((excel_generation) getActivity()).getSupportActionBar().setTitle(title);
        }

        ExpandList = (ExpandableListView) root.findViewById(R.id.exp_list);

        // A long-press on a row offers to export and email just that purchase document.
        ExpandList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, final long id) {
                final DialogInterface.OnClickListener listener =new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // long_click must be true before the send dialog returns, so that
                                // send_email_initiated takes the single-row branch.
                                long_click=true;
                                long_click_sel=new ArrayList<>();
                                get_permission();
                                new dlg_send_email(getActivity(), frag_date_report_purchase.this).show();
                                // The flat list position is turned into the pressed row's group in
                                // the adapter shown at that moment, which may be a filtered list.
                                // send_email_initiated later reads index 0 of long_click_sel as
                                // the export file name.
                                struct_purchase_info sph=ExpAdapter.get_item(ExpandableListView.getPackedPositionGroup(ExpandList.getExpandableListPosition(position)));
                                long_click_sel.add(sph);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.cancel();
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Do you want Send this Document ?").setPositiveButton("Send", listener)
                        .setNegativeButton("Cancel", listener).show();

                // Returning true consumes the long-press, so no ordinary click is handled for the
                // same touch.
                return true;
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Case-insensitive substring filter over document number, bill reference, vendor,
                // date, value and quantity; each length check skips a field shorter than the
                // query. Value and quantity are matched as float text, e.g. a value of 1500
                // becomes "1500.0", so typing "1500" matches it.
                if (charSequence.length() > 0) {
                    int charSequenceLength = charSequence.length();
                    boolean found = false;
                    ArrayList<struct_purchase_info> datalist = new ArrayList<>();
                    for (struct_purchase_info sph : purchase_info) {
                        if (charSequenceLength <= sph.getSbh().getDocument().length())
                            if (sph.getSbh().getDocument().toLowerCase().contains(charSequence.toString().toLowerCase()))
                                found = true;
                        if (sph.getSbh().getBill_reference() != null) {
                            if (charSequenceLength <= sph.getSbh().getBill_reference().length())
                                if (sph.getSbh().getBill_reference().toLowerCase().contains(charSequence.toString().toLowerCase()))
                                    found = true;
                        }

                        if (sph.getSbh().getVendor().getValue() != null) {
                            if (charSequenceLength <= sph.getSbh().getVendor().getValue().length())
                                if (sph.getSbh().getVendor().getValue().toLowerCase().contains(charSequence.toString().toLowerCase()))
                                    found = true;
                        }

                        if (sph.getSbh().getDate() != null) {
                            if (charSequenceLength <= sph.getSbh().getDate().length())
                                if (sph.getSbh().getDate().toLowerCase().contains(charSequence.toString().toLowerCase()))
                                    found = true;
                        }

                        if (String.valueOf(sph.getSbh().getValue()) != null) {
                            if (charSequenceLength <= String.valueOf(sph.getSbh().getValue()).length())
                                if (String.valueOf(sph.getSbh().getValue()).toLowerCase().contains(charSequence.toString().toLowerCase()))
                                    found = true;
                        }
                        if (String.valueOf(sph.getSbh().getQty()) != null) {
                            if (charSequenceLength <= String.valueOf(sph.getSbh().getQty()).length())
                                if (String.valueOf(sph.getSbh().getQty()).toLowerCase().contains(charSequence.toString().toLowerCase()))
                                    found = true;
                        }

                        // found is cleared after each match so the next row starts unmatched.
                        if (found) {
                            datalist.add(sph);
                            found = false;
                        }
                    }
                    // Totals are recomputed over the matching rows only, so the footer always
                    // agrees with the list on screen.
                    qty_ttl=0;
                    value_ttl=0;
                    for(int i3=0;i3<datalist.size();i3++){
                        qty_ttl=qty_ttl+((struct_purchase_info)datalist.get(i3)).getSbh().getQty();
                        value_ttl = value_ttl + ((struct_purchase_info)datalist.get(i3)).getSbh().getValue();
                    }
                    total_qty.setText(new utils().get_qty_format_new(qty_ttl));
                    total_val.setText(new utils().get_currency_format_new(value_ttl));
                    // A new adapter over the filtered list replaces the old one; purchase_info
                    // itself stays whole for export.
                    ExpAdapter = new ExpandListAdapter_purchase(getActivity(), datalist);
                    ExpandList.setAdapter(ExpAdapter);
                    ExpAdapter.notifyDataSetChanged();

                } else {
                    // An empty query restores the full list and recomputes the totals from every
                    // fetched row.
                    value_ttl = 0;
                    qty_ttl = 0;
                    for(int i3=0;i3<purchase_info.size();i3++){
                        qty_ttl=qty_ttl+((struct_purchase_info)purchase_info.get(i3)).getSbh().getQty();
                   value_ttl = value_ttl + ((struct_purchase_info)purchase_info.get(i3)).getSbh().getValue();
                    }
                    total_qty.setText(new utils().get_qty_format_new(qty_ttl));
                    total_val.setText(new utils().get_currency_format_new(value_ttl));
                    ExpAdapter = new ExpandListAdapter_purchase(getActivity(), purchase_info);
                    ExpandList.setAdapter(ExpAdapter);
                    ExpAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        progress_dialog.setVisibility(View.GONE);


        // A new criteria object for the fetch; inside this block its name hides the search
        // EditText field.
        struct_search search = new struct_search();
        if (period != null) {
            sph_search.setState(constants.const_state_open);
            utils u=new utils();
            // For a month only the month is put on the criteria, while the label is built from the
            // month text joined with the year.
            if (period.equals("Month") ) {
                search.setMonth(month);
               txt_period.setText(new utils().getmonth_text(month+year));
            } else if (period.equals("Date")) {
                txt_period.setText(u.get_date_from_ms(date));
                search.setDate(u.get_date_from_ms(date));
                search.setMonth(String.valueOf(u.get_month_from_ms(date)));
                search.setYear(String.valueOf(u.get_year_from_ms(date)));
            } else if (period.equals("Today")) {
                txt_period.setText(u.get_current_date_dlg_string());
                search.setDate(u.get_current_date_dlg_string());
                search.setMonth(String.valueOf(u.get_month_from_ms(new utils().get_current_day_millis())));
                search.setYear(String.valueOf(u.get_year_from_ms(new utils().get_current_day_millis())));
            } else if (period.equals("Yesterday")) {
                txt_period.setText(u.get_yesterday_date_dlg_string());
                search.setDate(u.get_yesterday_date_dlg_string());
                // Yesterday is the current day's millis minus one day (86,400,000 ms); its month
                // and year are taken from that instant, so on the first of a month the criteria
                // roll back into the previous month.
                long ytd= new utils().get_current_day_millis() - (1*86400000);
                search.setMonth(String.valueOf(u.get_month_from_ms(ytd)));
                search.setYear(String.valueOf(u.get_year_from_ms(ytd)));

            }

            // Only open documents are requested on this path, so the status label is fixed to
            // "Open".
            search.setStatus(constants.const_state_open);
            txt_status.setText("Open");
            progress_dialog.setVisibility(View.VISIBLE);
            // Totals are reset before the fetch because data_array_fetched adds each batch onto
            // the current totals.
            total_qty.setText("0.000");
            total_val.setText("0.00");
            value_ttl =0;
            qty_ttl = 0;
             // The fetch reports back through this fragment's callbacks, mainly
             // data_array_fetched.
             async_sqlite_fetch_purchase d=new async_sqlite_fetch_purchase(getActivity(), mode_selected, this,search);
            d.execute();
        } else if (data.size() <= 0) {
            dlg_date d = new dlg_date(getActivity(), this, mode_selected);
            d.show();
        }

        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.report, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item1) {
        switch (item1.getItemId()) {
            // Opens the criteria dialog again to run a new search.
            case R.id.action_search:
                item = item1;
                dlg_date d = new dlg_date(getActivity(), this, mode_selected);
                d.show();
                return true;
            // Whole-list export: allowed only when rows are loaded, and long_click is cleared so
            // send_email_initiated uses purchase_info.
            case R.id.action_email_excel:
                item = item1;
                if (purchase_info.size() > 0) {
                    long_click=false;
                    long_click_sel=new ArrayList<>();
                    get_permission();
                    dlg_send_email d1 = new dlg_send_email(getActivity(), this);
                    d1.show();
                } else {
                    Toast.makeText(getActivity(), "No data found", Toast.LENGTH_LONG).show();
                    // Returning false after the toast reports the menu item as not handled.
                    return false;
                }
                return true;

            default:
                return false;
        }

    }


    /**
     * Keeps the mail details for file_generated and upload_file, then builds the spreadsheet for
     * either the single long-pressed row or the whole list. The period label follows the same
     * rules as onCreateView: a month string shorter than three characters, such as "03", has the
     * year appended before formatting, while a longer one is formatted on its own. A period
     * outside the four known values creates no file.
     */
    @Override
    public void send_email_initiated(struct_email se) {

        this.se=se;
        if(long_click){
            // For a single-row export, the file is named after that row's document number instead
            // of the period.
            file_name=long_click_sel.get(0).getSbh().getDocument();
            create_excel_purchase ce = new create_excel_purchase(getActivity(), this);
            if (period.equals("Month")) {
                if (month.length() < 3) {
                    ce.createxls(long_click_sel, new utils().getmonth_text(month + year), title);
                } else {
                    ce.createxls(long_click_sel, new utils().getmonth_text(month), title);
                }
            } else if (period.equals("Date")) {
                ce.createxls(long_click_sel, new utils().get_date_from_ms(date), title);
            } else if (period.equals("Today")) {
                ce.createxls(long_click_sel, new utils().get_current_date_dlg_string(), title);
            } else if (period.equals("Yesterday")) {
                ce.createxls(long_click_sel, new utils().get_yesterday_date_dlg_string(), title);
            }
        }else {

        Log.d("period", "onCreateView111: "+period);
            Log.e("period",file_name);
        create_excel_purchase ce = new create_excel_purchase(getActivity(), this);
        if (period.equals("Month")) {
            if (month.length() < 3) {
                file_name = new utils().getmonth_text(month + year);
                ce.createxls(purchase_info, new utils().getmonth_text(month + year),title);
            } else {
                file_name = new utils().getmonth_text(month);
                ce.createxls(purchase_info, new utils().getmonth_text(month),title);
            }
        } else if (period.equals("Date")) {
            file_name = new utils().get_date_from_ms(date);
            ce.createxls(purchase_info, new utils().get_date_from_ms(date),title);
        } else if (period.equals("Today")) {
            file_name = new utils().get_current_date_dlg_string();
            ce.createxls(purchase_info, new utils().get_current_date_dlg_string(),title);
        } else if (period.equals("Yesterday")) {
            file_name = new utils().get_yesterday_date_dlg_string();
            ce.createxls(purchase_info, new utils().get_yesterday_date_dlg_string(),title);
        }
    }
// Both branches end by clearing the long-press selection, so a later menu export cannot reuse it.
long_click=false;
        long_click_sel=new ArrayList<>();
    }

    @Override
    public void send_email_canceled() {

    }



    @Override
    public void item_fetched(struct_purchase_i sth) {

    }
    /**
     * Appends fetched item rows to materiallist_onclick, shows the item list and hides the
     * progress bar.
     */
    public void item_array_fetched(ArrayList<struct_purchase_i> sth){
        list_onclick.setVisibility(View.VISIBLE);
        progress_dialog.setVisibility(View.GONE);
        materiallist_onclick.addAll(sth);
        adapter_onclick.notifyDataSetChanged();
        root.invalidate();

    }

    /**
     * Final step of the email flow: hides the progress indicators and shows the message passed in.
     */
    @Override
    public void email_sent(String str) {
        progress_dialog.setVisibility(View.GONE);
        myloader.dismiss();
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives the generated spreadsheet and its content Uri, and opens the multipart email dialog
     * with the mail details saved by send_email_initiated.
     */
    @Override
    public void file_generated(Uri content_uri, File file) {
        dlg_send_email_multipart d = new dlg_send_email_multipart(getActivity(), this, se,file,content_uri);
        d.show();
    }

    /**
     * Uploads the spreadsheet to Firebase Storage under excel_invoice/, named company code + "_" +
     * file_name + ".xls". Spaces and slashes become underscores so the name stays a single path
     * segment, e.g. "INV/12 A" becomes "INV_12_A".
     */
    public void upload_file(Uri content_uri) {
        if (file_name.contains("")) {
            file_name=file_name.replace(" ", "_");
        }
        if (file_name.contains("/")) {
            file_name=file_name.replace("/", "_");
        }
        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageRef = storage.getReference();
        final StorageReference riversRef = storageRef.child("excel_invoice/" + constants.const_sa.getCompany_code() + "_"+file_name+".xls");
        UploadTask uploadTask = riversRef.putFile(content_uri);

// Listen for state changes, errors, and completion of the upload.
        uploadTask.addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {


            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // The mail goes out only after the upload succeeds and its download URL is known;
                // the stored file name and URL are set on se before send_email_async posts it.
                riversRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        se.setFilename(constants.const_sa.getCompany_code()+"_"+file_name+".xls");
                        se.setDownload_url(uri.toString());
                        myloader.setMessage("Sending email....");
                        send_email_async sea = new send_email_async(getActivity(), frag_date_report_purchase.this, se);
                        sea.execute(new String[]{constants.backend("https://reports.example/mm/invoice_mail_send")});
                    }
                });

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                // The storage error message is shown before the retry hint; no mail is sent.
                Toast.makeText(getActivity(), exception.getMessage()+"File not Uploaded, Try again Later", Toast.LENGTH_LONG).show();

            }
        });

    }
    /**
     * Requests write access to external storage before an export: when the system says a rationale
     * should be shown, a dialog explains the need first and asks only if the user taps Grant;
     * otherwise it asks directly. Request code 100 identifies this request in the host's
     * permission result.
     */
    public void get_permission() {
        int permissionCheck = ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                android.support.v7.app.AlertDialog.Builder msg = new android.support.v7.app.AlertDialog.Builder(getActivity());
                msg.setTitle("Need Storage Permission");
                msg.setMessage("This app needs storage permission.");

                msg.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                        ActivityCompat.requestPermissions(getActivity(), new
                                String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);

                    }
                });
                msg.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                msg.show();


            } else {
                ActivityCompat.requestPermissions(getActivity(), new
                        String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }
        }
    }

    /**
     * Applies new criteria from the date dialog: it clears the list and adapter first so old rows
     * disappear, stores the period values, updates the labels, zeroes the totals and starts a
     * fresh fetch.
     */
    @Override
    public void initialise_search(String m, struct_purchase_h sph, String p, long d,struct_search search) {

        purchase_info = new ArrayList<>();
        ExpAdapter = new ExpandListAdapter_purchase(getActivity(), purchase_info);
        ExpandList.setAdapter(ExpAdapter);
        ExpAdapter.notifyDataSetChanged();
        sph_search = sph;
        period = p;
        date = d;
        month = m;
        utils u=new utils();
        if (period.equals("Month")) {
            // The first two characters are read as a number: below 13, as in "07…", the string is
            // formatted as a month, otherwise the label is the text from index 2 onward. A
            // non-numeric prefix throws NumberFormatException.
            if(Integer.parseInt(month.substring(0,2))<13)
                txt_period.setText(new utils().getmonth_text(month));
            else
                txt_period.setText(String.valueOf(month).substring(2,String.valueOf(month).length()));
        } else if (period.equals("Date")) {
            txt_period.setText(u.get_date_from_ms(date));
        }else if (period.equals("Today")) {
            txt_period.setText(u.get_current_date_dlg_string());
        }else if (period.equals("Yesterday")) {
            txt_period.setText(u.get_yesterday_date_dlg_string());
        }
        // Only the open and cancelled states set the status label; any other state leaves the
        // previous text.
        if (sph_search.getState().equals(constants.const_state_open))
            txt_status.setText("Open");
        else if (sph_search.getState().equals(constants.const_state_cancel))
            txt_status.setText("Cancelled");
        if(sph_search.getStruct_stages()!=null){
            ll_stage.setVisibility(View.VISIBLE);
            txt_stage.setText(sph_search.getStruct_stages().getDesc());
            txt_stage.setVisibility(View.VISIBLE);
        }else{
            txt_stage.setVisibility(View.GONE);
            ll_stage.setVisibility(View.GONE);
        }

        // The vendor is shown in the delivery-date slot with its caption relabelled "Vendor: ".
        if(sph_search.getVendor().getValue()!=null) {
            ll_dd.setVisibility(View.VISIBLE);
            title_del.setVisibility(View.VISIBLE);
            title_del.setText("Vendor: ");
            txt_delivery_date.setText(sph_search.getVendor().getValue());
            txt_delivery_date.setVisibility(View.VISIBLE);
        }else {
            title_del.setVisibility(View.GONE);
            txt_delivery_date.setVisibility(View.GONE);
        }

        // Old headers and totals are cleared because the fetch callbacks add onto them.
        data.clear();
        progress_dialog.setVisibility(View.VISIBLE);
        total_qty.setText("0.000");
        total_val.setText("0.00");
        value_ttl = 0;
        qty_ttl = 0;
        progress_dialog.setVisibility(View.GONE);
        // The fetch uses the struct_search handed in by the dialog, not the header fields stored
        // above.
        async_sqlite_fetch_purchase d1=new async_sqlite_fetch_purchase(getActivity(), mode_selected, this,search);
        d1.execute();
    }

    /**
     * Called when the fetch finds nothing; it only hides the progress bar, so the cleared list and
     * zero totals stay on screen.
     */
    @Override
    public void none_created() {
        progress_dialog.setVisibility(View.GONE);
    }
    /**
     * A header without a stage key is complete: it goes to the front of data and into the totals.
     * With a stage key, a fresh fire_puchase_report looks up the stage first and stages_fetched
     * finishes the same bookkeeping.
     */
    @Override
    public void vendor_data_fetched(struct_purchase_h sph) {
        if(sph.getStage_key()==null) {
            data.add(0, sph);
            progress_dialog.setVisibility(View.GONE);
            qty_ttl = qty_ttl + sph.getQty();
            value_ttl = value_ttl + sph.getValue();
            total_qty.setText(new utils().get_qty_format_new(qty_ttl));
            total_val.setText(new utils().get_currency_format_new(value_ttl));
        }else {
            fpr=new fire_puchase_report(mode_selected,this);
            fpr.get_stage(sph);
        }
    }

    /**
     * Adds the staged header to the front of data and to the running totals, as in the no-stage
     * branch of vendor_data_fetched.
     */
    @Override
    public void stages_fetched(struct_purchase_h sph) {
        data.add(0, sph);
        progress_dialog.setVisibility(View.GONE);
        qty_ttl = qty_ttl + sph.getQty();
        value_ttl = value_ttl + sph.getValue();
        total_qty.setText(new utils().get_qty_format_new(qty_ttl));
        total_val.setText(new utils().get_currency_format_new(value_ttl));
    }

    /**
     * Converts the header's millisecond date to display text first; a header that already has a
     * vendor name is kept, and one without is passed to fp to fetch the vendor data.
     */
    @Override
    public void data_fetched(struct_purchase_h sph) {
        sph.setDate(new utils().get_date_from_ms(sph.getDateinms()));

        if (sph.getVendor().getValue()!=null && sph.getVendor().getValue().length()>0) {
        data.add(sph);
            progress_dialog.setVisibility(View.GONE);
        }
        else
            fp.get_vendor_data(sph);
    }

    /**
     * Adds one fetched batch to purchase_info, rebinds the list, and adds the batch's quantity and
     * value onto the running totals. For example, totals of 10 plus a batch with quantities 2 and
     * 3 give 15, which is why every new search zeroes the totals first.
     */
    public void data_array_fetched(ArrayList<struct_purchase_info> sghn){
        purchase_info.addAll(sghn);
        progress_dialog.setVisibility(View.GONE);
        ExpAdapter = new ExpandListAdapter_purchase(getActivity(), purchase_info);
        ExpandList.setAdapter(ExpAdapter);
        ExpAdapter.notifyDataSetChanged();
        struct_purchase_h sta=new struct_purchase_h();
        for(int i=0;i<sghn.size();i++)
        {
            sta=((struct_purchase_info)sghn.get(i)).getSbh();
            qty_ttl = qty_ttl +sta.getQty();
            value_ttl = value_ttl + sta.getValue();
        }
        total_qty.setText(new utils().get_qty_format_new(qty_ttl));
        total_val.setText(new utils().get_currency_format_new(value_ttl));
    }

}
