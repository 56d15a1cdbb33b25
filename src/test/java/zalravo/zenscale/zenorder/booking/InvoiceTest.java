package zalravo.zenscale.zenorder.booking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static zalravo.zenscale.zenorder.booking.sales_run.*;

/**
 * Job: a sales invoice (mode 3) of two lines paid part by card, part in cash; each line takes its
 * quantity out of its batch's stock, in the database stand-in and in SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {
    @Test
    public void invoice_paid_by_card_and_cash_lowers_stock() {
        Dashboard d = company();
        booking b = screen(d, constants.const_title_invoicing);
        customer(b, "Asha Traders");
        line(b, "Rice", "10");
        line(b, "Dal", "5");
        String head = constants.const_fb_invoicing + "/" + constants.const_booking_list + "/" + doc(b) + "/head";
        pay_partial(b, "400");
        save(b);
        assertEquals(900, num(head + "/value"), 0);
        assertEquals(400, num(head + "/card_payment"), 0);
        assertEquals(500, num(head + "/cash_payment"), 0);
        assertEquals("90.0|[90]", stock("M1", "B1"));
        assertEquals("45.0|[45]", stock("M2", "B2"));
    }
}
