/*
 * Exercises the tax code master from its add dialog through to the data the rest of the app sees.
 * Two codes are saved with a description, a rate and a cess, one has its rate changed and the
 * other is removed. The remote records are then checked for a numeric key, the new rate and the
 * deletion mark. The local tax table must hold only the kept code under that same key. The HSN
 * dialog's picker must offer only the kept code, and a resynced master must list it without the
 * removed one.
 */
package zalravo.zenscale.zenorder.master_data;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.dashboard.frag_activity;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zalravo.zenscale.zenorder.master_data.masters_run.*;

/**
 * Tax codes. Two saved (numbered after the last key), one's rate edited, one removed; the
 * HSN dialog's tax code picker offers the kept one; a new sync lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxCodeTest {

    @Test
    public void tax_codes() {
        Dashboard d = signed_in(0);
        frag_activity a = master(d, constants.const_menu_tax_code);
        View list = a.findViewById(R.id.code_list);
        // Each row holds the description, rate and cess as typed. Rows are found by description,
        // which is also the value field of the remote record.
        String[][] codes = {{"Local 7%", "7", "0"}, {"Luxury 30%", "28", "2"}};
        for (String[] c : codes) {
            click(a, R.id.add_code);
            Dialog t = dialog();
            type(t, R.id.desc, c[0]);
            type(t, R.id.rate, c[1]);
            type(t, R.id.cess, c[2]);
            save(t, R.id.add);
            shows(list, R.id.derc, c[0]);
        }
        tap(list, R.id.derc, "Local 7%");
        Dialog edit = dialog();
        type(edit, R.id.rate, "7.5");
        save(edit, R.id.add);
        // The rate is typed as 7.5 and the row shows the same text, so the list shows the rate as
        // entered.
        shows(list, R.id.rate, "7.5");
        remove(list, R.id.derc, "Luxury 30%");
        assertFalse(texts(list, R.id.derc).contains("Luxury 30%"));

        String key = record(constants.const_tax_code, "value", "Local 7%").getKey();
        // Only an all-digit key is checked here, so a key in any other form fails the test.
        assertTrue(key.matches("[0-9]+"));
        assertEquals(7.5, ((Number) record(constants.const_tax_code, "value", "Local 7%").child("rate").getValue()).doubleValue(), 0.001);
        assertEquals(constants.const_key_deletion, record(constants.const_tax_code, "value", "Luxury 30%").child("isdeleted").getValue());
        // The key read from the remote record must also be the id of the local row, which ties
        // both copies to one tax code with the edited rate 7.5.
        assertEquals(List.of("Local 7%|7.5"), sql("SELECT value, tax_rate FROM tax WHERE id = ? AND isdeleted IS NULL", key));
        assertTrue(sql("SELECT id FROM tax WHERE value = ? AND isdeleted IS NULL", "Luxury 30%").isEmpty());

        // Opening the HSN master's add dialog and its value picker shows which tax codes another
        // screen offers after the removal.
        frag_activity h = master(d, constants.const_menu_hsn_code);
        click(h, R.id.add_code);
        List<String> picked = picker(dialog(), R.id.value, R.id.derc);
        assertTrue(picked.contains("Local 7%"));
        assertFalse(picked.contains("Luxury 30%"));

        // A new Dashboard comes back from resync, and the tax code master is reopened from it.
        d = resync(d);
        View again = master(d, constants.const_menu_tax_code).findViewById(R.id.code_list);
        shows(again, R.id.derc, "Local 7%");
        assertFalse(texts(again, R.id.derc).contains("Luxury 30%"));
    }
}
