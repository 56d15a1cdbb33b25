/*
 * Holds the second page: load() reads the picked customers, and a tap removes one from the
 * database list and the row. Next opens dlg_choose_template, which answers in
 * template_type_picked. That marks each shown customer as added to send, reloads this page from
 * the database and switches the host to the Send page. onActivityResult reopens the choice when an
 * edit returns OK.
 */
package zalravo.zenscale.zenorder.bulk_sms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.customer.struct_customer;

/**
 * The picked customers (a tap takes one back); Next opens the promotional text, and its choice
 * moves them all to the Send step.
 */
public class selected_conatct_frag extends frag_sms_customers {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        info.setText("Tap a customer to take it off");
        action.setText("Next");
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_choose_template(getActivity(), selected_conatct_frag.this).show();
            }
        });
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_enter_max_no_contact(getActivity(), selected_conatct_frag.this).show();
            }
        });
        return view;
    }

    @Override
    ArrayList<struct_customer> load() {
        // This reads the database's picked list afresh on each refresh.
        return db.fetch_customer_sms_list();
    }

    @Override
    public void add_item(struct_customer customer, int position) {
        // The database removal comes first, and then the row leaves the shared list.
        db.remove_customer_from_added(customer);
        adapter.remove_item(position);
    }

    /** The text is chosen (kept under const_key_promotional). */
    public void template_type_picked(String type) {
        // The marking goes through the customers on screen, not a fresh query, and refresh() then
        // reloads this page from the database.
        for (struct_customer customer : data) db.update_customer_added_to_send(customer);
        refresh();
        ((send_bulk_sms) getActivity()).show_send();
    }

    /** Back from add_new_promotional_text: the text edited there to choose. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with an OK result reopens the template choice; a cancelled edit does
        // nothing.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) new dlg_choose_template(getActivity(), this).show();
    }
}
