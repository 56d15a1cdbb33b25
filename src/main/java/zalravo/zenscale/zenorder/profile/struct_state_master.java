/*
 * A key and value pair of strings. dlg_country_list fills it with an ISO country code as key and
 * the English name as value.
 */
package zalravo.zenscale.zenorder.profile;

public class struct_state_master {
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
