/*
 * RecyclerView adapter that lists customer names from a list of struct_calender, with optional
 * click and long-click listeners that receive the row position. The list passed to the constructor
 * is kept by reference, so delete_customer also removes from the caller's list. A static flag on
 * dlg_customer_create marks a newly added entry so that the first row is shaded once.
 */
package zalravo.zenscale.zenorder.calender_view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.customer.dlg_customer_create;

public class customer_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<struct_calender> data = new ArrayList<>();
    private LayoutInflater inflater;
    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;
    HashMap<String, ArrayList<struct_booking_h>> hashMap;
    String cs;

    // data is passed into the constructor
    public customer_adapter(Context context, ArrayList<struct_calender> data, HashMap<String, ArrayList<struct_booking_h>> hashMap) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.hashMap = hashMap;
    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.customer_row_layout, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder calendarViewHolder = (ViewHolder) holder;
        struct_calender scl = data.get(position);
        calendarViewHolder.name.setText(scl.getCustomer_name());
        // Row 0 is shaded only while dlg_customer_create.newentry is true, and the flag is cleared
        // at once, so the shade appears on a single bind. A later rebind of row 0 paints it white.
        if ((position == 0) && dlg_customer_create.newentry){
            holder.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
            dlg_customer_create.newentry = false;
        }else{
            // Every other bind sets white explicitly, because recycled row views keep the
            // background from their last use.
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return data.size();
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.customer_name);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the layout is
            // updating, so the listener may receive -1.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            if (mLongClickListener != null) mLongClickListener.onItemLongClicked(getAdapterPosition());
            // Returning true consumes the long press, so no click fires after it.
            return true;
        }
    }

    public void delete_customer(int position) {
        data.remove(position);
        // notifyItemRemoved lets RecyclerView animate just that row. A position outside the list
        // makes remove throw IndexOutOfBoundsException.
        notifyItemRemoved(position);
    }

    // convenience method for getting data at click position
    public struct_calender getItem(int id) {
        return data.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public void setLongClickListener(ItemLongClickListener longClickListener) {
        this.mLongClickListener = longClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClicked(int position);
    }
}
