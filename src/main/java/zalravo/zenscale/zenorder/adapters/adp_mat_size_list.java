/*
 * Shows the sizes of one material row as tappable cells and sends quantity edits back to the
 * material list adapter. Tapping a size opens dlg_enter_size_qty with that size entry, this
 * adapter, the parent row index pos, the size index and ssc. The dialog can then call setvalue,
 * which passes the arguments unchanged to adapter_material_list_new. Sizes with a quantity show it
 * under the label, and the same static new-entry flag used by the customer list drives a one-time
 * grey highlight on the first cell.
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
import zalravo.zenscale.zenorder.material.adapter_material_list_new;
import zalravo.zenscale.zenorder.material.dlg_enter_size_qty;
import zalravo.zenscale.zenorder.material.struct_size_color;
import zalravo.zenscale.zenorder.material.struct_size_qty;

public class adp_mat_size_list extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<struct_size_qty> size_arr = new ArrayList<struct_size_qty>();
    private LayoutInflater inflater;
    struct_size_qty cs;
    private adp_mat_size_list.ItemClickListener mClickListener;
    private adp_mat_size_list.ItemLongClickListener mLongClickListener;
    Context c;
    adapter_material_list_new adap_mat;
    /**
     * Index of the parent material row, passed unchanged to each quantity dialog.
     */
    int pos;
    struct_size_color ssc;

    public adp_mat_size_list(adapter_material_list_new adap_mat, Context con, ArrayList<struct_size_qty> data, int pos, struct_size_color ssc) {
        this.inflater = LayoutInflater.from(con);
        this.size_arr = data;
        this.c = con;
        this.adap_mat=adap_mat;
        this.pos=pos;
        this.ssc=ssc;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.row_mat_size_new, parent, false);
        adp_mat_size_list.ViewHolder holder = new adp_mat_size_list.ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        adp_mat_size_list.ViewHolder row = (adp_mat_size_list.ViewHolder) holder;
        cs = size_arr.get(position);

        // A size with qty above zero shows its qty on a second line in the accent colour, so size
        // "M" with qty 3 reads "M\n3". "All" always shows only its label.
        if(cs.getQty()>0 && !cs.getSize().equals("All")){
            row.name.setText(cs.getSize()+"\n"+cs.getQty());
            row.name.setTextColor(c.getResources().getColor(R.color.colorAccent));
        }else {
            row.name.setText(cs.getSize());
            row.name.setTextColor(c.getResources().getColor(R.color.dlg_header));
        }

        // The listener is set again on every bind so that it holds this bind's position; it goes
        // on the name view, separate from the row-level listener set in the ViewHolder.
        row.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The size entry is looked up by the position captured at bind time, not the
                // holder's current adapter position.
                new dlg_enter_size_qty(c, size_arr.get(position),adp_mat_size_list.this,pos,position,ssc).show();
            }
        });

        // Uses the static dlg_customer_create.newentry flag; binding position 0 here clears it, so
        // the grey highlight appears once.
        if (position == 0 && dlg_customer_create.newentry) {
            holder.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
            dlg_customer_create.newentry = false;
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public int getItemCount() {
        return size_arr.size();
    }

    /**
     * Passes the call straight to the material list adapter with the same arguments; this adapter
     * keeps no state of its own for it.
     */
    public void setvalue(struct_size_qty size_qty,int i,int data){

        adap_mat.setvalue(size_qty,i,data);
    }

    public void delete_customer(int arg1) {
        // Removes the entry from the list shared with the caller; only the removed slot is
        // animated.
        size_arr.remove(arg1);
        notifyItemRemoved(arg1);
    }

    public struct_size_qty getItem(int id) {
        return size_arr.get(id);
    }

    public void setClickListener(adp_mat_size_list.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public void setLongClickListener(adp_mat_size_list.ItemLongClickListener itemlongClickListener) {
        this.mLongClickListener = itemlongClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClicked(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.customer_name);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }


        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            if (mLongClickListener != null)
                mLongClickListener.onItemLongClicked(getAdapterPosition());
            // Long taps are always consumed, even when no listener is set.
            return true;
        }
    }
}
