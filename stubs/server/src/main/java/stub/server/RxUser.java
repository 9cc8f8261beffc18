/*
 * RxUser: the second generation's accounts on the backend stand-in (stub server), reached through
 * RxApi: image captcha and SMS codes (the stand-in's SMS gateway puts the code in its answer's
 * message), password and SMS sign-in, sign-up, profile and avatar, password, platforms and their
 * config, mobile binding and change, job title and course interests, third-party accounts, face
 * checks and QR scans. In memory, built from the seed's users and platforms plus its "rx" section
 * (extra users, profiles, titles, platform config).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.ToIntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stub.server.J.o;
import static stub.server.RxApi.fail;
import static stub.server.RxApi.ok;

final class RxUser implements RxApi.Group {

    static final class U {
        final String login;
        String password, nick, realName, sex, avatar = "", signature = "", mobile, tags = "", titleId = "", active = "";
        boolean mobileValid, needNick;
        final List<String> platforms = new ArrayList<>(), categories = new ArrayList<>();
        final Map<String, String> openIds = new HashMap<>();   // resource -> open id

        U(String login) { this.login = login; }
    }

    private final JsonObject seed, rx;
    private final RxApi api;
    final Map<String, U> users = new LinkedHashMap<>();
    private final Map<String, String> captchas = new HashMap<>(), sms = new HashMap<>(), smsTypes = new HashMap<>();
    private final Map<String, List<String>> deviceCategories = new HashMap<>();
    private final Map<String, String> scans = new HashMap<>();   // QR token -> login that scanned it
    final Map<String, String> webLogins = new HashMap<>();       // web login code -> login that confirmed it
    final List<JsonObject> faceRecords = new ArrayList<>();
    private final Random random = new Random();
    /** Unread messages of a user (set by RxApi from the messages group). */
    ToIntFunction<String> unread = u -> 0;

    RxUser(JsonObject seed, JsonObject rx, RxApi api) {
        this.api = api;
        this.seed = seed;
        this.rx = rx;
        List<JsonObject> all = J.objs(seed, "users");
        all.addAll(J.objs(rx, "users"));
        JsonObject profiles = rx.has("profiles") ? rx.getAsJsonObject("profiles") : new JsonObject();
        for (JsonObject s : all) {
            U u = new U(J.s(s, "userName"));
            u.password = J.s(s, "password").toUpperCase();
            u.nick = J.s(s, "name");
            u.realName = J.s(s, "name");
            u.sex = J.s(s, "gender");
            u.mobile = s.has("mobile") ? J.s(s, "mobile") : u.login;
            u.mobileValid = !u.mobile.isEmpty();
            u.platforms.addAll(J.strs(s, "platforms"));
            u.active = u.platforms.isEmpty() ? "" : u.platforms.get(0);
            if (!J.s(s, "openId").isEmpty()) u.openIds.put("weixin", J.s(s, "openId"));
            JsonObject p = profiles.has(u.login) ? profiles.getAsJsonObject(u.login) : new JsonObject();
            u.titleId = J.s(p, "title");
            u.categories.addAll(J.strs(p, "categories"));
            u.signature = J.s(p, "signature");
            u.tags = J.s(p, "tags");
            u.needNick = J.b(p, "needNick");
            users.put(u.login, u);
        }
    }

    String sms(String mobile) { return sms.getOrDefault(mobile, ""); }

    String captcha(String mobile) { return captchas.getOrDefault(mobile, ""); }

    /** A user by login name, id or mobile. */
    U find(String login) {
        if (users.containsKey(login)) return users.get(login);
        for (U u : users.values()) if (!login.isEmpty() && u.mobile.equals(login)) return u;
        return null;
    }

    @Override
    public JsonObject answer(RxApi.Req r) {
        switch (r.path()) {
            case "api/app/image_code": {
                String code = String.format("%04d", random.nextInt(10000));
                captchas.put(r.s("mobile"), code);
                String png = Base64.getEncoder().encodeToString(StubServer.png(draw(code)));
                String token = r.session() == null ? "" : r.session().id;
                return ok("data", o("code", png.substring(0, png.length() / 2) + token + png.substring(png.length() / 2)));
            }
            case "api/app/sms_code": {
                String mobile = r.s("mobile"), type = r.s("type");
                if (!mobile.matches("1\\d{10}")) return fail(1, "手机号格式不正确");
                if (captcha(mobile).isEmpty() || !captcha(mobile).equalsIgnoreCase(r.s("image_code"))) return fail(1, "图片验证码错误");
                captchas.remove(mobile);
                U owner = find(mobile);
                if (type.equals("login") && owner == null) return fail(1, "该手机号未注册");
                if (!type.equals("login") && !type.equals("bind") && owner != null) return fail(1, "该手机号已被使用");
                String code = String.format("%06d", random.nextInt(1000000));
                sms.put(mobile, code);
                smsTypes.put(mobile, type);
                return o("status", 0, "message", "验证码已发送：" + code);
            }
            case "api/user/sign_in": {
                U u = find(r.s("login_name"));
                if (!r.s("smsCode").isEmpty()) {
                    if (u == null || !useSms(r.s("login_name"), r.s("smsCode"))) return fail(1, "短信验证码错误");
                } else if (u == null || !u.password.equalsIgnoreCase(r.s("password"))) {
                    return fail(1, "用户名或密码错误");
                }
                if (!r.s("id").isEmpty()) {
                    if (!u.platforms.contains(r.s("id"))) return fail(1, "该账号不属于所选平台");
                    u.active = r.s("id");
                }
                return signedIn(r, u);
            }
            case "api/user/sign_up": {
                String mobile = r.s("login_name");
                if (find(mobile) != null) return fail(1, "该手机号已注册");
                if (!useSms(mobile, r.s("sms_code"))) return fail(1, "短信验证码错误");
                if (r.s("nick_name").isEmpty() || r.s("password").isEmpty()) return fail(1, "请填写昵称和密码");
                U u = new U(mobile);
                u.password = r.s("password").toUpperCase();
                u.nick = r.s("nick_name");
                u.realName = "";
                u.sex = "";
                u.mobile = mobile;
                u.mobileValid = true;
                users.put(mobile, u);
                return signedIn(r, u);
            }
            case "api/user/my_info": {
                U u = find(r.user());
                return u == null ? fail(1, "未登录") : ok("user_info", info(u), "count", unread.applyAsInt(u.login));
            }
            case "api/user/update_user": {
                U u = find(r.user());
                if (u == null) return fail(1, "未登录");
                if (!r.s("nick_name").isEmpty()) {
                    u.nick = r.s("nick_name");
                    u.needNick = false;
                }
                if (r.p().has("signature")) u.signature = r.s("signature");
                if (!r.s("sex").isEmpty()) u.sex = r.s("sex");
                if (r.p().has("tags")) u.tags = r.s("tags");
                if (r.files().containsKey("avatar")) u.avatar = api.upload(r.origin(), "avatar.png", r.files().get("avatar"));
                return ok("user_info", info(u));
            }
            case "api/user/change_password": {
                U u = find(r.user());
                if (u == null) return fail(1, "未登录");
                if (!u.password.equalsIgnoreCase(r.s("old_pass"))) return fail(1, "原密码错误");
                if (r.s("new_pass").isEmpty()) return fail(1, "请输入新密码");
                u.password = r.s("new_pass").toUpperCase();
                return ok("user_info", info(u));
            }
            case "api/user/switch_platform": {
                U u = find(r.user());
                if (u == null) return fail(1, "未登录");
                if (!u.platforms.contains(r.s("platform_id"))) return fail(1, "不属于该平台");
                u.active = r.s("platform_id");
                return ok("user_info", info(u));
            }
            case "api/user/bind_mobile":
            case "api/user/update_mobile": {
                U u = find(r.user());
                if (u == null) return fail(1, "未登录");
                U other = find(r.s("mobile"));
                // a mobile may be bound to several accounts (they then switch between them); a change takes a free one
                if (r.path().endsWith("update_mobile") && other != null && other != u) return fail(1, "该手机号已被使用");
                if (!useSms(r.s("mobile"), r.s("sms_code"))) return fail(1, "短信验证码错误");
                u.mobile = r.s("mobile");
                u.mobileValid = true;
                return ok("user_info", info(u));
            }
            case "api/user/titleList":
                return ok("list", list(J.objs(rx, "titles")));
            case "api/user/courseCategories": {
                U u = find(r.user());
                List<String> ids = u != null ? u.categories : deviceCategories.getOrDefault(r.s("deviceId"), List.of());
                JsonArray out = new JsonArray();
                for (String id : ids) {
                    JsonObject c = category(id);
                    if (c != null) out.add(o("id", id, "name", J.s(c, "name"), "list", new JsonArray()));
                }
                return ok("list", out);
            }
            case "api/user/saveCourseCategories": {
                U u = find(r.s("userId"));
                List<String> device = deviceCategories.computeIfAbsent(r.s("deviceId"), k -> new ArrayList<>());
                List<String> chosen = ids(r.s("categories"));
                for (String id : chosen) if (category(id) == null) return fail(1, "分类不存在：" + id);
                if (!r.s("titleId").isEmpty()) {
                    if (Modules.byId(J.objs(rx, "titles"), r.s("titleId")) == null) return fail(1, "职称不存在");
                    if (u == null) return fail(1, "未登录");
                    u.titleId = r.s("titleId");
                }
                List<String> target = u != null ? u.categories : device;
                if (!chosen.isEmpty()) {
                    target.clear();
                    target.addAll(chosen);
                } else if (r.s("titleId").isEmpty() && u != null && u.categories.isEmpty()) {
                    u.categories.addAll(device);   // after sign-in the device's interests pass to the user
                }
                return ok();
            }
            case "api/training/getPlatformConfig": {
                U u = find(r.user());
                if (u == null) return fail(1, "未登录");
                JsonObject all = rx.has("platformConfig") ? rx.getAsJsonObject("platformConfig") : new JsonObject();
                JsonObject conf = all.has(u.active) ? all.getAsJsonObject(u.active) : new JsonObject();
                JsonArray data = new JsonArray();
                conf.entrySet().forEach(e -> data.add(o("name", e.getKey(), "configValue", e.getValue().getAsString())));
                return ok("data", data);
            }
            case "api/gpuserVerify/thirdAccountCheck": {
                for (U u : users.values()) {
                    if (!r.s("thirdCode").isEmpty() && r.s("thirdCode").equals(u.openIds.get(r.s("resource")))) return signedIn(r, u);
                }
                return ok();
            }
            case "api/gpuserVerify/bindThirdAccount": {
                U u = find(r.s("loginName"));
                if (u == null || !u.password.equalsIgnoreCase(r.s("password"))) return fail(1, "用户名或密码错误");
                if (r.s("openId").isEmpty()) return fail(1, "缺少第三方账号");
                u.openIds.put(r.s("resource"), r.s("openId"));
                return signedIn(r, u);
            }
            case "api/gpuserVerify/userfaceMatch": {
                U u = find(r.user());
                if (u == null) return fail(1, "用户不存在");
                return r.s("faceImage").isEmpty() ? fail(1, "未检测到人脸") : ok();
            }
            case "api/gpuserVerify/updateAppScanResult":
                if (find(r.user()) == null || r.s("token").isEmpty()) return fail(1, "二维码无效");
                scans.put(r.s("token"), find(r.user()).login);
                return ok();
            case "api/gpuserVerify/getUserFaceResult": {
                U u = find(r.user());
                if (u == null || !u.login.equals(scans.get(r.s("token")))) return fail(1, "请先扫码");
                if (r.s("faceImage").isEmpty()) return fail(1, "未检测到人脸");
                faceRecords.add(o("login_name", u.login, "token", r.s("token"), "type", "scan"));
                return ok();
            }
            case "api/gpuserVerify/getUserAppFaceResult": {
                U u = find(r.user());
                if (u == null) return fail(1, "未登录");
                if (r.s("faceImage").isEmpty()) return fail(1, "未检测到人脸");
                JsonObject record = r.p().deepCopy();
                record.remove("faceImage");
                faceRecords.add(record);
                return ok();
            }
            case "api/gpuserVerify/getCourseTakeTimes": {
                JsonArray times = new JsonArray();
                for (JsonObject c : J.objs(seed, "courses")) {
                    for (JsonObject ch : J.objs(c, "chapters")) {
                        for (JsonObject s : J.objs(ch, "sections")) {
                            if (J.s(s, "id").equals(r.s("sectionId"))) J.strs(s, "face").forEach(times::add);
                        }
                    }
                }
                return ok("data", times);
            }
            case "portal/upload_file": {
                if (!r.files().containsKey("ufile")) return fail(1, "没有收到文件");
                return ok("url", o("image_url", api.upload(r.origin(), r.s("type") + "-" + r.user() + ".dat", r.files().get("ufile"))));
            }
            case "portal/scan_login": {
                U u = find(r.user());
                if (u == null) return fail(1, "请先登录");
                if (r.s("code").isEmpty()) return fail(1, "二维码无效");
                webLogins.put(r.s("code"), u.login);
                return ok();
            }
            default:
                return null;
        }
    }

    private JsonObject signedIn(RxApi.Req r, U u) {
        if (r.session() != null) r.session().login = u.login;
        return ok("user_info", info(u));
    }

    /** A code sent to this mobile, used up when it matches. */
    private boolean useSms(String mobile, String code) {
        if (code.isEmpty() || !code.equals(sms.get(mobile))) return false;
        sms.remove(mobile);
        smsTypes.remove(mobile);
        return true;
    }

    JsonObject info(U u) {
        JsonArray platforms = new JsonArray();
        for (String id : u.platforms) {
            JsonObject p = Modules.byId(J.objs(seed, "platforms"), id);
            platforms.add(o("platform_id", id, "platform_name", J.s(p, "name"), "active", id.equals(u.active)));
        }
        JsonArray accounts = new JsonArray();
        for (U x : users.values()) {
            if (!u.mobile.isEmpty() && x.mobile.equals(u.mobile)) accounts.add(o("login_name", x.login, "nick_name", x.nick, "avatar_url", x.avatar));
        }
        return o("id", u.login, "login_name", u.login, "nick_name", u.nick, "real_name", u.realName, "sex", u.sex,
                "avatar_url", u.avatar, "signature", u.signature, "mobile", u.mobile, "tags", u.tags,
                "is_internal", !u.platforms.isEmpty(), "is_mobile_valid", u.mobileValid, "is_need_update", u.needNick,
                "is_update_title", !u.titleId.isEmpty(), "active_platform", u.active, "platform", platforms, "account_list", accounts);
    }

    /** A course category (any level) of the seed's tree. */
    JsonObject category(String id) {
        for (JsonObject c : J.objs(seed, "categories")) {
            if (J.s(c, "id").equals(id)) return c;
            JsonObject sub = Modules.byId(J.objs(c, "children"), id);
            if (sub != null) return sub;
        }
        return null;
    }

    /** {id, name, list} rows of a seed list with "id" and "name". */
    private static JsonArray list(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject x : rows) out.add(o("id", J.s(x, "id"), "name", J.s(x, "name"), "list", new JsonArray()));
        return out;
    }

    /** The ids in "a,b" or ["a","b"] text. */
    static List<String> ids(String text) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("[A-Za-z0-9_-]+").matcher(text);
        while (m.find()) out.add(m.group());
        return out;
    }

    private static BufferedImage draw(String text) {
        BufferedImage img = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        var g = img.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, 120, 48);
        g.setColor(new Color(0x1A3A8A));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 30));
        g.drawString(text, 14, 36);
        g.dispose();
        return img;
    }
}
