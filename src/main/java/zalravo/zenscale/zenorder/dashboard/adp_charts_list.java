/*
 * RecyclerView adapter that binds each String of the given list to the name view of a
 * row_chart_list row. It forwards row taps to a listener set with setClickListener. The list is
 * held by reference and not copied, so the caller must notify the adapter after changing it.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

/**
 * One text row per choice (chart types, periods); a tap reports the row's position.
 */
public class adp_charts_list extends RecyclerView.Adapter<adp_charts_list.ViewHolder> {
    private LayoutInflater mInflater;
    private ArrayList<String> mData;
    private ItemClickListener mClickListener;

    public adp_charts_list(Context context, ArrayList<String> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.row_chart_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener set, taps are ignored. The position may be NO_POSITION (-1) during
            // a pending removal, so a listener should check it.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
