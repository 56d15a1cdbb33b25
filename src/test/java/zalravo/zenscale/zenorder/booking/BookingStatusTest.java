/*
 * Takes one booking through a status change in the running app. A company is set up, a booking
 * with one line is saved, and then the booking list, reached from the old home's drawer, closes
 * it. The status dialog chains two pickers: a status list, and a closure-remarks list in which a
 * remark is first created and then picked. After the row leaves the list, the test checks the
 * booking's head status and its entry in the closed-status index.
 */
package zalravo.zenscale.zenorder.booking;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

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
 * Job: a booking's status set in the booking status list (the old home's drawer): the open booking listed,
 * closed with a closure remark made in the remarks list; it leaves the list and is indexed as
 * closed.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingStatusTest {
    @Test
    public void booking_closed_with_remark() {
        Dashboard d = company();
        booking b = screen(d, constants.const_title_booking);
        customer(b, "Asha Traders");
        line(b, "Rice", "2");
        // The document number is read before saving because it is the key for finding the row and
        // for both database paths.
        String doc = doc(b);
        save(b);
        // home_drawer taps the drawer entry and returns the old home, and next brings up the
        // screen that tap started.
        Activity list = app_run.next(app_run.home_drawer(d, constants.const_menu_set_booking_status));
        assertEquals(booking_list.class, list.getClass());
        View rows = list.findViewById(R.id.booking_list);
        tap(rows, R.id.docnr, doc);
        // The status dialog is held in a variable because dialog(c) returns the last shown dialog
        // of a class, and the pickers open on top of it.
        Dialog status = dialog(dlg_status.class);
        click(status.findViewById(R.id.status));
        tap(dialog(dlg_select_status.class).findViewById(R.id.list), R.id.customer_name, "Closed");
        click(status.findViewById(R.id.remarks));
        Dialog remarks = dialog(dlg_closure_remarks.class);
        // A remark must exist before it can be picked, so it is created in its own dialog first.
        click(remarks.findViewById(R.id.add));
        type(dialog(dlg_create_closure_remarks.class), R.id.remarks, "Delivered");
        click(dialog(dlg_create_closure_remarks.class).findViewById(R.id.add));
        tap(remarks.findViewById(R.id.list), R.id.customer_name, "Delivered");
        click(status.findViewById(R.id.add));
        // The save finishes off the main thread, so until idles the looper until no document
        // number is left in the rows.
        app_run.until("the booking closed", () -> texts(rows, R.id.docnr).isEmpty());
        String path = constants.const_fb_booking + "/";
        // A delta of 0 demands an exact match of the stored status.
        assertEquals(constants.const_status_closed, num(path + constants.const_booking_list + "/" + doc + "/head/status"), 0);
        assertEquals(true, node(path + constants.const_booking_by_status + "/" + constants.const_status_closed + "/" + doc).exists());
    }
}
