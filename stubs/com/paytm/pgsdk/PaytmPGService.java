// Stand-in for the Paytm payment SDK (billing): no payment is made here, so every transaction is
// answered on the main looper as cancelled, unpaid. Only a test's own call to set_paid_for_test(true)
// makes it pay: it then pays the order at the local payment gateway stand-in
// (zalravo.zenscale.zenorder.stubs.backend_server, at System property backend.url), which
// records it for the status check, and answers its response.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class PaytmPGService {
    static boolean paid;
    PaytmOrder order;

    /** For tests only: whether the next transactions are paid. */
    public static void set_paid_for_test(boolean pay) {
        paid = pay;
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (!paid) {
            final Bundle b = new Bundle();
            b.putString("ORDERID", order.params.get("ORDER_ID"));
            b.putString("STATUS", "TXN_FAILURE");
            main.post(new Runnable() {
                public void run() { callback.onTransactionCancel("Transaction cancelled", b); }
            });
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    final Bundle b = new Bundle();
                    JSONObject o = new JSONObject(pay());
                    for (Iterator<String> k = o.keys(); k.hasNext(); ) {
                        String key = k.next();
                        b.putString(key, o.getString(key));
                    }
                    main.post(new Runnable() {
                        public void run() { callback.onTransactionResponse(b); }
                    });
                } catch (Exception e) {
                    main.post(new Runnable() {
                        public void run() { callback.networkNotAvailable(); }
                    });
                }
            }
        }).start();
    }

    String pay() throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : order.params.entrySet()) {
            form.append(form.length() > 0 ? "&" : "").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        URL url = new URL(System.getProperty("backend.url", "http://127.0.0.1:8765") + "/theia/processTransaction");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        return body.toString("UTF-8");
    }
}
