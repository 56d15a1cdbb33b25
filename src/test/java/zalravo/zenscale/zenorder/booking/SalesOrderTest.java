package zalravo.zenscale.zenorder.booking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static zalravo.zenscale.zenorder.booking.sales_run.*;

/**
 * Job: a sales order (mode 2) saved with a line: its number from the sales order range, its head
 * and line in the database stand-in, its date index, and its posting in SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesOrderTest {
    @Test
    public void sales_order_saved() {
        Dashboard d = company();
        booking b = screen(d, constants.const_title_saleorder);
        customer(b, "Asha Traders");
        line(b, "Dal", "4");
        String doc = doc(b);
        save(b);
        String so = constants.const_fb_saleorder + "/" + constants.const_booking_list + "/" + doc;
        assertEquals("10000", doc);
        assertEquals(320, num(so + "/head/value"), 0);
        assertEquals(4, num(so + "/item/M2/qty"), 0);
        assertEquals(1, node(constants.const_fb_saleorder + "/" + constants.const_booking_by_date).getChildrenCount());
        assertEquals("[Asha Traders|320]", sql("SELECT customer.name, value FROM sales_order_header JOIN customer ON customer_id = customer.id").toString());
    }
}
