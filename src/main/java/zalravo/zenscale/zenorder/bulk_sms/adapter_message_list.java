/*
 * Shows struct_customer entries in a RecyclerView using the campaign_template_row layout, one name
 * per row, for the dlg_campaign_message_list given to the constructor. The list passed in is kept
 * by reference, so add_item and delete_item change it for the caller as well. Taps and long taps
 * on detail_layout are forwarded, with the holder's current adapter position, to the listeners set
 * through setClickListener and setLongClickListener. With no listener set, a tap does nothing and
 * a long press is still reported as handled.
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
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.utility.utils;

public class adapter_message_list extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<struct_customer> data = new ArrayList<>();

    private LayoutInflater inflater;
    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;

    struct_customer us;

    Context con;
    dlg_campaign_message_list dcml;

    // data is passed into the constructor
    public adapter_message_list(Context con, ArrayList<struct_customer> data, dlg_campaign_message_list dcml) {
        // Arguments come in a different order from the other adapters: Context, then list, then
        // dialog.
        this.inflater = LayoutInflater.from(con);
        this.dcml = dcml;
        this.data = data;
        this.con = con;

    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView can attach the row itself.
        View view = inflater.inflate(R.layout.campaign_template_row, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        utils u = new utils();
        ViewHolder h = (ViewHolder) holder;


        // us is overwritten on every bind and holds only the last bound customer.
        us = data.get(position);


        h.name.setText(us.getName());


    }


    // total number of rows
    @Override
    public int getItemCount() {
        return data.size();
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView name;

        LinearLayout detail_layout;

        ViewHolder(View itemView) {
            super(itemView);


            // The name is written into the view with id template.
            name = (TextView) itemView.findViewById(R.id.template);

            detail_layout = (LinearLayout) itemView.findViewById(R.id.detail_layout);

            detail_layout.setOnClickListener(this);
            detail_layout.setOnLongClickListener(this);


        }

        public void onClick(View view) {


            // The position is -1 (NO_POSITION) if the tap arrives while an adapter change is
            // waiting for layout.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

        public boolean onLongClick(View view) {
            if (mLongClickListener != null)
                mLongClickListener.onItemLongClicked(getAdapterPosition());
            // Returns true regardless of listener, so the long press counts as handled.
            return true;
        }
    }


    public void add_item(struct_customer user_stryct)
    {
        this.data.add(user_stryct);
        this.notifyDataSetChanged();
    }

    /**
     * Throws for an index outside 0..size-1. The full refresh after notifyItemRemoved rebinds all
     * remaining rows.
     */
    public void delete_item(int position)
    {
        data.remove(position);
        notifyItemRemoved(position);
        this.notifyDataSetChanged();
    }


    /**
     * Returns the customer at id, the same as get_item.
     */
    public struct_customer getItem(int id) {

        return data.get(id);
    }

    public struct_customer get_item(int id) {

        return data.get(id);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public void setLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.mLongClickListener = itemLongClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The holder ignores the returned boolean.
     */
    public interface ItemLongClickListener {
        boolean onItemLongClicked(int position);
    }
}
