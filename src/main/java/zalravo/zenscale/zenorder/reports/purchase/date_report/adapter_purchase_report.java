package zalravo.zenscale.zenorder.reports.purchase.date_report;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking_list;
import zalravo.zenscale.zenorder.purchase.struct_purchase_h;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;

/**
 * Lists purchase headers for the date report; the info icon on each row opens dlg_purchase_details
 * for that purchase.
 */
public class adapter_purchase_report extends RecyclerView.Adapter<RecyclerView.ViewHolder> {       //inheriting the recycler view adapter

    ArrayList<struct_purchase_h> data = new ArrayList<>();      // purchase headers shown in the list
    ArrayList<struct_purchase_i> item_data = new ArrayList<>();
    private LayoutInflater inflater;        // variable to connect the activity to the layout files
    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;
    booking_list bl;
    frag_date_report_purchase fdrp;
    int status;
    int getPosition;
    struct_purchase_h current;              // purchase currently being bound
    Context con;

    public adapter_purchase_report(Context con, ArrayList<struct_purchase_h> data, frag_date_report_purchase fdrp){         // constructor for the adapter
        inflater = LayoutInflater.from(con);

        this.con = con;
        this.data = data;
        this.fdrp = fdrp;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = inflater.inflate(R.layout.booking_report_row, parent, false);            // inflating the view with the row layout
        ViewHolder holder = new ViewHolder(view);                                       // attaching listeners to the views in the layout
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh;
        vh = (adapter_purchase_report.ViewHolder) holder;                                  // type cast the viewholder to the row's viewholder

        current = data.get(position);                                                   // pick the object containing the details of this purchase
        vh.cust_name.setText(current.getVendor().getValue());                                  // set the vendor name from the object
        vh.value.setText(String.valueOf(current.getValue()));                           // get the purchase value from the object
        vh.qty.setText(String.valueOf(current.getQty()));

        // Unlike the expandable list, the bill reference is not shown here.
        vh.docnr.setText(current.getDocument() + "\n" +
                        current.getDate());

        // The captured position is fixed at bind time; after delete() the rebind from
        // notifyDataSetChanged gives the listener the new position.
        vh.more_info.setOnClickListener(new View.OnClickListener() {                    // on clicking the info button on each row, a dialog box pops with details onf the corresponding transaction
            @Override
            public void onClick(View v) {

                dlg_purchase_details ddd = new dlg_purchase_details(con, data.get(position));
                ddd.show();
            }
        });

    }

    @Override
    public int getItemCount() {             // return the total no. of purchases in the list
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{          // inherited from the default view holder class

        TextView cust_name,qty, value, agent, date,docnr;
        ImageView more_info;

        public ViewHolder(View itemView) {          // constructor from default class takes in view referring to the view in the layout files
            super(itemView);


            cust_name = (TextView) itemView.findViewById(R.id.cust_name);
            qty = (TextView) itemView.findViewById(R.id.qty);
            value = (TextView) itemView.findViewById(R.id.value);
            docnr= (TextView) itemView.findViewById(R.id.docnr);
            more_info = (ImageView) itemView.findViewById(R.id.report_info);

            itemView.setOnClickListener(this);

            itemView.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            // The long click is always consumed, even when no listener is set, so it never falls
            // through to the normal click.
            if (mLongClickListener != null) mLongClickListener.onItemLongClicked(getAdapterPosition());
            return true;
        }
    }

    /**
     * Removes the header from the shared list the caller passed in. The full refresh after
     * notifyItemRemoved rebinds the rows so their stored positions match again.
     */
    public void delete(int p){
        data.remove(p);
        notifyItemRemoved(p);
        notifyDataSetChanged();
    }

    public struct_purchase_h getItem(int pp){
        return data.get(pp);
    }

    public void setLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.mLongClickListener = itemLongClickListener;
    }

    public struct_purchase_h get_item(int p){
        return data.get(p);

    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
    public interface ItemLongClickListener {
        boolean onItemLongClicked(int pos);
    }
}
