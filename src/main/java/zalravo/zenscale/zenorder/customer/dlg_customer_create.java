/*
 * A dialog that creates a customer or edits an existing one. It fills a form from a
 * struct_customer, checks the input when Add is tapped, and hands the record to firebase_2 for
 * saving. The constructor that is used decides which caller gets the result: booking, sale_return,
 * customer_add_new, dlg_customer_list, the campaign contact dialog or the dashboard. The country,
 * state and sales-channel pickers, and the fetch callbacks, all write into the shared cs struct
 * and the matching fields. customer_created then forwards the saved record to every caller that
 * was set, refreshes cached preferences and the local database, and closes the dialog.
 */
package zalravo.zenscale.zenorder.customer;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.sale_return;
import zalravo.zenscale.zenorder.bulk_sms.dlg_campaign_all_contact;
import zalravo.zenscale.zenorder.dashboard.dashboard_fragment;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;
import zalravo.zenscale.zenorder.profile.dlg_country_list;
import zalravo.zenscale.zenorder.profile.dlg_state_list;
import zalravo.zenscale.zenorder.profile.struct_state_master;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.firebase_2;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_customer_create extends Dialog implements i_customer, i_sales_channel , View.OnClickListener {

    EditText name, city,pin_code, phone, email, address, country, state, sc, dateBirth, gstn_no;
    DatePickerDialog datePickerDateofBirth;
    /**
     * Starts as an empty struct, so a null key means add mode in onCreate. Constructors that take
     * a customer replace it, which switches onCreate to edit mode.
     */
    struct_customer cs = new struct_customer();
    Context c;
    /**
     * The spinner shown while a save or sales-channel fetch is in flight. It is created lazily, so
     * it stays null until one of those starts.
     */
    ProgressDialog myloader;
    String last_country, last_state, last_statecode;
    /**
     * Names already in use, for the duplicate-name check on Add. Constructors that have no list
     * pass an empty one, so the check never blocks their saves.
     */
    ArrayList<struct_customer> custlist;
    TextView title;
    boolean isCustomer;
    SharedPreferences sp;
    /**
     * Static, so the flag outlives this dialog. Only the full-form save path sets it to true, just
     * after the save request is issued.
     */
    public static boolean newentry;
    customer_add_new can;
    dlg_campaign_all_contact dcac;
    booking b;
    dashboard_fragment df;
    sale_return sr;
    dlg_customer_list dcl;
    TextInputLayout name_layout,mobile_layout,sc_layout,email_layout,gst_layout,address_layout,country_layout,state_layout,dob_layout;
    LinearLayout city_layout;
    /**
     * Read from preferences only for users whose role is "E". Only edit mode uses it, where it
     * makes the whole form read-only.
     */
    boolean restrict_executive_creation=false;
    /**
     * When true, onCreate hides every field except the sales channel, and Add saves only the new
     * channel key.
     */
    boolean update_sc=false;

    public dlg_customer_create(Context c, ArrayList<struct_customer> custlist) {
        super(c);
        this.c = c;
        this.custlist = custlist;

    }

    public dlg_customer_create(Context c, ArrayList<struct_customer> custlist, customer_add_new can) {
        super(c);
        this.c = c;
        this.custlist = custlist;
        this.can = can;

    }

    public dlg_customer_create(Context c, dlg_campaign_all_contact dcac, ArrayList<struct_customer> custlist) {
        super(c);
        this.c = c;
        this.dcac = dcac;
        this.custlist = custlist;

    }

    /**
     * Edit mode for a booking. The list is empty because a customer being edited on a booking is
     * not checked for duplicates.
     */
    public dlg_customer_create(Context c, struct_customer cs, booking b) {
        super(c);
        this.c = c;
        this.cs = cs;
        this.b = b;
        custlist = new ArrayList<>();

    }

    public dlg_customer_create(Context c, struct_customer cs, sale_return sr) {
        super(c);
        this.c = c;
        this.cs = cs;
        this.sr = sr;
        custlist = new ArrayList<>();

    }


    public dlg_customer_create(Context c, struct_customer cs, customer_add_new can, ArrayList<struct_customer> custlist) {
        super(c);
        this.c = c;
        this.cs = cs;
        this.can = can;
        this.custlist = custlist;

    }

    /**
     * An empty list is supplied, so the duplicate-name check never blocks a save from the
     * dashboard.
     */
    public dlg_customer_create(Context c, dashboard_fragment df) {
        super(c);
        this.c = c;
        this.df = df;
        custlist = new ArrayList<>();

    }

    /**
     * Opens the sales-channel-only form for a booking screen, which also serves as the Context. No
     * callback target is stored, so customer_created notifies no caller here.
     */
    public dlg_customer_create(booking booking_screen, struct_customer customer, boolean update) {
        super(booking_screen);
        c = booking_screen;
        update_sc = update;
        cs = customer;

    }

    /**
     * The first parameter is the list dialog that gets customer_created once the save completes.
     * The second is the Context that the dialog needs.
     */
    public dlg_customer_create(dlg_customer_list dcl, Context c, ArrayList<struct_customer> custlist) {
        super(c);
        this.c = c;
        this.custlist = custlist;
        this.dcl = dcl;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.customer_creation);
        // Back and outside taps cannot close the dialog. Only Cancel does, and Cancel also
        // notifies the booking or sale_return caller.
        setCancelable(false);
        title = (TextView) findViewById(R.id.title);


        name = (EditText) findViewById(R.id.name);
        gstn_no = (EditText) findViewById(R.id.gstn_no);
        city = (EditText) findViewById(R.id.city);
        state = (EditText) findViewById(R.id.state);
        phone = (EditText) findViewById(R.id.phone);
        email = (EditText) findViewById(R.id.email);
        country = (EditText) findViewById(R.id.country);
        address = (EditText) findViewById(R.id.address);
        sc = (EditText) findViewById(R.id.sc);
        dateBirth = (EditText) findViewById(R.id.dateBirth);
        pin_code = (EditText) findViewById(R.id.pin_code);

        Button add = (Button) findViewById(R.id.add);
        Button cancel = (Button) findViewById(R.id.cancel);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Keeps the keyboard hidden when the dialog opens, and resizes the window instead of
        // covering it once the keyboard appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        name_layout = (TextInputLayout) findViewById(R.id.name_layout);
        mobile_layout = (TextInputLayout) findViewById(R.id.mobile_layout);
        sc_layout = (TextInputLayout) findViewById(R.id.sc_layout);
        email_layout = (TextInputLayout) findViewById(R.id.email_layout);
        gst_layout = (TextInputLayout) findViewById(R.id.gst_layout);
        address_layout = (TextInputLayout) findViewById(R.id.address_layout);
        country_layout = (TextInputLayout) findViewById(R.id.country_layout);
        state_layout = (TextInputLayout) findViewById(R.id.state_layout);
        dob_layout = (TextInputLayout) findViewById(R.id.dob_layout);
        city_layout = (LinearLayout) findViewById(R.id.city_layout);

        // In update mode only the sales channel layout stays visible. Both branches set every
        // layout, so the result does not depend on the XML defaults.
        if(update_sc==true){
            name_layout.setVisibility(View.GONE);
            mobile_layout.setVisibility(View.GONE);
            sc_layout.setVisibility(View.VISIBLE);
            email_layout.setVisibility(View.GONE);
            gst_layout.setVisibility(View.GONE);
            address_layout.setVisibility(View.GONE);
            country_layout.setVisibility(View.GONE);
            state_layout.setVisibility(View.GONE);
            dob_layout.setVisibility(View.GONE);
            city_layout.setVisibility(View.GONE);
        }
        else {
            name_layout.setVisibility(View.VISIBLE);
            mobile_layout.setVisibility(View.VISIBLE);
            sc_layout.setVisibility(View.VISIBLE);
            email_layout.setVisibility(View.VISIBLE);
            gst_layout.setVisibility(View.VISIBLE);
            address_layout.setVisibility(View.VISIBLE);
            country_layout.setVisibility(View.VISIBLE);
            state_layout.setVisibility(View.VISIBLE);
            dob_layout.setVisibility(View.VISIBLE);
            city_layout.setVisibility(View.VISIBLE);
        }



        sp = PreferenceManager.getDefaultSharedPreferences(c);

        // Only executives are subject to the preference that blocks customer changes. For every
        // other role the flag stays false.
        if(constants.const_sa.getRole().equals("E")){
            restrict_executive_creation = sp.getBoolean(c.getResources().getString(R.string.key_disallow_customer_creation),false);
        }

        final Calendar calendar = Calendar.getInstance();

        // The picker opens on today's date. onDateSet stores the chosen day in cs at once, as
        // milliseconds for midnight, and shows the formatted date, so the date of birth needs no
        // copying on Add.
        datePickerDateofBirth = new DatePickerDialog(getContext(), android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                utils dt = new utils();
                long dateofBirting = dt.get_date_in_ms(year,month,dayOfMonth,0,0,0,0);
                cs.setDobmls(dateofBirting);
                dateBirth.setText(dt.get_date_from_ms(cs.getDobmls()));

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));


        // Only for a new customer: a sales channel cached as JSON under const_sales_channel is
        // applied through sales_channel_fetched, and only when its value is not empty. The add
        // branch further down replaces cs's sales channel struct and the field text with the first
        // channel from the local database, or an empty struct.
        if (cs.getKey() == null) {
            Gson gs = new Gson();
            String sales_channel = sp.getString(constants.const_sales_channel, null);
            if (sales_channel != null) {
                struct_sales_channel sales_channel_list = gs.fromJson(sales_channel, struct_sales_channel.class);
                if (sales_channel_list.getValue().length() > 0) {
                    sales_channel_fetched(sales_channel_list);
                }
            }

        }

        // Default country fallback: the last country saved from this form, then the synced
        // country, then "India". With both preferences empty, last_country becomes "India".
        last_country = sp.getString(c.getResources().getString(R.string.key_last_country), "");
        if(last_country.length()<=0){
            last_country = sp.getString(c.getResources().getString(R.string.key_sync_country), "");
            if(last_country.length()<=0){
                last_country="India";
            }
        }
        // The state is read with the same kind of fallback. When no last state exists, the state
        // name and its code are both taken from the profile keys, so the two always come from the
        // same source.
        last_state = sp.getString(c.getResources().getString(R.string.key_last_state), "");
        Log.e("country1",last_country+"/"+last_state);

        last_statecode = sp.getString(c.getResources().getString(R.string.key_last_state_code), "");
        if(last_state.length()<=0) {
            last_state = sp.getString(c.getResources().getString(R.string.key_state), "");
            last_statecode = sp.getString(c.getResources().getString(R.string.key_sync_state_code), "");
        }
        Log.e("country", last_country + "/" + last_state + " / "+last_statecode);

        // Country and state cannot take focus, so a tap goes to onClick and opens a picker instead
        // of the keyboard.
        country.setFocusable(false);

        state.setFocusable(false);

        country.setOnClickListener(this);
        state.setOnClickListener(this);


        dateBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The background is set to transparent before each show, so the Holo dialog theme
                // has no opaque frame around it.
                datePickerDateofBirth.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                datePickerDateofBirth.show();
            }
        });
        // Edit mode: every field is filled from the existing record.
        if (cs.getKey() != null) {
            title.setText("Customer: " + cs.getKey());

            name.setText(cs.getName());
            city.setText(cs.getCity());
            state.setText(cs.getState());
            email.setText(cs.getEmail());
            country.setText(cs.getCountry());
            address.setText(cs.getAddress());
            gstn_no.setText(cs.getGstn_no());
            pin_code.setText(cs.getPin_code());
            // A stored value of 0 or less means no date of birth, so the field is left empty
            // instead of showing the epoch.
            if(cs.getDobmls()>0) {
                dateBirth.setText(new utils().get_date_from_ms(cs.getDobmls()));
            }
            else{
                dateBirth.setText("");
            }
            // A mobile of 0 means no phone, matching how Add stores a blank phone. This keeps a
            // literal "0" out of the field.
            if(cs.getMobile()>0) {
                phone.setText(String.valueOf(cs.getMobile()));
            }
            else{
                phone.setText("");
            }


            // Only India uses the state picker. For other countries the state field becomes free
            // text and its click listener is removed.
            if(cs.getCountry().equals("India")) {
                state.setFocusable(false);
                state.setOnClickListener(this);
            }
            else{
                state.setFocusableInTouchMode(true);
                state.setFocusable(true);
                state.setOnClickListener(null);
            }

            // Records whose source is not const_source, or any record when an executive is
            // restricted, open read-only. Every input, the sales channel included, is disabled.
            if(cs.getSource().equals(constants.const_source)==false || restrict_executive_creation==true) {
                name.setEnabled(false);
                city.setEnabled(false);
                state.setEnabled(false);
                phone.setEnabled(false);
                email.setEnabled(false);
                country.setEnabled(false);
                address.setEnabled(false);
                gstn_no.setEnabled(false);
                pin_code.setEnabled(false);
                dateBirth.setEnabled(false);
                sc.setEnabled(false);
            }

            // Opened from a booking or a sale return, the name is locked and focus goes to the
            // phone, which is the field those screens need updated.
            if(b!=null) {
                name.setEnabled(false);
                phone.requestFocus();
                phone.setCursorVisible(true);
                Toast.makeText(c,"Please update phone number ",Toast.LENGTH_LONG).show();
            }
            else if(sr!=null) {
                name.setEnabled(false);
                phone.requestFocus();
                phone.setCursorVisible(true);
                Toast.makeText(c,"Please update phone number ",Toast.LENGTH_LONG).show();
            }


            // If the record already carries its sales channel struct, its value is shown straight
            // away. Otherwise a blocking spinner appears while fire_customer looks the channel up
            // by key, and sales_channel_fetched dismisses it.
            if(cs.getSales_channel_struct()!=null) {

                    sc.setText(String.valueOf(cs.getSales_channel_struct().getValue()));

            }
            else{
                myloader = new ProgressDialog(c);
                myloader.show();
                myloader.setCancelable(false);
                myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                myloader.setContentView(R.layout.pb_bar);

                fire_customer fi = new fire_customer(this);
                fi.get_customer_sc(cs.getSales_channel());
            }
        } else {

            // Add mode: the country comes from the fallback chain, and the state picker is
            // switched on or off the same way as in edit mode.
            title.setText("Add Customer");
            dateBirth.setText("");
            country.setText(last_country);
            cs.setCountry(last_country);
            if(cs.getCountry().equals("India")) {
                state.setFocusable(false);
                state.setOnClickListener(this);
            }
            else{
                state.setFocusableInTouchMode(true);
                state.setFocusable(true);
                state.setOnClickListener(null);
            }

            // The first sales channel stored locally becomes the default. With none stored, cs
            // gets a fresh empty struct_sales_channel instead of null.
            dbhelper db = new dbhelper(c);
            ArrayList<struct_sales_channel> sc_list = db.fetch_sales_channel();
            struct_sales_channel s_cha = new struct_sales_channel();
            if(sc_list.size()>0) {
                 s_cha = sc_list.get(0);
            }
            cs.setSales_channel_struct(s_cha);
            sc.setText(String.valueOf(cs.getSales_channel_struct().getValue()));


            // The remembered state and its code are used together. Without them, a fixed state
            // name and code pair is filled in so the state check on Add passes.
            if(last_state!=null && last_state.length()>0){
                state.setText(last_state);
                cs.setState(last_state);
                cs.setState_code(last_statecode);
            }
            else {
                state.setText("Punjab");
                cs.setState("Punjab");
                cs.setState_code("03");
            }

        }

        // Add handler: checks the form, writes the fields into cs and starts the save. A failed
        // check shows a toast and leaves the dialog open.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides whether the form needs at least one contact detail, email or phone.
                boolean contact_required = new utils().getBoolean(c.getResources().getString(R.string.key_customer_contact), false);

                // Checks run in order and stop at the first failure: name, sales channel, country,
                // state, email format, then the contact requirement.
                if(update_sc==false) {
                    if (name.getText().toString().trim().length() == 0) {
                        Toast.makeText(c, "Customer Name Not Specified!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (sc.getText().toString().trim().length() == 0) {
                        Toast.makeText(c, "Sales Channel Not Specified!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (country.getText().toString().trim().length() <= 0) {
                        Toast.makeText(c, "Country Not Specified!", Toast.LENGTH_SHORT).show();
                        state.setText("");
                        return;
                    } else if (state.getText().toString().trim().length() <= 0) {
                        Toast.makeText(c, "State Not Specified!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (email.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+") == false && email.getText().toString().trim().length() > 0) {
                        Toast.makeText(c, "Invalid Email id!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (contact_required && email.getText().length() <= 0 && phone.getText().length() <= 0) {
                        Toast.makeText(c, "Please enter either email or mobile number", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Duplicate check, ignoring case. When editing, it runs only if the name
                        // has changed, so renaming "abc" to "ABC" is never blocked. A new customer
                        // is always checked against the whole list.
                        boolean name_exists = false;
                        if (cs.getName() != null) {
                            if (cs.getName().equalsIgnoreCase(name.getText().toString().trim()) == false) {
                                for (int i = 0; i < custlist.size(); i++) {
                                    if (custlist.get(i).getName().equalsIgnoreCase(name.getText().toString().trim())) {

                                        Toast.makeText(c, "Customer name already exists", Toast.LENGTH_LONG).show();
                                        name_exists = true;
                                        break;
                                    }
                                }
                            }
                        } else {

                            for (int i = 0; i < custlist.size(); i++) {
                                if (custlist.get(i).getName().equalsIgnoreCase(name.getText().toString().trim())) {

                                    Toast.makeText(c, "Customer name already exists", Toast.LENGTH_LONG).show();
                                    name_exists = true;
                                    break;
                                }
                            }
                        }

                        // The spinner shows before the save starts, and customer_created or
                        // none_created dismisses it.
                        if (name_exists == false) {
                            myloader = new ProgressDialog(c);
                            myloader.show();
                            myloader.setCancelable(false);
                            myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            myloader.setContentView(R.layout.pb_bar);

                            cs.setGstn_no(gstn_no.getText().toString());
                            cs.setName(name.getText().toString().trim());
                            cs.setCity(city.getText().toString());
                            cs.setAddress(address.getText().toString());
                            // A blank phone is stored as 0. Spaces are dropped; any other non-digit
                            // text makes parseLong throw.
                            if (phone.getText().toString().trim().length() > 0)
                                cs.setMobile(Long.parseLong(phone.getText().toString().replaceAll("\\s", "")));
                            else
                                cs.setMobile(0);
                            cs.setEmail(email.getText().toString());
                            cs.setCountry(country.getText().toString());
                            cs.setState(state.getText().toString());


                            cs.setPin_code(pin_code.getText().toString());

                            // The key of the chosen channel struct is copied into cs. The struct's
                            // value only labels the field.
                            if(cs.getSales_channel_struct()!=null) {
                                cs.setSales_channel(cs.getSales_channel_struct().getKey());
                            }

                            // The country, state and state code are saved synchronously before the
                            // save, so the next new customer starts with them.
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString(c.getResources().getString(R.string.key_last_country),cs.getCountry());
                            editor.putString(c.getResources().getString(R.string.key_last_state),cs.getState());
                            editor.putString(c.getResources().getString(R.string.key_last_state_code),cs.getState_code());
                            editor.commit();
                            Log.e("country0",cs.getCountry()+"/"+cs.getState());
                            // firebase_2 is given this dialog, so the result arrives through its
                            // i_customer callbacks.
                            firebase_2 f = new firebase_2(dlg_customer_create.this);
                            f.save_customer(cs);
                            newentry = true;

                        }
                    }
                }
                else{
                    if (sc.getText().toString().trim().length() == 0) {
                        Toast.makeText(c, "Sales Channel Not Specified!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Update mode assumes a sales channel struct is set. It has no loader, so
                    // customer_created dismisses one only if it exists.
                    cs.setSales_channel(cs.getSales_channel_struct().getKey());

                        firebase_2 f = new firebase_2(dlg_customer_create.this);
                        f.save_customer(cs);
                }
            }
        });

        // Booking and sale_return callers are told about a cancelled edit, so they are not left
        // waiting on customer_edit.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(b!=null)
                    b.customer_edit_cancel();

                if(sr!=null)
                    sr.customer_edit_cancel();

                dismiss();
            }
        });

        // The sales channel field works only through its picker, dlg_customer_sc, which is opened
        // from onClick.
        sc.setFocusable(false);
        sc.setOnClickListener(this);

    }

    /**
     * Closes the save spinner without dismissing the dialog, so the form stays open with its
     * input.
     */
    @Override
    public void none_created() {
        myloader.dismiss();
    }


    /**
     * The keyboard is hidden on a short posted delay rather than at once, after pending view work
     * has run. It uses the view's own window token.
     */
    public static void closeKB(final View view) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //Closing keyboard
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 1);



    }

    /**
     * Forwards the saved record to each caller that was set. More than one can be set, as with the
     * constructor taking both a customer and customer_add_new.
     */
    @Override
    public void customer_created(struct_customer customer) {

        if (myloader != null)
            myloader.dismiss();
        if (b != null) {

            b.customer_edit(customer);
            Toast.makeText(c, "Customer updated ", Toast.LENGTH_LONG).show();
        }

        if (sr != null) {

            sr.customer_edit(customer);
            Toast.makeText(c, "Customer updated ", Toast.LENGTH_LONG).show();
        }

        if (can != null) {
            Toast.makeText(c, "Customer Created",Toast.LENGTH_LONG).show();
            can.customer_edited(customer);
        }
        if (dcl != null) {

            dcl.customer_created(customer);

        }
        if (dcac != null) {

            dcac.customer_created(customer);

        }

        // The customer cached as JSON under "customer" is replaced only when it has the same key
        // as the saved record. Gson returns null for a null string, so having no cached customer
        // skips this step.
        Gson gson = new Gson();
        String scJSON = sp.getString("customer",null);
        struct_customer cust = gson.fromJson(scJSON,struct_customer.class);
        if(cust!=null){
            if(cust.getKey().equals(customer.getKey()) == true) {
                SharedPreferences.Editor e1 = sp.edit();
                Gson gson2 = new Gson();
                String json = gson2.toJson(customer);
                e1.putString("customer", json);
                e1.commit();
            }
        }

        // The local customer table is checked for this record before the dialog closes.
        dbhelper dd = new dbhelper(c);
        dd.check_existing_customer(customer);

        dismiss();

    }

    @Override
    public void customer_edited(struct_customer customer) {

    }

    @Override
    public void customer_deleted(int key) {


    }

    @Override
    public void customer_fetched(struct_customer customer) {

    }

    @Override
    public void customer_in_use() {

    }

    @Override
    public void customer_list_fetched(ArrayList<struct_customer> customer) {

    }

    @Override
    public void sc_created(struct_sales_channel sc) {

    }

    @Override
    public void sc_fetched(ArrayList<struct_sales_channel> s_ch) {

    }

    /**
     * Applies a sales channel from the cached JSON, from fire_customer or from the picker. It also
     * writes the channel back to preferences, so the next new-customer form starts with it at
     * onCreate.
     */
    @Override
    public void sales_channel_fetched(struct_sales_channel sales_channel_list) {

        if (myloader != null)
            myloader.dismiss();

        cs.setSales_channel_struct(sales_channel_list);
        sc.setText(sales_channel_list.getValue());

        // Stored as JSON under const_sales_channel, which is the key onCreate reads for new
        // customers.
        SharedPreferences.Editor e1 = sp.edit();
        Gson gson2 = new Gson();
        String json2 = gson2.toJson(sales_channel_list);
        e1.putString(constants.const_sales_channel, json2);
        e1.commit();

    }

    /**
     * Clears the state text, because a state from the old country would no longer fit, and
     * switches state entry between the picker and free text. The state code in cs is left
     * unchanged.
     */
    @Override
    public void country_selected(String country) {
        this.country.setText(country);
        this.state.setText("");

        if(country.equals("India")) {
            state.setFocusable(false);
            state.setOnClickListener(this);
        }
        else{
            state.setFocusableInTouchMode(true);
            state.setFocusable(true);
            state.setOnClickListener(null);
        }
    }

    /**
     * The picker item's value fills the field and its key becomes the state code that Add saves.
     */
    @Override
    public void state_selected(struct_state_master s_master) {
        this.state.setText(s_master.getValue());
        cs.setState_code(s_master.getKey());
    }

    /**
     * One handler serves country, state and sales channel. Each opens a picker with this dialog as
     * the listener, which gets the choice back through country_selected, state_selected or
     * sales_channel_fetched.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch(id){
            case R.id.country:
                new dlg_country_list(this,c).show();
                break;
            case R.id.state:
                new dlg_state_list(this,c).show();
                break;
            case R.id.sc:
                new dlg_customer_sc(c,this).show();
                break;
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager)c.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0);
    }

    /**
     * Walks the view tree recursively and attaches a keyboard-hiding touch listener to every view
     * that is not an EditText. Returning false lets each touch carry on to the view's normal
     * handling.
     */
    public void setupDialog(View view) {

        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard(v);
                    return false;
                }

            });
        }
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);
                setupDialog(innerView);
            }
        }

    }




}
