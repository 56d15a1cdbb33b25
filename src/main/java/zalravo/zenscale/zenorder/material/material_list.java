/*
 * Declares the callbacks a material list gets: a created, deleted or image-updated product, notice
 * that a material is in use or has transactions, and fetched category, tax and opening-stock data.
 */
package zalravo.zenscale.zenorder.material;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;

/**
 * Callbacks from fire_material and the item dialog to the material lists
 * (frag_material, dlg_material_list).
 */
public interface material_list {
    void material_created(struct_product product);
    void material_deleted(int position);
    void material_in_use();
    void material_transaction_exists(struct_product product);
    void cat_unit_hsn_fetched(struct_product product);
    void fetched_tax_arr(ArrayList<struct_tax_code> list);
    void fetched_stock_arr(ArrayList<struct_opening_stock> list);
    void image_uploaded(struct_product product);
}
