/*
 * Shows the chosen customers of a campaign, one name and mobile per row, each with a remove icon.
 * Tapping remove deletes the row from the adapter's list. It then rebuilds the customer summary on
 * bulk_sms_campaign's static views from the static bulk_sms_campaign.count_list, not from the
 * adapter's own data. The summary therefore shows the removal only when data and count_list are
 * the same list or are changed together. update_item, add_item and remove_item all redraw the
 * whole list.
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
import java.util.List;

import zalravo.zenscale.zenorder.R;

public class adapter_customer_count_list extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list, which the adapter then edits in place.
     */
    ArrayList<struct_campaign_item> data = new ArrayList<>();

    private LayoutInflater inflater;
    private adapter_customer_count_list.ItemClickListener mClickListener;
    private adapter_customer_count_list.ItemLongClickListener mLongClickListener;

    /**
     * Reassigned on every bind to the row being bound, so it is the last bound item, not a
     * particular row's.
     */
    struct_campaign_item us;

    Context con;
    dlg_campaign_count_list dccl;

    // data is passed into the constructor
    public adapter_customer_count_list(dlg_campaign_count_list dccl, Context con, ArrayList<struct_campaign_item> data) {
        // dccl holds the dialog that created the adapter; con supplies the Context for inflation
        // and colour lookups.
        this.inflater = LayoutInflater.from(con);
        this.data = data;
        this.dccl = dccl;
        this.con = con;


    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView can attach the row; parent supplies layout
        // params.
        View view = inflater.inflate(R.layout.customer_count_list, parent, false);
        adapter_customer_count_list.ViewHolder holder = new adapter_customer_count_list.ViewHolder(view);
        return holder;
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final adapter_customer_count_list.ViewHolder h = (adapter_customer_count_list.ViewHolder) holder;
        us = data.get(position);

        us.setMobile(us.getMobile());



        // A new listener is set on each bind, capturing the position at which this holder was
        // bound.
        h.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal happens first, so the summary below is built from the list as it stands
                // after removal.
                remove_item(position);

                // summary of the selected customers, at most the first 10
                String re="";
                // With 12 customers, indexes 0 to 9 are listed and "\n..." is appended. With 10 or
                // fewer, every customer is listed with no ellipsis. Each entry is prefixed by a
                // newline, so the text begins with a line break.
                if (bulk_sms_campaign.count_list.size()>10)
                {
                    for (int i=0;i<10;i++)
                    {
                        struct_campaign_item c = bulk_sms_campaign.count_list.get(i);
                        re = re + "\n"  + c.getCustomer_name()+"("+c.getMobile()+")";

                    }
                    if (bulk_sms_campaign.count_list.size() > 10)
                    {
                        re = re+"\n...";
                    }
                }else {
                    for (int i=0;i<bulk_sms_campaign.count_list.size();i++)
                    {
                        struct_campaign_item c = bulk_sms_campaign.count_list.get(i);
                        re = re+"\n"  + c.getCustomer_name()+"("+c.getMobile()+")";
                    }
                }

                // With no customers left, the heading goes back to "Select Customer", the
                // add-customer field returns and the selected-customer text is hidden.
                if (bulk_sms_campaign.count_list.size() == 0) {
                    bulk_sms_campaign.txtheading.setVisibility(View.VISIBLE);
                    bulk_sms_campaign.edt_add_customer.setVisibility(View.VISIBLE);
                    bulk_sms_campaign.txtheading.setText("Select Customer");
                    bulk_sms_campaign.txt_selected_customer.setVisibility(View.GONE);
                    bulk_sms_campaign.txt_selected_customer.setTextColor(con.getResources().getColor(R.color.colorAccent));
                } else {
                    // With customers left, the add-new icon is shown and the summary text replaces
                    // the add-customer field.
                    bulk_sms_campaign.img_add_new_customer.setVisibility(View.VISIBLE);
                    bulk_sms_campaign.txtheading.setVisibility(View.VISIBLE);
                    // For example, 3 remaining customers give the heading "Customer Selected:
                    // (3)".
                    bulk_sms_campaign.txtheading.setText("Customer Selected: (" + String.valueOf(bulk_sms_campaign.count_list.size()) + ")");
                    bulk_sms_campaign.txt_selected_customer.setText(re);
                    bulk_sms_campaign.edt_add_customer.setVisibility(View.GONE);
                    bulk_sms_campaign.txt_selected_customer.setVisibility(View.VISIBLE);
                    bulk_sms_campaign.txt_selected_customer.setTextColor(con.getResources().getColor(R.color.grey_700));


                }
            }
        });

        // The row text is set from the same item us that this bind fetched.
        h.name.setText(us.getCustomer_name());
        h.number.setText(String.valueOf(us.getMobile()));


    }


    // total number of rows
    @Override
    public int getItemCount() {
        return data.size();
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView name,number;
        ImageView remove;
        LinearLayout detail_layout;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            number = (TextView) itemView.findViewById(R.id.number);
            remove = (ImageView) itemView.findViewById(R.id.remove);


            detail_layout = (LinearLayout) itemView.findViewById(R.id.detail_layout);

            // Only detail_layout receives row taps; the remove icon has its own listener set
            // during binding.
            detail_layout.setOnClickListener(this);
            detail_layout.setOnLongClickListener(this);


        }

        public void onClick(View view) {


            // Passes the holder's current position, which is -1 (NO_POSITION) while a change is
            // waiting for layout.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

        public boolean onLongClick(View view) {
            if (mLongClickListener != null)
                mLongClickListener.onItemLongClicked(getAdapterPosition());
            // Returns true even with no listener, so the long press is reported as handled.
            return true;
        }
    }

    /**
     * Replaces the entry at i and redraws everything; an index outside 0..size-1 throws before any
     * redraw.
     */
    public void update_item(struct_campaign_item user_stryct, int i)
    {
        this.data.set(i,user_stryct);
        this.notifyDataSetChanged();
    }

    public void add_item(struct_campaign_item user_stryct)
    {
        this.data.add(user_stryct);
        this.notifyDataSetChanged();
    }

    /**
     * Wraps only the customer name at id in a new one-element list.
     */
    public List<String> getItem(int id) {
        List<String> ite = new ArrayList<>();
        ite.add(data.get(id).getCustomer_name());
        return ite;
    }

    public struct_campaign_item get_item(int id) {

        return data.get(id);
    }

    /**
     * Removes by position from the adapter's list, then fully refreshes. The refresh rebinds the
     * remaining rows, so each remove listener captures the row's new position.
     */
    public void remove_item(int position) {
        data.remove(position);
        notifyItemRemoved(position);

        this.notifyDataSetChanged();
    }

    public void setClickListener(adapter_customer_count_list.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public void setLongClickListener(adapter_customer_count_list.ItemLongClickListener itemLongClickListener) {
        this.mLongClickListener = itemLongClickListener;
    }

    /**
     * Receives the tapped view and the adapter position at tap time.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The result is not read by the holder's onLongClick.
     */
    public interface ItemLongClickListener {
        boolean onItemLongClicked(int position);
    }
}
