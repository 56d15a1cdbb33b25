/*
 * Lists stages in a numbered layout: each row shows a serial "n.", the "code[desc]" text and the
 * document-type title mapped from the stored stage constant. Binding reads and clears the shared
 * static frag_stages.new_entry, so the first row is highlighted on one bind only. Taps and long
 * presses go with the adapter position to the listeners set through the setters. delete_status
 * edits the list the caller passed in, since it is kept by reference.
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

public class adp_stages_details extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context c;
    struct_stages us;
    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;
    private LayoutInflater inflater;
    ArrayList<struct_stages> data = new ArrayList<>();

    // data is passed into the constructor
    public adp_stages_details(Context context, ArrayList<struct_stages> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.c = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.status_row_details, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to textview row's views
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        us = data.get(position);

        viewHolder.status_code.setText(us.getCode() + "[" + us.getDesc() + "]");
        // The serial is position plus one, so the first row reads "1."; because it depends on
        // position, deleting a row needs the other rows rebound.
        viewHolder.sr.setText(String.valueOf(position+1) + ".");
        // Highlight only the first row while frag_stages.new_entry is set, then clear the flag so
        // later binds of that row use the plain background.
        if (position == 0 && frag_stages.new_entry) {
            holder.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
            frag_stages.new_entry = false;
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // A document type matching none of the four constants leaves doc_type's text as it was on
        // the recycled view.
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
        TextView sr;

        ViewHolder(View itemView) {
            super(itemView);
            // These view ids belong to status_row_details and differ from the plain stage row, so
            // this holder works only with that layout.
            status_code = (TextView) itemView.findViewById(R.id.derc);
            doc_type = (TextView) itemView.findViewById(R.id.type);
            sr=(TextView)itemView.findViewById(R.id.sr);
            itemView.setOnClickListener(this);

            itemView.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());

        }


        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so no normal click follows it.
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
     * notifyItemRemoved alone would rebind no other rows and leave stale serials, so
     * notifyDataSetChanged rebinds all. Example: with four rows labelled "1." to "4.", deleting
     * position 1 moves the row labelled "3." to position 1, and only the full rebind relabels it
     * "2.".
     */
    public void delete_status(int pos) {
        data.remove(pos);
        notifyItemRemoved(pos);
        notifyDataSetChanged();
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
