package zalravo.zenscale.zenorder.booking;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.customer.struct_customer;

/**
 * Callbacks for sending a document by SMS: the SMS variables from fire_booking, and the
 * customer's phone number from dlg_customer_create (not setting.i_sms).
 */
public interface i_sms {
    void fetched_sms_variables(ArrayList<String> list);
    /**
     * Only the edit carries a customer; the cancel carries nothing.
     */
    void customer_edit(struct_customer customer);
    void customer_edit_cancel();
}
