package zalravo.zenscale.zenorder.booking;

import android.app.Activity;
import android.content.DialogInterface;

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
 * Jobs 28-29: a sales order converted from a booking, reopened from its screen's list and deleted
 * (FAB menu, Delete): its booking is open again and back among the conversion list's bookings.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertedDeleteTest {
    @Test
    public void deleted_sales_order_reopens_its_booking() {
        Dashboard d = company();
        booking b = screen(d, const_title_booking);
        customer(b, "Asha Traders");
        line(b, "Rice", "2");
        String bk = doc(b), state = const_fb_booking + "/" + const_booking_list + "/" + bk + "/head/state";
        save(b);
        String so = doc(convert(d, const_convert_sales_order, bk));
        b = screen(d, const_title_saleorder);
        Shadows.shadowOf(b).clickMenuItem(R.id.list);
        tap(dialog(dlg_booking_list.class).findViewById(R.id.list), R.id.docnr, so);
        booking s = b;
        app_run.until("the sales order", () -> doc(s).equals(so));
        click(b.findViewById(R.id.fabSetting));
        click(b.findViewById(R.id.layoutFabDelete));
        app_run.answer("Delete Document", DialogInterface.BUTTON_POSITIVE);
        app_run.until("the booking reopened", () -> const_state_open.equals(node(state).getValue()));
        assertEquals(List.of(const_state_open), sql("SELECT state FROM booking_header WHERE fire_doc = ?", bk));
        Activity list = open(d, R.id.grid_view_exp, const_convert_sales_order);
        tap(list.findViewById(R.id.booking_list), R.id.docnr, bk);
        assertEquals(booking.class.getName(), Shadows.shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
