/*
 * Dialog for creating or editing one discount. The add button requires a description and a rate,
 * rejects a description already in sd_list (compared trimmed and case-insensitively), parses the
 * rate, shows a blocking loader, gives new entries a key and passes the discount to
 * fire_discount.save_discount with this dialog as its owner. discount_added finishes the flow: it
 * tells whichever parent was given, fd or ddl, stores the discount through dbhelper, and closes
 * the dialog and the loader. A user whose role is "E" may find both fields locked by a preference.
 */
package zalravo.zenscale.zenorder.discount;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.utility.constants;

public class dlg_add_discount extends Dialog {

    EditText desc, rate;
    Button add, cancel;
    Context con;
    frag_discount fd;
    ArrayList<struct_discount> sd_list;
    /**
     * Starts as an empty discount so the add path has an object to fill; only the first
     * constructor replaces it with a caller's discount.
     */
    struct_discount sd = new struct_discount();
    public dlg_add_discount(Context context, frag_discount discount, struct_discount sd, ArrayList<struct_discount> sd_list) {
        super(context);
        this.con = context;
        this.fd = discount;
        this.sd = sd;
        this.sd_list = sd_list;
    }
    /**
     * The other constructors each set exactly one of fd or ddl, and discount_added reports back to
     * whichever is set.
     */
    public dlg_add_discount(Context context, frag_discount discount, ArrayList<struct_discount> sd_list) {
        super(context);
        this.con = context;
        this.fd = discount;
        this.sd_list = sd_list;
    }
    public dlg_add_discount(Context context, dlg_discount_list discount, ArrayList<struct_discount> sd_list) {
        super(context);
        this.con = context;
        this.ddl = discount;
        this.sd_list = sd_list;
    }
    dlg_discount_list ddl;


    /**
     * Stays false unless the role check in onCreate reads the preference, so other roles are never
     * restricted.
     */
    boolean restrict_executive_discount =  false;
    ProgressDialog myloader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_add_discount);
        desc = (EditText) findViewById(R.id.desc);
        rate = (EditText) findViewById(R.id.rate);
        add = (Button) findViewById(R.id.add_discount);
        cancel = (Button) findViewById(R.id.cancel);
        // Fields are prefilled only when the passed discount is flagged as editing; otherwise the
        // dialog opens blank.
        if (sd!=null) {
            if (sd.isEditing()){
                rate.setText(String.valueOf(sd.getRate()));
                desc.setText(sd.getDesc());
            }
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);
        // The key_disallow_discount preference, defaulting to false, is read only for role "E".
        if(constants.const_sa.getRole().equals("E")){
            restrict_executive_discount = sp.getBoolean(con.getResources().getString(R.string.key_disallow_discount), false);
        }

        if(restrict_executive_discount){
            rate.setEnabled(false);
            desc.setEnabled(false);
        }


        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty checks come first, so a missing description or rate shows its own
                // toast and nothing else runs.
                if (desc.getText().length() > 0) {
                    if (rate.getText().length() > 0) {
                        boolean discount_exists = false;
                        // A null key means the discount was never saved, so any existing
                        // description is a clash; for example, typing " bulk " matches a stored
                        // "Bulk" after trimming and case folding.
                        if (sd.getKey() == null) {
                            for (int i = 0; i < sd_list.size(); i++) {
                                if (sd_list.get(i).getDesc().equalsIgnoreCase(desc.getText().toString().trim())) {
                                    discount_exists = true;
                                    Toast.makeText(con, "Discount already exists", Toast.LENGTH_LONG).show();
                                    break;
                                }
                            }
                        }
                        else {

                            // an edited discount only clashes if its description changed
                            if (!sd.getDesc().equalsIgnoreCase(desc.getText().toString().trim())) {
                                // Renaming "Bulk" to "BULK" never reaches this scan, so a change
                                // of case alone is accepted even though the list still holds the
                                // old entry.
                                for (int i = 0; i < sd_list.size(); i++) {
                                    if (sd_list.get(i).getDesc().equalsIgnoreCase(desc.getText().toString().trim())) {
                                        discount_exists = true;
                                        Toast.makeText(con, "Discount already exists", Toast.LENGTH_LONG).show();
                                        break;
                                    }
                                }

                            }

                        }
                        if (!discount_exists)
                        {
                            float parsed_rate;
                            // The loader cannot be cancelled, so returning after it was shown
                            // would leave it on screen. "12.5" parses to 12.5, while text such as
                            // "abc" or "." only shows the toast.
                            try {
                                parsed_rate = Float.parseFloat(rate.getText().toString());
                            } catch (NumberFormatException e) {
                                Toast.makeText(con, "Invalid Discount Rate", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            myloader = new ProgressDialog(con);
                            // setCancelable(false) stops a back press from closing it while the
                            // save is pending; only discount_added dismisses it.
                            myloader.show();
                            myloader.setCancelable(false);

                            myloader.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(Color.TRANSPARENT));
                            // The pb_bar layout and transparent background are applied after show,
                            // replacing the dialog's default appearance.
                            myloader.setContentView(R.layout.pb_bar);

                            // A discount being edited keeps its key; a new one gets "D" followed
                            // by the current epoch milliseconds, so millisecond 1234 would give
                            // "D1234".
                            if (!sd.isEditing()){

                                sd.setKey("D"+System.currentTimeMillis());
                            }
                            // The rate was parsed before the loader was shown.
                            sd.setRate(parsed_rate);
                            sd.setDesc(desc.getText().toString());
                            // The dialog hands itself to fire_discount, and the loader stays up
                            // until discount_added runs.
                            fire_discount frs = new fire_discount(dlg_add_discount.this);
                            frs.save_discount(sd);
                            Log.e("struct_disount", sd.getDesc()+"/"+sd.getKey()+"/"+sd.getRate());
                        }
                    }
                    else {
                        Toast.makeText(con, "Discount Rate Required", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(con, "Discount Description Required", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                            dlg_add_discount.this.dismiss();
            }
        });
        // Sizing runs after setContentView: full screen width, with the height fitted to the
        // content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

    }
    /**
     * Must come after an add click, because myloader is only created there. When both parents are
     * set, fd takes precedence. The discount is also inserted locally through dbhelper before the
     * dialog and the loader close.
     */
    public void discount_added(struct_discount sd) {

        if (fd!=null)
            fd.discount_added(sd);
        else if (ddl!=null)
                ddl.discount_added(sd);

        dbhelper db = new dbhelper(con);
        db.insert_discount(sd);

                            dismiss();
                            myloader.dismiss();
    }


}
