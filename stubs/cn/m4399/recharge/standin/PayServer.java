// Stand-in for the pay server, a billing service that is not rebuilt here: a plain HTTP server
// on this machine's loopback that answers the SDK's sign request and its order inquiry. Every
// order is unpaid until a test's own call marks it paid.
package cn.m4399.recharge.standin;

import cn.m4399.recharge.util.common.StringUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PayServer {
    private final String gameKey;
    private final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    private HttpServer server;

    /**
     * @param gameKey the key the server knows the game by; signs made with another are refused
     */
    public PayServer(String gameKey) {
        this.gameKey = gameKey;
    }

    /**
     * Starts on a free loopback port and gives the base url to set as the settings' server.
     */
    public String start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/pay/sdk_sign.php", this::sign);
        server.createContext("/pay/sdk_pay_notify.php", this::display);
        server.start();
        return "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void markPaid(String porder) {
        paidOrders.add(porder);
    }

    private void sign(HttpExchange exchange) throws IOException {
        Map<String, String> form;
        try (InputStream in = exchange.getRequestBody()) {
            form = parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        String expected = StringUtils.sign(form.get("mark"), form.get("extra"), form.get("time"),
                gameKey);
        boolean accepted = expected.equals(form.get("sign"));
        if (accepted) {
            reply(exchange, "stat", "success");
        } else {
            reply(exchange, "stat", "fail", "msg", "sign error");
        }
    }

    /**
     * {"upstat":1,...}: order_stat "1" once paid, "0" before; a msg in the url fails the order
     * with that message.
     */
    private void display(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        if (query.containsKey("msg")) {
            reply(exchange, "upstat", 1, "stat", "fail", "order_stat", "2", "msg", query.get("msg"));
        } else {
            boolean paid = paidOrders.contains(query.get("porder"));
            reply(exchange, "upstat", 1, "stat", "success", "order_stat", paid ? "1" : "0");
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> values = new HashMap<>();
        if (form != null) {
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    /**
     * Answers with a JSON object of the given names and values.
     */
    private static void reply(HttpExchange exchange, Object... namesAndValues) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                answer.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
