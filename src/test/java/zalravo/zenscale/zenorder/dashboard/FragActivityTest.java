/*
 * Turns on the optional masters and inventory in the default preferences, then restarts the
 * Dashboard so its module page shows those cells. It clicks every masters and reports cell and
 * checks the fragment frag_activity places in content_frame for each one. The pairs are held in
 * LinkedHashMaps, so cells are clicked in insertion order and each failure is labelled with its
 * menu key. The second half builds frag_activity intents by hand with the extras each mode needs
 * and checks the shown fragment the same way, through shown.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.agent.frag_agent;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.category.frag_category;
import zalravo.zenscale.zenorder.customer.customer_add_new;
import zalravo.zenscale.zenorder.discount.frag_discount;
import zalravo.zenscale.zenorder.discount_coupon.frag_discount_coupon;
import zalravo.zenscale.zenorder.hsn_code.frag_hsn_code;
import zalravo.zenscale.zenorder.material.frag_material;
import zalravo.zenscale.zenorder.pricing.frag_pricing_cp_slab;
import zalravo.zenscale.zenorder.reports.booking.date_report.frag_date_report;
import zalravo.zenscale.zenorder.reports.frag_cat_report;
import zalravo.zenscale.zenorder.reports.frag_customer_report;
import zalravo.zenscale.zenorder.reports.frag_hsn_report;
import zalravo.zenscale.zenorder.reports.frag_material_report;
import zalravo.zenscale.zenorder.reports.frag_tax_report;
import zalravo.zenscale.zenorder.reports.frag_unit_report;
import zalravo.zenscale.zenorder.reports.frag_vendor_report;
import zalravo.zenscale.zenorder.reports.inventory.date_report.frag_inventory_report;
import zalravo.zenscale.zenorder.reports.purchase.date_report.frag_date_report_purchase;
import zalravo.zenscale.zenorder.status.frag_stages;
import zalravo.zenscale.zenorder.tax_code.frag_tax_code;
import zalravo.zenscale.zenorder.unit.unit_fragment;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.vendor.frag_vendor;

import static org.junit.Assert.assertEquals;

/**
 * The screen host. Every masters and reports grid cell of the module page (with the
 * optional masters and the inventory switched on) starts frag_activity with its "type", and the
 * host shows that type's screen; each "mode" the dashboard's boxes, payments and transfer menus
 * send shows its list.
 */
@RunWith(RobolectricTestRunner.class)
public class FragActivityTest {

    @Test
    public void every_type_and_mode_opens_its_screen() {
        Dashboard d = dash_run.signed_in();
        // commit writes synchronously, unlike apply, so the values are stored before the new
        // Dashboard reads them.
        PreferenceManager.getDefaultSharedPreferences(d).edit()
                .putBoolean(d.getString(R.string.key_booking_agent), true)
                .putBoolean(d.getString(R.string.key_sales_discount), true)
                .putBoolean(d.getString(R.string.key_sales_discount_coupon), true)
                .putBoolean(d.getString(R.string.key_sales_stages), true)
                .putString(d.getString(R.string.key_pricing_selection), "2")
                .putBoolean(constants.const_maintain_inventory, true).commit();
        // A new Dashboard is started so its module page is built with the switches above.
        d = app_run.start(Dashboard.class, new Intent());
        View modules = dash_run.page(d, 2).getView();

        Map<String, Class<?>> masters = new LinkedHashMap<>();
        masters.put(constants.const_menu_material, frag_material.class);
        // The customer master opens customer_add_new, not a list fragment.
        masters.put(constants.const_menu_customer, customer_add_new.class);
        masters.put(constants.const_menu_vendor, frag_vendor.class);
        masters.put(constants.const_menu_tax_code, frag_tax_code.class);
        masters.put(constants.const_menu_hsn_code, frag_hsn_code.class);
        masters.put(constants.const_menu_category, frag_category.class);
        masters.put(constants.const_menu_unit, unit_fragment.class);
        masters.put(constants.const_menu_agent, frag_agent.class);
        masters.put(constants.const_menu_pricing, frag_pricing_cp_slab.class);
        masters.put(constants.const_menu_discount, frag_discount.class);
        masters.put(constants.const_menu_discount_coupon, frag_discount_coupon.class);
        masters.put(constants.const_menu_stages, frag_stages.class);
        for (Map.Entry<String, Class<?>> e : masters.entrySet()) {
            // The boolean that dash_run.grid returns for the key's cell must be true, and the key
            // is the failure message. The next line checks the screen the click started.
            assertEquals(e.getKey(), true, dash_run.grid(modules, R.id.gd_masters, e.getKey()));
            assertEquals(e.getKey(), e.getValue(), shown(dash_run.started(d), e.getKey()).getClass());
        }
        Map<String, Class<?>> lists = new LinkedHashMap<>();
        // The four sales lists share frag_date_report, and the two purchase lists below share
        // frag_date_report_purchase.
        lists.put(constants.const_menu_booking_list, frag_date_report.class);
        lists.put(constants.const_menu_salesorder_list, frag_date_report.class);
        lists.put(constants.const_menu_invoice_list, frag_date_report.class);
        lists.put(constants.const_menu_salesinvoice_return_list, frag_date_report.class);
        lists.put(constants.const_menu_purchase_list, frag_date_report_purchase.class);
        lists.put(constants.const_menu_purchase_return_list, frag_date_report_purchase.class);
        lists.put(constants.const_menu_inventory_list, frag_inventory_report.class);
        lists.put(constants.const_menu_material_list, frag_material_report.class);
        lists.put(constants.const_menu_customer_list, frag_customer_report.class);
        lists.put(constants.const_menu_vendor_list, frag_vendor_report.class);
        lists.put(constants.const_menu_tax_list, frag_tax_report.class);
        lists.put(constants.const_menu_hsn_list, frag_hsn_report.class);
        lists.put(constants.const_menu_unit_list, frag_unit_report.class);
        lists.put(constants.const_menu_category_list, frag_cat_report.class);
        for (Map.Entry<String, Class<?>> e : lists.entrySet()) {
            assertEquals(e.getKey(), true, dash_run.grid(modules, R.id.gv_reports, e.getKey()));
            assertEquals(e.getKey(), e.getValue(), shown(dash_run.started(d), e.getKey()).getClass());
        }

        // The modes, as their callers send them.
        for (int mode : new int[]{1, 2, 3, 7, 10}) {
            Intent in = by_mode(d, mode);
            assertEquals("mode " + mode, frag_date_report.class, shown(in, null).getClass());
        }
        for (int mode : new int[]{6, 11}) {
            assertEquals("mode " + mode, frag_date_report_purchase.class, shown(by_mode(d, mode), null).getClass());
        }
        // Mode 8 hosts dashboard_fragment itself.
        assertEquals(dashboard_fragment.class, shown(by_mode(d, 8), null).getClass());
        Intent payments = by_mode(d, 9);
        Bundle b = new Bundle();
        // Mode 9 is given an empty payment_list inside a "bundle" extra, plus a "search_type"
        // extra whose key differs from the "searchtype" set by by_mode.
        b.putSerializable("payment_list", new ArrayList<struct_payment_dashboard_log>());
        payments.putExtra("bundle", b);
        payments.putExtra("search_type", "Today");
        assertEquals(frag_payment_details.class, shown(payments, null).getClass());
        // The bulk customer type is sent without any mode and still opens customer_add_new.
        Intent bulk = new Intent(d, frag_activity.class).putExtra("type", constants.const_menu_customer_bulk);
        assertEquals(customer_add_new.class, shown(bulk, null).getClass());
    }

    /**
     * Builds a frag_activity intent with the given mode and the period extras: "Today", empty
     * month and year, and a date of 0.
     */
    private static Intent by_mode(Dashboard d, int mode) {
        return new Intent(d, frag_activity.class).putExtra("mode", mode).putExtra("searchtype", "Today")
                .putExtra("searchmonth", "").putExtra("searchdate", 0L).putExtra("searchyear", "");
    }

    /** Brings up the host of intent in (of the given "type", if any) and returns what it shows. */
    private static Fragment shown(Intent in, String type) {
        // Checks that the intent targets frag_activity, and checks the "type" extra only when type
        // is not null; the mode intents pass null.
        assertEquals(frag_activity.class.getName(), dash_run.screen(in));
        if (type != null) assertEquals(type, in.getStringExtra("type"));
        frag_activity host = app_run.start(frag_activity.class, in);
        // The fragment the started host placed in content_frame, read right after start.
        return host.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
