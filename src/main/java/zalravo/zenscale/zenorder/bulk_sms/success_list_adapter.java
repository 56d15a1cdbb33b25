/*
 * Shows each struct_campaign_item of the list passed in as one text row: the customer name
 * followed by the mobile number in brackets. Row taps go to an optional listener with the tapped
 * position. The adapter holds the caller's list itself, so changes to that list show only after
 * the caller notifies the adapter.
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

/** A campaign's recipients of one outcome (success or failure) by name and number. */
public class success_list_adapter extends RecyclerView.Adapter<success_list_adapter.ViewHolder> {
    ArrayList<struct_campaign_item> data;
    LayoutInflater inflater;
    ItemClickListener mClickListener;

    public success_list_adapter(Context con, ArrayList<struct_campaign_item> data, dlg_campaign_list_details details) {
        this.inflater = LayoutInflater.from(con);
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.row_role_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Builds the text as name (mobile); a null name prints as the word null, because string
        // concatenation turns null into that text.
        holder.name.setText(data.get(position).getCustomer_name() + " (" + data.get(position).getMobile() + ")");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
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
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed, so a listener should check it before indexing the list.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
