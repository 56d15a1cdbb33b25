package zalravo.zenscale.zenorder.booking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static zalravo.zenscale.zenorder.booking.sales_run.*;

/**
 * Job: a booking (mode 1). A line without a customer and a save without lines are refused by the
 * screen's own checks; two lines are saved, the booking reopened from the toolbar's list, a line's
 * quantity edited and saved again.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {
    @Test
    public void booking_saved_reopened_edited() {
        Dashboard d = company();
        booking b = screen(d, constants.const_title_booking);
        click(b.findViewById(R.id.add_material));
        toast("Select Customer First");
        customer(b, "Asha Traders");
        click(b.findViewById(R.id.ll_save_booking));
        toast("No Item Added");
        line(b, "Rice", "2");
        line(b, "Dal", "3");
        String doc = doc(b);
        b = save(b);
        String head = constants.const_fb_booking + "/" + constants.const_booking_list + "/" + doc;
        assertEquals(5, num(head + "/head/qty"), 0);
        assertEquals(2, node(head + "/item").getChildrenCount());

        Shadows.shadowOf(b).clickMenuItem(R.id.list);
        tap(dialog(dlg_booking_list.class).findViewById(R.id.list), R.id.docnr, doc);
        tap(lines(b), R.id.name, "Rice");
        type(dialog(dlg_add_material.class), R.id.qty, "4");
        click(dialog(dlg_add_material.class).findViewById(R.id.add));
        save(b);
        assertEquals(7, num(head + "/head/qty"), 0);
    }
}
