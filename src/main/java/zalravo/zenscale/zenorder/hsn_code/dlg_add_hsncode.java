/*
 * Dialog for adding an HSN/SAC code or editing one. The tax is either a single value (type "V") or
 * a slab made of lower tax, upper tax and slab value (type "S"). The code field is filled from
 * dlg_search_hsnlist and the tax fields from dlg_taxcode_list, which call back through
 * selected_hsncode_desc and add_view_data. Add validates the inputs, rejects a code already in
 * shc_list, copies them onto shc and passes it to fire_hsn_code behind a progress dialog.
 * hsn_code_added then hands the record to whichever of frag_hsn_code or dlg_hsncode_list opened
 * the dialog; none_created only clears the spinner.
 */
package zalravo.zenscale.zenorder.hsn_code;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_add_hsncode extends Dialog implements i_hsn_code {

    Context c;
    TextView title;
    EditText code,desc,type,slab_value,lower_slab,upper_slab,value;
    TextInputLayout lower_slab_layout,upper_slab_layout,slab_value_layout,value_layout;
    Button cancel,add;
    CheckBox slab_wise_cb;
    /**
     * Starts with a null key, which marks add mode; the editing constructor replaces it with the
     * record being edited.
     */
    struct_hsn_code shc=new struct_hsn_code();
    /**
     * Set in onCreate from stored settings; when true the inputs are disabled and Add refuses to
     * save.
     */
    boolean revoke_Editing=false;
    /**
     * Holds "V" or "S" and decides which inputs Add checks and which shc fields it clears.
     */
    String sel_type;
    /**
     * Taxes picked in this session through add_view_data; while one stays null, Add leaves the
     * matching tax on shc as it was.
     */
    struct_tax_code sel_value_tax,sel_lower_tax,sel_upper_tax;
    /**
     * Each constructor sets only one of dhl and fhc, and hsn_code_added reports to that one.
     */
    dlg_hsncode_list dhl;
    ProgressDialog myloader;
    /**
     * Existing codes used only for the duplicate check; this is the caller's list, not a copy.
     */
    ArrayList<struct_hsn_code> shc_list;
    frag_hsn_code fhc;
    /**
     * Add mode opened from the code list dialog.
     */
    public dlg_add_hsncode(Context context,dlg_hsncode_list dhl,ArrayList<struct_hsn_code> model2) {
        super(context);
        this.c=context;
        this.dhl=dhl;
        this.shc_list=model2;

    }

    /**
     * Add mode opened from frag_hsn_code.
     */
    public dlg_add_hsncode(Context context, frag_hsn_code frag_hsn_code,ArrayList<struct_hsn_code> model2) {
        super(context);
        this.c=context;
        this.fhc=frag_hsn_code;
        this.shc_list=model2;

    }

    /**
     * Edit mode: shc is the record to edit, and Add changes it in place through its setters.
     */
    public dlg_add_hsncode(Context context, struct_hsn_code shc, frag_hsn_code fhc, ArrayList<struct_hsn_code> model) {
        super(context);
        this.c = context;
        this.shc = shc;
        this.fhc = fhc;
        this.shc_list=model;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_add_hsncode);

        // Copies the window's current attributes, then makes the dialog full screen width and only
        // as tall as its content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        title = findViewById(R.id.title);
        code = findViewById(R.id.code);
        desc = findViewById(R.id.desc);
        lower_slab = findViewById(R.id.slab_lower);
        upper_slab = findViewById(R.id.slab_upper);
        slab_value = findViewById(R.id.slab_value);
        slab_wise_cb = findViewById(R.id.slab_wise_cb);
        value = findViewById(R.id.value);

        lower_slab_layout = findViewById(R.id.slab_lower_layout);
        upper_slab_layout = findViewById(R.id.slab_upper_layout);
        slab_value_layout = findViewById(R.id.slab_value_layout);
        value_layout = findViewById(R.id.value_layout);

        // The code cannot be typed; tapping opens the HSN search dialog, which fills both code and
        // desc through selected_hsncode_desc.
        code.setFocusable(false);
        code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    new dlg_search_hsnlist(c,dlg_add_hsncode.this).show();
            }
        });

        // Tax fields are fill-only too: each tap opens dlg_taxcode_list for that field, so a tax
        // reaches sel_*_tax only through add_view_data.
        value.setFocusable(false);
        lower_slab.setFocusable(false);
        upper_slab.setFocusable(false);
        value_layout.setVisibility(View.VISIBLE);

        slab_wise_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Changing the type toggles which inputs show; the selected type decides
                // which checks Add runs.
                if (slab_wise_cb.isChecked()) {
                    sel_type = "S";
                    value_layout.setVisibility(View.GONE);
                    upper_slab_layout.setVisibility(View.VISIBLE);
                    lower_slab_layout.setVisibility(View.VISIBLE);
                    slab_value_layout.setVisibility(View.VISIBLE);
                } else {
                    sel_type = "V";
                    value_layout.setVisibility(View.VISIBLE);
                    upper_slab_layout.setVisibility(View.GONE);
                    lower_slab_layout.setVisibility(View.GONE);
                    slab_value_layout.setVisibility(View.GONE);

                }
            }
        });


        // Edit mode: setChecked(true) below fires the listener, which selects type "S" and shows the
        // slab fields.
        if (shc.getKey() != null) {
            title.setText("HSN/SAC Code: " + shc.getKey());
            code.setText(shc.getKey());
            desc.setText(shc.getDesc());
            // Set before the checkbox is touched, so sel_type is correct even when setChecked does
            // not fire the listener.
            sel_type = shc.getType();

            if (shc.getType().equals("S")) {
                slab_wise_cb.setChecked(true);
                slab_value.setText(String.valueOf(shc.getSlab_value()));
                lower_slab.setText(shc.getSlab_lower_tax().getValue());
                upper_slab.setText(shc.getSlab_upper_tax().getValue());
            } else if (shc.getType().equals("V")) {
                slab_wise_cb.setChecked(false);
                value.setText(shc.getValue_tax().getValue());
            }
        }
        else
        {
            title.setText("Add HSN/SAC Code");
            // New records default to a single value tax, matching the value field made visible
            // above.
            shc.setType("V");
            sel_type = "V";
        }

        // Editing is locked when the stored flag under key_module_material is true (default false)
        // or when the stored company type is "C".
        revoke_Editing = new utils().getBoolean(c.getResources().getString(R.string.key_module_material), false);
        if (new utils().getString(c.getResources().getString(R.string.key_company_type), "").equals("C"))
            revoke_Editing = true;

        if (revoke_Editing) {

            code.setEnabled(false);
            desc.setEnabled(false);
            slab_wise_cb.setEnabled(false);
            slab_value.setEnabled(false);
            lower_slab.setEnabled(false);
            upper_slab.setEnabled(false);
            value.setEnabled(false);
        }

        value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_taxcode_list(c,dlg_add_hsncode.this,value).show();
            }
        });

        upper_slab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_taxcode_list(c,dlg_add_hsncode.this,upper_slab).show();
            }
        });

        lower_slab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new dlg_taxcode_list(c,dlg_add_hsncode.this,lower_slab).show();
            }
        });

        cancel=findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        add=findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(revoke_Editing) {
                    Toast.makeText(c, "Editing disallowed", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Checks run in order and stop at the first failure with a toast; text that is
                // empty or only whitespace counts as missing.
                if (code.getText().toString().trim().length() <= 0) {
                    Toast.makeText(c, "HSN Code Not Specified", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (desc.getText().toString().trim().length() <= 0) {
                    Toast.makeText(c, "HSN Code Description Not Specified", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (sel_type.equals("V")) {
                    if (value.getText().toString().trim().length() <= 0) {
                        Toast.makeText(c, "Value Not Specified", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Saving as a single value blanks the slab keys and sets the slab value to 0,
                    // so a record switched from "S" keeps no slab data.
                    shc.setSlab_upper("");
                    shc.setSlab_lower("");
                    shc.setSlab_value(0L);
                } else if (sel_type.equals("S")) {
                    if (lower_slab.getText().toString().trim().length() <= 0) {
                        Toast.makeText(c, "Lower Slap Not Specified", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (upper_slab.getText().toString().trim().length() <= 0) {
                        Toast.makeText(c, "Upper Slap Not Specified", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (slab_value.getText().toString().trim().length() <= 0) {
                        Toast.makeText(c, "Slap Value Not Specified", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    shc.setSlab_value(Long.parseLong(slab_value.getText().toString()));

                    // A slab record carries no single value key.
                    shc.setValue("");
                }

                utils t=new utils();

                boolean al_exists=false;

                // a changed or new code must not match an existing one
                if(shc.getKey()==null)
                {
                    // Every key in shc_list must be non-null, because equalsIgnoreCase is called
                    // on it.
                    for(int i=0;i<shc_list.size();i++)
                    {
                        if(shc_list.get(i).getKey().equalsIgnoreCase(code.getText().toString().trim()))
                        {
                            al_exists=true;
                            Toast.makeText(c, "HSN Code already exists", Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                }
                else
                {
                    // Compares with the entered text trimmed, ignoring case. Saving an edited
                    // "9983" unchanged skips the scan, so the record cannot clash with itself.
                    // Changing it to "9984" while shc_list holds "9984" sets al_exists and shows
                    // the toast.
                    if(!shc.getKey().equalsIgnoreCase(code.getText().toString().trim()))
                    {
                        for(int i=0;i<shc_list.size();i++)
                        {
                            if(shc_list.get(i).getKey().equalsIgnoreCase(code.getText().toString().trim()))
                            {
                                al_exists=true;
                                Toast.makeText(c, "HSN Code already exists", Toast.LENGTH_LONG).show();
                                break;
                            }
                        }

                    }
                }



                if(!al_exists)
                {
                    shc.setKey(code.getText().toString());
                    shc.setDesc(desc.getText().toString());
                    shc.setType(sel_type);
                    // A tax is copied only when one was picked in this session, so in edit mode a
                    // tax that was not re-picked keeps its stored key and object.
                    if (sel_type.equals("V") && sel_value_tax != null) {
                        shc.setValue(sel_value_tax.getKey());
                        shc.setValue_tax(sel_value_tax);
                    }
                    if (sel_type.equals("S") && sel_lower_tax != null) {
                        shc.setSlab_lower(sel_lower_tax.getKey());
                        shc.setSlab_lower_tax(sel_lower_tax);
                    }
                    if (sel_type.equals("S") && sel_upper_tax != null) {
                        shc.setSlab_upper(sel_upper_tax.getKey());
                        shc.setSlab_upper_tax(sel_upper_tax);
                    }

                    // A non-cancelable spinner with the pb_bar layout on a transparent background;
                    // it stays up until hsn_code_added or none_created dismisses it.
                    myloader = new ProgressDialog(c);
                    myloader.show();
                    myloader.setCancelable(false);
                    myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    myloader.setContentView(R.layout.pb_bar);

                    // fire_hsn_code is given this dialog, which implements i_hsn_code, as the
                    // receiver for its results.
                    fire_hsn_code mhc = new fire_hsn_code(dlg_add_hsncode.this);

                    if (shc.getKey() != null)
                        mhc.sub_add_code(shc);
                    else
                        mhc.add_hsncode(shc);
                }
            }
        });

    }



    /**
     * Required by i_hsn_code; this dialog takes no action on tax fetch results.
     */
    @Override
    public void tax_fetched_lower_slab(struct_hsn_code msc) {

    }

    @Override
    public void tax_fetched_upper_slab(struct_hsn_code msc) {

    }

    @Override
    public void tax_fetched_value(struct_hsn_code msc) {

    }

    @Override
    public void hsn_code_added(struct_hsn_code shc) {

        // myloader is created only by Add, so this callback must come after a save started there.
        myloader.dismiss();

        // The fragment is preferred when both references exist; after reporting, the dialog closes
        // itself.
        if(fhc!=null)
            fhc.hsn_code_added(shc);
        else if(dhl!=null)
            dhl.hsn_code_added(shc);

        dismiss();
    }

    /**
     * Empty: this dialog takes no action on list fetches, deletions or in-use notices.
     */
    @Override
    public void hsn_code_fetched(ArrayList<struct_hsn_code> osc) {

    }

    @Override
    public void hsn_deleted(int position) {

    }

    @Override
    public void hsn_in_use() {

    }


    /**
     * The target EditText is matched by reference against the three tax fields, so the picker must
     * return the same field object it was opened with; a pick made for upper_slab, for example,
     * sets only sel_upper_tax.
     */
    @Override
    public void add_view_data(EditText et, struct_tax_code tc) {

        // Shows the tax value, while the picked tax is kept until Add stores its key on shc.
        et.setText(tc.getValue());

        if(et==value)
        {
            Log.e("stcc", tc.getKey());
            sel_value_tax = tc;
        }

        if(et==lower_slab)
        {
            Log.e("stcc", tc.getKey());
            sel_lower_tax = tc;
        }

        if(et==upper_slab)
        {
            Log.e("stcc", tc.getKey());
            sel_upper_tax = tc;
        }

    }

    @Override
    public void selected_hsncode_desc(struct_hsn_master shm) {
       // Both code and description come from the chosen master entry, overwriting any description
       // typed earlier.
       code.setText(shm.getKey());
       desc.setText(shm.getValue());
    }

    @Override
    public void none_created() {
        // Only closes the spinner; the dialog stays open with its inputs, so Add can be pressed
        // again.
        myloader.dismiss();
    }
}
