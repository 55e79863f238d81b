/*
 * Server replacement (a stand-in for the app's server): a small HTTP server on 127.0.0.1 that
 * answers every path the app's Retrofit services declare (com.zennora.reader.network.service.*)
 * and the chapter audio the audiobook player streams (com.zennora.reader.audio.AudioApi).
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
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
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
        /** The body of an image upload. */
        byte[] bytes;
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
    private static int lastPort;

    public static synchronized String start(int port) throws IOException {
        if (server != null) {
            return baseUrl();
        }
        if (ROUTES.isEmpty()) {
            register();
        }
        // A restart on "any port" takes the previous one again: the app keeps its base URL for the
        // life of the process.
        if (port == 0 && lastPort != 0) {
            port = lastPort;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        lastPort = server.getAddress().getPort();
        server.createContext("/", StubServer::serve);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread t = new Thread(runnable, "stub-server");
            t.setDaemon(true);
            return t;
        }));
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

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println("Server replacement listening on " + start(port));
        // The request threads are daemons: keep the process alive until it is killed.
        Thread.currentThread().join();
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
                Object result;
                if (!allowed) {
                    result = fail(CODE_NEED_REAUTH, "token expired, please auth again");
                } else if (r.dev == null) {
                    result = route.handler.handle(r);
                } else {
                    // One request of a device at a time: its state needs no other locking.
                    synchronized (r.dev) {
                        result = route.handler.handle(r);
                    }
                }
                if (result instanceof byte[]) {
                    out = (byte[]) result;
                    type = r.path.startsWith("/pay/") ? "text/html; charset=utf-8" : r.path.endsWith(".png") ? "image/png" : r.path.endsWith("/audio") ? "audio/wav"
                            : r.path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/zip";
                    // A part of a file (a download thread's range) comes as 206 with its Content-Range.
                    String range = r.header("Range");
                    if (range != null && range.matches("bytes=\\d+-\\d*")) {
                        String[] bounds = range.substring(6).split("-", -1);
                        int start = Integer.parseInt(bounds[0]);
                        int end = bounds[1].isEmpty() ? out.length - 1 : Math.min(Integer.parseInt(bounds[1]), out.length - 1);
                        ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + out.length);
                        out = java.util.Arrays.copyOfRange(out, start, end + 1);
                        status = 206;
                    }
                } else {
                    String json = GSON.toJson(result instanceof Map && (((Map<?, ?>) result).containsKey("code")
                            || ((Map<?, ?>) result).containsKey("retCd"))
                            ? result : ok(result));
                    checkShape(route, json);
                    // Answers go back in the form the request came in; device auth is always plain.
                    boolean plain = !allowed || r.dev == null || (!r.encoded && r.body.size() > 0) || route.handler == AUTH;
                    out = (plain ? json : encode(json, r.dev.key)).getBytes(StandardCharsets.UTF_8);
                    // Reviews change with every reader's post: a stored page is asked again, not shown as it was.
                    if (r.path.startsWith("/v1/comment/")) {
                        ex.getResponseHeaders().set("Cache-Control", "no-cache");
                    }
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
        String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ctype.startsWith("image/")) {
            r.bytes = bos.toByteArray();
            return;
        }
        if (raw.isEmpty()) {
            return;
        }
        if (ctype.contains("form-urlencoded")) {
            parseForm(raw, r.params);
            return;
        }
        r.encoded = raw.startsWith(PREFIX);
        if (r.encoded && (r.dev == null || r.dev.key == null)) {
            // Encoded with a key this server never gave (e.g. device auth after a server restart).
            return;
        }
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

    /**
     * Token check: every path but device auth, the sign-in SDK's service (/sdk/...), the images
     * (/cover/..., /avatar/..., loaded by the image loader without the app's headers), the update
     * packages (/apk/..., fetched by the system download manager), the pay page (/pay/..., opened
     * in a web page) and the chapter audio (also fetched by the app's download service, which
     * sends no headers) needs the token device auth gave.
     */
    private static boolean authorized(Req r, Route route) {
        if (route.handler == AUTH || route.segments[0].matches("sdk|cover|avatar|apk|pay") || r.path.equals("/v1/book/audio")) {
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
                warnOnce(route.bean + " does not read " + lost);
            }
        } catch (Exception e) {
            warnOnce(route.bean + " cannot parse the answer: " + e);
        }
    }

    private static final java.util.Set<String> WARNED = ConcurrentHashMap.newKeySet();

    private static void warnOnce(String warning) {
        if (WARNED.add(warning)) {
            System.err.println("StubServer: " + warning);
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
            "type,id,name,volume_id,vip,downloaded,price,updated,word_count,read_count,seq_id,version,publish_time,buy,isdel,"
                    + "is_audio_chapter";

    /** Chapter-list CSV rows (one volume, then chapters) updated after `after`, or only the given chapter ids. */
    static String chapterCsv(Book b, int after, List<Integer> onlyIds) {
        StringBuilder sb = new StringBuilder(CSV_HEADER).append("\r\n");
        Chapter last = b.last();
        if (last.updated > after && onlyIds == null) {
            int vipCount = b.isFree() ? 0 : 1;
            csvRow(sb, 1, StubData.VOLUME_BASE + b.id, "Volume 1", 0, vipCount, 0, last.updated, b.wordCount(), 1, "", 0);
        }
        for (Chapter c : b.chapters) {
            if (onlyIds != null ? onlyIds.contains(c.id) : c.updated > after) {
                csvRow(sb, 0, c.id, c.name, c.volumeId, c.vip, c.price, c.updated, c.wordCount(), c.seqId,
                        time(c.updated), b.audio ? 1 : 0);
            }
        }
        return sb.toString();
    }

    private static void csvRow(StringBuilder sb, int type, int id, String name, int volumeId, int vip, int price,
                               int updated, int words, int seq, String publish, int audio) {
        sb.append(type).append(',').append(id).append(",\"").append(name.replace("\"", "\"\"")).append("\",")
                .append(volumeId).append(',').append(vip).append(",0,").append(price).append(',').append(updated)
                .append(',').append(words).append(",0,").append(seq).append(",1,").append(publish).append(",0,0,").append(audio).append("\r\n");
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
        return ok(m("device_id", d.deviceId, "key", d.key, "token", d.token, "host", StubData.WEB_HOSTS,
                "user", userInfo(d)));
    };

    // ---------------------------------------------------------------- shared JSON pieces

    private static final AtomicInteger NEXT_ORDER = new AtomicInteger(1);
    /** Comments are shared by all devices: book id -> comments, newest last, the data set's first. */
    static final Map<Integer, List<Map<String, Object>>> COMMENTS = new ConcurrentHashMap<>();

    static {
        for (Object[] c : StubData.COMMENTS) {
            COMMENTS.computeIfAbsent((Integer) c[0], k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(m("id",
                    NEXT_ORDER.getAndIncrement(), "book_id", c[0], "user_id", 0, "nickname", c[1], "avatar", "",
                    "rating", c[2], "content", c[3], "time", (long) StubData.EPOCH + (Integer) c[4]));
        }
    }

    /** Uploaded avatars by the name they are served under. */
    static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();
    /** The newest client version this server offers (newer than this build's 241011) and its note. */
    static final int LATEST_VERSION_CODE = 241100;
    static final String LATEST_INFO = "Version g4.2.0: audiobooks remember the chapter you stopped at.";
    /** Its package: a small zip holding the release note, made once so its MD5 stays the same. */
    static final byte[] PACKAGE = release();

    static byte[] release() {
        try {
            return zip(one("release-note.txt", LATEST_INFO));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(byte[] data) throws java.security.NoSuchAlgorithmException {
        return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(data)));
    }
    private static final AtomicInteger ORDERS = new AtomicInteger(100001);

    static String cover(Book b) {
        return baseUrl() + "cover/" + b.id + ".png";
    }

    static String wordsCn(int n) {
        return n >= 10000 ? (n / 1000) / 10.0 + "W words" : n + " words";
    }

    static Map<String, Object> lastChapter(Book b) {
        Chapter c = b.last();
        return m("id", c.id, "name", c.name, "time", time(c.updated));
    }

    /** A book as BookInfoBean reads it (lists, index, search). */
    static Map<String, Object> info(Book b, DeviceState d) {
        return m("id", b.id, "name", b.name, "cover", cover(b), "author_name", b.author, "description", b.description,
                "intro", b.description, "cate1_name", b.cate.name, "finish_cn", b.finish == 1 ? "Completed" : "Ongoing",
                "word_count_cn", wordsCn(b.wordCount()), "read_count_cn", b.readCount + " reads",
                "tag_url", "", "mark", b.isFree() ? 0 : 1, "audio_flag", b.audio ? 1 : 0, "auto_buy", d == null ? 0 : d.autoBuy,
                "last_update_chapter", lastChapter(b), "book_tag_ids", new ArrayList<>());
    }

    static List<Object> infos(List<Book> books, DeviceState d, int offset, int limit) {
        List<Object> out = new ArrayList<>();
        for (int i = Math.max(0, offset); i < books.size() && (limit <= 0 || out.size() < limit); i++) {
            out.add(info(books.get(i), d));
        }
        return out;
    }

    /** One index block (BookIndexModel). */
    static Map<String, Object> block(String name, String tabKey, List<Book> books, DeviceState d, int offset, int limit) {
        return m("name", name, "tab_key", tabKey, "view_style", 1, "has_more_btn", books.size() > offset + limit ? 1 : 0,
                "jump_kind", "", "review_route", "", "list", infos(books, d, offset, limit), "gglist", new ArrayList<>());
    }

    /**
     * Books of a store tab, computed from the data set (tab keys as the store names them: zblj
     * editor's picks, cxjx best sellers, xsqt new books, xsmf free, jdwb completed, cateN a
     * category); sex 1/2 puts books of that audience first.
     */
    static List<Book> tab(String tabKey, int sex) {
        List<Book> out = new ArrayList<>();
        // "vip" before a key keeps only the paid books of that tab ("vip" alone: all of them).
        boolean vipOnly = tabKey != null && tabKey.startsWith("vip");
        String key = tabKey == null ? "" : vipOnly ? tabKey.substring(3) : tabKey;
        String order = key.equals("xsqt") || key.startsWith("new") ? "new" : key.equals("cxjx") || key.startsWith("fav") ? "fav" : "read";
        for (Book b : StubData.ranked(order)) {
            boolean in = key.equals("xsmf") || key.startsWith("free") ? b.isFree()
                    : key.equals("jdwb") || key.startsWith("finish") ? b.finish == 1
                    : key.startsWith("cate") ? String.valueOf(b.cate.id).equals(key.substring(4))
                    : true;
            if (in && !(vipOnly && b.isFree())) {
                out.add(b);
            }
        }
        if (sex == 1 || sex == 2) {
            List<Book> first = new ArrayList<>();
            for (Book b : out) {
                if (b.cate.sex == sex) {
                    first.add(b);
                }
            }
            out.removeAll(first);
            out.addAll(0, first);
        }
        return out;
    }

    /** The shelf entry as BookshelfBookDetailBean reads it, with this device's read progress. */
    static Map<String, Object> shelfDetail(Book b, DeviceState d) {
        DeviceState.Progress p = d.progress.get(b.id);
        Chapter at = p == null ? null : StubData.chapter(b, p.chapterId, 0);
        return m("id", b.id, "name", b.name, "cover", cover(b), "author_name", b.author, "version", b.chapters.size(),
                "last_update_chapter", lastChapter(b), "last_read_time", p == null ? "" : time(p.time),
                "auto_buy", d.autoBuy, "auto_remind_update", 1, "chapter_id", at == null ? 0 : at.id,
                "chapter_name", at == null ? "" : at.name, "chapter_offset", p == null ? 0 : p.offset,
                "percent", p == null ? 0 : (int) p.percent, "disable_dl", 0, "tag_url", "");
    }

    static Map<String, Object> comment(DeviceState d, int bookId, int rating, String content) {
        return m("id", NEXT_ORDER.getAndIncrement(), "book_id", bookId, "user_id", d.userId, "nickname", d.nickname,
                "avatar", d.avatar == null ? "" : d.avatar, "rating", rating, "content", content, "time", now());
    }

    static List<Map<String, Object>> comments(int bookId) {
        List<Map<String, Object>> list = COMMENTS.get(bookId);
        return list == null ? new ArrayList<>() : list;
    }

    static Map<String, Object> detail(Book b, DeviceState d) {
        Map<String, Object> x = info(b, d);
        DeviceState.Progress p = d.progress.get(b.id);
        Chapter first = b.chapters.get(0);
        Chapter at = p == null ? first : StubData.chapter(b, p.chapterId, 0);
        List<Object> lastComments = new ArrayList<>();
        List<Map<String, Object>> cs = comments(b.id);
        for (int i = cs.size() - 1; i >= 0 && lastComments.size() < 3; i--) {
            Map<String, Object> c = cs.get(i);
            lastComments.add(m("dataType", 0, "objectData", m("user", m("avatar", c.get("avatar"), "nickname",
                    c.get("nickname")), "content", c.get("content"), "time", time((Long) c.get("time")))));
        }
        List<Book> similar = new ArrayList<>();
        for (Book o : StubData.ranked("read")) {
            if (o.id != b.id) {
                similar.add(o);
            }
        }
        x.remove("intro");
        x.remove("book_tag_ids");
        x.put("last_update_chapter", m("name", b.last().name));
        x.putAll(m("cate1_id", b.cate.id, "finish", b.finish, "word_count", b.wordCount(), "read_count", b.readCount,
                "in_app", 1, "state", 1, "vip", b.isFree() ? 0 : 1, "price", b.price, "has_buy", 0, "buy_type", 0,
                "disable_dl", 0, "chapter_count", b.chapters.size(), "version", b.chapters.size(),
                "cate2_id", 0, "cate2_name", "", "word_count_cn1", wordsCn(b.wordCount()), "word_count_cn2", "",
                "audio_book_id", b.audioId, "audio_add_book_status", !b.audio && b.audioId > 0 ? 1 : 0,
                "long_description", b.description, "first_chapter_id", first.id, "first_chapter_name", first.name,
                "is_content_show", true, "first_chapter_content", first.text,
                "comment_count", cs.size(), "comment_count_cn", String.valueOf(cs.size()),
                "comment_count_v2_cn", String.valueOf(cs.size()), "favorite_count", b.favorites,
                "favorite_count_cn", String.valueOf(b.favorites), "last_update_time", b.updated(),
                "book_tags", new ArrayList<>(), "comment_list", lastComments, "rank_users", rewardUsers(b.id),
                "tab_favorite", m("tab_key", "similar", "list", infos(similar, d, 0, 4)),
                "chapter", at == null ? null : m("chapter_id", at.id, "chapter_name", at.name,
                        "chapter_offset", p == null ? 0 : p.offset, "percent", p == null ? 0 : (int) p.percent,
                        "auto_remind_update", 1)));
        return x;
    }

    /** The latest three who rewarded the book's author. */
    static List<Object> rewardUsers(int bookId) {
        List<Object> users = new ArrayList<>();
        for (int i = StubData.REWARDS.size() - 1; i >= 0 && users.size() < 3; i--) {
            Object[] reward = StubData.REWARDS.get(i);
            if (reward[0].equals(bookId)) {
                users.add(m("avatar", reward.length > 3 ? reward[3] : ""));
            }
        }
        return users;
    }

    /** A book's reward page for a device: its points, the gifts and the latest who rewarded. */
    static Map<String, Object> rewardInfo(DeviceState d, int bookId) {
        List<Object> gifts = new ArrayList<>();
        for (Object[] g : StubData.GIFTS) {
            gifts.add(m("id", g[0], "name", g[1], "points", g[2]));
        }
        return m("points", d.points, "gifts", gifts, "users", rewardUsers(bookId));
    }

    /** The account as getInfo / login / device auth return it. */
    static Map<String, Object> userInfo(DeviceState d) {
        return m("id", d.userId, "nickname", d.nickname, "avatar", d.avatar == null ? "" : d.avatar,
                "union", d.phone == null ? "" : d.phone.replaceAll("^(.*\\d{3})\\d{4}(\\d{4})$", "$1****$2"),
                "balance", 0, "coupon", 0, "total_charge", 0, "charge_get_double", 0, "is_open_vip", 0, "sex", d.sex,
                "msg_count", 0, "vip_info", m("is_vip", 0, "vip_endtime", 0), "sign_enable", 1);
    }

    /** SMS codes sent, by phone ("+86 13800000000"): {code, time sent (seconds)}. */
    static final Map<String, String[]> SMS_CODES = new ConcurrentHashMap<>();
    /** Auth codes from a checked SMS code, not used yet: auth code -> phone. */
    static final Map<String, String> AUTH_CODES = new ConcurrentHashMap<>();
    private static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();

    /** The phone of an SMS request, null when not a number (+86 numbers: 11 digits from 1). */
    static String phoneOf(Req r) {
        String cc = r.s("countryCode") == null || r.s("countryCode").isEmpty() ? "86" : r.s("countryCode");
        String mobile = r.s("mobile") == null ? "" : r.s("mobile").replace(" ", "");
        boolean valid = cc.equals("86") ? mobile.matches("1[0-9]{10}") : mobile.matches("[0-9]{5,15}");
        return valid ? "+" + cc + " " + mobile : null;
    }

    /** Sign-in keys from a checked SMS code, not turned into an auth code yet: key -> phone. */
    static final Map<String, String> SIGN_IN_KEYS = new ConcurrentHashMap<>();
    /**
     * Checks the SMS code of the request against the one sent to its phone (used once, valid 5
     * minutes); returns the phone, or the refusal to answer.
     */
    static Object checkSms(Req r) {
        String phone = phoneOf(r);
        String[] sent = phone == null ? null : SMS_CODES.get(phone);
        if (sent == null || now() - Long.parseLong(sent[1]) > 300) {
            return fail(1, "Please get a verification code first");
        }
        if (!sent[0].equals(r.s("smsCode"))) {
            return fail(1, "Wrong verification code");
        }
        SMS_CODES.remove(phone);
        return phone;
    }

    /** The last code sent to the phone (e.g. "+86 13800000000"), as its owner would read it; null when none. */
    public static String lastSmsCode(String phone) {
        String[] sent = SMS_CODES.get(phone);
        return sent == null ? null : sent[0];
    }

    /** Whether the device's user has asked to close the account (and when, in seconds; 0 = never). */
    public static long accountCloseRequested(String deviceId) {
        DeviceState d = DEVICES.get(deviceId);
        return d == null ? 0 : d.cancelApplied;
    }

    static Book bookOf(Req r) {
        return StubData.book(r.i("book_id", 0));
    }

    static List<Book> allBooks() {
        return StubData.BOOKS;
    }

    // ---------------------------------------------------------------- route table

    private static void register() {
        // ---- start chain: device auth, switchers, splash, upgrade check
        route("POST", "/v1/account/auth", "AuthRespBean", AUTH);
        route("GET", "/v1/account/whitehost", "WhiteHostRespBean", r -> ok(m("hosts", StubData.WEB_HOSTS)));
        route("GET", "/v1/switcher/sdk", "SDKSwitchModel", r -> ok(m("auto_login", 0)));
        route("GET", "/v1/switcher/timer", "TimerSwitchModel", r -> ok(m("bookshelf", 0, "splash_duration", 0)));
        // No splash of the app's own: the client shows none.
        route("GET", "/v1/ad/splash", "SplashRespBean", r -> ok(null));
        // Upgrade check: an older client is offered the package below; an empty url means up to date.
        route("POST", "/v1/account/version", "VersionRespBean", r -> r.i("versionCode", 0) < LATEST_VERSION_CODE
                ? ok(m("url", baseUrl() + "apk/reader-" + LATEST_VERSION_CODE + ".apk",
                "info", LATEST_INFO, "md5", md5(PACKAGE), "version", LATEST_VERSION_CODE))
                : ok(m("url", "", "info", "", "md5", "")));
        route("GET", "/apk/{name}", null, r -> PACKAGE);
        route("GET", "/v1/account/config", "ConfigRespBean", r -> ok(m("menu_list", new ArrayList<>(), "audio_voice", 1,
                "account_menu_list", new ArrayList<>(), "charge_allowed", 1, "auto_add_shelf", 1, "read_mode", 0,
                "nickname_rules", new Object[]{"2 to 16 characters", "Letters, digits and Chinese characters only"},
                "report_items", new Object[]{m("report_cat_id", "1", "report_cat_name", "Wrong or missing text"),
                        m("report_cat_id", "2", "report_cat_name", "Offensive content"),
                        m("report_cat_id", "3", "report_cat_name", "Other")}, "ad_config", StubData.SWITCHES)));
        route("POST", "/v1/account/privacy", null, r -> ok(null));
        route("POST", "/v1/account/imei", null, r -> ok(null));
        route("POST", "/v1/account/dhid", null, r -> {
            r.dev.dhid = r.s("dhid");
            return ok(null);
        });

        // ---- account
        route("GET", "/v1/account/info", "AccountInfoRespBean", r -> ok(userInfo(r.dev)));
        // Sign-in with an auth code the sign-in SDK's SMS service below handed out (single use).
        route("POST", "/v1/account/login", "AccountInfoRespBean", r -> {
            String phone = r.s("authCode") == null ? null : AUTH_CODES.remove(r.s("authCode"));
            if (phone == null) {
                return fail(1, "Sign-in failed: the code is invalid or used");
            }
            r.dev.phone = phone;
            return ok(userInfo(r.dev));
        });
        // The number the carrier's pre-login found: a full phone is masked (138****1234), else the
        // masked one sent is kept.
        route("POST", "/v1/account/maskphone", "SaveMobileRespBean", r -> {
            String phone = r.s("phone") == null ? "" : r.s("phone");
            String mask = phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : r.s("mask_phone");
            return mask == null || mask.isEmpty() ? fail(1, "No phone number to save") : ok(m("mask_code", mask));
        });
        route("POST", "/v1/account/logout", "AccountInfoRespBean", r -> {
            r.dev.phone = null;
            return ok(userInfo(r.dev));
        });

        // ---- the sign-in SDK's SMS service (stand-in: com.elbebex.auth.app.SmsLoginManager).
        // A code "sent" to a phone is kept per phone for 5 minutes and checked once.
        route("POST", "/sdk/sms/send", null, r -> {
            String phone = phoneOf(r);
            if (phone == null) {
                return fail(1, "Please enter a valid phone number");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            SMS_CODES.put(phone, new String[]{code, String.valueOf(now())});
            System.out.println("StubServer: SMS to " + phone + ": your verification code is " + code);
            return ok(null);
        });
        route("POST", "/sdk/sms/login", null, r -> {
            Object checked = checkSms(r);
            if (!(checked instanceof String)) {
                return checked;
            }
            String phone = (String) checked;
            String authCode = "sms" + UUID.randomUUID().toString().replace("-", "");
            AUTH_CODES.put(authCode, phone);
            return ok(m("authCode", authCode));
        });
        // The SDK's own sign-in pages: the code check hands out a key, the key an auth code.
        route("POST", "/sdk/sms/verify", null, r -> {
            Object checked = checkSms(r);
            if (!(checked instanceof String)) {
                return checked;
            }
            String phone = (String) checked;
            String key = "key" + UUID.randomUUID().toString().replace("-", "");
            SIGN_IN_KEYS.put(key, phone);
            return ok(m("key", key));
        });
        route("POST", "/sdk/oauth/code", null, r -> {
            String phone = r.s("key") == null ? null : SIGN_IN_KEYS.remove(r.s("key"));
            if (phone == null) {
                return fail(1, "Sign-in expired, please try again");
            }
            String authCode = "sms" + UUID.randomUUID().toString().replace("-", "");
            AUTH_CODES.put(authCode, phone);
            return ok(m("code", authCode));
        });
        route("POST", "/v1/account/sex", null, r -> {
            r.dev.sex = r.i("sex", 0);
            return ok(null);
        });
        route("GET", "/v1/account/booksex", "BookSexRespBean", r -> {
            Book b = bookOf(r);
            return b == null ? fail(201000, "book not found") : ok(m("sex", b.cate.sex));
        });
        route("POST", "/v1/account/checkin", "SignRespBean", r -> {
            boolean added = r.dev.checkins.add(day(now()));
            if (!added) {
                return fail(1, "You have already signed in today");
            }
            r.dev.points += 10;
            r.dev.draws += StubData.DRAWS_PER_SIGNIN;
            // The next check-in opens at the next day (UTC): the delay is the seconds until then.
            return ok(m("enable", true, "message", "Signed in: " + r.dev.checkins.size() + " day(s), +10 points",
                    "delay", 86400 - now() % 86400));
        });
        route("GET", "/v1/account/checkinstatus", "CheckinStatusRespBean",
                r -> ok(m("checkin", r.dev.checkins.contains(day(now())))));
        // The uploaded picture is kept and served under a new name each time (image caches key on it).
        route("POST", "/v1/account/avatar", "UploadAvatarRespBean", r -> {
            if (r.bytes == null || r.bytes.length == 0) {
                return fail(1, "No picture was uploaded");
            }
            String name = r.dev.userId + "-" + NEXT_ORDER.getAndIncrement() + ".png";
            UPLOADS.put(name, r.bytes);
            r.dev.avatar = baseUrl() + "avatar/" + name;
            return ok(m("avatar", r.dev.avatar));
        });
        route("POST", "/v1/account/feedback", null, r -> {
            String text = r.s("resume");
            return text == null || text.trim().isEmpty() ? fail(1, "Please describe the problem") : ok(null);
        });
        route("GET", "/v1/account/about", "AboutRespBean", r -> ok(m("website", baseUrl(), "service_url", "",
                "business_id", "", "email", "", "service_tel", "")));
        route("GET", "/v1/account/background", "BackgroundRespBean", r -> ok(null));
        route("POST", "/v1/account/adexpose", null, r -> ok(null));
        // The device's coupons, a page of them: their kind and amounts as a title, points (fen), expiry.
        route("GET", "/v1/account/coupons", "CouponHistoryRespBean", r -> {
            int count = Math.max(1, r.i("count", 20));
            int from = Math.min(r.dev.vouchers.size(), Math.max(0, r.i("page", 1) - 1) * count);
            long expire = r.dev.joined + StubData.VOUCHER_DAYS * 86400L;
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> v : r.dev.vouchers.subList(from, Math.min(r.dev.vouchers.size(), from + count))) {
                String title = String.format(Locale.US, "%s: ¥%.2f off ¥%.2f or more", (Integer) v.get("field") == 0
                        ? "Top-up" : "VIP", (Integer) v.get("amount") / 100.0, (Integer) v.get("min_limit") / 100.0);
                items.add(m("title", title, "amount", v.get("amount"), "expire_time", time(expire), "expired", now() > expire ? 1 : 0));
            }
            return ok(m("items", items));
        });
        route("POST", "/v1/account/activitycoupon", "ActivityCheckRespBean", r -> ok(null));
        route("GET", "/v1/account/vouchers", "VoucherListByFieldRespBean", r -> ok(m("items", new ArrayList<>())));
        route("POST", "/v1/account/gainvoucher", "GainVoucherRespBean", r -> fail(1, "No voucher to claim"));
        route("GET", "/v1/account/messages", "MessageRespBean", r -> ok(m("items", new ArrayList<>())));
        route("GET", "/v1/account/applycancel", "ApplyCancelAccountBean", r -> ok(m("is_login", r.dev.phone == null ? 0 : 1)));
        route("POST", "/v1/account/applylogout", "GetRightBean", r -> {
            String code = r.s("code");
            if (code == null || code.trim().isEmpty()) {
                return fail(1, "Please enter the verification code");
            }
            r.dev.cancelApplied = now();
            return m("code", 0, "message", "Your account will be cancelled in 15 days", "data", m());
        });
        // A red packet of the data set: who sent it on which book (its author gets the star) and the shares taken.
        route("GET", "/v1/redpacket/detail", "RedPacketDetailRespBean", r -> {
            StubData.RedPacket p = StubData.redPacket(r.s("id"));
            if (p == null) {
                return fail(1, "Red packet not found");
            }
            Book b = StubData.book(p.bookId);
            List<Object> list = new ArrayList<>();
            int taken = 0;
            for (String share : p.shares) {
                String[] nameAndPoints = share.split(":");
                taken += Integer.parseInt(nameAndPoints[1]);
                list.add(m("nickname", nameAndPoints[0], "point", Integer.parseInt(nameAndPoints[1]),
                        "time", time(b.updated()), "is_vip", 0));
            }
            return ok(m("status", taken < p.points ? 1 : 2, "gain_point", taken, "list", list,
                    "list_description", p.sender + "'s red packet: " + taken + " of " + p.points + " points taken",
                    "user_info", m("avatar", baseUrl() + "avatar/" + p.sender.hashCode() + ".png"),
                    "star_info", m("name", b.author, "bookCover", cover(b), "bookMark", b.isFree() ? 0 : 1,
                            "bookId", b.id, "chapterId", b.chapters.get(0).id)));
        });
        route("POST", "/v1/redpacket/star", null, r -> StubData.redPacket(r.s("id")) == null
                ? fail(1, "Red packet not found") : ok(null));
        // Red packets come with reward videos (rewardadorder), which the ad stand-in never shows, and
        // their cash is never withdrawn: no device has any history of either.
        route("GET", "/v1/redpacket/history", "RedPacketHistoryRespBean", r -> ok(m("items", new ArrayList<>())));
        // ---- the other (jinshu) version's settings: upgrade switch, privacy mode, account deletion by SMS code
        route("GET", "/v3/switcher/config", null, r -> ok(m("upgrade", r.i("version_code", 0) < LATEST_VERSION_CODE
                ? m("status", 1, "is_force", 0, "version", String.valueOf(LATEST_VERSION_CODE),
                "url", baseUrl() + "apk/reader-" + LATEST_VERSION_CODE + ".apk",
                "advise", Collections.singletonList(m("info", "A newer version is available", "color", "#E8554E")))
                : m("status", 0))));
        route("POST", "/v3/user/private", null, r -> {
            if (r.dev.phone == null) {
                return m("code", 1, "message", "Please sign in first", "data", m("result", false, "is_private", r.dev.isPrivate));
            }
            r.dev.isPrivate = r.i("is_private", 0) == 0 ? 0 : 1;
            return ok(m("result", true, "is_private", r.dev.isPrivate));
        });
        route("GET", "/v3/logoff/sendcode", null, r -> {
            if (r.dev.phone == null) {
                return fail(1, "Please sign in first");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            SMS_CODES.put(r.dev.phone, new String[]{code, String.valueOf(now())});
            System.out.println("StubServer: SMS to " + r.dev.phone + ": your account closing code is " + code);
            return ok(null);
        });
        route("POST", "/v3/logoff/apply", null, r -> {
            String[] sent = r.dev.phone == null ? null : SMS_CODES.get(r.dev.phone);
            // The client sends the code as a number (a leading zero is lost).
            if (sent == null || now() - Long.parseLong(sent[1]) > 300 || Integer.parseInt(sent[0]) != r.i("code", -1)) {
                return m("code", 1, "message", "Wrong verification code", "data", m("msg", "Wrong verification code, please try again"));
            }
            SMS_CODES.remove(r.dev.phone);
            r.dev.cancelApplied = now();
            return ok(m("msg", "Your account closing request is recorded and will be reviewed"));
        });
        route("GET", "/v1/account/autobuylist", "BookListRespBean", r -> {
            List<Book> list = new ArrayList<>();
            if (r.dev.autoBuy == 1) {
                for (Integer id : r.dev.shelf.keySet()) {
                    Book b = StubData.book(id);
                    if (b != null && !b.isFree()) {
                        list.add(b);
                    }
                }
            }
            return ok(m("items", infos(list, r.dev, r.i("offset", 0), r.i("limit", 20))));
        });

        // ---- charge and orders: created and checked for real; the pay step never completes
        route("GET", "/v1/account/chargeway", "ChargeWayRespBean", r -> ok(chargeWays(r.dev)));
        route("GET", "/v1/account/chargevaluetype", "ChargeValueTypeResBean", r -> ok(m("payways", payWays(),
                "charge_options", chargeOptions())));
        route("POST", "/v1/account/charge", "ChargeRespBean", r -> {
            String way = r.s("payway");
            double amount = Double.parseDouble(r.s("amount") == null ? "0" : r.s("amount"));
            if (way == null || way.isEmpty() || amount <= 0) {
                return fail(1, "Choose a payment way and an amount");
            }
            // A coupon of the device for this kind of purchase takes its amount off the price it fits.
            String voucherId = r.s("user_voucher_id") == null ? "" : r.s("user_voucher_id");
            Map<String, Object> voucher = null;
            for (Map<String, Object> v : r.dev.vouchers) {
                voucher = v.get("id").equals(voucherId) && v.get("field").equals(r.i("buy_vip", 0)) ? v : voucher;
            }
            int price = (int) Math.round(amount * 100);
            if (!voucherId.isEmpty() && (voucher == null || price < (Integer) voucher.get("min_limit"))) {
                return fail(1, "This coupon can't be used for this order");
            }
            DeviceState.Order o = new DeviceState.Order();
            o.id = String.valueOf(ORDERS.getAndIncrement());
            o.amount = voucher == null ? price : Math.max(0, price - (Integer) voucher.get("amount"));
            o.way = way;
            o.voucher = voucherId;
            o.created = now();
            o.bookId = r.i("book_id", 0);
            r.dev.orders.add(o);
            // pay_way names the pay client the answer is for; WeChat's carries the fields its SDK
            // request is filled from. A book's recharge in the reader (its buy panels' order names
            // the book) starts only the WeChat and WiFi clients there: another way is paid on this
            // server's pay page.
            String kind = way.startsWith("wechat") ? "wechat" : way.startsWith("wifi") ? "wifi" : way.startsWith("ali") ? "alipay" : way;
            boolean page = r.body.has("book_id") && !kind.equals("wechat") && !kind.equals("wifi");
            Map<String, Object> order = m("order_id", Long.parseLong(o.id), "code", way, "pay_way", kind,
                    "amount", o.amount / 100.0, "fast_pay", 0, "is_h5", page, "name", "Coins");
            if (page) {
                order.put("h5_url", "http://" + r.header("Host") + "/pay/order?order_id=" + o.id);
            } else if (kind.equals("wechat")) {
                String nonce = md5((o.id + o.created).getBytes(StandardCharsets.UTF_8));
                order.putAll(m("merchant_no", "1900" + r.dev.userId, "prepay_id", "wx" + o.created + o.id,
                        "package_value", "Sign=WXPay", "nonce_str", nonce, "timestamp", String.valueOf(o.created),
                        "sign", md5((o.id + nonce + o.amount).getBytes(StandardCharsets.UTF_8)).toUpperCase(Locale.ROOT)));
            }
            return ok(order);
        });
        // The pay page of a web way (opened without the app's headers): the order, which stays unpaid.
        route("GET", "/pay/order", null, r -> {
            for (DeviceState d : DEVICES.values()) {
                DeviceState.Order o = order(d, r.s("order_id"));
                Book b = o == null ? null : StubData.book(o.bookId);
                if (o != null) {
                    return ("<html><body><h3>Order " + o.id + (b == null ? "" : " for " + b.name) + "</h3><p>"
                            + String.format(Locale.ROOT, "%.2f", o.amount / 100.0) + " yuan. Paying is not available"
                            + " here: the order stays unpaid. Go back to the app.</p></body></html>").getBytes(StandardCharsets.UTF_8);
                }
            }
            return "<html><body><p>Order not found</p></body></html>".getBytes(StandardCharsets.UTF_8);
        });
        route("GET", "/v1/account/ordercheck", "ChargeCheckRespBean", r -> {
            DeviceState.Order o = order(r.dev, r.s("order_id"));
            return o == null ? fail(1, "Order not found")
                    : ok(m("state", o.status, "balance", 0, "coupon", 0, "pay_balance", 0, "pay_coupon", 0,
                    "vip_info", m("is_vip", 0, "vip_endtime", 0)));
        });
        route("POST", "/v1/account/chargecancel", null, r -> {
            DeviceState.Order o = order(r.dev, r.s("order_id"));
            if (o == null) {
                return fail(1, "Order not found");
            }
            r.dev.orders.remove(o);
            return ok(null);
        });
        // Only paid orders and purchases are history; nothing is ever paid.
        route("GET", "/v1/account/chargehistory", "ChargeHistoryRespBean", r -> ok(m("items", new ArrayList<>())));
        route("GET", "/v1/account/payhistory", "PayHistoryRespBean", r -> ok(m("items", new ArrayList<>())));

        // ---- book store, detail, reading
        route("GET", "/v1/book/index", "BookIndexRespBean", r -> {
            int sex = r.i("sex", r.dev.sex);
            List<Map<String, Object>> items = new ArrayList<>();
            // Each block's "More" opens its list: the kind and route the client's page launcher reads.
            String[][] blocks = {{"zblj", "Editor's picks", "list", "/index/page"}, {"cxjx", "Best sellers", "rank", ""},
                    {"xsqt", "New books", "list", "/index/page"}, {"xsmf", "Free to read", "list", "/free/page"},
                    {"jdwb", "Completed", "list", "/finish/page"}};
            for (String[] k : blocks) {
                items.add(block(k[1], k[0], tab(k[0], sex), r.dev, 0, 4));
                items.get(items.size() - 1).putAll(m("has_more_btn", 1, "jump_kind", k[2], "review_route", k[3]));
            }
            // The topics, one grid cell each (id, title, description and the cover of its first book);
            // they have no list page of their own.
            List<Object> topics = new ArrayList<>();
            for (StubData.Topic t : StubData.TOPICS) {
                topics.add(m("id", t.id, "name", t.title, "description", t.description, "cover", cover(StubData.book(t.bookIds[0]))));
            }
            items.add(m("name", "Topics", "tab_key", "topic", "view_style", 4, "has_more_btn", 0, "jump_kind", "",
                    "review_route", "", "list", topics, "gglist", new ArrayList<>()));
            return ok(m("items", items));
        });
        // A link's channel_key names the audience (1 male, 2 female); a book's recommend page leaves
        // the book out.
        Handler indexPage = r -> {
            List<Book> books = tab(r.s("tab_key"), r.i("channel_key", r.dev.sex));
            books.remove(bookOf(r));
            return ok(m("items", block(r.s("tab_key"), r.s("tab_key"), books, r.dev, r.i("offset", 0), r.i("limit", 10))));
        };
        route("GET", "/v1/book/indexpage", "BookIndexPageRespBean", indexPage);
        route("GET", "/v1/book/recommendpage", "BookIndexPageRespBean", indexPage);
        route("GET", "/v1/book/finishlist", "FinishBookListRespBean", r -> ok(m("items", block("Completed", "finish",
                tab("finish", r.dev.sex), r.dev, r.i("offset", 0), r.i("limit", 10)))));
        route("GET", "/v1/book/recommend", "RecommendListRespBean", r -> ok(m("items", block("Recommended", "rec",
                tab("read", r.i("channel_id", r.dev.sex)), r.dev, r.i("offset", 0), r.i("limit", 9)))));
        route("GET", "/v1/book/options", "BookOptionRespBean", r -> ok(m("cate", categories(), "finish",
                new Object[]{m("id", 0, "name", "All"), m("id", 1, "name", "Completed"), m("id", 2, "name", "Ongoing")})));
        route("POST", "/v1/book/list", "BookListRespBean", r -> {
            String keyword = r.s("keyword");
            int cate = r.i("cate1_id", r.i("cate_id", 0));
            int finish = r.i("finish", 0);
            int vip = r.i("vip", 0);
            // The word count ranges the client's filter offers: under 300k, 300k-500k, 500k-1M, 1M-2M, over 2M.
            int[] bounds = {0, 300000, 500000, 1000000, 2000000, Integer.MAX_VALUE};
            int words = r.i("word_count", 0);
            List<Book> list = keyword == null || keyword.isEmpty() ? new ArrayList<>(allBooks()) : StubData.search(keyword);
            List<Book> out = new ArrayList<>();
            for (Book b : list) {
                if ((cate == 0 || b.cate.id == cate) && (finish == 0 || (finish == 1) == (b.finish == 1))
                        && (vip == 0 || (vip == 1) == b.isFree())
                        && (words == 0 || (b.wordCount() >= bounds[words - 1] && b.wordCount() < bounds[words]))) {
                    out.add(b);
                }
            }
            return ok(m("items", infos(out, r.dev, r.i("offset", 0), r.i("limit", 20))));
        });
        route("GET", "/v1/book/detail", "BookDetailRespBean", r -> {
            Book b = bookOf(r);
            return b == null ? fail(201000, "This book is no longer available") : ok(detail(b, r.dev));
        });
        route("GET", "/v1/book/chaptercount", "ChapterCountRespBean", r -> {
            Book b = bookOf(r);
            return b == null ? fail(201000, "book not found")
                    : ok(m("book_id", b.id, "last_update_time", b.updated()));
        });
        route("POST", "/v1/book/status", "BookGetStatusRespBean", r -> {
            List<Object> out = new ArrayList<>();
            for (int id : r.ints("book_ids")) {
                Book b = StubData.book(id);
                out.add(m("book_id", id, "state", b == null ? 0 : 1, "version", b == null ? 0 : b.chapters.size()));
            }
            return ok(out);
        });
        route("GET", "/v1/book/sameauthor", "RecommendSameAuthorRespBean", r -> {
            Book b = bookOf(r);
            List<Book> out = new ArrayList<>();
            for (Book o : allBooks()) {
                if (b != null && o.id != b.id && o.author.equals(b.author)) {
                    out.add(o);
                }
            }
            return ok(m("items", infos(out, r.dev, 0, 10)));
        });
        route("GET", "/v1/book/similar", "RecommendSimilarRespBean", r -> {
            Book b = bookOf(r);
            List<Object> out = new ArrayList<>();
            for (Book o : StubData.ranked("read")) {
                if (b != null && o.id != b.id) {
                    out.add(m("id", o.id, "name", o.name, "cover", cover(o), "author_name", o.author,
                            "mark", o.isFree() ? 0 : 1));
                }
            }
            return ok(m("title", "Readers also liked", "listSimilarBookBean", out));
        });
        route("GET", "/v1/book/recommendendpage", "RecommendEndListRespBean", r -> ok(m("items",
                infos(others(bookOf(r)), r.dev, r.i("offset", 0), r.i("limit", 10)))));
        route("GET", "/v1/recommend/bookend", "RecommendBookRespBean", r -> ok(m("items", infos(others(bookOf(r)), r.dev, 0, 6))));
        route("GET", "/v1/recommend/bookendv2", "RecommendBookV2RespBean", r -> {
            Book b = bookOf(r);
            List<Object> items = new ArrayList<>();
            List<Book> others = others(b);
            for (int i = r.i("offset", 0); i < others.size() && items.size() < r.i("limit", 6); i++) {
                Book o = others.get(i);
                items.add(m("id", o.id, "name", o.name, "first_chapter_name", o.chapters.get(0).name,
                        "first_chapter_content", o.chapters.get(0).text));
            }
            String state = b == null ? "" : b.finish == 1 ? "The end. Thanks for reading!" : "To be continued: more chapters are coming.";
            return ok(m("book_state", m("book_state_link_desc", state, "book_state_link_url", ""), "items", items));
        });
        route("GET", "/v1/recommend/bookendmore", "ReadBookEndMoreRespBean", r -> ok(m("type", 0,
                "list", infos(others(bookOf(r)), r.dev, 0, 6))));
        route("POST", "/v1/recommend/notifyclick", null, r -> ok(null));
        route("POST", "/v1/recommend/notifyclose", null, r -> ok(null));
        route("GET", "/v1/topic/list", "TopicBookListRespbean", r -> {
            List<Object> out = new ArrayList<>();
            for (StubData.Topic t : StubData.TOPICS) {
                for (int id : t.bookIds) {
                    Book b = StubData.book(id);
                    out.add(m("id", b.id, "cover", cover(b), "mark", b.isFree() ? 0 : 1, "name", b.name,
                            "author_name", b.author, "description", b.description, "cate1_name", b.cate.name,
                            "finish_cn", b.finish == 1 ? "Completed" : "Ongoing", "word_count_cn", wordsCn(b.wordCount())));
                }
            }
            return ok(m("items", r.i("page", 1) > 1 ? new ArrayList<>() : out));
        });
        route("GET", "/v1/topic/detail", "BookIndexRespBean", r -> {
            for (StubData.Topic t : StubData.TOPICS) {
                if (t.id == r.i("topic_id", 0)) {
                    List<Book> books = new ArrayList<>();
                    for (int id : t.bookIds) {
                        books.add(StubData.book(id));
                    }
                    return ok(m("topic", m("id", t.id, "name", t.title, "cover", cover(books.get(0)), "description", t.description),
                            "items", new Object[]{block(t.title, "topic" + t.id, books, r.dev, 0, 0)}));
                }
            }
            return fail(1, "Topic not found");
        });

        // ---- chapters: lists as zipped CSV, text as JSON
        route("GET", "/v1/download/chapterlist", null, r -> {
            Book b = bookOf(r);
            return b == null ? fail(201000, "book not found") : zip(one(b.id + ".csv", chapterCsv(b, 0, null)));
        });
        route("GET", "/v1/download/chapterlistinc", null, r -> {
            Book b = bookOf(r);
            return b == null ? fail(201000, "book not found")
                    : zip(one(b.id + ".inc.csv", chapterCsv(b, r.i("last_update_time", 0), null)));
        });
        route("POST", "/v1/download/chaptersync", null, r -> {
            Book b = bookOf(r);
            return b == null ? fail(201000, "book not found")
                    : zip(one(b.id + ".sync.csv", chapterCsv(b, 0, r.ints("chapter_ids"))));
        });
        route("GET", "/v1/download/book", null, r -> {
            Book b = bookOf(r);
            if (b == null) {
                return fail(201000, "book not found");
            }
            Map<String, String> files = new LinkedHashMap<>();
            for (Chapter c : b.chapters) {
                if (c.vip == 0) {
                    files.put(c.id + ".txt", c.name + "\n" + c.text);
                }
            }
            return zip(files);
        });
        route("GET", "/v1/download/chapter", "BookReadRespBean", r -> {
            Book b = bookOf(r);
            if (b == null) {
                return fail(201000, "This book is no longer available");
            }
            Chapter c = StubData.chapter(b, r.i("chapter_id", 0), r.i("seq_id", 0));
            if (c == null) {
                return fail(201001, "This chapter is no longer available");
            }
            // A VIP chapter is never bought (the pay step is a stand-in): buy required, and only its
            // first paragraph as a preview, with the subscribe type whose buy area offers buying
            // this chapter and several (2).
            boolean buyRequired = c.vip == 1;
            return ok(m("book_id", b.id, "chapter_id", c.id, "seq_id", c.seqId, "chapter_count", b.chapters.size(),
                    "content", c.name + "\n" + (buyRequired ? c.text.split("\n")[0] : c.text), "buy_required", buyRequired,
                    "sync_chapter_list", false, "free_left_time", 0, "subscribe_type", buyRequired ? 2 : 0, "use_ad", 0,
                    "reward_free", false, "ad_book_from", "", "flow_id", new ArrayList<>(),
                    "page_ad_info", m("has_ad", 0), "chapter_ad_info", m("has_ad", 0)));
        });
        route("GET", "/v1/download/checkchapter", "CheckChapterRespBean", r -> {
            Book b = bookOf(r);
            if (b == null) {
                return fail(201000, "book not found");
            }
            int gone = r.i("chapter_id", 0);
            Chapter prev = null;
            Chapter next = null;
            for (Chapter c : b.chapters) {
                if (c.id < gone) {
                    prev = c;
                } else if (c.id > gone && next == null) {
                    next = c;
                }
            }
            return ok(m("prev_seq_id", prev == null ? 0 : prev.seqId, "next_chapter_id", next == null ? 0 : next.id,
                    "next_seq_id", next == null ? 0 : next.seqId));
        });
        route("GET", "/v1/book/subfacevalue", "ChapterSubscribeFaceValueRespBean", r -> {
            Book b = bookOf(r);
            // No chapter (-1: nothing left to buy from the last one read) is the book's own start.
            Chapter c = b == null ? null : StubData.chapter(b, r.i("chapter_id", 0), 1);
            if (c == null) {
                return fail(201001, "This chapter is no longer available");
            }
            List<Object> options = new ArrayList<>();
            int left = b.chapters.size() - c.seqId + 1;
            for (int n : new int[]{1, 10, 50}) {
                options.add(m("chapter_count", n, "amount", n * b.price, "coupon_amount", 0,
                        "title", n + (n == 1 ? " chapter" : " chapters"), "amount_title", n * b.price + " coins",
                        "coupon_amount_title", "", "disable", n > left));
            }
            return ok(m("book_id", b.id, "chapter_id", c.id, "chapter_name", c.name, "options", options,
                    "config_options", options, "payways", payWays(), "charge_options", chargeOptions()));
        });
        // Buying with coins: the balance is always 0 because no charge is ever paid.
        route("POST", "/v1/book/batchsub", "ChapterBatchBuyRespBean", r -> buyWithCoins(r));
        route("POST", "/v1/book/buy", "BuyBookRespBean", r -> buyWithCoins(r));
        route("POST", "/v1/book/autobuy", null, r -> {
            r.dev.autoBuy = r.i("auto_buy", 0);
            return ok(null);
        });

        // ---- read progress and bookmarks
        route("POST", "/v1/book/progress", null, r -> {
            Book b = bookOf(r);
            if (b == null) {
                return fail(201000, "book not found");
            }
            DeviceState.Progress p = new DeviceState.Progress();
            p.chapterId = r.i("chapter_id", 0);
            p.offset = r.i("chapter_offset", 0);
            p.percent = r.i("percent", 0);
            p.time = now();
            r.dev.progress.put(b.id, p);
            return ok(null);
        });
        route("POST", "/v1/book/bookmark", "BookMarkRespBean", r -> {
            int bookId = r.i("book_id", 0);
            int chapterId = r.i("chapter_id", 0);
            int offset = r.i("chapter_offset", 0);
            removeBookmark(r.dev, bookId, chapterId, offset);
            if (r.i("action", 1) == 1) {
                r.dev.bookmarks.add(bookmark(bookId, chapterId, r.s("chapter_name"), offset, r.s("short_chapter"),
                        r.s("add_dt")));
            }
            return ok(null);
        });
        route("POST", "/v1/book/bookmarksync", "BookSyncRespBean", r -> {
            if (!r.body.has("list")) {
                return fail(1, "A list of bookmarks is expected");
            }
            Map<String, Object> mark;
            int bookId = 0;
            for (JsonElement e : r.body.getAsJsonArray("list")) {
                mark = GSON.fromJson(e, Map.class);
                JsonObject o = e.getAsJsonObject();
                bookId = o.get("book_id").getAsInt();
                int chapterId = o.get("chapter_id").getAsInt();
                int offset = o.has("offset") ? o.get("offset").getAsInt() : 0;
                // Chapter 0 is the placeholder a sync with nothing pending sends for its book id.
                removeBookmark(r.dev, bookId, chapterId, offset);
                if (chapterId > 0 && (!o.has("deleted") || o.get("deleted").getAsInt() == 0)) {
                    r.dev.bookmarks.add(bookmark(bookId, chapterId, str(mark.get("chapter_name")), offset,
                            str(mark.get("content")), str(mark.get("create_dt"))));
                }
            }
            List<Object> items = new ArrayList<>();
            for (DeviceState.Bookmark b : r.dev.bookmarks) {
                if (b.bookId == bookId) {
                    items.add(m("book_id", b.bookId, "chapter_id", b.chapterId, "chapter_name", b.chapterName,
                            "offset", b.offset, "content", b.content, "add_dt", b.added));
                }
            }
            return ok(m("items", items));
        });

        // ---- rewards to a book's author, paid with the points sign-in gives
        route("GET", "/v1/reward/info", "RewardInfoRespBean", r -> bookOf(r) == null
                ? fail(201000, "This book is no longer available") : ok(rewardInfo(r.dev, r.i("book_id", 0))));
        route("POST", "/v1/reward/send", "RewardInfoRespBean", r -> {
            Book b = bookOf(r);
            Object[] gift = null;
            for (Object[] g : StubData.GIFTS) {
                gift = g[0].equals(r.i("gift_id", 0)) ? g : gift;
            }
            if (b == null || gift == null) {
                return fail(1, "Choose a gift for the author");
            }
            int cost = (Integer) gift[2];
            if (r.dev.points < cost) {
                return fail(201020, "Not enough points: a " + gift[1] + " takes " + cost + ", you have " + r.dev.points);
            }
            r.dev.points -= cost;
            StubData.REWARDS.add(new Object[]{b.id, r.dev.nickname, cost, r.dev.avatar == null ? "" : r.dev.avatar});
            return ok(rewardInfo(r.dev, b.id));
        });

        // ---- comments (shared by all devices)
        Handler commentPage = r -> {
            List<Map<String, Object>> cs = comments(r.i("book_id", 0));
            List<Object> items = new ArrayList<>();
            int offset = r.i("offset", 0);
            int limit = r.i("limit", 20);
            for (int i = cs.size() - 1 - offset; i >= 0 && items.size() < limit; i--) {
                Map<String, Object> c = cs.get(i);
                String t = time((Long) c.get("time"));
                items.add(r.path.endsWith("list")
                        ? m("user_name", c.get("nickname"), "comment_content", c.get("content"), "create_cn", t,
                        "avatar", c.get("avatar"))
                        : m("user", m("avatar", c.get("avatar"), "nickname", c.get("nickname")), "content", c.get("content"),
                        "time", t));
            }
            Book b = bookOf(r);
            return ok(r.path.endsWith("list") ? m("book_name", b == null ? "" : b.name,
                    "comment_count_cn", String.valueOf(cs.size()), "items", items) : m("items", items));
        };
        route("GET", "/v1/comment/page", "CommentPageRespBean", commentPage);
        route("GET", "/v1/comment/list", "NewCommentListRespBean", commentPage);
        route("POST", "/v1/comment/add", "CommentAddRespBean", r -> {
            Book b = bookOf(r);
            String content = r.s("content");
            if (b == null) {
                return fail(201000, "This book is no longer available");
            }
            if (content == null || content.trim().isEmpty()) {
                return fail(1, "Please write something first");
            }
            Map<String, Object> c = comment(r.dev, b.id, r.i("rating", 5), content.trim());
            COMMENTS.computeIfAbsent(b.id, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(c);
            return ok(c);
        });

        // ---- shelf
        route("POST", "/v1/bookshelf/add", null, r -> {
            Book b = bookOf(r);
            if (b == null) {
                return fail(201000, "This book is no longer available");
            }
            if (!r.dev.shelf.containsKey(b.id)) {
                r.dev.shelf.put(b.id, now());
            }
            return ok(null);
        });
        route("POST", "/v1/bookshelf/delete", "BookShelfDeleteRespBean", r -> {
            List<Integer> removed = new ArrayList<>();
            for (int id : r.ints("book_ids")) {
                if (r.dev.shelf.remove(id) != null) {
                    removed.add(id);
                }
            }
            return ok(removed);
        });
        route("POST", "/v1/bookshelf/sync", "BookShelfRespBean", r -> {
            List<Object> out = new ArrayList<>();
            JsonElement books = r.body.get("books");
            if (books != null && books.isJsonArray()) {
                for (JsonElement e : books.getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    int id = o.get("book_id").getAsInt();
                    boolean deleted = o.has("deleted") && o.get("deleted").getAsInt() == 1;
                    if (deleted || StubData.book(id) == null) {
                        r.dev.shelf.remove(id);
                        out.add(m("book_id", id, "state", 3));
                    } else if (!r.dev.shelf.containsKey(id)) {
                        r.dev.shelf.put(id, now());
                    }
                }
            }
            for (Integer id : r.dev.shelf.keySet()) {
                out.add(m("book_id", id, "state", 1));
            }
            return ok(out);
        });
        route("POST", "/v1/bookshelf/batchdetail", "BatchUpdateDetailRespBean", r -> {
            List<Object> out = new ArrayList<>();
            for (int id : r.ints("book_ids")) {
                Book b = StubData.book(id);
                if (b != null) {
                    out.add(shelfDetail(b, r.dev));
                }
            }
            return ok(out);
        });
        route("GET", "/v1/bookshelf/updatedetail", "BookUpdateDetailRespBean", r -> {
            Book b = bookOf(r);
            return b == null ? fail(201000, "book not found") : ok(shelfDetail(b, r.dev));
        });
        route("GET", "/v1/tips/index", "BookshelfAdRespBean", r -> ok(new ArrayList<>()));
        route("GET", "/v1/bookshelf/recommend", "BookshelfRecommendRespBean", r -> {
            List<Object> books = new ArrayList<>();
            for (Book b : StubData.ranked("read")) {
                if (!r.dev.shelf.containsKey(b.id)) {
                    books.add(m("id", b.id, "name", b.name, "cover", cover(b), "description", b.description,
                            "cate1_name", b.cate.name, "finish_cn", b.finish == 1 ? "Completed" : "Ongoing",
                            "word_count_cn", wordsCn(b.wordCount()), "author_name", b.author, "tag_url", ""));
                }
            }
            return ok(books);
        });
        route("POST", "/v1/bookshelf/style", null, r -> {
            r.dev.shelfStyle = r.i("style", 0);
            return ok(null);
        });

        // ---- explore: categories, ranks, free, search
        route("GET", "/v1/category/list", "BookCateListRespBean", r -> ok(categories()));
        Handler cate2 = r -> ok(new ArrayList<>());
        route("GET", "/v1/category/list2", "BookCateListRespBean", cate2);
        route("GET", "/v1/book/category2", "BookCateListRespBean", cate2);
        route("GET", "/v1/rank/index", "RankRespBean", r -> {
            List<Object> ranks = new ArrayList<>();
            String[][] kinds = {{"1", "Most read", "read"}, {"2", "Most shelved", "fav"}, {"3", "Newly updated", "new"}};
            for (String[] k : kinds) {
                ranks.add(m("id", Integer.parseInt(k[0]), "rank_id", Integer.parseInt(k[0]), "name", k[1], "keyword", k[2],
                        "list", infos(StubData.ranked(k[2]), r.dev, 0, 3)));
            }
            return ok(m("items", ranks));
        });
        route("GET", "/v1/rank/list", "RankListRespBean", r -> {
            // Without a keyword the day-rank channel (the type from /v1/rank/daychannels) picks the order.
            String key = r.s("keyword");
            if (key == null || key.isEmpty()) {
                key = new String[]{"read", "read", "fav", "new"}[Math.max(0, Math.min(3, r.i("channel_id", 1)))];
            }
            return ok(m("items", infos(StubData.ranked(key), r.dev, r.i("offset", 0), r.i("limit", 20))));
        });
        // Reward ranks from the rewards kept: type 1 ranks a book's readers (all books with book id
        // 0), type 0 the readers over all books.
        route("GET", "/v1/rank/reward", "RewardRankRespBean", r -> {
            int bookId = r.i("book_id", 0);
            boolean books = r.i("type", 0) == 1 && bookId == 0;
            Map<String, Integer> sums = new LinkedHashMap<>();
            for (Object[] reward : StubData.REWARDS) {
                if (r.i("type", 0) == 1 && bookId != 0 && (int) reward[0] != bookId) {
                    continue;
                }
                String key = books ? StubData.book((int) reward[0]).name : (String) reward[1];
                sums.merge(key, (int) reward[2], Integer::sum);
            }
            List<Entry<String, Integer>> ranked = new ArrayList<>(sums.entrySet());
            ranked.sort((a, b) -> b.getValue() - a.getValue());
            List<Object> items = new ArrayList<>();
            for (Entry<String, Integer> e : ranked) {
                items.add(m("rank", items.size() + 1, "name", e.getKey(), "points", e.getValue()));
            }
            return ok(m("items", items));
        });
        // The other version's rank pages (novels and comics): channel_key 21 boys' books, 22 girls', 23 and 24
        // their finished books, 6 comics, any other every book; tab_key orders them as /v1/rank/list's keyword.
        route("GET", "/v3/rank/page", null, r -> {
            int channel = r.i("channel_key", 0);
            String order = r.s("tab_key") == null || r.s("tab_key").isEmpty() ? "read" : r.s("tab_key");
            List<Book> list = new ArrayList<>();
            for (Book b : StubData.ranked(order, channel == 6 ? StubData.COMICS : StubData.BOOKS)) {
                boolean in = channel == 21 || channel == 23 ? b.cate.sex != 2
                        : channel == 22 || channel == 24 ? b.cate.sex != 1 : true;
                if (in && (channel != 23 && channel != 24 || b.finish == 1)) {
                    list.add(b);
                }
            }
            int limit = Math.max(1, r.i("limit", 10));
            // Pages count from 0, as the hot-recommend list counts them.
            int from = Math.min(list.size(), Math.max(0, r.i("page", 0)) * limit);
            List<Object> page = new ArrayList<>();
            for (Book b : list.subList(from, Math.min(list.size(), from + limit))) {
                List<Object> tags = new ArrayList<>();
                for (String tag : b.tags) {
                    tags.add(m("tag_name", tag));
                }
                DeviceState.Progress p = r.dev.progress.get(b.id);
                Chapter at = p == null ? null : StubData.chapter(b, p.chapterId, 0);
                page.add(m("id", b.id, "name", b.name, "cover", cover(b), "description", b.description, "author_name", b.author,
                        "tags", tags, "finish", b.finish, "finish_cn", b.finish == 1 ? "Completed" : "Ongoing",
                        "collection", r.dev.shelf.containsKey(b.id) ? 1 : 0, "chapter_no", at == null ? 0 : at.seqId));
            }
            return ok(m("list", page));
        });
        route("GET", "/v1/rank/daychannels", "DayRankChannelRespBean", r -> ok(m("conf", new Object[]{
                m("title", "Most read", "type", 1, "tab_key", "rqb"), m("title", "Most shelved", "type", 2, "tab_key", "scb"),
                m("title", "Newly updated", "type", 3, "tab_key", "xsb")})));
        route("GET", "/v1/free/index", "BookIndexRespBean", r -> ok(m("items",
                new Object[]{block("Free to read", "free", tab("free", r.i("sex", 0)), r.dev, 0, 6)})));
        route("GET", "/v1/free/books", "FreeBookListRespBean", r -> ok(m("items", block("Free to read",
                r.s("tab_key"), tab("free", r.i("sex", 0)), r.dev, r.i("offset", 0), r.i("limit", 10)))));
        route("GET", "/v1/search/randomkeyword", "SearchRespBean", r -> {
            List<Object> words = new ArrayList<>();
            int offset = r.i("offset", 0);
            for (int i = 0; i < r.i("limit", 6) && i < StubData.HOT_WORDS.size(); i++) {
                words.add(m("keyword", StubData.HOT_WORDS.get((offset + i) % StubData.HOT_WORDS.size())));
            }
            return ok(m("items", words));
        });
        route("GET", "/v1/search/suggest", "SearchSuggestRespBean", r -> {
            List<Object> out = new ArrayList<>();
            for (Book b : StubData.search(r.s("keyword"))) {
                out.add(m("word", b.name, "msg", m("type", 1)));
            }
            return ok(out);
        });

        // ---- settings, stats
        route("POST", "/v1/setting/myrecconf", null, r -> {
            r.dev.recStatus = r.i("personalize", 1);
            r.dev.recAdStatus = r.i("personalize_ad", 1);
            return ok(null);
        });
        route("GET", "/v1/setting/myrecconf", "GetMyRecConfResp", r -> ok(m("personalize", r.dev.recStatus,
                "personalize_ad", r.dev.recAdStatus, "user_status", r.dev.recStatus, "user_status2", r.dev.recAdStatus,
                "title2", "Personalised ads",
                "content2", "When this is on, the ads you see are chosen from your reading. When it is off, you see as"
                        + " many ads, but they are not chosen for you.")));
        route("POST", "/v1/stat/report", "StatRespBean", r -> ok(m("items", statIds(r))));
        route("POST", "/v1/stat/report2", "NewStatRespBean", r -> {
            List<String> ids = new ArrayList<>();
            for (Object id : statIds(r)) {
                ids.add(String.valueOf(id));
            }
            return ok(ids);
        });

        // ---- ads: no ad
        Handler noAd = r -> ok(null);
        route("GET", "/v1/ad/page", "WFADRespBean", noAd);
        route("GET", "/v1/ad/insertion", "WFADRespBean", noAd);
        route("GET", "/v1/ad/bubble", "WFADRespBean", noAd);
        route("GET", "/v1/ad/encouragevideo", "WFADRespBean", noAd);
        // A chapter's end recommends the most read other book.
        route("GET", "/v1/book/chapterbanner", "ChapterBannerRespBean", r -> {
            Book o = others(bookOf(r)).get(0);
            return ok(m("id", o.id, "name", o.name, "cover", cover(o), "description", o.description,
                    "author_name", o.author, "cate1_name", o.cate.name, "cate2_name", "", "mark", o.isFree() ? 0 : 1));
        });
        route("GET", "/v1/book/chapterad", "ChapterBuyPageAdRespBean", noAd);
        route("POST", "/v1/book/textlinkexpose", null, noAd);
        route("GET", "/v1/ad/rewardadconfig", "RewardConfigRespBean", noAd);
        route("GET", "/v1/ad/rewardorderid", "RewardOrderIdRespBean",
                r -> ok(m("order_id", "R" + r.dev.userId + "-" + NEXT_ORDER.getAndIncrement(), "slot_id", "")));
        route("POST", "/v1/ad/rewardadorder", "RewardOrderRespBean", r -> fail(1, "No reward ad was shown"));
        route("POST", "/v1/ad/girlrewardadstart", "RewardStartReportResp", noAd);
        route("POST", "/v1/ad/girlrewardadfinish", "RewardEndReportResp", noAd);
        // No reward video was ever offered, so there is no reward to collect.
        route("POST", "/v1/ad/rewardvideoend", "RewardEndReportResp", r -> fail(1, "No reward video was shown"));
        route("POST", "/wifiad/feeds.sec", "WifiAdRespBean", r -> m("retCd", 0));

        // ---- profile, level, earnings
        route("GET", "/v1/account/avatars", "AvatarListRespBean", r -> {
            List<Object> items = new ArrayList<>();
            for (int i = 1; i <= 6; i++) {
                items.add(m("id", String.valueOf(i), "url", baseUrl() + "avatar/preset" + i + ".png", "group_id", "1",
                        "group_name", "Colours"));
            }
            return ok(m("items", items));
        });
        route("POST", "/v1/account/avatarnickname", "SaveAvatarNicknameRespBean", r -> {
            String id = r.s("avatar_id");
            String url = r.s("avatar_url");
            if (id != null && !id.isEmpty()) {
                r.dev.avatar = baseUrl() + "avatar/preset" + id + ".png";
            } else if (url != null && !url.isEmpty()) {
                r.dev.avatar = url;
            }
            String name = r.s("nickname");
            if (name != null && !name.trim().isEmpty()) {
                r.dev.nickname = name.trim();
            }
            return ok(null);
        });
        route("POST", "/v1/account/nickname", "NickNameRespBean", r -> {
            String name = r.s("nickname") == null ? "" : r.s("nickname").trim();
            if (name.length() < 2 || name.length() > 16) {
                return ok(m("result", 101, "reason", "A nickname has 2 to 16 characters"));
            }
            // The config's rule; a space between words stays allowed, as in "Reader <user id>".
            if (!name.matches("[\\p{L}\\p{N} ]+")) {
                return ok(m("result", 103, "reason", "Letters, digits and Chinese characters only"));
            }
            for (DeviceState other : DEVICES.values()) {
                if (other != r.dev && name.equals(other.nickname)) {
                    return ok(m("result", 102, "reason", "This nickname is taken"));
                }
            }
            r.dev.nickname = name;
            return ok(m("result", 100, "reason", "Nickname saved"));
        });
        // A device's invite code is its user id in six digits; a device binds one friend, once.
        route("POST", "/v1/account/bindfriend", "BindFriendRespBean", r -> {
            DeviceState friend = null;
            for (DeviceState other : DEVICES.values()) {
                friend = String.format("%06d", other.userId).equals(r.s("invite_code")) ? other : friend;
            }
            if (friend == null || friend == r.dev) {
                return fail(1, "Invite code not found");
            }
            if (r.dev.invitedBy != 0) {
                return fail(1, "This phone has already entered an invite code");
            }
            r.dev.invitedBy = friend.userId;
            return ok(m("online_amount", 100, "action_url", ""));
        });
        route("GET", "/v1/account/earninfo", "EarnInfoRespBean", r -> ok(m("exchange_rate_intro", "100 points = 1 coin",
                "online_total", r.dev.points, "online_intro", "Points come from daily sign-in", "online_coin", r.dev.points / 100,
                "online_amount", 0)));
        route("GET", "/v1/account/level", "UserLevelRespBean", r -> {
            int grow = r.dev.points;
            int level = grow / 100;
            List<Object> tasks = new ArrayList<>();
            if (r.dev.phone == null) {
                tasks.add(m("id", 1, "name", "Log in", "task_type", 1, "prize_num", 20, "status", 0));
            }
            tasks.add(m("id", 2, "name", "Top up once", "task_type", 2, "deep_link", "wkgreader://app/go/charge",
                    "prize_num", 100, "status", 0));
            tasks.add(m("id", 3, "name", "Watch a reward video", "task_type", 4, "slot_id", 7, "prize_type", 1, "prize_num", 20,
                    "status", 0));
            // Below level 1 the level benefits listed are level 1's, still to be reached.
            return ok(m("current_level", level, "current_grow_value", grow, "next_level_grow_value", (level + 1) * 100,
                    "level_rule_text", "Every 100 growth points raise your level by one", "level_rule_url", "",
                    "level_benefits", levelBenefits(Math.max(1, level)), "daily_benefits", dailyBenefits(r.dev),
                    "next_level_benefits", levelBenefits(level + 1), "next_daily_benefits", dailyBenefits(null),
                    "tasks", tasks));
        });
        route("POST", "/v1/account/levelcoupon", "GetCouponRespBean", r -> r.i("level", 0) > r.dev.points / 100
                ? fail(1, "Your level is not high enough yet") : fail(1, "No coupon for this level"));
        route("GET", "/v1/book/levelrecommend", "LevelRecommendBookRespBean", r -> ok(m("books",
                infos(StubData.ranked("read"), r.dev, (r.i("page", 1) - 1) * r.i("limit", 6), r.i("limit", 6)))));
        // The books a level lets a user take for free: the paid books, a channel per category.
        route("GET", "/v1/book/filteroptions", "FilterOptionsRespBean", r -> ok(m("channel_items", vipChannels())));
        route("POST", "/v1/book/pickup", "SubmitPickupBookRespBean", r -> {
            int level = r.dev.points / 100;
            Book b = bookOf(r);
            if (level < 1 || r.i("level", 0) > level) {
                return fail(1, "Your level is not high enough yet");
            } else if (b == null || b.isFree()) {
                return fail(201000, "This book cannot be picked up");
            } else if (r.dev.pickups.contains(b.id)) {
                return fail(1, "You have already picked up this book");
            } else if (r.dev.pickups.size() >= level) {
                return fail(1, "No books left to pick up at your level");
            }
            r.dev.pickups.add(b.id);
            return ok(null);
        });
        route("GET", "/v1/book/detailchapters", "BookDetailChapterRespBean", r -> {
            Book b = bookOf(r);
            if (b == null) {
                return fail(201000, "This book is no longer available");
            }
            List<Object> items = new ArrayList<>();
            Chapter next = null;
            for (Chapter c : b.chapters) {
                if (c.vip == 1 || items.size() >= 3) {
                    next = next == null ? c : next;
                    continue;
                }
                items.add(m("id", String.valueOf(c.id), "seq_id", String.valueOf(c.seqId), "name", c.name,
                        "chapter_content", c.text));
            }
            return ok(m("items", items, "next_chapter_id", next == null ? 0 : next.id));
        });
        route("POST", "/v1/book/adunlock", null, r -> ok(null));
        route("POST", "/v1/book/reportad", "ReportBookAdRespBean", r -> ok(null));

        // ---- reader settings kept per device
        route("GET", "/v1/setting/fonts", "FontListRespBean", r -> ok(m("items", new ArrayList<>())));
        route("POST", "/v1/setting/fontsize", null, r -> {
            r.dev.fontSize = r.i("font_size", 0);
            return ok(null);
        });
        route("POST", "/v1/setting/brightness", null, r -> {
            r.dev.brightness = r.i("brightness", 0);
            return ok(null);
        });

        // ---- sign-in calendar (same sign-in days as /v1/account/checkin)
        route("GET", "/v1/signin/detail", "SignInDetailRespBean", r -> ok(signInDetail(r.dev)));
        route("POST", "/v1/signin/sign", "SignInIndexRespBean", r -> {
            String today = day(now());
            String date = r.s("date") == null || r.s("date").isEmpty() ? today : r.s("date");
            if (!date.equals(today)) {
                return fail(1, "Only today can be signed");
            }
            if (!r.dev.checkins.add(today)) {
                return fail(1, "You have already signed in today");
            }
            r.dev.points += 10;
            r.dev.draws += StubData.DRAWS_PER_SIGNIN;
            return ok(m("type", "sign", "end", m("coupon", 0, "continue_signin_days", streak(r.dev))));
        });
        route("POST", "/v1/signin/end", null, r -> ok(null));
        // A draw takes one of the device's draws and gives the next prize of the data set's pool in points.
        route("POST", "/v1/signin/draw", "LotteryRespBean", r -> {
            if (r.dev.draws <= 0) {
                return fail(101013, "No draws left: each day's sign-in gives " + StubData.DRAWS_PER_SIGNIN);
            }
            r.dev.draws--;
            int prize = StubData.LOTTERY_POINTS[r.dev.drawDays.size() % StubData.LOTTERY_POINTS.length];
            r.dev.drawDays.add(day(now()));
            r.dev.points += prize;
            return ok(m("prize", "You won " + prize + " points", "lottery_times", r.dev.draws));
        });

        // ---- VIP and charge activities: prices are listed; buying goes through charge and stays unpaid
        route("GET", "/v1/vip/tablist", "VipListTabRespBean", r -> {
            List<Object> channels = vipChannels();
            channels.add(0, m("name", "All VIP", "tab_key", "vip", "icon", "", "status", 1));
            return ok(m("channel_list", channels));
        });
        route("GET", "/v1/vip/list", "VipListRespBean", r -> {
            List<Object> items = new ArrayList<>();
            int[][] plans = {{1, 1800, 30}, {2, 4500, 90}, {3, 15000, 365}};
            for (int[] p : plans) {
                items.add(m("id", p[0], "price", p[1], "real_price", p[1], "real_point", p[1], "expire_time", p[2],
                        "continue_buy", 0, "local_type", 0, "support_pay_way", new Object[]{"wechat", "alipay"}));
            }
            return ok(m("vipitems", items, "voucher_list", vouchers(r.dev, 1), "vip_right", new ArrayList<>(),
                    "vip_info", m("is_vip", 0, "vip_endtime", 0), "vipmenu", new Object[]{
                            m("action", "wkgreader://app/go/viplist", "icon", baseUrl() + "cover/vipmenu_books.png"),
                            m("action", "wkgreader://app/go/mycoupon", "icon", baseUrl() + "cover/vipmenu_coupons.png")},
                    "vip_benefits", m("valid", false), "vip_slogan", "Read every VIP book"));
        });
        route("GET", "/v1/charge/activities", "ChargeActvitiesRespBean", r -> ok(m("charge_title", "Top up",
                "charge_sub_title", "", "items", new ArrayList<>())));
        route("GET", "/v1/charge/activity", "CommonChargeActivityRespBean", r -> ok(null));
        route("GET", "/v1/charge/discountorder", "PayDiscountOrderInfoRespBean", r -> fail(1, "No discount for this order"));
        route("GET", "/v1/charge/fastpaylist", "FastPayListRespBean", r -> ok(m("items", new Object[]{
                m("pay_way", "wechat", "name", "WeChat Pay", "status", 0), m("pay_way", "alipay", "name", "Alipay", "status", 0)})));
        route("GET", "/v1/charge/fastpayinfo", "FastPayInfoRespBean", r -> {
            Map<String, Object> none = m("order_id", "", "type", 0, "status", 0, "query", "");
            return ok(m("wechat_info", none, "alipay_info", none, "wifi_info", none));
        });
        route("POST", "/v1/charge/fastpaycheck", "FastPayCheckRespBean", r -> {
            DeviceState.Order o = order(r.dev, r.s("order_id"));
            return ok(m("status", o == null ? 0 : o.status));
        });

        // ---- chapter audio: a WAV as long as reading the chapter aloud takes (12 characters a second)
        route("GET", "/v1/book/audio", null, r -> {
            Book b = bookOf(r);
            Chapter c = b == null ? null : StubData.chapter(b, r.i("chapter_id", 0), 1);
            return c == null ? fail(201000, "chapter not found") : wav(Math.max(1, c.wordCount() / 12));
        });

        // ---- images the answers point at: covers and avatars (a plain coloured square)
        route("GET", "/cover/{name}", null, r -> png(r.s("name").hashCode()));
        route("GET", "/avatar/{name}", null, r -> UPLOADS.containsKey(r.s("name")) ? UPLOADS.get(r.s("name")) : png(r.s("name").hashCode()));
        ReaderV3Routes.register();
    }

    // ---------------------------------------------------------------- helpers of the routes

    static Map<String, String> one(String name, String text) {
        Map<String, String> files = new LinkedHashMap<>();
        files.put(name, text);
        return files;
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static List<Book> others(Book b) {
        List<Book> out = new ArrayList<>();
        for (Book o : StubData.ranked("read")) {
            if (b == null || o.id != b.id) {
                out.add(o);
            }
        }
        return out;
    }

    /** A level's benefits: 5 coupons a level, and a paid book a level to pick up for free. */
    static List<Object> levelBenefits(int level) {
        List<Object> out = new ArrayList<>();
        out.add(m("type", 1, "current_level_value", level * 5, "state", 0));
        out.add(m("type", 5, "current_level_value", level, "state", 0));
        return out;
    }

    /** Every day: sign-in (state 1 once signed today), 5 coupons for a video, the lottery. */
    static List<Object> dailyBenefits(DeviceState d) {
        List<Object> out = new ArrayList<>();
        out.add(m("type", 2, "state", d != null && d.checkins.contains(day(now())) ? 1 : 0));
        out.add(m("type", 3, "slot_id", 7, "prize_type", 2, "prize_num", 5, "state", 0));
        // The lottery: state 1 once the device drew today and has no draw left.
        out.add(m("type", 4, "state", d != null && d.draws == 0 && d.drawDays.contains(day(now())) ? 1 : 0));
        return out;
    }

    /** A channel (tab key vipcateN) for each category that has paid books. */
    static List<Object> vipChannels() {
        List<Object> out = new ArrayList<>();
        for (StubData.Category c : StubData.CATEGORIES) {
            if (!tab("vipcate" + c.id, 0).isEmpty()) {
                out.add(m("name", c.name, "tab_key", "vipcate" + c.id));
            }
        }
        return out;
    }

    static List<Object> categories() {
        List<Object> out = new ArrayList<>();
        for (StubData.Category c : StubData.CATEGORIES) {
            int count = 0;
            Book first = null;
            for (Book b : allBooks()) {
                if (b.cate == c) {
                    count++;
                    first = first == null ? b : first;
                }
            }
            out.add(m("id", c.id, "name", c.name, "sex", c.sex, "book_count", count,
                    "cover", first == null ? "" : cover(first), "tab_key", "cate" + c.id));
        }
        return out;
    }

    static List<Object> payWays() {
        List<Object> out = new ArrayList<>();
        out.add(m("id", 1, "name", "WeChat Pay", "code", "wechatgirl", "icon", "wechat", "is_h5", 0, "is_show", 1,
                "is_select", 1, "fast_pay_status", 0));
        out.add(m("id", 2, "name", "Alipay", "code", "alisdkgirlnew", "icon", "alipay", "is_h5", 0, "is_show", 1,
                "is_select", 0, "fast_pay_status", 0));
        return out;
    }

    static List<Object> chargeOptions() {
        List<Object> out = new ArrayList<>();
        int id = 1;
        for (int yuan : new int[]{6, 30, 50, 100}) {
            out.add(m("id", id++, "price", yuan, "discount", 0, "point", yuan * 100, "give", 0,
                    "text", yuan * 100 + " coins", "double_charge", 0));
        }
        return out;
    }

    static Map<String, Object> chargeWays(DeviceState d) {
        return m("customize", false, "style", 0, "items", payWays(), "is_charge_ac", 0, "banner_list", new ArrayList<>(),
                "price_items", chargeOptions(), "voucher_list", vouchers(d, 0));
    }

    /** The device's coupons (CouponBean) for a kind of purchase: field 0 a charge, 1 VIP. */
    static List<Object> vouchers(DeviceState d, int field) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> v : d.vouchers) {
            if ((Integer) v.get("field") == field) {
                out.add(v);
            }
        }
        return out;
    }

    static DeviceState.Order order(DeviceState d, String id) {
        for (DeviceState.Order o : d.orders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** Buying chapters with coins: priced from the data set; a free selection is granted, a paid one refused (balance 0). */
    static Object buyWithCoins(Req r) {
        Book b = bookOf(r);
        if (b == null) {
            return fail(201000, "This book is no longer available");
        }
        // The selection: the listed chapter_ids (buy), else count chapters from chapter_id on (batchsub).
        List<Integer> ids = r.ints("chapter_ids");
        Chapter from = ids.isEmpty() ? StubData.chapter(b, r.i("chapter_id", 0), 1) : null;
        int count = r.i("count", 1);
        List<Integer> chosen = new ArrayList<>();
        int cost = 0;
        for (Chapter c : b.chapters) {
            if (ids.contains(c.id) || (from != null && c.seqId >= from.seqId && c.seqId < from.seqId + count)) {
                chosen.add(c.id);
                cost += c.price;
            }
        }
        // Free chapters are "bought" for nothing and handed back; anything paid is refused (balance 0).
        return cost == 0 ? ok(m("chapter_ids", chosen, "balance", 0, "coupon", 0))
                : fail(201010, "Not enough coins: " + cost + " needed, balance 0");
    }

    /** Consecutive sign-in days ending today (or yesterday when today is not signed yet). */
    static int streak(DeviceState d) {
        long t = now();
        if (!d.checkins.contains(day(t))) {
            t -= 86400;
        }
        int n = 0;
        while (d.checkins.contains(day(t))) {
            n++;
            t -= 86400;
        }
        return n;
    }

    /** This month's sign-in calendar of the device. */
    static Map<String, Object> signInDetail(DeviceState d) {
        List<Object> list = new ArrayList<>();
        java.util.Calendar c = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(now() * 1000);
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= days; i++) {
            c.set(java.util.Calendar.DAY_OF_MONTH, i);
            String date = day(c.getTimeInMillis() / 1000);
            // As the client reads it: 2 signed, 4 today to sign, 5 a missed day to make up, 0 to come.
            int status = d.checkins.contains(date) ? 2 : date.equals(day(now())) ? 4 : date.compareTo(day(now())) < 0 ? 5 : 0;
            list.add(m("date", date, "signin_status", status));
        }
        return m("continue_signin_days", streak(d), "signin_list", list, "supplement_sign_count", 0,
                "servertime", now() * 1000, "is_signin", d.checkins.contains(day(now())) ? 1 : 0, "draw_num", d.draws,
                "show_big_prize", 0, "end", m("coupon", 0, "continue_signin_days", streak(d)));
    }

    static DeviceState.Bookmark bookmark(int bookId, int chapterId, String chapterName, int offset, String content,
                                         String added) {
        DeviceState.Bookmark b = new DeviceState.Bookmark();
        b.bookId = bookId;
        b.chapterId = chapterId;
        b.chapterName = chapterName == null ? "" : chapterName;
        b.offset = offset;
        b.content = content == null ? "" : content;
        b.added = added == null || added.isEmpty() ? time(now()) : added;
        return b;
    }

    static void removeBookmark(DeviceState d, int bookId, int chapterId, int offset) {
        java.util.Iterator<DeviceState.Bookmark> it = d.bookmarks.iterator();
        while (it.hasNext()) {
            DeviceState.Bookmark b = it.next();
            if (b.bookId == bookId && b.chapterId == chapterId && b.offset == offset) {
                it.remove();
            }
        }
    }

    /**
     * The ids of the uploaded stat rows ({"data": [{"id": ..} or {"report_id": ..}, ..]}), which the
     * client then deletes.
     */
    static List<Object> statIds(Req r) {
        List<Object> ids = new ArrayList<>();
        JsonElement data = r.body.get("data");
        if (data != null && data.isJsonArray()) {
            for (JsonElement e : data.getAsJsonArray()) {
                JsonObject row = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                JsonElement id = row.has("report_id") ? row.get("report_id") : row.get("id");
                if (id != null && id.isJsonPrimitive()) {
                    ids.add(id.getAsJsonPrimitive().isNumber() ? (Object) id.getAsInt() : id.getAsString());
                }
            }
        }
        return ids;
    }

    /** A 96x128 PNG in one colour picked from the seed. */
    /** A silent 8 kHz 8-bit mono WAV of the given length. */
    static byte[] wav(int seconds) {
        int rate = 8000;
        int size = seconds * rate;
        java.nio.ByteBuffer buf = java.nio.ByteBuffer.allocate(44 + size).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        buf.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + size).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        buf.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        buf.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(size);
        while (buf.hasRemaining()) {
            buf.put((byte) 0x80);
        }
        return buf.array();
    }

    static byte[] png(int seed) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(96, 128, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (seed & 0xBFBFBF);
        for (int y = 0; y < 128; y++) {
            for (int x = 0; x < 96; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }

    private StubServer() {
    }
}
