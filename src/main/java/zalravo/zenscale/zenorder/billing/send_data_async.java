/*
 * Runs one form-encoded HTTP POST on a background thread and returns the response body as a
 * string. The URL is the first argument passed to execute, and the constructor that was used
 * decides the form fields. The billing constructor sends fields from a struct_billing, and the
 * status-check constructor sends the check's status and end date with fixed payment and users
 * values. The booking constructor sets neither ma nor register, so only the company code is
 * posted. Failures are logged and give an empty or partly read string, which onPostExecute only
 * logs.
 */
package zalravo.zenscale.zenorder.billing;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.struct_email;
import zalravo.zenscale.zenorder.registration.register;
import zalravo.zenscale.zenorder.structures.struct_billing;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class send_data_async extends AsyncTask<String,Integer,String> {
    long duration;
    ProgressDialog progress;
    booking b;
    struct_email email;
    /**
     * ma is set only by the billing constructor and register only by the status-check constructor;
     * which of them is non-null picks the branch of form fields in GetDataFromURL.
     */
    Context con,ma;
    struct_billing sb;
    struct_check_status scs;
    register register;
    /**
     * Leaves ma and register null, so a task built this way posts only the company code.
     */
    public send_data_async(Context context, booking b, struct_email email, ProgressDialog progress) {
        this.b=b;
        this.email=email;
        this.progress=progress;
        this.con=context;
    }
    /**
     * sb must be non-null and its end date must be a numeric millisecond string, because
     * GetDataFromURL parses it with Long.parseLong before any try block, so a bad value throws out
     * of doInBackground.
     */
    public send_data_async(struct_billing sb, Context ma) {
       this.sb=sb;
       this.ma=ma;
    }

    /**
     * scs must be non-null; register being non-null is what selects the status-check fields.
     */
    public send_data_async(struct_check_status scs, register register) {
    this.scs=scs;
    this.register=register;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected String doInBackground(String... strings) {
        System.out.println("2");
        // strings[0] is the target URL, so execute with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        String output=GetDataFromURL(strings[0]);
        return output;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The result goes no further than the log; a caller that needs it must read it through
        // AsyncTask.get.
        Log.d("dataurl result", "onPostExecute: "+result);
    }
    /**
     * Builds a client whose thread-safe connection manager maps http to port 80 and https to port
     * 443 with browser-compatible hostname checks. It posts the form and appends the body only
     * when the status is 200. Otherwise it returns an empty string, or whatever was read before an
     * exception.
     */
    public String GetDataFromURL(final String url) {
        Log.d("dataurl",""+url);
        StringBuilder builder = new StringBuilder();
        DefaultHttpClient client = new DefaultHttpClient();
        SchemeRegistry registry = new SchemeRegistry();
        HttpParams myParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(myParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(myParams, "utf-8");
        // With Expect: 100-continue off, the body is sent straight after the headers without
        // waiting for an interim reply from the server.
        HttpProtocolParams.setUseExpectContinue(myParams, false);
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        final SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
        sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        registry.register(new Scheme("https", sslSocketFactory, 443));
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(myParams, registry);
        DefaultHttpClient dhttpclient = new DefaultHttpClient(ccm, myParams);
        HttpPost httpPost = new HttpPost(url);
        // This is only an initial capacity; a branch adds seven pairs (code plus six), and the
        // ArrayList grows past five as needed.
        int l = 5;
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(l);
        nameValuePairs.add(new BasicNameValuePair("code", constants.const_sa.getCompany_code()));
        // ma is tested first, so the billing fields win if both references were somehow set.
        if (ma != null) {
            nameValuePairs.add(new BasicNameValuePair("expiry_date", new utils().get_date_from_ms_new(Long.parseLong(sb.getEnddate()))));
            nameValuePairs.add(new BasicNameValuePair("status", sb.getStatus()));
            nameValuePairs.add(new BasicNameValuePair("payment", String.valueOf(sb.getAmountpaid())));
            nameValuePairs.add(new BasicNameValuePair("start_date", new utils().get_date_from_ms_new(sb.getCreon())));
            nameValuePairs.add(new BasicNameValuePair("duration", String.valueOf(sb.getDuration())));
            nameValuePairs.add(new BasicNameValuePair("users", String.valueOf(sb.getUsers())));
        } else if (register != null) {
            Log.d("dataurl", "register");
            // Calendar.HOUR is the 12-hour field, so AM/PM is kept; at 15:40 this gives
            // 12:00:00.000 of the same day, and that instant becomes start_date.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long startTime = calendar.getTimeInMillis();
            Log.d("dataurl", "expiry_date + " + new utils().get_date_from_ms_new(scs.getEnd_date_ms()));
            Log.d("dataurl", "startTime + " + String.valueOf(startTime));
            nameValuePairs.add(new BasicNameValuePair("expiry_date", new utils().get_date_from_ms_new(scs.getEnd_date_ms())));
            nameValuePairs.add(new BasicNameValuePair("status", scs.getStatus()));
            // A status-check post always reports no payment, an empty duration and a single user.
            nameValuePairs.add(new BasicNameValuePair("payment", "0"));
            nameValuePairs.add(new BasicNameValuePair("start_date", String.valueOf(new utils().get_date_from_ms_new(startTime))));
            nameValuePairs.add(new BasicNameValuePair("duration", ""));
            nameValuePairs.add(new BasicNameValuePair("users", "1"));
        }
        try {
            // If encoding fails, the stack trace is printed and the request is still sent, without
            // a form body.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            HttpResponse res2 = dhttpclient.execute(httpPost);

            int statusCode = res2.getStatusLine().getStatusCode();
            Log.e("dataurl status ", String.valueOf(statusCode));
            if (statusCode == HttpStatus.SC_OK) {
                InputStream r = res2.getEntity().getContent();
                // The reader uses the platform default charset, and readLine drops line breaks, so
                // a multi-line body comes back joined into one line.
                BufferedReader reader = new BufferedReader(new InputStreamReader(r));
                String line;

                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }

                r.close();
                Log.d("dataurl output", builder.toString());
            } else {
                Log.d("JSONsignin", "Failed to download file");
            }
        } catch (IOException ioException) {

        } catch (Exception error) {
            Log.d("new",""+ error.getLocalizedMessage());
           String err= error.toString();
           System.out.println("error="+err);
            Log.d("dataurl  nhhh",""+url);
        }
        // An empty string means a non-200 status, an exception before reading, or an empty body.
        return builder.toString();
    }
}
