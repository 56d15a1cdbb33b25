/*
 * Draws a sales invoice or sale return as a multi-page A5-landscape PDF of 595 by 420 points,
 * saves it to external storage, and then prints it, shares it or hands it back, depending on a
 * global output mode. createPDf runs everything: it works out the page count first, draws the
 * header block once, writes the item rows while opening new pages, and then places the totals,
 * signature and footer before writing the file. The helper methods draw onto the shared canvas
 * field, and the grid rules use the shared paint field, so they only work while createPDf has a
 * page open and after that paint has been assigned. Every position comes from the fixed column x
 * fields and hard-coded y values.
 */
package zalravo.zenscale.zenorder.invoices;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class template_layout2_invoice_A5 {

    /**
     * Shared black paint for grid lines and rules. It is null until createPDf or
     * table_header_default assigns it, and table_header_default replaces it on every call.
     * draw_lines, draw_lines_total, total_default and the rules in createPDf all draw with
     * whatever object it holds at that moment.
     */
    Paint paint;
    /**
     * Canvas of the page currently open. Every drawing method writes to it, and createPDf swaps it
     * each time it starts a page, so a helper called after a page switch draws on the new page.
     */
    Canvas canvas;
    /**
     * Text size used by the item rows and the totals block. The header, table labels and footer
     * set their own sizes.
     */
    float text_size = 7;
    /**
     * Bottom edge of the item grid drawn by draw_lines. On page 1 the row baselines run from 242
     * to 338, and on later pages from 92 to 332, so the last row's name sits above this edge.
     */
    int y_end = 340;
    /**
     * Bottom of the grid drawn by draw_lines_total. The tax and MRP dividers stop 15 above it, at
     * 270, where the totals band begins.
     */
    float y_total_end = 285;
    /**
     * X position of each column's text. Every vertical divider is drawn 3 units to the left of its
     * column, and discount, igst, cgst and sgst only place the group titles above their Rate/Value
     * pairs. From left to right the text columns are Sr, Material, Qty, Price, MRP, the discount
     * pair, the IGST, CGST and SGST pairs, and then Value, with the grid ending at xend.
     */
    float xstart = 3, xend = 590,
            xr = 7, //Sr
            xm = 32, //Material
            xq = 165, //Qty
            xmrp = 246, //MRP
            xp = 200, //Base Price
            discount = 303,
            igst = 367,
            cgst = 428,
            sgst = 491,
            discount_rate = 291,
            igst_rate = 352,
            cgst_rate = 415,
            sgst_rate = 475,
            discount_val = 316,
            igst_val = 377,
            cgst_val = 440,
            sgst_val = 500,
            xv = 535;

    /**
     * Content URI of the written PDF, obtained from FileProvider. The view, WhatsApp and email
     * paths all pass it on.
     */
    Uri pdfuri;
    Context context;
    /**
     * Read from the default shared preferences at the start of each createPDf call. When it is
     * true, rows show the item's base price if that price is positive, instead of its price.
     */
    private boolean inclusive_tax;

    //Bookings Classes
    booking bookingDoc;
    /**
     * Only one of bookingDoc and saleReturn is set, depending on the constructor used. The email
     * path calls file_generated on whichever one is non-null.
     */
    sale_return saleReturn;

    /**
     * Renderer for a booking document: in email mode the finished file is reported back to
     * bookingDoc, and saleReturn stays null.
     */
    public template_layout2_invoice_A5(Context context, booking bookingDoc) {
        this.context = context;
        this.bookingDoc= bookingDoc;
    }

    /**
     * Renderer for a sale return: saleReturn receives the finished file in email mode, and
     * bookingDoc stays null.
     */
    public template_layout2_invoice_A5(Context context, sale_return saleReturn) {
        this.context = context;
        this.saleReturn = saleReturn;
    }


    /**
     * Draws every page, writes sales_invoice.pdf to the root of external storage and sends it on.
     * Footers print "PageN of total", so total_pages is worked out first from the same capacities
     * the drawing loop uses: 9 rows on page 1, 21 on each later page, and an extra totals page
     * when page 1 holds more than 4 rows or a later last page holds more than 11. header and
     * booking_iArrayList must be non-null. Items are drawn in list order and numbered from 1
     * across all pages.
     */
    public void createPDf(struct_printing pritntingParamas, struct_profile profile, struct_booking_h header, ArrayList<struct_booking_i> booking_iArrayList) {

        utils utils = new utils();
        SharedPreferences ad_pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // The flag is read again on each call, so a changed setting applies to the next document
        // generated.
        inclusive_tax = ad_pref.getBoolean(context.getResources().getString(R.string.key_sales_inclusive_tax), false);

        int total_pages =0;
        Log.e("size", String.valueOf(booking_iArrayList.size()) );
        // Page-count rule: page 1 holds 9 rows and each later page holds 21. Example: 40 items
        // gives (40-9)/21 = 1 full middle page and 40-(21+9) = 10 rows left over, so 1+2 = 3 pages.
        if(booking_iArrayList.size()>9){
            total_pages = ((booking_iArrayList.size()-9)/21);
            // When the items fill the middle pages exactly, last_page_entries is 0 and the +2
            // still counts page 1 plus a page for the totals. For example, 30 items give 1+2 = 3,
            // which matches the loop: it puts 21 rows on page 2 and leaves the totals alone on
            // page 3.
            int last_page_entries = booking_iArrayList.size()-(total_pages*21+9);
            Log.e("last",String.valueOf(last_page_entries));
            // last_page_entries ranges from 0 to 20. With 12 to 20 rows on the last item page, one
            // more page is counted. For example, 42 items give (33)/21 = 1, leaving 12 rows, so
            // 1+3 = 4 pages, just as the loop ends with i = 12 on page 3.
            if(last_page_entries>11){
                //totals go to a new page
                total_pages+=3;
            }else {
                total_pages+=2;
            }
        }else {
            // Up to 4 items leave room on page 1 for the totals, so there is one page. 5 to 9
            // items push the totals onto page 2, and an empty list also gives 1.
            if(booking_iArrayList.size()<=4){
                total_pages = 1;
            }else {
                total_pages = 2;
            }
        }
        Log.e("total", String.valueOf(total_pages) );
        // Creating an definition of PDF document
        PdfDocument pdf = new PdfDocument();

        // Saving the page count in a variable
        int pageNumber = 1;


        //create page object if new page than start new and close after reaching limit
        PdfDocument.PageInfo pageInfo =  new PdfDocument.PageInfo.Builder(595,420, pageNumber).create();

        // start  page  with page information
        PdfDocument.Page page = pdf.startPage(pageInfo);

        // getting the canvas of the page
        canvas = page.getCanvas();

        // header_default uses only local Paint objects, so it does not depend on the paint field,
        // which is assigned just after.
        header_default(pritntingParamas, profile,header);

        // Creating a paint object.
        paint = new Paint();
        // table_header_default replaces this object on its next call, so the later grid rules use
        // that new paint.
        paint.setColor(Color.BLACK);

        // Table header on the first page
        float y = 200;


        // On page 1 the table header fills the band from 200 to 230. Rows start 12 below its
        // bottom, so the first row baseline is 242.
        table_header_default(y);

        // Entries start below the table header
        y = y + 30;

        // 'i' is the counter for listing the items in the page
        int i = 1;

        // For tracking the list items
        for (int j = 0; j < booking_iArrayList.size(); j++) {

            // i counts the rows on the current page starting from 1, so i reaches 22 on the 21st
            // row after a page break. That matches the 21-row capacity used for total_pages.
            i++;
            // This if statement is for create new page and reseting the y point
            if (pageNumber == 1)  //if 1st Page
            {
                Log.e("f_page_entries", "9/" + j);
                // j is 9 when the tenth item comes up, so page 1 closes holding items 0 to 8, and
                // the tenth item becomes the first row of page 2.
                if (j == 9) {
                    pageNumber++;

                    //add line here for page 1
                    draw_lines(230);


                    //add footer for page 1
                    footer_default(pritntingParamas, pageNumber-1,total_pages);


                    //now , we reach end of page.. close the page
                    pdf.finishPage(page);

                    // Later pages put the table header at 50, so its band ends at 80 and the first
                    // row baseline lands at 92.
                    y = 80;

                    // Calling the table method to draw the new table in the new page
                    int k = pageNumber;

                    // The third builder argument is the page number, already incremented here to
                    // 2.
                    pageInfo = new PdfDocument.PageInfo.Builder(595, 420, k).create();

                    page = pdf.startPage(pageInfo);

                    canvas = page.getCanvas();

                    // Calling the table method to draw the new table in the new page
                    table_header_default(50);

                    // i restarts at 1 for the row about to be drawn, so the new page counts that
                    // row as its first.
                    i = 1;

                }
            } else if (pageNumber >= 2) {
                // Reached on the 22nd row of a continuation page. 21 rows at baselines 92 to 332
                // fit above y_end 340, and the 22nd becomes the first row of the next page.
                if (i == 22) {
                    // Adding 1 in page number value when 1st page get completed and usign this if condition for pages except first page
                    pageNumber++;
                    // y goes back to the bottom of the repeated table header, and the +12 below
                    // puts the first row at 92.
                    y = 80;

                    //add line here
                    draw_lines(80);

                    //add page footer
                    footer_default(pritntingParamas, pageNumber-1,total_pages);
                    //now , we reach end of page.. close the page
                    pdf.finishPage(page);

                    // Calling the table method to draw the new table in the new page
                    pageInfo = new PdfDocument.PageInfo.Builder(595,420, pageNumber).create();
                    page = pdf.startPage(pageInfo);
                    canvas = page.getCanvas();

                    // Calling the table method to draw the new table in the new page
                    table_header_default(50);

                    // Resetting the 'i' for the new page
                    i = 1;
                }
            }

            // increase y value
            y = y + 12;

            /**
             * Main entries
             */
            Paint paint5 = new Paint();
            paint5.setColor(Color.BLACK);
            paint5.setTextSize(text_size);
            paint5.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            // Serial numbers follow the list index, j + 1, and do not restart per page, so page 2
            // continues from 10.
            canvas.drawText(String.valueOf(j + 1), xr, y, paint5);

            // Each cell gets its own Paint at the shared text_size. Only the serial number is
            // bold.
            Paint paint3 = new Paint();
            paint3.setColor(Color.BLACK);
            paint3.setTextSize(text_size);
            paint3.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            canvas.drawText(String.valueOf(utils.get_qty_format(booking_iArrayList.get(j).getQty())), xq, y, paint3);

            Paint paint6 = new Paint();
            paint6.setColor(Color.BLACK);
            paint6.setTextSize(text_size);
            paint6.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            // With inclusive tax, the Price column shows base_price when it is above 0 and falls
            // back to price when it is 0 or less. With exclusive tax it always shows price.
            if (inclusive_tax) {
                //inclusive price
                if (booking_iArrayList.get(j).getBase_price() > 0) { //use base price when set
                    canvas.drawText(String.valueOf(new utils().get_currency_format(booking_iArrayList.get(j).getBase_price())), xp, y, paint6);
                } else {
                    canvas.drawText(String.valueOf(new utils().get_currency_format(booking_iArrayList.get(j).getPrice())), xp, y, paint6);
                }
            } else {
                //exclusive price
                canvas.drawText(String.valueOf(new utils().get_currency_format(booking_iArrayList.get(j).getPrice())), xp, y, paint6);
            }

            Paint paint4 = new Paint();
            paint4.setColor(Color.BLACK);
            paint4.setTextSize(text_size);
            paint4.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            // MRP goes through get_currency_format, like Price.
            canvas.drawText(String.valueOf(utils.get_currency_format(booking_iArrayList.get(j).getMrp())), xmrp, y, paint4);

            Paint paint7 = new Paint();
            paint7.setColor(Color.BLACK);
            paint7.setTextSize(text_size);
            paint7.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            // Net value is drawn with String.valueOf alone, without get_currency_format, unlike
            // the Price and MRP columns.
            canvas.drawText(String.valueOf(booking_iArrayList.get(j).getNet_value()), xv, y, paint7);
            Log.e("page_no", pageNumber + "");

            //Material Name
            if (booking_iArrayList.get(j).getHsn_code() != null) {

                // With an HSN code, the name is cut more, to its first 20 characters followed by
                // "..", to make room for the code in brackets. A 30-character name with code 1234
                // prints as its first 20 characters and then ".. (1234)". Names of up to 25
                // characters print whole.
                if(booking_iArrayList.get(j).getName().length()>25){
                    String str_name = booking_iArrayList.get(j).getName().substring(0,20);
                    Paint paint15 = new Paint();
                    paint15.setColor(Color.BLACK);
                    paint15.setTextSize(text_size);
                    paint15.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(str_name+".. ("+booking_iArrayList.get(j).getHsn_code()+")", xm, y, paint15);
                    //Item Unique
                    canvas.drawText("[ " + booking_iArrayList.get(j).getItem_imei() + " ]", xm, y + 8, paint15);
                }else {
                    Paint paint15 = new Paint();
                    paint15.setColor(Color.BLACK);
                    paint15.setTextSize(text_size);
                    paint15.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(booking_iArrayList.get(j).getName()+" ("+booking_iArrayList.get(j).getHsn_code()+")", xm, y, paint15);
                    //Item Unique
                    canvas.drawText("[ " + booking_iArrayList.get(j).getItem_imei() + " ]", xm, y + 8, paint15);

                }
            }else {

                // Without an HSN code, names of more than 26 characters keep 25 and end in "...".
                // A name of exactly 26 characters prints whole.
                if(booking_iArrayList.get(j).getName().length() > 26){
                    String str_name = booking_iArrayList.get(j).getName().substring(0,25);
                    Paint paint15 = new Paint();
                    paint15.setColor(Color.BLACK);
                    paint15.setTextSize(text_size);
                    paint15.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(str_name+"...", xm, y, paint15);
                    //Item Unique
                    canvas.drawText("[ " + booking_iArrayList.get(j).getItem_imei() + " ]", xm, y + 8, paint15);
                }else {
                    Paint paint15 = new Paint();
                    paint15.setColor(Color.BLACK);
                    paint15.setTextSize(text_size);
                    paint15.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(booking_iArrayList.get(j).getName(), xm, y, paint15);
                    //Item Unique
                    canvas.drawText("[ " + booking_iArrayList.get(j).getItem_imei() + " ]", xm, y + 8, paint15);

                }
            }


            //Discount Apply ======
            if(booking_iArrayList.get(j).getDiscount_key()!=null){
                // A non-null discount key marks a discounted item. Its rate is printed as
                // String.valueOf gives it, and its value goes through get_currency_format.
                Paint paint10 = new Paint();
                paint10.setColor(Color.BLACK);
                paint10.setTextSize(text_size);
                paint10.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(String.valueOf(booking_iArrayList.get(j).getDiscount_rate()), discount_rate, y, paint10);

                Paint paint9 = new Paint();
                paint9.setColor(Color.BLACK);
                paint9.setTextSize(text_size);
                paint9.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(String.valueOf(utils.get_currency_format(booking_iArrayList.get(j).getDiscount_value())), discount_val, y, paint9);

            }else {
                //Blank discount
                Paint paint10 = new Paint();
                paint10.setColor(Color.BLACK);
                paint10.setTextSize(text_size);
                paint10.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", discount_rate, y, paint10);

                Paint paint9 = new Paint();
                paint9.setColor(Color.BLACK);
                paint9.setTextSize(text_size);
                paint9.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", discount_val, y, paint9);

            }


            /**
             * Tax Values
             */
            if(booking_iArrayList.get(j).getTax()!=0 && booking_iArrayList.get(j).getTax_entries()!=null) {
                //Check tax type ====
                for (struct_tax_entries tax_entries : booking_iArrayList.get(j).getTax_entries()) {
                    // If IGST Tax
                    if (tax_entries.getType().equals("IGST")) {
                        // IGST shows the item's full rate from getTax_struct, while the value
                        // comes from this tax entry. Entries whose type is not IGST, CGST or SGST
                        // draw nothing.
                        Paint paint8 = new Paint();
                        paint8.setColor(Color.BLACK);
                        paint8.setTextSize(text_size);
                        paint8.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf(booking_iArrayList.get(j).getTax_struct().getRate()), igst_rate, y, paint8);

                        Paint paint9 = new Paint();
                        paint9.setColor(Color.BLACK);
                        paint9.setTextSize(text_size);
                        paint9.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf(utils.get_currency_format(tax_entries.getValue())), igst_val, y, paint9);

                    } else if (tax_entries.getType().equals("CGST")) {
                        // CGST and SGST each show half of the item's rate from getTax_struct, so a
                        // rate of 18 gives 9. Each value comes from its own tax entry.
                        Paint paint8 = new Paint();
                        paint8.setColor(Color.BLACK);
                        paint8.setTextSize(text_size);
                        paint8.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf(booking_iArrayList.get(j).getTax_struct().getRate() / 2), cgst_rate, y, paint8);

                        Paint paint9 = new Paint();
                        paint9.setColor(Color.BLACK);
                        paint9.setTextSize(text_size);
                        paint9.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        // The CGST value is drawn without get_currency_format, while the IGST and
                        // SGST values go through it.
                        canvas.drawText(String.valueOf(tax_entries.getValue()), cgst_val, y, paint9);

                    } else if (tax_entries.getType().equals("SGST")) {

                        Paint paint8 = new Paint();
                        paint8.setColor(Color.BLACK);
                        paint8.setTextSize(text_size);
                        paint8.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf(String.valueOf(booking_iArrayList.get(j).getTax_struct().getRate() / 2)), sgst_rate, y, paint8);

                        Paint paint9 = new Paint();
                        paint9.setColor(Color.BLACK);
                        paint9.setTextSize(text_size);
                        paint9.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf(utils.get_currency_format(tax_entries.getValue())), sgst_val, y, paint9);
                    }
                }
            }else {

                // An item with zero tax or no tax entries gets a single space in each of the six
                // tax cells.
                Paint paint8 = new Paint();
                paint8.setColor(Color.BLACK);
                paint8.setTextSize(text_size);
                paint8.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", igst_rate, y, paint8);

                Paint paint9 = new Paint();
                paint9.setColor(Color.BLACK);
                paint9.setTextSize(text_size);
                paint9.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", igst_val, y, paint9);

                Paint paint18 = new Paint();
                paint18.setColor(Color.BLACK);
                paint18.setTextSize(text_size);
                paint18.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", cgst_rate, y, paint18);

                Paint paint19 = new Paint();
                paint19.setColor(Color.BLACK);
                paint19.setTextSize(text_size);
                paint19.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", cgst_val, y, paint19);

                Paint paint28 = new Paint();
                paint28.setColor(Color.BLACK);
                paint28.setTextSize(text_size);
                paint28.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", sgst_rate, y, paint28);

                Paint paint29 = new Paint();
                paint29.setColor(Color.BLACK);
                paint29.setTextSize(text_size);
                paint29.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", sgst_val, y, paint29);
            }



        }

        // After the loop, pageNumber is the page holding the last row and i is that page's row
        // count. Together they decide where the totals go, following the same rule that gave
        // total_pages.
        if(pageNumber==1){
            //===================================================== Line for 1st Page
            //Add line at end of page
            if(booking_iArrayList.size() > 4){
                // Page 1 with 5 to 9 rows: the rows reach down to 338, so the grid is closed at
                // y_end and the totals move to a second page.
                draw_lines(230);
                //Close first page
                footer_default(pritntingParamas, pageNumber,total_pages);
                // The increment comes after footer_default, so page 1's footer reads "Page1".
                pageNumber++;
                pdf.finishPage(page);
                //New Page open
                pageInfo = new PdfDocument.PageInfo.Builder(595, 420, (pageNumber)).create();
                page = pdf.startPage(pageInfo);
                canvas = page.getCanvas();

                //Total Picker for new page ------------------------------------
                // Calling the table method to draw the new table in the new page
                table_header_default(50);

                //Draw Total Lines
                draw_lines_total(80);

                //Line Top
                canvas.drawLine(xstart,270,xend,270, paint);

                // The totals-only page repeats the table header at 50 and draws empty columns from
                // 80 down to 285. The totals sit at 280, between rules at 270 and 286.
                // sign_default then places the signature rules at 370, above the footer title at
                // 380.
                total_default(280, header);

                //line botttom
                canvas.drawLine(xstart,286,xend, 286, paint);

                //Added buyer Sign
                sign_default(profile,350);

            }else {
                // Up to 4 rows, with the last baseline at 278, share page 1 with the totals. The
                // columns therefore run from 230 down to 285 instead of stopping at y_end.
                canvas.drawLine(xstart,270,xend,270, paint);
                draw_lines_total(230);

                total_default(280,header);

                canvas.drawLine(xstart,286, xend, 286, paint);

                footer_default(pritntingParamas, pageNumber,total_pages); //Footer ---------------

                //Added buyer Sign
                sign_default(profile,350);
            }

        }else if(pageNumber>=2){
            // With more than 11 rows on the last page (i > 11), the totals would overlap the rows,
            // so a fresh page is started for them. This mirrors last_page_entries > 11 in the page
            // count.
            if(i > 11){
                // Closes the continuation page's grid from 80 down to y_end 340 before the page is
                // finished.
                draw_lines(80);

                //footer of current page
                footer_default(pritntingParamas, pageNumber,total_pages);

                // The totals page gets the next page number, which the final footer_default call
                // below prints.
                pageNumber++;
                pdf.finishPage(page);
                //New Page open
                pageInfo = new PdfDocument.PageInfo.Builder(595, 420, (pageNumber)).create();
                page = pdf.startPage(pageInfo);
                canvas = page.getCanvas();

                //Total Picker for new page ------------------------------------
                // Calling the table method to draw the new table in the new page
                table_header_default(50);

                //Draw Total Lines
                draw_lines_total(80);

                //Line Top
                canvas.drawLine(xstart,270,xend,270, paint);

                total_default(280, header);

                //line botttom
                canvas.drawLine(xstart,286,xend, 286, paint);

                //Added buyer Sign
                sign_default(profile,350);

            }else {
                // With 11 or fewer rows, whose last baseline is at most 212, the totals fit on
                // this page below the rows.
                canvas.drawLine(xstart,270,xend,270, paint);
                // The columns start at 80 because continuation pages put their table header at 50.
                draw_lines_total(80);

                total_default(280, header);

                //line botttom
                canvas.drawLine(xstart,286,xend, 286, paint);

                //Footer
                footer_default(pritntingParamas, pageNumber,total_pages);

                //Added buyer Sign
                sign_default(profile,350);
            }
        }
        /**
         * At the end close the page and start write the file into the PDF Document
         */
        footer_default(pritntingParamas, pageNumber,total_pages);
        // The footer_default call just above gives the totals-only page its footer, and on paths
        // that already drew one it draws the same text at the same places again. Every started
        // page must be finished before writeTo.
        pdf.finishPage(page);

        /**
         * Write the PDF file to external storage
         */
        String targetPdf = Environment.getExternalStorageDirectory()+"/sales_invoice.pdf";

        //Create File
        File filePath = new File(targetPdf);

        // The fixed file name means each call overwrites the previous output. The print path
        // refers to the file by that same name.
        try {
            pdf.writeTo(new FileOutputStream(filePath));
            if (filePath.exists()) {

                // The authority is the app's package name plus ".provider". It has to match a
                // FileProvider authority declared for the app, or getUriForFile throws
                // IllegalArgumentException.
                pdfuri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", filePath);

                // The output mode is read from constants.const_pdf_source at this point. Any value
                // other than print, WhatsApp or email only writes the file and shows the toasts.
                if (constants.const_pdf_source == constants.const_pdf_to_print) {
                    // On API 19 and below the PDF opens in a viewer that is granted read access to
                    // the URI. Newer versions send it to the system print service.
                    if (Build.VERSION.SDK_INT <= 19) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(pdfuri, "application/pdf");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(intent);
                    } else {
                        try {
                            //Printing
                            // Create object of printManager
                            PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);

                            // Create object of PrintAdapter and pass the pdf path to it's constructor
                            String jobName = context.getString(R.string.app_name) + " Document";

                            //Print Attributes
                            PrintAttributes attributes = new PrintAttributes.Builder().
                                    setMediaSize(PrintAttributes.MediaSize.ISO_A5.asLandscape()).build();


                            // The print job requests A5 landscape media to match the 595 by 420
                            // pages. The adapter receives the file name sales_invoice.pdf, not the
                            // URI.
                            printManager.print(jobName, new MyPrintDocumentAdapter_sales(context, "sales_invoice.pdf"), attributes);
                            pdf.close();
                        } catch (ActivityNotFoundException ex) {

                        }

                    }
                } else if (constants.const_pdf_source == constants.const_pdf_to_whatsapp) {

                    // The share is aimed only at the WhatsApp package. If that app is not
                    // installed, startActivity throws ActivityNotFoundException, which is caught
                    // here.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("application/pdf");
                    intent.putExtra(Intent.EXTRA_STREAM, pdfuri);
                    intent.setPackage("com.whatsapp");
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(context, "WhatsApp is not installed.", Toast.LENGTH_LONG).show();
                    }
                } else if (constants.const_pdf_source == constants.const_pdf_to_email) {

                    // In email mode the file goes back to the owning booking or sale return
                    // through file_generated, with both the URI and the File.
                    if (bookingDoc != null)
                        bookingDoc.file_generated(pdfuri,filePath);
                    if(saleReturn!=null)
                        saleReturn.file_generated(pdfuri, filePath);

                }
            } else {
                // Reached only if the file is missing after writing. The "Done" toast still
                // follows.
                Toast.makeText(context.getApplicationContext(), "File path is incorrect.", Toast.LENGTH_LONG).show();
            }
            // Shown after any branch that did not throw, including the missing-file case and the
            // print path.
            Toast.makeText(context, "Done", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            // An IOException from opening or writing the stream is reported in a toast, and the
            // document is still closed below.
            e.printStackTrace();
            Toast.makeText(context, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }

        // close the document
        pdf.close();

    }

    /**
     * Header function, set the values for Customer, Bookings order.
     * @param printing printing data
     * @param profile company profile
     * @param header booking header
     */
    public void header_default(struct_printing printing, struct_profile profile ,struct_booking_h header) {


        //White background
        Paint rectPaint = new Paint();
        rectPaint.setColor(Color.WHITE);
        // Paints the top 115 units of the page white before any text is drawn there.
        canvas.drawRect(0, 0, 595, 115, rectPaint);

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(20);
        paint.setTypeface(Typeface.create("monospace", Typeface.BOLD));
        // The document title sits on the left at size 20. The company block is drawn to its right,
        // starting at x 300.
        canvas.drawText("Sales Invoice",
                xstart
                , 65,
                paint);


        //Company Name on RHS
        Paint jjpaint4 = new Paint();
        jjpaint4.setColor(Color.BLACK);
        jjpaint4.setTextSize(12);
        jjpaint4.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        // The company lines are left-aligned at x 300 and spaced 15 apart, from 30 down to 105,
        // with bank details at 115 and sometimes 125.
        canvas.drawText(profile.getCompanyName(), 300, 30, jjpaint4);
        //Company Address
        Paint paint27 = new Paint();
        paint27.setColor(Color.BLACK);
        paint27.setTextSize(10);
        paint27.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        String client_address = "";
        if (profile.getAddLine1() != null && profile.getAddLine1().length() > 0) {
            client_address += profile.getAddLine1();
        }
        if (profile.getAddLine2() != null && profile.getAddLine2().length() > 0) {
            if (client_address.length() > 0)
                client_address += "," + profile.getAddLine2();
            else
                client_address += profile.getAddLine2();
        }
        if (profile.getAddLine3() != null && profile.getAddLine3().length() > 0) {
            if (client_address.length() > 0)
                client_address += "," + profile.getAddLine3();
            else
                client_address += profile.getAddLine3();
        }

        canvas.drawText(client_address, 300, 45, paint27);


        //Company City, State and Zip
        Paint paint28 = new Paint();
        paint28.setColor(Color.BLACK);
        paint28.setTextSize(10);
        paint28.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        // City, state and zip are joined the same way, with bare commas, and drawn at 60.
        String client_state = "";
        if (profile.getCity() != null && profile.getCity().length() > 0) {
            client_state += profile.getCity();
        }
        if (profile.getState() != null && profile.getState().length() > 0) {
            if (client_state.length() > 0)
                client_state += "," + profile.getState();
            else
                client_state += profile.getState();
        }
        if (profile.getZip() != null && profile.getZip().length() > 0) {
            if (client_state.length() > 0)
                client_state += "," + profile.getZip();
            else
                client_state += profile.getZip();
        }

        canvas.drawText(client_state, 300, 60, paint28);

        //GSTIN of Company
        Paint paint5 = new Paint();
        paint5.setColor(Color.BLACK);
        paint5.setTextSize(8);
        // The GSTIN line is drawn only when a GSTIN is present, at the smaller size 8.
        if (profile.getGstin() != null && profile.getGstin().length() > 0)
            canvas.drawText("GSTIN :" + profile.getGstin(), 300, 75, paint5);

        //Email of Company
        Paint paint29 = new Paint();
        paint29.setColor(Color.BLACK);
        paint29.setTextSize(10);
        paint29.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        // Email and phone are printed every time, with their labels.
        canvas.drawText("Email: " + profile.getEmail(), 300, 90, paint29);

        //Phone of Company
        Paint paint8 = new Paint();
        paint8.setColor(Color.BLACK);
        paint8.setTextSize(10);
        paint8.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        canvas.drawText("Mobile: " + profile.getPhone(), 300, 105, paint8);

        //Bank details of Company
        Paint paint9 = new Paint();
        paint9.setColor(Color.BLACK);
        paint9.setTextSize(8);
        // Long bank details are split across two lines at 115 and 125 and end with "...". No
        // character is lost at the split point.
        if(profile.getBank_details()!=null && profile.getBank_details().length()>150) {
            // Over 150 characters: the first line holds 49 characters after the label, the second
            // holds the next 50, and anything from index 99 on is not printed. For example, 160
            // characters lose their last 61.
            String temp = profile.getBank_details().substring(0, 49);
            canvas.drawText("Bank Details: " + temp, 300, 115, paint9);
            String temp2 = profile.getBank_details().substring(49, 99);
            canvas.drawText(temp2+"...", 300, 125, paint9);
        }else if(profile.getBank_details()!=null && profile.getBank_details().length()>100) {
            // 101 to 150 characters: 59 characters, then 41, which is 100 in all. For example, 120
            // characters lose their last 20.
            String temp = profile.getBank_details().substring(0, 59);
            canvas.drawText("Bank Details: " + temp, 300, 115, paint9);
            String temp2 = profile.getBank_details().substring(59, 100);
            canvas.drawText(temp2+"...", 300, 125, paint9);
        }else {
            // Up to 100 characters print on one line at 115.
            canvas.drawText("Bank Details: " + profile.getBank_details(), 300, 115, paint9);
        }


        // Reference No and Date
        Paint paint2 = new Paint();

        // Printing Invoice Number
        paint2.setColor(Color.BLACK);
        paint2.setTextSize(14);
        paint2.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        // The heading at x 240 is the configured title, or "Document No. " when the title is null
        // or empty. The local document number goes under it at 155.
        if(printing.getTitle()!=null && printing.getTitle().length()>0)
            canvas.drawText(printing.getTitle(), 240, 140, paint2);
        else
            canvas.drawText("Document No. ", 240, 140, paint2);

        Paint paint5555 = new Paint();
        paint5555.setColor(Color.BLACK);
        paint5555.setTextSize(10);
        paint5555.setTypeface(Typeface.create("sans-serif-condensed ", Typeface.NORMAL));
        canvas.drawText(header.getLocal_doc(), 240, 155, paint5555);
        //===========

        //Remarks ======
        if(header.getRemarks()!=null && header.getRemarks().length()>0){

            // Remarks are drawn only when present, as a heading at 170 and a single line at 180
            // with no truncation.
            Paint paint5556 = new Paint();
            paint5556.setColor(Color.BLACK);
            paint5556.setTextSize(14);
            paint5556.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
            canvas.drawText("Remarks: ", 240, 170, paint5556);

            Paint paint5557 = new Paint();
            paint5557.setColor(Color.BLACK);
            paint5557.setTextSize(10);
            paint5557.setTypeface(Typeface.create("sans-serif-condensed ", Typeface.NORMAL));
            canvas.drawText(header.getRemarks(), 240, 180, paint5557);

        }

        // Customer Details
        Paint paint0 = new Paint();
        paint0.setColor(Color.BLACK);
        paint0.setTextSize(14);
        paint0.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        // The customer block is left-aligned at xstart, with values indented by 40.
        canvas.drawText("Customer Details ", xstart, 140, paint0);


        Paint paint01 = new Paint();
        paint01.setColor(Color.BLACK);
        paint01.setTextSize(10);
        paint01.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        canvas.drawText("Client: ", xstart, 155, paint01);

        Paint paint02 = new Paint();
        paint02.setColor(Color.BLACK);
        paint02.setTextSize(10);
        paint02.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        // header.getCustomer() must be non-null. Name and mobile are printed every time.
        canvas.drawText(header.getCustomer().getName(), xstart + 40, 155, paint02);

        Paint paint03 = new Paint();
        paint03.setColor(Color.BLACK);
        paint03.setTextSize(10);
        paint03.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        canvas.drawText("Number: " + header.getCustomer().getMobile(), xstart + 40, 165, paint03);


        //Address of Customer
        Paint paint04 = new Paint();
        paint04.setColor(Color.BLACK);
        paint04.setTextSize(10);
        paint04.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        if (header.getCustomer().getAddress() != null && header.getCustomer().getAddress().length() > 0) {
            // Addresses longer than 40 characters are split across two lines at index 40. The first
            // part is drawn at 165, the same y as the "Number:" line.
            if (header.getCustomer().getAddress().length() > 40) {
                String tempStr1 = header.getCustomer().getAddress().substring(0, 40);
                String tempStr2 = header.getCustomer().getAddress().substring(40, header.getCustomer().getAddress().length());
                canvas.drawText(tempStr1, xstart + 40, 165, paint04);
                canvas.drawText(tempStr2, xstart + 40, 175, paint04);
            } else {
                // Short addresses are drawn at 175, leaving 165 to the Number line.
                canvas.drawText(header.getCustomer().getAddress(), xstart + 40, 175, paint04);
            }
        }


        //Place ====================
        String place = "";
        if (header.getCustomer().getCity() != null && header.getCustomer().getCity().length() > 0) {
            place += header.getCustomer().getCity();
        }
        if (header.getCustomer().getState() != null && header.getCustomer().getState().length() > 0) {
            if (place.length() > 0)
                place += ", " + header.getCustomer().getState();
            else
                place += header.getCustomer().getState();
        }
        if (header.getCustomer().getCountry() != null && header.getCustomer().getCountry().length() > 0) {
            if (place.length() > 0)
                place += ", " + header.getCustomer().getCountry();
            else
                place += header.getCustomer().getCountry();
        }

        // City, state and country are joined with ", " and drawn at 185 only if at least one of
        // them is present.
        if (place.length() > 0) {
            //Place
            canvas.drawText(place, xstart + 40, 185, paint04);
        }

        //GSTIN ===================
        Paint paint05 = new Paint();
        paint05.setColor(Color.BLACK);
        paint05.setTextSize(10);
        paint05.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        // The customer GSTIN line at 195 sits just above the table header band, which starts at
        // 200.
        if (header.getCustomer().getGstn_no() != null && header.getCustomer().getGstn_no().length() > 0) {
            //GSTIN
            canvas.drawText("GSTIN:" + header.getCustomer().getGstn_no(), xstart + 40, 195, paint05);
        }


        // Date headline
        Paint paint10 = new Paint();
        paint10.setColor(Color.BLACK);
        paint10.setTextSize(14);
        paint10.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        // The Date column is at x 340, on the same heading row as the title at 240.
        canvas.drawText("Date: ", 340, 140, paint10);

        Paint paint11 = new Paint();
        paint11.setColor(Color.BLACK);
        paint11.setTextSize(10);
        paint11.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        utils ut = new utils();
        // The date text comes from utils.get_date_from_ms applied to the header's millisecond
        // value.
        String output_date = ut.get_date_from_ms(header.getDateinms());
        canvas.drawText(output_date, 340, 155, paint11);


        // Agent headline
        if(header.getAgent().getName()!=null && header.getAgent().getName().length()>0){

            // The Agent column at x 400 appears only when the agent name is non-empty, and
            // header.getAgent() itself must be non-null.
            Paint paint100 = new Paint();
            paint100.setColor(Color.BLACK);
            paint100.setTextSize(14);
            paint100.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
            canvas.drawText("Agent ", 400, 140, paint100);

            Paint paint1100 = new Paint();
            paint1100.setColor(Color.BLACK);
            paint1100.setTextSize(10);
            paint1100.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
            canvas.drawText( header.getAgent().getName(), 400, 155, paint1100);

        }
    }

    /**
     * Table Header
     * @param y
     */
    public void table_header_default(float y){

        //Header of table
        paint = new Paint();
        // Replaces the shared paint with a new black one. draw_lines, draw_lines_total,
        // total_default and createPDf's rules draw with it afterwards.
        paint.setColor(Color.BLACK);
        //Line
        //Top
        Paint paint1 = new Paint();
        paint1.setColor(Color.BLACK);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setStrokeWidth(1);

        // The band's top rule uses a 1-unit stroke. The other header lines use the shared paint.
        canvas.drawLine(xstart,y,xend, y, paint1);
        //Table Line with height 30 ===
        //Start
        canvas.drawLine(xstart,y ,(xstart),y+30, paint);
        //Static lines paints
        canvas.drawLine(xm-3,y,(xm-3),y+30, paint);
        // The dividers are drawn 3 units left of each column's text x. Because the fields are not
        // declared in screen order, the dividers fall at 29, 162, 197, 243 and 532 from left to
        // right.
        canvas.drawLine(xmrp-3,y,(xmrp-3),y+30, paint);
        canvas.drawLine(xq-3,y,(xq-3),y+30, paint);
        canvas.drawLine(xp-3,y,(xp-3),y+30, paint);
        canvas.drawLine(xv-3,y,(xv-3),y+30, paint);

        //Tax header
        //Line at dis rate
        canvas.drawLine(discount_rate -3,y,(discount_rate -3),y+30, paint);
        // The group dividers fall at 288, 349, 412 and 472, at the left edge of each Rate column.
        canvas.drawLine(cgst_rate -3,y, (cgst_rate -3),y+30, paint);
        canvas.drawLine(igst_rate-3,y,(igst_rate-3),y+30, paint);
        canvas.drawLine(sgst_rate-3,y, (sgst_rate -3),y+30, paint);

        //endl line 1
        canvas.drawLine(this.xend,y, this.xend,y+30, paint);




        //===
        y = y+20;
        //Heading
        Paint paint5 = new Paint();
        // From here y is the label baseline, 20 below the band's top. With a top of 200, the
        // column labels sit at 220, the group titles at 213, the Rate/Value labels at 227, the
        // group rules at 217 and the bottom rule at 230.
        paint5.setColor(Color.BLACK);
        paint5.setTextSize(10);
        paint5.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Sr", xr, y, paint5);

        Paint paint7 = new Paint();
        paint7.setColor(Color.BLACK);
        paint7.setTextSize(10);
        paint7.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Material", xm, y, paint7);

        Paint paint3 = new Paint();
        paint3.setColor(Color.BLACK);
        paint3.setTextSize(10);
        paint3.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Qty", xq, y, paint3);

        Paint paint4 = new Paint();
        paint4.setColor(Color.BLACK);
        paint4.setTextSize(10);
        paint4.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("MRP", xmrp, y, paint4);

        Paint paint6 = new Paint();
        paint6.setColor(Color.BLACK);
        paint6.setTextSize(10);
        paint6.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Price", xp, y, paint6);

        Paint paint7_1 = new Paint();
        paint7_1.setColor(Color.BLACK);
        paint7_1.setTextSize(10);
        paint7_1.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", xv, y, paint7_1);


        //Tax Header =================
        //DISCOUNT
        Paint paind = new Paint();
        paind.setColor(Color.BLACK);
        paind.setTextSize(8);
        paind.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // Group titles use size 8 and sit 7 above the label baseline. The Rate and Value labels
        // below them use size 7.
        canvas.drawText("Discount", discount, y-7, paind);

        Paint paind2 = new Paint();
        paind2.setColor(Color.BLACK);
        paind2.setTextSize(7);
        paind2.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Rate", discount_rate, y+7, paind2);

        Paint paind22 = new Paint();
        paind22.setColor(Color.BLACK);
        paind22.setTextSize(7);
        paind22.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", discount_val, y+7, paind22);


        //Line at dis rate
        canvas.drawLine(discount_rate -3,y-3,(igst_rate-3),y-3, paint);
        // Each group gets a rule at y-3, running from its Rate divider to the next group's, and a
        // short Rate/Value divider down to y+10. draw_lines and draw_lines_total start those
        // dividers 10 above their top, which overlaps this segment so the line runs without a gap.
        canvas.drawLine(discount_val-3,y-3,(discount_val-3),y+10, paint);



        //IGST
        Paint paiii = new Paint();
        paiii.setColor(Color.BLACK);
        paiii.setTextSize(8);
        paiii.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("IGST", igst, y-7, paiii);

        Paint paii2 = new Paint();
        paii2.setColor(Color.BLACK);
        paii2.setTextSize(7);
        paii2.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Rate", igst_rate, y+7, paii2);

        Paint paii22 = new Paint();
        paii22.setColor(Color.BLACK);
        paii22.setTextSize(7);
        paii22.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", igst_val, y+7, paii22);
        //Line
        canvas.drawLine(igst_rate-3,y-3,(cgst_rate-3),y-3, paint);
        canvas.drawLine(igst_val-3,y-3,(igst_val-3),y+10, paint);



        //CGST
        Paint paic = new Paint();
        paic.setColor(Color.BLACK);
        paic.setTextSize(8);
        paic.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("CGST", cgst, y-7, paic);

        Paint paic1 = new Paint();
        paic1.setColor(Color.BLACK);
        paic1.setTextSize(7);
        paic1.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Rate", cgst_rate, y+7, paic1);

        Paint paic2 = new Paint();
        paic2.setColor(Color.BLACK);
        paic2.setTextSize(7);
        paic2.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", cgst_val, y+7, paic2);
        //Line

        canvas.drawLine(cgst_rate-3,y-3,(sgst_rate-3),y-3, paint);
        canvas.drawLine(cgst_val-3,y-3,(cgst_val-3),y+10, paint);

        //SGST
        Paint pais = new Paint();
        pais.setColor(Color.BLACK);
        pais.setTextSize(8);
        pais.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("SGST", sgst, y-7, pais);

        Paint pais1 = new Paint();
        pais1.setColor(Color.BLACK);
        pais1.setTextSize(7);
        pais1.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Rate", sgst_rate, y+7, pais1);

        Paint pais2 = new Paint();
        pais2.setColor(Color.BLACK);
        pais2.setTextSize(7);
        pais2.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", sgst_val, y+7, pais2);
        //Line
        canvas.drawLine(sgst_rate-3,y-3,(xv-3),y-3, paint);
        // The SGST rule ends at the Value divider, which closes the last group.
        canvas.drawLine(sgst_val-3,y-3,(sgst_val-3),y+10, paint);


        //Bottom back lines
        canvas.drawLine(this.xstart,y+10,this.xend,y+10, paint);


    }

    /**
     * Footer Function to custom design the table footer
     * @param printing printing data
     * @param page pageno
     * @param total_pages total pages
     */
    public void footer_default(struct_printing printing, int page, int total_pages){

        //Bottom Line
        Paint paint1 = new Paint();
        // paint1 has no stroke settings, so the rule at 400 is drawn with Paint's default width.
        paint1.setColor(Color.BLACK);
        //Page Number ----------------------
        Paint paint15 = new Paint();
        paint15.setColor(Color.BLACK);
        paint15.setTextSize(8);
        paint15.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // Drawn without a space after "Page", for example "Page2 of 3", at x 520 near the bottom
        // of the 420-high page.
        canvas.drawText("Page" +String.valueOf(page)+" of "+String.valueOf(total_pages)  , 520, 413, paint15);

        //Reference footer title
        Paint paint13 = new Paint();
        paint13.setColor(Color.BLACK);
        paint13.setTextSize(10);
        paint13.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // With center alignment, the x passed, half the canvas width, is the text's center.
        paint13.setTextAlign(Paint.Align.CENTER);
        // Falls back to "Footer Title" when the title is null or empty. The note below falls back
        // only when it is null, so an empty note prints nothing after "Note: ".
        if(printing.getFooter_title()!=null && printing.getFooter_title().length()>0)
            this.canvas.drawText(printing.getFooter_title(), canvas.getWidth() / 2, 380, paint13);
        else
            this.canvas.drawText("Footer Title", canvas.getWidth() / 2, 380, paint13);



        //Note
        Paint paint11 = new Paint();
        paint11.setColor(Color.BLACK);
        paint11.setTextSize(10);
        paint11.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Note: ", xstart, 395, paint11);

        //Note footer title
        Paint paint12 = new Paint();
        paint12.setColor(Color.BLACK);
        paint12.setTextSize(10);
        paint12.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        if(printing.getFooter_note()!=null)
            this.canvas.drawText(printing.getFooter_note(), (xstart)+35, 395, paint12);
        else
            this.canvas.drawText("Footer Text", (xstart)+35, 395, paint12);

        // The rule at 400 separates the title and note from the page number and "Thank you" at the
        // very bottom.
        canvas.drawLine(xstart,400, this.xend,400, paint1);

        // Thanks notes
        Paint paint14 = new Paint();
        paint14.setColor(Color.BLACK);
        paint14.setTextAlign(Paint.Align.CENTER);
        paint14.setTextSize(10);
        paint14.setTypeface(Typeface.create("Arial", Typeface.ITALIC));
        this.canvas.drawText("Thank you", canvas.getWidth() / 2, 415, paint14);

    }

    /**
     * Draws the totals block: total, discounts and amount payable
     * @param y
     * @param header
     */
    public void total_default(float y, struct_booking_h header){

        utils utils = new utils();
        Paint paint1a = new Paint();
        paint1a.setColor(Color.BLACK);
        paint1a.setTextSize(text_size);
        paint1a.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // The first line shows the gross total, value plus both discount amounts. For example,
        // value 900 with discount 80 and coupon 20 shows 1000, then (-)80, (-)20, and Amount
        // Payable 900.
        canvas.drawText("Total ", xm, y, paint1a);

        Paint paint2a = new Paint();
        paint2a.setColor(Color.BLACK);
        paint2a.setTextSize(text_size);
        paint2a.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // Quantity comes from the header as String.valueOf gives it, not through get_qty_format.
        canvas.drawText(String.valueOf(header.getQty()), xq, y, paint2a);

        Paint paint3a = new Paint();
        paint3a.setColor(Color.BLACK);
        paint3a.setTextSize(text_size);
        paint3a.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText(String.valueOf(utils.get_currency_format((header.getValue()+header.getDiscount_value()+header.getDiscount_coupon_value()))), xv, y, paint3a);


        //Discount =-------
        y = y+15;
        // The discount line appears only for a positive discount amount, and the percentage only
        // when a rate is also set, so a flat discount shows just "Discount".
        if(header.getDiscount_value()>0) {

            if(header.getDiscount_rate()>0){
                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                paint.setTextSize(text_size);
                paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
                canvas.drawText("Discount ("+String.valueOf(header.getDiscount_rate())+"%)", xm, y, paint);
            }else {
                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                paint.setTextSize(text_size);
                paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
                canvas.drawText("Discount", xm, y, paint);
            }

            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setTextSize(text_size);
            paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            canvas.drawText("(-)" + String.valueOf(utils.get_currency_format(header.getDiscount_value())), xv, y, paint);
        }

        //Coupon Value ========
        y = y+10;
        // The coupon line depends on the coupon rate, not its value. Both the discount and coupon
        // slots keep their space even when skipped, so the payable line always lands at y+40.
        if(header.getDiscount_coupon_rate()>0){

            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setTextSize(text_size);
            paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            canvas.drawText("Discount Coupon ("+String.valueOf(header.getDiscount_coupon_rate())+"%)", xm, y, paint);

            Paint paint1 = new Paint();
            paint1.setColor(Color.BLACK);
            paint1.setTextSize(text_size);
            paint1.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            canvas.drawText("(-)"+String.valueOf(utils.get_currency_format(header.getDiscount_coupon_value())), xv, y, paint1);

        }
        //Line
        canvas.drawLine(this.xstart,y+6,this.xend,y+6, paint);



        //Amount Payable ----
        y = y+15;
        // With y at 280, the first rule falls at 311, the payable line at 320 and the last rule at
        // 326. Both rules use the shared paint field.
        Paint paint2 = new Paint();
        paint2.setColor(Color.BLACK);
        paint2.setTextSize(text_size);
        paint2.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Amount Payable ", xm, y, paint2);

        Paint paint2c = new Paint();
        paint2c.setColor(Color.BLACK);
        paint2c.setTextSize(text_size);
        paint2c.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // Amount Payable is the header value as stored, which is already net of both discounts.
        canvas.drawText(String.valueOf(utils.get_currency_format(header.getValue())), xv, y, paint2c);
        //Line
        canvas.drawLine(this.xstart,y+6,this.xend,y+6, paint);

    }

    /**
     * Draws the company name on the left and "Buyer's Signature" on the right, each 5 above y,
     * with 150-wide signature rules 20 below y. createPDf passes 350, which puts the rules at 370,
     * just above the footer title at 380.
     */
    public void sign_default(struct_profile profile, float y){
        Paint paint11 = new Paint();
        paint11.setColor(Color.BLACK);

        //Left: company name
        Paint paint12 = new Paint();
        paint12.setColor(Color.BLACK);
        paint12.setTextSize(10);
        paint12.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText(profile.getCompanyName(), this.xstart, y-5, paint12);
        canvas.drawLine(this.xstart,y+20, this.xstart+150,y+20, paint11);

        // Right: buyer's signature
        Paint paint13 = new Paint();
        paint13.setColor(Color.BLACK);
        paint13.setTextSize(10);
        paint13.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // xend-150 is 440, so the right-hand block spans 440 to 590, matching the left block's
        // width.
        canvas.drawText("Buyer's Signature",  this.xend-150, y-5, paint13);
        canvas.drawLine(this.xend-150, y+20, this.xend, y+20, paint11);

    }

    /**
     * Closes an item grid. It draws every column divider from y down to y_end at 340, starts the
     * group inner dividers 10 higher to join the header's short segments, and adds the bottom rule
     * at y_end. createPDf passes 230 on page 1 and 80 on later pages, which is the bottom of the
     * table header in each case.
     */
    public void draw_lines(float y ){
        //Start
        canvas.drawLine(xstart,y ,(xstart), y_end, paint);
        //Static lines paints
        canvas.drawLine(xm-3,y,(xm-3), y_end, paint);
        canvas.drawLine(xmrp-3,y,(xmrp-3), y_end, paint);
        canvas.drawLine(xq-3,y,(xq-3), y_end, paint);
        canvas.drawLine(xp-3,y,(xp-3), y_end, paint);
        canvas.drawLine(xv-3,y,(xv-3), y_end, paint);

        //Tax header
        //Line at dis rate
        canvas.drawLine(discount_rate -3,y,(discount_rate -3), y_end, paint);
        canvas.drawLine(cgst_rate -3,y, (cgst_rate -3), y_end, paint);
        canvas.drawLine(igst_rate-3,y,(igst_rate-3), y_end, paint);
        canvas.drawLine(sgst_rate-3,y, (sgst_rate -3), y_end, paint);

        //endl line 1
        canvas.drawLine(this.xend,y, this.xend, y_end, paint);


        // These four inner dividers start at y-10, inside the header band, so they meet the
        // Rate/Value segments that table_header_default draws down to its bottom edge.
        canvas.drawLine(discount_val-3,y-10,(discount_val-3), y_end, paint);
        canvas.drawLine(igst_val-3,y-10,(igst_val-3), y_end, paint);
        canvas.drawLine(cgst_val-3,y-10,(cgst_val-3), y_end, paint);
        canvas.drawLine(sgst_val-3,y-10,(sgst_val-3), y_end, paint);


        //Bottom Line
        canvas.drawLine(this.xstart, y_end, this.xend, y_end, paint);

    }

    /**
     * Grid for the page that carries the totals. Its main dividers run to y_total_end at 285,
     * while MRP and the tax dividers stop at 270, so the totals row between the rules at 270 and
     * 286 crosses them. The outer edges go on to 325 to frame the discount and payable lines.
     */
    public void draw_lines_total(float y){

        //open for total =========================
        canvas.drawLine(xstart,y ,(xstart), this.y_total_end, paint);
        //Static lines paints
        canvas.drawLine(xm-3,y,(xm-3), this.y_total_end, paint);
        // The MRP divider stops at 270, like the tax dividers, so the totals label row is not
        // split at the MRP column.
        canvas.drawLine(xmrp-3,y,(xmrp-3), this.y_total_end-15, paint);
        canvas.drawLine(xq-3,y,(xq-3), this.y_total_end, paint);
        canvas.drawLine(xp-3,y,(xp-3), this.y_total_end, paint);
        canvas.drawLine(xv-3,y,(xv-3), this.y_total_end, paint);

        //Tax header
        //Line at dis rate
        canvas.drawLine(discount_rate -3,y,(discount_rate -3), this.y_total_end-15, paint);
        canvas.drawLine(cgst_rate -3,y, (cgst_rate -3), this.y_total_end-15, paint);
        canvas.drawLine(igst_rate-3,y,(igst_rate-3), this.y_total_end-15, paint);
        canvas.drawLine(sgst_rate-3,y, (sgst_rate -3), this.y_total_end-15, paint);

        //endl line 1
        canvas.drawLine(this.xend,y, this.xend, this.y_total_end, paint);


        // The inner Rate/Value dividers start 10 above y and also stop at 270.
        canvas.drawLine(discount_val-3,y-10,(discount_val-3), this.y_total_end-15, paint);
        canvas.drawLine(igst_val-3,y-10,(igst_val-3), this.y_total_end-15, paint);
        canvas.drawLine(cgst_val-3,y-10,(cgst_val-3), this.y_total_end-15, paint);
        canvas.drawLine(sgst_val-3,y-10,(sgst_val-3), this.y_total_end-15, paint);



        //Close for sign =========================
        canvas.drawLine(xstart,this.y_total_end ,(xstart), this.y_total_end+40, paint);


        // Only the left and right edges extend below 285, down to 325, so the discount, coupon and
        // payable lines run across the full width without column dividers.
        canvas.drawLine(xend,this.y_total_end, (xend),this. y_total_end+40, paint);



    }



}
