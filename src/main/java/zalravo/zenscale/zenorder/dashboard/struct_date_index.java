/*
 * Plain holder pairing a millisecond timestamp with an int index, both zero until set through the
 * setters.
 */
package zalravo.zenscale.zenorder.dashboard;

public class struct_date_index {
    private long date_in_ms;
    private int index;

    public long getDate_in_ms() {
        return date_in_ms;
    }

    public void setDate_in_ms(long date_in_ms) {
        this.date_in_ms = date_in_ms;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
