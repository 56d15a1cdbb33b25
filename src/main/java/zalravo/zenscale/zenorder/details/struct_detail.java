/*
 * Key and value pair holding two strings, read and written only through its getters and setters.
 */
package zalravo.zenscale.zenorder.details;

public class struct_detail {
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
