/*
 * Supplies dashboard grid cells from a list of struct_dashboard_boxes. For each cell it picks the
 * title, count colour, quantity and value text from the box's numeric type. Types 1, 2 and 3 open
 * the booking screen with that type as the active mode, type 6 opens the purchase screen, and type
 * 7 only displays figures with its add icon hidden. Opening a screen sets
 * dashboard_fragment.transaction_posted, records a hit through fire_dashboard and clears the
 * shared Dashboard.materiallist; types 1 to 3 also reset last_customer_selected. A box's visible
 * flag shows or hides the cell's progress bar.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.utility.constants;

public class adp_chart_grid extends BaseAdapter {
    ArrayList<struct_dashboard_boxes> data;
    private Context mContext;
    fire_dashboard fd;
    Dashboard fcd;
    View v;
    /**
     * Static, so the reset done when a booking-type screen is opened is seen by every adapter
     * instance and by any code reading this field.
     */
    public static String last_customer_selected ="";
    public adp_chart_grid(Context c, ArrayList<struct_dashboard_boxes> _data) {
        mContext = c;
        fcd = fcd;
        this.data = _data;
        // Each adapter gets its own fire_dashboard, used here only to record a hit when a screen
        // is opened.
        fd = new fire_dashboard();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public struct_dashboard_boxes getItem(int index) {
        return data.get(index);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a fresh cell, so every text, colour, visibility and listener below is
        // set from scratch for this position.
        View gridView = inflater.inflate(R.layout.grid_chart_cell_new, null);
        TextView count = (TextView) gridView.findViewById(R.id.textView_count);
        TextView type = (TextView) gridView.findViewById(R.id.textView_type);
        TextView qty = (TextView) gridView.findViewById(R.id.dash_qty);
        TextView value = (TextView) gridView.findViewById(R.id.dash_value);
        LinearLayout layout = (LinearLayout) gridView.findViewById(R.id.layout);
        LinearLayout layout_grid_cell = (LinearLayout) gridView.findViewById(R.id.ll_grid_cell);
        final ProgressBar progressBar = (ProgressBar) gridView.findViewById(R.id.progressBar);
        final ImageView img_add_module = (ImageView) gridView.findViewById(R.id.add_module_icon);
        final struct_dashboard_boxes s  = data.get(position);
        Log.d("bookingdatabase adap", "getView: " + s.getQty());
        // The handler reads the type from data when the tap happens, not from s, so a list changed
        // after binding decides which screen opens; a type other than 1, 2, 3 or 6 makes the tap
        // do nothing.
        img_add_module.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(data.get(position).getType() == 1){
                    dashboard_fragment.transaction_posted = true;
                    fd.update_hits(constants.const_fb_booking);
                    Dashboard.materiallist.clear();
                    last_customer_selected = "";
                    Intent intent = new Intent(mContext, booking.class);
                    // The mode extra equals the box type: for example, a type 2 box opens booking
                    // with const_mode_active set to 2, the same screen a type 1 box opens with 1.
                    intent.putExtra(constants.const_mode_active, 1);
                    mContext.startActivity(intent);
                }else if(data.get(position).getType() == 2){
                    dashboard_fragment.transaction_posted = true;
                    fd.update_hits(constants.const_fb_saleorder);
                    Dashboard.materiallist.clear();
                    last_customer_selected = "";
                    Intent intent = new Intent(mContext, booking.class);
                    intent.putExtra(constants.const_mode_active, 2);
                    mContext.startActivity(intent);
                }else if(data.get(position).getType() == 3){
                    dashboard_fragment.transaction_posted = true;
                    fd.update_hits(constants.const_fb_invoicing);
                    Dashboard.materiallist.clear();
                    last_customer_selected = "";
                    Intent intent = new Intent(mContext, booking.class);
                    intent.putExtra(constants.const_mode_active, 3);
                    mContext.startActivity(intent);
                }else if(data.get(position).getType() == 6){
                    dashboard_fragment.transaction_posted = true;
                    fd.update_hits(constants.const_pur_invoicing);
                    Dashboard.materiallist.clear();

                    Intent intent = new Intent(mContext, purchase.class);
                    intent.putExtra(constants.const_mode_active, 6);
                    mContext.startActivity(intent);
                }
            }
        });

        // A box flagged visible shows a progress bar over its figures.
        if(s.isVisible()) {
            progressBar.setVisibility(View.VISIBLE);
        }else{
            progressBar.setVisibility(View.GONE);
        }
        if(s.getType() == 1){
            // This runs on every bind of a type 1 cell, so a redraw clears the true value that a
            // tap on any add icon sets.
            dashboard_fragment.transaction_posted = false;
            img_add_module.setVisibility(View.VISIBLE);
            type.setText(constants.const_title_booking);
            count.setTextColor(Color.parseColor("#6CDF5B"));
            // Quantity gets a leading space and a unit suffix: a qty of 12 shows as " 12 pieces",
            // and the value likewise gets only a leading space.
            qty.setText(" " + s.getQty() + " pieces");
            value.setText(" " + s.getValue() );
            count.setText(String.valueOf(s.getCount()));
        }
        else if(s.getType() == 2){
            img_add_module.setVisibility(View.VISIBLE);
            type.setText(constants.const_title_saleorder);
            count.setTextColor(Color.parseColor("#FF542D"));
            qty.setText(" " + s.getQty() + " pieces");
            value.setText(" " + s.getValue());
            count.setText(String.valueOf(s.getCount()));
        }

        else if(s.getType() == 3){
            img_add_module.setVisibility(View.VISIBLE);
            type.setText(constants.const_title_invoicing);
            count.setTextColor(Color.parseColor("#1BC8FB"));
            qty.setText(" " + s.getQty() + " pieces");
            value.setText(" " + s.getValue());
            count.setText(String.valueOf(s.getCount()));
        }
        else if(s.getType() == 6){
            img_add_module.setVisibility(View.VISIBLE);
            type.setText(constants.const_title_purchase_invoice);
            count.setTextColor(Color.parseColor("#184CF8"));
            qty.setText(" " + s.getQty() + " pieces");
            value.setText(" " + s.getValue());
            count.setText(String.valueOf(s.getCount()));
        }
        else if(s.getType() == 7){
            // Hiding the add icon means no screen can be opened from a delivery-pending cell; a
            // type outside 1, 2, 3, 6 and 7 keeps the layout's own texts and icon visibility.
            img_add_module.setVisibility(View.GONE);
            type.setText(constants.const_title_delivery_pending);
            qty.setText(" " + s.getQty() + " pieces");
            value.setText(" " + s.getValue());
            count.setText(String.valueOf(s.getCount()));
            count.setTextColor(Color.parseColor("#FFB939"));
        }

        return gridView;
    }

    /**
     * Inflates an empty cell with no data bound, keeps it in v and returns it.
     */
    public View fetch_view(){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = inflater.inflate(R.layout.grid_chart_cell_new, null);
        return v;
    }
}
