/*
 * Exercises the vendor master through its dialog and follows the result to the Purchase List
 * search. Two vendors are saved, each with a state picked from a row list, then one gets a city
 * and the other is removed. The remote record must keep both the city and the state picked
 * earlier, and the removed vendor must carry the deletion mark. The local vendor table and the
 * purchase search's vendor picker must show only the kept vendor, and so must the master after a
 * resync.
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
 * Vendors. Two saved (the state picked in its list), one edited, one removed; the Purchase
 * List search's vendor picker offers the kept one; a new sync lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorTest {

    @Test
    public void vendors() {
        Dashboard d = signed_in(0);
        frag_activity a = master(d, constants.const_menu_vendor);
        View list = a.findViewById(R.id.list);
        for (String name : new String[]{"Kiran Supplies", "Lotus Mills"}) {
            click(a, R.id.add);
            Dialog v = dialog();
            type(v, R.id.vendor, name);
            // The state field opens a row list, and pick_row taps the named row in it before the
            // dialog is saved.
            click(v, R.id.state);
            app_run.pick_row("Maharashtra");
            save(v, R.id.add);
            shows(list, R.id.customer_name, name);
        }
        tap(list, R.id.customer_name, "Kiran Supplies");
        Dialog edit = dialog();
        // Only the city is typed on edit; the assertions below show that the state picked at
        // creation survives the save.
        type(edit, R.id.city, "Nashik");
        save(edit, R.id.add);
        remove(list, R.id.customer_name, "Lotus Mills");
        assertFalse(texts(list, R.id.customer_name).contains("Lotus Mills"));

        assertEquals("Nashik", record(constants.const_vendor, "value", "Kiran Supplies").child("city").getValue());
        assertEquals("Maharashtra", record(constants.const_vendor, "value", "Kiran Supplies").child("state").getValue());
        assertEquals(constants.const_key_deletion, record(constants.const_vendor, "value", "Lotus Mills").child("isdeleted").getValue());
        // Exactly one live vendor row, holding the edited city, must remain in SQLite.
        assertEquals(List.of("Kiran Supplies|Nashik"), sql("SELECT value, city FROM vendor WHERE isdeleted IS NULL"));

        // The purchase report search's vendor field must list only the kept vendor.
        List<String> picked = picker(report_search(d, constants.const_menu_purchase_list), R.id.vendor, R.id.customer_name);
        assertEquals(List.of("Kiran Supplies"), picked);

        // resync replaces d, and the vendor master is reopened from the new Dashboard.
        d = resync(d);
        View again = master(d, constants.const_menu_vendor).findViewById(R.id.list);
        shows(again, R.id.customer_name, "Kiran Supplies");
        assertFalse(texts(again, R.id.customer_name).contains("Lotus Mills"));
    }
}
