package zalravo.zenscale.zenorder.status;

/**
 * Callbacks for a newly added stage and for a chosen document type.
 */
public interface i_stages_add_new {
    void status_added(struct_stages status);
    void document_type_selected(String type);
}
