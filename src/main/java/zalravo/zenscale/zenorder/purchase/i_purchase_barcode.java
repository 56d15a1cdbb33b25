/*
 * Callbacks for barcode printing of purchase items: printer margins, printer choice, PDF
 * completion and items marked printed.
 */
package zalravo.zenscale.zenorder.purchase;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.barcode.struct_margin;

public interface i_purchase_barcode {
    void active_printer_fetched(struct_margin sm);
    void select_printer();
    void pdf_generated();
    void update_printed(ArrayList<struct_purchase_i> purchase_item);

}
