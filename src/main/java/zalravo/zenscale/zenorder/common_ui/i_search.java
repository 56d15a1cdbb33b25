/*
 * Callback contract for booking searches: one matched booking, no match, a list of bookings, or a
 * customer and agent search with its delivery value and search criteria.
 */
package zalravo.zenscale.zenorder.common_ui;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.database.struct_search;

public interface i_search {

    public void search_data_fetched(struct_booking_h sbh);
    public void search_none_exists();
    public void bookings_fetched(ArrayList<struct_booking_h> sbh_list);
    public void search_with_customer_agent(String customer_id, struct_booking_h sbh
    , String agent_id, long deli, struct_search ss);

}
