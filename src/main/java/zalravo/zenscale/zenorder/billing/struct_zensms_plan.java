/*
 * Holds two long counters, purchase and balance, each with a plain getter and setter and no link
 * enforced between them.
 */
package zalravo.zenscale.zenorder.billing;

public class struct_zensms_plan {
private long purchase;
    private long balance;

    public long getPurchase() {
        return purchase;
    }

    public void setPurchase(long purchase) {
        this.purchase = purchase;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }
}
