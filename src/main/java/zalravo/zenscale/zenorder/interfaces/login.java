/*
 * Callbacks for the sign-in and sync flow: a list of global accounts, master records such as
 * category, unit and sales channel delivered one object per call, last-sync times as long values,
 * and no-argument signals that move the flow to its next step.
 */
package zalravo.zenscale.zenorder.interfaces;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.pricing.struct_sales_channel;
import zalravo.zenscale.zenorder.registration.struct_global_account;
import zalravo.zenscale.zenorder.structures.cat_struct;
import zalravo.zenscale.zenorder.unit.unit_struct;

public interface login {
    void companycode_list_fetched(ArrayList<struct_global_account> global_accouns);

    void start_signup();

    void login_failed(String s);

    void category_fetched(cat_struct cs);

    void unit_fetched(unit_struct us);

    void sales_channel_fetched(struct_sales_channel ssc);

    void number_fetched(String s);

    /**
     * The five *_last_sync methods and setting_change_log_fetched each pass a single long and
     * nothing else.
     */
    void hsn_last_sync(long l);

    void tax_last_sync(long l);

    void unit_last_sync(long l);

    void category_last_sync(long l);

    void material_last_sync(long l);

    void setting_change_log_fetched(long l);

    void run_home();

    void run_signin_middleware();

    /**
     * The outcome arrives as one boolean rather than through separate success and failure methods.
     */
    void data_pushed_scale(boolean b);

    void login_email_verified_done();

    void sync_complete();



}
