package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/** A user's wines (user vintages) and their reviews. */
final class CellarEndpoints {

    static void register(StubServer s) {
        s.route("POST", "users/{userId}/vintages/{vintageId}", CellarEndpoints::addWine);
        s.route("GET", "user_vintages/{id}", CellarEndpoints::userVintage);
        s.route("PUT", "user_vintages/{id}/structure", r -> {
            owned(r, "id").add("structure", r.body());
            return null;
        });
        // a user vintage's cellar record: its bottles kept; the wine stays in the user's wines
        s.route("DELETE", "cellar/{id}", r -> {
            owned(r, "id").addProperty("cellar_count", 0);
            return null;
        });
        s.route("POST", "user_vintages/{id}/reviews", CellarEndpoints::createReview);
        s.route("GET", "reviews/{id}", r -> review(r.db, r.db.find("reviews", r.pathId("id"), "Review")));
        s.route("GET", "wines/{wineId}/reviews/helpful", CellarEndpoints::helpful);
    }

    /** The signed-in user's user vintage that the path names. */
    static JsonObject owned(Request r, String name) throws ApiError {
        JsonObject userVintage = r.db.find("user_vintages", r.pathId(name), "User vintage");
        if (Db.num(userVintage, "user_id") != Db.num(r.me(), "id")) {
            throw ApiError.forbidden();
        }
        return userVintage;
    }

    static Object addWine(Request r) throws ApiError {
        JsonObject me = r.self("userId");
        JsonObject vintage = r.db.find("vintages", r.pathId("vintageId"), "Vintage");
        JsonObject userVintage = r.form().deepCopy();
        userVintage.remove("id");
        userVintage.add("user_id", me.get("id"));
        userVintage.add("vintage_id", vintage.get("id"));
        userVintage.addProperty("created_at", System.currentTimeMillis());
        r.db.put("user_vintages", userVintage);
        return userVintage(r.db, userVintage, false);
    }

    static Object userVintage(Request r) throws ApiError {
        return userVintage(r.db, r.db.find("user_vintages", r.pathId("id"), "User vintage"), r.flag("include_review"));
    }

    static JsonObject userVintage(Db db, JsonObject row, boolean withReview) {
        JsonObject out = StubServer.out(row);
        out.add("vintage", CatalogEndpoints.vintage(db, db.get("vintages", Db.num(row, "vintage_id"))));
        if (withReview) {
            List<JsonObject> reviews = db.where("reviews", x -> Db.num(x, "user_vintage_id") == Db.num(row, "id"));
            if (!reviews.isEmpty()) {
                out.add("review", review(db, reviews.get(reviews.size() - 1)));
            }
        }
        return out;
    }

    /** Rates a user vintage (1 to 5) with a note of up to 512 characters; the review gets a feed activity. */
    static Object createReview(Request r) throws ApiError {
        JsonObject userVintage = owned(r, "id");
        JsonObject form = r.form();
        float rating;
        try {
            rating = Float.parseFloat(Db.str(form, "rating"));
        } catch (RuntimeException e) {
            rating = 0;
        }
        if (rating < 1 || rating > 5) {
            throw ApiError.invalid("invalid_rating", "A rating is 1 to 5");
        }
        String note = Db.str(form, "note");
        if (note != null && note.length() > 512) {
            throw ApiError.invalid("note_too_long", "A note has at most 512 characters");
        }
        JsonObject review = new JsonObject();
        review.add("user_vintage_id", userVintage.get("id"));
        review.add("user_id", userVintage.get("user_id"));
        review.add("vintage_id", userVintage.get("vintage_id"));
        review.addProperty("rating", rating);
        review.addProperty("note", note);
        review.addProperty("created_at", System.currentTimeMillis());
        r.db.put("reviews", review);
        SocialEndpoints.feedActivity(r.db, "review", review);
        return review(r.db, review);
    }

    /** A review with its author and, when it has a feed activity, that activity's likes and comments counted. */
    static JsonObject review(Db db, JsonObject review) {
        JsonObject out = StubServer.out(review);
        out.add("user", StubServer.out(db.get("users", Db.num(review, "user_id"))));
        if (out.has("activity")) {
            JsonObject statistics = new JsonObject();
            long activityId = Db.num(out.getAsJsonObject("activity"), "id");
            statistics.addProperty("likes_count", Math.max(0, Db.num(review, "likes_count")));
            statistics.addProperty("comments_count", db.where("comments", c -> Db.num(c, "activity_id") == activityId).size());
            out.getAsJsonObject("activity").add("statistics", statistics);
        }
        return out;
    }

    /** Reviews with a note of the wine's vintages (of the year, when given), most liked first. */
    static Object helpful(Request r) throws ApiError {
        long wineId = Db.num(r.db.find("wines", r.pathId("wineId"), "Wine"), "id");
        String year = r.param("year");
        List<JsonObject> reviews = r.db.where("reviews", x -> {
            JsonObject vintage = r.db.get("vintages", Db.num(x, "vintage_id"));
            return Db.num(vintage, "wine_id") == wineId && Db.str(x, "note") != null && !Db.str(x, "note").isEmpty()
                    && (year == null || year.equals(Db.str(vintage, "year")));
        });
        reviews.sort((a, b) -> Long.compare(Math.max(0, Db.num(b, "likes_count")), Math.max(0, Db.num(a, "likes_count"))));
        int limit = r.param("limit") == null ? 10 : Integer.parseInt(r.param("limit"));
        JsonArray out = new JsonArray();
        for (JsonObject review : reviews.subList(0, Math.min(limit, reviews.size()))) {
            out.add(review(r.db, review));
        }
        return out;
    }
}
