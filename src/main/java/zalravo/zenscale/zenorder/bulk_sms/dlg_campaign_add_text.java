/*
 * Opens from bulk_sms_campaign with the current message already in the edit field. Only Done
 * passes the edited text back through text_added, and the cross closes without touching the
 * campaign. The template button opens dlg_campaign_message_list, which answers in template_picked.
 * The previous button opens dlg_pick_list with both the campaign screen and this dialog, which
 * answers in fetch_clicked_data.
 */
package zalravo.zenscale.zenorder.bulk_sms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import zalravo.zenscale.zenorder.R;

/**
 * The campaign's text: typed, with a field from dlg_campaign_message_list inserted as <<field>>
 * (filled per recipient when sent), or copied from a previous campaign through dlg_pick_list.
 * Done hands it to the campaign screen.
 */
public class dlg_campaign_add_text extends Dialog implements View.OnClickListener {
    Context c;
    bulk_sms_campaign bsc;
    String text;
    EditText edt_message;

    public dlg_campaign_add_text(Context c, bulk_sms_campaign bsc, String text) {
        super(c);
        this.c = c;
        this.bsc = bsc;
        // This is the starting text for the field, as it was on the campaign screen when the
        // dialog opened.
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_campaign_add_text);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        edt_message = findViewById(R.id.edt_message);
        edt_message.setText(text);
        // All four buttons are routed to the single onClick below.
        for (int id : new int[]{R.id.template, R.id.previous, R.id.cross, R.id.done}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.template:
                new dlg_campaign_message_list(c, this).show();
                break;
            case R.id.previous:
                new dlg_pick_list(c, bsc, this).show();
                break;
            case R.id.done:
                // Nothing is checked here, so an empty text is passed on too; the campaign screen
                // refuses it only at send time.
                bsc.text_added(edt_message.getText().toString());
                dismiss();
                break;
            case R.id.cross:
                dismiss();
                break;
        }
    }

    /** Inserts the field at the cursor. */
    public void template_picked(String field) {
        // getSelectionStart is -1 when the field has no cursor, and max clamps that to the start.
        // For example, with the cursor after "Hi ", picking field x gives "Hi <<x>>".
        edt_message.getText().insert(Math.max(edt_message.getSelectionStart(), 0), "<<" + field + ">>");
    }

    public void fetch_clicked_data(struct_campaign_head head) {
        // The whole field is replaced with the old campaign's text, discarding whatever was typed.
        edt_message.setText(head.getMessage());
    }
}
