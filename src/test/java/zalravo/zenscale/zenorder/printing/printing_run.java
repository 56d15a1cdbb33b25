/*
 * Shared helpers for the printing tests, built on app_run. company() resets the app, registers a
 * company and writes its settings, tax, HSN, category, unit, two materials, a customer and a
 * vendor straight into the database, then signs in. Every test starts from the returned dashboard,
 * and cc keeps the company node for later database reads. document() fills a sales screen with the
 * customer and two lines, and tap() and row() find list rows by their text. ext(), pdf_text(),
 * at() and printed() read what the app wrote to external storage or handed to the print service.
 * All helpers assume company() has already run in the same test.
 */
package zalravo.zenscale.zenorder.printing;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.dlg_add_material;
import zalravo.zenscale.zenorder.customer.dlg_customer_list;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.material.dlg_material_list;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * The printing tests' taps: a company in Maharashtra with two materials in stock (Grocery, Kg,
 * GST 18%), a customer and a vendor in the same state (seeded as their master screens store
 * them), signed in with storage granted; screens opened from the module page's grids; outputs
 * read back from external storage.
 */
class printing_run extends app_run {
    /**
     * Key of the company node from the latest company() call. Tests build database paths from it,
     * so it holds the previous test's value until company() runs.
     */
    static String cc;

    static Dashboard company() {
        // Defaults to a customer in the company's own state, with state code "27".
        return company("Maharashtra", "27");
    }

    /** As company(), with the customer in the given state. */
    static Dashboard company(String state, String state_code) {
        // No extra database writes beyond the standard seed.
        return company(state, state_code, c -> {
        });
    }

    /** The same with more(c) written into the company's node before the sign-in reads it. */
    static Dashboard company(String state, String state_code, Consumer<DatabaseReference> more) {
        // Clears whatever the previous test left before the new company is registered.
        app_run.fresh();
        cc = app_run.register("owner@print.example", "secret12", "Print Shop", "Maharashtra");
        DatabaseReference c = FirebaseDatabase.getInstance().getReference(cc);
        c.child(constants.const_global_settings).child(constants.const_global_inventory_settings).child("manage_inventory").setValue(1);
        c.child(constants.const_tax_code).child(constants.const_booking_list).child("4").setValue(Map.of("value", "GST 18%", "rate", 18, "cess", 0));
        c.child(constants.const_hsncode).child(constants.const_booking_list).child("1006").setValue(Map.of("type", "V", "value", "4", "desc", "Cereals"));
        // Category "1" and unit "1" are the keys material() writes into every product.
        c.child(constants.const_category).child(constants.const_booking_list).child("1").setValue(Map.of("value", "Grocery"));
        c.child(constants.const_unit).child(constants.const_booking_list).child("1").setValue(Map.of("value", "Kg"));
        // Rice sells at 50 and Dal at 80; these prices drive every total the tests check.
        material(c, "1001", "Rice", 50, 40);
        material(c, "1002", "Dal", 80, 60);
        c.child(constants.const_customer).child(constants.const_booking_list).child("C1")
                .setValue(Map.of("key", "C1", "name", "Asha Traders", "mobile", 9812345678L, "city", "Pune",
                        "address", "12 Market Road", "country", "India", "state", state, "state_code", state_code));
        c.child(constants.const_vendor).child(constants.const_booking_list).child("V1").setValue(Map.of("value", "Kiran Supplies",
                "country", "India", "state", "Maharashtra", "state_code", "27", "mobile", 9812345679L, "source", "MB"));
        // The extra writes run before sign-in, so the app loads them together with the seed.
        more.accept(c);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider keeps its roots statically, from an earlier test's storage folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        return app_run.sign_in("owner@print.example", "secret12", cc);
    }

    static void material(DatabaseReference c, String key, String name, float sp, float cost) {
        // Sale price and MRP are both sp. Every product shares the same HSN, category and unit
        // keys.
        c.child(constants.const_product).child(constants.const_booking_list).child(key).setValue(Map.of("value", name, "sp", sp, "mrp", sp,
                "source", "MB", "hsn_code", "1006", "cat_key", "1", "unit_key", "1"));
        // A year-log inventory entry with 100 units in stock at cost. For example, Rice at cost 40
        // gets a closing value of 4000.
        c.child(constants.const_inventory).child(constants.const_inventory_year_log).child("2018").child(key).child("B" + key)
                .setValue(Map.of("year", "2018", "opening_material", 100, "closing", 100, "map", cost, "closing_value", 100 * cost));
    }

    /** A sales document of the grid cell title for the customer, Rice x2 and Dal x3, not yet saved. */
    static booking document(Dashboard d, String title) {
        booking b = (booking) open(d, R.id.grid_view_exp, title);
        // Waits for exactly two materials, so it fits only the default seed. With extra materials
        // from more, the condition never matches.
        app_run.until("the materials", () -> Dashboard.materiallist.size() == 2);
        click(b.findViewById(R.id.customer));
        tap(dialog(dlg_customer_list.class).findViewById(R.id.list), R.id.customer_name, "Asha Traders");
        // Rice 2 x 50 and Dal 3 x 80 give 340 before tax.
        String[][] lines = {{"Rice", "2"}, {"Dal", "3"}};
        for (String[] l : lines) {
            click(b.findViewById(R.id.add_material));
            Dialog add = dialog(dlg_add_material.class);
            click(add.findViewById(R.id.material));
            tap(dialog(dlg_material_list.class).findViewById(R.id.list), R.id.customer_name, l[0]);
            // The quantity is typed after the material is picked, into the same add dialog.
            type(add, R.id.qty, l[1]);
            click(add.findViewById(R.id.add));
        }
        return b;
    }

    /** Taps the row of list (laid out in full) whose view id starts with text (the view if it takes taps), once it shows. */
    static void tap(View list, int id, String text) {
        View r = row(list, id, text);
        TextView t = r.findViewById(id);
        // A text view with its own click listener takes the tap; otherwise the whole row is
        // clicked.
        click(t.hasOnClickListeners() ? t : r);
    }

    /** The row of list (laid out in full) whose view id starts with text, once it shows. */
    static View row(View list, int id, String text) {
        View[] row = new View[1];
        app_run.until(text + " in the list", () -> {
            // A fixed 1080 x 8000 layout lets the list bind as many rows as fit, not only the ones
            // on screen. The layout repeats on each poll, so rows bound later are also seen.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 8000);
            for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
                TextView t = ((ViewGroup) list).getChildAt(i).findViewById(id);
                // Prefix match on the given view: the first child in order whose text starts with
                // text is returned, so a shorter text matches the first longer name that begins
                // with it.
                if (t != null && t.getText().toString().startsWith(text)) {
                    row[0] = ((ViewGroup) list).getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    static File ext(String name) {
        // The file sits at the root of the external storage folder, where the app writes its
        // outputs.
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    /** The text of the PDF name once written, as a text tool reads it. */
    static String pdf_text(String name) throws IOException {
        File f = ext(name);
        // Only a non-empty file is awaited. A file left by an earlier print of the same name
        // passes at once, which is why callers delete it first.
        app_run.until(name, () -> f.length() > 0);
        try (PDDocument doc = PDDocument.load(f)) {
            return new PDFTextStripper().getText(doc);
        }
    }

    /** Where the text runs of PDF f starting with text stand: "page:x,baseline", points from the top left. */
    static List<String> at(File f, String text) throws IOException {
        List<String> at = new ArrayList<>();
        try (PDDocument doc = PDDocument.load(f)) {
            new PDFTextStripper() {
                @Override
                protected void writeString(String s, List<TextPosition> p) {
                    // Only the first glyph of each run is placed. x and the baseline are rounded
                    // to whole points; for example "1:5,15" means page 1, 5 pt across and 15 pt
                    // down.
                    if (s.startsWith(text)) at.add(getCurrentPageNo() + ":" + Math.round(p.get(0).getXDirAdj()) + "," + Math.round(p.get(0).getYDirAdj()));
                }
            }.getText(doc);
        }
        return at;
    }

    /** The system's print service, which the host lacks: it keeps the job an app hands it. */
    @Implements(PrintManager.class)
    public static class print_service {
        /**
         * The last adapter handed to print(). Each print call replaces it, and nothing resets it
         * between tests, so printed() must follow the print it means to read.
         */
        static PrintDocumentAdapter job;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            job = adapter;
            return null;
        }
    }

    /** The kept print job run as the print service runs it (A4 media, all pages), written to ext:/name. */
    static File printed(String name) throws IOException {
        File f = ext(name);
        PrintDocumentAdapter job = print_service.job;
        // The adapter is driven in its lifecycle order: start, layout, write, finish.
        job.onStart();
        // A4 paper with no margins. The callbacks are empty, so the layout and write results are
        // not checked.
        job.onLayout(null, new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build(), new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
        }, new Bundle());
        try (FileOutputStream out = new FileOutputStream(f)) {
            // All pages are written through the file's descriptor. The stream closes once onWrite
            // returns.
            job.onWrite(new PageRange[]{PageRange.ALL_PAGES}, new ParcelFileDescriptor(out.getFD()), new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
            });
        }
        job.onFinish();
        return f;
    }

    static void contains(String text, List<String> parts) {
        // Fails on the first missing part and shows the whole text for comparison.
        for (String p : parts) if (!text.contains(p)) throw new AssertionError("no \"" + p + "\" in:\n" + text);
    }
}
