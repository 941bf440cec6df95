package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** The server's state: tables of JSON rows by id, the first ones read from seed.json. */
public final class Db {
    private final Map<String, Map<Long, JsonObject>> tables = new LinkedHashMap<>();
    private long nextId = 1000;

    static Db seed() {
        Db db = new Db();
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                Db.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
            for (JsonElement row : table.getValue().getAsJsonArray()) {
                db.put(table.getKey(), row.getAsJsonObject());
            }
        }
        return db;
    }

    public Map<Long, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /** Stores the row, giving it a new id when it has none; returns it. */
    public synchronized JsonObject put(String table, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", ++nextId);
        }
        nextId = Math.max(nextId, row.get("id").getAsLong());
        table(table).put(row.get("id").getAsLong(), row);
        return row;
    }

    public JsonObject get(String table, long id) {
        return table(table).get(id);
    }

    public JsonObject find(String table, long id, String what) throws ApiError {
        JsonObject row = get(table, id);
        if (row == null) {
            throw ApiError.notFound(what);
        }
        return row;
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table).values()) {
            if (test.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    public JsonObject first(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = where(table, test);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public void remove(String table, long id) {
        table(table).remove(id);
    }

    /** The row's field as a long, or -1 when it is absent or null. */
    public static long num(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? -1 : value.getAsLong();
    }

    public static String str(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
