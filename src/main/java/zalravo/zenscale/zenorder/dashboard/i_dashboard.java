/*
 * Callbacks for dashboard loads: separate counts for units, customers, products and materials, a
 * list of booking status logs, date-wise quantity sums tagged with a menu string, and a notice
 * when nothing has been created.
 */
package zalravo.zenscale.zenorder.dashboard;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.booking.struct_status_log;

public interface i_dashboard {

    void unit_fetched(Long units);

    void customer_fetched(Long customer_count);

    void product_fetched(Long product_count);

    void material_fetched(Long material_count);

    void booking_fetched(ArrayList<struct_status_log > booking_fetched);

    void datewise_booking_fetched(ArrayList<struct_sum_qty> dashboard_log, String menu);

    void none_created(String s);
}
