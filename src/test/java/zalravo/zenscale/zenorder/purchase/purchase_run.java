package zalravo.zenscale.zenorder.purchase;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Map;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.material.dlg_material_list;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.vendor.dlg_vendor_list;

/**
 * The purchase tests' taps: a company in Maharashtra that manages inventory, with two materials in
 * stock (Rice, batch B1, 100 at cost 40; Dal, batch B2, 50 at cost 60) and the vendor Kiran
 * Supplies, signed in; screens opened from the module page's grids; lines added through the
 * screen's dialogs; stock read back from the database stand-in and SQLite.
 */
class purchase_run extends app_run {
    /**
     * Company key from the latest company() call; value() and stock() prefix every path with it,
     * so each test must call company() first.
     */
    static String cc;

    /** The company of type ("C": a child company, which takes stock in by transfer). */
    static Dashboard company(String type) {
        // Cleared first so nothing from an earlier test's company remains.
        app_run.fresh();
        cc = app_run.register("owner@purchase.example", "secret12", "Purchase Shop", "Maharashtra");
        DatabaseReference c = FirebaseDatabase.getInstance().getReference(cc);
        // Inventory management is switched on so that purchases move stock.
        c.child(constants.const_global_settings).child(constants.const_global_inventory_settings).child("manage_inventory").setValue(1);
        c.child(constants.const_account).child(constants.const_profile).child("type").setValue(type);
        c.child(constants.const_vendor).child(constants.const_booking_list).child("V1").setValue(Map.of("value", "Kiran Supplies",
                "country", "India", "state", "Maharashtra", "state_code", "27", "mobile", 9812345678L, "source", "MB"));
        // Each row is key, name, batch, opening quantity and cost; closing value is qty × cost,
        // 100 × 40 = 4000 for Rice and 50 × 60 = 3000 for Dal.
        for (Object[] m : new Object[][]{{"M1", "Rice", "B1", 100f, 40f}, {"M2", "Dal", "B2", 50f, 60f}}) {
            // The literals carry the f suffix because a plain 100 would box as Integer and this
            // cast would throw ClassCastException.
            float qty = (float) m[3], cost = (float) m[4];
            c.child(constants.const_product).child(constants.const_booking_list).child((String) m[0]).setValue(Map.of("value", m[1], "sp", cost, "source", "MB"));
            // Every helper reads the year log under the fixed year "2018".
            c.child(constants.const_inventory).child(constants.const_inventory_year_log).child("2018").child((String) m[0]).child((String) m[2])
                    .setValue(Map.of("year", "2018", "opening_material", qty, "closing", qty, "map", cost, "closing_value", qty * cost));
        }
        return app_run.sign_in("owner@purchase.example", "secret12", cc);
    }

    /** A purchase screen of the purchase grid, its materials loaded. */
    static purchase screen(Dashboard d, String title) {
        purchase p = (purchase) open(d, R.id.gv_purchase, title);
        // The screen is handed back only after both materials are listed and the tax and HSN
        // fetches have ended.
        app_run.until("the materials", () -> Dashboard.materiallist.size() == 2 && !p.tax_detail_fetching && !p.hsn_detail_fetching);
        return p;
    }

    /** The row of list whose view id starts with text, once it shows. */
    static View row(View list, int id, String text) {
        View[] found = new View[1];
        app_run.until(text + " in the list", () -> {
            // The list only has child views for rows that were laid out, so it is measured and
            // laid out by hand on each try. 8000 pixels tall fits every row these tests expect.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 8000);
            for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
                View row = ((ViewGroup) list).getChildAt(i);
                // startsWith lets a row with trailing text match; the last matching row wins, and
                // a row without that view id throws.
                if (((TextView) row.findViewById(id)).getText().toString().startsWith(text)) found[0] = row;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Clicks view click (the row itself for 0) of that row. */
    static void tap(View list, int id, String text, int click) {
        View row = row(list, id, text);
        // 0 clicks the row itself; any other value is a view id inside the row.
        click(click == 0 ? row : row.findViewById(click));
    }

    static void vendor(purchase p) {
        click(p.findViewById(R.id.vendor));
        tap(dialog(dlg_vendor_list.class).findViewById(R.id.list), R.id.customer_name, "Kiran Supplies", 0);
    }

    /** A line through the add dialog: the material picked in its list, quantity and cost typed. */
    static void line(purchase p, String material, String qty, String cost) {
        // The count is taken before the dialog opens, so the wait proves a new line arrived. A
        // non-empty doc number shows the line was saved under a document.
        int lines = p.purchase_item.size();
        click(p.findViewById(R.id.add_material));
        Dialog add = dialog(dlg_purchase_add_material.class);
        click(add.findViewById(R.id.material));
        tap(dialog(dlg_material_list.class).findViewById(R.id.list), R.id.customer_name, material, 0);
        ((EditText) add.findViewById(R.id.qty)).setText(qty);
        ((EditText) add.findViewById(R.id.cp)).setText(cost);
        click(add.findViewById(R.id.add));
        app_run.until("the line saved", () -> p.purchase_item.size() > lines && doc(p).length() > 0);
    }

    /** Document doc opened again from the screen's list (its menu), once the tax lists are in. */
    static void reopen(purchase p, String doc) {
        // Reopening waits for the tax fetches, the same condition screen() waits for.
        app_run.until("the tax lists", () -> !p.tax_detail_fetching && !p.hsn_detail_fetching);
        Shadows.shadowOf(p).clickMenuItem(R.id.list);
        tap(dialog(dlg_purchase_list.class).findViewById(R.id.list), R.id.docnr, doc, 0);
        app_run.until("the document", () -> doc(p).equals(doc));
    }

    /** The batch of material key kept at cost, or null. */
    static String batch(String key, float cost) {
        // Costs are compared as floats with ==, so the stored map must equal cost exactly. A batch
        // whose map is not a number is skipped.
        for (DataSnapshot b : app_run.read(cc + "/" + constants.const_inventory + "/" + constants.const_inventory_year_log + "/2018/" + key).getChildren())
            if (b.child("map").getValue() instanceof Number && cost == ((Number) b.child("map").getValue()).floatValue()) return b.getKey();
        return null;
    }

    static String doc(purchase p) {
        return ((TextView) p.findViewById(R.id.doc)).getText().toString();
    }

    static Object value(String path) {
        return app_run.read(cc + "/" + path).getValue();
    }

    /** The closing stock of a batch in the database stand-in and in SQLite, "firebase|sqlite". */
    static String stock(String key, String batch) {
        Object f = value(constants.const_inventory + "/" + constants.const_inventory_year_log + "/2018/" + key + "/" + batch + "/closing");
        // try-with-resources closes the cursor even when an assertion later fails.
        try (Cursor c = new dbhelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT closing_qty FROM inventory WHERE material_id = ? AND batch = ?", new String[]{key, batch})) {
            // Going through parseFloat makes an integer or double stored value print as a float,
            // e.g. "110.0|110.0". A missing database value throws NumberFormatException; a missing
            // SQLite row prints "null" after the bar.
            return Float.parseFloat(String.valueOf(f)) + "|" + (c.moveToNext() ? c.getFloat(0) : null);
        }
    }
}
