/*
 * RecyclerView adapter that shows each struct_purchase_i of a purchase as an item_details row,
 * with name, quantity, net value, a GST line and remarks. onCreateViewHolder inflates the row, and
 * the ViewHolder finds its text views once. onBindViewHolder then rebinds every field by position,
 * setting visibility in both branches so that recycled rows match their item. Row taps pass
 * through the ViewHolder to the stored click listener, together with the adapter position.
 */
package zalravo.zenscale.zenorder.reports.purchase.date_report;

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
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.material.adapter_material;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;

public class adapter_purchase_list_mat_info extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor stores the caller's list reference here, so items the caller adds appear
     * after it notifies this adapter.
     */
    ArrayList<struct_purchase_i> data = new ArrayList<>();
    private adp_booking_material_list.ItemClickListener mClickListener;
    /**
     * Holds the item bound most recently; each bind overwrites it.
     */
    struct_purchase_i us;
    private LayoutInflater inflater;

    public adapter_purchase_list_mat_info(Context con, ArrayList<struct_purchase_i> data){
        inflater = LayoutInflater.from(con);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the view itself.
        View view = inflater.inflate(R.layout.item_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder vh;
        vh = (ViewHolder) holder;

        us = data.get(position);

        vh.name.setText(us.getName());
        vh.qty.setText(String.valueOf(us.getQty()));
        vh.value.setText(String.valueOf(us.getNet_value()));

        // Tax shows only when it is above zero and prices are not hidden; a tax of 0 hides the
        // line, though its text is still set below.
        if ((Float.valueOf(data.get(position).getTax()) > 0) && Dashboard.key_hide_price == false){
            vh.tax.setVisibility(View.VISIBLE);
        }else{
            vh.tax.setVisibility(View.GONE);
        }

        // Several tax entries are labelled as split GST and one as IGST; with no entries only the
        // tax amount is labelled as GST.
        if (us.getTax_entries() != null) {
            if (us.getTax_entries().size() > 1) {
                vh.tax.setText("GST (SGST,CGST): " + String.valueOf(us.getTax()));
            } else {
                vh.tax.setText("GST (IGST): " + String.valueOf(us.getTax()));
            }
        } else {
            vh.tax.setText("GST: " + String.valueOf(us.getTax()));
        }

        // Remarks are hidden when empty and shown otherwise.
        if (us.getItem_remarks() != null && us.getItem_remarks().length() > 0) {
            vh.remarks.setVisibility(View.VISIBLE);
            vh.remarks.setText(us.getItem_remarks());
        }else{
            vh.remarks.setVisibility(View.GONE);
        }

        // Discount is always hidden in these rows.
        vh.discount.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns a one-element list holding only the item's name.
     */
    public List<String> getItem(int position) {
        List<String> item = new ArrayList<>();
        item.add(data.get(position).getName());

        return item;
    }

    public void setClickListener(adapter_material.ItemClickListener itemClickListener) {
        // The argument must also implement adp_booking_material_list.ItemClickListener, otherwise
        // this cast throws ClassCastException.
        this.mClickListener = (adp_booking_material_list.ItemClickListener) itemClickListener;
    }
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView name, qty, value, remarks, tax, discount;
        LinearLayout discount_layout;
        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            qty = (TextView) itemView.findViewById(R.id.qty);
            value = (TextView) itemView.findViewById(R.id.value);
            remarks = (TextView) itemView.findViewById(R.id.remarks);
            tax = (TextView) itemView.findViewById((R.id.tax));
            discount = (TextView) itemView.findViewById(R.id.discount);

            // The whole row is the tap target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives RecyclerView.NO_POSITION (-1) while the row is being
            // removed or before layout; the listener is called only when one was set.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
