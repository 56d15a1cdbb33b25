/*
 * Builds sales invoices on the real booking screen with the sales_run helpers. One invoice is paid
 * part by card and part in cash, and its totals and batch stock are checked. Another is priced
 * tax-inclusive after a tax code and an HSN code are saved through their own master screens. For
 * that one the test checks how the entered price is split into value, tax and cess.
 */
package zalravo.zenscale.zenorder.booking;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.hsn_code.dlg_add_hsncode;
import zalravo.zenscale.zenorder.hsn_code.dlg_search_hsnlist;
import zalravo.zenscale.zenorder.hsn_code.dlg_taxcode_list;
import zalravo.zenscale.zenorder.material.dlg_material_list;
import zalravo.zenscale.zenorder.tax_code.dlg_add_code;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static zalravo.zenscale.zenorder.booking.sales_run.*;

/**
 * Job: a sales invoice (mode 3) of two lines paid part by card, part in cash; each line takes its
 * quantity out of its batch's stock, in the database stand-in and in SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {
    @Test
    public void invoice_paid_by_card_and_cash_lowers_stock() {
        Dashboard d = company();
        booking b = screen(d, constants.const_title_invoicing);
        customer(b, "Asha Traders");
        line(b, "Rice", "10");
        line(b, "Dal", "5");
        // Head path, built from the document number before saving.
        String head = constants.const_fb_invoicing + "/" + constants.const_booking_list + "/" + doc(b) + "/head";
        pay_partial(b, "400");
        save(b);
        assertEquals(900, num(head + "/value"), 0);
        assertEquals(400, num(head + "/card_payment"), 0);
        // Cash is what the card leaves of the value: 900 - 400 = 500.
        assertEquals(500, num(head + "/cash_payment"), 0);
        assertEquals("90.0|[90]", stock("M1", "B1"));
        // Each batch loses its line's quantity: Rice takes B1 from 100 to 90, and Dal takes B2
        // from 50 to 45.
        assertEquals("45.0|[45]", stock("M2", "B2"));
    }

    /** Prices include tax: Rice (HSN 1006, a tax code of 18% and 12% cess, both saved in their masters) at 130 is 100 + 18 + 12. */
    @Test
    public void inclusive_price_holds_tax_and_cess() {
        // Both settings are written to the company's data before its dashboard is opened.
        Dashboard d = company("N", c -> {
            sales(c, constants.const_setting_sales_inclusive_tax);
            c.child(constants.const_product).child(constants.const_booking_list).child("M1").child("hsn_code").setValue("1006");
        });
        click(open(d, R.id.gd_masters, constants.const_menu_tax_code).findViewById(R.id.add_code));
        // The tax code dialog is found by its class once the add button has opened it.
        Dialog code = dialog(dlg_add_code.class);
        type(code, R.id.desc, "GST 18% + cess");
        type(code, R.id.rate, "18");
        type(code, R.id.cess, "12");
        click(code.findViewById(R.id.add));
        app_run.until("the tax code saved", () -> !code.isShowing());
        click(open(d, R.id.gd_masters, constants.const_menu_hsn_code).findViewById(R.id.add_code));
        Dialog hsn = dialog(dlg_add_hsncode.class);
        // Each field is filled by choosing from its search dialog: first the code 1006, then the
        // tax code just saved, by its description.
        pick(hsn.findViewById(R.id.code), dlg_search_hsnlist.class, R.id.code, "1006");
        pick(hsn.findViewById(R.id.value), dlg_taxcode_list.class, R.id.derc, "GST 18% + cess");
        click(hsn.findViewById(R.id.add));
        app_run.until("the HSN code saved", () -> !hsn.isShowing());

        booking b = screen(d, constants.const_title_invoicing);
        customer(b, "Asha Traders");
        click(b.findViewById(R.id.add_material));
        Dialog add = dialog(dlg_add_material.class);
        click(add.findViewById(R.id.material));
        tap(dialog(dlg_material_list.class).findViewById(R.id.list), R.id.customer_name, "Rice");
        type(add, R.id.qty, "1");
        type(add, R.id.price, "130");
        click(add.findViewById(R.id.add));
        // A non-empty document number shows the line has been saved.
        app_run.until("the line saved", () -> doc(b).length() > 0);
        String item = constants.const_fb_invoicing + "/" + constants.const_booking_list + "/" + doc(b) + "/item/M1";
        // The four values are joined so one assert shows them all. Dividing 130 by 1 + 0.18 + 0.12
        // = 1.30 gives the base 100, and 18% and 12% of that give 18 and 12.
        assertEquals("100.0|18.0|12.0|130.0", num(item + "/value") + "|" + num(item + "/tax") + "|" + num(item + "/cess") + "|" + num(item + "/net_value"));
    }
}
