package zalravo.zenscale.zenorder.bulk_sms;

import java.util.ArrayList;

/**
 * Callbacks to the campaign lists from async_sqlite_fetch_campaign_header and the
 * campaign dialogs.
 */
public interface i_bulk_sms {
    /**
     * The campaign heads fetched by async_sqlite_fetch_campaign_header.
     */
    void camgaign_head_fetched(ArrayList<struct_campaign_head> list);
    void initiate_edit_campaign(struct_campaign_head head);
    void initiate_remove_campaign(struct_campaign_head head);
    /**
     * The confirmation dialog's answer: send, or keep the campaign open.
     */
    void initiate_sms_send();
    void cancel_sms_send();
}
