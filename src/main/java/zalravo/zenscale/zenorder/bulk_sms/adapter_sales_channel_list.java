/*
 * Lists sales channels for building a campaign's recipient list. A tap reads that channel's
 * customers from SQLite and hands each one, with the row position, to the dialog's add_item. It
 * stops as soon as the shared bulk_sms_campaign.count_list stops growing. picked holds the tapped
 * channel so that remove_item, called back by the dialog, drops only that row.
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
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;

/**
 * Sales channels of the campaign picker; a tap adds the channel's customers as recipients through
 * the dialog's add_item, which takes the row out with remove_item.
 */
public class adapter_sales_channel_list extends RecyclerView.Adapter<adapter_sales_channel_list.ViewHolder> {
    dlg_campaign_sales_channel dcsc;
    Context con;
    ArrayList<struct_sales_channel> data;
    LayoutInflater inflater;
    /** The channel whose customers are being added; its row is removed once. */
    struct_sales_channel picked;

    public adapter_sales_channel_list(dlg_campaign_sales_channel dcsc, Context con, ArrayList<struct_sales_channel> data) {
        this.dcsc = dcsc;
        this.con = con;
        this.data = data;
        this.inflater = LayoutInflater.from(con);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.row_role_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(data.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Both conditions keep removal to one: after the first call the position is out of range or
     * holds another channel, so repeated calls do nothing.
     */
    public void remove_item(int position) {
        // Compares by identity, so only the very object tapped matches, not an equal copy.
        if (position < data.size() && data.get(position) == picked) {
            data.remove(position);
            notifyDataSetChanged();
        }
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
            int position = getAdapterPosition();
            // picked is set before add_item runs, so a remove_item call made during the loop
            // already sees the channel.
            picked = data.get(position);
            for (struct_customer c : new dbhelper(con).get_customer_list_campaign(picked.getKey())) {
                // The recipient count before this customer; comparing it afterwards shows whether
                // add_item took the customer.
                int before = bulk_sms_campaign.count_list.size();
                // The position goes along so the dialog can call remove_item for this row.
                dcsc.add_item(c, position);
                // add_item refuses past the recipient limit; the rest would be refused too.
                if (bulk_sms_campaign.count_list.size() == before) break;
            }
        }
    }
}
