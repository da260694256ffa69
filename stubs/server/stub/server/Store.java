/*
 * Stands in for the app's backend (service.php) and S3: the records, mails and objects they keep,
 * in memory, seeded from stubs/server/seed.json.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Named tables of JSON records, the outbox of sent mails and the S3 objects. */
public class Store {
    public static final String SEED = "stubs/server/seed.json";

    public final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    public final List<Mail> outbox = Collections.synchronizedList(new ArrayList<>());
    /** S3 objects by "bucket/key". */
    public final Map<String, Blob> objects = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, Integer> lastIds = new HashMap<>();

    public Store() throws IOException {
        this(Paths.get(SEED));
    }

    public Store(Path seed) throws IOException {
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> t : root.entrySet()) {
            List<JsonObject> rows = table(t.getKey());
            for (JsonElement e : t.getValue().getAsJsonArray()) rows.add(e.getAsJsonObject());
            lastIds.put(t.getKey(), rows.size());
        }
    }

    /** The table's rows (an empty table is made on first use). */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** A new id for the table, above the count of its seeded rows: "1", "2", ... as strings. */
    public synchronized String nextId(String table) {
        int id = lastIds.getOrDefault(table, 0) + 1;
        lastIds.put(table, id);
        return String.valueOf(id);
    }

    /** First row whose field equals the value, or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            JsonElement v = row.get(field);
            if (v != null && v.isJsonPrimitive() && v.getAsString().equals(value)) return row;
        }
        return null;
    }

    /** Rows whose field equals the value. */
    public synchronized List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            JsonElement v = row.get(field);
            if (v != null && v.isJsonPrimitive() && v.getAsString().equals(value)) out.add(row);
        }
        return out;
    }

    /** Removes the rows whose field equals the value; true if any was removed. */
    public synchronized boolean remove(String table, String field, String value) {
        return table(table).removeAll(where(table, field, value));
    }

    /** One mail the backend sent (e.g. an emailed PDF). */
    public static class Mail {
        public String op = "", subject = "", message = "";
        public List<String> emails = new ArrayList<>();
        public byte[] pdf;
        public JsonObject record;
    }

    /** One stored S3 object. */
    public static class Blob {
        public final byte[] bytes;
        public final String contentType;

        public Blob(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }
}
