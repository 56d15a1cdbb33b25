/*
 * Shows the categories fetched through dbhelper in the shared searchable list, matching the search
 * on each category's value. A tap opens the details of the tapped row. The Excel menu collects a
 * mail, writes the list with create_excel_cat and hands the file to the multipart mail dialog.
 */
package zalravo.zenscale.zenorder.reports;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.booking.dlg_send_email;
import zalravo.zenscale.zenorder.category.cat_adapter_details;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.dlg_send_email_multipart;
import zalravo.zenscale.zenorder.excel_generation.create_excel_cat;
import zalravo.zenscale.zenorder.structures.cat_struct;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * Category list report; a tap shows the category (dlg_cat_details).
 */
public class frag_cat_report extends frag_list_report<cat_struct> implements cat_adapter_details.ItemClickListener {

    public static frag_cat_report newInstance(boolean navi) {
        return new frag_cat_report();
    }

    String title() {
        return constants.const_menu_category_list;
    }

    void load() {
        // dbhelper gets this fragment as its listener, and the rows come back through
        // category_fetched.
        new dbhelper(getActivity(), this).fetch_all_categories();
    }

    public void category_fetched(ArrayList<cat_struct> rows) {
        show(rows);
    }

    String text(cat_struct c) {
        return c.getValue();
    }

    RecyclerView.Adapter adapter(ArrayList<cat_struct> rows) {
        cat_adapter_details a = new cat_adapter_details(getActivity(), rows);
        a.setClickListener(this);
        return a;
    }

    public void onItemClick(View view, int position) {
        // position indexes shown, the filtered rows, so it points at the right category while a
        // search is active.
        new dlg_cat_details(getActivity(), shown.get(position)).show();
    }

    void send_email() {
        new dlg_send_email(getActivity(), this).show();
    }

    void export() {
        // The whole fetched list is written, not only the rows the search leaves.
        new create_excel_cat(getActivity(), this).createxls(list);
    }

    public void file_generated(Uri uri, File file) {
        // se was stored by send_email_initiated before export ran, so the dialog gets the address
        // entered for this file.
        new dlg_send_email_multipart(getActivity(), this, se, file, uri).show();
    }
}
