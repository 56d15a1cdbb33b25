/*
 * Callbacks through which customer loading, creation, editing, deletion and country, state or
 * channel selection report back to a screen; dlg_customer_list acts on the loading and creation
 * callbacks and leaves the others empty.
 */
package zalravo.zenscale.zenorder.customer;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.pricing.struct_sales_channel;
import zalravo.zenscale.zenorder.profile.struct_state_master;

public interface i_customer {

    public void customer_fetched(struct_customer sc);

    public void none_created();

    public void customer_created(struct_customer sc);

    public void country_selected(String s);

    public void state_selected(struct_state_master s);

    public void customer_list_fetched(ArrayList<struct_customer> sc);

    public void customer_edited(struct_customer sc);

    public void customer_deleted(int index);

    public void customer_in_use();

    public void sales_channel_fetched(struct_sales_channel sc);
}
