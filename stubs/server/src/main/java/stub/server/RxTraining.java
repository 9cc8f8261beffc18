/*
 * RxTraining: the second generation's training plans on the backend stand-in (stub server), reached
 * through RxApi under api/training/: the plans of the user's current platform, a plan's courses (required
 * ones and the chosen electives) and the electives still to choose with their categories, a course's
 * chapters (the seed course's sections) with the user's progress, the play check, the progress
 * upload, the recent-learning list (portal/study_history) and the plan's satisfaction evaluation (questions from the plan's terms; answers kept). A plan is activated once its order is paid (RxOrder); an elective is chosen once the user
 * owns it. Progress is kept in memory: a chapter is completed when the location reaches its duration.
 * A plan's live courses (seed "live" of the plan, required ones): their sessions, the room link of a session
 * not yet over, and the recordings of one that is, whose watched seconds count as the session's progress.
 * The plan's exams (Modules) are listed with the user's sittings.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.server.J.o;
import static stub.server.RxApi.fail;
import static stub.server.RxApi.ok;
import static stub.server.RxApi.page;

final class RxTraining implements RxApi.Group {

    private final JsonObject seed;
    private final RxUser users;
    private final RxCourse catalogue;
    private final RxOrder orders;
    private final Modules exams;
    /** user|plan|chapter -> seconds reached. */
    private final Map<String, Integer> progress = new HashMap<>();
    /** user|course -> [plan, time] of the last progress saved, oldest first (the recent-learning list). */
    private final Map<String, String[]> recent = new LinkedHashMap<>();
    /** user|plan -> the answers of the plan's evaluation, question by question. */
    private final Map<String, List<String>> evaluations = new HashMap<>();

    RxTraining(JsonObject seed, RxUser users, RxCourse catalogue, RxOrder orders, Modules exams) {
        this.seed = seed;
        this.exams = exams;
        this.users = users;
        this.catalogue = catalogue;
        this.orders = orders;
    }

    @Override
    public JsonObject answer(RxApi.Req r) {
        if (r.path().equals("portal/study_history")) return history(r);
        if (!r.path().startsWith("api/training/")) return null;
        String path = r.path().substring("api/training/".length());
        if (!List.of("plan_list", "plan_info", "unselected_courses", "course_categories", "course_info", "course/play_status", "save_progress", "evaluation_info", "save_evaluation",
                "liveCourseInfo", "getStudentLiveUrl", "getStudentLiveRecordInfo", "saveLiveRecordProgress").contains(path)) return null;
        RxUser.U u = users.find(r.user());
        if (u == null) return fail(1, "请先登录");
        if (path.equals("plan_list")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject plan : J.objs(seed, "plans")) if (u.active.equals(J.s(plan, "platform"))) list.add(planItem(u, plan, r));
            return ok("list", list);
        }
        JsonObject plan = Modules.byId(J.objs(seed, "plans"), r.s("plan_id").isEmpty() ? r.s("trainplanId") : r.s("plan_id"));
        if (plan == null || !u.platforms.contains(J.s(plan, "platform"))) return fail(1, "培训计划不存在");
        boolean active = orders.paidPlan(u.login, J.s(plan, "id"));
        switch (path) {
            case "plan_info": {
                JsonObject info = info(u, plan, r);
                info.add("courses", J.el(courses(u, plan, true, r)));
                info.add("list", J.el(courses(u, plan, false, r)));
                if (!exams.planExams(J.s(plan, "id"), u.login).isEmpty()) info.add("exams", J.el(exams.planExams(J.s(plan, "id"), u.login)));
                return ok("data", info);
            }
            case "unselected_courses": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : courses(u, plan, false, r)) {
                    if (!r.s("category_id").isEmpty() && !J.s(catalogue.courses.get(J.s(c, "id")), "category").equals(r.s("category_id"))) continue;
                    list.add(c);
                }
                if (r.s("fee_sort").equals("ascend") || r.s("fee_sort").equals("descend")) list.sort((a, b) -> Double.compare(a.get("class_fee").getAsDouble(), b.get("class_fee").getAsDouble()) * (r.s("fee_sort").equals("ascend") ? 1 : -1));
                if (r.s("hour_sort").equals("ascend") || r.s("hour_sort").equals("descend")) list.sort((a, b) -> Double.compare(a.get("class_hours").getAsDouble(), b.get("class_hours").getAsDouble()) * (r.s("hour_sort").equals("ascend") ? 1 : -1));
                JsonObject info = info(u, plan, r);
                info.add("list", J.el(page(list, r)));
                return ok("data", info);
            }
            case "course_categories": {
                Map<String, JsonObject> categories = new LinkedHashMap<>();
                for (JsonObject c : courses(u, plan, false, r)) {
                    String id = J.s(catalogue.courses.get(J.s(c, "id")), "category");
                    JsonObject cat = category(J.objs(seed, "categories"), id);
                    if (cat != null) categories.put(id, o("id", id, "name", J.s(cat, "name")));
                }
                return ok("categories", new ArrayList<>(categories.values()));
            }
            case "course_info": {
                JsonObject c = catalogue.courses.get(r.s("course_id"));
                if (c == null || !inPlan(plan, r.s("course_id"))) return fail(1, "课程不存在");
                JsonArray chapters = new JsonArray();
                int total = 0, n = 0;
                for (JsonObject s : sections(c)) {
                    int at = progress.getOrDefault(key(u, plan, J.s(s, "id")), 0), duration = J.i(s, "duration", 0);
                    total += duration;
                    chapters.add(o("id", J.s(s, "id"), "sequence", String.valueOf(++n), "title", J.s(s, "name"), "duration", minutes(duration),
                            "video", r.origin() + J.s(s, "url"), "study_progress", o("id", J.s(s, "id"), "status", status(at, duration), "location", at)));
                }
                return ok("data", o("id", J.s(c, "id"), "name", J.s(c, "name"), "duration", minutes(total), "image_url", r.origin() + J.s(c, "cover"),
                        "desc", J.s(c, "description"), "entity_id", J.s(c, "id"), "teacher", o("id", J.s(c, "teacher"), "name", J.s(c, "teacher")), "chapters", chapters));
            }
            case "course/play_status":
                return active ? ok() : fail(1, "请先激活培训计划");
            case "save_progress": {
                if (!active) return fail(1, "请先激活培训计划");
                JsonObject c = catalogue.courses.get(r.s("course_id"));
                if (c == null || !inPlan(plan, r.s("course_id"))) return fail(1, "课程不存在");
                for (JsonObject s : sections(c)) {
                    if (!J.s(s, "id").equals(r.s("chapter_id"))) continue;
                    int at = Math.min(J.i(r.p(), "study_location", 0), J.i(s, "duration", 0));
                    progress.merge(key(u, plan, J.s(s, "id")), at, Math::max);
                    recent.remove(u.login + "|" + J.s(c, "id"));
                    recent.put(u.login + "|" + J.s(c, "id"), new String[]{J.s(plan, "id"), RxSocial.now()});
                    return ok();
                }
                return fail(1, "章节不存在");
            }
            case "evaluation_info": {
                JsonObject evaluation = terms(plan).getAsJsonObject("evaluation");
                if (evaluation == null) return fail(1, "该培训计划没有评价");
                List<String> saved = evaluations.getOrDefault(u.login + "|" + J.s(plan, "id"), List.of());
                JsonArray categories = new JsonArray();
                int n = 0;
                for (JsonObject c : J.objs(evaluation, "categories")) {
                    JsonArray questions = new JsonArray();
                    for (JsonObject q : J.objs(c, "questions")) {
                        JsonArray options = new JsonArray();
                        List<String> texts = J.strs(q, "options");
                        for (int i = 0; i < texts.size(); i++) options.add(o("code", String.valueOf((char) ('A' + i)), "content", texts.get(i)));
                        questions.add(o("content", J.s(q, "content"), "options", options, "preResult", n < saved.size() ? saved.get(n) : ""));
                        n++;
                    }
                    categories.add(o("name", J.s(c, "name"), "list", questions));
                }
                return ok("data", o("list", categories, "planName", J.s(plan, "name"), "evaluationName", J.s(evaluation, "name")));
            }
            case "save_evaluation": {
                if (terms(plan).getAsJsonObject("evaluation") == null) return fail(1, "该培训计划没有评价");
                List<String> results = new ArrayList<>();
                for (var c : com.google.gson.JsonParser.parseString(r.s("evaluations")).getAsJsonArray()) {
                    for (JsonObject q : J.objs(c.getAsJsonObject(), "list")) {
                        if (J.s(q, "result").isEmpty()) return fail(1, "请完成所有问题");
                        results.add(J.s(q, "result"));
                    }
                }
                evaluations.put(u.login + "|" + J.s(plan, "id"), results);
                return ok();
            }
            case "liveCourseInfo": {
                JsonObject live = Modules.byId(J.objs(plan, "live"), r.s("courseId"));
                if (live == null) return fail(1, "直播课程不存在");
                JsonArray chapters = new JsonArray();
                for (JsonObject ch : J.objs(live, "chapters")) {
                    JsonArray sections = new JsonArray();
                    for (JsonObject s : J.objs(ch, "sections")) {
                        int at = progress.getOrDefault(key(u, plan, J.s(s, "id")), 0), length = J.i(s, "duration", 0);
                        sections.add(o("id", J.s(s, "id"), "chapterId", J.s(ch, "id"), "courseId", J.s(live, "id"), "name", J.s(s, "name"),
                                "startTime", J.s(s, "startTime"), "endTime", J.s(s, "endTime"), "teacher", J.s(live, "teacher"),
                                "ifCanViewRecord", over(s) && !J.objs(s, "records").isEmpty(), "recordIds", J.objs(s, "records").stream().map(x -> J.s(x, "id")).toList(),
                                "onlineTime", minutes(at), "onlineProgress", (length == 0 ? 0 : Math.min(100, at * 100 / length)) + "%", "studyStatus", status(at, length)));
                    }
                    chapters.add(o("id", J.s(ch, "id"), "courseId", J.s(live, "id"), "name", J.s(ch, "name"), "sections", sections));
                }
                return ok("data", o("id", J.s(live, "id"), "name", J.s(live, "name"), "logo", r.origin() + J.s(live, "logo"),
                        "introduction", J.s(live, "introduction"), "recommendHour", J.s(live, "hour"), "progress", live(u, plan, live), "chapters", chapters));
            }
            case "getStudentLiveUrl":
            case "getStudentLiveRecordInfo":
            case "saveLiveRecordProgress": {
                if (!active) return fail(1, "请先激活培训计划");
                JsonObject section = null;
                for (JsonObject ch : J.objs(Modules.byId(J.objs(plan, "live"), r.s("courseId")), "chapters")) {
                    if (section == null) section = Modules.byId(J.objs(ch, "sections"), r.s("sectionId"));
                }
                if (section == null) return fail(1, "直播不存在");
                if (path.equals("getStudentLiveUrl")) {
                    return over(section) ? fail(1, "直播已结束") : ok("data", r.origin() + "h5/live/" + J.s(section, "id") + "?login_name=" + u.login);
                }
                JsonObject record = Modules.byId(J.objs(section, "records"), r.s("recordId"));
                if (record == null) return fail(1, "回放不存在");
                if (path.equals("getStudentLiveRecordInfo")) {
                    return ok("data", o("recordUrl", r.origin() + J.s(record, "url"), "location", String.valueOf(progress.getOrDefault(key(u, plan, J.s(section, "id")), 0))));
                }
                progress.merge(key(u, plan, J.s(section, "id")), Math.min(J.i(r.p(), "learnDuration", 0), J.i(section, "duration", 0)), Math::max);
                return ok();
            }
            default:
                return null;
        }
    }

    /** Whether a live session has ended ("yyyy-MM-dd HH:mm:ss" compares as text). */
    private static boolean over(JsonObject section) {
        return J.s(section, "endTime").compareTo(java.time.LocalDateTime.now().toString().replace('T', ' ')) < 0;
    }

    /** Percent of a live course's session seconds watched, 0 to 100. */
    private double live(RxUser.U u, JsonObject plan, JsonObject live) {
        int total = 0, reached = 0;
        for (JsonObject ch : J.objs(live, "chapters")) {
            for (JsonObject s : J.objs(ch, "sections")) {
                total += J.i(s, "duration", 0);
                reached += progress.getOrDefault(key(u, plan, J.s(s, "id")), 0);
            }
        }
        return total == 0 ? 0 : Math.round(reached * 1000.0 / total) / 10.0;
    }

    private JsonObject planItem(RxUser.U u, JsonObject plan, RxApi.Req r) {
        double earned = earned(u, plan, r), assess = assess(plan);
        return o("id", J.s(plan, "id"), "name", J.s(plan, "name"), "image_url", r.origin() + J.s(plan, "cover"), "end_at", J.s(plan, "endTime"),
                "status", orders.paidPlan(u.login, J.s(plan, "id")) ? 1 : 0, "assess_value", fmt(assess),
                "plan_finish_progress", assess <= 0 ? "100%" : Math.min(100, Math.round(earned * 100 / assess)) + "%",
                "assess_status", earned >= assess ? "1" : "0");
    }

    /** The plan's terms: activation, pay methods (0 Alipay, 1 activation card, 2 both), hours to reach. */
    private JsonObject info(RxUser.U u, JsonObject plan, RxApi.Req r) {
        JsonObject terms = terms(plan), evaluation = terms.getAsJsonObject("evaluation");
        boolean active = orders.paidPlan(u.login, J.s(plan, "id"));
        JsonObject info = o("id", J.s(plan, "id"), "assessValue", assess(plan), "tips", J.s(plan, "description"),
                "select_tips", "选修课程需要选课后学习", "pay_method", J.s(terms, "pay_method"), "show_price", true,
                "unselect_tips", "请选择要学习的选修课程", "status", active ? 1 : 0, "showEvaluate", active && evaluation != null);
        if (active && evaluation != null) {
            info.add("evaluationConfig", o("buttonText", J.s(evaluation, "button"), "dialogTitle", J.s(evaluation, "dialogTitle"), "dialogMessage", J.s(evaluation, "dialogMessage")));
        }
        return info;
    }

    /** The plan courses the user studied last, newest first, at most show_count of them. */
    private JsonObject history(RxApi.Req r) {
        RxUser.U u = users.find(r.user());
        if (u == null) return fail(1, "请先登录");
        List<JsonObject> list = new ArrayList<>();
        recent.forEach((key, last) -> {
            if (!key.startsWith(u.login + "|")) return;
            JsonObject c = catalogue.courses.get(key.substring(u.login.length() + 1));
            list.add(0, o("id", J.s(c, "id"), "name", J.s(c, "name"), "image_url", r.origin() + J.s(c, "cover"), "image_url_s", r.origin() + J.s(c, "cover"),
                    "class_hours", J.money(J.s(c, "hour")).doubleValue(), "study_progress", studied(u, Modules.byId(J.objs(seed, "plans"), last[0]), c), "update_time", last[1]));
        });
        return ok("course_list", list.subList(0, Math.min(list.size(), J.i(r.p(), "show_count", 20))));
    }

    /** The chosen courses (required ones and owned electives), or the electives still to choose. */
    private List<JsonObject> courses(RxUser.U u, JsonObject plan, boolean chosen, RxApi.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject pc : J.objs(plan, "courses")) {
            JsonObject c = catalogue.courses.get(J.s(pc, "id"));
            if (c == null) continue;
            boolean required = J.s(pc, "type").equals("1");
            if ((required || orders.owns(u.login, J.s(c, "id"))) != chosen) continue;
            out.add(o("id", J.s(c, "id"), "name", J.s(c, "name"), "user_name", J.s(c, "teacher"), "image_url_s", r.origin() + J.s(c, "cover"),
                    "class_hours", J.money(J.s(c, "hour")).doubleValue(), "is_required", required, "if_live", false,
                    "study_progress", studied(u, plan, c), "class_fee", J.money(J.s(pc, "price")).doubleValue()));
        }
        if (chosen) for (JsonObject live : J.objs(plan, "live")) {
            out.add(o("id", J.s(live, "id"), "name", J.s(live, "name"), "user_name", J.s(live, "teacher"), "image_url_s", r.origin() + J.s(live, "logo"),
                    "class_hours", J.money(J.s(live, "hour")).doubleValue(), "is_required", true, "if_live", true, "study_progress", live(u, plan, live), "class_fee", 0.0));
        }
        return out;
    }

    /** Percent of the course's seconds reached, 0 to 100. */
    private double studied(RxUser.U u, JsonObject plan, JsonObject c) {
        int total = 0, reached = 0;
        for (JsonObject s : sections(c)) {
            total += J.i(s, "duration", 0);
            reached += progress.getOrDefault(key(u, plan, J.s(s, "id")), 0);
        }
        return total == 0 ? 0 : Math.round(reached * 1000.0 / total) / 10.0;
    }

    /** Hours of the chosen courses that are completed. */
    private double earned(RxUser.U u, JsonObject plan, RxApi.Req r) {
        double hours = 0;
        for (JsonObject c : courses(u, plan, true, r)) if (c.get("study_progress").getAsDouble() >= 100) hours += c.get("class_hours").getAsDouble();
        return hours;
    }

    private double assess(JsonObject plan) {
        JsonObject terms = terms(plan);
        return terms.has("assess_value") ? terms.get("assess_value").getAsDouble()
                : J.money(J.s(plan, "requiredHour")).add(J.money(J.s(plan, "electiveHour"))).doubleValue();
    }

    private JsonObject terms(JsonObject plan) {
        JsonObject all = seed.getAsJsonObject("legacy").getAsJsonObject("plans");
        return all.has(J.s(plan, "id")) ? all.getAsJsonObject(J.s(plan, "id")) : o("pay_method", "0");
    }

    private static boolean inPlan(JsonObject plan, String courseId) {
        return Modules.byId(J.objs(plan, "courses"), courseId) != null;
    }

    private static List<JsonObject> sections(JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ch : J.objs(c, "chapters")) out.addAll(J.objs(ch, "sections"));
        return out;
    }

    private static JsonObject category(List<JsonObject> tree, String id) {
        for (JsonObject x : tree) {
            if (J.s(x, "id").equals(id)) return x;
            JsonObject hit = category(J.objs(x, "children"), id);
            if (hit != null) return hit;
        }
        return null;
    }

    private static String key(RxUser.U u, JsonObject plan, String chapter) { return u.login + "|" + J.s(plan, "id") + "|" + chapter; }

    private static String status(int at, int duration) { return at <= 0 ? "not attempted" : at >= duration ? "completed" : "incomplete"; }

    private static String minutes(int seconds) { return (seconds + 59) / 60 + "分钟"; }

    private static String fmt(double d) { return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d); }
}
