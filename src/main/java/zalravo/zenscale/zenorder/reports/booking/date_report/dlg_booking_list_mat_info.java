/*
 * Lists the line items of one booking in a full-width dialog. onCreate picks a fetcher for deleted
 * or live bookings and requests the items by the booking's document. It then builds the
 * RecyclerView and an adapter over materiallist. Items arrive one at a time through item_fetched,
 * which appends to that shared list, refreshes the adapter and hides the progress bar;
 * none_created only hides the bar. Most of the other i_report callbacks are empty.
 */
package zalravo.zenscale.zenorder.reports.booking.date_report;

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
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.reports.booking.deleted_docs.fire_deleted_docs;
import zalravo.zenscale.zenorder.reports.booking.fire_booking_get;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;

public class dlg_booking_list_mat_info extends Dialog implements i_report {
    adapter_booking_list_mat_info adapter;
    ArrayList<struct_booking_i> materiallist = new ArrayList<>();
    Context con;
    struct_booking_h sbh ;
    RecyclerView list ;
    EditText search ;
    fire_report_date fr ;
    /**
     * With the three-argument constructor, mode stays 0, so the discount layout is hidden and 0 is
     * passed to the fetcher and the adapter.
     */
    int mode;
    ProgressBar progress_dialog ;
    LinearLayout discount_layout;
    boolean deleted;
    public dlg_booking_list_mat_info(Context c, struct_booking_h sbh, boolean deleted) {
        super(c);
        con = c;
        this.sbh = sbh;
        this.deleted = deleted;

    }
    public dlg_booking_list_mat_info(Context c, struct_booking_h sbh, boolean deleted, int mode) {
        super(c);
        con = c;
        this.sbh = sbh;
        this.deleted = deleted;
        this.mode = mode ;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.frag_material_info);


        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = this.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);


        search = (EditText)findViewById(R.id.search);
        progress_dialog = (ProgressBar)findViewById(R.id.progress_dialog);
        discount_layout =(LinearLayout) findViewById(R.id.discount_layout);

        // Only mode 3 shows the discount column header; the adapter receives the same mode for its
        // rows.
        if(mode==3){
            discount_layout.setVisibility(LinearLayout.VISIBLE);
        }else{
            discount_layout.setVisibility(LinearLayout.GONE);
        }

        // The item request starts before the adapter is created, and item_fetched calls the
        // adapter, so results must not be delivered until onCreate has set it below.
        if (deleted){
            fire_deleted_docs fd = new fire_deleted_docs(this, mode) ;
            fd.get_booking_item(sbh.getDocument());
        }else {
            fire_booking_get fd = new fire_booking_get(this, mode) ;
            fd.get_booking_item(sbh.getDocument());
        }

        list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(con));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(con, 1);
        list.addItemDecoration(dividerItemDecoration);
        //Default list population

        adapter = new adapter_booking_list_mat_info(con,materiallist, mode) ;
        list.setAdapter(adapter);
    }


    @Override
    public void product_fetched(struct_product product) {

    }

    @Override
    public void data_fetched(struct_booking_h sbh) {

    }

    @Override
    public void none_created() {
       // Hides the progress bar when the fetcher reports nothing, leaving the list empty.
       progress_dialog.setVisibility(View.GONE);
    }

    @Override
    public void get_date_array(ArrayList<String> dates) {
        fr.get_data_datewise(dates);
    }

    @Override
    public void initialise_search(String search) {

    }

    @Override
    public void customer_fetched(struct_booking_h sbh) {
    }

    @Override
    public void agent_fetched(struct_booking_h sbh) {
    }

    @Override
    public void item_fetched(struct_booking_i item) {
        // Logs each item's name and quantity, then the list size against the booking's total
        // quantity.
        Log.e("xxx",item.getName()+"/"+item.getQty());
        materiallist.add(item);
        Log.e("xxx",materiallist.size()+"/"+sbh.getQty());
        adapter.notifyDataSetChanged();
        // The bar is hidden after the first item, while later items keep adding rows.
        progress_dialog.setVisibility(View.GONE);
    }
    @Override
    public void db_fetch_mat_info(ArrayList<struct_booking_info> materiallist) {

    }

    @Override
    public void vendor_fetched(struct_booking_h sbh) {

    }

    @Override
    public void stage_fetched(struct_booking_h sbh) {

    }
}
