/*
 * A pair of callbacks that deliver lists of payment dashboard logs, one from the general fetch and
 * one from the monthly fetch.
 */
package zalravo.zenscale.zenorder.dashboard;

import java.util.ArrayList;

public interface i_payment_dashboard {

    void payment_details_fetched(ArrayList<struct_payment_dashboard_log> payment_details_list);

    void payment_details_fetched_month(ArrayList<struct_payment_dashboard_log> payment_details_month_list);
}
