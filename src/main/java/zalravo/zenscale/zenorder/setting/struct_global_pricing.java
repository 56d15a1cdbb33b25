/*
 * Holds a single global pricing setting as an int, default 0.
 */
package zalravo.zenscale.zenorder.setting;

public class struct_global_pricing {
    private int pricing;

    public int getPricing() {
        return pricing;
    }

    public void setPricing(int pricing) {
        this.pricing = pricing;
    }
}
