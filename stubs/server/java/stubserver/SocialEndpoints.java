package stubserver;

import com.google.gson.JsonObject;

/** Following (with requests to users who do not show their profile to all), comments and stories. */
final class SocialEndpoints {

    static void register(StubServer s) {
        s.route("POST", "users/{id}/followers", SocialEndpoints::follow);
        s.route("DELETE", "users/{id}/followers", r -> unfollow(r, "following"));
        s.route("DELETE", "users/{id}/follow_requests", r -> unfollow(r, "requested"));
        s.route("POST", "users/me/follow_requests/{id}/accept", r -> answer(r, "following"));
        s.route("POST", "users/me/follow_requests/{id}/ignore", r -> answer(r, "ignored"));
        s.route("DELETE", "activities/{activityId}/comments/{commentId}", SocialEndpoints::deleteComment);
        s.route("GET", "stories/{id}", r -> StubServer.out(r.db.find("stories", r.pathId("id"), "Story")));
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
}
