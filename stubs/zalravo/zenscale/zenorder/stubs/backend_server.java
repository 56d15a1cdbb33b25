// Stand-in for the app's own HTTP backends, which can't be had here: the company sign-up (a new
// unique company code, or once the one System property backend.company_code names), the sign-up, team and invoice/report mails and the Retrofit file mailer
// (each mail is written to the outbox folder: System property backend.outbox, default
// target/outbox, one folder per mail with mail.txt and its attachments), and the payment
// gateway's checksum, status and (for PaytmPGService's test-paid mode only) payment endpoints:
// an order is paid only when paid there, so the status check answers unpaid otherwise.
// One local server (JDK HttpServer) at the port of System property backend.url
// (default http://127.0.0.1:8765); utility.constants.backend(url) points the app's URLs here.
package zalravo.zenscale.zenorder.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class backend_server {
    static HttpServer server;
    static final AtomicLong last = new AtomicLong();
    /** Paid order id to its transaction id. */
    static final Map<String, String> payments = new ConcurrentHashMap<>();

    /** Starts the server once; a port already served (by an earlier copy of this class) is left as it is. */
    public static synchronized void start() {
        if (server != null) return;
        int port = URI.create(System.getProperty("backend.url", "http://127.0.0.1:8765")).getPort();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        server.createContext("/", backend_server::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** A new id, unique across runs: the time in ms, or one more than the last id. */
    static String unique() {
        long now = System.currentTimeMillis();
        return Long.toString(last.updateAndGet(l -> Math.max(l + 1, now)), 36).toUpperCase();
    }

    static void handle(HttpExchange x) throws IOException {
        Map<String, String> f = new TreeMap<>();
        Map<String, byte[]> files = new TreeMap<>();
        read(x, f, files);
        String path = x.getRequestURI().getPath();
        JSONObject r = new JSONObject();
        try {
            if (path.endsWith("/andrd_signup_fire")) {
                String code = f.get("registration_code");
                if (f.getOrDefault("email", "").isEmpty()) {
                    r.put("status", "fail").put("msg", "Email is required");
                } else {
                    // System property backend.company_code names the code of the next sign-up, once.
                    Object named = System.getProperties().remove("backend.company_code");
                    r.put("status", "success").put("data", named != null ? named : "ZO" + unique()).put("msg", "Company registered");
                    // A company joining an existing scale by its registration code is its child.
                    if (code == null || code.isEmpty()) r.put("cmp_type", "N");
                    else r.put("cmp_type", "C").put("parent_cmp", code);
                }
            } else if (path.endsWith("/generateChecksum.php")) {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                StringBuilder hex = new StringBuilder();
                for (byte b : md.digest(f.toString().getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
                r.put("CHECKSUMHASH", hex.toString()).put("ORDER_ID", f.get("ORDER_ID")).put("payt_STATUS", "1");
            } else if (path.endsWith("/processTransaction")) {
                String txn = "TXN" + unique();
                payments.put(f.get("ORDER_ID"), txn);
                r.put("ORDERID", f.get("ORDER_ID")).put("TXNID", txn).put("TXNAMOUNT", f.get("TXN_AMOUNT"))
                        .put("STATUS", "TXN_SUCCESS").put("RESPCODE", "01").put("PAYMENTMODE", "PPI");
            } else if (path.endsWith("/getTxnStatus")) {
                String order = new JSONObject(f.getOrDefault("JsonData", "{}")).optString("ORDERID");
                String txn = payments.get(order);
                r.put("ORDERID", order);
                if (txn != null) r.put("TXNID", txn).put("STATUS", "TXN_SUCCESS").put("RESPCODE", "01");
                else r.put("STATUS", "TXN_FAILURE").put("RESPCODE", "501").put("RESPMSG", "No payment for this order");
            } else if (path.contains("mail")) {
                String to = f.containsKey("to") ? f.get("to") : f.getOrDefault("email", "");
                mail(path.substring(path.lastIndexOf('/') + 1), f, files);
                String msg = "Mail sent to " + to;
                r.put("status", path.endsWith("invoice_mail_send") ? "true" : "success").put("msg", msg).put("data", msg);
            } else {
                x.sendResponseHeaders(404, -1);
                x.close();
                return;
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] out = r.toString().getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(200, out.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(out);
        }
    }

    /** Reads a url-encoded or multipart form into its fields and files. */
    static void read(HttpExchange x, Map<String, String> f, Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (InputStream in = x.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        }
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        String s = new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && m.find()) {
            for (String part : s.split(Pattern.quote("--" + m.group(1)))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part);
                if (h < 0 || !name.find() || name.start() > h) continue;
                String v = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
                if (file.find()) files.put(file.group(1), v.getBytes(StandardCharsets.ISO_8859_1));
                else f.put(name.group(1), new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
            return;
        }
        Matcher cs = Pattern.compile("charset=([^;]+)").matcher(type);
        String charset = cs.find() ? cs.group(1).trim() : "UTF-8";
        for (String pair : s.split("&")) {
            int e = pair.indexOf('=');
            if (e > 0) f.put(URLDecoder.decode(pair.substring(0, e), charset), URLDecoder.decode(pair.substring(e + 1), charset));
        }
    }

    /** Writes one mail: its fields to mail.txt and its attachments (sent, or a "pdf" download URL) beside it. */
    static void mail(String endpoint, Map<String, String> f, Map<String, byte[]> files) throws IOException {
        File dir = new File(System.getProperty("backend.outbox", "target/outbox"), unique() + "_" + endpoint);
        dir.mkdirs();
        try (PrintWriter w = new PrintWriter(new File(dir, "mail.txt"), "UTF-8")) {
            for (Map.Entry<String, String> e : f.entrySet()) w.println(e.getKey() + ": " + e.getValue());
        }
        for (Map.Entry<String, byte[]> e : files.entrySet()) Files.write(new File(dir, new File(e.getKey()).getName()).toPath(), e.getValue());
        String pdf = f.get("pdf");
        if (pdf != null && !pdf.isEmpty() && !pdf.equals("null")) {
            String name = f.getOrDefault("filename", "");
            try (InputStream in = new URL(pdf).openStream()) {
                if (name.isEmpty() || name.equals("null")) name = new URL(pdf).getPath();
                Files.copy(in, new File(dir, new File(name).getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                // The mail keeps the URL in mail.txt when the attachment can't be fetched.
            }
        }
    }
}
