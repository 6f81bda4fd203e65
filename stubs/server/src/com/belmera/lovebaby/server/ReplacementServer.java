// Part of the replacement server for the app's backend (a stand-in: the real server cannot be had).
package com.belmera.lovebaby.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement for the app's backend (JDK only, in memory, on 127.0.0.1).
 *
 * Core: this class (HTTP plumbing, the reply envelope, sessions, the file store under /files/,
 * the push inbox), {@link Call} (one request: parameters, multipart parts, session user),
 * {@link Store} (users, schools, classes, babies, cameras, products, filled from the seed),
 * {@link Json} (the writer).
 *
 * Reply envelope: {"dataMap":{"state":"1","stateMsg":"...","fileUrl":"http://host/files/", ...}}
 * with the handler's payload fields as siblings of state (named as the app's Rsp fields);
 * state "1" = success, "0" = error. Lists are always sent (empty, never absent); date-times as
 * Store.now() gives them (yyyy-MM-ddTHH:mm:ss).
 *
 * Adding an area: write a class named ...Area in this package that implements {@link Area}.
 * At start the server finds every *Area class file in this package's class folder (e.g.
 * target/test-classes; a jar is not searched) and calls its register(server), which calls
 * server.on(path, handler) for each RequestPathFetcher path the area answers. A handler returns
 * the payload (a Map, e.g. Json.obj(...), or null), with "stateMsg" in it to say more than the
 * default, or throws Call.Fail("message") for an error reply. Call.me() gives the logged-in user.
 * Keep the area's own data in its own fields.
 *
 * Seed records of a new kind: write lines "mykind key=value; key=value" into seed.txt; the core
 * keeps every kind it does not know as Store.Rec records, which the area reads in register()
 * with server.store.seed("mykind") (Rec.str/num, or rec.into(new MyThing()) to fill public fields).
 */
public class ReplacementServer {

    /** A group of paths; see the class comment. */
    public interface Area {
        void register(ReplacementServer server);
    }

    /** Answers one path. */
    public interface Handler {
        Map<String, Object> handle(Call call) throws Exception;
    }

    public final Store store;
    /** session cookie value -> user id */
    final Map<String, Integer> sessions = new HashMap<String, Integer>();
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final List<String> pushes = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer http;

    private ReplacementServer(int port, Store store) throws Exception {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        registerAreas();
    }

    public static ReplacementServer start(int port, File seed) throws Exception {
        ReplacementServer s = new ReplacementServer(port, Store.load(seed));
        s.http.start();
        System.out.println("[server] listening on http://127.0.0.1:" + s.port() + " with " + seed);
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Usage: ReplacementServer [port] [seed file]; defaults 8086 and stubs/server/seed.txt. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
        start(port, new File(args.length > 1 ? args[1] : "stubs/server/seed.txt"));
    }

    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Stores an uploaded file; returns its key, served at fileUrl + key. */
    public synchronized String saveFile(String dir, String ext, byte[] data) {
        String key = dir + "/" + store.nextId() + (ext.isEmpty() ? "" : "." + ext);
        files.put(key, data);
        return key;
    }

    /** Stores a file under a fixed key, served at fileUrl + key. */
    public synchronized void putFile(String key, byte[] data) {
        files.put(key, data);
    }

    public synchronized byte[] file(String key) {
        return files.get(key);
    }

    /** The push payloads received so far, oldest first. */
    public List<String> pushes() {
        return new ArrayList<String>(pushes);
    }

    private void registerAreas() throws Exception {
        String[] names = new File(ReplacementServer.class.getResource("").toURI()).list();
        Arrays.sort(names);
        for (String n : names) {
            if (!n.endsWith("Area.class") || n.contains("$")) continue;
            Class<?> k = Class.forName(getClass().getPackage().getName() + "." + n.substring(0, n.length() - 6));
            if (Area.class.isAssignableFrom(k)) ((Area) k.getDeclaredConstructor().newInstance()).register(this);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                byte[] data = file(path.substring(7));
                send(ex, data == null ? 404 : 200, contentType(path), data == null ? new byte[0] : data);
            } else if (path.equals("/push/v3/push")) {
                pushes.add(new String(Call.readAll(ex.getRequestBody()), "UTF-8"));
                send(ex, 200, "application/json", Json.write(Json.obj("sendno", "0", "msg_id", "" + pushes.size())));
            } else if (path.equals("/push/list")) {
                send(ex, 200, "application/json", Json.write(Json.obj("pushes", pushes())));
            } else {
                Handler h = routes.get(path);
                Map<String, Object> reply = envelope(ex, "0", "没有这个接口：" + path);
                int status = 404;
                if (h != null) {
                    status = 200;
                    try {
                        Map<String, Object> payload;
                        synchronized (store) {
                            payload = h.handle(new Call(this, ex));
                        }
                        reply = envelope(ex, "1", "操作成功");
                        if (payload != null) reply.putAll(payload);
                    } catch (Call.Fail f) {
                        reply = envelope(ex, "0", f.getMessage());
                    }
                }
                System.out.println("[server] " + ex.getRequestMethod() + " " + path + " -> " + reply.get("state") + " " + reply.get("stateMsg"));
                send(ex, status, "application/json", Json.write(Json.obj("dataMap", reply)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", Json.write(Json.obj("dataMap", envelope(ex, "0", "服务器内部错误：" + e))));
        }
    }

    private static Map<String, Object> envelope(HttpExchange ex, String state, String msg) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("state", state);
        m.put("stateMsg", msg);
        m.put("fileUrl", fileUrl(ex));
        return m;
    }

    /** The prefix of stored files as the client reached the server. */
    static String fileUrl(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/";
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".webp")) return "image/webp";
        if (p.endsWith(".html")) return "text/html; charset=UTF-8";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type + "; charset=UTF-8", body.getBytes("UTF-8"));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
