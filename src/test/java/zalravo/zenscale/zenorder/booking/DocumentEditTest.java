/*
 * The tests share field b, the current sales screen, on which reopen, edit and hold act; save
 * starts a new screen, so each test assigns its result back to b. reopen loads a saved document
 * from the toolbar's list and waits until the screen shows its number. edit taps a line, types a
 * quantity into the line dialog and returns that dialog for inspection, while hold long-presses a
 * line. The second test switches inventory off on the dashboard's first page between two rounds of
 * edits.
 */
package zalravo.zenscale.zenorder.booking;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.dashboard.Dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static zalravo.zenscale.zenorder.booking.sales_run.*;
import static zalravo.zenscale.zenorder.utility.constants.*;

/**
 * Jobs 23 and 25: saved documents reopened from their screen's list and edited. A booking loses a
 * line (long-press, Yes) and has another's quantity changed; an invoice line's quantity changed
 * moves its batch's stock by the difference. Once inventory is declined, the invoice (saved while
 * it was kept) can no longer be edited or have lines removed.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentEditTest {
    /**
     * Must be set before the helpers run, and reset after each save.
     */
    booking b;

    /** Opens the saved document nr from the toolbar's list. */
    void reopen(String nr) {
        Shadows.shadowOf(b).clickMenuItem(R.id.list);
        tap(dialog(dlg_booking_list.class).findViewById(R.id.list), R.id.docnr, nr);
        // The document loads after the tap, so edits wait until its number shows.
        app_run.until("the document", () -> doc(b).equals(nr));
    }

    /** Types qty into the edit dialog of the line of material. */
    Dialog edit(String material, String qty) {
        tap(lines(b), R.id.name, material);
        Dialog add = dialog(dlg_add_material.class);
        type(add, R.id.qty, qty);
        click(add.findViewById(R.id.add));
        // Returned even when the change is refused, so the caller can check the qty field.
        return add;
    }

    /** Long-presses the line of material. */
    void hold(String material) {
        // Lines appear some time after reopening; row gives null until then.
        app_run.until(material, () -> row(lines(b), R.id.name, material) != null);
        row(lines(b), R.id.name, material).findViewById(R.id.detail_layout).performLongClick();
    }

    @Test
    public void booking_line_removed_and_line_edited() {
        b = screen(company(), const_title_booking);
        customer(b, "Asha Traders");
        line(b, "Rice", "2");
        line(b, "Dal", "3");
        String nr = doc(b), path = const_fb_booking + "/" + const_booking_list + "/" + nr;
        b = save(b);
        reopen(nr);
        hold("Dal");
        // Yes on the Remove Item confirmation.
        app_run.answer("Remove Item", DialogInterface.BUTTON_POSITIVE);
        // Dal is stored as M2 and Rice as M1, by company's setup.
        app_run.until("Dal removed", () -> !node(path + "/item/M2").exists());
        edit("Rice", "4");
        app_run.until("Rice edited", () -> num(path + "/item/M1/qty") == 4);
        save(b);
        // 4 × 50 = 200, with one line left.
        assertEquals("4.0|200.0|1", num(path + "/head/qty") + "|" + num(path + "/head/value") + "|" + node(path + "/item").getChildrenCount());
        assertEquals(List.of("4|200"), sql("SELECT qty, value FROM booking_header WHERE fire_doc = ?", nr));
        assertEquals(List.of("M1|4.000|200"), sql("SELECT mat_id, qty, net_value FROM booking_item WHERE head_id = ?", nr));
    }

    @Test
    public void invoice_edit_moves_stock_and_is_refused_once_inventory_declined() {
        Dashboard d = company();
        b = screen(d, const_title_invoicing);
        customer(b, "Asha Traders");
        line(b, "Rice", "10");
        String nr = doc(b), path = const_fb_invoicing + "/" + const_booking_list + "/" + nr;
        b = save(b);
        reopen(nr);
        // Lowering 10 to 6 returns 4 to B1: 100 − 10 + 4 = 94.
        edit("Rice", "6");
        app_run.until("the stock back by 4", () -> stock("M1", "B1").equals("94.0|[94]"));
        save(b);
        // 6 × 50 = 300, all of it in cash.
        assertEquals("6.0|300.0|300.0", num(path + "/head/qty") + "|" + num(path + "/head/value") + "|" + num(path + "/head/cash_payment"));
        assertEquals(List.of("300|6.000"), sql("SELECT h.value, i.qty FROM sales_invoice_header h JOIN sales_invoice_item i ON i.head_id = h.fire_doc WHERE h.fire_doc = ?", nr));

        ViewPager pager = d.findViewById(R.id.view_pager);
        pager.setCurrentItem(0, false);
        View page = ((Dashboard.MyPagerAdapter) pager.getAdapter()).getItem(0).getView();
        // The settings page's views are built asynchronously, so the wait covers both the list and
        // its Inventory row.
        app_run.until("the inventory row", () -> page.findViewById(R.id.rec_settings) != null && row(page.findViewById(R.id.rec_settings), R.id.txt_heading, "Inventory") != null);
        // No on the Inventory row, then OK on the dialog it brings up.
        click(row(page.findViewById(R.id.rec_settings), R.id.txt_heading, "Inventory").findViewById(R.id.btn_no));
        click(dialog().findViewById(R.id.info_ok));
        // A fresh invoicing screen is opened for the reopen after the change.
        b = screen(d, const_title_invoicing);
        reopen(nr);
        assertEquals(View.VISIBLE, b.findViewById(R.id.info).getVisibility());
        Dialog add = edit("Rice", "2");
        // The dialog still opens, but its quantity field is locked.
        assertFalse(add.findViewById(R.id.qty).isEnabled());
        toast("Document generated with inventory setting true but current inventory setting is false, Editting disallowed.");
        click(add.findViewById(R.id.cancel));
        hold("Rice");
        toast("Document generated with inventory setting true but current inventory setting is false, Editting/Deletion disallowed.");
        // Neither refused step changed the line or the stock: qty stays 6 and B1 stays at 94.
        assertEquals("6.0|94.0|[94]", num(path + "/item/M1/qty") + "|" + stock("M1", "B1"));
    }
}
