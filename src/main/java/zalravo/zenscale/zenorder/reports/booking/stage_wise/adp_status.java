/*
 * Adapter that lists stages by their description, reusing customer_row_layout and its
 * customer_name text view. Each tap is forwarded with the adapter position to a listener, and
 * dlg_select_status uses that position to look up the chosen stage in the same list.
 */
package zalravo.zenscale.zenorder.reports.booking.stage_wise;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.status.struct_stages;

public class adp_status extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list, so a position here refers to the same
     * stage in the caller's list.
     */
    ArrayList<struct_stages> data = new ArrayList<>();
    private LayoutInflater inflater;
    private ItemClickListener mClickListener;

    public adp_status(Context ctx, ArrayList<struct_stages> data){
        this.inflater = LayoutInflater.from(ctx);
        this.data = data;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup groupView, int position) {
        View view = inflater.inflate(R.layout.customer_row_layout, groupView, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;

        // Only the stage description is shown; the stage code never appears on screen.
        vh.name.setText(data.get(position).getDesc());
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView name;
        public ViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.customer_name);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored until setClickListener registers a listener.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the list.
     */
    public struct_stages getItem(int id) {
        return data.get(id);
    }

    public void setClickListener(adp_status.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
