/*
 * Callbacks frag_category implements to receive delete outcomes and a bulk list of loaded
 * categories.
 */
package zalravo.zenscale.zenorder.category;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.structures.cat_struct;

public interface i_category {
    void cat_in_use();
    void cat_deleted(int position);
    void fetch_categories_arr(ArrayList<cat_struct> arr);

}
