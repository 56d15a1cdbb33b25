/*
 * Holds a key string and a number of days as an int, which is 0 until set. The setters store any
 * value.
 */
package zalravo.zenscale.zenorder.team;

public class struct_discount {
    private String key;
    private int days;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
