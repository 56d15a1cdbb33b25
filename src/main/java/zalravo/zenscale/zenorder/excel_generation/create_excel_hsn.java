/*
 * Exports a list of HSN tax codes to a single-sheet .xls file in the external storage root and
 * passes a content URI for the file to the HSN report fragment. createxls writes a merged title,
 * eleven headings, and one row per code. The columns that get filled depend on the code's type:
 * "S" fills the slab limit and the lower and upper tax columns, and "V" fills the single value-tax
 * columns. The workbook and sheet are kept in fields so that header can add to the same sheet once
 * createxls has created it.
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
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.reports.frag_hsn_report;
import zalravo.zenscale.zenorder.utility.utils;

public class create_excel_hsn {

    Context c;
    frag_hsn_report fhr;
    /**
     * Assigned by createxls and read by header; null until createxls has run.
     */
    WritableWorkbook workbook;
    WritableSheet sheet;
    /**
     * Created in createxls and used to format the slab numbers. header uses its own local instance
     * instead.
     */
    private utils u;

    public create_excel_hsn(Context c, frag_hsn_report fcr) {
        this.c = c;
        this.fhr = fcr;
    }


    /**
     * Row 0 is the merged title, row 1 the headings, and code m goes to row m+2 with serial m+1.
     * An empty list yields only the first two rows.
     */
    public void createxls(ArrayList<struct_hsn_code> laddr) {

        WorkbookSettings ws = new WorkbookSettings();
        // Sets the workbook locale to English, whatever the device locale is.
        ws.setLocale(new Locale("en", "EN"));

        try {
            //Row Merged format
            WritableFont bold = new WritableFont(WritableFont.ARIAL, 10);
            bold.setBoldStyle(WritableFont.BOLD);

            WritableCellFormat cf = new WritableCellFormat(bold);

            cf.setBorder(Border.ALL, BorderLineStyle.THIN);
            cf.setWrap(true);
            cf.setAlignment(Alignment.CENTRE);
            cf.setVerticalAlignment(VerticalAlignment.CENTRE);

            //Row Content format
            WritableCellFormat wf = new WritableCellFormat();
            wf.setBorder(Border.ALL, BorderLineStyle.THIN);
            wf.setWrap(true);
            wf.setAlignment(Alignment.CENTRE);
            wf.setVerticalAlignment(VerticalAlignment.CENTRE);

            // With a fixed name, every HSN export writes to the same path.
            String file_path = Environment.getExternalStorageDirectory() + "/" + "hsn" + ".xls";

            File f = new File(file_path);

            workbook = Workbook.createWorkbook(f, ws);

            sheet = workbook.createSheet("HSN List", 0);

            // Merges row 0 over columns 0 to 10, one column per heading.
            sheet.mergeCells(0, 0, 10, 0);

            Label l = new Label(0, 0, "HSN List", cf);

            sheet.addCell(l);

            u = new utils();

            l = new Label(0, 1, "Sr", cf);
            sheet.setColumnView(0, 7);

            Label lcustid = new Label(1, 1, "Key", cf);
            sheet.setColumnView(1, 12);

            Label lcustname = new Label(2, 1, "Description ", cf);
            // The description column is 30 characters wide, wider than the 12 used for the code
            // and rate columns.
            sheet.setColumnView(2, 30);

            Label tax_type = new Label(3, 1, "Type", cf);
            sheet.setColumnView(3, 12);

            Label tax_value_code = new Label(4, 1, "Value Tax Code", cf);
            sheet.setColumnView(4, 12);

            Label tax_value_rate = new Label(5, 1, "Value Rate", cf);
            sheet.setColumnView(5, 12);

            Label tax_oi_limit = new Label(6, 1, "Slab Limit", cf);
            sheet.setColumnView(6, 12);

            Label tax_oi_lower_code = new Label(7, 1, "Within Limit Tax Code", cf);
            sheet.setColumnView(7, 12);

            Label tax_oi_lower_rate = new Label(8, 1, "Within Limit Tax Rate", cf);
            sheet.setColumnView(8, 12);

            Label tax_oi_upper_code = new Label(9, 1, "Above Limit Tax Code", cf);
            sheet.setColumnView(9, 12);

            Label tax_oi_upper_rate = new Label(10, 1, "Above Limit Tax Rate", cf);
            sheet.setColumnView(10, 12);

            // Each label holds its own column and row, so the order of these addCell calls doesn't
            // affect where the headings land.
            sheet.addCell(l);
            sheet.addCell(lcustname);
            sheet.addCell(tax_type);
            sheet.addCell(lcustid);
            sheet.addCell(tax_value_code);
            sheet.addCell(tax_value_rate);
            sheet.addCell(tax_oi_limit);
            sheet.addCell(tax_oi_lower_code);
            sheet.addCell(tax_oi_upper_code);
            sheet.addCell(tax_oi_lower_rate);
            sheet.addCell(tax_oi_upper_rate);

            int sr = 0;
            int j = 2;

            // Example: the second code, m = 1, goes to row 3 with serial 2.
            for (int m = 0; m < laddr.size(); m++) {

                sr = sr + 1;

                l = new Label(0, j, String.valueOf(sr), wf);
                sheet.addCell(l);


                lcustid = new Label(1, j, laddr.get(m).getKey(), wf);
                sheet.addCell(lcustid);

                lcustname = new Label(2, j, laddr.get(m).getDesc(), wf);
                sheet.addCell(lcustname);
                // Type "S" is slab-wise: "-" in the value columns 4 and 5, and numeric cells for
                // the limit and both rates. Any type other than "S" or "V" fills only columns 0 to
                // 2, and the row counter still moves on.
                if (laddr.get(m).getType().equals("S")) {

                    tax_type = new Label(3, j, laddr.get(m).getType()+" (Slab Wise)", wf);
                    sheet.addCell(tax_type);

                    tax_value_code = new Label(4, j, "-", wf);
                    sheet.addCell(tax_value_code);

                    tax_value_rate = new Label(5, j, "-", wf);
                    sheet.addCell(tax_value_rate);

                    // The slab value goes through get_currency_format_new and then Float.valueOf,
                    // so column 6 holds a numeric cell, not text, and can be used in spreadsheet
                    // arithmetic.
                    jxl.write.Number n = new jxl.write.Number(6, j, Float.valueOf(u.get_currency_format_new(laddr.get(m).getSlab_value())), wf);
                    sheet.addCell(n);

                    // The lower tax code and rate fill columns 7 and 8. The upper tax code and
                    // rate fill columns 9 and 10, and each rate gets the same formatting and
                    // parsing as the limit.
                    tax_oi_lower_code = new Label(7, j, laddr.get(m).getSlab_lower_tax().getValue(), wf);
                    sheet.addCell(tax_oi_lower_code);

                    n = new jxl.write.Number(8, j, Float.valueOf(u.get_currency_format_new(laddr.get(m).getSlab_lower_tax().getRate())), wf);
                    sheet.addCell(n);

                    tax_oi_upper_code = new Label(9, j, laddr.get(m).getSlab_upper_tax().getValue(), wf);
                    sheet.addCell(tax_oi_upper_code);

                    n = new jxl.write.Number(10, j, Float.valueOf(u.get_currency_format_new(laddr.get(m).getSlab_upper_tax().getRate())), wf);
                    sheet.addCell(n);

                } else if (laddr.get(m).getType().equals("V")) {

                    // Type "V" is value-wise: the tax code goes in column 4 and its rate in column
                    // 5, with "-" in the five slab columns 6 to 10.
                    tax_type = new Label(3, j, laddr.get(m).getType()+" (Value Wise)", wf);
                    sheet.addCell(tax_type);

                        tax_value_code = new Label(4, j, String.valueOf(laddr.get(m).getValue_tax().getValue()), wf);
                        sheet.addCell(tax_value_code);

                    // Unlike the slab branch, this rate is passed to Float.valueOf directly,
                    // without get_currency_format_new.
                    jxl.write.Number n = new jxl.write.Number(5, j, Float.valueOf(laddr.get(m).getValue_tax().getRate()), wf);
                    sheet.addCell(n);

                    tax_oi_limit = new Label(6, j, "-", wf);
                    sheet.addCell(tax_oi_limit);

                    tax_oi_lower_code = new Label(7, j, "-", wf);
                    sheet.addCell(tax_oi_lower_code);

                    tax_oi_lower_rate = new Label(8, j, "-", wf);
                    sheet.addCell(tax_oi_lower_rate);

                    tax_oi_upper_code = new Label(9, j, "-", wf);
                    sheet.addCell(tax_oi_upper_code);

                    tax_oi_upper_rate = new Label(10, j, "-", wf);
                    sheet.addCell(tax_oi_upper_rate);

                }
                // The row index moves on once per code, even when the type matched neither branch.
                j = j + 1;
            }

            // Writes the sheet to the file. The exists check, the URI and the callback follow, and
            // close is called last.
            workbook.write();

            try {
                if (f.exists()) {

                    try {

                        // The authority is the package name plus ".provider". A FileProvider
                        // registered under it must cover this path, or getUriForFile throws
                        // IllegalArgumentException.
                        Uri uFile = FileProvider.getUriForFile(this.c,
                                c.getApplicationContext().getPackageName() + ".provider",
                                f);
                        // The fragment receives both the content URI and the File.
                        this.fhr.file_generated(uFile, f);

                    } catch (ActivityNotFoundException e) {
                    }

                } else {
                    Toast.makeText(c.getApplicationContext(), "File path is incorrect.",
                            Toast.LENGTH_LONG).show();
                }

                // Runs after either branch, so "Done" appears even after the "File path is
                // incorrect." toast.
                Toast.makeText(c, "Done", Toast.LENGTH_LONG).show();
                workbook.close();

            } catch (WriteException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RowsExceededException e) {
            // RowsExceededException extends WriteException, so it must come before the general
            // WriteException catch.
            e.printStackTrace();

        } catch (WriteException e) {
            e.printStackTrace();
        }


    }


    /**
     * Writes a booking summary in column 1 starting at row r: a bold 12pt document line at r, an
     * empty row at r+1, then customer ID, name and formatted date at r+2 to r+4. It returns r+5 as
     * the next free row. Example: r = 3 fills rows 3, 5, 6 and 7 and returns 8. It adds cells
     * through the sheet field, so createxls must have been called first.
     */
    public int header(int r, struct_booking_h sbh, struct_profile profile) throws WriteException {
        WritableFont bold = new WritableFont(WritableFont.ARIAL, 12);
        bold.setBoldStyle(WritableFont.BOLD);

        WritableCellFormat cf = new WritableCellFormat(bold);
        Label lf = new Label(1, r, "Document# " + sbh.getDocument(), cf);
        sheet.addCell(lf);

        lf = new Label(1, r + 2, "Customer ID" + " : " + sbh.getCustomer_id());
        sheet.addCell(lf);

        lf = new Label(1, r + 3, "Customer" + ": " + sbh.getCustomer().getName());
        sheet.addCell(lf);

        utils u = new utils();
        lf = new Label(1, r + 4, "Date" + ": " + u.get_date_from_ms(sbh.getDateinms()));
        sheet.addCell(lf);
        r = r + 5;
        return r;
    }

}
