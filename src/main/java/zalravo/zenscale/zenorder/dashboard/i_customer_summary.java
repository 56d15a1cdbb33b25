/*
 * A callback with two overloads, one delivering a single fetched booking header and the other
 * delivering a list of them.
 */
package zalravo.zenscale.zenorder.dashboard;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.booking.struct_booking_h;

public interface i_customer_summary {

    public void customer_fetched(struct_booking_h customer);

    public void customer_fetched(ArrayList<struct_booking_h> customer_list);

}
