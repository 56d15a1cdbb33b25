/*
 * Checks that one booking can receive several colour and size variants of an article at once. The
 * company is seeded with the colour-and-size setting on and three materials whose names carry an
 * article, a colour and a size. A customer is created from the booking, multi select is switched
 * on in the add dialog, and typing the article into the material search opens the chooser. The
 * size helper enters a quantity for one cell of a colour row. The booking must then hold one line
 * per chosen size with its quantity.
 */
package zalravo.zenscale.zenorder.material;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.dlg_add_material;
import zalravo.zenscale.zenorder.customer.dlg_customer_create;
import zalravo.zenscale.zenorder.customer.dlg_customer_list;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.setting.dlg_pick_selection;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static zalravo.zenscale.zenorder.material.material_run.*;

/**
 * With materials in colour and size on, and multi select switched on from the open
 * booking's add dialog, a booking's picker given an article and a space opens the colour/size chooser; a size of one colour (the last, with one size) and "All" of
 * another land as booking lines.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialColourSizeTest {
    @Test
    public void sizes_land_on_the_booking() {
        Dashboard d = company(c -> {
            // Written before sign-in through the company() hook, so the setting is already set
            // when the app loads the company.
            c.child(constants.const_global_settings).child(constants.const_global_sales_settings).child(constants.const_setting_mat_color_size).setValue(1);
            // Blue has sizes L and M and Red only M, so Red is the last colour and has a single
            // size.
            String[] n = {"a-b-Blue-L", "a-b-Blue-M", "a-b-Red-M"};
            // The materials get keys M0 to M2 and no images.
            for (int i = 0; i < 3; i++) material(c, "M" + i, n[i], 0);
        });
        booking b = (booking) open(d, R.id.grid_view_exp, constants.const_title_booking);
        click(b.findViewById(R.id.customer));
        click(dialog(dlg_customer_list.class).findViewById(R.id.add));
        Dialog c = dialog(dlg_customer_create.class);
        type(c, R.id.name, "Asha Traders");
        type(c, R.id.phone, "9812345678");
        click(c.findViewById(R.id.add));
        // Waits until the customer created in the dialog shows on the booking, so the material
        // steps start from a booking that has one.
        app_run.until("the customer", () -> ((TextView) b.findViewById(R.id.customer)).getText().length() > 0);
        // On the open booking, the add dialog's settings switched to picking several materials at once.
        click(b.findViewById(R.id.add_material));
        click(dialog(dlg_add_material.class).findViewById(R.id.setting));
        click(dialog(dlg_pick_selection.class).findViewById(constants.multi_select_mode + 1));
        click(dialog(dlg_add_material.class).findViewById(R.id.material));
        // The chooser opens from the typed text alone, the article a-b followed by a space; no row
        // is tapped.
        type(dialog(dlg_material_list.class), R.id.search, "a-b ");
        Dialog chooser = dialog(dlg_choose_material_new.class);
        // Red M gets 3. Blue All with 2 sets every Blue size, so L and M each get 2.
        size(chooser, "Red", "M", "3");
        size(chooser, "Blue", "All", "2");
        click(chooser.findViewById(R.id.add));

        View lines = b.findViewById(R.id.frame_layout).findViewById(R.id.list);
        // Lines are added asynchronously, so the test polls until exactly three are listed.
        app_run.until("three lines", () -> texts(lines, R.id.name).size() == 3);
        // Lines come in name order, Blue L, Blue M and Red M, and the quantities in that order
        // read 2.0, 2.0 and 3.0, shown as decimals.
        assertEquals(List.of("a-b-Blue-L", "a-b-Blue-M", "a-b-Red-M"), texts(lines, R.id.name));
        assertEquals(List.of("2.0", "2.0", "3.0"), texts(lines, R.id.qty));
    }

    /** The quantity of a size cell in a colour's row of the chooser. */
    static void size(Dialog chooser, String colour, String size, String qty) {
        // Finds the colour's row in the chooser's list, then the cell with the size's text inside
        // that row's own list, and taps it to open the quantity dialog.
        click(row(row(chooser.findViewById(R.id.rec_matlist), R.id.name_mat, colour).findViewById(R.id.mylist), R.id.customer_name, size));
        Dialog q = dialog(dlg_enter_size_qty.class);
        type(q, R.id.qty, qty);
        click(q.findViewById(R.id.add));
    }
}
