/*
 * Posts sign-up details as a form to the URL given as the task's first execute argument, on a
 * background thread, and parses the reply's status field back on the UI thread. Built from a
 * struct_register, it sends the email, company name, mobile, today's date, company code, an empty
 * type and via. Built from a dlg_add_number and a number, it sends only the mobile, type 1 and
 * via. GetDataFromURL returns the reply body for HTTP 200 and an empty string for other statuses.
 */
package zalravo.zenscale.zenorder.registration;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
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

import zalravo.zenscale.zenorder.Signin.dlg_add_number;
import zalravo.zenscale.zenorder.utility.utils;

public class send_signup_details extends AsyncTask<String,Integer,String> {

    /**
     * Set only by the first constructor; the second leaves it null, and a non-null dan is what
     * selects the short parameter set.
     */
    struct_register sr;
    String via;
    String number;
    dlg_add_number dan;

    public send_signup_details(struct_register sr, String via){
        this.sr = sr;
        this.via = via;
    }

    public send_signup_details(dlg_add_number dan, String number, String via) {

        this.number=number;
        this.dan = dan;
        this.via = via;

    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();



    }

    @Override
    protected String doInBackground(String... params) {

        // params[0] must be the endpoint URL; any further execute arguments are ignored.
        String json= GetDataFromURL( params[0]);
        return json;
    }

    @Override
    protected void onPostExecute(String values) {

        super.onPostExecute(values);
        try {
            // values is empty after a failed or non-200 request; JSONObject rejects an empty
            // string with a JSONException, which the catch below prints.
            JSONObject json = new JSONObject(values);
            String status=json.getString("status");

            status.equals("success");
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Runs on the worker thread: it builds the client, posts the form fields and joins the reply
     * lines into one string.
     */
    public  String GetDataFromURL(String path) {

        StringBuilder sb = new StringBuilder();
        // Verify host names against the certificate.
        X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

        DefaultHttpClient client = new DefaultHttpClient();

        HttpParams httpParameters = new BasicHttpParams();

        HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParameters, "utf-8");

        // With expect-continue off, the form body is sent at once instead of after waiting for a
        // 100 Continue reply.
        httpParameters.setBooleanParameter("http.protocol.expect-continue", false);

        final SchemeRegistry schemeRegistry = new SchemeRegistry();

        // Plain http is registered on port 80 and https on port 443, so the path may use either
        // scheme.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(),
                80));
        final SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
        sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
        final ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(httpParameters, schemeRegistry);

        client = new DefaultHttpClient(manager, httpParameters);

        // This is a static setter, so the verifier applies to every later HttpsURLConnection in
        // the process; the Apache client here uses the socket factory's verifier set above.
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        HttpPost request = new HttpPost(path);

        List<NameValuePair> postParameters;

        utils utils = new utils();

        // dan selects the parameter set: the number form has 3 fields and the sign-up form has 7,
        // matching the list capacities.
        if(dan!=null){

                    postParameters = new ArrayList<NameValuePair>(3);
                    postParameters.add(new BasicNameValuePair("mobile", number));
                    postParameters.add(new BasicNameValuePair("type", "1"));

                    postParameters.add(new BasicNameValuePair("via", via));

        }else {

                    postParameters = new ArrayList<NameValuePair>(7);


                    postParameters.add(new BasicNameValuePair("email", sr.getEmail()));
                    postParameters.add(new BasicNameValuePair("cmp_name", sr.getCompany_name()));

                    postParameters.add(new BasicNameValuePair("mobile", sr.getMobile()));
                    // The date is today's, formatted by utils from the current time in
                    // milliseconds.
                    postParameters.add(new BasicNameValuePair("date", utils.get_date_from_ms(System.currentTimeMillis())));
                    postParameters.add(new BasicNameValuePair("cmp_code", sr.getCompany_code()));
                    postParameters.add(new BasicNameValuePair("type", ""));
                    postParameters.add(new BasicNameValuePair("via", via));

        }

        try
        {
            // Fields are URL-encoded as UTF-8; if that encoding were unavailable, the request
            // would go out with no body.
            request.setEntity(new UrlEncodedFormEntity(postParameters, "utf-8"));
        }
        catch (UnsupportedEncodingException e1)
        {
            e1.printStackTrace();
        }
        try {
            HttpResponse response = client.execute(request);

            int statusCode = response.getStatusLine().getStatusCode();

            Log.e("status ", String.valueOf(statusCode));

            // Only a 200 reply is read; any other status leaves sb empty.
            if (statusCode == HttpStatus.SC_OK) {
                // Download OK
                HttpEntity entity = response.getEntity();

                InputStream content = entity.getContent();

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(content));

                String line;

                // Line breaks are dropped as the lines are appended.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                content.close();

                Log.e("output sihnup",sb.toString());


            } else {
                // Server response problem
                Log.d("JSONsignin", "Failed to download file");
            }

        } catch (IOException e) {

        } catch (Exception e) {
            Log.d("new", String.valueOf(e.getLocalizedMessage()));

            String error = e.toString();
            System.out.println("error=" + error);

        }

        // If an exception is caught, whatever had been appended before it is returned.
        return sb.toString();
    }
}
