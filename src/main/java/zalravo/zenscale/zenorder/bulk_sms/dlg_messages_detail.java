/*
 * Shows a summary of a bulk SMS before it is sent and asks the user to confirm. The message length
 * fills one field. The size of the static bulk_sms_campaign.count_list fills the message, number
 * and valid-number fields. A cost of 0.30 per list entry, formatted by utils, fills the last
 * field. Confirm calls bsc.initiate_sms_send and cancel calls bsc.cancel_sms_send, each before
 * closing. The close icon closes the dialog without calling either method.
 */
package zalravo.zenscale.zenorder.bulk_sms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_messages_detail extends Dialog
{
    TextView txt_numbers,txt_messages,txt_valid,txt_char,txt_cost_derc;
    bulk_sms_campaign bsc;
    Context c;
    ImageView close;
    EditText qty;
    String contacts;
    String message="";
    /**
     * The first argument is passed to super as the Context, so the dialog can only be built from a
     * bulk_sms_campaign instance.
     */
    public dlg_messages_detail(bulk_sms_campaign c, bulk_sms_campaign bsc,String s)
    {
        super(c);
        this.c=c;
        this.bsc=bsc;
        message=s;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_detail);
        Button confirm=(Button)findViewById(R.id.confirm);
        Button cancel=(Button)findViewById(R.id.cancel);
        txt_char=(TextView)findViewById(R.id.txt_totalchar);
        txt_messages=(TextView)findViewById(R.id.txt_totalmessages);
        txt_numbers=(TextView)findViewById(R.id.txt_totalnumbers);
        txt_valid=(TextView)findViewById(R.id.txt_validnumber);
         txt_cost_derc=(TextView)findViewById(R.id.txt_costderc);
        close=(ImageView)findViewById(R.id.close);

        final WindowManager.LayoutParams layoutParams = new  WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        // The count is in UTF-16 chars; s replaces the "" default, so a null s throws
        // NullPointerException here.
        txt_char.setText(String.valueOf(message.length()));
        // All three counts come from the same list size, so 12 entries show 12 messages, 12
        // numbers and 12 valid numbers.
        txt_messages.setText(String.valueOf(bulk_sms_campaign.count_list.size()));
        txt_numbers.setText(String.valueOf(bulk_sms_campaign.count_list.size()));
        txt_valid.setText(String.valueOf(bulk_sms_campaign.count_list.size()));
        txt_valid.setText(String.valueOf(bulk_sms_campaign.count_list.size()));

        // The cost depends only on the entry count, not on message length: 12 entries give 12 ×
        // 0.30f ≈ 3.6.
        Float cost=Float.valueOf(bulk_sms_campaign.count_list.size())*0.30f;
        txt_cost_derc.setText(new utils().get_currency_format_new(cost));

        close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closes without calling initiate_sms_send or cancel_sms_send, so the campaign is
                // told neither outcome.
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The send is started before the dialog is dismissed.
                bsc.initiate_sms_send();
                dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                bsc.cancel_sms_send();
                dismiss();
            }
        });
    }
}
