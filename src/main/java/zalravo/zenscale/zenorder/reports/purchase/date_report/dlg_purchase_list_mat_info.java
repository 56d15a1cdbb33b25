/*
 * Dialog listing the material lines of one purchase in a RecyclerView. The caller either passes
 * the lines in, or passes a header and lets the dialog fetch that header's items through
 * fire_purchase. Fetched items arrive one by one through the i_report_purchase callbacks.
 * item_fetched appends to the same list the adapter wraps and notifies it, so rows appear as items
 * come in. none_created only hides the progress bar, and the other callbacks do nothing here.
 */
package zalravo.zenscale.zenorder.reports.purchase.date_report;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.database.struct_search;
import zalravo.zenscale.zenorder.purchase.fire_purchase;
import zalravo.zenscale.zenorder.purchase.struct_purchase_h;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;
import zalravo.zenscale.zenorder.reports.booking.date_report.fire_report_date;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;

public class dlg_purchase_list_mat_info extends Dialog implements i_report_purchase {
    Context con;

    /**
     * Starts empty, so the header-based constructors leave it empty and onCreate fetches the
     * items.
     */
    ArrayList<struct_purchase_i> materiallist = new ArrayList<>();
    RecyclerView list;
    adapter_purchase_list_mat_info adapter;
    EditText search;
    LinearLayout discount_layout;
    fire_report_date fr;
    ProgressBar progress_dialog;
    /**
     * Passed to fire_purchase; it stays 0 unless the four-argument constructor is used.
     */
    int mode;
    struct_purchase_h sph;
    boolean deleted;
    /**
     * Shows the given lines as they are; sph stays null with this constructor.
     */
    public dlg_purchase_list_mat_info(Context con, ArrayList<struct_purchase_i> data){
        super(con);
        this.con = con;
        this.materiallist = data;
    }

    /**
     * Leaves the material list empty, so onCreate fetches the items by this header's document with
     * mode 0.
     */
    public dlg_purchase_list_mat_info(Context con, struct_purchase_h sph, boolean deleted) {
        super(con);

        this.con = con;
        this.sph = sph;
        this.deleted = deleted;
    }

    public dlg_purchase_list_mat_info(Context con, struct_purchase_h sph, boolean deleted, int mode){
        super(con);

        this.con =con;
        this.sph = sph;
        this.deleted = deleted;
        this.mode = mode;
    }

    /**
     * Sets up the dialog listing the materials of a purchase; the items are fetched
     * when no list was passed in.
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.frag_material_info);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes((WindowManager.LayoutParams)params);

        discount_layout = (LinearLayout) findViewById(R.id.discount_layout);
        discount_layout.setVisibility(View.GONE);

        search = (EditText) findViewById(R.id.search);
        progress_dialog = (ProgressBar) findViewById(R.id.progress_dialog);
        // The bar starts hidden, and each fetch callback hides it again.
        progress_dialog.setVisibility(View.GONE);

        // An empty list triggers the fetch. For example, with the header constructor the size is
        // 0, so the items are requested by sph.getDocument().
        if (materiallist.size() <=0) {
            new fire_purchase(mode, this).get_purchase_item(sph.getDocument());
        }

        list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(con));
        DividerItemDecoration decoration = new DividerItemDecoration(con, 1);
        list.addItemDecoration(decoration);
        // The adapter keeps this same list reference, so items added in item_fetched show without
        // making a new adapter.
        adapter = new adapter_purchase_list_mat_info(con,materiallist);
        list.setAdapter(adapter);

    }

    @Override
    public void data_fetched(struct_purchase_h header) {

    }


    @Override
    public void none_created() {
        progress_dialog.setVisibility(View.GONE);
    }

    @Override
    public void item_fetched(struct_purchase_i item) {
        // Logs each arriving item's name and quantity under the tag "xxx".
        Log.e("xxx", item.getName() + "/" + item.getQty());
        materiallist.add(item);
        // Logs the running count against the header's total quantity.
        Log.e("xxx", materiallist.size() + "/" + sph.getQty());

        // Redraws every row on each arrival, since items come one at a time.
        adapter.notifyDataSetChanged();
        progress_dialog.setVisibility(View.GONE);

    }

    @Override
    public void vendor_data_fetched(struct_purchase_h header) {

    }

    @Override
    public void initialise_search(String search_param, struct_purchase_h header, String value, long flag, struct_search ss) {

    }

    @Override
    public void stages_fetched(struct_purchase_h header) {

    }
}
