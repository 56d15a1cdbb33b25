/*
 * Shows the total, sent and failed counts of one campaign header, read from sch once in onCreate.
 * Both the ok and cancel controls only close the dialog, so nothing is reported back to bsc.
 */
package zalravo.zenscale.zenorder.bulk_sms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

public class dlg_send_message_detail extends Dialog {
    RecyclerView rec_list;
    EditText search;
    private adapter_campaign_list adapter;
    RecyclerView list;
    ProgressBar pb;
    ArrayList<struct_campaign_head> arr_list = new ArrayList<>();
    Context c;
    bulk_sms_campaign bsc;
    struct_campaign_head sch;

    public dlg_send_message_detail(Context c, bulk_sms_campaign bsc) {
        super(c);
        this.c = c;
        this.bsc = bsc;
    }

    /**
     * Only this constructor sets sch, which onCreate needs.
     */
    public dlg_send_message_detail(Context c, bulk_sms_campaign bsc, struct_campaign_head sch) {
        super(c);
        this.c = c;
        this.bsc = bsc;
        this.sch = sch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_sent_sms_details);
        setCancelable(true);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // The window resizes for the keyboard, which starts hidden.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        TextView txt_total = (TextView) findViewById(R.id.txt_total);
        TextView txt_send = (TextView) findViewById(R.id.txt_sent);
        TextView txt_failed = (TextView) findViewById(R.id.txt_failed);
        // sch must be non-null here. The counts are copied once, so later changes to sch do not
        // show. Example: a header with total 20, success 10 and failure 10 shows 20, 10 and 10.
        txt_total.setText(String.valueOf(sch.getTotal()));
        txt_send.setText(String.valueOf(sch.getSucess()));
        txt_failed.setText(String.valueOf(sch.getFailure()));

        // Both TextViews act as buttons and have the same effect.
        TextView yes = (TextView) findViewById(R.id.ok_btn);
        TextView no = (TextView) findViewById(R.id.cancel_btn);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


}
