/*
 * Lets the user choose between two product selection modes for purchases, stored as "0" or "1" in
 * the default shared preferences, and closes after a change. The saved value sets the radio
 * buttons before their listeners are attached, so restoring the state neither writes back nor
 * closes the dialog. Choosing an option saves its code through utils. When the dialog was opened
 * from dlg_purchase_add_material, it also calls settings_updated so that screen can react.
 */
package zalravo.zenscale.zenorder.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.sale_return;
import zalravo.zenscale.zenorder.purchase.dlg_purchase_add_material;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_product_selection_purchase extends Dialog {

    RadioButton rd1, rd3;
    Context context;
    SharedPreferences pref;
    String type;
    booking bb;
    dlg_purchase_add_material bad;
    sale_return sr;

    public dlg_product_selection_purchase(Context context, dlg_purchase_add_material bad) {
        super(context);
        this.context = context;
        this.bad = bad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_product_selection_purchase);


        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        rd1 = (RadioButton) findViewById(R.id.rd1);
        rd3 = (RadioButton) findViewById(R.id.rd3);
        // Defaults to "0" when nothing is stored; any value other than "0" or "1" leaves the
        // buttons as the layout defines them.
        String id = pref.getString(context.getString(R.string.key_product_selection_purchase), "0");

        if (id.equals("0")) {
            rd1.setChecked(true);
            rd3.setChecked(false);
        } else if (id.equals("1")) {
            rd1.setChecked(false);

            rd3.setChecked(true);
        }
        rd1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Unchecking rd3 here fires rd3's listener with isChecked false, which skips
                    // the save and goes straight to dismiss.
                    rd1.setChecked(true);
                    rd3.setChecked(false);
                    new utils().setString(context.getString(R.string.key_product_selection_purchase), "0");
                    // bad comes from the only constructor but is still null-checked before the
                    // notice.
                    if (bad != null) {
                        bad.settings_updated();
                    }
                }
                // Runs for both checked and unchecked events, so a single tap reaches dismiss from
                // both buttons' listeners.
                dismiss();
            }
        });

        rd3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rd3.setChecked(true);
                    rd1.setChecked(false);
                    new utils().setString(context.getString(R.string.key_product_selection_purchase), "1");
                    if (bad != null) {
                        bad.settings_updated();
                    }
                }
                dismiss();
            }
        });

    }

}
