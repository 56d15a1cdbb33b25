/*
 * Lists purchase items as "name: qty" rows in the same row layout as adp_barcodes_pending. It has
 * no tap action of its own and hides the row checkbox. Long presses are passed by adapter position
 * to the ItemLongClickListener. The ItemClickListener is wired only to that hidden checkbox.
 */
package zalravo.zenscale.zenorder.purchase;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

public class adp_barcodes_printed extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<struct_purchase_i> data = new ArrayList<>();
    private LayoutInflater inflater;
    struct_purchase_i cs;

    /**
     * The caller's list is held directly; the Context is only used to get the inflater.
     */
    public adp_barcodes_printed(Context con, ArrayList<struct_purchase_i> data){
        this.inflater = LayoutInflater.from(con);
        this.data = data;


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.barcodes_peinding_row,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, final int position) {

        final adp_barcodes_printed.ViewHolder holder = (adp_barcodes_printed.ViewHolder)vh;

        cs = data.get(position);
        // Same "name: qty" text as the pending list, e.g. "Bolt: 5".
        holder.name.setText(cs.getName()+": "+cs.getQty());

    }



    @Override
    public int getItemCount() {

        return data.size();
    }


    public struct_purchase_i getItem(int id) {
        return data.get(id);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener , View.OnLongClickListener{

        TextView name;
        CheckBox checked;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.customer_name);
            checked = itemView.findViewById(R.id.checked);
            // A view with GONE visibility cannot be tapped, so the click listener set on it below
            // cannot be reached from the screen.
            checked.setVisibility(View.GONE);
            checked.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View view) {
            // Returns true, so the long press is consumed even when no listener is registered.
            if(mLongClickListener!=null) mLongClickListener.onItemLongClicked(getAdapterPosition());

            return true;
        }

        @Override
        public void onClick(View view) {
            if(mClickListener != null)mClickListener.onItemClick(view,getAdapterPosition(),checked.isChecked());

        }
    }
    private ItemClickListener mClickListener;
    public interface ItemClickListener {
        void onItemClick(View view, int position, boolean isChecked);

    }
    // allows clicks events to call to the view that is clicked
    public void setClickListener(ItemClickListener itemClickListener){
        this.mClickListener = itemClickListener;
    }

    private ItemLongClickListener mLongClickListener;
    public interface ItemLongClickListener {
        boolean onItemLongClicked(int position);

    }
    public void setLongClickListener(ItemLongClickListener itemLongClickListener){
        this.mLongClickListener = itemLongClickListener;
    }
}
