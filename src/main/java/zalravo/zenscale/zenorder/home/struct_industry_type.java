/*
 * Holds one industry type: key and value strings plus an exists flag, each with a getter and
 * setter.
 */
package zalravo.zenscale.zenorder.home;

public class struct_industry_type {
    private String key, value;
    private boolean exists;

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

    public boolean isExists() {
        return exists;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }
}
