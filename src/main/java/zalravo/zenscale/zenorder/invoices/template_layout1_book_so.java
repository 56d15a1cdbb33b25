/*
 * Draws a booking as an A4 PDF of one or more pages using Android's PdfDocument, then prints it,
 * shares it, or hands it back to the booking screen for email. createPDf drives the whole process:
 * it estimates the page total, draws the header block on page one, and lays out item rows under a
 * repeated table header. It breaks pages at fixed row counts and places the totals row and
 * signature block on the last page. Every helper draws onto the shared canvas field, which
 * createPDf replaces for each new page. draw_lines and draw_lines_total reuse the paint field set
 * by table_header_default, so a table header must be drawn on the object before them. The
 * destination is chosen by constants.const_pdf_source.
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
import android.print.PrintDocumentAdapter;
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

public class template_layout1_book_so
{

    /**
     * Used for preferences, resources, the FileProvider URI, starting activities and showing
     * toasts, so it must stay valid for the whole createPDf call.
     */
    Context context;
    /**
     * Receives the finished file when the destination is email, through file_generated.
     */
    booking bookingScreen;

    public template_layout1_book_so(Context context, booking booking) {
        this.context = context;
        this.bookingScreen = booking;
    }



    /**
     * Text size for item rows and the totals row; the table header row uses 10.
     */
    float text_size=(float)8.0;

    /**
     * Y where the column dividers and bottom border end on every page that does not carry the
     * totals.
     */
    int y_end=735;
    /**
     * Y where the column dividers end on the totals page; it matches the lower rule drawn at 610
     * under the totals row.
     */
    float y_total_end=610;
    /**
     * Left and right table edges, also used as the left margin for header text and for the
     * signature block.
     */
    float xstart=(float)50.0;
    float xend=(float)545.0;


    /**
     * Text x positions for the Sr and Material columns; each column divider is drawn 3 units left
     * of its column's x.
     */
    float xr=(float)57.0;
    float xm=(float)90.0;

    /**
     * Text x positions for the Qty, Price and Value columns, in that order across the page.
     */
    float xq=(float)345.0;
    float xp=(float)395.0;
    float xv=(float)465.0;


    /**
     * Canvas of the page being drawn; createPDf reassigns it after every startPage, so each helper
     * writes to the most recently started page.
     */
    Canvas canvas;
    /**
     * Set only by table_header_default and read by draw_lines and draw_lines_total; calling either
     * of those before any table header would draw with a null Paint.
     */
    Paint paint;
    Uri pdfuri;
    /**
     * Reloaded from preferences at the start of every createPDf call; it selects which price goes
     * into the Price column.
     */
    private boolean inclusive_tax=false;

    struct_booking_i sbi = new struct_booking_i();



    /**
     * Builds, writes and delivers the PDF in one pass, in this order: page estimate, page one
     * header, item rows with page breaks, totals and signature, footer on the last page, file
     * write, then dispatch. hs must have a non-null customer and agent, because header_default
     * reads their fields without checks. An empty itemslist yields a single page holding only the
     * header, an empty table and the totals.
     */
    public void createPDf(struct_printing printingc,struct_profile profile, struct_booking_h hs, ArrayList<struct_booking_i> itemslist)
    {


        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        // Defaults to false when the key was never saved.
        inclusive_tax=preferences.getBoolean(context.getResources().getString(R.string.key_sales_inclusive_tax),false);




        // Estimate the total page count shown in the footer
        int page_count=1;

        int limit=0;
        // Page count estimate for the "Page x of y" footer. Page one takes 30 rows and each later
        // page 43. For 100 items: limit=70, 70/43=1, last=100-(30+43)=27, which is not more than
        // 33, so 1+2=3 pages.
        if (itemslist.size()>30)
        {
            limit=itemslist.size()-30;
            page_count=(limit/43);

            // Rows left over after the first page and the full 43-row pages.
            int last=itemslist.size()-(30+(page_count*43));
            Log.e("last",String.valueOf(last));


            // A remainder of more than 33 leaves no room for the totals block, so it is counted as
            // one more page.
            if (last>33)
                page_count+=3;
            else
                page_count+=2;



        }else if (itemslist.size()>19)
        {
            // With 20 to 30 items every row fits on page one, but the totals cannot. Row 20's
            // baseline is 287+20*15=587, below the 585 rule above the totals, so a second page is
            // counted.
            page_count=2;
        }


        Log.e("total",String.valueOf(page_count));




        PdfDocument document = new PdfDocument();
        // 595 by 842 points is A4 size; the last argument is the page number.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);


        canvas = page.getCanvas();
        // The company and customer header appears only on page one; later pages start with just
        // the table header at y 50.
        header_default(printingc,profile,hs);

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);


        // The header occupies y 262 to 292; rows are placed from y_table, so the first row's
        // baseline is 287+15=302.
        table_header_default(262);
        float y_table=287;


        // page_y is the current page number. slot_page counts rows on the current page once page
        // two has begun, because each page break resets it to 1 in the same iteration that draws
        // that page's first row.
        int page_y=1; int slot_page=1;

        for (int i=0;i<itemslist.size();i++)
        {

            // Incremented before the page checks, so on a continuation page item i sits at slot
            // i-29 of page two. For example, i=30 is slot 1 and i=72 is slot 43.
            slot_page++;


            if (page_y==1)
            {
                // Page one holds items 0 to 29, and item 30 is the first one moved to page two.
                // The divider lines close page one before it is finished.
                if (i==30)
                {

                    y_table=287;
                    draw_lines(y_table);
                    footer_default(printingc,page_y,page_count);

                    // PdfDocument allows only one open page, so the current page must be finished
                    // before startPage is called for the next.
                    document.finishPage(page);
                    page_y++;
                    pageInfo=new PdfDocument.PageInfo.Builder(595, 842, page_y).create();
                    page=document.startPage(pageInfo);

                    canvas=page.getCanvas();

                    table_header_default(50);
                    y_table=80;
                    // Set to 1 rather than 0 because the current item becomes the first row of the
                    // new page.
                    slot_page=1;


                }


            }else
                {

                    if (page_y>=2)
                    {
                        // Reaching 44 means 43 rows are already on this page; the 43rd baseline is
                        // 80+43*15=725, just above y_end 735.
                        if (slot_page==44)
                        {

                            y_table=80;
                            draw_lines(y_table);
                            footer_default(printingc,page_y,page_count);


                            page_y++;
                            document.finishPage(page);
                            pageInfo=new PdfDocument.PageInfo.Builder(595, 842, page_y).create();
                            page=document.startPage(pageInfo);

                            canvas=page.getCanvas();

                            table_header_default(50);
                            y_table=80;
                            slot_page=1;

                        }
                    }
            }





            // Advanced before drawing, so every baseline is 15 below the previous one: 302 for the
            // first row on page one and 95 on later pages.
            y_table+=15;

            float uomy=y_table;

            Paint paint33 = new Paint();
            paint33.setColor(Color.BLACK);
            paint33.setTextSize(text_size);
            paint33.setTypeface(Typeface.create("Arial", Typeface.BOLD));

            // Serial number is 1-based and keeps counting across pages.
            canvas.drawText(String.valueOf(i+1),xr,uomy,paint33);

            Paint palt = new Paint();
            palt.setColor(Color.BLACK);
            palt.setTextSize(text_size);
            palt.setTypeface(Typeface.create("Arial", Typeface.NORMAL));

            // Quantity is printed as its raw string form, without formatting.
            canvas.drawText(String.valueOf(itemslist.get(i).getQty()),xq,uomy,palt);



            Paint paltp = new Paint();
            paltp.setColor(Color.BLACK);
            paltp.setTextSize(text_size);
            paltp.setTypeface(Typeface.create("Arial", Typeface.NORMAL));


            // With inclusive tax on, the base price is shown when it is positive. A base price of
            // zero or below falls back to the regular price.
            if(inclusive_tax)
            {
                if (itemslist.get(i).getBase_price()>0.0)
                    canvas.drawText(String.valueOf(new utils().get_currency_format_new(itemslist.get(i).getBase_price())), xp, uomy, paltp);
                else
                    canvas.drawText(String.valueOf(new utils().get_currency_format_new(itemslist.get(i).getPrice())), xp, uomy, paltp);


            }else
            {
                canvas.drawText(String.valueOf(new utils().get_currency_format_new(itemslist.get(i).getPrice())), xp, uomy, paltp);

            }






            Paint paltv = new Paint();
            paltv.setColor(Color.BLACK);
            paltv.setTextSize(text_size);
            paltv.setTypeface(Typeface.create("Arial", Typeface.NORMAL));

            // Net value is printed raw, not through the currency formatter used for the price.
            canvas.drawText(String.valueOf(itemslist.get(i).getNet_value()),xv,uomy,paltv);



                // With an HSN code, names over 45 characters are cut to their first 44 and
                // followed by ".." and the code in brackets. Without one, names over 51 are cut to
                // 50 plus "...". For example, a 60-character name with no code prints 50
                // characters and "...", while a 45-character name with a code prints whole.
                if (itemslist.get(i).getHsn_code()!=null)
                {
                    if (itemslist.get(i).getName().length()>45)
                    {
                        String splitstr=itemslist.get(i).getName().substring(0,44);

                        Paint pnamen = new Paint();
                        pnamen.setColor(Color.BLACK);
                        pnamen.setTextSize(text_size);
                        pnamen.setTypeface(Typeface.create("Arial", Typeface.NORMAL));

                        canvas.drawText(splitstr+".. ("+itemslist.get(i).getHsn_code()+")", xm, uomy, pnamen);

                    }else
                    {
                        Paint pnamen = new Paint();
                        pnamen.setColor(Color.BLACK);
                        pnamen.setTextSize(text_size);
                        pnamen.setTypeface(Typeface.create("Arial", Typeface.NORMAL));

                        canvas.drawText(itemslist.get(i).getName()+" ("+itemslist.get(i).getHsn_code()+")", xm, uomy, pnamen);
                    }


                }else
                    {
                if (itemslist.get(i).getName().length()>51)
                {
                    String splitstr=itemslist.get(i).getName().substring(0,50);

                    Paint pnamen = new Paint();
                    pnamen.setColor(Color.BLACK);
                    pnamen.setTextSize(text_size);
                    pnamen.setTypeface(Typeface.create("Arial", Typeface.NORMAL));

                    canvas.drawText(splitstr+"...", xm, uomy, pnamen);

                }else
                {
                    Paint pnamen = new Paint();
                    pnamen.setColor(Color.BLACK);
                    pnamen.setTextSize(text_size);
                    pnamen.setTypeface(Typeface.create("Arial", Typeface.NORMAL));

                    canvas.drawText(itemslist.get(i).getName(), xm, uomy, pnamen);
                }
            }




        }

        // After the last row, the totals block is placed on the current page if it fits below the
        // rows, otherwise on one more page.
        if (page_y==1)
        {

            // Same threshold as the page estimate: 20 or more rows on page one run past the 585
            // rule, so page one is closed and the totals go on a fresh page under an empty table
            // header.
            if (itemslist.size()>19)
            {
                y_table=287;
                draw_lines(y_table);

                footer_default(printingc,page_y,page_count);

                page_y++;
                document.finishPage(page);

                pageInfo=new PdfDocument.PageInfo.Builder(595, 842, page_y).create();
                page=document.startPage(pageInfo);

                canvas=page.getCanvas();
                table_header_default(50);

                // 50+30 is the bottom of a table header drawn at 50, so the dividers start right
                // below it.
                y_table=50+30;
                draw_lines_total(y_table);

                // The rules at 585 and 610 box the totals row, whose baseline is 600; the column
                // dividers from draw_lines_total stop at 610 and meet the lower rule.
                canvas.drawLine(xstart,585,xend,585,paint);

                total_default(600,hs);

                canvas.drawLine(xstart,610,xend,610,paint);

                // The signature text sits at 660 and its lines at 720, clear of the footer title
                // at 775.
                sign_default(profile,650);

            }else
            {

                // Up to 19 items, including none: the last row baseline is at most 287+19*15=572,
                // so the totals fit on page one.
                canvas.drawLine(xstart,585,xend,585,paint);

                y_table=287;
                draw_lines_total(y_table);


                total_default(600,hs);

                canvas.drawLine(xstart,610,xend,610,paint);


                footer_default(printingc,page_y,page_count);
                sign_default(profile,650);



            }


        }else
            if (page_y>=2)
            {


                // slot_page equals the number of rows on this page. With 33 rows the last baseline
                // is 80+33*15=575, above the 585 rule, but a 34th row at 590 would overlap, so the
                // totals move to a new page.
                if (slot_page>33)
                {

                    y_table=80;
                    draw_lines(y_table);
                    footer_default(printingc,page_y,page_count);


                    page_y++;
                    document.finishPage(page);
                    pageInfo=new PdfDocument.PageInfo.Builder(595, 842, page_y).create();
                    page=document.startPage(pageInfo);

                    canvas=page.getCanvas();
                    table_header_default(50);




                    y_table=80;
                    draw_lines_total(y_table);

                    canvas.drawLine(xstart,585,xend,585,paint);

                    total_default(600,hs);

                    canvas.drawLine(xstart,610,xend,610,paint);

                    sign_default(profile,650);

                }else
                {

                    // Rows end at or above 575, so the totals are drawn on this same page.
                    canvas.drawLine(xstart,585,xend,585,paint);

                    y_table=80;
                    draw_lines_total(y_table);

                    total_default(600,hs);

                    canvas.drawLine(xstart,610,xend,610,paint);


                    footer_default(printingc,page_y,page_count);
                    sign_default(profile,650);
                }

            }


        // page_y is the page holding the totals at this point, so its footer shows the last page
        // number.
        footer_default(printingc,page_y,page_count);
        document.finishPage(page);


        // write the document content
        String targetPdf = Environment.getExternalStorageDirectory()+"/booking.pdf"
                ;
        File filePath = new File(targetPdf);


        try {
            document.writeTo(new FileOutputStream(filePath));
            if (filePath.exists())
            {
                // The authority must match a FileProvider declared with that name in the manifest;
                // otherwise getUriForFile throws IllegalArgumentException.
                pdfuri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", filePath);
                // When const_pdf_source matches none of the three destinations, the file is
                // written and only the toasts are shown.
                if (constants.const_pdf_source==constants.const_pdf_to_print)
                {
                    // Up to KITKAT, the PDF is opened in a viewer app with a temporary read grant
                    // on the content URI instead of going through PrintManager.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(pdfuri, "application/pdf");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(intent);
                    } else {

                        try {

                            PrintManager printManager = (PrintManager) context
                                    .getSystemService(Context.PRINT_SERVICE);
                            String jobName = context.getString(R.string.app_name)
                                    + " Document";
                            PrintAttributes.Builder builder = new PrintAttributes.Builder();
                            // Print attributes request ISO A4 media, matching the 595 by 842 page
                            // size used when drawing.
                            builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
                            // The adapter receives the same file name that was written above.
                            PrintDocumentAdapter printDocumentAdapter= new MyPrintDocumentAdapter_sales(context,"booking.pdf");
                            printManager.print(jobName, printDocumentAdapter,
                                    builder.build());





                            document.close();

                        } catch (ActivityNotFoundException ex) {

                        }



                    }
                }
                else
                    if (constants.const_pdf_source==constants.const_pdf_to_whatsapp)
                    {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.setType("application/pdf");
                        share.putExtra(Intent.EXTRA_STREAM, pdfuri);
                        // setPackage limits the share to the WhatsApp app. If it is not installed,
                        // startActivity throws ActivityNotFoundException, which is caught here.
                        share.setPackage("com.whatsapp");
                        try {
                            context.startActivity(share);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(context, "No app found to share the file.", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                        if (constants.const_pdf_source==constants.const_pdf_to_email)
                        {
                            // The screen receives both the content URI and the File; what it sends
                            // is decided there.
                            bookingScreen.file_generated(pdfuri,filePath);

                        }

            }else
                {
                    Toast.makeText(context.getApplicationContext(),"File path is incorrect.",Toast.LENGTH_LONG).show();
                }

            // Shown whichever branch ran, including the incorrect-path case.
            Toast.makeText(context, "Done", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            // Reached when writeTo fails; the message shows the exception text.
            e.printStackTrace();
            Toast.makeText(context, "Something wrong: " + e.toString(),  Toast.LENGTH_LONG).show();
        }
        // close the document
        document.close();
    }


    /**
     * Draws the page one block above the table, in two columns. The left column holds the company
     * at y 67 to 120, the document header at 140, and the customer, dates and remarks at 160 to
     * 250. The agent and the document title go on the right at x 400. Everything must end above y
     * 262, where the table header begins.
     */
    public void header_default(struct_printing printingc,struct_profile profile, struct_booking_h hs)
    {

        String addline="";

        Paint pcomname = new Paint();
        pcomname.setColor(Color.BLACK);
        pcomname.setTextSize(15);
        canvas.drawText(profile.getCompanyName(), xstart, 67, pcomname);

        Paint ptnamen = new Paint();
        ptnamen.setColor(Color.BLACK);
        ptnamen.setTextSize(8);
        Paint pcadd = new Paint();
        pcadd.setColor(Color.BLACK);
        pcadd.setTextSize(8);
        // Parts that are null or empty are skipped, and the rest are joined with commas and no
        // space. For example, "A", "" and "C" give "A,C".
        if (profile.getAddLine1()!=null&&profile.getAddLine1().length()>0)
        {
            addline+=profile.getAddLine1();
        }
        if (profile.getAddLine2()!=null&&profile.getAddLine2().length()>0)
        {

            if (addline.length()>0)
                addline+=","+profile.getAddLine2();
            else
                addline=profile.getAddLine2();
        }

        if (profile.getAddLine3()!=null&&profile.getAddLine3().length()>0)
        {

            if (addline.length()>0)
                addline+=","+profile.getAddLine3();
            else
                addline=profile.getAddLine3();
        }




        canvas.drawText(addline, xstart, 80, ptnamen);

        // Cleared so the city, state and zip line starts empty.
        addline="";

        if (profile.getCity()!=null&&profile.getCity().length()>0)
        {
            addline+=profile.getCity();
        }
        if (profile.getState()!=null&&profile.getState().length()>0)
        {

            if (addline.length()>0)
                addline+=","+profile.getState();
            else
                addline=profile.getState();
        }

        if (profile.getZip()!=null&&profile.getZip().length()>0)
        {

            if (addline.length()>0)
                addline+=","+profile.getZip();
            else
                addline=profile.getZip();
        }

        canvas.drawText(addline, xstart, 90, pcadd);

        Paint pcgstin = new Paint();
        pcgstin.setColor(Color.BLACK);
        pcgstin.setTextSize(8);
        // Drawn only when a GSTIN is set; the email and mobile lines below are drawn in every
        // case.
        if (profile.getGstin()!=null&&profile.getGstin().length()>0)
        {
            canvas.drawText("GSTIN: "+profile.getGstin(), xstart, 100, pcgstin);

        }


        Paint pemail = new Paint();
        pemail.setColor(Color.BLACK);
        pemail.setTextSize(8);
        canvas.drawText("Email: "+profile.getEmail(), xstart, 110, pemail);

        Paint pmobile = new Paint();
        pmobile.setColor(Color.BLACK);
        pmobile.setTextSize(8);
        canvas.drawText("Mobile: "+profile.getPhone(), xstart, 120, pmobile);




        Paint ptheader = new Paint();
        ptheader.setColor(Color.BLACK);
        ptheader.setTextSize(20);
        // The "Header" placeholder is drawn when the printing setting is null or empty.
        if (printingc.getHeader()!=null&&printingc.getHeader().length()>0)
        {
            canvas.drawText(printingc.getHeader(), xstart, 140, ptheader);
        }else
        {
            canvas.drawText("Header", xstart, 140, ptheader);
        }

        // Agent

        if (hs.getAgent().getName()!=null&&hs.getAgent().getName().length()>0)
        {

            // Drawn in the right-hand column at x 400, y 170.
            Paint pagent = new Paint();
            pagent.setColor(Color.BLACK);
            pagent.setTextSize(10);
            pagent.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            canvas.drawText("Agent: " +hs.getAgent().getName(), 400, 170, pagent);
        }




        Paint ptitle = new Paint();
        ptitle.setColor(Color.BLACK);
        ptitle.setTextSize(10);
        ptitle.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // A configured title is drawn at y 210, while the fallback "Title:" label goes at y 180.
        if (printingc.getTitle()!=null&&printingc.getTitle().length()>0)
        {
            canvas.drawText(printingc.getTitle()+": "+hs.getLocal_doc(), 400, 210, ptitle);
        }else
        {
            canvas.drawText("Title: "+hs.getLocal_doc(), 400, 180, ptitle);
        }


        // Customer
        Paint ptname = new Paint();
        // hs.getCustomer() is dereferenced without a check here and below.
        ptname.setColor(Color.BLACK);
        ptname.setTextSize(10);
        ptname.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Customer: " + hs.getCustomer().getName(), xstart, 160, ptname);

        Paint ptaddress = new Paint();
        ptaddress.setColor(Color.BLACK);
        ptaddress.setTextSize(10);
        ptaddress.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        if (hs.getCustomer().getAddress()!=null && hs.getCustomer().getAddress().length()>0)
        {
            canvas.drawText(hs.getCustomer().getAddress(), xstart, 170, ptaddress);
        }


        // Customer city, state and country are joined with ", ", unlike the company address, which
        // uses a comma alone.
        String address_line2="";

        if (hs.getCustomer().getCity()!=null&&hs.getCustomer().getCity().length()>0)
        {
            address_line2+=hs.getCustomer().getCity();
        }
        if (hs.getCustomer().getState()!=null&&hs.getCustomer().getState().length()>0)
        {

            if (address_line2.length()>0)
                address_line2+=", "+hs.getCustomer().getState();
            else
                address_line2=hs.getCustomer().getState();
        }

        if ((hs.getCustomer().getCountry()!=null&&hs.getCustomer().getCountry().length()>0))
        {

            if (address_line2.length()>0)
                address_line2+=", "+hs.getCustomer().getCountry();
            else
                address_line2=hs.getCustomer().getCountry();
        }

        if (address_line2.length()>0)
        {
            canvas.drawText(address_line2, xstart, 190, ptaddress);
        }

        Paint ptgstin = new Paint();
        ptgstin.setColor(Color.BLACK);
        ptgstin.setTextSize(10);
        ptgstin.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        if (hs.getCustomer().getGstn_no() != null && hs.getCustomer().getGstn_no().length() > 0)
        {
            canvas.drawText("GSTIN:" + hs.getCustomer().getGstn_no(), xstart, 210, ptgstin);
        }

        Paint ptmobile = new Paint();
        ptmobile.setColor(Color.BLACK);
        ptmobile.setTextSize(10);
        ptmobile.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        // Mobile is numeric here and is printed only when greater than zero.
        if (hs.getCustomer().getMobile()>0)
        {
            canvas.drawText("Mobile:" + hs.getCustomer().getMobile(), xstart, 220, ptmobile);
        }





        Paint ptdate = new Paint();
        ptdate.setColor(Color.BLACK);
        ptdate.setTextSize(10);
        ptdate.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        String date=new utils().get_date_from_ms(hs.getDateinms());
        canvas.drawText("Date: "+date, xstart, 230, ptdate);

        // Delivery date
        Paint ptddate = new Paint();
        ptddate.setColor(Color.BLACK);
        ptddate.setTextSize(10);
        ptddate.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // Formatted before the check but drawn only when the delivery time in milliseconds is
        // positive.
        String date_delivery=new utils().get_date_from_ms(hs.getDelivery_date_ms());
        if (hs.getDelivery_date_ms()>0)
        {
            canvas.drawText("Delivery Date: "+date_delivery, xstart, 240, ptddate);
        }



            Paint premarks= new Paint();
            premarks.setColor(Color.BLACK);
            premarks.setTextSize(10);
            premarks.setTypeface(Typeface.create("Arial", Typeface.BOLD));

            // Always drawn, even when remarks are empty; at y 250 it is the last header line
            // before the table at 262.
            canvas.drawText("Remarks: "+hs.getRemarks(), xstart,250, premarks);







    }
    /**
     * Draws the column header band starting at y_corr: a double top rule, dividers down 30 units,
     * bold labels at y_corr+20 and a closing rule at y_corr+30. It also assigns the paint field
     * that the divider helpers depend on.
     */
    public void table_header_default(float y_corr)
    {

        // Assigned here so draw_lines and draw_lines_total have a Paint to draw with.
        paint = new Paint();
        paint.setColor(Color.BLACK);

        canvas.drawLine(xstart,y_corr,xend,y_corr,paint);
        canvas.drawLine(xstart,y_corr+3,xend,y_corr+3,paint);

        // Dividers sit 3 units left of each column's text x, so the text does not touch the line.
        canvas.drawLine(xstart,y_corr,xstart,y_corr+30,paint);
        canvas.drawLine(xm-3,y_corr,xm-3,y_corr+30,paint);
        canvas.drawLine(xq-3,y_corr,xq-3,y_corr+30,paint);
        canvas.drawLine(xp-3,y_corr,xp-3,y_corr+30,paint);
        canvas.drawLine(xv-3,y_corr,xv-3,y_corr+30,paint);


        canvas.drawLine(xend,y_corr,xend,y_corr+30,paint);


        y_corr+=20;
        Paint hphno = new Paint();
        hphno.setColor(Color.BLACK);
        hphno.setTextSize(10);
        hphno.setTypeface(Typeface.create("Arial", Typeface.BOLD));

        canvas.drawText("Sr", xr,y_corr, hphno);


        Paint hpnamen = new Paint();
        hpnamen.setColor(Color.BLACK);
        hpnamen.setTextSize(10);
        hpnamen.setTypeface(Typeface.create("Arial", Typeface.BOLD));

        canvas.drawText("Material", xm,y_corr, hpnamen);


        Paint hpchange = new Paint();
        hpchange.setColor(Color.BLACK);
        hpchange.setTextSize(10);
        hpchange.setTypeface(Typeface.create("Arial", Typeface.BOLD));

        canvas.drawText("Qty", xq,y_corr, hpchange);


        Paint hpmrp = new Paint();
        hpmrp.setColor(Color.BLACK);
        hpmrp.setTextSize(10);
        hpmrp.setTypeface(Typeface.create("Arial", Typeface.BOLD));

        canvas.drawText("Price", xp,y_corr, hpmrp);


        Paint hpvalue = new Paint();
        hpvalue.setColor(Color.BLACK);
        hpvalue.setTextSize(10);
        hpvalue.setTypeface(Typeface.create("Arial", Typeface.BOLD));

        canvas.drawText("Value", xv,y_corr, hpvalue);


        canvas.drawLine(xstart,y_corr+10,xend,y_corr+10,paint);
    }
    /**
     * Draws the bottom band of a page. page_count is the current page number and total_pages the
     * estimate from createPDf. For page 2 of 3 the label reads "Page2 of 3", and it sits at x 515,
     * y 820.
     */
    public void footer_default(struct_printing printingc, int page_count, int total_pages)
    {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);

        Paint through = new Paint();
        through.setColor(Color.BLACK);
        through.setTextSize(8);
        through.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Page"+String.valueOf(page_count)+" of "+String.valueOf(total_pages),515,820, through);

        Paint ptitle = new Paint();
        ptitle.setColor(Color.BLACK);
        ptitle.setTextSize(10);
        ptitle.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        ptitle.setTextAlign(Paint.Align.CENTER);
        // The title is centered at half the canvas width (297 for A4); the "Footer Title"
        // placeholder is used when it is null or empty.
        if (printingc.getFooter_title()!=null&&printingc.getFooter_title().length()>0)
        {
            canvas.drawText(printingc.getFooter_title(),canvas.getWidth()/2,775, ptitle);
        }else
        {
            canvas.drawText("Footer Title",canvas.getWidth()/2,775, ptitle);
        }
        Paint pnote = new Paint();
        pnote.setColor(Color.BLACK);
        pnote.setTextSize(10);
        pnote.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Note: ",xstart,790, pnote);
        Paint premarks = new Paint();
        premarks.setColor(Color.BLACK);
        premarks.setTextSize(10);
        premarks.setTypeface(Typeface.create("Arial", Typeface.NORMAL));

        // Only a null note is replaced with the placeholder; an empty note draws nothing after
        // "Note: ".
        if (printingc.getFooter_note()!=null)
        {
            canvas.drawText(printingc.getFooter_note(),xstart+35,790, premarks);
        }else
        {
            canvas.drawText("Footer Text",xstart+35,790, premarks);
        }



        // Rule at y 800 separates the note line from the centered "Thank you" at 815.
        canvas.drawLine(xstart,800,xend,800,paint);

        Paint pthanks = new Paint();
        pthanks.setColor(Color.BLACK);
        pthanks.setTextAlign(Paint.Align.CENTER);
        pthanks.setTextSize(14);

        pthanks.setTypeface(Typeface.create("Arial", Typeface.ITALIC));

        canvas.drawText("Thank you",canvas.getWidth()/2,815, pthanks);


    }
    /**
     * Draws the totals row at baseline y, using header-level quantity and value from hs rather
     * than summing the items. Labels are aligned to the Material, Qty and Value columns.
     */
    public void total_default(float y,struct_booking_h hs)
    {
        Paint phead = new Paint();
        phead.setColor(Color.BLACK);
        phead.setTextSize(text_size);
        phead.setTypeface(Typeface.create("Arial", Typeface.BOLD));

        canvas.drawText("Total: ", xm, y, phead);

        Paint ptotalqty = new Paint();
        ptotalqty.setColor(Color.BLACK);
        ptotalqty.setTextSize(text_size);
        ptotalqty.setTypeface(Typeface.create("Arial", Typeface.BOLD));

        canvas.drawText(String.valueOf(hs.getQty()), xq, y, ptotalqty);

        Paint ptotalval = new Paint();
        ptotalval.setColor(Color.BLACK);
        ptotalval.setTextSize(text_size);
        ptotalval.setTypeface(Typeface.create("Arial", Typeface.BOLD));

        // Printed raw, without the currency formatter.
        canvas.drawText(String.valueOf(hs.getValue()), xv, y, ptotalval);



    }
    public void sign_default(struct_profile profile,float y_corr)
    {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);


        Paint bname = new Paint();
        bname.setColor(Color.BLACK);
        bname.setTextSize(10);
        bname.setTypeface(Typeface.create("Arial", Typeface.BOLD));

        canvas.drawText(profile.getCompanyName(),xstart,y_corr+10, bname);
        canvas.drawLine(xstart,y_corr+70,xstart+150,y_corr+70,paint);

        Paint bsupsign = new Paint();
        bsupsign.setColor(Color.BLACK);
        bsupsign.setTextSize(10);
        bsupsign.setTypeface(Typeface.create("Arial", Typeface.BOLD));

        canvas.drawText("Buyer's Signature",xend-150,y_corr+10, bsupsign);
        canvas.drawLine(xend-150,y_corr+70,xend,y_corr+70,paint);

    }


    /**
     * Closes a full page of rows: the six column dividers run from y_strt down to y_end, and a
     * horizontal rule at y_end forms the bottom border.
     */
    public void draw_lines(float y_strt)
    {


        canvas.drawLine(xstart,y_strt,xstart,y_end,paint);

        canvas.drawLine(xm-3,y_strt,xm-3,y_end,paint);
        canvas.drawLine(xq-3,y_strt,xq-3,y_end,paint);
        canvas.drawLine(xp-3,y_strt,xp-3,y_end,paint);
        canvas.drawLine(xv-3,y_strt,xv-3,y_end,paint);


        canvas.drawLine(xend,y_strt,xend,y_end,paint);


        canvas.drawLine(xstart,y_end,xend,y_end,paint);


    }
    /**
     * Same dividers as draw_lines but ending at y_total_end with no bottom border; the caller
     * draws the rules at 585 and 610 around the totals row.
     */
    public void draw_lines_total(float y_strt)
    {


        canvas.drawLine(xstart,y_strt,xstart,y_total_end,paint);

        canvas.drawLine(xm-3,y_strt,xm-3,y_total_end,paint);
        canvas.drawLine(xq-3,y_strt,xq-3,y_total_end,paint);
        canvas.drawLine(xp-3,y_strt,xp-3,y_total_end,paint);
        canvas.drawLine(xv-3,y_strt,xv-3,y_total_end,paint);


        canvas.drawLine(xend,y_strt,xend,y_total_end,paint);


    }
}
