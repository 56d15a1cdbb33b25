/*
 * Checks moving bookings between stages on the stage-wise board. Two booking stages are written
 * under the company's status node, and two bookings are saved. The board is opened from the home
 * drawer, and one tab per stage must appear. move taps a booking in a tab, picks the target stage
 * in the dialog and waits until the booking's head state holds the stage code. The tab contents
 * are compared before and after each round of moves.
 */
package zalravo.zenscale.zenorder.reports;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Map;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.reports.booking.stage_wise.booking_status_list;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static zalravo.zenscale.zenorder.reports.reports_run.*;

/**
 * The stage-wise booking board, with the booking stages Open (code O, the state a new
 * booking has) and Packed (PK) as the stages master stores them. A saved booking shows under Open;
 * moved to Packed, it shows there and its head holds the stage; two Packed bookings moved back one
 * after the other from the Packed tab both go to Open. The board opens from the old home's
 * drawer header "list" (the dashboard's home button).
 */
@RunWith(RobolectricTestRunner.class)
public class StageBoardTest {

    /** Taps booking nr in the tab list, picks the stage desc; waits until its head holds code. */
    static void move(View list, String nr, String desc, String code) {
        tap(list, nr);
        tap(dialog().findViewById(R.id.list), desc);
        // The move counts as done only when the booking record's head/state equals the stage code
        // (O or PK). A stage's description is only what the dialog shows.
        app_run.until("the move", () -> code.equals(app_run.read(cc + "/" + constants.const_fb_booking + "/" + constants.const_booking_list + "/" + nr + "/head/state").getValue()));
    }

    @Test
    public void move_booking_to_stage() {
        Dashboard d = company();
        // The stages are stored under the status node keyed like the other masters, and each one's
        // document_type marks it as a booking stage.
        DatabaseReference stages = FirebaseDatabase.getInstance().getReference(cc).child(constants.const_fb_status).child(constants.const_booking_list);
        stages.child("S1").setValue(Map.of("code", "O", "desc", "Open", "document_type", constants.const_stage_booking));
        stages.child("S2").setValue(Map.of("code", "PK", "desc", "Packed", "document_type", constants.const_stage_booking));
        // Both bookings are saved after the stages exist, and per the stages set up they start in
        // Open.
        String nr = sale(d, constants.const_title_booking, "Asha Traders", false, "Rice", "2");
        String nr2 = sale(d, constants.const_title_booking, "Asha Traders", false, "Dal", "1");

        Shadows.shadowOf(d).clickMenuItem(android.R.id.home);
        Activity home = app_run.next(d);
        ExpandableListView menu = home.findViewById(R.id.navigationmenu);
        // The drawer's third group view is built straight from the adapter, and the click goes to
        // its submenu child, which starts the board.
        click(menu.getExpandableListAdapter().getGroupView(2, false, null, menu).findViewById(R.id.submenu));
        booking_status_list b = (booking_status_list) app_run.next(home);
        ViewPager pager = b.findViewById(R.id.viewpager);
        // The pager's adapter is set only once the stages have loaded, so the test waits for both
        // the adapter and its two pages.
        app_run.until("the stages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("Open", pager.getAdapter().getPageTitle(0));
        move(pager.getChildAt(0), nr, "Packed", "PK");
        // Both moves start from the Open tab, which must drop each booking once its state is PK.
        move(pager.getChildAt(0), nr2, "Packed", "PK");
        pager.setCurrentItem(1);
        row(pager.getChildAt(1), nr);
        // Both bookings left Open, so its tab has no rows.
        assertEquals(0, rows(pager.getChildAt(0)).size());

        // Moved back one after the other from the Packed tab: the second tap is read on that tab too.
        move(pager.getChildAt(1), nr, "Open", "O");
        move(pager.getChildAt(1), nr2, "Open", "O");
        // Both moves back go from the Packed tab. If either had failed to register, this tab would
        // not be empty.
        assertEquals(0, rows(pager.getChildAt(1)).size());
    }
}
