/*
 * Holds the third page: load() reads the customers marked to send, and refresh() also puts the
 * stored text in the info line. Send builds a processed campaign head and one item per shown
 * customer, then passes both to fire_bulk_sms. fire_bulk_sms answers in campaign_sent, which
 * removes the shown customers from the database lists, reloads the page and reports the counts.
 */
package zalravo.zenscale.zenorder.bulk_sms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * The customers to send the promotional text to (a tap takes one off); Send sends it to them as
 * a campaign through fire_bulk_sms.
 */
public class send_contact_frag extends frag_sms_customers {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        action.setText("Send");
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                struct_campaign_head head = new struct_campaign_head();
                // The id is CP followed by the current epoch milliseconds, the same form
                // bulk_sms_campaign uses for a new campaign.
                head.setId("CP" + System.currentTimeMillis());
                head.setName("Promotional");
                // The stored text is read at send time, so it is the latest saved version even if
                // the info line is older.
                head.setMessage(new utils().getString(constants.const_key_promotional, ""));
                head.setStatus(constants.const_campaign_status_processed);
                // The total is the number of rows shown. With no rows it is 0, and send_campaign
                // still runs.
                head.setTotal(data.size());
                head.setDateinms(new utils().get_current_day_millis());
                ArrayList<struct_campaign_item> items = new ArrayList<>();
                // Each item gets only the id, name and mobile; the campaign id, status and message
                // are left unset here.
                for (struct_customer customer : data) {
                    struct_campaign_item item = new struct_campaign_item();
                    item.setCustomer_id(customer.getKey());
                    item.setCustomer_name(customer.getName());
                    item.setMobile(customer.getMobile());
                    items.add(item);
                }
                new fire_bulk_sms(send_contact_frag.this).send_campaign(head, items);
            }
        });
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_enter_max_no_contact(getActivity(), send_contact_frag.this).show();
            }
        });
        return view;
    }

    @Override
    public void refresh() {
        super.refresh();
        // info is null before onCreateView, the same time super.refresh() returns early.
        if (info != null) info.setText(new utils().getString(constants.const_key_promotional, ""));
    }

    @Override
    ArrayList<struct_customer> load() {
        return db.fetch_customer_send_list();
    }

    @Override
    public void add_item(struct_customer customer, int position) {
        db.remove_customer_from_added(customer);
        adapter.remove_item(position);
    }

    /** Answer of fire_bulk_sms.send_campaign: the sent customers leave the steps. */
    public void campaign_sent(struct_campaign_head head) {
        // This goes through data as it stands when the answer arrives, before refresh() reloads
        // it.
        for (struct_customer customer : data) db.remove_customer_from_added(customer);
        refresh();
        new utils().alert_dialog_sms_bulk(getActivity(), "Sent: " + head.getSucess() + ", Failed: " + head.getFailure(), "Promotional SMS");
    }
}
