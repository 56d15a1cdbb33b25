package zalravo.zenscale.zenorder.booking;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static zalravo.zenscale.zenorder.booking.sales_run.*;

/**
 * Jobs 26 and 36: a saved sale return deleted from its screen takes back out of each batch the
 * stock it put in, and the document leaves the database stand-in and SQLite. Rice is kept in B1
 * (100) and B3 (20); the split return takes 10 into B1 and 5 into B3 on one line.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleReturnStockTest {
    booking b;

    /** Saves the return built by lines, opens it again from the toolbar's list and deletes it. */
    void delete(Runnable lines) {
        b = screen(company("N", c -> material(c, "M1", "Rice", 50, "B3", 20, 45)), constants.const_sale_return);
        customer(b, "Asha Traders");
        lines.run();
        String nr = doc(b);
        b = save(b);
        sales_run.delete(b, nr);
        app_run.until("the return removed", () -> !node(constants.const_fb_sale_return + "/" + constants.const_booking_list + "/" + nr).exists());
        assertEquals(List.of(), sql("SELECT fire_doc FROM sales_return_header WHERE fire_doc = ?", nr));
        assertEquals("100.0|[100]", stock("M1", "B1"));
        assertEquals("20.0|[20]", stock("M1", "B3"));
    }

    @Test
    public void deleted_return_takes_its_stock_out() {
        delete(() -> {
            add(b, "Rice", "B1", "3", null);
            app_run.until("B1 raised", () -> stock("M1", "B1").equals("103.0|[103]"));
        });
    }

    @Test
    public void deleted_split_return_takes_each_batch_back() {
        delete(() -> {
            add(b, "Rice", "B1", "10", null);
            app_run.until("B1 raised", () -> stock("M1", "B1").equals("110.0|[110]"));
            add(b, "Rice", "B3", "5", null);
            app_run.until("B3 raised", () -> stock("M1", "B3").equals("25.0|[25]"));
            app_run.until("one line over two batches", () -> node(constants.const_fb_sale_return + "/" + constants.const_booking_list + "/" + doc(b) + "/item/M1/sm_arr").getChildrenCount() == 2);
        });
    }
}
