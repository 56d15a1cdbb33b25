/*
 * Prints an invoice for a customer whose state differs from the company's, and checks the tax both
 * in the database and in the PDF. The stored lines are read from the invoice node under the
 * document number shown on screen, and each tax entry is reduced to its type, rate and value.
 */
package zalravo.zenscale.zenorder.printing;

import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static zalravo.zenscale.zenorder.printing.printing_run.*;

/**
 * A sales invoice to a customer in another state (Karnataka) than the company's
 * (Maharashtra) charges each line's tax as IGST at the full rate, saved and printed so.
 */
@RunWith(RobolectricTestRunner.class)
public class InterStateTaxTest {
    @Test
    public void other_state_invoice_charges_igst() throws Exception {
        booking b = document(company("Karnataka", "29"), constants.const_title_invoicing);
        click(b.findViewById(R.id.layoutFabPrint));
        String text = pdf_text("sales_invoice.pdf");
        String doc = ((TextView) b.findViewById(R.id.doc)).getText().toString();
        List<String> taxes = new ArrayList<>();
        for (DataSnapshot m : app_run.read(cc + "/" + constants.const_fb_invoicing + "/" + constants.const_booking_list + "/" + doc + "/item").getChildren())
            for (DataSnapshot t : m.child("tax_entries").getChildren())
                taxes.add(t.child("type").getValue() + " " + t.child("rate").getValue() + " " + Float.parseFloat(String.valueOf(t.child("value").getValue())));
        // Natural ordering removes any dependence on the order of the database children.
        taxes.sort(null);
        // Full 18% tax per line: Rice's 100 gives 18.0 and Dal's 240 gives 43.2.
        assertEquals(List.of("IGST 100 18.0", "IGST 100 43.2"), taxes);
        // The template heads IGST, CGST and SGST columns on every invoice; the rows fill IGST's
        // (full rate, value in two decimals), not CGST's and SGST's halves.
        contains(text, List.of("Karnataka", "Rice", "18.0 18.00", "Dal", "18.0 43.20", "401.20"));
        // These strings would be the 9% CGST and SGST halves of the same two lines.
        assertFalse(text, text.contains("9.0 9") || text.contains("9.0 21.6"));
    }
}
