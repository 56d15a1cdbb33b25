/*
 * Exercises the product category master through its list, dialog, stored records, SQLite table,
 * the new material dialog's picker, and a fresh sync. The steps depend on order. Every dialog()
 * call reads the newest dialog, and removals and renames are checked in storage before the pickers
 * and the resynced list are checked.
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
 * Product categories. A duplicate name refused; two saved, one renamed, one removed (a soft
 * delete); the new material dialog's category picker offers the kept one; a new sync lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Test
    public void categories() {
        Dashboard d = signed_in(0);
        frag_activity a = master(d, constants.const_menu_category);
        View list = a.findViewById(R.id.cat_list);
        for (String name : new String[]{"Snacks", "Drinks"}) {
            click(a, R.id.add);
            Dialog c = dialog();
            type(c, R.id.category, name);
            save(c, R.id.add);
            shows(list, R.id.catname, name);
        }
        // The duplicate check ignores case: "snacks" is refused because "Snacks" is already saved.
        // click is used rather than save because the dialog stays open. It is dismissed by hand so
        // the next dialog() returns the edit dialog.
        click(a, R.id.add);
        Dialog dup = dialog();
        type(dup, R.id.category, "snacks");
        click(dup, R.id.add);
        toast("Category already exists");
        dup.dismiss();

        tap(list, R.id.catname, "Snacks");
        Dialog edit = dialog();
        type(edit, R.id.category, "Savoury Snacks");
        save(edit, R.id.add);
        shows(list, R.id.catname, "Savoury Snacks");
        remove(list, R.id.catname, "Drinks");
        assertFalse(texts(list, R.id.catname).contains("Drinks"));

        // The removed category keeps its record, with isdeleted set to const_key_deletion.
        assertEquals(constants.const_key_deletion, record(constants.const_category, "value", "Drinks").child("isdeleted").getValue());
        // The renamed record's key must match the SQLite row's id. That proves the rename updated
        // the existing row rather than adding a new one.
        String key = record(constants.const_category, "value", "Savoury Snacks").getKey();
        assertEquals(List.of(key + "|Savoury Snacks"), sql("SELECT id, value FROM category WHERE id = ? AND isdeleted IS NULL", key));
        assertTrue(sql("SELECT value FROM category WHERE isdeleted IS NULL").stream().noneMatch("Drinks"::equals));

        // material_picker opens the new material dialog and taps create_cat. It then reads the
        // desc text of each row in mylist.
        List<String> picked = material_picker(d, R.id.create_cat, R.id.mylist, R.id.desc);
        assertTrue(picked.contains("Savoury Snacks"));
        assertFalse(picked.contains("Drinks"));

        d = resync(d);
        View again = master(d, constants.const_menu_category).findViewById(R.id.cat_list);
        shows(again, R.id.catname, "Savoury Snacks");
        assertFalse(texts(again, R.id.catname).contains("Drinks"));
    }
}
