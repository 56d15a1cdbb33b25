/*
 * Binds a list of cat_struct values to numbered category rows in a RecyclerView and forwards taps
 * and long presses to listeners set through the setters. The list passed to the constructor is
 * kept as the same object, so delete_cat shrinks the caller's list. Row 0 turns grey on the bind
 * that finds category_add_new.newentry set, and that bind resets the flag.
 */
package zalravo.zenscale.zenorder.category;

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
import zalravo.zenscale.zenorder.structures.cat_struct;

public class cat_adapter_recyclerview extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Scratch reference to the last bound item, replaced on every bind.
     */
    cat_struct us;
    ArrayList<cat_struct> data = new ArrayList<>();
    private ItemClickListener mClickListener;
    ItemLongClickListener longClickListener;
    private LayoutInflater inflater;

    // data is passed into the constructor
    public cat_adapter_recyclerview(Context context, ArrayList<cat_struct> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    // inflates the cell layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_layout_category, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder myHolder = (ViewHolder) holder;
        us=data.get(position);
        myHolder.name.setText(us.getValue());
        // Shows a 1-based serial, e.g. position 0 shows "1.".
        myHolder.sr.setText(String.valueOf(position + 1)+".");

        if (position == 0) {
            if (category_add_new.newentry) {
                holder.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
                // Resetting the static flag limits the grey highlight to one bind; the flag is
                // shared with cat_adapter_details, so the first of them to bind row 0 consumes it.
                category_add_new.newentry = false;
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns the element at id from the adapter's list, like getItem; ids outside the list throw
     * IndexOutOfBoundsException.
     */
    public  cat_struct get_item(int id)
    {
        return data.get(id);
    }
    /**
     * Only the removal is announced, so rows below move up without being rebound by this call;
     * their serial text is refreshed when they are next bound.
     */
    public  void delete_cat(int position)
    {
        data.remove(position);
        notifyItemRemoved(position);
    }
    // stores and recycles views as they are scrolled off screen
     class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        TextView name;
        TextView sr;

         public ViewHolder(View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.catname);
            sr=itemView.findViewById(R.id.sr);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // getAdapterPosition can be NO_POSITION (-1) during a pending layout and is forwarded
            // as is.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            if(longClickListener!=null)
            longClickListener.onLongItemClick(view,getAdapterPosition());
            // Returns true whatever the listener answers, which consumes the long press so no
            // click fires after it.
            return true;
        }

    }

    // convenience method for getting data at click position
    public cat_struct getItem(int id) {
        return data.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // the host implements this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


    public void setLongClickListener(ItemLongClickListener itemLongClickListener){
        this.longClickListener=itemLongClickListener;
    }

    public interface ItemLongClickListener{
        boolean onLongItemClick(View view,int position);

    }

}
