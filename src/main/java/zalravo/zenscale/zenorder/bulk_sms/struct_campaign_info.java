/*
 * Pairs one campaign head with its item list. Both fields start null, and nothing here links the
 * items' campaign_id to the head.
 */
package zalravo.zenscale.zenorder.bulk_sms;

import java.util.ArrayList;

/**
 * A campaign head with its items.
 */
public class struct_campaign_info {
    private struct_campaign_head sch;
    private ArrayList<struct_campaign_item> sci_arr;

    public struct_campaign_head getSch() {
        return sch;
    }

    public void setSch(struct_campaign_head sch) {
        this.sch = sch;
    }

    public ArrayList<struct_campaign_item> getSci_arr() {
        return sci_arr;
    }

    public void setSci_arr(ArrayList<struct_campaign_item> sci_arr) {
        this.sci_arr = sci_arr;
    }
}
