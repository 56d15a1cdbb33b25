/*
 * Checks two ways an invoice leaves the app besides the default print. A share to WhatsApp must
 * start a send intent for that package, carrying the PDF through the app's FileProvider. The other
 * layouts are picked one by one on the print settings screen. Each print must then rewrite the
 * document's PDF with the company, customer, lines and total.
 */
package zalravo.zenscale.zenorder.printing;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.content.FileProvider;
import android.view.ViewGroup;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static zalravo.zenscale.zenorder.printing.printing_run.*;

/**
 * Document PDFs. An invoice shared to WhatsApp hands over its PDF; the other layouts
 * chosen in the print settings print the company, customer, lines and total.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintLayoutsTest {
    @Test
    public void invoice_shared_to_whatsapp() throws Exception {
        Dashboard d = company();
        PackageInfo wa = new PackageInfo();
        wa.packageName = "com.whatsapp";
        // Installing the package in the shadow package manager makes WhatsApp appear present on
        // the device.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wa);
        booking b = document(d, constants.const_title_invoicing);
        click(b.findViewById(R.id.layoutFabWhatsapp));
        Intent[] sent = new Intent[1];
        // The assignment inside the wait keeps the started intent for the checks below.
        app_run.until("the share", () -> (sent[0] = Shadows.shadowOf(b).getNextStartedActivity()) != null);
        assertEquals(List.of(Intent.ACTION_SEND, "com.whatsapp", "application/pdf"), List.of(sent[0].getAction(), sent[0].getPackage(), sent[0].getType()));
        // The stream is the file the app's FileProvider serves (the host's descriptors can't be opened here).
        assertEquals(FileProvider.getUriForFile(b, b.getPackageName() + ".provider", ext("sales_invoice.pdf")), sent[0].getParcelableExtra(Intent.EXTRA_STREAM));
        contains(pdf_text("sales_invoice.pdf"), List.of("Asha Traders", "401.20"));
    }

    @Test
    public void other_layouts_printed() throws Exception {
        Dashboard d = company();
        // Each run holds a screen title, the PDF it writes, then the layout names to pick. The
        // sale order also writes booking.pdf.
        String[][] runs = {{constants.const_title_invoicing, "sales_invoice.pdf", "Layout 2 A4", "Layout 1 A5", "Layout 2 A5"},
                {constants.const_title_booking, "booking.pdf", "Layout 2", "Layout 3"}, {constants.const_title_saleorder, "booking.pdf", "Layout 4"}};
        for (String[] r : runs) {
            booking b = document(d, r[0]);
            for (int i = 2; i < r.length; i++) {
                click(b.findViewById(R.id.print_settings));
                Activity s = app_run.next(b);
                // The settings screen's first content child holds the radio buttons directly, each
                // labelled with a layout name.
                ViewGroup g = (ViewGroup) ((ViewGroup) s.findViewById(android.R.id.content)).getChildAt(0);
                for (int k = 0; k < g.getChildCount(); k++)
                    if (((RadioButton) g.getChildAt(k)).getText().toString().equals(r[i])) click(g.getChildAt(k));
                s.onBackPressed();
                // Deleting the old PDF makes pdf_text wait for this print's file instead of
                // reading the previous one.
                ext(r[1]).delete();
                click(b.findViewById(R.id.layoutFabPrint));
                contains(pdf_text(r[1]), List.of("Print Shop", "Asha Traders", "Rice", "401.2"));
            }
        }
    }
}
