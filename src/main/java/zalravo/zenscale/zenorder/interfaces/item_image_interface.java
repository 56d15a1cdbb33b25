package zalravo.zenscale.zenorder.interfaces;

/**
 * Callbacks after an item is created, which passes its id, or after it is edited.
 */
public interface item_image_interface {
    void item_created(String Itemid);

    void item_edited();
}
