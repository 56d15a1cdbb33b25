/*
 * Exercises the agent master end to end: typed dialog fields, the record under const_agent, the
 * agent SQLite table, a report's agent picker, and a fresh sync. Each dialog() call returns the
 * newest dialog, so it must follow the click that opened it. The type/save pair fills a field and
 * confirms it, and shows then waits for the list row. resync hands back a new Dashboard, which is
 * why d is reassigned and lists are looked up again afterwards.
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
 * Agents (shown with the agent setting on). Two saved, one's mobile edited, one removed;
 * the Booking List search's agent picker offers the kept one; a new sync lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentTest {

    @Test
    public void agents() {
        Dashboard d = signed_in(0);
        frag_activity a = master(d, constants.const_menu_agent);
        View list = a.findViewById(R.id.cat_list);
        for (String name : new String[]{"Ravi", "Meena"}) {
            click(a, R.id.add);
            Dialog g = dialog();
            type(g, R.id.name, name);
            type(g, R.id.phone, "9000000001");
            save(g, R.id.add);
            shows(list, R.id.catname, name);
        }
        // Tapping a row opens that agent's dialog for editing. Only the phone field is retyped, so
        // the name stays Ravi.
        tap(list, R.id.catname, "Ravi");
        Dialog edit = dialog();
        type(edit, R.id.phone, "9000000099");
        save(edit, R.id.add);
        shows(list, R.id.phone, "9000000099");
        remove(list, R.id.catname, "Meena");
        assertFalse(texts(list, R.id.catname).contains("Meena"));

        // The mobile is stored as a number, so it is read through Number.longValue. The edit
        // replaced 9000000001 with 9000000099.
        assertEquals(9000000099L, ((Number) record(constants.const_agent, "name", "Ravi").child("mobile").getValue()).longValue());
        assertEquals(constants.const_key_deletion, record(constants.const_agent, "name", "Meena").child("isdeleted").getValue());
        // Rows come back joined as name|mobile. Meena's row is excluded because its isdeleted is
        // set, which shows the removal also reached SQLite.
        assertEquals(List.of("Ravi|9000000099"), sql("SELECT name, mobile FROM agent WHERE isdeleted IS NULL"));

        // report_search opens the Booking List search. The picker behind its agent field is read
        // through the customer_name text of each row.
        List<String> picked = picker(report_search(d, constants.const_menu_booking_list), R.id.agent, R.id.customer_name);
        assertEquals(List.of("Ravi"), picked);

        d = resync(d);
        View again = master(d, constants.const_menu_agent).findViewById(R.id.cat_list);
        shows(again, R.id.catname, "Ravi");
        assertFalse(texts(again, R.id.catname).contains("Meena"));
    }

    /** A mobile typed with a space between its halves is saved as the number. */
    @Test
    public void mobile_with_a_space() {
        Dashboard d = signed_in(0);
        frag_activity a = master(d, constants.const_menu_agent);
        click(a, R.id.add);
        Dialog g = dialog();
        type(g, R.id.name, "Ravi");
        // The ten digits are typed as two groups of five with a space between them.
        type(g, R.id.phone, "98765 43210");
        save(g, R.id.add);
        shows(a.findViewById(R.id.cat_list), R.id.catname, "Ravi");
        assertEquals(9876543210L, ((Number) record(constants.const_agent, "name", "Ravi").child("mobile").getValue()).longValue());
    }
}
