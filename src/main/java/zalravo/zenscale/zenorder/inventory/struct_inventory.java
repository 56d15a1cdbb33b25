package zalravo.zenscale.zenorder.inventory;

/**
 * A row of the inventory date log: its type; the document and date are the node keys.
 */
public class struct_inventory {
    /**
     * Only type can be read back; doc and dateinms have setters only.
     */
    private String type, doc;
    private long dateinms;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    public void setDateinms(long dateinms) {
        this.dateinms = dateinms;
    }
}
