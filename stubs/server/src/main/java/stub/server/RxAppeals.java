/*
 * RxAppeals: the help square (互助) of the second generation's older screens on the backend
 * stand-in (stub server), reached through RxApi under portal/ as plain calls: appeals (questions with
 * tags and images), their answers, comments on answers, the user's own lists, deleting one's own
 * posts, and favourite appeals. Votes on answers and favourites are RxSocial's; this group reads
 * them. In memory, from the optional "appeals" of the seed's "rx" section.
 */
package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static stub.server.J.o;
import static stub.server.RxApi.fail;
import static stub.server.RxApi.ok;
import static stub.server.RxApi.page;

final class RxAppeals implements RxApi.Group {

    private final RxUser users;
    private final RxSocial social;
    private final List<JsonObject> appeals = new ArrayList<>(), answers = new ArrayList<>(), comments = new ArrayList<>();
    private int seq;

    RxAppeals(JsonObject rx, RxUser users, RxSocial social) {
        this.users = users;
        this.social = social;
        J.objs(rx, "appeals").forEach(a -> appeals.add(a.deepCopy()));
    }

    @Override
    public JsonObject answer(RxApi.Req r) {
        String path = r.path();
        boolean favors = path.equals("portal/my_favors") && r.s("type").equals("appeal");
        boolean own = path.equals("portal/delete_my_comment") && r.s("type").equals("appeal");
        if (!path.startsWith("portal/appeal/") && !path.startsWith("portal/answer/") && !favors && !own
                && !List.of("portal/my_appeals", "portal/my_answers", "portal/my_appeal_comments").contains(path)) return null;
        String login = r.user();
        switch (path) {
            case "portal/appeal/square": return ok("list", page(list(appeals, a -> true, r), r));
            case "portal/appeal/list": return ok("list", list(appeals, a -> J.s(a, "author").equals(login), r));
            case "portal/appeal/similar": return ok("list", list(appeals, a -> !r.s("word").isBlank() && J.s(a, "question").contains(r.s("word")), r));
            case "portal/appeal/related": {
                List<String> tags = List.of(r.s("tags").split("\\|"));
                return ok("list", list(appeals, a -> tags.stream().anyMatch(t -> !t.isBlank() && List.of(J.s(a, "tags").split("\\|")).contains(t)), r));
            }
            case "portal/appeal/info": {
                JsonObject a = Modules.byId(appeals, r.s("appeal_id"));
                return a == null ? fail(1, "求助不存在") : ok("info", appeal(a, r));
            }
            case "portal/appeal/answers": return ok("list", page(list(answers, a -> J.s(a, "appeal_id").equals(r.s("appeal_id")), r), r));
            case "portal/answer/comments": return ok("list", page(list(comments, c -> J.s(c, "answer_id").equals(r.s("answer_id")), r), r));
            default: break;
        }
        if (users.find(login) == null) return fail(1, "请先登录");
        switch (path) {
            case "portal/appeal/add": {
                if (r.s("question").isBlank()) return fail(1, "请输入求助内容");
                JsonObject a = o("id", "apl" + (++seq), "question", r.s("question"), "tags", r.s("tags"), "images", r.s("images"),
                        "author", login, "create_time", RxSocial.now());
                appeals.add(a);
                return ok("id", J.s(a, "id"));
            }
            case "portal/appeal/answer": {
                if (Modules.byId(appeals, r.s("appeal_id")) == null) return fail(1, "求助不存在");
                if (r.s("content").isBlank()) return fail(1, "请输入回答内容");
                answers.add(o("id", "ans" + (++seq), "appeal_id", r.s("appeal_id"), "content", r.s("content"), "author", login,
                        "create_time", RxSocial.now()));
                return ok();
            }
            case "portal/answer/comment": {
                if (Modules.byId(answers, r.s("answer_id")) == null) return fail(1, "回答不存在");
                if (r.s("content").isBlank()) return fail(1, "请输入评论内容");
                comments.add(o("id", "acm" + (++seq), "answer_id", r.s("answer_id"), "appeal_id", r.s("appeal_id"), "content", r.s("content"),
                        "author", login, "create_time", RxSocial.now()));
                return ok();
            }
            case "portal/my_appeals": return ok("list", page(list(appeals, a -> J.s(a, "author").equals(login), r), r));
            case "portal/my_answers": return ok("list", page(list(answers, a -> J.s(a, "author").equals(login), r), r));
            case "portal/my_appeal_comments": return ok("list", page(list(comments, c -> J.s(c, "author").equals(login), r), r));
            case "portal/my_favors": {
                List<String> ids = social.favorites(login, "appeal");
                return ok("list", page(list(appeals, a -> ids.contains(J.s(a, "id")), r), r));
            }
            default: {
                // portal/delete_my_comment of type appeal: one's own answer, appeal or comment on an answer.
                for (List<JsonObject> from : List.of(answers, appeals, comments)) {
                    JsonObject x = Modules.byId(from, r.s("id"));
                    if (x == null) continue;
                    if (!J.s(x, "author").equals(login)) return fail(1, "只能删除自己发布的内容");
                    from.remove(x);
                    return ok();
                }
                return fail(1, "内容不存在");
            }
        }
    }

    /** The matching rows, newest first, in the form the app reads (appeal, answer or comment). */
    private List<JsonObject> list(List<JsonObject> from, Predicate<JsonObject> keep, RxApi.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : from) {
            if (!keep.test(x)) continue;
            out.add(0, from == appeals ? appeal(x, r) : from == answers ? answer(x, r)
                    : o("id", J.s(x, "id"), "appeal_id", J.s(x, "appeal_id"), "content", J.s(x, "content"),
                    "create_time", J.s(x, "create_time"), "author", social.author(J.s(x, "author"))));
        }
        return out;
    }

    private JsonObject appeal(JsonObject a, RxApi.Req r) {
        String id = J.s(a, "id");
        int count = (int) answers.stream().filter(x -> J.s(x, "appeal_id").equals(id)).count();
        return o("id", id, "question", J.s(a, "question"), "tags", J.s(a, "tags"), "images", J.s(a, "images"),
                "create_time", J.s(a, "create_time"), "answers", count, "is_hot", count >= 3,
                "is_favor", social.favored(r.user(), "appeal", id), "author", social.author(J.s(a, "author")));
    }

    private JsonObject answer(JsonObject a, RxApi.Req r) {
        String id = J.s(a, "id");
        int count = (int) comments.stream().filter(c -> J.s(c, "answer_id").equals(id)).count();
        return o("id", id, "appeal_id", J.s(a, "appeal_id"), "content", J.s(a, "content"), "create_time", J.s(a, "create_time"),
                "votes", social.votes("answer", id), "has_voted", social.voters("answer", id).contains(r.user()),
                "comments", count, "author", social.author(J.s(a, "author")));
    }
}
