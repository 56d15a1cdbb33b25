package zalravo.zenscale.zenorder.booking;

/**
 * Callbacks from dlg_payment_mode and dlg_card_payment to a sales document.
 */
public interface i_payment_mode {
    void payment_mode_selected(String mode, int mode_id);
    /**
     * The amount arrives as text.
     */
    void card_payment_entered(String amount, int mode);
}
