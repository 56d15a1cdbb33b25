/*
 * Links a company code to a company name and an email as three string properties with plain
 * getters and setters. No field is checked or required.
 */
package zalravo.zenscale.zenorder.registration;

public class struct_global_account {
    /**
     * All three fields start null.
     */
    private String company_code, company_name, email;

    public String getCompany_code() {
        return company_code;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
