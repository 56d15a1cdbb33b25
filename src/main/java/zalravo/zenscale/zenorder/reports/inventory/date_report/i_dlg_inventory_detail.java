package zalravo.zenscale.zenorder.reports.inventory.date_report;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.inventory.struct_inventory;

/**
 * Callbacks from fire_inventory_report with the inventory log of a batch.
 */
public interface i_dlg_inventory_detail {
    void none_created();
    /**
     * The log rows of one batch.
     */
    void data_fetched(ArrayList<struct_inventory> list);
}
