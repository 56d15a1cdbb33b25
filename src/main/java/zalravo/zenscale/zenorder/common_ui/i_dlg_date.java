/*
 * Callback contract through which a lookup reports a fetched record, with one method each for
 * customer, vendor, agent and stage records.
 */
package zalravo.zenscale.zenorder.common_ui;

import zalravo.zenscale.zenorder.agent.struct_agent;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.status.struct_stages;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

public interface i_dlg_date {

    public void customer_fetched(struct_customer s);
    public void vendor_fetched(struct_vendor s);
    public void agent_fetched(struct_agent s);
    public void stage_fetched(struct_stages s);
}
