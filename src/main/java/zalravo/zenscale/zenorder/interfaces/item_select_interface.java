/*
 * Single callback that hands the implementer one struct_product.
 */
package zalravo.zenscale.zenorder.interfaces;

import zalravo.zenscale.zenorder.structures.struct_product;

public interface item_select_interface {
    void item_selected(struct_product sp);

}
