package zalravo.zenscale.zenorder.booking;

import java.io.Serializable;

/**
 * One tax of a line, e.g. type "CGST" with its rate and amount; stored with the line.
 */
public class struct_tax_entries implements Serializable {
    private String type;
    /**
     * rate and amount are float, so amounts keep only about seven significant digits.
     */
    private float rate, value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
