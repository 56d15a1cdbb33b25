/*
 * Plain holder of a layout key and its value, both strings, read and written only through the
 * getters and setters; both start null.
 */
package zalravo.zenscale.zenorder.barcode;

/**
 * A label paper layout, e.g. key "8*3".
 */
public class struct_paper_layout {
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
