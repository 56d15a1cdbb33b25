/*
 * Exercises the customer master together with its nested sales channel picker. Dialogs stack up
 * here: the customer dialog opens the channel list, and that list opens a new channel dialog. Each
 * dialog() call reads the top of the stack, so the references c, channels and new_sc are captured
 * in order. A customer stores its channel's key rather than its name, and a removal is soft in
 * both the records and SQLite. After the storage checks, the test looks at the Booking List search
 * picker and at the list rebuilt by a sync.
 */
package zalravo.zenscale.zenorder.master_data;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.dashboard.frag_activity;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zalravo.zenscale.zenorder.master_data.masters_run.*;

/**
 * Customers and sales channels. An empty name refused by the dialog's own check; a sales
 * channel created in the picker and picked; two customers saved, one edited, one removed (a soft
 * delete); the Booking List search's customer picker offers the kept one; a new sync lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

    @Test
    public void customers_with_sales_channels() {
        Dashboard d = signed_in(0);
        frag_activity a = master(d, constants.const_menu_customer);
        View list = a.findViewById(R.id.customer_list);

        click(a, R.id.create_customer);
        Dialog c = dialog();
        // Pressing add with the name still empty raises the toast and leaves the dialog open for
        // the fields typed next.
        click(c, R.id.add);
        assertEquals("Customer Name Not Specified!", ShadowToast.getTextOfLatestToast());
        type(c, R.id.name, "Asha Traders");
        type(c, R.id.phone, "9812345678");
        click(c, R.id.sc);
        Dialog channels = dialog();
        click(channels, R.id.add);
        Dialog new_sc = dialog();
        type(new_sc, R.id.sc, "Online");
        save(new_sc, R.id.add);
        shows(channels.findViewById(R.id.list), R.id.roletv, "Online");
        // Tapping the new channel in the list closes the list and writes "Online" into the
        // customer dialog's sc field.
        tap(channels.findViewById(R.id.list), R.id.roletv, "Online");
        assertEquals("Online", text(c, R.id.sc));
        save(c, R.id.add);
        shows(list, R.id.customer_name, "Asha Traders");

        click(a, R.id.create_customer);
        Dialog c2 = dialog();
        type(c2, R.id.name, "Bala Stores");
        // Only a name is given here, so the customer saves with no phone and no channel.
        save(c2, R.id.add);
        shows(list, R.id.customer_name, "Bala Stores");

        tap(list, R.id.customer_name, "Asha Traders");
        Dialog edit = dialog();
        type(edit, R.id.city, "Pune");
        save(edit, R.id.add);
        remove(list, R.id.customer_name, "Bala Stores");
        assertFalse(texts(list, R.id.customer_name).contains("Bala Stores"));

        // Saved in the database stand-in, then SQLite.
        String online = null;
        // The channel's key is found by scanning the const_sales_channel children for value
        // "Online". The assertion below needs that key because the customer's sales_channel holds
        // the key, not the name.
        for (com.google.firebase.database.DataSnapshot s : node(constants.const_sales_channel).getChildren()) {
            if ("Online".equals(s.child("value").getValue())) online = s.getKey();
        }
        assertEquals(online, record(constants.const_customer, "name", "Asha Traders").child("sales_channel").getValue());
        assertEquals("Pune", record(constants.const_customer, "name", "Asha Traders").child("city").getValue());
        assertEquals(constants.const_key_deletion, record(constants.const_customer, "name", "Bala Stores").child("isdeleted").getValue());
        assertTrue(sql("SELECT value FROM sales_channel").contains("Online"));
        // Rows come back joined as name|city, so "Asha Traders|Pune" proves the edit reached
        // SQLite.
        assertTrue(sql("SELECT name, city FROM customer WHERE isdeleted IS NULL").contains("Asha Traders|Pune"));
        // The removed customer's SQLite row is still present, with isdeleted holding
        // const_key_deletion.
        assertEquals(List.of(constants.const_key_deletion), sql("SELECT isdeleted FROM customer WHERE name = ?", "Bala Stores"));

        List<String> picked = picker(report_search(d, constants.const_menu_booking_list), R.id.customer, R.id.customer_name);
        // Rows show the name with the state and country.
        assertTrue(picked.stream().anyMatch(t -> t.startsWith("Asha Traders")));
        assertFalse(picked.stream().anyMatch(t -> t.startsWith("Bala Stores")));

        d = resync(d);
        View again = master(d, constants.const_menu_customer).findViewById(R.id.customer_list);
        shows(again, R.id.customer_name, "Asha Traders");
        assertFalse(texts(again, R.id.customer_name).contains("Bala Stores"));
    }

    /** An e-mail whose domain has more than one dot (traders.co.in) is accepted and saved. */
    @Test
    public void email_with_a_two_part_domain() {
        Dashboard d = signed_in(0);
        frag_activity a = master(d, constants.const_menu_customer);
        click(a, R.id.create_customer);
        Dialog c = dialog();
        type(c, R.id.name, "Asha Traders");
        // In traders.co.in the domain part after the @ holds two dots.
        type(c, R.id.email, "asha@traders.co.in");
        save(c, R.id.add);
        shows(a.findViewById(R.id.customer_list), R.id.customer_name, "Asha Traders");
        assertEquals("asha@traders.co.in", record(constants.const_customer, "name", "Asha Traders").child("email").getValue());
    }
}
