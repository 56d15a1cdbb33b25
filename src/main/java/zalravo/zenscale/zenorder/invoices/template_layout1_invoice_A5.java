/*
 * Builds an invoice PDF for a booking or a sale return and sends it on. Each page is A5 landscape,
 * 595 by 420 points. createPDf drives the work: it draws the seller and customer header once on
 * page 1, then the item table, then the totals block, signatures and footers, and writes the file
 * to external storage. From there it goes to printing, to a share intent or back to the owning
 * document for email. Page 1 takes up to 10 item rows and each later page up to 14. The drawing
 * helpers all paint onto the shared canvas field, which createPDf replaces for every new page, so
 * they only make sense between a startPage and its finishPage. The column x fields are shared by
 * the header row, the item rows and the grid lines, so changing one moves that column everywhere.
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
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Holds the state for one render. canvas points at the page being drawn, the paints are shared by
 * the helpers, and the layout numbers are fixed in points for a 595 by 420 page.
 */
public class template_layout1_invoice_A5 {
    /**
     * Used for preferences, string resources, the FileProvider lookup, starting activities and
     * showing toasts, so it must stay valid for the whole createPDf call.
     */
    Context context;
    /**
     * Canvas of the page currently open in the PdfDocument. createPDf reassigns it after each
     * startPage, and every helper draws on whatever page this points at when it is called.
     */
    Canvas canvas;
    /**
     * paint is a black stroke of width 1, used for grid lines and total separators; thin_Line is
     * the default-width rule under each item row. Both are created inside createPDf after the
     * header is drawn, so they are null before that point.
     */
    Paint paint, thin_Line;
    /**
     * Content URI for the written file, obtained from FileProvider. It is assigned only after the
     * file is found on disk.
     */
    Uri pdfuri;
    /**
     * text_size 7 is used for item and total rows. y_total_end 285 is where the main column
     * dividers stop on a page that carries totals, 15 below the totals separator at y_end - 70 =
     * 270. xstart and xend are the left and right table edges inside the 595-point page width.
     */
    float text_size = 7f, y_total_end = 285, xstart = 3, xend = 595 - 5;
    /**
     * Bottom of the grid on pages that list items only. It is also the base for the totals
     * separator, which is drawn 70 above it at 270.
     */
    int y_end = 340;
    /**
     * Column x positions in points. Every divider is drawn 3 points left of its column's x, so
     * text starts just right of its line. discount, igst, cgst and sgst place the group headings;
     * the _rate and _val fields are their sub-columns. xp is 35 right of quantity: 165 + 35 = 200.
     * cust_x offsets the right-hand customer block to xstart + 450 = 453.
     */
    float xr = 7, xm = 32, xq = 165, xmrp = 246, xp = xq + 35, discount = 303, igst = 367, cgst = 428, sgst = 491,
            discount_rate = 291, igst_rate = 352, cgst_rate = 415, sgst_rate = 475, discount_val = 316, igst_val = 377, cgst_val = 440, sgst_val = 500, xv = 535, cust_x = 450;
    /**
     * Set by the booking constructor and left null by the other one; createPDf's email route calls
     * back into whichever of the two is non-null.
     */
    booking bookingDoc;
    sale_return saleReturnDoc;
    /**
     * Refreshed from shared preferences at the start of every createPDf call; it decides whether a
     * row shows the base price or the price.
     */
    private boolean inclusive_tax = false;

    /**
     * Use for a booking; saleReturnDoc stays null, so only this document gets the email callback.
     */
    public template_layout1_invoice_A5(Context context, booking bookingDoc) {
        this.context = context;
        this.bookingDoc = bookingDoc;
    }

    /**
     * Use for a sale return; bookingDoc stays null.
     */
    public template_layout1_invoice_A5(Context context, sale_return returnDoc) {
        this.context = context;
        this.saleReturnDoc = returnDoc;
    }

    /**
     * Renders every page, writes the file and routes it. booking_i_array is dereferenced at once
     * and must not be null. Each item's name is measured, so names must not be null either. The
     * header dereferences booking_h's customer and agent, so those must be set. An empty list
     * still produces one page, with an empty table and the totals block.
     */
    public void createPDf(struct_printing printing, struct_profile profile, struct_booking_h booking_h, ArrayList<struct_booking_i> booking_i_array) {
        utils get_booking_i = new utils();
        // Reads a boolean whose key comes from a string resource, defaulting to false when it was
        // never stored.
        inclusive_tax = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean(context.getResources().getString(R.string.key_sales_inclusive_tax), false);
        Log.e("size", String.valueOf(booking_i_array.size()));
        // Estimates the page count shown in every footer as "Page n of total". It is computed
        // before drawing and is not adjusted to the pages actually produced. Worked example: 30
        // items gives data_be_printed 20, pages 1 and last 6, so total is 1 + 2 = 3. With 6 to 10
        // items the result is 2, because the totals are pushed onto a second page.
        int total_n_pages = 1;
        if (booking_i_array.size() > 10) {
            // Worked example for 21 items: data_be_printed is 11, pages is 0 and last is 11, so
            // the result is 3. Page 1 holds 10 rows, page 2 holds 11, and the totals then need a
            // third page.
            int data_be_printed = booking_i_array.size() - 10;
            int pages = data_be_printed / 14;
            int last = booking_i_array.size() - ((pages * 14) + 10);
            Log.e("last", String.valueOf(last));
            // last is the remainder after 10 rows on the first page and 14 per later page. A
            // remainder of 11 or more adds one more page.
            if (last >= 11) {
                total_n_pages = pages + 3;
            } else {
                total_n_pages = pages + 2;
            }
        } else if (booking_i_array.size() <= 5) {
            total_n_pages = 1;
        } else if (booking_i_array.size() > 5) {
            total_n_pages = 2;
        }
        Log.e("total", String.valueOf(total_n_pages));
        PdfDocument document = new PdfDocument();
        // 595 by 420 points is A5 in landscape. Page numbers given to the builder are 1-based and
        // are raised for each new page below.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 420, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        canvas = page.getCanvas();
        // The header is drawn only on page 1, and before paint exists; header_default creates its
        // own paints, so it does not depend on that field.
        header_default(printing, profile, booking_h);//header
        paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(Color.BLACK);
        thin_Line = new Paint();
        thin_Line.setColor(Color.BLACK);
        // The table starts at 130, just below the lowest header line, the second bank-details line
        // at 124. Later pages have no header and start their table at 50.
        float y_table = 130;
        table_header_default(y_table);
        // baseline of the current item row, starts below the table header
        float y_row = y_table + 30;
        // page_no is the number of the open page. f_page_entries is raised before each row is
        // drawn and reset to 1 when a later page opens. From then on it equals the number of rows
        // drawn on that page, which the totals placement after the loop relies on.
        int page_no = 1;
        int f_page_entries = 1;
        for (int i = 0; i < booking_i_array.size(); i++) {
            f_page_entries = f_page_entries + 1;
            if (page_no == 1) {
                Log.e("f_page_entries", "10/" + i);
                // The break happens before item index 10, the 11th item, is drawn, so page 1 holds
                // items 0 to 9. The page is closed with grid lines and a footer, and the next page
                // opens with a fresh table header at 50.
                if (i == 10) {
                    float y_table1 = y_table + 30;
                    // 160 is the bottom of the header block (130 + 30); the column dividers run
                    // from there down to y_end.
                    draw_lines(y_table1);
                    footer_default(printing, page_no, total_n_pages);
                    // PdfDocument allows only one open page, so this page must be finished before
                    // startPage is called for the next one.
                    document.finishPage(page);
                    page_no = page_no + 1;
                    f_page_entries = 1;
                    y_table = 50;
                    y_row = y_table + 30;
                    pageInfo = new PdfDocument.PageInfo.Builder(595, 420, page_no).create();
                    page = document.startPage(pageInfo);
                    canvas = page.getCanvas();
                    table_header_default(y_table);
                }
            } else if (page_no >= 2) {
                // After the reset at item 10, items 10 to 23 bring the counter from 1 to 14. Item
                // 24 raises it to 15 and opens page 3, so each later page holds 14 rows.
                if (f_page_entries == 15) {
                    float y_table1 = y_table + 30;
                    draw_lines(y_table1);
                    footer_default(printing, page_no, total_n_pages);
                    page_no = page_no + 1;
                    document.finishPage(page);
                    f_page_entries = 1;
                    y_table = 50;
                    y_row = y_table + 30;
                    pageInfo = new PdfDocument.PageInfo.Builder(595, 420, page_no).create();
                    page = document.startPage(pageInfo);
                    canvas = page.getCanvas();
                    table_header_default(y_table);
                }
            }
            // The row baseline moves down 18 before drawing. The first row sits at 178 on page 1
            // and at 98 on later pages, so the 10th row on page 1 lands at 340 and the 14th on a
            // later page at 332.
            y_row = y_row + 18;
            Paint p_r = new Paint();
            p_r.setColor(Color.BLACK);
            p_r.setTextSize(text_size);
            p_r.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            // The serial number is i + 1, counted across the whole list, so it continues from page
            // to page instead of restarting.
            canvas.drawText(String.valueOf(i + 1), xr, y_row, p_r);

            Paint paint_qty = new Paint();
            paint_qty.setColor(Color.BLACK);
            paint_qty.setTextSize(text_size);
            paint_qty.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            canvas.drawText(String.valueOf(get_booking_i.get_qty_format_new(booking_i_array.get(i).getQty())), xq, y_row, paint_qty);

            Paint paint_p = new Paint();
            paint_p.setColor(Color.BLACK);
            paint_p.setTextSize(text_size);
            paint_p.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            // With tax-inclusive pricing the base price is shown when it is positive; a zero or
            // negative base price falls back to the item's price.
            if (inclusive_tax) {
                if (booking_i_array.get(i).getBase_price() > 0)
                    canvas.drawText(String.valueOf(new utils().get_currency_format_new(booking_i_array.get(i).getBase_price())), xp, y_row, paint_p);
                else
                    canvas.drawText(String.valueOf(new utils().get_currency_format_new(booking_i_array.get(i).getPrice())), xp, y_row, paint_p);
            } else {
                canvas.drawText(String.valueOf(new utils().get_currency_format_new(booking_i_array.get(i).getPrice())), xp, y_row, paint_p);
            }

            Paint paint_mrp = new Paint();
            paint_mrp.setColor(Color.BLACK);
            paint_mrp.setTextSize(text_size);
            paint_mrp.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            canvas.drawText(String.valueOf(get_booking_i.get_currency_format_new(booking_i_array.get(i).getMrp())), xmrp, y_row, paint_mrp);

            Paint paint_value = new Paint();
            paint_value.setColor(Color.BLACK);
            paint_value.setTextSize(text_size);
            paint_value.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            canvas.drawText(String.valueOf(booking_i_array.get(i).getNet_value()), xv, y_row, paint_value);

            Log.e("page_no", page_no + "");
            if (booking_i_array.get(i).getHsn_code() != null) {
                // Names longer than 24 characters are cut to their first 23. A 30-character name
                // shows characters 0 to 22, while a name of exactly 24 characters prints whole.
                if (booking_i_array.get(i).getName().length() > 24) {
                    String sub = booking_i_array.get(i).getName().substring(0, 23);
                    Paint paint_name = new Paint();
                    paint_name.setColor(Color.BLACK);
                    paint_name.setTextSize(text_size);
                    paint_name.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(sub + "(" + booking_i_array.get(i).getHsn_code() + ")", xm, y_row, paint_name);
                    // String concatenation turns a null IMEI into the text "null" inside the
                    // brackets.
                    canvas.drawText("[ " + booking_i_array.get(i).getItem_imei() + " ]", xm, y_row + 8, paint_name);
                    canvas.drawLine(xstart, y_row + 11, xend, y_row + 11, thin_Line);
                } else {
                    Paint paint_name = new Paint();
                    paint_name.setColor(Color.BLACK);
                    paint_name.setTextSize(text_size);
                    paint_name.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(booking_i_array.get(i).getName() + "(" + booking_i_array.get(i).getHsn_code() + ")", xm, y_row, paint_name);
                    canvas.drawText("[ " + booking_i_array.get(i).getItem_imei() + " ]", xm, y_row + 8, paint_name);
                    canvas.drawLine(xstart, y_row + 11, xend, y_row + 11, thin_Line);
                }
            } else {
                if (booking_i_array.get(i).getName().length() > 24) {
                    String sub = booking_i_array.get(i).getName().substring(0, 23);
                    Paint paint_name = new Paint();
                    paint_name.setColor(Color.BLACK);
                    paint_name.setTextSize(text_size);
                    paint_name.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(sub, xm, y_row, paint_name);
                    canvas.drawText("[ " + booking_i_array.get(i).getItem_imei() + " ]", xm, y_row + 8, paint_name);
                    canvas.drawLine(xstart, y_row + 11, xend, y_row + 11, thin_Line);
                } else {
                    Paint paint_name = new Paint();
                    paint_name.setColor(Color.BLACK);
                    paint_name.setTextSize(text_size);
                    paint_name.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(booking_i_array.get(i).getName(), xm, y_row, paint_name);
                    canvas.drawText("[ " + booking_i_array.get(i).getItem_imei() + " ]", xm, y_row + 8, paint_name);
                    canvas.drawLine(xstart, y_row + 11, xend, y_row + 11, thin_Line);
                }
            }
            // Discount cells are filled only when the item has a discount key; otherwise a single
            // space is drawn, which leaves both cells blank.
            if (booking_i_array.get(i).getDiscount_key() != null) {
                Paint p = new Paint();
                p.setColor(Color.BLACK);
                p.setTextSize(text_size);
                p.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(String.valueOf(booking_i_array.get(i).getDiscount_rate()), discount_rate, y_row, p);

                Paint p_value = new Paint();
                p_value.setColor(Color.BLACK);
                p_value.setTextSize(text_size);
                p_value.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(String.valueOf(get_booking_i.get_currency_format_new(booking_i_array.get(i).getDiscount_value())), discount_val, y_row, p_value);
            } else {
                Paint p = new Paint();
                p.setColor(Color.BLACK);
                p.setTextSize(text_size);
                p.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", discount_rate, y_row, p);

                Paint p_value = new Paint();
                p_value.setColor(Color.BLACK);
                p_value.setTextSize(text_size);
                p_value.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", discount_val, y_row, p_value);
            }
            // Tax cells are filled only when the item's tax is nonzero and it has tax entries.
            // Each entry is placed by its type string, and a type other than the three names draws
            // nothing. equals is called on the type, so a null type throws NullPointerException.
            if (booking_i_array.get(i).getTax() != 0 && booking_i_array.get(i).getTax_entries() != null) {
                for (struct_tax_entries tax : booking_i_array.get(i).getTax_entries()) {
                    if ((tax.getType()).equals("IGST")) {
                        Paint p_igst = new Paint();
                        p_igst.setColor(Color.BLACK);
                        p_igst.setTextSize(text_size);
                        p_igst.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        // The rate comes from the item's tax structure, not from the entry, and
                        // the value from the entry itself.
                        canvas.drawText(String.valueOf(booking_i_array.get(i).getTax_struct().getRate()), igst_rate, y_row, p_igst);

                        Paint p_igst_value = new Paint();
                        p_igst_value.setColor(Color.BLACK);
                        p_igst_value.setTextSize(text_size);
                        p_igst_value.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf(get_booking_i.get_currency_format_new(tax.getValue())), igst_val, y_row, p_igst_value);
                    } else if ((tax.getType()).equals("CGST")) {
                        Paint p_cgst = new Paint();
                        p_cgst.setColor(Color.BLACK);
                        p_cgst.setTextSize(text_size);
                        p_cgst.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        // CGST and SGST each show half the item's rate, so a rate of 18 appears as
                        // 9 in both columns while IGST would show the full 18.
                        canvas.drawText(String.valueOf(booking_i_array.get(i).getTax_struct().getRate() / 2), cgst_rate, y_row, p_cgst);

                        Paint p_cgst_value = new Paint();
                        p_cgst_value.setColor(Color.BLACK);
                        p_cgst_value.setTextSize(text_size);
                        p_cgst_value.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf(tax.getValue()), cgst_val, y_row, p_cgst_value);
                    } else if ((tax.getType()).equals("SGST")) {
                        Paint p_sgst = new Paint();
                        p_sgst.setColor(Color.BLACK);
                        p_sgst.setTextSize(text_size);
                        p_sgst.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf((booking_i_array.get(i).getTax_struct().getRate() / 2)), sgst_rate, y_row, p_sgst);

                        Paint p_sgst_value = new Paint();
                        p_sgst_value.setColor(Color.BLACK);
                        p_sgst_value.setTextSize(text_size);
                        p_sgst_value.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf(get_booking_i.get_currency_format_new(tax.getValue())), sgst_val, y_row, p_sgst_value);
                    }
                }
            } else {
                // Without tax data all six tax cells get a single space, keeping them blank.
                Paint p_igst = new Paint();
                p_igst.setColor(Color.BLACK);
                p_igst.setTextSize(text_size);
                p_igst.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", igst_rate, y_row, p_igst);

                Paint p_igst_value = new Paint();
                p_igst_value.setColor(Color.BLACK);
                p_igst_value.setTextSize(text_size);
                p_igst_value.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", igst_val, y_row, p_igst_value);

                Paint p_cgst = new Paint();
                p_cgst.setColor(Color.BLACK);
                p_cgst.setTextSize(text_size);
                p_cgst.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", cgst_rate, y_row, p_cgst);

                Paint p_cgst_value = new Paint();
                p_cgst_value.setColor(Color.BLACK);
                p_cgst_value.setTextSize(text_size);
                p_cgst_value.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", cgst_val, y_row, p_cgst_value);

                Paint p_sgst = new Paint();
                p_sgst.setColor(Color.BLACK);
                p_sgst.setTextSize(text_size);
                p_sgst.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", sgst_rate, y_row, p_sgst);

                Paint p_sgst_value = new Paint();
                p_sgst_value.setColor(Color.BLACK);
                p_sgst_value.setTextSize(text_size);
                p_sgst_value.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", sgst_val, y_row, p_sgst_value);
            }
        }
        // Once all rows are drawn, the totals go either on the open page or on a new one. Page 1
        // rows start at 178 and step by 18, so five rows end at 250. A sixth would land at 268,
        // against the totals separator at 270, which is why more than five items push the totals
        // to page 2.
        if (page_no == 1) {
            if (booking_i_array.size() > 5) {
                float y_table1 = y_table + 30;
                draw_lines(y_table1);
                footer_default(printing, page_no, total_n_pages);
                page_no = page_no + 1;
                document.finishPage(page);
                y_table = 50;
                f_page_entries = 1;
                pageInfo = new PdfDocument.PageInfo.Builder(595, 420, page_no).create();
                page = document.startPage(pageInfo);
                canvas = page.getCanvas();
                table_header_default(y_table);
                // 80 is the bottom of the new page's table header (50 + 30), so the totals grid
                // starts directly under it.
                y_table = 80;
                draw_lines_total(y_table);
                // The totals separator sits at 270, the totals text starts at 280, the rule under
                // the Total row is at 296, and the signature block uses 350.
                float f = y_end - 70;
                canvas.drawLine(xstart, f, xend, f, paint);
                float y_total = f + 10;
                total_default(y_total, booking_h);
                float ty_total1 = y_total + 16;
                canvas.drawLine(xstart, ty_total1, xend, ty_total1, paint);
                y_total = y_total + 70;
                // At y 350 the signature labels sit at 345 and their lines at 370, above the
                // footer title at 380.
                sign_default(profile, y_total);
            } else {
                float y_table1 = y_table + 30;
                float f = y_end - 70;
                canvas.drawLine(xstart, f, xend, f, paint);
                draw_lines_total(y_table1);
                float y_total = f + 10;
                total_default(y_total, booking_h);
                float ty_total2 = y_total + 16;
                canvas.drawLine(xstart, ty_total2, xend, ty_total2, paint);
                y_total = y_total + 70;
                footer_default(printing, page_no, total_n_pages);
                sign_default(profile, y_total);
            }
        } else if (page_no >= 2) {
            if (f_page_entries > 10) {
                float y_table1 = y_table + 30;
                draw_lines(y_table1);
                footer_default(printing, page_no, total_n_pages);
                page_no = page_no + 1;
                document.finishPage(page);
                y_table = 50;
                f_page_entries = 1;
                pageInfo = new PdfDocument.PageInfo.Builder(595, 420, page_no).create();
                page = document.startPage(pageInfo);
                canvas = page.getCanvas();
                table_header_default(y_table);
                y_table = 80;
                draw_lines_total(y_table);
                float f = y_end - 70;
                canvas.drawLine(xstart, f, xend, f, paint);
                float y_total = f + 10;
                total_default(y_total, booking_h);
                float ty_total1 = y_total + 16;
                canvas.drawLine(xstart, ty_total1, xend, ty_total1, paint);
                y_total = y_total + 70;
                sign_default(profile, y_total);
            } else {
                float y_table1 = y_table + 30;
                float f = y_end - 70;
                canvas.drawLine(xstart, f, xend, f, paint);
                draw_lines_total(y_table1);
                float y_total = f + 10;
                total_default(y_total, booking_h);
                float ty_total2 = y_total + 16;
                canvas.drawLine(xstart, ty_total2, xend, ty_total2, paint);
                y_total = y_total + 70;
                footer_default(printing, page_no, total_n_pages);
                sign_default(profile, y_total);
            }
        }
        // This footer goes on whichever page ends up last, after the totals are drawn, and that
        // page is closed just below.
        footer_default(printing, page_no, total_n_pages);
        document.finishPage(page);
        // Always the same file name at the external storage root, so each call replaces the
        // previous output.
        String targetPdf = Environment.getExternalStorageDirectory() + "/sales_invoice.pdf";
        File filePath = new File(targetPdf);
        try {
            // writeTo writes every finished page. If it throws, the catch below shows the error
            // and the document is still closed at the end.
            document.writeTo(new FileOutputStream(filePath));
            if (filePath.exists()) {
                // The authority is the application package name plus ".provider".
                // FileProvider.getUriForFile throws IllegalArgumentException when no provider with
                // that authority is configured for the file's location.
                pdfuri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", filePath);
                // The route comes from the global constants.const_pdf_source rather than a
                // parameter, so the caller must set it before calling createPDf.
                if (constants.const_pdf_source == constants.const_pdf_to_print) {
                    // API 19 and older open the file in a PDF viewer, with read permission granted
                    // on the content URI. Newer releases go through the print framework.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(pdfuri, "application/pdf");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(intent);
                    } else {
                        try {
                            PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
                            String jobName = context.getString(R.string.app_name) + " Document";
                            // The print media is A5 landscape, matching the 595 by 420 pages, so
                            // the pages need no scaling to fit.
                            PrintAttributes.Builder builder = new PrintAttributes.Builder()
                                    .setMediaSize(PrintAttributes.MediaSize.ISO_A5.asLandscape());
                            // The adapter receives the context and the bare file name, not the
                            // full path or the URI.
                            printManager.print(jobName, new MyPrintDocumentAdapter_sales(context, "sales_invoice.pdf"),
                                    builder.build());
                            document.close();
                        } catch (ActivityNotFoundException ex) {
                        }
                    }
                } else if (constants.const_pdf_source == constants.const_pdf_to_whatsapp) {
                    // Sends the PDF as an ACTION_SEND stream, aimed at one fixed app package.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("application/pdf");
                    intent.putExtra(Intent.EXTRA_STREAM, pdfuri);
                    // The package is set explicitly, so only that app is targeted. If it is not
                    // installed, startActivity throws ActivityNotFoundException, which is caught
                    // here and reported with a message.
                    intent.setPackage("com.whatsapp");
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(context, "App not installed.", Toast.LENGTH_LONG).show();
                    }
                } else if (constants.const_pdf_source == constants.const_pdf_to_email) {
                    // Both checks run independently and hand over both the content URI and the
                    // File. Normally only one document is set, depending on the constructor used.
                    if (bookingDoc != null) {
                        bookingDoc.file_generated(pdfuri, filePath);
                    }
                    if (saleReturnDoc != null) {
                        saleReturnDoc.file_generated(pdfuri, filePath);
                    }
                }
            } else {
                Toast.makeText(context.getApplicationContext(), "File path is incorrect.", Toast.LENGTH_LONG).show();
            }
            // This toast is shown after every route, including when the file was not found on
            // disk.
            Toast.makeText(context, "Done", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }
        document.close();
    }

    /**
     * Draws the page 1 header in two columns. The seller details run down the left edge from y 40
     * to 124, and the customer details sit at x 453 from y 33 to 103, with the title centred
     * higher up. Null or empty optional fields are skipped, but their y slots are fixed, so a gap
     * appears instead of the lines moving up. booking_h's customer and agent are dereferenced
     * without checks.
     */
    public void header_default(struct_printing printing, struct_profile profile, struct_booking_h booking_h) {
        Paint p_organization = new Paint();
        p_organization.setColor(Color.BLACK);
        p_organization.setTextSize(15);
        canvas.drawText(profile.getCompanyName(), xstart, 40, p_organization);
        Paint p_add = new Paint();
        p_add.setColor(Color.BLACK);
        p_add.setTextSize(8);
        Paint p_city = new Paint();
        p_city.setColor(Color.BLACK);
        p_city.setTextSize(8);
        // The address lines are joined with a bare comma, and null or empty parts are skipped.
        // Lines "A", "" and "C" give "A,C"; if all three are empty, an empty string is drawn.
        String add = "";
        if (profile.getAddLine1() != null && profile.getAddLine1().length() > 0) {
            add = add + profile.getAddLine1();
        }
        if (profile.getAddLine2() != null && profile.getAddLine2().length() > 0) {
            if (add.length() > 0) {
                add = add + "," + profile.getAddLine2();
            } else {
                add = profile.getAddLine2();
            }
        }
        if (profile.getAddLine3() != null && profile.getAddLine3().length() > 0) {
            if (add.length() > 0) {
                add = add + "," + profile.getAddLine3();
            } else {
                add = profile.getAddLine3();
            }
        }
        canvas.drawText(add, xstart, 53, p_add);
        // City, state and zip are joined the same way and drawn at y 63 even when the result is
        // empty.
        String city = "";
        if (profile.getCity() != null && profile.getCity().length() > 0) {
            city = city + profile.getCity();
        }
        if (profile.getState() != null && profile.getState().length() > 0) {
            if (city.length() > 0) {
                city = city + "," + profile.getState();
            } else {
                city = profile.getState();
            }
        }
        if (profile.getZip() != null && profile.getZip().length() > 0) {
            if (city.length() > 0) {
                city = city + "," + profile.getZip();
            } else {
                city = profile.getZip();
            }
        }
        canvas.drawText(city, xstart, 63, p_city);
        Paint p_gstin = new Paint();
        p_gstin.setColor(Color.BLACK);
        p_gstin.setTextSize(8);
        // The seller GSTIN appears only when present; its slot at y 73 stays empty otherwise.
        if (profile.getGstin() != null && profile.getGstin().length() > 0) {
            canvas.drawText("GSTIN : " + profile.getGstin(), xstart, 73, p_gstin);
        }
        Paint p_email = new Paint();
        p_email.setColor(Color.BLACK);
        p_email.setTextSize(8);
        // Email, mobile and remarks are drawn unconditionally, so a null value is printed as the
        // text "null" after its label.
        canvas.drawText("Email: " + profile.getEmail(), xstart, 83, p_email);
        Paint p_phone = new Paint();
        p_phone.setColor(Color.BLACK);
        p_phone.setTextSize(8);
        canvas.drawText("Mobile: " + profile.getPhone(), xstart, 93, p_phone);

        Paint p_remarks = new Paint();
        p_remarks.setColor(Color.BLACK);
        p_remarks.setTextSize(8);
        canvas.drawText("Remarks: " + booking_h.getRemarks(), xstart, 103, p_remarks);

        Paint paint_footer = new Paint();
        paint_footer.setColor(Color.BLACK);
        paint_footer.setTextSize(8);
        if (profile.getBank_details() != null && profile.getBank_details().length() > 0) {
            // Bank details longer than 150 characters are split. The label and characters 0 to 99
            // go on the first line, and characters 100 to 149 plus "..." at y 124. A 180-character
            // value loses its last 30 characters, while 101 to 150 characters print whole on one
            // line.
            if (profile.getBank_details().length() > 150) {
                String sub = profile.getBank_details().substring(0, 100);
                canvas.drawText("Bank Details: " + sub, xstart, 113, paint_footer);
                String sub2 = profile.getBank_details().substring(100, 150);
                canvas.drawText(sub2 + "...", xstart, 124, paint_footer);
            } else {
                canvas.drawText("Bank Details: " + profile.getBank_details(), xstart, 113, paint_footer);
            }
        }

        Paint p_sales_invoice = new Paint();
        p_sales_invoice.setColor(Color.BLACK);
        p_sales_invoice.setTextSize(20);
        p_sales_invoice.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // A fixed 20-point bold title, used for every document whichever constructor built this
        // object.
        canvas.drawText("Sales Invoice", xstart + 230, 20, p_sales_invoice);

        // The agent line appears only when the agent's name is non-empty; getAgent itself must not
        // be null.
        if (booking_h.getAgent().getName() != null && booking_h.getAgent().getName().length() > 0) {
            Paint p_agent = new Paint();
            p_agent.setColor(Color.BLACK);
            p_agent.setTextSize(8);
            canvas.drawText("Agent: " + booking_h.getAgent().getName(), xstart + cust_x, 83, p_agent);
        }
        Paint p_doc = new Paint();
        p_doc.setColor(Color.BLACK);
        p_doc.setTextSize(8);
        // The document number is shown under the configured title at y 103. Without a title it
        // falls back to the label "Title" at y 103.
        if (printing.getTitle() != null && printing.getTitle().length() > 0) {
            canvas.drawText(printing.getTitle() + ": " + booking_h.getLocal_doc(), xstart + cust_x, 103, p_doc);
        } else {
            canvas.drawText("Title: " + booking_h.getLocal_doc(), xstart + cust_x, 103, p_doc);
        }
        Paint p_name = new Paint();
        p_name.setColor(Color.BLACK);
        p_name.setTextSize(10);
        p_name.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // The customer name and mobile number are drawn unconditionally at y 43 and 53, in
        // 10-point type, larger than the other customer lines.
        canvas.drawText(booking_h.getCustomer().getName(), xstart + cust_x, 43, p_name);

        Paint p_number = new Paint();
        p_number.setColor(Color.BLACK);
        p_number.setTextSize(10);
        p_number.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        canvas.drawText("Number: " + booking_h.getCustomer().getMobile(), xstart + cust_x, 53, p_number);

        Paint paint_ph = new Paint();
        paint_ph.setColor(Color.BLACK);
        paint_ph.setTextSize(8);
        paint_ph.setTypeface(Typeface.create("Arial", Typeface.NORMAL));

        if (booking_h.getCustomer().getAddress() != null && booking_h.getCustomer().getAddress().length() > 0) {
            canvas.drawText(booking_h.getCustomer().getAddress(), xstart + cust_x, 63, paint_ph);
        }
        // Customer city, state and country are joined with comma and space, unlike the seller's
        // bare comma. City "X" with country "Z" gives "X, Z", and nothing is drawn when all three
        // are empty.
        String c_city = "";
        if (booking_h.getCustomer().getCity() != null && booking_h.getCustomer().getCity().length() > 0) {
            c_city = c_city + booking_h.getCustomer().getCity();
        }
        if (booking_h.getCustomer().getState() != null && booking_h.getCustomer().getState().length() > 0) {
            if (c_city.length() > 0) {
                c_city = c_city + ", " + booking_h.getCustomer().getState();
            } else {
                c_city = booking_h.getCustomer().getState();
            }
        }
        if (booking_h.getCustomer().getCountry() != null && booking_h.getCustomer().getCountry().length() > 0) {
            if (c_city.length() > 0) {
                c_city = c_city + ", " + booking_h.getCustomer().getCountry();
            } else {
                c_city = booking_h.getCustomer().getCountry();
            }
        }
        if (c_city.length() > 0) {
            canvas.drawText(c_city, xstart + cust_x, 73, paint_ph);
        }
        Paint paint_gstin = new Paint();
        paint_gstin.setColor(Color.BLACK);
        paint_gstin.setTextSize(8);
        paint_gstin.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        if (booking_h.getCustomer().getGstn_no() != null && booking_h.getCustomer().getGstn_no().length() > 0) {
            // The customer GSTIN sits at y 93, below the agent line, at the same x.
            canvas.drawText("GSTIN : " + booking_h.getCustomer().getGstn_no(), xstart + cust_x, 93, paint_gstin);
        }

        Paint p3 = new Paint();
        p3.setColor(Color.BLACK);
        p3.setTextSize(8);
        p3.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // The stored millisecond timestamp is turned into text by utils.get_date_from_ms.
        String date = new utils().get_date_from_ms(booking_h.getDateinms());
        // The date is drawn at y 33, above the customer name.
        canvas.drawText("Date: " + date, xstart + cust_x, 33, p3);
    }

    /**
     * Draws the table header block from y_table to y_table + 30 on every page. It has a double top
     * rule at y and y + 3, full-height column dividers, group labels at +13, sub-labels at +27, a
     * split line at +17 across each discount or tax group, and a bottom rule at +30. Item rows and
     * draw_lines begin at that bottom rule.
     */
    public void table_header_default(float y_table) {

        Paint paint_table_line = new Paint();
        paint_table_line.setStrokeWidth(1);
        paint_table_line.setColor(Color.BLACK);
        canvas.drawLine(xstart, y_table, xend, y_table, paint_table_line);
        canvas.drawLine(xstart, y_table + 3, xend, y_table + 3, paint_table_line);

        float y_new = y_table + 30;
        // Each divider sits 3 points left of its column's text x, the same offset draw_lines uses,
        // so the header lines and body lines meet.
        canvas.drawLine(xstart, y_table, xstart, y_new, paint_table_line);//starting line
        canvas.drawLine(xm - 3, y_table, xm - 3, y_new, paint_table_line);//material
        canvas.drawLine(xmrp - 3, y_table, xmrp - 3, y_new, paint_table_line);//mrp
        canvas.drawLine(xq - 3, y_table, xq - 3, y_new, paint_table_line);//qty
        canvas.drawLine(xp - 3, y_table, xp - 3, y_new, paint_table_line);//price
        canvas.drawLine(xv - 3, y_table, xv - 3, y_new, paint_table_line);//value

        canvas.drawLine(discount_rate - 3, y_table, discount_rate - 3, y_new, paint_table_line);
        canvas.drawLine(cgst_rate - 3, y_table, cgst_rate - 3, y_new, paint_table_line);
        canvas.drawLine(igst_rate - 3, y_table, igst_rate - 3, y_new, paint_table_line);
        canvas.drawLine(sgst_rate - 3, y_table, sgst_rate - 3, y_new, paint_table_line);


        canvas.drawLine(xend, y_table, xend, y_new, paint_table_line);//end line
        Paint p_sr = new Paint();
        p_sr.setColor(Color.BLACK);
        p_sr.setTextSize(10);
        p_sr.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Sr", xr, y_table + 20, p_sr);
        Paint p_material = new Paint();
        p_material.setColor(Color.BLACK);
        p_material.setTextSize(10);
        p_material.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Material", xm, y_table + 20, p_material);
        Paint paint_qty = new Paint();
        paint_qty.setColor(Color.BLACK);
        paint_qty.setTextSize(10);
        paint_qty.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Qty", xq, y_table + 20, paint_qty);
        Paint paint_mrp = new Paint();
        paint_mrp.setColor(Color.BLACK);
        paint_mrp.setTextSize(10);
        paint_mrp.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("MRP", xmrp, y_table + 20, paint_mrp);
        Paint paint_price = new Paint();
        paint_price.setColor(Color.BLACK);
        paint_price.setTextSize(10);
        paint_price.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Price", xp, y_table + 20, paint_price);
        Paint paint_value = new Paint();
        paint_value.setColor(Color.BLACK);
        paint_value.setTextSize(10);
        paint_value.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", xv, y_table + 20, paint_value);
        Paint paint_discount = new Paint();
        paint_discount.setColor(Color.BLACK);
        paint_discount.setTextSize(8);
        paint_discount.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Discount", discount, y_table + 13, paint_discount);
        Paint paint_discount_rate = new Paint();
        paint_discount_rate.setColor(Color.BLACK);
        paint_discount_rate.setTextSize(7);
        paint_discount_rate.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Rate", discount_rate, y_table + 27, paint_discount_rate);

        Paint paint_discount_value = new Paint();
        paint_discount_value.setColor(Color.BLACK);
        paint_discount_value.setTextSize(7);
        paint_discount_value.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", discount_val, y_table + 27, paint_discount_value);
        // The split under "Discount" runs from 288 to 349, the next group's divider. The divider
        // between its Rate and Value sub-columns, at 313, is drawn only in the lower half, below
        // +17.
        canvas.drawLine(discount_rate - 3, y_table + 17, igst_rate - 3, y_table + 17, paint_table_line);
        canvas.drawLine(discount_val - 3, y_table + 17, discount_val - 3, y_table + 30, paint_table_line);
        Paint paint_igst = new Paint();
        paint_igst.setColor(Color.BLACK);
        paint_igst.setTextSize(8);
        paint_igst.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("IGST", igst, y_table + 13, paint_igst);
        Paint paint_igst_rate = new Paint();
        paint_igst_rate.setColor(Color.BLACK);
        paint_igst_rate.setTextSize(7);
        paint_igst_rate.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Rate", igst_rate, y_table + 27, paint_igst_rate);

        Paint paint_igst_value = new Paint();
        paint_igst_value.setColor(Color.BLACK);
        paint_igst_value.setTextSize(7);
        paint_igst_value.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", igst_val, y_table + 27, paint_igst_value);
        canvas.drawLine(igst_rate - 3, y_table + 17, cgst_rate - 3, y_table + 17, paint_table_line);
        canvas.drawLine(igst_val - 3, y_table + 17, igst_val - 3, y_table + 30, paint_table_line);
        Paint paint_cgst = new Paint();
        paint_cgst.setColor(Color.BLACK);
        paint_cgst.setTextSize(8);
        paint_cgst.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("CGST", cgst, y_table + 13, paint_cgst);
        Paint paint_cgst_rate = new Paint();
        paint_cgst_rate.setColor(Color.BLACK);
        paint_cgst_rate.setTextSize(7);
        paint_cgst_rate.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Rate", cgst_rate, y_table + 27, paint_cgst_rate);

        Paint paint_cgst_value = new Paint();
        paint_cgst_value.setColor(Color.BLACK);
        paint_cgst_value.setTextSize(7);
        paint_cgst_value.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", cgst_val, y_table + 27, paint_cgst_value);
        canvas.drawLine(cgst_rate - 3, y_table + 17, sgst_rate - 3, y_table + 17, paint_table_line);
        canvas.drawLine(cgst_val - 3, y_table + 17, cgst_val - 3, y_table + 30, paint_table_line);
        Paint paint_sgst = new Paint();
        paint_sgst.setColor(Color.BLACK);
        paint_sgst.setTextSize(8);
        paint_sgst.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("SGST", sgst, y_table + 13, paint_sgst);
        Paint paint_sgst_rate = new Paint();
        paint_sgst_rate.setColor(Color.BLACK);
        paint_sgst_rate.setTextSize(7);
        paint_sgst_rate.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Rate", sgst_rate, y_table + 27, paint_sgst_rate);

        Paint paint_sgst_value = new Paint();
        paint_sgst_value.setColor(Color.BLACK);
        paint_sgst_value.setTextSize(7);
        paint_sgst_value.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", sgst_val, y_table + 27, paint_sgst_value);
        // The SGST split runs up to the Value column's divider at 532, closing the last tax group.
        canvas.drawLine(sgst_rate - 3, y_table + 17, xv - 3, y_table + 17, paint_table_line);
        canvas.drawLine(sgst_val - 3, y_table + 17, sgst_val - 3, y_table + 30, paint_table_line);
        // This rule at y_table + 30 is the y that createPDf passes to draw_lines and
        // draw_lines_total.
        canvas.drawLine(xstart, y_table + 30, xend, y_table + 30, paint_table_line);
    }

    /**
     * Draws the bottom strip at fixed positions, whatever the page content. The footer title is
     * centred at 380, the note at 395, a rule at 400, "Thank you" at 415 and the page label at x
     * 520, y 413. Page content must therefore stay above about 370.
     */
    public void footer_default(struct_printing printing, int page_no, int total_n_pages) {
        Paint paint_hor_line = new Paint();
        paint_hor_line.setColor(Color.BLACK);

        Paint paint_page = new Paint();
        paint_page.setColor(Color.BLACK);
        paint_page.setTextSize(8);
        paint_page.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // total_n_pages is the estimate made at the start of createPDf.
        canvas.drawText("Page" + String.valueOf(page_no) + " of " + String.valueOf(total_n_pages), 520, 413, paint_page);

        Paint p_sub_total = new Paint();
        p_sub_total.setColor(Color.BLACK);
        p_sub_total.setTextSize(10);
        p_sub_total.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        p_sub_total.setTextAlign(Paint.Align.CENTER);
        // A null or empty footer title shows the placeholder "Footer Title".
        if (printing.getFooter_title() != null && printing.getFooter_title().length() > 0) {
            // canvas.getWidth() / 2 is integer division, 595 / 2 = 297. With CENTER alignment the
            // text is centred on that x.
            canvas.drawText(printing.getFooter_title(), canvas.getWidth() /2, 380, p_sub_total);
        } else {
            canvas.drawText("Footer Title", canvas.getWidth() /2, 380, p_sub_total);
        }
        Paint paint_note = new Paint();
        paint_note.setColor(Color.BLACK);
        paint_note.setTextSize(10);
        paint_note.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Note: ", xstart, 395, paint_note);
        Paint paint_note_value = new Paint();
        paint_note_value.setColor(Color.BLACK);
        paint_note_value.setTextSize(10);
        paint_note_value.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        // Only a null note shows the placeholder "Footer Text"; an empty string prints nothing
        // after "Note:".
        if (printing.getFooter_note() != null) {
            canvas.drawText(printing.getFooter_note(), xstart + 35, 395, paint_note_value);
        } else {
            canvas.drawText("Footer Text", xstart + 35, 395, paint_note_value);
        }
        canvas.drawLine(xstart, 400, xend, 400, paint_hor_line);
        Paint p_thanks = new Paint();
        p_thanks.setColor(Color.BLACK);
        p_thanks.setTextAlign(Paint.Align.CENTER);
        p_thanks.setTextSize(10);
        p_thanks.setTypeface(Typeface.create("Arial", Typeface.ITALIC));
        canvas.drawText("Thank you", canvas.getWidth() / 2, 400 + 15, p_thanks);
    }

    /**
     * Draws the totals block at baseline y. The Total row shows the quantity and the amount before
     * discounts. Then come an optional discount row, an optional coupon row, a rule, and Amount
     * Payable with a closing rule. With y 280 the discount row is at 295, the coupon row at 305,
     * the first rule at 311, Amount Payable at 320 and the last rule at 326.
     */
    public void total_default(float y, struct_booking_h booking_h) {
        utils get_tax_n_total = new utils();
        Paint p_sub_total = new Paint();
        p_sub_total.setColor(Color.BLACK);
        p_sub_total.setTextSize(text_size);
        p_sub_total.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Total ", xm, y, p_sub_total);
        Log.e("total y:", String.valueOf(y));
        Paint p_sub_total_value = new Paint();
        p_sub_total_value.setColor(Color.BLACK);
        p_sub_total_value.setTextSize(text_size);
        p_sub_total_value.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText(String.valueOf(booking_h.getQty()), xq, y, p_sub_total_value);
        Paint p_sub_total_value1 = new Paint();
        p_sub_total_value1.setColor(Color.BLACK);
        p_sub_total_value1.setTextSize(text_size);
        p_sub_total_value1.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // Discounts are added back to the stored value. Value 900 with discount 100 and coupon 0
        // shows a Total of 1000, then "(-)100", then Amount Payable 900.
        canvas.drawText(String.valueOf(get_tax_n_total.get_currency_format_new(booking_h.getValue() + booking_h.getDiscount_value() + booking_h.getDiscount_coupon_value())), xv, y, p_sub_total_value1);



        float xci = y + 15;
        // The discount row appears only when the discount value is positive. Its label includes
        // the rate only when the rate is positive, so a rate of 10 gives "Discount (10%)".
        if (booking_h.getDiscount_value() > 0) {
            if (booking_h.getDiscount_rate() > 0) {

                Paint p_discount_total = new Paint();
                p_discount_total.setColor(Color.BLACK);
                p_discount_total.setTextSize(text_size);
                p_discount_total.setTypeface(Typeface.create("Arial", Typeface.BOLD));
                canvas.drawText("Discount (" + booking_h.getDiscount_rate() + "%)", xm, xci, p_discount_total);
            } else {

                Paint p_discount_total = new Paint();
                p_discount_total.setColor(Color.BLACK);
                p_discount_total.setTextSize(text_size);
                p_discount_total.setTypeface(Typeface.create("Arial", Typeface.BOLD));
                canvas.drawText("Discount", xm, xci, p_discount_total);
            }
            Paint p_discount_total_value = new Paint();
            p_discount_total_value.setColor(Color.BLACK);
            p_discount_total_value.setTextSize(text_size);
            p_discount_total_value.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            canvas.drawText("(-)" + get_tax_n_total.get_currency_format_new(booking_h.getDiscount_value()), xv, xci, p_discount_total_value);
        }
        // The coupon row's slot is reserved even when no discount row is drawn, so the later
        // positions never move.
        xci = xci + 10;
        // The coupon row depends on the coupon rate, not its value. A coupon with rate 0 is not
        // listed, although its value is still added into the Total.
        if (booking_h.getDiscount_coupon_rate() > 0) {
            Paint p_coupon = new Paint();
            p_coupon.setColor(Color.BLACK);
            p_coupon.setTextSize(text_size);
            p_coupon.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            canvas.drawText("Discount Coupon (" + booking_h.getDiscount_coupon_rate() + "%)", xm, xci, p_coupon);
            Paint p_coupon_value = new Paint();
            p_coupon_value.setColor(Color.BLACK);
            p_coupon_value.setTextSize(text_size);
            p_coupon_value.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            canvas.drawText("(-)" + get_tax_n_total.get_currency_format_new(booking_h.getDiscount_coupon_value()), xv, xci, p_coupon_value);
        }
        canvas.drawLine(xstart, xci + 6, xend, xci + 6, paint);
        xci = xci + 15;
        Paint p_all_total = new Paint();
        p_all_total.setColor(Color.BLACK);
        p_all_total.setTextSize(text_size);
        p_all_total.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Amount Payable ", xm, xci, p_all_total);
        Paint p_all_total_value = new Paint();
        p_all_total_value.setColor(Color.BLACK);
        p_all_total_value.setTextSize(text_size);
        p_all_total_value.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // Amount Payable is the stored booking value itself, with no further arithmetic.
        canvas.drawText(String.valueOf(get_tax_n_total.get_currency_format_new(booking_h.getValue())), xv, xci, p_all_total_value);
        canvas.drawLine(xstart, xci + 6, xend, xci + 6, paint);
    }

    public void sign_default(struct_profile profile, float y) {
        Paint paint_hor_line = new Paint();
        paint_hor_line.setColor(Color.BLACK);

        Paint p_seller_sign = new Paint();
        p_seller_sign.setColor(Color.BLACK);
        p_seller_sign.setTextSize(10);
        p_seller_sign.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText(profile.getCompanyName(), xstart, y - 5, p_seller_sign);
        canvas.drawLine(xstart, y + 20, xstart + 150, y + 20, paint_hor_line);

        Paint p_buyer_sign = new Paint();
        p_buyer_sign.setColor(Color.BLACK);
        p_buyer_sign.setTextSize(10);
        p_buyer_sign.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Buyer's Signature", xend - 150, y - 5, p_buyer_sign);
        canvas.drawLine(xend - 150, y + 20, xend, y + 20, paint_hor_line);
        Log.e("float y1:", String.valueOf(y));
    }

    /**
     * Draws the column dividers from y down to y_end and the bottom rule at y_end. It is used to
     * close a page whose rows continue on the next page or whose totals moved to a new page.
     */
    public void draw_lines(float y) {
        canvas.drawLine(xstart, y, xstart, y_end, paint);//starting line

        canvas.drawLine(xm - 3, y, xm - 3, y_end, paint);//material

        Log.e("float y:", String.valueOf(y));
        canvas.drawLine(xmrp - 3, y, xmrp - 3, y_end, paint);

        canvas.drawLine(xq - 3, y, xq - 3, y_end, paint);//qty
        canvas.drawLine(xp - 3, y, xp - 3, y_end, paint);//price

        canvas.drawLine(xv - 3, y, xv - 3, y_end, paint);//value
        canvas.drawLine(discount_rate - 3, y, discount_rate - 3, y_end, paint);
        canvas.drawLine(cgst_rate - 3, y, cgst_rate - 3, y_end, paint);
        canvas.drawLine(igst_rate - 3, y, igst_rate - 3, y_end, paint);
        canvas.drawLine(sgst_rate - 3, y, sgst_rate - 3, y_end, paint);

        canvas.drawLine(xend, y, xend, y_end, paint);//end line

        // These dividers start 10 points above y, overlapping the short sub-column dividers in the
        // header's lower half, so those columns run unbroken.
        canvas.drawLine(discount_val - 3, y - 10, discount_val - 3, y_end, paint);
        canvas.drawLine(igst_val - 3, y - 10, igst_val - 3, y_end, paint);
        canvas.drawLine(cgst_val - 3, y - 10, cgst_val - 3, y_end, paint);
        canvas.drawLine(sgst_val - 3, y - 10, sgst_val - 3, y_end, paint);

        canvas.drawLine(xstart, y_end, xend, y_end, paint);
    }

    /**
     * Works like draw_lines for a page that also carries totals. The serial, material, quantity,
     * price and value dividers run to 285. MRP and the discount and tax sub-columns stop at 270,
     * the totals separator, so the Total row crosses them. The outer edges then extend downward to
     * frame the totals block.
     */
    public void draw_lines_total(float y) {
        canvas.drawLine(xstart, y, xstart, y_total_end, paint);//starting line

        canvas.drawLine(xm - 3, y, xm - 3, y_total_end, paint);//material

        canvas.drawLine(xmrp - 3, y, xmrp - 3, y_total_end - 15, paint);

        canvas.drawLine(xq - 3, y, xq - 3, y_total_end, paint);//qty

        canvas.drawLine(xp - 3, y, xp - 3, y_total_end, paint);//price
        canvas.drawLine(xv - 3, y, xv - 3, y_total_end, paint);//value
        canvas.drawLine(discount_rate - 3, y, discount_rate - 3, y_total_end - 15, paint);
        canvas.drawLine(cgst_rate - 3, y, cgst_rate - 3, y_total_end - 15, paint);
        canvas.drawLine(igst_rate - 3, y, igst_rate - 3, y_total_end - 15, paint);
        canvas.drawLine(sgst_rate - 3, y, sgst_rate - 3, y_total_end - 15, paint);

        canvas.drawLine(xend, y, xend, y_total_end, paint);//end line

        canvas.drawLine(discount_val - 3, y - 10, discount_val - 3, y_total_end - 15, paint);
        canvas.drawLine(igst_val - 3, y - 10, igst_val - 3, y_total_end - 15, paint);
        canvas.drawLine(cgst_val - 3, y - 10, cgst_val - 3, y_total_end - 15, paint);
        canvas.drawLine(sgst_val - 3, y - 10, sgst_val - 3, y_total_end - 15, paint);

        // The outer edges continue 40 points, from 285 to 325, enclosing the discount, coupon and
        // Amount Payable rows that total_default draws below the Total row.
        canvas.drawLine(xstart, y_total_end, xstart, y_total_end + 40, paint);
        canvas.drawLine(xend, y_total_end, xend, y_total_end + 40, paint);
    }
}
