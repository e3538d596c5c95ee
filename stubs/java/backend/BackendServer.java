// Stand-in for the app's backend server, which can't be had here: a small HTTP server (JDK
// com.sun.net.httpserver + Gson) that answers the endpoints of shared/facts/BACKEND.md on loopback
// from the data set in stubs/resources/backend/ (books.json, store.json, books/<bid>/<n>.txt,
// covers/<bid>.png, <page>.html). Every answer uses the app's envelope {code, msg, body}; users are
// known by the `usr` public param and their state (wallet, purchases, check-ins, shelf) lives for
// the run. Signature headers (X-SIG-*) are accepted without checking. Reader content is served in
// the engine stand-in's plain format (token line, title line, one paragraph a line) under the app's
// file names; a guarded chapter file and its DRM token go only to users who may read it. Google Play
// orders are left unpaid, as the billing stand-in leaves them.
// Start: java -cp <classes>:<gson.jar>:stubs/resources backend.BackendServer [port]
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String RES = "/backend/";
    private static final int PAGE = 10;
    /** The first entry of a category's filter_tags, as filter_status starts with "All": no tag filter. */
    private static final String ALL_TAGS = "All";
    /** Codes the app reacts to (HttpInit): re-register a visitor (an unknown user, a deleted account). */
    static final int CODE_NO_USER = 601991;
    static final int CODE_USER_CLOSED = 601994;
    static final int CODE_BOOK_FORBIDDEN = 501006;
    static final int CODE_NOT_ENOUGH = 501002;
    static final int CODE_NOT_BOUGHT = 501003;
    static final int CODE_BAD_ORDER = 501004;
    static final int CODE_ALREADY_BOUND = 104003;
    /** Rewarded ads a chapter needs, and chapters a user may unlock by ads a day. */
    static final int AD_NEED = 3, AD_DAILY = 2;
    static final int CODE_BAD_TOKEN = 104005;
    static final int CODE_NOT_LOGGED_IN = 104002;
    static final int CODE_VIP_BIND = 104004;

    private final HttpServer http;
    private HttpsServer dns;
    private File dnsTrust;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });
    private final String base;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Book> books = new LinkedHashMap<>();
    private final JsonObject store;

    // Per-run state
    private final Map<String, User> users = new HashMap<>();
    private final Set<String> closed = new HashSet<>();
    private final Map<String, String> emailCodes = new HashMap<>();
    private final Map<String, Batch> batches = new HashMap<>();
    private long seq = 100000;

    /** A book of books.json; its chapters come from books/<id>/<n>.txt (title line, then paragraphs). */
    static final class Book {
        int id, author_id, category_id, chapter_begin, price, viewers;
        String name, desc, color, content_type, keyword; // keyword: the store's recommended word, not one of the tags
        double score;
        double discount = 1; // the book's sale on its paid chapters, told at book init: 0.8 is 20% off, 1 none
        long popular;
        boolean complete, new_book, vip;
        List<String> tags;
        final transient List<String> titles = new ArrayList<>();
        final transient List<List<String>> texts = new ArrayList<>();

        int count() { return titles.size(); }

        /** A chapter anyone may read: the book is free or the chapter comes before the paid ones. */
        boolean free(int cid) { return chapter_begin <= 0 || cid < chapter_begin; }
    }

    static final class User {
        String name, zyeid, zysid = "", email = "", nick = "", avatar = "";
        int type = 1, coins, bonus, points;
        boolean vip, emailDrawn;
        String signedDay = "", pushToken = "";
        final Set<String> bought = new HashSet<>();
        final Map<String, String> platforms = new HashMap<>(); // google/facebook -> the account signed in there
        /** Rewarded ads watched, by day:book:chapter. */
        final Map<String, Integer> adViews = new HashMap<>();
        final Set<String> tasks = new HashSet<>();
        final Set<Integer> shelf = new LinkedHashSet<>();
        final List<JsonObject> gains = new ArrayList<>();
        final List<JsonObject> spends = new ArrayList<>();
    }

    /** A batch offer of /trade/open/chapter/batch/info, redeemed by its token at /trade/open/order/pay. */
    static final class Batch {
        String user;
        int bid, price;
        List<Integer> chapters;
    }

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        List<Book> list = GSON.fromJson(text("books.json"), new TypeToken<List<Book>>() { }.getType());
        for (Book b : list) {
            for (int n = 1; ; n++) {
                byte[] raw = resource("books/" + b.id + "/" + n + ".txt");
                if (raw == null) break;
                List<String> lines = Arrays.stream(new String(raw, StandardCharsets.UTF_8).split("\n"))
                        .map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
                b.titles.add(lines.get(0));
                b.texts.add(lines.subList(1, lines.size()));
            }
            books.put(b.id, b);
        }
        store = JsonParser.parseString(text("store.json").replace("{base}", base)).getAsJsonObject();
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            log("serving on " + server.base);
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() { return http.getAddress().getPort(); }

    public String baseUrl() { return base; }

    public void stop() {
        http.stop(0);
        if (dns != null) dns.stop(0);
        pool.shutdownNow();
    }

    /**
     * Starts the DNS-over-HTTPS server that the app's HttpDnsManager asks (`GET /resolve?name=..&type=A`, answered in
     * the JSON form with an `Answer` list), over HTTPS on a loopback port of its own, with a certificate made for it
     * here (the JDK's keytool). Returns its `host:port`; dnsTrustStore() is then a PKCS12 trust store (password
     * "backend") that holds its certificate, for the host to trust as a phone trusts the real server's.
     */
    public String startDns() throws Exception {
        File dir = Files.createTempDirectory("backend-dns").toFile();
        File keys = new File(dir, "server.p12");
        char[] pass = "backend".toCharArray();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "dns", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                "-keystore", keys.getPath(), "-storepass", "backend", "-keypass", "backend").inheritIO().start();
        if (keytool.waitFor() != 0) throw new IOException("keytool could not make the DNS server's certificate");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, pass);
        }
        KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        km.init(store, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(km.getKeyManagers(), null, null);
        // The JDK's TLS sets up its named groups and signature schemes at its first engine. Made here, before a
        // Robolectric sandbox puts Conscrypt first among the JVM's providers: set up later, they take Conscrypt's EC
        // parameters, which refuse binary-field curves, and the exchange thread dies before answering the app.
        tls.createSSLEngine();
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, pass);
        trust.setCertificateEntry("dns", store.getCertificate("dns"));
        dnsTrust = new File(dir, "trust.p12");
        try (OutputStream out = new FileOutputStream(dnsTrust)) {
            trust.store(out, pass);
        }
        dns = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        dns.setHttpsConfigurator(new HttpsConfigurator(tls));
        dns.createContext("/resolve", this::resolve);
        dns.setExecutor(pool);
        dns.start();
        log("DNS over HTTPS on 127.0.0.1:" + dns.getAddress().getPort());
        return "127.0.0.1:" + dns.getAddress().getPort();
    }

    public String dnsTrustStore() { return dnsTrust.getPath(); }

    /** A name's IPv4 addresses as this machine's resolver gives them; Status 3 (no such name) when it has none. */
    private void resolve(HttpExchange ex) {
        try {
            Req r = new Req(ex);
            log("DoH " + ex.getRequestURI());
            // r.get gives an empty string when the parameter is absent, and the JDK resolves an
            // empty name to the loopback address. Such a request can therefore be answered here,
            // where a DoH server would reject it.
            String name = r.get("name");
            JsonArray answer = new JsonArray();
            try {
                // Only IPv4 addresses are kept, and the request's type parameter is never read. So
                // this stub answers A records whatever type is asked, where a DoH server asked for
                // AAAA returns AAAA records.
                for (InetAddress a : InetAddress.getAllByName(name)) {
                    // TTL is fixed at 300 here, while a resolving DoH server passes on each
                    // record's remaining TTL.
                    if (a instanceof Inet4Address) answer.add(o("name", name + ".", "type", 1, "TTL", 300, "data", a.getHostAddress()));
                }
            } catch (UnknownHostException ignored) {
            }
            // Status 3 is DNS's NXDOMAIN code. This stub also gives it for a name that has only
            // IPv6 addresses, where a standard server answers 0 with an empty Answer. It gives 3
            // as well for a lookup that failed, where a standard server answers 2 (SERVFAIL).
            send(ex, 200, "application/dns-json", json(o("Status", answer.size() > 0 ? 0 : 3,
                    "Question", je(List.of(o("name", name + ".", "type", 1))), "Answer", answer)), null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        // The server's threads are daemons: keep the process alive until it is killed.
        try {
            Thread.currentThread().join();
        } catch (InterruptedException ignored) {
        }
    }

    private static void log(String s) { System.out.println("[backend] " + s); }

    // ---------------------------------------------------------------- plumbing

    /** One request: query, form body, gzip JSON body (shelf report) and the H5 `_zypps` cookie as params. */
    static final class Req {
        final String method, path;
        final Map<String, String> p = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding")) && body.length > 0) {
                body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
            }
            String s = new String(body, StandardCharsets.UTF_8).trim();
            if (s.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(s).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } else {
                form(s, p);
            }
            String cookies = ex.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) {
                for (String c : cookies.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("_zypps")) {
                        Map<String, String> pub = new HashMap<>();
                        form(kv[1].contains("&") ? kv[1] : URLDecoder.decode(kv[1], StandardCharsets.UTF_8), pub);
                        pub.forEach(p::putIfAbsent);
                    }
                }
            }
        }

        static void form(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                String[] kv = pair.split("=", 2);
                into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(get(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private void handle(HttpExchange ex) {
        try {
            Req r = new Req(ex);
            log(r.method + " " + ex.getRequestURI() + (r.p.containsKey("usr") ? "  usr=" + r.get("usr") : ""));
            String path = r.path;
            if (path.startsWith("/covers/")) {
                byte[] png = resource(path.substring(1));
                if (png == null) send(ex, 404, "text/plain", "not found".getBytes(), null);
                else file(ex, "image/png", png);
            } else if (path.startsWith("/content/") || path.startsWith("/download/download/")) {
                content(ex, r);
            } else if (path.equals("/abroad-mobile/valrovel/welfare.html")) {
                send(ex, 200, "text/html; charset=utf-8", resource("welfare.html"), null);
            } else if (path.matches("/h5/(help|terms|privacy)")) {
                send(ex, 200, "text/html; charset=utf-8", resource(path.substring(4) + ".html"), null);
            } else if (path.equals("/pay/checkout")) { // the PayPal/PayerMax page of an order: nothing can be paid here
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>Order " + xml(r.get("order_id"))
                        + "</h3><p>Payments are not taken here; the order stays unpaid.</p></body></html>").getBytes(StandardCharsets.UTF_8), null);
            } else {
                Object body;
                int code = 0;
                String msg = "";
                try {
                    synchronized (this) {
                        body = api(r);
                    }
                } catch (Fail f) {
                    code = f.code;
                    msg = f.getMessage();
                    body = new JsonObject();
                    if (code == CODE_NO_USER || code == CODE_USER_CLOSED) ex.getResponseHeaders().add("X-Error-Code", String.valueOf(code));
                }
                if (body == null) {
                    send(ex, 404, "application/json; charset=utf-8",
                            json(o("code", 404, "msg", "no such endpoint: " + path, "body", new JsonObject())), null);
                    return;
                }
                send(ex, 200, "application/json; charset=utf-8", json(o("code", code, "msg", msg, "body", body)), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "application/json; charset=utf-8",
                        json(o("code", 500, "msg", String.valueOf(e), "body", new JsonObject())), null);
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body, Map<String, String> headers)
            throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (headers != null) headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A file download; honours `Range: bytes=N-` (the app resumes into `<dest>.download`). */
    private static void file(HttpExchange ex, String type, byte[] data) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            if (from > 0 && from < data.length) {
                send(ex, 206, type, Arrays.copyOfRange(data, from, data.length),
                        Map.of("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length));
                return;
            }
        }
        send(ex, 200, type, data, null);
    }

    private static byte[] json(JsonElement e) { return GSON.toJson(e).getBytes(StandardCharsets.UTF_8); }

    private static byte[] resource(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream(RES + name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    private static String text(String name) {
        byte[] b = resource(name);
        if (b == null) throw new IllegalStateException("missing resource " + RES + name + " (is stubs/resources on the class path?)");
        return new String(b, StandardCharsets.UTF_8);
    }

    /** A JSON object from key/value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], je(kv[i + 1]));
        return o;
    }

    static JsonElement je(Object v) {
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v == null) return new JsonPrimitive("");
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(je(x));
            return a;
        }
        return GSON.toJsonTree(v);
    }

    private String token() {
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    private static String today() { return LocalDate.now().toString(); }

    /** Seconds until points next turn into bonus: at the day's end, as the app's countdown restarts daily. */
    private static long untilConversion() { return 86400 - java.time.LocalTime.now().toSecondOfDay(); }

    // ---------------------------------------------------------------- users and wallet

    private User newUser(String name) {
        User u = new User();
        u.name = name;
        u.zyeid = token();
        u.nick = "Reader " + name.substring(Math.max(0, name.length() - 4));
        users.put(name, u);
        gain(u, 1, store.getAsJsonObject("rewards").get("new_user_bonus").getAsInt(), "New reader gift");
        return u;
    }

    private User visitor() {
        User u = newUser("vis" + (++seq));
        log("registered visitor " + u.name);
        return u;
    }

    /** The caller, known by `usr` (public params) or `user_id` (DRM); a deleted account or an unknown name is refused. */
    private User user(Req r) {
        User u = userOrNull(r);
        if (u == null && closed.contains(r.get("usr"))) throw new Fail(CODE_USER_CLOSED, "this account was deleted, please register a visitor");
        if (u == null) throw new Fail(CODE_NO_USER, "no user, please register a visitor");
        return u;
    }

    private User userOrNull(Req r) {
        String name = r.get("usr");
        if (name.isEmpty()) name = r.get("user_id");
        if (name.isEmpty()) return null;
        return users.get(name);
    }

    /** Credits bonus (account_type 1) or points (3) and logs it for the recharge lists. */
    private void gain(User u, int accountType, int amount, String desc) {
        if (amount <= 0) return;
        if (accountType == 3) u.points += amount;
        else u.bonus += amount;
        long now = System.currentTimeMillis();
        u.gains.add(0, o("user_name", u.name, "order_id", "G" + (++seq), "currency_type", accountType == 3 ? 3 : 2,
                "trade_type", 2, "trade_amount", amount, "gift_type", 1, "create_time", now, "update_time", now,
                "expire_time", now + 30L * 86400000, "desc", desc, "account_type", accountType, "icon", "",
                "gift_type_name", desc, "recharge_type", 0));
    }

    /** Pays for chapters, bonus first and then coins; refuses when both together fall short. */
    private void pay(User u, Book b, List<Integer> cids, int price) {
        if (u.bonus + u.coins < price) {
            throw new Fail(CODE_NOT_ENOUGH, "Not enough coins: " + price + " needed, " + (u.bonus + u.coins) + " left");
        }
        int fromBonus = Math.min(u.bonus, price);
        u.bonus -= fromBonus;
        u.coins -= price - fromBonus;
        for (int c : cids) u.bought.add(b.id + ":" + c);
        String title = cids.size() == 1 ? b.titles.get(cids.get(0) - 1)
                : "Chapters " + cids.get(0) + "-" + cids.get(cids.size() - 1);
        u.spends.add(0, o("order_id", "P" + (++seq), "book_id", b.id, "book_name", b.name, "book_img", cover(b),
                "title", title, "gift_type_name", fromBonus > 0 ? "Bonus" : "Coins", "icon", cover(b), "amount", price,
                "create_time", System.currentTimeMillis(), "coin_amount", price - fromBonus, "voucher_amount", fromBonus,
                "isBraneTo", "short".equals(b.content_type)));
        log(u.name + " paid " + price + " for book " + b.id + " chapters " + cids + "; bonus " + u.bonus + ", coins " + u.coins);
    }

    private boolean canRead(User u, Book b, int cid) {
        if (cid < 1 || cid > b.count()) return false;
        return b.free(cid) || u != null && (u.bought.contains(b.id + ":" + cid) || b.vip && u.vip);
    }

    private JsonObject account(User u) {
        return o("user_name", u.name, "type", u.type, "zysid", u.zysid, "zyeid", u.zyeid, "nick", u.nick,
                "avatar", u.avatar, "is_email_bind", !u.email.isEmpty());
    }

    // ---------------------------------------------------------------- book views

    private Book book(Req r) {
        Book b = books.get(r.num("book_id", r.num("bid", -1)));
        if (b == null) throw new Fail(CODE_BOOK_FORBIDDEN, "This book is not available");
        return b;
    }

    private String cover(Book b) { return base + "/covers/" + b.id + ".png"; }

    private String author(Book b) { return store.getAsJsonObject("authors").get(String.valueOf(b.author_id)).getAsString(); }

    private String category(Book b) {
        for (JsonElement c : store.getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(String.valueOf(b.category_id))) {
                return c.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    private String chapterUrl(Book b, int cid, User u) {
        String url = base + "/content/" + b.id + "/c-" + cid + ".zycp";
        return b.free(cid) || u == null ? url : url + "?usr=" + enc(u.name);
    }

    private String preRes(Book b) { return base + "/content/" + b.id + "/preRes.zip"; }

    private String preview(Book b) { return base + "/content/" + b.id + "/preview.txt"; }

    private String batchUrl(Book b) { return base + "/zybook/u/p/zybook3/u/p/api.php?Act=batchDownloadChapteres&bid=" + b.id; }

    private static String compact(long n) {
        return n >= 1000 ? String.format(Locale.ROOT, "%.1fK", n / 1000.0) : String.valueOf(n);
    }

    /** ChannelBook (store lists). */
    private JsonObject channelBook(Book b) {
        return o("book_id", b.id, "book_name", b.name, "pic_url", cover(b), "book_description", b.desc,
                "book_author", author(b), "score", b.score, "popular_count", compact(b.popular), "keywords", b.tags,
                "first_chapter_url", chapterUrl(b, 1, null), "phone_preloading_file", preRes(b),
                "views", compact(b.viewers), "complete_state", b.complete ? "Y" : "", "new_book_state", b.new_book ? "Y" : "",
                "operation_keywords", List.of(b.keyword), "operation_recommend_keywords", List.of(b.keyword),
                "category_name", category(b), "is_vip", b.vip ? 1 : 0, "stats", o("viewer_count", b.viewers),
                "content_type", b.content_type);
    }

    /** SearchResultItem / SearchRecItem. */
    private JsonObject searchBook(Book b) {
        return o("book_id", b.id, "book_name", b.name, "pic_url", cover(b), "book_author", author(b),
                "popular_count", compact(b.popular), "keywords", b.tags, "score", String.valueOf(b.score),
                "book_description", b.desc, "content_type", b.content_type);
    }

    /** AuthorBookInfo / DetailRecBookInfo. */
    private JsonObject authorBook(Book b) {
        return o("book_id", b.id, "book_name", b.name, "pic", cover(b), "book_description", b.desc, "author", author(b),
                "score", b.score, "popular_count", compact(b.popular), "tag", b.tags,
                "first_chapter_url", chapterUrl(b, 1, null), "phone_preloading_file", preRes(b));
    }

    /** RecommendBean. */
    private JsonObject recommendBean(Book b) {
        return o("book_id", String.valueOf(b.id), "pic", cover(b), "score", String.valueOf(b.score),
                "display_book_name", b.name, "book_author", author(b), "book_description", b.desc,
                "first_chapter_url", chapterUrl(b, 1, null), "chapter_pre_read_url", preview(b),
                "phone_preloading_file", preRes(b), "tag", b.tags, "content_type", b.content_type);
    }

    private int words(Book b) {
        int n = 0;
        for (List<String> t : b.texts) for (String p : t) n += p.split("\\s+").length;
        return n;
    }

    private JsonObject bookInfo(Book b) {
        List<JsonObject> tags = new ArrayList<>();
        for (int i = 0; i < b.tags.size(); i++) tags.add(o("tag_id", b.category_id * 100 + i, "tag_name", b.tags.get(i)));
        return o("book_id", b.id, "display_book_name", b.name, "pics", o("pic_300_400", cover(b)), "book_description", b.desc,
                "author_info_list", List.of(o("author_id", b.author_id, "author_name", author(b), "relation_type", 10)),
                "tag_list", tags, "keywords", b.tags, "score", b.score, "word_count", words(b), "chapter_count", b.count(),
                "complete_state", b.complete ? "Y" : "", "first_chapter_url", chapterUrl(b, 1, null),
                "phone_preloading_file", preRes(b), "popular_count", b.popular, "content_type", b.content_type, "lang", 1);
    }

    private List<Book> select(Predicate<Book> p) {
        return books.values().stream().filter(p).collect(Collectors.toList());
    }

    private List<Book> ids(JsonArray a) {
        List<Book> out = new ArrayList<>();
        for (JsonElement e : a) if (books.containsKey(e.getAsInt())) out.add(books.get(e.getAsInt()));
        return out;
    }

    /** BookListData: {books, page:{page_num,total_page,total_record}, section_cursor}. */
    private JsonObject bookList(List<Book> list, int page, int size, String cursor) {
        page = Math.max(1, page);
        int total = Math.max(1, (list.size() + size - 1) / size);
        List<JsonObject> out = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) out.add(channelBook(list.get(i)));
        return o("books", out, "page", o("page_num", page, "total_page", total, "total_record", list.size()),
                "section_cursor", cursor);
    }

    /** Copies a store region, turning each `books` id list into ChannelBook objects. */
    private JsonElement expand(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(expand(x));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
            JsonElement v = m.getValue();
            if (m.getKey().equals("books") && v.isJsonArray()) {
                out.add("books", je(ids(v.getAsJsonArray()).stream().map(this::channelBook).collect(Collectors.toList())));
            } else {
                out.add(m.getKey(), expand(v));
            }
        }
        return out;
    }

    /** The store region (section, rank or category item) with this id, searched through every channel. */
    private JsonObject region(String id, JsonElement in) {
        if (in.isJsonArray()) {
            for (JsonElement x : in.getAsJsonArray()) {
                JsonObject f = region(id, x);
                if (f != null) return f;
            }
        } else if (in.isJsonObject()) {
            JsonObject o = in.getAsJsonObject();
            if (o.has("id") && o.get("id").getAsString().equals(id) && (o.has("books") || o.has("items"))) return o;
            for (Map.Entry<String, JsonElement> m : o.entrySet()) {
                JsonObject f = region(id, m.getValue());
                if (f != null) return f;
            }
        }
        return null;
    }

    private String haystack(Book b) {
        return (b.name + " " + author(b) + " " + String.join(" ", b.tags) + " " + category(b) + " " + b.desc)
                .toLowerCase(Locale.ROOT);
    }

    /** Books holding every word of the keyword; title matches first, then by readership. */
    private List<Book> search(String keyword) {
        String[] words = keyword.toLowerCase(Locale.ROOT).trim().split("\\s+");
        if (keyword.isBlank()) return List.of();
        return select(b -> Arrays.stream(words).allMatch(haystack(b)::contains)).stream()
                .sorted(Comparator.comparing((Book b) -> !Arrays.stream(words)
                                .allMatch(w -> b.name.toLowerCase(Locale.ROOT).contains(w)))
                        .thenComparing(b -> -b.popular))
                .collect(Collectors.toList());
    }

    private List<Book> rank(int id) {
        Comparator<Book> byReads = Comparator.comparing(b -> -b.popular);
        switch (id) {
            case 2: return books.values().stream().sorted(Comparator.comparing(b -> -b.score)).collect(Collectors.toList());
            case 3: return books.values().stream().sorted(Comparator.comparing((Book b) -> !b.new_book)
                    .thenComparing(b -> -b.id)).collect(Collectors.toList());
            case 4: return select(b -> b.complete).stream().sorted(byReads).collect(Collectors.toList());
            default: return books.values().stream().sorted(byReads).collect(Collectors.toList());
        }
    }

    // ---------------------------------------------------------------- the API

    /** Answers one API call with its `body`, or null for an unknown path. */
    private Object api(Req r) {
        JsonObject rewards = store.getAsJsonObject("rewards");
        switch (r.path) {
            case "/ping":
                return o("time", System.currentTimeMillis());

            // ---- bookstore
            case "/bookstore/open/app_init":
                return store.get("app_init");
            case "/bookstore/open/nav":
                return store.get("nav");
            case "/bookstore/open/frequency/list": {
                JsonObject channels = store.getAsJsonObject("channels");
                String id = r.get("frequency_id");
                JsonArray pages = channels.has(id) ? channels.getAsJsonArray(id) : new JsonArray();
                int page = Math.max(1, r.num("page_num", 1));
                JsonElement data = page <= pages.size() ? expand(pages.get(page - 1)) : new JsonArray();
                int records = 0;
                for (JsonElement p : pages) records += p.getAsJsonArray().size();
                return o("data", data, "page", o("page_num", page, "total_page", Math.max(1, pages.size()), "total_record", records),
                        "feed", "", "section_cursor", r.get("section_cursor"));
            }
            case "/bookstore/open/section/books": {
                JsonObject region = region(r.get("section_id"), store.get("channels"));
                List<Book> own = region != null && region.has("books") ? ids(region.getAsJsonArray("books")) : List.of();
                if (!r.get("page_size").isEmpty()) {
                    // "Swap": the next books of the pool (the category asked for, else the whole store) after the cursor.
                    int cat = r.num("category_id", 0);
                    List<Book> pool = cat > 0 ? select(b -> b.category_id == cat) : new ArrayList<>(books.values());
                    int n = Math.max(1, Math.min(own.isEmpty() ? 4 : own.size(), pool.size()));
                    int from = Math.floorMod(r.num("section_cursor", own.isEmpty() ? 0 : n), Math.max(1, pool.size()));
                    List<Book> next = new ArrayList<>();
                    for (int i = 0; i < n && !pool.isEmpty(); i++) next.add(pool.get((from + i) % pool.size()));
                    return bookList(next, 1, Math.max(1, n), String.valueOf((from + n) % Math.max(1, pool.size())));
                }
                return bookList(own, r.num("page_num", 1), PAGE, "");
            }
            case "/bookstore/open/search/tag": {
                String tag = r.get("tag").toLowerCase(Locale.ROOT);
                return bookList(select(b -> category(b).toLowerCase(Locale.ROOT).equals(tag)
                                || b.tags.stream().anyMatch(t -> t.toLowerCase(Locale.ROOT).equals(tag))),
                        r.num("page_num", 1), PAGE, "");
            }
            case "/bookstore/open/category/conf": {
                JsonArray out = new JsonArray();
                for (JsonElement e : store.getAsJsonArray("categories")) {
                    JsonObject c = e.getAsJsonObject();
                    int id = c.get("id").getAsInt();
                    Set<String> tags = new LinkedHashSet<>(List.of(ALL_TAGS));
                    select(b -> b.category_id == id).forEach(b -> tags.addAll(b.tags));
                    out.add(o("id", c.get("id"), "category_ids", c.get("id"), "name", c.get("name"),
                            "pic_url", cover(books.get(c.get("cover").getAsInt())),
                            "filter_status", store.get("filter_status"), "filter_tags", tags));
                }
                return out;
            }
            case "/bookstore/open/search/category": {
                Set<String> cats = new HashSet<>(Arrays.asList(r.get("category_ids").split(",")));
                String status = r.get("status"), tag = r.get("tags").toLowerCase(Locale.ROOT);
                return bookList(select(b -> (cats.contains("") || cats.contains(String.valueOf(b.category_id)))
                                && (status.isEmpty() || status.equals(b.complete ? "1" : "0"))
                                && (tag.isEmpty() || tag.equalsIgnoreCase(ALL_TAGS)
                                        || b.tags.stream().anyMatch(t -> t.toLowerCase(Locale.ROOT).equals(tag)))),
                        r.num("page_num", 1), PAGE, "");
            }
            case "/bookstore/open/rank/nav": {
                JsonObject ranks = store.getAsJsonObject("ranks");
                JsonArray kinds = new JsonArray();
                for (JsonElement k : ranks.getAsJsonArray("kinds")) {
                    JsonObject kind = k.getAsJsonObject().deepCopy();
                    int order = 0;
                    for (JsonElement item : kind.getAsJsonArray("list")) {
                        JsonObject it = item.getAsJsonObject();
                        Book top = rank(it.get("id").getAsInt()).get(0);
                        it.addProperty("button_pic_url", cover(top));
                        it.addProperty("selected_button_pic_url", cover(top));
                        it.addProperty("order_id", ++order);
                    }
                    kinds.add(kind);
                }
                return o("rule_content", ranks.get("rule_content"), "kind_list", kinds);
            }
            case "/bookstore/open/rank/books":
                return bookList(rank(r.num("ranking_id", 1)), r.num("page_num", 1), PAGE, "");
            case "/bookstore/open/author/books": {
                int author = r.num("author_id", -1);
                return je(select(b -> b.author_id == author).stream().map(this::authorBook).collect(Collectors.toList()));
            }
            case "/bookstore/open/freq/banner/list":
                return store.get("shelf_banner");
            case "/bookstore/open/bookshelf/recommend": {
                JsonObject rec = store.getAsJsonObject("shelf_recommend");
                Set<String> shelf = new HashSet<>(Arrays.asList(r.get("shelf_book_ids").split(",")));
                return o("version", rec.get("version"), "books", ids(rec.getAsJsonArray("books")).stream()
                        .filter(b -> !shelf.contains(String.valueOf(b.id))).map(this::channelBook).collect(Collectors.toList()));
            }
            case "/bookstore/open/position/list": {
                JsonArray out = new JsonArray();
                long now = System.currentTimeMillis();
                for (JsonElement e : store.getAsJsonArray("events")) {
                    JsonObject ev = e.getAsJsonObject();
                    if (ev.get("res_type").getAsString().equals(r.get("res_type")) && ev.get("end_time").getAsLong() > now) out.add(ev);
                }
                return out;
            }
            case "/bookstore/open/short_book_recommend": {
                Set<String> skip = new HashSet<>(Arrays.asList(r.get("filter_book_id").split(",")));
                skip.add(r.get("book_id"));
                List<Book> pool = select(b -> "short".equals(b.content_type) && !skip.contains(String.valueOf(b.id)));
                return recommendPage(pool, r.num("last_id", 0), r.num("page_size", 10));
            }

            // ---- book detail and recommendations
            case "/bookstore/open/book/detail":
            case "/bookstore/open/book/detail_rec": {
                Book b = book(r);
                List<Book> same = select(x -> x.author_id == b.author_id && x.id != b.id);
                List<Book> similar = select(x -> x.category_id == b.category_id && x.id != b.id);
                return o("book", bookInfo(b), "contents", o("content", b.titles.get(b.count() - 1), "time", System.currentTimeMillis()),
                        "author_rec", o("count", same.size(), "see_all", !same.isEmpty(), "author_id", String.valueOf(b.author_id),
                                "books", same.stream().limit(3).map(this::authorBook).collect(Collectors.toList())),
                        "similar_rec", o("books", similar.stream().limit(6).map(this::authorBook).collect(Collectors.toList())));
            }
            case "/bookstore/open/book/init":
                return o("discount_info", o("discount", book(r).discount));
            case "/bookstore/open/book/splice_recommend": {
                Book b = book(r);
                Set<String> shelf = new HashSet<>(Arrays.asList(r.get("book_shelf_ids").split(",")));
                List<Book> pool = books.values().stream().filter(x -> x.id != b.id && !shelf.contains(String.valueOf(x.id)))
                        .sorted(Comparator.comparing((Book x) -> x.category_id != b.category_id).thenComparing(x -> -x.popular))
                        .collect(Collectors.toList());
                return recommendPage(pool, r.num("last_id", 0), 4);
            }
            case "/bookstore/open/book/retain_recommend": {
                Book b = book(r);
                Set<String> shelf = new HashSet<>(Arrays.asList(r.get("book_shelf_ids").split(",")));
                return o("list", books.values().stream().filter(x -> x.id != b.id && !shelf.contains(String.valueOf(x.id)))
                        .sorted(Comparator.comparing((Book x) -> x.category_id != b.category_id).thenComparing(x -> -x.popular))
                        .limit(3).map(this::recommendBean).collect(Collectors.toList()));
            }
            case "/bookstore/book/basic_info": {
                JsonObject out = new JsonObject();
                for (String id : r.get("book_ids").split(",")) {
                    Book b = books.get(Integer.parseInt(id.isBlank() ? "-1" : id.trim()));
                    if (b != null) out.add(String.valueOf(b.id), o("book_id", b.id, "book_name", b.name, "pic", cover(b), "author", author(b)));
                }
                return out;
            }
            case "/resource/open/book/book_and_chapter_urls": {
                Book b = book(r);
                User u = userOrNull(r);
                JsonObject chapters = new JsonObject();
                for (String c : r.get("chapter_ids").split(",")) {
                    int cid = c.isBlank() ? 1 : Integer.parseInt(c.trim());
                    if (canRead(u, b, cid)) chapters.add(String.valueOf(cid), o("phone_chapter_url", chapterUrl(b, cid, u)));
                }
                return o("chapters", chapters, "phone_preloading_file", preRes(b));
            }

            // ---- search
            case "/bookstore/open/search/hot": {
                JsonObject hot = store.getAsJsonObject("hot");
                List<JsonObject> words = new ArrayList<>(), holders = new ArrayList<>();
                JsonArray w = hot.getAsJsonArray("words");
                for (int i = 0; i < w.size(); i++) words.add(o("word", w.get(i), "style", i < 2 ? 1 : 0));
                for (JsonElement p : hot.getAsJsonArray("placeholder")) holders.add(o("word", p, "style", 0));
                return o("books", ids(hot.getAsJsonArray("books")).stream().map(this::searchBook).collect(Collectors.toList()),
                        "words", words, "placeholder", holders);
            }
            case "/bookstore/open/search/keyword": {
                List<Book> found = search(r.get("keyword"));
                int size = Math.max(1, r.num("page_size", 20)), page = Math.max(1, r.num("page_num", 1));
                int total = Math.max(1, (found.size() + size - 1) / size);
                return o("books", found.stream().skip((long) (page - 1) * size).limit(size).map(this::searchBook).collect(Collectors.toList()),
                        "page", o("page_num", page, "page_size", size, "total_record", found.size(), "total_page", total),
                        "suggest_books", ids(store.getAsJsonObject("hot").getAsJsonArray("books")).stream()
                                .map(this::searchBook).collect(Collectors.toList()));
            }
            case "/bookstore/open/search/suggest": {
                String kw = r.get("keyword");
                String low = kw.toLowerCase(Locale.ROOT).trim();
                List<JsonObject> out = new ArrayList<>();
                Set<String> seen = new HashSet<>();
                if (!low.isEmpty()) {
                    for (Book b : search(kw)) out.add(o("type", "book", "word", b.name, "res_id", String.valueOf(b.id)));
                    for (Book b : books.values()) {
                        if (author(b).toLowerCase(Locale.ROOT).contains(low) && seen.add(author(b))) {
                            out.add(o("type", "author", "word", author(b), "res_id", String.valueOf(b.author_id)));
                        }
                        for (String t : b.tags) {
                            if (t.toLowerCase(Locale.ROOT).contains(low) && seen.add(t)) out.add(o("type", "tag", "word", t, "res_id", t));
                        }
                    }
                }
                return o("word", kw, "suggest", out.stream().limit(Math.max(1, r.num("page_size", 10))).collect(Collectors.toList()));
            }

            // ---- shelf
            case "/bookstore/open/bookshelf/report": {
                User u = user(r);
                for (String id : r.get("book_ids").split(",")) {
                    if (id.isBlank()) continue;
                    if ("2".equals(r.get("action"))) u.shelf.remove(Integer.parseInt(id.trim()));
                    else u.shelf.add(Integer.parseInt(id.trim()));
                }
                log(u.name + " shelf now " + u.shelf);
                return o("book_ids", u.shelf.stream().map(String::valueOf).collect(Collectors.joining(",")));
            }

            // ---- reader: catalog, fee, DRM, purchases
            case "/bookstore/book/chapter/list_version":
                return o("type", 0, "data", base + "/content/" + book(r).id + "/catalog.xml");
            case "/trade/billing/template":
                return fee(r, user(r), book(r));
            case "/taiji_drm/book/getChapterAuth": {
                Book b = book(r);
                int cid = r.num("chapter_id", 0);
                if (!canRead(userOrNull(r), b, cid)) throw new Fail(CODE_NOT_BOUGHT, "Chapter " + cid + " is not unlocked");
                return o(b.id + "_" + cid, o("token", drmToken(b, cid)));
            }
            case "/taiji_drm/time/getTimeStamp":
                return o("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            case "/zybook/u/p/zybook3/u/p/api.php": {
                User u = user(r);
                Book b = book(r);
                int start = Math.max(1, r.num("start_id", r.num("startChapID", 1)));
                List<JsonObject> down = new ArrayList<>();
                int c = start;
                for (; c <= b.count() && down.size() < 5 && canRead(u, b, c); c++) {
                    down.add(o("chapter_id", c, "url", chapterUrl(b, c, u)));
                }
                if (down.isEmpty() && start <= b.count()) throw new Fail(CODE_NOT_BOUGHT, "Chapter " + start + " is not unlocked");
                return o("book_id", String.valueOf(b.id), "down_info", down, "end", c > b.count() || !canRead(u, b, c));
            }
            case "/trade/open/asset/book/chapters":
                return o("asset_list", assets(user(r), book(r)));
            case "/trade/open/chapter/batch/info":
                return batchInfo(user(r), book(r), r.num("chapter_id", 1));
            case "/trade/open/order/pay": {
                User u = user(r);
                Book b = book(r);
                String t = r.get("token");
                Batch batch = batches.get(t.contains("%") ? URLDecoder.decode(t, StandardCharsets.UTF_8) : t);
                if (batch == null || !batch.user.equals(u.name) || batch.bid != b.id) {
                    throw new Fail(CODE_BAD_ORDER, "This offer has expired, please try again");
                }
                List<Integer> todo = batch.chapters.stream().filter(c -> !canRead(u, b, c)).collect(Collectors.toList());
                int price = todo.size() == batch.chapters.size() ? batch.price
                        : (int) Math.ceil(batch.price * (double) todo.size() / batch.chapters.size());
                if (!todo.isEmpty()) pay(u, b, todo, price);
                batches.values().removeIf(x -> x.user.equals(u.name));
                int down = r.num("down_chapter_id", batch.chapters.get(0));
                return o("download_url", batchUrl(b), "chapter_download_url", chapterUrl(b, down, u));
            }
            case "/trade/open/order/pay/chapter": {
                User u = user(r);
                Book b = book(r);
                int cid = r.num("chapter_id", 0);
                if (cid < 1 || cid > b.count()) throw new Fail(CODE_BAD_ORDER, "No such chapter");
                if (!canRead(u, b, cid)) pay(u, b, List.of(cid), b.price);
                return o("download_url", batchUrl(b), "chapter_download_url", chapterUrl(b, cid, u));
            }
            case "/trade/open/ad/ad_check":
                return je(List.of(o("show_ad", false, "show_steps", 3, "ad_type", "chapter_end"),
                        o("show_ad", false, "show_steps", 3, "ad_type", "chapter_unlock")));
            case "/trade/open/retain/gift_info":
                book(r);
                return o("has_gift", false, "gift_time", 0, "gift_amount", 0);
            case "/trade/open/retain/popup_config":
                book(r);
                return o("target_chapter_count", 3, "gift_amount", 20);
            case "/trade/open/retain/report":
                return new JsonObject();

            // ---- wallet, VIP, billing
            case "/trade/open/user/mine": {
                User u = user(r);
                return o("subscribe", o("is_subscribe", u.vip ? 1 : 0, "max_ratio", 30), "recharge", o("max_ratio", 30),
                        "wallet", o("readcoin", u.coins, "voucher", u.bonus, "points", u.points, "last_conversion_bonus", 0,
                                "conversion_time", untilConversion(), "min_points", 100));
            }
            case "/trade/open/user/balance": {
                User u = user(r);
                return o("user_name", u.name, "account_type", r.num("account_type", 1), "read_coin", o("balance", u.coins),
                        "voucher", o("balance", u.bonus), "points", o("balance", u.points, "conversion_time", untilConversion(),
                                "last_conversion_bonus", 0, "min_points", 100));
            }
            case "/trade/open/bonus/recharge_list": {
                User u = user(r);
                int type = r.num("account_type", 1);
                return rechargePage(u.gains.stream().filter(g -> g.get("account_type").getAsInt() == type)
                        .collect(Collectors.toList()), r, "records");
            }
            case "/trade/open/order/record":
                user(r);
                return rechargePage(List.of(), r, "records"); // coin top-ups go through Google Play, which stays unpaid here
            case "/trade/open/bonus/expired_list":
                user(r);
                return rechargePage(List.of(), r, "infos");
            case "/trade/open/bonus/consume_list":
                return consumePage(user(r).spends.stream().filter(s -> s.get("voucher_amount").getAsInt() > 0)
                        .collect(Collectors.toList()), r, "data");
            case "/trade/open/coins/consume_list":
                return consumePage(user(r).spends.stream().filter(s -> s.get("coin_amount").getAsInt() > 0)
                        .collect(Collectors.toList()), r, "data");
            case "/trade/open/points/consume_list":
                user(r);
                return consumePage(List.of(), r, "records");
            case "/trade/open/mix/scheme_list":
                return schemes(r.get("position"));
            case "/trade/open/user/privilege_mix": {
                User u = user(r);
                JsonObject vip = gear(vipGear());
                Book inBook = books.get(r.num("book_id", -1));
                // VIP unlocks only VIP books: in another book no VIP is offered (the reader's menu shows its cart then).
                if (inBook != null && !inBook.vip) {
                    return o("privilege_info", o("privilege_status", u.vip ? 1 : 0, "deadline", "", "expire_day", 0));
                }
                return o("privilege_info", o("privilege_status", u.vip ? 1 : 0, "deadline", "", "expire_day", 0),
                        "subscribe", o("scheme_id", "s1", "trade_amount", vip.get("trade_amount"), "trade_currency", "USD",
                                "mark_str", vip.get("mark_str"), "button_str", "Subscribe"));
            }
            case "/trade/open/user/subscrit":
                return o("gear_id", r.get("gear_id"), "deadline", "", "is_subscribe", user(r).vip ? 1 : 0);
            case "/trade/open/order/create": {
                // Google Play purchase: the order is made but stays unpaid (the billing stand-in never pays).
                // PayPal (45) and PayerMax (133x) pay on a page of theirs: here a page that takes no payment.
                User u = user(r);
                String id = "O" + (++seq);
                int type = r.num("recharge_type", 36);
                return o("order_id", id, "recharge_type", type, "command", type == 36 ? "" : base + "/pay/checkout?order_id=" + id,
                        "profile_id", u.name, "order_code", "", "order_err_msg", "");
            }
            case "/trade/open/order/status":
            case "/trade/open/order/notify":
                user(r);
                return o("order_id", r.get("order_id"), "order_status", 0, "success", 0);

            // ---- account
            case "/user/open/get_visitor": {
                User u = visitor();
                return o("user_name", u.name, "zyeid", u.zyeid, "type", 1);
            }
            case "/user/open/logoff": {
                User old = userOrNull(r);
                if (old != null) users.remove(old.name);
                if (old != null) closed.add(old.name);
                User u = visitor();
                return o("user_name", u.name, "zyeid", u.zyeid, "type", 1);
            }
            case "/user/open/login/send_email_code": {
                String email = r.get("email").toLowerCase(Locale.ROOT);
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(104006, "Please enter a valid email");
                String code = String.format("%06d", random.nextInt(1000000));
                emailCodes.put(email, code);
                log("mail to " + email + ": your verification code is " + code);
                return o("status", true);
            }
            case "/user/open/login/oauth":
                return oauth(r);
            case "/user/open/bindlist": {
                User u = user(r);
                return je(List.of(o("platform", "google", "is_bind", u.platforms.containsKey("google")),
                        o("platform", "facebook", "is_bind", u.platforms.containsKey("facebook")),
                        o("platform", "email", "is_bind", !u.email.isEmpty())));
            }
            case "/user/open/portrait/info": {
                User u = user(r);
                String sub = u.vip ? String.valueOf(System.currentTimeMillis()) : "";
                return o("recharge_time", "", "subscription_time", sub, "access_permission", 0,
                        "rechargeTime", "", "subscriptionTime", sub, "accessPermission", 0);
            }

            // ---- welfare, push
            case "/welfare/open/sign/in": {
                User u = user(r);
                int bonus = 0, points = 0;
                if (!today().equals(u.signedDay)) {
                    u.signedDay = today();
                    bonus = rewards.get("sign_bonus").getAsInt();
                    points = rewards.get("sign_points").getAsInt();
                    gain(u, 1, bonus, "Daily check-in");
                    gain(u, 3, points, "Daily check-in");
                }
                return o("amount", 0, "sign", o("bonus_amount", bonus, "points_amount", points),
                        "ad_conf", o("ad_id", "", "bonus_amount", 0, "points_amount", 0, "task_type", "", "task_id", "",
                                "behavior", "", "position", ""));
            }
            case "/welfare/open/task/email": {
                User u = user(r);
                String state = u.email.isEmpty() ? "0" : u.emailDrawn ? "2" : "1";
                return o("is_bind", !u.email.isEmpty(), "activity_status", state, "task_id", rewards.get("email_task_id"),
                        "bonus_amount", rewards.get("email_bonus"), "points_amount", 0);
            }
            case "/welfare/open/task/draw/all": {
                User u = user(r);
                if (!r.get("task_id").equals(rewards.get("email_task_id").getAsString())) throw new Fail(201001, "No such task");
                if (u.email.isEmpty()) throw new Fail(201002, "Bind an email first");
                if (u.emailDrawn) throw new Fail(201003, "Reward already claimed");
                u.emailDrawn = true;
                gain(u, 1, rewards.get("email_bonus").getAsInt(), "Email bound");
                return o("gift", o("bonus_amount", rewards.get("email_bonus"), "points_amount", 0));
            }
            case "/welfare/open/task/report": {
                User u = user(r);
                if ("unlock_chapter".equals(r.get("task_type"))) {
                    // A watched rewarded ad for a locked chapter; the last one needed unlocks it, within the daily limit.
                    Book b = book(r);
                    int cid = r.num("chapter_id", 0);
                    if (canRead(u, b, cid) || adUnlocks(u) >= AD_DAILY) return false;
                    if (u.adViews.merge(today() + ":" + b.id + ":" + cid, 1, Integer::sum) >= AD_NEED) u.bought.add(b.id + ":" + cid);
                    return true;
                }
                JsonObject task = rewards.getAsJsonObject("tasks").getAsJsonObject(r.get("task_id"));
                if (task != null && u.tasks.add(today() + ":" + r.get("task_id"))) {
                    gain(u, 1, task.get("bonus").getAsInt(), "Task: " + r.get("task_id"));
                    gain(u, 3, task.get("points").getAsInt(), "Task: " + r.get("task_id"));
                }
                return true;
            }
            case "/push/open/token/upload":
                user(r).pushToken = r.get("token");
                return new JsonObject();
            case "/usercenter/pem_url/get":
                return o("pem_url", "");
            default:
                return null;
        }
    }

    private JsonObject recommendPage(List<Book> pool, int lastId, int size) {
        List<JsonObject> out = pool.stream().skip(lastId).limit(size).map(this::recommendBean).collect(Collectors.toList());
        int next = Math.min(pool.size(), lastId + size);
        return o("list", out, "page", o("last_id", String.valueOf(next), "has_next", next < pool.size()));
    }

    private JsonObject rechargePage(List<JsonObject> all, Req r, String key) {
        int from = Math.max(0, r.num("last_rank", 0)), size = Math.max(1, r.num("page_size", 20));
        List<JsonObject> part = all.stream().skip(from).limit(size).collect(Collectors.toList());
        boolean more = from + size < all.size();
        return o("records", key.equals("records") ? part : List.of(), "infos", key.equals("infos") ? part : List.of(),
                "last_id", String.valueOf(from + part.size()), "has_more", more ? 1 : 0,
                "page", o("last_rank", String.valueOf(from + part.size()), "has_next", more ? "1" : "0"));
    }

    private JsonObject consumePage(List<JsonObject> all, Req r, String key) {
        int from = Math.max(0, r.num("last_rank", 0)), size = Math.max(1, r.num("page_size", 20));
        List<JsonObject> part = all.stream().skip(from).limit(size).collect(Collectors.toList());
        int end = from + part.size();
        return o("data", key.equals("data") ? part : List.of(), "records", key.equals("records") ? part : List.of(),
                "page", o("total", all.size(), "total_page", Math.max(1, (all.size() + size - 1) / size),
                        "current_page", from / size + 1, "page_size", size, "start_row", from, "end_row", end,
                        "last_rank", String.valueOf(end), "has_next", end < all.size()));
    }

    /** Asset ranges of a book for this user (chapter numbers 1-based). */
    private List<JsonObject> assets(User u, Book b) {
        List<JsonObject> out = new ArrayList<>();
        int start = 0;
        String type = null;
        for (int c = 1; c <= b.count() + 1; c++) {
            String t = c > b.count() ? null
                    : b.chapter_begin <= 0 ? "free"
                    : c < b.chapter_begin ? "chapter_begin"
                    : u.bought.contains(b.id + ":" + c) ? "asset"
                    : b.vip && u.vip ? "vip" : null;
            if (!java.util.Objects.equals(t, type)) {
                if (type != null) out.add(o("start", start, "end", c - 1, "type", type));
                start = c;
                type = t;
            }
        }
        return out;
    }

    /** The fee check (FeeResultBean): SUCCESS-shaped with a download URL when readable, else an order to place. */
    private JsonObject fee(Req r, User u, Book b) {
        int type = r.num("download_type", 2);
        int cid = type == 15 ? r.num("start_id", 1) : r.num("chapter_id", 1);
        if (cid < 1 || cid > b.count()) throw new Fail(CODE_BAD_ORDER, "No such chapter");
        int end = cid;
        String url;
        if (type == 15) {
            int last = Math.min(b.count(), r.num("end_id", b.count()));
            while (end < last && canRead(u, b, end + 1)) end++;
        }
        if (!canRead(u, b, cid) && "1".equals(r.get("auto")) && u.bonus + u.coins >= b.price) {
            pay(u, b, List.of(cid), b.price); // auto-unlock is on and the balance covers it
        }
        boolean readable = canRead(u, b, cid);
        url = !readable ? "" : type == 15 ? batchUrl(b) : chapterUrl(b, cid, u);
        boolean bought = u.bought.contains(b.id + ":" + cid);
        boolean paid = !b.free(cid);
        float price = paid && (bought || !readable) ? b.price : 0;
        boolean enough = u.bonus + u.coins >= b.price;
        JsonObject charging = o("is_buy", bought, "is_can_buy", readable || enough, "is_vip_book", b.vip,
                "is_vip_usr", u.vip, "fee_type", paid ? 1 : 0, "price", price, "original_price", paid ? (float) b.price : 0f,
                "virtual_money_amount", String.valueOf(u.coins), "voucher_amount", String.valueOf(u.bonus),
                "book_status", 0, "next_cache_max_num", 2, "order_url", "", "chapter_begin", Math.max(0, b.chapter_begin),
                "is_enough", enough);
        JsonObject download = o("file_id", b.id, "file_name", b.name, "chapter_id", cid, "version", 1, "download_url", url,
                "fee_unit", type == 15 ? 15 : 10, "source", 0, "phone_preloading_url", preRes(b),
                "chapter_pre_read_url", preview(b), "max_download_chapter", readable ? end : cid);
        // A locked paid chapter may be unlocked by rewarded ads, up to AD_DAILY chapters a day.
        int adShow = paid && !readable ? 1 : 0, adUnlocked = adUnlocks(u), adOver = adUnlocked >= AD_DAILY ? 1 : 0;
        int adProgress = u.adViews.getOrDefault(today() + ":" + b.id + ":" + cid, 0);
        return o("charging_info", charging, "download_info", download, "pay_info", o("actions", ""), "is_enough", enough,
                "ad_info", o("ad_show", adShow, "ad_need", AD_NEED, "ad_has_unlock", adUnlocked, "ad_allow_unlock", AD_DAILY,
                        "ad_progress", adProgress, "ad_over_limit", adOver, "adShow", adShow, "adNeed", AD_NEED,
                        "adHasUnlock", adUnlocked, "adAllowUnlock", AD_DAILY, "adProgress", adProgress, "adOverLimit", adOver));
    }

    /** Chapters the user unlocked by rewarded ads today. */
    private static int adUnlocks(User u) {
        return (int) u.adViews.entrySet().stream().filter(e -> e.getKey().startsWith(today() + ":") && e.getValue() >= AD_NEED).count();
    }

    /** Batch offers from a chapter on: 1, 3 and all the remaining chapters not yet unlocked. */
    private JsonObject batchInfo(User u, Book b, int from) {
        List<Integer> locked = new ArrayList<>();
        for (int c = Math.max(1, from); c <= b.count(); c++) if (!canRead(u, b, c)) locked.add(c);
        List<JsonObject> offers = new ArrayList<>();
        batches.values().removeIf(x -> x.user.equals(u.name) && x.bid == b.id);
        int id = 0;
        for (int count : new LinkedHashSet<>(List.of(1, 3, locked.size()))) {
            if (count < 1 || count > locked.size()) continue;
            double discount = count == 1 ? 1.0 : count == 3 && count < locked.size() ? 0.9 : 0.8;
            Batch batch = new Batch();
            batch.user = u.name;
            batch.bid = b.id;
            batch.chapters = new ArrayList<>(locked.subList(0, count));
            batch.price = (int) Math.round(count * b.price * discount);
            String t = token();
            batches.put(t, batch);
            offers.add(o("id", ++id, "count", count, "discount", (float) discount, "discount_type", discount < 1 ? "percent" : "",
                    "is_enough", u.bonus + u.coins >= batch.price, "token", t, "original_price", count * b.price,
                    "price", batch.price, "max_download_chapter_id", batch.chapters.get(count - 1)));
        }
        return o("charging_info", o("id", String.valueOf(b.id), "name", b.name, "book_status", 0,
                        "chapter_begin", Math.max(0, b.chapter_begin), "is_vip_book", b.vip ? "1" : "0",
                        "is_vip_user", u.vip ? "1" : "0", "unbuy_count", locked.size(),
                        "virtual_money_amount", String.valueOf(u.coins), "voucher_amount", String.valueOf(u.bonus)),
                "batch_list", offers);
    }

    private JsonObject vipGear() {
        for (JsonElement g : store.getAsJsonArray("gears")) if (g.getAsJsonObject().get("gear_type").getAsInt() == 3) return g.getAsJsonObject();
        throw new IllegalStateException("no VIP gear in store.json");
    }

    /** PayGear with every field the app reads. */
    private JsonObject gear(JsonObject g) {
        JsonObject stage = o("trade_amount", g.get("trade_amount"), "trade_currency", "USD",
                "cycle_str", g.has("cycle_str") ? g.get("cycle_str") : "", "content", "");
        return o("id", g.get("id"), "coin_amount", g.get("coin_amount"), "voucher_amount", g.get("voucher_amount"),
                "gift_ratio", g.get("gift_ratio"), "count_down", 0, "trade_amount", g.get("trade_amount"), "trade_currency", "USD",
                "source_price", g.get("trade_amount"), "show_product_price", 0, "fee_id", g.get("fee_id"),
                "selected", g.get("recommend"), "recommend", g.get("recommend"), "gear_token", "gt-" + g.get("id").getAsString(),
                "gear_type", g.get("gear_type"), "is_hand", 0, "mark_str", g.has("mark_str") ? g.get("mark_str") : "",
                "cycle", g.has("cycle") ? g.get("cycle") : 0, "cycle_str", g.has("cycle_str") ? g.get("cycle_str") : "",
                "cycle_count", g.has("cycle_count") ? g.get("cycle_count") : 0, "sub_fee_id", g.has("sub_fee_id") ? g.get("sub_fee_id") : "",
                "is_subscribe", 0, "all_days", g.has("all_days") ? g.get("all_days") : 0, "deadline", "",
                "normal_stage", stage, "discount_stage", stage, "free_stage", stage, "clause", "Cancel anytime in Google Play.",
                "show_follow_price", 0, "show_cancel", 0, "show_discount_price_day", 0, "only_cycle", "", "only_price", "");
    }

    /** PayDetainmentResult (its class isn't in the repo): sent under snake_case and camelCase keys. */
    private JsonObject schemes(String position) {
        boolean vipOnly = position.startsWith("vip");
        List<JsonObject> gears = new ArrayList<>();
        List<String> coinIds = new ArrayList<>(), vipIds = new ArrayList<>();
        for (JsonElement e : store.getAsJsonArray("gears")) {
            JsonObject g = e.getAsJsonObject();
            boolean vip = g.get("gear_type").getAsInt() == 3;
            (vip ? vipIds : coinIds).add(g.get("id").getAsString());
            if (!vipOnly || vip) gears.add(gear(g));
        }
        JsonObject google = o("max_ratio", 30, "sub_pay_method", "google", "img_url", base + "/covers/pay-google.png", "img_url_dark", base + "/covers/pay-google.png", "recharge_type", 36,
                "auto_pay", 0, "show_content", "Google Play", "pay_token", "google", "gear_recharge", coinIds,
                "gear_coinpack", List.of(), "gear_vip", vipIds);
        JsonObject paypal = o("max_ratio", 30, "sub_pay_method", "paypal", "img_url", base + "/covers/pay-paypal.png", "img_url_dark", base + "/covers/pay-paypal.png", "recharge_type", 45,
                "auto_pay", 0, "show_content", "PayPal", "pay_token", "paypal", "gear_recharge", coinIds,
                "gear_coinpack", List.of(), "gear_vip", List.of());
        JsonObject payerMax = o("max_ratio", 30, "sub_pay_method", "payermax", "img_url", base + "/covers/pay-payermax.png", "img_url_dark", base + "/covers/pay-payermax.png", "recharge_type", 1331,
                "auto_pay", 0, "show_content", "Cards (PayerMax)", "pay_token", "payermax", "gear_recharge", coinIds,
                "gear_coinpack", List.of(), "gear_vip", List.of());
        List<JsonObject> groups = List.of(o("recharge_type", 36, "pay_method", "google", "selected", 1, "recommend", 1,
                "sub_recharge_list", List.of(google)),
                o("recharge_type", 45, "pay_method", "paypal", "selected", 0, "recommend", 0, "sub_recharge_list", List.of(paypal)),
                o("recharge_type", 1331, "pay_method", "payermax", "selected", 0, "recommend", 0, "sub_recharge_list", List.of(payerMax)));
        JsonObject none = new JsonObject();
        // The retention offer on closing the reader's pay panel: the first coin gear, through Google Play.
        JsonObject offer = o("gear_info", gear(store.getAsJsonArray("gears").get(0).getAsJsonObject()),
                "pop_attribute", o("retention_type", "purchase", "pop_limit", 0, "pop_count_down", 600, "recharge_type", 36,
                        "pay_method", "google", "pay_token", "google", "auto_pay", 0));
        // On the home after leaving the reader: the month VIP gear, through Google Play.
        JsonObject vipOffer = o("gear_info", gear(vipGear()), "pop_attribute", o("retention_type", "vip", "pop_limit", 0,
                "pop_count_down", 600, "recharge_type", 36, "pay_method", "google", "pay_token", "google", "auto_pay", 0));
        return o("scheme_id", position.isEmpty() ? "default" : position, "schemeId", position.isEmpty() ? "default" : position,
                "gears", gears, "pay_method_group_list", groups, "payMethodGroupList", groups,
                "pay_method_layout", 1, "payMethodLayout", 1,
                "detainment", o("in_app_retention", offer, "out_app_retention", vipOffer, "start_app_retention", none));
    }

    private JsonObject oauth(Req r) {
        String platform = r.get("platform"), type = r.get("type");
        if (!platform.equals("email")) return platformOauth(r, platform, type);
        String code = r.get("auth_token");
        if (code.contains("%")) code = URLDecoder.decode(code, StandardCharsets.UTF_8);
        String email = r.get("email").toLowerCase(Locale.ROOT);
        if (email.isEmpty()) {
            for (Map.Entry<String, String> e : emailCodes.entrySet()) if (e.getValue().equals(code)) email = e.getKey();
        }
        if (email.isEmpty() || !code.equals(emailCodes.get(email))) throw new Fail(104007, "Wrong or expired verification code");
        emailCodes.remove(email);
        User me = userOrNull(r);
        User owner = null;
        for (User x : users.values()) if (x.email.equals(email)) owner = x;
        if (type.equals("2")) { // bind the email to the current account
            if (me == null) throw new Fail(104002, "Please log in first");
            if (owner != null && owner != me) throw new Fail(CODE_ALREADY_BOUND, "This email is bound to another account");
            me.email = email;
            owner = me;
        } else if (owner == null) { // first login with this email: the current visitor becomes the account
            owner = me != null ? me : visitor();
            owner.email = email;
        }
        owner.type = 2;
        owner.zysid = token() + token();
        owner.nick = email.substring(0, email.indexOf('@'));
        log(owner.name + " logged in with " + email);
        return account(owner);
    }

    /**
     * Google/Facebook: the sign-in stand-ins hand over the phone's account name as the token, taken here as the
     * service's answer. Login (type 1) logs in the account bound to it, or makes the caller that account (a VIP
     * visitor can't be joined to another account); bind (type 2) binds it to the caller.
     */
    private JsonObject platformOauth(Req r, String platform, String type) {
        String id = URLDecoder.decode(r.get("auth_token"), StandardCharsets.UTF_8);
        if (!platform.equals("google") && !platform.equals("facebook") || id.isEmpty()) {
            throw new Fail(CODE_BAD_TOKEN, platform + " sign-in could not be verified");
        }
        User me = userOrNull(r);
        User owner = null;
        for (User x : users.values()) if (id.equals(x.platforms.get(platform))) owner = x;
        if (type.equals("2")) {
            if (me == null) throw new Fail(CODE_NOT_LOGGED_IN, "Please log in first");
            if (owner != null && owner != me) throw new Fail(CODE_ALREADY_BOUND, "This " + platform + " account is bound to another account");
            owner = me;
        } else if (owner == null) { // first login with this account: the current visitor becomes the account
            owner = me != null ? me : visitor();
        } else if (me != null && me != owner && me.vip) {
            throw new Fail(CODE_VIP_BIND, "A VIP visitor account cannot be joined to another account");
        }
        owner.platforms.put(platform, id);
        owner.type = 2;
        owner.zysid = token() + token();
        if (owner.email.isEmpty()) owner.nick = id.contains("@") ? id.substring(0, id.indexOf('@')) : id;
        String email = id.toLowerCase(Locale.ROOT); // a Facebook sign-in gives the account's email: bound unless taken
        if (platform.equals("facebook") && owner.email.isEmpty() && email.contains("@")
                && users.values().stream().noneMatch(x -> x.email.equals(email))) owner.email = email;
        log(owner.name + (type.equals("2") ? " bound " : " logged in with ") + platform + " " + id);
        return account(owner);
    }

    private String drmToken(Book b, int cid) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(("valrovel-drm:" + b.id + ":" + cid).getBytes(StandardCharsets.UTF_8));
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < 12; i++) s.append(String.format("%02x", h[i]));
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- content files

    /** c-<n>.zycp: `token=` line (empty for a free chapter), title line, one paragraph a line. */
    private byte[] chapter(Book b, int cid) {
        StringBuilder s = new StringBuilder("token=").append(b.free(cid) ? "" : drmToken(b, cid)).append('\n');
        s.append(b.titles.get(cid - 1)).append('\n');
        for (String p : b.texts.get(cid - 1)) s.append(p).append('\n');
        return s.toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] head(Book b) {
        return ("format=plain-zyepub-1\nbid=" + b.id + "\nname=" + b.name + "\nauthor=" + author(b) + "\nchapters=" + b.count() + "\n")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static final byte[] PUBRES = "version=1\n".getBytes(StandardCharsets.UTF_8);

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    /** The catalog XML read by ChapterXmlParser. */
    private byte[] catalog(Book b) {
        StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<cb><vs>1</vs><pvs>0</pvs><ccv>0</ccv><bs>")
                .append(b.complete ? "Y" : "N").append("</bs><page><totalRecord>").append(b.count()).append("</totalRecord></page><cls>");
        for (int c = 1; c <= b.count(); c++) {
            int wc = 0;
            for (String p : b.texts.get(c - 1)) wc += p.split("\\s+").length;
            s.append("\n<cp><id>").append(c).append("</id><cn>").append(xml(b.titles.get(c - 1))).append("</cn><cv>0</cv><cs>0</cs><wc>")
                    .append(wc).append("</wc><lev>1</lev><cdu>c-").append(c).append(".zycp</cdu><cwc>").append(wc)
                    .append("</cwc><csz>").append(chapter(b, c).length).append("</csz></cp>");
        }
        return s.append("\n</cls></cb>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] preResZip(Book b) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            Map<String, byte[]> entries = new LinkedHashMap<>();
            entries.put(b.id + ".catalog", catalog(b));
            entries.put(b.id + ".zyepub", head(b));
            entries.put("pubres/public-1.zyres", PUBRES);
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private void content(HttpExchange ex, Req r) throws IOException {
        String[] parts = r.path.split("/");
        Book b;
        String name;
        if (r.path.startsWith("/download/download/")) { // head / book_pub_url / book_pre_url ?book_id=
            b = books.get(r.num("book_id", -1));
            name = parts[parts.length - 1];
        } else { // /content/<bid>/<file>
            b = parts.length == 4 ? books.get(Integer.parseInt(parts[2].matches("\\d+") ? parts[2] : "-1")) : null;
            name = parts.length == 4 ? parts[3] : "";
        }
        if (b == null) {
            send(ex, 404, "text/plain", "no such book".getBytes(), null);
            return;
        }
        if (name.equals("head")) {
            file(ex, "application/octet-stream", head(b));
        } else if (name.equals("book_pub_url")) {
            file(ex, "application/octet-stream", PUBRES);
        } else if (name.equals("book_pre_url") || name.equals("preRes.zip")) {
            file(ex, "application/zip", preResZip(b));
        } else if (name.equals("catalog.xml")) {
            file(ex, "text/xml; charset=utf-8", catalog(b));
        } else if (name.equals("preview.txt")) {
            send(ex, 200, "text/plain; charset=utf-8", String.join("\n", b.texts.get(0)).getBytes(StandardCharsets.UTF_8), null);
        } else if (name.matches("c-\\d+\\.zycp")) {
            int cid = Integer.parseInt(name.substring(2, name.length() - 5));
            boolean ok;
            synchronized (this) {
                ok = cid >= 1 && cid <= b.count() && canRead(userOrNull(r), b, cid);
            }
            if (!ok) send(ex, cid >= 1 && cid <= b.count() ? 403 : 404, "text/plain", "chapter not unlocked".getBytes(), null);
            else file(ex, "application/octet-stream", chapter(b, cid));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(), null);
        }
    }
}
