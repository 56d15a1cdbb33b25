/*
 * Draws a booking as an A4 PDF with Android's PdfDocument, then prints it, shares it to WhatsApp
 * or passes it back to the booking object, chosen by constants.const_pdf_source. createPDf works
 * out the page count first, draws the seller and customer header on page 1, and then writes one
 * table row per item. Each time a page fills it closes that page with column lines and a footer
 * and opens a new one with a fresh table header. It ends with a totals row and a signature block.
 * The helper methods all draw on the shared canvas field, which createPDf replaces for every new
 * page, so they only work while a page is open. Header, rows and ruling lines line up only while
 * the column x fields stay in step with each other.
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
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.booking.struct_tax_entries;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.setting.struct_printing;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Drawing state lives in fields that createPDf sets and the helpers read, so one instance should
 * not run two createPDf calls at the same time.
 */
public class template_layout3_book_so {
    /**
     * Canvas of the page that is open now; createPDf replaces it after each startPage so the
     * helpers draw on the newest page.
     */
    Canvas canvas;
    /**
     * Line paint used by draw_lines and draw_lines_total; createPDf creates it after
     * header_default, so neither helper can run before that point.
     */
    Paint paint;
    Context context;
    /**
     * Text size for item rows and the totals row; the table header uses 10, 8 and 7 instead.
     */
    float text_size=7f;
    /**
     * Content URI of the file written by the last createPDf call; it is handed to the viewer, the
     * share intent or the booking callback.
     */
    Uri pdfuri;

    /**
     * Bottom of the item table on pages that are full of rows. Rows are 12 apart from a top of 80,
     * so the 54th row of a later page sits at 80 + 12 * 54 = 728, just above this line.
     */
    int y_end=735;
    /**
     * Bottom of the table on the page that holds the totals; the totals row lies between a rule at
     * 585 and this value.
     */
    float y_total_end=610f;
    /**
     * Left and right table edges in PDF points, inside the 595-point page width.
     */
    float xstart=13f;
    float xend=580f;
    /**
     * Text x positions of the columns from left to right: Sr 17, Material 40, Qty 220, Price 260,
     * IGST rate 315 and value 340, CGST rate 382 and value 407, SGST rate 449 and value 474, Value
     * 516. Each vertical separator is drawn 3 points left of these, so moving a column also moves
     * its line.
     */
    float xr=17f;
    float xm=40f;
    float xq=220f;
    float xp=260f;
    /**
     * x positions of the IGST, CGST and SGST group labels, which sit above each rate and value
     * pair in the table header.
     */
    float igst=330f;
    float cgst=395f;
    float sgst=460f;
    float igst_rate=315f;
    float cgst_rate=382f;
    float sgst_rate=449f;
    float igst_val=340f;
    float cgst_val=407f;
    float sgst_val=474f;
    float xv=516f;
    /**
     * Receives the generated file when the email target is chosen; the shown code uses it for
     * nothing else.
     */
    booking book;
    /**
     * Read from shared preferences at the start of each createPDf call; it decides whether the
     * Price column prefers the base price.
     */
    private boolean inclusive_tax=false;

    public template_layout3_book_so(Context context, booking book)
    {
        this.context=context;
        this.book=book;
    }


    /**
     * Builds, saves and dispatches the whole PDF, and returns nothing. The caller must pass a
     * non-null list and a header whose agent and customer are non-null, because header_default
     * reads them directly. Only IOException from writing is caught here. Any other exception
     * reaches the caller.
     */
    public void createPDf(struct_printing printing,struct_profile profile, struct_booking_h booking_h,ArrayList<struct_booking_i> list) {

        Integer page_no = 1;
        int page_total = 1;
        // Fixes the page-break point for later pages. sr counts from 1 and a break fires when it
        // reaches 55, so 54 rows fit on each later page.
        int rows_per_page=55;
        // The inclusive-tax flag is read again on every call, so a change to the setting shows up
        // in the next PDF without making a new instance.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        inclusive_tax=sharedPref.getBoolean(context.getResources().getString(R.string.key_sales_inclusive_tax),false);

        // start stays 0, so the loop covers the whole list. last only feeds the page-count
        // decision below.
        int last=0,start=0;

        Log.e("size",String.valueOf(list.size()));
        // Page count is worked out before drawing so that every footer can show "Page n of total".
        // Page 1 holds 37 item rows and later pages hold up to 54, and the extra pages reserve
        // room for the totals and signature block. Worked example: 100 items give entries = 63,
        // page_total = 63 / 54 = 1, last = 100 - (54 + 37) = 9. Since 9 <= 41, two pages are added,
        // for 3 in all.
        if(list.size()>37)
        {
            // entries is the number of items that spill past page 1. Integer division gives the
            // number of full 54-row pages, and the remainder ends up in last.
            int entries = list.size() - 37;
            page_total = entries / (rows_per_page - 1);
            last=list.size()-(page_total * (rows_per_page - 1) + 37);
            Log.e("last",String.valueOf(last));
            // When more than 41 rows are left over, the last full table page cannot also hold the
            // totals block, so one more page is added for it.
            if(last>41)
            {
                page_total=page_total + 3;
            }
            else {
                page_total = page_total + 2;
            }
        }
        else if(list.size()<=25)
        {
            // Up to 25 items, the rows and the totals fit together on page 1.
            page_total=1;
        }
        else {
            // 26 to 37 items all fit on page 1, but the totals then need a page of their own,
            // which gives 2.
            page_total=2;
        }
        Log.e("total",String.valueOf(page_total));

        PdfDocument document = new PdfDocument();

        // 595 by 842 points is A4 at 72 points per inch. The page number given to each later
        // builder follows page_no.
        PdfDocument.PageInfo pageinfo = new PdfDocument.PageInfo.Builder(595,842, 1).create();
        PdfDocument.Page page_item = document.startPage(pageinfo);
        canvas = page_item.getCanvas();

        //function header default
        header_default(printing,profile,booking_h);
        //function table_header_default
        paint = new Paint();
        // Must be set before any draw_lines or draw_lines_total call, because both draw with this
        // field.
        paint.setColor(Color.BLACK);
        // The page-1 table starts at 262, below the header block that ends with remarks at 240.
        // Its header band is 30 points tall, so rows start at 262 + 30 = 292.
        table_header_default(262f);
        page_no = 1;
        // y is raised by 12 before each row is drawn, so the first baseline is 304 on page 1 and
        // 92 after a break resets y to 80.
        float y=292f;
        // sr counts rows on the current page and is raised before the break check. On page 1 it is
        // never tested, because there the break depends only on i.
        Integer sr = 1;
        // Each pass may first close the full page and open a new one, and then draws row i on
        // whichever page is open.
        for(int i=start;i<list.size();i++)
        {
            sr++;
            if(page_no == 1)
            {
                Log.e("f_page_entries","37/"+String.valueOf(i));
                // After rows i = 0 to 36, the 37 rows of page 1 are done. Column lines are drawn
                // from 292 down to y_end, the footer is added, and page 2 opens with its table
                // header at 50, so its rows start at 80.
                if(i==37) {
                    draw_lines(292f);
                    //function footer
                    footer_default(printing,page_no, page_total);
                    document.finishPage(page_item);
                    page_no++;
                    pageinfo = new PdfDocument.PageInfo.Builder(595, 842, page_no).create();
                    page_item = document.startPage(pageinfo);
                    canvas = page_item.getCanvas();

                    //function table_header_default
                    table_header_default(50f);

                    // Setting sr to 1 counts the row drawn later in this same pass as the first
                    // row of the new page.
                    sr=1;
                    y=80f;
                }
            }
            else if(page_no >=2)
            {
                // The break fires when a 55th row would be drawn, so each later page holds 54
                // rows. With 100 items, page 2 gets i = 37 to 90, i = 91 opens page 3, and page 3
                // holds the last 9 rows.
                if(sr == rows_per_page)
                {
                    draw_lines(80f);
                    //function footer
                    footer_default(printing,page_no, page_total);
                    // Here page_no is raised before finishPage, unlike the page-1 break. Both
                    // orders give the new page the next number.
                    page_no++;
                    document.finishPage(page_item);
                    pageinfo = new PdfDocument.PageInfo.Builder(595, 842, page_no).create();
                    page_item = document.startPage(pageinfo);
                    canvas = page_item.getCanvas();

                    //function table_header_default
                    table_header_default(50f);

                    sr=1;
                    y=80f;
                }
            }
            // Row pitch is 12 points for every row.
            y=y+12;

            //Sr No
            Paint paint_sr = new Paint();
            paint_sr.setColor(Color.BLACK);
            paint_sr.setTextSize(text_size);
            Typeface font_pdf = Typeface.create("Arial", Typeface.BOLD);
            paint_sr.setTypeface(font_pdf);
            // The Sr column prints the item's place in the whole list, i + 1, so numbering carries
            // on across pages. The per-page counter sr is not used for it.
            canvas.drawText(String.valueOf(i + 1), xr, y, paint_sr);

            //Qty
            Paint paint_qty = new Paint();
            paint_qty.setColor(Color.BLACK);
            paint_qty.setTextSize(text_size);
            Typeface font_qty = Typeface.create("Arial", Typeface.NORMAL);
            paint_qty.setTypeface(font_qty);
            // Qty and net value are printed as plain String.valueOf text, while the price goes
            // through the utils currency format.
            canvas.drawText(String.valueOf(list.get(i).getQty()), xq, y, paint_qty);

            //Price
            Paint paint_price = new Paint();
            paint_price.setColor(Color.BLACK);
            paint_price.setTextSize(text_size);
            Typeface font_price = Typeface.create("Arial", Typeface.NORMAL);
            paint_price.setTypeface(font_price);
            // With inclusive tax on, a positive base price is shown. A zero or negative base price
            // falls back to the normal price, and with the setting off the normal price is always
            // shown.
            if(inclusive_tax) {
                if(list.get(i).getBase_price()>0){
                    canvas.drawText(String.valueOf(new utils().get_currency_format_new(list.get(i).getBase_price())), xp, y, paint_price);
                }
                else
                {
                    canvas.drawText(String.valueOf(new utils().get_currency_format_new(list.get(i).getPrice())), xp, y, paint_price);

                }
            }
            else {
                canvas.drawText(String.valueOf(new utils().get_currency_format_new(list.get(i).getPrice())), xp, y, paint_price);
            }

            //Net Value
            Paint paint_netval = new Paint();
            paint_netval.setColor(Color.BLACK);
            paint_netval.setTextSize(text_size);
            Typeface font_netval = Typeface.create("Arial", Typeface.NORMAL);
            paint_netval.setTypeface(font_netval);
            canvas.drawText(String.valueOf(list.get(i).getNet_value()), xv, y, paint_netval);

            //name
            Log.e("page_no",page_no+"");
            String name_sub;
            // How much of the name is kept depends on whether an HSN code is present, because the
            // code is added in brackets inside the Material column, which runs from 40 to the
            // separator at 217. A 40-character name with a code prints its first 27 characters,
            // then "..", then " (code)". A name of 28 characters or fewer prints whole.
            if(list.get(i).getHsn_code()!=null) {
                if (list.get(i).getName().length() > 28) {
                    name_sub = list.get(i).getName().substring(0, 27);

                    Paint paint_name = new Paint();
                    paint_name.setColor(Color.BLACK);
                    paint_name.setTextSize(text_size);
                    Typeface font_name = Typeface.create("Arial", Typeface.NORMAL);
                    paint_name.setTypeface(font_name);
                    canvas.drawText(name_sub + ".." + " (" + list.get(i).getHsn_code() + ")", xm, y, paint_name);
                } else {

                    Paint paint_name = new Paint();
                    paint_name.setColor(Color.BLACK);
                    paint_name.setTextSize(text_size);
                    Typeface font_name = Typeface.create("Arial", Typeface.NORMAL);
                    paint_name.setTypeface(font_name);
                    canvas.drawText(list.get(i).getName() + " (" + list.get(i).getHsn_code() + ")", xm, y, paint_name);
                }
            }
            else
            {
                // Without an HSN code there is more room. Names over 35 characters keep their
                // first 34 characters plus "...".
                if (list.get(i).getName().length() > 35) {
                    name_sub = list.get(i).getName().substring(0, 34);

                    Paint paint_name = new Paint();
                    paint_name.setColor(Color.BLACK);
                    paint_name.setTextSize(text_size);
                    Typeface font_name = Typeface.create("Arial", Typeface.NORMAL);
                    paint_name.setTypeface(font_name);
                    canvas.drawText(name_sub + "...", xm, y, paint_name);
                } else {

                    Paint paint_name = new Paint();
                    paint_name.setColor(Color.BLACK);
                    paint_name.setTextSize(text_size);
                    Typeface font_name = Typeface.create("Arial", Typeface.NORMAL);
                    paint_name.setTypeface(font_name);
                    canvas.drawText(list.get(i).getName(), xm, y, paint_name);
                }
            }

            //tax
            if (list.get(i).getTax() != 0.0f && list.get(i).getTax_entries()!=null)
            {
                // Tax cells are filled only for items with a nonzero tax and a tax entry list.
                // Each entry is matched by an exact, case-sensitive compare of its type, and
                // getType must not return null. A column with no matching entry stays blank, and a
                // type outside the three draws nothing.
                for (struct_tax_entries struct_tax_entries : list.get(i).getTax_entries()) {
                    if (struct_tax_entries.getType().equals("IGST")) {

                        Paint paint_igst = new Paint();
                        paint_igst.setColor(Color.BLACK);
                        paint_igst.setTextSize(text_size);
                        Typeface font_igst = Typeface.create("Arial", Typeface.NORMAL);
                        paint_igst.setTypeface(font_igst);
                        // The rate comes from the item's tax struct, not from the entry; only the
                        // value comes from the entry. IGST shows the full rate.
                        canvas.drawText(String.valueOf(list.get(i).getTax_struct().getRate()), igst_rate, y, paint_igst);

                        Paint paint_igstval = new Paint();
                        paint_igstval.setColor(Color.BLACK);
                        paint_igstval.setTextSize(text_size);
                        Typeface font_igstval = Typeface.create("Arial", Typeface.NORMAL);
                        paint_igstval.setTypeface(font_igstval);
                        canvas.drawText(String.valueOf(struct_tax_entries.getValue()), igst_val, y, paint_igstval);
                    }
                    else if (struct_tax_entries.getType().equals("CGST"))
                    {
                        Paint paint_cgst = new Paint();
                        paint_cgst.setColor(Color.BLACK);
                        paint_cgst.setTextSize(text_size);
                        Typeface font_cgst = Typeface.create("Arial", Typeface.NORMAL);
                        paint_cgst.setTypeface(font_cgst);
                        // CGST and SGST each show half the item's rate. A rate of 18 prints its
                        // half, 9, in both rate columns.
                        canvas.drawText(String.valueOf(list.get(i).getTax_struct().getRate() / 2), cgst_rate, y, paint_cgst);

                        Paint paint_cgstval = new Paint();
                        paint_cgstval.setColor(Color.BLACK);
                        paint_cgstval.setTextSize(text_size);
                        Typeface font_cgstval = Typeface.create("Arial", Typeface.NORMAL);
                        paint_cgstval.setTypeface(font_cgstval);
                        canvas.drawText(String.valueOf(struct_tax_entries.getValue()), cgst_val, y, paint_cgstval);

                    }
                    else if (struct_tax_entries.getType().equals("SGST"))
                    {
                        Paint paint_sgst = new Paint();
                        paint_sgst.setColor(Color.BLACK);
                        paint_sgst.setTextSize(text_size);
                        Typeface font_sgst = Typeface.create("Arial", Typeface.NORMAL);
                        paint_sgst.setTypeface(font_sgst);
                        canvas.drawText(String.valueOf(String.valueOf(list.get(i).getTax_struct().getRate()/2)), sgst_rate, y, paint_sgst);

                        Paint paint_sgstval = new Paint();
                        paint_sgstval.setColor(Color.BLACK);
                        paint_sgstval.setTextSize(text_size);
                        Typeface font_sgstval = Typeface.create("Arial", Typeface.NORMAL);
                        paint_sgstval.setTypeface(font_sgstval);
                        canvas.drawText(String.valueOf(struct_tax_entries.getValue()), sgst_val, y, paint_sgstval);
                    }

                }
            }
            else
            {
                // Items with no tax, or with a tax but no entry list, get "0.0" in all six tax
                // cells instead of blanks.
                Paint paint_igst_rate = new Paint();
                paint_igst_rate.setColor(Color.BLACK);
                paint_igst_rate.setTextSize(text_size);
                Typeface font_igst_rate = Typeface.create("Arial", Typeface.NORMAL);
                paint_igst_rate.setTypeface(font_igst_rate);
                canvas.drawText(String.valueOf("0.0"), igst_rate, y, paint_igst_rate);

                Paint paint_igst_value = new Paint();
                paint_igst_value.setColor(Color.BLACK);
                paint_igst_value.setTextSize(text_size);
                Typeface font_igst_value = Typeface.create("Arial", Typeface.NORMAL);
                paint_igst_value.setTypeface(font_igst_value);
                canvas.drawText(String.valueOf("0.0"), igst_val, y, paint_igst_value);

                Paint paint_cgst_rate = new Paint();
                paint_cgst_rate.setColor(Color.BLACK);
                paint_cgst_rate.setTextSize(text_size);
                Typeface font_cgst_rate = Typeface.create("Arial", Typeface.NORMAL);
                paint_cgst_rate.setTypeface(font_cgst_rate);
                canvas.drawText(String.valueOf("0.0"), cgst_rate, y, paint_cgst_rate);

                Paint paint_cgst_value = new Paint();
                paint_cgst_value.setColor(Color.BLACK);
                paint_cgst_value.setTextSize(text_size);
                Typeface font_cgst_value = Typeface.create("Arial", Typeface.NORMAL);
                paint_cgst_value.setTypeface(font_cgst_value);
                canvas.drawText(String.valueOf("0.0"), cgst_val, y, paint_cgst_value);

                Paint paint_sgst_rate = new Paint();
                paint_sgst_rate.setColor(Color.BLACK);
                paint_sgst_rate.setTextSize(text_size);
                Typeface font_sgst_rate = Typeface.create("Arial", Typeface.NORMAL);
                paint_sgst_rate.setTypeface(font_sgst_rate);
                canvas.drawText(String.valueOf("0.0"), sgst_rate, y, paint_sgst_rate);

                Paint paint_sgst_value = new Paint();
                paint_sgst_value.setColor(Color.BLACK);
                paint_sgst_value.setTextSize(text_size);
                Typeface font_sgst_value = Typeface.create("Arial", Typeface.NORMAL);
                paint_sgst_value.setTypeface(font_sgst_value);
                canvas.drawText(String.valueOf("0.0"), sgst_val, y, paint_sgst_value);
            }

        }

        // After the loop, page_no shows where the last row landed. Page 1 means the list had at
        // most 37 items.
        if(page_no == 1)
        {
            // Over 25 rows, page 1 is closed as a full table page and the totals move to page 2
            // under an empty table header. This matches the page count of 2 worked out for 26 to
            // 37 items.
            if (list.size() > 25) {
                draw_lines(292f);
                //function footer
                footer_default(printing, page_no,page_total);
                page_no++;
                document.finishPage(page_item);
                pageinfo = new PdfDocument.PageInfo.Builder(595, 842, page_no).create();
                page_item = document.startPage(pageinfo);
                canvas = page_item.getCanvas();

                //function table_header_default
                table_header_default(50f);

                // Draws the empty column grid from the top of the row area down to 610, so the
                // totals row on this otherwise empty page sits inside a ruled table.
                draw_lines_total(80f);

                //totals row
                Paint paint_total = new Paint();
                paint_total.setColor(Color.BLACK);
                // The rules at 585 and 610 frame the totals row, whose text baseline at 600 falls
                // between them. The signature block that follows, at 650, draws its text at 660
                // and its lines at 720, above the footer title at 775.
                canvas.drawLine(xstart, 585f, xend, 585f, paint_total);
                total_default(600f, booking_h);
                canvas.drawLine(xstart, 610f, xend, 610f, paint_total);

                //function sign
                sign_default(profile, 650f);
            } else {

                Paint paint_total = new Paint();
                paint_total.setColor(Color.BLACK);
                canvas.drawLine(xstart, 585f, xend, 585f, paint_total);
                // Here the totals share page 1 with the rows, so the grid runs from the page-1 row
                // top at 292.
                draw_lines_total(292f);
                total_default(600f, booking_h);
                canvas.drawLine(xstart, 610f, xend, 610f, paint_total);

                //function footer
                footer_default(printing, page_no,page_total);
                //function sign
                sign_default(profile, 650f);
            }
        }
        else if(page_no >=2)
        {
            // sr now equals the number of rows on the last page. Up to 41 rows end at 80 + 12 * 41
            // = 572, above the 585 rule, so the totals fit on the same page. From 42 rows on they
            // would overrun, so a totals page is added, which matches the last > 41 test in the
            // page count.
            if (sr > 41) {
                draw_lines(80f);
                //function footer
                footer_default(printing, page_no,page_total);
                page_no++;
                document.finishPage(page_item);
                pageinfo = new PdfDocument.PageInfo.Builder(595, 842, page_no).create();
                page_item = document.startPage(pageinfo);
                canvas = page_item.getCanvas();

                //function table_header_default
                table_header_default(50f);

                // This page holds only the header band, the empty grid, the totals and the
                // signatures.
                draw_lines_total(80f);

                //totals row
                Paint paint_total = new Paint();
                paint_total.setColor(Color.BLACK);
                canvas.drawLine(xstart, 585f, xend, 585f, paint_total);
                total_default(600f,booking_h);
                canvas.drawLine(xstart, 610f, xend, 610f, paint_total);

                //function sign
                sign_default(profile, 650f);
            } else {
                Paint paint_total = new Paint();
                paint_total.setColor(Color.BLACK);
                canvas.drawLine(xstart, 585f, xend, 585f, paint_total);
                draw_lines_total(80f);

                //totals row
                total_default(600f,booking_h);
                canvas.drawLine(xstart, 610f, xend, 610f, paint_total);

                //function footer
                footer_default(printing, page_no,page_total);
                //function sign
                sign_default(profile, 650f);
            }
        }

        //function footer
        footer_default(printing, page_no,page_total);
        // Each branch above leaves one page open, and it is finished here after the footer call
        // just before it.
        document.finishPage(page_item);

        // The file always goes to the root of external storage under a fixed name, so each run
        // overwrites the last PDF. The print adapter below is given the same name to find it.
        String targetPdf =  Environment.getExternalStorageDirectory() + "/booking.pdf";
        File filePath = new File(targetPdf);

        try {
            document.writeTo(new FileOutputStream(filePath));
            boolean fileCreated = filePath.exists();

            if (fileCreated) {

                // The authority is the app's package name plus ".provider" and must match a
                // FileProvider declared by the app. getUriForFile throws IllegalArgumentException
                // if the file lies outside the paths that provider shares.
                pdfuri= FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName()+".provider", filePath);

                // The target is chosen by comparing the shared constant with the print, WhatsApp
                // and email values. Any other value leaves the file written but not opened or
                // sent.
                if(constants.const_pdf_source==constants.const_pdf_to_print)
                {
                    // At API level 19 and below, the PDF opens in an external viewer, with read
                    // permission granted on the content URI. Newer levels send it to the system
                    // print service on A4 media.
                    if (android.os.Build.VERSION.SDK_INT <= 19) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(pdfuri, "application/pdf");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(intent);
                    }
                    else {
                        try {

                            // An ActivityNotFoundException from this block is caught and ignored,
                            // so no message is shown.
                            PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);

                            String jobName = context.getString(R.string.app_name) + " Document";
                            // Set job name, which will be displayed in the print queue

                            PrintAttributes printAttributes = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build();
                            // Start a print job, passing in a PrintDocumentAdapter implementation

                            // to handle the generation of a print document
                            printManager.print(jobName, new MyPrintDocumentAdapter_sales(context, "booking.pdf"), printAttributes);
                            document.close();

                        } catch (ActivityNotFoundException ActivityNotFound) {

                        }
                    }
                }
                else if(constants.const_pdf_source==constants.const_pdf_to_whatsapp)
                {
                    // ACTION_SEND with the content URI as EXTRA_STREAM shares the file as an
                    // attachment.
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("application/pdf");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, pdfuri);
                    // The share intent is limited to the WhatsApp package. If that app is not
                    // installed, startActivity throws ActivityNotFoundException, which is caught
                    // here and reported with a message.
                    shareIntent.setPackage("com.whatsapp");
                    try {
                        context.startActivity(shareIntent);
                    } catch (ActivityNotFoundException ActivityNotFound) {
                        Toast.makeText(context, "WhatsApp is not installed.", Toast.LENGTH_LONG).show();
                    }
                }
                else if(constants.const_pdf_source==constants.const_pdf_to_email)
                {
                    // For email, the content URI and the File are handed to the booking object
                    // given to the constructor.
                    book.file_generated(pdfuri,filePath);
                }
            } else {
                // Reached if writeTo did not throw but the file still does not exist at the target
                // path.
                Toast.makeText(context.getApplicationContext(), "File path is incorrect.", Toast.LENGTH_LONG).show();
            }

            // "Done" is shown after every path that did not throw, including the missing-file
            // case.
            Toast.makeText(context, "Done", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            // Only write failures land here. The message includes the exception text.
            Toast.makeText(context, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }

        // Closed on both the success path and the IOException path, so the in-memory pages are
        // released either way.
        document.close();
    }

    /**
     * Draws the seller block, the document heading and the customer and document details on the
     * current canvas, between y 67 and 240, above the page-1 table header at 262. It is called
     * only for page 1. Agent and customer must be non-null, because their getters are called
     * without checks.
     */
    public void header_default(struct_printing printing,struct_profile profile, struct_booking_h booking_h)
    {
        //Company
        Paint paint_company = new Paint();
        paint_company.setColor(Color.BLACK);
        paint_company.setTextSize(15);
        canvas.drawText(profile.getCompanyName(), xstart, 67, paint_company);

        //Address 1
        Paint paint_add1 = new Paint();
        paint_add1.setColor(Color.BLACK);
        paint_add1.setTextSize(8);
        //Address 2
        Paint paint_add2 = new Paint();
        paint_add2.setColor(Color.BLACK);
        paint_add2.setTextSize(8);

        String address_line_1 = "";
        if (profile.getAddLine1() != null && profile.getAddLine1().length() > 0) {
            address_line_1 = address_line_1 + profile.getAddLine1();
        }
        if (profile.getAddLine2() != null&& profile.getAddLine2().length() > 0) {
            if(address_line_1.length()>0)
                address_line_1 = address_line_1 +","+profile.getAddLine2();
            else
                address_line_1 = profile.getAddLine2();
        }
        if (profile.getAddLine3() != null && profile.getAddLine3().length() > 0) {
            if(address_line_1.length()>0)
                address_line_1 = address_line_1 +","+profile.getAddLine3();

            else
                address_line_1 = profile.getAddLine3();
        }
        canvas.drawText(address_line_1, xstart, 80, paint_add1);

        // City, state and zip are joined by the same rule on the next line down.
        String address_line_2 = "";
        if (profile.getCity() != null&& profile.getCity().length() > 0) {
            address_line_2 = address_line_2 + profile.getCity();
        }
        if (profile.getState() != null && profile.getState().length() > 0) {
            if(address_line_2.length()>0)
                address_line_2 = address_line_2 + ","+profile.getState();
            else
                address_line_2 = profile.getState();
        }
        if (profile.getZip() != null&& profile.getZip().length() > 0) {
            if(address_line_2.length()>0)
                address_line_2 = address_line_2 + "," +profile.getZip();
            else
                address_line_2 = profile.getZip();
        }
        canvas.drawText(address_line_2, xstart, 90, paint_add2);

        //Gstin
        Paint paint_gstin = new Paint();
        paint_gstin.setColor(Color.BLACK);
        paint_gstin.setTextSize(8);
        // GSTIN is drawn only when present. Email and phone below are drawn every time, whatever
        // value they hold.
        if (profile.getGstin() != null && profile.getGstin().length() > 0)
            canvas.drawText("GSTIN: "+profile.getGstin(), xstart, 100, paint_gstin);

        //Email
        Paint paint_email = new Paint();
        paint_email.setColor(Color.BLACK);
        paint_email.setTextSize(8);

            canvas.drawText("Email: "+profile.getEmail(), xstart, 110, paint_email);

        //Phone
        Paint paint_phone= new Paint();
        paint_phone.setColor(Color.BLACK);
        paint_phone.setTextSize(8);

            canvas.drawText("Mobile: "+profile.getPhone(), xstart, 120, paint_phone);

        Paint paint_header_txt= new Paint();
        paint_header_txt.setColor(Color.BLACK);
        paint_header_txt.setTextSize(20);
        // An empty or null header setting prints the placeholder text "Header".
        if (printing.getHeader()!= null && printing.getHeader().length() > 0)
            canvas.drawText(printing.getHeader(), xstart, 140, paint_header_txt);
        else
            canvas.drawText("Header", xstart, 140, paint_header_txt);

        // The agent line, on the right at x 400, is drawn only for a non-empty agent name.
        if(!(booking_h.getAgent().getName() == null || booking_h.getAgent().getName().length() < 1)) {
            Paint paint_agent_txt = new Paint();
            paint_agent_txt.setColor(Color.BLACK);
            paint_agent_txt.setTextSize(10);
            paint_agent_txt.setTypeface(Typeface.create("Arial", Typeface.BOLD));

                canvas.drawText("Agent: " + booking_h.getAgent().getName(), 400f, 190, paint_agent_txt);
        }
        Paint paint_docno_txt = new Paint();
        paint_docno_txt.setColor(Color.BLACK);
        paint_docno_txt.setTextSize(10);
        paint_docno_txt.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // The document number follows the configured title, or the label "Title" when none is set.
        if (printing.getTitle()!= null && printing.getTitle().length() > 0)
            canvas.drawText(printing.getTitle()+": " + booking_h.getLocal_doc(), 400f, 210, paint_docno_txt);
        else
            canvas.drawText("Title: " + booking_h.getLocal_doc(), 400f, 210, paint_docno_txt);

        Paint paint_customer_txt = new Paint();
        paint_customer_txt.setColor(Color.BLACK);
        paint_customer_txt.setTextSize(10);
        paint_customer_txt.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Customer: " + booking_h.getCustomer().getName(), xstart, 160, paint_customer_txt);

        Paint paint_customer_add = new Paint();
        paint_customer_add.setColor(Color.BLACK);
        paint_customer_add.setTextSize(10);
        paint_customer_add.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        if (!(booking_h.getCustomer().getAddress() == null || booking_h.getCustomer().getAddress().length() < 1))
            canvas.drawText(booking_h.getCustomer().getAddress(), xstart, 180, paint_customer_add);

        // Customer city, state and country are joined with ", " (comma and space), unlike the
        // seller's address lines, and the result is drawn only if something remains.
        String address_line_customer = "";
        if (booking_h.getCustomer().getCity() != null && booking_h.getCustomer().getCity().length() > 0) {
            address_line_customer = address_line_customer + booking_h.getCustomer().getCity();
        }
        if (booking_h.getCustomer().getState()!= null && booking_h.getCustomer().getState().length() > 0) {
            if(address_line_customer.length()>0)
                address_line_customer = address_line_customer + ", "+booking_h.getCustomer().getState();
            else
                address_line_customer = booking_h.getCustomer().getState();
        }
        if (booking_h.getCustomer().getCountry()!= null && booking_h.getCustomer().getCountry().length() > 0) {
            if(address_line_customer.length()>0)
                address_line_customer = address_line_customer + ", "+booking_h.getCustomer().getCountry();
            else
                address_line_customer = booking_h.getCustomer().getCountry();
        }
        if (address_line_customer.length()>0)
        {
            canvas.drawText(address_line_customer, xstart, 190, paint_customer_add);
        }

        Paint paint_gstn_txt= new Paint();
        paint_gstn_txt.setColor(Color.BLACK);
        paint_gstn_txt.setTextSize(10);
        paint_gstn_txt.setTypeface(Typeface.create("Arial", Typeface.NORMAL));

            if(booking_h.getCustomer().getGstn_no()!=null && booking_h.getCustomer().getGstn_no().length()>0)
            {
                canvas.drawText("GSTIN:"+booking_h.getCustomer().getGstn_no(), xstart, 200, paint_gstn_txt);
            }

        Paint paint_mobile_txt= new Paint();
        paint_mobile_txt.setColor(Color.BLACK);
        paint_mobile_txt.setTextSize(10);
        paint_mobile_txt.setTypeface(Typeface.create("Arial", Typeface.NORMAL));

            // The mobile number is numeric, so only a value above zero is printed.
            if(booking_h.getCustomer().getMobile()>0)
            {
                canvas.drawText("Mobile:"+booking_h.getCustomer().getMobile(), xstart, 210, paint_mobile_txt);
            }

        Paint paint_date_txt= new Paint();
        paint_date_txt.setColor(Color.BLACK);
        paint_date_txt.setTextSize(10);
        paint_date_txt.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        String date = new utils().get_date_from_ms(booking_h.getDateinms());
        canvas.drawText("Date: "+date, xstart, 220, paint_date_txt);

        Paint paint_deliver_date= new Paint();
        paint_deliver_date.setColor(Color.BLACK);
        paint_deliver_date.setTextSize(10);
        paint_deliver_date.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // The delivery date is formatted every time but drawn only when its millisecond value is
        // above zero.
        String delivery_date = new utils().get_date_from_ms(booking_h.getDelivery_date_ms());

            if(booking_h.getDelivery_date_ms()>0)
            {
                canvas.drawText("Delivery Date: "+delivery_date, xstart, 230, paint_deliver_date);
            }

        Paint paint_rem_txt= new Paint();
        paint_rem_txt.setColor(Color.BLACK);
        paint_rem_txt.setTextSize(10);
        paint_rem_txt.setTypeface(Typeface.create("Arial", Typeface.BOLD));

            // Remarks are drawn every time, even when no remarks were entered.
            canvas.drawText("Remarks: " + booking_h.getRemarks(), xstart, 240, paint_rem_txt);

    }

    /**
     * Draws a 30-point header band whose top is at yl: a double top rule, column separators,
     * titles and tax sub-headers. Callers start their rows at yl + 30, so 262 becomes 292 and 50
     * becomes 80.
     */
    public void table_header_default(float yl)
    {
        Paint paint_line = new Paint();
        paint_line.setColor(Color.BLACK);
        // The second rule, 3 points lower, gives the band its double top edge.
        canvas.drawLine(xstart, yl, xend, yl, paint_line);
        canvas.drawLine(xstart, yl + 3f, xend, yl + 3f, paint_line);
        // Left edge of the band, followed by a separator 3 points left of each column's text x.
        canvas.drawLine(xstart, yl, xstart, yl + 30f, paint_line);

        // Vertical Lines
        canvas.drawLine(xm - 3, yl, xm - 3, yl + 30f, paint_line);
        canvas.drawLine(xq - 3, yl, xq - 3, yl + 30f, paint_line);
        canvas.drawLine(xp - 3, yl, xp - 3, yl + 30f, paint_line);
        canvas.drawLine(xv - 3, yl, xv - 3, yl + 30f, paint_line);

        canvas.drawLine(cgst_rate - 3, yl, cgst_rate - 3, yl + 30f, paint_line);
        canvas.drawLine(igst_rate - 3, yl, igst_rate - 3, yl + 30f, paint_line);
        canvas.drawLine(sgst_rate - 3, yl, sgst_rate - 3, yl + 30f, paint_line);

        canvas.drawLine(xend, yl, xend, yl + 30f, paint_line);

        // Table header
        Paint paint_table_header = new Paint();
        paint_table_header.setColor(Color.BLACK);
        paint_table_header.setTextSize(10f);
        Typeface font_table_header = Typeface.create("Arial", Typeface.BOLD);
        paint_table_header.setTypeface(font_table_header);

        canvas.drawText("Sr", xr, yl + 20f, paint_table_header);
        canvas.drawText("Material", xm, yl + 20f, paint_table_header);
        canvas.drawText("Qty", xq, yl + 20f, paint_table_header);
        canvas.drawText("Price", xp, yl + 20f, paint_table_header);
        canvas.drawText("Value", xv, yl + 20f, paint_table_header);

        Paint paint_igst = new Paint();
        paint_igst.setColor(Color.BLACK);
        paint_igst.setTextSize(8f);
        Typeface font_igst = Typeface.create("Arial", Typeface.BOLD);
        paint_igst.setTypeface(font_igst);
        // Tax group labels sit 7 points above the title baseline, and their Rate and Value
        // sub-labels sit 7 points below it.
        canvas.drawText("IGST", igst, yl + 20f - 7f, paint_igst);

        Paint paint_igst_rate = new Paint();
        paint_igst_rate.setColor(Color.BLACK);
        paint_igst_rate.setTextSize(7f);
        Typeface font_igst_rate = Typeface.create("Arial", Typeface.BOLD);
        paint_igst_rate.setTypeface(font_igst_rate);
        canvas.drawText("Rate", igst_rate, yl + 20f + 7f, paint_igst_rate);

        Paint paint_igst_val = new Paint();
        paint_igst_val.setColor(Color.BLACK);
        paint_igst_val.setTextSize(7f);
        Typeface font_igst_val = Typeface.create("Arial", Typeface.BOLD);
        paint_igst_val.setTypeface(font_igst_val);
        canvas.drawText("Value", igst_val, yl + 20f + 7f, paint_igst_val);

        // A rule at yl + 17 spans the IGST group from its rate separator to CGST's. A short
        // divider splits rate from value down to yl + 30.
        canvas.drawLine(igst_rate - 3, yl + 20f - 3, cgst_rate - 3, yl + 20f - 3, paint_line);
        canvas.drawLine(igst_val - 3, yl + 20f - 3, igst_val - 3, yl + 20f + 10f, paint_line);

        Paint paint_cgst = new Paint();
        paint_cgst.setColor(Color.BLACK);
        paint_cgst.setTextSize(8f);
        Typeface font_cgst = Typeface.create("Arial", Typeface.BOLD);
        paint_cgst.setTypeface(font_cgst);
        canvas.drawText("CGST", cgst, yl + 20f - 7f, paint_cgst);

        Paint paint_cgst_rate = new Paint();
        paint_cgst_rate.setColor(Color.BLACK);
        paint_cgst_rate.setTextSize(7f);
        Typeface font_cgst_rate = Typeface.create("Arial", Typeface.BOLD);
        paint_cgst_rate.setTypeface(font_cgst_rate);
        canvas.drawText("Rate", cgst_rate, yl + 20f + 7f, paint_cgst_rate);

        Paint paint_cgst_val = new Paint();
        paint_cgst_val.setColor(Color.BLACK);
        paint_cgst_val.setTextSize(7f);
        Typeface font_cgst_val = Typeface.create("Arial", Typeface.BOLD);
        paint_cgst_val.setTypeface(font_cgst_val);
        canvas.drawText("Value", cgst_val, yl + 20f + 7f, paint_cgst_val);

        canvas.drawLine(cgst_rate - 3, yl + 20f - 3, sgst_rate - 3, yl + 20f - 3, paint_line);
        canvas.drawLine(cgst_val - 3, yl + 20f - 3, cgst_val - 3, yl + 20f + 10f, paint_line);

        Paint paint_sgst = new Paint();
        paint_sgst.setColor(Color.BLACK);
        paint_sgst.setTextSize(8f);
        Typeface font_sgst = Typeface.create("Arial", Typeface.BOLD);
        paint_sgst.setTypeface(font_sgst);
        canvas.drawText("SGST", sgst, yl + 20f - 7f, paint_sgst);

        Paint paint_sgst_rate = new Paint();
        paint_sgst_rate.setColor(Color.BLACK);
        paint_sgst_rate.setTextSize(7f);
        Typeface font_sgst_rate = Typeface.create("Arial", Typeface.BOLD);
        paint_sgst_rate.setTypeface(font_sgst_rate);
        canvas.drawText("Rate", sgst_rate, yl + 20f + 7f, paint_sgst_rate);

        Paint paint_sgst_val = new Paint();
        paint_sgst_val.setColor(Color.BLACK);
        paint_sgst_val.setTextSize(7f);
        Typeface font_sgst_val = Typeface.create("Arial", Typeface.BOLD);
        paint_sgst_val.setTypeface(font_sgst_val);
        canvas.drawText("Value", sgst_val, yl + 20f + 7f, paint_sgst_val);

        canvas.drawLine(sgst_rate - 3, yl + 20f - 3, xv - 3, yl + 20f - 3, paint_line);
        canvas.drawLine(sgst_val - 3, yl + 20f - 3, sgst_val - 3, yl + 20f + 10f, paint_line);

        // The bottom rule at yl + 30 is the top edge of the row area.
        canvas.drawLine(xstart, yl + 20f + 10f, xend, yl + 20f + 10f, paint_line);

    }
    /**
     * Draws the page label, footer title, note and "Thank you" between 775 and 820, all below the
     * lowest table edge at 735. page_total comes from the count createPDf makes before drawing.
     */
    public void footer_default(struct_printing printing,int page_no,int page_total)
    {
        Paint paint_line = new Paint();
        paint_line.setColor(Color.BLACK);

        Paint paint_page = new Paint();
        paint_page.setColor(Color.BLACK);
        paint_page.setTextSize(8);
        Typeface font_page = Typeface.create("Arial", Typeface.BOLD);
        paint_page.setTypeface(font_page);
        // The page label is right-side text at x 520, y 820.
        canvas.drawText("Page" + String.valueOf(page_no) + " of " + String.valueOf(page_total), 520, 820, paint_page);

        Paint paint_footer_title = new Paint();
        paint_footer_title.setColor(Color.BLACK);
        paint_footer_title.setTextSize(10);
        Typeface font_footer_title = Typeface.create("Arial", Typeface.BOLD);
        paint_footer_title.setTypeface(font_footer_title);
        paint_footer_title.setTextAlign(Paint.Align.CENTER);
        // Centered on the page width. An empty or null title setting prints "Footer Title".
        if(printing.getFooter_title()!=null && printing.getFooter_title().length()>0)
            canvas.drawText(printing.getFooter_title(), canvas.getWidth() / 2, 775f, paint_footer_title);
        else
            canvas.drawText("Footer Title", canvas.getWidth() / 2, 775, paint_footer_title);

        Paint paint_footer_text_note = new Paint();
        paint_footer_text_note.setColor(Color.BLACK);
        paint_footer_text_note.setTextSize(10);
        Typeface font_footer_text_note = Typeface.create("Arial", Typeface.BOLD);
        paint_footer_text_note.setTypeface(font_footer_text_note);
        canvas.drawText("Note: ", xstart, 790f, paint_footer_text_note);

        Paint paint_foot_not = new Paint();
        paint_foot_not.setColor(Color.BLACK);
        paint_foot_not.setTextSize(10);
        Typeface font_foot_note = Typeface.create("Arial", Typeface.NORMAL);
        paint_foot_not.setTypeface(font_foot_note);

            // Only null is replaced with "Footer Text"; an empty note is drawn as it is.
            if(printing.getFooter_note()!=null)
                canvas.drawText(printing.getFooter_note(), xstart + 35, 790f, paint_foot_not);
            else
                canvas.drawText("Footer Text", xstart + 35, 790f, paint_foot_not);

            // The rule at 800 separates the note from the "Thank you" line below it.
            canvas.drawLine(xstart, 800, xend, 800, paint_line);

            Paint paint_sub_foot_txt = new Paint();
            paint_sub_foot_txt.setColor(Color.BLACK);
            paint_sub_foot_txt.setTextAlign(Paint.Align.CENTER);
            paint_sub_foot_txt.setTextSize(14);
            Typeface font_sub_foot_text = Typeface.create("Arial", Typeface.ITALIC);
            paint_sub_foot_txt.setTypeface(font_sub_foot_text);
            canvas.drawText("Thank you", canvas.getWidth() / 2, 815, paint_sub_foot_txt);
        }

    /**
     * Writes the totals row at baseline yl. Quantity and value come from the booking header, not
     * from adding up the printed rows.
     */
    public void total_default(float yl,struct_booking_h booking_h)
    {
        Paint paint_text_sub_total = new Paint();
        paint_text_sub_total.setColor(Color.BLACK);
        paint_text_sub_total.setTextSize(text_size);
        Typeface font_text_sub_total = Typeface.create("Arial", Typeface.BOLD);
        paint_text_sub_total.setTypeface(font_text_sub_total);
        canvas.drawText("Total: ", xm, yl, paint_text_sub_total);

        Paint paint_sum_qty = new Paint();
        paint_sum_qty.setColor(Color.BLACK);
        paint_sum_qty.setTextSize(text_size);
        Typeface font_sum_qty= Typeface.create("Arial", Typeface.BOLD);
        paint_sum_qty.setTypeface(font_sum_qty);
        // The quantity total lines up under the Qty column and the value total under the Value
        // column.
        canvas.drawText(String.valueOf(booking_h.getQty()), xq, yl, paint_sum_qty);

        Paint paint_sum_value = new Paint();
        paint_sum_value.setColor(Color.BLACK);
        paint_sum_value.setTextSize(text_size);
        Typeface font_sum_value = Typeface.create("Arial", Typeface.BOLD);
        paint_sum_value.setTypeface(font_sum_value);
        canvas.drawText(String.valueOf(booking_h.getValue()), xv, yl, paint_sum_value);
    }

    /**
     * Draws the seller name and the buyer label at yl + 10, each above a 150-point signature line
     * at yl + 70, on the left and right edges of the table.
     */
    public void sign_default(struct_profile profile, float yl)
    {
        Paint paint_line = new Paint();
        paint_line.setColor(Color.BLACK);

        Paint paint_seller_sign = new Paint();
        paint_seller_sign.setColor(Color.BLACK);
        paint_seller_sign.setTextSize(10);
        Typeface font_seller_sign = Typeface.create("Arial", Typeface.BOLD);
        paint_seller_sign.setTypeface(font_seller_sign);
        canvas.drawText(profile.getCompanyName(), xstart, yl + 10, paint_seller_sign);
        canvas.drawLine(xstart, yl + 70, xstart + 150, yl + 70, paint_line);

        Paint paint_buyer_sign = new Paint();
        paint_buyer_sign.setColor(Color.BLACK);
        paint_buyer_sign.setTextSize(10);
        Typeface font_buyer_sign = Typeface.create("Arial", Typeface.BOLD);
        paint_buyer_sign.setTypeface(font_buyer_sign);
        canvas.drawText("Buyer's Signature", xend -150 , yl + 10, paint_buyer_sign);
        canvas.drawLine(xend -150, yl + 70, xend, yl + 70, paint_line);
    }

    /**
     * Closes a full table page. It runs each column line from the row-area top yl down to y_end
     * (735) and then draws the bottom rule there.
     */
    public void draw_lines(float yl)
    {
        canvas.drawLine(xstart, yl, xstart, y_end, paint);

        canvas.drawLine(xm - 3, yl, xm - 3, y_end, paint);
        canvas.drawLine(xq - 3, yl, xq - 3, y_end, paint);
        canvas.drawLine(xp - 3, yl, xp - 3, y_end, paint);
        canvas.drawLine(xv - 3, yl, xv - 3, y_end, paint);

        canvas.drawLine(cgst_rate - 3, yl, cgst_rate - 3, y_end, paint);
        canvas.drawLine(igst_rate - 3, yl, igst_rate - 3, y_end, paint);
        canvas.drawLine(sgst_rate - 3, yl, sgst_rate - 3, y_end, paint);

        canvas.drawLine(xend, yl, xend, y_end, paint);

        // The rate/value dividers start 10 points above yl, overlapping the short dividers in the
        // header band so each tax column reads as one line.
        canvas.drawLine(igst_val - 3, yl - 10, igst_val - 3, y_end, paint);
        canvas.drawLine(cgst_val - 3, yl -10, cgst_val - 3, y_end, paint);
        canvas.drawLine(sgst_val - 3, yl - 10, sgst_val - 3, y_end, paint);

        canvas.drawLine(xstart, y_end, xend, y_end, paint);
    }

    /**
     * Same grid as draw_lines, but it stops at y_total_end (610) and draws no bottom rule.
     * createPDf draws the rules at 585 and 610 itself.
     */
    public void draw_lines_total(float yl)
    {
        canvas.drawLine(xstart, yl, xstart, y_total_end, paint);

        canvas.drawLine(xm - 3, yl, xm - 3, y_total_end, paint);
        canvas.drawLine(xq - 3, yl, xq - 3, y_total_end, paint);
        canvas.drawLine(xp - 3, yl, xp - 3, y_total_end, paint);
        canvas.drawLine(xv - 3, yl, xv - 3, y_total_end, paint);

        // Tax separators stop 25 points short, at 585, so the totals row runs across the tax
        // columns without dividers.
        canvas.drawLine(cgst_rate - 3, yl, cgst_rate - 3, y_total_end - 25f, paint);
        canvas.drawLine(igst_rate - 3, yl, igst_rate - 3, y_total_end - 25f, paint);
        canvas.drawLine(sgst_rate - 3, yl, sgst_rate - 3, y_total_end - 25f, paint);

        // The right edge still runs the full height to 610 to close the totals row.
        canvas.drawLine(xend, yl, xend, y_total_end, paint);

        canvas.drawLine(igst_val - 3, yl - 10, igst_val - 3, y_total_end - 25f, paint);
        canvas.drawLine(cgst_val - 3, yl - 10, cgst_val - 3, y_total_end - 25f, paint);
        canvas.drawLine(sgst_val - 3, yl - 10, sgst_val - 3, y_total_end - 25f, paint);
    }
}
