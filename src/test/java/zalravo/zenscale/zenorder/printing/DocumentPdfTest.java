package zalravo.zenscale.zenorder.printing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.utility.constants;

import static zalravo.zenscale.zenorder.printing.printing_run.*;

/**
 * Job 1: document PDFs. A sales invoice and a booking printed from their screens' print
 * buttons: each PDF shows the company, the customer, the lines, the taxes and the total.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentPdfTest {
    @Test
    public void invoice_and_booking_printed() throws Exception {
        Dashboard d = company();
        String[][] docs = {{constants.const_title_invoicing, "sales_invoice.pdf"}, {constants.const_title_booking, "booking.pdf"}};
        for (String[] doc : docs) {
            click(document(d, doc[0]).findViewById(R.id.layoutFabPrint));
            File pdf = ext(doc[1]);
            app_run.until(doc[1], () -> pdf.length() > 0);
            contains(pdf_text(pdf), List.of("Print Shop", "Asha Traders", "Rice", "Dal", "CGST", "SGST", "390"));
        }
    }
}
