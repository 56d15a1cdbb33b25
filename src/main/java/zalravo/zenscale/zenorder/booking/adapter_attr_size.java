/*
 * Shows a list of struct_attr_size values in row_role_list rows inside a RecyclerView. Rows are
 * marked grey when an item is selected and white otherwise. Taps are passed to an optional
 * ItemClickListener with the tapped row's adapter position, and getItem maps that position back to
 * its entry.
 */
package zalravo.zenscale.zenorder.booking;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import zalravo.zenscale.zenorder.R;

public class adapter_attr_size extends RecyclerView.Adapter<adapter_attr_size.ViewHolder> {
    /**
     * The constructor replaces this empty default with the caller's list, kept by reference, so
     * the caller must call the notify methods after changing it.
     */
    private List<struct_attr_size> mData= Collections.emptyList();
    private LayoutInflater mInflater;

    /**
     * Shared across binds; it only ever holds the item most recently bound.
     */
    struct_attr_size current=new struct_attr_size();
    Context c;
    private ItemClickListener mClickListener;

    public adapter_attr_size(Context context, List<struct_attr_size> role){
        this.mInflater = LayoutInflater.from(context);
        this.c=context;
        this.mData=role;

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= mInflater.inflate(R.layout.row_role_list, parent, false);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        current=mData.get(position);
        holder.role.setText(current.getValue());
        // Both branches set the background, because a recycled row keeps the colour of the item it
        // showed before.
        if(current!=null) {
            if (current.isSelected()) {
                holder.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
            } else {
                holder.itemView.setBackgroundColor(c.getResources().getColor(R.color.white));
            }
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {

        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView role;
        public ViewHolder(View itemView) {
            super(itemView);
            role= (TextView) itemView.findViewById(R.id.roletv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
            // removed, and the listener receives that value unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());

        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, including -1.
     */
    public struct_attr_size getItem(int id) {
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
