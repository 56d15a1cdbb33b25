/*
 * Holds a plan: its price as a float, trial_days as an int, and desc and type strings, all set and
 * read through plain accessors.
 */
package zalravo.zenscale.zenorder.structures;

public class struct_plan {
    /**
     * A float price keeps about seven significant digits, and an unset price reads 0.
     */
    private float price;
    private int trial_days;
    private String desc, type;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getTrial_days() {
        return trial_days;
    }

    public void setTrial_days(int trial_days) {
        this.trial_days = trial_days;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
