/*
 * Stands in for the app's backend (service.php): one call as the app's Retrofit APIService sends it
 * (form fields, "x[]" arrays, query string).
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The op, its fields (names kept without a trailing "[]") and the store it works on. */
public class Request {
    public final String op;
    public final Map<String, List<String>> params;
    public final Store store;
    String replyType;
    byte[] replyBody;

    public Request(Map<String, List<String>> params, Store store) {
        this.params = params;
        this.store = store;
        this.op = get("op");
    }

    /** First value of the field ("" if absent); "x" and "x[]" name the same field. */
    public String get(String name) {
        List<String> v = all(name);
        return v.isEmpty() ? "" : v.get(0);
    }

    /** Every value of the field, in order: an "x[]" array or a repeated field. */
    public List<String> all(String name) {
        List<String> v = params.get(bare(name));
        return v == null ? Collections.emptyList() : v;
    }

    /** The user record named by the request's user_id, or null. */
    public JsonObject user() {
        return store.find("users", "user_id", get("user_id"));
    }

    /** The filter[] entries (each a JSON object as the list screens send it) merged into one object. */
    public JsonObject filter() {
        JsonObject merged = new JsonObject();
        for (String f : all("filter")) {
            try {
                JsonElement e = JsonParser.parseString(f);
                if (e.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) merged.add(m.getKey(), m.getValue());
                }
            } catch (RuntimeException ignored) {
                // a value that is no JSON object carries no filter
            }
        }
        return merged;
    }

    /** Answers with these bytes instead of JSON (e.g. a PDF); the op then returns null. */
    public void reply(String contentType, byte[] body) {
        replyType = contentType;
        replyBody = body;
    }

    static String bare(String name) {
        return name.endsWith("[]") ? name.substring(0, name.length() - 2) : name;
    }
}
