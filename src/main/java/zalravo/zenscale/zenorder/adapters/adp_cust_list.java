/*
 * Lists customers from a caller-supplied list in a RecyclerView, showing each name with its state
 * and country when a state is present. The first row gets a grey highlight once when the static
 * flag dlg_customer_create.newentry is set, and binding that row clears the flag. Taps and long
 * taps are passed to optional listeners with the row's adapter position. delete_customer removes
 * rows from the shared list.
 */
package zalravo.zenscale.zenorder.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.customer.dlg_customer_create;
import zalravo.zenscale.zenorder.customer.struct_customer;

public class adp_cust_list extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<struct_customer> data=new ArrayList<struct_customer>();
    private LayoutInflater inflater;
    struct_customer cs;
    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;

    /**
     * The caller's list is stored as is, so removals here change the caller's list.
     */
    public adp_cust_list(Context con, ArrayList<struct_customer> data){
        this.inflater=LayoutInflater.from(con);
        this.data=data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.customer_row_layout,parent,false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {

        ViewHolder row=(ViewHolder)holder;
        cs=data.get(position);

        // Names longer than 100 characters put state and country on a second line. Shorter names
        // show them inline in parentheses, and a null state shows the name alone.
        if(cs.getState()!=null && cs.getName().length()>100){
        row.name.setText(cs.getName()+"\n"+cs.getState()+", "+cs.getCountry());
        }else if(cs.getState()!=null){
            row.name.setText(cs.getName()+" ("+cs.getState()+", "+cs.getCountry()+")");
        }else{
            row.name.setText(cs.getName());
        }

        // Clearing the flag here makes the grey highlight show only on the first bind of position
        // 0; later binds paint it white.
        if (position == 0 && dlg_customer_create.newentry) {
            holder.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
            dlg_customer_create.newentry = false;
        } else {
            // White is set explicitly because a recycled holder may still carry the grey
            // highlight.
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void delete_customer(int arg1){
        data.remove(arg1);
        // Only the removed slot is animated, so rows after it keep their bound content until they
        // are rebound.
        notifyItemRemoved(arg1);
    }

    public struct_customer getItem(int id) {
        return data.get(id);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener=itemClickListener;
    }

    public void setLongClickListener(ItemLongClickListener itemlongClickListener){
        this.mLongClickListener=itemlongClickListener;
    }

    public interface ItemClickListener{
        void onItemClick(View view,int position);
    }

    public interface ItemLongClickListener{
        boolean onItemLongClicked(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {

        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);

            name=(TextView)itemView.findViewById(R.id.customer_name);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }


        @Override
        public void onClick(View view) {
            if(mClickListener!=null)mClickListener.onItemClick(view,getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            if(mLongClickListener!=null)mLongClickListener.onItemLongClicked(getAdapterPosition());
            // Long taps are always consumed, even when no listener is set.
            return true;
        }
    }
}
