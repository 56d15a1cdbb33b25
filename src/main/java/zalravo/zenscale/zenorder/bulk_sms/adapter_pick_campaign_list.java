/*
 * Shows campaign heads in a RecyclerView, one row per head, with its name and message. Taps go to
 * an ItemClickListener set through setClickListener, which receives the row position. The adapter
 * reads the list given to its constructor by reference, so the caller must notify it after
 * changing that list.
 */
package zalravo.zenscale.zenorder.bulk_sms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

/** Campaign heads by name and text; a tap goes to the listener set from outside. */
public class adapter_pick_campaign_list extends RecyclerView.Adapter<adapter_pick_campaign_list.ViewHolder> {
    ArrayList<struct_campaign_head> data;
    LayoutInflater inflater;
    ItemClickListener mClickListener;

    public adapter_pick_campaign_list(i_bulk_sms owner, Context con, ArrayList<struct_campaign_head> data) {
        this.inflater = LayoutInflater.from(con);
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.row_role_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A head named A with message B shows as "A: B"; a null part shows as the text null.
        holder.name.setText(data.get(position).getName() + ": " + data.get(position).getMessage());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * An id outside the list throws IndexOutOfBoundsException.
     */
    public struct_campaign_head getItem(int id) {
        return data.get(id);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * The listener gets the position, and getItem turns it back into the campaign head.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.roletv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps before setClickListener are ignored. The position is passed on as is, which can
            // be RecyclerView.NO_POSITION while a row is being removed.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
