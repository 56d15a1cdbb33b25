/*
 * Holds the signed-in account: company and user identity strings, a plan, a pricing master and a
 * variance list. Getters and setters store and return these by reference, without copying.
 */
package zalravo.zenscale.zenorder.structures;

import java.util.ArrayList;
import zalravo.zenscale.zenorder.pricing.struct_auto_pricing;
import zalravo.zenscale.zenorder.pricing.struct_variance;

/**
 * The signed-in account (constants.const_sa), kept as JSON in the prefs.
 */
public class struct_account {
    /**
     * user_name has a getter but no setter, while country and state_code have setters but no
     * getters. Through this class, user_name can only be read and those two only written.
     */
    private String company_code, company_name, uid, role, email, password, type, user_name, country, state_code;
    private struct_plan sp;
    private struct_auto_pricing pricing_master;
    private ArrayList<struct_variance> variance;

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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setState_code(String state_code) {
        this.state_code = state_code;
    }

    public struct_plan getSp() {
        return sp;
    }

    /**
     * The plan object is held by reference, so later changes to it show through getSp.
     */
    public void setSp(struct_plan sp) {
        this.sp = sp;
    }

    public struct_auto_pricing getPricing_master() {
        return pricing_master;
    }

    public void setPricing_master(struct_auto_pricing pricing_master) {
        this.pricing_master = pricing_master;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this account's list.
     * It is null until set.
     */
    public ArrayList<struct_variance> getVariance() {
        return variance;
    }

    public void setVariance(ArrayList<struct_variance> variance) {
        this.variance = variance;
    }
}
