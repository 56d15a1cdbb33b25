/*
 * Plain holder for one dashboard box: its type, a count, a quantity and a value, a visible flag, a
 * period label, a searchtype and a starting date. No logic ties the fields together. visible
 * starts false, numbers start at 0 and Strings at null, so a new box reports isVisible false until
 * it is set.
 */
package zalravo.zenscale.zenorder.dashboard;

public class struct_dashboard_boxes {
    private int type, count;
    /**
     * qty and value are floats, so large totals keep only about seven significant digits:
     * 12345678.9 reads back as 12345679.
     */
    private float qty, value;
    private boolean visible;
    private String period, searchtype;
    private long date_from;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float getQty() {
        return qty;
    }

    public void setQty(float qty) {
        this.qty = qty;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public long getDate_from() {
        return date_from;
    }

    public void setDate_from(long date_from) {
        this.date_from = date_from;
    }

    public String getSearchtype() {
        return searchtype;
    }

    public void setSearchtype(String searchtype) {
        this.searchtype = searchtype;
    }
}
