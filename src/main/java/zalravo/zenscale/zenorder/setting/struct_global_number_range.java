/*
 * Holds one number-range setting: a type string plus two longs, range and number_range_length.
 * Nothing here checks that the two longs agree, and unset fields read as null and 0.
 */
package zalravo.zenscale.zenorder.setting;

public class struct_global_number_range {
    private String type;
    private long range, number_range_length;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getRange() {
        return range;
    }

    public void setRange(long range) {
        this.range = range;
    }

    public long getNumber_range_length() {
        return number_range_length;
    }

    public void setNumber_range_length(long number_range_length) {
        this.number_range_length = number_range_length;
    }
}
