/*
 * Edits the company address in the profile screen and checks that it reaches the database, the
 * local preferences and the next invoice PDF. The profile is opened from the drawer header
 * picture, and the test waits until the company name has loaded before typing. After saving and
 * confirming, it reads the stored fields back. Then it deletes any old sales_invoice.pdf, prints a
 * new invoice, and extracts its text with PDFBox to look for the address line.
 */
package zalravo.zenscale.zenorder.settings;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.EditText;

import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zalravo.zenscale.zenorder.settings.settings_run.*;

/** The admin edits the company's address in the profile (the drawer's header picture); the next invoice's PDF shows it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void address_edited_and_on_the_next_invoice() throws Exception {
        // The invoice PDF is written to external storage, so this permission is granted before
        // anything is printed.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dashboard d = shop();
        d.findViewById(R.id.nav_view).findViewById(R.id.imageView).performClick();
        ShadowLooper.idleMainLooper();
        Activity p = app_run.next(d);
        EditText name = p.findViewById(R.id.companyName);
        // Waiting for the loaded company name makes sure the address fields are typed into a form
        // that has finished loading.
        app_run.until("the profile", () -> "Settings Shop".equals(name.getText().toString()));
        ((EditText) p.findViewById(R.id.addLine1)).setText("12 Market Road");
        ((EditText) p.findViewById(R.id.city)).setText("Mysuru");
        p.findViewById(R.id.State).performClick();
        ShadowLooper.idleMainLooper();
        // The state is chosen from a list rather than typed; the stored code "29" checked below
        // comes from that choice.
        app_run.pick_row("Karnataka");
        p.findViewById(R.id.save).performClick();
        app_run.answer("Profile saved", DialogInterface.BUTTON_POSITIVE);

        assertEquals("12 Market Road", app_run.read(cc + "/account/profile/addLine1").getValue());
        assertEquals("29", app_run.read(cc + "/account/profile/state_code").getValue());
        // The profile is also cached in preferences under "profile", as a string that must now
        // contain the new address line.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(p).getString("profile", "").contains("12 Market Road"));

        File pdf = new File(Environment.getExternalStorageDirectory(), "sales_invoice.pdf");
        // Deleting the old file first means the length check below only passes once this print has
        // written a new PDF.
        pdf.delete();
        sale(d, constants.const_title_invoicing, "Asha Traders").findViewById(R.id.layoutFabPrint).performClick();
        app_run.until("the invoice PDF", () -> pdf.length() > 0);
        // try-with-resources closes the PDDocument even if the assertion fails.
        try (PDDocument doc = PDDocument.load(pdf)) {
            assertTrue(new PDFTextStripper().getText(doc).contains("12 Market Road"));
        }
    }
}
