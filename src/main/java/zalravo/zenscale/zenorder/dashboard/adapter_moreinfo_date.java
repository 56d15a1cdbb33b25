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
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Recycler adapter giving one row per period with its formatted quantity and a "view more" link.
 * It reuses the customer id for the period text.
 */
public class adapter_moreinfo_date extends RecyclerView.Adapter<adapter_moreinfo_date.ViewHolder> {
    private List<struct_info> mData = Collections.emptyList();

    private ItemClickListener mClickListener;


    Context c;

    struct_info current = new struct_info();
    // data is passed into the constructor
    public adapter_moreinfo_date(Context context, List<struct_info> data) {
        mInflater = LayoutInflater.from(context);
        this.c = context;
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public adapter_moreinfo_date.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_moreinfo_date, parent, false);
        return new adapter_moreinfo_date.ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(adapter_moreinfo_date.ViewHolder holder, int position) {

        current =mData.get(position);
        // The period string goes into the view named customer because this adapter shares that row
        // id name.
        holder.customer.setText(current.getPeriod());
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
        public TextView customer , qty;
        TextView view_more;
        public ViewHolder(View itemView) {
            super(itemView);
            customer= (TextView) itemView.findViewById(R.id.customer);
            qty= (TextView) itemView.findViewById(R.id.qty);
            view_more = (TextView) itemView.findViewById(R.id.view_more);
            // Taps are caught only on view_more, and the listener gets the adapter position of
            // that row.
            view_more.setOnClickListener(this);
            view_more.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    private LayoutInflater mInflater;

    // allows clicks events to be caught
    public void setClickListener(adapter_moreinfo_date.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callback for click events on a row
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    // convenience method for getting data at click position
    public struct_info getItem(int id) {
        return mData.get(id);
    }
}
