/*
 * Exports a list of category key/description pairs to a single-sheet .xls file in the external
 * storage root, then passes a content URI for that file to the category report fragment. createxls
 * uses jxl to build a title row, a heading row and one row per item, then writes and closes the
 * workbook and shows toasts. It keeps the workbook and sheet in fields. header adds a block of
 * booking lines to that same sheet, so createxls must run before it.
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
import zalravo.zenscale.zenorder.reports.frag_cat_report;
import zalravo.zenscale.zenorder.structures.cat_struct;
import zalravo.zenscale.zenorder.utility.utils;

public class create_excel_cat {

    Context c;
    frag_cat_report fcr;
    /**
     * Assigned by createxls and read by header; null until createxls has run.
     */
    WritableWorkbook workbook;
    WritableSheet sheet;

    public create_excel_cat( Context c, frag_cat_report fcr) {
        this.c = c;
        this.fcr = fcr;
    }


    /**
     * Row 0 holds a title merged over columns 0 to 2, row 1 holds the headings, and item m goes to
     * row m+2 with serial m+1. An empty list still produces a file with the title and headings
     * only.
     */
    public void createxls(ArrayList<cat_struct> laddr){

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

        // The file name is fixed, so every export writes to the same path.
        String file_path = Environment.getExternalStorageDirectory()+"/"+"category"+".xls";

        File f = new File(file_path);

            workbook = Workbook.createWorkbook(f, ws);

            sheet =    workbook.createSheet("Category List", 0);

            // mergeCells takes (col1, row1, col2, row2), so the title spans all three data columns
            // of row 0.
            sheet.mergeCells(0,0,2,0);

            Label l = new Label(0,0,"Category List",cf);

            sheet.addCell(l);

            utils u = new utils();

            l = new Label(0,1,"Sr",cf);
            // Widths are in characters: 8 for the serial, 12 for the key and 20 for the
            // description.
            sheet.setColumnView(0,8);

            Label lkey = new Label(1,1,"Category Key",cf);
            sheet.setColumnView(1,12);

            Label ldesc = new Label(2,1,"Description ",cf);
            sheet.setColumnView(2,20);

            // Each label carries its own column and row, so the order of these addCell calls
            // doesn't change the layout.
            sheet.addCell(l);
            sheet.addCell(ldesc);
            sheet.addCell(lkey);

            int sr = 0;

            int j = 2;

            // Example: with three items, rows 2, 3 and 4 get serials 1, 2 and 3, in the bordered,
            // wrapped, centred content format.
            for(int m=0; m < laddr.size(); m++){

                sr =sr+1;

                Label lsr = new Label(0,j,String.valueOf(sr),wf);
                sheet.addCell(lsr);


                lkey = new Label(1,j,laddr.get(m).getKey(),wf);
                sheet.addCell(lkey);

                ldesc = new Label(2,j,laddr.get(m).getValue(),wf);
                sheet.addCell(ldesc);

                j = j + 1;
            }

                // The sheet contents reach the file here. close comes later, after the URI has
                // been handed to the fragment.
                workbook.write();

                try {
                    if (f.exists()) {

                        try {

                            // The authority is the package name plus ".provider". A FileProvider
                            // registered under that authority must cover this path, or
                            // getUriForFile throws IllegalArgumentException.
                            Uri uFile = FileProvider.getUriForFile(this.c,
                                    c.getApplicationContext().getPackageName() + ".provider",
                                    f);
                            this.fcr.file_generated(uFile,f);

                        } catch (ActivityNotFoundException e) {
                        }

                    } else {
                        Toast.makeText(c.getApplicationContext(), "File path is incorrect.",
                                Toast.LENGTH_LONG).show();
                    }

                    // This runs after either branch, so "Done" also appears when the file was not
                    // found.
                    Toast.makeText(c, "Done", Toast.LENGTH_LONG).show();
                workbook.close();

            } catch (WriteException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RowsExceededException e) {
            // RowsExceededException is a subtype of WriteException, so it must be caught before
            // the general WriteException handler.
            e.printStackTrace();

        } catch (WriteException e) {
            e.printStackTrace();
        }



    }


    /**
     * Writes a booking summary in column 1 starting at row r: the document number in bold 12pt at
     * r, nothing at r+1, then customer ID, customer name and formatted date at r+2 to r+4. It
     * returns r+5, the next free row. Example: r = 0 fills rows 0, 2, 3 and 4 and returns 5. It
     * writes through the sheet field, so it fails with a NullPointerException unless createxls has
     * already created the sheet.
     */
    public int header(int r,struct_booking_h sbh, struct_profile profile) throws WriteException {
        WritableFont bold = new WritableFont(WritableFont.ARIAL, 12);
        bold.setBoldStyle(WritableFont.BOLD);

        WritableCellFormat cf = new WritableCellFormat(bold);
        Label lf = new Label(1,r,"Document# "+sbh.getDocument(),cf);
        sheet.addCell(lf);

        lf = new Label(1,r+2,"Customer ID"+" : "+sbh.getCustomer_id());
        sheet.addCell(lf);

        lf = new Label(1,r+3,"Customer"+": "+sbh.getCustomer().getName());
        sheet.addCell(lf);

        utils u = new utils();
        lf = new Label(1,r+4,"Date"+": "+u.get_date_from_ms(sbh.getDateinms()));
        sheet.addCell(lf);
        r = r+5;
        return r;
    }

}
