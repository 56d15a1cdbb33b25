/*
 * Checks stock per batch on an invoice. invoice() builds and saves the same invoice for both tests
 * through the sales_run helpers. Each test then reads the saved item, the batches' stock and
 * SQLite.
 */
package zalravo.zenscale.zenorder.booking;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static zalravo.zenscale.zenorder.booking.sales_run.*;

/**
 * Stock per batch on an invoice. Rice is kept in two batches at two cost prices (B1: 100
 * at 40, B3: 20 at 45), so picking it asks for the batch; Rice picked again from the other batch
 * joins the line, which is then split over both batches, each part out of its own batch.
 * Deleting the saved invoice from its screen gives each batch its part back.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchStockTest {
    /**
     * The invoice screen, replaced by the one save() returns.
     */
    booking b;
    /**
     * The invoice's document number, read before saving.
     */
    String nr;

    /** The invoice of Rice 10 from B1 and 5 from B3, saved. */
    void invoice() {
        b = screen(company("N", c -> material(c, "M1", "Rice", 50, "B3", 20, 45)), constants.const_title_invoicing);
        customer(b, "Asha Traders");
        add(b, "Rice", "B1", "10", null);
        // Stock reads as quantity|[quantity]; B1 drops from 100 to 90.
        app_run.until("B1 taken", () -> stock("M1", "B1").equals("90.0|[90]"));
        add(b, "Rice", "B3", "5", null);
        // B3 drops from 20 to 15.
        app_run.until("B3 taken", () -> stock("M1", "B3").equals("15.0|[15]"));
        nr = doc(b);
        b = save(b);
    }

    @Test
    public void line_split_over_two_batches() {
        invoice();
        String item = constants.const_fb_invoicing + "/" + constants.const_booking_list + "/" + nr + "/item/M1";
        // One line of 15 (10 from B1 plus 5 from B3), split in sm_arr over its two batches.
        assertEquals(15, num(item + "/qty"), 0);
        assertEquals(2, node(item + "/sm_arr").getChildrenCount());
        assertEquals("90.0|[90]", stock("M1", "B1"));
        // Ordered by batch so the rows always come as B1, then B3.
        assertEquals(List.of("B1|10", "B3|5"), sql("SELECT batch, qty FROM salesinvoice_item_multibatch_entries WHERE mat_id = ? ORDER BY batch", "M1"));
    }

    @Test
    public void deleted_invoice_gives_each_batch_back() {
        invoice();
        delete(b, nr);
        app_run.until("the stock back", () -> stock("M1", "B1").equals("100.0|[100]") && stock("M1", "B3").equals("20.0|[20]"));
        app_run.until("the invoice removed", () -> !node(constants.const_fb_invoicing + "/" + constants.const_booking_list + "/" + nr).exists());
    }
}
