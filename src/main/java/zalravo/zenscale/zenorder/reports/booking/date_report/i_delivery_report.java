package zalravo.zenscale.zenorder.reports.booking.date_report;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.booking.struct_delivery_log;

public interface i_delivery_report {
    /**
     * Number of days as a float, so fractional days can be passed.
     */
    void days_fetched(float days);

    //deliveries logged for selected document
    void deliveries_fetched(ArrayList<struct_delivery_log> delivery);

    //no deliveries logged
    void delivery_none_created();

}
