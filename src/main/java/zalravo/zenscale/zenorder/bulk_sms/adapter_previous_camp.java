/*
 * The previous-campaign dialog's list, with rows and clicks exactly as adapter_pick_campaign_list
 * provides them.
 */
package zalravo.zenscale.zenorder.bulk_sms;

import android.content.Context;

import java.util.ArrayList;

/** The previous campaigns' rows: those of adapter_pick_campaign_list. */
public class adapter_previous_camp extends adapter_pick_campaign_list {
    /**
     * The dialog is passed up as the i_bulk_sms owner.
     */
    public adapter_previous_camp(dlg_previous_campaign dpc, Context con, ArrayList<struct_campaign_head> data) {
        super(dpc, con, data);
    }
}
