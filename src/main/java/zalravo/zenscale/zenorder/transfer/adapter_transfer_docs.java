/*
 * RecyclerView adapter that shows purchase header records as rows of the transfer_report_row
 * layout, filling date, value, quantity and document number. Two constructors take the same
 * context and list but keep either a dlg_purchase_list or a transfer_docs reference. A tap on a
 * row's view area or receive icon goes through the ViewHolder to the listener set with
 * setClickListener, along with the adapter position. getItem and delete read and change the
 * caller's own list.
 */
package zalravo.zenscale.zenorder.transfer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking_list;
import zalravo.zenscale.zenorder.purchase.dlg_purchase_list;
import zalravo.zenscale.zenorder.purchase.struct_purchase_h;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;

public class adapter_transfer_docs extends RecyclerView.Adapter <RecyclerView.ViewHolder> {
    /**
     * Each constructor replaces this empty list with the caller's list reference, so adapter and
     * caller share one list instance.
     */
    ArrayList<struct_purchase_h> data = new ArrayList<>();
    ArrayList<struct_purchase_i> item_data = new ArrayList<>();
    private LayoutInflater inflater;
    Context con;
    transfer_docs td;
    dlg_purchase_list dpl;
    booking_list bl;
    int getPosition;
    struct_purchase_h current;
    int status;
    public adapter_transfer_docs(Context c, ArrayList<struct_purchase_h> d,dlg_purchase_list dl){
        inflater = LayoutInflater.from(c);
        con = c;
        data = d;
        dpl = dl;
    }
    public adapter_transfer_docs(Context c, ArrayList<struct_purchase_h> d,transfer_docs t){
        inflater = LayoutInflater.from(c);
        con = c;
        data = d;
        td = t;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.transfer_report_row, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        final adapter_transfer_docs.ViewHolder holder = (adapter_transfer_docs.ViewHolder) h;
        // The current field is overwritten on every bind, so it holds whichever row was bound
        // last, not a selected row.
        current = data.get(position);
        holder.date.setText(current.getDate());
        holder.value.setText(String.valueOf(current.getValue()));
        holder.qty.setText(String.valueOf(current.getQty()));
        holder.docnr.setText(String.valueOf(current.getDocument()));
        // The converted icon is hidden on every bind, and cust_name and agent are never filled
        // here.
        holder.converted.setVisibility(View.GONE);
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Position must be 0 to size-1 or ArrayList throws; the later full refresh rebinds every row
     * so the shifted rows show correct data.
     */
    public void delete(int position){
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * Lets a click listener map its position back to the record, e.g. a tap on the third row
     * passes 2.
     */
    public struct_purchase_h getItem(int position){
        return data.get(position);
    }
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView cust_name,date,value,qty,agent,docnr;
        LinearLayout view;
        ImageView converted,recieve;
        public ViewHolder(View itemView) {
            super(itemView);
            cust_name = (TextView) itemView.findViewById(R.id.cust_name);
            date = (TextView) itemView.findViewById(R.id.date);
            qty = (TextView) itemView.findViewById(R.id.qty);
            value = (TextView) itemView.findViewById(R.id.value);
            docnr = (TextView) itemView.findViewById(R.id.docnr);
            converted = (ImageView) itemView.findViewById(R.id.converted);
            recieve = (ImageView) itemView.findViewById(R.id.recieve);
            view = (LinearLayout) itemView.findViewById(R.id.view);
            agent = (TextView) itemView.findViewById(R.id.agent);
            // Both views report to one handler, so the listener tells them apart by the clicked
            // view.
            recieve.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored while no listener is set, and a row mid-removal can report
            // RecyclerView.NO_POSITION.
            if (mClickListener != null) mClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    private ItemClickListener mClickListener;
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Replaces any earlier listener; passing null turns click reporting off.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
}
