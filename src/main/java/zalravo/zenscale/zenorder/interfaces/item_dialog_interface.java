/*
 * Callbacks that deliver struct_product results: three pass one product each, and none_created
 * carries no argument.
 */
package zalravo.zenscale.zenorder.interfaces;

import zalravo.zenscale.zenorder.structures.struct_product;

public interface item_dialog_interface {
    void key_fetched(struct_product sp);

    void item_fetched(struct_product sp);

    void item_selected(struct_product sp);

    void none_created();

}
