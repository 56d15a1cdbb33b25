/*
 * Shared steps for the report tests. company() starts fresh and registers a company, keeping its
 * code in cc. It then writes the settings and masters under that code before signing in, so the
 * dashboard starts with them. sale and purchase drive the document screens and return each saved
 * document's number. rows, texts, row and tap read and click list rows through their joined texts.
 * export drives the Excel mail dialog and reads the written file back with jxl.
 */
package zalravo.zenscale.zenorder.reports;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import jxl.Sheet;
import jxl.Workbook;
import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.dlg_add_material;
import zalravo.zenscale.zenorder.booking.dlg_send_email;
import zalravo.zenscale.zenorder.customer.dlg_customer_create;
import zalravo.zenscale.zenorder.customer.dlg_customer_list;
import zalravo.zenscale.zenorder.material.dlg_material_list;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.purchase.dlg_purchase_add_material;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.vendor.dlg_vendor_list;

/**
 * The report tests' taps: a company in Maharashtra that manages inventory, with the category
 * Snacks, the unit Kg, the customer Asha Traders, the vendor Kiran Supplies and two materials in stock (Rice, batch B1, 100 at cost 40; Dal, batch B2,
 * 50 at cost 60) as the master screens store them, signed in; screens opened from the module
 * page's grids; the rows the lists show; the Excel export through the menu and the mail dialog,
 * its file read back with jxl.
 */
class reports_run extends app_run {
    /**
     * The company code from the last company() call. The tests build server paths from it, so
     * company() must run before any of them is used.
     */
    static String cc;

    static Dashboard company() {
        return company(c -> {});
    }

    /** The same with more of the server's data (settings, masters) written by more before the sign-in reads it. */
    static Dashboard company(Consumer<DatabaseReference> more) {
        // Starts every test from an empty state before the new company is registered.
        app_run.fresh();
        // The Excel exports write to external storage, so this permission is granted before any
        // report is opened.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        cc = app_run.register("owner@reports.example", "secret12", "Report Shop", "Maharashtra");
        DatabaseReference c = FirebaseDatabase.getInstance().getReference(cc);
        // Setting manage_inventory to 1 turns on the stock handling that the inventory report and
        // the batches need.
        c.child(constants.const_global_settings).child(constants.const_global_inventory_settings).child("manage_inventory").setValue(1);
        c.child(constants.const_category).child(constants.const_booking_list).child("C1").setValue(Map.of("value", "Snacks"));
        c.child(constants.const_unit).child(constants.const_booking_list).child("U1").setValue(Map.of("value", "Kg"));
        c.child(constants.const_customer).child(constants.const_booking_list).child("CU1").setValue(Map.of("key", "CU1", "name", "Asha Traders", "mobile", 9812345678L, "city", "Pune",
                "country", "India", "state", "Maharashtra", "state_code", "27", "source", "MB", "gstn_no", ""));
        c.child(constants.const_vendor).child(constants.const_booking_list).child("V1").setValue(Map.of("value", "Kiran Supplies",
                "country", "India", "state", "Maharashtra", "state_code", "27", "mobile", 9812345678L, "source", "MB",
                "address", "MG Road", "city", "Nashik", "email", "", "gstn_no", ""));
        material(c, "M1", "Rice", 50, "B1", 100, 40);
        material(c, "M2", "Dal", 80, "B2", 50, 60);
        more.accept(c);
        // Signing in comes last, so the settings, masters and anything written by more are already
        // on the server when the dashboard reads them.
        return app_run.sign_in("owner@reports.example", "secret12", cc);
    }

    /**
     * Writes a material under the product list at selling price sp, with mrp equal to sp. It also
     * writes one batch in the inventory year log whose opening and closing are qty at cost map.
     * The value is qty × cost: Rice 100 × 40 = 4000 and Dal 50 × 60 = 3000.
     */
    static void material(DatabaseReference c, String key, String name, float sp, String batch, float qty, float cost) {
        c.child(constants.const_product).child(constants.const_booking_list).child(key)
                .setValue(Map.of("value", name, "sp", sp, "mrp", sp, "source", "MB", "cat_key", "C1", "unit_key", "U1"));
        c.child(constants.const_inventory).child(constants.const_inventory_year_log).child("2018").child(key).child(batch)
                .setValue(Map.of("year", "2018", "opening_material", qty, "closing", qty, "map", cost, "closing_value", qty * cost));
    }

    /** Every text the rows of list (laid out in full) show, row by row joined by "|". */
    static List<String> rows(View list) {
        // The list is measured and laid out at a fixed 1080 × 8000 so that the list creates its
        // row views without a real window. Only the rows that fit get views, so longer lists are
        // cut short.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<String> out = new ArrayList<>();
        // Each child's texts are taken in layout order, which is also the order that tap uses to
        // click by index.
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) out.add(texts(((ViewGroup) list).getChildAt(i)));
        return out;
    }

    /**
     * Gathers the texts below v depth-first. A TextView, or any subclass, gives its own text, and
     * empty texts are skipped so no doubled "|" appears. For example, a row with "Rice", "" and
     * "96.000" gives "Rice|96.000".
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            if (!t.isEmpty()) b.append(b.length() > 0 ? "|" : "").append(t);
        }
        return b.toString();
    }

    /** Waits until a row of list shows text, and returns that row's texts. */
    static String row(View list, String text) {
        // A one-element array lets the lambda store the matching row. When several rows contain
        // text, the last one wins.
        String[] got = new String[1];
        app_run.until(text + " in the list", () -> {
            for (String r : rows(list)) if (r.contains(text)) got[0] = r;
            return got[0] != null;
        });
        return got[0];
    }

    /**
     * Waits for the row first, then clicks the first child whose texts contain text. A text that
     * is in no row makes row wait and never reaches the click.
     */
    static void tap(View list, String text) {
        row(list, text);
        List<String> r = rows(list);
        for (int i = 0; i < r.size(); i++) if (r.get(i).contains(text)) {
            click(((ViewGroup) list).getChildAt(i));
            return;
        }
    }

    /**
     * Two bookings (Asha Traders: Rice 2; Bala Stores: Dal 3), an invoice (Asha Traders: Rice 5)
     * and a sale return (Asha Traders: Rice 1) saved on the sales screens; their numbers.
     */
    static String[] sales(Dashboard d) {
        // The four documents are saved in this order, and the tests index the numbers in the same
        // order. Only the Bala Stores booking creates its customer through the dialog.
        return new String[]{sale(d, constants.const_title_booking, "Asha Traders", false, "Rice", "2"), sale(d, constants.const_title_booking, "Bala Stores", true, "Dal", "3"),
                sale(d, constants.const_title_invoicing, "Asha Traders", false, "Rice", "5"), sale(d, constants.const_sale_return, "Asha Traders", false, "Rice", "1")};
    }

    /** A document of the sales grid's cell title: the customer created or picked in the picker, one line, saved. */
    static String sale(Dashboard d, String title, String customer, boolean create, String material, String qty) {
        return sale(d, R.id.grid_view_exp, title, customer, create, material, qty, b -> {});
    }

    /** The same from the cell title of grid, with more done on the screen before the save. */
    static String sale(Dashboard d, int grid, String title, String customer, boolean create, String material, String qty, Consumer<booking> more) {
        booking b = (booking) open(d, grid, title);
        // The material picker needs both seeded materials loaded into the dashboard's shared list,
        // which happens some time after sign-in.
        app_run.until("the materials", () -> Dashboard.materiallist.size() == 2);
        click(b.findViewById(R.id.customer));
        if (create) {
            // With create set, the customer is made in the create dialog opened from the list's
            // add button and not picked from the list.
            click(dialog(dlg_customer_list.class).findViewById(R.id.add));
            type(dialog(dlg_customer_create.class), R.id.name, customer);
            click(dialog(dlg_customer_create.class).findViewById(R.id.add));
        } else tap(dialog(dlg_customer_list.class).findViewById(R.id.list), customer);
        // The customer field showing the name is the signal that the pick or the creation went
        // through.
        app_run.until("the customer", () -> ((TextView) b.findViewById(R.id.customer)).getText().toString().equals(customer));
        click(b.findViewById(R.id.add_material));
        Dialog add = dialog(dlg_add_material.class);
        click(add.findViewById(R.id.material));
        tap(dialog(dlg_material_list.class).findViewById(R.id.list), material);
        app_run.until("the material", () -> ((TextView) add.findViewById(R.id.material)).getText().toString().equals(material));
        type(add, R.id.qty, qty);
        click(add.findViewById(R.id.add));
        TextView doc = b.findViewById(R.id.doc);
        // The doc field is empty until the first line is added, so its text is read as the number
        // only after that.
        app_run.until("the line", () -> doc.getText().length() > 0);
        String nr = doc.getText().toString();
        // more runs after the number is known and before the save, so callers can change the
        // screen first.
        more.accept(b);
        click(b.findViewById(R.id.ll_save_booking));
        app_run.next(b);
        return nr;
    }

    /** A purchase invoice from Kiran Supplies: Dal 10 at 60 (the screen saves each line); its number. */
    static String purchase(Dashboard d) {
        purchase p = (purchase) open(d, R.id.gv_purchase, constants.const_title_purchase_invoice);
        app_run.until("the materials", () -> Dashboard.materiallist.size() == 2);
        click(p.findViewById(R.id.vendor));
        tap(dialog(dlg_vendor_list.class).findViewById(R.id.list), "Kiran Supplies");
        // The add button waits (a toast) until the screen has its tax and HSN details.
        app_run.until("the add dialog", () -> {
            // The add button is clicked again on each poll, because a click made before the tax
            // and HSN details arrive only shows a toast.
            click(p.findViewById(R.id.add_material));
            return dialog() instanceof dlg_purchase_add_material;
        });
        Dialog add = dialog();
        click(add.findViewById(R.id.material));
        tap(dialog(dlg_material_list.class).findViewById(R.id.list), "Dal");
        type(add, R.id.qty, "10");
        type(add, R.id.cp, "60");
        click(add.findViewById(R.id.add));
        // The purchase screen saves each line as it is added, so a number in the doc field means
        // the line is stored, and no separate save is clicked.
        app_run.until("the line saved", () -> text(p, R.id.doc).length() > 0);
        return text(p, R.id.doc);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The menu's Excel item of report a, the mail dialog filled and sent; the first sheet of name.xls. */
    static Sheet export(Activity a, String name) throws Exception {
        return export(name, () -> Shadows.shadowOf(a).clickMenuItem(R.id.action_email_excel));
    }

    /** As export(a, name), with the mail dialog brought up by open. */
    static Sheet export(String name, Runnable open) throws Exception {
        // The file is deleted first so that the length check below can only pass once the new
        // export is written. A leftover file from an earlier export would otherwise satisfy it.
        File f = new File(Environment.getExternalStorageDirectory(), name + ".xls");
        f.delete();
        open.run();
        Dialog mail = dialog(dlg_send_email.class);
        type(mail, R.id.to, "boss@reports.example");
        click(mail.findViewById(R.id.add));
        // The file is read only after it has some length, since the export writes it some time
        // after the mail dialog is sent.
        app_run.until(name + ".xls", () -> f.length() > 0);
        // Only the first sheet is returned, and the tests search it with findCell or read it by
        // row and column.
        return Workbook.getWorkbook(f).getSheet(0);
    }
}
