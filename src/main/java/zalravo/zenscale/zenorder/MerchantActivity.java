/*
 * Takes a subscription renewal payment through Paytm and records it once the status check reports
 * success. onCreate reads the amount, duration and key from the launching intent and the saved
 * user count and end date, then works out the new end date. A valid email and mobile start a chain
 * of three AsyncTasks. getChecksumAsync gets a checksum for the order fields and starts the Paytm
 * transaction, whose response triggers getChecksumAsync1. That task gets a second checksum, and
 * getTxnStatusAsync uses it to query the status and save the payment. The steps pass data only
 * through activity fields (orderid, oid, checkSum, checkSum1, ioException), so they must run in
 * this order.
 */
package zalravo.zenscale.zenorder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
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

import zalravo.zenscale.zenorder.alerts.Alert;
import zalravo.zenscale.zenorder.billing.dlg_billing;
import zalravo.zenscale.zenorder.billing.fire_billing;
import zalravo.zenscale.zenorder.registration.struct_client_log;
import zalravo.zenscale.zenorder.structures.struct_billing;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * The type Merchant activity.
 */
public class MerchantActivity extends AppCompatActivity {

    /**
     * Shows the price and duration summary built in onCreate.
     */
    TextView t1;
    /**
     * orderid is regenerated in onStart, while oid keeps the id that was sent for the first
     * checksum. checkSum signs the transaction and checkSum1 signs the status query. email and
     * mobile are filled on click, and paymode comes from the transaction response bundle.
     */
    String orderid,mobile="",email="",oid,checkSum,checkSum1,response,unamei,passi,codei,paymode;
    /**
     * The constant pay_done.
     */
    public static int pay_done;
    Context lctx;
    /**
     * The start_transaction button
     */
    Button start_transaction;
    /**
     * The myloader
     */
    ProgressDialog myloader;
    /**
     * Default shared preferences, which supply the synced user count and the previous subscription
     * end date.
     */
    SharedPreferences sp;
    dlg_billing db;
    /**
     * The Billing info.
     */
    struct_billing billing_info;
    /**
     * The Last bill end.
     */
    long last_bill_end;
    /**
     * New Bill End
     */
    long new_bill_end;
    /**
     *ioexception
     */
    boolean ioException=false;
    /**
     * mid=merchant id,industry type id,channel id,website
     */
    String mid = "YOUR_MERCHANT_ID",industry_type_id="Retail109",channel_id="WAP",website="YOUR_WEBSITE_NAME";
    /**
     *
     * callback url
     */
    String call_backURL="https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";

    /**
     * {@inheritDoc}
     * Shared Preference initialized
     * Getting the value of amount paid,duration,key and user count
     * intial setup on TextView T1
     * Validates email and mobile on clicking transaction start button
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchantapp);
        // Uses the application context, so the preferences are the same app-wide store that other
        // screens write to.
        sp=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Falls back to 1 user when no user count has been stored yet.
        int users=sp.getInt(getResources().getString(R.string.key_sync_users),1);
        billing_info=new struct_billing();
        Intent i=getIntent();
        // The launching intent must carry extras, because getExtras returns null otherwise and
        // this line throws. A missing "amount" or "duration" reads as 0.
        billing_info.setAmountpaid(i.getExtras().getDouble("amount"));
        billing_info.setDuration(i.getExtras().getInt("duration"));
        billing_info.setUsers(users);
        billing_info.setKey(i.getStringExtra("key"));
        // Defaults to 0 (the epoch) when no end date was saved, so the new end is then counted
        // from the epoch rather than from today.
        last_bill_end=sp.getLong(getResources().getString(R.string.key_sync_end_date),0);
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(last_bill_end);
        // Adds whole days to the previous end and keeps its time of day, so an end plus a 30-day
        // duration gives exactly 30 days later. Month and year rollover is handled by Calendar.
        calendar.add(Calendar.DAY_OF_MONTH,billing_info.getDuration());
        new_bill_end=calendar.getTimeInMillis();
        t1=(TextView)findViewById(R.id.paytv);
        String rs=getResources().getString(R.string.Rs);
        // The double prints with its decimal, so an amount of 499 and a duration of 30 show as the
        // rupee string followed by "499.0 for 30 Days".
        t1.setText(rs+billing_info.getAmountpaid()+" for "+String.valueOf(billing_info.getDuration())+" Days");
        // One non-cancelable loader is shared by all three tasks: each task shows it in
        // onPreExecute and dismisses it in onPostExecute.
        myloader=new ProgressDialog(this);
        myloader.setTitle("Payments");
        myloader.setMessage("Transaction Processing");
        myloader.setIndeterminate(true);
        myloader.setCancelable(false);
        start_transaction = (Button) findViewById(R.id.start_transaction);
        start_transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at click time into activity fields, which the checksum
                // request and the transaction later reuse.
                EditText et1=(EditText) findViewById(R.id.email);
                EditText et2=(EditText) findViewById(R.id.contact);
                email=et1.getText().toString();
                mobile=et2.getText().toString();
                // Emptiness is checked first, so the format checks below run only when both fields
                // are filled.
                if(email.isEmpty() && mobile.isEmpty())
                    Alert.showAlert1(MerchantActivity.this,"Enter Email Id and Mobile No.");
                else if(!email.isEmpty() && mobile.isEmpty())
                    Alert.showAlert1(MerchantActivity.this,"Enter Mobile No.");
                else if(email.isEmpty() && !mobile.isEmpty())
                    Alert.showAlert1(MerchantActivity.this,"Enter Email Id ");
                else {
                    String ePattern = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
                    Pattern p = Pattern.compile(ePattern, Pattern.CASE_INSENSITIVE);
                    Matcher m = p.matcher(email);
                    // matches requires the whole string to be exactly ten digits, so a leading "+"
                    // country code or any spaces cause a rejection.
                    if (mobile.matches("[0-9]{10}")&&mobile.length()==10){
                        if(m.matches()){
                            // Starts the chain; the Paytm transaction begins only after this
                            // request returns a checksum.
                            new getChecksumAsync().execute(constants.backend("https://www.merchant-backend.example/mm/paytm/generateChecksum.php"));
                        }
                        else{
                            Alert.showAlert1(MerchantActivity.this,"Invalid Email Id");
                        }
                    }
                    else{
                        Alert.showAlert1(MerchantActivity.this,"Invalid Mobile No.");
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        // onStart runs again whenever the activity becomes visible, so orderid can change after
        // the first checksum; the later steps therefore use oid instead.
        super.onStart();
        initOrderId();
        // Keeps the keyboard hidden when the screen appears, even though it has text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void initOrderId() {
        // Seeded with the current time, so each call gives a new sequence.
        Random r = new Random(System.currentTimeMillis());
        // Operator order makes this string concatenation, not addition. A first draw of 1 and a
        // second of 42 give "ORDER10000" + "42" = "ORDER1000042", so the ids are "ORDER10000" or
        // "ORDER20000" followed by 0–9999 with no padding.
        orderid="ORDER"+(r.nextInt(2) + 1 ) * 10000+r.nextInt(10000);
    }

    /**
     *
     * Passing arguments and returning request to Paytm server
     */
    public void onStartTransaction() {
        // Uses Paytm's production gateway, not its staging one.
        PaytmPGService Service = PaytmPGService.getProductionService();
        // The keys and values repeat exactly what getChecksumAsync posted for the checksum, with
        // CHECKSUMHASH added, so every value must still match what was signed.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put( "MID" , mid);
        paramMap.put( "ORDER_ID" , orderid);
        paramMap.put( "CUST_ID" , constants.const_sa.getCompany_code());
        paramMap.put( "INDUSTRY_TYPE_ID" , industry_type_id);
        paramMap.put( "CHANNEL_ID" , channel_id);
        // Formatted the same way as in the checksum request, for example "499.0", so the signed
        // amount and the sent amount agree.
        paramMap.put( "TXN_AMOUNT" , String.valueOf(billing_info.getAmountpaid()));
        paramMap.put( "WEBSITE" , website);
        paramMap.put( "CALLBACK_URL" ,call_backURL+orderid);
        paramMap.put( "EMAIL" , email);
        paramMap.put( "MOBILE_NO" , mobile);
        paramMap.put( "CHECKSUMHASH" , checkSum);
        PaytmOrder Order = new PaytmOrder(paramMap);
        Service.initialize(Order, null);
        // Results arrive through this callback, and only onTransactionResponse continues the
        // chain; all other callbacks end the flow with at most a toast.
        Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {

            @Override
            public void someUIErrorOccurred(String s) {
                Toast.makeText(getBaseContext(), s, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onTransactionResponse(Bundle bundle) {
                Log.d("LOG", "Payment Transaction : " + bundle);
                // The payment mode is kept, but whether the payment succeeded is decided later by
                // the status query, not by this bundle.
                paymode=bundle.getString("PAYMENTMODE");
                // Runs for any response, successful or not; getTxnStatusAsync then reads RESPCODE
                // to decide whether the payment is recorded.
                new getChecksumAsync1().execute(constants.backend("https://www.merchant-backend.example/mm/paytm/generateChecksum.php"));
            }

            @Override
            public void networkNotAvailable() {
                Toast.makeText(getBaseContext(), "Check internet connection", Toast.LENGTH_LONG).show();
            }

            @Override
            public void clientAuthenticationFailed(String s) {
                Toast.makeText(getBaseContext(), s, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onErrorLoadingWebPage(int i, String s, String s1) {
                Toast.makeText(MerchantActivity.this, s, Toast.LENGTH_LONG).show();
            }

            // Backing out of the payment screen does nothing here, so no status query or message
            // follows.
            @Override
            public void onBackPressedCancelTransaction() {

            }

            @Override
            public void onTransactionCancel(String s, Bundle bundle) {
                // Cancellation only logs and shows a toast; the loader is not involved because it
                // was already dismissed.
                Log.d("LOG", "Payment Transaction Failed " + s);
                Toast.makeText(getBaseContext(), s, Toast.LENGTH_LONG).show();
            }

        });
    }

    //Async class(getChecksumAsync) is used to send merchant(company detail & transaction amount) detail
    // to the merchant server for CHECKSUM generation

    /**
     * The type Get checksum async.
     */
    public class getChecksumAsync extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            System.out.println("1");
            // Runs on the UI thread before the background work, so the loader is up before the
            // network call begins.
            myloader.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            System.out.println("2");
            // Runs the blocking HTTP post off the UI thread.
            String data = GetDataFromURL(params[0]);
            return data;
        }

        protected void onPostExecute(String result) {
            System.out.println("3");
            myloader.dismiss();
            super.onPostExecute(result);
            // The alert only reports the network failure; parsing still runs. An empty result then
            // throws a JSONException, which is caught, so no transaction starts.
            if(ioException==true)
            {
               Alert.show(MerchantActivity.this, "Check internet connection");
            }
            try {
                Log.e("result", result);
                JSONObject jObj = new JSONObject(result);
                // getString throws if the backend reply has no CHECKSUMHASH key, and the same
                // catch then stops the chain.
                checkSum = jObj.getString("CHECKSUMHASH");
                // oid is fixed here so that the second checksum and the status query use the exact
                // order id that was signed and sent to Paytm.
                oid=orderid;
                Log.e("checksum", checkSum);
                onStartTransaction();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        /**
         * Builds an Apache HttpClient with thread-safe connection management, posts the order
         * fields as a form, and returns the body lines joined without line breaks. A non-200
         * status or any exception yields whatever was read, usually an empty string.
         */
        public String GetDataFromURL(String urlString) {

            StringBuilder sb = new StringBuilder();
            X509HostnameVerifier hostnameVerifier = org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

            // Define our connection manager with the same parameters
            DefaultHttpClient client = new DefaultHttpClient();
            SchemeRegistry registry = new SchemeRegistry();
            HttpParams mHttpParams = new BasicHttpParams();
            HttpProtocolParams.setVersion(mHttpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(mHttpParams, "utf-8");
            // Disables "Expect: 100-continue", so the form body goes out with the headers without
            // waiting for an interim reply.
            mHttpParams.setBooleanParameter("http.protocol.expect-continue", false);

            // Register the "http" and "https" protocol schemes, they are
            // required by the default operator to look up socket factories.
            registry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            SSLSocketFactory sslSocketFactory = org.apache.http.conn.ssl.SSLSocketFactory
                    .getSocketFactory();

            sslSocketFactory
                    .setHostnameVerifier(org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            registry.register(new Scheme("https", sslSocketFactory, 443));
            // The connection manager uses the registry, so http on port 80 and https on port 443
            // both resolve to the socket factories set above.
            ThreadSafeClientConnManager mThreadSafeClientConnManager = new ThreadSafeClientConnManager(
                    mHttpParams, registry);
            client = new DefaultHttpClient(mThreadSafeClientConnManager,
                    mHttpParams);
            HttpsURLConnection
                    .setDefaultHostnameVerifier(hostnameVerifier);


            HttpPost request = new HttpPost(urlString);
            // Ten fields that mirror the parameter map in onStartTransaction, minus the checksum
            // itself.
            List<NameValuePair> postParams = new ArrayList<NameValuePair>(10);
            postParams.add(new BasicNameValuePair("MID", mid));
            postParams.add(new BasicNameValuePair("ORDER_ID", orderid));
            postParams.add(new BasicNameValuePair("CUST_ID", constants.const_sa.getCompany_code()));
            postParams.add(new BasicNameValuePair("INDUSTRY_TYPE_ID", industry_type_id));
            postParams.add(new BasicNameValuePair("CHANNEL_ID", channel_id));
            postParams.add(new BasicNameValuePair("TXN_AMOUNT", String.valueOf(billing_info.getAmountpaid())));
            postParams.add(new BasicNameValuePair("WEBSITE", website));
            postParams.add(new BasicNameValuePair("CALLBACK_URL", call_backURL+orderid));
            postParams.add(new BasicNameValuePair("EMAIL", email));
            postParams.add(new BasicNameValuePair("MOBILE_NO", mobile));
            Log.e("callback", call_backURL+orderid);
            System.out.println("complete_URL=MID=YOUR_MERCHANT_ID&ORDER_ID="+orderid+
                    "&CUST_ID=jane.doe@mail.example&INDUSTRY_TYPE_ID=Retail109&CHANNEL_ID=WAP&TXN_AMOUNT=1&WEBSITE=YOUR_WEBSITE_NAME&CALLBACK_URL ="+
                    call_backURL+"&EMAIL=contact@mail.example&MOBILE_NO=5550100000");
            try {
                request.setEntity(new UrlEncodedFormEntity(postParams));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            try {
                HttpResponse response = client.execute(request);
                int status = response.getStatusLine().getStatusCode();
                Log.e("status", String.valueOf(status));
                // Only a 200 status reads the body; any other status returns the empty builder,
                // which later fails JSON parsing.
                if (status == HttpURLConnection.HTTP_OK) {
                    InputStream is = response.getEntity().getContent();

                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(is));

                    String line = null;

                    // readLine drops line breaks, which is harmless for the single JSON object the
                    // callers parse.
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    is.close();
                    Log.e("output", sb.toString());
                } else {
                    Log.d("JSONsignin", "Failed to download file");
                }
            } catch (IOException ioe) {
                // Records the network failure for onPostExecute to report; the method still
                // returns the partial or empty body.
                ioException=true;

            } catch (Exception e) {
                // Other failures are only logged, and the caller sees an empty or partial string.
                Log.d("new", String.valueOf(e.getLocalizedMessage()));
                String localizedMessage = e.toString();
                System.out.println("error=" + localizedMessage);
            }
            return sb.toString();
        }

    }
    //Async class(getChecksumAsync1) is used to send merchant id and order id
    // to the merchant server for CHECKSUM generation(2nd time)

    /**
     * The type Get checksum async 1.
     */
    public class getChecksumAsync1 extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            System.out.println("1");
            // Shown again because the previous task dismissed the loader before the Paytm screen
            // opened.
            myloader.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            System.out.println("2");
            // Posts only MID and the saved oid, so this checksum covers the status-query fields
            // and not the full order.
            String data = GetDataFromURL(params[0]);
            return data;
        }

        protected void onPostExecute(String result) {
            System.out.println("3");
            myloader.dismiss();
            super.onPostExecute(result);
            // As in the first task, a failed fetch leads to an empty result, whose JSONException
            // is caught and stops the chain.
            if(ioException==true)
            {
                Alert.show(MerchantActivity.this, "Check internet connection");
            }
            try {
                Log.e("checksum1", result);
                JSONObject jObj = new JSONObject(result);
                // Stored in checkSum1, which res() reads in the next task to sign the status
                // query.
                checkSum1 = jObj.getString("CHECKSUMHASH");
                Log.e("checksum", checkSum1);
                // Started only after checkSum1 is set, because res() sends that field.
                new getTxnStatusAsync().execute("https://pguat.paytm.com/oltp/HANDLER_INTERNAL/getTxnStatus");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String GetDataFromURL(String urlString) {

            StringBuilder sb = new StringBuilder();
            X509HostnameVerifier hostnameVerifier = org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

            // Define our connection manager with the same parameters
            DefaultHttpClient client = new DefaultHttpClient();
            SchemeRegistry registry = new SchemeRegistry();
            HttpParams mHttpParams = new BasicHttpParams();
            HttpProtocolParams.setVersion(mHttpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(mHttpParams, "utf-8");
            mHttpParams.setBooleanParameter("http.protocol.expect-continue", false);

            // Register the "http" and "https" protocol schemes, they are
            // required by the default operator to look up socket factories.
            registry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            SSLSocketFactory sslSocketFactory = org.apache.http.conn.ssl.SSLSocketFactory
                    .getSocketFactory();

            sslSocketFactory
                    .setHostnameVerifier(org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            registry.register(new Scheme("https", sslSocketFactory, 443));
            ThreadSafeClientConnManager mThreadSafeClientConnManager = new ThreadSafeClientConnManager(
                    mHttpParams, registry);
            client = new DefaultHttpClient(mThreadSafeClientConnManager,
                    mHttpParams);
            HttpsURLConnection
                    .setDefaultHostnameVerifier(hostnameVerifier);


            HttpPost request = new HttpPost(urlString);
            // Capacity 2 matches the two fields: the merchant id and the order id that the first
            // task saved.
            List<NameValuePair> postParams = new ArrayList<NameValuePair>(2);
            postParams.add(new BasicNameValuePair("MID", mid));
            // Uses oid rather than orderid, so a new orderid generated by onStart cannot change
            // the order being queried.
            postParams.add(new BasicNameValuePair("ORDER_ID", oid));
            Log.e("callback", oid);
            try {
                request.setEntity(new UrlEncodedFormEntity(postParams));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            try {
                HttpResponse response = client.execute(request);
                int status = response.getStatusLine().getStatusCode();
                Log.e("status", String.valueOf(status));
                if (status == HttpURLConnection.HTTP_OK) {
                    InputStream is = response.getEntity().getContent();

                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(is));

                    String line = null;

                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    is.close();
                    Log.e("output", sb.toString());
                } else {
                    Log.d("JSONsignin", "Failed to download file");
                }
            } catch (IOException ioe) {
                ioException=true;

            } catch (Exception e) {
                Log.d("new", String.valueOf(e.getLocalizedMessage()));
                String localizedMessage = e.toString();
                System.out.println("error=" + localizedMessage);
            }
            return sb.toString();
        }

    }
    //Async class(getTxnStatusAsync) is used to send data for Txn status. we are sending
    // (orderid,mid,Checksum generated 2nd time)

    /**
     * The type Get txn status async.
     */
    public class getTxnStatusAsync extends AsyncTask<String,Integer,String> {
        @Override
        protected void onPreExecute() {
            System.out.println("1");
            myloader.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            System.out.println(res()+"hello");
            // The status body comes from res(), which uses its own URL.
            return res();
        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println("3");
            myloader.dismiss();
            super.onPostExecute(result);
            // Reports the earlier network failure, but the result is still parsed; an empty body
            // throws and is caught without a toast.
            if(ioException==true)
            {
                Alert.show(MerchantActivity.this, "Check internet connection");
            }
            Log.e("result", "/" + result);
            try {
                JSONObject obj = new JSONObject(result);

                // Only RESPCODE "01" counts as success. Any other code shows "Transaction Failed",
                // and a reply with no RESPCODE key throws JSONException and shows nothing.
                if (obj.getString("RESPCODE").equals("01")) {
                    fire_billing fb=new fire_billing(MerchantActivity.this);
                    Calendar calendar=Calendar.getInstance();
                    // Stamps the record with the current time as its creation moment.
                    billing_info.setCreon(calendar.getTimeInMillis());
                    billing_info.setMode("Paytm");
                    // The end date is stored as a millisecond string and parsed back to a long
                    // when the client log is built.
                    billing_info.setEnddate(String.valueOf(new_bill_end));
                    // Keeps Paytm's transaction id from the status reply with the saved payment.
                    billing_info.setTransaction_id(obj.getString("TXNID"));
                    // Saves the payment first; the client log update below then uses the same end
                    // date and user count.
                    fb.save_payment(MerchantActivity.this,billing_info);
                    struct_client_log scl=new struct_client_log();
                    // The client log is keyed by the company code, the same value that was sent as
                    // CUST_ID in the order.
                    scl.setCompany_code(constants.const_sa.getCompany_code());
                    scl.setUsers(billing_info.getUsers());
                    scl.setEnd_date_ms(Long.parseLong(billing_info.getEnddate()));
                    fb.update_client_log(scl);
                } else {
                    Toast.makeText(getBaseContext(), "Transaction Failed", Toast.LENGTH_LONG).show();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds the status request as the JSON of MID, ORDERID and CHECKSUMHASH, sends it
         * URL-encoded as the form field JsonData, and returns the reply lines joined. Any failure
         * returns the empty string.
         */
        public String res() {
            String val = "";
            // A TreeMap keeps the keys sorted, giving CHECKSUMHASH, MID, ORDERID.
            TreeMap<String,String> paramMap = new TreeMap<String,String>();
            try {
                paramMap.put("MID",MerchantActivity.this.mid);
                paramMap.put("ORDERID",MerchantActivity.this.oid);
                Log.e("check", checkSum1);
                Log.e("oid",oid);
            } catch (Exception ex) {
                System.out.print("1=" + ex);
            }
            try {
                paramMap.put("CHECKSUMHASH",checkSum1);
                JSONObject n= new JSONObject(paramMap);
                 String checksum = n.toString();
                // The one-argument encode uses the platform default charset, so {"MID":…} is sent
                // as %7B%22MID%22… after "JsonData=".
                String temp = URLEncoder.encode(checksum);
                URL url = new URL(constants.backend("https://securegw.paytm.in/merchant-status/getTxnStatus"));
                HttpURLConnection httpURLConnection = (HttpURLConnection) url
                        .openConnection();
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("contentType","application/json");
                conn.setUseCaches(false);
                // Enabling output lets the body be written and opens the connection when
                // getOutputStream is called.
                conn.setDoOutput(true);
                DataOutputStream request = new DataOutputStream(conn.getOutputStream());
                request.writeBytes("JsonData=");
                request.writeBytes(temp);
                // Closing the stream finishes the request body before the response is read.
                request.close();

                // Throws for an HTTP error status, and the catch below then returns whatever was
                // in val, which is empty at this point.
                InputStream is = conn.getInputStream();

                BufferedReader br = new BufferedReader(
                        new InputStreamReader(is));

                String line = null;

                while ((line = br.readLine()) != null) {
                    // Lines are joined without line breaks, which is enough for the single JSON
                    // object onPostExecute parses.
                    val += line;
                }
                is.close();
                Log.e("output", val);
            } catch (Exception e) {
                // Swallows every failure, so the caller gets an empty string, which makes its JSON
                // parsing throw and end without recording anything.
                e.printStackTrace();
            }
            return val;
        }
    }

}
