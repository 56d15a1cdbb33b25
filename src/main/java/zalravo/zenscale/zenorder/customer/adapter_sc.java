package zalravo.zenscale.zenorder.customer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;

/**
 * Lists sales channels one per row, showing each channel's value in the row's text view; row
 * clicks go to the listener set by setClickListener.
 */
public class adapter_sc extends RecyclerView.Adapter<adapter_sc.ViewHolder> {

    private List<struct_sales_channel> mData = Collections.emptyList();
    struct_sales_channel current = new struct_sales_channel();
    private LayoutInflater mInflater;
    Context context;
    // data is passed into the constructor
    public adapter_sc(Context context, List<struct_sales_channel> data) {
        this.mInflater = LayoutInflater.from(context);
        this.context=context;
        // The list is kept by reference, so later changes to it show only after a notify call on
        // this adapter.
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_role_list, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // current always holds the last row bound, which is not necessarily the row a user tapped.
        current=mData.get(position);
        holder.role.setText(current.getValue());

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView role;

        public ViewHolder(View itemView) {
            super(itemView);
            role=(TextView)itemView.findViewById(R.id.roletv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be NO_POSITION (-1) while the row is being removed, so a
            // listener passing it to getItem must check for that first.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public struct_sales_channel getItem(int id) {
        // The index is a list position, not a key; an out-of-range value throws from List.get.
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // implemented by callers to respond to row click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private ItemClickListener mClickListener;
}
