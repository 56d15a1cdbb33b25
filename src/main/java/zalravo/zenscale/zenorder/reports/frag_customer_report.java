/*
 * Shows customers from async_sqlite_fetch_customer in the shared searchable list, matching the
 * search on name, mobile and city together. Being an i_customer makes the class implement each of
 * those callbacks, yet only customer_list_fetched feeds the list. A tap opens the tapped
 * customer's details. The export writes an .xls with create_excel_customer and mails it through
 * the multipart dialog.
 */
package zalravo.zenscale.zenorder.reports;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.adapters.customer_adapter_details;
import zalravo.zenscale.zenorder.adapters.customer_adapter_recyclerview;
import zalravo.zenscale.zenorder.booking.dlg_send_email;
import zalravo.zenscale.zenorder.customer.i_customer;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.database.async_sqlite_fetch_customer;
import zalravo.zenscale.zenorder.dlg_send_email_multipart;
import zalravo.zenscale.zenorder.excel_generation.create_excel_customer;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;
import zalravo.zenscale.zenorder.profile.struct_state_master;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * Customer list report; a tap shows the customer (dlg_customer_details).
 */
public class frag_customer_report extends frag_list_report<struct_customer> implements customer_adapter_recyclerview.ItemClickListener, i_customer {

    public static frag_customer_report newInstance(boolean navi) {
        return new frag_customer_report();
    }

    String title() {
        return constants.const_menu_customer_list;
    }

    void load() {
        // The fetch runs as a task, and its rows arrive later through customer_list_fetched rather
        // than as a return value.
        new async_sqlite_fetch_customer(getActivity(), this).execute();
    }

    public void customer_list_fetched(ArrayList<struct_customer> rows) {
        // Replaces the whole list and reapplies whatever search text is already typed.
        show(rows);
    }

    // firebase_2 keeps the report as its i_customer; a list report takes no customer edits.
    public void customer_fetched(struct_customer sc) {}

    public void customer_created(struct_customer sc) {}

    public void country_selected(String s) {}

    public void state_selected(struct_state_master s) {}

    public void customer_edited(struct_customer sc) {}

    public void customer_deleted(int index) {}

    public void customer_in_use() {}

    public void sales_channel_fetched(struct_sales_channel sc) {}

    String text(struct_customer c) {
        // A name of A, mobile 123 and city X gives "A 123 X", so a search for "123" or "a 1" finds
        // the row; a null part appears as "null".
        return c.getName() + " " + c.getMobile() + " " + c.getCity();
    }

    RecyclerView.Adapter adapter(ArrayList<struct_customer> rows) {
        customer_adapter_details a = new customer_adapter_details(getActivity(), rows);
        a.setClickListener(this);
        return a;
    }

    public void onItemClick(View view, int position) {
        // position points into shown, so the dialog gets the row the user sees, even in a filtered
        // list.
        new dlg_customer_details(getActivity(), shown.get(position)).show();
    }

    void send_email() {
        new dlg_send_email(getActivity(), this).show();
    }

    void export() {
        // Writes list, every fetched customer, regardless of the current search.
        new create_excel_customer(getActivity(), this).createxls(list);
    }

    public void file_generated(Uri uri, File file) {
        // Pairs the written file and its uri with se, which was set when the mail dialog was
        // confirmed.
        new dlg_send_email_multipart(getActivity(), this, se, file, uri).show();
    }
}
