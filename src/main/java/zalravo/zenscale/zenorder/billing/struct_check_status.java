/*
 * Billing status record: an end date in milliseconds, a status string, a user count and a uid.
 * fire_billing.save_payment fills one with status "P" and the paying user's uid, then writes it to
 * the subscription's billing node.
 */
package zalravo.zenscale.zenorder.billing;

public class struct_check_status {
    private long end_date_ms;
    private String status, uid;
    private int users;

    public long getEnd_date_ms() {
        return end_date_ms;
    }

    public void setEnd_date_ms(long end_date_ms) {
        this.end_date_ms = end_date_ms;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getUsers() {
        return users;
    }

    public void setUsers(int users) {
        this.users = users;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
