/*
 * Checks the inventory report after three documents change stock. They are an invoice taking 5
 * Rice, a sale return adding 1 Rice, and a purchase adding 10 Dal, on top of the seeded opening
 * stock. The group rows and totals are read first. Rice's group is then expanded to reach its
 * batch, whose dialog lists the movements, and the Rice summary dialog is opened from the group's
 * details view. Finally the Excel export is read back, so the list, both dialogs and the sheet are
 * all compared against the same numbers.
 */
package zalravo.zenscale.zenorder.reports;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import jxl.Sheet;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zalravo.zenscale.zenorder.reports.reports_run.*;

/**
 * The inventory report after an invoice (Rice 5), a sale return (Rice 1) and a purchase
 * (Dal 10): each material's closing stock; Rice's batch with its opening, out, in and closing;
 * the material's movement summary with each movement's value; the Excel export with them.
 */
@RunWith(RobolectricTestRunner.class)
public class InventoryReportTest {

    @Test
    public void inventory_report() throws Exception {
        Dashboard d = company();
        String invoice = sale(d, constants.const_title_invoicing, "Asha Traders", false, "Rice", "5");
        String ret = sale(d, constants.const_sale_return, "Asha Traders", false, "Rice", "1");
        purchase(d);
        Activity a = open(d, R.id.gv_reports, constants.const_menu_inventory_list);
        ExpandableListView list = a.findViewById(R.id.exp_list);
        // Rice: 100 opening − 5 invoiced + 1 returned = 96, valued at the batch cost 40, so 96 ×
        // 40 = 3840.00.
        assertEquals("Rice|96.000|3840.00", row(list, "Rice"));
        // Dal: 50 opening + 10 purchased = 60, at cost 60, so 60 × 60 = 3600.00.
        assertEquals("Dal|60.000|3600.00", row(list, "Dal"));
        // The totals are the two groups added: 96 + 60 = 156.000 and 3840 + 3600 = 7440.00.
        assertEquals("156.000|7440.00", text(a, R.id.total_qty) + "|" + text(a, R.id.total_value));

        // expandGroup takes a group index. It is found from the rows list because, before any
        // group is expanded, the rows index and the group index match.
        list.expandGroup(rows(list).indexOf("Rice|96.000|3840.00"));
        assertEquals("B1(40.0)|96.000|3840.00", row(list, "B1"));
        tap(list, "B1");
        Dialog batch = dialog();
        List<String> moves = rows(batch.findViewById(R.id.list));
        assertEquals(3, moves.size());
        // The movements are compared by substring because each row joins all of its texts with
        // "|". The opening row must carry the OP marker and +|100.000.
        assertTrue(moves.get(0), moves.get(0).contains("OP") && moves.get(0).contains("+|100.000"));
        assertTrue(moves.toString(), moves.stream().anyMatch(m -> m.contains(invoice) && m.contains("-|5.000")));
        assertTrue(moves.toString(), moves.stream().anyMatch(m -> m.contains(ret) && m.contains("+|1.000")));
        assertEquals("96.0", ((android.widget.TextView) batch.findViewById(R.id.closing_qty)).getText().toString());
        batch.dismiss();

        // The group is reached by its child index in the list, which now also holds the expanded
        // batch row. This works only while Rice's group comes before that batch row.
        View group = list.getChildAt(rows(list).indexOf("Rice|96.000|3840.00"));
        click(group.findViewById(R.id.details));
        Dialog summary = dialog();
        // The summary shows 100 opening, 5 sold, 1 returned and 96 closing, so 100 − 5 + 1 = 96.
        assertEquals("100.0|5.0|1.0|96.0", texts(summary.findViewById(R.id.open_total)) + "|" + texts(summary.findViewById(R.id.total_sales))
                + "|" + texts(summary.findViewById(R.id.total_sales_return)) + "|" + texts(summary.findViewById(R.id.opening)));
        // Each movement's value is its quantity at the batch's map (40).
        assertEquals("200.0|40.0", texts(summary.findViewById(R.id.sales_value)) + "|" + texts(summary.findViewById(R.id.sales_value_return)));
        summary.dismiss();

        Sheet sheet = export(a, "inventory");
        int rice = sheet.findCell("Rice").getRow();
        // The sheet row is found from the Rice cell. Columns 12 and 16 of that row must hold the
        // same 200 and 40 as the summary values.
        assertEquals("200|40", sheet.getCell(12, rice).getContents() + "|" + sheet.getCell(16, rice).getContents());
    }
}
