/*
 * Declares the callbacks a conversion screen receives while it lists documents, searches them and
 * loads their customers, agents, lines, batches and line counts. initialise_search and
 * search_with_customer_agent restart the list for a month, and the second narrows it by a head and
 * a search setting.
 */
package zalravo.zenscale.zenorder.booking;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.database.struct_search;

/**
 * Callbacks from fire_booking_get, db_posting and the search dialog to the
 * conversion screens (convert_to_invoice, convert_to_sales_order).
 */
public interface i_convert_to_invoice {
    /**
     * data_fetched delivers either a whole list or one head at a time; implementers must handle
     * both.
     */
    void data_fetched(ArrayList<struct_booking_h> list);
    void data_fetched(struct_booking_h head);
    void search_data_fetched(struct_booking_h head);
    void search_none_exists();
    void customer_fetched(struct_booking_h head);
    void agent_fetched(struct_booking_h head);
    void item_fetched(struct_booking_i item);
    void item_arr_fetched(ArrayList<struct_booking_i> items);
    /**
     * This variant hands over the lines without their batch data, unlike item_arr_fetched.
     */
    void item_arr_fetched_without_batch(ArrayList<struct_booking_i> items);
    void batch_fetched(struct_booking_i item);
    void item_count_fetched(long count);
    void initialise_search(String month_year);
    void search_with_customer_agent(String month_year, struct_booking_h head, struct_search search);
}
