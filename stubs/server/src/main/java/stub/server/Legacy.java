/*
 * Legacy: the first generation's API on the backend stand-in (stub server), under "v1/". Plain
 * GET/POST with the parameters in the query or a form body, plain JSON answers: "S" answers are
 * {status (0 = ok), message, ...payload}, "E" answers (the older log and upload calls) are
 * {error (0 = ok), msg, json}. All in memory, built from the seed's users, plans, courses and
 * activity cards plus its "legacy" section (training accounts, plan terms, exams).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static stub.server.J.o;

final class Legacy {

    private static final long DAY = 24L * 3600 * 1000;

    /** Per user: a plan's state, the courses chosen and the progress per chapter. */
    private static final class Plan {
        final JsonObject seed;
        int status, payMethod, assessWay;
        double assessValue;
        final List<String> chosen = new ArrayList<>();

        Plan(JsonObject seed) { this.seed = seed; }
    }

    private static final class User {
        final JsonObject seed;
        final String login;
        final boolean internal;
        final Map<String, Plan> plans = new LinkedHashMap<>();
        final Map<String, Integer> progress = new HashMap<>();   // chapter id -> seconds
        final String id;
        String password, nick, sex, signature = "", email = "", mobile, boundTo;
        final List<String> thirdIds = new ArrayList<>();
        final List<String> read = new ArrayList<>();
        final List<String> follows = new ArrayList<>();

        User(JsonObject seed, boolean internal, String id) {
            this.seed = seed;
            this.login = J.s(seed, "userName");
            this.internal = internal;
            this.id = id;
            password = J.s(seed, "password").toLowerCase();
            nick = J.s(seed, "name");
            sex = "女".equals(J.s(seed, "gender")) ? "2" : "1";
            mobile = login.matches("\\d{11}") ? login : "";
        }
    }

    private static final class Order {
        final String id, no, user, plan;
        final List<String> entities;
        final double amount;
        final long created;
        final JsonArray items = new JsonArray();
        int status;

        Order(String id, String user, String plan, List<String> entities, double amount, long created) {
            this.id = id;
            this.no = "N" + (100000 + Integer.parseInt(id.substring(1)));
            this.user = user;
            this.plan = plan;
            this.entities = entities;
            this.amount = amount;
            this.created = created;
        }
    }

    /** One sitting of an exam. */
    private static final class Paper {
        final String id, user;
        final JsonObject exam;
        final long begin;
        final Map<String, String> answers = new HashMap<>();
        final Map<String, Integer> marks = new HashMap<>();
        boolean submitted;

        Paper(String id, String user, JsonObject exam, long begin) {
            this.id = id;
            this.user = user;
            this.exam = exam;
            this.begin = begin;
        }
    }

    private final JsonObject seed;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> courses = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, Paper> papers = new LinkedHashMap<>();
    private final Map<String, double[]> examResults = new HashMap<>();   // user|exam -> {attempts, best}
    private final List<String> usedCards = new ArrayList<>();
    private final List<JsonObject> topics = new ArrayList<>();
    private final Map<String, List<JsonObject>> topicComments = new HashMap<>();
    private final Map<String, List<String>> votes = new HashMap<>();   // voted item -> logins
    private final Map<String, List<JsonObject>> weikeComments = new HashMap<>();
    private final Map<String, Integer> plays = new HashMap<>();
    private final Map<String, Integer> uploads = new HashMap<>();   // topic id -> pictures received
    private final Map<String, byte[]> pictures = new HashMap<>();   // v1/data/pic/<topic id>_<n> -> the uploaded file
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> logs = new ArrayList<>();
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
    private final long start = System.currentTimeMillis();

    Legacy(JsonObject seed) {
        this.seed = seed;
        JsonObject legacy = seed.getAsJsonObject("legacy");
        List<String> internal = J.strs(legacy, "internal");
        for (JsonObject c : J.objs(seed, "courses")) courses.put(J.s(c, "id"), c);
        JsonObject terms = legacy.getAsJsonObject("plans");
        for (JsonObject u : J.objs(seed, "users")) {
            User user = new User(u, internal.contains(J.s(u, "userName")), "u" + (users.size() + 1));
            List<String> platforms = J.strs(u, "platforms");
            for (JsonObject p : J.objs(seed, "plans")) {
                if (!platforms.contains(J.s(p, "platform"))) continue;
                Plan plan = new Plan(p);
                JsonObject t = terms.getAsJsonObject(J.s(p, "id"));
                plan.status = J.i(t, "status", 1);
                plan.payMethod = J.i(t, "pay_method", 0);
                plan.assessWay = J.i(t, "assess_way", 0);
                plan.assessValue = J.i(t, "assess_value", 0);
                for (JsonObject c : J.objs(p, "courses")) if ("1".equals(J.s(c, "type"))) plan.chosen.add(J.s(c, "id"));
                user.plans.put(J.s(p, "id"), plan);
            }
            users.put(user.login, user);
        }
        for (JsonObject topic : J.objs(legacy, "topics")) topics.add(topic.deepCopy());
        for (JsonObject c : J.objs(legacy, "weikeComments")) {   // oldest first, as they are posted
            List<JsonObject> list = weikeComments.computeIfAbsent(J.s(c, "weike"), k -> new ArrayList<>());
            list.add(o("id", String.format("c%05d", list.size() + 1), "content", J.s(c, "content"), "timestamp", J.s(c, "timestamp"), "login", J.s(c, "author")));
        }
        routes.put("log/add", this::addLog);
        routes.put("user/sign_in", this::signIn);
        routes.put("user/sign_up", this::signUp);
        routes.put("user/oauth_sign_in", this::oauthSignIn);
        routes.put("user/oauth_sign_up", this::oauthSignUp);
        routes.put("user/update", this::updateUser);
        routes.put("user/change_password", this::changePassword);
        routes.put("user/bind_internal", this::bindInternal);
        routes.put("user/bind_oauth", this::bindOauth);
        routes.put("user/level", this::level);
        routes.put("user/push_id", this::pushId);
        routes.put("app/check_update", q -> s(0, "success", "version", o("latest", legacy.getAsJsonObject("latest"))));
        routes.put("home/modules", this::homeModules);
        routes.put("course/history", this::studyHistory);
        routes.put("message/list", this::messageList);
        routes.put("message/read", this::messageRead);
        routes.put("weike/channels", this::weikeChannels);
        routes.put("weike/list", this::weikeList);
        routes.put("weike/info", this::weikeInfo);
        routes.put("weike/recommend", this::weikeRecommend);
        routes.put("weike/comments", this::weikeComments);
        routes.put("weike/comment", this::commentWeike);
        routes.put("weike/save_progress", this::saveWeikeProgress);
        routes.put("vote/add", this::addVote);
        routes.put("bbs/topics", this::topicList);
        routes.put("bbs/topic", this::topicInfo);
        routes.put("bbs/comment", this::commentTopic);
        routes.put("bbs/follow", q -> follow(q, true));
        routes.put("bbs/unfollow", q -> follow(q, false));
        routes.put("bbs/report", this::report);
        routes.put("bbs/my_topics", this::myTopics);
        routes.put("bbs/my_comments", this::myComments);
        routes.put("bbs/my_follows", this::myFollows);
        routes.put("bbs/add_topic", this::addTopic);
        routes.put("bbs/upload_pic", this::uploadPic);
        routes.put("plan/list", this::planList);
        routes.put("plan/info", this::planInfo);
        routes.put("course/info", this::courseInfo);
        routes.put("course/save_progress", this::saveProgress);
        routes.put("order/create_plan_order", this::createPlanOrder);
        routes.put("order/create_course_order", this::createCourseOrder);
        routes.put("order/card_pay", this::cardPay);
        routes.put("order/offline_pay", this::offlinePay);
        routes.put("order/list", this::orderList);
        routes.put("order/delete", this::deleteOrder);
        routes.put("exam/status", this::examStatus);
        routes.put("exam/paper", this::paperInfo);
        routes.put("exam/answer", this::answer);
        routes.put("exam/submit", this::submit);
    }

    // ---- HTTP ----

    void handle(HttpExchange ex, String path, String origin) throws IOException {
        if (path.startsWith("v1/data/html/") || path.endsWith(".zip")) {
            file(ex, path.substring(path.lastIndexOf('/') + 1));
            return;
        }
        if (path.startsWith("v1/data/pic/")) {
            byte[] picture;
            synchronized (this) { picture = pictures.get(path); }
            ex.sendResponseHeaders(picture == null ? 404 : 200, picture == null ? -1 : picture.length);
            if (picture != null) ex.getResponseBody().write(picture);
            return;
        }
        Map<String, String> q = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), q);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), q);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), q);
        }
        q.put("@origin", origin);
        Function<Map<String, String>, Object> route = routes.get(path.substring(3));
        Object answer;
        synchronized (this) {
            try {
                answer = route == null ? s(1, "接口不存在：" + path) : route.apply(q);
            } catch (RuntimeException e) {
                answer = s(1, "服务异常：" + e);
            }
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
    }

    /** The agreements' and the level help's pages, the help page, and the player's codec archive for a CPU type. */
    private static void file(HttpExchange ex, String name) throws IOException {
        String[] page = name.equals("service.html") ? new String[]{"服务协议", "注册即表示同意按本协议使用学习服务：账号仅限本人使用，发表的内容须真实合法。"}
                : name.equals("transformation.html") ? new String[]{"账号转换协议", "确认昵称后，原账号的学习记录、话题和订单转入当前账号。"}
                : name.equals("dengji.html") ? new String[]{"等级说明", "每次学习和每发表一个话题得 10 点经验，每 100 点升一级（LV1 起）。"}
                : name.equals("help.html") ? new String[]{"帮助", "在“培训”中进入计划，选课后播放章节，在“考试”页参加考试；其他问题请在“意见反馈”中提交。"} : null;
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        if (name.endsWith(".zip")) {
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
                zip.putNextEntry(new java.util.zip.ZipEntry("libvlcjni.so"));
                zip.write(("codec " + name.substring(0, name.length() - 4)).getBytes(StandardCharsets.UTF_8));
            }
            ex.getResponseHeaders().set("Content-Type", "application/zip");
        } else if (page != null) {
            out.write(("<html><head><meta charset=\"utf-8\"><title>" + page[0] + "</title></head><body><h2>" + page[0]
                    + "</h2><p>" + page[1] + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        }
        ex.sendResponseHeaders(out.size() == 0 ? 404 : 200, out.size() == 0 ? -1 : out.size());
        ex.getResponseBody().write(out.toByteArray());
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The fields of a multipart form; a file part gives its name as "@file:name" and its bytes as ISO-8859-1 text. */
    private static void multipart(byte[] body, String boundary, Map<String, String> into) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            if (headers.contains("filename=")) {
                into.put("@file:" + name.group(1), value);
            } else {
                into.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** An "S" answer: status, message and the payload's key/value pairs. */
    private static JsonObject s(int status, String message, Object... kv) {
        JsonObject o = o(kv);
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }

    private User user(Map<String, String> q) {
        User u = users.get(q.getOrDefault("login_name", ""));
        if (u == null) throw new IllegalArgumentException("no such user");
        return u;
    }

    private String url(Map<String, String> q, String u) { return u.matches("^[a-z]+:.*") ? u : q.get("@origin") + u; }

    // ---- logs ----

    private Object addLog(Map<String, String> q) {
        logs.add(o("login_name", q.get("login_name"), "type", q.get("type"), "buss_id", q.get("buss_id"),
                "visit_time", q.get("visit_time")));
        return o("error", 0, "msg", "ok");
    }

    // ---- plans and courses ----

    /** The plans of a training account; others are refused. */
    private Map<String, Plan> trainingPlans(User u) {
        if (!u.internal) throw new IllegalStateException("not a training account");
        return u.plans;
    }

    private int chapterSeconds(JsonObject section) { return J.i(section, "duration", 0); }

    private boolean courseDone(User u, String courseId) {
        for (JsonObject ch : J.objs(courses.get(courseId), "chapters"))
            for (JsonObject sec : J.objs(ch, "sections"))
                if (u.progress.getOrDefault(J.s(sec, "id"), 0) < chapterSeconds(sec)) return false;
        return true;
    }

    private JsonObject planJson(User u, Plan p) {
        double hours = 0;
        for (String c : p.chosen) if (courseDone(u, c)) hours += J.i(courses.get(c), "hour", 0);
        double best = 0;
        for (JsonObject e : J.objs(seed.getAsJsonObject("legacy"), "exams"))
            if (J.s(e, "plan").equals(J.s(p.seed, "id"))) best = Math.max(best, examResults.getOrDefault(u.login + "|" + J.s(e, "id"), new double[2])[1]);
        long now = System.currentTimeMillis();
        return o("id", J.s(p.seed, "id"), "name", J.s(p.seed, "name"), "status", p.status, "pay_method", p.payMethod,
                "start_at", time(now - 30 * DAY), "end_at", time(now + 60 * DAY), "assess_way", p.assessWay,
                "assess_value", p.assessValue, "course_hours", String.valueOf(J.i(p.seed, "requiredHour", 0) + J.i(p.seed, "electiveHour", 0)),
                "get_hours", String.valueOf(hours), "course_scores", "100", "get_scores", String.valueOf(best),
                "image_url", J.s(p.seed, "cover"));
    }

    private Object planList(Map<String, String> q) {
        User u = user(q);
        if (!u.internal) return s(1, "请先绑定培训账号");
        List<JsonObject> list = new ArrayList<>();
        for (Plan p : trainingPlans(u).values()) {
            JsonObject pj = planJson(u, p);
            pj.addProperty("image_url", url(q, J.s(pj, "image_url")));
            list.add(pj);
        }
        return s(0, "success", "list", list);
    }

    private Plan plan(User u, String id) {
        Plan p = trainingPlans(u).get(id);
        if (p == null) throw new IllegalArgumentException("no such plan");
        return p;
    }

    private JsonObject courseJson(Map<String, String> q, User u, Plan p, JsonObject planCourse) {
        JsonObject c = courses.get(J.s(planCourse, "id"));
        int seconds = 0;
        for (JsonObject ch : J.objs(c, "chapters")) for (JsonObject sec : J.objs(ch, "sections")) seconds += chapterSeconds(sec);
        return o("id", J.s(c, "id"), "entity_id", J.s(p.seed, "id") + ":" + J.s(c, "id"), "plan_id", J.s(p.seed, "id"),
                "name", J.s(c, "name"), "desc", J.s(c, "description"), "image_url", url(q, J.s(c, "cover")),
                "image_url_s", url(q, J.s(c, "cover")), "class_hours", J.i(c, "hour", 0),
                "class_fee", Double.parseDouble(J.s(planCourse, "price").isEmpty() ? "0" : J.s(planCourse, "price")),
                "duration", seconds / 60, "is_required", "1".equals(J.s(planCourse, "type")), "has_weike", false,
                "teacher", o("id", J.s(c, "id"), "name", J.s(c, "teacher"), "desc", J.s(c, "teacher"), "image_url", url(q, "img/t_" + J.s(c, "id") + ".png")));
    }

    private Object planInfo(Map<String, String> q) {
        User u = user(q);
        Plan p = plan(u, q.get("plan_id"));
        List<JsonObject> chosen = new ArrayList<>(), open = new ArrayList<>(), exams = new ArrayList<>();
        for (JsonObject pc : J.objs(p.seed, "courses"))
            (p.chosen.contains(J.s(pc, "id")) ? chosen : open).add(courseJson(q, u, p, pc));
        long now = System.currentTimeMillis();
        for (JsonObject e : J.objs(seed.getAsJsonObject("legacy"), "exams")) {
            if (!J.s(e, "plan").equals(J.s(p.seed, "id"))) continue;
            double[] r = examResults.getOrDefault(u.login + "|" + J.s(e, "id"), new double[2]);
            exams.add(o("id", J.s(e, "id"), "name", J.s(e, "name"), "plan_id", J.s(p.seed, "id"), "duration", J.i(e, "duration", 30),
                    "pass_scores", J.i(e, "pass_scores", 60), "begin_at", time(now - DAY), "open_till", time(now + 30 * DAY),
                    "status", examState(u, e), "retest_remains", retestRemains(u, e), "score", r[1]));
        }
        JsonObject plan = planJson(u, p);
        plan.add("courses", J.el(chosen));
        plan.add("unselected", J.el(open));
        plan.add("exams", J.el(exams));
        plan.addProperty("account_balance", Double.parseDouble(J.s(u.seed, "balance")));
        return s(0, "success", "plan", plan);
    }

    private Object courseInfo(Map<String, String> q) {
        User u = user(q);
        String id = q.get("course_id");
        for (Plan p : trainingPlans(u).values()) {
            for (JsonObject pc : J.objs(p.seed, "courses")) {
                if (!J.s(pc, "id").equals(id)) continue;
                JsonObject course = courseJson(q, u, p, pc);
                List<JsonObject> chapters = new ArrayList<>();
                int n = 0;
                for (JsonObject ch : J.objs(courses.get(id), "chapters")) {
                    for (JsonObject sec : J.objs(ch, "sections")) {
                        String sid = J.s(sec, "id");
                        int seconds = chapterSeconds(sec);
                        Integer at = u.progress.get(sid);
                        chapters.add(o("id", sid, "sequence", String.valueOf(++n), "title", J.s(sec, "name"),
                                "duration", String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60),
                                "video", url(q, J.s(sec, "url")), "slides", new JsonArray(),
                                "slides_js", url(q, "ppt/" + sid + "/js/slides.js"), "clicktime_js", url(q, "ppt/" + sid + "/js/clicktime.js"),
                                "study_progress", o("id", sid + "_" + id, "location", String.valueOf(at == null ? 0 : at),
                                        "status", at == null ? "not attempted" : at >= seconds ? "completed" : "incomplete")));
                    }
                }
                course.add("chapters", J.el(chapters));
                return s(0, "success", "course", course);
            }
        }
        return s(1, "课程不存在");
    }

    private Object saveProgress(Map<String, String> q) {
        User u = user(q);
        String chapter = q.get("chapter_id");
        int at = Integer.parseInt(q.getOrDefault("location", "0"));
        u.progress.merge(chapter, at, Math::max);
        return s(0, "success");
    }

    // ---- orders ----

    private Order newOrder(User u, Plan p, List<String> entities, double amount) {
        Order order = new Order("o" + (orders.size() + 1), u.login, J.s(p.seed, "id"), entities, amount, System.currentTimeMillis());
        orders.add(order);
        return order;
    }

    private JsonObject orderJson(Map<String, String> q, Order order) {
        return o("id", order.id, "no", order.no, "status", order.status, "amount", order.amount, "created_at", time(order.created),
                "info", "", "items", order.items,
                "ali_payinfo", "out_trade_no=\"" + order.no + "\"&total_fee=\"" + String.format("%.2f", order.amount) + "\"&subject=\"" + order.plan + "\"");
    }

    private Object createPlanOrder(Map<String, String> q) {
        User u = user(q);
        Plan p = plan(u, q.get("plan_id"));
        Order order = newOrder(u, p, List.of(), Double.parseDouble(J.s(p.seed, "price")));
        order.items.add(o("goods_name", J.s(p.seed, "name"), "image_url", url(q, J.s(p.seed, "cover")), "price", order.amount));
        if (order.amount == 0) paid(u, order);
        return s(0, "success", "order", orderJson(q, order));
    }

    private Object createCourseOrder(Map<String, String> q) {
        User u = user(q);
        Plan p = plan(u, q.get("plan_id"));
        List<String> ids = new ArrayList<>();
        double amount = 0;
        JsonArray items = new JsonArray();
        for (String entity : q.getOrDefault("entity_ids", "").split(",")) {
            String course = entity.substring(entity.indexOf(':') + 1);
            for (JsonObject pc : J.objs(p.seed, "courses")) {
                if (!J.s(pc, "id").equals(course)) continue;
                double price = Double.parseDouble(J.s(pc, "price").isEmpty() ? "0" : J.s(pc, "price"));
                ids.add(course);
                amount += price;
                items.add(o("goods_name", J.s(courses.get(course), "name"), "image_url", url(q, J.s(courses.get(course), "cover")), "price", price));
            }
        }
        if (ids.isEmpty()) return s(1, "请选择课程");
        Order order = newOrder(u, p, ids, amount);
        order.items.addAll(items);
        if (amount == 0) paid(u, order);
        return s(0, "success", "order", orderJson(q, order));
    }

    /** A paid order opens its plan or adds its courses. */
    private void paid(User u, Order order) {
        order.status = 5;
        Plan p = u.plans.get(order.plan);
        if (order.entities.isEmpty()) p.status = 2;
        for (String c : order.entities) if (!p.chosen.contains(c)) p.chosen.add(c);
    }

    private Object cardPay(Map<String, String> q) {
        User u = user(q);
        Plan p = plan(u, q.get("plan_id"));
        for (JsonObject card : J.objs(seed, "activityCards")) {
            if (!J.s(card, "number").equals(q.get("card_no")) || !J.s(card, "password").equals(q.get("card_pass"))) continue;
            if (usedCards.contains(J.s(card, "number"))) return s(1, "激活卡已使用");
            if (!J.s(card, "plan").equals(J.s(p.seed, "id"))) return s(1, "激活卡不适用于该计划");
            usedCards.add(J.s(card, "number"));
            p.status = 2;
            return s(0, "激活成功");
        }
        return s(1, "卡号或密码错误");
    }

    private Object offlinePay(Map<String, String> q) {
        User u = user(q);
        Plan p = plan(u, q.get("plan_id"));
        Order order = newOrder(u, p, List.of(), Double.parseDouble(J.s(p.seed, "price")));
        order.status = 1;
        order.items.add(o("goods_name", J.s(p.seed, "name"), "image_url", url(q, J.s(p.seed, "cover")), "price", order.amount));
        return s(0, "已提交线下支付申请");
    }

    /** Status 0: orders still to pay (new, committed, unpaid); 1: the others. */
    private Object orderList(Map<String, String> q) {
        User u = user(q);
        boolean unpaid = "0".equals(q.get("status"));
        int offset = Integer.parseInt(q.getOrDefault("offset", "0")), size = Integer.parseInt(q.getOrDefault("size", "10"));
        List<JsonObject> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order order = orders.get(i);
            if (order.user.equals(u.login) && (order.status <= 2) == unpaid) list.add(orderJson(q, order));
        }
        return s(0, "success", "list", list.subList(Math.min(offset, list.size()), Math.min(offset + size, list.size())));
    }

    private Object deleteOrder(Map<String, String> q) {
        User u = user(q);
        for (Order order : orders) {
            if (order.id.equals(q.get("order_id")) && order.user.equals(u.login)) {
                if (order.status > 2) return s(1, "已支付的订单不能删除");
                orders.remove(order);
                return s(0, "删除成功");
            }
        }
        return s(1, "订单不存在");
    }

    // ---- exams ----

    private JsonObject exam(String id) {
        for (JsonObject e : J.objs(seed.getAsJsonObject("legacy"), "exams")) if (J.s(e, "id").equals(id)) return e;
        throw new IllegalArgumentException("no such exam");
    }

    private int retestRemains(User u, JsonObject e) {
        double[] r = examResults.getOrDefault(u.login + "|" + J.s(e, "id"), new double[2]);
        return Math.max(0, J.i(e, "sittings", 1) - (int) r[0]);
    }

    /** "2" waiting, "3" passed, "4" failed with no sitting left, "5" failed with sittings left. */
    private String examState(User u, JsonObject e) {
        double[] r = examResults.get(u.login + "|" + J.s(e, "id"));
        if (r == null) return "2";
        if (r[1] >= J.i(e, "pass_scores", 60)) return "3";
        return retestRemains(u, e) > 0 ? "5" : "4";
    }

    private Paper openPaper(User u, JsonObject e) {
        for (Paper p : papers.values()) if (!p.submitted && p.user.equals(u.login) && p.exam == e) return p;
        return null;
    }

    private Object examStatus(Map<String, String> q) {
        User u = user(q);
        JsonObject e = exam(q.get("exam_id"));
        Paper open = openPaper(u, e);
        if (open != null) {
            boolean inTime = System.currentTimeMillis() - open.begin < J.i(e, "duration", 30) * 60_000L;
            return s(0, "success", "action", inTime ? "continue" : "expired", "record_id", open.id);
        }
        String state = examState(u, e);
        return s(0, "success", "action", ("2".equals(state) || "5".equals(state)) ? "yes" : "no");
    }

    private Object paperInfo(Map<String, String> q) {
        User u = user(q);
        JsonObject e = exam(q.get("exam_id"));
        Paper paper = openPaper(u, e);
        if (paper == null) {
            if (!"yes".equals(J.s((JsonObject) examStatus(q), "action"))) return s(1, "暂时不能参加考试");
            paper = new Paper("r" + (papers.size() + 1), u.login, e, System.currentTimeMillis());
            papers.put(paper.id, paper);
        }
        Map<String, List<JsonObject>> lists = new LinkedHashMap<>();
        for (String k : new String[]{"single", "multi", "fill", "judge", "line", "qa"}) lists.put(k, new ArrayList<>());
        JsonObject summary = o("single", o("score", "0"), "multiple", o("score", "0"), "fill", o("score", "0"),
                "judge", o("score", "0"), "line", o("score", "0"), "qa", o("score", "0"));
        int order = 0;
        for (JsonObject qn : J.objs(e, "questions")) {
            String type = J.s(qn, "type");
            JsonArray choices = new JsonArray();
            char code = 'A';
            for (String choice : J.strs(qn, "choices")) choices.add(o("code", String.valueOf(code++), "choice", choice));
            lists.get(type).add(o("id", J.s(qn, "id"), "order", ++order, "question", J.s(qn, "question"),
                    "choices", o("list", choices), "my_answer", paper.answers.getOrDefault(J.s(qn, "id"), ""),
                    "mark", paper.marks.getOrDefault(J.s(qn, "id"), 0)));
            // The app shows each question the score of its type, so the seed gives a type's questions one score.
            summary.getAsJsonObject("single".equals(type) ? "single" : "multi".equals(type) ? "multiple" : type).addProperty("score", J.s(qn, "score"));
        }
        summary.add("total", o("items", order));
        JsonObject p = o("id", paper.id, "show_type", 0, "begin_at", 0, "current_time", (int) (System.currentTimeMillis() - paper.begin),
                "summary", summary);
        for (Map.Entry<String, List<JsonObject>> l : lists.entrySet()) p.add(l.getKey() + "_list", J.el(l.getValue()));
        return s(0, "success", "paper", p);
    }

    private Paper paper(User u, String id) {
        Paper p = papers.get(id);
        if (p == null || !p.user.equals(u.login)) throw new IllegalArgumentException("no such paper");
        return p;
    }

    private Object answer(Map<String, String> q) {
        Paper p = paper(user(q), q.get("paper_id"));
        if (p.submitted) return s(1, "试卷已提交");
        p.answers.put(q.get("question_id"), q.getOrDefault("answer", ""));
        p.marks.put(q.get("question_id"), Integer.parseInt(q.getOrDefault("tag", "0")));
        return s(0, "success");
    }

    private Object submit(Map<String, String> q) {
        User u = user(q);
        Paper p = paper(u, q.get("paper_id"));
        if (p.submitted) return s(1, "试卷已提交");
        p.submitted = true;
        int score = 0;
        for (JsonObject qn : J.objs(p.exam, "questions"))
            if (J.s(qn, "answer").equalsIgnoreCase(p.answers.getOrDefault(J.s(qn, "id"), "").trim())) score += J.i(qn, "score", 0);
        double[] r = examResults.computeIfAbsent(u.login + "|" + J.s(p.exam, "id"), k -> new double[2]);
        r[0]++;
        r[1] = Math.max(r[1], score);
        int pass = J.i(p.exam, "pass_scores", 60);
        return s(0, "success", "result", o("score", score, "pass_score", pass, "sentence", score >= pass ? "恭喜通过" : "未通过",
                "actual_retest", (int) r[0] - 1, "retest_remains", J.i(p.exam, "sittings", 1), "show_type", 0));
    }

    // ---- users ----

    private JsonObject userInfo(User u) {
        JsonObject info = o("id", u.id, "login_name", u.login, "nick_name", u.nick, "avatar_url", "img/avatar_" + u.id + ".png",
                "sex", u.sex, "signature", u.signature, "email", u.email, "mobile", u.mobile,
                "need_update", u.nick.isEmpty(), "is_internal", u.internal);
        User bound = u.boundTo == null ? null : users.get(u.boundTo);
        if (bound != null) info.add("bind_user", o("id", bound.id, "login_name", bound.login, "name", bound.nick));
        return info;
    }

    /** A device's push ids for the user: pushes to the user go to them. */
    final Map<String, String[]> pushIds = new HashMap<>();

    private Object pushId(Map<String, String> q) {
        pushIds.put(user(q).login, new String[]{q.get("push_user_id"), q.get("push_channel_id")});
        return s(0, "success");
    }

    private Object signedIn(User u) { return s(0, "success", "user_info", userInfo(u)); }

    private Object signIn(Map<String, String> q) {
        User u = users.get(q.getOrDefault("login_name", ""));
        if (u == null || !u.password.equalsIgnoreCase(q.getOrDefault("password", ""))) return s(1, "用户名或密码错误");
        return signedIn(u);
    }

    private Object signUp(Map<String, String> q) {
        String email = q.getOrDefault("email", "");
        if (!email.matches("^\\S+@\\S+\\.\\S+$")) return s(1, "邮箱格式不正确");
        if (users.containsKey(email)) return s(1, "该邮箱已注册");
        User u = new User(o("userName", email, "password", q.getOrDefault("password", ""), "name", q.getOrDefault("nick_name", "")),
                false, "u" + (users.size() + 1));
        u.email = email;
        users.put(email, u);
        return signedIn(u);
    }

    private User byThirdId(String thirdId) {
        for (User u : users.values()) if (u.thirdIds.contains(thirdId)) return u;
        return null;
    }

    private Object oauthSignIn(Map<String, String> q) {
        User u = byThirdId(q.getOrDefault("third_type", "") + ":" + q.getOrDefault("third_id", ""));
        return u == null ? s(1, "该账号尚未注册") : signedIn(u);
    }

    private Object oauthSignUp(Map<String, String> q) {
        String login = q.getOrDefault("login_name", "");
        if (login.isEmpty() || users.containsKey(login)) return s(1, "用户名不可用");
        User u = new User(o("userName", login, "password", q.getOrDefault("password", ""), "name", q.getOrDefault("nick_name", "")),
                false, "u" + (users.size() + 1));
        u.thirdIds.add(q.getOrDefault("third_type", "") + ":" + q.getOrDefault("third_id", ""));
        users.put(login, u);
        return signedIn(u);
    }

    /** Changes the fields sent; the profile screen sends "" for the fields it does not edit, and those stay. */
    private Object updateUser(Map<String, String> q) {
        User u = user(q);
        if (!q.getOrDefault("nick_name", "").isEmpty()) u.nick = q.get("nick_name");
        if (!q.getOrDefault("signature", "").isEmpty()) u.signature = q.get("signature");
        if (!q.getOrDefault("sex", "").isEmpty()) u.sex = q.get("sex");
        if (!q.getOrDefault("mobile", "").isEmpty()) u.mobile = q.get("mobile");
        if (!q.getOrDefault("email", "").isEmpty()) u.email = q.get("email");
        return signedIn(u);
    }

    private Object changePassword(Map<String, String> q) {
        User u = user(q);
        if (!u.password.equalsIgnoreCase(q.getOrDefault("old_pass", ""))) return s(1, "原密码错误");
        u.password = q.getOrDefault("new_pass", "").toLowerCase();
        return s(0, "修改成功");
    }

    /** Binds a training account (its login name and password) to the user. */
    private Object bindInternal(Map<String, String> q) {
        User u = user(q);
        User training = users.get(q.getOrDefault("name", ""));
        if (training == null || !training.internal || !training.password.equalsIgnoreCase(q.getOrDefault("password", ""))) {
            return s(1, "培训账号或密码错误");
        }
        u.boundTo = training.login;
        return signedIn(u);
    }

    private Object bindOauth(Map<String, String> q) {
        User u = user(q);
        String third = q.getOrDefault("third_type", "") + ":" + q.getOrDefault("third_id", "");
        if ("true".equals(q.get("bind"))) {
            if (!u.thirdIds.contains(third)) u.thirdIds.add(third);
        } else {
            u.thirdIds.remove(third);
        }
        return signedIn(u);
    }

    /** Level by activity: ten points per logged visit and topic. */
    private Object level(Map<String, String> q) {
        User u = user(q);
        int value = 0;
        for (JsonObject log : logs) if (u.login.equals(J.s(log, "login_name"))) value += 10;
        for (JsonObject topic : topics) if (u.login.equals(J.s(topic, "author"))) value += 10;
        int level = 1 + value / 100;
        return o("error", 0, "msg", "ok", "json", o("FId", u.id, "FLevel", String.valueOf(level), "FLevelName", "LV" + level,
                "FUserId", u.id, "FUserName", u.login, "FValue", String.valueOf(value)));
    }

    // ---- home ----

    private Object homeModules(Map<String, String> q) {
        JsonObject legacy = seed.getAsJsonObject("legacy");
        List<JsonObject> channels = new ArrayList<>();
        for (JsonObject c : J.objs(legacy, "channels"))
            channels.add(o("id", J.s(c, "id"), "name", J.s(c, "name"), "desc", J.s(c, "desc"), "image_url", url(q, J.s(c, "image_url"))));
        List<JsonObject> home = new ArrayList<>(channels);
        home.add(o("id", "train", "name", "培训", "desc", "在这里可以完成你的培训计划", "image_url", url(q, "img/train.png")));
        List<JsonObject> recommend = new ArrayList<>();
        for (JsonObject w : J.objs(legacy, "weike"))
            if (J.b(w, "recommend")) recommend.add(o("id", J.s(w, "id"), "title", J.s(w, "name"), "image_url", url(q, J.s(w, "image_url")), "type", "1"));
        return s(0, "success", "recommend", recommend, "home_area", home, "discovery_area", channels);
    }

    private Object studyHistory(Map<String, String> q) {
        User u = user(q);
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonObject> c : courses.entrySet()) {
            int done = 0, total = 0;
            for (JsonObject ch : J.objs(c.getValue(), "chapters"))
                for (JsonObject sec : J.objs(ch, "sections")) {
                    total += chapterSeconds(sec);
                    done += Math.min(chapterSeconds(sec), u.progress.getOrDefault(J.s(sec, "id"), 0));
                }
            if (done == 0) continue;
            list.add(o("id", c.getKey(), "name", J.s(c.getValue(), "name"), "image_url", url(q, J.s(c.getValue(), "cover")),
                    "image_url_s", url(q, J.s(c.getValue(), "cover")), "class_hours", J.i(c.getValue(), "hour", 0),
                    "study_progress", total == 0 ? 0 : 100.0 * done / total));
        }
        int count = Integer.parseInt(q.getOrDefault("show_count", "10"));
        return s(0, "success", "course_list", list.subList(0, Math.min(count, list.size())));
    }

    private Object messageList(Map<String, String> q) {
        User u = user(q);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : J.objs(seed.getAsJsonObject("legacy"), "messages")) {
            JsonObject copy = m.deepCopy();
            copy.addProperty("have_read", u.read.contains(J.s(m, "id")));
            list.add(copy);
        }
        return s(0, "success", "list", list);
    }

    private Object messageRead(Map<String, String> q) {
        User u = user(q);
        if (!u.read.contains(q.get("message_id"))) u.read.add(q.get("message_id"));
        return s(0, "success");
    }

    // ---- micro-courses ----

    private JsonObject weikeJson(Map<String, String> q, JsonObject w) {
        String id = J.s(w, "id");
        List<String> voters = votes.getOrDefault("4:" + id, List.of());
        return o("id", id, "channel_id", J.s(w, "channel"), "name", J.s(w, "name"), "desc", J.s(w, "desc"), "tag", J.s(w, "tag"),
                "teacher", J.s(w, "teacher"), "duration", J.s(w, "duration"), "image_url", url(q, J.s(w, "image_url")),
                "image_url_s", url(q, J.s(w, "image_url")), "video", url(q, J.s(w, "video")), "timestamp", id,
                "votes", voters.size(), "plays", plays.getOrDefault(id, 0), "has_voted", voters.contains(q.getOrDefault("login_name", "")));
    }

    private Object weikeChannels(Map<String, String> q) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : J.objs(seed.getAsJsonObject("legacy"), "weikeChannels"))
            list.add(o("id", J.s(c, "id"), "name", J.s(c, "name"), "imageUrl", url(q, J.s(c, "imageUrl"))));
        return s(0, "success", "channels", list);
    }

    /** The channel's micro-courses after the given timestamp (all when it is empty). */
    private Object weikeList(Map<String, String> q) {
        String after = q.getOrDefault("timestamp", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : J.objs(seed.getAsJsonObject("legacy"), "weike"))
            if (J.s(w, "channel").equals(q.get("channel_id")) && (after.isEmpty() || J.s(w, "id").compareTo(after) > 0)) list.add(weikeJson(q, w));
        return s(0, "success", "list", list);
    }

    private JsonObject weike(String id) {
        for (JsonObject w : J.objs(seed.getAsJsonObject("legacy"), "weike")) if (J.s(w, "id").equals(id)) return w;
        throw new IllegalArgumentException("no such micro-course");
    }

    private Object weikeInfo(Map<String, String> q) {
        JsonObject w = weike(q.get("course_id"));
        plays.merge(J.s(w, "id"), 1, Integer::sum);
        return s(0, "success", "weike", weikeJson(q, w));
    }

    private Object weikeRecommend(Map<String, String> q) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : J.objs(seed.getAsJsonObject("legacy"), "weike"))
            if (!J.s(w, "id").equals(q.get("course_id"))) list.add(weikeJson(q, w));
        return s(0, "success", "list", list);
    }

    private JsonObject author(Map<String, String> q, String login) {
        User u = users.get(login);
        return o("id", u == null ? login : u.id, "name", u == null ? login : u.nick, "avatar_url", url(q, "img/avatar.png"), "level", "1");
    }

    /** Comments newest first, 20 a page; with a last one's time (what the app sends as last_comment_id), those older than it. */
    private Object weikeComments(Map<String, String> q) {
        List<JsonObject> all = weikeComments.getOrDefault(q.get("course_id"), List.of());
        String last = q.getOrDefault("last_comment_id", "");
        List<JsonObject> list = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && list.size() < 20; i--) {
            JsonObject c = all.get(i);
            if (!last.isEmpty() && J.s(c, "timestamp").compareTo(last) >= 0) continue;
            JsonObject copy = c.deepCopy();
            copy.add("author", author(q, J.s(c, "login")));
            List<String> voters = votes.getOrDefault("3:" + J.s(c, "id"), List.of());
            copy.addProperty("votes", voters.size());
            copy.addProperty("has_voted", voters.contains(q.getOrDefault("login_name", "")));
            list.add(copy);
        }
        return s(0, "success", "list", list);
    }

    private Object commentWeike(Map<String, String> q) {
        user(q);
        weike(q.get("course_id"));
        if (q.getOrDefault("content", "").isBlank()) return s(1, "评论不能为空");
        List<JsonObject> list = weikeComments.computeIfAbsent(q.get("course_id"), k -> new ArrayList<>());
        list.add(o("id", String.format("c%05d", list.size() + 1), "content", q.get("content"), "timestamp", time(System.currentTimeMillis()),
                "login", q.get("login_name")));
        return s(0, "评论成功");
    }

    private Object saveWeikeProgress(Map<String, String> q) {
        user(q);
        weike(q.get("course_id"));
        return s(0, "success");
    }

    /** Likes: type 0 topic, 1 topic comment, 2 reply, 3 micro-course comment, 4 micro-course; once per user. */
    private Object addVote(Map<String, String> q) {
        User u = user(q);
        List<String> voters = votes.computeIfAbsent(q.getOrDefault("type", "") + ":" + q.get("id"), k -> new ArrayList<>());
        if (voters.contains(u.login)) return s(1, "已经赞过了");
        voters.add(u.login);
        return s(0, "success", "votes", voters.size());
    }

    // ---- BBS ----

    private JsonObject topic(String id) {
        for (JsonObject topic : topics) if (J.s(topic, "id").equals(id)) return topic;
        throw new IllegalArgumentException("no such topic");
    }

    private String created(JsonObject topic) {
        return J.s(topic, "created").isEmpty() ? time(start) : J.s(topic, "created");
    }

    private JsonObject topicJson(Map<String, String> q, JsonObject topic) {
        String id = J.s(topic, "id");
        String login = q.getOrDefault("login_name", "");
        List<String> voters = votes.getOrDefault("0:" + id, List.of());
        User reader = users.get(login);
        List<String> images = new ArrayList<>();
        for (String img : J.strs(topic, "images")) images.add(url(q, img));
        return o("id", id, "channel_id", J.s(topic, "channel"), "title", J.s(topic, "title"), "content", J.s(topic, "content"),
                "created_at", created(topic), "timestamp", created(topic),
                "votes", voters.size(), "comments", topicComments.getOrDefault(id, List.of()).size(), "reads", J.i(topic, "reads", 0),
                "has_voted", voters.contains(login), "is_follow", reader != null && reader.follows.contains(id),
                "is_nice", J.b(topic, "nice"), "on_top", J.b(topic, "top"), "author", author(q, J.s(topic, "author")),
                "image_urls", images);
    }

    private Object topicList(Map<String, String> q) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = topics.size() - 1; i >= 0; i--)
            if (J.s(topics.get(i), "channel").equals(q.get("channel_id"))) list.add(topicJson(q, topics.get(i)));
        return s(0, "success", "list", list);
    }

    private Object topicInfo(Map<String, String> q) {
        JsonObject topic = topic(q.get("topic_id"));
        topic.addProperty("reads", J.i(topic, "reads", 0) + 1);
        JsonObject json = topicJson(q, topic);
        StringBuilder html = new StringBuilder("<h2>").append(J.s(topic, "title")).append("</h2><p>").append(J.s(topic, "content")).append("</p>");
        for (String img : J.strs(topic, "images")) html.append("<p><img src=\"").append(url(q, img)).append("\"></p>");
        for (JsonObject c : topicComments.getOrDefault(J.s(topic, "id"), List.of()))
            html.append("<p class=\"comment\">").append(J.s(c, "content")).append("</p>");
        json.addProperty("html", html.toString());
        return s(0, "success", "topic", json);
    }

    private Object commentTopic(Map<String, String> q) {
        User u = user(q);
        JsonObject topic = topic(q.get("topic_id"));
        if (q.getOrDefault("content", "").isBlank()) return s(1, "评论不能为空");
        topicComments.computeIfAbsent(J.s(topic, "id"), k -> new ArrayList<>())
                .add(o("login", u.login, "content", q.get("content"), "timestamp", time(System.currentTimeMillis())));
        return s(0, "评论成功");
    }

    private Object follow(Map<String, String> q, boolean on) {
        User u = user(q);
        String id = J.s(topic(q.get("topic_id")), "id");
        u.follows.remove(id);
        if (on) u.follows.add(id);
        return s(0, "success");
    }

    private Object report(Map<String, String> q) {
        user(q);
        reports.add(o("login_name", q.get("login_name"), "fid", q.get("fid"), "type", q.get("type"), "content", q.get("content")));
        return s(0, "举报成功");
    }

    private Object myTopics(Map<String, String> q) {
        User u = user(q);
        List<JsonObject> list = new ArrayList<>();
        for (int i = topics.size() - 1; i >= 0; i--)
            if (u.login.equals(J.s(topics.get(i), "author"))) list.add(topicJson(q, topics.get(i)));
        return s(0, "success", "list", list);
    }

    private Object myComments(Map<String, String> q) {
        User u = user(q);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject topic : topics)
            for (JsonObject c : topicComments.getOrDefault(J.s(topic, "id"), List.of()))
                if (u.login.equals(J.s(c, "login")))
                    list.add(o("id", J.s(topic, "id"), "topic_id", J.s(topic, "id"), "title", J.s(topic, "title"),
                            "content", J.s(c, "content"), "timestamp", J.s(c, "timestamp")));
        return s(0, "success", "list", list);
    }

    private Object myFollows(Map<String, String> q) {
        User u = user(q);
        List<JsonObject> list = new ArrayList<>();
        for (String id : u.follows) {
            JsonObject topic = topic(id);
            list.add(o("id", id, "topic_id", id, "title", J.s(topic, "title"), "content", J.s(topic, "content"), "timestamp", created(topic)));
        }
        return s(0, "success", "list", list);
    }

    /** A new topic; its pictures must have been uploaded under its id before. */
    private Object addTopic(Map<String, String> q) {
        User u = user(q);
        if (q.getOrDefault("title", "").isBlank() || q.getOrDefault("content", "").isBlank()) return s(1, "标题和内容不能为空");
        String id = q.get("topic_id");
        List<String> images = new ArrayList<>();
        for (int i = 1; i <= uploads.getOrDefault(id, 0); i++) images.add("v1/data/pic/" + id + "_" + i);
        JsonObject topic = o("id", id, "channel", q.get("channel_id"), "author", u.login, "title", q.get("title"),
                "content", q.get("content"), "images", images, "created", time(System.currentTimeMillis()));
        topics.add(topic);
        return s(0, "发布成功");
    }

    private Object uploadPic(Map<String, String> q) {
        user(q);
        if (!q.containsKey("@file:file")) return o("error", 1, "msg", "没有文件");
        String path = "v1/data/pic/" + q.get("topic_id") + "_" + uploads.merge(q.get("topic_id"), 1, Integer::sum);
        pictures.put(path, q.get("@file:file").getBytes(StandardCharsets.ISO_8859_1));
        return o("error", 0, "msg", "ok", "json", o("url", url(q, path)));
    }
}
