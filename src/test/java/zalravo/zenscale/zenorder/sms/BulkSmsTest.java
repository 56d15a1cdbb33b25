/*
 * Exercises the bulk SMS screens under Robolectric against the in-process Firebase tree and the
 * app's SQLite tables, read back through sql() as rows joined with "|". Each test starts from
 * signed_in, which writes three customers straight into the tree; compose() walks from the
 * dashboard's utility grid to the campaign screen, names it and picks the Retail channel, and
 * write() fills the text dialog, inserting <<Name>> through the field picker. Sent texts are read
 * from Robolectric's ShadowSmsManager. Helpers idle the main looper after each click, and dialog()
 * always means the latest dialog shown, so taps must follow the screen's order.
 */
package zalravo.zenscale.zenorder.sms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.bulk_sms.bulk_sms_campaign;
import zalravo.zenscale.zenorder.bulk_sms.campaign_list_activity;
import zalravo.zenscale.zenorder.bulk_sms.send_bulk_sms;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zalravo.zenscale.zenorder.app_run.*;

/**
 * Bulk SMS: a company with three customers in its "Retail" sales channel, signed in;
 * the campaign screen opened from the module page's utility grid.
 */
@RunWith(RobolectricTestRunner.class)
public class BulkSmsTest {
    /**
     * Index-aligned with the mobiles 9800000001 + i, so Chitra, the last, gets 9800000003.
     */
    static final String[] NAMES = {"Asha", "Bala", "Chitra"};
    /**
     * Company code from register; the root of every tree path read here.
     */
    String cc;
    Dashboard d;

    @Before
    public void signed_in() {
        fresh();
        cc = register("owner@sms.example", "secret12", "Sms Shop");
        for (int i = 0; i < 3; i++) {
            struct_customer c = new struct_customer();
            c.setName(NAMES[i]);
            c.setMobile(9800000001L + i);
            // Channel "1" is the one compose() picks as Retail, which must yield all three
            // customers.
            c.setSales_channel("1");
            // Keys C0 to C2 come back as item keys under the campaign, as item/C1 is read later.
            FirebaseDatabase.getInstance().getReference(cc).child(constants.const_customer).child(constants.const_booking_list).child("C" + i).setValue(c);
        }
        d = sign_in("owner@sms.example", "secret12", cc);
    }

    /** An empty text is refused; a cancelled campaign stays open; it is loaded for editing, then removed. */
    @Test
    public void composer_keeps_edits_and_removes_an_open_campaign() {
        bulk_sms_campaign b = compose(null);
        // With no text written yet, send is refused with an alert.
        click(b, R.id.send);
        assertEquals("Enter the message to send.", alert_text());
        click(b, R.id.txt_message);
        write("Hi <<Name>>");
        click(b, R.id.send);
        // The confirm dialog counts the picked recipients: three.
        assertEquals("3", text(dialog(), R.id.txt_totalnumbers));
        // Cancelling the confirmation keeps the campaign as open, status O, in SQLite and in the
        // tree.
        tap(dialog(), R.id.cancel);
        assertEquals("Open Campaigns (1)", text(b, R.id.txt_open));
        assertEquals(List.of("Diwali|O|3"), sql("SELECT campaign_name, campaign_status, campaign_total FROM bulk_sms_campaign_head"));
        String id = sql("SELECT campaign_id FROM bulk_sms_campaign_head").get(0);
        assertEquals("O", read(cc + "/customer/campaign/" + id + "/head/status").getValue());

        click(b, R.id.txt_open);
        // The open list lives in a dialog; shown() finds it past any loader, and shows() waits for
        // the Diwali row.
        press(row(shows(shown(R.id.rec_list), "Diwali"), R.id.name, "Diwali").findViewById(R.id.edit));
        // Edit reloads the recipients into the static count_list and the saved text into the
        // message field.
        assertEquals(3, bulk_sms_campaign.count_list.size());
        assertEquals("Hi <<Name>>", text(b, R.id.txt_message));

        click(b, R.id.txt_open);
        press(row(shows(shown(R.id.rec_list), "Diwali"), R.id.name, "Diwali").findViewById(R.id.remove));
        assertEquals("Open Campaigns (0)", text(b, R.id.txt_open));
        // Remove deletes both the SQLite head and the campaign node in the tree.
        assertTrue(sql("SELECT * FROM bulk_sms_campaign_head").isEmpty());
        assertFalse(read(cc + "/customer/campaign/" + id).exists());
    }

    /** Three SMS through the device's SMS service, each with its name; the outcome kept; the balance used. */
    @Test
    public void campaign_sends_one_text_per_recipient() {
        DatabaseReference balance = FirebaseDatabase.getInstance().getReference(cc + "/account/subscription/sms/balance");
        // Two units for three recipients, so the send is refused before any SMS goes out.
        balance.setValue(2);
        // Clears earlier sends so the null check below refers to this refused attempt only.
        sms().clearLastSentMultipartTextMessageParams();
        send(compose("Hi <<Name>>, 10% off today"));
        until("the refusal", () -> alert_text().contains("SMS balance (2)"));
        assertEquals(null, sms().getLastSentMultipartTextMessageParams());

        balance.setValue(20);
        bulk_sms_campaign b = compose("Hi <<Name>>, 10% off today");
        send(b);
        until("the counts", () -> dialog().findViewById(R.id.txt_sent) != null);
        assertEquals("3", text(dialog(), R.id.txt_sent));
        ShadowSmsManager.TextMultipartParams last = sms().getLastSentMultipartTextMessageParams();
        // The shadow keeps only the last send, Chitra's, so the other two are checked through the
        // item table.
        assertEquals("9800000003", last.getDestinationAddress());
        // One part: the 24 ASCII characters fit within the 160 that shadow_sms_manager allows in a
        // single part.
        assertEquals(List.of("Hi Chitra, 10% off today"), last.getParts());
        // Rows come back as name|mobile|status|message, ordered by name so Asha is first.
        List<String> items = sql("SELECT customer_name, mobile, status, message FROM bulk_sms_campaign_item ORDER BY customer_name");
        assertEquals("Asha|9800000001|success|Hi Asha, 10% off today", items.get(0));
        assertEquals(3, items.size());
        // After sending, the head's status is P.
        String id = sql("SELECT campaign_id FROM bulk_sms_campaign_head WHERE campaign_status = 'P'").get(0);
        assertEquals(3L, read(cc + "/customer/campaign/" + id + "/head/sucess").getValue());
        assertEquals("success", read(cc + "/customer/campaign/" + id + "/item/C1/status").getValue());
        // Twenty less one unit per recipient: 20 - 3 = 17, read back as a Long.
        assertEquals(17L, read(cc + "/account/subscription/sms/balance").getValue());
    }

    /** The campaign list shows the sent campaign's counts and its success and failure tabs. */
    @Test
    public void campaign_list_shows_the_sent_campaign() {
        bulk_sms_campaign b = compose("Hello <<Name>>");
        send(b);
        // Waits for the result dialog; ok closes it so the campaign list opens from the screen.
        until("the counts", () -> dialog().findViewById(R.id.ok_btn) != null);
        tap(dialog(), R.id.ok_btn);
        click(b, R.id.campaign_list);
        View list = shows(shown(R.id.rec_list), "Diwali");
        assertEquals("3", ((TextView) row(list, R.id.name, "Diwali").findViewById(R.id.succes)).getText().toString());

        // campaign_list_activity: opened by the SMS build's dashboard.
        Activity a = start(campaign_list_activity.class, new Intent());
        press(row(shows(a.findViewById(R.id.rec_list), "Diwali"), R.id.name, "Diwali"));
        ViewPager tabs = dialog().findViewById(R.id.viewpager);
        texts(tabs, R.id.roletv); // laid out, the pages fetch their rows
        // Titles carry the counts: three succeeded, none failed.
        assertEquals("Success(3)", tabs.getAdapter().getPageTitle(0));
        assertEquals("Failure(0)", tabs.getAdapter().getPageTitle(1));
    }

    /** The older flow, opened as the module page's "SMS" entry does: pick, choose the text, send. */
    @Test
    public void promotional_text_to_picked_customers() {
        // Three steps in one pager: pick customers, review them and choose the text, then send.
        send_bulk_sms s = start(send_bulk_sms.class, new Intent());
        ViewPager pager = s.findViewById(R.id.viewpager);
        // Customer rows read the name followed by the mobile in brackets.
        tap(step(s, 0).findViewById(R.id.list), "Bala (9800000002)");
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Bala (9800000002)"), texts(step(s, 1).findViewById(R.id.list), R.id.roletv));
        press(step(s, 1).findViewById(R.id.action));
        ((EditText) dialog().findViewById(R.id.choose)).setText("Sale on Sunday");
        // Sending the chosen text moves the pager to the last step.
        tap(dialog(), R.id.send_contact);
        assertEquals(2, pager.getCurrentItem());
        press(step(s, 2).findViewById(R.id.action));
        until("the send", () -> alert_text().contains("Sent: 1"));
        assertEquals(List.of("Sale on Sunday"), sms().getLastSentMultipartTextMessageParams().getParts());
        assertEquals("9800000002", sms().getLastSentMultipartTextMessageParams().getDestinationAddress());
        assertTrue(sql("SELECT * FROM customer_sms").isEmpty());
    }

    /** The campaign screen from the utility grid: named, the Retail channel's customers picked, text written if given. */
    bulk_sms_campaign compose(String message) {
        ViewPager pager = d.findViewById(R.id.view_pager);
        // Page 2 holds the utility grid; idling lets its fragment build the view read below.
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        GridView g = ((Dashboard.MyPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.gv_utility);
        for (int i = 0; i < g.getCount(); i++) {
            // Clicks the grid item whose adapter item is the bulk SMS menu entry; next(d) then
            // takes the screen it starts.
            if (constants.const_menu_bulk_sms.equals(g.getAdapter().getItem(i))) g.performItemClick(null, i, i);
        }
        bulk_sms_campaign b = (bulk_sms_campaign) next(d);
        ((EditText) b.findViewById(R.id.campaign_name)).setText("Diwali");
        click(b, R.id.edt_add_customer);
        tap(dialog(), R.id.ll_sc);
        // Kept so done is tapped on the channel dialog, whichever dialog is latest after the row
        // tap.
        Dialog channels = dialog();
        tap(channels.findViewById(R.id.list), "Retail");
        tap(channels, R.id.done);
        // count_list is a static field of bulk_sms_campaign; three means the channel picked every
        // customer.
        assertEquals(3, bulk_sms_campaign.count_list.size());
        if (message != null) {
            click(b, R.id.txt_message);
            write(message);
        }
        return b;
    }

    /** The open text dialog: typed, <<Name>> put in from the field list where the text holds it. */
    static void write(String message) {
        Dialog t = dialog();
        EditText e = t.findViewById(R.id.edt_message);
        // The -1 limit keeps a trailing empty part: "Hi <<Name>>" gives ["Hi ", ""], length 2, so
        // the field is inserted, while text without the placeholder gives length 1. Only the first
        // placeholder is handled.
        String[] parts = message.split("<<Name>>", -1);
        e.setText(parts[0]);
        if (parts.length > 1) {
            // The cursor at the end of the first part is where the picked field goes in.
            e.setSelection(parts[0].length());
            tap(t, R.id.template);
            tap(dialog().findViewById(R.id.rec_messages), "Name");
            e.append(parts[1]);
        }
        // Uses t, not dialog(): the field picker may be the latest dialog here.
        tap(t, R.id.done);
    }

    static void send(bulk_sms_campaign b) {
        click(b, R.id.send);
        // confirm in the confirmation dialog starts the send.
        tap(dialog(), R.id.confirm);
    }

    static ShadowSmsManager sms() {
        return Shadows.shadowOf(SmsManager.getDefault());
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The view id of the last open dialog holding one (a list's loader may show after it). */
    static View shown(int id) {
        // Searches newest first, skipping dialogs no longer showing.
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isShowing() && all.get(i).findViewById(id) != null) return all.get(i).findViewById(id);
        }
        throw new AssertionError("no dialog shows " + id);
    }

    /** The view of send_bulk_sms's step i. */
    static View step(send_bulk_sms s, int i) {
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>; a page not
        // yet created gives null here and the call throws.
        return s.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i).getView();
    }

    static void press(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    static void tap(Dialog d, int id) {
        press(d.findViewById(id));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** list, once a row's name shows text. */
    static View shows(View list, String text) {
        // Rows load after the dialog opens, so this waits for the text before rows are read.
        until(text, () -> texts(list, R.id.name).contains(text));
        return list;
    }

    static View row(View list, int id, String text) {
        // The position in texts() is used as the child index of list.
        int i = texts(list, id).indexOf(text);
        if (i < 0) throw new AssertionError("no row " + text + " in " + texts(list, id));
        return ((ViewGroup) list).getChildAt(i);
    }

    /** Taps the row (a row_role_list or template row) showing text. */
    static void tap(View list, String text) {
        until("the row " + text, () -> texts(list, R.id.roletv).contains(text) || texts(list, R.id.template).contains(text));
        // Role rows are tapped themselves; template rows through their detail_layout.
        press(texts(list, R.id.roletv).contains(text) ? row(list, R.id.roletv, text) : row(list, R.id.template, text).findViewById(R.id.detail_layout));
    }
}
