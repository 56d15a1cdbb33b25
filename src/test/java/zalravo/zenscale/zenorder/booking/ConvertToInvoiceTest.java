/*
 * Converts saved sales orders into invoices through the conversion list. It checks the resulting
 * references, payments and stock, and that a search opens the order it found.
 */
package zalravo.zenscale.zenorder.booking;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static zalravo.zenscale.zenorder.booking.sales_run.*;

/**
 * Job: a saved sales order converted to an invoice from the conversion list (each line given its
 * batch), paid part by card, part in cash: the invoice refers to the order, the order is marked
 * invoiced and the batches' stock goes down.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertToInvoiceTest {
    @Test
    public void sales_order_to_invoice() {
        Dashboard d = company();
        booking b = screen(d, constants.const_title_saleorder);
        customer(b, "Asha Traders");
        line(b, "Rice", "10");
        // The order number is read before saving and used later to find the order in the
        // conversion list.
        String order = doc(b);
        save(b);
        booking si = convert(d, constants.const_convert_invoice, order);
        // Path of the new invoice's head, built from its number before saving.
        String head = constants.const_fb_invoicing + "/" + constants.const_booking_list + "/" + doc(si) + "/head";
        pay_partial(si, "200");
        save(si);
        assertEquals(order, node(head + "/salesorder_ref").getValue());
        assertEquals(200, num(head + "/card_payment"), 0);
        // Cash takes what the card leaves of the total: 200 by card and 300 in cash from a total
        // of 500.
        assertEquals(300, num(head + "/cash_payment"), 0);
        assertEquals(constants.const_state_SO_converted_invoice, node(constants.const_fb_saleorder + "/" + constants.const_booking_list + "/" + order + "/head/state").getValue());
        // The converted line takes 10 from B1, which goes from 100 down to 90.
        assertEquals("90.0|[90]", stock("M1", "B1"));
    }

    @Test
    public void searched_order_is_the_one_opened() {
        Dashboard d = company();
        booking b = screen(d, constants.const_title_saleorder);
        customer(b, "Asha Traders");
        line(b, "Rice", "10");
        String order = doc(b);
        // save() returns a fresh order screen, which is used for the second order.
        b = save(b);
        customer(b, "Bala Stores");
        line(b, "Dal", "5");
        save(b);
        Activity list = open(d, R.id.grid_view_exp, constants.const_convert_invoice);
        View rows = list.findViewById(R.id.booking_list);
        app_run.until("both orders", () -> texts(rows, R.id.docnr).size() == 2);
        // Searching for Asha narrows the list before the order's row is tapped by its number.
        type(list, R.id.search_doc, "Asha");
        tap(rows, R.id.docnr, order);
        booking si = (booking) app_run.next(list);
        // The invoice opened belongs to the searched order, so its customer is Asha Traders.
        assertEquals("Asha Traders", ((TextView) si.findViewById(R.id.customer)).getText().toString());
    }
}
