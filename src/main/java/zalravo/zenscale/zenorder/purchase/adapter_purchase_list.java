/*
 * RecyclerView adapter that shows purchase headers as report_row rows with vendor name, date,
 * value, quantity, document number and bill reference. Its two constructors differ only in whether
 * a dlg_purchase_list or a transfer_docs host is stored. Taps on a row are passed, with its
 * adapter position, to the ItemClickListener registered through setClickListener. delete removes
 * an entry from the list the adapter shares with its caller.
 */
package zalravo.zenscale.zenorder.purchase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking_list;
import zalravo.zenscale.zenorder.transfer.transfer_docs;

public class adapter_purchase_list extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The constructors replace this with the caller's own list, so delete also removes from the
     * caller's list, and caller changes show after a notify call.
     */
    ArrayList<struct_purchase_h> data = new ArrayList<>();
    ArrayList<struct_purchase_i> item_data = new ArrayList<>();
    private LayoutInflater inflater;
    struct_purchase_h current;
    dlg_purchase_list dpl;
    booking_list bl;
    Context con;
    int status;
    transfer_docs td;
    int getPosition;



    public adapter_purchase_list(Context con, ArrayList<struct_purchase_h> data, dlg_purchase_list dpl){
        this.inflater = LayoutInflater.from(con);
        this.con = con;
        this.data = data;
        this.dpl = dpl;


    }

    public adapter_purchase_list(Context con, ArrayList<struct_purchase_h> data, transfer_docs td){
        this.inflater = LayoutInflater.from(con);
        this.con = con;
        this.data = data;
        this.td = td;


    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = inflater.inflate(R.layout.report_row,viewGroup,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {

        adapter_purchase_list.ViewHolder holder = (adapter_purchase_list.ViewHolder)vh;

        // Overwritten on every bind, so it only ever holds the most recently bound row, not a
        // selected one.
        current = data.get(position); // here defining object of struct_purchase_h class

        // Each header must have a non-null vendor, since its value is read unconditionally.
        holder.cust_name.setText(current.getVendor().getValue()); // setting text to the textview

        holder.date.setText(current.getDate());

        holder.value.setText(String.valueOf(current.getValue()));

        holder.qty.setText(String.valueOf(current.getQty()));

        holder.docnr.setText(String.valueOf(current.getDocument()));

        // The converted marker from the shared row layout is always hidden in this list.
        holder.converted.setVisibility(View.GONE);

        // Cleared explicitly for null because a recycled holder would otherwise keep the previous
        // row's reference.
        if(current.getBill_reference()!=null) {
            holder.bill_reference.setText(current.getBill_reference());
        }else{
            holder.bill_reference.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Position must be in range; notifyItemRemoved gives the removal animation, then
     * notifyDataSetChanged rebinds every row.
     */
    public void delete(int position){
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();

    }

    public struct_purchase_h getItem(int id) {
        return data.get(id);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView cust_name, date, qty, value,docnr,bill_reference;
        TextView agent;
        ImageView converted;


        public ViewHolder (View itemView){
            super(itemView);
            cust_name = (TextView) itemView.findViewById(R.id.cust_name);
            date = (TextView)itemView.findViewById(R.id.date);
            qty=(TextView)itemView.findViewById(R.id.qty);
            value=(TextView)itemView.findViewById(R.id.value);
            docnr =(TextView)itemView.findViewById(R.id.docnr);
            bill_reference=(TextView)itemView.findViewById(R.id.bill_reference);
            converted=(ImageView) itemView.findViewById(R.id.converted);
            agent=(TextView)itemView.findViewById(R.id.agent);;
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
            // removed, and the listener receives that value unchanged.
            if(mClickListener != null)mClickListener.onItemClick(view,getAdapterPosition());

        }


    }

    //Setting up onClickListener

    private ItemClickListener mClickListener;

    public interface ItemClickListener {
        void onItemClick(View view, int position);

    }
    // allows clicks events to call to the view that is clicked

    public void setClickListener(ItemClickListener itemClickListener){
        this.mClickListener = itemClickListener;
    }



}
