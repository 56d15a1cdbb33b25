/*
 * Walks a freshly signed-in owner's Dashboard through its shell in one long test: the pager and
 * drawer header, the first-run tour, each drawer entry that starts a screen or shows a dialog,
 * sync now, the update check and logout. Drawer entries are picked with dash_run.drawer, and their
 * effect is read back through dash_run.started as the launched intent. Sync now replaces d with
 * the Dashboard reached by signing in again, so the later steps run on that instance. The company
 * code read at the start is the value the new sync must bring back.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.Signin.signin;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The Dashboard shell. Signed in as a new company's owner: three pages with the dashboard
 * shown, the first run's tour, the drawer's header and entries (home, contact us, reset password,
 * account's billing and users), sync now (a fresh sign-in that syncs again), the remote-config
 * update check and logout back to the chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void drawer_entries_sync_now_and_logout() {
        Dashboard d = dash_run.signed_in();
        ViewPager pager = d.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Page 1, the dashboard, is the one shown first. Page 0 holds the assistance tabs and page
        // 2 the modules.
        assertEquals(1, pager.getCurrentItem());
        // The code is saved under "company_code", and an empty default stands for none.
        String cc = PreferenceManager.getDefaultSharedPreferences(d).getString("company_code", "");
        View header = ((NavigationView) d.findViewById(R.id.nav_view)).getHeaderView(0);
        // The drawer header shows the company code as the company name.
        assertEquals(cc, ((TextView) header.findViewById(R.id.company_name)).getText().toString());
        assertEquals(dash_run.EMAIL, ((TextView) header.findViewById(R.id.email)).getText().toString());

        // The first run's tour: its first stop (the assistance tab) goes on to the assistance page's tour.
        assertEquals("Help , FAQs , Testimonials, Tutorials - All at One Place.", dash_run.text(dash_run.tour(d)));
        // Clicking the tour's current stop moves it on to the next text.
        dash_run.tour(d).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("All Company Settings under one roof with their outcomes & impacts.", dash_run.text(dash_run.tour(d)));

        dash_run.drawer(d, constants.const_menu_contact_us);
        Dialog contact = ShadowDialog.getLatestDialog();
        assertTrue(contact.isShowing());
        // Closes the contact dialog before the next drawer entry is picked.
        contact.findViewById(R.id.ok).performClick();
        dash_run.drawer(d, constants.const_reset_password);
        assertEquals("zalravo.zenscale.zenorder.ResetPassword", dash_run.screen(dash_run.started(d)));
        dash_run.drawer(d, constants.const_menu_billing);
        assertEquals("zalravo.zenscale.zenorder.billing.billing", dash_run.screen(dash_run.started(d)));
        dash_run.drawer(d, constants.const_menu_users);
        assertEquals("zalravo.zenscale.zenorder.team.team", dash_run.screen(dash_run.started(d)));

        // Sync now: local data and preferences wiped, then a sign-in that downloads and syncs again.
        dash_run.drawer(d, constants.const_menu_sync_now);
        // Sync now has already cleared the stored company code before the sign-in screen starts.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(d).getString("company_code", ""));
        Intent sync = dash_run.started(d);
        // The "mode" extra const_sync makes the sign-in that follows a sync rather than a first
        // sign-in.
        assertEquals(constants.const_sync, sync.getStringExtra("mode"));
        signin s = app_run.start(signin.class, sync);
        app_run.click(s, R.id.bt_email);
        app_run.type(s, R.id.uname, dash_run.EMAIL);
        app_run.type(s, R.id.password, dash_run.PASSWORD);
        app_run.click(s, R.id.signin);
        // land returns the Dashboard the sign-in leads to, which replaces d for the rest of the
        // test.
        d = app_run.land(s);
        assertEquals(cc, PreferenceManager.getDefaultSharedPreferences(d).getString("company_code", ""));

        // An installed version older than remote config's: an update dialog that only leads to the store.
        Shadows.shadowOf(d.getPackageManager()).getInternalMutablePackageInfo(d.getPackageName()).versionCode = -1;
        Dashboard old = app_run.start(Dashboard.class, new Intent());
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) update.findViewById(R.id.infomsg)).getText().toString().contains("not Up to Date"));
        update.findViewById(R.id.info_ok).performClick();
        // The dialog's OK opens the store entry for this package through a market URI.
        assertEquals("market://details?id=" + d.getPackageName(), dash_run.started(old).getDataString());

        dash_run.drawer(d, constants.const_menu_home);
        // Home starts the Dashboard again rather than only closing the drawer.
        assertEquals(Dashboard.class.getName(), dash_run.screen(dash_run.started(d)));

        // Logout asks first, then signs out to the chooser with nothing to go back to.
        dash_run.drawer(d, constants.const_logout);
        // info_ok confirms the logout question.
        ShadowDialog.getLatestDialog().findViewById(R.id.info_ok).performClick();
        ShadowLooper.idleMainLooper();
        Intent out = dash_run.started(d);
        assertEquals("zalravo.zenscale.zenorder.Signin.signin_initial", dash_run.screen(out));
        // FLAG_ACTIVITY_CLEAR_TASK empties the task, so back cannot return to the Dashboard.
        assertTrue((out.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // FirebaseAuth has no current user after the logout.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
