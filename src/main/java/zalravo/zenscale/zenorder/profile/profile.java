/*
 * Loads a company profile into a form, lets the user edit it, and saves it back. onCreate wires
 * the fields and makes the form read-only, with the save button hidden, for any role other than
 * "A". It then shows a blocking loader and asks fire_profile to fetch the profile; the i_profile
 * callbacks profile_fetched and none_exist are where that loader is dismissed. Country and state
 * are chosen in dialogs that call back country_selected and state_selected. The latter writes the
 * state code into the shared sp object, which the save click later fills from the fields. After a
 * save, data_saved copies country and state code into the global constants holder and default
 * shared preferences, along with a JSON copy of the whole profile.
 */
package zalravo.zenscale.zenorder.profile;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.alerts.customize_alert;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class profile extends AppCompatActivity implements i_profile, View.OnClickListener {

    EditText companyName,email,phone, http, addLine1, addLine2, addLine3, city, State,gstin,companyNote,companyTag;
    EditText country,zip,bank_details;
    Button save;
    /**
     * Working copy of the profile; profile_fetched replaces it outright, and state_selected writes
     * the state code into whichever object is current, so that code survives until save because
     * the save click only overwrites the other fields.
     */
    struct_profile sp = new struct_profile();
    ProgressDialog myloader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        new utils().hidekeyboard_focus(profile.this);

        myloader = new ProgressDialog(profile.this);

        companyName = (EditText)findViewById(R.id.companyName);
        email=findViewById(R.id.email);

        phone=findViewById(R.id.phone);
        http=findViewById(R.id.http);

        addLine1=findViewById(R.id.addLine1);
        addLine2=findViewById( R.id.addLine2);

        addLine3=findViewById( R.id.addLine3);
        gstin= findViewById(R.id.gstin);

        city=findViewById(R.id.city);
        State=findViewById(R.id.State);
        zip = findViewById( R.id.zip);
        save = findViewById( R.id.save);
        country = findViewById( R.id.country );
        bank_details = findViewById( R.id.bank_details );
        // India is the default until a fetched profile supplies a non-empty country.
        country.setText("India");


        // The role comes from the global constants holder; any value other than exactly "A" locks
        // the listed fields, and saving becomes impossible once the button is gone.
        if(!constants.const_sa.getRole().equals("A")){
            companyName.setEnabled( false );
            email.setEnabled( false );
            phone.setEnabled( false );
            http.setEnabled( false );
            addLine1.setEnabled( false );
            addLine2.setEnabled( false );
            addLine3.setEnabled( false );
            city.setEnabled( false );
            State.setEnabled( false );
            country.setEnabled( false );
            zip.setEnabled( false );
            gstin.setEnabled( false );
            bank_details.setEnabled( false );
            save.setVisibility( View.GONE );
        }


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Profile");
        }


        // Cancel is disabled so the user cannot touch the form before profile_fetched or
        // none_exist dismisses the loader; the transparent background and the pb_bar layout
        // replace the default dialog look.
        myloader = new ProgressDialog(profile.this);
        myloader.show();
        myloader.setCancelable(false);
        myloader.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        myloader.setContentView(R.layout.pb_bar);

        new fire_profile(profile.this).get_profile();

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Country and state are the only required fields, and other fields may be blank;
                // an empty country also clears the state before stopping.
                if(country.getText().toString().length()<=0){
                    Toast.makeText(profile.this, "Please enter your Country", Toast.LENGTH_SHORT).show();
                    State.setText("");
                    return;
                }
                if(State.getText().toString().length()<=0){
                    Toast.makeText(profile.this, "Please enter your State", Toast.LENGTH_SHORT).show();
                    return;
                }

                myloader.show();
                myloader.setCancelable(false);
                myloader.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                myloader.setContentView(R.layout.pb_bar);
                // Most fields are trimmed, but country, GSTIN and bank details are stored exactly
                // as typed.
                sp.setCompanyName(companyName.getText().toString().trim());
                sp.setEmail(email.getText().toString().trim());
                sp.setPhone(phone.getText().toString().trim());
                sp.setHttp(http.getText().toString().trim());
                sp.setAddLine1(addLine1.getText().toString().trim());
                sp.setAddLine2(addLine2.getText().toString().trim());
                sp.setAddLine3(addLine3.getText().toString().trim());
                sp.setCity(city.getText().toString().trim());
                sp.setState(State.getText().toString().trim());
                sp.setZip(zip.getText().toString().trim());
                sp.setCountry(country.getText().toString());
                sp.setGstin(gstin.getText().toString());
                sp.setBank_details(bank_details.getText().toString());
                // The comparison is exact and case-sensitive, so any country other than "India"
                // saves state code "0"; for India the code from the fetch or from state_selected
                // is kept.
                if(!sp.getCountry().equals("India")){
                    sp.setState_code("0");
                }

                new fire_profile(profile.this).save_profile(sp);

            }
        });


        // Not focusable, so a tap opens the country dialog instead of the keyboard.
        country.setFocusable(false);
        country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_country_list(profile.this, profile.this).show();
            }
        });

        // State starts as a picker, which suits India; profile_fetched and country_selected turn
        // it into a typed field for other countries by removing this listener.
        State.setFocusable(false);
        State.setOnClickListener(this);


    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void data_saved(struct_profile sp) {
        // Updates the global constants holder so other screens get the new country and state code
        // without reading storage again.
        customize_alert.showAlert_ok(profile.this,"Success","Profile saved Sucessfully");

        constants.const_sa.setCountry(sp.getCountry());
        constants.const_sa.setState_code(sp.getState_code());

        // commit writes synchronously; country and state code go under resource-string keys, while
        // the "profile" key holds the Gson JSON of the whole struct_profile.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor2 = prefs.edit();
        editor2.putString(getResources().getString(R.string.key_sync_state_code), sp.getState_code());
        editor2.putString(getResources().getString(R.string.key_sync_country), sp.getCountry());
        editor2.commit();

        String value = new Gson().toJson(sp);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("profile", value);
        editor.commit();

        myloader.dismiss();
    }

    @Override
    public void profile_fetched(struct_profile sp) {
        // Keeping the fetched object means a later save edits it in place, so values not shown in
        // the form, such as the state code, are carried through.
        this.sp = sp;
        myloader.dismiss();
        companyName.setText(sp.getCompanyName());
        email.setText(sp.getEmail());
        phone.setText(sp.getPhone());
        http.setText(sp.getHttp());
        addLine1.setText(sp.getAddLine1());
        addLine2.setText(sp.getAddLine2());
        addLine3.setText(sp.getAddLine3());
        city.setText(sp.getCity());
        State.setText(sp.getState());
        country.setText(sp.getCountry());
        zip.setText(sp.getZip());
        gstin.setText(sp.getGstin());
        bank_details.setText( sp.getBank_details() );

        // A null or empty country falls back to India and leaves State as a picker; a non-India
        // country makes State typeable by dropping the click listener.
        if(sp.getCountry()==null || sp.getCountry().length()<=0){
            country.setText("India");
        }else{
            country.setText(sp.getCountry());
            if(!sp.getCountry().equals("India")){
                State.setFocusableInTouchMode(true);
                State.setFocusable( true );
                State.setOnClickListener( null );
            }
        }
    }

    @Override
    public void none_exist() {
        myloader.dismiss();
    }

    /**
     * Any change of country clears the state text, but the state code in sp is left as it is until
     * a state is picked or a save resets it to "0" for a non-India country.
     */
    @Override
    public void country_selected(String id) {
        country.setText(id);
        State.setText( "" );
        if(id.equals("India")){
            State.setFocusable(false);
            State.setOnClickListener(this);
        }else{
            State.setFocusableInTouchMode(true);
            State.setFocusable( true );
            State.setOnClickListener( null );
        }
    }

    @Override
    public void state_selected(struct_state_master sm) {
        State.setText(sm.getValue());
        sp.setState_code(sm.getKey());
    }

    @Override
    public void onClick(View view) {
        new dlg_state_list(profile.this, profile.this).show();
    }
}
