/*
 * Shows a full-width dialog listing the document rows behind one inventory entry, with a header
 * for closing quantity, closing value and name. The constructor that is used decides where the
 * rows come from. With a sales/purchase detail dialog, a report row and a transaction type, rows
 * come from the header and item tables for that type. With a batch listing, rows come from
 * get_doc_info, and an opening row is put first. All loading happens synchronously in onCreate,
 * which also hides the loader and shows the closing rows. The i_dlg_inventory_detail callbacks
 * only toggle those same views.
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
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.inventory.struct_inventory;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;

public class dlg_inventory_detail extends Dialog implements i_dlg_inventory_detail {
    RecyclerView list;
    ProgressBar loader;
    /**
     * Starts empty, and the adapter shows this empty list when the type matches none of the
     * branches in onCreate. The loaders replace the list rather than append to it.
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
    struct_inventory_report sir;
    /**
     * Set only by the three-argument constructor. onCreate checks only whether it is non-null, and
     * that selects the typed document query.
     */
    dlg_detail_sales_purchase_inventory dspi;
    /**
     * Compared with the constants.const_inventory_* values to pick the table pair to query.
     */
    String type;
    /**
     * Leaves si, sir and dspi null, so onCreate fills no header and loads no rows.
     */
    public dlg_inventory_detail(Context context) {
        super(context);
        con = context;
    }

    /**
     * Batch-listing source: onCreate loads this batch's documents and may put an opening row in
     * front of them.
     */
    public dlg_inventory_detail(Context context, struct_inventory_listing sinv){
        super(context);
        con = context;
        si = sinv;
    }

    /**
     * Typed source: sir supplies the header and query keys, and transc_type selects the tables.
     */
    public dlg_inventory_detail(Context context, dlg_detail_sales_purchase_inventory dcspi , struct_inventory_report stinv, String transc_type){
        super(context);
        con = context;
        dspi = dcspi;
        sir = stinv;
        type = transc_type;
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
        list = (RecyclerView) findViewById(R.id.list);
        loader = (ProgressBar) findViewById(R.id.loader);
        closing_layout = (LinearLayout) findViewById(R.id.closing_layout);
        closing_layout_value = (LinearLayout) findViewById(R.id.closing_layout_value);
        closing_qty = (TextView) findViewById(R.id.closing_qty);
        closing_value = (TextView) findViewById(R.id.closing_value);
        label = (TextView) findViewById(R.id.label);
        // Both closing rows stay hidden until one of the loading branches below has set the
        // adapter.
        closing_layout.setVisibility(View.GONE);
        closing_layout_value.setVisibility(View.GONE);
        if(si != null){
            closing_qty.setText(String.valueOf(si.getClosing()));
            closing_value.setText(String.valueOf(si.getClosing_value()));
            label.setText(si.getName());
        }
        // sir is only set together with dspi, through the three-argument constructor.
        if(sir != null){
            closing_qty.setText(String.valueOf(sir.getClosing()));
            closing_value.setText(String.valueOf(sir.getClosing_value()));
            label.setText(sir.getName());
        }
        if(dspi != null){
            closing_qty.setText(String.valueOf(sir.getClosing()));
            closing_value.setText(String.valueOf(sir.getClosing_value()));
            label.setText(sir.getName());
        }

        list.setLayoutManager(new LinearLayoutManager(con));
        DividerItemDecoration itemDecor = new DividerItemDecoration(con, LinearLayoutManager.VERTICAL);
        list.addItemDecoration(itemDecor);
        // Each transaction type maps to its own header and item table pair. Transfer in reads the
        // purchase tables, and type is still passed through to the query.
        if(dspi != null){
            dbhelper db = new dbhelper(con);
            if(type.equals(constants.const_inventory_purchase) || type.equals(constants.const_inventory_transfer_in)){
                datalist = db.get_doc_list_withoout_batch("purchase_header","purchase_item",sir.getId(),type,sir.getYear());
            }else if(type.equals(constants.const_inventory_purchase_return)){
                datalist = db.get_doc_list_withoout_batch("purchase_return_header","purchase_return_item",sir.getId(),type,sir.getYear());
            }else if(type.equals(constants.const_inventory_sales)){
                datalist = db.get_doc_list_withoout_batch("sales_invoice_header","sales_invoice_item",sir.getId(),type,sir.getYear());
            }else if(type.equals(constants.const_inventory_sale_return)){
                datalist = db.get_doc_list_withoout_batch("sales_return_header","sales_return_item",sir.getId(),type,sir.getYear());
            }else if(type.equals(constants.const_inventory_transfer_out)){
                datalist = db.get_doc_list_withoout_batch("transfer_out_header","transfer_out_item",sir.getId(),type,sir.getYear());
            }else if(type.equals(constants.const_inventory_physical_inv)){
                // The unit value passed is closing value over closing quantity, e.g. 500 / 20
                // gives 25; a zero closing quantity passes a unit value of 0.
                datalist = db.get_physical_inv(sir.getId(),type,sir.getClosing() == 0 ? 0 : sir.getClosing_value()/sir.getClosing());
            }
            adapter = new adp_inventory_date_report(con, datalist);
            list.setAdapter(adapter);
            loader.setVisibility(View.GONE);
            closing_layout.setVisibility(View.VISIBLE);
            closing_layout_value.setVisibility(View.VISIBLE);
        }else if(si != null){
            dbhelper db = new dbhelper(con);
            // Same per-unit value as the physical inventory case, with the same zero-quantity
            // handling.
            datalist = db.get_doc_info(si.getId(),si.getBatch(),si.getYear(),si.getClosing() == 0 ? 0 : si.getClosing_value()/si.getClosing());

            // Opening stock appears as a pseudo-document "OP" with time 0 at index 0, ahead of the
            // fetched documents. It is added only when the opening quantity is above zero.
            struct_inevntory_date_report sidr = new struct_inevntory_date_report();
            if(si.getOpening_material()>0) {
                sidr.setDateinms(0);
                sidr.setDocument("OP");
                sidr.setQty(si.getOpening_material());
                sidr.setValue(si.getOpening_material_value());
                sidr.setType(constants.const_inventory_opening);
                datalist.add(0, sidr);
            }
            // The adapter is created after the opening row is inserted, so it sees the full list
            // from the start.
            adapter = new adp_inventory_date_report(con, datalist);
            list.setAdapter(adapter);
            loader.setVisibility(View.GONE);
            closing_layout.setVisibility(View.VISIBLE);
            closing_layout_value.setVisibility(View.VISIBLE);
        }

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
