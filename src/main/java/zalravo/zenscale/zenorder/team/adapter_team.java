/*
 * RecyclerView adapter for team members: each row shows the member's user name and turns grey when
 * the member is inactive. Taps and long presses go to two separate listeners, each with the
 * adapter position. The owner can read a member with getdata or remove one with delete, which also
 * redraws the list. The list given to the constructor is used directly, so delete also removes the
 * member from the caller's list.
 */
package zalravo.zenscale.zenorder.team;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zalravo.zenscale.zenorder.R;

public class adapter_team extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    struct_team current;
    ArrayList<struct_team> data = new ArrayList<>();
    private LayoutInflater inflater;
    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;

    public adapter_team(Context context, ArrayList<struct_team> data) {
        this.inflater = LayoutInflater.from(context);

        this.data = data;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rowlayout_team, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder myholder = (ViewHolder) holder;
        current = data.get(position);


        myholder.Name.setText(current.getUser());

        // Inactive members are shown with a grey background
        if (current.getActive() == 0) {
            holder.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public List<String> getItem(int id) {
        List<String> obj = new ArrayList<>();
        return obj;
    }
    public struct_team getdata(int id) {

        return data.get(id);
    }
    /**
     * Removes the member at position and redraws every row; position must be within 0 to size-1,
     * otherwise ArrayList throws IndexOutOfBoundsException.
     */
    public void delete(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public void setLongClickListener(ItemLongClickListener longClickListener) {
        this.mLongClickListener = longClickListener;
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView Name;


        public ViewHolder(View itemView) {
            super(itemView);
            Name = (TextView) itemView.findViewById(R.id.MNamee);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // The press is reported as consumed whatever the listener returns, and even with no
            // listener set, so no tap follows a long press.
            if (mLongClickListener != null) {
                mLongClickListener.onItemLongClicked(getAdapterPosition());
            }
            return true;
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);


    }
    public interface ItemLongClickListener {
        boolean onItemLongClicked(int position);
    }

}
