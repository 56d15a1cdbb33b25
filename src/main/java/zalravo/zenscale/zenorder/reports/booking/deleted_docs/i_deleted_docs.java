/*
 * Callbacks through which the deleted-document loader reports to its screen: nothing found, a
 * header, a key, or a booking with its customer.
 */
package zalravo.zenscale.zenorder.reports.booking.deleted_docs;

import zalravo.zenscale.zenorder.booking.struct_booking_h;

public interface i_deleted_docs {

    void none_deleted();

    void data_fetched(struct_booking_h booking);
    void document_fetched(String key);
    void customer_fetched(struct_booking_h booking);
}
