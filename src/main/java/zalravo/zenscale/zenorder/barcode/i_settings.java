package zalravo.zenscale.zenorder.barcode;

import java.util.ArrayList;

/**
 * Callbacks from fire_barcode to the label printer settings dialogs.
 */
public interface i_settings {
    void printer_fetched(ArrayList<struct_margin> list);
    /**
     * The position comes back with the margin so the dialog can match it to the printer row it
     * asked about.
     */
    void data_fetched(struct_margin margin, int position);
    void margin_updated(struct_margin margin);
    void paper_fetched(struct_paper_layout paper);
}
