/*
 * Shows a full-width dialog with a spinner and a vertical, divided list of date-report entries. It
 * also acts as the i_frag_inventory_date_report callback for the search dialog that its search
 * button opens. The spinner is visible from creation until a callback arrives: search_initiate
 * empties the list and shows the spinner again, none_created hides it, and data_fetched hides it
 * and appends the sorted results. The constructors only record the context and whichever report
 * objects, period and type the caller supplies.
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
import android.widget.Button;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Collections;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;

public class dlg_detail_sales_purchase extends Dialog implements i_frag_inventory_date_report {

    Context con;
    Button search;
    RecyclerView list;
    fire_inventory_report fire_fir;
    ArrayList<struct_inevntory_date_report> inventory_detail_list = new ArrayList<>();
    ProgressBar progress_dialog;
    struct_inevntory_date_report sbh;
    String period,type;
    struct_inventory_listing si;
    frag_inventory_report fir;
    struct_inventory_report sir;
    adp_inventory_date_report adapter;
    int mode;
    struct_inevntory_date_report sidr;
    dlg_inventory_detail did;

    public dlg_detail_sales_purchase(Context context){
        super(context);
        con=context;
    }

    public dlg_detail_sales_purchase(Context context,frag_inventory_report ls,String period,struct_inventory_listing si) {
        super(context);
        this.con = context;
        this.fir = ls;
        this.period = period;
        this.si=si;
    }

    public dlg_detail_sales_purchase(Context context,dlg_inventory_detail did,String period,struct_inventory_listing si,String type) {
        super(context);
        this.con = context;
        this.did = did;
        this.period = period;
        this.si=si;
        this.type=type;
    }

    public dlg_detail_sales_purchase(Context context,struct_inventory_report sir) {
        super(context);
        this.con = context;
        this.sir=sir;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must come before setContentView, because Android rejects window features
        // requested after the content has been set.
        requestWindowFeature (Window.FEATURE_NO_TITLE);
        setContentView (R.layout.dlg_detail_sales_purchase);
        progress_dialog = (ProgressBar)findViewById(R.id.progress_dialog);
        progress_dialog.setVisibility (View.VISIBLE);
        // The current window attributes are copied first so that only the size changes: the dialog
        // spans the full screen width and fits its content in height.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams ();
        Window window = getWindow ();
        wmlp.copyFrom (window.getAttributes ());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes (wmlp);
        search = (Button)findViewById (R.id.search);
        search.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // Passing this dialog as the callback means search progress and results come back
                // through the three interface methods below.
                dlg_inventory_search dis = new dlg_inventory_search (con,dlg_detail_sales_purchase.this);
                dis.show ();
            }
        });
        list = (RecyclerView)findViewById (R.id.list);
        list.setLayoutManager (new LinearLayoutManager (con));
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration (con, LinearLayoutManager.VERTICAL);
        list.addItemDecoration (itemDecoration);
    }

    @Override
    public void search_initiate(String txt) {
        // Clearing the list before each new search keeps earlier results from mixing with the next
        // batch.
        inventory_detail_list.clear ();
        adapter.notifyDataSetChanged ();
        progress_dialog.setVisibility (View.VISIBLE);
    }

    @Override
    public void none_created() {
        progress_dialog.setVisibility (View.GONE);
    }

    @Override
    public void data_fetched(ArrayList<struct_inevntory_date_report> dukaan_arraylist) {
        progress_dialog.setVisibility (View.GONE);
        // Sorts the caller's list in place by the entries' natural ordering before appending it,
        // so each batch of results appears in that order.
        Collections.sort(dukaan_arraylist);
        inventory_detail_list.addAll(dukaan_arraylist);
        adapter.notifyDataSetChanged ();
    }
}
