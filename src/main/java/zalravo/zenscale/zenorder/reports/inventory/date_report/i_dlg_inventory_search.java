package zalravo.zenscale.zenorder.reports.inventory.date_report;

import zalravo.zenscale.zenorder.structures.struct_product;

/**
 * Callback from dlg_material_list with the material picked in dlg_inventory_search.
 */
public interface i_dlg_inventory_search {
    /**
     * Receives the whole struct_product, not only its key.
     */
    void material_fetched(struct_product product);
}
