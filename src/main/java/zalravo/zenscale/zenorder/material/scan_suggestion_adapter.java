package zalravo.zenscale.zenorder.material;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.structures.struct_product;

/**
 * One line per scanned-code suggestion, showing the material's name; taps reach the dialog
 * through its ListView listener. Rows use the plain list item (see ml_suggestion_adapter).
 */
public class scan_suggestion_adapter extends ArrayAdapter<struct_product> {
    public scan_suggestion_adapter(Context c, int layout, ArrayList<struct_product> list, dlg_barcode_suggestion_list dialog) {
        super(c, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        // The plain list item is a TextView, so the cast holds; the super call reuses a recycled
        // view.
        TextView t = (TextView) super.getView(pos, v, parent);
        // Shows the product's value, the name, instead of struct_product's toString.
        t.setText(getItem(pos).getValue());
        return t;
    }
}
