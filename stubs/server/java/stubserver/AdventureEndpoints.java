package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

/** Wine adventures and each user's progress in them. */
final class AdventureEndpoints {

    static void register(StubServer s) {
        s.route("GET", "users/{id}/adventures/available", r -> list(r, false));
        s.route("GET", "users/{id}/adventures", r -> list(r, true));
        s.route("GET", "adventures/{id}", r -> StubServer.out(r.db.find("adventures", r.pathId("id"), "Adventure")));
        s.route("PUT", "users/me/adventures/{id}/progress", AdventureEndpoints::progress);
    }

    static JsonObject progressOf(Db db, long userId, long adventureId) {
        return db.first("user_adventures", u -> Db.num(u, "user_id") == userId && Db.num(u, "adventure_id") == adventureId);
    }

    /** A user adventure: the adventure in short, with the URL of its details, and the user's progress. */
    static JsonObject userAdventure(Request r, long userId, JsonObject adventure) {
        JsonObject summary = new JsonObject();
        for (String key : new String[] {"id", "name", "type", "image"}) {
            if (adventure.has(key)) {
                summary.add(key, adventure.get(key));
            }
        }
        summary.addProperty("adventureDetails", r.server.baseUrl + "adventures/" + Db.num(adventure, "id"));
        JsonObject mine = progressOf(r.db, userId, Db.num(adventure, "id"));
        JsonObject out = mine == null ? new JsonObject() : StubServer.out(mine);
        out.add("adventure", summary);
        return out;
    }

    /** All adventures (available), or only those the user started. */
    static Object list(Request r, boolean startedOnly) throws ApiError {
        long userId = Db.num(r.db.find("users", r.pathId("id"), "User"), "id");
        JsonArray adventures = new JsonArray();
        for (JsonObject adventure : r.db.table("adventures").values()) {
            if (!startedOnly || progressOf(r.db, userId, Db.num(adventure, "id")) != null) {
                adventures.add(userAdventure(r, userId, adventure));
            }
        }
        JsonObject out = new JsonObject();
        out.add("adventures", adventures);
        return out;
    }

    static Object progress(Request r) throws ApiError, IOException {
        long me = Db.num(r.me(), "id");
        JsonObject adventure = r.db.find("adventures", r.pathId("id"), "Adventure");
        JsonObject mine = progressOf(r.db, me, Db.num(adventure, "id"));
        if (mine == null) {
            mine = new JsonObject();
            mine.addProperty("user_id", me);
            mine.add("adventure_id", adventure.get("id"));
            mine.addProperty("startedAt", System.currentTimeMillis() / 1000);
            r.db.put("user_adventures", mine);
        }
        mine.add("progress", r.body());
        return userAdventure(r, me, adventure);
    }
}
