/*
 * Offers three ways to choose campaign recipients in a full-width dialog: the customer list, a
 * sales channel, or a previous campaign. Each option dismisses this chooser first and then opens
 * the matching dialog with the same context, so the chooser and the dialog it opens are never on
 * screen together. Nothing is returned from here; each follow-up dialog does its own work.
 */
package zalravo.zenscale.zenorder.bulk_sms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import zalravo.zenscale.zenorder.R;

public class dlg_choose_campaign extends Dialog {
    Context context;
    TextView custlist;
    TextView sales_channel;
    TextView prev_camp;

    public dlg_choose_campaign(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.campaign_choose);
        this.setCancelable(true);
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        Window dialog = this.getWindow();
        lWindowParams.copyFrom(dialog.getAttributes());
        lWindowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lWindowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.setAttributes(lWindowParams);

        // The keyboard stays hidden when the chooser opens; the dialog has no text input.
        dialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        // The three options are plain TextViews that act as buttons through their click listeners.
        custlist = (TextView) findViewById(R.id.ll_cust);
        sales_channel = (TextView) findViewById(R.id.ll_sc);
        prev_camp = (TextView) findViewById(R.id.ll_pc);

        custlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This dialog is dismissed before the next one is shown, so only one of them is on
                // screen at a time.
                dismiss();
                dlg_campaign_all_contact all_contact = new dlg_campaign_all_contact(context);
                all_contact.show();
            }
        });

        sales_channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The local name shadows the sales_channel field only inside this listener; the
                // field still refers to the TextView.
                dlg_campaign_sales_channel sales_channel = new dlg_campaign_sales_channel(context);
                sales_channel.show();
            }
        });

        prev_camp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The previous-campaign dialog gets only the context; nothing is passed on from
                // this chooser.
                dlg_previous_campaign pc = new dlg_previous_campaign(context);
                pc.show();
            }
        });
    }
}
