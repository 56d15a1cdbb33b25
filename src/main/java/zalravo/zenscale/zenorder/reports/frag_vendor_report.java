/*
 * Shows vendors from async_sqlite_fetch_vendor in the shared searchable list, matching the search
 * on value, mobile and city together. The vendor adapter gets no click listener here. The export
 * writes every fetched vendor with create_excel_vendor. The file is then uploaded by upload() and
 * mailed as a link by send_email_async.
 */
package zalravo.zenscale.zenorder.reports;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.booking.dlg_send_email;
import zalravo.zenscale.zenorder.booking.send_email_async;
import zalravo.zenscale.zenorder.database.async_sqlite_fetch_vendor;
import zalravo.zenscale.zenorder.excel_generation.create_excel_vendor;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

/**
 * Vendor list report.
 */
public class frag_vendor_report extends frag_list_report<struct_vendor> {

    public static frag_vendor_report newInstance(boolean navi) {
        return new frag_vendor_report();
    }

    String title() {
        return constants.const_menu_vendor_list;
    }

    void load() {
        new async_sqlite_fetch_vendor(getActivity(), this).execute();
    }

    public void vendor_fetched(ArrayList<struct_vendor> rows) {
        show(rows);
    }

    String text(struct_vendor v) {
        // Value V, mobile 123 and city X give "V 123 X"; a null part shows as "null".
        return v.getValue() + " " + v.getMobile() + " " + v.getCity();
    }

    RecyclerView.Adapter adapter(ArrayList<struct_vendor> rows) {
        return new adp_vendor_report(getActivity(), rows);
    }

    void send_email() {
        new dlg_send_email(getActivity(), this).show();
    }

    void export() {
        new create_excel_vendor(getActivity(), this).createxls(list);
    }

    public void file_generated(Uri uri, File file) {
        upload(uri, file, new Runnable() {
            public void run() {
                // Reached only once both the upload and the link lookup have succeeded.
                new send_email_async(getActivity(), frag_vendor_report.this, se).execute(constants.backend("https://reports.example/mm/invoice_mail_send"));
            }
        });
    }
}
