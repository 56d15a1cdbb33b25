/*
 * Lists struct_hsn_master entries as rows of code and description for picking an HSN code. The
 * list given to the constructor is used directly as the data. A tap passes the row position to the
 * click listener, and get_item turns that position back into the chosen entry.
 */
package zalravo.zenscale.zenorder.hsn_code;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

public class adp_search_hsncode extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    struct_hsn_master us;
    ArrayList<struct_hsn_master> data=new ArrayList<>();

    public adp_search_hsncode(Context context, ArrayList<struct_hsn_master> mData){
        this.inflater=LayoutInflater.from(context);
        this.data=mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View myholder = inflater.inflate(R.layout.dlg_hsncode_row, parent, false);
        ViewHolder vh = new ViewHolder(myholder);
        return vh;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position) {
        // The entry's key fills the code column and its value fills the description column.
        us=data.get(position);

        ((ViewHolder) holder).code.setText(us.getKey());
        ((ViewHolder) holder).desc.setText(us.getValue());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView code,desc;

        public ViewHolder(View convertView) {
            super(convertView);

            code=(TextView)convertView.findViewById(R.id.code);
            desc=(TextView)convertView.findViewById(R.id.desc);
            // Only a tap listener is attached to the row view.
            convertView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION while the list is being updated;
            // it is forwarded without a check.
            if (mClickListener != null) mClickListener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            if (mLongClickListener != null)
                mLongClickListener.onItemLongClicked(getAdapterPosition());
            return true;
        }

    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, including NO_POSITION.
     */
    public struct_hsn_master get_item(int position) {
        return data.get(position);
    }

    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClicked(int position);
    }

}
