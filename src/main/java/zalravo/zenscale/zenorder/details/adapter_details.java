package zalravo.zenscale.zenorder.details;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zalravo.zenscale.zenorder.R;

/**
 * RecyclerView adapter that shows struct_detail entries as key/value rows. It keeps a reference to
 * the caller's list instead of a copy, so new entries appear after notifyDataSetChanged.
 */
public class adapter_details extends RecyclerView.Adapter<adapter_details.ViewHolder> {

    private List<struct_detail> mData = Collections.emptyList();
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    struct_detail current;

    // data is passed into the constructor
    public adapter_details(Context context, List<struct_detail> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_detail, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // current is shared by every bind call and only holds the row bound most recently.
        current=mData.get(position);
        holder.key.setText(current.getKey());
        holder.value.setText(current.getValue());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView key,value;
        public ViewHolder(View itemView) {
            super(itemView);
            key = itemView.findViewById(R.id.key);
            value = itemView.findViewById(R.id.value);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return NO_POSITION (-1) while the layout is changing, and the
            // listener receives that value unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Returns a one-element list that holds only the value of the row, not its key.
     */
    public List<String> getItem(int position){
        List<String> item = new ArrayList<>();
        item.add(mData.get(position).getValue());
        return item;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
