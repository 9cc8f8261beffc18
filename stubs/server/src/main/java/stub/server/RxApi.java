/*
 * RxApi: the second generation's API on the backend stand-in (stub server), under "rx/<host>/",
 * e.g. rx/api/app/sync_config for https://api.example/app/sync_config. Its protocol: every call is
 * a POST whose body is the AES hex (key = IV = "yyyyMMdd" twice) of a JSON map of all parameters
 * with timestamp, requestMethod and sign = md5("test" + sorted key+value pairs + "test"); the
 * session token comes in the Rx-Token header (handed out by the config sync); answers are the AES
 * hex of {status (0 = ok), message, ...payload}. In memory, built from the seed's users and its
 * "rx" section (latest version, ads).
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import static stub.server.J.o;

public final class RxApi {

    private static final long TOKEN_SECONDS = 2 * 3600;

    static final class Session {
        long expires;
        String id = "", login = "";
    }

    /** One call: its path under rx/, its parameters, the session (null for plain calls without one), uploaded files. */
    record Req(String path, JsonObject p, Session session, String origin, Map<String, byte[]> files) {
        String s(String key) { return J.s(p, key); }

        /** The user named by login_name, else the session's. */
        String user() { return !s("login_name").isEmpty() ? s("login_name") : session == null ? "" : session.login; }
    }

    /** One group of endpoints: its answer, or null when the path is not its own. */
    interface Group { JsonObject answer(Req r); }

    private final JsonObject seed;
    private final JsonObject rx;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Modules modules;
    final RxUser users;
    private final RxSocial social;
    private final java.util.List<Group> groups = new java.util.ArrayList<>();
    /** Uploaded files served under rx/res/up/. */
    final Map<String, byte[]> uploads = new HashMap<>();
    private int build, minBuild;
    private String version, desc;

    RxApi(JsonObject seed) {
        this.seed = seed;
        this.rx = seed.has("rx") ? seed.getAsJsonObject("rx") : new JsonObject();
        this.modules = new Modules(seed.has("rxModules") ? seed.getAsJsonObject("rxModules") : new JsonObject());
        JsonObject latest = rx.has("latestVersion") ? rx.getAsJsonObject("latestVersion") : new JsonObject();
        users = new RxUser(seed, rx, this);
        groups.add(users);
        RxCourse courses = new RxCourse(seed, rx, users);
        groups.add(courses);
        social = new RxSocial(rx, users, courses);
        groups.add(new RxAppeals(rx, users, social));
        groups.add(social);
        RxOrder orders = new RxOrder(seed, users, courses);
        groups.add(orders);
        groups.add(new RxTraining(seed, users, courses, orders, modules));
        groups.add(new RxMessage(rx, users));
        groups.add(new RxDocs(rx, social));
        publish(J.i(latest, "build", 6009), J.i(latest, "min_build", 1), J.s(latest, "version"), J.s(latest, "desc"));
    }

    /** Publishes a new app build; builds below minBuild must update. */
    public synchronized void publish(int build, int minBuild, String version, String desc) {
        this.build = build;
        this.minBuild = minBuild;
        this.version = version;
        this.desc = desc;
    }

    /** The last SMS code the stand-in's SMS gateway sent to this mobile ("" when none). */
    public synchronized String smsCode(String mobile) { return users.sms(mobile); }

    /** The text of the last image captcha drawn for this mobile ("" when none). */
    public synchronized String imageCode(String mobile) { return users.captcha(mobile); }

    /** Makes every session token run out, so the next sync hands out new ones. */
    public synchronized void expireTokens() {
        sessions.values().forEach(s -> s.expires = 0);
    }

    synchronized void handle(HttpExchange ex, String path, String origin) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String raw = new String(body, StandardCharsets.UTF_8).trim();
        LocalDate day = LocalDate.now();
        JsonObject answer;
        String plain = StubServer.aes(false, raw, day);
        if (path.startsWith("rx/res/up/") && "GET".equals(ex.getRequestMethod())) {
            byte[] file = uploads.get(path.substring("rx/res/up/".length()));
            ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            if (file != null) ex.getResponseBody().write(file);
            return;
        }
        if (path.endsWith(".html") && "GET".equals(ex.getRequestMethod())) {
            // the H5 site is not rebuilt: the circle's own pages are plain pages of its data, any other web page or
            // agreement a plain page naming itself
            JsonObject query = new JsonObject();
            form(ex.getRequestURI().getRawQuery(), query);
            String html = social.webPage(new Req(path.substring("rx/".length()), query, null, origin, Map.of()));
            byte[] page = (html != null ? html : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h1>"
                    + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            return;
        }
        if (!"POST".equals(ex.getRequestMethod()) || !raw.matches("[0-9A-Fa-f]+")) {
            answer = plainCall(ex, path, body, origin);
            // a Tangram card load is answered with its bare array of cells
            byte[] out = (answer.has("raw") ? answer.get("raw") : answer).toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            return;
        }
        if (!"POST".equals(ex.getRequestMethod()) || plain == null) {
            answer = fail(10000, "请求解密失败");
        } else {
            JsonObject params = JsonParser.parseString(plain).getAsJsonObject();
            if (!signed(params)) {
                answer = fail(10001, "签名错误");
            } else {
                answer = dispatch(path.substring("rx/".length()), params, ex.getRequestHeaders().getFirst("Rx-Token"), origin);
            }
        }
        byte[] out = StubServer.aes(true, answer.toString(), day).getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
    }

    /**
     * A plain call (no encryption, no signature: the app's loadNoEncrypt client and the old screens'
     * HttpUtil): GET query, form or multipart body; answered in plain JSON.
     */
    private JsonObject plainCall(HttpExchange ex, String path, byte[] body, String origin) {
        JsonObject p = new JsonObject();
        Map<String, byte[]> files = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p, files);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), p);
        }
        String tokenId = ex.getRequestHeaders().getFirst("Rx-Token");
        Session session = tokenId == null ? null : sessions.get(tokenId);
        if (session != null && session.expires < System.currentTimeMillis()) session = null;
        return group(new Req(path.substring("rx/".length()), p, session, origin, files));
    }

    private static void form(String text, JsonObject p) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = java.net.URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            p.addProperty(k, eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The parts of a multipart body: text fields into p, files (by field name) into files. */
    private static void multipart(byte[] body, String boundary, JsonObject p, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            var name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) files.put(name.group(1), bytes);
            else p.addProperty(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    /** Stores an uploaded file and gives its URL. */
    String upload(String origin, String name, byte[] bytes) {
        String key = (uploads.size() + 1) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(key, bytes);
        return origin + "rx/res/up/" + key;
    }

    private JsonObject group(Req r) {
        for (Group g : groups) {
            JsonObject answer = g.answer(r);
            if (answer != null) return answer;
        }
        JsonObject module = modules.dispatch(r.path(), r.p(), r.session() == null ? "" : r.session().login);
        return module != null ? module : fail(10000, "接口不存在：" + r.path());
    }

    private JsonObject dispatch(String path, JsonObject p, String tokenId, String origin) {
        Session session = tokenId == null ? null : sessions.get(tokenId);
        boolean valid = session != null && session.expires > System.currentTimeMillis();
        if (path.equals("api/app/sync_config")) return syncConfig(valid ? tokenId : null, origin);
        if (!valid) return fail(10002, "会话已失效");
        switch (path) {
            case "api/ad/ads":
                return ok("data", J.el(rx.has("ads") ? rx.get("ads") : new com.google.gson.JsonArray()));
            case "api/ad/ad_list": {
                com.google.gson.JsonArray list = new com.google.gson.JsonArray();
                for (JsonObject ad : J.objs(rx, "ads")) {
                    if (J.s(ad, "location").equals(J.s(p, "location"))) list.add(ad);
                }
                return ok("list", list);
            }
            default:
                if (path.startsWith("api/questionBank/")) return QuestionBank.of(seed).handle(path.substring(17), p, session.login, origin);
                return group(new Req(path, p, session, origin, new HashMap<>()));
        }
    }

    private JsonObject syncConfig(String tokenId, String origin) {
        String id = tokenId;
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sessions.put(id, new Session());
            sessions.get(id).id = id;
        }
        Session session = sessions.get(id);
        session.expires = System.currentTimeMillis() + TOKEN_SECONDS * 1000;
        JsonObject answer = ok("token", o("token_id", id, "expires_in", TOKEN_SECONDS));
        answer.add("latest_version", o("build", build, "min_build", minBuild, "version", version, "desc", desc,
                "download_url", origin + "rx/res/app.apk"));
        return answer;
    }

    /** sign = md5("test" + the other parameters' keys and values in key order + "test"). */
    private static boolean signed(JsonObject params) {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : params.entrySet()) {
            if (!e.getKey().equals("sign")) sorted.put(e.getKey(), e.getValue().getAsString());
        }
        StringBuilder text = new StringBuilder("test");
        sorted.forEach((k, v) -> text.append(k).append(v));
        return md5(text + "test").equals(J.s(params, "sign"));
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Success with the given key, value pairs beside status and message. */
    static JsonObject ok(Object... kv) {
        JsonObject o = o("status", 0, "message", "success");
        o(kv).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    /** One page of a list: page_offset counts from 1, page_size defaults to 10. */
    static List<?> page(List<?> all, Req r) {
        int page = Math.max(1, J.i(r.p(), "page_offset", 1)), size = Math.max(1, J.i(r.p(), "page_size", 10));
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static JsonObject fail(int status, String message) {
        return o("status", status, "message", message);
    }
}
