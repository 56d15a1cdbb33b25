/*
 * Holds one document stage as mapped to and from the Firebase database: key, code, desc,
 * document_type and isdeleted strings, plus two values kept out of the database.
 */
package zalravo.zenscale.zenorder.status;

import com.google.firebase.database.Exclude;

import java.io.Serializable;

/**
 * A document stage: code and description for a document type.
 */
public class struct_stages implements Serializable {
    /**
     * isdeleted is a string, not a boolean, so readers compare text, and an unset value is null.
     */
    private String key, code, desc, document_type, isdeleted;
    private int edit_position;
    private boolean editing;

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

    public String getDocument_type() {
        return document_type;
    }

    public void setDocument_type(String document_type) {
        this.document_type = document_type;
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

    @Exclude
    public boolean isEditing() {
        return editing;
    }

    @Exclude
    public void setEditing(boolean editing) {
        this.editing = editing;
    }
}
