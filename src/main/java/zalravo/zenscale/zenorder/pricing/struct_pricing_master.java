/*
 * Pricing record that pairs a rate_mrp with an edit position, a struct_auto_pricing and a sales
 * channel key and value. The Firebase @Exclude annotation marks every other accessor, so rate_mrp
 * is the only property the Realtime Database maps when this object is written or read. The rest
 * live only in memory.
 */
package zalravo.zenscale.zenorder.pricing;

import com.google.firebase.database.Exclude;

public class struct_pricing_master {
    private float rate_mrp;
    /**
     * edit_position is not stored, so an object read back from the database holds the default 0
     * here.
     */
    private int edit_position;

    private struct_auto_pricing sap;
    private String sales_channel_key;
    private String sales_channel_value;
    @Exclude
    public struct_auto_pricing getSap() {
        return sap;
    }
    @Exclude
    public void setSap(struct_auto_pricing sap) {
        this.sap = sap;
    }
    @Exclude
    public String getSales_channel_key() {
        return sales_channel_key;
    }
    @Exclude
    public void setSales_channel_key(String sales_channel_key) {
        this.sales_channel_key = sales_channel_key;
    }
    @Exclude
    public String getSales_channel_value() {
        return sales_channel_value;
    }
    @Exclude
    public void setSales_channel_value(String sales_channel_value) {
        this.sales_channel_value = sales_channel_value;
    }

    public float getRate_mrp() {
        return rate_mrp;
    }

    public void setRate_mrp(float rate_mrp) {
        this.rate_mrp = rate_mrp;
    }
    @Exclude
    public int getEdit_position() {
        return edit_position;
    }
    @Exclude
    public void setEdit_position(int edit_position) {
        this.edit_position = edit_position;
    }


}
