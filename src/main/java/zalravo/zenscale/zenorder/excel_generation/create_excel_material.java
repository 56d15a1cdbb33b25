/*
 * Exports a list of materials with JExcel to material.xls in the external storage root, then
 * passes a FileProvider content URI and the File to the material report fragment. createxls builds
 * two cell formats and writes a merged title row, a header row and one bordered row per product.
 * It then writes and closes the workbook and shows toasts through the stored Context. A local row
 * counter places everything: the title at row 0, the headers at row 1 and the products from row 2.
 * header writes booking details into the same sheet field, so it works only after createxls has
 * assigned that sheet.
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
import zalravo.zenscale.zenorder.material.struct_opening_stock;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.reports.frag_material_report;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.utils;

public class create_excel_material {
    /**
     * Context used to build the FileProvider URI and to show the toasts.
     */
    Context c;
    /**
     * Assigned only in createxls; header writes through sheet, so it depends on that assignment
     * having happened.
     */
    WritableWorkbook workbook;
    WritableSheet sheet;
    private utils u;
    /**
     * Report fragment that receives the content URI and File through file_generated once the
     * workbook has been written.
     */
    frag_material_report fmr;

    public create_excel_material(Context context, frag_material_report frag_material_report) {
        c = context;
        fmr = frag_material_report;
    }

    /**
     * Builds the whole workbook in one pass. An IOException or a jxl write exception is only
     * printed, and every step after the failing call is skipped, including the fragment callback
     * and the toasts.
     */
    public void createxls(ArrayList<struct_product> material_report_arr) {
        WorkbookSettings wbSettings = new WorkbookSettings();
        // The workbook settings use a fixed en/EN locale whatever the device locale is.
        wbSettings.setLocale(new Locale("en", "EN"));
        try {
            WritableFont font_style = new WritableFont(WritableFont.ARIAL, 10);
            font_style.setBoldStyle(WritableFont.BOLD);
            // Bold, centred, wrapping format with a thin border, used for the title and the column
            // headers. border_format below is the same without bold and is used for every data
            // cell.
            WritableCellFormat bold_format = new WritableCellFormat(font_style);
            bold_format.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);
            bold_format.setWrap(true);
            bold_format.setAlignment(jxl.format.Alignment.CENTRE);
            bold_format.setVerticalAlignment(VerticalAlignment.CENTRE);

            WritableCellFormat border_format = new WritableCellFormat();
            border_format.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);
            border_format.setWrap(true);
            border_format.setAlignment(jxl.format.Alignment.CENTRE);
            border_format.setVerticalAlignment(VerticalAlignment.CENTRE);
            int row = 0;
            // The path never changes, so each export writes over the previous material.xls.
            String path = Environment.getExternalStorageDirectory() + "/material.xls";
            File outputfile = new File(path);

            workbook = Workbook.createWorkbook(outputfile, wbSettings);
            //Excel sheet name. 0 represents first sheet
            sheet = workbook.createSheet("Material List", 0);
            // Merges columns 0 to 12 of row 0 so the title spans all thirteen columns written
            // below.
            sheet.mergeCells(0, row, 12, row);

            Label row1 = new Label(0, row, "Material List", bold_format);
            sheet.addCell(row1);
            u = new utils();
            row++;

            // Column headers go on row 1. setColumnView sets each column's width in characters.
            // The headers are added later in a different order, which changes nothing because each
            // Label carries its own column and row.
            Label row_sr = new Label(0, row, "Sr ", bold_format);
            sheet.setColumnView(0, 8);
            Label row_mat_id = new Label(1, row, "Material ID ", bold_format);
            sheet.setColumnView(1, 12);
            Label row_mat_name = new Label(2, row, "Material Name ", bold_format);
            sheet.setColumnView(2, 20);
            Label row_unit = new Label(3, row, "Unit", bold_format);
            sheet.setColumnView(3, 12);
            Label row_cat_id = new Label(4, row, "Category Code ", bold_format);
            sheet.setColumnView(4, 12);
            Label row_cat_name = new Label(5, row, "Category ", bold_format);
            sheet.setColumnView(5, 12);
            Label row_hsn_code= new Label(6, row, "HSN Code", bold_format);
            sheet.setColumnView(6, 12);
            Label row_tax_rate = new Label(7, row, "Tax Rate", bold_format);
            sheet.setColumnView(7, 12);
            Label row_opening_qty = new Label(8, row, "Opening Quantity", bold_format);
            sheet.setColumnView(8, 12);
            Label row_cp = new Label(9, row, "CP", bold_format);
            sheet.setColumnView(9, 12);

            Label row_sp = new Label(10, row, "SP", bold_format);
            sheet.setColumnView(10, 12);
            Label row_mrp = new Label(11, row, "MRP", bold_format);
            sheet.setColumnView(11, 12);
            Label row_opening_value = new Label(12, row, "Opening Value", bold_format);
            sheet.setColumnView(12, 12);

            sheet.addCell(row_sr);
            sheet.addCell(row_mat_name);
            sheet.addCell(row_cat_name);
            sheet.addCell(row_mat_id);
            sheet.addCell(row_cat_id);
            sheet.addCell(row_hsn_code);
            sheet.addCell(row_tax_rate);
            sheet.addCell(row_opening_value);
            sheet.addCell(row_unit);
            sheet.addCell(row_mrp);
            sheet.addCell(row_opening_qty);
            sheet.addCell(row_cp);
            sheet.addCell(row_sp);

            row++;
            int num = 0;
            // Writes one sheet row per product, starting at row 2, with num as the 1-based serial.
            // For example, three products land on rows 2, 3 and 4 with serials 1, 2 and 3.
            for (int i = 0; i < material_report_arr.size(); i++) {
                num = num + 1;
                Label obj_sr = new Label(0, row, String.valueOf(num), border_format);
                sheet.addCell(obj_sr);
                Label obj_mat_id = new Label(1, row, material_report_arr.get(i).getKey(), border_format);
                sheet.addCell(obj_mat_id);
                Label obj_mat_name = new Label(2, row, material_report_arr.get(i).getValue(), border_format);
                sheet.addCell(obj_mat_name);
                Label obj_unit = new Label(3, row, material_report_arr.get(i).getUnit_value(), border_format);
                sheet.addCell(obj_unit);
                Label obj_cat_code = new Label(4, row, material_report_arr.get(i).getCat_key(), border_format);
                sheet.addCell(obj_cat_code);
                Label obj_cat_name = new Label(5, row, material_report_arr.get(i).getCat_value(), border_format);
                sheet.addCell(obj_cat_name);
                Label obj_hsn_code = new Label(6, row, material_report_arr.get(i).getHsn_code(), border_format);
                sheet.addCell(obj_hsn_code);
                // Column 7 holds the text "0" for every product; nothing is read from the product
                // for it.
                Label obj_tax_rate = new Label(7, row, "0", border_format);
                sheet.addCell(obj_tax_rate);
                // Quantity and prices are formatted by utils and passed through Float.valueOf into
                // Number cells. Columns 9, 10 and 11 receive CP, SP and MRP in that order,
                // matching the headers.
                Number obj_opening_qty = new Number(8, row, Float.valueOf(u.get_qty_format_new(material_report_arr.get(i).getOpening_qty())), border_format);
                sheet.addCell(obj_opening_qty);
                Number obj_mrp = new Number(9, row, Float.valueOf(u.get_currency_format_new(material_report_arr.get(i).getCp())), border_format);
                sheet.addCell(obj_mrp);
                Number obj_cp = new Number(10, row, Float.valueOf(u.get_currency_format_new(material_report_arr.get(i).getSp())), border_format);
                sheet.addCell(obj_cp);
                Number obj_sp = new Number(11, row, Float.valueOf(u.get_currency_format_new(material_report_arr.get(i).getMrp())), border_format);
                sheet.addCell(obj_sp);

                // The opening value is the sum of getOpening_val over the product's opening-stock
                // entries; entries of 150.5 and 49.5 give 200. A null list, or a total of zero or
                // less, writes 0 instead.
                if (material_report_arr.get(i).getSos_arr() != null) {
                    float fl_total = 0;
                    for (struct_opening_stock struct_obj : material_report_arr.get(i).getSos_arr()) {
                        fl_total = fl_total + struct_obj.getOpening_val();
                    }
                    if (fl_total > 0.0) {
                        // The total goes through get_currency_format and then
                        // get_currency_format_new before it becomes a number.
                        Number obj_opening_value = new Number(12, row, Float.valueOf(u.get_currency_format_new(u.get_currency_format(fl_total))), border_format);
                        sheet.addCell(obj_opening_value);
                    } else {
                        Number obj_opening_value = new Number(12, row, 0, border_format);
                        sheet.addCell(obj_opening_value);
                    }
                } else {
                    Number obj_opening_value = new Number(12, row, 0, border_format);
                    sheet.addCell(obj_opening_value);
                }
                row++;
            }


            // write() puts the cells into the file before it is handed to the fragment. close()
            // comes only after the callback and the toasts.
            workbook.write();

            // Closing the workbook

            try {
                if (outputfile.exists()) {
                    try {
                        // The authority is the application package name plus ".provider", and the
                        // resulting URI goes to the fragment together with the File.
                        Uri contentUri = FileProvider.getUriForFile(c, c.getApplicationContext().getPackageName() + ".provider", outputfile);

                        fmr.file_generated(contentUri,outputfile);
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
     * Writes a booking's document number (bold, 12 pt), then the customer ID, customer name and
     * date, all down column 1 of sheet. One blank row follows the document line. Returns the next
     * free row: starting at 4, it writes rows 4, 6, 7 and 8 and returns 9. sbh.getCustomer() must
     * be non-null, and sheet must already be set by createxls.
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
