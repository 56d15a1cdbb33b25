/*
 * Walks the material list through search, edit and three kinds of removal. Four materials are
 * created, two with opening stock. A category search must narrow the list, and a rename must keep
 * the same key in the remote node and in the local maras table. A material without stock is
 * deleted at once. One with only opening stock is deleted with its batch closing brought back to
 * zero. One with a recorded sale is deleted only after the information dialog is confirmed.
 */
package zalravo.zenscale.zenorder.material;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.dashboard.frag_activity;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static zalravo.zenscale.zenorder.material.material_run.*;

/**
 * The material list: found by category, one edited, one without stock movement deleted,
 * one with only opening stock deleted with its stock rolled back, one with a sale deleted only
 * after the transaction question.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialListTest {
    @Test
    public void list_edit_delete() {
        frag_activity m = materials(company());
        // Rice and Salt get opening stock of 10 at cost 40, while Pepper and Sugar get none.
        create(m, "Rice", "Grocery", new String[]{"10", "40", "400"});
        create(m, "Pepper", "Spices");
        create(m, "Sugar", "Grocery");
        create(m, "Salt", "Grocery", new String[]{"10", "40", "400"});
        View list = m.findViewById(R.id.material_list);
        EditText search = m.findViewById(R.id.search);
        // The search also matches category text, so Spices lists Pepper alone.
        search.setText("Spices");
        assertEquals(List.of("Pepper"), texts(list, R.id.customer_name));
        // Cleared so every row is back before rows are looked up by name.
        search.setText("");

        click(row(list, R.id.customer_name, "Sugar"));
        // The edit dialog opens after the row click, so the test waits for an item_add_new_dialog
        // that is showing.
        app_run.until("the edit dialog", () -> dialog() instanceof item_add_new_dialog && dialog().isShowing());
        Dialog e = dialog();
        ((EditText) e.findViewById(R.id.create_desc)).setText("Brown Sugar");
        click(e.findViewById(R.id.add_material));
        app_run.until("the edit saved", () -> !e.isShowing());
        // The renamed material keeps its key: the remote key must equal the local id found by the
        // new name.
        assertEquals(product("Brown Sugar").getKey(), sql("SELECT id FROM maras WHERE value = ?", "Brown Sugar").get(0));

        // Brown Sugar has no stock, so confirming Remove is enough to set the deletion mark.
        row(list, R.id.customer_name, "Brown Sugar").performLongClick();
        app_run.answer("Remove", DialogInterface.BUTTON_POSITIVE);
        app_run.until("Brown Sugar deleted", () -> constants.const_key_deletion.equals(product("Brown Sugar").child("isdeleted").getValue()));

        // Salt's inventory node, looked up by name while the material is still listed.
        String salt = cc + "/" + constants.const_inventory + "/" + constants.const_inventory_year_log + "/2018/" + product("Salt").getKey();
        row(list, R.id.customer_name, "Salt").performLongClick();
        app_run.answer("Remove", DialogInterface.BUTTON_POSITIVE);
        app_run.until("Salt removed from the list", () -> !texts(list, R.id.customer_name).contains("Salt"));
        // With only opening stock, the removal brings the first batch's closing from 10 back to 0.
        assertEquals(0f, ((Number) app_run.read(salt).getChildren().iterator().next().child("closing").getValue()).floatValue(), 0.01);

        String rice = product("Rice").getKey();
        String node = cc + "/" + constants.const_inventory + "/" + constants.const_inventory_year_log + "/2018/" + rice;
        String batch = app_run.read(node).getChildren().iterator().next().getKey();
        // Writing a sale of 2 straight into Rice's first batch gives it stock movement beyond
        // opening stock.
        FirebaseDatabase.getInstance().getReference(node).child(batch).child("sales").setValue(2);
        row(list, R.id.customer_name, "Rice").performLongClick();
        app_run.answer("Remove", DialogInterface.BUTTON_POSITIVE);
        app_run.until("the transaction question", () -> dialog().findViewById(R.id.infomsg) != null && dialog().isShowing());
        // While the information dialog is open the material is not yet marked deleted.
        assertEquals(null, product("Rice").child("isdeleted").getValue());
        click(dialog().findViewById(R.id.info_ok));
        // Only after info_ok does the deletion mark appear.
        app_run.until("Rice deleted", () -> constants.const_key_deletion.equals(product("Rice").child("isdeleted").getValue()));
    }
}
