package zalravo.zenscale.zenorder.material;

import zalravo.zenscale.zenorder.structures.struct_product;

/**
 * Called on item_add_new_dialog when its screen returns after a material was created.
 */
public interface recall_after_creation {
    /**
     * product is the material that was just created.
     */
    void recalled(struct_product product);
}
