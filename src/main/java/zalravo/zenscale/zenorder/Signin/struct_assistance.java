/*
 * Key and title of one settings row; Settings and UserSettings build these, and the key picks the
 * row's area.
 */
package zalravo.zenscale.zenorder.Signin;

public class struct_assistance {
    private String key, title;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
