/*
 * Exports a list of units to unit.xls on external storage with jxl, then passes a FileProvider
 * content URI for the file to the unit report fragment. createxls fills a sheet with a merged
 * title in row 0, three column headings in row 1 and one row per unit from row 2, then writes,
 * closes and reports the result with toasts. The sheet and workbook fields are set by createxls;
 * header writes into the same sheet field, so it depends on createxls having assigned it. Errors
 * are only printed.
 */
package zalravo.zenscale.zenorder.excel_generation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.reports.frag_unit_report;
import zalravo.zenscale.zenorder.unit.unit_struct;
import zalravo.zenscale.zenorder.utility.utils;

public class create_excel_unit {

    /**
     * Shared between createxls, which creates it, and header, which adds cells to it.
     */
    WritableSheet sheet;
    WritableWorkbook workbook;
    frag_unit_report fur;
    Context c;

    public create_excel_unit(Context c, frag_unit_report fur) {
        this.c = c;
        this.fur = fur;
    }

    public void createxls(ArrayList<unit_struct> units) {

        WorkbookSettings ws = null;
        // Set before createWorkbook so that the locale applies to the new workbook.
        ws = new WorkbookSettings();
        ws.setLocale(new Locale("en", "EN"));

        try {
            WritableFont fontbold10 = new WritableFont(WritableFont.ARIAL, 10);
            fontbold10.setBoldStyle(WritableFont.BOLD);
            WritableCellFormat cellFormatHead = new WritableCellFormat(fontbold10);
            cellFormatHead.setBorder(Border.ALL, BorderLineStyle.THIN);
            cellFormatHead.setWrap(true);
            cellFormatHead.setAlignment(Alignment.CENTRE);
            cellFormatHead.setVerticalAlignment(VerticalAlignment.CENTRE);

            WritableCellFormat cellFormat = new WritableCellFormat();
            cellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            cellFormat.setWrap(true);
            cellFormat.setAlignment(Alignment.CENTRE);
            cellFormat.setVerticalAlignment(VerticalAlignment.CENTRE);

            // Fixed file name, so each export overwrites the previous one.
            String extStore = Environment.getExternalStorageDirectory() + "/unit" + ".xls";
            File output_file = new File(extStore);
            workbook = Workbook.createWorkbook(output_file, ws);
            sheet = workbook.createSheet("Unit List", 0);

            // Merges columns 0 to 2 of row 0 to match the three heading columns.
            sheet.mergeCells(0, 0, 2, 0);//col,row,col,row
            Label label_shop_name = new Label(0, 0, "Unit List", cellFormatHead);
            sheet.addCell(label_shop_name);

            utils utils = new utils();
            Label label_sr = new Label(0, 1, "Sr", cellFormatHead);
            // Widths in characters: 8 for Sr, 12 for Key and 20 for Description.
            sheet.setColumnView(0, 8);
            Label label_key = new Label(1, 1, "Key", cellFormatHead);
            sheet.setColumnView(1, 12);
            Label label_key_new = new Label(2, 1, "Description ", cellFormatHead);
            sheet.setColumnView(2, 20);

            // The headings are added out of column order, but each Label already fixes its own
            // cell, so the order of addCell calls doesn't change the layout.
            sheet.addCell(label_sr);
            sheet.addCell(label_key_new);
            sheet.addCell(label_key);
            int k = 0;
            int row = 2;
            int column = 0;
            // An empty list produces only the title and heading rows.
            for (int j = 0; j < units.size(); j++) {
                k++;
                // Column is reset at the start of each row rather than at the end, so each unit
                // fills columns 0 to 2 of its own row.
                column = 0;
                Label label_sr_no_ = new Label(column, row, String.valueOf(k), cellFormat);
                column = column + 1;
                sheet.addCell(label_sr_no_);
                Label label_unit_key = new Label(column, row, units.get(j).getKey(), cellFormat);
                column = column + 1;
                sheet.addCell(label_unit_key);
                Label label_unit_value = new Label(column, row, units.get(j).getValue(), cellFormat);
                column = column + 1;
                sheet.addCell(label_unit_value);
                row = row + 1;
            }
            // The file only exists with content after write, which is why the exists check follows
            // it.
            workbook.write();
            try {
                if (output_file.exists()) {
                    try {
                        // The authority packageName + ".provider" must match a provider declared
                        // for the app.
                        Uri fileUri = FileProvider.getUriForFile(
                                c,
                                c.getApplicationContext().getPackageName() + ".provider",
                                output_file);
                        fur.file_generated(fileUri, output_file);
                    } catch (ActivityNotFoundException e) {
                    }
                } else {
                    Toast toast = Toast.makeText(c.getApplicationContext(), "File path is incorrect.", Toast.LENGTH_LONG);
                    toast.show();
                }
                // Shown whether or not the file was found.
                Toast toast = Toast.makeText(c, "Done", Toast.LENGTH_LONG);
                toast.show();
                // Closing after write releases the file. A WriteException is caught just below,
                // while an IOException reaches the outer catch.
                workbook.close();

            } catch (WriteException e) {
                e.printStackTrace();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (RowsExceededException e) {
            e.printStackTrace();
        } catch (WriteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the document number in bold in column 1 at row r, skips a row, then writes the
     * customer ID, name and date one per row. It returns the row after the date; for example, r =
     * 0 returns 5. It needs a non-null bh.getCustomer().
     */
    public int header(int r,  struct_booking_h bh, struct_profile profile) throws WriteException {

        WritableFont fontbold = new WritableFont(WritableFont.ARIAL, 12);
        fontbold.setBoldStyle(WritableFont.BOLD);
        WritableCellFormat cellformat = new WritableCellFormat(fontbold);

        //Docm, customer_id, Name, date
        Label label_r = new Label(1, r, "Document# " + bh.getDocument(), cellformat);
        sheet.addCell(label_r);
        r = r + 2;
        String bill_to = "Customer ID : " + bh.getCustomer_id();
        Label label_r_ = new Label(1, r, bill_to);
        sheet.addCell(label_r_);

        r = r + 1;
        String customer = "Customer: " + bh.getCustomer().getName();
        Label label_cust = new Label(1, r, customer);
        sheet.addCell(label_cust);

        r++;
        utils utils = new utils();
        // The booking time is stored in milliseconds and converted to a date string here.
        String dat_str = "Date: " + utils.get_date_from_ms(bh.getDateinms());
        Label date = new Label(1, r, dat_str);
        sheet.addCell(date);
        r++;
        return r;
    }
}
