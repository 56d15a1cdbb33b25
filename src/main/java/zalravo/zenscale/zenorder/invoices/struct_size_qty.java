package zalravo.zenscale.zenorder.invoices;

import zalravo.zenscale.zenorder.booking.struct_attr_size;

/**
 * A size of a template row with its quantity (not material.struct_size_qty).
 */
public class struct_size_qty {
    /**
     * Not material.struct_size_qty; this one pairs a booking struct_attr_size with a quantity.
     */
    private struct_attr_size size;
    private float qty;

    public struct_attr_size getSize() {
        return size;
    }

    public void setSize(struct_attr_size size) {
        this.size = size;
    }

    public float getQty() {
        return qty;
    }

    public void setQty(float qty) {
        this.qty = qty;
    }
}
