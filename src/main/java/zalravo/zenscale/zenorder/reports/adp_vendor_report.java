/*
 * Shows a list of vendor records as numbered master rows with name, mobile, email, GSTIN and an
 * address built from city, state and country. The adapter keeps the list reference passed to its
 * constructor and reads it directly. Every field is reset on each bind because holders are
 * recycled. A static newentry flag in category_add_new is consumed here to highlight the top row
 * once, and row taps go to a registered ItemClickListener along with the holder's adapter
 * position.
 */
package zalravo.zenscale.zenorder.reports;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.category.category_add_new;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

public class adp_vendor_report extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Overwritten on every bind, so it holds only the last bound row.
     */
    struct_vendor us;

    ArrayList<struct_vendor> data = new ArrayList<>();
    private LayoutInflater inflater;
    private ItemClickListener mClickListener;

    /**
     * The caller's list itself is stored, not a copy, so changes the caller makes to it appear
     * once the adapter is notified.
     */
    public adp_vendor_report(Context context, ArrayList<struct_vendor> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_layout_masters, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1 = (ViewHolder) holder;
        us = data.get(position);
        holder1.name.setText(us.getValue());
        // Contact fields are always filled; the address is filled only when state is non-null and
        // cleared otherwise.
        holder1.mobile.setText(String.valueOf(us.getMobile()));
        holder1.email.setText(us.getEmail());
        holder1.gstin.setText(us.getGstn_no());
        if (us.getState() != null) {
            // Branches run from most to least complete, e.g. "Pune | MH | India", then city with
            // state, city with country, then state with country; if none match, the address is
            // cleared.
            if (us.getCity()!=null && us.getCity().length()>0 && us.getState().length()>0 && us.getCountry().length()>0){
                holder1.address.setText(us.getCity()+" | "+us.getState()+" | "+us.getCountry());
            }
            else if (us.getCity()!=null && us.getCity().length()>0 && us.getState().length()>0 ){
                holder1.address.setText(us.getCity()+" | "+us.getState());
            }
            else if (us.getCity()!=null && us.getCity().length()>0 && us.getCountry().length()>0){
                holder1.address.setText(us.getCity()+" | "+us.getCountry());
            }
            else if (us.getState().length()>0 && us.getCountry().length()>0){
                holder1.address.setText(us.getState()+" | "+ us.getCountry());
            }
            else {
                holder1.address.setText("");
            }
        } else {
            holder1.address.setText("");
        }
        // One-based serial, so position 0 reads "1.".
        holder1.sr.setText(String.valueOf(position + 1) + ".");
        // When newentry is set, the first bind of position 0 paints that row grey (#DCDCDC) and
        // clears the static flag, so the highlight shows only once. Every other bind, including a
        // later rebind of row 0, paints the row white, which also resets recycled views.
        if (position == 0 && category_add_new.newentry) {
            holder.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
            category_add_new.newentry = false;
        } else
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public struct_vendor getItem(int pos) {
        return data.get(pos);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Finds the row's text views once and handles the row's taps; with no listener registered, a
     * tap does nothing.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView sr, name, mobile,email,gstin,address;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.customer_name);
            mobile = (TextView) itemView.findViewById(R.id.cus_mobile);
            email = (TextView) itemView.findViewById(R.id.cus_email);
            gstin = (TextView) itemView.findViewById(R.id.cus_gstin);
            address = (TextView) itemView.findViewById(R.id.cusaddress);
            sr = (TextView) itemView.findViewById(R.id.sr);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so it reflects any moves made since the row was
            // bound.
            if (mClickListener != null)
                mClickListener.onItemClick(v, getAdapterPosition());
        }

    }
}
