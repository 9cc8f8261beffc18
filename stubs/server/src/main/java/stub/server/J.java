/*
 * J: JSON helpers of the backend stand-in (stub server), over Gson's tree model.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class J {
    private J() { }

    /** An object from key, value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof String s) return new JsonPrimitive(s);
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof Map<?, ?> m) {
            JsonObject o = new JsonObject();
            m.forEach((k, x) -> o.add(String.valueOf(k), el(x)));
            return o;
        }
        if (v instanceof Iterable<?> it) {
            JsonArray a = new JsonArray();
            for (Object x : it) a.add(el(x));
            return a;
        }
        throw new IllegalArgumentException("not JSON: " + v.getClass());
    }

    static JsonArray a(Object... items) { return (JsonArray) el(List.of(items)); }

    /** The text of a primitive member, "" when missing or null. */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    static int i(JsonObject o, String k, int def) {
        try { return s(o, k).isEmpty() ? def : (int) Double.parseDouble(s(o, k)); } catch (NumberFormatException e) { return def; }
    }

    static boolean b(JsonObject o, String k) { return s(o, k).equals("true"); }

    /** Members of an array member that are objects (none when missing). */
    static List<JsonObject> objs(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonObject()) out.add(x.getAsJsonObject());
        return out;
    }

    /** Members of an array member as text (none when missing). */
    static List<String> strs(JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive()) out.add(x.getAsString());
        return out;
    }

    static BigDecimal money(String s) {
        try { return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s); } catch (NumberFormatException e) { return BigDecimal.ZERO; }
    }

    static String money(BigDecimal d) { return d.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    /** One page of a list as the app's DataList {count, list, message}; pages count from 1. */
    static JsonObject page(List<?> all, JsonObject body) {
        int page = Math.max(1, i(body, "curPage", 1)), size = Math.max(1, i(body, "pageSize", 10));
        int from = Math.min(all.size(), (page - 1) * size), to = Math.min(all.size(), from + size);
        return o("count", all.size(), "list", all.subList(from, to), "message", "");
    }

    /** A LabelTag {text, value, color, background} with ARGB colours. */
    static JsonObject tag(String text, String value, long color, long background) {
        return o("text", text, "value", value, "color", color, "background", background);
    }

    /** A ResultDialog; actions are (action type, title, data object or null) triples. */
    static JsonObject dialog(String title, String content, Object... actions) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < actions.length; i += 3)
            list.add(o("action", actions[i], "title", actions[i + 1], "data", actions[i + 2], "color", 0xFF1A73E8L, "background", 0xFFFFFFFFL));
        return o("title", title, "content", content, "actions", list);
    }
}
