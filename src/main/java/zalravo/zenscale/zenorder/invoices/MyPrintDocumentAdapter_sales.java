package zalravo.zenscale.zenorder.invoices;

import android.content.Context;

import zalravo.zenscale.zenorder.barcode.MyPrintDocumentAdapter;

/**
 * Print adapter for a document PDF (sales_invoice.pdf, booking.pdf, purchase.pdf) already written
 * at the root of external storage.
 */
public class MyPrintDocumentAdapter_sales extends MyPrintDocumentAdapter {
    /**
     * file names a PDF at the external storage root; MyPrintDocumentAdapter does all the printing.
     */
    public MyPrintDocumentAdapter_sales(Context context, String file) {
        super(context, file);
    }
}
