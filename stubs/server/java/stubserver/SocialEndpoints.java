package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * Following (with requests to users who do not show their profile to all), finding users, comments,
 * stories and reports of users' content.
 */
final class SocialEndpoints {

    static void register(StubServer s) {
        s.route("POST", "users/{id}/followers", SocialEndpoints::follow);
        s.route("DELETE", "users/{id}/followers", r -> unfollow(r, "following"));
        s.route("DELETE", "users/{id}/follow_requests", r -> unfollow(r, "requested"));
        s.route("POST", "users/me/follow_requests/{id}/accept", r -> answer(r, "following"));
        s.route("POST", "users/me/follow_requests/{id}/ignore", r -> answer(r, "ignored"));
        s.route("DELETE", "activities/{activityId}/comments/{commentId}", SocialEndpoints::deleteComment);
        s.route("GET", "stories/{id}", r -> StubServer.out(r.db.find("stories", r.pathId("id"), "Story")));
        s.route("GET", "users", SocialEndpoints::search);
        s.route("GET", "users/me/friend_matches", SocialEndpoints::friendMatches);
        s.route("GET", "featured_users", SocialEndpoints::featured);
        s.route("GET", "users/{id}/stories", SocialEndpoints::stories);
        s.route("POST", "users/{id}/stories", SocialEndpoints::postStory);
        s.route("GET", "activities/{id}/comments", SocialEndpoints::comments);
        s.route("POST", "activities/{id}/likes", r -> like(r, true));
        s.route("DELETE", "activities/{id}/likes", r -> like(r, false));
        s.route("GET", "ugc_report_types", r -> StubServer.outAll(r.db.table("ugc_report_types").values()));
        s.route("POST", "ugc_reports", SocialEndpoints::report);
    }

    static JsonObject link(Db db, long follower, long followee) {
        return db.first("follows", f -> Db.num(f, "follower_id") == follower && Db.num(f, "followee_id") == followee);
    }

    static Object follow(Request r) throws ApiError {
        long me = Db.num(r.me(), "id");
        JsonObject user = r.db.find("users", r.pathId("id"), "User");
        long id = Db.num(user, "id");
        if (id == me) {
            throw ApiError.invalid("follow_self", "Users cannot follow themselves");
        }
        if (link(r.db, me, id) == null) {
            JsonObject follow = new JsonObject();
            follow.addProperty("follower_id", me);
            follow.addProperty("followee_id", id);
            boolean open = "all".equals(Db.str(user, "visibility"));
            follow.addProperty("status", open ? "following" : "requested");
            r.db.put("follows", follow);
            UserEndpoints.notify(r.db, id, open ? "follow" : "follow_request", me);
        }
        return null;
    }

    static Object unfollow(Request r, String status) throws ApiError {
        JsonObject link = link(r.db, Db.num(r.me(), "id"), r.pathId("id"));
        if (link == null || !status.equals(Db.str(link, "status")) && !"ignored".equals(Db.str(link, "status"))) {
            throw ApiError.notFound(status.equals("following") ? "Follow" : "Follow request");
        }
        r.db.remove("follows", Db.num(link, "id"));
        return null;
    }

    /** Accepts or ignores the follow request the user {id} sent to the signed-in user. */
    static Object answer(Request r, String status) throws ApiError {
        long me = Db.num(r.me(), "id");
        JsonObject link = link(r.db, r.pathId("id"), me);
        if (link == null || "following".equals(Db.str(link, "status"))) {
            throw ApiError.notFound("Follow request");
        }
        link.addProperty("status", status);
        if (status.equals("following")) {
            UserEndpoints.notify(r.db, r.pathId("id"), "follow_accepted", me);
        }
        return null;
    }

    /** A comment goes away at its author's or the activity owner's wish. */
    static Object deleteComment(Request r) throws ApiError {
        long me = Db.num(r.me(), "id");
        JsonObject activity = r.db.find("activities", r.pathId("activityId"), "Activity");
        JsonObject comment = r.db.find("comments", r.pathId("commentId"), "Comment");
        if (Db.num(comment, "activity_id") != Db.num(activity, "id")) {
            throw ApiError.notFound("Comment");
        }
        if (Db.num(comment, "user_id") != me && Db.num(activity, "user_id") != me) {
            throw ApiError.forbidden();
        }
        r.db.remove("comments", Db.num(comment, "id"));
        return null;
    }

    /** The signed-in user likes an activity, or takes their like back; the counts of the activity and of its review follow. */
    static Object like(Request r, boolean liked) throws ApiError {
        long me = Db.num(r.me(), "id");
        JsonObject activity = r.db.find("activities", r.pathId("id"), "Activity");
        long id = Db.num(activity, "id");
        JsonObject like = r.db.first("likes", l -> Db.num(l, "activity_id") == id && Db.num(l, "user_id") == me);
        if (liked == (like != null)) {
            return null;
        }
        if (liked) {
            like = new JsonObject();
            like.addProperty("activity_id", id);
            like.addProperty("user_id", me);
            r.db.put("likes", like);
        } else {
            r.db.remove("likes", Db.num(like, "id"));
        }
        JsonObject review = "review".equals(Db.str(activity, "type")) ? r.db.get("reviews", Db.num(activity, "object_id")) : null;
        for (JsonObject counted : review == null ? List.of(activity) : List.of(activity, review)) {
            counted.addProperty("likes_count", Math.max(0, Db.num(counted, "likes_count")) + (liked ? 1 : -1));
        }
        return null;
    }

    /** A user as lists show it: who it is, who may see it, its followers and the viewer's relationship to it. */
    static JsonObject basic(Db db, JsonObject user, long viewer) {
        long id = Db.num(user, "id");
        JsonObject out = new JsonObject();
        for (String field : new String[] {"id", "alias", "image", "visibility"}) {
            if (user.has(field)) {
                out.add(field, user.get(field));
            }
        }
        JsonObject relationship = relationship(db, viewer, id);
        relationship.addProperty("id", id);
        out.add("relationship", relationship);
        JsonObject statistics = new JsonObject();
        statistics.addProperty("id", id);
        statistics.addProperty("followers_count", followers(db, id));
        out.add("statistics", statistics);
        return out;
    }

    /** Whether the viewer follows the user, asked to, or was ignored. */
    static JsonObject relationship(Db db, long viewer, long id) {
        JsonObject mine = link(db, viewer, id);
        JsonObject relationship = new JsonObject();
        relationship.addProperty("is_followed_by_me", mine != null && "following".equals(Db.str(mine, "status")));
        relationship.addProperty("follow_requested", mine != null && !"following".equals(Db.str(mine, "status")));
        relationship.addProperty("ignored_my_follow_request", mine != null && "ignored".equals(Db.str(mine, "status")));
        return relationship;
    }

    static int followers(Db db, long id) {
        return db.where("follows", f -> Db.num(f, "followee_id") == id && "following".equals(Db.str(f, "status"))).size();
    }

    /** The users from start_from on, limit of them, as lists show them. */
    static JsonArray page(Request r, List<JsonObject> users) {
        int start = r.intParam("start_from", 0);
        int limit = r.intParam("limit", 20);
        JsonArray page = new JsonArray();
        for (int i = start; i < users.size() && page.size() < limit; i++) {
            page.add(basic(r.db, users.get(i), r.userId()));
        }
        return page;
    }

    /** Other users whose alias or first name holds the text q. */
    static Object search(Request r) {
        String q = r.param("q") == null ? "" : r.param("q").toLowerCase();
        return page(r, r.db.where("users", u -> Db.num(u, "id") != r.userId()
                && (String.valueOf(Db.str(u, "alias")).toLowerCase().contains(q)
                || String.valueOf(Db.str(u, "first_name")).toLowerCase().contains(q))));
    }

    /** The other users who connected an account of the network that the signed-in user connected too. */
    static Object friendMatches(Request r) throws ApiError {
        JsonObject me = r.me();
        String network = r.param("network");
        if (!me.has("_networks") || Db.str(me.getAsJsonObject("_networks"), network) == null) {
            throw ApiError.invalid("not_connected", "Connect a " + network + " account first");
        }
        JsonArray matches = new JsonArray();
        for (JsonObject u : r.db.where("users", u -> u != me && u.has("_networks")
                && Db.str(u.getAsJsonObject("_networks"), network) != null)) {
            matches.add(basic(r.db, u, Db.num(me, "id")));
        }
        return matches;
    }

    /** Users the signed-in user does not follow yet: the featured ones first, then by followers. */
    static Object featured(Request r) {
        long me = r.userId();
        List<JsonObject> users = r.db.where("users", u -> Db.num(u, "id") != me && link(r.db, me, Db.num(u, "id")) == null);
        users.sort(Comparator.comparing((JsonObject u) -> !(u.has("is_featured") && u.get("is_featured").getAsBoolean()))
                .thenComparing(u -> -followers(r.db, Db.num(u, "id"))));
        return page(r, users);
    }

    /** A user's stories, newest first, before the story id given; a private profile shows them to followers only. */
    static Object stories(Request r) throws ApiError {
        JsonObject user = r.db.find("users", r.pathId("id"), "User");
        long id = Db.num(user, "id");
        long viewer = r.userId();
        if (!"all".equals(Db.str(user, "visibility")) && viewer != id && !UserEndpoints.follows(r.db, viewer, id)) {
            throw new ApiError(403, "access_limited", "Follow this user to see their stories");
        }
        long before = r.param("before") == null ? Long.MAX_VALUE : Long.parseLong(r.param("before"));
        List<JsonObject> stories = r.db.where("stories", x -> Db.num(x, "user_id") == id && Db.num(x, "id") < before);
        stories.sort(Comparator.comparing((JsonObject x) -> -Db.num(x, "id")));
        int limit = r.intParam("limit", 10);
        return StubServer.outAll(stories.subList(0, Math.min(limit, stories.size())));
    }

    /** Keeps the signed-in user's story photo (the body) as a story with its feed activity; answers the story. */
    static Object postStory(Request r) throws ApiError, java.io.IOException {
        JsonObject me = r.self("id");
        int size = r.exchange.getRequestBody().readAllBytes().length;
        if (size == 0) {
            throw ApiError.invalid("no_image", "The story's photo is missing");
        }
        JsonObject story = new JsonObject();
        story.add("user_id", me.get("id"));
        story.addProperty("created_at", System.currentTimeMillis() / 1000);
        story.addProperty("_image_size", size);
        r.db.put("stories", story);
        JsonObject image = new JsonObject();
        image.addProperty("location", "//images.example/stories/" + Db.num(story, "id") + ".jpg");
        story.add("image", image);
        feedActivity(r.db, "story", story);
        return StubServer.out(story);
    }

    /** Keeps a feed activity of the type for the user's object (a review, a story) and names it on the object. */
    static void feedActivity(Db db, String type, JsonObject object) {
        JsonObject activity = new JsonObject();
        activity.addProperty("type", type);
        activity.add("user_id", object.get("user_id"));
        activity.add("object_id", object.get("id"));
        db.put("activities", activity);
        JsonObject ref = new JsonObject();
        ref.add("id", activity.get("id"));
        object.add("activity", ref);
    }

    /** The comments of an activity, oldest first, each with its author. */
    static Object comments(Request r) throws ApiError {
        long activity = Db.num(r.db.find("activities", r.pathId("id"), "Activity"), "id");
        JsonArray out = new JsonArray();
        for (JsonObject comment : r.db.where("comments", c -> Db.num(c, "activity_id") == activity)) {
            JsonObject row = StubServer.out(comment);
            JsonObject author = r.db.get("users", Db.num(comment, "user_id"));
            if (author != null) {
                row.add("user", basic(r.db, author, r.userId()));
            }
            out.add(row);
        }
        return out;
    }

    /** A signed-in user reports a review, comment or user for one of the report types; once per object. */
    static Object report(Request r) throws ApiError {
        long me = Db.num(r.me(), "id");
        JsonObject form = r.form();
        String type = Db.str(form, "object_type");
        String table = "REVIEW".equals(type) ? "reviews" : "COMMENT".equals(type) ? "comments" : "USER".equals(type) ? "users" : null;
        if (table == null) {
            throw ApiError.invalid("invalid_object_type", "Reports are about a REVIEW, COMMENT or USER");
        }
        long objectId = Long.parseLong(Db.str(form, "object_id"));
        r.db.find(table, objectId, type.charAt(0) + type.substring(1).toLowerCase());
        if (r.db.get("ugc_report_types", Long.parseLong(Db.str(form, "report_type_id"))) == null) {
            throw ApiError.invalid("invalid_report_type", "No such report type");
        }
        if (r.db.first("ugc_reports", x -> Db.num(x, "user_id") == me && type.equals(Db.str(x, "object_type"))
                && Db.num(x, "object_id") == objectId) != null) {
            throw new ApiError(409, "already_reported", "You have already reported this");
        }
        form.addProperty("user_id", me);
        r.db.put("ugc_reports", form);
        return null;
    }
}
