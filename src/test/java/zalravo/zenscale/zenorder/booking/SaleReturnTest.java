package zalravo.zenscale.zenorder.booking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static zalravo.zenscale.zenorder.booking.sales_run.*;

/**
 * Job: a sale return (mode 13, the sale_return screen): its line puts the quantity back into the
 * batch's stock, in the database stand-in and in SQLite; the return is saved under its own type.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleReturnTest {
    @Test
    public void sale_return_raises_stock() {
        Dashboard d = company();
        booking b = screen(d, constants.const_sale_return);
        assertEquals(sale_return.class, b.getClass());
        customer(b, "Asha Traders");
        line(b, "Rice", "3");
        String head = constants.const_fb_sale_return + "/" + constants.const_booking_list + "/" + doc(b) + "/head";
        save(b);
        assertEquals(150, num(head + "/cash_payment"), 0);
        assertEquals("103.0|[103]", stock("M1", "B1"));
    }
}
