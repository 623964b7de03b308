package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * Stand-in of the server: a small HTTP gateway on a loopback port that looks each call up in the
 * data file gateway/gateway-data.txt (beside this class; another file with -Dscanner.gateway.data).
 *
 * <p>Calls: GET or POST /gw/{api}/{version}/ with data={JSON of the parameters} (the network SDK
 * stand-in RemoteBusiness), and GET or POST /api?api={api}&amp;{param}={value}... (the app's
 * ApiRequest). Every answer is {"api","v","ret":["CODE::message"],"data":{...}}.
 *
 * <p>Data file: one row per line, {@code <api> | <match> | <answer>}; blank lines and lines
 * starting with # are skipped.
 * <ul>
 * <li>{@code <match>}: conditions joined by {@code &}, each {@code param=value} ({@code \n} in the
 * value stands for a newline), or
 * {@code host(param)=value} (the host of the URL in that parameter), or {@code *} (always
 * matches: the "not found" answer, put it last). An API's rows are tried in file order; the first
 * whose conditions all hold answers.</li>
 * <li>{@code <answer>}: the JSON "data" of a success. In its strings {@code ${param}} is replaced
 * by the request's value of that parameter, and {@code ${gateway}} by this gateway's address. Or
 * {@code FAIL_<CODE>::message} for a failed answer.</li>
 * </ul>
 * An API with rows but no matching row answers FAIL_BIZ_NOT_FOUND; an API without rows answers
 * FAIL_SYS_API_NOT_FOUNDED.
 *
 * <p>Pictures: GET /img/{name} serves gateway/img/{name} (the image CDN's size suffix
 * {@code _WxH.jpg} is left out: one size stands for all).
 *
 * <p>Start: {@link #start()} from tests (returns the port and sets the system property
 * {@value #PROPERTY} that the clients read), or {@code java gateway.Gateway [port]} (prints the
 * address to pass as -Dscanner.gateway=...).
 */
public class Gateway {
    public static final String PROPERTY = "scanner.gateway";
    public static final String DATA_PROPERTY = "scanner.gateway.data";

    private static HttpServer server;

    private final Map<String, List<String[]>> tables = new LinkedHashMap<>();

    Gateway(InputStream data) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(data, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] row = line.split("\\s+\\|\\s+", 3);
            if (row.length != 3) {
                throw new IOException("bad gateway row: " + line);
            }
            tables.computeIfAbsent(row[0], k -> new ArrayList<>()).add(row);
        }
    }

    /** Starts the gateway on a free loopback port (once), sets {@value #PROPERTY} and returns the port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = create(0);
            server.start();
        }
        int port = server.getAddress().getPort();
        System.setProperty(PROPERTY, "http://127.0.0.1:" + port);
        return port;
    }

    /** Stops the gateway started by {@link #start()}; calls then fail as with a server that is down. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        HttpServer s = create(port);
        s.start();
        System.out.println("gateway: -D" + PROPERTY + "=http://127.0.0.1:" + s.getAddress().getPort());
    }

    private static HttpServer create(int port) throws IOException {
        String file = System.getProperty(DATA_PROPERTY);
        Gateway gateway;
        try (InputStream in = file != null ? new FileInputStream(file)
                : Gateway.class.getResourceAsStream("gateway-data.txt")) {
            if (in == null) {
                throw new IOException("gateway/gateway-data.txt is not on the class path");
            }
            gateway = new Gateway(in);
        }
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.createContext("/", gateway::handle);
        return s;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                form.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            }
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                image(exchange, path.substring(5));
                return;
            }
            String api;
            String v;
            Map<String, String> params = new LinkedHashMap<>();
            if (path.startsWith("/gw/")) {
                String[] parts = path.substring(4).split("/");
                api = parts[0];
                v = parts.length > 1 ? parts[1] : "";
                JsonObject data = JsonParser.parseString(form.getOrDefault("data", "{}")).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : data.entrySet()) {
                    params.put(e.getKey(), e.getValue().isJsonPrimitive()
                            ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else {
                api = form.remove("api");
                v = form.getOrDefault("v", "");
                params.putAll(form);
            }
            params.put("gateway", "http://" + exchange.getRequestHeaders().getFirst("Host"));
            answer = answer(api, v, params).toString();
        } catch (Exception e) {
            answer = envelope(null, null, "FAIL_SYS_BAD_REQUEST::" + e, null).toString();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void image(HttpExchange exchange, String name) throws IOException {
        try (InputStream in = Gateway.class.getResourceAsStream("img/" + name.replaceFirst("_\\d+x\\d+\\.jpg$", ".jpg"));
             OutputStream out = exchange.getResponseBody()) {
            if (in == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = readAll(in);
            exchange.sendResponseHeaders(200, body.length);
            out.write(body);
        }
    }

    JsonObject answer(String api, String v, Map<String, String> params) {
        List<String[]> rows = api == null ? null : tables.get(api);
        if (rows == null) {
            return envelope(api, v, "FAIL_SYS_API_NOT_FOUNDED::API不存在", null);
        }
        for (String[] row : rows) {
            if (matches(row[1], params)) {
                String out = row[2];
                if (out.startsWith("FAIL_")) {
                    return envelope(api, v, out, null);
                }
                return envelope(api, v, "SUCCESS::调用成功", fill(JsonParser.parseString(out), params));
            }
        }
        return envelope(api, v, "FAIL_BIZ_NOT_FOUND::未找到", null);
    }

    private static boolean matches(String match, Map<String, String> params) {
        if ("*".equals(match)) {
            return true;
        }
        for (String cond : match.split("&")) {
            int eq = cond.indexOf('=');
            String name = cond.substring(0, eq).trim();
            String want = cond.substring(eq + 1).trim().replace("\\n", "\n");
            String have;
            if (name.startsWith("host(") && name.endsWith(")")) {
                have = host(params.get(name.substring(5, name.length() - 1)));
            } else {
                have = params.get(name);
            }
            if (!want.equals(have)) {
                return false;
            }
        }
        return true;
    }

    private static String host(String url) {
        if (url == null) {
            return null;
        }
        try {
            String h = URI.create(url.trim()).getHost();
            return h == null ? null : h.toLowerCase();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Replaces ${param} in every string of the answer with the request's value. */
    private static JsonElement fill(JsonElement node, Map<String, String> params) {
        if (node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : node.getAsJsonObject().entrySet()) {
                e.setValue(fill(e.getValue(), params));
            }
        } else if (node.isJsonArray()) {
            JsonArray a = node.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, fill(a.get(i), params));
            }
        } else if (node.isJsonPrimitive() && node.getAsJsonPrimitive().isString()) {
            String s = node.getAsString();
            for (Map.Entry<String, String> e : params.entrySet()) {
                s = s.replace("${" + e.getKey() + "}", e.getValue());
            }
            return new JsonPrimitive(s);
        }
        return node;
    }

    private static JsonObject envelope(String api, String v, String ret, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("api", api == null ? "" : api);
        o.addProperty("v", v == null ? "" : v);
        JsonArray r = new JsonArray();
        r.add(ret);
        o.add("ret", r);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return form;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String val = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(val, "UTF-8"));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }
}
