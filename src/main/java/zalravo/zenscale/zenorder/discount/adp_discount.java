/*
 * Backs a RecyclerView of discount descriptions. onCreateViewHolder inflates a discount_row,
 * onBindViewHolder fills it from the list and picks a grey or white background, and each
 * ViewHolder passes taps and long presses to the listeners set through setClickListener and
 * setLongClickListener. The adapter keeps the caller's own list object, so removals made here and
 * additions the caller announces both reach the rows. The optional discount_sel marks which row to
 * highlight as the chosen one.
 */
package zalravo.zenscale.zenorder.discount;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

public class adp_discount extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Reassigned on every bind, so it only ever holds the last row bound, not any particular
     * selection.
     */
    struct_discount us;
    ArrayList<struct_discount> data = new ArrayList<>();
    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;
    Context c;
    /**
     * Set only by the three-argument constructor; with the two-argument one it stays null and
     * selection highlighting is off.
     */
    struct_discount discount_sel;

    // data is passed into the constructor
    public adp_discount(Context context, ArrayList<struct_discount> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.c = context;

    }
    public adp_discount(Context context, ArrayList<struct_discount> data, struct_discount discount_sel) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.c = context;
        this.discount_sel = discount_sel;

    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.discount_row, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        us = data.get(position);
        vh.desc.setText(us.getDesc());
        if (discount_sel!=null) {
            Log.e("discount_struct", "onClick: " + discount_sel.getKey() + "/" + data.get(position).getKey());
        }
        // The static frag_discount.new_entry flag asks for one grey top row; clearing it here
        // means only the first bind of position 0 after it is set turns grey, and later rebinds of
        // that row go white.
        if (position == 0 && frag_discount.new_entry)
        {
            holder.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
            frag_discount.new_entry = false;

        }
        else {
            // The white reset matters because holders are recycled: without it a grey background
            // from an earlier row would carry over to whatever row reuses the view.
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // Runs after the new-entry check so a selected discount's row ends grey even when the else
        // branch just set it white; rows match by key, not by object identity.
        if (discount_sel!=null)
        {
            if (discount_sel.isIs_selected()){
                if (discount_sel.getKey().equals(data.get(position).getKey())){
                    holder.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));

                }
            }
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Indexes straight into the list, so the id must be in range, such as a position just reported
     * by the click listener.
     */
    public struct_discount getItem(int id) {
        return data.get(id);
    }

    public void delete_discount(int position) {
        // Removes from the caller's list itself, then notifyItemRemoved lets the view drop that
        // row and shift later rows up without rebinding all of them.
        data.remove(position);
        notifyItemRemoved(position);
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView desc;
        ViewHolder(View itemView) {
            super(itemView);
            desc = (TextView) itemView.findViewById(R.id.desc);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }
        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current index, which accounts for earlier
            // removals; taps do nothing until a listener has been set.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
        @Override
        public boolean onLongClick(View view) {
            if (mLongClickListener != null) mLongClickListener.onItemLongClicked(getAdapterPosition());
            // Returning true consumes the long press, so no plain click is delivered for it as
            // well; the listener's own boolean result is ignored.
            return true;
        }

    }


    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
    public void setLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.mLongClickListener = itemLongClickListener;
    }

    // the caller implements this to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
    public interface ItemLongClickListener {
        boolean onItemLongClicked(int position);
    }
}
