package zalravo.zenscale.zenorder.Signin;

import android.os.Bundle;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.setting.struct_sms;
import zalravo.zenscale.zenorder.structures.struct_account;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * Settings download for a company already on this device (fire_billing.signin_status found its
 * settings changed): fire_signin_middleware reads them into the same preferences as signin's
 * callbacks, whose bodies this screen shares, then sync_complete opens the dashboard.
 */
public class signin_middleware extends signin implements i_signin_middleware {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // signin's own start would reset the signed-in account and sign in again ("mode" sync skips that).
        struct_account sa = constants.const_sa;
        getIntent().putExtra("mode", constants.const_sync);
        super.onCreate(savedInstanceState);
        // Restored after super.onCreate, so the company picked before this screen is the one
        // synced.
        constants.const_sa = sa;
        dialog.show();
        dialog.setContentView(R.layout.pb_bar);
        fire_signin_middleware fsm = new fire_signin_middleware(this);
        // The status check and the product read start together. sms_salesinvoice_fetched ends the
        // chain.
        fsm.check_status();
        fsm.get_material_sync(constants.const_product);
    }

    /** The last read of the chain; its preferences written, the download is complete. */
    @Override
    public void sms_salesinvoice_fetched(struct_sms sms) {
        // super runs first so its preferences are written before sync_complete opens the
        // dashboard.
        super.sms_salesinvoice_fetched(sms);
        sync_complete();
    }
}
