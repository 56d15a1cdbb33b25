/*
 * Holds one billing record: key, mode, transaction_id, status and enddate as strings, the amount
 * paid as a double, duration and users as ints, and creon as a long.
 */
package zalravo.zenscale.zenorder.structures;

public class struct_billing {
    /**
     * enddate is kept as a string, so any date-format checks or comparisons happen outside this
     * class.
     */
    private String key, mode, transaction_id, status, enddate;
    /**
     * amountpaid is a double, so an amount like 0.1 is held in binary and may not be exact. The
     * numeric fields read 0 until set.
     */
    private double amountpaid;
    private int duration, users;
    private long creon;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public double getAmountpaid() {
        return amountpaid;
    }

    public void setAmountpaid(double amountpaid) {
        this.amountpaid = amountpaid;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getUsers() {
        return users;
    }

    public void setUsers(int users) {
        this.users = users;
    }

    public long getCreon() {
        return creon;
    }

    public void setCreon(long creon) {
        this.creon = creon;
    }
}
