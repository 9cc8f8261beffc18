/*
 * LiveApi: the live classroom's API on the backend stand-in (stub server), under "live/" (the
 * app's livekit.server.url). Its protocol: every call is a POST of a plain JSON object; answers
 * are plain JSON {code (200 = success), message, ...payload}. In memory, from the seed's "live"
 * section: rooms with numbers and passwords, notices, and papers whose topics hold their options
 * and right answers, and the pushes that a room's teacher sends through IM some seconds after one
 * joins (asked for by the IM stand-in, "pushes"); it keeps who is in each room, who signed in, the
 * chat and each call made.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import static stub.server.J.o;

public final class LiveApi {

    private static final class Room {
        final JsonObject seed;
        final Set<String> online = new LinkedHashSet<>(), signedIn = new LinkedHashSet<>();
        final List<JsonObject> chat = new ArrayList<>();

        Room(JsonObject seed) { this.seed = seed; }
    }

    private final JsonObject live;
    private final Map<String, Room> rooms = new HashMap<>();
    private final List<Map.Entry<String, String>> calls = new CopyOnWriteArrayList<>();

    LiveApi(JsonObject seed) {
        live = seed.has("live") ? seed.getAsJsonObject("live") : new JsonObject();
        for (JsonObject r : J.objs(live, "rooms")) rooms.put(J.s(r, "roomNumber"), new Room(r));
    }

    /** Every call so far, oldest first, as (endpoint, JSON body). */
    public List<Map.Entry<String, String>> calls() { return List.copyOf(calls); }

    synchronized void handle(HttpExchange ex, String path, String origin) throws IOException {
        String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        calls.add(Map.entry(path, raw));
        JsonObject answer;
        try {
            JsonElement parsed = raw.isBlank() ? new JsonObject() : JsonParser.parseString(raw);
            answer = dispatch(path, parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject(), origin);
        } catch (Call.Fail f) {
            answer = o("code", 400, "message", f.getMessage());
        } catch (RuntimeException e) {
            answer = o("code", 500, "message", "服务异常：" + e);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
    }

    private JsonObject dispatch(String path, JsonObject b, String origin) {
        JsonObject ok = o("code", 200, "message", "success");
        switch (path) {
            case "roomDetails" -> {
                Room room = rooms.get(J.s(b, "roomNumber"));
                if (room == null || !J.s(room.seed, "password").equals(J.s(b, "password"))) throw new Call.Fail("房间不存在或密码错误");
                JsonObject cre = room.seed.deepCopy();
                cre.remove("password");
                cre.addProperty("roomLiveUrl", origin.substring("http:".length()) + "live/stream/" + J.s(b, "roomNumber"));
                cre.addProperty("roomOnlinenumber", room.online.size());
                cre.addProperty("userSign", "sig-" + J.s(b, "userId"));
                ok.add("cre", cre);
            }
            case "getNoticeList" -> ok.add("notices", J.el(J.objs(live, "notices").stream()
                    .filter(n -> J.s(n, "room").equals(J.s(b, "noticeRoomNumber")))
                    .map(n -> o("nickName", n.get("nickName"), "noticeContent", n.get("noticeContent"), "noticeCreateTime", n.get("noticeCreateTime")))
                    .toList()));
            case "paperList" -> ok.add("dataList", J.el(J.objs(live, "papers").stream()
                    .filter(p -> J.s(p, "room").equals(J.s(b, "tlRoomNumber")) && J.i(p, "type", 0) == J.i(b, "tlQuestionType", 0))
                    .map(this::paper).toList()));
            case "pushes" -> ok.add("pushes", J.el(J.objs(live, "pushes").stream().filter(p -> J.s(p, "room").equals(J.s(b, "roomNumber"))).toList()));
            case "submitPaper" -> grade(J.objs(b, "results"), ok);
            case "signIn" -> room(b, "roomNumber").signedIn.add(need(b, "studentId"));
            case "joinRoom" -> room(b, "roomNumber").online.add(need(b, "userId"));
            case "leaveRoom" -> room(b, "roomNumber").online.remove(need(b, "userId"));
            case "sendChatMessage" -> room(b, "chatRoomNumber").chat.add(b);
            case "roomAction" -> {
                if (!Set.of("enter", "exit").contains(J.s(b, "action"))) throw new Call.Fail("未知操作");
                room(b, "roomNumber");
            }
            default -> throw new Call.Fail("接口不存在：" + path);
        }
        return ok;
    }

    private Room room(JsonObject b, String key) {
        Room room = rooms.get(J.s(b, key));
        if (room == null) throw new Call.Fail("房间不存在");
        return room;
    }

    private static String need(JsonObject b, String key) {
        if (J.s(b, key).isEmpty()) throw new Call.Fail("缺少参数：" + key);
        return J.s(b, key);
    }

    /** A seeded paper in the app's form, without its answers. */
    private JsonObject paper(JsonObject p) {
        JsonArray topics = new JsonArray();
        for (JsonObject t : J.objs(p, "topics")) {
            JsonArray options = new JsonArray();
            J.objs(t, "options").forEach(a -> options.add(a.deepCopy()));
            topics.add(o("topicContent", t.get("topicContent"), "aelist", options, "topicType", t.get("topicType"),
                    "topicId", t.get("topicId"), "topicRoomNumber", p.get("room"), "contentAnswer", null));
        }
        return o("createTime", p.get("createTime"), "tlQuestionsContent", p.get("tlQuestionsContent"),
                "tlQuestionsId", p.get("tlQuestionsId"), "questionsUrl", p.get("questionsUrl"), "topicList", topics);
    }

    /** Grades against the seeded answers: right when the chosen ids (or the typed text) match exactly; a topic without one (a survey) is always right. */
    private void grade(List<JsonObject> results, JsonObject ok) {
        Map<String, JsonObject> topics = new HashMap<>();
        for (JsonObject p : J.objs(live, "papers")) for (JsonObject t : J.objs(p, "topics")) topics.put(J.s(t, "topicId"), t);
        int all = 0, right = 0, n = 0;
        JsonArray cards = new JsonArray();
        for (JsonObject r : results) {
            JsonObject t = topics.get(J.s(r, "resultTopicId"));
            if (t == null) throw new Call.Fail("试题不存在");
            Set<String> given = new TreeSet<>(), wanted = new TreeSet<>(J.strs(t, "answer"));
            boolean typed = J.objs(t, "options").isEmpty();
            for (String id : typed ? new String[]{J.s(r, "resultAnswerId")} : J.s(r, "resultAnswerId").split(","))
                if (!id.isBlank()) given.add(id.trim());
            boolean correct = wanted.isEmpty() || given.equals(wanted);
            int score = J.i(t, "score", 0);
            all += score;
            if (correct) right += score;
            cards.add(o("answerNumber", ++n, "isCorrect", correct ? 0 : 1));
        }
        ok.addProperty("allGrade", all);
        ok.addProperty("correctGrade", right);
        ok.add("amlist", cards);
    }
}
