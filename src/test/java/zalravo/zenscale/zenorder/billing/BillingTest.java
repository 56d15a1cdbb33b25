/*
 * Exercises billing, help and feedback, the help editor and the admin's user details. Each test
 * first registers a company and signs into its dashboard, using the shared EMAIL and PASSWORD.
 * Screens are reached through drawer(), which finds a navigation entry by its label, clicks it and
 * returns the activity that click starts. Outcomes are read on screen with text() and texts(), and
 * in the database tree with read(). RecyclerView rows are made clickable with lay_out() and row().
 * Work that completes later is awaited with until().
 */
package zalravo.zenscale.zenorder.billing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.paytm.pgsdk.PaytmPGService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import zalravo.zenscale.zenorder.MerchantActivity;
import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.control_panel.help;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.help_feedback.help_feedback;
import zalravo.zenscale.zenorder.stats.userdetails;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zalravo.zenscale.zenorder.app_run.*;

/** Billing, help and feedback, the help editor, the admin's user details; each from a signed-in dashboard. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    static final String EMAIL = "owner@billing.example", PASSWORD = "secret12";
    /**
     * Company code of the current test, as register() returned it.
     */
    String cc;

    @Before
    public void setUp() {
        fresh();
    }

    /** The trial shown; Pay Now reaches the payment stand-in, which answers unpaid: the end date stays. */
    @Test
    public void billing_shows_the_trial_and_an_unpaid_payment_changes_nothing() {
        cc = register(EMAIL, PASSWORD, "Bill Shop");
        Dashboard d = sign_in(EMAIL, PASSWORD, cc);
        // The trial end date before any payment, kept for comparison after each payment attempt.
        Object end = read(cc + "/account/subscription/billing/end_date_ms").getValue();
        Activity b = drawer(d, constants.const_menu_billing);
        assertEquals("Trial", text(b.findViewById(R.id.billing_status)));
        assertEquals("Standard", text(b.findViewById(R.id.plan_desc)));
        // The end date line is the stored milliseconds formatted with the same utils formatter.
        assertEquals("Trial End Date: " + new zalravo.zenscale.zenorder.utility.utils().get_date_from_ms((Long) end), text(b.findViewById(R.id.end_date)));

        click(b, R.id.pay_now);
        Dialog pay = ShadowDialog.getLatestDialog();
        // The annual total is filled in later, so the test waits until it shows 3600.0 before
        // paying.
        until("the discount", () -> text(pay.findViewById(R.id.annually_total)).equals("3600.0"));
        pay.findViewById(R.id.pay_now).performClick();
        // The dialog's pay button starts the merchant screen, which asks for the payer's mail and
        // contact number.
        MerchantActivity m = (MerchantActivity) next(b);
        type(m, R.id.email, "owner@shop.in");
        type(m, R.id.contact, MOBILE);
        click(m, R.id.start_transaction);
        // A payment answered unpaid ends with the Transaction cancelled toast.
        until("the payment's answer", () -> "Transaction cancelled".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(end, read(cc + "/account/subscription/billing/end_date_ms").getValue());
        assertEquals("T", read(cc + "/account/subscription/billing/status").getValue());
        // Nothing in the subscription changes: the end date and status T stay, and no payment
        // record is written.
        assertFalse(read(cc + "/account/subscription/payment").exists());

        // Paid only when the test says so: the end date moves by the discount's 365 days.
        PaytmPGService.set_paid_for_test(true);
        // The flag is reset in finally, so a failure here cannot leave later payments answered as
        // paid.
        try {
            click(m, R.id.start_transaction);
            // The status turns P once the paid answer has been handled.
            until("the paid subscription", () -> "P".equals(read(cc + "/account/subscription/billing/status").getValue()));
        } finally {
            PaytmPGService.set_paid_for_test(false);
        }
        long paid_till = (Long) read(cc + "/account/subscription/billing/end_date_ms").getValue();
        // Dividing as a double and rounding tolerates a few milliseconds either way. For example,
        // 365 days plus 3 ms is 365.00000003 days, which rounds to 365.
        assertEquals(365, Math.round((paid_till - (Long) end) / 86400000.0));
    }

    /** The seeded articles listed, an opened one counted; feedback stored. */
    @Test
    public void help_lists_articles_counts_hits_and_takes_feedback() {
        cc = register(EMAIL, PASSWORD, "Help Shop");
        Dashboard d = sign_in(EMAIL, PASSWORD, cc);
        // The home action starts another screen, and that screen's drawer is used.
        d.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Activity h = drawer(next(d), constants.const_menu_help_feedback);
        assertTrue(h instanceof help_feedback);
        RecyclerView top = h.findViewById(R.id.listArr);
        // All three articles must be listed before one is tapped.
        until("the articles", () -> texts(top, R.id.ques).size() == 3);
        row(top, "How do I add a customer?").performClick();
        ShadowLooper.idleMainLooper();
        // The hit count is stored as a Long, so it is compared with Long.valueOf(1); an Integer 1
        // would never be equal.
        until("the hit", () -> Long.valueOf(1).equals(read("help/ranking/1/hits").getValue()));
        assertEquals("Open Masters, choose Customer and tap the add button. Enter the name, mobile number and sales channel, then save.",
                text(h.findViewById(R.id.ans)));

        // Back closes the answer, and the main looper is idled so that change takes effect before
        // feedback is opened.
        h.onBackPressed();
        ShadowLooper.idleMainLooper();
        click(h, R.id.feedback);
        type(h, R.id.feedback, "Please add a dark theme");
        click(h, R.id.send);
        until("the feedback", () -> read("help/feedback").exists());
        // Feedback is stored under generated keys, so the first child is taken; after this test's
        // single send it is the only one.
        Map<?, ?> f = (Map<?, ?>) read("help/feedback").getChildren().iterator().next().getValue();
        assertEquals("Please add a dark theme", f.get("remarks"));
        assertEquals(cc, f.get("company_code"));
        assertEquals(EMAIL, f.get("user_email"));
    }

    /** In company 3400 (the code the sign-up backend is set to issue), the help editor adds an image to an article, then deletes it. */
    @Test
    public void help_editor_adds_and_deletes_an_image() throws Exception {
        System.setProperty("backend.company_code", "3400");
        // The property set above makes register() issue this code.
        assertEquals("3400", register(EMAIL, PASSWORD, "Help Desk"));
        Dashboard d = sign_in(EMAIL, PASSWORD, "3400");

        Activity menu = drawer(d, constants.const_menu_update);
        // The update menu offers the help editor, which opens as the help screen.
        click(menu, R.id.help_editor);
        help e = (help) next(menu);
        click(e, R.id.articles);
        // Articles opens a dialog listing them, and the test waits for the booking article before
        // tapping it.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        until("the articles", () -> texts(list, R.id.ques).contains("How do I create a booking?"));
        row(list, "How do I create a booking?").performClick();
        click(e, R.id.add_image);
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.item_img).performClick();
        // Tapping the image slot starts a picker for a result. It is answered with a drawable
        // resource's Uri, as though that image had been picked.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(e).getNextStartedActivityForResult();
        Uri image = Uri.parse("android.resource://" + e.getPackageName() + "/" + R.drawable.placeholder);
        Shadows.shadowOf(e).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        ((EditText) add.findViewById(R.id.desc)).setText("Tap the plus");
        ((EditText) add.findViewById(R.id.order)).setText("1");
        // Saving stores the visual under help/visuals/<article>/<order>, here 2 and 1, and then
        // closes the dialog.
        add.findViewById(R.id.add).performClick();
        until("the image", () -> read("help/visuals/2/1").exists() && !add.isShowing());
        // The upload is a file named article_order.jpg, here 2_1.jpg. It sits under the
        // firebase.storage.dir directory or, when that property is unset, under firebase-storage
        // in the temporary directory.
        File stored = new File(System.getProperty("firebase.storage.dir", new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath()), "help/2_1.jpg");
        assertTrue(stored.isFile());
        assertEquals("Tap the plus", read("help/visuals/2/1/desc").getValue());
        // The article's own entry lists the visual too, at index 0 as its first.
        assertEquals("Tap the plus", read("help/booking_list/2/visuals/0/desc").getValue());

        RecyclerView images = e.findViewById(R.id.list);
        // Laid out so that the RecyclerView creates the row view that is then tapped.
        lay_out(images);
        images.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping the image opens a dialog whose delete removes three things: the visual's node,
        // its stored file and its row.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        until("the deletion", () -> !read("help/visuals/2/1").exists());
        assertFalse(stored.exists());
        assertEquals(0, images.getAdapter().getItemCount());
    }

    /** The admin e-mail enters a company and opens User Details from the drawer. */
    @Test
    public void admin_sees_the_user_details() {
        cc = register(constants.const_admin_email, PASSWORD, "Admin Shop");
        Dashboard d = sign_in(constants.const_admin_email, PASSWORD, cc);
        // With the admin mail, User Details appears in the drawer.
        userdetails u = (userdetails) drawer(d, constants.const_menu_user_details);
        ListView list = u.findViewById(R.id.list);
        until("the users", () -> list.getCount() > 0);
        // Each row reads the mail, a line break, then the company name with its code in brackets.
        assertEquals(constants.const_admin_email + "\nAdmin Shop (" + cc + ")", list.getItemAtPosition(0));
    }

    /** Taps the drawer entry label of a (a header or child) and brings up the screen it starts. */
    static Activity drawer(Activity a, String label) {
        ExpandableListView list = a.findViewById(R.id.navigationmenu);
        ExpandableListAdapter e = list.getExpandableListAdapter();
        for (int g = 0; g < e.getGroupCount(); g++) {
            // c starts at -1 so that each group's header is checked before its children.
            for (int c = -1; c < e.getChildrenCount(g); c++) {
                // Rows are built through the adapter rather than taken from the screen, so
                // children of collapsed groups are found too.
                View row = c < 0 ? e.getGroupView(g, true, null, list) : e.getChildView(g, c, false, null, list);
                TextView t = row.findViewById(R.id.submenu);
                // Labels are compared trimmed, and rows without a submenu text are skipped.
                if (t != null && label.equals(t.getText().toString().trim())) {
                    t.performClick();
                    // The click's effects run on the main looper, so the looper is idled before
                    // the started screen is fetched.
                    ShadowLooper.idleMainLooper();
                    return next(a);
                }
            }
        }
        // Fails the test when no header or child carries the label.
        throw new AssertionError("no " + label + " in the drawer");
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static void lay_out(View list) {
        // An exact 1080 by 4000 pixel size gives the RecyclerView room to create its row views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    static View row(View list, String question) {
        // Takes the child at the question's position among the ques texts. When the question is
        // absent, indexOf gives -1 and ViewGroup.getChildAt returns null.
        return ((ViewGroup) list).getChildAt(texts(list, R.id.ques).indexOf(question));
    }
}
