/*
 * Stand-in for the payment server (not rebuilt here): a local HTTP server that answers the payment
 * SDK unpaid. A balance query, an order and a payment are refused for the balance (NOTENOUGH), an
 * order query finds no order (ORDER_NOT_EXIST). Each answer is signed with the merchant pay key
 * that the server was started with (the upper-case MD5 of its non-empty fields sorted by name, as
 * "name=value&...&key=KEY"). Only a test's own call (answer) changes an answer.
 */
package host;

import com.sun.net.httpserver.HttpServer;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PayServer {

    private static final String REFUSED = "{ret_code:SUCCESS,result_code:FAIL,sub_code:NOTENOUGH,balance_res:N}";
    private static final Map<String, String> answers = new HashMap<>();
    private static HttpServer server;
    private static String payKey;

    private PayServer() {
    }

    /** Starts the server on PORT (0 for any free one) and returns the port it listens on. */
    public static synchronized int start(int port, String key) throws Exception {
        stop();
        payKey = key;
        answers.clear();
        answers.put("/balancequery", REFUSED);
        answers.put("/unifiedorder", REFUSED);
        answers.put("/callpay", REFUSED);
        answers.put("/orderquery", "{ret_code:SUCCESS,result_code:FAIL,sub_code:ORDER_NOT_EXIST}");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            String answer = answer(exchange.getRequestURI().getPath());
            byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** A test's own call: the server gives this answer (JSON fields, signed when sent) to PATH from now on. */
    public static synchronized void answer(String path, String fields) {
        answers.put(path, fields);
    }

    private static synchronized String answer(String path) {
        String fields = answers.get(path);
        if (fields == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(fields);
            List<String> names = new ArrayList<>();
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String name = it.next();
                if (!json.optString(name).isEmpty()) {
                    names.add(name);
                }
            }
            Collections.sort(names);
            StringBuilder text = new StringBuilder();
            for (String name : names) {
                text.append(name).append('=').append(json.optString(name)).append('&');
            }
            json.put("signature", DigestUtils.md5Hex(text + "key=" + payKey).toUpperCase(Locale.ROOT));
            return json.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
