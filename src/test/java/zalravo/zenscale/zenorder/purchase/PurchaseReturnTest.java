/*
 * Books an invoice, then builds a return from it on a second purchase screen of the same
 * dashboard. The invoice is picked from the return screen's document list, and only Rice is
 * checked in the line dialog. The saved return is checked against the batches' stock and its link
 * back to the invoice.
 */
package zalravo.zenscale.zenorder.purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static zalravo.zenscale.zenorder.purchase.purchase_run.*;

/**
 * Job: a purchase return (mode 12) from an invoice picked in the purchase document list, one of
 * its two lines checked; the returned line's batch loses the quantity, the other keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseReturnTest {
    @Test
    public void return_of_one_line_lowers_its_stock() {
        Dashboard d = company("N");
        purchase p = screen(d, constants.const_title_purchase_invoice);
        vendor(p);
        line(p, "Rice", "10", "40");
        line(p, "Dal", "5", "60");
        // The number is read before saving; it is matched later in the list and in the return
        // header.
        String invoice = doc(p);
        click(p.findViewById(R.id.ll_save_booking));
        purchase r = screen(d, constants.const_title_purchase_return);
        click(r.findViewById(R.id.list_sales));
        tap(dialog(dlg_purchase_list.class).findViewById(R.id.list), R.id.docnr, invoice, 0);
        // Clicks Rice's checkbox rather than its row, which leaves Dal unchecked.
        tap(dialog(dlg_pur_intermediate_list.class).findViewById(R.id.list), R.id.name, "Rice", R.id.chk_material);
        click(dialog(dlg_pur_intermediate_list.class).findViewById(R.id.add));
        click(r.findViewById(R.id.ll_save_booking));
        app_run.until("the return's number", () -> ShadowDialog.getLatestDialog().findViewById(R.id.infomsg) != null);
        // Rice stood at 110 after the invoice and loses the returned 10, while Dal keeps 50 + 5 =
        // 55.
        assertEquals("100.0|100.0", stock("M1", "B1"));
        assertEquals("55.0|55.0", stock("M2", "B2"));
        String head = constants.const_fb_purchase_return + "/" + constants.const_booking_list + "/" + r.purchase_head.getDocument() + "/head";
        assertEquals(invoice, value(head + "/original_doc"));
    }
}
