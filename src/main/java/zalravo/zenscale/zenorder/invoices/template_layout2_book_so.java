/*
 * Draws a booking as a multi-page A4 PDF using Android's PdfDocument, then prints it, shares it or
 * hands it back to the booking screen. createPDf is the only entry point. It works out the page
 * count, draws the header on page one and the item rows with page breaks, and puts the totals and
 * signature block either under the last rows or on a fresh page. It then writes the file and picks
 * a delivery route from constants.const_pdf_source. All helper methods draw onto the shared canvas
 * field, which createPDf swaps at every startPage, so they are only valid while a page is open.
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
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.setting.struct_printing;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Coordinates in this class are PDF points on a 595 by 842 page, with y growing downward and text
 * drawn at its baseline.
 */
public class template_layout2_book_so {
    /**
     * Used for preferences, resources, toasts, the FileProvider URI and starting activities.
     */
    Context context;
    /**
     * Canvas of the page that is currently open; createPDf reassigns it after every startPage, and
     * every helper draws onto whatever it holds at call time.
     */
    Canvas canvas;
    /**
     * Shared black paint for grid lines and the totals rules; createPDf creates it after header,
     * so draw_lines and draw_lines_total must only run after that point.
     */
    Paint paint;
    /**
     * Content URI of the written PDF, set from FileProvider once the file exists.
     */
    Uri pdfuri;
    /**
     * Receives file_generated when the email route is selected.
     */
    booking booking;
    /**
     * Font size for item rows and the totals line.
     */
    float text_size = 8;
    /**
     * Bottom of the item grid on pages filled with rows; the last possible row baseline is 725,
     * just above it.
     */
    int y_end = 735;
    /**
     * Bottom of the grid on the page carrying totals; it coincides with the rule drawn at 610
     * under the total line.
     */
    float y_total_end = 610;
    /**
     * Left and right table edges leave 40 point margins on the 595 point width (595 - 555 = 40).
     */
    float xstart = 40;
    float xend = 555;
    /**
     * Text x positions of the Sr, Material, Qty, Price and Value columns; the column separators
     * are drawn 3 points to the left of each.
     */
    float xr = 47;
    float xm = 80;
    float xq = 350;
    float xp = 400;
    float xv = 465;
    /**
     * Read from preferences at the start of every createPDf call and used only to pick the price
     * shown per row.
     */
    private boolean inclusive_tax = false;
    /**
     * Only stores its arguments; nothing is drawn until createPDf runs.
     */
    public template_layout2_book_so(Context context, booking booking) {
        this.context = context;
        this.booking = booking;

    }

    /**
     * Needs a non-null profile, header record and item list. An empty list gives one page with
     * only the header, an empty grid, the totals and the signatures.
     */
    public void createPDf(struct_printing print_lay_out, struct_profile profile, struct_booking_h struct_booking_h, ArrayList<struct_booking_i> booking_i) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Read afresh on each call, so a changed setting takes effect on the next document without
        // rebuilding this object.
        inclusive_tax = sp.getBoolean(context.getResources().getString(R.string.key_sales_inclusive_tax), false);
        // Used only for the "Page N of M" footer text, so it must agree with the number of pages
        // the drawing loop below really creates.
        int total_page;
        // first page holds 29 rows, following pages 43 rows each
        if (booking_i.size() > 29) {
            // Example: 100 items gives (100 - 29) / 43 = 1 full follow-on page, and last = 100 -
            // 72 = 28. That is not more than 33, so the total is 1 + 2 = 3 pages.
            total_page = ((booking_i.size() - 29) / 43);
            int last = booking_i.size() - (total_page * 43 + 29);
            Log.e("last", String.valueOf(last));
            // When the last follow-on page has more than 33 rows, the totals block no longer fits on
            // it, so it gets one more page. This limit matches the row_counter > 33 test after the
            // loop.
            if (last > 33) {
                total_page = total_page + 3;
            } else {
                total_page = total_page + 2;
            }
        } else if ((booking_i.size() > 19)) {
            total_page = 2;
        } else {
            total_page = 1;
        }
        Log.e("total", String.valueOf(total_page));
        PdfDocument document = new PdfDocument();
        // 595 by 842 points is A4; every later page uses the same size.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        canvas = page.getCanvas();
        // Only the first page gets the company and customer header; later pages start straight
        // with the table header at y 50.
        header(print_lay_out, profile, struct_booking_h);
        paint = new Paint();
        paint.setColor(Color.BLACK);
        // On pages after the first, this ends up equal to the number of the row about to be drawn,
        // because it is incremented before the page-break check and reset to 1 on a break.
        int row_counter = 1;
        int page_number = 1;
        // Index into booking_i; x + 1 is also the serial number printed in the Sr column.
        int x = 0;
        // Rule at 260 and labels at 280, just below the header block.
        table_header(260);
        // Baseline of the previous row; each row first adds 15, so the first row sits at 305.
        float y = 290;

        // page & row counter
        while (x < booking_i.size()) {
            row_counter = row_counter + 1;
            if ((page_number == 1)) {
                // Breaks before the 30th item: the 29th row is at 290 + 29 * 15 = 725, just above
                // y_end.
                if (x == 29) {
                    // The next row lands at 95, 25 points under the label baseline at 70 that
                    // table_header(50) draws.
                    y = 80;
                    // Closes page one's grid from the table header down to y_end before the page
                    // is finished.
                    draw_lines(260);
                    footer(print_lay_out, page_number, total_page);
                    document.finishPage(page);

                    page_number = page_number + 1;
                    pageInfo = new PdfDocument.PageInfo.Builder(595, 842, page_number).create();
                    page = document.startPage(pageInfo);
                    canvas = page.getCanvas();
                    table_header(50);
                    // The item drawn next becomes row 1 of the new page.
                    row_counter = 1;
                }
            } else if (page_number >= 2) {
                // A 44th row would sit at 80 + 44 * 15 = 740, past y_end 735, so each later page
                // holds 43 rows.
                if (row_counter == 44) {
                    y = 80;
                    draw_lines(50);
                    footer(print_lay_out, page_number, total_page);

                    page_number = page_number + 1;
                    document.finishPage(page);
                    pageInfo = new PdfDocument.PageInfo.Builder(595, 842, page_number).create();
                    page = document.startPage(pageInfo);
                    canvas = page.getCanvas();
                    table_header(50);
                    row_counter = 1;
                }
            }

            // row
            y = y + 15;
            Paint mPaint0 = new Paint();
            mPaint0.setColor(Color.BLACK);
            mPaint0.setTextSize(text_size);
            mPaint0.setTypeface(Typeface.create("Arial", Typeface.BOLD));

            // Serial number in bold; the other cells use normal weight.
            canvas.drawText(String.valueOf(x + 1), xr, y, mPaint0);

            Paint mPaint2 = new Paint();
            mPaint2.setColor(Color.BLACK);
            mPaint2.setTextSize(text_size);
            mPaint2.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            // Quantity printed as raw String.valueOf, without currency formatting.
            canvas.drawText(String.valueOf(booking_i.get(x).getQty()), xq, y, mPaint2);

            Paint mPaint3 = new Paint();
            mPaint3.setColor(Color.BLACK);
            mPaint3.setTextSize(text_size);
            mPaint3.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            // With inclusive tax on, the base price is shown when it is above zero, otherwise the
            // price. For example, base price 0 falls back to getPrice, so a row is never blank in
            // this column.
            if (inclusive_tax) {
                if(booking_i.get(x).getBase_price()>0) {
                    canvas.drawText(String.valueOf(new utils().get_currency_format_new(booking_i.get(x).getBase_price())), xp, y, mPaint3);
                }else {
                    canvas.drawText(String.valueOf(new utils().get_currency_format_new(booking_i.get(x).getPrice())), xp, y, mPaint3);
                }
            } else {
                canvas.drawText(String.valueOf(new utils().get_currency_format_new(booking_i.get(x).getPrice())), xp, y, mPaint3);
            }

            Paint mPaint4 = new Paint();
            mPaint4.setColor(Color.BLACK);
            mPaint4.setTextSize(text_size);
            mPaint4.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            // Net value is also printed raw, unlike the formatted price column.
            canvas.drawText(String.valueOf(booking_i.get(x).getNet_value()), xv, y, mPaint4);

            // When an HSN code is present, it is appended in parentheses, so less room is left for
            // the name.
            if (booking_i.get(x).getHsn_code() != null) {
                // Example: a 60-character name with a code keeps its first 44 characters, then
                // "..", a space and the code in parentheses. A name of exactly 45 characters is
                // kept whole.
                if (booking_i.get(x).getName().length() > 45) {
                    String des = booking_i.get(x).getName().substring(0, 44);
                    Paint mPaint1 = new Paint();
                    mPaint1.setColor(Color.BLACK);
                    mPaint1.setTextSize(text_size);
                    mPaint1.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(des + ".. (" + booking_i.get(x).getHsn_code() + ")", xm, y, mPaint1);
                } else {
                    Paint mPaint1 = new Paint();
                    mPaint1.setColor(Color.BLACK);
                    mPaint1.setTextSize(text_size);
                    mPaint1.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(booking_i.get(x).getName() + " (" + booking_i.get(x).getHsn_code() + ")", xm, y, mPaint1);
                }
            } else {
                // Without a code, names over 51 characters keep their first 50, followed by "...".
                // A 51-character name is printed in full.
                if (booking_i.get(x).getName().length() > 51) {
                    String des = booking_i.get(x).getName().substring(0, 50);
                    Paint mPaint1 = new Paint();
                    mPaint1.setColor(Color.BLACK);
                    mPaint1.setTextSize(text_size);
                    mPaint1.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(des + "...", xm, y, mPaint1);
                } else {
                    Paint mPaint1 = new Paint();
                    mPaint1.setColor(Color.BLACK);
                    mPaint1.setTextSize(text_size);
                    mPaint1.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(booking_i.get(x).getName(), xm, y, mPaint1);
                }
            }
            x++;
        }

        // page_number and row_counter now describe the last page that holds item rows, and the
        // chosen branch decides where the totals go.
        if (page_number == 1) {
            // Only sizes 20 to 29 reach this branch, matching the 2-page case in the page count
            // above.
            if (booking_i.size() > 19) {
                draw_lines(260);
                footer(print_lay_out, page_number, total_page);
                // Page one is finished here, and the footer call after the if-chain then writes
                // the footer on the new totals page.
                page_number = page_number + 1;
                document.finishPage(page);

                pageInfo = new PdfDocument.PageInfo.Builder(595, 842, page_number).create();
                page = document.startPage(pageInfo);
                canvas = page.getCanvas();
                // The totals page has an empty table: header at 50, grid down to 610, rules at 585
                // and 610 framing the total line at 600.
                table_header(50);
                draw_lines_total(50);
                canvas.drawLine(xstart, 585, xend, 585, paint);
                total(600, struct_booking_h);
                canvas.drawLine(xstart, 610, xend, 610, paint);
                // The signatures go at 650: names at 660 and signing lines at 720, above the
                // footer title at 775.
                sign(profile, 650);
            } else {
                // Up to 19 items end by 575, so the grid, the totals and the signatures share page
                // one.
                draw_lines_total(260);
                canvas.drawLine(xstart, 585, xend, 585, paint);
                total(600, struct_booking_h);
                canvas.drawLine(xstart, 610, xend, 610, paint);
                footer(print_lay_out, page_number, total_page);
                sign(profile, 650);
            }
        } else if (page_number >= 2) {
            // Rows here run from y = 95 onward, so more than 33 rows reach past 585. This matches
            // the last > 33 rule used to count the pages.
            if (row_counter > 33) {
                // Closes this page's full grid to y_end and opens the extra page counted by the +
                // 3 case.
                draw_lines(50);
                footer(print_lay_out, page_number, total_page);
                page_number = page_number + 1;
                document.finishPage(page);

                pageInfo = new PdfDocument.PageInfo.Builder(595, 842, page_number).create();
                page = document.startPage(pageInfo);
                canvas = page.getCanvas();
                table_header(50);
                draw_lines_total(50);
                canvas.drawLine(xstart, 585, xend, 585, paint);
                total(600, struct_booking_h);
                canvas.drawLine(xstart, 610, xend, 610, paint);
                sign(profile, 650);
            } else {
                // The rows end at or above 80 + 33 * 15 = 575, so the totals fit under them on
                // this page, inside a grid from 50 to 610.
                draw_lines_total(50);
                canvas.drawLine(xstart, 585, xend, 585, paint);
                total(600, struct_booking_h);
                canvas.drawLine(xstart, 610, xend, 610, paint);
                footer(print_lay_out, page_number, total_page);
                sign(profile, 650);
            }
        }
        // Draws the footer on the page still open; on a freshly opened totals page this is its
        // only footer.
        footer(print_lay_out, page_number, total_page);
        document.finishPage(page);

        // Fixed name in the external storage root, so each call overwrites the previous document.
        String targetPdf = Environment.getExternalStorageDirectory() + "/booking.pdf";
        File filePath = new File(targetPdf);
        try {
            // Any write failure raises IOException and lands in the catch below, which skips every
            // delivery route.
            document.writeTo(new FileOutputStream(filePath));
            if (filePath.exists()) {
                // getUriForFile needs a FileProvider registered under this authority whose paths
                // cover the file; otherwise it throws IllegalArgumentException, which this catch
                // does not handle.
                pdfuri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", filePath);
                // A static setting chosen elsewhere picks one of three routes. Any other value
                // writes the file and only shows the final toast.
                if (constants.const_pdf_source == constants.const_pdf_to_print) {
                    // On API 19 and below, the file is opened in an external PDF viewer instead of
                    // the print framework.
                    if (Build.VERSION.SDK_INT <= 19) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(pdfuri, "application/pdf");
                        // Without this grant, the viewer could not read the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "No PDF viewer found.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        try {
                            PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
                            String jobName = context.getString(R.string.app_name) + " Document";
                            PrintAttributes pa = new PrintAttributes.Builder()
                                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                                    .build();
                            // The adapter receives the same file name that was just written, and
                            // the job is requested in ISO A4 to match the page size.
                            printManager.print(jobName, new MyPrintDocumentAdapter_sales(context, "booking.pdf"), pa);
                            document.close();
                        } catch (ActivityNotFoundException e) {

                        }
                    }
                } else if (constants.const_pdf_source == constants.const_pdf_to_whatsapp) {
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("application/pdf");
                    // The file travels as a content URI in EXTRA_STREAM, so the receiver reads it
                    // through the FileProvider.
                    share.putExtra(Intent.EXTRA_STREAM, pdfuri);
                    // The share intent is limited to one package. If that app is not installed,
                    // startActivity throws ActivityNotFoundException, which is caught here.
                    share.setPackage("com.whatsapp");
                    try {
                        context.startActivity(share);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "WhatsApp is not installed.", Toast.LENGTH_LONG).show();
                    }
                } else if (constants.const_pdf_source == constants.const_pdf_to_email) {
                    // For email, the booking screen receives both the URI and the File and does
                    // the sending itself.
                    booking.file_generated(pdfuri, filePath);
                }
            } else {
                // This shows if writeTo returned but no file is found at the path.
                Toast.makeText(context.getApplicationContext(), "File path is incorrect.", Toast.LENGTH_LONG).show();
            }
            // Shown after every branch above, including the failed path check.
            Toast.makeText(context, "Done", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            // Shows the exception text to the user as well as logging the stack trace.
            Toast.makeText(context, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }
        // Releases the document's page resources; the pages must already be finished and written.
        document.close();
    }

    /**
     * Fills the top of page one. Company details run down the right half at x 300, from y 30 to
     * 105. Customer details and the document title, date and remarks sit between 170 and 250,
     * above the table starting at 260.
     */
    public void header(struct_printing print_lay_out, struct_profile profile, struct_booking_h struct_booking_h) {

        Paint paint0 = new Paint();
        paint0.setColor(Color.WHITE);
        // Paints a white band over the top 115 points before any header text.
        canvas.drawRect(0, 0, 595, 115, paint0);

        Paint paint1 = new Paint();
        paint1.setColor(Color.BLACK);
        paint1.setTextSize(20);
        paint1.setTypeface(Typeface.create("monospace", Typeface.BOLD));
        // An empty or null header falls back to the placeholder text "Header".
        if (print_lay_out.getHeader() != null && print_lay_out.getHeader().length() > 0) {
            canvas.drawText(print_lay_out.getHeader(), xstart, 65, paint1);
        } else {
            canvas.drawText("Header", xstart, 65, paint1);
        }

        Paint companyName = new Paint();
        companyName.setColor(Color.BLACK);
        companyName.setTextSize(12);
        companyName.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        canvas.drawText(profile.getCompanyName(), 300, 30, companyName);

        Paint addressPaint = new Paint();
        addressPaint.setColor(Color.BLACK);
        addressPaint.setTextSize(10);
        addressPaint.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        String com_address = "";
        if (profile.getAddLine1() != null && profile.getAddLine1().length() > 0) {
            com_address = com_address + profile.getAddLine1();
        }
        if (profile.getAddLine2() != null && profile.getAddLine2().length() > 0) {
            if (com_address.length() > 0) {
                com_address = com_address + "," + profile.getAddLine2();
            } else {
                com_address = profile.getAddLine2();
            }
        }
        if (profile.getAddLine3() != null && profile.getAddLine3().length() > 0) {
            if (com_address.length() > 0) {
                com_address = com_address + "," + profile.getAddLine3();
            } else {
                com_address = profile.getAddLine3();
            }
        }

        canvas.drawText(com_address, 300, 45, addressPaint);

        Paint cityPaint = new Paint();
        cityPaint.setColor(Color.BLACK);
        cityPaint.setTextSize(10);
        cityPaint.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        // Same joining rule for city, state and zip.
        String cityZip = "";
        if (profile.getCity() != null && profile.getCity().length() > 0) {
            cityZip = cityZip + profile.getCity();
        }
        if (profile.getState() != null && profile.getState().length() > 0) {
            if (cityZip.length() > 0) {
                cityZip = cityZip + "," + profile.getState();
            } else {
                cityZip = profile.getState();
            }
        }
        if (profile.getZip() != null && profile.getZip().length() > 0) {
            if (cityZip.length() > 0) {
                cityZip = cityZip + "," + profile.getZip();
            } else {
                cityZip = profile.getZip();
            }
        }

        canvas.drawText(cityZip, 300, 60, cityPaint);

        Paint gstnPaint = new Paint();
        gstnPaint.setColor(Color.BLACK);
        gstnPaint.setTextSize(8);
        // GSTIN is printed only when present; its paint keeps the default typeface.
        if (profile.getGstin() != null && profile.getGstin().length() > 0)
            canvas.drawText("GSTIN :" + profile.getGstin(), 300, 75, gstnPaint);

        Paint company_email = new Paint();
        company_email.setColor(Color.WHITE);
        company_email.setTextSize(10);
        company_email.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        canvas.drawText("Email: " + profile.getEmail(), 300, 90, company_email);

        Paint company_phone = new Paint();
        company_phone.setColor(Color.BLACK);
        company_phone.setTextSize(10);
        company_phone.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        canvas.drawText("Mobile: " + profile.getPhone(), 300, 105, company_phone);

        Paint sales_quotation_head = new Paint();
        sales_quotation_head.setColor(Color.BLACK);
        sales_quotation_head.setTextSize(14);
        sales_quotation_head.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        // An empty or null title falls back to "Title ".
        if (print_lay_out.getTitle() != null && print_lay_out.getTitle().length() > 0) {
            canvas.drawText(print_lay_out.getTitle(), 300, 170, sales_quotation_head);
        } else {
            canvas.drawText("Title ", 300, 170, sales_quotation_head);
        }

        Paint date = new Paint();
        date.setColor(Color.BLACK);
        date.setTextSize(14);
        date.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        canvas.drawText("Date: ", 300, 210, date);

        Paint date_get = new Paint();
        date_get.setColor(Color.BLACK);
        date_get.setTextSize(10);
        date_get.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        // The booking date in milliseconds is turned into display text by utils, and always
        // printed.
        String date_ = new utils().get_date_from_ms(struct_booking_h.getDateinms());
        canvas.drawText(date_, 300, 220, date_get);

        Paint delivery_date = new Paint();
        delivery_date.setColor(Color.BLACK);
        delivery_date.setTextSize(14);
        delivery_date.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        // Both the label and the value below are skipped when no delivery date is set (0 or less).
        if (struct_booking_h.getDelivery_date_ms() > 0) {
            canvas.drawText("Delivery Date: ", 300, 240, delivery_date);
        }

        Paint delivery_date_get = new Paint();
        delivery_date_get.setColor(Color.BLACK);
        delivery_date_get.setTextSize(10);
        delivery_date_get.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        if (struct_booking_h.getDelivery_date_ms() > 0) {
            String date_1 = new utils().get_date_from_ms(struct_booking_h.getDelivery_date_ms());
            canvas.drawText(date_1, 300, 250, delivery_date_get);
        }

        Paint local_doc = new Paint();
        local_doc.setColor(Color.BLACK);
        local_doc.setTextSize(10);
        local_doc.setTypeface(Typeface.create("sans-serif-condensed ", Typeface.NORMAL));
        // Local document text sits under the title at 185, level with the remarks at x 400 and the
        // client line on the left.
        canvas.drawText(struct_booking_h.getLocal_doc(), 300, 185, local_doc);

        Paint remarks = new Paint();
        remarks.setColor(Color.BLACK);
        remarks.setTextSize(14);
        remarks.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        canvas.drawText("Remarks: ", 400, 170, remarks);

        Paint remarks1 = new Paint();
        remarks1.setColor(Color.BLACK);
        remarks1.setTextSize(10);
        remarks1.setTypeface(Typeface.create("sans-serif-condensed ", Typeface.NORMAL));
        canvas.drawText(struct_booking_h.getRemarks(), 400, 185, remarks1);

        Paint customer = new Paint();
        customer.setColor(Color.BLACK);
        customer.setTextSize(14);
        customer.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        // The left column holds the customer block: heading at 170, then name, address, city line,
        // GSTIN and mobile down to 225.
        canvas.drawText("Customer Details ", xstart, 170, customer);

        Paint client = new Paint();
        client.setColor(Color.BLACK);
        client.setTextSize(10);
        client.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        canvas.drawText("Client: ", xstart, 185, client);

        Paint customer_name = new Paint();
        customer_name.setColor(Color.BLACK);
        customer_name.setTextSize(8);
        customer_name.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        canvas.drawText(struct_booking_h.getCustomer().getName(), xstart + 40, 185, customer_name);

        Paint addressPaint_customer = new Paint();
        addressPaint_customer.setColor(Color.BLACK);
        addressPaint_customer.setTextSize(8);
        addressPaint_customer.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        if (struct_booking_h.getCustomer().getAddress() != null && struct_booking_h.getCustomer().getAddress().length() > 0)
            canvas.drawText(struct_booking_h.getCustomer().getAddress(), xstart, 195, addressPaint_customer);

        // Joins city, state and country with ", ". For example, city empty and state "S", country
        // "C" give "S, C".
        String customer_city = "";
        if (struct_booking_h.getCustomer().getCity() != null && struct_booking_h.getCustomer().getCity().length() > 0) {
            customer_city = customer_city + struct_booking_h.getCustomer().getCity();
        }
        if (struct_booking_h.getCustomer().getState() != null && struct_booking_h.getCustomer().getState().length() > 0) {
            if (customer_city.length() > 0) {
                customer_city = customer_city + ", " + struct_booking_h.getCustomer().getState();
            } else {
                customer_city = struct_booking_h.getCustomer().getState();
            }
        }
        if (struct_booking_h.getCustomer().getCountry() != null && struct_booking_h.getCustomer().getCountry().length() > 0) {
            if (customer_city.length() > 0) {
                customer_city = customer_city + ", " + struct_booking_h.getCustomer().getCountry();
            } else {
                customer_city = struct_booking_h.getCustomer().getCountry();
            }
        }

        if (customer_city.length() > 0)
            canvas.drawText(customer_city, xstart, 205, addressPaint_customer);

        Paint customer_gst_no = new Paint();
        customer_gst_no.setColor(Color.BLACK);
        customer_gst_no.setTextSize(8);
        customer_gst_no.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        if (struct_booking_h.getCustomer().getGstn_no() != null && struct_booking_h.getCustomer().getGstn_no().length() > 0)
            canvas.drawText("GSTIN:" + struct_booking_h.getCustomer().getGstn_no(), xstart, 215, customer_gst_no);

        Paint customer_phone = new Paint();
        customer_phone.setColor(Color.BLACK);
        customer_phone.setTextSize(8);
        customer_phone.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        // The mobile number is numeric, and a value of 0 or less is treated as missing.
        if(struct_booking_h.getCustomer().getMobile()>0)
            canvas.drawText("Mobile:" + struct_booking_h.getCustomer().getMobile(), xstart, 225, customer_phone);

        // The agent block appears under the remarks only when the agent has a non-empty name.
        if(struct_booking_h.getAgent().getName()!=null && struct_booking_h.getAgent().getName().length()>0){
            Paint agent = new Paint();
            agent.setColor(Color.BLACK);
            agent.setTextSize(14);
            agent.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
            canvas.drawText("Agent ", 400, 220, agent);

            Paint agent_name = new Paint();
            agent_name.setColor(Color.BLACK);
            agent_name.setTextSize(8);
            agent_name.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
            canvas.drawText(struct_booking_h.getAgent().getName(), 400, 235, agent_name);
        }
    }

    /**
     * The y argument is the rule's position, and the column labels go 20 points below it. Callers
     * use 260 on page one and 50 elsewhere.
     */
    public void table_header(float y) {
        Paint mPaintx = new Paint();
        mPaintx.setColor(Color.BLACK);
        mPaintx.setStyle(Paint.Style.STROKE);
        mPaintx.setStrokeWidth(1);
        canvas.drawLine(xstart, y, 554, y, mPaintx);

        y = y + 20;
        Paint mPaint0 = new Paint();
        mPaint0.setColor(Color.BLACK);
        mPaint0.setTextSize(11);
        mPaint0.setTypeface(Typeface.create("monospace", Typeface.BOLD));
        canvas.drawText("Sr", xr, y, mPaint0);

        Paint mPaint2 = new Paint();
        mPaint2.setColor(Color.BLACK);
        mPaint2.setTextSize(11);
        mPaint2.setTypeface(Typeface.create("monospace", Typeface.BOLD));
        canvas.drawText("Material", xm, y, mPaint2);

        Paint mPaint3 = new Paint();
        mPaint3.setColor(Color.BLACK);
        mPaint3.setTextSize(11);
        mPaint3.setTypeface(Typeface.create("monospace", Typeface.BOLD));
        canvas.drawText("Qty", xq, y, mPaint3);

        Paint mPaint5 = new Paint();
        mPaint5.setColor(Color.BLACK);
        mPaint5.setTextSize(11);
        mPaint5.setTypeface(Typeface.create("monospace", Typeface.BOLD));
        canvas.drawText("Price", xp, y, mPaint5);

        Paint mPaint4 = new Paint();
        mPaint4.setColor(Color.BLACK);
        mPaint4.setTextSize(11);
        mPaint4.setTypeface(Typeface.create("monospace", Typeface.BOLD));
        canvas.drawText("Value", xv, y, mPaint4);

    }

    /**
     * Everything is drawn at fixed positions from 775 to 820, independent of the table. The page
     * text has no space after "Page", for example "Page2 of 3".
     */
    public void footer(struct_printing print_lay_out, int page_no, int total_page) {
        Paint mPaintx = new Paint();
        mPaintx.setColor(Color.BLACK);

        Paint mPaint0 = new Paint();
        mPaint0.setColor(Color.BLACK);
        mPaint0.setTextSize(8);
        mPaint0.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Page" + String.valueOf(page_no) + " of " + String.valueOf(total_page), 515, 820, mPaint0);

        Paint footer_title = new Paint();
        footer_title.setColor(Color.BLACK);
        footer_title.setTextSize(10);
        footer_title.setTextAlign(Paint.Align.CENTER);
        footer_title.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        if (print_lay_out.getFooter_title() != null && print_lay_out.getFooter_title().length() > 0) {
            // The title is centered on the page width because the paint is center-aligned.
            canvas.drawText(print_lay_out.getFooter_title(), canvas.getWidth() / 2, 775, footer_title);
        } else {
            canvas.drawText("Footer Title", canvas.getWidth() / 2, 775, footer_title);
        }

        Paint note = new Paint();
        note.setColor(Color.BLACK);
        note.setTextSize(10);
        note.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Note: ", xstart, 790, note);

        Paint footer_text = new Paint();
        footer_text.setColor(Color.BLACK);
        footer_text.setTextSize(10);
        footer_text.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        // Only null triggers the placeholder; an empty note leaves just "Note:" on the line.
        if (print_lay_out.getFooter_note() != null) {
            canvas.drawText(print_lay_out.getFooter_note(), xstart + 35, 790, footer_text);
        } else {
            canvas.drawText("Footer Text", xstart + 35, 790, footer_text);
        }

        // Separates the notes from the centered "Thank you" line below.
        canvas.drawLine(xstart, 800, xend, 800, mPaintx);

        Paint thank_you = new Paint();
        thank_you.setColor(Color.BLACK);
        thank_you.setTextAlign(Paint.Align.CENTER);
        thank_you.setTextSize(14);
        thank_you.setTypeface(Typeface.create("Arial", Typeface.ITALIC));
        canvas.drawText("Thank you", canvas.getWidth() / 2, 815f, thank_you);

    }

    /**
     * Quantity and value totals come from the booking header, not from summing the rows. The Price
     * column stays empty on this line.
     */
    public void total(float y, struct_booking_h struct_booking_h) {
        Paint mPaintx = new Paint();
        mPaintx.setColor(Color.BLACK);

        Paint total = new Paint();
        total.setColor(Color.BLACK);
        total.setTextSize(text_size);
        total.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Total: ", xm, y, total);

        Paint qty1 = new Paint();
        qty1.setColor(Color.BLACK);
        qty1.setTextSize(text_size);
        qty1.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText(String.valueOf(struct_booking_h.getQty()), xq, y, qty1);

        Paint value = new Paint();
        value.setColor(Color.BLACK);
        value.setTextSize(text_size);
        value.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText(String.valueOf(struct_booking_h.getValue()), xv, y, value);

    }

    /**
     * The company name sits above a 150-point line at the left margin, and "Buyer's Signature"
     * above a matching line ending at xend. Both lines are 70 points below y.
     */
    public void sign(struct_profile profile, float y) {
        Paint mPaint0x = new Paint();
        mPaint0x.setColor(Color.BLACK);
        Paint mPaint1x = new Paint();
        mPaint1x.setColor(Color.BLACK);
        mPaint1x.setTextSize(10);
        mPaint1x.setTypeface(Typeface.create("Arial", Typeface.BOLD));

        canvas.drawText(profile.getCompanyName(), xstart, y + 10, mPaint1x);
        canvas.drawLine(xstart, y + 70, xstart + 150, y + 70, mPaint0x);

        Paint mPaint3 = new Paint();
        mPaint3.setColor(Color.BLACK);
        mPaint3.setTextSize(10);
        mPaint3.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Buyer's Signature", xend - 150, y + 10, mPaint3);
        canvas.drawLine(xend - 150, y + 70, xend, y + 70, mPaint0x);
    }

    /**
     * Vertical grid from y down to y_end: outer edges plus a separator 3 points left of each
     * column's text x. A closing bottom line is drawn at y_end.
     */
    public void draw_lines(float y) {
        canvas.drawLine(xstart, y, xstart, y_end, paint);
        canvas.drawLine(xm - 3, y, xm - 3, y_end, paint);
        canvas.drawLine(xq - 3, y, xq - 3, y_end, paint);
        canvas.drawLine(xp - 3, y, xp - 3, y_end, paint);
        canvas.drawLine(xv - 3, y, xv - 3, y_end, paint);
        canvas.drawLine(xend, y, xend, y_end, paint);
        canvas.drawLine(xstart, y_end, xend, y_end, paint);
    }

    /**
     * Same vertical lines, but stopping at y_total_end with no bottom line; callers draw the 585
     * and 610 rules themselves.
     */
    public void draw_lines_total(float y) {
        canvas.drawLine(xstart, y, xstart, y_total_end, paint);
        canvas.drawLine(xm - 3, y, xm - 3, y_total_end, paint);
        canvas.drawLine(xq - 3, y, xq - 3, y_total_end, paint);
        canvas.drawLine(xp - 3, y, xp - 3, y_total_end, paint);
        canvas.drawLine(xv - 3, y, xv - 3, y_total_end, paint);
        canvas.drawLine(xend, y, xend, y_total_end, paint);
    }
}
