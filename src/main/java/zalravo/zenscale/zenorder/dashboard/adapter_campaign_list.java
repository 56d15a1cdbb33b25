/*
 * Feeds a RecyclerView with campaign summary rows. Each struct_campaign_head in the list becomes
 * one row showing its name, its success, failure and total counts, and a date formatted from its
 * millisecond timestamp. Taps and long taps on a row's detail layout are handed to optional
 * listeners as adapter positions, and callers map those back to items through getItem or get_item.
 * The constructor keeps the caller's list by reference, so add_item and delete_item change that
 * same list before refreshing the view.
 */
package zalravo.zenscale.zenorder.dashboard;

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
import zalravo.zenscale.zenorder.booking.sale_return;
import zalravo.zenscale.zenorder.bulk_sms.bulk_sms_campaign;
import zalravo.zenscale.zenorder.bulk_sms.struct_campaign_head;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.utility.utils;

public class adapter_campaign_list extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    Context con;
    ArrayList<struct_campaign_head> data = new ArrayList<>();

    bulk_sms_campaign blk;
    dashboard_fragment dcl;
    booking b;
    purchase pi;
    sale_return sr;

    private ItemClickListener mClickListener;

    private ItemLongClickListener mLongClickListener;
    /**
     * Holds whichever row was bound last and is overwritten on every onBindViewHolder call, so it
     * does not tell which row was clicked.
     */
    struct_campaign_head us;
    boolean key_display_id;

    // data is passed into the constructor
    public adapter_campaign_list(dashboard_fragment dashboardFragment ,Context context, ArrayList<struct_campaign_head> data) {
        this.inflater = LayoutInflater.from(context);
        this.dcl = dashboardFragment;
        this.data = data;
        this.con = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_campaign_dash, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        utils utils = new utils();
        ViewHolder holderViewDetail = (ViewHolder) holder;
        us = data.get(position);

        // long names are shortened to 29 characters plus an ellipsis
        if(us.getName().length() > 30) {
            // A 31-character name keeps characters 0 to 28 and gains "...", so 32 characters are
            // shown; a name of exactly 30 characters fails the check and is shown whole.
            String str = us.getName().substring(0, 29);
            holderViewDetail.name.setText(str + "...");
        }else{
            holderViewDetail.name.setText(us.getName());
        }

        holderViewDetail.suc.setText(String.valueOf(us.getSucess()));
        holderViewDetail.fail.setText( String.valueOf(us.getFailure()));
        holderViewDetail.total.setText( String.valueOf(us.getTotal()));
        holderViewDetail.date.setText( utils.get_date_month_from_ms(us.getDateinms()));
    }


    // total number of rows
    @Override
    public int getItemCount() {
        return data.size();
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView name, total, suc, fail, date;
        LinearLayout detail_layout;
        public ViewHolder(View itemView) {
            super(itemView);
            name= (TextView) itemView.findViewById(R.id.name);
            total= (TextView) itemView.findViewById(R.id.total);
            suc  = (TextView) itemView.findViewById(R.id.success);
            fail = (TextView) itemView.findViewById(R.id.failure);
            date = (TextView) itemView.findViewById(R.id.date);
            detail_layout  = (LinearLayout) itemView.findViewById(R.id.detail_layout);
            // Only detail_layout receives the click and long-click listeners, so touches elsewhere
            // in the row are not reported.
            detail_layout.setOnClickListener(this);
            detail_layout.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View view) {
            // getAdapterPosition is read when the press happens, so it reflects removals made
            // after binding; returning true consumes the long press whether or not a listener is
            // set or what it returns.
            if (mLongClickListener != null) mLongClickListener.onItemLongClicked(getAdapterPosition());
            return true;
        }

        @Override
        public void onClick(View view) {
            // Without a registered listener the tap is ignored.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
    public void setLongClickListener(ItemLongClickListener ml) {
        mLongClickListener = ml;
    }
    // callback for click events on a row
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
    public interface ItemLongClickListener {
        boolean onItemLongClicked(int position);
    }

    /**
     * Appends to the end of the shared list and redraws every row.
     */
    public void add_item(struct_campaign_head data1){
        data.add(data1);
        notifyDataSetChanged();
    }

    /**
     * The position must lie within the list, or remove throws IndexOutOfBoundsException before
     * either notification runs.
     */
    public void delete_item(int position){
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }


    /**
     * getItem and get_item return the same entry, and both throw for a position outside the list.
     */
    public struct_campaign_head getItem(int id) {
        return (struct_campaign_head) data.get(id);
    }
    public struct_campaign_head get_item(int id) {
        return (struct_campaign_head) data.get(id);
    }

}
