/*
 * Walks one purchase invoice through its life on a single screen. A line added before a vendor is
 * chosen is refused. Two lines follow, and purchase_run.stock checks their stock moves in both the
 * database and SQLite. The printed PDF is searched for the vendor's name. Finally a line is
 * removed and the document is cancelled, and each step is checked by the stock it gives back.
 */
package zalravo.zenscale.zenorder.purchase;

import android.content.DialogInterface;
import android.os.Environment;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zalravo.zenscale.zenorder.purchase.purchase_run.*;

/**
 * Job: a purchase invoice (mode 6) from the purchase grid. A line before a vendor is chosen is
 * refused; two lines at their batches' cost raise those batches' stock; the printed document names
 * the vendor; removing a line and then cancelling the document take the stock out again.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseInvoiceTest {
    @Test
    public void invoice_raises_stock_and_cancel_reverses() throws Exception {
        purchase p = screen(company("N"), constants.const_title_purchase_invoice);
        click(p.findViewById(R.id.add_material));
        toast("Select Vendor First");
        vendor(p);
        line(p, "Rice", "10", "40");
        line(p, "Dal", "5", "60");
        String head = constants.const_pur_invoicing + "/" + constants.const_booking_list + "/" + doc(p) + "/head";
        // The header value is the sum of the lines: 10 × 40 + 5 × 60 = 400 + 300 = 700.
        assertEquals(700.0, ((Number) value(head + "/value")).doubleValue(), 0);
        // Each batch rises by its line, Rice 100 + 10 = 110 and Dal 50 + 5 = 55, with the same
        // figures in both stores.
        assertEquals("110.0|110.0", stock("M1", "B1"));
        assertEquals("55.0|55.0", stock("M2", "B2"));
        click(p.findViewById(R.id.print));
        File printed = new File(Environment.getExternalStorageDirectory(), "purchase.pdf");
        // The file is polled for rather than read at once after the click.
        app_run.until("the printed document", printed::exists);
        try (PDDocument pdf = PDDocument.load(printed)) {
            assertTrue(new PDFTextStripper().getText(pdf).contains("Kiran Supplies"));
        }
        row(p.list, R.id.name, "Dal").findViewById(R.id.detail_layout).performLongClick();
        app_run.answer("Remove Item", DialogInterface.BUTTON_POSITIVE);
        // Removing Dal takes its 5 out again, 55 − 5 = 50, and leaves one line.
        app_run.until("the line out", () -> p.purchase_item.size() == 1 && stock("M2", "B2").equals("50.0|50.0"));
        click(p.findViewById(R.id.fabSetting));
        click(p.findViewById(R.id.delete_layout));
        app_run.answer("Cancel Document", DialogInterface.BUTTON_POSITIVE);
        // Cancelling reverses the remaining Rice line: 110 − 10 = 100.
        app_run.until("the stock back", () -> stock("M1", "B1").equals("100.0|100.0"));
        assertEquals(constants.const_state_deleted, value(head + "/state"));
    }
}
