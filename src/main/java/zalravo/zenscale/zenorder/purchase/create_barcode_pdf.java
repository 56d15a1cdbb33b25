/*
 * Renders barcode labels into an Android PdfDocument, writes it to Barcode.pdf at the root of
 * external storage, opens the system print dialog and then notifies the screen that asked for it.
 * Each label pairs the bitmap at one index of the bitmap list with the purchase item at the same
 * index, and draws the barcode, the company name from the profile, the item name and its MRP and
 * SP prices. The paper layout key in the margin settings picks one of two page formats: a small 99
 * by 100 point page with one label each, or an A4 page with a grid of three columns and eight rows
 * moved by user-set row and column offsets. Three constructors each store one kind of owner, and
 * createPdf_purchase calls pdf_generated on it after it has cleared the bitmap list.
 */
package zalravo.zenscale.zenorder.purchase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.barcode.MyPrintDocumentAdapter;
import zalravo.zenscale.zenorder.barcode.struct_margin;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Holds all the inputs one PDF run needs, filled in by a constructor; createPdf_purchase is the
 * only method, and it reads every field from here rather than taking arguments.
 */
public class create_barcode_pdf {
    Context    context;
    /**
     * Item data printed beside each barcode: entry n describes bitmap n. Indexes come from
     * bitmap.size(), so this list must hold at least as many entries as bitmap, or get() throws
     * IndexOutOfBoundsException partway through a page.
     */
    ArrayList<struct_purchase_i> purchase_material;
    /**
     * Barcode images, one per label, in print order. Their count sets how many labels are drawn.
     * The constructor stores the caller's list itself, so the clear() at the end of
     * createPdf_purchase also empties the list the caller holds.
     */
    ArrayList<Bitmap>            bitmap;
    /**
     * Print settings: getPaper_layout().getKey() chooses the page format, and getRow() and
     * getColumn() give the point offsets that are added to the fixed A4 grid positions.
     */
    struct_margin                sm;
    /**
     * p, pr and dpb are the three possible owners that get the pdf_generated callback. Each
     * constructor assigns exactly one of them and leaves the other two at their default null, and
     * the null checks at the end rely on that.
     */
    purchase                     p;
    purchase_return              pr;
    dlg_print_barcode            dpb;
    /**
     * Profile that supplies the company name, which is drawn above the item name on every label.
     */
    struct_profile               sp;

    /**
     * Constructor for a purchase screen; only p is set, so at the end only p.pdf_generated runs.
     */
    public create_barcode_pdf(Context context, ArrayList<Bitmap> bitmap, ArrayList<struct_purchase_i> purchase_material, purchase p, struct_margin sm, struct_profile sp) {
        this.context          =context;
        this.bitmap           =bitmap;
        this.purchase_material= purchase_material;
        this.p                =p;
        this.sm               =sm;
        this.sp               =sp;
    }

    /**
     * Constructor for a purchase return screen; only pr is set, so pr receives the callback.
     */
    public create_barcode_pdf(Context context, ArrayList<Bitmap> bitmap, ArrayList<struct_purchase_i> purchase_material, purchase_return pr, struct_margin sm, struct_profile sp) {
        this.context          =context;
        this.bitmap           =bitmap;
        this.purchase_material= purchase_material;
        this.pr               =pr;
        this.sm               =sm;
        this.sp               =sp;
    }

    /**
     * Constructor for the barcode print dialog; only dpb is set, so dpb receives the callback.
     */
    public create_barcode_pdf(Context context, ArrayList<Bitmap> bitmap, ArrayList<struct_purchase_i> purchase_material, dlg_print_barcode dpb,struct_margin sm, struct_profile sp) {
        this.context          =context;
        this.bitmap           =bitmap;
        this.purchase_material= purchase_material;
        this.dpb              =dpb;
        this.sm               =sm;
        this.sp               =sp;
    }

    /**
     * Builds the whole document on the calling thread in one pass: it opens a page, draws every
     * label, writes the file, starts a print job and fires the owner callback. Nothing is
     * returned. A failed write is only printed as a stack trace, and printing, clearing and the
     * callback still follow.
     */
    public void createPdf_purchase(){
        // Used only to format prices through get_currency_format.
        utils u=new utils();
        // Layout values in PDF points, which are 1/72 inch with the origin at the top-left. Each
        // branch sets the values it uses before drawing, so these zeros only hold for values a
        // branch never touches.
        int margin_top=0,margin_left=0,margin_right=0,margin_text=0,size_bitmap_h=0,size_bitmap_w=0;
        PdfDocument document = new PdfDocument();
        PdfDocument.PageInfo pageInfo=null;
        PdfDocument.Page page=null;
        Canvas canvas=null;
        // A key of "1" selects one label per small page. Any other key, including an unexpected
        // one, falls through to A4.
        if (sm.getPaper_layout().getKey().equals("1")) {
            // 99 by 100 points is about 35 mm square. The third Builder argument is the 1-based
            // page number, so the first page is 1.
            pageInfo = new PdfDocument.PageInfo.Builder(99, 100, 1).create();
        }else{
            // 595 by 842 points is the ISO A4 sheet in PDF points.
            pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
        }
        // The first page is opened before the loops, so each loop only finishes the current page
        // and opens the next at a boundary. PdfDocument throws if startPage is called while
        // another page is still open.
        page = document.startPage(pageInfo);
        // All drawing goes through the canvas of the page that is currently open. It has to be
        // fetched again every time a new page starts.
        canvas = page.getCanvas();
        // Paint for the company and item-name lines, 8 points high, left-aligned so that x is
        // where the text starts.
        Paint paint_company=new Paint();                                    // for text paint
        paint_company.setTextAlign(Paint.Align.LEFT);                       // text align left
        paint_company.setTypeface(Typeface.createFromAsset(context.getAssets(),"Rupee_Foradian.ttf"));
        paint_company.setTextSize(8);

        // A 10-point paint with the same asset font.
        Paint paint=new Paint();                                    // for text paint
        paint.setTextAlign(Paint.Align.LEFT);                       // text align left
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(),"Rupee_Foradian.ttf"));
        paint.setTextSize(10);

        // Paint for the MRP and SP lines, 8 points high. The backtick inside the price strings is
        // drawn with this asset font's glyph for that character.
        Paint paint_price=new Paint();                                    // for text paint
        paint_price.setTextAlign(Paint.Align.LEFT);                       // text align left
        paint_price.setTypeface(Typeface.createFromAsset(context.getAssets(),"Rupee_Foradian.ttf"));
        paint_price.setTextSize(8);

        // page_no counts the pages finished so far, so page_no+1 is the number of the page about
        // to open. page_start is the list index that the A4 branch adds to k to find a label.
        int page_no=0,page_start=0;
        // Taken from bitmap, not from purchase_material, so the bitmap list decides how many
        // labels are produced.
        int size=bitmap.size();

        if (sm.getPaper_layout().getKey().equals("1")) {
            // one label per page
            for (int i = 0; i < size; i++) {
                // From the second label on, the current page is finished and a new one opened, so
                // label i lands on page i+1. For example, three bitmaps give pages 1, 2 and 3.
                if (i > 0) {
                    // Debug log of the loop position only; it does not affect the output.
                    Log.e("values", String.valueOf(-1) + "/size" + size + "/j" +i);
                    document.finishPage(page);
                    page_no++;
                    // page_no was just incremented, so when i = 1 this builds page number 2 at the
                    // same 99 by 100 size.
                    pageInfo = new PdfDocument.PageInfo.Builder(99, 100, page_no+1).create();
                    page = document.startPage(pageInfo);
                    // Refetched because the previous canvas belonged to the page that was just
                    // finished.
                    canvas = page.getCanvas();
                }
                // Reset for every label, so each small page uses the same origin and offsets; the
                // row and column settings of sm are not applied in this layout.
                margin_left = 0;
                margin_top = 0;
                margin_right = 0;
                // Sets the price baselines: MRP at 36+5 = 41 and SP at 36+15 = 51, both below the
                // 26-point barcode strip.
                margin_text = 36;
                size_bitmap_h = 26;
                                    //left,top,right,bottom
                Rect sourceRectangle = new Rect(0, 0, canvas.getWidth(), size_bitmap_h);
                // With a null source rectangle, the whole bitmap is scaled into the destination
                // box, so it is stretched to the page width whatever its own pixel size.
                canvas.drawBitmap(bitmap.get(i), null, sourceRectangle, null);
                String name_company =purchase_material.get(i).getName();
                // Names longer than 20 characters are drawn in two pieces: the first 20
                // characters, then the rest. For example, a 28-character name gives pieces of 20
                // and 8 characters.
                if(name_company.length()>20){
                    canvas.drawText(sp.getCompanyName(), margin_left, 0-2, paint_company);
                    canvas.drawText(purchase_material.get(i).getName().substring(0, 20), margin_left, 0-2, paint_company);
                    canvas.drawText(purchase_material.get(i).getName().substring(20, name_company.length()), margin_left, 0-2, paint_company);
                }else{
                    canvas.drawText(sp.getCompanyName(), margin_left, 0-12, paint_company);
                    canvas.drawText(purchase_material.get(i).getName(), margin_left, 0-2, paint_company);
                }
                // MRP goes through get_currency_format and is drawn at baseline margin_top +
                // margin_text + 5.
                canvas.drawText("MRP : `" + String.valueOf(u.get_currency_format(purchase_material.get(i).getMrp())), margin_left, margin_top + margin_text+ 5, paint_price);
                // SP is formatted the same way and drawn 10 points below the MRP line.
                canvas.drawText("SP   : `" + String.valueOf(u.get_currency_format(purchase_material.get(i).getSp())), margin_left, margin_top + margin_text+ 15, paint_price);
            }
        }else{
            // A4 sheet: 8 rows of 3 labels, a new page every 24 iterations
            int i=0,k=0;
            page_start=0;
            // The loop runs size times, and each pass walks the full 8-by-3 grid, drawing cells
            // until the index reaches size.
            for (int j = 0; j < size; j++) {
                    // i is tested before it is incremented, so the first page break comes at the
                    // start of the 25th iteration, when i is 24. Later breaks come at i = 48, 72
                    // and so on.
                    if (i%24==0) {
                        // Skips the break when i is 0, because the first page was already opened
                        // before the loop.
                        if(i>0) {
                            Log.e("values", String.valueOf(i-1) + "/size" + size + "/j" + j);
                            document.finishPage(page);
                            page_no++;
                            // Each new page is A4 again and numbered page_no+1, so the pages are
                            // numbered 2, 3 and so on in order.
                            pageInfo = new PdfDocument.PageInfo.Builder(595, 842, page_no+1).create();
                            page = document.startPage(pageInfo);
                            canvas = page.getCanvas();
                            // page_start takes the current value of i, so cell indexes on this
                            // page are offset by the number of iterations run before it.
                            page_start=i;
                        }
                    }
                    i++;
                    margin_top=0;
                    // margin_text is the 20-point barcode height plus an 8-point gap, so MRP sits
                    // at margin_top+28 and SP at margin_top+36.
                    margin_text=28;
                    size_bitmap_h=20;
                    // 182 points is the pitch between the column origins. Three columns span 546
                    // of the 595-point width before the offsets are added.
                    size_bitmap_w=182;
                    // Each left edge sits 15 points inside its cell. With all column offsets at
                    // zero, column 1 starts at 15, column 2 at 182+15 = 197 and column 3 at 364+15
                    // = 379.
                    int left_col1 = sm.getColumn().getCol1_left() + 15;
                    // Column offsets add up: column 2 moves by col1_left plus col2_left, and
                    // column 3 moves by all three offsets.
                    int left_col2 = sm.getColumn().getCol2_left() + sm.getColumn().getCol1_left() + size_bitmap_w + 15;
                    int left_col3 = sm.getColumn().getCol3_left() + sm.getColumn().getCol2_left() + sm.getColumn().getCol1_left() + (size_bitmap_w * 2) + 15;
                    // Each right edge sits 15 points before its cell ends and includes the same
                    // offsets as its left edge, so every barcode box is 152 points wide. With zero
                    // offsets the columns run 15–167, 197–349 and 379–531.
                    int right_col1 = sm.getColumn().getCol1_left() + size_bitmap_w - 15;
                    int right_col2 = sm.getColumn().getCol2_left() + sm.getColumn().getCol1_left() + (size_bitmap_w * 2) - 15;
                    int right_col3 = sm.getColumn().getCol2_left() + sm.getColumn().getCol1_left() + sm.getColumn().getCol3_left() + (size_bitmap_w * 3) - 15;
                    // Row 1 top is row1_top + 36. With a zero offset, the barcode spans y 36 to
                    // 56.
                    margin_top = margin_top + sm.getRow().getRow1_top() + 36;
                    Log.e("top1",margin_top+"/");

                    // Draws this cell only while the index k + page_start is still inside the
                    // list; otherwise the cell stays blank. The same test comes before each of the
                    // 24 cells, so an input shorter than a page leaves the cells after the last
                    // label empty.
                    if (size > k + page_start) {
                        // Again the destination box despite its name: it spans column 1's bounds
                        // and the 20-point barcode height, and the bitmap is scaled into it.
                        Rect sourceRectangle = new Rect(left_col1, margin_top, right_col1, margin_top + size_bitmap_h);
                        canvas.drawBitmap(bitmap.get(k + page_start), null, sourceRectangle, null);
                        String name_company =purchase_material.get(k + page_start).getName();
                        // Names over 35 characters are drawn in two lines, the first 35 characters
                        // and then the rest. For example, a 50-character name gives lines of 35
                        // and 15 characters.
                        if(name_company.length()>35){
                            // y is the text baseline, so the three lines stack upward from the
                            // barcode top: the company at 16 points above it, the name's first
                            // part at 9 and its remainder at 2.
                            canvas.drawText(sp.getCompanyName(), left_col1, margin_top-2-14, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(0, 35), left_col1, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(35,name_company.length()), left_col1, margin_top-2, paint_company);
                        }else{
                            // For a short name in this cell, the company baseline is 11 points
                            // above the barcode top and the name baseline 2 points above it.
                            canvas.drawText(sp.getCompanyName(), left_col1, margin_top-2-9, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName(), left_col1, margin_top-2, paint_company);
                        }
                        // MRP is drawn with String.valueOf of the value returned by getMrp, while
                        // SP on the next line goes through get_currency_format.
                        canvas.drawText("MRP : `" + String.valueOf(purchase_material.get(k + page_start).getMrp()), left_col1, margin_top + margin_text, paint_price);
                        canvas.drawText("SP   : `" + String.valueOf(u.get_currency_format(purchase_material.get(k + page_start).getSp())), left_col1, margin_top + margin_text+8, paint_price);
                        // Moves k to the next label so that the following cell reads the next
                        // index.
                        k++;
                    }
                    // Column 2 of row 1 repeats the same steps with left_col2 and right_col2, for
                    // the next list index.
                    if (size > k + page_start) {
                            Rect sourceRectangle = new Rect(left_col2, margin_top, right_col2, margin_top + size_bitmap_h);
                            canvas.drawBitmap(bitmap.get(k + page_start), null, sourceRectangle, null);
                            String name_company =purchase_material.get(k + page_start).getName();
                            if(name_company.length()>35){
                                canvas.drawText(sp.getCompanyName(), left_col2, margin_top-2-14, paint_company);
                                canvas.drawText(purchase_material.get(k + page_start).getName().substring(0, 35), left_col2, margin_top-2-7, paint_company);
                                canvas.drawText(purchase_material.get(k + page_start).getName().substring(35,name_company.length()), left_col2, margin_top-2, paint_company);
                            }else{
                                // For a short name here, the company line sits 7 points above the
                                // name, at margin_top - 9.
                                canvas.drawText(sp.getCompanyName(), left_col2, margin_top-2-7, paint_company);
                                canvas.drawText(purchase_material.get(k + page_start).getName(), left_col2, margin_top-2, paint_company);
                            }
                            canvas.drawText("MRP : `" + String.valueOf(purchase_material.get(k + page_start).getMrp()), left_col2, margin_top + margin_text, paint_price);
                            canvas.drawText("SP   : `" + String.valueOf(u.get_currency_format(purchase_material.get(k + page_start).getSp())), left_col2, margin_top + margin_text+8, paint_price);
                            k++;
                    }
                    // Column 3 of row 1, the last cell before the row's vertical position changes.
                    if (size > k + page_start) {
                            Rect sourceRectangle = new Rect(left_col3, margin_top, right_col3, margin_top + size_bitmap_h);
                            canvas.drawBitmap(bitmap.get(k + page_start), null, sourceRectangle, null);
                            String name_company =purchase_material.get(k + page_start).getName();
                            if(name_company.length()>35){
                                canvas.drawText(sp.getCompanyName(), left_col3, margin_top-2-14, paint_company);
                                canvas.drawText(purchase_material.get(k + page_start).getName().substring(0, 35), left_col3, margin_top-2-7, paint_company);
                                canvas.drawText(purchase_material.get(k + page_start).getName().substring(35,name_company.length()), left_col3, margin_top-2, paint_company);
                            }else{
                                canvas.drawText(sp.getCompanyName(), left_col3, margin_top-2-7, paint_company);
                                canvas.drawText(purchase_material.get(k + page_start).getName(), left_col3, margin_top-2, paint_company);
                            }
                            canvas.drawText("MRP : `" + String.valueOf(purchase_material.get(k + page_start).getMrp()), left_col3, margin_top + margin_text, paint_price);
                            canvas.drawText("SP   : `" + String.valueOf(u.get_currency_format(purchase_material.get(k + page_start).getSp())), left_col3, margin_top + margin_text+8, paint_price);
                            k++;
                    }

                    // Row 2 is a fixed 102 points below row 1, plus the row 1 and row 2 offsets.
                    // With zero offsets its barcode top is 36 + 102 = 138.
                    margin_top = sm.getRow().getRow2_top() + sm.getRow().getRow1_top() + 102 + 36;
                    // Debug log of the computed row top.
                    Log.e("top2",margin_top+"/");
                    // Row 2, column 1: the same cell steps, with margin_top now set for this row.
                    if (size > k + page_start) {
                        Rect sourceRectangle = new Rect(left_col1, margin_top, right_col1, margin_top + size_bitmap_h);
                        canvas.drawBitmap(bitmap.get(k + page_start), null, sourceRectangle, null);
                        String name_company =purchase_material.get(k + page_start).getName();
                        if(name_company.length()>35){
                            canvas.drawText(sp.getCompanyName(), left_col1, margin_top-2-14, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(0, 35), left_col1, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(35,name_company.length()), left_col1, margin_top-2, paint_company);
                        }else{
                            canvas.drawText(sp.getCompanyName(), left_col1, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName(), left_col1, margin_top-2, paint_company);
                        }
                        canvas.drawText("MRP : `" + String.valueOf(purchase_material.get(k + page_start).getMrp()), left_col1, margin_top + margin_text, paint_price);
                        canvas.drawText("SP   : `" + String.valueOf(u.get_currency_format(purchase_material.get(k + page_start).getSp())), left_col1, margin_top + margin_text+8, paint_price);
                        k++;
                    }
                    // Row 2, column 2.
                    if (size > k + page_start) {
                        Rect sourceRectangle = new Rect(left_col2, margin_top, right_col2, margin_top + size_bitmap_h);
                        canvas.drawBitmap(bitmap.get(k + page_start), null, sourceRectangle, null);
                        String name_company =purchase_material.get(k + page_start).getName();
                        if(name_company.length()>35){
                            canvas.drawText(sp.getCompanyName(), left_col2, margin_top-2-14, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(0, 35), left_col2, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(35,name_company.length()), left_col2, margin_top-2, paint_company);
                        }else{
                            canvas.drawText(sp.getCompanyName(), left_col2, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName(), left_col2, margin_top-2, paint_company);
                        }
                        canvas.drawText("MRP : `" + String.valueOf(purchase_material.get(k + page_start).getMrp()), left_col2, margin_top + margin_text, paint_price);
                        canvas.drawText("SP   : `" + String.valueOf(u.get_currency_format(purchase_material.get(k + page_start).getSp())), left_col2, margin_top + margin_text+8, paint_price);
                        k++;
                    }
                    // Row 2, column 3.
                    if (size > k + page_start) {
                        Rect sourceRectangle = new Rect(left_col3, margin_top, right_col3, margin_top + size_bitmap_h);
                        canvas.drawBitmap(bitmap.get(k + page_start), null, sourceRectangle, null);
                        String name_company =purchase_material.get(k + page_start).getName();
                        if(name_company.length()>35){
                            canvas.drawText(sp.getCompanyName(), left_col3, margin_top-2-14, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(0, 35), left_col3, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(35,name_company.length()), left_col3, margin_top-2, paint_company);
                        }else{
                            canvas.drawText(sp.getCompanyName(), left_col3, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName(), left_col3, margin_top-2, paint_company);
                        }
                        canvas.drawText("MRP : `" + String.valueOf(purchase_material.get(k + page_start).getMrp()), left_col3, margin_top + margin_text, paint_price);
                        canvas.drawText("SP   : `" + String.valueOf(u.get_currency_format(purchase_material.get(k + page_start).getSp())), left_col3, margin_top + margin_text+8, paint_price);
                        k++;
                    }

                    // Row 3 is 204 points (two pitches) below row 1's base, plus the offsets of
                    // rows 1 to 3. With zero offsets it is at 240.
                    margin_top = sm.getRow().getRow2_top()+sm.getRow().getRow1_top()+204+36+sm.getRow().getRow3_top();
                    Log.e("top3",margin_top+"/");

                    // Row 3, column 1. The index continues from wherever k stopped on row 2.
                    if (size > k + page_start) {
                        Rect sourceRectangle = new Rect(left_col1, margin_top, right_col1, margin_top + size_bitmap_h);
                        canvas.drawBitmap(bitmap.get(k + page_start), null, sourceRectangle, null);
                        String name_company =purchase_material.get(k + page_start).getName();
                        if(name_company.length()>35){
                            canvas.drawText(sp.getCompanyName(), left_col1, margin_top-2-14, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(0, 35), left_col1, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(35,name_company.length()), left_col1, margin_top-2, paint_company);
                        }else{
                            canvas.drawText(sp.getCompanyName(), left_col1, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName(), left_col1, margin_top-2, paint_company);
                        }
                        canvas.drawText("MRP : `" + String.valueOf(purchase_material.get(k + page_start).getMrp()), left_col1, margin_top + margin_text, paint_price);
                        canvas.drawText("SP   : `" + String.valueOf(u.get_currency_format(purchase_material.get(k + page_start).getSp())), left_col1, margin_top + margin_text+8, paint_price);
                        k++;
                    }
                    if (size > k + page_start) {
                        Rect sourceRectangle = new Rect(left_col2, margin_top, right_col2, margin_top + size_bitmap_h);
                        canvas.drawBitmap(bitmap.get(k + page_start), null, sourceRectangle, null);
                        String name_company =purchase_material.get(k + page_start).getName();
                        if(name_company.length()>35){
                            canvas.drawText(sp.getCompanyName(), left_col2, margin_top-2-14, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(0, 35), left_col2, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(35,name_company.length()), left_col2, margin_top-2, paint_company);
                        }else{
                            canvas.drawText(sp.getCompanyName(), left_col2, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName(), left_col2, margin_top-2, paint_company);
                        }
                        canvas.drawText("MRP : `" + String.valueOf(purchase_material.get(k + page_start).getMrp()), left_col2, margin_top + margin_text, paint_price);
                        canvas.drawText("SP   : `" + String.valueOf(u.get_currency_format(purchase_material.get(k + page_start).getSp())), left_col2, margin_top + margin_text+8, paint_price);
                        k++;
                    }
                    if (size > k + page_start) {
                        Rect sourceRectangle = new Rect(left_col3, margin_top, right_col3, margin_top + size_bitmap_h);
                        canvas.drawBitmap(bitmap.get(k + page_start), null, sourceRectangle, null);
                        String name_company =purchase_material.get(k + page_start).getName();
                        if(name_company.length()>35){
                            canvas.drawText(sp.getCompanyName(), left_col3, margin_top-2-14, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(0, 35), left_col3, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(35,name_company.length()), left_col3, margin_top-2, paint_company);
                        }else{
                            canvas.drawText(sp.getCompanyName(), left_col3, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName(), left_col3, margin_top-2, paint_company);
                        }
                        canvas.drawText("MRP : `" + String.valueOf(purchase_material.get(k + page_start).getMrp()), left_col3, margin_top + margin_text, paint_price);
                        canvas.drawText("SP   : `" + String.valueOf(u.get_currency_format(purchase_material.get(k + page_start).getSp())), left_col3, margin_top + margin_text+8, paint_price);
                        k++;
                    }

                    // Row 4 is three pitches down, 306 + 36 = 342 with zero offsets, and adds the
                    // offsets of rows 1 to 4.
                    margin_top = sm.getRow().getRow2_top()+sm.getRow().getRow1_top()+306+36+sm.getRow().getRow3_top()+sm.getRow().getRow4_top();
                     Log.e("top3",margin_top+"/");
                    // Row 4, column 1.
                    if (size > k + page_start) {
                        Rect sourceRectangle = new Rect(left_col1, margin_top, right_col1, margin_top + size_bitmap_h);
                        canvas.drawBitmap(bitmap.get(k + page_start), null, sourceRectangle, null);
                        String name_company =purchase_material.get(k + page_start).getName();
                        if(name_company.length()>35){
                            canvas.drawText(sp.getCompanyName(), left_col1, margin_top-2-14, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(0, 35), left_col1, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(35,name_company.length()), left_col1, margin_top-2, paint_company);
                        }else{
                            canvas.drawText(sp.getCompanyName(), left_col1, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName(), left_col1, margin_top-2, paint_company);
                        }
                        canvas.drawText("MRP : `" + String.valueOf(purchase_material.get(k + page_start).getMrp()), left_col1, margin_top + margin_text, paint_price);
                        canvas.drawText("SP   : `" + String.valueOf(u.get_currency_format(purchase_material.get(k + page_start).getSp())), left_col1, margin_top + margin_text+8, paint_price);
                        k++;
                    }
                    if (size > k + page_start) {
                        Rect sourceRectangle = new Rect(left_col2, margin_top, right_col2, margin_top + size_bitmap_h);
                        canvas.drawBitmap(bitmap.get(k + page_start), null, sourceRectangle, null);
                        String name_company =purchase_material.get(k + page_start).getName();
                        if(name_company.length()>35){
                            canvas.drawText(sp.getCompanyName(), left_col2, margin_top-2-14, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(0, 35), left_col2, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(35,name_company.length()), left_col2, margin_top-2, paint_company);
                        }else{
                            canvas.drawText(sp.getCompanyName(), left_col2, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName(), left_col2, margin_top-2, paint_company);
                        }
                        canvas.drawText("MRP : `" + String.valueOf(purchase_material.get(k + page_start).getMrp()), left_col2, margin_top + margin_text, paint_price);
                        canvas.drawText("SP   : `" + String.valueOf(u.get_currency_format(purchase_material.get(k + page_start).getSp())), left_col2, margin_top + margin_text+8, paint_price);
                        k++;
                    }
                    if (size > k + page_start) {
                        Rect sourceRectangle = new Rect(left_col3, margin_top, right_col3, margin_top + size_bitmap_h);
                        canvas.drawBitmap(bitmap.get(k + page_start), null, sourceRectangle, null);
                        String name_company =purchase_material.get(k + page_start).getName();
                        if(name_company.length()>35){
                            canvas.drawText(sp.getCompanyName(), left_col3, margin_top-2-14, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(0, 35), left_col3, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(35,name_company.length()), left_col3, margin_top-2, paint_company);
                        }else{
                            canvas.drawText(sp.getCompanyName(), left_col3, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName(), left_col3, margin_top-2, paint_company);
                        }
                        canvas.drawText("MRP : `" + String.valueOf(purchase_material.get(k + page_start).getMrp()), left_col3, margin_top + margin_text, paint_price);
                        canvas.drawText("SP   : `" + String.valueOf(u.get_currency_format(purchase_material.get(k + page_start).getSp())), left_col3, margin_top + margin_text+8, paint_price);
                        k++;
                    }

                    // Row 5 is at 408 + 36 = 444 with zero offsets. Each row adds one more offset,
                    // so changing row 1's offset moves every row below it too.
                    margin_top = sm.getRow().getRow2_top()+sm.getRow().getRow1_top()+408 + 36 + sm.getRow().getRow3_top() + sm.getRow().getRow4_top() + sm.getRow().getRow5_top();
                    Log.e("top3", margin_top + "/");

                    // Row 5, column 1.
                    if (size > k + page_start) {
                        Rect sourceRectangle = new Rect(left_col1, margin_top, right_col1, margin_top + size_bitmap_h);
                        canvas.drawBitmap(bitmap.get(k + page_start), null, sourceRectangle, null);
                        String name_company =purchase_material.get(k + page_start).getName();
                        if(name_company.length()>35){
                            canvas.drawText(sp.getCompanyName(), left_col1, margin_top-2-14, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(0, 35), left_col1, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(35,name_company.length()), left_col1, margin_top-2, paint_company);
                        }else{
                            canvas.drawText(sp.getCompanyName(), left_col1, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName(), left_col1, margin_top-2, paint_company);
                        }
                        canvas.drawText("MRP : `" + String.valueOf(purchase_material.get(k + page_start).getMrp()), left_col1, margin_top + margin_text, paint_price);
                        canvas.drawText("SP   : `" + String.valueOf(u.get_currency_format(purchase_material.get(k + page_start).getSp())), left_col1, margin_top + margin_text+8, paint_price);
                        k++;
                    }
                    if (size > k + page_start) {
                        Rect sourceRectangle = new Rect(left_col2, margin_top, right_col2, margin_top + size_bitmap_h);
                        canvas.drawBitmap(bitmap.get(k + page_start), null, sourceRectangle, null);
                        String name_company =purchase_material.get(k + page_start).getName();
                        if(name_company.length()>35){
                            canvas.drawText(sp.getCompanyName(), left_col2, margin_top-2-14, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(0, 35), left_col2, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(35,name_company.length()), left_col2, margin_top-2, paint_company);
                        }else{
                            canvas.drawText(sp.getCompanyName(), left_col2, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName(), left_col2, margin_top-2, paint_company);
                        }
                        canvas.drawText("MRP : `" + String.valueOf(purchase_material.get(k + page_start).getMrp()), left_col2, margin_top + margin_text, paint_price);
                        canvas.drawText("SP   : `" + String.valueOf(u.get_currency_format(purchase_material.get(k + page_start).getSp())), left_col2, margin_top + margin_text+8, paint_price);
                        k++;
                    }
                    if (size > k + page_start) {
                        Rect sourceRectangle = new Rect(left_col3, margin_top, right_col3, margin_top + size_bitmap_h);
                        canvas.drawBitmap(bitmap.get(k + page_start), null, sourceRectangle, null);
                        String name_company =purchase_material.get(k + page_start).getName();
                        if(name_company.length()>35){
                            canvas.drawText(sp.getCompanyName(), left_col3, margin_top-2-14, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(0, 35), left_col3, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(35,name_company.length()), left_col3, margin_top-2, paint_company);
                        }else{
                            canvas.drawText(sp.getCompanyName(), left_col3, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName(), left_col3, margin_top-2, paint_company);
                        }
                        canvas.drawText("MRP : `" + String.valueOf(purchase_material.get(k + page_start).getMrp()), left_col3, margin_top + margin_text, paint_price);
                        canvas.drawText("SP   : `" + String.valueOf(u.get_currency_format(purchase_material.get(k + page_start).getSp())), left_col3, margin_top + margin_text+8, paint_price);
                        k++;
                    }

                    // Row 6 is at 510 + 36 = 546 with zero offsets, plus the offsets of rows 1 to
                    // 6.
                    margin_top = sm.getRow().getRow2_top()+sm.getRow().getRow1_top()+510 + 36 + sm.getRow().getRow3_top() + sm.getRow().getRow4_top() + sm.getRow().getRow5_top() + sm.getRow().getRow6_top();
                    Log.e("top3", margin_top + "/");

                    // Row 6, column 1.
                    if (size > k + page_start) {
                        Rect sourceRectangle = new Rect(left_col1, margin_top, right_col1, margin_top + size_bitmap_h);
                        canvas.drawBitmap(bitmap.get(k + page_start), null, sourceRectangle, null);
                        String name_company =purchase_material.get(k + page_start).getName();
                        if(name_company.length()>35){
                            canvas.drawText(sp.getCompanyName(), left_col1, margin_top-2-14, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(0, 35), left_col1, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(35,name_company.length()), left_col1, margin_top-2, paint_company);
                        }else{
                            canvas.drawText(sp.getCompanyName(), left_col1, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName(), left_col1, margin_top-2, paint_company);
                        }
                        canvas.drawText("MRP : `" + String.valueOf(purchase_material.get(k + page_start).getMrp()), left_col1, margin_top + margin_text, paint_price);
                        canvas.drawText("SP   : `" + String.valueOf(u.get_currency_format(purchase_material.get(k + page_start).getSp())), left_col1, margin_top + margin_text+8, paint_price);
                        k++;
                    }
                    if (size > k + page_start) {
                        Rect sourceRectangle = new Rect(left_col2, margin_top, right_col2, margin_top + size_bitmap_h);
                        canvas.drawBitmap(bitmap.get(k + page_start), null, sourceRectangle, null);
                        String name_company =purchase_material.get(k + page_start).getName();
                        if(name_company.length()>35){
                            canvas.drawText(sp.getCompanyName(), left_col2, margin_top-2-14, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(0, 35), left_col2, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(35,name_company.length()), left_col2, margin_top-2, paint_company);
                        }else{
                            canvas.drawText(sp.getCompanyName(), left_col2, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName(), left_col2, margin_top-2, paint_company);
                        }
                        canvas.drawText("MRP : `" + String.valueOf(purchase_material.get(k + page_start).getMrp()), left_col2, margin_top + margin_text, paint_price);
                        canvas.drawText("SP   : `" + String.valueOf(u.get_currency_format(purchase_material.get(k + page_start).getSp())), left_col2, margin_top + margin_text+8, paint_price);
                        k++;
                    }
                    if (size > k + page_start) {
                        Rect sourceRectangle = new Rect(left_col3, margin_top, right_col3, margin_top + size_bitmap_h);
                        canvas.drawBitmap(bitmap.get(k + page_start), null, sourceRectangle, null);
                        String name_company =purchase_material.get(k + page_start).getName();
                        if(name_company.length()>35){
                            canvas.drawText(sp.getCompanyName(), left_col3, margin_top-2-14, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(0, 35), left_col3, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(35,name_company.length()), left_col3, margin_top-2, paint_company);
                        }else{
                            canvas.drawText(sp.getCompanyName(), left_col3, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName(), left_col3, margin_top-2, paint_company);
                        }
                        canvas.drawText("MRP : `" + String.valueOf(purchase_material.get(k + page_start).getMrp()), left_col3, margin_top + margin_text, paint_price);
                        canvas.drawText("SP   : `" + String.valueOf(u.get_currency_format(purchase_material.get(k + page_start).getSp())), left_col3, margin_top + margin_text+8, paint_price);
                        k++;
                    }

                    // Row 7 is at 612 + 36 = 648 with zero offsets, plus the offsets of rows 1 to
                    // 7.
                    margin_top = sm.getRow().getRow2_top()+sm.getRow().getRow1_top()+612 + 36 + sm.getRow().getRow3_top() + sm.getRow().getRow4_top() + sm.getRow().getRow5_top() + sm.getRow().getRow6_top() + sm.getRow().getRow7_top();
                    Log.e("top3", margin_top + "/");

                    // Row 7, column 1.
                    if (size > k + page_start) {
                        Rect sourceRectangle = new Rect(left_col1, margin_top, right_col1, margin_top + size_bitmap_h);
                        canvas.drawBitmap(bitmap.get(k + page_start), null, sourceRectangle, null);
                        String name_company =purchase_material.get(k + page_start).getName();
                        if(name_company.length()>35){
                            canvas.drawText(sp.getCompanyName(), left_col1, margin_top-2-14, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(0, 35), left_col1, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(35,name_company.length()), left_col1, margin_top-2, paint_company);
                        }else{
                            canvas.drawText(sp.getCompanyName(), left_col1, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName(), left_col1, margin_top-2, paint_company);
                        }
                        canvas.drawText("MRP : `" + String.valueOf(purchase_material.get(k + page_start).getMrp()), left_col1, margin_top + margin_text, paint_price);
                        canvas.drawText("SP   : `" + String.valueOf(u.get_currency_format(purchase_material.get(k + page_start).getSp())), left_col1, margin_top + margin_text+8, paint_price);
                        k++;
                    }
                    if (size > k + page_start) {
                        Rect sourceRectangle = new Rect(left_col2, margin_top, right_col2, margin_top + size_bitmap_h);
                        canvas.drawBitmap(bitmap.get(k + page_start), null, sourceRectangle, null);
                        String name_company =purchase_material.get(k + page_start).getName();
                        if(name_company.length()>35){
                            canvas.drawText(sp.getCompanyName(), left_col2, margin_top-2-14, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(0, 35), left_col2, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(35,name_company.length()), left_col2, margin_top-2, paint_company);
                        }else{
                            canvas.drawText(sp.getCompanyName(), left_col2, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName(), left_col2, margin_top-2, paint_company);
                        }
                        canvas.drawText("MRP : `" + String.valueOf(purchase_material.get(k + page_start).getMrp()), left_col2, margin_top + margin_text, paint_price);
                        canvas.drawText("SP   : `" + String.valueOf(u.get_currency_format(purchase_material.get(k + page_start).getSp())), left_col2, margin_top + margin_text+8, paint_price);
                        k++;
                    }
                    if (size > k + page_start) {
                        Rect sourceRectangle = new Rect(left_col3, margin_top, right_col3, margin_top + size_bitmap_h);
                        canvas.drawBitmap(bitmap.get(k + page_start), null, sourceRectangle, null);
                        String name_company =purchase_material.get(k + page_start).getName();
                        if(name_company.length()>35){
                            canvas.drawText(sp.getCompanyName(), left_col3, margin_top-2-14, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(0, 35), left_col3, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(35,name_company.length()), left_col3, margin_top-2, paint_company);
                        }else{
                            canvas.drawText(sp.getCompanyName(), left_col3, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName(), left_col3, margin_top-2, paint_company);
                        }
                        canvas.drawText("MRP : `" + String.valueOf(purchase_material.get(k + page_start).getMrp()), left_col3, margin_top + margin_text, paint_price);
                        canvas.drawText("SP   : `" + String.valueOf(u.get_currency_format(purchase_material.get(k + page_start).getSp())), left_col3, margin_top + margin_text+8, paint_price);
                        k++;
                    }

                    // Row 8 is at 714 + 36 = 750 with zero offsets. Its SP baseline at 750 + 36 =
                    // 786 is still inside the 842-point page, which leaves 56 points of room for
                    // positive row offsets.
                    margin_top = sm.getRow().getRow2_top()+sm.getRow().getRow1_top()+714 + 36 + sm.getRow().getRow3_top() + sm.getRow().getRow4_top() + sm.getRow().getRow5_top() + sm.getRow().getRow6_top() + sm.getRow().getRow7_top() + sm.getRow().getRow8_top();
                    Log.e("top3", margin_top + "/");

                    // Row 8, column 1.
                    if (size > k + page_start) {
                        Rect sourceRectangle = new Rect(left_col1, margin_top, right_col1, margin_top + size_bitmap_h);
                        canvas.drawBitmap(bitmap.get(k + page_start), null, sourceRectangle, null);
                        String name_company =purchase_material.get(k + page_start).getName();
                        if(name_company.length()>35){
                            canvas.drawText(sp.getCompanyName(), left_col1, margin_top-2-14, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(0, 35), left_col1, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(35,name_company.length()), left_col1, margin_top-2, paint_company);
                        }else{
                            canvas.drawText(sp.getCompanyName(), left_col1, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName(), left_col1, margin_top-2, paint_company);
                        }
                        canvas.drawText("MRP : `" + String.valueOf(purchase_material.get(k + page_start).getMrp()), left_col1, margin_top + margin_text, paint_price);
                        canvas.drawText("SP   : `" + String.valueOf(u.get_currency_format(purchase_material.get(k + page_start).getSp())), left_col1, margin_top + margin_text+8, paint_price);
                        k++;
                    }
                    // Row 8, column 2.
                    if (size > k + page_start) {
                        Rect sourceRectangle = new Rect(left_col2, margin_top, right_col2, margin_top + size_bitmap_h);
                        canvas.drawBitmap(bitmap.get(k + page_start), null, sourceRectangle, null);
                        String name_company =purchase_material.get(k + page_start).getName();
                        if(name_company.length()>35){
                            canvas.drawText(sp.getCompanyName(), left_col2, margin_top-2-14, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(0, 35), left_col2, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(35,name_company.length()), left_col2, margin_top-2, paint_company);
                        }else{
                            canvas.drawText(sp.getCompanyName(), left_col2, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName(), left_col2, margin_top-2, paint_company);
                        }
                        canvas.drawText("MRP : `" + String.valueOf(purchase_material.get(k + page_start).getMrp()), left_col2, margin_top + margin_text, paint_price);
                        canvas.drawText("SP   : `" + String.valueOf(u.get_currency_format(purchase_material.get(k + page_start).getSp())), left_col2, margin_top + margin_text+8, paint_price);
                        k++;
                    }
                    // Row 8, column 3, the 24th cell of the grid.
                    if (size > k + page_start) {
                        Rect sourceRectangle = new Rect(left_col3, margin_top, right_col3, margin_top + size_bitmap_h);
                        canvas.drawBitmap(bitmap.get(k + page_start), null, sourceRectangle, null);
                        String name_company =purchase_material.get(k + page_start).getName();
                        if(name_company.length()>35){
                            canvas.drawText(sp.getCompanyName(), left_col3, margin_top-2-14, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(0, 35), left_col3, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName().substring(35,name_company.length()), left_col3, margin_top-2, paint_company);
                        }else{
                            canvas.drawText(sp.getCompanyName(), left_col3, margin_top-2-7, paint_company);
                            canvas.drawText(purchase_material.get(k + page_start).getName(), left_col3, margin_top-2, paint_company);
                        }
                        canvas.drawText("MRP : `" + String.valueOf(purchase_material.get(k + page_start).getMrp()), left_col3, margin_top + margin_text, paint_price);
                        canvas.drawText("SP   : `" + String.valueOf(u.get_currency_format(purchase_material.get(k + page_start).getSp())), left_col3, margin_top + margin_text+8, paint_price);
                        // This cell sets k to 0 instead of incrementing it, so the next pass
                        // through the grid computes its indexes from page_start alone.
                        k=0;
                    }
            }
        }
        // Finishes whichever page is still open from either loop; PdfDocument.writeTo throws if a
        // page is left unfinished.
        document.finishPage(page);
        // A fixed file name at the root of external storage, so every run replaces the previous
        // Barcode.pdf. Writing there needs storage access to be granted on the device.
        String path = Environment.getExternalStorageDirectory() + "/"
                + "Barcode" + ".pdf";
        File filePath = new File(path);
        try {
            // Writes every finished page to the file. An IOException is caught below and only
            // printed, so the print step still runs.
            document.writeTo(new FileOutputStream(filePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        //Open Print Dialog
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        // The job name shown in the print queue is the app name followed by " Document".
        String jobName = context.getString(R.string.app_name) + " Document";
        PrintAttributes printAttrs = new PrintAttributes.Builder().
                setMediaSize(PrintAttributes.MediaSize.ISO_A4).build();
        // The adapter is built from the context alone; neither this PdfDocument nor the file path
        // is handed to it.
        printManager.print(jobName, new MyPrintDocumentAdapter(context), printAttrs);
        // Releases the document's resources once the file has been written and the print job
        // started.
        document.close();
        document.close();
        // Empties the caller's bitmap list, since the constructor stored that same list; a second
        // call without refilling it produces a PDF with one blank page.
        bitmap.clear();
        // Only the owner set by the constructor that was used is non-null, so one callback fires;
        // p is checked first, then pr, then dpb.
        if(p!=null) {
            p.pdf_generated();
        }
        if(pr!=null) {
            pr.pdf_generated();
        }
        if(dpb!=null){
            dpb.pdf_generated();
        }
    }
}
