/*
 * Dialog that creates a vendor or edits one. The constructor used decides who is told about the
 * result (a dlg_vendor_list or a frag_vendor) and whether an existing struct_vendor is edited. The
 * form is filled from sv when sv has a key. Country and state are filled through picker dialogs,
 * which call back into country_selected and state_selected. On Add, the input is checked, sv is
 * filled, and sv is handed to a fire_vendor built with this dialog. vendor_created then closes the
 * dialog, tells the caller, and writes the vendor to the local database through dbhelper.
 */
package zalravo.zenscale.zenorder.vendor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.profile.dlg_country_list;
import zalravo.zenscale.zenorder.profile.dlg_state_list;
import zalravo.zenscale.zenorder.profile.struct_state_master;
import zalravo.zenscale.zenorder.utility.constants;

public class dlg_add_vendor extends Dialog implements i_vendor,View.OnClickListener{
    Context c;
    ProgressDialog myloader;
    EditText vendor,city,state,phone,address,email,country,gstn_no,pin_code;
    TextView title;
    /**
     * This static flag is shared by every instance and read by both adapters.
     * dlg_vendor_list.vendor_created sets it to true, and the next bind of row 0 clears it.
     */
    public static  boolean newentry;
    ArrayList<struct_vendor> sv_list;
    /**
     * A new, empty struct_vendor has a null key and a null value, which puts the dialog in add
     * mode. The four-argument constructor replaces it for editing.
     */
    struct_vendor sv = new struct_vendor();
    frag_vendor fv;
    dlg_vendor_list dvl;
    /**
     * Used by dlg_vendor_list. fv stays null, so vendor_created notifies only dvl.
     */
    public dlg_add_vendor(Context context,dlg_vendor_list dvl, ArrayList<struct_vendor> sv_list) {
        super(context);
        this.c = context;
        this.dvl = dvl;
        this.sv_list = sv_list;
    }

    /**
     * Add mode for frag_vendor. dvl stays null.
     */
    public dlg_add_vendor(Context context, frag_vendor fv, ArrayList<struct_vendor> sv_list){
        super(context);
        this.c = context;
        this.fv = fv;
        this.sv_list = sv_list;
    }
    /**
     * Edit mode. The given sv is changed in place when the user saves.
     */
    public dlg_add_vendor(Context context, frag_vendor fv, struct_vendor sv, ArrayList<struct_vendor> sv_list){
        super(context);
        this.c = context;
        this.fv = fv;
        this.sv = sv;
        this.sv_list = sv_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_add_vendor);
        vendor                   = (EditText) findViewById(R.id.vendor);
        title                   = (TextView) findViewById(R.id.title);
        gstn_no                   = (EditText) findViewById(R.id.gstn_no);
        city          = (EditText) findViewById(R.id.city);
        state          = (EditText) findViewById(R.id.state);
        phone          = (EditText) findViewById(R.id.phone);
        email                   = (EditText) findViewById(R.id.email);
        country                   = (EditText) findViewById(R.id.country);
        address        = (EditText) findViewById(R.id.address);
        pin_code        = (EditText) findViewById(R.id.pin_code);


        Button   add             = (Button)   findViewById(R.id.add);
        Button   cancel_add      = (Button)   findViewById(R.id.cancel);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // Country and state cannot take focus, so a tap opens a picker through onClick instead of
        // the keyboard. "India" is only the default; edit mode overwrites it with the stored
        // country.
        country.setFocusable(false);
        state.setFocusable(false);
        country.setOnClickListener(this);
        state.setOnClickListener(this);
        country.setText("India");


        if (sv.getKey() != null) {
            // A vendor whose source is set and differs from constants.const_source has every input
            // disabled. The values are still shown, and the Add button stays enabled.
            if (sv.getSource()!=null && !sv.getSource().equals(constants.const_source)){
                vendor.setEnabled(false);
                city.setEnabled(false);
                state.setEnabled(false);
                phone.setEnabled(false);
                email.setEnabled(false);
                country.setEnabled(false);
                address.setEnabled(false);
                gstn_no.setEnabled(false);
                state.setEnabled(false);
                pin_code.setEnabled(false);
            }
            title.setText("Vendor: " + sv.getKey());
            vendor.setText(sv.getValue());
            city.setText(sv.getCity());
            state.setText(sv.getState());
            // The stored mobile value is shown as its decimal text.
            phone.setText(String.valueOf(sv.getMobile()));
            email.setText(sv.getEmail());
            country.setText(sv.getCountry());
            address.setText(sv.getAddress());
            gstn_no.setText(sv.getGstn_no());
            pin_code.setText(sv.getPin_code());

            // For India, the state keeps its picker. For any other country, the state becomes free
            // text and its click listener is removed, matching country_selected.
            if (sv.getCountry() != null) {
                if (sv.getCountry().equals("India")) {
                    state.setFocusable(false);
                    state.setOnClickListener(this);
                } else {
                    state.setFocusableInTouchMode(true);
                    state.setFocusable(true);
                    state.setOnClickListener(null);
                }
            }

        } else {
            title.setText("Add Vendor");
        }

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: name, then country, then state. The first one that
                // fails shows a toast and nothing is saved. An empty country also clears the
                // state.
                if (vendor.getText().toString().trim().length() == 0) {
                    Toast.makeText(c, "Vendor name Not Specified!", Toast.LENGTH_SHORT).show();
                } else if (country.getText().toString().trim().length() <= 0) {
                    Toast.makeText(c, "Country Not Specified!", Toast.LENGTH_SHORT).show();
                    state.setText("");
                } else if (state.getText().toString().trim().length() <= 0) {
                    Toast.makeText(c, "State Not Specified!", Toast.LENGTH_SHORT).show();
                } else {
                    boolean ok = false;
                    // ok set to true marks a duplicate name and blocks the save. In add mode,
                    // every entry is compared. In edit mode, the comparison runs only when the
                    // trimmed name differs, ignoring case, from the current value, so a vendor
                    // never matches itself. For example, changing "Acme" to "ACME " skips the
                    // comparison, while renaming to "Beta" when "beta" is in the list shows the
                    // toast.
                    if(sv.getValue()==null) {
                        for (int i = 0; i < sv_list.size(); i++) {
                            if (sv_list.get(i).getValue().equalsIgnoreCase(vendor.getText().toString().trim())) {
                                Toast.makeText(c, "Vendor name already exists", Toast.LENGTH_LONG).show();
                                ok = true;
                                break;
                            }
                        }
                    }else{
                        if(!sv.getValue().equalsIgnoreCase(vendor.getText().toString().trim())){
                            for (int i = 0; i < sv_list.size(); i++) {
                                if (sv_list.get(i).getValue().equalsIgnoreCase(vendor.getText().toString().trim())) {
                                    Toast.makeText(c, "Vendor name already exists", Toast.LENGTH_LONG).show();
                                    ok = true;
                                    break;
                                }
                            }

                        }
                    }


                    if(!ok){
                    // The loader cannot be cancelled, and vendor_created dismisses it.
                    // setContentView comes after show() so that the pb_bar layout replaces the
                    // content the dialog builds when it is first shown.
                    myloader = new ProgressDialog(c);
                    myloader.show();
                    myloader.setCancelable(false);
                    myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    myloader.setContentView(R.layout.pb_bar);
                    // The name is stored exactly as typed, including spaces at either end,
                    // although the checks used the trimmed text.
                    sv.setValue(vendor.getText().toString());
                    sv.setAddress(address.getText().toString());
                    sv.setCity(city.getText().toString());
                    sv.setCountry(country.getText().toString());
                    sv.setState(state.getText().toString());
                    sv.setEmail(email.getText().toString());
                    sv.setGstn_no(gstn_no.getText().toString());
                    sv.setPin_code(pin_code.getText().toString());
                    // An empty phone leaves the earlier mobile value in place; spaces are dropped,
                    // and other text that is not a whole number makes parseLong throw.
                    if (phone.getText().toString().trim().length() > 0) {
                        sv.setMobile(Long.parseLong(phone.getText().toString().replaceAll("\\s", "")));
                    }
                    // An existing vendor (key set) is saved with save_vendor and then
                    // save_used_vendor_list. A new vendor goes through save_vendor only.
                    fire_vendor fire = new fire_vendor(dlg_add_vendor.this);
                    if (sv.getKey() != null) {


                        fire.save_vendor(sv);
                        fire.save_used_vendor_list(sv);

                    } else {
                        fire.save_vendor(sv);
                    }
                }
                }



            }
        });

        cancel_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }





    @Override
    public void vendor_fetched(ArrayList<struct_vendor> vendor_list) {
// NOT REQUIRED

    }

    @Override
    public void none_created() {
// NOT REQUIRED
    }

    @Override
    public void vendor_created(struct_vendor vendor) {
        // myloader is only created on the save path, so this callback relies on a save having
        // started. Each caller that is set (fv, dvl or both) is told, and then the local vendor
        // table is updated.
        myloader.dismiss();
        dismiss();
        if(fv!=null) {
            fv.vendor_created(vendor);
        }
        if(dvl!=null){
            dvl.vendor_created(vendor);
        }
        dbhelper db = new dbhelper(c);
        db.update_vendor_table(vendor);
    }



    @Override
    public void country_selected(String country) {
        // The state is cleared so that a state from the earlier country is not kept. The focus and
        // listener switch is the same as for an edited vendor's country.
        this.country.setText(country);
        state.setText("");
        if (country.equals("India")) {
            state.setFocusable(false);
            state.setOnClickListener(this);
        } else {
            state.setFocusableInTouchMode(true);
            state.setFocusable(true);
            state.setOnClickListener(null);
        }
    }

    @Override
    public void state_selected(struct_state_master v) {
        // The state key is written into sv right away, before Add is pressed. A state typed by
        // hand for a country other than India leaves state_code unchanged.
        state.setText(v.getValue());
        sv.setState_code(v.getKey());
    }

    @Override
    public void vendor_deleted(int position) {
// NOT REQUIRED
    }

    @Override
    public void vendor_in_use() {
// NOT REQUIRED
    }

    @Override
    public void onClick(View v) {
        // Taps on country or state open a picker that gets this dialog as its callback. After a
        // country other than India is chosen, state has no listener, so only the country picker
        // can open.
        switch (v.getId()){
            case  R.id.country:
                new dlg_country_list(this,c).show();
                break;
            case R.id.state:
                new dlg_state_list(this,c).show();
                break;
        }
    }
}
