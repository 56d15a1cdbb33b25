/*
 * Record of one physical count: id, material and batch strings, a float quantity and a long date,
 * exposed through getters and setters for mapping by property name.
 */
package zalravo.zenscale.zenorder.inventory;

/**
 * A physical inventory count of a material batch on a date.
 */
public class struct_physical_inv {
    private String id, material, batch;
    private float qty;
    private long date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public float getQty() {
        return qty;
    }

    public void setQty(float qty) {
        this.qty = qty;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
