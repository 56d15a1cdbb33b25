/*
 * Callbacks through which fire_discount_coupon and the add dialog report coupon results to a
 * screen.
 */
package zalravo.zenscale.zenorder.discount_coupon;

import java.util.ArrayList;

public interface i_discount_coupon {
    void discount_coupon_added(struct_discount_coupon sdc);
    void discount_coupon_fetched(ArrayList<struct_discount_coupon> sdc);
    void none_created();
    void discount_coupon_in_use();
    void discount_coupon_deleted(int position);
}
