/*
 * Renders a booking as an A4 PDF invoice whose item table has IGST, CGST and SGST rate and value
 * columns, then prints it, shares it to WhatsApp or hands it back for email. createPDf drives
 * everything: it reads the inclusive-tax preference, estimates the page count, and starts page 1.
 * It then calls header and table_header, writes item rows with page breaks, and finishes the last
 * page with draw_lines_total, total, sign and footer. Full pages are closed with draw_lines and
 * footer. The helpers all draw on the shared canvas field, so they only work between a startPage
 * and the matching finishPage. The finished file goes to a fixed path on external storage and is
 * dispatched by constants.const_pdf_source.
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
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.booking.struct_tax_entries;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.setting.struct_printing;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class template_layout2_tax {

    /**
     * Used for preferences, resources, the FileProvider URI, system services, intents and toasts.
     */
    Context context;
    /**
     * Receives file_generated with the URI and file when the output mode is email.
     */
    booking booking;
    /**
     * Content URI of the written PDF, set only after the file is found to exist.
     */
    Uri pdfuri;

    /**
     * Only stores its arguments; all drawing happens in createPDf.
     */
    public template_layout2_tax(Context context, booking booking){
        this.context=context;
        this.booking=booking;

    }

    /**
     * Shared line paint for the border helpers; createPDf sets it after header runs, and it must
     * be set before draw_lines or draw_lines_total is called.
     */
    Paint paint;
    /**
     * Text size for item rows and the total row; header labels use their own sizes.
     */
    float text_size=7;
    Canvas canvas;
    /**
     * Bottom y of the table on a page that carries no totals; draw_lines runs its column lines
     * down to here and closes the table with a horizontal line.
     */
    int y_end=738;
    /**
     * Bottom y of the table on the totals page; createPDf also draws a horizontal line at this y
     * to close the total row.
     */
    float y_total_end=610;
    /**
     * Left and right table edges in PDF points; the page is 595 wide.
     */
    float xstart=13;
    float xend=580;
    /**
     * X positions of the Sr, Material, Qty and Price columns. Column separators are drawn 3 points
     * to the left of each.
     */
    float xr=17;
    float xm=40;
    float xq=220;
    float xp=260;
    /**
     * X of the IGST, CGST and SGST group labels in the upper header row.
     */
    float igst=330, cgst=395, sgst=460;
    /**
     * X of each tax group's Rate sub-column; item rates and the "0.0" placeholders are drawn here.
     */
    float igst_rate=315, cgst_rate=382, sgst_rate=449;
    /**
     * X of each tax group's Value sub-column, just right of the matching rate column.
     */
    float igst_val=340, cgst_val=407, sgst_val=474;
    /**
     * X of the line Value column, used for each row's net value and for the booking total.
     */
    float xv=516;
    /**
     * Loaded from preferences on every createPDf call; when true the Price column prefers the
     * item's base price.
     */
    private boolean inclusive_tax=false;


    //create page
    //draw header

    public void createPDf(struct_printing struct_printing, struct_profile struct_profile,
                          struct_booking_h struct_booking_h, ArrayList<struct_booking_i> booking_i_list){

        // Reads a boolean from default shared preferences, using a key taken from string resources
        // and defaulting to false when unset.
        inclusive_tax = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean(context.getResources().getString(R.string.key_sales_inclusive_tax),false);

        // Page 1 holds up to 39 rows and later pages up to 56, and totals need room above y 585.
        // For example, 100 items gives from_end 61, middle 1, last_page 5, so total_pages is 1 + 2
        // = 3. Lists of 27 to 39 items count as 2 pages because the totals are pushed to a page of
        // their own.
        int total_pages=0;

        // Item count decides how many "of N" pages the footers print; the page breaks themselves
        // are decided later in the row loop.
        if(booking_i_list.size()>39){
            int from_end=booking_i_list.size()-39;
            int middle=from_end / 56;
            total_pages=middle;
            int last_page=from_end-(total_pages*56);
            // Logs the estimate's intermediate values to the error log level.
            Log.e("last", String.valueOf(last_page));
            // A final page with more than 43 rows has no space left for the totals, so one more
            // page is counted.
            if(last_page>43){
                total_pages=total_pages+3;
            }else{
                total_pages=total_pages+2;
            }
        }else if(booking_i_list.size()<=26){
            total_pages=1;
        }else{
            total_pages=2;
        }

        Log.e("total", String.valueOf(total_pages));

        // One PdfDocument holds every page. Each page is started, drawn through its canvas and
        // finished before the next one is started.
        PdfDocument document = new PdfDocument();

        // create a page description
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
        // start a page
        PdfDocument.Page page = document.startPage(pageInfo);
        // The canvas field is switched to each new page, so every helper call draws onto the page
        // currently open.
        canvas=page.getCanvas();

        // Header is drawn only on page 1; continuation pages get just the table header at y 50.
        header(struct_printing, struct_profile, struct_booking_h);

        //to draw shape or border on the page
        paint=new Paint();
        // Black line paint shared by the column separators and the total-row lines.
        paint.setColor(Color.BLACK);

        // Table header baseline at 252 puts its box between 232 and 262, so item rows start below
        // 262.
        table_header(252);

        // Counts rows on the current page. It is reset to 1 at each page break because the item
        // that triggers the break becomes that page's first row.
        int total_rows=0;
        // Baseline of the previous row; each row first adds 12, so page 1 rows land at 274, 286
        // and so on.
        float rows_y=262;
        int current_page_num=1;
        for (int i=0;i<booking_i_list.size();i++){
            total_rows+=1;
            //draw rows one by one

            if(current_page_num==1){
                // Page 1 fits item indexes 0 to 38; the 39th row's baseline is 262 + 39*12 = 730,
                // just above y_end 738. Index 39 therefore opens page 2 before it is drawn.
                if(i==39){
                    //goto next page and draw header again
                    draw_lines(252);
                    //draw footer
                    footer(struct_printing, current_page_num, total_pages);
                    document.finishPage(page);

                    //goto next page and draw header again
                    current_page_num=2;
                    // The page number passed to PageInfo follows current_page_num, so pages are
                    // numbered in order.
                    PdfDocument.PageInfo pageInfo_next = new PdfDocument.PageInfo.Builder(595, 842, current_page_num).create();
                    page = document.startPage(pageInfo_next);
                    canvas=page.getCanvas();

                    table_header(50);

                    total_rows=1;
                    // Continuation pages start rows at 60, just under a table header drawn at 50,
                    // so their first row sits at 72.
                    rows_y=60;
                }
            }else if(current_page_num>=2){
                // A value of 57 means 56 rows already fill this page; row 56's baseline is 60 +
                // 56*12 = 732, below y_end. For example, item index 95 is the 57th row on page 2,
                // so it opens page 3.
                if(total_rows==57){
                    draw_lines(50);
                    //draw footer
                    footer(struct_printing, current_page_num, total_pages);
                    // The footer is drawn before the increment, so it shows the number of the page
                    // being closed.
                    current_page_num=current_page_num+1;
                    document.finishPage(page);

                    //goto next page and draw header again
                    PdfDocument.PageInfo pageInfo_next = new PdfDocument.PageInfo.Builder(595, 842, current_page_num).create();
                    page = document.startPage(pageInfo_next);
                    canvas=page.getCanvas();

                    table_header(50);

                    total_rows=1;
                    rows_y=60;
                }
            }

            // Advancing before drawing keeps the first row 12 points below the header box.
            rows_y=rows_y+12;


            // Every cell builds a fresh Paint with size text_size; bold is used only for the
            // serial number.
            Paint paint1=new Paint();
            paint1.setColor(Color.BLACK);
            paint1.setTextSize(text_size);
            paint1.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            // The serial number is the 1-based item position, continuing across pages.
            canvas.drawText(String.valueOf(i+1),xr, rows_y, paint1);

            Paint paint2=new Paint();
            paint2.setColor(Color.BLACK);
            paint2.setTextSize(text_size);
            paint2.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            canvas.drawText(String.valueOf(booking_i_list.get(i).getQty()),xq, rows_y, paint2);

            Paint paint3=new Paint();
            paint3.setColor(Color.BLACK);
            paint3.setTextSize(text_size);
            paint3.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            // In inclusive mode a positive base price is shown; a base price of zero or less falls
            // back to the item price. Exclusive mode always shows the price.
            if(inclusive_tax) {
                if (booking_i_list.get(i).getBase_price() > 0)
                    canvas.drawText(String.valueOf(new utils().get_currency_format_new(booking_i_list.get(i).getBase_price())), xp, rows_y, paint3);
                else
                    canvas.drawText(String.valueOf(new utils().get_currency_format_new(booking_i_list.get(i).getPrice())), xp, rows_y, paint3);
            }else {
                canvas.drawText(String.valueOf(new utils().get_currency_format_new(booking_i_list.get(i).getPrice())), xp, rows_y, paint3);
            }

            Paint paint4=new Paint();
            paint4.setColor(Color.BLACK);
            paint4.setTextSize(text_size);
            paint4.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            // Net value is written with String.valueOf and does not go through the currency
            // formatter used for price.
            canvas.drawText(String.valueOf(booking_i_list.get(i).getNet_value()),xv, rows_y, paint4);


            // When an HSN code exists, the name is cut sooner to leave room for the code. A
            // 30-character name with code 1234 prints its first 27 characters, then ".. (1234)". A
            // name of exactly 28 characters is printed whole.
            if(booking_i_list.get(i).getHsn_code()!=null){
                if(booking_i_list.get(i).getName().length()>28){
                    String name=booking_i_list.get(i).getName().substring(0,27);
                    Paint paint5=new Paint();
                    paint5.setColor(Color.BLACK);
                    paint5.setTextSize(text_size);
                    paint5.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(name+".. ("+booking_i_list.get(i).getHsn_code()+")",xm, rows_y, paint5);
                }else{
                    Paint paint5=new Paint();
                    paint5.setColor(Color.BLACK);
                    paint5.setTextSize(text_size);
                    paint5.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(booking_i_list.get(i).getName()+" ("+booking_i_list.get(i).getHsn_code()+")",xm, rows_y, paint5);
                }
            }else{
                // With no HSN code, names over 35 characters keep their first 34 characters and
                // get "..." appended.
                if(booking_i_list.get(i).getName().length()>35){
                    String name=booking_i_list.get(i).getName().substring(0,34);
                    Paint paint5=new Paint();
                    paint5.setColor(Color.BLACK);
                    paint5.setTextSize(text_size);
                    paint5.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(name+"...",xm, rows_y, paint5);
                }else{
                    Paint paint5=new Paint();
                    paint5.setColor(Color.BLACK);
                    paint5.setTextSize(text_size);
                    paint5.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(booking_i_list.get(i).getName(),xm, rows_y, paint5);
                }
            }

            // Tax cells are filled only when the item's tax is nonzero and it has tax entries.
            // Each entry is matched by its exact type string, and entries of any other type draw
            // nothing. IGST shows the full rate from getTax_struct, while CGST and SGST each show
            // half of it; a rate of 18 prints 18.0 and then 9.0 in both halves. Each entry's own
            // getValue fills the value cell.
            if(booking_i_list.get(i).getTax()!=0 && booking_i_list.get(i).getTax_entries() != null) {
                for (struct_tax_entries t : booking_i_list.get(i).getTax_entries()) {
                    if (t.getType().equals("IGST")) {
                        Paint paint5 = new Paint();
                        paint5.setColor(Color.BLACK);
                        paint5.setTextSize(text_size);
                        paint5.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf(booking_i_list.get(i).getTax_struct().getRate()), igst_rate, rows_y, paint5);

                        Paint tagv5 = new Paint();
                        tagv5.setColor(Color.BLACK);
                        tagv5.setTextSize(text_size);
                        tagv5.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf(t.getValue()), igst_val, rows_y, tagv5);


                    } else if (t.getType().equals("CGST")) {
                        Paint paint6 = new Paint();
                        paint6.setColor(Color.BLACK);
                        paint6.setTextSize(text_size);
                        paint6.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf(booking_i_list.get(i).getTax_struct().getRate() / 2.0f), cgst_rate, rows_y, paint6);

                        Paint tagv6 = new Paint();
                        tagv6.setColor(Color.BLACK);
                        tagv6.setTextSize(text_size);
                        tagv6.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf(t.getValue()), cgst_val, rows_y, tagv6);
                    } else if (t.getType().equals("SGST")) {
                        Paint paint7 = new Paint();
                        paint7.setColor(Color.BLACK);
                        paint7.setTextSize(text_size);
                        paint7.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        // Logs the SGST source rate at error level while drawing.
                        Log.e("values", booking_i_list.get(i).getTax_struct().getRate() + "/");
                        canvas.drawText(String.valueOf(booking_i_list.get(i).getTax_struct().getRate() / 2.0f), sgst_rate, rows_y, paint7);

                        Paint tagv7 = new Paint();
                        tagv7.setColor(Color.BLACK);
                        tagv7.setTextSize(text_size);
                        tagv7.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf(t.getValue()), sgst_val, rows_y, tagv7);
                    }
                }
            }
            else{
                // Items with zero tax or no entries get "0.0" in all six rate and value cells, so
                // no tax column is left blank.
                Paint paint5=new Paint();
                paint5.setColor(Color.BLACK);
                paint5.setTextSize(text_size);
                paint5.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText("0.0",igst_rate, rows_y, paint5);

                Paint paint5v=new Paint();
                paint5v.setColor(Color.BLACK);
                paint5v.setTextSize(text_size);
                paint5v.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText("0.0",igst_val, rows_y, paint5v);


                Paint paint5a=new Paint();
                paint5a.setColor(Color.BLACK);
                paint5a.setTextSize(text_size);
                paint5a.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText("0.0",cgst_rate, rows_y, paint5a);

                Paint paint5va=new Paint();
                paint5va.setColor(Color.BLACK);
                paint5va.setTextSize(text_size);
                paint5va.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText("0.0",cgst_val, rows_y, paint5va);

                Paint paint5b=new Paint();
                paint5b.setColor(Color.BLACK);
                paint5b.setTextSize(text_size);
                paint5b.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText("0.0",sgst_rate, rows_y, paint5b);

                Paint paint5vb=new Paint();
                paint5vb.setColor(Color.BLACK);
                paint5vb.setTextSize(text_size);
                paint5vb.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText("0.0",sgst_val, rows_y, paint5vb);
            }


        }

        //last page with total
        if(current_page_num==1){
            // The totals need rows to end above the line at 585. Row 27 on page 1 would sit at 262
            // + 27*12 = 586, so 27 or more items push the totals to a new page.
            if(booking_i_list.size()>26){

                // Page 1 is full of rows, so its columns run to y_end rather than stopping at the
                // total row.
                draw_lines(252);
                //draw footer
                footer(struct_printing, current_page_num, total_pages);
                current_page_num=current_page_num+1;
                document.finishPage(page);

                //goto next page and draw header again
                PdfDocument.PageInfo pageInfo_next_1 = new PdfDocument.PageInfo.Builder(595, 842, current_page_num).create();
                page = document.startPage(pageInfo_next_1);
                canvas=page.getCanvas();

                // The totals page repeats the table header and draws empty columns from 50 to 610
                // to frame the total row.
                table_header(50);
                draw_lines_total(50);

                //total row
                canvas.drawLine(xstart,585,xend,585,paint);
                rows_y=600;
                total(rows_y, struct_booking_h);

                //draw all the border related lines..
                canvas.drawLine(xstart,610,xend,610,paint);

                // Signature block starts at 650, so its lines at 720 stay clear of the footer,
                // which starts at 775.
                rows_y=rows_y+50;

                sign(struct_profile, rows_y);

            }else{
                // All rows fit on page 1 above 585, so totals share this page and the table lines
                // start at the header at 252.
                canvas.drawLine(xstart,585,xend,585,paint);
                //draw all the border related lines..
                draw_lines_total(252);

                //total row
                rows_y=600;
                total(rows_y, struct_booking_h);

                canvas.drawLine(xstart,610,xend,610,paint);

                // The final page draws its footer here and also after the branch at the end.
                footer(struct_printing, current_page_num, total_pages);

                rows_y=rows_y+50;

                sign(struct_profile, rows_y);

            }


        }else if(current_page_num>=2){

            // On a continuation page, row 44 would sit at 60 + 44*12 = 588, past 585. More than 43
            // rows therefore moves the totals to a page of their own.
            if(total_rows>43){

                draw_lines(50);
                //draw footer
                footer(struct_printing, current_page_num, total_pages);
                // The full page's footer shows the old number, and the new totals page gets the
                // next one.
                current_page_num=current_page_num+1;
                document.finishPage(page);

                //goto next page and draw header again
                PdfDocument.PageInfo pageInfo_next_2 = new PdfDocument.PageInfo.Builder(595, 842, current_page_num).create();
                page = document.startPage(pageInfo_next_2);
                canvas=page.getCanvas();

                table_header(50);
                draw_lines_total(50);

                //total row
                canvas.drawLine(xstart,585,xend,585,paint);
                rows_y=600;
                total(rows_y, struct_booking_h);

                //draw all the border related lines..
                canvas.drawLine(xstart,610,xend,610,paint);

                rows_y=rows_y+50;

                sign(struct_profile, rows_y);
            }else{

                //draw all the border related lines..
                draw_lines_total(50);

                //total row
                canvas.drawLine(xstart,585,xend,585,paint);
                rows_y=600;
                total(rows_y, struct_booking_h);

                canvas.drawLine(xstart,610,xend,610,paint);

                footer(struct_printing, current_page_num, total_pages);

                rows_y=rows_y+50;

                sign(struct_profile, rows_y);
            }
        }

        footer(struct_printing, current_page_num, total_pages);
        // finish the page
        document.finishPage(page);

        // Written to one fixed file in the external storage root, so each call replaces the
        // previous booking.pdf.
        String targetPdf = Environment.getExternalStorageDirectory()+"/booking"+".pdf";
        File filePath;
        filePath = new File(targetPdf);
        try {
            // writeTo serialises every finished page. Any IOException from it, or from opening the
            // stream, skips all dispatch and only shows the error toast.
            document.writeTo(new FileOutputStream(filePath));

            if (filePath.exists()) {
                // FileProvider.getUriForFile builds a content URI from the authority package name
                // plus ".provider". That authority has to match a declared FileProvider for the
                // call to succeed.
                pdfuri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", filePath);
                if(constants.const_pdf_source==constants.const_pdf_to_print) {
                    // On API 19 and below the PDF is opened in a viewer with read permission
                    // granted on the URI; newer versions send it to the system print service
                    // instead.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        Intent objIntent = new Intent(Intent.ACTION_VIEW);
                        objIntent.setDataAndType(pdfuri, "application/pdf");
                        objIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(objIntent);
                    } else {
                        try {
                            PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
                            String jobName = context.getString(R.string.app_name) + " Document";
                            // The print job asks for ISO A4, the same size as the 595 x 842 pages.
                            PrintAttributes printAttrs = new PrintAttributes.Builder()
                                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                                    .build();
                            // The adapter gets the file name "booking.pdf", the same name that was
                            // just written.
                            printManager.print(jobName, new MyPrintDocumentAdapter_sales(context, "booking" + ".pdf"), printAttrs);
                            document.close();
                        } catch (ActivityNotFoundException e) {
                            // ignored
                        }
                    }
                }
                else if(constants.const_pdf_source==constants.const_pdf_to_whatsapp){
                    // ACTION_SEND with the content URI as EXTRA_STREAM and the PDF MIME type.
                    Intent waIntent = new Intent();
                    waIntent.setAction(Intent.ACTION_SEND);
                    waIntent.setType("application/pdf");
                    waIntent.putExtra(Intent.EXTRA_STREAM, pdfuri);
                    // The share intent is limited to the WhatsApp package, so no app chooser is
                    // shown. If WhatsApp is not installed, startActivity throws
                    // ActivityNotFoundException, which is caught here.
                    waIntent.setPackage("com.whatsapp");
                    try {
                        context.startActivity(waIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "WhatsApp is not installed.", Toast.LENGTH_LONG).show();
                    }
                }
                else if(constants.const_pdf_source==constants.const_pdf_to_email){
                    // Email mode does not start anything here; the booking receives the URI and
                    // File and handles the sending.
                    booking.file_generated(pdfuri, filePath);
                }
            } else {
                Toast.makeText(context.getApplicationContext(), "File path is incorrect.", Toast.LENGTH_LONG).show();
            }
            // This toast is shown on every path that reaches here, including the missing-file
            // path.
            Toast.makeText(context, "Done", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            // The exception text is shown to the user in the toast.
            Toast.makeText(context, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }

// close the document
        document.close();
    }

    /**
     * Draws the top of page 1 at fixed y positions. Company name is at 67 and the address, city
     * line, GSTIN, email and mobile fill 80 to 120. A header banner and date follow at about 150.
     * The document title with local document number, customer, remarks, customer address, customer
     * GSTIN and optional agent fill 180 to 225. Optional profile fields are skipped when null or
     * empty.
     */
    public void header(struct_printing struct_printing, struct_profile struct_profile, struct_booking_h struct_booking_h){
        Paint paint0=new Paint();
        paint0.setColor(Color.BLACK);
        paint0.setTextSize(15);
        canvas.drawText(struct_profile.getCompanyName(), xstart,67, paint0);

        Paint paintAL=new Paint();
        paintAL.setColor(Color.BLACK);
        paintAL.setTextSize(8);

        // Non-empty address lines are joined with commas and empty ones are skipped. For example
        // "A", empty, "C" gives "A,C"; all empty gives an empty string, which draws nothing
        // visible.
        String address_line="";
        if(struct_profile.getAddLine1()!=null && struct_profile.getAddLine1().length()>0){
            address_line=address_line+struct_profile.getAddLine1();
        }

        if(struct_profile.getAddLine2()!=null && struct_profile.getAddLine2().length()>0){
            if(address_line.length()>0) address_line=address_line+","+struct_profile.getAddLine2();
            else address_line=struct_profile.getAddLine2();
        }

        if(struct_profile.getAddLine3()!=null && struct_profile.getAddLine3().length()>0){
            if(address_line.length()>0) address_line=address_line+","+struct_profile.getAddLine3();
            else address_line=struct_profile.getAddLine3();
        }
        canvas.drawText(address_line,xstart, 80, paintAL);

        Paint paint0g=new Paint();
        paint0g.setColor(Color.BLACK);
        paint0g.setTextSize(8);
        // GSTIN is drawn at y 100, below the city line at 90, even though it is drawn first.
        if(struct_profile.getGstin()!=null && struct_profile.getGstin().length()>0)
            canvas.drawText("GSTIN:"+struct_profile.getGstin(), xstart, 100, paint0g);


        // City, state and zip are joined the same way as the address lines and drawn at y 90.
        String address_line2="";
        if(struct_profile.getCity()!=null && struct_profile.getCity().length()>0){
            address_line2=address_line2+struct_profile.getCity();
        }

        if(struct_profile.getState()!=null && struct_profile.getState().length()>0){
            if(address_line2.length()>0) address_line2=address_line2+","+struct_profile.getState();
            else address_line2=struct_profile.getState();
        }

        if(struct_profile.getZip()!=null && struct_profile.getZip().length()>0){
            if(address_line2.length()>0) address_line2=address_line2+","+struct_profile.getZip();
            else address_line2=struct_profile.getZip();
        }

        Paint paint01=new Paint();
        paint01.setColor(Color.BLACK);
        paint01.setTextSize(8);
        canvas.drawText(address_line2, xstart, 90, paint01);


        Paint paint02=new Paint();
        paint02.setColor(Color.BLACK);
        paint02.setTextSize(8);
        // Email and phone are concatenated as returned, without a null or empty check.
        canvas.drawText("Email: "+struct_profile.getEmail(), xstart, 110, paint02);


        Paint paint03=new Paint();
        paint03.setColor(Color.BLACK);
        paint03.setTextSize(8);
        canvas.drawText("Mobile: "+struct_profile.getPhone(), xstart, 120, paint03);

        Paint paint1L=new Paint();
        paint1L.setColor(Color.WHITE);
        canvas.drawRect(xstart, 155, xend, 130, paint1L);

        Paint paint1=new Paint();
        paint1.setColor(Color.BLACK);
        paint1.setTextSize(18);
        paint1.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // Falls back to the literal "Header" when no header text is configured.
        if(struct_printing.getHeader()!=null && struct_printing.getHeader().length()>0)
            canvas.drawText(struct_printing.getHeader(), xstart+10, 150, paint1);
        else
            canvas.drawText("Header", xstart+10, 150, paint1);

        Paint paint11=new Paint();
        paint11.setColor(Color.BLACK);
        paint11.setTextSize(12);
        paint11.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // Formats the booking's millisecond timestamp through utils and draws it at the right of
        // the banner.
        String date=new utils().get_date_from_ms(struct_booking_h.getDateinms());
        canvas.drawText("Date: "+date, 440, 146, paint11);


        Paint paint2=new Paint();
        paint2.setColor(Color.BLACK);
        paint2.setTextSize(10);
        paint2.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // The title label defaults to "Title:" and is always followed by the booking's local
        // document number.
        if(struct_printing.getTitle()!=null && struct_printing.getTitle().length()>0)
            canvas.drawText(struct_printing.getTitle()+": "+struct_booking_h.getLocal_doc(), xstart, 180, paint2);
        else
            canvas.drawText("Title:  "+struct_booking_h.getLocal_doc(), xstart, 180, paint2);

        Paint paint3=new Paint();
        paint3.setColor(Color.BLACK);
        paint3.setTextSize(10);
        paint3.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Customer: "+struct_booking_h.getCustomer().getName(), xstart, 195, paint3);

        Paint paint4=new Paint();
        paint4.setColor(Color.BLACK);
        paint4.setTextSize(10);
        paint4.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Remarks: "+struct_booking_h.getRemarks(), xstart, 205, paint4);

        Paint paint3a=new Paint();
        paint3a.setColor(Color.BLACK);
        paint3a.setTextSize(10);
        paint3a.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        // Customer address and customer GSTIN lines are drawn only when present, at 215 and 225.
        if(struct_booking_h.getCustomer().getAddress()!=null && struct_booking_h.getCustomer().getAddress().length()>0)
            canvas.drawText(struct_booking_h.getCustomer().getAddress(), xstart, 215, paint3a);

        Paint paint3b=new Paint();
        paint3b.setColor(Color.BLACK);
        paint3b.setTextSize(10);
        paint3b.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        if(struct_booking_h.getCustomer().getGstn_no()!=null && struct_booking_h.getCustomer().getGstn_no().length()>0)
            canvas.drawText("GSTIN:"+struct_booking_h.getCustomer().getGstn_no(), xstart, 225, paint3b);


        // Agent label and name are drawn at the right of the customer block only when the agent
        // name is non-empty.
        if(struct_booking_h.getAgent().getName()!=null && struct_booking_h.getAgent().getName().length()>0){
            Paint paint5=new Paint();
            paint5.setColor(Color.BLACK);
            paint5.setTextSize(10);
            paint5.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            canvas.drawText("Agent:", 430, 195, paint5);

            Paint paint5a=new Paint();
            paint5a.setColor(Color.BLACK);
            paint5a.setTextSize(10);
            paint5a.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            canvas.drawText(struct_booking_h.getAgent().getName(), 465, 195, paint5a);

        }

    }
    /**
     * Draws a stroked box from header_y-20 to header_y+10 spanning the table width. Column titles
     * sit on header_y. Each tax group name sits 7 above it, with Rate and Value sub-labels 6
     * below, giving the tax columns a two-level header. Called with 252 on page 1 and 50 on every
     * later page.
     */
    public void table_header(float header_y){

        //first row design
        Paint h=new Paint();
        h.setColor(Color.BLACK);

        Paint h3=new Paint();
        h3.setColor(Color.BLACK);
        h3.setStyle(Paint.Style.STROKE); //this to make it drawn unfilled
        canvas.drawRect(xstart, header_y+10, xend, header_y-20, h3);

        //header
        Paint header2=new Paint();
        header2.setColor(Color.BLACK);
        header2.setTextSize(10);
        header2.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Sr",xr, header_y, header2);

        Paint header3=new Paint();
        header3.setColor(Color.BLACK);
        header3.setTextSize(10);
        header3.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Material", xm, header_y, header3);

        Paint header5=new Paint();
        header5.setColor(Color.BLACK);
        header5.setTextSize(10);
        header5.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Qty", xq, header_y, header5);

        Paint header6=new Paint();
        header6.setColor(Color.BLACK);
        header6.setTextSize(10);
        header6.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Price", xp, header_y, header6);

        Paint header7=new Paint();
        header7.setColor(Color.BLACK);
        header7.setTextSize(10);
        header7.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", xv, header_y, header7);


        Paint tag2=new Paint();
        tag2.setColor(Color.BLACK);
        tag2.setTextSize(8);
        tag2.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("IGST", igst, header_y-7, tag2);

        Paint tag3=new Paint();
        tag3.setColor(Color.BLACK);
        tag3.setTextSize(7);
        tag3.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Rate", igst_rate, header_y+6, tag3);

        Paint tag3a=new Paint();
        tag3a.setColor(Color.BLACK);
        tag3a.setTextSize(7);
        tag3a.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", igst_val, header_y+6, tag3a);

        Paint tag4=new Paint();
        tag4.setColor(Color.BLACK);
        tag4.setTextSize(8);
        tag4.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("CGST", cgst, header_y-7, tag4);

        Paint tag5=new Paint();
        tag5.setColor(Color.BLACK);
        tag5.setTextSize(7);
        tag5.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Rate", cgst_rate, header_y+6, tag5);

        Paint tag4a=new Paint();
        tag4a.setColor(Color.BLACK);
        tag4a.setTextSize(7);
        tag4a.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", cgst_val, header_y+6, tag4a);

        Paint tag6=new Paint();
        tag6.setColor(Color.BLACK);
        tag6.setTextSize(8);
        tag6.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("SGST", sgst, header_y-7, tag6);

        Paint tag7=new Paint();
        tag7.setColor(Color.BLACK);
        tag7.setTextSize(7);
        tag7.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Rate", sgst_rate, header_y+6, tag7);

        Paint tag7a=new Paint();
        tag7a.setColor(Color.BLACK);
        tag7a.setTextSize(7);
        tag7a.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", sgst_val, header_y+6, tag7a);
    }

    /**
     * Draws the bottom block at fixed y positions whatever the page holds. The centered footer
     * title is at 775, the note at 790, a rule at 800, "Thank you" at 815 and the page label at
     * 820. The label joins "Page" straight to the number, for example "Page2 of 3".
     */
    public void footer(struct_printing struct_printing, int current_page_num, int total_pages){


        Paint h_end2_1=new Paint();
        h_end2_1.setColor(Color.BLACK);

        //page number
        Paint pg=new Paint();
        pg.setColor(Color.BLACK);
        pg.setTextSize(8);
        pg.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Page"+String.valueOf(current_page_num)+" of "+String.valueOf(total_pages),520,820,pg);


        Paint h_end_t_1=new Paint();
        h_end_t_1.setColor(Color.BLACK);
        h_end_t_1.setTextSize(10);
        h_end_t_1.setTextAlign(Paint.Align.CENTER);
        h_end_t_1.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // The title falls back to "Footer Title" when null or empty. The note checks only for
        // null, so an empty note draws nothing instead of "Footer Text".
        if(struct_printing.getFooter_title()!=null && struct_printing.getFooter_title().length()>0)
            canvas.drawText(struct_printing.getFooter_title(), canvas.getWidth()/2,775,h_end_t_1);
        else
            canvas.drawText("Footer Title", canvas.getWidth()/2,775,h_end_t_1);

        Paint h_end_note_1=new Paint();
        h_end_note_1.setColor(Color.BLACK);
        h_end_note_1.setTextSize(10);
        h_end_note_1.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Note: ", xstart, 790,h_end_note_1);

        Paint h_end_note_2=new Paint();
        h_end_note_2.setColor(Color.BLACK);
        h_end_note_2.setTextSize(10);
        h_end_note_2.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        if(struct_printing.getFooter_note()!=null)
            canvas.drawText(struct_printing.getFooter_note(), xstart+35, 790,h_end_note_2);
        else
            canvas.drawText("Footer Text", xstart+35, 790,h_end_note_2);
        canvas.drawLine(xstart,800,xend,800,h_end2_1);


        Paint end_3=new Paint();
        end_3.setColor(Color.BLACK);
        end_3.setTextAlign(Paint.Align.CENTER);
        end_3.setTextSize(14);
        end_3.setTypeface(Typeface.create("Arial", Typeface.ITALIC));
        canvas.drawText("Thank you", canvas.getWidth()/2, 815,end_3);

    }

    /**
     * The first parameter is used as the baseline y of the total row. It writes the header's total
     * quantity under Qty and its total value under Value, using String.valueOf for both.
     */
    public void total(float xpoint, struct_booking_h struct_booking_h){
        Paint paint_d=new Paint();
        paint_d.setColor(Color.BLACK);

        Paint h_2=new Paint();
        h_2.setColor(Color.BLACK);
        h_2.setTextSize(text_size);
        h_2.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Total: ",xm, xpoint ,h_2);

        Paint h_q=new Paint();
        h_q.setColor(Color.BLACK);
        h_q.setTextSize(text_size);
        h_q.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText(String.valueOf(struct_booking_h.getQty()),xq,xpoint,h_q);

        Paint h_v=new Paint();
        h_v.setColor(Color.BLACK);
        h_v.setTextSize(text_size);
        h_v.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText(String.valueOf(struct_booking_h.getValue()),xv,xpoint,h_v);
    }

    public void sign(struct_profile struct_profile, float xpoint){
        Paint paint_d=new Paint();
        paint_d.setColor(Color.BLACK);

        Paint h_company=new Paint();
        h_company.setColor(Color.BLACK);
        h_company.setTextSize(10);
        h_company.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText(struct_profile.getCompanyName(),xstart,xpoint+10, h_company);
        canvas.drawLine(xstart,xpoint+70,xstart+150,xpoint+70,paint_d);

        Paint c_line=new Paint();
        c_line.setColor(Color.BLACK);
        c_line.setTextSize(10);
        c_line.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Buyer's Signature",xend-150,xpoint+10,c_line);
        canvas.drawLine(xend-150,xpoint+70,xend,xpoint+70,paint_d);


    }

    /**
     * Closes a page that carries no totals. Every column separator runs from last_y to y_end,
     * along with both outer borders and a bottom line at y_end. Pass the same y used for that
     * page's table_header.
     */
    public void draw_lines(float last_y){
        //draw last lines
        //draw line for sr vertical part
        canvas.drawLine(xstart,last_y,xstart,y_end,paint);

        //draw line for material vertical part
        canvas.drawLine(xm-3,last_y,xm-3,y_end,paint);

        //draw line for qty vertical part
        canvas.drawLine(xq-3,last_y,xq-3,y_end,paint);

        //draw line for price vertical part
        canvas.drawLine(xp-3,last_y,xp-3,y_end,paint);

        //draw line for value vertical part
        canvas.drawLine(xv-3,last_y,xv-3,y_end,paint);

        //draw line for cgst vertical part
        canvas.drawLine(cgst_rate-3,last_y,cgst_rate-3,y_end,paint);

        //draw line for igst vertical part
        canvas.drawLine(igst_rate-3,last_y,igst_rate-3,y_end,paint);

        //draw line for sgst vertical part
        canvas.drawLine(sgst_rate-3,last_y,sgst_rate-3,y_end,paint);

        //draw right border
        canvas.drawLine(xend,last_y,xend,y_end,paint);

        // Separators left of each tax Value column start 10 points higher than the rest, inside
        // the header box.
        canvas.drawLine(igst_val-3,last_y-10,igst_val-3,y_end,paint);

        canvas.drawLine(cgst_val-3,last_y-10,cgst_val-3,y_end,paint);

        canvas.drawLine(sgst_val-3,last_y-10,sgst_val-3,y_end,paint);

        //draw line from start to end
        canvas.drawLine(xstart,y_end,xend,y_end,paint);
    }

    /**
     * Same column layout as draw_lines, but it stops at y_total_end and draws no bottom line,
     * since createPDf draws the lines at 585 and 610 itself.
     */
    public void draw_lines_total(float last_y){
        //draw last lines
        //draw line for sr vertical part
        canvas.drawLine(xstart,last_y,xstart,y_total_end,paint);

        //draw line for material vertical part
        canvas.drawLine(xm-3,last_y,xm-3,y_total_end,paint);

        //draw line for qty vertical part
        canvas.drawLine(xq-3,last_y,xq-3,y_total_end,paint);

        //draw line for price vertical part
        canvas.drawLine(xp-3,last_y,xp-3,y_total_end,paint);

        //draw line for value vertical part
        canvas.drawLine(xv-3,last_y,xv-3,y_total_end,paint);

        //draw line for cgst vertical part
        canvas.drawLine(cgst_rate-3,last_y,cgst_rate-3,y_total_end-25,paint);

        //draw line for igst vertical part
        canvas.drawLine(igst_rate-3,last_y,igst_rate-3,y_total_end-25,paint);

        //draw line for sgst vertical part
        canvas.drawLine(sgst_rate-3,last_y,sgst_rate-3,y_total_end-25,paint);

        //draw right border
        canvas.drawLine(xend,last_y,xend,y_total_end,paint);

        canvas.drawLine(igst_val-3,last_y-10,igst_val-3,y_total_end-25,paint);

        canvas.drawLine(cgst_val-3,last_y-10,cgst_val-3,y_total_end-25,paint);

        canvas.drawLine(sgst_val-3,last_y-10,sgst_val-3,y_total_end-25,paint);
    }


}
