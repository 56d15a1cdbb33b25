/*
 * RecyclerView adapter that lists agents with a running serial number, a name and a mobile number.
 * It works on the caller's list itself, so delete_cat changes that list. Clicks and long clicks on
 * a row go, with the row's adapter position, to the listeners set through setClickListener and
 * setLongClickListener. It shares the static flag dlg_agent_creation.newentry with the creation
 * dialog to highlight the first row once after a new agent is saved.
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

public class adp_agent_detail extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<struct_agent> data = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Holds whichever agent was bound last; every onBindViewHolder call overwrites it.
     */
    struct_agent currentAgent;
    private ItemClickListener mClickListener;
    ItemLongClickListener longClickListener;
    // data is passed into the constructor
    public adp_agent_detail(Context context, ArrayList<struct_agent> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_layout_agent, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        ViewHolder holder=(ViewHolder)holder1;
        currentAgent = data.get(position);
        holder.name.setText(currentAgent.getName());
        holder.phone.setText(String.valueOf(currentAgent.getMobile()));
        // Serial numbers start at one: position 0 shows "1.".
        holder.serial.setText(String.valueOf(position + 1) + ".");
        // The flag is cleared as soon as it is used, so the grey highlight appears only on the
        // first bind of row 0 after a save, and later binds show white.
        if (position == 0 && dlg_agent_creation.newentry) {
            holder1.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
            dlg_agent_creation.newentry = false;
        } else {
            // White is set explicitly because a recycled row may still carry the grey background.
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
    public void delete_cat(int id)
    {
        data.remove(id);
        notifyItemRemoved(id);
        // The full refresh rebinds every row so the serial numbers are renumbered: removing
        // position 1 of 4 makes the former third row show "2.".
        notifyDataSetChanged();
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        TextView name,serial,phone;
        public ViewHolder(View itemView) {
            super(itemView);
            name= itemView.findViewById(R.id.catname);
            phone= itemView.findViewById(R.id.phone);
            serial=itemView.findViewById(R.id.sr);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a removal is
            // pending, and the listener receives that value as it is.
            if (mClickListener != null) mClickListener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null) longClickListener.onLongItemClick(v, getAdapterPosition());
            // Returning true marks the long press as handled, so the click listener does not also
            // fire.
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
