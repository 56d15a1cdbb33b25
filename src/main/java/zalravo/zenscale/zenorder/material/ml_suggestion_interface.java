package zalravo.zenscale.zenorder.material;

/**
 * Callback from ml_suggestion_adapter when a suggested word is tapped.
 */
public interface ml_suggestion_interface {
    /**
     * text is the suggested word as shown in its row.
     */
    void item_selected(String text);
}
