/*
 * Covers opening stock on a new material. One test saves two stock rows at different cost prices
 * and checks the material's opening stock node, the per-batch closing quantities in the inventory
 * log and the local stock table. The other taps an existing stock row, cancels its dialog and adds
 * another row. That row must be appended rather than replace the tapped one.
 */
package zalravo.zenscale.zenorder.material;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static zalravo.zenscale.zenorder.material.material_run.*;

/**
 * A material created with opening stock at two cost prices; the stock is in the material's
 * node, in the inventory node (one batch per cost price) and in SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialCreateTest {
    @Test
    public void opening_stock() {
        // Each row is qty, cost and value: 10 at 40 worth 400, and 5 at 42 worth 210.
        create(materials(company()), "Rice", "Grocery", new String[]{"10", "40", "400"}, new String[]{"5", "42", "210"});
        String key = product("Rice").getKey();
        // One child per stock row, so two.
        assertEquals(2, product("Rice").child(constants.const_opening_Stock).getChildrenCount());
        float qty = 0;
        // Sums closing over every batch of the material under the inventory year log, so 10 + 5
        // must give 15 with both batches present.
        for (var b : app_run.read(cc + "/" + constants.const_inventory + "/" + constants.const_inventory_year_log + "/2018/" + key).getChildren()) {
            qty += ((Number) b.child("closing").getValue()).floatValue();
        }
        assertEquals(15f, qty, 0.01);
        // Cost prices come back as text in ascending order, one row per batch.
        assertEquals(List.of("40", "42"), sql("SELECT cp FROM stock WHERE material_id = ? ORDER BY cp", key));
    }

    /** A stock row tapped and its dialog cancelled; the next added row is appended, not put in its place. */
    @Test
    public void add_after_tapped_row() {
        Dialog n = new_material(materials(company()), "Rice", "Grocery");
        stock_row(n, "10", "40", "400");
        // The cost 40 is shown as 40.0, so that text finds the row that was just added.
        click(row(n.findViewById(R.id.stock_view), R.id.cp, "40.0"));
        click(dialog().findViewById(R.id.cancel));
        // If the cancelled tap had left the row selected for replacement, this row would overwrite
        // it and only 42 would remain below.
        stock_row(n, "5", "42", "210");
        click(n.findViewById(R.id.add_material));
        app_run.until("the material saved", () -> !n.isShowing());
        assertEquals(List.of("40", "42"), sql("SELECT cp FROM stock WHERE material_id = ? ORDER BY cp", product("Rice").getKey()));
    }
}
