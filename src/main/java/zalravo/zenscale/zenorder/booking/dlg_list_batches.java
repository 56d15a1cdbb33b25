/*
 * Lists the batches available for a booking item and lets the user pick one. Picking stores the
 * chosen batch on the item, opens dlg_enter_qty_batch with the same dlg_add_material and item, and
 * closes this list. Quantity entry therefore continues in the next dialog.
 */
package zalravo.zenscale.zenorder.booking;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;

public class dlg_list_batches extends Dialog implements adp_list_batches.ItemClickListener {
    Context c;
    dlg_add_material bad;
    RecyclerView rv;
    adp_list_batches adapter;
    struct_booking_i sbi;
    /**
     * The constructor replaces this empty list with the caller's data, which the adapter then
     * displays.
     */
    ArrayList<struct_multibatch> sm_arr = new ArrayList<>();
    public dlg_list_batches(Context c,ArrayList<struct_multibatch> data,dlg_add_material bad,struct_booking_i sbi) {
        super(c);
        this.c=c;
        this.sm_arr=data;
        this. bad=bad;
        this.sbi=sbi;
    }

    @Override
    protected void onCreate(Bundle data)
    {
        super.onCreate(data);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_batch_list);
        Window window = getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        TextView label = (TextView) findViewById(R.id.label);
        label.setText("Batches");
        rv = (RecyclerView) findViewById(R.id.list);
        rv.setLayoutManager(new LinearLayoutManager(c));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(c,
                DividerItemDecoration.VERTICAL);
        rv.addItemDecoration(dividerItemDecoration);
        adapter = new adp_list_batches(c,sm_arr);
        rv.setAdapter(adapter);
        adapter.setClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the adapter's list, which is the same list passed to the
        // constructor.
        struct_multibatch sm = adapter.get_item(position);
        // The item now carries the chosen batch when it is handed to the quantity dialog.
        sbi.setStruct_multibatch(sm);
        // The quantity dialog is shown before this one is dismissed; it reports to the same
        // dlg_add_material.
        new dlg_enter_qty_batch(c,bad,sbi).show();
        dismiss();
    }
}
