/*
 * Single callback that hands a fetched list of products to its implementer.
 */
package zalravo.zenscale.zenorder.transfer;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.structures.struct_product;

public interface i_transfer_materials {
    void materials_fetched(ArrayList<struct_product> object_to_ArrayList);
}
