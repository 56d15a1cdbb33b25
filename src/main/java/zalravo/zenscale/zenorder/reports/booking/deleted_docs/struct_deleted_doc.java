package zalravo.zenscale.zenorder.reports.booking.deleted_docs;

/**
 * A deleted document of booking_delete_list; booking_id is its node key.
 */
public class struct_deleted_doc {
    /**
     * Null until setBooking_id is called; nothing here checks it for null or empty.
     */
    private String booking_id;

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }
}
