/*
 * Turns a list of struct_purchase_info records into an expandable list. Each group row shows the
 * purchase header returned by getSbh(), and its children are the struct_purchase_i entries of
 * getSpi_list(). Group and child rows are inflated only when no recycled view is offered, and
 * every field is then rebound. For that reason each visibility choice is set in both branches. The
 * child row re-reads the display-material-ID preference and the static Dashboard.key_hide_price on
 * every bind. Tapping a group's info icon opens dlg_purchase_details for that header.
 */
package zalravo.zenscale.zenorder.reports.purchase.date_report;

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
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.purchase.struct_purchase_h;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;
import zalravo.zenscale.zenorder.reports.inventory.date_report.frag_inventory_report;

/**
 * Group positions index data directly, and child positions index the chosen group's spi list.
 */
public class ExpandListAdapter_purchase extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The constructor replaces this with the caller's own list reference, so the caller's later
     * edits to that list show here after the list is redrawn.
     */
    ArrayList<struct_purchase_info> data = new ArrayList<>();
    ArrayList<struct_purchase_i> child_data = new ArrayList<>();
    struct_purchase_info current;
    struct_purchase_i current_listing;

    frag_inventory_report fir;
    public ExpandListAdapter_purchase(Context context, ArrayList<struct_purchase_info> data){
        super();
        this.context = context;
        this.data = data;
    }

    /**
     * Same lookup as getGroup but typed; the argument is a group index despite its name.
     */
    public struct_purchase_info getItem(int childPosition){
        return data.get(childPosition);
    }

    private ItemClickListener mClickListener;


    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Throws if either index is out of range; getChildrenCount bounds the child index from
        // this same list.
        return data.get(groupPosition).getSpi_list().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just positions within the group, so the same id repeats across groups.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        struct_purchase_i child = (struct_purchase_i) getChild(groupPosition, childPosition);


        // A view is inflated only when none is being recycled, so the widgets below are always
        // reset from the current child rather than left from an earlier one.
        if (convertView == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_details, null);
        }

        TextView name = (TextView) convertView
                .findViewById(R.id.name);

        TextView qty = (TextView) convertView
                .findViewById(R.id.qty);

        TextView value = (TextView) convertView
                .findViewById(R.id.value);

        TextView remarks = (TextView) convertView
                .findViewById(R.id.remarks);

        TextView tax = (TextView) convertView
                .findViewById(R.id.tax);

        TextView discount = (TextView) convertView
                .findViewById(R.id.discount);

        // Read on each bind, so a changed setting shows the next time rows are drawn; it defaults
        // to false, which shows the material name.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        boolean display_matID = sp.getBoolean(context.getResources().getString(R.string.key_display_mat_id), false);

        if (display_matID == true) {
            name.setText(child.getId());
        }else{
            name.setText(child.getName());
        }
        qty.setText(String.valueOf(child.getQty()));
        value.setText(String.valueOf(child.getNet_value()));

        // The tax line shows only for a positive tax when prices are not hidden. For example, a
        // tax of 12.5 with key_hide_price false is visible, while a tax of 0 is gone. The text
        // below is set either way.
        if ((Float.valueOf(child.getTax()) > 0) && Dashboard.key_hide_price == false){
            tax.setVisibility(View.VISIBLE);
        }else{
            tax.setVisibility(View.GONE);
        }

        // More than one tax entry is labelled as split GST and a single entry as IGST; with no
        // entries only the tax amount is labelled as GST.
        if (child.getTax_entries() != null) {
            if (child.getTax_entries().size() > 1) {
                tax.setText("GST (SGST,CGST): " + String.valueOf(child.getTax()));
            } else {
                tax.setText("GST (IGST): " + String.valueOf(child.getTax()));
            }
        } else {
            tax.setText("GST: " + String.valueOf(child.getTax()));
        }

        // Remarks are hidden when empty and shown otherwise, so a recycled row follows the
        // current item.
        if (child.getItem_remarks() != null && child.getItem_remarks().length() > 0) {
            remarks.setText(child.getItem_remarks());
            remarks.setVisibility(View.VISIBLE);
        }else{
            remarks.setVisibility(View.GONE);
        }

        // Discounts are never shown in this report row.
        discount.setVisibility(View.GONE);

    return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Child count follows the group's spi list size, so an empty list gives a group with no
        // children.
        return data.get(groupPosition).getSpi_list().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Final so the info-icon listener created below can capture this group's header.
        final struct_purchase_h sph = ((struct_purchase_info) getGroup(groupPosition)).getSbh();

        if(convertView==null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.booking_report_row, null);

        }

        TextView cust_name = (TextView)convertView
                .findViewById(R.id.cust_name);

        TextView qty = (TextView) convertView
                .findViewById(R.id.qty);

        TextView value = (TextView) convertView
                .findViewById(R.id.value);

        TextView docnr = (TextView) convertView
                .findViewById(R.id.docnr);

        ImageView more = (ImageView) convertView
                .findViewById(R.id.report_info);

        // The vendor's getValue() fills the name cell, which reuses the booking report row layout.
        cust_name.setText(sph.getVendor().getValue());
        value.setText(String.valueOf(sph.getValue()) );
        qty.setText(String.valueOf(sph.getQty()));

        // check if external reference is prsent
        if(sph.getBill_reference() !=null && sph.getBill_reference().length() > 0){
            // With a bill reference the cell holds three lines: document, date and reference.
            // Without one it holds two.
            docnr.setText( sph.getDocument() + "\n" + sph.getDate() + "\n" + sph.getBill_reference());
        }
        else{
            docnr.setText( sph.getDocument() + "\n" + sph.getDate());
        }


        // A new listener is attached on every bind, replacing the one from the row's previous
        // group, so the dialog always gets the header bound last.
        more.setOnClickListener(new View.OnClickListener() {         // this listener shows the details of the purchase
            @Override
            public void onClick(View v) {

                dlg_purchase_details ddd = new dlg_purchase_details(context, sph);
                ddd.show();

            }
        });


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, so taps on child rows reach the list's child-click handling.
        return true;
    }


    /**
     * Callback type stored by setClickListener as mClickListener.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Same lookup as getItem.
     */
    public struct_purchase_info get_item(int p){

        return data.get(p);

    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
}
