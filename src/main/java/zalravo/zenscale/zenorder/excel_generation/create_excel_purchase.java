/*
 * Exports purchase records for a date report with JExcel to purchase.xls in the external storage
 * root, on two sheets. "Item Wise" has one row per purchased item, and "Header Wise" has one row
 * per purchase document. createxls builds the shared cell formats and the workbook and writes a
 * merged title on each sheet. It then calls getdataone and getdatatwo, writes the workbook and
 * passes a FileProvider content URI and the File to the date-report fragment. Each sheet has its
 * own row counter field, which the helpers advance; both helpers also read the format fields that
 * createxls sets first.
 */
package zalravo.zenscale.zenorder.excel_generation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.purchase.struct_purchase_h;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;
import zalravo.zenscale.zenorder.reports.purchase.date_report.frag_date_report_purchase;
import zalravo.zenscale.zenorder.reports.purchase.date_report.struct_purchase_info;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class create_excel_purchase {
    Context c;
    WritableWorkbook workbook;
    WritableSheet sheet;
    int mode_selected;
    /**
     * Formats shared by createxls and both helpers: bold_format for titles and headers,
     * border_format for data cells. All of them are built at the start of createxls.
     */
    private WritableFont font_style;
    private WritableCellFormat bold_format;
    private WritableCellFormat border_format;
    private WorkbookSettings wbSettings;
    /**
     * Set in createxls and used by getdataone to format dates, quantities and currency values.
     */
    private utils u;
    WritableSheet sheet1;
    /**
     * Next row to write: row on the Item Wise sheet, row1 on the Header Wise sheet. Both start at
     * 0 when the object is built, and only createxls's helpers advance them.
     */
    int row = 0, row1 = 0;
    frag_date_report_purchase fdrp;

    public create_excel_purchase(Context context, frag_date_report_purchase frag_date_report_purchase) {
        c = context;
        fdrp = frag_date_report_purchase;
    }

    /**
     * from_date and user_text only make up the titles. An IOException or a jxl write exception is
     * printed and ends the export before the callback and the toasts.
     */
    public void createxls(ArrayList<struct_purchase_info> arr_date_report, String from_date, String user_text) {
        int mode_selected = this.mode_selected;
        wbSettings = new WorkbookSettings();
        wbSettings.setLocale(new Locale("en", "EN"));
        try {
            font_style = new WritableFont(WritableFont.ARIAL, 10);
            font_style.setBoldStyle(WritableFont.BOLD);
            bold_format = new WritableCellFormat(font_style);
            bold_format.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);
            bold_format.setWrap(true);
            bold_format.setAlignment(jxl.format.Alignment.CENTRE);
            bold_format.setVerticalAlignment(VerticalAlignment.CENTRE);

            border_format = new WritableCellFormat();
            border_format.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);
            border_format.setWrap(true);
            border_format.setAlignment(jxl.format.Alignment.CENTRE);
            border_format.setVerticalAlignment(VerticalAlignment.CENTRE);

            // File create
            String path = Environment.getExternalStorageDirectory() + "/purchase.xls";
            // The path never changes, so each export writes over the previous purchase.xls.
            File outputfile = new File(path);

            // Workbook and Sheet creation
            workbook = Workbook.createWorkbook(outputfile, wbSettings);
            // Item Wise is sheet index 0 and Header Wise is index 1, so Item Wise is the first
            // sheet in the workbook.
            sheet = workbook.createSheet("Item Wise", 0);
            sheet1 = workbook.createSheet("Header Wise", 1);
            u = new utils();


            // The title rows are merged: columns 0 to 12 on Item Wise, and columns 0 to 5 on
            // Header Wise, which covers its six columns.
            sheet.mergeCells(0, row, 12, row);
            sheet1.mergeCells(0, row1, 5, row1);
            // The Item Wise title is user_text followed by ": " and from_date.
            if (user_text.equals(constants.const_title_purchase_invoice)) {
                Label header_doc = new Label(0, row, user_text + ": " + from_date, bold_format);
                sheet.addCell(header_doc);
            } else  {
                Label header_doc = new Label(0, row, user_text + ": " + from_date, bold_format);
                sheet.addCell(header_doc);

            }

            // The Header Wise title always uses the purchase-invoice title constant, whatever
            // user_text holds.
            Label header_doc = new Label(0, row, constants.const_title_purchase_invoice + ": " + from_date, bold_format);
            sheet1.addCell(header_doc);

            // Each helper writes only its own sheet with its own counter, so the call order does
            // not change the layout. Both must finish before write() below.
            getdataone(arr_date_report);
            getdatatwo(arr_date_report);

            // Writes both sheets into the file before the file is handed to the fragment; close()
            // follows the toasts.
            workbook.write();
            try {
                if (outputfile.exists()) {
                    try {
                        // The authority is the application package name plus ".provider", and the
                        // URI goes to the fragment together with the File.
                        Uri contentUri = FileProvider.getUriForFile(c, c.getApplicationContext().getPackageName() + ".provider", outputfile);
                        fdrp.file_generated(contentUri,outputfile);
                    } catch (ActivityNotFoundException e) {
                    }
                } else {
                    // Shown when the file is missing after writing; the "Done" toast below follows
                    // in either branch.
                    Toast.makeText(c.getApplicationContext(), "File path is incorrect.", Toast.LENGTH_LONG).show();
                }

                Toast.makeText(c, "Done", Toast.LENGTH_LONG).show();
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
     * Fills Header Wise. It moves row1 to the header row and writes six column headers, then one
     * row per purchase with the 1-based serial j. On a fresh instance, two purchases go to rows 2
     * and 3 with serials 1 and 2. Quantity and value are read from the purchase header itself, not
     * summed from its items.
     */
    private void getdatatwo(ArrayList<struct_purchase_info> arr_date_report) throws WriteException {
        utils u = new utils();
        row1++;
        Label row_name1 = new Label(0, row1, "Sr ", bold_format);
        sheet1.setColumnView(0, 7);

        Label row_item_name1 = new Label(1, row1, "Document number ", bold_format);
        sheet1.setColumnView(1, 20);

        Label row_item_bill_reference1 = new Label(2, row1, "Bill Reference", bold_format);
        sheet1.setColumnView(2, 20);

        Label row_item_vendor1 = new Label(3, row1, "Vendor name ", bold_format);
        sheet1.setColumnView(3, 18);

        Label row_item_qty1 = new Label(4, row1, "Quantity ", bold_format);
        sheet1.setColumnView(4, 18);

        Label row_item_total1 = new Label(5, row1, "Value ", bold_format);
        sheet1.setColumnView(5, 18);

        sheet1.addCell(row_name1);
        sheet1.addCell(row_item_name1);
        sheet1.addCell(row_item_vendor1);
        sheet1.addCell(row_item_qty1);
        sheet1.addCell(row_item_total1);
        sheet1.addCell(row_item_bill_reference1);
        int j = 0;
        row1++;
        for (int i = 0; i < arr_date_report.size(); i++) {
            // Debug log of the list size and the current row1 for each purchase written.
            Log.d("sheettwosetting", "sheettwosetting: " + arr_date_report.size());
            Log.d("sheettwosetting", "row1: " + row1);
            struct_purchase_h sbh = arr_date_report.get(i).getSbh();
            Log.d("sheettwosetting", "row1: " + row1);
            j++;
            Label row_name = new Label(0, row1, String.valueOf(j), border_format);
            sheet1.addCell(row_name);

            Label row_item_name = new Label(1, row1, sbh.getDocument(), border_format);
            sheet1.addCell(row_item_name);

            Label row_item_bill_reference = new Label(2, row1, sbh.getBill_reference(), border_format);
            sheet1.addCell(row_item_bill_reference);

            // getVendor() must be non-null; its getValue() supplies the vendor name.
            Label row_item_vendor = new Label(3, row1, sbh.getVendor().getValue(), border_format);
            sheet1.addCell(row_item_vendor);

            // Quantity and value are formatted by utils and passed through Float.valueOf into
            // Number cells.
            Number row_item_qty = new Number(4, row1, Float.valueOf(u.get_qty_format_new(sbh.getQty())), border_format);
            sheet1.addCell(row_item_qty);

            Number row_item_total = new Number(5, row1, Float.valueOf(u.get_currency_format_new(sbh.getValue())), border_format);
            sheet1.addCell(row_item_total);

            row1++;
        }

    }

    /**
     * Fills Item Wise. It moves row to the header row and writes fourteen column headers, then one
     * row per item of each purchase. Each item row repeats the purchase's date, document, vendor
     * ID and vendor name. num counts across all purchases: one with 2 items followed by one with 3
     * gives serials 1 to 5 on rows 2 to 6. A purchase with an empty item list adds no row.
     */
    private void getdataone(ArrayList<struct_purchase_info> arr_date_report) throws WriteException {
        row++;
        Label row_name = new Label(0, row, "Sr ", bold_format);
        sheet.setColumnView(0, 8);

        Label row_date = new Label(1, row, "Date: ", bold_format);
        sheet.setColumnView(1, 12);

        Label row_doc = new Label(2, row, "Document# ", bold_format);
        sheet.setColumnView(2, 12);


        Label row_item_vendor_id = new Label(3, row, "Vendor ID", bold_format);
        sheet.setColumnView(3, 12);
        Label row_item_vendor = new Label(4, row, "Vendor", bold_format);
        sheet.setColumnView(4, 12);
        Label row_item_id = new Label(5, row, "Material Id", bold_format);
        sheet.setColumnView(5, 12);

        Label row_item_name = new Label(6, row, "Material Name", bold_format);
        sheet.setColumnView(6, 12);


        // Columns 7 to 10 get no setColumnView call, so they keep the sheet's default width.
        Label row_item_qty = new Label(7, row, "Quantity", bold_format);

        Label row_item_unit = new Label(8, row, "Unit", bold_format);

        Label row_item_price = new Label(9, row, "Price", bold_format);

        Label row_item_total = new Label(10, row, "Value", bold_format);


        Label row_state = new Label(11, row, "Status", bold_format);
        sheet.setColumnView(11, 12);

        Label row_remarks = new Label(12, row, "Remarks", bold_format);
        sheet.setColumnView(12, 12);

        Label row_imei = new Label(13, row, "IMEI number", bold_format);
        sheet.setColumnView(13, 12);


        // The headers are added in a different order from how they were built, which changes
        // nothing because each Label carries its own column and row.
        sheet.addCell(row_item_vendor_id);
        sheet.addCell(row_name);
        sheet.addCell(row_item_vendor);
        sheet.addCell(row_date);
        sheet.addCell(row_item_id);
        sheet.addCell(row_item_name);

        sheet.addCell(row_item_price);
        sheet.addCell(row_item_qty);
        sheet.addCell(row_item_total);
        sheet.addCell(row_doc);
        sheet.addCell(row_item_unit);
        sheet.addCell(row_state);
        sheet.addCell(row_remarks);
        sheet.addCell(row_imei);

        int num = 0;
        row++;
        for (int i = 0; i < arr_date_report.size(); i++) {
            struct_purchase_h sbh = arr_date_report.get(i).getSbh();
            ArrayList<struct_purchase_i> sbi_list = arr_date_report.get(i).getSpi_list();

            for (int j = 0; j < sbi_list.size(); j++) {
                num = num + 1;
                Label row_num = new Label(0, row, String.valueOf(num), border_format);
                sheet.addCell(row_num);

                // The date comes from the purchase's millisecond timestamp, formatted by utils.
                Label row_date_val = new Label(1, row, u.get_date_from_ms(sbh.getDateinms()), border_format);
                sheet.addCell(row_date_val);

                Label row_doc_val = new Label(2, row, sbh.getDocument(), border_format);
                sheet.addCell(row_doc_val);

                Label row_vendor_id_val = new Label(3, row, sbh.getVendor_id(), border_format);
                sheet.addCell(row_vendor_id_val);

                Label row_vendor_val = new Label(4, row, sbh.getVendor().getValue(), border_format);
                sheet.addCell(row_vendor_val);

                Label row_item_val = new Label(5, row, sbi_list.get(j).getId(), border_format);
                sheet.addCell(row_item_val);


                Label row_mat_name_val = new Label(6, row, sbi_list.get(j).getName(), border_format);
                sheet.addCell(row_mat_name_val);

                // Quantity, price and net value become Number cells through Float.valueOf of the
                // utils-formatted values, so the sheet holds them as numbers rather than text.
                Number row_qty_val = new Number(7, row, Float.valueOf(u.get_qty_format_new(sbi_list.get(j).getQty())), border_format);
                sheet.addCell(row_qty_val);

                Label row_mat_unit_val = new Label(8, row, sbi_list.get(j).getUnit(), border_format);
                sheet.addCell(row_mat_unit_val);

                Number row_price_val = new Number(9, row, Float.valueOf(u.get_currency_format_new(sbi_list.get(j).getPrice())), border_format);
                sheet.addCell(row_price_val);

                Number row_total_val = new Number(10, row, Float.valueOf(u.get_currency_format_new(sbi_list.get(j).getNet_value())), border_format);
                sheet.addCell(row_total_val);


                // The state maps as follows: the open constant gives "Open", the deleted constant
                // gives "Deleted", and any other value gives a blank. A null state leaves column
                // 11 with no cell for that row.
                if (sbh.getState() != null) {
                    if (sbh.getState().equals(constants.const_state_open)) {
                        Label bookedLabel = new Label(11, row, "Open", border_format);
                        sheet.addCell(bookedLabel);
                    } else if (sbh.getState().equals(constants.const_state_deleted)) {
                        Label delete = new Label(11, row, "Deleted", border_format);
                        sheet.addCell(delete);
                    } else {
                        Label delete = new Label(11, row, " ", border_format);
                        sheet.addCell(delete);
                    }
                }

                // Null remarks or IMEI are written as a single space, so each data row still has a
                // bordered cell in columns 12 and 13.
                if (sbi_list.get(j).getItem_remarks() != null) {
                    Label row_remarks_val = new Label(12, row, sbi_list.get(j).getItem_remarks(), border_format);
                    sheet.addCell(row_remarks_val);
                } else {
                    Label row_remarks_val = new Label(12, row, " ", border_format);
                    sheet.addCell(row_remarks_val);
                }

                if (sbi_list.get(j).getItem_imei() != null) {
                    Label row_imei_val = new Label(13, row, sbi_list.get(j).getItem_imei(), border_format);
                    sheet.addCell(row_imei_val);
                } else {
                    Label row_imei_val = new Label(13, row, " ", border_format);
                    sheet.addCell(row_imei_val);
                }

                row++;
            }
        }
    }

    /**
     * Writes a booking's document number (bold, 12 pt), then the customer ID, customer name and
     * date, down column 1 of the Item Wise sheet. One blank row follows the document line. Returns
     * the next free row: from 4 it writes rows 4, 6, 7 and 8 and returns 9. It neither reads nor
     * changes the row field, and sheet must already be set by createxls.
     */
    public int header(int row, struct_booking_h sbh, struct_profile sp) throws WriteException {
        WritableFont orange12PtFont = new WritableFont(WritableFont.ARIAL, 12);
        orange12PtFont.setBoldStyle(WritableFont.BOLD);
        WritableCellFormat headerFormatOrange = new WritableCellFormat(orange12PtFont);

        Label header_doc = new Label(1, row, "Document# " + sbh.getDocument(), headerFormatOrange);
        sheet.addCell(header_doc);
        row = row + 2;
        Label header_customer_id = new Label(1, row, "Customer ID : " + sbh.getCustomer_id());
        sheet.addCell(header_customer_id);
        row++;
        Label header_customer_name = new Label(1, row, "Customer: " + sbh.getCustomer().getName());
        sheet.addCell(header_customer_name);
        row++;
        utils u = new utils();
        Label header_date = new Label(1, row, "Date: " + u.get_date_from_ms(sbh.getDateinms()));
        sheet.addCell(header_date);
        row++;

        return row;
    }
}
