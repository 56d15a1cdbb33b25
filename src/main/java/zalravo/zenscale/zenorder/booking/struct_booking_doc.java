/*
 * Bundles one booking header with its list of item rows so both travel as one document; the
 * getters return the stored references as they are, not copies.
 */
package zalravo.zenscale.zenorder.booking;

import java.util.ArrayList;

public class struct_booking_doc {
    private struct_booking_h head_struct;
    private ArrayList<struct_booking_i> item_array;

    public struct_booking_h getHead_struct() {
        return head_struct;
    }

    public void setHead_struct(struct_booking_h head_struct) {
        this.head_struct = head_struct;
    }

    public ArrayList<struct_booking_i> getItem_array() {
        return item_array;
    }

    public void setItem_array(ArrayList<struct_booking_i> item_array) {
        this.item_array = item_array;
    }
}
