/*
 * RecyclerView adapter that shows one vendor name per row, using the customer_row_layout row. It
 * keeps the caller's list by reference, so the caller can change that list and then call a notify
 * method to redraw the rows. The first row is painted grey once when dlg_add_vendor.newentry is
 * set. Taps and long presses on a row are passed to the listeners given through setClickListener
 * and setLongClickListener.
 */
package zalravo.zenscale.zenorder.vendor;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

public class adp_vendor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<struct_vendor> data = new ArrayList<>();
    Context c;
    struct_vendor us;

    private LayoutInflater inflater;
    public adp_vendor(Context context, ArrayList<struct_vendor> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.c = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.customer_row_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1 = (ViewHolder) holder;
        // us is a field that is overwritten on every bind, so it holds only the row bound last.
        us = data.get(position);
        holder1.name.setText(us.getValue());
        // dlg_vendor_list.vendor_created sets newentry after inserting a vendor at index 0. The
        // flag is cleared on the first bind of row 0, so only that bind is grey; any later rebind
        // of row 0 paints it white again.
        if(position==0 && dlg_add_vendor.newentry){
            holder.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
            dlg_add_vendor.newentry = false;
        }else{
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public struct_vendor getItem(int id) {
        return data.get(id);
    }











     class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        TextView name;
        public ViewHolder(View itemView) {
            super(itemView);
            name             = (TextView) itemView.findViewById(R.id.customer_name);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The current adapter position is read at tap time, so it stays correct after rows
            // above this one are removed.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            if (mLongClickListener != null) mLongClickListener.onItemLongClicked(getAdapterPosition());
            // Returning true consumes the long press, so no click follows it, even when no
            // listener is set. The listener's boolean result is ignored.
            return true;
        }
    }

    public void delete_vendor(int position)
    {
        // Removing the item and then calling notifyItemRemoved redraws only that row. Items after
        // it move down one index.
        data.remove(position);
        notifyItemRemoved(position);
    }


    /**
     * Both listeners stay null until a setter is called, and the ViewHolder checks them for null
     * before each call.
     */
    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClicked(int position);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
    public void setLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.mLongClickListener = itemLongClickListener;
    }
}
