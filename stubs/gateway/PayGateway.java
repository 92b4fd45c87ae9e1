// Stand-in for the pay gateway that sdk.pay talks to (PayConstant's URLs): a small HTTP server on 127.0.0.1.
// It decrypts each request's info with the merchant's AES key and vector, answers the pay types and pay
// params it is given (encrypted the same way), and answers the order status signed with the merchant's
// common key: unpaid unless markPaid is called for that token. A path it doesn't serve is answered 404.
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PayGateway {
    private final HttpServer server;
    private final String key;
    private final String vector;
    private final String comKey;
    private volatile String payTypes = "[]";
    private final Map<String, String> payParams = new ConcurrentHashMap<>();
    private final Set<String> paid = ConcurrentHashMap.newKeySet();

    public PayGateway(String key, String vector, String comKey) throws IOException {
        this.key = key;
        this.vector = vector;
        this.comKey = comKey;
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL, in the form of PayConstant.PAY_URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The pay types answered, a JSON array of {typeid, typename, remark, IsPilotRun}. */
    public void setPayTypes(String jsonArray) {
        payTypes = jsonArray;
    }

    /** The pay params answered for a type, a JSON array of {paramcode, paramvalue}. */
    public void setPayParams(String typeId, String paramList) {
        payParams.put(typeId, paramList);
    }

    public void markPaid(String token) {
        paid.add(token);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()));
        } catch (Exception e) {
            // Any parse, decode or decrypt failure answers flag 0 with status 200.
            answer = "{\"flag\":\"0\"}";
        }
        byte[] body = (answer == null ? "Not Found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String path, Map<String, String> query) throws Exception {
        if (path.startsWith("/AppAES1/AppAes_1st/")) {
            JSONObject request = new JSONObject(decrypt(query.get("info")));
            if (!"getpaytype".equals(request.getString("paytype"))) {
                return "{\"flag\":\"0\"}";
            }
            return new JSONObject().put("flag", "1").put("paytype", encrypt(payTypes)).toString();
        }
        if (path.startsWith("/AppAES1/AppAes_2nd/")) {
            JSONObject request = new JSONObject(decrypt(query.get("info")));
            String params = payParams.get(request.getString("paytypeid"));
            if (params == null) {
                return "{\"flag\":\"0\"}";
            }
            String msg = new JSONObject().put("paramlist", new JSONArray(params)).toString();
            return new JSONObject().put("flag", "1").put("msg", encrypt(msg)).toString();
        }
        if (path.endsWith("/Order/SDKQuery")) {
            String mchid = query.get("p1_mchid");
            String token = query.get("p2_tokens");
            String signed = "p1_mchid=" + mchid + "&p2_tokens=" + token + "&p3_nonce=" + query.get("p3_nonce");
            if (!md5(signed + "&" + comKey).equalsIgnoreCase(query.get("p4_sign"))) {
                return "{\"flag\":\"fail\"}";
            }
            String status = paid.contains(token) ? "1" : "0";
            String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            // payMoney is always empty and listId is "L" plus the token.
            String sign = md5(String.format("listId=%s&mchid=%s&orderId=%s&payStatus=%s&payMoney=%s&payTime=%s&%s",
                    "L" + token, mchid, token, status, "", time, comKey));
            JSONObject order = new JSONObject().put("listId", "L" + token).put("mchid", mchid).put("orderId", token)
                    .put("payStatus", status).put("payMoney", "").put("payTime", time).put("sign", sign);
            return new JSONObject().put("flag", "success").put("data", new JSONArray().put(order)).toString();
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            // A pair with no "=" throws here, so the whole request is answered flag 0.
            map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(vector.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    /** info is base64 with "+" sent as "%2B" and then URL-encoded once more, as PayUtil sends it. */
    private String decrypt(String info) throws Exception {
        // This second URL decode turns "%2B" back into "+"; the MIME decoder skips line breaks.
        byte[] data = Base64.getMimeDecoder().decode(URLDecoder.decode(info, StandardCharsets.UTF_8));
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), StandardCharsets.UTF_8);
    }

    private String encrypt(String text) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
