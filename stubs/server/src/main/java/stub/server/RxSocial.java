/*
 * RxSocial: the second generation's circle ("corner") and its shared actions on the backend stand-in
 * (stub server), reached through RxApi: corner modules and topics (post, share content into a
 * corner), comments on any business (course, topic, document, news, appeal), votes, favourites and
 * shares, my comments and my favourite courses; and the circle's two web pages, the user's topics
 * (corner/myTopicList.html) and a topic with its comments (corner/detail.html). In memory, from the
 * seed's "rx" section (corners, topics, comments).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.server.J.o;
import static stub.server.RxApi.fail;
import static stub.server.RxApi.ok;
import static stub.server.RxApi.page;

final class RxSocial implements RxApi.Group {

    private final JsonObject rx;
    private final RxUser users;
    private final RxCourse courses;
    private final List<JsonObject> topics = new ArrayList<>(), comments = new ArrayList<>();
    final List<JsonObject> shares = new ArrayList<>();
    private final Map<String, Set<String>> favors = new HashMap<>();   // login -> "type:id"
    private final Map<String, Set<String>> votes = new HashMap<>();    // "type:id" -> logins
    private int seq;

    RxSocial(JsonObject rx, RxUser users, RxCourse courses) {
        this.rx = rx;
        this.users = users;
        this.courses = courses;
        J.objs(rx, "topics").forEach(t -> topics.add(t.deepCopy()));
        J.objs(rx, "comments").forEach(c -> comments.add(c.deepCopy()));
        courses.favored = (user, id) -> favored(user, "course", id);
    }

    boolean favored(String user, String type, String id) { return favors.getOrDefault(user, Set.of()).contains(type + ":" + id); }

    /** Ids of a user's favourites of one type, newest first. */
    List<String> favorites(String user, String type) {
        List<String> out = new ArrayList<>();
        for (String f : favors.getOrDefault(user, Set.of())) if (f.startsWith(type + ":")) out.add(0, f.substring(type.length() + 1));
        return out;
    }

    int votes(String type, String id) { return voters(type, id).size(); }

    Set<String> voters(String type, String id) { return votes.getOrDefault(type + ":" + id, Set.of()); }

    int commentCount(String type, String id) { return of(type, id).size(); }

    @Override
    public JsonObject answer(RxApi.Req r) {
        String path = r.path();
        if (!path.startsWith("api/comment/") && !path.startsWith("api/corner/") && !List.of("api/app/add_favor", "api/app/remove_favor",
                "api/app/add_share", "portal/add_vote", "portal/my_favors", "portal/my_comments").contains(path)) return null;
        RxUser.U u = users.find(r.user());
        if (path.equals("api/comment/list")) {
            List<JsonObject> list = of(r.s("type"), r.s("business_id"));
            return ok("count", list.size(), "list", page(list.stream().map(c -> comment(c, r)).toList(), r));
        }
        if (path.equals("api/corner/modules")) return ok("list", corners());
        if (path.equals("api/corner/topics")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : topics) if (r.s("corner_id").isEmpty() || J.s(t, "corner").equals(r.s("corner_id"))) list.add(0, topic(t, r));
            return ok("list", page(list, r));
        }
        if (path.equals("api/corner/topic_info")) {
            JsonObject t = Modules.byId(topics, r.s("topic_id"));
            return t == null ? fail(1, "话题不存在") : ok("topic", topic(t, r));
        }
        if (u == null) return fail(1, "请先登录");
        String key = r.s("type") + ":" + r.s("business_id");
        switch (path) {
            case "api/comment/add": {
                if (r.s("content").isBlank()) return fail(1, "请输入评论内容");
                if (!exists(r.s("type"), r.s("business_id"))) return fail(1, "评论对象不存在");
                JsonObject c = o("id", "cmt" + (++seq), "type", r.s("type"), "business_id", r.s("business_id"), "author", u.login,
                        "content", r.s("content"), "create_time", now());
                comments.add(c);
                return ok("id", J.s(c, "id"));
            }
            case "api/comment/remove": {
                JsonObject c = Modules.byId(comments, r.s("id"));
                if (c == null) return fail(1, "评论不存在");
                if (!J.s(c, "author").equals(u.login)) return fail(1, "只能删除自己的评论");
                comments.remove(c);
                return ok();
            }
            case "api/corner/add_topic":
            case "api/corner/share_to_topic": {
                if (Modules.byId(J.objs(rx, "corners"), r.s("corner_id")) == null) return fail(1, "请选择圈子");
                if (r.s("content").isBlank() && r.s("images").isBlank()) return fail(1, "请输入内容");
                JsonObject t = o("id", "tpc" + (++seq), "corner", r.s("corner_id"), "author", u.login, "content", r.s("content"),
                        "images", J.el(List.of(r.s("images").isEmpty() ? new String[0] : r.s("images").split(","))), "create_time", now());
                if (path.endsWith("share_to_topic")) {
                    if (!exists(r.s("type"), r.s("business_id"))) return fail(1, "分享内容不存在");
                    t.add("share", o("type", r.s("type"), "business_id", r.s("business_id")));
                }
                topics.add(t);
                return ok("id", J.s(t, "id"));
            }
            case "api/app/add_favor":
                if (!exists(r.s("type"), r.s("business_id"))) return fail(1, "收藏对象不存在");
                favors.computeIfAbsent(u.login, k -> new LinkedHashSet<>()).add(key);
                return ok();
            case "api/app/remove_favor":
                if (!favors.getOrDefault(u.login, Set.of()).remove(key)) return fail(1, "未收藏");
                return ok();
            case "api/app/add_share":
                shares.add(o("login_name", u.login, "type", r.s("type"), "business_id", r.s("business_id"), "media", r.s("media")));
                return ok();
            case "portal/add_vote": {
                if (!exists(r.s("type"), r.s("business_id"))) return fail(1, "点赞对象不存在");
                if (!votes.computeIfAbsent(key, k -> new LinkedHashSet<>()).add(u.login)) return fail(1, "已经点过赞了");
                return ok("count", votes.get(key).size());
            }
            case "portal/my_favors": {
                List<JsonObject> list = new ArrayList<>();
                for (String id : favorites(u.login, r.s("type").isEmpty() ? "course" : r.s("type"))) {
                    if (courses.courses.containsKey(id)) list.add(courses.entity(courses.courses.get(id), r));
                }
                return ok("list", page(list, r));
            }
            case "portal/my_comments": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : comments) {
                    if (J.s(c, "author").equals(u.login) && (r.s("type").isEmpty() || J.s(c, "type").equals(r.s("type")))) list.add(0, comment(c, r));
                }
                return ok("list", page(list, r));
            }
            default:
                return fail(10000, "接口不存在：" + path);
        }
    }

    /**
     * The circle's web pages, plain HTML (null for other pages): the user's topics (login_name), newest first, each a
     * link that the app opens in its topic screen; a topic with its comments, newest first, whose script hands the
     * topic's state to the app (setShare) and reloads for refreshComments().
     */
    String webPage(RxApi.Req r) {
        StringBuilder body = new StringBuilder();
        String title;
        if (r.path().endsWith("/corner/myTopicList.html")) {
            title = "我的帖子";
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject t : topics) if (J.s(t, "author").equals(r.user())) mine.add(0, topic(t, r));
            for (JsonObject t : mine) {
                body.append("<p><a href=\"detail.html?target=topic_info&amp;topic_id=").append(esc(J.s(t, "id"))).append("\">")
                        .append(esc(J.s(t, "content").isBlank() ? "（图片）" : J.s(t, "content"))).append("</a></p><p>")
                        .append(esc(J.s(t, "corner_name"))).append(" · ").append(J.s(t, "create_time")).append(" · 赞 ")
                        .append(J.s(t, "votes")).append(" · 评论 ").append(J.s(t, "comments")).append("</p>");
            }
            if (mine.isEmpty()) body.append("<p>还没有发过帖子</p>");
        } else if (r.path().endsWith("/corner/detail.html")) {
            JsonObject found = Modules.byId(topics, r.s("topic_id"));
            if (found == null) return html("详情", "", "<p>话题不存在</p>");
            JsonObject t = topic(found, r);
            title = J.s(t, "corner_name");
            body.append("<p>").append(esc(J.s(t.getAsJsonObject("author"), "name"))).append(" · ").append(J.s(t, "create_time")).append("</p><p>")
                    .append(esc(J.s(t, "content"))).append("</p>");
            List<String> images = J.strs(t, "images");
            for (String image : images) body.append("<p><img src=\"").append(esc(image)).append("\"></p>");
            body.append("<p>赞 ").append(J.s(t, "votes")).append(" · 评论 ").append(J.s(t, "comments")).append("</p>");
            for (JsonObject c : of("topic", J.s(t, "id"))) {
                body.append("<p>").append(esc(J.s(author(J.s(c, "author")), "name"))).append("：").append(esc(J.s(c, "content")))
                        .append(" ").append(J.s(c, "create_time")).append("</p>");
            }
            String share = new com.google.gson.Gson().toJson(List.of(J.s(t, "id"), J.b(t, "is_favor"), J.b(t, "is_vote"), J.i(t, "votes", 0),
                    title, J.s(t, "content"), r.origin() + "rx/" + r.path() + "?topic_id=" + J.s(t, "id"), images.isEmpty() ? "" : images.get(0)));
            return html(title, "function refreshComments() { location.reload(); }\nwindow.onload = function () { android.setShare("
                    + share.substring(1, share.length() - 1) + "); };", body.toString());
        } else {
            return null;
        }
        return html(title, "", body.toString());
    }

    private static String html(String title, String script, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title>"
                + (script.isEmpty() ? "" : "<script>" + script + "</script>") + "</head><body>" + body + "</body></html>";
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Whether a business of that type exists (other groups' types are taken as they come). */
    private boolean exists(String type, String id) {
        if (id.isEmpty()) return false;
        return switch (type) {
            case "course" -> courses.courses.containsKey(id);
            case "topic" -> Modules.byId(topics, id) != null;
            default -> true;
        };
    }

    private List<JsonObject> of(String type, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments) if (J.s(c, "type").equals(type) && J.s(c, "business_id").equals(id)) out.add(0, c);
        return out;
    }

    private JsonArray corners() {
        JsonArray out = new JsonArray();
        for (JsonObject c : J.objs(rx, "corners")) {
            int n = 0;
            for (JsonObject t : topics) if (J.s(t, "corner").equals(J.s(c, "id"))) n++;
            out.add(o("id", J.s(c, "id"), "title", J.s(c, "name"), "image_url", J.s(c, "image"), "desc", J.s(c, "desc"), "topic_count", n));
        }
        return out;
    }

    JsonObject author(String login) {
        RxUser.U a = users.find(login);
        return a == null ? o("login_name", login, "name", login, "avatar_url", "")
                : o("login_name", a.login, "name", a.nick, "avatar_url", a.avatar);
    }

    private JsonObject comment(JsonObject c, RxApi.Req r) {
        String title = J.s(c, "type").equals("course") && courses.courses.containsKey(J.s(c, "business_id"))
                ? J.s(courses.courses.get(J.s(c, "business_id")), "name") : "";
        return o("id", J.s(c, "id"), "content", J.s(c, "content"), "create_time", J.s(c, "create_time"), "type", J.s(c, "type"),
                "business_id", J.s(c, "business_id"), "business_title", title, "author", author(J.s(c, "author")));
    }

    private JsonObject topic(JsonObject t, RxApi.Req r) {
        JsonArray images = new JsonArray();
        J.strs(t, "images").forEach(i -> images.add(i.matches("^[a-z]+:.*") ? i : r.origin() + i));
        JsonObject corner = Modules.byId(J.objs(rx, "corners"), J.s(t, "corner"));
        JsonObject out = o("id", J.s(t, "id"), "corner_id", J.s(t, "corner"), "corner_name", J.s(corner, "name"), "content", J.s(t, "content"),
                "images", images, "create_time", J.s(t, "create_time"), "votes", votes("topic", J.s(t, "id")),
                "comments", commentCount("topic", J.s(t, "id")), "is_vote", votes.getOrDefault("topic:" + J.s(t, "id"), Set.of()).contains(r.user()),
                "is_favor", favored(r.user(), "topic", J.s(t, "id")), "author", author(J.s(t, "author")));
        if (t.has("share")) out.add("share", t.get("share"));
        return out;
    }

    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }
}
