package zalravo.zenscale.zenorder.booking;

/**
 * A closure remark of a booking: key and text.
 */
public class struct_closure_remarks {
    /**
     * Only the implicit no-argument constructor; fields are filled through the setters.
     */
    private String key, value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
