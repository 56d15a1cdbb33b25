package zalravo.zenscale.zenorder.booking;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.customer.dlg_customer_create;
import zalravo.zenscale.zenorder.customer.dlg_customer_list;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.discount.dlg_discount_list;
import zalravo.zenscale.zenorder.material.dlg_material_inventory_detail;
import zalravo.zenscale.zenorder.material.dlg_material_list;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * The sales tests' taps: a company in Maharashtra that manages inventory, with two materials in
 * stock (Rice, batch B1, 100 at cost 40; Dal, batch B2, 50 at cost 60, as the material screen and
 * its opening stock store them), signed in; the sales screens opened from the module page's grid;
 * customer and lines picked in the screens' dialogs; saved documents read back from the database
 * stand-in and SQLite.
 */
class sales_run extends app_run {
    static String cc;

    static Dashboard company() {
        return company("N");
    }

    /** The company of type ("C": a scale company, which transfers stock out instead of buying). */
    static Dashboard company(String type) {
        return company(type, c -> {});
    }

    /** The same with setup(c) written into the company's node (sales settings, masters) before the sign-in reads it. */
    static Dashboard company(String type, Consumer<DatabaseReference> setup) {
        app_run.fresh();
        cc = app_run.register("owner@sales.example", "secret12", "Sales Shop", "Maharashtra");
        DatabaseReference c = FirebaseDatabase.getInstance().getReference(cc);
        c.child(constants.const_global_settings).child(constants.const_global_inventory_settings).child("manage_inventory").setValue(1);
        c.child(constants.const_account).child(constants.const_profile).child("type").setValue(type);
        material(c, "M1", "Rice", 50, "B1", 100, 40);
        material(c, "M2", "Dal", 80, "B2", 50, 60);
        setup.accept(c);
        return app_run.sign_in("owner@sales.example", "secret12", cc);
    }

    /** Sales settings switched on, where the sales settings screen saves them. */
    static void sales(DatabaseReference c, String... settings) {
        for (String s : settings) c.child(constants.const_global_settings).child(constants.const_global_sales_settings).child(s).setValue(1);
    }

    static void material(DatabaseReference c, String key, String name, float sp, String batch, float qty, float cost) {
        c.child(constants.const_product).child(constants.const_booking_list).child(key).setValue(Map.of("value", name, "sp", sp, "mrp", sp, "source", "MB"));
        c.child(constants.const_inventory).child(constants.const_inventory_year_log).child("2018").child(key).child(batch)
                .setValue(Map.of("year", "2018", "opening_material", qty, "closing", qty, "map", cost, "closing_value", qty * cost));
    }

    /** A new sales screen from such a cell, with its materials loaded. */
    static booking screen(Dashboard d, int grid, String title) {
        booking b = (booking) open(d, grid, title);
        app_run.until("the materials", () -> Dashboard.materiallist.size() == 2);
        return b;
    }

    /** The sales grid's screen. */
    static booking screen(Dashboard d, String title) {
        return screen(d, R.id.grid_view_exp, title);
    }

    /** The row of list whose view id starts with text, or null. */
    static View row(View list, int id, String text) {
        List<String> t = texts(list, id);
        for (int i = 0; i < t.size(); i++) if (t.get(i).startsWith(text)) return ((ViewGroup) list).getChildAt(i);
        return null;
    }

    /** Taps the row of list whose view id starts with text, once it shows (a document line on its details). */
    static void tap(View list, int id, String text) {
        app_run.until(text + " in the list", () -> {
            List<String> t = texts(list, id);
            for (int i = 0; i < t.size(); i++) {
                if (t.get(i).startsWith(text)) {
                    View row = ((ViewGroup) list).getChildAt(i), line = row.findViewById(R.id.detail_layout);
                    click(line != null ? line : row);
                    return true;
                }
            }
            return false;
        });
    }

    /** A customer created from the screen's customer picker, which picks it. */
    static void customer(booking b, String name) {
        click(b.findViewById(R.id.customer));
        click(dialog(dlg_customer_list.class).findViewById(R.id.add));
        Dialog create = dialog(dlg_customer_create.class);
        type(create, R.id.name, name);
        type(create, R.id.phone, "9812345678");
        click(create.findViewById(R.id.add));
        app_run.until("the customer", () -> ((TextView) b.findViewById(R.id.customer)).getText().toString().equals(name));
    }

    /** A line through the add dialog: the material picked in its list, the quantity typed. */
    static void line(booking b, String material, String qty) {
        line(b, material, qty, null);
    }

    /** The same with the discount master of that description picked on the line (item-wise discount). */
    static void line(booking b, String material, String qty, String discount) {
        RecyclerView rows = lines(b);
        int lines = rows.getAdapter().getItemCount();
        add(b, material, null, qty, discount);
        app_run.until("the line saved", () -> rows.getAdapter().getItemCount() > lines && doc(b).length() > 0);
    }

    /** The add dialog's steps; a material kept in several batches is taken from batch, picked in the batch list it opens. */
    static void add(booking b, String material, String batch, String qty, String discount) {
        click(b.findViewById(R.id.add_material));
        Dialog add = dialog(dlg_add_material.class);
        click(add.findViewById(R.id.material));
        tap(dialog(dlg_material_list.class).findViewById(R.id.list), R.id.customer_name, material);
        if (batch != null) tap(dialog(dlg_material_inventory_detail.class).findViewById(R.id.list), R.id.batch, batch);
        app_run.until(material + " in the line", () -> ((TextView) add.findViewById(R.id.material)).getText().toString().equals(material));
        type(add, R.id.qty, qty);
        if (discount != null) pick(add.findViewById(R.id.discount), dlg_discount_list.class, R.id.desc, discount);
        click(add.findViewById(R.id.add));
    }

    /** Taps field and, in the picker c it opens, the row whose view id starts with text. */
    static void pick(View field, Class<?> c, int id, String text) {
        click(field);
        tap(dialog(c).findViewById(R.id.list), id, text);
    }

    /** The screen's line list (the toolbar's list button has the same id). */
    static RecyclerView lines(booking b) {
        return b.findViewById(R.id.frame_layout).findViewById(R.id.list);
    }

    /**
     * A conversion screen's document of the grid cell title tapped: the sales screen it opens is
     * converted, and the new document opened (Yes).
     */
    static booking convert(Dashboard d, String title, String doc) {
        Activity list = open(d, R.id.grid_view_exp, title);
        tap(list.findViewById(R.id.booking_list), R.id.docnr, doc);
        booking b = (booking) app_run.next(list);
        click(b.findViewById(R.id.conversion));
        app_run.until("the conversion", () -> ShadowDialog.getLatestDialog().findViewById(R.id.info_ok) != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.info_ok));
        return b;
    }

    /** Payment tab: mode Partial picked, the card amount typed (cash takes the rest). */
    static void pay_partial(booking b, String card) {
        ((TabLayout) b.findViewById(R.id.tabs)).getTabAt(1).select();
        click(b.findViewById(R.id.add_payment));
        tap(dialog(dlg_payment_mode.class).findViewById(R.id.list), R.id.mode, "Partial");
        click(b.findViewById(R.id.card_payment));
        Dialog d = dialog(dlg_card_payment.class);
        type(d, R.id.card_payment, card);
        click(d.findViewById(R.id.add));
    }

    /** Saves the document and waits for the screen to start afresh. */
    static booking save(booking b) {
        click(b.findViewById(R.id.ll_save_booking));
        return (booking) app_run.next(b);
    }

    /** Reopens doc on screen b from its toolbar's list and deletes it (FAB menu, Delete, Yes). */
    static void delete(booking b, String doc) {
        Shadows.shadowOf(b).clickMenuItem(R.id.list);
        tap(dialog(dlg_booking_list.class).findViewById(R.id.list), R.id.docnr, doc);
        app_run.until(doc + " opened", () -> doc(b).equals(doc));
        click(b.findViewById(R.id.fabSetting));
        click(b.findViewById(R.id.layoutFabDelete));
        app_run.answer("Delete Document", DialogInterface.BUTTON_POSITIVE);
    }

    static String doc(booking b) {
        return ((TextView) b.findViewById(R.id.doc)).getText().toString();
    }

    static DataSnapshot node(String path) {
        return app_run.read(cc + "/" + path);
    }

    static float num(String path) {
        return Float.parseFloat(String.valueOf(node(path).getValue()));
    }

    /** The closing stock of a batch in the database stand-in and in SQLite: "firebase|[sqlite]". */
    static String stock(String key, String batch) {
        return num(constants.const_inventory + "/" + constants.const_inventory_year_log + "/2018/" + key + "/" + batch + "/closing")
                + "|" + sql("SELECT closing_qty FROM inventory WHERE material_id = ? AND batch = ?", key, batch);
    }
}
