package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

/** The catalogue: vintages, wines, wineries, styles, critics, competitions, price ranges. */
final class CatalogEndpoints {

    static void register(StubServer s) {
        s.route("GET", "vintages/{id}", r -> vintage(r.db, r.db.find("vintages", r.pathId("id"), "Vintage")));
        s.route("GET", "wineries/{id}", r -> {
            JsonObject winery = StubServer.out(r.db.find("wineries", r.pathId("id"), "Winery"));
            JsonObject statistics = new JsonObject();
            statistics.addProperty("wines_count",
                    r.db.where("wines", w -> Db.num(w, "winery_id") == Db.num(winery, "id")).size());
            winery.add("statistics", statistics);
            return winery;
        });
        s.route("GET", "vintages/{id}/match", CatalogEndpoints::match);
        s.route("GET", "wine_critics", r -> StubServer.outAll(r.db.table("wine_critics").values()));
        s.route("GET", "competitions", r -> StubServer.outAll(r.db.table("competitions").values()));
        s.route("GET", "price_range", CatalogEndpoints::priceRange);
    }

    /** A vintage with its wine (and the wine's winery and style) and the statistics of its reviews. */
    static JsonObject vintage(Db db, JsonObject row) {
        JsonObject out = StubServer.out(row);
        JsonObject wine = db.get("wines", Db.num(row, "wine_id"));
        if (wine != null) {
            JsonObject outWine = StubServer.out(wine);
            JsonObject winery = db.get("wineries", Db.num(wine, "winery_id"));
            JsonObject style = db.get("wine_styles", Db.num(wine, "style_id"));
            if (winery != null) {
                outWine.add("winery", StubServer.out(winery));
            }
            if (style != null) {
                outWine.add("style", StubServer.out(style));
            }
            out.add("wine", outWine);
        }
        List<JsonObject> reviews = db.where("reviews", x -> Db.num(x, "vintage_id") == Db.num(row, "id"));
        out.add("statistics", UserEndpoints.ratings(reviews));
        VintageEndpoints.addPageDetails(db, row, wine, out, reviews);
        return out;
    }

    /** The user's reviews of wines of the style. */
    static List<JsonObject> styleReviews(Db db, long userId, long styleId) {
        return db.where("reviews", x -> {
            JsonObject vintage = db.get("vintages", Db.num(x, "vintage_id"));
            JsonObject wine = vintage == null ? null : db.get("wines", Db.num(vintage, "wine_id"));
            return Db.num(x, "user_id") == userId && wine != null && Db.num(wine, "style_id") == styleId;
        });
    }

    /** How well a vintage suits the user: from their ratings of its style, once there are 3. */
    static Object match(Request r) throws ApiError {
        JsonObject vintage = r.db.find("vintages", r.pathId("id"), "Vintage");
        JsonObject wine = r.db.find("wines", Db.num(vintage, "wine_id"), "Wine");
        JsonObject ratings = UserEndpoints.ratings(styleReviews(r.db, Db.num(r.me(), "id"), Db.num(wine, "style_id")));
        JsonObject match = new JsonObject();
        boolean enough = ratings.get("ratings_count").getAsInt() >= 3;
        match.addProperty("matchPercentage", enough ? Math.round(ratings.get("ratings_average").getAsFloat() * 20) : 0);
        match.addProperty("status", enough ? "MATCHED" : "INSUFFICIENT_RATING");
        return match;
    }

    /** The price range of the signed-in user's market (country), else of the first market. */
    static Object priceRange(Request r) {
        JsonObject user = r.db.get("users", r.userId());
        String country = user == null ? null : Db.str(user, "country");
        JsonObject range = r.db.first("price_ranges", x -> Db.str(x, "country").equals(country));
        return StubServer.out(range != null ? range : r.db.table("price_ranges").values().iterator().next());
    }
}
