/*
 * Builds an A4 invoice as a PDF on Android, then writes it to external storage and hands it to
 * printing, a share intent or a callback on the owning booking or sale_return. createPDf is the
 * entry point: it draws the header block and a ruled item table that breaks across pages, then the
 * tax totals, signature area and a footer with page numbers. Every helper paints onto the shared
 * canvas field, which createPDf points at each new page, so helpers may only run while a page is
 * open. Row baselines pass to the ruling helpers through ynext. Tax sums build up in CGST, SGST
 * and IGST as rows are drawn, so total_default must run after the item loop.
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

/**
 * Only one of booking and saleReturn is set, depending on the constructor used, and the other
 * stays null. The email branch of createPDf calls file_generated on whichever one is non-null.
 */
public class template_layout3_invoice_A4 {

    sale_return saleReturn;
    booking booking;
    Context context;
    Paint paint;
    Paint thinLine;
    Canvas canvas;
    /**
     * Point size for text in the item rows. Column headings use 10, group sub-labels 7 or 8, and
     * the totals block 12.
     */
    float text_size = 7;
    /**
     * draw_lines sets this to ynext + 30 before it reads it, so the starting value is not read
     * anywhere in this code.
     */
    int y_end = 735;
    float y_total_end = 605;
    /**
     * Left and right edges of the table on the 595-point-wide page. Full-width rules run from
     * xstart to xend, and the right border sits at xend.
     */
    float xstart = 3;
    float xend = 590;
    /**
     * Content URI for the written PDF, produced by FileProvider in createPDf and passed to the
     * viewer, the share intent or file_generated.
     */
    Uri pdfuri;
    /**
     * Set from the spr argument of createPDf. header_default and footer_default take the settings
     * as a parameter of the same name, which shadows this field inside them.
     */
    struct_printing printingSettings;
    /**
     * Text x positions for the serial, material, quantity, MRP and price columns. Across the page
     * the order is xr 7, xm 32, xq 165, xp 200 and xmrp 246. Each column's divider is drawn 3
     * points left of its x, in table_header_default, draw_lines and draw_lines_total, so moving a
     * column moves its divider too.
     */
    float xr = 7,xm =32,xq = 165,xmrp=246,xp =200;
    /**
     * X positions of the group titles (Discount, IGST, CGST, SGST), drawn in the upper half of the
     * table header above each group's Rate and Value sub-labels.
     */
    float discount = 303,igst = 367,cgst = 428,sgst =491;
    /**
     * X of each group's rate sub-column. The divider at rate - 3 marks where the group starts, and
     * the group's split rule in the header runs from its own rate - 3 to the next group's rate -
     * 3.
     */
    float discount_rate = 291,igst_rate =352,cgst_rate=415,sgst_rate=475;
    /**
     * X of each group's value sub-column. The divider at value - 3 separates rate from value and
     * starts 10 points above the body in the ruling helpers, so it joins the short divider the
     * header draws.
     */
    float discount_val = 316,igst_val =377,cgst_val=440,sgst_val=500;
    /**
     * Net value column. It also closes the SGST group's header rule at xv - 3, and the totals
     * block places its amounts at xv - 100, which is 420.
     */
    float xv = 520;
    /**
     * Read from default SharedPreferences at the start of createPDf. When true, the price column
     * shows the item's base price if that is above zero.
     */
    private boolean inclusive_tax = false;
    /**
     * Baseline of the most recently drawn item row. createPDf updates it for each row, and
     * draw_lines and draw_lines_total read it to decide where the column rules stop.
     */
    private float ynext = 18;
    /**
     * Running sums of tax entry values by type. They start at zero when the object is built,
     * createPDf only adds to them, and total_default prints them.
     */
    private float CGST = 0;
    private float SGST = 0;
    private float IGST = 0;

    /**
     * Sets up the template for a booking, leaving saleReturn null.
     */
    public template_layout3_invoice_A4(Context context, zalravo.zenscale.zenorder.booking.booking booking) {
        this.context = context;
        this.booking = booking;
    }

    /**
     * Sets up the template for a sale return, leaving booking null.
     */
    public template_layout3_invoice_A4(Context context, zalravo.zenscale.zenorder.booking.sale_return saleReturn) {
        this.context = context;
        this.saleReturn = saleReturn;
    }

    /**
     * The item list must be non-null because its size is read at once. The steps are: count pages,
     * draw the page 1 header and table header, draw item rows with page breaks, place totals and
     * signature, close the last page, write the file and dispatch it. On page 1 the rows start at
     * baseline 300 and on later pages at 98, each row 18 points below the last.
     */
    public void createPDf(struct_printing spr, struct_profile profile, struct_booking_h booking_struct_h, ArrayList<struct_booking_i> struct_booking_i_array)
    {
        // This local shadows the utils class name and is used for quantity and currency formatting
        // in the loop.
        utils utils = new utils();
        printingSettings = spr;

        // The preference key comes from a string resource, and the value defaults to false when
        // the key was never stored.
        inclusive_tax = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean(context.getResources().getString(R.string.key_sales_inclusive_tax), false);
        Log.e("size", String.valueOf(struct_booking_i_array.size()));
        // total_pages only feeds the "Page x of y" text. Page breaks come from the loop and the
        // branches after it, so a change to the rows per page must be made in both places to keep
        // the footer right.
        int total_pages;

        // Page count for the "Page x of y" footer. First page holds 19 rows, later pages hold 29
        // (see the counter below). For more than 19 items, (n - 19) / 29 counts full later pages.
        // Then 2 is added: the first page plus the page holding the remainder. It becomes 3 when
        // the remainder is 28 or more, because then the totals spill onto one more page. Example:
        // n = 50 gives (50 - 19) / 29 = 1 and remainder 50 - 48 = 2, so 3 pages.
        if (struct_booking_i_array.size() > 19) {

            // 19 entries on first page
            // 29 entries on other pages
            total_pages = (struct_booking_i_array.size() - 19) / 29;
            int last_page_entries = struct_booking_i_array.size()-(19+(total_pages*29));
            Log.e("last", String.valueOf(last_page_entries));
            if(last_page_entries >= 28)
            {
                total_pages = total_pages + 3;
            }
            else {
                total_pages = total_pages + 2;
            }
        } else if (struct_booking_i_array.size() <= 11) {
            total_pages = 1;
        } else {
            // From 12 to 19 items all rows fit on page 1, but the totals move to page 2, as the
            // branch after the loop does.
            total_pages = 2;
        }
        Log.e("total", String.valueOf(total_pages));
        int page_no = 1;

        // A page of 595 by 842 points is A4 at 72 points per inch. Page numbers passed to the
        // builder are 1-based.
        PdfDocument document = new PdfDocument();
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, page_no).create();
        PdfDocument.Page page =
                document.startPage(pageInfo);
        canvas = page.getCanvas();
        // The table header drawn at 252 is 30 points tall and ends at 282. Each row adds 18 before
        // it draws, so the first baseline is 300.
        float y = 282;
        // Each iteration raises this before its page check, and it is reset to 1 at a break. The
        // row drawn with value k is therefore the k-th row on that page. After the loop, on pages
        // 2 and up, it equals the number of rows on the last page.
        int f_page_entries = 1;
        // canvas must already point at page 1 here, because header_default draws straight onto it.
        header_default(printingSettings,profile,booking_struct_h);

            //table header
            paint = new Paint();
            paint.setStrokeWidth(1);
            paint.setColor(Color.BLACK);
            thinLine = new Paint();
            thinLine.setColor(Color.BLACK);
            // Header band from 252 to 282, just below the customer and remarks block that
            // header_default draws down to about y 230.
            table_header_default(252);

            // Each pass first decides whether the current page is full and opens a new one, then
            // draws the row 18 points below the previous one.
            for (int i = 0; i < struct_booking_i_array.size(); i++) {
                Log.d("mrp", "createPDf: "+struct_booking_i_array.get(i).getMrp());
                f_page_entries ++;
                if(page_no == 1)
                {
                    Log.e("f_page_entries1", "19/"+i);
                    // Index 19 is the 20th item, so page 1 holds indices 0 to 18, 19 rows in all.
                    if (i == 19) {
                        Log.e("11", "19/"+i);

                        // ynext still holds the baseline of the last row on page 1, which is 624
                        // for 19 rows, so the rules and bottom border end at 654.
                        draw_lines(282);
                        // The footer must be drawn before page_no changes so it shows the number
                        // of the page being closed.
                        footer_default(spr,page_no,total_pages);
                        document.finishPage(page);
                        page_no = 2;
                        pageInfo = new PdfDocument.PageInfo.Builder(595, 842, page_no).create();
                        page = document.startPage(pageInfo);
                        canvas = page.getCanvas();
                        // Later pages have no invoice header, only the table header from 50 to 80,
                        // so their first row baseline is 98.
                        table_header_default(50);
                        y = 80;
                        f_page_entries = 1;
                    }
                }
                else if(page_no >= 2)
                {
                    Log.e("f_page_entries 22", "19/"+i);
                    // Reaching 30 means 29 rows are already on this page. The last of them sits at
                    // 80 + 29 * 18 = 602, and the bottom border goes at 632.
                    if (f_page_entries == 30) {
                        Log.e("f_page_entries 222", "19/"+i);
                        draw_lines(80);
                        footer_default(spr,page_no,total_pages);
                        // The footer above already used the old number. page_no is raised before
                        // the next PageInfo is built so the new page gets the next number.
                        page_no = page_no + 1;
                        document.finishPage(page);
                        pageInfo = new PdfDocument.PageInfo.Builder(595, 842, page_no).create();
                        page = document.startPage(pageInfo);
                        canvas = page.getCanvas();
                        table_header_default(50);
                        f_page_entries = 1;
                        y = 80;
                    }

                }
                Log.d("ynext", "createPDf: "+y+" / "+ynext);
                // The baseline moves before drawing, and ynext keeps it for the ruling helpers
                // called at the next break or after the loop.
                y = y + 18;
                ynext = y;
                Paint srno = new Paint();
                srno.setColor(Color.BLACK);
                srno.setTextSize(text_size);
                srno.setTypeface(Typeface.create("Arial", Typeface.BOLD));
                // The serial number is i + 1, so it is 1-based and keeps counting across pages.
                canvas.drawText(String.valueOf(i + 1), xr, y, srno);

                Paint qty = new Paint();
                qty.setColor(Color.BLACK);
                qty.setTextSize(text_size);
                qty.setTypeface(Typeface.create("Arial",      Typeface.NORMAL));
                canvas.drawText(String.valueOf(utils.get_qty_format_new(struct_booking_i_array.get(i).getQty())), xq, y, qty);

                Paint price = new Paint();
                price.setColor(Color.BLACK);
                price.setTextSize(text_size);
                price.setTypeface(Typeface.create("Arial",      Typeface.NORMAL));
                // With inclusive tax on, the base price is shown when it is above zero, otherwise
                // the price. With it off, the price is always shown. Example: inclusive on, base
                // price 84.75 and price 100 shows 84.75, while base price 0 and price 100 shows
                // 100.
                if(inclusive_tax)
                {
                    if(struct_booking_i_array.get(i).getBase_price() > 0)
                    {
                        canvas.drawText(String.valueOf(new utils().get_currency_format_new(struct_booking_i_array.get(i).getBase_price())), xp, y, price);
                    }
                    else {
                        canvas.drawText(String.valueOf(new utils().get_currency_format_new(struct_booking_i_array.get(i).getPrice())), xp, y, price);
                    }
                }
                else {
                    canvas.drawText(String.valueOf(new utils().get_currency_format_new(struct_booking_i_array.get(i).getPrice())), xp, y, price);
                }

                Paint mrp = new Paint();
                mrp.setColor(Color.BLACK);
                mrp.setTextSize(text_size);
                mrp.setTypeface(Typeface.create("Arial",      Typeface.NORMAL));
                canvas.drawText(String.valueOf(utils.get_currency_format_new(struct_booking_i_array.get(i).getMrp())), xmrp, y, mrp);

                Paint net_value = new Paint();
                net_value.setColor(Color.BLACK);
                net_value.setTextSize(text_size);
                net_value.setTypeface(Typeface.create("Arial",      Typeface.NORMAL));
                // The net value is printed with String.valueOf and does not go through
                // get_currency_format_new like the price and MRP columns.
                canvas.drawText(String.valueOf(struct_booking_i_array.get(i).getNet_value()), xv, y, net_value);

                Log.e("page_no", page_no+"");
                if(struct_booking_i_array.get(i).getHsn_code() != null) {
                    if (struct_booking_i_array.get(i).getName().length() > 24) {
                        String substring = struct_booking_i_array.get(i).getName().substring(0,23);

                        Paint name1 = new Paint();
                        name1.setColor(Color.BLACK);
                        name1.setTextSize(text_size);
                        name1.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(substring + "("+struct_booking_i_array.get(i).getHsn_code()+")", xm, y, name1);
                        canvas.drawText("[ " + struct_booking_i_array.get(i).getItem_imei() + " ]", xm, y + 8, name1);
                        // The row rule at y + 11 sits 7 points above the next baseline at y + 18,
                        // leaving the two-line cell room between rules.
                        canvas.drawLine(xstart, y + 11, xend, y + 11, thinLine);
                    } else {
                        Paint name1 = new Paint();
                        name1.setColor(Color.BLACK);
                        name1.setTextSize(text_size);
                        name1.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(struct_booking_i_array.get(i).getName() + "(" + struct_booking_i_array.get(i).getHsn_code() + ")", xm, y, name1);
                        canvas.drawText("[ " + struct_booking_i_array.get(i).getItem_imei() + " ]", xm, y + 8, name1);
                        canvas.drawLine(xstart, y + 11, xend, y + 11, thinLine);
                    }
                }
                else {
                    if (struct_booking_i_array.get(i).getName().length() > 24) {
                        String substring = struct_booking_i_array.get(i).getName().substring(0,23);
                        Paint name1 = new Paint();
                        name1.setColor(Color.BLACK);
                        name1.setTextSize(text_size);
                        name1.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(substring, xm, y, name1);
                        canvas.drawText("[ " + struct_booking_i_array.get(i).getItem_imei() + " ]", xm, y + 8, name1);
                        canvas.drawLine(xstart, y + 11, xend, y + 11, thinLine);
                    } else {
                        Paint name1 = new Paint();
                        name1.setColor(Color.BLACK);
                        name1.setTextSize(text_size);
                        name1.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(struct_booking_i_array.get(i).getName(), xm, y, name1);
                        canvas.drawText("[ " + struct_booking_i_array.get(i).getItem_imei() + " ]", xm, y + 8, name1);
                        canvas.drawLine(xstart, y + 11, xend, y + 11, thinLine);
                    }
                }

                // Discount rate and value are drawn only when the item has a discount key.
                // Otherwise a single space is drawn, which shows nothing, so the cells stay blank.
                if (struct_booking_i_array.get(i).getDiscount_key() != null) {
                    Paint ratei = new Paint();
                    ratei.setColor(Color.BLACK);
                    ratei.setTextSize(text_size);
                    canvas.drawText(String.valueOf(struct_booking_i_array.get(i).getDiscount_rate()), discount_rate, y, ratei);
                    Paint ratev = new Paint();
                    ratev.setColor(Color.BLACK);
                    ratev.setTextSize(text_size);
                    canvas.drawText(String.valueOf(utils.get_currency_format_new(struct_booking_i_array.get(i).getDiscount_value())), discount_val, y, ratev);

                } else {
                    Paint ratei = new Paint();
                    ratei.setColor(Color.BLACK);
                    ratei.setTextSize(text_size);
                    canvas.drawText(" ", discount_rate, y, ratei);
                    Paint ratev = new Paint();
                    ratev.setColor(Color.BLACK);
                    ratev.setTextSize(text_size);
                    canvas.drawText(" ", discount_val, y, ratev);

                }
                //----------------------------------Tax Entries------------------------------------------------------------------------------------------
                if (struct_booking_i_array.get(i).getTax() != 0 && struct_booking_i_array.get(i).getTax_entries() != null) {
                    for (struct_tax_entries struct_tax_entry : struct_booking_i_array.get(i).getTax_entries()) {
                        if (struct_tax_entry.getType().equals("IGST")) {
                            Paint firate = new Paint();
                            firate.setColor(Color.BLACK);
                            firate.setTextSize(text_size);
                            firate.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                            canvas.drawText(String.valueOf(struct_booking_i_array.get(i).getTax_struct().getRate()), igst_rate, y, firate);

                            Paint fival = new Paint();
                            fival.setColor(Color.BLACK);
                            fival.setTextSize(text_size);
                            fival.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                            canvas.drawText(String.valueOf(utils.get_currency_format_new(struct_tax_entry.getValue())), igst_val, y, fival);
                            IGST = IGST + struct_tax_entry.getValue();
                        } else if (struct_tax_entry.getType().equals("CGST")) {
                            Paint frate = new Paint();
                            frate.setColor(Color.BLACK);
                            frate.setTextSize(text_size);
                            frate.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                            canvas.drawText(String.valueOf(struct_booking_i_array.get(i).getTax_struct().getRate() / 2), cgst_rate, y, frate);
                            Paint fval = new Paint();
                            fval.setColor(Color.BLACK);
                            fval.setTextSize(text_size);
                            fval.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                            canvas.drawText(String.valueOf(struct_tax_entry.getValue()), cgst_val, y, fval);
                            CGST = CGST + struct_tax_entry.getValue();
                        } else if (struct_tax_entry.getType().equals("SGST")) {
                            Paint sfrate = new Paint();
                            sfrate.setColor(Color.BLACK);
                            sfrate.setTextSize(text_size);
                            sfrate.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                            canvas.drawText(String.valueOf(String.valueOf(struct_booking_i_array.get(i).getTax_struct().getRate() / 2)), sgst_rate, y, sfrate);
                            Paint sfval = new Paint();
                            sfval.setColor(Color.BLACK);
                            sfval.setTextSize(text_size);
                            sfval.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                            canvas.drawText(String.valueOf(utils.get_currency_format_new(struct_tax_entry.getValue())), sgst_val, y, sfval);
                            SGST = SGST + struct_tax_entry.getValue();
                        }
                    }

                } else {
                    Paint sfrate = new Paint();
                    sfrate.setColor(Color.BLACK);
                    sfrate.setTextSize(text_size);
                    sfrate.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(" ", igst_rate, y, sfrate);
                    Paint sfval = new Paint();
                    sfval.setColor(Color.BLACK);
                    sfval.setTextSize(text_size);
                    sfval.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(" ", igst_val, y, sfval);
                    Paint sfrate1 = new Paint();
                    sfrate1.setColor(Color.BLACK);
                    sfrate1.setTextSize(text_size);
                    sfrate1.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(" ", cgst_rate, y, sfrate1);
                    Paint sfval1 = new Paint();
                    sfval1.setColor(Color.BLACK);
                    sfval1.setTextSize(text_size);
                    sfval1.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(" ", cgst_val, y, sfval1);
                    Paint sfrate11 = new Paint();
                    sfrate11.setColor(Color.BLACK);
                    sfrate11.setTextSize(text_size);
                    sfrate11.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(" ", sgst_rate, y, sfrate11);
                    Paint sfval11 = new Paint();
                    sfval11.setColor(Color.BLACK);
                    sfval11.setTextSize(text_size);
                    sfval11.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(" ", sgst_val, y, sfval11);

                }
                //-------------------------------------------Tax End------------------------------------------------------------------------------------------------
            }

        // There are four endings. With one page and at most 11 items the totals fit below the
        // rows. With one page and 12 to 19 items the totals go to a new page. With several pages
        // and a full last page the totals go to a new page. Otherwise the totals fit on the last
        // row page.
        if(page_no == 1)
        {
            Log.e("f_page_entries 34", "11/"+struct_booking_i_array.size());
            // Page 1 with 12 to 19 rows ends lower than the totals block at 550 would need. Page 1
            // is closed with full rules, and page 2 carries only a table header, the totals at 570
            // and the signatures.
            if(struct_booking_i_array.size() > 11)
            {
                Log.e("f_page_entries 3437890", "11/"+struct_booking_i_array.size());
                draw_lines(282);
                footer_default(spr,page_no,total_pages);
                page_no = page_no + 1;
                document.finishPage(page);
                pageInfo = new PdfDocument.PageInfo.Builder(595, 842, page_no).create();
                page = document.startPage(pageInfo);
                canvas = page.getCanvas();
                table_header_default(50);
                total_default(570,booking_struct_h);
                sign_default(profile,670);

            }
            else {
                Log.e("f_page_entries 343", "11/"+struct_booking_i_array.size());
                // Rules run from the header bottom at 282 to 10 points below the last baseline,
                // and the totals start at 550. With 11 rows that is 490 to 550.
                draw_lines_total(282);
                total_default(550,booking_struct_h);
                footer_default(spr,page_no,total_pages);
                sign_default(profile,670);

            }
        }
        else if(page_no >= 2)
        {
            Log.e("f_page_entries 3434", "11/"+struct_booking_i_array.size());
            // 28 or more on the counter means the page is nearly full, so the totals move to a
            // fresh page. This is the case counted as the extra page in total_pages.
            if(f_page_entries >= 28)
            {
                // The last page is full, so it is closed with only its footer, and the totals and
                // signature go on a fresh page under a table header.
                footer_default(spr,page_no,total_pages);
                page_no = page_no + 1;
                document.finishPage(page);
                pageInfo = new PdfDocument.PageInfo.Builder(595, 842, page_no).create();
                page = document.startPage(pageInfo);
                canvas = page.getCanvas();
                table_header_default(50);
                draw_lines_total(80);
                total_default(580,booking_struct_h);
                sign_default(profile,670);

            }
            else {
                // Rules on the last row page end 10 points below its last baseline, at most 566 +
                // 10 for 27 rows, and the totals start at 580 below them.
                draw_lines_total(80);
                total_default(580,booking_struct_h);
                footer_default(spr,page_no,total_pages);
                sign_default(profile,670);

            }
        }
            // The page open at this point, the one holding the totals, gets its footer and is
            // finished. finishPage must come before writeTo, because PdfDocument refuses to write
            // while a page is still open.
            footer_default(spr,page_no,total_pages);
            document.finishPage(page);

        // The fixed name at the external storage root means each run replaces the file from the
        // run before.
        String targetPdf = Environment.getExternalStorageDirectory()+"/sales_invoice.pdf";
        File filePath = new File(targetPdf);
        try {
            document.writeTo(new FileOutputStream(filePath));
            if(filePath.exists()) {
                // FileProvider builds a content URI under the authority package name +
                // ".provider", which only works if a provider is declared with that authority. The
                // URI is what lets other apps read the file.
                pdfuri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", filePath);

                // The destination is picked by comparing constants.const_pdf_source with three
                // constants. If it matches none, the file is still written and the "Done" toast
                // still shows, but nothing is handed on.
                if(constants.const_pdf_source == constants.const_pdf_to_print) {
                    // On API 19 or lower the PDF is opened in an external viewer with temporary
                    // read permission on the URI. Newer versions use the print framework.
                    if (Build.VERSION.SDK_INT <= 19){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(pdfuri, "application/pdf");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(intent);
                    } else {
                        try {
                            PrintManager printManager = (PrintManager) context
                                    .getSystemService(Context.PRINT_SERVICE);
                            String jobName = context.getString(R.string.app_name) + " Document";
                            PrintAttributes printAttributes = new PrintAttributes.Builder()
                                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4).build();
                            // The adapter gets the same file name that targetPdf was written
                            // under, so renaming the output file means changing both.
                            printManager.print(jobName, new MyPrintDocumentAdapter_sales(context, "sales_invoice.pdf"),
                                    printAttributes);
                            document.close();
                        } catch (ActivityNotFoundException ignored) {
                        }
                    }
                }
                else if(constants.const_pdf_source == constants.const_pdf_to_whatsapp) {
                    // Shares the PDF as a stream with the package set, so only that app is offered
                    // the intent.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("application/pdf");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, pdfuri);
                    // If WhatsApp is not installed, startActivity throws ActivityNotFoundException,
                    // which is caught here.
                    sendIntent.setPackage("com.whatsapp");
                    try {
                        context.startActivity(sendIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "WhatsApp is not installed.", Toast.LENGTH_LONG).show();
                    }
                }
                else if(constants.const_pdf_source == constants.const_pdf_to_email) {
                    // Calls back on whichever owner created this template.
                    (booking != null ? booking : saleReturn).file_generated(pdfuri, filePath);
                }
            }
            else{
                // Shown when the file is missing right after writeTo returned.
                Toast.makeText(context.getApplicationContext(), "File path is incorrect.", Toast.LENGTH_LONG).show();
            }
            // Shown whenever writeTo finished without an IOException, including the missing-file
            // case and after any dispatch.
            Toast.makeText(context, "Done", Toast.LENGTH_LONG)
                    .show();
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException from writing is shown to the user as its toString text.
            Toast.makeText(context, "Something wrong: " +
                    e.toString(), Toast.LENGTH_LONG).show();
        }
        // close the document
        document.close();
    }

    /**
     * Draws the top of page 1: a coloured banner from y 40 to 80 with the title, document number
     * and date, the company name and address, then the customer block, GSTIN, remarks, paid date,
     * agent and bank details below. canvas must point at an open page. The profile, the booking
     * header, its customer and its agent are all dereferenced and must be non-null.
     */
    public void header_default(struct_printing printingSettings, struct_profile profile, struct_booking_h booking_struct_h)
    {
        Paint round = new Paint();
        round.setColor(Color.parseColor("#293B66"));
        canvas.drawRect(0,40,595,80, round);

        Paint sales_invoice = new Paint();
        sales_invoice.setColor(Color.WHITE);
        sales_invoice.setTextSize(20);
        sales_invoice.setTypeface(Typeface.create("monospace", Typeface.BOLD));
        // The header setting is used as the banner title when it is non-empty, otherwise a fixed
        // title is drawn.
        if(printingSettings.getHeader() != null && printingSettings.getHeader().length() > 0) {
            canvas.drawText(printingSettings.getHeader(), xstart, 65, sales_invoice);
        }
        else {
            canvas.drawText("Sales Invoice", xstart, 65, sales_invoice);
        }

        Paint doc = new Paint();
        doc.setColor(Color.WHITE);
        doc.setTextSize(12);
        canvas.drawText(booking_struct_h.getLocal_doc(), 300, 65, doc);

        Paint date = new Paint();
        date.setColor(Color.WHITE);
        date.setTextSize(12);
        // The banner date and the "Paid date" field further down both come from the same dateinms
        // value through utils.get_date_from_ms.
        String date_in_ms = new utils().get_date_from_ms(booking_struct_h.getDateinms());
        canvas.drawText(date_in_ms, 450, 65, date);

        Paint company_name = new Paint();
        company_name.setColor(Color.BLACK);
        company_name.setTextSize(12);
        canvas.drawText(profile.getCompanyName(), xstart + 50, 100, company_name);

        Paint address = new Paint();
        address.setColor(Color.BLACK);
        address.setTextSize(10);

        String prefix = "";
        if(profile.getAddLine1() != null && profile.getAddLine1().length() >0){
            prefix = prefix + profile.getAddLine1();
        }

        if(profile.getAddLine2() != null && profile.getAddLine2().length() >0){
            if(prefix.length() >0){
                prefix = prefix +"," +profile.getAddLine2();
            }
            else {
                prefix = profile.getAddLine2();
            }
        }

        if(profile.getAddLine3() != null && profile.getAddLine3().length() >0){
            if(prefix.length() >0){
                prefix = prefix +"," +profile.getAddLine3();
            }
            else {
                prefix = profile.getAddLine3();
            }
        }

        // Each address line is drawn on its own 10-point row at x 300, at y 100, 110 and 120.
        canvas.drawText(profile.getAddLine1(), 300, 100, address);
        canvas.drawText(profile.getAddLine2(), 300, 110, address);
        canvas.drawText(profile.getAddLine3(), 300, 120, address);


        canvas.drawLine(xstart, 150, xend, 150, sales_invoice); //line

        //customer
        Paint to = new Paint();
        to.setColor(Color.BLACK);
        to.setTextSize(14);
        to.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        canvas.drawText("To, ", xstart, 160, to);

        Paint customer_name = new Paint();
        customer_name.setColor(Color.BLACK);
        customer_name.setTextSize(10);
        customer_name.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        canvas.drawText(booking_struct_h.getCustomer().getName(), xstart, 170, customer_name);

        Paint phone1 = new Paint();
        phone1.setColor(Color.BLACK);
        phone1.setTextSize(10);
        phone1.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        canvas.drawText("Contact: "+String.valueOf(booking_struct_h.getCustomer().getMobile()), xstart, 180, phone1);

        Paint address_1 = new Paint();
        address_1.setColor(Color.BLACK);
        address_1.setTextSize(10);
        address_1.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        // The city, state and country line goes at 200 and moves down to 210 when the street
        // address wraps onto a second line.
        float city_y = 200;
        if(booking_struct_h.getCustomer().getAddress() != null && booking_struct_h.getCustomer().getAddress().length() > 0){
            // Addresses longer than 40 characters are split at index 40. A 55-character address
            // shows 40 characters at 190 and the remaining 15 at 200.
            if(booking_struct_h.getCustomer().getAddress().length() > 40) {
                String substring_part1 = booking_struct_h.getCustomer().getAddress().substring(0, 40);
                String substring_part2 = booking_struct_h.getCustomer().getAddress().substring(40, booking_struct_h.getCustomer().getAddress().length());

                canvas.drawText(substring_part1, xstart, 190, address_1);
                canvas.drawText(substring_part2, xstart, 200, address_1);
                city_y = 210;

            }
            else {
                canvas.drawText(booking_struct_h.getCustomer().getAddress(), xstart, 190, address_1);
            }
        }
        // Joins the non-empty city, state and country with ", ". With city "Alpha", no state and
        // country "Beta" the line reads "Alpha, Beta". Nothing is drawn when all three are empty.
        String address_part2 = "";
        if(booking_struct_h.getCustomer().getCity() != null && booking_struct_h.getCustomer().getCity().length() >0){
            address_part2 = address_part2 + booking_struct_h.getCustomer().getCity();
        }
        if(booking_struct_h.getCustomer().getState() != null && booking_struct_h.getCustomer().getState().length() >0){
            if(address_part2.length() > 0){
                address_part2 = address_part2 + ", "+booking_struct_h.getCustomer().getState();
            }
            else {
                address_part2 = booking_struct_h.getCustomer().getState();
            }
        }
        if(booking_struct_h.getCustomer().getCountry() != null && booking_struct_h.getCustomer().getCountry().length() >0){
            if(address_part2.length() > 0){
                address_part2 = address_part2 + ", "+booking_struct_h.getCustomer().getCountry();
            }
            else {
                address_part2 = booking_struct_h.getCustomer().getCountry();
            }
        }
        if(address_part2.length() > 0) {
            canvas.drawText(address_part2, xstart, city_y, address_1);
        }

        Paint gstn = new Paint();
        gstn.setColor(Color.BLACK);
        gstn.setColor(Color.BLACK);
        gstn.setTextSize(14);
        gstn.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // The GSTIN label and number appear only when the customer has a non-empty GSTIN, in the
        // middle column at x 253.
        if(booking_struct_h.getCustomer().getGstn_no() != null && booking_struct_h.getCustomer().getGstn_no().length() > 0) {
            canvas.drawText("GSTIN : ",xstart +250,170, gstn);
            Paint gstn_no = new Paint();
            gstn_no.setColor(Color.BLACK);
            gstn_no.setTextSize(10);
            gstn_no.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            canvas.drawText(booking_struct_h.getCustomer().getGstn_no(), xstart +250, 180, gstn_no);
        }
//------------------------------------------------remarks & date --------------------------------------------
        if(booking_struct_h.getRemarks() != null) {

            // Remarks are drawn whenever the value is non-null, even when empty, as a single line
            // with no wrapping.
            Paint remarks = new Paint();
            remarks.setColor(Color.BLACK);
            remarks.setTextSize(14);
            remarks.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
            canvas.drawText("Remarks: ", xstart + 250, 195, remarks);

            Paint value_remarks = new Paint();
            value_remarks.setColor(Color.BLACK);
            value_remarks.setTextSize(10);
            value_remarks.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
            String remarks_chunk = booking_struct_h.getRemarks();
            canvas.drawText(remarks_chunk, xstart + 250, 205, value_remarks);
        }
        Paint paiddate = new Paint();
        paiddate.setColor(Color.BLACK);
        paiddate.setTextSize(14);
        paiddate.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        canvas.drawText("Paid date: ",xstart +250,220, paiddate);

        Paint value_paiddate = new Paint();
        value_paiddate.setColor(Color.BLACK);
        value_paiddate.setTextSize(10);
        value_paiddate.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        String paid_date = new utils().get_date_from_ms(booking_struct_h.getDateinms());
        canvas.drawText(paid_date,xstart +250,230, value_paiddate);
//------------------ Agent Details--------------------------------------------------
        if(booking_struct_h.getAgent().getName() != null && booking_struct_h.getAgent().getName().length() > 0) {
            // The agent block sits in the right column at x 453 and appears only when the agent
            // name is non-empty.
            Paint agent = new Paint();
            agent.setColor(Color.BLACK);
            agent.setTextSize(14);
            agent.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
            canvas.drawText("Agent ", xstart + 450, 170, agent);

            Paint value_agent = new Paint();
            value_agent.setColor(Color.BLACK);
            value_agent.setTextSize(10);
            value_agent.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
            canvas.drawText(booking_struct_h.getAgent().getName(), xstart + 450, 180, value_agent);
        }
//----------------------------------------------------------------------------------
        Paint utr = new Paint();
        utr.setColor(Color.BLACK);
        utr.setTextSize(10);
        // Bank details are cut into 50-character slices, with "..." after the last one shown. Over
        // 150 characters shows characters 0 to 149 on three lines. From 101 to 150 shows
        // characters 0 to 99 on two lines, so 120 characters drop the last 20. With 100 or fewer
        // nothing is drawn.
        if(profile.getBank_details() != null && profile.getBank_details().length() > 150) {
            String bank_details_part1 = profile.getBank_details().substring(0, 50);
            canvas.drawText("Bank Details: " + bank_details_part1, xstart + 450, 190, utr);
            String bank_details_part2 = profile.getBank_details().substring(50, 100);
            canvas.drawText(bank_details_part2, xstart + 450, 200, utr);
            String bank_details_part3 = profile.getBank_details().substring(100, 150);
            canvas.drawText(bank_details_part3+"...", xstart + 450, 210, utr);
        }
        else if(profile.getBank_details() != null && profile.getBank_details().length() > 100) {
            String bank_details_part1 = profile.getBank_details().substring(0, 50);
            canvas.drawText("Bank Details: " + bank_details_part1, xstart + 450, 190, utr);
            String bank_details_part2 = profile.getBank_details().substring(50, 100);
            canvas.drawText(bank_details_part2+"...", xstart + 450, 200, utr);
        }
    }

    /**
     * Draws a 30-point-tall table header starting at y: top rule, column dividers, titles, the
     * group titles with their Rate and Value sub-labels, and a bottom rule at y + 30. It also
     * replaces the shared paint field, which draw_lines and draw_lines_total then use for their
     * rules.
     */
    public void table_header_default(float y)
    {
        paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(Color.BLACK);
        Paint paint2 = new Paint();
        paint2.setColor(Color.BLACK);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(1);
        canvas.drawLine(xstart, y, xend, y, paint2); //line

        canvas.drawLine(xstart, y, xstart, y + 30, paint);
        canvas.drawLine(xm - 3, y, xm - 3, y + 30, paint);
        canvas.drawLine(xmrp - 3, y, xmrp - 3, y + 30, paint);
        canvas.drawLine(xq - 3, y, xq - 3, y + 30, paint);
        canvas.drawLine(xp - 3, y, xp - 3, y + 30, paint);
        canvas.drawLine(xv - 3, y, xv - 3, y + 30, paint);

        canvas.drawLine(discount_rate - 3, y, discount_rate - 3, y + 30, paint);
        canvas.drawLine(cgst_rate - 3, y, cgst_rate - 3, y + 30, paint);
        canvas.drawLine(igst_rate - 3, y, igst_rate - 3, y + 30, paint);
        canvas.drawLine(sgst_rate - 3, y, sgst_rate - 3, y + 30, paint);
        canvas.drawLine(xend, y, xend, y + 30, paint);

        // From here y is the title baseline, original y + 20. Group titles sit at y - 7 (original
        // + 13), sub-labels at y + 7 (+27), and the split rules at y - 3 (+17).
        y = y + 20;

        Paint sr = new Paint();
        sr.setColor(Color.BLACK);
        sr.setTextSize(10);
        sr.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Sr", xr, y, sr);

        Paint discription = new Paint();
        discription.setColor(Color.BLACK);
        discription.setTextSize(10);
        discription.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Material", xm, y, discription);

        Paint qty = new Paint();
        qty.setColor(Color.BLACK);
        qty.setTextSize(10);
        qty.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Qty", xq, y, qty);

        Paint mrp = new Paint();
        mrp.setColor(Color.BLACK);
        mrp.setTextSize(10);
        mrp.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("MRP", xmrp, y, mrp);

        Paint price = new Paint();
        price.setColor(Color.BLACK);
        price.setTextSize(10);
        price.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Price", xp, y, price);

        Paint value = new Paint();
        value.setColor(Color.BLACK);
        value.setTextSize(10);
        value.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", xv, y, value);


        //------------------- Discount Headings---------------------------------
        Paint disc1 = new Paint();
        disc1.setColor(Color.BLACK);
        disc1.setTextSize(8);
        disc1.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Discount", discount, y - 7, disc1);

        Paint disc3 = new Paint();
        disc3.setColor(Color.BLACK);
        disc3.setTextSize(7);
        disc3.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Rate", discount_rate, y + 7, disc3);

        Paint disc4 = new Paint();
        disc4.setColor(Color.BLACK);
        disc4.setTextSize(7);
        disc4.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", discount_val, y + 7, disc4);

        // Each group's split rule spans from its rate divider to the next group's. A short divider
        // at value - 3 runs from +17 to +30 of the header, between the rate and value sub-labels.
        canvas.drawLine(discount_rate - 3, y - 3, igst_rate - 3, y - 3, paint);
        canvas.drawLine(discount_val - 3, y - 3, discount_val - 3, y + 10, paint);

        //-----------------------------------------------------------------------
        //------------------- IGST Headings---------------------------------
        Paint cgstName = new Paint();
        cgstName.setColor(Color.BLACK);
        cgstName.setTextSize(8);
        cgstName.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("IGST", igst, y - 7, cgstName);

        Paint cgstRate = new Paint();
        cgstRate.setColor(Color.BLACK);
        cgstRate.setTextSize(7);
        cgstRate.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Rate", igst_rate, y + 7, cgstRate);

        Paint cgstValue = new Paint();
        cgstValue.setColor(Color.BLACK);
        cgstValue.setTextSize(7);
        cgstValue.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", igst_val, y + 7, cgstValue);
        canvas.drawLine(igst_rate - 3, y - 3, cgst_rate - 3, y - 3, paint);
        canvas.drawLine(igst_val - 3, y - 3, igst_val - 3, y + 10, paint);

        //-----------------------------------------------------------------------

        //------------------- CGST Headings---------------------------------
        Paint cgst_name = new Paint();
        cgst_name.setColor(Color.BLACK);
        cgst_name.setTextSize(8);
        cgst_name.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("CGST", cgst, y - 7, cgst_name);

        Paint cgst_rate_paint = new Paint();
        cgst_rate_paint.setColor(Color.BLACK);
        cgst_rate_paint.setTextSize(7);
        cgst_rate_paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Rate", cgst_rate, y + 7, cgst_rate_paint);

        Paint cgst_value = new Paint();
        cgst_value.setColor(Color.BLACK);
        cgst_value.setTextSize(7);
        cgst_value.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", cgst_val, y + 7, cgst_value);
        canvas.drawLine(cgst_rate - 3, y - 3, sgst_rate - 3, y - 3, paint);
        canvas.drawLine(cgst_val - 3, y - 3, cgst_val - 3, y + 10, paint);

        //-----------------------------------------------------------------------
        //------------------- SGST Headings---------------------------------
        Paint sgst_name = new Paint();
        sgst_name.setColor(Color.BLACK);
        sgst_name.setTextSize(8);
        sgst_name.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("SGST", sgst, y - 7, sgst_name);

        Paint sgst_rate_paint = new Paint();
        sgst_rate_paint.setColor(Color.BLACK);
        sgst_rate_paint.setTextSize(7);
        sgst_rate_paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Rate", sgst_rate, y + 7, sgst_rate_paint);

        Paint sgst_value = new Paint();
        sgst_value.setColor(Color.BLACK);
        sgst_value.setTextSize(7);
        sgst_value.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", sgst_val, y + 7, sgst_value);
        // The SGST group ends at the net value divider, xv - 3.
        canvas.drawLine(sgst_rate - 3, y - 3, xv - 3, y - 3, paint);
        canvas.drawLine(sgst_val - 3, y - 3, sgst_val - 3, y + 10, paint);

        //-----------------------------------------------------------------------
        canvas.drawLine(xstart, y + 10, xend, y + 10, paint);

    }

    /**
     * Draws the fixed footer band at the bottom of the current page: a centred title at 775, a
     * note at 790, a rule at 800, a thank-you line at 815 and the page label at 820. The footer
     * always sits at these positions whatever the page content.
     */
    public void footer_default(struct_printing printingSettings, int current_page, int total_pages)
    {
        Paint f_line = new Paint();
        f_line.setColor(Color.BLACK);

        Paint total = new Paint();
        total.setColor(Color.BLACK);
        total.setTextSize(8);
        total.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // No space follows "Page", so page 2 of 3 reads "Page2 of 3".
        canvas.drawText("Page"+String.valueOf(current_page)+" of "+String.valueOf(total_pages), 520, 820, total);


        Paint footer = new Paint();
        footer.setColor(Color.BLACK);
        footer.setTextSize(10);
        footer.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        footer.setTextAlign (Paint.Align.CENTER);
        // A null or empty footer title falls back to placeholder text.
        if(printingSettings.getFooter_title() != null && printingSettings.getFooter_title().length() > 0) {
            // With centre alignment, x is the middle of the page, 595 / 2 = 297 in integer
            // division.
            canvas.drawText(printingSettings.getFooter_title(), canvas.getWidth() / 2, 775, footer);
        }
        else {
            canvas.drawText("Footer Title", canvas.getWidth() / 2, 775, footer);
        }

        Paint note = new Paint();
        note.setColor(Color.BLACK);
        note.setTextSize(10);
        note.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Note: ", xstart, 790, note);

        Paint footer_body = new Paint();
        footer_body.setColor(Color.BLACK);
        footer_body.setTextSize(10);
        footer_body.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        // Only a null note falls back to placeholder text. An empty note leaves nothing after
        // "Note: ".
        if(printingSettings.getFooter_note() != null) {
            canvas.drawText(printingSettings.getFooter_note(), xstart + 35, 790, footer_body);
        }
        else {
            canvas.drawText("Footer Text", xstart + 35, 790, footer_body);
        }

        canvas.drawLine(xstart, 800, xend, 800, f_line); //line

        // thankyou message.....
        Paint thank_u = new Paint();
        thank_u.setColor(Color.BLACK);
        thank_u.setTextAlign (Paint.Align.CENTER);
        thank_u.setTextSize(14);
        thank_u.setTypeface(Typeface.create("Arial", Typeface.ITALIC));
        canvas.drawText("Thank you", canvas.getWidth() / 2, 815, thank_u);
    }

    public void total_default(float y,struct_booking_h booking_struct_h)
    {
        utils utils = new utils();
        Paint cur = new Paint();
        cur.setColor(Color.BLACK);
        cur.setTextSize(12);
        cur.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("CGST ", xm + 200, y, cur);

        Paint cch = new Paint();
        cch.setColor(Color.BLACK);
        cch.setTextSize(12);
        cch.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // The tax sums are printed with String.valueOf on the float, without currency formatting.
        canvas.drawText(String.valueOf(CGST), xv -100, y, cch);

        y+=15;
        Paint curr = new Paint();
        curr.setColor(Color.BLACK);
        curr.setTextSize(12);
        curr.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("SGST ", xm + 200, y, curr);

        Paint cvar = new Paint();
        cvar.setColor(Color.BLACK);
        cvar.setTextSize(12);
        cvar.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText(String.valueOf(SGST), xv -100, y, cvar);

        y+=15;
        Paint cur1 = new Paint();
        cur1.setColor(Color.BLACK);
        cur1.setTextSize(12);
        cur1.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("IGST ", xm + 200, y, cur1);

        Paint cch1 = new Paint();
        cch1.setColor(Color.BLACK);
        cch1.setTextSize(12);
        cch1.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText(String.valueOf(IGST), xv -100, y, cch1);

        y+=15;
        Paint totLab = new Paint();
        totLab.setColor(Color.BLACK);
        totLab.setTextSize(12);
        totLab.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Total ", xm + 200, y, totLab);

        Paint total = new Paint();
        total.setColor(Color.BLACK);
        total.setTextSize(12);
        total.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // The pre-discount total is rebuilt by adding both discounts back to the header value. A
        // value of 900 with a discount of 100 and no coupon shows Total 1000, then Discount
        // (-)100, and Amount Paid 900.
        canvas.drawText(String.valueOf(utils.get_currency_format_new(booking_struct_h.getValue() + booking_struct_h.getDiscount_value() + booking_struct_h.getDiscount_coupon_value())), xv - 100, y, total);

        // The discount row appears only when the discount value is above zero. Its label includes
        // the percentage only when the rate is also above zero.
        if(booking_struct_h.getDiscount_value() > 0) {
            y += 15;
            if (booking_struct_h.getDiscount_rate() > 0) {
                Paint disc = new Paint();
                disc.setColor(Color.BLACK);
                disc.setTextSize(12);
                disc.setTypeface(Typeface.create("Arial", Typeface.BOLD));
                canvas.drawText("Discount (" + booking_struct_h.getDiscount_rate() + "%)", xm + 200, y, disc);
            } else {
                Paint disc = new Paint();
                disc.setColor(Color.BLACK);
                disc.setTextSize(12);
                disc.setTypeface(Typeface.create("Arial", Typeface.BOLD));
                canvas.drawText("Discount", xm + 200, y, disc);
            }

            Paint discval = new Paint();
            discval.setColor(Color.BLACK);
            discval.setTextSize(12);
            discval.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            canvas.drawText("(-)" + utils.get_currency_format_new(booking_struct_h.getDiscount_value()), xv - 100, y, discval);
        }

        // The coupon row depends on the coupon rate being above zero, not on the coupon value.
        if(booking_struct_h.getDiscount_coupon_rate() > 0) {
            y += 15;
            Paint disc = new Paint();
            disc.setColor(Color.BLACK);
            disc.setTextSize(12);
            disc.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            canvas.drawText("Discount Coupon (" + booking_struct_h.getDiscount_coupon_rate() + "%)", xm + 200, y, disc);

            Paint discval = new Paint();
            discval.setColor(Color.BLACK);
            discval.setTextSize(12);
            discval.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            canvas.drawText("(-)" + utils.get_currency_format_new(booking_struct_h.getDiscount_coupon_value()), xv - 100, y, discval);
        }
        y+=15;
        Paint amt = new Paint();
        amt.setColor(Color.BLACK);
        amt.setTextSize(12);
        amt.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Amount in words ", xm + 200, y, amt);
        // The currency symbol comes from a string resource and goes before the first line of the
        // amount in words.
        String cur_new = context.getResources().getString(R.string.Rs);
        // The value is formatted with get_currency_format_new and then parsed back with
        // Float.parseFloat. The formatted text must therefore be a plain decimal, because
        // Float.parseFloat throws NumberFormatException on anything else, such as grouping commas.
        String converted = EnglishNumberToWords.convert(Float.parseFloat(utils.get_currency_format_new(booking_struct_h.getValue())));

        // Long word strings are split across two lines by length band: 100 or more at 50, over 50
        // at 25, 20 to 40 at 20. No character is lost at the split index.
        if(converted.length() >= 100 ){
            String result1 = converted.substring(0, 50);
            String result2 = converted.substring(50, converted.length());
            Paint net = new Paint();
            net.setColor(Color.BLACK);
            net.setTextSize(12);
            net.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            canvas.drawText(cur_new + " " + result1, xv - 100, y, net);
            canvas.drawText(cur_new + " " + result2, xv -100, y + 20, net);
        }
        else if(converted.length() > 50 ){
            // From 51 to 99 characters, the first 25 go on the line with the symbol and the rest
            // 10 points below, without the symbol.
            String result1 = converted.substring(0, 25);
            String result2 = converted.substring(25, converted.length());
            Paint net = new Paint();
            net.setColor(Color.BLACK);
            net.setTextSize(12);
            net.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            canvas.drawText(cur_new + " " + result1, xv -100, y, net);

            canvas.drawText("" + result2, xv -100, y + 10, net);
        }
            else if(converted.length() > 40 ){
            String result1 = converted.substring(0, 25);
            String result2 = converted.substring(26, converted.length());
            Paint net = new Paint();
            net.setColor(Color.BLACK);
            net.setTextSize(12);
            net.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            canvas.drawText(cur_new + " " + converted, xv -100, y, net);

            canvas.drawText(cur_new + " " + converted, xv -100, y , net);
        }
            else {
                Paint net = new Paint();
                // For fewer than 20 characters the first substring throws, and the catch draws the
                // whole string on one line.
                try {
                    String result1 = converted.substring(0, 20);
                    String result2 = converted.substring(20, converted.length());
                    net.setColor(Color.BLACK);
                    net.setTextSize(12);
                    net.setTypeface(Typeface.create("Arial", Typeface.BOLD));
                    canvas.drawText(cur_new + " " + result1, xv - 100, y, net);

                    canvas.drawText("" + result2, xv - 100, y + 10, net);
                } catch (Exception e) {
                    canvas.drawText(cur_new + " " + converted, xv - 100, y, net);

                }
            }

        // The extra 10 points over the usual step leave room for the second word line drawn 10
        // points below.
        y+=25;
        Paint paa = new Paint();
        paa.setColor(Color.BLACK);
        paa.setTextSize(12);
        paa.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Amount Paid ", xm + 200,y, paa);

        Paint paaa = new Paint();
        paaa.setColor(Color.BLACK);
        paaa.setTextSize(12);
        paaa.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // Amount Paid is the header value, the same number the words were built from.
        canvas.drawText(String.valueOf(utils.get_currency_format_new(booking_struct_h.getValue())), xv - 100, y, paaa);



    }

    /**
     * Draws the signature area from a base y. The company name goes on the left and "Buyer's
     * Signature" at xend - 150 = 440 on the right, both at y + 30, each with a 150-point line at y
     * + 70. With y = 670 the text sits at 700 and the lines at 740, above the footer title at 775.
     */
    public void sign_default(struct_profile profile,float y)
    {
        Paint blackpen = new Paint();
        blackpen.setColor(Color.BLACK);
        Paint spi = new Paint();
        spi.setColor(Color.BLACK);
        spi.setTextSize(10);
        spi.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText(profile.getCompanyName(), xstart, y + 30, spi);
        canvas.drawLine(xstart, y + 70, xstart + 150, y + 70, blackpen); //line Signature
        Paint bysg = new Paint();
        bysg.setColor(Color.BLACK);
        bysg.setTextSize(10);
        bysg.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Buyer's Signature", xend - 150, y + 30, bysg);
        canvas.drawLine(xend - 150, y + 70, xend, y + 70, blackpen); //line Signature
    }

    public void draw_lines(float y)
    {
        // The bottom of a full page's table is 30 points below the last row baseline, and the
        // result is also kept in y_end. Example: page 1 with 19 rows has ynext 624, giving 654.
        y_end = (int) ynext+30;
        Log.d("f_page_entries draw", "draw_lines: "+y_end);
        // Column dividers and the right border run from the header bottom at y down to y_end, one
        // per divider drawn in table_header_default.
        canvas.drawLine(xstart, y, xstart, y_end, paint);
        canvas.drawLine(xm - 3, y, xm - 3, y_end, paint);
        canvas.drawLine(xmrp - 3, y, xmrp - 3, y_end, paint);
        canvas.drawLine(xq - 3, y, xq - 3, y_end, paint);
        canvas.drawLine(xp - 3, y, xp - 3, y_end, paint);
        canvas.drawLine(xv - 3, y, xv - 3, y_end, paint);

        canvas.drawLine(discount_rate - 3, y, discount_rate - 3, y_end, paint);
        canvas.drawLine(cgst_rate - 3, y, cgst_rate - 3, y_end, paint);
        canvas.drawLine(igst_rate - 3, y, igst_rate - 3, y_end, paint);
        canvas.drawLine(sgst_rate - 3, y, sgst_rate - 3, y_end, paint);
        canvas.drawLine(xend, y, xend, y_end, paint);

        // Value sub-dividers start 10 points above y, overlapping the short dividers that
        // table_header_default draws in the last 13 points of the header, so the line has no gap.
        canvas.drawLine(discount_val - 3, y-10, discount_val - 3, y_end, paint);
        canvas.drawLine(igst_val - 3, y-10, igst_val - 3, y_end, paint);
        canvas.drawLine(cgst_val - 3, y-10, cgst_val - 3, y_end, paint);
        canvas.drawLine(sgst_val - 3, y-10, sgst_val - 3, y_end, paint);

        // The closing rule across the table bottom is drawn only here, not in draw_lines_total.
        canvas.drawLine(xstart, y_end, xend, y_end, paint);

    }

    /**
     * Like draw_lines, but the dividers stop at ynext + 10, next to the last row's own rule at
     * ynext + 11, and no bottom border is drawn because the totals block follows below.
     */
    public void draw_lines_total(float y)
    {
        Log.d("ynext", "draw_lines_total: "+ynext);
        canvas.drawLine(xstart, y, xstart, ynext+10, paint);
        canvas.drawLine(xm - 3, y, xm - 3, ynext+10, paint);
        canvas.drawLine(xmrp - 3, y, xmrp - 3, ynext+10, paint);
        canvas.drawLine(xq - 3, y, xq - 3, ynext+10, paint);
        canvas.drawLine(xp - 3, y, xp - 3, ynext+10, paint);
        canvas.drawLine(xv - 3, y, xv - 3, ynext+10, paint);

        canvas.drawLine(discount_rate - 3, y, discount_rate - 3, ynext+10, paint);
        canvas.drawLine(cgst_rate - 3, y, cgst_rate - 3, ynext+10, paint);
        canvas.drawLine(igst_rate - 3, y, igst_rate - 3, ynext+10, paint);
        canvas.drawLine(sgst_rate - 3, y, sgst_rate - 3, ynext+10, paint);
        canvas.drawLine(xend, y, xend, ynext+10, paint);

        // As in draw_lines, the value sub-dividers reach 10 points up into the header to meet its
        // short dividers.
        canvas.drawLine(discount_val - 3, y-10, discount_val - 3, ynext+10, paint);
        canvas.drawLine(igst_val - 3, y-10, igst_val - 3, ynext+10, paint);
        canvas.drawLine(cgst_val - 3, y-10, cgst_val - 3, ynext+10, paint);
        canvas.drawLine(sgst_val - 3, y-10, sgst_val - 3, ynext+10, paint);

    }

}
