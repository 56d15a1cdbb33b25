/*
 * Checks that the purchase saved by purchase() appears in this month's purchase list with its
 * vendor and totals, and that the list's Excel export contains its number.
 */
package zalravo.zenscale.zenorder.reports;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.common_ui.dlg_date;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static zalravo.zenscale.zenorder.reports.reports_run.*;

/**
 * The purchase list of this month shows the purchase with its vendor and totals, and its
 * Excel export holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseListTest {

    @Test
    public void purchase_list() throws Exception {
        Dashboard d = company();
        String nr = purchase(d);
        Activity a = open(d, R.id.gv_reports, constants.const_menu_purchase_list);
        // The list opens with its date dialog showing. Searching with its defaults selects this
        // month, which holds the purchase just saved.
        click(dialog(dlg_date.class).findViewById(R.id.search));
        View list = a.findViewById(R.id.exp_list);
        assertTrue(row(list, nr).contains("Kiran Supplies"));
        assertEquals(1, rows(list).size());
        // One line of Dal 10 at cost 60 gives 10.000 and 600.00.
        assertEquals("10.000|600.00", text(a, R.id.total_qty) + "|" + text(a, R.id.total_value));
        assertNotNull(export(a, "purchase").findCell(nr));
    }
}
