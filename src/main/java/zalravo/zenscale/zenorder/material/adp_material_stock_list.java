/*
 * Binds a list of opening stock entries to recycler rows, writing each value as text. Taps and
 * long presses are passed on to listeners set by the owner. The adapter reads the caller's list
 * directly, so changes to it show up after the matching notify call.
 */
package zalravo.zenscale.zenorder.material;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

/**
 * Opening stock rows of a material (qty, cost price, value, selling price, MRP). A deleted row
 * stays in the list, flagged for the save, and is shown collapsed.
 */
public class adp_material_stock_list extends RecyclerView.Adapter<adp_material_stock_list.holder> {
    /**
     * The caller's list itself; positions here are list indices, collapsed rows included.
     */
    ArrayList<struct_opening_stock> data;
    LayoutInflater inflater;
    ItemClickListener click;
    ItemLongClickListener long_click;

    public adp_material_stock_list(Context c, ArrayList<struct_opening_stock> data) {
        inflater = LayoutInflater.from(c);
        this.data = data;
    }

    class holder extends RecyclerView.ViewHolder {
        TextView qty, cp, value, sp, mrp;

        holder(View v) {
            super(v);
            qty = v.findViewById(R.id.qty);
            cp = v.findViewById(R.id.cp);
            value = v.findViewById(R.id.value);
            sp = v.findViewById(R.id.sp);
            mrp = v.findViewById(R.id.mrp);
            // getAdapterPosition is read at click time, so it follows moves since binding; it is
            // RecyclerView.NO_POSITION (-1) while the row is being removed.
            v.setOnClickListener(x -> {
                if (click != null) click.onItemClick(x, getAdapterPosition());
            });
            // With no long-click listener the handler returns false and the press is not consumed.
            v.setOnLongClickListener(x -> long_click != null && long_click.onItemLongClicked(x, getAdapterPosition()));
        }
    }

    @Override
    public holder onCreateViewHolder(ViewGroup parent, int type) {
        return new holder(inflater.inflate(R.layout.material_stock_row, parent, false));
    }

    @Override
    public void onBindViewHolder(holder h, int pos) {
        struct_opening_stock s = data.get(pos);
        h.qty.setText(String.valueOf(s.getOpening_qty()));
        h.cp.setText(String.valueOf(s.getCp()));
        h.value.setText(String.valueOf(s.getOpening_val()));
        h.sp.setText(String.valueOf(s.getSp()));
        h.mrp.setText(String.valueOf(s.getMrp()));
        // Height 0 hides a deletion-flagged row without removing it, so indices stay aligned with
        // data; a recycled view is reset to WRAP_CONTENT for live rows.
        h.itemView.getLayoutParams().height = s.isDeletion() ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public struct_opening_stock get_item(int pos) {
        return data.get(pos);
    }

    /**
     * Only re-binds row pos so its deletion flag is read again; the view argument is ignored, and
     * the flag must already be set on the entry.
     */
    public void delete(View v, int pos) {
        notifyItemChanged(pos);
    }

    public void setClickListener(ItemClickListener l) {
        click = l;
    }

    public void setLongClickListener(ItemLongClickListener l) {
        long_click = l;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClicked(View view, int position);
    }
}
