/*
 * Drives the barcode label screen through its whole print path. Two materials are each queued
 * three times through the quantity dialog, then a sheet printer is set up from the printer list
 * and chosen. The written PDF is checked twice: its price labels are counted in the extracted
 * text, and its first page is rendered and scanned for barcodes. The decoded codes must be exactly
 * the two seeded material keys, so the test fails if a label prints another value or a material is
 * missing from the sheet.
 */
package zalravo.zenscale.zenorder.printing;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.barcode.barcode;
import zalravo.zenscale.zenorder.booking.dlg_enter_qty;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static zalravo.zenscale.zenorder.printing.printing_run.*;

/**
 * Barcode labels. Two materials picked on the label screen, 3 copies each; a printer
 * setup for the 8 x 3 sheet added with its default margins and chosen: Barcode.pdf holds six
 * labels whose codes read back as the material ids.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarcodeLabelTest {
    @Test
    public void labels_for_two_materials() throws Exception {
        barcode b = (barcode) open(company(), R.id.gv_utility, constants.const_menu_bar_code);
        for (String m : new String[]{"Rice", "Dal"}) {
            // Each pick opens the quantity dialog asynchronously. The wait below must come before
            // dialog() is read, or the previous dialog, or none, would be typed into.
            tap(b.findViewById(R.id.material_list), R.id.value, m);
            app_run.until("the quantity dialog", () -> dialog() instanceof dlg_enter_qty && dialog().isShowing());
            Dialog q = dialog();
            type(q, R.id.qty, "3");
            click(q.findViewById(R.id.add));
        }
        assertEquals("6 Barcodes ready to Print", ((TextView) b.findViewById(R.id.barcode_count)).getText().toString());
        click(b.findViewById(R.id.print));
        Dialog printers = dialog();
        click(printers.findViewById(R.id.add));
        Dialog setup = dialog();
        type(setup, R.id.add_printer, "Shelf printer");
        click(setup.findViewById(R.id.paper_layout));
        tap(dialog().findViewById(R.id.list), R.id.name, "8 Rows");
        click(setup.findViewById(R.id.config));
        // Accepts the margins dialog that config opened, keeping its default values, so the new
        // setup is stored and listed.
        click(dialog().findViewById(R.id.add));
        View list = printers.findViewById(R.id.list);
        tap(list, R.id.name, "Shelf printer");

        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of occurrences: 2 materials x 3 copies gives 6.
        assertEquals(6, pdf_text("Barcode.pdf").split("MRP :", -1).length - 1);
        Set<String> codes = new TreeSet<>();
        try (PDDocument doc = PDDocument.load(ext("Barcode.pdf"))) {
            // Rendering at 144 dpi, twice the PDF's 72 points per inch, gives the scanner more
            // pixels per bar. Only page 0 is scanned, so all six labels must fit on the first
            // sheet.
            BufferedImage page = new PDFRenderer(doc).renderImageWithDPI(0, 144);
            int[] px = page.getRGB(0, 0, page.getWidth(), page.getHeight(), null, 0, page.getWidth());
            BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(page.getWidth(), page.getHeight(), px)));
            for (Result r : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(bits, Map.of(DecodeHintType.TRY_HARDER, true))) {
                // The TreeSet drops repeated reads of the same code, so six labels reduce to the
                // two material keys.
                codes.add(r.getText());
            }
        }
        assertEquals(Set.of("1001", "1002"), codes);
    }
}
