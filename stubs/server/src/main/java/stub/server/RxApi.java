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
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import static stub.server.J.o;

public final class RxApi {

    private static final long TOKEN_SECONDS = 2 * 3600;

    private static final class Session {
        long expires;
        String login = "";
    }

    private final JsonObject seed;
    private final JsonObject rx;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Modules modules;
    private int build, minBuild;
    private String version, desc;

    RxApi(JsonObject seed) {
        this.seed = seed;
        this.rx = seed.has("rx") ? seed.getAsJsonObject("rx") : new JsonObject();
        this.modules = new Modules(seed.has("rxModules") ? seed.getAsJsonObject("rxModules") : new JsonObject());
        JsonObject latest = rx.has("latestVersion") ? rx.getAsJsonObject("latestVersion") : new JsonObject();
        publish(J.i(latest, "build", 6009), J.i(latest, "min_build", 1), J.s(latest, "version"), J.s(latest, "desc"));
    }

    /** Publishes a new app build; builds below minBuild must update. */
    public synchronized void publish(int build, int minBuild, String version, String desc) {
        this.build = build;
        this.minBuild = minBuild;
        this.version = version;
        this.desc = desc;
    }

    /** Makes every session token run out, so the next sync hands out new ones. */
    public synchronized void expireTokens() {
        sessions.values().forEach(s -> s.expires = 0);
    }

    synchronized void handle(HttpExchange ex, String path, String origin) throws IOException {
        String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        LocalDate day = LocalDate.now();
        JsonObject answer;
        String plain = StubServer.aes(false, raw, day);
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
            case "api/user/sign_in": {
                JsonObject user = user(J.s(p, "login_name"));
                if (user == null || !J.s(user, "password").equalsIgnoreCase(J.s(p, "password"))) {
                    return fail(1, "用户名或密码错误");
                }
                session.login = J.s(user, "userName");
                return ok("user_info", userInfo(user));
            }
            case "api/user/my_info": {
                JsonObject user = user(session.login);
                return user == null ? fail(1, "未登录") : ok("user_info", userInfo(user));
            }
            default: {
                if (path.startsWith("api/questionBank/")) return QuestionBank.of(seed).handle(path.substring(17), p, session.login, origin);
                JsonObject module = modules.dispatch(path, p, session.login);
                return module != null ? module : fail(10000, "接口不存在：" + path);
            }
        }
    }

    private JsonObject syncConfig(String tokenId, String origin) {
        String id = tokenId;
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sessions.put(id, new Session());
        }
        Session session = sessions.get(id);
        session.expires = System.currentTimeMillis() + TOKEN_SECONDS * 1000;
        JsonObject answer = ok("token", o("token_id", id, "expires_in", TOKEN_SECONDS));
        answer.add("latest_version", o("build", build, "min_build", minBuild, "version", version, "desc", desc,
                "download_url", origin + "rx/res/app.apk"));
        return answer;
    }

    private JsonObject user(String login) {
        for (JsonObject u : J.objs(seed, "users")) {
            if (J.s(u, "userName").equals(login)) return u;
        }
        return null;
    }

    private JsonObject userInfo(JsonObject u) {
        return o("id", J.s(u, "userName"), "login_name", J.s(u, "userName"), "nick_name", J.s(u, "name"),
                "real_name", J.s(u, "name"), "sex", J.s(u, "gender"), "mobile", J.s(u, "userName"),
                "is_mobile_valid", true, "is_update_title", true, "is_internal", !J.strs(u, "platforms").isEmpty());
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

    private static JsonObject ok(String key, Object value) {
        JsonObject o = o("status", 0, "message", "success");
        o.add(key, J.el(value));
        return o;
    }

    private static JsonObject fail(int status, String message) {
        return o("status", status, "message", message);
    }
}
