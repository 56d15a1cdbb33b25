package zalravo.zenscale.zenorder.material;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.reports.inventory.date_report.adp_material_batches;

/**
 * Batch rows (batch with unit value, closing qty and value) of one material for the pickers:
 * the inventory report's batch adapter under the pickers' names.
 */
public class adp_material_cp_list extends adp_material_batches {
    public adp_material_cp_list(Context con, ArrayList<struct_inventory_listing> data) {
        super(con, data);
    }

    /**
     * This is the name the pickers call; it returns the row from the base adapter's getItem.
     */
    public struct_inventory_listing get_item(int pos) {
        return getItem(pos);
    }

    public void setClickListener(ItemClickListener listener) {
        // listener must not be null: the method reference throws NullPointerException at once.
        super.setClickListener(listener::onItemClick);
    }

    public interface ItemClickListener {
        void onItemClick(View v, int pos);
    }
}
