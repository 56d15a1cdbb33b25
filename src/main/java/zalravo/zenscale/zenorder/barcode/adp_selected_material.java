/*
 * Lists the materials already chosen, using the same row layout as the material picker. Every row
 * shows value/quantity and the key in brackets, with the edit icon always hidden. The adapter
 * works on the caller's list directly: delete_material removes from it and updates the view. Row
 * taps go to an optional ItemClickListener, and the edit handler would open dlg_enter_qty against
 * the static Dashboard.materiallist.
 */
package zalravo.zenscale.zenorder.barcode;

import android.content.Context;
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

public class adp_selected_material extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ItemClickListener mClickListener;
    private adp_selected_material.ItemLongClickListener mLongClickListener;
    ArrayList<struct_product> data = new ArrayList<>();
    private LayoutInflater inflater;
    Context c;
    barcode bar;
    /**
     * Holds whichever item was bound last; it is overwritten on every bind.
     */
    struct_product us;

    public adp_selected_material(Context context, ArrayList<struct_product> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        c = context;
    }

    public adp_selected_material(Context context, ArrayList<struct_product> data, barcode xbar) {
        inflater = LayoutInflater.from(context);
        // The list is kept by reference, so removals here also change the caller's list.
        this.data = data;
        c = context;
        // The barcode screen is only needed to open dlg_enter_qty; the two-argument constructor
        // leaves it null.
        bar = xbar;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.barcode_material_row, parent, false);
        adp_selected_material.ViewHolder holder = new adp_selected_material.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder row = (ViewHolder) holder;

        us = data.get(position);

        // Every item shows its quantity, whatever that quantity is; value "X" with quantity 0
        // appears as "X/0".
        row.value.setText(us.getValue()+"/"+us.getQty());
        row.key.setText("("+us.getKey()+")");

        // The edit icon is hidden on every row, so the click handler below is never reached while
        // it stays hidden.
        row.edit_qty.setVisibility(View.GONE);



        row.edit_qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the position captured at bind time, so it depends on rows being rebound
                // after removals; indexOf gives -1 when the item is not in Dashboard.materiallist.
                int glassIndex = Dashboard.materiallist.indexOf(data.get(position));
                dlg_enter_qty EQ_G = new dlg_enter_qty(c,bar,glassIndex,data.get(position));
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
            // The reported position can be NO_POSITION (-1) while the row is being removed.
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
     * Remove from the list first, then notify, so getItemCount already matches when RecyclerView
     * animates the removal.
     */
    public void delete_material(int position){
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void setClickListener(adp_selected_material.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
    public void setLongClickListener(adp_selected_material.ItemLongClickListener itemLongClickListener) {
        this.mLongClickListener = itemLongClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClicked(int position);
    }
}
