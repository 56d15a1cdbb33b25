/*
 * Holds a company profile as string fields plus a creation time in a long. Each has a plain getter
 * and setter with no checks, so any field may be null and the caller decides every format.
 */
package zalravo.zenscale.zenorder.profile;

/**
 * There is only the implicit no-argument constructor, so a bean-mapping library or caller creates
 * the object empty and fills it through the setters.
 */
public class struct_profile {
    /**
     * state and state_code are stored separately, and nothing here keeps them consistent; likewise
     * city, zip and country are free text.
     */
    private String companyName, email, phone, http, addLine1, addLine2, addLine3, city, state, state_code, zip, country, gstin, bank_details, source, type, parent_comp;
    /**
     * creation_date is a long that defaults to 0. Its unit and epoch are chosen by whoever sets
     * it.
     */
    private long creation_date;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * http is returned exactly as stored, with no scheme added or checked.
     */
    public String getHttp() {
        return http;
    }

    public void setHttp(String http) {
        this.http = http;
    }

    public String getAddLine1() {
        return addLine1;
    }

    public void setAddLine1(String addLine1) {
        this.addLine1 = addLine1;
    }

    public String getAddLine2() {
        return addLine2;
    }

    public void setAddLine2(String addLine2) {
        this.addLine2 = addLine2;
    }

    public String getAddLine3() {
        return addLine3;
    }

    public void setAddLine3(String addLine3) {
        this.addLine3 = addLine3;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * gstin is stored as given, with no format or length check.
     */
    public String getGstin() {
        return gstin;
    }

    public void setGstin(String gstin) {
        this.gstin = gstin;
    }

    public String getBank_details() {
        return bank_details;
    }

    public void setBank_details(String bank_details) {
        this.bank_details = bank_details;
    }

    /**
     * A profile read before setCreation_date is called reports 0 here, not a missing value.
     */
    public long getCreation_date() {
        return creation_date;
    }

    public void setCreation_date(long creation_date) {
        this.creation_date = creation_date;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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
}
