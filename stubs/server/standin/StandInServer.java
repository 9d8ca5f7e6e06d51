// Stand-in for the app's web server (the .ashx API and the Car API): a small in-memory HTTP server over seed files.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes: POST /PhoneNew/AppApi/&lt;Name&gt; to endpoint &lt;Name&gt;; POST /Car/&lt;userId&gt; with body {"OperType":N,"Data":"..."}
 * to endpoint "car:N"; GET /files/&lt;name&gt; serves &lt;seed dir&gt;/files/&lt;name&gt;.
 * Seed: &lt;seed dir&gt;/seed.json and seed-records.json (top-level keys merged). At load every string value of the form
 * "{now}", "{now-3d}", "{now-5h}", "{now-90m}", "{now-2d 08:30}" (day offset at that clock time) becomes the time text
 * "yyyy-MM-dd HH:mm:ss"; with a trailing " date" ("{now-400d date}") it becomes "yyyy-MM-dd".
 */
public class StandInServer {
    public interface Endpoint { JsonObject handle(JsonObject req, String pathUserId) throws Exception; }

    public final JsonObject data;
    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    private final File dir;
    private HttpServer http;
    private ExecutorService pool;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println(s.base());
    }

    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer();
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
                public void handle(HttpExchange ex) { s.serve(ex); }
            });
            s.pool = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "standin-server");
                t.setDaemon(true);
                return t;
            });
            s.http.setExecutor(s.pool);
            s.http.start();
            return s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private StandInServer() throws Exception {
        dir = new File(System.getProperty("hualing.seed.dir", "stubs/server"));
        data = new JsonObject();
        reset();
    }

    /** Forgets every change (data and replaced endpoints) and reads the seed files again. */
    public synchronized void reset() throws Exception {
        CoreEndpoints.register(this);
        Records.register(this);
        for (String k : new ArrayList<>(data.keySet())) data.remove(k);
        for (String f : new String[]{"seed.json", "seed-records.json"}) {
            File file = new File(dir, f);
            if (!file.exists()) continue;
            JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Entry<String, JsonElement> e : o.entrySet()) data.add(e.getKey(), resolveTimes(e.getValue()));
        }
    }

    public int port() { return http.getAddress().getPort(); }
    public String base() { return "http://127.0.0.1:" + port(); }
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }
    public void add(String name, Endpoint e) { endpoints.put(name, e); }

    public JsonArray list(String key) {
        if (!data.has(key) || !data.get(key).isJsonArray()) data.add(key, new JsonArray());
        return data.getAsJsonArray(key);
    }

    public static JsonObject ok(String msg) { return envelope(true, 0, msg); }
    public static JsonObject fail(String msg) { return envelope(false, 1, msg); }

    private static JsonObject envelope(boolean success, int state, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("state", state);
        o.addProperty("msg", msg);
        return o;
    }

    public static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isNumber()) {
                double d = p.getAsDouble();
                return d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : p.getAsString();
            }
            return p.getAsString();
        }
        return e.toString();
    }

    private static final String[] FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss",
            "yyyy/MM/dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd"};

    public static Date time(String s) {
        if (s == null) return null;
        s = s.trim();
        for (String f : FORMATS) {
            SimpleDateFormat fmt = new SimpleDateFormat(f);
            fmt.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = fmt.parse(s, pos);
            if (d != null && pos.getIndex() == s.length()) return d;
        }
        return null;
    }

    public static JsonObject page(JsonObject reply, String key, List<JsonObject> rows, JsonObject req) {
        int index = num(req, 1, "PageIndex", "pageIndex", "page");
        int size = num(req, 10, "PageSize", "pageSize");
        if (index < 1) index = 1;
        if (size < 1) size = 10;
        JsonArray a = new JsonArray();
        for (int i = (index - 1) * size; i < rows.size() && i < index * size; i++) a.add(rows.get(i));
        reply.add(key, a);
        return reply;
    }

    private static int num(JsonObject req, int def, String... keys) {
        for (String k : keys) {
            try {
                String v = str(req, k).trim();
                if (!v.isEmpty()) return (int) Double.parseDouble(v);
            } catch (NumberFormatException ignored) {
            }
        }
        return def;
    }

    public JsonObject user(String userId) {
        for (JsonElement e : list("users")) {
            if (str(e.getAsJsonObject(), "UserId").equals(userId)) return e.getAsJsonObject();
        }
        return null;
    }

    public List<JsonObject> carsOf(String userId) {
        List<JsonObject> cars = new ArrayList<JsonObject>();
        JsonObject u = user(userId);
        if (u == null || !u.has("CarIds")) return cars;
        for (JsonElement id : u.getAsJsonArray("CarIds")) {
            JsonObject c = car(id.getAsString());
            if (c != null) cars.add(c);
        }
        return cars;
    }

    /** The seed car with that CarId, or null. */
    public JsonObject car(String carId) {
        for (JsonElement e : list("cars")) {
            if (str(e.getAsJsonObject(), "CarId").equals(carId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static final Pattern NOW = Pattern.compile("\\{now(?:([+-]\\d+)([dhm]))?(?: (\\d\\d:\\d\\d(?::\\d\\d)?))?( date)?\\}");

    private static JsonElement resolveTimes(JsonElement e) {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) f.setValue(resolveTimes(f.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveTimes(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = NOW.matcher(e.getAsString());
            if (m.matches()) {
                Calendar c = Calendar.getInstance();
                if (m.group(1) != null) {
                    int n = Integer.parseInt(m.group(1).replace("+", ""));
                    c.add("d".equals(m.group(2)) ? Calendar.DATE : "h".equals(m.group(2)) ? Calendar.HOUR_OF_DAY : Calendar.MINUTE, n);
                }
                if (m.group(3) != null) {
                    String[] hm = m.group(3).split(":");
                    c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                    c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
                    c.set(Calendar.SECOND, hm.length > 2 ? Integer.parseInt(hm[2]) : 0);
                }
                return new JsonPrimitive(new SimpleDateFormat(m.group(4) != null ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss").format(c.getTime()));
            }
        }
        return e;
    }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                File f = new File(new File(dir, "files"), path.substring(7));
                if (path.contains("..") || !f.isFile()) {
                    send(ex, 404, "text/plain", new byte[0], null);
                } else {
                    send(ex, 200, type(f.getName()), Files.readAllBytes(f.toPath()), null);
                }
                return;
            }
            String name = null, pathUserId = "";
            byte[] body = readAll(ex.getRequestBody());
            JsonObject req = null;
            try {
                JsonReader r = new JsonReader(new StringReader(new String(body, StandardCharsets.UTF_8)));
                r.setLenient(false);
                JsonElement el = GSON.getAdapter(JsonElement.class).read(r);
                if (el.isJsonObject() && r.peek() == JsonToken.END_DOCUMENT) req = el.getAsJsonObject();
            } catch (Exception ignored) {
            }
            if (path.startsWith("/PhoneNew/AppApi/")) {
                name = path.substring(17);
            } else if (path.startsWith("/Car/")) {
                pathUserId = path.substring(5);
                name = req == null ? "car:" : "car:" + str(req, "OperType");
            }
            Endpoint ep = name == null ? null : endpoints.get(name);
            if (name == null || ep == null && !"car:".equals(name)) {
                send(ex, 404, "text/plain", new byte[0], null);
                return;
            }
            JsonObject reply;
            String cookie = null;
            if (req == null) {
                reply = fail("参数错误");
            } else {
                try {
                    reply = ep.handle(req, pathUserId);
                } catch (Exception e) {
                    e.printStackTrace();
                    reply = fail("参数错误");
                }
                if ("UserLogin.ashx".equals(name) && reply.has("success") && reply.get("success").getAsBoolean()) {
                    cookie = "SID=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/";
                }
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), cookie);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static String type(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".pdf")) return "application/pdf";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body, String cookie) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        if (cookie != null) ex.getResponseHeaders().set("Set-Cookie", cookie);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
