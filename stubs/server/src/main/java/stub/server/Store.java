/*
 * Store: the in-memory state of the backend stand-in (stub server), loaded from the seed file,
 * and its account, catalogue, learning, home, search and archive endpoints. Orders, payments,
 * invoices and the wallet are in Trade. Every call runs under the server's lock on this object.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;

import static stub.server.J.o;

final class Store {
    static final String REFRESH_URL = "app/home/refresh";
    private static final int PUZZLE_W = 280, PUZZLE_H = 160, PIECE = 44, PUZZLE_TOLERANCE = 6, FACE_WINDOW = 10;

    final JsonObject seed;
    final Map<String, JsonObject> platforms = new LinkedHashMap<>(), plans = new LinkedHashMap<>(),
            courses = new LinkedHashMap<>(), modules = new LinkedHashMap<>(), coupons = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, Integer> searchHits = new HashMap<>();
    private final long tokenMillis;
    private final Random random = new Random();
    private int seq = 1000;

    /** A seeded user and everything the user does while the server runs. */
    static final class User {
        final JsonObject seed;
        final String userName;
        String password, platform, openId;
        boolean forcePassword, verified;
        BigDecimal balance;
        final List<String> coupons;
        final Map<String, Set<String>> enrol = new LinkedHashMap<>();   // plan id -> selected course ids
        final Map<String, String> enrolOrg = new HashMap<>();           // plan id -> organisation at enrolment
        final Map<String, int[]> progress = new HashMap<>();            // plan|course|section -> {position, furthest}
        final Map<String, List<Integer>> faces = new HashMap<>();       // plan|course|section -> capture times
        final List<String> examFaces = new ArrayList<>();
        String recent;                                                  // plan|course
        final List<String[]> cart = new ArrayList<>();                  // {plan id, course id}
        final List<Trade.Order> orders = new ArrayList<>();
        final List<JsonObject> invoices = new ArrayList<>(), transactions = new ArrayList<>(), recharges = new ArrayList<>();
        final Set<String> declared = new LinkedHashSet<>();             // plan|course records declared
        final List<JsonObject> declarations = new ArrayList<>();

        User(JsonObject seed) {
            this.seed = seed;
            userName = J.s(seed, "userName");
            password = J.s(seed, "password").toLowerCase();
            List<String> ps = J.strs(seed, "platforms");
            platform = ps.isEmpty() ? "" : ps.get(0);
            openId = J.s(seed, "openId");
            forcePassword = J.b(seed, "forceUpdatePassword");
            balance = J.money(J.s(seed, "balance"));
            coupons = new ArrayList<>(J.strs(seed, "coupons"));
        }
    }

    static final class Token {
        final String value;
        final User user;
        long expires;
        boolean pending;
        Integer puzzleX;

        Token(String value, User user, long expires) {
            this.value = value;
            this.user = user;
            this.expires = expires;
        }
    }

    Store(JsonObject seed) {
        this.seed = seed;
        for (JsonObject p : J.objs(seed, "platforms")) platforms.put(J.s(p, "id"), p);
        for (JsonObject p : J.objs(seed, "plans")) plans.put(J.s(p, "id"), p);
        for (JsonObject c : J.objs(seed, "courses")) courses.put(J.s(c, "id"), c);
        // A plan's live courses (its "live", whose chapters hold the sessions) are free electives of a copy of the plan.
        for (JsonObject p : J.objs(seed, "plans")) {
            if (J.objs(p, "live").isEmpty()) continue;
            JsonObject copy = p.deepCopy();
            for (JsonObject l : J.objs(p, "live")) {
                copy.getAsJsonArray("courses").add(o("id", J.s(l, "id"), "type", "2", "price", "0"));
                JsonObject k = l.deepCopy();
                k.add("cover", l.get("logo"));
                k.add("description", l.get("introduction"));
                k.addProperty("live", true);
                courses.put(J.s(l, "id"), k);
            }
            plans.put(J.s(p, "id"), copy);
        }
        for (JsonObject m : J.objs(seed, "modules")) modules.put(J.s(m, "value"), m);
        for (JsonObject c : J.objs(seed, "coupons")) coupons.put(J.s(c, "id"), c);
        for (JsonObject u : J.objs(seed, "users")) users.put(J.s(u, "userName"), new User(u));
        tokenMillis = J.i(seed, "tokenHours", 168) * 3_600_000L;
    }

    String nextId(String prefix) { return prefix + LocalDateTime.now().format(DateTimeFormatter.BASIC_ISO_DATE) + (++seq); }

    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

    // ---- tokens ----

    Call call(String token, StubServer.Access access, JsonObject body, String origin) {
        Token t = token == null || token.isEmpty() ? null : tokens.get(token);
        boolean live = t != null && t.expires > System.currentTimeMillis();
        if (access == StubServer.Access.PUBLIC) {
            return new Call(body, live && !t.pending ? t.user : null, live ? t : null, origin);
        }
        if (token == null || token.isEmpty()) throw new Call.Fail("30000", "请先登录");
        if (!token.matches("T[0-9a-f]{32}")) throw new Call.Fail("30002", "登录信息无效，请重新登录");
        if (!live) throw new Call.Fail("30001", "登录已过期，请重新登录");
        if (access == StubServer.Access.LOGIN && t.pending) throw new Call.Fail("30000", "请先完成安全验证");
        return new Call(body, t.user, t, origin);
    }

    private Token issue(User u) {
        Token t = new Token("T" + UUID.randomUUID().toString().replace("-", ""), u, System.currentTimeMillis() + tokenMillis);
        tokens.put(t.value, t);
        return t;
    }

    void expireTokens() { synchronized (this) { tokens.values().forEach(t -> t.expires = 0); } }

    private User checkPassword(Call c) {
        User u = users.get(c.s("userName"));
        if (u == null || !u.password.equalsIgnoreCase(c.s("password"))) throw new Call.Fail("账号或密码错误");
        return u;
    }

    // ---- overall, platforms, user, verification ----

    Object count(Call c) { return o("balance", J.money(c.user.balance), "cart", String.valueOf(c.user.cart.size())); }

    Object config(Call c) {
        JsonObject urls = new JsonObject();
        seed.getAsJsonObject("config").getAsJsonObject("urlConfig").entrySet()
                .forEach(e -> urls.addProperty(e.getKey(), c.url(e.getValue().getAsString())));
        return o("regularConfig", seed.getAsJsonObject("config").get("regularConfig"), "urlConfig", urls);
    }

    private String urlOf(Call c, String key) { return c.url(J.s(seed.getAsJsonObject("config").getAsJsonObject("urlConfig"), key)); }

    Object checkDialog(Call c) {
        if (c.user == null || !c.user.forcePassword) return null;
        return J.dialog("安全提示", "您正在使用初始密码，请修改密码后继续使用", "pushUpdatePassword", "去修改", o("force", true));
    }

    private List<JsonObject> cities() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : J.objs(seed, "areas")) out.addAll(J.objs(p, "cities"));
        return out;
    }

    Object hotArea(Call c) {
        List<JsonObject> hot = cities().stream().filter(x -> J.b(x, "hot")).map(x -> o("title", J.s(x, "title"), "value", J.s(x, "value"))).toList();
        return o("hotAreaList", hot, "positioning", hot.isEmpty() ? null : hot.get(0));
    }

    Object areaList(Call c) {
        String area = c.s("areaValue");
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject p : J.objs(seed, "areas")) {
            if (area.isEmpty()) {
                groups.computeIfAbsent(J.s(p, "letter"), k -> new JsonArray()).add(o("title", J.s(p, "title"), "value", J.s(p, "value")));
            } else if (J.s(p, "value").equals(area)) {
                for (JsonObject x : J.objs(p, "cities"))
                    groups.computeIfAbsent(J.s(p, "title"), k -> new JsonArray()).add(o("title", J.s(x, "title"), "value", J.s(x, "value")));
            }
        }
        if (!area.isEmpty() && groups.isEmpty()) throw new Call.Fail("地区不存在");
        List<JsonObject> out = new ArrayList<>();
        groups.forEach((title, items) -> out.add(o("title", title, "items", items)));
        return out;
    }

    Object platformList(Call c) {
        String area = c.s("areaValue");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : platforms.values()) {
            String id = J.s(p, "id"), pa = J.s(p, "area");
            if (!area.isEmpty() && !(pa.equals(area) || area.endsWith("0000") && pa.startsWith(area.substring(0, 2)))) continue;
            if (area.isEmpty() && c.user != null && !J.strs(c.user.seed, "platforms").contains(id)) continue;
            out.add(o("id", id, "name", J.s(p, "name"), "activate", c.user != null && area.isEmpty() && id.equals(c.user.platform),
                    "registerUrl", c.url("web/register?platform=" + id), "forgotPasswordUrl", c.url("web/forgot?platform=" + id)));
        }
        return out;
    }

    Object switchPlatform(Call c) {
        if (!J.strs(c.user.seed, "platforms").contains(c.s("id"))) throw new Call.Fail("您不属于该平台");
        c.user.platform = c.s("id");
        return null;
    }

    String organization(String platform) { return J.s(platforms.get(platform), "organization"); }

    Object userInfo(Call c) {
        User u = c.user;
        String pid = c.s("platformId").isEmpty() ? u.platform : c.s("platformId");
        if (!J.strs(u.seed, "platforms").contains(pid)) throw new Call.Fail("您不属于该平台");
        JsonObject s = u.seed;
        return o("avatar", c.url("img/avatar-" + u.userName + ".png"), "birthday", J.s(s, "birthday"), "education", J.s(s, "education"),
                "gender", J.s(s, "gender"), "idNumber", J.s(s, "idNumber"), "name", J.s(s, "name"), "openId", u.openId,
                "organization", organization(pid), "phoneNumber", u.userName, "platformName", J.s(platforms.get(pid), "name"),
                "title", J.s(s, "title"), "userName", u.userName, "consultationUrl", urlOf(c, "consultation"),
                "examUrl", urlOf(c, "exam"), "messageUrl", urlOf(c, "message"), "profileUrl", urlOf(c, "profile"));
    }

    Object signIn(Call c) {
        User u = checkPassword(c);
        Token t = issue(u);
        String verification = J.s(u.seed, "verification");
        if (!verification.isEmpty() && !u.verified) {
            t.pending = true;
            return o("token", t.value, "verificationType", verification);
        }
        u.verified = false;
        return o("token", t.value);
    }

    Object thirdSignIn(Call c) {
        if (c.s("code").isEmpty()) throw new Call.Fail("微信授权失败");
        String openId = "wx-" + c.s("code");
        for (User u : users.values()) if (openId.equals(u.openId)) return o("bind", true, "data", issue(u).value);
        return o("bind", false, "data", openId);
    }

    /** Binds the open id sent, or, from the account's security page, the open id of the WeChat auth code sent in its place. */
    Object thirdBind(Call c) {
        User u = checkPassword(c);
        String openId = c.s("openId").isEmpty() || c.s("openId").startsWith("wx-") ? c.s("openId") : "wx-" + c.s("openId");
        for (User other : users.values())
            if (other != u && openId.equals(other.openId)) throw new Call.Fail("该微信已绑定其他账号");
        if (openId.isEmpty()) throw new Call.Fail("微信授权信息无效");
        u.openId = openId;
        return o("token", issue(u).value);
    }

    Object thirdUnbind(Call c) {
        User u = checkPassword(c);
        if (u.openId.isEmpty()) throw new Call.Fail("该账号未绑定微信");
        u.openId = "";
        return null;
    }

    Object updatePassword(Call c) {
        User u = c.user;
        if (!u.password.equalsIgnoreCase(c.s("oldPassword"))) throw new Call.Fail("原密码错误");
        if (c.s("newPassword").equalsIgnoreCase(c.s("oldPassword"))) throw new Call.Fail("新密码不能与原密码相同");
        if (!c.s("newPassword").matches("[0-9a-fA-F]{32}")) throw new Call.Fail("新密码格式错误");
        u.password = c.s("newPassword").toLowerCase();
        u.forcePassword = false;
        tokens.values().removeIf(t -> t.user == u);
        return null;
    }

    Object passwordConfig(Call c) {
        return o("regular", seed.getAsJsonObject("config").getAsJsonObject("regularConfig").get("password"), "tip", J.s(seed, "passwordTip"));
    }

    /** A puzzle: a background with a darkened hole, and a strip as tall as it holding the cut-out piece at the hole's height. */
    Object puzzleNew(Call c) {
        int hx = 80 + random.nextInt(PUZZLE_W - 80 - PIECE - 10), hy = 10 + random.nextInt(PUZZLE_H - PIECE - 20);
        BufferedImage bg = new BufferedImage(PUZZLE_W, PUZZLE_H, BufferedImage.TYPE_INT_RGB);
        var g = bg.createGraphics();
        for (int i = 0; i < 12; i++) {
            g.setColor(new Color(Color.HSBtoRGB(random.nextFloat(), 0.5f, 0.9f)));
            g.fillRect(random.nextInt(PUZZLE_W), random.nextInt(PUZZLE_H), 40 + random.nextInt(120), 30 + random.nextInt(80));
        }
        BufferedImage piece = new BufferedImage(PIECE, PUZZLE_H, BufferedImage.TYPE_INT_ARGB);
        var pg = piece.createGraphics();
        pg.drawImage(bg.getSubimage(hx, hy, PIECE, PIECE), 0, hy, null);
        pg.setColor(Color.WHITE);
        pg.drawRect(0, hy, PIECE - 1, PIECE - 1);
        pg.dispose();
        g.setColor(new Color(0, 0, 0, 150));
        g.fillRect(hx, hy, PIECE, PIECE);
        g.dispose();
        c.token.puzzleX = hx;
        Base64.Encoder b64 = Base64.getEncoder();
        return o("background", b64.encodeToString(StubServer.png(bg)), "piece", b64.encodeToString(StubServer.png(piece)));
    }

    Object puzzleCheck(Call c) {
        Integer x = c.token.puzzleX;
        c.token.puzzleX = null;
        if (x == null) throw new Call.Fail("验证已失效，请重试");
        double given;
        try { given = Double.parseDouble(c.s("x")); } catch (NumberFormatException e) { given = -1e9; }
        if (Math.abs(given - x) > PUZZLE_TOLERANCE) throw new Call.Fail("验证失败，请重试");
        c.token.user.verified = true;
        return null;
    }

    Object faceNew(Call c) { return c.url("web/face?token=" + c.token.value); }

    /** The face page was opened with a live token: that user's next sign-in needs no verification. */
    boolean facePassed(String token) {
        Token t = tokens.get(token);
        if (t == null || t.expires < System.currentTimeMillis()) return false;
        t.user.verified = true;
        return true;
    }

    Object captureFace(Call c) {
        if (c.s("faceImage").isEmpty()) throw new Call.Fail("未获取到人脸图像，请重试");
        if ("1".equals(c.s("type"))) {
            c.user.examFaces.add(c.s("examId"));
        } else {
            entry(c.s("planId"), c.s("courseId"));
            c.user.faces.computeIfAbsent(key(c.s("planId"), c.s("courseId"), c.s("sectionId")), k -> new ArrayList<>()).add(J.i(c.body, "time", 0));
        }
        return null;
    }

    // ---- catalogue helpers ----

    String platformOf(Call c) { return c.user != null ? c.user.platform : platforms.keySet().iterator().next(); }

    List<JsonObject> plansOf(Call c) { return plans.values().stream().filter(p -> J.s(p, "platform").equals(platformOf(c))).toList(); }

    JsonObject plan(String id) {
        JsonObject p = plans.get(id);
        if (p == null) throw new Call.Fail("培训计划不存在");
        return p;
    }

    /** The plan's entry for a course: {id, type "1" required / "2" elective, price}. */
    JsonObject entry(String planId, String courseId) {
        for (JsonObject e : J.objs(plan(planId), "courses")) if (J.s(e, "id").equals(courseId)) return e;
        throw new Call.Fail("课程不存在");
    }

    JsonObject course(JsonObject entry) { return courses.get(J.s(entry, "id")); }

    static String key(String... parts) { return String.join("|", parts); }

    boolean owned(User u, String planId, String courseId) { return u != null && u.enrol.getOrDefault(planId, Set.of()).contains(courseId); }

    List<JsonObject> sections(JsonObject course) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ch : J.objs(course, "chapters")) out.addAll(J.objs(ch, "sections"));
        return out;
    }

    int sectionState(User u, String planId, String courseId, JsonObject s) {
        int[] p = u == null ? null : u.progress.get(key(planId, courseId, J.s(s, "id")));
        if (p == null) return 0;
        return p[1] >= J.i(s, "duration", 0) - 5 ? 2 : 1;
    }

    int courseProgress(User u, String planId, String courseId) {
        long total = 0, seen = 0;
        for (JsonObject s : sections(courses.get(courseId))) {
            int d = J.i(s, "duration", 0);
            int[] p = u == null ? null : u.progress.get(key(planId, courseId, J.s(s, "id")));
            total += d;
            seen += p == null ? 0 : sectionState(u, planId, courseId, s) == 2 ? d : Math.min(d, p[1]);
        }
        return total == 0 ? 0 : (int) (seen * 100 / total);
    }

    boolean courseDone(User u, String planId, String courseId) {
        return sections(courses.get(courseId)).stream().allMatch(s -> sectionState(u, planId, courseId, s) == 2);
    }

    /** 0 not started, 1 learning, 2 done. */
    int courseState(User u, String planId, String courseId) {
        if (courseDone(u, planId, courseId)) return 2;
        return sections(courses.get(courseId)).stream().anyMatch(s -> sectionState(u, planId, courseId, s) > 0) ? 1 : 0;
    }

    double hours(JsonObject course) { return J.money(J.s(course, "hour")).doubleValue(); }

    static String num(double d) { return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d); }

    /** An hour figure as the cards show it, e.g. 考核学时：5学时 (the app adds no label or unit). */
    static String hourText(String label, double d) { return label + "：" + num(d) + "学时"; }

    /** Hours of the user's selected courses of a plan of one type ("1"/"2"), all or only the done ones. */
    double planHours(User u, JsonObject plan, String type, boolean doneOnly) {
        double sum = 0;
        String pid = J.s(plan, "id");
        for (JsonObject e : J.objs(plan, "courses"))
            if (J.s(e, "type").equals(type) && owned(u, pid, J.s(e, "id")) && (!doneOnly || courseDone(u, pid, J.s(e, "id"))))
                sum += hours(course(e));
        return sum;
    }

    double required(JsonObject plan) { return J.money(J.s(plan, "requiredHour")).doubleValue(); }

    double elective(JsonObject plan) { return J.money(J.s(plan, "electiveHour")).doubleValue(); }

    int planProgress(User u, JsonObject plan) {
        double need = required(plan) + elective(plan);
        double got = Math.min(planHours(u, plan, "1", true), required(plan)) + Math.min(planHours(u, plan, "2", true), elective(plan));
        return need <= 0 ? 0 : (int) Math.min(100, got * 100 / need);
    }

    boolean canCart(User u, String planId, JsonObject e) {
        return J.money(J.s(e, "price")).signum() > 0 && !owned(u, planId, J.s(e, "id"))
                && (u == null || u.cart.stream().noneMatch(x -> x[0].equals(planId) && x[1].equals(J.s(e, "id"))));
    }

    JsonObject typeTag(JsonObject e) {
        return "1".equals(J.s(e, "type")) ? J.tag("必修", "1", 0xFFE53935L, 0x1AE53935L) : J.tag("选修", "2", 0xFF1E88E5L, 0x1A1E88E5L);
    }

    JsonObject planItem(Call c, JsonObject p) {
        boolean in = c.user != null && c.user.enrol.containsKey(J.s(p, "id"));
        return o("planId", J.s(p, "id"), "cover", c.url(J.s(p, "cover")), "hour", num(required(p) + elective(p)) + "学时", "paid", in,
                "price", J.s(p, "price"), "progress", in ? planProgress(c.user, p) : null, "showAddToCart", false,
                "summary", J.s(p, "description"), "tag", in ? J.tag("已报名", "1", 0xFF43A047L, 0x1A43A047L) : J.tag(J.s(p, "year") + "年度", "0", 0xFF757575L, 0x1A757575L),
                "title", J.s(p, "name"), "type", "plan", "year", J.s(p, "year"));
    }

    JsonObject courseItem(Call c, JsonObject p, JsonObject e) {
        String pid = J.s(p, "id"), cid = J.s(e, "id");
        JsonObject k = course(e);
        boolean own = owned(c.user, pid, cid);
        return o("courseId", cid, "planId", pid, "cover", c.url(J.s(k, "cover")), "hour", J.s(k, "hour") + "学时", "paid", own,
                "price", J.s(e, "price"), "progress", own ? courseProgress(c.user, pid, cid) : null, "showAddToCart", canCart(c.user, pid, e),
                "summary", J.s(k, "teacher"), "tag", typeTag(e), "title", J.s(k, "name"), "type", "course", "year", J.s(p, "year"));
    }

    /** Every (plan, entry) pair of the caller's platform, optionally of one module. */
    List<JsonObject[]> entries(Call c, String module) {
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonObject p : plansOf(c))
            if (module.isEmpty() || J.s(p, "module").equals(module))
                for (JsonObject e : J.objs(p, "courses")) out.add(new JsonObject[]{p, e});
        return out;
    }

    boolean courseModule(String module) { return "course".equals(J.s(modules.get(module), "kind")); }

    /** Category ids: the given one and its descendants. */
    Set<String> categoryIds(String id) {
        Set<String> out = new TreeSet<>();
        collect(J.objs(seed, "categories"), id, false, out);
        return out;
    }

    private void collect(List<JsonObject> nodes, String id, boolean inside, Set<String> out) {
        for (JsonObject n : nodes) {
            boolean in = inside || J.s(n, "id").equals(id);
            if (in) out.add(J.s(n, "id"));
            collect(J.objs(n, "children"), id, in, out);
        }
    }

    boolean inCategory(JsonObject e, String categoryId) {
        return categoryId.isEmpty() || categoryIds(categoryId).contains(J.s(course(e), "category"));
    }

    /** The category tree pruned to the nodes that hold one of the given courses. */
    List<JsonObject> categoryTree(List<JsonObject> nodes, Set<String> used) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : nodes) {
            List<JsonObject> kids = categoryTree(J.objs(n, "children"), used);
            if (used.contains(J.s(n, "id")) || !kids.isEmpty()) out.add(o("id", J.s(n, "id"), "name", J.s(n, "name"), "children", kids));
        }
        return out;
    }

    // ---- home ----

    private static JsonObject comp(String id, String type, Object... kv) {
        JsonObject o = o(kv);
        o.addProperty("id", id);
        o.addProperty("type", type);
        return o;
    }

    private static JsonObject text(String id, String text, int size, Object action) {
        return comp(id, "Text", "text", text, "font", o("size", size, "weight", size > 15 ? 600 : 400), "color", 0xFF333333L, "action", action);
    }

    private static JsonObject act(String type, Object... data) { return o("type", type, "data", data.length == 0 ? null : o(data)); }

    Object home(Call c) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> banners = new ArrayList<>();
        for (JsonObject p : plansOf(c))
            banners.add(comp("banner-" + J.s(p, "id"), "Image", "source", c.url(J.s(p, "cover")), "placeholderText", J.s(p, "name"),
                    "width", "100%", "aspectRatio", 2.0, "borderRadius", List.of(8, 8, 8, 8), "action", act("pushPlanDetail", "planId", J.s(p, "id"))));
        out.add(comp("banner", "Swiper", "children", banners, "interval", 4000, "width", "100%"));
        out.add(comp("entries", "Row", "arrangement", "SpaceAround", "alignment", "Center", "width", "100%", "padding", List.of(12, 0, 12, 0),
                "backgroundColor", 0xFFFFFFFFL, "children", List.of(text("entry-find", "找课程", 14, act("pushFind")),
                        text("entry-cart", "购物车", 14, act("pushCartList")), text("entry-order", "我的订单", 14, act("pushOrderList")),
                        text("entry-archive", "学习档案", 14, act("pushArchive")))));
        if (c.user == null) {
            out.add(text("sign-in", "登录后查看学习进度", 15, act("pushSignIn")));
        } else {
            List<JsonObject> mine = new ArrayList<>(List.of(text("mine-title", "我的学习", 17, null)));
            for (String pid : c.user.enrol.keySet()) {
                JsonObject p = plans.get(pid);
                mine.add(text("mine-" + pid, J.s(p, "name") + "  " + planProgress(c.user, p) + "%", 14, act("pushPlanDetail", "planId", pid)));
                mine.add(comp("mine-progress-" + pid, "Progress", "value", planProgress(c.user, p), "color", 0xFF43A047L, "width", "100%", "height", "4"));
            }
            out.add(comp("mine", "Column", "children", mine, "space", 6, "width", "100%", "padding", List.of(12, 12, 12, 12), "backgroundColor", 0xFFFFFFFFL));
        }
        List<JsonObject[]> all = entries(c, "");
        if (!all.isEmpty()) {
            JsonObject[] first = all.get(0);
            List<JsonObject> secs = sections(course(first[1]));
            out.add(text("intro-title", "课程试看：" + J.s(course(first[1]), "name"), 17, null));
            out.add(comp("intro", "Video", "cover", c.url(J.s(course(first[1]), "cover")), "width", "100%", "aspectRatio", 1.78,
                    "source", secs.isEmpty() ? "" : c.url(J.s(secs.get(0), "url"))));
        }
        out.add(comp("recommend", "RefreshContainer", "children", recommend(c, 0), "space", 8, "width", "100%"));
        return out;
    }

    Object homeRefresh(Call c) { return recommend(c, J.i(c.body, "id", 0)); }

    /** Three recommended courses from the given offset, then the "another batch" button that asks for the next three. */
    private List<JsonObject> recommend(Call c, int offset) {
        List<JsonObject[]> all = entries(c, "");
        List<JsonObject> out = new ArrayList<>(List.of(text("recommend-title", "推荐课程", 17, null)));
        for (int i = 0; i < Math.min(3, all.size()); i++) {
            JsonObject[] pe = all.get((offset + i) % all.size());
            String pid = J.s(pe[0], "id"), cid = J.s(pe[1], "id");
            JsonObject k = course(pe[1]);
            List<JsonObject> info = new ArrayList<>(List.of(text("rc-name-" + cid, J.s(k, "name"), 15, null),
                    text("rc-info-" + cid, J.s(k, "teacher") + " · " + J.s(k, "hour") + "学时 · ¥" + J.s(pe[1], "price"), 12, null)));
            if (canCart(c.user, pid, pe[1])) info.add(text("rc-cart-" + cid, "加入购物车", 13, act("addToCart", "planId", pid, "courseId", cid)));
            out.add(comp("rc-" + pid + "-" + cid, "Row", "space", 10, "width", "100%", "action", act("pushCourseDetail", "planId", pid, "courseId", cid),
                    "children", List.of(comp("rc-cover-" + cid, "Image", "source", c.url(J.s(k, "cover")), "width", "120", "aspectRatio", 1.6),
                            comp("rc-text-" + cid, "Column", "weight", 1, "space", 4, "children", info))));
        }
        out.add(text("recommend-more", "换一批", 14, act("refresh", "url", REFRESH_URL, "id", String.valueOf(all.isEmpty() ? 0 : (offset + 3) % all.size()))));
        return out;
    }

    // ---- find, learning ----

    private JsonObject module(Call c, String value, List<?> categories, List<JsonObject> items) {
        JsonObject m = modules.get(value);
        return o("value", value, "title", J.s(m, "title"), "icon", c.url(J.s(m, "icon")), "categories", categories, "items", items);
    }

    Object findModules(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (String v : modules.keySet()) {
            if (J.s(modules.get(v), "kind").isEmpty()) continue;
            Set<String> used = new TreeSet<>();
            for (JsonObject[] pe : entries(c, v)) used.add(J.s(course(pe[1]), "category"));
            out.add(module(c, v, courseModule(v) ? categoryTree(J.objs(seed, "categories"), used) : List.of(), List.of()));
        }
        return out;
    }

    Object yearList(Call c) {
        Set<String> years = new TreeSet<>(Comparator.reverseOrder());
        for (JsonObject p : plansOf(c)) years.add(J.s(p, "year"));
        return years.stream().map(y -> o("value", y, "title", y + "年")).toList();
    }

    /** Resource items of a module: plans for plan modules, plan courses for course modules. */
    private List<JsonObject> resources(Call c, String module, String year, String categoryId, Predicate<String[]> keep) {
        List<JsonObject> out = new ArrayList<>();
        if (courseModule(module)) {
            for (JsonObject[] pe : entries(c, module))
                if ((year.isEmpty() || J.s(pe[0], "year").equals(year)) && inCategory(pe[1], categoryId) && keep.test(new String[]{J.s(pe[0], "id"), J.s(pe[1], "id")}))
                    out.add(courseItem(c, pe[0], pe[1]));
        } else {
            for (JsonObject p : plansOf(c))
                if (J.s(p, "module").equals(module) && (year.isEmpty() || J.s(p, "year").equals(year)) && keep.test(new String[]{J.s(p, "id"), null}))
                    out.add(planItem(c, p));
        }
        return out;
    }

    Object findResources(Call c) {
        return J.page(resources(c, c.s("moduleValue"), c.s("year"), c.s("categoryId"), x -> true), c.body);
    }

    /** The user's own resources of a module, optionally of one study state. */
    private List<JsonObject> mine(Call c, String module, String year, String state) {
        User u = c.user;
        return resources(c, module, year, "", x -> {
            if (x[1] == null) {
                if (!u.enrol.containsKey(x[0])) return false;
                int pr = planProgress(u, plans.get(x[0]));
                return state.isEmpty() || state.equals(String.valueOf(pr >= 100 ? 2 : pr > 0 || anyStarted(u, x[0]) ? 1 : 0));
            }
            return owned(u, x[0], x[1]) && (state.isEmpty() || state.equals(String.valueOf(courseState(u, x[0], x[1]))));
        });
    }

    private boolean anyStarted(User u, String planId) {
        return u.enrol.get(planId).stream().anyMatch(cid -> courseState(u, planId, cid) > 0);
    }

    Object learningModules(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (String v : modules.keySet()) {
            List<JsonObject> items = J.s(modules.get(v), "kind").isEmpty() ? List.of() : mine(c, v, "", "");
            out.add(module(c, v, List.of(), items.subList(0, Math.min(4, items.size()))));
        }
        return out;
    }

    Object learningRecent(Call c) {
        if (c.user.recent == null) return null;
        String[] pc = c.user.recent.split("\\|");
        return courseItem(c, plans.get(pc[0]), entry(pc[0], pc[1]));
    }

    Object learningResources(Call c) { return J.page(mine(c, c.s("moduleValue"), c.s("year"), c.s("studyState")), c.body); }

    Object studyStates(Call c) { return studyStateList(); }

    private static List<JsonObject> studyStateList() {
        return List.of(o("title", "全部", "value", ""), o("title", "未开始", "value", "0"), o("title", "学习中", "value", "1"), o("title", "已完成", "value", "2"));
    }

    // ---- courses ----

    static String clock(int seconds) { return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60); }

    /** CourseInfo; chapters only when asked for (the detail page), not in plan lists. */
    JsonObject courseInfo(Call c, JsonObject p, JsonObject e, boolean detail) {
        User u = c.user;
        String pid = J.s(p, "id"), cid = J.s(e, "id");
        JsonObject k = course(e);
        boolean own = owned(u, pid, cid);
        int total = sections(k).stream().mapToInt(s -> J.i(s, "duration", 0)).sum();
        String other = "";
        if (u != null) for (String op : u.enrol.keySet()) if (!op.equals(pid) && u.enrol.get(op).contains(cid)) other = "该课程已在《" + J.s(plans.get(op), "name") + "》中选择";
        JsonObject info = o("id", cid, "name", J.s(k, "name"), "cover", c.url(J.s(k, "cover")), "description", J.s(k, "description"),
                "teacher", J.s(k, "teacher"), "hour", J.s(k, "hour"), "price", J.s(e, "price"), "duration", clock(total), "paid", own,
                "progress", own ? courseProgress(u, pid, cid) : null, "live", J.b(k, "live"), "autoplayNext", true, "showToolBar", !own,
                "showAddToCart", canCart(u, pid, e), "removable", removable(u, pid, e), "type", typeTag(e), "selectedInOtherMessage", other);
        if (detail) {
            List<JsonObject> chapters = new ArrayList<>();
            if (J.b(k, "live")) for (JsonObject s : sections(k)) chapters.add(session(u, pid, cid, s));
            else for (JsonObject ch : J.objs(k, "chapters")) {
                List<JsonObject> secs = new ArrayList<>();
                for (JsonObject s : J.objs(ch, "sections")) {
                    int[] pr = u == null ? null : u.progress.get(key(pid, cid, J.s(s, "id")));
                    secs.add(o("id", J.s(s, "id"), "name", J.s(s, "name"), "duration", clock(J.i(s, "duration", 0)),
                            "currentTime", clock(pr == null ? 0 : pr[0]), "studyState", sectionState(u, pid, cid, s), "type", J.tag("视频", "video", 0xFF757575L, 0L)));
                }
                chapters.add(o("id", J.s(ch, "id"), "name", J.s(ch, "name"), "sections", secs));
            }
            info.add("chapters", J.el(chapters));
        }
        return info;
    }

    /** Whether a live session has ended ("yyyy-MM-dd HH:mm:ss" compares as text). */
    static boolean over(JsonObject session) { return now().compareTo(J.s(session, "endTime")) > 0; }

    /** A live session as the course page lists it: one row with its state, time and what the user has watched. */
    private JsonObject session(User u, String pid, String cid, JsonObject s) {
        int[] pr = u == null ? null : u.progress.get(key(pid, cid, J.s(s, "id")));
        boolean over = over(s), on = !over && now().compareTo(J.s(s, "startTime")) >= 0;
        JsonObject state = over ? J.objs(s, "records").isEmpty() ? J.tag("已结束", "2", 0xFF757575L, 0L) : J.tag("可回放", "3", 0xFF43A047L, 0L)
                : on ? J.tag("直播中", "1", 0xFFE53935L, 0L) : J.tag("未开始", "0", 0xFF1E88E5L, 0L);
        return o("id", J.s(s, "id"), "name", J.s(s, "name"), "liveState", state, "type", J.tag(over ? "回放" : "直播", over ? "record" : "live", 0xFF757575L, 0L),
                "liveTime", J.s(s, "startTime").substring(0, 16) + " 至 " + J.s(s, "endTime").substring(11, 16),
                "onlineTime", "已观看 " + clock(pr == null ? 0 : pr[1]), "duration", clock(J.i(s, "duration", 0)), "studyState", sectionState(u, pid, cid, s));
    }

    boolean removable(User u, String planId, JsonObject e) {
        return owned(u, planId, J.s(e, "id")) && "2".equals(J.s(e, "type")) && J.money(J.s(e, "price")).signum() == 0
                && courseState(u, planId, J.s(e, "id")) == 0;
    }

    Object courseDetail(Call c) { return courseInfo(c, plan(c.s("planId")), entry(c.s("planId"), c.s("id")), true); }

    private JsonObject section(JsonObject course, String id) {
        for (JsonObject s : sections(course)) if (J.s(s, "id").equals(id)) return s;
        throw new Call.Fail("章节不存在");
    }

    private JsonObject ownedSection(Call c, String sectionId) {
        JsonObject e = entry(c.s("planId"), c.s("courseId"));
        if (!owned(c.user, c.s("planId"), c.s("courseId"))) throw new Call.Fail("请先购买或选择该课程");
        return section(course(e), sectionId);
    }

    /** The seeded length in seconds of the video at a media path (a section's, a live session's recording), or null. */
    Integer mediaSeconds(String path) {
        for (JsonObject k : courses.values())
            for (JsonObject s : sections(k)) if (J.s(s, "url").equals(path)) return J.i(s, "duration", 0);
        for (JsonObject p : plans.values())
            for (JsonObject live : J.objs(p, "live"))
                for (JsonObject s : sections(live))
                    for (JsonObject r : J.objs(s, "records")) if (J.s(r, "url").equals(path)) return J.i(s, "duration", 0);
        return null;
    }

    /** Face checkpoints of a section that have no capture near them yet. */
    private List<Integer> openFaces(User u, String k, JsonObject s) {
        List<Integer> shots = u.faces.getOrDefault(k, List.of());
        List<Integer> out = new ArrayList<>();
        for (String t : J.strs(s, "face")) {
            int at = Integer.parseInt(t);
            if (shots.stream().noneMatch(x -> Math.abs(x - at) <= FACE_WINDOW)) out.add(at);
        }
        return out;
    }

    Object courseVideo(Call c) {
        // no section given (the cover's play button): the one to continue, the first not finished, else the first
        List<JsonObject> all = sections(course(entry(c.s("planId"), c.s("courseId"))));
        String id = c.s("id").isEmpty() && !all.isEmpty() ? J.s(all.stream()
                .filter(x -> sectionState(c.user, c.s("planId"), c.s("courseId"), x) != 2).findFirst().orElse(all.get(0)), "id") : c.s("id");
        JsonObject s = ownedSection(c, id);
        String k = key(c.s("planId"), c.s("courseId"), id);
        int[] pr = c.user.progress.get(k);
        boolean done = sectionState(c.user, c.s("planId"), c.s("courseId"), s) == 2;
        c.user.recent = key(c.s("planId"), c.s("courseId"));
        if (s.has("startTime")) {   // a live session: its room until it is over, then its recording
            List<JsonObject> records = J.objs(s, "records");
            boolean over = over(s);
            if (over && records.isEmpty()) throw new Call.Fail("该直播暂无回放");
            return o("id", id, "url", c.url(over ? J.s(records.get(0), "url") : "web/live/" + id), "currentTime", pr == null ? 0 : pr[0],
                    "draggable", done, "enableSpeed", done, "needSaveProgress", over, "viewTypes", over ? "VideoPlayer" : "Webview");
        }
        return o("id", id, "url", c.url(J.s(s, "url")), "currentTime", pr == null ? 0 : pr[0], "draggable", done, "enableSpeed", done,
                "enableBackground", false, "needSaveProgress", !J.b(c.body, "download"), "viewTypes", "VideoPlayer",
                "verifications", openFaces(c.user, k, s).stream().map(t -> o("time", t, "type", "face")).toList());
    }

    Object saveProgress(Call c) {
        JsonObject s = ownedSection(c, c.s("id"));
        String k = key(c.s("planId"), c.s("courseId"), c.s("id"));
        int at = Math.max(0, Math.min(J.i(c.body, "currentTime", 0), J.i(s, "duration", 0)));
        Object dialog = null;
        for (int face : openFaces(c.user, k, s)) {
            if (face < at) {
                at = face;
                dialog = J.dialog("人脸识别", "请先完成人脸识别验证，再继续学习", "dismissDialog", "知道了", null);
                break;
            }
        }
        int[] pr = c.user.progress.computeIfAbsent(k, x -> new int[2]);
        pr[0] = at;
        pr[1] = Math.max(pr[1], at);
        c.user.recent = key(c.s("planId"), c.s("courseId"));
        return dialog;
    }

    Object removeCourse(Call c) {
        JsonObject e = entry(c.s("planId"), c.s("id"));
        if (!removable(c.user, c.s("planId"), e)) throw new Call.Fail("该课程不可移除");
        c.user.enrol.get(c.s("planId")).remove(c.s("id"));
        return J.dialog("移除成功", "已将《" + J.s(course(e), "name") + "》移出已选课程", "dismissDialog", "确定", null);
    }

    // ---- plans ----

    /** Enrols the user in a plan (no-op when already in), selecting its free required courses. */
    void enrol(User u, String planId) {
        if (u.enrol.containsKey(planId)) return;
        Set<String> sel = new LinkedHashSet<>();
        for (JsonObject e : J.objs(plan(planId), "courses"))
            if ("1".equals(J.s(e, "type")) && J.money(J.s(e, "price")).signum() == 0) sel.add(J.s(e, "id"));
        u.enrol.put(planId, sel);
        u.enrolOrg.put(planId, organization(u.platform));
    }

    Object planDetail(Call c) {
        JsonObject p = plan(c.s("id"));
        User u = c.user;
        boolean in = u != null && u.enrol.containsKey(J.s(p, "id"));
        BigDecimal price = J.money(J.s(p, "price"));
        double electiveLeft = in ? elective(p) - planHours(u, p, "2", false) : 0;
        JsonObject intelligent = !J.b(p, "intelligent") ? null : o("description", "输入需要的学时，系统将为您挑选选修课程",
                "unavailableMessage", !in ? "报名后才能使用智能选课" : electiveLeft <= 0 ? "选修学时已选满" : "",
                "hourFilter", o("label", "学时", "hint", "请输入需要的学时", "required", true, "regular", o("value", "^[1-9]\\d*$", "message", "请输入正整数学时")));
        return o("id", J.s(p, "id"), "name", J.s(p, "name"), "cover", c.url(J.s(p, "cover")), "description", J.s(p, "description"),
                "price", J.s(p, "price"), "paid", in, "year", J.s(p, "year"), "hour", num(required(p) + elective(p)) + "学时",
                "assessmentHour", hourText("考核学时", required(p) + elective(p)), "progress", in ? planProgress(u, p) + "%" : "",
                "time", J.s(p, "startTime") + " 至 " + J.s(p, "endTime"), "endTime", J.s(p, "endTime"),
                "payButtonText", in ? "" : price.signum() > 0 ? "立即购买" : "免费报名",
                "tag", in ? J.tag("已报名", "1", 0xFF43A047L, 0x1A43A047L) : J.tag("未报名", "0", 0xFF757575L, 0x1A757575L),
                "hasSelectedCourse", in && !u.enrol.get(J.s(p, "id")).isEmpty(),
                "courseSelectionMessage", electiveLeft > 0 ? "还需选修 " + num(electiveLeft) + " 学时" : "",
                "hourList", !in ? List.of() : List.of(o("total", "", "required", "必修", "elective", "选修"),
                        o("total", "要求", "required", num(required(p)), "elective", num(elective(p))),
                        o("total", "已选", "required", num(planHours(u, p, "1", false)), "elective", num(planHours(u, p, "2", false))),
                        o("total", "已获", "required", num(planHours(u, p, "1", true)), "elective", num(planHours(u, p, "2", true)))),
                "intelligentSelection", intelligent, "examInfo", in ? examInfo(J.s(p, "id")) : "");
    }

    /** The plan's exams (seed "rxModules", shared with the second version) in one line: name, pass mark, sittings. */
    private String examInfo(String planId) {
        List<String> out = new ArrayList<>();
        for (JsonObject x : J.objs(seed.getAsJsonObject("rxModules"), "exams"))
            if (J.s(x, "plan").equals(planId)) out.add(J.s(x, "name") + "（" + J.s(x, "pass_score") + "分及格，可考" + J.s(x, "max_times") + "次）");
        return String.join("；", out);
    }

    Set<String> selection(Call c, String planId) {
        plan(planId);
        Set<String> sel = c.user.enrol.get(planId);
        if (sel == null) throw new Call.Fail("请先报名该培训计划");
        return sel;
    }

    /** The plan's selected or unselected courses; a plan not joined lists them all as unselected, for viewing. */
    private List<JsonObject> planCourses(Call c, String planId, boolean selected, Predicate<JsonObject> keep) {
        Set<String> sel = selected || c.user.enrol.containsKey(planId) ? selection(c, planId) : Set.of();
        List<JsonObject> out = new ArrayList<>();
        JsonObject p = plan(planId);
        String type = c.s("courseType"), state = c.s("studyState");
        for (JsonObject e : J.objs(p, "courses"))
            if (sel.contains(J.s(e, "id")) == selected && inCategory(e, c.s("categoryId")) && (type.isEmpty() || type.equals(J.s(e, "type")))
                    && (state.isEmpty() || state.equals(String.valueOf(courseState(c.user, planId, J.s(e, "id"))))) && keep.test(e))
                out.add(courseInfo(c, p, e, false));
        return out;
    }

    Object selectedCourses(Call c) { return J.page(planCourses(c, c.s("id"), true, e -> true), c.body); }

    Object optionalCourses(Call c) {
        List<String> range = J.strs(c.body, "hourRange");
        double lo = range.isEmpty() ? 0 : J.money(range.get(0)).doubleValue();
        double hi = range.size() < 2 || range.get(1).isEmpty() ? Double.MAX_VALUE : J.money(range.get(1)).doubleValue();
        String name = c.s("name");
        return J.page(planCourses(c, c.s("id"), false, e -> hours(course(e)) >= lo && hours(course(e)) <= hi
                && J.s(course(e), "name").contains(name)), c.body);
    }

    /** Unselected courses of the category, largest first, until their hours reach the asked hours. */
    Object intelligentCourses(Call c) {
        double need = J.money(c.s("hour")).doubleValue();
        if (need <= 0) throw new Call.Fail("请输入正确的学时");
        selection(c, c.s("id"));
        List<JsonObject> pool = new ArrayList<>(planCourses(c, c.s("id"), false, e -> "2".equals(J.s(e, "type"))));
        pool.sort(Comparator.comparingDouble((JsonObject x) -> J.money(J.s(x, "hour")).doubleValue()).reversed());
        List<JsonObject> out = new ArrayList<>();
        double sum = 0;
        for (JsonObject x : pool) {
            if (sum >= need) break;
            out.add(x);
            sum += J.money(J.s(x, "hour")).doubleValue();
        }
        if (sum < need) throw new Call.Fail("可选课程学时不足 " + num(need) + " 学时");
        return out;
    }

    Object filterCondition(Call c) {
        return o("categories", planCategories(c), "studyStateList", J.i(c.body, "selected", 0) == 1 ? studyStateList() : List.of(),
                "typeList", List.of(o("title", "全部", "value", ""), o("title", "必修", "value", "1"), o("title", "选修", "value", "2")));
    }

    List<JsonObject> planCategories(Call c) {
        Set<String> used = new TreeSet<>();
        for (JsonObject e : J.objs(plan(c.s("planId")), "courses")) used.add(J.s(course(e), "category"));
        return categoryTree(J.objs(seed, "categories"), used);
    }

    // ---- search ----

    Object searchModules(Call c) {
        boolean hot = J.b(c.body, "hot");
        List<JsonObject> courseItems = new ArrayList<>(), planItems = new ArrayList<>();
        if (hot) {
            List<JsonObject[]> all = new ArrayList<>(entries(c, ""));
            all.sort(Comparator.comparingInt((JsonObject[] pe) -> -searchHits.getOrDefault(J.s(pe[1], "id"), 0)));
            for (JsonObject[] pe : all.subList(0, Math.min(6, all.size()))) courseItems.add(courseItem(c, pe[0], pe[1]));
            List<JsonObject> ps = new ArrayList<>(plansOf(c));
            ps.sort(Comparator.comparingInt((JsonObject p) -> -searchHits.getOrDefault(J.s(p, "id"), 0)));
            for (JsonObject p : ps.subList(0, Math.min(6, ps.size()))) planItems.add(planItem(c, p));
        }
        return List.of(o("title", "课程", "value", "101", "items", courseItems), o("title", "培训计划", "value", "102", "items", planItems));
    }

    Object search(Call c) {
        String word = c.s("word").toLowerCase(), module = c.s("moduleValue");
        List<JsonObject> out = new ArrayList<>();
        Set<String> seen = new TreeSet<>();
        if (!module.equals("102"))
            for (JsonObject[] pe : entries(c, ""))
                if (J.s(course(pe[1]), "name").toLowerCase().contains(word) && seen.add(J.s(pe[1], "id"))) {
                    out.add(courseItem(c, pe[0], pe[1]));
                    searchHits.merge(J.s(pe[1], "id"), 1, Integer::sum);
                }
        if (!module.equals("101"))
            for (JsonObject p : plansOf(c))
                if (J.s(p, "name").toLowerCase().contains(word)) {
                    out.add(planItem(c, p));
                    searchHits.merge(J.s(p, "id"), 1, Integer::sum);
                }
        return J.page(out, c.body);
    }

    // ---- archive ----

    private JsonObject archiveCourse(User u, JsonObject p, JsonObject e) {
        String pid = J.s(p, "id"), cid = J.s(e, "id");
        return o("title", J.s(course(e), "name"), "assessmentHour", hourText("考核学时", hours(course(e))),
                "obtainedHour", hourText("已获学时", courseDone(u, pid, cid) ? hours(course(e)) : 0), "progress", courseProgress(u, pid, cid) + "%", "time", J.s(p, "year"));
    }

    /** Archives: one per enrolled plan ("plan-ID") and one per declaration ("decl-N"), newest year first. */
    List<JsonObject> archives(Call c) {
        User u = c.user;
        List<JsonObject> out = new ArrayList<>();
        for (String pid : u.enrol.keySet()) {
            JsonObject p = plans.get(pid);
            double need = required(p) + elective(p);
            double got = Math.min(planHours(u, p, "1", true), required(p)) + Math.min(planHours(u, p, "2", true), elective(p));
            List<JsonObject> req = new ArrayList<>(), ele = new ArrayList<>();
            for (JsonObject e : J.objs(p, "courses"))
                if (owned(u, pid, J.s(e, "id"))) ("1".equals(J.s(e, "type")) ? req : ele).add(archiveCourse(u, p, e));
            out.add(o("id", "plan-" + pid, "name", J.s(p, "name"), "cover", c.url(J.s(p, "cover")), "time", J.s(p, "year"),
                    "assessmentHour", hourText("考核学时", need), "obtainedHour", hourText("已获学时", got), "archiveViewable", true, "certificateViewable", got >= need,
                    "enableResubmit", false, "organizationUpdatable", !organization(u.platform).equals(u.enrolOrg.get(pid)),
                    "state", got >= need ? J.tag("已达标", "1", 0xFF43A047L, 0x1A43A047L) : J.tag("未达标", "0", 0xFFFB8C00L, 0x1AFB8C00L),
                    "tag", J.tag(J.s(modules.get(J.s(p, "module")), "title"), J.s(p, "module"), 0xFF1E88E5L, 0x1A1E88E5L),
                    "courseGroup", List.of(o("title", "必修课程", "children", req), o("title", "选修课程", "children", ele))));
        }
        out.addAll(u.declarations);
        out.sort(Comparator.comparing((JsonObject a) -> J.s(a, "time")).reversed());
        return out;
    }

    JsonObject archive(Call c) {
        for (JsonObject a : archives(c)) if (J.s(a, "id").equals(c.s("id"))) return a;
        throw new Call.Fail("档案不存在");
    }

    Object archiveTimeline(Call c) {
        Map<String, List<JsonObject>> byYear = new LinkedHashMap<>();
        for (JsonObject a : archives(c)) byYear.computeIfAbsent(J.s(a, "time").substring(0, 4), k -> new ArrayList<>()).add(a);
        List<JsonObject> lines = new ArrayList<>();
        byYear.forEach((y, items) -> lines.add(o("title", y + "年", "items", items)));
        return o("declarable", !records(c).isEmpty(), "timelines", lines, "tip", "学时达标后可查看证书；已完成的课程学时可申报");
    }

    Object viewArchive(Call c) { return archive(c); }

    Object viewCert(Call c) {
        JsonObject a = archive(c);
        if (!J.b(a, "certificateViewable"))
            return o("dialog", J.dialog("暂无证书", "学时达标后才能查看证书", "dismissDialog", "知道了", null));
        return o("viewUrl", c.url("web/cert/" + J.s(a, "id")), "downloadUrl", c.url("img/cert-" + J.s(a, "id") + ".png"));
    }

    Object updateOrganization(Call c) {
        JsonObject a = archive(c);
        if (!J.b(a, "organizationUpdatable")) throw new Call.Fail("档案单位信息无需更新");
        c.user.enrolOrg.put(J.s(a, "id").substring(5), organization(c.user.platform));
        return null;
    }

    /** Undeclared records of done courses: {record id "plan|course", hour, name, year, series}. */
    List<JsonObject> records(Call c) {
        User u = c.user;
        List<JsonObject> out = new ArrayList<>();
        for (String pid : u.enrol.keySet())
            for (String cid : u.enrol.get(pid)) {
                String id = key(pid, cid);
                if (!u.declared.contains(id) && courseDone(u, pid, cid))
                    out.add(o("courseRecordId", id, "hour", hours(courses.get(cid)), "name", J.s(courses.get(cid), "name"),
                            "year", J.s(plans.get(pid), "year"), "series", J.s(plans.get(pid), "module")));
            }
        return out;
    }

    Object archiveYears(Call c) {
        Set<String> years = new TreeSet<>(Comparator.reverseOrder());
        for (JsonObject r : records(c)) years.add(J.s(r, "year"));
        return years.stream().map(y -> o("title", y + "年", "value", y)).toList();
    }

    Object archiveSeries(Call c) {
        Set<String> series = new TreeSet<>();
        for (JsonObject r : records(c)) if (J.s(r, "year").equals(c.s("year"))) series.add(J.s(r, "series"));
        return series.stream().map(s -> o("title", J.s(modules.get(s), "title"), "value", s)).toList();
    }

    Object undeclaredCourses(Call c) {
        return records(c).stream().filter(r -> J.s(r, "year").equals(c.s("year")) && J.s(r, "series").equals(c.s("series")))
                .map(r -> { r.remove("series"); return r; }).toList();
    }

    Object declare(Call c) {
        List<JsonObject> chosen = J.objs(c.body, "courseList");
        if (chosen.isEmpty()) throw new Call.Fail("请选择要申报的课程");
        Map<String, JsonObject> open = new HashMap<>();
        for (JsonObject r : records(c))
            if (J.s(r, "year").equals(c.s("year")) && J.s(r, "series").equals(c.s("series"))) open.put(J.s(r, "courseRecordId"), r);
        List<JsonObject> items = new ArrayList<>();
        double sum = 0;
        for (JsonObject x : chosen) {
            JsonObject r = open.get(J.s(x, "courseRecordId"));
            if (r == null) throw new Call.Fail("课程记录不可申报：" + J.s(x, "name"));
            sum += J.money(J.s(r, "hour")).doubleValue();
            items.add(o("title", J.s(r, "name"), "assessmentHour", hourText("考核学时", J.money(J.s(r, "hour")).doubleValue()),
                    "obtainedHour", hourText("已获学时", J.money(J.s(r, "hour")).doubleValue()), "progress", "100%", "time", J.s(r, "year")));
        }
        chosen.forEach(x -> c.user.declared.add(J.s(x, "courseRecordId")));
        String title = J.s(modules.get(c.s("series")), "title");
        c.user.declarations.add(o("id", "decl-" + (++seq), "name", c.s("year") + "年" + title + "学时申报", "cover", "",
                "time", c.s("year") + " 申报于 " + now(), "assessmentHour", hourText("考核学时", sum), "obtainedHour", hourText("已获学时", sum), "archiveViewable", true,
                "certificateViewable", true, "enableResubmit", false, "organizationUpdatable", false,
                "state", J.tag("已申报", "2", 0xFF43A047L, 0x1A43A047L), "tag", J.tag(title, c.s("series"), 0xFF1E88E5L, 0x1A1E88E5L),
                "courseGroup", List.of(o("title", "申报课程", "children", items))));
        return null;
    }
}
