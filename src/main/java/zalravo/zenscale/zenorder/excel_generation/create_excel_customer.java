/*
 * Exports a customer list to a single-sheet .xls file in the external storage root and passes a
 * content URI for it to the customer report fragment. createxls writes a merged title, twelve
 * column headings, and one row per customer with ID, name, a one-field address summary, contact
 * details, sales channel and location. It then writes and closes the workbook and shows toasts.
 * The workbook and sheet are kept in fields, and header writes into that sheet, so createxls has
 * to be called first.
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
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.reports.frag_customer_report;
import zalravo.zenscale.zenorder.utility.utils;

public class create_excel_customer {

    Context c;
    frag_customer_report fcr;
    /**
     * Assigned by createxls and used again by header; null before createxls runs.
     */
    WritableWorkbook workbook;
    WritableSheet sheet;

    public create_excel_customer( Context c, frag_customer_report fcr) {
        this.c = c;
        this.fcr = fcr;
    }


    /**
     * Titles go in row 0, headings in row 1, and customer m in row m+2 with serial m+1. An empty
     * list leaves only those first two rows.
     */
    public void createxls(ArrayList<struct_customer> laddr){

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

        // Because the file name is fixed, each export writes to the same path.
        String file_path = Environment.getExternalStorageDirectory()+"/"+"customer"+".xls";

        File f = new File(file_path);

            workbook = Workbook.createWorkbook(f, ws);

            sheet =    workbook.createSheet("Customer List", 0);

            utils u = new utils();

            // Merges row 0 across columns 0 to 11 so the title spans all twelve data columns.
            sheet.mergeCells(0,0,11,0);

            Label l = new Label(0,0,"Customer List",cf);

            sheet.addCell(l);

            l = new Label(0,1,"Sr",cf);
            // Widths are in characters. Name, address and email get 20 and the ID columns 12,
            // because those text fields are expected to be longer.
            sheet.setColumnView(0,7);

            Label lcustid = new Label(1,1,"Customer ID",cf);
            sheet.setColumnView(1,12);

            Label lcustname = new Label(2,1,"Customer Name ",cf);
            sheet.setColumnView(2,20);

            Label lcustaddress = new Label(3,1,"Address ",cf);
            sheet.setColumnView(3,20);

            Label lcustemail = new Label(4,1,"Email ",cf);
            sheet.setColumnView(4,20);

            Label lcustmobile = new Label(5,1,"Mobile No.",cf);
            sheet.setColumnView(5,12);

            Label lcustgst = new Label(6,1,"GST No.",cf);
            sheet.setColumnView(6,12);

            Label lcustsalch = new Label(7,1,"Sales Channel ID",cf);
            sheet.setColumnView(7,12);

            Label lcustsalchname = new Label(8,1,"Sales Channel",cf);
            sheet.setColumnView(8,12);

            Label lcustcity = new Label(9,1,"City",cf);
            sheet.setColumnView(9,12);

            Label lcuststate = new Label(10,1,"State",cf);
            sheet.setColumnView(10,12);

            Label lcustcountry = new Label(11,1,"Country",cf);
            sheet.setColumnView(11,12);

            // Every label already holds its own column and row, so this out-of-order list of
            // addCell calls still places each heading correctly.
            sheet.addCell(l);
            sheet.addCell(lcustname);
            sheet.addCell(lcustaddress);
            sheet.addCell(lcustid);
            sheet.addCell(lcustemail);
            sheet.addCell(lcustmobile);
            sheet.addCell(lcustgst);
            sheet.addCell(lcustsalch);
            sheet.addCell(lcustsalchname);
            sheet.addCell(lcustcity);
            sheet.addCell(lcustcountry);
            sheet.addCell(lcuststate);

            int sr = 0;
            int j = 2;

            // Example: for the fifth customer, m = 4, so the data goes to row 6 with serial 5.
            for(int m=0; m < laddr.size(); m++){

                sr =sr+1;

                // The address column shows one value: the first non-empty field among address,
                // city, state and country, tested in that order. The branches exclude each other
                // and acc is empty whenever one runs, so no comma is added. Example: address ""
                // and city "Pune" give "Pune". If all four are empty, acc stays "" and the cell is
                // blank.
                String acc = "";

                if (laddr.get(m).getAddress().length() > 0){
                    acc = acc + laddr.get(m).getAddress();
                }
                else if (laddr.get(m).getCity().length() > 0){
                    if (acc.length() >0){
                        acc = acc + "," + laddr.get(m).getCity();
                    }
                    else
                    {acc = acc + laddr.get(m).getCity();}
                }
                else if (laddr.get(m).getState().length() > 0){
                    if (acc.length() >0){
                        acc = acc + "," + laddr.get(m).getState();
                    }
                    else
                    {acc = acc + laddr.get(m).getState();}
                }
                else if (laddr.get(m).getCountry().length() > 0){
                    if (acc.length() >0){
                        acc = acc + "," + laddr.get(m).getCountry();
                    }
                    else
                    {acc = acc + laddr.get(m).getCountry();}

                }

                Label lsr = new Label(0,j,String.valueOf(sr),wf);
                sheet.addCell(lsr);


                lcustid = new Label(1,j,laddr.get(m).getKey(),wf);
                sheet.addCell(lcustid);

                lcustname = new Label(2,j,laddr.get(m).getName(),wf);
                sheet.addCell(lcustname);

                lcustaddress = new Label(3,j,acc,wf);
                sheet.addCell(lcustaddress);

                lcustemail = new Label(4,j,laddr.get(m).getEmail(),wf);
                sheet.addCell(lcustemail);

                // String.valueOf turns the mobile value into text, so it is stored as a text cell,
                // not a number.
                lcustmobile = new Label(5,j,String.valueOf(laddr.get(m).getMobile()),wf);
                sheet.addCell(lcustmobile);

                lcustgst = new Label(6,j,laddr.get(m).getGstn_no(),wf);
                sheet.addCell(lcustgst);

                // The sales channel ID also goes through String.valueOf and is stored as text.
                lcustsalch = new Label(7,j,String.valueOf(laddr.get(m).getSales_channel()),wf);
                sheet.addCell(lcustsalch);

                // The channel name comes from the nested sales channel struct's getValue, not from
                // the customer itself.
                lcustsalchname = new Label(8,j,String.valueOf(laddr.get(m).getSales_channel_struct().getValue()),wf);
                sheet.addCell(lcustsalchname);

                // City, state and country keep their own columns, even though the address column
                // may already show one of them.
                lcustcity = new Label(9,j,laddr.get(m).getCity(),wf);
                sheet.addCell(lcustcity);

                lcuststate = new Label(10,j,laddr.get(m).getState(),wf);
                sheet.addCell(lcuststate);

                lcustcountry = new Label(11,j,laddr.get(m).getCountry(),wf);
                sheet.addCell(lcustcountry);

                j = j + 1;
            }

                // Writes the sheet to the file. The exists check, the URI and the callback come
                // next, and close comes last.
                workbook.write();

                try {
                    if (f.exists()) {

                        try {

                            // The URI authority is the package name plus ".provider". A
                            // FileProvider with that authority must cover the external storage
                            // path, otherwise getUriForFile throws IllegalArgumentException.
                            Uri uFile = FileProvider.getUriForFile(this.c,
                                    c.getApplicationContext().getPackageName() + ".provider",
                                    f);
                            // The fragment receives both the shareable content URI and the File
                            // itself.
                            this.fcr.file_generated(uFile,f);

                        } catch (ActivityNotFoundException e) {
                        }

                    } else {
                        // Shown only when the written file can't be found at the expected path.
                        Toast.makeText(c.getApplicationContext(), "File path is incorrect.",
                                Toast.LENGTH_LONG).show();
                    }

                    // This runs whether or not the file was found, so "Done" follows the error
                    // toast as well.
                    Toast.makeText(c, "Done", Toast.LENGTH_LONG).show();
                // close is inside the inner try, so a WriteException from closing is reported
                // there. An IOException from it reaches the outer handler.
                workbook.close();

            } catch (WriteException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RowsExceededException e) {
            // RowsExceededException is a subtype of WriteException, so it has to be caught before
            // the general WriteException clause.
            e.printStackTrace();

        } catch (WriteException e) {
            e.printStackTrace();
        }



    }


    /**
     * Puts a booking summary in column 1 starting at row r: a bold 12pt document line at r, an
     * empty row r+1, then customer ID, name and formatted date at r+2, r+3 and r+4 in the default
     * format. It returns r+5. Example: r = 10 fills rows 10, 12, 13 and 14 and returns 15. It
     * writes to the sheet field, so it needs createxls to have run already.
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
