/*
 * Lists industry types as rows in row_role_list, showing each entry's value and shading rows whose
 * exists flag is set light grey and all others white. Row clicks pass the adapter position to an
 * optional listener, and the host then looks up the entry through getItem.
 */
package zalravo.zenscale.zenorder.home;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import zalravo.zenscale.zenorder.R;

public class adp_industry_type extends RecyclerView.Adapter<adp_industry_type.ViewHolder>  {
    private List<struct_industry_type> mData = Collections.emptyList();
    private LayoutInflater mInflater;
    private adp_industry_type.ItemClickListener mClickListener;
    /**
     * Scratch reference to the entry being bound; each bind overwrites it.
     */
    struct_industry_type current = new struct_industry_type();
    Context c;
    // data is passed into the constructor
    public adp_industry_type(Context context, List<struct_industry_type> data) {
        this.mInflater = LayoutInflater.from(context);
        c = context;
        this.mData = data;
    }

    @Override
    public adp_industry_type.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_role_list, parent, false);
        return new adp_industry_type.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(adp_industry_type.ViewHolder holder, int position) {

        current = mData.get(position);
        holder.role.setText(current.getValue());
        // Both branches set a colour because rows are recycled; without the white branch a reused
        // row would keep the grey of an earlier entry.
        if(current.isExists()){
            holder.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
    /**
     * Indexes the list given to this adapter's constructor, so a position from one of its clicks
     * maps to the entry shown in that row.
     */
    public struct_industry_type getItem(int id) {
        return mData.get(id);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView role;

        public ViewHolder(View itemView) {
            super(itemView);
            role = itemView.findViewById(R.id.roletv);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored until setClickListener has been called.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    public void setClickListener(adp_industry_type.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
