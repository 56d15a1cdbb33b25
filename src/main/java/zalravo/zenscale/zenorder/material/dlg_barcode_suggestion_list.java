/*
 * Shows a list of products matching a scan and reports the one the user taps to the scan activity
 * through item_selected.
 */
package zalravo.zenscale.zenorder.material;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.structures.struct_product;

public class dlg_barcode_suggestion_list extends Dialog {

    public dlg_barcode_suggestion_list(Context c,ArrayList<struct_product> suggest_list,zalravo.zenscale.zenorder.booking.scan_activity activity) {
        super(c);
        this.c=c;
        this.scan_activity=activity;
        this.suggest_list=suggest_list;
    }

    zalravo.zenscale.zenorder.booking.scan_activity scan_activity;
    ArrayList<struct_product> suggest_list=new ArrayList<>();
    ListView material_list;
    Context c;
    scan_suggestion_adapter adapter;
    booking b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.scan_suggestion_list);
        // Back presses and outside touches do not close it, so the outcome has to come from the
        // list or from code that holds this dialog.
        setCancelable(false);
        material_list=(ListView)findViewById(R.id.list);
        // The adapter receives this dialog as well as the list it renders.
        adapter=new scan_suggestion_adapter(c,R.layout.ml_suggestion_list,suggest_list,this);
        material_list.setAdapter(adapter);
        material_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes suggest_list directly, the same list the adapter shows; this
                // listener does not dismiss the dialog.
                scan_activity.item_selected(suggest_list.get(position));
            }
        });
    }
}
