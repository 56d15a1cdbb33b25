/*
 * Records one status entry for a booking as a bean with a no-arg constructor and accessors for
 * Firebase mapping: a long dateinms, qty and value floats, a uid, a closure-remark key and value,
 * and a long delivery_date_ms. Unlike struct_customer_log it does not implement Serializable.
 */
package zalravo.zenscale.zenorder.booking;

import com.google.firebase.database.Exclude;

public class struct_status_log {
    private long dateinms;
    private float qty;
    private float value;
    private String uid;
    /**
     * booking_id has excluded accessors, so it is never written into the entry and is null after a
     * read; it is set only in memory.
     */
    private String booking_id;
    private String closure_remarks_key;
    /**
     * Only the remarks key is stored; the value is excluded, so a reloaded entry has the key and a
     * null value.
     */
    private String closure_remarks_value;
    private long delivery_date_ms;

    public struct_status_log() {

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

    @Exclude
    public String getBooking_id() {
        return booking_id;
    }

    @Exclude
    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public String getClosure_remarks_key() {
        return closure_remarks_key;
    }

    public void setClosure_remarks_key(String closure_remarks_key) {
        this.closure_remarks_key = closure_remarks_key;
    }

    @Exclude
    public String getClosure_remarks_value() {
        return closure_remarks_value;
    }

    @Exclude
    public void setClosure_remarks_value(String closure_remarks_value) {
        this.closure_remarks_value = closure_remarks_value;
    }

    public long getDelivery_date_ms() {
        return delivery_date_ms;
    }

    public void setDelivery_date_ms(long delivery_date_ms) {
        this.delivery_date_ms = delivery_date_ms;
    }
}
