/*
 * Lists struct_product materials in a RecyclerView with the value and the key in brackets.
 * Selected items with a positive quantity are shaded, show value/quantity and reveal an edit icon.
 * The icon opens dlg_enter_qty with the item, the owning barcode screen and the item's index in
 * the static Dashboard.materiallist, so quantities are edited against that shared list. Row taps
 * go to an optional ItemClickListener, and delete_material removes entries from the caller's list.
 */
package zalravo.zenscale.zenorder.barcode;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.dlg_enter_qty;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.structures.struct_product;

public class adp_barcode_material extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ItemClickListener mClickListener;
    private adp_barcode_material.ItemLongClickListener mLongClickListener;
    ArrayList<struct_product> data = new ArrayList<>();
    private LayoutInflater inflater;
    Context c;
    barcode bar;
    /**
     * Holds whichever item was bound last; it is overwritten on every bind.
     */
    struct_product us;

    public adp_barcode_material(Context context, ArrayList<struct_product> data) {
        inflater = LayoutInflater.from(context);
        // Stores the caller's list itself, so delete_material changes the caller's data too.
        this.data = data;
        c = context;
    }

    public adp_barcode_material(Context context, ArrayList<struct_product> data, barcode xbar) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        c = context;
        // The barcode screen is passed on to dlg_enter_qty; the two-argument constructor leaves it
        // null.
        bar = xbar;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.barcode_material_row, parent, false);
        adp_barcode_material.ViewHolder holder = new adp_barcode_material.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder row = (ViewHolder) holder;

        us = data.get(position);

        row.value.setText(us.getValue());
        row.key.setText("("+us.getKey()+")");

        row.edit_qty.setVisibility(View.GONE);

        // Both conditions are needed: a selected item with quantity 0 looks unselected. For value
        // "X" and quantity 3 the row shows "X/3" on grey with the edit icon.
        if (us.isIs_selected() && us.getQty() > 0) {
            row.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
            row.value.setText(us.getValue()+"/"+us.getQty());
            row.edit_qty.setVisibility(View.VISIBLE);
        } else{
            row.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            row.edit_qty.setVisibility(View.GONE);
        }

        row.edit_qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the position when the tap happens rather than at bind time, so it stays
                // right after items are removed or moved; NO_POSITION means the row is going away.
                int pos = row.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                // indexOf matches with the item's equals method and gives -1 when the item is not
                // in Dashboard.materiallist.
                int glassIndex = Dashboard.materiallist.indexOf(data.get(pos));
                dlg_enter_qty EQ_G = new dlg_enter_qty(c,bar,glassIndex,data.get(pos));
                EQ_G.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView value;
        TextView key;
        ImageView material_img,edit_qty;

        public ViewHolder(View itemView) {
            super(itemView);

            value = (TextView) itemView.findViewById(R.id.value);
            key = (TextView) itemView.findViewById(R.id.key);
            material_img = (ImageView) itemView.findViewById(R.id.material_img);
            edit_qty = (ImageView) itemView.findViewById(R.id.edit_qty);

            // The whole row is the tap target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION (-1) during a removal, and the listener
            // receives it as is.
            if (mClickListener != null) mClickListener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            if(mLongClickListener != null) mLongClickListener.onItemLongClicked(getAdapterPosition());
            return true;
        }
    }

    public struct_product getItem(int id) {
        return data.get(id);
    }

    /**
     * Removing from the list before notifyItemRemoved keeps getItemCount in step with the
     * animation; rows after the removed one shift down by one.
     */
    public void delete_material(int position){
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void setClickListener(adp_barcode_material.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
    public void setLongClickListener(adp_barcode_material.ItemLongClickListener itemLongClickListener) {
        this.mLongClickListener = itemLongClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClicked(int position);
    }
}
