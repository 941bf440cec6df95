package stubserver;

import com.google.gson.JsonObject;

import java.util.UUID;

/** Sessions: the token grants (password, external, refresh_token) and account merging. */
final class AuthEndpoints {

    static void register(StubServer s) {
        s.route("POST", "oauth/token", AuthEndpoints::token);
        s.route("POST", "users/me/merge", AuthEndpoints::merge);
    }

    static Object token(Request r) throws ApiError {
        JsonObject form = r.form();
        String clientId = Db.str(form, "client_id");
        if (r.db.first("clients", c -> Db.str(c, "client_id").equals(clientId)
                && Db.str(c, "client_secret").equals(Db.str(form, "client_secret"))) == null) {
            throw new ApiError(401, "invalid_client", "Unknown client");
        }
        String grant = String.valueOf(Db.str(form, "grant_type"));
        JsonObject user;
        switch (grant) {
            case "password":
                String email = Db.str(form, "username");
                user = r.db.first("users", u -> email != null && email.equalsIgnoreCase(Db.str(u, "email")));
                if (user != null && !String.valueOf(Db.str(form, "password")).equals(Db.str(user, "_password"))) {
                    throw new ApiError(403, "invalid_credentials", "The email or password is not right");
                }
                break;
            case "external":
                String network = Db.str(form, "network");
                String externalId = Db.str(form, "external_user_id");
                user = r.db.first("users", u -> u.has("_networks") && externalId != null
                        && externalId.equals(Db.str(u.getAsJsonObject("_networks"), network)));
                break;
            case "refresh_token":
                JsonObject refresh = r.db.first("refresh_tokens", t -> Db.str(t, "token").equals(Db.str(form, "refresh_token")));
                if (refresh == null) {
                    throw new ApiError(401, "invalid_grant", "The refresh token is not valid");
                }
                r.db.remove("refresh_tokens", Db.num(refresh, "id"));
                user = r.db.get("users", Db.num(refresh, "user_id"));
                break;
            default:
                throw ApiError.invalid("unsupported_grant_type", "Unknown grant type " + grant);
        }
        if (user == null) {
            throw new ApiError(403, "unknown_user", "No account signs in with this");
        }
        return issue(r.db, Db.num(user, "id"));
    }

    /** New access and refresh tokens of the user. */
    static JsonObject issue(Db db, long userId) {
        JsonObject oauth = new JsonObject();
        for (String kind : new String[] {"access", "refresh"}) {
            JsonObject token = new JsonObject();
            token.addProperty("token", UUID.randomUUID().toString());
            token.addProperty("user_id", userId);
            db.put(kind + "_tokens", token);
            oauth.addProperty(kind + "_token", Db.str(token, "token"));
        }
        oauth.addProperty("expires", System.currentTimeMillis() / 1000 + 3600);
        return oauth;
    }

    /**
     * Merges into the signed-in account the account named by user_identifier (its access token,
     * email or id): with merge=1 that account's wines and reviews become the signed-in user's.
     */
    static Object merge(Request r) throws ApiError {
        JsonObject me = r.me();
        JsonObject form = r.form();
        String identifier = String.valueOf(Db.str(form, "user_identifier"));
        JsonObject token = r.db.first("access_tokens", t -> identifier.equals(Db.str(t, "token")));
        JsonObject other = token != null ? r.db.get("users", Db.num(token, "user_id")) : r.db.first("users",
                u -> identifier.equalsIgnoreCase(Db.str(u, "email")) || identifier.equals(Db.str(u, "id")));
        if (other == null) {
            throw ApiError.notFound("User");
        }
        if (other == me) {
            throw ApiError.invalid("same_user", "An account cannot be merged into itself");
        }
        if ("1".equals(Db.str(form, "merge"))) {
            for (String table : new String[] {"user_vintages", "reviews"}) {
                for (JsonObject row : r.db.where(table, x -> Db.num(x, "user_id") == Db.num(other, "id"))) {
                    row.add("user_id", me.get("id"));
                }
            }
        }
        return null;
    }
}
