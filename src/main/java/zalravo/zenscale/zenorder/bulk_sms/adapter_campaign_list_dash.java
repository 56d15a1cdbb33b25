/*
 * Lists campaign headers in a RecyclerView using the campaign_row_dash layout. Each row shows the
 * name, the message, a "Processed" label, the success, failure and total counts, and a serial
 * number starting at one. The list given to the constructor is kept by reference, so add_item and
 * delete_item change the caller's list too. Rows have no action icon. Taps and long taps on a
 * row's detail_layout go to the listeners registered through setClickListener and
 * setLongClickListener, if any.
 */
package zalravo.zenscale.zenorder.bulk_sms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class adapter_campaign_list_dash extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    boolean key_display_id;

    /**
     * The constructor replaces this initial list with the caller's, so both refer to one list.
     */
    ArrayList<struct_campaign_head> data = new ArrayList<>();

    private LayoutInflater inflater;
    private adapter_campaign_list_dash.ItemClickListener mClickListener;
    private adapter_campaign_list_dash.ItemLongClickListener mLongClickListener;

    /**
     * Overwritten on each bind with that row's entry, so it holds the last bound campaign only.
     */
    struct_campaign_head us;

    purchase pi;
    booking b;

    Context con;
    campaign_list_activity dcl;

    // data is passed into the constructor
    public adapter_campaign_list_dash(campaign_list_activity dcl, Context con, ArrayList<struct_campaign_head> data) {
        // dcl keeps the campaign_list_activity that owns the adapter; con supplies the Context
        // used for inflating rows.
        this.inflater = LayoutInflater.from(con);
        this.dcl = dcl;
        this.data = data;
        this.con = con;


    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row; parent lets the row's
        // layout params be resolved.
        View view = inflater.inflate(R.layout.campaign_row_dash, parent, false);
        adapter_campaign_list_dash.ViewHolder holder = new adapter_campaign_list_dash.ViewHolder(view);
        return holder;
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        utils u = new utils();
        adapter_campaign_list_dash.ViewHolder h = (adapter_campaign_list_dash.ViewHolder) holder;


        us = data.get(position);


        h.name.setText(us.getName());
        h.message.setText(us.getMessage());

        // getStatus must not return null. Rows whose status is not processed show no status text.
        if (us.getStatus().equals(constants.const_campaign_status_processed))
        {
            h.status.setText("Processed");
        }
        else
        {
            h.status.setText("");
        }
        h.suc.setText(String.valueOf(us.getSucess()));
        h.failure.setText(String.valueOf(us.getFailure()));
        // Serial shown is the position plus one followed by a dot: position 2 displays "3.".
        h. sr.setText(String.valueOf(position+1)+".");
        h.total.setText(String.valueOf(us.getTotal()));




    }


    // total number of rows
    @Override
    public int getItemCount() {
        return data.size();
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView name,message,status,sr,suc,failure,total;

        LinearLayout detail_layout;

        ViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
            message = (TextView) itemView.findViewById(R.id.message);
            sr = (TextView) itemView.findViewById(R.id.sr_no);
            status = (TextView) itemView.findViewById(R.id.status);
            suc = (TextView) itemView.findViewById(R.id.succes);
            failure = (TextView) itemView.findViewById(R.id.failure);
            total = (TextView) itemView.findViewById(R.id.total);



            detail_layout = (LinearLayout) itemView.findViewById(R.id.detail_layout);

            // Tap and long-tap handling is attached to detail_layout, not to the holder's root
            // view.
            detail_layout.setOnClickListener(this);
            detail_layout.setOnLongClickListener(this);


        }

        public void onClick(View view) {


            // Reports the holder's current adapter position, which is -1 (NO_POSITION) while a
            // pending change has not been laid out.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

        public boolean onLongClick(View view) {
            if (mLongClickListener != null)
                mLongClickListener.onItemLongClicked(getAdapterPosition());
            // Always returns true, so the long press counts as handled whether or not a listener
            // exists.
            return true;
        }
    }


    public void add_item(struct_campaign_head user_stryct)
    {
        this.data.add(user_stryct);
        // Signals a full data change, so every visible row is rebound, not only the new last one.
        this.notifyDataSetChanged();
    }

    public void delete_item(int position)
    {
        // An index outside 0..size-1 throws here before any notification. The full refresh after
        // notifyItemRemoved rebinds the rows below, so their serial numbers move up by one.
        data.remove(position);
        notifyItemRemoved(position);
        this.notifyDataSetChanged();
    }


    /**
     * Same lookup as get_item: returns the shared list's entry at id or throws for an out-of-range
     * id.
     */
    public struct_campaign_head getItem(int id) {

        return data.get(id);
    }

    public struct_campaign_head get_item(int id) {

        return data.get(id);
    }

    public void setClickListener(adapter_campaign_list_dash.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public void setLongClickListener(adapter_campaign_list_dash.ItemLongClickListener itemLongClickListener) {
        this.mLongClickListener = itemLongClickListener;
    }

    /**
     * Called with the tapped view and the adapter position at tap time.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The boolean this returns is not read by the holder's onLongClick.
     */
    public interface ItemLongClickListener {
        boolean onItemLongClicked(int position);
    }
}
