package zalravo.zenscale.zenorder.printing;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.material.dlg_material_list;
import zalravo.zenscale.zenorder.purchase.dlg_purchase_add_material;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.vendor.dlg_vendor_list;

import static zalravo.zenscale.zenorder.printing.printing_run.*;

/**
 * Job 1: document PDFs. A sales invoice, a booking and a purchase invoice printed from their
 * screens' print buttons: each PDF shows the company, the party, the lines and the totals, the
 * invoice its CGST and SGST.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentPdfTest {
    @Test
    public void invoice_booking_and_purchase_printed() throws Exception {
        Dashboard d = company();
        click(document(d, constants.const_title_invoicing).findViewById(R.id.layoutFabPrint));
        // Worked from the seeded prices: Rice 2 x 50 = 100 and Dal 3 x 80 = 240, so 18% tax on 340
        // adds 61.2 for a total of 401.20. Dal's CGST and SGST each print rate 9.0 and value 21.6,
        // which is half of 43.2.
        contains(pdf_text("sales_invoice.pdf"), List.of("Print Shop", "Sales Invoice", "Asha Traders", "Rice", "Dal", "CGST", "SGST", "9.0 21.6", "401.20"));
        click(document(d, constants.const_title_booking).findViewById(R.id.layoutFabPrint));
        // "401.2" also matches a total printed as 401.20.
        contains(pdf_text("booking.pdf"), List.of("Print Shop", "Booking", "Asha Traders", "Rice", "Dal", "401.2"));

        purchase p = (purchase) open(d, R.id.gv_purchase, constants.const_title_purchase_invoice);
        // The vendor and lines are entered only after both the tax and the HSN detail fetches have
        // finished.
        app_run.until("the materials", () -> !ReflectionHelpers.<Boolean>getField(p, "tax_detail_fetching") && !ReflectionHelpers.<Boolean>getField(p, "hsn_detail_fetching"));
        click(p.findViewById(R.id.vendor));
        tap(dialog(dlg_vendor_list.class).findViewById(R.id.list), R.id.customer_name, "Kiran Supplies");
        String[][] lines = {{"Rice", "10", "40"}, {"Dal", "5", "60"}};
        for (String[] l : lines) {
            click(p.findViewById(R.id.add_material));
            Dialog add = dialog(dlg_purchase_add_material.class);
            click(add.findViewById(R.id.material));
            tap(dialog(dlg_material_list.class).findViewById(R.id.list), R.id.customer_name, l[0]);
            ((EditText) add.findViewById(R.id.qty)).setText(l[1]);
            ((EditText) add.findViewById(R.id.cp)).setText(l[2]);
            click(add.findViewById(R.id.add));
        }
        click(p.findViewById(R.id.print));
        // Rice 10 x 40 = 400 plus Dal 5 x 60 = 300 makes 700, and 18% tax adds 126 to give 826.0.
        contains(pdf_text("purchase.pdf"), List.of("Print Shop", "Purchase Invoice", "Kiran Supplies", "Rice", "Dal", "826.0"));
    }
}
