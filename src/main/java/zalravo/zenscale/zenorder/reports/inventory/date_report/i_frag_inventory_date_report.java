package zalravo.zenscale.zenorder.reports.inventory.date_report;

import java.util.ArrayList;

/**
 * Callbacks with the dated sales and purchase lines of a material.
 */
public interface i_frag_inventory_date_report {
    /**
     * The year is passed as text.
     */
    void search_initiate(String year);
    void none_created();
    /**
     * The rows sort oldest first, through their compareTo.
     */
    void data_fetched(ArrayList<struct_inevntory_date_report> list);
}
