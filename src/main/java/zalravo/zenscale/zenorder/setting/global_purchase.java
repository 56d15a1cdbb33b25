package zalravo.zenscale.zenorder.setting;

import android.os.Bundle;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.constants;

/** Company purchase settings (Settings row "purchase"); remarks and stages use the sales keys. */
public class global_purchase extends setting_list {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open("Purchase Settings");
        add("Header-wise remarks", R.string.key_purchase_head_remarks, constants.const_setting_sales_header_remarks);
        add("Item-wise remarks", R.string.key_purchase_item_remarks, constants.const_setting_sales_item_remarks);
        add("Stages", R.string.key_purchase_stages, constants.const_setting_sales_stages);
        add("Bill reference", R.string.key_purchase_bill_reference, constants.const_setting_purchase_bill_reference);
    }

    @Override
    void changed(String key, int value) {
        new fire_global_settings().update_purchase_settings(record(key, value, struct_global_purchase.class), key);
    }
}
