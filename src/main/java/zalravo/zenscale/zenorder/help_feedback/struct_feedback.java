/*
 * Plain holder for one feedback entry: company code, the user's email and name, the remark text
 * and a date_time long, each with a getter and setter so a mapper can fill or read it by property
 * name.
 */
package zalravo.zenscale.zenorder.help_feedback;

public class struct_feedback {
    private String company_code, user_email, user_name, remarks;
    private long date_time;

    public String getCompany_code() {
        return company_code;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public long getDate_time() {
        return date_time;
    }

    public void setDate_time(long date_time) {
        this.date_time = date_time;
    }
}
