package zalravo.zenscale.zenorder.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.dlg_add_material;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * How the sales documents pick products (key_product_selection "0".."4", the constants'
 * single/multi/scan/mobile scan/two-step modes); the owner is told through settings_updated. The
 * sales twin of dlg_product_selection_purchase, which has the two purchase modes only.
 */
public class dlg_pick_selection extends Dialog implements RadioGroup.OnCheckedChangeListener {
    static final String[] modes = {"Single select", "Multi select", "Scan", "Scan with the mobile camera", "Scan in two steps"};
    Context context;
    booking b;
    dlg_add_material dam;

    public dlg_pick_selection(Context context, booking b) {
        super(context);
        this.context = context;
        this.b = b;
    }

    public dlg_pick_selection(Context context, dlg_add_material dam, int mode) {
        super(context);
        this.context = context;
        this.dam = dam;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        RadioGroup group = new RadioGroup(context);
        group.setPadding(24, 24, 24, 24);
        for (int i = 0; i < modes.length; i++) {
            RadioButton r = new RadioButton(context);
            r.setId(i + 1);
            r.setText(modes[i]);
            group.addView(r);
        }
        group.check(Integer.parseInt(new utils().getString(context.getString(R.string.key_product_selection), "0")) + 1);
        group.setOnCheckedChangeListener(this);
        setContentView(group);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        new utils().setString(context.getString(R.string.key_product_selection), String.valueOf(id - 1));
        dismiss();
        if (b != null) b.settings_updated();
        else dam.settings_updated();
    }
}
