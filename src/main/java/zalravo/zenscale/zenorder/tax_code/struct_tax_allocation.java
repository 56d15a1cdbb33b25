package zalravo.zenscale.zenorder.tax_code;

/**
 * A tax split of the global rate allocation, e.g. type WithinState, value "CGST", rate 50.
 */
public class struct_tax_allocation {
    /**
     * No checks on any field: type and value stay null and rate stays 0 until set.
     */
    private String type, value;
    private float rate;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }
}
