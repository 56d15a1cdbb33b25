/*
 * Lists the items of one booking in a RecyclerView, one item_details row per struct_booking_i.
 * Binding fills the name, the quantity and the net value, then shows or hides the remarks, tax and
 * discount lines. These rules match the child rows of ExpandListAdapter_booking, but here the
 * numbers are not formatted. Taps on a row reach the stored click listener through the ViewHolder,
 * which passes the row's adapter position.
 */
package zalravo.zenscale.zenorder.reports.booking.date_report;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.adapters.adp_booking_material_list;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.material.adapter_material;

public class adapter_booking_list_mat_info extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<struct_booking_i> data = new ArrayList<>();
    struct_booking_i us;
    private LayoutInflater inflater;
    int mode;

    /**
     * Holds the caller's list itself and the mode that decides whether discounts are shown.
     */
    public adapter_booking_list_mat_info(Context context, ArrayList<struct_booking_i> abh, int mode) {
        this.inflater = LayoutInflater.from(context);
        this.data = abh;
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_details, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ViewHolder vh = (ViewHolder) viewHolder;
        // Overwritten on each bind, so outside onBindViewHolder it holds only the last item bound.
        us = data.get(position);
        vh.name.setText(us.getName());
        // Quantity and value go out as plain String.valueOf text, with no quantity or currency
        // formatting.
        vh.qty.setText(String.valueOf(us.getQty()));
        vh.value.setText(String.valueOf(us.getNet_value()));
        if (us.getItem_remarks() != null && us.getItem_remarks().length() > 0) {

            vh.remarks.setText(us.getItem_remarks());
            vh.remarks.setVisibility(View.VISIBLE);
        } else vh.remarks.setVisibility(View.GONE);

        // The tax line is shown only for a tax above zero while prices are not hidden by
        // Dashboard.key_hide_price.
        if (Float.valueOf(data.get(position).getTax()) > 0 && !Dashboard.key_hide_price)
            vh.tax.setVisibility(View.VISIBLE);
        else vh.tax.setVisibility(View.GONE);

        // More than one tax entry is labelled as split SGST and CGST, one entry as IGST, and null
        // entries as plain GST.
        if (us.getTax_entries() != null) {
            if (us.getTax_entries().size() > 1)
                vh.tax.setText("GST (SGST,CGST): " + String.valueOf(us.getTax()));
            else
                vh.tax.setText("GST (IGST): " + String.valueOf(us.getTax()));
        } else vh.tax.setText("GST: " + String.valueOf(us.getTax()));
        // In mode 3, an item with a discount key shows rate and value, for example "10% (4.0)".
        // All other cases hide the line.
        if (mode == 3) {
            if (us.getDiscount_key() != null) {
                vh.discount.setVisibility(View.VISIBLE);
                vh.discount.setText(us.getDiscount_rate() + "%" + " (" + us.getDiscount_value() + ")");
            } else {
                vh.discount.setVisibility(View.GONE);
                vh.discount.setText(" ");
            }
        } else vh.discount.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    // convenience method for getting data at click position
    public List<String> getItem(int id) {

        // Wraps only the item's name in a one-element list.
        List<String> item = new ArrayList<String>();
        item.add(data.get(id).getName());
        return item;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    // allows clicks events to be caught
    public void setClickListener(adapter_material.ItemClickListener itemClickListener) {
        // The argument is cast when it is stored, so the object passed must also implement
        // adp_booking_material_list.ItemClickListener.
        this.mClickListener = (adp_booking_material_list.ItemClickListener) itemClickListener;
    }

    private adp_booking_material_list.ItemClickListener mClickListener;

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name, qty, value, remarks, tax, discount;
        LinearLayout discount_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            qty = itemView.findViewById(R.id.qty);
            value = itemView.findViewById(R.id.value);
            remarks = itemView.findViewById(R.id.remarks);
            tax = itemView.findViewById(R.id.tax);
            discount = itemView.findViewById(R.id.discount);
            // The whole row is the click target, handled by onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is passed on unchecked and can be RecyclerView.NO_POSITION when the row
            // has no adapter position.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
