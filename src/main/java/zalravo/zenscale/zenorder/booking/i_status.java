package zalravo.zenscale.zenorder.booking;

/**
 * Callbacks to dlg_status: a status picked in dlg_select_status, and the status saved
 * by fire_booking (not reports.booking.stage_wise.i_status).
 */
public interface i_status {
    void status_selected(String status);
    /**
     * Takes no argument; the saved status is the one picked earlier.
     */
    void status_updated();
}
