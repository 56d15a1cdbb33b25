/*
 * Carries one discount coupon between screens and the Firebase database: key, code, description,
 * rate and validity in ms are mapped, while the members whose accessors carry @Exclude hold only
 * list-screen state that the database mapper neither writes nor reads.
 */
package zalravo.zenscale.zenorder.discount_coupon;

import com.google.firebase.database.Exclude;

import java.io.Serializable;

/**
 * Discount coupon: code, description, rate and the last valid day in ms.
 */
public class struct_discount_coupon implements Serializable {
    private String key, code, desc;
    private float rate;
    /**
     * Milliseconds value that both getValidity_date and getValidity_date_ms return.
     */
    private long validity_date_ms;
    /**
     * Row position and editing/selection flags for the list UI; they stay out of the database,
     * though Java serialization still carries them.
     */
    private int edit_position;
    private boolean editing, selected;

    /**
     * The validity date as stored (ms), for the Excel export.
     */
    @Exclude
    public long getValidity_date() {
        return validity_date_ms;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public long getValidity_date_ms() {
        return validity_date_ms;
    }

    public void setValidity_date_ms(long validity_date_ms) {
        this.validity_date_ms = validity_date_ms;
    }

    @Exclude
    public int getEdit_position() {
        return edit_position;
    }

    @Exclude
    public void setEdit_position(int edit_position) {
        this.edit_position = edit_position;
    }

    @Exclude
    public boolean isEditing() {
        return editing;
    }

    @Exclude
    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    @Exclude
    public boolean isSelected() {
        return selected;
    }

    @Exclude
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
