/*
 * One callback, with no data, signalling that slabs were fetched.
 */
package zalravo.zenscale.zenorder.pricing;

public interface i_mrp_slab {
    public void slab_fetched();
}
