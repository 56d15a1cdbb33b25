/*
 * Lists strings in a RecyclerView, one row each, and reports a tapped row's adapter position to
 * the registered ItemClickListener.
 */
package zalravo.zenscale.zenorder.booking;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

/**
 * The status names offered by dlg_select_status, one row each (customer row layout).
 */
public class adp_status extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is kept by reference, not copied, so a caller that changes it must call one of the
     * adapter's notify methods afterwards.
     */
    ArrayList<String> data;
    LayoutInflater inflater;
    ItemClickListener mClickListener;

    public adp_status(Context context, ArrayList<String> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The click listener is attached once, when the holder is created, and reads the position
        // only at tap time through getAdapterPosition, so a recycled row reports its current
        // index. That call can return RecyclerView.NO_POSITION (-1) while the row is being
        // removed. With no listener set, taps do nothing.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(inflater.inflate(R.layout.customer_row_layout, parent, false)) {};
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) mClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    /**
     * Each row reuses the customer row layout and fills only its customer_name text view with the
     * string at that position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.customer_name)).setText(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
