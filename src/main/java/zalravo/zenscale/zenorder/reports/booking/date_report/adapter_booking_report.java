/*
 * Lists booking headers in a RecyclerView, one report_row per struct_booking_h, showing customer,
 * date, value, quantity, document number and agent. As an i_booking_edit it receives results from
 * the booking fetch and delete calls. item_fetched_edit collects fetched items and passes them,
 * with the header at getPosition, to the dlg_booking_report given to the second constructor.
 * item_fetched_delete asks fire_booking to delete the document of that same header. Plain and long
 * clicks go to optional listeners along with the row's adapter position.
 */
package zalravo.zenscale.zenorder.reports.booking.date_report;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking_list;
import zalravo.zenscale.zenorder.booking.fire_booking;
import zalravo.zenscale.zenorder.booking.i_booking_edit;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;

public class adapter_booking_report extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements i_booking_edit {
    ArrayList<struct_booking_h> data = new ArrayList<>();
    /**
     * Items gathered across item_fetched_edit calls; nothing in this class empties the list, so
     * each call passes everything received so far.
     */
    ArrayList<struct_booking_i> item_data = new ArrayList<>();
    struct_booking_h current;
    private LayoutInflater inflater;
    Context con;
    booking_list bl;
    int status;
    dlg_booking_report dbr;
    /**
     * Index into data choosing the header used by the edit and delete callbacks.
     */
    int getPosition;

    /**
     * Used with a booking_list; dbr stays null here, so the callbacks that call dbr need the other
     * constructor.
     */
    public adapter_booking_report(Context con, ArrayList<struct_booking_h> issuesData, booking_list bl) {
        this.inflater = LayoutInflater.from(con);
        this.con = con;
        this.data = issuesData;
        this.bl = bl;
        this.status = status;
    }
    /**
     * Sets up the dialog that item_fetched_edit reports to.
     */
    public adapter_booking_report(Context con, ArrayList<struct_booking_h> issuesData, dlg_booking_report dbr) {
        this.inflater = LayoutInflater.from(con);
        this.con = con;
        this.data = issuesData;
        this.dbr = dbr;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.report_row, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void info_fetched_edit(ArrayList<struct_booking_i> item_data, struct_booking_h data, boolean b) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder vh = (ViewHolder) viewHolder;
        // Holds the last header bound and is overwritten on every bind.
        current = data.get(i);
        vh.cust_name.setText(current.getCustomer().getName());
        vh.date.setText(current.getDate());
        vh.value.setText(String.valueOf(current.getValue()));
        vh.qty.setText(String.valueOf(current.getQty()));
        // The document number is shown as plain text, with no line for the delivery date.
        vh.docnr.setText(String.valueOf(current.getDocument()));
        vh.agent.setText(current.getAgent().getName());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void item_arr_fetched(ArrayList<struct_booking_i> item_data) {
    }

    @Override
    public void item_fetched_invoicing_intermediate(ArrayList<struct_booking_i> item_data, struct_booking_h next) {
    }

    @Override
    public void item_fetched_edit(struct_booking_i item_data, boolean isFirst) {
        // The item is appended, and the whole list so far goes to the dialog, together with the
        // header at getPosition and the isFirst flag.
        this.item_data.add(item_data);
        dbr.info_fetched_edit(this.item_data, data.get(getPosition), isFirst);
        // Called after info_fetched_edit, so the dialog ends its edit step only once it holds the
        // new item list.
        dbr.edit_click_end();
    }

    @Override
    public void edit_click_start() {
    }

    @Override
    public void edit_click_end() {
    }

    @Override
    public void inventory_state_fetched(struct_booking_h next) {
    }

    /**
     * The position must be inside the list. notifyItemRemoved animates the removal, and
     * notifyDataSetChanged then rebinds every row, so the positions the rows hold are current
     * again.
     */
    public void delete(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    @Override
    public void item_fetched_delete(ArrayList<struct_booking_i> item) {
        // This adapter is passed as the callback target, and the deleted document is the one held
        // by the header at getPosition.
        fire_booking delfire = new fire_booking(this);
        delfire.delete_doc(data.get(getPosition).getDocument());
    }

    @Override
    public void info_display_edit(ArrayList<struct_booking_i> item_data, struct_booking_h header) {
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // allows clicks events to be caught
    public void setLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.mLongClickListener = itemLongClickListener;
    }

    public interface ItemLongClickListener {
        boolean onItemLongClicked(int position);
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;

    /**
     * Listens for both plain and long clicks on the whole row.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView cust_name, date, value, qty, agent, docnr;

        public ViewHolder(View itemView) {
            super(itemView);
            cust_name = itemView.findViewById(R.id.cust_name);
            date = itemView.findViewById(R.id.date);
            qty = itemView.findViewById(R.id.qty);
            value = itemView.findViewById(R.id.value);
            docnr = itemView.findViewById(R.id.docnr);
            agent = itemView.findViewById(R.id.agent);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            if (mLongClickListener != null) mLongClickListener.onItemLongClicked(getAdapterPosition());
            // Returns true even when no listener is set, so the long press is always consumed.
            return true;
        }
    }
}
