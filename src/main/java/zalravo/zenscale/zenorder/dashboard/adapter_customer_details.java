package zalravo.zenscale.zenorder.dashboard;

import android.content.Context;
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
 * Recycler adapter listing bookings, one row each with document, formatted quantity and delivery
 * date.
 */
public class adapter_customer_details extends RecyclerView.Adapter<adapter_customer_details.ViewHolder> {
    private List<struct_booking_h> mData = Collections.emptyList();

    private ItemClickListener mClickListener;


    Context c;

    struct_booking_h current = new struct_booking_h();
    // data is passed into the constructor
    public adapter_customer_details(Context context, List<struct_booking_h> data) {
        mInflater = LayoutInflater.from(context);
        this.c = context;
        // Uses the caller's list directly, so later changes to it show up only after a notify
        // call.
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public adapter_customer_details.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_customer_details, parent, false);
        return new adapter_customer_details.ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(adapter_customer_details.ViewHolder holder, int position) {
        utils utils = new utils();
        current =mData.get(position);
        holder.document.setText(current.getDocument());
        float qty = new utils().get_qty_format(current.getQty());
        holder.qty.setText(String.valueOf(qty));
        // A delivery time of zero or less is treated as unset and shows an empty field. The else
        // branch is needed because recycled rows would otherwise keep an old date.
        if(current.getDelivery_date_ms()>0)
            holder.delivery_date.setText(utils.get_date_from_ms(current.getDelivery_date_ms()));
        else
            holder.delivery_date.setText("");
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView document , qty , delivery_date;

        /**
         * No click listener is attached to any view here, so onClick and any listener set through
         * setClickListener are never triggered.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            document= (TextView) itemView.findViewById(R.id.document);
            qty= (TextView) itemView.findViewById(R.id.qty);
            delivery_date= (TextView) itemView.findViewById(R.id.delivery_date);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    /**
     * Set in the constructor before any view holder is created, so onCreateViewHolder can rely on
     * it.
     */
    private LayoutInflater mInflater;

    // allows clicks events to be caught
    public void setClickListener(adapter_customer_details.ItemClickListener itemClickListener) {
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
