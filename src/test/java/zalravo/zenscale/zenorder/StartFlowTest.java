/*
 * Drives the app's start under Robolectric, from the launcher through the real screens: the
 * first-run intro and chooser, company registration, sign-in by mail and password, Google sign-in
 * and password reset. Each test starts from fresh(). Most then register a company with register(),
 * which returns its company code, and reach the sign-in screen with launch(). Results are checked
 * in three places: on screen, in the records read back with read(), and in the local SQLite
 * database through count(). Sent mail is checked in FirebaseAuth.mails. Work that finishes later
 * is awaited with until(), labelled with what it waits for.
 */
package zalravo.zenscale.zenorder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zalravo.zenscale.zenorder.Signin.signin;
import zalravo.zenscale.zenorder.Signin.signin_initial;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.registration.register;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zalravo.zenscale.zenorder.app_run.*;

/** The start flow's jobs, each from the launcher through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Before
    public void setUp() {
        fresh();
    }

    @Test
    public void first_run_shows_the_intro_then_the_chooser() {
        // On a first run the launcher goes through the intro, and run_intro() returns the screen
        // reached after it, which must be the sign-in chooser.
        Activity chooser = run_intro(launch());
        assertTrue(chooser instanceof signin_initial);
        // The intro_executed flag in the default preferences records that the intro ran; it reads
        // false when absent.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(chooser).getBoolean("intro_executed", false));
        // The first run also writes an install time under the device's status record.
        assertTrue(read("status/device-1").child("installed_on_ms").exists());
        // Choosing mail sign-in on the chooser must open a screen whose scrolling form is visible.
        click(chooser, R.id.bt_email);
        Activity s = next(chooser);
        assertEquals(View.VISIBLE, s.findViewById(R.id.myscroll).getVisibility());
    }

    @Test
    public void register_company_writes_its_records() {
        // This overload also takes the state; the other tests pass only mail, password and company
        // name.
        String cc = register("x@mail.example", "secret1", "Alpha", "Karnataka");
        // The first key under users is the new account's id, since this test registers only one
        // account.
        String uid = read("users").getChildren().iterator().next().getKey();
        DataSnapshot c = read(cc);
        assertEquals("Alpha", c.child("account/profile/companyName").getValue());
        assertEquals("Karnataka", c.child("account/profile/state").getValue());
        assertEquals("India", c.child("account/profile/country").getValue());
        assertEquals(MOBILE, c.child("account/profile/phone").getValue());
        // The registering user joins the company's team with role A, and billing starts with
        // status T.
        assertEquals("A", c.child("account/team/" + uid + "/role").getValue());
        assertEquals("T", c.child("account/subscription/billing/status").getValue());
        // Whole days left on the trial, by integer division. An end set 30 days after registration
        // and read a few milliseconds later is just under 30 days away and truncates to 29, hence
        // the range 29 to 30.
        long days = (((Number) c.child("account/subscription/billing/end_date_ms").getValue()).longValue() - System.currentTimeMillis()) / 86400000L;
        assertTrue(days >= 29 && days <= 30);
        assertEquals(30L, ((Number) c.child("account/subscription/plan/trial_days").getValue()).longValue());
        assertTrue(c.child("sync/material/last_sync").exists());
        assertEquals("Retail", c.child("sales_channel/1/value").getValue());
        // The user's booking_list keys the company by its code, so a second company for the same
        // account adds a second entry, as the next test shows.
        assertEquals("Alpha", read("users/" + uid + "/booking_list/" + cc + "/company_name").getValue());
        // FirebaseAuth.mails records each mail as kind:address; registration adds a verify entry.
        assertTrue(FirebaseAuth.mails.contains("verify:x@mail.example"));
        // The sign-up mail goes out later and carries the new company code.
        until("the sign-up mail", () -> mailed("mail_send_signup", "cmp_code: " + cc));
        // Dismisses the dialog that reports the company code, through its positive button.
        answer("company code is", DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void second_company_with_the_same_mail_and_the_company_pick() {
        String a = register("x@mail.example", "secret1", "Alpha");
        // The first company's code dialog must be answered before the second registration starts.
        answer("company code is", DialogInterface.BUTTON_POSITIVE);
        String b = register("x@mail.example", "secret1", "Beta");
        String uid = read("users").getChildren().iterator().next().getKey();
        // Both companies sit under the one account, because the same mail leads to the same user
        // id.
        assertEquals(2, read("users/" + uid + "/booking_list").getChildrenCount());
        assertEquals("Beta", read(b + "/account/profile/companyName").getValue());
        answer("company code is", DialogInterface.BUTTON_POSITIVE);

        // Signing in picks company a of the two, and the session's company code follows that pick.
        Dashboard d = sign_in("x@mail.example", "secret1", a);
        assertEquals(a, constants.const_sa.getCompany_code());
        // After sign-in into company a, the local sales_channel table holds two rows.
        assertEquals(2, count(d, "select * from sales_channel"));
    }

    @Test
    public void sign_in_with_mail_and_password() {
        String cc = register("y@mail.example", "secret1", "Gamma");
        // Here the launcher must land directly on the sign-in screen.
        signin s = launch();
        click(s, R.id.bt_email);
        // Signing in with an empty mail field is refused with a toast.
        click(s, R.id.signin);
        assertEquals("Enter email address!", ShadowToast.getTextOfLatestToast());
        type(s, R.id.uname, "y@mail.example");
        type(s, R.id.password, "wrong-password");
        click(s, R.id.signin);
        // A wrong password is reported in an alert, not a toast.
        until("the wrong password message", () -> alert_text().equals("Please check your email id and password"));
        type(s, R.id.password, "secret1");
        // The right password for an unverified mail does not sign in; instead it offers to resend
        // the verification mail.
        click(s, R.id.signin);
        until("the resend offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.info_cancel) != null
                && "Resend Verification Mail".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.info_cancel)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.info_cancel).performClick();
        // lastIndexOf beyond indexOf means a second verify entry for the address was appended
        // after the one from registration.
        until("the second verification mail", () -> FirebaseAuth.mails.lastIndexOf("verify:y@mail.example") > FirebaseAuth.mails.indexOf("verify:y@mail.example"));

        // Once the mail is confirmed and Remember is checked, the same sign-in reaches the
        // dashboard.
        FirebaseAuth.confirm_email("y@mail.example");
        ((CheckBox) s.findViewById(R.id.remember)).setChecked(true);
        click(s, R.id.signin);
        Dashboard d = land(s);
        assertEquals(cc, constants.const_sa.getCompany_code());
        // The trial status T written at registration is kept in the preferences under the payment
        // status key.
        assertEquals("T", PreferenceManager.getDefaultSharedPreferences(d).getString(d.getString(R.string.key_sync_payment_status), ""));
        // Remember keeps the mail address in the default preferences.
        assertEquals("y@mail.example", PreferenceManager.getDefaultSharedPreferences(d).getString("email", ""));
        assertEquals(2, count(d, "select * from sales_channel"));
    }

    @Test
    public void google_sign_in_is_answered_by_the_code() {
        register("g@mail.example", "secret1", "Delta");
        signin s = launch();
        click(s, R.id.google);
        // The account answered is the registered one, so Google sign-in goes straight to the
        // dashboard.
        google_answer(s, "g@mail.example");
        Dashboard d = land(s);
        assertEquals("g@mail.example", constants.const_sa.getEmail());

        // Signs out so that the next launch shows the sign-in screen again.
        FirebaseAuth.getInstance().signOut();
        signin s2 = launch();
        click(s2, R.id.google);
        // An address with no account is sent to registration, with the extra that starts a Google
        // sign-up.
        google_answer(s2, "new@mail.example");
        Activity r = next(s2);
        assertTrue(r instanceof register);
        assertTrue(r.getIntent().getBooleanExtra("start_google_signup", false));
    }

    @Test
    public void reset_password_records_its_mail() {
        register("r@mail.example", "secret1", "Epsilon");
        signin s = launch();
        click(s, R.id.bt_email);
        click(s, R.id.forgot);
        Activity reset = next(s);
        type(reset, R.id.email, "r@mail.example");
        click(reset, R.id.reset);
        // The confirmation mentions the reset instructions, and its positive button leads back to
        // sign-in.
        answer("instructions to reset your password", DialogInterface.BUTTON_POSITIVE);
        // The reset is recorded in FirebaseAuth.mails as reset:address.
        assertTrue(FirebaseAuth.mails.contains("reset:r@mail.example"));
        assertTrue(next(reset) instanceof signin);
    }

    /** Google's sign-in screen (started by the served client) answering with the account of email. */
    static void google_answer(Activity a, String email) {
        ShadowActivity s = Shadows.shadowOf(a);
        // Waits until the sign-in client has started its request for a result, then answers that
        // request.
        until("Google's sign-in screen", () -> s.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = s.getNextStartedActivityForResult();
        // The email JSON is base64url-encoded without padding or line breaks and placed as the
        // middle of three dot-separated token parts. The token thus carries the same email as the
        // account's own email field.
        String payload = Base64.encodeToString(("{\"email\":\"" + email + "\"}").getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        try {
            // zaa builds the account from the JSON and declares JSONException.
            GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"1\",\"tokenId\":\"h." + payload + ".s\",\"email\":\"" + email
                    + "\",\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"1\",\"grantedScopes\":[]}");
            // The account and a success status go back through the activity's result path under
            // RESULT_OK, keyed googleSignInAccount and googleSignInStatus.
            s.receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        } catch (org.json.JSONException e) {
            // The checked exception is rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
        // Runs the pending main-thread work, so the sign-in result is handled before the helper
        // returns.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /**
     * Number of rows the query returns on the app's SQLite database; the try block closes the
     * cursor.
     */
    static int count(Activity a, String sql) {
        try (Cursor c = new dbhelper(a).getReadableDatabase().rawQuery(sql, null)) {
            return c.getCount();
        }
    }
}
