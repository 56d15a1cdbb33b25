/*
 * Callbacks for loading and saving mark-down-by-sales-channel entries, implemented by
 * frag_pricing_sc_mrp.
 */
package zalravo.zenscale.zenorder.pricing;

import java.util.ArrayList;

public interface i_mrp_sc {
    public void sales_channel_fetched(struct_sales_channel ssc);
    public void none_created();
    public void  mrp_sc_fetched(ArrayList<struct_pricing_master> spm);
    public void mrp_sc_created(struct_pricing_master spm);
}
