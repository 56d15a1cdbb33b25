/*
 * Lists purchase items as "name: qty" rows for dlg_print_barcode. Tapping a row stores that row's
 * index on the item and opens enterqty_dialog with the item and the host dialog. Taps on a row's
 * checkbox go to the ItemClickListener, and long presses on the row go to the
 * ItemLongClickListener; both pass the adapter position. delete removes an item by object, not by
 * index.
 */
package zalravo.zenscale.zenorder.purchase;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.dialogs.enterqty_dialog;

public class adp_barcodes_pending extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<struct_purchase_i> data = new ArrayList<>();
    private LayoutInflater inflater;
    struct_purchase_i cs;
    Context con;
    dlg_print_barcode dpb;

    public adp_barcodes_pending(Context con, ArrayList<struct_purchase_i> data, dlg_print_barcode dpb){
        this.inflater = LayoutInflater.from(con);
        this.data = data;
        this.dpb = dpb;
        this.con = con;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.barcodes_peinding_row,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, final int position) {

        final adp_barcodes_pending.ViewHolder holder = (adp_barcodes_pending.ViewHolder)vh;

        cs = data.get(position);
        // For an item named Bolt with quantity 5 the row reads "Bolt: 5".
        holder.name.setText(cs.getName()+": "+cs.getQty());

        // Set on every bind, capturing the position bound at that time; the index is stored on the
        // item itself before the item is passed to enterqty_dialog.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                struct_purchase_i tmp = data.get(position);
                tmp.setEdit_position(position);
                new enterqty_dialog(con,dpb, tmp).show();

            }
        });
    }



    @Override
    public int getItemCount() {

        return data.size();
    }

    /**
     * ArrayList.remove(Object) drops the first element that equals ps and does nothing if none
     * matches; the full refresh then rebinds every row so the captured positions are renewed.
     */
    public void delete(struct_purchase_i ps){

        data.remove(ps);
        notifyDataSetChanged();


    }

    public struct_purchase_i getItem(int id) {
        return data.get(id);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener , View.OnLongClickListener{

        TextView name;
        CheckBox checked;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.customer_name);
            checked = itemView.findViewById(R.id.checked);
            // Plain row taps are handled by the listener set in onBindViewHolder; this holder only
            // handles checkbox taps and long presses.
            checked.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View view) {
            // The long press is consumed by returning true even when no listener is registered.
            if(mLongClickListener!=null) mLongClickListener.onItemLongClicked(getAdapterPosition());

            return true;
        }

        @Override
        public void onClick(View view) {
            // The checkbox has already toggled when this runs, so isChecked is the new state.
            if(mClickListener != null)mClickListener.onItemClick(view,getAdapterPosition(),checked.isChecked());

        }
    }
    private ItemClickListener mClickListener;
    public interface ItemClickListener {
        void onItemClick(View view, int position, boolean isChecked);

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
