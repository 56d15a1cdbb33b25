/*
 * Drives the signed-in dashboard under Robolectric through its module page and navigation drawer,
 * checking which activity each tapped entry starts and with which extras. The single test runs in
 * a fixed order: the sales grid cells, the hit counter read back from the client log, the utility
 * cells, the fold toggle, and finally the drawer items. Each drawer host is started by hand from
 * the intent that the dashboard recorded. Every check reads the most recently started intent from
 * d or from a host, so each click must come just before the dash_run.started call that inspects
 * it.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.masters;
import zalravo.zenscale.zenorder.reports.reportlist;
import zalravo.zenscale.zenorder.transactions;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The menus. The module page's sales and utility cells open their screens (each counted as
 * a hit of the company), a section folds away and stays folded, and the drawer's masters,
 * transactions and reports items open their hosts, whose menus open the screen host.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleMenuTest {

    @Test
    public void grids_and_menu_hosts_open_their_screens() {
        Dashboard d = dash_run.signed_in();
        View modules = dash_run.page(d, 2).getView();
        // Each row holds a grid title, the activity class after the package prefix, and the
        // expected const_mode_active extra. The first three rows all open booking.booking and
        // differ only in that extra.
        String[][] sales = {{constants.const_title_booking, "booking.booking", "1"},
                {constants.const_title_saleorder, "booking.booking", "2"},
                {constants.const_title_invoicing, "booking.booking", "3"},
                {constants.const_sale_return, "booking.sale_return", "13"},
                {constants.const_convert_sales_order, "booking.convert_to_sales_order", "0"},
                {constants.const_convert_invoice, "booking.convert_to_invoice", "0"}};
        for (String[] cell : sales) {
            assertTrue(cell[0], dash_run.grid(modules, R.id.grid_view_exp, cell[0]));
            // This is fetched straight after the click, so it is the intent that this cell
            // started. getIntExtra falls back to 0 when the extra is absent, so the two convert
            // rows pass whether or not they set it.
            Intent in = dash_run.started(d);
            assertEquals(cell[0], "zalravo.zenscale.zenorder." + cell[1], dash_run.screen(in));
            assertEquals(cell[0], Integer.parseInt(cell[2]), in.getIntExtra(constants.const_mode_active, 0));
        }
        String cc = constants.const_sa.getCompany_code();
        long day = new utils().get_date_in_ms(0, -1, 0, 0, 0, 0, 0);
        // The counter's path is client log, then the day in ms from get_date_in_ms with these
        // arguments, then company code, hits and the booking node. The value is compared as text
        // through String.valueOf, so a stored number or a stored string both match "1". Although
        // three cells open booking.booking, the expected count is 1, so only one of the six taps
        // adds to this node.
        Object hits = app_run.read(constants.const_client_log + "/" + day + "/" + cc + "/" + constants.const_hits
                + "/" + constants.const_fb_booking).getValue();
        assertEquals("1", String.valueOf(hits));

        assertTrue(dash_run.grid(modules, R.id.gv_utility, constants.const_menu_bar_code));
        assertEquals("zalravo.zenscale.zenorder.barcode.barcode", dash_run.screen(dash_run.started(d)));
        assertTrue(dash_run.grid(modules, R.id.gv_utility, constants.const_menu_bulk_sms));
        assertEquals("zalravo.zenscale.zenorder.bulk_sms.bulk_sms_campaign", dash_run.screen(dash_run.started(d)));

        // Tapping more_sales hides the sales grid. The preference check reads "transaction" with a
        // default of true, so getting false proves the folded state was written, which is what
        // keeps the section folded.
        modules.findViewById(R.id.more_sales).performClick();
        assertEquals(View.GONE, modules.findViewById(R.id.grid_view_exp).getVisibility());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(d).getBoolean("transaction", true));

        // The drawer's menu items and their hosts.
        NavigationView nav = d.findViewById(R.id.nav_view);
        // performIdentifierAction fires the drawer item as if the user picked it. Robolectric
        // records the started intent but does not launch the activity, so app_run.start builds the
        // host from that intent.
        nav.getMenu().performIdentifierAction(R.id.masters, 0);
        masters m = app_run.start(masters.class, dash_run.started(d));
        assertTrue(menu(m) instanceof frag_masters_menu);
        // The material item in the masters menu must start a frag_activity whose "type" extra is
        // const_menu_material.
        app_run.click(m, R.id.material);
        Intent material = dash_run.started(m);
        assertEquals(frag_activity.class.getName(), dash_run.screen(material));
        assertEquals(constants.const_menu_material, material.getStringExtra("type"));

        nav.getMenu().performIdentifierAction(R.id.transactions, 0);
        transactions t = app_run.start(transactions.class, dash_run.started(d));
        assertTrue(menu(t) instanceof frag_transaction_menu);

        nav.getMenu().performIdentifierAction(R.id.reports, 0);
        reportlist r = app_run.start(reportlist.class, dash_run.started(d));
        // The reports host shows its menu as a grid inside its fragment's view. Tapping the
        // booking list cell starts a screen whose "type" extra names that list.
        assertTrue(dash_run.grid(menu(r).getView(), R.id.grid_view_list, constants.const_menu_booking_list));
        assertEquals(constants.const_menu_booking_list, dash_run.started(r).getStringExtra("type"));
    }

    /**
     * Accepts masters, transactions and reportlist because each is passed as a frag_activity. It
     * returns null when content_frame holds no fragment, and a null would fail the instanceof
     * checks above.
     */
    private static Fragment menu(frag_activity host) {
        return host.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
