/*
 * Checks the date-filtered sales document lists against the four documents that sales saves. The
 * booking list is searched with the default month, then by one customer, then by the following
 * month, and then reset. After each search it compares the row count and the quantity and value
 * totals. Two Excel exports are then read back with jxl: the whole list, and one booking sent by a
 * long press. The invoice and sale return lists get the same default search in a loop.
 */
package zalravo.zenscale.zenorder.reports;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import jxl.Sheet;
import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.common_ui.dlg_date;
import zalravo.zenscale.zenorder.customer.dlg_customer_list;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static zalravo.zenscale.zenorder.reports.reports_run.*;

/**
 * The sales-side document lists of this month. The booking list shows the two bookings
 * with their totals; a search by customer narrows it to one; a month with no document shows an
 * empty list with zero totals; its Excel export holds the bookings, a long-pressed booking's
 * export (with the other's lines open above it) that booking alone. The invoice and sale return
 * lists show theirs.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentListTest {

    /** The list's search dialog (open at first) filled by fill, searched; the list's rows. */
    static View search(Activity a, java.util.function.Consumer<Dialog> fill) {
        // The list screen opens with its date dialog already showing, and every later search first
        // reopens it through the menu. Because of that, search expects the dialog to be up and
        // never opens it itself.
        Dialog s = dialog(dlg_date.class);
        fill.accept(s);
        click(s.findViewById(R.id.search));
        return a.findViewById(R.id.exp_list);
    }

    @Test
    public void document_lists() throws Exception {
        Dashboard d = company();
        String[] nr = sales(d);
        Activity a = open(d, R.id.gv_reports, constants.const_menu_booking_list);
        // An empty fill keeps the dialog's defaults, which select this month, so both bookings
        // made just before are listed.
        View list = search(a, s -> {});
        row(list, nr[0]);
        row(list, nr[1]);
        assertEquals(2, rows(list).size());
        // The totals follow from the seeded prices (Rice 50, Dal 80): 2 Rice and 3 Dal give 5.000,
        // and 2 × 50 + 3 × 80 = 340.00.
        assertEquals("5.000|340.00", text(a, R.id.total_qty) + "|" + text(a, R.id.total_value));

        Shadows.shadowOf(a).clickMenuItem(R.id.action_search);
        search(a, s -> {
            click(s.findViewById(R.id.customer));
            tap(dialog(dlg_customer_list.class).findViewById(R.id.list), "Asha Traders");
        });
        row(list, nr[0]);
        assertEquals(1, rows(list).size());
        // Only the Rice 2 booking belongs to this customer, so the totals drop to 2.000 and 2 × 50
        // = 100.00.
        assertEquals("2.000|100.00", text(a, R.id.total_qty) + "|" + text(a, R.id.total_value));

        Shadows.shadowOf(a).clickMenuItem(R.id.action_search);
        // Calendar.MONTH is zero-based, so the spinner gets the position after this month, and
        // December (11) wraps to 0. The test relies on that month holding no document.
        search(a, s -> ((Spinner) s.findViewById(R.id.month)).setSelection((Calendar.getInstance().get(Calendar.MONTH) + 1) % 12));
        assertEquals(0, rows(list).size());
        // With no rows the totals are zero, not blank, and keep their three- and two-decimal
        // formats.
        assertEquals("0.000|0.00", text(a, R.id.total_qty) + "|" + text(a, R.id.total_value));

        Shadows.shadowOf(a).clickMenuItem(R.id.action_search);
        // The dialog starts at the last month searched: its reset goes back to this month.
        row(search(a, s -> click(s.findViewById(R.id.reset))), nr[1]);
        // The export writes what the list currently shows, here both bookings after the reset, and
        // findCell looks for the number anywhere on the first sheet.
        assertNotNull(export(a, "booking").findCell(nr[1]));

        // The list shows the newer booking first: its line opened, a long press on the other
        // booking's row (below that line) sends that booking alone.
        ExpandableListView el = (ExpandableListView) list;
        // Clicking group 0 expands the newer booking. Its line then takes child position 1, which
        // pushes the older booking's row down to position 2.
        el.performItemClick(el.getChildAt(0), 0, 0);
        row(list, "Dal|3.000|240.00");
        Sheet sent = export("booking", () -> {
            // The listener is called directly with position 2 so that the press lands on the older
            // booking's group row and not on the expanded line. The looper is then idled so the
            // confirm dialog shows before it is answered.
            el.getOnItemLongClickListener().onItemLongClick(el, el.getChildAt(2), 2, 2);
            ShadowLooper.idleMainLooper();
            answer("Send this Document", DialogInterface.BUTTON_POSITIVE);
        });
        assertNotNull(sent.findCell(nr[0]));
        assertNull(sent.findCell(nr[1]));

        // Each entry holds the list's menu title, the document it must show and its totals: Rice 5
        // at 50 gives 250.00, and Rice 1 gives 50.00.
        String[][] others = {{constants.const_menu_invoice_list, nr[2], "5.000|250.00"}, {constants.const_menu_salesinvoice_return_list, nr[3], "1.000|50.00"}};
        for (String[] o : others) {
            Activity l = open(d, R.id.gv_reports, o[0]);
            View rows = search(l, s -> {});
            row(rows, o[1]);
            assertEquals(1, rows(rows).size());
            assertEquals(o[2], text(l, R.id.total_qty) + "|" + text(l, R.id.total_value));
        }
    }
}
