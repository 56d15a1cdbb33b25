/*
 * A RecyclerView adapter that binds each pricing record to a price_layout row, showing the channel
 * name and the MRP rate. It hides the row's third field. It briefly greys row 0 when the
 * fragment's static new_entry flag is set. Taps go through the ViewHolder to whatever listener
 * setClickListener stored.
 */
package zalravo.zenscale.zenorder.pricing;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

/**
 * Rows of the mark-down list: the sales channel name and its mark-down to MRP; taps go to the
 * listener set by setClickListener.
 */
public class adapter_pricing_sc_mrp extends RecyclerView.Adapter<adapter_pricing_sc_mrp.ViewHolder> {
    /**
     * This is the caller's own list, not a copy, so edits to it appear once the adapter is
     * notified.
     */
    ArrayList<struct_pricing_master> data;
    LayoutInflater inflater;
    ItemClickListener mClickListener;

    public adapter_pricing_sc_mrp(Context context, ArrayList<struct_pricing_master> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.price_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        struct_pricing_master spm = data.get(position);
        holder.from.setText(spm.getSales_channel_value());
        // String.valueOf on a float shows 12.5 as "12.5" and 10 as "10.0".
        holder.margin.setText(String.valueOf(spm.getRate_mrp()));
        // A new entry goes in at row 0 and is shown grey once.
        if (position == 0 && frag_pricing_sc_mrp.new_entry) {
            holder.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
            // Clearing the shared static flag here means a later rebind of row 0, for example
            // after scrolling, goes back to white.
            frag_pricing_sc_mrp.new_entry = false;
        } else {
            // Every other bind sets white explicitly, because a recycled row view may still carry
            // the grey background.
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public struct_pricing_master getItem(int id) {
        return data.get(id);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView from, margin;

        ViewHolder(View itemView) {
            super(itemView);
            from = itemView.findViewById(R.id.from);
            margin = itemView.findViewById(R.id.margin);
            // The "to" field of the shared layout is hidden, so each row shows only the channel
            // and its rate.
            itemView.findViewById(R.id.to).setVisibility(View.GONE);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A tap is dropped when no listener is set. getAdapterPosition can return NO_POSITION
            // (-1) while a row is being removed, and the listener receives that value unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
