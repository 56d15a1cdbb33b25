/*
 * Shared steps for the material tests, built on app_run. company() clears the app, registers a
 * company and seeds it with inventory switched on, a vendor, a unit and two categories. An
 * optional hook adds more data before the sign-in. The other helpers open the material master,
 * fill and save the new material dialog, and add stock rows. They also pick rows in list pickers
 * and find views or remote records by their shown text. The company code from the last company()
 * call is kept in cc for building paths.
 */
package zalravo.zenscale.zenorder.material;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.function.Consumer;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.dashboard.frag_activity;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * The material tests' taps: a company in Maharashtra that manages inventory, with a vendor, a unit (Kg) and categories
 * (Grocery, Spices); the material master opened from the masters grid; the new-material dialog
 * filled, its pickers and stock tab used; results read from the database stand-in and SQLite.
 */
public class material_run extends app_run {
    /**
     * The company code returned by register; it is reset on each company() call and used by tests
     * to build database paths and file names.
     */
    static String cc;

    static Dashboard company() {
        return company(c -> {
        });
    }

    /** The same with more of the company's data (settings, materials) in the database stand-in before the sign-in. */
    static Dashboard company(Consumer<DatabaseReference> more) {
        // fresh runs before register, so registration and seeding happen on its new state.
        app_run.fresh();
        cc = app_run.register("owner@material.example", "secret12", "Material Shop", "Maharashtra");
        DatabaseReference c = FirebaseDatabase.getInstance().getReference(cc);
        // Inventory management is switched on by setting manage_inventory to 1.
        c.child(constants.const_global_settings).child(constants.const_global_inventory_settings).child("manage_inventory").setValue(1);
        // The vendor is seeded under key V1 with its mobile number stored as a long.
        c.child(constants.const_vendor).child(constants.const_booking_list).child("V1").setValue(Map.of("value", "Kiran Supplies",
                "country", "India", "state", "Maharashtra", "state_code", "27", "mobile", 9812345678L, "source", "MB"));
        // Unit U1 (Kg) and categories C1 (Grocery) and C2 (Spices) are what the pickers later
        // offer and what material() points at.
        c.child(constants.const_unit).child(constants.const_booking_list).child("U1").setValue(Map.of("key", "U1", "value", "Kg"));
        for (String[] k : new String[][]{{"C1", "Grocery"}, {"C2", "Spices"}}) {
            c.child(constants.const_category).child(constants.const_booking_list).child(k[0]).setValue(Map.of("key", k[0], "value", k[1]));
        }
        // more writes after the base seeding and before sign-in, so it can add to or overwrite
        // those entries.
        more.accept(c);
        return app_run.sign_in("owner@material.example", "secret12", cc);
    }

    /** A material as the material screen stores it (price 100) with its image counter. */
    static void material(DatabaseReference c, String key, String name, int images) {
        // Always category C1 and unit U1; Map.of rejects null, so name must not be null.
        c.child(constants.const_product).child(constants.const_booking_list).child(key).setValue(Map.of("value", name, "sp", 100, "mrp", 100, "cat_key", "C1", "unit_key", "U1", "source", "MB", "image_counter", images));
    }

    public static frag_activity materials(Dashboard d) {
        return (frag_activity) open(d, R.id.gd_masters, constants.const_menu_material);
    }

    /**
     * A new material from the master's add button: name, category and unit picked, stock rows
     * (qty, cost, value) on the stock tab; saved.
     */
    public static void create(frag_activity m, String name, String category, String[]... stock) {
        Dialog n = new_material(m, name, category);
        // Each varargs array is one stock row, and passing none saves the material without stock.
        for (String[] s : stock) stock_row(n, s);
        click(n.findViewById(R.id.add_material));
        // The dialog closes when the save completes, so the test polls for that.
        app_run.until("the material saved", () -> !n.isShowing());
    }

    /** The add dialog with name, category and unit picked, on its stock tab. */
    static Dialog new_material(frag_activity m, String name, String category) {
        click(m.findViewById(R.id.create_material));
        Dialog n = dialog();
        ((EditText) n.findViewById(R.id.create_desc)).setText(name);
        pick(n, R.id.create_cat, category);
        pick(n, R.id.create_unit, "Kg");
        ((TabLayout) n.findViewById(R.id.tabs)).getTabAt(1).select();
        return n;
    }

    /** One stock row (qty, cost, value) added on the stock tab. */
    static void stock_row(Dialog n, String... s) {
        click(n.findViewById(R.id.add_stock));
        Dialog a = dialog();
        ((EditText) a.findViewById(R.id.opening_qty)).setText(s[0]);
        ((EditText) a.findViewById(R.id.cp)).setText(s[1]);
        ((EditText) a.findViewById(R.id.opening_val)).setText(s[2]);
        click(a.findViewById(R.id.add));
    }

    /** Opens the picker of field id and taps its row text. */
    static void pick(Dialog from, int id, String text) {
        click(from.findViewById(id));
        // The picker is the newest dialog; its rows load later, so until polls for the text.
        ListView l = dialog().findViewById(R.id.mylist);
        app_run.until("the row " + text, () -> texts(l, R.id.desc).contains(text));
        // The item is clicked by its position among the desc texts, with no view passed.
        l.performItemClick(null, texts(l, R.id.desc).indexOf(text), 0);
        // Running the main looper lets work posted by the pick finish before the caller continues.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits for the text, then returns the child at that position; getChildAt counts only laid-out
     * children, so the position matches only while every row up to it is on screen.
     */
    static View row(View list, int id, String text) {
        app_run.until(text + " in the list", () -> texts(list, id).contains(text));
        return ((ViewGroup) list).getChildAt(texts(list, id).indexOf(text));
    }

    /** The material saved under name in the database stand-in. */
    static DataSnapshot product(String name) {
        // Scans every material under the company's product list and returns the first whose value
        // equals name; soft-deleted records still match, which the deletion checks rely on.
        for (DataSnapshot s : app_run.read(cc + "/" + constants.const_product + "/" + constants.const_booking_list).getChildren()) {
            if (name.equals(s.child("value").getValue())) return s;
        }
        // Fails the test with the name when no record has it.
        throw new AssertionError("no material " + name);
    }
}
