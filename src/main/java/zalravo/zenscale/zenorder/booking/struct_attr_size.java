/*
 * A size entry of the material attributes, holding a key, a display value and a selected flag. The
 * flag can be read here but this class gives it no setter.
 */
package zalravo.zenscale.zenorder.booking;

/**
 * A size of the material attributes (node booking_attributes/booking_size).
 */
public class struct_attr_size {
    private String key, value;
    private boolean selected;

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

    public boolean isSelected() {
        return selected;
    }
}
