/*
 * Callbacks for fetching a general pricing list and for looking up one entry's sales channel
 * value.
 */
package zalravo.zenscale.zenorder.pricing;

import java.util.ArrayList;

public interface i_pricing {
    public void general_pricing_fetched(ArrayList<struct_pricing_master> pricelist);
    public void sales_channel_fetched(struct_pricing_master spm);
}
