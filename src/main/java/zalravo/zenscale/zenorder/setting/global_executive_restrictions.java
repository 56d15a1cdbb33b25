package zalravo.zenscale.zenorder.setting;

import android.os.Bundle;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.constants;

/** What an executive (role "E") may not do (Settings row "res"). */
public class global_executive_restrictions extends setting_list {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open("Executive Restrictions");
        add("Disallow customer creation", R.string.key_disallow_customer_creation, constants.const_setting_restrict_customer);
        add("Disallow sales channel creation", R.string.key_disallow_sales_channel_creation, constants.const_setting_restrict_sales_channel);
        add("Disallow price change", R.string.key_disallow_price_change, constants.const_setting_restrict_price_change);
        add("Disallow discount", R.string.key_disallow_discount, constants.const_setting_restrict_discount);
    }

    @Override
    void changed(String key, int value) {
        new fire_global_settings().update_executive_restrictions(record(key, value, struct_global_executive_Restrictions.class), key);
    }
}
