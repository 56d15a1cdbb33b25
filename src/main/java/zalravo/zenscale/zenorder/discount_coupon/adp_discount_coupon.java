/*
 * Shows discount coupons as RecyclerView rows of code, description and expiry date, and passes row
 * taps and long presses to listeners the owner registers. Each bind picks the row background. The
 * first row is grey while the static frag_discount_coupon.new_entry flag is set, and the bind then
 * clears that flag. A row whose key matches an optional selected coupon is also grey, and every
 * other row is white. The list passed in is held by reference, so delete_discount shrinks the
 * caller's list too.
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

public class adp_discount_coupon extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<struct_discount_coupon> data = new ArrayList<struct_discount_coupon>();
    /**
     * Holds whichever coupon was bound last; every bind overwrites it, so it says nothing about
     * any particular row.
     */
    struct_discount_coupon us;
    Context c;

    private LayoutInflater inflater;
    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;
    /**
     * Optional coupon from the three-argument constructor. A row whose key equals its key is
     * highlighted, but only while it reports isSelected.
     */
    struct_discount_coupon coupon_sel;

    // data is passed into the constructor
    public adp_discount_coupon(Context context, ArrayList<struct_discount_coupon> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.c = context;

    }

    public adp_discount_coupon(Context context, ArrayList<struct_discount_coupon> data, struct_discount_coupon sdc) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.c = context;
        this.coupon_sel = sdc;

    }


    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.discount_coupon_row, parent, false);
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
        // new_entry is cleared after one use, so only the first bind of position 0 after the flag
        // is set gets the grey background. Later binds of that row turn white.
        if (position == 0 && frag_discount_coupon.new_entry) {
            holder.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
            frag_discount_coupon.new_entry = false;
        } else
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));


        // This runs after the new-entry choice, so a selected match stays grey even when the
        // branch above set white.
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

    /**
     * Removes by index and sends a single removal notice, so the RecyclerView updates only that
     * row. The position must be from 0 to size minus one, or ArrayList throws.
     */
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

        TextView code, desc, expiry_date;


        public ViewHolder(View itemView) {
            super(itemView);
            code = (TextView) itemView.findViewById(R.id.code);
            desc = (TextView) itemView.findViewById(R.id.desc);
            expiry_date = (TextView) itemView.findViewById(R.id.expiry_date);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            // Returns true whether or not a listener is set, so the long press is always consumed
            // and no ordinary click follows it.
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
