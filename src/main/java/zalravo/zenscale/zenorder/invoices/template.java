package zalravo.zenscale.zenorder.invoices;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * The document print settings: once dlg_printer_name_help has saved the POS printer's name, sales
 * documents print on that Bluetooth printer (as dlg_pick_printer does).
 */
public class template {
    /**
     * Sets both values: the selected printer becomes Bluetooth and POS printing turns on.
     * utils.context must already be set.
     */
    public void printer_name_entered() {
        utils u = new utils();
        u.setString(constants.const_printer_selected, constants.const_bluetoothprinter);
        u.setBoolean(utils.context.getString(R.string.key_pos_printing), true);
    }
}
