/*
 * Callbacks for loading inventory listings for a product in a booking: results, a chosen listing,
 * nothing found, and stock fetched.
 */
package zalravo.zenscale.zenorder.material;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.structures.struct_product;

public interface i_cp_list {
    void inventory_fetched(ArrayList<struct_inventory_listing> struct_arr, struct_product ds, struct_booking_i sti);
    void cp_selected(struct_inventory_listing struct, struct_booking_i st);
    void none_fetched(struct_product ds, struct_booking_i sti);
    void stock_fetched(struct_booking_i sti);
}
