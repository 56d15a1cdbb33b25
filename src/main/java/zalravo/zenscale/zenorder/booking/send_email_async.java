/*
 * Posts an email request to a server in the background and reports the result to the screen that
 * started it. A caller builds the task with one of its constructors, which stores the email
 * details and one caller reference, then runs it with the target URL as the first argument.
 * doInBackground sends the form and returns the raw response text. onPostExecute parses that text
 * as JSON and, when status is "true", passes its data string to the stored caller's email_sent.
 * Only the booking and sale_return callers get a progress dialog, shown before the request and
 * dismissed after it.
 */
package zalravo.zenscale.zenorder.booking;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

import zalravo.zenscale.zenorder.reports.booking.date_report.frag_date_report;
import zalravo.zenscale.zenorder.reports.frag_cat_report;
import zalravo.zenscale.zenorder.reports.frag_customer_report;
import zalravo.zenscale.zenorder.reports.frag_hsn_report;
import zalravo.zenscale.zenorder.reports.frag_material_report;
import zalravo.zenscale.zenorder.reports.frag_tax_report;
import zalravo.zenscale.zenorder.reports.frag_unit_report;
import zalravo.zenscale.zenorder.reports.frag_vendor_report;
import zalravo.zenscale.zenorder.reports.inventory.date_report.frag_inventory_report;
import zalravo.zenscale.zenorder.reports.purchase.date_report.frag_date_report_purchase;
import zalravo.zenscale.zenorder.utility.constants;

public class send_email_async extends AsyncTask<String, Integer, String> {

    /**
     * Shared by every constructor and read by GetDataFromURL to fill the form fields.
     */
    struct_email email;
    ProgressDialog progress;
    Context con;
    /**
     * Each constructor sets one of the caller fields below and leaves the rest null; onPostExecute
     * uses whichever one is set.
     */
    frag_date_report fdr;
    frag_cat_report fcat;
    frag_customer_report fcr;
    frag_hsn_report fhr;
    frag_material_report fmr;
    frag_tax_report ftr;
    frag_unit_report fur;
    frag_vendor_report fvr;
    frag_inventory_report fir;
    frag_date_report_purchase fdrp;
    booking b;
    sale_return sr;

    /**
     * Used by booking screens. The progress argument is stored, but onPreExecute builds and shows
     * its own dialog for this caller and stores it in the same field.
     */
    public send_email_async(Context con, booking context, struct_email struct_email, ProgressDialog progress) {
        this.b = context;
        this.email = struct_email;
        this.progress = progress;
        this.con = con;
    }

    public send_email_async(Context con, sale_return sr, struct_email email, ProgressDialog progress) {
        this.sr = sr;
        this.email = email;
        this.progress = progress;
        this.con = con;
    }
    /**
     * Report constructors take no dialog, so progress stays null and the dialog steps in
     * onPreExecute and onPostExecute are skipped for these callers.
     */
    public send_email_async(Context con, frag_date_report fdr, struct_email email) {
        this.fdr = fdr;
        this.email = email;
        this.con = con;
    }

    public send_email_async(Context con, frag_unit_report context, struct_email struct_email) {
        this.fur = context;
        this.email = struct_email;
        this.con = con;
    }

    public send_email_async(Context con, frag_tax_report context, struct_email struct_email) {
        this.ftr = context;
        this.email = struct_email;
        this.con = con;
    }

    public send_email_async(Context con, frag_cat_report context, struct_email struct_email) {
        this.fcat = context;
        this.email = struct_email;
        this.con = con;
    }

    public send_email_async(Context con, frag_vendor_report context, struct_email struct_email) {
        this.fvr = context;
        this.email = struct_email;
        this.con = con;
    }

    public send_email_async(Context con, frag_material_report context, struct_email struct_email) {
        this.fmr = context;
        this.email = struct_email;
        this.con = con;
    }

    public send_email_async(Context con, frag_customer_report context, struct_email struct_email) {
        this.fcr = context;
        this.email = struct_email;
        this.con = con;
    }

    public send_email_async(Context con, frag_hsn_report context, struct_email struct_email) {
        this.fhr = context;
        this.email = struct_email;
        this.con = con;
    }

    public send_email_async(Context con, frag_date_report_purchase context, struct_email struct_email) {
        this.fdrp = context;
        this.email = struct_email;
        this.con = con;
    }

    public send_email_async(Context con,frag_inventory_report fir, struct_email struct_email) {
        this.fir = fir;
        this.email = struct_email;
        this.con = con;
    }

    /**
     * Runs on the UI thread before doInBackground.
     */
    @Override
    protected void onPreExecute() {
        // Only booking and sale_return callers get the dialog; onPostExecute dismisses it under
        // the same condition.
        if (b != null || sr != null) {
            progress = new ProgressDialog(con);
            progress.setMessage("Sending Mail");
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setIndeterminate(false);
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            progress.setCancelable(false);
            progress.setProgress(0);
            progress.show();
        }
        super.onPreExecute();
    }

    /**
     * Runs on the UI thread for each publishProgress call.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Each value is applied in turn, so the bar ends on the last one; for example, values 20
        // and 40 leave it at 40.
        for (int i = 0; i < values.length; i++) {
            progress.setProgress(values[i]);

        }
    }

    /**
     * Runs off the UI thread. Only the first argument is read, and it must be the endpoint URL;
     * the returned string becomes page in onPostExecute.
     */
    @Override
    protected String doInBackground(String... aurl) {
        System.out.println("2");
        String c = GetDataFromURL(aurl[0]);
        return c;
    }

    /**
     * Runs on the UI thread after doInBackground returns.
     */
    @Override
    protected void onPostExecute(String page) {
        super.onPostExecute(page);
        // Same condition as onPreExecute, so the dialog is dismissed only when it was shown.
        if (b != null || sr != null) {
            progress.dismiss();
        }
        try {
            // page is an empty string when the request failed or returned a non-200 status.
            // Parsing it throws JSONException, which the catch below reports with a toast; no
            // caller callback runs.
            JSONObject jo = new JSONObject(page);

            // A missing status or data key also throws JSONException and ends in the toast. A
            // status other than "true" ends here with no callback and no toast.
            if ((jo.getString("status")).equals("true")) {


                // Checked in a fixed order. Since a constructor sets a single caller, only one
                // branch runs, and it receives data as the string the server sent.
                if (b != null) {
                    b.email_sent(jo.getString("data"));
                } else if (sr != null) {
                    sr.email_sent(jo.getString("data"));
                } else if (fdr != null) {
                    fdr.email_sent(jo.getString("data"));
                } else if (fmr != null) {
                    fmr.email_sent(jo.getString("data"));
                } else if (fcr != null) {
                    fcr.email_sent(jo.getString("data"));
                } else if (fur != null) {
                    fur.email_sent(jo.getString("data"));
                } else if (fcat != null) {
                    fcat.email_sent(jo.getString("data"));
                } else if (ftr != null) {
                    ftr.email_sent(jo.getString("data"));
                } else if (fhr != null) {
                    fhr.email_sent(jo.getString("data"));
                } else if (fdrp != null) {
                    fdrp.email_sent(jo.getString("data"));
                } else if (fvr != null) {
                    fvr.email_sent(jo.getString("data"));
                }else if (fir != null) {
                    fir.email_sent(jo.getString("data"));
                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(con, "Failed to send mail", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Builds a new HTTP client on each call, posts the email fields as a form and returns the
     * response body. When the status is not 200, the body stays empty.
     */
    public String GetDataFromURL(String url) {
        StringBuilder builder = new StringBuilder();

        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params,
                HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "utf-8");
        // Turning off Expect: 100-continue sends the form body with the headers instead of first
        // waiting for a 100 reply.
        params.setBooleanParameter("http.protocol.expect-continue", false);
        // determine the scheme we want to use.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Registers plain http on port 80 and https on port 443. A URL with any other scheme has
        // no socket factory registered and fails into the catch blocks below.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        final org.apache.http.conn.ssl.SSLSocketFactory sslSocketFactory = org.apache.http.conn.ssl.SSLSocketFactory
                .getSocketFactory();
        sslSocketFactory
                .setHostnameVerifier((X509HostnameVerifier) org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
        // The thread-safe manager pools connections for the client built on the next line, using
        // the same params.
        ClientConnectionManager cm = new ThreadSafeClientConnManager(params,
                schemeRegistry);
        HttpClient client = new DefaultHttpClient(cm, params);
        HttpPost httpget = new HttpPost(url);

        List<NameValuePair> nameValuePairs;
        // The capacity of 7 matches the seven fields added below; the list grows if more are
        // added.
        nameValuePairs = new ArrayList<NameValuePair>(7);


        nameValuePairs.add(new BasicNameValuePair("to", email.getTo()));
        nameValuePairs.add(new BasicNameValuePair("cc", email.getCc()));
        nameValuePairs.add(new BasicNameValuePair("subject", email.getSubject()));
        nameValuePairs.add(new BasicNameValuePair("remarks", email.getRemarks()));
        nameValuePairs.add(new BasicNameValuePair("pdf", email.getDownload_url()));
        nameValuePairs.add(new BasicNameValuePair("filename", email.getFilename()));
        // server comes from app constants rather than from the email, so every request names the
        // same server.
        nameValuePairs.add(new BasicNameValuePair("server", constants.const_server));


        // This is a log line only; the request carries these values in the form body, not in the
        // URL.
        Log.e("url", "?filename=" + email.getFilename() +
                "&to=" + email.getTo() + "&cc=" + email.getCc() + "&subject=" + email.getSubject() +
                "&remarks=" + email.getRemarks() + "&pdf=" + email.getDownload_url() + "&server=" + constants.const_server);


        try {
            // UrlEncodedFormEntity encodes as utf-8, matching the charset set on params. If this
            // throws, the post goes out with no body.
            httpget.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {

            HttpResponse response = client.execute(httpget);
            StatusLine statusLine = response.getStatusLine();

            int statusCode = statusLine.getStatusCode();
            Log.e("status ", String.valueOf(statusCode));
            // Only 200 is accepted. Any other code, including other 2xx codes, skips reading the
            // body and leaves builder empty.
            if (statusCode == 200) {
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(content));
                String line;
                // readLine drops line breaks, so a multi-line reply is joined into one string; the
                // JSON parse in onPostExecute still works on the joined text.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                content.close();
                Log.e("output", builder.toString());
            } else {
                Log.d("JSONsignin", "Failed to download file");
            }
        } catch (IOException e) {
            // network errors are ignored; an empty result is returned
        } catch (Exception e) {
            // Any other exception is logged and printed, and the method still returns the text in
            // builder.
            Log.d("new", String.valueOf(e.getLocalizedMessage()));
            String nn = e.toString();
            System.out.println("error=" + nn);
        }

        return builder.toString();
    }

}
