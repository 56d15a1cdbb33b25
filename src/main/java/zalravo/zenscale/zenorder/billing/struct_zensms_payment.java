/*
 * Plain holder for a payment record: creation and purchase values, transaction id, mode, price and
 * amount paid, with getters and setters and no checks.
 */
package zalravo.zenscale.zenorder.billing;

public class struct_zensms_payment {
    private long creon,purchase;
    private String transaction_id,mode;
    private float price;
    /**
     * Unlike price, amountpaid is a boxed Float, so it starts as null, and unboxing it without a
     * check throws NullPointerException.
     */
    private Float amountpaid;

    public Float getAmountpaid() {
        return amountpaid;
    }

    public void setAmountpaid(Float amountpaid) {
        this.amountpaid = amountpaid;
    }

    public long getCreon() {
        return creon;
    }

    public void setCreon(long creon) {
        this.creon = creon;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public long getPurchase() {
        return purchase;
    }

    public void setPurchase(long purchase) {
        this.purchase = purchase;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
