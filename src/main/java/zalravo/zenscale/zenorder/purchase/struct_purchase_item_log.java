/*
 * Holds one index row of a purchase: the time in dateinms, the quantity and value totals, the
 * user, vendor and customer ids, and the status and stage. It is a plain bean with no checks, so
 * numbers default to 0 and strings to null.
 */
package zalravo.zenscale.zenorder.purchase;

/**
 * Index row of a purchase document under booking_by_date.
 */
public class struct_purchase_item_log {
    private long dateinms;
    private float qty, value;
    /**
     * Only ids are stored, so a reader looks up the vendor and customer itself. This class uses
     * customer_id where struct_purchase_h uses cutomer_id, so copying between the two needs the
     * fields mapped by hand.
     */
    private String uid, vendor_id, customer_id, status, stage;

    public long getDateinms() {
        return dateinms;
    }

    public void setDateinms(long dateinms) {
        this.dateinms = dateinms;
    }

    public float getQty() {
        return qty;
    }

    public void setQty(float qty) {
        this.qty = qty;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }
}
