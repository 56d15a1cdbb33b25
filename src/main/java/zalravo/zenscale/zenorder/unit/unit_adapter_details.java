/*
 * Shows units in a RecyclerView, each row with the unit's value and a 1-based serial. Row 0 is
 * tinted once after an add, through the static unit_add_new.newentry flag. Taps and long presses
 * are forwarded, with the row position, to listeners the screen sets.
 */
package zalravo.zenscale.zenorder.unit;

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

/**
 * Recycler adapter for the unit list screen, the unit twin of cat_adapter_details; it holds the
 * caller's list by reference.
 */
public class unit_adapter_details extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's own list, so delete_unit also removes the unit from it.
     */
    ArrayList<unit_struct> data;
    /**
     * Both listeners may stay null, and the ViewHolder then ignores the gesture.
     */
    ItemClickListener mClickListener;
    ItemLongClickListener longClickListener;
    private LayoutInflater inflater;

    public unit_adapter_details(Context context, ArrayList<unit_struct> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.row_layout_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder myHolder = (ViewHolder) holder;
        myHolder.name.setText(data.get(position).getValue());
        // Serials follow the position, not the unit, e.g. position 2 shows "3.".
        myHolder.sr.setText(String.valueOf(position + 1) + ".");
        // A new unit goes in at row 0 and is shown grey once, as in the category list.
        if (position == 0 && unit_add_new.newentry) {
            holder.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
            // The shared flag is cleared on the first bind, so a later rebind of row 0 shows white
            // again.
            unit_add_new.newentry = false;
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, as ArrayList.get does.
     */
    public unit_struct get_item(int id) {
        return data.get(id);
    }

    public void delete_unit(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        // notifyDataSetChanged rebinds every row so the serials renumber, e.g. deleting row 1 of 4
        // turns the old "3." into "2.". The remove itself throws for a bad position.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView name, sr;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.catname);
            sr = itemView.findViewById(R.id.sr);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout is pending,
            // and that value is passed on unchecked.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            if (longClickListener != null) longClickListener.onLongItemClick(view, getAdapterPosition());
            // Returning true consumes the long press whatever the listener returns, so no click
            // follows it.
            return true;
        }
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.longClickListener = itemLongClickListener;
    }

    public interface ItemLongClickListener {
        boolean onLongItemClick(View view, int position);
    }
}
