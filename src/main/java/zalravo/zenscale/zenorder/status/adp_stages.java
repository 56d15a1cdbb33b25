/*
 * Shows stages in a RecyclerView, one row per struct_stages entry, with "code[desc]" and the
 * document type turned into its display title. The adapter keeps the list it was given rather than
 * a copy, so delete_status also removes the entry from the caller's list. Taps and long presses
 * are passed on with the adapter position to whichever listeners were set through the two setters.
 * Binding reads and clears the static flag frag_stages.new_entry, so the highlight it asks for
 * lands on one bind only.
 */
package zalravo.zenscale.zenorder.status;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.constants;

public class adp_stages extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context c;
    /**
     * Holds only the entry of the most recent bind; it is reassigned on every onBindViewHolder
     * call.
     */
    struct_stages us;
    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;
    private LayoutInflater inflater;
    ArrayList<struct_stages> data = new ArrayList<>();

    // data is passed into the constructor
    public adp_stages(Context context, ArrayList<struct_stages> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.c = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.status_row, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to textview row's views
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        us = data.get(position);

        viewHolder.status_code.setText(us.getCode() + "[" + us.getDesc() + "]");
        // Only position 0 is highlighted, and only while frag_stages.new_entry is set; clearing it
        // here means a later rebind of that row, such as after scrolling back, draws it with the
        // plain background.
        if (position == 0 && frag_stages.new_entry) {
            holder.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
            frag_stages.new_entry = false;
        } else {
            // The background is reset on every other bind because row views are recycled and may
            // still carry the highlight from an earlier row.
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // Maps the stored stage constant to its title; a type matching none of the four constants
        // leaves doc_type's text untouched by this bind.
        if (us.getDocument_type().equals(constants.const_stage_booking)) {
            viewHolder.doc_type.setText(constants.const_title_booking);
        } else if (us.getDocument_type().equals(constants.const_stage_saleorder)) {
            viewHolder.doc_type.setText(constants.const_title_saleorder);
        } else if (us.getDocument_type().equals(constants.const_stage_salesinvoice)) {
            viewHolder.doc_type.setText(constants.const_title_invoicing);
        } else if (us.getDocument_type().equals(constants.const_stage_purchase)) {
            viewHolder.doc_type.setText(constants.const_title_purchase_invoice);
        }
    }

    // total row count
    @Override
    public int getItemCount() {
        return data.size();
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView status_code;
        TextView doc_type;

        ViewHolder(View itemView) {
            super(itemView);
            status_code = (TextView) itemView.findViewById(R.id.status_code);
            doc_type = (TextView) itemView.findViewById(R.id.doc_type);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());

        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so Android does not also deliver a normal
            // click for it.
            if (mLongClickListener != null)
                mLongClickListener.onItemLongClicked(getAdapterPosition());
            return true;
        }
    }

    // convenience method for getting data at click position
    public struct_stages getItem(int id) {
        return data.get(id);
    }

    /**
     * pos must be a valid index into data, or remove throws; notifyItemRemoved lets the
     * RecyclerView animate just that row out.
     */
    public void delete_status(int pos) {
        data.remove(pos);
        notifyItemRemoved(pos);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public void setLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.mLongClickListener = itemLongClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClicked(int position);
    }
}
