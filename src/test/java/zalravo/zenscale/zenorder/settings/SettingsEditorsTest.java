/*
 * Changes company settings from the assistance page and their editor screens, then reads them back
 * after a new sign-in. Each test first confirms the value in the database by polling. It then
 * signs in again and checks menus, screen fields, toasts or stored invoice values. The static
 * helpers at the end read grid titles, the visibility of the bill reference, and an invoice's
 * stored head value. invoice_value saves the booking it is given, so each call stores one invoice.
 */
package zalravo.zenscale.zenorder.settings;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.customer.dlg_customer_create;
import zalravo.zenscale.zenorder.customer.dlg_customer_list;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.team.team;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static zalravo.zenscale.zenorder.settings.settings_run.*;

/**
 * The company settings editors of the assistance page, each read back at the next
 * sign-in: sales and purchase flags shape the menus and screens, a new company's defaults kept beside them; an executive kept from creating
 * customers; the cost-price slab model prices an invoice line; inventory declined leaves stock.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsEditorsTest {

    @Test
    public void sales_and_purchase_flags_after_the_next_sign_in() {
        Dashboard d = shop();
        // Baseline before any change: no discount master and a hidden bill reference, so the later
        // asserts show what the flags changed.
        assertFalse(titles(d, R.id.gd_masters).contains(constants.const_menu_discount));
        assertEquals(View.GONE, bill_reference(d));
        tap(company_setting(d, "Sales Settings"), "Header-wise discount");
        tap(company_setting(d, "Purchase Settings"), "Bill reference");
        // Both flags are polled in one condition, each as Long 1.
        app_run.until("both written", () -> Long.valueOf(1).equals(app_run.read(cc + "/global_settings/sales_settings/headerwise_discount").getValue())
                && Long.valueOf(1).equals(app_run.read(cc + "/global_settings/purchase_settings/bill_reference").getValue()));

        // The new company's defaults, shown ticked, are kept beside the flag changed.
        assertEquals(1L, app_run.read(cc + "/global_settings/sales_settings/stages").getValue());
        // These defaults still read 1 after other flags in the same sections were written, so
        // ticking one flag did not clear the section's other values.
        assertEquals(1L, app_run.read(cc + "/global_settings/purchase_settings/headerwise_remarks").getValue());

        d = sign_in(EMAIL, PASSWORD);
        assertTrue(titles(d, R.id.gd_masters).contains(constants.const_menu_discount));
        // The stages menu comes from the stages default and is checked on the new sign-in's
        // dashboard.
        assertTrue(titles(d, R.id.gd_masters).contains(constants.const_menu_stages));
        assertEquals(View.VISIBLE, bill_reference(d));
    }

    @Test
    public void executive_kept_from_creating_customers() {
        Dashboard d = admin();
        tap(company_setting(d, "Executive Restrictions"), "Disallow customer creation");
        app_run.until("the restriction written", () -> Long.valueOf(1).equals(app_run.read(cc + "/global_settings/executive_restrictions/disallow_customer_creation").getValue()));
        // The admin's row is awaited so the team list has loaded before a member is added.
        team t = (team) menu(d, R.id.users);
        app_run.until("the admin listed", () -> row(t.findViewById(R.id.listteam), R.id.MNamee, EMAIL) != null);
        t.findViewById(R.id.fabt).performClick();
        ShadowLooper.idleMainLooper();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.nameteammem)).setText("Esha");
        ((EditText) add.findViewById(R.id.emailMem)).setText("exec@settings.example");
        add.findViewById(R.id.member_role).performClick();
        ShadowLooper.idleMainLooper();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rv_role), R.id.roletv, "Executive");
        add.findViewById(R.id.add_teambtn).performClick();
        app_run.until("the executive listed", () -> row(t.findViewById(R.id.listteam), R.id.MNamee, "exec@settings.example") != null);

        // The executive signs in with "DEFAULT_PASSWORD", the password the added member is
        // expected to have.
        Dashboard e = sign_in("exec@settings.example", "DEFAULT_PASSWORD");
        booking b = (booking) open(e, R.id.grid_view_exp, constants.const_title_booking);
        b.findViewById(R.id.customer).performClick();
        ShadowLooper.idleMainLooper();
        latest(dlg_customer_list.class).findViewById(R.id.add).performClick();
        ShadowLooper.idleMainLooper();
        // The toast alone is not enough: no shown dialog may be a dlg_customer_create, so the add
        // button was refused and did not open the form.
        assertEquals("Creation Disallowed", ShadowToast.getTextOfLatestToast());
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown instanceof dlg_customer_create);
    }

    @Test
    public void slab_pricing_prices_the_invoice_from_cost() {
        Dashboard d = shop();
        // A slab from 0 to 100 with a 50% margin is written straight to the database, so the slab
        // model has a slab to apply.
        FirebaseDatabase.getInstance().getReference(cc + "/" + constants.const_pricing + "/" + constants.const_pricing_app_cp_slab + "/" + constants.const_booking_list + "/S1")
                .setValue(Map.of("key", "S1", "from", 0, "to", 100, "margin", 50));
        Activity p = company_setting(d, "Pricing Model");
        find(p.findViewById(R.id.rows), "Slab Wise").performClick();
        // Choosing Slab Wise stores the pricing model as 2.
        app_run.until("the model written", () -> Long.valueOf(2).equals(app_run.read(cc + "/global_settings/pricing_settings/pricing").getValue()));

        // Rice costs 40: the slab's 50% margin makes it 60 (its own price is 50).
        d = sign_in(EMAIL, PASSWORD);
        assertNotNull(find(page(d, 0).findViewById(R.id.rec_settings), "Slab Wise Pricing based on Cost Price"));
        // Compared with the 100 the same sale stores in inventory_declined_leaves_stock at the
        // item's own price of 50, 120 is the same quantity at the slab price of 60.
        assertEquals(120.0, invoice_value(sale(d, constants.const_title_invoicing, "Asha Traders")), 0.001);
    }

    @Test
    public void inventory_declined_leaves_stock() {
        Dashboard d = shop();
        View list = page(d, 0).findViewById(R.id.rec_settings);
        app_run.until("the inventory row", () -> row(list, R.id.txt_heading, "Inventory") != null);
        // Declining opens an info dialog; only after its OK is the flag written as 0.
        row(list, R.id.txt_heading, "Inventory").findViewById(R.id.btn_no).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.info_ok).performClick();
        app_run.until("the choice written", () -> Long.valueOf(0).equals(app_run.read(cc + "/global_settings/inventory_settings/manage_inventory").getValue()));

        d = sign_in(EMAIL, PASSWORD);
        assertNotNull(find(page(d, 0).findViewById(R.id.rec_settings), "You have not opted to manage inventory."));
        assertEquals(100.0, invoice_value(sale(d, constants.const_title_invoicing, "Asha Traders")), 0.001);
        // The closing stock under the year log path still reads 100 after the invoice is saved.
        assertEquals(100L, ((Number) app_run.read(cc + "/" + constants.const_inventory + "/" + constants.const_inventory_year_log + "/2018/M1/B1/closing").getValue()).longValue());
    }

    /** The titles of a grid on the module page. */
    static List<String> titles(Dashboard d, int grid) {
        // Page 2 of the dashboard holds the module grids.
        GridView g = page(d, 2).findViewById(grid);
        List<String> out = new ArrayList<>();
        // Each adapter item becomes its string form, so the contains checks compare titles as
        // text.
        for (int i = 0; i < g.getAdapter().getCount(); i++) out.add(String.valueOf(g.getAdapter().getItem(i)));
        return out;
    }

    /** The bill reference's visibility on a new purchase invoice. */
    static int bill_reference(Dashboard d) {
        // Opens a new purchase invoice and reports the bill reference layout's visibility, GONE or
        // VISIBLE as asserted.
        Activity p = open(d, R.id.gv_purchase, constants.const_title_purchase_invoice);
        return p.findViewById(R.id.bill_reference_layout).getVisibility();
    }

    /** The invoice saved; its value as stored. */
    static double invoice_value(booking b) {
        // The path is built from the document number before saving.
        String head = cc + "/" + constants.const_fb_invoicing + "/" + constants.const_booking_list + "/" + doc(b) + "/head/value";
        b.findViewById(R.id.ll_save_booking).performClick();
        // Waiting for the next screen after save lets the head value be read; it is taken as
        // Number because the database returns Long for whole values and Double otherwise.
        app_run.next(b);
        return ((Number) app_run.read(head).getValue()).doubleValue();
    }
}
