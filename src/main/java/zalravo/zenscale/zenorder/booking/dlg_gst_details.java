/*
 * Shows the tax entries of one booking item or one purchase item in a full-width dialog, with an
 * optional cess row. onCreate hides the cess row, starts a tax-code lookup through fire_tax_code
 * with this dialog as its callback target, and binds an adapter to ste_arr, which is still empty
 * at that point. When tax_details_fetched arrives, the item's own tax entries are copied into
 * ste_arr and shown. The fetched code's rate is then written back onto the item. The cess row
 * appears only when the item's cess is above zero.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;
import zalravo.zenscale.zenorder.tax_code.fire_tax_code;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;

public class dlg_gst_details extends Dialog implements i_dlg_gst_details {

    Context con;
    struct_booking_i sbi;
    struct_purchase_i spi;
    adp_gst_details adapter;
    RecyclerView list;
    /**
     * Same list instance the adapter reads, so rows appear once entries are added here and the
     * adapter is notified.
     */
    ArrayList<struct_tax_entries> ste_arr = new ArrayList<>();
    ProgressBar loader;
    TextView rate, type, value;
    LinearLayout detail_layout;
    View detail_view;


    /**
     * Each constructor sets only one of sbi and spi; the other stays null, and every later null
     * check uses this to pick the source item.
     */
    public dlg_gst_details(Context c, struct_booking_i sbi) {
        super(c);
        this.sbi=sbi;
        con=c;
    }

    public dlg_gst_details(Context c, struct_purchase_i spi) {
        super(c);
        this.spi=spi;
        con=c;
    }

    @Override
    protected void onCreate(Bundle data)
    {
        super.onCreate(data);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_gst_details);
        Window window = getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        detail_layout=(LinearLayout)findViewById(R.id.detail_layout);
        detail_view=(View)findViewById(R.id.detail_view);
        // The cess row stays hidden unless the fetched data shows the item carries cess.
        detail_layout.setVisibility(View.GONE);
        detail_view.setVisibility(View.GONE);
        loader=(ProgressBar)findViewById(R.id.loader);
        list=(RecyclerView)findViewById(R.id.list);
        type=(TextView)findViewById(R.id.type);
        rate=(TextView)findViewById(R.id.rate);
        value=(TextView)findViewById(R.id.value);
        fire_tax_code ftc= new fire_tax_code(this);
        // The booking item is checked first. If neither item was given, no lookup starts and the
        // loader keeps spinning.
        if (sbi!=null) {
            ftc.get_tax_detail(sbi.getTax_code());
        }
        else if (spi!=null) {
            ftc.get_tax_detail(spi.getTax_code());
        }

        list.setLayoutManager(new LinearLayoutManager(con));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(con,
                DividerItemDecoration.VERTICAL);
        list.addItemDecoration(dividerItemDecoration);
        // The adapter must exist before tax_details_fetched runs, because that callback calls
        // notifyDataSetChanged on it.
        if (sbi!=null) {
            adapter = new adp_gst_details(con, ste_arr,sbi);
        }
        else if (spi!=null) {
            adapter = new adp_gst_details(con, ste_arr,spi);
        }
        list.setAdapter(adapter);
    }

    @Override
    public void tax_details_fetched(struct_tax_code stc) {
        loader.setVisibility(View.GONE);
        // Entries are appended to ste_arr, not swapped in, so each callback adds the item's
        // entries again.
        if (sbi!=null && sbi.getTax_entries()!=null){
            ste_arr.addAll(sbi.getTax_entries());
        }
        else if (spi!=null && spi.getTax_entries()!=null){
            ste_arr.addAll(spi.getTax_entries());
        }
        adapter.notifyDataSetChanged();
        if (sbi!=null){
            // The rate is set on the caller's item object, so whoever holds that item sees the
            // fetched rate after the dialog closes.
            sbi.setTax_rate(stc.getRate());
            if (sbi.getCess()>0){
                detail_layout.setVisibility(View.VISIBLE);
                detail_view.setVisibility(View.VISIBLE);
                // The value column shows the item's cess amount, while the rate column shows the
                // tax code's cess percentage with "%" appended.
                value.setText(String.valueOf(sbi.getCess()));
                type.setText("Cess");
                rate.setText(String.valueOf(stc.getCess())+"%");
            }
        }
        else if (spi!=null){
            spi.setTax_rate(stc.getRate());
            if (spi.getCess()>0){
                detail_layout.setVisibility(View.VISIBLE);
                detail_view.setVisibility(View.VISIBLE);
                value.setText(String.valueOf(spi.getCess()));
                type.setText("Cess");
                rate.setText(String.valueOf(stc.getCess())+"%");
            }
        }
    }
}
