/*
 * RxMessage: the second generation's message centre on the backend stand-in (stub server), reached
 * through RxApi under api/message/: categories with their unread counts and latest message, the
 * messages of a category, one message, and marking one read. In memory, from the seed's "rx"
 * messages (each to every user, or to the logins it names); read marks are kept per user.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.server.J.o;
import static stub.server.RxApi.fail;
import static stub.server.RxApi.ok;

final class RxMessage implements RxApi.Group {

    private final JsonObject rx;
    private final RxUser users;
    private final Map<String, Set<String>> read = new HashMap<>();   // login -> message ids read

    RxMessage(JsonObject rx, RxUser users) {
        this.rx = rx;
        this.users = users;
        users.unread = login -> {
            int n = 0;
            for (JsonObject m : of(login, "")) if (!isRead(login, m)) n++;
            return n;
        };
    }

    /** The user's messages of a category ("" = all), newest first. */
    private List<JsonObject> of(String login, String category) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : J.objs(rx, "messages")) {
            List<String> to = J.strs(m, "to");
            if ((to.isEmpty() || to.contains(login)) && (category.isEmpty() || J.s(m, "category").equals(category))) out.add(0, m);
        }
        return out;
    }

    private boolean isRead(String login, JsonObject m) { return read.getOrDefault(login, Set.of()).contains(J.s(m, "id")); }

    @Override
    public JsonObject answer(RxApi.Req r) {
        if (!r.path().startsWith("api/message/")) return null;
        RxUser.U u = users.find(r.user());
        if (u == null) return fail(1, "请先登录");
        switch (r.path().substring("api/message/".length())) {
            case "category": {
                JsonArray list = new JsonArray();
                for (JsonObject c : J.objs(rx, "messageCategories")) {
                    List<JsonObject> ms = of(u.login, J.s(c, "name"));
                    int unread = (int) ms.stream().filter(m -> !isRead(u.login, m)).count();
                    JsonObject last = ms.isEmpty() ? new JsonObject() : ms.get(0);
                    list.add(o("name", J.s(c, "name"), "title", J.s(c, "title"), "image_url", r.origin() + J.s(c, "image"),
                            "content", J.s(last, "content"), "create_time", J.s(last, "create_time"), "new_count", unread));
                }
                return ok("list", list);
            }
            case "list": {
                JsonArray list = new JsonArray();
                for (JsonObject m : of(u.login, r.s("category"))) list.add(json(u.login, m));
                return ok("list", list);
            }
            case "info": {
                for (JsonObject m : of(u.login, "")) if (J.s(m, "id").equals(r.s("id"))) return ok("info", json(u.login, m));
                return fail(1, "消息不存在");
            }
            case "read": {
                for (JsonObject m : of(u.login, r.s("category"))) {
                    if (J.s(m, "id").equals(r.s("id"))) {
                        read.computeIfAbsent(u.login, k -> new HashSet<>()).add(J.s(m, "id"));
                        return ok();
                    }
                }
                return fail(1, "消息不存在");
            }
            default:
                return fail(10000, "接口不存在：" + r.path());
        }
    }

    private JsonObject json(String login, JsonObject m) {
        return o("id", J.s(m, "id"), "title", J.s(m, "title"), "content", J.s(m, "content"), "create_time", J.s(m, "create_time"),
                "is_read", isRead(login, m), "source", J.s(m, "source").isEmpty() ? "text" : J.s(m, "source"), "business_id", J.s(m, "business_id"));
    }
}
