/*
 * Exercises the industry type picker together with the HSN/SAC code master. Choosing Grocery
 * copies preset HSN and tax codes into the company's nodes under const_booking_list. The test then
 * adds codes picked from the HSN master: one with a single tax code, one slab-wise with lower and
 * upper tax codes and a threshold. It edits one, removes the other, and checks the records, the
 * hsn table, the new material dialog's picker, and a resynced list. Tax codes are chosen by name
 * but stored by key, so "GST 18%" is saved as "4".
 */
package zalravo.zenscale.zenorder.master_data;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.dashboard.frag_activity;
import zalravo.zenscale.zenorder.home.Home;
import zalravo.zenscale.zenorder.home.dlg_industry_type;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zalravo.zenscale.zenorder.master_data.masters_run.*;

/**
 * The industry type and HSN/SAC codes. The industry type "Grocery" copies its HSN and tax
 * codes into the company (listed after a new sync). Two codes picked from the HSN master with
 * those tax codes (one by value, one slab-wise), one's description edited, the other removed; the
 * new material dialog's HSN picker offers the kept one; a new sync lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class HsnCodeTest {

    @Test
    public void industry_type_and_hsn_codes() {
        Dashboard d = signed_in(0);
        frag_activity a = master(d, constants.const_menu_hsn_code);
        // The industry type picker (the screens that open it, the settings hub and the old home,
        // are not reachable here), with no type saved yet.
        Dialog it = new dlg_industry_type(a, (Home) null);
        it.show();
        View types = it.findViewById(R.id.list);
        shows(types, R.id.roletv, "Grocery");
        tap(types, R.id.roletv, "Grocery");
        // Picking a type opens a confirmation dialog. Its info_ok button applies the choice.
        click(dialog(), R.id.info_ok);
        app_run.until("the industry's codes", () -> !it.isShowing());
        // After Grocery is picked, the stored type is the string "1".
        assertEquals("1", node(constants.const_industry_type + "/type").getValue());
        // The codes are copied asynchronously after the dialog closes, so the test polls until HSN
        // 3401 and tax code 4 both exist.
        app_run.until("the copied codes", () -> node(constants.const_hsncode + "/" + constants.const_booking_list + "/3401").exists()
                && node(constants.const_tax_code + "/" + constants.const_booking_list + "/4").exists());
        assertEquals("Soap", node(constants.const_hsncode + "/" + constants.const_booking_list + "/3401/desc").getValue());
        assertEquals("GST 18%", node(constants.const_tax_code + "/" + constants.const_booking_list + "/4/value").getValue());

        d = resync(d);
        a = master(d, constants.const_menu_hsn_code);
        View list = a.findViewById(R.id.code_list);
        shows(list, R.id.hsn, "3401");

        click(a, R.id.add_code);
        Dialog h = dialog();
        // code opens the HSN master list. Picking 8471 fills the description from that master.
        click(h, R.id.code);
        View hsn_master = dialog().findViewById(R.id.list);
        shows(hsn_master, R.id.code, "8471");
        tap(hsn_master, R.id.code, "8471");
        assertEquals("Computers and their units", text(h, R.id.desc));
        // value opens the company's tax code list. Picking "GST 18%" stores its key 4, the same
        // key copied from Grocery.
        click(h, R.id.value);
        tap(dialog().findViewById(R.id.list), R.id.derc, "GST 18%");
        save(h, R.id.add);
        shows(list, R.id.hsn, "8471");

        click(a, R.id.add_code);
        Dialog s = dialog();
        click(s, R.id.code);
        tap(dialog().findViewById(R.id.list), R.id.code, "6203");
        ((CheckBox) s.findViewById(R.id.slab_wise_cb)).setChecked(true);
        click(s, R.id.slab_lower);
        tap(dialog().findViewById(R.id.list), R.id.derc, "GST 5%");
        click(s, R.id.slab_upper);
        tap(dialog().findViewById(R.id.list), R.id.derc, "GST 18%");
        type(s, R.id.slab_value, "1000");
        save(s, R.id.add);
        shows(list, R.id.hsn, "6203");

        tap(list, R.id.hsn, "8471");
        // The edit dialog opens asynchronously, so the test waits for one whose title names code
        // 8471.
        app_run.until("the code's dialog", () -> "HSN/SAC Code: 8471".equals(text(dialog(), R.id.title)));
        Dialog edit = dialog();
        type(edit, R.id.desc, "Laptops");
        save(edit, R.id.add);
        // The list shows each code's description in its derc column, so the new text "Laptops"
        // appears there.
        shows(list, R.id.derc, "Laptops");
        remove(list, R.id.hsn, "6203");
        assertFalse(texts(list, R.id.hsn).contains("6203"));

        String hsn = constants.const_hsncode + "/" + constants.const_booking_list;
        assertEquals("Laptops", node(hsn + "/8471/desc").getValue());
        assertEquals("4", node(hsn + "/8471/value").getValue());
        assertEquals("S", node(hsn + "/6203/type").getValue());
        assertEquals(constants.const_key_deletion, node(hsn + "/6203/isdeleted").getValue());
        // The id is compared as a number, and the row joins as id|hsn_desc.
        assertEquals(List.of("8471|Laptops"), sql("SELECT id, hsn_desc FROM hsn WHERE id = 8471 AND isdeleted IS NULL"));
        assertTrue(sql("SELECT id FROM hsn WHERE id = 6203 AND isdeleted IS NULL").isEmpty());

        List<String> picked = material_picker(d, R.id.hsn_code, R.id.list, R.id.hsn);
        assertTrue(picked.contains("8471"));
        assertFalse(picked.contains("6203"));

        d = resync(d);
        View again = master(d, constants.const_menu_hsn_code).findViewById(R.id.code_list);
        shows(again, R.id.derc, "Laptops");
        assertTrue(texts(again, R.id.hsn).contains("3401"));
        assertFalse(texts(again, R.id.hsn).contains("6203"));
    }
}
