package zalravo.zenscale.zenorder.material;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * One line per suggested word; taps reach the dialog through its ListView listeners. The layout
 * argument (the dialog's own layout) is not a row, so rows use the plain list item.
 */
public class ml_suggestion_adapter extends ArrayAdapter<String> {
    /**
     * ArrayAdapter displays list as given, so later changes show after notifyDataSetChanged.
     */
    public ml_suggestion_adapter(Context c, int layout, ArrayList<String> list, ml_suggestion_interface callback) {
        super(c, android.R.layout.simple_list_item_1, list);
    }
}
