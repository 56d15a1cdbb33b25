/*
 * Dialog that adds a new tax code or edits an existing one, then saves it through fire_tax_code.
 * It works in edit mode when the struct given to it already has a key, and in add mode with the
 * default empty struct. On Add it checks that editing is allowed, that all three fields are
 * filled, that the description is not a case-insensitive duplicate in code_list, and that rate and
 * cess parse as floats. It then shows a loader and starts the write. fire_tax_code reports success
 * through tax_code_added, which closes the loader and the dialog and forwards the saved code to
 * the fragment or list dialog that opened it.
 */
package zalravo.zenscale.zenorder.tax_code;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.hsn_code.dlg_taxcode_list;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_add_code extends Dialog implements i_tax_code {
    /**
     * Static flag shared with both tax code adapters. While it is true, the next bind of row 0 is
     * drawn grey, and that adapter resets the flag to false.
     */
    public static boolean newentry = false;
    /**
     * A fresh struct has a null key and value, which the later checks read as add mode. The edit
     * constructor replaces it with the code being edited, and that same object is updated and
     * saved.
     */
    struct_tax_code stc = new struct_tax_code();
    EditText desc, rate, cess;
    TextView title;
    Button add, cancel;
    boolean revoke_Editing = false;
    Context c;
    frag_tax_code ftc;
    dlg_taxcode_list dtl;
    /**
     * Existing codes, read only by the duplicate-description check.
     */
    ArrayList<struct_tax_code> code_list;
    ProgressDialog myloader;

    public dlg_add_code(Context context, dlg_taxcode_list dtl, ArrayList<struct_tax_code> code_list) {
        super(context);
        this.c = context;
        this.dtl = dtl;
        this.code_list = code_list;
    }


    public dlg_add_code(Context context, frag_tax_code ftc, ArrayList<struct_tax_code> code_list) {
        super(context);
        this.c = context;
        this.ftc = ftc;
        this.code_list = code_list;
    }

    public dlg_add_code(Context context, struct_tax_code stc, frag_tax_code ftc, ArrayList<struct_tax_code> code_list) {
        super(context);
        this.c = context;
        this.stc = stc;
        this.ftc = ftc;
        this.code_list = code_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_add_code);

        // Copies the current attributes first so that only width and height change: full screen
        // width, height fitted to content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = this.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        desc = findViewById(R.id.desc);
        rate = findViewById(R.id.rate);
        cess = findViewById(R.id.cess);
        title = findViewById(R.id.title);
        add = findViewById(R.id.add);
        cancel = findViewById(R.id.cancel);

        if (stc.getKey() != null) {
            title.setText("Tax Code: " + stc.getKey());
            desc.setText(stc.getValue());
            rate.setText(String.valueOf(stc.getRate()));
            cess.setText(String.valueOf(stc.getCess()));
        } else {
            title.setText("Add Tax Code");
        }

        // Editing is blocked when the material module preference is on, or when the company type
        // is exactly "C"; either one is enough.
        revoke_Editing = new utils().getBoolean(c.getResources().getString(R.string.key_module_material), false);
        if (new utils().getString(c.getResources().getString(R.string.key_company_type), "").equals("C")) {
            revoke_Editing = true;
        }

        if (revoke_Editing) {
            desc.setEnabled(false);
            rate.setEnabled(false);
            cess.setEnabled(false);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (revoke_Editing) {
                    Toast.makeText(c, "Editing disallowed", Toast.LENGTH_SHORT).show();
                } else if (desc.getText().toString().trim().length() <= 0) {
                    Toast.makeText(c, "Description Not Specified", Toast.LENGTH_SHORT).show();
                } else if (rate.getText().toString().trim().length() <= 0) {
                    Toast.makeText(c, "Rate Not Specified", Toast.LENGTH_SHORT).show();
                } else if (cess.getText().toString().trim().length() <= 0) {
                    Toast.makeText(c, "Cess Not Specified", Toast.LENGTH_SHORT).show();
                } else {
                    boolean exist = false;

                    // A new code is compared against every description in code_list. An edited
                    // code is compared only when its description changed, ignoring case, so saving
                    // "GST 5" as "gst 5" skips the check and does not match the code against
                    // itself.
                    if (stc.getValue() == null) {
                        for (int i = 0; i < code_list.size(); i++) {
                            if (code_list.get(i).getValue().equalsIgnoreCase(desc.getText().toString().trim())) {
                                exist = true;
                                Toast.makeText(c, "Tax code already exists", Toast.LENGTH_LONG).show();
                                break;
                            }
                        }
                    } else {
                        if (!stc.getValue().equalsIgnoreCase(desc.getText().toString().trim())) {
                            for (int i = 0; i < code_list.size(); i++) {
                                if (code_list.get(i).getValue().equalsIgnoreCase(desc.getText().toString().trim())) {
                                    exist = true;
                                    Toast.makeText(c, "Tax code already exists", Toast.LENGTH_LONG).show();
                                    break;
                                }
                            }
                        }
                    }
                    if (!exist) {
                        float rate_val, cess_val;
                        try {
                            // A value such as "5%" throws here; the toast and return leave stc
                            // unchanged and start no write.
                            rate_val = Float.parseFloat(rate.getText().toString());
                            cess_val = Float.parseFloat(cess.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(c, "Invalid Rate or Cess", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        myloader = new ProgressDialog(c);
                        myloader.show();
                        // Not cancelable, so it stays up until tax_code_added, or fire_tax_code's
                        // failure path, dismisses it.
                        myloader.setCancelable(false);
                        myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        myloader.setContentView(R.layout.pb_bar);

                        // Rate and cess were parsed before the loader was shown.
                        stc.setRate(rate_val);
                        stc.setCess(cess_val);
                        stc.setValue(desc.getText().toString());

                        fire_tax_code st = new fire_tax_code(dlg_add_code.this);
                        Log.e("key", stc.getKey() + "/");
                        // With a key, sub_add_code overwrites the code at that key. Without one,
                        // add_code first assigns the next numeric key and then calls sub_add_code.
                        if (stc.getKey() != null) {
                            st.sub_add_code(stc);
                        } else {
                            st.add_code(stc);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void tax_code_fetched(ArrayList<struct_tax_code> data) {

    }

    @Override
    public void tax_code_added(struct_tax_code stc) {
        // Both the loader and the dialog close before the owners are told, and ftc and dtl each
        // receive the saved code if set.
        myloader.dismiss();
        dismiss();
        if (ftc != null)
            ftc.tax_code_added(stc);
        if (dtl != null)
            dtl.tax_code_added(stc);
    }

    @Override
    public void none_created() {

    }

    @Override
    public void tax_deleted(int position) {

    }

    @Override
    public void tax_in_use() {

    }
}
