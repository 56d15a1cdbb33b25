package zalravo.zenscale.zenorder.hsn_code;

/**
 * An entry of the global HSN/SAC master: code and description.
 */
public class struct_hsn_master {
    /**
     * key holds the code and value its description.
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
