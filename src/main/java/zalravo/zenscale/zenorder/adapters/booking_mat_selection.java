/*
 * Shows a product list for picking items, with each row's text and background chosen from the
 * product's state and from two preferences read once in the constructor. Binding shows the product
 * value, and the key too when search-by-id is on. In multi-select mode a selected row also shows
 * its quantity and, when opening stock exists, the SP and MRP of the first stock entry. The edit
 * icon opens dlg_enter_qty for the row's product, using its index in the shared
 * Dashboard.materiallist. Row taps go to the registered ItemClickListener with the adapter
 * position, and add_item and addAll change the backing list in place.
 */
package zalravo.zenscale.zenorder.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.dlg_enter_qty;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.material.dlg_material_list;
import zalravo.zenscale.zenorder.material.item_add_new_dialog;
import zalravo.zenscale.zenorder.material.struct_opening_stock;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.constants;

public class booking_mat_selection extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the list handed to the constructor, so add_item and addAll change the caller's
     * list as well.
     */
    ArrayList<struct_product> data = new ArrayList<>();
    private LayoutInflater inflater;
    private ItemClickListener mClickListener;
    Context con;
    dlg_material_list dml;
    int type;

    /**
     * Holds the product of whichever row was bound last and is overwritten on every bind; the
     * edit-icon listener reads data.get(position) instead of this field.
     */
    struct_product us;
    int selection_mode;
    boolean search_by_id;
    boolean report_data;

    public booking_mat_selection(Context c, ArrayList<struct_product> data, dlg_material_list dml, boolean report_data, int type) {
        this.inflater = LayoutInflater.from(c);
        this.data = data;
        this.con = c;
        this.dml = dml;
        this.type = type;
        SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences(c);
        // The selection preference is stored as a string and parsed once here, defaulting to "0";
        // a stored value that is not a number makes the constructor throw NumberFormatException.
        // Both preferences are read only here, so a change takes effect only in a new adapter.
        selection_mode = Integer.parseInt(shp.getString(c.getResources().getString(R.string.key_product_selection), "0"));
        search_by_id = shp.getBoolean(c.getResources().getString(R.string.key_search_mat_id), false);
        this.report_data = report_data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.mat_selection_row, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder hold, final int position) {
        final ViewHolder holder = (ViewHolder) hold;
        us = data.get(position);
        holder.edit_qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // indexOf compares by equals against the shared Dashboard.materiallist and gives
                // -1 when the product is not there; that index goes to dlg_enter_qty as is.
                // position is the position at bind time, captured by the listener.
                int index = Dashboard.materiallist.indexOf(data.get(position));
                dlg_enter_qty dlg = new dlg_enter_qty(con, dml, index, data.get(position), type);
                dlg.show();
            }
        });

        // newentry is a static flag; the first bind of position 0 after it is set greys the row
        // and clears it, so only that one bind sees it.
        if (position == 0 && item_add_new_dialog.newentry == true) {

            holder.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
            item_add_new_dialog.newentry = false;
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        if (search_by_id)
            holder.name.setText(us.getValue() + "\n" + us.getKey());
        else
            holder.name.setText(us.getValue());


        // Both conditions are fixed for the adapter's lifetime, and no path here sets the icon
        // visible again, so a hidden icon stays hidden for every row.
        if (selection_mode != constants.multi_select_mode || report_data)
        {
            holder.edit_qty.setVisibility(View.GONE);
        }

        // In multi-select mode a selected row's text is rebuilt with the quantity after a slash,
        // for example value "Rice" with qty 2 gives "Rice/2".
        if (us.isIs_selected() == true) {
            holder.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));

            if (selection_mode == constants.multi_select_mode) {
                // SP and MRP come only from the first element of sos_arr, cast to
                // struct_opening_stock; a null or empty list falls back to value and quantity
                // alone.
                if (us.getSos_arr() != null && us.getSos_arr().size() > 0) {
                    if (search_by_id)
                        holder.name.setText(us.getValue() + "/" + us.getQty() + "\n" + us.getKey() + "\nSP:" + ((struct_opening_stock) us.getSos_arr().get(0)).getSp() + "/MRP:" + ((struct_opening_stock) us.getSos_arr().get(0)).getMrp());
                    else
                        holder.name.setText(us.getValue() + "/" + us.getQty() + "\nSP:" + ((struct_opening_stock) us.getSos_arr().get(0)).getSp() + "/MRP:" + ((struct_opening_stock) us.getSos_arr().get(0)).getMrp());
                } else {
                    if (search_by_id)
                        holder.name.setText(us.getValue() + "/" + us.getQty() + "\n" + us.getKey());
                    else
                        holder.name.setText(us.getValue() + "/" + us.getQty());
                }
            }
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }

    }

    /**
     * Inserting at index 0 puts the new product where the newentry highlight is applied, and a
     * full refresh is used because every other position shifts by one.
     */
    public void add_item(struct_product ml) {
        data.add(0,ml);
        notifyDataSetChanged();

    }

    public void addAll(ArrayList<struct_product> prods) {
        data.addAll(prods);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        ImageView edit_qty;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.customer_name);
            edit_qty = (ImageView) itemView.findViewById(R.id.edit_qty);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the current position, which can be RecyclerView.NO_POSITION
            // (-1) while a row is being removed; it is passed on without a check.
            if (mClickListener != null) mClickListener.onItemClick(v, getAdapterPosition());
        }

    }

    public struct_product get_item(int id) {
        return data.get(id);
    }

    // allows click events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
