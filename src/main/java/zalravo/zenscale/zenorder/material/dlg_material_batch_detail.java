/*
 * Lists inventory batch entries for one product in a vertical RecyclerView under the product's
 * name, and reports the entry the user taps to the screen that opened the dialog. The constructors
 * store the list and at most one of dml, bam or bar. onItemClick checks those in that order, calls
 * cp_selected on the first one that is set, passing the chosen entry and a new empty
 * struct_booking_i, then dismisses. The dialog implements the adapter's click interface, so taps
 * reach it once onCreate has registered it.
 */
package zalravo.zenscale.zenorder.material;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.barcode.barcode;
import zalravo.zenscale.zenorder.booking.dlg_add_material;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_material_batch_detail extends Dialog implements adp_material_batch_detail.ItemClickListener {
    Context context;
    dlg_add_material bam;
    dlg_material_list dml;
    adp_material_batch_detail adapter;
    ProgressBar progress_dialog;
    TextView title;
    String material;
    struct_product sp;
    barcode bar;
    utils utilities;
    RecyclerView rv;
    ArrayList<struct_inventory_listing> cp_list = new ArrayList<>();

    /**
     * Sets none of dml, bam or bar, so a tap on a row notifies nobody and only closes the dialog.
     */
    public dlg_material_batch_detail(Context context, ArrayList<struct_inventory_listing> cp_list) {
        super(context);
        this.context = context;
        this.cp_list = cp_list;
    }

    public dlg_material_batch_detail(Context context, ArrayList<struct_inventory_listing> cp_list, struct_product sp, barcode bar) {
        super(context);
        this.context = context;
        this.cp_list = cp_list;
        this.sp = sp;
        this.bar = bar;
    }

    public dlg_material_batch_detail(Context context, ArrayList<struct_inventory_listing> cp_list, struct_product sp, dlg_add_material bam) {
        super(context);
        this.context = context;
        this.cp_list = cp_list;
        this.sp = sp;
        this.bam = bam;
    }

    public dlg_material_batch_detail(Context context, ArrayList<struct_inventory_listing> cp_list, struct_product sp, dlg_material_list dml) {
        super(context);
        this.context = context;
        this.cp_list = cp_list;
        this.sp = sp;
        this.dml = dml;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.material_batch_detail);
        utilities = new utils();
        // Applied after setContentView so the dialog fills the screen width while its height wraps
        // its content.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        title = (TextView) findViewById(R.id.label);
        title.setText(sp.getValue());
        rv = (RecyclerView) findViewById(R.id.listArr);
        rv.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration itemDecorator = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        rv.addItemDecoration(itemDecorator);
        // The adapter is built over the list given to the constructor, and onItemClick reads
        // entries back through the adapter by row position.
        adapter = new adp_material_batch_detail(context, cp_list);
        rv.setAdapter(adapter);
        // Registering this dialog is what routes row taps to onItemClick.
        adapter.setClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        struct_inventory_listing sil = adapter.get_item(position);
        if (dml != null) {
            // A new empty booking item is created on every tap rather than passing one in from the
            // caller.
            dml.cp_selected(sil, new struct_booking_i());
        } else if (bam != null) {
            bam.cp_selected(sil, new struct_booking_i());
        } else if (bar != null) {
            bar.cp_selected(sil, new struct_booking_i());
        }

        // Dismisses after the callback, even when no caller was set.
        dismiss();

    }
}
