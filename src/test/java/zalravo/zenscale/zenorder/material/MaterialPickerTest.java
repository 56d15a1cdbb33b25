/*
 * Checks the material picker reached from a purchase invoice. Two materials are created from the
 * master first, and the test waits until the Dashboard's material list holds both. It then opens
 * the purchase, picks the seeded vendor and opens the add material dialog's picker. A partial,
 * lower-case search must leave only the matching material.
 */
package zalravo.zenscale.zenorder.material;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.purchase.dlg_purchase_add_material;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.vendor.dlg_vendor_list;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static zalravo.zenscale.zenorder.material.material_run.*;

/**
 * The material picker of a purchase line lists the created materials and finds one by name.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialPickerTest {
    @Test
    public void picker_finds_by_name() {
        Dashboard d = company();
        frag_activity_create(d);
        purchase p = (purchase) open(d, R.id.gv_purchase, constants.const_title_purchase_invoice);
        // Dashboard.materiallist is static, and the picker is opened only once both new materials
        // have reached it.
        app_run.until("the materials", () -> Dashboard.materiallist.size() == 2);
        click(p.findViewById(R.id.vendor));
        View vendors = dialog(dlg_vendor_list.class).findViewById(R.id.list);
        // A vendor is picked first, the one company() seeds.
        click(row(vendors, R.id.customer_name, "Kiran Supplies"));
        click(p.findViewById(R.id.add_material));
        click(dialog(dlg_purchase_add_material.class).findViewById(R.id.material));
        Dialog picker = dialog(dlg_material_list.class);
        View list = picker.findViewById(R.id.list);
        // Waits for Pepper to be listed before filtering, so the search acts on a filled list.
        row(list, R.id.customer_name, "Pepper");
        ((EditText) picker.findViewById(R.id.search)).setText("pep");
        assertEquals(List.of("Pepper"), texts(list, R.id.customer_name));
    }

    /**
     * Creates two materials without stock, then finishes the master activity before the purchase
     * screen is opened from d.
     */
    static void frag_activity_create(Dashboard d) {
        zalravo.zenscale.zenorder.dashboard.frag_activity m = materials(d);
        create(m, "Rice", "Grocery");
        create(m, "Pepper", "Spices");
        m.finish();
    }
}
