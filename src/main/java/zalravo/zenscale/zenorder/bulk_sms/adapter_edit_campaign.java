/*
 * Lists campaign headers by serial number and name, each with edit and remove icons, for the
 * dlg_campaign_edit_list given to the constructor. The edit icon passes the row's campaign to the
 * dialog's initiate_edit_campaign. The remove icon first passes it to initiate_remove_campaign and
 * then deletes it from the adapter's list, which the caller shares by reference. The holder does
 * not register its own onClick or onLongClick on any view.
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
import zalravo.zenscale.zenorder.utility.utils;

public class adapter_edit_campaign extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    boolean key_display_id;

    /**
     * Replaced by the constructor's list, so add and delete act on the caller's list.
     */
    ArrayList<struct_campaign_head> data = new ArrayList<>();

    private LayoutInflater inflater;
    private adapter_edit_campaign.ItemClickListener mClickListener;
    private adapter_edit_campaign.ItemLongClickListener mLongClickListener;

    /**
     * Set on each bind to that row's campaign, so it holds only the most recently bound one.
     */
    struct_campaign_head us;

    purchase pi;
    booking b;
    sale_return sr;

    Context con;
    dlg_campaign_edit_list dcel;

    // data is passed into the constructor
    public adapter_edit_campaign(dlg_campaign_edit_list dcel, Context con, ArrayList<struct_campaign_head> data) {
        // dcel is the dialog that receives edit and remove callbacks; con supplies the Context for
        // inflation.
        this.inflater = LayoutInflater.from(con);
        this.dcel = dcel;
        this.data = data;
        this.con = con;


    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false; the RecyclerView attaches the row and parent provides its layout
        // params.
        View view = inflater.inflate(R.layout.edit_camp_row, parent, false);
        adapter_edit_campaign.ViewHolder holder = new adapter_edit_campaign.ViewHolder(view);
        return holder;
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        utils u = new utils();
        adapter_edit_campaign.ViewHolder h = (adapter_edit_campaign.ViewHolder) holder;


        us = data.get(position);
        // Numbering starts at one: position 0 shows "1.".
        h. sr.setText(String.valueOf(position+1)+".");
        h.name.setText(us.getName());

        // Both icon listeners are set on every bind and look the campaign up at the bound position
        // only when tapped.
        h.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dcel.initiate_edit_campaign(data.get(position));

            }
        });

        h.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog receives the campaign before delete_item removes it. Reversing the
                // two calls would hand over the following entry or index past the end.
                dcel.initiate_remove_campaign(data.get(position));
                delete_item(position);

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
        TextView name,sr;
        ImageView edit,remove;

        LinearLayout detail_layout;

        ViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
            sr = (TextView) itemView.findViewById(R.id.sr_no);
            edit = (ImageView) itemView.findViewById(R.id.edit);
            remove = (ImageView) itemView.findViewById(R.id.remove);

            // Looked up but given no listeners in this holder.
            detail_layout = (LinearLayout) itemView.findViewById(R.id.detail_layout);


        }

        public void onClick(View view) {


            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

        public boolean onLongClick(View view) {
            if (mLongClickListener != null)
                mLongClickListener.onItemLongClicked(getAdapterPosition());
            // Returns true whether or not a listener is set.
            return true;
        }
    }


    public void add_item(struct_campaign_head user_stryct)
    {
        this.data.add(user_stryct);
        this.notifyDataSetChanged();
    }

    /**
     * Throws for a position outside 0..size-1. The full refresh rebinds the remaining rows, so
     * their numbers and captured positions shift up by one.
     */
    public void delete_item(int position)
    {
        data.remove(position);
        notifyItemRemoved(position);
        this.notifyDataSetChanged();
    }


    /**
     * Returns the entry at id, the same as get_item.
     */
    public struct_campaign_head getItem(int id) {

        return data.get(id);
    }

    public struct_campaign_head get_item(int id) {

        return data.get(id);
    }

    public void setClickListener(adapter_edit_campaign.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public void setLongClickListener(adapter_edit_campaign.ItemLongClickListener itemLongClickListener) {
        this.mLongClickListener = itemLongClickListener;
    }

    /**
     * Receives the view and the adapter position for a tap.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClicked(int position);
    }
}
