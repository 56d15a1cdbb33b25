/*
 * Builds an inventory report as a legacy .xls workbook with the jxl library and hands the saved
 * file to the report fragment as a shareable content URI. createxls sets up the workbook settings,
 * cell formats, output file and sheet, writes a merged title row, and then calls sheet1Data.
 * sheet1Data fills the sheet from the sir_list field in rows tracked by the row1 field. createxls
 * then writes the workbook to disk, passes a FileProvider URI to
 * frag_inventory_report.file_generated, shows a toast and closes the workbook. sheetData and
 * header write a per-transaction layout to the separate sheet field, using the row field as their
 * cursor.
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
import jxl.write.Number;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.reports.inventory.date_report.frag_inventory_report;
import zalravo.zenscale.zenorder.reports.inventory.date_report.struct_inevntory_date_report;
import zalravo.zenscale.zenorder.reports.inventory.date_report.struct_inventory_info;
import zalravo.zenscale.zenorder.reports.inventory.date_report.struct_inventory_report;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Holds jxl writer state across calls, so one instance keeps its sheet, formats and row cursors
 * between createxls and its helper methods.
 */
public class create_excel_inventory {
    /**
     * sheet1 is the summary sheet that createxls creates; sheet is the sheet that sheetData and
     * header write to.
     */
    WritableSheet sheet,sheet1;
    WritableWorkbook workbook;
    private WritableCellFormat bold_format,border_format;
    private WorkbookSettings wbSettings;
    private WritableFont font_style;
    /**
     * Row cursors. Each method writes at the current value and then advances it, so every row
     * written depends on the order of the earlier writes.
     */
    int row=0,row1=0;
    /**
     * Set by createxls before sheet1Data runs; sheet1Data reads the report rows from here rather
     * than from its own parameter.
     */
    ArrayList<struct_inventory_report> sir_list;
    /**
     * Created in createxls just before sheet1Data, because the number formatting in sheet1Data
     * goes through this instance.
     */
    private utils utils;
    /**
     * Receives the content URI and File once the workbook has been written and the file is found
     * on disk.
     */
    frag_inventory_report inventoryReportFragment;
    Context context;
    int mode_selected;
    /**
     * Only stores the Android context used for the toasts and FileProvider, and the fragment to
     * notify; no workbook work happens until createxls.
     */
    public create_excel_inventory(Context context, frag_inventory_report inventoryReportFragment)
    {
        this.context=context;
        this.inventoryReportFragment=inventoryReportFragment;
    }
    /**
     * The string is written as the merged title in the first row. The summary table comes from
     * sir_list, and any failure from jxl or file I/O is only printed as a stack trace.
     */
    public void createxls(ArrayList<struct_inventory_info> sii_list,String string,ArrayList<struct_inventory_report> sir_list)
    {
        this.sir_list=sir_list;
        // A fresh WorkbookSettings is built on every call. Its English locale is applied to the
        // workbook that is created from it.
        wbSettings= new WorkbookSettings();
        wbSettings.setLocale(new Locale("en","EN"));
        // Turns off jxl's handling of data-validation settings for this workbook; the report adds
        // no validation rules.
        wbSettings.setCellValidationDisabled(true);
        try
        {
            // bold_format (Arial 10 bold) is used for the title and column headers, and
            // border_format for data cells. Both use thin borders on all sides, wrapping and
            // centring on both axes.
            font_style= new WritableFont(WritableFont.ARIAL,10);
            font_style.setBoldStyle(WritableFont.BOLD);
            bold_format = new WritableCellFormat(font_style);
            bold_format.setBorder(Border.ALL, BorderLineStyle.THIN);
            bold_format.setWrap(true);
            bold_format.setAlignment(Alignment.CENTRE);
            bold_format.setVerticalAlignment(VerticalAlignment.CENTRE);
            border_format= new WritableCellFormat();
            border_format.setBorder(Border.ALL, BorderLineStyle.THIN);
            border_format.setWrap(true);
            border_format.setAlignment(Alignment.CENTRE);
            border_format.setVerticalAlignment(VerticalAlignment.CENTRE);
            // The workbook always goes to the same path at the root of external storage, so each
            // run overwrites the previous inventory.xls.
            String filePath= Environment.getExternalStorageDirectory()+"/inventory"+".xls";
            File file= new File(filePath);
            // createWorkbook only prepares the workbook in memory. Nothing reaches the file until
            // workbook.write() runs below.
            workbook= Workbook.createWorkbook(file,wbSettings);
            sheet1 = workbook.createSheet("Inventory report",1);
            // Merges columns 0 to 11 of the current row into one cell so the title label placed at
            // column 0 spans them. The table below goes out to column 20, so the title covers only
            // part of its width.
            sheet1.mergeCells(0,row1,11,row1);
            Label label1=new Label(0,row1,string+"",bold_format);
            // This width for column 0 is replaced by sheet1Data, which later sets column 0 to
            // width 7.
            sheet1.setColumnView(0, 13);
            sheet1.addCell(label1);
            row1++;
            // Must be created before sheet1Data, which calls its formatting methods for every
            // nonzero cell.
            utils= new utils();
            sheet1Data(sii_list);
            // Writes all added cells to the file. It must come before the exists check and before
            // close; content added after this call would not be saved.
            workbook.write();

            try
            {
                // Only notifies the fragment when the file is actually present after the write.
                if (file.exists())
                {

                    try
                    {
                        // The authority is the package name plus ".provider", which must match a
                        // FileProvider declared in the app manifest. Otherwise getUriForFile
                        // throws IllegalArgumentException, and no catch here handles that
                        // exception.
                        Uri uri =FileProvider.getUriForFile(context,context.getApplicationContext().getPackageName()+".provider",file);
                        inventoryReportFragment.file_generated(uri,file);
                    }
                    catch (ActivityNotFoundException e)
                    {
                    }
                }
                else
                {
                    Toast toast= Toast.makeText(context.getApplicationContext(),"File path is incorrect.", Toast.LENGTH_LONG);
                    toast.show();
                }
                // Shown after either branch above, so "Done" appears even right after the "File
                // path is incorrect." toast.
                Toast toast= Toast.makeText(context,"Done", Toast.LENGTH_LONG);
                toast.show();
                // Closing releases the jxl writer. Its WriteException is caught just below, while
                // an IOException from it falls through to the outer catch.
                workbook.close();
            }
            catch (WriteException e1)
            {
                // Failures are only logged to the stack trace; the user gets no toast for them.
                e1.printStackTrace();
            }

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (RowsExceededException e)
        {
            e.printStackTrace();
        }
        catch (WriteException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Lays out a two-level header and then one row per report entry. Columns 0 to 2 hold serial,
     * ID and name, and columns 3 to 20 hold nine Qty/Value pairs: Opening, Purchase, Transfer In,
     * Purchase Return, Sale, Transfer Out, Sale Return, Physical Inventory and Closing. With row1
     * at 1 after the title, the headers take rows 1 and 2 and data starts at row 3.
     */
    private void sheet1Data(ArrayList<struct_inventory_info> sii_list) throws WriteException
    {
        Label sr_label = new Label(0,row1,"Sr",bold_format);
        // Overrides the width 13 that createxls set for column 0.
        sheet1.setColumnView(0,7);
        sheet1.addCell(sr_label);

        Label column_label = new Label(1,row1,"Material ID ",bold_format);
        sheet1.setColumnView(1,20);
        sheet1.addCell(column_label);
        Label column_label0 = new Label(2,row1, "Material Name", bold_format);
        sheet1.setColumnView(2,20);
        sheet1.addCell(column_label0);
        Label opening_label = new Label(3,row1, "Opening", bold_format);
        sheet1.setColumnView(3,12);
        // Each category heading is merged across its two columns so that it sits above the Qty and
        // Value subheadings written on the next row. The same pattern repeats for every category
        // through Closing at columns 19 and 20.
        sheet1.mergeCells(3,row1,4,row1);
        sheet1.addCell(opening_label);

        Label purchase_label = new Label(5,row1, "Purchase", bold_format);
        sheet1.setColumnView(5,12);
        sheet1.mergeCells(5,row1,6,row1);
        sheet1.addCell(purchase_label);

        Label transfer_in_label = new Label(7,row1, "Transfer In", bold_format);
        sheet1.setColumnView(7,12);
        sheet1.mergeCells(7,row1,8,row1);
        sheet1.addCell(transfer_in_label);

        Label purchase_return_label = new Label(9,row1, "Purchase Return", bold_format);
        sheet1.setColumnView(9,12);
        sheet1.mergeCells(9,row1,10,row1);
        sheet1.addCell(purchase_return_label);


        Label sales_label = new Label(11,row1, "Sale", bold_format);
        sheet1.setColumnView(11,12);
        sheet1.mergeCells(11,row1,12,row1);
        sheet1.addCell(sales_label);

        Label transfer_out_label = new Label(13,row1, "Transfer Out", bold_format);
        sheet1.setColumnView(13,12);
        sheet1.mergeCells(13,row1,14,row1);
        sheet1.addCell(transfer_out_label);

        Label sales_return_label = new Label(15,row1, "Sale Return", bold_format);
        sheet1.setColumnView(15,12);
        sheet1.mergeCells(15,row1,16,row1);
        sheet1.addCell(sales_return_label);

        Label physical_label = new Label(17,row1, "Physical Inventory", bold_format);
        sheet1.setColumnView(17,12);
        sheet1.mergeCells(17,row1,18,row1);
        sheet1.addCell(physical_label);

        Label closing_label = new Label(19,row1, "Closing", bold_format);
        sheet1.setColumnView(19,12);
        sheet1.mergeCells(19,row1,20,row1);
        sheet1.addCell(closing_label);

        // Moves to the subheading row. Columns 0 to 2 are left empty on this row, so Sr, Material
        // ID and Material Name sit only in the row above.
        row1++;

        Label qty_label = new Label(3,row1,"Qty", bold_format);
        // These widths of 14 replace the width of 12 set on the category row, so columns 3 to 20
        // end up 14 wide.
        sheet1.setColumnView(3,14);
        sheet1.addCell(qty_label);
        Label value_label = new Label(4,row1, "Value", bold_format);
        sheet1.setColumnView(4,14);
        sheet1.addCell(value_label);

        {Label qty_label1 = new Label(5,row1,"Qty", bold_format);
        sheet1.setColumnView(5,14);
        sheet1.addCell(qty_label1);
        Label value_label1 = new Label(6,row1, "Value", bold_format);
        sheet1.setColumnView(6,14);
        sheet1.addCell(value_label1);


        Label qty_label2 = new Label(7,row1,"Qty", bold_format);
        sheet1.setColumnView(7,14);
        sheet1.addCell(qty_label2);
        Label value_label2 = new Label(8,row1, "Value", bold_format);
        sheet1.setColumnView(8,14);
        sheet1.addCell(value_label2);

        Label qty_label3 = new Label(9,row1,"Qty", bold_format);
        sheet1.setColumnView(9,14);
        sheet1.addCell(qty_label3);
        Label value_label3 = new Label(10,row1, "Value", bold_format);
        sheet1.setColumnView(10,14);
        sheet1.addCell(value_label3);

        Label qty_label4 = new Label(11,row1,"Qty", bold_format);
        sheet1.setColumnView(11,14);
        sheet1.addCell(qty_label4);
        Label value_label4 = new Label(12,row1, "Value", bold_format);
        sheet1.setColumnView(12,14);
        sheet1.addCell(value_label4);

        Label qty_label5 = new Label(13,row1,"Qty", bold_format);
        sheet1.setColumnView(13,14);
        sheet1.addCell(qty_label5);
        Label value_label5 = new Label(14,row1, "Value", bold_format);
        sheet1.setColumnView(14,14);
        sheet1.addCell(value_label5);

        Label qty_label6 = new Label(15,row1,"Qty", bold_format);
        sheet1.setColumnView(15,14);
        sheet1.addCell(qty_label6);
        Label value_label6 = new Label(16,row1, "Value", bold_format);
        sheet1.setColumnView(16,14);
        sheet1.addCell(value_label6);

        Label qty_label7 = new Label(17,row1,"Qty", bold_format);
        sheet1.setColumnView(17,14);
        sheet1.addCell(qty_label7);
        Label value_label7 = new Label(18,row1, "Value", bold_format);
        sheet1.setColumnView(18,14);
        sheet1.addCell(value_label7);

        Label qty_label8 = new Label(19,row1,"Qty", bold_format);
        sheet1.setColumnView(19,14);
        sheet1.addCell(qty_label8);
        Label value_label8 = new Label(20,row1, "Value", bold_format);
        sheet1.setColumnView(20,14);
        sheet1.addCell(value_label8);}

        // Data rows start below the two header rows.
        row1++;
        // Serial numbers are counted separately from the sheet row, so the first entry shows 1
        // even though it sits several rows down.
        int sr=0;
        for (int i=0;i<sir_list.size();i++)
        {
            sr++;
            struct_inventory_report sir= sir_list.get(i);
            // Serial numbers are written as numeric cells, not text, so spreadsheet tools can sort
            // and sum them.
            Number sr_no= new Number(0,row1,sr,border_format);
            sheet1.addCell(sr_no);

            Label id_label1=new Label(1,row1,sir.getId(),border_format);
            sheet1.addCell(id_label1);
            Label name_label1=new Label(2,row1,sir.getName(),border_format);
            sheet1.addCell(name_label1);


            // Each pair is written from the entry only when the gating amount is positive;
            // otherwise both Qty and Value become 0. For example, an opening of -3 with value 150
            // shows as 0 and 0, and the value 150 is dropped. Opening uses get_qty_format and
            // get_currency_format directly, while the other pairs pass the _new variants through
            // Float.valueOf.
            if (sir.getOpening()>0)
            {
                Number qty_label1=new Number(3,row1,utils.get_qty_format(sir.getOpening()),border_format);
                sheet1.addCell(qty_label1);
                Number value_label1=new Number(4,row1,utils.get_currency_format(sir.getOpening_value()),border_format);
                sheet1.addCell(value_label1);
            }
            else
            {
                Number qty_label1=new Number(3,row1,0,border_format);
                sheet1.addCell(qty_label1);
                Number value_label1=new Number(4,row1,0,border_format);
                sheet1.addCell(value_label1);
            }

            if (sir.getPurchase()>0)
            {
                // Purchase is gated on the quantity alone, so a zero purchase quantity also zeroes
                // the purchase value cell.
                Number qty_label2=new Number(5,row1,Float.valueOf(utils.get_qty_format_new(sir.getPurchase())),border_format);
                sheet1.addCell(qty_label2);
                Number value_label2=new Number(6,row1,Float.valueOf(utils.get_currency_format_new(sir.getPurchase_value())),border_format);
                sheet1.addCell(value_label2);
            }
            else
            {
                Number qty_label2=new Number(5,row1,0,border_format);
                sheet1.addCell(qty_label2);
                Number value_label2=new Number(6,row1,0,border_format);
                sheet1.addCell(value_label2);
            }

            if (sir.getTransfer_in()>0)
            {
                Number qty_label3=new Number(7,row1,Float.valueOf(utils.get_qty_format_new(sir.getTransfer_in())),border_format);
                sheet1.addCell(qty_label3);
                Number value_label3=new Number(8,row1,Float.valueOf(utils.get_currency_format_new(sir.getTransfer_in_value())),border_format);
                sheet1.addCell(value_label3);
            }
            else
            {
                Number qty_label3=new Number(7,row1,0,border_format);
                sheet1.addCell(qty_label3);
                Number value_label3=new Number(8,row1,0,border_format);
                sheet1.addCell(value_label3);
            }

            if (sir.getPurchase_r_qty()>0)
            {
                Number qty_label4=new Number(9,row1,Float.valueOf(utils.get_qty_format_new(sir.getPurchase_r_qty())),border_format);
                sheet1.addCell(qty_label4);
                Number value_label4=new Number(10,row1,Float.valueOf(utils.get_currency_format_new(sir.getPurchase_r_value())),border_format);
                sheet1.addCell(value_label4);
            }
            else
            {
                Number qty_label4=new Number(9,row1,0,border_format);
                sheet1.addCell(qty_label4);
                Number value_label4=new Number(10,row1,0,border_format);
                sheet1.addCell(value_label4);
            }

            if (sir.getSales()>0)
            {
                Number qty_label5=new Number(11,row1,Float.valueOf(utils.get_qty_format_new(sir.getSales())),border_format);
                sheet1.addCell(qty_label5);
                Number value_label5=new Number(12,row1,Float.valueOf(utils.get_currency_format_new(sir.getSale_value())),border_format);
                sheet1.addCell(value_label5);
            }
            else
            {
                Number qty_label5=new Number(11,row1,0,border_format);
                sheet1.addCell(qty_label5);
                Number value_label5=new Number(12,row1,0,border_format);
                sheet1.addCell(value_label5);
            }


            if (sir.getTransfer_out()>0)
            {
                Number qty_label6=new Number(13,row1,Float.valueOf(utils.get_qty_format_new(sir.getTransfer_out())),border_format);
                sheet1.addCell(qty_label6);
                Number value_label6=new Number(14,row1,Float.valueOf(utils.get_currency_format_new(sir.getTransfer_out_value())),border_format);
                sheet1.addCell(value_label6);
            }
            else
            {
                Number qty_label6=new Number(13,row1,0,border_format);
                sheet1.addCell(qty_label6);
                Number value_label6=new Number(14,row1,0,border_format);
                sheet1.addCell(value_label6);
            }

            if (sir.getSales_r_qty()>0)
            {
                Number qty_label7=new Number(15,row1,Float.valueOf(utils.get_qty_format_new(sir.getSales_r_qty())),border_format);
                sheet1.addCell(qty_label7);
                Number value_label7=new Number(16,row1,Float.valueOf(utils.get_currency_format_new(sir.getSales_r_value())),border_format);
                sheet1.addCell(value_label7);
            }
            else
            {
                Number qty_label7=new Number(15,row1,0,border_format);
                sheet1.addCell(qty_label7);
                Number value_label7=new Number(16,row1,0,border_format);
                sheet1.addCell(value_label7);
            }
            // Unlike the earlier pairs, Physical Inventory is gated on its value rather than its
            // quantity. A quantity of 5 with a value of 0 is therefore written as 0 and 0.
            if (sir.getPhysical_inventory_value()>0)
            {
                Number pi_qty=new Number(17,row1,Float.valueOf(utils.get_qty_format_new(sir.getPhysical_inventory())),border_format);
                sheet1.addCell(pi_qty);
                Number pi_value=new Number(18,row1,Float.valueOf(utils.get_currency_format_new(sir.getPhysical_inventory_value())),border_format);
                sheet1.addCell(pi_value);
            }
            else
            {
                Number pi_qty=new Number(17,row1,0,border_format);
                sheet1.addCell(pi_qty);
                Number pi_value=new Number(18,row1,0,border_format);
                sheet1.addCell(pi_value);
            }

            // Closing is also gated on its value: closing 12 with value 0 gives Qty 0 and Value 0,
            // while closing 12 with value 240 writes both formatted numbers.
            if (sir.getClosing_value()>0)
            {
                Number qty_label8=new Number(19,row1,Float.valueOf(utils.get_qty_format_new(sir.getClosing())),border_format);
                sheet1.addCell(qty_label8);
                Number value_label8=new Number(20,row1,Float.valueOf(utils.get_currency_format_new(sir.getClosing_value())),border_format);
                sheet1.addCell(value_label8);
            }
            else
            {
                Number qty_label8=new Number(19,row1,0,border_format);
                sheet1.addCell(qty_label8);
                Number value_label8=new Number(20,row1,0,border_format);
                sheet1.addCell(value_label8);
            }
            // Exactly one sheet row is used per entry in sir_list. An empty list leaves just the
            // title and the two header rows.
            row1++;
        }

    }

    /**
     * Writes a transaction ledger to the sheet field: one header row across columns 0 to 10, then
     * one row for every date-report entry of every inventory item. The serial number runs on
     * across items, while the ID, name and closing figures are repeated from the item on each of
     * its rows.
     */
    private void sheetData(ArrayList<struct_inventory_info> sii_list) throws WriteException
    {
        Label sr_label = new Label(0,row,"Sr",bold_format);
        sheet.setColumnView(0,7);
        sheet.addCell(sr_label);
        Label column_label = new Label(1,row,"Material ID ",bold_format);
        sheet.setColumnView(1,12);
        sheet.addCell(column_label);
        Label column_label0 = new Label(2,row, "Material Name", bold_format);
        sheet.setColumnView(2,20);
        sheet.addCell(column_label0);
        Label column_date = new Label(3,row, "Date", bold_format);
        sheet.setColumnView(3,12);
        sheet.addCell(column_date);
        Label column_type = new Label(4,row, "Type", bold_format);
        sheet.setColumnView(4,12);
        sheet.addCell(column_type);
        Label column_document = new Label(5,row, "Document", bold_format);
        sheet.setColumnView(5,12);
        sheet.addCell(column_document);
        Label column_space = new Label(6,row, " ", bold_format);
        sheet.setColumnView(6,5);
        sheet.addCell(column_space);
        Label column_value = new Label(7,row, "Quantity", bold_format);
        sheet.setColumnView(7,12);
        sheet.addCell(column_value);
        Label column_price = new Label(8,row, "Price", bold_format);
        sheet.setColumnView(8,12);
        sheet.addCell(column_price);
        Label column_closingqty = new Label(9,row, "Closing Qty", bold_format);
        sheet.setColumnView(9,12);
        sheet.addCell(column_closingqty);
        Label column_closingvalue = new Label(10,row, "Closing Value", bold_format);
        sheet.setColumnView(10,12);
        sheet.addCell(column_closingvalue);
        // The header takes a single row here, so data starts immediately below it.
        row++;
        int sr=0;
        for (int s=0;s<sii_list.size();s++)
        {
            // sil supplies the item-level fields (ID, name, closing qty and value), and dr_list
            // supplies the per-transaction fields for the inner loop. An item with an empty
            // dr_list produces no rows at all.
            struct_inventory_listing sil = sii_list.get(s).getSi();
            ArrayList<struct_inevntory_date_report> dr_list = sii_list.get(s).getSidr_list();
            for (int i=0;i<dr_list.size();i++)
            {
                sr++;
                Number sr_no= new Number(0,row,sr,border_format);
                sheet.addCell(sr_no);

                Label id_label=new Label(1,row,String.valueOf(sil.getId()),border_format);
                sheet.addCell(id_label);

                Label name_label=new Label(2,row,sil.getName(),border_format);
                sheet.addCell(name_label);

                // The date is copied as text exactly as the report entry provides it; it is not
                // written as a spreadsheet date cell.
                Label date_label=new Label(3,row,dr_list.get(i).getDate(),border_format);
                sheet.addCell(date_label);

                String stock_symbol="";
                String type="";
                float price=0.0f;
                // Only sales and purchase types are recognised. Sales get a "-" sign and no price.
                // Purchases get a "+" sign and a unit price of value divided by quantity, for
                // example 500 over 10 giving 50. Any other type leaves the type and sign cells
                // empty and the price at 0.
                if (dr_list.get(i).getType().equals(constants.const_inventory_sales))
                {
                    type= constants.const_inventory_sales_value;
                    stock_symbol="-";
                }
                else if (dr_list.get(i).getType().equals(constants.const_inventory_purchase))
                {
                    stock_symbol="+";
                    type= constants.const_inventory_purchase_value;
                    price=dr_list.get(i).getValue()/dr_list.get(i).getQty();
                }

                Label type_label=new Label(4,row,type,border_format);
                sheet.addCell(type_label);

                Label document_label=new Label(5,row,dr_list.get(i).getDocument(),border_format);
                sheet.addCell(document_label);

                Label stock_label=new Label(6,row,stock_symbol,border_format);
                sheet.addCell(stock_label);
                // A non-positive quantity is written as 0, so a return stored as -2 would show 0
                // here.
                if (dr_list.get(i).getQty()>0)
                {
                    Number qty = new Number(7, row, Float.valueOf(new utils().get_qty_format_new(dr_list.get(i).getQty())), border_format);
                    sheet.addCell(qty);
                }
                else
                    {
                        Number qty=new Number(7,row,0,border_format);
                        sheet.addCell(qty);
                    }
                // Only purchase rows can have a positive price, so sales and unrecognised types
                // always show 0 in the Price column.
                if (price>0)
                {
                    Number value=new Number(8,row,Float.valueOf(new utils().get_currency_format_new(price)),border_format);
                    sheet.addCell(value);
                }
                else
                {
                    Number value=new Number(8,row,0,border_format);
                    sheet.addCell(value);
                }

                // The closing figures come from the item, not the transaction, so every row for
                // the same material repeats the same closing qty and value.
                if (sil.getClosing()>0)
                {
                    Number closing = new Number(9, row, Float.valueOf(new utils().get_qty_format_new(sil.getClosing())), border_format);
                    sheet.addCell(closing);
                }
                else
                {
                    Number closing=new Number(9,row,0,border_format);
                    sheet.addCell(closing);
                }

                if (sil.getClosing_value()>0)
                {
                    Number closing_value = new Number(10, row, Float.valueOf(new utils().get_currency_format_new(sil.getClosing_value())), border_format);
                    sheet.addCell(closing_value);
                }
                else
                {
                    Number closing_value=new Number(10,row,0,border_format);
                    sheet.addCell(closing_value);
                }

                row++;
            }
        }
    }

    /**
     * Writes a document header block at column 1 of the sheet field and returns the next free row,
     * so callers can continue writing below it. For example, starting at row 0 puts the document
     * number on row 0, customer ID on 2, customer name on 3, date on 4, and returns 5.
     */
    public int header(int row, struct_booking_h sb,struct_profile profile) throws WriteException
    {
        WritableFont font_style2= new WritableFont(WritableFont.ARIAL,12);
        font_style2.setBoldStyle(WritableFont.BOLD);
        // This local bold format, Arial 12 bold with no borders, shadows the bordered field of the
        // same name for this method only.
        WritableCellFormat bold_format = new WritableCellFormat(font_style2);

        Label credit_label = new Label(1,row,"Document# "+sb.getDocument(),bold_format);
        sheet.addCell(credit_label);
        // Skips one blank row after the document line.
        row=row+2;

        // Labels created without a format use jxl's default cell style, so these header lines have
        // no border or centring.
        Label label1 = new Label(1,row,"Customer ID : "+sb.getCustomer_id());
        sheet.addCell(label1);
        row++;

        Label label4=new Label(1,row,"Customer: "+sb.getCustomer().getName());
        sheet.addCell(label4);
        row++;

        utils utils = new utils();
        Label label6= new Label(1,row,"Date: "+ utils.get_date_from_ms(sb.getDateinms()));
        sheet.addCell(label6);
        row++;
        // The returned row is the caller's new cursor. The row field is not updated by this
        // method.
        return row;
    }
}
