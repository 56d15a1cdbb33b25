/*
 * Holds one opening-stock entry of a material as plain fields, each with a getter and setter, so a
 * data-mapping library or the calling code can fill and read it. No method checks or derives a
 * value. Because it is Serializable, it can be put into an Intent or Bundle as a serializable
 * extra.
 */
package zalravo.zenscale.zenorder.material;

import java.io.Serializable;

/**
 * Opening stock of a material for one batch and year (product opening_Stock node).
 */
public class struct_opening_stock implements Serializable {
    /**
     * The identity fields stay null until set, and this class does not check them for emptiness or
     * duplicates.
     */
    private String key, material_id, year, batch;
    /**
     * All amounts are float and start at 0, so an entry that was never filled reads as zero
     * quantity and value, not as missing.
     */
    private float cp, old_cp, sp, mrp, opening_qty, opening_val;
    /**
     * deletion starts false, and only setDeletion changes it. Nothing in this class acts on it.
     */
    private boolean deletion;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public float getCp() {
        return cp;
    }

    public void setCp(float cp) {
        this.cp = cp;
    }

    public float getOld_cp() {
        return old_cp;
    }

    public void setOld_cp(float old_cp) {
        this.old_cp = old_cp;
    }

    public float getSp() {
        return sp;
    }

    public void setSp(float sp) {
        this.sp = sp;
    }

    public float getMrp() {
        return mrp;
    }

    public void setMrp(float mrp) {
        this.mrp = mrp;
    }

    public float getOpening_qty() {
        return opening_qty;
    }

    public void setOpening_qty(float opening_qty) {
        this.opening_qty = opening_qty;
    }

    public float getOpening_val() {
        return opening_val;
    }

    public void setOpening_val(float opening_val) {
        this.opening_val = opening_val;
    }

    public boolean isDeletion() {
        return deletion;
    }

    public void setDeletion(boolean deletion) {
        this.deletion = deletion;
    }
}
