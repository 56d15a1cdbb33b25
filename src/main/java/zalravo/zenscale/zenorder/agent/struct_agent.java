/*
 * Bean that Firebase reads and writes through its getters and setters. It is Serializable, so it
 * can also go through Java serialization.
 */
package zalravo.zenscale.zenorder.agent;

import com.google.firebase.database.Exclude;

import java.io.Serializable;

/**
 * Agent master record (Firebase agent node, SQLite table agent).
 */
public class struct_agent implements Serializable {
    private String key, name;
    /**
     * Held as a long, so leading zeros of an entered number are not kept.
     */
    private long mobile;
    /**
     * A String flag, not a boolean.
     */
    private String isdeleted;
    private int edit_position;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getMobile() {
        return mobile;
    }

    public void setMobile(long mobile) {
        this.mobile = mobile;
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
