package stubserver;

import com.google.gson.JsonObject;

/** A failed call: its HTTP status and the error the app reads ({"error":{"code","message"}}). */
public final class ApiError extends Exception {
    public final int status;
    public final String code;

    public ApiError(int status, String code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }

    JsonObject body() {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", getMessage());
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body;
    }

    public static ApiError notFound(String what) {
        return new ApiError(404, "not_found", what + " not found");
    }

    public static ApiError forbidden() {
        return new ApiError(403, "forbidden", "Not allowed for this user");
    }

    public static ApiError invalid(String code, String message) {
        return new ApiError(400, code, message);
    }
}
