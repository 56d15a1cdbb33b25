/*
 * Callbacks through which header fetches, date searches, item and batch loads and party lookups
 * report back to a purchase list dialog; dlg_purchase_list implements every one of them.
 */
package zalravo.zenscale.zenorder.purchase;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.database.struct_search;

public interface i_dlg_booking_list {
    void data_fetched(struct_purchase_h p_m);
    void search_initiate(String month, struct_purchase_h sr, String period, long dateinms, struct_search st);
    void none_created();
    void item_fetched(struct_purchase_i pi);
    void send_info_fetched(ArrayList<struct_purchase_i> items, struct_purchase_h p_m);
    void batch_fetched(struct_booking_i sbi);
    /**
     * Sets the total that later item and batch callbacks compare their collected count against.
     */
    void item_count(long count);
    void vendor_data_fetched(struct_purchase_h p_m);
    void purchases_fetched(ArrayList<struct_purchase_h> p_m_arr);
    void customer_data_fetched(struct_purchase_h p_m);
}
