/*
 * Holds the composing state: the static count_list and static summary views that the dialogs reach
 * directly, plus the name and message fields. Clicks open dialogs, and their answers come back
 * through text_added, initiate_edit_campaign, initiate_sms_send and cancel_sms_send. The last two
 * build a struct_campaign_head with head() and pass it, along with count_list, to fire_bulk_sms.
 * After a send or a save, clear() resets the list, the loaded campaign and the fields, and it
 * reloads the open count from db_campaign.
 */
package zalravo.zenscale.zenorder.bulk_sms;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.database.db_campaign;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Composes a bulk SMS campaign: its recipients (count_list, shared with the picker dialogs, which
 * redraw the summary views below), its name and text. Confirmed, it is sent through
 * fire_bulk_sms; cancelled, it is kept open to be edited or removed later.
 */
public class bulk_sms_campaign extends AppCompatActivity implements i_bulk_sms, View.OnClickListener {
    /**
     * It is static so that the dialogs can fill it without a reference to this activity. clear()
     * replaces it rather than emptying it, so a reference taken earlier keeps the old recipients.
     */
    public static ArrayList<struct_campaign_item> count_list = new ArrayList<>();
    /**
     * These static references are reassigned on each onCreate and point at the views of the latest
     * instance.
     */
    public static TextView txtheading, txt_selected_customer;
    public static View edt_add_customer, img_add_new_customer;
    EditText campaign_name;
    TextView txt_message, txt_open;
    /** The campaign loaded through initiate_edit_campaign. */
    struct_campaign_head editing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bulk_sms_campaign);
        txtheading = findViewById(R.id.txtheading);
        txt_selected_customer = findViewById(R.id.txt_selected_customer);
        edt_add_customer = findViewById(R.id.edt_add_customer);
        img_add_new_customer = findViewById(R.id.img_add_new_customer);
        campaign_name = findViewById(R.id.campaign_name);
        txt_message = findViewById(R.id.txt_message);
        txt_open = findViewById(R.id.txt_open);
        // Every listed view is routed to the single onClick below, so an id added here needs a
        // case there as well.
        for (int id : new int[]{R.id.edt_add_customer, R.id.img_add_new_customer, R.id.txt_selected_customer, R.id.txt_message,
                R.id.txt_open, R.id.campaign_list, R.id.max_contacts, R.id.send}) {
            findViewById(id).setOnClickListener(this);
        }
        update_open_count();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_add_customer:
            case R.id.img_add_new_customer:
                new dlg_choose_campaign(this).show();
                break;
            case R.id.txt_selected_customer:
                new dlg_campaign_count_list(this).show();
                break;
            case R.id.txt_message:
                new dlg_campaign_add_text(this, this, txt_message.getText().toString()).show();
                break;
            case R.id.txt_open:
                new dlg_campaign_edit_list(this, this).show();
                break;
            case R.id.campaign_list:
                new dlg_campaign_list(this, this).show();
                break;
            case R.id.max_contacts:
                new dlg_enter_max_no_contact(this, this).show();
                break;
            case R.id.send:
                // Send is refused when there are no recipients or when the text is empty or only
                // whitespace. Otherwise dlg_messages_detail gets this activity as its callback,
                // which leads to initiate_sms_send or cancel_sms_send.
                if (count_list.isEmpty()) {
                    new utils().alert_dialog_sms_bulk(this, "Select the customers to send to.", "ALERT!!");
                } else if (txt_message.getText().toString().trim().isEmpty()) {
                    new utils().alert_dialog_sms_bulk(this, "Enter the message to send.", "ALERT!!");
                } else {
                    new dlg_messages_detail(this, this, txt_message.getText().toString()).show();
                }
                break;
        }
    }

    /** The text written in dlg_campaign_add_text. */
    public void text_added(String text) {
        txt_message.setText(text);
    }

    public void update_open_count() {
        txt_open.setText("Open Campaigns (" + new db_campaign(new dbhelper(this)).get_campaign_open_count() + ")");
    }

    /**
     * The campaign as composed. An open campaign being edited keeps its id; one copied from a
     * processed campaign becomes a new campaign.
     */
    struct_campaign_head head(String status) {
        struct_campaign_head head = new struct_campaign_head();
        // The constant is on the left of equals, so a null status counts as not open.
        boolean open = editing != null && constants.const_campaign_status_open.equals(editing.getStatus());
        // For example, editing an open campaign with id CP100 keeps CP100. With nothing loaded, or
        // with a processed campaign loaded, the id is CP followed by the current epoch
        // milliseconds.
        head.setId(open ? editing.getId() : "CP" + System.currentTimeMillis());
        head.setName(campaign_name.getText().toString());
        head.setMessage(txt_message.getText().toString());
        head.setStatus(status);
        // The total is the recipient count at the moment head() is called.
        head.setTotal(count_list.size());
        head.setDateinms(new utils().get_current_day_millis());
        return head;
    }

    @Override
    public void initiate_sms_send() {
        // count_list is passed as it stands, and the counts come back in campaign_sent.
        new fire_bulk_sms(this).send_campaign(head(constants.const_campaign_status_processed), count_list);
    }

    /** The campaign is kept open. */
    @Override
    public void cancel_sms_send() {
        // The campaign is saved before clear(), because head() and the save both read count_list
        // and editing, which clear() resets.
        new fire_bulk_sms(this).save_campaign(head(constants.const_campaign_status_open), count_list);
        clear();
    }

    /** Answer of fire_bulk_sms.send_campaign: the counts of the campaign just sent. */
    public void campaign_sent(struct_campaign_head head) {
        // The form is cleared before the result dialog opens, so the dialog only reads the head it
        // was given.
        clear();
        new dlg_send_message_detail(this, this, head).show();
    }

    void clear() {
        // A new list is assigned rather than the old one being cleared; see the count_list field.
        count_list = new ArrayList<>();
        editing = null;
        campaign_name.setText("");
        txt_message.setText("");
        txtheading.setText("Select Customer");
        txt_selected_customer.setVisibility(View.GONE);
        edt_add_customer.setVisibility(View.VISIBLE);
        update_open_count();
    }

    /** count_list already holds the campaign's recipients. */
    @Override
    public void initiate_edit_campaign(struct_campaign_head head) {
        editing = head;
        campaign_name.setText(head.getName());
        txt_message.setText(head.getMessage());
        show_selected();
    }

    /** Back from the recipient pickers (the sales channel picker does not redraw the summary itself). */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The summary is redrawn only when the window regains focus and there are recipients, for
        // example after a picker dialog closes. With an empty list, the views stay as clear() set
        // them.
        if (hasFocus && !count_list.isEmpty()) show_selected();
    }

    /** The first 10 recipients, as the pickers show them. */
    void show_selected() {
        String s = "";
        // For example, 12 recipients give 10 lines of name(mobile), each preceded by a newline,
        // followed by a line with "...". Exactly 10 recipients give no ellipsis.
        for (int i = 0; i < count_list.size() && i < 10; i++) {
            s = s + "\n" + count_list.get(i).getCustomer_name() + "(" + count_list.get(i).getMobile() + ")";
        }
        if (count_list.size() > 10) s = s + "\n...";
        new utils().camp_adapter_changes(s);
    }

    @Override
    public void initiate_remove_campaign(struct_campaign_head head) {
    }

    @Override
    public void camgaign_head_fetched(ArrayList<struct_campaign_head> list) {
    }
}
