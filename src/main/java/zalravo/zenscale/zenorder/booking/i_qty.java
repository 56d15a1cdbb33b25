package zalravo.zenscale.zenorder.booking;

/**
 * Callbacks from dlg_enter_qty to the material list it was opened from.
 */
public interface i_qty {
    /**
     * Neither callback carries the quantity.
     */
    void qty_entered();
    void qty_skipped();
}
