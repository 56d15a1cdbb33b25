/*
 * Holds one size row of an article: the material's key, name, HSN code and prices, with the
 * quantity entered. It is a plain bean with no checks, so quantity and prices start at 0 and the
 * strings start null.
 */
package zalravo.zenscale.zenorder.material;

/**
 * A size of an article with its material data and the quantity entered.
 */
public class struct_size_qty {
    private String key, name, size;
    /**
     * qty is a float, so fractional quantities such as 1.5 are kept as entered.
     */
    private float qty;
    private String hsn_code;
    /**
     * map has a getter but no setter, so code outside this class cannot set it through a method.
     * It reads 0 unless it is filled some other way.
     */
    private float mrp, price, map;
    /**
     * batch and ptype also have only getters, so through methods they can only be read. They stay
     * null unless they are filled some other way.
     */
    private String batch, ptype;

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

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public float getQty() {
        return qty;
    }

    public void setQty(float qty) {
        this.qty = qty;
    }

    public String getHsn_code() {
        return hsn_code;
    }

    public void setHsn_code(String hsn_code) {
        this.hsn_code = hsn_code;
    }

    public float getMrp() {
        return mrp;
    }

    public void setMrp(float mrp) {
        this.mrp = mrp;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getMap() {
        return map;
    }

    public String getBatch() {
        return batch;
    }

    public String getPtype() {
        return ptype;
    }
}
