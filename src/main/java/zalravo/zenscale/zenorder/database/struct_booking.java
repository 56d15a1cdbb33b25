/*
 * Pairs one booking header with one booking item so that both can be passed as a single value;
 * both fields stay null until their setters are called.
 */
package zalravo.zenscale.zenorder.database;

import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;

public class struct_booking {
    private struct_booking_h head;
    private struct_booking_i item;

    public struct_booking_h getHead() {
        return head;
    }

    public void setHead(struct_booking_h head) {
        this.head = head;
    }

    public struct_booking_i getItem() {
        return item;
    }

    public void setItem(struct_booking_i item) {
        this.item = item;
    }
}
