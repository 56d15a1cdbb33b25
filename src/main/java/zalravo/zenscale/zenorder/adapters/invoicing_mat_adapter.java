/*
 * Shows booking line items for dlg_intermediate_list, each row with serial number, name or id,
 * optional remarks, quantity, net value and a checkbox. Binding trims and stores the item name,
 * reads the display-id preference, hides the value column when Dashboard.key_hide_price is set,
 * and paints the row red when the item's select_batch is set. Ticking or clearing the checkbox
 * calls dil.get_item with the item and the new checked state, while taps and long presses on the
 * detail area go to the registered listeners. update_item and add_item change the caller's list
 * and refresh every row.
 */
package zalravo.zenscale.zenorder.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.dlg_intermediate_list;
import zalravo.zenscale.zenorder.booking.sale_return;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.utility.utils;

public class invoicing_mat_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<struct_booking_i> data = new ArrayList<>();
    private LayoutInflater inflater;
    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;
    struct_booking_i us;
    boolean key_display_id;
    dlg_intermediate_list dil;
    sale_return saleReturn;
    booking booking;
    purchase purchase;
        Context con;
        /**
         * The list is the caller's, not a copy, and dil receives checkbox changes for every row.
         */
        public invoicing_mat_adapter(dlg_intermediate_list dil,Context c, ArrayList<struct_booking_i> data) {
            this.inflater = LayoutInflater.from(c);
            this.data = data;
            this.dil = dil;
            this.con = c;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.invoicing_mat_row, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder hold, final int position) {
            utils u = new utils();
            final ViewHolder holder = (ViewHolder) hold;
            us = data.get(position);
            // The trimmed name is written back into the item, so binding changes the model and not
            // just the displayed text.
            us.setName(us.getName().trim());
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(con);
            // The preference is read again on every bind, so a change shows the next time a row is
            // bound.
            key_display_id = sharedPreferences.getBoolean(con.getResources().getString(R.string.key_display_mat_id), false);
            if(us.getItem_remarks()!=null && us.getItem_remarks().length()>0)
            {
                if(key_display_id)
                    holder.name.setText(us.getId()+"\n("+us.getItem_remarks()+")");
                else{
                    // Names longer than 20 characters are cut to 20; with remarks the cut gets
                    // "..." before the remark line, without remarks there is no ellipsis. A
                    // 25-character name "ABCDEFGHIJKLMNOPQRSTUVWXY" with remark "x" shows
                    // "ABCDEFGHIJKLMNOPQRST...\n(x)".
                    if(us.getName().length()>20)
                        holder.name.setText(us.getName().substring(0,20)+"...\n("+us.getItem_remarks()+")");
                    else
                        holder.name.setText(us.getName()+"\n("+us.getItem_remarks()+")");
                }
            }
            else
            {
                if (key_display_id)
                    holder.name.setText(us.getId());
                else {
                    if(us.getName().length()>20)
                        holder.name.setText(us.getName().substring(0,20));
                    else
                        holder.name.setText(us.getName());
                }
            }

            // Serial number is one-based with no trailing dot, so position 0 shows "1".
            holder.sr_no.setText(String.valueOf(position + 1));
            holder.qty.setText(String.valueOf(us.getQty()));
            Float tax = data.get(position).getTax();
            // Both branches set visibility, so a recycled row never keeps the state of an earlier
            // setting.
            if(Dashboard.key_hide_price) holder.value.setVisibility(View.GONE);
            else holder.value.setVisibility(View.VISIBLE);
            holder.value.setText(String.valueOf(us.getNet_value()));
            // Both colours are set explicitly because row views are recycled and would otherwise
            // keep a previous item's red background.
            if(us.isSelect_batch())
                holder.detail_layout.setBackground(new ColorDrawable(con.getResources().getColor(R.color.red)));
            else
                holder.detail_layout.setBackground(new ColorDrawable(con.getResources().getColor(R.color.white)));


             // An OnClickListener fires only on user taps, so the setChecked calls below do not
             // reach dil.get_item; after the tap isChecked already holds the new state that is
             // passed on.
             holder.chk_mat.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {

                     if(holder.chk_mat.isChecked())
                     {

                        dil.get_item(data.get(position),true);
                     }
                     else
                        dil.get_item(data.get(position),false);
                 }
             });
             // The tick is restored from the item's select_to_add on every bind so a recycled
             // checkbox does not show the previous item's state.
             if(us.isSelect_to_add())
                 holder.chk_mat.setChecked(true);
             else
                 holder.chk_mat.setChecked(false);


        }
        /**
         * Replaces the item at position, which must be in range, and refreshes every row.
         */
        public void update_item(struct_booking_i sbk,int position){
            data.set(position,sbk);
            notifyDataSetChanged();
        }
        public void add_item(struct_booking_i sbk){
            data.add(sbk);
            notifyDataSetChanged();
        }

        /**
         * Returns a one-element list holding only the name of the item at position.
         */
        public List<String> getItem(int position){
            List<String> cus = new ArrayList<>();
            cus.add(data.get(position).getName());
            return cus;
        }
        public struct_booking_i get_item(int position){
            return data.get(position);
        }
        @Override
        public int getItemCount() {
            return data.size();
        }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
        TextView name, qty,gst,value;
        CheckBox chk_mat;
        TextView sr_no;
        LinearLayout detail_layout;
        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            qty = (TextView) itemView.findViewById(R.id.qty);
            gst = (TextView) itemView.findViewById(R.id.gst);
            value = (TextView) itemView.findViewById(R.id.value);
            chk_mat = (CheckBox) itemView.findViewById(R.id.chk_material);
            sr_no = (TextView) itemView.findViewById(R.id.sr_no);
            detail_layout = (LinearLayout) itemView.findViewById(R.id.detail_layout);
            // The listeners are attached to detail_layout rather than the whole row, so only taps
            // there reach mClickListener and mLongClickListener.
            detail_layout.setOnClickListener(this);
            detail_layout.setOnLongClickListener(this);


        }

        @Override
        public void onClick(View v) {
            if (mClickListener != null) mClickListener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            // The long press is consumed whether or not a listener is set, and the position can be
            // RecyclerView.NO_POSITION (-1) during removal.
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
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
    public interface ItemLongClickListener{ boolean onItemLongClicked(int position);}
}
