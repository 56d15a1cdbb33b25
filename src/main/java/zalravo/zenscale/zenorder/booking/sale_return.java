package zalravo.zenscale.zenorder.booking;

/**
 * The sale return document (mode 13). It runs booking's screen; where booking hands itself to a
 * helper (fire_booking, fire_number_range, fire_pricing, fire_profile), a sale_return goes to the
 * helper's sale_return overload, which maps mode 13.
 */
public class sale_return extends booking {
}
