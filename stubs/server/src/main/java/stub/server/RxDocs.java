/*
 * RxDocs: the second generation's documents library on the backend stand-in (stub server), reached
 * through RxApi under docs/document/: categories, columns (newest, most read) with their documents,
 * the documents of a category, and reading or downloading one (counted; votes come from RxSocial).
 * In memory, from the seed's "rx" documents section; the files are the server's placeholder pages.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stub.server.J.o;
import static stub.server.RxApi.fail;
import static stub.server.RxApi.ok;
import static stub.server.RxApi.page;

final class RxDocs implements RxApi.Group {

    private final JsonObject docs;
    private final RxSocial social;
    private final Map<String, Integer> reads = new HashMap<>(), downs = new HashMap<>();

    RxDocs(JsonObject rx, RxSocial social) {
        this.docs = rx.has("documents") ? rx.getAsJsonObject("documents") : new JsonObject();
        this.social = social;
        for (JsonObject d : J.objs(docs, "list")) {
            reads.put(J.s(d, "id"), J.i(d, "reads", 0));
            downs.put(J.s(d, "id"), J.i(d, "downs", 0));
        }
    }

    @Override
    public JsonObject answer(RxApi.Req r) {
        if (!r.path().startsWith("docs/document/")) return null;
        switch (r.path().substring("docs/document/".length())) {
            case "categories": {
                List<JsonObject> all = new ArrayList<>();
                for (JsonObject c : J.objs(docs, "categories")) {
                    if (r.s("category_id").isEmpty() || J.s(c, "id").equals(r.s("category_id"))) all.add(category(c, r));
                }
                return ok("list", page(all, r));
            }
            case "columns": {
                JsonArray list = new JsonArray();
                for (JsonObject col : J.objs(docs, "columns")) list.add(column(col, "", r, 4));
                return ok("list", list);
            }
            case "documents": {
                JsonObject cat = null;
                for (JsonObject c : J.objs(docs, "categories")) {
                    if (J.s(c, "id").equals(r.s("category_id")) || Modules.byId(J.objs(c, "list"), r.s("category_id")) != null) cat = c;
                }
                if (cat == null && !r.s("category_id").isEmpty()) return fail(1, "分类不存在");
                JsonArray columns = new JsonArray();
                for (JsonObject col : J.objs(docs, "columns")) {
                    if (r.s("column_id").isEmpty() || J.s(col, "id").equals(r.s("column_id"))) columns.add(column(col, r.s("category_id"), r, 0));
                }
                return ok("columns", columns, "category", cat == null ? o("id", "", "name", "全部", "list", new JsonArray()) : category(cat, r));
            }
            case "read": {
                JsonObject d = Modules.byId(J.objs(docs, "list"), r.s("id"));
                if (d == null) return fail(1, "文档不存在");
                (r.s("action").equals("download") ? downs : reads).merge(J.s(d, "id"), 1, Integer::sum);
                return ok("document", o("id", J.s(d, "id"), "name", J.s(d, "name"), "coin", J.s(d, "coin"), "url", r.origin() + J.s(d, "file"),
                        "votes", String.valueOf(social.votes("document", J.s(d, "id"))),
                        "has_voted", social.voters("document", J.s(d, "id")).contains(r.user())));
            }
            default:
                return fail(10000, "接口不存在：" + r.path());
        }
    }

    private JsonObject category(JsonObject c, RxApi.Req r) {
        JsonArray subs = new JsonArray();
        for (JsonObject s : J.objs(c, "list")) subs.add(o("id", J.s(s, "id"), "name", J.s(s, "name"), "image_url", r.origin() + J.s(s, "image")));
        return o("id", J.s(c, "id"), "name", J.s(c, "name"), "image_url", r.origin() + J.s(c, "image"), "list", subs);
    }

    /** A column with its documents (of the category and its children when one is given): newest or most read first; limit 0 = paged. */
    private JsonObject column(JsonObject col, String category, RxApi.Req r, int limit) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : J.objs(docs, "list")) {
            boolean in = category.isEmpty() || J.s(d, "category").equals(category) || J.s(d, "parent").equals(category);
            if (in && (r.s("type").isEmpty() || J.s(d, "type").isEmpty() || J.s(d, "type").equals(r.s("type")))) list.add(0, d);
        }
        if (J.s(col, "type").equals("hot")) list.sort(Comparator.comparingInt((JsonObject d) -> reads.get(J.s(d, "id"))).reversed());
        JsonArray out = new JsonArray();
        for (Object x : limit > 0 ? list.subList(0, Math.min(limit, list.size())) : page(list, r)) {
            JsonObject d = (JsonObject) x;
            out.add(o("id", J.s(d, "id"), "name", J.s(d, "name"), "coin", J.s(d, "coin"), "size", J.s(d, "size"), "url", r.origin() + J.s(d, "file"),
                    "reads", String.valueOf(reads.get(J.s(d, "id"))), "downs", String.valueOf(downs.get(J.s(d, "id")))));
        }
        return o("id", J.s(col, "id"), "name", J.s(col, "name"), "type", J.s(col, "type"), "documents", out);
    }
}
