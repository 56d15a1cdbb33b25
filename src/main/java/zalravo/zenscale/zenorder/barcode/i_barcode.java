package zalravo.zenscale.zenorder.barcode;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.structures.struct_product;

/**
 * Callbacks to the barcode screen from fire_material, fire_profile, async_sqlite_fetch,
 * dlg_enter_qty and the PDF writer.
 */
public interface i_barcode {
    void materials_fetched(ArrayList<struct_product> list);
    void none_created();
    /**
     * position is the list row the quantity was typed for; qty is a float, so fractional
     * quantities pass through unchanged.
     */
    void qty_entered(float qty, int position);
    void pdf_generated();
    void profile_fetched(struct_profile profile);
    void none_exist();
    void generate_barcode(ArrayList<struct_product> list);
}
