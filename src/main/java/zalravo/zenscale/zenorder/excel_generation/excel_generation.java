/*
 * Lets the user pick one of twelve lists from an icon grid and opens that list's report fragment
 * in content_frame. The adapter gets parallel lists of icons and titles, and report() maps a grid
 * position to a fragment in the same order. Picking hides the grid and pushes the report onto the
 * back stack. The back-stack listener shows the grid and restores the Excel title once the stack
 * is empty again. Up in the action bar goes through onBackPressed, so it pops the report the same
 * way.
 */
package zalravo.zenscale.zenorder.excel_generation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.dashboard.adp_masters_grid;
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

import static zalravo.zenscale.zenorder.utility.constants.*;

/**
 * The drawer's Excel screen: a grid of the lists that export to Excel. A tap shows that list's
 * report here (it sets the action bar title; its menu mails the .xls); back returns to the grid.
 */
public class excel_generation extends AppCompatActivity {
    GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.excel_generation);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(const_menu_excel);
        grid = findViewById(R.id.grid_view_excel);
        // Icons and titles are paired by index, so both lists must keep the same length and order
        // as the cases in report(); the twelfth entry, units, is served by the default case.
        grid.setAdapter(new adp_masters_grid(this, new ArrayList<>(Arrays.asList(R.drawable.ic_booking,
                R.drawable.ic_sales_order, R.drawable.ic_sales_invoice, R.drawable.ic_purchase_invoice,
                R.drawable.ic_inventory, R.drawable.ic_material, R.drawable.ic_customer, R.drawable.ic_vendor,
                R.drawable.ic_tax, R.drawable.ic_hsn, R.drawable.ic_category, R.drawable.ic_unit)),
                new ArrayList<>(Arrays.asList(const_menu_booking_list, const_menu_salesorder_list,
                        const_menu_invoice_list, const_menu_purchase_list, const_menu_inventory_list,
                        const_menu_material_list, const_menu_customer_list, const_menu_vendor_list,
                        const_menu_tax_list, const_menu_hsn_list, const_menu_category_list, const_menu_unit_list))));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Replacing content_frame does not touch the grid, so it is hidden here and shown
                // again by the back-stack listener.
                grid.setVisibility(View.GONE);
                // addToBackStack lets back undo the replace; without it back would leave the
                // screen instead of returning to the grid.
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, report(position))
                        .addToBackStack(null).commit();
            }
        });
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // This listener fires on pushes too; only a count of zero, reached when the last
                // report is popped, restores the grid and title.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    grid.setVisibility(View.VISIBLE);
                    getSupportActionBar().setTitle(const_menu_excel);
                }
            }
        });
    }

    /**
     * Position 0 gives frag_date_report.newInstance(1) and 3 gives the purchase date report.
     * Position 4 gives the inventory report, while positions 5 to 10 and the default pass false to
     * their newInstance.
     */
    private Fragment report(int position) {
        switch (position) {
            case 0: return frag_date_report.newInstance(1);
            case 1: return frag_date_report.newInstance(2);
            case 2: return frag_date_report.newInstance(3);
            case 3: return frag_date_report_purchase.newInstance(6);
            case 4: return new frag_inventory_report();
            case 5: return frag_material_report.newInstance(false);
            case 6: return frag_customer_report.newInstance(false);
            case 7: return frag_vendor_report.newInstance(false);
            case 8: return frag_tax_report.newInstance(false);
            case 9: return frag_hsn_report.newInstance(false);
            case 10: return frag_cat_report.newInstance(false);
            default: return frag_unit_report.newInstance(false);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
