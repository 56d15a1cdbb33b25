/*
 * Goes from the dashboard's navigation menu to the category report through the report hub's two
 * grids. The cell helper clicks a grid item by its title. The started intent is then checked for
 * the report type extra before the list activity is taken and its Snacks row is awaited.
 */
package zalravo.zenscale.zenorder.reports;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.dashboard.frag_activity;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static zalravo.zenscale.zenorder.reports.reports_run.*;

/**
 * The report hub from the dashboard's navigation menu. Its list grid opens the masters grid,
 * whose Category List opens the category report, listing Snacks.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportHubTest {

    /**
     * Clicks every item whose adapter value equals title, passing a null view, since only the
     * position matters to the click listener. Idling the main looper runs whatever the click
     * posted, such as switching to the masters grid.
     */
    static void cell(Activity a, int grid, String title) {
        GridView g = a.findViewById(grid);
        for (int i = 0; i < g.getCount(); i++) if (title.equals(g.getItemAtPosition(i))) g.performItemClick(null, i, i);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void hub_opens_reports() {
        Dashboard d = company();
        ((NavigationView) d.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.reports, 0);
        Activity hub = app_run.next(d);
        assertEquals(reportlist.class, hub.getClass());
        assertEquals(constants.const_menu_reports, hub.getTitle().toString());
        cell(hub, R.id.grid_view_list, constants.const_menu_masters);
        cell(hub, R.id.grid_view_master, constants.const_menu_category_list);
        // peekNextStartedActivity leaves the intent in the queue, so app_run.next below can still
        // take the started activity.
        Intent started = Shadows.shadowOf(hub).peekNextStartedActivity();
        assertEquals(constants.const_menu_category_list, started.getStringExtra("type"));
        // The category list is a frag_activity that receives its report type through the "type"
        // extra checked above.
        frag_activity list = (frag_activity) app_run.next(hub);
        row(list.findViewById(R.id.list), "Snacks");
    }
}
