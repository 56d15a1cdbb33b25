/*
 * Callbacks through which the stage-wise booking report receives fetched stages, fetched booking
 * heads, a finished status write and a user's stage choice.
 */
package zalravo.zenscale.zenorder.reports.booking.stage_wise;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.status.struct_stages;

public interface i_status
{
    void status_featched(ArrayList<struct_stages> status_list);
    void booking_fetched(ArrayList<struct_booking_h> booking_list);
    void status_changed(struct_booking_h sbh);
    void status_selected(struct_stages ss);
}
