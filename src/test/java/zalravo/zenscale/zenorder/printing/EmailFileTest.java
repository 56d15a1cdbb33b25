/*
 * Sends an invoice through the e-mail dialog and finds the mail that the backend writes into an
 * outbox folder, one directory per mail holding mail.txt and the attached PDF. The outbox path
 * comes from a system property, with a fallback. A mail counts only if it was written after the
 * test began and carries the invoice file.
 */
package zalravo.zenscale.zenorder.printing;

import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.booking.dlg_send_email;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertTrue;
import static zalravo.zenscale.zenorder.printing.printing_run.*;

/**
 * E-mail of a file. A sales invoice sent by its e-mail button: the mail backend's outbox
 * holds a mail to the typed address and cc, with the invoice PDF attached.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailFileTest {
    @Test
    public void invoice_pdf_mailed() throws Exception {
        // The start time lets the test ignore mails left by earlier runs in the same outbox.
        long start = System.currentTimeMillis();
        click(document(company(), constants.const_title_invoicing).findViewById(R.id.layoutFabEmail));
        Dialog mail = dialog();
        type(mail, R.id.to, "asha@traders.example");
        type(mail, R.id.cc, "owner@print.example");
        type(mail, R.id.subject, "Your invoice");
        click(mail.findViewById(R.id.add));
        File outbox = new File(System.getProperty("backend.outbox", "target/outbox"));
        File[] sent = new File[1];
        app_run.until("the mail in the outbox", () -> {
            // Each poll advances the main looper by a second, so the send work the dialog posted
            // gets to run.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            File[] mails = outbox.listFiles((dir, n) -> n.endsWith("_invoice_mail_send"));
            for (File m : mails == null ? new File[0] : mails) {
                // One second of slack covers file times rounded down to whole seconds. If several
                // directories match, the last one listed wins.
                if (m.lastModified() >= start - 1000 && new File(m, "sales_invoice.pdf").exists()) sent[0] = m;
            }
            return sent[0] != null;
        });
        String text = Files.readString(new File(sent[0], "mail.txt").toPath());
        // The header lines are matched as "to: ", "cc: " and "subject: " followed by the typed
        // values.
        assertTrue(text, text.contains("to: asha@traders.example") && text.contains("cc: owner@print.example") && text.contains("subject: Your invoice"));
    }
}
