/*
 * Renders one booking as a PDF of A4-sized pages (595 by 842 points), then sends it to printing, a
 * share intent or the booking object. createPDf drives the whole run: it starts page 1, draws the
 * company and customer header, then loops over the item rows, finishing and starting pages at
 * fixed row counts. It then places the totals row and signature block, either under the last rows
 * or on an extra page, and writes the file. Every helper draws onto the shared canvas field, which
 * createPDf replaces at each new page, so helpers draw only on the page currently open. draw_lines
 * and draw_lines_total also use the shared paint field, which is set only after header has run.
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
import android.graphics.pdf.PdfDocument.Page;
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
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.setting.struct_printing;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class template_layout2 {
    Context context;
    /**
     * text_size is the font size for item and total rows. y_total_end is the bottom of the column
     * rules when the totals block sits on the same page, and y_end is their bottom when the table
     * fills the page.
     */
    float text_size = 8, y_total_end = 610;
    int y_end = 735;
    /**
     * xstart and xend are the table's outer borders. The other x values are where the Sr,
     * Material, Qty, Price and Value text begins, and the column separators are drawn 3 points to
     * the left of each.
     */
    float xstart = 50,xend = 545, xr = 57,xm = 90, xq = 345, xp = 395, xv = 465;
    /**
     * Reassigned from each new page, so any helper called after a page break draws on the new
     * page.
     */
    Canvas canvas;
    /**
     * Set only once the file has been written and found on disk.
     */
    Uri pdfuri;
    Paint paint;
    booking booking;
    /**
     * Reread from shared preferences at the start of every createPDf call.
     */
    private boolean inclusive_tax = false;
    /**
     * The booking is kept so the email branch can hand it the finished file.
     */
    public template_layout2(Context context, booking booking) {
        this.context = context;
        this.booking = booking;
    }
    /**
     * Expects a non-null items list, and a header whose customer and agent are non-null, because
     * header dereferences both. Each item's name must be non-null. Rows go 31 to the first page
     * and 44 to each later page. The totals block takes one more page when it cannot fit under the
     * last rows.
     */
    public void createPDf(struct_printing printingtitle, struct_profile profile, struct_booking_h header_array, ArrayList<struct_booking_i> items_array){
        // Decides, for every row, whether a positive base price is shown in place of the price.
        inclusive_tax=PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean(context.getResources().getString(R.string.key_sales_inclusive_tax),false);
        // A4 measured in PDF points at 72 per inch.
        float pdf_h = 842;
        float pdf_w = 595;
        int total_page = 1, check = 1;
        // Estimates "Page N of M" before drawing. The first page takes 31 rows and later pages are
        // counted at 44. For example, 100 items gives (100-31)/44 = 1, last = 100-75 = 25, and
        // since 25 <= 34 it adds 2, giving 3 pages. The extra page covers either the first page or
        // an overflow totals page.
        if (items_array.size() > 31 ){
            total_page = (items_array.size() - 31) / 44;
            int last = items_array.size() - (31 + (total_page * 44));
            Log.e("last",String.valueOf(last));
            if(last > 34){total_page += 3;}
            else {total_page += 2;}
        }else {
            // With 21 to 31 items, every row still fits on page 1, but the totals do not. Row 20
            // lands at y 560, above the separator at 585, while row 21 would land at 575.
            if (items_array.size() > 20 ){total_page=2;}
            else {total_page = 1;}
        }
        Log.e("total",String.valueOf(total_page));
        // Creating PdfDocument object
        PdfDocument pdfDocument = new PdfDocument();
        // Creating PageInfo object for specifying page attributes
        PageInfo pageInfo = new PageInfo.Builder((int)pdf_w, (int)pdf_h, 1).create();
        // Start first page of the PDF document and obtaining canvas for drawing
        Page page = pdfDocument.startPage(pageInfo);
        canvas = page.getCanvas();
        // Later pages draw their table header at 60 - 10 = 50, so rows begin close to the top.
        float float_y_header = 60;
        header(printingtitle,profile,header_array);
        // Puts the first page's table header just below the customer block, which ends near y 225.
        float float_y_table_header = 252;
        paint = new Paint();
        paint.setColor(Color.BLACK);
        table_header(float_y_table_header);
        // float_y is advanced before each row is drawn, so the first row lands at 275 and each
        // following row 15 points lower.
        float float_y = 260;
        int total_page_no = 1;
        // Counts rows on the current page plus one, because it is incremented before the break
        // checks. After the loop, check therefore equals the number of rows on the last page when
        // that page is 2 or later.
        int temp_page_row_info = 1;
        for (int i = 0; i < items_array.size(); i++){
            temp_page_row_info = temp_page_row_info + 1;
            if(total_page_no == 1){
                // The 32nd item (i = 31) triggers the break, so page 1 holds items 0 to 30. Row 31
                // sat at 260 + 31 * 15 = 725, just above y_end 735.
                if (i == 31) {
                    float_y = 60;
                    // The rules and footer must be drawn before finishPage, because the canvas is
                    // no longer usable once its page is finished.
                    draw_lines(float_y_table_header);
                    footer(printingtitle, total_page_no, total_page);
                    // Finish the page
                    total_page_no += 1;
                    pdfDocument.finishPage(page);
                    //creating new page
                    pageInfo = new PageInfo.Builder((int)pdf_w, (int)pdf_h, total_page_no).create();
                    page = pdfDocument.startPage(pageInfo);
                    canvas = page.getCanvas();
                    table_header(float_y_header - 10);
                    temp_page_row_info = 1;
                }}else if (total_page_no >= 2){
                // The counter resets to 1 at each break and reaches 45 after 44 rows on this page.
                // For example, page 2 holds items 31 to 74, and its last row sits at 60 + 44 * 15
                // = 720.
                if(temp_page_row_info == 45){
                    float_y = 60;
                    draw_lines(float_y_header - 10);
                    footer(printingtitle, total_page_no, total_page);
                    // Finish the page
                    total_page_no += 1;
                    pdfDocument.finishPage(page);
                    //creating new page
                    pageInfo = new PageInfo.Builder((int)pdf_w, (int)pdf_h, total_page_no).create();
                    page = pdfDocument.startPage(pageInfo);
                    canvas = page.getCanvas();
                    table_header(float_y_header - 10);
                    temp_page_row_info = 1;
                }
            }
            float_y = float_y + 15;

            //sr no.
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setTextSize(text_size);
            paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            // The serial number is i + 1, so it keeps counting across page breaks rather than
            // restarting.
            canvas.drawText(String.valueOf(i+1), xr, float_y, paint);
            //qty
            Paint qty = new Paint();
            qty.setColor(Color.BLACK);
            qty.setTextSize(text_size);
            qty.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            canvas.drawText(String.valueOf(items_array.get(i).getQty()), xq, float_y, qty);
            //price
            Paint price = new Paint();
            price.setColor(Color.BLACK);
            price.setTextSize(text_size);
            price.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            // With inclusive tax, the base price is shown when it is above zero and the price
            // otherwise. Without it, the price is always shown. Both are passed through the
            // currency formatter, unlike the value column.
            if(inclusive_tax){
                if (items_array.get(i).getBase_price()>0)
                    canvas.drawText(String.valueOf(new utils().get_currency_format_new(items_array.get(i).getBase_price())), xp, float_y, price);
                else
                    canvas.drawText(String.valueOf(new utils().get_currency_format_new(items_array.get(i).getPrice())), xp, float_y, price);

            }else{
                canvas.drawText(String.valueOf(new utils().get_currency_format_new(items_array.get(i).getPrice())), xp, float_y, price);
            }
            //value
            Paint value = new Paint();
            value.setColor(Color.BLACK);
            value.setTextSize(text_size);
            value.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            // The net value is printed with String.valueOf and is not currency formatted.
            canvas.drawText(String.valueOf(items_array.get(i).getNet_value()), xv, float_y, value);
            //name
            if(items_array.get(i).getHsn_code() != null ) {
                if (items_array.get(i).getName().length() > 45 ) {
                    String name = items_array.get(i).getName().substring(0, 44);
                    Paint temp_name = new Paint();
                    temp_name.setColor(Color.BLACK);
                    temp_name.setTextSize(text_size);
                    temp_name.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(name + ".. (" + items_array.get(i).getHsn_code() +")", xm, float_y, temp_name);
                }else {
                    Paint temp_name = new Paint();
                    temp_name.setColor(Color.BLACK);
                    temp_name.setTextSize(text_size);
                    temp_name.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(items_array.get(i).getName() + " (" + items_array.get(i).getHsn_code() + ")", xm, float_y, temp_name);
                }
            }else {
                // Without an HSN code there is more room, so only names over 51 characters are
                // cut, to 50 plus "...".
                if (items_array.get(i).getName().length() > 51 ) {
                    String name = items_array.get(i).getName().substring(0, 50);
                    Paint temp_name = new Paint();
                    temp_name.setColor(Color.BLACK);
                    temp_name.setTextSize(text_size);
                    temp_name.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(name + "...", xm, float_y, temp_name);
                }else {
                    Paint temp_name = new Paint();
                    temp_name.setColor(Color.BLACK);
                    temp_name.setTextSize(text_size);
                    temp_name.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(items_array.get(i).getName(), xm, float_y, temp_name);
                }
            }
            check = temp_page_row_info;
        }
        // The table never left page 1, so at most 31 items were drawn.
        if(total_page_no == 1) {
            // With 21 to 31 items, page 1 is closed with full-height rules. A new page carries
            // only a table header, short rules, the totals row and the signature block.
            if (items_array.size() > 20) {
                draw_lines(float_y_table_header);
                footer(printingtitle, total_page_no, total_page);
                // Finish the page
                total_page_no += 1;
                pdfDocument.finishPage(page);
                //creating new page
                pageInfo = new PageInfo.Builder((int)pdf_w, (int)pdf_h, total_page_no).create();
                page = pdfDocument.startPage(pageInfo);
                canvas = page.getCanvas();

                table_header(float_y_header - 10);
                draw_lines_total(float_y_header - 10);
                // The horizontal line at 585 sits just above the totals row at 60 + 540 = 600. The
                // line at 610 below it closes the table where draw_lines_total stops.
                canvas.drawLine(xstart, 585, xend, 585, paint);
                total(float_y_header + 540, header_array);
                canvas.drawLine(xstart, float_y_header + 550, xend, float_y_header + 550, paint);
                // The signature block starts at 650, so its labels fall at 660 and its lines at
                // 720, above the footer at 775.
                sign(profile, float_y_header + 590);
            }else {
                // With 20 items or fewer, the totals, footer and signature all fit below the rows
                // on page 1.
                canvas.drawLine(xstart, 585, xend, 585, paint);
                draw_lines_total(float_y_table_header);
                total(float_y_header + 540, header_array);
                canvas.drawLine(xstart, float_y_header + 550, xend, float_y_header + 550, paint);
                footer(printingtitle, total_page_no, total_page);
                sign(profile, float_y_header + 590);
            }
        }else if(total_page_no >= 2){
            // On a later page, more than 34 rows push the last row to 60 + 35 * 15 = 585 or lower,
            // onto the totals separator, so totals move to a new page. For 100 items, page 3 holds
            // 25 rows and keeps the totals.
            if(check > 34) {
                draw_lines(float_y_header - 10);
                footer(printingtitle, total_page_no, total_page);
                // Finish the page
                total_page_no += 1;
                pdfDocument.finishPage(page);
                //creating new page
                pageInfo = new PageInfo.Builder((int)pdf_w, (int)pdf_h, total_page_no).create();
                page = pdfDocument.startPage(pageInfo);
                canvas = page.getCanvas();

                table_header(float_y_header - 10);
                draw_lines_total(float_y_header - 10);
                canvas.drawLine(xstart, 585, xend, 585, paint);
                total(float_y_header + 540, header_array);
                canvas.drawLine(xstart, float_y_header + 550, xend, float_y_header + 550, paint);
                sign(profile, float_y_header + 590);

            }else {
                draw_lines_total(float_y_header - 10);
                canvas.drawLine(xstart, 585, xend, 585, paint);
                total(float_y_header + 540,header_array);
                canvas.drawLine(xstart,  float_y_header + 550, xend, float_y_header + 550, paint);
                footer(printingtitle, total_page_no, total_page);
                sign(profile, float_y_header +590);
            }
        }
        // Puts the footer on the final page; the overflow branches above have not drawn it there
        // yet.
        footer(printingtitle, total_page_no, total_page);
        // Finish the page
        pdfDocument.finishPage(page);
        //booking.pdf location
        String targetPdf = Environment.getExternalStorageDirectory() + "/booking.pdf";
        File filePath = new File(targetPdf);
        try {
            pdfDocument.writeTo(new FileOutputStream(filePath));
            if (filePath.exists()) {
                // The authority is the package name plus ".provider", which has to match the
                // FileProvider declared for the app or getUriForFile throws.
                pdfuri = FileProvider.getUriForFile(
                        context,
                        context.getApplicationContext()
                                .getPackageName() + ".provider", filePath);
                // The global const_pdf_source picks the destination. If it matches none of the
                // three branches, the file is only written and "Done" is shown.
                if (constants.const_pdf_source == constants.const_pdf_to_print){
                    // Up to API 19, the file is opened in an external viewer with read access
                    // granted on the content URI. Newer versions print through PrintManager on A4
                    // media.
                    if (Build.VERSION.SDK_INT <= 19) {
                        Intent intentUrl = new Intent(Intent.ACTION_VIEW);
                        intentUrl.setDataAndType(pdfuri, "application/" + "pdf");
                        intentUrl.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            context.startActivity(intentUrl);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "No PDF viewer found.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        try {
                            PrintManager printManager = (PrintManager)context.getSystemService(Context.PRINT_SERVICE);
                            String jobName = context.getString(R.string.app_name)+" Document";
                            PrintAttributes.Builder builder = new PrintAttributes.
                                    Builder();
                            builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
                            // The adapter receives the same file name written above rather than
                            // the content URI.
                            printManager.print(jobName, new MyPrintDocumentAdapter_sales(context,"booking.pdf"), builder.build());
                            pdfDocument.close();
                        } catch (ActivityNotFoundException e) {
                        }}
                }else if(constants.const_pdf_source == constants.const_pdf_to_whatsapp){
                    //share pdf to WhatsApp
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("application/pdf");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, pdfuri);
                    // Limits the share to the WhatsApp package. If WhatsApp is not installed,
                    // startActivity throws ActivityNotFoundException, which is caught here.
                    sendIntent.setPackage("com.whatsapp");
                    try {
                        context.startActivity(sendIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "WhatsApp is not installed.", Toast.LENGTH_LONG).show();
                    }
                }else if(constants.const_pdf_source == constants.const_pdf_to_email){
                    //share pdf directly to email
                    booking.file_generated(pdfuri,filePath);
                }
            } else {
                Toast.makeText(context.getApplicationContext(), "File path is incorrect.", Toast.LENGTH_LONG).show();
            }
            // Shown after any branch that did not throw, including the file-missing branch.
            Toast.makeText(context, "Done", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }
        // Close the document
        pdfDocument.close();
    }
    /**
     * Lays out the top of page 1 at fixed y positions: company name and contact lines from 67 to
     * 120, the title band at 130 to 170, then customer, remarks, address and GSTIN down to 225.
     * The agent, when named, goes on the right at the remarks line.
     */
    public void header(struct_printing pdf_title, struct_profile request_profile,struct_booking_h header_array){
        Paint title_paint = new Paint();
        title_paint.setColor(Color.BLACK);
        title_paint.setTextSize(15);
        canvas.drawText(request_profile.getCompanyName(), xstart, 67, title_paint);
        //company address
        Paint address_temp = new Paint();
        address_temp.setColor(Color.BLACK);
        address_temp.setTextSize(8);
        String address = "";
        if(request_profile.getAddLine1()!=null && request_profile.getAddLine1().length() >0 ){
            address = address + request_profile.getAddLine1();
        }
        if(request_profile.getAddLine2()!=null && request_profile.getAddLine2().length() >0 ){
            if( address.length() > 0){
                address = address + "," + request_profile.getAddLine2() ;
            }else{
                address = request_profile.getAddLine2() ;
            }
        }
        if(request_profile.getAddLine3()!=null && request_profile.getAddLine3().length() >0 ){
            if( address.length() > 0){
                address = address + "," + request_profile.getAddLine3() ;
            }else{
                address = request_profile.getAddLine3() ;
            }
        }
        canvas.drawText(address, xstart, 80, address_temp);

        Paint gstin = new Paint();
        gstin.setColor(Color.BLACK);
        gstin.setTextSize(8);
        if(request_profile.getGstin()!=null && request_profile.getGstin().length() >0){
            canvas.drawText("GSTIN:"+request_profile.getGstin(), xstart, 100, gstin);
        }
        // Built after the GSTIN line but drawn at y 90, above it. It uses the same comma joining
        // as the address.
        String city_state_zip = "";
        if(request_profile.getCity()!=null && request_profile.getCity().length() >0){
            city_state_zip = city_state_zip + request_profile.getCity();
        }
        if(request_profile.getState()!=null && request_profile.getState().length() >0){
            if(city_state_zip.length() > 0){
                city_state_zip = city_state_zip + "," + request_profile.getState() ;
            }else{
                city_state_zip = request_profile.getState();
            }
        }
        if(request_profile.getZip()!=null && request_profile.getZip().length() >0){
            if(city_state_zip.length() > 0){
                city_state_zip = city_state_zip + "," + request_profile.getZip() ;
            }else{
                city_state_zip = request_profile.getZip();
            }
        }
        Paint city_zip_temp = new Paint();
        city_zip_temp.setColor(Color.BLACK);
        city_zip_temp.setTextSize(8);
        canvas.drawText(city_state_zip, xstart, 90, city_zip_temp);
        Paint email = new Paint();
        email.setColor(Color.BLACK);
        email.setTextSize(8);
        canvas.drawText("Email: " + request_profile.getEmail(), xstart, 110, email);
        Paint mob = new Paint();
        mob.setColor(Color.BLACK);
        mob.setTextSize(8);
        canvas.drawText("Mobile: " + request_profile.getPhone(), xstart, 120, mob);

        //white
        Paint paint1 = new Paint();
        paint1.setColor(Color.WHITE);
        // Fills the band from y 130 to 155 in white behind the header text drawn next.
        canvas.drawRect(xstart, 155, xend, 130, paint1);
        //header text
        Paint bookingtype = new Paint();
        bookingtype.setColor(Color.BLACK);
        bookingtype.setTextSize(18);
        bookingtype.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // Falls back to the literal "Header" when the printing settings give no header text.
        if(pdf_title.getHeader() != null && pdf_title.getHeader().length() >0) {
            canvas.drawText(pdf_title.getHeader(), xstart + 10, 150, bookingtype);
        }else{
            canvas.drawText("Header", xstart + 10, 150, bookingtype);
        }

        Paint date = new Paint();
        date.setColor(Color.BLACK);
        date.setTextSize(12);
        date.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // The date is converted from the header's millisecond timestamp by the utility class.
        String date_local = new utils().get_date_from_ms(header_array.getDateinms());
        canvas.drawText("Date: " + date_local, 430, 146, date);
        //title and document number
        Paint bookingname = new Paint();
        bookingname.setColor(Color.BLACK);
        bookingname.setTextSize(10);
        bookingname.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        if(pdf_title.getTitle() != null && pdf_title.getTitle().length() >0) {
            canvas.drawText(pdf_title.getTitle() + ": " + header_array.getLocal_doc(), xstart, 170, bookingname);
        }else{
            canvas.drawText("Title:  " + header_array.getLocal_doc(), xstart, 170, bookingname);
        }

        //customer name
        Paint booking_name_temp = new Paint();
        booking_name_temp.setColor(Color.BLACK);
        booking_name_temp.setTextSize(10);
        booking_name_temp.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Customer: " + header_array.getCustomer().getName(), xstart, 185, booking_name_temp);
        //remarks
        Paint remarks = new Paint();
        remarks.setColor(Color.BLACK);
        remarks.setTextSize(10);
        remarks.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Remarks: " + header_array.getRemarks(), xstart, 195, remarks);

        Paint customer = new Paint();
        customer.setColor(Color.BLACK);
        customer.setTextSize(10);
        customer.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        if(header_array.getCustomer().getAddress()!=null && header_array.getCustomer().getAddress().length() >0 ){
            canvas.drawText( header_array.getCustomer().getAddress(), xstart, 205, customer);
        }
        // Customer city, state and country are joined with ", " (comma and space), unlike the
        // company lines, and drawn only if at least one is present.
        String local_customer = "";
        if(header_array.getCustomer().getCity()!=null && header_array.getCustomer().getCity().length() >0 ){
            local_customer = local_customer + header_array.getCustomer().getCity();
        }
        if(header_array.getCustomer().getState()!=null && header_array.getCustomer().getState().length() >0 ){
            if( local_customer.length() > 0){
                local_customer = local_customer  + ", " + header_array.getCustomer().getState() ;
            }else{
                local_customer = header_array.getCustomer().getState() ;
            }
        }
        if(header_array.getCustomer().getCountry()!=null && header_array.getCustomer().getCountry().length() >0 ){
            if( local_customer.length() > 0){
                local_customer = local_customer  + ", " + header_array.getCustomer().getCountry() ;
            }else{
                local_customer = header_array.getCustomer().getCountry() ;
            }
        }
        if(local_customer.length() > 0 ) {
            canvas.drawText(local_customer, xstart, 215, customer);
        }
        Paint customer_temp = new Paint();
        customer_temp.setColor(Color.BLACK);
        customer_temp.setTextSize(10);
        customer_temp.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        if(header_array.getCustomer().getGstn_no()!=null && header_array.getCustomer().getGstn_no().length() >0 ){
            canvas.drawText("GSTIN:" + header_array.getCustomer().getGstn_no(), xstart, 225, customer_temp);
        }
        // The agent label and name are drawn only when the agent has a non-empty name. getAgent()
        // itself must be non-null.
        if(header_array.getAgent().getName()!=null && header_array.getAgent().getName().length() >0 ){
            Paint agent = new Paint();
            agent.setColor(Color.BLACK);
            agent.setTextSize(10);
            agent.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            canvas.drawText("Agent:", 430, 195, agent);

            Paint agent_name = new Paint();
            agent_name.setColor(Color.BLACK);
            agent_name.setTextSize(10);
            agent_name.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            canvas.drawText( header_array.getAgent().getName(), 465, 195, agent_name);
        }
    }
    /**
     * Draws an outlined box from 14 points above the baseline to 6 below it, with the five column
     * labels in 12-point bold. On page 1 (baseline 252) the box spans 238 to 258, clear of the
     * first row at 275.
     */
    public void table_header(float float_y_table_header){
        Paint header_border = new Paint();
        header_border.setColor(Color.BLACK);
        header_border.setStyle(Paint.Style.STROKE);

        canvas.drawRect(xstart, 6 + float_y_table_header, xend, float_y_table_header -14, header_border);

        //sr no
        Paint sr = new Paint();
        sr.setColor(Color.BLACK);
        sr.setTextSize(12);
        sr.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Sr", xr, float_y_table_header , sr);
        //material
        Paint material = new Paint();
        material.setColor(Color.BLACK);
        material.setTextSize(12);
        material.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Material", xm, float_y_table_header, material);
        //qty
        Paint qty = new Paint();
        qty.setColor(Color.BLACK);
        qty.setTextSize(12);
        qty.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Qty", xq, float_y_table_header, qty);
        //price
        Paint price = new Paint();
        price.setColor(Color.BLACK);
        price.setTextSize(12);
        price.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Price", xp, float_y_table_header, price);
        //value
        Paint value = new Paint();
        value.setColor(Color.BLACK);
        value.setTextSize(12);
        value.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Value", xv, float_y_table_header, value);
    }
    /**
     * Always draws at fixed positions from 775 to 820, regardless of how many rows the page holds.
     * The centered texts use canvas.getWidth() / 2, which is integer division, so 595 gives 297.
     */
    public void footer(struct_printing pdf_title, int total_page_no, int total_page){
        Paint line = new Paint();
        line.setColor(Color.BLACK);

        Paint page = new Paint();
        page.setColor(Color.BLACK);
        page.setTextSize(8);
        page.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // The label reads "Page" and the number with no space between them, followed by " of " and
        // the estimated total.
        canvas.drawText("Page" + String.valueOf(total_page_no) + " of " + String.valueOf(total_page), 515, 820, page);

        //footer_title
        Paint footer_title = new Paint();
        footer_title.setColor(Color.BLACK);
        footer_title.setTextSize(10);
        footer_title.setTextAlign(Paint.Align.CENTER);
        footer_title.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        if(pdf_title.getFooter_title() != null && pdf_title.getFooter_title().length() >0) {
            canvas.drawText(pdf_title.getFooter_title(), canvas.getWidth() / 2, 775, footer_title);
        }else{
            canvas.drawText("Footer Title", canvas.getWidth() / 2, 775, footer_title);
        }
        //notetext
        Paint note = new Paint();
        note.setColor(Color.BLACK);
        note.setTextSize(10);
        note.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Note: ", xstart, 790, note);

        Paint note_text = new Paint();
        note_text.setColor(Color.BLACK);
        note_text.setTextSize(10);
        note_text.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        // Only a null footer note falls back to "Footer Text"; an empty note is drawn as empty.
        // The footer title above checks for emptiness as well.
        if(pdf_title.getFooter_note()!=null) {
            canvas.drawText(pdf_title.getFooter_note(), xstart + 35, 790, note_text);
        }else{
            canvas.drawText("Footer Text", xstart + 35, 790, note_text);
        }
        canvas.drawLine(xstart, 800, 545, 800, line);
        Paint thankyou = new Paint();
        thankyou.setColor(Color.BLACK);
        thankyou.setTextAlign(Paint.Align.CENTER);
        thankyou.setTextSize(14);
        thankyou.setTypeface(Typeface.create("Arial", Typeface.ITALIC));
        canvas.drawText("Thank you", canvas.getWidth() / 2, 815, thankyou);
    }
    /**
     * The quantity and value come from the booking header, not from summing the item rows.
     */
    public void total(float float_y, struct_booking_h header_array){
        Paint color_obj = new Paint();
        color_obj.setColor(Color.BLACK);
        //total label
        Paint total_label = new Paint();
        total_label.setColor(Color.BLACK);
        total_label.setTextSize(text_size);
        total_label.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Total: ", xm,float_y , total_label);
        //qty
        Paint qty = new Paint();
        qty.setColor(Color.BLACK);
        qty.setTextSize(text_size);
        qty.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText(String.valueOf(header_array.getQty()), xq, float_y, qty);
        //value
        Paint value = new Paint();
        value.setColor(Color.BLACK);
        value.setTextSize(text_size);
        value.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText(String.valueOf(header_array.getValue()), xv, float_y, value);
    }
    public void sign(struct_profile request_profile, float float_y){
        Paint color_obj = new Paint();
        color_obj.setColor(Color.BLACK);
        //sign
        Paint company = new Paint();
        company.setColor(Color.BLACK);
        company.setTextSize(10);
        company.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText(request_profile.getCompanyName(), xstart, float_y + 10, company);
        canvas.drawLine(xstart, float_y + 70, xstart + 150 , float_y + 70, color_obj);

        Paint profile = new Paint();
        profile.setColor(Color.BLACK);
        profile.setTextSize(10);
        profile.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Buyer's Signature", xend - 150, float_y + 10, profile);
        canvas.drawLine(xend - 150, float_y + 70, xend , float_y + 70, color_obj);
    }
    /**
     * Draws the four column separators and both outer borders from top_y down to y_end, then
     * closes the table with a bottom line at y_end. It is used when rows fill the page.
     */
    public void draw_lines(float top_y) {
        canvas.drawLine(xstart, top_y, xstart, y_end, paint);
        canvas.drawLine(xm - 3, top_y, xm - 3, y_end, paint);
        canvas.drawLine(xq - 3, top_y, xq - 3, y_end, paint);
        canvas.drawLine(xp - 3, top_y, xp - 3, y_end, paint);
        canvas.drawLine(xv - 3, top_y, xv - 3, y_end, paint);
        canvas.drawLine(xend, top_y, xend, y_end, paint);
        canvas.drawLine(xstart, y_end, xend, y_end, paint);
    }
    /**
     * Same vertical rules as draw_lines, but they stop at y_total_end (610) and there is no bottom
     * line. createPDf draws that horizontal line itself at the same y.
     */
    public void draw_lines_total(float top_y) {
        canvas.drawLine(xstart, top_y, xstart, y_total_end, paint);
        canvas.drawLine(xm - 3, top_y, xm - 3, y_total_end, paint);
        canvas.drawLine(xq - 3, top_y, xq - 3, y_total_end, paint);
        canvas.drawLine(xp - 3, top_y, xp - 3, y_total_end, paint);
        canvas.drawLine(xv - 3, top_y, xv - 3, y_total_end, paint);
        canvas.drawLine(xend, top_y, xend, y_total_end, paint);
    }
}
