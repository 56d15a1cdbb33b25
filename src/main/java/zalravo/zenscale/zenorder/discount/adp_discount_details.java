/*
 * Backs a RecyclerView of detail rows for discounts, each showing a 1-based serial number, the
 * description and the rate. onCreateViewHolder inflates discount_row_details, onBindViewHolder
 * fills the three text views and chooses the background, and each ViewHolder forwards taps and
 * long presses to listeners set from outside. The list is the caller's own object, held by
 * reference, so delete_discount edits it directly. An optional discount_sel makes the matching row
 * grey.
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

public class adp_discount_details extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Overwritten on each bind; it holds only the most recently bound discount.
     */
    struct_discount us;
    ArrayList<struct_discount> data = new ArrayList<>();
    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;
    Context c;
    /**
     * Only the three-argument constructor sets this; null disables the selection highlight.
     */
    struct_discount discount_sel;

    // data is passed into the constructor
    public adp_discount_details(Context context, ArrayList<struct_discount> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.c = context;

    }
    public adp_discount_details(Context context, ArrayList<struct_discount> data, struct_discount discount_sel) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.c = context;
        this.discount_sel = discount_sel;

    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.discount_row_details, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextViews in each row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        us = data.get(position);
        vh.desc.setText(us.getDesc());
        // The rate is shown exactly as String.valueOf renders it, with no rounding or unit added.
        vh.rate.setText(String.valueOf(us.getRate()));
        // The serial comes from the position, not the discount: position 2 shows "3.".
        vh.sr.setText(String.valueOf(position+1)+".");
        if (discount_sel!=null) {
            Log.e("discount_struct", "onClick: " + discount_sel.getKey() + "/" + data.get(position).getKey());
        }
        // frag_discount.new_entry is a one-shot request to grey the top row; clearing it here
        // keeps later binds of position 0 white.
        if (position == 0 && frag_discount.new_entry)
        {
            holder.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
            frag_discount.new_entry = false;

        }
        else {
            // Recycled holders keep their old background, so every other row is explicitly set
            // white.
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // Checked last so it overrides the white just set; the highlighted row is the one whose
        // key equals the selected discount's key, and only while it is flagged selected.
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
     * No bounds check: the id must be a valid index into the current list.
     */
    public struct_discount getItem(int id) {
        return data.get(id);
    }

    public void delete_discount(int position) {
        // Changes the caller's list in place; notifyItemRemoved then animates the removal and
        // shifts positions of the rows after it.
        data.remove(position);
        notifyItemRemoved(position);
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView desc, rate, sr;
        ViewHolder(View itemView) {
            super(itemView);
            desc = (TextView) itemView.findViewById(R.id.desc);
            rate = (TextView) itemView.findViewById(R.id.rate);
            sr = (TextView) itemView.findViewById(R.id.sr);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }
        @Override
        public void onClick(View view) {
            // Passes the row's current adapter index, so removals made earlier are reflected;
            // nothing happens without a listener.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
        @Override
        public boolean onLongClick(View view) {
            if (mLongClickListener != null) mLongClickListener.onItemLongClicked(getAdapterPosition());
            // True marks the long press as handled, so it does not also count as a click; the
            // listener's return value is not used.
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
