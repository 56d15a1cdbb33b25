/*
 * Holds a company code with a user count and an end time in milliseconds, as a plain bean with no
 * checks.
 */
package zalravo.zenscale.zenorder.registration;

public class struct_client_log {
    private String company_code;
    /**
     * users is an int that defaults to 0, and nothing here limits it.
     */
    private int users;
    private long end_date_ms;

    public String getCompany_code() {
        return company_code;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    public int getUsers() {
        return users;
    }

    public void setUsers(int users) {
        this.users = users;
    }

    public long getEnd_date_ms() {
        return end_date_ms;
    }

    public void setEnd_date_ms(long end_date_ms) {
        this.end_date_ms = end_date_ms;
    }
}
