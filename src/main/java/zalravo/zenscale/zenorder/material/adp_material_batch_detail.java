package zalravo.zenscale.zenorder.material;

import android.content.Context;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;

/**
 * Batch rows for dlg_material_batch_detail; the same rows as adp_material_cp_list.
 */
public class adp_material_batch_detail extends adp_material_cp_list {
    /**
     * Has no behaviour of its own; its rows and clicks are those of adp_material_cp_list.
     */
    public adp_material_batch_detail(Context con, ArrayList<struct_inventory_listing> data) {
        super(con, data);
    }
}
