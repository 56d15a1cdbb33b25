/*
 * Uses the same full-width inventory info layout as the detail dialog, with fire_inventory_report
 * as the intended row source instead of local tables. onCreate creates a fire_inventory_report
 * bound to this dialog and starts get_yearly_inventory_details when a batch listing was given. It
 * then fills the header from that listing and attaches an adapter over datalist. data_fetched and
 * none_created implement i_dlg_inventory_detail by hiding the loader. On data they also show the
 * closing rows and refresh the adapter.
 */
package zalravo.zenscale.zenorder.reports.inventory.date_report;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.inventory.struct_inventory;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;

public class dlg_sale_purc_detail extends Dialog implements i_dlg_inventory_detail {
    RecyclerView list;
    ProgressBar loader;
    /**
     * The adapter wraps this list, and it starts empty.
     */
    ArrayList<struct_inevntory_date_report> datalist = new ArrayList<>();
    adp_inventory_date_report adapter;
    struct_inventory_listing si;
    LinearLayout closing_layout;
    LinearLayout closing_layout_value;
    TextView closing_qty;
    TextView closing_value;
    TextView label;
    Context con;
    fire_inventory_report fir;
    struct_inventory_report sir;
    /**
     * Leaves si null, so onCreate starts no fetch and leaves the header empty.
     */
    public dlg_sale_purc_detail(Context context) {
        super(context);
        con = context;
    }

    /**
     * Listing source: onCreate starts the Firebase read for this listing's id, batch and year.
     */
    public dlg_sale_purc_detail(Context context, struct_inventory_listing sinv){
        super(context);
        con = context;
        si = sinv;
    }

    public dlg_sale_purc_detail(Context context, struct_inventory_report stinv){
        super(context);
        con = context;
        sir = stinv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_inventory_info);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
//This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        fir = new fire_inventory_report(this);
        // The fetch starts before the views are found, and runs only when a listing was given.
        if (si != null) {
            fir.get_yearly_inventory_details(si);
        }
        list = (RecyclerView) findViewById(R.id.list);
        loader = (ProgressBar) findViewById(R.id.loader);
        closing_layout = (LinearLayout) findViewById(R.id.closing_layout);
        closing_layout_value = (LinearLayout) findViewById(R.id.closing_layout_value);
        closing_qty = (TextView) findViewById(R.id.closing_qty);
        closing_value = (TextView) findViewById(R.id.closing_value);
        label = (TextView) findViewById(R.id.label);
        // Closing rows stay hidden until data_fetched shows them.
        closing_layout.setVisibility(View.GONE);
        closing_layout_value.setVisibility(View.GONE);
        if (si != null) {
            closing_qty.setText(String.valueOf(si.getClosing()));
            closing_value.setText(String.valueOf(si.getClosing_value()));
            label.setText(si.getName());
        }
        list.setLayoutManager(new LinearLayoutManager(con));
        DividerItemDecoration itemDecor = new DividerItemDecoration(con, LinearLayoutManager.VERTICAL);
        list.addItemDecoration(itemDecor);
        // The adapter is set over the still-empty datalist; refreshes redraw this same list
        // object.
        adapter = new adp_inventory_date_report(con, datalist);
        list.setAdapter(adapter);
    }

    @Override
    public void none_created() {
        loader.setVisibility(View.GONE);
    }

    @Override
    public void data_fetched(ArrayList<struct_inventory> data) {
        loader.setVisibility(View.GONE);
        closing_layout.setVisibility(View.VISIBLE);
        closing_layout_value.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }
}
