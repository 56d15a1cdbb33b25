package zalravo.zenscale.zenorder.pricing;

import java.io.Serializable;

/**
 * Sales channel master record (Firebase sales_channel node, SQLite table sales_channel).
 */
public class struct_sales_channel implements Serializable {
    /**
     * key is the reference saved with a pricing entry, and value is the name shown to the user.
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
