/*
 * Exports a vendor list to vendor.xls on external storage with jxl, then passes a FileProvider
 * content URI for it to the vendor report fragment. createxls writes a merged title in row 0, ten
 * column headings in row 1 and one row per vendor from row 2. Each vendor row holds a serial
 * number, key, name, a combined address, email, mobile, GST number, city, state and country. After
 * writing, it closes the workbook and shows toasts. The sheet field is shared with header, which
 * can only add cells once createxls has assigned it. Errors are printed, not rethrown.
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
import zalravo.zenscale.zenorder.reports.frag_vendor_report;
import zalravo.zenscale.zenorder.utility.utils;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

public class create_excel_vendor {

    /**
     * Created in createxls and written to again by header.
     */
    WritableSheet sheet;
    WritableWorkbook workbook;
    frag_vendor_report fvr;
    Context c;

    /**
     * Keeps the context for the URI lookup and toasts, and the fragment that receives the
     * generated file.
     */
    public create_excel_vendor(Context c, frag_vendor_report fvr) {
        this.c = c;
        this.fvr = fvr;
    }

    public void createxls(ArrayList<struct_vendor> vendor) {

        WorkbookSettings ws = null;
        // The locale must be set before createWorkbook to take effect.
        ws = new WorkbookSettings();
        ws.setLocale(new Locale("en", "EN"));

        try {
            // Bold bordered style for the title and headings; cellFormat below is the plain
            // bordered style used for every data cell.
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

            // Fixed path, so a new export overwrites vendor.xls.
            String extStore = Environment.getExternalStorageDirectory() + "/vendor" + ".xls";
            File output_file = new File(extStore);
            workbook = Workbook.createWorkbook(output_file, ws);
            sheet = workbook.createSheet("Vendor List", 0);

            // Merges columns 0 to 9 of row 0 so the title spans all ten heading columns.
            sheet.mergeCells(0, 0, 9, 0);//col,row,col,row
            Label label_shop_name = new Label(0, 0, "Vendor List", cellFormatHead);
            sheet.addCell(label_shop_name);

            utils utils = new utils();
            Label label_sr = new Label(0, 1, "Sr", cellFormatHead);
            // Widths in characters: 8 for Sr, 20 for name, address and email, and 12 for the rest.
            sheet.setColumnView(0, 8);
            Label label_key = new Label(1, 1, "Vendor Key", cellFormatHead);
            sheet.setColumnView(1, 12);
            Label label_customer_key_new = new Label(2, 1, "Vendor Name ", cellFormatHead);
            sheet.setColumnView(2, 20);
            Label label_customer_key_address = new Label(3, 1, "Address ", cellFormatHead);
            sheet.setColumnView(3, 20);
            Label label_customer_key_email = new Label(4, 1, "Email ", cellFormatHead);
            sheet.setColumnView(4, 20);
            Label label_customer_key_mobileno = new Label(5, 1, "Mobile No.", cellFormatHead);
            sheet.setColumnView(5, 12);
            Label label_customer_key_gstn = new Label(6, 1, "GST No.", cellFormatHead);
            sheet.setColumnView(6, 12);
            Label label_customer_key_city = new Label(7, 1, "City", cellFormatHead);
            sheet.setColumnView(7, 12);
            Label label_customer_key_state = new Label(8, 1, "State", cellFormatHead);
            sheet.setColumnView(8, 12);
            Label label_customer_key_country = new Label(9, 1, "Country", cellFormatHead);
            sheet.setColumnView(9, 12);

            // The heading cells are added in a different order from their columns, which has no
            // effect because each Label carries its own column and row.
            sheet.addCell(label_sr);
            sheet.addCell(label_customer_key_new);
            sheet.addCell(label_key);
            sheet.addCell(label_customer_key_address);
            sheet.addCell(label_customer_key_email);
            sheet.addCell(label_customer_key_mobileno);
            sheet.addCell(label_customer_key_gstn);
            sheet.addCell(label_customer_key_city);
            sheet.addCell(label_customer_key_country);
            sheet.addCell(label_customer_key_state);

            int k = 0;
            int row = 2;
            int column = 0;
            // An empty list leaves just the title and heading rows.
            for (int j = 0; j < vendor.size(); j++) {
                k++;
                // The if/else-if chain runs at most one branch, so the Address column gets the
                // first non-empty value among address, city, state and country. For example, with
                // an empty address and city "Springfield", the cell reads "Springfield". The chain
                // calls length() on each getter's result, so a null address, city, state or
                // country throws NullPointerException.
                String address = "";
                if (vendor.get(j).getAddress().length() > 0) {
                    address = address + vendor.get(j).getAddress();
                }else if (vendor.get(j).getCity().length() > 0) {
                    if (address.length() > 0) {
                        address = address + "," + vendor.get(j).getCity();
                    } else {
                        address = address + vendor.get(j).getCity();
                    }
                } else if (vendor.get(j).getState().length() > 0) {
                    if (address.length() > 0) {
                        address = address + "," + vendor.get(j).getState();
                    } else {
                        address = address + vendor.get(j).getState();
                    }
                } else if (vendor.get(j).getCountry().length() > 0) {
                    if (address.length() > 0) {
                        address = address + "," + vendor.get(j).getCountry();
                    } else {
                        address = address + vendor.get(j).getCountry();
                    }
                }
                // Column is still 0 here because the previous row reset it after the country cell.
                Label label_sr_no_ = new Label(column, row, String.valueOf(k), cellFormat);
                column = column + 1;
                sheet.addCell(label_sr_no_);
                Label label_customer_key_ = new Label(column, row, vendor.get(j).getKey(), cellFormat);
                column = column + 1;
                sheet.addCell(label_customer_key_);
                Label label_customer_key_new_ = new Label(column, row, vendor.get(j).getValue(), cellFormat);
                column = column + 1;
                sheet.addCell(label_customer_key_new_);

                Label _label_customer_key_address_ = new Label(column, row, address, cellFormat);
                column = column + 1;
                sheet.addCell(_label_customer_key_address_);

                Label label_customer_key_email_ = new Label(column, row, vendor.get(j).getEmail(), cellFormat);
                column = column + 1;
                sheet.addCell(label_customer_key_email_);

                // The mobile value goes through String.valueOf because Label takes text, so it is
                // stored as a text cell.
                Label label_customer_key_mobileno_ = new Label(column, row, String.valueOf(vendor.get(j).getMobile()), cellFormat);
                column = column + 1;
                sheet.addCell(label_customer_key_mobileno_);

                Label label_customer_key_gstn_ = new Label(column, row, vendor.get(j).getGstn_no(), cellFormat);
                column = column + 1;
                sheet.addCell(label_customer_key_gstn_);

                Label label_customer_key_city_ = new Label(column, row, vendor.get(j).getCity(), cellFormat);
                column = column + 1;
                sheet.addCell(label_customer_key_city_);

                Label label_customer_key_state_ = new Label(column, row, vendor.get(j).getState(), cellFormat);
                column = column + 1;
                sheet.addCell(label_customer_key_state_);

                Label label_customer_key_country_ = new Label(column, row, vendor.get(j).getCountry(), cellFormat);
                // Country is the last column (9). The reset here sends the next vendor back to
                // column 0, so the usual increment is not needed.
                column = 0;
                sheet.addCell(label_customer_key_country_);

                row = row + 1;
            }
            // Write must come before the exists check, since nothing is on disk until then.
            workbook.write();
            try {
                if (output_file.exists()) {
                    try {
                        // The authority packageName + ".provider" must match a provider declared
                        // for the app, or getUriForFile fails.
                        Uri fileUri = FileProvider.getUriForFile(
                                c,
                                c.getApplicationContext().getPackageName() + ".provider",
                                output_file);
                        fvr.file_generated(fileUri, output_file);
                    } catch (ActivityNotFoundException e) {
                    }
                } else {
                    Toast toast = Toast.makeText(c.getApplicationContext(), "File path is incorrect.", Toast.LENGTH_LONG);
                    toast.show();
                }
                // "Done" appears even after the file-path error toast.
                Toast toast = Toast.makeText(c, "Done", Toast.LENGTH_LONG);
                toast.show();
                // Closes the workbook after writing. A WriteException is caught by the inner
                // handler, while an IOException reaches the outer catch.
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
     * Starting at row r in column 1, writes the bold document number, leaves one row empty, then
     * writes the customer ID, customer name and date on successive rows. It returns the next free
     * row; for example, r = 2 puts the date in row 6 and returns 7. It requires bh.getCustomer()
     * to be non-null.
     */
    public int header(int r,  struct_booking_h bh, struct_profile profile) throws WriteException {

        WritableFont fontbold = new WritableFont(WritableFont.ARIAL, 12);
        fontbold.setBoldStyle(WritableFont.BOLD);
        WritableCellFormat cellformat = new WritableCellFormat(fontbold);

        //Docm, customer_id, Name, date
        Label label_r = new Label(1, r, "Document# " + bh.getDocument(), cellformat);
        sheet.addCell(label_r);
        // Adding 2 leaves an empty row under the document number.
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
        // Converts the booking's millisecond timestamp into a date string.
        String dat_str = "Date: " + utils.get_date_from_ms(bh.getDateinms());
        Label date = new Label(1, r, dat_str);
        sheet.addCell(date);
        r++;
        return r;
    }
}
