/*
 * Callbacks for a picked product and for changed settings.
 */
package zalravo.zenscale.zenorder.purchase;

import zalravo.zenscale.zenorder.structures.struct_product;

public interface i_add_material {
    void material_selected(struct_product material);
    void settings_updated();
}
