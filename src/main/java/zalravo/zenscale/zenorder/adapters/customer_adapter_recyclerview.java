/*
 * Binds customer records to master-list rows with name, mobile, email, GSTIN, sales channel, an
 * address built from city, state and country, and a one-based serial number. The first row is
 * highlighted once when dlg_customer_create has set its static newentry flag. The listener
 * interfaces declared here are the ones that customer_adapter_details also uses, and deleting
 * removes a row from the caller's list.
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

public class customer_adapter_recyclerview extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Replaced by the list passed to the constructor, not a copy.
     */
    ArrayList<struct_customer> data = new ArrayList<>();

    struct_customer us;

    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;

    public customer_adapter_recyclerview(Context c, ArrayList<struct_customer> data) {
        this.inflater = LayoutInflater.from(c);
        this.data = data;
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
        // A mobile value of zero or less shows an empty field instead of the number.
        if (us.getMobile() > 0)
            holder.mobile.setText(String.valueOf(us.getMobile()));
        else
            holder.mobile.setText("");
        holder.email.setText(us.getEmail());
        holder.gstin.setText(us.getGstn_no());
        // As in the details adapter, the sales channel is null-checked here; a customer
        // without one shows an empty channel.
        if (us.getSales_channel_struct() != null)
            holder.channel.setText(us.getSales_channel_struct().getValue());
        else
            holder.channel.setText("");
        // Only city is null-checked, so a null state or country throws. If no branch matches, the
        // address text is cleared.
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

        // One-based numbering, so position 4 shows "5.".
        holder.sr.setText(String.valueOf(position + 1) + ".");

        // Reading and clearing the static flag in one bind means only the first bind of row 0 is
        // greyed; every other bind sets white so a recycled row loses the grey.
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
     * Only notifyItemRemoved is called, so rows after the removed one keep their previous serial
     * numbers until they are bound again.
     */
    public void delete_customer(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }
    public struct_customer getItem(int position){
        return data.get(position);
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
            // Consumes the long press by returning true even when no listener is registered.
            if(mLongClickListener!=null) mLongClickListener.onItemLongClicked(getAdapterPosition());
            return true;
        }
    }


    // allows click events to be caught

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
    public void setLongClickListener(ItemLongClickListener longClickListener){
        this.mLongClickListener = longClickListener;
    }
    /**
     * Implemented by callers of this adapter and by customer_adapter_details, whose setters take
     * these types.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
    public interface ItemLongClickListener{ boolean onItemLongClicked(int position);}
}
