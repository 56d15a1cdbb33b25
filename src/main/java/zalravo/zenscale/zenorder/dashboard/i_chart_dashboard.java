/*
 * A callback that delivers a list of per-day dashboard log entries used to draw the booking chart.
 */
package zalravo.zenscale.zenorder.dashboard;

import java.util.ArrayList;

public interface i_chart_dashboard {

    void get_booking_chart_data(ArrayList<struct_date_dashboard_log> data_dashboard_day);

}
