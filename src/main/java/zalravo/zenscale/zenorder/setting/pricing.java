package zalravo.zenscale.zenorder.setting;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * The company's pricing model (Settings row "pricing"): 0 manual, 1 mark-down to MRP per sales
 * channel, 2 slabs on the cost price; sign-in turns it into key_sales_pricing_type.
 */
public class pricing extends setting_list implements RadioGroup.OnCheckedChangeListener {
    static final String[] models = {"Manual", "Mark Down to MRP based on Sales Channel", "Slab Wise Pricing based on Cost Price"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open("Pricing Model");
        RadioGroup group = new RadioGroup(this);
        for (int i = 0; i < models.length; i++) {
            RadioButton r = new RadioButton(this);
            r.setId(i + 1);
            r.setText(models[i]);
            r.setEnabled(admin);
            group.addView(r);
        }
        group.check(Integer.parseInt(new utils().getString(getString(R.string.key_pricing_selection), "0")) + 1);
        group.setOnCheckedChangeListener(this);
        rows.addView(group);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        struct_global_pricing p = new struct_global_pricing();
        p.setPricing(id - 1);
        new utils().setString(getString(R.string.key_pricing_selection), String.valueOf(id - 1));
        new fire_global_settings().update_pricing_settings(p);
    }
}
