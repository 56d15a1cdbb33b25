/*
 * Binds a shared list of struct_tax_code to rows that show description, rate, cess and a 1-based
 * serial number, using the same row layout as adp_tax_code. The list is stored by reference, so
 * changes made by the caller need a notify call. Taps and long presses are passed to
 * caller-registered listeners with the adapter position. Row 0 is drawn grey once while
 * dlg_add_code.newentry is set, and the adapter clears that flag after the bind.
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

public class adp_tax_code_detail extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<struct_tax_code> data = new ArrayList<>();
    /**
     * Scratch reference to the item being bound; every bind reassigns it.
     */
    struct_tax_code us;
    private LayoutInflater inflater;
    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;

    public adp_tax_code_detail(Context context, ArrayList<struct_tax_code> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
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
        vh.sr.setText(String.valueOf(position + 1) + ".");
        // Clearing newentry makes the grey apply to a single bind of row 0. The white branch
        // resets recycled holders that were grey before.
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
        // pos must be in range, or ArrayList.remove throws IndexOutOfBoundsException.
        data.remove(pos);
        notifyItemRemoved(pos);
        // After the removal animation is queued, this rebinds every row so serial numbers close
        // the gap: deleting the 2nd of 4 rows leaves 1., 2., 3.
        notifyDataSetChanged();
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
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an update is pending,
            // and it is passed on unchanged.
            if (mClickListener != null)
                mClickListener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            if (mLongClickListener != null)
                mLongClickListener.onItemLongClicked(getAdapterPosition());
            // Consumes the long press even when no listener is set, so no click event follows.
            return true;
        }
    }
}
