/*
 * Pairs one purchase head (struct_purchase_h) with its item rows (struct_purchase_i); both stay
 * null until set.
 */
package zalravo.zenscale.zenorder.reports.purchase.date_report;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.purchase.struct_purchase_h;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;

/**
 * A purchase head with its items.
 */
public class struct_purchase_info {
    private struct_purchase_h sbh;
    /**
     * The getter returns this list itself, so items added through it belong to this object.
     */
    private ArrayList<struct_purchase_i> spi_list;

    public struct_purchase_h getSbh() {
        return sbh;
    }

    public void setSbh(struct_purchase_h sbh) {
        this.sbh = sbh;
    }

    public ArrayList<struct_purchase_i> getSpi_list() {
        return spi_list;
    }

    public void setSpi_list(ArrayList<struct_purchase_i> spi_list) {
        this.spi_list = spi_list;
    }
}
