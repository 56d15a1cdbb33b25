/*
 * Plain holder for one calendar entry: a date, two int ids, a quantity, a value and a name.
 * Numeric fields default to 0 and the name to null.
 */
package zalravo.zenscale.zenorder.dashboard;

public class struct_calender_key {
    /**
     * The date is kept as a long in date_in_ms, and nothing here converts or checks it.
     */
    private long date_in_ms;
    private int customer_id, head_id;
    private float qty, value;
    private String name;

    public long getDate_in_ms() {
        return date_in_ms;
    }

    public void setDate_in_ms(long date_in_ms) {
        this.date_in_ms = date_in_ms;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public int getHead_id() {
        return head_id;
    }

    public void setHead_id(int head_id) {
        this.head_id = head_id;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
