/*
 * Holds a key and value string pair. Both start as null, and the setters take any string.
 */
package zalravo.zenscale.zenorder.team;

public class struct_role {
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
