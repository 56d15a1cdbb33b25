/*
 * Binds customer records to master-list rows, showing name, mobile, email, GSTIN, sales channel, a
 * city/state/country address and a one-based serial number. The first row is greyed once after
 * dlg_customer_create sets its static newentry flag. Row taps and long presses go to listeners
 * typed as customer_adapter_recyclerview's interfaces, and the delete methods remove rows only
 * from the in-memory list.
 */
package zalravo.zenscale.zenorder.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.customer.dlg_customer_create;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.database.dbhelper;

public class customer_adapter_details extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Replaced by the caller's list in the constructor, so removals here also change the caller's
     * list.
     */
    ArrayList<struct_customer> data = new ArrayList<>();
    Context c;
    struct_customer us;

    /**
     * The listener fields and their setters use customer_adapter_recyclerview's interfaces, not
     * the ItemClickListener and ItemLongClickListener declared at the end of this class.
     */
    private customer_adapter_recyclerview.ItemClickListener mClickListener;
    private customer_adapter_recyclerview.ItemLongClickListener mLongClickListener;

    public customer_adapter_details(Context c, ArrayList<struct_customer> data) {
        this.inflater = LayoutInflater.from(c);
        this.data = data;
        this.c = c;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.row_layout_masters, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, final int position) {
        final ViewHolder holder = (ViewHolder) hold;
        us = data.get(position);
        holder.name.setText(us.getName());
        // The mobile number is numeric; zero or a negative value shows an empty field.
        if (us.getMobile() > 0)
            holder.mobile.setText(String.valueOf(us.getMobile()));
        else
            holder.mobile.setText("");
        holder.email.setText(us.getEmail());
        holder.gstin.setText(us.getGstn_no());
       // The channel text is cleared when no channel exists, so a recycled row does not keep the
       // previous customer's channel.
       if(us.getSales_channel_struct()!=null) holder.channel.setText(us.getSales_channel_struct().getValue());
       else holder.channel.setText("");
        // Only city is null-checked; a null state or country throws. When none of the branches
        // match, the address view is cleared.
        if(us.getCity()!=null &&  us.getCity().length()>0 && us.getState().length()>0 && us.getCountry().length()>0)
            holder.address.setText(us.getCity() + " | " + us.getState() + " | " + us.getCountry());
        else if(us.getCity()!=null &&   us.getCity().length()>0 && us.getState().length()>0)
            holder.address.setText(us.getCity() + " | " + us.getState());
        else if((us.getCity()!=null &&  us.getCity().length()>0 && us.getCountry().length()>0))
            holder.address.setText(us.getCity() + " | " + us.getCountry());
        else if((us.getCity()!=null &&  us.getState().length()>0 && us.getCountry().length()>0))
            holder.address.setText(us.getState() + " | " + us.getCountry());
        else
            holder.address.setText("");

        // The serial number is the position plus one, so position 0 shows "1.".
        holder.sr.setText(String.valueOf(position + 1) + ".");

        // The static newentry flag is cleared on the first bind of position 0, so only one bind
        // highlights; every other bind resets the background to white for recycled rows.
        if (position == 0 && dlg_customer_create.newentry) {

            hold.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
            dlg_customer_create.newentry = false;
        } else {
            hold.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Removes the entry from the list only; notifyDataSetChanged after the removal notice rebinds
     * every row so the serial numbers below the deleted one are renumbered.
     */
    public void delete_customer(int position) {

        dbhelper db = new dbhelper(c);
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();

    }
    public struct_customer getItem(int position){
        return data.get(position);
    }
    /**
     * Only the removal is signalled, so rows below keep the serial number they were bound with
     * until they are bound again.
     */
    public void delete_vendor(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
        TextView name,mobile,email,gstin,address,channel,sr;
        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.customer_name);
            mobile = (TextView) itemView.findViewById(R.id.cus_mobile);
            email = (TextView) itemView.findViewById(R.id.cus_email);
            gstin = (TextView) itemView.findViewById(R.id.cus_gstin);
            address = (TextView) itemView.findViewById(R.id.cusaddress);
            channel = (TextView) itemView.findViewById(R.id.cus_saleschannel);
            sr = (TextView) itemView.findViewById(R.id.sr);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mClickListener != null) mClickListener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            if(mLongClickListener!=null) mLongClickListener.onItemLongClicked(getAdapterPosition());
            // Returns true whether or not a listener is set, so the long press is consumed and no
            // normal click follows it.
            return true;
        }
    }


    // allows click events to be caught

    public void setClickListener(customer_adapter_recyclerview.ItemClickListener itemClickListener) {
        // Expects the listener interface of customer_adapter_recyclerview, matching the field type
        // above.
        this.mClickListener = itemClickListener;
    }
    public void setLongClickListener(customer_adapter_recyclerview.ItemLongClickListener longClickListener){
        this.mLongClickListener = longClickListener;
    }
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
    public interface ItemLongClickListener{ boolean onItemLongClicked(int position);}
}
