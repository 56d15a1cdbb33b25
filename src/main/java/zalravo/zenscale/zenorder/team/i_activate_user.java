/*
 * Callback contract: implementers receive an int, a plan or a discount through void methods.
 */
package zalravo.zenscale.zenorder.team;

import zalravo.zenscale.zenorder.structures.struct_plan;

public interface i_activate_user {
    public void get_inactive_user(int val);
    public void base_price(struct_plan plan);
    public void last_discount_fetched(struct_discount plan);
}
