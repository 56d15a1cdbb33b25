/*
 * Declares twenty no-argument void callbacks, each named for a data area with a _done suffix, such
 * as agent_done, tax_done and hsn_done; the interface fixes no order among them.
 */
package zalravo.zenscale.zenorder.database;

public interface db_flow {
    public void agent_done();
    public void booking_done();
    public void sales_order_done();
    void sales_channel_done();
    void transfer_out_done();

    void discount_coupon_done();

    void sales_return_done();

    void sales_invoice_done();

    void tax_done();

    void customer_done();

    void discount_done();

    void material_done();

    void unit_done();

    void category_done();

    void vendor_done();

    void purchase_done();

    void purchase_return_done();

    void inventory_done();

    void stage_done();

    void hsn_done();
}
