/*
 * RxCourse: the second generation's course catalogue on the backend stand-in (stub server),
 * reached through RxApi: categories, course lists with filter and sort, home modules, search,
 * global search, course info with chapters (videos only for free sections until bought),
 * packages, my courses, related and recommended courses, and the Tangram home feed with its card
 * loads. In memory, from the seed's categories and courses plus its "rx" section (prices and
 * tags per course, packages, home modules, the training category).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.server.J.o;
import static stub.server.RxApi.fail;
import static stub.server.RxApi.ok;
import static stub.server.RxApi.page;

final class RxCourse implements RxApi.Group {

    private final JsonObject seed, rx;
    private final RxUser users;
    /** Courses and packages by id: the seed's course joined with its "rx" extras. */
    final Map<String, JsonObject> courses = new LinkedHashMap<>();
    private final Map<String, Integer> plays = new LinkedHashMap<>();
    /** Whether a user owns a course (set by RxApi from the orders group). */
    java.util.function.BiPredicate<String, String> owns = (user, course) -> false;

    RxCourse(JsonObject seed, JsonObject rx, RxUser users) {
        this.seed = seed;
        this.rx = rx;
        this.users = users;
        JsonObject extras = rx.has("courseExtras") ? rx.getAsJsonObject("courseExtras") : new JsonObject();
        for (JsonObject c : J.objs(seed, "courses")) {
            JsonObject x = c.deepCopy();
            if (extras.has(J.s(c, "id"))) extras.getAsJsonObject(J.s(c, "id")).entrySet().forEach(e -> x.add(e.getKey(), e.getValue()));
            x.addProperty("type", "course");
            courses.put(J.s(c, "id"), x);
        }
        for (JsonObject p : J.objs(rx, "packages")) {
            JsonObject x = p.deepCopy();
            x.addProperty("type", "package");
            courses.put(J.s(p, "id"), x);
        }
        courses.forEach((id, c) -> plays.put(id, J.i(c, "plays", 0)));
    }

    @Override
    public JsonObject answer(RxApi.Req r) {
        switch (r.path()) {
            case "portal/course/categories": {
                List<JsonObject> tree = tree();
                if (!r.s("category_id").isEmpty()) {
                    JsonObject c = Modules.byId(flat(tree), r.s("category_id"));
                    if (c == null) return fail(1, "分类不存在");
                    tree = J.objs(c, "list");
                }
                if (!J.b(r.p(), "with_sub")) tree.forEach(c -> c.add("list", new JsonArray()));
                return ok("list", tree);
            }
            case "portal/courses": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : courses.values()) if (matches(c, r)) list.add(c);
                switch (r.s("sort")) {
                    case "hot" -> list.sort(Comparator.comparingInt((JsonObject c) -> plays.get(J.s(c, "id"))).reversed());
                    case "new" -> list.sort(Comparator.comparing((JsonObject c) -> J.s(c, "created")).reversed());
                    case "price_asc" -> list.sort(Comparator.comparing(this::price));
                    case "price_desc" -> list.sort(Comparator.comparing(this::price).reversed());
                    default -> { }
                }
                return ok("list", page(list.stream().map(c -> item(c, r)).toList(), r));
            }
            case "portal/module_course_list": {
                JsonObject module = Modules.byId(J.objs(rx, "homeModules"), r.s("module_id"));
                if (module == null) return fail(1, "模块不存在");
                return ok("list", page(ids(J.strs(module, "courses")).stream().map(c -> item(c, r)).toList(), r));
            }
            case "portal/course_info": {
                JsonObject c = courses.get(r.s("course_id"));
                if (c == null) return fail(1, "课程不存在或已下架");
                plays.merge(J.s(c, "id"), 1, Integer::sum);
                return ok("course", info(c, r));
            }
            case "portal/global_search": {
                JsonArray hits = new JsonArray();
                String word = r.s("word");
                if (word.isEmpty()) return fail(1, "请输入关键词");
                for (JsonObject c : courses.values()) {
                    if (text(c).contains(word)) hits.add(o("id", J.s(c, "id"), "title", J.s(c, "name"), "image", r.origin() + J.s(c, "cover")));
                }
                return ok("courses", hits);
            }
            case "portal/my_courses": {
                String user = r.user();
                if (users.find(user) == null) return fail(1, "未登录");
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject c : courses.values()) if (owns.test(user, J.s(c, "id"))) mine.add(entity(c, r));
                return ok("list", page(mine, r));
            }
            case "portal/related_courses": {
                JsonObject self = courses.get(r.s("course_id"));
                List<JsonObject> related = new ArrayList<>();
                for (JsonObject c : courses.values()) {
                    if (c == self) continue;
                    boolean tag = !J.s(c, "tags").isEmpty() && !r.s("tag").isEmpty() && java.net.URLDecoder.decode(r.s("tag"), java.nio.charset.StandardCharsets.UTF_8).contains(J.s(c, "tags"));
                    if (tag || J.s(c, "category").equals(r.s("category_id")) || (!r.s("teacher").isEmpty() && J.s(c, "teacher").equals(r.s("teacher")))) related.add(entity(c, r));
                }
                return ok("list", related);
            }
            case "portal/home_recommend": {
                RxUser.U u = users.find(r.user());
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : courses.values()) {
                    boolean liked = u != null && u.categories.contains(J.s(c, "category"));
                    if ((u == null || liked) && (u == null || !owns.test(u.login, J.s(c, "id")))) list.add(entity(c, r));
                }
                return ok("module_name", u != null && !u.categories.isEmpty() ? "猜你喜欢" : "热门课程", "course_list", list.subList(0, Math.min(4, list.size())));
            }
            case "portal/home/tangram_data":
                return ok("cards", home(r), "templates", new JsonArray());
            case "portal/home/module_cells": {
                JsonObject module = Modules.byId(J.objs(rx, "homeModules"), r.s("module_id"));
                if (module == null) return fail(1, "模块不存在");
                JsonArray cells = new JsonArray();
                for (Object c : page(ids(J.strs(module, "courses")), r)) cells.add(cell((JsonObject) c, r));
                return ok("raw", cells);
            }
            default:
                return null;
        }
    }

    /** The seed's category tree as {id, name, list} plus the extra top-level ones of "rx". */
    private List<JsonObject> tree() {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> all = J.objs(seed, "categories");
        all.addAll(J.objs(rx, "categories"));
        for (JsonObject c : all) {
            JsonArray subs = new JsonArray();
            for (JsonObject s : J.objs(c, "children")) subs.add(o("id", J.s(s, "id"), "name", J.s(s, "name"), "list", new JsonArray()));
            out.add(o("id", J.s(c, "id"), "name", J.s(c, "name"), "list", subs));
        }
        return out;
    }

    private static List<JsonObject> flat(List<JsonObject> tree) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : tree) {
            out.add(c);
            out.addAll(flat(J.objs(c, "list")));
        }
        return out;
    }

    private boolean matches(JsonObject c, RxApi.Req r) {
        String cat = r.s("category_id");
        if (!cat.isEmpty()) {
            JsonObject node = Modules.byId(flat(tree()), cat);
            if (node == null) return false;
            List<String> within = new ArrayList<>(List.of(cat));
            flat(J.objs(node, "list")).forEach(s -> within.add(J.s(s, "id")));
            if (!within.contains(J.s(c, "category"))) return false;
        }
        if (!r.s("word").isEmpty() && !text(c).contains(r.s("word"))) return false;
        if (r.s("ispackage").equals("1") != J.s(c, "type").equals("package") && !r.s("ispackage").isEmpty()) return false;
        if (r.s("price").equals("free") && price(c).signum() > 0) return false;
        return !r.s("price").equals("charge") || price(c).signum() > 0;
    }

    private static String text(JsonObject c) {
        return J.s(c, "name") + " " + J.s(c, "teacher") + " " + J.s(c, "tags") + " " + J.s(c, "description");
    }

    BigDecimal price(JsonObject c) { return J.money(J.s(c, "price")); }

    List<JsonObject> ids(List<String> ids) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids) if (courses.containsKey(id)) out.add(courses.get(id));
        return out;
    }

    /** A course list row (CourseListModel.ListModel). */
    private JsonObject item(JsonObject c, RxApi.Req r) {
        return o("id", J.s(c, "id"), "name", J.s(c, "name"), "image_url", r.origin() + J.s(c, "cover"), "teacher", J.s(c, "teacher"),
                "plays", plays.get(J.s(c, "id")), "current_price", J.money(price(c)), "original_price", J.money(J.money(J.s(c, "original_price"))));
    }

    /** A CourseEntity (my courses, favourites, related). */
    JsonObject entity(JsonObject c, RxApi.Req r) {
        JsonObject e = item(c, r);
        e.addProperty("tags", J.s(c, "tags"));
        e.addProperty("status", 1);
        e.addProperty("expiry_date", J.i(c, "expiry_date", -1));
        e.addProperty("is_expired", false);
        return e;
    }

    private JsonObject info(JsonObject c, RxApi.Req r) {
        String user = r.user();
        boolean paid = price(c).signum() == 0 || owns.test(user, J.s(c, "id"));
        RxUser.U u = users.find(user);
        JsonArray chapters = new JsonArray();
        int sort = 0, resources = 0;
        for (JsonObject ch : J.objs(c, "chapters")) {
            JsonArray sections = new JsonArray();
            for (JsonObject s : J.objs(ch, "sections")) {
                boolean free = sort == 0 && resources == 0;
                sections.add(o("id", J.s(s, "id"), "name", J.s(s, "name"), "sort", ++resources, "duration", J.i(s, "duration", 0),
                        "freePlay", free, "video", paid || free ? r.origin() + J.s(s, "url") : ""));
            }
            chapters.add(o("id", J.s(ch, "id"), "name", J.s(ch, "name"), "sort", ++sort, "sections", sections));
        }
        JsonArray subs = new JsonArray();
        for (JsonObject x : ids(J.strs(c, "courses"))) subs.add(info(x, r));
        int related = 0;
        for (JsonObject x : courses.values()) if (x != c && J.s(x, "category").equals(J.s(c, "category"))) related++;
        return o("id", J.s(c, "id"), "ccid", J.s(c, "category"), "name", J.s(c, "name"), "desc", J.s(c, "description"),
                "image_url", r.origin() + J.s(c, "cover"), "teacher", J.s(c, "teacher"), "tags", J.s(c, "tags"), "type", J.s(c, "type"),
                "plays", plays.get(J.s(c, "id")), "current_price", price(c).doubleValue(), "original_price", J.money(J.s(c, "original_price")).doubleValue(),
                "expiry_date", J.i(c, "expiry_date", -1), "user_expiry_date", paid && u != null ? String.valueOf(J.i(c, "expiry_date", -1)) : "",
                "is_show_buy", !paid, "is_favor", favored.test(user, J.s(c, "id")), "related_count", related, "res_count", resources,
                "preview", "", "study_progress", o("location", 0, "percent", 0, "status", "未学习"), "chapters", chapters, "courses", subs);
    }

    /** Whether a user keeps a course among the favourites (set by RxApi from the social group). */
    java.util.function.BiPredicate<String, String> favored = (user, course) -> false;

    /** The Tangram home: a banner of the home ads, the category icons, then each home module's header and courses (async). */
    private JsonArray home(RxApi.Req r) {
        JsonArray cards = new JsonArray();
        JsonArray banner = new JsonArray();
        for (JsonObject ad : J.objs(rx, "ads")) {
            if (J.i(ad, "location", 0) == 3) banner.add(o("type", "SingleImageView", "imgUrl", r.origin() + J.s(ad, "image_url"), "title", J.s(ad, "title"),
                    "action", J.s(ad, "type"), "business", o("data", J.s(ad, "business_data"), "adsId", J.s(ad, "id"))));
        }
        cards.add(o("type", "container-banner", "id", "banner", "style", o("aspectRatio", 2.5), "items", banner));
        JsonArray icons = new JsonArray();
        for (JsonObject c : tree()) {
            icons.add(o("type", "IconView", "title", J.s(c, "name"), "imgUrl", r.origin() + "img/cat-" + J.s(c, "id") + ".png",
                    "action", "course_categories", "business", o("data", J.s(c, "id"), "adsId", "")));
        }
        cards.add(o("type", "container-fiveColumn", "id", "categories", "items", icons));
        RxUser.U u = users.find(r.user());
        for (JsonObject m : J.objs(rx, "homeModules")) {
            JsonObject header = o("type", "CardHeaderView", "title", J.s(m, "name"), "rightItemTitle", "更多",
                    "action", "more_module_data", "business", o("data", J.s(m, "id"), "adsId", ""));
            cards.add(o("type", "container-oneColumn", "id", "h" + J.s(m, "id"), "items", J.a(header)));
            cards.add(o("type", "container-twoColumn", "id", "m" + J.s(m, "id"), "load", r.origin() + "rx/portal/home/module_cells?module_id=" + J.s(m, "id"), "loadType", 1, "hasMore", true));
        }
        if (u != null && !u.categories.isEmpty()) {
            JsonArray liked = new JsonArray();
            for (JsonObject c : courses.values()) if (u.categories.contains(J.s(c, "category"))) liked.add(cell(c, r));
            cards.add(o("type", "container-oneColumn", "id", "liked", "items", J.a(o("type", "CardHeaderView", "title", "猜你喜欢", "action", "userCourseTag",
                    "business", o("data", "", "adsId", "")))));
            cards.add(o("type", "container-twoColumn", "id", "likedCourses", "items", liked));
        }
        return cards;
    }

    private JsonObject cell(JsonObject c, RxApi.Req r) {
        return o("type", "CourseView", "title", J.s(c, "name"), "imgUrl", r.origin() + J.s(c, "cover"), "price", J.money(price(c)),
                "count", String.valueOf(plays.get(J.s(c, "id"))), "action", "course_info", "business", o("data", J.s(c, "id"), "adsId", ""));
    }
}
