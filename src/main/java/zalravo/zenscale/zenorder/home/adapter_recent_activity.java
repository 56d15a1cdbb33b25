/*
 * Shows booking entries as RecyclerView rows of name, quantity and computed value, inflating
 * booking_mat_row and binding each row from the list passed to the constructor. Row clicks go from
 * each ViewHolder to an optional ItemClickListener set by the host, which receives the clicked
 * row's adapter position.
 */
package zalravo.zenscale.zenorder.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.struct_booking_i;

public class adapter_recent_activity extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
     /**
      * The constructor replaces this list with the caller's list by reference, so later changes to
      * that list show after a notify call.
      */
     ArrayList<struct_booking_i> data = new ArrayList<>();
    /**
     * Holds the entry bound most recently, and every bind overwrites it.
     */
    struct_booking_i us;

    public adapter_recent_activity(Context context, ArrayList<struct_booking_i> data1) {
        this.inflater = LayoutInflater.from(context);
        this.data = data1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.booking_mat_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        us = data.get(position);
        viewHolder.name.setText(us.getName());

        viewHolder.qty.setText(String.valueOf(us.getQty()));

        // Value is quantity times price as a float, e.g. quantity 3 and price 2.5 show "7.5".
        viewHolder.value.setText(String.valueOf(Float.valueOf(us.getQty() * Float.valueOf(us.getPrice()))));
    }

    @Override
    public int getItemCount() {


        return data.size();
    }
    /**
     * Returns a one-element list holding only the name of the entry at that index.
     */
    public List<String> getItem(int id) {
        List<String> value_mat =new ArrayList<>();
        value_mat.add(data.get(id).getName());
        return value_mat;
    }

    private adapter_recent_activity.ItemClickListener mClickListener;

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name,qty,value,price;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            qty = itemView.findViewById(R.id.qty);
            value = itemView.findViewById(R.id.value);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks that come before a listener is set are ignored.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }


}
