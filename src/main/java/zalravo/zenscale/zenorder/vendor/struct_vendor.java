/*
 * Holds one vendor's contact and tax fields as a serializable bean with a getter and setter per
 * field, so the Firebase database's bean mapping and Java serialization can both carry it. Only
 * edit_position is kept out of Firebase, through @Exclude on both of its accessors.
 */
package zalravo.zenscale.zenorder.vendor;

import com.google.firebase.database.Exclude;

import java.io.Serializable;

/**
 * Vendor master record (Firebase vendor node, SQLite table vendor); value is the name.
 */
public class struct_vendor implements Serializable {
    /**
     * These strings stay null until they are set, so a vendor read without a field keeps null for
     * it.
     */
    private String key, value, address, city, country, email, gstn_no;
    /**
     * The mobile number is a long, so it is 0 until set and a leading zero is lost, for example
     * 09876543210 is stored as 9876543210.
     */
    private long mobile;
    /**
     * pin_code and state_code are strings, unlike mobile, so leading zeros survive. isdeleted is
     * text rather than a boolean, so any check on it compares strings.
     */
    private String pin_code, state, state_code, source, isdeleted;
    /**
     * This field is 0 until set.
     */
    private int edit_position;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGstn_no() {
        return gstn_no;
    }

    public void setGstn_no(String gstn_no) {
        this.gstn_no = gstn_no;
    }

    public long getMobile() {
        return mobile;
    }

    public void setMobile(long mobile) {
        this.mobile = mobile;
    }

    public String getPin_code() {
        return pin_code;
    }

    public void setPin_code(String pin_code) {
        this.pin_code = pin_code;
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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getIsdeleted() {
        return isdeleted;
    }

    public void setIsdeleted(String isdeleted) {
        this.isdeleted = isdeleted;
    }

    @Exclude
    public int getEdit_position() {
        return edit_position;
    }

    @Exclude
    public void setEdit_position(int edit_position) {
        this.edit_position = edit_position;
    }
}
