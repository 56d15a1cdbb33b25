/*
 * Streams an already written PDF from external storage to the Android print framework. The print
 * system calls onLayout first, which only describes the output as a document and reports that the
 * layout changed. It then calls onWrite, which copies the file byte for byte into the destination
 * descriptor and reports the whole document as written. Both steps check or report through the
 * callbacks the framework passes in, and any failure while copying ends in onWriteFailed rather
 * than an exception.
 */
package zalravo.zenscale.zenorder.barcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.support.annotation.RequiresApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
@SuppressLint("NewApi")
public class MyPrintDocumentAdapter extends PrintDocumentAdapter {
    /**
     * Name of the source file relative to the external storage root; onWrite resolves it at write
     * time, so it can be changed before printing.
     */
    String file = "Barcode.pdf";
    /**
     * The context is not stored, so this constructor keeps the default file name.
     */
    public MyPrintDocumentAdapter(Context context) {

    }

    public MyPrintDocumentAdapter(Context context, String file) {
        this.file = file;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes,
                         PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal,
                         LayoutResultCallback callback,
                         Bundle metadata) {
        // A cancelled layout must be reported through the callback; returning without it would
        // leave the print job waiting.
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // No page count is set, so the print system works out the pages from the written PDF
        // itself.
        PrintDocumentInfo pdi = new PrintDocumentInfo.Builder("myFile")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build();
        // Passing true says the layout changed, which makes the framework request a fresh onWrite
        // each time.
        callback.onLayoutFinished(pdi, true);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onWrite(PageRange[] pages,
                        ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {
        InputStream input = null;
        OutputStream output = null;

        try {
            // The source is the named file (Barcode.pdf unless given) at the root of external storage; it must be
            // written there before printing starts.
            String folder = Environment.getExternalStorageDirectory() + "/" + file;
            File file = new File(folder);

            input = new FileInputStream(folder);
            output = new FileOutputStream(destination.getFileDescriptor());

            // Copies in 1024-byte chunks; read returns -1 at end of file, which ends the loop.
            byte[] buf = new byte[1024];
            int bytesRead;

            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }

            // Reports every page as written whatever range was requested, because the file is
            // copied whole.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});

        } catch (Exception e) {
            // Any failure, including a missing source file, is reported with the exception message
            // as the reason.
            callback.onWriteFailed(e.getMessage());
        } finally {
            // Both streams are closed whether the copy worked or not; a failure while closing is
            // only printed.
            try {
                if (input != null)
                    input.close();
                if (output != null)
                    output.close();
            } catch (IOException ignore) {
                ignore.printStackTrace();
            }
        }
    }
}
