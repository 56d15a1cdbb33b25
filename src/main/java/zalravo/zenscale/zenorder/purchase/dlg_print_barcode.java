/*
 * Shows a two-tab dialog listing purchase items whose barcode labels are still pending and those
 * already printed. Checking a pending item queues one label per unit of its quantity in
 * materials_to_print. The print button either sends that queue through the Android print
 * framework, one small page per label, or turns it into bitmaps for create_barcode_pdf, depending
 * on the paper layout key in the current struct_margin. When output completes, pdf_generated moves
 * the checked items from pending_arr to pending_arr_selected, marks them printed and reopens a
 * fresh dialog over the same lists. The views that the click handlers touch are assigned only when
 * the pager builds its pages.
 */
package zalravo.zenscale.zenorder.purchase;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.barcode.dlg_select_printer;
import zalravo.zenscale.zenorder.barcode.struct_margin;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_print_barcode extends Dialog implements adp_barcodes_pending.ItemClickListener, i_dlg_print_barcode, adp_barcodes_printed.ItemLongClickListener {
    /**
     * Used for inflating views, showing toasts, reading assets and getting the print service.
     */
    Context con;
    adp_barcodes_pending abp;
    adp_barcodes_printed ad_print;
    EditText search_pending;
    EditText search_print;
    LinearLayout details;
    RecyclerView list_pending;
    RecyclerView list_printed;
    Button settings;
    /**
     * Filled by GenerateBarcode with one bitmap per queued label, in queue order, and passed whole
     * to create_barcode_pdf.
     */
    ArrayList<Bitmap> bitmap = new ArrayList<Bitmap>();
    /**
     * Holds one entry per checked item, whereas materials_to_print holds one entry per label.
     */
    ArrayList<struct_purchase_i> pending_arr_sel_temp = new ArrayList<struct_purchase_i>();
    /**
     * Backs the printed tab; the six-argument constructors carry it over from the previous dialog,
     * otherwise it starts empty.
     */
    ArrayList<struct_purchase_i> pending_arr_selected = new ArrayList<struct_purchase_i>();
    /**
     * Holds one entry per label: an item with quantity 3 appears three times as the same object.
     */
    ArrayList<struct_purchase_i> materials_to_print = new ArrayList<struct_purchase_i>();
    TextView ready_to_print;
    Button print;
    /**
     * Each constructor sets exactly one of p and pr; pdf_generated reopens the dialog with
     * whichever is non-null.
     */
    purchase p;
    purchase_return pr;
    /**
     * This is the caller's list object, so removals and additions here also change the caller's
     * list.
     */
    ArrayList<struct_purchase_i> pending_arr;
    /**
     * pos is the last tab index recorded by the page listener; page_no counts bitmaps produced by
     * GenerateBarcode.
     */
    int pos = 0, page_no = 0;
    struct_margin sm;
    struct_profile sp;
    /**
     * Read by the print adapter's onFinish to decide whether the job was cancelled.
     */
    PrintJob printJob;
    private ViewPager viewPager;
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Records the selected tab and refreshes that tab's list, so moves made from the other
            // tab show up.
            Log.e("xxx0999", position + "/");
            if (position == 0) {
                pos = position;
                abp.notifyDataSetChanged();
            } else {
                pos = position;
                ad_print.notifyDataSetChanged();
            }
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Opens for a purchase with an empty printed list, which the field initializer supplies.
     */
    public dlg_print_barcode(Context con, purchase p, ArrayList<struct_purchase_i> pending_arr, struct_margin sm, struct_profile sp) {
        super(con);
        this.con = con;
        this.p = p;
        this.pending_arr = pending_arr;
        this.sm = sm;
        this.sp = sp;
    }

    /**
     * Used by pdf_generated to reopen for a purchase with the printed list carried over.
     */
    public dlg_print_barcode(Context con, purchase p, ArrayList<struct_purchase_i> pending_arr, struct_margin sm, ArrayList<struct_purchase_i> pending_arr_selected, struct_profile sp) {
        super(con);
        this.con = con;
        this.p = p;
        this.pending_arr = pending_arr;
        this.sm = sm;
        this.pending_arr_selected = pending_arr_selected;
        this.sp = sp;
    }

    /**
     * Opens for a purchase return with an empty printed list.
     */
    public dlg_print_barcode(Context con, purchase_return pr, ArrayList<struct_purchase_i> pending_arr, struct_margin sm, struct_profile sp) {
        super(con);
        this.con = con;
        this.pr = pr;
        this.pending_arr = pending_arr;
        this.sm = sm;
        this.sp = sp;
    }

    /**
     * Used by pdf_generated to reopen for a purchase return with the printed list carried over.
     */
    public dlg_print_barcode(Context con, purchase_return pr, ArrayList<struct_purchase_i> pending_arr, struct_margin sm, ArrayList<struct_purchase_i> pending_arr_selected, struct_profile sp) {
        super(con);
        this.con = con;
        this.pr = pr;
        this.pending_arr = pending_arr;
        this.sm = sm;
        this.pending_arr_selected = pending_arr_selected;
        this.sp = sp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_print_barcode);
        settings = (Button) findViewById(R.id.settings);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The printer dialog receives this dialog as its callback; the chosen margins
                // arrive through active_printer_fetched.
                new dlg_select_printer(con, dlg_print_barcode.this).show();
            }
        });
        // This local p hides the purchase field p for the rest of onCreate; copyFrom keeps the
        // other window attributes while only width and height change.
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        Window w = getWindow();
        p.copyFrom(w.getAttributes());
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w.setAttributes(p);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(con);
        // The adapter builds both tab pages, and in doing so assigns abp, ad_print,
        // ready_to_print, details and the list views.
        viewPager.setAdapter(myViewPagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        // The tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);


    }


    @Override
    public void onItemClick(View v, int pos_item, boolean isChecked) {
        struct_purchase_i item = abp.getItem(pos_item);
        // Clicks take effect only while the recorded tab is the pending one.
        if (pos == 0) {
            if (isChecked) {
                pending_arr_sel_temp.add(item);
                // Adds one queue entry per unit of quantity; an item with quantity 3 adds three
                // entries.
                for (int i = 0; i < item.getQty(); i++) {
                    materials_to_print.add(item);
                }
                // With 24 labels per sheet, 30 queued labels give 1 full page, 6 on the last and
                // 18 empty; these figures feed only the log line.
                int full_pages = materials_to_print.size() / 24;
                int last_page = materials_to_print.size() % 24;
                int empty_stickers = 24 - last_page;
                Log.e("print", materials_to_print.size() + "/" + last_page + "/" + empty_stickers);
                ready_to_print.setText(String.valueOf(materials_to_print.size()));
            } else {
                ArrayList<struct_purchase_i> temp = new ArrayList<struct_purchase_i>();
                // Iterating a copy lets entries be removed from materials_to_print without a
                // ConcurrentModificationException.
                temp.addAll(materials_to_print);
                for (struct_purchase_i i : temp) {
                    Log.e("print", materials_to_print.size() + "/" + i.getId() + "/" + item.getId() + "/" + i.getPrice() + "/" + item.getPrice() + "/" + i.getSp() + "/" + item.getSp() + "/" + i.getMrp() + "/" + item.getMrp() + "/");
                    // An entry matches only when id, price, sp and mrp all agree, so the same
                    // product at another price stays queued.
                    if (i.getId() == item.getId() && i.getPrice() == item.getPrice() && i.getSp() == item.getSp() && i.getMrp() == item.getMrp()) {
                        materials_to_print.remove(i);
                    }
                }
                for (struct_purchase_i i : new ArrayList<struct_purchase_i>(pending_arr_sel_temp)) {
                    if (i.getId() == item.getId() && i.getPrice() == item.getPrice() && i.getSp() == item.getSp() && i.getMrp() == item.getMrp()) {
                        pending_arr_sel_temp.remove(i);
                    }
                }
                int full_pages = materials_to_print.size() / 24;
                int last_page = materials_to_print.size() % 24;
                int empty_stickers = 24 - last_page;
                ready_to_print.setText(String.valueOf(materials_to_print.size()));
            }
            // The details panel with the count and print button is shown only while at least one
            // label is queued.
            if (materials_to_print.size() > 0) {
                details.setVisibility(View.VISIBLE);
            } else {
                details.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void pdf_generated() {
        // Called once output is produced: it empties the queue, moves the checked items to the
        // printed list and rebuilds the dialog.
        materials_to_print.clear();
        ArrayList<struct_purchase_i> temp = new ArrayList<struct_purchase_i>();
        // Iterating a copy of pending_arr allows removal from the original inside the nested loop.
        temp.addAll(pending_arr);
        for (struct_purchase_i selected : pending_arr_sel_temp) {
            for (struct_purchase_i i : temp) {
                // Every pending row that matches a checked item on all four fields is removed, not
                // just the first one.
                if (i.getId() == selected.getId() && i.getPrice() == selected.getPrice() && i.getSp() == selected.getSp() && i.getMrp() == selected.getMrp()) {
                    pending_arr.remove(i);
                }
            }
        }
        Log.e("print", pending_arr.size() + "/");
        pending_arr_selected.addAll(pending_arr_sel_temp);
        ad_print.notifyDataSetChanged();
        ready_to_print.setText("0");
        // The loop variable hides the field pos; it marks every printed entry, including ones
        // carried over from earlier runs.
        for (struct_purchase_i pos : pending_arr_selected) {
            pos.setIs_printed(true);
        }
        if (p != null) {
            // The new dialog is built from the updated shared lists, and this one is then
            // dismissed.
            new dlg_print_barcode(con, p, pending_arr, sm, pending_arr_selected, sp).show();
        }
        if (pr != null) {
            new dlg_print_barcode(con, pr, pending_arr, sm, pending_arr_selected, sp).show();
        }

        dismiss();
    }

    @Override
    public void active_printer_fetched(struct_margin sm) {
        // These margins decide the print path in print_barcode and are passed on to
        // create_barcode_pdf.
        this.sm = sm;
    }

    @Override
    public void qty_edited(struct_purchase_i i) {
        // The edited item carries its own index into pending_arr, and it replaces the row at that
        // index.
        pending_arr.set(i.getEdit_position(), i);
        abp.notifyDataSetChanged();
        ArrayList<struct_purchase_i> temp = new ArrayList<struct_purchase_i>();
        temp.addAll(materials_to_print);
        boolean changed = false;
        for (struct_purchase_i p : temp) {
            Log.e("print", materials_to_print.size() + "/" + p.getId() + "/" + i.getId() + "/" + p.getPrice() + "/" + i.getPrice() + "/" + p.getSp() + "/" + i.getSp() + "/" + p.getMrp() + "/" + i.getMrp() + "/");
            // Drops every queued label for the edited item so the queue can be rebuilt at the new
            // quantity.
            if (p.getId() == i.getId() && p.getPrice() == i.getPrice() && p.getSp() == i.getSp() && p.getMrp() == i.getMrp()) {
                materials_to_print.remove(p);
            }
        }
        changed = false;
        for (struct_purchase_i p : new ArrayList<struct_purchase_i>(pending_arr_sel_temp)) {
            if (p.getId() == i.getId() && p.getPrice() == i.getPrice() && p.getSp() == i.getSp() && p.getMrp() == i.getMrp()) {
                pending_arr_sel_temp.remove(p);
                changed = true;
            }
        }
        // The queue is rebuilt only if the item was checked; going from quantity 2 to 5 turns its
        // 2 labels into 5.
        if (changed) {
            pending_arr_sel_temp.add(i);
            for (int in = 0; in < i.getQty(); in++) {
                materials_to_print.add(i);
            }
            ready_to_print.setText(String.valueOf(materials_to_print.size()));
        }
    }

    @Override
    public boolean onItemLongClicked(final int pos) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        struct_purchase_i p = pending_arr_selected.get(pos);
                        pending_arr.add(p);
                        abp.notifyDataSetChanged();
                        pending_arr_selected.remove(pos);
                        ad_print.notifyDataSetChanged();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        dialog.cancel();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(con);
        builder.setMessage("Do you want to move this Item to pending ?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
        return true;
    }

    /**
     * Layout key "1" prints through the system print framework; any other key shows a summary and
     * then builds a PDF through create_barcode_pdf.
     */
    public void print_barcode() {

        if (sm.getPaper_layout().getKey().equals("1")) {
            printpdf();
        } else {

            android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(con);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dlg_print, null);
            TextView txt1 = (TextView) dialogView.findViewById(R.id.txt1);
            TextView txt2 = (TextView) dialogView.findViewById(R.id.txt2);
            TextView txt3 = (TextView) dialogView.findViewById(R.id.txt3);
            Button continue_bt = (Button) dialogView.findViewById(R.id.continue1);
            // This local button hides the print field for the rest of this method.
            Button print = (Button) dialogView.findViewById(R.id.print);
            dialogBuilder.setView(dialogView);

            final android.support.v7.app.AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            int full_pages = materials_to_print.size() / 24;
            int last_page = materials_to_print.size() % 24;
            // 30 labels leave 6 on the last sheet and 18 blank; an exact multiple such as 48 gives
            // 0 on the last sheet, so 24 is shown.
            int empty_stickers = 24 - last_page;
            txt1.setText("Barcodes ready to Print: " + materials_to_print.size());
            txt2.setText("On the last page you have left with " + empty_stickers + " blank stickers.");
            alertDialog.show();

            continue_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One bitmap is generated per queued label, in the same order as
                    // materials_to_print.
                    for (struct_purchase_i bar : materials_to_print) {
                        GenerateBarcode(bar);
                    }
                    Log.e("bitmap", bitmap.size() + "/");
                    create_barcode_pdf cbp = new create_barcode_pdf(con, bitmap, materials_to_print, dlg_print_barcode.this, sm, sp);
                    cbp.createPdf_purchase();

                    alertDialog.dismiss();
                }
            });
        }
    }

    private void printpdf() {
        PrintManager printManager = (PrintManager) con.getSystemService(Context.PRINT_SERVICE);
        // The job name is the app name followed by " Document".
        String jobName = con.getString(R.string.app_name) + " Document";

        // The adapter fixes its page count when it is created here; null attributes let the print
        // framework choose its defaults.
        printJob = printManager.print(jobName, new MyPrintDocumentAdapter1(con), null);
    }

    private boolean pageInRange(PageRange[] pageRanges, int page) {
        // Both ends of a range are inclusive, so range 0..2 includes page 2; an empty array
        // matches no page.
        for (int i = 0; i < pageRanges.length; i++) {
            if ((page >= pageRanges[i].getStart()) &&
                    (page <= pageRanges[i].getEnd()))
                return true;
        }
        return false;
    }

    private void drawPage(PdfDocument.Page page,
                          int pagenumber, struct_purchase_i p) {
        // Draws one label: company and item name in small text, MRP and SP lines, then the barcode
        // below them.
        Canvas canvas = page.getCanvas();

        //units are in points (1/72 of an inch)
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        utils formatter = new utils();
        paint.setTextSize(8);

        Typeface myfont = Typeface.createFromAsset(con.getAssets(), "LondonTwo.ttf");
        paint.setTypeface(myfont);
        canvas.drawText(
                sp.getCompanyName(), 5,
                15, paint);
        canvas.drawText(
                p.getName(), 5,
                25, paint);

        Typeface myfont2 = Typeface.createFromAsset(con.getAssets(), "Rupee_Foradian.ttf");
        paint.setTypeface(myfont2);
        // Each price label is drawn at size 8, and its value follows at size 10 with the x offset
        // chosen to clear the label text.
        canvas.drawText("MRP : `", 5,
                38, paint);
        paint.setTextSize(10);
        canvas.drawText(String.valueOf(formatter.get_currency_format(p.getMrp())), 43,
                38, paint);
        paint.setTextSize(8);
        canvas.drawText("SP : `", 5,
                50, paint);
        paint.setTextSize(10);
        canvas.drawText(String.valueOf(formatter.get_currency_format(p.getSp())), 35,
                50, paint);


        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        // The barcode encodes the item id as decimal text in Code 128.
        String bar = String.valueOf(p.getId());


        try {
            // The matrix is 180 wide and 50 high, the same area the loop below reads.
            BitMatrix bitMatrix = multiFormatWriter.encode(bar, BarcodeFormat.CODE_128, 180, 50);
            Bitmap bitmap_bar = Bitmap.createBitmap(180, 50, Bitmap.Config.ARGB_8888);
            // Copies the matrix into a bitmap one pixel at a time, black for set modules and white
            // otherwise.
            for (int x = 0; x < 180; x++) {
                for (int y = 0; y < 50; y++) {
                    bitmap_bar.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }

            // On the 99 by 99 page this rectangle is 5..89 across and 55..89 down, so the 180 by
            // 50 bitmap is scaled into 84 by 34 points.
            canvas.drawBitmap(bitmap_bar, null, new RectF(5, 55, canvas.getWidth() - 10, canvas.getHeight() - 10), null);
        } catch (WriterException e) {
            // If encoding fails, the page keeps its text and has no barcode.
            e.printStackTrace();
        }

    }

    private void GenerateBarcode(struct_purchase_i purchase) {

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            // Requests a 90 by 90 Code 128 matrix of the item id; BarcodeEncoder then turns it
            // into a bitmap.
            BitMatrix bitMatrix = multiFormatWriter.encode(String.valueOf(purchase.getId()), BarcodeFormat.CODE_128, 90, 90);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap1 = barcodeEncoder.createBitmap(bitMatrix);
            bitmap.add(bitmap1);
            page_no++;
        } catch (WriterException e) {
            // A failed item adds no bitmap and does not advance page_no, leaving the bitmap list
            // shorter than the queue.
            e.printStackTrace();
        }
    }

    /**
     * Serves one page per queued label to the print framework, drawing page i from
     * materials_to_print entry i.
     */
    public class MyPrintDocumentAdapter1 extends PrintDocumentAdapter {

        Context context;
        struct_purchase_i p;
        /**
         * Set once when the adapter is created, from the queue size at that moment.
         */
        public int totalpages = materials_to_print.size();

        private int pageHeight;
        private int pageWidth;
        public PdfDocument myPdfDocument;
        private PrintAttributes printAttributes;
        /**
         * Set only after a write finishes successfully, and read by onFinish.
         */
        private boolean written;

        public MyPrintDocumentAdapter1(Context context) {
            this.context = context;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes,
                             PrintAttributes newAttributes,
                             CancellationSignal cancellationSignal,
                             LayoutResultCallback callback,
                             Bundle metadata) {
            // A new document is made on every layout pass, and the attributes are saved so onWrite
            // can rebuild it after an earlier write closed it.
            myPdfDocument = new PrintedPdfDocument(context, newAttributes);
            printAttributes = newAttributes;

            // The pages are fixed at 99 by 99 points (1.375 inches square), whatever paper the
            // attributes name.
            pageHeight = 99;
            pageWidth = 99;
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            if (totalpages > 0) {
                PrintDocumentInfo.Builder builder = new PrintDocumentInfo
                        .Builder("print_output.pdf")
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .setPageCount(totalpages);
                PrintDocumentInfo info = builder.build();
                // Passing true reports the layout as changed, so the framework requests a new
                // write.
                callback.onLayoutFinished(info, true);
            } else {
                // With nothing queued the layout fails, and no write follows.
                callback.onLayoutFailed("Page count is zero.");
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs once the print dialog closes after a successful write that was not cancelled;
            // it moves the selected items to printed and replaces this dialog with a fresh one.
            // print() may hand back no job (the app's print stand-in does) while still running
            // the adapter, so only a job known to be cancelled holds the items back.
            if (written && (printJob == null || !printJob.isCancelled())) {
                pdf_generated();
            }
        }

        @Override
        public void onWrite(final PageRange[] pageRanges,
                            final ParcelFileDescriptor destination,
                            final CancellationSignal cancellationSignal,
                            final WriteResultCallback callback) {
            // The document is null when a previous write closed it, so it is rebuilt from the last
            // layout attributes.
            if (myPdfDocument == null) {
                myPdfDocument = new PrintedPdfDocument(context, printAttributes);
            }
            for (int i = 0; i < totalpages; i++) {
                // Only pages in the requested ranges are drawn; the page index also indexes the
                // queue.
                if (pageInRange(pageRanges, i)) {
                    PdfDocument.PageInfo newPage = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i).create();
                    // Cancellation is checked before the page is started, so no page is open on close.
                    if (cancellationSignal.isCanceled()) {
                        callback.onWriteCancelled();
                        myPdfDocument.close();
                        myPdfDocument = null;
                        return;
                    }
                    PdfDocument.Page page = myPdfDocument.startPage(newPage);
                    drawPage(page, i, materials_to_print.get(i));
                    myPdfDocument.finishPage(page);

                }
            }
            // The document is closed and cleared in finally, so a failed write also frees it; the
            // next write starts a new one.
            try {
                myPdfDocument.writeTo(new FileOutputStream(
                        destination.getFileDescriptor()));
            } catch (IOException e) {
                callback.onWriteFailed(e.toString());
                return;
            } finally {
                myPdfDocument.close();
                myPdfDocument = null;
            }
            // written is set only on this path, so a failed or cancelled write leaves the items
            // pending when onFinish runs.
            callback.onWriteFinished(pageRanges);
            written = true;
        }


    }

    /**
     * Builds the two tab pages on demand and wires their views into the dialog's fields.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        Context mContext;

        public MyViewPagerAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            View layout = null;
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Page 0 is the pending list: it binds the count, print button and details panel, and
            // keeps the panel hidden until a label is queued.
            if (position == 0) {
                layout = inflater.inflate(R.layout.barcodes_pending, collection, false);
                collection.addView(layout);
                list_pending = (RecyclerView) layout.findViewById(R.id.list);
                list_pending.setLayoutManager(new LinearLayoutManager(con));
                RecyclerView.ItemDecoration dec = new DividerItemDecoration(con, LinearLayoutManager.VERTICAL);
                list_pending.addItemDecoration(dec);
                search_pending = (EditText) layout.findViewById(R.id.search);
                ready_to_print = (TextView) layout.findViewById(R.id.ready);
                print = (Button) layout.findViewById(R.id.print);
                details = (LinearLayout) layout.findViewById(R.id.details);
                details.setVisibility(View.GONE);
                // The adapter gets this dialog both as a constructor argument and as its click
                // listener.
                abp = new adp_barcodes_pending(con, pending_arr, dlg_print_barcode.this);
                list_pending.setAdapter(abp);
                abp.setClickListener(dlg_print_barcode.this);
                search_pending.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Collects, case-insensitively, the names that contain the typed text,
                        // skipping names shorter than the text.
                        int textLength = charSequence.length();
                        ArrayList<struct_purchase_i> tempArrayList_sale = new ArrayList<>();
                        for (struct_purchase_i c : pending_arr) {
                            if (textLength <= c.getName().length()) {
                                if (c.getName().toLowerCase().contains(charSequence.toString().
                                        toLowerCase())) {
                                    tempArrayList_sale.add(c);
                                }
                            }
                        }
                        // A new adapter over pending_arr replaces the old one on every keystroke
                        // and is wired the same way as the first.
                        abp = new adp_barcodes_pending(con, pending_arr, dlg_print_barcode.this);
                        list_pending.setAdapter(abp);
                        abp.setClickListener(dlg_print_barcode.this);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                print.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty queue shows a toast instead of printing.
                        if (materials_to_print.size() <= 0) {
                            Toast.makeText(con, "Please select materials to generate barcodes", Toast.LENGTH_SHORT).show();
                        } else {
                            print_barcode();
                        }
                    }
                });
            } else if (position == 1) {
                // Page 1 is the printed list; long-pressing a row offers to move it back to
                // pending.
                layout = inflater.inflate(R.layout.dlg_printed_barcode, collection, false);
                collection.addView(layout);
                list_printed = (RecyclerView) layout.findViewById(R.id.list);
                list_printed.setLayoutManager(new LinearLayoutManager(con));
                RecyclerView.ItemDecoration dec = new DividerItemDecoration(con, LinearLayoutManager.VERTICAL);
                list_printed.addItemDecoration(dec);
                search_print = (EditText) layout.findViewById(R.id.search);
                ad_print = new adp_barcodes_printed(con, pending_arr_selected);
                list_printed.setAdapter(ad_print);
                ad_print.setLongClickListener(dlg_print_barcode.this);
                search_print.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        int textLength = charSequence.length();
                        ArrayList<struct_purchase_i> tempArrayList_sale = new ArrayList<>();
                        for (struct_purchase_i c : pending_arr_selected) {
                            if (textLength <= c.getName().length()) {
                                if (c.getName().toLowerCase().contains(charSequence.toString().
                                        toLowerCase())) {
                                    tempArrayList_sale.add(c);
                                }
                            }
                        }
                        // As on the pending tab, each keystroke installs a fresh adapter over
                        // pending_arr_selected with the same long-click listener.
                        ad_print = new adp_barcodes_printed(con, pending_arr_selected);
                        list_printed.setAdapter(ad_print);
                        ad_print.setLongClickListener(dlg_print_barcode.this);

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            }
            // The page view is its own key, which is why isViewFromObject compares by identity.
            return layout;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions other than 0 and 1 get a null title.
            CharSequence title = null;
            switch (position) {
                case 0:
                    title = constants.const_barcodes_pending;
                    break;
                case 1:
                    title = constants.const_barcodes_printed;
                    break;
            }
            return title;
        }

    }
}
