package zalravo.zenscale.zenorder.control_panel;

import android.net.Uri;
import com.google.firebase.database.Exclude;
import java.io.Serializable;

/**
 * An image of a help entry. Serializable because struct_help carries a list of them; the picked Uri stays out of both the database and serialization.
 */
public class struct_visuals implements Serializable {
    private String key, desc;
    /**
     * order names the image's node under help/visuals/<article key>. Two images with equal order
     * share one node.
     */
    private int order;
    private transient Uri imageuri;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Exclude
    public Uri getImageuri() {
        return imageuri;
    }

    @Exclude
    public void setImageuri(Uri imageuri) {
        this.imageuri = imageuri;
    }
}
