/*
 * Shows a full-width dialog listing the chart types whose modules are turned on in the default
 * shared preferences, and hands the tapped title to the owning dashboard fragment through
 * charts_fetched before closing. The list is rebuilt from the preferences in onCreate, in the
 * fixed order booking, sale order, invoicing.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;

public class dlg_chart_list extends Dialog  implements adp_charts_list.ItemClickListener {

    ArrayList<String> list_arr = new ArrayList<>();
    RecyclerView list;
    adp_charts_list adapter;
    Context c;
    private SharedPreferences sp;
    dashboard_fragment fcd;
    /**
     * The dashboard fragment is kept so a tapped title can be passed back; it may be null, and
     * then a tap only closes the dialog.
     */
    public dlg_chart_list(Context context, dashboard_fragment dashboard_fragment) {
        super(context);
        c=context;
        fcd = dashboard_fragment;
    }

    @Override
    protected void onCreate(Bundle b)
    {

        super.onCreate(b);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_chart_list);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        Window window = this.getWindow();

        layoutParams.copyFrom(window.getAttributes());
        // Width and height are set after setContentView and written back through setAttributes,
        // giving a dialog that spans the screen width and fits its content height.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;



        window.setAttributes(layoutParams);

        list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(c));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(c, 1);
        list.addItemDecoration(dividerItemDecoration);
        sp = PreferenceManager.getDefaultSharedPreferences(c);
        // Each module flag defaults to true, so a missing preference still lists that chart.
        boolean booking = sp.getBoolean(c.getResources().getString(R.string.key_module_booking), true);
        boolean sale_order = sp.getBoolean(c.getResources().getString(R.string.key_module_salesorder), true);
        boolean sale_invoice = sp.getBoolean(c.getResources().getString(R.string.key_module_salesinvoice), true);
        // Titles go in only for enabled modules; with booking off and the other two on, the list
        // is sale order then invoicing.
        list_arr = new ArrayList<>();
        if (booking)
            list_arr.add(constants.const_title_booking);
        if (sale_order)
            list_arr.add(constants.const_title_saleorder);
        if (sale_invoice)
            list_arr.add(constants.const_title_invoicing);

        adapter = new adp_charts_list(c, list_arr);
        list.setAdapter(adapter);
        adapter.setClickListener(this);


    }
    @Override
    public void onItemClick(View view, int position) {

        // The position indexes list_arr, the same list given to the adapter, so position 0 in the
        // example above passes the sale order title.
        if (fcd!=null)
            fcd.charts_fetched(list_arr.get(position));
        dismiss();

    }
}
