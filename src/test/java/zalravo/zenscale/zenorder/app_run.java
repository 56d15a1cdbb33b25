package zalravo.zenscale.zenorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import zalravo.zenscale.zenorder.Signin.Implementation_Assistance;
import zalravo.zenscale.zenorder.Signin.dlg_company_code_list;
import zalravo.zenscale.zenorder.Signin.signin;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.intro.IntroActivity;
import zalravo.zenscale.zenorder.profile.adp_state_list;
import zalravo.zenscale.zenorder.registration.add_number;
import zalravo.zenscale.zenorder.registration.register;
import zalravo.zenscale.zenorder.stubs.backend_server;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * Drives the real app from its launcher for the job tests: a fresh install, the intro, registering
 * a company on the register screen, confirming its mail and signing in to the dashboard. Screens
 * are followed by the intents they start; background work (AsyncTasks, the backend's HTTP) runs on
 * real threads, so waits idle the main looper until the app gets there.
 */
public class app_run {
    /**
     * The one mobile number every flow types, on the number screen and on the payment screen.
     */
    public static final String MOBILE = "9876543210";

    /** A fresh install: seed data only, no accounts or mails, the backend up, a device id. */
    public static void fresh() {
        backend_server.start();
        FirebaseDatabase.reset();
        FirebaseAuth.reset();
        // A fixed device id, so each run of a test sees the same one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Each test gets its own storage folder; the support library's FileProvider keeps the first one.
        try {
            // sCache is a private static map, hence setAccessible and get(null); if the support
            // library renames it, every test fails here at setup.
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Idles the main looper until cond holds (20 s at most). */
    public static void until(String what, BooleanSupplier cond) {
        // The condition is checked after each idle and before the deadline, so one that holds at
        // once returns with no sleep. One that turns true in the last pass still wins.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                // The short sleep hands time to the background threads instead of spinning.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * setup() takes the screen through create, start and resume and makes it visible.
     */
    public static <T extends Activity> T start(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        // Work the screen posted while starting runs here, before the caller looks at it.
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** The launcher screen, as the device starts the app (screens started before are let go). */
    public static signin launch() {
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The queue was emptied just above, so peekNextStartedActivity afterwards sees only what
        // this launch starts.
        return start(signin.class, new Intent(Intent.ACTION_MAIN));
    }

    /** Waits for the screen `from` starts next and brings it up. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        ShadowActivity s = Shadows.shadowOf(from);
        // Only explicit intents can be followed: the screen's class is read from getComponent().
        until("a screen after " + from.getClass().getSimpleName(), () -> s.peekNextStartedActivity() != null);
        Intent i = s.getNextStartedActivity();
        try {
            return start((Class<Activity>) Class.forName(i.getComponent().getClassName()), i);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Follows started screens from `from` until one of class c is up. */
    public static Activity follow(Activity from, Class<?> c) {
        while (!c.isInstance(from)) from = next(from);
        return from;
    }

    /**
     * Each click idles the main looper, so the handler's posted work has run when it returns.
     */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * No idle here: the text is only set, and posted work waits for the next click or wait.
     */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /** The newest dialog. */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The last shown dialog of class c (a progress dialog may be on top). */
    public static Dialog dialog(Class<?> c) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searched newest first, so a progress dialog shown later on top does not hide the wanted
        // one.
        for (int i = shown.size() - 1; i >= 0; i--) if (c.isInstance(shown.get(i))) return shown.get(i);
        throw new AssertionError("no " + c.getSimpleName());
    }

    public static void toast(String text) {
        // Only the latest toast is compared; a matching toast followed by another never satisfies
        // this.
        until("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The texts of the views id in the rows of list (a RecyclerView or ListView), laid out in full. */
    public static List<String> texts(View list, int id) {
        // Without a layout pass the list has no child rows. Only rows that fit in the 1080 by 8000
        // px box become children, and rows lacking the view id are skipped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            TextView t = ((ViewGroup) list).getChildAt(i).findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /** The rows of a query on the app's SQLite database, each as its columns' text joined by "|". */
    public static List<String> sql(String query, String... args) {
        List<String> out = new ArrayList<>();
        // The cursor is closed by the try, even when a row throws.
        try (Cursor c = new dbhelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(query, args)) {
            while (c.moveToNext()) {
                StringBuilder b = new StringBuilder();
                // A row (B1, 10) gives "B1|10"; a NULL column comes out as "null", as in
                // "B1|null".
                for (int i = 0; i < c.getColumnCount(); i++) b.append(i > 0 ? "|" : "").append(c.getString(i));
                out.add(b.toString());
            }
        }
        return out;
    }

    /** Taps the cell title of grid (gd_masters, gv_reports, grid_view_exp, ...) on the module page and brings up the screen it starts. */
    public static Activity open(Dashboard d, int grid, String title) {
        ViewPager pager = d.findViewById(R.id.view_pager);
        // Index 2 is the module page; the idle lets the pager build it before its grid is looked
        // up.
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        GridView g = ((Dashboard.MyPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(grid);
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            // The grid's items must be the title strings themselves, since they are compared with
            // equals.
            if (title.equals(g.getAdapter().getItem(i))) {
                g.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return next(d);
            }
        }
        throw new AssertionError("no cell " + title);
    }

    /** The old home (the dashboard's home button) with its drawer's report entry label tapped. */
    public static Activity home_drawer(Dashboard d, String label) {
        // The home button of the dashboard starts the old home screen.
        Shadows.shadowOf(d).clickMenuItem(android.R.id.home);
        Activity home = next(d);
        ExpandableListView menu = home.findViewById(R.id.navigationmenu);
        ExpandableListAdapter m = menu.getExpandableListAdapter();
        // Only the children of group 1 are searched. Every matching child is tapped, and with no
        // match nothing is tapped and the home is still returned.
        for (int c = 0; c < m.getChildrenCount(1); c++) {
            // A null convertView makes the adapter build a fresh row; the tap goes to that row's
            // listener.
            TextView t = m.getChildView(1, c, false, null, menu).findViewById(R.id.submenu);
            if (label.equals(t.getText().toString())) click(t);
        }
        return home;
    }

    public static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static String alert_text() {
        // With no alert this is "", so callers can call contains() without a null check.
        return alert() == null ? "" : String.valueOf(Shadows.shadowOf(alert()).getMessage());
    }

    /** Waits for an alert whose message holds text, and presses its button. */
    public static void answer(String text, int button) {
        // The alert must still be showing, so an earlier dismissed alert with the same text does
        // not count.
        until("an alert with \"" + text + "\"", () -> alert() != null && alert().isShowing() && alert_text().contains(text));
        alert().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The intro done: the launcher's first run goes through its pages to the chooser. */
    public static Activity run_intro(signin s) {
        IntroActivity intro = (IntroActivity) next(s);
        // The intro has four pages; pages are built lazily, so each one's fragment is waited for.
        for (int page = 0; page < 4; page++) {
            // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>".
            String tag = "android:switcher:" + R.id.view_pager + ":" + page;
            until("intro page " + page, () -> intro.getSupportFragmentManager().findFragmentByTag(tag) != null);
            intro.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.btn_next).performClick();
            ShadowLooper.idleMainLooper();
        }
        return next(intro);
    }

    /**
     * Registers company on the register screen (opened from the launcher's Sign up) as e-mail /
     * password: the number screen, the sign-up backend and the copy of the default data, up to the
     * alert naming the company code (its OK goes on to the chooser). Any earlier user has logged
     * out. Returns the code. With the e-mail already in use, the code's dialog asks for that
     * account's password.
     */
    public static String register(String email, String password, String company) {
        return register(email, password, company, null);
    }

    /** The same with the country (India) and the state picked in their lists. */
    public static String register(String email, String password, String company, String state) {
        // Signed out, the launcher stays on its own screen instead of going on as a signed-in
        // user.
        FirebaseAuth.getInstance().signOut();
        signin s = launch();
        register r;
        // Only a first run starts the intro from the launcher; later runs offer Sign up directly.
        if (Shadows.shadowOf(s).peekNextStartedActivity() != null) {
            Activity chooser = run_intro(s);
            click(chooser, R.id.signup);
            // More screens can lie between the chooser and the register screen, so they are
            // followed.
            r = (register) follow(next(chooser), register.class);
        } else {
            click(s, R.id.signup);
            r = (register) next(s);
        }
        // Signing up before this value is loaded would race the screen's background load.
        until("the plan", () -> constants.const_sa.getSp() != null);
        type(r, R.id.email, email);
        type(r, R.id.password, password);
        type(r, R.id.cpassword, password);
        type(r, R.id.company, company);
        // The country is picked before the state, in that order.
        if (state != null) {
            click(r, R.id.country);
            pick_row("India");
            click(r, R.id.state);
            pick_row(state);
        }
        click(r, R.id.signup);
        // Sign-up ends one of two ways: the number screen is started, or the e-mail-in-use alert
        // appears.
        until("the number screen or the in-use question", () -> Shadows.shadowOf(r).peekNextStartedActivity() != null
                || alert_text().contains("already in use"));
        if (Shadows.shadowOf(r).peekNextStartedActivity() == null) {
            answer("already in use", DialogInterface.BUTTON_POSITIVE);
            // The existing account's mail is confirmed before its password is given in the dialog
            // below.
            FirebaseAuth.confirm_email(email);
            Dialog d = ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.qty)).setText(password);
            d.findViewById(R.id.add).performClick();
        }
        // Both paths reach the number screen.
        give_number(r);
        until("the company code", () -> alert_text().contains("company code is "));
        String text = alert_text();
        // 16 is the length of "company code is "; a message ending "company code is 3400" gives
        // "3400".
        return text.substring(text.indexOf("company code is ") + 16).trim();
    }

    /** The number screen register opens for result: a mobile number typed and handed back. */
    public static void give_number(Activity r) {
        ShadowActivity s = Shadows.shadowOf(r);
        // The number screen is opened for a result, so it is taken from the for-result queue.
        until("the number screen", () -> s.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = s.getNextStartedActivityForResult();
        Activity number = start(add_number.class, request.intent);
        type(number, R.id.card_payment, MOBILE);
        click(number, R.id.add);
        // Nothing hands results between screens here; receiveResult calls register's
        // onActivityResult for the matching request.
        s.receiveResult(request.intent, Shadows.shadowOf(number).getResultCode(), Shadows.shadowOf(number).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /**
     * The mail's link followed and any earlier user logged out, then the launcher's e-mail sign-in
     * with remember-me; with several companies the one of company_code is picked.
     * Follows the settings download, sync and SQLite write to the dashboard (through the
     * implementation assistance's Continue for a new company).
     */
    public static Dashboard sign_in(String email, String password, String company_code) {
        // The mail is confirmed before the sign-in that follows.
        FirebaseAuth.confirm_email(email);
        FirebaseAuth.getInstance().signOut();
        signin s = launch();
        click(s, R.id.bt_email);
        ((CheckBox) s.findViewById(R.id.remember)).setChecked(true);
        // Remember-me was checked above, before the credentials are typed.
        type(s, R.id.uname, email);
        type(s, R.id.password, password);
        click(s, R.id.signin);
        // Several companies bring up the company list dialog; a single one goes straight to the
        // next screen.
        until("the company list or the next screen", () -> Shadows.shadowOf(s).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() instanceof dlg_company_code_list);
        if (Shadows.shadowOf(s).peekNextStartedActivity() == null) pick_company(company_code);
        return land(s);
    }

    /** Picks the company of code in the company list dialog. */
    public static void pick_company(String code) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog's list is the first child of its content view.
        ListView list = (ListView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are matched on "(" + code + ")", so code 340 does not match a row showing
            // "(3400)".
            if (String.valueOf(list.getItemAtPosition(i)).contains("(" + code + ")")) {
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no company " + code + " in the list");
    }

    /** Taps the row showing text in the list of the dialog on top (a picker). */
    public static void pick_row(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The picker's adapter must be adp_state_list for the rows' values to be read.
        RecyclerView list = (RecyclerView) d.findViewById(R.id.list);
        // The rows load in the background, so the search is retried until the row appears.
        until("the row " + text, () -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                if (!text.equals(((adp_state_list) list.getAdapter()).getItem(i).getValue())) continue;
                list.scrollToPosition(i);
                // After scrolling, a layout pass is needed; until then
                // findViewHolderForAdapterPosition returns null.
                list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 800, 800);
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                return true;
            }
            return false;
        });
        ShadowLooper.idleMainLooper();
    }

    /** From the signed-in launcher on to the dashboard. */
    public static Dashboard land(Activity from) {
        Activity a = from;
        while (!(a instanceof Dashboard)) {
            a = next(a);
            // A new company passes through the implementation assistance screen, which is left
            // with Continue.
            if (a instanceof Implementation_Assistance) click(a, R.id.bt_continue);
        }
        return (Dashboard) a;
    }

    /** Whether the backend stand-in's outbox holds a mail of endpoint whose fields contain text. */
    public static boolean mailed(String endpoint, String text) {
        // A missing outbox folder makes listFiles() return null, which counts as no mails.
        File[] mails = new File(System.getProperty("backend.outbox", "target/outbox")).listFiles();
        for (File m : mails == null ? new File[0] : mails) {
            try {
                // A mail is a folder whose name ends in "_" plus the endpoint, holding mail.txt.
                if (m.getName().endsWith("_" + endpoint) && new String(Files.readAllBytes(new File(m, "mail.txt").toPath()), StandardCharsets.UTF_8).contains(text)) return true;
            } catch (IOException e) {
                // a mail still being written
            }
        }
        return false;
    }

    /** A node of the database stand-in, read as the app reads it. */
    public static DataSnapshot read(String path) {
        // A one-element array lets the anonymous listener hand the snapshot out.
        final DataSnapshot[] got = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                got[0] = snapshot;
            }

            // A cancelled read leaves got[0] null, so the wait below times out after 20 s.
            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        until(path, () -> got[0] != null);
        return got[0];
    }
}
