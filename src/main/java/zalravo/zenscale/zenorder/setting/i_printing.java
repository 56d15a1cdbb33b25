package zalravo.zenscale.zenorder.setting;

/**
 * Callbacks from fire_profile with the printing configuration of a document type.
 */
public interface i_printing {
    void printing_config_fetched(struct_printing printing);
    void printing_config_saved(struct_printing printing);
}
