package zalravo.zenscale.zenorder.booking;

import android.content.DialogInterface;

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
 * Job: a transfer out (mode 10) from a scale company's transfer grid: its line, priced at cost, takes stock out
 * of the batch; cancelling the document puts the stock back.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferOutTest {
    @Test
    public void transfer_out_and_cancel() {
        Dashboard d = company("C");
        booking b = screen(d, R.id.gv_transfer, constants.const_menu_out);
        customer(b, "Branch Store");
        line(b, "Rice", "5");
        String doc = constants.const_fb_transfer_out + "/" + constants.const_booking_list + "/" + doc(b);
        assertEquals(200, num(doc + "/head/value"), 0);
        assertEquals("95.0|[95]", stock("M1", "B1"));
        click(b.findViewById(R.id.cancel_booking));
        app_run.answer("Cancel Document", DialogInterface.BUTTON_POSITIVE);
        app_run.until("the stock back", () -> stock("M1", "B1").equals("100.0|[100]"));
    }
}
