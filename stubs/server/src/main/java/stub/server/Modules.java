/*
 * Modules: the second generation's training, exam and question-bank endpoints on the backend
 * stand-in (stub server), reached through RxApi (same protocol, same session token). Paths:
 * exam/<fn> (https://exam.example/). All state lives in memory, built from the seed's "rx" section.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stub.server.J.o;

final class Modules {

    /** One attempt at an exam's paper (type 0) or a practice (type 1): the user's answers and marks, open until submitted. */
    private static final class Paper {
        final String id, examId, login;
        final int type;
        final long beginAt = System.currentTimeMillis() / 1000;
        final Map<String, String> answers = new HashMap<>();
        final Map<String, Integer> marks = new HashMap<>();
        boolean submitted;
        double score;

        Paper(String id, String examId, String login, int type) {
            this.id = id;
            this.examId = examId;
            this.login = login;
            this.type = type;
        }
    }

    private static final String[] TYPES = {"single", "multi", "fill", "judge", "line", "qa"};

    private final JsonObject rx;
    private final Map<String, Paper> papers = new HashMap<>();
    private int paperSeq;

    Modules(JsonObject rx) {
        this.rx = rx;
    }

    /** The answer of a module path, or null when the path is none of these modules'. */
    JsonObject dispatch(String path, JsonObject p, String login) {
        String user = J.s(p, "login_name").isEmpty() ? login : J.s(p, "login_name");
        if (path.startsWith("exam/")) return exam(path.substring(5), p, user);
        return null;
    }

    // ---- exams ----

    private JsonObject exam(String fn, JsonObject p, String user) {
        switch (fn) {
            case "exam_status": {
                JsonObject exam = byId(J.objs(rx, "exams"), J.s(p, "exam_id"));
                if (exam == null) return fail(1, "考试不存在");
                if (!J.s(exam, "end_date").isEmpty() && J.s(exam, "end_date").compareTo(java.time.LocalDate.now().toString()) < 0) {
                    return ok(o("action", "expired", "record_id", "", "reason", "考试已过期"));
                }
                Paper open = openPaper(user, J.s(exam, "id"), 0);
                if (open != null) return ok(o("action", "continue", "record_id", open.id));
                List<Paper> done = submitted(user, J.s(exam, "id"));
                boolean passed = done.stream().anyMatch(x -> x.score >= J.i(exam, "pass_score", 60));
                if (passed || done.size() >= J.i(exam, "max_times", 1)) {
                    return ok(o("action", "no", "reason", passed ? "考试已通过" : "考试次数已用完"));
                }
                return ok(o("action", "yes"));
            }
            case "paper_info": {
                JsonObject exam = byId(J.objs(rx, "exams"), J.s(p, "exam_id"));
                if (exam == null) return fail(1, "考试不存在");
                Paper paper = openPaper(user, J.s(exam, "id"), J.i(p, "type", 0));
                if (paper == null) {
                    paper = new Paper("paper" + (++paperSeq), J.s(exam, "id"), user, J.i(p, "type", 0));
                    papers.put(paper.id, paper);
                }
                return ok(o("paper", paperJson(exam, paper)));
            }
            case "answer_question": {
                Paper paper = papers.get(J.s(p, "paper_id"));
                if (paper == null || !paper.login.equals(user)) return fail(1, "答卷不存在");
                if (paper.submitted) return fail(2, "答卷已提交");
                paper.answers.put(J.s(p, "question_id"), J.s(p, "answer"));
                paper.marks.put(J.s(p, "question_id"), J.i(p, "mark", 1));
                return ok(new JsonObject());
            }
            case "submit_paper": {
                Paper paper = papers.get(J.s(p, "paper_id"));
                if (paper == null || !paper.login.equals(user)) return fail(1, "答卷不存在");
                if (paper.submitted) return ok(o("result", "no", "message", "答卷已提交"));
                JsonObject exam = byId(J.objs(rx, "exams"), paper.examId);
                paper.score = score(exam, paper.answers);
                paper.submitted = true;
                boolean pass = paper.score >= J.i(exam, "pass_score", 60);
                JsonObject answer = ok(o("result", "yes"));
                answer.addProperty("message", "得分 " + fmt(paper.score) + " 分，" + (pass ? "已通过" : "未通过"));
                return answer;
            }
            default:
                return fail(10000, "接口不存在：exam/" + fn);
        }
    }

    /** The points of the objective questions answered right; Q&A questions are marked by hand. */
    static double score(JsonObject exam, Map<String, String> answers) {
        double total = 0;
        for (JsonObject q : J.objs(exam, "questions")) {
            if (correct(J.s(q, "type"), J.s(q, "answer"), answers.getOrDefault(J.s(q, "id"), ""))) {
                total += Double.parseDouble(J.s(q, "score").isEmpty() ? "0" : J.s(q, "score"));
            }
        }
        return total;
    }

    /**
     * Multiple choice: the same codes in any order; line pairs: the codes slot by slot, blanks
     * ignored; single, true/false and fill-in: the same text; Q&A: never automatically.
     */
    static boolean correct(String type, String right, String given) {
        switch (type) {
            case "qa":
                return false;
            case "multi":
                return !given.isEmpty() && sorted(right).equals(sorted(given));
            case "line":
                return !given.isEmpty() && right.replace(" ", "").equals(given.replace(" ", ""));
            default:
                return !given.isEmpty() && right.trim().equalsIgnoreCase(given.trim());
        }
    }

    private static String sorted(String codes) {
        char[] c = codes.replaceAll("[^A-Za-z0-9]", "").toUpperCase().toCharArray();
        java.util.Arrays.sort(c);
        return new String(c);
    }

    private JsonObject paperJson(JsonObject exam, Paper paper) {
        JsonObject out = o("id", paper.id, "begin_at", paper.beginAt, "current_time", System.currentTimeMillis() / 1000, "show_type", 0);
        JsonObject summary = new JsonObject();
        int items = 0;
        double points = 0;
        for (String type : TYPES) {
            JsonArray list = new JsonArray();
            double typePoints = 0;
            for (JsonObject q : J.objs(exam, "questions")) {
                if (!J.s(q, "type").equals(type)) continue;
                JsonObject item = o("id", J.s(q, "id"), "order", J.i(q, "order", 0), "question", J.s(q, "question"),
                        "my_answer", paper.answers.getOrDefault(J.s(q, "id"), ""), "mark", paper.marks.getOrDefault(J.s(q, "id"), 0));
                if (q.has("choices")) item.add("choices", o("sort", "", "list", q.get("choices")));
                list.add(item);
                typePoints += Double.parseDouble(J.s(q, "score").isEmpty() ? "0" : J.s(q, "score"));
            }
            out.add(type + "_list", list);
            summary.add(type.equals("multi") ? "multiple" : type, o("items", list.size(), "score", typePoints));
            items += list.size();
            points += typePoints;
        }
        summary.add("total", o("items", items, "score", points));
        out.add("summary", summary);
        return out;
    }

    private Paper openPaper(String user, String examId, int type) {
        for (Paper x : papers.values()) if (x.login.equals(user) && x.examId.equals(examId) && x.type == type && !x.submitted) return x;
        return null;
    }

    /** The exam's submitted sittings (practices are not sittings). */
    private List<Paper> submitted(String user, String examId) {
        List<Paper> out = new ArrayList<>();
        for (Paper x : papers.values()) if (x.login.equals(user) && x.examId.equals(examId) && x.type == 0 && x.submitted) out.add(x);
        return out;
    }

    /** A plan's exams as its plan_info lists them, with the user's sittings: best score (0 before the first), sittings left, passed, and why one that is not passed can't be sat (the tab's 不合格原因). */
    List<JsonObject> planExams(String planId, String user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject exam : J.objs(rx, "exams")) {
            if (!J.s(exam, "plan").equals(planId)) continue;
            List<Paper> done = submitted(user, J.s(exam, "id"));
            double best = done.stream().mapToDouble(x -> x.score).max().orElse(-1);
            JsonObject status = exam("exam_status", o("exam_id", J.s(exam, "id")), user);
            int action = List.of("yes", "continue").indexOf(J.s(status, "action"));   // 0 may start, 1 open paper, 2 no more
            out.add(o("id", J.s(exam, "id"), "name", J.s(exam, "name"), "user_name", user, "plan_id", planId, "duration", J.i(exam, "duration", 0),
                    "pass_scores", J.i(exam, "pass_score", 60), "open_till", J.s(exam, "end_date"), "score", fmt(Math.max(best, 0)),
                    "reason", status.has("reason") && best < J.i(exam, "pass_score", 60) ? J.s(status, "reason") : null, "status", action < 0 ? 2 : action,
                    "retest_remains", Math.max(0, J.i(exam, "max_times", 1) - done.size()), "pass_status", best >= J.i(exam, "pass_score", 60) ? 1 : 0,
                    "exercise", J.b(exam, "exercise")));
        }
        return out;
    }

    // ---- helpers ----

    static JsonObject byId(List<JsonObject> list, String id) {
        for (JsonObject x : list) if (J.s(x, "id").equals(id)) return x;
        return null;
    }

    private static String fmt(double d) {
        return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    /** Success: the payload's members beside status and message. */
    static JsonObject ok(JsonObject payload) {
        JsonObject o = o("status", 0, "message", "success");
        payload.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    static JsonObject fail(int status, String message) {
        return o("status", status, "message", message);
    }
}
