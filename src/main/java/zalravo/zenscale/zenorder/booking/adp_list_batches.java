/*
 * Shows the batches of a multi-batch item in a RecyclerView, one row per struct_multibatch with
 * its batch and quantity as text. The adapter keeps the caller's list by reference and fills each
 * recycled row in onBindViewHolder. Row taps go to an optional ItemClickListener, which can pass
 * the reported position to get_item to fetch that batch.
 */
package zalravo.zenscale.zenorder.booking;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

public class adp_list_batches extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context con;
    ArrayList<struct_multibatch> data = new ArrayList<>();
    /**
     * Overwritten on every bind, so it only holds the batch of the row bound last.
     */
    struct_multibatch batchItem;
    private LayoutInflater inflater;
    private ItemClickListener mClickListener;

    public adp_list_batches(Context context, ArrayList<struct_multibatch> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.con = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.row_list_batches, parent, false);
        adp_list_batches.ViewHolder viewHolder = new adp_list_batches.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        adp_list_batches.ViewHolder myHolder = (adp_list_batches.ViewHolder) holder;
        batchItem = data.get(position);

        // String.valueOf turns the batch and quantity values into text whatever their numeric
        // type.
        myHolder.batch.setText(String.valueOf(batchItem.getBatch()));
        myHolder.qty.setText(String.valueOf(batchItem.getQty()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView batch;
        TextView qty;

        public ViewHolder(View itemView)
        {
            super(itemView);
            batch = (TextView) itemView.findViewById(R.id.batch);
            qty = (TextView) itemView.findViewById(R.id.qty);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // The position comes from getAdapterPosition, so it stays correct after inserts or
            // removals that shift the row. While the row is being removed it is -1 (NO_POSITION).
            if (mClickListener != null) mClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    /**
     * Meant for the position reported by onItemClick. An id outside the list throws from
     * ArrayList.get.
     */
    public struct_multibatch get_item(int id) {
        return data.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(adp_list_batches.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callers implement this to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
