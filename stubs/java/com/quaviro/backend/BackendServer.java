// Backend stand-in for the app's server (which can't be had here): a plain JDK HttpServer on
// 127.0.0.1 with a free port. Routes are keyed by the app's own com.meihu.ApiUrls constants and
// answer the envelope {"Status":"200","Message":"...","Values":...} computed from the request and
// the in-memory State. A cacheable route answers 304 (with Last-Modified) when the request's
// If-Modified-Since equals its current Last-Modified, for the first page (offset 0) that the app
// caches. Multipart uploads are stored and served back at GET /upload/NAME.
//
//   BackendServer s = new BackendServer().start();
//   s.route(ApiUrls.X, req -> ...Values...);      // or throw new ApiError("message")
//   PrefsUtils.putString("host", s.url());
package com.quaviro.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {

    /** A route: gets the parsed request, returns Values (object, list, JsonElement or String). */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, java.util.function.Function<Request, String>> pages = new ConcurrentHashMap<>();
    private final Map<String, String> lastModified = new ConcurrentHashMap<>();
    private final AtomicInteger uploadSeq = new AtomicInteger();
    private final State state;
    private final File uploadDir;
    private HttpServer server;
    private ExecutorService executor;
    private String url;

    public BackendServer() {
        this(Catalogue.load());
    }

    public BackendServer(Catalogue catalogue) {
        state = new State(catalogue);
        try {
            uploadDir = Files.createTempDirectory("backend-uploads").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        AccountRoutes.register(this);
        MainRoutes.register(this);
        ChatRoutes.register(this);
        HomeRoutes.register(this);
        DiscoverRoutes.register(this);
        SocialRoutes.register(this);
        ProfileRoutes.register(this);
        UserRoutes.register(this);
        PayRoutes.register(this);
    }

    public State state() {
        return state;
    }

    public Catalogue catalogue() {
        return state.catalogue;
    }

    /** Registers (or replaces) the route for an ApiUrls path. */
    public BackendServer route(String apiUrl, Handler handler) {
        routes.put(apiUrl, handler);
        return this;
    }

    /** The route registered for an ApiUrls path. */
    public Handler handler(String apiUrl) {
        return routes.get(apiUrl);
    }

    /** A plain HTML page served on GET for every path under pathPrefix (e.g. "/registexy/"). */
    public BackendServer page(String pathPrefix, java.util.function.Function<Request, String> html) {
        pages.put(pathPrefix, html);
        return this;
    }

    /** Marks a route as cacheable: it gets a Last-Modified, answered with 304 when unchanged. */
    public BackendServer cacheable(String apiUrl) {
        lastModified.putIfAbsent(apiUrl, httpDate(new Date()));
        return this;
    }

    /** The route's data changed: a new Last-Modified (always differs from the previous one). */
    public void touch(String apiUrl) {
        String prev = lastModified.get(apiUrl);
        long t = System.currentTimeMillis();
        String now = httpDate(new Date(t));
        while (now.equals(prev)) {
            t += 1000;
            now = httpDate(new Date(t));
        }
        lastModified.put(apiUrl, now);
    }

    public String lastModified(String apiUrl) {
        return lastModified.get(apiUrl);
    }

    public synchronized BackendServer start() {
        if (server != null) return this;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend: " + e);
        }
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Base url (no trailing slash), e.g. http://127.0.0.1:41234; the app's pref "host". */
    public String url() {
        return url;
    }

    // ---------------------------------------------------------------- serving

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/upload/")) {
                serveUpload(ex, path.substring("/upload/".length()));
                return;
            }
            if ("GET".equals(ex.getRequestMethod())) {
                for (Map.Entry<String, java.util.function.Function<Request, String>> p : pages.entrySet()) {
                    if (!path.startsWith(p.getKey())) continue;
                    byte[] out = p.getValue().apply(parse(ex, path)).getBytes(StandardCharsets.UTF_8);
                    ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                    ex.sendResponseHeaders(200, out.length);
                    try (OutputStream os = ex.getResponseBody()) {
                        os.write(out);
                    }
                    return;
                }
            }
            Handler h = routes.get(path);
            if (h == null) {
                sendEnvelope(ex, 404, "404", "没有这个接口: " + path, "");
                return;
            }
            String lm = lastModified.get(path);
            String ims = ex.getRequestHeaders().getFirst("If-Modified-Since");
            Request req = parse(ex, path);
            if (lm != null && lm.equals(ims) && req.num("offset", 0) == 0) { // the app caches the first page only
                ex.getResponseHeaders().set("Last-Modified", lm);
                ex.sendResponseHeaders(304, -1);
                return;
            }
            Object values;
            try {
                synchronized (state) { // routes and State's own methods share one lock
                    values = h.handle(req);
                }
            } catch (ApiError e) {
                if (e.httpCode == 304) { // a route's own "not modified" answer: no body
                    ex.sendResponseHeaders(304, -1);
                    return;
                }
                sendEnvelope(ex, e.httpCode, e.status, e.getMessage(), "");
                return;
            }
            lm = lastModified.get(path);
            if (lm != null) ex.getResponseHeaders().set("Last-Modified", lm);
            sendEnvelope(ex, 200, "200", "ok", values);
        } catch (Exception e) {
            sendEnvelope(ex, 500, "500", "服务器错误: " + e, "");
        } finally {
            ex.close();
        }
    }

    private void sendEnvelope(HttpExchange ex, int httpCode, String status, String message, Object values) throws IOException {
        JsonObject env = new JsonObject();
        env.addProperty("Status", status);
        env.addProperty("Message", message == null ? "" : message);
        env.add("Values", toJson(values));
        byte[] out = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(httpCode, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static JsonElement toJson(Object values) {
        if (values == null) return new JsonPrimitive("");
        if (values instanceof JsonElement) return (JsonElement) values;
        if (values instanceof CharSequence) return new JsonPrimitive(values.toString());
        return GSON.toJsonTree(values);
    }

    private void serveUpload(HttpExchange ex, String name) throws IOException {
        File f = new File(uploadDir, name);
        if (name.contains("/") || name.contains("..") || !f.isFile()) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, f.length());
        try (OutputStream os = ex.getResponseBody()) {
            Files.copy(f.toPath(), os);
        }
    }

    // ---------------------------------------------------------------- parsing

    private Request parse(HttpExchange ex, String path) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            if (!e.getValue().isEmpty()) headers.put(e.getKey(), e.getValue().get(0));
        }
        Request req = new Request(ex.getRequestMethod(), path, headers);
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), req.fields);
        byte[] body = readAll(ex.getRequestBody());
        String ct = req.header("Content-Type");
        String type = ct == null ? "" : ct.toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, boundary(ct), req);
        } else {
            String text = new String(body, StandardCharsets.UTF_8);
            req.body = text;
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(text, req.fields);
            } else if (!text.trim().isEmpty()) {
                try {
                    req.json = JsonParser.parseString(text);
                    if (req.json.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : req.json.getAsJsonObject().entrySet()) {
                            JsonElement v = e.getValue();
                            req.fields.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                        }
                    }
                } catch (RuntimeException notJson) {
                    req.json = null;
                }
            }
        }
        return req;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = part.substring("boundary=".length());
                if (b.startsWith("\"") && b.endsWith("\"") && b.length() > 1) b = b.substring(1, b.length() - 1);
                return b;
            }
        }
        throw new ApiError("multipart 没有 boundary");
    }

    private void parseMultipart(byte[] body, String boundary, Request req) throws IOException {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > end) {
                pos = next;
                continue;
            }
            String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            String name = null, filename = null, ptype = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = param(line, "name");
                    filename = param(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    ptype = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (name != null) {
                int len = Math.max(0, end - dataStart);
                if (filename != null) {
                    Upload u = store(name, filename, ptype, body, dataStart, len);
                    List<Upload> list = req.files.get(name);
                    if (list == null) {
                        list = new ArrayList<>();
                        req.files.put(name, list);
                    }
                    list.add(u);
                    // The field also names the stored file's url (several files: comma-separated).
                    String prev = req.fields.get(name);
                    req.fields.put(name, prev == null ? u.url : prev + "," + u.url);
                } else {
                    req.fields.put(name, new String(body, dataStart, len, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String param(String header, String key) {
        for (String part : header.split(";")) {
            part = part.trim();
            if (part.startsWith(key + "=")) {
                String v = part.substring(key.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private Upload store(String field, String filename, String type, byte[] body, int off, int len) throws IOException {
        String base = new File(filename).getName().replaceAll("[^A-Za-z0-9._-]", "_");
        if (base.isEmpty() || base.startsWith(".")) base = "file" + base;
        String stored = uploadSeq.incrementAndGet() + "_" + base;
        File f = new File(uploadDir, stored);
        try (FileOutputStream fos = new FileOutputStream(f)) {
            fos.write(body, off, len);
        }
        Upload u = new Upload(field, filename, type, f, url + "/upload/" + stored);
        synchronized (state) {
            state.uploads.add(u);
        }
        return u;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static String httpDate(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(d);
    }
}
