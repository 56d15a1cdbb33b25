/*
 * Category callbacks: three pass one cat_struct each, while none_created takes no argument.
 */
package zalravo.zenscale.zenorder.interfaces;

import zalravo.zenscale.zenorder.structures.cat_struct;

public interface cat_interface {
    void category_selected(cat_struct cs);

    void cat_created(cat_struct cs);

    void cateory_fetched(cat_struct cs);

    void none_created();


}
