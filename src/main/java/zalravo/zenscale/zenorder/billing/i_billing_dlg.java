package zalravo.zenscale.zenorder.billing;

import zalravo.zenscale.zenorder.team.struct_discount;

/**
 * Callback from fire_team with the plan discount shown in dlg_billing.
 */
public interface i_billing_dlg {
    /**
     * Called at most once per fetch, with a single discount and never a list.
     */
    void discount_fetched(struct_discount discount);
}
