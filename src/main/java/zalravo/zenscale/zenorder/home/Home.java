/*
 * Sets up the older main screen. The action-bar home button opens the navigation drawer, and an
 * expandable list in the drawer is built from header models and a child map. On first creation
 * frag_dashboard is placed in content_frame. The i_home callbacks are implemented as empty
 * methods, so this screen ignores them.
 */
package zalravo.zenscale.zenorder.home;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.dashboard.frag_dashboard;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * The older main screen: the landing count grid in content_frame, and a drawer whose lists open in
 * the same frame. Dashboard is its successor.
 */
public class Home extends AppCompatActivity implements i_home {
    DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        // The up arrow serves as the drawer toggle; onOptionsItemSelected opens the drawer when it
        // is pressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        ExpandableListView expandableList = findViewById(R.id.navigationmenu);

        List<ExpandedMenuModel> headers = new ArrayList<>();
        // ExpandedMenuModel does not override equals or hashCode, so keys match by identity and
        // children must be put under the very instance held in headers, as headers.get(1) does.
        HashMap<ExpandedMenuModel, List<String>> children = new HashMap<>();
        headers.add(header(constants.const_menu_home, R.drawable.home));
        // Only the header at position 1 shows children (ExpandableListAdapter).
        headers.add(header(constants.const_menu_reports, R.drawable.ic_inventory_list));
        children.put(headers.get(1), Arrays.asList(constants.const_menu_booking_list, constants.const_menu_salesorder_list,
                constants.const_menu_invoice_list, constants.const_menu_purchase_list, constants.const_menu_deleted_bookings,
                constants.const_menu_deleted_salesorder, constants.const_menu_deleted_invoice, constants.const_menu_set_booking_status,
                constants.const_menu_excel));
        // "list" opens the stage-wise booking board (ExpandableListAdapter).
        headers.add(header("list", R.drawable.ic_inventory_list));
        headers.add(header(constants.const_menu_settings, R.drawable.ic_company));
        headers.add(header(constants.const_menu_help_feedback, R.drawable.ic_help));
        headers.add(header("Sign Out", R.drawable.ic_logout));
        expandableList.setAdapter(new ExpandableListAdapter(this, headers, children, expandableList, mDrawerLayout));

        // Skipped on recreation, since the fragment manager restores the fragment already in
        // content_frame.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new frag_dashboard()).commit();
        }
    }

    private ExpandedMenuModel header(String name, int icon) {
        ExpandedMenuModel item = new ExpandedMenuModel();
        item.setIconName(name);
        item.setIconImg(icon);
        return item;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; other items go to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            mDrawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The i_home callbacks have no work on this screen.
     */
    @Override
    public void sales_pricing_fetched(String sales_type) {
    }

    @Override
    public void industry_fetched() {
    }

    @Override
    public void check_industry_type(boolean state) {
    }

    @Override
    public void material_pushed_from_scale() {
    }
}
