package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** One call: its path parameters, query, body and the user its access token names. */
public final class Request {
    public final StubServer server;
    public final Db db;
    public final Map<String, String> path = new HashMap<>();
    public final JsonObject query;
    public final HttpExchange exchange;
    private JsonElement body;

    Request(StubServer server, HttpExchange exchange) throws IOException {
        this.server = server;
        this.db = server.db;
        this.exchange = exchange;
        this.query = StubServer.parseForm(exchange.getRequestURI().getRawQuery());
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The body: a JSON value, or the fields of a form as a JSON object of strings. */
    public JsonElement body() throws IOException {
        if (body == null) {
            String type = header("Content-Type");
            body = type != null && type.contains("x-www-form-urlencoded")
                    ? StubServer.parseForm(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"))
                    : StubServer.readJson(exchange);
        }
        return body;
    }

    public JsonObject form() throws ApiError {
        try {
            JsonElement b = body();
            return b.isJsonObject() ? b.getAsJsonObject() : new JsonObject();
        } catch (IOException | RuntimeException e) {
            throw ApiError.invalid("invalid_body", "The body is not JSON");
        }
    }

    public String param(String name) {
        return Db.str(query, name);
    }

    public boolean flag(String name) {
        return "true".equals(param(name));
    }

    /** The parameter as a number, dflt without it. */
    public int intParam(String name, int dflt) {
        return param(name) == null ? dflt : Integer.parseInt(param(name));
    }

    public long pathId(String name) throws ApiError {
        try {
            return Long.parseLong(path.get(name));
        } catch (NumberFormatException e) {
            throw ApiError.invalid("invalid_id", "Not an id: " + path.get(name));
        }
    }

    /** The signed-in user's id, or 0 without a valid access token. */
    public long userId() {
        String auth = header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            return 0;
        }
        JsonObject token = db.first("access_tokens", t -> Db.str(t, "token").equals(auth.substring(7)));
        return token == null ? 0 : Db.num(token, "user_id");
    }

    /** The signed-in user's row; 401 without one. */
    public JsonObject me() throws ApiError {
        JsonObject user = db.get("users", userId());
        if (user == null) {
            throw new ApiError(401, "unauthorized", "Sign in first");
        }
        return user;
    }

    /** The signed-in user, who must be the user the path names ({name} may be "me"). */
    public JsonObject self(String name) throws ApiError {
        JsonObject me = me();
        if (!"me".equals(path.get(name)) && pathId(name) != Db.num(me, "id")) {
            throw ApiError.forbidden();
        }
        return me;
    }
}
