/*
 * Shows tax codes fetched through dbhelper in the shared searchable list, matching the search on
 * each code's value. No click listener is set on its adapter. The export writes list with
 * create_excel_tax, then puts the file in Storage with upload(). It then mails the stored name and
 * download link through send_email_async.
 */
package zalravo.zenscale.zenorder.reports;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.booking.dlg_send_email;
import zalravo.zenscale.zenorder.booking.send_email_async;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.excel_generation.create_excel_tax;
import zalravo.zenscale.zenorder.tax_code.adp_tax_code_detail;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * Tax code list report.
 */
public class frag_tax_report extends frag_list_report<struct_tax_code> {

    public static frag_tax_report newInstance(boolean navi) {
        return new frag_tax_report();
    }

    String title() {
        return constants.const_menu_tax_list;
    }

    void load() {
        new dbhelper(getActivity(), this).fetch_all_taxes();
    }

    public void tax_code_fetched(ArrayList<struct_tax_code> rows) {
        show(rows);
    }

    String text(struct_tax_code t) {
        return t.getValue();
    }

    RecyclerView.Adapter adapter(ArrayList<struct_tax_code> rows) {
        return new adp_tax_code_detail(getActivity(), rows);
    }

    void send_email() {
        new dlg_send_email(getActivity(), this).show();
    }

    void export() {
        // The whole list is written, not the search result.
        new create_excel_tax(getActivity(), this).createxls(list);
    }

    public void file_generated(Uri uri, File file) {
        upload(uri, file, new Runnable() {
            public void run() {
                // frag_tax_report.this passes the fragment rather than the Runnable. The call runs
                // only after upload() has put the file's name and link into se.
                new send_email_async(getActivity(), frag_tax_report.this, se).execute(constants.backend("https://reports.example/mm/invoice_mail_send"));
            }
        });
    }
}
