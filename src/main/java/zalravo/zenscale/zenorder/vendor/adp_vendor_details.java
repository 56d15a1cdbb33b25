/*
 * RecyclerView adapter for the detailed vendor list, using the row_layout_masters row. Each row
 * shows the name, mobile, email, GSTIN, a joined address line and a 1-based serial number. Like
 * adp_vendor, it keeps the caller's list by reference and greys row 0 once when
 * dlg_add_vendor.newentry is set. Taps and long presses go to listeners typed with adp_vendor's
 * interfaces.
 */
package zalravo.zenscale.zenorder.vendor;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

public class adp_vendor_details extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<struct_vendor> data = new ArrayList<>();
    Context c;
    struct_vendor us;

    private LayoutInflater inflater;
    public adp_vendor_details(Context context, ArrayList<struct_vendor> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.c = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_layout_masters, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder holder1 = (ViewHolder) holder;
        us = data.get(position);
        holder1.name.setText(us.getValue());
        // Contact and address fields are filled only when the state is non-null; otherwise, and
        // when no address branch matches, they are cleared so a recycled row shows no old text.
        if(us.getState()!=null)
        {
            holder1.mobile.setText(String.valueOf(us.getMobile()));
            holder1.email.setText(us.getEmail());
            holder1.gstin.setText(us.getGstn_no());
            // The branches are tried in order, joined with " | ". For example, city "Pune", state
            // "MH" and country "" fail the first test and give "Pune | MH". The fourth branch
            // checks that city is not null but not its length, so city "", state "MH" and country
            // "India" give "MH | India".
            if(us.getCity() != null && us.getCity().length()>0 && us.getState().length()>0 && us.getCountry().length()>0)
            holder1.address.setText(us.getCity()+" | "+us.getState()+" | "+us.getCountry());
            else if(us.getCity() != null && us.getCity().length()>0 && us.getState().length()>0)
                holder1.address.setText(us.getCity()+" | "+us.getState());
            else if(us.getCity() != null && us.getCity().length()>0 && us.getCountry().length()>0)
                holder1.address.setText(us.getCity()+" | "+us.getCountry());
            else if(us.getCity() != null && us.getState().length()>0 && us.getCountry().length()>0)
                holder1.address.setText(us.getState()+" | "+us.getCountry());
            else
                holder1.address.setText("");
        }
        else
        {
            holder1.mobile.setText("");
            holder1.email.setText("");
            holder1.gstin.setText("");
            holder1.address.setText("");
        }

        // The serial number comes from the position at bind time, so position 0 shows "1.".
        holder1.sr.setText(String.valueOf(position+1)+".");

        // Row 0 is grey only on the first bind after a new entry, and that bind also clears the
        // shared flag. Every other bind paints the row white, which also resets recycled rows.
        if(position==0 && dlg_add_vendor.newentry){
            holder.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
            dlg_add_vendor.newentry = false;
        }else{
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }

    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public struct_vendor getItem(int id) {
        return data.get(id);
    }











     /**
      * Looks up all six row views once per holder, so each bind only sets text.
      */
     class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        TextView name,mobile,email,gstin,address,sr;
        public ViewHolder(View itemView) {
            super(itemView);
            name             = (TextView) itemView.findViewById(R.id.customer_name);
            mobile           = (TextView) itemView.findViewById(R.id.cus_mobile);
            email             = (TextView) itemView.findViewById(R.id.cus_email);
            gstin             = (TextView) itemView.findViewById(R.id.cus_gstin);
            address          = (TextView) itemView.findViewById(R.id.cusaddress);
            sr                = (TextView) itemView.findViewById(R.id.sr);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A tap passes the holder's current adapter position to the listener, if one is set.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            if (mLongClickListener != null) mLongClickListener.onItemLongClicked(getAdapterPosition());
            // Returning true consumes the long press, whether or not a listener is set.
            return true;
        }
    }

    public void delete_vendor(int position)
    {
        data.remove(position);
        notifyItemRemoved(position);
        // notifyItemRemoved animates the removal. notifyDataSetChanged then rebinds every row, so
        // the serial numbers below the removed row are worked out again.
        notifyDataSetChanged();

    }


    /**
     * The fields and setters use adp_vendor's listener types, so callers pass implementations of
     * adp_vendor.ItemClickListener and adp_vendor.ItemLongClickListener.
     */
    private adp_vendor.ItemClickListener mClickListener;
    private adp_vendor.ItemLongClickListener mLongClickListener;

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClicked(int position);
    }

    // allows clicks events to be caught
    public void setClickListener(adp_vendor.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
    public void setLongClickListener(adp_vendor.ItemLongClickListener itemLongClickListener) {
        this.mLongClickListener = itemLongClickListener;
    }

}
