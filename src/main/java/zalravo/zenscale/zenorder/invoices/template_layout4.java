/*
 * Builds a landscape booking PDF in which each material is one row and each distinct size is one
 * column holding the booked quantity, then opens, shares or hands back the written file. temp_4
 * reads the booking's items, each item's size and attribute, and the size catalogue from Firebase,
 * groups the quantities per attribute into struct_temp rows (the type createPDf takes) and passes
 * them to whichever callback the constructor received. createPDf splits the size columns into one
 * or two tables and drives header_default, table_header_default, footer_default and total_default
 * page by page, ending with a size summary from total_sizes. The drawing helpers share the
 * instance's canvas, x_pos, xRight, array_columns, usize and arr_qty_total fields. So
 * table_header_default must run before rows or totals read x_pos, and total_default must run for
 * every table before total_sizes reads arr_qty_total.
 */
package zalravo.zenscale.zenorder.invoices;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.sale_return;
import zalravo.zenscale.zenorder.booking.struct_attr_size;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.setting.struct_printing;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class template_layout4 {
    Context context;
    PdfDocument document;
    PdfDocument.Page page;
    Canvas canvas;

    /**
     * Scratch rectangle reused by table_header_default and total_sizes to measure text with
     * getTextBounds; each measurement overwrites it.
     */
    Rect bounds = new Rect();

    String encodedpdf;
    /**
     * Column titles of the table being drawn: the fixed Sr and Material columns followed by the
     * size keys createPDf appends. Index k here lines up with index k of x_pos, and total_default
     * treats entries from index 2 on as sizes.
     */
    ArrayList<String> array_columns = new ArrayList<String>(Arrays.asList("Sr", "Material"));
    /**
     * Left x of each column's text, rebuilt by every table_header_default call; it ends with one
     * extra entry, the table's right edge.
     */
    ArrayList<Float> x_pos = new ArrayList<Float>();
    /**
     * Passed to PageInfo.Builder as (width, height), giving 842 by 595 point pages, wider than
     * tall.
     */
    int height = 595;
    int width = 842;
    int left_margin = 25;
    /**
     * Right edge of the table whose header was drawn last; rows, closing lines and the totals
     * rules all run to this x.
     */
    float xRight;
    /**
     * Distinct size keys in first-seen order across all rows; it decides the column split and the
     * cells of the summary grid.
     */
    ArrayList<String> usize = new ArrayList<>();
    /**
     * Per-size totals appended by each total_default call in column order; total_sizes reads entry
     * j as the total of usize entry j.
     */
    ArrayList<Float> arr_qty_total = new ArrayList<>();
    /**
     * Each constructor sets one of the two callbacks and leaves the other null; every callback
     * call below checks for null first.
     */
    sale_return saleReturnCallback;
    booking bookingCallback;
    Uri pdfuri;
    String text;
    /**
     * Replaced by createPDf; total_sizes prints its getQty as the net total.
     */
    struct_booking_h booking_head = new struct_booking_h();
    struct_booking_i bookingItem = new struct_booking_i();
    /**
     * Rows given to createPDf; total_default sums columns over all of them, not only over one
     * table's split rows.
     */
    ArrayList<struct_temp> list = new ArrayList<>();
    /**
     * Number of product lookups still pending in temp_4; it stays -1 until the item list arrives.
     */
    long count = -1;
    /**
     * Distinct attr1 values collected by temp_4, each of which becomes one row.
     */
    ArrayList<String> items = new ArrayList<>();

    /**
     * Used when the finished file or fetched rows go to a sale return screen.
     */
    public template_layout4(Context context, sale_return saleReturnCallback){
        this.context = context;
        this.saleReturnCallback = saleReturnCallback;
    }
    /**
     * Used when the finished file or fetched rows go to a booking screen.
     */
    public template_layout4(Context context, booking bookingCallback){
        this.context = context;
        this.bookingCallback = bookingCallback;
    }

    /**
     * Draws every page in one pass and writes the document to booking.pdf; arrayList holds one
     * struct_temp per material with its size quantities. Nothing is returned: delivery happens
     * through the const_pdf_source branch at the end.
     */
    public void createPDf(struct_printing pfiglMain, struct_profile profileMain, struct_booking_h boking_h, ArrayList<struct_temp> arrayList) {
        list = arrayList;
        booking_head = boking_h;
        // Collects distinct sizes in first-seen order: rows A{S,M} and B{M,L} give usize [S, M,
        // L].
        for(struct_temp temp: arrayList){
            for(struct_size_qty sizeQty: temp.getSizes()){
                if(!usize.contains(sizeQty.getSize().getKey())){
                    usize.add(sizeQty.getSize().getKey());
                }
            }
        }
        ArrayList<String> firstPage;
        ArrayList<String> secondPage;
        ArrayList<struct_temp> firstArray = new ArrayList<>();
        ArrayList<struct_temp> secondArray = new ArrayList<>();
        firstPage = new ArrayList<>();
        secondPage = new ArrayList<>();
        int numberOfTablePage = 1;
        int isfirst = 0;
        // isfirst is raised before the test, so sizes one to nineteen go to the first table and
        // the twentieth onward to the second. With 25 sizes the split is 19 and 6, and
        // numberOfTablePage turns 2 as soon as one size goes to the second table.
        for(String size: usize){
            isfirst = isfirst + 1;
            if(isfirst < 20) {
                firstPage.add(size);
            } else{
                secondPage.add(size);
                numberOfTablePage = 2;
            }
        }
        // Splits each row by table: temp1 collects the quantities whose size is in the first
        // table, temp2 those in the second.
        for (struct_temp temp: arrayList){
            ArrayList<struct_size_qty> array = new ArrayList<>();
            struct_temp temp1 = new struct_temp();
            struct_temp temp2 = new struct_temp();
            for(struct_size_qty qty: temp.getSizes()){
                for(String size: firstPage) {
                    if (qty.getSize().getKey().equals(size)) {
                        temp1.setId(temp.getId());
                        temp1.setName(temp.getName());
                        array.add(qty);
                        temp1.setSizes(array);
                    }
                }
                for(String size: secondPage) {
                    if (qty.getSize().getKey().equals(size)) {
                        temp2.setId(temp.getId());
                        temp2.setName(temp.getName());
                        array.add(qty);
                        temp2.setSizes(array);
                    }
                }

            }
            // setId is only called on a size match, so a row with no size in a table gets a null
            // id and is left out of that table's list.
            if(temp1.getId() != null) {
                firstArray.add(temp1);
            }
            if(temp2.getId() != null) {
                secondArray.add(temp2);
            }
        }



        ArrayList<struct_temp> arrayListDesign;
        // position is the running baseline y; 80 leaves room for the header at 50. roEnd is the
        // row counter value that forces a page break on page one, and m is the current page number
        // given to PageInfo.
        int position = 80;
        int roEnd = 23;
        int m = 1;


        document = new PdfDocument();
        PdfDocument.PageInfo pageInfo2 = new PdfDocument.PageInfo.Builder(width, height, m).create();
        page = document.startPage(pageInfo2);
        canvas = page.getCanvas();

        // The customer header is drawn only once, on the first page.
        header_default(50, pfiglMain, profileMain, boking_h);

        for(String size: firstPage){
            array_columns.add(size);
        }

        Log.e("group_count", numberOfTablePage + "/" + firstArray.size() + "/" + secondArray.size());

        // One pass per table; each draws its column header, its rows, then its totals line.
        for (int n = 0; n < numberOfTablePage; n++) {

            Paint paint = new Paint();
            paint.setColor(Color.BLACK);

            // Header text sits at position+20 and its bottom rule at position+30, which becomes
            // the new position. From 80 the header text lands at 100 and the rule at 110, and the
            // first row's baseline is 127.
            table_header_default(position);
            position = position + 30;

            // row is raised before each row is drawn, so page one holds rows whose counter runs 2
            // to 22, 21 rows. The row that reaches roEnd is drawn on the new page.
            int row = 1;
            if(numberOfTablePage == 1){
                arrayListDesign = firstArray;
            }else if(numberOfTablePage == 2 && n == 0){
                arrayListDesign = firstArray;
            } else{
                arrayListDesign = secondArray;
            }
            for (int i = 0; i < arrayListDesign.size(); i++) {
                row = row+1;
                if(m == 1){
                    // Page break: footer on the old page, then page 2 starts with the column
                    // header repeated at 50, whose bottom rule at 80 is the new position.
                    if(row == roEnd){
                        footer_default(pfiglMain, m, 1);
                        document.finishPage(page);
                        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width, height, 2).create();
                        page = document.startPage(pageInfo);
                        canvas = page.getCanvas();
                        table_header_default(50);
                        m = 2;
                        position = 80;
                        row = 1;
                    }
                } else if(m >= 2){
                    // Later pages restart the counter at 1 and break at 26, so each holds 25 rows.
                    if(row == 26){
                        footer_default(pfiglMain, m, 1);
                        m++;
                        document.finishPage(page);
                        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width, height, m).create();
                        page = document.startPage(pageInfo);
                        canvas = page.getCanvas();
                        table_header_default(50);
                        row = 1;
                        position = 80;
                    }
                }




                // Rows are 17 points apart. Each cell's separators reach 20 above and 5 below the
                // baseline, and the row's bottom rule is drawn at baseline+5.
                position = position + 17;
                    canvas.drawLine(x_pos.get(0) - 4, position - 20, x_pos.get(0) - 4, position + 5, paint);

                    Paint firstColumn = new Paint();
                    firstColumn.setColor(Color.BLACK);
                    firstColumn.setTextSize(10);
                    firstColumn.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    // The Sr number restarts at 1 in every table, because i indexes the current
                    // table's list.
                    canvas.drawText(String.valueOf(i + 1), x_pos.get(0), position, firstColumn);

                    Paint firstColumn2 = new Paint();
                    firstColumn2.setColor(Color.BLACK);
                    firstColumn2.setTextSize(10);
                    firstColumn2.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                    canvas.drawText(arrayListDesign.get(i).getId(), x_pos.get(1), position, firstColumn2);
                    canvas.drawLine(x_pos.get(1) - 4, position - 20, x_pos.get(1) - 4, position + 5, paint);

                    // For every size column, each of the row's quantities draws that column's
                    // separator. Only the entry whose key equals the column title prints its
                    // quantity, so a size the row lacks leaves the cell blank.
                    for (int k = 2; k < array_columns.size(); k++) {
                            for (struct_size_qty qty : arrayListDesign.get(i).getSizes()) {
                                if (qty.getSize().getKey().equals(array_columns.get(k))) {
                                    Paint paint1 = new Paint();
                                    paint1.setColor(Color.BLACK);
                                    paint1.setTextSize(10);
                                    paint1.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                                    canvas.drawText(String.valueOf(qty.getQty()), x_pos.get(k), position, paint1);
                                    canvas.drawLine(x_pos.get(k) - 4, position - 20, x_pos.get(k) - 4, position + 5, paint);
                                } else {
                                    Paint paint1 = new Paint();
                                    paint1.setColor(Color.BLACK);
                                    paint1.setTextSize(10);
                                    paint1.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
                                    canvas.drawText(" ", x_pos.get(k), position, paint1);
                                    canvas.drawLine(x_pos.get(k) - 4, position - 20, x_pos.get(k) - 4, position + 5, paint);
                                }

                            }



                    }
                    // Closes the row with its bottom rule and the table's right border.
                    canvas.drawLine(left_margin, position + 5, xRight, position + 5, paint);
                    canvas.drawLine(xRight, position - 20, xRight, position + 5, paint);

            }
            // Totals are printed on baseline 500 between rules at 485 and 510.
            int endPost = 500;
            // On page one the totals move to a fresh page only when the table has more rows than
            // roEnd. Otherwise the column separators are extended from the last row down to 510
            // and the totals are drawn below them.
            if(m == 1) {
                if(arrayListDesign.size() > roEnd) {
                    footer_default(pfiglMain, m, 1);
                    m++;
                    document.finishPage(page);
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width, height, m).create();
                    page = document.startPage(pageInfo);
                    canvas = page.getCanvas();

                    canvas.drawLine(left_margin, 485, xRight, 485, paint);
                    // No column header is drawn on this new page, so total_default still places
                    // its figures by the x_pos of the last header drawn.
                    total_default(endPost, boking_h);
                    canvas.drawLine(left_margin, endPost + 10, xRight, endPost + 10, paint);
                } else{
                    for (int k = 0; k < array_columns.size(); k++) {
                        canvas.drawLine(x_pos.get(k) - 4, position, x_pos.get(k) - 4, endPost + 10, paint);
                    }
                    canvas.drawLine(xRight, position, xRight, endPost + 10, paint);

                    canvas.drawLine(left_margin, 485, xRight, 485, paint);
                    total_default(endPost, boking_h);
                    canvas.drawLine(left_margin, endPost + 10, xRight, endPost + 10, paint);
                }
            } else if(m >= 2){
                // On later pages the last baseline is 80 + 17 × row. At row 24 that is 488, which
                // lies below the totals rule at 485, so the totals go to a new page.
                if(row > 23){
                    footer_default(pfiglMain, m, 1);
                    m++;
                    document.finishPage(page);
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width, height, m).create();
                    page = document.startPage(pageInfo);
                    canvas = page.getCanvas();

                    canvas.drawLine(left_margin, 485, xRight, 485, paint);
                    total_default(endPost, boking_h);
                    canvas.drawLine(left_margin, endPost + 10, xRight, endPost + 10, paint);
                } else{
                    for (int k = 0; k < array_columns.size(); k++) {
                        canvas.drawLine(x_pos.get(k) - 4, position, x_pos.get(k) - 4, endPost + 10, paint);
                    }
                    canvas.drawLine(xRight, position, xRight, endPost + 10, paint);

                    canvas.drawLine(left_margin, 485, xRight, 485, paint);
                    total_default(endPost, boking_h);
                    canvas.drawLine(left_margin, endPost + 10, xRight, endPost + 10, paint);
                }
            }

            // the second table holds the sizes that did not fit into the first one
            if(numberOfTablePage == 2){
                // Second table: columns reset to Sr and Material plus the remaining sizes. Its
                // header starts at 50 on the page opened below, and the page-one limit becomes 26.
                array_columns = new ArrayList<String>(Arrays.asList("Sr", "Material"));
                for(String size: secondPage){
                    array_columns.add(size);
                }
                position = 50;
                roEnd = 26;
            }
            // Every table ends by finishing its page and opening another numbered m, so after the
            // last table the open page receives the size summary.
            document.finishPage(page);
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width, height, m).create();
            page = document.startPage(pageInfo);
            canvas = page.getCanvas();

        }


        // The summary is drawn on the page opened in the loop's last pass.
        total_sizes();
        document.finishPage(page);
        // Fixed name in the external storage root, so each call writes over the previous file.
        String targetPdf = Environment.getExternalStorageDirectory() + "/booking.pdf";
        final File filePath = new File(targetPdf);
        try {
            document.writeTo(new FileOutputStream(filePath));
            if (filePath.exists()) {
                // The authority is the application package name plus ".provider", which must match
                // a FileProvider declared for the app, or getUriForFile throws.
                pdfuri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", filePath);
                // const_pdf_source chooses delivery: open in a viewer, share to WhatsApp, or hand
                // the uri and file to the callback. With any other value the file is only written.
                if (constants.const_pdf_source == constants.const_pdf_to_print) {
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    target.setDataAndType(pdfuri, "application/pdf");
                    // Lets the receiving app read the content uri, which it could not open
                    // otherwise.
                    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        // If no app can view PDFs, the exception is swallowed and only the "Done"
                        // toast follows.
                        context.startActivity(target);
                    } catch (ActivityNotFoundException ignored) {

                    }
                }else if(constants.const_pdf_source == constants.const_pdf_to_whatsapp){
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("application/pdf");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, pdfuri);
                    // Restricts sharing to the WhatsApp package. If that app is missing,
                    // startActivity throws ActivityNotFoundException, which is caught here.
                    sendIntent.setPackage("com.whatsapp");
                    try {
                        context.startActivity(sendIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "WhatsApp is not installed.", Toast.LENGTH_LONG).show();
                    }
                }else if(constants.const_pdf_source == constants.const_pdf_to_email){
                    // Email delivery is left to the caller: whichever callback is set receives the
                    // uri and the file.
                    if(saleReturnCallback != null) {
                        saleReturnCallback.file_generated(pdfuri, filePath);
                    }
                    if(bookingCallback != null){
                        bookingCallback.file_generated(pdfuri, filePath);
                    }
                }
            } else {
                Toast.makeText(context.getApplicationContext(), "File path is incorrect.", Toast.LENGTH_LONG).show();
            }
            // Shown whenever writeTo did not throw, including the branch where the file was not
            // found.
            Toast.makeText(context, "Done", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }
        // Runs after both the success path and the IOException path, releasing the document's
        // pages.
        document.close();
    }

    /**
     * Draws a summary grid: a "Sizes"/"Qty" label cell, then one 33-point cell per entry of usize
     * holding the total at the same index of arr_qty_total, then the booking's net quantity. Each
     * total_default call appends its table's column totals in column order, so arr_qty_total
     * follows usize order.
     */
    public void total_sizes() {
        int currentpos = left_margin + 4;
        int postop = 60;
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);

        Paint paint1 = new Paint();
        paint1.setColor(Color.BLACK);
        paint1.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        paint1.setTextSize(12);
        canvas.drawText("Sizes", currentpos, postop, paint1);

        Paint paint2 = new Paint();
        paint2.setColor(Color.BLACK);
        paint2.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        paint2.setTextSize(12);
        canvas.drawText("Qty", currentpos, postop + 30, paint2);
        currentpos = currentpos + 40;
        // The label cell is 40 wide, runs from postop-20 to postop+40 and is split at postop+10
        // between the two labels.
        canvas.drawLine(left_margin, postop - 20, currentpos, postop - 20, paint);
        canvas.drawLine(left_margin, postop + 10, currentpos, postop + 10, paint);
        canvas.drawLine(left_margin, postop - 20, left_margin, postop + 40, paint);
        canvas.drawLine(currentpos, postop - 20, currentpos, postop + 40, paint);
        canvas.drawLine(left_margin, postop + 40, currentpos, postop + 40, paint);
        int novfiled = 0;
        for (int j = 0; j < usize.size(); j++) {
            novfiled = novfiled + 1;
            // A band holds 23 sizes; the 24th starts a new band 80 points lower with the labels
            // repeated. With 30 sizes the first band has 23 cells and the second 7. The counter is
            // reset to 1 because the current size is the new band's first cell.
            if (novfiled == 24) {
                currentpos = left_margin;
                currentpos = currentpos + 4;
                postop = postop + 80;
                canvas.drawText("Sizes", currentpos, postop, paint1);
                canvas.drawText("Qty", currentpos, postop + 30, paint2);
                currentpos = currentpos + 40;
                canvas.drawLine(left_margin, postop - 20, currentpos, postop - 20, paint);
                canvas.drawLine(left_margin, postop + 10, currentpos, postop + 10, paint);
                canvas.drawLine(left_margin, postop - 20, left_margin, postop + 40, paint);
                canvas.drawLine(currentpos, postop - 20, currentpos, postop + 40, paint);
                canvas.drawLine(left_margin, postop + 40, currentpos, postop + 40, paint);
                novfiled = 1;
            }
            Paint paint3 = new Paint();
            paint3.setColor(Color.BLACK);
            paint3.setTextSize(10);
            paint3.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            // The size key sits on the upper baseline and its total 30 points lower, both 4 points
            // inside the cell.
            canvas.drawText(usize.get(j), currentpos + 4, postop, paint3);

            Paint paint4 = new Paint();
            paint4.setColor(Color.BLACK);
            paint4.setTextSize(10);
            canvas.drawText(String.valueOf(arr_qty_total.get(j)), currentpos + 4, postop + 30, paint4);

            // Each cell draws its top, middle and bottom rules and its right edge; its left edge
            // is the previous cell's right edge.
            canvas.drawLine(currentpos, postop - 20, currentpos + 33, postop - 20, paint);
            canvas.drawLine(currentpos, postop + 10, currentpos + 33, postop + 10, paint);
            canvas.drawLine(currentpos, postop + 40, currentpos + 33, postop + 40, paint);
            canvas.drawLine(currentpos + 33, postop - 20, currentpos + 33, postop + 40, paint);
            currentpos = currentpos + 33;

        }
        // The net total line sits 80 points below the last band.
        postop = postop + 80;
        currentpos = left_margin;
        Paint paint4 = new Paint();
        paint4.setColor(Color.BLACK);
        paint4.setTextSize(12);
        paint4.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        text = "Net Total Qty: ";
        canvas.drawText(text, currentpos + 4, postop, paint4);
        // The label is measured so the value follows it, 10 points past its width.
        paint4.getTextBounds(text, 0, text.length(), bounds);
        currentpos = currentpos + bounds.width();


        Paint paint5 = new Paint();
        paint5.setColor(Color.BLACK);
        paint5.setTextSize(12);
        paint5.setTypeface(Typeface.create("Arial", Typeface.NORMAL));

        // Prints the booking header's stored quantity rather than a sum of the drawn totals.
        canvas.drawText(String.valueOf(booking_head.getQty()), currentpos + 10, postop, paint5);
    }

    /**
     * Draws the document title, or "Title " when none is set, at x 400 with the local document
     * number at 472 on the same baseline. The customer name is drawn at the left, and the
     * formatted date goes one line lower. position is the baseline of the first line.
     */
    public void header_default(float position, struct_printing piglMain, struct_profile profileMain, struct_booking_h boking_h) {
        Paint paint5 = new Paint();
        paint5.setColor(Color.BLACK);
        paint5.setTextSize(10);
        paint5.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        if(piglMain.getTitle() != null){
            canvas.drawText(piglMain.getTitle(), 400, position, paint5);
        } else{
            canvas.drawText("Title ", 400, position, paint5);
        }

        Paint paint2 = new Paint();
        paint2.setColor(Color.BLACK);
        paint2.setTextSize(10);
        paint2.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        canvas.drawText(boking_h.getLocal_doc(), 472, position, paint2);

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(10);
        paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));

        canvas.drawText("Customer:", 50, position, paint);

        Paint paint1 = new Paint();
        paint1.setColor(Color.BLACK);
        paint1.setTextSize(10);
        paint1.setTypeface(Typeface.create("Arial", Typeface.NORMAL));

        canvas.drawText(boking_h.getCustomer().getName(), 110, position, paint1);

        Paint paint3 = new Paint();
        paint3.setColor(Color.BLACK);
        paint3.setTextSize(10);
        paint3.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Date: ", 50, position + 10, paint3);

        Paint paint4 = new Paint();
        paint4.setColor(Color.BLACK);
        paint4.setTextSize(10);
        paint4.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        utils u = new utils();
        // Converts the booking's stored millisecond timestamp into the date text shown.
        String date = u.get_date_from_ms(boking_h.getDateinms());
        canvas.drawText(date, 50 + 30, position + 10, paint4);

    }

    /**
     * Draws the company name at x 50 and "Buyer's Signature" at x 400, each with a signature rule
     * 60 points below its label, 150 and 145 points long.
     */
    public void sign_default(struct_profile profileMain, float position) {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);


        Paint paint1 = new Paint();
        paint1.setColor(Color.BLACK);
        paint1.setTextSize(10);
        paint1.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText(profileMain.getCompanyName(), 50, position + 10, paint1);
        canvas.drawLine(50, position + 70, 200, position + 70, paint);

        Paint paint3 = new Paint();
        paint3.setColor(Color.BLACK);
        paint3.setTextSize(10);
        paint3.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Buyer's Signature", 400, position + 10, paint3);
        canvas.drawLine(400, position + 70, 545, position + 70, paint);
    }

    /**
     * Draws a "Page n of size" label, a centred footer title, a note line and a centred "Thank
     * you" at fixed y values from 780 to 820, with a rule at 800. A null title or note is replaced
     * by placeholder text. Centred text uses half the canvas width, 421 on these pages.
     */
    public void footer_default(struct_printing piglMain, int page_no, int size) {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);

        Paint paint4 = new Paint();
        paint4.setColor(Color.BLACK);
        paint4.setTextSize(8);
        paint4.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Page" + String.valueOf(page_no) + " of " + String.valueOf(size), 515, 820, paint4);

        Paint paint1 = new Paint();
        paint1.setColor(Color.BLACK);
        paint1.setTextSize(10);
        paint1.setTextAlign(Paint.Align.CENTER);
        paint1.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        if (piglMain.getFooter_title() != null) {
            canvas.drawText(piglMain.getFooter_title(), canvas.getWidth() / 2, 780, paint1);
        } else {
            canvas.drawText("Footer Title", canvas.getWidth() / 2, 780, paint1);
        }

        Paint paint2 = new Paint();
        paint2.setColor(Color.BLACK);
        paint2.setTextSize(10);
        paint2.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Note: ", 50, 790, paint2);

        Paint paint3 = new Paint();
        paint3.setColor(Color.BLACK);
        paint3.setTextSize(10);
        paint3.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        if (piglMain.getFooter_note() != null) {
            canvas.drawText(piglMain.getFooter_note(), 50 + 35, 790, paint3);
        } else {
            canvas.drawText("Footer Text", 50 + 35, 790, paint3);
        }
        canvas.drawLine(50, 800, 545, 800, paint);

        Paint paint5 = new Paint();
        paint5.setColor(Color.BLACK);
        paint5.setTextAlign(Paint.Align.CENTER);

        paint5.setTextSize(14);
        paint5.setTypeface(Typeface.create("Arial", Typeface.ITALIC));
        canvas.drawText("Thank you", canvas.getWidth() / 2, 815, paint5);
    }

    /**
     * Draws one column header row starting at position and records each column's x in x_pos for
     * everything drawn after it. Text sits at position+20, a double rule at the top and a rule at
     * position+30. Sr is 40 wide and Material 100 (500/5), and each size column k+4 wide with k
     * starting at 30.
     */
    public void table_header_default(float position) {
        // x_pos starts at left_margin+4, 29. For columns Sr, Material and a narrow S, x_pos
        // becomes 29, 69, 169, 203, and xRight ends at 203.
        x_pos = new ArrayList<>();
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);

        position = position + 20;
        int w_of_row = 500;
        int w_of_head = 40;

        xRight = left_margin + 4;
        x_pos.add(xRight);
        int j = 0, k = 30;
        while (j < array_columns.size()) {
            text = array_columns.get(j);
            Paint paint1 = new Paint();
            paint1.setColor(Color.BLACK);
            paint1.setTextSize(12);
            paint1.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            canvas.drawText(array_columns.get(j), xRight, position, paint1);
            // Each column's left separator sits 4 points left of its text.
            canvas.drawLine(xRight - 4, position - 20, xRight - 4, position + 10, paint);
            if (j == 0) {
                xRight = xRight + w_of_head;
            } else if (j == 1) {
                xRight = xRight + w_of_row / 5;
            } else {
                paint1.getTextBounds(text, 0, text.length(), bounds);
                // A title wider than k takes its own width plus 4, and k shrinks by the excess for
                // later columns. A 36-wide title with k at 30 gives a 40-wide column and leaves k
                // at 24, so following narrow columns are 28 wide.
                if (k < bounds.width()) {
                    xRight = xRight + bounds.width() + 4;
                    k = k - (bounds.width() - k);
                } else {
                    xRight = xRight + k + 4;
                }
            }
            x_pos.add(xRight);
            j++;
        }



        canvas.drawLine(left_margin, position - 20, xRight, position - 20, paint);
        canvas.drawLine(left_margin, position - 17, xRight, position - 17, paint);
        canvas.drawLine(xRight, position - 20, xRight, position + 10, paint);

        canvas.drawLine(left_margin, position + 10, xRight, position + 10, paint);

    }

    /**
     * Sums each size column of the current array_columns over every row in list and prints "Total:
     * " in the Sr column with each sum under its column at baseline pos. It then appends the sums
     * to arr_qty_total.
     */
    public void total_default(float pos, struct_booking_h boking_h) {
        Paint paint1 = new Paint();
        paint1.setColor(Color.BLACK);

        ArrayList<Float> arr_qty = new ArrayList<>();

        int i;

        // Slot i-2 of arr_qty belongs to column i. Rows A{S:2} and B{S:3, M:1} give S 5.0 and M
        // 1.0, printed as Float values.
        for (i = 2; i < array_columns.size(); i++) {
            arr_qty.add(0f);
            int k = 0;

            while(k < list.size()) {
                    for (struct_size_qty qty : list.get(k).getSizes()) {
                        if (qty.getSize().getKey().equals(array_columns.get(i))) {
                            arr_qty.set(i - 2, arr_qty.get(i - 2) + qty.getQty());
                        }
                    }

                k = k+1;
            }
        }
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(10);
        paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Total: ", x_pos.get(0), pos, paint);

        i = 2;
        while (i < array_columns.size()) {
            Paint paint2 = new Paint();
            paint2.setColor(Color.BLACK);
            paint2.setTextSize(10);
            paint2.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            canvas.drawText(String.valueOf(arr_qty.get(i - 2)), x_pos.get(i), pos, paint2);

            i++;
        }

        int i2 = 0;
        while (i2 < arr_qty.size()) {

            arr_qty_total.add(arr_qty.get(i2));
            i2++;
        }
    }

    //Fetching data from the firebase
    public void temp_4(struct_booking_h booking_head){
        // Reads the booking's item list once, under the company code, the booking list and the
        // local document number; nothing is returned here and results reach the caller only
        // through size_qty_fetched.
        FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_booking).child(constants.const_booking_list).child(booking_head.getLocal_doc()).child(constants.const_item).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                final ArrayList<struct_booking_i> arraybookingi = new ArrayList<struct_booking_i>();
                // One product lookup is started per item, and each reply lowers count. With three
                // items count goes 3, 2, 1, 0, and the reply that reaches zero starts the size
                // catalogue read. With no items no lookup starts, so no callback is made.
                count = dataSnapshot.getChildrenCount();
                for (DataSnapshot snapshot: dataSnapshot.getChildren()){
                    final struct_booking_i entry = snapshot.getValue(struct_booking_i.class);
                    // The item's id is the key of its product node under the booking used list.
                    FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_product).child(constants.const_booking_used_list).child(String.valueOf(entry.getId())).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            count = count-1;
                            // Copies the product's size key and attr1 onto the item, so rows are
                            // grouped by attr1 and matched to the catalogue by size key.
                            entry.setSize(dataSnapshot.child("size").getValue(String.class));
                            entry.setAttr1(dataSnapshot.child("attr1").getValue(String.class));
                            arraybookingi.add(entry);
                            if(count<=0){
                                // Reads the size catalogue once the last product reply has
                                // arrived.
                                FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_product).child(constants.const_booking_attributes).child(constants.const_booking_size).child(constants.const_booking_list).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        ArrayList<struct_attr_size> size = new ArrayList<struct_attr_size>();

                                        for(DataSnapshot snapshot: dataSnapshot.getChildren()){
                                            struct_attr_size s = snapshot.getValue(struct_attr_size.class);
                                            // The size key comes from the child key, since it is
                                            // not part of the stored value.
                                            s.setKey(snapshot.getKey());
                                            size.add(s);
                                        }

                                        // Gathers the distinct attr1 values in first-seen order;
                                        // each becomes one row's id.
                                        for(struct_booking_i item: arraybookingi){
                                            if(items.contains(item.getAttr1())){

                                            } else{
                                                items.add(String.valueOf(item.getAttr1()));
                                            }
                                        }
                                        ArrayList<struct_temp> temps = new ArrayList<>();
                                        // For each attr1, every item with it adds one entry per
                                        // catalogue size whose key equals the item's size. Items
                                        // (red,S,2), (red,M,1) and (blue,S,4) give red [S:2, M:1]
                                        // and blue [S:4].
                                        for(String id: items){
                                            ArrayList<struct_size_qty> sizeQties = new ArrayList<>();
                                            Log.e("xxx_850", id);
                                            struct_temp temp = new struct_temp();
                                            temp.setId(id);
                                            for(struct_booking_i bookItem: arraybookingi){
                                                if(id.equals(bookItem.getAttr1())){
                                                    for(struct_attr_size s: size) {
                                                        Log.e("xxx_85", bookItem.getSize() + "/" + s.getKey());
                                                        if (bookItem.getSize().equals(s.getKey())) {
                                                            struct_size_qty qty = new struct_size_qty();
                                                            qty.setSize(s);
                                                            qty.setQty(bookItem.getQty());
                                                            sizeQties.add(qty);
                                                            Log.e("xxxx_unique_size", s.getKey() + "/" + bookItem.getQty());
                                                        }
                                                    }
                                                }
                                            }
                                            temp.setSizes(sizeQties);
                                            temps.add(temp);
                                        }
                                        // Rows go to whichever callback is set.
                                        if(bookingCallback != null) {
                                            bookingCallback.size_qty_fetched(temps);
                                        }
                                        if(saleReturnCallback != null) {
                                            saleReturnCallback.size_qty_fetched(temps);
                                        }

                                    }

                                    // A cancelled catalogue read does nothing, so neither callback
                                    // is called.
                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });
                            }
                        }

                        // A cancelled product read does nothing and does not lower count, so the
                        // catalogue read never starts.
                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
                }
            }

            // A cancelled item list read does nothing, so no row is ever delivered.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

}
