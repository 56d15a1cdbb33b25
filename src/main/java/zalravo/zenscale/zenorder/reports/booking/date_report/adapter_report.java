/*
 * Lists booking headers in a RecyclerView using the booking_report_row layout, the same one as the
 * group rows of ExpandListAdapter_booking. Each bind reads the default shared preferences to
 * decide whether to add the agent name to the customer line and the delivery date to the document
 * line. The row's info icon opens dlg_booking_details for the header at the bound position, using
 * mode_selected. Plain and long clicks reach optional listeners, which get the row's adapter
 * position.
 */
package zalravo.zenscale.zenorder.reports.booking.date_report;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.utility.utils;

public class adapter_report extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<struct_booking_h> data = new ArrayList<>();
    struct_booking_h current;
    private LayoutInflater inflater;
    Context con;
    boolean deleted;
    SharedPreferences sp;
    /**
     * Overwritten on every bind from the shared preferences, so the initial false values only hold
     * until the first row is bound.
     */
    boolean sp_delivery_date = false, sp_agent = false;
    /**
     * Stays 0 when the three-argument constructor is used; it is passed to the details dialog.
     */
    int mode_selected;

    /**
     * Holds the caller's list itself; mode_selected is left at its default.
     */
    public adapter_report(Context con, ArrayList<struct_booking_h> issuesData, boolean deleted) {
        this.inflater = LayoutInflater.from(con);
        this.data = issuesData;
        this.con = con;
        this.deleted = deleted;
    }

    public adapter_report(Context con, ArrayList<struct_booking_h> issuesData, boolean deleted, int mode_selected) {
        this.inflater = LayoutInflater.from(con);
        this.data = issuesData;
        this.con = con;
        this.deleted = deleted;
        this.mode_selected = mode_selected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.booking_report_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ViewHolder vh = (ViewHolder) viewHolder;
        // Overwritten on every bind, so outside onBindViewHolder it holds only the last header
        // bound.
        current = data.get(position);
        // Value and quantity are plain String.valueOf text, with no formatting.
        vh.value.setText(String.valueOf(current.getValue()));
        vh.qty.setText(String.valueOf(current.getQty()));
        // The preferences are read again for each row, so a changed setting shows once the rows
        // are rebound.
        sp = PreferenceManager.getDefaultSharedPreferences(con);
        sp_agent = sp.getBoolean(con.getResources().getString(R.string.key_booking_agent), false);
        sp_delivery_date = sp.getBoolean(con.getResources().getString(R.string.key_booking_delivery_date), false);
        // The agent name becomes a second line only when the agent preference is on and the name
        // is non-null.
        if (sp_agent && current.getAgent().getName() != null) {
            vh.cust_name.setText(current.getCustomer().getName() + "\n" + current.getAgent().getName());
        } else vh.cust_name.setText(current.getCustomer().getName());
        // The delivery date is added only when its preference is on and the stored milliseconds
        // are above zero; for example, a header with 0 ms shows only document and date.
        if (sp_delivery_date && current.getDelivery_date_ms() > 0) {
            utils u = new utils();
            vh.docnr.setText(current.getDocument() + "\n" + current.getDate() + "\n" + u.get_date_from_ms(current.getDelivery_date_ms()));
        } else
            vh.docnr.setText(current.getDocument() + "\n" + current.getDate());

        // The listener is set again on each bind, and it looks up the header by the bound position
        // when tapped.
        vh.report_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg_booking_details dbd = new dlg_booking_details(con, data.get(position),mode_selected);
                dbd.show();
            }
        });
    }

    /**
     * Same result as getItem below.
     */
    public struct_booking_h get_item(int id) {
        return data.get(id);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    // allows clicks events to be caught
    public void setLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.mLongClickListener = itemLongClickListener;
    }

    public struct_booking_h getItem(int position) {
        return data.get(position);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemLongClickListener {
        boolean onItemLongClicked(int position);
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView cust_name, date, value, qty, agent;
        TextView docnr;
        ImageView report_info;

        public ViewHolder(View itemView) {
            super(itemView);
            cust_name = itemView.findViewById(R.id.cust_name);
            qty = itemView.findViewById(R.id.qty);
            value = itemView.findViewById(R.id.value);
            docnr = itemView.findViewById(R.id.docnr);
            report_info = itemView.findViewById(R.id.report_info);
            // The whole row carries both click kinds, and onClick and onLongClick below route
            // them.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            if (mLongClickListener != null)
                mLongClickListener.onItemLongClicked(getAdapterPosition());
            // Returning true consumes the long press whether or not a listener is set.
            return true;
        }
    }
}
