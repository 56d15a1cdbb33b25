/*
 * Renders a sales or sale-return invoice as a multi-page A4 PDF with
 * android.graphics.pdf.PdfDocument, then prints it, shares it or hands it back to its owner,
 * depending on a global setting. createPDf drives everything. It computes the page count, draws
 * the header and column header on page 1, and writes one 18-point row per item. When a page fills,
 * it starts a new page with a fresh column header, and it places the totals block and signatures
 * on the last page. Every helper draws on the shared canvas field, so createPDf must point canvas
 * at the current page before calling them. table_header_default also replaces the shared paint
 * that the line helpers and total_default use.
 */
package zalravo.zenscale.zenorder.invoices;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfDocument.PageInfo;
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
 * Holds drawing state shared by createPDf and its helpers for one document. An instance is built
 * for either a booking or a sale_return, and the other of the two fields stays null.
 */
public class template_layout2_invoice_A4 {

    /**
     * Used for preferences, resources, starting activities, toasts, the print service and the
     * FileProvider URI.
     */
    Context c;

    /**
     * paint is the 1-point black stroke for table rules and totals lines, and table_header_default
     * replaces it on every new page. thin_Line keeps the default stroke width and draws the rule
     * under each item row.
     */
    Paint paint, thin_Line;
    /**
     * Canvas of the page being drawn. It is reassigned each time a page starts, so every helper
     * draws on the newest page.
     */
    Canvas canvas;
    /**
     * Bottom of the column lines on a full table page, where draw_lines also closes the table with
     * a horizontal rule. Item rows stay above it: the 24th row on page 1 has its rule at 282 +
     * 24*18 + 11 = 725.
     */
    int y_end = 735;
    float y_total_end = 605, xstart = 3, xend = 590, xr = 7, xm = 32, xq = 165, xmrp = 246, xp = 200, discount = 303, igst = 367, cgst = 428
            , sgst = 491 ,discount_rate = 291, igst_rate = 352, cgst_rate = 415, sgst_rate = 475, discount_val = 316, igst_val = 377,
                   cgst_val = 440, sgst_val = 500, xv = 535;
    /**
     * Font size in points for item rows and the totals block.
     */
    float text_size = 7;
    struct_printing spr;
    booking b;
    sale_return sr;
    /**
     * Content URI of the written PDF, set only after writeTo succeeds and the file exists.
     */
    Uri pdfuri;
    /**
     * Re-read from default shared preferences on every createPDf call; it decides which price
     * fills the Price column.
     */
    private boolean inclusive_tax = false;

    /**
     * Builds a template for a booking; sr stays null, so the email path calls back on the booking.
     */
    public template_layout2_invoice_A4(Context c, booking b) {
        this.c = c;
        this.b = b;
    }

    /**
     * Builds a template for a sale return; b stays null, so the email path falls through to sr.
     */
    public template_layout2_invoice_A4(Context c, sale_return sr) {
        this.c = c;
        this.sr = sr;
    }

    /**
     * Requires non-null spr, p and h, and h must return a non-null customer and agent, because
     * header_default dereferences both without checks. Each item needs a non-null name. An empty
     * lst skips the loop and gives a single page with the totals.
     */
    public void createPDf(struct_printing spr, struct_profile p, struct_booking_h h, ArrayList<struct_booking_i> lst) {

        utils g = new utils();

        this.spr = spr;

        inclusive_tax = PreferenceManager.getDefaultSharedPreferences(c.getApplicationContext())
                .getBoolean(c.getResources().getString(R.string.key_sales_inclusive_tax), false);

        // Holds a truncated item name. This local shadows the booking field b, which is why the
        // email callback below reads this.b explicitly.
        String b = "";
        int count = 0, total, last_entries;
        Log.e("size",String.valueOf(lst.size()));
        // Page count for the footer's "Page x of y". Page 1 holds 24 item rows and every later
        // page holds 34. Example: 100 items gives count = (100-24)/34 = 2 and last_entries =
        // 100-(68+24) = 8. Since 8 < 28, total = 4: page 1, two full pages, and a last page with 8
        // rows plus the totals.
        if (lst.size() > 24) {
            count = (lst.size() - 24) / 34;
            last_entries = lst.size() - ((count * 34) + 24);
            Log.e("last",String.valueOf(last_entries));
            // With 28 or more rows left on the last page, the totals block does not fit under
            // them, so one more page is counted for the totals alone.
            if (last_entries < 28) {
                total = count + 2;
            } else {
                total = count + 3;
            }
        } else if (lst.size() <= 16) {
            total = 1;             //single page
        } else {
            total = 2;
        }
        Log.e("total",String.valueOf(total));
        // On pages after the first, entries_per_page equals the rows drawn on the page, because
        // the same iteration that draws a page's first row resets it to 1. current_position 282 is
        // the bottom of the page-1 column header (252 + 30). Each row adds 18 before drawing, so
        // the first row's baseline is 300.
        int entries_per_page = 1, current_page = 1;
        float current_position = 282;

        PdfDocument document = new PdfDocument();
        // 595 x 842 points is A4 at 72 points per inch; every later page uses the same size and
        // only changes the page number.
        PageInfo pageInfo = new PageInfo.Builder(595, 842, current_page).create();      //A4 page size in points
        PdfDocument.Page page = document.startPage(pageInfo);

        canvas = page.getCanvas();

        // Runs before paint is created, which is fine because header_default uses only its own
        // Paint objects.
        header_default(spr, p, h);

        paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(Color.BLACK);

        thin_Line = new Paint();
        thin_Line.setColor(Color.BLACK);

        // Draws the column header band from 252 to 282, directly under the customer block, which
        // ends near 235.
        table_header_default(252);
        for (int i = 0; i < lst.size(); i++) {

            Log.d("mrp", "createPDf: "+lst.get(i).getMrp());

            // The increment comes before the page checks, so the checks see the count that
            // includes the row about to be drawn.
            entries_per_page++;

            //entries on first page
            if (current_page == 1) {
                Log.e("f_page_entries", "24/" + String.valueOf(i));
                // Index 24 is the 25th item, so page 1 holds indices 0 to 23. The column lines and
                // footer are drawn before finishPage because the canvas belongs to the page being
                // finished.
                if (i == 24) {
                    draw_lines(282);
                    footer_default(spr, current_page, total);
                    document.finishPage(page);

                    current_page = 2;
                    entries_per_page = 1;

                    PageInfo pageInfo2 = new PageInfo.Builder(595, 842, current_page).create();      //A4 page size in points
                    page = document.startPage(pageInfo2);

                    canvas = page.getCanvas();

                    // The header on later pages spans 50 to 80, so after the reset to 80 the next
                    // row lands at 98.
                    table_header_default(50);

                    current_position = 80;

                }
            }
            //entries on following pages
            else if (current_page >= 2) {
                // Reaching 35 means 34 rows are already on the page, with baselines from 98 to 80
                // + 34*18 = 692 and the last row rule at 703, above y_end.
                if (entries_per_page == 35) {                                    //current page is full, start a new one
                    draw_lines(80);
                    footer_default(spr, current_page, total);
                    current_page++;
                    document.finishPage(page);

                    PageInfo pageInfo2 = new PageInfo.Builder(595, 842, current_page).create();      //A4 page size in points
                    page = document.startPage(pageInfo2);

                    canvas = page.getCanvas();


                    table_header_default(50);

                    entries_per_page = 1;

                    current_position = 80;

                }
            }

            // Each row takes 18 points. The name sits on the baseline, the bracketed IMEI 8 points
            // lower, and the thin row rule 11 points lower.
            current_position = current_position + 18;

            Paint sr_no = new Paint();
            sr_no.setColor(Color.BLACK);
            sr_no.setTextSize(text_size);
            sr_no.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            // The serial number comes from the list index, so numbering continues across pages
            // rather than restarting.
            canvas.drawText(String.valueOf(i + 1), xr, current_position, sr_no);

            Paint qty = new Paint();
            qty.setColor(Color.BLACK);
            qty.setTextSize(text_size);
            qty.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            canvas.drawText(String.valueOf(g.get_qty_format(lst.get(i).getQty())), xq, current_position, qty);

            Paint price = new Paint();
            price.setColor(Color.BLACK);
            price.setTextSize(text_size);
            price.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            // With inclusive tax, a positive base price is shown; a base price of 0 or less falls
            // back to getPrice. Without inclusive tax, getPrice is always shown.
            if (inclusive_tax) {
                if (lst.get(i).getBase_price() > 0) {
                    canvas.drawText(String.valueOf(new utils().get_currency_format(lst.get(i).getBase_price())), xp, current_position, price);
                } else {
                    canvas.drawText(String.valueOf(new utils().get_currency_format(lst.get(i).getPrice())), xp, current_position, price);
                }
            } else {
                canvas.drawText(String.valueOf(new utils().get_currency_format(lst.get(i).getPrice())), xp, current_position, price);
            }

            Paint mrp = new Paint();
            mrp.setColor(Color.BLACK);
            mrp.setTextSize(text_size);
            mrp.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            canvas.drawText(String.valueOf(g.get_currency_format(lst.get(i).getMrp())), xmrp, current_position, mrp);

            Paint value2 = new Paint();
            value2.setColor(Color.BLACK);
            value2.setTextSize(text_size);
            value2.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            // The net value goes through String.valueOf directly, without the currency formatting
            // used for Price and MRP.
            canvas.drawText(String.valueOf(lst.get(i).getNet_value()), xv, current_position, value2);

            Log.e("page_no", current_page+"");

            // The HSN code is appended in parentheses only when it is non-null. In both branches a
            // name longer than 24 characters is cut by substring(0, 23); for example, a
            // 30-character name keeps its first 23 characters before "(HSN)".
            if (lst.get(i).getHsn_code() != null) {
                if (lst.get(i).getName().length() > 24) {
                    b = lst.get(i).getName().substring(0, 23);

                    Paint material = new Paint();
                    material.setColor(Color.BLACK);
                    material.setTextSize(text_size);
                    material.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(b+"("+lst.get(i).getHsn_code()+")", xm, current_position, material);
                    canvas.drawText("[ "+lst.get(i).getItem_imei()+" ]", xm, current_position+8, material);
                    canvas.drawLine(xstart, current_position + 11, xend, current_position + 11, thin_Line);
                } else {
                    Paint material = new Paint();
                    material.setColor(Color.BLACK);
                    material.setTextSize(text_size);
                    material.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(lst.get(i).getName()+"("+lst.get(i).getHsn_code()+")", xm, current_position, material);
                    canvas.drawText("[ "+lst.get(i).getItem_imei()+" ]", xm, current_position+8, material);
                    canvas.drawLine(xstart, current_position + 11, xend, current_position + 11, thin_Line);
                }
            } else {
                if (lst.get(i).getName().length() > 24) {
                    b = lst.get(i).getName().substring(0, 23);

                    Paint material = new Paint();
                    material.setColor(Color.BLACK);
                    material.setTextSize(text_size);
                    material.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(b, xm, current_position, material);
                    canvas.drawText("[ "+lst.get(i).getItem_imei()+" ]", xm, current_position+8, material);
                    canvas.drawLine(xstart, current_position + 11, xend, current_position + 11, thin_Line);
                } else {

                    Paint material = new Paint();
                    material.setColor(Color.BLACK);
                    material.setTextSize(text_size);
                    material.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(lst.get(i).getName(), xm, current_position, material);
                    canvas.drawText("[ "+lst.get(i).getItem_imei()+" ]", xm, current_position+8, material);
                    canvas.drawLine(xstart, current_position + 11, xend, current_position + 11, thin_Line);
                }
            }

            // discount
            if (lst.get(i).getDiscount_key() != null) {
                Paint dis = new Paint();
                dis.setColor(Color.BLACK);
                dis.setTextSize(text_size);
                dis.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(String.valueOf(lst.get(i).getDiscount_rate()), discount_rate, current_position, dis);
                dis = new Paint();
                dis.setColor(Color.BLACK);
                dis.setTextSize(text_size);
                dis.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(String.valueOf(g.get_currency_format(lst.get(i).getDiscount_value())), discount_val, current_position, dis);

            } else {
                Paint dis = new Paint();
                dis.setColor(Color.BLACK);
                dis.setTextSize(text_size);
                dis.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", discount_rate, current_position, dis);

                dis = new Paint();
                dis.setColor(Color.BLACK);
                dis.setTextSize(text_size);
                dis.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", discount_val, current_position, dis);

            }

            //tax
            if (lst.get(i).getTax() != 0 && lst.get(i).getTax_entries() != null) {
                for (struct_tax_entries ste : lst.get(i).getTax_entries()) {
                    if (ste.getType().equals("IGST")) {
                        Paint d = new Paint();
                        d.setColor(Color.BLACK);
                        d.setTextSize(text_size);
                        d.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf(lst.get(i).getTax_struct().getRate()), igst_rate, current_position, d);
                        d = new Paint();
                        d.setColor(Color.BLACK);
                        d.setTextSize(text_size);
                        d.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf(g.get_currency_format(ste.getValue())), igst_val, current_position, d);

                    } else if (ste.getType().equals("CGST")) {
                        Paint d = new Paint();
                        d.setColor(Color.BLACK);
                        d.setTextSize(text_size);
                        d.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        // CGST and SGST each show half the item rate as a float; a rate of 18
                        // prints 9.0 in both columns, and a rate of 5 prints 2.5.
                        canvas.drawText(String.valueOf(lst.get(i).getTax_struct().getRate() / 2f), cgst_rate, current_position, d);
                        d = new Paint();
                        d.setColor(Color.BLACK);
                        d.setTextSize(text_size);
                        d.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf(g.get_currency_format(ste.getValue())), cgst_val, current_position, d);

                    } else if (ste.getType().equals("SGST")) {
                        Paint d = new Paint();
                        d.setColor(Color.BLACK);
                        d.setTextSize(text_size);
                        d.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf(String.valueOf(lst.get(i).getTax_struct().getRate() / 2f)), sgst_rate, current_position, d);
                        d = new Paint();
                        d.setColor(Color.BLACK);
                        d.setTextSize(text_size);
                        d.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf(g.get_currency_format(ste.getValue())), sgst_val, current_position, d);

                    }
                }
            } else {
                // With no tax, a single space goes into every tax cell, which leaves all six cells
                // visually empty.
                Paint t = new Paint();
                t.setColor(Color.BLACK);
                t.setTextSize(text_size);
                t.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", igst_rate, current_position, t);
                t = new Paint();
                t.setColor(Color.BLACK);
                t.setTextSize(text_size);
                t.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", igst_val, current_position, t);
                t = new Paint();
                t.setColor(Color.BLACK);
                t.setTextSize(text_size);
                t.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", cgst_rate, current_position, t);
                t = new Paint();
                t.setColor(Color.BLACK);
                t.setTextSize(text_size);
                t.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", cgst_val, current_position, t);
                t = new Paint();
                t.setColor(Color.BLACK);
                t.setTextSize(text_size);
                t.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", sgst_rate, current_position, t);
                t = new Paint();
                t.setColor(Color.BLACK);
                t.setTextSize(text_size);
                t.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(" ", sgst_val, current_position, t);

            }
        }

        //all entries written, now adding the totals
        if (current_page == 1) {                   //if page is first
            // With at most 16 rows, the last row rule is at 282 + 16*18 + 11 = 581, above the 590
            // rule that opens the totals block on this same page.
            if (lst.size() <= 16) {       //totals fit on the first page
                // The 590 rule and the 606 rule frame the Total row drawn at 600. draw_lines_total
                // stretches the columns from the header bottom at 282 down to 605.
                canvas.drawLine(xstart, 590, xend, 590, paint);
                draw_lines_total(282);

                total_default(600, h);

                canvas.drawLine(xstart, 606, xend, 606, paint);

                footer_default(spr, current_page, total);

                // Signatures start at 670: the names sit at 680 and the signature lines at 740,
                // clear of the footer text starting at 775.
                sign_default(p, 670);

            } else {                       //more than 16 entries then the totals go on a new page
                // For 17 to 24 rows, page 1 gets full-height column lines and its footer. The
                // totals then go on a fresh page under an empty column header with no item rows.
                draw_lines(282);

                footer_default(spr, current_page, total);

                current_page++;
                document.finishPage(page);

                PageInfo pageInfo2 = new PageInfo.Builder(595, 842, current_page).create();      //A4 page size in points
                page = document.startPage(pageInfo2);

                canvas = page.getCanvas();


                table_header_default(50);

                // Draws the empty column body from the header bottom at 80 down to the totals
                // area, so the totals page still shows the table frame.
                draw_lines_total(80);
                canvas.drawLine(xstart, 590, xend, 590, paint);
                total_default(600, h);
                canvas.drawLine(xstart, 606, xend, 606, paint);
                sign_default(p, 670);

            }


        } else if (current_page >= 2) {
            // On a later page, rows from the 28th on would overlap the totals area (98 + 27*18 =
            // 584, rule at 595 > 590). Past 27 rows, the totals move to a new page, which matches the
            // page count at the top.
            if (entries_per_page > 27) {
                // This closes the full page the same way the loop does when a page fills.
                draw_lines(80);

                footer_default(spr, current_page, total);

                current_page++;
                document.finishPage(page);

                PageInfo pageInfo2 = new PageInfo.Builder(595, 842, current_page).create();      //A4 page size in points
                page = document.startPage(pageInfo2);

                canvas = page.getCanvas();


                table_header_default(50);

                draw_lines_total(80);

                canvas.drawLine(xstart, 590, xend, 590, paint);


                total_default(600, h);

                canvas.drawLine(xstart, 606, xend, 606, paint);

                sign_default(p, 670);

            } else {
                // With at most 27 rows, the last row rule is at most 80 + 27*18 + 11 = 577, so the
                // totals block fits under the rows on this page.
                canvas.drawLine(xstart, 590, xend, 590, paint);
                draw_lines_total(80);
                total_default(600, h);
                canvas.drawLine(xstart, 606, xend, 606, paint);

                footer_default(spr, current_page, total);

                sign_default(p, 670);
            }
        }

        // Gives the final page its footer. The overflow branches above draw a footer only on the
        // page they close, not on the new totals page.
        footer_default(spr, current_page, total);//FOOTER

        document.finishPage(page);

        // The file is written at the root of external storage under a fixed name, so each call
        // replaces the previous invoice file.
        String targetPdf = Environment.getExternalStorageDirectory()+ "/" + "sales_invoice" + ".pdf";
        File filePath = new File(targetPdf);

        try {
            // A failure in writeTo raises IOException, which the catch below reports with a toast
            // after printing the stack trace.
            document.writeTo(new FileOutputStream(filePath));

            if (filePath.exists()) {
                // getUriForFile needs a FileProvider declared for the package name plus
                // ".provider". The URI lets other apps read the file without a raw file path.
                pdfuri = FileProvider.getUriForFile(
                        c,
                        c.getApplicationContext().getPackageName() + ".provider",
                        filePath);

                // const_pdf_source is a shared static that chooses printing, sharing or email. If
                // it matches none of them, the file is only written and "Done" is shown.
                if (constants.const_pdf_source == constants.const_pdf_to_print) {

                    // On API 19 and below, the PDF is opened in a viewer activity with read
                    // permission on the content URI instead of going to the print service.
                    if (Build.VERSION.SDK_INT <= 19) {

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(pdfuri, "application/pdf");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        c.startActivity(intent);
                    } else if (Build.VERSION.SDK_INT > 19) {
                        try {
                            PrintManager printManager = (PrintManager) c.getSystemService(Context.PRINT_SERVICE);
                            String jobName = c.getString(R.string.app_name) + " Document";
                            PrintAttributes attributes = new PrintAttributes.Builder()
                                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                                    .build();
                            // The adapter receives the same file name written above, and the job
                            // requests ISO A4 media to match the 595 x 842 page size.
                            printManager.print(jobName, new MyPrintDocumentAdapter_sales(c,"sales_invoice.pdf"), attributes);
                            document.close();

                        } catch (ActivityNotFoundException anfe) {

                        }
                    }
                } else if (constants.const_pdf_source == constants.const_pdf_to_whatsapp) {
                    // The share intent carries the content URI in EXTRA_STREAM, so the receiving
                    // app reads the file through the provider rather than through a path.
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("application/pdf");
                    share.putExtra(Intent.EXTRA_STREAM, pdfuri);
                    // Restricting the share intent to WhatsApp means startActivity fails when
                    // WhatsApp is not installed, which is caught below.
                    share.setPackage("com.whatsapp");
                    try {
                        c.startActivity(share);
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(c, "No app found to share the file.", Toast.LENGTH_LONG).show();
                    }
                } else if (constants.const_pdf_source == constants.const_pdf_to_email) {
                    // The email path calls back on whichever owner created this template.
                    (this.b != null ? this.b : sr).file_generated(pdfuri, filePath);
                }
            } else {
                // Reached when writeTo returns but the file is not found at the target path; no
                // URI is built and no output action runs.
                Toast.makeText(c.getApplicationContext(), "File path is incorrect.", Toast.LENGTH_LONG).show();
            }

            // Shown whenever writeTo did not throw, including after the missing-file toast and
            // after starting a print or share.
            Toast.makeText(c, "Done", Toast.LENGTH_LONG).show();
        } catch (IOException e) {

            e.printStackTrace();
            Toast.makeText(c, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }


        document.close();

    }

    /**
     * Draws the top of page 1. The document title goes at the left, the company block runs down x
     * = 300 from y 30, and title, document number, date, customer, remarks and agent fill the band
     * from y 170 to 235.
     */
    public void header_default(struct_printing spr, struct_profile p, struct_booking_h h) {

        Paint white = new Paint();
        white.setColor(Color.WHITE);
        // Paints the top 115-point band white before any header text is drawn.
        canvas.drawRect(0, 0, 595f, 115f, white);

        Paint name = new Paint();
        name.setColor(Color.BLACK);
        name.setTextSize(20);
        name.setTypeface(Typeface.create("monospace", Typeface.BOLD));
        // Uses the configured header when it is non-empty; otherwise "Sales Invoice" is printed.
        if (spr.getHeader() != null && spr.getHeader().length() > 0) {
            canvas.drawText(spr.getHeader(), xstart, 65, name);
        } else {
            canvas.drawText("Sales Invoice", xstart, 65, name);
        }

        Paint add = new Paint();
        add.setColor(Color.BLACK);
        add.setTextSize(12);
        add.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));


        canvas.drawText(p.getCompanyName(), 300, 30, add);
        String address = "";

        add = new Paint();
        add.setColor(Color.BLACK);
        add.setTextSize(10);
        add.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));

        if (p.getAddLine1() != null && p.getAddLine1().length() > 0) {
            address = address + p.getAddLine1();

        }

        if (p.getAddLine2() != null && p.getAddLine2().length() > 0) {
            if (address.length() > 0) {
                address = address + "," + p.getAddLine2();
            } else {
                address = p.getAddLine2();
            }

        }

        if (p.getAddLine3() != null && p.getAddLine3().length() > 0) {
            if (address.length() > 0) {
                address = address + "," + p.getAddLine3();
            } else {
                address = p.getAddLine3();
            }

        }

        canvas.drawText(address, 300, 45, add);

        add = new Paint();
        add.setColor(Color.BLACK);
        add.setTextSize(10);
        add.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        String address2 = "";


        // City, state and zip are joined the same way, with a bare comma, so an empty state gives
        // "City,Zip".
        if (p.getCity() != null && p.getCity().length() > 0) {
            address2 = address2 + p.getCity();
        }
        if (p.getState() != null && p.getState().length() > 0) {
            if (address2.length() > 0) {
                address2 = address2 + "," + p.getState();
            } else {
                address2 = p.getState();
            }

        }
        if (p.getZip() != null && p.getZip().length() > 0) {
            if (address2.length() > 0) {
                address2 = address2 + "," + p.getZip();
            } else {
                address2 = p.getZip();
            }

        }
        canvas.drawText(address2, 300, 60, add);


        add = new Paint();
        add.setColor(Color.BLACK);
        add.setTextSize(8);
        // The GSTIN line is drawn only when present, at size 8 in the default typeface.
        if (p.getGstin() != null && p.getGstin().length() > 0) {
            canvas.drawText("GSTIN : " + p.getGstin(), 300, 75, add);

        }
        add = new Paint();
        add.setColor(Color.BLACK);
        add.setTextSize(10);
        add.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        canvas.drawText("Email: " + p.getEmail(), 300, 90, add);

        add = new Paint();
        add.setColor(Color.BLACK);
        add.setTextSize(10);
        add.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        canvas.drawText("Mobile: " + p.getPhone(), 300, 105, add);
        add = new Paint();
        add.setColor(Color.BLACK);
        add.setTextSize(10);
        add.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        canvas.drawText("Remarks: " + h.getRemarks(), 300, 115, add);

        add = new Paint();
        add.setColor(Color.BLACK);
        add.setTextSize(10);
        //bank details are split over up to three lines and cut at 150 characters

        if (p.getBank_details() != null && p.getBank_details().length() > 150) {
            String b = p.getBank_details().substring(0, 50);
            canvas.drawText("Bank Details: " + b, 300, 125, add);
            b = p.getBank_details().substring(50, 100);
            canvas.drawText(b, 300, 135, add);
            b = p.getBank_details().substring(100, 150);
            canvas.drawText(b + "...", 300, 145, add);
        } else if (p.getBank_details() != null && p.getBank_details().length() > 100) {
            String b = p.getBank_details().substring(0, 50);
            canvas.drawText("Bank Details: " + b, 300, 125, add);
            b = p.getBank_details().substring(50, 100);
            canvas.drawText(b + "...", 300, 135, add);
        }


        Paint to = new Paint();
        to.setColor(Color.BLACK);
        to.setTextSize(14f);
        to.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        // Falls back to the literal "Title " when no title is configured.
        if (spr.getTitle() != null && spr.getTitle().length() > 0) {
            canvas.drawText(spr.getTitle(), 230, 170, to);
        } else {
            canvas.drawText("Title ", 230, 170, to);
        }


        to = new Paint();
        to.setColor(Color.BLACK);
        to.setTextSize(10);
        to.setTypeface(Typeface.create("sans-serif-condensed ", Typeface.NORMAL));

        // Prints the document number under the title at y 185, in the same column.
        canvas.drawText(h.getLocal_doc(), 230, 185, to);

        to = new Paint();
        to.setColor(Color.BLACK);
        to.setTextSize(14f);
        to.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));

        canvas.drawText("Date: ", 350, 170, to);
        Paint ca = new Paint();
        ca.setColor(Color.BLACK);
        ca.setTextSize(10);
        ca.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));

        // Formats the header's millisecond timestamp through utils and places it under the "Date:"
        // label.
        String str = new utils().get_date_from_ms(h.getDateinms());
        canvas.drawText(str, 350, 185, ca);


        ca = new Paint();
        ca.setColor(Color.BLACK);
        ca.setTextSize(14f);
        ca.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        canvas.drawText("Customer Details ", xstart, 170, ca);


        ca = new Paint();
        ca.setColor(Color.BLACK);
        ca.setTextSize(10);
        ca.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));

        canvas.drawText("Client: ", xstart, 185, ca);
        ca = new Paint();
        ca.setColor(Color.BLACK);
        ca.setTextSize(10);
        ca.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        // getCustomer() is dereferenced without a null check here and in the lines below, so every
        // header must carry a customer.
        canvas.drawText(h.getCustomer().getName(), xstart + 40, 185, ca);

        ca = new Paint();
        ca.setColor(Color.BLACK);
        ca.setTextSize(10);
        ca.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        canvas.drawText("Number: " + h.getCustomer().getMobile(), xstart + 40, 195, ca);

        ca = new Paint();
        ca.setColor(Color.BLACK);
        ca.setTextSize(10);
        ca.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        if (h.getCustomer().getAddress() != null && h.getCustomer().getAddress().length() > 0) {
            // Any exception while drawing the address is printed, and the rest of the header is
            // still drawn.
            try {
                // Addresses longer than 40 characters are split into two lines at index 40.
                if (h.getCustomer().getAddress().length() > 40) {
                    String st1 = h.getCustomer().getAddress().substring(0, 40);
                    String st2 = h.getCustomer().getAddress().substring(40, h.getCustomer().getAddress().length());
                    canvas.drawText(st1, xstart + 40, 205, ca);
                    canvas.drawText(st2, xstart + 40, 215, ca);
                } else {
                    canvas.drawText(h.getCustomer().getAddress(), xstart + 40, 205, ca);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }


        // The customer's city, state and country are joined with ", " (comma and space), unlike
        // the company lines, and the result is drawn only if at least one part is present.
        String address3 = "";
        if (h.getCustomer().getCity() != null && h.getCustomer().getCity().length() > 0) {
            address3 = address3 + h.getCustomer().getCity();
        }

        if (h.getCustomer().getState() != null && h.getCustomer().getState().length() > 0) {
            if (address3.length() > 0) {
                address3 = address3 + ", " + h.getCustomer().getState();
            } else {
                address3 = h.getCustomer().getState();

            }

        }
        if (h.getCustomer().getCountry() != null && h.getCustomer().getCountry().length() > 0) {
            if (address3.length() > 0) {
                address3 = address3 + ", " + h.getCustomer().getCountry();
            } else {
                address3 = h.getCustomer().getCountry();
            }

        }
        if (address3.length() > 0) {
            canvas.drawText(address3, xstart + 40, 225, ca);

        }
        ca = new Paint();
        ca.setColor(Color.BLACK);
        ca.setTextSize(10);
        ca.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        if (h.getCustomer().getGstn_no() != null && h.getCustomer().getGstn_no().length() > 0) {
            canvas.drawText("GSTIN : " + h.getCustomer().getGstn_no(), xstart + 40, 235, ca);
        }

        // The remarks block in the middle column is drawn only when remarks are non-null.
        if (h.getRemarks() != null) {
            add = new Paint();
            add.setColor(Color.BLACK);
            add.setTextSize(14f);
            add.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
            canvas.drawText("Remarks: ", 240, 220, add);

            add = new Paint();
            add.setColor(Color.BLACK);
            add.setTextSize(10f);
            add.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
            String ot = h.getRemarks();
            canvas.drawText(ot, 240, 230, add);
        }


        // The agent column is drawn only when the agent's name is non-empty; getAgent() itself
        // must be non-null.
        if (h.getAgent().getName() != null && h.getAgent().getName().length() > 0) {
            ca = new Paint();
            ca.setColor(Color.BLACK);
            ca.setTextSize(14);
            ca.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
            canvas.drawText("Agent ", 450, 170, ca);


            ca = new Paint();
            ca.setColor(Color.BLACK);
            ca.setTextSize(10);
            ca.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
            canvas.drawText(h.getAgent().getName(), 450, 185, ca);
        }
    }

    /**
     * Draws a 30-point column header band whose top is at current_position. Starting at 252, the
     * top rule is at 252, group labels at 265, the split rule at 269, column titles at 272,
     * sub-labels at 279 and the bottom rule at 282, where rows and column lines begin.
     */
    public void table_header_default(float current_position) {

        // Replacing the shared paint here means draw_lines, draw_lines_total and total_default use
        // this 1-point stroke on every page that has a column header.
        paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(Color.BLACK);
        float new_position = current_position;
        Paint p = new Paint();
        p.setColor(Color.BLACK);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(1);

        canvas.drawLine(xstart, new_position, xend, new_position, p);

        //column separators
        canvas.drawLine(xstart, new_position, xstart, new_position + 30, paint);
        canvas.drawLine(xm - 3f, new_position, xm - 3f, new_position + 30f, paint);
        canvas.drawLine(xmrp - 3f, new_position, xmrp - 3f, new_position + 30f, paint);
        canvas.drawLine(xq - 3f, new_position, xq - 3f, new_position + 30f, paint);

        canvas.drawLine(xp - 3f, new_position, xp - 3f, new_position + 30f, paint);

        canvas.drawLine(xv - 3f, new_position, xv - 3f, new_position + 30f, paint);
        canvas.drawLine(discount_rate - 3f, new_position, discount_rate - 3f, new_position + 30f, paint);

        canvas.drawLine(cgst_rate - 3f, new_position, cgst_rate - 3f, new_position + 30f, paint);

        canvas.drawLine(igst_rate - 3f, new_position, igst_rate - 3f, new_position + 30f, paint);

        canvas.drawLine(sgst_rate - 3f, new_position, sgst_rate - 3f, new_position + 30f, paint);
        //end

        canvas.drawLine(xend, new_position, xend, new_position + 30, paint);

        //titles

        Paint ti = new Paint();
        ti.setColor(Color.BLACK);
        ti.setTextSize(10);
        ti.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        new_position = new_position + 20f;            //next 20 pixel lower
        canvas.drawText("Sr", xr, new_position, ti);

        ti = new Paint();
        ti.setColor(Color.BLACK);
        ti.setTextSize(10);
        ti.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Material", xm, new_position, ti);


        ti = new Paint();
        ti.setColor(Color.BLACK);
        ti.setTextSize(10);
        ti.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Qty", xq, new_position, ti);
        ti = new Paint();
        ti.setColor(Color.BLACK);
        ti.setTextSize(10);
        ti.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("MRP", xmrp, new_position, ti);

        ti = new Paint();
        ti.setColor(Color.BLACK);
        ti.setTextSize(10);
        ti.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Price", xp, new_position, ti);

        ti = new Paint();
        ti.setColor(Color.BLACK);
        ti.setTextSize(10);
        ti.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", xv, new_position, ti);


        //discount group
        ti = new Paint();
        ti.setColor(Color.BLACK);
        ti.setTextSize(8);
        ti.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Discount", discount, new_position - 7f, ti);

        ti = new Paint();
        ti.setColor(Color.BLACK);
        ti.setTextSize(7);
        ti.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Rate", discount_rate, new_position + 7f, ti);

        ti = new Paint();
        ti.setColor(Color.BLACK);
        ti.setTextSize(7);
        ti.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", discount_val, new_position + 7f, ti);


        // Splits the "Discount" group label from its Rate and Value sub-labels, running from the
        // discount rate column to the start of the IGST group.
        canvas.drawLine(discount_rate - 3f, new_position - 3f, igst_rate - 3f, new_position - 3f, paint);

        canvas.drawLine(discount_val - 3f, new_position - 3f, discount_val - 3f, new_position + 10, paint);


        //IGST group
        ti = new Paint();
        ti.setColor(Color.BLACK);
        ti.setTextSize(8);
        ti.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("IGST", igst, new_position - 7f, ti);
        ti = new Paint();
        ti.setColor(Color.BLACK);
        ti.setTextSize(7);
        ti.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Rate", igst_rate, new_position + 7f, ti);
        ti = new Paint();
        ti.setColor(Color.BLACK);
        ti.setTextSize(7);
        ti.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", igst_val, new_position + 7f, ti);
        canvas.drawLine(igst_rate - 3f, new_position - 3f, cgst_rate - 3f, new_position - 3f, paint);
        canvas.drawLine(igst_val - 3f, new_position - 3f, igst_val - 3f, new_position + 10, paint);

        //CGST group
        ti = new Paint();
        ti.setColor(Color.BLACK);
        ti.setTextSize(8);
        ti.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("CGST", cgst, new_position - 7f, ti);
        ti = new Paint();
        ti.setColor(Color.BLACK);
        ti.setTextSize(7);
        ti.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Rate", cgst_rate, new_position + 7f, ti);
        ti = new Paint();
        ti.setColor(Color.BLACK);
        ti.setTextSize(7);
        ti.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", cgst_val, new_position + 7f, ti);
        canvas.drawLine(cgst_rate - 3f, new_position - 3f, sgst_rate - 3f, new_position - 3f, paint);
        canvas.drawLine(cgst_val - 3f, new_position - 3f, cgst_val - 3f, new_position + 10, paint);

        //SGST group
        ti = new Paint();
        ti.setColor(Color.BLACK);
        ti.setTextSize(8);
        ti.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("SGST", sgst, new_position - 7f, ti);
        ti = new Paint();
        ti.setColor(Color.BLACK);
        ti.setTextSize(7);
        ti.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Rate", sgst_rate, new_position + 7f, ti);
        ti = new Paint();
        ti.setColor(Color.BLACK);
        ti.setTextSize(7);
        ti.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", sgst_val, new_position + 7f, ti);

        canvas.drawLine(sgst_rate - 3f, new_position - 3f, xv - 3, new_position - 3f, paint);
        canvas.drawLine(sgst_val - 3f, new_position - 3f, sgst_val - 3f, new_position + 10, paint);

        // This bottom rule at current_position + 30 is the y value createPDf passes to draw_lines
        // and draw_lines_total, so the column lines join the header.
        canvas.drawLine(xstart, new_position + 10, xend, new_position + 10, paint);

    }

    /**
     * Draws the footer band from 775 to 820 on the current canvas. The page label concatenates
     * without a space, giving for example "Page2 of 3".
     */
    public void footer_default(struct_printing spr, int current_page, int total) {

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);

        Paint p = new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(8);
        p.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Page" + String.valueOf(current_page) + " of " + String.valueOf(total), 520, 820, p);

        p = new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(10);
        p.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        p.setTextAlign(Align.CENTER);

        if (spr.getFooter_title() != null && spr.getFooter_title().length() > 0) {
            // getWidth() returns an int, so the center is 595 / 2 = 297 with integer division. An
            // empty or null footer title prints "Footer Title".
            canvas.drawText(spr.getFooter_title(), canvas.getWidth() / 2, 775, p);
        } else {
            canvas.drawText("Footer Title", canvas.getWidth() / 2, 775, p);
        }
        p = new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(10);
        p.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Note: ", xstart, 790, p);
        p = new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(10);
        p.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        // The fallback text appears only for a null note; an empty note draws nothing after
        // "Note:".
        if (spr.getFooter_note() != null) {
            canvas.drawText(spr.getFooter_note(), xstart + 35, 790, p);
        } else {
            canvas.drawText("Footer Text", xstart + 35, 790, p);
        }

        canvas.drawLine(xstart, 800, xend, 800, paint);

        p = new Paint();
        p.setColor(Color.BLACK);
        p.setTextAlign(Align.CENTER);
        p.setTextSize(14);
        p.setTypeface(Typeface.create("Arial", Typeface.ITALIC));
        canvas.drawText("Thank you", canvas.getWidth() / 2, 815, p);

    }

    /**
     * Lays out the totals rows from Y. For Y = 600, Total is at 600, the discount at 615, the
     * coupon at 625, a rule at 631, Amount Payable at 640 and a rule at 646.
     */
    public void total_default(float Y, struct_booking_h h) {

        utils g = new utils();
        Paint z = new Paint();
        z.setColor(Color.BLACK);
        z.setTextSize(text_size);
        z.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Total ", xm, Y, z);

        Paint qty = new Paint();
        qty.setColor(Color.BLACK);
        qty.setTextSize(text_size);
        qty.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText(String.valueOf(h.getQty()), xq, Y, qty);

        Paint value2 = new Paint();
        value2.setColor(Color.BLACK);
        value2.setTextSize(text_size);
        value2.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        //value before discounts
        canvas.drawText(String.valueOf(g.get_currency_format(h.getValue() + h.getDiscount_value() + h.getDiscount_coupon_value())), xv, Y, value2);

        Y = Y + 15;

        // The discount row appears only when the discount value is positive, and its label shows
        // the percentage only when the rate is also positive.
        if (h.getDiscount_value() > 0) {
            if (h.getDiscount_rate() > 0) {
                Paint z2 = new Paint();
                z2.setColor(Color.BLACK);
                z2.setTextSize(text_size);
                z2.setTypeface(Typeface.create("Arial", Typeface.BOLD));
                canvas.drawText("Discount (" + h.getDiscount_rate() + "%)", xm, Y, z2);
            } else {
                Paint z4 = new Paint();
                z4.setColor(Color.BLACK);
                z4.setTextSize(text_size);
                z4.setTypeface(Typeface.create("Arial", Typeface.BOLD));
                canvas.drawText("Discount", xm, Y, z4);
            }

            Paint source = new Paint();
            source.setColor(Color.BLACK);
            source.setTextSize(text_size);
            source.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            canvas.drawText("(-)" + String.valueOf(g.get_currency_format(h.getDiscount_value())), xv, Y, source);
        }

        // Y advances whether or not the discount row was drawn, so the coupon and payable rows
        // keep fixed positions.
        Y = Y + 10;


        // The coupon row is keyed on the coupon rate, not the coupon value.
        if (h.getDiscount_coupon_rate() > 0) {
            //discount coupon
            Paint coupon = new Paint();
            coupon.setColor(Color.BLACK);
            coupon.setTextSize(text_size);
            coupon.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            canvas.drawText("Discount Coupon (" + h.getDiscount_coupon_rate() + "%)", xm, Y, coupon);

            coupon = new Paint();
            coupon.setColor(Color.BLACK);
            coupon.setTextSize(text_size);
            coupon.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            canvas.drawText("(-)" + String.valueOf(g.get_currency_format(h.getDiscount_coupon_value())), xv, Y, coupon);
        }

        canvas.drawLine(xstart, Y + 6, xend, Y + 6, paint);

        Y = Y + 15;


        Paint amt = new Paint();
        amt.setColor(Color.BLACK);
        amt.setTextSize(text_size);
        amt.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Amount Payable ", xm, Y, amt);

        amt = new Paint();
        amt.setColor(Color.BLACK);
        amt.setTextSize(text_size);
        amt.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // Amount Payable is the header value itself, the figure left after both discounts, with no
        // further arithmetic here.
        canvas.drawText(String.valueOf(g.get_currency_format(h.getValue())), xv, Y, amt);

        canvas.drawLine(xstart, Y + 6, xend, Y + 6, paint);

    }

    public void sign_default(struct_profile p, float position) {

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);

        Paint sign = new Paint();
        sign.setColor(Color.BLACK);
        sign.setTextSize(10);
        sign.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText(p.getCompanyName(), xstart, position + 10, sign);
        canvas.drawLine(xstart, position + 70, xstart + 150, position + 70, paint);
        sign = new Paint();
        sign.setColor(Color.BLACK);
        sign.setTextSize(10);
        sign.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Buyer's Signature", xend - 150, position + 10, sign);
        canvas.drawLine(xend - 150, position + 70, xend, position + 70, paint);


    }

    /**
     * Extends every column separator from current_position to y_end and closes the table. It uses
     * the shared paint, so table_header_default or createPDf must have set it first.
     */
    public void draw_lines(float current_position) {

        canvas.drawLine(xstart, current_position, xstart, y_end, paint);

        canvas.drawLine(xm - 3, current_position, xm - 3, y_end, paint);
        canvas.drawLine(xmrp - 3, current_position, xmrp - 3, y_end, paint);
        canvas.drawLine(xq - 3, current_position, xq - 3, y_end, paint);
        canvas.drawLine(xp - 3, current_position, xp - 3, y_end, paint);

        canvas.drawLine(xv - 3, current_position, xv - 3, y_end, paint);

        canvas.drawLine(discount_rate - 3, current_position, discount_rate - 3, y_end, paint);

        canvas.drawLine(cgst_rate - 3, current_position, cgst_rate - 3, y_end, paint);

        canvas.drawLine(igst_rate - 3, current_position, igst_rate - 3, y_end, paint);
        canvas.drawLine(sgst_rate - 3, current_position, sgst_rate - 3, y_end, paint);
        //end

        canvas.drawLine(xend, current_position, xend, y_end, paint);

        //separators between rate and value columns
        canvas.drawLine(discount_val - 3, current_position - 10, discount_val - 3, y_end, paint);
        canvas.drawLine(igst_val - 3, current_position - 10, igst_val - 3, y_end, paint);
        canvas.drawLine(cgst_val - 3, current_position - 10, cgst_val - 3, y_end, paint);
        canvas.drawLine(sgst_val - 3, current_position - 10, sgst_val - 3, y_end, paint);

        canvas.drawLine(xstart, y_end, xend, y_end, paint);

    }

    /**
     * Draws the columns on a totals page. The MRP, discount and tax separators stop at 590, while
     * the outer edges and the Material, Qty, Price and Value separators reach 605, which leaves
     * the Total row between 590 and 605 with fewer dividers.
     */
    public void draw_lines_total(float current_position) {

        canvas.drawLine(xstart, current_position, xstart, y_total_end, paint);

        canvas.drawLine(xm - 3, current_position, xm - 3, y_total_end, paint);
        canvas.drawLine(xmrp - 3, current_position, xmrp - 3, y_total_end - 15, paint);
        canvas.drawLine(xq - 3, current_position, xq - 3, y_total_end, paint);
        canvas.drawLine(xp - 3, current_position, xp - 3, y_total_end, paint);

        canvas.drawLine(xv - 3, current_position, xv - 3, y_total_end, paint);

        canvas.drawLine(discount_rate - 3, current_position, discount_rate - 3, y_total_end - 15, paint);

        canvas.drawLine(cgst_rate - 3, current_position, cgst_rate - 3, y_total_end - 15, paint);
        canvas.drawLine(igst_rate - 3, current_position, igst_rate - 3, y_total_end - 15, paint);
        canvas.drawLine(sgst_rate - 3, current_position, sgst_rate - 3, y_total_end - 15, paint);
        //end

        canvas.drawLine(xend, current_position, xend, y_total_end, paint);

        //separators between rate and value columns
        canvas.drawLine(discount_val - 3, current_position - 10, discount_val - 3, y_total_end - 15, paint);
        canvas.drawLine(igst_val - 3, current_position - 10, igst_val - 3, y_total_end - 15, paint);
        canvas.drawLine(cgst_val - 3, current_position - 10, cgst_val - 3, y_total_end - 15, paint);
        canvas.drawLine(sgst_val - 3, current_position - 10, sgst_val - 3, y_total_end - 15, paint);

        // The outer edges extend 40 points below 605 to frame the discount, coupon and Amount
        // Payable rows that total_default draws.
        canvas.drawLine(xstart, y_total_end, xstart, y_total_end + 40, paint);
        canvas.drawLine(xend, y_total_end, xend, y_total_end + 40, paint);

    }


}
