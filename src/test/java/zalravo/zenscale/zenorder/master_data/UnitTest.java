/*
 * Exercises the unit master much as the other master tests do, with a duplicate check and a
 * filtered list added. Two units are saved, and a differently cased copy of one is refused with a
 * toast while its dialog stays open. One unit is renamed, and the other is removed while a search
 * filter is active. The remote deletion mark, the local unit table and the new material dialog's
 * unit picker are then checked. A resync must list only the renamed unit.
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
 * Units (the unit twin of the category master). A duplicate name refused; two saved, one renamed, one removed from a search (a soft
 * delete); the new material dialog's unit picker offers the kept one; a new sync lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitTest {

    @Test
    public void units() {
        Dashboard d = signed_in(0);
        frag_activity a = master(d, constants.const_menu_unit);
        View list = a.findViewById(R.id.cat_list);
        for (String name : new String[]{"Kg", "Litre"}) {
            click(a, R.id.add);
            Dialog c = dialog();
            type(c, R.id.unit, name);
            save(c, R.id.add);
            shows(list, R.id.catname, name);
        }
        click(a, R.id.add);
        Dialog dup = dialog();
        // Lower-case kg against the saved Kg: the name check ignores case, so the dialog stays
        // open with a toast instead of saving, and it is dismissed by hand.
        type(dup, R.id.unit, "kg");
        // A plain click is used because no save is expected to complete.
        click(dup, R.id.add);
        toast("Unit already exists");
        dup.dismiss();

        tap(list, R.id.catname, "Kg");
        Dialog edit = dialog();
        type(edit, R.id.unit, "Kilogram");
        save(edit, R.id.add);
        shows(list, R.id.catname, "Kilogram");
        // Litre is removed from a search; the cleared search lists it no more.
        type(a, R.id.edt_search_cus, "Lit");
        // The filtered rows arrive after the text change, so until polls for them. Removing
        // earlier would look for Litre in a list that still shows Kilogram as well.
        app_run.until("the search", () -> texts(list, R.id.catname).equals(List.of("Litre")));
        remove(list, R.id.catname, "Litre");
        type(a, R.id.edt_search_cus, "");
        // Clearing the search refills the list later too, so the assertion waits for Kilogram
        // before comparing the full list.
        app_run.until("the full list", () -> texts(list, R.id.catname).contains("Kilogram"));
        assertEquals(List.of("Kilogram"), texts(list, R.id.catname));

        assertEquals(constants.const_key_deletion, record(constants.const_unit, "value", "Litre").child("isdeleted").getValue());
        String key = record(constants.const_unit, "value", "Kilogram").getKey();
        // The local row keyed by the remote key must carry the new name, so a rename keeps the
        // unit's id.
        assertEquals(List.of(key + "|Kilogram"), sql("SELECT id, value FROM unit WHERE id = ? AND isdeleted IS NULL", key));
        assertTrue(sql("SELECT value FROM unit WHERE isdeleted IS NULL").stream().noneMatch("Litre"::equals));

        // Reads the unit picker of the new material dialog opened from the Dashboard.
        List<String> picked = material_picker(d, R.id.create_unit, R.id.mylist, R.id.desc);
        assertTrue(picked.contains("Kilogram"));
        assertFalse(picked.contains("Litre"));

        // A new Dashboard comes back from resync, and the unit master is reopened from it.
        d = resync(d);
        View again = master(d, constants.const_menu_unit).findViewById(R.id.cat_list);
        shows(again, R.id.catname, "Kilogram");
        assertFalse(texts(again, R.id.catname).contains("Litre"));
    }
}
