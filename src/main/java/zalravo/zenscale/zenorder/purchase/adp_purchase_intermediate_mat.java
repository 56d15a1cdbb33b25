/*
 * Adapter for dlg_pur_intermediate_list that shows purchase items with a serial number, a label,
 * quantity, net value and a selection checkbox. On each bind a boolean preference decides whether
 * the label is the item id or its trimmed name, cut to 20 characters; remarks, when present,
 * follow in parentheses on a second line. A checkbox tap calls get_item on the dialog with the
 * item and its new checked state, while the box's displayed state always comes from
 * isSelect_to_add. Taps and long presses on the detail area go to the registered listeners, and
 * update_item replaces an entry and refreshes the list.
 */
package zalravo.zenscale.zenorder.purchase;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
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

public class adp_purchase_intermediate_mat extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    ArrayList<struct_purchase_i> data = new ArrayList<>();
    private LayoutInflater inflater;
    struct_purchase_i us;
    Context con;
    purchase pi;
    booking b;
    dlg_pur_intermediate_list purchaseListDialog ;
    boolean key_display_id;

    public adp_purchase_intermediate_mat(dlg_pur_intermediate_list purchaseListDialog, Context con, ArrayList<struct_purchase_i> data){
        this.inflater = LayoutInflater.from(con);
        this.data = data;
        this.purchaseListDialog = purchaseListDialog;
        this.con = con;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.invoicing_mat_row,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, final int position) {

        final ViewHolder myHolder = (ViewHolder)vh;
        us = data.get(position);

        // Trims the stored name in place, changing the caller's item object, not just the
        // displayed text.
        us.setName(us.getName().trim());
        // Read on every bind, so a changed setting shows on the next refresh; the default false
        // shows names.
        key_display_id = PreferenceManager.getDefaultSharedPreferences(con).getBoolean(con.getResources().getString(R.string.key_display_mat_id), false);


        if(us.getItem_remarks()!=null && us.getItem_remarks().length()>0){
            if(key_display_id){
                myHolder.name.setText(us.getId()+"\n("+us.getItem_remarks()+")");
            }else {
                // A 25-character name with remarks shows its first 20 characters, then "...", then
                // the remarks on the next line; without remarks the cut at 20 below adds no
                // ellipsis.
                if (us.getName().length() > 20) {
                    myHolder.name.setText(us.getName().substring(0, 20) + "...\n(" + us.getItem_remarks()+")");
                } else {
                    myHolder.name.setText(us.getName()+"\n("+us.getItem_remarks()+")");
                }
            }
        }else{
            if(key_display_id){
                myHolder.name.setText(us.getId());
            }else {

                if(us.getName().length()>20){
                    myHolder.name.setText(us.getName().substring(0,20));
                }else{
                    myHolder.name.setText(us.getName());
                }
            }
        }

        // One-based, so position 0 shows "1".
        myHolder.sr_no.setText(String.valueOf(position + 1));
        myHolder.qty.setText(String.valueOf(us.getQty()));
        myHolder.value.setText(String.valueOf(us.getNet_value()));



        // setChecked below does not trigger an OnClickListener, so restoring the box on bind never
        // calls get_item; only a user tap does.
        myHolder.chk_mat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (myHolder.chk_mat.isChecked() == true) {
                    purchaseListDialog.get_item(data.get(position), true);
                } else {
                    purchaseListDialog.get_item(data.get(position), false);
                }
            }
        });

        // The box is set from the item on every bind, so a tap stays checked after rebinding only
        // if isSelect_to_add reflects it.
        if (us.isSelect_to_add() == true) {
            myHolder.chk_mat.setChecked(true);
        } else {
            myHolder.chk_mat.setChecked(false);
        }

    }



    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Position must be in range; the whole list is rebound after the replacement.
     */
    public void update_item(struct_purchase_i item, int position)
    {
        data.set(position, item);
        notifyDataSetChanged();

    }

    /**
     * Returns a one-element list holding just that item's name.
     */
    public List<String> getItem(int id) {

        List<String> names = new ArrayList<>();
        names.add(data.get(id).getName());
        return names;
    }

    public struct_purchase_i get_item(int id){
        return data.get(id);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{

        TextView name,qty, gst, value;
        CheckBox chk_mat;
        TextView sr_no;

        LinearLayout detail_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            qty = itemView.findViewById(R.id.qty);
            gst = itemView.findViewById(R.id.gst);
            value = itemView.findViewById(R.id.value);
            chk_mat = itemView.findViewById(R.id.chk_material);
            sr_no=itemView.findViewById(R.id.sr_no);

            detail_layout=itemView.findViewById(R.id.detail_layout);
            // Only the detail_layout area forwards taps and long presses, so the checkbox keeps
            // its own handling.
            detail_layout.setOnClickListener(this);
            detail_layout.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if(mClickListener != null)mClickListener.onItemClick(v,getAdapterPosition());

        }

        @Override
        public boolean onLongClick(View v) {
            // Returns true, so the long press is consumed even without a listener.
            if(mLongClickListener!=null) mLongClickListener.onItemLongClicked(getAdapterPosition());

            return true;

        }


    }

    private ItemClickListener mClickListener;
    public interface ItemClickListener {
        void onItemClick(View view, int position);

    }
        // allows clicks events to call to the view that is clicked
        public void setClickListener(ItemClickListener itemClickListener){
            this.mClickListener = itemClickListener;
        }

    private ItemLongClickListener mLongClickListener;

    public interface ItemLongClickListener {
        boolean onItemLongClicked(int position);
    }
    public void setLongClickListener(ItemLongClickListener itemLongClickListener){
        this.mLongClickListener = itemLongClickListener;
    }


}
