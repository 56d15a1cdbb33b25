/*
 * Holder for one payment row: a date as a long, day, type and document number as Strings, and the
 * amount as a float.
 */
package zalravo.zenscale.zenorder.dashboard;

public class struct_payment_detail {
    private long date;
    private String day, type, document_no;
    /**
     * payment is a float, so an amount keeps only about seven significant digits.
     */
    private float payment;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDocument_no() {
        return document_no;
    }

    public void setDocument_no(String document_no) {
        this.document_no = document_no;
    }

    public float getPayment() {
        return payment;
    }

    public void setPayment(float payment) {
        this.payment = payment;
    }
}
