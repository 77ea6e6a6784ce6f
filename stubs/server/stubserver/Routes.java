// Stand-in server: what each path the app calls answers, in the envelope and status its caller checks.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubserver.Store.s;

class Routes {
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    final Store db;
    private final Map<String, Handler> paths = new HashMap<>();
    static final Gson GSON = new Gson();

    Routes(Store db) {
        this.db = db;
        UserRoutes.register(this);
        ActivityRoutes.register(this);
        MoreRoutes.register(this);
    }

    void on(String path, Handler h) {
        paths.put(path, h);
    }

    Object handle(Req r) throws Exception {
        Handler h = paths.get(r.path);
        if (h == null && r.path.endsWith("/queryClubMemberByclubId.do")) h = paths.get("/clubmember/login/{clubId}/queryClubMemberByclubId.do");
        if (h == null && r.path.startsWith("/upload/")) {
            return db.uploads.get(r.path.substring("/upload/".length()));
        }
        return h == null ? null : h.handle(r);
    }

    // ---- envelopes ----

    static JsonObject env(String status, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.add("data", json(data));
        return o;
    }

    /** Envelope C (IHttpContent): the same object, the status also as the number "code". */
    static JsonObject envC(String status, Object data) {
        JsonObject o = env(status, data);
        o.addProperty("code", Integer.parseInt(status));
        o.addProperty("msg", data instanceof String ? (String) data : "");
        // a refusal's text travels in msg: its data stays empty, so the typed data of the caller still parses
        if (!"200".equals(status) && data instanceof String) o.add("data", com.google.gson.JsonNull.INSTANCE);
        return o;
    }

    static JsonObject fail(String status, String msg) {
        JsonObject o = env(status, msg);
        o.addProperty("msg", msg);
        o.addProperty("errMsg", msg);
        return o;
    }

    static JsonElement json(Object data) {
        if (data == null) return com.google.gson.JsonNull.INSTANCE;
        if (data instanceof JsonElement) return (JsonElement) data;
        if (data instanceof String) return new JsonPrimitive((String) data);
        if (data instanceof Number) return new JsonPrimitive((Number) data);
        if (data instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) data) a.add(json(x));
            return a;
        }
        return GSON.toJsonTree(data);
    }

    /**
     * One page of rows, by the request's own convention: pageIndex (a row offset) + pageNum, or page (1-based) +
     * rows/row, or firstResult + rows. The envelope carries the full count in pageTotal and total.
     */
    static JsonObject page(String status, List<JsonObject> rows, Req r) {
        int size = r.num("pageNum", r.num("rows", r.num("row", r.num("resultSize", 20))));
        if (size <= 0) size = 20;
        int from;
        if (!r.str("pageIndex").isEmpty()) from = r.num("pageIndex", 0);
        else if (!r.str("firstResult").isEmpty()) from = r.num("firstResult", 0);
        else if (!r.str("resultIndex").isEmpty()) from = r.num("resultIndex", 0);
        else from = (Math.max(1, r.num("page", 1)) - 1) * size;
        List<JsonObject> slice = from >= rows.size() ? new ArrayList<>() : rows.subList(Math.max(0, from), Math.min(rows.size(), Math.max(0, from) + size));
        JsonObject o = env(status, new ArrayList<>(slice));
        o.addProperty("pageTotal", rows.size());
        o.addProperty("total", rows.size());
        return o;
    }

    // ---- small helpers ----

    static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    static List<JsonObject> copies(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) out.add(o.deepCopy());
        return out;
    }

    static boolean contains(JsonObject o, String keyword, String... keys) {
        if (keyword.isEmpty()) return true;
        for (String k : keys) if (s(o, k).toLowerCase().contains(keyword.toLowerCase())) return true;
        return false;
    }

    static boolean matches(String filter, String value) {
        return filter.isEmpty() || filter.equals(value);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], json(kv[k + 1]));
        return o;
    }

    static void put(JsonObject o, String key, Object value) {
        o.add(key, json(value));
    }

    static List<JsonObject> sorted(List<JsonObject> rows, Comparator<JsonObject> c) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(c);
        return out;
    }

    static Predicate<JsonObject> is(String key, String value) {
        return o -> value.equals(s(o, key));
    }

    /** A simple HTML page for the web views that open server pages. */
    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
