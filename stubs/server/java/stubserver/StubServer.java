/*
 * Stand-in for the app's backend server, which cannot be had: a small working replacement on the
 * JDK's com.sun.net.httpserver, listening on 127.0.0.1. Each path is routed to a handler that one of
 * the area modules (StartupApi ... WishApi) registers; replies are computed from the in-memory Db,
 * loaded from stubserver/seed.json (stubs/server/data). Seed images (/img/...) and uploaded files
 * (/files/...) are served by GET. See stubs/server/README.md.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubServer {

    /** Answers one path; return a Reply (or throw one, e.g. from Request.requireUser()). */
    public interface Handler {
        Reply handle(Request req) throws Exception;
    }

    private final HttpServer http;
    private final String seed;
    private final Db db = new Db();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final AtomicInteger fileCounter = new AtomicInteger();
    private final Random random = new Random();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        seed = new String(resource("seed.json"), StandardCharsets.UTF_8);
        reset();
        StartupApi.register(this);
        AccountApi.register(this);
        HomeApi.register(this);
        CatalogApi.register(this);
        ProductApi.register(this);
        CheckoutApi.register(this);
        OrdersApi.register(this);
        MeApi.register(this);
        ShopApi.register(this);
        WishApi.register(this);
        ChatCardApi.register(this);
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            log("listening on " + server.baseUrl());
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts the server on -Dstubserver.port (default 8090) and keeps it running. */
    public static void main(String[] args) {
        start(Integer.parseInt(System.getProperty("stubserver.port", "8090")));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The full URL of a path on this server. */
    public String url(String path) {
        return baseUrl() + path;
    }

    public void stop() {
        http.stop(0);
    }

    /** Back to the seed: tables, tokens, SMS codes and uploaded files. */
    public synchronized void reset() {
        db.load(seed.replace("${host}", baseUrl()));
        files.clear();
        smsCodes.clear();
    }

    public Db db() {
        return db;
    }

    /** Routes a path (any method; case is ignored, as the original server did) to a handler. */
    public void on(String path, Handler handler) {
        routes.put(path.toLowerCase(Locale.ROOT), handler);
    }

    /** "Sends" an SMS code: keeps a new random 6-digit code for the phone and logs it. */
    public String sendSms(String phone) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        log("SMS to " + phone + ": " + code);
        return code;
    }

    /** The last code sent to a phone, or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Registers a user (storeMasterType 1: no shop opened yet) with his own empty shop row. */
    public JSONObject addUser(String phone, String password) {
        JSONObject shop = new JSONObject(true);
        shop.put("name", "");
        shop.put("logo", "");
        shop.put("wechat", "");
        shop.put("isDlgwry", 0);
        shop.put("productIds", new JSONArray());
        db.table("shops").insert(shop);
        JSONObject user = new JSONObject(true);
        user.put("phone", phone);
        user.put("password", password);
        user.put("nickName", "");
        user.put("logo", "");
        user.put("storeMasterType", 1);
        user.put("storeId", shop.get("id"));
        user.put("email", "");
        user.put("isSx", 0);
        db.table("users").insert(user);
        shop.put("masterId", user.get("id"));
        return user;
    }

    /** Issues a new login token for a user. */
    public String issueToken(JSONObject user) {
        JSONObject row = new JSONObject(true);
        row.put("id", UUID.randomUUID().toString().replace("-", ""));
        row.put("userId", user.get("id"));
        return db.table("tokens").insert(row).getString("id");
    }

    /** The user that a token belongs to, or null when the token is empty or unknown. */
    public JSONObject userOf(String token) {
        JSONObject row = token == null || token.isEmpty() ? null : db.table("tokens").get(token);
        return row == null ? null : db.table("users").get(row.get("userId"));
    }

    public void dropToken(String token) {
        db.table("tokens").remove(token);
    }

    /** Keeps bytes (an upload) to be served by GET; returns their full URL, ending in "." + ext. */
    public String putFile(byte[] data, String ext) {
        String name = fileCounter.incrementAndGet() + "." + ext;
        files.put(name, data);
        return url("/files/" + name);
    }

    public static void log(String line) {
        System.out.println("[stubserver] " + line);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Reply reply;
        try {
            Handler handler = routes.get(path.toLowerCase(Locale.ROOT));
            byte[] file = handler == null && "GET".equals(method) ? staticFile(path) : null;
            if (handler != null) {
                reply = handler.handle(new Request(this, exchange));
            } else if (file != null) {
                reply = Reply.bytes(path.endsWith(".png") ? "image/png" : "application/octet-stream", file);
            } else {
                log("no handler for " + method + " " + path);
                reply = Reply.status(404, "no handler for " + path);
            }
        } catch (Reply thrown) {
            reply = thrown;
        } catch (Exception e) {
            log("error in " + method + " " + path + ": " + e);
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        reply.send(exchange);
    }

    private byte[] staticFile(String path) throws IOException {
        if (path.startsWith("/files/")) {
            return files.get(path.substring("/files/".length()));
        }
        if (path.startsWith("/img/") && !path.contains("..")) {
            return resource(path.substring(1));
        }
        return null;
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name)) {
            return in == null ? null : Request.readAll(in);
        }
    }
}
