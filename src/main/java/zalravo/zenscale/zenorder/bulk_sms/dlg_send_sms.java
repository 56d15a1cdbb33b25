/*
 * Fills a struct_search_sms from its inputs and hands it to
 * all_contact_frag.search_detail_fetched. The sales channel is chosen in dlg_customer_sc, which
 * calls sales_channel_fetched to put the channel's key into the same search object. The name and
 * birthday are read only when Search is pressed.
 */
package zalravo.zenscale.zenorder.bulk_sms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.customer.dlg_customer_sc;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;
import zalravo.zenscale.zenorder.utility.utils;

/** Search of the contacts by name, birthday (dd/MM/yyyy) and sales channel for all_contact_frag. */
public class dlg_send_sms extends Dialog implements View.OnClickListener {
    Context c;
    all_contact_frag acf;
    /**
     * There is one search object per dialog, so a channel picked earlier is still set when Search
     * is pressed.
     */
    struct_search_sms sss = new struct_search_sms();
    EditText name, date_birth;
    TextView sales_channel;

    public dlg_send_sms(Context c, all_contact_frag acf) {
        super(c);
        this.c = c;
        this.acf = acf;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_send_sms);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        name = findViewById(R.id.name);
        date_birth = findViewById(R.id.date_birth);
        sales_channel = findViewById(R.id.sales_channel);
        for (int id : new int[]{R.id.sales_channel, R.id.search, R.id.cross}) findViewById(id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sales_channel:
                new dlg_customer_sc(c, this).show();
                break;
            case R.id.search:
                // Both fields are trimmed, so input made only of spaces counts as empty.
                sss.setName(name.getText().toString().trim());
                sss.setDate_birth(date_birth.getText().toString().trim());
                // The birthday is converted to millis only when it is not empty, so an empty field
                // leaves date_birthms unset. The text must be day/month/year separated by slashes.
                if (!sss.getDate_birth().isEmpty()) sss.setDate_birthms(new utils().date_to_millis_slashes_DDMMYYYY(sss.getDate_birth()));
                // The search is handed off and the dialog closes; no results are checked here.
                acf.search_detail_fetched(sss);
                dismiss();
                break;
            case R.id.cross:
                dismiss();
                break;
        }
    }

    public void sales_channel_fetched(struct_sales_channel sc) {
        // The key goes into the search, and the readable value is only shown on the button.
        sss.setSales_channelID(sc.getKey());
        sales_channel.setText(sc.getValue());
    }
}
