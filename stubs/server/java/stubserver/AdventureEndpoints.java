package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/** Wine adventures and each user's progress in them. */
final class AdventureEndpoints {

    static void register(StubServer s) {
        s.route("GET", "users/{id}/adventures/available", r -> list(r, false));
        s.route("GET", "users/{id}/adventures", r -> list(r, true));
        s.route("GET", "adventures/{id}", AdventureEndpoints::details);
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
        if (mine == null) { // available, not started
            out.add("progress", com.google.gson.JsonParser.parseString("{\"status\":\"NOT_STARTED\",\"completedChallenges\":[]}"));
        }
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

    /**
     * An adventure with its chapters as the signed-in user sees them: the first chapter is open,
     * a later one once every challenge of the chapter before is completed; the wines, the winery
     * of the content are those of the catalogue.
     */
    static Object details(Request r) throws ApiError {
        JsonObject adventure = StubServer.out(r.db.find("adventures", r.pathId("id"), "Adventure"));
        JsonObject mine = progressOf(r.db, r.userId(), Db.num(adventure, "id"));
        JsonArray completed = mine != null && mine.has("progress") && mine.getAsJsonObject("progress").has("completedChallenges")
                ? mine.getAsJsonObject("progress").getAsJsonArray("completedChallenges") : new JsonArray();
        boolean unlocked = true;
        for (JsonElement element : adventure.has("chapters") ? adventure.getAsJsonArray("chapters") : new JsonArray()) {
            JsonObject chapter = element.getAsJsonObject();
            chapter.addProperty("unlocked", unlocked);
            for (JsonElement challenge : chapter.has("challenges") ? chapter.getAsJsonArray("challenges") : new JsonArray()) {
                unlocked &= completed.contains(challenge.getAsJsonObject().get("id"));
            }
            for (JsonElement item : chapter.has("content") ? chapter.getAsJsonArray("content") : new JsonArray()) {
                resolve(r.db, item.getAsJsonObject());
            }
        }
        return adventure;
    }

    /** Puts the catalogue's rows in place of the ids a content item names. */
    static void resolve(Db db, JsonObject item) throws ApiError {
        if (item.has("vintage_ids")) {
            JsonArray vintages = new JsonArray();
            for (JsonElement id : item.remove("vintage_ids").getAsJsonArray()) {
                vintages.add(StubServer.out(db.find("vintages", id.getAsLong(), "Vintage")));
            }
            item.add("EXPLORE".equals(Db.str(item, "type")) ? "quadalio" : "vintageBackendList", vintages);
            item.addProperty("recordsMatched", vintages.size());
        }
        if (item.has("vintage_id")) {
            item.add("vintage", StubServer.out(db.find("vintages", item.remove("vintage_id").getAsLong(), "Vintage")));
        }
        if (item.has("winery_id")) {
            JsonObject winery = StubServer.out(db.find("wineries", item.remove("winery_id").getAsLong(), "Winery"));
            JsonObject region = new JsonObject();
            region.addProperty("name", Db.str(winery, "region_name"));
            region.addProperty("country", Db.str(winery, "country"));
            winery.add("region", region);
            item.add("winery", winery);
        }
        item.addProperty("callComplete", true);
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
