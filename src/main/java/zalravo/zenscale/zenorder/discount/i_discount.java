/*
 * Callbacks that the discount screen implements to receive results of Firebase saves, reads, usage
 * checks and deletes.
 */
package zalravo.zenscale.zenorder.discount;

import java.util.ArrayList;

public interface i_discount
{
    void discount_added(struct_discount discount);
    void  discount_fetched(struct_discount sd,Long count);
    void none_created();
    void discount_deleted(int pos);
    void discount_in_use();
    void discount_list_fetched(ArrayList<struct_discount> discount_list);
}
