/*
 * Item callbacks: product, category and unit results each arrive as their own struct, and
 * item_saved passes the item string plus a flag for whether the item code was modified.
 */
package zalravo.zenscale.zenorder.interfaces;

import zalravo.zenscale.zenorder.structures.cat_struct;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.unit.unit_struct;

public interface item_interface {
    void key_fetched(struct_product sp);

    void cat_selected(cat_struct cs);

    void unit_selected(unit_struct us);

    void item_saved(String item, boolean item_code_modified);

    void item_fetched(struct_product sp);

    void item_selected(struct_product sp);

    void none_created();

}
