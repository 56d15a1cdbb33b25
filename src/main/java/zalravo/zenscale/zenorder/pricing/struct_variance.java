/*
 * Holds a float variance and a product_type string, each exposed through a plain getter and setter
 * with no checks or derived values.
 */
package zalravo.zenscale.zenorder.pricing;

public class struct_variance {
    private float variance;

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    private String product_type;

    public float getVariance() {
        return variance;
    }

    public void setVariance(float variance) {
        this.variance = variance;
    }
}
