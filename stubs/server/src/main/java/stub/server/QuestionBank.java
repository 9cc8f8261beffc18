/*
 * QuestionBank: the second generation's question-bank endpoints on the backend stand-in (stub
 * server), reached through RxApi (same protocol, same session token) under
 * rx/api/questionBank/<fn> (https://api.example/questionBank/). Subjects, chapters, questions and
 * exam papers come from the seed's "questionBank" section; answers, wrong lists, favourites,
 * search history, exam records, feedback and study time live in memory per user. The server marks
 * every answer itself (multiple choice: the same codes in any order; subjective answers are scored
 * by the user when the paper is submitted).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.server.J.o;

final class QuestionBank {

    private static final Map<JsonObject, QuestionBank> INSTANCES = new IdentityHashMap<>();

    /** The question bank of one server (one seed). */
    static synchronized QuestionBank of(JsonObject seed) {
        return INSTANCES.computeIfAbsent(seed, s -> new QuestionBank(s.has("questionBank") ? s.getAsJsonObject("questionBank") : new JsonObject()));
    }

    /** A user's last answer to a question. */
    private static final class Answer {
        String text = "";
        boolean right;
    }

    /** One attempt at an exam paper. */
    private static final class Record {
        final String id, paperId, user;
        final long begin = System.currentTimeMillis();
        long end;
        final Map<String, String> answers = new HashMap<>();
        final Map<String, Double> subjectiveScores = new HashMap<>();
        String status = "unanswered";
        double score;

        Record(String id, String paperId, String user) {
            this.id = id;
            this.paperId = paperId;
            this.user = user;
        }
    }

    /** Everything the bank keeps about one user. */
    private static final class User {
        String subjectId = "";
        final List<String> history = new ArrayList<>();
        final Map<String, Answer> answers = new HashMap<>();
        /** Wrong questions and the day each was last answered wrong. */
        final Map<String, LocalDate> wrong = new LinkedHashMap<>();
        final Set<String> favors = new LinkedHashSet<>();
        /** Where the user stopped in a section (by section and question type). */
        final Map<String, Integer> lastIndex = new HashMap<>();
        final Set<LocalDate> days = new HashSet<>();
        long seconds, resumedAt;
    }

    private final JsonObject bank;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Record> records = new LinkedHashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    /** Answers and right answers per question, over all users. */
    private final Map<String, int[]> statistic = new HashMap<>();
    private int recordSeq;

    private QuestionBank(JsonObject bank) {
        this.bank = bank;
    }

    synchronized JsonObject handle(String fn, JsonObject p, String login, String origin) {
        // the signed-in user of the session; the userId field only where the session has none
        String userId = !login.isEmpty() ? login : J.s(p, "userId");
        User u = users.computeIfAbsent(userId, k -> new User());
        String subjectId = J.s(p, "subjectId");
        switch (fn) {
            case "categories":
                return data(bank.get("categories"));
            case "subjectList": {
                JsonArray list = new JsonArray();
                for (JsonObject s : J.objs(bank, "subjects")) {
                    if (J.s(s, "categoryId").equals(J.s(p, "categoryId"))) list.add(o("id", J.s(s, "id"), "name", J.s(s, "name")));
                }
                return data(list);
            }
            case "subjectInfo":
                return subjectInfo(u, subjectId, type(p, "type"));
            case "userSubject": {
                JsonObject s = Modules.byId(J.objs(bank, "subjects"), u.subjectId);
                if (s == null) return data(o("id", "", "name", "", "categoryId", "", "brotherList", new JsonArray()));
                JsonArray brothers = new JsonArray();
                for (JsonObject b : J.objs(bank, "subjects")) {
                    if (J.s(b, "categoryId").equals(J.s(s, "categoryId"))) brothers.add(o("id", J.s(b, "id"), "name", J.s(b, "name")));
                }
                return data(o("id", J.s(s, "id"), "name", J.s(s, "name"), "categoryId", J.s(s, "categoryId"), "brotherList", brothers));
            }
            case "saveUserSubject":
                if (Modules.byId(J.objs(bank, "subjects"), subjectId) == null) return Modules.fail(1, "科目不存在");
                u.subjectId = subjectId;
                return Modules.ok(new JsonObject());
            case "searchHistory":
                return data(o("historyList", J.el(u.history), "hotList", bank.has("hotWords") ? bank.get("hotWords") : new JsonArray()));
            case "clearSearchHistory":
                u.history.clear();
                return Modules.ok(new JsonObject());
            case "search":
                return search(u, J.s(p, "word"));
            case "feedbackType":
                return data(bank.has("feedbackTypes") ? bank.get("feedbackTypes") : new JsonArray());
            case "feedback":
                if (J.s(p, "content").isEmpty()) return Modules.fail(1, "请填写反馈内容");
                if (J.s(p, "type").isEmpty()) return Modules.fail(1, "请选择反馈类型");
                feedback.add(o("userId", userId, "subjectId", subjectId, "questionId", J.s(p, "questionId"), "type", J.s(p, "type"), "content", J.s(p, "content")));
                return Modules.ok(new JsonObject());
            case "paperInfo":
                return paperInfo(u, userId, p);
            case "answer":
                return answer(u, p);
            case "submitPaper":
                return submit(u, userId, p);
            case "favor":
                if (question(J.s(p, "questionId")) == null) return Modules.fail(1, "试题不存在");
                u.favors.add(J.s(p, "questionId"));
                return Modules.ok(new JsonObject());
            case "unfavor":
                u.favors.remove(J.s(p, "questionId"));
                return Modules.ok(new JsonObject());
            case "onResume":
                u.resumedAt = System.currentTimeMillis();
                u.days.add(LocalDate.now());
                return Modules.ok(new JsonObject());
            case "onPause":
                if (u.resumedAt > 0) u.seconds += (System.currentTimeMillis() - u.resumedAt) / 1000;
                u.resumedAt = 0;
                return Modules.ok(new JsonObject());
            case "examList":
                return examList(userId, subjectId, J.s(p, "type"), p);
            case "examHistory":
                return examHistory(userId, subjectId, J.s(p, "type"), p);
            case "deleteExamHistory": {
                JsonArray ids = J.s(p, "ids").startsWith("[") ? JsonParser.parseString(J.s(p, "ids")).getAsJsonArray() : new JsonArray();
                List<String> chosen = new ArrayList<>();
                for (JsonElement id : ids) chosen.add(id.getAsString());
                // no ids: all of the user's records of the subject
                records.values().removeIf(r -> r.user.equals(userId) && (chosen.isEmpty() ? J.s(Modules.byId(J.objs(bank, "papers"), r.paperId), "subjectId").equals(subjectId) : chosen.contains(r.id)));
                return Modules.ok(new JsonObject());
            }
            case "paperReport":
                return paperReport(userId, J.s(p, "recordId"));
            case "analysis":
                return analysis(u, userId, J.s(p, "recordId"), J.s(p, "type"));
            case "getShareUrl": {
                Record r = records.get(J.s(p, "recordId"));
                if (r == null) return Modules.fail(1, "考试记录不存在");
                JsonObject paper = Modules.byId(J.objs(bank, "papers"), r.paperId);
                return data(o("url", origin + "rx/share/questionBank/" + r.id, "title", J.s(paper, "name"),
                        "description", "我在" + J.s(paper, "name") + "中得了" + fmt(r.score) + "分"));
            }
            case "wrongList":
                return wrongList(u, subjectId);
            case "favorList":
                return favorList(u, subjectId, type(p, "type"));
            case "evaluationReport":
                return report(u, userId, subjectId);
            case "leaderboard":
                return leaderboard(subjectId);
            default:
                return Modules.fail(10000, "接口不存在：questionBank/" + fn);
        }
    }

    // ---- subjects and chapters ----

    private JsonObject subjectInfo(User u, String subjectId, String type) {
        JsonObject subject = Modules.byId(J.objs(bank, "subjects"), subjectId);
        if (subject == null) return Modules.fail(1, "科目不存在");
        Set<String> types = new LinkedHashSet<>();
        for (JsonObject q : subjectQuestions(subjectId)) types.add(J.s(q, "type"));
        JsonArray chapters = new JsonArray();
        for (JsonObject c : J.objs(subject, "chapters")) {
            JsonArray sections = new JsonArray();
            for (JsonObject s : J.objs(c, "sections")) sections.add(section(u, s, type, List.of()));
            chapters.add(section(u, c, type, J.objs(c, "sections")));
        }
        return data(o("typeList", J.el(new ArrayList<>(types)), "list", chapters));
    }

    /** A chapter or section with "answered/total" for the type and the user's state in it. */
    private JsonObject section(User u, JsonObject s, String type, List<JsonObject> children) {
        List<String> ids = new ArrayList<>();
        ids.add(J.s(s, "id"));
        for (JsonObject c : children) ids.add(J.s(c, "id"));
        int total = 0, answered = 0;
        for (JsonObject q : J.objs(bank, "questions")) {
            if (!ids.contains(J.s(q, "chapterId")) || !(type.equals("all") || J.s(q, "type").equals(type))) continue;
            total++;
            if (u.answers.containsKey(J.s(q, "id"))) answered++;
        }
        String status = answered == 0 ? "none" : answered < total ? "unanswered" : "answered";
        JsonArray list = new JsonArray();
        for (JsonObject c : children) list.add(section(u, c, type, List.of()));
        return o("id", J.s(s, "id"), "name", J.s(s, "name"), "numberInfo", answered + "/" + total,
                "isEmphasis", J.b(s, "emphasis"), "status", status, "list", list);
    }

    private JsonObject search(User u, String word) {
        if (word.isEmpty()) return Modules.fail(1, "请输入搜索内容");
        u.history.remove(word);
        u.history.add(0, word);
        JsonArray out = new JsonArray();
        for (JsonObject category : leafCategories(J.objs(bank, "categories"))) {
            JsonArray list = new JsonArray();
            for (JsonObject s : J.objs(bank, "subjects")) {
                if (J.s(s, "categoryId").equals(J.s(category, "id")) && J.s(s, "name").contains(word)) {
                    list.add(o("id", J.s(s, "id"), "name", J.s(s, "name")));
                }
            }
            if (!list.isEmpty()) out.add(o("id", J.s(category, "id"), "name", J.s(category, "name"), "list", list));
        }
        return data(out);
    }

    private static List<JsonObject> leafCategories(List<JsonObject> nodes) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : nodes) {
            if (J.objs(n, "list").isEmpty()) out.add(n);
            else out.addAll(leafCategories(J.objs(n, "list")));
        }
        return out;
    }

    // ---- practice and exams ----

    private JsonObject paperInfo(User u, String userId, JsonObject p) {
        String subjectId = J.s(p, "subjectId"), examId = J.s(p, "examId"), source = J.s(p, "source");
        String type = type(p, "questionType");
        if (!examId.isEmpty()) {
            JsonObject paper = Modules.byId(J.objs(bank, "papers"), examId);
            if (paper == null) return Modules.fail(1, "试卷不存在");
            Record r = null;
            for (Record x : records.values()) if (x.user.equals(userId) && x.paperId.equals(examId) && !x.status.equals("answered")) r = x;
            if (r == null) {
                r = new Record("r" + (++recordSeq), examId, userId);
                records.put(r.id, r);
            }
            JsonArray list = new JsonArray();
            int number = 0;
            for (String id : J.strs(paper, "questions")) {
                JsonObject q = question(id);
                list.add(questionJson(u, q, ++number, r.answers.get(id), null));
            }
            int duration = J.i(paper, "duration", 60) * 60;
            int remaining = (int) Math.max(0, duration - (System.currentTimeMillis() - r.begin) / 1000);
            return data(o("recordId", r.id, "totalSize", list.size(), "pageOffset", 0, "duration", duration,
                    "remainingTime", remaining, "list", list));
        }
        List<JsonObject> questions = new ArrayList<>();
        String key = J.s(p, "sectionId") + "/" + type;
        if (source.equals("collect")) {
            for (JsonObject q : subjectQuestions(subjectId)) {
                if (u.favors.contains(J.s(q, "id")) && (J.s(p, "sectionId").isEmpty() || J.s(q, "chapterId").equals(J.s(p, "sectionId")))
                        && (type.equals("all") || J.s(q, "type").equals(type))) questions.add(q);
            }
        } else if (source.startsWith("wrong")) {
            for (JsonObject q : wrongQuestions(u, subjectId, source.startsWith("wrongWeek"))) {
                if (J.s(q, "type").equals(wrongType(source))) questions.add(q);
            }
        } else {
            for (JsonObject q : J.objs(bank, "questions")) {
                if (J.s(q, "chapterId").equals(J.s(p, "sectionId")) && (type.equals("all") || J.s(q, "type").equals(type))) questions.add(q);
            }
        }
        int size = Math.max(1, J.i(p, "pageSize", 100));
        int last = u.lastIndex.getOrDefault(key, 0);
        int offset = J.s(p, "pageOffset").isEmpty() ? last / size : J.i(p, "pageOffset", 0);
        boolean showAnswers = !source.startsWith("wrong") || J.b(p, "showUserAnswer");
        JsonArray list = new JsonArray();
        for (int i = offset * size; i < Math.min(questions.size(), (offset + 1) * size); i++) {
            JsonObject q = questions.get(i);
            Answer a = showAnswers ? u.answers.get(J.s(q, "id")) : null;
            list.add(questionJson(u, q, i + 1, a == null ? null : a.text, a));
        }
        JsonObject info = o("recordId", "", "totalSize", questions.size(), "pageOffset", offset, "list", list);
        if (!source.equals("collect") && !source.startsWith("wrong") && last > 0) {
            info.addProperty("lastQuestionNo", String.valueOf(Math.min(last, questions.size() - 1) + 1));
        }
        return data(info);
    }

    private JsonObject answer(User u, JsonObject p) {
        JsonArray items = J.s(p, "answer").startsWith("[") ? JsonParser.parseString(J.s(p, "answer")).getAsJsonArray() : new JsonArray();
        Record r = J.s(p, "recordId").isEmpty() ? null : records.get(J.s(p, "recordId"));
        if (!J.s(p, "recordId").isEmpty()) {
            if (r == null) return Modules.fail(1, "考试记录不存在");
            if (r.status.equals("answered")) return Modules.fail(2, "试卷已提交");
        }
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            String id = J.s(item, "questionId");
            JsonObject q = question(id);
            if (q == null) continue;
            if (r != null) r.answers.put(id, J.s(item, "answer"));
            else mark(u, q, J.s(item, "answer"), J.s(p, "source").startsWith("wrong"));
        }
        if (!J.s(p, "sectionId").isEmpty()) {
            u.lastIndex.put(J.s(p, "sectionId") + "/" + (J.s(p, "questionType").isEmpty() ? "all" : J.s(p, "questionType")), J.i(p, "unansweredIndex", 0));
        }
        return Modules.ok(new JsonObject());
    }

    /**
     * Marks a practice answer: a wrong answer goes onto the wrong list (dated today), a right one
     * given while practising the wrong list takes the question off it. Blank answers count nothing.
     */
    private void mark(User u, JsonObject q, String given, boolean fromWrongList) {
        if (given.isBlank()) return;
        String id = J.s(q, "id");
        Answer a = u.answers.computeIfAbsent(id, k -> new Answer());
        a.text = given;
        if (J.s(q, "type").equals("subjective")) return;
        a.right = correct(J.s(q, "type"), J.s(q, "answer"), given);
        int[] st = statistic.computeIfAbsent(id, k -> new int[2]);
        st[0]++;
        if (a.right) st[1]++;
        if (!a.right) u.wrong.put(id, LocalDate.now());
        else if (fromWrongList) u.wrong.remove(id);
    }

    private JsonObject submit(User u, String userId, JsonObject p) {
        Record r = records.get(J.s(p, "recordId"));
        if (r == null || !r.user.equals(userId)) return Modules.fail(1, "考试记录不存在");
        if (r.status.equals("answered")) return Modules.fail(2, "试卷已提交");
        for (JsonElement e : array(J.s(p, "answer"))) {
            JsonObject item = e.getAsJsonObject();
            r.answers.put(J.s(item, "questionId"), J.s(item, "answer"));
        }
        for (JsonElement e : array(J.s(p, "subjectiveScore"))) {
            JsonObject item = e.getAsJsonObject();
            r.subjectiveScores.put(J.s(item, "questionId"), item.get("score").getAsDouble());
        }
        JsonObject paper = Modules.byId(J.objs(bank, "papers"), r.paperId);
        boolean ungraded = false;
        double score = 0;
        for (String id : J.strs(paper, "questions")) {
            JsonObject q = question(id);
            double points = J.i(q, "score", 0);
            String given = r.answers.getOrDefault(id, "");
            if (J.s(q, "type").equals("subjective")) {
                if (!given.isBlank() && !r.subjectiveScores.containsKey(id)) ungraded = true;
                score += Math.max(0, Math.min(points, r.subjectiveScores.getOrDefault(id, 0.0)));
            } else {
                mark(u, q, given, false);
                if (correct(J.s(q, "type"), J.s(q, "answer"), given)) score += points;
            }
        }
        r.score = score;
        r.end = System.currentTimeMillis();
        r.status = ungraded ? "ungrade" : "answered";
        return Modules.ok(new JsonObject());
    }

    /** Multiple choice: the same codes in any order; single and true/false: the same code. */
    static boolean correct(String type, String right, String given) {
        if (given.isBlank() || type.equals("subjective")) return false;
        if (type.equals("multiple")) return codes(right).equals(codes(given));
        return right.trim().equalsIgnoreCase(given.trim());
    }

    private static String codes(String text) {
        char[] c = text.replaceAll("[^A-Za-z0-9]", "").toUpperCase().toCharArray();
        java.util.Arrays.sort(c);
        return new String(c);
    }

    private JsonObject examList(String userId, String subjectId, String type, JsonObject p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject paper : J.objs(bank, "papers")) {
            if (!J.s(paper, "subjectId").equals(subjectId) || !(type.isEmpty() || type.equals("all") || J.s(paper, "type").equals(type))) continue;
            String status = "none";
            Set<String> joined = new HashSet<>();
            double total = 0;
            for (String id : J.strs(paper, "questions")) total += J.i(question(id), "score", 0);
            for (Record r : records.values()) {
                if (!r.paperId.equals(J.s(paper, "id"))) continue;
                if (!r.status.equals("unanswered")) joined.add(r.user);
                // the open attempt first, else the latest finished one
                if (r.user.equals(userId) && !status.equals("unanswered")) status = r.status;
            }
            list.add(o("id", J.s(paper, "id"), "name", J.s(paper, "name"), "totalQuestionNum", String.valueOf(J.strs(paper, "questions").size()),
                    "duration", String.valueOf(J.i(paper, "duration", 60)), "userJoinNumber", joined.size(), "totalScore", total,
                    "description", paper.has("description") ? paper.get("description") : new JsonArray(), "status", status));
        }
        return data(J.page(list, p).get("list"));
    }

    private JsonObject examHistory(String userId, String subjectId, String type, JsonObject p) {
        List<JsonObject> list = new ArrayList<>();
        List<Record> mine = new ArrayList<>(records.values());
        java.util.Collections.reverse(mine);
        for (Record r : mine) {
            JsonObject paper = Modules.byId(J.objs(bank, "papers"), r.paperId);
            if (!r.user.equals(userId) || !J.s(paper, "subjectId").equals(subjectId)) continue;
            if (!(type.isEmpty() || type.equals("all") || J.s(paper, "type").equals(type))) continue;
            list.add(o("id", r.id, "examinationId", r.paperId, "examinationName", J.s(paper, "name"),
                    "totalQuestionNumbers", J.strs(paper, "questions").size(),
                    "examBeginTime", java.time.Instant.ofEpochMilli(r.begin).atZone(java.time.ZoneId.systemDefault()).toLocalDateTime().withNano(0).toString().replace('T', ' '),
                    "status", r.status, "type", J.s(paper, "type")));
        }
        return data(J.page(list, p).get("list"));
    }

    private JsonObject paperReport(String userId, String recordId) {
        Record r = records.get(recordId);
        if (r == null || !r.user.equals(userId)) return Modules.fail(1, "考试记录不存在");
        JsonObject paper = Modules.byId(J.objs(bank, "papers"), r.paperId);
        Map<String, JsonArray> byType = new LinkedHashMap<>();
        double total = 0;
        int answered = 0, right = 0, number = 0;
        for (String id : J.strs(paper, "questions")) {
            JsonObject q = question(id);
            total += J.i(q, "score", 0);
            String given = r.answers.getOrDefault(id, "");
            if (!given.isBlank()) answered++;
            if (correct(J.s(q, "type"), J.s(q, "answer"), given)) right++;
            byType.computeIfAbsent(J.s(q, "type"), k -> new JsonArray()).add(examQuestion(r, q, ++number));
        }
        JsonArray summaries = new JsonArray();
        byType.forEach((type, list) -> summaries.add(o("type", type, "totalNumbers", list.size(), "questions", list)));
        int better = 0, others = 0;
        for (Record x : records.values()) {
            if (x.paperId.equals(r.paperId) && !x.id.equals(r.id) && !x.status.equals("unanswered")) {
                others++;
                if (x.score < r.score) better++;
            }
        }
        int count = J.strs(paper, "questions").size();
        return data(o("score", r.score, "name", J.s(paper, "name"), "totalScore", total,
                "answerDuration", String.valueOf(Math.max(0, ((r.end == 0 ? System.currentTimeMillis() : r.end) - r.begin) / 60000)),
                "duration", J.i(paper, "duration", 60), "beatRate", (others == 0 ? 100 : better * 100 / others) + "%",
                "rightRate", (count == 0 ? 0 : right * 100 / count) + "%", "answerCount", answered, "ranking", others - better + 1,
                "questionTypeSummaries", summaries));
    }

    private JsonObject analysis(User u, String userId, String recordId, String type) {
        Record r = records.get(recordId);
        if (r == null || !r.user.equals(userId)) return Modules.fail(1, "考试记录不存在");
        JsonObject paper = Modules.byId(J.objs(bank, "papers"), r.paperId);
        JsonArray list = new JsonArray();
        int number = 0;
        for (String id : J.strs(paper, "questions")) {
            JsonObject q = question(id);
            number++;
            if (type.equals("wrong") && (J.s(q, "type").equals("subjective") || correct(J.s(q, "type"), J.s(q, "answer"), r.answers.getOrDefault(id, "")))) continue;
            JsonObject item = examQuestion(r, q, number);
            item.addProperty("isFavor", u.favors.contains(id));
            list.add(item);
        }
        return data(list);
    }

    private JsonObject examQuestion(Record r, JsonObject q, int number) {
        String id = J.s(q, "id"), given = r.answers.getOrDefault(id, "");
        JsonObject item = questionJson(null, q, number, given, null);
        item.addProperty("status", given.isBlank() ? "unanswered" : J.s(q, "type").equals("subjective") ? "none"
                : correct(J.s(q, "type"), J.s(q, "answer"), given) ? "right" : "wrong");
        if (r.subjectiveScores.containsKey(id)) item.addProperty("userScore", r.subjectiveScores.get(id));
        return item;
    }

    // ---- lists and reports ----

    private JsonObject wrongList(User u, String subjectId) {
        List<JsonObject> all = wrongQuestions(u, subjectId, false), week = wrongQuestions(u, subjectId, true);
        return data(o("totalWrongNumber", all.size(), "historyNumber", all.size(), "newWrongNumber", week.size(),
                "radioWrongNumber", count(all, "single"), "multipleWrongNumber", count(all, "multiple"), "judgementWrongNumber", count(all, "judgment"),
                "radioNewWrongNumber", count(week, "single"), "multipleNewWrongNumber", count(week, "multiple"), "judgementNewWrongNumber", count(week, "judgment")));
    }

    /** The user's wrong questions of a subject; this week's: answered wrong in the last seven days. */
    private List<JsonObject> wrongQuestions(User u, String subjectId, boolean week) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : subjectQuestions(subjectId)) {
            LocalDate day = u.wrong.get(J.s(q, "id"));
            if (day != null && (!week || ChronoUnit.DAYS.between(day, LocalDate.now()) < 7)) out.add(q);
        }
        return out;
    }

    private static String wrongType(String source) {
        String s = source.toLowerCase();
        return s.endsWith("single") ? "single" : s.endsWith("multiple") ? "multiple" : "judgment";
    }

    private static int count(List<JsonObject> questions, String type) {
        int n = 0;
        for (JsonObject q : questions) if (J.s(q, "type").equals(type)) n++;
        return n;
    }

    private JsonObject favorList(User u, String subjectId, String type) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        Map<String, Integer> perSection = new LinkedHashMap<>();
        for (JsonObject q : subjectQuestions(subjectId)) {
            if (!u.favors.contains(J.s(q, "id"))) continue;
            counts.merge(J.s(q, "type"), 1, Integer::sum);
            if (type.equals("all") || J.s(q, "type").equals(type)) perSection.merge(J.s(q, "chapterId"), 1, Integer::sum);
        }
        JsonArray countList = new JsonArray();
        counts.forEach((t, n) -> countList.add(o("type", t, "count", n)));
        JsonArray list = new JsonArray();
        JsonObject subject = Modules.byId(J.objs(bank, "subjects"), subjectId);
        for (JsonObject c : J.objs(subject, "chapters")) {
            List<JsonObject> parts = new ArrayList<>(J.objs(c, "sections"));
            parts.add(0, c);
            for (JsonObject s : parts) {
                Integer n = perSection.get(J.s(s, "id"));
                if (n != null) list.add(o("id", J.s(s, "id"), "name", J.s(s, "name"), "numberInfo", n + "题", "list", new JsonArray()));
            }
        }
        return data(o("countList", countList, "list", list));
    }

    private JsonObject report(User u, String userId, String subjectId) {
        int answered = 0, right = 0;
        for (JsonObject q : subjectQuestions(subjectId)) {
            Answer a = u.answers.get(J.s(q, "id"));
            if (a == null || J.s(q, "type").equals("subjective")) continue;
            answered++;
            if (a.right) right++;
        }
        int rate = answered == 0 ? 0 : right * 100 / answered;
        List<Integer> rates = new ArrayList<>();
        for (Map.Entry<String, User> e : users.entrySet()) rates.add(rightCount(e.getValue(), subjectId));
        int mine = rightCount(u, subjectId), beaten = 0, ranking = 1;
        for (int x : rates) {
            if (x < mine) beaten++;
            if (x > mine) ranking++;
        }
        String suggest = answered == 0 ? "还没有练习记录，先从章节练习开始吧" : rate >= 80 ? "掌握良好，可以做模拟考试检验一下" : "正确率偏低，建议多做错题练习";
        return data(o("score", (double) rate, "answerCount", answered,
                "beatRate", (rates.size() <= 1 ? 100 : beaten * 100 / (rates.size() - 1)) + "%", "rightRate", rate + "%",
                "time", String.valueOf(u.seconds / 60), "days", u.days.size(), "suggest", suggest, "ranking", ranking));
    }

    private JsonObject leaderboard(String subjectId) {
        List<Map.Entry<String, User>> list = new ArrayList<>(users.entrySet());
        list.removeIf(e -> e.getKey().isEmpty());
        list.sort((a, b) -> rightCount(b.getValue(), subjectId) - rightCount(a.getValue(), subjectId));
        JsonArray out = new JsonArray();
        int i = 0;
        for (Map.Entry<String, User> e : list) {
            out.add(o("rankingUserVo", o("id", e.getKey(), "name", e.getKey(), "avatar", ""),
                    "score", String.valueOf(rightCount(e.getValue(), subjectId)), "ranking", String.valueOf(++i)));
        }
        return data(out);
    }

    private int rightCount(User u, String subjectId) {
        int n = 0;
        for (JsonObject q : subjectQuestions(subjectId)) {
            Answer a = u.answers.get(J.s(q, "id"));
            if (a != null && a.right) n++;
        }
        return n;
    }

    // ---- helpers ----

    private JsonObject questionJson(User u, JsonObject q, int number, String userAnswer, Answer marked) {
        String id = J.s(q, "id");
        int[] st = statistic.getOrDefault(id, new int[2]);
        int rate = st[0] == 0 ? 0 : st[1] * 100 / st[0];
        JsonObject item = o("id", id, "chapterId", J.s(q, "chapterId"), "htmlContent", J.s(q, "content"), "content", J.s(q, "content"),
                "images", q.has("images") ? q.get("images") : new JsonArray(), "type", J.s(q, "type"),
                "isFavor", u != null && u.favors.contains(id), "score", (double) J.i(q, "score", 0),
                "choices", q.has("choices") ? q.get("choices") : new JsonArray(), "answer", J.s(q, "answer"),
                "analyze", o("content", J.s(q, "analyze"), "images", new JsonArray()),
                "statistic", o("answerCount", st[0], "rightCount", st[1], "wrongCount", st[0] - st[1], "count", st[0],
                        "rightRate", rate + "%", "fallibility", st[0] - st[1] > st[1] ? "易错项" : ""),
                "questionNumber", number);
        if (userAnswer != null) item.addProperty("userAnswer", userAnswer);
        if (marked != null) item.addProperty("status", J.s(q, "type").equals("subjective") ? "none" : marked.right ? "right" : "wrong");
        return item;
    }

    private JsonObject question(String id) {
        return Modules.byId(J.objs(bank, "questions"), id);
    }

    /** The questions of a subject's chapters and sections, in seed order. */
    private List<JsonObject> subjectQuestions(String subjectId) {
        Set<String> parts = new HashSet<>();
        JsonObject subject = Modules.byId(J.objs(bank, "subjects"), subjectId);
        for (JsonObject c : J.objs(subject, "chapters")) {
            parts.add(J.s(c, "id"));
            for (JsonObject s : J.objs(c, "sections")) parts.add(J.s(s, "id"));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : J.objs(bank, "questions")) if (parts.contains(J.s(q, "chapterId"))) out.add(q);
        return out;
    }

    private static String type(JsonObject p, String key) {
        return J.s(p, key).isEmpty() ? "all" : J.s(p, key);
    }

    private static JsonArray array(String json) {
        return json.startsWith("[") ? JsonParser.parseString(json).getAsJsonArray() : new JsonArray();
    }

    private static String fmt(double d) {
        return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static JsonObject data(Object value) {
        JsonObject o = o("status", 0, "message", "success");
        o.add("data", J.el(value));
        return o;
    }
}
