/*
 * Holds a user registration record: identity and contact strings, role, company code and name,
 * source, location with state code, type and parent company, a creation time, a completion flag
 * and a nested payment status. Each field has a plain getter and setter, and no method checks or
 * derives a value.
 */
package zalravo.zenscale.zenorder.registration;

import zalravo.zenscale.zenorder.billing.struct_check_status;

/**
 * There is only the implicit no-argument constructor, so a record is created empty and filled
 * through the setters.
 */
public class struct_register {
    /**
     * All fourteen strings are null until set. state and state_code are kept apart, and nothing
     * here keeps them consistent.
     */
    private String uid, email, password, name, mobile, role, company_code, company_name, source, country, state, state_code, type, parent_comp;
    /**
     * cretm is a long that defaults to 0. Its unit is chosen by whoever sets it.
     */
    private long cretm;
    /**
     * complete starts false, so a new record reads as incomplete until setComplete(true) is
     * called.
     */
    private boolean complete;
    /**
     * payment_status starts null and is stored and returned as the same struct_check_status
     * reference.
     */
    private struct_check_status payment_status;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState_code() {
        return state_code;
    }

    public void setState_code(String state_code) {
        this.state_code = state_code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParent_comp() {
        return parent_comp;
    }

    public void setParent_comp(String parent_comp) {
        this.parent_comp = parent_comp;
    }

    public long getCretm() {
        return cretm;
    }

    public void setCretm(long cretm) {
        this.cretm = cretm;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public struct_check_status getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(struct_check_status payment_status) {
        this.payment_status = payment_status;
    }
}
