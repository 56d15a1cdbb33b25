package zalravo.zenscale.zenorder.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

/**
 * Adapter that shows one state name per row and sends row clicks to a listener set on it.
 */
public class adp_state_list extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is held by reference, so items added to it by the caller show up after
     * notifyDataSetChanged.
     */
    ArrayList<struct_state_master> data;
    String state;

    private LayoutInflater inflater;
    private adp_state_list.ItemClickListener mClickListener;

    // data is passed into the constructor
    public adp_state_list(Context context, ArrayList<struct_state_master> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the customer row layout, so each row needs a TextView with the id customer_name.
        View view = inflater.inflate(R.layout.customer_row_layout, parent, false);
        return new adp_state_list.ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        ViewHolder holder = (ViewHolder)holder1;
        holder.name.setText(data.get(position).getValue());

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return data.size();
    }

    // returns the data at the click position
    public struct_state_master getItem(int id) {
        return data.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(adp_state_list.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // implemented by the host to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Declared here but never set or called in this adapter.
     */
    public interface ItemLongClickListener {
        boolean onItemLongClicked(int position);
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {
        TextView name;


        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.customer_name);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks made before a listener is set are dropped.
            if (mClickListener != null) {
                // getAdapterPosition can return NO_POSITION while a layout is pending, and getItem
                // would then be given an invalid index.
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }

    }
}
