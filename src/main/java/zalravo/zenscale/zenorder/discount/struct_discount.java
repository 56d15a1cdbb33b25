/*
 * Holds one discount's description, key and rate, read from and written to Firebase through its
 * getters and setters. The edit position, editing flag and selection flag carry screen state only
 * and are marked @Exclude, so they are never stored.
 */
package zalravo.zenscale.zenorder.discount;

import com.google.firebase.database.Exclude;

import java.io.Serializable;

public class struct_discount  implements Serializable {
    private String  desc,key;
    private float rate;
    private int edit_position;
    private boolean  editing,is_selected;



    /**
     * Firebase's getValue(struct_discount.class) needs this no-argument constructor to build
     * objects from snapshots.
     */
    public  struct_discount()
    {

    }


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public  String  getDesc()
    {
        return  desc;
    }
    public  void setDesc(String desc)
    {
        this .desc=desc;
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

    /**
     * The rate is a float, so text built from it always shows a decimal part, such as 5.0.
     */
    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

   @Exclude
    public boolean isIs_selected() {
        return is_selected;
    }
   @Exclude
    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }


}
