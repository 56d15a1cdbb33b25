/*
 * Shows a list of cat_struct values as numbered rows in a RecyclerView and passes taps and long
 * presses to listeners the host sets. The constructor keeps the caller's list object itself, so
 * delete_cat removes from that same list. Row 0 is painted grey only on the first bind after
 * category_add_new sets its static newentry flag; that bind clears the flag, so the highlight
 * appears once.
 */
package zalravo.zenscale.zenorder.category;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.structures.cat_struct;

public class cat_adapter_details extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds only the item of the most recent bind; each onBindViewHolder overwrites it.
     */
    cat_struct us;
    ArrayList<cat_struct> data = new ArrayList<>();
    cat_adapter_details.ItemClickListener mClickListener;
    ItemLongClickListener longClickListener;
    private LayoutInflater inflater;

    // data is passed into the constructor
    public cat_adapter_details(Context context, ArrayList<cat_struct> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    // inflates the cell layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_layout_category, parent, false);
        return new cat_adapter_details.ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        cat_adapter_details.ViewHolder myHolder = (cat_adapter_details.ViewHolder) holder;
        us = data.get(position);
        myHolder.name.setText(us.getValue());
        // Serial is the position plus one, so position 2 shows "3."; it is written at bind time,
        // so it changes only when a row is rebound.
        myHolder.sr.setText(String.valueOf(position + 1) + ".");

        if (position == 0) {
            if (category_add_new.newentry) {
                holder.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
                // The flag is static and also read by cat_adapter_recyclerview, so whichever
                // adapter binds row 0 first clears it and every later bind paints that row white.
                category_add_new.newentry = false;
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Same lookup as getItem; an id outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public cat_struct get_item(int id) {
        return data.get(id);
    }

    /**
     * Removes from the shared list, then also requests a full refresh so rows below the removed
     * one are rebound and their serial numbers close the gap, e.g. the old "4." becomes "3.".
     */
    public void delete_cat(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView name;
        TextView sr;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.catname);
            sr = itemView.findViewById(R.id.sr);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // The position may be RecyclerView.NO_POSITION (-1) while the holder awaits layout; it
            // is passed on unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            if (longClickListener != null)
                longClickListener.onLongItemClick(view, getAdapterPosition());
            // Always returns true, so the long press is consumed and no click follows; the
            // listener's boolean is ignored.
            return true;
        }

    }

    // convenience method for getting data at click position
    public cat_struct getItem(int id) {
        return data.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(cat_adapter_details.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // the host implements this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


    public void setLongClickListener(cat_adapter_details.ItemLongClickListener itemLongClickListener) {
        this.longClickListener = itemLongClickListener;
    }

    public interface ItemLongClickListener {
        boolean onLongItemClick(View view, int position);

    }

}
