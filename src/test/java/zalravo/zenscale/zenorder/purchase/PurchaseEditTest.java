package zalravo.zenscale.zenorder.purchase;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static zalravo.zenscale.zenorder.purchase.purchase_run.*;

/**
 * Jobs 33, 34, 36: saved purchase documents opened again from the screen's document list. An
 * invoice's line raised from 10 to 15 moves its batch by 5, a line at a new cost opens a new batch,
 * the edited line removed takes out only its 15; deleting the saved invoice gives every batch its
 * quantity back and marks it deleted. A saved purchase return deleted the same way puts its
 * quantity back into the batch.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseEditTest {
    /** Saves p and opens its document again on the fresh screen. */
    static purchase save_and_reopen(purchase p, String nr) {
        // Saving opens a fresh screen, and the document is then loaded on it by number.
        click(p.findViewById(R.id.ll_save_booking));
        purchase q = (purchase) app_run.next(p);
        reopen(q, nr);
        return q;
    }

    /** Deletes the open document from the screen's action menu. */
    static void delete(purchase p) {
        click(p.findViewById(R.id.fabSetting));
        click(p.findViewById(R.id.delete_layout));
        // Confirms the "Cancel Document" prompt.
        app_run.answer("Cancel Document", DialogInterface.BUTTON_POSITIVE);
    }

    static String state(String table, String nr) {
        // Reads the local table's state column for the document id.
        try (Cursor c = new dbhelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT state FROM " + table + " WHERE id = ?", new String[]{nr})) {
            // Returns null when the table has no row with that id.
            return c.moveToNext() ? c.getString(0) : null;
        }
    }

    @Test
    public void saved_invoice_edited_then_deleted() {
        purchase p = screen(company("N"), constants.const_title_purchase_invoice);
        vendor(p);
        line(p, "Rice", "10", "40");
        line(p, "Dal", "5", "60");
        String nr = doc(p), head = constants.const_pur_invoicing + "/" + constants.const_booking_list + "/" + nr + "/head";
        purchase q = save_and_reopen(p, nr);
        // Opens the saved Rice line for editing.
        click(row(q.list, R.id.name, "Rice").findViewById(R.id.detail_layout));
        ((EditText) dialog(dlg_purchase_add_material.class).findViewById(R.id.qty)).setText("15");
        click(dialog(dlg_purchase_add_material.class).findViewById(R.id.add));
        // The saved 10 put B1 at 110. Raising the line to 15 moves only the difference of 5,
        // giving 115.
        app_run.until("B1 by the difference", () -> stock("M1", "B1").equals("115.0|115.0"));
        line(q, "Dal", "4", "70");
        // Dal at a new cost of 70 opens a new batch holding 4.
        app_run.until("a new Dal batch", () -> batch("M2", 70) != null && stock("M2", batch("M2", 70)).equals("4.0|4.0"));
        String fresh = batch("M2", 70);
        // A long press on the line asks whether to remove it.
        row(q.list, R.id.name, "Rice").findViewById(R.id.detail_layout).performLongClick();
        app_run.answer("Remove Item", DialogInterface.BUTTON_POSITIVE);
        // Two lines are left, Dal 5 and Dal 4.
        app_run.until("the edited line out", () -> q.purchase_item.size() == 2);
        // Removing the edited line takes out only its 15, bringing 115 down to 100.
        assertEquals("100.0|100.0", stock("M1", "B1"));
        p = save_and_reopen(q, nr);
        // The head quantity is 9, from the two Dal lines left: 5 + 4.
        assertEquals(9.0, ((Number) value(head + "/qty")).doubleValue(), 0);
        delete(p);
        // Deleting takes each line's quantity back: B2 returns to 50 and the new batch to 0.
        app_run.until("each batch back", () -> stock("M2", "B2").equals("50.0|50.0") && stock("M2", fresh).equals("0.0|0.0"));
        assertEquals("100.0|100.0", stock("M1", "B1"));
        // Both the database head and the local header row are marked deleted.
        assertEquals(constants.const_state_deleted, value(head + "/state"));
        assertEquals(constants.const_state_deleted, state("purchase_header", nr));
    }

    @Test
    public void saved_return_deleted() {
        Dashboard d = company("N");
        purchase r = screen(d, constants.const_title_purchase_return);
        vendor(r);
        line(r, "Rice", "4", "40");
        // A return takes stock out as soon as the line is added: 100 - 4 = 96.
        app_run.until("B1 returned", () -> stock("M1", "B1").equals("96.0|96.0"));
        String nr = doc(r);
        r = save_and_reopen(r, nr);
        delete(r);
        // Deleting the saved return puts its 4 back: 96 + 4 = 100.
        app_run.until("B1 back", () -> stock("M1", "B1").equals("100.0|100.0"));
        assertEquals(constants.const_state_deleted, value(constants.const_fb_purchase_return + "/" + constants.const_booking_list + "/" + nr + "/head/state"));
        assertEquals(constants.const_state_deleted, state("purchase_return_header", nr));
    }
}
