/* Stand-in for the game backend (outside code): a small local HTTP server on 127.0.0.1 serving the
 * config, host, operations config, order creation (sign checked with the app secret), analytics
 * batches, push info and the device lock. Tests read and set its public fields. */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {
    public static final int PORT = 18931;
    private static final String BASE = "http://127.0.0.1:" + PORT;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static BackendServer instance;

    public volatile boolean configAvailable = true;
    public volatile String dataAnswer = "{\"message\":\"success\"}";
    public final List<String> dataBatches = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<>());
    public final Set<String> frozenDevices = ConcurrentHashMap.newKeySet();
    public volatile boolean firstPushAvailable = true;
    public volatile boolean secondPushAvailable = true;

    private final String appSecret;
    private final AtomicInteger orderCount = new AtomicInteger();

    private BackendServer(String appSecret) throws IOException {
        this.appSecret = appSecret;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once (per class loader); later calls return the running one. */
    public static synchronized BackendServer start(String appSecret) {
        if (instance == null) {
            try {
                instance = new BackendServer(appSecret);
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in cannot listen on port " + PORT, e);
            }
        }
        return instance;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = 200;
        String answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/config":
            case "/config_backup":
                code = configAvailable ? 200 : 503;
                answer = configAvailable ? config() : "{\"code\":1,\"msg\":\"unavailable\"}";
                break;
            case "/host":
                answer = GSON.toJson(map("host", "127.0.0.1", "port", PORT, "query", query == null ? "" : query,
                        "servers", List.of(map("id", "7", "name", "S7"))));
                break;
            case "/ope":
                answer = "{\"notice\":\"welcome\",\"activity_open\":true}";
                break;
            case "/order":
                answer = order(body);
                break;
            case "/data":
                dataBatches.add(body);
                answer = dataAnswer;
                break;
            case "/push/first":
            case "/push/second":
                boolean available = exchange.getRequestURI().getPath().endsWith("first") ? firstPushAvailable : secondPushAvailable;
                code = available ? 200 : 404;
                answer = available ? "{\"push_url\":\"" + BASE + "/pushes\",\"version\":\"1\"}" : "{\"message\":\"not found\"}";
                break;
            case "/lock":
                String device = param(exchange.getRequestURI().getRawQuery(), "device");
                answer = GSON.toJson(map("status", 0, "data", map("device", device, "frozen", frozenDevices.contains(device))));
                break;
            default:
                code = 404;
                answer = "{\"message\":\"not found\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String config() {
        Map<String, Object> data = map("res_update_url", BASE + "/res", "login_notice_url", BASE + "/notice",
                "customer_service_url", BASE + "/service", "generate_order_url", BASE + "/order",
                "pay_notify_env", "test", "gateway_url", BASE + "/gateway", "gateway2_url", BASE + "/gateway2",
                "welfare_info_url", BASE + "/welfare", "simulation_pay_url", BASE + "/simulation_pay",
                "while_playing_url", BASE + "/while_playing", "first_open_server_time", "2026-01-01 10:00:00",
                "config_ope_url", BASE + "/ope", "device_lock_url", BASE + "/lock");
        return GSON.toJson(map("code", 0, "msg", "ok", "data", data));
    }

    /** Checks the sign (sorted k=v joined by &, secret appended, MD5) and answers a new order id. */
    private String order(String body) {
        Map<String, String> fields;
        try {
            fields = GSON.fromJson(body, new TypeToken<LinkedHashMap<String, String>>() { }.getType());
        } catch (RuntimeException e) {
            fields = null;
        }
        if (fields == null) {
            return "{\"status\":1,\"message\":\"bad order\"}";
        }
        TreeMap<String, String> signed = new TreeMap<>(fields);
        String sign = signed.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            text.append(text.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
        }
        if (sign == null || !sign.equals(md5(text + appSecret))) {
            return "{\"status\":1,\"message\":\"sign error\"}";
        }
        orders.add(fields);
        String orderId = "XL" + orderCount.incrementAndGet() + System.currentTimeMillis();
        return GSON.toJson(map("status", 0, "message", "success",
                "data", map("order_id", orderId, "sign", md5(orderId + fields.get("amount") + appSecret))));
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
