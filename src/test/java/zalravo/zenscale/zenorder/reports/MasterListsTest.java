/*
 * Saves a tax code and then an HSN code that picks it, both through their master dialogs. It then
 * opens each master list report, checks the title and a known row, and reads back the exported
 * sheet where the list has one. The material list's search is checked last. add and save are the
 * two halves of a master entry: one opens the dialog, the other submits it and waits for it to
 * close.
 */
package zalravo.zenscale.zenorder.reports;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static zalravo.zenscale.zenorder.reports.reports_run.*;

/**
 * The master lists. A tax code and an HSN code with it saved in their master screens (the
 * other masters as company() keeps them); each list report shows them, the search narrows the
 * material list, and each export writes them into an .xls that jxl reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class MasterListsTest {

    /**
     * Opens the master screen named by the masters grid cell, clicks its add button and returns
     * the dialog that button shows.
     */
    static Dialog add(Dashboard d, String master, int button) {
        click(open(d, R.id.gd_masters, master).findViewById(button));
        return dialog();
    }

    /**
     * Waiting for the dialog to close is the only sign the code was saved. The HSN dialog needs
     * the saved tax code to be in its picker.
     */
    static void save(Dialog m) {
        click(m.findViewById(R.id.add));
        app_run.until("the master saved", () -> !m.isShowing());
    }

    @Test
    public void master_lists() throws Exception {
        Dashboard d = company();
        Dialog t = add(d, constants.const_menu_tax_code, R.id.add_code);
        type(t, R.id.desc, "Local 7%");
        type(t, R.id.rate, "7");
        type(t, R.id.cess, "0");
        save(t);
        Dialog h = add(d, constants.const_menu_hsn_code, R.id.add_code);
        // The code and the tax value are picked from lists and not typed. The tax is picked by the
        // description saved just above.
        click(h.findViewById(R.id.code));
        tap(dialog().findViewById(R.id.list), "8471");
        click(h.findViewById(R.id.value));
        tap(dialog().findViewById(R.id.list), "Local 7%");
        save(h);

        String[][] lists = {{constants.const_menu_category_list, "category", "Snacks"}, {constants.const_menu_unit_list, "unit", "Kg"},
                {constants.const_menu_tax_list, "tax", "Local 7%"}, {constants.const_menu_hsn_list, "hsn", "8471"},
                {constants.const_menu_customer_list, "customer", "Asha Traders"}, {constants.const_menu_vendor_list, "vendor", "Kiran Supplies"},
                {constants.const_menu_material_list, "material", "Rice"}};
        for (String[] l : lists) {
            Activity a = open(d, R.id.gv_reports, l[0]);
            // Each report screen must show its menu title in the action bar, which proves the grid
            // cell opened the intended list.
            assertEquals(l[0], ((AppCompatActivity) a).getSupportActionBar().getTitle());
            row(a.findViewById(R.id.list), l[2]);
            // The customer and material exports are the Excel screen's (printing tests).
            if (!l[1].equals("customer") && !l[1].equals("material")) assertNotNull(l[1] + ".xls", export(a, l[1]).findCell(l[2]));
        }
        Activity m = open(d, R.id.gv_reports, constants.const_menu_material_list);
        // Waiting for Dal first makes sure the list is loaded with both materials, so the count of
        // 1 below comes from the search and not from a half-loaded list.
        row(m.findViewById(R.id.list), "Dal");
        ((EditText) m.findViewById(R.id.edt_search_cus)).setText("ric");
        // The lowercase text still has to keep Rice, so the search must ignore case.
        assertEquals(1, rows(m.findViewById(R.id.list)).size());
        assertTrue(rows(m.findViewById(R.id.list)).get(0).contains("Rice"));
    }
}
