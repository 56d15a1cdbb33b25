/*
 * Each test builds a fresh company, saves a source document through the sales screens, converts
 * it, and then deletes the converted document from its own screen's list. Deletion reverts the
 * source asynchronously, so the tests poll the source's Firebase head state with app_run.until
 * before checking SQLite. The source's state, and in the invoice case the batch stock, are checked
 * both in Firebase and in SQLite.
 */
package zalravo.zenscale.zenorder.booking;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.dashboard.Dashboard;

import static org.junit.Assert.assertEquals;
import static zalravo.zenscale.zenorder.booking.sales_run.*;
import static zalravo.zenscale.zenorder.utility.constants.*;

/**
 * Jobs 28-29: a converted document reopened from its screen's list and deleted (FAB menu, Delete)
 * reopens its source: a deleted sales order's booking is open again and back among the conversion
 * list's bookings; a deleted invoice's sales order is open again and its stock is back in the batch.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertedDeleteTest {
    @Test
    public void deleted_sales_order_reopens_its_booking() {
        Dashboard d = company();
        booking b = screen(d, const_title_booking);
        customer(b, "Asha Traders");
        line(b, "Rice", "2");
        // The number is read before save, which hands back a freshly started screen.
        String bk = doc(b), state = const_fb_booking + "/" + const_booking_list + "/" + bk + "/head/state";
        save(b);
        // convert returns the new sales order's screen; only its number is kept, for the delete.
        String so = doc(convert(d, const_convert_sales_order, bk));
        delete(screen(d, const_title_saleorder), so);
        app_run.until("the booking reopened", () -> const_state_open.equals(node(state).getValue()));
        assertEquals(List.of(const_state_open), sql("SELECT state FROM booking_header WHERE fire_doc = ?", bk));
        // Tapping the booking in the conversion list must start the booking screen, which shows it
        // is listed there again.
        Activity list = open(d, R.id.grid_view_exp, const_convert_sales_order);
        tap(list.findViewById(R.id.booking_list), R.id.docnr, bk);
        assertEquals(booking.class.getName(), Shadows.shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleted_invoice_reopens_its_sales_order() {
        Dashboard d = company();
        booking b = screen(d, const_title_saleorder);
        customer(b, "Asha Traders");
        line(b, "Rice", "10");
        String so = doc(b), state = const_fb_saleorder + "/" + const_booking_list + "/" + so + "/head/state";
        save(b);
        booking si = convert(d, const_convert_invoice, so);
        String inv = doc(si);
        // Rice sells at 50, so 10 come to 500: 200 on card and the rest in cash.
        pay_partial(si, "200");
        save(si);
        // B1 drops from 100 to 90 in both stores once the invoice is saved.
        app_run.until("the stock taken", () -> stock("M1", "B1").equals("90.0|[90]"));
        delete(screen(d, const_title_invoicing), inv);
        app_run.until("the sales order reopened", () -> const_state_open.equals(node(state).getValue()));
        assertEquals(List.of(const_state_open), sql("SELECT state FROM sales_order_header WHERE fire_doc = ?", so));
        // Deleting the invoice returns its 10, bringing B1 back to 100.
        app_run.until("the stock given back", () -> stock("M1", "B1").equals("100.0|[100]"));
    }

}
