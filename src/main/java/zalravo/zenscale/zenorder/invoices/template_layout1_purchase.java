/*
 * Lays out a purchase invoice as a multi-page A4 PDF with the platform PdfDocument API, saves it
 * to external storage, and then sends it to printing or to a send intent, chosen by a shared
 * source flag. createPDf drives the whole run: it starts each page, points the shared canvas field
 * at it, and calls the helper methods, which all draw onto whichever canvas is current. Row
 * counters split the item table across pages. Only page one gets the company header, every page
 * gets a column header, and the totals and signature go after the last row or on a new page if
 * they would not fit. table_header_default must run on each page before draw_lines,
 * draw_lines_total or sign_default, because it creates the shared paint those methods draw with.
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
import android.os.Environment;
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
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.purchase.struct_purchase_h;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class template_layout1_purchase {
    /**
     * Used to look up the file provider, the print service and string resources, to start
     * activities and to show toasts.
     */
    Context context;

    purchase owner;
    /**
     * Point size for item rows and totals; header labels use 10 instead.
     */
    float text_size=8f;
    /**
     * Bottom of the full-height column lines, 735. The thirtieth row on page one has its baseline
     * at 277 + 30 * 15 = 727, so this closes the grid just below it.
     */
    int y_end=8+727;
    /**
     * Bottom of the shorter column lines drawn on the page that holds the totals; it matches the
     * rule drawn under the totals row at 610.
     */
    float y_total_end=610;
    /**
     * Left and right table edges on the 595-point-wide page, leaving 50 points on the left and 50
     * on the right.
     */
    float xstart=50;
    float xend=545;
    /**
     * Column text positions for serial number, material name, quantity, price and value; the
     * divider lines are drawn 3 points left of each of these.
     */
    float xr=57;
    float xm=90;
    float xq=345;
    float xp=395;
    float xv=465;
    struct_booking_i sbi=new struct_booking_i();

    /**
     * Created by table_header_default and reused by draw_lines, draw_lines_total and sign_default,
     * so it is null until the first column header is drawn.
     */
    Paint paint;
    /**
     * Replaced each time a page starts; every helper draws on the page this currently refers to.
     */
    Canvas canvas;

    public template_layout1_purchase(Context context, purchase owner) {
        this.context=context;
        this.owner=owner;

    }

    /**
     * Holds the file-provider URI of the most recently written PDF; it is set only after the file
     * is written and found to exist.
     */
    Uri pdfuri;
    public void createPDf(struct_profile sprofile, struct_purchase_h shd, ArrayList<struct_purchase_i> saii){

        // first page holds 30 rows, following pages 43 rows
        int total_no_of_pages=0;
        // Worked example for 100 items: (100 - 30) / 43 = 1 full later page, 100 - 73 = 27 rows
        // left over, and 27 <= 33, so 1 + 2 = 3 pages. With 60 leftover rows it would instead be 1
        // + 3.
        if(saii.size()>30){
            int n_pg_more_than_30 = (saii.size()-30)/43;
            int last_page = saii.size() - (30 + (n_pg_more_than_30 * 43));
            Log.e("last",String.valueOf(last_page));
            // More than 33 leftover rows push the totals block onto one more page, matching the
            // row_on_page_i > 33 test after the loop.
            if(last_page> 33){
                total_no_of_pages = n_pg_more_than_30 + 3;
            }else{
                total_no_of_pages = n_pg_more_than_30 + 2;
            }
        }else{
            // Up to 20 rows fit above the totals rule at 585 on page one (the last baseline is 277
            // + 20 * 15 = 577). From 21 to 30 rows, the totals go to a second page.
            if(saii.size()<=20){
                total_no_of_pages = 1;
            }else{
                total_no_of_pages = 2;
            }
        }

        Log.e("total",String.valueOf(total_no_of_pages));

        // row_on_page_i counts rows on later pages only: it is reset to 1 when a page breaks, and
        // that row is drawn right after, so it equals the rows drawn on the current page.
        int page_no=1;
        int row_on_page_i   =   1;
        int x;
        // Baseline before the first row; each row adds 15 before drawing, so page one rows start
        // at 292, below the column header that ends at 282.
        float y   =   277;
        PdfDocument myPdfDocument  = new PdfDocument();
        PdfDocument.Page myPage  = myPdfDocument.startPage(new PdfDocument.PageInfo.Builder(595,842, page_no).create()); // 595x842 A4
        canvas=myPage.getCanvas();
        // The company and invoice header is drawn on page one only; later pages get just the
        // column header at y 50.
        header_default(sprofile,shd);

        Paint mpl=new Paint();
        mpl.setColor(Color.BLACK);

        // Places the page-one column header at 252, so its bottom rule at 282 sits just above the
        // first row.
        table_header_default(252);

        for (x=0;x<saii.size();++x){
            row_on_page_i++;
            if(page_no==1){
                // Item index 30 is the 31st item, so page one holds exactly items 0 to 29 before
                // the break.
                if (x ==30){
                    draw_lines(277);
                    footer_default(page_no,total_no_of_pages);
                        myPdfDocument.finishPage(myPage);
                    page_no++;
                    myPage  = myPdfDocument.startPage(new PdfDocument.PageInfo.Builder(595,842, page_no).create()); // 595x842 A4
                    canvas=myPage.getCanvas();
                    table_header_default(50);
                    row_on_page_i=1;
                    // The column header at 50 ends at 80, and the next row's baseline becomes 95.
                    y=80;
                }
            }else if(page_no>=2){
                // The counter reaches 44 on the 44th row since the last reset, so each later page
                // holds 43 rows. Starting from index 30, indexes 30 to 72 land on page two and
                // index 73 opens page three.
                if (row_on_page_i==44){
                    draw_lines(80);
                    footer_default(page_no,total_no_of_pages);
                    page_no++;
                    myPdfDocument.finishPage(myPage);
                    myPage  = myPdfDocument.startPage(new PdfDocument.PageInfo.Builder(595,842, page_no).create()); // 595x842 A4
                    canvas=myPage.getCanvas();
                    table_header_default(50);
                    row_on_page_i=1;
                    y=80;
                }
            }

            // y is advanced before drawing, so the value left after the loop is the baseline of
            // the last row drawn.
            y=y+15;
            Paint paint_sr = new Paint();
            paint_sr.setColor(Color.BLACK);
            paint_sr.setTextSize(text_size);
            paint_sr.setTypeface(Typeface.create("Arial",Typeface.BOLD));
            this.canvas.drawText(String.valueOf(x+1), xr, y, paint_sr);

            Paint paint_qty = new Paint();
            paint_qty.setColor(Color.BLACK);
            paint_qty.setTextSize(text_size);
            paint_qty.setTypeface(Typeface.create("Arial",Typeface.NORMAL));
            this.canvas.drawText(String.valueOf(saii.get(x).getQty()), xq, y, paint_qty);

            Paint paint_price = new Paint();
            paint_price.setColor(Color.BLACK);
            paint_price.setTextSize(text_size);
            paint_price.setTypeface(Typeface.create("Arial",Typeface.NORMAL));
            this.canvas.drawText(String.valueOf(saii.get(x).getPrice()), xp, y, paint_price);

            Paint paint_value = new Paint();
            paint_value.setColor(Color.BLACK);
            paint_value.setTextSize(text_size);
            paint_value.setTypeface(Typeface.create("Arial",Typeface.NORMAL));
            this.canvas.drawText(String.valueOf(saii.get(x).getNet_value()), xv, y, paint_value);

            // The name column width is kept by truncation. With an HSN code, names over 45
            // characters are cut to 44 plus ".." and the code in brackets. Without one, names over
            // 51 characters are cut to 50 plus "...".
            if(saii.get(x).getHsn_code()!=null){
                // Example: a 60-character name with code 1234 prints its first 44 characters
                // followed by ".. (1234)". A name of exactly 45 characters is printed whole with
                // the code.
                if(saii.get(x).getName().length()>45){
                    String mhsn=saii.get(x).getName().substring(0,44);
                    Paint paint_masterdetail = new Paint();
                    paint_masterdetail.setColor(Color.BLACK);
                    paint_masterdetail.setTextSize(text_size);
                    paint_masterdetail.setTypeface(Typeface.create("Arial",Typeface.NORMAL));
                    this.canvas.drawText(mhsn+".. ("+saii.get(x).getHsn_code()+")", xm, y, paint_masterdetail);
                }else {
                    Paint paint_masterdetail = new Paint();
                    paint_masterdetail.setColor(Color.BLACK);
                    paint_masterdetail.setTextSize(text_size);
                    paint_masterdetail.setTypeface(Typeface.create("Arial",Typeface.NORMAL));
                    this.canvas.drawText(saii.get(x).getName()+" ("+saii.get(x).getHsn_code()+")", xm, y, paint_masterdetail);
                }

            }else{
                if(saii.get(x).getName().length()>51){
                    String mhsn=saii.get(x).getName().substring(0,50);
                    Paint paint_masterdetail = new Paint();
                    paint_masterdetail.setColor(Color.BLACK);
                    paint_masterdetail.setTextSize(text_size);
                    paint_masterdetail.setTypeface(Typeface.create("Arial",Typeface.NORMAL));
                    this.canvas.drawText(mhsn+"...", xm, y, paint_masterdetail);
                }else {
                    Paint paint_masterdetail = new Paint();
                    paint_masterdetail.setColor(Color.BLACK);
                    paint_masterdetail.setTextSize(text_size);
                    paint_masterdetail.setTypeface(Typeface.create("Arial",Typeface.NORMAL));
                    this.canvas.drawText(saii.get(x).getName(), xm, y, paint_masterdetail);
                }
            }
        }
        // After the loop, the page that holds the last row decides where the totals go. In every
        // branch, the totals sit at 600 between rules at 585 and 610, and the signature block
        // starts at 650.
        if(page_no==1){
            // The rows on page one may reach 727, below the totals rule at 585, so that page is
            // closed with full-height lines and the totals start a new page.
            if (saii.size() > 20) {
                // totals do not fit on the first page, put them on a new one
                draw_lines(277);
                footer_default(page_no,total_no_of_pages);
                page_no++;
                myPdfDocument.finishPage(myPage);
                myPage  = myPdfDocument.startPage(new PdfDocument.PageInfo.Builder(595,842, page_no).create()); // 595x842 A4
                canvas=myPage.getCanvas();
                table_header_default(50);

                draw_lines_total(80);
                canvas.drawLine(xstart, 585, xend, 585, mpl);
                total_default(600,shd);
                canvas.drawLine(xstart, 610, xend, 610, mpl);
                sign_default(sprofile,650);
            } else {
                // With 20 rows or fewer the table stays on page one, and the column lines run only
                // from 277 down to the totals row.
                canvas.drawLine(xstart, 585, xend, 585, mpl);
                draw_lines_total(277);
                total_default(600,shd);
                canvas.drawLine(xstart, 610, xend, 610, mpl);
                footer_default(page_no,total_no_of_pages);
                sign_default(sprofile,650);
            }
        }else if(page_no>=2){
            // Here the counter equals the rows on this page. With 34 rows the last baseline is 80
            // + 34 * 15 = 590, which would run past the rule at 585.
            if(row_on_page_i > 33){
                // totals do not fit on this page, put them on a new one
                draw_lines(80);
                footer_default(page_no,total_no_of_pages);
                page_no++;
                myPdfDocument.finishPage(myPage);
                myPage  = myPdfDocument.startPage(new PdfDocument.PageInfo.Builder(595,842, page_no).create()); // 595x842 A4
                canvas=myPage.getCanvas();
                table_header_default(50);

                draw_lines_total(80);
                canvas.drawLine(xstart, 585, xend, 585, mpl);
                total_default(600,shd);
                canvas.drawLine(xstart, 610, xend, 610, mpl);
                sign_default(sprofile,650);
            }else{
                // With 33 rows or fewer on this later page, the last baseline is at most 575, so
                // the totals fit below them.
                canvas.drawLine(xstart, 585, xend, 585, mpl);
                draw_lines_total(80);
                total_default(600,shd);
                canvas.drawLine(xstart, 610, xend, 610, mpl);
                footer_default(page_no,total_no_of_pages);
                sign_default(sprofile,650);
            }
        }
        // Draws the page number and footer on whichever page is current at this point, including a
        // page that was opened only for the totals.
        footer_default(page_no,total_no_of_pages);
        myPdfDocument.finishPage(myPage);

        // The file name is fixed, so each run replaces the previous purchase PDF in the external
        // storage root.
        String targetPdf = Environment.getExternalStorageDirectory() + "/purchase.pdf";
        File filePath = new File(targetPdf);
        try {
            myPdfDocument.writeTo(new FileOutputStream(filePath));
            if (filePath.exists() == true) {
                // The authority is the package name plus ".provider", which must match a provider
                // declared for this app, or getUriForFile throws IllegalArgumentException.
                pdfuri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", filePath);
                // constants.const_pdf_source picks what happens after saving. Only the print and
                // send values are acted on; any other value just saves the file.
                if (constants.const_pdf_source == constants.const_pdf_to_print) {
                    Intent mi = new Intent(Intent.ACTION_VIEW);
                    try {
                        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
                        String jobName = context.getString(R.string.app_name) + " Document";
                        PrintAttributes pri = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build();  //A4
                        // The adapter is given the context and the bare file name "purchase.pdf",
                        // the same name written above. The job uses ISO A4 media to match the 595
                        // by 842 point pages.
                        printManager.print(jobName, new MyPrintDocumentAdapter_sales(context, "purchase.pdf"), pri);
                        myPdfDocument.close();
                    } catch (ActivityNotFoundException e) {

                    }
                } else if (constants.const_pdf_source == constants.const_pdf_to_whatsapp) {
                    // Shares the file through its content URI with the PDF MIME type, not through
                    // a raw file path.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("application/pdf");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, pdfuri);  //attachment
                    // Limiting the intent to one package means startActivity throws
                    // ActivityNotFoundException when that package is not installed; it is caught
                    // here.
                    sendIntent.setPackage("com.whatsapp");
                    try {
                        context.startActivity(sendIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "App not installed.", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(context.getApplicationContext(),
                        "File path is incorrect.", Toast.LENGTH_LONG).show();
            }
            // Shown after any write that does not throw, including when the file was not found
            // afterwards.
            Toast.makeText(context, "Done", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }
        // The source is used up, as on the sales screens, so a later save elsewhere does not print.
        constants.const_pdf_source = 0;

        // close the document
        myPdfDocument.close();

    }

    /**
     * Draws the company block, the document title, document number, vendor and date at fixed
     * positions on page one. The table below it starts at 252.
     */
    public void header_default(struct_profile mprofile, struct_purchase_h shd){

        Paint paint_profile_company_heading = new Paint();
        paint_profile_company_heading.setColor(Color.BLACK);
        paint_profile_company_heading.setTextSize(15);
        canvas.drawText(mprofile.getCompanyName(),xstart,67, paint_profile_company_heading );

        Paint paint_profile_address1 = new Paint();
        paint_profile_address1.setColor(Color.BLACK);
        paint_profile_address1.setTextSize(8);
        Paint paint_profile_address2 = new Paint();
        paint_profile_address2.setColor(Color.BLACK);
        paint_profile_address2.setTextSize(8);
        String address_line = "";

        // Each address part is added only when it is non-null and non-empty, and commas go only
        // between parts that are present. For example, line1 "A", an empty line2 and line3 "C"
        // give "A,C".
        if(mprofile.getAddLine1()!=null){if(mprofile.getAddLine1().length()>0){  address_line = "" + mprofile.getAddLine1(); }else{}}else{}
        if(mprofile.getAddLine2()!=null){if(mprofile.getAddLine2().length()>0){  if(address_line.length()>0){ address_line = address_line + "," + mprofile.getAddLine2(); }else{ address_line =mprofile.getAddLine2();} }else{}}else{}
        if(mprofile.getAddLine3()!=null){if(mprofile.getAddLine3().length()>0){  if(address_line.length()>0){ address_line = address_line + "," + mprofile.getAddLine3(); }else{ address_line =mprofile.getAddLine3();} }else{}}else{}
        canvas.drawText(address_line,xstart,80, paint_profile_address1 );

        String address_line2 = "";
        // City, state and zip are joined the same way into the second address line at y 90.
        if(mprofile.getCity()!=null){if(mprofile.getCity().length()>0){  address_line2 = "" + mprofile.getCity(); }else{}}else{}
        if(mprofile.getState()!=null){if(mprofile.getState().length()>0){  if(address_line2.length()>0){ address_line2 = address_line2 + "," + mprofile.getState(); }else{ address_line2 =mprofile.getState();} }else{}}else{}
        if(mprofile.getZip()!=null){if(mprofile.getZip().length()>0){  if(address_line2.length()>0){ address_line2 = address_line2 + "," + mprofile.getZip(); }else{ address_line2 =mprofile.getZip();} }else{}}else{}

        canvas.drawText(address_line2, xstart, 90, paint_profile_address2);

        Paint paint_profile_email_id = new Paint();
        paint_profile_email_id.setColor(Color.BLACK);
        paint_profile_email_id.setTextSize(8);
        // These two lines concatenate without a null check, so a missing email or phone prints as
        // the text "null".
        canvas.drawText("Email: "+mprofile.getEmail(), xstart,110, paint_profile_email_id);

        Paint paint_profile_phone_number = new Paint();
        paint_profile_phone_number.setColor(Color.BLACK);
        paint_profile_phone_number.setTextSize(8);
        canvas.drawText("Mobile: "+mprofile.getPhone(), xstart, 120, paint_profile_phone_number);

        Paint paint_profile_cash_memo = new Paint();
        paint_profile_cash_memo.setColor(Color.BLACK);
        paint_profile_cash_memo.setTextSize(20);
        canvas.drawText("Purchase Invoice", xstart, 160, paint_profile_cash_memo);

        Paint paint_profile_bill_no = new Paint();
        paint_profile_bill_no.setColor(Color.BLACK);
        paint_profile_bill_no.setTextSize(10);
        paint_profile_bill_no.setTypeface(Typeface.create("Arial",Typeface.BOLD));
        canvas.drawText("Document No: "+shd.getDocument(), 400, 190, paint_profile_bill_no);

        Paint paint_profile_cname = new Paint();
        paint_profile_cname.setColor(Color.BLACK);
        paint_profile_cname.setTextSize(10);
        paint_profile_cname.setTypeface(Typeface.create("Arial",Typeface.BOLD));
        canvas.drawText("Vendor: "+shd.getVendor().getValue(),xstart,190, paint_profile_cname);

        Paint paint_profile_date = new Paint();
        paint_profile_date.setColor(Color.BLACK);
        paint_profile_date.setTextSize(10);
        paint_profile_date.setTypeface(Typeface.create("Arial",Typeface.BOLD));
        // The purchase date is stored in milliseconds and formatted by the utils helper before
        // drawing.
        String mdate = new utils().get_date_from_ms(shd.getDateinms());
        canvas.drawText("Date: "+mdate, xstart, 230, paint_profile_date);


    }

    /**
     * Draws a boxed column header whose top is at the given y and whose bottom is 30 points lower.
     * It also sets the shared paint field, so it must run on each page before any other line
     * drawing.
     */
    public void table_header_default(float mtable_header_y){
        paint=new Paint();
        paint.setColor(Color.BLACK);

        canvas.drawLine(xstart, mtable_header_y, xend, mtable_header_y, paint);
        canvas.drawLine(xstart, mtable_header_y + 3, xend, mtable_header_y + 3, paint);
        // The vertical dividers sit 3 points left of each column's text position, the same offsets
        // used by draw_lines and draw_lines_total, so header and body lines join.
        canvas.drawLine(xstart, mtable_header_y, xstart, mtable_header_y + 30, paint);
        canvas.drawLine(xm - 3, mtable_header_y, xm - 3, mtable_header_y + 30, paint);
        canvas.drawLine(xq - 3, mtable_header_y, xq - 3, mtable_header_y + 30, paint);
        canvas.drawLine(xp - 3, mtable_header_y, xp - 3, mtable_header_y + 30, paint);
        canvas.drawLine(xv - 3, mtable_header_y, xv - 3, mtable_header_y + 30, paint);
        canvas.drawLine(xend, mtable_header_y, xend, mtable_header_y + 30, paint);

        // Labels sit 20 points below the top rule, and the closing rule goes 10 points further
        // down. From 252 that gives labels at 272 and the rule at 282.
        mtable_header_y=mtable_header_y+20;

        Paint paint_sr = new Paint();
        paint_sr.setColor(Color.BLACK);
        paint_sr.setTextSize(10);
        paint_sr.setTypeface(Typeface.create("Arial",Typeface.BOLD));
        canvas.drawText("Sr", xr, mtable_header_y, paint_sr);

        Paint paint_material = new Paint();
        paint_material.setColor(Color.BLACK);
        paint_material.setTextSize(10);
        paint_material.setTypeface(Typeface.create("Arial",Typeface.BOLD));
        canvas.drawText("Material", xm, mtable_header_y, paint_material);

        Paint paint_qty = new Paint();
        paint_qty.setColor(Color.BLACK);
        paint_qty.setTextSize(10);
        paint_qty.setTypeface(Typeface.create("Arial",Typeface.BOLD));
        canvas.drawText("Qty", xq, mtable_header_y, paint_qty);

        Paint paint_price = new Paint();
        paint_price.setColor(Color.BLACK);
        paint_price.setTextSize(10);
        paint_price.setTypeface(Typeface.create("Arial",Typeface.BOLD));
        canvas.drawText("Price", xp, mtable_header_y, paint_price);

        Paint paint_value = new Paint();
        paint_value.setColor(Color.BLACK);
        paint_value.setTextSize(10);
        paint_value.setTypeface(Typeface.create("Arial",Typeface.BOLD));
        canvas.drawText("Value", xv, mtable_header_y, paint_value);

        mtable_header_y=mtable_header_y+10;
        canvas.drawLine(xstart, mtable_header_y, xend, mtable_header_y, paint);

    } //table_header_Default

    /**
     * Draws the page label, a rule at 800 and a centred "Thank you" at 815. It does not close the
     * page; the caller finishes it afterwards.
     */
    public void footer_default(int page_no, int total_no_of_pages){
        Paint paint_line=new Paint();
        paint_line.setColor(Color.BLACK);

        Paint paint_page_no = new Paint();
        paint_page_no.setColor(Color.BLACK);
        paint_page_no.setTextSize(8);
        paint_page_no.setTypeface(Typeface.create("Arial",Typeface.BOLD));
        // The label has no space after "Page", so page 2 of 3 reads "Page2 of 3".
        canvas.drawText("Page"+ String.valueOf(page_no) + " of " +String.valueOf(total_no_of_pages), 515, 820, paint_page_no);


        Paint paint_signature = new Paint();
        paint_signature.setColor(Color.BLACK);
        paint_signature.setTextSize(10);
        paint_signature.setTypeface(Typeface.create("Arial",Typeface.BOLD));
        paint_signature.setTextAlign(Paint.Align.CENTER);


        canvas.drawLine(xstart, 800, xend, 800, paint_line);

        Paint paint_thank_you = new Paint();
        paint_thank_you.setColor(Color.BLACK);
        paint_thank_you.setTextAlign(Paint.Align.CENTER);
        paint_thank_you.setTextSize(14);
        paint_thank_you.setTypeface(Typeface.create("Arial",Typeface.ITALIC));
        // Centred horizontally: the x is half the canvas width, and the paint uses centre
        // alignment.
        canvas.drawText("Thank you", canvas.getWidth()/2, 815, paint_thank_you);


    }

    /**
     * Writes the totals row at the given baseline, lining up quantity and value under their
     * columns. The numbers come from the header record, not from adding up the rows.
     */
    public void total_default(float mtotal_y, struct_purchase_h shd){
        Paint paint_total = new Paint();
        paint_total.setColor(Color.BLACK);
        paint_total.setTextSize(text_size);
        paint_total.setTypeface(Typeface.create("Arial",Typeface.BOLD));
        canvas.drawText("Total: ", xm, mtotal_y, paint_total);

        Paint paint_total_qty = new Paint();
        paint_total_qty.setColor(Color.BLACK);
        paint_total_qty.setTextSize(text_size);
        paint_total_qty.setTypeface(Typeface.create("Arial",Typeface.BOLD));
        canvas.drawText(String.valueOf(shd.getQty()), xq, mtotal_y, paint_total_qty);

        Paint paint_total_value = new Paint();
        paint_total_value.setColor(Color.BLACK);
        paint_total_value.setTextSize(text_size);
        paint_total_value.setTypeface(Typeface.create("Arial",Typeface.BOLD));
        canvas.drawText(String.valueOf(shd.getValue()), xv, mtotal_y, paint_total_value);

    }

    public void sign_default(struct_profile mprofile, float msign_y){
        Paint paint_signature = new Paint();
        paint_signature.setColor(Color.BLACK);
        paint_signature.setTextSize(10);
        paint_signature.setTypeface(Typeface.create("Arial",Typeface.BOLD));
        canvas.drawText(mprofile.getCompanyName(), (xend - 150), msign_y +10, paint_signature);

        // Uses the shared paint set by table_header_default, so a column header must already be
        // drawn on this page.
        canvas.drawLine(xend - 150, msign_y + 70, xend, msign_y + 70, paint);

    }


    /**
     * Extends the six column dividers from y_start down to y_end and closes the table with a
     * bottom rule. Callers pass 277 on page one and 80 on later pages, where the header ends.
     */
    public void draw_lines(float y_start){
        canvas.drawLine(xstart, y_start, xstart, y_end, paint);
        canvas.drawLine(xm - 3, y_start, xm - 3, y_end, paint);
        canvas.drawLine(xq - 3, y_start, xq - 3, y_end, paint);
        canvas.drawLine(xp - 3, y_start, xp - 3, y_end, paint);
        canvas.drawLine(xv - 3, y_start, xv - 3, y_end, paint);
        canvas.drawLine(xend, y_start, xend, y_end, paint);

        canvas.drawLine(xstart, y_end, xend, y_end, paint);

    }
    /**
     * Same dividers as draw_lines but they stop at y_total_end with no bottom rule; the caller
     * draws the 610 rule under the totals row.
     */
    public void draw_lines_total(float y_start){
        canvas.drawLine(xstart, y_start, xstart, y_total_end, paint);
        canvas.drawLine(xm - 3, y_start, xm - 3, y_total_end, paint);
        canvas.drawLine(xq - 3, y_start, xq - 3, y_total_end, paint);
        canvas.drawLine(xp - 3, y_start, xp - 3, y_total_end, paint);
        canvas.drawLine(xv - 3, y_start, xv - 3, y_total_end, paint);
        canvas.drawLine(xend, y_start, xend, y_total_end, paint);
    }
}
