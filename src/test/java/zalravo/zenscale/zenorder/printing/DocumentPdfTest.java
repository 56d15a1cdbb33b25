/*
 * Prints sales and purchase documents to PDF and checks their extracted text, then builds a
 * 52-line invoice to check page numbering and where the totals fall. The first test uses the
 * shared document() helper for the invoice and booking, and fills a purchase invoice by hand
 * through its vendor and material dialogs. The second test seeds extra materials before sign-in
 * and adds each one through a searched list. It then reads both the text and the glyph positions
 * of the resulting PDF.
 */
package zalravo.zenscale.zenorder.printing;

import android.app.Dialog;
import android.widget.EditText;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.dlg_add_material;
import zalravo.zenscale.zenorder.customer.dlg_customer_list;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.material.dlg_material_list;
import zalravo.zenscale.zenorder.purchase.dlg_purchase_add_material;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.vendor.dlg_vendor_list;

import static org.junit.Assert.assertTrue;
import static zalravo.zenscale.zenorder.printing.printing_run.*;

/**
 * Document PDFs. A sales invoice, a booking and a purchase invoice printed from their
 * screens' print buttons: each PDF shows the company, the party, the lines and the totals, the
 * invoice its CGST and SGST. A long invoice's pages are numbered "Page x of y" for the pages
 * printed, its totals on the last page below the rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentPdfTest {
    @Test
    public void invoice_booking_and_purchase_printed() throws Exception {
        Dashboard d = company();
        click(document(d, constants.const_title_invoicing).findViewById(R.id.layoutFabPrint));
        // The invoice splits 18% into two 9% halves. Rice's 100 gives 9.0, Dal's 240 gives 21.6,
        // and the total is 340 x 1.18 = 401.20.
        contains(pdf_text("sales_invoice.pdf"), List.of("Print Shop", "Sales Invoice", "Asha Traders", "Rice", "Dal", "CGST", "SGST", "9.0 21.6", "401.20"));
        click(document(d, constants.const_title_booking).findViewById(R.id.layoutFabPrint));
        contains(pdf_text("booking.pdf"), List.of("Print Shop", "Booking", "Asha Traders", "Rice", "Dal", "401.2"));

        purchase p = (purchase) open(d, R.id.gv_purchase, constants.const_title_purchase_invoice);
        // Waits until both background loads, of tax and of HSN details, have ended, read through
        // the screen's private flags.
        app_run.until("the materials", () -> !ReflectionHelpers.<Boolean>getField(p, "tax_detail_fetching") && !ReflectionHelpers.<Boolean>getField(p, "hsn_detail_fetching"));
        click(p.findViewById(R.id.vendor));
        tap(dialog(dlg_vendor_list.class).findViewById(R.id.list), R.id.customer_name, "Kiran Supplies");
        String[][] lines = {{"Rice", "10", "40"}, {"Dal", "5", "60"}};
        for (String[] l : lines) {
            click(p.findViewById(R.id.add_material));
            Dialog add = dialog(dlg_purchase_add_material.class);
            click(add.findViewById(R.id.material));
            // Vendor and material pickers label their rows with the same customer_name view id as
            // the customer list.
            tap(dialog(dlg_material_list.class).findViewById(R.id.list), R.id.customer_name, l[0]);
            ((EditText) add.findViewById(R.id.qty)).setText(l[1]);
            ((EditText) add.findViewById(R.id.cp)).setText(l[2]);
            click(add.findViewById(R.id.add));
        }
        click(p.findViewById(R.id.print));
        // 826.0 is 10 x 40 + 5 x 60 = 700, with 18% tax added.
        contains(pdf_text("purchase.pdf"), List.of("Print Shop", "Purchase Invoice", "Kiran Supplies", "Rice", "Dal", "826.0"));
    }

    @Test
    public void long_invoice_pages_numbered() throws Exception {
        // 52 lines: 24 on page 1 and 28 on page 2, where the 28th row's second line reaches the totals band (590).
        Dashboard d = company("Maharashtra", "27", c -> {
            // Keys 210 to 261, each priced at 10 with cost 5. They are written before sign-in so
            // the app loads them with the seed.
            for (int i = 10; i < 62; i++) material(c, "2" + i, "Oats " + i, 10, 5);
        });
        booking b = (booking) open(d, R.id.grid_view_exp, constants.const_title_invoicing);
        // The two seeded materials plus the 52 added ones. document() cannot be used here because
        // it waits for exactly two.
        app_run.until("the materials", () -> Dashboard.materiallist.size() == 54);
        click(b.findViewById(R.id.customer));
        tap(dialog(dlg_customer_list.class).findViewById(R.id.list), R.id.customer_name, "Asha Traders");
        for (int i = 10; i < 62; i++) {
            click(b.findViewById(R.id.add_material));
            Dialog add = dialog(dlg_add_material.class);
            click(add.findViewById(R.id.material));
            Dialog pick = dialog(dlg_material_list.class);
            // Searching narrows the list to this material, so its row is among those laid out.
            type(pick, R.id.search, "Oats " + i);
            tap(pick.findViewById(R.id.list), R.id.customer_name, "Oats " + i);
            click(add.findViewById(R.id.add));
        }
        click(b.findViewById(R.id.layoutFabPrint));
        String text = pdf_text("sales_invoice.pdf");
        File f = ext("sales_invoice.pdf");
        int pages;
        try (PDDocument doc = PDDocument.load(f)) {
            pages = doc.getNumberOfPages();
        }
        // Every page must carry its own number in the form "Page1 of N" through "PageN of N", with
        // N the PDF's page count.
        for (int p = 1; p <= pages; p++) contains(text, List.of("Page" + p + " of " + pages));
        // The totals are on the last page, and each row there (its second line too) stays above their band.
        String last = pages + ":";
        // at() reports hits in page order, so if the first Amount hit is on the last page, no
        // earlier page carries the totals.
        assertTrue(at(f, "Amount").toString(), at(f, "Amount").get(0).startsWith(last));
        // Every text run starting with "[" on the last page is taken as a row line. Its baseline
        // must stay above 590, where the totals band begins.
        for (String r : at(f, "["))
            if (r.startsWith(last)) assertTrue("a row under the totals: " + r, Integer.parseInt(r.substring(r.indexOf(',') + 1)) < 590);
    }
}
