/*
 * Server replacement (a stand-in for the app's server): a small HTTP server on 127.0.0.1 that
 * answers every path the app's Retrofit services declare (com.zennora.reader.network.service.*).
 * Answers are computed from the data set in StubData and from per-device state (DeviceState);
 * bodies use the app's "NV2" encoding (see com.zennora.reader.crypto.Rsa). Pay steps always end
 * unpaid; ad endpoints answer "no ad".
 * Run alone: java -cp <classpath> com.zennora.stub.server.StubServer 8080
 */
package com.zennora.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.zennora.stub.server.StubData.Book;
import com.zennora.stub.server.StubData.Chapter;

public final class StubServer {

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final String bean;
        final Handler handler;

        Route(String method, String path, String bean, Handler handler) {
            this.method = method;
            this.segments = split(path);
            this.bean = bean;
            this.handler = handler;
        }
    }

    /** One request: path parameters, query, form and (decoded) JSON body values, and its device. */
    static final class Req {
        String method;
        String path;
        final Map<String, String> params = new HashMap<>();
        JsonObject body = new JsonObject();
        Map<String, List<String>> headers;
        DeviceState dev;
        boolean encoded;

        String s(String key) {
            if (params.containsKey(key)) {
                return params.get(key);
            }
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
        }

        int i(String key, int def) {
            String v = s(key);
            try {
                return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Comma-separated or JSON-array values of key as ints. */
        List<Integer> ints(String key) {
            List<Integer> out = new ArrayList<>();
            String v = s(key);
            if (v != null) {
                for (String p : v.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
                    if (!p.isEmpty()) {
                        out.add((int) Double.parseDouble(p));
                    }
                }
            }
            return out;
        }

        String header(String name) {
            for (Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    static final Gson GSON = new Gson();
    private static final List<Route> ROUTES = new ArrayList<>();
    static final Map<String, DeviceState> DEVICES = new ConcurrentHashMap<>();
    /** BaseService.CODE_NEED_REAUTH: the client authenticates again and repeats the request. */
    static final int CODE_NEED_REAUTH = 100401;
    private static final AtomicInteger NEXT_USER = new AtomicInteger(10001);
    private static HttpServer server;

    // ---------------------------------------------------------------- lifecycle

    /** Starts the server on 127.0.0.1:port (0 = any free port) and returns its base URL. */
    public static synchronized String start(int port) throws IOException {
        if (server != null) {
            return baseUrl();
        }
        if (ROUTES.isEmpty()) {
            register();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return baseUrl();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Base URL with a trailing slash, e.g. http://127.0.0.1:8080/ ; null when not running. */
    public static synchronized String baseUrl() {
        return server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println("Server replacement listening on " + start(port));
    }

    // ---------------------------------------------------------------- codec (NV2, as in Rsa)

    private static final String PREFIX = "E1:";

    static String encode(String plain, String key) {
        if (key == null || key.isEmpty()) {
            return plain;
        }
        return PREFIX + Base64.getEncoder().encodeToString(xor(plain.getBytes(StandardCharsets.UTF_8), key));
    }

    static String decode(String text, String key) {
        if (!text.startsWith(PREFIX)) {
            return text;
        }
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("encoded body from a device without key");
        }
        return new String(xor(Base64.getDecoder().decode(text.substring(PREFIX.length())), key), StandardCharsets.UTF_8);
    }

    private static byte[] xor(byte[] data, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }

    // ---------------------------------------------------------------- routing

    static void route(String method, String path, String bean, Handler handler) {
        ROUTES.add(new Route(method, path, bean, handler));
    }

    private static String[] split(String path) {
        String p = path.replaceAll("^/+|/+$", "");
        return p.isEmpty() ? new String[0] : p.split("/+");
    }

    private static void serve(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            r.headers = ex.getRequestHeaders();
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            Route route = match(r);
            if (route == null) {
                status = 404;
                out = ("no route " + r.method + " " + r.path).getBytes(StandardCharsets.UTF_8);
                System.err.println("StubServer: " + new String(out, StandardCharsets.UTF_8));
            } else {
                String id = r.header("X-Device-Id");
                r.dev = id == null ? null : DEVICES.get(id);
                boolean allowed = authorized(r, route);
                if (allowed) {
                    readBody(ex, r);
                }
                Object result = allowed ? route.handler.handle(r) : fail(CODE_NEED_REAUTH, "token expired, please auth again");
                if (result instanceof byte[]) {
                    out = (byte[]) result;
                    type = "application/zip";
                } else {
                    String json = GSON.toJson(result instanceof Map && ((Map<?, ?>) result).containsKey("code")
                            ? result : ok(result));
                    checkShape(route, json);
                    // Answers go back in the form the request came in; device auth is always plain.
                    boolean plain = !allowed || r.dev == null || (!r.encoded && r.body.size() > 0) || route.handler == AUTH;
                    out = (plain ? json : encode(json, r.dev.key)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Route match(Req r) {
        String[] segs = split(r.path);
        for (Route route : ROUTES) {
            if (!route.method.equalsIgnoreCase(r.method) || route.segments.length != segs.length) {
                continue;
            }
            Map<String, String> found = new HashMap<>();
            boolean ok = true;
            for (int i = 0; i < segs.length && ok; i++) {
                String s = route.segments[i];
                if (s.startsWith("{")) {
                    found.put(s.substring(1, s.length() - 1), segs[i]);
                } else {
                    ok = s.equals(segs[i]);
                }
            }
            if (ok) {
                r.params.putAll(found);
                return route;
            }
        }
        return null;
    }

    private static void readBody(HttpExchange ex, Req r) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
        }
        String raw = new String(bos.toByteArray(), StandardCharsets.UTF_8).trim();
        if (raw.isEmpty()) {
            return;
        }
        String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ctype.contains("form-urlencoded")) {
            parseForm(raw, r.params);
            return;
        }
        r.encoded = raw.startsWith(PREFIX);
        JsonElement e = JsonParser.parseString(decode(raw, r.dev == null ? null : r.dev.key));
        if (e.isJsonObject()) {
            r.body = e.getAsJsonObject();
        } else {
            r.body.add("list", e);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    /** Token check: every path but device auth needs the token device auth gave this device. */
    private static boolean authorized(Req r, Route route) {
        if (route.handler == AUTH) {
            return true;
        }
        return r.dev != null && r.dev.token != null && r.dev.token.equals(r.header("X-Token"));
    }

    // ---------------------------------------------------------------- answers

    /** A map from alternating keys and values, keeping their order. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    static Map<String, Object> ok(Object data) {
        return data == null ? m("code", 0, "message", "success") : m("code", 0, "message", "success", "data", data);
    }

    static Map<String, Object> fail(int code, String message) {
        return m("code", code, "message", message);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String day(long seconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(seconds * 1000));
    }

    static String time(long seconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(seconds * 1000));
    }

    /**
     * Parses the answer back into the response bean the route names and reports any key the bean
     * does not read (a sign that server and client drifted apart).
     */
    private static final String BEANS = "com.zennora.reader.mvp.model.RespBean.";

    private static void checkShape(Route route, String json) {
        Class<?> bean;
        try {
            bean = Class.forName(BEANS + route.bean);
        } catch (ClassNotFoundException e) {
            return;
        }
        try {
            JsonElement sent = JsonParser.parseString(json);
            JsonElement read = GSON.toJsonTree(GSON.fromJson(sent, bean));
            List<String> lost = new ArrayList<>();
            diff(sent, read, "", lost);
            if (!lost.isEmpty()) {
                System.err.println("StubServer: " + route.bean + " does not read " + lost);
            }
        } catch (Exception e) {
            System.err.println("StubServer: " + route.bean + " cannot parse the answer: " + e);
        }
    }

    private static void diff(JsonElement sent, JsonElement read, String path, List<String> lost) {
        if (sent.isJsonObject()) {
            JsonObject r = read != null && read.isJsonObject() ? read.getAsJsonObject() : new JsonObject();
            for (Entry<String, JsonElement> e : sent.getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonNull()) {
                    continue;
                }
                if (!r.has(e.getKey())) {
                    lost.add(path + e.getKey());
                } else {
                    diff(e.getValue(), r.get(e.getKey()), path + e.getKey() + ".", lost);
                }
            }
        } else if (sent.isJsonArray() && sent.getAsJsonArray().size() > 0 && read != null && read.isJsonArray()
                && read.getAsJsonArray().size() > 0) {
            diff(sent.getAsJsonArray().get(0), read.getAsJsonArray().get(0), path + "[0].", lost);
        }
    }

    // ---------------------------------------------------------------- zips (chapter list CSV, chapter text)

    private static final String CSV_HEADER =
            "type,id,name,volume_id,vip,downloaded,price,updated,word_count,read_count,seq_id,version,publish_time,buy,isdel";

    /** Chapter-list CSV rows (one volume, then chapters) updated after `after`, or only the given chapter ids. */
    static String chapterCsv(Book b, int after, List<Integer> onlyIds) {
        StringBuilder sb = new StringBuilder(CSV_HEADER).append("\r\n");
        Chapter last = b.last();
        if (last.updated > after && onlyIds == null) {
            int vipCount = b.isFree() ? 0 : 1;
            csvRow(sb, 1, StubData.VOLUME_BASE + b.id, "Volume 1", 0, vipCount, 0, last.updated, b.wordCount(), 1, "");
        }
        for (Chapter c : b.chapters) {
            if (onlyIds != null ? onlyIds.contains(c.id) : c.updated > after) {
                csvRow(sb, 0, c.id, c.name, c.volumeId, c.vip, c.price, c.updated, c.wordCount(), c.seqId,
                        time(c.updated));
            }
        }
        return sb.toString();
    }

    private static void csvRow(StringBuilder sb, int type, int id, String name, int volumeId, int vip, int price,
                               int updated, int words, int seq, String publish) {
        sb.append(type).append(',').append(id).append(",\"").append(name.replace("\"", "\"\"")).append("\",")
                .append(volumeId).append(',').append(vip).append(",0,").append(price).append(',').append(updated)
                .append(',').append(words).append(",0,").append(seq).append(",1,").append(publish).append(",0,0\r\n");
    }

    static byte[] zip(Map<String, String> files) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bos)) {
            for (Entry<String, String> f : files.entrySet()) {
                zos.putNextEntry(new ZipEntry(f.getKey()));
                zos.write(f.getValue().getBytes(StandardCharsets.UTF_8));
                zos.closeEntry();
            }
        }
        return bos.toByteArray();
    }

    // ---------------------------------------------------------------- route table

    /**
     * Device auth: a device id unknown to the server (or none yet) gets a new device state; the
     * answer carries the device id, the body key and the token the other paths check.
     */
    private static final Handler AUTH = r -> {
        DeviceState d = r.dev;
        if (d == null) {
            String id = r.header("X-Device-Id");
            id = id == null || id.isEmpty() ? "D" + UUID.randomUUID().toString().replace("-", "").substring(0, 15) : id;
            d = new DeviceState(id, NEXT_USER.getAndIncrement());
            d.key = UUID.randomUUID().toString().replace("-", "");
            d.token = UUID.randomUUID().toString();
            DEVICES.put(id, d);
            r.dev = d;
        }
        return ok(m("device_id", d.deviceId, "key", d.key, "token", d.token, "host", new ArrayList<>(),
                "user", userInfo(d)));
    };

    /** The account as getInfo / login / device auth return it. */
    static Map<String, Object> userInfo(DeviceState d) {
        return m("id", d.userId, "nickname", d.nickname, "avatar", d.avatar == null ? "" : d.avatar,
                "balance", 0, "coupon", 0, "point", d.points, "sex", d.sex, "vip", 0, "msg_count", 0,
                "auto_buy", d.autoBuy, "mobile", "", "is_login", 0);
    }

    private static void register() {
        route("POST", "/v1/account/auth", "AuthRespBean", AUTH);

        // ---- reward ads (BaseAdService, RewardAdService): no reward ad is offered
        route("GET", "/v1/ad/rewardadconfig", "RewardConfigRespBean", r -> ok(null));
        route("GET", "/v1/ad/rewardorderid", "RewardOrderIdRespBean",
                r -> ok(m("order_id", "R" + r.dev.userId + "-" + now(), "slot_id", "")));
        route("POST", "/v1/ad/rewardadorder", "RewardOrderRespBean", r -> fail(1, "no reward ad was shown"));
        route("POST", "/v1/ad/girlrewardadstart", "RewardStartReportResp", r -> ok(null));
        route("POST", "/v1/ad/girlrewardadfinish", "RewardEndReportResp", r -> ok(null));
        // WiFi ad feed (WifiAdService, form post): no ad
        route("POST", "/wifiad/feeds.sec", "WifiAdRespBean", r -> m("retCd", 0, "retMsg", "no ad", "result", new ArrayList<>()));
    }

    private StubServer() {
    }
}
