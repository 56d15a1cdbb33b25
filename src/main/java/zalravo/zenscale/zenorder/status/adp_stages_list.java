package zalravo.zenscale.zenorder.status;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

/**
 * Adapter listing stage descriptions, shading the row whose code matches the given stage.
 */
public class adp_stages_list extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    String stage;
    private ItemClickListener mClickListener;
    private LayoutInflater inflater;
    ArrayList<struct_stages> data = new ArrayList<>();


    // data is passed into the constructor
    public adp_stages_list(Context context, ArrayList<struct_stages> data) {
        // This constructor leaves stage null, so no row is ever shaded.
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }
    public adp_stages_list(Context context, ArrayList<struct_stages> data,String stage) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.stage=stage;
    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.customer_row_layout, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to textview row's views
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // White is set first so that recycled rows lose any earlier shade.
        holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        if(stage!=null && stage.length()>0)
        {
            // The match ignores case, so "ab" marks a row whose code is "AB"; if several rows
            // match, all are shaded.
            if(stage.equalsIgnoreCase((data.get(position).getCode())))
            {
                holder.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
            }else {
                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }
        viewHolder.name.setText((data.get(position).getDesc()));

    }

    // total row count
    @Override
    public int getItemCount() {
        return data.size();
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.customer_name);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());

        }
    }

    // convenience method for getting data at click position
    public struct_stages getItem(int id) {
        return data.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

}
