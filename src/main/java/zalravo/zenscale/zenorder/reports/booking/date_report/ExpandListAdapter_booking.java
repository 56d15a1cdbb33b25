/*
 * Shows booking reports as an expandable list. Each group is a struct_booking_info: its header
 * from getSbh fills the group row, and its getSbi list supplies the child rows for the booked
 * items. Both row kinds reuse a recycled view when one is given and inflate a layout only when
 * none is. Each bind reads the default shared preferences to decide whether to show the material
 * id, the agent name and the delivery date. The mode passed to the constructor decides whether
 * discounts are shown, and the row's info icon passes it to dlg_booking_details.
 */
package zalravo.zenscale.zenorder.reports.booking.date_report;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.reports.inventory.date_report.frag_inventory_report;
import zalravo.zenscale.zenorder.utility.utils;

public class ExpandListAdapter_booking extends BaseExpandableListAdapter {

    /**
     * Replaced by the constructor's list; each entry gives one group and its children, so the
     * group and child counts come straight from it.
     */
    ArrayList<struct_booking_info> data = new ArrayList<>();
    ArrayList<struct_booking_i> child_data = new ArrayList<>();
    struct_booking_info current;
    struct_booking_i current_listing;
    frag_inventory_report fir;
    private Context context;

    int mode;
    private SharedPreferences sp;
    private boolean sp_agent;


    /**
     * Keeps the caller's list object itself rather than a copy, so later changes to that list are
     * what the next layout pass reads.
     */
    public ExpandListAdapter_booking(Context context, ArrayList<struct_booking_info> battleCountries, int mode) {
        this.context = context;
        this.data = battleCountries;
        this.mode = mode;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // A child is addressed by the group's position and then its index in that group's getSbi
        // list.
        return data.get(groupPosition).getSbi().get(childPosition);
    }

    /**
     * Ids are positions inside one group, so children of different groups share the same ids.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
        struct_booking_i squants = (struct_booking_i) getChild(groupPosition, childPosition);
        // A recycled row keeps its earlier texts and visibilities, which is why every field below
        // is set again on each bind.
        if (view == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.item_details, null);
        }

        TextView qty = (TextView) view.findViewById(R.id.qty);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView value = (TextView) view.findViewById(R.id.value);
        TextView remarks = (TextView) view.findViewById(R.id.remarks);
        TextView mtax = (TextView) view.findViewById(R.id.tax);
        TextView discount = (TextView) view.findViewById(R.id.discount);
        String sp_key_display_mat_id = context.getResources().getString(R.string.key_display_mat_id);
        // Read on every bind with a default of false, so the name is shown until the preference is
        // switched on; then the material id replaces it.
        boolean key_display_mat_id = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(sp_key_display_mat_id, false);
        if (key_display_mat_id) name.setText(squants.getId());
        else name.setText(squants.getName());
        qty.setText(new utils().get_qty_format_new(squants.getQty()));
        value.setText(new utils().get_currency_format_new(squants.getNet_value()));

        // Remarks take space only when they are non-null and non-empty; otherwise the view is
        // GONE.
        if (squants.getItem_remarks() != null && squants.getItem_remarks().length() > 0) {
            remarks.setText(squants.getItem_remarks());
            remarks.setVisibility(View.VISIBLE);
        } else remarks.setVisibility(View.GONE);

        // The tax line is visible only when the tax is above zero and Dashboard.key_hide_price is
        // off; its text below is set even when it stays hidden.
        if (Float.valueOf(squants.getTax()) > 0 && !Dashboard.key_hide_price)
            mtax.setVisibility(View.VISIBLE);
        else mtax.setVisibility(View.GONE);

        // More than one tax entry is shown as split SGST/CGST, and a single entry is shown as
        // IGST. When the entries are null, only the tax amount is shown.
        if (squants.getTax_entries() != null) {
            if (squants.getTax_entries().size() > 1)
                mtax.setText("GST (SGST,CGST): " + String.valueOf(squants.getTax()));
            else
                mtax.setText("GST (IGST): " + String.valueOf(squants.getTax()));
        } else mtax.setText("GST: " + String.valueOf(squants.getTax()));
        // Discounts appear only in mode 3 and only when a discount key is set; for example, rate 5
        // and value 12.5 give "5% (12.5)". The blank text clears what a recycled row showed.
        if (mode == 3) {
            if (squants.getDiscount_key() != null) {
                discount.setVisibility(View.VISIBLE);
                discount.setText(squants.getDiscount_rate() + "%" + " (" + squants.getDiscount_value() + ")");
            } else {
                discount.setVisibility(View.GONE);
                discount.setText(" ");
            }
        } else discount.setVisibility(View.GONE);
        return view;
    }

    @Override
    public int getChildrenCount(int i) {
        // The child count is the size of the group's item list, and getChild indexes that same
        // list.
        return data.get(i).getSbi().size();
    }

    @Override
    public Object getGroup(int i) {
        return data.get(i);
    }

    public struct_booking_info getItem(int position) {
        return data.get(position);
    }

    private ItemClickListener mClickListener;

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public long getGroupId(int i) {
        // Group ids are list positions, matching getGroupId's use of the index.
        return i;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        // Captured as final so the info icon's listener below opens the dialog for this group's
        // header.
        final struct_booking_h current = ((struct_booking_info) getGroup(groupPosition)).getSbh();
        if (view == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.booking_report_row, null);
        }

        TextView cust_name = (TextView) view.findViewById(R.id.cust_name);
        TextView qty = (TextView) view.findViewById(R.id.qty);
        TextView value = (TextView) view.findViewById(R.id.value);
        TextView docnr = (TextView) view.findViewById(R.id.docnr);
        ImageView more_info = (ImageView) view.findViewById(R.id.report_info);

        qty.setText(new utils().get_qty_format_new(current.getQty()));
        value.setText(new utils().get_currency_format_new(current.getValue()));
        // The preferences are read again on each group bind and kept in fields, so a changed
        // setting shows on the next bind.
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp_agent = sp.getBoolean(context.getResources().getString(R.string.key_booking_agent), false);
        boolean sp_delivery_date = sp.getBoolean(context.getResources().getString(R.string.key_booking_delivery_date), false);
        // The agent goes on a second line only when the preference is on and the agent has a name.
        if (sp_agent && current.getAgent().getName() != null) {
            cust_name.setText(current.getCustomer().getName() + "\n" + current.getAgent().getName());
        } else {
            cust_name.setText(current.getCustomer().getName());
        }if(sp_delivery_date && current.getDelivery_date_ms()>0) {
            utils u= new utils();
            docnr.setText(current.getLocal_doc() + "\n" + current.getDate() + "\n" +u.get_date_from_ms(current.getDelivery_date_ms()));
        }
        else docnr.setText(current.getLocal_doc() + "\n" + current.getDate());
        // A new listener is set on each bind so that a recycled row opens the details of the
        // header it now shows, in the adapter's mode.
        more_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg_booking_details dbd = new dlg_booking_details(context, current, mode);
                dbd.show();
            }
        });
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    // convenience method for getting data at click position
    public struct_booking_info get_item(int id) {
        // Returns the same element as getItem.
        return data.get(id);
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
