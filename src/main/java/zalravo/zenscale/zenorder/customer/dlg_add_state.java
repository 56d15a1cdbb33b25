/*
 * Collects a city, state and country into the struct_customer cs. When a customer comes back
 * through customer_created, it updates the preference copy and the local database before closing.
 * The country and state fields cannot be focused, so country_selected and state_selected set their
 * text, and country_selected decides whether the state may be typed instead. The add button checks
 * that country and state are filled, shows a loader and copies the fields into cs. Two keyboard
 * helpers hide the soft keyboard: one after a short delay, and one on every touch of a view that
 * is not a text field.
 */
package zalravo.zenscale.zenorder.customer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.material.dlg_material_list;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;
import zalravo.zenscale.zenorder.profile.struct_state_master;

public class dlg_add_state extends Dialog implements i_customer, View.OnClickListener {
    Context context;
    SharedPreferences preferences;
    ProgressDialog myloader;
    dlg_material_list dml;

    EditText city,state,country;
    /**
     * Customer being assembled. The add button fills city, country and state, and state_selected
     * fills the state code.
     */
    struct_customer cs=new struct_customer();
    public dlg_add_state(Context context,dlg_material_list dml) {
        super(context);
        this.context=context;
        this.dml=dml;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.customer_creation);
        // Not cancelable, so only the cancel button or a completed creation closes the dialog.
        setCancelable(false);

        city = (EditText)findViewById(R.id.city);
        state = (EditText)findViewById(R.id.state);
        country = (EditText)findViewById(R.id.country);
        Button btnadd=(Button)findViewById(R.id.add);
        Button btncancel=(Button)findViewById(R.id.cancel);
        WindowManager.LayoutParams langWindow = new WindowManager.LayoutParams();
        Window window = this.getWindow();
        langWindow.copyFrom(window.getAttributes());
        langWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
        langWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(langWindow);
        // Keeps the keyboard hidden when the dialog opens, and resizes the dialog when the
        // keyboard does appear.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        Calendar myCalendar = Calendar.getInstance();

        // Country and state cannot take focus, so tapping them reaches this dialog's onClick
        // instead of opening the keyboard.
        country.setFocusable(false);
        state.setFocusable(false);
        country.setOnClickListener(this);
        state.setOnClickListener(this);
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Country is checked first. A missing country also clears the state, since the
                // state choice depends on the country.
                if (country.getText().toString().trim().length() <= 0) {
                    Toast.makeText(context, "Country Not Specified!", Toast.LENGTH_SHORT).show();
                    state.setText("");
                } else if (state.getText().toString().trim().length() <= 0) {
                    Toast.makeText(context, "State Not Specified!", Toast.LENGTH_SHORT).show();
                } else {
                    myloader=new ProgressDialog(context);
                    myloader.show();
                    myloader.setCancelable(false);
                    myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    myloader.setContentView(R.layout.pb_bar);
                    cs.setCity(city.getText().toString());
                    cs.setCountry(country.getText().toString());
                    cs.setState(state.getText().toString());
                    cs.getKey();
                }
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void customer_fetched(struct_customer cs) {

    }
    @Override
    public void customer_list_fetched(ArrayList<struct_customer> list) {

    }

    @Override
    public void none_created() {
        myloader.dismiss();
    }

    @Override
    public void customer_created(struct_customer cs) {
        // Closes the loader and updates the stored "customer" preference only when its key matches
        // the new customer. It then records the customer in the local database and closes the
        // dialog.
        myloader.dismiss();
        Gson gson=new Gson();
        struct_customer customer=gson.fromJson(preferences.getString("customer",null),struct_customer.class);
        if(customer!=null){
            if(customer.getKey().equals(cs.getKey())) {
                SharedPreferences.Editor editor=preferences.edit();
                editor.putString("customer",new Gson().toJson(cs));
                editor.commit();
            }
        }
        dbhelper dbh=new dbhelper(context);
        dbh.check_existing_customer(cs);
        dismiss();
    }

    @Override
    public void customer_edited(struct_customer cs) {

    }

    @Override
    public void customer_deleted(int pos) {

    }

    @Override
    public void customer_in_use() {

    }

    @Override
    public void country_selected(String state) {
        // Clears any previous state, since it belonged to the old country. For "India" the state
        // stays pick-only; for any other country it becomes a typed field with no click handler.
        country.setText(state);
        this.state.setText("");
        if(state.equals("India"))
        {
            this.state.setFocusable(false);
            this.state.setOnClickListener(this);
        }
        else {
            this.state.setFocusableInTouchMode(true);
            this.state.setFocusable(true);
            this.state.setOnClickListener(null);
        }

    }

    @Override
    public void sales_channel_fetched(struct_sales_channel scs) {

    }

    @Override
    public void state_selected(struct_state_master s) {
        // Sets both the shown name and the state code on cs, so the code is present only when a
        // state was picked rather than typed.
        state.setText(s.getValue());
        cs.setState_code(s.getKey());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.country && id != R.id.state) {
            return;
        }
    }
    public static void closeKB(final View view) {
        // Posts the hide 1 ms later on a Handler for the current thread, so it runs after the work
        // already queued there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 1);
    }
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =(InputMethodManager)context. getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Walks the view tree recursively. Every view that is not an EditText hides the keyboard when
     * touched, and returning false lets the touch continue to the view itself.
     */
    public void setupDialog(final View view) {

        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard(view);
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
