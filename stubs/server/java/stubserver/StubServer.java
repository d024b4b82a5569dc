/*
 * StubServer: a small working replacement for the app's servers
 * (https://api.example/ and https://sentry-report.example), which are not
 * reachable here. It runs on loopback (127.0.0.1) only and answers from a data
 * file (stubs/server/data/server.json), which is re-read on every request, so a
 * test may change it between requests. Nothing is canned: every answer follows
 * the request and the data file.
 *
 * Endpoints:
 *   GET  /infor/xiaolelife/version/check-audit?model=&version=&packageName=
 *   POST /infor/xiaolelife/version/check-endpoint   {"endpoint","modelName","version"}
 *   POST /report                                    (analytics event, kept in memory)
 *   GET  /apk/<name>                                (file next to the data file)
 *
 * Standalone (needs only the JDK and Gson):
 *   javac -d /tmp/stubserver -cp gson-2.11.0.jar stubs/server/java/stubserver/StubServer.java
 *   java -cp /tmp/stubserver:gson-2.11.0.jar stubserver.StubServer [port] [dataFile]
 * port defaults to 0 (a free port), dataFile to stubs/server/data/server.json
 * relative to the working directory. It prints its URL and keeps running.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Binds an HttpServer to loopback with a four-thread pool and routes every path through handle,
 * which records the request line, re-reads the data file, sleeps for its delayMillis, and then
 * dispatches. Answers are JSON objects with code, message and body fields. The version endpoints
 * report their own errors inside that object under HTTP 200, while unknown routes, bad report
 * bodies and missing apk files get real 404 or 400 statuses. The reports and requests lists are
 * each guarded by their own lock and handed out as copies. An exception becomes a 500 only if no
 * response status has been sent yet.
 */
public class StubServer {
    private static final String JSON = "application/json; charset=utf-8";
    private static final String VERSION_RE = "\\d+(\\.\\d+)*";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Path dataFile;
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;

    public StubServer(Path dataFile) {
        this.dataFile = dataFile.toAbsolutePath();
    }

    public StubServer start() throws IOException {
        return start(0);
    }

    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public List<JsonObject> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data/server.json");
        StubServer stub = new StubServer(data).start(port);
        System.out.println(stub.url());
        Thread.currentThread().join();
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            synchronized (requests) {
                requests.add(method + " " + path + (query == null ? "" : "?" + query));
            }
            JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
            long delay = data.has("delayMillis") ? data.get("delayMillis").getAsLong() : 0;
            if (delay > 0) Thread.sleep(delay);

            if (method.equals("GET") && path.equals("/infor/xiaolelife/version/check-audit")) {
                checkAudit(ex, data, parseQuery(query));
            } else if (method.equals("POST") && path.equals("/infor/xiaolelife/version/check-endpoint")) {
                checkEndpoint(ex, data);
            } else if (method.equals("POST") && path.equals("/report")) {
                report(ex);
            } else if (method.equals("GET") && path.startsWith("/apk/")) {
                apk(ex, path.substring("/apk/".length()));
            } else {
                send(ex, 404, JSON, envelope("404", "not found: " + method + " " + path, null));
            }
        } catch (Exception e) {
            if (ex.getResponseCode() == -1) send(ex, 500, JSON, envelope("500", "stub server error: " + e, null));
        } finally {
            ex.close();
        }
    }

    // ---- endpoints ----

    private void checkAudit(HttpExchange ex, JsonObject data, Map<String, String> q) throws IOException {
        String model = q.getOrDefault("model", "");
        String version = q.get("version");
        String pkg = q.get("packageName");
        if (!contains(data.getAsJsonArray("models"), model)) {
            ok(ex, envelope("404", "unknown model " + model, null));
        } else if (isEmpty(version) || isEmpty(pkg)) {
            ok(ex, envelope("400", "version and packageName are required", null));
        } else {
            boolean passed = !contains(data.getAsJsonArray("underAudit"), version);
            ok(ex, envelope("200", "success", new JsonPrimitive(passed)));
        }
    }

    private void checkEndpoint(HttpExchange ex, JsonObject data) throws IOException {
        JsonObject req = parseObject(ex);
        if (req == null) {
            ok(ex, envelope("400", "body must be a JSON object", null));
            return;
        }
        String endpoint = str(req, "endpoint");
        String model = str(req, "modelName");
        String version = str(req, "version");
        if (!"ANDROID".equals(endpoint)) {
            ok(ex, envelope("400", "unsupported endpoint " + endpoint, null));
        } else if (!contains(data.getAsJsonArray("models"), model)) {
            ok(ex, envelope("404", "unknown model " + model, null));
        } else if (version == null || !version.matches("v_" + VERSION_RE)) {
            ok(ex, envelope("400", "bad version " + version, null));
        } else {
            String newest = data.get("newestVersion").getAsString();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (isEmpty(host)) host = "127.0.0.1:" + port();
            JsonObject body = new JsonObject();
            body.addProperty("needUpdate", compareVersions(newest, version.substring(2)) > 0);
            body.addProperty("newVersion", "v_" + newest);
            body.add("force", data.get("force"));
            body.add("newVersionDesc", data.get("notes"));
            body.addProperty("newVersionDownloadUrl", "http://" + host + "/apk/" + data.get("apk").getAsString());
            body.add("newVersionReleaseDate", data.get("releaseDate"));
            ok(ex, envelope("200", "success", body));
        }
    }

    private void report(HttpExchange ex) throws IOException {
        JsonObject event = parseObject(ex);
        if (event == null) {
            send(ex, 400, JSON, envelope("400", "body must be a JSON object", null));
            return;
        }
        int count;
        synchronized (reports) {
            reports.add(event);
            count = reports.size();
        }
        ok(ex, envelope("200", "success", new JsonPrimitive(count)));
    }

    private void apk(HttpExchange ex, String name) throws IOException {
        name = URLDecoder.decode(name, StandardCharsets.UTF_8);
        Path file = dataFile.resolveSibling(name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !Files.isRegularFile(file)) {
            send(ex, 404, JSON, envelope("404", "no such apk " + name, null));
            return;
        }
        send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(file));
    }

    // ---- helpers ----

    /** Compares dotted versions numerically part by part (1.2.10 > 1.2.9; missing parts count as 0). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            BigInteger p = new BigInteger(i < x.length ? x[i] : "0");
            BigInteger q = new BigInteger(i < y.length ? y[i] : "0");
            int c = p.compareTo(q);
            if (c != 0) return c;
        }
        return 0;
    }

    private static byte[] envelope(String code, String message, JsonElement body) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("body", body);
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static JsonObject parseObject(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> m = new HashMap<>();
        if (query == null) return m;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static boolean contains(JsonArray array, String value) {
        return array != null && value != null && array.contains(new JsonPrimitive(value));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static void ok(HttpExchange ex, byte[] json) throws IOException {
        send(ex, 200, JSON, json);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
