package zalravo.zenscale.zenorder.booking;

/**
 * Callback from invoicing_mat_adapter when a line is ticked or unticked.
 */
public interface i_dlg_intermediate_list {
    /**
     * selected is false on untick, so the receiver sees both directions.
     */
    void get_item(struct_booking_i item, boolean selected);
}
