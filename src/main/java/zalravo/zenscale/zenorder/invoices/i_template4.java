package zalravo.zenscale.zenorder.invoices;

import java.util.ArrayList;

/**
 * Callback from template_layout4 with the size-wise quantities of a document.
 */
public interface i_template4 {
    /**
     * list holds one struct_temp per article, each with its size quantities.
     */
    void size_qty_fetched(ArrayList<struct_temp> list);
}
