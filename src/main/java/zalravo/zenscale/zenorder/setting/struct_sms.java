/*
 * Holds three strings for an SMS entry: type, text and key. Each starts as null, and the setters
 * store any value, null included.
 */
package zalravo.zenscale.zenorder.setting;

public class struct_sms {
    private String type, text, key;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
