/*
 * Holds one cost-price slab as a Firebase-mapped bean: a key, the from and to bounds, and a
 * margin. No method checks the values, so a slab with from greater than to, or overlapping slabs,
 * pass through this class unnoticed.
 */
package zalravo.zenscale.zenorder.pricing;

import com.google.firebase.database.Exclude;

/**
 * A cost-price slab: from and to cost price and the margin applied.
 */
public class struct_price_slab {
    private String key;
    private float from, to, margin;
    private int edit_position;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public float getFrom() {
        return from;
    }

    public void setFrom(float from) {
        this.from = from;
    }

    public float getTo() {
        return to;
    }

    public void setTo(float to) {
        this.to = to;
    }

    public float getMargin() {
        return margin;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    @Exclude
    public int getEdit_position() {
        return edit_position;
    }

    @Exclude
    public void setEdit_position(int edit_position) {
        this.edit_position = edit_position;
    }
}
