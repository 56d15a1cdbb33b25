package zalravo.zenscale.zenorder.setting;

import android.os.Bundle;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/** The company's modules on or off (Settings row "modules"); a module off leaves the menus. */
public class global_modules extends setting_list {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open("Modules");
        add("Booking", R.string.key_module_booking, constants.const_setting_modules_booking);
        add("Sales order", R.string.key_module_salesorder, constants.const_setting_modules_salesorder);
        add("Sales invoice", R.string.key_module_salesinvoice, constants.const_setting_modules_salesinvoice);
        add("Purchase", R.string.key_module_purchase, constants.const_setting_modules_purchase);
        add("Material", R.string.key_module_material, constants.const_setting_modules_material);
    }

    /** The keys name the modules, not the record's fields: the record is read from the flags. */
    @Override
    void changed(String key, int value) {
        struct_global_modules m = new struct_global_modules();
        m.setBooking(flag(R.string.key_module_booking));
        m.setSalesorder(flag(R.string.key_module_salesorder));
        m.setSalesinvoice(flag(R.string.key_module_salesinvoice));
        m.setPurchase(flag(R.string.key_module_purchase));
        m.setMaterial(flag(R.string.key_module_material));
        new fire_global_settings().update_module_settings(m, key);
    }

    int flag(int pref) {
        return new utils().getBoolean(getString(pref), false) ? 1 : 0;
    }
}
