/*
 * Lists the GST tax entries of one item, showing each entry's type with its own rate, a rate
 * derived from the item's total tax rate, and the entry's value. The item is either a booking line
 * or a purchase line, depending on which constructor is used, and onBindViewHolder reads the tax
 * rate from whichever of the two is set. IGST rows show the full item rate and all other types
 * show half of it. Each row holds three TextViews that are filled on every bind.
 */
package zalravo.zenscale.zenorder.booking;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;

public class adp_gst_details extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    ArrayList<struct_tax_entries> data = new ArrayList<>();
    private LayoutInflater inflater;
    private ItemClickListener mClickListener;
    Context context;
    /**
     * Set only by the first constructor. When it is non-null it takes precedence over purchaseItem
     * in onBindViewHolder.
     */
    struct_booking_i bookingItem;
    /**
     * Set only by the second constructor and read only when bookingItem is null.
     */
    struct_purchase_i purchaseItem;
    struct_tax_entries taxEntry;

    public adp_gst_details(Context context, ArrayList<struct_tax_entries> data, struct_booking_i bookingItem) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
        this.bookingItem = bookingItem;
    }

    public adp_gst_details(Context context, ArrayList<struct_tax_entries> data, struct_purchase_i purchaseItem) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
        this.purchaseItem = purchaseItem;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.gst_details_row, parent, false);
        adp_gst_details.ViewHolder viewHolder = new adp_gst_details.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        adp_gst_details.ViewHolder myHolder = (adp_gst_details.ViewHolder) holder;
        taxEntry = data.get(position);

        // Builds the label as the type followed by the entry's own rate and a percent sign in
        // brackets. This rate comes from the tax entry, unlike the rate column, which comes from
        // the item.
        myHolder.type.setText(taxEntry.getType() + "(" + String.valueOf(taxEntry.getRate() + "%)"));

        // The comparison is exact and case-sensitive, so only the text IGST takes the full rate.
        // getType must not be null here.
        if(taxEntry.getType().equals("IGST"))
        {
            if(bookingItem!=null)
            {
                myHolder.rate.setText(bookingItem.getTax_rate() + "%");
            }
            else
            {
                myHolder.rate.setText(purchaseItem.getTax_rate() + "%");
            }
        }
        else
        {
            // other tax types show half of the total rate
            float rate = 0;
            if(bookingItem!=null)
            {
                // Dividing by 2.0F gives a float, so an item rate of 18 is shown as 9.0%.
                rate = bookingItem.getTax_rate() / 2.0F;
            }
            else
            {
                rate = purchaseItem.getTax_rate() / 2.0F;
            }

            myHolder.rate.setText(rate + "%");
        }

        myHolder.value.setText(String.valueOf(taxEntry.getValue()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView type;
        TextView rate;
        TextView value;

        public ViewHolder(View itemView)
        {
            super(itemView);
            type = (TextView) itemView.findViewById(R.id.type);
            rate = (TextView) itemView.findViewById(R.id.rate);
            value = (TextView) itemView.findViewById(R.id.value);
        }

        @Override
        public void onClick(View v)
        {
            if (mClickListener != null) mClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    /**
     * Returns the entry at an adapter position. An index outside 0 to size minus 1 throws
     * IndexOutOfBoundsException from ArrayList.get.
     */
    public struct_tax_entries getItem(int id) {
        return data.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(adp_gst_details.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callers implement this to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
