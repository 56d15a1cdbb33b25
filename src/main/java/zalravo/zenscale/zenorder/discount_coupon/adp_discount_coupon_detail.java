/*
 * Adapter for a detailed discount coupon list. Each row shows a one-based serial number with the
 * coupon's code, description and expiry date, and taps and long presses go to registered
 * listeners. Row backgrounds follow the same rules as the plain coupon list. Position 0 is grey
 * once while frag_discount_coupon.new_entry is set, the row matching a selected coupon's key is
 * grey, and all others are white. The list passed in is held by reference, so delete_discount
 * changes the caller's list as well.
 */
package zalravo.zenscale.zenorder.discount_coupon;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.utils;

public class adp_discount_coupon_detail extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<struct_discount_coupon> data = new ArrayList<struct_discount_coupon>();
    struct_discount_coupon us;
    Context c;

    private LayoutInflater inflater;
    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;
    /**
     * Optional selected coupon. It is compared by key against each row, and only while its
     * selected flag is on.
     */
    struct_discount_coupon coupon_sel;

    // data is passed into the constructor
    public adp_discount_coupon_detail(Context context, ArrayList<struct_discount_coupon> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.c = context;

    }

    public adp_discount_coupon_detail(Context context, ArrayList<struct_discount_coupon> data, struct_discount_coupon sdc) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.c = context;
        this.coupon_sel = sdc;

    }


    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the detail row layout, which carries the extra serial-number view that
        // ViewHolder looks up.
        View view = inflater.inflate(R.layout.discount_coupon_row_detail, parent, false);
        return new ViewHolder(view);
    }


    // binds the data to view for each row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ViewHolder mholder = (ViewHolder) holder;
        us = data.get(position);
        utils u = new utils();
        mholder.code.setText(us.getCode());
        mholder.desc.setText(us.getDesc());
        mholder.expiry_date.setText(u.get_date_from_ms(us.getValidity_date_ms()));
        // The serial text is the position plus one with a trailing dot, so position 0 shows "1.".
        // It is worked out again on every bind, so numbers shift after a deletion once rows are
        // rebound.
        mholder.sr.setText(String.valueOf(position + 1) + ".");
        // This adapter and the plain adapter read and clear the same static flag. Whichever binds
        // position 0 first uses it up, and the other shows that row white.
        if (position == 0 && frag_discount_coupon.new_entry) {
            holder.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
            frag_discount_coupon.new_entry = false;
        } else
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));


        // This check comes after the new-entry step, so a key match keeps the row grey whatever
        // that branch chose.
        if (coupon_sel != null && coupon_sel.isSelected()) {
            if (coupon_sel.getKey().equals(data.get(position).getKey())) {
                holder.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
            }
        }

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return data.size();
    }
    public struct_discount_coupon getItem(int id) {
        return data.get(id);
    }

    public void delete_discount(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    // callers implement this to respond to click events
     public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClicked(int position);
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener, View.OnLongClickListener {

        TextView code, desc, expiry_date, sr;


        public ViewHolder(View itemView) {
            super(itemView);
            code = (TextView) itemView.findViewById(R.id.code);
            // Description and expiry date are bound to the views with ids derc and rate in the
            // detail layout.
            desc = (TextView) itemView.findViewById(R.id.derc);
            expiry_date = (TextView) itemView.findViewById(R.id.rate);
            sr = (TextView) itemView.findViewById(R.id.sr);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current index, which stays correct after removals
            // have shifted rows.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            // The press is reported as consumed even with no listener set, so a long press never
            // also fires onClick.
            if (mLongClickListener != null) mLongClickListener.onItemLongClicked(getAdapterPosition());
            return true;
        }
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public void setLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.mLongClickListener = itemLongClickListener;
    }
}
