package zalravo.zenscale.zenorder.booking;

/**
 * Callbacks from fire_booking to the closure-remark dialogs.
 */
public interface i_closure_remarks {
    /**
     * Result of a remark fetch that found nothing.
     */
    void none_created();
    void closure_remarks_fetched(struct_closure_remarks remarks);
    void closure_remarks_created();
}
