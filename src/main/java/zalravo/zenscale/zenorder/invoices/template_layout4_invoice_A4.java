/*
 * Builds an A4 sales invoice or sale-return PDF with Android's PdfDocument, then prints it, shares
 * it to WhatsApp or hands the file back to its owner, chosen by constants.const_pdf_source.
 * createPDf drives the work: header_default draws the shop and customer blocks and stores the
 * table's top in myY, table_header_default draws the column headings, and the item loop draws rows
 * while adding discount and tax into shared fields. The closing block draws the totals band with
 * draw_lines_total and total_default, which reads those fields, so the loop must finish first.
 * Every helper draws on the canvas field, which is replaced on each new page, so helpers only
 * touch the current page.
 */
package zalravo.zenscale.zenorder.invoices;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.sale_return;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.booking.struct_tax_entries;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.setting.struct_printing;
import zalravo.zenscale.zenorder.utility.EnglishNumberToWords;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class template_layout4_invoice_A4 {

    private static final String tag = "layout4_invoice";

    /**
     * Font size for item rows and the totals row; headings use sizes 7 to 10 set locally.
     */
    float text_size = 7;
    /**
     * Bottom y of the bordered area on the 842-point-high page; the outer border and full-height
     * column lines stop here.
     */
    int y_end = 830;
    /**
     * Bottom y of the column lines on the page that carries the totals, leaving room for the
     * totals row at 590 to 606 and the summary band below.
     */
    float y_total_end = 605;

    //x-axis variables
    float xstart = 3, xend = 590, xr = 7, xm = 32, xq = 165, xmrp=246, xp = 200, discount = 303, igst = 367,
            cgst = 428, sgst=491, discount_rate = 291, igst_rate = 352, cgst_rate =415, sgst_rate=475,
            discount_val=316, igst_val =377, cgst_val=440, sgst_val=500, xv=535;
    /**
     * Context used for preferences, resources, toasts, the print service and starting activities.
     */
    Context c;
    struct_printing spr;
    /**
     * Only one of b and sr is set, by whichever constructor was used; the email branch calls back
     * on the non-null one.
     */
    booking b;
    sale_return sr;
    /**
     * Current page's canvas; createPDf reassigns it at each page break, and every drawing helper
     * writes to whatever page it points at.
     */
    Canvas canvas;
    /**
     * paint is the shared line paint; table_header_default replaces it with a fresh one-point
     * black Paint on each call. thin_Line keeps the default stroke width of 0, which Android draws
     * as a hairline, for the separator under each row.
     */
    Paint paint,thin_Line;
    Uri pdfuri;
    /**
     * Read from default shared preferences at the start of createPDf; when true, the price column
     * prefers the item's base price.
     */
    private boolean inclusive_tax=false;
    /**
     * myY is set to 270 by header_default. CGST, SGST, IGST and DIS add up row values, and crate,
     * srate, irate, drate keep the last rate seen. Nothing in this class sets them back to 0, so
     * they start from 0 only on an instance's first createPDf call.
     */
    private float myY=0, CGST =0,SGST=0,IGST=0,DIS=0,crate=0,irate=0,srate=0,drate=0;


    /**
     * Used for a sale; the email branch then hands the file to this booking.
     */
    public template_layout4_invoice_A4(Context con, booking bc) {
        c=con;
        b=bc;
    }

    /**
     * Used for a sale return; the email branch then hands the file to this sale_return.
     */
    public template_layout4_invoice_A4(Context con, sale_return bc) {
        c=con;
        sr=bc;
    }


    /**
     * Draws every page for the header sbh and item rows sb_i, then writes and dispatches the file.
     * spr supplies header and footer text and is also kept in the field that total_default reads,
     * and sp supplies the shop's own details.
     */
    public void createPDf(struct_printing spr, struct_profile sp, struct_booking_h sbh, ArrayList<struct_booking_i> sb_i) {
        utils u=new utils();
        this.spr=spr;

        // The preference key comes from string resources, so it must match the key the settings
        // screen writes.
        inclusive_tax= PreferenceManager.getDefaultSharedPreferences(this.c.getApplicationContext()).getBoolean(this.c.getResources().getString(R.string.key_sales_inclusive_tax), false);

        Log.e("size",String.valueOf(sb_i.size()));

        // total_pages is passed only to footer_default, which draws nothing, so it has no visible
        // effect on the output.
        int total_pages = 0;

        // Page count for the given item count: page 1 holds 24 rows and each later page holds 34.
        // For example, 60 items give (60 - 24) / 34 = 1 full page and 60 - (34 + 24) = 2 leftover
        // rows. Since 2 < 28 the count is 1 + 2 = 3; 28 or more leftover rows add one more page for
        // the totals.
        if (sb_i.size() > 24) {

            total_pages = (sb_i.size() - 24) / 34;
            int last_page_entry = sb_i.size() - (total_pages * 34 + 24);
            Log.e("last", String.valueOf(last_page_entry));
            if (last_page_entry >= 28) {
            total_pages = total_pages + 3;
            }else{
                total_pages=total_pages+2;
            }

        } else if (sb_i.size() > 16) {

            // With 17 to 24 items all rows still fit on page 1, but the last row's baseline runs
            // past y 588 (16 rows end at 300 + 16 × 18 = 588), which would hit the totals line at
            // 590, so the totals move to page 2.
            total_pages=2;
        } else {
            total_pages = 1;
        }
        Log.e("total",String.valueOf(total_pages));


        // create a new document and page
        PdfDocument document = new PdfDocument();
        int  page_number=1;
        // 595 × 842 points is ISO A4 at 72 points per inch; every page in this method uses the
        // same size.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, page_number).create();
        PdfDocument.Page page = document.startPage(pageInfo);


        canvas = page.getCanvas();
        paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(Color.BLACK);

                 thin_Line = new Paint();
                thin_Line.setColor(Color.BLACK);


        // Outer border for page 1, from y 15 down to y_end.
        draw_lines_corner(15);
        float y = 0;

        // Must run before table_header_default, because it sets myY, which positions the table
        // header (270) and the first row (300).
        header_default(spr, sp, sbh);

        table_header_default(this.myY);


        // first row starts below the table header
        y=this.myY+30;
        page_number=1;

        float break_height;
        // Counts rows drawn on the current continuation page. It is raised before each row and
        // reset to 1 at a page break, just before that break's row is drawn, so at the top of an
        // iteration it equals the rows already on the page plus one.
        int para_entry=1;

        for (int i = 0; i < sb_i.size(); i++) {
            Log.d("mrp", "createPDf: "+sb_i.get(i).getMrp());

            para_entry=para_entry+1;
            if (page_number==1) {
                Log.e("f_page_entries","24/"+i);

                // Page 1 holds rows 0 to 23; when the 25th item arrives the page is closed with
                // full-height column lines from 300 down to y_end.
                if (i == 24) {
                    break_height = this.myY+30;
                    draw_lines(break_height);
                    footer_default(spr,page_number,total_pages);

                    document.finishPage(page);

                    page_number = 2;
                    pageInfo = new PdfDocument.PageInfo.Builder(595, 842, page_number).create();
                    page = document.startPage(pageInfo);
                    canvas = page.getCanvas();

                    // Continuation pages have no shop header; the table header takes y 50 to 80,
                    // so the first row's baseline is 80 + 18 = 98.
                    float temp_y=50;
                    table_header_default(temp_y);
                    y = 80;
                    para_entry=1;

                }
            }else if(page_number>=2){

                // A value of 35 means 34 rows are already on this page (last baseline 80 + 34 × 18
                // = 692), so the 35th row opens a new page.
                if(para_entry==35){
                    break_height = 80;
                    draw_lines(break_height);
                    footer_default(spr,page_number,total_pages);
                    page_number=page_number+1;
                    document.finishPage(page);

                    pageInfo = new PdfDocument.PageInfo.Builder(595, 842, page_number).create();
                    page = document.startPage(pageInfo);
                    canvas = page.getCanvas();

                    float temp_y=50;
                    table_header_default(temp_y);
                    y = 80;
                    para_entry=1;

                }
            }


            //row data  start /////
            //    INDEX
            y = y + 18;

            Paint sno = new Paint();
            sno.setColor(Color.BLACK);
            sno.setTextSize(text_size);
            canvas.drawText(String.valueOf(i + 1), xr, y,sno);


//    QTY
            Paint paint_qty = new Paint();
            paint_qty.setColor(Color.BLACK);
            paint_qty.setTextSize(text_size);

            // Quantity goes through utils' quantity formatter; the price, MRP and value cells use
            // the currency formatter.
            canvas.drawText(String.valueOf(u.get_qty_format_new(sb_i.get(i).getQty())), xq, y, paint_qty);


            Paint price = new Paint();
            price.setColor(Color.BLACK);
            price.setTextSize(text_size);

            // In tax-inclusive mode the base price is shown when it is positive, and the row's
            // price is used when it is zero or negative. Outside that mode the price is always
            // used.
            if (inclusive_tax){
               if (sb_i.get(i).getBase_price()>0){
                canvas.drawText(String.valueOf(new utils().get_currency_format_new(sb_i.get(i).getBase_price())) , xp, y,price);
            }else {
               canvas.drawText(String.valueOf(new utils().get_currency_format_new(sb_i.get(i).getPrice())) , xp, y,price);
            }
            }else {
                canvas.drawText(String.valueOf(new utils().get_currency_format_new(sb_i.get(i).getPrice())) , xp, y,price);
            }



            Paint mrp = new Paint();
            mrp.setColor(Color.BLACK);
            mrp.setTextSize(text_size);
            canvas.drawText(String.valueOf(u.get_currency_format_new(sb_i.get(i).getMrp())), xmrp, y,mrp);

            Paint value = new Paint();
            value.setColor(Color.BLACK);
            value.setTextSize(text_size);
            canvas.drawText(String.valueOf(new utils().get_currency_format_new(sb_i.get(i).getNet_value())), xv, y,value);


            Log.e("page_no",""+page_number);

            // A non-null HSN code is appended in parentheses after the name. Names longer than 24
            // characters are cut to their first 23, so a 30-character name shows 23 characters and
            // a 24-character name shows whole.
            if (sb_i.get(i).getHsn_code() !=null){
                if (sb_i.get(i).getName().length()>24) {
                    String temp = sb_i.get(i).getName().substring(0, 23);
                    Paint name = new Paint();
                    name.setColor(Color.BLACK);
                    name.setTextSize(text_size);
                    canvas.drawText(temp + "(" + sb_i.get(i).getHsn_code() + ")", xm, y,name);
                    canvas.drawText("[ " + sb_i.get(i).getItem_imei() + " ]", xm, y+8 ,name);
                    // The separator runs the full table width 3 points below the IMEI line, on the
                    // hairline paint.
                    canvas.drawLine(xstart, y+3+8, xend, y+3+8, thin_Line);
                } else {

                    Paint name = new Paint();
                    name.setColor(Color.BLACK);
                    name.setTextSize(text_size);
                    canvas.drawText(sb_i.get(i).getName() + "(" + sb_i.get(i).getHsn_code() + ")", xm, y,name);
                    canvas.drawText("[ " + sb_i.get(i).getItem_imei() + " ]", xm, y+8,name);
                    canvas.drawLine(xstart, y+3+8, xend, y+3+8, thin_Line);
                }
            }else {


                if (sb_i.get(i).getName().length()>24) {
                    String temp = sb_i.get(i).getName().substring(0, 23);
                    Paint name = new Paint();
                    name.setColor(Color.BLACK);
                    name.setTextSize(text_size);
                    canvas.drawText(temp , xm, y,name);
                    canvas.drawText("[ " + sb_i.get(i).getItem_imei() + " ]", xm, y+8 ,name);
                    canvas.drawLine(xstart, y+3+8, xend, y+3+8, thin_Line);
                } else {

                    Paint name = new Paint();
                    name.setColor(Color.BLACK);
                    name.setTextSize(text_size);
                    canvas.drawText(sb_i.get(i).getName() , xm, y,name);
                    canvas.drawText("[ " + sb_i.get(i).getItem_imei() + " ]", xm, y+8,name);
                    canvas.drawLine(xstart, y+3+8, xend, y+3+8, thin_Line);
                }
        }

            Paint discount_rate_paint;
//          DISCOUNT RATE AND DISCOUNT VALUE
            if (sb_i.get(i).getDiscount_key() != null) {


                        discount_rate_paint = new Paint();
                        discount_rate_paint.setColor(Color.BLACK);
                        discount_rate_paint.setTextSize(text_size);
                        // The rate is printed with String.valueOf, with no currency formatting.
                        canvas.drawText(String.valueOf(sb_i.get(i).getDiscount_rate()), discount_rate, y,discount_rate_paint);


//     DISCOUNT VALUE

                Paint discount_value = new Paint();
                discount_value.setColor(Color.BLACK);
                discount_value.setTextSize(text_size);
                        canvas.drawText(String.valueOf(u.get_currency_format(sb_i.get(i).getDiscount_value())), discount_val, y, discount_value);
                       DIS=DIS+u.get_currency_format(sb_i.get(i).getDiscount_value());
            } else {

                        discount_rate_paint = new Paint();
                        discount_rate_paint.setColor(Color.BLACK);
                        discount_rate_paint.setTextSize(text_size);
                        // A single space is drawn, so the cell stays visually empty.
                        canvas.drawText(" ", discount_rate, y,discount_rate_paint);


//     DISCOUNT VALUE

                Paint discount_value = new Paint();
                discount_value.setColor(Color.BLACK);
                discount_value.setTextSize(text_size);
                canvas.drawText(" ", discount_val, y,discount_value);
                        DIS=DIS+u.get_currency_format(sb_i.get(i).getDiscount_value());
            }


//TAX VALUE
            if (sb_i.get(i).getTax() !=0 && sb_i.get(i).getTax_entries() !=null) {

                Paint igst_rate_paint = null;
                Paint cgst_rate_paint;

                // IGST RATE

                for (struct_tax_entries entry : sb_i.get(i).getTax_entries()) {
                    if (entry.getType().equals("IGST")) {
                        igst_rate_paint = new Paint();
                        igst_rate_paint.setColor(Color.BLACK);
                        igst_rate_paint.setTextSize(text_size);
                        // IGST shows the row's full tax rate, while CGST and SGST each show half
                        // of it; an 18 rate gives CGST 9 and SGST 9.
                        canvas.drawText(String.valueOf(sb_i.get(i).getTax_struct().getRate()), igst_rate, y,igst_rate_paint);
                        // IGST VALUE
                        Paint igstvalue = new Paint();
                        igstvalue.setColor(Color.BLACK);
                        igstvalue.setTextSize(text_size);


                            canvas.drawText(String.valueOf(u.get_currency_format_new(entry.getValue())), igst_val, y, igstvalue);
                            // The unformatted entry value is added to the total. irate keeps only
                            // the latest row's rate, so the summary in total_default shows the
                            // rate of the last IGST row drawn.
                            IGST = IGST + entry.getValue();
                            irate=sb_i.get(i).getTax_struct().getRate();
                    }
                    else if (entry.getType().equals("CGST")) {
                        // CGST RATE
                        cgst_rate_paint = new Paint();
                        cgst_rate_paint.setColor(Color.BLACK);
                        cgst_rate_paint.setTextSize(text_size);
                        canvas.drawText(String.valueOf(sb_i.get(i).getTax_struct().getRate() / 2), cgst_rate, y,cgst_rate_paint);
                        //CGST VALUE
                        Paint cgstvalue = new Paint();
                        cgstvalue.setColor(Color.BLACK);
                        cgstvalue.setTextSize(text_size);

                            canvas.drawText(String.valueOf(u.get_currency_format_new(entry.getValue())), cgst_val, y, cgstvalue);
                            CGST = CGST + entry.getValue();
                            // A 12 rate on one row and 18 on a later row leave crate at 9, the
                            // later row's half rate.
                            crate=sb_i.get(i).getTax_struct().getRate()/2;

                    }
                    else if (entry.getType().equals("SGST")) {
                        // SGST RATE
                        Paint sgst_rate_paint = new Paint();
                        sgst_rate_paint.setColor(Color.BLACK);
                        sgst_rate_paint.setTextSize(text_size);
                        canvas.drawText(String.valueOf(String.valueOf(sb_i.get(i).getTax_struct().getRate() / 2)), sgst_rate, y,sgst_rate_paint);
                        //SGST VALUE
                        Paint sgstvalue = new Paint();
                        sgstvalue.setColor(Color.BLACK);
                        sgstvalue.setTextSize(text_size);

                            canvas.drawText(String.valueOf(u.get_currency_format_new(entry.getValue())), sgst_val, y, sgstvalue);
                            SGST = SGST + entry.getValue();
                            srate=sb_i.get(i).getTax_struct().getRate() / 2;
                    }


                }
            } else {

                Paint igst_rate_paint = null;
                Paint cgst_rate_paint;

                // IGST RATE

                igst_rate_paint = new Paint();
                igst_rate_paint.setColor(Color.BLACK);
                igst_rate_paint.setTextSize(text_size);
                canvas.drawText(" ", igst_rate, y,igst_rate_paint);

                // IGST VALUE
                Paint igstvalue = new Paint();
                igstvalue.setColor(Color.BLACK);
                igstvalue.setTextSize(text_size);


                canvas.drawText(" ", igst_val, y, igstvalue);

                        // CGST RATE
                cgst_rate_paint = new Paint();
                cgst_rate_paint.setColor(Color.BLACK);
                cgst_rate_paint.setTextSize(text_size);
                canvas.drawText(" ", cgst_rate, y,cgst_rate_paint);
                        //CGST VALUE
                Paint cgstvalue = new Paint();
                cgstvalue.setColor(Color.BLACK);
                cgstvalue.setTextSize(text_size);

                canvas.drawText(" ", cgst_val, y, cgstvalue);

                                // SGST RATE
                        Paint sgst_rate_paint = new Paint();
                        sgst_rate_paint.setColor(Color.BLACK);
                        sgst_rate_paint.setTextSize(text_size);
                canvas.drawText(" ", sgst_rate, y,sgst_rate_paint);
                        //SGST VALUE
                        Paint sgstvalue = new Paint();
                        sgstvalue.setColor(Color.BLACK);
                        sgstvalue.setTextSize(text_size);

                canvas.drawText(" ", sgst_val, y, sgstvalue);

            }


        }

        // Top of the column lines below page 1's table header (270 + 30 = 300); only the page-1
        // branches below use it.
        break_height =this.myY + 30;


            // On a continuation page, more than 27 entries leave no room above the totals band. In
            // that case the page is closed and the totals go on a fresh page that has an empty
            // table.
            if (page_number != 1){
                if (para_entry > 27) {
                    draw_lines(80);
                    footer_default(spr,page_number,total_pages);
                    page_number=page_number+1;
                    document.finishPage(page);

                    pageInfo = new PdfDocument.PageInfo.Builder(595, 842, page_number).create();
                    page = document.startPage(pageInfo);
                    canvas = page.getCanvas();

                    // The fresh totals page has a border, a table header at 50, and column lines
                    // from 80 down to 605. A rule at 590 sits above the totals text at 600,
                    // another rule at 606 sits below it, and the summary band follows.
                    draw_lines_corner(15);
                    table_header_default(50);


                    draw_lines_total(80);

                    canvas.drawLine(xstart, 590, xend, 590, paint);

                    total_default(600, sbh, sp);

                    canvas.drawLine(xstart, 606, xend, 606, paint);

                    sign_default(sp, (float)670);

                }else{
                    // The totals fit on this continuation page. With at most 27 rows the last
                    // baseline is 80 + 27 × 18 = 566 and its separator 577, both above the 590
                    // rule; a 28th row would put its IMEI line at 592.
                    draw_lines_corner(15);
                canvas.drawLine(xstart, 590, xend, 590, paint);

                draw_lines_total((float) 80);

                total_default(600, sbh, sp);

                canvas.drawLine(xstart, 606, xend, 606, paint);
                footer_default(spr,page_number,total_pages);
                sign_default(sp, (float)670);}
            }else if(page_number==1){
                // The page-1 branch only runs with 24 or fewer items, since more would have moved
                // past page 1. Here 17 to 24 rows fill page 1, and page 2 carries only the table
                // header, empty column lines and the totals band.
                if (sb_i.size()>16){

                    draw_lines(break_height);
                    footer_default(spr,page_number,total_pages);
                    page_number=page_number+1;
                    document.finishPage(page);
                    pageInfo = new PdfDocument.PageInfo.Builder(595, 842, page_number).create();
                    page = document.startPage(pageInfo);
                    canvas = page.getCanvas();
                    draw_lines_corner(15);
                    table_header_default(50);
                    draw_lines_total((float) 80);
                    canvas.drawLine(xstart, 590, xend, 590, paint);
                    total_default(600, sbh, sp);
                    canvas.drawLine(xstart, 606, xend, 606, paint);
                    sign_default(sp, (float)670);

                }else {
                    // With 16 or fewer items the table, totals and summary share page 1, and the
                    // column lines run from 300 to 605.
                    draw_lines_corner(15);
                    canvas.drawLine(xstart, 590, xend, 590, paint);
                    draw_lines_total((float) break_height);
                    total_default(600, sbh, sp);
                    canvas.drawLine(xstart, 606, xend, 606, paint);
                    footer_default(spr,page_number,total_pages);
                    sign_default(sp, (float)670);
                }
            }


        // footer_default has an empty body, so this call and the ones above draw nothing.
        footer_default(spr,page_number,total_pages);

        // finish the page
        document.finishPage(page);
        // The file name is fixed and the file sits in the root of external storage, so each run
        // overwrites the previous invoice.
        String filev = "sales_invoice.pdf";


        // make sure to know that if you have terminated the directory name with
        // .pdf it won't be a folder but a empty file of pdf type
        String myfilepath = Environment.getExternalStorageDirectory() + "/"+filev;

        File file = new File(myfilepath);
        try {
            document.writeTo(new FileOutputStream(file));


            if (file.exists()) {


                // The authority is the package name plus ".provider", which must match the
                // FileProvider declared in the app's manifest or getUriForFile throws.
                pdfuri= FileProvider.getUriForFile(this.c,
                        this.c.getApplicationContext().getPackageName() + ".provider",file);
                // A shared constant, set outside this class, picks where the finished file goes:
                // print, WhatsApp or email.
                if (constants.const_pdf_source==constants.const_pdf_to_print) {

                    // On API 19 and below the file opens in a PDF viewer through ACTION_VIEW, with
                    // a read grant for the content URI. Newer versions go to the print framework.
                    if (Build.VERSION.SDK_INT <= 19) {
                        Intent target = new Intent(Intent.ACTION_VIEW);
                        target.setDataAndType(pdfuri, "application/pdf");
                        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        this.c.startActivity(target);
                    } else {

                        try {
                            PrintManager printer = (PrintManager) this.c.getSystemService(Context.PRINT_SERVICE);
                            // The job name is the app name plus " Document", and the media size is
                            // fixed to ISO A4 to match the page size used above.
                            String jobName = this.c.getString(R.string.app_name) + " Document";
                            //specify printing paper size
                            PrintAttributes attrs = new PrintAttributes.Builder()
                                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                                    .build();
                            // The adapter gets only the file name, not the content URI.
                            printer.print(jobName, new MyPrintDocumentAdapter_sales(this.c, filev), attrs);
                            document.close();
                        } catch (ActivityNotFoundException ex) {
                        }
                    }
                }else if (constants.const_pdf_source==constants.const_pdf_to_whatsapp){
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("application/pdf");
                        intent.putExtra(Intent.EXTRA_STREAM, pdfuri);
                        // setPackage limits the share to WhatsApp; if no matching activity exists,
                        // startActivity throws ActivityNotFoundException and a toast says so.
                        intent.setPackage("com.whatsapp");
                        try {
                            this.c.startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(this.c, "WhatsApp is not installed.", Toast.LENGTH_LONG).show();
                        }

                }else if (constants.const_pdf_source==constants.const_pdf_to_email){
                    // The email path calls back on whichever owner created this template.
                    (b != null ? b : sr).file_generated(pdfuri,file);
                }

            }else {
                Toast.makeText(this.c.getApplicationContext(), "File path is incorrect.", Toast.LENGTH_LONG).show();
            }


            // The "Done" toast appears after every branch, including the one where the file was
            // not found.
            Toast.makeText(this.c, "Done", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this.c, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }

        // close the document
        document.close();


    }


    /**
     * Draws the outer rectangle from top down to y_end across the full width, with its own Paint
     * rather than the shared one.
     */
    public void draw_lines_corner(float top) {
        // outer border: top, left, bottom and right lines
        Log.d("draw_lines_corner", ": " + xstart + " / " + xend + " / " + y_end);
        Paint paint=new Paint();
        paint.setColor(Color.BLACK);
        canvas.drawLine(xstart, top, xend, top, paint);
        canvas.drawLine(xstart, top, xstart, y_end, paint);
        canvas.drawLine(xstart, y_end, xend, y_end, paint);
        canvas.drawLine(xend, top, xend, y_end, paint);
    }

    /**
     * Lays out page 1's top area: title and GSTIN or phone near the top, company name and address
     * lines at 50 to 110, then a three-column box from y 120 to 270. The box holds the billed-to,
     * consignee and invoice-number-and-date columns, with a place-of-supply row at the bottom. It
     * leaves the box's bottom, 270, in myY.
     */
    public void header_default(struct_printing spr, struct_profile sp, struct_booking_h sbh) {

        // header  //

        Paint header = new Paint();
        header.setColor(Color.BLACK);
        header.setTextSize(10);
        header.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        // A missing or empty header setting falls back to "Sales Invoice". The Paint is
        // left-aligned, so the text starts at the page's middle rather than being centred.
        if (spr.getHeader() != null && spr.getHeader().length() > 0) {
            canvas.drawText(spr.getHeader(), (float) (canvas.getWidth() / 2), 10, header);
        } else {
            canvas.drawText("Sales Invoice", (float) (canvas.getWidth() / 2), 10, header);
        }

        if (sp.getGstin() != null && sp.getGstin().length() > 0) {
            Paint gstin = new Paint();
            gstin.setColor(Color.BLACK);
            gstin.setTextSize(10);
            canvas.drawText("GSTIN : " + sp.getGstin(), (float) (xstart+3), 25, gstin);
        }

        if (sp.getPhone() != null && sp.getPhone().length() > 0) {
            Paint phone = new Paint();
            phone.setColor(Color.BLACK);
            phone.setTextSize(10);
            canvas.drawText("Ph :" + sp.getPhone(), (float) (xend - 100), 25, phone);
        }

        // header //


        // profile/company_details
        Paint profile = new Paint();
        profile.setColor(Color.BLACK);
        profile.setTextSize(20);
        canvas.drawText(sp.getCompanyName(), (float) (canvas.getWidth() / 2) - 100, 50, profile);
        profile = new Paint();
        profile.setColor(Color.BLACK);
        profile.setTextSize(10);
        canvas.drawText(sp.getAddLine1(), (float) (canvas.getWidth() / 2) - 20, 65, profile);
        canvas.drawText(sp.getAddLine2(), (float) (canvas.getWidth() / 2) - 25, 65 + 15, profile);
        canvas.drawText(sp.getAddLine3() + " " + sp.getZip(), (float) (canvas.getWidth() / 2) - 25, 65 + 15 + 15, profile);
        canvas.drawText(sp.getEmail(), (float) (canvas.getWidth() / 2) - 25, 65 + 15 + 15 + 15, profile);


//        <!--Group 1-->
        float top = 120;

        //  detail of recever    part
        canvas.drawLine(xstart, top, xend, top, paint);

        canvas.drawLine(xstart, top + 20, xend, top + 20, paint);

        canvas.drawLine(xstart, top + 20 +110, xend, top + 20 +110, paint);

        canvas.drawText("Detail of Receiver   Billed to ", xstart + 5, top + 15, profile);


        // Column dividers at x 233 and 403 run the box's full 150-point height, including the
        // place-of-supply row.
        canvas.drawLine(xstart + 230, top, xstart + 230, top + 150, paint);
        canvas.drawLine(xstart + 400, top, xstart + 400, top + 150, paint);

        float temp = xstart + 230;

        float temp1 = xstart + 400;

        canvas.drawText("Detail of Consignee Supplied", temp + 5, top + 15, profile);


        Paint name = new Paint();
        name.setColor(Color.BLACK);
        name.setTextSize(12);
        canvas.drawText(sbh.getCustomer().getName(), temp + 5, top + 15 + 15, name);


        Paint no = new Paint();
        no.setColor(Color.BLACK);
        no.setTextSize(12);
        canvas.drawText(String.valueOf(sbh.getCustomer().getMobile()), temp + 5, top + 15 + 30, no);


        Paint address = new Paint();
        address.setColor(Color.BLACK);
        address.setTextSize(10);

        // The address line is "Address:  " plus address, state and country, split every 31
        // characters by the \G lookbehind regex. Only the first two pieces are drawn, at y 180 and
        // 190. A 70-character line gives pieces of 31, 31 and 8; the second piece is over 27
        // characters, so it is drawn with "..." after it.
        if (sbh.getCustomer().getAddress() !=null && sbh.getCustomer().getAddress().length()>0){
            try {

                String city_state_pin = sbh.getCustomer().getCity();
                String state = sbh.getCustomer().getState();
                String country = sbh.getCustomer().getCountry();

                String complete_add = "Address:  "+ sbh.getCustomer().getAddress()+", "+state + ", "+ country;

                String[] chunks = complete_add.split("(?<=\\G.{31})");




            canvas.drawText(chunks[0], temp + 5, top + 15 + 45, address);
            if (chunks[1].length() > 27) {
                String[] chunks1 = (chunks[1]).split("(?<=\\G.{31})");// split every 31 chars and put them into array

                canvas.drawText(chunks1[0] + "...", temp + 5, top + 15 + 55, address);
            } else if (chunks[1].length() < 27){
                canvas.drawText(chunks[1], temp + 5, top + 15 + 55, address);
            }}catch (Exception e){
                e.printStackTrace();
            }
        }


        Paint agent = new Paint();
        agent.setColor(Color.BLACK);
        agent.setTextSize(10);
        // getAgent() is dereferenced without a check, so the header must always carry an agent
        // object.
        if (sbh.getAgent().getName() != null && sbh.getAgent().getName().length() > 0) {
            canvas.drawText("Agent : " + sbh.getAgent().getName(), temp + 5, top + 95, agent);

        }

        Paint gstin_no = new Paint();
        gstin_no.setColor(Color.BLACK);
        gstin_no.setTextSize(10);
        if (sbh.getCustomer().getGstn_no() != null && sbh.getCustomer().getGstn_no().length() > 0) {
            canvas.drawText("GSTIN : " + sbh.getCustomer().getGstn_no(), temp + 5, top + 105, gstin_no);
        }

        Paint statecode = new Paint();
        statecode.setColor(Color.BLACK);
        statecode.setTextSize(10);
        if (sbh.getCustomer().getState() != null && sbh.getCustomer().getState().length() > 0) {
            canvas.drawText("STATE : " + sbh.getCustomer().getState(), temp + 5, top + 115, statecode);
        }

        // The state code line is printed only when the state text is non-empty.
        if (sbh.getCustomer().getState() != null && sbh.getCustomer().getState().length() > 0) {
            canvas.drawText("STATE CODE: " + sbh.getCustomer().getState_code(), temp + 5, top + 125, statecode);
        }


// Invoice_details
        Paint invoices = new Paint();
        invoices.setColor(Color.BLACK);
        invoices.setTextSize(10);
        canvas.drawText("Invoice No. ", temp1 + 20, top + 15, invoices);


        // A vertical divider at x 503 and a horizontal rule at y 160 split the right-hand column
        // into label and value cells for the invoice number and the date.
        canvas.drawLine(temp1 + 100, top, temp1 + 100, top + 40, paint);

        canvas.drawText(sbh.getLocal_doc(), temp1 + 110, top + 15, invoices);


        canvas.drawLine(temp1, top + 40, xend, top + 40, paint);


        canvas.drawText("Dated ", temp1 + 20, top + 35, invoices);

        // The date comes from the header's millisecond timestamp, formatted by utils.
        canvas.drawText(new utils().get_date_from_ms(sbh.getDateinms()), temp1 + 110, top + 35, invoices);

        // The Paints made for the consignee column are reused for the billed-to column, with the
        // same customer data at x 8.
        name.setColor(Color.BLACK);
        name.setTextSize(12);
        canvas.drawText(sbh.getCustomer().getName(), xstart + 5, top + 15 + 15, name);


        no.setColor(Color.BLACK);
        no.setTextSize(12);
        canvas.drawText(String.valueOf(sbh.getCustomer().getMobile()), xstart + 5, top + 15 + 30, no);


        address.setColor(Color.BLACK);
        address.setTextSize(10);
        if (sbh.getCustomer().getAddress() != null && sbh.getCustomer().getAddress().length() > 0) {
            try {
                String city_state_pin = sbh.getCustomer().getCity();
                String state = sbh.getCustomer().getState();
                String country = sbh.getCustomer().getCountry();

                String complete_add = "Address:  "+ sbh.getCustomer().getAddress()+", "+state + ", "+ country;
                String[] chunks = complete_add.split("(?<=\\G.{31})");

                canvas.drawText(chunks[0], xstart + 5, top + 15 + 45, address);
                Log.e("layout4_invoice","city: "+city_state_pin+"/"+state+"/"+country);

                if (chunks[1].length() > 27) {
                    String[] chunks1 = (chunks[1]).split("(?<=\\G.{31})");// split every 31 chars and put them into array

                    canvas.drawText(chunks1[0] + "...", xstart + 5, top + 15 + 55, address);
                } else if(chunks[1].length()<27){
                    canvas.drawText(chunks[1], xstart + 5, top + 15 + 55, address);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }


        agent.setColor(Color.BLACK);
        agent.setTextSize(10);
        if (sbh.getAgent().getName() != null && sbh.getAgent().getName().length() > 0) {
            canvas.drawText("Agent : " + sbh.getAgent().getName(), xstart + 3, top + 85, agent);
        }
        gstin_no.setColor(Color.BLACK);
        gstin_no.setTextSize(10);
        if (sbh.getCustomer().getGstn_no() != null && sbh.getCustomer().getGstn_no().length() > 0) {
            canvas.drawText("GSTIN : " + sbh.getCustomer().getGstn_no(), xstart + 3, top + 110, gstin_no);
        }
        statecode.setColor(Color.BLACK);
        statecode.setTextSize(10);
        if (sbh.getCustomer().getState() != null && sbh.getCustomer().getState().length() > 0) {
            canvas.drawText("STATE : " + sbh.getCustomer().getState(), xstart + 3, top + 124, statecode);
        }
        if (sbh.getCustomer().getState() != null && sbh.getCustomer().getState().length() > 0) {
            // temp - 95 is x 138, which puts the state code beside the state on the same baseline,
            // 244.
            canvas.drawText("STATE CODE: " + sbh.getCustomer().getState_code(), temp - 95 , top + 124,  statecode);
        }


        //extra detail
        canvas.drawLine(xstart, top + 150, xend, top + 150, paint);

        // temp + 5 - 230 equals xstart + 5. Place of supply is the seller's profile state, and
        // place of delivery is the customer's state.
        canvas.drawText("Place of Supply : " + sp.getState(), temp + 5 - 230,  top + 15 + 130, agent);
        canvas.drawText("Place of Delivery: " + sbh.getCustomer().getState(), temp + 10, top + 15 + 130, agent);

        // 270 is the bottom of the details box; createPDf places the table header here and the
        // first row 30 points lower.
        myY = top+150;
    }

    /**
     * Draws the 30-point heading band starting at top. Main headings sit on baseline top + 20, and
     * group titles (Discount, IGST, CGST, SGST) sit at top + 13. Rate and Value sub-labels sit at
     * top + 27, under a split line at top + 17. This also replaces the shared paint field, so
     * later line drawing uses the new Paint.
     */
    public void table_header_default(float top) {

        paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(Color.BLACK);

        Paint paint1 = new Paint();
        paint1.setColor(Color.BLACK);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setStrokeWidth(1);


        canvas.drawLine((float) xstart, top, xend, top, paint1);

        // Each column's left border is drawn 3 points left of its text x. Qty text starts at 165,
        // so its border is at 162.
        canvas.drawLine(xstart, top, xstart, top + 30, paint);
        canvas.drawLine((float) xm - 3, top, xm - 3, top + 30, paint);
        canvas.drawLine((float) xmrp - 3, top, xmrp - 3, top + 30, paint);
        canvas.drawLine((float) xq - 3, top, xq - 3, top + 30, paint);
        canvas.drawLine((float) xp - 3, top, xp - 3, top + 30, paint);
        canvas.drawLine(xv - 3, top, xv - 3, top + 30, paint);

        canvas.drawLine(discount_rate - 3, top, discount_rate - 3, top + 30, paint);
        canvas.drawLine(cgst_rate - 3, top, cgst_rate - 3, top + 30, paint);
        canvas.drawLine(igst_rate - 3, top, igst_rate - 3, top + 30, paint);
        canvas.drawLine(sgst_rate - 3, top, sgst_rate - 3, top + 30, paint);
        canvas.drawLine(xend, top, xend, top + 30, paint);


        // heading

        top = top + 20;
        Paint sno = new Paint();
        sno.setColor(Color.BLACK);
        sno.setTextSize(10);
        sno.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Sr", xr, top, sno);


        // name
        Paint name = new Paint();
        name.setColor(Color.BLACK);
        name.setTextSize(10);
        name.setTypeface(Typeface.create("Arial", Typeface.BOLD));

        canvas.drawText("Material", xm, top, name);


        Paint paint_qty = new Paint();
        paint_qty.setColor(Color.BLACK);
        paint_qty.setTextSize(10);
        paint_qty.setTypeface(Typeface.create("Arial", Typeface.BOLD));

        canvas.drawText("Qty", xq, top, paint_qty);


        Paint mrp = new Paint();
        mrp.setColor(Color.BLACK);
        mrp.setTextSize(10);
        mrp.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("MRP", xmrp, top, mrp);


        // rate
        Paint price = new Paint();
        price.setColor(Color.BLACK);
        price.setTextSize(10);
        price.setTypeface(Typeface.create("Arial", Typeface.BOLD));

        canvas.drawText("Price", xp, top, price);

        // VALUE
        Paint value = new Paint();
        value.setColor(Color.BLACK);
        value.setTextSize(10);
        value.setTypeface(Typeface.create("Arial", Typeface.BOLD));

        canvas.drawText("Value", xv, top, value);

        //DISCOUNT
        Paint discount = new Paint();
        discount.setColor(Color.BLACK);
        discount.setTextSize(8);
        discount.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Discount", this.discount, top - 7, discount);

        // RATE
        Paint rate = new Paint();
        rate.setColor(Color.BLACK);
        rate.setTextSize(7);
        rate.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Rate", discount_rate, top + 7, rate);

        //VALUE
        Paint discount_value = new Paint();
        discount_value.setColor(Color.BLACK);
        discount_value.setTextSize(7);
        discount_value.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", discount_val, top + 7, discount_value);

        // With top already moved down by 20, this line sits 17 points below the band's top. It
        // spans from the discount rate border (288) to the IGST rate border (349), splitting the
        // group title from its Rate and Value cells.
        canvas.drawLine(discount_rate - 3, top - 3, igst_rate - 3, top - 3, paint);
        canvas.drawLine(discount_val - 3, top - 3, discount_val - 3, top + 10, paint);


        //IGST
        Paint igst2 = new Paint();
        igst2.setColor(Color.BLACK);
        igst2.setTextSize(8);
        igst2.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("IGST", igst, top - 7, igst2);
        // RATE
        Paint igst_rate_paint = new Paint();
        igst_rate_paint.setColor(Color.BLACK);
        igst_rate_paint.setTextSize(7);
        igst_rate_paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Rate", igst_rate, top + 7, igst_rate_paint);
        //        //VALUE
        Paint igst_value = new Paint();
        igst_value.setColor(Color.BLACK);
        igst_value.setTextSize(7);
        igst_value.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", igst_val, top + 7, igst_value);
        canvas.drawLine(igst_rate - 3, top - 3, cgst_rate - 3, top - 3, paint);
        canvas.drawLine(igst_val - 3, top - 3, igst_val - 3, top + 10, paint);


        // CGST
        Paint cgst1 = new Paint();
        cgst1.setColor(Color.BLACK);
        cgst1.setTextSize(8);
        cgst1.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("CGST", cgst, top - 7, cgst1);
        // RATE
        Paint cgst_rate_paint = new Paint();
        cgst_rate_paint.setColor(Color.BLACK);
        cgst_rate_paint.setTextSize(7);
        cgst_rate_paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Rate", cgst_rate, top + 7, cgst_rate_paint);
        //        //VALUE
        Paint cgst_value = new Paint();
        cgst_value.setColor(Color.BLACK);
        cgst_value.setTextSize(7);
        cgst_value.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", cgst_val, top + 7, cgst_value);
        canvas.drawLine(cgst_rate - 3, top - 3, sgst_rate - 3, top - 3, paint);
        canvas.drawLine(cgst_val - 3, top - 3, cgst_val - 3, top + 10, paint);


        // SGST
        Paint sgst1 = new Paint();
        sgst1.setColor(Color.BLACK);
        sgst1.setTextSize(8);
        sgst1.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("SGST", sgst, top - 7, sgst1);
        // RATE
        Paint sgst_rate_paint = new Paint();
        sgst_rate_paint.setColor(Color.BLACK);
        sgst_rate_paint.setTextSize(7);
        sgst_rate_paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Rate", sgst_rate, top + 7, sgst_rate_paint);

        //        //VALUE
        Paint sgst_value = new Paint();
        sgst_value.setColor(Color.BLACK);
        sgst_value.setTextSize(7);
        sgst_value.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", sgst_val, top + 7, sgst_value);
        canvas.drawLine(sgst_rate - 3, top - 3, xv - 3, top - 3, paint);
        canvas.drawLine(sgst_val - 3, top - 3, sgst_val - 3, top + 10, paint);

        // Bottom of the heading band at the original top + 30; with top = 270 this is 300, where
        // page 1's rows begin.
        canvas.drawLine(this.xstart, top + 10, xend, top + 10, paint);


    }

    /**
     * Draws the totals row at total_y, then a summary band whose lines all hang from line_top =
     * total_y + 6. The band holds remarks, discounts, the amount in words and bank details on the
     * left, and the tax breakdown and signature text on the right. It relies on the DIS, tax and
     * rate fields filled by createPDf's row loop.
     */
    public void total_default(float total_y, struct_booking_h bookingHeader, struct_profile sp) {

        utils u=new utils();

        Paint total = new Paint();
        total.setColor(Color.BLACK);
        total.setTextSize(text_size);
        canvas.drawText("Total ", xm, total_y,total);

        // qty
        Paint qty = new Paint();
        qty.setColor(Color.BLACK);
        qty.setTextSize(text_size);
        canvas.drawText(String.valueOf(bookingHeader.getQty()), xq, total_y,qty);



        // Column totals are printed as raw floats, with no currency formatting, and only when
        // positive.
        if (DIS>0) {
            canvas.drawText(String.valueOf(this.DIS), discount_val, total_y,qty);
        }

        if (IGST>0) {
            canvas.drawText(String.valueOf(this.IGST), igst_val, total_y,qty);
        }

        if (CGST>0) {

            canvas.drawText(String.valueOf(this.CGST), cgst_val, total_y,qty);
        }
        if (SGST>0){

            canvas.drawText(String.valueOf(this.SGST), sgst_val, total_y,qty);
        }



        // value
        Paint value = new Paint();
        value.setColor(Color.BLACK);
        value.setTextSize(text_size);
        // x puts back both discounts: value 900, discount 80 and coupon 20 give 1000. The same sum
        // is drawn in the Value column and later used as the grand total.
        float x=bookingHeader.getValue()+bookingHeader.getDiscount_value()+bookingHeader.getDiscount_coupon_value();
        canvas.drawText(String.valueOf(u.get_currency_format(bookingHeader.getValue()+bookingHeader.getDiscount_value()+bookingHeader.getDiscount_coupon_value())), xv, total_y,value);

        // With total_y 600, the band starts at 606. A divider at x 350 runs from there to y_end,
        // and horizontal rules sit at 686, 706 and 746.
        float line_top=total_y+6;
        canvas.drawLine((float) 350, line_top, (float) 350, y_end, paint);


        canvas.drawLine((float) xstart, line_top+80, (float) xend, line_top+80, paint);

        canvas.drawLine((float) xstart, line_top+100, (float) xend,line_top +100, paint);

        canvas.drawLine((float) xstart, line_top+140, (float) xend, line_top+140, paint);

        Paint par2 = new Paint();
        par2.setStrokeWidth(1);
        par2.setColor(Color.BLACK);
        par2.setTextSize(10);



        canvas.drawText("Remarks : " + bookingHeader.getRemarks(), xstart + 5, line_top+20, par2);

        // The discount line appears only for a positive discount value, with its percentage in the
        // label when the rate is positive.
        if (bookingHeader.getDiscount_value() > 0) {

            if (bookingHeader.getDiscount_rate() > 0.0) {

                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                paint.setTextSize(10);
                canvas.drawText("Discount (" + bookingHeader.getDiscount_rate() + "%)", xstart + 5, line_top+30, paint);
            } else {
                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                paint.setTextSize(10);
                canvas.drawText("Discount", xstart + 5, line_top+30, paint);
            }
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setTextSize(10);
            canvas.drawText("(-)"+String.valueOf(u.get_currency_format(bookingHeader.getDiscount_value())), xstart + 200, line_top+30, paint);
        }

        // The coupon line depends on the coupon rate, not on its value.
        if (bookingHeader.getDiscount_coupon_rate() > 0.0) {

            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setTextSize(10);

            canvas.drawText("Discount Coupon (" + bookingHeader.getDiscount_coupon_rate() + "%)", xstart + 5, line_top+50, paint);
            paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setTextSize(10);
            canvas.drawText("(-)"+String.valueOf(u.get_currency_format(bookingHeader.getDiscount_coupon_value())), xstart + 200, line_top+50, paint);
        }

        // amount before tax

        float total_amount_befor_tax=(x-(this.IGST+this.CGST+this.SGST));

        canvas.drawText("Total Amount Before Tax: ", xstart+350, line_top+20, par2);
        canvas.drawText(String.valueOf(total_amount_befor_tax), -100+xend, line_top+20, par2);
        // Each tax line appears only when its last-seen rate is positive, on baselines 641, 656
        // and 671 for SGST, CGST and IGST.
        if (srate>0) {
            canvas.drawText("Add:SGST " + String.valueOf(srate) + "%", xstart + 350, line_top + 35, par2);
            canvas.drawText(String.valueOf(this.SGST), -100 + xend, line_top + 35, par2);
        }
        if (crate>0){
            canvas.drawText("Add:CGST " + String.valueOf(crate) + "%", xstart + 350,line_top+50, par2);
        canvas.drawText(String.valueOf(this.CGST), -100 + xend, line_top + 50, par2);
        }
        if (irate>0) {
            canvas.drawText("Add:IGST " + String.valueOf(irate) + "%", xstart + 350, line_top + 65, par2);
            canvas.drawText(String.valueOf(this.IGST), -100 + xend, line_top + 65, par2);
        }



        c.getResources().getString(R.string.Rs);
        // The words come from the currency-formatted grand total and are prefixed with "Rs.". The
        // numeric grand total beside them is the raw float.
        String words=EnglishNumberToWords.convert(u.get_currency_format(x));
        Paint words_paint = new Paint();
        words_paint.setColor(Color.BLACK);
        words_paint.setTextSize(9);
        canvas.drawText("Rs."+words, xstart + 3, line_top+93, words_paint);
        canvas.drawText("Grand Total: " + x, xstart + 350, line_top+93, words_paint);


        Paint bank = new Paint();
        bank.setColor(Color.BLACK);
        bank.setTextSize(9);

        // Long bank details are cut into two lines with "...". Over 100 characters shows
        // characters 0 to 50 and 50 to 100, over 80 shows 0 to 40 and 40 to 80, and over 50 shows
        // 0 to 30 and 30 to 50. A 90-character value shows 40 after the label and the next 40
        // below.
        if (sp.getBank_details() != null && sp.getBank_details().length() > 150) {
            String temp = sp.getBank_details().substring(0, 50);
            canvas.drawText("Bank Details: " + temp, xstart + 3, line_top+115, bank);
            String temp1 = sp.getBank_details().substring(50, 100);
            canvas.drawText(temp1 +"...", xstart + 3, line_top+130, bank);

        } else if (sp.getBank_details() != null && sp.getBank_details().length() > 100) {
            String temp = sp.getBank_details().substring(0, 50);
            canvas.drawText("Bank Details: " + temp, xstart + 3, line_top+115, bank);
            String temp1 = sp.getBank_details().substring(50, 100);
            canvas.drawText(temp1 +"...", xstart + 3, line_top+130, bank);

        }  else if (sp.getBank_details() != null && sp.getBank_details().length() > 80) {
            String temp = sp.getBank_details().substring(0, 40);
            canvas.drawText("Bank Details: " + temp, xstart + 3, line_top+115, bank);
            String temp1 = sp.getBank_details().substring(40, 80);
            canvas.drawText(temp1 +"...", xstart + 3, line_top+130, bank);

        }else if (sp.getBank_details() != null && sp.getBank_details().length() > 50) {
            String temp = sp.getBank_details().substring(0, 30);
            canvas.drawText("Bank Details: " + temp, xstart + 3, line_top+115, bank);
            String temp1 = sp.getBank_details().substring(30, 50);
            canvas.drawText(temp1 +"...", xstart + 3, line_top+130, bank);

        } else {
            // Details of 50 characters or fewer go on the second line alone, with no label.
            // Joining to an empty string draws a null value as the text null.
            canvas.drawText(""+ sp.getBank_details(), xstart + 3, line_top+130, bank);

        }

        Paint bank_info = new Paint();
        bank_info.setColor(Color.BLACK);
        bank_info.setTextSize(8);

        // The combined rate crate + srate is the last row's CGST and SGST half rates added back
        // together, so an 18 rate shows as 18.0.
        canvas.drawText("@ "+(crate + srate) + "%="+total_amount_befor_tax+ " SGST ="+ SGST +" CGST ="+CGST, xstart+350, line_top+115, bank_info);
        canvas.drawText("Total= " + total_amount_befor_tax + " SGST =" + SGST + " CGST =" + CGST, xstart + 350, line_top + 130, bank_info);

        Paint sign = new Paint();
        sign.setColor(Color.BLACK);
        sign.setTextSize(10);
        canvas.drawText("FOR  " + sp.getCompanyName(), xstart + 350, line_top+155, sign);

        canvas.drawText("Authorised Signatory", xstart + 470, y_end-10, sign);


        Paint footer = new Paint();
        footer.setColor(Color.BLACK);
        footer.setTextSize(10);
        footer.setTextAlign(Paint.Align.CENTER);
        // Reads the spr field rather than a parameter, so createPDf must have stored it first. The
        // centred footer sits at 840, two points above the page's bottom edge.
        if (spr.getFooter_title() !=null && spr.getFooter_title().length()>0){

            canvas.drawText(spr.getFooter_title(), (float) (canvas.getWidth()/2), y_end+10, footer);
        }else{
            canvas.drawText("Footer Title", (float) (canvas.getWidth()/2), y_end+10, footer);
        }


    }


    /**
     * Draws column separators from top to y_end, including the value-cell dividers inside each
     * group, plus the bottom border. It closes a page whose rows end above the totals band or
     * where no totals appear.
     */
    public void draw_lines(float top) {
//side borders default
        canvas.drawLine(xstart, top, xstart, y_end, paint);

        canvas.drawLine(xm - 3, top, xm - 3, y_end, paint);
        canvas.drawLine(xmrp - 3, top, xmrp - 3, y_end, paint);
        canvas.drawLine(xq - 3, top, xq - 3, y_end, paint);
        canvas.drawLine(xp - 3, top, xp - 3, y_end, paint);
        canvas.drawLine(xv - 3, top, xv - 3, y_end, paint);

        canvas.drawLine(discount_rate - 3, top, discount_rate - 3, y_end, paint);
        canvas.drawLine(cgst_rate - 3, top, cgst_rate - 3, y_end, paint);
        canvas.drawLine(igst_rate - 3, top, igst_rate - 3, y_end, paint);
        canvas.drawLine(sgst_rate - 3, top, sgst_rate - 3, y_end, paint);
        canvas.drawLine(xend, top, xend, y_end, paint);

        canvas.drawLine(discount_val - 3, top, discount_val - 3, y_end, paint);
        canvas.drawLine(igst_val - 3, top, igst_val - 3, y_end, paint);
        canvas.drawLine(cgst_val - 3, top, cgst_val - 3, y_end, paint);
        canvas.drawLine(sgst_val - 3, top, sgst_val - 3, y_end, paint);


        // horizontal line ( side 3. Bottom line)
        canvas.drawLine(xstart, y_end, xend, y_end, paint);

    }


    /**
     * Like draw_lines, but the lines stop at y_total_end (605) so the totals row and summary band
     * can follow. The four value dividers start 10 points higher, reaching into the header's Rate
     * and Value sub-label cells.
     */
    public void draw_lines_total(float top) {


//side borders default
        canvas.drawLine(xstart, top, xstart, y_total_end, paint);

        canvas.drawLine(xm - 3, top, xm - 3,y_total_end, paint);
        canvas.drawLine(xmrp - 3, top, xmrp - 3, y_total_end, paint);
        canvas.drawLine(xq - 3, top, xq - 3, y_total_end, paint);
        canvas.drawLine(xp - 3, top, xp - 3, y_total_end, paint);
        canvas.drawLine(xv - 3, top, xv - 3, y_total_end, paint);

        canvas.drawLine(discount_rate - 3, top, discount_rate - 3, y_total_end, paint);
        canvas.drawLine(cgst_rate - 3, top, cgst_rate - 3, y_total_end, paint);
        canvas.drawLine(igst_rate - 3, top, igst_rate - 3, y_total_end, paint);
        canvas.drawLine(sgst_rate - 3, top, sgst_rate - 3, y_total_end, paint);
        canvas.drawLine(xend, top, xend, y_total_end, paint);

        canvas.drawLine(discount_val - 3, top-10, discount_val - 3, y_total_end, paint);
        canvas.drawLine(igst_val - 3, top-10, igst_val - 3, y_total_end, paint);
        canvas.drawLine(cgst_val - 3, top-10, cgst_val - 3, y_total_end, paint);
        canvas.drawLine(sgst_val - 3, top-10, sgst_val - 3, y_total_end, paint);

        // Only the outer side borders continue from 605 to 645, framing the totals row and the top
        // of the summary band.
        float y_total_end1 = y_total_end;
        float y_total_end2 = y_total_end+40;


       canvas.drawLine(xstart, y_total_end1, xstart, y_total_end2, paint);
       canvas.drawLine(xend, y_total_end1, xend, y_total_end2, paint);


    }


    /**
     * Has an empty body, so the calls in createPDf draw no footer or page number.
     */
    public void footer_default(struct_printing spr, int page_number, int total_pages) {

    }


    /**
     * Has an empty body, so the signature at y 670 requested by createPDf is never drawn; the
     * signatory text comes from total_default.
     */
    public void sign_default(struct_profile sp, float sign_line) {

    }


}
