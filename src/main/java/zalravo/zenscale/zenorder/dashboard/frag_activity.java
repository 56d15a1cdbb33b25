/*
 * Activity that hosts one fragment, chosen in get_fragment from the Intent that started it. The
 * String extra "type" is matched against menu constants for master screens, lists and reports.
 * Only when "type" is absent is the int extra "mode" used, with further extras for dashboard
 * periods or a payment list. An unmatched value yields null, and the frame stays empty. Activity
 * results are passed to every fragment, and the up arrow acts as back.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.agent.frag_agent;
import zalravo.zenscale.zenorder.category.frag_category;
import zalravo.zenscale.zenorder.customer.customer_add_new;
import zalravo.zenscale.zenorder.discount.frag_discount;
import zalravo.zenscale.zenorder.discount_coupon.frag_discount_coupon;
import zalravo.zenscale.zenorder.hsn_code.frag_hsn_code;
import zalravo.zenscale.zenorder.material.frag_material;
import zalravo.zenscale.zenorder.pricing.frag_pricing_cp_slab;
import zalravo.zenscale.zenorder.pricing.frag_pricing_sc_mrp;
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

/**
 * Screen host: shows in content_frame the one fragment its caller asks for, by the String extra
 * "type" (a menu title) or, without one, by the int extra "mode" (a document kind). The fragments
 * set this activity's action bar title and up arrow.
 */
public class frag_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_activity);
        // get_fragment runs on every creation, including recreation after rotation, but its result
        // is used only on a first start.
        Fragment fragment = get_fragment(getIntent());
        // On recreation the FragmentManager restores the fragment shown before; replacing it again
        // would swap in a fresh instance without that state.
        if (savedInstanceState == null && fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
    }

    private Fragment get_fragment(Intent in) {
        // Any non-null type wins: mode is then never read, even when no type matches.
        String type = in.getStringExtra("type");
        if (type != null) {
            if (type.equals(constants.const_menu_material)) return frag_material.newInstance(false);
            if (type.equals(constants.const_menu_customer)) return customer_add_new.newInstance(false);
            // The SMS dashboard's "+" beside the customer count: the create dialog opens at once.
            if (type.equals(constants.const_menu_customer_bulk)) return customer_add_new.newInstance(true);
            if (type.equals(constants.const_menu_vendor)) return frag_vendor.newInstance(false);
            if (type.equals(constants.const_menu_tax_code)) return frag_tax_code.newInstance(false);
            if (type.equals(constants.const_menu_hsn_code)) return frag_hsn_code.newInstance(false);
            if (type.equals(constants.const_menu_stages)) return frag_stages.newInstance(false);
            if (type.equals(constants.const_menu_discount)) return frag_discount.newInstance(false);
            if (type.equals(constants.const_menu_discount_coupon)) return frag_discount_coupon.newInstance(false);
            if (type.equals(constants.const_menu_category)) return frag_category.newInstance(false);
            if (type.equals(constants.const_menu_unit)) return unit_fragment.newInstance(false);
            if (type.equals(constants.const_menu_agent)) return frag_agent.newInstance(false);
            if (type.equals(constants.const_menu_pricing)) {
                // The pricing screen depends on the stored pricing type, which defaults to
                // const_pricing_app_manual when unset. cp_slab and sc_mrp have screens; manual and
                // any other value give null and an empty frame.
                String pricing = PreferenceManager.getDefaultSharedPreferences(this)
                        .getString(getString(R.string.key_sales_pricing_type), constants.const_pricing_app_manual);
                if (pricing.equals(constants.const_pricing_app_cp_slab)) return frag_pricing_cp_slab.newInstance(false);
                if (pricing.equals(constants.const_pricing_app_sc_mrp)) return frag_pricing_sc_mrp.newInstance(false);
                return null;
            }
            // One frag_date_report class serves several lists, and the number passed picks which.
            // The values 1, 2 and 3 are also mode values handled below.
            if (type.equals(constants.const_menu_booking_list)) return frag_date_report.newInstance(1);
            if (type.equals(constants.const_menu_salesorder_list)) return frag_date_report.newInstance(2);
            if (type.equals(constants.const_menu_invoice_list)) return frag_date_report.newInstance(3);
            if (type.equals(constants.const_menu_salesinvoice_return_list)) return frag_date_report.newInstance(13);
            if (type.equals(constants.const_menu_purchase_list)) return frag_date_report_purchase.newInstance(6);
            if (type.equals(constants.const_menu_purchase_return_list)) return frag_date_report_purchase.newInstance(12);
            // The only entry built with its constructor, so it takes no arguments.
            if (type.equals(constants.const_menu_inventory_list)) return new frag_inventory_report();
            if (type.equals(constants.const_menu_material_list)) return frag_material_report.newInstance(false);
            if (type.equals(constants.const_menu_customer_list)) return frag_customer_report.newInstance(false);
            if (type.equals(constants.const_menu_vendor_list)) return frag_vendor_report.newInstance(false);
            if (type.equals(constants.const_menu_tax_list)) return frag_tax_report.newInstance(false);
            if (type.equals(constants.const_menu_hsn_list)) return frag_hsn_report.newInstance(false);
            if (type.equals(constants.const_menu_unit_list)) return frag_unit_report.newInstance(false);
            if (type.equals(constants.const_menu_category_list)) return frag_cat_report.newInstance(false);
            return null;
        }
        // mode defaults to 0, which matches no case, so an Intent with neither extra shows
        // nothing.
        int mode = in.getIntExtra("mode", 0);
        switch (mode) {
            // Dashboard boxes: the list of that kind for the box's period ("searchtype" is the
            // period: Today, Yesterday, Month or Date).
            case 1:
            case 2:
            case 3:
            case 7:
                // Missing period extras arrive as null, and a missing searchdate as 0. The mode
                // itself is passed on, so cases 1, 2, 3 and 7 share one call.
                return new frag_date_report(mode, in.getStringExtra("searchtype"), in.getStringExtra("searchmonth"),
                        in.getLongExtra("searchdate", 0), in.getStringExtra("searchyear"));
            case 6:
                return new frag_date_report_purchase(mode, in.getStringExtra("searchtype"), in.getStringExtra("searchmonth"),
                        in.getLongExtra("searchdate", 0), in.getStringExtra("searchyear"));
            // "view more" of the old landing grid: the full dashboard.
            case 8:
                return new dashboard_fragment();
            case 9:
                // The payment list must be in a Bundle under "bundle", key "payment_list", or
                // getBundleExtra returns null and this line throws. The cast is unchecked, so a
                // list of another element type fails only later, when its items are read. The
                // period key here is "search_type", not "searchtype".
                return frag_payment_details.newInstance((ArrayList<struct_payment_dashboard_log>)
                        in.getBundleExtra("bundle").getSerializable("payment_list"), in.getStringExtra("search_type"));
            case 10:
                return frag_date_report.newInstance(10);
            case 11:
                return frag_date_report_purchase.newInstance(11);
        }
        return null;
    }

    // Screens such as frag_material start the picker and cropper on this activity; their answer
    // is handed on to the fragment shown.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment receives every result, so each fragment must check requestCode before
        // acting.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like back; with the single fragment added without a back stack entry,
        // that finishes the activity.
        onBackPressed();
        return true;
    }
}
