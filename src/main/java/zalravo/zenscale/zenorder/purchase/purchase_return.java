package zalravo.zenscale.zenorder.purchase;

/**
 * The purchase return document (mode 12). It runs purchase's screen; where purchase hands itself
 * to a helper (fire_purchase, fire_number_range, fire_profile, fire_inventory), a purchase_return
 * goes to the helper's purchase_return overload, which maps mode 12.
 */
public class purchase_return extends purchase {
}
