/*
 * An index row of a document, carrying what a list needs without loading the full document. It
 * holds the date, total quantity and value, the user, agent, customer and vendor ids, status and
 * stage, delivery date, and the booking and sales-order references. It is a plain bean, so readers
 * fill booking_id themselves.
 */
package zalravo.zenscale.zenorder.booking;

/**
 * Index row of a document under booking_by_date (and booking_by_user); the document number
 * is the node key and is set into booking_id by readers.
 */
public class struct_item_log {
    private String booking_id;
    /**
     * A time in milliseconds, the form that utils' _from_ms helpers take.
     */
    private long dateinms;
    /**
     * Totals of the document kept in float, so large values lose their lower digits.
     */
    private float qty, value;
    /**
     * agent_id, customer_id and vendor_id may each be absent depending on the document type; code
     * reading them must allow null.
     */
    private String uid, agent_id, customer_id, vendor_id, status, stage;
    /**
     * The delivery date in milliseconds; its primitive type makes it 0 when it was never set.
     */
    private long delivery_date_ms;
    /**
     * References to the booking and the sales order this document came from, when it was
     * converted.
     */
    private String booking_ref, salesorder_ref;

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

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

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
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

    public long getDelivery_date_ms() {
        return delivery_date_ms;
    }

    public void setDelivery_date_ms(long delivery_date_ms) {
        this.delivery_date_ms = delivery_date_ms;
    }

    public String getBooking_ref() {
        return booking_ref;
    }

    public void setBooking_ref(String booking_ref) {
        this.booking_ref = booking_ref;
    }

    public String getSalesorder_ref() {
        return salesorder_ref;
    }

    public void setSalesorder_ref(String salesorder_ref) {
        this.salesorder_ref = salesorder_ref;
    }
}
