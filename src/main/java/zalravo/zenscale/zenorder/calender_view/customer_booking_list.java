/*
 * RecyclerView adapter that lists bookings for the calendar, each row showing document number,
 * quantity and value. Taps go to the ItemClickListener passed to the constructor, which
 * CalendarView implements, along with the tapped row position. update_item, add_item and
 * delete_item change the list the caller passed in, held by reference, and then redraw. getItem
 * and get_item read a row by position.
 */
package zalravo.zenscale.zenorder.calender_view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.sale_return;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.utility.utils;

public class customer_booking_list extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<struct_booking_h> data;
    private LayoutInflater inflater;
    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;
    CalendarAdapter calendarAdapter;
    CalendarView calendarView;
    Context con;
    fire_calender fireCalendar;
    /**
     * Reassigned on every bind, so it holds the most recently bound row rather than one the user
     * chose.
     */
    struct_booking_h selectedBooking;
    boolean key_display_id;
    booking bookingActivity;
    purchase purchaseActivity;
    sale_return saleReturnActivity;

    // data is passed into the constructor
    public customer_booking_list(Context con, CalendarAdapter calendarAdapter, ArrayList<struct_booking_h> data, CalendarView calendarView, ItemClickListener listener) {
        this.inflater = LayoutInflater.from(con);
        this.data = data;
        this.calendarAdapter = calendarAdapter;
        this.calendarView = calendarView;
        this.con = con;
        this.mClickListener = listener;
        // Each adapter creates its own fire_calender, tied to the CalendarView passed in.
        fireCalendar = new fire_calender(calendarView);

    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cust_booking_list_row, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        utils utl = new utils();
        ViewHolder calendarViewHolder = (ViewHolder) holder;
        selectedBooking = data.get(position);
        calendarViewHolder.qty.setText("Qty: "+String.valueOf(selectedBooking.getQty()));
        calendarViewHolder.value.setText("Value: "+String.valueOf(selectedBooking.getValue()));
        calendarViewHolder.name.setText("Document no: "+selectedBooking.getDocument());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return data.size();
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView name, qty, value;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.customer_id);
            qty = itemView.findViewById(R.id.customer_qty);
            value = itemView.findViewById(R.id.customer_value);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position may be -1 (NO_POSITION) if the row is being removed or a layout pass is
            // pending.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            if (mLongClickListener != null) mLongClickListener.onItemLongClicked(getAdapterPosition());
            return true;
        }
    }

    // convenience method for getting data at click position
    public List<String> getItem(int id) {
        List<String> custVal = new ArrayList<>();
        custVal.add(data.get(id).getCustomer_id());
        return custVal;
    }

    public struct_booking_h get_item(int pos) {
        return data.get(pos);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public void setLongClickListener(ItemLongClickListener longClickListener) {
        this.mLongClickListener = longClickListener;
    }

    public void update_item(struct_booking_h item, int pos){
        data.set(pos, item);
        // notifyDataSetChanged rebinds every row, not only the one replaced.
        notifyDataSetChanged();
    }

    public void add_item(struct_booking_h item){
        data.add(item);
        notifyDataSetChanged();
    }

    public void delete_item(int pos){
        data.remove(pos);
        // notifyItemRemoved is followed by a full notifyDataSetChanged, which rebinds all rows.
        // remove throws IndexOutOfBoundsException for a position outside the list.
        notifyItemRemoved(pos);
        notifyDataSetChanged();
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClicked(int position);
    }

}
