/*
 * Plain data holder for four float values, a rate_mrp with high and low companions and a slab,
 * each read and written only through its own getter and setter; nothing here checks the values or
 * relates them to one another.
 */
package zalravo.zenscale.zenorder.pricing;

public class struct_auto_pricing {
    private float rate_mrp_high;
    private float rate_mrp_low;
    private float rate_mrp;
    private float slab;
    public float getSlab() {
        return slab;
    }

    public void setSlab(float slab) {
        this.slab = slab;
    }



    public float getRate_mrp_high() {
        return rate_mrp_high;
    }

    public void setRate_mrp_high(float rate_mrp_high) {
        this.rate_mrp_high = rate_mrp_high;
    }

    public float getRate_mrp_low() {
        return rate_mrp_low;
    }

    public void setRate_mrp_low(float rate_mrp_low) {
        this.rate_mrp_low = rate_mrp_low;
    }

    public float getRate_mrp() {
        return rate_mrp;
    }

    public void setRate_mrp(float rate_mrp) {
        this.rate_mrp = rate_mrp;
    }
}
