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

        User(JsonObject seed, boolean internal) {
            this.seed = seed;
            this.login = J.s(seed, "userName");
            this.internal = internal;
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
            User user = new User(u, internal.contains(J.s(u, "userName")));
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
        routes.put("log/add", this::addLog);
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
        Map<String, String> q = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), q);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), q);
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

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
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
                                "study_progress", at == null ? null : o("id", u.login + ":" + sid, "location", String.valueOf(at),
                                        "status", at >= seconds ? "completed" : "incomplete")));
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
        return Math.max(0, J.i(e, "retest", 1) + 1 - (int) r[0]);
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
                    "choices", o("list", choices)));
            summary.getAsJsonObject("single".equals(type) ? "single" : "multi".equals(type) ? "multiple" : type).addProperty("score", J.s(qn, "score"));
        }
        summary.add("total", o("items", order));
        JsonObject p = o("id", paper.id, "show_type", 1, "begin_at", 0, "current_time", (int) (System.currentTimeMillis() - paper.begin),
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
                "actual_retest", (int) r[0] - 1, "retest_remains", retestRemains(u, p.exam), "show_type", 1));
    }
}
