/*
 * Exercises the discount master: its list, a search filter, the edit dialog, the stored records,
 * the discount table, and the flat discount picker on the pricing screen after a resync. A removed
 * discount's record is deleted outright. The list and the picker are therefore only checked for
 * exactly one row once resync has refreshed SQLite.
 */
package zalravo.zenscale.zenorder.master_data;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.dashboard.frag_activity;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zalravo.zenscale.zenorder.master_data.masters_run.*;

/**
 * Discounts (shown with the discount setting on). Two saved, one's rate edited (picked
 * from a search), one removed; after a new sync the list and the cost-price slab screen's flat
 * discount picker show the kept one only.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscountTest {

    @Test
    public void discounts() {
        Dashboard d = signed_in(2);
        frag_activity a = master(d, constants.const_menu_discount);
        View list = a.findViewById(R.id.list);
        String[][] discounts = {{"Festival", "10"}, {"Clearance", "25"}};
        for (String[] s : discounts) {
            click(a, R.id.add);
            Dialog g = dialog();
            type(g, R.id.desc, s[0]);
            type(g, R.id.rate, s[1]);
            save(g, R.id.add_discount);
            shows(list, R.id.desc, s[0]);
        }
        // Festival is picked from a search, first there though second in the full list.
        type(a, R.id.edt_search_cus, "Fest");
        // The search refreshes the list asynchronously, so the test polls until only Festival
        // remains. Tapping Festival then cannot hit the wrong row.
        app_run.until("the search", () -> texts(list, R.id.desc).equals(List.of("Festival")));
        tap(list, R.id.desc, "Festival");
        Dialog edit = dialog();
        type(edit, R.id.rate, "12");
        save(edit, R.id.add_discount);
        type(a, R.id.edt_search_cus, "");
        // Clearing the search brings both rows back. The full list puts Clearance first even
        // though Festival was saved first.
        app_run.until("the full list", () -> texts(list, R.id.desc).size() == 2);
        assertEquals(List.of("Clearance", "Festival"), texts(list, R.id.desc));
        // Rates are shown with one decimal, so 12 appears as "12.0".
        shows(list, R.id.rate, "12.0");
        remove(list, R.id.desc, "Clearance");
        app_run.until("the row removed", () -> !texts(list, R.id.desc).contains("Clearance"));

        assertEquals(12.0, ((Number) record(constants.const_fb_discount, "desc", "Festival").child("rate").getValue()).doubleValue(), 0.001);
        assertFalse(has(constants.const_fb_discount, "desc", "Clearance"));
        // Only Festival has rate 12. Clearance had rate 25, so this query says nothing about
        // whether its row remains.
        assertEquals(List.of("Festival"), sql("SELECT desc FROM discount WHERE rate = 12"));

        // A removal leaves SQLite's copy (which the picker reads) until a sync.
        d = resync(d);
        View again = master(d, constants.const_menu_discount).findViewById(R.id.list);
        shows(again, R.id.desc, "Festival");
        assertEquals(List.of("Festival"), texts(again, R.id.desc));
        // The pricing master's flat_discount button opens a dialog listing discounts by desc.
        click(master(d, constants.const_menu_pricing), R.id.flat_discount);
        View rows = dialog().findViewById(R.id.list);
        shows(rows, R.id.desc, "Festival");
        assertEquals(List.of("Festival"), texts(rows, R.id.desc));
    }
}
