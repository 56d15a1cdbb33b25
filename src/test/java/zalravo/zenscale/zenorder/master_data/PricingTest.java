/*
 * Exercises the pricing masters under two pricing models. First come cost-price slabs, with an
 * overlap check, a removal and the MRP ratio. Then pricing(1) switches to mark-downs per sales
 * channel, and a resync rebuilds the screen for that model. Slabs are stored under the cp path as
 * from, to and margin, and the list shows "from" as a decimal. After each resync the screen is
 * looked up again because the Dashboard is new.
 */
package zalravo.zenscale.zenorder.master_data;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.dashboard.frag_activity;
import zalravo.zenscale.zenorder.pricing.dlg_mrp_sc;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static zalravo.zenscale.zenorder.master_data.masters_run.*;

/**
 * Pricing masters. Cost-price slabs: two saved, an overlapping one refused, one removed,
 * the MRP ratio edited. Then, with the mark-down model: two sales channels' mark-downs saved (the
 * channel picked in its list), one edited. Each shown again after a new sync.
 */
@RunWith(RobolectricTestRunner.class)
public class PricingTest {

    @Test
    public void cost_price_slabs_and_mark_downs() {
        Dashboard d = signed_in(2);
        frag_activity a = master(d, constants.const_menu_pricing);
        View slabs = a.findViewById(R.id.mylist);
        // The third range, 50 to 150, overlaps both 0 to 100 and 101 to 500. The branch below
        // therefore expects it to be refused.
        String[][] ranges = {{"0", "100", "10"}, {"101", "500", "8"}, {"50", "150", "9"}};
        for (String[] r : ranges) {
            click(a, R.id.add);
            Dialog s = dialog();
            type(s, R.id.pfrom, r[0]);
            type(s, R.id.pto, r[1]);
            type(s, R.id.margin, r[2]);
            if (r[0].equals("50")) {
                click(s, R.id.add);
                toast("Slab already exists");
                s.dismiss();
            } else {
                save(s, R.id.add);
                // The list shows "from" as a double, so 0 appears as "0.0" and 101 as "101.0".
                shows(slabs, R.id.from, r[0] + ".0");
            }
        }
        remove(slabs, R.id.from, "101.0");
        toast("Slab Deleted Sucessfully");
        // Removing the 101 slab leaves only the 0 slab.
        assertEquals(List.of("0.0"), texts(slabs, R.id.from));
        click(a, R.id.mrpratio);
        Dialog ratio = dialog();
        // The ratio dialog takes its value in the field with id category.
        type(ratio, R.id.category, "1.5");
        save(ratio, R.id.add);

        String cp = constants.const_pricing + "/" + constants.const_pricing_app_cp_slab;
        List<String> saved = new ArrayList<>();
        // Each stored slab is joined as from-to:margin. After the removal only "0-100:10" should
        // remain, in whole numbers as typed.
        for (DataSnapshot s : node(cp + "/" + constants.const_booking_list).getChildren()) {
            saved.add(s.child("from").getValue() + "-" + s.child("to").getValue() + ":" + s.child("margin").getValue());
        }
        assertEquals(List.of("0-100:10"), saved);
        assertEquals(1.5, ((Number) node(cp + "/" + constants.const_params + "/mrp_ratio").getValue()).doubleValue(), 0.001);

        d = resync(d);
        a = master(d, constants.const_menu_pricing);
        shows(a.findViewById(R.id.mylist), R.id.from, "0.0");
        TextView ratio_field = a.findViewById(R.id.mrpratio);
        // The ratio field fills asynchronously after the screen opens, so the test polls for
        // "1.5".
        app_run.until("the MRP ratio", () -> "1.5".equals(ratio_field.getText().toString()));

        // The mark-down per sales channel model.
        pricing(1);
        d = resync(d);
        a = master(d, constants.const_menu_pricing);
        View marks = a.findViewById(R.id.material_list);
        String[][] downs = {{"Retail", "10"}, {"Wholesale", "5"}};
        for (String[] m : downs) {
            // With none saved yet the screen opens the dialog itself.
            if (m[0].equals("Wholesale")) click(a, R.id.create_material);
            // Whether the dialog opened by itself or through create_material, the test waits until
            // the newest dialog is a showing dlg_mrp_sc.
            app_run.until("the mark-down dialog", () -> dialog() instanceof dlg_mrp_sc && dialog().isShowing());
            Dialog g = dialog();
            click(g, R.id.sc);
            // sc opens the sales channel list. Tapping a channel fills it into the mark-down
            // dialog.
            tap(dialog().findViewById(R.id.list), R.id.roletv, m[0]);
            type(g, R.id.rate, m[1]);
            save(g, R.id.add);
            shows(marks, R.id.from, m[0]);
        }
        tap(marks, R.id.from, "Retail");
        Dialog edit = dialog();
        type(edit, R.id.rate, "12");
        save(edit, R.id.add);
        // The new rate is shown as "12.0" in the margin column.
        shows(marks, R.id.margin, "12.0");

        d = resync(d);
        View again = master(d, constants.const_menu_pricing).findViewById(R.id.material_list);
        shows(again, R.id.from, "Wholesale");
        shows(again, R.id.from, "Retail");
        // Rates are matched to channels by position: the margin at Retail's index must be "12.0".
        assertEquals("12.0", texts(again, R.id.margin).get(texts(again, R.id.from).indexOf("Retail")));
        // No row's channel reads "null", so every mark-down resolved to a channel name after the
        // sync.
        assertFalse(texts(again, R.id.from).contains("null"));
    }
}
