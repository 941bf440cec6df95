package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;

/** Accounts: registering a new one, and magic links that sign an account in once. */
final class AccountEndpoints {

    static void register(StubServer s) {
        s.route("POST", "users", AccountEndpoints::registerUser);
        s.route("POST", "users/magic_links", AccountEndpoints::magicLink);
    }

    /**
     * A new account. An email registered already is a conflict (409) when the password is the
     * account's, so the app can offer to log in; else 400 "User with current email already registered".
     */
    static Object registerUser(Request r) throws ApiError {
        JsonObject form = r.form();
        String email = Db.str(form, "email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw ApiError.invalid("invalid_email", "Not an email address");
        }
        String password = String.valueOf(Db.str(form, "password") == null ? "" : Db.str(form, "password"));
        JsonObject known = r.db.first("users", u -> email.equalsIgnoreCase(Db.str(u, "email")));
        if (known != null) {
            throw password.equals(Db.str(known, "_password"))
                    ? new ApiError(409, "email_taken", "An account with this email exists")
                    : ApiError.invalid("email_taken", "User with current email already registered");
        }
        JsonObject user = new JsonObject();
        user.addProperty("email", email.toLowerCase());
        user.addProperty("_password", password);
        for (String key : new String[] {"first_name", "last_name", "state", "country", "language"}) {
            user.add(key, form.get(key));
        }
        user.addProperty("alias", (String.valueOf(Db.str(form, "first_name")) + " " + String.valueOf(Db.str(form, "last_name"))).trim());
        user.addProperty("visibility", "all");
        user.add("background_image", UserEndpoints.image(UserEndpoints.DEFAULT_BACKGROUND));
        JsonArray roles = new JsonArray();
        roles.add("user");
        user.add("_roles", roles);
        r.db.put("users", user);
        return StubServer.out(user);
    }

    /** Mails the account a link with a one-time token (a refresh token) that opens its session. */
    static Object magicLink(Request r) throws ApiError {
        String email = String.valueOf(Db.str(r.form(), "email"));
        JsonObject user = r.db.first("users", u -> email.equalsIgnoreCase(Db.str(u, "email")));
        if (user == null) {
            throw ApiError.notFound("User");
        }
        JsonObject token = new JsonObject();
        token.addProperty("token", UUID.randomUUID().toString());
        token.add("user_id", user.get("id"));
        r.db.put("refresh_tokens", token);
        JsonObject mail = new JsonObject();
        mail.addProperty("to", email);
        mail.addProperty("link", "soltator://magic_link?token=" + Db.str(token, "token") + "&change_password=true");
        r.db.put("mails", mail);
        return null;
    }
}
