/*
 * Lists the inventory entries of one product and passes the entry the user taps, together with the
 * booking item supplied at construction, back to whatever opened the dialog. There are six
 * constructors, one for each caller type. Each stores the list, the booking item sbi, the product
 * and its own caller field, leaving the other five null. The dialog cannot be cancelled, so within
 * this class a row tap is the only way it closes. After notifying the caller it dismisses itself.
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
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.dlg_add_material;
import zalravo.zenscale.zenorder.booking.dlg_enter_qty;
import zalravo.zenscale.zenorder.booking.sale_return;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_material_inventory_detail extends Dialog implements adp_material_cp_list.ItemClickListener {
    Context context;
    booking booking;
    dlg_add_material bam;
    sale_return sr;
    dlg_material_list dml;
    dlg_enter_qty deq;
    adp_material_cp_list adapter;
    ProgressBar progress_dialog;
    TextView title;
    String material;
    struct_product sp;
    barcode bar;
    /**
     * Handed back with the selection as the same reference the caller supplied; this class never
     * reads or changes it.
     */
    struct_booking_i sbi;
    utils utilities;
    RecyclerView rv;
    /**
     * The empty list is only a starting value; every constructor replaces it with the list it
     * receives.
     */
    ArrayList<struct_inventory_listing> cp_list = new ArrayList<>();

    public dlg_material_inventory_detail(Context context, ArrayList<struct_inventory_listing> cp_list, struct_booking_i sbi, struct_product sp, barcode bar) {
        super(context);
        this.context = context;
        this.cp_list = cp_list;
        this.sp = sp;
        this.bar = bar;
        this.sbi = sbi;
    }

    public dlg_material_inventory_detail(Context context, ArrayList<struct_inventory_listing> cp_list, struct_booking_i sbi, struct_product sp, booking booking) {
        super(context);
        this.context = context;
        this.cp_list = cp_list;
        this.sp = sp;
        this.booking = booking;
        this.sbi = sbi;

    }

    public dlg_material_inventory_detail(Context context, ArrayList<struct_inventory_listing> cp_list, struct_booking_i sbi, struct_product sp, dlg_add_material bam) {
        super(context);
        this.context = context;
        this.cp_list = cp_list;
        this.sp = sp;
        this.bam = bam;
        this.sbi = sbi;
    }

    public dlg_material_inventory_detail(Context context, ArrayList<struct_inventory_listing> cp_list, struct_booking_i sbi, struct_product sp, dlg_enter_qty deq) {
        super(context);
        this.context = context;
        this.cp_list = cp_list;
        this.sp = sp;
        this.deq = deq;
        this.sbi = sbi;
    }

    public dlg_material_inventory_detail(Context context, ArrayList<struct_inventory_listing> cp_list, struct_booking_i sbi, struct_product sp, sale_return sr) {
        super(context);
        this.context = context;
        this.cp_list = cp_list;
        this.sp = sp;
        this.sr = sr;
        this.sbi = sbi;
    }

    public dlg_material_inventory_detail(Context context, ArrayList<struct_inventory_listing> cp_list, struct_booking_i sbi, struct_product sp, dlg_material_list dml) {
        super(context);
        this.context = context;
        this.cp_list = cp_list;
        this.sp = sp;
        this.dml = dml;
        this.sbi = sbi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.material_cp_list);
        utilities = new utils();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Setting the width after setContentView makes the dialog fill the screen width while its
        // height wraps its content.
        window.setAttributes(params);
        title = (TextView) findViewById(R.id.label);
        title.setText(sp.getValue());
        // The back key and touches outside do not close the dialog, so the user has to pick a row.
        setCancelable(false);
        rv = (RecyclerView) findViewById(R.id.list);
        rv.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration itemDecorator = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        rv.addItemDecoration(itemDecorator);
        // The adapter gets the constructor's list, and onItemClick looks entries up through it by
        // row position.
        adapter = new adp_material_cp_list(context, cp_list);
        rv.setAdapter(adapter);
        // Once registered, every row tap calls onItemClick on this dialog.
        adapter.setClickListener(this);
    }


    @Override
    public void onItemClick(View view, int position) {
        struct_inventory_listing sil = adapter.get_item(position);
        // The order of checks fixes who is notified when several callers could be set: dml, bam,
        // bar, deq, booking, then sr.
        if (dml != null) {
            dml.cp_selected(sil, sbi);
        } else if (bam != null) {
            bam.cp_selected(sil, sbi);
        } else if (bar != null) {
            bar.cp_selected(sil, sbi);
        } else if (deq != null) {
            deq.cp_selected(sil, sbi);
        } else if (booking != null) {
            booking.cp_selected(sil, sbi);
        } else if (sr != null) {
            sr.cp_selected(sil, sbi);
        }

        // Dismisses even if the caller passed to the constructor was null and nobody was notified.
        dismiss();
    }
}
