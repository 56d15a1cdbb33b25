/*
 * Callbacks for product data: single struct_product results, an ArrayList for bookings, quantity
 * entries paired with an int position, and no-argument signals for an empty result and for
 * stopping loading.
 */
package zalravo.zenscale.zenorder.interfaces;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.structures.struct_product;

public interface item_get_interface {
    void key_fetched(struct_product sp);

    void item_fetched(struct_product sp);

    void multiple_qty_edit_entered(struct_product sp, int position);

    /**
     * Unlike the edit variant above, this one passes the quantity as a float instead of a product.
     */
    void multiple_qty_entered(float sp, int position);

    void item_fetched_booking(ArrayList<struct_product> ar);

    void item_none_created();

    void item_added(struct_product sp);

    void item_updated(struct_product sp);

    void fetch_opening_stock(struct_product sp);

    void stop_loading();

}
