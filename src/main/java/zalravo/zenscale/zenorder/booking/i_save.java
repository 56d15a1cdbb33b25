package zalravo.zenscale.zenorder.booking;

/**
 * Callback from adp_booking_material_list when a line of a sales document is changed.
 */
public interface i_save {
    /**
     * old_item is the line before the change, so the receiver can compare the two.
     */
    void item_added(struct_booking_h head, struct_booking_i item, struct_booking_i old_item);
}
