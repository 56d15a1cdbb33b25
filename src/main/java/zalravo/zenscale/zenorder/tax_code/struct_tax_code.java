/*
 * Serializable record for one tax code: its value, rate, cess and deletion flag, plus a key and an
 * edit position. The @Exclude annotations keep key and edit_position out of Firebase Realtime
 * Database mapping, so only value, rate, cess and isdeleted are written or read there. key and
 * edit_position are set by app code; for example, frag_tax_code stores the adapter position before
 * a removal.
 */
package zalravo.zenscale.zenorder.tax_code;

import com.google.firebase.database.Exclude;

import java.io.Serializable;

public class struct_tax_code implements Serializable {
    private String value, isdeleted;
    private float cess, rate;

    private String key;
    private int edit_position;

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

    @Exclude
    public int getEdit_position() {
        return edit_position;
    }

    @Exclude
    public void setEdit_position(int edit_position) {
        this.edit_position = edit_position;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public float getCess() {
        return cess;
    }

    public void setCess(float cess) {
        this.cess = cess;
    }


    public String getIsdeleted() {
        return isdeleted;
    }

    public void setIsdeleted(String isdeleted) {
        this.isdeleted = isdeleted;
    }
}
