/*
 * Shows tax codes in a RecyclerView, one row per struct_tax_code with its description, rate, cess
 * and a 1-based serial number. The constructor keeps the caller's list itself rather than a copy,
 * so the caller and the adapter see each other's changes, and the caller must notify the adapter
 * after editing that list. Row taps and long presses go to listeners the caller registers, along
 * with the row's adapter position. The static dlg_add_code.newentry flag makes row 0 grey for one
 * bind.
 */
package zalravo.zenscale.zenorder.tax_code;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

public class adp_tax_code extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<struct_tax_code> data = new ArrayList<>();
    /**
     * Holds the item from the most recent bind; every onBindViewHolder call reassigns it.
     */
    struct_tax_code us;
    private LayoutInflater inflater;
    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;

    public adp_tax_code(Context context, ArrayList<struct_tax_code> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.row_layout_tax_code, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        us = data.get(position);

        vh.derc.setText(us.getValue());
        vh.rate.setText(String.valueOf(us.getRate()));
        vh.cess.setText(String.valueOf(us.getCess()));
        // Serial numbers come from the position, so position 0 shows "1." and position 4 shows
        // "5.".
        vh.sr.setText(String.valueOf(position + 1) + ".");
        // Row 0 turns grey only while newentry is set, and clearing the flag here limits the grey
        // to that one bind. Every other bind sets white so that a recycled holder does not keep
        // the grey background.
        if (position == 0 && dlg_add_code.newentry) {
            holder.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
            dlg_add_code.newentry = false;
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void delete_tax(int pos) {
        data.remove(pos);
        // Only pos is reported as removed, so rows after it keep the serial numbers they show
        // until they are bound again.
        notifyItemRemoved(pos);
    }

    public struct_tax_code getItem(int id) {
        return data.get(id);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public void setLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.mLongClickListener = itemLongClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


    public interface ItemLongClickListener {
        boolean onItemLongClicked(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView derc, rate, cess, sr;

        public ViewHolder(View iv) {
            super(iv);
            derc = iv.findViewById(R.id.derc);
            rate = iv.findViewById(R.id.rate);
            cess = iv.findViewById(R.id.cess);
            sr = iv.findViewById(R.id.sr);

            iv.setOnClickListener(this);
            iv.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (mClickListener != null)
                mClickListener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press whatever the listener returns, so no ordinary
            // click follows it.
            if (mLongClickListener != null)
                mLongClickListener.onItemLongClicked(getAdapterPosition());
            return true;
        }
    }
}
