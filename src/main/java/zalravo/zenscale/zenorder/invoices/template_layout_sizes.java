/*
 * Renders a booking as an A4 PDF table, where each row holds one article and colour with its
 * quantities spread across eight size columns. The finished file is written to external storage
 * and then printed, shared or handed back, depending on a shared constant. createPDf groups and
 * sorts the booking items, estimates the page count, and draws each page through helper methods.
 * All the helpers paint on the canvas field, so canvas must point at the current page before any
 * helper runs. The paint field is created only after the header is drawn, and the grid-line
 * helpers use it, so they work only once createPDf has set it. The serial number, the current
 * article and its running total live in fields that carry over from row to row, and the serial
 * number and article also carry over from one call to the next on the same instance.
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
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.material.struct_size_color;
import zalravo.zenscale.zenorder.material.struct_size_qty;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.setting.struct_printing;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class template_layout_sizes implements Comparator {
    /**
     * Positions are in PDF points on a page 595 wide, and the table runs from xstart to xend. Each
     * column's left separator is drawn 3 points left of its x value, so Description starts at 37
     * and Qty (xq = 40 + 160 = 200) at 197. Row text uses text_size 7. y_total_end is the bottom
     * of the grid on the page that carries the totals.
     */
    float y_total_end=610F,xstart=13F,xcustomer=400f,xend=580f,xr=17F,xm=40F,xp=260F,igst=330F,cgst=395F,sgst=460F,xd=40F,xq=xd+160F,text_size=7;
    /**
     * The size columns are chained 35 points apart from the Total column. xt is 260, so 36/S sits
     * at 295, 38/M at 330, and so on up to 50/5XL at 540, whose column runs from 537 to xend at
     * 580. Changing xd or xq shifts every column after it.
     */
    float xt=xq+60F,x36_s=xt+35,x38_m=x36_s+35,x40_l=x38_m+35,x42_xl=x40_l+35,x44_2xl=x42_xl+35,x46_3xl=x44_2xl+35,x48_4xl=x46_3xl+35,x50_5xl=x48_4xl+35,xv=516F;
    /**
     * Bottom edge of the grid on pages that do not carry the totals. The row limits keep rows
     * above it: 210 + 35×15 = 735 on the first page and 80 + 44×15 = 740 on the others.
     */
    int y_end=750;
    /**
     * Content URI for the written file, set once the file exists and passed to the viewer, the
     * share intent or the callback.
     */
    Uri pdfuri;
    /**
     * Running serial number printed in the Sr column. It is incremented before each row is drawn
     * and is not reset anywhere in this class, so a second createPDf call on the same instance
     * continues from the last number.
     */
    int sr_no=0;
    /**
     * Shared black paint for grid lines, assigned in createPDf after the header is drawn. Row
     * separators, draw_lines and draw_lines_total all depend on it.
     */
    Paint paint;
    Context context;
    /**
     * Canvas of the page being drawn. createPDf replaces it whenever it starts a new page, and
     * every drawing helper writes to whatever it holds at the moment of the call.
     */
    Canvas canvas;
    /**
     * Receives the content URI and the file when the email destination is selected.
     */
    booking callback;
    /**
     * Sum of the row quantities of the article being drawn. It is printed in the Total column when
     * the article changes or after the last row, and then set back to zero.
     */
    float total_article_qty=0f;
    /**
     * Article of the previous row, empty before the first row. An article change is only detected
     * when this is non-empty, so no total is printed ahead of the very first row.
     */
    String article_selected="";

    /**
     * Keeps the context, used for file access, intents, toasts and the print service, and the
     * callback used on the email path. Nothing is drawn until createPDf runs.
     */
    public template_layout_sizes(Context context, booking callback){
        this.context=context;
        this.callback=callback;
    }
    /**
     * Builds, writes and dispatches the whole document in one pass. Items in arr should arrive
     * with the sizes of one article and colour next to each other. Each name must hold at least
     * four hyphen-separated parts, or the split indexing throws. struct_booking_h supplies the
     * customer, agent, dates and grand total quantity; struct_profile supplies the company block
     * and signature name; struct_printing supplies the header, title and footer texts.
     */
    public  void createPDf(struct_printing struct_printing, struct_profile struct_profile, struct_booking_h struct_booking_h, ArrayList<struct_booking_i> arr){

        //creating array of sizes by color
        ArrayList<struct_size_color> arr_size_color=new ArrayList<>();
        // The open group and its size list are always created together, so obj_sizes is non-null
        // whenever obj_size_color is.
        struct_size_color obj_size_color=null;
        ArrayList<struct_size_qty> obj_sizes=null;
        // Consecutive items that share an article and colour go into one row. Grouping only compares each item
        // with the group just before it, so one colour split by another colour in between produces
        // two separate rows.
        for (int i=0;i<arr.size();i++){
            struct_booking_i obj_booking_i=arr.get(i);
            // The name is split on hyphens. Parts 0 and 1 plus a trailing hyphen form the article,
            // part 2 is the colour and part 3 the size. For a name A-12-RED-M the article is
            // A-12-, the colour RED and the size M; any parts after the fourth are ignored.
            String arr_name[]=obj_booking_i.getName().split("-");
            String str_color=arr_name[2],str_size=arr_name[3],str_article=arr_name[0]+"-"+arr_name[1]+"-";
            if (obj_size_color!=null&&obj_size_color.getColor().equals(str_color)&&obj_size_color.getArticle().equals(str_article)){
                    // Same article and colour as the open group, so this item becomes one more
                    // size entry in that group instead of a new row.
                    struct_size_qty obj_size_qty = new struct_size_qty();
                    obj_size_qty.setSize(str_size);
                    obj_size_qty.setHsn_code(obj_booking_i.getHsn_code());
                    obj_size_qty.setKey(obj_booking_i.getId());
                    obj_size_qty.setName(obj_booking_i.getName());
                    obj_size_qty.setMrp(obj_booking_i.getMrp());
                    obj_size_qty.setPrice(obj_booking_i.getPrice());
                    obj_size_qty.setQty(obj_booking_i.getQty());
                    obj_sizes.add(obj_size_qty);
                    // A group still open when the loop ends is stored here if the last item joined
                    // it in this branch. If the last item starts a new group in the else branch,
                    // that group is stored at the end of the else branch.
                    if (i==arr.size()-1){
                        obj_size_color.setSize_arr(obj_sizes);
                        arr_size_color.add(obj_size_color);
                    }
            }else{
                // A change of article or colour closes the open group and stores it, then a new
                // group begins with this item as its first size.
                if (obj_size_color!=null){
                    obj_size_color.setSize_arr(obj_sizes);
                    arr_size_color.add(obj_size_color);
                }
                obj_size_color = new struct_size_color();
                obj_sizes=new ArrayList<>();
                obj_size_color.setColor(str_color);
                obj_size_color.setArticle(str_article);
                struct_size_qty obj_size_qty = new struct_size_qty();
                obj_size_qty.setSize(str_size);
                obj_size_qty.setQty(obj_booking_i.getQty());
                obj_size_qty.setHsn_code(obj_booking_i.getHsn_code());
                obj_size_qty.setKey(obj_booking_i.getId());
                obj_size_qty.setName(obj_booking_i.getName());
                obj_size_qty.setMrp(obj_booking_i.getMrp());
                obj_size_qty.setPrice(obj_booking_i.getPrice());
                obj_sizes.add(obj_size_qty);
                if (i==arr.size()-1){
                    obj_size_color.setSize_arr(obj_sizes);
                    arr_size_color.add(obj_size_color);
                }

            }

        }
        // Rows are ordered by article text, so each article's colours sit together and its total
        // is printed once when the article changes. Collections.sort is stable, so the rows of one
        // article keep the order in which they were grouped.
        Collections.sort(arr_size_color, new Comparator<struct_size_color>() {
            @Override
            public int compare(struct_size_color e1, struct_size_color e2) {
                return e1.getArticle().compareTo(e2.getArticle());
            }
        });
        // The page count is worked out in advance only to print "Page N of M" in every footer. The
        // drawing loop decides its page breaks on its own, so these limits must stay in step with
        // the break rules further down.
        int i_total_page=1;
        // 35 rows fit on the first page below the header and 44 on each later page. A final page
        // with 29 or fewer rows still carries the totals and signature.
        int total_item_per_page_1st =35,total_item_per_page_currentpage=44,i_total_item_last_page=29;
        if (arr_size_color.size()>total_item_per_page_1st){
            //more than 1 page
            int remain_data_after_1st_page=arr_size_color.size()-total_item_per_page_1st;
            // Worked example with 100 rows: 65 are left after the first page, 65/44 gives 1 full
            // middle page, and 100-(35+44)=21 rows are left over. Since 21 is not above 29, the
            // count is 1+2 = 3 pages.
            int no_of_pages=remain_data_after_1st_page/total_item_per_page_currentpage;
            int leftover_after_y_page=arr_size_color.size()-(total_item_per_page_1st+no_of_pages*total_item_per_page_currentpage);
            Log.e("last",String.valueOf(leftover_after_y_page));
            // Leftover rows beyond the last-page limit need one page for themselves and another
            // for the totals. For 79 rows, one middle page takes 44 and leaves 0, giving 1+2 = 3
            // pages, with the totals alone on the third.
            if (leftover_after_y_page>i_total_item_last_page){
                i_total_page=no_of_pages+3;//1st,middle and last pages
            }else{
                i_total_page=no_of_pages+2;//1st,middle and last pages
            }

        }else if (arr_size_color.size()<=25){
            // 1 page only
        }else{
            // 26 to 35 rows stay on the first page, but the totals block then moves to a second
            // page, as the closing branch for the first page does below. Up to 25 rows, everything
            // fits on one page.
            i_total_page=2;
        }

        // Pages are 595 by 842 points, which is A4 at 72 points per inch. Page numbers start at 1
        // and rise with each new page.
        PdfDocument document = new PdfDocument();
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        //creating first page
        canvas = page.getCanvas();
        // i_cur_item_given counts rows for the later-page break. It is reset to 1 by the row that
        // opens a page, so on later pages it ends up equal to the number of rows drawn there. On
        // the first page the break uses the overall row index instead.
        int i_current_page=1,i_cur_item_given=0;
        //header of the page begins from top
        header_default(struct_printing,struct_profile,struct_booking_h);
        paint = new Paint();
        paint.setColor(Color.BLACK);
        //table header line
        table_header_default(180);
        float y_table=210;
        i_cur_item_given++;
        // Each pass draws one grouped row. When a page break is due, it happens before the row is
        // drawn, so that row lands at the top of the new page.
        for (int i = 0; i < arr_size_color.size(); i++) {
            struct_size_color obj_item_size = arr_size_color.get(i);


                // When the article changes, the running total of the article just finished is
                // printed in the Total column on the current y, which is the previous row's line,
                // before that row's own y moves on. The last article's total is printed after the
                // loop, because nothing follows it.
                if (article_selected.length()>0&&!article_selected.equals(obj_item_size.getArticle())){
                    // This runs before the page-break check. An article whose last row closed a
                    // page therefore gets its total on that page, not on the next one.
                    Paint paint_qty = new Paint();
                    paint_qty.setColor(Color.BLACK);
                    paint_qty.setTextSize(text_size);
                    Typeface adfecueBold = Typeface.create("Arial", Typeface.BOLD);
                    paint_qty.setTypeface(adfecueBold);
                    canvas.drawText(String.valueOf(total_article_qty),xt,y_table,paint_qty);
                    total_article_qty=0f;

                }
                article_selected=obj_item_size.getArticle();
                // The increment comes before the break checks, so the row that triggers a break is
                // counted as the new page's first row once the counter is reset.
                i_cur_item_given++;

            if (i_current_page==1) {
                // Index 35 is the 36th row, so the first page holds rows 0 to 34. Before
                // switching, the column lines are extended down to y_end and the footer is drawn
                // on the finished page. The new page gets a heading band at 50, and rows restart
                // at 80, the band's bottom edge.
                if (i==35){
                    draw_lines(210);
                    footer_default(struct_printing, i_current_page, i_total_page);
                    document.finishPage(page);
                    int i_page=i_current_page+1;
                    PdfDocument.PageInfo pageInfo_1 = new PdfDocument.PageInfo.Builder(595, 842,i_page).create();
                    PdfDocument.Page page_1 = document.startPage(pageInfo_1);
                    i_current_page=i_page;
                    canvas = page_1.getCanvas();
                    table_header_default(50);
                    page=page_1;
                    i_cur_item_given=1;
                    y_table=80;
                }

            }else if (i_current_page>=2){
                // On later pages the opening row counts as 1, so reaching 45 means 44 rows are
                // already on the page and this row opens the next one.
                if (i_cur_item_given==45){
                    draw_lines(50);
                    footer_default(struct_printing, i_current_page, i_total_page);
                    //completing one page and starting new page.
                    i_current_page++;
                    document.finishPage(page);
                    PdfDocument.PageInfo pageInfo_1=new PdfDocument.PageInfo.Builder(595, 842,i_current_page).create();
                    PdfDocument.Page page_1 = document.startPage(pageInfo_1);
                    canvas = page_1.getCanvas();
                    table_header_default(50);
                    page=page_1;
                    i_cur_item_given=1;
                    y_table=80;
                }
            }
            // y advances 15 points per row before drawing, so the first row's baseline sits 15
            // below the band's bottom edge. Its separator is drawn 7 points below the baseline,
            // between this row and the next.
            y_table = y_table + 15;
            canvas.drawLine(xstart, (y_table + 7), xend, y_table + 7, paint);
            sr_no++;
            //Sr no
            Paint paint_sr = new Paint();
            paint_sr.setColor(Color.BLACK);
            paint_sr.setTextSize(text_size);
            Typeface tf = Typeface.create("Arial", Typeface.BOLD);
            paint_sr.setTypeface(tf);
            canvas.drawText(String.valueOf(sr_no), xr + 5, y_table, paint_sr);
            //description
            Paint paint_desc = new Paint();
            paint_desc.setColor(Color.BLACK);
            paint_desc.setTextSize(text_size);
            // The article keeps its trailing hyphen, so the description reads as article and
            // colour joined, for example A-12-RED.
            canvas.drawText(obj_item_size.getArticle() + obj_item_size.getColor(), xd + 5, y_table, paint_desc);
            Paint paint_total = new Paint();
            paint_total.setColor(Color.BLACK);
            paint_total.setTextSize(text_size);
            paint_total.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            //union of sizes.
                float qty = 0,i_total_36=0,i_total_38=0,i_total_40=0,i_total_42=0,i_total_44=0,i_total_46=0,i_total_48=0,i_total_50=0;
                for (int j = 0; j < obj_item_size.getSize_arr().size(); j++) {
                    struct_size_qty obj_item_size_2 = obj_item_size.getSize_arr().get(j);
                    qty = qty + obj_item_size_2.getQty();
                    if (obj_item_size_2.getSize().equals("36")||obj_item_size_2.getSize().equals("S")){
                        i_total_36=i_total_36+obj_item_size_2.getQty();
                    }else if (obj_item_size_2.getSize().equals("38")||obj_item_size_2.getSize().equals("M")){
                        i_total_38=i_total_38+obj_item_size_2.getQty();
                    }else if (obj_item_size_2.getSize().equals("40")||obj_item_size_2.getSize().equals("L")){
                        i_total_40=i_total_40+obj_item_size_2.getQty();
                    }else if (obj_item_size_2.getSize().equals("42")||obj_item_size_2.getSize().equals("XL")){
                        i_total_42=i_total_42+obj_item_size_2.getQty();
                    }else if (obj_item_size_2.getSize().equals("44")||obj_item_size_2.getSize().equals("2XL")){
                        i_total_44=i_total_44+obj_item_size_2.getQty();
                    }else if (obj_item_size_2.getSize().equals("46")||obj_item_size_2.getSize().equals("3XL")){
                        i_total_46=i_total_46+obj_item_size_2.getQty();
                    }else if (obj_item_size_2.getSize().equals("48")||obj_item_size_2.getSize().equals("4XL")){
                        i_total_48=i_total_48+obj_item_size_2.getQty();
                    }else if (obj_item_size_2.getSize().equals("50")||obj_item_size_2.getSize().equals("5XL")){
                        i_total_50=i_total_50+obj_item_size_2.getQty();
                    }
                }
                // The row quantity feeds the article's running total, which is printed in the
                // Total column once the article ends.
                total_article_qty=total_article_qty+qty;
                // Size cells with zero are left blank instead of showing 0. Values print as
                // floats, so a quantity of 3 appears as 3.0.
                if (i_total_36>0) {
                    canvas.drawText(String.valueOf(i_total_36),x36_s+5,y_table,paint_total);
                }
                if (i_total_38>0) {
                    canvas.drawText(String.valueOf(i_total_38),x38_m+5,y_table,paint_total);
                }
                if (i_total_40>0) {
                    canvas.drawText(String.valueOf(i_total_40),x40_l+5,y_table,paint_total);
                }
                if (i_total_42>0) {
                    canvas.drawText(String.valueOf(i_total_42),x42_xl+5,y_table,paint_total);
                }
                if (i_total_44>0) {
                    canvas.drawText(String.valueOf(i_total_44),x44_2xl+5,y_table,paint_total);
                }
                if (i_total_46>0) {
                    canvas.drawText(String.valueOf(i_total_46),x46_3xl+5,y_table,paint_total);
                }
                if (i_total_48>0) {
                    canvas.drawText(String.valueOf(i_total_48),x48_4xl+5,y_table,paint_total);
                }
                if (i_total_50>0) {
                    canvas.drawText(String.valueOf(i_total_50),x50_5xl+5,y_table,paint_total);
                }
                //total
                Paint paint_totalqty = new Paint();
                paint_totalqty.setColor(Color.BLACK);
                paint_totalqty.setTextSize(text_size);
                // The row's own sum goes in the Qty column, while the Total column carries only
                // the per-article sums.
                canvas.drawText(String.valueOf(qty),xq+5,y_table,paint_totalqty);

        }
        // Prints the last article's total on the last row's line. It is skipped when there are no
        // rows, since no article was ever selected.
        if (arr_size_color.size()>0){
            Paint paint_qty = new Paint();
            paint_qty.setColor(Color.BLACK);
            paint_qty.setTextSize(text_size);
            paint_qty.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            canvas.drawText(String.valueOf(total_article_qty),xt,y_table,paint_qty);
            total_article_qty=0f;
        }
        // The totals block needs the grid to stop at 585, the total at 600, a rule at 610 and the
        // signature area from 650 to 720. Where it lands depends on the page that is still open
        // and how full it is.
        if (i_current_page==1){
           // With 26 rows the last baseline would sit at 210 + 26×15 = 600, on the total line. So
           // the first page is closed with a full-height grid, and a new page carries only a
           // heading band, empty column lines from 80 to 610, the totals and the signature.
           if (arr_size_color.size()>25){
               draw_lines(210);
               footer_default(struct_printing,i_current_page,i_total_page);
               i_current_page++;
               document.finishPage(page);
               PdfDocument.PageInfo pageInfo_2 = new PdfDocument.PageInfo.Builder(595, 842,i_current_page).create();
               PdfDocument.Page page_2 = document.startPage(pageInfo_2);
               canvas = page_2.getCanvas();
               table_header_default(50);
               draw_lines_total(80);
               canvas.drawLine(xstart,585, xend, 585, paint);
               total_default(600,struct_booking_h);
               canvas.drawLine(xstart,610, xend, 610, paint);
               sign_default(struct_profile,650);
           }else{
               // Up to 25 rows the last baseline is at most 210 + 25×15 = 585. The column lines
               // stop at 610, and the totals and signature share the first page.
               canvas.drawLine(xstart,585, xend, 585, paint);
               draw_lines_total(210);
               total_default(600,struct_booking_h);
               canvas.drawLine(xstart,610, xend, 610, paint);
               footer_default(struct_printing,i_current_page,i_total_page);
               sign_default(struct_profile,650);
               }
        }else if (i_current_page>=2){
            // More than 29 rows on the current page sends the totals to a page of their own,
            // matching the last-page limit used when counting pages.
            if (i_cur_item_given>29){
                draw_lines(80);
                footer_default(struct_printing,i_current_page,i_total_page);
                i_current_page++;
                document.finishPage(page);
                PdfDocument.PageInfo pageInfo_2 = new PdfDocument.PageInfo.Builder(595, 842,i_current_page).create();
                PdfDocument.Page page_2 = document.startPage(pageInfo_2);
                canvas = page_2.getCanvas();
                table_header_default(50);
                draw_lines_total(80);
                canvas.drawLine(xstart,585, xend, 585, paint);
                total_default(600,struct_booking_h);
                canvas.drawLine(xstart,610, xend, 610, paint);
                sign_default(struct_profile,650);
            }else{
                // With 29 rows or fewer, the grid from 80 stops at 610, and the totals and
                // signature go below the rows on this page.
                canvas.drawLine(xstart,585, xend, 585, paint);
                draw_lines_total(80);
                total_default(600,struct_booking_h);
                canvas.drawLine(xstart,610, xend, 610, paint);
                footer_default(struct_printing,i_current_page,i_total_page);
                sign_default(struct_profile,650);
            }

        }
        // Every path ends by drawing a footer on the page still open and finishing it. A page
        // opened only for the totals gets its footer from this call.
        footer_default(struct_printing,i_current_page,i_total_page);
        document.finishPage(page);

        // The file has a fixed name at the root of external storage, so each run replaces the
        // previous booking.pdf.
        String fileName = Environment.getExternalStorageDirectory()+"/booking.pdf";
        File file = new File(fileName);
        try {

            // writeTo requires every page to be finished, which is why the last page is finished
            // before this call.
            document.writeTo(new FileOutputStream(file));
            if (file.exists()) {
                // The authority is the package name plus .provider and must match a FileProvider
                // declared for the app. Receivers read the file through this content URI and a
                // granted permission instead of a file path.
                pdfuri= FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                // const_pdf_source is a shared static set outside this class. It picks print,
                // share or email, and any other value leaves the file written with no further
                // action.
                if (constants.const_pdf_source== constants.const_pdf_to_print){
                    // On API 19 and below, the file opens in a PDF viewer with read permission on
                    // the URI. Newer versions send it to the system print service on A4 through
                    // MyPrintDocumentAdapter_sales, which is given the same file name.
                    if (Build.VERSION.SDK_INT <= 19) {
                        Intent target = new Intent(Intent.ACTION_VIEW);
                        target.setDataAndType(pdfuri, "application/pdf");
                        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(target);
                    } else {
                        try{
                            String jobName = context.getString(R.string.app_name) + " Document";
                            PrintAttributes attrs= new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build();
                            PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
                            MyPrintDocumentAdapter_sales pda=new MyPrintDocumentAdapter_sales(context,"booking.pdf");
                            printManager.print(jobName, pda, attrs);
                            document.close();
                            }catch(ActivityNotFoundException e) {
                            }
                        }
                } else if (constants.const_pdf_source== constants.const_pdf_to_whatsapp){
                    // The share intent sends the content URI as EXTRA_STREAM with a PDF type.
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("application/pdf");
                    share.putExtra(Intent.EXTRA_STREAM, pdfuri);
                    // Limits the share to WhatsApp. If that package is not installed,
                    // startActivity throws ActivityNotFoundException, which is caught here.
                    share.setPackage("com.whatsapp");
                    try {
                        context.startActivity(share);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "App not installed.", Toast.LENGTH_LONG).show();
                    }

                }else if (constants.const_pdf_source== constants.const_pdf_to_email){
                    // For email, the callback receives both the content URI and the file, and
                    // sending is left to it.
                    callback.file_generated(pdfuri,file);

                }


            } else {
                Toast.makeText(context.getApplicationContext(), "File path is incorrect.", Toast.LENGTH_LONG).show();
            }
            // This toast appears after every write that throws no exception, whichever destination
            // ran.
            Toast.makeText(context, "Done", Toast.LENGTH_LONG).show();

        } catch (IOException e) {
            // Write failures are reported in a toast with the exception text, and the document is
            // still closed afterwards.
            e.printStackTrace();
            Toast.makeText(context, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }
        document.close();
    }

    /**
     * Draws the first page's header at fixed baselines between 30 and 190. It places the centred
     * header text, the company block on the left, the customer block in the right column at
     * xcustomer, the title and agent lines, and the dates and remarks. createPDf calls it only
     * once, so later pages carry no header.
     */
    public void header_default(struct_printing struct_printing,struct_profile struct_profile,struct_booking_h  struct_booking_h){
        Paint paint_header = new Paint();
        paint_header.setColor(Color.BLACK);
        paint_header.setTextSize(15);
        canvas.drawText(struct_profile.getCompanyName(), xstart, 50, paint_header);
        paint_header = new Paint();
        paint_header.setColor(Color.BLACK);
        paint_header.setTextSize(8);
        Paint paint_old = new Paint();
        paint_old.setColor(Color.BLACK);
        paint_old.setTextSize(8);
        // Address parts are joined with commas, and null or empty parts are skipped, so a missing
        // line leaves no stray separator. With all three empty, an empty string is drawn.
        String address="";
        if (struct_profile.getAddLine1()!=null&&struct_profile.getAddLine1().length()>0){
            address=address+struct_profile.getAddLine1();
        }
        if (struct_profile.getAddLine2()!=null&&struct_profile.getAddLine2().length()>0){
            if (address.length()>0){
                address=address+","+struct_profile.getAddLine2();
            }else{
                address=struct_profile.getAddLine2();
            }
        }
        if (struct_profile.getAddLine3()!=null&&struct_profile.getAddLine3().length()>0){
            if (address.length()>0){
                address=address+","+struct_profile.getAddLine3();
            }else{
                address=struct_profile.getAddLine3();
            }
        }

        canvas.drawText(address, xstart, 63, paint_old);
        // City, state and zip form the second address line with the same joining rule.
        String old_address="";
        if (struct_profile.getCity()!=null&&struct_profile.getCity().length()>0){
            old_address=old_address+struct_profile.getCity();
        }
        if (struct_profile.getState()!=null&&struct_profile.getState().length()>0){
            if (old_address.length()>0){
                old_address=old_address+","+struct_profile.getState();
            }else{
                old_address=struct_profile.getState();
            }
        }
        if (struct_profile.getZip()!=null&&struct_profile.getZip().length()>0){
            if (old_address.length()>0){
                old_address=old_address+","+struct_profile.getZip();
            }else{
                old_address=struct_profile.getZip();
            }
        }


        canvas.drawText(old_address, xstart, 73, paint_header);


        paint_header = new Paint();
        paint_header.setColor(Color.BLACK);
        paint_header.setTextSize(8);
        // The GSTIN line is drawn only when a value is present, while the email and mobile lines
        // are always drawn with their labels.
        if (struct_profile.getGstin()!=null&&struct_profile.getGstin().length()>0){
            canvas.drawText("GSTIN: "+struct_profile.getGstin(), xstart, 83, paint_header);
        }
        paint_header = new Paint();
        paint_header.setColor(Color.BLACK);
        paint_header.setTextSize(8);
        canvas.drawText("Email: "+struct_profile.getEmail(), xstart, 93, paint_header);
        paint_header = new Paint();
        paint_header.setColor(Color.BLACK);
        paint_header.setTextSize(8);
        canvas.drawText("Mobile: "+struct_profile.getPhone(), xstart, 103, paint_header);


        Paint paint_invoice = new Paint();
        paint_invoice.setColor(Color.BLACK);
        paint_invoice.setTextAlign(Paint.Align.CENTER);
        Typeface adfecueBold = Typeface.create("Arial", Typeface.BOLD);
        paint_invoice.setTypeface(adfecueBold);
        paint_invoice.setTextSize(25);
        // The header text is centred on the page width. A null or empty value falls back to the
        // word Header.
        if (struct_printing.getHeader()!=null&&struct_printing.getHeader().length()>0){
            canvas.drawText(struct_printing.getHeader(), canvas.getWidth() / 2, 30, paint_invoice);
        }else{
            canvas.drawText("Header", canvas.getWidth() / 2, 30, paint_invoice);
        }

        //For agent details, Agent Name

        if (struct_booking_h.getAgent().getName()!=null&&struct_booking_h.getAgent().getName().length()>0){
            Paint paint_agent = new Paint();
            paint_agent.setColor(Color.BLACK);
            paint_agent.setTextSize(10);
            adfecueBold = Typeface.create("Arial", Typeface.BOLD);
            paint_agent.setTypeface(adfecueBold);
            String agent_address = "Agent: " + struct_booking_h.getAgent().getName();
            canvas.drawText(agent_address, xcustomer, 190, paint_agent);
        }

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(10);
        adfecueBold = Typeface.create("Arial", Typeface.BOLD);
        paint.setTypeface(adfecueBold);
        // The booking's local document value is labelled with the configured title, or with Title
        // when none is set.
        if (struct_printing.getTitle()!=null&&struct_printing.getTitle().length()>0){
            String customer_address = struct_printing.getTitle()+": " + struct_booking_h.getLocal_doc();
            canvas.drawText(customer_address, xcustomer, 160, paint);
        }else{
            String customer_address = "Title: " + struct_booking_h.getLocal_doc();
            canvas.drawText(customer_address, xcustomer, 160, paint);
        }


        //For customer details
        //customer address
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(10);
        adfecueBold = Typeface.create("Arial", Typeface.BOLD);
        paint.setTypeface(adfecueBold);
        // Customer details run down the right column in 20-point steps from 50 to 130. Apart from
        // the name line, each is drawn only when present.
        String customer_address = "Customer: "+struct_booking_h.getCustomer().getName();
        canvas.drawText(customer_address, xcustomer, 50, paint);

        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(10);
        adfecueBold = Typeface.create("Arial", Typeface.NORMAL);
        paint.setTypeface(adfecueBold);
        customer_address = struct_booking_h.getCustomer().getAddress();
        if (customer_address != null && customer_address.length() > 0) {
            canvas.drawText(customer_address, xcustomer, 70, paint);
        }

        customer_address = "";
        if (struct_booking_h.getCustomer().getCity() != null && struct_booking_h.getCustomer().getCity().length() > 0) {
            customer_address = customer_address + struct_booking_h.getCustomer().getCity();
        }
        if (struct_booking_h.getCustomer().getState() != null && struct_booking_h.getCustomer().getState().length() > 0) {
            if (customer_address.length() > 0) {
                customer_address = customer_address + ", " + struct_booking_h.getCustomer().getState();
            } else {
                customer_address = struct_booking_h.getCustomer().getState();
            }
        }
        if (struct_booking_h.getCustomer().getCountry() != null && struct_booking_h.getCustomer().getCountry().length() > 0) {
            if (customer_address.length() > 0) {
                customer_address = customer_address + ", " + struct_booking_h.getCustomer().getCountry();
            } else {
                customer_address = struct_booking_h.getCustomer().getCountry();
            }
        }
        if (customer_address.length() > 0) {
            canvas.drawText(customer_address, xcustomer, 90, paint);
        }
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(10);
        adfecueBold = Typeface.create("Arial", Typeface.NORMAL);
        paint.setTypeface(adfecueBold);
        customer_address = struct_booking_h.getCustomer().getGstn_no();
        if (customer_address != null && customer_address.length() > 0) {
            canvas.drawText("GSTIN:" + customer_address, xcustomer, 110, paint);
        }

        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(10);
        adfecueBold = Typeface.create("Arial", Typeface.NORMAL);
        paint.setTypeface(adfecueBold);
        // Mobile is numeric, and zero or a negative value is treated as absent, so its line is
        // skipped.
        if (struct_booking_h.getCustomer().getMobile() > 0) {
            customer_address = "" + struct_booking_h.getCustomer().getMobile();
            if (customer_address.length() > 0) {
                canvas.drawText("Mobile:" + customer_address, xcustomer, 130, paint);
            }
        }

        //date of issue of invoice
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(10);
        adfecueBold = Typeface.create("Arial", Typeface.BOLD);
        paint.setTypeface(adfecueBold);
        // Booking date, formatted by utils from its millisecond timestamp.
        String date =new utils().get_date_from_ms(struct_booking_h.getDateinms());
        canvas.drawText("Date: "+date, xstart, 120, paint);

        //delivery date
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(10);
        adfecueBold = Typeface.create("Arial", Typeface.BOLD);
        paint.setTypeface(adfecueBold);
        // The delivery date is formatted before the check but only drawn when its timestamp is
        // positive.
        date =new utils().get_date_from_ms(struct_booking_h.getDelivery_date_ms());
        if (struct_booking_h.getDelivery_date_ms()>0) {
            canvas.drawText("Delivery Date: "+date, xstart, 140, paint);
        }
        //remarks
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(10);
        adfecueBold = Typeface.create("Arial", Typeface.BOLD);
        paint.setTypeface(adfecueBold);
        // Remarks are always drawn, with whatever getRemarks returns appended to the label.
        canvas.drawText("Remarks: "+struct_booking_h.getRemarks(), xstart, 160, paint);

    }
    /**
     * Draws the table heading band from y_start to y_start + 30: a double top rule, a vertical
     * separator 3 points left of each column x, labels 20 points down, and a bottom rule where
     * rows begin. createPDf passes 180 on the first page and 50 on later ones, which is why rows
     * start at 210 and 80.
     */
    public void table_header_default(float y_start){
        Paint paint_header=new Paint();
        paint_header.setColor(Color.BLACK);
        canvas.drawLine(xstart, y_start, xend, y_start, paint_header);
        canvas.drawLine(xstart, y_start+3, xend, y_start+3, paint_header);
        //vertical lines first line,xstart
        canvas.drawLine(xstart, y_start, xstart,y_start+30 , paint_header);
        canvas.drawLine(xd-3, y_start, xd-3,y_start+30, paint_header);
        canvas.drawLine(xq-3, y_start, xq-3,y_start+30, paint_header);
        canvas.drawLine(xt-3, y_start, xt-3,y_start+30, paint_header);
        canvas.drawLine(x36_s-3, y_start, x36_s-3,y_start+30, paint_header);
        canvas.drawLine(x38_m-3, y_start, x38_m-3,y_start+30, paint_header);
        canvas.drawLine(x40_l-3, y_start, x40_l-3,y_start+30, paint_header);
        canvas.drawLine(x42_xl-3, y_start, x42_xl-3,y_start+30, paint_header);
        canvas.drawLine(x44_2xl-3, y_start, x44_2xl-3,y_start+30, paint_header);
        canvas.drawLine(x46_3xl-3, y_start, x46_3xl-3,y_start+30, paint_header);
        canvas.drawLine(x48_4xl-3, y_start, x48_4xl-3,y_start+30, paint_header);
        canvas.drawLine(x50_5xl-3, y_start, x50_5xl-3,y_start+30, paint_header);
        canvas.drawLine(xend, y_start, xend,y_start+30, paint_header);
        //apply the height
        y_start = y_start + 20;
        //Sr info
        Paint paint_sr = new Paint();
        paint_sr.setColor(Color.BLACK);
        paint_sr.setTextSize(10);
        Typeface tf = Typeface.create("Arial", Typeface.BOLD);
        paint_sr.setTypeface(tf);
        canvas.drawText("Sr", xr + 7, y_start, paint_sr);


        //desc
        Paint paint_desc = new Paint();
        paint_desc.setColor(Color.BLACK);
        paint_desc.setTextSize(10);
        tf = Typeface.create("Arial", Typeface.BOLD);
        paint_desc.setTypeface(tf);
        canvas.drawText("Description", xd + 7, y_start, paint_desc);


        Paint paint_qty = new Paint();
        paint_qty.setColor(Color.BLACK);
        paint_qty.setTextSize(10);
        tf = Typeface.create("Arial", Typeface.BOLD);
        paint_qty.setTypeface(tf);
        canvas.drawText("Qty", xq + 7, y_start, paint_qty);

        Paint paint_total = new Paint();
        paint_total.setColor(Color.BLACK);
        paint_total.setTextSize(10);
        tf = Typeface.create("Arial", Typeface.BOLD);
        paint_total.setTypeface(tf);
        canvas.drawText("Total", xt, y_start, paint_total);

        // Each size column shows both spellings it accepts, matching the pairs createPDf sums into
        // that column, so renaming a size here should match the checks there.
        Paint paint_36 = new Paint();
        paint_36.setColor(Color.BLACK);
        paint_36.setTextSize(8);
        tf = Typeface.create("Arial", Typeface.BOLD);
        paint_36.setTypeface(tf);
        canvas.drawText("36", x36_s + 7, y_start-5, paint_36);
        canvas.drawLine(x36_s-3, y_start-3, x38_m-3, y_start-3, paint_header);
        paint_36 = new Paint();
        paint_36.setColor(Color.BLACK);
        paint_36.setTextSize(8);
        tf = Typeface.create("Arial", Typeface.BOLD);
        paint_36.setTypeface(tf);
        canvas.drawText("S", x36_s + 7, y_start+7, paint_36);

        //////38
        canvas.drawText("38", x38_m + 7, y_start-5, paint_36);
        canvas.drawLine(x38_m-3, y_start-3, x40_l-3, y_start-3, paint_header);
        paint_36 = new Paint();
        paint_36.setColor(Color.BLACK);
        paint_36.setTextSize(8);
        tf = Typeface.create("Arial", Typeface.BOLD);
        paint_36.setTypeface(tf);
        canvas.drawText("M", x38_m + 7, y_start+7, paint_36);

        //////40
        paint_36 = new Paint();
        paint_36.setColor(Color.BLACK);
        paint_36.setTextSize(8);
        tf = Typeface.create("Arial", Typeface.BOLD);
        paint_36.setTypeface(tf);
        canvas.drawText("40", x40_l + 7, y_start-5, paint_36);
        canvas.drawLine(x40_l-3, y_start-3, x42_xl-3, y_start-3, paint_header);
        canvas.drawText("L", x40_l + 7, y_start+7, paint_36);

        //////42
        paint_36 = new Paint();
        paint_36.setColor(Color.BLACK);
        paint_36.setTextSize(8);
        tf = Typeface.create("Arial", Typeface.BOLD);
        paint_36.setTypeface(tf);
        canvas.drawText("42", x42_xl + 7, y_start-5, paint_36);
        canvas.drawLine(x42_xl-3, y_start-3, x44_2xl-3, y_start-3, paint_36);
        canvas.drawText("XL", x42_xl + 7, y_start+7, paint_36);

        //////44
        paint_36 = new Paint();
        paint_36.setColor(Color.BLACK);
        paint_36.setTextSize(8);
        tf = Typeface.create("Arial", Typeface.BOLD);
        paint_36.setTypeface(tf);
        canvas.drawText("44", x44_2xl + 7, y_start-5, paint_36);
        canvas.drawLine(x44_2xl-3, y_start-3, x46_3xl-3, y_start-3, paint_36);
        canvas.drawText("2XL", x44_2xl + 7, y_start+7, paint_36);

        //////46
        paint_36 = new Paint();
        paint_36.setColor(Color.BLACK);
        paint_36.setTextSize(8);
        tf = Typeface.create("Arial", Typeface.BOLD);
        paint_36.setTypeface(tf);
        canvas.drawText("46", x46_3xl + 7, y_start-5, paint_36);
        canvas.drawLine(x46_3xl-3, y_start-3, x48_4xl-3, y_start-3, paint_36);
        canvas.drawText("3XL", x46_3xl + 7, y_start+7, paint_36);


        //////48
        paint_36 = new Paint();
        paint_36.setColor(Color.BLACK);
        paint_36.setTextSize(8);
        tf = Typeface.create("Arial", Typeface.BOLD);
        paint_36.setTypeface(tf);
        canvas.drawText("48", x48_4xl + 7, y_start-5, paint_36);
        canvas.drawLine(x48_4xl-3, y_start-3, x50_5xl-3, y_start-3, paint_36);
        canvas.drawText("4XL", x48_4xl + 7, y_start+7, paint_36);


        //////50
        paint_36 = new Paint();
        paint_36.setColor(Color.BLACK);
        paint_36.setTextSize(8);
        tf = Typeface.create("Arial", Typeface.BOLD);
        paint_36.setTypeface(tf);
        canvas.drawText("50", x50_5xl + 7, y_start-5, paint_36);
        canvas.drawLine(x50_5xl-3, y_start-3, xend, y_start-3, paint_36);
        canvas.drawText("5XL", x50_5xl + 7, y_start+7, paint_36);
        // Closes the band at y_start + 30, the value createPDf uses as the starting y for rows.
        canvas.drawLine(xstart, y_start + 10, xend, y_start + 10, paint_header);

    }
    /**
     * Draws the footer at fixed positions between 785 and 840: the centred footer title, the note
     * line, a rule at 815, a centred thank-you and the page counter. It draws on the current
     * canvas, so it must run before that page is finished. i_total_page comes from the estimate in
     * createPDf.
     */
    public void footer_default(struct_printing struct_printing,int i_current_page, int i_total_page){
        //lines
        Paint paint_line=new Paint();
        paint_line.setColor(Color.BLACK);
        Paint paint_page = new Paint();
        paint_page.setColor(Color.BLACK);
        paint_page.setTextSize(8);
        Typeface adfecueBold = Typeface.create("Arial", Typeface.BOLD);
        paint_page.setTypeface(adfecueBold);
        // The counter starts at x 520 and reads, for example, Page2 of 3, with no space after
        // Page.
        canvas.drawText("Page" + String.valueOf(i_current_page) + " of " + String.valueOf(i_total_page), 520, 840, paint_page);

        //footer title,above notes
        Paint paint_footer_title = new Paint();
        paint_footer_title.setColor(Color.BLACK);
        paint_footer_title.setTextSize(10);
        adfecueBold = Typeface.create("Arial", Typeface.BOLD);
        paint_footer_title.setTypeface(adfecueBold);
        paint_footer_title.setTextAlign(Paint.Align.CENTER);
        // A null or empty footer title falls back to the text Footer Title. The note below falls
        // back only when null, so an empty note prints nothing after its label.
        if (struct_printing.getFooter_title()!=null&&struct_printing.getFooter_title().length()>0){
            canvas.drawText(struct_printing.getFooter_title(), canvas.getWidth() / 2, 785, paint_footer_title);
        }else{
            canvas.drawText("Footer Title", canvas.getWidth() / 2, 785, paint_footer_title);
        }

        //footer description
        Paint paint_name = new Paint();
        paint_name.setColor(Color.BLACK);
        paint_name.setTextSize(10);
        adfecueBold = Typeface.create("Arial", Typeface.BOLD);
        paint_name.setTypeface(adfecueBold);
        canvas.drawText("Note: ", xstart, 800, paint_name);

        paint_name = new Paint();
        paint_name.setColor(Color.BLACK);
        paint_name.setTextSize(10);
        adfecueBold = Typeface.create("Arial", Typeface.NORMAL);
        paint_name.setTypeface(adfecueBold);
        if (struct_printing.getFooter_note()!=null){
            canvas.drawText(struct_printing.getFooter_note(), xstart + 35, 800, paint_name);
        }else{
            canvas.drawText("Footer Text", xstart + 35, 800, paint_name);
        }

        canvas.drawLine(xstart, 815, xend, 815, paint_line);
        //thank you
        Paint paint_total = new Paint();
        paint_total.setColor(Color.BLACK);
        paint_total.setTextAlign(Paint.Align.CENTER);
        paint_total.setTextSize(14);
        paint_total.setTypeface(Typeface.create("Arial", Typeface.ITALIC));
        canvas.drawText("Thank you", canvas.getWidth() / 2, 835, paint_total);


    }
    /**
     * Prints the grand total row: the label at xm and the booking header's own quantity under the
     * Qty column at xq. The quantity comes from the header and is not a sum of the drawn rows.
     */
    public void total_default(float y,struct_booking_h  struct_booking_h){
        Paint paint_total=new Paint();
        paint_total.setColor(Color.BLACK);
        paint_total.setTextSize(text_size);
        Typeface adfecueBold = Typeface.create("Arial", Typeface.BOLD);
        paint_total.setTypeface(adfecueBold);
        canvas.drawText("Total: ", xm, y, paint_total);
        Paint paint_total_calc=new Paint();
        paint_total_calc.setColor(Color.BLACK);
        paint_total_calc.setTextSize(text_size);
        adfecueBold = Typeface.create("Arial", Typeface.BOLD);
        paint_total_calc.setTypeface(adfecueBold);
        canvas.drawText(String.valueOf(struct_booking_h.getQty()), xq, y, paint_total_calc);

    }
    public void sign_default(struct_profile struct_profile,float y){
        Paint paint=new Paint();
        paint.setColor(Color.BLACK);
        Paint paint_company_name = new Paint();
        paint_company_name.setColor(Color.BLACK);
        paint_company_name.setTextSize(10);
        Typeface adfecueBold = Typeface.create("Arial", Typeface.BOLD);
        paint_company_name.setTypeface(adfecueBold);
        canvas.drawText(struct_profile.getCompanyName(), xstart, y+10, paint_company_name);
        canvas.drawLine(xstart, y + 70, xstart + 150, y + 70, paint);
        Paint paint_sign_buyer = new Paint();
        paint_sign_buyer.setColor(Color.BLACK);
        paint_sign_buyer.setTextSize(10);
        adfecueBold = Typeface.create("Arial", Typeface.BOLD);
        paint_sign_buyer.setTypeface(adfecueBold);
        canvas.drawText("Buyer's Signature", xend-150, y + 10, paint_sign_buyer);
        canvas.drawLine(xend-150, y + 70, xend, y + 70, paint);
    }
    /**
     * Extends every column separator from the given y down to y_end (750) and closes the grid with
     * a bottom rule. createPDf uses it on pages that end without the totals. It relies on the
     * paint field, so it must not run before createPDf assigns that field.
     */
    public void draw_lines(float y){
        //also draw horizonatal lines
        canvas.drawLine(xstart, y, xstart, y_end, paint);
        canvas.drawLine(xd-3, y, xd-3, y_end, paint);
        canvas.drawLine(xq-3, y, xq-3, y_end, paint);
        canvas.drawLine(xt-3, y, xt-3, y_end, paint);
        canvas.drawLine(x36_s-3, y, x36_s-3, y_end, paint);
        canvas.drawLine(x38_m-3, y, x38_m-3, y_end, paint);
        canvas.drawLine(x40_l-3, y, x40_l-3, y_end, paint);
        canvas.drawLine(x42_xl-3, y, x42_xl-3, y_end, paint);
        canvas.drawLine(x42_xl-3, y, x42_xl-3, y_end, paint);
        canvas.drawLine(x44_2xl-3, y, x44_2xl-3, y_end, paint);
        canvas.drawLine(x46_3xl-3, y, x46_3xl-3, y_end, paint);
        canvas.drawLine(x48_4xl-3, y, x48_4xl-3, y_end, paint);
        canvas.drawLine(x50_5xl-3, y, x50_5xl-3, y_end, paint);
        canvas.drawLine(xend, y, xend, y_end, paint);
        //horizontal line
        canvas.drawLine(xstart,y_end, xend, y_end, paint);
    }
    /**
     * Draws the same column separators but stops them at y_total_end (610) and adds no bottom
     * rule. The caller draws the horizontal lines at 585 and 610 that frame the total row.
     */
    public void draw_lines_total(float y){
        canvas.drawLine(xstart, y, xstart, y_total_end, paint);
        canvas.drawLine(xd-3, y, xd-3, y_total_end, paint);
        canvas.drawLine(xq-3, y, xq-3, y_total_end, paint);
        canvas.drawLine(xt-3, y, xt-3, y_total_end, paint);
        canvas.drawLine(x36_s-3, y, x36_s-3, y_total_end, paint);
        canvas.drawLine(x38_m-3, y, x38_m-3, y_total_end, paint);
        canvas.drawLine(x40_l-3, y, x40_l-3, y_total_end, paint);
        canvas.drawLine(x42_xl-3, y, x42_xl-3, y_total_end, paint);
        canvas.drawLine(x44_2xl-3, y, x44_2xl-3, y_total_end, paint);
        canvas.drawLine(x46_3xl-3, y, x46_3xl-3, y_total_end, paint);
        canvas.drawLine(x48_4xl-3, y, x48_4xl-3, y_total_end, paint);
        canvas.drawLine(x50_5xl-3, y, x50_5xl-3, y_total_end, paint);
        canvas.drawLine(xend, y, xend, y_total_end, paint);
    }

    /**
     * Reports every pair as equal. createPDf sorts with its own article comparator and does not
     * call this one.
     */
    @Override
    public int compare(Object o1, Object o2) {
        return 0;
    }
}
