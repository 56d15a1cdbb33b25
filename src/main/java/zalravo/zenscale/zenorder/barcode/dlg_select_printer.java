/*
 * Shows the saved printer-layout entries (struct_margin) in a list and acts on the one the user
 * taps: it either prints barcode labels or hands the choice back to the screen that opened the
 * dialog. Each constructor fills a different set of fields, and onItemClick checks b, p, pr and
 * dpb in turn, so the supplied caller decides what a tap does. Only the barcode-screen constructor
 * provides the bitmaps, products and profile that the printing paths read. Paper layout key "1"
 * prints one label per page: MyPrintDocumentAdapter1 feeds the print framework and calls drawPage
 * for each product. Any other key goes to createPdf, which places prebuilt barcode bitmaps 24 to
 * an A4 page in a three-by-eight grid, offset by the tapped entry's column and row margins. The
 * list is filled through the i_settings callbacks; margin_updated inserts or replaces according to
 * pos, which data_fetched sets and the add button resets.
 */
package zalravo.zenscale.zenorder.barcode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.purchase.dlg_print_barcode;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.purchase.purchase_return;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * The dialog is its own adapter click listener and the i_settings receiver it passes to
 * fire_barcode, dlg_settings and the margin editors, so their results come back through the
 * callback methods below.
 */
public class dlg_select_printer extends Dialog implements adapter_printer.ItemClickListener,i_settings {

    /**
     * View references are bound in onCreate and stay null until the dialog is first created.
     */
    EditText search;
    RecyclerView rv;
    adapter_printer adapter;
    ProgressBar progress_dialog;
    Button add;

    /**
     * The context is used for resources, font assets, system services and the child dialogs and
     * adapter.
     */
    Context c;
    /**
     * Only the five-argument constructor sets this field. While it is non-null, a tap prints
     * labels, and pdf_generated is called once output has been produced.
     */
    barcode b;
    struct_profile sp;
    /**
     * Read by index alongside bitmap in createPdf, so it must hold at least as many products as
     * bitmap. In the single-label path its size alone fixes the page count.
     */
    ArrayList<struct_product> material_info;
    ArrayList<struct_purchase_i> purchase_material;
    ArrayList<String> t2;
    /**
     * p, pr and dpb are callers that are told which entry was chosen. Each is non-null only when
     * its own constructor was used.
     */
    purchase p;
    purchase_return pr;
    dlg_print_barcode dpb;
    /**
     * The list handed to adapter_printer in onCreate. Every change to it here is followed by
     * notifyDataSetChanged so the RecyclerView redraws.
     */
    ArrayList<struct_margin> list = new ArrayList<>();
    ArrayList<struct_margin> listt = new ArrayList<>();
    /**
     * The entry most recently tapped. createPdf reads its column and row margins, so onItemClick
     * assigns it before either printing path runs.
     */
    struct_margin sm = new struct_margin();
    /**
     * The caller's own list object is kept, not a new one. createPdf draws one label per element
     * and clears this list when it finishes, which empties the list the caller passed in.
     */
    ArrayList<Bitmap> bitmap;
    /**
     * 102 points is the vertical pitch from one grid row to the next, before the per-row margins
     * are added.
     */
    int cell_height = 102;
    /**
     * The distance from a row's base to its barcode's top edge. The name and company lines are
     * drawn above that edge.
     */
    int barcode_top = 36;
    /**
     * Height of every barcode rectangle in the grid layout. Each bitmap is stretched to this
     * height whatever its own size.
     */
    int barcode_height = 22;
    /**
     * Evaluates to 30: the MRP baseline sits 30 points below the barcode top, which is 8 below the
     * barcode's bottom edge at 22.
     */
    int barcode_text2 = barcode_height + 8;
    int i = 0;
    /**
     * Only cell_width gets 182, the horizontal pitch between columns. top starts at 0 and is
     * overwritten for every row in createPdf.
     */
    int top,cell_width = 182;
    /**
     * The product name baseline sits this many points (2) above the barcode's top edge; the other
     * text lines are placed relative to it.
     */
    int barcode_text = 2;
    /**
     * -1 means the next margin_updated adds a new entry. A value of 0 or more is the list index
     * that margin_updated overwrites.
     */
    int pos = -1;
    /**
     * Static, so it outlives this dialog and can be read by other classes. It is set only when
     * margin_updated inserts a new entry and is never reset here.
     */
    public static boolean new_entry;

    /**
     * Stores the context, bitmaps and t2. b, p, pr and dpb all stay null, so a tap on an entry
     * only dismisses the dialog.
     */
    public dlg_select_printer(Context c, ArrayList<Bitmap> bitmap, ArrayList<String> t, ArrayList<String> t2) {
        super(c);
        this.c = c;
        this.bitmap = bitmap;
        this.t2 = t2;
    }

    /**
     * This is the only constructor that sets b, material_info and sp, which createPdf, drawPage
     * and the single-label adapter all read. A tap on an entry therefore prints.
     */
    public dlg_select_printer(Context c, ArrayList<Bitmap> bitmap, ArrayList<struct_product> material_info, barcode b, struct_profile sp) {
        super(c);
        this.c = c;
        this.bitmap = bitmap;
        this.material_info = material_info;
        this.b = b;
        this.sp = sp;
    }

    /**
     * Sets p and leaves b null, so a tap reports the chosen entry to the purchase screen instead
     * of printing.
     */
    public dlg_select_printer(Context c, ArrayList<Bitmap> bitmap, ArrayList<struct_purchase_i> purchase_material, purchase p) {
        super(c);
        this.c = c;
        this.bitmap = bitmap;
        this.purchase_material = purchase_material;
        this.p = p;
    }

    /**
     * A tap reports to dpb and also passes dpb to fire_barcode.active_printer as the second
     * argument.
     */
    public dlg_select_printer(Context c, dlg_print_barcode dpb) {
        super(c);
        this.c = c;
        this.dpb = dpb;
    }

    /**
     * The same reporting path as the purchase constructor above, without bitmaps or purchase
     * lines.
     */
    public dlg_select_printer(Context c, purchase p){
        super(c);
        this.c = c;
        this.p = p;
    }

    /**
     * Sets pr, so a tap reports to the purchase-return screen, with null as the second argument to
     * active_printer.
     */
    public dlg_select_printer(Context c, purchase_return pr){
        super(c);
        this.c = c;
        this.pr = pr;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.printer_list);

        //RESIZE DIALOG
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        // Copying the current attributes first keeps everything else as it was. Only width
        // changes, to fill the screen, and height, to wrap the list.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        search = findViewById(R.id.search);
        progress_dialog = findViewById(R.id.progress_dialog);
        add = findViewById(R.id.add);

        // fire_barcode receives this dialog as its i_settings listener. printer_fetched is the
        // i_settings method that hides progress_dialog and appends entries to list.
        fire_barcode fm = new fire_barcode(this);
        fm.get_printer();

        rv = findViewById(R.id.list);
        rv.setLayoutManager(new LinearLayoutManager(c));
        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(c, 1);
        rv.addItemDecoration(dividerItemDecoration);
        // The adapter is built over the same list that the callbacks modify, and it is also given
        // this dialog as a listener.
        adapter = new adapter_printer(c, list, this);
        rv.setAdapter(adapter);
        // Routes row taps to onItemClick below.
        adapter.setClickListener(this);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting pos is needed so that the dialog's margin_updated inserts a new row
                // rather than overwriting the row last opened for editing through data_fetched.
                pos = -1;
                // dlg_settings receives this dialog as its listener, so a saved entry comes back
                // through margin_updated.
                dlg_settings ds = new dlg_settings(c, dlg_select_printer.this);
                ds.show();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // The tapped entry is kept in sm because createPdf reads its margins from the field, not
        // from a parameter.
        sm = adapter.getItem(position);
        Log.e("edit", String.valueOf(sm.isEdit()));
        Log.e("printer",sm.getPrinter());
        Log.e("aaaaaaa",sm.getPaper_layout().getKey());
        // Printing happens only for the barcode-screen caller. Key "1" means one label per print
        // page via the print framework; any other key gives the A4 grid. The key is compared with
        // equals, so a null key would throw here.
        if(b!=null){
            if(sm.getPaper_layout().getKey().equals("1")){
                printpdf();
            }else {
                createPdf();
            }
        }
        // Each constructor sets at most one of b, p, pr and dpb, so at most one of these branches
        // runs. The caller receives the entry first, then fire_barcode.active_printer records it.
        if(p!=null){
            p.active_printer_fetched(sm);
            fire_barcode fb = new fire_barcode(this);
            fb.active_printer(sm,null);
        }
        if(pr!=null){
            pr.active_printer_fetched(sm);
            fire_barcode fb = new fire_barcode(this);
            fb.active_printer(sm,null);
        }
        if(dpb!=null){
            dpb.active_printer_fetched(sm);
            fire_barcode fb = new fire_barcode(this);
            fb.active_printer(sm,dpb);
        }
        // Runs after every branch. printpdf and createPdf have already handed their jobs to
        // PrintManager by this point, and the print adapter keeps its own reference to this
        // instance.
        dismiss();
    }

    /**
     * Starts a print job with no preset attributes, so the user picks the paper. The framework
     * then calls MyPrintDocumentAdapter1's onLayout and onWrite to produce the pages.
     */
    private void printpdf() {
        PrintManager printManager = (PrintManager) c
                .getSystemService(Context.PRINT_SERVICE);
        // The job name shown by the print system is the app name followed by " Document".
        String jobName = c.getString(R.string.app_name) + " Document";
        printManager.print(jobName, new MyPrintDocumentAdapter1(c),
                null);

        }

    /**
     * Both range ends are inclusive, and an empty array returns false. For example, ranges 0–2 and
     * 5–5 accept pages 0, 1, 2 and 5. PageRange.ALL_PAGES starts at 0 and ends at
     * Integer.MAX_VALUE, so it accepts every page.
     */
    private boolean pageInRange(PageRange[] pageRanges, int page) {
        for (int i = 0; i < pageRanges.length; i++) {
            if ((page >= pageRanges[i].getStart())
                    && (page <= pageRanges[i].getEnd())) {
                return true;
            }

        }
        return false;
    }

    /**
     * Draws one label on one print page. The company name and product value go at baselines 15 and
     * 25, the MRP at 38 and an optional selling price at 50. Below them, a CODE_128 barcode of the
     * product key fills the rest of the canvas. The page number argument does not affect the
     * drawing.
     */
    private void drawPage(PdfDocument.Page page,
                          int pagenumber,struct_product product) {

        Canvas canvas = page.getCanvas();
        Paint paint = new Paint();

        paint.setColor(Color.BLACK);
        // utils provides get_currency_format for the two price values. createPdf, by contrast,
        // prints the raw MRP number.
        utils u = new utils();
        paint.setTextSize(8);
        // The font is loaded from assets on every call, so each page pays that cost. A missing
        // asset fails here, before anything is drawn.
        paint.setTypeface(Typeface.createFromAsset(c.getAssets(),"LondonTwo.ttf"));
        // A null company name is replaced by an empty string, which draws nothing but keeps the
        // product line at its fixed baseline of 25.
        canvas.drawText(sp.getCompanyName() != null ? sp.getCompanyName() : "", 5, 15, paint);
        canvas.drawText(product.getValue(), 5, 25, paint);
        // A second asset font is used for both price lines, from the MRP label onward.
        paint.setTypeface(Typeface.createFromAsset(c.getAssets(),"Rupee_Foradian.ttf"));
        canvas.drawText("MRP : `",5, 38, paint);
        // The price figure is drawn at size 10, starting at x 43 to the right of the size-8 label.
        // The size drops back to 8 for the next label.
        paint.setTextSize(10);
        canvas.drawText(String.valueOf(u.get_currency_format(product.getMrp()))+"(Inclusive of all taxes.)",43, 38, paint);
        paint.setTextSize(8);
        // The selling-price line appears only when the price is above zero. Zero or negative
        // leaves the space between 38 and the barcode at 55 empty.
        if(product.getSp()>0) {
            canvas.drawText("SP : `",5, 50, paint);
            paint.setTextSize(10);
            canvas.drawText(String.valueOf(u.get_currency_format(product.getSp())),35, 50, paint);
        }
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        // The barcode content is the product key converted to a string, not the product value
        // drawn above it.
        String myData = String.valueOf(product.getKey());
        try {
            // The matrix is requested at 100×80, and its actual size is read from it. The bitmap is
            // then stretched into the space under the text, with a 10-point margin.
            BitMatrix bitMatrix = multiFormatWriter.encode(myData, BarcodeFormat.CODE_128, 100, 80);

            // Each matrix cell becomes one pixel, black when set and white otherwise, so the
            // bitmap has exactly the matrix's reported width and height.
            Bitmap bmp = Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(), Bitmap.Config.ARGB_8888);
            for (int x = 0; x < bitMatrix.getWidth(); x++) {
                for (int y = 0; y < bitMatrix.getHeight(); y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }

            // A null source rectangle means the whole bitmap is scaled into the destination. On
            // the 99-point pages from MyPrintDocumentAdapter1 the destination is (5,55)-(89,89),
            // an 84 by 34 area.
            canvas.drawBitmap(bmp, null, new RectF(5, 55, canvas.getWidth()-10, canvas.getHeight()-10), null);
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    /**
     * Receives an entry saved by an add or edit dialog. With pos at 0 or above, that row is
     * replaced and scrolled into view. With pos at -1 (add button), the entry goes to the top of
     * the list and new_entry is raised. pos is not reset after a replace, so only the add button
     * returns it to -1.
     */
    @Override
    public void margin_updated(struct_margin sm) {
        if(pos>=0){
            rv.smoothScrollToPosition(pos);
            list.set(pos,sm);
        }else {
            list.add(0, sm);
            new_entry = true;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The entries are appended to whatever list already holds, so a second delivery adds them
     * again instead of replacing the first set.
     */
    @Override
    public void printer_fetched(ArrayList<struct_margin> al) {
        progress_dialog.setVisibility(View.GONE);
        list.addAll(al);
        adapter.notifyDataSetChanged();
    }

    /**
     * Part of i_settings. This dialog takes no action on paper layouts. The parameter named sp
     * only shadows the profile field inside this empty body.
     */
    @Override
    public void paper_fetched(struct_paper_layout sp) {

    }

    /**
     * Called with an entry and its list position. Storing the position in pos makes the editor's
     * later margin_updated overwrite that row. Key "1" opens the single-label margin editor, and
     * any other key opens the grid editor. Both editors get this dialog as their listener.
     */
    @Override
    public void data_fetched(struct_margin sm, int p) {
        pos = p;
        if(sm.getPaper_layout().getKey().equals("1")){
              dlg_add_margin_single dams = new dlg_add_margin_single(c, sm, this);
              dams.show();
        }else {
             dlg_add_margin dam = new dlg_add_margin(c, sm, this);
             dam.show();
        }
        Log.e("margin", String.valueOf(sm.getColumn().getCol1_left()));
    }

    /**
     * Builds the grid PDF with PdfDocument, which needs API 19. Slots are filled three across and
     * eight down on 595 by 842 point A4 pages. Each label is a stretched barcode bitmap, with the
     * company name and product value above it and the MRP line below. The result is saved to
     * Barcode.pdf at the external storage root and then sent to the print framework on A4.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void createPdf() {
        //create object of PdfDocument

            PdfDocument myPdfDocument = new PdfDocument();
            // The first page is A4 in PDF points (595 by 842) and is numbered 1. Later pages reuse
            // the same size with the next number.
            PdfDocument.PageInfo myPageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
            PdfDocument.Page myPage = myPdfDocument.startPage(myPageInfo);
            Canvas canvas = myPage.getCanvas();
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.LEFT);
            // paint draws the company and product lines at size 9, and paint1 below draws the MRP
            // line at size 8. Both use the same small-caps sans-serif family.
            paint.setTypeface(Typeface.create("sans-serif-smallcaps", Typeface.NORMAL));
            paint.setTextSize(9);
            Paint paint1 = new Paint();
            paint1.setColor(Color.BLACK);
            paint1.setTextAlign(Paint.Align.LEFT);
            paint1.setTypeface(Typeface.create("sans-serif-smallcaps", Typeface.NORMAL));
            paint1.setTextSize(8);
            // pagenumber is the base index added to cell to pick a label for the current page.
            // page is the PDF page number. size caps every index.
            int pagenumber = 0, j = 0, page = 1, size = 0;
            // i counts the loop passes, cell is the label offset from the first label of the current page
            int i = 0, cell = 0;
            utils u = new utils();
            // The label count comes from bitmap, while names and prices come from material_info at
            // the same index, so material_info must be at least as long.
            size = bitmap.size();
        // The loop runs once per bitmap, but one pass can fill up to 24 slots. With size 5, the
        // first pass draws indices 0–4 (row 1, then two slots of row 2) and leaves cell at 5.
        // Every later pass finds size > cell + pagenumber false in each slot and draws nothing.
        for(j=0;j<size;j++) {
            // A new page begins when the pass counter i reaches a nonzero multiple of 24. The
            // current page is finished first, and pagenumber then becomes i. For example, the 25th
            // pass (i == 24) starts page 2 with base index 24.
            if (i % 24 == 0 && i > 0) {
                Log.e("values", String.valueOf(i - 1) + "/size" + size + "/j" + j);
                myPdfDocument.finishPage(myPage);
                page += 1;
                pagenumber = i;
                myPageInfo = new PdfDocument.PageInfo.Builder(595, 842, page).create();
                myPage = myPdfDocument.startPage(myPageInfo);
                canvas = myPage.getCanvas();
            }
            i = i + 1;
             // Column margins accumulate, so col1_left moves all three columns and col2_left moves
             // columns two and three. With all margins 0, the columns span x 15–167, 197–349 and
             // 379–531: a 182-point pitch with 15 points trimmed on each side.
             int left1 = sm.getColumn().getCol1_left() + 15, left2 = sm.getColumn().getCol2_left() + sm.getColumn().getCol1_left() + cell_width + 15,
                    left3 = sm.getColumn().getCol3_left() + (sm.getColumn().getCol2_left() + sm.getColumn().getCol1_left()) + (cell_width * 2) + 15,
                    right1 = (sm.getColumn().getCol1_left() + cell_width) - 15, right2 = (sm.getColumn().getCol2_left() + sm.getColumn().getCol1_left()) + (cell_width * 2) - 15,
                    right3 = (sm.getColumn().getCol2_left() + sm.getColumn().getCol1_left() + sm.getColumn().getCol3_left()) + (cell_width * 3) - 15;
            //ROW-1
            top = barcode_top + sm.getRow().getRow1_top();
            Log.e("top1", top + "/");
            // Slot 0, row 1 column 1. Row 1's top is 36 plus row1_top. Once a slot's check fails,
            // every later check in the pass fails too, because cell changes only inside a drawn
            // slot. With zero margins the barcode fills (15,36)-(167,58) and the MRP baseline is
            // at 66.
            if (size > cell + pagenumber) {
                // Rect takes left, top, right and bottom, so the barcode is right minus left wide
                // (152 with zero margins) and barcode_height (22) tall, whatever size the bitmap
                // itself has.
                Rect dst = new Rect(left1, top, right1, top + barcode_height);
                canvas.drawBitmap(bitmap.get(cell + pagenumber), null, dst, null);
                // Names longer than 35 characters go on two lines, which pushes the company name
                // further up to make room.
                String l2 = material_info.get(cell + pagenumber).getValue();
                // Example: a 50-character name puts characters 0–34 at top minus 9 and characters
                // 35–49 at top minus 2, with the company name at top minus 16.
                if (l2.length() > 35) {
                    if(sp.getCompanyName()!=null){
                        canvas.drawText(sp.getCompanyName(), left1, top - barcode_text - 14, paint);
                    }else {
                        // An empty string draws nothing, so a missing company name simply leaves
                        // that line blank without moving the others.
                        canvas.drawText("", left1, top - barcode_text - 14, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(0, 35), left1, top - barcode_text - 7, paint);
                    // The name is split only once, so the second part is drawn on one line however
                    // long it is, starting at the column's left edge.
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(35, l2.length()), left1, top - barcode_text, paint);
                } else {
                    if(sp.getCompanyName()!=null){
                        // For a short name, this slot puts the company baseline at top minus 11.
                        // Most other slots use top minus 9, so the gap above the name differs by
                        // two points between slots.
                        canvas.drawText(sp.getCompanyName(), left1, top - barcode_text - 9, paint);
                    }else{
                        canvas.drawText("", left1, top - barcode_text - 9, paint);
                    }
                    // A name of 35 characters or fewer sits on a single line, 2 points above the
                    // barcode.
                    canvas.drawText(material_info.get(cell + pagenumber).getValue(), left1, top - barcode_text, paint);
                }
                // Unlike drawPage, the MRP here is the raw value from String.valueOf, with no
                // currency formatting, drawn at size 8 on the baseline 8 points below the barcode.
                canvas.drawText("MRP : `" + String.valueOf(material_info.get(cell + pagenumber).getMrp()) + "(Inclusive of all taxes.)", left1, top + barcode_text2, paint1);
                // Moving cell on selects the next bitmap and product for the next slot of this
                // pass.
                cell = cell + 1;
            }
            // Slot 1, row 1 column 2: with zero margins the barcode spans (197,36)-(349,58).
            if (size > cell + pagenumber) {
                Rect dst = new Rect(left2, top, right2, top + barcode_height);
                // bitmap and material_info are read at the same index, so the two lists must line
                // up label for label.
                canvas.drawBitmap(bitmap.get(cell + pagenumber), null, dst, null);
                String l2 = material_info.get(cell + pagenumber).getValue();
                if (l2.length() > 35){
                    if(sp.getCompanyName()!=null){
                        canvas.drawText(sp.getCompanyName(), left2, top - barcode_text - 14, paint);
                    }else {
                        canvas.drawText("", left2, top - barcode_text - 14, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(0, 35), left2, top - barcode_text - 7, paint);
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(35, l2.length()), left2, top - barcode_text, paint);
                }else {
                    if(sp.getCompanyName()!=null){
                        // In this slot a short name puts the company baseline at top minus 9.
                        canvas.drawText(sp.getCompanyName(), left2, top - barcode_text - 7, paint);
                    }else {
                        canvas.drawText("", left2, top - barcode_text - 7, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue(), left2, top - barcode_text, paint);
                }
                canvas.drawText("MRP : `" + String.valueOf(material_info.get(cell + pagenumber).getMrp()) + "(Inclusive of all taxes.)", left2, top + barcode_text2, paint1);
                cell = cell + 1;
            }
            // Slot 2, row 1 column 3: right3 adds all three column margins. With zero margins the
            // barcode spans (379,36)-(531,58).
            if (size > cell + pagenumber) {
                Rect dst = new Rect(left3, top, right3, top + barcode_height);
                canvas.drawBitmap(bitmap.get(cell + pagenumber), null, dst, null);
                String l2 = material_info.get(cell + pagenumber).getValue();
                if (l2.length() > 35){
                    if(sp.getCompanyName()!=null){
                        canvas.drawText(sp.getCompanyName(), left3, top - barcode_text - 14, paint);
                    }else {
                        canvas.drawText("", left3, top - barcode_text - 14, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(0, 35), left3, top - barcode_text - 7, paint);
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(35, l2.length()), left3, top - barcode_text, paint);
                }else {
                    if(sp.getCompanyName()!=null){
                        canvas.drawText(sp.getCompanyName(), left3, top - barcode_text - 7, paint);
                    }else {
                        canvas.drawText("", left3, top - barcode_text - 7, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue(), left3, top - barcode_text, paint);
                }
                canvas.drawText("MRP : `" + String.valueOf(material_info.get(cell + pagenumber).getMrp()) + "(Inclusive of all taxes.)", left3, top + barcode_text2, paint1);
                // After the third slot, cell is 3 when row 1 was full, and drawing moves down to
                // row 2.
                cell = cell + 1;
            }
            //ROW-2
            top = cell_height + sm.getRow().getRow2_top() + +sm.getRow().getRow1_top() + barcode_top;
            Log.e("top2", top + "/");
            // Slot 3, row 2 column 1. top is 102 plus row1_top and row2_top plus 36, so the row 1
            // margin shifts every lower row too. With zero margins top is 138, the barcode spans
            // (15,138)-(167,160) and the MRP baseline is at 168.
            if (size > cell + pagenumber) {
                Rect dst = new Rect(left1, top, right1, top + barcode_height);
                canvas.drawBitmap(bitmap.get(cell + pagenumber), null, dst, null);
                String l2 = material_info.get(cell + pagenumber).getValue();
                if (l2.length() > 35) {
                    if(sp.getCompanyName()!=null) {
                        canvas.drawText(sp.getCompanyName(), left1, top - barcode_text - 14, paint);
                    }else{
                        canvas.drawText("", left1, top - barcode_text - 14, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(0, 35), left1, top - barcode_text - 7, paint);
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(35, l2.length()), left1, top - barcode_text, paint);
                } else {
                    if(sp.getCompanyName()!=null){
                        // In row 2 the first column places a short name's company line at top
                        // minus 9, not at the top minus 11 used in row 1.
                        canvas.drawText(sp.getCompanyName(), left1, top - barcode_text - 7, paint);
                    }else{
                        canvas.drawText("", left1, top - barcode_text - 7, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue(), left1, top - barcode_text, paint);
                }
                canvas.drawText("MRP : `" + String.valueOf(material_info.get(cell + pagenumber).getMrp()) + "(Inclusive of all taxes.)", left1, top + barcode_text2, paint1);
                cell = cell + 1;
            }
            // Slot 4, row 2 column 2: with zero margins the barcode spans (197,138)-(349,160).
            if (size > cell + pagenumber) {
                Rect dst = new Rect(left2, top, right2, top + barcode_height);
                canvas.drawBitmap(bitmap.get(cell + pagenumber), null, dst, null);
                String l2 = material_info.get(cell + pagenumber).getValue();
                if (l2.length() > 35) {
                    if(sp.getCompanyName()!=null) {
                        canvas.drawText(sp.getCompanyName(), left2, top - barcode_text - 14, paint);
                    }
                    else {
                        canvas.drawText("", left2, top - barcode_text - 14, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(0, 35), left2, top - barcode_text - 7, paint);
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(35, l2.length()), left2, top - barcode_text, paint);
                } else {
                    if(sp.getCompanyName()!=null){
                        canvas.drawText(sp.getCompanyName(), left2, top - barcode_text - 7, paint);
                    }else {
                        canvas.drawText("", left2, top - barcode_text - 7, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue(), left2, top - barcode_text, paint);
                }
                canvas.drawText("MRP : `" + String.valueOf(material_info.get(cell + pagenumber).getMrp()) + "(Inclusive of all taxes.)", left2, top + barcode_text2, paint1);
                cell = cell + 1;
            }
            // Slot 5, row 2 column 3: with zero margins the barcode spans (379,138)-(531,160).
            if (size > cell + pagenumber) {
                Rect dst = new Rect(left3, top, right3, top + barcode_height);
                canvas.drawBitmap(bitmap.get(cell + pagenumber), null, dst, null);
                String l2 = material_info.get(cell + pagenumber).getValue();
                if (l2.length() > 35) {
                    if(sp.getCompanyName()!=null) {
                        canvas.drawText(sp.getCompanyName(), left3, top - barcode_text - 14, paint);
                    }else{
                        canvas.drawText("", left3, top - barcode_text - 14, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(0, 35), left3, top - barcode_text - 7, paint);
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(35, l2.length()), left3, top - barcode_text, paint);
                } else {
                    if(sp.getCompanyName()!=null){
                        canvas.drawText(sp.getCompanyName(), left3, top - barcode_text - 7, paint);
                    }else{
                        canvas.drawText("", left3, top - barcode_text - 7, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue(), left3, top - barcode_text, paint);
                }
                canvas.drawText("MRP : `" + String.valueOf(material_info.get(cell + pagenumber).getMrp()) + "(Inclusive of all taxes.)", left3, top + barcode_text2, paint1);
                cell = cell + 1;
            }
            //ROW-3
            top = cell_height + cell_height + sm.getRow().getRow3_top() + sm.getRow().getRow2_top() + sm.getRow().getRow1_top() + barcode_top;
            Log.e("top3", top + "/");
            // Slot 6, row 3 column 1. top is two row pitches (204) plus the row 1–3 margins plus
            // 36: 240 with zero margins, giving a barcode at (15,240)-(167,262).
            if (size > cell + pagenumber) {
                Rect dst = new Rect(left1, top, right1, top + barcode_height);
                canvas.drawBitmap(bitmap.get(cell + pagenumber), null, dst, null);
                String l2 = material_info.get(cell + pagenumber).getValue();
                if (l2.length() > 35) {
                    if(sp.getCompanyName()!=null) {
                        canvas.drawText(sp.getCompanyName(), left1, top - barcode_text - 14, paint);
                    }else{
                        canvas.drawText("", left1, top - barcode_text - 14, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(0, 35), left1, top - barcode_text - 7, paint);
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(35, l2.length()), left1, top - barcode_text, paint);
                } else {
                    if(sp.getCompanyName()!=null){
                        canvas.drawText(sp.getCompanyName(), left1, top - barcode_text - 7, paint);
                    }else{
                        canvas.drawText("", left1, top - barcode_text - 7, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue(), left1, top - barcode_text, paint);
                }
                canvas.drawText("MRP : `" + String.valueOf(material_info.get(cell + pagenumber).getMrp()) + "(Inclusive of all taxes.)", left1, top + barcode_text2, paint1);
                cell = cell + 1;
            }
            // Slot 7, row 3 column 2: with zero margins the barcode spans (197,240)-(349,262) and
            // the MRP baseline is at 270.
            if (size > cell + pagenumber) {
                Rect dst = new Rect(left2, top, right2, top + barcode_height);
                canvas.drawBitmap(bitmap.get(cell + pagenumber), null, dst, null);
                String l2 = material_info.get(cell + pagenumber).getValue();
                if (l2.length() > 35) {
                    if(sp.getCompanyName()!=null) {
                        canvas.drawText(sp.getCompanyName(), left2, top - barcode_text - 14, paint);
                    }else{
                        canvas.drawText("", left2, top - barcode_text - 14, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(0, 35), left2, top - barcode_text - 7, paint);
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(35, l2.length()), left2, top - barcode_text, paint);
                } else {
                    if(sp.getCompanyName()!=null){
                        canvas.drawText(sp.getCompanyName(), left2, top - barcode_text - 7, paint);
                    }else {
                        canvas.drawText("", left2, top - barcode_text - 7, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue(), left2, top - barcode_text, paint);
                }
                canvas.drawText("MRP : `" + String.valueOf(material_info.get(cell + pagenumber).getMrp()) + "(Inclusive of all taxes.)", left2, top + barcode_text2, paint1);
                cell = cell + 1;
            }
            // Slot 8, row 3 column 3: with zero margins the barcode spans (379,240)-(531,262).
            // Nine labels fill the first three rows.
            if (size > cell + pagenumber) {
                Rect dst = new Rect(left3, top, right3, top + barcode_height);
                canvas.drawBitmap(bitmap.get(cell + pagenumber), null, dst, null);
                String l2 = material_info.get(cell + pagenumber).getValue();
                if (l2.length() > 35) {
                    if(sp.getCompanyName()!=null) {
                        canvas.drawText(sp.getCompanyName(), left3, top - barcode_text - 14, paint);
                    }
                    else{
                        canvas.drawText("", left3, top - barcode_text - 14, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(0, 35), left3, top - barcode_text - 7, paint);
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(35, l2.length()), left3, top - barcode_text, paint);
                } else {
                    if(sp.getCompanyName()!=null){
                        canvas.drawText(sp.getCompanyName(), left3, top - barcode_text - 7, paint);
                    }else {
                        canvas.drawText("", left3, top - barcode_text - 7, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue(), left3, top - barcode_text, paint);
                }
                canvas.drawText("MRP : `" + String.valueOf(material_info.get(cell + pagenumber).getMrp()) + "(Inclusive of all taxes.)", left3, top + barcode_text2, paint1);
                cell = cell + 1;
            }
            //ROW-4
            top = cell_height + cell_height + cell_height + sm.getRow().getRow4_top() + sm.getRow().getRow3_top() + sm.getRow().getRow2_top() + sm.getRow().getRow1_top() + barcode_top;
            Log.e("top3", top + "/");
            // Slot 9, row 4 column 1. top is three pitches (306) plus the row 1–4 margins plus 36:
            // 342 with zero margins. A short name's company line is back at top minus 11 in this
            // column.
            if (size > cell + pagenumber) {
                Rect dst = new Rect(left1, top, right1, top + barcode_height);
                canvas.drawBitmap(bitmap.get(cell + pagenumber), null, dst, null);
                String l2 = material_info.get(cell + pagenumber).getValue();
                if (l2.length() > 35) {
                    if(sp.getCompanyName()!=null) {
                        canvas.drawText(sp.getCompanyName(), left1, top - barcode_text - 14, paint);
                    }else{
                        canvas.drawText("", left1, top - barcode_text - 14, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(0, 35), left1, top - barcode_text - 7, paint);
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(35, l2.length()), left1, top - barcode_text, paint);
                } else {
                    if(sp.getCompanyName()!=null){
                        canvas.drawText(sp.getCompanyName(), left1, top - barcode_text - 9, paint);
                    }else{
                        canvas.drawText("", left1, top - barcode_text - 9, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue(), left1, top - barcode_text, paint);
                }
                canvas.drawText("MRP : `" + String.valueOf(material_info.get(cell + pagenumber).getMrp()) + "(Inclusive of all taxes.)", left1, top + barcode_text2, paint1);
                cell = cell + 1;
            }
            // Slot 10, row 4 column 2: with zero margins the barcode spans (197,342)-(349,364).
            if (size > cell + pagenumber) {
                Rect dst = new Rect(left2, top, right2, top + barcode_height);
                canvas.drawBitmap(bitmap.get(cell + pagenumber), null, dst, null);
                String l2 = material_info.get(cell + pagenumber).getValue();
                if (l2.length() > 35) {
                    if(sp.getCompanyName()!=null) {
                        canvas.drawText(sp.getCompanyName(), left2, top - barcode_text - 14, paint);
                    }else {
                        canvas.drawText("", left2, top - barcode_text - 14, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(0, 35), left2, top - barcode_text - 7, paint);
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(35, l2.length()), left2, top - barcode_text, paint);
                } else {
                    if(sp.getCompanyName()!=null){
                        canvas.drawText(sp.getCompanyName(), left2, top - barcode_text - 7, paint);
                    }else{
                        canvas.drawText("", left2, top - barcode_text - 7, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue(), left2, top - barcode_text, paint);
                }
                canvas.drawText("MRP : `" + String.valueOf(material_info.get(cell + pagenumber).getMrp()) + "(Inclusive of all taxes.)", left2, top + barcode_text2, paint1);
                cell = cell + 1;
            }
            // Slot 11, row 4 column 3: with zero margins the barcode spans (379,342)-(531,364).
            // After this slot the top half of the page is full.
            if (size > cell + pagenumber) {
                Rect dst = new Rect(left3, top, right3, top + barcode_height);
                canvas.drawBitmap(bitmap.get(cell + pagenumber), null, dst, null);
                String l2 = material_info.get(cell + pagenumber).getValue();
                if (l2.length() > 35) {
                    if(sp.getCompanyName()!=null) {
                        canvas.drawText(sp.getCompanyName(), left3, top - barcode_text - 14, paint);
                    }else{
                        canvas.drawText("", left3, top - barcode_text - 14, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(0, 35), left3, top - barcode_text - 7, paint);
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(35, l2.length()), left3, top - barcode_text, paint);
                } else {
                    if(sp.getCompanyName()!=null){
                        canvas.drawText(sp.getCompanyName(), left3, top - barcode_text - 7, paint);
                    }else{
                        canvas.drawText("", left3, top - barcode_text - 7, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue(), left3, top - barcode_text, paint);
                }
                canvas.drawText("MRP : `" + String.valueOf(material_info.get(cell + pagenumber).getMrp()) + "(Inclusive of all taxes.)", left3, top + barcode_text2, paint1);
                cell = cell + 1;
            }
            //ROW-5
            top = cell_height + cell_height + cell_height + cell_height + sm.getRow().getRow5_top() + sm.getRow().getRow4_top() + sm.getRow().getRow3_top() + sm.getRow().getRow2_top() + sm.getRow().getRow1_top() + barcode_top;

                Log.e("top3", top + "/");
            // Slot 12, row 5 column 1. top is four pitches (408) plus the row 1–5 margins plus 36:
            // 444 with zero margins, giving a barcode at (15,444)-(167,466).
            if (size > cell + pagenumber) {
                Rect dst = new Rect(left1, top, right1, top + barcode_height);
                canvas.drawBitmap(bitmap.get(cell + pagenumber), null, dst, null);
                String l2 = material_info.get(cell + pagenumber).getValue();
                if (l2.length() > 35) {
                    if(sp.getCompanyName()!=null) {
                        canvas.drawText(sp.getCompanyName(), left1, top - barcode_text - 14, paint);
                    }else{
                        canvas.drawText("", left1, top - barcode_text - 14, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(0, 35), left1, top - barcode_text - 7, paint);
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(35, l2.length()), left1, top - barcode_text, paint);
                } else {
                    if(sp.getCompanyName()!=null){
                        canvas.drawText(sp.getCompanyName(), left1, top - barcode_text - 9, paint);
                    }else{
                        canvas.drawText("", left1, top - barcode_text - 9, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue(), left1, top - barcode_text, paint);
                }
                canvas.drawText("MRP : `" + String.valueOf(material_info.get(cell + pagenumber).getMrp()) + "(Inclusive of all taxes.)", left1, top + barcode_text2, paint1);
                cell = cell + 1;
            }
            // Slot 13, row 5 column 2: with zero margins the barcode spans (197,444)-(349,466) and
            // the MRP baseline is at 474.
            if (size > cell + pagenumber) {
                Rect dst = new Rect(left2, top, right2, top + barcode_height);
                canvas.drawBitmap(bitmap.get(cell + pagenumber), null, dst, null);
                String l2 = material_info.get(cell + pagenumber).getValue();
                if (l2.length() > 35) {
                    if(sp.getCompanyName()!=null) {
                        canvas.drawText(sp.getCompanyName(), left2, top - barcode_text - 14, paint);
                    }else{
                        canvas.drawText("", left2, top - barcode_text - 14, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(0, 35), left2, top - barcode_text - 7, paint);
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(35, l2.length()), left2, top - barcode_text, paint);
                } else {
                    if(sp.getCompanyName()!=null){
                        canvas.drawText(sp.getCompanyName(), left2, top - barcode_text - 7, paint);
                    }else{
                        canvas.drawText("", left2, top - barcode_text - 7, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue(), left2, top - barcode_text, paint);
                }
                canvas.drawText("MRP : `" + String.valueOf(material_info.get(cell + pagenumber).getMrp()) + "(Inclusive of all taxes.)", left2, top + barcode_text2, paint1);
                cell = cell + 1;
            }
            // Slot 14, row 5 column 3: with zero margins the barcode spans (379,444)-(531,466).
            if (size > cell + pagenumber) {
                Rect dst = new Rect(left3, top, right3, top + barcode_height);
                canvas.drawBitmap(bitmap.get(cell + pagenumber), null, dst, null);
                String l2 = material_info.get(cell + pagenumber).getValue();
                if (l2.length() > 35) {
                    if(sp.getCompanyName()!=null) {
                        canvas.drawText(sp.getCompanyName(), left3, top - barcode_text - 14, paint);
                    }else{
                        canvas.drawText("", left3, top - barcode_text - 14, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(0, 35), left3, top - barcode_text - 7, paint);
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(35, l2.length()), left3, top - barcode_text, paint);
                } else {
                    if(sp.getCompanyName()!=null){
                        canvas.drawText(sp.getCompanyName(), left3, top - barcode_text - 7, paint);
                    }else{
                        canvas.drawText("", left3, top - barcode_text - 7, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue(), left3, top - barcode_text, paint);
                }
                canvas.drawText("MRP : `" + String.valueOf(material_info.get(cell + pagenumber).getMrp()) + "(Inclusive of all taxes.)", left3, top + barcode_text2, paint1);
                cell = cell + 1;
            }
            //ROW-6
            top = cell_height + cell_height + cell_height + cell_height + cell_height + sm.getRow().getRow6_top() + sm.getRow().getRow5_top() + sm.getRow().getRow4_top() + sm.getRow().getRow3_top() + sm.getRow().getRow2_top() + sm.getRow().getRow1_top() + barcode_top;

                Log.e("top3", top + "/");
            // Slot 15, row 6 column 1. top is five pitches (510) plus the row 1–6 margins plus 36:
            // 546 with zero margins, giving a barcode at (15,546)-(167,568).
            if (size > cell + pagenumber) {
                Rect dst = new Rect(left1, top, right1, top + barcode_height);
                canvas.drawBitmap(bitmap.get(cell + pagenumber), null, dst, null);
                String l2 = material_info.get(cell + pagenumber).getValue();
                if (l2.length() > 35) {
                    if(sp.getCompanyName()!=null) {
                        canvas.drawText(sp.getCompanyName(), left1, top - barcode_text - 14, paint);
                    }else{
                        canvas.drawText("", left1, top - barcode_text - 14, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(0, 35), left1, top - barcode_text - 7, paint);
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(35, l2.length()), left1, top - barcode_text, paint);
                } else {
                    if(sp.getCompanyName()!=null){
                        canvas.drawText(sp.getCompanyName(), left1, top - barcode_text - 9, paint);
                    }else{
                        canvas.drawText("", left1, top - barcode_text - 9, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue(), left1, top - barcode_text, paint);
                }
                canvas.drawText("MRP : `" + String.valueOf(material_info.get(cell + pagenumber).getMrp()) + "(Inclusive of all taxes.)", left1, top + barcode_text2, paint1);
                cell = cell + 1;
            }
            // Slot 16, row 6 column 2: with zero margins the barcode spans (197,546)-(349,568).
            if (size > cell + pagenumber) {
                Rect dst = new Rect(left2, top, right2, top + barcode_height);
                canvas.drawBitmap(bitmap.get(cell + pagenumber), null, dst, null);
                String l2 = material_info.get(cell + pagenumber).getValue();
                if (l2.length() > 35) {
                    if(sp.getCompanyName()!=null) {
                        canvas.drawText(sp.getCompanyName(), left2, top - barcode_text - 14, paint);
                    }else{
                        canvas.drawText("", left2, top - barcode_text - 14, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(0, 35), left2, top - barcode_text - 7, paint);
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(35, l2.length()), left2, top - barcode_text, paint);
                } else {
                    if(sp.getCompanyName()!=null){
                        canvas.drawText(sp.getCompanyName(), left2, top - barcode_text - 7, paint);
                    }else{
                        canvas.drawText("", left2, top - barcode_text - 7, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue(), left2, top - barcode_text, paint);
                }
                canvas.drawText("MRP : `" + String.valueOf(material_info.get(cell + pagenumber).getMrp()) + "(Inclusive of all taxes.)", left2, top + barcode_text2, paint1);
                cell = cell + 1;
            }
            // Slot 17, row 6 column 3: with zero margins the barcode spans (379,546)-(531,568) and
            // the MRP baseline is at 576.
            if (size > cell + pagenumber) {
                Rect dst = new Rect(left3, top, right3, top + barcode_height);
                canvas.drawBitmap(bitmap.get(cell + pagenumber), null, dst, null);
                String l2 = material_info.get(cell + pagenumber).getValue();
                if (l2.length() > 35) {
                    if(sp.getCompanyName()!=null) {
                        canvas.drawText(sp.getCompanyName(), left3, top - barcode_text - 14, paint);
                    }else{
                        canvas.drawText("", left3, top - barcode_text - 14, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(0, 35), left3, top - barcode_text - 7, paint);
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(35, l2.length()), left3, top - barcode_text, paint);
                } else {
                    if(sp.getCompanyName()!=null){
                        canvas.drawText(sp.getCompanyName(), left3, top - barcode_text - 7, paint);
                    }else {
                        canvas.drawText("", left3, top - barcode_text - 7, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue(), left3, top - barcode_text, paint);
                }
                canvas.drawText("MRP : `" + String.valueOf(material_info.get(cell + pagenumber).getMrp()) + "(Inclusive of all taxes.)", left3, top + barcode_text2, paint1);
                cell = cell + 1;
            }
            //ROW-7
            top = cell_height + cell_height + cell_height + cell_height + cell_height + cell_height + sm.getRow().getRow7_top() + sm.getRow().getRow6_top() + sm.getRow().getRow5_top() + sm.getRow().getRow4_top() + sm.getRow().getRow3_top() + sm.getRow().getRow2_top() + sm.getRow().getRow1_top() + barcode_top;

                Log.e("top3", top + "/");

            // Slot 18, row 7 column 1. top is six pitches (612) plus the row 1–7 margins plus 36:
            // 648 with zero margins, giving a barcode at (15,648)-(167,670).
            if (size > cell + pagenumber) {
                Rect dst = new Rect(left1, top, right1, top + barcode_height);
                canvas.drawBitmap(bitmap.get(cell + pagenumber), null, dst, null);
                String l2 = material_info.get(cell + pagenumber).getValue();
                if (l2.length() > 35) {
                    if(sp.getCompanyName()!=null) {
                        canvas.drawText(sp.getCompanyName(), left1, top - barcode_text - 14, paint);
                    }else{
                        canvas.drawText("", left1, top - barcode_text - 14, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(0, 35), left1, top - barcode_text - 7, paint);
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(35, l2.length()), left1, top - barcode_text, paint);
                } else {
                    if(sp.getCompanyName()!=null){
                        canvas.drawText(sp.getCompanyName(), left1, top - barcode_text - 9, paint);
                    }else{
                        canvas.drawText("", left1, top - barcode_text - 9, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue(), left1, top - barcode_text, paint);
                }
                canvas.drawText("MRP : `" + String.valueOf(material_info.get(cell + pagenumber).getMrp()) + "(Inclusive of all taxes.)", left1, top + barcode_text2, paint1);
                cell = cell + 1;
            }
            // Slot 19, row 7 column 2: with zero margins the barcode spans (197,648)-(349,670).
            if (size > cell + pagenumber) {
                Rect dst = new Rect(left2, top, right2, top + barcode_height);
                canvas.drawBitmap(bitmap.get(cell + pagenumber), null, dst, null);
                String l2 = material_info.get(cell + pagenumber).getValue();
                if (l2.length() > 35) {
                    if(sp.getCompanyName()!=null) {
                        canvas.drawText(sp.getCompanyName(), left2, top - barcode_text - 14, paint);
                    }else{
                        canvas.drawText("", left2, top - barcode_text - 14, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(0, 35), left2, top - barcode_text - 7, paint);
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(35, l2.length()), left2, top - barcode_text, paint);
                } else {
                    if(sp.getCompanyName()!=null){
                        canvas.drawText(sp.getCompanyName(), left2, top - barcode_text - 7, paint);
                    }else{
                        canvas.drawText("", left2, top - barcode_text - 7, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue(), left2, top - barcode_text, paint);
                }
                canvas.drawText("MRP : `" + String.valueOf(material_info.get(cell + pagenumber).getMrp()) + "(Inclusive of all taxes.)", left2, top + barcode_text2, paint1);
                cell = cell + 1;
            }
            // Slot 20, row 7 column 3: with zero margins the barcode spans (379,648)-(531,670) and
            // the MRP baseline is at 678.
            if (size > cell + pagenumber) {
                Rect dst = new Rect(left3, top, right3, top + barcode_height);
                canvas.drawBitmap(bitmap.get(cell + pagenumber), null, dst, null);
                String l2 = material_info.get(cell + pagenumber).getValue();
                if (l2.length() > 35) {
                    if(sp.getCompanyName()!=null) {
                        canvas.drawText(sp.getCompanyName(), left3, top - barcode_text - 14, paint);
                    }else{
                        canvas.drawText("", left3, top - barcode_text - 14, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(0, 35), left3, top - barcode_text - 7, paint);
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(35, l2.length()), left3, top - barcode_text, paint);
                } else {
                    if(sp.getCompanyName()!=null){
                        canvas.drawText(sp.getCompanyName(), left3, top - barcode_text - 7, paint);
                    }else{
                        canvas.drawText("", left3, top - barcode_text - 7, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue(), left3, top - barcode_text, paint);
                }
                canvas.drawText("MRP : `" + String.valueOf(material_info.get(cell + pagenumber).getMrp()) + "(Inclusive of all taxes.)", left3, top + barcode_text2, paint1);
                cell = cell + 1;
            }
            //ROW-8
            top = cell_height + cell_height + cell_height + cell_height + cell_height + cell_height + cell_height + sm.getRow().getRow8_top() + sm.getRow().getRow7_top() + sm.getRow().getRow6_top() + sm.getRow().getRow5_top() + sm.getRow().getRow4_top() + sm.getRow().getRow3_top() + sm.getRow().getRow2_top() + sm.getRow().getRow1_top() + barcode_top;

                Log.e("top3", top + "/");

            // Slot 21, row 8 column 1. top is seven pitches (714) plus all eight row margins plus
            // 36: 750 with zero margins. The MRP baseline at 780 leaves 62 points before the
            // 842-point page edge, so the summed row margins can grow by about that much before
            // row 8's text falls off the page.
            if (size > cell + pagenumber) {
                Rect dst = new Rect(left1, top, right1, top + barcode_height);
                canvas.drawBitmap(bitmap.get(cell + pagenumber), null, dst, null);
                String l2 = material_info.get(cell + pagenumber).getValue();
                if (l2.length() > 35) {
                    if(sp.getCompanyName()!=null) {
                        canvas.drawText(sp.getCompanyName(), left1, top - barcode_text - 14, paint);
                    }else{
                        canvas.drawText("", left1, top - barcode_text - 14, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(0, 35), left1, top - barcode_text - 7, paint);
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(35, l2.length()), left1, top - barcode_text, paint);
                } else {
                    if(sp.getCompanyName()!=null){
                        canvas.drawText(sp.getCompanyName(), left1, top - barcode_text - 9, paint);
                    }else{
                        canvas.drawText("", left1, top - barcode_text - 9, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue(), left1, top - barcode_text, paint);
                }
                canvas.drawText("MRP : `" + String.valueOf(material_info.get(cell + pagenumber).getMrp()) + "(Inclusive of all taxes.)", left1, top + barcode_text2, paint1);
                cell = cell + 1;
            }
            // Slot 22, row 8 column 2: with zero margins the barcode spans (197,750)-(349,772).
            if (size > cell + pagenumber) {
                Rect dst = new Rect(left2, top, right2, top + barcode_height);
                canvas.drawBitmap(bitmap.get(cell + pagenumber), null, dst, null);
                String l2 = material_info.get(cell + pagenumber).getValue();
                if (l2.length() > 35) {
                    if(sp.getCompanyName()!=null) {
                        canvas.drawText(sp.getCompanyName(), left2, top - barcode_text - 14, paint);
                    }else {
                        canvas.drawText("", left2, top - barcode_text - 14, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(0, 35), left2, top - barcode_text - 7, paint);
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(35, l2.length()), left2, top - barcode_text, paint);
                } else {
                    if(sp.getCompanyName()!=null){
                        canvas.drawText(sp.getCompanyName(), left2, top - barcode_text - 7, paint);
                    }else{
                        canvas.drawText("", left2, top - barcode_text - 7, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue(), left2, top - barcode_text, paint);
                }
                canvas.drawText("MRP : `" + String.valueOf(material_info.get(cell + pagenumber).getMrp()) + "(Inclusive of all taxes.)", left2, top + barcode_text2, paint1);
                cell = cell + 1;
            }
            // Slot 23, the last one, row 8 column 3: with zero margins the barcode spans
            // (379,750)-(531,772).
            if (size > cell + pagenumber) {
                Rect dst = new Rect(left3, top, right3, top + barcode_height);
                canvas.drawBitmap(bitmap.get(cell + pagenumber), null, dst, null);
                String l2 = material_info.get(cell + pagenumber).getValue();
                if (l2.length() > 35) {
                    if(sp.getCompanyName()!=null) {
                        canvas.drawText(sp.getCompanyName(), left3, top - barcode_text - 14, paint);
                    }else {
                        canvas.drawText("", left3, top - barcode_text - 14, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(0, 35), left3, top - barcode_text - 7, paint);
                    canvas.drawText(material_info.get(cell + pagenumber).getValue().substring(35, l2.length()), left3, top - barcode_text, paint);
                } else {
                    if(sp.getCompanyName()!=null){
                        canvas.drawText(sp.getCompanyName(), left3, top - barcode_text - 7, paint);
                    }else {
                        canvas.drawText("", left3, top - barcode_text - 7, paint);
                    }
                    canvas.drawText(material_info.get(cell + pagenumber).getValue(), left3, top - barcode_text, paint);
                }
                canvas.drawText("MRP : `" + String.valueOf(material_info.get(cell + pagenumber).getMrp()) + "(Inclusive of all taxes.)", left3, top + barcode_text2, paint1);
                // This slot sets cell to 0 instead of incrementing it, so the next pass reads
                // again from pagenumber plus 0.
                cell = 0;
            }
        }

            // A page is always open at this point, because the first one starts before the loop.
            // With an empty bitmap list, a single blank page is finished and written.
            myPdfDocument.finishPage(myPage);

            // The file goes to the root of external storage and replaces any earlier Barcode.pdf.
            // If opening or writing fails, the exception is only printed and the print job below
            // still starts.
            String myFilePath = Environment.getExternalStorageDirectory() + "/Barcode.pdf";
            File myFile = new File(myFilePath);

            try {
                myPdfDocument.writeTo(new FileOutputStream(myFile));
            } catch (IOException e) {
                e.printStackTrace();
            }

            //open the PDF using print
            PrintManager printManager = (PrintManager) c.getSystemService(Context.PRINT_SERVICE);
            String jobName = c.getString(R.string.app_name) + " Document";
            // The media size is preset to ISO A4 so the dialog starts on the paper the 595 by 842
            // grid was laid out for.
            PrintAttributes printAttrs = new PrintAttributes.Builder().
                    setMediaSize(PrintAttributes.MediaSize.ISO_A4).
                    build();
            printManager.print(jobName , new MyPrintDocumentAdapter(c), printAttrs);

            myPdfDocument.close();
            myPdfDocument.close();
                // Clearing here empties the caller's bitmap list, because the field holds that
                // same list object.
                bitmap.clear();
            // The barcode screen is told once the PDF has been written and the print job handed
            // over.
            if(b!=null){
                b.pdf_generated();
            }
        }

    /**
     * A print-framework adapter for the single-label layout: one page per product, each drawn by
     * the outer drawPage. As a non-static inner class it uses the outer material_info, b,
     * pageInRange and drawPage directly.
     */
    public class MyPrintDocumentAdapter1 extends PrintDocumentAdapter {
        Context context;
        private int pageHeight;
        private int pageWidth;
        public PdfDocument myPdfDocument;
        private PrintAttributes printAttributes;
        /**
         * Fixed when printpdf creates the adapter. Later changes to material_info do not change
         * the page count, but onWrite still reads the list by index.
         */
        public int totalpages = material_info.size();
        struct_purchase_i p;

        public MyPrintDocumentAdapter1(Context context) {
            this.context = context;
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes,
                             PrintAttributes newAttributes,
                             CancellationSignal cancellationSignal,
                             LayoutResultCallback callback,
                             Bundle metadata) {

            // A new document is created on every layout pass. onWrite draws into it and then
            // closes it and sets it to null; a later write without a layout makes a new one.
            myPdfDocument = new PrintedPdfDocument(context, newAttributes);
            // The attributes are kept so that onWrite can build a new document when the previous
            // write has already closed and cleared it.
            printAttributes = newAttributes;

            // Every page is fixed at 99 by 99 points, whatever media the user picks. drawPage
            // sizes the barcode from the canvas, so it always lands in (5,55)-(89,89).
            pageHeight =
                    99;
            pageWidth =
                    99;

            // Cancellation is checked only after the new document has been created. A cancelled
            // layout reports back and stops without giving a page count.
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }

            // Page count equals the number of products. An empty product list fails the layout
            // with a message instead of producing a zero-page document.
            if (totalpages > 0) {
                PrintDocumentInfo.Builder builder = new PrintDocumentInfo
                        .Builder("print_output.pdf")
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .setPageCount(totalpages);

                PrintDocumentInfo info = builder.build();
                // Passing true tells the print framework the content may have changed, so it asks
                // for the pages to be written again.
                callback.onLayoutFinished(info, true);
            } else {
                callback.onLayoutFailed("Page count is zero.");
            }

        }

        /**
         * Page numbers in pageRanges are matched against product indices, so page i always shows
         * material_info.get(i), and pages outside the requested ranges are skipped.
         */
        @Override
        public void onWrite(final PageRange[] pageRanges,
                            final ParcelFileDescriptor destination,
                            final CancellationSignal cancellationSignal,
                            final WriteResultCallback callback) {

            // Only the pages the print system asked for are drawn. Cancellation is checked before a
            // page is started, and the document is closed before returning.
            if (myPdfDocument == null) {
                // This rebuilds the document when an earlier write or cancellation has closed it
                // and no new layout has run since.
                myPdfDocument = new PrintedPdfDocument(context, printAttributes);
            }
            for (int i = 0; i < totalpages; i++) {
                if (pageInRange(pageRanges, i)) {
                    // The page is numbered with the 0-based product index and uses the fixed
                    // 99-point size chosen in onLayout.
                    PdfDocument.PageInfo newPage = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i).create();
                    if (cancellationSignal.isCanceled()) {
                        // Pages already drawn in this pass are discarded along with the document,
                        // and onLayout or the null check above makes a fresh one next time.
                        callback.onWriteCancelled();
                        myPdfDocument.close();
                        myPdfDocument = null;
                        return;
                    }
                    PdfDocument.Page page = myPdfDocument.startPage(newPage);
                    drawPage(page, i, material_info.get(i));
                    myPdfDocument.finishPage(page);
                }
            }

            // The finished pages are written straight into the file descriptor the print system
            // supplied.
            try {
                myPdfDocument.writeTo(new FileOutputStream(
                        destination.getFileDescriptor()));
            } catch (IOException e) {
                // On failure the error text goes to the print system. The finally block still runs
                // before the return, closing and clearing the document.
                callback.onWriteFailed(e.toString());
                return;
            } finally {
                myPdfDocument.close();
                myPdfDocument = null;
            }
            // Success reports the same ranges that were requested, since exactly those pages were
            // drawn.
            callback.onWriteFinished(pageRanges);
            // The barcode screen is notified after every successful write. If the framework writes
            // more than once, it is notified more than once.
            if (b != null) {
                b.pdf_generated();
            }
        }
    }
}
