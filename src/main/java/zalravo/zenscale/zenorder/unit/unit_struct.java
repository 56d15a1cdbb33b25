/*
 * Holds one unit's name and deleted flag for Firebase. @Exclude keeps key and edit_position out of
 * the stored fields, so key comes from the node name and edit_position stays local, starting at 0.
 */
package zalravo.zenscale.zenorder.unit;

import com.google.firebase.database.Exclude;
import java.io.Serializable;

/**
 * A unit, the twin of structures.cat_struct. Serializable because struct_product carries one;
 * the key is the node's key.
 */
public class unit_struct implements Serializable {
    /**
     * isdeleted is a String, not a boolean, and stays null until set.
     */
    private String key, value, isdeleted;
    private int edit_position;

    @Exclude
    public String getKey() {
        return key;
    }

    @Exclude
    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIsdeleted() {
        return isdeleted;
    }

    public void setIsdeleted(String isdeleted) {
        this.isdeleted = isdeleted;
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
