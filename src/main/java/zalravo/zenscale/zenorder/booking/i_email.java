package zalravo.zenscale.zenorder.booking;

import android.net.Uri;
import java.io.File;

/**
 * Callbacks of dlg_send_email, send_email_async and the PDF templates to the screen
 * that sends a document or report by e-mail.
 */
public interface i_email {
    void send_email_initiated(struct_email email);
    void send_email_canceled();
    void email_sent(String data);
    /**
     * Passes both the Uri and the File of the generated document.
     */
    void file_generated(Uri uri, File file);
}
