/*
 * Both tests write settings and masters into the company's node through company's setup callback,
 * so sign-in loads them, and then drive the invoice or booking screen through sales_run's helpers.
 * Each checks the on-screen totals first, then the saved Firebase head and lines, then the SQLite
 * rows. Several fields are joined with "|" so one assertion covers them all; num yields floats
 * such as 807.5, while sql yields the stored text, such as 5.
 */
package zalravo.zenscale.zenorder.booking;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.agent.dlg_agent_list;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.discount.dlg_discount_list;
import zalravo.zenscale.zenorder.discount_coupon.dlg_discount_coupon_list;

import static org.junit.Assert.assertEquals;
import static zalravo.zenscale.zenorder.booking.sales_run.*;
import static zalravo.zenscale.zenorder.utility.constants.*;

/**
 * Jobs 18, 19 on documents: discount masters on an invoice's line (item-wise) and on its head
 * (header-wise); a discount coupon, a typed header discount and an agent on a booking. Masters
 * and settings are the company's, read at sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentDiscountTest {

    @Test
    public void invoice_with_line_and_head_discounts() {
        Dashboard d = company("N", c -> {
            // Switches on the header and item discount settings.
            sales(c, const_setting_sales_header_discount, const_setting_sales_item_discount);
            // The header discount as a rate: a new company's discount-as-value unticked.
            c.child(const_global_settings).child(const_global_sales_settings).child(const_setting_sales_header_discount_value).setValue(0);
            // Discount masters are keyed D1 and D2; the screens pick them by description, and the
            // saved records keep the key.
            c.child(const_fb_discount).child(const_booking_list).child("D1").setValue(Map.of("desc", "Festival", "rate", 10));
            c.child(const_fb_discount).child(const_booking_list).child("D2").setValue(Map.of("desc", "Clearance", "rate", 5));
        });
        booking b = screen(d, const_title_invoicing);
        customer(b, "Asha Traders");
        // Only the Rice line takes a discount master.
        line(b, "Rice", "10", "Festival");
        line(b, "Dal", "5");
        String doc = doc(b), path = const_fb_invoicing + "/" + const_booking_list + "/" + doc;
        ((TabLayout) b.findViewById(R.id.tabs)).getTabAt(1).select();
        pick(b.findViewById(R.id.add_dicount), dlg_discount_list.class, R.id.desc, "Clearance");
        // Rice 10 x 50 less 10% = 450, Dal 5 x 80 = 400; 850 less 5% = 807.50, paid in cash.
        assertEquals(List.of("450.0", "400.0"), texts(lines(b), R.id.value));
        assertEquals("807.50", text(b, R.id.netvalue));
        save(b);
        // 42.5 is 5% of 850, and the master's key D2 is saved with it; cash_payment equals the net
        // value.
        assertEquals("807.5|5.0|42.5|D2|807.5", num(path + "/head/value") + "|" + num(path + "/head/discount_rate") + "|"
                + num(path + "/head/discount_value") + "|" + node(path + "/head/discount_key").getValue() + "|" + num(path + "/head/cash_payment"));
        // 10 × 50 = 500, and 10% of that is 50, leaving 450, saved with key D1.
        assertEquals("450|10|50|D1", item(path, "M1"));
        assertEquals(List.of("807.5|5|42.5"), sql("SELECT value, discount_rate, discount_value FROM sales_invoice_header WHERE id = ?", doc));
        assertEquals(List.of("450|10|50"), sql("SELECT net_value, discount_rate, discount_value FROM sales_invoice_item WHERE head_id = ? AND mat_id = 'M1'", doc));
    }

    @Test
    public void booking_with_coupon_typed_discount_and_agent() {
        Dashboard d = company("N", c -> {
            // Coupons, a header discount typed as a value, and agents are switched on.
            sales(c, const_setting_sales_discount_coupon, const_setting_sales_header_discount_value, const_setting_sales_agent);
            c.child(const_fb_discount_coupon).child(const_booking_list).child("DC1")
                    .setValue(Map.of("code", "FEST10", "desc", "Festival week", "rate", 10, "validity_date_ms", 4102444800000L));
            c.child(const_agent).child(const_booking_list).child("A1").setValue(Map.of("name", "Ravi", "mobile", 9000000001L));
        });
        booking b = screen(d, const_title_booking);
        customer(b, "Asha Traders");
        // The agent is picked by name; its key A1 is what gets saved as agent_id.
        pick(b.findViewById(R.id.agent), dlg_agent_list.class, R.id.customer_name, "Ravi");
        line(b, "Rice", "2");
        ((TabLayout) b.findViewById(R.id.tabs)).getTabAt(1).select();
        // The coupon is picked by its code; the typed discount of 20 follows through
        // dlg_discount_value.
        pick(b.findViewById(R.id.add_dicount_coupon), dlg_discount_coupon_list.class, R.id.code, "FEST10");
        click(b.findViewById(R.id.add_dicount));
        type(dialog(dlg_discount_value.class), R.id.discount_value, "20");
        click(dialog(dlg_discount_value.class).findViewById(R.id.add));
        // 100 less the coupon's 10% and 20 typed; both follow a line added after them: 340 - 34 - 20.
        assertEquals("70.0|30.0", text(b, R.id.netvalue) + "|" + text(b, R.id.netdiscount));
        // Rice at 2 × 50 = 100 got 10 off by coupon plus 20 typed; Dal at 3 × 80 = 240 raises the
        // total to 340, so the coupon's share becomes 34 and the whole discount 54.
        line(b, "Dal", "3");
        assertEquals("286.0|54.0", text(b, R.id.netvalue) + "|" + text(b, R.id.netdiscount));
        String doc = doc(b), head = const_fb_booking + "/" + const_booking_list + "/" + doc + "/head/";
        save(b);
        // The head keeps the coupon's key, code, rate and value apart from the typed 20.
        assertEquals("286.0|20.0|DC1|FEST10|10.0|34.0|A1", num(head + "value") + "|" + num(head + "discount_value") + "|"
                + node(head + "discount_coupon_key").getValue() + "|" + node(head + "discount_coupon_code").getValue() + "|"
                + num(head + "discount_coupon_rate") + "|" + num(head + "discount_coupon_value") + "|" + node(head + "agent_id").getValue());
        assertEquals(List.of("286|20|10|34|A1"), sql("SELECT value, discount_value, discount_coupon_rate, discount_coupon_value, agent_id FROM booking_header WHERE id = ?", doc));
    }

    /**
     * The text of the view id on screen b.
     */
    static String text(booking b, int id) {
        return ((TextView) b.findViewById(id)).getText().toString();
    }

    /** A saved line of material id: net value, discount rate, value and key. */
    static String item(String path, String id) {
        com.google.firebase.database.DataSnapshot i = node(path + "/item/" + id);
        // A line stored with its fields directly under the material id is read there; otherwise
        // its first child is taken.
        if (!i.hasChild("net_value")) i = i.getChildren().iterator().next();
        return i.child("net_value").getValue() + "|" + i.child("discount_rate").getValue() + "|" + i.child("discount_value").getValue() + "|" + i.child("discount_key").getValue();
    }
}
