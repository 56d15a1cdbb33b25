/*
 * Plain bean for one customer, read and written by the Firebase mapper through its getters and
 * setters and by Java serialization. Each getter and setter pair maps to a database field except
 * edit_position, which @Exclude keeps out of the database. The nested sales_channel_struct is
 * written as a child object next to the sales_channel String. Primitive fields read as 0 when a
 * stored record lacks them.
 */
package zalravo.zenscale.zenorder.customer;

import com.google.firebase.database.Exclude;

import java.io.Serializable;

import zalravo.zenscale.zenorder.pricing.struct_sales_channel;

/**
 * Customer master record (Firebase customer node, SQLite table customer).
 */
public class struct_customer implements Serializable {
    private String key, name, address, city, country;
    private long dobmls;
    private String email, gstn_no;
    /**
     * Held as a long, so a number with a leading zero loses it: 09876 is stored as 9876. Numbers
     * longer than a long can hold cannot be stored here.
     */
    private long mobile;
    private String pin_code, sales_channel;
    /**
     * Java serialization of a customer includes this object, so its class must be serializable for
     * that to succeed.
     */
    private struct_sales_channel sales_channel_struct;
    /**
     * isdeleted is a String, not a boolean, so its value is whatever text the writer stored.
     */
    private String state, state_code, scale_id, source, isdeleted;
    /**
     * Not transient, so Java serialization carries it even though the database never stores it.
     */
    private int edit_position;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public long getDobmls() {
        return dobmls;
    }

    public void setDobmls(long dobmls) {
        this.dobmls = dobmls;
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

    public String getSales_channel() {
        return sales_channel;
    }

    public void setSales_channel(String sales_channel) {
        this.sales_channel = sales_channel;
    }

    public struct_sales_channel getSales_channel_struct() {
        return sales_channel_struct;
    }

    public void setSales_channel_struct(struct_sales_channel sales_channel_struct) {
        this.sales_channel_struct = sales_channel_struct;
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

    public String getScale_id() {
        return scale_id;
    }

    public void setScale_id(String scale_id) {
        this.scale_id = scale_id;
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
