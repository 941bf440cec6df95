package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.List;

/**
 * The app's start and main screen: feature toggles, announcements, the update instruction, push
 * registrations, the net promoter and rating prompts, the friends feed, top lists, reviews of
 * vintages, promotions and takeovers.
 */
final class StartEndpoints {
    static final long ASK_AGAIN_DAYS = 90;

    static void register(StubServer s) {
        s.route("GET", "feature_toggles", r -> {
            JsonObject toggles = new JsonObject();
            r.db.table("feature_toggles").values().forEach(t -> toggles.add(Db.str(t, "key"), t.get("value")));
            return toggles;
        });
        s.route("GET", "announcements", StartEndpoints::announcement);
        s.route("GET", "instructions", r -> {
            JsonObject instruction = r.db.first("instructions", i -> true);
            return instruction != null ? StubServer.out(instruction) : action("none");
        });
        s.route("POST", "users/me/push_registrations", r -> {
            JsonObject form = r.form();
            if (Db.str(form, "token") == null) {
                throw ApiError.invalid("invalid_token", "A push token is needed");
            }
            form.add("user_id", r.me().get("id"));
            JsonObject known = r.db.first("push_registrations", p -> Db.str(form, "token").equals(Db.str(p, "token")));
            if (known != null) {
                form.add("id", known.get("id"));
            }
            r.db.put("push_registrations", form);
            return null;
        });
        s.route("GET", "users/me/prompts/{type}", StartEndpoints::prompt);
        s.route("GET", "users/me/feed", StartEndpoints::feed);
        s.route("GET", "top_lists", r -> {
            JsonArray lists = new JsonArray();
            r.db.where("top_lists", t -> inMarket(r, t)).forEach(t -> lists.add(StubServer.out(t)));
            return lists;
        });
        s.route("GET", "top_lists/{id}", StartEndpoints::topList);
        s.route("GET", "reviews", r -> {
            JsonObject byVintage = new JsonObject();
            if (r.query.has("vintage_ids[]")) {
                r.query.getAsJsonArray("vintage_ids[]").forEach(id -> {
                    JsonArray reviews = new JsonArray();
                    r.db.where("reviews", x -> Db.num(x, "vintage_id") == id.getAsLong()).forEach(x -> {
                        JsonObject review = StubServer.out(x);
                        review.add("vintageId", x.get("vintage_id"));
                        review.add("userId", x.get("user_id"));
                        reviews.add(review);
                    });
                    byVintage.add(id.getAsString(), reviews);
                });
            }
            return byVintage;
        });
        s.route("GET", "promos", r -> {
            JsonArray promos = new JsonArray();
            r.db.where("promos", p -> inMarket(r, p) && running(p.getAsJsonObject("offer"))).forEach(p -> promos.add(StubServer.out(p)));
            return promos;
        });
        s.route("GET", "takeovers/current", r -> {
            JsonObject takeover = r.db.first("takeovers", t -> inMarket(r, t) && running(t));
            if (takeover == null) {
                throw ApiError.notFound("Takeover");
            }
            return StubServer.out(takeover);
        });
    }

    static JsonObject action(String action) {
        JsonObject out = new JsonObject();
        out.addProperty("action", action);
        return out;
    }

    /** A row for the request's market (country_code), or for every market when it names none. */
    static boolean inMarket(Request r, JsonObject row) {
        String country = Db.str(row, "country_code");
        return country == null || country.equalsIgnoreCase(SearchEndpoints.market(r));
    }

    static boolean running(JsonObject row) {
        String ends = Db.str(row, "ends_at");
        return ends == null || Instant.parse(ends).isAfter(Instant.now());
    }

    /** The user's market's announcement, shown once to each user. */
    static Object announcement(Request r) throws ApiError {
        long me = Db.num(r.me(), "id");
        JsonObject announcement = r.db.first("announcements", a -> inMarket(r, a) && running(a)
                && r.db.first("announcement_views", v -> Db.num(v, "user_id") == me && Db.num(v, "announcement_id") == Db.num(a, "id")) == null);
        if (announcement == null) {
            JsonObject none = new JsonObject();
            none.addProperty("show_announcement", false);
            return none;
        }
        JsonObject view = new JsonObject();
        view.addProperty("user_id", me);
        view.add("announcement_id", announcement.get("id"));
        r.db.put("announcement_views", view);
        JsonObject out = StubServer.out(announcement);
        out.addProperty("show_announcement", true);
        return out;
    }

    /**
     * net_promoter: asked until the user answers (a score or a refusal). rating: asked once per
     * period; each time it says yes the period starts again.
     */
    static Object prompt(Request r) throws ApiError {
        long me = Db.num(r.me(), "id");
        String type = r.path.get("type");
        List<JsonObject> asked;
        if (type.equals("net_promoter")) {
            asked = r.db.where("net_promoter_scores", n -> Db.num(n, "user_id") == me);
        } else if (type.equals("rating")) {
            asked = r.db.where("rating_prompts", p -> Db.num(p, "user_id") == me
                    && Instant.parse(Db.str(p, "at")).plus(ASK_AGAIN_DAYS, ChronoUnit.DAYS).isAfter(Instant.now()));
        } else {
            throw ApiError.notFound("Prompt");
        }
        JsonObject prompt = new JsonObject();
        prompt.addProperty("can_rate", asked.isEmpty());
        if (!asked.isEmpty()) {
            prompt.addProperty("ask_again_at", Instant.now().plus(ASK_AGAIN_DAYS, ChronoUnit.DAYS).toString());
        } else if (type.equals("rating")) {
            JsonObject ask = new JsonObject();
            ask.addProperty("user_id", me);
            ask.addProperty("at", Instant.now().toString());
            r.db.put("rating_prompts", ask);
        }
        return prompt;
    }

    /** What the user and the users they follow did, newest first; a story liked 3 times or more is a top story. */
    static Object feed(Request r) throws ApiError {
        long me = Db.num(r.me(), "id");
        List<JsonObject> activities = r.db.where("activities", a -> Db.num(a, "user_id") == me
                || UserEndpoints.follows(r.db, me, Db.num(a, "user_id")));
        activities.sort(Comparator.comparingLong((JsonObject a) -> Db.num(a, "id")).reversed());
        int page = r.intParam("page", 0);
        int limit = r.intParam("limit", 20);
        JsonArray items = new JsonArray();
        for (JsonObject activity : activities.subList(Math.min(page * limit, activities.size()), Math.min((page + 1) * limit, activities.size()))) {
            JsonObject item = new JsonObject();
            JsonObject user = r.db.get("users", Db.num(activity, "user_id"));
            long likes = Math.max(0, Db.num(activity, "likes_count"));
            item.add("id", activity.get("id"));
            item.add("type", activity.get("type"));
            item.addProperty("user_alias", user == null ? null : Db.str(user, "alias"));
            item.addProperty("text", Db.str(activity, "text") != null ? Db.str(activity, "text") : Db.str(activity, "type"));
            item.addProperty("likes_count", likes);
            item.addProperty("top", likes >= 3);
            items.add(item);
        }
        return items;
    }

    /** A top list's places: the vintages of its wine type (all types when it names none), best rated first, ten at most. */
    static Object topList(Request r) throws ApiError {
        JsonObject list = r.db.find("top_lists", r.pathId("id"), "Top list");
        List<JsonObject> vintages = r.db.where("vintages", v -> {
            JsonObject wine = r.db.get("wines", Db.num(v, "wine_id"));
            return wine != null && (!list.has("wine_type_id") || Db.num(wine, "type_id") == Db.num(list, "wine_type_id"));
        });
        vintages.sort(Comparator.comparingDouble(v -> -SearchEndpoints.rating(r, v)));
        JsonArray items = new JsonArray();
        for (int i = 0; i < Math.min(10, vintages.size()); i++) {
            JsonObject item = new JsonObject();
            item.addProperty("rank", i + 1);
            item.add("vintage", CatalogEndpoints.vintage(r.db, vintages.get(i)));
            items.add(item);
        }
        JsonObject out = StubServer.out(list);
        out.add("items", items);
        return out;
    }
}
