/*
 * Shows units fetched through dbhelper in the shared searchable list, matching the search on each
 * unit's value. No click listener is attached to its adapter. Its export writes the full list with
 * create_excel_unit. file_generated then puts the file in Storage through upload() before
 * send_email_async mails se with the file's name and download link.
 */
package zalravo.zenscale.zenorder.reports;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.booking.dlg_send_email;
import zalravo.zenscale.zenorder.booking.send_email_async;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.excel_generation.create_excel_unit;
import zalravo.zenscale.zenorder.unit.unit_adapter_details;
import zalravo.zenscale.zenorder.unit.unit_struct;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * Unit list report.
 */
public class frag_unit_report extends frag_list_report<unit_struct> {

    public static frag_unit_report newInstance(boolean navi) {
        return new frag_unit_report();
    }

    String title() {
        return constants.const_menu_unit_list;
    }

    void load() {
        new dbhelper(getActivity(), this).fetch_all_units();
    }

    public void unit_fetched(ArrayList<unit_struct> rows) {
        show(rows);
    }

    String text(unit_struct u) {
        return u.getValue();
    }

    RecyclerView.Adapter adapter(ArrayList<unit_struct> rows) {
        return new unit_adapter_details(getActivity(), rows);
    }

    void send_email() {
        new dlg_send_email(getActivity(), this).show();
    }

    void export() {
        new create_excel_unit(getActivity(), this).createxls(list);
    }

    public void file_generated(Uri uri, File file) {
        upload(uri, file, new Runnable() {
            public void run() {
                // Runs inside upload()'s success chain, so se already carries the filename and
                // link when the mail request is built.
                new send_email_async(getActivity(), frag_unit_report.this, se).execute(constants.backend("https://reports.example/mm/invoice_mail_send"));
            }
        });
    }
}
