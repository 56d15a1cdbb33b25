/*
 * Holds the first page of the pick flow. load() turns the keys already picked into a quoted list
 * and passes it to get_customer_bulk_list. A tap stores the customer in the database's pick list
 * and drops its row, as long as the count stays under the stored limit. Search opens dlg_send_sms,
 * which calls back search_detail_fetched. The settings icon opens the limit dialog.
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

/** All contacts not yet picked, or those a dlg_send_sms search finds; a tap picks one, up to the limit. */
public class all_contact_frag extends frag_sms_customers {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        info.setText("Tap the customers to send to");
        action.setText("Search");
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_send_sms(getActivity(), all_contact_frag.this).show();
            }
        });
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_enter_max_no_contact(getActivity(), all_contact_frag.this).show();
            }
        });
        return view;
    }

    @Override
    ArrayList<struct_customer> load() {
        String keys = "";
        // Builds a quoted, comma-separated list. For example, keys A then B give 'A' and then
        // 'A','B'. With no picked keys the string stays empty.
        for (String key : db.fetch_customer_sms_list_string()) keys = keys + (keys.isEmpty() ? "'" : ",'") + key + "'";
        return db.get_customer_bulk_list(keys);
    }

    @Override
    public void add_item(struct_customer customer, int position) {
        // The picked count is queried fresh on each tap and compared to the stored
        // const_key_max_contacts, or 10 if none is stored. With 10 picked, the 11th tap shows the
        // alert and adds nothing.
        if (db.fetch_customer_sms_list_string().size() < new utils().getLong(constants.const_key_max_contacts, 10)) {
            db.insert_customer_for_sms(customer);
            // The insert comes first, and the row is then removed from the shared list so that
            // this page stops showing the customer.
            adapter.remove_item(position);
        } else {
            new utils().alert_dialog_sms_bulk(getActivity(), "You have exceeded the maximum limit to add recipient.To change this limit go to Setting icon.", "ALERT!!");
        }
    }

    /** The customers the search finds, less those already picked. */
    public void search_detail_fetched(struct_search_sms sss) {
        // The search results replace whatever load() put in data and are filtered here in memory
        // against the picked keys. A later refresh(), as on a page change in send_bulk_sms,
        // restores load()'s list.
        ArrayList<String> picked = db.fetch_customer_sms_list_string();
        data.clear();
        for (struct_customer customer : db.get_customer_serach_list(sss)) {
            if (!picked.contains(customer.getKey())) data.add(customer);
        }
        adapter.notifyDataSetChanged();
    }
}
