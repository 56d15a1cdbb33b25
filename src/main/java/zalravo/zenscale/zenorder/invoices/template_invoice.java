/*
 * Draws a sales or sale-return invoice as a single narrow PDF page on an Android Canvas and then
 * prints, shares or hands the file back to its caller. createPDf first estimates the page height
 * from the item list, because the page size is fixed once the page starts. It then draws the
 * header, one block of lines per item, and the totals and footer, all on the shared canvas field.
 * It writes the file to external storage and acts on it according to constants.const_pdf_source.
 * Every drawing helper assumes createPDf has already set canvas, paint and printSettings.
 */
package zalravo.zenscale.zenorder.invoices;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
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
import zalravo.zenscale.zenorder.booking.sale_return;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.booking.struct_tax_entries;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.setting.struct_printing;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class template_invoice {

    /**
     * Content URI for the written PDF, set from FileProvider only after the file is written and
     * found on disk.
     */
    Uri pdfuri;
    Context context;
    /**
     * Each constructor sets only one of booking and saleReturn and leaves the other null; the
     * email branch of createPDf notifies whichever one is set.
     */
    booking booking;
    sale_return saleReturn;
    /**
     * Body text size used by most lines; some header details use size 4 and the footer title uses
     * 10.
     */
    float text_size=6;
    /**
     * Assigned in createPDf and then read by draw_lines and draw_lines_total, so those two need
     * createPDf to have run first.
     */
    Paint paint;
    /**
     * Canvas of the single PDF page, assigned in createPDf before any helper draws; each helper
     * dereferences it without a check.
     */
    Canvas canvas;
    String bill;
    /**
     * Bottom y used by draw_lines; y_total_end below is the bottom y used by draw_lines_total.
     */
    int y_end=735;
    float y_total_end=610;
    /**
     * Left and right x bounds for the dashed separators and the vertical rules.
     */
    float xstart=5,xend=216;
    /**
     * x positions of the item index, the id and name text, the quantity and the price column used
     * by the rule helpers.
     */
    float leftColumnX=13,indexColumnX=5,quantityColumnX=95,priceColumnX=120;
    /**
     * Kept as a field so total_default can pass it on to footer_default without a parameter.
     */
    struct_printing printSettings;
    /**
     * Recomputed from scratch on each createPDf call.
     */
    int page_height=0;
    /**
     * Right-aligned amounts end at canvas width minus 5; on the 163-wide page that is x = 158.
     */
    int price_right_margin=5;
    struct_booking_i bookingItem=new struct_booking_i();
    /**
     * Loaded from default shared preferences in createPDf; when true, item rows show the base
     * price instead of the price.
     */
    private boolean inclusive_tax=false;

    BluetoothAdapter b_adapter;
    protected static final String TAG = "TAG";
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;


  /**
   * Builds an invoice for a booking; in email mode, booking.file_generated receives the PDF URI
   * and file.
   */
  public template_invoice(Context context, booking booking) {

      this.context=context;

      this.booking=booking;

  }
    /**
     * Builds an invoice for a sale return; in email mode, saleReturn.file_generated receives the
     * PDF URI and file.
     */
    public template_invoice(Context context, sale_return booking) {

        this.context=context;

        this.saleReturn=booking;

    }
    // returns the text repeated len + 1 times
    public String place_holder(String text, int len) {
      // The result starts as one copy and the loop appends len more; for example, ("-", 2) gives
      // "---", and len 0 or less gives the text once.
      String result=text;
      for(int i=0;i<len;i++)
      {
          result=result+text;
      }
      return result;
    }

    /**
     * Right-pads with spaces when shorter than len, or keeps the first len-2 characters plus "..."
     * when longer; for example, "ABCDEFGHIJKL" with len 10 becomes "ABCDEFGH...".
     */
    public String mask(String text, int len) {
      if(text.length()<len)
      {
          int diff=len-text.length();
          for(int i=0;i<diff;i++)
          {
              text=text+" ";
          }
      }else if(text.length()>len)
      {
          text=text.substring(0,len-2)+"...";
      }
       return text;
    }

    /**
     * Builds and dispatches the PDF in one call, in this order: size the page, start it, draw the
     * header, draw the item rows, draw the totals and footer, finish the page, write the file and
     * route it. The per-item y steps in the drawing loop must stay in step with the height
     * estimate above it, or content will fall off the page.
     */
    public void createPDf(struct_printing printSettings, struct_profile profile_struct, struct_booking_h struct_booking, ArrayList<struct_booking_i> lists) {

          PdfDocument  pdfDocument = new PdfDocument();
          paint = new Paint();
        paint.setColor(Color.BLACK);
        this.printSettings=printSettings;

        // Page height is estimated before drawing because a PdfDocument page size is fixed once
        // startPage is called. The estimate is 100 for the header, the item lines counted below
        // and 50 for the totals and footer.
        page_height=100;

        // Each item adds 11 for the id line, 8 for the name line, 8 for the Total line, 8 if it has
        // a discount and 8 for each IGST, CGST or SGST entry. For example, one item with no
        // discount and no tax gives 100 + 27 + 50 = 177.
        for(int i=0;i<lists.size();i++)
        {
            page_height+=11;
            page_height+=8;
            if(lists.get(i).getDiscount_value()!=0)
            {
                page_height+=8;
            }
            if(lists.get(i).getTax()!=0&&lists.get(i).getTax_entries()!=null)
            {
                for (struct_tax_entries tax : lists.get(i).getTax_entries())
                {
                    if(tax.getType().equals("IGST")||tax.getType().equals("CGST")||tax.getType().equals("SGST"))
                    {
                        page_height+=8;
                    }
                }
            }
            page_height+=8;
            Log.d("page_height", "createPDf:page_height  "+page_height);
        }
        // Read before the row loop so that every row uses the same price choice; the preference
        // defaults to false when unset.
        inclusive_tax=   PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean(context.getResources().getString(R.string.key_sales_inclusive_tax),false) ;

        // For example, two plain items with no discount or tax give 100 + 27 + 27 + 50 = 204.
        page_height+=50;
        // The page is 163 units wide and numbered 1; the width is also what canvas.getWidth()
        // returns for every right-aligned amount.
        PdfDocument.PageInfo  pageInfo= new PdfDocument.PageInfo.Builder(163, page_height, 1).create();
        PdfDocument.Page   myPage = pdfDocument.startPage(pageInfo);
         canvas = myPage.getCanvas();
        // The header is drawn first at fixed y positions that end at 80, above the dashed
        // separator drawn at 84.
        header_default(printSettings, profile_struct, struct_booking);
        Paint mypaint = new Paint();
        mypaint.setColor(Color.BLACK);
        Paint f_paint = new Paint();
        f_paint.setColor(Color.BLACK);
        f_paint.setStyle(Paint.Style.STROKE);
        // Dash pattern of 2 units drawn and 2 units skipped, used for every separator.
        f_paint.setPathEffect(new DashPathEffect(new float[]{2, 2, 2, 2}, 0));
        canvas.drawLine(xstart,84,xend,84, f_paint);
        // Starts at 80 so that the first +11 places item 1 at y = 91, just below the separator at
        // 84.
        float y=86-6;
        for (int i = 0; i < lists.size(); i++) {
            y = y + 11;
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setTextSize(text_size);
            paint.setTypeface(Typeface.MONOSPACE);
            // The row index shown is 1-based.
            canvas.drawText(String.valueOf(i + 1), indexColumnX, y, paint);
            paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setTextSize(text_size);
            paint.setTypeface(Typeface.MONOSPACE);
            canvas.drawText(String.valueOf(lists.get(i).getQty()), quantityColumnX, y, paint);
            paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setTextSize(text_size);
            paint.setTypeface(Typeface.MONOSPACE);
            paint.setTextAlign(Paint.Align.RIGHT);
            // With inclusive tax on, the base price is shown only when it is positive; otherwise
            // the code falls back to the price, so a zero base price never prints.
            if(inclusive_tax)
            {
                if(lists.get(i).getBase_price()>0)
                {
                    canvas.drawText(String.valueOf(new utils().get_currency_format_new(lists.get(i).getBase_price())), (float) canvas.getWidth()-price_right_margin, y, paint);
                }else {
                    canvas.drawText(String.valueOf(new utils().get_currency_format_new(lists.get(i).getPrice())),(float) canvas.getWidth()-price_right_margin, y, paint);
                }
            }else {
                canvas.drawText(String.valueOf(new utils().get_currency_format_new(lists.get(i).getPrice())), (float) canvas.getWidth()-price_right_margin, y, paint);
            }


          // Ids longer than 16 characters are cut to 15 plus ".."; for example, a 20-character id
          // prints as its first 15 characters, upper-cased, then "..". An id of exactly 16 prints
          // in full.
          if(lists.get(i).getId().length()>16)
          {
              String id=lists.get(i).getId().substring(0,15);
              Paint mtpaint = new Paint();
              mtpaint.setColor(Color.BLACK);
              mtpaint.setTextSize(text_size);
              mtpaint.setTypeface(Typeface.MONOSPACE);
              canvas.drawText((id.toUpperCase())+"..", leftColumnX, y, mtpaint);
          }else {
              Paint mtpaint = new Paint();
              mtpaint.setColor(Color.BLACK);
              mtpaint.setTextSize(text_size);
              mtpaint.setTypeface(Typeface.MONOSPACE);
              canvas.drawText(lists.get(i).getId().toUpperCase(), leftColumnX, y, mtpaint);
          }
          // Both branches advance y by 8 before drawing, matching the 8 counted for the name line
          // in the height estimate; names use the same 16/15 truncation rule as ids.
          if(lists.get(i).getName().length()>16)
          {
              y = y + 8;
              String name=lists.get(i).getName().substring(0,15);
              Paint mtpaint = new Paint();
              mtpaint.setColor(Color.BLACK);
              mtpaint.setTextSize(text_size);
              mtpaint.setTypeface(Typeface.MONOSPACE);
              canvas.drawText((name.toUpperCase())+"..", leftColumnX, y, mtpaint);
          }else {
              y = y + 8;
              Paint mtpaint = new Paint();
              mtpaint.setColor(Color.BLACK);
              mtpaint.setTextSize(text_size);
              mtpaint.setTypeface(Typeface.MONOSPACE);
              canvas.drawText(lists.get(i).getName().toUpperCase(), leftColumnX, y, mtpaint);
          }

            lists.get(i).getId();
            // The discount line is added only for a non-zero discount, matching the conditional +8
            // in the estimate; its value is printed with String.valueOf, not the currency
            // formatter.
            if (lists.get(i).getDiscount_value() != 0) {
                y = y + 8;
                Paint mtpsaint = new Paint();
                mtpsaint.setColor(Color.BLACK);
                mtpsaint.setTextSize(text_size);
                mtpsaint.setTypeface(Typeface.MONOSPACE);
                canvas.drawText("Discount", leftColumnX, y, mtpsaint);
                paint = new Paint();
                paint.setColor(Color.BLACK);
                paint.setTextSize(text_size);
                paint.setTypeface(Typeface.MONOSPACE);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(String.valueOf((lists.get(i).getDiscount_value())), (float) canvas.getWidth()-price_right_margin, y, paint);
            }


            {
                // Tax lines are drawn in the order of the item's tax entries, and only for the
                // three matched types; any other type draws nothing and was not counted in the
                // height estimate.
                if(lists.get(i).getTax()!=0&&lists.get(i).getTax_entries()!=null)
                    for (struct_tax_entries tax : lists.get(i).getTax_entries())
                    {

                        if(tax.getType().equals("IGST"))
                        {
                            y = y + 8;
                            Paint mtpsaint = new Paint();
                            mtpsaint.setColor(Color.BLACK);
                            mtpsaint.setTextSize(text_size);
                            mtpsaint.setTypeface(Typeface.MONOSPACE);
                            // IGST shows the item's full tax rate, while the value printed is the
                            // entry's own value.
                            canvas.drawText("IGST("+String.valueOf(lists.get(i).getTax_struct().getRate()) + " %)", leftColumnX, y, mtpsaint);
                            paint = new Paint();
                            paint.setColor(Color.BLACK);
                            paint.setTextSize(text_size);
                            paint.setTypeface(Typeface.MONOSPACE);
                            paint.setTextAlign(Paint.Align.RIGHT);
                            canvas.drawText(String.valueOf(new utils().get_currency_format_new(tax.getValue())), (float) canvas.getWidth()-price_right_margin, y, paint);

                        }else if(tax.getType().equals("CGST"))
                        {
                            y = y + 8;
                            Paint mtpsaint = new Paint();
                            mtpsaint.setColor(Color.BLACK);
                            mtpsaint.setTextSize(text_size);
                            mtpsaint.setTypeface(Typeface.MONOSPACE);
                            // CGST and SGST each label half of the item's rate; for example, a
                            // rate of 18 prints as "CGST(9.0 %)" and "SGST(9.0 %)".
                            canvas.drawText("CGST(" + String.valueOf(lists.get(i).getTax_struct().getRate()/2f) + " %)", leftColumnX, y, mtpsaint);

                            paint = new Paint();
                            paint.setColor(Color.BLACK);
                            paint.setTextSize(text_size);
                            paint.setTypeface(Typeface.MONOSPACE);
                            paint.setTextAlign(Paint.Align.RIGHT);
                            canvas.drawText(String.valueOf(new utils().get_currency_format_new(tax.getValue())), (float) canvas.getWidth()-price_right_margin, y, paint);

                        }else if(tax.getType().equals("SGST"))
                        {
                            y = y + 8;
                            Paint mtpsaint = new Paint();
                            mtpsaint.setColor(Color.BLACK);
                            mtpsaint.setTextSize(text_size);
                            mtpsaint.setTypeface(Typeface.MONOSPACE);
                            canvas.drawText("SGST(" + String.valueOf(lists.get(i).getTax_struct().getRate()/2f) + " %)", leftColumnX, y, mtpsaint);

                            paint = new Paint();
                            paint.setColor(Color.BLACK);
                            paint.setTextSize(text_size);
                            paint.setTypeface(Typeface.MONOSPACE);
                            paint.setTextAlign(Paint.Align.RIGHT);
                            canvas.drawText(String.valueOf(new utils().get_currency_format_new(tax.getValue())), (float) canvas.getWidth()-price_right_margin, y, paint);

                        }
                    }

            }

            // The closing Total line of each item shows getNet_value as a raw number through
            // String.valueOf.
            y = y + 8;
            Paint mtpssaint = new Paint();
            mtpssaint.setColor(Color.BLACK);
            mtpssaint.setTextSize(text_size);
            mtpssaint.setTypeface(Typeface.MONOSPACE);
            canvas.drawText("Total", leftColumnX, y, mtpssaint);

            paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setTextSize(text_size);
            paint.setTypeface(Typeface.MONOSPACE);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(String.valueOf(lists.get(i).getNet_value()), (float) canvas.getWidth()-price_right_margin, y, paint);
        }
        // Totals begin 5 below the last item line; for one plain item, that line is at 107, so the
        // totals start at 112.
        total_default(y+5,struct_booking);


        // The page must be finished before writeTo, since PdfDocument does not allow writing while
        // a page is still open.
        pdfDocument.finishPage(myPage);
        // A fixed file name, so each call overwrites the previous invoice at the root of external
        // storage.
        String myFilePath = Environment.getExternalStorageDirectory() + "/sales_invoice.pdf";
        File myFile = new File(myFilePath);
        try {
            pdfDocument.writeTo(new FileOutputStream(myFile));
            if (myFile.exists()) {
                // The authority is the app package name plus ".provider" and must match the
                // FileProvider declared for the app, or this call throws.
                pdfuri= FileProvider.getUriForFile(
                        context,
                        context.getApplicationContext()
                                .getPackageName() + ".provider", myFile);
                // constants.const_pdf_source picks one destination: the print path, a share
                // intent, or the email callback; any other value only writes the file.
                if(constants.const_pdf_source==constants.const_pdf_to_print)
                {

                    // On API 19 and below, the file is opened with an ACTION_VIEW intent instead
                    // of being sent to PrintManager.
                    if (Build.VERSION.SDK_INT <= 19) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(pdfuri, "application/pdf");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException anf) {
                            Toast.makeText(context, "No app found to open the PDF.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        try
                        {
                            PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
                            String jobName = context.getString(R.string.app_name) + " Document";
                            // The print job asks for ISO A4 media even though the page itself is
                            // 163 wide.
                            PrintAttributes pa = new PrintAttributes.Builder()
                                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                                    .build();
                            // The adapter receives only the file name "sales_invoice.pdf", which
                            // matches the name written above.
                            printManager.print(jobName, new MyPrintDocumentAdapter_sales(context,"sales_invoice.pdf"), pa);
                            pdfDocument.close();;
                        } catch(ActivityNotFoundException anf){
                            // The device simply does not support printing from your app.
                        }
                    }

                }else if(constants.const_pdf_source==constants.const_pdf_to_whatsapp)
                {
                    // The share intent carries the FileProvider URI as EXTRA_STREAM and is limited
                    // to one target package; if that app is absent, the catch shows a toast.
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("application/pdf");
                    share.putExtra(Intent.EXTRA_STREAM,pdfuri );
// the target app may be missing
                    share.setPackage("com.whatsapp");
                    try {
                        context.startActivity(share);
                    } catch (ActivityNotFoundException anf) {
                        Toast.makeText(context, "No app found to share the PDF.", Toast.LENGTH_LONG).show();
                    }
                }else if(constants.const_pdf_source==constants.const_pdf_to_email)
                {
                    // Email mode does not start an activity; it hands the URI and File back to
                    // whichever of booking or saleReturn this instance was built with.
                    if(booking!=null)
                    {
                        booking.file_generated(pdfuri,myFile);
                    }
                    if(saleReturn!=null)
                    {
                        saleReturn.file_generated(pdfuri,myFile);
                    }

                }

            } else {
                // Reached only when writeTo returned without error but the file is not on disk.
                Toast.makeText(context.getApplicationContext(), "File path is incorrect.", Toast.LENGTH_LONG).show();
            }
            // Shown whenever writeTo does not throw, including after the missing-file toast.
            Toast.makeText(context, "Done", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }
        // close the document
        pdfDocument.close();
    }


    public void table_header_default(float y) {
    }

    /**
     * Draws the fixed header block at absolute y positions: header at 15, local doc at 23, company
     * at 30, GSTIN at 35, phone at 40, address at 45, city line at 50, date at 60 with the mobile
     * right-aligned on the same line, customer at 70, title at 75 and customer address at 80. The
     * item rows start at 91, so anything added here must stay above the separator at 84.
     */
    public void header_default(struct_printing printSettings, struct_profile profile_struct, struct_booking_h struct_booking) {

        Paint paint2 = new Paint();
        // Only the optional header text uses the app's primary color and a bold 8-unit font.
        paint2.setColor(context.getResources().getColor(R.color.colorPrimary));
        paint2.setTextSize(8);
        paint2.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        paint2.setTextAlign(Paint.Align.LEFT);

        if (printSettings.getHeader() != null && printSettings.getHeader().length() > 0) {
            // Starts 20 left of centre; on the 163-wide page, the integer division gives 81, so x
            // = 61.
            canvas.drawText(printSettings.getHeader(), (canvas.getWidth()/2)-20, 15f, paint2);
        }

        Paint ltpaint = new Paint();
        ltpaint.setColor(Color.BLACK);
        ltpaint.setTextSize(text_size);
        ltpaint.setTypeface(Typeface.MONOSPACE);
        ltpaint.setTextAlign(Paint.Align.LEFT);
        // The local document reference is drawn only when present.
        if (struct_booking.getLocal_doc() != null && struct_booking.getLocal_doc().length() > 0) {
            canvas.drawText(struct_booking.getLocal_doc(), xstart, 23, ltpaint);
        }

        Paint cTpaint = new Paint();
        cTpaint.setColor(Color.BLACK);
        cTpaint.setTextSize(text_size);
        cTpaint.setTypeface(Typeface.MONOSPACE);
        cTpaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(profile_struct.getCompanyName(), xstart, 30, cTpaint);

        // All the 4-unit paints below share the same settings and differ only in which lines use
        // them.
        Paint pTpaint = new Paint();
        pTpaint.setColor(Color.BLACK);
        pTpaint.setTypeface(Typeface.MONOSPACE);
        pTpaint.setTextAlign(Paint.Align.LEFT);
        pTpaint.setTextSize(4);

        Paint   gTpaint = new Paint();
        gTpaint.setColor(Color.BLACK);
        gTpaint.setTypeface(Typeface.MONOSPACE);
        gTpaint.setTextAlign(Paint.Align.LEFT);
        gTpaint.setTextSize(4);

        Paint   phTpaint = new Paint();
        phTpaint.setColor(Color.BLACK);
        phTpaint.setTypeface(Typeface.MONOSPACE);
        phTpaint.setTextAlign(Paint.Align.LEFT);
        phTpaint.setTextSize(4);

        Paint dTpaint = new Paint();
        dTpaint.setColor(Color.BLACK);
        dTpaint.setTypeface(Typeface.MONOSPACE);
        dTpaint.setTextAlign(Paint.Align.LEFT);
        dTpaint.setTextSize(4);

        Paint spacerTpaint = new Paint();
        spacerTpaint.setColor(Color.BLACK);
        spacerTpaint.setTypeface(Typeface.MONOSPACE);
        spacerTpaint.setTextAlign(Paint.Align.LEFT);
        spacerTpaint.setTextSize(4);

        Paint titleTpaint = new Paint();
        titleTpaint.setColor(Color.BLACK);
        titleTpaint.setTypeface(Typeface.MONOSPACE);
        titleTpaint.setTextAlign(Paint.Align.LEFT);
        titleTpaint.setTextSize(4);

        {
            String pline = "";

            if (profile_struct.getAddLine1() != null && profile_struct.getAddLine1().length() > 0) {
                pline = pline + profile_struct.getAddLine1();
                canvas.drawText(pline, xstart, 45, pTpaint);
            }
            if (profile_struct.getAddLine2() != null && profile_struct.getAddLine2().length() > 0) {
                if (pline.length() > 0) {
                    pline = pline +","+ profile_struct.getAddLine2();
                } else {
                    pline = profile_struct.getAddLine2();
                }
                canvas.drawText(pline, xstart, 45, pTpaint);
            }
            if (profile_struct.getAddLine3() != null && profile_struct.getAddLine3().length() > 0) {
                if (pline.length() > 0) {
                    pline = pline +","+ profile_struct.getAddLine3();
                } else {
                    pline = profile_struct.getAddLine3();
                }
                canvas.drawText(pline, xstart, 45, pTpaint);
            }
        }

        {
            // City, state and country are joined with commas and skipped when null or empty; the
            // line is drawn at 50 even when all three are missing.
            String cline = "";
            if (profile_struct.getCity() != null && profile_struct.getCity().length() > 0) {
                cline = cline + profile_struct.getCity();
            }
            if (profile_struct.getState() != null && profile_struct.getState().length() > 0) {
                if (cline.length() > 0) {
                    cline = cline +","+ profile_struct.getState();
                } else {
                    cline = profile_struct.getState();
                }
            }
            if (profile_struct.getCountry() != null && profile_struct.getCountry().length() > 0) {
                if (cline.length() > 0) {
                    cline = cline +","+ profile_struct.getCountry();
                } else {
                    cline = profile_struct.getCountry();
                }
            }

            // The GSTIN line at 35 is drawn only when a GSTIN is set, while the phone line at 40
            // is always drawn.
            if(profile_struct.getGstin()!=null&&profile_struct.getGstin().length()>0)
            {
                String gst_line="GSTIN: "+profile_struct.getGstin();
                canvas.drawText(gst_line, xstart, 35, gTpaint);
            }
            String phone="Phone: "+profile_struct.getPhone();
            canvas.drawText(phone, xstart, 40, phTpaint);
            canvas.drawText(cline, xstart, 50, dTpaint);
            canvas.drawText("Date: "+struct_booking.getDate(), xstart, 60, dTpaint);
            canvas.drawText("Title: "+printSettings.getTitle(), xstart, 75, titleTpaint);
        }


        {
            Paint mpaint = new Paint();
            mpaint.setColor(Color.BLACK);
            mpaint.setTextSize(text_size);
            mpaint.setTypeface(Typeface.MONOSPACE);
            // getCustomer() is dereferenced here and below with no null check, so the booking must
            // carry a customer.
            canvas.drawText("Customer: " + struct_booking.getCustomer().getName(), xstart, 70, mpaint);

            Paint jtpaint = new Paint();
            jtpaint.setColor(Color.BLACK);
            jtpaint.setTextSize(4);
            jtpaint.setTypeface(Typeface.MONOSPACE);

            Paint ktpaint = new Paint();
            ktpaint.setColor(Color.BLACK);
            ktpaint.setTextSize(4);
            ktpaint.setTypeface(Typeface.MONOSPACE);



            Paint ptpaint = new Paint();
            ptpaint.setColor(Color.BLACK);
            ptpaint.setTextSize(6);
            ptpaint.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            {
                // The mobile number is shown only when greater than zero, right-aligned on the
                // same y = 60 line as the date.
                if(struct_booking.getCustomer().getMobile()>0)
                {
                    String mobile="Mobile:"+struct_booking.getCustomer().getMobile();
                    ptpaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(mobile, (float) canvas.getWidth()-price_right_margin, 60, ptpaint);
                }

            }

            // A non-empty customer address is printed by itself; otherwise, city and state are
            // joined with a comma, and an empty string is drawn if both are missing.
            if (struct_booking.getCustomer().getAddress() != null && struct_booking.getCustomer().getAddress().length() > 0) {
                canvas.drawText(struct_booking.getCustomer().getAddress(), xstart, 80, jtpaint);
            } else {

                String cpline = "";

                if (struct_booking.getCustomer().getCity() != null && struct_booking.getCustomer().getCity().length() > 0) {
                    cpline = cpline + struct_booking.getCustomer().getCity();
                }
                if (struct_booking.getCustomer().getState() != null && struct_booking.getCustomer().getState().length() > 0) {
                    if (cpline.length() > 0) {
                        cpline = cpline +","+ struct_booking.getCustomer().getState();
                    } else {
                        cpline = struct_booking.getCustomer().getState();
                    }
                }

                canvas.drawText(cpline, xstart, 80, ktpaint);
            }
        }
    }

    /**
     * Draws the footer title centred at y+20 in a 10-unit font and the note at y+30 from xstart,
     * printing the literal placeholders "Footer Title" and "Footer Text" when the settings give
     * none.
     */
    public void footer_default(struct_printing printSettings, float y) {

        Paint paint2 = new Paint();
        paint2.setColor(Color.BLACK);
        Paint paint3 = new Paint();
        paint3.setColor(Color.BLACK);
        paint3.setTextSize(10);
        paint3.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        paint3.setTextAlign(Paint.Align.CENTER);
        if(printSettings.getFooter_title()!=null&&printSettings.getFooter_title().length()>0)
        {
            canvas.drawText(printSettings.getFooter_title(),  (canvas.getWidth()/2), y+20, paint3);
        }else {
            canvas.drawText("Footer Title",  (canvas.getWidth()/2), y+20, paint3);
        }

        Paint paint4 = new Paint();
        paint4.setColor(Color.BLACK);
        paint4.setTextSize(6);
        paint4.setTypeface(Typeface.create("Arial", Typeface.NORMAL));

        if(printSettings.getFooter_note()!=null&&printSettings.getFooter_note().length()>0)
        {
            canvas.drawText(printSettings.getFooter_note(), xstart, y+30, paint4);
        }else {
            canvas.drawText("Footer Text", xstart, y+30, paint4);
        }
    }

    /**
     * Draws a dashed line at y, the grand total 8 below it with its amount right-aligned, a second
     * dashed line at y+12, and then the footer and the thank-you line; for y = 112, the total sits
     * at 120, the thank-you line at 140, the footer title at 160 and the note at 170. The footer
     * uses the printSettings field set by createPDf.
     */
    public void total_default(float y, struct_booking_h struct_booking) {


        utils utils=new utils();
        Paint f_paint = new Paint();
        f_paint.setColor(Color.BLACK);
        f_paint.setStyle(Paint.Style.STROKE);
        f_paint.setPathEffect(new DashPathEffect(new float[]{2, 2, 2, 2}, 0));
        canvas.drawLine(xstart,y,xend,y, f_paint);
        float total_y=y+8;

        {
            Paint mpaint = new Paint();
            mpaint.setColor(Color.BLACK);
            mpaint.setTextSize(text_size);
            mpaint.setTypeface(Typeface.MONOSPACE);
            canvas.drawText("Total: ", quantityColumnX, total_y, mpaint);

            Paint msaint = new Paint();
            msaint.setColor(Color.BLACK);
            msaint.setTextSize(text_size);
            msaint.setTypeface(Typeface.MONOSPACE);
            msaint.setTextAlign(Paint.Align.RIGHT);
            // The grand total comes from the booking header's getValue and goes through the
            // currency formatter, unlike the per-item Total lines.
            canvas.drawText(String.valueOf(utils.get_currency_format_new(struct_booking.getValue())), (float) canvas.getWidth()-price_right_margin, total_y, msaint);
        }

        canvas.drawLine(xstart,y+12,xend,y+12, f_paint);



        footer_default(printSettings,total_y+20);


        Paint paint3 = new Paint();
        paint3.setColor(Color.BLACK);
        paint3.setTextSize(text_size);
        paint3.setTypeface(Typeface.MONOSPACE);
        paint3.setTextAlign(Paint.Align.CENTER);
        // CENTER alignment at xstart centres the string on x = 5, so the leading spaces push the
        // visible words to the right; the line shares y with the footer's base value total_y+20.
        canvas.drawText("                               **Thank you ** Please Visit Again", xstart, total_y+20, paint3);

    }

    /**
     * Draws the company name on the left and "Buyer's Signature" on the right, 10 below y, each
     * above a 150-wide rule at y+70; the right block starts at xend-150, which is 66.
     */
    public void sign_default(struct_profile profile_struct, float y) {
        Paint linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        Paint paint2 = new Paint();
        paint2.setColor(Color.BLACK);
        paint2.setTextSize(10);
        paint2.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText(profile_struct.getCompanyName(), xstart, y + 10, paint2);
        canvas.drawLine(xstart, y + 70, xstart + 150, y + 70, linePaint);
        Paint paint3 = new Paint();
        paint3.setColor(Color.BLACK);
        paint3.setTextSize(10);
        paint3.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        canvas.drawText("Buyer's Signature", xend - 150, y + 10, paint3);
        canvas.drawLine(xend - 150, y + 70, xend, y + 70, linePaint);
    }

    /**
     * Draws vertical rules from y down to y_end at the outer edges and 3 left of the id, quantity
     * and price columns, then a bottom rule at y_end, using the paint field set in createPDf.
     */
    public void draw_lines(float y) {
        canvas.drawLine(xstart,y,xstart,y_end,paint);
        canvas.drawLine(leftColumnX-3,y,leftColumnX-3,y_end,paint);
        canvas.drawLine(quantityColumnX-3,y,quantityColumnX-3,y_end,paint);
        canvas.drawLine(priceColumnX-3,y,priceColumnX-3,y_end,paint);
        canvas.drawLine(xend,y,xend,y_end,paint);
        canvas.drawLine(xstart,y_end,xend,y_end,paint);
    }

    /**
     * Same vertical rules as draw_lines but ending at y_total_end, and without the bottom closing
     * line.
     */
    public void draw_lines_total(float y) {
        canvas.drawLine(xstart,y,xstart,y_total_end,paint);
        canvas.drawLine(leftColumnX-3,y,leftColumnX-3,y_total_end,paint);
        canvas.drawLine(quantityColumnX-3,y,quantityColumnX-3,y_total_end,paint);
        canvas.drawLine(priceColumnX-3,y,priceColumnX-3,y_total_end,paint);
        canvas.drawLine(xend,y,xend,y_total_end,paint);
    }
}
