package zalravo.zenscale.zenorder.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioGroup;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * The receipt printer of the sales documents (settings hub): a Bluetooth printer, whose name is
 * asked in dlg_printer_name_help, or none; and how many copies of a receipt it prints.
 */
public class dlg_pick_printer extends Dialog implements RadioGroup.OnCheckedChangeListener {
    Context c;
    RadioGroup printer;
    utils u = new utils();

    public dlg_pick_printer(Context c) {
        super(c);
        this.c = c;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_pick_printer);
        printer = findViewById(R.id.printer);
        printer.check(u.getString(constants.const_printer_selected, "").equals(constants.const_bluetoothprinter) ? R.id.bluetooth : R.id.no_printer);
        RadioGroup copies = findViewById(R.id.copies);
        String n = u.getString(constants.printer_copies, "");
        copies.check(n.equals(constants.const_double) ? R.id.copies_2 : n.equals(constants.const_triple) ? R.id.copies_3 : R.id.copies_1);
        printer.setOnCheckedChangeListener(this);
        copies.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        if (id == R.id.bluetooth) {
            new dlg_printer_name_help(c, this).show();
        } else if (id == R.id.no_printer) {
            set_printer("");
        } else {
            u.setString(constants.printer_copies, id == R.id.copies_2 ? constants.const_double : id == R.id.copies_3 ? constants.const_triple : "");
        }
    }

    /** The printer's name is saved: receipts go to it. */
    public void on_clickes() {
        set_printer(constants.const_bluetoothprinter);
    }

    /** No name was given: no printer. */
    public void on_cancel_click() {
        printer.check(R.id.no_printer);
    }

    void set_printer(String p) {
        u.setString(constants.const_printer_selected, p);
        u.setBoolean(c.getString(R.string.key_pos_printing), p.length() > 0);
    }
}
