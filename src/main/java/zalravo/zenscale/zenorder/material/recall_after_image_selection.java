package zalravo.zenscale.zenorder.material;

/**
 * Called on item_add_new_dialog with the image picked in dlg_ml_suggestion_list.
 */
public interface recall_after_image_selection {
    /**
     * Called once per pick with the string for the image picked in dlg_ml_suggestion_list.
     */
    void image_selected(String download_url);
}
