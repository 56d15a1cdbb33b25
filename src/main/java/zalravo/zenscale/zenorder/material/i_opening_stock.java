/*
 * Callbacks for when an opening stock entry is created, and for an inventory transaction fetched
 * for a product being edited.
 */
package zalravo.zenscale.zenorder.material;

import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.structures.struct_product;

public interface i_opening_stock {
    void stock_created(struct_opening_stock st);

    void inventory_txn_fetched(struct_product struct_edit, struct_opening_stock st, struct_inventory_listing struct);
}
