package zalravo.zenscale.zenorder.printing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import jxl.Sheet;
import jxl.Workbook;
import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.booking.dlg_send_email;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static zalravo.zenscale.zenorder.printing.printing_run.*;

/**
 * Job 3: Excel. The customer list (the Excel screen) and the material list (the module page's
 * report grid) are mailed as .xls from their menus: each file reads back with jxl, and the mail app is offered it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExcelExportTest {
    @Test
    public void customer_and_material_lists() throws Exception {
        Dashboard d = company();
        // The customer list from the Excel screen (the old home's drawer), the material list from the module page.
        Shadows.shadowOf(d).clickMenuItem(android.R.id.home);
        Activity home = app_run.next(d);
        ExpandableListView menu = home.findViewById(R.id.navigationmenu);
        ExpandableListAdapter m = menu.getExpandableListAdapter();
        click(m.getChildView(1, m.getChildrenCount(1) - 1, true, null, menu).findViewById(R.id.submenu));
        Activity excel = app_run.next(home);
        GridView grid = excel.findViewById(R.id.grid_view_excel);
        grid.performItemClick(null, 6, 6);
        ShadowLooper.idleMainLooper();
        export(excel, "customer.xls", "Asha Traders");
        export(open(d, R.id.gv_reports, constants.const_menu_material_list), "material.xls", "Rice");
    }

    private static void export(Activity x, String file, String row) throws Exception {
        RecyclerView list = x.findViewById(R.id.list);
        app_run.until("the list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        Shadows.shadowOf(x).clickMenuItem(R.id.action_email_excel);
        Dialog mail = dialog(dlg_send_email.class);
        type(mail, R.id.to, "accounts@print.example");
        click(mail.findViewById(R.id.add));
        app_run.until("the mail app", () -> {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return Shadows.shadowOf(x).peekNextStartedActivity() != null;
        });
        Intent chooser = Shadows.shadowOf(x).getNextStartedActivity();
        assertEquals("com.google.android.gm", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        Sheet sheet = Workbook.getWorkbook(ext(file)).getSheet(0);
        assertNotNull(row, sheet.findCell(row));
    }
}
