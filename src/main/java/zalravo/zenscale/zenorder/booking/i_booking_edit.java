package zalravo.zenscale.zenorder.booking;

import java.util.ArrayList;

/**
 * Callbacks from fire_booking_get and the document lists when a saved document is
 * opened for editing or display.
 */
public interface i_booking_edit {
    void info_display_edit(ArrayList<struct_booking_i> items, struct_booking_h head);
    void item_fetched_invoicing_intermediate(ArrayList<struct_booking_i> items, struct_booking_h head);
    /**
     * editing tells the receiver whether the item opens for editing or only for display.
     */
    void item_fetched_edit(struct_booking_i item, boolean editing);
    void item_fetched_delete(ArrayList<struct_booking_i> items);
    void info_fetched_edit(ArrayList<struct_booking_i> items, struct_booking_h head, boolean editing);
    void edit_click_start();
    void edit_click_end();
    void item_arr_fetched(ArrayList<struct_booking_i> items);
    void inventory_state_fetched(struct_booking_h head);
}
