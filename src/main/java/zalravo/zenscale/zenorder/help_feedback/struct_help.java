/*
 * Serializable help article record mapped to and from the database, with its key kept only in
 * memory.
 */
package zalravo.zenscale.zenorder.help_feedback;

import com.google.firebase.database.Exclude;

import java.io.Serializable;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.control_panel.struct_visuals;

public class struct_help implements Serializable{
    // question text; the accessor names map to the database fields
    private String P;
    // answer text
    private String S;
    private String key;
    /**
     * Filled from a visuals child of the article if one is present; the screens here load visuals
     * from a separate node instead.
     */
    private ArrayList<struct_visuals> visuals;

    public String getP() {
        return P;
    }

    public void setP(String P) {
        this.P = P;
    }

    public String getS() {
        return S;
    }

    public void setS(String S) {
        this.S = S;
    }
    @Exclude
    public String getKey() {
        return key;
    }
    @Exclude
    public void setKey(String key) {
        this.key = key;
    }

    public ArrayList<struct_visuals> getVisuals() {
        return visuals;
    }

    public void setVisuals(ArrayList<struct_visuals> visuals) {
        this.visuals = visuals;
    }

}
