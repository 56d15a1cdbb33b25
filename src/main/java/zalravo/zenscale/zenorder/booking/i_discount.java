package zalravo.zenscale.zenorder.booking;

import zalravo.zenscale.zenorder.discount.struct_discount;
import zalravo.zenscale.zenorder.discount_coupon.struct_discount_coupon;

/**
 * Callbacks from the discount, coupon and discount-value dialogs to a sales document
 * or its item dialog (not discount.i_discount).
 */
public interface i_discount {
    void discount_fetched(struct_discount discount);
    void discount_removed(struct_discount discount);
    void same_discount(struct_discount discount);
    void discount_coupon_fetched(struct_discount_coupon coupon);
    void discount_coupon_removed(struct_discount_coupon coupon);
    /**
     * The value arrives as text; the receiver parses it.
     */
    void discount_value_fetched(String value);
}
