// Part of the replacement server for the app's backend (a stand-in: the real server cannot be had).
package com.belmera.lovebaby.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request as a handler sees it: its parameters (query string and multipart text parts),
 * its uploaded files (multipart file parts, already stored), and the session user.
 */
public class Call {

    /** Thrown by a handler for an error reply: state "0" and this message as stateMsg. */
    public static class Fail extends Exception {
        public Fail(String message) {
            super(message);
        }
    }

    public static final String COOKIE = "JSESSIONID";

    public final ReplacementServer server;
    public final Store store;
    public final HttpExchange exchange;
    private final Map<String, List<String>> params = new HashMap<String, List<String>>();
    private final Map<String, List<String>> files = new HashMap<String, List<String>>();

    Call(ReplacementServer server, HttpExchange exchange) throws IOException {
        this.server = server;
        this.store = server.store;
        this.exchange = exchange;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) add(params, decode(pair), "");
                else add(params, decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
            parseMultipart(readAll(exchange.getRequestBody()), boundary);
        }
    }

    /** The first value of a parameter, or null. */
    public String param(String name) {
        List<String> l = params.get(name);
        return l == null ? null : l.get(0);
    }

    /** A parameter as text, "" when absent. */
    public String str(String name) {
        String v = param(name);
        return v == null ? "" : v;
    }

    /** A parameter as a number, def when absent, empty or not a number. */
    public int num(String name, int def) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** All values of a repeated parameter (ids=1&ids=2). */
    public List<String> params(String name) {
        List<String> l = params.get(name);
        return l == null ? Collections.<String>emptyList() : l;
    }

    /** Keys (under /files/) of the files uploaded as parts of this name. */
    public List<String> files(String name) {
        List<String> l = files.get(name);
        return l == null ? Collections.<String>emptyList() : l;
    }

    /** The session user, or null. */
    public Store.User user() {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies == null) return null;
        for (String c : cookies.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(COOKIE)) {
                Integer id = server.sessions.get(kv[1]);
                if (id != null) return store.user(id);
            }
        }
        return null;
    }

    /** The session user; an error reply when nobody is logged in. */
    public Store.User me() throws Fail {
        Store.User u = user();
        if (u == null) throw new Fail("请先登录");
        return u;
    }

    /** The baby (parent account) with this id among those the caller deals with (Store.parentsFor). */
    public Store.User baby(String id) throws Fail {
        for (Store.User p : store.parentsFor(me())) {
            if (String.valueOf(p.id).equals(id)) return p;
        }
        throw new Fail("没有这个宝宝");
    }

    /** The part of a list that the pageNo and pageSize parameters ask for (defaults 1 and 10). */
    public <T> List<T> page(List<T> all) {
        return page(all, "pageNo", "pageSize", 10);
    }

    /** The part of a list that these page number (from 1) and page size parameters ask for. */
    public <T> List<T> page(List<T> all, String pageParam, String sizeParam, int defaultSize) {
        long size = Math.max(num(sizeParam, defaultSize), 1);
        int from = (int) Math.min((Math.max(num(pageParam, 1), 1) - 1) * size, all.size());
        return new ArrayList<T>(all.subList(from, (int) Math.min(from + size, all.size())));
    }

    /** Starts a session for u: the reply sets the session cookie. */
    public void login(Store.User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        server.sessions.put(token, u.id);
        exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/");
    }

    /** The prefix of stored files as the app sees it (the replies' fileUrl). */
    public String fileUrl() {
        return ReplacementServer.fileUrl(exchange);
    }

    private void parseMultipart(byte[] body, String boundary) throws UnsupportedEncodingException {
        byte[] delim = ("--" + boundary).getBytes("ISO-8859-1");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            int next = indexOf(body, delim, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, "UTF-8");
            byte[] data = new byte[next - 2 - (headEnd + 4)]; // the part ends with CRLF
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = headerParam(head, "name");
            String fileName = headerParam(head, "filename");
            if (fileName == null) {
                add(params, name, new String(data, "UTF-8"));
            } else {
                int dot = fileName.lastIndexOf('.');
                add(files, name, server.saveFile("upload", dot < 0 ? "" : fileName.substring(dot + 1), data));
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void add(Map<String, List<String>> map, String key, String value) {
        List<String> l = map.get(key);
        if (l == null) {
            l = new ArrayList<String>();
            map.put(key, l);
        }
        l.add(value);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
