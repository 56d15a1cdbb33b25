/*
 * Drives the stages master as a signed-in user and then checks the same outcome in three places.
 * Two booking stages are added through the add dialog, one has its description changed and the
 * other is removed. The remote record and the local SQLite stages table must agree that only the
 * kept stage is live. The Booking List search's stage picker must offer only that stage, and after
 * a resync the master list must be rebuilt without the removed one.
 */
package zalravo.zenscale.zenorder.master_data;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.dashboard.frag_activity;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static zalravo.zenscale.zenorder.master_data.masters_run.*;

/**
 * Stages (shown with the stages setting on). Two booking stages saved (the document type
 * picked in its list), one edited, one removed (a soft delete); the Booking List
 * search's stage picker offers the kept one; a new sync lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class StagesTest {

    @Test
    public void stages() {
        Dashboard d = signed_in(0);
        frag_activity a = master(d, constants.const_menu_stages);
        View list = a.findViewById(R.id.list);
        // Each pair is a code then a description, and a list row shows them as code[description],
        // for example PK[Packed].
        String[][] stages = {{"PK", "Packed"}, {"DL", "Delivered"}};
        for (String[] s : stages) {
            click(a, R.id.add);
            Dialog g = dialog();
            click(g, R.id.doc_type);
            // The document type chooser opens as a second dialog on top of g, so its row is tapped
            // in the newest dialog while the code and description are still typed into g.
            tap(dialog().findViewById(R.id.list), R.id.type, constants.const_title_booking);
            type(g, R.id.status_code, s[0]);
            type(g, R.id.status_desc, s[1]);
            save(g, R.id.add_status);
            shows(list, R.id.derc, s[0] + "[" + s[1] + "]");
        }
        // The dialog's duplicate check skips the stage itself, so a kept code with a new description is saved.
        tap(list, R.id.derc, "PK[Packed]");
        Dialog edit = dialog();
        type(edit, R.id.status_desc, "Packed and sealed");
        save(edit, R.id.add_status);
        shows(list, R.id.derc, "PK[Packed and sealed]");
        remove(list, R.id.derc, "DL[Delivered]");
        assertFalse(texts(list, R.id.derc).contains("DL[Delivered]"));

        // Removal is a soft delete: the DL record stays in the remote node with isdeleted set to
        // the deletion key, which is why the SQL check below filters on isdeleted IS NULL instead
        // of counting rows.
        assertEquals(constants.const_stage_booking, record(constants.const_fb_status, "code", "PK").child("document_type").getValue());
        assertEquals("Packed and sealed", record(constants.const_fb_status, "code", "PK").child("desc").getValue());
        assertEquals(constants.const_key_deletion, record(constants.const_fb_status, "code", "DL").child("isdeleted").getValue());
        // Exactly one live row is expected, so a second live stage or a leftover DL row fails the
        // equality, and the description must be the edited one.
        assertEquals(List.of("PK|Packed and sealed|" + constants.const_stage_booking), sql("SELECT code, description, doc_type FROM stages WHERE isdeleted IS NULL"));

        // The report search's stage field lists the stages other screens offer; an exact one-item
        // list proves the removed stage is filtered out there and the edit reached it.
        List<String> picked = picker(report_search(d, constants.const_menu_booking_list), R.id.stages, R.id.customer_name);
        assertEquals(List.of("Packed and sealed"), picked);

        // resync returns a new Dashboard, so d is reassigned and the master is reopened from it;
        // the checks that follow then read data rebuilt by the sync, not the old screen.
        d = resync(d);
        View again = master(d, constants.const_menu_stages).findViewById(R.id.list);
        shows(again, R.id.derc, "PK[Packed and sealed]");
        assertFalse(texts(again, R.id.derc).contains("DL[Delivered]"));
    }
}
