/*
 * Sets up two printers from the barcode screen's printer list, one on a multi-row sheet and one on
 * single-label paper. It then edits the sheet's first-row top and first-column left margins and
 * checks what is stored under the company's barcode printer node. Printing to the single-label
 * setup goes through the shadowed print service, whose kept job is replayed by printed(). The
 * sheet printer is then chosen after a fresh Print and must place its labels by the edited
 * margins. Both setups must persist across the reopened list, so the order of steps matters.
 */
package zalravo.zenscale.zenorder.printing;

import android.app.Dialog;
import android.widget.TextView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.barcode.barcode;
import zalravo.zenscale.zenorder.barcode.dlg_select_printer;
import zalravo.zenscale.zenorder.booking.dlg_enter_qty;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static zalravo.zenscale.zenorder.printing.printing_run.*;

/**
 * Label paper and margins. A sheet printer and a single-label printer added; the sheet's
 * margins edited from the printer list are stored. The single-label printer prints one 99 x 99 pt
 * page per label; the sheet, picked later from the stored list, places its labels by the edited
 * margins (36 + row 1 down, 15 + column offsets across).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = printing_run.print_service.class)
public class BarcodePaperTest {
    @Test
    public void single_label_paper_and_edited_margins() throws Exception {
        barcode b = (barcode) open(company(), R.id.gv_utility, constants.const_menu_bar_code);
        Dialog printers = rice_twice(b);
        add(printers, "Sheet printer", "8 Rows");
        // Only the sheet setup is followed by a margins dialog here; accepting it with its
        // defaults stores that printer before the next add.
        click(dialog().findViewById(R.id.add));
        add(printers, "Label printer", "Single");
        click(row(printers.findViewById(R.id.list), R.id.name, "Sheet printer").findViewById(R.id.settings));
        Dialog margins = dialog();
        // The untouched default for the first row's top margin, read before it is overwritten.
        assertEquals("35", ((TextView) margins.findViewById(R.id.r1_top)).getText().toString());
        type(margins, R.id.r1_top, "50");
        type(margins, R.id.c1_left, "30");
        click(margins.findViewById(R.id.add));
        // Waiting on the toast orders the database reads below after the save.
        toast("Margin Updated Successfully");
        String saved = cc + "/barcode/printer/";
        // Whole numbers come back from the database as Long, hence 50L and 30L rather than strings
        // or ints.
        assertEquals(50L, read(saved + "Sheet printer/row/row1_top").getValue());
        assertEquals(30L, read(saved + "Sheet printer/column/col1_left").getValue());
        // The single-label paper choice is stored under key "1" with no margins step.
        assertEquals("1", read(saved + "Label printer/paper_layout/key").getValue());

        tap(printers.findViewById(R.id.list), R.id.name, "Label printer");
        // This printer goes through the platform print manager, so its PDF comes from replaying
        // the kept adapter, not from a file the app writes itself.
        File single = printed("labels.pdf");
        try (PDDocument doc = PDDocument.load(single)) {
            // Two copies of Rice give two pages with one label each. Index 1 is the second page,
            // sized 99 x 99 points.
            assertEquals(2, doc.getNumberOfPages());
            assertEquals("[0.0,0.0,99.0,99.0]", doc.getPage(1).getMediaBox().toString());
        }
        // Entries read page:x,baseline. Each page holds its label in the same place: the header at
        // baseline 15 and the name at 25, both 5 pt from the left.
        assertEquals(List.of("1:5,15", "2:5,15"), at(single, "Print Shop"));
        assertEquals(List.of("1:5,25", "2:5,25"), at(single, "Rice"));

        // A fresh pick and Print reopen the printer list, where the sheet printer is still listed
        // from the database.
        tap(rice_twice(b).findViewById(R.id.list), R.id.name, "Sheet printer");
        // Called for its wait: it returns only once the sheet's PDF has content.
        pdf_text("Barcode.pdf");
        // Both hits are on page 1 at the same baseline, so two labels stand side by side in the
        // first row.
        assertEquals(List.of("1:45,116", "1:237,116"), at(ext("Barcode.pdf"), "MRP"));
    }

    /** Rice picked with 2 copies on the label screen, then Print: the printer list. */
    static Dialog rice_twice(barcode b) {
        tap(b.findViewById(R.id.material_list), R.id.value, "Rice");
        app_run.until("the quantity dialog", () -> dialog() instanceof dlg_enter_qty && dialog().isShowing());
        Dialog q = dialog();
        type(q, R.id.qty, "2");
        click(q.findViewById(R.id.add));
        click(b.findViewById(R.id.print));
        return dialog(dlg_select_printer.class);
    }

    /** A printer setup added from the list: its name and the paper picked; saved or on to margins. */
    static void add(Dialog printers, String name, String paper) {
        click(printers.findViewById(R.id.add));
        Dialog setup = dialog();
        type(setup, R.id.add_printer, name);
        click(setup.findViewById(R.id.paper_layout));
        tap(dialog().findViewById(R.id.list), R.id.name, paper);
        click(setup.findViewById(R.id.config));
    }
}
