/*
 * Robolectric tests that record documents through the app's screens, open the matching report
 * lists from the module grids and check their rows, their detail dialogs and their searches. Each
 * test builds a company with the reports_run helpers, saves sales, purchases or transfers, then
 * reads a list only once its fetch is done. The helpers group and details find a group row by its
 * text, tap it to expand its lines and open the dialog of its info icon. The helper find reopens
 * the action bar's search dialog, fills it and returns the rows fetched afterwards, so each search
 * in searches runs as a new fetch.
 */
package zalravo.zenscale.zenorder.reports;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.agent.dlg_agent_list;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.common_ui.dlg_date;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.dashboard.struct_dashboard_boxes;
import zalravo.zenscale.zenorder.reports.booking.date_report.dlg_booking_details;
import zalravo.zenscale.zenorder.reports.booking.date_report.dlg_pick_date;
import zalravo.zenscale.zenorder.reports.purchase.date_report.dlg_purchase_details;
import zalravo.zenscale.zenorder.status.dlg_stages_list;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zalravo.zenscale.zenorder.reports.reports_run.*;

/**
 * Jobs 1-2: a document's detail from the lists (a tapped row opens its lines, its info icon the
 * header's details); the sales lists' other searches (a day, agent, status, stage) narrowing the
 * list, the delivery pending list from the dashboard's delivery box and the transfer out list.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentDetailTest {

    /** The row of list showing text, once shown. */
    static View group(ExpandableListView list, String text) {
        // Called only for its effect, so the row is shown before the rows are listed; its result
        // is dropped.
        row(list, text);
        List<String> r = rows(list);
        // Index i of rows is used as the child index, so rows must list the children in order. The
        // loop has no bound, so with no match r.get ends in an IndexOutOfBoundsException instead
        // of returning null.
        for (int i = 0; ; i++) if (r.get(i).contains(text)) return list.getChildAt(i);
    }

    /** Taps the group row of list showing text (it opens its lines); that row's info icon's dialog. */
    static Dialog details(ExpandableListView list, String text) {
        View g = group(list, text);
        // The item click on the group row expands it, so its lines become child rows of the list.
        list.performItemClick(g, list.getPositionForView(g), 0);
        // Runs the queued main-thread work so the expanded rows exist before the next lookup.
        ShadowLooper.idleMainLooper();
        // The group is looked up again after expanding instead of reusing g, so the info icon
        // comes from the row as it is now shown.
        click(group(list, text).findViewById(R.id.report_info));
        return dialog();
    }

    static String shown(Dialog d, int id) {
        // A hidden section gives an empty string, so it drops out of the joined strings the tests
        // compare.
        return d.findViewById(id).getVisibility() == View.VISIBLE ? texts(d.findViewById(id)) : "";
    }

    @Test
    public void sales_detail() {
        Dashboard d = company();
        String nr = sale(d, constants.const_title_invoicing, "Asha Traders", false, "Rice", "5");
        Activity a = open(d, R.id.gv_reports, constants.const_menu_invoice_list);
        ExpandableListView list = (ExpandableListView) DocumentListTest.search(a, s -> {});
        Dialog info = details(list, nr);
        // The expanded Rice line starts with its quantity in three decimals, 5.000, and its amount
        // in two, 250.00.
        assertTrue(row(list, "Rice").startsWith("Rice|5.000|250.00"));
        assertTrue(info instanceof dlg_booking_details);
        // Stage and discount are hidden here, so both give "" and the expected string ends just
        // after "Cash|".
        assertEquals(nr + "|Status|Open|Payment|Cash|", texts(info.findViewById(R.id.label)) + "|" + shown(info, R.id.status_layout)
                + "|" + shown(info, R.id.payment_layout) + "|" + shown(info, R.id.stage_layout) + shown(info, R.id.discount_layout));
    }

    @Test
    public void purchase_detail() {
        Dashboard d = company();
        String nr = purchase(d);
        Activity a = open(d, R.id.gv_reports, constants.const_menu_purchase_list);
        // The purchase list opens on its date dialog, and the list fills only after that dialog's
        // search is tapped.
        click(dialog(dlg_date.class).findViewById(R.id.search));
        ExpandableListView list = a.findViewById(R.id.exp_list);
        Dialog info = details(list, nr);
        // The purchase line shows one decimal, 10.0 and 600.0, unlike the sales line above.
        assertTrue(row(list, "Dal").startsWith("Dal|10.0|600.0"));
        assertTrue(info instanceof dlg_purchase_details);
        // Only the status section is visible here, so nothing follows "Open|".
        assertEquals(nr + "|Status|Open|", texts(info.findViewById(R.id.label)) + "|" + shown(info, R.id.status_layout)
                + "|" + shown(info, R.id.stage_layout) + shown(info, R.id.payment_layout));
    }

    /** The rows of list once its fetch (behind a progress dialog) is done. */
    static List<String> fetched(View list) {
        // Rows read while the progress dialog still shows would be from before the fetch.
        app_run.until("the fetch", () -> !dialog(ProgressDialog.class).isShowing());
        return rows(list);
    }

    /** The menu's search dialog filled by fill, searched; the list's rows. */
    static List<String> find(Activity a, Consumer<Dialog> fill) {
        Shadows.shadowOf(a).clickMenuItem(R.id.action_search);
        return fetched(DocumentListTest.search(a, fill));
    }

    /** The row of picker (opened by the view id of screen s) showing text picked. */
    static void pick(Object s, int id, Class<?> picker, String text) {
        // The screen may be a dialog or an activity, and the view id is looked up on whichever it
        // is.
        click(s instanceof Dialog ? ((Dialog) s).findViewById(id) : ((Activity) s).findViewById(id));
        tap(dialog(picker).findViewById(R.id.list), text);
    }

    static void day(Dialog s, String choice) {
        pick(s, R.id.edt_date, dlg_pick_date.class, choice);
        if (choice.equals("Custom")) click(((DatePickerDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * A scale company (it transfers stock out) with the agent, stage and delivery date settings on,
     * the agents Ravi and Meena and the booking stages Packed and Delivered: a booking by Ravi,
     * Packed, delivered today; one with none of these; a transfer out.
     */
    @Test
    public void searches() {
        Dashboard d = company(c -> {
            // Setting the profile type to "C" makes this a scale company, which has the transfer
            // out screen used below.
            c.child(constants.const_account).child(constants.const_profile).child("type").setValue("C");
            for (String flag : new String[]{"agent", "stages", "delivery_date"})
                c.child(constants.const_global_settings).child(constants.const_global_sales_settings).child(flag).setValue(1);
            c.child(constants.const_agent).child(constants.const_booking_list).child("A1").setValue(Map.of("name", "Ravi", "mobile", 9000000001L));
            c.child(constants.const_agent).child(constants.const_booking_list).child("A2").setValue(Map.of("name", "Meena", "mobile", 9000000002L));
            c.child(constants.const_fb_status).child(constants.const_booking_list).child("S1").setValue(Map.of("code", "PK", "desc", "Packed", "document_type", constants.const_stage_booking));
            c.child(constants.const_fb_status).child(constants.const_booking_list).child("S2").setValue(Map.of("code", "DL", "desc", "Delivered", "document_type", constants.const_stage_booking));
        });
        // The first booking picks agent Ravi and stage Packed and accepts the delivery date
        // picker's preset date; it is the only document that any search below should match.
        String one = sale(d, R.id.grid_view_exp, constants.const_title_booking, "Asha Traders", false, "Rice", "2", b -> {
            pick(b, R.id.agent, dlg_agent_list.class, "Ravi");
            pick(b, R.id.layoutFabStage, dlg_stages_list.class, "Packed");
            click(b.findViewById(R.id.delivery_date));
            click(((DatePickerDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        });
        sale(d, constants.const_title_booking, "Bala Stores", true, "Dal", "3");
        // The transfer out is not a booking, so the booking list below counts only the two
        // bookings.
        String out = sale(d, R.id.gv_transfer, constants.const_menu_out, "Asha Traders", false, "Rice", "1", b -> {});

        Activity a = open(d, R.id.gv_reports, constants.const_menu_booking_list);
        // Both bookings were made today, so today's search gives exactly 2 rows.
        assertEquals(2, fetched(DocumentListTest.search(a, s -> day(s, "Custom"))).size());
        assertEquals(new utils().get_current_date_dlg_string(), text(a, R.id.period));
        // No document is dated yesterday, so the list is empty while the period label shows
        // yesterday's date.
        assertEquals(0, find(a, s -> day(s, "Yesterday")).size());
        assertEquals(new utils().get_yesterday_date_dlg_string(), text(a, R.id.period));
        List<String> ravi = find(a, s -> pick(s, R.id.agent, dlg_agent_list.class, "Ravi"));
        // Only the first booking has Ravi, so the single row starts with its number and the agent
        // label reads Ravi.
        assertTrue(ravi.toString(), ravi.size() == 1 && ravi.get(0).startsWith(one) && text(a, R.id.agent).equals("Ravi"));
        assertEquals(0, find(a, s -> pick(s, R.id.agent, dlg_agent_list.class, "Meena")).size());
        // Spinner position 2 is the Cancelled status, as the next assertion shows; no booking is
        // cancelled.
        assertEquals(0, find(a, s -> ((Spinner) s.findViewById(R.id.status)).setSelection(2)).size());
        assertEquals("Cancelled", text(a, R.id.status));
        // This must equal the Ravi rows. That holds only if the Meena and Cancelled choices of the
        // earlier searches are not kept.
        assertEquals(ravi, find(a, s -> pick(s, R.id.stages, dlg_stages_list.class, "Packed")));
        assertEquals("Packed", text(a, R.id.stage));
        assertEquals(0, find(a, s -> pick(s, R.id.stages, dlg_stages_list.class, "Delivered")).size());

        // The dashboard page's delivery box (today's deliveries) opens the delivery pending list.
        ViewPager pager = d.findViewById(R.id.view_pager);
        // Page 1 of the pager is the dashboard page that holds the boxes.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        GridView boxes = ((Dashboard.MyPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.grid_view_chart);
        // The boxes fill in asynchronously, so each pass clicks any box of type 7 whose count is
        // 1. The wait ends once the dashboard has started an activity.
        app_run.until("today's delivery", () -> {
            for (int i = 0; i < boxes.getAdapter().getCount(); i++) {
                struct_dashboard_boxes b = (struct_dashboard_boxes) boxes.getAdapter().getItem(i);
                if (b.getType() == 7 && b.getCount() == 1) boxes.performItemClick(null, i, i);
            }
            return Shadows.shadowOf(d).peekNextStartedActivity() != null;
        });
        Activity pending = app_run.next(d);
        assertEquals(constants.const_title_delivery_pending + " List", ((AppCompatActivity) pending).getSupportActionBar().getTitle());
        // The pending list holds just the booking that has a delivery date, the same row as the
        // Ravi search.
        assertEquals(ravi, fetched(pending.findViewById(R.id.exp_list)));

        Activity t = open(d, R.id.gv_transfer, constants.const_menu_out_report);
        // The transfer out list's date dialog has its status choice disabled.
        assertFalse(dialog(dlg_date.class).findViewById(R.id.status).isEnabled());
        // The single row is the transfer's number, then on a new line today's date, the customer,
        // the quantity 1.000 and the amount 40.00.
        assertEquals(List.of(out + "\n" + new utils().get_current_date_dlg_string() + "|Asha Traders|1.000|40.00"), fetched(DocumentListTest.search(t, s -> {})));
    }
}
