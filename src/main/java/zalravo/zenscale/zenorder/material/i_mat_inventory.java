/*
 * Callback that hands back a material's inventory listings; frag_material shows them in a batch
 * detail dialog.
 */
package zalravo.zenscale.zenorder.material;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;

public interface i_mat_inventory {
    void inventory_fetched(ArrayList<struct_inventory_listing> arr);
}
