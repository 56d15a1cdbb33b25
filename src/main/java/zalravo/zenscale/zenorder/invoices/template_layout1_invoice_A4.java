/*
 * Lays out an A4 sales invoice as an Android PdfDocument, writes it to external storage, and then
 * prints it, shares it or passes it back to the calling screen. createPDf drives the whole flow:
 * it draws the header once on page one, then one table row per item, and starts a new page
 * whenever a page's row limit is reached. Each page gets a table header, column grid lines and a
 * footer, and the last page gets the totals block and signature area. The helper methods draw onto
 * the shared canvas field, which createPDf replaces every time it starts a page, so they only work
 * between startPage and finishPage. They also use the paint and thin_Line fields, which createPDf
 * sets before it draws any grid.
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

/**
 * Coordinates are PDF points on a 595 by 842 page. As with Canvas, the origin is the top-left
 * corner and y grows downward. Each drawn column divider sits 3 points left of the x where that
 * column's text starts.
 */
public class template_layout1_invoice_A4 {

    /**
     * Canvas of the page that is currently open. createPDf reassigns it after every startPage, and
     * every helper draws onto whatever it points to at that moment.
     */
    Canvas canvas;
    /**
     * Stroke paint for the grid, the totals rules and the column lines. createPDf assigns it
     * before the first draw_lines, draw_lines_total or total_default call, and those methods
     * depend on that.
     */
    Paint paint;

    /**
     * Font size for item rows and the totals block. Header labels use their own, larger sizes.
     */
    float text_size = 7f;
    /**
     * Bottom of the item grid on pages that hold no totals. The footer starts below it, at 775.
     */
    int y_end = 735;
    /**
     * Bottom of the totals grid. The Total row's top rule is drawn 15 points above it, at 590, and
     * the rate and tax columns stop there.
     */
    float y_total_end = 605;
    /**
     * Left and right edges of every horizontal rule and every outer border.
     */
    float xstart = 3;
    float xend = 590;

    /**
     * Column x positions. Left to right on the page the order is Sr (xr 7), Material (xm 32), Qty
     * (xq 165), Price (xp 200), MRP (xmrp 246), then the discount and tax groups, then Value (xv
     * 535). The declarations are not in that order.
     */
    float xr = 7;
    float xm = 32;
    float xq = 165;
    float xmrp = 246;
    float xp = 200;

    /**
     * x positions of the group captions Discount, IGST, CGST and SGST, drawn above their Rate and
     * Value sub-columns.
     */
    float discount = 303;
    float igst = 367;
    float cgst = 428;
    float sgst = 491;

    /**
     * Start of each group's Rate sub-column. Minus 3, these are also the group's left dividers.
     */
    float discount_rate = 291;
    float igst_rate = 352;
    float cgst_rate = 415;
    float sgst_rate = 475;

    /**
     * Start of each group's Value sub-column. Minus 3, these give the split line inside the group.
     * xv is the final Value column.
     */
    float discount_val = 316;
    float igst_val = 377;
    float cgst_val = 440;
    float sgst_val = 500;
    float xv = 535;

    /**
     * Paint for the thin separator under each item row. Its stroke width stays at the default 0,
     * which Android draws as a hairline.
     */
    Paint thin_Line;

    /**
     * Content URI of the last written file, built through FileProvider so other apps can be
     * granted read access.
     */
    Uri pdfuri;

    /**
     * Loaded from preferences at the start of every createPDf call. It only changes which price an
     * item row shows.
     */
    private boolean inclusive_tax=false;

    /**
     * Only one of these two is set, depending on the constructor used. They are used solely for
     * the email hand-off after the file is written.
     */
    booking booking;
    sale_return saleReturn;

    /**
     * Used for preferences, resources, FileProvider, starting activities, the print service and
     * toasts.
     */
    Context context;

    /**
     * Caller for a sale. After an email-mode export, booking.file_generated receives the file.
     */
    public template_layout1_invoice_A4(Context context , booking booking) {
        this.context = context;
        this.booking=booking;
    }

    /**
     * Caller for a sale return. After an email-mode export, saleReturn.file_generated receives the
     * file.
     */
    public template_layout1_invoice_A4(Context context , sale_return saleReturn) {
        this.context = context;
        this.saleReturn=saleReturn;
    }

    /**
     * Builds the whole document in one pass. It works out the page total, draws rows and breaks
     * pages, places the totals, writes sales_invoice.pdf and dispatches it according to
     * constants.const_pdf_source. booking_h supplies header and totals data; items supplies one
     * table row each, in list order.
     */
    public void createPDf(struct_printing setting, struct_profile profile, struct_booking_h booking_h
            , ArrayList<struct_booking_i> items) {

        utils utils = new utils();

        // Read on every call, so a preference change applies to the next invoice. The value is
        // false when the key is absent.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        inclusive_tax = sharedPreferences.getBoolean(context.getResources().getString(R.string.key_sales_inclusive_tax), false);

        // The row loop below compares against the literals 24 and 35 (34 rows plus one) rather
        // than these variables, so a change to a limit has to be made in both places.
        int max_entries_first_page = 24;
        int max_entries_after_second_page = 34;
        int max_entries_last_page = 28;
        int pageNumber =0;
        Log.e("size",String.valueOf(items.size()));

        // The page total is computed up front because every footer prints it. Example with 60
        // items: (60-24)/34 = 1 full middle page, leaving 60-(34+24) = 2 items. That is below 28,
        // so 1+2 = 3 pages. With 28 or more leftovers the totals need their own page, which adds
        // one more.
        if(items.size()>max_entries_first_page){
            pageNumber = ((items.size() -max_entries_first_page) / max_entries_after_second_page );
            int last_page = items.size() - (pageNumber * max_entries_after_second_page + max_entries_first_page);

            Log.e("last",String.valueOf(last_page));
            if(last_page>= max_entries_last_page){
                pageNumber=pageNumber+3;
            }else{
                pageNumber=pageNumber+2;
            }
        }else if(items.size()>16){
            pageNumber=2;
        }else {
            // Up to 16 rows end at 282 + 16 × 18 + 11 = 581, above the totals rule at 590, so rows
            // and totals share one page.
            pageNumber=1;
        }
        Log.e("total",String.valueOf(pageNumber));

        // PdfDocument allows one open page at a time, so every startPage below is preceded by
        // finishPage on the previous page.
        PdfDocument document = new PdfDocument();

        int pageCount = 1;
        int entries_count=1;
        // 595 × 842 points is the A4 size. pageCount becomes the page's number in the document.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, pageCount).create();

        PdfDocument.Page page = document.startPage(pageInfo);

        canvas = page.getCanvas();

        // Customer, company and document details are drawn on the first page only. Later pages
        // start their table near the top, at y 50.
        header_default(setting, profile, booking_h);

        // Bottom edge of the first page's table header. current_y always holds the baseline of the
        // last drawn row, or the header bottom when no row has been drawn yet.
        float current_y = 282 ;

        // These two paints must exist before the grid helpers run, since draw_lines,
        // draw_lines_total and total_default read the fields.
        paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(Color.BLACK);

        thin_Line = new Paint();
        thin_Line.setColor(Color.BLACK);

        // The header is 30 points tall and drawn from 252, so its bottom rule lands on current_y,
        // where the rows begin.
        table_header_default(current_y - 30);

        float row_height = 18;

        // entries_count is incremented before the page check. After a break it is reset to 1, so
        // on continuation pages it equals the number of rows drawn on the page, including the
        // current one.
        for (int y=0;y< items.size();y++){
            entries_count++;
            if(pageCount==1){

                Log.e("f_page_entries","24/"+y);
                // When y reaches 24, page one already holds 24 rows, the last at 282 + 24 × 18 =
                // 714, whose separator at 725 is just above the grid bottom at 735. The 25th item
                // therefore opens page two, and this check never fires again because pageCount
                // changes.
                if (y == 24) {
                    draw_lines(282);
                    // The grid lines are drawn after the rows because their length is fixed to
                    // y_end, whatever the row count.
                    footer_default(setting,pageCount, pageNumber);

                    document.finishPage(page);

                    pageCount++;
                    // Reset to 1 so that the item about to be drawn counts as the first row on the
                    // new page.
                    entries_count=1;

                    pageInfo = new PdfDocument.PageInfo.Builder(595, 842, pageCount).create();
                    page = document.startPage(pageInfo);
                    canvas = page.getCanvas();

                    current_y = 80;
                    table_header_default(current_y - 30);
                }

            }else if (pageCount >= 2) {

                // A value of 35 means 34 rows are on this page. Trace with 60 items: page two
                // holds items 25 to 58, and item 59 opens page three. 34 rows starting from 80 end
                // at 692 + 11 = 703, inside the 735 grid.
                if (entries_count == 35) {
                    draw_lines(80);
                    footer_default(setting,pageCount, pageNumber);

                    // Here pageCount is bumped before finishPage, while page one does it after.
                    // Only the footer call above reads the old value, so either order gives the
                    // same pages.
                    pageCount++;

                    document.finishPage(page);

                    pageInfo = new PdfDocument.PageInfo.Builder(595, 842, pageCount).create();
                    page = document.startPage(pageInfo);
                    canvas = page.getCanvas();

                    current_y = 80;
                    entries_count = 1;
                    table_header_default(current_y - 30);
                }
            }

            // The row baseline moves down before drawing, so the first row sits 18 points below
            // the header bottom: 300 on page one, 98 on later pages.
            current_y+=row_height;

            Paint srno = new Paint();
            srno.setColor(Color.BLACK);
            srno.setTextSize(text_size);
            srno.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            // Numbering uses the list index, so it continues across pages instead of restarting at
            // 1.
            canvas.drawText(String.valueOf(y+1), xr, current_y, srno);

            Paint qty = new Paint();
            qty.setColor(Color.BLACK);
            qty.setTextSize(text_size);
            qty.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            canvas.drawText(String.valueOf(utils.get_qty_format_new(items.get(y).getQty())), xq, current_y, qty);


            Paint price = new Paint();
            price.setColor(Color.BLACK);
            price.setTextSize(text_size);
            price.setTypeface(Typeface.create("Arial", Typeface.NORMAL));

            // In inclusive-tax mode the Price column shows the item's base price when it is
            // positive and falls back to the plain price otherwise. For example, a base price of 0
            // with a price of 118 shows 118.
            if(inclusive_tax){
                if(items.get(y).getBase_price()>0){
                    canvas.drawText(String.valueOf(new utils().get_currency_format_new(items.get(y).getBase_price())), xp, current_y, price);
                }else{
                    canvas.drawText(String.valueOf(new utils().get_currency_format_new(items.get(y).getPrice())), xp, current_y, price);
                }
            }else{
                canvas.drawText(String.valueOf(new utils().get_currency_format_new(items.get(y).getPrice())), xp, current_y, price);
            }

            Paint mrp = new Paint();
            mrp.setColor(Color.BLACK);
            mrp.setTextSize(text_size);
            mrp.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            canvas.drawText(String.valueOf(utils.get_currency_format_new(items.get(y).getMrp())), xmrp, current_y, mrp);

            Paint value = new Paint();
            value.setColor(Color.BLACK);
            value.setTextSize(text_size);
            value.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            // The net value is drawn through String.valueOf only, without the currency formatting
            // used by the other amount columns.
            canvas.drawText(String.valueOf(items.get(y).getNet_value()), xv, current_y, value);

            Log.e("page_no",pageCount + "");

            // When an HSN code is present, it follows the name in parentheses, for example
            // Soap(3401). The IMEI line goes under it in either case.
            if(items.get(y).getHsn_code()!=null){
                if (items.get(y).getName().length() > 24) {
                    items.get(y).getName().substring(0, 23);
                    Paint itemName = new Paint();
                    itemName.setColor(Color.BLACK);
                    itemName.setTextSize(text_size);
                    itemName.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText((items.get(y).getName() + "(" + items.get(y).getHsn_code() + ")"), xm, current_y, itemName);

                    Paint imei = new Paint();
                    imei.setColor(Color.BLACK);
                    imei.setTextSize(text_size);
                    imei.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    // The bracketed IMEI is drawn 8 points below the row baseline, within the same
                    // 18-point row slot as the name.
                    canvas.drawText("[ " + items.get(y).getItem_imei() + " ]", xm, current_y + 8, imei);

                    // The separator goes 11 points below the baseline, under the IMEI line and 7
                    // points above the next row's baseline.
                    canvas.drawLine(xstart, current_y + 11, xend, current_y + 11, thin_Line);

                } else {
                    Paint itemName = new Paint();
                    itemName.setColor(Color.BLACK);
                    itemName.setTextSize(text_size);
                    itemName.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText((items.get(y).getName() + "(" + items.get(y).getHsn_code() + ")"), xm, current_y, itemName);

                    Paint imei = new Paint();
                    imei.setColor(Color.BLACK);
                    imei.setTextSize(text_size);
                    imei.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText("[ " + items.get(y).getItem_imei() + " ]", xm, 8 + current_y, imei);

                    canvas.drawLine(xstart, (current_y + 11), xend, (current_y + 11), thin_Line);
                }
            }else {

                // Without an HSN code, names longer than 24 characters are cut to their first 23.
                // A 30-character name prints as 23 characters; a 24-character name prints in full.
                if (items.get(y).getName().length() > 24) {
                    String temp = items.get(y).getName().substring(0, 23);
                    Paint itemName = new Paint();
                    itemName.setColor(Color.BLACK);
                    itemName.setTextSize(text_size);
                    itemName.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(temp, xm, current_y, itemName);

                    Paint imei = new Paint();
                    imei.setColor(Color.BLACK);
                    imei.setTextSize(text_size);
                    imei.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText("[ " + items.get(y).getItem_imei() + " ]", xm, current_y + 8, imei);

                    canvas.drawLine(xstart, (current_y + 11), xend, (current_y + 11), thin_Line);

                } else {
                    Paint itemName = new Paint();
                    itemName.setColor(Color.BLACK);
                    itemName.setTextSize(text_size);
                    itemName.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(items.get(y).getName(), xm, current_y, itemName);

                    Paint imei = new Paint();
                    imei.setColor(Color.BLACK);
                    imei.setTextSize(text_size);
                    imei.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText("[ " + items.get(y).getItem_imei() + " ]", xm, 8 + current_y, imei);

                    canvas.drawLine(xstart, (current_y + 11), xend, (current_y + 11), thin_Line);
                }
            }

            // The discount cells are filled only when the item has a discount key. Otherwise a
            // single space is drawn, which leaves the cells visibly empty.
            if(items.get(y).getDiscount_key()!=null){

                Paint disc_rate = new Paint();
                disc_rate.setColor(Color.BLACK);
                disc_rate.setTextSize(text_size);
                disc_rate.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(String.valueOf(items.get(y).getDiscount_rate()), discount_rate, current_y, disc_rate);


                Paint disc_val = new Paint();
                disc_val.setColor(Color.BLACK);
                disc_val.setTextSize(text_size);
                disc_val.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(String.valueOf(utils.get_currency_format_new(items.get(y).getDiscount_value())), discount_val, current_y, disc_val);

            }else {

                Paint disc_rate = new Paint();
                disc_rate.setColor(Color.BLACK);
                disc_rate.setTextSize(text_size);
                disc_rate.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", discount_rate, current_y, disc_rate);


                Paint disc_val = new Paint();
                disc_val.setColor(Color.BLACK);
                disc_val.setTextSize(text_size);
                disc_val.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", discount_val, current_y, disc_val);

            }

            // The tax cells are filled only when the item's tax is non-zero and it has tax
            // entries. Each entry goes to the column named by its type string, and an entry with
            // any other type draws nothing.
            if (items.get(y).getTax()!=0 && items.get(y).getTax_entries()!=null) {
                for (struct_tax_entries entries : items.get(y).getTax_entries()) {
                    // The IGST rate is the item's full tax rate. The value comes from the entry
                    // itself, not from the rate.
                    if (entries.getType().equals("IGST")) {
                        Paint igst_rate = new Paint();
                        igst_rate.setColor(Color.BLACK);
                        igst_rate.setTextSize(text_size);
                        igst_rate.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf(items.get(y).getTax_struct().getRate()), this.igst_rate, current_y, igst_rate);

                        Paint igst_val = new Paint();
                        igst_val.setColor(Color.BLACK);
                        igst_val.setTextSize(text_size);
                        igst_val.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf(utils.get_currency_format_new(entries.getValue())), this.igst_val, current_y, igst_val);
                    } else if (entries.getType().equals("CGST")) {
                        // CGST and SGST each show half the item's tax rate. A rate of 18 prints
                        // 9.0 in each column, with the two entries' own values beside them.
                        Paint cgst_rate = new Paint();
                        cgst_rate.setColor(Color.BLACK);
                        cgst_rate.setTextSize(text_size);
                        cgst_rate.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf(items.get(y).getTax_struct().getRate() / 2f), this.cgst_rate, current_y, cgst_rate);

                        Paint cgst_val = new Paint();
                        cgst_val.setColor(Color.BLACK);
                        cgst_val.setTextSize(text_size);
                        cgst_val.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf(entries.getValue()), this.cgst_val, current_y, cgst_val);

                    } else if (entries.getType().equals("SGST")) {
                        Paint sgst_rate = new Paint();
                        sgst_rate.setColor(Color.BLACK);
                        sgst_rate.setTextSize(text_size);
                        sgst_rate.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf(String.valueOf(items.get(y).getTax_struct().getRate() / 2f)), this.sgst_rate, current_y, sgst_rate);

                        Paint sgst_val = new Paint();
                        sgst_val.setColor(Color.BLACK);
                        sgst_val.setTextSize(text_size);
                        sgst_val.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf(utils.get_currency_format_new(entries.getValue())), this.sgst_val, current_y, sgst_val);

                    }
                }
            } else {

                // When there is no tax, all six tax cells get a blank space so the row has no
                // leftover text in those columns.
                Paint igst_rate = new Paint();
                igst_rate.setColor(Color.BLACK);
                igst_rate.setTextSize(text_size);
                igst_rate.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", this.igst_rate, current_y, igst_rate);

                Paint igst_val = new Paint();
                igst_val.setColor(Color.BLACK);
                igst_val.setTextSize(text_size);
                igst_val.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", this.igst_val, current_y, igst_val);

                Paint cgst_rate = new Paint();
                cgst_rate.setColor(Color.BLACK);
                cgst_rate.setTextSize(text_size);
                cgst_rate.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", this.cgst_rate, current_y, cgst_rate);

                Paint cgst_val = new Paint();
                cgst_val.setColor(Color.BLACK);
                cgst_val.setTextSize(text_size);
                cgst_val.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", this.cgst_val, current_y, cgst_val);

                Paint sgst_rate = new Paint();
                sgst_rate.setColor(Color.BLACK);
                sgst_rate.setTextSize(text_size);
                sgst_rate.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", this.sgst_rate, current_y, sgst_rate);

                Paint sgst_val = new Paint();
                sgst_val.setColor(Color.BLACK);
                sgst_val.setTextSize(text_size);
                sgst_val.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", this.sgst_val, current_y, sgst_val);

            }

        }

        // At this point the last page is still open. pageCount is 1 only when there were 24 items
        // or fewer, because the first break happens when y reaches 24.
        if (pageCount==1) {
            // From 17 to 24 items, page one ends with its full grid and footer. A fresh page then
            // carries an empty table, the totals and the signatures.
            if(items.size()>16){
                draw_lines(282);
                footer_default(setting,pageCount, pageNumber);
                pageCount++;
                document.finishPage(page);


                pageInfo = new PdfDocument.PageInfo.Builder(595, 842, pageCount).create();
                page = document.startPage(pageInfo);
                canvas = page.getCanvas();

                current_y = 80;
                table_header_default(current_y - 30);


                // The columns run from the header bottom at 80 down to the totals area. The rate
                // and tax columns stop at 590 so the Total row can span across them.
                draw_lines_total(current_y);

                // The rule at 590 frames the top of the Total row drawn at 600. The rule at 606
                // closes it below.
                canvas.drawLine(xstart, y_total_end - 15, xend, y_total_end - 15, paint);

                total_default(600, booking_h);

                canvas.drawLine(xstart, y_total_end + 1, xend, y_total_end + 1, paint);

                // The signature block starts at 670, under the totals box, which ends at 645.
                sign_default(profile, 670);

            }else{
                // With 16 items or fewer, the totals go on page one. The grid runs from 282 and
                // ends at the totals area instead of y_end.
                canvas.drawLine(xstart, y_total_end - 15, xend, y_total_end - 15, paint);

                draw_lines_total(282);

                total_default(600, booking_h);

                canvas.drawLine(xstart, y_total_end + 1, xend, y_total_end + 1, paint);

                footer_default(setting,pageCount, pageNumber);
                sign_default(profile, 670);
            }

        }else if(pageCount>=2){
            // Same rule for a final continuation page. 28 or more rows leave no room for totals,
            // so they move to an extra page. This matches the max_entries_last_page test used for
            // pageNumber.
            if(entries_count >= max_entries_last_page){

                // Twenty-eight rows from 80 end at 80 + 28 × 18 + 11 = 595, past the totals rule
                // at 590. Twenty-seven rows end at 577, which still fits.
                draw_lines(80);
                footer_default(setting,pageCount, pageNumber);
                pageCount++;
                document.finishPage(page);

                pageInfo = new PdfDocument.PageInfo.Builder(595, 842, pageCount).create();
                page = document.startPage(pageInfo);
                canvas = page.getCanvas();

                current_y = 80;
                table_header_default(current_y - 30);


                // Empty columns from the new page's header bottom down to the totals area,
                // matching the page-one overflow case.
                draw_lines_total(current_y);

                canvas.drawLine(xstart, y_total_end - 15, xend, y_total_end - 15, paint);

                total_default(600, booking_h);

                canvas.drawLine(xstart, y_total_end + 1, xend, y_total_end + 1, paint);

                sign_default(profile, 670);
            }else{
                // Fewer than 28 rows on the last continuation page, so the totals share the page
                // under its rows.
                canvas.drawLine(xstart, y_total_end - 15, xend, y_total_end - 15, paint);

                draw_lines_total(80);

                total_default(600, booking_h);

                canvas.drawLine(xstart, y_total_end + 1, xend, y_total_end + 1, paint);

                footer_default(setting,pageCount, pageNumber);
                sign_default(profile, 670);
            }

        }

        // Puts the footer on the page still open before it is finished. For the branches that
        // moved the totals to a new page, this is the only footer call on that page.
        footer_default(setting,pageCount, pageNumber);

        document.finishPage(page);

        // A fixed file name in the external storage root, so each call replaces the previous
        // invoice file.
        String targetPdf = Environment.getExternalStorageDirectory() + "/sales_invoice.pdf";

        File filePath = new File(targetPdf);
        try {
            document.writeTo(new FileOutputStream(filePath));

            if(filePath.exists()){

                // The authority is the package name plus .provider, which has to match a
                // FileProvider declared in the app manifest, or getUriForFile fails.
                pdfuri = FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".provider", filePath);

                // constants.const_pdf_source selects the output action: print, share, or hand back
                // for email. Any other value only writes the file and shows the Done toast.
                if (constants.const_pdf_source == constants.const_pdf_to_print) {

                    // On KitKat and older, the file opens in an external PDF viewer with a read
                    // grant on the URI. Newer versions go through the system print service.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(pdfuri, "application/pdf");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(context, "No app found to open this file.", Toast.LENGTH_LONG).show();
                        }
                    }else {
                        try {

                            PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
                            String jobName = context.getString(R.string.app_name) + " Document";

                            // The print job is requested at ISO A4, the same size as the generated
                            // pages.
                            PrintAttributes printAttributes = new PrintAttributes.Builder()
                                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                                    .build();

                            // The adapter receives the same file name written above, so both have
                            // to change together.
                            printManager.print(jobName, new MyPrintDocumentAdapter_sales(context, "sales_invoice.pdf"), printAttributes);
                            document.close();

                        } catch (ActivityNotFoundException ex) {

                        }
                    }
                }else if(constants.const_pdf_source == constants.const_pdf_to_whatsapp){
                    // A share intent limited to the com.whatsapp package. If no activity can
                    // handle it, ActivityNotFoundException is caught and a toast tells the user.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("application/pdf");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, pdfuri);
                    sendIntent.setPackage("com.whatsapp");
                    try {
                        context.startActivity(sendIntent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(context, "No app found to share this file.", Toast.LENGTH_LONG).show();
                    }
                }else if(constants.const_pdf_source == constants.const_pdf_to_email){
                    // Email mode gives the URI and the file back to the caller that constructed
                    // this object. The other reference is null and is skipped.
                    if(booking!=null){
                        booking.file_generated(pdfuri, filePath);
                    }
                    if(saleReturn!=null){
                        saleReturn.file_generated(pdfuri, filePath);
                    }
                }
            }else{
                Toast.makeText(context.getApplicationContext(),"File path is incorrect.", Toast.LENGTH_LONG).show();
            }
            // Shown after any write that did not throw, including the case where the file was not
            // found.
            Toast.makeText(context, "Done", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }

        document.close();

    }

    /**
     * Draws the first-page header from the profile, the print settings and the booking header, at
     * fixed y positions between 35 and 230 that all sit above the table header at 252. Every line
     * of booking_h reads getCustomer(), and the agent line reads getAgent(), so both must be
     * non-null.
     */
    public void header_default(struct_printing settings, struct_profile profile, struct_booking_h booking_h){

        Paint company_name = new Paint();
        company_name.setColor(Color.BLACK);
        company_name.setTextSize(15);
        company_name.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        canvas.drawText(profile.getCompanyName(), xstart, 67, company_name);

        Paint address = new Paint();
        address.setColor(Color.BLACK);
        address.setTextSize(8);

        Paint address1 = new Paint();
        address1.setColor(Color.BLACK);
        address1.setTextSize(8);

        String my_address = "";

        // The address parts are joined with commas, and null or empty parts are skipped without
        // leaving an extra separator. For example, lines A, empty and C give A,C.
        if(profile.getAddLine1()!=null && profile.getAddLine1().length()>0){
            my_address+=profile.getAddLine1();
        }

        if(profile.getAddLine2()!=null && profile.getAddLine2().length()>0){
            if(my_address.length()>0){
                my_address+=","+profile.getAddLine2();
            }else{
                my_address+=profile.getAddLine2();
            }
        }

        if(profile.getAddLine3()!=null && profile.getAddLine3().length()>0){
            if(my_address.length()>0){
                my_address+=","+profile.getAddLine3();
            }else{
                my_address+=profile.getAddLine3();
            }
        }

        // Address and city lines are drawn even when empty, and the next lines keep fixed offsets
        // of 10 points from 67 + 13.
        canvas.drawText(my_address, xstart, 67 + 13, address);


        String city = "";

        if(profile.getCity()!=null && profile.getCity().length()>0){
            city+=profile.getCity();
        }

        if(profile.getState()!=null && profile.getState().length()>0){
            if(city.length()>0){
                city+=","+profile.getState();
            }else{
                city+=profile.getState();
            }
        }

        if(profile.getZip()!=null && profile.getZip().length()>0){
            if(city.length()>0){
                city+=","+profile.getZip();
            }else{
                city+=profile.getZip();
            }
        }

        // City, state and zip are joined the same way as the address, with a bare comma and no
        // space.
        canvas.drawText(city, xstart, 67 + 23, address1);

        Paint gstin = new Paint();
        gstin.setColor(Color.BLACK);
        gstin.setTextSize(8);

        // The GSTIN line appears only when the profile has one, but its y slot stays reserved.
        if(profile.getGstin()!=null && profile.getGstin().length()>0) {
            canvas.drawText("GSTIN : " + profile.getGstin(), xstart, 67 + 33, gstin);
        }

        Paint email = new Paint();
        email.setColor(Color.BLACK);
        email.setTextSize(8);
        canvas.drawText("Email: " + profile.getEmail(), xstart, 67 + 43, email);

        Paint phone = new Paint();
        phone.setColor(Color.BLACK);
        phone.setTextSize(8);
        canvas.drawText("Mobile: " + profile.getPhone(), xstart, 67 + 53, phone);

        Paint bank = new Paint();
        bank.setColor(Color.BLACK);
        bank.setTextSize(8);
        // Bank details are drawn only when present, with length-based limits. Over 150 characters,
        // characters 0 to 119 go on the first line and 120 to 149 on a second line, and the rest
        // is not drawn. From 101 to 150 characters, the first 100 are drawn followed by an
        // ellipsis. Up to 100, the text is drawn in full.
        if(profile.getBank_details()!=null && profile.getBank_details().length()>0){
            if(profile.getBank_details().length() > 150){
                String dynamic_string = profile.getBank_details().substring(0, 120);
                canvas.drawText("Bank Details: "+dynamic_string, xstart, 67+63, bank);
                String second = profile.getBank_details().substring(120, 150);
                canvas.drawText(second,xstart,67+73,bank);
            }else if(profile.getBank_details()!=null && profile.getBank_details().length()>100){
                String dynamic_string = profile.getBank_details().substring(0, 100);
                canvas.drawText("Bank Details: "+dynamic_string+"...", xstart, 67+63, bank);
            }else{
                canvas.drawText("Bank Details: "+profile.getBank_details(), xstart, 67+63, bank);
            }
        }

        Paint header_para = new Paint();
        header_para.setColor(Color.BLACK);
        header_para.setTextSize(20);

        Paint header_para_new = new Paint();
        header_para_new.setColor(Color.BLACK);
        header_para_new.setTextSize(28);
        header_para_new.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        header_para_new.setColor(Color.BLACK);

        // A custom header prints at size 20 at y 140. Without one, a bold size-28 Sales Invoice
        // title goes at the top, at y 35.
        if(settings.getHeader()!=null && settings.getHeader().length()>0){
            canvas.drawText(settings.getHeader(), xstart, 67+73, header_para);
        }else {
            canvas.drawText("Sales Invoice", xstart, 35, header_para_new);
        }

        // The agent line appears only for a non-empty agent name, on the right side at x 400.
        if(booking_h.getAgent().getName()!=null && booking_h.getAgent().getName().length()>0){
            Paint agent = new Paint();
            agent.setColor(Color.BLACK);
            agent.setTextSize(10);
            agent.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            canvas.drawText("Agent: " + booking_h.getAgent().getName(), 400, 190, agent);
        }

        Paint title = new Paint();
        title.setColor(Color.BLACK);
        title.setTextSize(10);
        title.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // The document title from settings labels the booking's local document number. The
        // fallback label is Title.
        if(settings.getTitle()!=null && settings.getTitle().length()>0){
            canvas.drawText(settings.getTitle()+": " + booking_h.getLocal_doc(), 400, 210, title);
        }else{
            canvas.drawText("Title: " + booking_h.getLocal_doc(), 400, 210, title);
        }

        Paint client = new Paint();
        client.setColor(Color.BLACK);
        client.setTextSize(10);
        client.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // The customer block runs down the left edge: name at 160, mobile at 170, address at 190,
        // region at 200, GSTIN at 210, then date at 220 and remarks at 230.
        canvas.drawText("Customer: " + booking_h.getCustomer().getName(), xstart, 160, client);

        Paint number = new Paint();
        number.setColor(Color.BLACK);
        number.setTextSize(10);
        number.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        canvas.drawText("Number: " + booking_h.getCustomer().getMobile(), xstart, 170, number);

        Paint client_el = new Paint();
        client_el.setColor(Color.BLACK);
        client_el.setTextSize(10);
        client_el.setTypeface(Typeface.create("Arial", Typeface.NORMAL));

        if(booking_h.getCustomer().getAddress()!=null && booking_h.getCustomer().getAddress().length()>0){
            canvas.drawText(booking_h.getCustomer().getAddress(), xstart, 190, client_el);
        }
        String address_new="";
        // The customer's city, state and country are joined with comma-space, and the line is
        // drawn only when at least one part exists.
        if(booking_h.getCustomer().getCity()!=null && booking_h.getCustomer().getCity().length()>0){
            address_new+=booking_h.getCustomer().getCity();
        }
        if(booking_h.getCustomer().getState()!=null && booking_h.getCustomer().getState().length()>0){
            if(address_new.length()>0){
                address_new+=", "+booking_h.getCustomer().getState();
            }else{
                address_new+=booking_h.getCustomer().getState();
            }
        }
        if(booking_h.getCustomer().getCountry()!=null && booking_h.getCustomer().getCountry().length()>0){
            if(address_new.length()>0){
                address_new+=", "+booking_h.getCustomer().getCountry();
            }else{
                address_new+=booking_h.getCustomer().getCountry();
            }
        }

        if(address_new.length()>0){
            canvas.drawText(address_new, xstart, 200, client_el);
        }

        Paint upio = new Paint();
        upio.setColor(Color.BLACK);
        upio.setTextSize(10);
        upio.setTypeface(Typeface.create("Arial", Typeface.NORMAL));

        if(booking_h.getCustomer().getGstn_no()!=null && booking_h.getCustomer().getGstn_no().length()>0) {
            canvas.drawText("GSTIN : " + booking_h.getCustomer().getGstn_no(), xstart, 210, upio);

        }

        Paint date = new Paint();
        date.setColor(Color.BLACK);
        date.setTextSize(10);
        date.setTypeface(Typeface.create("Arial", Typeface.BOLD));

        // Converts the booking's millisecond timestamp into the date text shown here.
        utils utils = new utils();
        String date_only = utils.get_date_from_ms(booking_h.getDateinms());
        canvas.drawText("Date: " + date_only, xstart, 220, date);

        Paint remarks = new Paint();
        remarks.setColor(Color.BLACK);
        remarks.setTextSize(10);
        remarks.setTypeface(Typeface.create("Arial", Typeface.BOLD));

        canvas.drawText("Remarks: " + booking_h.getRemarks(), xstart, 230, remarks);
    }

    //table_header//////////////////////////////////////
    public void table_header_default(float y){

        // Table header drawing: the header spans y to y + 30, with a double rule on top,
        // full-height dividers for the single columns, and Rate/Value sub-columns under each group
        // caption. It uses a local paint, so it does not depend on createPDf having set the
        // fields.
        Paint paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(Color.BLACK);

        canvas.drawLine(xstart, y, xend,y, paint);
        canvas.drawLine(xstart, y + 3, xend, y + 3, paint);

        //vertical
        canvas.drawLine(xstart, y, xstart, y + 30f, paint);
        // These full-height dividers match the ones draw_lines and draw_lines_total continue below
        // the header, at the same x minus 3.
        canvas.drawLine(xm - 3 , y, xm - 3, y + 30f, paint);
        canvas.drawLine(xmrp -3 , y, xmrp - 3, y + 30f, paint);
        canvas.drawLine(xq - 3 , y, xq - 3, y + 30f, paint);
        canvas.drawLine(xp - 3 , y, xp - 3, y + 30f, paint);
        canvas.drawLine(xv - 3, y, xv - 3, y + 30f, paint);

        canvas.drawLine(discount_rate - 3 , y, discount_rate - 3, y + 30f, paint);
        canvas.drawLine(cgst_rate - 3, y, cgst_rate - 3, y + 30f, paint);
        canvas.drawLine(igst_rate - 3, y, igst_rate - 3, y + 30f, paint);
        canvas.drawLine(sgst_rate - 3, y, sgst_rate - 3, y + 30f, paint);

        canvas.drawLine(xend, y, xend, y + 30f, paint);

        Paint srno = new Paint();
        srno.setColor(Color.BLACK);
        srno.setTextSize(10);
        srno.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Sr", xr, y + 20, srno);

        Paint material = new Paint();
        material.setColor(Color.BLACK);
        material.setTextSize(10);
        material.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Material", xm, y + 20, material);

        Paint qty = new Paint();
        qty.setColor(Color.BLACK);
        qty.setTextSize(10);
        qty.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Qty", xq, y + 20, qty);

        Paint mrp = new Paint();
        mrp.setColor(Color.BLACK);
        mrp.setTextSize(10);
        mrp.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("MRP", xmrp, y + 20, mrp);

        Paint price = new Paint();
        price.setColor(Color.BLACK);
        price.setTextSize(10);
        price.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Price", xp, y + 20, price);

        Paint value = new Paint();
        value.setColor(Color.BLACK);
        value.setTextSize(10);
        value.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", xv, y + 20, value);

        //Discount

        Paint disc_s = new Paint();
        // Each group caption sits at y + 13 and its Rate and Value labels at y + 27. A rule at y +
        // 17 separates them, and a short vertical line at the Value x minus 3 splits the lower
        // half.
        disc_s.setColor(Color.BLACK);
        disc_s.setTextSize(8);
        disc_s.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Discount", discount, y + 13, disc_s);

        Paint disc_rate = new Paint();
        disc_rate.setColor(Color.BLACK);
        disc_rate.setTextSize(7);
        disc_rate.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Rate", discount_rate, y + 27, disc_rate);

        Paint disc_val = new Paint();
        disc_val.setColor(Color.BLACK);
        disc_val.setTextSize(7);
        disc_val.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", discount_val, y + 27, disc_val);

        // The group's horizontal split runs from its own left divider to the next group's, here
        // from discount to IGST.
        canvas.drawLine(discount_rate - 3, y + 17, igst_rate - 3, y + 17, paint);

        canvas.drawLine(discount_val - 3, y + 17, discount_val - 3, y + 20 + 10, paint);

        //IGST


        Paint igst_paint = new Paint();
        igst_paint.setColor(Color.BLACK);
        igst_paint.setTextSize(8);

        igst_paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("IGST", igst, y + 13, igst_paint);

        Paint igst_paint_rate = new Paint();
        igst_paint_rate.setColor(Color.BLACK);
        igst_paint_rate.setTextSize(7);
        igst_paint_rate.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Rate", igst_rate, y + 27, igst_paint_rate);

        Paint igst_paint_value = new Paint();
        igst_paint_value.setColor(Color.BLACK);
        igst_paint_value.setTextSize(7);
        igst_paint_value.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", igst_val, y + 27, igst_paint_value);

        canvas.drawLine(igst_rate - 3, y + 17, cgst_rate - 3, y + 17, paint);
        canvas.drawLine(igst_val - 3, y + 17, igst_val - 3, y + 20 + 10, paint);

        //CGST
        Paint cgst_paint = new Paint();
        cgst_paint.setColor(Color.BLACK);
        cgst_paint.setTextSize(8);
        cgst_paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("CGST", cgst, y + 13, cgst_paint);

        Paint cgst_paint_rate = new Paint();
        cgst_paint_rate.setColor(Color.BLACK);
        cgst_paint_rate.setTextSize(7);
        cgst_paint_rate.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Rate", cgst_rate, y + 27, cgst_paint_rate);

        Paint cgst_paint_value = new Paint();
        cgst_paint_value.setColor(Color.BLACK);
        cgst_paint_value.setTextSize(7);
        cgst_paint_value.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", cgst_val, y + 27, cgst_paint_value);

        canvas.drawLine(cgst_rate - 3, y + 17, sgst_rate - 3, y + 17, paint);
        canvas.drawLine(cgst_val - 3, y + 17, cgst_val - 3, y + 20 + 10, paint);

        //SGST
        Paint sgst_paint = new Paint();
        sgst_paint.setColor(Color.BLACK);
        sgst_paint.setTextSize(8);
        sgst_paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("SGST", sgst, y + 13, sgst_paint);

        Paint sgst_paint_rate = new Paint();
        sgst_paint_rate.setColor(Color.BLACK);
        sgst_paint_rate.setTextSize(7);
        sgst_paint_rate.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Rate", sgst_rate, y + 27, sgst_paint_rate);

        Paint sgst_paint_value = new Paint();
        sgst_paint_value.setColor(Color.BLACK);
        sgst_paint_value.setTextSize(7);
        sgst_paint_value.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", sgst_val, y + 27, sgst_paint_value);

        // The SGST split ends at the Value column divider because SGST is the last group.
        canvas.drawLine(sgst_rate - 3, y + 17, xv - 3, y + 17, paint);
        canvas.drawLine(sgst_val - 3, y + 17, sgst_val - 3, y + 20 +10, paint);

        // The bottom rule at y + 30 is where the caller's current_y starts the first row.
        canvas.drawLine(xstart, y + 20 + 10, xend, y + 20 + 10, paint);
    }

    /**
     * Draws the page label and footer text near the page bottom (775 to 820), below the grid,
     * which ends at 735. total is the page count computed at the start of createPDf.
     */
    public void footer_default(struct_printing setting, int pageno, int total){

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);

        Paint page = new Paint();
        page.setColor(Color.BLACK);
        page.setTextSize(8);
        page.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // The label prints as Page2 of 3, with no space after Page.
        canvas.drawText("Page"+String.valueOf(pageno)+" of "+String.valueOf(total),520, 820, page);

        Paint footer_text_para = new Paint();
        footer_text_para.setColor(Color.BLACK);
        footer_text_para.setTextSize(10);
        footer_text_para.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        footer_text_para.setTextAlign(Paint.Align.CENTER);

        // The footer title falls back to placeholder text when it is null or empty. The note below
        // falls back only when it is null, so an empty note draws nothing.
        if(setting.getFooter_title()!=null && setting.getFooter_title().length()>0) {
            // Centre alignment makes the x value of half the canvas width the centre of the text.
            canvas.drawText(setting.getFooter_title(), canvas.getWidth() / 2, 775, footer_text_para);
        }else{
            canvas.drawText("Footer Title", canvas.getWidth() / 2, 775, footer_text_para);
        }

        Paint note_p = new Paint();
        note_p.setColor(Color.BLACK);
        note_p.setTextSize(10);
        note_p.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Note: ", xstart, 790, note_p);

        Paint para = new Paint();
        para.setColor(Color.BLACK);
        para.setTextSize(10);
        para.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        if(setting.getFooter_note()!=null){
            canvas.drawText(setting.getFooter_note(), xstart+35, 790, para);
        }else {
            canvas.drawText("Footer Text", xstart + 35, 790, para);
        }

        canvas.drawLine(xstart, 800 , xend,  800, paint);

        Paint footer_text = new Paint();
        footer_text.setColor(Color.BLACK);
        footer_text.setTextAlign(Paint.Align.CENTER);
        footer_text.setTextSize(14);
        footer_text.setTypeface(Typeface.create("Arial", Typeface.ITALIC));
        canvas.drawText("Thank you", canvas.getWidth() / 2, 815, footer_text);
    }

    /**
     * Draws the totals rows starting at baseline y: Total, then an optional discount row at y +
     * 15, an optional coupon row at y + 25, and Amount Payable at y + 40. It uses the paint field
     * for its rules.
     */
    public void total_default(float y, struct_booking_h booking_h){

        utils utils = new utils();

        Paint total = new Paint();
        total.setColor(Color.BLACK);
        total.setTextSize(text_size);
        total.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Total ", xm, y, total);

        Paint qtyw = new Paint();
        qtyw.setColor(Color.BLACK);
        qtyw.setTextSize(text_size);
        qtyw.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText(String.valueOf(booking_h.getQty()), xq, y, qtyw);

        Paint total_v = new Paint();
        total_v.setColor(Color.BLACK);
        total_v.setTextSize(text_size);
        total_v.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // Total adds both discounts back onto getValue, which is printed below as Amount Payable.
        // For example, a value of 900 with a discount of 100 and a coupon of 0 shows Total 1000,
        // (-)100 and Amount Payable 900.
        canvas.drawText(String.valueOf(utils.get_currency_format_new(booking_h.getValue() + booking_h.getDiscount_value() + booking_h.getDiscount_coupon_value())), xv, y, total_v);

        int sty = 15;
        // The discount row appears only for a positive discount value. It shows the percentage
        // when the rate is positive; otherwise it is labelled as a flat amount.
        if(booking_h.getDiscount_value() > 0){
            if(booking_h.getDiscount_rate()>0) {
                Paint disc_value = new Paint();
                disc_value.setColor(Color.BLACK);
                disc_value.setTextSize(text_size);
                disc_value.setTypeface(Typeface.create("Arial", Typeface.BOLD));
                canvas.drawText("Discount (" + (booking_h.getDiscount_rate()) + "%)", xm, y + sty, disc_value);
            }else{
                Paint disc_value = new Paint();
                disc_value.setColor(Color.BLACK);
                disc_value.setTextSize(text_size);
                disc_value.setTypeface(Typeface.create("Arial", Typeface.BOLD));
                canvas.drawText("Discount" , xm, y + sty, disc_value);
            }

            Paint disc_v = new Paint();
            disc_v.setColor(Color.BLACK);
            disc_v.setTextSize(text_size);
            disc_v.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            canvas.drawText("(-)"+utils.get_currency_format_new(booking_h.getDiscount_value()), xv, y + sty, disc_v);
        }

        //discount coupon
        sty = sty + 10;

        // The coupon row is drawn only when the coupon rate is positive, and then shows the coupon
        // value.
        if(booking_h.getDiscount_coupon_rate()>0) {
            Paint disc_value = new Paint();
            disc_value.setColor(Color.BLACK);
            disc_value.setTextSize(text_size);
            disc_value.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            canvas.drawText("Discount Coupon (" + (booking_h.getDiscount_coupon_rate()) + "%)", xm, y + sty, disc_value);

            Paint disc_v = new Paint();
            disc_v.setColor(Color.BLACK);
            disc_v.setTextSize(text_size);
            disc_v.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            canvas.drawText("(-)" + utils.get_currency_format_new(booking_h.getDiscount_coupon_value()), xv, y + sty, disc_v);
        }

        // This rule at y + 31 separates the deductions from Amount Payable. A second rule at y +
        // 46 closes the block.
        canvas.drawLine(xstart, y + 6 + sty, xend, y + 6 + sty, paint);

        sty = sty + 15;
        Paint grand_total = new Paint();
        grand_total.setColor(Color.BLACK);
        grand_total.setTextSize(text_size);
        grand_total.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Amount Payable ", xm, y + sty, grand_total);

        Paint tota_l = new Paint();
        tota_l.setColor(Color.BLACK);
        tota_l.setTextSize(text_size);
        tota_l.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText(String.valueOf(utils.get_currency_format_new(booking_h.getValue())), xv, y + sty, tota_l);

        canvas.drawLine(xstart, y + 6 + sty, xend, y + 6 + sty, paint);
    }

    /**
     * Draws the signature area from y: the company name at the left and the Buyer's Signature
     * caption at the right, both at y + 10, each with a 150-point signing line at y + 70.
     */
    public void sign_default(struct_profile profile, float y){

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);

        Paint company_name = new Paint();
        company_name.setColor(Color.BLACK);
        company_name.setTextSize(10);
        company_name.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText(profile.getCompanyName(), xstart, y + 10 , company_name);

        int line_x_start = 3;
        int line_x_end_width = 150;

        canvas.drawLine(line_x_start, y +70, line_x_start + line_x_end_width, y + 70, paint);

        Paint title = new Paint();
        title.setColor(Color.BLACK);
        title.setTextSize(10);
        title.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // The right-hand caption and line start 150 points before xend, so they end at the table's
        // right edge.
        canvas.drawText("Buyer's Signature", xend - line_x_end_width, y + 10, title);

        canvas.drawLine(xend - line_x_end_width, y + 70 , xend, y + 70, paint);
    }

    //draw__lines///////////////////////////////
    public void draw_lines(float row_stats_y){

        // Draws full-height column lines from row_stats_y down to y_end and closes them with a
        // bottom rule. It is used on pages with no totals, and row_stats_y is the header bottom:
        // 282 on page one, 80 after.
        canvas.drawLine(xstart, row_stats_y, xstart, y_end, paint);
        canvas.drawLine(xm - 3, row_stats_y, xm - 3, y_end, paint);
        canvas.drawLine(xmrp - 3, row_stats_y, xmrp - 3, y_end, paint);
        canvas.drawLine(xq - 3 , row_stats_y, xq - 3, y_end, paint);
        canvas.drawLine(xp - 3 , row_stats_y, xp -3, y_end, paint);
        canvas.drawLine(xv - 3 , row_stats_y, xv - 3, y_end, paint);

        canvas.drawLine(discount_rate - 3, row_stats_y, discount_rate - 3, y_end, paint);
        canvas.drawLine(cgst_rate - 3, row_stats_y, cgst_rate - 3, y_end, paint);
        canvas.drawLine(igst_rate -3, row_stats_y, igst_rate - 3, y_end,paint);
        canvas.drawLine(sgst_rate - 3, row_stats_y, sgst_rate - 3, y_end, paint);
        canvas.drawLine(xend, row_stats_y, xend, y_end, paint);

        // The Value sub-column splits start 10 points higher so they overlap the split lines drawn
        // in the lower half of the table header.
        canvas.drawLine(discount_val - 3, row_stats_y - 10, discount_val - 3, y_end, paint);
        canvas.drawLine(igst_val - 3, row_stats_y - 10,igst_val - 3, y_end, paint);
        canvas.drawLine(cgst_val - 3, row_stats_y - 10,cgst_val - 3, y_end, paint);
        canvas.drawLine(sgst_val - 3, row_stats_y - 10,sgst_val - 3, y_end, paint);

        canvas.drawLine(xstart, y_end, xend, y_end, paint);

    }

    /**
     * Like draw_lines, but it stops at the totals area. The five single columns run to
     * y_total_end. The MRP, rate and tax columns stop 15 points earlier, so the Total row spans
     * them.
     */
    public void draw_lines_total(float y) {

        canvas.drawLine(xstart, y, xstart, y_total_end, paint);
        canvas.drawLine(xm - 3, y, xm - 3, y_total_end, paint);
        canvas.drawLine(xmrp - 3, y, xmrp - 3, y_total_end - 15, paint);
        canvas.drawLine(xq - 3, y, xq - 3, y_total_end, paint);
        canvas.drawLine(xp - 3, y, xp - 3, y_total_end, paint);
        canvas.drawLine(xv - 3, y, xv - 3, y_total_end, paint);

        canvas.drawLine(discount_rate - 3, y, discount_rate - 3, y_total_end - 15, paint);
        canvas.drawLine(cgst_rate - 3, y, cgst_rate - 3, y_total_end - 15, paint);
        canvas.drawLine(igst_rate - 3, y, igst_rate - 3, y_total_end - 15, paint);
        canvas.drawLine(sgst_rate - 3, y, sgst_rate - 3, y_total_end - 15, paint);
        canvas.drawLine(xend, y, xend, y_total_end, paint);

        canvas.drawLine(discount_val - 3, y - 10, discount_val - 3, y_total_end - 15, paint);
        canvas.drawLine(igst_val - 3, y - 10, igst_val - 3, y_total_end - 15, paint);
        canvas.drawLine(cgst_val - 3, y - 10, cgst_val - 3, y_total_end - 15, paint);
        canvas.drawLine(sgst_val - 3, y - 10, sgst_val - 3, y_total_end - 15, paint);

        // Below the totals grid, only the outer borders continue for 40 points, boxing the
        // discount and Amount Payable rows.
        y = y_total_end;

        canvas.drawLine(xstart, y, xstart, y + 40, paint);
        canvas.drawLine(xend, y, xend, y + 40, paint);
    }

}
