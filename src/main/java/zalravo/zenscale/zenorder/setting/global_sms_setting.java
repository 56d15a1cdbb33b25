package zalravo.zenscale.zenorder.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/** The SMS template of each document type (Settings row "sms"); a row opens its editor. */
public class global_sms_setting extends setting_list {
    static final String[] types = {constants.const_fb_booking, constants.const_fb_saleorder, constants.const_fb_invoicing};
    static final String[] names = {"Booking", "Sales Order", "Sales Invoice"};
    static final int[] prefs = {R.string.key_booking_sms, R.string.key_salesorder_sms, R.string.key_salesinvoice_sms};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open("SMS Settings");
    }

    @Override
    protected void onResume() {
        super.onResume();
        rows.removeAllViews();
        for (int i = 0; i < types.length; i++) {
            final int t = i;
            row(names[i] + ": " + new utils().getString(getString(prefs[i]), ""), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(global_sms_setting.this, global_enter_sms_text.class);
                    intent.putExtra("type", types[t]);
                    intent.putExtra("pref", prefs[t]);
                    startActivity(intent);
                }
            });
        }
    }
}
