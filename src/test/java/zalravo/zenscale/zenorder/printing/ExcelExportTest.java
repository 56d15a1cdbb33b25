package zalravo.zenscale.zenorder.printing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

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
 * Job 3: Excel. The customer and material lists (the module page's report grid) are mailed as
 * .xls from their menus: each file reads back with jxl, and the mail app is offered it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExcelExportTest {
    @Test
    public void customer_and_material_lists() throws Exception {
        Dashboard d = company();
        String[][] lists = {{constants.const_menu_customer_list, "customer.xls", "Asha Traders"}, {constants.const_menu_material_list, "material.xls", "Rice"}};
        for (String[] l : lists) {
            Activity x = open(d, R.id.gv_reports, l[0]);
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
            Sheet sheet = Workbook.getWorkbook(ext(l[1])).getSheet(0);
            assertNotNull(l[2], sheet.findCell(l[2]));
        }
    }
}
