package zalravo.zenscale.zenorder.setting;

import java.util.ArrayList;

/**
 * Callbacks from fire_global_settings and adapter_sms for the SMS texts
 * (not booking.i_sms).
 */
public interface i_sms {
    void type_fetched(struct_sms sms);
    void sms_array_saved();
    void sms_array_fetched(ArrayList<String> list);
}
