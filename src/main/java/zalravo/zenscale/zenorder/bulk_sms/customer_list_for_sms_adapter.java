/*
 * Shows a customer list that belongs to the caller, keeping the caller's own list rather than a
 * copy, so the owner's changes appear after a notify. Each constructor sets one owner, either a
 * dlg_campaign_all_contact or a frag_sms_customers. A row tap passes the customer and its position
 * to that owner's add_item, which is expected to call remove_item.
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

/** Customers by name and mobile; a tap hands the customer to the owner's add_item. */
public class customer_list_for_sms_adapter extends RecyclerView.Adapter<customer_list_for_sms_adapter.ViewHolder> {
    /**
     * Only the field set by the chosen constructor is non-null, and dcac is checked first on a
     * tap.
     */
    dlg_campaign_all_contact dcac;
    frag_sms_customers fsc;
    ArrayList<struct_customer> data;
    LayoutInflater inflater;

    public customer_list_for_sms_adapter(dlg_campaign_all_contact dcac, Context con, ArrayList<struct_customer> data) {
        this.dcac = dcac;
        this.inflater = LayoutInflater.from(con);
        this.data = data;
    }

    public customer_list_for_sms_adapter(frag_sms_customers fsc, Context con, ArrayList<struct_customer> data) {
        this.fsc = fsc;
        this.inflater = LayoutInflater.from(con);
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.row_role_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // For example, a customer named X with mobile 123 shows as "X (123)".
        holder.name.setText(data.get(position).getName() + " (" + data.get(position).getMobile() + ")");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void remove_item(int position) {
        // This removes the row from the owner's list as well, since the list is shared, and then
        // redraws every row.
        data.remove(position);
        notifyDataSetChanged();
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
            // The position is read at tap time, so it stays correct after earlier rows are
            // removed. The same index is then passed to remove_item by the owner.
            int position = getAdapterPosition();
            if (dcac != null) dcac.add_item(data.get(position), position);
            else fsc.add_item(data.get(position), position);
        }
    }
}
