/*
 * RecyclerView adapter that shows booking headers in the report_row layout: customer name, date,
 * value, quantity, document number and agent. Each of the four constructors takes the caller's
 * list plus one owner of a different type and sets only the field for that owner. Row taps go to
 * the registered ItemClickListener with the adapter position. The adapter also implements
 * i_booking_edit, but only item_fetched_edit does any work: it passes the collected items, with a
 * header from the list, on to the dlg_booking_list owner.
 */
package zalravo.zenscale.zenorder.reports.booking.stage_wise;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.convert_to_invoice;
import zalravo.zenscale.zenorder.booking.convert_to_sales_order;
import zalravo.zenscale.zenorder.booking.dlg_booking_list;
import zalravo.zenscale.zenorder.booking.i_booking_edit;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;

public class adp_booking_list
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements i_booking_edit {

    Context con;
    /**
     * The constructors replace this with the caller's own list, so changes the caller makes show
     * up after a notify call.
     */
    ArrayList<struct_booking_h> data = new ArrayList<>();
    /**
     * Grows by one entry on each item_fetched_edit call. The whole accumulated list is passed on
     * each time.
     */
    ArrayList<struct_booking_i> item_data = new ArrayList<>();
    int status;
    int getPosition;
    private LayoutInflater inflater;
    private ItemClickListener mClickListener;

    /**
     * Holds whichever row was bound last. It is overwritten on every bind and is not tied to any
     * particular position.
     */
    struct_booking_h current;

    convert_to_invoice cti;
    convert_to_sales_order cso;
    dlg_booking_list dbl;
    booking_status_list bl;

    /**
     * This constructor and the three after it all set the inflater, context and list. They differ
     * only in which owner field they fill, so the other owners stay null.
     */
    public adp_booking_list(Context ctx, ArrayList<struct_booking_h> data, convert_to_invoice cti ){
        this.inflater = LayoutInflater.from(ctx);
        this.con = ctx;
        this.data = data;
        this.cti = cti;
    }

    public adp_booking_list(Context ctx, ArrayList<struct_booking_h> data, convert_to_sales_order cso){
        this.inflater = LayoutInflater.from(ctx);
        this.con = ctx;
        this.data = data;
        this.cso = cso;
    }

    public adp_booking_list(Context ctx, ArrayList<struct_booking_h> data, dlg_booking_list dbl ){
        this.inflater = LayoutInflater.from(ctx);
        this.con = ctx;
        this.data = data;
        this.dbl = dbl;
    }

    public adp_booking_list(Context ctx, ArrayList<struct_booking_h> data, booking_status_list bl ){
        this.inflater = LayoutInflater.from(ctx);
        this.con = ctx;
        this.data = data;
        this.bl = bl;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = inflater.inflate(R.layout.report_row, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder vh = (ViewHolder) holder;

        // The booking's customer and agent objects must be set, because their names are read
        // directly here.
        current = data.get(position);
        vh.cust_name.setText(current.getCustomer().getName());
        vh.date.setText(current.getDate());
        vh.value.setText(String.valueOf(current.getValue()));
        vh.qty.setText(String.valueOf(current.getQty()));
        vh.docnr.setText(String.valueOf(current.getDocument()));
        vh.agent.setText(current.getAgent().getName());
        // The converted indicator is hidden on every row in this report, whatever the booking's
        // state.
        vh.converted.setVisibility(View.GONE);
        vh.converted.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    @Override
    public void info_fetched_edit(ArrayList<struct_booking_i> sbi, struct_booking_h sbh, boolean edit_click) {

    }

    @Override
    public void info_display_edit(ArrayList<struct_booking_i> sbi, struct_booking_h sbh) {

    }

    @Override
    public void item_fetched_edit(struct_booking_i sbi, boolean edit) {

        item_data.add(sbi);
        // Sends the full item list together with the header at index getPosition, with the edit
        // flag set to false, and then tells the dialog the edit click has finished.
        dbl.info_fetched_edit(item_data,data.get(getPosition),false);
        dbl.edit_click_end();

    }

    @Override
    public void item_arr_fetched(ArrayList<struct_booking_i> sbi) {

    }

    @Override
    public void item_fetched_invoicing_intermediate(ArrayList<struct_booking_i> sbi, struct_booking_h sbh) {

    }

    @Override
    public void inventory_state_fetched(struct_booking_h sbh) {

    }

    @Override
    public void item_fetched_delete(ArrayList<struct_booking_i> sbi) {

    }

    @Override
    public void edit_click_start() {

    }

    @Override
    public void edit_click_end() {


    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView cust_name, date,value,qty,docnr,agent;
        ImageView converted;
        public ViewHolder(View itemView) {

            super(itemView);
            cust_name = (TextView) itemView.findViewById(R.id.cust_name);
            date = (TextView) itemView.findViewById(R.id.date);
            qty = (TextView) itemView.findViewById(R.id.qty);
            value = (TextView) itemView.findViewById(R.id.value);
            docnr = (TextView) itemView.findViewById(R.id.docnr);
            converted = (ImageView) itemView.findViewById(R.id.converted);
            agent = (TextView) itemView.findViewById(R.id.agent);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition reflects the row's current place in the data. During pending
            // layout changes it can be RecyclerView.NO_POSITION, which is -1.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());

        }
    }

    /**
     * The position must be within the list. Removing an entry shifts every later booking down by
     * one index.
     */
    public void delete(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the list.
     */
    public struct_booking_h getItem(int id) {
        return data.get(id);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }



}
