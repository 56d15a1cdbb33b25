/*
 * Shows HSN/SAC codes in the shared searchable list, matching the search on code key and
 * description. Rows arrive two ways: hsn_code_fetched replaces the whole list, while
 * hsn_code_added appends one code and refilters. A tap opens the tapped code's details. The export
 * writes list with create_excel_hsn and mails it through the multipart dialog.
 */
package zalravo.zenscale.zenorder.reports;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.booking.dlg_send_email;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.dlg_send_email_multipart;
import zalravo.zenscale.zenorder.excel_generation.create_excel_hsn;
import zalravo.zenscale.zenorder.hsn_code.adp_hsn_code_details;
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * HSN/SAC code list report; a tap shows the code with its tax rates (dlg_hsn_details).
 */
public class frag_hsn_report extends frag_list_report<struct_hsn_code> implements adp_hsn_code_details.ItemClickListener {

    public static frag_hsn_report newInstance(boolean navi) {
        return new frag_hsn_report();
    }

    String title() {
        return constants.const_menu_hsn_list;
    }

    void load() {
        new dbhelper(getActivity(), this).fetch_all_hsns();
    }

    public void hsn_code_fetched(ArrayList<struct_hsn_code> rows) {
        // Replaces everything added so far, including codes that came one at a time through
        // hsn_code_added.
        show(rows);
    }

    /** One code at a time, from fire_hsn_code once its taxes are read. */
    public void hsn_code_added(struct_hsn_code code) {
        list.add(code);
        // Re-running the search rebuilds shown, so the new code appears at once if it matches the
        // typed text and stays hidden otherwise.
        filter();
    }

    String text(struct_hsn_code h) {
        // Key K and description D give "K D", so a search matches either part.
        return h.getKey() + " " + h.getDesc();
    }

    RecyclerView.Adapter adapter(ArrayList<struct_hsn_code> rows) {
        adp_hsn_code_details a = new adp_hsn_code_details(getActivity(), rows);
        a.setClickListener(this);
        return a;
    }

    public void onItemClick(View view, int position) {
        // The tapped position indexes shown, so it picks the visible code even while filtered.
        new dlg_hsn_details(getActivity(), shown.get(position)).show();
    }

    void send_email() {
        new dlg_send_email(getActivity(), this).show();
    }

    void export() {
        // The full list is exported, not the search result.
        new create_excel_hsn(getActivity(), this).createxls(list);
    }

    public void file_generated(Uri uri, File file) {
        new dlg_send_email_multipart(getActivity(), this, se, file, uri).show();
    }
}
