package zalravo.zenscale.zenorder.booking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static zalravo.zenscale.zenorder.booking.sales_run.*;

/**
 * Job: a saved booking converted to a sales order from the conversion list: the order copies the
 * booking's lines and refers to it, the booking is marked converted and leaves the list's open
 * documents.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertToSalesOrderTest {
    @Test
    public void booking_to_sales_order() {
        Dashboard d = company();
        booking b = screen(d, constants.const_title_booking);
        customer(b, "Asha Traders");
        line(b, "Rice", "2");
        line(b, "Dal", "1");
        String bk = doc(b);
        save(b);
        booking so = convert(d, constants.const_convert_sales_order, bk);
        String head = constants.const_fb_saleorder + "/" + constants.const_booking_list + "/" + doc(so) + "/head";
        assertEquals(bk, node(head + "/booking_ref").getValue());
        assertEquals(3, num(head + "/qty"), 0);
        assertEquals(2, node(constants.const_fb_saleorder + "/" + constants.const_booking_list + "/" + doc(so) + "/item").getChildrenCount());
        assertEquals(constants.const_state_booking_converted_SO, node(constants.const_fb_booking + "/" + constants.const_booking_list + "/" + bk + "/head/state").getValue());
        assertEquals("[" + constants.const_state_booking_converted_SO + "]", sql("SELECT state FROM booking_header").toString());
    }
}
