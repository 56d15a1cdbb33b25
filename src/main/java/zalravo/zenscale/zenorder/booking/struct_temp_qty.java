/*
 * Wraps a single float quantity in a bean with a no-arg constructor and a getter/setter pair.
 */
package zalravo.zenscale.zenorder.booking;

public class struct_temp_qty {

    private float qty;

    public struct_temp_qty() {

    }

    public float getQty() {
        return qty;
    }

    public void setQty(float qty) {
        this.qty = qty;
    }
}
