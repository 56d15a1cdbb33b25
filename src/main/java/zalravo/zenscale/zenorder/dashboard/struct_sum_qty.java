package zalravo.zenscale.zenorder.dashboard;

/**
 * A day's value with its quantity.
 */
public class struct_sum_qty extends struct_date_dashboard_log {
    /**
     * The quantity beside the inherited value of the day; 0 until set.
     */
    private float qty;

    public float getQty() {
        return qty;
    }

    public void setQty(float qty) {
        this.qty = qty;
    }
}
