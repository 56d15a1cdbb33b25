/*
 * Runs one booking through deletion and then checks that the deleted-bookings report shows it.
 * sale saves the booking with a newly created customer, and the booking screen reopens it from its
 * list dialog. Its floating menu deletes it once the confirm dialog is answered. The test waits
 * for the record under the company's booking delete list, then opens the report from the home
 * drawer and reads the row and its line dialog with the shared row and tap helpers.
 */
package zalravo.zenscale.zenorder.reports;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.dlg_booking_list;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertTrue;
import static zalravo.zenscale.zenorder.reports.reports_run.*;

/**
 * A booking for a customer created in the picker saved, reopened from the booking screen's
 * list and deleted (archived under the delete list); the old home's drawer (the dashboard's home
 * button) opens the deleted bookings, which list it with its customer; a tap shows its line.
 */
@RunWith(RobolectricTestRunner.class)
public class DeletedDocsTest {

    @Test
    public void deleted_bookings() {
        Dashboard d = company();
        String nr = sale(d, constants.const_title_booking, "Bala Stores", true, "Rice", "2");
        booking b = (booking) open(d, R.id.grid_view_exp, constants.const_title_booking);
        // The list dialog is reached only through the booking screen's menu item, so the saved
        // booking has to be picked from it by the number that sale returned.
        Shadows.shadowOf(b).clickMenuItem(R.id.list);
        tap(dialog(dlg_booking_list.class).findViewById(R.id.list), nr);
        // Waits until the screen shows the reopened booking's number, so the delete steps below
        // act on that booking and not on an empty new one.
        app_run.until("the booking", () -> text(b, R.id.doc).equals(nr));
        click(b.findViewById(R.id.fabSetting));
        click(b.findViewById(R.id.layoutFabDelete));
        app_run.answer("Delete Document", DialogInterface.BUTTON_POSITIVE);
        // The archived copy is keyed by the booking number under the company code cc that
        // company() set. The report is opened only after this copy exists, so it has something to
        // list.
        app_run.until("the archive", () -> app_run.read(cc + "/" + constants.const_fb_booking + "/" + constants.const_booking_delete_list + "/" + nr).exists());

        // The row is matched on the number, and the customer name typed in the create dialog must
        // appear somewhere in that row's joined texts.
        Activity home = app_run.home_drawer(d, constants.const_menu_deleted_bookings);
        View list = home.findViewById(R.id.listArr);
        assertTrue(row(list, nr).contains("Bala Stores"));
        tap(list, nr);
        // row waits until the opened dialog lists the Rice line, the only line the booking was
        // saved with.
        row(dialog().findViewById(R.id.list), "Rice");
    }
}
