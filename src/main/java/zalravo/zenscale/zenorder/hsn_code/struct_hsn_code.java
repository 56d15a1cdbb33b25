/*
 * Holds one HSN/SAC code: its rate value, lower and upper slab bounds, type, description and
 * deletion status. The getters and setters marked with Firebase's @Exclude keep the key, the three
 * tax_code objects, edit_position and isLast out of Firebase's field mapping. The remaining
 * properties are mapped as plain fields. Java serialization also writes the tax_code fields,
 * because they are not transient, so struct_tax_code must be Serializable for it to succeed.
 */
package zalravo.zenscale.zenorder.hsn_code;

import com.google.firebase.database.Exclude;

import java.io.Serializable;

import zalravo.zenscale.zenorder.tax_code.struct_tax_code;

public class struct_hsn_code implements Serializable {

    private String key;
    private String value;
    private String slab_lower;
    private String slab_upper;
    /**
     * Set to constants.const_key_deletion when the code is removed, so the record is kept but
     * flagged.
     */
    private String isdeleted;
    private String type;
    private String desc;
    private struct_tax_code value_tax;
    private struct_tax_code slab_lower_tax;
    private struct_tax_code slab_upper_tax;
    private long slab_value;
    /**
     * The list position recorded before a long-click removal is sent to fire_hsn_code.
     */
    private int edit_position;
    private boolean isLast;


    @Exclude
    public struct_tax_code getValue_tax() {
        return value_tax;
    }

    @Exclude
    public void setValue_tax(struct_tax_code value_tax) {
        this.value_tax = value_tax;
    }

    @Exclude
    public struct_tax_code getSlab_lower_tax() {
        return slab_lower_tax;
    }

    @Exclude
    public void setSlab_lower_tax(struct_tax_code slab_lower_tax) {
        this.slab_lower_tax = slab_lower_tax;
    }

    @Exclude
    public struct_tax_code getSlab_upper_tax() {
        return slab_upper_tax;
    }

    @Exclude
    public void setSlab_upper_tax(struct_tax_code slab_upper_tax) {
        this.slab_upper_tax = slab_upper_tax;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Exclude
    public String getKey() {
        return key;
    }

    @Exclude
    public void setKey(String key) {
        this.key = key;
    }

    public String getSlab_lower() {
        return slab_lower;
    }

    public void setSlab_lower(String slab_lower) {
        this.slab_lower = slab_lower;
    }

    public String getSlab_upper() {
        return slab_upper;
    }

    public void setSlab_upper(String slab_upper) {
        this.slab_upper = slab_upper;
    }

    public long getSlab_value() {
        return slab_value;
    }

    public void setSlab_value(long slab_value) {
        this.slab_value = slab_value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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
    public boolean isLast() {
        return isLast;
    }

    @Exclude
    public void setLast(boolean last) {
        isLast = last;
    }

    public String getIsdeleted() {
        return isdeleted;
    }

    public void setIsdeleted(String isdeleted) {
        this.isdeleted = isdeleted;
    }
}
