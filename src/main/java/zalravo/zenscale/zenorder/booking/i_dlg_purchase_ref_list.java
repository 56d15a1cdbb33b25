package zalravo.zenscale.zenorder.booking;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.reports.booking.date_report.struct_booking_info;

/**
 * Callback from fire_purchase_ref with the purchase invoices to pick from.
 */
public interface i_dlg_purchase_ref_list {
    /**
     * All candidate invoices arrive in one call.
     */
    void data_fetched(ArrayList<struct_booking_info> list);
}
