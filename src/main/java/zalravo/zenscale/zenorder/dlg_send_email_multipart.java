/*
 * A dialog that cannot be cancelled, which sends a file by email five seconds after it is created,
 * by one of two routes chosen from the file's extension. For an xls file it opens an ACTION_SEND
 * intent aimed at the Gmail app with the stored Uri attached. For any other file it uploads the
 * file and the to, cc, subject and remarks text as multipart parts through Retrofit's
 * ApiConfig.uploadFile and reports the server's answer in a toast. Each constructor stores the
 * context, the struct_email fields and the file, and the report variants also store the Uri. The
 * dialog must be shown so that onCreate schedules the send, and it dismisses itself once either
 * route has run or the user taps Close.
 */
package zalravo.zenscale.zenorder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import zalravo.zenscale.zenorder.Retrofit.ApiConfig;
import zalravo.zenscale.zenorder.Retrofit.AppConfig;
import zalravo.zenscale.zenorder.Retrofit.ReponseFileSend;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.sale_return;
import zalravo.zenscale.zenorder.booking.struct_email;
import zalravo.zenscale.zenorder.reports.booking.date_report.frag_date_report;
import zalravo.zenscale.zenorder.reports.frag_cat_report;
import zalravo.zenscale.zenorder.reports.frag_customer_report;
import zalravo.zenscale.zenorder.reports.frag_hsn_report;
import zalravo.zenscale.zenorder.reports.frag_material_report;
import zalravo.zenscale.zenorder.reports.inventory.date_report.frag_inventory_report;
import zalravo.zenscale.zenorder.reports.purchase.date_report.frag_date_report_purchase;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_send_email_multipart extends Dialog implements View.OnClickListener {

    public static final String tag = "dlg_send_email_multi";
    TextView txtSend, txtClose;
    ProgressBar progressBarEmail;
    booking booking;
    sale_return sale_return;
    struct_email emailInfo;
    frag_date_report frag_date_report;
    frag_cat_report frag_cat_report;
    frag_customer_report frag_customer_report;
    frag_hsn_report frag_hsn_report;
    frag_material_report frag_material_report;
    frag_inventory_report frag_inventory_report;
    frag_date_report_purchase frag_date_report_purchase;
    Context context;
    File filePath;
    /**
     * Only the seven report constructors set this; the booking, sale_return and context-only
     * constructors leave it null.
     */
    Uri uri;
    /**
     * Sets only the context; emailInfo and filePath stay null, and sendEmail reads both.
     */
    public dlg_send_email_multipart(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public dlg_send_email_multipart(Context context, booking booking, struct_email emailInfo, File filePath){
        super(context);
        this.context = context;
        this.booking = booking;
        this.emailInfo = emailInfo;
        this.filePath = filePath;
    }
    public dlg_send_email_multipart(Context context, sale_return sale_return, struct_email emailInfo, File filePath){
        super(context);
        this.context = context;
        this.sale_return = sale_return;
        this.emailInfo = emailInfo;
        this.filePath = filePath;
    }
    /**
     * The report constructors take the file's content Uri, which the xls branch of sendEmail attaches.
     */
    public dlg_send_email_multipart(Context context, frag_date_report frag_date_report, struct_email emailInfo, File filePath, Uri uri){
        super(context);
        this.context = context;
        this.frag_date_report = frag_date_report;
        this.emailInfo = emailInfo;
        this.filePath = filePath;
        this.uri = uri;
        // Logging here dereferences emailInfo, so this constructor needs a non-null struct_email.
        Log.e(tag, "emaillll: "+emailInfo.getTo());
    }

    public dlg_send_email_multipart(Context context, frag_cat_report frag_cat_report, struct_email emailInfo, File filePath, Uri uri){
        super(context);
        this.context = context;
        this.frag_cat_report = frag_cat_report;
        this.emailInfo = emailInfo;
        this.filePath = filePath;
        this.uri = uri;
    }
    public dlg_send_email_multipart(Context context, frag_customer_report frag_customer_report, struct_email emailInfo, File filePath, Uri uri){
        super(context);
        this.context = context;
        this.frag_customer_report = frag_customer_report;
        this.emailInfo = emailInfo;
        this.filePath = filePath;
        this.uri = uri;
    }
    public dlg_send_email_multipart(Context context, frag_hsn_report frag_hsn_report, struct_email emailInfo, File filePath, Uri uri){
        super(context);
        this.context = context;
        this.frag_hsn_report = frag_hsn_report;
        this.emailInfo = emailInfo;
        this.filePath = filePath;
        this.uri = uri;
    }
    public dlg_send_email_multipart(Context context, frag_material_report frag_material_report, struct_email emailInfo, File filePath, Uri uri){
        super(context);
        this.context = context;
        this.frag_material_report = frag_material_report;
        this.emailInfo = emailInfo;
        this.filePath = filePath;
        this.uri = uri;
    }
    public dlg_send_email_multipart(Context context, frag_inventory_report frag_inventory_report, struct_email emailInfo, File filePath, Uri uri){
        super(context);
        this.context = context;
        this.frag_inventory_report = frag_inventory_report;
        this.emailInfo = emailInfo;
        this.filePath = filePath;
        this.uri = uri;
    }

    public dlg_send_email_multipart(Context context, frag_date_report_purchase frag_date_report_purchase, struct_email emailInfo, File filePath, Uri uri){
        super(context);
        this.context = context;
        this.frag_date_report_purchase = frag_date_report_purchase;
        this.emailInfo = emailInfo;
        this.filePath = filePath;
        this.uri = uri;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_layout_send_email);
        // Copying the current attributes and changing only width and height keeps the dialog's
        // other window settings while stretching it to the full screen width.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // With cancelling off, neither back nor a touch outside closes the dialog; only Close or
        // the end of a send dismisses it.
        setCancelable(false);

        progressBarEmail = (ProgressBar)findViewById(R.id.progressBarEmail);
        txtSend = (TextView)findViewById(R.id.txtSend);
        txtClose = (TextView)findViewById(R.id.txtClose);
        txtClose.setOnClickListener(this);

        try {
            final Handler mHandler = new Handler();
            // This Handler is created in onCreate, so it is bound to the main thread's looper; the
            // worker thread below only posts to it, which means sendEmail itself runs on the main
            // thread.
            final Handler threadHandler = new Handler();
            // send the email after a 5 second delay
            Thread t = new Thread() {
                @Override
                public void run() {
                    // The post returns at once, so onCreate is not blocked; after 5000 ms the main
                    // looper runs sendEmail.
                    threadHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendEmail();
                        }
                    }, 5000);
                }
            };
            t.start();

        }catch (Exception e){
            Log.e(tag, "E_sendEmail: "+e.getMessage());
        }

        if(uri != null){
            Log.e(tag, "fileUri: "+uri);
        }
    }

    private void sendEmail() {
        final File file = new File(filePath.getAbsolutePath());
        // getFileExtensionFromUrl returns the extension, not a MIME type: for a path ending in
        // sales.xls it gives "xls" and the intent route is taken, while invoice.pdf gives "pdf"
        // and goes to the upload. The comparison is case-sensitive, so an upper-case "XLS" also
        // goes to the upload.
        String mime = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
        Log.e(tag, "filePath: "+filePath+" --- file: "+file);
        Log.e(tag, "getTo: " + emailInfo.getTo());
        Log.e(tag, "getCc: " + emailInfo.getCc());
        Log.e(tag, "getRemarks: " + emailInfo.getRemarks());
        Log.e(tag, "getSubject: " + emailInfo.getSubject());

        if(mime != null && mime.equals("xls")) {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/html");
            // EXTRA_EMAIL and EXTRA_CC take string arrays, so each single address is wrapped in a
            // one-element array.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailInfo.getTo()});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailInfo.getSubject()); //  subject
            emailIntent.putExtra(Intent.EXTRA_CC, new String[]{emailInfo.getCc()});
            emailIntent.putExtra(Intent.EXTRA_TEXT, emailInfo.getRemarks());


            emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Fixing the package limits the chooser to the Gmail app, so the share sheet lists no
            // other mail clients.
            emailIntent.setPackage("com.google.android.gm");
            context.startActivity(Intent.createChooser(emailIntent, "Send email..."));
            // The dialog closes as soon as the chooser is launched and does not wait to learn
            // whether the mail was sent.
            dismiss();
        }else{
            RequestBody fileReqBody = RequestBody.create(MediaType.parse("*/*"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileReqBody);
            // Concatenating with an empty string turns a null field into the text "null", so a
            // missing cc is sent as the word null rather than left out.
            RequestBody cc_mail = RequestBody.create(MediaType.parse("text/plain"), ""+emailInfo.getCc());
            RequestBody to_mail = RequestBody.create(MediaType.parse("text/plain"), ""+emailInfo.getTo());
            RequestBody remarks = RequestBody.create(MediaType.parse("text/plain"), ""+emailInfo.getRemarks());
            RequestBody subject = RequestBody.create(MediaType.parse("text/plain"), ""+emailInfo.getSubject());
            Retrofit retrofitMulti = AppConfig.getRetrofit();
            ApiConfig cr = retrofitMulti.create(ApiConfig.class);

            // All four text parts are RequestBody, so the compiler cannot catch a swap; they must
            // stay in the order to, subject, remarks, cc after the file part.
            cr.uploadFile(part, to_mail, subject, remarks, cc_mail).enqueue(new Callback<ReponseFileSend>() {
                @Override
                public void onResponse(Call<ReponseFileSend> call, Response<ReponseFileSend> response) {
                    // Logs the request URL followed by the request body rendered as text, for
                    // tracing what was sent.
                    Log.e("url_email: ", response.raw().request().url()+"?"+utils.bodyToString(call.request().body()).trim());
                    if (response.isSuccessful()) {
                        // Only a status of "true" shows the server's data to the user; "false" is
                        // just logged, and any other status produces no message.
                        if(response.body().getStatus().equals("true")){
                            Toast.makeText(context, response.body().getData(), Toast.LENGTH_LONG).show();
                        }else if(response.body().getStatus().equals("false")){
                            Log.e(tag, "status: " + response.body().getStatus());
                        }
                    } else {
                        Toast.makeText(context, "Something went wrong!! Unable to Send Email", Toast.LENGTH_LONG).show();
                        Log.e(tag, "response: " + response.code());
                    }
                    // Every onResponse outcome, including an HTTP error, ends by closing the
                    // dialog.
                    dismiss();
                }

                @Override
                public void onFailure(Call<ReponseFileSend> call, Throwable t) {
                    // Reached when the request could not complete, for example a network error,
                    // rather than on an HTTP error status.
                    Log.e(tag, "Throwable: " + t.getMessage());
                    Toast.makeText(context, "Something went wrong!! Unable to Send Email", Toast.LENGTH_LONG).show();
                    dismiss();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Close is the only view given this listener, so this check matches every click it
        // receives.
        if(v.getId() == R.id.txtClose){
            dismiss();
        }
    }
}
