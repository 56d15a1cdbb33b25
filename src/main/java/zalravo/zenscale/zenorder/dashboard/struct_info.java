/*
 * Serializable holder of a period label, a float quantity and a list of struct_status_log entries.
 */
package zalravo.zenscale.zenorder.dashboard;

import java.io.Serializable;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.booking.struct_status_log;

public class struct_info implements Serializable{
    private String period;
    private float qty;

    /**
     * The setter keeps the caller's list itself, so later changes to it show here; serializing
     * this object also needs every entry to be serializable.
     */
    private ArrayList<struct_status_log> list;

    public ArrayList<struct_status_log> getList() {
        return list;
    }

    public void setList(ArrayList<struct_status_log> list) {
        this.list = list;
    }

    public float getQty() {
        return qty;
    }

    public void setQty(float qty) {
        this.qty = qty;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }
}
