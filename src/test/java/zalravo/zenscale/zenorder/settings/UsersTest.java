/*
 * Runs the admin-to-executive path end to end under Robolectric: the admin's shop saves a booking,
 * opens the team screen and adds a member through the add dialog and its role picker. The test
 * then checks the stored team entry and the backend's outbox mail, signs in as that member and
 * checks the profile and booking report. Most helpers (shop, menu, row, tap, sign_in, open, find,
 * cc, EMAIL) come statically from settings_run; waits, tree reads and next-activity lookups go
 * through app_run.
 */
package zalravo.zenscale.zenorder.settings;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.common_ui.dlg_date;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.team.team;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zalravo.zenscale.zenorder.settings.settings_run.*;

/**
 * Users and roles. The admin adds an executive (role "E"): its sign-in account, its team
 * entry and the registration-tracking mail; activating users is a paid step, offered outside the
 * trial only. The executive signs in with the default password, cannot edit the profile, and the
 * booking list shows the executive's booking but not the admin's.
 */
@RunWith(RobolectricTestRunner.class)
public class UsersTest {
    static final String EXEC = "exec@settings.example";

    @Test
    public void an_executive_added_and_signed_in() throws Exception {
        Dashboard d = shop();
        // Kept so the executive's booking list can be checked not to show it at the end.
        String admins = booking(d, "Admin Buyer");
        team t = (team) menu(d, R.id.users);
        View list = t.findViewById(R.id.listteam);
        app_run.until("the admin listed", () -> row(list, R.id.MNamee, EMAIL) != null);
        // Activation is offered outside the trial only, so hiding it shows this shop is still in
        // its trial.
        assertEquals(View.GONE, t.findViewById(R.id.activate).getVisibility());

        t.findViewById(R.id.fabt).performClick();
        // Runs the posted work so the add dialog exists before getLatestDialog picks it up.
        ShadowLooper.idleMainLooper();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.nameteammem)).setText("Esha");
        ((EditText) add.findViewById(R.id.emailMem)).setText(EXEC);
        add.findViewById(R.id.member_role).performClick();
        ShadowLooper.idleMainLooper();
        // The role picker is now the latest dialog; add still points at the member dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rv_role), R.id.roletv, "Executive");
        assertEquals("Executive", ((TextView) add.findViewById(R.id.member_role)).getText().toString());
        add.findViewById(R.id.add_teambtn).performClick();
        app_run.until("the executive listed", () -> row(list, R.id.MNamee, EXEC) != null);

        DataSnapshot exec = null;
        // Finds the team child whose user is EXEC; with none, exec stays null and the next line
        // throws.
        for (DataSnapshot u : app_run.read(cc + "/account/team").getChildren()) {
            if (EXEC.equals(u.child("user").getValue())) exec = u;
        }
        assertEquals("E", exec.child("role").getValue());
        // The mail reaches the outbox after the add, so it is polled rather than checked once.
        app_run.until("the tracking mail", () -> tracked(EXEC));

        Dashboard e = sign_in(EXEC, "DEFAULT_PASSWORD");
        assertEquals("E", constants.const_sa.getRole());
        e.findViewById(R.id.nav_view).findViewById(R.id.imageView).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping the header image starts the profile screen, which is taken as the next activity.
        View p = app_run.next(e).findViewById(R.id.companyName);
        assertFalse(p.isEnabled());
        assertEquals(View.GONE, p.getRootView().findViewById(R.id.save).getVisibility());

        String own = booking(e, "Exec Buyer");
        Activity report = open(e, R.id.gv_reports, constants.const_menu_booking_list);
        latest(dlg_date.class).findViewById(R.id.search).performClick();
        ShadowLooper.idleMainLooper();
        View rows = report.findViewById(R.id.exp_list);
        // Waiting for the executive's own row first makes sure the list has loaded, so the null
        // for the admin's booking means it is filtered out.
        app_run.until("the executive's booking", () -> find(rows, own) != null);
        assertNull(find(rows, admins));
    }

    /** A booking saved for a new customer; its number. */
    static String booking(Dashboard d, String customer) {
        booking b = sale(d, constants.const_title_booking, customer);
        // The number is read before saving, since saving leaves the booking screen.
        String nr = doc(b);
        b.findViewById(R.id.ll_save_booking).performClick();
        app_run.next(b);
        return nr;
    }

    /** A registration-tracking mail of email in the backend's outbox. */
    static boolean tracked(String email) {
        File[] mails = new File("target/outbox").listFiles((dir, name) -> name.endsWith("track_registration_mail"));
        // listFiles gives null while target/outbox does not exist, which counts as no mail yet.
        if (mails == null) return false;
        for (File m : mails) {
            // A mail.txt that is missing or cannot be read is skipped; the caller's poll asks
            // again.
            try {
                String text = new String(Files.readAllBytes(new File(m, "mail.txt").toPath()));
                // Both the address and the company code must match, so a mail for the same address
                // under another company does not count.
                if (text.contains("email: " + email) && text.contains("ccode: " + cc)) return true;
            } catch (java.io.IOException ignored) {
            }
        }
        return false;
    }
}
