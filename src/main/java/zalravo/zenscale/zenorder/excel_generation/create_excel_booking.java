/*
 * Builds an Excel workbook of booking report data with two sheets and writes it to booking.xls at
 * the root of external storage. The item-wise sheet gets one row per line item, and the
 * header-wise sheet gets one row per document. createxls sets up the shared cell formats and the
 * title rows, then calls sheetonesetting and sheettwosetting, writes and closes the workbook, and
 * passes a FileProvider URI to the report fragment. The two sheet methods share the row counters
 * and formats held in fields, so they must run after createxls has created the sheets and formats.
 * header also writes to the item-wise sheet, but only its returned row number tells the caller
 * where it stopped.
 */
package zalravo.zenscale.zenorder.excel_generation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.util.Log;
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
import jxl.write.Number;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.booking.struct_tax_entries;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.reports.booking.date_report.frag_date_report;
import zalravo.zenscale.zenorder.reports.booking.date_report.struct_booking_info;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class create_excel_booking {

    /**
     * Next row to write on the item-wise sheet (row) and on the header-wise sheet (row1). They
     * start at 0 and are only ever incremented, so their values carry over between calls on the
     * same instance.
     */
    int row = 0, row1 = 0;
    /**
     * Assigned in createxls; header writes to sheet, so it depends on createxls having created it
     * first.
     */
    WritableWorkbook workbook;
    WritableSheet sheet;
    private WritableSheet sheetinvoice;
    Context context;
    frag_date_report fdr;
    utils utilities;
    /**
     * The font and the two formats are built at the start of createxls, before either sheet method
     * runs. Bold is used for title and heading cells, and border is used for data cells.
     */
    private WritableFont font_style;
    private WritableCellFormat bold_format;
    private WritableCellFormat border_format;
    /**
     * Read from the default shared preferences on each createxls call. It decides how the Price
     * column of the item-wise sheet is computed.
     */
    private boolean inclusive_tax = false;
    int mode_selected;

    /**
     * Keeps the context for preferences, resources, the FileProvider authority and toasts, and the
     * fragment that is given the generated file.
     */
    public create_excel_booking(Context context, frag_date_report frg) {
        this.context = context;
        this.fdr = frg;
    }


    /**
     * Exports the given bookings to one workbook. Any "/" in the document number is replaced with
     * "_", so "A/12" appears as "A_12" in both title cells. Every failure is caught and printed,
     * and the method returns normally without calling the fragment.
     */
    public void createxls(ArrayList<struct_booking_info> sbh_lst, String fdoc_number, String title){
        @SuppressWarnings("unused")
        Label label;
        String doc_number;
        if(fdoc_number.contains("/")){
            doc_number = fdoc_number.replace("/","_");
        }else {
            doc_number = fdoc_number;
        }

        WorkbookSettings ws = new WorkbookSettings();
        // Locale used by jxl for the workbook it writes.
        ws.setLocale(new Locale("en", "EN"));
        // The preference key comes from a string resource, and the value defaults to false when
        // the key has never been set.
        inclusive_tax = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean(context.getResources().getString(R.string.key_sales_inclusive_tax), false);
        try {
            font_style = new WritableFont(WritableFont.ARIAL, 10);
            font_style.setBoldStyle(WritableFont.BOLD);
            bold_format = new WritableCellFormat(font_style); /** setting format/style*/
            bold_format.setBorder(Border.ALL, BorderLineStyle.THIN);
            bold_format.setWrap(true);
            bold_format.setAlignment(Alignment.CENTRE);
            bold_format.setVerticalAlignment(VerticalAlignment.CENTRE);

            border_format = new WritableCellFormat();
            border_format.setBorder(Border.ALL, BorderLineStyle.THIN);
            border_format.setWrap(true);
            border_format.setAlignment(Alignment.CENTRE);
            border_format.setVerticalAlignment(VerticalAlignment.CENTRE);

            // The path is fixed, so every export is written to the same file name.
            String fname = Environment.getExternalStorageDirectory()+ "/booking.xls";/** file creation instance*/

            File file = new File(fname);
            workbook = Workbook.createWorkbook(file, ws);
            // Index 0 puts the item-wise sheet first and the header-wise sheet second.
            sheet = workbook.createSheet("Item wise", 0);
            sheetinvoice = workbook.createSheet("Header wise", 1);

            utilities = new utils();
            // The title row spans columns 0 to 26, which are the 27 columns the item-wise headings
            // use; the header-wise title spans its 14 columns, 0 to 13.
            sheet.mergeCells(0, row, 26, row);
            sheetinvoice.mergeCells(0, row1, 13, row1);
            if (title.equals(constants.const_title_booking) || title.equals(constants.const_title_saleorder)||title.equals(constants.const_title_invoicing)) {
                label = new Label(0, row, title + ": " + doc_number, bold_format);
                sheet.addCell(label);
            } else {
                label = new Label(0, row, title + ": " + doc_number,bold_format);
                sheet.addCell(label);
            }
            // The header-wise title uses the invoicing title whatever title was passed. It is
            // placed at row, which on a fresh instance equals row1, since both are still 0.
            label = new Label(0, row, constants.const_title_invoicing + " : " + doc_number,bold_format);
            sheetinvoice.addCell(label);
            // Both sheets must be filled before write, because jxl writes out only the cells added
            // up to that call.
            sheetonesetting(sbh_lst);
            sheettwosetting(sbh_lst);

        // Serialises both sheets to the file; close follows, after the file has been handed off.
        workbook.write();
            try {

                if (file.exists()) {
                    /** filepath and name of the file to be opened*/
                    try {
                        // The authority is the package name plus ".provider", and it must match a
                        // FileProvider declared by the app. If the file's location is not covered
                        // by that provider, getUriForFile throws IllegalArgumentException.
                        Uri apkURI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                        Log.e("createExcel", "apkURI: " + apkURI);
                        // Passes both the content URI and the File to the fragment.
                        fdr.file_generated(apkURI,file);
                    } catch (ActivityNotFoundException e) {

                    }

                } else {
                     /** filepath is incorrect*/
                    Toast.makeText(context.getApplicationContext(),"File path is incorrect.",Toast.LENGTH_LONG).show(); /** please check the path.*/
                }

                // This toast is shown whether or not the file was found.
                Toast.makeText(context,"Done",Toast.LENGTH_LONG).show();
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
     * Writes a two-row heading and then one row per line item across all bookings. Header fields
     * such as date, customer and agent are repeated on every item row of their booking. Columns 15
     * to 22 form four rate/value pairs under the merged Discount, IGST, CGST and SGST headings.
     */
    private void sheetonesetting(ArrayList<struct_booking_info> sbh_lst) throws WriteException {
        // On a fresh instance this moves to row 1, just below the title.
        row++;
        Label label = new Label(0, row, "Sr ", bold_format);
        // Column widths are in characters. The last setColumnView call for a column sets its final
        // width.
        sheet.setColumnView(0, 7);
        Label date = new Label(1, row, "Date ", bold_format);
        sheet.setColumnView(1, 12);
        Label document = new Label(2, row, "Document# ", bold_format);
        sheet.setColumnView(2, 12);
        Label customer_id = new Label(3, row, "Customer ID", bold_format);
        sheet.setColumnView(3, 12);
        Label customer = new Label(4, row, "Customer", bold_format);
        sheet.setColumnView(4, 12);
        Label mobile = new Label(5, row, "Customer Mobile", bold_format);
        sheet.setColumnView(5, 12);
        Label gst=new Label(6,row,"Customer GSTIN", bold_format);
        sheet.setColumnView(6,12);
        Label agent_id = new Label(7, row, "Agent ID", bold_format);
        sheet.setColumnView(7, 12);
        Label agent = new Label(8, row, "Agent", bold_format);
        sheet.setColumnView(8, 12);
        Label item_id = new Label(9, row, "Material Id", bold_format);
        sheet.setColumnView(9, 12);
        Label item = new Label(10, row, "Material Name", bold_format);
        sheet.setColumnView(10, 20);
        Label qty = new Label(11, row, "Quantity", bold_format);
        sheet.setColumnView(11, 12);
        Label unit = new Label(12, row, "Unit", bold_format);
        sheet.setColumnView(12, 12);
        Label rate = new Label(13, row, "Price", bold_format);
        sheet.setColumnView(13, 12);
        Label hsn = new Label(14, row, "HSN Code", bold_format);
        sheet.setColumnView(14, 12);
        Label disc = new Label(15, row, "Discount", bold_format);
        sheet.setColumnView(15, 20);
        // Discount spans its rate and value columns. IGST, CGST and SGST below are merged over two
        // columns the same way.
        sheet.mergeCells(15, row, 16, row);
        Label igst = new Label(17, row, "IGST", bold_format);
        sheet.setColumnView(17, 18);
        sheet.mergeCells(17, row, 18, row);
        Label cgst = new Label(19, row, "CGST", bold_format);
        sheet.setColumnView(19, 18);
        sheet.mergeCells(19, row, 20, row);
        Label sgst = new Label(21, row, "SGST", bold_format);
        sheet.setColumnView(21, 18);
        sheet.mergeCells(21, row, 22, row);
        Label value = new Label(23, row, "Value", bold_format);
        sheet.setColumnView(23, 12);
        Label status = new Label(24, row, "Status", bold_format);
        sheet.setColumnView(24, 12);
        Label remarks = new Label(25, row, "Remarks", bold_format);
        sheet.setColumnView(25, 12);
        Label imei_no=new Label(26,row,"IMEI number",bold_format);
        sheet.setColumnView(26,12);

        // Second heading row for the rate/value sub-labels. Its narrower widths replace the
        // earlier ones, so column 15 ends at 8 rather than 20, and 17, 19 and 21 end at 8 rather
        // than 18.
        row++;
        Label labelsgst = new Label(15, row, "Rate", bold_format);
        sheet.setColumnView(15, 8);
        Label labelsgst1 = new Label(16, row, "Value", bold_format);
        sheet.setColumnView(16, 10);
        Label igst_rate = new Label(17, row, "Rate", bold_format);
        sheet.setColumnView(17, 8);
        Label igst_value = new Label(18, row, "Value", bold_format);
        sheet.setColumnView(18, 10);
        Label cgst_rate = new Label(19, row, "Rate", bold_format);
        sheet.setColumnView(19, 8);
        Label cgst_value = new Label(20, row, "Value", bold_format);
        sheet.setColumnView(20, 10);
        Label sgst_rate = new Label(21, row, "Rate", bold_format);
        sheet.setColumnView(21, 8);
        Label sgst_value = new Label(22, row, "Value", bold_format);
        sheet.setColumnView(22, 10);
        // Each Label already holds the row it was built with, so the first-row headings built
        // before row++ still land on the first heading row. The order of these addCell calls
        // therefore does not change the layout.
        sheet.addCell(igst);
        sheet.addCell(cgst);
        sheet.addCell(sgst);
        sheet.addCell(disc);
        sheet.addCell(labelsgst1);
        sheet.addCell(labelsgst);
        sheet.addCell(igst_value);
        sheet.addCell(igst_rate);
        sheet.addCell(cgst_value);
        sheet.addCell(cgst_rate);
        sheet.addCell(sgst_rate);
        sheet.addCell(sgst_value);
        sheet.addCell(label);
        sheet.addCell(customer_id);
        sheet.addCell(customer);
        sheet.addCell(agent_id);
        sheet.addCell(agent);
        sheet.addCell(date);
        sheet.addCell(item_id);
        sheet.addCell(item);
        sheet.addCell(rate);
        sheet.addCell(qty);
        sheet.addCell(value);
        sheet.addCell(document);
        sheet.addCell(unit);
        sheet.addCell(status);
        sheet.addCell(remarks);
        sheet.addCell(hsn);
        sheet.addCell(mobile);
        sheet.addCell(gst);
        sheet.addCell(imei_no);

        // On a fresh instance the data starts at row 3, after the title and the two heading rows.
        row++;
        // The serial number runs across all items of all bookings; it does not restart for each
        // booking.
        int sr_no = 0;
        int length = sbh_lst.size();
        struct_booking_h sbh;
        ArrayList<struct_booking_i> sbi_lst;
        int sbi_length = 0;
        Label au_gstn_entry;
        Label au_gstin;
        Number au_qty;
        Label au_unit;
        Number au_price;

        Number au_igst_value;
        Number au_igst_rate;
        Label blank2;

        Number au_cgst_value;
        Number au_cgst_rate;
        Label blank4;
        Number au_sgst_value;
        Number au_sgst_rate;
        Label blank6;

        Label au_remarks;
        Number au_value;
        Label au_state;
        Label au_gst_label;

        Label au_imei_no;
        // A booking with no items adds no rows to this sheet.
        for (int i = 0; i < length; i++) {
            sbh = sbh_lst.get(i).getSbh();
            sbi_lst = sbh_lst.get(i).getSbi();
            // Customer and GSTIN must be non-null for each booking, because the GSTIN is later
            // checked with length().
            Log.e("gst in excel", "sheetonesetting: "+sbh.getCustomer().getGstn_no() );
            sbi_length = sbi_lst.size();
            for (int j = 0; j < sbi_length; j++) {
                sr_no++;
                label = new Label(0, row, String.valueOf(sr_no), border_format);
                sheet.addCell(label);/** label of srno cell*/
                label = new Label(1, row, utilities.get_date_from_ms(sbh.getDateinms()), border_format);
                sheet.addCell(label);
                label = new Label(2, row, sbh.getDocument(), border_format);
                sheet.addCell(label);
                label = new Label(3, row, String.valueOf(sbh.getCustomer_id()), border_format);
                sheet.addCell(label);
                label = new Label(4, row, sbh.getCustomer().getName(), border_format);
                sheet.addCell(label);
                // A mobile number of 0 is shown as "-".
                if (sbh.getCustomer().getMobile()==0) {
                    au_gstn_entry = new Label(5, row, "-", border_format);
                    sheet.addCell(au_gstn_entry);
                } else {
                    au_gstn_entry = new Label(5, row, String.valueOf(sbh.getCustomer().getMobile()), border_format);
                    sheet.addCell(au_gstn_entry);
                }
                if (sbh.getCustomer().getGstn_no().length()>0) {
                    au_gstin = new Label(6, row, String.valueOf(sbh.getCustomer().getGstn_no()), border_format);
                    sheet.addCell(au_gstin);
                } else {
                    au_gstin = new Label(6, row, "-", border_format);
                    sheet.addCell(au_gstin);
                }
                // The agent id decides the branch but the agent object supplies the values, so
                // getAgent must be non-null whenever getAgent_id is.
                if (sbh.getAgent_id() != null) {
                    label = new Label(7, row, sbh.getAgent().getKey(), border_format);
                    sheet.addCell(label);
                    label = new Label(8, row, sbh.getAgent().getName(), border_format);
                    sheet.addCell(label);
                } else {
                    label = new Label(7, row, "-", border_format);
                    sheet.addCell(label);
                    label = new Label(8, row, "-", border_format);
                    sheet.addCell(label);
                }

                label = new Label(9, row, String.valueOf(sbi_lst.get(j).getId()), border_format);
                sheet.addCell(label);

                label = new Label(10, row, sbi_lst.get(j).getName(), border_format);
                sheet.addCell(label);

                // A quantity of 0 or less leaves column 11 without any cell. The formatted text
                // must parse as a float, or Float.valueOf throws NumberFormatException, which none
                // of the catches in createxls handle.
                if(sbi_lst.get(j).getQty()>0){
                    au_qty=new Number(11, row, Float.valueOf(utilities.get_qty_format_new(sbi_lst.get(j).getQty())), border_format);
                    sheet.addCell(au_qty);
                }
                au_unit=new Label(12, row, sbi_lst.get(j).getUnit(), border_format);
                sheet.addCell(au_unit);

                // With inclusive tax, the price is the item's value plus its discount value, for
                // example 90 plus 10 gives 100. Otherwise the stored price is used.
                if(inclusive_tax){
                    float inc_price = sbi_lst.get(j).getValue()+ sbi_lst.get(j).getDiscount_value();
                    au_price=new Number(13, row, Float.valueOf(utilities.get_currency_format_new(inc_price)), border_format);
                    sheet.addCell(au_price);
                }else {
                    au_price=new Number(13, row, Float.valueOf(utilities.get_currency_format_new(sbi_lst.get(j).getPrice())), border_format);
                    sheet.addCell(au_price);
                }
                au_gst_label=new Label(14,row,String.valueOf(sbi_lst.get(j).getHsn_code()),border_format);
                sheet.addCell(au_gst_label);

                // Tax columns are filled from the entries only when the tax is non-zero and the
                // list exists. Entries of any other type write nothing.
                if(sbi_lst.get(j).getTax()!=0&&sbi_lst.get(j).getTax_entries()!=null) {
                    for(struct_tax_entries ste:sbi_lst.get(j).getTax_entries()){
                        if(ste.getType().equals("IGST")) {
                            // IGST takes the full rate from the tax struct, while CGST and SGST
                            // each take half of it, so a rate of 18 shows as 9 in each. The
                            // amounts come from each entry's own value.
                            au_igst_rate=new Number(17,row,Float.valueOf(utilities.get_currency_format_new(sbi_lst.get(j).getTax_struct().getRate())),border_format);
                            sheet.addCell(au_igst_rate);
                            au_igst_value=new Number(18,row,Float.valueOf(utilities.get_currency_format_new(ste.getValue())),border_format);
                            sheet.addCell(au_igst_value);
                            blank2=new Label(19,row,"-",border_format);
                            sheet.addCell(blank2);
                            blank2=new Label(20,row,"-",border_format);
                            sheet.addCell(blank2);
                            blank2=new Label(21,row,"-",border_format);
                            sheet.addCell(blank2);
                            blank2=new Label(22,row,"-",border_format);
                            sheet.addCell(blank2);
                        }else if(ste.getType().equals("CGST")){
                            au_cgst_rate=new Number(19,row,Float.valueOf(utilities.get_currency_format_new(sbi_lst.get(j).getTax_struct().getRate()/2)),border_format);
                            sheet.addCell(au_cgst_rate);
                            au_cgst_value=new Number(20,row,Float.valueOf(utilities.get_currency_format_new(ste.getValue())),border_format);
                            sheet.addCell(au_cgst_value);
                            // A CGST or SGST entry marks the IGST pair with "-". If only one of
                            // CGST and SGST is present, the other pair's columns stay empty.
                            blank4=new Label(17,row,"-",border_format);
                            sheet.addCell(blank4);
                            blank4=new Label(18,row,"-",border_format);
                            sheet.addCell(blank4);
                        }else if(ste.getType().equals("SGST")){
                            au_sgst_rate=new Number(21,row,Float.valueOf(utilities.get_currency_format_new(sbi_lst.get(j).getTax_struct().getRate()/2)),border_format);
                            sheet.addCell(au_sgst_rate);
                            au_sgst_value=new Number(22,row,Float.valueOf(utilities.get_currency_format_new(ste.getValue())),border_format);
                            sheet.addCell(au_sgst_value);
                            blank6=new Label(17,row,"-",border_format);
                            sheet.addCell(blank6);
                            blank6=new Label(18,row,"-",border_format);
                            sheet.addCell(blank6);
                        }
                    }
                }else {
                    // Without tax entries, all six tax cells get the text "0.0" rather than
                    // numbers.
                    Label igst_r = new Label(17,row,"0.0",border_format);
                    sheet.addCell(igst_r);
                    Label igst_v = new Label(18,row,"0.0",border_format);
                    sheet.addCell(igst_v);
                    Label cgst_r = new Label(19,row,"0.0",border_format);
                    sheet.addCell(cgst_r);
                    Label cgst_v = new Label(20,row,"0.0",border_format);
                    sheet.addCell(cgst_v);
                    Label sgst_r = new Label(21,row,"0.0",border_format);
                    sheet.addCell(sgst_r);
                    Label sgst_v = new Label(22,row,"0.0",border_format);
                    sheet.addCell(sgst_v);
                }
                if(sbi_lst.get(j).getDiscount_value()!=0){
                    au_value=new Number(15, row, Float.valueOf(utilities.get_currency_format_new(sbi_lst.get(j).getDiscount_rate())), border_format);
                    sheet.addCell(au_value);
                    au_value=new Number(16, row, Float.valueOf(utilities.get_currency_format_new(sbi_lst.get(j).getDiscount_value())), border_format);
                    sheet.addCell(au_value);
                }else {
                    au_value=new Number(15, row, Float.valueOf(utilities.get_currency_format_new(sbi_lst.get(j).getDiscount_rate())), border_format);
                    sheet.addCell(au_value);
                    au_value=new Number(16, row, Float.valueOf(utilities.get_currency_format_new(sbi_lst.get(j).getDiscount_value())), border_format);
                    sheet.addCell(au_value);
                }

                // Column 23 holds the item's net value.
                au_value=new Number(23, row, Float.valueOf(utilities.get_currency_format_new(sbi_lst.get(j).getNet_value())), border_format);
                sheet.addCell(au_value);

                // A null state leaves the Status cell empty. A state that matches none of the four
                // constants shows "-".
                if (sbh.getState() != null) {
                    if (sbh.getState().equals(constants.const_state_open)) {
                        au_state = new Label(24, row, "Open", border_format);
                        sheet.addCell(au_state);
                    }else if(sbh.getState().equals(constants.const_state_deleted)){
                        au_state = new Label(24, row, "Deleted", border_format);
                        sheet.addCell(au_state);
                    } else if(sbh.getState().equals(constants.const_state_SO_converted_invoice)){
                        au_state = new Label(24, row, "Converted to Invoice", border_format);
                        sheet.addCell(au_state);
                    }else if(sbh.getState().equals(constants.const_state_booking_converted_SO)){
                        au_state = new Label(24, row, "Converted to Sales Order", border_format);
                        sheet.addCell(au_state);
                    }else {
                        au_state = new Label(24, row, "-", border_format);
                        sheet.addCell(au_state);
                    }
                }

                // A null remark becomes a single space, so the cell still exists and gets the
                // border format. The IMEI column below is handled the same way.
                if(sbi_lst.get(j).getItem_remarks()!=null){
                    au_remarks=new Label(25,row,sbi_lst.get(j).getItem_remarks(),border_format);
                    sheet.addCell(au_remarks);}
                else {
                    au_remarks=new Label(25,row," ",border_format);
                    sheet.addCell(au_remarks);}
                if(sbi_lst.get(j).getItem_imei()!=null){
                    au_imei_no=new Label(26,row,sbi_lst.get(j).getItem_imei(),border_format);
                    sheet.addCell(au_imei_no);
                }else {
                    au_imei_no=new Label(26,row," ",border_format);
                    sheet.addCell(au_imei_no);
                }
                // Moves to the next row after each item, so row ends one past the last data row.
                row++;
            }
        }
    }

    /**
     * Writes a two-row heading and then one row per booking with its totals, discount, coupon and
     * payment split. It uses the shared row1 counter and formats, but creates its own local utils
     * instance.
     */
    private void sheettwosetting(ArrayList<struct_booking_info> sbh_lst) throws WriteException {
        @SuppressWarnings("unused")
        Label label;
        struct_booking_h sbh;
        int length = sbh_lst.size();
        utils utilities = new utils();
        Number numb;
        Label cell;
        // On a fresh instance the headings go on rows 1 and 2, and the data starts at row 3.
        row1++;
        label = new Label(0, row1, "Sr ", bold_format);
        sheetinvoice.setColumnView(0, 7);
        Label document = new Label(1, row1, "Document number ", bold_format);
        sheetinvoice.setColumnView(1, 20);

        Label disc = new Label(5, row1, "Discount ", bold_format);
        sheetinvoice.setColumnView(5, 18);
        // Discount spans columns 5 to 6, Discount Coupon spans 7 to 10, and Payment Mode spans 11
        // to 13. The second heading row fills the sub-labels under each of them.
        sheetinvoice.mergeCells(5,row1,6,row1);

        Label customer = new Label(2, row1, "Customer name ", bold_format);
        sheetinvoice.setColumnView(2, 18);
        Label qty = new Label(3, row1, "Quantity ", bold_format);
        sheetinvoice.setColumnView(3, 18);
        Label value = new Label(4, row1, "Value ", bold_format);
        sheetinvoice.setColumnView(4, 18);

        Label discount_coupon = new Label(7, row1, "Discount Coupon ", bold_format);
        sheetinvoice.setColumnView(7, 20);
        sheetinvoice.mergeCells(7,row1,10,row1);
        Label payment = new Label(11, row1, "Payment Mode ", bold_format);
        sheetinvoice.setColumnView(11, 20);
        sheetinvoice.mergeCells(11,row1,13,row1);

        // Sub-heading widths replace the earlier ones. For example, column 7 ends at 15 rather
        // than 20, and columns 5 and 11 end at 14.
        row1++;
        Label dcc = new Label(7, row1, "Code", bold_format);
        sheetinvoice.setColumnView(7, 15);
        Label dcd = new Label(8, row1, "Description", bold_format);
        sheetinvoice.setColumnView(8, 15);
        Label dcr = new Label(9, row1, "Rate", bold_format);
        sheetinvoice.setColumnView(9, 14);
        Label dcv = new Label(10, row1, "Valid upto", bold_format);
        sheetinvoice.setColumnView(10, 14);
        Label card = new Label(11, row1, "Card", bold_format);
        sheetinvoice.setColumnView(11, 14);
        Label cash = new Label(12, row1, "Cash", bold_format);
        sheetinvoice.setColumnView(12, 14);
        Label cheque = new Label(13, row1, "Cheque", bold_format);
        sheetinvoice.setColumnView(13, 14);
        Label dr = new Label(5, row1, "Rate", bold_format);
        sheetinvoice.setColumnView(5, 14);
        Label dv = new Label(6, row1, "Value", bold_format);
        sheetinvoice.setColumnView(6, 14);

        // As on the other sheet, each Label already holds its row, so adding the first-row
        // headings after row1++ still places them on the first heading row.
        sheetinvoice.addCell(payment);
        sheetinvoice.addCell(disc);
        sheetinvoice.addCell(discount_coupon);
        sheetinvoice.addCell(dcd);
        sheetinvoice.addCell(label);
        sheetinvoice.addCell(document);
        sheetinvoice.addCell(dcc);
        sheetinvoice.addCell(dcr);
        sheetinvoice.addCell(card);
        sheetinvoice.addCell(cash);
        sheetinvoice.addCell(dr);
        sheetinvoice.addCell(dv);
        sheetinvoice.addCell(dcv);
        sheetinvoice.addCell(customer);
        sheetinvoice.addCell(qty);
        sheetinvoice.addCell(value);
        sheetinvoice.addCell(cheque);

        row1++;
        int sr_no = 0;
        // Customer must be non-null for each booking. Quantity, value and payment texts must parse
        // as floats, just as on the item-wise sheet.
        for (int i = 0; i < length; i++) {
            sbh = sbh_lst.get(i).getSbh();
            sr_no++;
            label = new Label(0, row1, String.valueOf(sr_no), border_format);
            sheetinvoice.addCell(label);
            label = new Label(1, row1, sbh.getDocument(), border_format);
            sheetinvoice.addCell(label);
            label = new Label(2, row1, sbh.getCustomer().getName(), border_format);
            sheetinvoice.addCell(label);
            numb = new Number(3, row1, Float.valueOf(utilities.get_qty_format_new(sbh.getQty())), border_format);
            sheetinvoice.addCell(numb);
            numb = new Number(4, row1, Float.valueOf(utilities.get_currency_format_new(sbh.getValue())), border_format);
            sheetinvoice.addCell(numb);

            // The discount rate is written only when a discount struct exists with a rate above 0;
            // otherwise it shows "-". The discount value in column 6 is always written as a
            // number.
            if (sbh.getDiscount_struct() != null&&sbh.getDiscount_struct().getRate()>0) {
                numb = new Number(5, row1, Float.valueOf(utilities.get_currency_format_new(sbh.getDiscount_struct().getRate())), border_format);
                sheetinvoice.addCell(numb);

            } else {
                cell = new Label(5, row1, "-", border_format);
                sheetinvoice.addCell(cell);
            }
            numb = new Number(6, row1, Float.valueOf(utilities.get_currency_format_new(sbh.getDiscount_value())), border_format);
            sheetinvoice.addCell(numb);

            /** discount coupon code ,
             * rate ,
             * description*/

            if (sbh.getDiscount_coupon_struct() != null) {
                // Each of the four coupon columns (code, description, rate and validity) shows "-"
                // when the booking has no coupon.
                cell = new Label(7, row1, sbh.getDiscount_coupon_struct().getCode(), border_format);
                sheetinvoice.addCell(cell);
            } else {
                cell = new Label(7, row1, "-", border_format);
                sheetinvoice.addCell(cell);
            }
            if(sbh.getDiscount_coupon_struct()!=null){
                cell = new Label(8, row1, sbh.getDiscount_coupon_struct().getDesc(), border_format);
                sheetinvoice.addCell(cell);
            }else {
                cell = new Label(8, row1, "-", border_format);
                sheetinvoice.addCell(cell);
            }
            if (sbh.getDiscount_coupon_struct() != null) {
                numb = new Number(9, row1, Float.valueOf(utilities.get_currency_format_new(sbh.getDiscount_coupon_struct().getRate())), border_format);
                sheetinvoice.addCell(numb);
            } else {
                cell = new Label(9, row1, "-", border_format);
                sheetinvoice.addCell(cell);
            }
            if (sbh.getDiscount_coupon_struct() != null) {
                // Validity is written through String.valueOf, so it shows the raw stored value and
                // is not formatted as a date.
                cell = new Label(10, row1, String.valueOf(sbh.getDiscount_coupon_struct().getValidity_date()), border_format);
                sheetinvoice.addCell(cell);
            } else {
                cell = new Label(10, row1, "-", border_format);
                sheetinvoice.addCell(cell);
            }

            // Card, cash and cheque amounts are always written as numbers, one column each.
            numb = new Number(11, row1, Float.valueOf(utilities.get_currency_format_new(sbh.getCard_payment())), border_format);
            sheetinvoice.addCell(numb);
            numb = new Number(12, row1, Float.valueOf(utilities.get_currency_format_new(sbh.getCash_payment())), border_format);
            sheetinvoice.addCell(numb);
            numb = new Number(13, row1, Float.valueOf(utilities.get_currency_format_new(sbh.getCheque_payment())), border_format);
            sheetinvoice.addCell(numb);

            row1++;
        }
    }

    /**
     * Writes a small block in column 1 of the item-wise sheet and returns the next free row.
     * Starting at 5, it puts the 12pt bold document line at 5, skips a row, then customer ID at 7,
     * customer at 8 and date at 9, and returns 10. Only the first line has a format; the others
     * use jxl's default format.
     */
    public int header(int row, struct_booking_h selected_sbh, struct_profile rp) throws WriteException {
        Label label;
        WritableFont vendor_font = new WritableFont(WritableFont.ARIAL, 12);
        vendor_font.setBoldStyle(WritableFont.BOLD);
        WritableCellFormat vendor = new WritableCellFormat(vendor_font);
        label = new Label(1, row, "Document# " + selected_sbh.getDocument(), vendor);
        sheet.addCell(label);
        row += 2;
        label = new Label(1, row, "Customer ID : " + selected_sbh.getCustomer_id());
        sheet.addCell(label);
        row++;
        label = new Label(1, row, "Customer: " + selected_sbh.getCustomer().getName());
        sheet.addCell(label);
        row++;
        utils utilities = new utils();
        label = new Label(1, row, "Date: " + utilities.get_date_from_ms(selected_sbh.getDateinms()));
        sheet.addCell(label);
        row++;
        return row;
    }
}
