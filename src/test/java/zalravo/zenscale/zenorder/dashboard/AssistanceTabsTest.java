/*
 * Drives the assistance page of a signed-in dashboard through its five tabs in one pass. For each
 * tab it clicks that tab's row on page 0, then checks which fragment frame_container holds and
 * what that tab's list shows. Tabs whose list fills later are awaited with app_run.until on both
 * the fragment type and a non-null adapter; the others only need the main looper idled once. The
 * news tab ends the run: the first row's star is clicked, and the test waits until app_run.read
 * reports the favourite path under the company code and user id as existing.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.assistance_tabs.FAQ;
import zalravo.zenscale.zenorder.assistance_tabs.Help;
import zalravo.zenscale.zenorder.assistance_tabs.Newsfeed;
import zalravo.zenscale.zenorder.assistance_tabs.Settings;
import zalravo.zenscale.zenorder.assistance_tabs.UserSettings;
import zalravo.zenscale.zenorder.help_feedback.frag_help_feedback;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The assistance page's tabs. Company settings shows its nine settings rows, user settings
 * its additional options, help the seeded help entry, FAQ the help articles, and news the seeded
 * news, whose star makes it one of the user's favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistanceTabsTest {

    @Test
    public void tabs_show_settings_help_faq_and_news() {
        Dashboard d = dash_run.signed_in();
        // The tab rows live on page 0 of the dashboard, so its view is held once and reused for
        // every click while frame_container swaps the tab fragments.
        View page = dash_run.page(d, 0).getView();
        // Settings is the tab shown first. The wait covers the adapter as well as the type, so
        // getItemCount below is never called on a null adapter.
        app_run.until("the settings rows", () -> tab(d) instanceof Settings
                && ((RecyclerView) d.findViewById(R.id.rec_settings)).getAdapter() != null);
        assertEquals(9, ((RecyclerView) d.findViewById(R.id.rec_settings)).getAdapter().getItemCount());

        page.findViewById(R.id.ll_usersettings).performClick();
        // Idling once runs the posted fragment change, which is enough here because the user
        // settings adapter is read straight after.
        ShadowLooper.idleMainLooper();
        assertTrue(tab(d) instanceof UserSettings);
        assertEquals(1, ((RecyclerView) d.findViewById(R.id.rec_user_settings)).getAdapter().getItemCount());

        page.findViewById(R.id.ll_help).performClick();
        app_run.until("the help entries", () -> tab(d) instanceof Help
                && ((ListView) d.findViewById(R.id.list_help)).getAdapter() != null);
        ListView help = d.findViewById(R.id.list_help);
        // The seeded first help entry, cast to the adapter's item type; getP is compared as it
        // stands.
        assertEquals("Getting started", ((zalravo.zenscale.zenorder.help_feedback.struct_help) help.getAdapter().getItem(0)).getP());

        page.findViewById(R.id.ll_faq).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(tab(d) instanceof FAQ);
        // FAQ nests frag_help_feedback in its own child fragment manager under content_frame, so
        // the help articles are found through the tab's child fragments and not through
        // frame_container.
        assertTrue(tab(d).getChildFragmentManager().findFragmentById(R.id.content_frame) instanceof frag_help_feedback);

        page.findViewById(R.id.ll_news).performClick();
        app_run.until("the news", () -> tab(d) instanceof Newsfeed
                && ((RecyclerView) d.findViewById(R.id.rec_news)).getAdapter() != null);
        RecyclerView news = d.findViewById(R.id.rec_news);
        // A RecyclerView creates no row views until it is measured and laid out. A fixed exact
        // size of 480 by 800 gives it room for row 0, which is read next.
        news.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        news.layout(0, 0, 480, 800);
        View row = news.getChildAt(0);
        assertEquals("Welcome", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        row.findViewById(R.id.favourite).performClick();
        // The favourite's path joins the company code, the favourite node, the user id and the
        // live node, and ends in 1.
        String live = constants.const_sa.getCompany_code() + "/" + constants.const_fb_favourite + "/"
                + constants.const_sa.getUid() + "/" + constants.const_fb_live + "/1";
        app_run.until("the favourite", () -> app_run.read(live).exists());
    }

    /**
     * The fragment currently in frame_container, which is the selected tab. It is looked up afresh
     * on every call because each tab click replaces it.
     */
    private static Fragment tab(Dashboard d) {
        return d.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }
}
