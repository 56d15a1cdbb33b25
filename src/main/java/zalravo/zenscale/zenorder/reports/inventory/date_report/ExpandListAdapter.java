/*
 * Expandable list adapter for the inventory report: each group is a struct_inventory_report row
 * showing the material name, optionally with its id, and its closing quantity and value, and its
 * children are the batches in that group's getSil_arr. Tapping a group's details icon opens a
 * sales and purchase detail dialog for that material; tapping a batch row opens a detail dialog
 * for that batch. Group and child ids are plain positions. The adapter keeps the caller's list
 * rather than a copy, so changes to it show after a notify.
 */
package zalravo.zenscale.zenorder.reports.inventory.date_report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.utility.utils;

public class ExpandListAdapter extends BaseExpandableListAdapter {

    private Context context;

    /**
     * Holds the list passed to the constructor, not a copy.
     */
    ArrayList<struct_inventory_report> data = new ArrayList<>();
    ArrayList<struct_inventory_listing> child_data = new ArrayList <> ();
    private ItemClickListener mClickListener;
    frag_inventory_report fir;

    struct_inventory_listing current_listing;
    struct_inventory_report current;

    public ExpandListAdapter(Context context, ArrayList<struct_inventory_report> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public Object getChild(int group_pos, int child_pos)
    {
        // The list widget asks only for child positions below getChildrenCount, which is zero when
        // getSil_arr is null.
        return data.get(group_pos).getSil_arr().get(child_pos);
    }


    public struct_inventory_report getItem(int id) {
        return data.get(id);
    }
    // allows clicks events to be caught
    public void setClickListener(ExpandListAdapter.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }


    @Override
    public long getChildId(int group_pos, int child_pos) {
        // Ids are positions, so they stay stable only while the lists keep their order.
        return child_pos;
    }

    @Override
    public View getChildView(int group_pos, final int child_pos, final boolean items, View v, ViewGroup parent) {

        final struct_inventory_listing sil = (struct_inventory_listing) getChild(group_pos, child_pos);

        // A null batch entry leaves the recycled view untouched.
        if(sil == null)
        {
            // do nothing
        }
        else
        {
            // Copies the group's material name into the batch so it travels with the batch into
            // the detail dialog.
            sil.setName(data.get(group_pos).getName());
            //child view
            if (v == null) {
                LayoutInflater infalInflater = (LayoutInflater) context
                        .getSystemService(context.LAYOUT_INFLATER_SERVICE);
                v = infalInflater.inflate(R.layout.row_batches, null);
            }

            TextView batch = (TextView) v.findViewById(R.id.batch);
            TextView qty = (TextView) v.findViewById(R.id.qty);
            TextView val = (TextView) v.findViewById(R.id.value);
            LinearLayout ll = (LinearLayout) v.findViewById(R.id.detail_layout);

            // Set again on every bind so a recycled row opens the batch it now shows, not the one
            // it showed before.
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new dlg_inventory_detail(context, sil).show();
                }
            });

            // Appends the average rate, closing value over closing quantity: value 250 and
            // quantity 10 give "B1(25.0)" for batch B1. Skipped at zero or negative stock so there
            // is no division by zero.
            if (sil.getClosing() > 0) {
                batch.setText(sil.getBatch() + "(" + sil.getClosing_value() / sil.getClosing() + ")");
            } else {
                batch.setText(sil.getBatch());
            }


            qty.setText(new utils().get_qty_format_new( sil.getClosing()));
            val.setText(new utils().get_currency_format_new(sil.getClosing_value()));
        }

        return v;
    }


    @Override
    public int getChildrenCount(int group_pos) {
        // A group without a batch list shows no children instead of failing.
        ArrayList<struct_inventory_listing> ll = data.get(group_pos).getSil_arr();
        if(ll != null)
        {
            return ll.size();
        }
        else
            return 0;
    }

    @Override
    public Object getGroup(int group_position) {
        return data.get(group_position);
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public long getGroupId(int group_position) {
        return group_position;
    }

    @Override
    public View getGroupView(int group_pos, boolean is_expanded, View view, ViewGroup parent) {
        //parent view

        final struct_inventory_report group = (struct_inventory_report) getGroup(group_pos);

        if (view == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.inventory_report_row, null);
        }


        TextView name = (TextView) view.findViewById(R.id.name);
        TextView val = (TextView) view.findViewById(R.id.value);
        TextView qty = (TextView) view.findViewById(R.id.qty);
        ImageView details = (ImageView) view.findViewById(R.id.details);


        // When the search-by-id setting is on, the material id is shown on a second line under the
        // name.
        if(new utils().getBoolean(context.getResources().getString(R.string.key_search_mat_id), false)) {
            name.setText(group.getName()+"\n" + group.getId() );
        }
        else {
            name.setText(String.valueOf(group.getName()));
        }

        qty.setText(new utils().get_qty_format_new((group.getClosing())));
        val.setText(new utils().get_currency_format_new((group.getClosing_value())));

        // Re-set on each bind so the dialog gets the group this recycled view now shows.
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new dlg_detail_sales_purchase_inventory(context, group).show();
            }
        });

        return view;
    }

    @Override
    public boolean isChildSelectable(int group_position, int childPosition) {
        // Children must be selectable for batch rows to take taps.
        return true;
    }
    @Override
    public boolean hasStableIds() {//check if ids r stable
        // Ids come from positions, see getChildId.
        return true;
    }



    // parent click listener
    // allows clicks events to be caught
    public interface ItemClickListener {
        /**
         * Receives the tapped view and its position.
         */
        void onItemClick(View view, int position);
    }

}
