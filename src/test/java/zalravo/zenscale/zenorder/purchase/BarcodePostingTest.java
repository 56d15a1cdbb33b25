/*
 * Drives one purchase invoice screen to check barcode labels printed at save time. The printer
 * setup is written straight to the database and the options are switched on through the screen's
 * settings menu. A first document is then saved, and the fresh screen that follows books a line of
 * three units whose save prints the label PDF. The labels are counted in the text extracted from
 * that PDF.
 */
package zalravo.zenscale.zenorder.purchase;

import android.app.Activity;
import android.os.Environment;
import android.widget.LinearLayout;

import com.google.firebase.database.FirebaseDatabase;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static zalravo.zenscale.zenorder.purchase.purchase_run.*;

/**
 * Job: barcode labels while posting. Both barcode options ticked in the purchase settings (from
 * the screen's menu), the user's printer setup for A4 sheets chosen earlier; a line of 3 queues
 * one label per unit, and saving prints them: Barcode.pdf holds 3 labels.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodePostingTest {
    @Test
    public void labels_printed_while_posting() throws Exception {
        Dashboard d = company("N");
        // The printer setup is stored under the company's barcode node, keyed by the signed-in
        // user's id.
        FirebaseDatabase.getInstance().getReference(cc).child("barcode").child("active_printer").child(constants.const_sa.getUid())
                .setValue(Map.of("printer", "Shelf printer", "paper_layout", Map.of("key", "2", "value", "8 Rows"),
                        "row", Map.of("row1_top", 40), "column", Map.of("col1_left", 20)));
        purchase p = screen(d, constants.const_title_purchase_invoice);
        vendor(p);
        // This Rice unit is added before the options are ticked, and the final count expects only
        // Dal's 3 labels.
        line(p, "Rice", "1", "40");
        click(p.findViewById(R.id.fabSetting));
        click(p.findViewById(R.id.layout_barcode));
        Activity s = app_run.next(p);
        LinearLayout rows = s.findViewById(R.id.rows);
        // Each row of the settings screen is clicked once, ticking the options it lists.
        for (int i = 0; i < rows.getChildCount(); i++) click(rows.getChildAt(i));
        click(p.findViewById(R.id.ll_save_booking));
        purchase q = (purchase) app_run.next(p);
        // Waits until q.sm is set and the tax details have loaded, so the line is not added
        // mid-load.
        app_run.until("the printer", () -> q.sm != null && !q.tax_detail_fetching);
        line(q, "Dal", "3", "60");
        click(q.findViewById(R.id.ll_save_booking));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.print));
        try (PDDocument pdf = PDDocument.load(new File(Environment.getExternalStorageDirectory(), "Barcode.pdf"))) {
            // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one
            // counts every "MRP :". Three labels give four pieces, which gives 3.
            assertEquals(3, new PDFTextStripper().getText(pdf).split("MRP :", -1).length - 1);
        }
    }
}
