package zalravo.zenscale.zenorder.booking;

/**
 * Callback from dlg_enter_qty_batch when a batch quantity is changed.
 */
public interface i_multibatch {
    /**
     * Passes the whole line, not the single batch that changed.
     */
    void batch_edited(struct_booking_i item);
}
