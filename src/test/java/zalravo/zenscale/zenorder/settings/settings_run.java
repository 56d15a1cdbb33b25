package zalravo.zenscale.zenorder.settings;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.dlg_add_material;
import zalravo.zenscale.zenorder.customer.dlg_customer_create;
import zalravo.zenscale.zenorder.customer.dlg_customer_list;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.material.dlg_material_list;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * The settings tests' taps: the admin's company registered and signed in; the drawer's menu
 * items; the company settings rows of the assistance page; a booking made on its screen; rows of
 * lists found by their text.
 */
class settings_run {
    static final String EMAIL = "owner@settings.example", PASSWORD = "secret12";
    /**
     * Set by admin() or shop(), and read by every later path and sign-in in the test.
     */
    static String cc;

    static Dashboard admin() {
        // Clears the previous test's state before registering again.
        app_run.fresh();
        cc = app_run.register(EMAIL, PASSWORD, "Settings Shop", "Karnataka");
        return app_run.sign_in(EMAIL, PASSWORD, cc);
    }

    /** The same company managing inventory, with Rice in stock (batch B1, 100 at cost 40) as the material screens store it. */
    static Dashboard shop() {
        app_run.fresh();
        cc = app_run.register(EMAIL, PASSWORD, "Settings Shop", "Karnataka");
        DatabaseReference c = FirebaseDatabase.getInstance().getReference(cc);
        // Written before the sign-in, which reads the settings.
        c.child(constants.const_global_settings).child(constants.const_global_inventory_settings).child("manage_inventory").setValue(1);
        c.child(constants.const_product).child(constants.const_booking_list).child("M1").setValue(Map.of("value", "Rice", "sp", 50, "mrp", 50, "source", "MB"));
        // Batch B1 holds 100 at a cost of 40, so its closing value is 100 x 40 = 4000.
        c.child(constants.const_inventory).child(constants.const_inventory_year_log).child("2018").child("M1").child("B1")
                .setValue(Map.of("year", "2018", "opening_material", 100, "closing", 100, "map", 40, "closing_value", 4000));
        return app_run.sign_in(EMAIL, PASSWORD, cc);
    }

    /** A new sales document (grid cell title) on its screen: the customer created in its picker, a line of Rice. */
    static booking sale(Dashboard d, String title, String customer) {
        booking b = (booking) open(d, R.id.grid_view_exp, title);
        // The material screens load Rice asynchronously, and no line can be added until it is
        // there.
        app_run.until("the materials", () -> Dashboard.materiallist.size() == 1);
        b.findViewById(R.id.customer).performClick();
        ShadowLooper.idleMainLooper();
        latest(dlg_customer_list.class).findViewById(R.id.add).performClick();
        ShadowLooper.idleMainLooper();
        Dialog create = latest(dlg_customer_create.class);
        ((EditText) create.findViewById(R.id.name)).setText(customer);
        ((EditText) create.findViewById(R.id.phone)).setText("9812345678");
        create.findViewById(R.id.add).performClick();
        // The picker closes with the new customer shown on the screen.
        app_run.until("the customer", () -> ((TextView) b.findViewById(R.id.customer)).getText().toString().equals(customer));
        b.findViewById(R.id.add_material).performClick();
        ShadowLooper.idleMainLooper();
        Dialog add = latest(dlg_add_material.class);
        add.findViewById(R.id.material).performClick();
        ShadowLooper.idleMainLooper();
        tap(latest(dlg_material_list.class).findViewById(R.id.list), R.id.customer_name, "Rice");
        ((EditText) add.findViewById(R.id.qty)).setText("2");
        add.findViewById(R.id.add).performClick();
        // The document number appears only once the line is saved.
        app_run.until("the line saved", () -> doc(b).length() > 0);
        return b;
    }

    /** The screen the cell title of a grid on the module page starts. */
    static Activity open(Dashboard d, int grid, String title) {
        GridView g = page(d, 2).findViewById(grid);
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            // Every cell with this title is clicked; the view argument may be null.
            if (title.equals(g.getAdapter().getItem(i))) g.performItemClick(null, i, i);
        }
        ShadowLooper.idleMainLooper();
        return app_run.next(d);
    }

    static String doc(booking b) {
        return ((TextView) b.findViewById(R.id.doc)).getText().toString();
    }

    /** The last shown dialog of class c. */
    static Dialog latest(Class<?> c) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest first, so a dialog reopened later wins over an earlier one.
        for (int i = shown.size() - 1; i >= 0; i--) if (c.isInstance(shown.get(i))) return shown.get(i);
        throw new AssertionError("no " + c.getSimpleName());
    }

    /** Signed out (as the drawer's Logout does), then email's sign-in. */
    static Dashboard sign_in(String email, String password) {
        // Signing out first means the next sign-in starts with no user set.
        FirebaseAuth.getInstance().signOut();
        return app_run.sign_in(email, password, cc);
    }

    /** The screen the drawer's menu item starts. */
    static Activity menu(Dashboard d, int item) {
        ((NavigationView) d.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
        return app_run.next(d);
    }

    /** The Dashboard's page n (0 assistance, 1 dashboard, 2 modules), shown. */
    static View page(Dashboard d, int n) {
        ViewPager pager = d.findViewById(R.id.view_pager);
        // Selecting the page and idling creates its fragment, so its view exists.
        pager.setCurrentItem(n);
        ShadowLooper.idleMainLooper();
        return ((Dashboard.MyPagerAdapter) pager.getAdapter()).getItem(n).getView();
    }

    /** The editor the Edit link of a company settings row (assistance page) opens. */
    static Activity company_setting(Dashboard d, String title) {
        View list = page(d, 0).findViewById(R.id.rec_settings);
        // The rows load asynchronously, so this waits for the titled row.
        app_run.until("the row " + title, () -> row(list, R.id.txt_heading, title) != null);
        row(list, R.id.txt_heading, title).findViewById(R.id.edit).performClick();
        ShadowLooper.idleMainLooper();
        return app_run.next(d);
    }

    /** The titles of the sales grid on the module page. */
    static List<String> sales_grid(Dashboard d) {
        GridView g = page(d, 2).findViewById(R.id.grid_view_exp);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < g.getAdapter().getCount(); i++) out.add(String.valueOf(g.getAdapter().getItem(i)));
        return out;
    }

    /** The row of list (laid out in full) whose view id shows a text starting with text, or null. */
    static View row(View list, int id, String text) {
        // An exact 1080x8000 layout makes the list build every row, not only the visible ones.
        // Rows beyond 8000 px are still missed.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View r = ((ViewGroup) list).getChildAt(i);
            // An id of 0 means the row itself is the text view.
            View t = id == 0 ? r : r.findViewById(id);
            // This is a prefix match, so "Industry type" finds "Industry type (change)", and the
            // first matching row wins.
            if (t instanceof TextView && ((TextView) t).getText().toString().startsWith(text)) return r;
        }
        return null;
    }

    /** The first text view under v whose text starts with text, or null (a list is laid out in full first). */
    static View find(View v, String text) {
        // Lists are laid out in full first, or their off-screen rows would not exist as children.
        if (v instanceof android.widget.AdapterView || v instanceof android.support.v7.widget.RecyclerView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 8000);
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Waits for that row and taps it. */
    static void tap(View list, int id, String text) {
        app_run.until("the row " + text, () -> row(list, id, text) != null);
        row(list, id, text).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the row of a settings screen (a yes/no box or a link) showing text. */
    static void tap(Activity a, String text) {
        // Settings screens hold their rows in R.id.rows, and each row is itself the text view.
        tap(a.findViewById(R.id.rows), 0, text);
    }
}
