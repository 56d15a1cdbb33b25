/*
 * Shows a list of closure remarks in a RecyclerView, one text row per struct_closure_remarks,
 * reusing the customer row layout and its customer_name text view. onCreateViewHolder inflates a
 * row and onBindViewHolder fills its text from the list and picks its background colour. Row taps
 * go to an optional ItemClickListener with the row's adapter position. The first row is
 * highlighted once after the static dlg_customer_create.newentry flag is set, and that bind clears
 * the flag.
 */
package zalravo.zenscale.zenorder.booking;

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
import zalravo.zenscale.zenorder.customer.dlg_customer_create;

public class adp_closure_remarks extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * The constructor replaces this empty list with the caller's list, which is kept by reference,
     * so the caller must notify the adapter after changing it for rows to update.
     */
    ArrayList<struct_closure_remarks> data = new ArrayList<>();
    private LayoutInflater inflater;
    private ItemClickListener mClickListener;
    /**
     * Scratch slot for the remark being bound; each bind overwrites it.
     */
    struct_closure_remarks remark;

    public adp_closure_remarks(Context context, ArrayList<struct_closure_remarks> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.customer_row_layout, parent, false);
        adp_closure_remarks.ViewHolder viewHolder = new adp_closure_remarks.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        adp_closure_remarks.ViewHolder myHolder = (adp_closure_remarks.ViewHolder) holder;
        remark = data.get(position);
        myHolder.name.setText(remark.getValue());

        // Only the first bind of row 0 after the flag is set turns grey, because the flag is
        // cleared right away; a later rebind of row 0 goes white. The else branch is needed
        // because a recycled row view keeps whatever colour it had for the row it last showed.
        if(position==0 && dlg_customer_create.newentry)
        {
            holder.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
            dlg_customer_create.newentry = false;
        }
        else
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name;

        public ViewHolder(View itemView)
        {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.customer_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
            // removed, and that value is passed on unchanged.
            if (mClickListener != null) mClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public struct_closure_remarks getItem(int id) {
        return data.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(adp_closure_remarks.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callers implement this to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
