package zalravo.zenscale.zenorder.dashboard;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;

/**
 * The dashboard tests' taps: a new company registered and signed in to its Dashboard; drawer
 * entries, pager pages and menu grid cells tapped as a user does; the screens they start.
 */
class dash_run {
    /**
     * The same credentials register the company and then sign in.
     */
    static final String EMAIL = "owner@shop.example", PASSWORD = "secret12";

    /** A fresh install; a company registered and its owner signed in: the Dashboard. */
    static Dashboard signed_in() {
        // Each test starts from a fresh install and registers its own company, so no state carries
        // over between tests.
        app_run.fresh();
        String cc = app_run.register(EMAIL, PASSWORD, "Dash Shop");
        return app_run.sign_in(EMAIL, PASSWORD, cc);
    }

    /** Taps the drawer header (child < 0) or the child of header 1 whose label is label. */
    static void drawer(Dashboard d, String label) {
        ExpandableListView list = d.findViewById(R.id.navigationmenu);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        // Each group row is checked before its children, so a header whose label matches is tapped
        // ahead of a child with the same label.
        for (int g = 0; g < a.getGroupCount(); g++) {
            if (tap(a.getGroupView(g, true, null, list), label)) return;
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                // isLastChild is true only for the group's final child, as the real list would
                // pass it.
                if (tap(a.getChildView(g, c, c == a.getChildrenCount(g) - 1, null, list), label)) return;
            }
        }
        throw new AssertionError("no drawer entry " + label);
    }

    private static boolean tap(View row, String label) {
        TextView t = row.findViewById(R.id.submenu);
        if (!t.getText().toString().equals(label)) return false;
        t.performClick();
        // Idling the main looper runs the work the click posted, so started screens and fragment
        // changes are visible on return.
        ShadowLooper.idleMainLooper();
        return true;
    }

    /** The pager's page at position, shown. */
    static Fragment page(Dashboard d, int position) {
        ViewPager pager = d.findViewById(R.id.view_pager);
        pager.setCurrentItem(position);
        ShadowLooper.idleMainLooper();
        // Callers read getView() from the result, so the page is first made current and the looper
        // idled.
        return ((Dashboard.MyPagerAdapter) pager.getAdapter()).getItem(position);
    }

    /** Taps the cell titled title in the grid of id in view; false when the grid lacks it. */
    static boolean grid(View view, int id, String title) {
        GridView grid = view.findViewById(id);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The adapter item itself is compared to the title, so the grids' items are expected
            // to be the title strings.
            if (title.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return true;
            }
        }
        return false;
    }

    /** The next screen a started. */
    static Intent started(android.app.Activity a) {
        // getNextStartedActivity removes the intent it returns, so each started screen is seen by
        // only one call.
        Intent i = Shadows.shadowOf(a).getNextStartedActivity();
        if (i == null) throw new AssertionError("no screen started from " + a.getClass().getSimpleName());
        return i;
    }

    /** The tour stop shown over a's screen (its text), or null. */
    static MaterialShowcaseView tour(android.app.Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // Children are searched from the last one down, so the topmost showcase overlay is the one
        // returned.
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (decor.getChildAt(i) instanceof MaterialShowcaseView) return (MaterialShowcaseView) decor.getChildAt(i);
        }
        return null;
    }

    /** Taps the row reading text in the list of the dialog on top (chart series, periods). */
    static void choose(String text) {
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // A RecyclerView creates no child rows until it is measured and laid out; an exact 800 by
        // 1600 leaves room for the rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(text(list.getChildAt(i)))) {
                list.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static String text(View v) {
        // Returns the first TextView text found depth-first, or null when the subtree has none.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    static String screen(Intent i) {
        return i.getComponent().getClassName();
    }
}
