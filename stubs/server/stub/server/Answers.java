/*
 * Stands in for the app's backend (service.php): the answer shapes the app's Model classes read
 * (success "1"/"0", message, data) and the list paging its list screens ask for.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Helpers that build answers and page lists. */
public final class Answers {
    private Answers() {
    }

    public static JsonObject ok(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", "1");
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    public static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", "0");
        o.addProperty("message", message);
        return o;
    }

    public static JsonArray array(Collection<? extends JsonElement> rows) {
        JsonArray a = new JsonArray();
        for (JsonElement e : rows) a.add(e);
        return a;
    }

    /**
     * Keeps the rows whose searchFields (all plain fields if none are named) contain the request's
     * "search" (case-insensitive), then returns the page the request asks for: "page" (or "start", as
     * get_contact sends it) is a page number from 0, "length" the rows per page; no length = all rows.
     */
    public static List<JsonObject> page(List<JsonObject> rows, Request req, String... searchFields) {
        String search = req.get("search").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject row : rows) {
            if (search.isEmpty() || matches(row, search, searchFields)) hits.add(row);
        }
        int length = toInt(req.get("length"));
        if (length <= 0) return hits;
        String page = req.get("page").isEmpty() ? req.get("start") : req.get("page");
        int from = Math.max(0, toInt(page)) * length;
        if (from >= hits.size()) return new ArrayList<>();
        return new ArrayList<>(hits.subList(from, Math.min(hits.size(), from + length)));
    }

    private static boolean matches(JsonObject row, String search, String[] fields) {
        if (fields.length == 0) {
            for (Map.Entry<String, JsonElement> e : row.entrySet()) {
                if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().toLowerCase(Locale.ROOT).contains(search)) return true;
            }
            return false;
        }
        for (String f : fields) {
            JsonElement v = row.get(f);
            if (v == null || v.isJsonNull()) continue;
            String text = v.isJsonPrimitive() ? v.getAsString() : v.toString();
            if (text.toLowerCase(Locale.ROOT).contains(search)) return true;
        }
        return false;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The non-empty ids of a comma list ("4, 9," gives 4 and 9). */
    public static List<String> ids(String commaList) {
        List<String> out = new ArrayList<>();
        for (String id : commaList.split(",")) if (!id.trim().isEmpty()) out.add(id.trim());
        return out;
    }

    /** The current time in the given pattern. */
    public static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /** A plain field as text, "" when absent or not a plain value. */
    public static String str(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }
}
