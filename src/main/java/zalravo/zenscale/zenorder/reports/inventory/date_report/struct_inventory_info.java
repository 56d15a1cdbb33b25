/*
 * Pairs one struct_inventory_listing with the list of its movements. Both fields are null until
 * set, and the getters return the stored objects themselves.
 */
package zalravo.zenscale.zenorder.reports.inventory.date_report;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;

/**
 * A batch listing with its dated movements, for the inventory Excel file.
 */
public class struct_inventory_info {
    private struct_inventory_listing si;
    /**
     * Sorting this with Collections.sort puts the movements oldest first, by their compareTo.
     */
    private ArrayList<struct_inevntory_date_report> sidr_list;

    public struct_inventory_listing getSi() {
        return si;
    }

    public void setSi(struct_inventory_listing si) {
        this.si = si;
    }

    public ArrayList<struct_inevntory_date_report> getSidr_list() {
        return sidr_list;
    }

    public void setSidr_list(ArrayList<struct_inevntory_date_report> sidr_list) {
        this.sidr_list = sidr_list;
    }
}
