package zalravo.zenscale.zenorder.master_data;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.Signin.Implementation_Assistance;
import zalravo.zenscale.zenorder.Signin.signin;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.dashboard.frag_activity;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * The masters tests' taps (the package is not named after the masters menu host, a class of that
 * name): a company registered and signed in; masters opened from the module page's grid; dialogs
 * filled and saved; list rows read, tapped and long-pressed as a user does; what was saved read
 * back from the database stand-in and from SQLite.
 */
class masters_run extends app_run {
    /**
     * These are the owner's credentials, which resync reuses to sign in again.
     */
    static final String EMAIL = "owner@masters.example", PASSWORD = "secret12";
    /**
     * The company code returned by register; every node path sits under it.
     */
    static String cc;

    /**
     * A fresh install; a company registered; its sales settings switch on agents, discounts,
     * coupons and stages, it keeps inventory (which lists purchases) and its pricing model is
     * pricing (0 manual, 1 mark-down per sales channel, 2 cost-price slabs), written where the
     * settings screens save them; its owner signed in (the sign-in reads those settings).
     */
    static Dashboard signed_in(int pricing) {
        app_run.fresh();
        cc = app_run.register(EMAIL, PASSWORD, "Masters Shop");
        DatabaseReference settings = FirebaseDatabase.getInstance().getReference(cc).child(constants.const_global_settings);
        for (String flag : new String[]{"agent", "headerwise_discount", "itemwise_discount", "discount_coupon", "stages"}) {
            settings.child(constants.const_global_sales_settings).child(flag).setValue(1);
        }
        settings.child(constants.const_global_inventory_settings).child("manage_inventory").setValue(1);
        pricing(pricing);
        return app_run.sign_in(EMAIL, PASSWORD, cc);
    }

    /** The company's pricing model, where the pricing settings screen saves it (read at sign-in). */
    static void pricing(int pricing) {
        FirebaseDatabase.getInstance().getReference(cc).child(constants.const_global_settings)
                .child(constants.const_global_pricing_setting).child("pricing").setValue(pricing);
        // The main looper is idled so the work queued by the write runs before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    /**
     * The drawer's Sync Now: local data and preferences wiped, then the owner's sign-in, which
     * downloads the company's settings and data into SQLite again.
     */
    static Dashboard resync(Dashboard d) {
        // Sync Now may be a group row or a child row, so every group and child view is built and
        // its submenu text checked.
        ExpandableListView list = d.findViewById(R.id.navigationmenu);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            // c = -1 stands for the group row itself.
            for (int c = -1; c < a.getChildrenCount(g); c++) {
                View row = c < 0 ? a.getGroupView(g, true, null, list) : a.getChildView(g, c, false, null, list);
                TextView t = row.findViewById(R.id.submenu);
                if (t == null || !constants.const_menu_sync_now.equals(t.getText().toString())) continue;
                t.performClick();
                ShadowLooper.idleMainLooper();
                Intent sync;
                // Other started screens may be queued first, so they are drained until the sign-in
                // screen comes up.
                do {
                    sync = started(d);
                } while (!signin.class.getName().equals(sync.getComponent().getClassName()));
                signin s = app_run.start(signin.class, sync);
                app_run.click(s, R.id.bt_email);
                app_run.type(s, R.id.uname, EMAIL);
                app_run.type(s, R.id.password, PASSWORD);
                app_run.click(s, R.id.signin);
                // Callers must go on with the returned dashboard.
                return land(s);
            }
        }
        throw new AssertionError("no Sync Now in the drawer");
    }

    /**
     * From the signed-in launcher on to the dashboard, as app_run.land, leaving out a permission
     * request some screen left behind (the host's part; nothing asks for its answer here).
     */
    public static Dashboard land(Activity from) {
        Activity a = from;
        // Each started screen is launched in turn until the dashboard is reached.
        while (!(a instanceof Dashboard)) {
            ShadowActivity s = Shadows.shadowOf(a);
            app_run.until("a screen after " + a.getClass().getSimpleName(), () -> s.peekNextStartedActivity() != null);
            Intent i = s.getNextStartedActivity();
            // An intent without a component, such as a permission request, is skipped and the next
            // one awaited.
            if (i.getComponent() == null) continue;
            try {
                a = app_run.start(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            // The implementation assistance screen only moves on once its continue button is
            // pressed.
            if (a instanceof Implementation_Assistance) click(a, R.id.bt_continue);
        }
        return (Dashboard) a;
    }

    /** A master's screen from the masters grid. */
    static frag_activity master(Dashboard d, String title) {
        return (frag_activity) open(d, R.id.gd_masters, title);
    }

    /** The newest dialog on screen, loaders (progress dialogs) left out. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The search runs newest first and skips loaders, which would otherwise be taken for the
        // dialog under test.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && !(d instanceof ProgressDialog)) return d;
        }
        // With nothing showing, the latest dialog is returned even if it is closed or a loader.
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog d, int id) {
        click(d.findViewById(id));
    }

    static String text(Dialog d, int id) {
        View v = d.findViewById(id);
        // A missing view or one that is not a text view reads as an empty string rather than
        // failing.
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    /** Saves the dialog with button id and waits until it has closed. */
    static void save(Dialog d, int id) {
        click(d, id);
        // The last toast goes into the failure message, since a refused save shows its reason
        // there.
        app_run.until("the dialog to close (last toast: " + ShadowToast.getTextOfLatestToast() + ")", () -> !d.isShowing());
    }

    /** The row of list whose view id shows text. */
    static View row(View list, int id, String text) {
        // The index in texts() is used as the child index, so both must count the same rows in the
        // same order.
        int i = texts(list, id).indexOf(text);
        if (i < 0) throw new AssertionError("no row " + text + " in " + texts(list, id));
        return ((ViewGroup) list).getChildAt(i);
    }

    /** Taps that row (an item click for a ListView). */
    static void tap(View list, int id, String text) {
        View row = row(list, id, text);
        if (list instanceof ListView) {
            ListView l = (ListView) list;
            // An item click runs the ListView's OnItemClickListener, which a plain click on the
            // row would not reach.
            l.performItemClick(row, l.getPositionForView(row), 0);
        } else {
            row.performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Long-presses that row and answers Yes to the question that follows. */
    static void remove(View list, int id, String text) {
        View row = row(list, id, text);
        if (list instanceof ListView) {
            ListView l = (ListView) list;
            int position = l.getPositionForView(row);
            // The item long-click listener is called directly and must be set; the position is
            // passed as both position and id.
            l.getOnItemLongClickListener().onItemLongClick(l, row, position, position);
        } else {
            row.performLongClick();
        }
        ShadowLooper.idleMainLooper();
        // The removal question is answered with its positive button.
        app_run.answer("Remove", DialogInterface.BUTTON_POSITIVE);
    }

    /** Waits until list shows text in a view id. */
    static void shows(View list, int id, String text) {
        // Lists fill after loads that finish later, so the text is waited for.
        app_run.until(text + " in the list", () -> texts(list, id).contains(text));
    }

    /** A company node of the database stand-in. */
    static DataSnapshot node(String path) {
        return app_run.read(cc + "/" + path);
    }

    /** The child of the master node (customer, vendor, ...) whose field holds value. */
    static DataSnapshot record(String master, String field, String value) {
        for (DataSnapshot s : node(master + "/" + constants.const_booking_list).getChildren()) {
            // Values are compared as strings, so numbers match their text form and a missing field
            // reads as "null".
            if (value.equals(String.valueOf(s.child(field).getValue()))) return s;
        }
        throw new AssertionError("no " + master + " with " + field + " " + value);
    }

    /** Whether a child of the master node has field holding value. */
    static boolean has(String master, String field, String value) {
        for (DataSnapshot s : node(master + "/" + constants.const_booking_list).getChildren()) {
            if (value.equals(String.valueOf(s.child(field).getValue()))) return true;
        }
        return false;
    }

    /** The search dialog a report list opens at once while it lists nothing (Booking List, Purchase List). */
    static Dialog report_search(Dashboard d, String report) {
        open(d, R.id.gv_reports, report);
        // The search dialog opens at once while the report lists nothing, so it is the newest
        // dialog.
        return dialog();
    }

    /** Opens the picker of field id in dialog from and returns the texts its rows show in view row. */
    static List<String> picker(Dialog from, int id, int row) {
        click(from, id);
        Dialog p = dialog();
        View list = p.findViewById(R.id.list);
        // The picker's rows are waited for before they are read.
        app_run.until("the picker's rows", () -> !texts(list, row).isEmpty());
        List<String> shown = texts(list, row);
        // The picker is dismissed so it does not stay the newest dialog for later steps.
        p.dismiss();
        return shown;
    }

    /** The material master's new-material dialog: the texts of the rows (view row) of the picker its field opens (list view list). */
    static List<String> material_picker(Dashboard d, int field, int list, int row) {
        frag_activity m = master(d, constants.const_menu_material);
        click(m, R.id.create_material);
        click(dialog(), field);
        View l = dialog().findViewById(list);
        app_run.until("the picker's rows", () -> !texts(l, row).isEmpty());
        // The material dialog and its picker are left open.
        return texts(l, row);
    }

    /** The screen a started next. */
    static Intent started(Activity a) {
        return Shadows.shadowOf(a).getNextStartedActivity();
    }
}
