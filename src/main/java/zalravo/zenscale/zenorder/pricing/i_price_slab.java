/*
 * Callbacks for price slab work: fetching parameters and slabs, creating and deleting a slab, and
 * saving or fetching a discount; price_slab implements them.
 */
package zalravo.zenscale.zenorder.pricing;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.discount.struct_discount;

public interface i_price_slab {
    public void  param_fetched(pricing_param_struct pps);
    public void  slab_fetched(ArrayList<struct_price_slab>spm);
    public void none_created();
    public void price_slab_created(struct_price_slab sps);
    public void slab_deleted(struct_price_slab sps);
    public void discount_saved();
    public void discount_fetched(struct_discount sd);
}
