/*
 * Shows campaign headers in a RecyclerView, one campaign_row per entry. Each row shows the name,
 * the message, a "Processed" label, the success, failure and total counts, and a serial number
 * starting at one. The adapter keeps the list it is given by reference, so add_item and
 * delete_item change the caller's list as well as the display. Taps and long taps on a row go
 * through the ViewHolder to the listeners set by setClickListener and setLongClickListener, if
 * any. The copy icon hands the row's campaign to the dlg_campaign_list field dcl.
 */
package zalravo.zenscale.zenorder.bulk_sms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.sale_return;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class adapter_campaign_list extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    boolean key_display_id;

    /**
     * Both constructors replace this with the caller's list, so adapter and caller share one
     * backing list.
     */
    ArrayList<struct_campaign_head> data = new ArrayList<>();

    private LayoutInflater inflater;
    private adapter_campaign_list.ItemClickListener mClickListener;
    private adapter_campaign_list.ItemLongClickListener mLongClickListener;

    /**
     * Holds whichever entry onBindViewHolder bound most recently; every bind overwrites it, so it
     * does not belong to any one row.
     */
    struct_campaign_head us;
    bulk_sms_campaign blk;

    purchase pi;
    booking b;
    sale_return sr;

    Context con;
    dlg_campaign_list dcl;

    // data is passed into the constructor
    public adapter_campaign_list(bulk_sms_campaign blk, bulk_sms_campaign con, ArrayList<struct_campaign_head> data) {
        // The bulk_sms_campaign passed as con supplies the Context for the inflater and is stored
        // in con; blk receives the other argument.
        this.inflater = LayoutInflater.from(con);
        this.blk = blk;
        this.data = data;
        this.con = con;


    }

    /**
     * The dialog passed here is kept in dcl, which receives the copy icon's callback.
     */
    public adapter_campaign_list(dlg_campaign_list dcl, Context con, ArrayList<struct_campaign_head> data) {
        this.inflater = LayoutInflater.from(con);
        this.dcl = dcl;
        this.data = data;
        this.con = con;


    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches rows itself; parent is still
        // passed so the row's layout params are resolved against it.
        View view = inflater.inflate(R.layout.campaign_row, parent, false);
        adapter_campaign_list.ViewHolder holder = new adapter_campaign_list.ViewHolder(view);
        return holder;
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        utils u = new utils();
        adapter_campaign_list.ViewHolder h = (adapter_campaign_list.ViewHolder) holder;


        us = data.get(position);


        h.name.setText(us.getName());
        h.message.setText(us.getMessage());

        // getStatus must not return null or this throws. The status text is cleared for
        // campaigns that are not processed, so a recycled holder does not keep an earlier row's text.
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
        // Numbering starts at one, so position 0 shows "1." and position 4 shows "5.".
        h. sr.setText(String.valueOf(position+1)+".");
        h.total.setText(String.valueOf(us.getTotal()));



        // The listener is set again on every bind, so a recycled holder's icon acts on the row it
        // now shows. It fetches the campaign from data at the bound position only when the icon is
        // clicked.
        h.copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dcl.initiate_edit_campaign(data.get(position));

            }
        });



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

        ImageView copy;

        ViewHolder(View itemView) {
            super(itemView);

            copy = (ImageView) itemView.findViewById(R.id.copy) ;
            name = (TextView) itemView.findViewById(R.id.name);
            message = (TextView) itemView.findViewById(R.id.message);
            sr = (TextView) itemView.findViewById(R.id.sr_no);
            status = (TextView) itemView.findViewById(R.id.status);
            suc = (TextView) itemView.findViewById(R.id.succes);
            failure = (TextView) itemView.findViewById(R.id.failure);
            total = (TextView) itemView.findViewById(R.id.total);



            detail_layout = (LinearLayout) itemView.findViewById(R.id.detail_layout);

            // Only detail_layout reacts to taps and long taps, not the whole row view.
            detail_layout.setOnClickListener(this);
            detail_layout.setOnLongClickListener(this);


        }

        public void onClick(View view) {


            // getAdapterPosition returns the holder's current position, which can differ from the
            // one used at bind time after a change. It is RecyclerView.NO_POSITION (-1) while a
            // layout update is pending.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

        public boolean onLongClick(View view) {
            if (mLongClickListener != null)
                mLongClickListener.onItemLongClicked(getAdapterPosition());
            // Returns true even when no listener is set, so every long press counts as handled.
            return true;
        }
    }


    public void add_item(struct_campaign_head user_stryct)
    {
        this.data.add(user_stryct);
        // Redraws every row rather than signalling only the inserted one.
        this.notifyDataSetChanged();
    }

    public void delete_item(int position)
    {
        // Throws IndexOutOfBoundsException if position is outside 0..size-1. The
        // notifyDataSetChanged that follows rebinds every remaining row, which renumbers the
        // serials and gives the copy listeners their new positions.
        data.remove(position);
        notifyItemRemoved(position);
        this.notifyDataSetChanged();
    }


    /**
     * Returns the entry at id, exactly as get_item does; an out-of-range id throws from the list.
     */
    public struct_campaign_head getItem(int id) {

        return data.get(id);
    }

    public struct_campaign_head get_item(int id) {

        return data.get(id);
    }

    public void setClickListener(adapter_campaign_list.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public void setLongClickListener(adapter_campaign_list.ItemLongClickListener itemLongClickListener) {
        this.mLongClickListener = itemLongClickListener;
    }

    /**
     * Receives the tapped view and the holder's adapter position at the moment of the tap.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ItemLongClickListener {
        /**
         * The holder does not use the returned value; its onLongClick returns true regardless.
         */
        boolean onItemLongClicked(int position);
    }
}
