/*
 * Callbacks for a barcode print dialog: printer margins loaded, PDF done, quantity edited.
 */
package zalravo.zenscale.zenorder.purchase;

import zalravo.zenscale.zenorder.barcode.struct_margin;

public interface i_dlg_print_barcode {
    void active_printer_fetched(struct_margin sm);
    void pdf_generated();
    void qty_edited(struct_purchase_i pi);
}
