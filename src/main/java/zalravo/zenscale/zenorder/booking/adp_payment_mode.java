/*
 * Lists payment mode names as plain text rows, one per string in the list given to the
 * constructor. onBindViewHolder copies the string at each position into the row's mode TextView. A
 * tap anywhere on a row is reported to the registered ItemClickListener with that row's adapter
 * position, and getItem turns that position back into the mode string.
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

public class adp_payment_mode extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<String> data = new ArrayList<>();
    /**
     * Holds the mode bound last and is not tied to any particular row.
     */
    String mode;

    private LayoutInflater inflater;
    private ItemClickListener mClickListener;

    public adp_payment_mode(Context context, ArrayList<String> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.payment_mode_row, parent, false);
        adp_payment_mode.ViewHolder viewHolder = new adp_payment_mode.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        adp_payment_mode.ViewHolder myHolder = (adp_payment_mode.ViewHolder) holder;

        mode = data.get(position);

        myHolder.mode.setText(mode);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mode;

        public ViewHolder(View itemView)
        {
            super(itemView);
            mode = (TextView) itemView.findViewById(R.id.mode);

            // The holder registers itself on the whole row view, so a tap anywhere in the row
            // counts as picking that mode.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            if (mClickListener != null) mClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public String getItem(int id) {
        return data.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(adp_payment_mode.ItemClickListener itemClickListener) {
        // Only one listener is kept, and a second call replaces the first. Passing null stops
        // click reporting because onClick checks for null.
        this.mClickListener = itemClickListener;
    }

    // callers implement this to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
