/*
 * Builds an A4 PDF for a booking and then prints it, opens it, sends it to WhatsApp or hands it
 * back to the booking screen. createPDf is the entry point: it works out the page count, draws a
 * header block and an item table whose rows flow across pages, then adds a totals row, signature
 * lines and a footer, and writes the file. The helper methods all draw on the shared canvas field,
 * which createPDf replaces each time it starts a page. table_header must run before draw_lines or
 * draw_lines_total, because it sets the paint field that they use.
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
import zalravo.zenscale.zenorder.booking.struct_tax_entries;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.setting.struct_printing;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Holds the column x positions and vertical limits used by every drawing helper, so changing one
 * column position moves its header label, row text and grid line together.
 */
public class template_layout4_book_so
{
    /**
     * Receives the finished file through file_generated when the PDF source is the email option.
     */
    booking b;
    /**
     * Used for preferences, resources, the FileProvider URI, system services, starting activities
     * and toasts.
     */
    Context c;
    /**
     * The canvas of the page that is open now; every helper draws here, so helpers must only run
     * after createPDf has started a page.
     */
    Canvas canvas;
    /**
     * Content URI of the written PDF, shared with the viewer, print or send targets.
     */
    Uri pdfuri;
    /**
     * Black paint for grid lines, set by table_header and reused by draw_lines and
     * draw_lines_total.
     */
    Paint paint;
    /**
     * Text size for item rows and the totals row; table header labels use 10, 8 and 7 instead.
     */
    float text_size=7;

    /**
     * Bottom of the row grid on pages that carry no totals; the last row on a full page sits just
     * above it (page one at 731, later pages at 728).
     */
    int y_end=735;
    /**
     * Bottom of the grid on the totals page, 610, which matches the closing rule drawn under the
     * totals row; the tax columns stop 25 above it, at 585.
     */
    float y_total_end=575+35;
    /**
     * Left and right table edges and the x of each column's text; the grid line for a column is
     * drawn 3 points left of its text x, and igst, cgst and sgst place only the group labels.
     */
    float xstart=13,xend=580;float xr=17,xm=40,xq=220,xp=260,igst=330,cgst=395,sgst=460;
    /**
     * X of each tax group's rate sub-column; the group's left border is drawn 3 points before it.
     */
    float igst_rate=315, cgst_rate=382, sgst_rate=449;
    /**
     * X of each tax group's value sub-column and of the line value column (xv).
     */
    float igst_val=340, cgst_val=407, sgst_val=474,xv=516;
    /**
     * Read from shared preferences at the start of createPDf; when true, the price column shows
     * the base price.
     */
    private boolean inclusive_tax=false;

    /**
     * Only stores the context and the booking; no drawing happens until createPDf is called.
     */
    public template_layout4_book_so(Context c, booking b)
    {
        this.c=c;
        this.b=b;

    }

    /**
     * Draws every page in order, then writes the file and routes it by constants.const_pdf_source.
     * The rows are placed 12 points apart on a running y. Page one holds 37 rows below the header
     * and each later page holds 54 rows below a repeated table header. After the loop the totals
     * row goes on the current page if it fits, or on a new page otherwise.
     */
    public void createPDf(struct_printing printing, struct_profile profile, struct_booking_h h, ArrayList<struct_booking_i> i_list)
    {
        SharedPreferences shared_pref= PreferenceManager.getDefaultSharedPreferences(c.getApplicationContext());
        // Must be read before the loop, because the price column depends on it for every row.
        inclusive_tax=shared_pref.getBoolean(c.getResources().getString(R.string.key_sales_inclusive_tax),false);

        // Up to 24 items, the rows and the totals fit on a single page.
        int total_pages=1;
        int last;
        int items_per_page;
        if(i_list.size()>37)
        {
            items_per_page=54;
            // Each page after the first is budgeted 54 rows and page one 37. For 100 items:
            // (100-37)/54 = 1 full later page, and last = 100-(54+37) = 9.
            total_pages=(i_list.size()-37)/items_per_page;
            last=i_list.size()-((items_per_page*total_pages)+37);
            // Logs the leftover row count at error level to aid debugging; it does not change the
            // output.
            Log.e("last",String.valueOf(last));
            // The leftover rows still need their own page, plus page one. If the leftovers pass
            // 41, the totals are pushed onto one more page. For 9 leftovers: 1+2 = 3 pages. For
            // more than 41: 1+3 pages.
            if(last>41) total_pages=total_pages+3;
            else total_pages=total_pages+2;
        }
        else if(i_list.size()>24)
        {
            // With 25 to 37 items all rows fit on page one, but the totals need a second page.
            total_pages=2;
        }

        // The count is passed to every footer call as the "of N" figure.
        Log.e("total",String.valueOf(total_pages));

        PdfDocument doc=new PdfDocument();
        // 595 x 842 is A4 in PostScript points; the third argument is the page number, which is
        // raised for each new page.
        PageInfo.Builder pb=new PageInfo.Builder(595,842,1);
        PageInfo pi=pb.create();
        Page page=doc.startPage(pi);
        canvas=page.getCanvas();
        int page_no=1;

        // Only page one gets the company, document and customer block, so the table there starts
        // lower, at 260.
        header(printing,profile,h);

        // This local black paint draws the horizontal rules above and below the totals row; the
        // table helpers use the paint field instead.
        Paint paint=new Paint();
        paint.setColor(Color.BLACK);

        // The header band spans 260 to 290, so the first row's baseline lands at 287 + 12 = 299.
        table_header(260);


        // Holds the previous row's baseline; it is raised by 12 before each row is drawn.
        float line_y=287;
        // Counts the rows on the current later page. It is reset to 1 when a page starts and is
        // raised before each row, so after the loop it equals the rows on the last page whenever
        // page_no is 2 or more.
        int items_printed_on_page=1;
        for(int position=0;position<i_list.size();++position)
        {
            items_printed_on_page++;
            if(page_no==1)
            {
                // Position 37 is the 38th item, so page one keeps positions 0 to 36; the last of
                // them sits at 287 + 37 * 12 = 731, just above y_end.
                if(position==37)
                {
                    footer(printing,page_no,total_pages);
                    // Closes page one's column grid from the header bottom down to y_end before
                    // the page is finished.
                    draw_lines(290);
                    page_no=2;
                    // The open page is finished before the next one is started, because
                    // PdfDocument keeps only one page open at a time.
                    doc.finishPage(page);
                    pb=new PageInfo.Builder(595,842,page_no);
                    pi=pb.create();
                    page=doc.startPage(pi);
                    canvas=page.getCanvas();
                    table_header(50);
                    items_printed_on_page=1;
                    // rows on a new page start below the table header
                    line_y=80;
                }
            }
            else if(page_no>=2 )
            {
                // The row that brings the counter to 55 starts a new page, so each later page
                // holds 54 rows: counts 1 to 54, with the last baseline at 80 + 54 * 12 = 728.
                if(items_printed_on_page==55)
                {
                    items_printed_on_page=1;
                    // 80 is the bottom of the header band that table_header(50) draws on later
                    // pages.
                    draw_lines(80);
                    footer(printing,page_no,total_pages);
                    page_no++;
                    doc.finishPage(page);
                    pb=new PageInfo.Builder(595,842,page_no);
                    pi=pb.create();
                    page=doc.startPage(pi);
                    canvas=page.getCanvas();
                    table_header(50);
                    line_y=80;
                }
            }
            line_y=line_y+12;


            // Each cell builds its own paint; all row paints share the same color, size and font,
            // and only the serial number is bold.
            Paint p=new Paint();
            p.setColor(Color.BLACK);
            p.setTextSize(text_size);
            p.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            // Serial numbers are 1-based and run on across pages.
            canvas.drawText(String.valueOf(position+1),xr,line_y,p);

            p=new Paint();
            p.setColor(Color.BLACK);
            p.setTextSize(text_size);
            p.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            canvas.drawText(String.valueOf(i_list.get(position).getQty()),xq,line_y,p);

            p=new Paint();
            p.setColor(Color.BLACK);
            p.setTextSize(text_size);
            p.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            // For inclusive pricing the base price is shown when it is positive; a zero or
            // negative base price falls back to the regular price.
            if(inclusive_tax){
                if(i_list.get(position).getBase_price() > 0){
                    canvas.drawText(String.valueOf(new utils().get_currency_format_new(i_list.get(position).getBase_price())),xp,line_y,p);
                }else{
                    canvas.drawText(String.valueOf(new utils().get_currency_format_new(i_list.get(position).getPrice())),xp,line_y,p); //if base_price 0
                }
            }else{
                canvas.drawText(String.valueOf(new utils().get_currency_format_new(i_list.get(position).getPrice())),xp,line_y,p);
            }

            p=new Paint();
            p.setColor(Color.BLACK);
            p.setTextSize(text_size);
            p.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            // The net value is drawn as its raw string, while the price column goes through the
            // currency formatter.
            canvas.drawText(String.valueOf(i_list.get(position).getNet_value()),xv,line_y,p);

            // With an HSN code, the code is appended in parentheses, so the name gets a tighter
            // limit to fit the Material column.
            if(i_list.get(position).getHsn_code()!=null)
            {
            // A name of more than 28 characters keeps its first 27 and gets ".." before the code;
            // for a 30-character name this prints 27 characters, then ".. (code)".
            if(i_list.get(position).getName().length()>28)
            {
                p=new Paint();
                p.setColor(Color.BLACK);
                p.setTextSize(text_size);
                p.setTypeface(Typeface.create("Arial", Typeface.NORMAL));

                canvas.drawText(i_list.get(position).getName().substring(0,27)+ ".. (" + i_list.get(position).getHsn_code() + ")" ,xm,line_y,p);
            }
            else
                {
                p=new Paint();
                p.setColor(Color.BLACK);
                p.setTextSize(text_size);
                p.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText(i_list.get(position).getName() + " (" + i_list.get(position).getHsn_code() + ")",xm,line_y,p);
            }
            }
            else
            {
               // Without a code, a name longer than 35 characters keeps its first 34 and ends in
               // "...".
               if(i_list.get(position).getName().length()>35)
               {
                   p=new Paint();
                   p.setColor(Color.BLACK);
                   p.setTextSize(text_size);
                   p.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                   canvas.drawText(i_list.get(position).getName().substring(0,34)+"...",xm,line_y,p);
               }
               else
               {
                   p=new Paint();
                   p.setColor(Color.BLACK);
                   p.setTextSize(text_size);
                   p.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                   canvas.drawText(i_list.get(position).getName(),xm,line_y,p);
               }

            }



                // Tax entries are drawn only when the item has a non-zero tax and a list of
                // entries; otherwise all six tax cells read "0.0".
                if (i_list.get(position).getTax() != 0 && i_list.get(position).getTax_entries() != null) {

                for (struct_tax_entries e : i_list.get(position).getTax_entries())
                {
                    // Each entry fills only the columns of its own type; entries of any other type
                    // draw nothing, and a tax column with no matching entry is left blank.
                    if (e.getType().equals("IGST"))
                    {
                        p=new Paint();
                        p.setColor(Color.BLACK);
                        p.setTextSize(text_size);
                        p.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        // IGST shows the full rate from the item's tax struct, while the value
                        // comes from the entry itself.
                        canvas.drawText(String.valueOf(i_list.get(position).getTax_struct().getRate()) ,igst_rate,line_y,p);

                        p=new Paint();
                        p.setColor(Color.BLACK);
                        p.setTextSize(text_size);
                        p.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf(e.getValue()) ,igst_val,line_y,p);
                    }

                    if (e.getType().equals("CGST"))
                    {

                        p=new Paint();
                        p.setColor(Color.BLACK);
                        p.setTextSize(text_size);
                        p.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        // CGST and SGST each show half of the item's rate, so a rate of 18 prints
                        // 9 in both columns.
                        canvas.drawText(String.valueOf(i_list.get(position).getTax_struct().getRate()/2) ,cgst_rate,line_y,p);

                        p=new Paint();
                        p.setColor(Color.BLACK);
                        p.setTextSize(text_size);
                        p.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf(e.getValue()) ,cgst_val,line_y,p);
                    }

                    if (e.getType().equals("SGST"))
                    {
                        p=new Paint();
                        p.setColor(Color.BLACK);
                        p.setTextSize(text_size);
                        p.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf(String.valueOf(i_list.get(position).getTax_struct().getRate() / 2)) ,sgst_rate,line_y,p);

                        p=new Paint();
                        p.setColor(Color.BLACK);
                        p.setTextSize(text_size);
                        p.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                        canvas.drawText(String.valueOf(e.getValue()) ,sgst_val,line_y,p);
                    }
                }
            }
            else
            {
                p=new Paint();
                p.setColor(Color.BLACK);
                p.setTextSize(text_size);
                p.setTypeface(Typeface.create("Arial", Typeface.NORMAL  ));
                canvas.drawText("0.0",igst_rate,line_y,p);

                p=new Paint();
                p.setColor(Color.BLACK);
                p.setTextSize(text_size);
                p.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText("0.0" ,igst_val,line_y,p);

                p=new Paint();
                p.setColor(Color.BLACK);
                p.setTextSize(text_size);
                p.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText("0.0" ,cgst_rate,line_y,p);

                p=new Paint();
                p.setColor(Color.BLACK);
                p.setTextSize(text_size);
                p.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText("0.0" ,cgst_val,line_y,p);

                p=new Paint();
                p.setColor(Color.BLACK);
                p.setTextSize(text_size);
                p.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText("0.0" ,sgst_rate,line_y,p);

                p=new Paint();
                p.setColor(Color.BLACK);
                p.setTextSize(text_size);
                p.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                canvas.drawText("0.0" ,sgst_val,line_y,p);
            }
        }

        // Decides where the totals go, from which page the loop ended on and how full that page
        // is.
        if(page_no==1)
        {
            // With more than 24 rows, row 24 already sits at 287 + 24 * 12 = 575, and any further
            // row would reach the totals rule at 585, so the totals move to a fresh page under an
            // empty table header.
            if(i_list.size()>24)
            {
                draw_lines(290);
                footer(printing,page_no,total_pages);
                page_no++;
                doc.finishPage(page);
                pb=new PageInfo.Builder(595,842,page_no);
                pi=pb.create();
                page=doc.startPage(pi);
                canvas=page.getCanvas();
                table_header(50);
                draw_lines_total(80);// totals go on a separate last page
                canvas.drawLine(xstart,585,xend,585,paint);
                // Baseline 600 places the totals between the rules at 585 and 610.
                total(600,h);

                canvas.drawLine(xstart,610,xend,610,paint);
                // The signature block runs from 650 to the lines at 720, which stays clear of the
                // footer title at 775.
                sign(profile,650);
            }
            else
            {
                // With 24 rows or fewer the grid starts at the page-one header bottom (290) and
                // stops at the totals rule.
                draw_lines_total(290);// this is used for the last lines if page 1
                canvas.drawLine(xstart,585,xend,585,paint);
                total(600,h);

                canvas.drawLine(xstart,610,xend,610,paint);

                footer(printing,page_no,total_pages);
                sign(profile,650);
            }
        }
        else
        {
            if(page_no>=2)
            {
                // On a later page, rows past 41 would reach 80 + 42 * 12 = 584, which touches the
                // 585 rule, so the totals move to a new page.
                if(items_printed_on_page > 41)
                {
                    draw_lines(80);
                    footer(printing,page_no,total_pages);
                    page_no++;
                    doc.finishPage(page);
                    pb=new PageInfo.Builder(595,842,page_no);
                    pi=pb.create();
                    page=doc.startPage(pi);
                    canvas=page.getCanvas();
                    table_header(50);
                    draw_lines_total(80);// this is used for the last lines if more than 1 page
                    canvas.drawLine(xstart,585,xend,585,paint);
                    total(600,h);

                    canvas.drawLine(xstart,610,xend,610,paint);
                    sign(profile,650);
                }
                else
                {
                    draw_lines_total(80);// this is used for the last lines if more than 1 page
                    canvas.drawLine(xstart,585,xend,585,paint);
                    total(600,h);

                    canvas.drawLine(xstart,610,xend,610,paint);
                    footer(printing,page_no,total_pages);
                    sign(profile,650);
                }
            }
        }
        // Draws the footer on the page that holds the totals, before that last page is finished.
        footer(printing,page_no,total_pages);
        doc.finishPage(page);
        // The file is written to the root of external storage with a fixed name, so each run
        // replaces the previous booking.pdf.
        String path= Environment.getExternalStorageDirectory()+"/booking.pdf";
        File file=new File(path);
        try
        {
            doc.writeTo(new FileOutputStream(file));
            if(file.exists())
            {
                // The authority is the package name plus ".provider" and has to match a
                // FileProvider declared for the app; the content URI is what gets shared, not the
                // file path.
                pdfuri = FileProvider.getUriForFile(c,c.getApplicationContext().getPackageName()+".provider", file);
                if(constants.const_pdf_source==constants.const_pdf_to_print)
                {
                    // On API 19 and below the PDF is opened in a viewer; on newer versions it goes
                    // through the system print service.
                    if(Build.VERSION.SDK_INT<=19)
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(pdfuri,"application/pdf");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        c.startActivity(intent);
                    }
                    else
                    {
                        try
                        {
                            PrintManager printManager = (PrintManager) c.getSystemService(Context.PRINT_SERVICE);
                            // The job name shown in the print queue is the app name followed by "
                            // Document".
                            String jobName = c.getString(R.string.app_name) +" Document";
                            // The print attributes ask for A4, matching the 595 x 842 page size
                            // used above.
                            PrintAttributes.Builder builder = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4);
                            // The adapter is given the same file name that was just written to
                            // external storage.
                            printManager.print(jobName, new MyPrintDocumentAdapter_sales(c, "booking.pdf"), builder.build());
                            doc.close();

                        }
                        catch (ActivityNotFoundException ane)
                        {

                        }

                    }


                }
                else if(constants.const_pdf_source==constants.const_pdf_to_whatsapp)
                {
                    // Shares the file URI as an application/pdf stream.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("application/pdf");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, pdfuri);
                    // Limited to the WhatsApp package. If that app is not installed, startActivity
                    // throws ActivityNotFoundException, which is caught here.
                    sendIntent.setPackage("com.whatsapp");
                    try {
                        c.startActivity(sendIntent);
                    } catch (ActivityNotFoundException ane) {
                        Toast.makeText(c, "WhatsApp is not installed.", Toast.LENGTH_LONG).show();
                    }


                }
                else if(constants.const_pdf_source==constants.const_pdf_to_email)
                {
                    // For email, the URI and the file are handed back to the booking object, which
                    // continues the flow.
                    b.file_generated(pdfuri,file);
                }
            }
            else
            {
                // This branch runs only when the file is missing after the write.
                Toast.makeText(c.getApplicationContext(),"File path is incorrect.",Toast.LENGTH_LONG).show();
            }
            // Shown after every branch, including the missing-file case.
            Toast.makeText(c, "Done",Toast.LENGTH_LONG).show();
        }
        catch (IOException ex)
        {
            // An IOException during the write is logged and shown to the user as a toast.
            ex.printStackTrace();
            Toast.makeText(c, "Something wrong: " + ex.toString(), Toast.LENGTH_LONG).show();
        }
        // Releases the PdfDocument once writing and routing have finished.
        doc.close();


    }

    /**
     * Draws page one's header block at fixed positions: the header text on the left and the
     * company details at x = 300 in the top 115 points, then the document title, number and dates
     * at x = 260, remarks and agent at x = 360, and the customer details at the left margin, all
     * ending above the table at 260.
     */
    public void header(struct_printing printing, struct_profile profile, struct_booking_h h)
    {
        Paint p;

        p = new Paint();
        p.setColor(Color.WHITE);
        // Paints the top band white behind the header text and company details.
        canvas.drawRect(0, 0, 595, 115, p);

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(20f);
        p.setTypeface(Typeface.create("monospace",Typeface.BOLD));
        // Falls back to the placeholder "Header" when the configured header is null or empty; the
        // title below uses the same rule.
        if(printing.getHeader()!=null && printing.getHeader().length()>0)
        {
            canvas.drawText(printing.getHeader(),xstart,65,p);
        }
        else
        {
            canvas.drawText("Header",xstart,65,p);
        }


        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(12f);
        p.setTypeface(Typeface.create("sans-serif-condensed",Typeface.BOLD));
        canvas.drawText(profile.getCompanyName(),300,30,p);

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(10f);
        p.setTypeface(Typeface.create("sans-serif-condensed",Typeface.NORMAL));
        String add="";
        if(profile.getAddLine1()!=null && profile.getAddLine1().length()>0)
        {
            add=add+profile.getAddLine1();
        }
        if(profile.getAddLine2()!=null && profile.getAddLine2().length()>0)
        {
            if(add.length()>0)
            {
                add=add+","+profile.getAddLine2();
            }
            else
            {
                add=profile.getAddLine2();
            }

        }
        if(profile.getAddLine3()!=null && profile.getAddLine3().length()>0)
        {
            if(add.length()>0)
            {
                add=add+","+profile.getAddLine3();
            }
            else
            {
                add=profile.getAddLine3();
            }

        }
        canvas.drawText(add,300,45,p);

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(10f);
        p.setTypeface(Typeface.create("sans-serif-condensed",Typeface.NORMAL));
        // City, state and ZIP are joined by the same rule, skipping empty parts.
        String city_td="";
        if(profile.getCity()!=null && profile.getCity().length()>0)
        {
            city_td=city_td+profile.getCity();
        }
        if(profile.getState()!=null && profile.getState().length()>0)
        {
            if(city_td.length()>0)
            {
                city_td=city_td+","+profile.getState();
            }
            else
            {
                city_td=profile.getState();
            }

        }
        if(profile.getZip()!=null && profile.getZip().length()>0)
        {
            if(city_td.length()>0)
            {
                city_td=city_td+","+profile.getZip();
            }
            else
            {
                city_td=profile.getZip();
            }

        }
        canvas.drawText(city_td,300,60,p);

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(8f);
        // The company GSTIN line is drawn only when one is set; email and mobile are always drawn
        // with their labels.
        if(profile.getGstin()!=null && profile.getGstin().length()>0) {
            canvas.drawText("GSTIN :" + profile.getGstin(), 300, 75, p);
        }

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(10f);
        p.setTypeface(Typeface.create("sans-serif-condensed",Typeface.NORMAL));
        canvas.drawText("Email: "+profile.getEmail(),300,90,p);

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(10f);
        p.setTypeface(Typeface.create("sans-serif-condensed",Typeface.NORMAL));
        canvas.drawText("Mobile: "+profile.getPhone(),300,105,p);


        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(14f);
        p.setTypeface(Typeface.create("sans-serif-condensed",Typeface.BOLD));
        if(printing.getTitle()!=null && printing.getTitle().length()>0)
        {
            canvas.drawText(printing.getTitle(),260,170,p);
        }
        else
        {
            canvas.drawText("Title ",260,170,p);
        }

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(10f);
        p.setTypeface(Typeface.create("sans-serif-condensed ",Typeface.NORMAL));
        canvas.drawText(h.getLocal_doc(),260,185,p);

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(14f);
        p.setTypeface(Typeface.create("sans-serif-condensed",Typeface.BOLD));
        canvas.drawText("Date: ",260,205,p);

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(10f);
        p.setTypeface(Typeface.create("sans-serif-condensed",Typeface.NORMAL));
        // The booking date is formatted from milliseconds by the utils helper.
        String date=new utils().get_date_from_ms(h.getDateinms());
        canvas.drawText(date,260,220,p);

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(14f);
        p.setTypeface(Typeface.create("sans-serif-condensed",Typeface.BOLD));
        // Both the delivery date label and its value are drawn only when a positive delivery time
        // is set.
        if(h.getDelivery_date_ms()>0)
        {
            canvas.drawText("Delivery Date: ",260,240,p);
        }

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(10f);
        p.setTypeface(Typeface.create("sans-serif-condensed",Typeface.NORMAL));
        if(h.getDelivery_date_ms()>0)
        {
            date=new utils().get_date_from_ms(h.getDelivery_date_ms());
            canvas.drawText(date,260,250,p);
        }

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(14f);
        p.setTypeface(Typeface.create("sans-serif-condensed",Typeface.BOLD));
        canvas.drawText("Remarks: ",360,170,p);

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(10f);
        p.setTypeface(Typeface.create("sans-serif-condensed ",Typeface.NORMAL));
        canvas.drawText(h.getRemarks(),360,185,p);


        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(14f);
        p.setTypeface(Typeface.create("sans-serif-condensed",Typeface.BOLD));
        canvas.drawText("Customer Details ",xstart,170,p);

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(10f);
        p.setTypeface(Typeface.create("sans-serif-condensed",Typeface.BOLD));
        canvas.drawText("Client: ",xstart,185,p);

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(10f);
        p.setTypeface(Typeface.create("sans-serif-condensed",Typeface.NORMAL));
        canvas.drawText(h.getCustomer().getName(),xstart+40,185,p);


        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(10f);
        p.setTypeface(Typeface.create("Arial",Typeface.NORMAL));
        // The customer's address, GSTIN and mobile lines are each skipped when empty, or when the
        // mobile number is zero.
        if(h.getCustomer().getAddress()!=null && h.getCustomer().getAddress().length()>0)
        {
            canvas.drawText(h.getCustomer().getAddress(),xstart+40,195,p);
        }

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(10f);
        p.setTypeface(Typeface.create("Arial",Typeface.NORMAL));
        if(h.getCustomer().getGstn_no()!=null && h.getCustomer().getGstn_no().length()>0)
        {
            canvas.drawText("GSTIN:"+h.getCustomer().getGstn_no(),xstart,205,p);
        }

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(10f);
        p.setTypeface(Typeface.create("Arial",Typeface.NORMAL));
        if(h.getCustomer().getMobile()>0)
        {
            canvas.drawText("Mobile:"+h.getCustomer().getMobile(),xstart,215,p);
        }


        // Customer city, state and country are joined with ", ", skipping empty parts, and drawn
        // at 225 only when the result is not empty.
        String address="";
        if(h.getCustomer().getCity()!=null && h.getCustomer().getCity().length()>0)
        {
            address=address+h.getCustomer().getCity();
        }
        if(h.getCustomer().getState()!=null && h.getCustomer().getState().length()>0)
        {
            if(address.length()>0)
            {
                address=address + ", " + h.getCustomer().getState();
            }
            else
            {
                address=h.getCustomer().getState();
            }
        }
        if(h.getCustomer().getCountry()!=null && h.getCustomer().getCountry().length()>0)
        {
            if(address.length()>0)
            {
                address=address + ", " + h.getCustomer().getCountry();
            }
            else
            {
                address=h.getCustomer().getCountry();
            }
        }
        if(address.length()>0)
            canvas.drawText(address,xstart,225,p);



        // The Agent label and name appear only when the agent has a non-empty name.
        if(h.getAgent().getName()!=null && h.getAgent().getName().length()>0)
        {
            p=new Paint();
            p.setColor(Color.BLACK);
            p.setTextSize(14f);
            p.setTypeface(Typeface.create("sans-serif-condensed",Typeface.BOLD));
            canvas.drawText("Agent ",360,220,p);

            p=new Paint();
            p.setColor(Color.BLACK);
            p.setTextSize(10f);
            p.setTypeface(Typeface.create("sans-serif-condensed",Typeface.NORMAL));
            canvas.drawText(h.getAgent().getName(),360,235,p);
        }
    }

    /**
     * Draws a 30-point header band starting at y_header: the top rule, column borders, labels, and
     * a split of each tax group into Rate and Value. Its bottom rule at y_header + 30 is where
     * draw_lines and draw_lines_total begin (290 on page one, 80 on later pages).
     */
    public void table_header(float y_header)
    {

        // Resets the paint field that the later grid helpers use, so every page's grid is drawn
        // with a paint set on that page.
        paint=new Paint();
        paint.setColor(Color.BLACK);

        Paint stroke=new Paint();
        stroke.setColor(Color.BLACK);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(1f);


        // The top rule uses a 1-point stroke; the other header lines use the default paint.
        canvas.drawLine(xstart,y_header,xend,y_header,stroke);
        canvas.drawLine(xstart,y_header,xstart,y_header+30,paint);
        canvas.drawLine(xm-3,y_header,xm-3,y_header+30,paint);
        canvas.drawLine(xq-3,y_header,xq-3,y_header+30,paint);
        canvas.drawLine(xp-3,y_header,xp-3,y_header+30,paint);
        canvas.drawLine(xv-3,y_header,xv-3,y_header+30,paint);

        canvas.drawLine(cgst_rate-3,y_header,cgst_rate-3,y_header+30,paint);
        canvas.drawLine(igst_rate-3,y_header,igst_rate-3,y_header+30,paint);
        canvas.drawLine(sgst_rate-3,y_header,sgst_rate-3,y_header+30,paint);
        canvas.drawLine(xend,y_header,xend,y_header+30,paint);

        Paint p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(10);
        p.setTypeface(Typeface.create("Arial", Typeface.BOLD  ));

        // Label baseline is 20 below the band top; the tax group names sit at 13 below it and
        // their Rate and Value labels at 27 below it.
        y_header=y_header+20;
        canvas.drawText("Sr",xr,y_header,p);

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(10);
        p.setTypeface(Typeface.create("Arial", Typeface.BOLD  ));
        canvas.drawText("Material",xm,y_header,p);

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(10);
        p.setTypeface(Typeface.create("Arial", Typeface.BOLD  ));
        canvas.drawText("Qty",xq,y_header,p);

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(10);
        p.setTypeface(Typeface.create("Arial", Typeface.BOLD  ));
        canvas.drawText("Price",xp,y_header,p);

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(10);
        p.setTypeface(Typeface.create("Arial", Typeface.BOLD  ));
        canvas.drawText("Value",xv,y_header,p);

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(8f);
        p.setTypeface(Typeface.create("Arial", Typeface.BOLD  ));
        canvas.drawText("IGST",igst,y_header-7,p);

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(7f);
        p.setTypeface(Typeface.create("Arial", Typeface.BOLD  ));
        canvas.drawText("Rate",igst_rate,y_header+7,p);

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(7f);
        p.setTypeface(Typeface.create("Arial", Typeface.BOLD  ));
        canvas.drawText("Value",igst_val,y_header+7,p);

        // This short rule at 17 below the top separates the IGST name from its Rate and Value
        // labels, running from the IGST border to the CGST border.
        canvas.drawLine(igst_rate-3,y_header-3,cgst_rate-3,y_header-3,paint);
        // The divider between the IGST rate and value starts at this rule and reaches the band
        // bottom; the row grid continues it further down.
        canvas.drawLine(igst_val-3,y_header-3,igst_val-3,y_header+10,paint);

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(8f);
        p.setTypeface(Typeface.create("Arial", Typeface.BOLD  ));
        canvas.drawText("CGST",cgst,y_header-7,p);

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(7f);
        p.setTypeface(Typeface.create("Arial", Typeface.BOLD  ));
        canvas.drawText("Rate",cgst_rate,y_header+7,p);

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(7f);
        p.setTypeface(Typeface.create("Arial", Typeface.BOLD  ));
        canvas.drawText("Value",cgst_val,y_header+7,p);

        canvas.drawLine(cgst_rate-3,y_header-3,sgst_rate-3,y_header-3,paint);
        canvas.drawLine(cgst_val-3,y_header-3,cgst_val-3,y_header+10,paint);

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(8f);
        p.setTypeface(Typeface.create("Arial", Typeface.BOLD  ));
        canvas.drawText("SGST",sgst,y_header-7,p);

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(7f);
        p.setTypeface(Typeface.create("Arial", Typeface.BOLD  ));
        canvas.drawText("Rate",sgst_rate,y_header+7,p);

        p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(7f);
        p.setTypeface(Typeface.create("Arial", Typeface.BOLD  ));
        canvas.drawText("Value",sgst_val,y_header+7,p);

        canvas.drawLine(sgst_rate-3,y_header-3,xv-3,y_header-3,paint);
        canvas.drawLine(sgst_val-3,y_header-3,sgst_val-3,y_header+10,paint);

        // The bottom rule of the band sits at y_header + 30.
        canvas.drawLine(xstart,y_header+10,xend,y_header+10,paint);
    }

    /**
     * Draws the page footer: "Page i of total" at the lower right, the footer title centred at
     * 775, the note at 790, a rule at 800, and "Thank you" centred at 815.
     */
    public void footer(struct_printing printing,int i,int total)
    {
        Paint p=new Paint();
        p.setColor(Color.BLACK);

        Paint p_page=new Paint();
        p_page.setColor(Color.BLACK);
        p_page.setTextSize(8f);
        p_page.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Page"+String.valueOf(i)+" of "+String.valueOf(total),520,820,p_page);


        Paint p1=new Paint();
        p1.setColor(Color.BLACK);
        p1.setTextSize(10f);
        p1.setTextAlign(Paint.Align.CENTER);
        p1.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // An empty or null footer title falls back to "Footer Title".
        if(printing.getFooter_title()!=null && printing.getFooter_title().length()>0)
        {
            canvas.drawText(printing.getFooter_title(),canvas.getWidth()/2, 775, p1);
        }
        else
        {
            canvas.drawText("Footer Title",canvas.getWidth()/2, 775, p1);
        }

        Paint p_n=new Paint();
        p_n.setColor(Color.BLACK);
        p_n.setTextSize(10f);
        p_n.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Note: ", xstart, 790, p_n);

        Paint p_text=new Paint();
        p_text.setColor(Color.BLACK);
        p_text.setTextSize(10f);
        p_text.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        // Only a null note falls back to "Footer Text"; an empty note is drawn as an empty string.
        if(printing.getFooter_note()!=null)
        {
            canvas.drawText(printing.getFooter_note(), xstart+35, 790, p_text);
        }
        else
        {
            canvas.drawText("Footer Text", xstart+35, 790, p_text);
        }

        // The rule uses a default black paint, with no stroke width set.
        canvas.drawLine(xstart, 800, xend, 800, p);


        Paint t_y=new Paint();
        t_y.setColor(Color.BLACK);
        t_y.setTextAlign(Paint.Align.CENTER);
        t_y.setTextSize(14f);
        t_y.setTypeface(Typeface.create("Arial", Typeface.ITALIC));
        canvas.drawText("Thank you", canvas.getWidth()/2,  815, t_y);
    }

    /**
     * Draws the totals row at baseline y: the label in the Material column, and the booking's
     * total quantity and value under Qty and Value, as raw strings.
     */
    public void total(float y,struct_booking_h h)
    {
        Paint p=new Paint();
        p.setColor(Color.BLACK);


        Paint p_total=new Paint();
        p_total.setColor(Color.BLACK);
        p_total.setTextSize(text_size);
        p_total.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Total: ",xm,y,p_total);

        p_total=new Paint();
        p_total.setColor(Color.BLACK);
        p_total.setTextSize(text_size);
        p_total.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText(String.valueOf(h.getQty()),xq,y,p_total);

        p_total=new Paint();
        p_total.setColor(Color.BLACK);
        p_total.setTextSize(text_size);
        p_total.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText(String.valueOf(h.getValue()),xv,y,p_total);


    }

    public void sign(struct_profile profile,float y)
    {
        Paint p=new Paint();
        p.setColor(Color.BLACK);

        Paint p_text=new Paint();
        p_text.setColor(Color.BLACK);
        p_text.setTextSize(10f);
        p_text.setTypeface(Typeface.create("Arial", Typeface.BOLD  ));
        canvas.drawText(profile.getCompanyName(),xstart,y+10,p_text);
        canvas.drawLine(xstart,y+70,xstart+150,y+70,p);

        p_text=new Paint();
        p_text.setColor(Color.BLACK);
        p_text.setTextSize(10f);
        p_text.setTypeface(Typeface.create("Arial", Typeface.BOLD  ));
        canvas.drawText("Buyer's Signature",xend-150,y+10,p_text);
        canvas.drawLine(xend-150,y+70,xend,y+70,p);
    }

    /**
     * Draws the full-height row grid for a page that carries no totals, from start down to y_end,
     * and closes it with a rule at y_end.
     */
    public void draw_lines(float start)
    {
        canvas.drawLine(xstart,start,xstart,y_end,paint);
        canvas.drawLine(xm-3,start,xm-3,y_end,paint);
        canvas.drawLine(xq-3,start,xq-3,y_end,paint);
        canvas.drawLine(xp-3,start,xp-3,y_end,paint);
        canvas.drawLine(xv-3,start,xv-3,y_end,paint);

        canvas.drawLine(cgst_rate-3,start,cgst_rate-3,y_end,paint);
        canvas.drawLine(igst_rate-3,start,igst_rate-3,y_end,paint);
        canvas.drawLine(sgst_rate-3,start,sgst_rate-3,y_end,paint);
        canvas.drawLine(xend,start,xend,y_end,paint);

        // The tax value dividers start 10 above start so that they meet the Rate and Value
        // dividers drawn by table_header.
        canvas.drawLine(igst_val-3,start-10,igst_val-3,y_end,paint);
        canvas.drawLine(cgst_val-3,start-10,cgst_val-3,y_end,paint);
        canvas.drawLine(sgst_val-3,start-10,sgst_val-3,y_end,paint);
        canvas.drawLine(xstart,y_end,xend,y_end,paint);
    }


    /**
     * Draws the row grid down to the totals area. The main columns reach 610 to frame the totals
     * row, and the tax columns stop at 585, so the totals row has no tax dividers; the horizontal
     * rules at 585 and 610 are drawn by createPDf.
     */
    public void draw_lines_total(float start)
    {
        canvas.drawLine(xstart,start,xstart,y_total_end,paint);
        canvas.drawLine(xm-3,start,xm-3,y_total_end,paint);
        canvas.drawLine(xq-3,start,xq-3,y_total_end,paint);
        canvas.drawLine(xp-3,start,xp-3,y_total_end,paint);
        canvas.drawLine(xv-3,start,xv-3,y_total_end,paint);

        canvas.drawLine(cgst_rate-3,start,cgst_rate-3,y_total_end-25,paint);
        canvas.drawLine(igst_rate-3,start,igst_rate-3,y_total_end-25,paint);
        canvas.drawLine(sgst_rate-3,start,sgst_rate-3,y_total_end-25,paint);
        canvas.drawLine(xend,start,xend,y_total_end,paint);

        // As in draw_lines, these dividers begin 10 above start to join the header's tax value
        // dividers.
        canvas.drawLine(igst_val-3,start-10,igst_val-3,y_total_end-25,paint);
        canvas.drawLine(cgst_val-3,start-10,cgst_val-3,y_total_end-25,paint);
        canvas.drawLine(sgst_val-3,start-10,sgst_val-3,y_total_end-25,paint);
    }
}
