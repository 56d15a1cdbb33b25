package zalravo.zenscale.zenorder.dashboard;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Recycler adapter giving one row per booking with the customer name and formatted quantity, plus
 * an underlined "view more" link.
 */
public class adapter_customer_summary extends RecyclerView.Adapter<adapter_customer_summary.ViewHolder> {
    private List<struct_booking_h> mData = Collections.emptyList();

    private ItemClickListener mClickListener;


    Context c;

    struct_booking_h current = new struct_booking_h();
    // data is passed into the constructor
    public adapter_customer_summary(Context context, List<struct_booking_h> data) {
        mInflater = LayoutInflater.from(context);
        this.c = context;
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public adapter_customer_summary.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_customer_summary, parent, false);
        return new adapter_customer_summary.ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(adapter_customer_summary.ViewHolder holder, int position) {

        current =mData.get(position);
        // Throws if a booking has no customer attached.
        holder.customer.setText(current.getCustomer().getName());
        // Quantity passes through get_qty_format and is shown as a float, so whole values print
        // with a ".0".
        float qty = new utils().get_qty_format(current.getQty());
        holder.qty.setText(String.valueOf(qty));
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView customer , qty, view_more;

        public ViewHolder(View itemView) {
            super(itemView);
            customer= (TextView) itemView.findViewById(R.id.customer);
            qty= (TextView) itemView.findViewById(R.id.qty);
            view_more= (TextView) itemView.findViewById(R.id.view_more);
            // Only the view_more text reacts to clicks, and the position it reports indexes mData,
            // so callers should use getItem with it.
            view_more.setOnClickListener(this);
            view_more.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        }

        @Override
        public void onClick(View view) {
            // The position can be -1 if the row is being removed or rebound, so getItem would
            // throw with it.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    private LayoutInflater mInflater;

    // allows clicks events to be caught
    public void setClickListener(adapter_customer_summary.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callback for click events on a row
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    // convenience method for getting data at click position
    public struct_booking_h getItem(int id) {
        return mData.get(id);
    }
}
