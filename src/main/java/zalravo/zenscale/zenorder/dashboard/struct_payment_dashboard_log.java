/*
 * Serializable record for one dashboard payment entry: cash, card and cheque amounts, monthly cash
 * and card totals, quantity, value, a type code, period and search settings, a document number and
 * a key. Its getters and setters double as the property names when the Firebase Realtime Database
 * mapper reads or writes it, and the single @Exclude pair keeps the customer name out of that
 * mapping.
 */
package zalravo.zenscale.zenorder.dashboard;

import com.google.firebase.database.Exclude;

import java.io.Serializable;

public class struct_payment_dashboard_log implements Serializable{
    private String day;
    private long date;
    private String document_no;
    private float pay_cash;
    private float pay_card;
    private float pay_cash_month;
    private float pay_card_month;
    private float pay_cheque;
    private float qty;
    private float value;
    private int type;
    private String period;
    private String search_type;
    private long date_from;
    /**
     * A separate property from search_type; the mapper derives names from the getters, so
     * getSearch_type and getSearchtype give two different keys.
     */
    private String searchtype;

    public long getDate_from() {
        return date_from;
    }

    public void setDate_from(long date_from) {
        this.date_from = date_from;
    }

    public String getSearchtype() {
        return searchtype;
    }

    public void setSearchtype(String searchtype) {
        this.searchtype = searchtype;
    }

    /**
     * A boxed Long, so unlike the primitive fields it stays null when never set; unboxing a null
     * getCount() result into a long throws NullPointerException.
     */
    private Long count;

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getSearch_type() {
        return search_type;
    }

    public void setSearch_type(String search_type) {
        this.search_type = search_type;
    }

    public float getPay_card() {
        return pay_card;
    }

    public void setPay_card(float pay_card) {
        this.pay_card = pay_card;
    }

    public float getPay_cash() {
        return pay_cash;
    }

    public void setPay_cash(float pay_cash) {
        this.pay_cash = pay_cash;
    }

    public String getDocument_no() {
        return document_no;
    }

    public void setDocument_no(String document_no) {
        this.document_no = document_no;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public float getPay_cash_month() {
        return pay_cash_month;
    }

    public void setPay_cash_month(float pay_cash_month) {
        this.pay_cash_month = pay_cash_month;
    }

    public float getPay_card_month() {
        return pay_card_month;
    }

    public void setPay_card_month(float pay_card_month) {
        this.pay_card_month = pay_card_month;
    }

    public float getQty() {
        return qty;
    }

    public void setQty(float qty) {
        this.qty = qty;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getPay_cheque() {
        return pay_cheque;
    }

    public void setPay_cheque(float pay_cheque) {
        this.pay_cheque = pay_cheque;
    }
    private String customer_name;

    @Exclude
    public String getCustomer_name() {
        return customer_name;
    }

    @Exclude
    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }
    private String hash_key;

    public String getHash_key() {
        return hash_key;
    }

    public void setHash_key(String hash_key) {
        this.hash_key = hash_key;
    }
}
