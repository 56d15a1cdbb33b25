/*
 * Search-filter dialog shared by several booking, purchase, report and dashboard screens.
 * Whichever host object the constructor received decides which filter rows are visible, which
 * status choices the spinner lists, and which host method receives the search. onCreate does the
 * setup: it reads three preference flags, builds the month and status spinners, restores the last
 * saved filter from the "search" preference, and wires pickers for customer, agent, vendor, stage,
 * delivery date and day. Those pickers are given this dialog, so a choice can come back through
 * the fetched callbacks and day_picked, which fill sbh or sph and the search fields. On Search the
 * choices are gathered into a struct_search and handed with month_year to each non-null host. The
 * filter is then saved as JSON and the dialog closes.
 */
package zalravo.zenscale.zenorder.common_ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.agent.dlg_agent_list;
import zalravo.zenscale.zenorder.agent.struct_agent;
import zalravo.zenscale.zenorder.booking.booking_list;
import zalravo.zenscale.zenorder.booking.convert_to_invoice;
import zalravo.zenscale.zenorder.booking.convert_to_sales_order;
import zalravo.zenscale.zenorder.booking.dlg_booking_list;
import zalravo.zenscale.zenorder.booking.dlg_purchase_ref_list;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.customer.dlg_customer_list;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.dashboard.frag_dashboard;
import zalravo.zenscale.zenorder.database.struct_search;
import zalravo.zenscale.zenorder.purchase.dlg_purchase_list;
import zalravo.zenscale.zenorder.purchase.struct_purchase_h;
import zalravo.zenscale.zenorder.reports.booking.date_report.dlg_booking_report;
import zalravo.zenscale.zenorder.reports.booking.date_report.dlg_pick_date;
import zalravo.zenscale.zenorder.reports.booking.date_report.frag_date_report;
import zalravo.zenscale.zenorder.reports.purchase.date_report.frag_date_report_purchase;
import zalravo.zenscale.zenorder.status.dlg_stages_list;
import zalravo.zenscale.zenorder.status.struct_stages;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;
import zalravo.zenscale.zenorder.vendor.dlg_vendor_list;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

public class dlg_date extends Dialog implements i_dlg_date {

    Context con;
    booking_list bl;
    EditText year;
    LinearLayout ll_month, ll_year;
    private TextView edt_date;
    TextView customer, vendor, agent;
    private DatePickerDialog dd;
    Calendar c;
    Spinner month, status;
    dlg_booking_list dbl;
    dlg_purchase_list dpl;
    dlg_purchase_ref_list dprl;
    LinearLayout customer_layout, status_layout, vendor_layout, agent_layout, stages_layout,
            days_layout, delivery_date_layout;
    private LinearLayout date_layout;
    String currentyear;
    SharedPreferences sp;
    utils ut;
    long date_to_search;
    /**
     * Filter values for the sales-side hosts: customer, agent, stage, delivery date, and vendor in
     * mode 12. The reset button replaces it with a fresh object, so earlier picks are dropped.
     */
    struct_booking_h sbh = new struct_booking_h();
    /**
     * Filter values for the purchase-side hosts (dpl, fdrp), holding vendor and purchase stage. It
     * is also replaced on reset.
     */
    struct_purchase_h sph = new struct_purchase_h();
    /**
     * delivery is true only through the five-argument report constructor, and it switches the
     * dialog to the days-only layout. The other three flags are read from preferences in onCreate.
     */
    boolean delivery_date_settings, delivery = false, stage_setting_sales, stage_setting_purchase;
    TextView stages, delivery_date;
    convert_to_sales_order cso;
    convert_to_invoice cti;
    /**
     * mode_selected picks the status choices and state codes. The converter constructors fix it to
     * 1 and 2, while the others take it from the caller. sel_days seeds the days field in delivery
     * mode.
     */
    int mode_selected, sel_days = 0;
    DatePickerDialog deliverydatedialog;
    EditText days;
    frag_dashboard fd;
    dlg_booking_report dbr;
    frag_date_report fdr;
    frag_date_report_purchase fdrp;


    /**
     * Each constructor sets a single host field. onCreate and the search handler then branch on
     * which host is non-null.
     */
    public dlg_date(Context context, dlg_booking_list dbl, int mode_selected) {
        super(context);
        con = context;
        this.dbl = dbl;
        this.mode_selected = mode_selected;
    }

    public dlg_date(Context context, frag_dashboard fd) {
        super(context);
        con = context;
        this.fd = fd;
    }


    public dlg_date(Context context, booking_list bl) {
        super(context);
        con = context;
        this.bl = bl;
    }

    public dlg_date(Context context, frag_date_report fdr, int mode_selected) {
        super(context);
        con = context;
        this.fdr = fdr;
        this.mode_selected = mode_selected;
    }

    public dlg_date(Context context, frag_date_report fdr, int mode_selected, boolean delivery, int sel_days) {
        super(context);
        con = context;
        this.fdr = fdr;
        this.mode_selected = mode_selected;
        this.delivery = delivery;
        this.sel_days = sel_days;
    }

    public dlg_date(Context context, frag_date_report_purchase fdrp, int mode_selected) {
        super(context);
        con = context;
        this.fdrp = fdrp;
        this.mode_selected = mode_selected;
    }

    public dlg_date(Context context, dlg_booking_report dbr) {
        super(context);
        con = context;
        this.dbr = dbr;
    }

    /**
     * Fixes mode 1, so a "Converted" status search maps to the booking-converted-to-sales-order
     * state.
     */
    public dlg_date(Context context, convert_to_sales_order cso) {
        super(context);
        con = context;
        this.cso = cso;
        this.mode_selected = 1;
    }

    /**
     * Fixes mode 2, so "Converted" maps to the sales-order-converted-to-invoice state.
     */
    public dlg_date(Context context, convert_to_invoice cti) {
        super(context);
        con = context;
        this.cti = cti;
        this.mode_selected = 2;
    }

    public dlg_date(Context context, dlg_purchase_ref_list dprl) {
        super(context);
        con = context;
        this.dprl = dprl;
    }

    public dlg_date(Context context, dlg_purchase_list dpl, int mode_selected) {
        super(context);
        con = context;
        this.dpl = dpl;
        this.mode_selected = mode_selected;
    }

    /**
     * Records how the date was chosen: "Month" for a month and year, or "Today", "Yesterday" or
     * "Date" after day_picked. It is passed to the report and list hosts together with
     * date_to_search.
     */
    String search_type = "Month";

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_month_year);
        String[] months = con.getResources().getStringArray(R.array.month);

        LinearLayout ll = findViewById(R.id.linear_date_box);
        // Copies the current window attributes, then widens the dialog to the full screen width
        // while keeping its height to the content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        ut = new utils();
        sp = PreferenceManager.getDefaultSharedPreferences(con);
        // Feature toggles from the default preferences; each one is false when its key was never
        // saved.
        stage_setting_sales = sp.getBoolean(con.getResources().getString(R.string.key_sales_stages), false);
        stage_setting_purchase = sp.getBoolean(con.getResources().getString(R.string.key_purchase_stages), false);
        delivery_date_settings = sp.getBoolean(con.getResources().getString(R.string.key_booking_delivery_date), false);
        ll_month = findViewById(R.id.linear_month);
        ll_year = findViewById(R.id.linear_year);

        year = findViewById(R.id.year);
        edt_date = findViewById(R.id.edt_date);
        month = findViewById(R.id.month);
        status = findViewById(R.id.status);
        customer = findViewById(R.id.customer);
        agent = findViewById(R.id.agent);
        vendor = findViewById(R.id.vendor);
        days = findViewById(R.id.days);
        delivery_date = findViewById(R.id.delivery_date);
        customer_layout = findViewById(R.id.customer_layout);
        status_layout = findViewById(R.id.status_layout);
        vendor_layout = findViewById(R.id.vendor_layout);
        agent_layout = findViewById(R.id.agent_layout);
        date_layout = findViewById(R.id.linear_date);
        delivery_date_layout = findViewById(R.id.delivery_date_layout);
        days_layout = findViewById(R.id.days_layout);
        stages_layout = findViewById(R.id.stages_layout);
        stages = findViewById(R.id.stages);
        // The days row is only for the delivery report mode, and the delivery block further down
        // shows it again.
        days_layout.setVisibility(View.GONE);

        if (delivery_date_settings) {
            delivery_date_layout.setVisibility(View.VISIBLE);
        } else {
            delivery_date_layout.setVisibility(View.GONE);
        }


        // At this point purchase hosts and the dashboard hide the delivery-date row regardless of
        // the setting.
        if (fdrp != null || dpl != null || fd != null) {
            delivery_date_layout.setVisibility(View.GONE);
        }

        // Purchase hosts follow the purchase stage setting, and every other host follows the sales
        // stage setting.
        if (fdrp != null || dpl != null) {
            if (stage_setting_purchase) {
                stages_layout.setVisibility(View.VISIBLE);
            } else {
                stages_layout.setVisibility(View.GONE);
            }
        } else {
            if (stage_setting_sales) {
                stages_layout.setVisibility(View.VISIBLE);
            } else {
                stages_layout.setVisibility(View.GONE);
            }
        }

        Button search = findViewById(R.id.search);
        Button reset = findViewById(R.id.reset);
        // The delivery-date row's visibility is decided again here for every host, replacing the
        // choice made above. It is hidden only for the booking-list host in mode 3 and shown
        // otherwise. Of the later blocks, only the delivery block hides it again.
        if (dbl != null) {
            if (mode_selected == 3)
                delivery_date_layout.setVisibility(View.GONE);
            else
                delivery_date_layout.setVisibility(View.VISIBLE);
        } else {
            delivery_date_layout.setVisibility(View.VISIBLE);
        }
        // Purchase hosts filter by vendor, and all other hosts filter by customer and agent.
        if (dpl != null) {
            vendor_layout.setVisibility(View.VISIBLE);
            customer_layout.setVisibility(View.GONE);
            agent_layout.setVisibility(View.GONE);
        } else if (fdrp != null) {
            vendor_layout.setVisibility(View.VISIBLE);
            customer_layout.setVisibility(View.GONE);
            agent_layout.setVisibility(View.GONE);
        } else {
            vendor_layout.setVisibility(View.GONE);
            customer_layout.setVisibility(View.VISIBLE);
            agent_layout.setVisibility(View.VISIBLE);
        }


        // Status positions matter because the search handler maps them to states. Position 0 gives
        // open, position 1 gives a mode-dependent state, and any later position gives cancelled.
        ArrayList<String> months_list = new ArrayList<>();
        ArrayList<String> status_list = new ArrayList<>();
        status_list.add("Open");
        status_list.add("Converted");
        status_list.add("Cancelled");
        // Dropping "Converted" leaves Open and Cancelled, so position 1 then means Cancelled. The
        // search handler matches this by sending the cancel state for position 1 in modes 3 and 13
        // and for purchase hosts.
        if (dpl != null || fdrp != null || mode_selected == 3) {
            status_list.remove(1);
        } else if (mode_selected == 10 || mode_selected == 12 || mode_selected == 13) {
            status_list.remove(1);
        }


        for (String s : months) {
            months_list.add(s);
        }
        // "ALL" goes after the months, so its position plus one is one past the last month number,
        // and it is sent like any other month.
        months_list.add("ALL");

        // The listener reads deliverydatedialog only when clicked, so creating that dialog just
        // below is in time.
        delivery_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliverydatedialog.show();
            }
        });
        c = Calendar.getInstance();
        deliverydatedialog = new DatePickerDialog(con,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Stores the chosen day at midnight, in milliseconds, on sbh and shows it
                        // formatted. The search only sends it when both this value and the text
                        // are set.
                        sbh.setDelivery_date_ms(ut.get_date_in_ms(year, monthOfYear, dayOfMonth, 0, 0, 0, 0));
                        delivery_date.setText(ut.get_date_from_ms(sbh.getDelivery_date_ms()));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)
        );

        ArrayAdapter<String> string_Adapter = new ArrayAdapter<>(con, android.R.layout.simple_spinner_item, months_list);
        string_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        month.setAdapter(string_Adapter);

        ArrayAdapter<String> status_Adapter = new ArrayAdapter<>(con, android.R.layout.simple_spinner_item, status_list);
        status_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        status.setAdapter(status_Adapter);


        // For the date report in mode 10 the status spinner is locked. It therefore stays at
        // position 0 (Open), and each search sends the open state.
        if (mode_selected == 10 && fdr != null) {
            status.setEnabled(false);
            status.setClickable(false);
        } else {
            status.setEnabled(true);
            status.setClickable(true);
        }

        // Choosing a month after the user has touched the spinner clears any picked day and
        // returns to month search. Programmatic selections made while is_selected is false leave
        // the day intact.
        month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parent.getItemAtPosition(position).toString();
                if (is_selected) {
                    edt_date.setText("");
                    search_type = "Month";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Returning false lets the spinner still handle the touch and open its list. The flag
        // marks that the next selection came from the user.
        month.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                System.out.println("Real touch felt.");
                is_selected = true;
                search_type = "Month";
                return false;
            }
        });

        // The dashboard host searches by month and year only, so every other filter row is hidden.
        if (fd != null) {
            customer_layout.setVisibility(View.GONE);
            vendor_layout.setVisibility(View.GONE);
            agent_layout.setVisibility(View.GONE);
            stages_layout.setVisibility(View.GONE);
            status_layout.setVisibility(View.GONE);
        }
        // Mode 12 replaces the customer filter with vendor, and vendor_fetched then stores the
        // vendor on sbh.
        if (mode_selected == 12) {
            customer_layout.setVisibility(View.GONE);
            vendor_layout.setVisibility(View.VISIBLE);
        }

        // c now holds the time when the dialog was built, and reset uses it to return to this
        // month and year.
        c = Calendar.getInstance();
        currentyear = String.valueOf(c.get(Calendar.YEAR));
        year.setText(currentyear);
        month.setSelection(c.get(Calendar.MONTH));

        Gson gson = new Gson();
        // A saved search overrides the current month and year. Its month is the one-based,
        // zero-padded string written by the search handler, so "03" parses to 3 and selects
        // position 2.
        String json = new utils().getString("search", null);
        if (json != null) {
            struct_search ss = gson.fromJson(json, struct_search.class);
            if (ss.getMonth() != null) {
                int month_pos = Integer.parseInt(ss.getMonth()) - 1;
                month.setSelection(month_pos);
            }
            if (ss.getYear() != null)
                year.setText(ss.getYear());
        }


        // The list dialog receives this dialog, so a choice can come back through
        // customer_fetched; the agent, vendor and stage rows below work the same way.
        customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_customer_list(dlg_date.this, con).show();
            }
        });

        agent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_agent_list(dlg_date.this, con).show();
            }
        });

        vendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_vendor_list(dlg_date.this, con).show();
            }
        });

        stages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_stages_list(con, dlg_date.this, mode_selected).show();
            }
        });

        // Reset restores the month and year from c, sets status position 0 and empties the
        // filters. The new sbh and sph objects drop stored ids, stage and delivery date. Setting
        // date_to_search to 0 and search_type to "Month" undoes a picked day.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentyear = String.valueOf(c.get(Calendar.YEAR));
                year.setText(currentyear);
                month.setSelection(c.get(Calendar.MONTH));
                status.setSelection(0);
                customer.setText("");
                agent.setText("");
                sph = new struct_purchase_h();
                sbh = new struct_booking_h();
                vendor.setText("");
                stages.setText("");
                delivery_date.setText("");
                edt_date.setText("");
                date_to_search = 0;
                search_type = "Month";
            }
        });

        // Delivery mode shows only the days field, preset to sel_days with the cursor at its end.
        // Every other row is hidden, including month, year and date.
        if (delivery) {
            days.setText(String.valueOf(sel_days));
            days.setSelection(days.getText().length());
            days_layout.setVisibility(View.VISIBLE);
            customer_layout.setVisibility(View.GONE);
            status_layout.setVisibility(View.GONE);
            stages_layout.setVisibility(View.GONE);
            vendor_layout.setVisibility(View.GONE);
            agent_layout.setVisibility(View.GONE);
            delivery_date_layout.setVisibility(View.GONE);
            ll_month.setVisibility(View.GONE);
            ll_year.setVisibility(View.GONE);
            date_layout.setVisibility(View.GONE);

        }

        // dlg_pick_date receives this dialog, so a picked day can come back through day_picked.
        edt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new dlg_pick_date(con, dlg_date.this).show();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String monthly_month, monthly_year;


                struct_search ss = new struct_search();

                // The spinner position becomes a two-digit month: position 2 gives "3", which is
                // padded to "03". "ALL" is sent the same way.
                monthly_month = String.valueOf(month.getSelectedItemPosition() + 1);
                if (monthly_month.length() == 1) {
                    monthly_month = "0" + monthly_month;
                }
                ss.setMonth(monthly_month);
                // Maps the status position to a state code on sbh, and also on sph for purchase
                // hosts. For those hosts it is the purchase state that ss carries.
                int status_pos = status.getSelectedItemPosition();
                if (status_pos == 0) {
                    sbh.setState(constants.const_state_open);
                    if (dpl != null || fdrp != null) {
                        sph.setState(constants.const_state_open);
                    }
                } else if (status_pos == 1) { //converted
                    // For position 1 the state depends on the mode. Mode 1 means converted to
                    // sales order and mode 2 means converted to invoice. In modes 3 and 13 the
                    // list has no "Converted" entry, so position 1 is Cancelled.
                    if (mode_selected == 1) {
                        sbh.setState(constants.const_state_booking_converted_SO);
                    } else if (mode_selected == 2) {
                        sbh.setState(constants.const_state_SO_converted_invoice);
                    } else if (mode_selected == 3) {
                        sbh.setState(constants.const_state_cancel);
                    } else  if (mode_selected == 13) {
                        sbh.setState(constants.const_state_cancel);
                    }
                    if (dpl != null || fdrp != null) {
                        sph.setState(constants.const_state_cancel);
                    }
                } else {
                    sbh.setState(constants.const_state_cancel);
                }
                if (dpl != null || fdrp != null) ss.setStatus(sph.getState());
                else ss.setStatus(sbh.getState());

                monthly_year = year.getText().toString().trim();
                // month_year is the padded month followed by the trimmed year text, so month "03"
                // gives a string that starts with "03" and ends with the year.
                String month_year = monthly_month + monthly_year;
                ss.setYear(monthly_year);

                // Only non-empty ids are copied into ss; an empty or null id leaves that ss field
                // unset.
                if (sbh.getCustomer_id() != null) {
                    if (sbh.getCustomer_id().length() > 0) {
                        ss.setCustomer_id(sbh.getCustomer_id());
                    }
                }
                if (sbh.getAgent_id() != null) {
                    if (sbh.getAgent_id().length() > 0) {
                        ss.setAgent_id(sbh.getAgent_id());
                    }
                }
                // ss receives the stage key, not the code. sbh is checked first and sph second,
                // and stage_fetched fills only one of them for a given host.
                if (sbh.getStage() != null) {
                    if (sbh.getStage().length() > 0) {
                        ss.setStages(sbh.getStage_key());
                    }
                }
                // Both the stored milliseconds and the visible text must be present before the
                // delivery date is sent, and it is sent as text.
                if (sbh.getDelivery_date_ms() > 0 && delivery_date.getText().length() > 0) {
                    ss.setDelivery_date(delivery_date.getText().toString().trim());
                }
                if (edt_date.getText().length() > 0) {
                    ss.setDate(edt_date.getText().toString().trim());
                }
                if (sph.getVendor_id() != null) {
                    if (sph.getVendor_id().length() > 0) {
                        ss.setVendor_id(sph.getVendor_id());
                    }
                }
                if (sph.getStage() != null) {
                    if (sph.getStage().length() > 0) {
                        ss.setStages(sph.getStage_key());
                    }
                }

                // The date report takes precedence over the booking list. Every other host is
                // called independently, so each non-null host gets the search.
                if (fdr != null)
                    fdr.search_data_list(month_year, sbh, search_type, date_to_search, ss);
                else if (bl != null)
                    bl.initialise_search(month_year);
                if (dbl != null)
                    dbl.search_with_customer_agent(month_year, sbh, search_type, date_to_search, ss);
                if (dbr != null)
                    dbr.initialise_search(month_year);
                if (cso != null)
                    cso.search_with_customer_agent(month_year, sbh, ss);
                if (cti != null)
                    cti.search_with_customer_agent(month_year, sbh, ss);
                if (dpl != null)
                    dpl.search_initiate(month_year, sph, search_type, date_to_search, ss);
                if (fdrp != null) {
                    fdrp.initialise_search(month_year, sph, search_type, date_to_search, ss);
                }

                // The filter is saved as JSON under "search", so the next dialog opens with the
                // same month and year.
                Gson gson = new Gson();
                String json = gson.toJson(ss);
                new utils().setString("search", json);

                dismiss();
            }
        });
    }

    /**
     * Shows the customer's name and keeps both the id and the object on sbh; the search handler
     * reads only the id.
     */
    @Override
    public void customer_fetched(struct_customer customer_selected) {
        customer.setText(customer_selected.getName());
        this.sbh.setCustomer_id(customer_selected.getKey());
        this.sbh.setCustomer(customer_selected);
    }

    /**
     * Works like customer_fetched, but for the agent filter.
     */
    @Override
    public void agent_fetched(struct_agent agent_selected) {
        agent.setText(agent_selected.getName());
        this.sbh.setAgent_id(agent_selected.getKey());
        this.sbh.setAgent(agent_selected);
    }

    /**
     * In mode 12 the vendor is stored on sbh and reaches the host through sbh. Otherwise it goes
     * on sph, whose vendor id the search handler copies into ss.
     */
    @Override
    public void vendor_fetched(struct_vendor vendor_selected) {
        if (mode_selected == 12) {
            vendor.setText(vendor_selected.getValue());
            this.sbh.setVendor_id(vendor_selected.getKey());
            this.sbh.setVendor(vendor_selected);
        } else {
            vendor.setText(vendor_selected.getValue());
            this.sph.setVendor_id(vendor_selected.getKey());
            this.sph.setVendor(vendor_selected);
        }
    }

    /**
     * Purchase hosts store the stage on sph and all others on sbh. The code, the full object and
     * the key are all kept, and the key is what ss receives.
     */
    @Override
    public void stage_fetched(struct_stages stages_selected) {
        stages.setText(stages_selected.getDesc());
        if (dpl != null || fdrp != null) {
            this.sph.setStage(stages_selected.getCode());
            this.sph.setStruct_stages(stages_selected);
            this.sph.setStage_key(stages_selected.getKey());
        } else {
            this.sbh.setStage(stages_selected.getCode());
            this.sbh.setStruct_stages(stages_selected);
            this.sbh.setStage_key(stages_selected.getKey());
        }
    }

    /**
     * Set true by a touch on the month spinner and false by day_picked, so only user-driven month
     * changes clear the picked day.
     */
    boolean is_selected = false;

    /**
     * "Today" and "Yesterday" are handled by name and leave date_to_search as it was. Any other
     * value uses time_in_long, which also becomes date_to_search. In every case the month spinner
     * and the year follow the picked day, with one subtracted from the month number to get the
     * spinner position.
     */
    public void day_picked(String date, long time_in_long) throws ParseException {
        // Cleared first, so the month selection made below does not wipe the date text or the
        // search type.
        is_selected = false;
        if (date.equals("Today") || date.equals("Yesterday")) {
            if (date.equals("Today")) {
                search_type = "Today";
                date = new utils().get_current_date_dlg_string();
                edt_date.setText(String.valueOf(new utils().get_current_date_dlg_string()));
                month.setSelection(new utils().getMonthfromDate(date)-1);
                year.setText(String.valueOf(new utils().getYearfromDate(date)));
            } else {
                search_type = "Yesterday";
                edt_date.setText(new utils().get_yesterday_date_dlg_string());
                date = new utils().get_yesterday_date_dlg_string();
                month.setSelection(new utils().getMonthfromDate(date)-1);
                year.setText(String.valueOf(new utils().getYearfromDate(date)));
            }
        } else {
            search_type = "Date";
            date_to_search = time_in_long;

            edt_date.setText(new utils().get_date_from_ms(time_in_long));
            date = new utils().get_date_from_ms(time_in_long);
            month.setSelection(new utils().getMonthfromDate(date)-1);
            year.setText(String.valueOf(new utils().getYearfromDate(date)));
        }
    }
}
