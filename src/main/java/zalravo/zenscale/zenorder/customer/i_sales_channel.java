/*
 * Callbacks for a loaded list of channels, for an empty result, and for a newly created channel.
 */
package zalravo.zenscale.zenorder.customer;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.pricing.struct_sales_channel;

public interface i_sales_channel {

    public void sc_fetched(ArrayList<struct_sales_channel> x);

    public void none_created();

    public void sc_created(struct_sales_channel ssc);
}
