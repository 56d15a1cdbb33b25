/*
 * Holds its fields plainly, with one getter and setter each and no checks. The screens fill it
 * before a send or a save, and the counts are read back from it once a send is answered.
 */
package zalravo.zenscale.zenorder.bulk_sms;

/**
 * An SMS campaign: its text, state and send counts.
 */
public class struct_campaign_head {
    /**
     * When built in this package, the id is CP followed by epoch milliseconds, and the status
     * holds one of the const_campaign_status values.
     */
    private String id, name, message, status;
    /**
     * The total is the recipient count when the head is built. sucess and failure stay 0 until
     * set.
     */
    private int total, sucess, failure;
    /**
     * Both screens here set this from utils.get_current_day_millis.
     */
    private long dateinms;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSucess() {
        return sucess;
    }

    public void setSucess(int sucess) {
        this.sucess = sucess;
    }

    public int getFailure() {
        return failure;
    }

    public void setFailure(int failure) {
        this.failure = failure;
    }

    public long getDateinms() {
        return dateinms;
    }

    public void setDateinms(long dateinms) {
        this.dateinms = dateinms;
    }
}
