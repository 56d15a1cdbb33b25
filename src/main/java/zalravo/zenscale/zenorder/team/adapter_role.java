/*
 * RecyclerView adapter that shows each struct_role's value in a row_role_list row. It reports row
 * taps, with the tapped adapter position, to a single ItemClickListener. It reads the list passed
 * to its constructor directly, so its owner can add roles to that list and then call
 * notifyDataSetChanged.
 */
package zalravo.zenscale.zenorder.team;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zalravo.zenscale.zenorder.R;

public class adapter_role extends RecyclerView.Adapter<adapter_role.ViewHolder> {
    private List<struct_role> mData = Collections.emptyList();
    private LayoutInflater mInflater;
    /**
     * Holds the role bound most recently; every call to onBindViewHolder overwrites it.
     */
    struct_role current;
    private ItemClickListener mClickListener;


    public adapter_role(Context context, List<struct_role> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_role_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        current = mData.get(position);
        holder.role.setText(current.getValue());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Wraps the value of the role at index id in a new one-element list; for example, a role whose
     * value is "Manager" gives ["Manager"].
     */
    public List<String> getItem(int id) {
        List<String> obj = new ArrayList<>();
        obj.add(mData.get(id).getValue());
        return obj;
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView role;

        public ViewHolder(View itemView) {
            super(itemView);
            role = (TextView) itemView.findViewById(R.id.roletv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the layout is
            // updating, and it is passed on unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

}
