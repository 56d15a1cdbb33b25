/*
 * Dialog for creating or editing one discount coupon. When editing, it fills the form from the
 * existing coupon, and only users whose role is "A" may change anything. The save button validates
 * the fields, rejects a code already in the given list, and hands the coupon to
 * fire_discount_coupon for saving behind a blocking loader. The validity date can only be set
 * through a date picker, which writes straight into the coupon. discount_added then passes the
 * coupon to whichever owner built the dialog, writes it to the local database, and closes both the
 * dialog and the loader.
 */
package zalravo.zenscale.zenorder.discount_coupon;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_add_discount_coupon extends Dialog {
    Context con;
    EditText code, desc, rate, valid;
    Button add, cancel;
    /**
     * Starts as a fresh coupon for the add case, and the four-argument constructor replaces it.
     * The date picker writes the validity date into whichever coupon this holds.
     */
    struct_discount_coupon sdc = new struct_discount_coupon();
    /**
     * The constructors set one of ddcl or fdc. discount_added notifies whichever of them is
     * non-null.
     */
    dlg_discount_coupon_list ddcl;
    frag_discount_coupon fdc;
    /**
     * Existing coupons, used only for the duplicate-code check when saving.
     */
    ArrayList<struct_discount_coupon> sdc_list;
    utils ut = new utils();
    ProgressDialog myloader;

    public dlg_add_discount_coupon(Context c, dlg_discount_coupon_list d, ArrayList<struct_discount_coupon> list) {
        super(c);
        con = c;
        ddcl = d;
        sdc_list = list;

    }

    public dlg_add_discount_coupon(Context c, frag_discount_coupon d, ArrayList<struct_discount_coupon> list) {
        super(c);
        con = c;
        fdc = d;
        sdc_list = list;

    }

    public dlg_add_discount_coupon(Context c, frag_discount_coupon d, struct_discount_coupon s, ArrayList<struct_discount_coupon> list) {
        super(c);
        con = c;
        fdc = d;
        sdc = s;
        sdc_list = list;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_discount_coupon);

        code = findViewById(R.id.code);
        desc = findViewById(R.id.desc);
        rate = findViewById(R.id.rate);
        add = findViewById(R.id.add_discount);
        valid = findViewById(R.id.valid);
        cancel = findViewById(R.id.cancel);
        // The form is prefilled only for a coupon flagged as editing. The date is shown formatted,
        // while the millisecond value stays in sdc.
        if (sdc != null && sdc.isEditing()) {
            code.setText(sdc.getCode());
            rate.setText(String.valueOf(sdc.getRate()));
            desc.setText(sdc.getDesc());
            valid.setText(ut.get_date_from_ms(sdc.getValidity_date_ms()));
        }
        // Users whose role is not "A" can see the form, but every input is disabled. The save
        // handler checks the role again before doing anything.
        if (!constants.const_sa.getRole().equals("A")) {
            code.setEnabled(false);
            rate.setEnabled(false);
            desc.setEnabled(false);
            valid.setEnabled(false);

        }

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!constants.const_sa.getRole().equals("A")) {
                    Toast.makeText(con, "You are not authorized to update Discount coupon", Toast.LENGTH_LONG).show();
                    return;
                }
                // Checks run in order and stop at the first failure, each showing its own toast.
                if (desc.getText().length() <= 0) {
                    Toast.makeText(con, "Discount Description Required", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (rate.getText().length() <= 0) {
                    Toast.makeText(con, "Discount Rate Required", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (valid.getText().length() <= 0) {
                    Toast.makeText(con, "Discount validity date missing!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Float.parseFloat turns "12.5" into 12.5f but throws on "abc", which ends the
                // click with a toast.
                float parsed_rate;
                try {
                    parsed_rate = Float.parseFloat(rate.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(con, "Discount Rate Invalid", Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean error = false;
                // A null key means a new coupon, so the trimmed code is compared
                // case-insensitively with every listed code; for example " save10 " matches an
                // existing "SAVE10". When editing, the list is searched only if the code differs
                // from the coupon's current code, so keeping the same code is not reported as a
                // duplicate.
                if (sdc.getKey() == null) {
                    for (int i = 0; i < sdc_list.size(); i++) {
                        if (sdc_list.get(i).getCode().equalsIgnoreCase(code.getText().toString().trim())) {
                            Toast.makeText(con, "Discount Coupon already exists", Toast.LENGTH_LONG).show();
                            error = true;
                            break;
                        }
                    }
                } else {
                    if (!sdc.getCode().equalsIgnoreCase(code.getText().toString().trim())) {
                        for (int i = 0; i < sdc_list.size(); i++) {
                            if (sdc_list.get(i).getCode().equalsIgnoreCase(code.getText().toString().trim())) {
                                Toast.makeText(con, "Discount Coupon already exists", Toast.LENGTH_LONG).show();
                                error = true;
                                break;
                            }
                        }
                    }
                }
                if (!error) {
                    myloader = new ProgressDialog(con);
                    myloader.show();
                    // The loader cannot be cancelled by the user; it is dismissed in
                    // discount_added.
                    myloader.setCancelable(false);
                    myloader.getWindow().setBackgroundDrawable(
                            new ColorDrawable(0));
                    myloader.setContentView(R.layout.pb_bar);

                    // New coupons get a key made of "DC" followed by the current time in
                    // milliseconds. An edited coupon keeps its existing key.
                    if (!sdc.isEditing())
                        sdc.setKey("DC" + System.currentTimeMillis());
                    sdc.setCode(code.getText().toString());
                    // The rate text was parsed and checked before the loader was shown.
                    sdc.setRate(parsed_rate);
                    sdc.setDesc(desc.getText().toString());
                    // The save is handed to fire_discount_coupon along with this dialog.
                    fire_discount_coupon uf = new fire_discount_coupon(dlg_add_discount_coupon.this);
                    uf.save_discount_coupon(sdc);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Makes the dialog span the full screen width while its height stays fitted to its
        // content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        valid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date. Calendar months are zero-based, and the chosen
                // year, month and day go to get_date_in_ms with every time field set to zero.
                final Calendar c = Calendar.getInstance();
                DatePickerDialog mDOB = new DatePickerDialog(con, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        sdc.setValidity_date_ms(ut.get_date_in_ms(year, month, dayOfMonth, 0, 0, 0, 0));
                        valid.setText(ut.get_date_from_ms(sdc.getValidity_date_ms()));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                mDOB.show();
            }
        });

    }

    /**
     * Completion step for a save. It notifies the owner, inserts the coupon through dbhelper, then
     * closes the dialog and the loader. myloader is created only in the save handler, so this must
     * follow a save started there.
     */
    public void discount_added(struct_discount_coupon sdc) {
        if (fdc != null)
            fdc.discount_coupon_added(sdc);
        if (ddcl != null)
            ddcl.discount_coupon_added(sdc);
        dbhelper dh = new dbhelper(con);
        dh.insert_discount_coupon(sdc);
        this.dismiss();
        myloader.dismiss();

    }
}
