/*
 * Plain holder pairing a float value with a millisecond timestamp; both stay zero until their
 * setters are called.
 */
package zalravo.zenscale.zenorder.dashboard;

public class struct_date_dashboard_log {
    private float value;
    private long dateinms;


    public long getDateinms() {
        return dateinms;
    }

    public void setDateinms(long dateinms) {
        this.dateinms = dateinms;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
