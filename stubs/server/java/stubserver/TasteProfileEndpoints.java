package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** The pages of the taste profile: regions (with their place among others) and the wine styles of a country. */
final class TasteProfileEndpoints {

    static void register(StubServer s) {
        s.route("GET", "regions/{id}", TasteProfileEndpoints::region);
        s.route("GET", "wine_styles", r -> {
            String country = r.param("country_code");
            JsonArray ids = new JsonArray();
            for (JsonObject style : r.db.where("wine_styles", x -> country == null || country.isEmpty() || country.equals(Db.str(x, "country")))) {
                ids.add(Db.num(style, "id"));
            }
            return ids;
        });
    }

    /** A region, the regions above it (outermost first), those right below it, and its wineries' and wines' counts. */
    static Object region(Request r) throws ApiError {
        JsonObject row = r.db.find("regions", r.pathId("id"), "Region");
        JsonObject region = StubServer.out(row);
        JsonArray parents = new JsonArray();
        for (JsonObject p = r.db.get("regions", Db.num(row, "parent_id")); p != null; p = r.db.get("regions", Db.num(p, "parent_id"))) {
            JsonArray above = new JsonArray();
            above.add(StubServer.out(p));
            above.addAll(parents);
            parents = above;
        }
        region.add("parent_regions", parents);
        region.add("sub_regions", StubServer.outAll(r.db.where("regions", x -> Db.num(x, "parent_id") == Db.num(row, "id"))));
        int wineries = 0;
        int wines = 0;
        for (JsonObject winery : r.db.table("wineries").values()) {
            if (within(r.db, Db.num(winery, "region_id"), Db.num(row, "id"))) {
                wineries++;
                wines += r.db.where("wines", w -> Db.num(w, "winery_id") == Db.num(winery, "id")).size();
            }
        }
        JsonObject statistics = new JsonObject();
        statistics.addProperty("wineries_count", wineries);
        statistics.addProperty("wines_count", wines);
        region.add("statistics", statistics);
        return region;
    }

    /** Whether the region is the other one or lies in it. */
    static boolean within(Db db, long regionId, long otherId) {
        for (JsonObject x = db.get("regions", regionId); x != null; x = db.get("regions", Db.num(x, "parent_id"))) {
            if (Db.num(x, "id") == otherId) {
                return true;
            }
        }
        return false;
    }
}
