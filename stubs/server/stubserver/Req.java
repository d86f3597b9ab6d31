// Part of the local stand-in server for the app's remote hosts.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** One request: host, path, parameters (query and url-encoded form), body, and ways to answer. */
public final class Req {

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final HttpExchange exchange;
    public final String method;
    /** Host header, lower case, without the port. */
    public final String host;
    /** Port the request came in on (80, 443 or 8099). */
    public final int port;
    public final boolean https;
    /** Decoded path, e.g. "/wallpapers/public/search". */
    public final String path;
    /** Raw query string, or "" when there is none. */
    public final String query;
    private final Map<String, List<String>> params = new LinkedHashMap<>();
    private byte[] body;
    private int status;

    Req(HttpExchange ex, boolean https) throws IOException {
        this.exchange = ex;
        this.https = https;
        this.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        this.port = ex.getLocalAddress().getPort();
        String h = ex.getRequestHeaders().getFirst("Host");
        if (h == null || h.isEmpty()) h = "localhost";
        h = h.trim().toLowerCase(Locale.ROOT);
        if (h.startsWith("[")) {
            h = h.substring(0, h.indexOf(']') + 1);
        } else if (h.indexOf(':') >= 0) {
            h = h.substring(0, h.indexOf(':'));
        }
        this.host = h;
        this.path = ex.getRequestURI().getPath() == null ? "/" : ex.getRequestURI().getPath();
        String q = ex.getRequestURI().getRawQuery();
        this.query = q == null ? "" : q;
        parseForm(query, params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body(), StandardCharsets.UTF_8), params);
        }
    }

    /** The request body (read once, kept). */
    public byte[] body() throws IOException {
        if (body == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            body = out.toByteArray();
        }
        return body;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    // ---- parameters ----

    /** All parameters, query first then url-encoded form body. */
    public Map<String, List<String>> params() {
        return Collections.unmodifiableMap(params);
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    /** First value of the parameter, or null. */
    public String param(String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    public String param(String name, String def) {
        String v = param(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** First of the names that is present and parses as an int, else def. */
    public int intParam(int def, String... names) {
        for (String n : names) {
            String v = param(n);
            if (v == null) continue;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return def;
    }

    /** Path split on "/", empty segments dropped ("/a//b/" gives [a, b]). */
    public List<String> segments() {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return out;
    }

    /** "http://host" or "https://host" (with ":port" when not the default), to build links back here. */
    public String base() {
        boolean dflt = https ? port == 443 : port == 80;
        return (https ? "https://" : "http://") + host + (dflt ? "" : ":" + port);
    }

    // ---- answers ----

    public void json(Object value) throws IOException {
        json(200, value);
    }

    /** A String is sent as is; anything else goes through Gson. */
    public void json(int status, Object value) throws IOException {
        String s = value instanceof String ? (String) value : GSON.toJson(value);
        send(status, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    public void text(String s) throws IOException {
        send(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    public void html(String s) throws IOException {
        send(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    public void notFound() throws IOException {
        send(404, "text/plain; charset=utf-8",
                ("404 not found: " + host + path + "\n").getBytes(StandardCharsets.UTF_8));
    }

    public void send(int status, String contentType, byte[] data) throws IOException {
        this.status = status;
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(method);
        exchange.sendResponseHeaders(status, head ? -1 : (data.length == 0 ? -1 : data.length));
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) out.write(data);
        }
    }

    /** Status sent, or 0 if nothing was sent yet. */
    public int status() {
        return status;
    }

    // ---- small helpers ----

    /** An ordered JSON object from key, value, key, value, ... */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    /** URL-encodes a query value (UTF-8, spaces as %20). */
    public static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Escapes text for HTML. */
    public static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void parseForm(String s, Map<String, List<String>> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = dec(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : dec(pair.substring(eq + 1));
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }
}
