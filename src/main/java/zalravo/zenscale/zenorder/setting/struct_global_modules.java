/*
 * Plain holder of five global module settings, one int each for booking, sales order, sales
 * invoice, purchase and material. The setters store any int unchecked, and a field never set reads
 * back as 0.
 */
package zalravo.zenscale.zenorder.setting;

public class struct_global_modules {
    /**
     * Java defaults leave all five at 0 until a setter runs.
     */
    private int booking, salesorder, salesinvoice, purchase, material;

    public int getBooking() {
        return booking;
    }

    public void setBooking(int booking) {
        this.booking = booking;
    }

    public int getSalesorder() {
        return salesorder;
    }

    public void setSalesorder(int salesorder) {
        this.salesorder = salesorder;
    }

    public int getSalesinvoice() {
        return salesinvoice;
    }

    public void setSalesinvoice(int salesinvoice) {
        this.salesinvoice = salesinvoice;
    }

    public int getPurchase() {
        return purchase;
    }

    public void setPurchase(int purchase) {
        this.purchase = purchase;
    }

    public int getMaterial() {
        return material;
    }

    public void setMaterial(int material) {
        this.material = material;
    }
}
