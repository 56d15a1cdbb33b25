/*
 * Covers users of a paid company. It deletes an inactive user, refuses to delete the active admin,
 * and shows how the activate dialog prices pending users. paid_with_user pays the admin's trial
 * through the billing screens with the payment flag raised only for that call. It then adds USER
 * as an Executive and returns the reopened team screen. The billed user count in the database
 * moves with these steps: 2 after the add, 1 after the delete.
 */
package zalravo.zenscale.zenorder.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.paytm.pgsdk.PaytmPGService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.billing.dlg_billing;
import zalravo.zenscale.zenorder.dialogs.activate_users_dialog;
import zalravo.zenscale.zenorder.team.dlg_add_role;
import zalravo.zenscale.zenorder.team.dlg_add_team;
import zalravo.zenscale.zenorder.team.team;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static zalravo.zenscale.zenorder.settings.settings_run.*;

/**
 * Users and roles. A user added to a paid company starts inactive; the team list deletes
 * it (an active user is refused), and the activate dialog prices its activation by the day. The
 * payment stand-in is paid only by this test's own call, for the company's own subscription.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {
    /**
     * The added user's email, used to find its row in the team list and its entry in the database.
     */
    static final String USER = "new@settings.example";

    @Test
    public void an_inactive_user_deleted_an_active_one_kept() {
        team t = paid_with_user();
        View list = t.findViewById(R.id.listteam);
        // Paying and then adding USER bills two users, the admin and USER.
        app_run.until("the billed users", () -> Long.valueOf(2).equals(app_run.read(cc + "/account/subscription/billing/users").getValue()));

        // The admin is active, so its removal is refused with a toast and the list keeps it.
        row(list, R.id.MNamee, EMAIL).performLongClick();
        app_run.answer("Remove this user", DialogInterface.BUTTON_POSITIVE);
        app_run.toast("Already an active user, deletion disallowed!");

        row(list, R.id.MNamee, USER).performLongClick();
        app_run.answer("Remove this user", DialogInterface.BUTTON_POSITIVE);
        app_run.toast("User deleted successfully.");
        assertNull(row(list, R.id.MNamee, USER));
        DataSnapshot left = app_run.read(cc + "/account/team");
        // Only one team member is left, the admin, and the billed user count drops from 2 to 1.
        assertEquals(1, left.getChildrenCount());
        assertEquals(EMAIL, left.getChildren().iterator().next().child("user").getValue());
        assertEquals(1L, app_run.read(cc + "/account/subscription/billing/users").getValue());
    }

    @Test
    public void activating_users_priced_and_unpaid_leaves_them_inactive() {
        team t = paid_with_user();
        app_run.click(t, R.id.activate);
        Dialog a = latest(activate_users_dialog.class);
        // The dialog hides its progress bar once the price is ready; the fields are read only
        // after that.
        app_run.until("the price", () -> a.findViewById(R.id.pb).getVisibility() == View.GONE);
        long end = (Long) app_run.read(cc + "/account/subscription/billing/end_date_ms").getValue();
        assertEquals("1", text(a, R.id.current_user));
        assertEquals("1", text(a, R.id.pending_user));
        assertEquals(new utils().get_date_from_ms(end), text(a, R.id.end_date));
        // The plan's 300 a month by the day (x 12 / 365), for the days to the paid end date and that day itself, for 1 user.
        long days = (end - constants.const_current_date) / 86400000 + 1;
        assertEquals(String.format(Locale.US, "%.2f", 300f * 12 / 365 * days), text(a, R.id.amt_pending));

        // Make payment has no handler in the dialog: no payment is asked for and the user stays inactive.
        a.findViewById(R.id.make_payment).performClick();
        ShadowLooper.idleMainLooper();
        // Only USER's entry is checked; its active flag must still be 0 after the click.
        for (DataSnapshot u : app_run.read(cc + "/account/team").getChildren()) {
            if (USER.equals(u.child("user").getValue())) assertEquals(0L, u.child("active").getValue());
        }
    }

    @Test
    public void activating_with_every_user_active() {
        team t = (team) menu(admin(), R.id.users);
        app_run.click(t, R.id.activate);
        Dialog a = latest(activate_users_dialog.class);
        app_run.until("the price", () -> a.findViewById(R.id.pb).getVisibility() == View.GONE);
        // Only the active admin exists, so no user is pending.
        assertEquals("0", text(a, R.id.pending_user));
    }

    /**
     * Reads a TextView in the dialog as a plain string for comparison.
     */
    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The admin's trial paid for a year from the users screen's Pay now (paid by this test's call only), then USER added there. */
    static team paid_with_user() {
        team t = (team) menu(admin(), R.id.users);
        app_run.click(t, R.id.paynow);
        Activity b = app_run.next(t);
        app_run.click(b, R.id.pay_now);
        Dialog pay = latest(dlg_billing.class);
        app_run.until("the annual price", () -> pay.findViewById(R.id.pb).getVisibility() == View.GONE);
        pay.findViewById(R.id.pay_now).performClick();
        Activity m = app_run.next(b);
        app_run.type(m, R.id.email, "owner@shop.in");
        app_run.type(m, R.id.contact, app_run.MOBILE);
        // The paid flag is raised only around the transaction and reset in finally, so it does not
        // carry over into later tests, even when the wait fails.
        PaytmPGService.set_paid_for_test(true);
        try {
            app_run.click(m, R.id.start_transaction);
            // The billing status "P" marks the payment as recorded.
            app_run.until("the payment", () -> "P".equals(app_run.read(cc + "/account/subscription/billing/status").getValue()));
        } finally {
            PaytmPGService.set_paid_for_test(false);
        }
        // The users screen is reopened from the billing screen b, and this new team screen p is
        // the one callers get back.
        app_run.click(b, R.id.users);
        team p = (team) app_run.next(b);
        app_run.click(p, R.id.fabt);
        Dialog add = latest(dlg_add_team.class);
        app_run.type(add, R.id.nameteammem, "Nina");
        app_run.type(add, R.id.emailMem, USER);
        app_run.click(add.findViewById(R.id.member_role));
        // The role is picked in its own dialog, which must be the latest one before the add button
        // is pressed.
        tap(latest(dlg_add_role.class).findViewById(R.id.rv_role), R.id.roletv, "Executive");
        app_run.click(add.findViewById(R.id.add_teambtn));
        app_run.until("the new user", () -> row(p.findViewById(R.id.listteam), R.id.MNamee, USER) != null);
        return p;
    }
}
