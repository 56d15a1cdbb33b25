/*
 * Mails two lists as Excel files and reads each file back. A material with opening stock is first
 * created through the material screen. The customer list is then exported from the Excel screen
 * reached from the home drawer, and the material list from the module page's reports grid.
 * export() drives the shared menu item and mail dialog, and returns the first sheet of the
 * workbook attached to the intent the app starts.
 */
package zalravo.zenscale.zenorder.printing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;
import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.booking.dlg_send_email;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.material.material_run;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static zalravo.zenscale.zenorder.printing.printing_run.*;

/**
 * Excel. The customer list (the Excel screen) and the material list (the module page's
 * report grid) are mailed as .xls from their menus: the mail app is offered each file attached
 * under the subject and cc typed in the mail dialog, and the file reads back with jxl; the
 * material list carries the opening stock entered on the material screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExcelExportTest {
    @Test
    public void customer_and_material_lists() throws Exception {
        Dashboard d = company();
        // The three values typed on the material screen, which must reappear in the exported
        // material row.
        material_run.create(material_run.materials(d), "Sugar", "Grocery", new String[]{"100", "40", "4000"});
        // The customer list from the Excel screen (the old home's drawer), the material list from the module page.
        Activity excel = app_run.next(app_run.home_drawer(d, constants.const_menu_excel));
        GridView grid = excel.findViewById(R.id.grid_view_excel);
        // Grid position 6 opens the list that export() reads for the customer. The idle lets the
        // click's posted work run.
        grid.performItemClick(null, 6, 6);
        ShadowLooper.idleMainLooper();
        assertNotNull(export(excel).findCell("Asha Traders"));
        Sheet materials = export(open(d, R.id.gv_reports, constants.const_menu_material_list));
        // Sugar's row is found by its name cell, so the check holds whatever row order the export
        // uses.
        int sugar = materials.findCell("Sugar").getRow();
        // Columns 8, 9 and 12 of that row must hold the three typed values, in the order typed.
        assertEquals("100|40|4000", materials.getCell(8, sugar).getContents() + "|" + materials.getCell(9, sugar).getContents()
                + "|" + materials.getCell(12, sugar).getContents());
    }

    /** The menu's Excel item of x, the mail dialog sent: the first sheet of the file attached to the mail app's intent. */
    private static Sheet export(Activity x) throws Exception {
        RecyclerView list = x.findViewById(R.id.list);
        // The menu item is used only after the list has items, so the export has rows to write.
        app_run.until("the list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        while (Shadows.shadowOf(x).getNextStartedActivity() != null) ; // the material screen's storage request
        Shadows.shadowOf(x).clickMenuItem(R.id.action_email_excel);
        Dialog mail = dialog(dlg_send_email.class);
        type(mail, R.id.to, "accounts@print.example");
        type(mail, R.id.cc, "owner@print.example");
        type(mail, R.id.subject, "Monthly list");
        click(mail.findViewById(R.id.add));
        // Advances the looper a second per poll until the app starts an activity. peek leaves the
        // intent queued for the read below.
        app_run.until("the mail app", () -> {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return Shadows.shadowOf(x).peekNextStartedActivity() != null;
        });
        // The started intent carries the actual send intent as its EXTRA_INTENT.
        Intent send = Shadows.shadowOf(x).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The send is addressed to the mail app's package.
        assertEquals("com.google.android.gm", send.getPackage());
        assertEquals(List.of("Monthly list", "[owner@print.example]"),
                List.of(send.getStringExtra(Intent.EXTRA_SUBJECT), Arrays.toString(send.getStringArrayExtra(Intent.EXTRA_CC))));
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment is opened through the content resolver and parsed with jxl. Only sheet 0
        // is returned.
        return Workbook.getWorkbook(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(file)).getSheet(0);
    }
}
