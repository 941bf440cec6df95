package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Users: the signed-in user, profiles, guest accounts, settings, notifications, style ratings. */
final class UserEndpoints {
    static final String DEFAULT_BACKGROUND = "//images.example/users/backgrounds/default_1.jpg";

    static void register(StubServer s) {
        s.route("GET", "user", UserEndpoints::user);
        s.route("GET", "users/{id}", UserEndpoints::profile);
        s.route("GET", "user/roles", r -> {
            long id = r.param("user_id") != null ? Long.parseLong(r.param("user_id")) : Db.num(r.me(), "id");
            JsonObject user = r.db.find("users", id, "User");
            return user.has("_roles") ? user.get("_roles") : new JsonArray();
        });
        s.route("POST", "users/unregistered", UserEndpoints::createGuest);
        s.route("PATCH", "users/{id}/settings", UserEndpoints::settings);
        s.route("DELETE", "users/{id}/photo", r -> {
            r.self("id").remove("image");
            return null;
        });
        s.route("DELETE", "users/{id}/background_image", r -> {
            JsonObject me = r.self("id");
            me.add("background_image", image(DEFAULT_BACKGROUND));
            return StubServer.out(me);
        });
        s.route("GET", "users/{id}/notifications", UserEndpoints::notifications);
        s.route("PUT", "users/{id}/notification_settings", UserEndpoints::notificationSettings);
        s.route("POST", "users/me/social_networks/{network}", UserEndpoints::connect);
        s.route("POST", "deals/subscriptions", r -> {
            String email = Db.str(r.form(), "email");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw ApiError.invalid("invalid_email", "Not an email address");
            }
            JsonObject row = new JsonObject();
            row.addProperty("email", email.toLowerCase());
            if (r.db.first("deal_subscriptions", x -> Db.str(x, "email").equals(Db.str(row, "email"))) == null) {
                r.db.put("deal_subscriptions", row);
            }
            return null;
        });
        s.route("POST", "users/me/net_promoter_scores", r -> {
            JsonObject row = r.form();
            long score = row.has("score") ? row.get("score").getAsLong() : -1;
            if (row.has("score") && (score < 0 || score > 10)) {
                throw ApiError.invalid("invalid_score", "A score is 0 to 10");
            }
            row.add("user_id", r.me().get("id"));
            r.db.put("net_promoter_scores", row);
            return null;
        });
        s.route("GET", "users/{userId}/wine_styles/{styleId}", UserEndpoints::style);
    }

    static JsonObject image(String location) {
        JsonObject image = new JsonObject();
        image.addProperty("location", location);
        return image;
    }

    static Object user(Request r) throws ApiError {
        String id = r.param("id");
        return StubServer.out(id == null ? r.me() : r.db.find("users", Long.parseLong(id), "User"));
    }

    static boolean follows(Db db, long follower, long followee) {
        return db.first("follows", f -> Db.num(f, "follower_id") == follower && Db.num(f, "followee_id") == followee
                && "following".equals(Db.str(f, "status"))) != null;
    }

    static Object profile(Request r) throws ApiError {
        String key = r.path.get("id");
        JsonObject user = r.db.first("users", u -> key.equals(Db.str(u, "id")) || key.equals(Db.str(u, "seo_name")));
        if (user == null) {
            throw ApiError.notFound("User");
        }
        long id = Db.num(user, "id");
        long viewer = r.userId();
        if (!"all".equals(Db.str(user, "visibility")) && viewer != id && !follows(r.db, viewer, id)) {
            throw new ApiError(403, "access_limited", "Access to this profile is limited");
        }
        JsonObject out = StubServer.out(user);
        if (r.flag("include_statistics")) {
            List<JsonObject> reviews = r.db.where("reviews", x -> Db.num(x, "user_id") == id);
            JsonObject statistics = ratings(reviews);
            statistics.addProperty("followers_count", SocialEndpoints.followers(r.db, id));
            statistics.addProperty("followings_count",
                    r.db.where("follows", f -> Db.num(f, "follower_id") == id && "following".equals(Db.str(f, "status"))).size());
            statistics.addProperty("wines_count", r.db.where("user_vintages", x -> Db.num(x, "user_id") == id).size());
            out.add("statistics", statistics);
        }
        if (r.flag("include_relationship") && viewer > 0) {
            JsonObject relationship = SocialEndpoints.relationship(r.db, viewer, id);
            relationship.addProperty("follows_me", follows(r.db, id, viewer));
            out.add("relationship", relationship);
        }
        return out;
    }

    /** ratings_count and ratings_average of the reviews. */
    static JsonObject ratings(List<JsonObject> reviews) {
        float sum = 0;
        for (JsonObject review : reviews) {
            sum += review.get("rating").getAsFloat();
        }
        JsonObject statistics = new JsonObject();
        statistics.addProperty("ratings_count", reviews.size());
        statistics.addProperty("ratings_average", reviews.isEmpty() ? 0 : sum / reviews.size());
        return statistics;
    }

    /** A guest account: it signs in with its email and an empty password. */
    static Object createGuest(Request r) {
        JsonObject user = new JsonObject();
        user.addProperty("_password", "");
        user.addProperty("visibility", "all");
        user.add("background_image", image(DEFAULT_BACKGROUND));
        JsonArray roles = new JsonArray();
        roles.add("unregistered");
        user.add("_roles", roles);
        r.db.put("users", user);
        user.addProperty("email", "guest-" + Db.num(user, "id") + "@users.example");
        user.addProperty("alias", "Guest " + Db.num(user, "id"));
        return StubServer.out(user);
    }

    static Object settings(Request r) throws ApiError {
        JsonObject me = r.self("id");
        for (Map.Entry<String, JsonElement> e : r.form().entrySet()) {
            String key = e.getKey();
            if (key.equals("password")) {
                if (e.getValue().getAsString().length() < 6) {
                    throw ApiError.invalid("invalid_password", "A password has at least 6 characters");
                }
                me.add("_password", e.getValue());
            } else if (key.equals("visibility") && !e.getValue().getAsString().matches("all|authorized|none")) {
                throw ApiError.invalid("invalid_visibility", "Visibility is all, authorized or none");
            } else if (!key.equals("id") && !key.startsWith("_")) {
                me.add(key, e.getValue());
            }
        }
        return StubServer.out(me);
    }

    /** Records a notification for the user. */
    static void notify(Db db, long userId, String type, long fromUserId) {
        JsonObject note = new JsonObject();
        note.addProperty("user_id", userId);
        note.addProperty("type", type);
        note.addProperty("from_user_id", fromUserId);
        note.addProperty("from_user_alias", db.get("users", fromUserId) == null ? null : Db.str(db.get("users", fromUserId), "alias"));
        note.addProperty("created_at", System.currentTimeMillis() / 1000);
        db.put("notifications", note);
    }

    static Object notifications(Request r) throws ApiError {
        long id = Db.num(r.self("id"), "id");
        List<JsonObject> notes = r.db.where("notifications", n -> Db.num(n, "user_id") == id);
        JsonArray page = new JsonArray();
        int start = r.param("start_from") == null ? 0 : Integer.parseInt(r.param("start_from"));
        int limit = r.param("limit") == null ? 50 : Integer.parseInt(r.param("limit"));
        for (int i = notes.size() - 1 - start; i >= 0 && page.size() < limit; i--) {
            page.add(StubServer.out(notes.get(i)));
        }
        return page;
    }

    static Object notificationSettings(Request r) throws ApiError {
        JsonObject me = r.self("id");
        JsonArray settings = me.has("notification_settings") ? me.getAsJsonArray("notification_settings") : new JsonArray();
        try {
            for (JsonElement item : r.body().getAsJsonArray()) {
                JsonObject setting = item.getAsJsonObject();
                List<JsonElement> same = new ArrayList<>();
                for (JsonElement old : settings) {
                    if (old.getAsJsonObject().get("group_id").equals(setting.get("group_id"))
                            && old.getAsJsonObject().get("type_id").equals(setting.get("type_id"))) {
                        same.add(old);
                    }
                }
                same.forEach(settings::remove);
                settings.add(setting);
            }
        } catch (Exception e) {
            throw ApiError.invalid("invalid_body", "A list of notification settings is expected");
        }
        me.add("notification_settings", settings);
        return settings;
    }

    static Object connect(Request r) throws ApiError {
        JsonObject me = r.me();
        String network = r.path.get("network");
        String externalId = Db.str(r.form(), "external_user_id");
        if (externalId == null) {
            throw ApiError.invalid("missing_external_user_id", "external_user_id is required");
        }
        JsonObject other = r.db.first("users", u -> u != me && u.has("_networks")
                && externalId.equals(Db.str(u.getAsJsonObject("_networks"), network)));
        if (other != null) {
            throw new ApiError(409, "already_connected", "This account is connected to another user");
        }
        if (!me.has("_networks")) {
            me.add("_networks", new JsonObject());
        }
        me.getAsJsonObject("_networks").addProperty(network, externalId);
        return null;
    }

    /** The user's ratings of a style, and where they rank among their country's users and friends. */
    static Object style(Request r) throws ApiError {
        JsonObject user = r.db.find("users", r.pathId("userId"), "User");
        long styleId = r.pathId("styleId");
        r.db.find("wine_styles", styleId, "Wine style");
        JsonObject out = ratings(CatalogEndpoints.styleReviews(r.db, Db.num(user, "id"), styleId));
        out.addProperty("style_id", styleId);
        out.add("user_id", user.get("id"));
        JsonObject rankings = new JsonObject();
        List<JsonObject> friends = new ArrayList<>();
        for (JsonObject u : r.db.table("users").values()) {
            if (u == user || follows(r.db, Db.num(user, "id"), Db.num(u, "id"))) {
                friends.add(u);
            }
        }
        rankings.add("country", rank(r.db, user, styleId, r.db.where("users",
                u -> String.valueOf(Db.str(u, "country")).equals(String.valueOf(Db.str(user, "country"))))));
        rankings.add("friends", rank(r.db, user, styleId, friends));
        out.add("rankings", rankings);
        return out;
    }

    /** The user's place (1 = most ratings) among the users by their ratings of the style. */
    static JsonObject rank(Db db, JsonObject user, long styleId, List<JsonObject> users) {
        int mine = CatalogEndpoints.styleReviews(db, Db.num(user, "id"), styleId).size();
        int rank = 1;
        for (JsonObject u : users) {
            if (u != user && CatalogEndpoints.styleReviews(db, Db.num(u, "id"), styleId).size() > mine) {
                rank++;
            }
        }
        JsonObject ranking = new JsonObject();
        ranking.addProperty("rank", rank);
        ranking.addProperty("total", users.size());
        return ranking;
    }
}
