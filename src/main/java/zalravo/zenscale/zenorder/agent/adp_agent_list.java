/*
 * RecyclerView adapter that lists agents by name only, in customer_row_layout rows, over the
 * caller's own list. Clicks and long clicks are passed to the listeners along with the adapter
 * position. The first row is highlighted grey once when dlg_agent_creation.newentry is set, and
 * the flag is then cleared.
 */
package zalravo.zenscale.zenorder.agent;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

public class adp_agent_list extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    ArrayList<struct_agent> data = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Every bind overwrites this with the agent at that position.
     */
    struct_agent currentAgent;
    private ItemClickListener mClickListener;
    ItemLongClickListener longClickListener;
    // data is passed into the constructor
    public adp_agent_list(Context context, ArrayList<struct_agent> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.customer_row_layout, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        ViewHolder holder=(ViewHolder)holder1;
        currentAgent = data.get(position);
        holder.name.setText(currentAgent.getName());



        // This adapter clears the same static flag as adp_agent_detail, so the highlight appears
        // once, on whichever adapter binds position 0 first after a save.
        if (position == 0 && dlg_agent_creation.newentry) {
            holder1.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
            dlg_agent_creation.newentry = false;
        } else {
            // Setting white explicitly resets recycled rows that were highlighted before.
            holder1.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }


    // total number of rows
    @Override
    public int getItemCount() {
        return data.size();
    }


    // convenience method for getting data at click position
    public struct_agent get_item(int id) {
        return data.get(id);
    }
    /**
     * Removes the agent from the shared list and animates only that row; the agents after it move
     * up one position, so later get_item calls use the new positions.
     */
    public void delete_cat(int id)
    {
        data.remove(id);
        notifyItemRemoved(id);
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        TextView name;
        public ViewHolder(View itemView) {
            super(itemView);
            name= itemView.findViewById(R.id.customer_name);


            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position may be RecyclerView.NO_POSITION (-1) while the row is being removed,
            // and it is passed on without a check.
            if (mClickListener != null) mClickListener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            // The listener's boolean result is ignored; true is always returned, so the long press
            // is consumed and no click follows.
            if (longClickListener != null) longClickListener.onLongItemClick(v, getAdapterPosition());
            return true;
        }
    }


    // convenience method for getting data at click position
    public struct_agent getItem(int id) {
        return data.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public void setLongClickListener(ItemLongClickListener mlongClickListener) {
        this.longClickListener = mlongClickListener;
    }


    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
    public interface ItemLongClickListener {
        boolean  onLongItemClick(View view, int position);
    }
}
