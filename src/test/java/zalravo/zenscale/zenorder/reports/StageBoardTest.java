package zalravo.zenscale.zenorder.reports;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.reports.booking.stage_wise.booking_status_list;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static zalravo.zenscale.zenorder.reports.reports_run.*;

/**
 * Job 3: the stage-wise booking board, with the booking stages Open (code O, the state a new
 * booking has) and Packed (PK) as the stages master stores them. A saved booking shows under Open;
 * moved to Packed, it shows there and its head holds the stage. (The drawer header "list" that
 * opens the board is in no present menu, so the board is started directly.)
 */
@RunWith(RobolectricTestRunner.class)
public class StageBoardTest {

    @Test
    public void move_booking_to_stage() {
        Dashboard d = company();
        DatabaseReference stages = FirebaseDatabase.getInstance().getReference(cc).child(constants.const_fb_status).child(constants.const_booking_list);
        stages.child("S1").setValue(Map.of("code", "O", "desc", "Open", "document_type", constants.const_stage_booking));
        stages.child("S2").setValue(Map.of("code", "PK", "desc", "Packed", "document_type", constants.const_stage_booking));
        String nr = sale(d, constants.const_title_booking, "Asha Traders", false, "Rice", "2");

        booking_status_list b = app_run.start(booking_status_list.class, new Intent());
        ViewPager pager = b.findViewById(R.id.viewpager);
        app_run.until("the stages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("Open", pager.getAdapter().getPageTitle(0));
        tap(pager.getChildAt(0), nr);
        tap(dialog().findViewById(R.id.list), "Packed");
        app_run.until("the move", () -> "PK".equals(app_run.read(cc + "/" + constants.const_fb_booking + "/" + constants.const_booking_list + "/" + nr + "/head/state").getValue()));
        pager.setCurrentItem(1);
        row(pager.getChildAt(1), nr);
        assertEquals(0, rows(pager.getChildAt(0)).size());
    }
}
