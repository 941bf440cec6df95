package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** The profile's wine data: the signed-in user's wines (with vintages and reviews) and the catalogue they are filed under. */
final class ProfileEndpoints {

    static void register(StubServer s) {
        s.route("GET", "users/{id}/wine_data", ProfileEndpoints::wineData);
    }

    static Object wineData(Request r) throws ApiError {
        long id = Db.num(r.self("id"), "id");
        JsonArray wines = new JsonArray();
        for (JsonObject row : r.db.where("user_vintages", x -> Db.num(x, "user_id") == id)) {
            wines.add(CellarEndpoints.userVintage(r.db, row, true));
        }
        JsonObject out = new JsonObject();
        out.add("user_vintages", wines);
        for (String table : new String[] {"grapes", "wine_styles", "countries", "regions"}) {
            out.add(table, StubServer.outAll(r.db.table(table).values()));
        }
        return out;
    }
}
