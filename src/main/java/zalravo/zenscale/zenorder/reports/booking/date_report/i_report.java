package zalravo.zenscale.zenorder.reports.booking.date_report;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.structures.struct_product;

/**
 * Callbacks for the date report; the child fetches below fill parts of the same booking head
 * object.
 */
public interface i_report {

    /**
     * Receives the date nodes that the search will cover.
     */
    void get_date_array(ArrayList<String> nodes);

    //launch report
    void initialise_search(String db_path);

    //no data for the search dates
    void none_created();

    //booking body data
    void data_fetched(struct_booking_h booking);

    //child data for booking
    //stage data for document
    void stage_fetched(struct_booking_h booking);
    //agent data for document (name)
    void agent_fetched(struct_booking_h booking);
    //customer data for the document (name / address / mobile / email)
    void customer_fetched(struct_booking_h booking);
    //vendor data for the document (name / address / mobile / email)
    void vendor_fetched(struct_booking_h booking);
    //booking items objects
    void item_fetched(struct_booking_i booking_i);
    //product data for selected item
    void product_fetched(struct_product prd);

    /**
     * Each entry pairs one booking head with its list of item rows.
     */
    void db_fetch_mat_info(ArrayList<struct_booking_info> data);


}
