package zalravo.zenscale.zenorder.booking;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.pricing.pricing_param_struct;
import zalravo.zenscale.zenorder.pricing.struct_price_slab;

/**
 * Callbacks from fire_pricing with the pricing parameters and cost-price slabs.
 */
public interface i_pricing_fetched {
    void param_fetched(pricing_param_struct param);
    void slab_fetched(ArrayList<struct_price_slab> list);
    /**
     * Parameters, slabs and roundoff each come in their own call.
     */
    void roundoff_fetched(float roundoff);
    void none_created();
}
