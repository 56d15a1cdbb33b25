package zalravo.zenscale.zenorder.booking;

/**
 * Index row of an open booking or sales order under booking_by_delivery_date.
 */
public class struct_delivery_log {
    /**
     * Nothing in this class sets document, so a new instance returns null for it.
     */
    private String customer_id, uid, document;

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDocument() {
        return document;
    }
}
