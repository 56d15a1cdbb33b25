/*
 * Holds a booking id and a long created_on as a plain Serializable bean with a no-arg constructor
 * and one getter/setter pair per field, none of them marked @Exclude.
 */
package zalravo.zenscale.zenorder.booking;

import java.io.Serializable;

public class struct_customer_log implements Serializable {
    private String booking_id;
    private long created_on;

    public struct_customer_log() {
    }

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public long getCreated_on() {
        return created_on;
    }

    public void setCreated_on(long created_on) {
        this.created_on = created_on;
    }
}
