/*
 * Feeds a RecyclerView with one row per inventory batch, showing the batch name, its closing
 * quantity and its closing value, and passes row taps to a registered listener. The adapter keeps
 * a reference to the caller's list rather than a copy. Each bind reads the item at the bound
 * position into the shared current field and then fills the row's three text views. A listener set
 * with setClickListener receives the tapped view and the holder's adapter position.
 */
package zalravo.zenscale.zenorder.reports.inventory.date_report;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;

public class adp_material_batches extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Holds one row's three text views and sends a tap anywhere on the row to the adapter's
     * listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        TextView name,qty,value;

        public ViewHolder(View itemView)
        {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.batch);
            qty = (TextView) itemView.findViewById(R.id.qty);
            value = (TextView)itemView.findViewById(R.id.value);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v){
            // Taps made before setClickListener is called are ignored. getAdapterPosition can be
            // RecyclerView.NO_POSITION while a row is being removed, and that value is passed on
            // as is.
            if(mClickListener!=null)
            mClickListener.onItemClickbatches(v,getAdapterPosition());
        }
    }
    private LayoutInflater inflater;
    private ItemClickListener mClickListener;
    ArrayList<struct_inventory_listing> data = new ArrayList<>();
    struct_inventory_listing current;
    Context con;
    frag_inventory_report fir;

    public adp_material_batches(Context con, ArrayList<struct_inventory_listing> data){
        this.inflater = LayoutInflater.from (con);
        this.data = data;this.con = con;
        }

    public adp_material_batches(Context con, ArrayList<struct_inventory_listing> data,frag_inventory_report fir){
        this.inflater = LayoutInflater.from (con);
        this.data = data;this.con = con;this.fir=fir;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype)
    {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so that the row's layout parameters resolve.
        View view = inflater.inflate(R.layout.row_batches,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder vholder = (ViewHolder)holder;
        current = data.get(position);
        // The figure in parentheses is closing value divided by closing quantity; a closing value
        // of 100 over a quantity of 4 shows 25 after the batch name. A zero or negative quantity
        // skips the figure, which also avoids a division by zero.
        if(current.getClosing()>0)
        vholder.name.setText(current.getBatch()+"("+(current.getClosing_value()/current.getClosing())+")");
        else
        vholder.name.setText(current.getBatch());
        vholder.qty.setText(String.valueOf(current.getClosing()));
        vholder.value.setText(String.valueOf(current.getClosing_value()));
    }

    @Override
    public int getItemCount()
    {
        return data.size();
    }

    public struct_inventory_listing getItem(int id){
        return data.get(id);
    }

    public void setClickListener(ItemClickListener ItemClickListener){
        this.mClickListener = ItemClickListener;
    }

    public interface ItemClickListener{
        void onItemClickbatches(View v,int pos);
    }




}
