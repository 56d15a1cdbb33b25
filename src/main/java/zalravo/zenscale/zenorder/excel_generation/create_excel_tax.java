/*
 * Exports a list of tax codes to an .xls workbook on external storage with the jxl library, then
 * hands a FileProvider content URI for the file to the tax report fragment. createxls builds the
 * sheet in one pass: a merged title in row 0, column headings in row 1 and one bordered row per
 * tax code from row 2. It then writes and closes the workbook and shows toasts. The sheet and
 * workbook fields are assigned only inside createxls, and header writes into that sheet field, so
 * header has nothing to write into until createxls has run. Write and I/O errors are printed, not
 * rethrown, so the caller gets no failure signal.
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
import zalravo.zenscale.zenorder.reports.frag_tax_report;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.utility.utils;

public class create_excel_tax {

    /**
     * Assigned by createxls and read by header, which adds its cells to this same sheet.
     */
    WritableSheet sheet;
    WritableWorkbook workbook;
    frag_tax_report ftr;
    Context c;

    /**
     * The context is used for the FileProvider lookup and the toasts; the fragment receives the
     * finished file.
     */
    public create_excel_tax(Context c, frag_tax_report ftr) {
        this.c = c;
        this.ftr = ftr;
    }

    public void createxls(ArrayList<struct_tax_code> taxcodes) {

        WorkbookSettings ws = null;
        // The locale is set before createWorkbook so that it applies to the new workbook.
        ws = new WorkbookSettings();
        ws.setLocale(new Locale("en", "EN"));

        try {
            // Bold 10-point Arial with borders for the title and headings; cellFormat below is the
            // plain bordered style for data cells.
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

            // Fixed name at the root of external storage, so each export replaces the previous
            // tax.xls.
            String extStore = Environment.getExternalStorageDirectory() + "/tax" + ".xls";
            File output_file = new File(extStore);
            workbook = Workbook.createWorkbook(output_file, ws);
            sheet = workbook.createSheet("Tax List", 0);

            // Spans columns 0 to 4 of row 0, the same five columns as the headings, so the title
            // is centred over the table.
            sheet.mergeCells(0, 0, 4, 0);//col,row,col,row
            Label label_shop_name = new Label(0, 0, "Tax List", cellFormatHead);
            sheet.addCell(label_shop_name);

            utils util = new utils();

            Label label_sr = new Label(0, 1, "Sr", cellFormatHead);
            // Column widths are in characters: 8 for the serial number and 12 for each other
            // column.
            sheet.setColumnView(0, 8);
            Label label_key = new Label(1, 1, "Tax Key", cellFormatHead);
            sheet.setColumnView(1, 12);
            Label label_key_new = new Label(2, 1, "Description ", cellFormatHead);
            sheet.setColumnView(2, 12);
            Label label_rate = new Label(3, 1, "Rate", cellFormatHead);
            sheet.setColumnView(3, 12);
            Label label_cess = new Label(4, 1, "Cess", cellFormatHead);
            sheet.setColumnView(4, 12);

            sheet.addCell(label_sr);
            sheet.addCell(label_key);
            sheet.addCell(label_key_new);
            sheet.addCell(label_rate);
            sheet.addCell(label_cess);
            // k is the 1-based serial number shown in column 0; row starts at 2, below the title
            // and headings. An empty list leaves only those two rows.
            int k = 0;
            int row = 2;
            int column = 0;
            for (int j = 0; j < taxcodes.size(); j++) {
                k++;

                Label label_sr_no_ = new Label(column, row, String.valueOf(k), cellFormat);
                column = column + 1;
                sheet.addCell(label_sr_no_);

                Label label_tax_key = new Label(column, row, taxcodes.get(j).getKey(), cellFormat);
                column = column + 1;
                sheet.addCell(label_tax_key);

                Label label_tax_key_new = new Label(column, row, taxcodes.get(j).getValue(), cellFormat);
                column = column + 1;
                sheet.addCell(label_tax_key_new);

                // The formatted rate is parsed back into a float so the cell is numeric.
                // Float.valueOf throws NumberFormatException on a string it can't parse, and no
                // catch block below handles that exception.
                jxl.write.Number label_tax_value = new jxl.write.Number(column, row, Float.valueOf(util.get_currency_format_new(taxcodes.get(j).getRate())).floatValue(), cellFormat);
                column = column + 1;
                sheet.addCell(label_tax_value);

                jxl.write.Number label_tax_cess = new jxl.write.Number(column, row, Float.valueOf(util.get_currency_format_new(taxcodes.get(j).getCess())).floatValue(), cellFormat);
                column = column + 1;
                sheet.addCell(label_tax_cess);
                // Resetting column makes the next tax code start again at column 0.
                column = 0;

                row = row + 1;
            }
            // Nothing reaches the file until write, so the exists check below must come after it.
            workbook.write();
            try {
                // The authority packageName + ".provider" has to match a provider declared for the
                // app, or getUriForFile fails.
                if (output_file.exists()) {
                    try {
                        Uri fileUri = FileProvider.getUriForFile(
                                c,
                                c.getApplicationContext().getPackageName() + ".provider",
                                output_file);
                        ftr.file_generated(fileUri, output_file);
                    } catch (ActivityNotFoundException e) {
                    }
                } else {
                    Toast toast = Toast.makeText(c.getApplicationContext(), "File path is incorrect.", Toast.LENGTH_LONG);
                    toast.show();
                }
                // "Done" is shown in both branches, even when the file was not found.
                Toast toast = Toast.makeText(c, "Done", Toast.LENGTH_LONG);
                toast.show();
                // close follows write. A WriteException here is caught by the inner handler, and
                // an IOException falls through to the outer catch.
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
     * Writes a document block in column 1 starting at row r and returns the next free row. For
     * example, with r = 5 the document number goes in row 5, row 6 is left empty, the customer ID
     * goes in row 7, the name in row 8 and the date in row 9, and the method returns 10.
     * bh.getCustomer() must be non-null.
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
        // getDateinms holds milliseconds, which the helper turns into a date string.
        String dat_str = "Date: " + utils.get_date_from_ms(bh.getDateinms());
        Label date = new Label(1, r, dat_str);
        sheet.addCell(date);
        r++;
        return r;
    }
}
